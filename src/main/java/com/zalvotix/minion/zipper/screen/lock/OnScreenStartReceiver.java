/*
 * On a screen-on broadcast, asks AlarmManager to launch ScreenLockActivity in a new task at the
 * current moment, so the start goes through a PendingIntent fired by the alarm service instead of
 * a direct startActivity call.
 */
package com.zalvotix.minion.zipper.screen.lock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnScreenStartReceiver extends BroadcastReceiver
{
  public static OnScreenStartReceiver mReceiver = null;
  
  
  AlarmManager alarmManager;



  
  /**
   * Returns the one static instance, creating it on the first call.
   */
  public static OnScreenStartReceiver getReceiver()
  {
    if (mReceiver == null) {
      mReceiver = new OnScreenStartReceiver();
    }
    return mReceiver;
  }

  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
    {
      startTheActivity(context);
    }
  }

  public void startTheActivity(Context context)
  {
    this.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent lockIntent = new Intent(context, ScreenLockActivity.class);
    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with an equal intent means repeated calls reuse one immutable PendingIntent;
    // RTC fires at the current wall-clock time without waking the device.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, lockIntent, PendingIntent.FLAG_IMMUTABLE);
    this.alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
  }
}
