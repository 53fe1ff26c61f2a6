package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.model.ModelTheme;
import com.ixredor.security.antivirus.lock.service.LockServices;

/**
 * Base of the PIN and pattern lock views. The view runs either in a host activity or, with a null
 * activity, as a window the lock service puts over a locked app; the intent names that app under
 * LockServices.EXTRA_PACKAGE_NAME.
 */
public class BaseLockView extends FrameLayout implements View.OnClickListener {

    /** Radius given to the blur filter, applied to a quarter-size copy of the picture. */
    private static final int BLUR_RADIUS = 8;

    private static final long FADE_IN_MS = 200;

    protected Activity activity;
    protected Intent intent;
    protected LayoutInflater inflater;
    protected PackageManager packageManager;
    /** Resources of an external theme package, once loaded. */
    protected Resources themeResources;
    protected int iconColorId;
    protected ImageView appIcon;
    protected boolean unlocked;
    protected int failedAttempts;
    protected int passLevel;
    /** Further secrets that unlock too; nothing sets them, so they stay null and never match. */
    protected String unlockPassword;
    protected String alternatePassword;

    public BaseLockView(Context context, Activity activity, ModelTheme theme, Intent intent, int level) {
        super(context);
        this.activity = activity;
        this.intent = intent;
        this.passLevel = level;
        this.inflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
    }

    /** Starts building the PIN view; the subclass inflates its layout after this. */
    public void init() {
        removeAllViews();
    }

    /** Starts building the pattern view; the subclass inflates its layout after this. */
    public void setupLayout() {
        removeAllViews();
    }

    public void showLockView() {
        setVisibility(View.VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_IN_MS);
    }

    public void reset() {
        unlocked = false;
        failedAttempts = 0;
    }

    /**
     * Over a locked app, tells the lock service that the app may stay open until it leaves the
     * front.
     */
    public void onUnlocked() {
        unlocked = true;
        if (activity == null) {
            LockServices.unlockApp(getContext(), lockedPackage());
        }
    }

    /** The app this view locks, or null in a host activity of this app. */
    protected String lockedPackage() {
        return intent == null ? null : intent.getStringExtra(LockServices.EXTRA_PACKAGE_NAME);
    }

    /** Shows the locked app's icon (this app's own in a host activity). */
    public void loadAppIcon() {
        if (appIcon != null) {
            appIcon.setImageDrawable(lockedAppIcon());
        }
    }

    private Drawable lockedAppIcon() {
        String packageName = lockedPackage();
        try {
            return packageManager.getApplicationIcon(packageName != null ? packageName : getContext().getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    /** The whole view over the blurred wallpaper. */
    public void applyBlurBackground() {
        Drawable blurred = blurred(wallpaper());
        if (blurred != null) {
            setBackground(blurred);
        }
    }

    /** The whole view over the blurred icon of the locked app. */
    public void applyBlurIconBackground() {
        Drawable blurred = blurred(lockedAppIcon());
        if (blurred != null) {
            setBackground(blurred);
        }
    }

    /** The PIN pad's background over the blurred wallpaper. */
    public void applyDigitalBlur() {
        Drawable blurred = blurred(wallpaper());
        if (blurred != null) {
            backgroundView().setBackground(blurred);
        }
    }

    /** The PIN pad's background over the blurred icon of the locked app. */
    public void applyBlurIcon() {
        Drawable blurred = blurred(lockedAppIcon());
        if (blurred != null) {
            backgroundView().setBackground(blurred);
        }
    }

    /** The wallpaper shows through: it is drawn plain behind a transparent pad. */
    public void applyTransparentBackground() {
        backgroundView().setBackgroundColor(Color.TRANSPARENT);
        Drawable wallpaper = wallpaper();
        if (wallpaper != null) {
            setBackground(wallpaper);
        }
    }

    /**
     * Over a locked app the window covers the status bar, so the content moves below it and the
     * theme's background colours the bar.
     */
    public void applyStatusBarTheme() {
        if (activity == null) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                setPadding(getPaddingLeft(), getResources().getDimensionPixelSize(id), getPaddingRight(),
                        getPaddingBottom());
            }
        }
    }

    /** The OK key answers clicks, and the locked app's icon is shown. */
    public void applyCommonSettings() {
        View ok = findViewById(R.id.buttonOK);
        if (ok != null) {
            ok.setOnClickListener(this);
        }
        loadAppIcon();
    }

    public void finishSetup() {
        showLockView();
        reset();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private View backgroundView() {
        View background = findViewById(R.id.background);
        return background != null ? background : this;
    }

    /** Null when the wallpaper can't be read (no permission, or none set). */
    private Drawable wallpaper() {
        try {
            return WallpaperManager.getInstance(getContext()).getDrawable();
        } catch (Exception e) {
            return null;
        }
    }

    private Drawable blurred(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = WindowUtils.toBitmap(drawable);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4),
                Math.max(1, bitmap.getHeight() / 4), true);
        return new BitmapDrawable(getResources(), new BitmapProcessor(small).applyFilter(BLUR_RADIUS));
    }
}
