package layouts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.renlazo.nameonthecake.views.SingleImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The predefined collage group the editor builds: two slots side by side, each on its own half. */
@RunWith(RobolectricTestRunner.class)
public class ImageCollageLayoutTest {

    static Rect bounds(View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    @Test
    public void twoSlotsSitSideBySide() {
        Context context = RuntimeEnvironment.getApplication();
        // as the editor builds it: the group, then one slot per image
        TwoImageCollageLayout group = new TwoImageCollageLayout(context, 0);
        group.addView(new SingleImageCollageView(context, null));
        group.addView(new SingleImageCollageView(context, null));
        group.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 600, 400);
        assertEquals(new Rect(0, 0, 300, 400), bounds(group.getChildAt(0)));
        assertEquals(new Rect(300, 0, 600, 400), bounds(group.getChildAt(1)));
        assertEquals(300, group.getChildAt(1).getMeasuredWidth());
    }
}
