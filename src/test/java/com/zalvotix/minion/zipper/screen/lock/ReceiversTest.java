/*
 * Checks the broadcast wiring. While LockScreenService exists, screen-off must start
 * ScreenLockActivity as a new task. Screen-on must not start it directly but schedule an alarm
 * whose intent targets it. Once the service is destroyed, screen-off starts nothing.
 * Boot-completed starts the service and the lock when no boot key is stored, and starts no service
 * once the key is false.
 */
package com.zalvotix.minion.zipper.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	Application app = RuntimeEnvironment.getApplication();

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Receivers run through the main looper, so idling it delivers the broadcast before the
		// caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertStarted(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void screenOffShowsTheLockAndScreenOnBringsItBackWhileTheServiceRuns() {
		Robolectric.setupActivity(MainActivity.class).findViewById(R.id.lock).performClick();
		// The intent started by the settings click is passed to buildService, so this service is
		// the one the click requested; create() runs onCreate and registers the receivers.
		ServiceController<LockScreenService> service = Robolectric.buildService(
				LockScreenService.class, shadowOf(app).getNextStartedService()).create();

		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertStarted(ScreenLockActivity.class, lock);
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		broadcast(Intent.ACTION_SCREEN_ON);
		// Screen-on must leave no direct activity start; the lock appears only as the saved intent
		// of the next scheduled alarm's PendingIntent.
		assertNull(shadowOf(app).getNextStartedActivity());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertStarted(ScreenLockActivity.class, shadowOf(
				shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());

		// Destroy unregisters both receivers, so the following screen-off reaches no code and
		// starts nothing.
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheServiceUnlessTheBootKeyIsOffAndShowsTheLock() {
		// No boot key is stored yet, and boot still starts the service, so an absent key counts as
		// on.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertStarted(LockScreenService.class, shadowOf(app).getNextStartedService());
		assertStarted(ScreenLockActivity.class, shadowOf(app).getNextStartedActivity());

		// commit writes synchronously, so the next broadcast already sees false.
		app.getSharedPreferences("AUTHENTICATION_FILE_NAME", 0).edit()
				.putBoolean("MY_SHARED_PREF_lock", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
