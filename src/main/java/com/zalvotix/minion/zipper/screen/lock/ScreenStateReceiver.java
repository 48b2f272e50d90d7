package com.zalvotix.minion.zipper.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
	public static boolean wasScreenOn = true;

	public void onReceive(Context context, Intent intent) {
		Intent inn;
		// The lock activity starts at screen-off, so it is already showing when the screen turns
		// back on.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
			inn = new Intent(context, ScreenLockActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver
			// context.
			inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(inn);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Screen-on only updates wasScreenOn and starts nothing.
			wasScreenOn = true;
			inn = new Intent(context, ScreenLockActivity.class);
			inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			inn = new Intent(context, ScreenLockActivity.class);
			inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(inn);

		}
	}
}
