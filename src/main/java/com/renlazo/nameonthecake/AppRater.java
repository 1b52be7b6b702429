/*
 * Counts app launches in a private "apprater" preferences store and, from the second launch on,
 * shows a dialog asking the user to rate the app in the store. checkRatePrompt updates the
 * counters through one editor and hands that same editor to showRateDialog, whose buttons write a
 * "dontshowagain" flag through it. Once that flag is stored, every later checkRatePrompt call
 * returns at once. "Remind me later" only closes the dialog, so the prompt comes back on the next
 * launch.
 */
package com.renlazo.nameonthecake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    /**
     * Taken from the Java package of this class, so the store link opens the listing whose id
     * equals that package name.
     */
    private final static String packageName = AppRater.class.getPackage().getName();
    // How many times app has launched
    private final static String launchCountKey = "launch_count";

    // How long app has been installed
    private final static String firstLaunchKey = "date_firstlaunch";

    public static void checkRatePrompt(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Returning here also stops the launch counter from growing once the user has rated or
        // declined.
        if (sharedPrefs.getBoolean("dontshowagain", false)) {
            return;
        }

        // Get SharedPreferences editor
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Increment launch counter
        long launchCount = sharedPrefs.getLong(launchCountKey, 0) + 1;
        // Example: on the first run the stored value is absent, so 0 + 1 = 1 and no dialog
        // appears; on the second run 1 + 1 = 2 and the dialog is shown.
        editor.putLong(launchCountKey, launchCount);

        // Get date of first launch
        long firstLaunch = sharedPrefs.getLong(firstLaunchKey, 0);
        // 0 means no first-launch time has been recorded yet; it is saved once, and later launches
        // keep that original time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong(firstLaunchKey, firstLaunch);
        }

        // Offer the dialog from the second launch on
        if (launchCount >= 2 && System.currentTimeMillis() >= firstLaunch) {
            // Passing the editor lets the dialog buttons add the flag to the same pending changes.
            showRateDialog(context, editor);
        }

        // show() does not wait for the user, so this commit stores the counter and first-launch
        // time before any button is tapped; the buttons then commit again on their own.
        editor.commit();
    }

    /**
     * Builds the dialog layout in code. The editor may be null, in which case the buttons close
     * the dialog without storing the flag.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate Name On Cake");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(context);
        tv.setText("If you enjoy using Name On Cake, please take a moment to rate it. Thanks for your support!");
        tv.setPadding(4, 0, 4, 10);
        tv.setTextColor(Color.WHITE);
        ll.addView(tv);

        Button rateButton = new Button(context);
        rateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rateButton.setText("Rate Name On Cake");
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is appended to the market link, and the flag is stored after
                // the store page is requested.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(rateButton);

        Button laterButton = new Button(context);
        laterButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        laterButton.setText("Remind me later");
        // Nothing is written here, so the next launch with the flag unset shows the dialog again.
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(laterButton);

        Button declineButton = new Button(context);
        declineButton.setText("No, thanks");
        // Declining stores the same flag as rating, so both stop all later prompts.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(declineButton);

        dialog.setContentView(ll);
        dialog.show();
    }
}
