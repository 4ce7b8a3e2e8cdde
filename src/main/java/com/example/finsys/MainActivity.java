/*
 * The start screen. It registers the same repeating AlarmReceiverchat broadcast and lifts
 * StrictMode thread checks the way Login_frm does. Its continue button opens Login_frm. The string
 * constants match the preference keys that Login_frm reads and writes.
 */
package com.example.finsys;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
    SharedPreferences sharedpreferences;
    public static final String myyear = "myyear";

    public static final String mymcd = "mymcd";
    public static final String myuname = "myuname";
    public static final String mypass = "mypass";
    String mq = "";
    String lblcocd = "";
    String lbluser = "";
    String lblpass = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fgen.mtitle = "Acme ERP";
        Intent intent = new Intent(this, AlarmReceiverchat.class);
        // Same intent and request code 0 as Login_frm, so whichever screen runs first registers
        // the alarm and the other finds it and skips.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);

        // schedule the repeating alarm only if it is not already registered
        if (!alarmUp) {
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // First firing at once, with a 200 ms interval passed on the elapsed-realtime clock.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 200, sender);
        }
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        Button btn = (Button) findViewById(R.id.btncontinue);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure to start the login screen is shown in a dialog instead of
                    // crashing.
                    startActivity(new Intent(MainActivity.this, Login_frm.class));
                } catch (Exception e) {
                    alertbox(fgen.mtitle,e.toString());
                }
            }
        });
    }
    public void forceCrash(View view) {
        // Throws every time it is called.
        throw new RuntimeException("This is a crash");
    }

    public void alertbox(String title, String mymessage) {
        // One OK button whose empty handler just lets the dialog close.
        new AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }
}
