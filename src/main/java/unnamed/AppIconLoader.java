package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons off the main thread, scaled to one size, and keeps them in a memory cache by
 * package name.
 */
public class AppIconLoader {

    private static AppIconLoader instance;

    private final Context context;
    private final int width;
    private final int height;
    private final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(100);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppIconLoader(Context context, int width, int height) {
        this.context = context.getApplicationContext();
        this.width = width;
        this.height = height;
    }

    public static synchronized AppIconLoader getInstance(Context context, int width, int height) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new AppIconLoader(context, width, height);
        return instance;
    }

    /**
     * Sets the cached icon at once. Otherwise loads it in the background (from the launcher entry
     * when given, else from the application info or the package), sets it if the view still
     * shows this package, fading it in when fadeIn is set, and then runs onLoaded on the main thread.
     */
    public void loadIcon(final String packageName, final ApplicationInfo appInfo, final ResolveInfo resolveInfo,
                         final ImageView imageView, final boolean fadeIn, final Runnable onLoaded) {
        imageView.setTag(packageName);
        Drawable cached = cache.get(packageName);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable icon = scaled(load(packageName, appInfo, resolveInfo));
                cache.put(packageName, icon);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (packageName.equals(imageView.getTag())) {
                            imageView.setImageDrawable(icon);
                            if (fadeIn) {
                                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                                fade.setDuration(200);
                                imageView.startAnimation(fade);
                            }
                        }
                        if (onLoaded != null)
                            onLoaded.run();
                    }
                });
            }
        });
    }

    private Drawable load(String packageName, ApplicationInfo appInfo, ResolveInfo resolveInfo) {
        PackageManager pm = context.getPackageManager();
        try {
            if (resolveInfo != null)
                return resolveInfo.loadIcon(pm);
            if (appInfo != null)
                return appInfo.loadIcon(pm);
            return pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            // Cached like any icon, so a rebind does not load it again.
            return pm.getDefaultActivityIcon();
        }
    }

    private Drawable scaled(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
