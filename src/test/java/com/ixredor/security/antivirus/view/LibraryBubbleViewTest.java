/*
 * Checks when BubbleAnimationView draws and when it animates. One test lays the view out at 300 by
 * 200 pixels and counts the drawCircle calls on a canvas that also fails on any radius that is not
 * positive. The other test overrides postInvalidate to count the frames the animation asks for
 * while the view is detached and again after it is attached.
 */
package com.ixredor.security.antivirus.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The bubbles are drawn only once the view is started, and animate only while attached.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBubbleViewTest {

    /** Counts the circles drawn on it. */
    private static class CountingCanvas extends Canvas {
        /**
         * Starts at zero; each draw in the tests gets a new canvas, so the count covers a single
         * draw.
         */
        int circles;

        CountingCanvas() {
            super(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // A zero or negative radius fails the test right here, inside the draw call.
            assertTrue(radius > 0);
            circles++;
        }
    }

    @Test
    public void drawsFourBubblesOnceStarted() {
        BubbleAnimationView view = new BubbleAnimationView(RuntimeEnvironment.getApplication());
        // Measuring and laying out give the view its 300 by 200 size, which it needs before it can
        // place any bubbles.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);

        CountingCanvas before = new CountingCanvas();
        view.draw(before);
        // Before start nothing is drawn at all, even though the view already has its size.
        assertEquals(0, before.circles);

        view.start();
        // Past the first repeat, so the bubbles have their random points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        CountingCanvas after = new CountingCanvas();
        view.draw(after);
        // After start, exactly four circles are drawn in a single pass.
        assertEquals(4, after.circles);
    }

    @Test
    public void bubblesStopWhileDetachedAndGoOnOnceBack() {
        final int[] frames = {0};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BubbleAnimationView view = new BubbleAnimationView(activity) {
            @Override
            public void postInvalidate() {
                // Counts the frames without redrawing anything, so the test needs no canvas.
                frames[0]++;
            }
        };
        activity.setContentView(view);
        view.start();
        ((ViewGroup) view.getParent()).removeView(view);
        // The count is reset after the removal, so frames requested during start or while attached
        // are not counted.
        frames[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, frames[0]);
        // setContentView attaches the same view again, and the animation must carry on without
        // another call to start.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(frames[0] > 0);
    }
}
