/*
 * Shows a numeric keypad for creating or changing a passcode of up to four digits. On first use
 * (is_first_time_key unset or true) the save button is shown at once; otherwise the user must
 * first enter the stored pattern_key value and press setPattern, which clears the entry and
 * reveals the save button. Digit presses append to currentValue with a click sound, clear drops
 * the last digit, and saving stores currentValue under pattern_key and opens Security_Question. A
 * clock thread refreshes the date and time views once a second, as in Security_Question.
 */
package com.brivovio.homedoor;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovio.homedoor.helper.AppSP;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SetPasscode extends BaseClass implements View.OnClickListener {

    Button[] inputBtn;
    TextView showCode, tvNotify;
    Button setPattern, btnNewPattern, clear;
    Vibrator vibe;
    /**
     * True until Security_Question saves is_first_time_key as false; it decides which of the two
     * buttons is visible.
     */
    private boolean isFirstTime = true;
    private Context context;
    /**
     * Digits entered so far; lengthOfPassword always holds its length, and both are changed
     * together in every branch.
     */
    String currentValue = "";
    int lengthOfPassword = 0;
    Typeface typeface;
    TextView tv_AM_PM, tvDate, tvTime;
    /**
     * Stored passcode, compared with currentValue when the user presses setPattern.
     */
    String verifyPassword;
    public static String Tag = "newsetpattern";
    AppSP appSp;
    /**
     * Holds at most one player; playSound releases the old one before making a new one, and
     * onDestroy releases the last.
     */
    MediaPlayer mediaPlayer;
    Thread clock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // set content view to the xml file
        setContentView(R.layout.new_set_pattern);

        context = SetPasscode.this;

        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        setPattern = (Button) findViewById(R.id.setPattern);
        btnNewPattern = (Button) findViewById(R.id.btn_NewPattern);
        btnNewPattern.setOnClickListener(this);
        setPattern.setOnClickListener(this);

        appSp = AppSP.getInstance(context);

        // Defaults to true when the key was never written, so a fresh install goes straight to
        // setting a passcode.
        isFirstTime = appSp.readBool("is_first_time_key", true);

        if (isFirstTime) {

            btnNewPattern.setVisibility(View.VISIBLE);
            setPattern.setVisibility(View.GONE);

        } else {

            setPattern.setVisibility(View.VISIBLE);
            btnNewPattern.setVisibility(View.GONE);

        }

        init();
        createAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the clock loop so it stops posting updates to this screen.
        clock.interrupt();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    /**
     * Plays assets/soundName.mp3, for example "1" opens "1.mp3"; any failure, such as a missing
     * asset, is logged and the press goes on without sound.
     */
    public void playSound(String soundName, Context context) {
        try {
            // A player still in use is stopped and released first, so rapid presses replace the
            // sound instead of piling up players.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = context.getAssets().openFd(
                    soundName + ".mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            // The player keeps its own reference once setDataSource returns, so the asset
            // descriptor can be closed here.
            descriptor.close();

            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();


        } catch (Exception e) {
            Log.i("IOException playBeep", " " + e);
        }
    }

    private void init() {
        // Read before any input, so the verification in onClick compares against the value stored
        // when the screen opened.
        verifyPassword = appSp.readString("pattern_key");
        Log.d("onCreate", "verifyPassword loaded");

        CountDownRunner counter = new CountDownRunner();
        clock = new Thread(counter);
        clock.start();

        // Digital-style font applied to the entered digits each time they change.
        typeface = Typeface.createFromAsset(context.getAssets(), "djb_get_digital.ttf");

        showCode = (TextView) findViewById(R.id.showCode);

        // Index i holds the button for digit i, matching the characters appended in onClick.
        inputBtn = new Button[10];

        inputBtn[0] = (Button) findViewById(R.id.btn0);
        inputBtn[1] = (Button) findViewById(R.id.btn1);
        inputBtn[2] = (Button) findViewById(R.id.btn2);
        inputBtn[3] = (Button) findViewById(R.id.btn3);
        inputBtn[4] = (Button) findViewById(R.id.btn4);
        inputBtn[5] = (Button) findViewById(R.id.btn5);
        inputBtn[6] = (Button) findViewById(R.id.btn6);
        inputBtn[7] = (Button) findViewById(R.id.btn7);
        inputBtn[8] = (Button) findViewById(R.id.btn8);
        inputBtn[9] = (Button) findViewById(R.id.btn9);
        clear = (Button) findViewById(R.id.btnClear);

        clear.setOnClickListener(this);

        //time and date
        tv_AM_PM = (TextView) findViewById(R.id.tv_am_pm);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvNotify = (TextView) findViewById(R.id.tvNotify);

        if (isFirstTime) {
            tvNotify.setText("Set your passcode");
            btnNewPattern.setText("Set passcode");
        }

        // Digit listeners are attached only after all ten buttons are bound; setRange would fail
        // on a null entry otherwise.
        setRange();

    }

    /**
     * Registers this activity as the click handler for the ten digit buttons, indices 0 to 9.
     */
    public void setRange() {

        for (int i = 0; i < 10; i++) {

            inputBtn[i].setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.setPattern:

                // On a match the entry is cleared so the same keypad can take the new passcode,
                // and the buttons swap so only saving remains possible.
                if (verifyPassword.equals(currentValue)) {
                    currentValue = "";
                    lengthOfPassword = 0;
                    showCode.setText("");
                    tvNotify.setTextColor(Color.parseColor("#ffffff"));
                    tvNotify.setText("Set a New Passcode");
                    setPattern.setVisibility(View.GONE);
                    btnNewPattern.setVisibility(View.VISIBLE);
                } else {
                    // A wrong entry vibrates for 200 ms and turns the notice red, but leaves the
                    // typed digits in place for clear to edit.
                    vibe.vibrate(200);
                    tvNotify.setText("Wrong Passcode");
                    tvNotify.setTextColor(Color.parseColor("#ff0000"));

                }

                break;

            case R.id.btn_NewPattern:

                Log.d(Tag, "value length=" + (currentValue != null ? currentValue.length() : 0));

                // Any non-empty entry of one to four digits is accepted; there is no minimum
                // length or confirmation step.
                if (currentValue != null && !currentValue.isEmpty()) {

                    Toast toast = Toast.makeText(SetPasscode.this, "Passcode Saved", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 120);
                    toast.show();

                    // Overwrites the stored passcode, then opens the security question screen and
                    // closes this one.
                    appSp.savePreferences("pattern_key", currentValue);
                    startActivity(new Intent(SetPasscode.this, Security_Question.class));
                    finish();

                } else {

                    Toast.makeText(context, "Set Pascode First", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.btn0:

                // Caps entry at four digits; a fifth press only shows a toast and leaves
                // currentValue unchanged.
                if (lengthOfPassword < 4) {
                    // Every digit plays the same "1" sound asset.
                    playSound("1", SetPasscode.this);

                    currentValue = currentValue + "0";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn1:

                if (lengthOfPassword < 4) {

                    playSound("1", SetPasscode.this);

                    currentValue = currentValue + "1";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn2:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "2";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn3:
                if (lengthOfPassword < 4) {

                    playSound("1", SetPasscode.this);

                    currentValue = currentValue + "3";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn4:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "4";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn5:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "5";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn6:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "6";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn7:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "7";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn8:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "8";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn9:
                if (lengthOfPassword < 4) {
                    playSound("1", SetPasscode.this);
                    currentValue = currentValue + "9";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                } else {

                    Toast.makeText(context, "Password length should not greater than 4 characters", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btnClear:

                // drop the last entered digit
                if (lengthOfPassword > 0) {
                    playSound("1", SetPasscode.this);
                    String temp = currentValue;
                    currentValue = "";
                    // Rebuilds the string from its first length-1 characters, for example "1234"
                    // with length 4 copies indices 0 to 2 to give "123" and length 3.
                    for (int i = 0; i < lengthOfPassword - 1; i++) {
                        currentValue = currentValue + temp.charAt(i);
                    }
                    lengthOfPassword--;
                }
                // Runs even when nothing was removed, so pressing clear on an empty entry just
                // redraws an empty display.
                showCode.setText(currentValue);
                showCode.setTypeface(typeface);

                break;

        }

    }


    /**
     * Formats the current time into three parts, "h:mm", the AM/PM marker and the long date, and
     * writes them to the clock views on the UI thread, loading the Helvetica asset font on each
     * call.
     */
    public void doWork() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {


                    final Typeface typeface2;
                    typeface2 = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_light.ttf");
                    Date dt = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("h:mm");
                    SimpleDateFormat apm = new SimpleDateFormat("aa");
                    SimpleDateFormat dayName = new SimpleDateFormat("EEEE, dd MMMM");
                    String am_pm = apm.format(dt);
                    String dayname = dayName.format(dt);
                    String currentTime = df.format(dt);
                    System.out.println("" + currentTime);
                    tvDate.setText(dayname);
                    tvDate.setTypeface(typeface2);
                    tvTime.setText(currentTime);
                    tvTime.setTypeface(typeface2);
                    tv_AM_PM.setText(am_pm);
                    tv_AM_PM.setTypeface(typeface2);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Calls doWork then sleeps one second, until the thread is interrupted from onDestroy.
     */
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // The caught exception clears the interrupt flag; setting it again lets the
                    // while check see it and end the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }
}
