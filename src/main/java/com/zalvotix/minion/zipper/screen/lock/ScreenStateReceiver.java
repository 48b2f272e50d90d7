/*
 * Opens ScreenLockActivity in a new task when the screen turns off or a boot-completed broadcast
 * arrives, and keeps in the static wasScreenOn whether the last screen event was on or off.
 */
package com.zalvotix.minion.zipper.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
	public static boolean wasScreenOn = true;

	public void onReceive(Context context, Intent intent) {
		Intent lockIntent;
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
			lockIntent = new Intent(context, ScreenLockActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Screen-on only updates the flag; the intent built here is never started.
			wasScreenOn = true;
			lockIntent = new Intent(context, ScreenLockActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			lockIntent = new Intent(context, ScreenLockActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);

		}
	}
}
