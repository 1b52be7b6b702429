/*
 * Serves a fixed, caller-built list of views as ViewPager pages. Each page's own view is its key:
 * instantiateItem attaches it, destroyItem detaches it, and isViewFromObject matches them by
 * identity.
 */
package app.torverio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Vector;

public class FontPagerAdapter extends PagerAdapter {
    private Vector<View> views;

    public FontPagerAdapter(Context context, Vector<View> views)
    {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Returning the view itself as the key is what lets isViewFromObject match pages by
        // identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
