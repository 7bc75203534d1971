/*
 * Stand-in for the full-screen ad of Google's ads SDK, which no registry here serves. There is no
 * ad server, so nothing ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
