package com.renlazo.nameonthecake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

    /*
     * Layout Clicks method
     * */

    public void nameOnCake(View view) {
        openSelectCake("nameMode");
    }

    public void photoOnCake(View view) {
        openSelectCake("photoMode");
    }
}
