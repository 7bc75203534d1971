/*
 * Drives the lock through its cycle: enabling through ConfirmPasscode starts LockscreenService,
 * whose receiver answers a screen-on broadcast by starting ScreenLock in a new task. Disabling
 * stops the service, and destroying it unregisters the receiver. A second test checks ScreenLock's
 * show-when-locked flag and that only the stored passcode, not a wrong code or Back, finishes it.
 */
package com.brivovio.homedoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest extends Screens {

    /**
     * Broadcasts screen-on, idles so registered receivers run, and returns the next activity
     * started on the application, or null if none was.
     */
    Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void serviceOpensTheLockOnScreenOnWhileEnabled() throws Exception {
        given("1234", false);
        Intent enable = new Intent(app, ConfirmPasscode.class).putExtra("enable", true);
        ConfirmPasscode confirm = Robolectric.buildActivity(ConfirmPasscode.class, enable).setup().get();
        type(confirm, "1234");
        // The service is built from the intent ConfirmPasscode started it with; create registers
        // its receiver for screen on and off.
        Intent start = shadowOf(confirm).getNextStartedService();
        ServiceController<LockscreenService> service =
                Robolectric.buildService(LockscreenService.class, start).create().startCommand(0, 1);

        Intent lock = screenOn();
        assertEquals(ScreenLock.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent disable = new Intent(app, ConfirmPasscode.class).putExtra("enable", false);
        confirm = Robolectric.buildActivity(ConfirmPasscode.class, disable).setup().get();
        type(confirm, "1234");
        // The service is still alive here, so this expects its receiver to start nothing once the
        // lock is off.
        assertNull(screenOn());
        assertEquals(LockscreenService.class.getName(),
                shadowOf(confirm).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // onDestroy unregistered the only receiver, so none remain.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void lockClosesOnlyOnTheRightPasscode() {
        given("1234", true);
        ScreenLock lock = Robolectric.buildActivity(ScreenLock.class).setup().get();
        assertTrue((lock.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        type(lock, "4321");
        assertFalse(lock.isFinishing());
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        // Four clears remove the wrong digits before the right code is typed.
        clear(lock, 4);
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        // Closing the lock leaves it enabled for the next screen-on.
        assertTrue(enabled());
    }
}
