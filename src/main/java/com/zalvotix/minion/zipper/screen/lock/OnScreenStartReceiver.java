package com.zalvotix.minion.zipper.screen.lock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnScreenStartReceiver extends BroadcastReceiver
{
  public static OnScreenStartReceiver mReceiver = null;
  
  
  AlarmManager localAlarmManager;



  
  /**
   * Creates one shared instance on the first call and returns that same object afterwards.
   */
  public static OnScreenStartReceiver getRecevier()
  {
    if (mReceiver == null) {
      mReceiver = new OnScreenStartReceiver();
    }
    return mReceiver;
  }

  public void onReceive(Context paramContext, Intent change_screen)
  {
    // Only screen-on broadcasts are acted on. Every other action is ignored.
    if (change_screen.getAction().equals(Intent.ACTION_SCREEN_ON))
    {
      startTheActivity(paramContext);
    }
  }

  public void startTheActivity(Context paramContext)
  {
    this.localAlarmManager = ((AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE));
    Intent localIntent = new Intent(paramContext, ScreenLockActivity.class);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
    this.localAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), localPendingIntent);
  }
}
