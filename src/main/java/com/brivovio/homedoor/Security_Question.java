/*
 * Lets the user pick one of four security questions from a spinner and type an answer. Saving,
 * from the button or the keyboard's done action, stores the answer and question index through
 * AppSP, clears the first-time flag, turns on the enableService preference, starts
 * LockscreenService and closes the screen. The spinner listener and the save handlers share
 * positionQst, where 0 means the placeholder entry and is always rejected. A background thread
 * wakes once a second and posts doWork to the UI thread to refresh the clock views; onDestroy
 * interrupts it.
 */
package com.brivovio.homedoor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovio.homedoor.helper.AppSP;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Security_Question extends BaseClass implements View.OnClickListener{

    Spinner questions;
    TextView tv_AM_PM,tvDate,tvTime;
    ArrayAdapter<String> adapterQuestion;
    /**
     * Index 0 is a placeholder prompt; only indices 1 to 4 are real questions, and that index is
     * what saveQuestionNo stores.
     */
    String questionsArray[]={"Select Your Question", "Your birth place", "Your last school name",
            "Your favourite teacher name", "Your nickname"};
    public static String tag = "securityQuestion=";
    /**
     * Last spinner index picked, updated on every selection; it starts at 0, so saving before any
     * pick shows "Invalid question".
     */
    int positionQst =0;
    EditText ansTxt;
    Button button;
    /**
     * Assigned in init(), not at declaration, so every save path relies on init() having run
     * first.
     */
    AppSP appSp;
    Context context;
    SharedPreferences preferences;
    /**
     * Started in init() and interrupted in onDestroy(); nothing else stops it.
     */
    Thread clock;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.security_question);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        questions = (Spinner) findViewById(R.id.questions);
        context = getApplicationContext();
        ansTxt = (EditText) findViewById(R.id.answerEtxt);
        // The answer field stays locked until a real question is chosen.
        ansTxt.setEnabled(false);
        adapterQuestion = new ArrayAdapter<>(this,R.layout.spinner_teext,questionsArray);
        questions.setAdapter(adapterQuestion);
        questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.d(tag, ""+position);
                // Once enabled the field is not disabled again here; picking the placeholder later
                // only sets positionQst back to 0, which the save checks still catch.
                if (position>0){

                    ansTxt.setEnabled(true);

                }

                positionQst = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // replaced by the listener set in init()
        ansTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {


                    if (positionQst>0) {
                        if (!ansTxt.getText().toString().isEmpty()) {

                            Log.d("questionNo=", "" + positionQst);

                            appSp.savePreferences("is_first_time_key", false);

                            appSp.saveAns(ansTxt.getText().toString());
                            appSp.saveQuestionNo(positionQst);
                            preferences.edit().putBoolean(enableService,true).commit();

                            startService(new Intent(Security_Question.this,LockscreenService.class));

                            finish();


                        } else {
                            Toast.makeText(Security_Question.this, "Enter your answer", Toast.LENGTH_SHORT).show();
                        }
                    }else {

                        Toast.makeText(Security_Question.this, "Invalid question", Toast.LENGTH_SHORT).show();

                    }



                    handled = true;
                }
                return handled;
            }
        });

        // Must run after the listener above, so its own editor listener takes over, and before any
        // save, because it assigns appSp.
        init();

        createAd();


    }
    /**
     * Starts the clock thread, gets the AppSP instance, binds the clock and save views, and
     * installs the keyboard listener that handles the done action.
     */
    public void init(){

        CountDownRunner counter = new CountDownRunner();
        clock = new Thread(counter);
        clock.start();

        appSp = AppSP.getInstance(context);

        tv_AM_PM = (TextView) findViewById(R.id.tv_am_pm);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);
        button = (Button) findViewById(R.id.saveAns);
        button.setOnClickListener(this);
        ansTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the done action saves; any other editor action falls through to the return
                // below.
                if (actionId == EditorInfo.IME_ACTION_DONE) {


                    // Same checks and order as onClick: a real question first, then a non-empty
                    // answer.
                    if (positionQst>0) {
                        if (!ansTxt.getText().toString().isEmpty()) {

                            Log.d("questionNo=", "" + positionQst);

                            appSp.savePreferences("is_first_time_key", false);

                            appSp.saveAns(ansTxt.getText().toString());
                            appSp.saveQuestionNo(positionQst);
                            preferences.edit().putBoolean(enableService,true).commit();

                            startService(new Intent(Security_Question.this,LockscreenService.class));

                            finish();


                        } else {
                            Toast.makeText(Security_Question.this, "Enter your answer", Toast.LENGTH_SHORT).show();
                        }
                    }else {

                        Toast.makeText(Security_Question.this, "Invalid question", Toast.LENGTH_SHORT).show();

                    }


                }
                // Returning false even after a save lets the editor also apply its default
                // handling of the action.
                return false;
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the clock thread would keep posting updates after the screen is gone.
        clock.interrupt();
    }

    public void doWork() {

        // Views may only be touched on the UI thread, so the formatting and updates run inside a
        // posted Runnable.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{

                    final Typeface typeface2;
                    typeface2 = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_light.ttf");
                    Date dt = new Date();
                    // At 14:05 the views show "2:05" from "h:mm" and "PM" from "aa"; the date line
                    // shows the full weekday, two-digit day and full month name.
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
                }catch (Exception e) {}
            }
        });
    }

    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            // Loops until the thread is interrupted, refreshing roughly once per second.
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the thread's flag, so it is set again
                    // here; otherwise the while check would not see it and the loop would never
                    // end.
                    Thread.currentThread().interrupt();
                }catch(Exception e){
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.saveAns:


                // Checks run in order: the placeholder question gives "Invalid question", an empty
                // answer gives "Enter your answer", and only then is anything saved.
                if (positionQst>0) {
                    if (!ansTxt.getText().toString().isEmpty()) {

                        Log.d("questionNo=", "" + positionQst);

                        // SetPasscode reads this key with a default of true to decide whether a
                        // new passcode can be set without entering the old one, so from here on
                        // changes need the old passcode.
                        appSp.savePreferences("is_first_time_key", false);

                        appSp.saveAns(ansTxt.getText().toString());
                        appSp.saveQuestionNo(positionQst);
                        // commit() writes synchronously, so the flag is stored before the service
                        // is started.
                        preferences.edit().putBoolean(enableService,true).commit();

                        startService(new Intent(Security_Question.this,LockscreenService.class));

                        finish();


                    } else {
                        Toast.makeText(Security_Question.this, "Enter your answer", Toast.LENGTH_SHORT).show();
                    }
                }else {

                    Toast.makeText(Security_Question.this, "Invalid question", Toast.LENGTH_SHORT).show();

                }


                break;
        }

    }
}
