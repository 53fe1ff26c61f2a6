/*
 * Overlays a loading state on the screen: a full-size child inflated from layout_loading holds a
 * progress spinner and an empty-state text. showLoading and showEmptyText make this view visible
 * and show exactly one of the two, and hide removes the whole overlay. Every constructor inflates
 * the child first, so both fields are set before any show call.
 */
package com.ixredor.security.antivirus.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.view.AntivirusTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import unnamed.ViewUtils;

public class LoadingView extends RelativeLayout {

    private AntivirusTextView emptyText;
    private CircularProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with no parent and added below with MATCH_PARENT params, so the child fills
        // this layout.
        View view = inflate(getContext(), R.layout.layout_loading, null);

        emptyText = (AntivirusTextView) ViewUtils.findViewCached(view, R.id.text_nofile);
        progressBar = (CircularProgressBar) ViewUtils.findViewCached(view, R.id.progres_loading);

        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showEmptyText() {
        setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Only this view is hidden; the children keep their last visibility until the next show call
     * sets both again.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
