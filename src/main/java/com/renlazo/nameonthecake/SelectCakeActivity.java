/*
 * Shows a swipeable pager of cakes for the mode passed in the "mode" extra, tracks the selected
 * page, and opens PlayScreenActivity. onCreate resets the stored text to "name". Page selection
 * updates selectedIndex and the dot indicator, and click stores the index under
 * "selectedCakeIndex" for PlayScreenActivity.
 */
package com.renlazo.nameonthecake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renlazo.nameonthecake.views.SelectCakePagerBottomDotView;

import app.torverio.CakePagerAdapter;
import app.torverio.PrefsHelper;

public class SelectCakeActivity extends Activity {

	private ViewPager cakePager;
	private String mode;
	private SelectCakePagerBottomDotView bottomDotView;
	private int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_cake);

		PrefsHelper.putStringPref(getApplicationContext(),"myText","name");

		mode=getIntent().getStringExtra("mode");

		bottomDotView=findViewById(R.id.selectCakePagerBottomDotView);

		//pager
		setupCakePager();

	}

	private void setupCakePager(){
		cakePager=findViewById(R.id.select_cake_pager);
		cakePager.setAdapter(null);
		// ViewPager raises a limit below 1 to 1.
		cakePager.setOffscreenPageLimit(0);

		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		Point actualSize = new Point();
		defaultDisplay.getSize(actualSize);
		int width = actualSize.x;
		int height = actualSize.y;
		CakePagerAdapter adapter=new CakePagerAdapter(this,width,height,mode);
		cakePager.setAdapter(adapter);
		cakePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {


			}

			@Override
			public void onPageSelected(int position) {

				// selectedIndex stays 0 until a page is selected, so opening without swiping uses
				// the first cake.
				selectedIndex=position;
				bottomDotView.setSelectedIndex(position);
			}
		});

	}


	/*
	* User Defined Methods
	* */

	public void back(View view) {
		finish();
	}

	public void options(View view) {
	}

	public void click(View view){
		Intent intent = new Intent(SelectCakeActivity.this, PlayScreenActivity.class);
		// Any mode other than "nameMode" is passed on as "photoMode".
		intent.putExtra("mode", mode.equals("nameMode") ? "nameMode" : "photoMode");
		startActivity(intent);

		// PlayScreenActivity reads this key as its starting cake index.
		PrefsHelper.putIntPref(this,"selectedCakeIndex",selectedIndex);
	}
}
