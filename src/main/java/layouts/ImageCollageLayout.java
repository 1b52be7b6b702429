package layouts;

import android.content.Context;
import android.view.ViewGroup;

import com.renlazo.nameonthecake.views.SingleImageCollageView;

/**
 * Lays its children, the image slots, out on the rectangles of one arrangement: child i takes
 * rectangle i, given as {left, top, right, bottom} in fractions of the group's size. The slots
 * make their own gap and corners.
 */
public abstract class ImageCollageLayout extends ViewGroup {

    private final float[][] rects;
    private int nextSlot;

    protected ImageCollageLayout(Context context, float[][] rects) {
        super(context);
        this.rects = rects;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            int left = Math.round(rects[i][0] * width);
            int top = Math.round(rects[i][1] * height);
            int right = Math.round(rects[i][2] * width);
            int bottom = Math.round(rects[i][3] * height);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    /**
     * Fills the group with one empty slot per rectangle.
     */
    protected void addSlots() {
        for (int i = 0; i < rects.length; i++) {
            addView(new SingleImageCollageView(getContext(), null));
        }
    }

    private SingleImageCollageView slot(int index) {
        return (SingleImageCollageView) getChildAt(index);
    }

    /**
     * Whether every slot shows an image.
     */
    public boolean isComplete() {
        for (int i = 0; i < getChildCount(); i++) {
            if (slot(i).getImage() == null) {
                return false;
            }
        }
        return true;
    }

    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            slot(i).clearImage();
        }
        nextSlot = 0;
    }

    public void setGap(float gap) {
        for (int i = 0; i < getChildCount(); i++) {
            slot(i).setGap(gap);
        }
    }

    /**
     * The slots fill in order, starting over at the first once all are used. Every caller passes
     * false for intoSelected.
     */
    public void setImage(String imagePath, boolean intoSelected) {
        slot(nextSlot).setImagePath(imagePath);
        nextSlot = (nextSlot + 1) % getChildCount();
    }
}
