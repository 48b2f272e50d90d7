/*
 * Shows a full-screen lock screen with a clock, the date, the battery level and an ad, and
 * finishes itself when the user drags a finger down a centred strip through successive height
 * bands, when a call goes off hook, when started with a "kill" extra of 1, or at once when the
 * lock setting is off. onCreate reads the lock, sound, vibration and style settings from separate
 * preference files, computes the band geometry from the display size, and starts or stops
 * LockScreenService to match the lock setting. onTouchEvent advances boolean stage flags band by
 * band, and onDestroy releases what onCreate set up.
 */
package com.zalvotix.minion.zipper.screen.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

@SuppressLint("ClickableViewAccessibility")
public class ScreenLockActivity extends Activity implements
		View.OnTouchListener, View.OnClickListener {

	/**
	 * Loops the zip sound; it and mp are created only when sound is true, and every use of tm is
	 * guarded by sound, which is set only in onCreate.
	 */
	CountDownTimer tm;
	DigitalClock dc;

	/**
	 * Delay in milliseconds of the handler post at the end of onCreate.
	 */
	public static final int TIME_UPDATE_INTERVAL_MSEC = 1000;
	public static final int MAX_VOLUME = 100;
	private Handler handler;
	TextView _time;
	TextView _date;
	MediaPlayer mp;
	RelativeLayout zipper;
	int x;
	float y;
	float z;
	float position;
	/**
	 * div1 is one sixth of the distance from the zipper's top to the screen's middle and div2 one
	 * fifth of the lower half; center1 and center2 bound the strip a finger must stay in, and
	 * every touch band is built from these values.
	 */
	float div1;
	float div2;
	float center1;
	float center2;
	int width;
	int height;
	int top;
	float mid;
	float mid1;
	float mid2;
	SharedPreferences vibrationPref;
	/**
	 * Zipper style from the "MY_SHARED_PREF" file, 0 when unset; onTouchEvent handles 0 to 3, so
	 * any other value leaves touches to the default handling.
	 */
	int index;
	int level;
	Boolean sound;
	AudioManager audioManager;
	AppLockerPreference appLockerPreference;
	SharedPreferences stylePref;
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
	Boolean vibration;

	SharedPreferences soundPref;
	Timer timer;
	IntentFilter filter;
	Boolean lock_val;
	SharedPreferences lockPref;
	ImageView left1;
	ImageView img;
	TextView slideTxt;
	TextView countdown;
	TextView tvdays, tvhours, tvmins, tvsecs;
	Vibrator vibrator;
	StateListener phoneStateListener;
	private Runnable updateTimeTask;
	/**
	 * All start false; only flag1 to flag8 are used, as the swipe's stage markers in onTouchEvent,
	 * and nothing in this class clears them.
	 */
	public boolean flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8,
			flag9, flag10, flag11 = false;
	TextView tvAmPm, tvTimeDate, tvTimeDate2, txt;
	Typeface batteryTypeface;
	Typeface clockTypeface;
	boolean gone = false;
	SimpleDateFormat sdf;
	BroadcastReceiver mReceiver;
	/**
	 * Shows the "level" extra of each battery broadcast followed by "%", or 0 when the extra is
	 * missing.
	 */
	BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			txt.setTypeface(batteryTypeface);
			txt.setText(String.valueOf(level) + "%");
		}
	};
	String formateDate;
	SimpleDateFormat sdf3;
	String formateDate3;
	SimpleDateFormat sdf2;
	String formateDate2;

	AdView adView;

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lock switch lives in its own file under "SCREEN"; an unset key means off.
		lockPref = getSharedPreferences("MY_SHARED_PREF_lock", MODE_PRIVATE);
		lock_val = lockPref.getBoolean("SCREEN", false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is inflated either way, so the views below exist; with the lock switched off
		// the activity then finishes.
		setContentView(R.layout.screen_lock);

		// finish() does not end onCreate: the rest still runs, and with the lock off the try block
		// below stops LockScreenService instead of starting it.
		if (!lock_val) {
			finish();
		}

		batteryTypeface = Typeface.createFromAsset(getAssets(), "pinewood.ttf");

		clockTypeface = Typeface.createFromAsset(getAssets(), "Xolonium-Regular.otf");

		// Vibration and sound each come from their own preference file and default to off.
		vibrationPref = getSharedPreferences("MY_SHARED_PREF_shortcut",
				MODE_PRIVATE);
		vibration = vibrationPref.getBoolean("SHORTCUT", false);

		soundPref = getSharedPreferences("MY_SHARED_PREF_sound",
				MODE_PRIVATE);
		sound = soundPref.getBoolean("SOUND", false);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		// Lets the window appear above the system keyguard and keeps the screen on while it shows.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_FULLSCREEN
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		appLockerPreference = new AppLockerPreference(this);

		stylePref = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);

		index = stylePref.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);

		dc = findViewById(R.id.digitalClock1);
		dc.setTypeface(clockTypeface);

		

		txt = findViewById(R.id.betry);

		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once; txt
		// must already be found, as it is just above.
		registerReceiver(this.batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		TextView tv = findViewById(R.id.date);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// mp and tm exist only when sound is on, so the sound branches elsewhere never touch a
		// null player or timer.
		if (sound) {
			mp = MediaPlayer.create(this, R.raw.zip);
		}
		if (sound) {

			// Each 500 ms run ticks about every 200 ms, and each tick calls mp.start(); onFinish
			// restarts the timer, so the sound repeats until a touch or onDestroy cancels it.
			tm = new CountDownTimer(500, 200) {
				public void onTick(long millisUntilFinished) {

					if (sound)
						mp.start();
				}

				public void onFinish() {

					if (sound)
						tm.start();
				}

			};
		}

		Calendar calendar = Calendar.getInstance();
		String date = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
				.format(calendar.getTime());

		tv.setText(date);

		// Style 2 starts from frame a2, which onTouchEvent replaces with b2 through j2 as the
		// swipe advances.
		zipper = findViewById(R.id.ziper);
		if (index == 2) {
			zipper.setBackgroundResource(R.drawable.a2);
		}

		// onTouch returns false, so this listener never consumes an event itself.
		zipper.setOnTouchListener(this);

		

		// The ad view stays hidden until an ad has loaded.
		adView = findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});

		// A launch intent whose "kill" extra is the int 1 closes the lock screen; as with the lock
		// check, the rest of onCreate still runs.
		if (getIntent() != null) {
			if (getIntent().hasExtra("kill")) {
				if (getIntent().getExtras().getInt("kill") == 1)
					finish();
			}
		}

		try {
			// When the lock is on, the call listener lets an answered call close the lock screen.
			// Any exception on this path is logged.
			if (lock_val == true) {
				startService(new Intent(this, LockScreenService.class));
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			} else {
				stopService(new Intent(this, LockScreenService.class));
			}
			Log.d("Error", "Find in On create");
		} catch (Exception e) {
			Log.e("Error", "Lock service or call listener failed in On create", e);
		}

		if (handler == null) {
			handler = new Handler();
		}

		
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, TIME_UPDATE_INTERVAL_MSEC);

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		height = dMetrics.heightPixels;
		width = dMetrics.widthPixels;
		// top is read here, before the view has been laid out, and is never updated; the examples
		// below take it as 0.
		top = zipper.getTop();
		// Integer division comes first: a width of 1080 gives center1 240 and center2 840, a
		// 600-pixel strip; below 600 pixels wide center1 turns negative.
		center1 = width / 2 - 300;
		center2 = width / 2 + 300;
		// With height 1920 and top 0 this gives mid 960, mid1 960, mid2 960, div1 160 and div2
		// 192.
		mid = height / 2;
		mid1 = mid - top;
		mid2 = height - mid;
		div1 = (mid1 / 6);
		div2 = (mid2 / 5);

	}

	/**
	 * Tracks a downward swipe as a chain of stages: a press in the start band sets flag1, and each
	 * event landing in the next band sets the next flag and returns true. Reaching the last band
	 * finishes the activity and returns false without calling super. An event that advances
	 * nothing falls through to the ACTION_UP handling, which stops sound and vibration, and then
	 * to the default handling. Because the flags are never cleared, progress survives a lifted
	 * finger within one activity instance.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		x = (int) event.getX();
		y = event.getY();
		int action = event.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// All four styles share the start band: x strictly between center1 and center2 and y
			// strictly between top and top plus two div1, 0 to 320 in the example; style 2 also
			// shows frame b2.
			if (index == 0) {
				if ((x > center1 && x < center2 && y > top && y < top + div1
						+ div1)) {
					flag1 = true;
					return true;
				}
			} else if (index == 1) {
				if ((x > center1 && x < center2 && y > top && y < top + div1
						+ div1)) {
					flag1 = true;

					return true;

				}
			} else if (index == 2) {
				if ((x > center1 && x < center2 && y > top && y < top + div1
						+ div1)) {
					zipper.setBackgroundResource(R.drawable.b2);
					flag1 = true;

					return true;

				}

			} else if (index == 3) {

				if ((x > center1 && x < center2 && y > top && y < top + div1
						+ div1)) {

					flag1 = true;

					return true;

				}

			}

			// falls through to the move handling
		case MotionEvent.ACTION_MOVE:

			if (index == 0) {
				// Every move event restarts the sound loop and, when vibration is set, the
				// vibration.
				if (sound)
					tm.start();
				if (vibration) {
					vibrator.vibrate(20);
					vibrator.vibrate(2200);
				}

				// Example bands with top 0, div1 160 and div2 192: flag2 below 320, flag3 320 to
				// 480, flag4 to 640, flag5 to 800, flag6 to 960, flag7 960 to 1120, flag8 960 to
				// 1152 measured from mid, and the finish 1152 to 1344. The first branch whose flag
				// is set and whose band holds y wins, so a skipped band stops progress, and y 1000
				// keeps hitting the flag6 branch, leaving flag8 reachable only between 1120 and
				// 1152.
				if (flag1 && (x > center1 && x < center2 && y > top && y < top
						+ div1 + div1)) {
					flag2 = true;
					return true;
				} else if (flag2
						&& (x > center1 && x < center2 && y > top + div1 + div1
								&& y <= top + div1 + div1 + div1)) {
					flag3 = true;
					return true;
				}

				else if (flag3
						&& (x > center1 && x < center2 && y > top + div1 + div1
								+ div1 && y <= top + div1 + div1 + div1 + div1)) {
					flag4 = true;
					return true;
				}

				else if (flag4
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1)) {
					flag5 = true;
					return true;
				}

				else if (flag5
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1)) {
					flag6 = true;
					return true;
				}

				else if (flag6
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
										+ div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1 + div1)) {
					flag7 = true;
					return true;
				}

				else if (flag7
						&& (x > center1 && x < center2 && y > mid && y <= mid
								+ div2)) {
					flag8 = true;
					return true;
				}

				else if (flag8
						&& (x > center1 && x < center2 && y > mid + div2 && y <= mid
								+ div2 + div2)) {
					// Stops the sound loop and vibration before finishing, since onDestroy comes
					// only later.
					if (sound)
						tm.cancel();
					vibrator.cancel();
					finish();
					return false;
				}

			}

			else if (index == 1) {
				if (sound)
					tm.start();
				if (vibration) {
					vibrator.vibrate(20);
					vibrator.vibrate(2200);
				}

				if (flag1 && (x > center1 && x < center2 && y > top && y < top
						+ div1 + div1)) {
					flag2 = true;

					return true;
				} else if (flag2
						&& (x > center1 && x < center2 && y > top + div1 + div1
								&& y <= top + div1 + div1 + div1)) {
					flag3 = true;

					return true;
				}

				else if (flag3
						&& (x > center1 && x < center2 && y > top + div1 + div1
								+ div1 && y <= top + div1 + div1 + div1 + div1)) {
					flag4 = true;

					return true;
				}

				else if (flag4
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1)) {
					flag5 = true;

					return true;
				}

				else if (flag5
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1)) {
					flag6 = true;

					return true;
				}

				else if (flag6
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
										+ div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1 + div1)) {
					flag7 = true;

					return true;
				}

				else if (flag7
						&& (x > center1 && x < center2 && y > mid && y <= mid
								+ div2)) {
					flag8 = true;

					return true;
				}

				else if (flag8
						&& (x > center1 && x < center2 && y > mid + div2 && y <= mid
								+ div2 + div2)) {
					if (sound)
						tm.cancel();
					vibrator.cancel();

					finish();
					return false;
				}

			}

			else if (index == 2) {
				if (sound)
					tm.start();
				if (vibration) {
					vibrator.vibrate(20);
					vibrator.vibrate(2200);
				}

				// Same bands as style 0, but each stage swaps the zipper background, from c2 at
				// flag2 through i2 at flag8 and j2 at the finish.
				if (flag1 && (x > center1 && x < center2 && y > top && y < top
						+ div1 + div1)) {
					zipper.setBackgroundResource(R.drawable.c2);
					flag2 = true;

					return true;
				} else if (flag2
						&& (x > center1 && x < center2 && y > top + div1 + div1
								&& y <= top + div1 + div1 + div1)) {
					zipper.setBackgroundResource(R.drawable.d2);
					flag3 = true;

					return true;
				}

				else if (flag3
						&& (x > center1 && x < center2 && y > top + div1 + div1
								+ div1 && y <= top + div1 + div1 + div1 + div1)) {
					zipper.setBackgroundResource(R.drawable.e2);
					flag4 = true;

					return true;
				}

				else if (flag4
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1)) {
					zipper.setBackgroundResource(R.drawable.f2);
					flag5 = true;

					return true;
				}

				else if (flag5
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1)) {
					zipper.setBackgroundResource(R.drawable.g2);
					flag6 = true;

					return true;
				}

				else if (flag6
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
										+ div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1 + div1)) {
					zipper.setBackgroundResource(R.drawable.h2);
					flag7 = true;

					return true;
				}

				else if (flag7
						&& (x > center1 && x < center2 && y > mid && y <= mid
								+ div2)) {
					zipper.setBackgroundResource(R.drawable.i2);
					flag8 = true;

					return true;
				}

				else if (flag8
						&& (x > center1 && x < center2 && y > mid + div2 && y <= mid
								+ div2 + div2)) {
					zipper.setBackgroundResource(R.drawable.j2);
					if (sound)
						tm.cancel();
					vibrator.cancel();

					finish();
					return false;
				}

			}

			else if (index == 3) {
				if (sound)
					tm.start();
				if (vibration) {
					vibrator.vibrate(20);
					vibrator.vibrate(2200);
				}

				if (flag1 && (x > center1 && x < center2 && y > top && y < top
						+ div1 + div1)) {
					flag2 = true;

					return true;
				} else if (flag2
						&& (x > center1 && x < center2 && y > top + div1 + div1
								&& y <= top + div1 + div1 + div1)) {
					flag3 = true;

					return true;
				}

				else if (flag3
						&& (x > center1 && x < center2 && y > top + div1 + div1
								+ div1 && y <= top + div1 + div1 + div1 + div1)) {
					flag4 = true;

					return true;
				}

				else if (flag4
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1)) {
					flag5 = true;

					return true;
				}

				else if (flag5
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1)) {
					flag6 = true;

					return true;
				}

				else if (flag6
						&& (x > center1
								&& x < center2
								&& y > top + div1 + div1 + div1 + div1 + div1
										+ div1
								&& y <= top + div1 + div1 + div1 + div1 + div1
										+ div1 + div1)) {
					flag7 = true;

					return true;
				}

				else if (flag7
						&& (x > center1 && x < center2 && y > mid && y <= mid
								+ div2)) {
					flag8 = true;

					return true;
				}

				else if (flag8
						&& (x > center1 && x < center2 && y > mid + div2 && y <= mid
								+ div2 + div2)) {
					if (sound)
						tm.cancel();
					vibrator.cancel();

					finish();
					return false;
				}

			}

			// falls through to stop sound and vibration
		case MotionEvent.ACTION_UP:

			// Reached by a real lift and by down and move events that matched no band; each style
			// stops sound and vibration the same way, and the break leads to the default handling.
			if (index == 0) {
				if (sound)
					tm.cancel();
				vibrator.cancel();

			} else if (index == 1) {
				if (sound)
					tm.cancel();
				vibrator.cancel();

			} else if (index == 2) {
				if (sound)
					tm.cancel();
				vibrator.cancel();

			} else if (index == 3) {
				if (sound)
					tm.cancel();
				vibrator.cancel();

			}

			break;
		default:

			return super.onTouchEvent(event);

		}

		return super.onTouchEvent(event);
	}

	/**
	 * The back key does nothing, so it cannot leave the lock screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Only the off-hook state acts: once a call is answered or dialled the lock screen finishes,
	 * while idle and ringing are ignored.
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {

		// Each resume with the lock on gets a fresh KeyguardLock and disables the system keyguard;
		// the lock object is not kept in a field.
		if (lock_val == true) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
			lock.disableKeyguard();
		}
		
		super.onResume();
	}

	/**
	 * Returning false lets every touch on the zipper reach the normal view and activity handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Releases what onCreate set up; batteryReceiver is registered there before any early finish
	 * takes effect, so unregistering here matches it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryReceiver);
		if (sound)
			tm.cancel();
		vibrator.cancel();
		if (mp != null)
			mp.release();
		// Matches the call listener registered in onCreate.
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
}
