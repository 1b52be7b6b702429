/*
 * Runs the birthday-frame editing screen: it stacks a frame-overlay canvas, a collage layer and a
 * sticker and text canvas inside editingLayout, lets the user fill the collage with gallery or
 * camera images, and saves or shares a bitmap of the whole stack. Image picks go through
 * startActivityForResult: the pick popup or a toolbar button launches the gallery or camera with a
 * request code, and onActivityResult routes the result by that code and by the awaiting flags,
 * often through CropActivity, into a slot or the manual collage's main image. collageType, read
 * once in onCreate, chooses between a single CollageLayoutView and a predefined group of
 * SingleImageCollageView slots, and most methods branch on it. Toolbar touch listeners switch
 * panels and feed the slider's corner and gap values to the current collage, while interstitial
 * and banner ads load in the background and the interstitial is shown, if loaded, when the screen
 * is left.
 */
package com.renlazo.nameonthecake.birthdayframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.collage.FiveImageCollageView;
import app.collage.FourImageCollageView;
import app.collage.ShapeImageView;
import app.collage.SixImageCollageView;
import app.collage.StickerCanvasView;
import app.collage.ThreeImageCollageView;
import app.collage.TwoImageCollageView;

import com.renlazo.nameonthecake.AdRequestFactory;
import com.renlazo.nameonthecake.HomeScreenActivity;
import com.renlazo.nameonthecake.R;
import com.renlazo.nameonthecake.birthdayframe.photocollage.CropActivity;
import com.renlazo.nameonthecake.birthdayframe.photocollage.HelpActivity;
import com.renlazo.nameonthecake.birthdayframe.photocollage.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.nameonthecake.birthdayframe.photocollage.views.DialogSelectColorView;
import com.renlazo.nameonthecake.birthdayframe.photocollage.views.MyCustomTextView;
import com.renlazo.nameonthecake.filterfocusname.views.NameArtPopUpSliderView;
import com.renlazo.nameonthecake.views.SingleImageCollageView;
import com.google.android.gms.ads.AdView;

import items.FramesPagerAdapter;
import item.TextItem;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import k2.c_2;
import k2.k_2;
import k2.l_2;

import layouts.FiveImageCollageLayout;
import layouts.FourImageCollageLayout;
import layouts.SixImageCollageLayout;
import layouts.ThreeImageCollageLayout;
import layouts.TwoImageCollageLayout;

import listeners.OnFrameSelectListener;
import listeners.OnPositionChangeListener;
import listeners.OnTextEditListener;

import manual.CollageLayoutView;

import app.torverio.DensityUtil;
import app.torverio.DragListener;
import app.torverio.UriListener;

import utils.Constants;
import utils.Prefs;

import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialAd;
import ads.request.AdRequestSource;

/**
 * State lives in fields shared by many anonymous listeners; listener code touches views directly,
 * while the timer task and the save callback reach the UI thread through runOnUiThread first.
 */
public class BirthdayFrameEditActivity extends Activity{

    /**
     * The one image-pick popup on screen; showImagePickPopup dismisses the old one before it
     * creates a new one.
     */
    private PopupWindow popupWindow;
    private LinearLayout selectFrameMainView,framesListLayout, selectFramesNumberLayout;
    private LinearLayout extraToolsLayout;
    private LinearLayout toolsLayout;
    private LinearLayout selectCollageButtonLayout;
    private LinearLayout collageToolsLayout;
    private LinearLayout stylesToolsLayout;
    private LinearLayout stylesToolsItemsLayout;
    private ImageView collageButton, framesButton, editorButton, flipButton;
    private ImageView stickerButton;
    /**
     * Container whose children form the stacked layers (frame overlay, collage, stickers), and
     * whose drawing cache becomes the saved or shared image.
     */
    private RelativeLayout editingLayout;
    private View collageView;
    /**
     * Set from the "collageType" intent extra and compared with "mannualCollage" and
     * "predefinedCollage", spelled as written; equals is called on it, so it must not be null once
     * onCreate has read it.
     */
    private String collageType;
    /**
     * Bottom layer of the stack; its hasBackground result decides whether the collage layer is
     * painted white or left transparent.
     */
    private StickerCanvasView frameOverlayCanvas;
    /**
     * Top layer holding stickers and text items; frame backgrounds from the frame picker and from
     * initCollageImages are also loaded into this canvas.
     */
    private StickerCanvasView stickerCanvas;
    private FramesPagerAdapter framesAdapter;
    private LinearLayout allFramesSelectLayout;
    private LinearLayout twoFramesSelectLayout;
    private LinearLayout threeFramesSelectLayout;
    private LinearLayout fourFramesSelectLayout;
    private LinearLayout fiveFramesSelectLayout;
    private LinearLayout sixFramesSelectLayout;
    private ImageView textButton;
    /**
     * When set, the next OK result loads the picked image as the sticker canvas background with no
     * crop step; both pick popup buttons clear it.
     */
    private boolean awaitingGalleryForSingleImage;
    /**
     * Font and color indexes last chosen in the text dialog; they live on the activity, so they
     * persist between dialogs and are copied onto each text item.
     */
    private int fontIndex;
    private int colorIndex;
    /**
     * Passed as the second argument of the predefined layout constructors; onCreate passes it
     * before anything assigns it, so the first build gets 0.
     */
    private int collageImageCount;
    /**
     * Which value the shared slider edits; the corner and gap buttons each set one of these to
     * true and the others to false.
     */
    private boolean isGapMode;
    private boolean isCornerMode;
    private boolean isOtherMode;
    /**
     * Last slider values for the gap and the corner radius; each is reused as the slider's thumb
     * position when its tool is opened again.
     */
    private float gapSize;
    private float cornerRadius;
    private ImageView roundedCornersButton;
    private ThreeLayoutViewGroup aspectRatioView;
    private ImageView gapButton;

    /**
     * Number of SingleImageCollageView slots addImageSlots creates; buildCollage sets it from its
     * type argument before slots are added.
     */
    private int slotCount;
    /**
     * The current predefined layout holding the slots; the manual collage never assigns it and
     * uses collageView instead.
     */
    private ViewGroup predefinedCollageGroup;

    /**
     * Paths of picked images in the order they were picked, not indexed by slot; addImageSlots
     * refills slot i from entry i.
     */
    private Vector<String> imagePaths = new Vector<>();

    private ImageView sliderOkButton;
    private ImageView stylesOkButton;
    private NameArtPopUpSliderView sliderView;

    private Button aspectRatioFreeFormButton;
    private Button  aspectRatio1x1Button,aspectRatio4x3Button,aspectRatio3x4Button,aspectRatio16x9Button,aspectRatio9x16Button;

    private LinearLayout aspectRatiosLayout;



    /**
     * Null until an ad loads, after a load fails, and after the content callback's e() runs; every
     * show() call checks it first.
     */
    private InterstitialAd interstitialAd;


    private ViewPager framePager;




    /**
     * When set, the next OK result is sent to CropActivity under code 100 rather than straight to
     * a slot, and a non-OK result may repaint the collage background white.
     */
    private boolean awaitingGalleryForSlot;
    /**
     * Set by launchCamera; tells the result handlers to read the image from cameraFile instead of
     * the returned intent, and cleared at the end of every onActivityResult.
     */
    private boolean awaitingCameraCapture;
    /**
     * File the camera app is asked to write to; its path is later handed to the crop screen, a
     * slot or a multi-image collage.
     */
    private File cameraFile;

