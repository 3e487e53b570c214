/*
 * Downloads a background image on a new thread for each call, optionally box-blurs it, then posts
 * the result to the callback on its activity's UI thread. blur averages each channel over a window
 * along the rows, then along the columns.
 */
package com.prisalor.images.google.caching;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.prisalor.model.UiSettings;

import java.io.IOException;
import java.net.URL;

/** Loads images off the main thread. */
public class ImageFetcher {

    /**
     * If opening or reading the URL throws an IOException, the error is logged and the callback is
     * never called.
     */
    public void loadBgImage(final String url, final View view,
            final DefaultImageLoadCallback callback, Drawable placeholder, final int blurRadius,
            final UiSettings settings) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // decodeStream returns null for data that is not an image; the blur is then
                    // skipped and null reaches the callback.
                    Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                    final Bitmap image = bitmap != null && settings.isUseBlurEffect()
                            ? blur(bitmap, blurRadius) : bitmap;
                    // Views may only be touched on the UI thread, hence the hop.
                    callback.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(url, image, view);
                        }
                    });
                } catch (IOException e) {
                    Log.e("ImageFetcher", url, e);
                }
            }
        }.start();
    }

    /** Box blur: each pixel becomes the mean of those within the radius. */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows and writes them as columns.
        for (int pass = 0; pass < 2; pass++, width = height, height = pixels.length / width) {
            int[] blurred = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                // x is the column and i - x is the start of the row, so pixels[i - x + j] walks
                // along the row.
                int x = i % width;
                // The window is clamped at the edges: with radius 2 at x = 0 it spans columns 0 to
                // 2, and the sum is divided by 3.
                int from = Math.max(0, x - radius);
                int to = Math.min(width - 1, x + radius);
                // Shifts 0, 8, 16 and 24 take blue, green, red and alpha of the ARGB int, each
                // averaged on its own.
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int j = from; j <= to; j++) {
                        sum += (pixels[i - x + j] >>> shift) & 0xFF;
                    }
                    // Index x * height + row stores the pixel transposed. Each average is at most
                    // 255, so OR-ing four channels into the zeroed array never mixes them. With
                    // radius 1, the row 0, 0, 255, 255 gives 85 at x = 1.
                    blurred[x * height + i / width] |= sum / (to - from + 1) << shift;
                }
            }
            pixels = blurred;
        }
        // ARGB_8888 matches the packed int layout read by getPixels.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
