/*
 * Inflates the help layout and wires only the close button; no result is set, so a caller that
 * asks for one gets RESULT_CANCELED.
 */
package com.renlazo.nameonthecake.birthdayframe.photocollage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renlazo.nameonthecake.R;

/**
 * How the birthday frame editor is used, closed by its button.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.helpCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
