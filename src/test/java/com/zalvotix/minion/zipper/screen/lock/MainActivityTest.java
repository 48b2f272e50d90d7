/*
 * Drives the settings screen end to end under Robolectric. Turning lock, sound and vibration on
 * and picking the third style must start LockScreenService and set the boot key. A new
 * ScreenLockActivity must then read those values, and a second settings screen must show them
 * checked. Turning lock off must stop the service and write false to both lock keys. Preferences
 * carry across activities within this one test, so the steps depend on their order.
 */
package com.zalvotix.minion.zipper.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void settingsReachTheLockAndShowAgain() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Preferences start empty for each test, so every box begins unchecked and one click turns
		// it on.
		main.findViewById(R.id.lock).performClick();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		main.findViewById(R.id.sound).performClick();
		main.findViewById(R.id.vibration).performClick();
		((RadioGroup) main.findViewById(R.id.styles)).getChildAt(2).performClick();
		assertTrue(app.getSharedPreferences("AUTHENTICATION_FILE_NAME", 0)
				.getBoolean("MY_SHARED_PREF_lock", false));

		// Setup runs the whole start-up path, so the lock reads the values just written, and it
		// must not finish because SCREEN is now true.
		ScreenLockActivity lock = Robolectric.setupActivity(ScreenLockActivity.class);
		assertFalse(lock.isFinishing());
		assertTrue(lock.sound);
		assertTrue(lock.vibration);
		assertEquals(2, lock.index);

		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.lock)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.sound)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.vibration)).isChecked());
		assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.styles)).getChildAt(2))
				.isChecked());

		// A second click on the restored, checked box turns the lock off.
		again.findViewById(R.id.lock).performClick();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The default here is true, so false proves a false value was written and not just that
		// the key is missing.
		assertFalse(app.getSharedPreferences("MY_SHARED_PREF_lock", 0).getBoolean("SCREEN", true));
		assertFalse(app.getSharedPreferences("AUTHENTICATION_FILE_NAME", 0)
				.getBoolean("MY_SHARED_PREF_lock", true));
	}
}
