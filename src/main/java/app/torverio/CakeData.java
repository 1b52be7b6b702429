/*
 * Holds fixed lookup tables as interface constants: two twenty-entry lists of drawable ids for
 * name and photo cakes, and several more twenty-entry arrays of positions, ints, sizes and
 * centers. CakePagerAdapter picks an image by its pager position and stores that position as the
 * selectedCakeIndex preference. All the twenty-entry arrays have the same length, so any index
 * from 0 to 19 is in range for every array here.
 */
package app.torverio;

import android.graphics.PointF;

import com.renlazo.nameonthecake.R;

public interface CakeData {
    /**
     * Has twenty-eight entries, a different length from the twenty-entry tables, and its first and
     * last entries hold the same value.
     */
    public static final int[] colors = {-10084353, -4560440, -16732162, -255,
            -12434878, -36541, -21615, -12627531,
            -5235909, -1158321, -8292586, -1683200,
            -21696, -108766, -16777216, -16776962, -1238236,
            -5866414, -4142541, -10044566, -11171282,
            -14208456, -13220017, -11243654, -7297875,
            -10453621, -9024476, -10084353

    };

    /**
     * Index 0 holds cake_for_name_1, so pager position p shows cake_for_name_(p+1); getCount in
     * nameMode returns this length, 20.
     */
    public static final int[] nameCakeImages = new int[]{R.drawable.cake_for_name_1,
            R.drawable.cake_for_name_2, R.drawable.cake_for_name_3, R.drawable.cake_for_name_4,
            R.drawable.cake_for_name_5, R.drawable.cake_for_name_6, R.drawable.cake_for_name_7,
            R.drawable.cake_for_name_8, R.drawable.cake_for_name_9, R.drawable.cake_for_name_10,
            R.drawable.cake_for_name_11, R.drawable.cake_for_name_12, R.drawable.cake_for_name_13,
            R.drawable.cake_for_name_14, R.drawable.cake_for_name_15, R.drawable.cake_for_name_16,
            R.drawable.cake_for_name_17, R.drawable.cake_for_name_18, R.drawable.cake_for_name_19,
            R.drawable.cake_for_name_20};


    /**
     * Same ordering as the name list, used by CakePagerAdapter for every mode other than nameMode.
     */
    public static final int[] photoCakeImages = new int[]{R.drawable.cake_for_photo_1,
            R.drawable.cake_for_photo_2, R.drawable.cake_for_photo_3, R.drawable.cake_for_photo_4,
            R.drawable.cake_for_photo_5, R.drawable.cake_for_photo_6, R.drawable.cake_for_photo_7,
            R.drawable.cake_for_photo_8, R.drawable.cake_for_photo_9, R.drawable.cake_for_photo_10,
            R.drawable.cake_for_photo_11, R.drawable.cake_for_photo_12, R.drawable.cake_for_photo_13,
            R.drawable.cake_for_photo_14, R.drawable.cake_for_photo_15, R.drawable.cake_for_photo_16,
            R.drawable.cake_for_photo_17, R.drawable.cake_for_photo_18, R.drawable.cake_for_photo_19,
            R.drawable.cake_for_photo_20};


    /**
     * Twenty float pairs; some repeat, such as the pair at indexes 9, 14 and 16.
     */
    public static final PointF[] textPositions = new PointF[]{new PointF(48.75f, 66.84f),
            new PointF(48.29f, 72.14f), new PointF(53.26f, 64.77f), new PointF(51.80f, 66.31f),
            new PointF(50.15f, 40.91f), new PointF(44.35f, 68.70f), new PointF(45.49f, 46.73f),
            new PointF(44.97f, 44.70f), new PointF(49.63f, 43.57f), new PointF(48.49f, 54.1f),
            new PointF(48.49f, 60.1f), new PointF(48.49f, 62.1f), new PointF(48.49f, 75.1f),
            new PointF(60.49f, 75.1f), new PointF(48.49f, 54.1f), new PointF(48.49f, 75.1f),
            new PointF(48.49f, 54.1f), new PointF(48.49f, 75.1f), new PointF(48.49f, 68.1f),
            new PointF(48.49f, 65.1f)};

    /**
     * Twenty ints; ten are 0 and the others range from 8 to 353.
     */
    public static final int[] fontIndexes = new int[]{352, 0, 353, 0, 8, 0, 16, 345, 347,
            352, 320, 0, 0, 0, 0, 0, 0, 340, 350, 0};

    /**
     * Twenty entries stored as signed ints, several of them repeated at more than one index.
     */
    public static final int[] textColors = new int[]{-10476538, -1, -2560, -2560,
            -16777216, -1, -13157320, -1, -1,
            -2001273, -1, -65485, -7583719, -1
            , -1, -7583719, -1, -7583719,
            -3772229, -7583719};

    /**
     * Twenty sizes ranging from 23 at index 7 to 70 at index 2.
     */
    public static final int[] textSizes = new int[]{40, 50, 70, 40, 45, 40, 30, 23, 35, 50, 55, 55, 40, 50,
            40, 40, 40, 40, 40, 40};

    /**
     * Twenty coordinate pairs with x from 200 to 830 and y from 500 to 1580, far larger than the
     * values in textPositions.
     */
    public static final PointF[] cakeCenters = new PointF[]{new PointF(350, 880), new PointF(630, 1000),
            new PointF(660, 1150), new PointF(650, 1480), new PointF(625, 1205), new PointF(625, 1340),
            new PointF(525, 1080), new PointF(420, 1190), new PointF(700, 500), new PointF(800, 1250),
            new PointF(720, 1150), new PointF(700, 1250), new PointF(650, 1400), new PointF(200, 1220),
            new PointF(530, 1460), new PointF(630, 1580), new PointF(830, 1500), new PointF(660, 1060),
            new PointF(750, 1260), new PointF(650, 1360)};

    /**
     * Twenty values from 0 to 17; the first ten equal their own index, and later entries repeat
     * some values, such as 14 at indexes 11, 14 and 18.
     */
    public static final int[] textFontOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            8, 14, 12, 13, 14, 15, 16, 17, 14, 9};

}
