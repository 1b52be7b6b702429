/*
 * Lets the user edit the cake text and pick a font and color while a preview updates live.
 * onCreate loads the stored font index, color and text through PrefsHelper and wires the text
 * watcher, then builds the font tab and color tab views and hands them to a two-page ViewPager. A
 * font tap is stored at once, back() restores the font index read at start, and done() stores the
 * chosen color and the text. The color listeners write previewText and selectedColor directly, and
 * a sliding underline with swapped tab icons follows each page change.
 */
package com.renlazo.nameonthecake;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.torverio.BitmapCache;
import app.torverio.CakeUtils;
import app.torverio.FontListAdapter;
import app.torverio.PrefsHelper;
import app.torverio.FontPagerAdapter;

import com.renlazo.nameonthecake.views.ColorTabview1;
import com.renlazo.nameonthecake.views.ColorTabview2;

import java.util.Vector;

public class TextEditActivity extends Activity {
    /**
     * The order of this list fixes the page positions, 0 for fonts and 1 for colors, which
     * onPageSelected and both title handlers rely on.
     */
    private Vector<View> tabViews = new Vector<View>();
    private Animation lineRightAnim, lineLeftAnim;

    private View fontTabView, colorTabView;
    /**
     * Stays 0 until a color listener sets it; done() treats 0 as no choice, so a fully transparent
     * color (0) is never stored.
     */
    int selectedColor;

    private LinearLayout lineLayout;
    private ViewPager pager;
    private ImageView fontTabIcon, colorTabIcon;
    /**
     * savedFontIndex is the value back() writes back to undo font taps made on this screen.
     */
    private int savedFontIndex, savedColor;
    TextView previewText;

    private EditText textInput;

