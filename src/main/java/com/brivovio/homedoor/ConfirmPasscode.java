/*
 * Passcode entry screen. Ten digit buttons build an entry of up to four digits, shown in a digital
 * font with a click sound, and a clear button removes the last digit. After every press the entry
 * is compared with the passcode stored under "pattern_key". On a match, onPasscodeMatch switches
 * the lock service on or off as the "enable" extra says, saves that state and closes the screen. A
 * background thread refreshes the date and time labels about once a second through the UI thread,
 * until onDestroy interrupts it.
 */
package com.brivovio.homedoor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovio.homedoor.helper.AppSP;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmPasscode extends BaseClass implements View.OnClickListener {

    TextView showCode,tvDate ,tvTime,tv_AM_PM;
    Button clear;
    String matchPattern;
    MediaPlayer mediaPlayer;
    Thread clock;
    Button[] inputBtn;
    AppSP appSp;
    Typeface typeface;
    private Context context;
    SharedPreferences preferences;


    /**
     * currentValue and lengthOfPassword move together: the length always equals the number of
     * characters in currentValue, and the clear branch relies on that.
     */
    String currentValue="";
    int lengthOfPassword=0;
    /**
     * True means a match should enable the lock, false that it should disable it. It stays false
     * when the intent has no "enable" extra.
     */
    boolean checkOn=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
        appSp = AppSP.getInstance(getApplicationContext());
        createAd();
        // Read once here, so a passcode changed while this screen is open is not seen.
        matchPattern = appSp.readString("pattern_key");
        checkOn=getIntent().getBooleanExtra("enable",checkOn);
        // This must be set before init, which loads the digit font through it.
        context = getApplicationContext();
        init();
    }

    /**
     * Plays assets/<name>.mp3; for example, "1" opens "1.mp3". The previous player is stopped and
     * released first, so only one player is held at a time. Any failure is only logged, and the
     * key press still counts.
     */
    public void playSound(String name, Context  context){
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();

            AssetFileDescriptor descriptor = context.getAssets().openFd(name + ".mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor can be closed once setDataSource has taken its file, offset and
            // length.
            descriptor.close();

            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
        } catch (Exception e) {
            Log.i("IOException playBeep", " "+e);
        }
    }

    /**
     * The clock thread starts before the views are found. Its first doWork is posted to the UI
     * queue and only runs after onCreate returns, by which time the labels exist.
     */
    public void init(){

        CountDownRunner runner = new CountDownRunner();
        clock = new Thread(runner);
        clock.start();

        typeface = Typeface.createFromAsset(context.getAssets(), "djb_get_digital.ttf");
        showCode =(TextView) findViewById(R.id.showCode);
        // Index i holds the button for digit i; setRange loops over exactly ten entries.
        inputBtn = new Button[10];

        inputBtn[0] =(Button) findViewById(R.id.btn0);
        inputBtn[1] =(Button) findViewById(R.id.btn1);
        inputBtn[2] =(Button) findViewById(R.id.btn2);
        inputBtn[3] =(Button) findViewById(R.id.btn3);
        inputBtn[4] =(Button) findViewById(R.id.btn4);
        inputBtn[5] =(Button) findViewById(R.id.btn5);
        inputBtn[6] =(Button) findViewById(R.id.btn6);
        inputBtn[7] =(Button) findViewById(R.id.btn7);
        inputBtn[8] =(Button) findViewById(R.id.btn8);
        inputBtn[9] =(Button) findViewById(R.id.btn9);
        tv_AM_PM = (TextView) findViewById(R.id.tv_am_pm);

        tvDate =(TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);


        clear =(Button) findViewById(R.id.btnClear);
        clear.setOnClickListener(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This must follow the array fill above, or setRange would hit empty slots.
        setRange();
    }


    /**
     * Registers this activity as the listener of each digit button and tags the button with its
     * digit. onClick picks the branch by view id, not by tag.
     */
    public void setRange(){
        for(int i=0;i<10;i++) {
            inputBtn[i].setOnClickListener(this);
            inputBtn[i].setTag(i);
        }
    }

    @Override
    protected void onPause() {
        // Clearing here throws away a half-typed code whenever the screen leaves the foreground,
        // so each return starts empty.
        super.onPause();
        showCode.setText("");
        lengthOfPassword=0;
        currentValue="";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends CountDownRunner's loop, and releasing frees the last player that
        // playSound created.
        clock.interrupt();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        Log.d("confirmPassword=","yes");
        // Leaving without a match changes no lock state.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each digit case appends only while fewer than four digits are entered. A fifth press
        // shows a toast and changes nothing.
        switch (v.getId()){
            case R.id.btn0: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "0";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.btn1: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "1";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.btn2: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "2";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn3: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "3";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{

                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn4: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "4";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                    if (currentValue.equals(matchPattern)){

                    }
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn5: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "5";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn6: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "6";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn7: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "7";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn8: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "8";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);
                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn9: {
                if(lengthOfPassword<4) {
                    playSound("1", context);
                    currentValue += "9";
                    showCode.setText(currentValue);
                    showCode.setTypeface(typeface);

                    lengthOfPassword++;
                }
                else{
                    Toast.makeText(context,"Password length should not greater than 4 characters",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btnClear:{

                // Removes the last digit by copying the first length-1 characters. With "123" and
                // length 3, the loop copies "12" and the length drops to 2. With nothing entered,
                // it only redraws the empty text.
                if(lengthOfPassword>0) {
                    playSound("1", context);
                    String temp =currentValue;
                    currentValue="";
                    for(int i=0;i<lengthOfPassword-1;i++){
                        currentValue+= temp.charAt(i);
                    }
                    lengthOfPassword--;
                }
                showCode.setText(currentValue);
                showCode.setTypeface(typeface);
            }
            break;
        }

        // This runs after every press, clear included, and at any length. If the stored code is
        // "12", typing 1 then 2 matches at once, and so does typing 123 then clear.
        if(currentValue.equals(matchPattern)){
            onPasscodeMatch();
        }
    }

    /**
     * What a code equal to the stored one does here. ScreenLock overrides it.
     */
    protected void onPasscodeMatch(){
        // MainActivity.onResume reads this flag, shows a single toast and resets it.
        passwordMatch =true;
        if(checkOn){

            Settings.isEnable =true;
            valueSwitch=true;
            // commit writes synchronously, so the new state is on disk before finish and before
            // LockscreenIntentReceiver next reads it.
            preferences.edit().putBoolean(enableService, Settings.isEnable).commit();
            // The else branch mirrors this: it saves false and stops the service instead.
            startService(new Intent(this,LockscreenService.class));
            finish();
        }else{
            Settings.isEnable =false;
            valueSwitch =false;
            preferences.edit().putBoolean(enableService, Settings.isEnable).commit();
            stopService(new Intent(this,LockscreenService.class));
            finish();
        }
    }

    /**
     * Called from the clock thread. All view updates are posted to the UI thread, because only
     * that thread may touch views. Any error, such as a missing font, is swallowed, and the labels
     * keep their last text.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try{

                    Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_light.ttf");

                    Date dt = new Date();
                    // "h:mm" is 12-hour time with no leading zero on the hour, e.g. 9:05. "aa"
                    // gives the AM/PM marker for its own label.
                    SimpleDateFormat dateForm = new SimpleDateFormat("h:mm");
                    SimpleDateFormat dateAmPm = new SimpleDateFormat("aa");
                    SimpleDateFormat dateForm2 = new SimpleDateFormat("EEEE, dd MMMM");
                    String am_pm = dateAmPm.format(dt);
                    String date = dateForm2.format(dt);
                    String time = dateForm.format(dt);

                    System.out.println(""+time);

                    tvDate.setText(date);
                    tvDate.setTypeface(tf1);
                    tvTime.setText(time);
                    tvTime.setTypeface(tf1);
                    tv_AM_PM.setText(am_pm);
                    tv_AM_PM.setTypeface(tf1);

                }catch (Exception e) {}
            }
        });
    }

    /**
     * Calls doWork, then sleeps one second, until the thread is interrupted.
     */
    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                }catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here; that lets the while condition end the loop.
                    Thread.currentThread().interrupt();
                }catch(Exception e){
                }
            }
        }
    }
}
