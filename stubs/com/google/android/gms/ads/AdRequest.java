// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), written from its
// callers in this app. A request carries nothing: no ad network answers it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Only build(); the SDK's Builder has more setters.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
