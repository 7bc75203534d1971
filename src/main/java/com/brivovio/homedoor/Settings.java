/*
 * Runs the lock screen's settings screen. On creation it asks for overlay permission when it is
 * missing, reads the enable flag from the default shared preferences and pattern_key from AppSP,
 * and sets the on/off images, the label and the passcode button text from them. Tapping an on/off
 * image opens SetPasscode while is_first_time_key still reads true. Otherwise it opens
 * ConfirmPasscode with an enable extra, after setting i so onResume knows a round trip is
 * returning. onResume applies the inherited passwordMatch and valueSwitch values, then rereads
 * preferences so the views match the stored state.
 */
package com.brivovio.homedoor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovio.homedoor.helper.AppSP;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Settings activity for the lock. The static isEnable flag is shared with other classes through
 * isEnable() and setEnable().
 */
@SuppressLint({"ShowToast", "ResourceAsColor"})
public class Settings extends BaseClass {

    // Static, so other classes can read or set it without a reference to this activity. It is
    // reloaded from the enableService preference in onCreate and at the end of each onResume, so a
    // value set elsewhere is replaced by the stored one on the next resume.
    public static boolean isEnable = false;
    // Passed with each overlay-permission request started from this screen.
    public static final int REQUEST_CODE = -1010101;
    Context context;

    AppSP appSp;
    SwitchButton mySwitch;
    ImageView ivOn, ivOff;
    SharedPreferences preferences;
    RelativeLayout rlRateApp, rlShareApp, rlAppIcon;
    TextView tvEnable,tvRateApp,tvShareApp,tvAppName,tvMoreApps;
    Button tvSoundOnOff;
    ImageView[] arrIv;
    TextView[] arrtv;
    LinearLayout liMoreApps, liAddItems;

    AppSP savepref;
    String[] itemname ={
            "Enable Screen Lock",
    };

    int[] imageid = {
            R.drawable.off,
            R.drawable.on
    };


    // Set to 1 just before ConfirmPasscode is started, so the next onResume knows the user is
    // coming back from a confirmation; onResume resets it to 0.
    int i = 0;
    // Raised to 1 only while onResume reapplies valueSwitch to the switch after a round trip, then
    // cleared again.
    int checkSwitchAgain = 0;

