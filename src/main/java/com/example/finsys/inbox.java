/*
 * Opens the inbox screen and only sets its layout.
 */
package com.example.finsys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class inbox extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
    }
}
