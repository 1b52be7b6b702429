/*
 * Shows the splash layout and adds an ImageSlotView to it. When that view reports that loading is
 * complete, the activity opens the home screen and then asks MyApplication to show an ad if one is
 * available. If the application object is not a MyApplication, the failure is logged and only the
 * home screen is opened.
 */
package com.renlazo.nameonthecake;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import loading.ImageSlotView;

public class SplashActivity extends Activity {

    private void addStartView() {
        LinearLayout llLoadingViewStart = findViewById(R.id.llLoadingViewStart);
        llLoadingViewStart.addView(new ImageSlotView(this) {
            @Override
            public void onLoadComplete() {
                // runOnUiThread runs the block at once when already on the main thread and
                // otherwise posts it there, where starting activities and showing ads must happen.
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Application app = SplashActivity.this.getApplication();

                        if (!(app instanceof MyApplication)) {
                            Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                            SplashActivity.this.openHomeScreen();
                            return;
                        }

                        // The home screen is started before the ad request, and the completion
                        // listener does nothing, so navigation does not depend on an ad being
                        // shown.
                        SplashActivity.this.openHomeScreen();
                        ((MyApplication) app).showAdIfAvailable(SplashActivity.this, new MyApplication.AdCompleteListener() {
                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                });
            }
        });
    }

    public void openHomeScreen() {
        Intent intent = new Intent(SplashActivity.this, HomeScreenActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs after setContentView because it looks up the llLoadingViewStart container in that
        // layout.
        addStartView();
    }
}
