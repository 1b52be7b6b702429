/*
 * Backs a ViewPager with one PagerImageView per entry of frameResources, so the page count is that
 * array's length. Pages are built on demand in instantiateItem, added to the pager's container,
 * and removed again in destroyItem. The listener can be replaced later with
 * setOnFrameSelectListener, and while it is null, taps do nothing.
 */
package items;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.renlazo.nameonthecake.filterfocusname.views.PagerImageView;

import listeners.OnFrameSelectListener;

/**
 * One page per frame, the drawables of frameResources. Tapping a page reports its position to the
 * listener.
 */
public class FramesPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] frameResources;
    private OnFrameSelectListener listener;

    public FramesPagerAdapter(Context context, String[] framePaths, int[] frameResources, OnFrameSelectListener listener, boolean fromFiles) {
        this.context = context;
        this.frameResources = frameResources;
        this.listener = listener;
    }

    public void setOnFrameSelectListener(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return frameResources.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PagerImageView page = new PagerImageView(context, null);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // pages are decoded at a third of the screen width, about the size they are shown at
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080 px wide screen each page is loaded at 360x360.
        int size = metrics.widthPixels / 3;
        page.loadImages(frameResources[position], size, size);
        page.setOnClickListener(new View.OnClickListener() {
            // Each page's listener keeps its own final position, so the pager reports the tapped
            // page, not the current one.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFrameSelected(position);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly and isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