    /**
     * Starts the underline slide toward the color tab and swaps the two tab icons only when the
     * slide ends.
     */
    private void animateToColorTab() {
        lineLayout.startAnimation(lineRightAnim);
        lineRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                fontTabIcon.setImageBitmap(BitmapCache.loadBitmap(getApplicationContext(), R.drawable.text_edit_font_tab_no_focus));
                colorTabIcon.setImageBitmap(BitmapCache.loadBitmap(getApplicationContext(), R.drawable.text_edit_color_tab_focus));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Empty
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Empty
            }
        });
    }

    private void animateToFontTab() {
        lineLayout.startAnimation(lineLeftAnim);
        lineLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                fontTabIcon.setImageBitmap(BitmapCache.loadBitmap(getApplicationContext(), R.drawable.text_edit_font_tab_focus));
                colorTabIcon.setImageBitmap(BitmapCache.loadBitmap(getApplicationContext(), R.drawable.text_edit_color_tab_no_focus));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Empty
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Empty
            }
        });
    }

    private void setupColorTab() {
        // Inflated without a parent; it reaches the screen only through tabViews in setupPager.
        colorTabView = LayoutInflater.from(this).inflate(R.layout.text_edit_color_tab, null);
        final LinearLayout view1Layout = colorTabView.findViewById(R.id.color_tab_view1_layout);
        final LinearLayout view2Layout = colorTabView.findViewById(R.id.color_tab_view2_layout);
        final ColorTabview1 colorTabView1 = colorTabView.findViewById(R.id.colorTabView1);
        final ColorTabview2 colorTabView2 = colorTabView.findViewById(R.id.colorTabview2);

        // One pair of animations serves both color panels; each listener sets the shared
        // animation's listener again on every switch.
        final Animation scaleInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_x_in_anim_color_tab);
        final Animation scaleOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_x_out_anim_color_tab);

        colorTabView1.setOnView1ClickListener(new ColorTab1Listener(this, view1Layout, scaleInAnim, view2Layout, colorTabView1,
                colorTabView2, scaleOutAnim));

        colorTabView2.setOnView2ClickListener(new ColorTab2Listener(this, view2Layout, scaleInAnim, view1Layout, colorTabView1,
                colorTabView2, scaleOutAnim));
    }

    private void setupFontTab() {
        fontTabView = LayoutInflater.from(this).inflate(R.layout.text_edit_font_tab, null);
        ListView fontListView = fontTabView.findViewById(R.id.text_edit_font_tab_list_view);

        final FontListAdapter adapter = new FontListAdapter(getApplicationContext(), R.layout.text_edit_font_list_text_view);
        fontListView.setAdapter(adapter);

        // The list position is both the stored fontIndex and the index into
        // CakeUtils.getFont, so the list order must match that list.
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long id) {
                Log.d("Inside Font List", "Position : " + pos + ", Id : " + id);
                // The choice is stored immediately rather than in done(), which is why back() must
                // write the original index back.
                PrefsHelper.putIntPref(getApplicationContext(), "fontIndex", pos);
                // getFont returns a list whose first element is the Typeface; the same lookup is
                // used in onCreate.
                previewText.setTypeface((Typeface) CakeUtils.getFont(pos).get(0));
                // Makes the list redraw its rows after the stored index changes.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupPager() {
        lineLayout = findViewById(R.id.text_edit_line_layout);
        fontTabIcon = findViewById(R.id.text_edit_font_image);
        colorTabIcon = findViewById(R.id.text_edit_color_image);

        // setupFontTab and setupColorTab must already have run, or these entries would be null.
        tabViews.add(fontTabView);
        tabViews.add(colorTabView);

        pager = findViewById(R.id.text_edit_pager);

        FontPagerAdapter pagerAdapter = new FontPagerAdapter(this, tabViews);
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
                // Empty
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Empty
            }

            @Override
            public void onPageSelected(int pos) {
                // Positions follow the tabViews order: 0 is the font page, 1 the color page.
                if (pos == 1) {
                    animateToColorTab();
                } else if (pos == 0) {
                    animateToFontTab();
                }
            }
        });
    }

    public void back(View v) {
        // Only the font index is restored; color and text are written only in done(), so leaving
        // here keeps their previously stored values.
        PrefsHelper.putIntPref(getApplicationContext(), "fontIndex", savedFontIndex);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back() does not use its View argument, so null is passed.
        back(null);
    }

    public void colorTitleClicked(View v) {
        // Skips the animation and page change when the color page is already showing.
        if (pager.getCurrentItem() != 1) {
            animateToColorTab();
            pager.setCurrentItem(1, true);
        }
    }

    public void done(View v) {

        // Keeps the stored color when none was picked on this screen.
        if (selectedColor != 0)
            PrefsHelper.putIntPref(getApplicationContext(), "colorIndex", selectedColor);
        // The text is stored even when empty.
        PrefsHelper.putStringPref(getApplicationContext(), "myText", textInput.getText().toString());
        finish();
    }

    public void fontTitleClicked(View v) {
        if (pager.getCurrentItem() != 0) {
            animateToFontTab();
            pager.setCurrentItem(0, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        savedFontIndex = PrefsHelper.getIntPref(getApplicationContext(), "fontIndex");

        savedColor = PrefsHelper.getIntPref(getApplicationContext(), "colorIndex");
        // done() never stores 0, so 0 here means no color was saved and the preview falls back to
        // black.
        if (savedColor == 0)
            savedColor = Color.BLACK;

        lineRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_edit_line_right_translate_anim);
        lineLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_edit_line_left_translate_anim);

        previewText = findViewById(R.id.text_edit_preview_text);
        previewText.setTypeface((Typeface) CakeUtils.getFont(savedFontIndex).get(0));
        previewText.setTextColor(savedColor);

        textInput = findViewById(R.id.text_edit_text_to_show_edit_text);
        String savedText = PrefsHelper.getStringPref(getApplicationContext(), "myText");
        // With no saved text the field stays empty with a hint and the preview shows the
        // placeholder "Preview".
        if (savedText == null || savedText.length() == 0) {
            textInput.setHint("Enter Text");
            textInput.setText("");
            previewText.setText("Preview");

        } else {
            textInput.append(savedText);
            previewText.setText(savedText);

        }
        // Added after the initial text is set, so that fill does not pass through it; each later
        // edit copies the whole field into the preview, and clearing the field leaves the preview
        // empty rather than showing "Preview".
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                previewText.setText(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setup the font tab, color tab, and pager
        setupFontTab();
        // These three calls must stay in this order, since setupPager reads the views the two tab
        // setups create.
        setupColorTab();
        setupPager();

    }
}
