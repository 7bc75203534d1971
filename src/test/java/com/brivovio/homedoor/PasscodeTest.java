/*
 * Walks the passcode screens as a user reaches them from home and settings. It covers a first
 * passcode set from scratch, the security question that ends setup and turns the lock on,
 * disabling and re-enabling with the passcode, and changing the passcode only after the old one.
 * It also covers the clock each keypad screen runs on its own thread. Each test taps through the
 * Screens helpers and opens started activities with next. Results are read from toasts, view
 * texts, started or stopped services and both preference stores.
 */
package com.brivovio.homedoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivovio.homedoor.helper.AppSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest extends Screens {

    @Test
    public void firstPasscodeIsTypedAndSaved() throws Exception {
        MainActivity home = home().get();
        click(home, R.id.llLockStatsBtn);
        SetPasscode set = next(home);
        assertEquals("Set your passcode", text(set, R.id.tvNotify));
        // The key sound is played from an uncompressed asset, or not at all.
        set.getAssets().openFd("1.mp3").close();

        // Saving before any digit is typed only shows a toast.
        click(set, R.id.btn_NewPattern);
        assertEquals("Set Pascode First", toast());

        // The fifth digit is refused with a toast, so the display keeps the first four.
        type(set, "12345");
        assertEquals("Password length should not greater than 4 characters", toast());
        assertEquals("1234", text(set, R.id.showCode));
        // One clear drops the last digit: 1234 becomes 123.
        clear(set, 1);
        assertEquals("123", text(set, R.id.showCode));

        click(set, R.id.btn_NewPattern);
        assertEquals("Passcode Saved", toast());
        // A three-digit code is saved as typed.
        assertEquals("123", AppSP.getInstance(app).readString("pattern_key"));
        assertTrue(set.isFinishing());
        // SetPasscode finishes and hands on to Security_Question to end the first setup.
        assertEquals(Security_Question.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityQuestionTurnsTheLockOn() throws Exception {
        ActivityController<MainActivity> home = home();
        click(home.get(), R.id.llLockStatsBtn);
        SetPasscode set = next(home.get());
        type(set, "1234");
        click(set, R.id.btn_NewPattern);
        Security_Question question = next(set);

        // With the spinner left where it starts, saving is refused as an invalid question.
        click(question, R.id.saveAns);
        assertEquals("Invalid question", toast());
        choose(question, 2);
        click(question, R.id.saveAns);
        assertEquals("Enter your answer", toast());

        EditText answer = question.findViewById(R.id.answerEtxt);
        answer.setText("Riverside");
        // The keyboard's Done action saves the answer without the Save button.
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertLockTurnedOn(question, 2);

        // Pausing and resuming makes the home screen read the new lock state.
        home.pause().resume();
        assertEquals("Screen lock Activated", text(home.get(), R.id.headTxt));
        assertEquals("Disable Lock", text(home.get(), R.id.lockStatsBtn));

        // The Save button does the same as the keyboard's Done.
        given("1234", false);
        // A fresh question screen, with a passcode stored and the lock off, checks the Save button
        // path on its own.
        question = Robolectric.buildActivity(Security_Question.class).setup().get();
        choose(question, 4);
        ((EditText) question.findViewById(R.id.answerEtxt)).setText("Bee");
        click(question, R.id.saveAns);
        assertLockTurnedOn(question, 4);
    }

    /**
     * Selects a spinner row and idles so any selection callback posted to the main looper has run
     * before the next tap.
     */
    private void choose(Security_Question question, int position) {
        ((Spinner) question.findViewById(R.id.questions)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks every trace of setup ending: the screen closed, the lock flag in the default
     * preferences, the first-time flag, the started service and the stored question number.
     */
    private void assertLockTurnedOn(Security_Question question, int questionNo) {
        assertTrue(question.isFinishing());
        assertTrue(enabled());
        // The default true means a false here was written by the screen.
        assertFalse(AppSP.getInstance(app).readBool("is_first_time_key", true));
        assertEquals(LockscreenService.class.getName(),
                shadowOf(question).getNextStartedService().getComponent().getClassName());
        // What the app's preference store keeps, as a new start of the app reads it.
        assertEquals(questionNo, app.getSharedPreferences("app_sp", Context.MODE_PRIVATE)
                .getInt("question_no_key", 0));
    }

    @Test
    public void lockIsDisabledAndEnabledWithThePasscode() throws Exception {
        given("1234", true);
        ActivityController<MainActivity> home = home();
        click(home.get(), R.id.llLockStatsBtn);
        ConfirmPasscode confirm = next(home.get());
        // A wrong code keeps the confirm screen open and the lock on.
        type(confirm, "4321");
        assertFalse(confirm.isFinishing());
        assertTrue(enabled());

        clear(confirm, 4);
        type(confirm, "1234");
        assertTrue(confirm.isFinishing());
        assertFalse(enabled());
        assertEquals(LockscreenService.class.getName(),
                shadowOf(confirm).getNextStoppedService().getComponent().getClassName());
        // The resumed home screen reports the change with a toast and relabels its button.
        home.pause().resume();
        assertEquals("Screen Lock Disabled", toast());
        assertEquals("Enable Lock", text(home.get(), R.id.lockStatsBtn));

        // Without the overlay permission the app asks for it instead.
        click(home.get(), R.id.llLockStatsBtn);
        // The overlay permission is not granted yet, so the click opens its settings screen
        // instead of ConfirmPasscode.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(home.get()).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        click(home.get(), R.id.llLockStatsBtn);
        // With the permission granted, the button opens ConfirmPasscode, which turns the lock back
        // on.
        confirm = next(home.get());
        type(confirm, "1234");
        assertTrue(enabled());
        assertEquals(LockscreenService.class.getName(),
                shadowOf(confirm).getNextStartedService().getComponent().getClassName());
        home.pause().resume();
        assertEquals("Screen Lock Enabled", toast());
        assertEquals("Disable Lock", text(home.get(), R.id.lockStatsBtn));
    }

    @Test
    public void passcodeIsChangedAfterTheOldOne() throws Exception {
        given("1234", true);
        MainActivity home = home().get();
        click(home, R.id.llSettingsBtn);
        Settings settings = next(home);
        // Drops what Settings started while opening, so next returns the screen the passcode
        // button starts.
        shadowOf(settings).clearNextStartedActivities();
        click(settings, R.id.tvSoundOnOff);
        SetPasscode set = next(settings);

        // A wrong old passcode turns the notice red and vibrates for 200 ms.
        type(set, "9999");
        click(set, R.id.setPattern);
        assertEquals("Wrong Passcode", text(set, R.id.tvNotify));
        assertEquals(Color.RED, set.<android.widget.TextView>findViewById(R.id.tvNotify).getCurrentTextColor());
        assertEquals(200, shadowOf(set.getSystemService(Vibrator.class)).getMilliseconds());

        clear(set, 4);
        type(set, "1234");
        click(set, R.id.setPattern);
        // The right old passcode switches the screen to asking for the new one.
        assertEquals("Set a New Passcode", text(set, R.id.tvNotify));
        type(set, "5678");
        click(set, R.id.btn_NewPattern);
        assertEquals("5678", AppSP.getInstance(app).readString("pattern_key"));
    }

    @Test
    public void clockShowsTimeAndDate() throws Exception {
        given("1234", false);
        for (Class<? extends Activity> screen : new Class[] {
                SetPasscode.class, ConfirmPasscode.class, Security_Question.class}) {
            // Clock threads already running, so the new screen's thread can be told apart later.
            Set<Thread> running = clocks();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            // Waits up to 50 rounds of 100 ms, five seconds in all, for the first tick, idling so
            // the thread's posted view updates run.
            for (int i = 0; i < 50 && text(activity, R.id.tvTime).isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Date now = new Date();
            // Hours take one or two digits, minutes always two, as 9:05 or 12:30.
            assertTrue(text(activity, R.id.tvTime).matches("\\d{1,2}:\\d{2}"));
            // The AM or PM marker is compared in the default locale, as the screen formats it.
            assertEquals(new SimpleDateFormat("aa").format(now), text(activity, R.id.tv_am_pm));
            assertEquals(new SimpleDateFormat("EEEE, dd MMMM").format(now), text(activity, R.id.tvDate));

            // The clock stops with its screen.
            Set<Thread> clock = clocks();
            // The threads new since the screen opened; exactly one is expected.
            clock.removeAll(running);
            assertEquals(1, clock.size());
            controller.pause().stop().destroy();
            Thread thread = clock.iterator().next();
            // Waits up to two seconds for the clock thread to end after the screen is destroyed.
            thread.join(2000);
            assertFalse(screen.getSimpleName(), thread.isAlive());
        }
    }

    /** The threads that run a screen's clock now. */
    private static Set<Thread> clocks() {
        Set<Thread> clocks = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("$CountDownRunner")) clocks.add(thread);
            }
        });
        return clocks;
    }
}
