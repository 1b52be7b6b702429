package app.collage;

import android.content.Context;

import layouts.TwoImageCollageLayout;

/**
 * A collage of 2 images that holds its own slots, in the first arrangement of its layout.
 */
public class TwoImageCollageView extends TwoImageCollageLayout {

    public TwoImageCollageView(Context context) {
        super(context, 0);
        addSlots();
    }
}
