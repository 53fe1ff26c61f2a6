/*
 * Shows how many infected entries came in the intent and how many files were scanned. On the
 * remove button, it slides the threat panel off screen, deletes each listed file, then after one
 * second hides the toolbar and the remove panel and starts the BootView animation. setupViews runs
 * loadScanResults, which must happen before removeInfectedFiles reads virusPaths. The delayed step
 * relies on the stored actionBar.
 */
package com.ixredor.security.antivirus.ac;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.view.BootView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DisplayUtils;

public class RemoveVirus extends BaseActivity {
	@BindView(R.id.toolbar)
    public Toolbar mToolbar;
	@BindView(R.id.view_threat)
    public LinearLayout mViewThreat;
    @BindView(R.id.remove_view)
    public RelativeLayout mRemoveView;
    @BindView(R.id.txt_count_app)
    public TextView mCountFile;
    @BindView(R.id.txt_storage_virus)
    public TextView mVirus;
    @BindView(R.id.txt_detected)
    public TextView mVirusTitle;
    @BindView(R.id.virus_subtitle)
    public TextView mSubtitle;
    @BindView(R.id.boot_view_remove)
    public BootView mBootView;
    @BindView(R.id.btn_remove_virus)
    public Button mRemoveVirus;
    
    /**
     * Entries from the "data" extra. Each must contain a "/" followed later by a "<", or substring
     * throws.
     */
    private List<String> virusPaths;
	/**
	 * Kept as a field so the delayed runnable in removeInfectedFiles can hide it.
	 */
	private ActionBar actionBar;
    
    @Override
    protected int getLayoutId() {
        return R.layout.ac_remove_virus;
    }
    
    @Override
    protected void setupViews() {
    	super.setupViews();

    	setSupportActionBar(mToolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.remove_page_title));
		}
		loadScanResults();
    }
    
    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = false;
		if (item.getItemId() == android.R.id.home) {
			ret = true;
			finish();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@OnClick(R.id.btn_remove_virus)
    public void removeVirus() {
        removeInfectedFiles();
    }

	private void loadScanResults() {
		mSubtitle.setText(getString(R.string.virus_scaned));
		int totalFiles = 0;
		
		Bundle bundle =  getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when "totalfile" is missing, so the counter then shows 0.
			totalFiles = bundle.getInt("totalfile");
	    	virusPaths = new ArrayList<String>();	
	    	virusPaths = bundle.getStringArrayList("data");
		}

    	mVirus.setText("" + virusPaths.size());
    	mCountFile.setText(String.valueOf(totalFiles));
    	// The threat count appears twice: as a bare number and in front of the header subtitle.
    	mVirusTitle.setText(virusPaths.size() + " " + this.getString(R.string.remove_virus_header_subtitle));
	}
	
	private void removeInfectedFiles() {
		// Moves the threat panel left by one full screen width over 800 ms, speeding up;
		// setFillAfter keeps it off screen after the animation ends.
		Animation movetoleftAnim = new TranslateAnimation(0, -DisplayUtils.getScreenWidth(this), 0, 0);
		movetoleftAnim.setFillAfter(true);
		movetoleftAnim.setDuration(800);
		movetoleftAnim.setInterpolator(new AccelerateInterpolator());
		mViewThreat.startAnimation(movetoleftAnim);

		// Each entry holds the file path between the first "/" and the last "<"
		int size = virusPaths.size();
		for (int i = 0; i < size; i++) {
			String searchableStr = virusPaths.get(i);
			int start = searchableStr.indexOf("/");
			int end = searchableStr.lastIndexOf("<");
			// For an entry "found /sdcard/x.apk</font>", start is the index of the first "/" and
			// end is the index of "</font>", so the path is "/sdcard/x.apk".
			String deletePath = searchableStr.substring(start, end);
			File file = new File(deletePath);
			// The boolean result of delete is ignored, so a file that cannot be removed is skipped
			// silently.
			file.delete();
		}

		// The 1000 ms delay lets the 800 ms slide finish before the remove panel is swapped for
		// BootView.
		mRemoveView.postDelayed(new Runnable() {

			@Override
			public void run() {
				actionBar.hide();
				mRemoveView.setVisibility(View.GONE);
				mBootView.setVisibility(View.VISIBLE);
				mBootView.startScanAnimation(1);
			}
		}, 1000);
	}
}
