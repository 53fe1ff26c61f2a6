/*
 * Draws a ring of radial tick marks, first as a sweep-in animation and then as a progress gauge.
 * startAnimation feeds a growing tick count through setFirstProgress, and onDraw paints that many
 * ticks in trackColor until the count reaches tickCount, which sets drawComplete. From then on
 * every draw goes to drawProgress, which lights the first scaledProgress ticks set by setProgress.
 * onSizeChanged must run before any draw, since it derives the centre and both tick radii from the
 * view width.
 */
package com.ixredor.security.antivirus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ixredor.security.antivirus.R;

public class RoundProgressView extends View {
    /**
     * Total inset around the view bounds: half of it shrinks viewRect on each side, and another
     * half is taken off the outer tick radius.
     */
    private float ringPadding = 30; // px
    private int startAngle;
    private int tickCount;
    private int tickLength;
    private int radius;
    private double sinOffset;
    private double cosOffset;
    private float innerRadius;
    private float outerRadius;
    private int strokeWidth;
    private int progress;
    private int maxProgress;
    private int padding;
    private int edgeMargin;
    private int startColor;
    private int trackColor;
    private int highlightColor;
    private Paint paint;
    private int centerX;
    private boolean progressFlag = false;
    private RectF viewRect;
    private RectF drawRect;
    private int animProgress;
    private Handler handler = new Handler();
    /**
     * Set once the sweep has drawn all tickCount ticks; nothing here sets it back to false, so
     * every later draw uses drawProgress.
     */
    private boolean drawComplete = false;
    /**
     * Progress rescaled to the tick count by setProgress, so drawing needs no division.
     */
    private int scaledProgress;
    private int screenWidth;

    public RoundProgressView(Context context) {
        this(context, null, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are assigned before readAttributes so each serves as the fallback when the layout
     * omits that attribute, and initPaint runs last so the paint takes the final strokeWidth.
     */
    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.startColor = 0xFFFF916D;
        this.trackColor = 0x4DFFFFFF;
        this.highlightColor = 0xffffffff;
        startAngle = 150;
        tickCount = 100;
        tickLength = 40;
        strokeWidth = 12;
        padding = 10;
        edgeMargin = 20;
        maxProgress = 100;

        readAttributes(context, attrs);
        initPaint();

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar);
        startAngle = array.getInteger(R.styleable.ArcProgressBar_arcStartAngle, startAngle);
        startColor = array.getColor(R.styleable.ArcProgressBar_arcStartColor, startColor);
        trackColor = array.getColor(R.styleable.ArcProgressBar_arcTrackColor, trackColor);
        highlightColor = array.getColor(R.styleable.ArcProgressBar_arcHighlightColor, highlightColor);
        tickCount = array.getInteger(R.styleable.ArcProgressBar_arcTickCount, tickCount);
        tickLength = array.getInteger(R.styleable.ArcProgressBar_arcTickLength, tickLength);
        strokeWidth = array.getInteger(R.styleable.ArcProgressBar_arcStrokeWidth, strokeWidth);
        edgeMargin = array.getInteger(R.styleable.ArcProgressBar_arcEdgeMargin, edgeMargin);
        maxProgress = array.getInteger(R.styleable.ArcProgressBar_arcMaxProgress, maxProgress);
        array.recycle();
    }

    private void drawProgress(Canvas canvas) {
        // Ticks are spaced by tickCount, not maxProgress. With tickCount 100 each tick is 2π/100,
        // or 3.6°. The lit ticks are the progress scaled from maxProgress to tickCount.
        float translateAngle = (float) (Math.PI * 2 / tickCount);
        for (int i = 0; i < tickCount; i++) {
            // Example: tickCount 100, maxProgress 200 and progress 75 give scaledProgress 37, so
            // ticks 0 to 36 take highlightColor and the rest take trackColor.
            if (i < scaledProgress) {
                paint.setColor(highlightColor);
            } else {
                paint.setColor(trackColor);
            }
            // offset of 180 * PI
            float angle = i * translateAngle + 565.4867F;
            // 565.4867 is 90 full turns of 2π, so sin and cos match the unshifted angle up to
            // float rounding and tick 0 stays at the top. x adds sin and y subtracts cos, so ticks
            // run clockwise. Both ends use centerX for y as well, so the ring is centred
            // vertically only when the view is as tall as it is wide.
            canvas.drawLine(centerX + (float) Math.sin(angle) * innerRadius, centerX - (float) Math.cos(angle) * innerRadius, centerX + (float) Math.sin(angle) * outerRadius, centerX - (float) Math.cos(angle) * outerRadius, paint);
        }


    }

