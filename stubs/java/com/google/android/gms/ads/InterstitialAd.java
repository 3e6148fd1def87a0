/*
 * Stand-in for Google Mobile Ads' full-screen ad (the real SDK is not served): loadAd requests
 * nothing and no ad ever loads, so isLoaded() is always false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
