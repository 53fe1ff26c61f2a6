/*
 * Holds one source bitmap and a DefaultBitmapFilter. applyFilter runs the filter on the calling
 * thread and caches the output, so getResult can return it later.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Applies a {@link BitmapFilter} to a bitmap and keeps the result.
 */
public class BitmapProcessor {

  static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
  static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(PROCESSOR_COUNT);

  private static volatile boolean enabled = true;

  private final Bitmap source;
  private final BitmapFilter filter;

  private Bitmap result;

  public BitmapProcessor(Bitmap bitmap) {
    this.source = bitmap;
    this.filter = new DefaultBitmapFilter();
  }

  public Bitmap getResult() {
    return result;
  }

  /**
   * Each call overwrites the cached result; getResult returns null until this has run once.
   */
  public Bitmap applyFilter(int blurRadius) {
      result = filter.apply(source, blurRadius);
      return result;
  }
}
