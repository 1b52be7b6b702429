package app.collage;

import android.content.Context;

import layouts.ThreeImageCollageLayout;

/**
 * A collage of 3 images that holds its own slots, in the first arrangement of its layout.
 */
public class ThreeImageCollageView extends ThreeImageCollageLayout {

    public ThreeImageCollageView(Context context) {
        super(context, 0);
        addSlots();
    }
}
