/*
 * Home screen that shows whether the screen lock is on and sends the user off to change it. The
 * state comes from the shared preference under enableService and is read again in onResume,
 * because ConfirmPasscode changes it while this screen is paused. The lock button sends a
 * first-time user to SetPasscode. Otherwise it opens ConfirmPasscode with an "enable" extra saying
 * which way to switch, after first asking on Android 6.0 and later for the draw-over-other-apps
 * permission if it is missing.
 */
package com.brivovio.homedoor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovio.homedoor.helper.AppSP;

public class MainActivity extends BaseClass implements View.OnClickListener {

    LinearLayout llLockStatsBtn, llSettingsBtn;
    Context context;
    TextView headTxt, lockStatsBtn;
    RelativeLayout rvOverLay;
    boolean isEnable = false;
    String password = "";
    AppSP appSp;
    SharedPreferences sharedPreferences;
    public static final int REQUEST_CODE = -1010101;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        initViews();
    }

    public void initViews() {
        headTxt = (TextView) findViewById(R.id.headTxt);
        rvOverLay = (RelativeLayout) findViewById(R.id.rvOverLay);
        // From API 23, drawing over other apps needs a user grant, so this opens the system page
        // for this package. The request is only launched; setup carries on either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        // Assigned before the click handlers and the ad and preference setup below use it.
        context = this;
        createAd();
        appSp = AppSP.getInstance(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        isEnable = sharedPreferences.getBoolean(enableService, false);
        password = appSp.readString("pattern_key");

        // The header changes only when a passcode is saved; with none, the layout's own text
        // stays.
        if (password != null && !password.isEmpty()) {
            if (isEnable) {
                headTxt.setText("Screen lock Activated");
            } else {
                headTxt.setText("Screen lock Deactivated");
            }
        }
        llLockStatsBtn = (LinearLayout) findViewById(R.id.llLockStatsBtn);
        lockStatsBtn = (TextView) findViewById(R.id.lockStatsBtn);
        llSettingsBtn = (LinearLayout) findViewById(R.id.llSettingsBtn);
        llLockStatsBtn.setOnClickListener(this);
        llSettingsBtn.setOnClickListener(this);

        if (isEnable) {
            lockStatsBtn.setText("Disable Lock");
        } else {
            lockStatsBtn.setText("Enable Lock");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llLockStatsBtn:
                // Turning the lock off needs the current passcode, so ConfirmPasscode opens with
                // enable=false.
                if (isEnable) {
                    Intent intent = new Intent(context, ConfirmPasscode.class);
                    intent.putExtra("enable", false);
                    startActivity(intent);
                } else {
                    // Defaults to true, so with no stored flag the user goes to SetPasscode to
                    // create a passcode first.
                    boolean isFirstTime = appSp.readBool("is_first_time_key", true);
                    if (!isFirstTime) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!android.provider.Settings.canDrawOverlays(getApplicationContext())) {
                                Intent intent1 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                // Without the grant, the user goes to the settings page instead
                                // and must tap again afterwards to go on.
                                startActivityForResult(intent1, REQUEST_CODE);
                            } else {
                                Intent intent2 = new Intent(context, ConfirmPasscode.class);
                                intent2.putExtra("enable", true);
                                startActivity(intent2);
                            }
                        }else{
                            // Below API 23 no overlay grant is needed, so ConfirmPasscode opens
                            // directly.
                            Intent intent3 = new Intent(context, ConfirmPasscode.class);
                            intent3.putExtra("enable", true);
                            startActivity(intent3);
                        }
                    } else {
                        startActivity(new Intent(context, SetPasscode.class));
                    }
                }
                break;
            case R.id.llSettingsBtn:
                startActivity(new Intent(context, Settings.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            //Check if the permission is granted or not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.provider.Settings.canDrawOverlays(this)) {}
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again because ConfirmPasscode may have changed the saved state while this screen
        // was paused.
        isEnable = sharedPreferences.getBoolean(enableService, false);
        password = appSp.readString("pattern_key");

        if (password != null && !password.isEmpty()) {
            if (isEnable) {
                headTxt.setText("Screen lock Activated");
            } else {
                headTxt.setText("Screen lock Deactivated");
            }
        }

        // After a fresh match, the button text follows valueSwitch and a toast reports the saved
        // state. The flag is then cleared, so later resumes skip the toast.
        if(passwordMatch) {
            if (valueSwitch) {
                lockStatsBtn.setText("Disable Lock");
            } else {
                lockStatsBtn.setText("Enable Lock");
            }
            passwordMatch =false;
            if (isEnable) {
                Toast toast=Toast.makeText(context, "Screen Lock Enabled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 120);
                toast.show();
            }else{
                Toast toast=Toast.makeText(context, "Screen Lock Disabled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 120);
                toast.show();
            }
        }else{
            if (isEnable) {
                lockStatsBtn.setText("Disable Lock");
            } else {
                lockStatsBtn.setText("Enable Lock");
            }
        }

        // Moves the semi-black shade: it covers the whole overlay when the lock is off, and only
        // the header when it is on.
        if(!isEnable){
            rvOverLay.setBackgroundResource(R.color.semi_black);
            headTxt.setBackgroundResource(0);
        }else{
            rvOverLay.setBackgroundResource(0);
            headTxt.setBackgroundResource(R.color.semi_black);
        }




    }


}
