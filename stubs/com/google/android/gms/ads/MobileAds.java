// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK), written from its
// callers in this app. No ad service is rebuilt: initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Only this initialize overload; the SDK has more.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Would start the ad service for the given application id; there is none, so nothing happens.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
