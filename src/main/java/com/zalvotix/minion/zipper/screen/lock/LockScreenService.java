package com.zalvotix.minion.zipper.screen.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the screen receivers registered while the lock is on: screen-off shows the lock through
 * ScreenStateReceiver, screen-on brings it to the front through OnScreenStartReceiver.
 */
public class LockScreenService extends Service {

	BroadcastReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenStateReceiver();
		registerReceiver(mReceiver, filter);
		registerReceiver(OnScreenStartReceiver.getReceiver(), new IntentFilter(
				Intent.ACTION_SCREEN_ON));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		unregisterReceiver(OnScreenStartReceiver.getReceiver());
		super.onDestroy();
	}
}
