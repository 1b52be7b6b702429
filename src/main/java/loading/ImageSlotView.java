package loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.torverio.CakeUtils;

/**
 * Loading view of the splash: it shows a plain disc while the asset fonts load on a worker
 * thread, then calls onLoadComplete on that thread.
 */
public abstract class ImageSlotView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageSlotView(final Context context) {
        super(context);
        paint.setColor(Color.rgb(233, 30, 99));
        new Thread(new Runnable() {
            @Override
            public void run() {
                CakeUtils.loadFonts(context.getApplicationContext());
                onLoadComplete();
            }
        }).start();
    }

    public abstract void onLoadComplete();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
