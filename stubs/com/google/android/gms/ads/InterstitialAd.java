// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), written from
// its callers in this app. No ad service is rebuilt: there is never an ad to show, so isLoaded()
// is always false, and loading and showing do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped; the SDK's ad keeps it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever loads or closes, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    /** No ad network: nothing is filled. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: the stand-in never has an ad. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
