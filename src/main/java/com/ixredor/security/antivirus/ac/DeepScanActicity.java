/*
 * Scans external storage file by file and reports what it flags. A background thread walks the
 * storage tree into filePaths, then paces through it, posting one update per step to the main
 * thread. Each update checks one file, advances the shared counters and refreshes the percentage,
 * ring and file count. Flagged files collect in infectedFiles, and the first one turns the
 * gradient red. At the end, if the app is in front, the spinner stops and 500 ms later the list
 * goes to RemoveVirus, or BootView is shown if the list is empty; otherwise the activity finishes.
 */
package com.ixredor.security.antivirus.ac;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.view.BootView;
import com.ixredor.security.antivirus.view.GradientView;
import com.ixredor.security.antivirus.view.RoundProgressView;

import java.io.File;
import java.util.ArrayList;

import unnamed.BaseActivity;

public class DeepScanActicity extends BaseActivity {

    /**
     * Static, so every instance shares it and it outlives the activity; it is written on the main
     * thread by resetScan, updateScanProgress and onDestroy, and read by the scan thread's loop
     * test.
     */
    public static int scannedCount = 0;

    /**
     * Static count of flagged files that rises with each infectedFiles entry; resetScan zeroes
     * this counter but leaves the list.
     */
    public static int foundCount = 0;

    @BindView(R.id.view_deep)
    public RelativeLayout mViewDeep;
    @BindView(R.id.progress_scan_virus)
    public RoundProgressView mProgressScan;
    @BindView(R.id.txt_name_path)
    public TextView mPath;
    @BindView(R.id.text_process)
    public TextView mTextProcess;
    @BindView(R.id.img_scan_1)
    public ImageView mScan1;
    @BindView(R.id.img_scan_2)
    public ImageView mScan2;
    @BindView(R.id.img_scan_3)
    public ImageView mScan3;
    @BindView(R.id.img_scan_4)
    public ImageView mScan4;
    @BindView(R.id.layout_anim_scan)
    public View mLayoutScan;
    @BindView(R.id.boot_view_deep)
    public BootView mBootView;
    @BindView(R.id.txt_count_file)
    public TextView mCoutFile;
    @BindView(R.id.gradient_deep)
    public GradientView mGradientView;
    @BindView(R.id.toolbar)
    public Toolbar mToobar;
    /**
     * Each entry is "name<#>absolutePath"; the scan thread fills it before totalFiles is set, and
     * the main thread reads it by index afterwards.
     */
    public ArrayList<String> filePaths;
    /**
     * Created in onCreate; each entry is the file name, a space, the absolute path and an HTML
     * line break, and the list is passed as is to RemoveVirus.
     */
    public ArrayList<String> infectedFiles;

    // Pause between two scanned files, in milliseconds
    public int scanDelay = 20;

    /**
     * A lower-cased path that contains any of these substrings anywhere is skipped by checkFile,
     * so a path through /Android/ passes because its lowercase form contains "android".
     */
    public String[] trustedVendors = {
            "google",
            "android",
            "asus",
            "intel",
            "asrlabs",
            "vsar",
            "titantech",
            "skytech",
    };

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; only longer files are skipped, so a file of exactly
     * this size can still be flagged.
     */
    public long maxFileSize = 1024 * 1024 * 10L;

    /**
     * Matched with endsWith against the lower-cased absolute path, so "photo.JPG" is skipped like
     * "photo.jpg".
     */
    public String[] fileExtensions = new String[]{
            ".jpg", ".jpeg", ".gif", ".bmp",
            ".tif", ".ico", ".tga", ".svg",
            ".tiff", ".mp3", ".wma", ".amr", ".ogg", ".wav", ".cda", ".midi", ".m4a",
            ".mp4", ".3gp", ".mkv", ".avi", ".mpg", ".wma", ".flv", ".swf", ".mov", ".css",
            ".db", ".lck", ".0", ".1", ".log", ".nomedia", ".dix", ".html", ".js", ".xlog", ".xml", ".cfg",
            ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt",
            ".smali", ".xml", ".java", ".png",
    };

    // Separates the file name from its absolute path in filePaths entries
    public String pathSeparator = "<#>";

    /**
     * totalFiles is set once per scan from filePaths.size() after the walk; currentIndex is the
     * next filePaths entry that updateScanProgress will check.
     */
    public int totalFiles = 0;
    public int currentIndex = 0;

    /**
     * Created on the main thread, so it posts to the main looper; the UI updates, the result and
     * the delayed scan start all go through it, which lets onDestroy remove them in one call.
     */
    private Handler handler = new Handler();
    private Thread scanThread;
    /**
     * Cleared only by onDestroy; the scan thread reads it for its loop test and before it decides
     * the result.
     */
    private boolean scanning = true;
    private Runnable updateRunnable;
    /**
     * Built only on the first animateScan(1) call and kept so that later calls and onDestroy can
     * end the running sequence.
     */
    private AnimatorSet animatorSet;

