/*
 * Provides static helpers for hit-testing, bitmap decoding, a font table and text sizing.
 * isTouchInside copies eight vertex floats into the shared rectPoints array, then compares
 * rectangleArea with polygonArea to decide whether a point lies inside a four-corner shape.
 * decodeSampledResource calls calculateInSampleSize between a bounds-only decode and the real
 * decode. loadFonts fills the static fontEntries table from app assets and must run before
 * getFont. spToPx converts a text size to pixels.
 */
package app.torverio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Vector;

public class CakeUtils
{
	/**
	 * Stays null until loadFonts runs. Each inner Vector holds a Typeface at index 0 and its
	 * display name String at index 1. An entry's position in the outer Vector is the index that
	 * getFont takes.
	 */
	public static  Vector<Vector<Object>> fontEntries ;
		/**
		 * Multiplies the length of side p1–p2 by the length of side p0–p1. It assumes points 0, 1
		 * and 2 are consecutive corners with a right angle at point 1, and it never reads point 3.
		 * Example: (0,0), (10,0), (10,5) gives 5 × 10 = 50.
		 */
		public static double rectangleArea(PointF rectangleCoordinates[]) {

		double area = Math.sqrt(Math.abs((Math.pow((rectangleCoordinates[1].x - rectangleCoordinates[2].x),2) + Math.pow((rectangleCoordinates[1].y - rectangleCoordinates[2].y),2)))) *
				Math.sqrt(Math.abs((Math.pow((rectangleCoordinates[0].x - rectangleCoordinates[1].x),2) + Math.pow((rectangleCoordinates[0].y - rectangleCoordinates[1].y),2))));

				Log.d("Touch Inside", "Area of rectangle is : " + area);

		return area;
	}

	/**
	 * Adds the area of the triangle formed by each edge and (X,Y), with the last edge wrapping
	 * back to point 0. For a convex shape the sum equals the shape's area when the point is inside
	 * and exceeds it when the point is outside.
	 */
	public static double polygonArea(float X,float Y,PointF rectangleCoordinates[]) {
		double area = 0;

		for(int index = 0; index < rectangleCoordinates.length; index++) {
			float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
			// The last vertex pairs with vertex 0 to close the outline.
			if(index == rectangleCoordinates.length -1) {
				x1 = rectangleCoordinates[index].x;
				y1 = rectangleCoordinates[index].y;
				x2 = rectangleCoordinates[0].x;
				y2 = rectangleCoordinates[0].y;
			}
			else {
				x1 = rectangleCoordinates[index].x;
				y1 = rectangleCoordinates[index].y;
				x2 = rectangleCoordinates[index + 1].x;
				y2 = rectangleCoordinates[index + 1].y;
			}

					// The expression is twice the triangle's signed area, so taking its absolute
					// value and halving it gives the area. Example: edge (0,0)–(10,0) with point
					// (5,2) gives |0·5 + 0·(0−2) + 10·(2−0)| = 20, which halves to 10.
					double tempArea = Math.abs( ((y1-y2)*X + x1*(y2-Y) + x2*(Y-y1)) );
			area += .5* tempArea;
		}

		Log.d("Touch Inside", "Area of Triangles is : " + area);
		return area;
	}

	/**
	 * options must already hold outWidth and outHeight from a bounds-only decode. The factor
	 * doubles while both the halved width and the halved height, divided by it, still exceed the
	 * request, so both decoded sides stay above the request. Example: a 4000×3000 image with a
	 * 500×500 request goes 1 → 2 → 4, and stops at 4 because 2000/4 = 500 is not greater than 500.
	 * That decodes at 1000×750.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options  options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// If neither side exceeds the request, the factor stays 1 and the image decodes at full
		// size.
		if (height > reqHeight || width > reqWidth) {

			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	/**
	 * loadFonts must have run first; otherwise fontEntries is null. The returned entry is the
	 * shared Vector itself, so changing it changes what later callers see.
	 */
	public static Vector<Object> getFont(int index){
		return fontEntries.get(index);
	}
	/**
	 * Decodes in two passes over the same options object: one to read the size, one to decode at
	 * the computed sample factor.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resID, int reqWidth, int reqHeight) {
		Log.d("inside get small ", "inside get small");

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// In a bounds-only pass, decodeResource returns no bitmap and only fills outWidth and
		// outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resID, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// This flag must be cleared before the second decode, or that call would again return no
		// bitmap.
		options.inJustDecodeBounds = false;
				return BitmapFactory.decodeResource(res, resID, options);

	}
	/**
	 * Holds four reusable corner points. They are allocated on the first isTouchInside call and
	 * overwritten on every call, to avoid new allocations per touch.
	 */
	static private PointF[] rectPoints;

