/*
 * Checks that the package's launch intent resolves to MainActivity and that a first start, with
 * nothing stored, shows the not-set-up heading and the Enable button, starts the
 * overlay-permission settings screen for this app's package, and leaves the ad banner gone.
 */
package com.brivovio.homedoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends Screens {

    @Test
    public void launchShowsTheHomeScreenAndAsksToDrawOverApps() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work posted to the main looper during setup, such as the ad view's posted load
        // failure, so its effects show before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Screen lock not set up", text(home, R.id.headTxt));
        assertEquals("Enable Lock", text(home, R.id.lockStatsBtn));
        // The first activity the home screen started is expected to be the permission request.
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:com.brivovio.homedoor", asked.getDataString());
        // No ad server answers, so the banner hides itself.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }
}
