/*
 * Renders one row per entry in CakeUtils.fontEntries, drawing each label in its own typeface and
 * highlighting the row whose position equals the stored "fontIndex" preference.
 */
package app.torverio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlazo.nameonthecake.R;

import java.util.Vector;

public class FontListAdapter extends ArrayAdapter {

    public FontListAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * The count comes from CakeUtils.fontEntries, not from items added to the ArrayAdapter.
     */
    @Override
    public int getCount() {
        return CakeUtils.fontEntries.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are reused when convertView is non-null, so every piece of view state below is set
        // on each call.
        if(convertView==null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.text_edit_font_list_text_view,null);
        }
        LinearLayout singleListLayout = convertView.findViewById(R.id.text_edit_font_tab_single_list_layout) ;
        LinearLayout selectedCheckLayout = convertView.findViewById(R.id.text_edit_font_selected_check_layout);
        // getIntPref returns 0 for an unset key, so with no saved choice row 0 is highlighted; the
        // preference is read for every row drawn.
        if(PrefsHelper.getIntPref(getContext(),"fontIndex") == position) {
            singleListLayout.setBackgroundColor(0xFF0656FE);
            selectedCheckLayout.setVisibility(View.VISIBLE);
        }else {
                // Both branches set the background and check visibility; otherwise a recycled row
                // could keep an earlier highlight.
                singleListLayout.setBackgroundColor(Color.WHITE);
            selectedCheckLayout.setVisibility(View.GONE);
        }

        TextView textView = convertView.findViewById(R.id.text_edit_font_text);
        // CakeUtils.getFont returns a Vector that is read here as a Typeface at index 0 and a
        // display value at index 1; appending "" turns that value into a String, giving "null" for
        // a null value.
        Vector<Object> fontInfo = CakeUtils.getFont(position);
        textView.setTypeface((Typeface) fontInfo.get(0));
        textView.setText(fontInfo.get(1) + "");

        return convertView;
    }
}
