/* Stand-in for the ad SDK's full-screen ad callback. */
package com.ralrobex.phonebooster.callback;

public interface iIntertial {
    void onAdDismiss(String nameScreen, String typeAds);

    void onAdLoaded(String name, String adType);

    void onAdFailed(String name, String adType);
}