    // appIcons, txtAppIcons and arrLink are parallel arrays of 13 entries each: index k in all
    // three describes the same listed app, so entries must be added or removed at the same index
    // in every one.
    int[] appIcons = {
            R.drawable.christmas,
            R.drawable.bp_scanner,
            R.drawable.cigrette,
            R.drawable.footbal_icon,R.drawable.autum,
            R.drawable.rocket,R.drawable.safe_door,
            R.drawable.steel_door,R.drawable.solar_batry,R.drawable.thumbs,
            R.drawable.diwali,R.drawable.halloween,
            R.drawable.black_friday,

    };
    String[] txtAppIcons = {
            "Christmas Wallpapers Screen Lock",
            "Blood Pressure Scanner",
            "Cigrette Lock Screen Lock",
            "Football Lock Screen Lock",
            "Autumn Wallpaper Screen Lock",
            "Rocket Screen Lock",
            "Safe Door Screen Lock",
            "Steel Door Screen Lock",
            "Solar Battery(Prank)",
            "Thumbs Screen Lock",
            "Diwali Wallpapers Screen Lock",
            "Halloween Screen Lock",
            "Black Friday Screen Lock"

    };
    String[] arrLink = {
            "https://play.google.com/store/apps/details?id=christmas.wallpaper.screen.lock",
            "https://play.google.com/store/apps/details?id=com.example.BpScanner",
            "https://play.google.com/store/apps/details?id=com.example.cigrette",
            "https://play.google.com/store/apps/details?id=com.example.FootballLockScreen",
            "https://play.google.com/store/apps/details?id=com.example.autumnlockscreen",
            "https://play.google.com/store/apps/details?id=com.example.rocketlockscreen",
            "https://play.google.com/store/apps/details?id=com.example.safelockscreen",
            "https://play.google.com/store/apps/details?id=com.example.steeldoor",
            "https://play.google.com/store/apps/details?id=com.example.solarbattery",
            "https://play.google.com/store/apps/details?id=com.example.thumblockscreen",
            "https://play.google.com/store/apps/details?id=com.example.happydiwalilockscreen",
            "https://play.google.com/store/apps/details?id=com.example.halloweenlockscreen",
            "https://play.google.com/store/apps/details?id=com.example.Black.Friday.Countdown.Lock",
    };
    // Stays empty until onCreate reads pattern_key. A null or empty value makes the passcode
    // button read Set Passcode; any other value makes it read Change Passcode.
    String password="";
    Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Overlay permission became a user-granted setting at API 23. On older versions it is
        // granted at install, so the check and the system settings page are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(getApplicationContext())) {
                // You don't have permission
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
        savepref = AppSP.getInstance(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        rlRateApp = (RelativeLayout) findViewById(R.id.rlRateApp);
        rlShareApp = (RelativeLayout) findViewById(R.id.rlShareApp);
        rlRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store page from this app's own package id, so the link follows
                // whatever package the build uses.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        rlShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share: a short message, then the store link on a new line.
                // createChooser makes the system show the app picker each time instead of a
                // remembered default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String in_app = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String sAux = "It's very interesting screen lock app." + System.getProperty("line.separator") + in_app;
                intent.putExtra(Intent.EXTRA_SUBJECT, "Cave Door Lock Screen");
                intent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(intent, "Share Via"));
            }
        });
        // An absent key reads as false, so a fresh install starts with the lock shown as disabled.
        isEnable = preferences.getBoolean(enableService,false);
        tvEnable = (TextView) findViewById(R.id.tvEnable);
        context = this;
        appSp = AppSP.getInstance(context);
        password= appSp.readString("pattern_key");
        ivOff = (ImageView) findViewById(R.id.ivOff);
        ivOn = (ImageView) findViewById(R.id.ivOn);
        // Exactly one of the two images is visible at a time. The visible one is the tap target
        // that asks for the opposite state.
        if(isEnable){
            ivOn.setVisibility(View.VISIBLE);
            ivOff.setVisibility(View.GONE);
            tvEnable.setText("Disable Screen Lock");
        }else {
            ivOn.setVisibility(View.GONE);
            ivOff.setVisibility(View.VISIBLE);
            tvEnable.setText("Enable Screen Lock");
        }
        ivOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_first_time_key reads true until something writes false. Until then, either
                // tap goes to passcode creation instead of confirmation.
                if(!appSp.readBool("is_first_time_key",true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!android.provider.Settings.canDrawOverlays(getApplicationContext())) {
                            // You don't have permission
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE);
                            // This runs only on a tap after onCreate has finished, so mySwitch,
                            // assigned further down, is set by then. The switch is kept unchecked
                            // while permission is still missing.
                            mySwitch.setChecked(false);

                        } else {
                            // Tells onResume that ConfirmPasscode was launched, so the switch is
                            // reset to valueSwitch on return even when no match was recorded.
                            i = 1;
                            Intent intent = new Intent(Settings.this,ConfirmPasscode.class);
                            // enable=true marks this as the turn-on request; the ivOn handler
                            // below sends false for turn-off.
                            intent.putExtra("enable",true);
                            startActivity(intent);
                        }
                    }else {
                        // Before API 23 there is no overlay check, so the tap goes straight to
                        // confirmation.
                        i = 1;
                        Intent intent = new Intent(Settings.this,ConfirmPasscode.class);
                        intent.putExtra("enable",true);
                        startActivity(intent);
                    }


                }else {
                    Intent intent = new Intent(Settings.this,SetPasscode.class);
                    startActivity(intent);
                }
            }
        });
        // Same flow as the ivOff handler. The only difference is the enable extra, which is false
        // here.
        ivOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!appSp.readBool("is_first_time_key",true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!android.provider.Settings.canDrawOverlays(getApplicationContext())) {
                            // You don't have permission
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE);
                            mySwitch.setChecked(false);

                        } else {
                            i = 1;
                            Intent intent = new Intent(Settings.this,ConfirmPasscode.class);
                            intent.putExtra("enable",false);
                            startActivity(intent);
                        }
                    }else {
                        i = 1;
                        Intent intent = new Intent(Settings.this,ConfirmPasscode.class);
                        intent.putExtra("enable",false);
                        startActivity(intent);
                    }


                }else {
                    Intent intent = new Intent(Settings.this,SetPasscode.class);
                    startActivity(intent);
                }
            }
        });
        mySwitch = (SwitchButton)findViewById(R.id.mySwitch);
        mySwitch.setChecked(isEnable);
        // The listener is empty. The switch's state is driven by onResume and the image taps, not
        // by toggles on the switch itself.
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Loaded once from the app's assets and shared by every text view and the button set
        // below.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"OpenSansBold.ttf");
        tvEnable.setTypeface(typeface);

        tvAppName = (TextView) findViewById(R.id.tvAppName);
        tvAppName.setTypeface(typeface);
        tvRateApp = (TextView) findViewById(R.id.tvRateApp);
        tvRateApp.setTypeface(typeface);
        tvShareApp = (TextView) findViewById(R.id.tvShareApp);
        tvShareApp.setTypeface(typeface);
        tvSoundOnOff = (Button) findViewById(R.id.tvSoundOnOff);


        // Null and empty both count as no passcode, so both branches show Set Passcode.
        if (password != null) {
            if (!password.isEmpty()) {
                tvSoundOnOff.setText("Change Passcode");
            } else {
                tvSoundOnOff.setText("Set Passcode");
            }
        } else {
            tvSoundOnOff.setText("Set Passcode");
        }

        tvSoundOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the passcode is allowed only while the static isEnable is true;
                // otherwise a short toast asks the user to enable the lock first.
                if(Settings.isEnable){
                    Intent intent = new Intent(Settings.this,SetPasscode.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(context,"Enable your lock",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvSoundOnOff.setTypeface(typeface);

        // One slot per listed app in txtAppIcons, so both arrays track that array's length.
        arrIv =new ImageView[txtAppIcons.length];
        arrtv = new TextView[txtAppIcons.length];
        createAd();
        loadFullAds();
    }

    // Each run pulses the passcode button once and reposts itself after 2000 ms. One pulse (1000
    // ms shrink plus 1000 ms grow) also takes 2000 ms, so the pulses run back to back.
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            zoomArrow(tvSoundOnOff);
            handler.postDelayed(runnable,2000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A pending passwordMatch is used once. The switch and images take valueSwitch, and the
        // flag is cleared so the toast is not repeated on the next resume.
        if(passwordMatch) {
            setEnable(isEnable);
            mySwitch.setChecked(valueSwitch);
            if(valueSwitch){
                ivOn.setVisibility(View.VISIBLE);
                ivOff.setVisibility(View.GONE);
                tvEnable.setText("Disable Screen Lock");
            }else {
                ivOn.setVisibility(View.GONE);
                ivOff.setVisibility(View.VISIBLE);
                tvEnable.setText("Enable Screen Lock");
            }
            passwordMatch=false;
            // isEnable here is still the value held before the preference reread further down. For
            // example, if it is true the toast says Screen Lock Enabled, even if the stored
            // preference differs.
            if (isEnable) {
                Toast toast = Toast.makeText(this, "Screen Lock Enabled", Toast.LENGTH_SHORT);
                // Centred horizontally, with a vertical offset of 120 from the bottom edge, so it
                // sits above the bottom of the screen.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this, "Screen Lock Disabled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
                toast.show();
            }
        }else if(!(i == 0)) {
            checkSwitchAgain = 1;
            mySwitch.setChecked(valueSwitch);
            i = 0;
            checkSwitchAgain = 0;
        }
        // Reread after either branch so that a passcode set or an enable state saved by another
        // activity shows here. This reread decides the final image and label, overriding the
        // valueSwitch choice above.
        password= appSp.readString("pattern_key");
        isEnable = preferences.getBoolean(enableService, false);
        if(isEnable){
            ivOn.setVisibility(View.VISIBLE);
            ivOff.setVisibility(View.GONE);
            tvEnable.setText("Disable Screen Lock");
        }else {
            ivOn.setVisibility(View.GONE);
            ivOff.setVisibility(View.VISIBLE);
            tvEnable.setText("Enable Screen Lock");
        }
        if (password != null) {
            if (!password.isEmpty()) {
                tvSoundOnOff.setText("Change Passcode");
            } else {
                tvSoundOnOff.setText("Set Passcode");
            }
        } else {
            tvSoundOnOff.setText("Set Passcode");
        }
    }

    // Returns the shared static flag, which reflects the last preference read or setEnable call.
    public static boolean isEnable() {
        return isEnable;
    }

    public static void setEnable(boolean enable) {
        isEnable = enable;
    }
    // Builds a cancelable dialog. Ok just closes it; Exit closes it and finishes the activity. The
    // Material alert theme is used only from API 21, where that style exists.
    private void alertShow(){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage("Enable your lock");
        builder.setCancelable(true);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    // Shrinks the button to 80% on both axes over 1000 ms. When that ends, a second set grows it
    // back to 100% over another 1000 ms, so one call makes a 2-second pulse.
    public void zoomArrow(final Button button) {
        AnimatorSet growShrink = new AnimatorSet();
        growShrink.playTogether(
                ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 0.8f),
                ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 0.8f)
        );
        growShrink.setDuration(1000).start();
        // The listener is attached right after start(), which is still before the 1000 ms shrink
        // can end, so onAnimationEnd is received.
        growShrink.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet growShrink1 = new AnimatorSet();
                growShrink1.playTogether(
                        ObjectAnimator.ofFloat(button, "scaleX", 0.8f, 1.0f),
                        ObjectAnimator.ofFloat(button, "scaleY", 0.8f, 1.0f)
                );
                growShrink1.setDuration(1000).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


}
