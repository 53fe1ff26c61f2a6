/*
 * Runs a five-step Wi-Fi check screen as a chain of animations, where each finished animation
 * starts the next. `setupViews` starts the chain by sliding the message area up. Each slide ends
 * by spinning the progress icon for the current `scanStep`. Each spin ends by marking the step
 * checked and sliding again, until step 5 plays the completion mark and the result screen opens.
 * Step 1 continues only while Wi-Fi is connected; otherwise the disconnected page replaces this
 * screen.
 */
package com.ixredor.security.antivirus.ac;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.view.CompleteMarkView;
import com.ixredor.security.antivirus.view.GradientView;
import com.ixredor.security.antivirus.view.RingView;

import unnamed.AnimationFactory;
import unnamed.AnimatorListener;
import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.NetworkUtils;
import unnamed.ViewAnimations;

public class WifiScanActivity extends BaseActivity {
  @BindView(R.id.background) public GradientView background;
  @BindView(R.id.layout_message) public View layoutMessage;
  @BindView(R.id.clean_rotating_ring) public RingView scanView;
  @BindView(R.id.content_scan) public View mLayoutContentScan;
  @BindView(R.id.progress_check_connection) public ImageView mProgressCheckConnection;
  @BindView(R.id.check_connection) public ImageView mImageCheckConnection;
  @BindView(R.id.layout_content_check_connection)
  public View layoutContentCheckConnection;
  @BindView(R.id.progress_scanning_portal) public ImageView imagePortalProgress;
  @BindView(R.id.check_portal) public ImageView imageCheckPortal;
  @BindView(R.id.progress_scanning_internet) public ImageView progress_scanning_internet;
  @BindView(R.id.check_internet) public ImageView check_internet;
  @BindView(R.id.progress_scanning_security) public ImageView progress_scanning_security;
  @BindView(R.id.check_security) public ImageView check_security;
  @BindView(R.id.progress_strength) public ImageView progress_strength;
  @BindView(R.id.check_strength) public ImageView check_strength;
  @BindView(R.id.scan_progress_complete_mark) public CompleteMarkView mCompleteMarkView;
  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.view_light1) public View light;

  /**
   * Holds the most recent slide animator; each call to `slideMessageLayout` replaces it with a new
   * one.
   */
  private ObjectAnimator translateAnimator;
  /**
   * Current step, from 1 to 5. It only increases: after a step's spin, or after the connection
   * check passes.
   */
  private int scanStep = 1;

  @Override protected int getLayoutId() {
    return R.layout.ac_scan_wf;
  }

  @Override protected void setupViews() {
    super.setupViews();
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.wifi_page_title));
    }
    // Fires once the completion mark finishes playing, which happens only after step 5. It hands
    // off to `ResultActivity` and closes this screen, so the back stack skips the scan.
    mCompleteMarkView.setAnimationListener(new CompleteMarkView.AnimationListener() {
      @Override public void onAnimationFinished() {
        Bundle data = new Bundle();
        data.putInt("isWifi", 2);
        openActivityWithExtras(ResultActivity.class, data);
        // Add transition
        overridePendingTransition(R.anim.activity_in_from_bottom,
            R.anim.activity_out_to_top);
        finish();
      }
    });

    AnimationFactory.pulse(light, 0);

    // Chains three colour transitions of 2000 ms each, red then orange then normal, about 6 s in
    // all. The transitions run alongside the scan steps, not in step with them.
    background.animateColorState(GradientView.ColorState.RED, 2000,
        new GradientView.AnimationListener() {
          @Override public void onAnimationStart() {

          }

          @Override public void onAnimationEnd() {
            background.animateColorState(GradientView.ColorState.ORANGE, 2000,
                new GradientView.AnimationListener() {
                  @Override public void onAnimationStart() {

                  }

                  @Override public void onAnimationEnd() {
                    background.animateColorState(GradientView.ColorState.NORMAL, 2000);
                  }
                });
          }
        });

    // Starts step 1; everything after this is driven by animation-end callbacks.
    slideMessageLayout();
  }

  public WifiScanActivity() {
  }

  @Override protected void onDestroy() {
    // Replaces the listener that would open `ResultActivity`, so a completion animation ending
    // after destruction only calls `finish` instead of starting a new screen.
    mCompleteMarkView.setAnimationListener(new CompleteMarkView.AnimationListener() {
      @Override public void onAnimationFinished() {
        finish();
      }
    });
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Spins `progress` one full turn over 1500 ms, after a 200 ms delay, at constant speed. When the
   * spin ends, `check` is shown as checked and the flow moves on. The caller must pass the pair
   * belonging to the current `scanStep`.
   */
  private void animateProgressAndCheck(final View progress, final ImageView check) {
    ValueAnimator animator = ObjectAnimator.ofFloat(progress, "rotation", 0f, 360f);
    animator.setStartDelay(200);
    animator.setDuration(1500);
    animator.setInterpolator(new LinearInterpolator());
    animator.addListener(new AnimatorListener() {
      @Override public void onAnimationEnd(Animator animation) {
        check.setImageResource(R.drawable.checked);
        // Step 5 is the last one, so `scanStep` is left at 5 and the completion mark plays instead
        // of another slide.
        if (scanStep == 5) {
          showCompleteMark();
        } else {
          scanStep++;
          slideMessageLayout();
        }
      }
    });
    animator.start();
  }

  private void slideMessageLayout() {
    // Step 1 moves 56 dp and later steps move 40 dp, both upward.
    float toY = -40;
    if (scanStep == 1) {
      toY = -56;
    }
    View messageLayout = layoutMessage;
    // Steps 2 and 3 move `layoutMessage`. Steps 4 and 5 move `layoutContentCheckConnection`
    // instead.
    if (scanStep > 3) {
      messageLayout = layoutContentCheckConnection;
    }
    translateAnimator = ObjectAnimator.ofFloat(messageLayout, "translationY",
        messageLayout.getTranslationY() + DisplayUtils.dpToPx(this, toY));
    translateAnimator.setDuration(600);
    translateAnimator.addListener(new AnimatorListener() {
      @Override public void onAnimationEnd(Animator animator) {
        // Reads `scanStep` when the slide ends, not when it starts. Step 1 uses its own connection
        // check; steps 2–5 share `animateProgressAndCheck`.
        switch (scanStep) {
          case 1:
            // Connection scan
            animateConnectionCheck();
            break;
          case 2:
            // Portal scan
            animateProgressAndCheck(imagePortalProgress, imageCheckPortal);
            break;
          case 3:
            // Internet scan
            animateProgressAndCheck(progress_scanning_internet, check_internet);
            break;
          case 4:
            // Wifi Security scan
            animateProgressAndCheck(progress_scanning_security, check_security);
            break;
          case 5:
            // Wifi strength scan
            animateProgressAndCheck(progress_strength, check_strength);
            break;
          default:
            break;
        }
      }
    });
    translateAnimator.start();
  }

  /**
   * Step 1 differs from the others. It advances only if Wi-Fi is connected. Otherwise the scan
   * stops and, unless this screen is closing, the disconnected page replaces it.
   */
  private void animateConnectionCheck() {
    ValueAnimator animator =
        ObjectAnimator.ofFloat(mProgressCheckConnection, "rotation", 0f, 360f);
    animator.setStartDelay(200);
    animator.setDuration(1500);
    animator.setInterpolator(new LinearInterpolator());
    animator.addListener(new AnimatorListener() {
      @Override public void onAnimationEnd(Animator animation) {
        // Check the for connection state.
        if (NetworkUtils.isWifiConnected(WifiScanActivity.this)) {
          // Incremented before sliding, so `slideMessageLayout` computes step 2's offset and the
          // `switch` starts step 2's spin.
          scanStep++;
          mImageCheckConnection.setImageResource(R.drawable.checked);
          slideMessageLayout();
        } else if (!isFinishing()) {
          goToDisconnectedPage();
        }
      }
    });
    animator.start();
  }

  private void showCompleteMark() {
    // Swaps the scan content for the completion mark over 100 ms. `playAnimation` then plays the
    // mark, and its finish triggers the listener set in `setupViews`.
    ViewAnimations.crossFade(mCompleteMarkView, mLayoutContentScan, 100);
    mCompleteMarkView.playAnimation();
  }

  private void goToDisconnectedPage() {
    // Finishing here stops the scan flow for good, since no further callbacks are scheduled once
    // step 1 fails.
    openActivity(DisConnectWifiActivity.class);
    finish();
  }
}
