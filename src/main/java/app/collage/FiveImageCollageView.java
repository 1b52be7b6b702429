package app.collage;

import android.content.Context;

import layouts.FiveImageCollageLayout;

/**
 * A collage of 5 images that holds its own slots, in the first arrangement of its layout.
 */
public class FiveImageCollageView extends FiveImageCollageLayout {

    public FiveImageCollageView(Context context) {
        super(context, 0);
        addSlots();
    }
}
