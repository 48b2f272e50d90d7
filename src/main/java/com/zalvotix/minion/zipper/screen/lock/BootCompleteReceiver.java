/*
 * On any broadcast it receives, starts LockScreenService unless the "MY_SHARED_PREF_lock" flag in
 * the "AUTHENTICATION_FILE_NAME" preferences is false; a missing flag counts as true.
 */
package com.zalvotix.minion.zipper.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences pref = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		Boolean lock_val = pref.getBoolean("MY_SHARED_PREF_lock", true);
		if (lock_val) {
			context.startService(new Intent(context, LockScreenService.class));
		}
	}
}
