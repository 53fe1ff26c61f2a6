/*
 * Drives three custom views under Robolectric and checks their animation callbacks and their
 * drawing. Listeners made by record add "name start" and "name end" to the shared events list and
 * stamp each end with SystemClock.uptimeMillis in endTimes. A test can therefore check both the
 * order of the callbacks and that no end came sooner than its duration allows. The ring test does
 * not animate; it draws onto a Canvas that counts drawLine calls by the colour of the paint.
 */
package com.ixredor.security.antivirus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The callbacks of GradientView and CompleteMarkView, and the ticks RoundProgressView lights.
 * Robolectric moves its clock on while animations run, so the end is checked by the clock time it
 * came at.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so these lists start empty every time and
     * only one test's callbacks reach them.
     */
    private final List<String> events = new ArrayList<String>();
    private final List<Long> endTimes = new ArrayList<Long>();

    @Before
    public void setUp() {
        // The activity is created and resumed so that each test can attach its view with
        // setContentView before it starts an animation.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private GradientView.AnimationListener record(final String name) {
        return new GradientView.AnimationListener() {
            @Override
            public void onAnimationStart() {
                events.add(name + " start");
            }

            @Override
            public void onAnimationEnd() {
                events.add(name + " end");
                // The end time is stamped inside the callback, so it is the clock time at which
                // the animation actually finished.
                endTimes.add(SystemClock.uptimeMillis());
            }
        };
    }

    private void idle() {
        // Runs the main looper's queued work, so an animation and any animation chained from its
        // end callback both finish within this one call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gradientEndsAfterItsDurationAndChains() {
        final GradientView view = new GradientView(activity);
        activity.setContentView(view);
        // Both end times are measured from this single start: the red end must come at least 2000
        // ms later, and the chained orange end at least 2000 + 2000 = 4000 ms later.
        long start = SystemClock.uptimeMillis();
        final GradientView.AnimationListener orange = record("orange");
        view.animateColorState(GradientView.ColorState.RED, 2000, new GradientView.AnimationListener() {
            @Override
            public void onAnimationStart() {
                events.add("red start");
            }

            @Override
            public void onAnimationEnd() {
                events.add("red end");
                endTimes.add(SystemClock.uptimeMillis());
                // Orange is started from inside red's end callback, so "orange start" can only
                // follow "red end".
                view.animateColorState(GradientView.ColorState.ORANGE, 2000, orange);
            }
        });
        // The start callback fires inside animateColorState itself, before any frame has run.
        assertEquals("[red start]", events.toString());
        idle();
        assertEquals("[red start, red end, orange start, orange end]", events.toString());
        // The checks use >= because the last frame can land after the exact duration.
        assertTrue(endTimes.get(0) >= start + 2000);
        assertTrue(endTimes.get(1) >= start + 4000);
        assertEquals(GradientView.ColorState.ORANGE, view.getColorState());
    }

    @Test
    public void replacedGradientNeverEnds() {
        GradientView view = new GradientView(activity);
        activity.setContentView(view);
        view.animateColorState(GradientView.ColorState.RED, 2000, record("red"));
        // Starting orange replaces the running red animation, and setColorState then replaces
        // orange; neither replaced animation reports an end, only its start.
        view.animateColorState(GradientView.ColorState.ORANGE, 500, record("orange"));
        view.setColorState(GradientView.ColorState.NORMAL);
        idle();
        assertEquals("[red start, orange start]", events.toString());
        assertEquals(GradientView.ColorState.NORMAL, view.getColorState());
    }

    @Test
    public void markCallsItsListenerOnceDrawn() {
        CompleteMarkView mark = new CompleteMarkView(activity);
        activity.setContentView(mark);
        mark.setAnimationListener(new CompleteMarkView.AnimationListener() {
            @Override
            public void onAnimationFinished() {
                endTimes.add(SystemClock.uptimeMillis());
            }
        });
        long start = SystemClock.uptimeMillis();
        mark.playAnimation();
        // playAnimation does not call the listener synchronously; the call comes only once frames
        // run.
        assertTrue(endTimes.isEmpty());
        idle();
        assertEquals(1, endTimes.size());
        assertTrue(endTimes.get(0) >= start + CompleteMarkView.ANIMATION_DURATION_MS);
    }

    @Test
    public void ringLightsProgressAsAShareOfMaxProgress() {
        // Index 0 counts lines drawn in any colour but white, and index 1 counts the white (lit)
        // ones.
        final int[] lines = new int[2];
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                // Counting by colour alone means the test holds only while lit ticks, and only
                // they, use Color.WHITE.
                lines[paint.getColor() == Color.WHITE ? 1 : 0]++;
            }
        };
        RoundProgressView ring = new RoundProgressView(activity);
        ring.setMaxProgress(200);
        // The entry animation ends on tickCount, 100 by default.
        ring.setFirstProgress(100);
        ring.draw(canvas);
        ring.setProgress(50);
        // Only the unlit count is reset. The white total of 25 therefore also proves that the
        // first draw, at progress zero, lit no ticks.
        lines[0] = 0;
        ring.draw(canvas);
        // 50 out of a maximum of 200 is a quarter of the 100 ticks, so 25 are lit and 75 are not.
        assertEquals("[75, 25]", Arrays.toString(lines));
    }
}
