package layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.nameonthecake.views.SingleImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.collage.TwoImageCollageView;

/** The predefined collage groups: every slot gets its own part of the group, and a collage is complete when each slot has an image. */
@RunWith(RobolectricTestRunner.class)
public class ImageCollageLayoutTest {

    static void layout(View group, int w, int h) {
        group.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, w, h);
    }

    @Test
    public void everySlotGetsItsOwnRectAndTogetherTheyFillTheGroup() {
        Context context = RuntimeEnvironment.getApplication();
        for (int count = 0; count < 2; count++) {
            // as the editor builds them: the group, then one slot per image
            ViewGroup[] groups = {new TwoImageCollageLayout(context, count), new ThreeImageCollageLayout(context, count),
                    new FourImageCollageLayout(context, count), new FiveImageCollageLayout(context, count),
                    new SixImageCollageLayout(context, count)};
            for (int g = 0; g < groups.length; g++) {
                for (int i = 0; i < g + 2; i++) {
                    groups[g].addView(new SingleImageCollageView(context, null));
                }
                layout(groups[g], 600, 600);
                int area = 0;
                for (int i = 0; i < groups[g].getChildCount(); i++) {
                    View slot = groups[g].getChildAt(i);
                    Rect r = new Rect(slot.getLeft(), slot.getTop(), slot.getRight(), slot.getBottom());
                    assertTrue(r.width() > 0 && r.height() > 0 && new Rect(0, 0, 600, 600).contains(r));
                    assertEquals(r.width(), slot.getMeasuredWidth());
                    for (int j = 0; j < i; j++) {
                        View other = groups[g].getChildAt(j);
                        assertFalse((g + 2) + " slots, arrangement " + count, Rect.intersects(r,
                                new Rect(other.getLeft(), other.getTop(), other.getRight(), other.getBottom())));
                    }
                    area += r.width() * r.height();
                }
                assertEquals(600 * 600, area);
            }
        }
    }

    @Test
    public void collageIsCompleteOnceEachSlotHasAnImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "slot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TwoImageCollageView collage = new TwoImageCollageView(context);
        collage.setImage(photo.getPath(), false);
        layout(collage, 400, 200);
        assertFalse(collage.isComplete());
        collage.setImage(photo.getPath(), false);
        layout(collage, 400, 200);
        assertTrue(collage.isComplete());
        collage.reset();
        assertFalse(collage.isComplete());
    }
}
