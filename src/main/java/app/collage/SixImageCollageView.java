package app.collage;

import android.content.Context;

import layouts.SixImageCollageLayout;

/**
 * A collage of 6 images that holds its own slots, in the first arrangement of its layout.
 */
public class SixImageCollageView extends SixImageCollageLayout {

    public SixImageCollageView(Context context) {
        super(context, 0);
        addSlots();
    }
}
