/*
 * Plays the scan animation and then moves on to the result screen. startScanAnimation stores the
 * scan type, pulses two light views, spins three circles and fades in a mask. When the fade ends,
 * the complete mark crossfades in over the mask and plays. When the mark reports its animation
 * finished, it zooms out, and the hosting Activity starts ResultActivity with an isWifi extra
 * taken from the scan type and then finishes. showCompleteMark is a shorter path that fades the
 * mark in over 200 ms while playing it.
 */
package com.ixredor.security.antivirus.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.ResultActivity;

import unnamed.AnimationFactory;
import unnamed.AnimatorListener;
import unnamed.OnAnimationEndListener;
import unnamed.ViewAnimations;

public class BootView extends LinearLayout {
	private ImageView circleIn;
	private ImageView circleMiddle;
	private ImageView circleOut;
	private ImageView maskBg;

	private CompleteMarkView completeMark;

	private View light1;
	private View light2;

	/**
	 * Scan type from the last startScanAnimation call, read when the result screen opens; 0 until
	 * that call.
	 */
	private int scanType = 0;

	public BootView(Context context) {
		super(context);
		initViews();
	}

	public BootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BootView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_boot, this);

		circleIn = (ImageView) findViewById(R.id.circle_in_iv);
		circleMiddle = (ImageView) findViewById(R.id.circle_middle_iv);
		circleOut = (ImageView) findViewById(R.id.circle_out_iv);
		maskBg = (ImageView) findViewById(R.id.mask_bg);

		completeMark = (CompleteMarkView) findViewById(R.id.scan_progress_complete_mark);

		light1 = findViewById(R.id.view_light1);
		light2 = findViewById(R.id.view_light2);

		// When the complete mark has finished, hide it and open the result screen.
		completeMark.setAnimationListener(new CompleteMarkView.AnimationListener() {
			@Override
			public void onAnimationFinished() {
				ViewAnimations.zoomOut(completeMark, 200, new AnimatorListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						Bundle data = new Bundle();
						// Type 0 puts isWifi 0 and type 1 puts isWifi 1; any other type leaves the
						// bundle without isWifi.
						if (scanType == 0)
							data.putInt("isWifi", 0);
						else if (scanType == 1)
							data.putInt("isWifi", 1);
						Intent in = new Intent(getContext(), ResultActivity.class);
						in.putExtras(data);
						// The casts below need this view's context to be an Activity. It is
						// finished after the transition is set, so this screen leaves the back
						// stack.
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(in);
						((Activity) getContext()).overridePendingTransition(R.anim.activity_in_from_bottom,
								R.anim.activity_out_to_top);
						((Activity) getContext()).finish();
					}
				});
			}
		});
	}

	public void showCompleteMark() {
		// Alpha runs linearly from 0 to 1 over 200 ms, for example 0.5 at 100 ms; the mark becomes
		// visible only when the fade starts.
		ValueAnimator markAnimator = ValueAnimator.ofFloat(0, 1);
		markAnimator.setInterpolator(new LinearInterpolator());
		markAnimator.setDuration(200);
		markAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				completeMark.setAlpha(alpha);
			}
		});

		markAnimator.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				completeMark.setVisibility(View.VISIBLE);
			}
		});

		markAnimator.start();

		// Started right away, so the mark plays while it fades in rather than after the fade.
		completeMark.playAnimation();
	}

	/**
	 * The three circles get the same pair of rotations except the second argument of the first
	 * one, 0, 70 and 140, which staggers them.
	 */
	public void startScanAnimation(int type) {
		scanType = type;
		AnimationFactory.pulse(light1, 0);
		AnimationFactory.pulse(light2, 200);

		Animation in_rotate = AnimationFactory.createRotation(280, 0);
		Animation in_spin = AnimationFactory.createRotation(770, 360);

		AnimationFactory.animateVisibility(circleIn, true, in_rotate, in_spin);

		Animation middle_rotate = AnimationFactory.createRotation(280, 70);
		Animation middle_spin = AnimationFactory.createRotation(770, 360);
		AnimationFactory.animateVisibility(circleMiddle, true, middle_rotate, middle_spin);

		Animation out_rotate = AnimationFactory.createRotation(280, 140);
		Animation out_spin = AnimationFactory.createRotation(770, 360);

		AnimationFactory.animateVisibility(circleOut, true, out_rotate, out_spin);

		maskBg.startAnimation(
				AnimationFactory.createFadeIn(210, 805, new OnAnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// The mark takes the mask's place within 100 and plays; its finish
						// listener, set in initViews, then leads on to the result screen.
						ViewAnimations.crossFade(completeMark, maskBg, 100);
						completeMark.playAnimation();
					}
				})
		);
	}
}
