/*
 * Supplies ViewPager pages that each show one cake image, chosen from the name or photo drawable
 * list by the mode string. Each page inflates a layout and sets a bitmap from
 * CakeUtils.decodeSampledResource, given the adapter's width and height. A tap opens
 * PlayScreenActivity with the mode and stores the tapped position in preferences. destroyItem
 * clears the bitmap before removing the page.
 */
package app.torverio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.renlazo.nameonthecake.PlayScreenActivity;
import com.renlazo.nameonthecake.R;

public class CakePagerAdapter extends PagerAdapter {

    private Context context;
    private String mode;
    private int width;
    private int height;

    public CakePagerAdapter(Context context, int width, int height, String mode) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Any mode other than exactly "nameMode" falls to the photo list; a null mode throws here.
        if(mode.equals("nameMode")) {
            return CakeData.nameCakeImages.length;
        } else {
            return CakeData.photoCakeImages.length;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with a null parent means layout params on the layout's root are not applied;
        // the view is attached to the container below.
        View viewItem = LayoutInflater.from(context).
                inflate(R.layout.select_cake_image_view, null);
        ImageView cakeImageView = viewItem.findViewById(R.id.select_cake_cake_image_view);
        if(mode.equals("nameMode")) {
            cakeImageView.setImageBitmap(CakeUtils.decodeSampledResource(context.getResources(),
                    CakeData.nameCakeImages[position],width,height));
        }
        else {
            cakeImageView.setImageBitmap(CakeUtils.decodeSampledResource(context.getResources(),
                    CakeData.photoCakeImages[position],width,height));
        }

        container.addView(viewItem);
        cakeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayScreenActivity.class);
                // The extra is normalised to "nameMode" or "photoMode" even if the adapter was
                // built with some other string.
                intent.putExtra("mode",mode.equals("nameMode") ? "nameMode" : "photoMode");
                context.startActivity(intent);
                // The final position parameter is captured by this listener and saved after
                // startActivity returns, with PrefsHelper committing synchronously.
                PrefsHelper.putIntPref(context, "selectedCakeIndex",position);
            }
        });
        return viewItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ImageView cakeImageView = view.findViewById(R.id.select_cake_cake_image_view);
        // Clearing the bitmap removes this view's reference to the decoded image before the page
        // is detached.
        cakeImageView.setImageBitmap(null);
        container.removeView(view);
    }
}
