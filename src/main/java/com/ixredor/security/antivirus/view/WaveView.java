package com.ixredor.security.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home screen's water wave: two sine waves filling the lower part of the view, shifted
 * sideways by waveShiftRatio (0 to 1 is one wave length), with an optional border round the
 * view.
 */
public class WaveView extends View {
    /** Height of the water as a share of the view height, measured from the bottom. */
    private static final float WATER_LEVEL_RATIO = 0.5f;
    /** Wave height as a share of the view height. */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private float waveShiftRatio = 0f;
    private boolean showWave = false;
    private int borderWidth = 0;

    private final Paint backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backWavePaint.setColor(Color.argb(40, 255, 255, 255));
        frontWavePaint.setColor(Color.argb(60, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets the border stroke in pixels and its colour; a width of 0 draws no border.
     */
    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Called by WaveAnimator on every frame.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (showWave && width > 0 && height > 0) {
            // The back wave runs a quarter length ahead of the front one.
            drawWave(canvas, width, height, waveShiftRatio + 0.25f, backWavePaint);
            drawWave(canvas, width, height, waveShiftRatio, frontWavePaint);
        }
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, width - half, height - half, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, Paint paint) {
        float level = height * (1f - WATER_LEVEL_RATIO);
        float amplitude = height * AMPLITUDE_RATIO;
        double omega = 2 * Math.PI / width;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
