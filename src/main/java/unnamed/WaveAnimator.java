package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ixredor.security.antivirus.view.WaveView;

/**
 * Moves a WaveView's waves sideways, one wave length per second, until cancelled.
 */
public class WaveAnimator {
    private WaveView waveView;
    private ObjectAnimator animator;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    /**
     * Shows the wave and starts moving it; a running animation is restarted.
     */
    public void start() {
        cancel();
        waveView.setShowWave(true);
        animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Stops the wave where it is; it stays shown.
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
