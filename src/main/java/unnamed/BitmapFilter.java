package unnamed;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into a filtered copy; the source is left as it is.
 */
public interface BitmapFilter {
    Bitmap apply(Bitmap source, int radius);
}
