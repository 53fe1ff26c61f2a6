/*
 * Splash screen that plays a fade-and-slide intro, then either forwards to MainActivity or waits
 * for the user to accept the privacy policy. setupViews hides the policy text and start button
 * once acceptance has been stored, and the start button stores acceptance and opens MainActivity.
 * onCreate delays the intro until the icon's first pre-draw pass. When the intro ends, its
 * listener forwards users who have already accepted. onDestroy removes that listener before
 * cancelling, so a cancelled intro does not navigate.
 */
package com.ixredor.security.antivirus.ac;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.more.PrivacyPolicyActivity;
import com.ixredor.security.antivirus.view.AntivirusTextView;

import unnamed.AnimationFactory;
import unnamed.AnimatorListener;
import unnamed.AppSettings;
import unnamed.BaseActivity;

public class SplashActivity extends BaseActivity {
  private AppSettings preferences;
  /**
   * Kept so onDestroy can stop the intro; null if the screen is destroyed before the first
   * pre-draw.
   */
  private AnimatorSet entranceAnimation;

  @BindView(R.id.img_top_flash) public ImageView appIcon;

  @BindView(R.id.lbl_security) public AntivirusTextView appTitle;

  @BindView(R.id.lbl_scurity_content) public AntivirusTextView appSubtitle;

  @BindView(R.id.lbl_rules) public AntivirusTextView mPolicy;

  @BindView(R.id.btn_start) public RelativeLayout mStart;

  @Override protected int getLayoutId() {
    return R.layout.ac_splash;
  }

  @Override protected void setupViews() {
    super.setupViews();
    preferences = AppSettings.get(this);
    // With acceptance stored, only the intro remains on screen, and the animation end listener
    // does the navigation.
    if (preferences.isPolicyAccepted()) {
      mPolicy.setVisibility(View.GONE);
      mStart.setVisibility(View.GONE);
    }
    // Html.fromHtml turns the markup in the policy string into styled text, and tapping it opens
    // the full policy.
    mPolicy.setText(Html.fromHtml(getString(R.string.text_policy)));
    mPolicy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        startTargetActivity(PrivacyPolicyActivity.class);
      }
    });
  }

  @OnClick(R.id.btn_start) public void doMainActivity() {
    // Stored before leaving, so on the next launch setupViews hides the buttons and the intro's
    // end listener forwards automatically.
    preferences.setPolicyAccepted(true);
    startTargetActivity(MainActivity.class);
    // Finishing removes the splash from the back stack, so Back from MainActivity doesn't return
    // here.
    finish();
  }

  private void startEntranceAnimation() {
    // Converts 45 dp to pixels and truncates. For example, density 2.625 gives 118.125, which
    // becomes 118 px.
    int offset = (int) (45 * getResources().getDisplayMetrics().density);
    // These starting values are set before the set starts, so the views stay hidden until their
    // delayed animators begin.
    appIcon.setAlpha(0f);
    appTitle.setAlpha(0f);
    appTitle.setTranslationY(50f);
    appSubtitle.setAlpha(0f);
    appSubtitle.setTranslationY(50f);

    AnimatorSet set = entranceAnimation = new AnimatorSet();
    // The three branches run together: the icon fades linearly after a 100 ms delay, and the title
    // and subtitle each fade and slide up with deceleration after 200 ms. Each branch has a 700 ms
    // duration.
    set.playTogether(
        AnimationFactory.withStartDelay(AnimationFactory.createAnimator(appIcon, new LinearInterpolator(),
            new PropertyValuesHolder[]{AnimationFactory.createAlphaHolder(new float[]{0.0F, 1.0F})}), 100).setDuration(700),
        AnimationFactory.withStartDelay(
            AnimationFactory.createTogether(new DecelerateInterpolator(), new Animator[]{
                AnimationFactory.createPropertyAnimator(appTitle,
                    new PropertyValuesHolder[]{AnimationFactory.createAlphaHolder(new float[]{0.0F, 1.0F})}),
                AnimationFactory.createPropertyAnimator(appTitle,
                    new PropertyValuesHolder[]{AnimationFactory.createTranslationYHolder(offset, 0.0F)})}),
            200).setDuration(700),
        AnimationFactory.withStartDelay(
            AnimationFactory.createTogether(new DecelerateInterpolator(), new Animator[]{
                AnimationFactory.createPropertyAnimator(appSubtitle,
                    new PropertyValuesHolder[]{AnimationFactory.createAlphaHolder(new float[]{0.0F, 1.0F})}),
                AnimationFactory.createPropertyAnimator(appSubtitle,
                    new PropertyValuesHolder[]{AnimationFactory.createTranslationYHolder(offset, 0.0F)})}),
            200).setDuration(700));
    // First-time users aren't forwarded here; they stay on the splash until they press start.
    set.addListener(new AnimatorListener() {
      @Override public void onAnimationEnd(Animator animation) {
        // Returning users skip the policy screen once the intro has played
        if (preferences.isPolicyAccepted()) {
          startTargetActivity(MainActivity.class);
          finish();
        }
      }
    });
    set.start();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Waiting for pre-draw means layout has finished before animating. The listener removes itself
    // on first use, so the intro starts only once, and returning true lets that frame draw.
    appIcon.getViewTreeObserver()
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override public boolean onPreDraw() {
            startEntranceAnimation();
            appIcon.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
          }
        });
  }

  @Override public void onDestroy() {
    // Listeners go first, since cancel() also calls onAnimationEnd.
    if (entranceAnimation != null) {
      entranceAnimation.removeAllListeners();
      entranceAnimation.cancel();
    }
    // Clears any view animations still attached to the three views before the activity goes away.
    appIcon.clearAnimation();
    appTitle.clearAnimation();
    appSubtitle.clearAnimation();
    super.onDestroy();
  }
}
