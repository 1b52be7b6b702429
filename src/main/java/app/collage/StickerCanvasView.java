package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.nameonthecake.birthdayframe.photocollage.CropActivity;

import app.torverio.DensityUtil;
import item.ImageItem;
import item.TextItem;
import listeners.OnTextEditListener;
import ui.sticker.BaseCollageItem;

import java.util.Random;
import java.util.Vector;

/**
 * Displays text and image items on top of a background image/color.
 */
public class StickerCanvasView extends View implements View.OnTouchListener {

    /**
     * Items are drawn in list order, so a higher index sits on top. selectedIndex points into this
     * list and is -1 when nothing is selected.
     */
    private Vector<BaseCollageItem> items = new Vector<BaseCollageItem>();
    private ImageItem photoItem;
    private int selectedIndex = -1;
    private boolean drawBackground;
    private OnTextEditListener textEditListener;
    /**
     * The last loaded background bitmap. When tiled is set, onDraw repeats it instead of drawing
     * photoItem.
     */
    private Bitmap tileBitmap;
    private boolean tiled;
    private int tileOffsetX;
    private int tileOffsetY;
    private Random random = new Random();

    // gesture detection
    private float lastX;
    private float lastY;
    private float touchRadius; // radius around a point to search for touch
    private boolean resizing; // resizing a selected item
    private boolean rotating; // rotating a selected item
    /**
     * These values are captured on ACTION_DOWN. Resizing then works from the touch-down state
     * instead of adding up changes from each event.
     */
    private float initialDeleteHandleX, initialDeleteHandleY;
    private double initialDiagonal;
    private float initialScale;
    private int initialAngle;
    private boolean touchedDeleteHandle;
    private float stickerDeleteHandleX, stickerDeleteHandleY;
    /**
     * downX/downY keep the ACTION_DOWN point for the whole gesture and rotation angles are
     * measured from it. lastX/lastY advance on every move.
     */
    private double downX;
    private double downY;

    private GestureDetector gestureDetector;

    /**
     * Creates an instance of the canvas view.
     *
     * @param context the context of the hosting activity
     */
    public StickerCanvasView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setOnTouchListener(this);

