package com.alvaria.imetro.theme.common;

/**
 * Overrides a() so that it calls LauncherUtils.prepareAds().
 */
class AdCallback extends com.google.android.gms.ads.b_2 {
    @Override
    public void a() {
        LauncherUtils.prepareAds();
    }
}
