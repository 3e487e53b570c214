/*
 * SRC_ATOP tints only the drawable's opaque pixels, keeping its shape.
 */
package com.prisalor.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/** Helpers for drawables. */
public class CommonUtils {

    public static void overrideImageColor(int color, Drawable drawable) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