    private void initPaint() {
        // Only the width is kept from the display size.
        screenWidth = getScreenWH()[0];
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(trackColor);
    }

    /**
     * Draws only the first animProgress ticks, all in trackColor. Once that count equals
     * tickCount, later draws switch to drawProgress.
     */
    private void drawTrack(Canvas canvas) {
        paint.setColor(trackColor);
        float translateAngle = (float) (Math.PI * 2 / tickCount);
        // Uses the same geometry as drawProgress with no angle offset, so the sweep grows
        // clockwise from the top.
        for (int i = 0; i < animProgress; i++) {
            float angle = i * translateAngle;
            if (!(angle > (float) Math.PI && angle < (float) Math.PI)) {
                canvas.drawLine(centerX + (float) Math.sin(angle) * innerRadius, centerX - (float) Math.cos(angle) * innerRadius, centerX + (float) Math.sin(angle) * outerRadius, centerX - (float) Math.cos(angle) * outerRadius, paint);
            }
        }
        // Only an exact match sets the flag; startAnimation ends its loop on i equal to tickCount,
        // so the last frame reaches it.
        if (animProgress == tickCount) {
            drawComplete = true;
        }
    }

    private int[] getScreenWH() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int[] ints = new int[2];
        ints[0] = displayMetrics.widthPixels;
        ints[1] = displayMetrics.heightPixels;
        return ints;
    }

    public void startAnimation() {
        // Runs off the UI thread. It counts from 0 to tickCount inclusive with a 10 ms pause
        // before each step, so the default 100 ticks take about one second. An interrupt is
        // printed and the loop carries on.
        new Thread(new Runnable() {
            @Override
            public void run() {


                for (int i = 0; i <= tickCount; i++) {
                    try {
                        Thread.sleep(10);
                        setFirstProgress(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawComplete) {
            drawTrack(canvas);
        } else {
            drawProgress(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Worked example for w = 600: centerX 300, a 15 px inset per side gives width 570 and
        // radius 285, outerRadius 285 - 15 - 20 = 250, and innerRadius 250 - 40 = 210.
        centerX = (int) (w / 2f);

        viewRect = new RectF();
        viewRect.top = 0;
        viewRect.left = 0;
        viewRect.right = w;
        viewRect.bottom = h;

        viewRect.inset(ringPadding / 2f, ringPadding / 2f);

        radius = (int) (viewRect.width() / 2f);
        // Both equal radius times √2/2, about 201.5 for radius 285, the offsets to a point at 45°
        // on the circle; they set the left, right and top of drawRect.
        cosOffset = Math.cos(Math.PI / 4) * radius;
        sinOffset = Math.sin(Math.PI / 4) * radius;

        outerRadius = (radius - (ringPadding / 2f) - edgeMargin);
        innerRadius = outerRadius - tickLength;

        drawRect = new RectF();
        drawRect.left = (float) (centerX * 2 - 2 * sinOffset) / 2f - ringPadding / 2f + 40; // 40 - Padding
        drawRect.top = (float) (centerX + cosOffset) - 20; // 20 - Padding
        drawRect.right = (float) (centerX * 2 - (centerX * 2 - 2 * sinOffset) / 2) - ringPadding / 2f - 40;
        drawRect.bottom = radius + radius - 20;
    }


    public void setFirstProgress(int progress) {
        animProgress = progress;
        // postInvalidate rather than invalidate, because startAnimation calls this from a worker
        // thread.
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Does not recompute scaledProgress, so call it before setProgress.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        progressFlag = false;
        // Integer division truncates toward zero; a maxProgress of 0 throws ArithmeticException.
        scaledProgress = tickCount * progress / maxProgress;
        postInvalidate();
    }

    public void setProgressDesc(String progressDesc) {
        // The text is not stored; only a redraw is requested.
        postInvalidate();
    }

}
