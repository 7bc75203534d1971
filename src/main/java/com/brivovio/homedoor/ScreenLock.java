package com.brivovio.homedoor;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * The lock screen that LockscreenIntentReceiver opens on screen-on. It takes the code on
 * ConfirmPasscode's keypad and closes only once that equals the stored passcode.
 */
public class ScreenLock extends ConfirmPasscode {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onPasscodeMatch() {
        finish();
    }

    // Back does not get past the lock.
    @Override
    public void onBackPressed() {
    }
}
