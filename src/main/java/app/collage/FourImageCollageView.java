package app.collage;

import android.content.Context;

import layouts.FourImageCollageLayout;

/**
 * A collage of 4 images that holds its own slots, in the first arrangement of its layout.
 */
public class FourImageCollageView extends FourImageCollageLayout {

    public FourImageCollageView(Context context) {
        super(context, 0);
        addSlots();
    }
}
