/*
 * Runs a screen where a user records one goal and up to seven asks: Finance, Business, Sales,
 * People, Process, Vendors and Expert Knowledge. onCreate prefills the goal from the user's latest
 * server row in TBASKS. The Prev and Next buttons work out a voucher number, and Fill fetches that
 * record and spreads its fields across the eight inputs. Submit checks the fields and appends a
 * new row to the local SQLite copy of TBASKS. Navigation depends on shared static state in fgen:
 * vchnumlast is the cursor for the current position, seektype selects edit mode, fstr holds the
 * loaded record's key and hf1 is the edit flag.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

public  class skc_ask extends AppCompatActivity {
    String Num,cdt1,cdt2,ent_date;
    static String Update = "";
    /**
     * Set to "next" or "Previous" by the navigation buttons; Fill reads it only to decide which
     * "No ... Record Found" message to show when the lookup is empty.
     */
    String btnevent = "";
    String mhd="";
    String mtitle,vty;
    String squery,xprd1,mq,mq0,mq1,mq2,uname;
    String[] arrval, arr,  arrulevl;
    Dialog dialog;
    String grpcode;
    public ArrayList<team> feedvch, feedList, feedList1;
    EditText txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8;
    Spinner txt5spnr,txt6spnr;
    String vardate;
    String ulevel;
    /**
     * Voucher number that Fill will load. The Prev and Next buttons set it, as does a list click
     * in CustomAdapter; Fill pads it to six characters before querying.
     */
    String frm_Edit = "";
    String tabname;
    String xprdrange = "";
    String pk_error;
    String vchdate;
    String vchnum;
    CheckBox chk1;
    TextView lblmsg,lblVchnum,lblVchDate;
    /**
     * NumPrev and NumNext keep their last value between clicks, so a click that computes nothing
     * new reloads the previous target. i counts primary-key retries in save_fun.
     */
    int NumPrev = 0,NumNext = 0,i=0;
    private EmailValidator emailValidator;
    private String Result_final = "";
    ArrayAdapter<String> adaptergrpname,adaptergrpval,adapterlvlname,adapterlvlval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_ask);
        getSupportActionBar().hide();
        // uname filters the ENT_BY column in every query, so a user only ever browses and numbers
        // their own entries.
        uname=fgen.muname;
        // These two values fix the table name and the TYPE code that every query and insert in
        // this class uses.
        tabname="TBASKS";
        vty="AS";
        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        ImageButton b1 = (ImageButton) findViewById(R.id.btnprev);
        ImageButton b2 = (ImageButton) findViewById(R.id.btnnext);
        Button bt = (Button) findViewById(R.id.btncancel);
        // The period bounds come from the local evas table and are formatted into an Oracle
        // between-clause of DD/MM/YYYY dates.
        cdt1=fgen.seek_iname_sqlite("select cdt1 from evas");
        cdt2=fgen.seek_iname_sqlite("select cdt2 from evas");
        xprdrange="between to_date('"+cdt1+"','DD/MM/YYYY') AND TO_DATE('"+cdt2+"','DD/MM/YYYY')";

        txt1 = (EditText) findViewById(R.id.txt1);
        txt2 = (EditText) findViewById(R.id.txt2);
        txt3 = (EditText) findViewById(R.id.txt3);
        txt4 = (EditText) findViewById(R.id.txt4);
        txt5 = (EditText) findViewById(R.id.txt5);
        txt6= (EditText) findViewById(R.id.txt6);
        txt7 = (EditText) findViewById(R.id.txt7);
        txt8 = (EditText) findViewById(R.id.txt8);
        // Rows are ordered newest first by vchdate and then vchnum. The goal value that the lookup
        // returns prefills txt1, so the user starts from their most recent goal.
        fgen.mq="select goal from "+tabname+" where trim(ACODE)='"+fgen.muid+"'  order by vchdate desc,vchnum desc";
        fgen.mq1 = wservice_json.seek_iname(fgen.mcd, fgen.mq, "goal");
        txt1.setText(fgen.mq1);

        lblmsg = findViewById(R.id.lblmsg);
        lblVchnum = (TextView) findViewById(R.id.lblvchnum);
        lblVchDate=(TextView) findViewById(R.id.lblvchdate);
        // Resets the shared navigation state. A vchnumlast of 0 makes the first Prev or Next ask
        // the server for a starting number. A seektype of "-" means list clicks do not reload a
        // record and Fill shows the plain "Record" label.
        fgen.vchnumlast = 0;
        fgen.fstr = "";
        fgen.seektype = "-";
        lblmsg.setText("New Entry Mode");
        b1.requestFocus();


        // replaces single and double quotes with a backtick
        InputFilter EMOJI_FILTER = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                char [] c = { (char)39,(char)34} ;

                // Only the inserted range from start to end is scanned; text already in dest is
                // never rewritten.
                for(int k = start; k < end; k++) {
                    if (new String(c).contains(String.valueOf(source.charAt(k)))) {
                        return source.subSequence(start, end).toString().replace(c[0], '`').replace(c[1], '`');
                    }
                }
                return null;
            }
        };
        // One filter instance serves all eight fields. setFilters replaces any filters the layout
        // declared on these EditTexts.
        txt1.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt2.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt3.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt4.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt5.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt6.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt7.setFilters(new InputFilter[]{EMOJI_FILTER});
        txt8.setFilters(new InputFilter[]{EMOJI_FILTER});

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(skc_ask.this)

                        .setMessage("Want to Close Or Clear").setTitle(fgen.mtitle)

                        .setCancelable(true)
                        .setPositiveButton("Close",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Close returns to skc_mainpage and finishes this screen,
                                        // so it is not left on the back stack.
                                        Intent t = new Intent(skc_ask.this, skc_mainpage.class);
                                        startActivity(t);
                                        finish();
                                    }
                                })
                        .setNegativeButton("Clear",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clear relaunches this activity and finishes the current
                                        // one. This empties every field and runs the fgen resets
                                        // in onCreate again.
                                        Intent t = new Intent(skc_ask.this, skc_ask.class);
                                        startActivity(t);
                                        finish();
                                    }
                                }).show();
            }
        });

        //////////////////////PREV////////////////////////
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Browsing makes every field non-focusable and disables submit, so a displayed
                // record cannot be edited or resubmitted as a new one. In this class, only Clear,
                // which restarts the screen, undoes this.
                txt1.setFocusable(false);
                txt2.setFocusable(false);
                txt3.setFocusable(false);
                txt4.setFocusable(false);
                txt5.setFocusable(false);
                txt6.setFocusable(false);
                txt7.setFocusable(false);
                txt8.setFocusable(false);
                btnsubmit.setEnabled(false);

                btnsubmit.setEnabled(false);
                fgen.seektype = "-";

                // Once a record position exists, Prev steps one below it while the label shows a
                // record, so vchnumlast 5 gives 5 - 1 = 4. With a blank label it retries
                // vchnumlast itself.
                if (fgen.vchnumlast != 0) {
                    if (!lblVchnum.getText().equals("")) {
                        NumPrev = (fgen.vchnumlast - 1);
                    } else {
                        NumPrev = (fgen.vchnumlast);
                    }
                } else {
                    // On the first Prev of the session with nothing loaded, the start is the
                    // highest VCHNUM in this branch and type for this user, so the newest own
                    // record shows first.
                    if (lblVchnum.getText().toString().trim().equals("")) {
                        mq0 = "Select max(VCHNUM) as vchnum from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND trim(ENT_BY)='" + fgen.muname.trim() + "'";
                        vchnum = wservice_json.seek_iname(fgen.mcd, mq0, "vchnum");

                        if (!vchnum.equals("") || !vchnum.equals("-")) {

                            NumPrev = fgen.make_Int(vchnum);
                        }
                    }
                }
                b2.setEnabled(true);
                // If vchnumlast is 0 and the label is not blank, NumPrev is not recomputed and its
                // previous value is reused.
                frm_Edit = String.valueOf(NumPrev).toString().trim();
                btnevent = "Previous";
                Fill();
            }
        });
        //////////////////////NEXT////////////////////////

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setFocusable(false);
                txt2.setFocusable(false);
                txt3.setFocusable(false);
                txt4.setFocusable(false);
                txt5.setFocusable(false);
                txt6.setFocusable(false);
                txt7.setFocusable(false);
                txt8.setFocusable(false);

                btnsubmit.setEnabled(false);

                btnsubmit.setEnabled(false);
                fgen.seektype = "-";

                // After any load, hit or miss, Next simply tries vchnumlast + 1. On the first
                // press it starts from the user's lowest VCHNUM for this type and branch.
                if (fgen.vchnumlast != 0) {

                    NumNext = (fgen.vchnumlast + 1);
                } else {
                    String sql = "Select min(VCHNUM) as vchnum from " + tabname + " Where  type='"+vty+"' and Branchcd='"+fgen.mbr+"' and trim(ent_by)='"+uname+"' ";
                    vchnum = wservice_json.seek_iname(fgen.mcd, sql, "vchnum");
                    NumNext = fgen.make_Int(vchnum);
                }
                b2.setEnabled(true);


                // When NumNext is 0, frm_Edit keeps whatever number it already held, so Fill
                // reloads that record.
                if (NumNext != 0) {
                    frm_Edit = String.valueOf(NumNext).toString();
                }

                btnevent = "next";
                Fill();

            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goal needs at least two non-space characters, as do one or more of the seven
                // ask fields. A goal of "A" alone is rejected.
                if(txt1.getText().toString().trim().length() > 1){

                    if (txt2.getText().toString().trim().length() > 1 || txt3.getText().toString().trim().length() > 1 ||
                            txt4.getText().toString().trim().length() > 1 ||
                            txt5.getText().toString().trim().length() > 1 || txt6.getText().toString().trim().length() > 1 ||
                            txt7.getText().toString().trim().length() >1 || txt8.getText().toString().trim().length() >1) {

                    } else {
                        alertbox(fgen.mtitle, "Please Enter Atleast One Ask");
                        return;
                    }

                    lblmsg.setText("");
                    // The row is written only when fgen.hf1 is not "Y"; save_fun_sql clears hf1 to
                    // "" afterwards.
                    if (!fgen.hf1.equals("Y")) {
                        save_fun_sql();

                    }
                } else {
                    alertbox(fgen.mtitle, "Please Fill Goal First");
                }
            }
        });

    }
    /**
     * Shows a cancelable message dialog. The OK button has an empty handler, so pressing it only
     * dismisses the dialog.
     */
    public void alertbox(String header, String msg) {
        new AlertDialog.Builder(this)

                .setMessage(msg)

                .setTitle(header)

                .setCancelable(true)

                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();

    }

    private void Fill() {
        // Left-pads the number to six characters with "0" through fgen.Lpad, so 7 becomes 000007
        // and matches the stored six-character VCHNUM.
        frm_Edit = fgen.Lpad(frm_Edit, 6, "0");
        if (frm_Edit != "") {
            // col1 is the record key: trimmed branch, type and VCHNUM followed by the DD/MM/YYYY
            // date. col2 joins branch, VCHNUM, goal and the seven ask columns with fgen.sptxt.
            // Only this user's row with that number, type and branch is matched.
            mq = "Select TRIM(BRANCHCD)||TRIM(TYPE)||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS col1, a.branchcd||'" + fgen.sptxt + "'||VCHNUM||'" + fgen.sptxt + "'||GOAL||'" + fgen.sptxt + "'||FINANCE||'" + fgen.sptxt + "'||BUSINESS||'" +
                    fgen.sptxt + "'||SALES||'" + fgen.sptxt + "'||PEOPLE||'" + fgen.sptxt +"'||PROCESS||'" +fgen.sptxt+ "'||VENDORS||'" + fgen.sptxt + "'||EXPERTKNOW as col2,'-' as col3,'-' as  col4,'-' "+
                    "as  col5 from "+tabname+" A  Where type='"+vty+"' and Branchcd='"+fgen.mbr+"' and vchnum in ('" + frm_Edit.toString().trim() + "') AND TRIM(ENT_BY)='"+uname+"'";
            feedvch = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        }

        if (!feedvch.isEmpty()) {
            team tm = feedvch.get(0);
            String text = tm.getcol2().toString().trim();
            // When fgen.sptxt is "!", empty columns leave adjacent or trailing separators. These
            // steps put "-" in them, so a!b!!c becomes a!b!-!c. The split limit of -1 keeps
            // trailing empty entries, which keeps the index positions below stable.
            if (text.substring(text.trim().length() - 1).equals("!"))
                text = text + "-";

            text = text.replace("!!", "!-!");
            String[] arr = text.split(fgen.sptxt, -1);

            // In the split, index 0 is branch, 1 is VCHNUM and 2 is the goal. Indexes 3 to 9 are
            // FINANCE, BUSINESS, SALES, PEOPLE, PROCESS, VENDORS and EXPERTKNOW in query order.
            txt1.setText(arr[2]);
            txt2.setText(arr[3]);
            txt3.setText(arr[4]);
            txt4.setText(arr[5]);
            txt5.setText(arr[6]);
            txt6.setText(arr[7]);
            txt7.setText(arr[8]);
            txt8.setText(arr[9]);
            lblVchnum.setText(arr[1].toString().trim() + ":" + arr[2].toString().trim());

            // The loaded record's key is kept in fgen.fstr; save_fun uses it to flag and remove
            // the old copy of an edited record.
            fgen.fstr = tm.getcol1().toString().trim();

            // Moves the navigation cursor to the loaded number, so the next Prev or Next steps
            // relative to this record.
            fgen.vchnumlast = fgen.make_Int(frm_Edit);

            if (fgen.seektype.equals("edmode")) {
                lblmsg.setText("(Edit Mode) Record. : " + arr[1].toString().trim());
            }
            else {
                lblmsg.setText(" Record. : " + arr[1].toString().trim());
            }
        }
        else {
            // The cursor moves even on a miss, so repeated presses walk past gaps. For example,
            // from 5, Next tries 6 and misses, leaving the cursor at 6; the next press tries 7.
            fgen.vchnumlast = fgen.make_Int(frm_Edit);
            txt1.setText("");
            txt2.setText("");
            txt3.setText("");
            txt4.setText("");
            txt5.setText("");
            txt6.setText("");
            txt7.setText("");
            txt8.setText("");
            // A non-empty fgen.finalresult after an empty result is reported as a connection error
            // rather than a missing record.
            if (!fgen.finalresult.equals("")) {
                Toast.makeText(skc_ask.this, "Connection Error", Toast.LENGTH_LONG).show();
            }

            if (btnevent.trim().equals("next")) {
                lblmsg.setText("No Next Record Found.");
            } else {
                lblmsg.setText("No Previous Record Found.");
            }

        }
    }

    private void save_fun() {
        // Creates the server table if absent, then stops with a message that includes the Wi-Fi
        // signal level when the company server cannot be reached.
        check_tab();
        if (wservice_json.ping_cocd(fgen.mcd)) {
        } else {
            Result_final = "Check Network Connectivity"+"\r\n"+"Wifi Signal "+fgen.check_wifi_signal()+ " out of 5";
            alertbox(fgen.mtitle, Result_final);

            return;
        }

        vardate = wservice_json.seek_iname(fgen.mcd, "select to_char(sysdate,'DD/MM/YYYY') AS dt from dual", "dt");

        // Edit path: the existing server row, matched by fgen.fstr, is first moved to branch 'DD'.
        // The new row is inserted afterwards, and the 'DD' row is deleted last, so the old data
        // survives until the insert has run.
        if (fgen.hf1.equals("Y")) {
            vchnum = fgen.lblvchnum;
            String upd = "update " + tabname + " set branchcd='DD' where TRIM(BRANCHCD)||TRIM(TYPE)||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "' and ent_by='"+uname+"'";
            wservice_json.execute_transaction(fgen.mcd, upd);
        }
        else {
               i=0;
            String year=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            // New path: take the next number after this user's max VCHNUM, then ask chk_pk about
            // that key. The loop repeats while chk_pk answers "Y", and i counts the attempts.
            do {
                vchnum = wservice_json.next_no(fgen.mcd, "select max(vchnum) as vch from " + tabname + " where branchcd='" + fgen.mbr + "' AND TYPE='" + vty + "'  AND trim(ENT_BY)='"+uname.trim()+"'", "6", "vch");
                pk_error = wservice_json.chk_pk(fgen.mcd,tabname.toUpperCase()+fgen.mbr+vty+ vchnum + year+uname , fgen.mbr, vty, vchnum, vardate,"",uname);
                i++;

            }while(pk_error==("Y"));
        }
        mq=("insert into TBASKS ('" + fgen.mbr + "','"+vty+ "','" + vchnum + "','" + vchdate + "','"+fgen.muid+"','" + txt1.getText().toString().trim() + "','" +
                txt2.getText().toString().trim() + "','" + txt3.getText().toString().trim() + "','" + txt4.getText().toString().trim() + "','" +
                fgen.muname + "','" + vchdate + "')");
        wservice_json.execute_transaction(fgen.mcd, mq);
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        txt4.setText("");
        txt5.setText("");
        txt6.setText("");
        txt7.setText("");
        txt8.setText("");

        // Drops the first two characters of fgen.fstr (the branch) and keeps 16 characters: type
        // (2), VCHNUM (6) and the DD/MM/YYYY date (8). This relies on fstr holding a key built by
        // Fill.
        String q2 = "delete from  " + tabname + "  where branchcd='DD' and TRIM(TYPE)||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr.substring(2, 18) + "' and ent_by='"+uname+"'";
        wservice_json.execute_transaction(fgen.mcd, q2);
        fgen.hf1 = "";
        // fstr is set to null so that nothing here treats the saved record as still loaded until
        // Fill runs again.
        fgen.fstr = null;

        lblVchnum.setText("");
        lblVchnum.setVisibility(View.INVISIBLE);
        lblVchDate.setVisibility(View.INVISIBLE);

        alertbox(mtitle, "Data Saved Successfully !!");
    }

    private void save_fun_sql() {
        // The next six-digit number comes from the user's highest VCHNUM of this type in the local
        // data, across all branches; no branch filter is applied.
        String maxNumber = fgen.NextNumber(skc_ask.this,"select max(vchnum) max from " + tabname + " where type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'",6);

        // The voucher date and entry date are read from the server, while vardate holds the
        // device's date.
        vchdate = wservice_json.Server_date();
        vardate=fgen.gettodaydate();
        ent_date = wservice_json.Ent_date();

        // The insert lists values by position and no column names are given. Their order must
        // match the local TBASKS column order: branch, type, user id, number, date, goal, seven
        // asks, user name, entry date, then the flags Y, N, group code, N, N, N.
        mq = "insert into "+tabname+" values ('" + fgen.mbr + "','" + vty + "','" + fgen.muid + "','" + maxNumber + "','" +
                vchdate + "','" + txt1.getText().toString().trim()+"','" +txt2.getText().toString().trim() + "','" + txt3.getText().toString().trim()+"','" +
                txt4.getText().toString().trim() + "','" + txt5.getText().toString().trim()+"','" +txt6.getText().toString().trim() + "','" + txt7.getText().toString().trim()+"','" +
                txt8.getText().toString().trim() + "','" + fgen.muname + "','"+ent_date+"','"+"Y"+"','N','"+fgen.grpcode+"','N','N','N'"+")";

        // The row goes only to local SQLite through fgen.exc_sqlite; nothing in this method writes
        // it to the server.
        fgen.exc_sqlite(skc_ask.this, mq);

        // The goal in txt1 is left as it is, so several sets of asks can be entered under the same
        // goal.
        txt2.setText("");
        txt3.setText("");
        txt4.setText("");
        txt5.setText("");
        txt6.setText("");
        txt7.setText("");
        txt8.setText("");

        fgen.hf1 = "";
        fgen.fstr = null;

        lblVchnum.setText("");
        lblVchnum.setVisibility(View.INVISIBLE);
        lblVchDate.setVisibility(View.INVISIBLE);

        alertbox(mtitle, "Record Saved Successfully !!");
        // Refreshes the main page's status label so it reflects the newly stored row.
        skc_mainpage.refresh_lblmsg();
    }
    /**
     * Shows the rows returned by fgen.squery in a dialog. Clicking a row only dismisses it;
     * loading a record happens through the col1 click inside CustomAdapter.
     */
    public void popUp(View v) {
        dialog = new Dialog(skc_ask.this);
        dialog.setContentView(R.layout.list_layout);
        dialog.setTitle("Groups List");
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        feedList1 = wservice_json.getlistdata1(fgen.mcd, "-", fgen.squery, "-");
        listView.setAdapter(new CustomAdapter(skc_ask.this, R.layout.view_item, feedList1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events whose character is a quote are consumed here and never reach the fields. The
        // input filter handles text that arrives any other way, such as a paste.
        if (event.getUnicodeChar() == 39) {

            return true;

        }

        if (event.getUnicodeChar() == 34) {

            return true;

        } else
            return super.dispatchKeyEvent(event);
    }

    void check_tab(){
        // Looks up the table in Oracle's TAB view; a result of "0" from seek_iname is treated as
        // absent, and the table is then created with the columns listed.
        mhd = wservice_json.seek_iname(fgen.mcd,"Select TNAME FROM TAB WHERE TNAME='"+tabname+"'", "TNAME");
        if(mhd.equals("0")){
            squery = "CREATE TABLE "+tabname+" (BRANCHCD VARCHAR2(2),TYPE VARCHAR2(2),VCHNUM VARCHAR2(6),VCHDATE DATE,ACODE VARCHAR2(6),GOALS_LAST VARCHAR2(200),ACHIEVEMENTS VARCHAR2(200),"+
                    "GOALS_COMING VARCHAR2(200),POA VARCHAR2(200),ENT_BY varchar2(50),ENT_DT date)";
            wservice_json.execute_transaction(fgen.mcd, squery);
        }
    }

    /**
     * Row adapter for the popUp list. Its constructor copies the incoming rows into its own list,
     * so adding to or removing from the caller's list later does not change what is shown.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
        int txtviewresource;
        CustomAdapter.ViewHolder viewHolder;
        boolean[] checkBoxState;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedlist) {
            super(context, textViewResourceId,  feedlist);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedlist);
            this.txtviewresource = textViewResourceId;
            checkBoxState = new boolean[feedlist.size()];
        }

        @Override
        public View getView(int position,  View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the ViewHolder pattern: a new row view is inflated and its five TextViews are
            // cached in the tag, while a recycled view reuses them.
            if (convertView == null) {
                convertView = inflater.inflate(txtviewresource, null);
                viewHolder = new CustomAdapter.ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                convertView.setTag(viewHolder);
                // Widths are in pixels. Only col1 and col2 are visible; col3 to col5 are bound but
                // shrunk to zero width.
                viewHolder.col1.setWidth(90);
                viewHolder.col2.setWidth(150);
                viewHolder.col3.setWidth(0);
                viewHolder.col4.setWidth(0);
                viewHolder.col5.setWidth(0);

            } else {

                viewHolder = (CustomAdapter.ViewHolder) convertView.getTag();
            }
            final team teamobj = feedList.get(position);
            viewHolder.col1.setText(teamobj.getcol1());
            viewHolder.col2.setText(teamobj.getcol2());
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());
            // In edit mode, tapping col1 loads the record whose number is in the hidden col5. The
            // dialog closes in every mode.
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fgen.seektype.equals("edmode")) {
                        String text = teamobj.getcol5().toString().trim();

                        frm_Edit = text;
                        Fill();
                    }
                    dialog.dismiss();
                }
            });
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so that getView can skip findViewById on
         * recycled views.
         */
        public class ViewHolder {
            TextView col1, col2, col3, col4, col5;
            CheckBox checkBox;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();



    }
}
