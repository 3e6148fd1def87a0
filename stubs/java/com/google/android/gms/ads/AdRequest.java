/* Stand-in for Google Mobile Ads' request (the real SDK is not served): it carries nothing. */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
