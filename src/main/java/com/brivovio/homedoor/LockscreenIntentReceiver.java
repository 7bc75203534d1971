/*
 * Broadcast receiver that reacts to the screen turning on. It opens the ScreenLock activity only
 * if the lock state saved under BaseClass.enableService is true. Any other action is only logged.
 */
package com.brivovio.homedoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class LockscreenIntentReceiver extends BroadcastReceiver {
	Settings activity;

    @Override
    public void onReceive(Context context, Intent intent) {
         Log.i("TAG", "Action : "+intent.getAction());

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        	Log.d("TAG", ""+Settings.isEnable);
            start_lockscreen(context);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        }
    }
    

	private void start_lockscreen(Context context) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
				context.getApplicationContext());

		Log.d("TAG", ""+Settings.isEnable());
		Log.d("OnOff", ""+Settings.isEnable);
		// ConfirmPasscode writes this key. If it is absent, the lock counts as off.
		if(preferences.getBoolean(BaseClass.enableService, false)){
			 Log.i("TAG", "FLAG_ACTIVITY_NEW_TASK");
			Intent myIntent = new Intent(context, ScreenLock.class);
			// The start comes from a receiver's context rather than an activity's, so the activity
			// needs a task of its own.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent);

		}
    }
}
