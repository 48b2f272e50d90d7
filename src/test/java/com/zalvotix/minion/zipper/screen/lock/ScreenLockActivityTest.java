/*
 * Exercises ScreenLockActivity through the preferences it reads. lock writes the lock switch,
 * style index, sound flag and shortcut flag, then builds the activity. The tests check the
 * battery, date and clock views and the hidden banner. They also check unlocking by a drag that
 * starts near the top, the zipper images for style 2, sound and vibration during a drag, and
 * finishing on a kill extra, an off-hook call or lock turned off. drag and background turn a touch
 * path into the sequence of distinct zipper drawables.
 */
package com.zalvotix.minion.zipper.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

	Application app = RuntimeEnvironment.getApplication();

	ScreenLockActivity lock(boolean on, int style, boolean sound, boolean vibration, Intent intent) {
		// Each write uses commit, so the values are stored before the activity reads them during
		// setup.
		app.getSharedPreferences("MY_SHARED_PREF_lock", 0).edit().putBoolean("SCREEN", on).commit();
		app.getSharedPreferences("MY_SHARED_PREF", 0).edit()
				.putInt("SAVED_RADIO_BUTTON_INDEX", style).commit();
		app.getSharedPreferences("MY_SHARED_PREF_sound", 0).edit().putBoolean("SOUND", sound).commit();
		app.getSharedPreferences("MY_SHARED_PREF_shortcut", 0).edit()
				.putBoolean("SHORTCUT", vibration).commit();
		// Setup runs create through resume, so onCreate sees the four values just written.
		return Robolectric.buildActivity(ScreenLockActivity.class, intent).setup().get();
	}

	void touch(ScreenLockActivity activity, int action, float y) {
		// Down time and event time are 0, x stays at 160 and meta state is 0, so only the action
		// and y vary.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160, y, 0));
	}

	/** Presses at startY, drags down in 10 px steps to y 320, and returns the zipper backgrounds seen. */
	List<Integer> drag(ScreenLockActivity activity, float startY) {
		// The image before any touch is recorded first, so the list always starts with the resting
		// drawable.
		List<Integer> backgrounds = new ArrayList<>();
		backgrounds.add(background(activity));
		// Starting at 30 sends a down at 30 and 29 moves up to 320; starting at 300 sends only a
		// down at 300 and moves at 310 and 320.
		for (float y = startY; y <= 320; y += 10) {
			touch(activity, y == startY ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
			// The Integer from the list is unboxed against the int, so values are compared and
			// repeated images collapse into one entry.
			if (background(activity) != backgrounds.get(backgrounds.size() - 1)) {
				backgrounds.add(background(activity));
			}
		}
		return backgrounds;
	}

	int background(ScreenLockActivity activity) {
		// Drawables are compared by the resource id they were created from, not by object.
		return shadowOf(activity.findViewById(R.id.ziper).getBackground()).getCreatedFromResId();
	}

	@Test
	public void lockShowsDateBatteryAndClockAndStartsTheService() {
		// The sticky broadcast is sent before the activity registers, so it is delivered on
		// registration and 40% shows without a new event.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
		ScreenLockActivity activity = lock(true, 0, false, false, null);
		shadowOf(Looper.getMainLooper()).idle();
		TextView battery = activity.findViewById(R.id.betry);
		assertEquals("40%", battery.getText().toString());
		// A second sticky broadcast checks that the text follows later changes too.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 75));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("75%", battery.getText().toString());

		assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date()),
				((TextView) activity.findViewById(R.id.date)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.digitalClock1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Back is swallowed, so the lock stays up.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void dragFromTheTopUnlocksStylesZeroOneAndThree() {
		// Style 2 is left out here because its own test checks each image step.
		for (int style : new int[] { 0, 1, 3 }) {
			ScreenLockActivity fromBottom = lock(true, style, false, false, null);
			// A drag that covers only 300 to 320 must not unlock.
			drag(fromBottom, 300);
			assertFalse("style " + style, fromBottom.isFinishing());
			ScreenLockActivity fromTop = lock(true, style, false, false, null);
			// The same style dragged from 30 to 320 must finish the activity.
			drag(fromTop, 30);
			assertTrue("style " + style, fromTop.isFinishing());
		}
	}

	@Test
	public void styleTwoOpensTheZipperStepByStep() {
		ScreenLockActivity activity = lock(true, 2, false, false, null);
		// Ten images a2 to j2 must each appear once and in order: a2 before touching, then j2 by
		// the end of the drag from 30.
		assertEquals(Arrays.asList(R.drawable.a2, R.drawable.b2, R.drawable.c2, R.drawable.d2,
				R.drawable.e2, R.drawable.f2, R.drawable.g2, R.drawable.h2, R.drawable.i2,
				R.drawable.j2), drag(activity, 30));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundAndVibrationRunWhileDraggingOnly() {
		// Every media source reports a 200 ms duration and no preparation delay, so the player can
		// prepare and play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		ScreenLockActivity activity = lock(true, 0, true, true, null);
		touch(activity, MotionEvent.ACTION_DOWN, 30);
		touch(activity, MotionEvent.ACTION_MOVE, 40);
		// Idling runs the posted work from the down and move, so playback and vibration have
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.mp.isPlaying());
		assertTrue(shadowOf(vibrator).isVibrating());
		touch(activity, MotionEvent.ACTION_UP, 30);
		// Moving the clock two seconds, well past the 200 ms clip, lets any delayed work run
		// before both are checked as off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.mp.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());

		ScreenLockActivity quiet = lock(true, 0, false, false, null);
		touch(quiet, MotionEvent.ACTION_DOWN, 30);
		touch(quiet, MotionEvent.ACTION_MOVE, 40);
		shadowOf(Looper.getMainLooper()).idle();
		// With sound off no player is ever created, so mp stays null.
		assertNull(quiet.mp);
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void killExtraClosesIt() {
		Intent intent = new Intent(app, ScreenLockActivity.class).putExtra("kill", 1);
		// The kill extra alone is enough to finish, even with the lock switch on.
		assertTrue(lock(true, 0, false, false, intent).isFinishing());
	}

	@Test
	public void callOffHookClosesIt() {
		ScreenLockActivity activity = lock(true, 0, false, false, null);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow tells registered call-state listeners at once, so the activity has finished
		// by the next line.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lockOffFinishesAndStopsTheService() {
		// With the lock switch off, the activity both finishes and stops the service.
		assertTrue(lock(false, 0, false, false, null).isFinishing());
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
