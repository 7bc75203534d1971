/*
 * Checks the Settings screen opened from home. Its on/off images, label, switch and passcode
 * button follow the stored lock state. The images lead to SetPasscode, ConfirmPasscode or the
 * overlay-permission request. The passcode button needs the lock on, rate and share build store
 * and chooser intents, and Back closes the screen. The list adapter's row picks its image from the
 * state.
 */
package com.brivovio.homedoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    /** Settings as opened from the home screen, past its request for the overlay permission. */
    ActivityController<Settings> settings() throws Exception {
        MainActivity home = home().get();
        click(home, R.id.llSettingsBtn);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, intent).setup();
        shadowOf(settings.get()).clearNextStartedActivities();
        return settings;
    }

    /**
     * On means the off image gone, the on image shown, a Disable label and a checked switch; off
     * is the exact reverse.
     */
    static void assertState(Settings settings, boolean on) {
        assertEquals(on ? View.GONE : View.VISIBLE, settings.findViewById(R.id.ivOff).getVisibility());
        assertEquals(on ? View.VISIBLE : View.GONE, settings.findViewById(R.id.ivOn).getVisibility());
        assertEquals(on ? "Disable Screen Lock" : "Enable Screen Lock", text(settings, R.id.tvEnable));
        assertEquals(on, ((SwitchButton) settings.findViewById(R.id.mySwitch)).isChecked());
    }

    @Test
    public void screenShowsTheLockState() throws Exception {
        // With nothing stored the lock reads off and the passcode button offers to set one.
        Settings off = settings().get();
        assertState(off, false);
        assertEquals("Set Passcode", text(off, R.id.tvSoundOnOff));

        given("1234", true);
        // A newly built Settings reads the state stored after the first one opened.
        Settings on = settings().get();
        assertState(on, true);
        assertEquals("Change Passcode", text(on, R.id.tvSoundOnOff));
    }

    @Test
    public void lockImagesTurnTheLockOnAndOff() throws Exception {
        Settings settings = settings().get();
        // With no passcode stored, the off image starts passcode setup.
        click(settings, R.id.ivOff);
        assertEquals(SetPasscode.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        given("1234", false);
        // A passcode exists but the overlay permission does not, so the image asks for the
        // permission and the switch stays off.
        click(settings, R.id.ivOff);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(((SwitchButton) settings.findViewById(R.id.mySwitch)).isChecked());

        ShadowSettings.setCanDrawOverlays(true);
        // A new Settings after the grant; its off image opens ConfirmPasscode, where the right
        // code turns the lock on.
        ActivityController<Settings> controller = settings();
        click(controller.get(), R.id.ivOff);
        type(next(controller.get()), "1234");
        // Pausing and resuming makes Settings read the new state and show the toast.
        controller.pause().resume();
        assertState(controller.get(), true);
        assertEquals("Screen Lock Enabled", toast());

        click(controller.get(), R.id.ivOn);
        ConfirmPasscode confirm = next(controller.get());
        // The extra defaults to true here, so false shows the screen asked to disable.
        assertFalse(confirm.getIntent().getBooleanExtra("enable", true));
        type(confirm, "1234");
        controller.pause().resume();
        assertState(controller.get(), false);
        assertEquals("Screen Lock Disabled", toast());
    }

    @Test
    public void passcodeButtonNeedsTheLockOn() throws Exception {
        given("1234", false);
        Settings off = settings().get();
        click(off, R.id.tvSoundOnOff);
        // With the lock off, the button only shows a toast and starts nothing.
        assertEquals("Enable your lock", toast());
        assertEquals(null, shadowOf(off).getNextStartedActivity());

        given("1234", true);
        Settings on = settings().get();
        click(on, R.id.tvSoundOnOff);
        assertEquals(SetPasscode.class.getName(),
                shadowOf(on).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndShareOpenTheStoreAndAChooser() throws Exception {
        Settings settings = settings().get();
        click(settings, R.id.rlRateApp);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store page is the app's own package.
        assertTrue(rate.getDataString().endsWith("details?id=com.brivovio.homedoor"));

        click(settings, R.id.rlShareApp);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
        // The shared text ends with the same store address the rate button opened.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(rate.getDataString()));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        Settings settings = settings().get();
        // Back is sent as a key-down event, which finishes the screen.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void listRowShowsTheLockStateImage() throws Exception {
        Settings settings = settings().get();
        String[] names = {"Enable Screen Lock"};
        // Index 0 holds the off image and index 1 the on image; the adapter's flag picks between
        // them.
        int[] images = {R.drawable.off, R.drawable.on};
        for (boolean on : new boolean[] {false, true}) {
            // No row to reuse and no parent, so the adapter inflates a new row.
            View row = new CustomlistAdapter(settings, names, images, on).getView(0, null, null);
            assertEquals("Enable Screen Lock", ((TextView) row.findViewById(R.id.Itemname)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.description)).getText().length() > 0);
            ImageView image = row.findViewById(R.id.img_icon);
            assertEquals(on ? R.drawable.on : R.drawable.off,
                    shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
