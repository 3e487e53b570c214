/*
 * Abstract fragment that finds a background image URL and paints it behind either the activity
 * window's decor view or whatever view a subclass returns from getBackgroundView. onCreateView,
 * onAttach and onResume each call init, which only once obtains the image fetcher and reads the
 * tab id, item id and UI settings from the hosting activity's intent; onResume then calls
 * loadBackground. While the image loads, a fallback drawable or color from the settings is shown,
 * and onBackgroundLoaded replaces it with the bitmap.
 */
package com.prisalor.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisalor.api.interfaces.BackgroundInterface;
import com.prisalor.app.AppCore;
import com.prisalor.constants.AppConstants;
import com.prisalor.images.google.caching.DefaultImageLoadCallback;
import com.prisalor.images.google.caching.ImageFetcher;
import com.prisalor.model.UiSettings;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;

public abstract class CommonBackgroundFragment extends Fragment implements
        BackgroundInterface, AppConstants {

    protected String TAG = getClass().getSimpleName();

    /**
     * Besides serving image loads, a non-null fetcher marks init as done, so later init calls do
     * nothing.
     */
    protected ImageFetcher mImageFetcher;
    protected String mTabId;
    protected String mItemId;
    protected String mSectionId;
    protected UiSettings mUISettings;

    /**
     * Once non-empty, this cached URL is returned without rereading the intent or the settings.
     */
    private String mBGUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
        loadBackground();
    }

    /**
     * Settings are read only on the call that sets the fetcher, so a later init cannot refresh the
     * ids.
     */
    protected void init() {
        if (mImageFetcher == null) {
            mImageFetcher = AppCore.getInstance().getImageFetcherAccessor()
                    .getImageFetcher();
            initSettingsData();
        }
    }

    protected void initSettingsData() {
        // With no activity attached, the ids and settings keep their previous values.
        if (getIntent() != null) {
            mTabId = getIntent().getStringExtra("TAB_ID");
            mItemId = getIntent().getStringExtra("ITEM_ID");
            mUISettings = AppCore.getInstance().getUiSettings(mTabId);
        }
    }

    public Intent getIntent() {
        return getActivity() == null ? null : getActivity().getIntent();
    }

    public View getDecorView() {
        // isAdded is checked first because getActivity can be null once the fragment is detached.
        return isAdded() && getActivity().getWindow() != null ? getActivity()
                .getWindow().getDecorView() : null;
    }

    @Override
    public View getBackgroundView() {
        return getDecorView();
    }

    @Override
    public String getBackgroundURL() {
        // Lookup order is cache, then the BG_URL_EXTRA intent extra, then the settings; for
        // example, an empty cache and an extra of "a.jpg" returns "a.jpg" and stores it.
        if (StringUtils.isEmpty(mBGUrl) && getIntent() != null) {
            mBGUrl = getIntent().getStringExtra("BG_URL_EXTRA");
        }
        if (StringUtils.isEmpty(mBGUrl) && mUISettings != null) {
            mBGUrl = mUISettings.getBgUrl();
        }
        return mBGUrl;
    }

    @Override
    public void setBackgroundURL(String url) {
        // Null or empty URLs are ignored, so the previous URL stays in effect.
        if (StringUtils.isNotEmpty(url)) {
            if (getIntent() != null) {
                // Writing the URL into the intent lets a later reread of the intent by
                // getBackgroundURL find it again.
                getIntent().putExtra("BG_URL_EXTRA", url);
            }
            mBGUrl = url;
        }
    }

    @Override
    public void loadBackground() {
        // When no background view exists, nothing is loaded and the URL is not resolved.
        if (getBackgroundView() != null) {
            loadBackground(getBackgroundURL());
        }
    }

    protected void loadBackground(String url) {
        // The URL is recorded first so getBackgroundURL matches what is being shown.
        setBackgroundURL(url);
        if (getBackgroundView() != null) {
            if (StringUtils.isNotEmpty(url)) {
                // The decor view is painted through the window, any other view through its own
                // background color.
                if (getBackgroundView() == getDecorView()) {
                    getActivity()
                            .getWindow()
                            .setBackgroundDrawable(
                                    ViewUtils.getRootBgDrawable(mUISettings));
                } else {
                    ViewUtils
                            .setRootBgColor(getBackgroundView(), mUISettings);
                }

                // The fallback set just above stays visible until the fetcher delivers the bitmap.
                mImageFetcher.loadBgImage(
                        url,
                        getBackgroundView(),
                        new DefaultImageLoadCallback(getActivity()) {
                            @Override
                            public void onImageLoaded(String url,
                                                      Bitmap bitmap, View view) {
                                // The callback can arrive after the fragment is detached; the
                                // isAdded check avoids touching a null activity.
                                if (isAdded()) {
                                    onBackgroundLoaded(bitmap);
                                }
                            }
                        }, null, 6, mUISettings);
            } else {
                // Without a URL only the fallback from the settings is applied.
                if (getBackgroundView() == getDecorView()) {
                    getActivity()
                            .getWindow()
                            .setBackgroundDrawable(
                                    ViewUtils.getRootBgDrawable(mUISettings));
                } else {
                    ViewUtils
                            .setRootBgColor(getBackgroundView(), mUISettings);
                }
            }
        }
    }

    @Override
    public void onBackgroundLoaded(Bitmap bitmap) {
        // A null bitmap leaves the fallback background in place.
        if (bitmap != null) {
            View backgroundView = getBackgroundView();
            if (backgroundView != null) {
                if (backgroundView == getDecorView()) {
                    getActivity().getWindow().setBackgroundDrawable(
                            new BitmapDrawable(bitmap));
                } else {
                    backgroundView
                            .setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    }
}
