/*
 * Lets the user put a name or a photo on a cake image, step through the cakes, and save or share
 * the result. The "mode" extra picks the layer. "nameMode" inflates a text layer whose string
 * lives in the "myText" preference and is edited in TextEditActivity. Any other value inflates a
 * frame layer, where a camera or gallery photo sits under the cake frame. frameIndex starts from
 * the "selectedCakeIndex" preference and is written back on every change. Save and share capture
 * the active layer through its drawing cache and pass the bitmap to DensityUtil.saveImage; an
 * interstitial is loaded in onCreate and shown from finish.
 */
package com.renlazo.nameonthecake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.torverio.BitmapCache;
import app.torverio.CakeData;
import app.torverio.DensityUtil;
import app.torverio.PrefsHelper;
import app.torverio.UriListener;

import com.renlazo.nameonthecake.views.FramesView;
import com.renlazo.nameonthecake.views.PlayScreenMiddleViewForNameInCake;
import com.renlazo.nameonthecake.views.RatioLayout;
import com.renlazo.nameonthecake.views.SingleImageCollageView;

import listeners.PlayScreenClickListener;

import java.io.File;

import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialAd;
import ads.request.AdRequestSource;
import k2.k_2;

public class PlayScreenActivity extends Activity {

    /**
     * The inflated middle layer: the name layout in name mode, the frame layout otherwise.
     * refreshOverlayText looks up its text view here.
     */
    private  View currentLayer;

    private String mode;
    /**
     * Index into CakeData.nameCakeImages or CakeData.photoCakeImages, depending on mode. nextPic
     * and previousPic can push it one step out of range, and changeFrame wraps it back.
     */
    private int frameIndex;

    private Animation saveAnimation;
    private Animation shareAnimation;

    private DisplayMetrics displayMetrics=new DisplayMetrics();

    private LinearLayout mainLayout;
    private LinearLayout checkOptionsLayout;
    private LinearLayout middleLayout;
    private LinearLayout saveLayout;
    private LinearLayout shareLayout;

    private ImageView checkImage;
    /**
     * Holds the latest snapshot taken by check_saveButton or check_shareButton.
     */
    private Bitmap savedBitmap;

    private PlayScreenMiddleViewForNameInCake nameLayerView;//For Name Cake

    private FramesView framesView;//For Photo Cake
    private SingleImageCollageView imageCollageView;//For Photo Cake
    private RatioLayout ratioLayout;//For Photo Cake

