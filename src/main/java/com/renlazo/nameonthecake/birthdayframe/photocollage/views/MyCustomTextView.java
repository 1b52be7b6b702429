package com.renlazo.nameonthecake.birthdayframe.photocollage.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in an asset font. A String tag in the layout names the asset, so each font
 * entry of the add-text dialog shows in its own font.
 */
public class MyCustomTextView extends TextView {

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTag() instanceof String) {
            setFontType((String) getTag());
        }
    }

    public void setFontType(String fontPath) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }
}
