/*
 * Every instance shows the same text, and because it is not cancelable, back cannot close it, so
 * the caller must call dismiss itself.
 */
package com.example.finsys;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinner that screens show while they wait for the web service. */
public class MyProgressdialog extends ProgressDialog {
    public MyProgressdialog(Context context) {
        super(context);
        setMessage("Please wait...");
        setCancelable(false);
    }
}
