/*
 * Starts an ErpStandIn in this process on a port it picks for itself, then points the app at it
 * through the login screen's server dialog, as a user would. Before that it clears the state that
 * outlives a test: fgen.mcd and FileProvider's folder cache. Robolectric runs the main looper only
 * when asked, so each step that posts work is followed by idle. login polls until the screen
 * either finishes or shows a new answer dialog. Every test that builds an ErpHost calls stop when
 * it ends.
 */
package com.example.finsys;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import erp.standin.ErpStandIn;

/** Test helper: the ERP stand-in started in-process on a free port, and the app pointed at it as a user does. */
class ErpHost {
    final ErpStandIn erp;

    ErpHost() throws Exception {
        // Port 0 lets the server choose a free port; getPort gives the real one, which is typed
        // into the server dialog below.
        erp = new ErpStandIn(0, new File("stubs")).start();
        // fgen.mcd is static and keeps the last test's company, so it is emptied before this test
        // logs in.
        fgen.mcd = "";
        forgetFileProviderRoots();
        Login_frm login = Robolectric.buildActivity(Login_frm.class).setup().get();
        // Clicking lblsrv opens the server dialog, and the newest dialog is taken to be that one.
        login.findViewById(R.id.lblsrv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("127.0.0.1:" + erp.getPort());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the new address is in effect before the first
        // login.
        idle();
    }

    /** Types the three fields of a new login screen, presses Login and waits for its answer. */
    Login_frm login(String company, String user, String password) throws InterruptedException {
        Login_frm login = Robolectric.buildActivity(Login_frm.class).setup().get();
        ((EditText) login.findViewById(R.id.txtco)).setText(company);
        ((EditText) login.findViewById(R.id.txtuser)).setText(user);
        ((EditText) login.findViewById(R.id.txtpass)).setText(password);
        // The dialog from before the click is kept, so the loop can tell a new answer from an old
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.btnlogin).performClick();
        // Polls for at most 250 rounds of 20 ms, about 5 seconds, sleeping so other threads can
        // finish and then draining the main looper. The loop stops early when the screen finishes
        // (a good login) or a new non-progress dialog shows (a refusal). Running out of rounds is
        // not an error here; the caller's assertions catch it.
        for (int i = 0; i < 250 && !login.isFinishing() && !answered(before); i++) {
            Thread.sleep(20);
            idle();
        }
        return login;
    }

    private static boolean answered(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A ProgressDialog is only the wait indicator, and the dialog seen before the click is
        // old, so neither counts as an answer.
        return latest != before && !(latest instanceof ProgressDialog);
    }

    /** Makes the device have a barcode scanner app, so IntentIntegrator starts its scan for a result. */
    static void scannerInstalled() {
        // The entry resolves the SCAN action with the default category, which is what the scan
        // launcher looks for before it sends its intent.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
    }

    /** FileProvider keeps the folders it resolved the first time; each test has folders of its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is private to FileProvider and is reached by reflection; if the field is missing,
        // getDeclaredField throws and every ErpHost constructor fails.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        // Runs the tasks queued on the paused main looper; work posted from other threads after it
        // returns waits for the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        erp.stop();
    }
}
