/*
 * The login button passes the three fields, trimmed and uppercased, to login_fun, which checks
 * them through a chain of web-service calls: network reach, the service's own login, user name,
 * password and the deactivated flag. Each failure shows an alert and returns before anything is
 * stored. Only after every check passes are the fgen session fields written, the device's EVAS row
 * replaced and skc_mainpage opened, with this screen finished.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The team module's login: its users are in EVAS4 (skc_user adds them, skc_pass changes their
 * password). A good login sets the session as Login_frm does, with the user's group, keeps the
 * signed-in user on the device (EVAS, read by Chatservice) and opens the module's home.
 */
public class Login_pkg extends AppCompatActivity {
    EditText edco, eduid, edpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_frm);
        fgen.Context = getApplicationContext();
        fgen.Serverip = fgen.readfile(fgen.file_Serverinfo);
        edco = (EditText) findViewById(R.id.txtco);
        eduid = (EditText) findViewById(R.id.txtuser);
        edpass = (EditText) findViewById(R.id.txtpass);
        // Prefills the company field with whatever fgen.mcd already holds in this process.
        edco.setText(fgen.mcd);
        // The forgot button and the server label of the shared login layout have no use here and
        // are hidden.
        findViewById(R.id.btnforget).setVisibility(View.GONE);
        findViewById(R.id.lblsrv).setVisibility(View.GONE);
        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uppercasing here pairs with upper(trim(...)) in the SQL, so a user typing "  abc
                // " matches a stored "abc " whatever its case.
                login_fun(edco.getText().toString().trim().toUpperCase(), eduid.getText().toString().trim().toUpperCase(), edpass.getText().toString().trim().toUpperCase());
            }
        });
    }

    // doubles single quotes so typed values stay inside the SQL string literal
    private static String sqlText(String value) {
        return value.replace("'", "''");
    }

    public void login_fun(String coCode, String userId, String password) {
        if (!wservice_json.ping_cocd(coCode)) {
            alertbox(fgen.mtitle, "Check Network Connectivity");
            return;
        }
        // Any answer other than "ok" is shown to the user as the alert's message.
        String opened = wservice_json.callws(coCode, userId, password);
        if (!opened.trim().equals("ok")) {
            alertbox(fgen.mtitle, opened);
            return;
        }
        // The clause is built once and then extended, so the password and deactivated checks look
        // at the same user's row. For user ABC it reads: from EVAS4 where
        // upper(trim(username))='ABC'.
        String userClause = " from EVAS4 where upper(trim(username))='" + sqlText(userId) + "'";
        // seek_iname's "0" is taken to mean that no row matched.
        if (wservice_json.seek_iname(coCode, "select upper(username) as username" + userClause, "username").equals("0")) {
            alertbox(fgen.mtitle, "Invalid Username");
            return;
        }
        userClause = userClause + " and upper(trim(level3pw))='" + sqlText(password) + "'";
        if (wservice_json.seek_iname(coCode, "select upper(level3pw) as level3pw" + userClause, "level3pw").equals("0")) {
            alertbox(fgen.mtitle, "Invalid Password");
            return;
        }
        // Only a value that reads TRUE after trimming and uppercasing blocks the login; any other
        // value lets the user through.
        if (wservice_json.seek_iname(coCode, "select deactivate" + userClause, "deactivate").trim().toUpperCase().equals("TRUE")) {
            alertbox(fgen.mtitle, "User is Deactivated");
            return;
        }
        // get(0) takes the first matching row; the password check just above found at least one
        // row with this same clause.
        team account = wservice_json.getlistdata1(coCode, "-", "select userid as col1,grpcode as col2,ulevel as col3,upper(username) as col4,branchcd as col5" + userClause, "").get(0);
        fgen.mcd = coCode;
        fgen.muid = account.getcol1();
        fgen.grpcode = account.getcol2();
        fgen.mulevel = account.getcol3();
        fgen.muname = account.getcol4();
        fgen.mbr = account.getcol5();
        // myear must be set before the period query, because the co code it looks up is the
        // company code followed by that year.
        fgen.myear = fgen.myyear();
        ArrayList<team> periods = wservice_json.getlistdata1(fgen.mcd, "-", "Select TO_CHAR(fmdate,'DD/MM/YYYY') AS col1,to_char(todate,'DD/MM/YYYY') as col2,'-' as col3,'-' as col4,'-' as col5 from co where TRIM(CODE)='" + sqlText(fgen.mcd) + fgen.myear + "'", "");
        // With no co row, cdt1 and cdt2 keep whatever values they held before.
        if (!periods.isEmpty()) {
            fgen.cdt1 = periods.get(0).getcol1();
            fgen.cdt2 = periods.get(0).getcol2();
        }
        // Deleting first leaves EVAS with exactly the one row inserted next, whose six values fill
        // the ? placeholders in order.
        fgen.exc_sqlite(this, "delete from evas");
        fgen.exc_sqlite(this, "insert into evas (cocd,branchcd,userid,username,cdt1,cdt2) values (?,?,?,?,?,?)", fgen.mcd, fgen.mbr, fgen.muid, fgen.muname, fgen.cdt1, fgen.cdt2);
        startActivity(new Intent(Login_pkg.this, skc_mainpage.class));
        // Finishing takes the login off the back stack, so back from the home screen does not
        // return here.
        finish();
    }

    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }
}
