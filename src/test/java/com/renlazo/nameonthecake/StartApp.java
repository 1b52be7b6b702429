/*
 * Runs the app from its launcher and saves the splash screen, then the home screen, as PNG images
 * under target in the working directory. Each save lays the decor view out at 480x800 pixels,
 * renders it with CakeNameTest.render, writes the file and prints its path.
 */
package com.renlazo.nameonthecake;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host (Robolectric), as the README says: the launcher activity from the
 * manifest, then the screen it opens; each screen is saved as target/screen-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        save(LaunchTest.startLauncher(), "splash");
        Intent home = LaunchTest.awaitNextScreen(20000);
        assertNotNull("the splash opened no screen", home);
        // Built from the intent the splash started, so the home screen gets the extras the splash
        // passed.
        save(Robolectric.buildActivity(HomeScreenActivity.class, home).setup().get(), "home");
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 480x800 gives the same image size whatever screen is configured.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = CakeNameTest.render(root);
        File file = new File(System.getProperty("user.dir"), "target/screen-" + name + ".png");
        // mkdirs' result is ignored; if the folder cannot be made, opening the stream below
        // throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
