/*
 * Tests library views by rendering them with native graphics and comparing single pixels against
 * the drawables they should show. It also checks DensityUtil.getScreenInfo under a fixed screen
 * configuration. pixel(View, ...) forces a 100x100 layout before rendering, and pixel(Context,
 * ...) samples a decoded resource at a fraction of its size, so the two can be compared at
 * matching spots.
 */
package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renlazo.nameonthecake.filterfocusname.views.PagerImageView;
import com.renlazo.nameonthecake.views.PlayScreenMiddleViewForPhotoInCake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.torverio.CakeData;
import app.torverio.DensityUtil;
import app.torverio.PrefsHelper;
import screen.ScreenInfo;

/** The library views and DensityUtil.getScreenInfo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays the view out at 100x100 and returns its pixel at (x, y). */
    public static int pixel(View view, int x, int y) {
        // Exact 100x100 specs make the result independent of the view's own sizing rules.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        return CakeNameTest.render(view).getPixel(x, y);
    }

    /** The drawable's pixel at the fraction (fx, fy) of its size. */
    public static int pixel(Context context, int drawable, float fx, float fy) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        // The fractions scale to the bitmap's own size; for example, 0.5 of a 200 px wide image
        // gives x = 100.
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    /** Runs the main looper until the background load has set the view's image. */
    public static void awaitImage(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. On timeout it returns without failing and leaves
        // the next assertion to catch it.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagerImageViewShowsPlaceholderThenImage() throws Exception {
        PagerImageView view = new PagerImageView(context, null);
        view.loadImages(CakeData.photoCakeImages[0], 100, 100);
        // Right after loadImages, before the background load ends, the centre shows the shape9
        // placeholder.
        assertEquals(pixel(context, R.drawable.shape9, .5f, .5f), pixel(view, 50, 50));
        awaitImage(view);
        // Once loaded, the centre pixel matches the centre of the cake image itself.
        assertEquals(pixel(context, CakeData.photoCakeImages[0], .5f, .5f), pixel(view, 50, 50));
        Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.setBitmap(other);
        assertSame(other, view.getBitmap());
    }

    @Test
    public void photoCakeViewDrawsTheSelectedCake() {
        // The view draws the cake whose index this pref holds.
        PrefsHelper.putIntPref(context, "selectedCakeIndex", 3);
        View view = new PlayScreenMiddleViewForPhotoInCake(context, null);
        // The view stretches the cake over itself; the corner shows the cake's own background.
        assertEquals(pixel(context, CakeData.photoCakeImages[3], .02f, .02f), pixel(view, 2, 2));
        // placed away from its parent's corner, it still draws from its own
        view.layout(30, 30, 130, 130);
        assertEquals(pixel(context, CakeData.photoCakeImages[3], .02f, .02f), CakeNameTest.render(view).getPixel(2, 2));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-xhdpi")
    public void screenInfoComesFromTheWidthInDp() {
        // A bare Activity is enough. The qualifiers give a width of 600 dp at xhdpi, and xhdpi is
        // 320 dpi, twice the 160 dpi base, hence density 2.
        ScreenInfo info = DensityUtil.getScreenInfo(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(600, info.dpWidth);
        assertEquals(2f, info.density, 0f);
    }
}
