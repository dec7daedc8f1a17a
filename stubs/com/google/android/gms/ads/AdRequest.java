// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), written from its
// callers in this app. A request carries nothing: no ad network answers it.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Code handed to AdListener.onAdFailedToLoad when no ad was filled (the only outcome here). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
