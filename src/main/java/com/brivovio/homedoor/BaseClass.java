/*
 * Base activity for the app's screens. onCreate sets up analytics. Every start and stop is
 * reported, along with a screen view named after the running subclass. It also has helpers to open
 * a link, load the banner ad in the subclass layout and load an interstitial ad. Its static fields
 * carry flags from one screen to another.
 */
package com.brivovio.homedoor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseClass extends Activity {


    /**
     * Preference key holding the lock's on/off state. ConfirmPasscode writes it; MainActivity and
     * LockscreenIntentReceiver read it.
     */
    public static String enableService = "enableService";
    private AdView adView;
    /**
     * Both flags are set by ConfirmPasscode.onPasscodeMatch and read in MainActivity.onResume,
     * which then clears passwordMatch.
     */
    public static boolean valueSwitch =false;
    public static boolean passwordMatch =false;
    public InterstitialAd interstitial;
    private Tracker sTracker;

    public static GoogleAnalytics sAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must happen before onStart, which dereferences both sAnalytics and sTracker.
        sAnalytics = GoogleAnalytics.getInstance(this);
        sTracker=getDefaultTracker();
    }

    @Override
    public void onStart() {
        super.onStart();
        sAnalytics.reportActivityStart(this);
        // The name comes from the runtime class, so MainActivity is reported as
        // "Image~MainActivity".
        sTracker.setScreenName("Image~" + getClass().getSimpleName());
        sTracker.send(new HitBuilders.ScreenViewBuilder().build());


    }


    @Override
    public void onStop() {
        super.onStop();
        sAnalytics.reportActivityStop(this);
    }



    void openMoreAppsUrl(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Hands the URI to whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    void openMoreAppsUrl(String url){
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }



    /**
     * Call this after setContentView, because R.id.adView is looked up in the current layout. The
     * listener hides the banner on a failed load and shows it once an ad loads.
     */
    protected void createAd(){
        adView = (AdView) findViewById(R.id.adView);
        AdRequest request=new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }




    /**
     * Gets the default {@link com.google.android.gms.analytics.Tracker}, creating it on first use.
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // sTracker is an instance field, so each activity instance creates its own tracker on its
        // first call.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }






    /**
     * This only starts loading the interstitial; nothing here shows it.
     */
    public void loadFullAds(){
        interstitial = new InterstitialAd(BaseClass.this);
        interstitial.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
