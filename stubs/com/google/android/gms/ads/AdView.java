/*
 * Stand-in for the banner view of Google's ads SDK, which no registry here serves. There is no ad
 * server: each load is reported to the listener as failed, posted so that a listener set just
 * after loadAd still hears it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3); // no fill
                }
            }
        });
    }
}
