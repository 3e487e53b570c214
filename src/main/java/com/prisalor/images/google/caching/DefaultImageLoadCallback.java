/*
 * Holds the activity on whose UI thread ImageFetcher delivers images; by default a loaded bitmap
 * becomes the view's background.
 */
package com.prisalor.images.google.caching;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/** Gets a loaded image on the activity's UI thread. */
public class DefaultImageLoadCallback {

    private final Activity mActivity;

    public DefaultImageLoadCallback(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onImageLoaded(String url, Bitmap bitmap, View view) {
        // The new drawable replaces whatever background the view had, such as a colour.
        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
}
