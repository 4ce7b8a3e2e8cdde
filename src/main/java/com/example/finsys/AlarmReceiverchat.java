/*
 * Each alarm broadcast only asks the system to start Chatservice; when that service is already
 * running, startService hands it another start request instead of creating a second instance.
 */
package com.example.finsys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Fired by the repeating alarm that MainActivity, Login_frm and BootReciverchat set: starts the chat service. */
public class AlarmReceiverchat extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, Chatservice.class));
    }
}
