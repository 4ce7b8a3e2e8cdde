/*
 * Shows the activity_fg_iss layout and does nothing else.
 */
package com.example.finsys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class fg_iss extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fg_iss);
    }
}
