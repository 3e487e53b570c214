/*
 * Application-wide state lives here: the running Application stores itself in a static field
 * during onCreate, and other code reaches the tab settings, the one shared image fetcher and
 * device and app identifiers through getInstance().
 */
package com.prisalor.app;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.prisalor.images.google.caching.ImageFetcher;
import com.prisalor.layout.R;
import com.prisalor.model.UiSettings;

/** The application, also its image fetcher accessor and app settings. */
public class AppCore extends Application {

    /**
     * Null until onCreate runs, so getInstance() returns null before the application is created.
     */
    private static AppCore sInstance;

    /**
     * One fetcher per process; every caller of getImageFetcher() gets this same object.
     */
    private final ImageFetcher mImageFetcher = new ImageFetcher();

    public static AppCore getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The tab id plays no part: each call builds new settings from the bg_url resource, with blur
     * off until someone sets it.
     */
    public UiSettings getUiSettings(String tabId) {
        return new UiSettings(getString(R.string.bg_url));
    }

    /**
     * Both accessors return the application itself.
     */
    public AppCore getImageFetcherAccessor() {
        return this;
    }

    public ImageFetcher getImageFetcher() {
        return mImageFetcher;
    }

    public AppCore getAppSettings() {
        return this;
    }

    public String getAppCode() {
        return getString(R.string.app_code);
    }

    /**
     * The secure ANDROID_ID setting serves as the device token.
     */
    public String getDeviceToken(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
