// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), written from its
// callers in this app: only the callback the app uses, empty by default.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the SDK's listener has more callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
