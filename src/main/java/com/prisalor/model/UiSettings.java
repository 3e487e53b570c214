/*
 * A tab's look: the background URL passed in, fixed colours, and a blur flag that starts false.
 */
package com.prisalor.model;

/** The look of a tab. */
public class UiSettings {

    private final String mBgUrl;
    /**
     * ImageFetcher blurs only when this is true.
     */
    private boolean mUseBlurEffect;

    public UiSettings(String bgUrl) {
        mBgUrl = bgUrl;
    }

    public String getBgUrl() {
        return mBgUrl;
    }

    public int getRootColor() {
        return 0xFF1B2631;
    }

    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    public int getFeatureTextColor() {
        return 0xFF8FD3FF;
    }

    public int getButtonBgColor() {
        return 0xFF66BB6A;
    }

    public int getRowColor(int position) {
        // Rows alternate by position: 0 gives 0x33FFFFFF, 1 gives the fainter 0x11FFFFFF, 2 gives
        // 0x33FFFFFF again.
        return position % 2 == 0 ? 0x33FFFFFF : 0x11FFFFFF;
    }

    public boolean isUseBlurEffect() {
        return mUseBlurEffect;
    }

    public void setUseBlurEffect(boolean useBlurEffect) {
        mUseBlurEffect = useBlurEffect;
    }
}