    /**
     * Set only by launchCamera, where it is the camera's output file. Read back when request code
     * 15786 returns.
     */
    private File photoFile;//For Photo Cake

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_screen);

        // Started first so the ad has the whole session to load before finish tries to show it.
        loadInterstitialAd();

        mode=getIntent().getStringExtra("mode");
        // Next/previous step from the cake picked on the selection screen.
        frameIndex=PrefsHelper.getIntPref(getApplicationContext(),"selectedCakeIndex");

        mainLayout=findViewById(R.id.playScreen_mainLayout);

        // The display metrics filled here size the main layer and the check popup in
        // setupMainLayout.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Display size in pixels
        display.getMetrics(displayMetrics);

        // Must run after mode is read and displayMetrics is filled, since it branches on the first
        // and sizes views with the second.
        setupMainLayout();
    }

    @Override
    protected void onResume() {


        // Name mode only: this picks up text saved by TextEditActivity while this screen was in
        // the background.
        if(mode.equals("nameMode")){
            refreshOverlayText();
        }

        super.onResume();
    }

    /*
     * User Defined Functions
     * */
    private void showCheckPopup(){

        // Runs only when the popup is fully hidden, so a popup that is still closing (still
        // VISIBLE) is not reopened.
        if (checkOptionsLayout.getVisibility()==View.GONE){
            checkOptionsLayout.setVisibility(View.VISIBLE);

            saveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.home_screen_popup_rate_open_translate_anim);
            shareAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.home_screen_popup_share_open_translate_anim);
            saveLayout.startAnimation(saveAnimation);
            shareLayout.startAnimation(shareAnimation);

            checkImage.setImageBitmap(BitmapCache.loadBitmap(PlayScreenActivity.this,R.drawable.play_screen_check_circle_pressed));
        }

    }

    /**
     * saveLayout, shareLayout and checkImage are assigned in savePic, so both popup methods rely
     * on savePic having run before the popup becomes visible.
     */
    private void hideCheckPopup(){
        if (checkOptionsLayout.getVisibility()==View.VISIBLE){
            saveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.home_screen_popup_rate_close_translate_anim);
            shareAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.home_screen_popup_share_close_translate_anim);
            saveLayout.startAnimation(saveAnimation);
            shareLayout.startAnimation(shareAnimation);

            checkImage.setImageBitmap(BitmapCache.loadBitmap(PlayScreenActivity.this,R.drawable.play_screen_check_circle_unpressed));

            // The popup becomes GONE only when the save animation ends, so it stays VISIBLE while
            // it slides closed.
            saveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    checkOptionsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void launchCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is "S" plus the timestamp plus ".jpg", stored under
        // Pictures/BirthdayFrames/CameraPics.
        String timeStamp = "S"+ DensityUtil.getTimestamp();
        photoFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + File.separator +"BirthdayFrames" +
                File.separator +"CameraPics"+File.separator+timeStamp+".jpg");

        // Creates the directory chain first, because the camera app writes into this path.
        photoFile.getParentFile().mkdirs();

        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                getPackageName() + ".com.example.nameonthecake.provider", photoFile));
        // 15786 is the request code that onActivityResult matches to reload photoFile.
        startActivityForResult(takePictureIntent, 15786);

    }

    private void pickFromGallery(){

        //Create an Intent with action as ACTION_PICK
        Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Launching the Intent
        startActivityForResult(intent,547832);
    }

    private void loadSelectedImage(String filePath){
        if(filePath!=null){
            imageCollageView.setImagePath(filePath);

            // Centring waits 1000 ms and then uses the view's width and height at that moment,
            // plus the text position for the current frameIndex.
            imageCollageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageCollageView.getImage().moveCenter(CakeData.textPositions[frameIndex],imageCollageView.getWidth(),imageCollageView.getHeight());
                    imageCollageView.postInvalidate();
                }
            }, 1000);
        }else {
            Toast.makeText(this, "Unable to load Image.", Toast.LENGTH_SHORT).show();
        }
    }

    private void  loadInterstitialAd(){
        AdRequestSource adRequest=AdRequestFactory.createRequest(this);
        // On success the ad is kept in interstitialAd; on failure the field is cleared, so
        // showInterstitialAd does nothing.
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new AdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new k_2() {

                    @Override
                    public void b() {
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void c(k2.a_2 adError) {
                        // Called when fullscreen content failed to show.
                        super.c(adError);
                        Log.d("TAG", "The ad failed to show.");
                    }

                    // Clearing the field once the ad appears means showInterstitialAd shows each
                    // loaded ad at most once.
                    @Override
                    public void e() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(k2.l_2 loadAdError) {
                interstitialAd = null;
            }
        });
    }

    private void setupMainLayout(){

        // Sized to the full display in pixels, taken from displayMetrics.
        View  mainLayer= LayoutInflater.from(this).inflate(R.layout.play_screen_main_screen_view, null);
        mainLayer.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels,displayMetrics.heightPixels));
        mainLayout.addView(mainLayer);

        checkOptionsLayout= mainLayer.findViewById(R.id.play_screen_check_options_layout);
        //setup check popup options
        View  checkOpen= LayoutInflater.from(this).inflate(R.layout.play_screen_check_popup_view, null);
        // The popup height is 17% of the display height, for example 1920 px gives 326 px.
        checkOpen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)(displayMetrics.heightPixels*.17f)));
        checkOptionsLayout.addView(checkOpen);


        middleLayout=mainLayer.findViewById(R.id.play_screeen_middle_layout);

        LinearLayout cameraLayout=mainLayer.findViewById(R.id.camera_layout);
        LinearLayout galleryLayout=mainLayer.findViewById(R.id.gallery_layout);

        //setup middle layer based on the mode
        if(mode.equals("nameMode")){
            //hide images picture select buttons
            cameraLayout.setVisibility(View.GONE);
            galleryLayout.setVisibility(View.GONE);
            //Name Layer setup
            setupNameLayer();
        }else{
            //Photo Layer setup
            setupFrameLayer();
        }
    }

    private void setupNameLayer(){

        currentLayer= LayoutInflater.from(PlayScreenActivity.this).inflate( R.layout.play_screen_main_screen_middle_layer_view_for_name, null);
        currentLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        middleLayout.addView(currentLayer);

        nameLayerView=currentLayer.findViewById(R.id.playScreenMIddleView);

        // Delete stores an empty "myText", then refreshes both the view and the overlay, so the
        // hint appears. Edit opens TextEditActivity.
        nameLayerView.setOnPlayScreenClickListener(new PlayScreenClickListener() {
            @Override
            public void onPlayScreenClick(String option) {
                if(option.equals("playScreenDeleteOption")){
                    //deletes the text
                    PrefsHelper.putStringPref(getApplicationContext(),"myText","");
                    nameLayerView.refreshText();
                    refreshOverlayText();

                }else if(option.equals("playScreenTextEditOption")){
                    //to edit the text
                    Intent textEditIntent=new Intent(PlayScreenActivity.this,TextEditActivity.class);
                    // Request code 0 has no case in onActivityResult. In name mode the returning
                    // result is picked up by reloadPreferences there and by refreshOverlayText in
                    // onResume.
                    startActivityForResult(textEditIntent,0);
                }
            }
        });

        //with default text
        refreshOverlayText();

        //attach a onclick listener for the text view to open the textedit Activity
        LinearLayout textViewlayout=currentLayer.findViewById(R.id.play_screen_middle_layer_text_view_layout);
        // Tapping the text area also opens the editor, the same way as the edit option.
        textViewlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent textEditIntent=new Intent(PlayScreenActivity.this,TextEditActivity.class);
                startActivityForResult(textEditIntent,0);
            }
        });
    }

    private void setupFrameLayer(){
        currentLayer= LayoutInflater.from(PlayScreenActivity.this).inflate( R.layout.activity_frame, null);

        findFrameViews();

        middleLayout.addView(currentLayer);
    }

    private void findFrameViews(){

        imageCollageView = currentLayer.findViewById(R.id.singleImageCollageView1);
        framesView = currentLayer.findViewById(R.id.framesView1);
        ratioLayout = currentLayer.findViewById(R.id.ratioLayout1);

        //Set cake
        int cakeIndex = PrefsHelper.getIntPref(this, "selectedCakeIndex");
        // Reads the same preference as frameIndex, so the first frame matches the cake picked on
        // the selection screen.
        framesView.setFrameOrBackground(CakeData.photoCakeImages[cakeIndex]);
    }

    /**
     * With the Play Store app installed, a market: URI is used; otherwise a web URL. appDetailsPage
     * picks this app's details page, false picks a publisher search.
     */
    private void openPlayStore(boolean appDetailsPage) {
        String url = null;
        try {
            // getPackageInfo throws when the Play Store package is missing; the catch block then
            // builds the web URL.
            getPackageManager().getPackageInfo("com.android.vending", 0);
            if(appDetailsPage)
                url = "market://details?id=" + PlayScreenActivity.class.getPackage().getName();
            else
                url = "market://search?q=pub:";
        } catch (Exception e) {
            if(appDetailsPage)
                url = "https://play.google.com/store/apps/details?id=" + PlayScreenActivity.class.getPackage().getName();
            else
                url = "http://play.google.com/store/search?q=pub:";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
    }

    /**
     * A null or empty stored text shows the hint and an empty string. Any other text replaces the
     * field's content.
     */
    private void refreshOverlayText(){
        String myText = PrefsHelper.getStringPref(getApplicationContext(), "myText");
        TextView text = currentLayer.findViewById(R.id.play_screen_middle_layer_text_view);
        if (myText==null || myText.length() == 0){
            //Set Hint
            text.setHint("Tap To Set Text");
            myText = "";
        }

        text.setText(myText);
    }

    private void changeFrame() {

        // wrap the index around at both ends of the cake list
        if (mode.equals("nameMode")) {
            // With 5 cakes, nextPic from index 4 gives 5, which wraps to 0; previousPic from 0
            // gives -1, which wraps to 4.
            if (frameIndex >= CakeData.nameCakeImages.length) {
                frameIndex = 0;
            } else if (frameIndex < 0) {
                frameIndex = CakeData.nameCakeImages.length - 1;
            }
        }else {
            if (frameIndex >= CakeData.photoCakeImages.length) {
                frameIndex = 0;
            } else if (frameIndex < 0) {
                frameIndex = CakeData.photoCakeImages.length - 1;
            }
        }
        // Saved so that findFrameViews and later screens see the new cake.
        PrefsHelper.putIntPref(getApplicationContext(),"selectedCakeIndex",frameIndex);

        if(mode.equals("nameMode")){

            nameLayerView.setCakeIndex(frameIndex);
        }else{
            framesView.setFrameOrBackground(CakeData.photoCakeImages[frameIndex]);
            // No image is set until a gallery or camera pick succeeds. Until then only the frame
            // changes.
            if(imageCollageView.getImage()!=null){
                imageCollageView.getImage().moveCenter(CakeData.textPositions[frameIndex],
                        imageCollageView.getWidth(), imageCollageView.getHeight());
                imageCollageView.postInvalidate();
            }
        }
    }

    public void check_saveButton (View view) {
        View selectedView;

        if(mode.equals("nameMode")){
            //need to hide control view
           nameLayerView.hideControls();

            nameLayerView.setDrawingCacheEnabled(true);
            nameLayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The copy is made while the cache is enabled, because disabling caching below
            // discards the cache bitmap.
            savedBitmap = Bitmap.createBitmap(nameLayerView.getDrawingCache());

            selectedView=nameLayerView;
        }else {
            ratioLayout.setDrawingCacheEnabled(true);
            savedBitmap = Bitmap.createBitmap(ratioLayout.getDrawingCache());

            selectedView=ratioLayout;
        }

        // Drawing cache is turned off again whichever layer was captured.
        selectedView.setDrawingCacheEnabled(false);

            DensityUtil.saveImage("Name_On_Cake",
                    "img" + System.currentTimeMillis() + ".jpg", savedBitmap, this,new UriListener() {
                @Override
                public void onUriReceived(Uri uri) {



                    // Toast and finish are posted to the UI thread, whatever thread delivers the
                    // URI.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getApplicationContext(), "Image Saved in Gallery", Toast.LENGTH_SHORT).show();

                            // finish also shows the interstitial, if one is loaded.
                            finish();

                        }
                    });

                }
            });
        // Closes the popup right away, while the save goes on asynchronously.
        hideCheckPopup();
    }

    public void check_shareButton (View view) {
        hideCheckPopup();
        View selectedView;
        if(mode.equals("nameMode")){
            //need to hide control view
            nameLayerView.hideControls();

            nameLayerView.setDrawingCacheEnabled(true);
            nameLayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            savedBitmap = Bitmap.createBitmap(nameLayerView.getDrawingCache());

            selectedView=nameLayerView;
        }else {
            ratioLayout.setDrawingCacheEnabled(true);
            savedBitmap = Bitmap.createBitmap(ratioLayout.getDrawingCache());

            selectedView=ratioLayout;
        }

        selectedView.setDrawingCacheEnabled(false);
        DensityUtil.saveImage("Name_On_Cake", "img" + System.currentTimeMillis() + ".jpg", savedBitmap, this,new UriListener() {
            @Override
            public void onUriReceived(Uri uri) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent ();
                        intent.setAction (Intent.ACTION_SEND);
                        // this is the anonymous Runnable here, whose class is in the activity's
                        // package, so the URL carries that package name.
                        String playStoreAppUrl ="https://play.google.com/store/apps/details?id="+this.getClass().getPackage().getName();
                        intent.putExtra (Intent.EXTRA_TEXT, "Created By Name/Photo on Cake "+playStoreAppUrl);
                        // The saved image's URI travels as the stream, with the Play Store link as
                        // the accompanying text.
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType ("image/jpeg");
                        startActivity (Intent.createChooser(intent,"Share To"));
                    }
                });


            }
        });

    }

    @Override
    public void finish() {
        // The name view's bitmap is recycled only in name mode, the only mode that inflates that
        // view.
        if(mode.equals("nameMode")){
            nameLayerView.recycleBitmap();
        }
        // Shown before super.finish so the ad is launched from this activity while it is still
        // active.
        showInterstitialAd();

        super.finish();
    }

    public void showInterstitialAd() {
        // Does nothing when no ad has loaded or the loaded ad has already appeared.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /*
     * Android Lifecycle Override Methods
     * */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder confirm=new AlertDialog.Builder(this);
        confirm.setTitle("Confirm Action");
        confirm.setMessage("Are you sure to EXIT WITHOUT SAVING ?");

        confirm.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish runs first, so leaving also triggers the interstitial.
                finish();
                dialog.dismiss();
            }
        });
        confirm.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog confirmDialog=confirm.create();
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result in name mode, including a cancelled one, so changes made in
        // TextEditActivity reach the view.
        if(mode.equals("nameMode")){

            nameLayerView.reloadPreferences();
        }


        // Image loading happens only for RESULT_OK. A cancelled gallery or camera request leaves
        // the current photo as it is.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 547832://to select image form gallery
                    //data.getData return the content URI for the selected Image
                    Uri selectedImage=data.getData();

                    //Get the column name from MediaStore.Images.Media.DATA
                    String[] filepathColumn={MediaStore.Images.Media.DATA};

                    // Get the Cursor of the selected image

                    Cursor cursor=getContentResolver().query(selectedImage,filepathColumn,null,null,null);

                    // Reads the DATA column of the first row as the file path. No cursor, no row
                    // or no such column leaves it null, and loadSelectedImage then only toasts.
                    String filepath=null;
                    if(cursor!=null){
                        int columnIndex=cursor.getColumnIndex(filepathColumn[0]);
                        if(cursor.moveToFirst() && columnIndex>=0)
                            filepath=cursor.getString(columnIndex);
                        cursor.close();
                    }

                    //Set the Selected Image to ImageView
                    loadSelectedImage(filepath);
                    break;
                case 15786:
                    // photoFile is set only by launchCamera. When it is null, nothing is loaded.
                    if(photoFile==null)return;
                    loadSelectedImage(photoFile.getAbsolutePath());
                    break;

            }
        }
    }

    /*
     * Layout Clicks method
     * */

    public void openSideMenu (View view) {
    }

    public void sideNameOnClick(View view) {
    }

    public void sidePhotoOnClick(View view) {
    }

    public void sideCreateOwnClick(View view) {
    }

    /**
     * false opens the publisher search rather than this app's page.
     */
    public void sideMoreAppClick(View view) {
        openPlayStore(false);
    }

    public void sideRateUsClick (View view) {
        openPlayStore(true);
    }

    public void sideShareAppClick (View view) {
        shareApp();
    }

    public void openHelpPage(View view) {
        Toast.makeText(getApplicationContext(), "Open Help", Toast.LENGTH_SHORT).show();
    }

    public void shareApp() {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this cool Name/Photo on Cake app at: https://play.google.com/store/apps/details?id=" + this.getClass().getPackage().getName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

    }

    public void openCamera (View view) {
        launchCamera();
    }

    public void openGallery (View view) {
        pickFromGallery();
    }

    public void rotateClockWise (View view) {
        // Only the name layer rotates. The toast appears in both modes.
        if(mode.equals("nameMode")){
            nameLayerView.rotateRight();
        }
        Toast.makeText(getApplicationContext(), "Rotate Clock Wise", Toast.LENGTH_SHORT).show();
    }

    public void rotateAntiClockWise (View view) {

        if(mode.equals("nameMode")){
            nameLayerView.rotateLeft();
        }

        Toast.makeText(getApplicationContext(), "Rotate Anti Clock Wise", Toast.LENGTH_SHORT).show();
    }

    public void nextPic (View view) {
        // The index may step one past either end here; changeFrame wraps it back.
        frameIndex++;
        changeFrame();
    }

    public void previousPic (View view) {
        frameIndex--;
        changeFrame();
    }

    public void savePic (View view) {

        // The tapped view becomes checkImage, and the save and share rows come from the popup's
        // first child. The popup methods depend on these fields.
        checkImage = (ImageView) view;
        saveLayout = checkOptionsLayout.getChildAt(0).findViewById(R.id.play_screen_popup_save_layout);
        shareLayout = checkOptionsLayout.getChildAt(0).findViewById(R.id.play_screen_popup_share_layout);

        // This acts as a toggle. If the popup is visible, hide starts closing it and show is
        // skipped, since the popup stays VISIBLE until the animation ends. If it is GONE, hide
        // does nothing and show opens it.
        hideCheckPopup();
        showCheckPopup();

        // A tap anywhere on the main layout closes the popup.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCheckPopup();
            }
        });


    }
}
