/*
 * Stand-in for Google Mobile Ads' banner view (the real SDK is not served). It is a plain empty
 * View: loadAd requests nothing and no ad ever loads, so its listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }
}
