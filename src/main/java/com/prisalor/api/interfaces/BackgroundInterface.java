package com.prisalor.api.interfaces;

import android.graphics.Bitmap;
import android.view.View;

/** A screen that paints a background image behind a view of its own. */
public interface BackgroundInterface {

    View getBackgroundView();

    String getBackgroundURL();

    void setBackgroundURL(String url);

    void loadBackground();

    void onBackgroundLoaded(Bitmap bitmap);
}
