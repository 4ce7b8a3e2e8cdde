/*
 * Broadcast receiver that makes sure a repeating alarm aimed at AlarmReceiverchat exists, and
 * schedules it only when none is pending.
 */
package com.example.finsys;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class BootReciverchat extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, AlarmReceiverchat.class);
      // FLAG_NO_CREATE gives null unless a matching PendingIntent already exists, so a second
      // broadcast adds no duplicate alarm.
      boolean flag= (PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_NO_CREATE)!=null);
        if (!flag) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Fires at once, then every 200 ms of elapsed time, waking the device.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 200L, pendingIntent);
        }
    }
}
