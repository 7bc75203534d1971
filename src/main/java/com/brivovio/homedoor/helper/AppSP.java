package com.brivovio.homedoor.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference store: the passcode, the first-time flag and the security question.
 * An absent string reads as null.
 */
public class AppSP {

    public static final String ENABLE = "enable";

    private static AppSP instance;
    private final Context context;
    private final SharedPreferences sp;

    private AppSP(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    // One instance for the application; a new application (as in each test) gets its own.
    public static synchronized AppSP getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppSP(app);
        }
        return instance;
    }

    public String readString(String key) {
        return sp.getString(key, null);
    }

    public boolean readBool(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void savePreferences(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void savePreferences(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void saveAns(String answer) {
        savePreferences("answer_key", answer);
    }

    public void saveQuestionNo(int number) {
        sp.edit().putInt("question_no_key", number).commit();
    }
}