        touchRadius = DensityUtil.dpToPx(30.0F, getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                // onDoubleTapEvent also receives the down and move events of the second tap.
                // Checking ACTION_UP sends the edit request once per double tap.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // a double tap on a selected text item requests editing it
                    if (textEditListener != null && selectedIndex >= 0 && items.get(selectedIndex) instanceof TextItem) {
                        TextItem textItem = (TextItem) items.get(selectedIndex);
                        textEditListener.onTextEdit(textItem);
                    }
                }
                return super.onDoubleTapEvent(e);
            }
        });
    }

    /**
     * Clears current item selection (if there is any).
     */
    private void clearSelection() {
        // Only items that report themselves selected are changed. A redraw is requested even when
        // none was selected.
        for (int i = 0; i < items.size(); i++) {
            TextItem textItem;
            ImageItem imageItem;

            if (items.get(i) instanceof TextItem) {
                if (!((TextItem) items.get(i)).isActive()) {
                    continue;
                }

                textItem = (TextItem) items.get(i);
                textItem.setActive(false);
            } else if (items.get(i) instanceof ImageItem) {
                if (!((ImageItem) items.get(i)).isActive()) {
                    continue;
                }

                imageItem = (ImageItem) items.get(i);
                imageItem.setActive(false);
            }
        }

        invalidate();
        selectedIndex = -1;
    }

    /**
     * Clears any selection, then selects the topmost item that contains (x, y). Returns its index,
     * or -1 when nothing is hit. Searching from the end matches the drawing order, where later
     * items are painted over earlier ones.
     */
    private int selectItemAt(float x, float y) {

        // clear current selection
        clearSelection();

        // select the topmost item at the specified coordinates (if any)
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof TextItem) {
                TextItem textItem = (TextItem) items.get(i);
                if (textItem.containsPoint(x, y)) {
                    textItem.setActive(true);
                    return i;
                }
            } else if (items.get(i) instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) items.get(i);
                if (imageItem.containsPoint(x, y)) {
                    imageItem.setActive(true);
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();


        // The current selection sees every event first, including an ACTION_DOWN that may be about
        // to change the selection.
        if (items != null && items.size() > selectedIndex && selectedIndex >= 0) {
            items.get(selectedIndex).handleTouch(motionEvent);
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            selectedIndex = selectItemAt(x, y);
            // When ACTION_DOWN hits nothing, the method returns false. Android then delivers no
            // further events of that gesture to this view, so the move and up branches below do
            // not run for it.
            if (selectedIndex < 0) {
                clearSelection();
            } else {
                // inform about selection
                onTouch(this, motionEvent);

                // onTouch has already recorded the down point and the handle hits for the new
                // selection. Returning true claims the rest of the gesture.
                onItemSelected();
                return true;
            }
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onTouch(this, motionEvent);
            return true;
        }

        return false;
    }

    /**
     * Adds the specified sticker to the view at a random position.
     *
     * @param resId the resource ID of the sticker to add
     */
    public void addSticker(int resId) {
        Bitmap bitmap = DensityUtil.decodeResourceBitmap(getResources(), resId,
                getMeasuredWidth(), getMeasuredHeight());

        // The range keeps the sticker fully inside the view when it fits. For example, a 300 px
        // bitmap in a 1080 px wide view gets x in 0..780, and one as wide as the view gets 0.
        // Math.abs keeps the bound positive when the bitmap is larger than the view.
        int x = random.nextInt(Math.abs(getMeasuredWidth() - bitmap.getWidth()) + 1);
        int y = random.nextInt(Math.abs(getMeasuredHeight() - bitmap.getHeight()) + 1);

        // add new child
        items.add(new ImageItem(getContext(), x, y, bitmap, true));
        invalidate();
    }

    /**
     * Adds the specified text item to the view.
     *
     * @param text the {@link TextItem} to add
     */
    public void addText(TextItem text) {
        items.add(text);
        invalidate();
    }

    /**
     * Called when an item has been selected.
     */
    public void onItemSelected() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw background color
        if (drawBackground) {
            // Drawing order is the white fill, then the background, then the items in list order.
            canvas.drawColor(Color.WHITE);
        }

        // draw background image
        if (photoItem != null) {
            if (tiled) {
                tileOffsetX = 0;
                tileOffsetY = 0;
                // Tiles start at the top-left and step by the bitmap size until the measured size
                // is covered, so the last row and column may be clipped. A 400 px tile across 1080
                // px is drawn at 0, 400 and 800.
                for (int y = 0; y < getMeasuredHeight(); y += tileBitmap.getHeight()) {
                    for (int x = 0; x < getMeasuredWidth(); x += tileBitmap.getWidth()) {
                        canvas.drawBitmap(tileBitmap, tileOffsetX, tileOffsetY, null);
                        tileOffsetX += tileBitmap.getWidth();
                    }
                    tileOffsetX = 0;
                    tileOffsetY += tileBitmap.getHeight();

                }
            } else {
                photoItem.draw(canvas, getContext());
            }
        }

        // draw stickers
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof TextItem) {
                TextItem textItem = (TextItem) items.get(i);
                textItem.draw(canvas, getContext());
            } else if (items.get(i) instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) items.get(i);
                imageItem.draw(canvas, getContext());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The measured size is 0 when a background is loaded before layout. Refitting on a size
        // change gives the background the real view size.
        if (changed) {
            fitBackground();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (items != null && items.size() > 0)
            Log.d("DEBUG", "Frame has " + items.size() + "  items");


        // The detector is fed first with every event that reaches onTouch, because double-tap
        // detection needs each down and up.
        gestureDetector.onTouchEvent(event);
        final float x = event.getX();
        final float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            downX = lastX;
            downY = lastY;

            // Each handle test uses a square of side 2 * touchRadius around the delete, rotate and
            // scale handles. The flags are set independently. If the boxes overlap, the move branch
            // gives resizing priority over rotating, then moving.
            if (selectedIndex >= 0) {
                // a sticker or text item is selected
                if (items.get(selectedIndex) instanceof TextItem) {
                    TextItem textItem = (TextItem) items.get(selectedIndex);
                    initialAngle = (int) textItem.getAngle();
                    initialDeleteHandleX = textItem.getDeleteHandleX();
                    initialDeleteHandleY = textItem.getDeleteHandleY();

                    // calculate the diagonal length
                    initialDiagonal = Math.sqrt(Math.pow((textItem.getScaleHandleX() - textItem.getDeleteHandleX()), 2) +
                            (Math.pow((textItem.getScaleHandleY() - textItem.getDeleteHandleY()), 2)));
                    initialScale = textItem.getScale();

                    // determine whether the user touched the delete handle
                    if (lastX <= textItem.getDeleteHandleX() + touchRadius && lastX >= textItem.getDeleteHandleX() - touchRadius
                            && lastY <= textItem.getDeleteHandleY() + touchRadius && lastY >= textItem.getDeleteHandleY() - touchRadius) {
                        touchedDeleteHandle = true;
                    } else {
                        touchedDeleteHandle = false;
                    }

                    // determine whether the user touched the rotate handle
                    if (lastX <= textItem.getRotateHandleX() + touchRadius && lastX >= textItem.getRotateHandleX() - touchRadius
                            && lastY <= textItem.getRotateHandleY() + touchRadius && lastY >= textItem.getRotateHandleY() - touchRadius) {
                        rotating = true;
                    } else {
                        rotating = false;
                    }

                    // determine whether the user touched the resize handle
                    if (lastX <= textItem.getScaleHandleX() + touchRadius && lastX >= textItem.getScaleHandleX() - touchRadius
                            && lastY <= textItem.getScaleHandleY() + touchRadius && lastY >= textItem.getScaleHandleY() - touchRadius) {
                        resizing = true;
                    } else {
                        resizing = false;
                    }

                } else if (items.get(selectedIndex) instanceof ImageItem) {
                    ImageItem stickerItem = (ImageItem) items.get(selectedIndex);

                    // The delete-handle corner is stored because resizing anchors on where it was
                    // at touch-down.
                    stickerDeleteHandleX = stickerItem.getDeleteHandleX();
                    stickerDeleteHandleY = stickerItem.getDeleteHandleY();
                    initialAngle = (int) stickerItem.getAngle();


                    // determine whether the user touched the delete handle
                    if (lastX <= stickerItem.getDeleteHandleX() + touchRadius && lastX >= stickerItem.getDeleteHandleX() - touchRadius
                            && lastY <= stickerItem.getDeleteHandleY() + touchRadius && lastY >= stickerItem.getDeleteHandleY() - touchRadius) {
                        touchedDeleteHandle = true;
                    } else {
                        touchedDeleteHandle = false;
                    }

                    // determine whether the user touched the rotate handle
                    if (lastX <= stickerItem.getRotateHandleX() + touchRadius && lastX >= stickerItem.getRotateHandleX() - touchRadius
                            && lastY <= stickerItem.getRotateHandleY() + touchRadius && lastY >= stickerItem.getRotateHandleY() - touchRadius) {
                        rotating = true;
                    } else {
                        rotating = false;
                    }

                    // determine whether the user touched the resize handle
                    if (lastX <= stickerItem.getScaleHandleX() + touchRadius && lastX >= stickerItem.getScaleHandleX() - touchRadius
                            && lastY <= stickerItem.getScaleHandleY() + touchRadius && lastY >= stickerItem.getScaleHandleY() - touchRadius) {
                        resizing = true;
                    } else {
                        resizing = false;
                    }
                }
            }
        }

        // item being moved, resized or rotated (unless it is locked)
        if (event.getAction() == MotionEvent.ACTION_MOVE && !items.get(selectedIndex).locked) {
            // Deltas are truncated to whole pixels and taken relative to the previous move event.
            int changeX = (int) (x - lastX);
            int changeY = (int) (y - lastY);

            if (selectedIndex >= 0) {
                if (items.get(selectedIndex) instanceof TextItem) {
                    if (resizing) {
                        TextItem textItem = (TextItem) items.get(selectedIndex);
                        // calculate the diagonal length from the delete-handle corner to current position
                        double diagonal = Math.sqrt(Math.pow((x - initialDeleteHandleX), 2)
                                + Math.pow((y - initialDeleteHandleY), 2));
                        // The change in finger-to-corner distance is added to the starting scale.
                        // With initialDiagonal 200 and the finger now 230 px from the corner, the
                        // scale grows by 30.
                        double factor = diagonal - initialDiagonal;
                        textItem.setScale((float) (initialScale + factor));
                    } else {
                        if (rotating) {
                            // The pivot comes from the item position and half its size. The angle
                            // is measured from the touch-down point and added to initialAngle, so
                            // rotation does not accumulate across events.
                            int centerX = (int) items.get(selectedIndex).getPositionX()
                                    + ((int) items.get(selectedIndex).getBoundsWidth() >> 1);
                            int centerY = (int) items.get(selectedIndex).getPositionY()
                                    + ((int) items.get(selectedIndex).getBoundsHeight() >> 1);
                            double angle = DensityUtil.angleBetween(downX, downY, x, y, centerX, centerY);
                            items.get(selectedIndex).setAngle(initialAngle
                                    + (int) Math.toDegrees(angle));
                        } else if (touchedDeleteHandle) {
                            // As with stickers, the text stays put while the finger is on the
                            // delete handle, and leaving it cancels the removal on release.
                            TextItem textItem = (TextItem) items.get(selectedIndex);
                            touchedDeleteHandle = x <= textItem.getDeleteHandleX() + touchRadius && x >= textItem.getDeleteHandleX() - touchRadius
                                    && y <= textItem.getDeleteHandleY() + touchRadius && y >= textItem.getDeleteHandleY() - touchRadius;
                        } else {
                            // item is being moved
                            items.get(selectedIndex).setPositionX((int) items.get(selectedIndex).getPositionX()
                                    + changeX);
                            items.get(selectedIndex).setPositionY((int) items.get(selectedIndex).getPositionY()
                                    + changeY);
                        }
                    }
                } else if (items.get(selectedIndex) instanceof ImageItem) {
                    ImageItem stickerItem = (ImageItem) items.get(selectedIndex);

                    if (resizing) {
                        // derive the new bounds and position from the drag, taking the item's rotation into account
                        float xe = x;
                        float ye = y;

                        // The corner captured at touch-down stays fixed. The midpoint (xm, ym) and
                        // half the finger-to-corner distance (radius) drive the new bounds.
                        float xs = stickerDeleteHandleX;
                        float ys = stickerDeleteHandleY;

                        float xm = (xs + xe) / 2;
                        float ym = (ys + ye) / 2;

                        float dist = (float) Math.sqrt(Math.pow(xe - xs, 2) +
                                Math.pow(ye - ys, 2));

                        float radius = dist / 2;

                        // -0.017453293 converts the degree angle to radians with the sign flipped.
                        float xc = xm - (float) (Math.sin(initialAngle * -0.017453293) * radius);
                        float yc = ym - (float) (Math.cos(initialAngle * -0.017453293) * radius);

                        double angle = 180 - Math.toDegrees(DensityUtil.angleBetween(xc, yc, xe, ye, xm, ym));
                        float xnew = xm - (float) (Math.sin((initialAngle + 180 + angle) * -0.017453293) * radius);
                        float ynew = ym - (float) (Math.cos((initialAngle + 180 + angle) * -0.017453293) * radius);

                        float newHeight = (float) Math.sqrt(Math.pow(stickerDeleteHandleX - xnew, 2) +
                                Math.pow(stickerDeleteHandleY - ynew, 2));

                        float newWidth = (float) Math.sqrt(Math.pow(xe - xnew, 2) +
                                Math.pow(ye - ynew, 2));

                        float xmnew = xm - (float) (Math.sin(-angle * -0.017453293) * radius);
                        float ymnew = ym - (float) (Math.cos(-angle * -0.017453293) * radius);

                        // Bounds only grow here. A new width or height is applied only when it is
                        // larger than the current one, so this gesture never shrinks the sticker.
                        // The position changes only together with such growth.
                        float boundwidth = stickerItem.getBoundsWidth();
                        if (newWidth > boundwidth) {
                            stickerItem.setScaleX(newWidth);
                            stickerItem.setPositionX(xmnew);
                            stickerItem.setPositionY(ymnew);
                        }

                        float boundheight = stickerItem.getBoundsHeight();
                        if (newHeight > boundheight) {
                            stickerItem.setScaleY(newHeight);
                            stickerItem.setPositionX(xmnew);
                            stickerItem.setPositionY(ymnew);
                        }

                    } else if (rotating) {
                        // The pivot is the item center. The angle is measured from the touch-down
                        // point against initialAngle, so it does not accumulate across events.
                        int centerX = (int) (stickerItem.getPositionX() + stickerItem.getBoundsWidth() / 2.0f);
                        int centerY = (int) (stickerItem.getPositionY() + stickerItem.getBoundsHeight() / 2.0f);
                        double angle = DensityUtil.angleBetween(downX, downY, x, y, centerX, centerY);
                        stickerItem.setAngle(initialAngle + (int) Math.toDegrees(angle));
                    } else {
                        // While the finger stays within touchRadius of the delete handle, the sticker
                        // does not move. Once the finger leaves, touchedDeleteHandle is cleared, which
                        // cancels removal on release and lets later moves drag the item. The event
                        // that leaves the box moves nothing.
                        if (touchedDeleteHandle) {
                            if (x <= stickerItem.getDeleteHandleX() + touchRadius && x >= stickerItem.getDeleteHandleX() - touchRadius
                                    && y <= stickerItem.getDeleteHandleY() + touchRadius
                                    && y >= stickerItem.getDeleteHandleY() - touchRadius) {
                                touchedDeleteHandle = true;
                            } else {
                                touchedDeleteHandle = false;
                            }
                        } else {
                            stickerItem.setPositionX(stickerItem.getPositionX() + changeX);
                            stickerItem.setPositionY(stickerItem.getPositionY() + changeY);
                        }
                    }
                }
            }

            lastX = x;
            lastY = y;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // releasing on the delete handle removes the item
            if (touchedDeleteHandle) {
                // A move that left the delete handle has cleared touchedDeleteHandle, so only a release
                // that stayed on it removes the item.
                items.remove(selectedIndex);
                selectedIndex = -1;
            }
            // no item is currently being edited
            initialAngle = 0;
            touchedDeleteHandle = false;
            resizing = false;
            rotating = false;
        }

        invalidate();
        return true;
    }


    public boolean hasBackground() {
        return photoItem != null;
    }

    public void setOnTextEditListener(OnTextEditListener listener) {
        textEditListener = listener;
    }

    /**
     * Refits the background to the current measured size using the last loaded bitmap, creating
     * the background item if none exists. postInvalidate allows calls from outside the UI thread.
     */
    public void fitBackground() {
        if (tileBitmap != null) {
            if (photoItem == null) {
                photoItem = new ImageItem(getContext(), 0, 0, tileBitmap, false);
            }
            photoItem.setScaleX(getMeasuredWidth());
            photoItem.setScaleY(getMeasuredHeight());
            photoItem.setLocked(true);
            postInvalidate();
        } else
            Log.d("DEBUG", "fitBackground: no background bitmap");
    }

    /**
     * Loads the background from srcImage if it is non-empty, otherwise from resId if it is
     * non-zero, otherwise from CropActivity.croppedBitmap. Returns the source width and height, or
     * {0, 0} when the file can't be decoded or the cropped bitmap is null. Bounds use the current
     * measured size, which stays 0 before layout until fitBackground runs.
     */
    public int[] loadBackground(String srcImage, int resId, boolean tiled) {
        this.tiled = tiled;

        int[] measure = new int[2];

        // Tiled mode turns off the white fill. Non-tiled calls leave drawBackground unchanged.
        if (tiled) {
            drawBackground = false;
        }

        if (!TextUtils.isEmpty(srcImage)) {
            // load background image
            tileBitmap = BitmapFactory.decodeFile(srcImage);
            // A file that is no image leaves the background item as it was.
            if (tileBitmap == null) return measure;
            photoItem = new ImageItem(getContext(), 0, 0, tileBitmap, false);
            photoItem.setScaleX(getMeasuredWidth());
            photoItem.setScaleY(getMeasuredHeight());
            photoItem.setLocked(true);
            measure[0] = tileBitmap.getWidth();
            measure[1] = tileBitmap.getHeight();
        } else if (resId != 0) {
            // The resource path passes the view size to the loader, while the file path decodes
            // the image as stored. Before the first layout the view has no size, and the screen
            // size bounds the decode instead (a 0 size would sample the image down to one pixel).
            tileBitmap = DensityUtil.decodeResourceBitmap(getResources(), resId,
                    getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels,
                    getMeasuredHeight() > 0 ? getMeasuredHeight() : getResources().getDisplayMetrics().heightPixels);
            photoItem = new ImageItem(getContext(), 0, 0, tileBitmap, false);
            photoItem.setScaleX(getMeasuredWidth());
            photoItem.setScaleY(getMeasuredHeight());
            photoItem.setLocked(true);
            measure[0] = tileBitmap.getWidth();
            measure[1] = tileBitmap.getHeight();
        } else {

            // This branch leaves tileBitmap as it was. Tiled drawing and fitBackground keep using
            // the previously loaded bitmap.
            photoItem = new ImageItem(getContext(), 0, 0, CropActivity.croppedBitmap, false);
            photoItem.setScaleX(getMeasuredWidth());
            photoItem.setScaleY(getMeasuredHeight());
            photoItem.setLocked(true);
            if (CropActivity.croppedBitmap != null) {
                measure[0] = CropActivity.croppedBitmap.getWidth();
                measure[1] = CropActivity.croppedBitmap.getHeight();
            }
        }

        postInvalidate();

        return measure;
    }
}
