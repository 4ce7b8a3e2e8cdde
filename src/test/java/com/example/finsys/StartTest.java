/*
 * Checks the first two screens under Robolectric. Continue on MainActivity starts Login_frm. On
 * Login_frm, the server dialog stores a trimmed address, and a later Login_frm reads that address
 * into fgen.Serverip. Logging in with no address shows an alert. Before each test,
 * fgen.file_Serverinfo is written empty, so every test starts with no server saved, whatever an
 * earlier test stored.
 */
package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void noServerYet() {
        fgen.writefile(fgen.file_Serverinfo, "");
    }

    @Test
    public void continueOpensTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btncontinue).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login_frm.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverDialogSavesTheAddressForTheNextStart() {
        Login_frm login = Robolectric.buildActivity(Login_frm.class).setup().get();
        TextView lblsrv = login.findViewById(R.id.lblsrv);
        lblsrv.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(" 127.0.0.1:8080 ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive listener runs through the main looper, so the looper is drained
        // before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1:8080", lblsrv.getText().toString());

        // A second Login_frm shows that the address outlived the first screen: fgen.Serverip holds
        // it, and the label now offers to change it instead of showing it.
        Login_frm again = Robolectric.buildActivity(Login_frm.class).setup().get();
        assertEquals("127.0.0.1:8080", fgen.Serverip);
        assertEquals("Click to Change Server Info", ((TextView) again.findViewById(R.id.lblsrv)).getText().toString());
    }

    @Test
    public void loginWithoutServerSaysNoServerIpFound() {
        Login_frm login = Robolectric.buildActivity(Login_frm.class).setup().get();
        assertEquals("No Server IP Found", ((TextView) login.findViewById(R.id.lblsrv)).getText().toString());
        login.findViewById(R.id.btnlogin).performClick();
        // performClick does not return the alert, so it is taken as the latest dialog Robolectric
        // recorded.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Server IP Found", shadowOf(alert).getMessage().toString());
    }
}