    /**
     * Rebuilds the stack for a predefined collage: old slot images are cleared, the layout is
     * emptied, and the frame overlay, the new group and the sticker canvas are added in that
     * order, so stickers draw on top and the frame overlay at the bottom. Only a type from 2 to 6
     * creates a new group. Both canvases must exist before this runs, which onCreate arranges.
     */
    private void buildCollage(int type, int count) {
        resetCollageViews();
        editingLayout.removeAllViews();
        editingLayout.addView(frameOverlayCanvas);
        // type doubles as the slot count, so a type-4 layout receives four SingleImageCollageView
        // slots from addImageSlots.
        this.slotCount = type;
        this.collageImageCount = count;
        if (type == 2) {
            predefinedCollageGroup = new TwoImageCollageLayout(this, count);
            addImageSlots(predefinedCollageGroup);
            editingLayout.addView(predefinedCollageGroup);
        } else if(type == 3){
            predefinedCollageGroup = new ThreeImageCollageLayout(this, count);
            addImageSlots(predefinedCollageGroup);
            editingLayout.addView(predefinedCollageGroup);
        } else if(type == 4){
            predefinedCollageGroup = new FourImageCollageLayout(this, count);
            addImageSlots(predefinedCollageGroup);
            editingLayout.addView(predefinedCollageGroup);
        } else if(type == 5){
            predefinedCollageGroup = new FiveImageCollageLayout(this, count);
            addImageSlots(predefinedCollageGroup);
            editingLayout.addView(predefinedCollageGroup);
        } else if(type == 6){
            predefinedCollageGroup = new SixImageCollageLayout(this, count);
            addImageSlots(predefinedCollageGroup);
            editingLayout.addView(predefinedCollageGroup);
        }
        editingLayout.addView(stickerCanvas);
        ViewGroup viewGroup = predefinedCollageGroup;
        // White fills the gaps when there is no frame background; with one, transparency lets the
        // bottom layer show through.
        viewGroup.setBackgroundColor(frameOverlayCanvas.hasBackground() ? Color.TRANSPARENT : Color.WHITE);
    }

    /**
     * Adds slotCount slots to parent and refills them from imagePaths: with two stored paths and
     * three slots, slots 0 and 1 get the paths and slot 2 stays empty. Each slot's listener
     * captures its own index, so a drag on slot 2 opens the popup with request code 2, which
     * onActivityResult later uses as the child index passed to setSlotImage.
     */
    private void addImageSlots(ViewGroup parent) {
        for (int temp = 0; temp < slotCount; temp++) {
            final SingleImageCollageView slot = new SingleImageCollageView(this, null);
            parent.addView(slot);
            if (imagePaths.size() > 0) {
                if (temp < imagePaths.size() && imagePaths.get(temp) != null) {
                    slot.setImagePath(imagePaths.get(temp));
                }
            }
            // A per-iteration copy, because the anonymous listener needs a final value while temp
            // keeps changing.
            final int index = temp;
            slot.setOnImagePickListener(new DragListener() {
                @Override
                public void onMove(float x, float y) {
                    showImagePickPopup(predefinedCollageGroup, x, y, index);
                }

                @Override
                public void onEnd() {
                    selectedSlot = index;
                }
            });
        }
        // Layout is requested once all slots are in place, so the group measures them together.
        predefinedCollageGroup.requestLayout();
        editingLayout.invalidate();
    }

    /**
     * Passes the code straight to the aspect-ratio view; the buttons wired in setupToolListeners
     * use 0 for free form and 1 to 5 for 1:1, 4:3, 3:4, 16:9 and 9:16.
     */
    private void applyAspectRatio(int ratio) {
        aspectRatioView.setAspectRatio(ratio);
    }

