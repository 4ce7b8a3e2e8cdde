/*
 * Builds the text for a printer call failure, a print job result or a plain message, and shows
 * each in the same dialog with a single OK button through the private show helper.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

/** The messages of the printing screens: a printer error, a print result, a plain message. */
public class ShowMsg {

    /** The exception a printer call threw, naming the call (method) and, for a printer error, its status. */
    public static void showException(Exception e, String method, Context context) {
        // Only an Epos2Exception has a printer status, read from getErrorStatus; any other
        // exception is shown through its toString.
        String msg = e instanceof Epos2Exception
                ? method + ": printer error " + ((Epos2Exception) e).getErrorStatus()
                : method + ": " + e;
        show(msg, context);
    }

    /** The result of a print job: done, or the error code with the printer's status (the handlingmsg_* texts). */
    public static void showResult(int code, String errMsg, Context context) {
        String msg = code == Printer.CODE_SUCCESS ? "Printed" : "Print failed (code " + code + ")";
        // errMsg must not be null; an empty one adds no second line.
        if (!errMsg.isEmpty()) msg += "\n" + errMsg;
        show(msg, context);
    }

    public static void showMsg(String msg, Context context) {
        show(msg, context);
    }

    private static void show(String msg, Context context) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }
}
