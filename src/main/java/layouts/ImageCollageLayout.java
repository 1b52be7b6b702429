package layouts;

import android.content.Context;
import android.view.ViewGroup;

import com.renlazo.nameonthecake.views.SingleImageCollageView;

import app.torverio.DragListener;

/**
 * Lays its children, the image slots, out on the rectangles of one arrangement: child i takes
 * rectangle i, given as {left, top, right, bottom} in fractions of the group's size. The slots
 * make their own gap and corners.
 */
public abstract class ImageCollageLayout extends ViewGroup {

    private final float[][] rects;
    private int selectedSlot = -1;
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
     * Fills the group with one empty slot per rectangle; a tap on a slot selects it.
     */
    protected void addSlots() {
        for (int i = 0; i < rects.length; i++) {
            final int index = i;
            SingleImageCollageView slot = new SingleImageCollageView(getContext(), null);
            slot.setOnImagePickListener(new DragListener() {
                @Override
                public void onMove(float x, float y) {
                    selectedSlot = index;
                }

                @Override
                public void onEnd() {
                    selectedSlot = index;
                }
            });
            addView(slot);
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
        selectedSlot = -1;
        nextSlot = 0;
    }

    public void setGap(float gap) {
        for (int i = 0; i < getChildCount(); i++) {
            slot(i).setGap(gap);
        }
    }

    /**
     * Puts the image into the selected slot when intoSelected is set and a slot was tapped;
     * otherwise the slots fill in order, starting over at the first once all are used.
     */
    public void setImage(String imagePath, boolean intoSelected) {
        if (intoSelected && selectedSlot >= 0) {
            slot(selectedSlot).setImagePath(imagePath);
            return;
        }
        slot(nextSlot).setImagePath(imagePath);
        nextSlot = (nextSlot + 1) % getChildCount();
    }
}
