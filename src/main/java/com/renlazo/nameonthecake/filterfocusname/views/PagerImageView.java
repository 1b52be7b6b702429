/*
 * Shows an image that is decoded off the UI thread, with a placeholder fitted to the view until
 * the decode finishes. loadImages fetches the placeholder and starts BitmapLoadTask, passing its
 * arguments as strings. onPreExecute sets isLoading, doInBackground decodes into loadedBitmap, and
 * onPostExecute clears the flag and hands the bitmap to the ImageView. setBitmap sets an image
 * directly and does not go through the task.
 */
package com.renlazo.nameonthecake.filterfocusname.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.renlazo.nameonthecake.R;

import app.torverio.BitmapCache;
import app.torverio.DensityUtil;

public class PagerImageView extends ImageView{
	private Bitmap placeholderBitmap;
	private boolean isLoading;
	private Bitmap loadedBitmap;
	public PagerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void loadImages(int imgResId, int width, int height){
		
		placeholderBitmap = BitmapCache.loadBitmap(getContext(), R.drawable.shape9);
		Log.d("wid hit", width+"  "+height);
		// The last argument is always "false" here, so the first argument is read as a resource
		// id.
		new BitmapLoadTask().execute(imgResId+"", width+"", height+"","false");
	}
	
	/**
	 * Returns null until the first load has finished or a bitmap is set.
	 */
	public Bitmap getBitmap(){
		return loadedBitmap;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	if(isLoading){
		if(placeholderBitmap == null)
			return;
		// fit the placeholder into the view, centered
		Matrix matrix = new Matrix();

		// Example: a 100x100 placeholder in a 300x200 view scales by min(3, 2) = 2. It is then
		// shifted by (300 - 200) / 2 = 50 horizontally and by 0 vertically.
		float scale = Math.min((float) getMeasuredWidth() / (float) placeholderBitmap.getWidth(),
				(float) getMeasuredHeight() / (float) placeholderBitmap.getHeight());
		matrix.preScale(scale, scale);
		matrix.postTranslate((getMeasuredWidth() - placeholderBitmap.getWidth() * scale) / 2,
				(getMeasuredHeight() - placeholderBitmap.getHeight() * scale) / 2);
		canvas.drawBitmap(placeholderBitmap, matrix, null);
		}
	}
	// params: resource id or file path, width, height, "true" if the first param is a file path
	class BitmapLoadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			Log.d("DEBUG", "Get Images in thread "+Integer.parseInt(params[1])+"  "+Integer.parseInt(params[2]));
			// If the flag is neither "true" nor "false", loadedBitmap keeps its previous value.
			if(params[3].equalsIgnoreCase("false")){
				loadedBitmap = DensityUtil.decodeResourceBitmap(getContext().getResources(), Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]));
			}
			else if(params[3].equalsIgnoreCase("true")){
				
				loadedBitmap = DensityUtil.decodeSampledFile((params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]));
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoading = false;
			setImageBitmap(loadedBitmap);
			PagerImageView.this.postInvalidate();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
		}
	}
	public void setBitmap(Bitmap bitmap) {
		loadedBitmap = bitmap;
		setImageBitmap(bitmap);
		
	}
}
