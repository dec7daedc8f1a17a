package com.alvaria.imetro.theme.common;

import com.google.android.gms.ads.AdListener;

/**
 * Overrides onAdClosed() so that it calls LauncherUtils.prepareAds().
 */
class AdCallback extends AdListener {
    @Override
    public void onAdClosed() {
        LauncherUtils.prepareAds();
    }
}
