/*
 * The login screen. On creation it schedules a repeating broadcast alarm and lifts StrictMode
 * thread checks. It reads the saved server address from a file into shared fgen state, builds the
 * SOAP endpoint from it, and refills the company, user and password fields from shared
 * preferences. Pressing login saves the fields and starts My_diaolg, whose onPostExecute calls
 * login_fun on the main thread. login_fun checks the user name, password and deactivated flag
 * through wservice_json, loads user, branch and year dates into fgen, writes one row to the local
 * SQLite evas table and opens Rptlist.
 */
package com.example.finsys;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.appindexing.Action;

import java.util.ArrayList;
import java.util.Calendar;

public class Login_frm extends AppCompatActivity {
    EditText edco,eduid,edpass,edmyear;
    private Handler progressHandler;
    String lastResult = "";
    /**
     * Opened in onCreate on fgen.mypreferencegroup; Save writes to it and login_fun reuses it for
     * the branch key.
     */
    SharedPreferences sharedpreferences;
    /**
     * These three hold the values restored from preferences at startup.
     */
    String lblcocd = "";
    String lbluser = "";
    String lblpass = "";
    TextView tvData1,lblsrv;
    Button btnsumbit, btnforget;
    private View mLoginFormView;
    private View mProgressView;
    private int progressBarStatus = 0;
    private int progress;
    private ProgressDialog pDialog;
    /**
     * Holds the most recent login task started by new_login.
     */
    private My_diaolg nlogin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_frm);
        // Keeps the soft keyboard closed when the screen opens, even though the fields are
        // prefilled.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mainpage_fun();
        try {
            // An empty result means no server has been saved; the label text and the login button
            // both key off that empty string.
            fgen.Serverip = fgen.readfile(fgen.file_Serverinfo);
            fgen.SOAP_ADDRESS = "http://" + fgen.Serverip + "/web_and/Service1.asmx";
            // For this one host the endpoint drops the path prefix, and wservice_json.urlextra is
            // switched to the payment service path; every other host keeps the default built
            // above.
            if (fgen.Serverip.equals("app.erp-host.example")) {

                fgen.SOAP_ADDRESS = "http://" + fgen.Serverip + "/Service1.asmx";
                wservice_json.urlextra = "/PayMentService.svc/";
            }

            // Gives the static fgen helpers an application context that outlives this activity.
            fgen.Context = getApplicationContext();
            edco = (EditText) findViewById(R.id.txtco);
            eduid = (EditText) findViewById(R.id.txtuser);
            edpass = (EditText) findViewById(R.id.txtpass);
            btnsumbit = (Button) findViewById(R.id.btnlogin);
            btnforget = (Button) findViewById(R.id.btnforget);
            lblsrv = (TextView) findViewById(R.id.lblsrv);
            mLoginFormView = findViewById(R.id.email_login_form);
            mProgressView = findViewById(R.id.login_progress);

            lblsrv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputDialog();
                }
            });
            if (!fgen.Serverip.equals("")) {
                lblsrv.setText("Click to Change Server Info");
            } else {
                lblsrv.setText("No Server IP Found");
            }

            // The keys read here are the ones Save writes, so the last typed company, user and
            // password are refilled on the next launch.
            sharedpreferences = getSharedPreferences(fgen.mypreferencegroup,Context.MODE_PRIVATE);
            if (sharedpreferences.contains("mymcd")) {
                edco.setText(sharedpreferences.getString("mymcd", ""));
                lblcocd = sharedpreferences.getString("mymcd", "");
            }
            if (sharedpreferences.contains("myuname")) {
                eduid.setText(sharedpreferences.getString("myuname", ""));
                lbluser = sharedpreferences.getString("myuname", "");
            }
            if (sharedpreferences.contains("mypass")) {
                edpass.setText(sharedpreferences.getString("mypass", ""));
                lblpass = sharedpreferences.getString("mypass", "");
            }

            btnforget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed and upper-cased before comparing, so "fins " also opens Login_pkg;
                    // any other company code makes the button do nothing.
                    if (edco.getText().toString().trim().toUpperCase().equals("FINS")) {
                        startActivity(new Intent(Login_frm.this, Login_pkg.class));
                    }
                }
            });
            btnsumbit.requestFocus();

            btnsumbit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Save runs before new_login, so the typed values are stored even when the
                    // login later fails.
                    if (!fgen.Serverip.equals("")) {
                        Save(view);
                        new_login();
                    } else {
                        alertbox(fgen.mtitle, "No Server IP Found");
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during setup is shown in a dialog instead of closing the screen.
            alertbox(fgen.mtitle, e.toString());
        }
    }

    private void mainpage_fun() {
        fgen.mtitle = "Acme ERP";
        Intent intent = new Intent(this, AlarmReceiverchat.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which is how the code
        // tells that the alarm is already registered.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);

        // schedule the repeating alarm only if it is not already registered
        if (!alarmUp) {
            // Same request code 0 and the same intent as the lookup above, so later launches find
            // this PendingIntent and skip the registration.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The first firing is due at once, with 200 ms passed as the repeat interval on the
            // elapsed-realtime clock.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 200, sender);
        }
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll turns off every thread-policy check for this thread, including the one
            // that rejects network access on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    public void alertbox(String title, String mymessage) {
        // Used for every error and status message; the neutral button's empty handler still closes
        // the dialog, because the dialog dismisses itself on any button.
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

    protected void showInputDialog() {

        // get the server input view
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.input_dialog_login, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Writes the trimmed text to the server file and sets fgen.Serverip. The
                        // SOAP address is not rebuilt here; login_fun rereads the file on every
                        // attempt.
                        fgen.writefile(fgen.file_Serverinfo, editip.getText().toString().trim());
                        fgen.Serverip = editip.getText().toString().trim();
                        // The return value of writefile decides whether the label shows the new
                        // address or an I/O error toast.
                        if (fgen.writefile(fgen.file_Serverinfo, editip.getText().toString().trim())) {
                            lblsrv.setText(fgen.Serverip);
                            Toast.makeText(getApplicationContext(), "Information saved", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "I/O error", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public void clear(View v) {
    }

    // doubles single quotes so typed values stay inside the SQL string literal
    private static String sqlText(String value) {
        // Example: O'Brien becomes O''Brien.
        return value.replace("'", "''");
    }

    /**
     * Receives trimmed, upper-cased values from My_diaolg, but the EVAS queries below read the
     * text fields again. The server address is rebuilt first so that a server saved through the
     * dialog takes effect.
     */
    public void login_fun(String coCode, String userId, String password) {
        fgen.Serverip = fgen.readfile(fgen.file_Serverinfo);
        fgen.SOAP_ADDRESS = "http://" + fgen.Serverip + "/web_and/Service1.asmx";
        if (fgen.Serverip.equals("app.erp-host.example")) {

            fgen.SOAP_ADDRESS = "http://" + fgen.Serverip + "/Service1.asmx";
            wservice_json.urlextra = "/PayMentService.svc/";
        }

        // A false reachability result stops before any login call and shows a connectivity
        // message.
        if (wservice_json.ping_cocd(fgen.mcd) == true) {
            // Only the exact reply "ok" continues. Other replies are matched against a 503
            // exception text and a network message, and anything else is shown as it is.
            lastResult = wservice_json.callws(coCode, userId, password);

            if (lastResult.trim().equals("ok")) {
                int myy1;
                String myy2;
                Calendar calendar = Calendar.getInstance();
                myy1 = Integer.parseInt(String.valueOf(calendar.get(Calendar.MONTH)));
                if (myy1 > 3) {
                    myy2 = String.valueOf(calendar.get(Calendar.YEAR));
                } else {
                    myy2 = String.valueOf(calendar.get(Calendar.YEAR) - 1).toString().trim();
                }

                // seek_iname returning "0" is read as no matching row. The three checks run in
                // order: name exists, name with password, then the deactivate flag, each with its
                // own message.
                String v1 = wservice_json.seek_iname(coCode, "Select upper(username) as username from EVAS where upper(username) ='" + sqlText(eduid.getText().toString().trim().toString().toUpperCase()) + "'", "username");
                if (!v1.equals("0")) {
                    // Both sides are upper-cased, so the password match ignores case.
                    String v2 = wservice_json.seek_iname(coCode, "Select upper(level3pw) as level3pw from EVAS where upper(username) ='" + sqlText(eduid.getText().toString().trim().toUpperCase()) + "' and upper(level3pw)='" + sqlText(edpass.getText().toString().trim().toUpperCase()) + "'", "level3pw");
                    if (!v2.equals("0")) {
                        String v3 = wservice_json.seek_iname(coCode, "Select DEACTIVATE  from EVAS where upper(username) ='" + sqlText(eduid.getText().toString().trim().toUpperCase()) + "' ", "deactivate");
                        // Any value other than TRUE, including an empty one, lets the login go
                        // ahead.
                        if (!(v3.trim().toUpperCase().equals("TRUE"))) {
                            fgen.mcd = edco.getText().toString().toUpperCase().trim();
                            fgen.muid = eduid.getText().toString().toUpperCase().trim();
                            fgen.mpass = edpass.getText().toString().toUpperCase().trim();
                            fgen.myear = fgen.myyear();
                            // Branch "00" stays in place if the user query below returns no row.
                            fgen.mbr = "00";
                            lastResult = "Select userid AS col1,'-'  as col2,ulevel as col3,username as  col4,BRANCHCD as  col5 from EVAS where  upper(username) ='" + sqlText(eduid.getText().toString().trim().toUpperCase())
                                    + "' and upper(level3pw)='" + sqlText(edpass.getText().toString().trim().toUpperCase()) + "'";
                            // getlistdata1 returns team rows whose col1 to col5 follow the aliases
                            // in the query. The first row overrides muid with the userid column
                            // and sets level, name and branch.
                            ArrayList<team> ulv = wservice_json.getlistdata1(fgen.mcd, "-", lastResult, "");
                            if (!ulv.isEmpty()) {

                                team re = ulv.get(0);
                                fgen.muid = re.getcol1();
                                fgen.mulevel = re.getcol3();
                                fgen.muname = re.getcol4().toUpperCase();
                                fgen.mbr = re.getcol5().toUpperCase();
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // Stored under mymbr so the branch is also available from
                                // preferences.
                                editor.putString("mymbr", re.getcol5().toUpperCase());
                                editor.commit();
                            }
                            // The co code is the company code followed directly by the year value,
                            // with no separator. col1 and col2 are the period start and end as
                            // DD/MM/YYYY. If no row comes back, cdt1 and cdt2 keep their previous
                            // values.
                            lastResult = "Select TO_CHAR(fmdate,'DD/MM/YYYY') AS col1,to_char(todate,'DD/MM/YYYY')  as col2,'-' as col3,'-' as  col4,'-' as  col5 from co where TRIM(CODE)='" + sqlText(fgen.mcd) + fgen.myear + "'";
                            ArrayList<team> clv = wservice_json.getlistdata1(fgen.mcd, "-", lastResult, "");
                            if (!clv.isEmpty()) {
                                team re = clv.get(0);
                                fgen.cdt1 = re.getcol1();
                                fgen.cdt2 = re.getcol2();


                            }
                            fgen.cdt1current = fgen.cdt1;
                            fgen.cdt2current = fgen.cdt2;
                            fgen.myearcurrent = fgen.myear;
                            // Example: myear "10" gives myearlast "9".
                            fgen.myearlast = String.valueOf(fgen.make_Int(fgen.myear) - 1);
                            // Reuses the query text, swapping company plus current year for
                            // company plus last year, to fetch the previous period.
                            clv = wservice_json.getlistdata1(fgen.mcd, "-", lastResult.replace(fgen.mcd + fgen.myear, fgen.mcd + fgen.myearlast), "");
                            // Empty strings when the previous period row does not exist.
                            fgen.cdt1last = clv.isEmpty() ? "" : clv.get(0).getcol1();
                            fgen.cdt2last = clv.isEmpty() ? "" : clv.get(0).getcol2();
                            fgen.x41 = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='X41'", "COL1");
                            fgen.expendpos = 0;
                            // Delete then insert leaves the local evas table with exactly one row,
                            // for the session just opened; the values are bound to the ?
                            // placeholders.
                            fgen.exc_sqlite(Login_frm.this, "delete from evas");
                            fgen.exc_sqlite(Login_frm.this, "insert into evas (cocd,branchcd,userid,username,cdt1,cdt2) values (?,?,?,?,?,?)", fgen.mcd, fgen.mbr, fgen.muid, fgen.muname, fgen.cdt1, fgen.cdt2);
                            Intent x = new Intent(Login_frm.this, Rptlist.class);
                            startActivity(x);
                            // Finishing removes the login screen, so pressing back from Rptlist
                            // does not return to it.
                            finish();
                        } else {
                            alertbox(fgen.mtitle, "User is Deactivated");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Invalid Password");
                    }

                } else {
                    alertbox(fgen.mtitle, "Invalid Username");
                }
            } else if (lastResult.trim().equals("org.ksoap2.transport.HttpResponseException: HTTP request failed, HTTP status: 503")) {
                alertbox(fgen.mtitle, "Web Severice is Stopped.Please Start");

            } else if (lastResult.trim().contains("Data Network Not Available")) {
                alertbox(fgen.mtitle, "Data Network Not Available");
            } else {
                alertbox(fgen.mtitle, lastResult);
            }
        } else {
            alertbox(fgen.mtitle, "Check Network Connectivity");
        }
    }

    /**
     * Stores the raw field text, untrimmed and not upper-cased, under the keys onCreate reads
     * back; commit writes it before returning.
     */
    public void Save(View v) {
        edco.getText().toString();
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString("mymcd", edco.getText().toString());
        editor.putString("myuname", eduid.getText().toString());
        editor.putString("mypass", edpass.getText().toString());
        editor.putString("mypass", edpass.getText().toString());
        editor.commit();
    }

    public void new_login() {


        // methodName and paramCount are stored but not used; onPostExecute passes only the three
        // credentials to login_fun.
        nlogin = new My_diaolg(edco.getText().toString().toUpperCase().trim().toString().trim(), eduid.getText().toString().trim().toUpperCase(), edpass.getText().toString().trim().toUpperCase(), "login_fun", 3);
        nlogin.execute("");

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        pDialog.setIcon(R.drawable.ic_launcher);
        pDialog.setTitle("Connecting To Server...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Both buttons only show a toast; neither closes or changes anything else.
        pDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Hide", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getBaseContext(), "Hide clicked!", Toast.LENGTH_SHORT).show();

            }
        });
        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getBaseContext(), "Cancel clicked!", Toast.LENGTH_SHORT).show();
            }
        });
        return pDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Action.newAction(
                "http://schema.org/ViewAction",
                "Login_frm Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
    }

    @Override
    public void onStop() {
        super.onStop();

        Action.newAction(
                "http://schema.org/ViewAction",
                "Login_frm Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
    }

    /**
     * onPreExecute shows a progress dialog, and doInBackground only publishes a progress message
     * and returns null. The actual login runs in onPostExecute on the main thread, so the dialog
     * stays up until login_fun returns.
     */
    public class My_diaolg extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String coCode;
        private String userId;
        private String password;
        private String methodName;
        private int paramCount;
        private Object obj;


        public My_diaolg(String coCode, String userId, String password, String methodName, int paramCount) {
            this.coCode = coCode;
            this.userId = userId;
            this.password = password;
            this.methodName = methodName;
            this.paramCount = paramCount;

        }

        @Override
        protected String doInBackground(String... params) {


            publishProgress("Sleeping...");
            return null;

        }

        @Override
        protected void onPreExecute() {

            // Kept in a field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(Login_frm.this, "Connecting To Server", "Wait for  seconds");


        }

        @Override
        protected void onProgressUpdate(String... values) {


        }

        @Override
        protected void onPostExecute(String result) {
            // login_fun may already have started Rptlist and called finish; the dismiss below
            // still runs after it returns.
            login_fun(coCode, userId, password);
            progressDialog.dismiss();
        }

    }
}