    /**
     * State 1 starts the scan spinner; any other value ends it.
     */
    private void animateScan(int state) {
        if (state == 1) {
            if (mLayoutScan.getVisibility() != View.VISIBLE) {
                mLayoutScan.setVisibility(View.VISIBLE);
            }

            // The layout grows from nothing to full size over 500 ms and then settles at 80%.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mLayoutScan, View.SCALE_X, 0f, 1f, .8f).setDuration(500);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mLayoutScan, View.SCALE_Y, 0f, 1f, .8f).setDuration(500);

            // Next, both rings spin three turns in 1500 ms while speeding up, and then go on with
            // an endless linear spin of one turn per 300 ms.
            ObjectAnimator mScan3r1 = ObjectAnimator.ofFloat(mScan3, View.ROTATION, 0, 360 * 3).setDuration(1500);
            mScan3r1.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator mScan4r1 = ObjectAnimator.ofFloat(mScan4, View.ROTATION, 0, 360 * 3).setDuration(1500);
            mScan4r1.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator mScan3r2 = ObjectAnimator.ofFloat(mScan3, View.ROTATION, 0, 360 * 1).setDuration(300);
            mScan3r2.setInterpolator(new LinearInterpolator());
            mScan3r2.setRepeatMode(ValueAnimator.RESTART);
            mScan3r2.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator mScan4r2 = ObjectAnimator.ofFloat(mScan4, View.ROTATION, 0, 360 * 1).setDuration(300);
            mScan4r2.setInterpolator(new LinearInterpolator());
            mScan4r2.setRepeatMode(ValueAnimator.RESTART);
            mScan4r2.setRepeatCount(ValueAnimator.INFINITE);

            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(mScan3r1, mScan4r1);

            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(mScan3r2, mScan4r2);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY);
            // Keeps a repeated state-1 call from starting a second sequence; the child animators
            // built on that call are then discarded.
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(set, set1, set2);
                animatorSet.start();
            }
        } else {
            // The exception is swallowed so that stopping the spinner never breaks the caller.
            if (animatorSet != null) {
                try {
                    animatorSet.end();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Depth-first walk that adds one filePaths entry per regular file; listFiles returns null for
     * an unreadable path or a non-directory, which ends that branch quietly. Example: a root
     * holding a.txt and dir/b.png yields "a.txt<#>/root/a.txt" and "b.png<#>/root/dir/b.png", in
     * listing order.
     */
    private void collectFiles(String SDPath) {
        File files[] = new File(SDPath).listFiles();
        if (files == null)
            return;
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    collectFiles(files[i].getAbsolutePath());
                } else {
                    filePaths.add(files[i].getName() + pathSeparator + files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * The path is appended to the storage root, so "/" scans from the root itself.
     */
    public void scanDirectory(String path) {
        collectFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path).getAbsolutePath());
    }

    /**
     * Called on the main thread from onCreate; the directory walk runs first on the scan thread.
     */
    public void startScan() {
        animateScan(1);
        // Must come before resetScan, which clears filePaths and would fail on a null list.
        filePaths = new ArrayList<String>();
        resetScan();
        currentIndex = 0;
        // A one-element array lets the posted runnables flip a flag captured from a final local,
        // so the red colour is set only once per scan.
        final boolean isShowRed[] = new boolean[]{true};
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                scanDirectory("/");
                // Set once, before any update is posted; with no files the loop never runs, so the
                // percentage is never divided by zero.
                totalFiles = filePaths.size();
                // Step through the collected files, updating the UI on the main thread
                while (scannedCount < filePaths.size() && scanning) {

                    try {
                        Thread.sleep(scanDelay);
                    } catch (InterruptedException e) {
                        // Only onDestroy interrupts: stop without posting another update.
                        break;
                    }

                    // The loop posts without waiting for the update to run, so scannedCount can
                    // lag behind and extra updates can be posted; updateScanProgress ignores them
                    // once currentIndex reaches totalFiles.
                    updateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateScanProgress();
                            // Integer arithmetic: with 37 of 400 files done, 100 × 37 / 400 = 9,
                            // shown as "9%".
                            int progress = 100 * scannedCount / totalFiles;
                            if (infectedFiles.size() > 0 && isShowRed[0]) {
                                isShowRed[0] = false;
                                mGradientView.setColorState(GradientView.ColorState.RED);
                            }
                            mTextProcess.setText(progress + "%");
                            mProgressScan.setProgress(progress);
                            mCoutFile.setText(scannedCount + " " + getString(R.string.file_sd_card));
                        }
                    };
                    handler.post(updateRunnable);
                }
                // Gives the last posted updates a moment on the main thread before the result is
                // decided; an interrupt here comes from onDestroy, which has already cleared
                // scanning, so nothing is shown.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (scanning) {
                    // Show the result only while this app is still in the foreground
                    if (getTopPackageName().equals(getPackageName())) {
                        showScanResult();
                    } else {
                        finish();
                    }
                }
            }
        });
        scanThread.start();
    }

    /**
     * Runs on the main thread. It checks the current file and advances both counters by one,
     * capped at totalFiles, then shows the next file's name.
     */
    private void updateScanProgress() {
        // Example with totalFiles 3 and both counters at 2: the third file is checked, both
        // counters become 3, and the name display is skipped because no file follows.
        if (currentIndex < totalFiles) {
            checkFile(new File(filePaths.get(currentIndex).split(pathSeparator)[1]));
            scannedCount++;
            currentIndex++;
        }
        if (scannedCount < totalFiles) {
            // parts[0] is the file name; split takes a regex, and "<#>" has no special characters,
            // so it splits on the literal text.
            String[] parts = filePaths.get(scannedCount).split(pathSeparator);
            String path = parts[0];
            // A name longer than 30 characters keeps only its last 30, prefixed with "..."; a
            // 34-character name loses its first 4.
            if (parts[0].length() > 30) {
                path = "..." + parts[0].substring(parts[0].length() - 30, parts[0].length());
            }

            mPath.setText(getString(R.string.path_sd_card) + " " + path);
        }
    }

    /**
     * Flags a file whose name ends in none of fileExtensions, whose path names none of
     * trustedVendors, and which is at most maxFileSize bytes; larger files are not checked.
     */
    private void checkFile(File file) {
        // Lower-casing first makes both the extension and the vendor tests case-insensitive;
        // because of the test order, the size is read only for files that pass both name checks.
        String path = file.getAbsolutePath().toLowerCase();
        for (String extension : fileExtensions) if (path.endsWith(extension)) return;
        for (String vendor : trustedVendors) if (path.contains(vendor)) return;
        if (file.length() > maxFileSize) return;
        foundCount++;
        infectedFiles.add(file.getName() + " " + file.getAbsolutePath() + "<br/>");
    }

    private void showScanResult() {
        // Runs on the scan thread, and animators may only be ended on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                animateScan(2);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infectedFiles.size() > 0) {
                    Bundle args = new Bundle();
                    args.putStringArrayList("data", infectedFiles);
                    args.putInt("totalfile", scannedCount);
                    openActivity(RemoveVirus.class, args);
                    finish();
                } else {
                    mGradientView.setVisibility(View.GONE);
                    mViewDeep.setVisibility(View.GONE);
                    mBootView.setVisibility(View.VISIBLE);
                    mBootView.startScanAnimation(1);
                }

            }
        }, 500);

    }

    /**
     * Returns the package of the top activity in the first running task; startScan compares it
     * with this app's package to choose between showing the result and finishing.
     */
    private String getTopPackageName() {
        ActivityManager activityManager = (ActivityManager) (this.getSystemService(Context.ACTIVITY_SERVICE));
        return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    }

    /**
     * Zeroes both static counters and empties filePaths; infectedFiles is left as it is.
     */
    public void resetScan() {
        scannedCount = 0;
        foundCount = 0;
        filePaths.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_scan_deep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the delayed scan can start, because the posted updates and checkFile
        // write to it.
        infectedFiles = new ArrayList<>();
        initToolbar();
        // The intro animation runs at 500 ms and the scan at 1600 ms, both on the main thread. The
        // scan is posted on handler, so onDestroy can drop it.
        mProgressScan.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressScan.startAnimation();
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, 1600);

    }

    private void initToolbar() {
        setSupportActionBar(mToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // set text header
            actionBar.setTitle(getString(R.string.scan_sd_header));
        }

    }

    @Override
    protected void onDestroy() {
        // Order matters. The flag is cleared, then scannedCount is pushed to the end so the loop
        // condition fails, then the sleep is interrupted, which ends the loop, and every pending
        // update, result or scan start is dropped. Exceptions are ignored so super.onDestroy
        // always runs.
        try {
            if (scanThread != null) {
                scanning = false;
                scannedCount = filePaths.size();
                scanThread.interrupt();
            }
            handler.removeCallbacksAndMessages(null);
            if (animatorSet != null) {
                animatorSet.end();
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    /**
     * Finishing under memory pressure leads to onDestroy, which stops the scan thread.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's Up arrow finishes the activity, which stops the scan through onDestroy;
        // other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }
}
