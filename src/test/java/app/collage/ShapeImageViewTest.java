/*
 * Checks that a shape image view shows its placeholder shape while an image loads, then shows the
 * loaded image once loading ends. It also checks that a bitmap set directly is the one handed
 * back. Pixels are compared at the view's centre against the same point of each drawable.
 */
package app.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.renlazo.nameonthecake.LibraryPartsTest;
import com.renlazo.nameonthecake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.torverio.CakeData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeImageViewTest {

    @Test
    public void showsTheShapeWhileLoadingThenTheImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShapeImageView view = new ShapeImageView(context);
        view.loadImageAsync(CakeData.photoCakeImages[1], 100, 100);
        // Right after the call the load has not finished, so the centre matches the shape
        // drawable.
        assertEquals(LibraryPartsTest.pixel(context, R.drawable.shape9, .5f, .5f), LibraryPartsTest.pixel(view, 50, 50));
        LibraryPartsTest.awaitImage(view);
        assertEquals(LibraryPartsTest.pixel(context, CakeData.photoCakeImages[1], .5f, .5f), LibraryPartsTest.pixel(view, 50, 50));
        Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.setBitmap(other);
        assertSame(other, view.getBitmap());
    }
}
