/*
 * Checks ToolBoxActivity against ads read from a JSON file whose path goes in the system property
 * NativeAdsManager reads. With six ads the spinner shows until the main looper runs, the adapter
 * holds six rows, only rows 0 and 5 show the media area, and each row's button and title open the
 * link of the ad bound to it. A recycled holder takes the link of the ad it was last bound to.
 * With no file set, the empty text shows and the spinner does not. tearDown clears the property so
 * one test's file never reaches another.
 */
package com.ixredor.security.antivirus.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.NativeAdsManager;
import com.ixredor.security.antivirus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileWriter;

/** The toolbox lists the delivered ads, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class HomeToolBoxTest {

    /** The spinner animates without end: frames then run only as the clock moves. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        System.clearProperty(NativeAdsManager.ADS_FILE_PROPERTY);
    }

    @Test
    public void listsAdsWithMediaOnRowsZeroAndFive() throws Exception {
        File ads = File.createTempFile("ads", ".json");
        try (FileWriter out = new FileWriter(ads)) {
            out.write("[");
            for (int i = 0; i < 6; i++) {
                // A comma goes before every entry but the first; ad i has title Tool i and a link
                // ending in i.
                out.write((i > 0 ? "," : "") + "{\"title\":\"Tool " + i + "\",\"body\":\"b\",\"callToAction\":\"Open\","
                        + "\"link\":\"https://example.org/" + i + "\",\"icon\":\"\"}");
            }
            out.write("]");
        }
        System.setProperty(NativeAdsManager.ADS_FILE_PROPERTY, ads.getPath());
        // create only, so the spinner can be checked before the ads arrive.
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).create().get();
        assertEquals(View.VISIBLE, box.findViewById(R.id.progres_loading).getVisibility());
        // Running the looper delivers the ads and hides the spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, box.mLoadingView.getVisibility());

        AdAdapter adapter = (AdAdapter) box.recyclerView.getAdapter();
        assertEquals(6, adapter.getItemCount());
        // Expected media visibility by row: shown for rows 0 and 5 only.
        int[] media = {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE};
        ShadowApplication opened = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 6; i++) {
            // Holders are made and bound by hand, so each position is checked without scrolling
            // the list.
            AdAdapter.AdViewHolder holder = (AdAdapter.AdViewHolder) adapter.onCreateViewHolder(box.recyclerView, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(media[i], holder.mLayoutMedia.getVisibility());
            // The row's call to action and title open the link of the ad bound to that row.
            holder.mButton.performClick();
            // getNextStartedActivity takes each intent off the queue, so every click is checked on
            // its own.
            assertEquals("https://example.org/" + i, opened.getNextStartedActivity().getDataString());
            holder.mTitle.performClick();
            assertEquals("https://example.org/" + i, opened.getNextStartedActivity().getDataString());
            if (i == 5) {
                assertEquals("Tool 5", holder.mTitle.getText().toString());
                // Row 5's info view starts an ACTION_VIEW for the ad's link, checked after the
                // loop.
                holder.mAdsInfo1.performClick();
            }
        }
        Intent browser = opened.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/5", browser.getDataString());

        // A recycled row, bound again after a newer row was made, takes the clicks of its new ad.
        AdAdapter.AdViewHolder recycled = (AdAdapter.AdViewHolder) adapter.onCreateViewHolder(box.recyclerView, 0);
        adapter.onBindViewHolder(recycled, 1);
        // A newer holder made between the two binds checks that clicks follow the last bind of the
        // recycled holder.
        adapter.onCreateViewHolder(box.recyclerView, 0);
        adapter.onBindViewHolder(recycled, 2);
        recycled.mButton.performClick();
        assertEquals("https://example.org/2", opened.getNextStartedActivity().getDataString());
    }

    @Test
    public void showsEmptyTextWhenNoAdCame() {
        // No ads file is set here, so no ad is delivered.
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.findViewById(R.id.text_nofile).getVisibility());
        // Any state other than VISIBLE passes.
        assertTrue(box.findViewById(R.id.progres_loading).getVisibility() != View.VISIBLE);
    }
}
