/*
 * Shows a policy web page under a toolbar with an up arrow. The layout comes from getLayoutId, and
 * the setupViews override sets up the toolbar and then starts the page load. A spinner stays
 * visible until the page finishes or its main frame fails. On such a failure, both the spinner and
 * web view are hidden and a no-internet text is shown instead.
 */
package com.ixredor.security.antivirus.more;

import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.view.AntivirusTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import unnamed.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    /**
     * Toolbar.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.webView)
    public WebView mWebView;

    /**
     * Spinner shown while the page loads; it is hidden by onPageFinished or by a main-frame error.
     */
    @BindView(R.id.progres_loading)
    public CircularProgressBar circularProgressBar;

    /**
     * Hidden until a main-frame load error, then shown in place of the web view.
     */
    @BindView(R.id.txt_no_internet)
    public AntivirusTextView textView;
    /**
     * Setup Toolbar.
     */
    private void setupToolbar() {
        // The toolbar must be installed as the action bar before getSupportActionBar can return
        // it.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.policy));
            // The up arrow's click arrives as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_private_policy;
    }

    /**
     * Initialize the Android UI views and variables.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        // The toolbar is set up before the page load starts.
        setupToolbar();
        loadPolicyPage();
    }

    protected void loadPolicyPage() {
        // The client is set before loadUrl so that this load's callbacks reach it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the spinner is hidden here; the web view stays visible with the loaded
                // page.
                circularProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page, not a failed image or other sub-resource, hides it.
                if (request.isForMainFrame()) {
                    circularProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }
                // The base handler still runs for every error, whether in the main frame or not.
                super.onReceivedError(view, request, error);
            }
        });
        // loadUrl returns at once; progress and failure arrive through the client set above.
        mWebView.loadUrl("https://policy.example/");
    }

    /**
     * the event of menu selected buttons.
     *
     * @param item that has been selected.
     * @return true if this event has been consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the up arrow is handled here; any other item goes to the base class and its result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


}
