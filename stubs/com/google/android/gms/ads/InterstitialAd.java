// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), written from
// its callers in this app. No ad service is rebuilt: there is never an ad to show. isLoaded() is
// always false, show() does nothing, and loadAd() fills nothing; it reports
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) to the listener later on the main thread, as the
// real service reports its results. (A listener that reloads from onAdFailedToLoad would
// therefore loop.)
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** No ad network: nothing is filled, and the listener (if any) hears onAdFailedToLoad. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Always false: the stand-in never has an ad. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
