package com.renlazo.nameonthecake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlazo.nameonthecake.birthdayframe.BirthdayFrameEditActivity;

/**
 * The hub opened by the splash: Name on Cake, Photo on Cake and the birthday frame editor. Each
 * launch of this screen counts towards the rate prompt.
 */
public class HomeScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        AppRater.checkRatePrompt(this);
    }

    private void openSelectCake(String mode) {
        Intent intent = new Intent(this, SelectCakeActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    /**
     * pickup is null for a predefined collage; the manual collage starts on the gallery or the
     * camera.
     */
    private void openFrameEditor(String collageType, String pickup) {
        Intent intent = new Intent(this, BirthdayFrameEditActivity.class);
        intent.putExtra("collageType", collageType);
        if (pickup != null) {
            intent.putExtra("HsPickup", pickup);
        }
        startActivity(intent);
    }

    /*
     * Layout Clicks method
     * */

    public void nameOnCake(View view) {
        openSelectCake("nameMode");
    }

    public void photoOnCake(View view) {
        openSelectCake("photoMode");
    }

    public void frameFromGallery(View view) {
        openFrameEditor("mannualCollage", "HsGallery");
    }

    public void frameFromCamera(View view) {
        openFrameEditor("mannualCollage", "HsCamera");
    }

    public void collageFrame(View view) {
        openFrameEditor("predefinedCollage", null);
    }
}