	/**
	 * vertices should hold eight floats, four x,y pairs in order around the shape. Example: the
	 * corners (0,0), (10,0), (10,5), (0,5) have area 50. Point (5,2) gives triangle areas summing
	 * to 50, a difference of 0, so the result is true. Point (15,2) gives 10 + 12.5 + 15 + 37.5 =
	 * 75, a difference of 25, so the result is false.
	 */
	public static boolean isTouchInside(float X , float Y , float[] vertices) {

		if(rectPoints == null) {
			rectPoints = new PointF[4];
			for(int index = 0; index < rectPoints.length; index++) {
				rectPoints[index] = new PointF();
			}
		}

		// Pair i of vertices goes into corner i/2, so floats 0–1 fill corner 0, floats 2–3 fill
		// corner 1, and so on.
		for(int index = 0; index < vertices.length; index += 2) {
			PointF corner = rectPoints[index/2];
			corner.x = vertices[index];
			corner.y = vertices[index+1];
		}

		Log.d("Touch Inside", "Rect Point 1: " + rectPoints[0].x + " , " + rectPoints[0].y);
		Log.d("Touch Inside", "Rect Point 2: " + rectPoints[1].x + " , " + rectPoints[1].y);
		Log.d("Touch Inside", "Rect Point 3: " + rectPoints[2].x + " , " + rectPoints[2].y);
		Log.d("Touch Inside", "Rect Point 4: " + rectPoints[3].x + " , " + rectPoints[3].y);

		double rectangleArea = CakeUtils.rectangleArea(rectPoints);
		double polygonArea = polygonArea(X, Y, rectPoints);

		float diff = (float) Math.abs(rectangleArea-polygonArea);
		Log.d("Touch Inside", "DIffrence is : " + diff);

		// A tolerance of 2 square units absorbs float rounding in the two area sums, so a point on
		// an edge still counts as inside.
		return diff <= 2;

	}
	/**
	 * Builds the table only while it is null or empty, so repeat calls keep the same Typeface
	 * objects. The order of the blocks fixes the index of each font. There are 46 entries, at
	 * indices 0 to 45. Each typeface is read from the app's assets through the given context.
	 */
	public static void loadFonts(Context context) {
		if (fontEntries == null || fontEntries.size() == 0) {
			fontEntries = new Vector<Vector<Object>>();

			// Each entry holds the typeface followed by its display name
			Vector<Object> font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "action_jackson_regular.ttf"));
			font.add("Action Jackson Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font14.ttf"));
			font.add("BlackChancery Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "blow_normal.ttf"));
			font.add("Blow Normal");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "qarmic_sans_regular.ttf"));
			font.add("Qarmic Sans Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "zmic_regular.ttf"));
			font.add("Zmic Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font17.ttf"));
			font.add("Carbon Phyber");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font15.ttf"));
			font.add("Chlorinar Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "nasalization_regular.ttf"));
			font.add("Nasalization Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "carbon_black.ttf"));
			font.add("Carbon Black");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "shlop_regular.ttf"));
			font.add("Shlop Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font30.ttf"));
			font.add("Font Style");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "excellent_3d.ttf"));
			font.add("Excellent 3D");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "good_times_regular.ttf"));
			font.add("Good Times Regular");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font4.ttf"));
			font.add("Font Style Line");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "ninja_naruto.ttf"));
			font.add("Ninja Naruto");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "pricedown_black.ttf"));
			font.add("Pricedown Black");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "teen.ttf"));
			font.add("Teen");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "world_of_water.ttf"));
			font.add("World Of Water");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font1.otf"));
			font.add("Font Style 18");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font2.ttf"));
			font.add("Font Style 19");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font3.ttf"));
			font.add("Font Style 20");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font5.ttf"));
			font.add("Font Style 21");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font6.ttf"));
			font.add("Font Style 22");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font7.ttf"));
			font.add("Font Style 23");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font8.ttf"));
			font.add("Font Style 24");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font9.ttf"));
			font.add("Font Style 25");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font10.ttf"));
			font.add("Font Style 26");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font11.ttf"));
			font.add("Font Style 27");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font12.ttf"));
			font.add("Font Style 28");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font13.ttf"));
			font.add("Font Style 29");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font16.ttf"));
			font.add("Font Style 30");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font18.ttf"));
			font.add("Font Style 31");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font19.ttf"));
			font.add("Font Style 32");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font20.ttf"));
			font.add("Font Style 33");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font21.ttf"));
			font.add("Font Style 34");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font22.ttf"));
			font.add("Font Style 35");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font23.otf"));
			font.add("Font Style 36");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font24.ttf"));
			font.add("Font Style 37");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font25.ttf"));
			font.add("Font Style 38");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font26.ttf"));
			font.add("Font Style 39");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font27.ttf"));
			font.add("Font Style 40");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font28.ttf"));
			font.add("Font Style 41");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font29.ttf"));
			font.add("Font Style 42");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font31.ttf"));
			font.add("Font Style 43");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font32.ttf"));
			font.add("Font Style 44");
			fontEntries.add(font);

			font = new Vector<Object>();
			font.add(Typeface.createFromAsset(context.getAssets(), "font33.ttf"));
			font.add("Font Style 45");
			fontEntries.add(font);
		}
	}
	/**
	 * Multiplies by scaledDensity, which includes the user's font-size setting. Example: 16 sp at
	 * a scaledDensity of 2.0 gives 32 px. A null sp throws when it is unboxed.
	 */
	public static float spToPx(Context context, Float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
