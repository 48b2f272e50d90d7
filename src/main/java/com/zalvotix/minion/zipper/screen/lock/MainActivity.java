/*
 * Opens the settings layout, gives each of five settings its own private preference file and ties
 * three check boxes and one radio group to them. Each check box starts from its stored boolean,
 * which is false when the key is absent, and writes back on every toggle through bind. The radio
 * group stores the position of the checked child rather than its view id. Toggling the lock box
 * also copies the value into the boot file and starts or stops LockScreenService.
 */
package com.zalvotix.minion.zipper.screen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * Settings screen: writes the preferences that ScreenLockActivity and BootCompleteReceiver read.
 */
public class MainActivity extends Activity {

	SharedPreferences lockPref;
	SharedPreferences vibrationPref;
	SharedPreferences soundPref;
	SharedPreferences stylePref;
	SharedPreferences bootPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		lockPref = getSharedPreferences("MY_SHARED_PREF_lock", MODE_PRIVATE);
		bootPref = getSharedPreferences("AUTHENTICATION_FILE_NAME", MODE_PRIVATE);
		vibrationPref = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		soundPref = getSharedPreferences("MY_SHARED_PREF_sound", MODE_PRIVATE);
		stylePref = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

		bind(R.id.lock, lockPref, "SCREEN");
		bind(R.id.sound, soundPref, "SOUND");
		bind(R.id.vibration, vibrationPref, "SHORTCUT");

		RadioGroup styles = findViewById(R.id.styles);
		// The style is restored by position, so a stored index of 2 checks the third child. The
		// index must stay below the child count, because getChildAt returns null out of range and
		// getId would then throw.
		styles.check(styles.getChildAt(stylePref.getInt("SAVED_RADIO_BUTTON_INDEX", 0)).getId());
		styles.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is turned into a child position, which is what the restore step
				// above reads back.
				stylePref.edit().putInt("SAVED_RADIO_BUTTON_INDEX",
						group.indexOfChild(group.findViewById(checkedId))).apply();
			}
		});
	}

	/**
	 * Shows the saved value of key on the check box and saves each change; "lock on" also sets
	 * the boot key and starts or stops LockScreenService.
	 */
	void bind(int id, final SharedPreferences p, final String key) {
		CheckBox box = findViewById(id);
		box.setChecked(p.getBoolean(key, false));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				p.edit().putBoolean(key, checked).apply();
				// Only the lock box touches the boot key and the service; the sound and shortcut
				// boxes just store their value.
				if (button.getId() == R.id.lock) {
					// The boot file keeps its own copy of the lock switch under this key, so both
					// files change together on each toggle.
					bootPref.edit().putBoolean("MY_SHARED_PREF_lock", checked).apply();
					Intent service = new Intent(MainActivity.this, LockScreenService.class);
					if (checked) {
						startService(service);
					} else {
						stopService(service);
					}
				}
			}
		});
	}
}
