package com.alvaria.imetro.theme.common;

/**
 * Overrides onAdClosed() so that it calls LauncherUtils.prepareAds().
 */
class AdCallback extends com.google.android.gms.ads.AdListener {
    @Override
    public void onAdClosed() {
        LauncherUtils.prepareAds();
    }
}
