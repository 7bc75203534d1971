/*
 * Stand-in for the ad listener of Google's ads SDK, which no registry here serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
