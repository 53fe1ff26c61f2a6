/*
 * Draws four translucent bubbles drifting across a square area of the view, driven by an endless
 * one-second animator. On each frame the animator turns its 0 to 1 value into a pixel offset and,
 * while running, asks for a redraw. onDraw then places each bubble on a line through the square's
 * center and one of four points, with alpha and radius shrinking as x grows. Each repeat picks the
 * four points at random again. Nothing is drawn until start is called; detaching cancels the
 * animator and attaching restarts it.
 */
package com.ixredor.security.antivirus.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ixredor.security.antivirus.R;

import java.util.Random;

import unnamed.AnimatorListener;

public class BubbleAnimationView extends View {

	Point pointA;
	Point pointB;
	Point pointC;
	Point pointD;
	private Point center;
	private Paint paint;
	/**
	 * Span in pixels over which a bubble's x wraps; 400 until onSizeChanged sets it to half the
	 * square's side.
	 */
	private int period = 400;
	private int radius = 0;
	/**
	 * Alpha at x = 0, falling linearly toward 0 as x grows.
	 */
	private int maxAlpha = 128;
	private int size = 0;
	private int viewHeight = 0;
	private boolean running = false;
	private ValueAnimator bubbleAnimator;
	private int displayWidth = 500;
	DrawFilter drawFilter;

	/**
	 * Current drift in pixels, from 0 up to 0.6 of the display width during each cycle.
	 */
	private int offset = 0;

	public BubbleAnimationView(Context context) {
		super(context);
		init(context);
	}

	public BubbleAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BubbleAnimationView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public BubbleAnimationView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Scales the drift: on a 1080-pixel-wide display the offset runs from 0 to 648 every
		// second.
		displayWidth = display.getWidth();

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
		pointA = new Point();
		pointC = new Point();
		pointB = new Point();
		pointD = new Point();
		center = new Point();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x40FFFFFF);
		// setAlpha replaces the color's own alpha, and drawBubbles sets alpha again before every
		// circle, so only the white RGB of this color lasts.
		paint.setAlpha(240);
		paint.setStyle(Paint.Style.FILL);

		// Bubble radius
		radius = getResources().getDimensionPixelOffset(
				R.dimen.bubble_circle_radius);
		paint.setStrokeWidth(radius / 2);

		// ofFloat is ValueAnimator's static method reached through ObjectAnimator, so this is a
		// plain animator from 0 to 1 with no target.
		bubbleAnimator = ObjectAnimator.ofFloat(0, 1);
		bubbleAnimator.setDuration(1 * 1000);
		bubbleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		bubbleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Example: animated value 0.5 and display width 1080 give 0.5 * 648 = 324.
				offset = (int) (((Float) animation.getAnimatedValue()).floatValue() * (0.6 * displayWidth));
				invalidateIfRunning();
			}
		});
		bubbleAnimator.addListener(new AnimatorListener() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				randomizePoints();
			}
		});
	}

	private void drawBubbles(Canvas canvas) {
		int x, y;

		// The wrap keeps x within 0 to period - 1. With period 200, A.x 150 and offset 324: 350 %
		// 200 = 150, then (150 + 324) % 200 = 74.
		x = ((pointA.x + period) % period + offset) % period;
		// The slope is an integer division, truncated toward zero: a rise of 150 over a run of
		// -100 gives -1, not -1.5.
		y = ((pointA.y - center.y) / (pointA.x - center.x)) * (x - center.x)
				+ center.y;
		// With x 74 and period 200, alpha is 128 * (1 - 0.37) = 80.64, cast to 80, and the radius
		// is 0.9r + 0.63r.
		paint.setAlpha((int) (maxAlpha * (1 - (float) x / period)));
		canvas.drawCircle(x, y, (int) (radius * 0.9 + radius
				* (1 - (float) x / period)), paint);

		// Mirrored from the square's right edge at 2 * center.x. With period and center.x both
		// 200, B.x 300 and offset 324: (400 - 300 + 324) % 200 = 24, so x = 400 - 24 = 376. The
		// alpha below then uses 376 / 200 / 2 = 0.94, giving 128 * 0.06 = 7.
		x = 2 * center.x - (2 * period - pointB.x + offset) % period;
		y = ((pointB.y - center.y) / (pointB.x - center.x)) * (x - center.x)
				+ center.y;
		paint.setAlpha((int) (maxAlpha * (1 - (float) x / period / 2)));
		canvas.drawCircle(x, y, (int) (radius * 0.875 + radius
				* (1 - (float) x / period / 2)), paint);

		x = 2 * center.x - (2 * period - pointC.x + offset) % period;
		y = ((pointC.y - center.y) / (pointC.x - center.x)) * (x - center.x)
				+ center.y;
		paint.setAlpha((int) (maxAlpha * (1 - (float) x / period / 2)));
		canvas.drawCircle(x, y, (int) (radius * 0.75 + radius
				* (1 - (float) x / period / 2)), paint);

		// Reuses A's x with D's slope, so this bubble moves in step with the first one along a
		// different line.
		x = ((pointA.x + period) % period + offset) % period;
		y = ((pointD.y - center.y) / (pointD.x - center.x)) * (x - center.x)
				+ center.y;
		paint.setAlpha((int) (maxAlpha * (1 - (float) x / period)));
		canvas.drawCircle(x, y, (int) (radius * 0.75 + radius
				* (1 - (float) x / period)), paint);
	}

	private void invalidateIfRunning() {
		if (running) {
			postInvalidate();
		}
	}

	private void randomizePoints() {
		Random r = new Random();
		// nextInt(period - 1) + 1 gives 1 to period - 1, and the + period variants give period + 1
		// to 2 * period - 1. With period 200, A.x is 1..199, left of the center at 200, while B.x,
		// C.x and D.x are 201..399; A, B and D take y in 1..199, and C takes y in 201..399.
		pointA.x = r.nextInt(period - 1) + 1;
		pointB.x = r.nextInt(period - 1) + period + 1;

		r.setSeed(System.nanoTime());
		pointA.y = r.nextInt(period - 1) + 1;
		pointB.y = r.nextInt(period - 1) + 1;

		r.setSeed(System.nanoTime() * 2);
		pointC.x = r.nextInt(period - 1) + period + 1;
		pointD.x = r.nextInt(period - 1) + period + 1;

		r.setSeed(System.nanoTime() * 3);
		pointC.y = r.nextInt(period - 1) + period + 1;
		pointD.y = r.nextInt(period - 1) + 1;
	}

	/**
	 * Need to call this to make the view look alive
	 */
	public void start() {
		// Until this runs, onDraw draws nothing and animator updates request no redraw.
		postInvalidate();
		running = true;
		bubbleAnimator.start();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the bubbles that onDetachedFromWindow cancelled.
		if (running)
			bubbleAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The endless animator would keep running and hold this view and its Activity.
		bubbleAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		if (running)
			drawBubbles(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The square's side is the smaller of width and height: 400 x 600 gives size 400, center
		// (200, 200) and period 200, the numbers used in the drawBubbles examples.
		viewHeight = h;
		size = w;
		if (size > viewHeight) {
			size = viewHeight;
		}
		center.x = size / 2;
		center.y = size / 2;
		period = size / 2;
	}

}
