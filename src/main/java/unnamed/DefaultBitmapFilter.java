package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Box blur of the given radius: each pixel becomes the mean of the (2 * radius + 1) pixels around
 * it, first along the rows, then along the columns, edge pixels repeated past the border. The
 * lines are shared out over {@link BitmapProcessor#EXECUTOR}, one band per core. A radius below 1
 * gives an unblurred copy.
 */
public class DefaultBitmapFilter implements BitmapFilter {

    @Override
    public Bitmap apply(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            blurLines(pixels, buffer, width, height, radius, true);
            blurLines(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs every row (horizontal) or every column of in into out, in parallel bands.
     */
    private static void blurLines(final int[] in, final int[] out, final int width, final int height,
                                  final int radius, final boolean horizontal) {
        final int lines = horizontal ? height : width;
        final int length = horizontal ? width : height;
        final int step = horizontal ? 1 : width;
        int bands = Math.max(1, Math.min(BitmapProcessor.PROCESSOR_COUNT, lines));
        List<Callable<Void>> tasks = new ArrayList<>(bands);
        for (int b = 0; b < bands; b++) {
            final int from = lines * b / bands;
            final int to = lines * (b + 1) / bands;
            tasks.add(new Callable<Void>() {
                @Override
                public Void call() {
                    for (int line = from; line < to; line++) {
                        int start = horizontal ? line * width : line;
                        blurLine(in, out, start, step, length, radius);
                    }
                    return null;
                }
            });
        }
        try {
            for (Future<Void> future : BitmapProcessor.EXECUTOR.invokeAll(tasks)) {
                future.get();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * One line of length pixels starting at start, step apart, with a running sum per channel.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = in[start + clamp(i, length) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int enter = in[start + clamp(i + radius + 1, length) * step];
            int leave = in[start + clamp(i - radius, length) * step];
            a += (enter >>> 24) - (leave >>> 24);
            r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
            g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
            b += (enter & 0xff) - (leave & 0xff);
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
