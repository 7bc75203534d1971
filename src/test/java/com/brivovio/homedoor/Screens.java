package com.brivovio.homedoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brivovio.homedoor.helper.AppSP;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the screens' tests share: the stored state, the home screen and a user's taps. */
abstract class Screens {

    static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    final Application app = RuntimeEnvironment.getApplication();

    // The screens hand their results on through these statics, which outlive a test.
    @Before
    public void clearHandOver() {
        BaseClass.passwordMatch = false;
        BaseClass.valueSwitch = false;
        Settings.isEnable = false;
    }

    /** A passcode set up earlier (none for null) and the lock on or off. */
    void given(String passcode, boolean enabled) {
        if (passcode != null) {
            AppSP.getInstance(app).savePreferences("pattern_key", passcode);
            AppSP.getInstance(app).savePreferences("is_first_time_key", false);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(BaseClass.enableService, enabled).commit();
    }

    boolean enabled() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(BaseClass.enableService, false);
    }

    /** The home screen, past its launch-time request for the overlay permission. */
    static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(home.get()).clearNextStartedActivities();
        return home;
    }

    /** The screen that the given one started last, opened as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            click(screen, DIGITS[digit - '0']);
        }
    }

    static void clear(Activity screen, int times) {
        for (int i = 0; i < times; i++) {
            click(screen, R.id.btnClear);
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