    /**
     * The view update goes through runOnUiThread, which runs it at once when called on the UI
     * thread, as initCollageImages and the frame picker do.
     */
    private void updateFrameSize(final int type, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aspectRatioView.setFrameSize(type, width, height);
            }
        });
    }

    /**
     * fontPath is relative to the app's assets; a new Typeface is built on every call, and
     * createFromAsset throws if the asset cannot be loaded.
     */
    private Typeface loadTypeface(String fontPath){
        return Typeface.createFromAsset(getAssets(), fontPath);
    }

    /**
     * Set to a slot's index when that slot's drag listener reports onEnd; -1 until then.
     */
    private int selectedSlot = -1;

    private Vector<int[]> cropSizes = new Vector<>();
    private Vector<int[]> cropOffsets = new Vector<>();

    /**
     * Index of the chosen frame, used in both Constants.FRAME_RESOURCES and
     * Constants.FRAME_LOCATIONS, so the two arrays must line up by index.
     */
    private int currentFrameIndex = 0;

    //binding views
    private void  bindViews() {
        // Must run after setContentView and before setupToolListeners, which dereferences these
        // fields.
        selectFrameMainView = (LinearLayout)  findViewById(R.id.selectFrameMainView);
        framesListLayout = (LinearLayout) findViewById(R.id.framesListLL);
        selectFramesNumberLayout = (LinearLayout) findViewById(R.id.selectFramesNumberLayout);
        toolsLayout = (LinearLayout) findViewById(R.id.toolsParentLayout);
        editingLayout = (RelativeLayout) findViewById(R.id.editingLayout);
        extraToolsLayout = (LinearLayout) findViewById(R.id.extraToolsParentlayout);
        collageToolsLayout = (LinearLayout) findViewById(R.id.collageToolsLayout);
        stylesToolsLayout = (LinearLayout) findViewById(R.id.stylesToolsLayout);
        stylesToolsItemsLayout = (LinearLayout) findViewById(R.id.stylesToolsItemsLayout);
        selectCollageButtonLayout = (LinearLayout) findViewById(R.id.selectCollageButtonLayout);
        collageButton = (ImageView) findViewById(R.id.collageButton);
        framesButton = (ImageView) findViewById(R.id.framesButton);
        flipButton = (ImageView) findViewById(R.id.flipButton);
        editorButton = (ImageView) findViewById(R.id.editorButton);
        stickerButton = (ImageView) findViewById(R.id.stickerButton);
        textButton = (ImageView) findViewById(R.id.textButton);
        roundedCornersButton = (ImageView) findViewById(R.id.roundedCornersButton);
        gapButton = (ImageView) findViewById(R.id.gapButton);
        sliderOkButton = (ImageView) findViewById(R.id.sliderOkButton);
        stylesOkButton = (ImageView) findViewById(R.id.stylesToolsItemsOkImageView);
        allFramesSelectLayout = (LinearLayout) findViewById(R.id.allFramesSelectLayout);
        twoFramesSelectLayout = (LinearLayout) findViewById(R.id.twoFramesSelectLayout);
        threeFramesSelectLayout = (LinearLayout) findViewById(R.id.threeFramesSelectLayout);
        fourFramesSelectLayout = (LinearLayout) findViewById(R.id.fourFramesSelectLayout);
        fiveFramesSelectLayout = (LinearLayout) findViewById(R.id.fiveFramesSelectLayout);
        sixFramesSelectLayout = (LinearLayout) findViewById(R.id.sixFramesSelectLayout);
        sliderView = (NameArtPopUpSliderView) findViewById(R.id.stylesToolsSliderView);
        this.framePager = (ViewPager) findViewById(R.id.view_pager);
        this.styleIcon = (ImageView) findViewById(R.id.stylesToolsItemsIconImageView);
        aspectRatioFreeFormButton = (Button) findViewById(R.id.aspectRatioFreeFormLayout);
        aspectRatio1x1Button = (Button) findViewById(R.id.aspectRatio1x1Layout);
        aspectRatio4x3Button = (Button) findViewById(R.id.aspectRatio4x3Layout);
        aspectRatio3x4Button = (Button) findViewById(R.id.aspectRatio3x4Layout);
        aspectRatio16x9Button = (Button) findViewById(R.id.aspectRatio16x9Layout);
        aspectRatio9x16Button = (Button) findViewById(R.id.aspectRatio9x16Layout);
        aspectRatiosLayout = (LinearLayout) findViewById(R.id.aspectRatiosLayout);
        aspectRatioView = (ThreeLayoutViewGroup) findViewById(R.id.threeLayoutViewGroup1);
    }


    /**
     * A predefined collage counts as complete only when every SingleImageCollageView has an image. A group
     * with one child or none is not checked. If collageView is one of the multi-image views, its
     * own isComplete result replaces this check.
     */
    private boolean isCollageComplete() {
        // Only the two known collageType values can return true; any other value returns false
        // without a toast.
        if (this.collageType.equals("predefinedCollage")) {
            boolean complete = true;
            if (this.predefinedCollageGroup.getChildCount() > 1) {
                for (int i = 0; i < this.predefinedCollageGroup.getChildCount(); i++) {
                    if (((SingleImageCollageView) this.predefinedCollageGroup.getChildAt(i)).getImage() == null) {
                        complete = false;
                    }
                }
            }
            View v = this.collageView;
            if (v != null) {
                if ((v instanceof SixImageCollageView)) {
                    complete = ((SixImageCollageView) this.collageView).isComplete();
                } else if ((v instanceof TwoImageCollageView)) {
                    complete = ((TwoImageCollageView) this.collageView).isComplete();
                } else if ((v instanceof ThreeImageCollageView)) {
                    complete = ((ThreeImageCollageView) this.collageView).isComplete();
                } else if ((v instanceof FourImageCollageView)) {
                    complete = ((FourImageCollageView) this.collageView).isComplete();
                } else if ((v instanceof FiveImageCollageView)) {
                    complete = ((FiveImageCollageView) this.collageView).isComplete();
                }
            }
            if (complete) {
                return true;
            }
            // The toast is reached only on the predefined path, so a failed manual check returns
            // false silently.
            Toast.makeText(this, R.string.collage_not_complete, Toast.LENGTH_SHORT).show();
        } else {
            if ((this.collageType.equals("mannualCollage")) && this.collageView != null) {
                return true;
            }
        }
        return false;
    }

    private void loadInterstitialAd(){
        // The load is asynchronous and its result arrives in the callback, so interstitialAd may
        // still be null when the user leaves the screen.
        AdRequestSource adRequest = AdRequestFactory.createRequest(this);
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        InterstitialAd.load(
                this,
                adUnitId,
                adRequest, new AdLoadCallback(){
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        // The interstitial ad was loaded, keep it to show later.
                        interstitialAd = interstitial;
                        // The overridden e() clears the stored ad so the same instance is not
                        // passed to show() again; b() and c() only log.
                        k_2 fullScreenContentCallback = new k_2(){
                            @Override
                            public void e() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void b() {
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void c(k2.a_2 adError) {
                                super.c(adError);
                                Log.d("TAG", "The ad failed to show.");
                            }
                        };
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                    // A failed load leaves the field null, so leaving the screen simply skips the
                    // interstitial.
                    @Override
                    public void onAdFailedToLoad(l_2 loadAdError) {
                        // Called when the ad failed to load.
                        interstitialAd = null;
                    }
                });
    }
    private void loadBannerAd(){
        // The overridden l() below makes the banner visible and requests a layout, so its space is
        // measured again once it appears.
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new c_2(){
            @Override
            public void l() {
                super.l();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adView.b(AdRequestFactory.createRequest(this));

    }

    private void openStore(boolean appPage) {
        Intent marketIntent;
        String url;
        // getPackageInfo throws when the Play Store package is not installed, which switches to
        // the https web address in the catch branch; appPage chooses between this app's own
        // listing, keyed by the package name of HomeScreenActivity's package, and a publisher
        // search.
        try {
            getPackageManager().getPackageInfo("com.android.vending", 0);
            if (appPage) {
                url = "market://details?id=" + HomeScreenActivity.class.getPackage().getName();
            } else {
                url = "market://search?q=pub:Sample+Studio";
            }
        } catch (Exception e) {
            if (appPage) {
                url = "https://play.google.com/store/apps/details?id=" + HomeScreenActivity.class.getPackage().getName();
            } else {
                url = "http://play.google.com/store/search?q=pub:Sample+Studio";
            }
        }
        marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // The flags start the store activity in a new task and as a separate document rather than
        // on top of this activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(marketIntent);
    }

    private void resetCollageViews() {
        // Clears images from the current predefined group before it is replaced:
        // SingleImageCollageView children are cleared, multi-image children are reset, and other
        // children are left alone. Before the first build the group is null and nothing happens.
        if (predefinedCollageGroup != null) {
            for (int temp = 0; temp < predefinedCollageGroup.getChildCount(); temp++) {
                if (predefinedCollageGroup.getChildAt(temp) instanceof SingleImageCollageView) {
                    ((SingleImageCollageView) predefinedCollageGroup.getChildAt(temp)).clearImage();
                } else if (predefinedCollageGroup.getChildAt(temp) instanceof SixImageCollageView) {
                    ((SixImageCollageView) predefinedCollageGroup.getChildAt(temp)).reset();
                } else if (predefinedCollageGroup.getChildAt(temp) instanceof TwoImageCollageView) {
                    ((TwoImageCollageView) predefinedCollageGroup.getChildAt(temp)).reset();
                } else if(predefinedCollageGroup.getChildAt(temp) instanceof ThreeImageCollageView) {
                    ((ThreeImageCollageView) predefinedCollageGroup.getChildAt(temp)).reset();
                } else if(predefinedCollageGroup.getChildAt(temp) instanceof FourImageCollageView) {
                    ((FourImageCollageView) predefinedCollageGroup.getChildAt(temp)).reset();
                } else if(predefinedCollageGroup.getChildAt(temp) instanceof FiveImageCollageView) {
                    ((FiveImageCollageView) predefinedCollageGroup.getChildAt(temp)).reset();
                }
            }
        }
    }

    private void exportCollage(final boolean share) {
        MotionEvent event;
        // A synthetic ACTION_DOWN at (0,0), taken from the MotionEvent pool and recycled once both
        // layers have received it, is sent to the collage layer and the sticker canvas, then a
        // redraw is posted; onItemSelected in onCreate sends the same event.
        if (this.collageType.equals("mannualCollage")) {
            event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, 0.0f, 0.0f, 5363534);
            this.collageView.dispatchTouchEvent(event);
            this.stickerCanvas.dispatchTouchEvent(event);
            event.recycle();
            this.editingLayout.postInvalidate();
        } else {
            if (this.collageType.equals("predefinedCollage")) {
                event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, 0.0f, 0.0f, 5363534);
                this.predefinedCollageGroup.dispatchTouchEvent(event);
                this.stickerCanvas.dispatchTouchEvent(event);
                event.recycle();
                this.editingLayout.postInvalidate();
            }
        }
        // Nothing is captured when the check fails; for a predefined collage the user sees a toast
        // instead.
        if (isCollageComplete()) {
            // The progress dialog is cancelable, so the user can close it while the capture and
            // save are still running.
            final ProgressDialog progressDialog = new ProgressDialog(this, 0);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getResources().getString(R.string.saving_collage));
            progressDialog.show();
            // The capture is posted 300 ms later on the UI thread, behind the redraw posted above,
            // and reads the whole stack of layers at once.
            editingLayout.postDelayed(new Runnable() {
                public void run() {
                    editingLayout.setDrawingCacheEnabled(true);
                    // The cache bitmap is copied because turning the cache off on the next line
                    // releases it.
                    Bitmap bitmap = Bitmap.createBitmap(editingLayout.getDrawingCache());
                    editingLayout.setDrawingCacheEnabled(false);
                    // Sharing always writes the same file name, so each share overwrites the
                    // previous shared image. Saving adds DensityUtil.getTimestamp() so that saved
                    // files accumulate.
                    DensityUtil.saveImage("Name_On_Cake", share ? "MyBirthdayFrame_last_shared.jpg" : "MyBirthdayFrame" + DensityUtil.getTimestamp() + ".jpg", bitmap, getApplicationContext(), new UriListener() {
                        @Override
                        public void onUriReceived(final Uri imageUri) {

                            // runOnUiThread runs the block at once on the UI thread and posts it
                            // otherwise, so the dialog and intent code works whichever thread
                            // saveImage calls back on.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Sharing skips the save dialog: the chooser opens at once and
                                    // the progress dialog is closed.
                                    if (share) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction("android.intent.action.SEND");
                                        shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
                                        shareIntent.putExtra("android.intent.extra.TEXT", Constants.SHARE_TEXT);
                                        shareIntent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
                                        progressDialog.dismiss();
                                        return;
                                    }
                                    // After a save, a dialog that cannot be cancelled offers
                                    // share, rate, more apps and later; rate and more apps leave
                                    // it open, share dismisses it, and later also finishes the
                                    // activity.
                                    final Dialog dialog = new Dialog(BirthdayFrameEditActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setContentView(R.layout.save_dialog);
                                    ((ImageButton) dialog.findViewById(R.id.imageButtonShareCollage)).setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction("android.intent.action.SEND");
                                            shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
                                            shareIntent.putExtra("android.intent.extra.TEXT", Constants.SHARE_TEXT);
                                            shareIntent.setType("image/jpeg");
                                            dialog.dismiss();
                                            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
                                        }
                                    });
                                    ((ImageButton) dialog.findViewById(R.id.imageButtonRateApp)).setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            openStore(true);
                                        }
                                    });
                                    ((ImageButton) dialog.findViewById(R.id.imageButtonMoreApps)).setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            openStore(false);
                                        }
                                    });
                                    ((ImageButton) dialog.findViewById(R.id.imageButtonLater)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The interstitial, if one has loaded, is shown before
                                            // finish() closes this screen.
                                            if (interstitialAd != null) {
                                                interstitialAd.show(BirthdayFrameEditActivity.this);
                                            }
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    progressDialog.dismiss();
                                    dialog.show();
                                }
                            });
                        }
                    });
                }
            }, 300);
        }

    }

    /**
     * slotIndex must be a child index of predefinedCollageGroup, and that child must be an
     * SingleImageCollageView. Otherwise the cast fails.
     */
    private void setSlotImage(int slotIndex, String imagePath) {
        ((SingleImageCollageView) this.predefinedCollageGroup.getChildAt(slotIndex)).setImagePath(imagePath);
    }




    /**
     * Icon in the slider panel showing which style, corners or gap, the slider is editing.
     */
    private ImageView styleIcon;

    private void setupToolListeners() {

        // These listeners return true for every touch, so the views never see a click and each
        // action runs on ACTION_UP; the editor button's listener only consumes touches and does
        // nothing else.
        this.editorButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        this.flipButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The flip runs only on ACTION_UP, but the return below is outside the if, so
                // every touch is consumed. Only the manual collage has a CollageLayoutView to flip.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && collageView instanceof CollageLayoutView)
                    ((CollageLayoutView) collageView).flip();

                    return true;
            }
        });

        this.framesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The frame picker is shown on every tap, but its thumbnails are built only the
                // first time, while the list is still empty.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    selectFrameMainView.setVisibility(View.VISIBLE);
                    if (framesListLayout.getChildCount() == 0) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                        // Rows take frames two at a time, so the list needs an even count: with 6
                        // frames the rows hold indexes 0-1, 2-3 and 4-5.
                        int[] frames = Constants.FRAME_RESOURCES;
                        // two frame thumbnails per row
                        for (int i = 0; i < frames.length; i += 2) {
                            LinearLayout row = new LinearLayout(BirthdayFrameEditActivity.this);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            row.setWeightSum(2.0f);
                            // 5 dp of padding, converted to pixels for this screen's density.
                            int padding = (int) DensityUtil.dpToPx(5.0f, BirthdayFrameEditActivity.this);

                            ShapeImageView leftThumb = new ShapeImageView(BirthdayFrameEditActivity.this);
                            leftThumb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                            // Each thumbnail is decoded at half the screen width square, about the
                            // size of one weight-1 cell in a row whose weight sum is 2.
                            leftThumb.loadImageAsync(frames[i], metrics.widthPixels / 2, metrics.widthPixels / 2);
                            leftThumb.setPadding(padding, padding, padding, padding);
                            final int leftFrame = frames[i];
                            final int leftIndex = i;
                            leftThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Picking a frame loads its resource into the sticker canvas
                                    // background, sizes the frame view from the returned width and
                                    // height, hides the picker and moves the manual collage's main
                                    // image to that frame's entry in FRAME_LOCATIONS.
                                    int[] size = stickerCanvas.loadBackground(null, leftFrame, false);
                                    updateFrameSize(6, size[0], size[1]);
                                    selectFrameMainView.setVisibility(View.GONE);
                                    currentFrameIndex = leftIndex;
                                    if (collageView instanceof CollageLayoutView)
                                        ((CollageLayoutView) collageView).setMainImageLocation(Constants.FRAME_LOCATIONS[currentFrameIndex]);
                                }
                            });
                            row.addView(leftThumb);

                            ShapeImageView rightThumb = new ShapeImageView(BirthdayFrameEditActivity.this);
                            rightThumb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                            // The right cell holds the next frame, and its click handler does what
                            // the left one does, with index i + 1.
                            final int rightIndex = i + 1;
                            rightThumb.loadImageAsync(frames[rightIndex], metrics.widthPixels / 2, metrics.widthPixels / 2);
                            rightThumb.setPadding(padding, padding, padding, padding);
                            final int rightFrame = frames[rightIndex];
                            rightThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int[] size = stickerCanvas.loadBackground(null, rightFrame, false);
                                    updateFrameSize(6, size[0], size[1]);
                                    selectFrameMainView.setVisibility(View.GONE);
                                    currentFrameIndex = rightIndex;
                                    if (collageView instanceof CollageLayoutView)
                                        ((CollageLayoutView) collageView).setMainImageLocation(Constants.FRAME_LOCATIONS[currentFrameIndex]);
                                }
                            });
                            row.addView(rightThumb);
                            framesListLayout.addView(row);
                        }
                    }
                }
                return true;
            }
        });

        this.stickerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opens the extra tools panel and hides the others; a new adapter over the frame
                // overlays is set on each tap, and a chosen page adds that overlay to the sticker
                // canvas as a sticker.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    selectFramesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    framesAdapter = new FramesPagerAdapter(BirthdayFrameEditActivity.this, null, Constants.FRAME_OVERLAYS, null, false);
                    framesAdapter.setOnFrameSelectListener(new OnFrameSelectListener() {
                        @Override
                        public void onFrameSelected(int position) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            stickerCanvas.addSticker(Constants.FRAME_OVERLAYS[position]);
                        }
                    });
                    framePager.setAdapter(framesAdapter);
                }
                return true;
            }
        });

        this.textButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // Passing null opens the text dialog for a new item rather than an edit.
                    showTextDialog(null);
                }
                return true;
            }
        });

        this.roundedCornersButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Corner mode excludes the others; the slider is moved to the stored radius so
                    // it shows the value now applied.
                    isCornerMode = true;
                    isGapMode = false;
                    isOtherMode = false;
                    stylesToolsLayout.setVisibility(View.INVISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    styleIcon.setImageResource(R.drawable.hs_btn_round_corner);
                    sliderView.setThumb(cornerRadius);
                }
                return true;
            }
        });

        this.gapButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    isCornerMode = false;
                    isGapMode = true;
                    isOtherMode = false;
                    stylesToolsLayout.setVisibility(View.INVISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    styleIcon.setImageResource(R.drawable.hs_btn_gap);
                    // Same panel as the corner tool, with the gap icon and the stored gap as the
                    // thumb position.
                    sliderView.setThumb(gapSize);
                }
                return true;
            }
        });

        // When neither mode flag is set, as before either tool has been opened, a slider change is
        // ignored.
        this.sliderView.setOnPositionChangeListener(new OnPositionChangeListener() {
            @Override
            public void onPositionChanged(float value) {
                // Slider values are saved before they are applied, whether or not a target view
                // exists. In a predefined collage only SingleImageCollageViews receive the radius, but the
                // gap also goes to the multi-image collage views.
                if (isCornerMode) {
                    cornerRadius = value;
                    if (collageType.equals("mannualCollage")) {
                        if (collageView instanceof CollageLayoutView) {
                            ((CollageLayoutView) collageView).setCornersRadius(value);
                        }
                    } else {
                        for (int i = 0; i < predefinedCollageGroup.getChildCount(); i++) {
                            if (predefinedCollageGroup.getChildAt(i) instanceof SingleImageCollageView) {
                                ((SingleImageCollageView) predefinedCollageGroup.getChildAt(i)).setCornersRadius(value);
                            }
                        }
                    }
                } else if (isGapMode) {
                    gapSize = value;
                    if (collageType.equals("mannualCollage")) {
                        if (collageView instanceof CollageLayoutView) {
                            ((CollageLayoutView) collageView).setGap(value);
                        }
                    } else {
                        for (int i = 0; i < predefinedCollageGroup.getChildCount(); i++) {
                            if (predefinedCollageGroup.getChildAt(i) instanceof SingleImageCollageView) {
                                ((SingleImageCollageView) predefinedCollageGroup.getChildAt(i)).setGap(value);
                            } else if (predefinedCollageGroup.getChildAt(i) instanceof SixImageCollageView) {
                                ((SixImageCollageView) predefinedCollageGroup.getChildAt(i)).setGap(value);
                            } else if (predefinedCollageGroup.getChildAt(i) instanceof TwoImageCollageView) {
                                ((TwoImageCollageView) predefinedCollageGroup.getChildAt(i)).setGap(value);
                            } else if (predefinedCollageGroup.getChildAt(i) instanceof ThreeImageCollageView) {
                                ((ThreeImageCollageView) predefinedCollageGroup.getChildAt(i)).setGap(value);
                            } else if (predefinedCollageGroup.getChildAt(i) instanceof FourImageCollageView) {
                                ((FourImageCollageView) predefinedCollageGroup.getChildAt(i)).setGap(value);
                            } else if (predefinedCollageGroup.getChildAt(i) instanceof FiveImageCollageView) {
                                ((FiveImageCollageView) predefinedCollageGroup.getChildAt(i)).setGap(value);
                            }
                        }
                    }
                }
            }
        });

        this.stylesOkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Returns from the slider panel to the list of style tools.
                    stylesToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });

        this.sliderOkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Closes the extra tools panel and brings back the main toolbar, as the first
                    // branch of onBackPressed does.
                    extraToolsLayout.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        aspectRatioFreeFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAspectRatio(0);
            }
        });
        aspectRatio1x1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAspectRatio(1);
            }
        });
        aspectRatio4x3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAspectRatio(2);
            }
        });
        aspectRatio3x4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAspectRatio(3);
            }
        });
        aspectRatio16x9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAspectRatio(4);
            }
        });
        aspectRatio9x16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAspectRatio(5);
            }
        });

    }

    /**
     * Marks only the view at index as selected; an index outside the array, such as -1, leaves
     * none selected, which the done button then treats as black.
     */
    private void selectColorView(DialogSelectColorView[] viewsArray , int index){
        for (int i = 0; i < viewsArray.length; i++) {
            if (i == index) {
                viewsArray[i].setSelected(true);
            } else {
                viewsArray[i].setSelected(false);
            }
        }
    }
    /**
     * Same single-selection rule for font views; with none selected the done button leaves the
     * typeface unchanged.
     */
    private void selectFontView(MyCustomTextView[] viewsArray ,int index){
        for (int i = 0; i < viewsArray.length; i++) {
            if (i == index) {
                viewsArray[i].setSelected(true);
            } else {
                viewsArray[i].setSelected(false);
            }
        }

    }

    private void showTextDialog(final TextItem textItemToEdit) {
        // Edits textItemToEdit when one is given and otherwise creates a new item on done; the
        // dialog keeps its own font and color selection, starting at index 0 of each, and hintText
        // previews the text, font and color as they change.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.add_text_dialog_layout, null);
        dialog.setContentView(view);

        // Twenty-one font views, each with its font asset path stored as its tag.
        final MyCustomTextView[] fontViews = new MyCustomTextView[]{(MyCustomTextView) view.findViewById(R.id.fontTypetextView0)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView1)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView2)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView3)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView4)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView5)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView6)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView7)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView8)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView9)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView10)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView11)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView12)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView13)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView14)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView15)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView16)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView17)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView18)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView19)
                ,(MyCustomTextView)  view.findViewById(R.id.fontTypetextView20)
        };
        selectFontView(fontViews , 0);

        // Seven color views; their positions are the color indexes stored on text items.
        final DialogSelectColorView[] colorViews = new DialogSelectColorView[]{
                (DialogSelectColorView) view.findViewById(R.id.dialogSelectColorView1)
                ,(DialogSelectColorView)  view.findViewById(R.id.dialogSelectColorView2)
                ,(DialogSelectColorView)  view.findViewById(R.id.dialogSelectColorView3)
                ,(DialogSelectColorView)  view.findViewById(R.id.dialogSelectColorView4)
                ,(DialogSelectColorView)  view.findViewById(R.id.dialogSelectColorView5)
                ,(DialogSelectColorView)  view.findViewById(R.id.dialogSelectColorView6)
                ,(DialogSelectColorView)  view.findViewById(R.id.dialogSelectColorView7)
        };
        selectColorView(colorViews , 0);

        final MyCustomTextView hintText = (MyCustomTextView) view.findViewById(R.id.hinttextView);
        final EditText text = (EditText) view.findViewById(R.id.addeditText);
        // An edited item's stored indexes must lie within 0 to 6 for colors and 0 to 20 for fonts,
        // since they index these arrays directly.
        if (textItemToEdit != null) {
            hintText.setText(textItemToEdit.getText());
            hintText.setTextColor(colorViews[textItemToEdit.getColorIndex()].getColor());
            selectColorView(colorViews , textItemToEdit.getColorIndex());

            hintText.setFontType((String) fontViews[textItemToEdit.getFontIndex()].getTag());
            selectFontView(fontViews , textItemToEdit.getFontIndex());

            text.setText(textItemToEdit.getText());
            // Places the cursor after the existing text.
            text.setSelection(textItemToEdit.getText().length());
        }
        // Each change to the input is copied into the preview.
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                hintText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        for (int i = 0; i < fontViews.length; i++) {
            // index is copied per loop so each listener selects its own view.
            final int index = i;
            MyCustomTextView tv = fontViews[i];
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintText.setFontType((String) v.getTag());
                    selectFontView(fontViews, index);

                }
            });
        }
        for (int i = 0; i < colorViews.length; i++) {
            final int index = i;
            DialogSelectColorView tv = colorViews[i];
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // tv is the loop's own local, so each listener reads the color of its own
                    // view.
                    hintText.setTextColor(tv.getColor());
                    selectColorView(colorViews, index);
                }
            });
        }
        LinearLayout doneButtonLayout = (LinearLayout) view.findViewById(R.id.doneButtonLayout);
        doneButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                // Black is used only when no color view is selected. If more than one
                // is selected, the last one wins.
                int color = Color.BLACK;
                String fontPath = null;
                // Selected indexes are written into the activity's fontIndex and colorIndex, and
                // those fields, not local values, are copied onto the item below.
                for (int i = 0; i < colorViews.length; i++) {
                    if (colorViews[i].isSelected()) {
                        colorIndex = i;
                        color = colorViews[i].getColor();
                    }

                }
                for (int i = 0; i < fontViews.length; i++) {
                    if (fontViews[i].isSelected()) {
                        fontIndex = i;
                        fontPath = (String)fontViews[i].getTag();
                    }

                }
                // Empty text adds or changes nothing, yet the dialog still closes, so clearing an
                // existing item's text leaves its old text in place.
                if (!TextUtils.isEmpty(text.getText().toString())) {
                    if (textItemToEdit == null) {
                        Log.d("DEBUG", "Adding new Text object");
                        // A new item receives the sticker canvas's current width and height along
                        // with the text.
                        TextItem item = new TextItem(text.getText().toString(),stickerCanvas.getWidth(),stickerCanvas.getHeight(), BirthdayFrameEditActivity.this);
                        if (fontPath != null) {
                            item.setTypeface(loadTypeface(fontPath));
                        }
                        item.setFontIndex(fontIndex);
                        item.setColorIndex(colorIndex);
                        item.setColor(color);
                        stickerCanvas.addText(item);
                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        textItemToEdit.setText(text.getText().toString());
                        if (fontPath != null) {
                            textItemToEdit.setTypeface(loadTypeface(fontPath));
                        }
                        textItemToEdit.setFontIndex(fontIndex);
                        textItemToEdit.setColorIndex(colorIndex);
                        textItemToEdit.setColor(color);
                        // Edits change the existing item in place, so only a redraw is needed.
                        stickerCanvas.invalidate();
                    }
                } else {
                    Log.d("DEBUG", "Empty Text");
                }
                dialog.dismiss();
            }

        });
        ((LinearLayout) view.findViewById(R.id.cancelButtonLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showImagePickPopup(ViewGroup parent, float x, float y, final int slotIndex) {
        // Only one popup exists at a time; the previous one is dismissed before a new one replaces
        // it.
        if(popupWindow!=null)
            popupWindow.dismiss();
        popupWindow = new PopupWindow(this, null,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater factory = LayoutInflater.from(this);
        final View popupView = factory.inflate(
                R.layout.name_art_add_collage_items_popup_layout, parent, false);
        // Measuring UNSPECIFIED gives the popup its natural size before it is shown,
        // which the centering below depends on.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED));
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // The popup is centred horizontally on the touch point, with its top at the touch: a touch
        // at x = 300 in a layout at x = 0 with a 200-pixel popup puts its left edge at 200, since
        // >> 1 halves the width.
        popupWindow.showAtLocation(editingLayout, Gravity.NO_GRAVITY, (int) (x + editingLayout.getX()) - (popupView.getMeasuredWidth() >> 1), (int) (y + editingLayout.getY()));
        ImageView popupGalleryImageButton = (ImageView) popupView
                .findViewById(R.id.popupGalleryButtonimageView);
        popupGalleryImageButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both gallery flags are cleared so onActivityResult routes the result by
                        // slotIndex: 1000 for the manual collage's main image, a child index for a
                        // predefined slot.
                        awaitingGalleryForSingleImage = false;
                        awaitingGalleryForSlot = false;
                        launchGallery(slotIndex);
                        popupWindow.dismiss();
                    }
                });
        ImageView popupCameraImageButton = (ImageView) popupView
                .findViewById(R.id.popupCameraButtonimageView);
        popupCameraImageButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same routing as the gallery button; launchCamera also sets
                        // awaitingCameraCapture.
                        awaitingGalleryForSingleImage = false;
                        awaitingGalleryForSlot = false;
                        launchCamera(slotIndex);
                        popupWindow.dismiss();

                    }
                });
    }

    private void launchCamera(int requestCode) {
        // The flag is set before the camera starts so the result handlers read cameraFile rather
        // than the returned intent; requestCode is passed through unchanged.
        this.awaitingCameraCapture = true;
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The name is "S" followed by DensityUtil.getTimestamp(), inside a CameraPics folder under
        // the public Pictures directory.
        String fileName = "S" + DensityUtil.getTimestamp();
        this.cameraFile = new File(Environment.getExternalStoragePublicDirectory("Pictures") + File.separator + "BirthdayFrames" + File.separator + "CameraPics" + File.separator + fileName + ".jpg");
        // Parent folders are created first, since the camera app writes into this path.
        this.cameraFile.getParentFile().mkdirs();
        // The "output" extra hands the camera a FileProvider content URI; the authority string
        // must match a provider declared for this package, or getUriForFile throws.
        cameraIntent.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".com.renlazo.nameonthecake.provider", this.cameraFile));
        startActivityForResult(cameraIntent, requestCode);
    }

    private void launchGallery(int requestCode) {
        // Opens a picker over external images; the chosen image comes back as the result intent's
        // data URI under the same request code.
        Log.d("DEBUG", "startGallery " + requestCode);
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }
    public void back(View v) {
        // Exit confirmation that cannot be cancelled by tapping outside; the button with id
        // noButtonSureToExit shows any loaded interstitial and finishes, while yesButtonSureToExit
        // only closes the dialog.
        final Dialog exitDialog = new Dialog(BirthdayFrameEditActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.name_art_sure_to_exit_dialog);
        ((ImageButton) exitDialog.findViewById(R.id.noButtonSureToExit))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        if (interstitialAd != null) {
                            interstitialAd.show(BirthdayFrameEditActivity.this);
                        }
                        finish();
                    }
                });
        ((ImageButton) exitDialog.findViewById(R.id.yesButtonSureToExit))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
    }

    public void handlePickedImage(int requestCode, Intent data) {
        // Second step of a manual main-image pick: the image goes to CropActivity under
        // requestCode, which onActivityResult passes as 200, so the crop result ends up as the
        // main image. Gallery picks are read from the result data and camera picks from
        // cameraFile.
        if (!this.awaitingCameraCapture) {
            Uri selectedImage = data.getData();
            // "_data" is the MediaStore column holding the file path.
            String[] filePathColumn = new String[]{"_data"};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // No cursor, no row or no path column leaves the path null: nothing to crop.
            String picturePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    picturePath = cursor.getString(columnIndex);
                cursor.close();
            }
            if (picturePath == null) {
                Toast.makeText(this, "Unable to load Image.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
            cropIntent.putExtra("image", picturePath);
            startActivityForResult(cropIntent, requestCode);
        } else if (this.awaitingCameraCapture) {
            Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
            cropIntent.putExtra("image", this.cameraFile.getAbsolutePath());
            startActivityForResult(cropIntent, requestCode);
            // Cleared here so a later gallery result is not taken for a camera one;
            // onActivityResult clears it again at its end.
            this.awaitingCameraCapture = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent cropIntent;
        // Routing depends on check order: code 1000 first, then the slot-gallery and single-image
        // flags, then codes 2000, 100 and 200, and last any other code as a predefined slot index.
        // A gallery pick for slot 2 arrives as code 2 with no flags set and lands in the final
        // branch.
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result goes to the else branch at the bottom.
        if (resultCode == RESULT_OK) {
            // 1000 is the code for picks of the manual collage's main image, from the pick popup,
            // the reload buttons and initCollageImages.
            if (requestCode == 1000) {
                handlePickedImage(200,data);
                return;
            }
            // Camera and gallery picks alike go to the crop screen under code 100.
            if (awaitingGalleryForSlot)
             {
                if (this.awaitingCameraCapture) {
                    cropIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropIntent.putExtra("image", this.cameraFile.getAbsolutePath());
                    startActivityForResult(cropIntent, 100);
                    this.awaitingCameraCapture = false;
                } else {
                    cropIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropIntent.putExtra("image", DensityUtil.getPath(this, data.getData()));
                    startActivityForResult(cropIntent, 100);
                }
                this.awaitingGalleryForSlot = false;
            } else if (this.awaitingGalleryForSingleImage) {
                // The picked image becomes the sticker canvas background directly, with no crop
                // step.
                this.stickerCanvas.loadBackground(DensityUtil.getPath(this, data.getData()), 0, false);
                this.awaitingGalleryForSingleImage = false;
            } else if (requestCode == 2000) {
                // Code 2000 fills a multi-image collage held in collageView; the path is also
                // appended to imagePaths.
                View view = this.collageView;
                if (this.awaitingCameraCapture) {
                    if ((view instanceof SixImageCollageView)) {
                        ((SixImageCollageView) view).setImage(this.cameraFile.getAbsolutePath(), false);
                    } else if ((view instanceof TwoImageCollageView)) {
                        ((TwoImageCollageView) view).setImage(this.cameraFile.getAbsolutePath(), false);
                    }  else if ((view instanceof ThreeImageCollageView)) {
                        ((ThreeImageCollageView) view).setImage(this.cameraFile.getAbsolutePath(), false);
                    } else if ((view instanceof FourImageCollageView)) {
                        ((FourImageCollageView) view).setImage(this.cameraFile.getAbsolutePath(), false);
                    } else if ((view instanceof FiveImageCollageView)) {
                        ((FiveImageCollageView) view).setImage(this.cameraFile.getAbsolutePath(), false);
                    }
                    this.awaitingCameraCapture = false;
                    this.imagePaths.add(this.cameraFile.getAbsolutePath());
                } else {
                    if ((view instanceof SixImageCollageView)) {
                        ((SixImageCollageView) view).setImage(DensityUtil.getPath(this, data.getData()), false);
                    } else if ((view instanceof TwoImageCollageView)) {
                        ((TwoImageCollageView) view).setImage(DensityUtil.getPath(this, data.getData()), false);
                    }  else if ((view instanceof ThreeImageCollageView)) {
                        ((ThreeImageCollageView) view).setImage(DensityUtil.getPath(this, data.getData()), false);
                    } else if ((view instanceof FourImageCollageView)) {
                        ((FourImageCollageView) view).setImage(DensityUtil.getPath(this, data.getData()), false);
                    } else if ((view instanceof FiveImageCollageView)) {
                        ((FiveImageCollageView) view).setImage(DensityUtil.getPath(this, data.getData()), false);
                    }
                    this.imagePaths.add(DensityUtil.getPath(this, data.getData()));
                }
            }
            else if (requestCode == 100) {
                // After a crop returns under code 100, the frame overlay's background is replaced
                // and the collage layer is made transparent so the layers underneath show
                // through.
                this.frameOverlayCanvas.loadBackground(null, 0, false);
                if (this.collageType.equals("mannualCollage")) {
                    this.collageView.setBackgroundColor(Color.TRANSPARENT);
                } else if (this.collageType.equals("predefinedCollage")) {
                    this.predefinedCollageGroup.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            else if (requestCode == 200) {
                // Only the manual collage has a main image to take the crop.
                if (this.collageView instanceof CollageLayoutView)
                    ((CollageLayoutView) this.collageView).setMainImage(CropActivity.croppedBitmap, CropActivity.croppedPath,
                            Constants.FRAME_LOCATIONS[this.currentFrameIndex][0], Constants.FRAME_LOCATIONS[this.currentFrameIndex][1], true);
                // The help screen opens only while the stored flag is false, and the flag is then
                // set, so it appears once. Prefs must return a Boolean for this key, since the
                // value is cast and unboxed.
                if (!((Boolean) Prefs.get(this, Prefs.HELP_SHOWN_KEY)).booleanValue()) {
                    showHelp(null);
                    Prefs.put(this, Prefs.HELP_SHOWN_KEY, true);
                }
            }
            else if (this.awaitingCameraCapture) {
                // requestCode is the slot's child index here, so it must be a valid index into the
                // predefined group.
                setSlotImage(requestCode, this.cameraFile.getAbsolutePath());
                this.imagePaths.add(this.cameraFile.getAbsolutePath());
                this.awaitingCameraCapture = false;
            }
            else {
                // Any exception while reading the path or setting the slot is swallowed, leaving
                // the slot unchanged; the path is appended only if setSlotImage returns normally.
                try {
                    setSlotImage(requestCode, DensityUtil.getPath(this, data.getData()));
                    this.imagePaths.add(DensityUtil.getPath(this, data.getData()));
                } catch (Exception e) {
                }
            }
        }
        else if (this.awaitingGalleryForSlot && !this.frameOverlayCanvas.hasBackground()) {
            // A non-OK result, such as a cancelled pick, repaints the collage background white
            // only when a slot pick was pending and no frame background exists.
            if (this.collageType.equals("mannualCollage")) {
                this.collageView.setBackgroundColor(Color.WHITE);
            } else if (this.collageType.equals("predefinedCollage")) {
                this.predefinedCollageGroup.setBackgroundColor(Color.WHITE);
            }
        }
        // Runs for every result, OK or not, so a cancelled camera capture does not leave the flag
        // set for the next result.
        this.awaitingCameraCapture = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open panel first, extra tools and then the frame picker, and
        // asks to exit only when neither is showing.
        if (extraToolsLayout.getVisibility() == View.VISIBLE) {
            extraToolsLayout.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.VISIBLE);
        }else if (selectFrameMainView.getVisibility() == View.VISIBLE) {
            selectFrameMainView.setVisibility(View.GONE);
        }else {
            back(null);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, and bindViews must run before
        // setupToolListeners, which uses the bound views.
        setContentView(R.layout.activity_hair_style_edit);
        loadInterstitialAd();
        bindViews();
        setupToolListeners();
        // The slider starts at 0, matching the initial gap and corner values.
        sliderView.setThumb(0);
        // The pager keeps two pages on each side of the current one in memory; padding and a
        // 10-pixel margin space the pages.
        framePager.setOffscreenPageLimit(2);
        framePager.setPadding(20,5,20,5);
        framePager.setPageMargin(10);
        collageType = getIntent().getStringExtra("collageType");
        // The sticker canvas is an anonymous subclass: when it reports a selected item, the same
        // synthetic ACTION_DOWN used in exportCollage is sent to the collage layer, which is then
        // redrawn.
        stickerCanvas = new StickerCanvasView(BirthdayFrameEditActivity.this) {
            @Override
            public void onItemSelected() {
                MotionEvent event;
                if (BirthdayFrameEditActivity.this.collageType.equals("mannualCollage")) {
                    event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, 0.0f, 0.0f, 5363534);
                    BirthdayFrameEditActivity.this.collageView.dispatchTouchEvent(event);
                    event.recycle();
                    BirthdayFrameEditActivity.this.collageView.postInvalidate();
                } else if (BirthdayFrameEditActivity.this.collageType.equals("predefinedCollage")) {
                    event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, 0.0f, 0.0f, 5363534);
                    BirthdayFrameEditActivity.this.predefinedCollageGroup.dispatchTouchEvent(event);
                    event.recycle();
                    BirthdayFrameEditActivity.this.predefinedCollageGroup.postInvalidate();
                }
            }
        };
        // A text item asking to be edited reopens the text dialog filled with that item.
        stickerCanvas.setOnTextEditListener(new OnTextEditListener() {
            @Override
            public void onTextEdit(TextItem textItem) {
                showTextDialog(textItem);
            }
        });
        // Created before the branch below, because both the manual stack and buildCollage add it
        // and query hasBackground.
        frameOverlayCanvas = new StickerCanvasView(BirthdayFrameEditActivity.this);

        if (this.collageType.equals("mannualCollage")) {
            // Manual collage: the predefined-collage buttons are hidden and the layers are added
            // bottom to top as frame overlay, a white CollageLayoutView and the sticker canvas.
            selectCollageButtonLayout.setVisibility(View.GONE);
            editingLayout.addView(frameOverlayCanvas);
            collageView = new CollageLayoutView(this);
            collageView.setBackgroundColor(Color.WHITE);
            editingLayout.addView(collageView);
            editingLayout.addView(this.stickerCanvas);
            if (!this.frameOverlayCanvas.hasBackground()) {
                collageView.setBackgroundColor(Color.WHITE);
            }
            ((CollageLayoutView) collageView).setOnImagePickListener(new DragListener() {
                // Dragging on the manual collage opens the pick popup with code 1000, which routes
                // the pick through crop to the main image.
                @Override
                public void onMove(float x, float y) {
                    showImagePickPopup(editingLayout, x, y, 1000);
                }

                @Override
                public void onEnd() {
                }
            });

        } else if (this.collageType.equals("predefinedCollage")) {
            selectCollageButtonLayout.setVisibility(View.VISIBLE);

            // A predefined collage starts with the two-slot layout.
            buildCollage(2, collageImageCount);
        }

        // The loading dialog is created now but shown only from the timer task.
        final ProgressDialog loadingDialog = new ProgressDialog(BirthdayFrameEditActivity.this, 0);
        // Collage images start loading 300 ms after onCreate. The Timer thread only posts the work
        // to the UI thread, which touches the views, and then ends the timer.
        final Timer loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.setCancelable(true);
                        loadingDialog.setMessage("");
                        loadingDialog.show();
                    }
                });
                runOnUiThread(new Runnable() {
                    public void run() {
                        initCollageImages();
                    }
                });
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                // cancel() ends the timer's thread once its single task has posted its work.
                loadTimer.cancel();
            }
        }, 300);
        // The banner request is made last, after the editing stack is set up.
        loadBannerAd();
    }




    /**
     * Click handler whose View parameter is unused; it opens this app's store listing.
     */
    public void rateApp(View v) {
        openStore(true);
    }
    public void reloadImageFromCamera(View v) {
        // Reload buttons reuse code 1000, so the new image goes through crop into the manual
        // collage's main image.
        launchCamera(1000);
    }

    public void reloadImageFromGallery(View v) {
            launchGallery(1000);
    }

    public void save(View v) {
        // save and share differ only in the flag passed to exportCollage, which picks between the
        // save dialog and the share chooser.
        exportCollage(false);
    }

    public void share(View v) {
        exportCollage(true);
    }

    public void showHelp(View v) {
        // Opens the help screen with the "FrameHelp" extra set; onActivityResult calls this with
        // null after the first main-image crop.
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra("FrameHelp", true);
        startActivity(helpIntent);
    }

    public void initCollageImages() {
        // Runs on the UI thread from the timer in onCreate; it sets the frame to index 0, or to 7
        // when the "from editor" extra is set, loads that frame into the sticker canvas and sizes
        // the frame view from the returned width and height.
        this.currentFrameIndex = 0;
        // The editor path needs a manual collage, since collageView is cast to CollageLayoutView;
        // the "image" extra is decoded at half the screen's width and height and placed as the
        // main image at frame 7's location.
        if (getIntent().getBooleanExtra("from editor", false)) {
            currentFrameIndex = 7;
            int[] size = stickerCanvas.loadBackground(null, Constants.FRAME_RESOURCES[7], false);
            this.updateFrameSize(6,size[0],size[1]);
            String imagePath = getIntent().getStringExtra("image");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Bitmap bitmap = DensityUtil.decodeSampledFile(imagePath, displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2);
            ((CollageLayoutView) collageView).setMainImage(bitmap, imagePath, Constants.FRAME_LOCATIONS[currentFrameIndex][0], Constants.FRAME_LOCATIONS[currentFrameIndex][1], true);
        } else {
            int[] size = stickerCanvas.loadBackground(null, Constants.FRAME_RESOURCES[this.currentFrameIndex], false);
            this.updateFrameSize(6,size[0],size[1]);

            // Otherwise the "HsPickup" extra may start a camera or gallery pick with code 1000 at
            // once; any other value, or none, starts nothing.
            if (getIntent().getStringExtra("HsPickup") != null && getIntent().getStringExtra("HsPickup").equals("HsCamera")) {
                launchCamera(1000);
            } else if (getIntent().getStringExtra("HsPickup") != null && getIntent().getStringExtra("HsPickup").equals("HsGallery")) {
                launchGallery(1000);
            }
        }
    }
}
