/* Stand-in for the ad SDK's banner callback. */
package com.ralrobex.phonebooster.callback;

public interface iBanner {
    void onAdBannerClicked(String name, String adType);

    void onAdBannerOpened(String name, String adType);

    void onAdBannerLoaded(String name, String adType);

    void onAdBannerFailed(String name, String adType);
}
