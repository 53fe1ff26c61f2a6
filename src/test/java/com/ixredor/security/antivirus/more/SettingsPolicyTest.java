/*
 * Opens PrivacyPolicyActivity and checks its start state: the policy URL loaded in its WebView,
 * the spinner shown and the no-internet text hidden. It then calls the activity's own
 * WebViewClient directly, first with a host-lookup error for the main frame and then with page
 * finished, and expects only the text to remain visible. MainFrameRequest is a minimal request
 * that reports a main-frame GET for the policy URL.
 */
package com.ixredor.security.antivirus.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Issue 7's job 5: the privacy policy page, its spinner and the no-internet text. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPolicyTest {

    @Test
    public void job5_policyLoadsWithSpinnerAndShowsNoInternetWhenLoadingFails() {
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("https://policy.example/", shadowOf(screen.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.circularProgressBar.getVisibility());
        assertEquals(View.GONE, screen.textView.getVisibility());

        // The client the activity installed, so the callbacks below reach the activity's code
        // without any network.
        WebViewClient client = shadowOf(screen.mWebView).getWebViewClient();
        client.onReceivedError(screen.mWebView, new MainFrameRequest(), new WebResourceError() {
            @Override public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // Page finished follows the error, as it does for a failed load, so the screen must keep
        // its error state through it.
        client.onPageFinished(screen.mWebView, "https://policy.example/");
        assertEquals(View.GONE, screen.circularProgressBar.getVisibility());
        assertEquals(View.GONE, screen.mWebView.getVisibility());
        assertEquals(View.VISIBLE, screen.textView.getVisibility());
    }

    private static class MainFrameRequest implements WebResourceRequest {
        @Override public Uri getUrl() {
            return Uri.parse("https://policy.example/");
        }

        /**
         * Marks the error as the page's own rather than a sub-resource's.
         */
        @Override public boolean isForMainFrame() {
            return true;
        }

        @Override public boolean isRedirect() {
            return false;
        }

        @Override public boolean hasGesture() {
            return false;
        }

        @Override public String getMethod() {
            return "GET";
        }

        @Override public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
