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

	SharedPreferences pref;
	SharedPreferences pref1;
	SharedPreferences pref2;
	SharedPreferences prefs;
	SharedPreferences bootPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pref = getSharedPreferences("MY_SHARED_PREF_lock", 0);
		bootPref = getSharedPreferences("AUTHENTICATION_FILE_NAME", MODE_PRIVATE);
		pref1 = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		pref2 = getSharedPreferences("MY_SHARED_PREF_sound", MODE_PRIVATE);
		prefs = getSharedPreferences("MY_SHARED_PREF", 0);

		CheckBox lock = (CheckBox) findViewById(R.id.lock);
		lock.setChecked(pref.getBoolean("SCREEN", false));
		lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				pref.edit().putBoolean("SCREEN", checked).apply();
				bootPref.edit().putBoolean("MY_SHARED_PREF_lock", checked).apply();
				Intent service = new Intent(MainActivity.this, LockScreenService.class);
				if (checked) {
					startService(service);
				} else {
					stopService(service);
				}
			}
		});

		CheckBox sound = (CheckBox) findViewById(R.id.sound);
		sound.setChecked(pref2.getBoolean("SOUND", false));
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				pref2.edit().putBoolean("SOUND", checked).apply();
			}
		});

		CheckBox vibration = (CheckBox) findViewById(R.id.vibration);
		vibration.setChecked(pref1.getBoolean("SHORTCUT", false));
		vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				pref1.edit().putBoolean("SHORTCUT", checked).apply();
			}
		});

		final RadioGroup styles = (RadioGroup) findViewById(R.id.styles);
		styles.check(styles.getChildAt(prefs.getInt("SAVED_RADIO_BUTTON_INDEX", 0)).getId());
		styles.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				prefs.edit().putInt("SAVED_RADIO_BUTTON_INDEX",
						group.indexOfChild(group.findViewById(checkedId))).apply();
			}
		});
	}
}
