/*
 * An Android screen where a user records three pieces of text: goals for the last month,
 * achievements, and goals for the coming month. The user can page through their own earlier
 * entries by voucher number, and each entry is saved either to the remote database through
 * wservice_json or to the device's local store through fgen.exc_sqlite. The previous and next
 * buttons work out a target number, put it in frm_Edit, and call Fill. Fill loads that row, splits
 * its joined column into the three fields, and records the number in fgen.vchnumlast so the next
 * step starts from it. Static fgen fields such as vchnumlast, fstr, seektype and hf1 are shared
 * with other screens, and saving clears hf1 and fstr.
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

public class skc_goal extends AppCompatActivity {

    /**
     * vty is the record type written to and filtered on in every query, and vchnum holds the
     * voucher number last looked up or allocated.
     */
    String vty, Num, uname, vchdate, vchnum, squery;
    EditText txt2, txt3, txt1, txt4; TextView lblmsg, lblVchnum, lblVchDate;
    Spinner txt5spnr,txt6spnr;
    /**
     * btnevent picks which not-found message Fill shows, mhd receives check_tab's table lookup,
     * and the mq variables hold SQL text built just before each call.
     */
    String ulevel,ent_date,vardate,pk_error,mq,mq0,mq1,mq2,btnevent="",mhd="";
    String[] arr;
    String tabname,mtitle;
    String[] arrval,arrulevl;
    String frm_Edit="";
    /**
     * Targets worked out by the previous and next buttons; both start at 0, which Fill pads to
     * "000000".
     */
    int NumPrev=0,NumNext=0;
    static String Update = "";
    ArrayAdapter<String> adaptergrpname;
    ArrayAdapter<String> adaptergrpval;
    ArrayAdapter<String> adapterlvlname;
    ArrayAdapter<String> adapterlvlval;
    CheckBox chk1;
    public ArrayList<team> feedList,feedvch,feedList1;
    Dialog dialog;
    String grpcode;
    private EmailValidator emailValidator;
    /**
     * Counts passes through the number-allocation loop in save_fun.
     */
    int i = 0;
    private String Result_final="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_goal);
        getSupportActionBar().hide();
        // tabname and vty set here are concatenated into every query below, so changing them
        // retargets the whole screen.
        uname = fgen.muname;
        tabname = "TBGOALS";
        vty = "GO";
        mtitle="SKC";
        final Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);
        ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);
        Button btncancel = (Button) findViewById(R.id.btncancel);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        lblmsg = (TextView) findViewById(R.id.lblmsg);
        lblVchnum = (TextView) findViewById(R.id.lblvchnum);
        lblVchDate = (TextView) findViewById(R.id.lblvchdate);
        // Resetting the shared fgen state makes browsing start fresh: vchnumlast 0 means no record
        // has been shown yet, and seektype "-" means Fill does not label records as edit mode.
        fgen.vchnumlast = 0;
        fgen.fstr = "";
        fgen.seektype="-";
        lblmsg.setText("New Entry Mode");
        btnprev.requestFocus();

        // Rejects single and double quotes typed into the text fields
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character in the incoming chunk is a quote, the whole chunk is replaced
                // by "". For example, pasting it's drops the entire paste, not just the
                // apostrophe. Returning null keeps the input unchanged.
                char[] c = {'\'','"' };
                for (int i = start; i < end; i++) {
                    if (new String(c).contains(String.valueOf(source.charAt(i)))) {
                        return "";
                    }
                }
                return null; }};

        txt1.setFilters(new InputFilter[]{filter});
        txt2.setFilters(new InputFilter[]{filter});
        txt3.setFilters(new InputFilter[]{filter});

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close returns to skc_mainpage. Clear relaunches this same activity, so onCreate
                // runs again and clears the fields and the shared fgen browsing state.
                new android.app.AlertDialog.Builder(skc_goal.this).setMessage("Want to Close Or Clear").setTitle(fgen.mtitle).setCancelable(true).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent xy = new Intent(skc_goal.this, skc_mainpage.class);
                        startActivity(xy);
                        skc_goal.this.finish();
                    }
                }).setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent xy = new Intent(skc_goal.this, skc_goal.class);
                                startActivity(xy);
                                skc_goal.this.finish();
                            }
                        }).show();
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Browsing makes the three fields unfocusable and disables submit, so a loaded
                // record is read-only on this screen.
                txt1.setFocusable(false);
                txt2.setFocusable(false);
                txt3.setFocusable(false);
                btnsubmit.setEnabled(false);

                btnsubmit.setEnabled(false);

                fgen.seektype="-";

                // Once a record has been fetched, the previous button steps back from
                // fgen.vchnumlast. For example, if 12 is shown and the label is not empty, it
                // tries 11. If the label compares equal to "", it retries vchnumlast itself.
                if (fgen.vchnumlast != 0) {
                    if (!lblVchnum.getText().equals("")) {
                        NumPrev = fgen.vchnumlast - 1;
                    } else
                        NumPrev = fgen.vchnumlast;
                } else {
                    // With nothing fetched yet, the first press starts from this user's highest
                    // voucher number in the current branch and type.
                    if (lblVchnum.getText().toString().trim().equals("")) {
                        mq0 = "Select max(VCHNUM) as vchnum from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND trim(ENT_BY)='" + fgen.muname.trim() + "' ";
                        vchnum = wservice_json.seek_iname(fgen.mcd, mq0, "vchnum");
                        if (!vchnum.equals("") || !vchnum.equals("-")) {
                            NumPrev = fgen.make_Int(vchnum);
                        }
                    }
                }
                btnnext.setEnabled(true);
                // frm_Edit carries the bare number into Fill, which pads it to six digits.
                frm_Edit = String.valueOf(NumPrev).toString().trim();
                Fill();
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setFocusable(false);

                txt2.setFocusable(false);

                txt3.setFocusable(false);

                btnsubmit.setEnabled(false);

                btnsubmit.setEnabled(false);

                fgen.seektype="-";

                // Steps one forward from the last fetched number; for example, 12 gives 13. Before
                // any fetch, it starts from the user's lowest voucher number.
                if (fgen.vchnumlast != 0) {
                    NumNext = fgen.vchnumlast + 1;
                } else {
                    vchnum = wservice_json.seek_iname(fgen.mcd, "Select min(VCHNUM) as vchnum from " + tabname + " Where  type='" + vty + "' and Branchcd='" + fgen.mbr + "' and trim(ent_by)='" + uname + "' ", "vchnum");
                    NumNext = fgen.make_Int(vchnum);
                }
                btnnext.setEnabled(true);
                // If NumNext is 0, frm_Edit keeps its earlier value, so Fill queries the previous
                // target again.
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
                // Each field must hold more than one non-space character, so a single "x" is
                // rejected. The fields are checked in the order txt1, txt2, txt3, and only the
                // first failure is reported.
                if (txt1.getText().toString().trim().length()>1) {
                    if (txt2.getText().toString().trim().length()>1) {
                        if (txt3.getText().toString().trim().length()>1) {
                            lblmsg.setText("");
                            // fgen.hf1 equal to "Y" sends the save to the remote path in save_fun;
                            // any other value writes a new row locally through save_fun_sql.
                            if (fgen.hf1.equals("Y")) {
                                save_fun();
                            }
                            else{
                                save_fun_sql();
                            }

                        } else {
                            alertbox(fgen.mtitle, "Please Add Goals for the coming month");
                        }
                    }
                    else{
                        alertbox(fgen.mtitle, "Please Add Achievements");
                    }
                }
                else{
                    alertbox(fgen.mtitle, "Please Add Goals for the last month");
                }
            }
        });
    }
    /**
     * Shows a message with a single OK button whose handler does nothing, so tapping it only
     * closes the dialog.
     */
    public void alertbox(String title, String message) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }
    private void Fill() {
        // Pads to the six-character width of VCHNUM so the IN match compares like with like; for
        // example, "11" becomes "000011".
        frm_Edit = fgen.Lpad(frm_Edit, 6, "0");
        if (frm_Edit != "") {
            // col1 is the branch and voucher number run together, used later as the record key.
            // col2 joins branch, number and the three text columns with fgen.sptxt so one value
            // carries the whole row.
            mq = "Select TRIM(BRANCHCD)||TRIM(VCHNUM) AS col1, a.branchcd||'" + fgen.sptxt + "'||VCHNUM||'" + fgen.sptxt + "'||goals_last||'" + fgen.sptxt + "'||achievements||'" + fgen.sptxt + "'||goals_coming as col2,'-' as col3,'-' as  col4,'-' as  col5 from " + tabname + " A  Where type='" + vty + "' and Branchcd='" + fgen.mbr + "' and vchnum in ('" + frm_Edit.toString().trim() + "') AND TRIM(ENT_BY)='" + uname + "'";
            feedvch = wservice_json.getlistdata1(fgen.mcd,"-",mq,"");
        }
        if (!(feedvch.isEmpty())) {
            team currentsel = (team) feedvch.get(0);
            String temp = currentsel.getcol2().toString().trim();
            // With "!" as the separator, empty columns leave adjacent marks, and Java's split
            // drops trailing empty strings. For example, "01!000011!a!!c" becomes
            // "01!000011!a!-!c" and splits into five parts, with "-" standing for the empty
            // achievements value.
            if (temp.substring(temp.trim().length() - 1).equals("!")) {
                temp = temp + "-";
            }
            String[] parts = temp.replace("!!", "!-!").split(fgen.sptxt);
            // After the split, parts holds branch, voucher number, last goals, achievements and
            // coming goals, in that order.
            txt1.setText(parts[2]);
            txt2.setText(parts[3]);
            txt3.setText(parts[4]);
            lblVchnum.setText(parts[1].toString().trim() + ":" + parts[2].toString().trim());
            // fgen.fstr keeps the branch-plus-number key that save_fun uses to set aside and then
            // delete the old row when saving an edit.
            fgen.fstr = currentsel.getcol1().toString().trim();
            // Recording the fetched number here is what lets the next previous or next press step
            // from this record.
            fgen.vchnumlast = fgen.make_Int(frm_Edit);
            if (fgen.seektype.equals("edmode")) {
                lblmsg.setText("(Edit Mode) Record. : " + parts[1].toString().trim());
            } else {
                lblmsg.setText(" Record. : " + parts[1].toString().trim());
            }
        } else {
            // vchnumlast advances to the tried number even when no row matched. For example, if 13
            // does not exist after 12, vchnumlast becomes 13, and the next forward press tries 14.
            fgen.vchnumlast = fgen.make_Int(frm_Edit);
            txt1.setText("");
            txt2.setText("");
            txt3.setText("");
            // A non-empty fgen.finalresult after the lookup is reported as a connection problem,
            // in addition to clearing the fields.
            if (!(fgen.finalresult.equals("")))
            {
                Toast.makeText(this, "Connection Error", Toast.LENGTH_LONG).show();
            }
            if (btnevent.trim().equals("next")) {
                lblmsg.setText("No Next Record Found.");
            } else {
                lblmsg.setText("No Previous Record Found.");
            }
        }
    }
    /**
     * Remote save: it makes sure the table exists, checks the connection, takes the date from the
     * server, sets aside the old row when editing, inserts the new row, then deletes the set-aside
     * copy.
     */
    private void save_fun() {
        check_tab();
        // check_tab has already run before this ping. If the company database cannot be reached,
        // nothing is written and the user sees the Wi-Fi strength on a scale of 5.
        if (!wservice_json.ping_cocd(fgen.mcd)) {
            Result_final = "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5";
            skc_goal.this.alertbox(fgen.mtitle, Result_final);
            return;
        }
        // The date comes from the database's own clock, so saved dates do not depend on the device
        // clock.
        vardate=wservice_json.seek_iname(fgen.mcd,"select to_char(sysdate,'DD/MM/YYYY') AS dt from dual","dt");
        // When editing, the existing number is reused and the old row is moved to branch 'DD'.
        // That keeps it out of the current branch's queries while the replacement is inserted
        // under the same number.
        if (fgen.hf1.equals("Y")) {
            vchnum = fgen.lblvchnum;

            mq = "update " + tabname + " set branchcd='DD' where TRIM(BRANCHCD)||TRIM(VCHNUM)='" + fgen.fstr + "' and type='" + vty + "' and ent_by='" + uname + "'";
            wservice_json.execute_transaction(fgen.mcd,mq);
        } else {
            i = 0;
            // Asks for the next number after this user's maximum, six wide, then checks the
            // composite key with chk_pk. The loop repeats while chk_pk reports "Y".
            do {
                int current_year = Calendar.getInstance().get(Calendar.YEAR);
                vchnum = wservice_json.next_no(fgen.mcd,"select max(vchnum) as vch from " + tabname + " where branchcd='" + fgen.mbr + "' AND TYPE='" + vty + "'  AND trim(ENT_BY)='"+uname.trim()+"'", "6", "vch");
                pk_error = wservice_json.chk_pk(fgen.mcd,(tabname.toUpperCase() + fgen.mbr + vty + vchnum + current_year + uname), fgen.mbr, vty, vchnum, vardate, "",uname);
                i++;
            }  while (pk_error == "Y");
        }
        // The values are positional and follow the column order created in check_tab: branch,
        // type, number, date, ACODE from fgen.muid, the three texts, '-' for POA, the entering
        // user and the entry date.
        mq = "insert into TBGOALS values ('" + fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vardate + "','DD/MM/YYYY'),'" + fgen.muid + "','" + txt1.getText().toString().trim() + "','" + txt2.getText().toString().trim() + "','" + txt3.getText().toString().trim() + "','-','" + fgen.muname + "',to_date('" + vardate + "','DD/MM/YYYY'))";
        wservice_json.execute_transaction(fgen.mcd,mq);
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        // Rebuilds the set-aside row's type-plus-number by dropping the two-character branch from
        // fgen.fstr. For example, "01000011" becomes "GO000011", and only rows already moved to
        // 'DD' are removed.
        mq2 = "delete from  " + tabname + "  where branchcd='DD' and TRIM(TYPE)||TRIM(VCHNUM)='" + vty + fgen.fstr.substring(2) + "' and ent_by='" + uname + "'";
        wservice_json.execute_transaction(fgen.mcd,mq2);
        // Clearing hf1 and fstr means the next submit is treated as a new entry rather than an
        // edit.
        fgen.hf1 = "";
        fgen.fstr = null;
        lblVchnum.setText("");
        lblVchnum.setVisibility(View.INVISIBLE);
        lblVchDate.setVisibility(View.INVISIBLE);
        alertbox(mtitle,"Record Saved Successfully !!");
        skc_mainpage.refresh_lblmsg();
    }
    private void save_fun_sql() {
        // Local save: the number comes from fgen.NextNumber over this user's rows, six wide, and
        // the voucher and entry dates come from the web service. The insert supplies three more
        // 'N' columns than the remote table created in check_tab, so the local table needs those
        // extra columns.
        String newvchnum = fgen.NextNumber(this, "select max(vchnum) max from " + tabname + " where branchcd='" + fgen.mbr + "' and type='" + vty + "' AND trim(ENT_BY)='"+fgen.muname.trim()+"'" , 6);
        vchdate = wservice_json.Server_date();
        vardate=fgen.gettodaydate();
        ent_date=wservice_json.Ent_date();
        mq = "insert into " + tabname + " values ('" + fgen.mbr + "','" + vty + "','" + newvchnum + "','" + vchdate + "','" + fgen.muid + "','" + txt1.getText().toString().trim() + "','" + txt2.getText().toString().trim() + "','" + txt3.getText().toString().trim() + "','-','" + fgen.muname + "','"+ent_date+"','N','N','N')";
        fgen.exc_sqlite(this,mq);
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        fgen.hf1 = "";
        fgen.fstr = null;
        lblVchnum.setText("");
        lblVchnum.setVisibility(View.INVISIBLE);
        lblVchDate.setVisibility(View.INVISIBLE);
        alertbox(mtitle, "Goals Saved Successfully !!");
        skc_mainpage.refresh_lblmsg();
    }
    /**
     * Fills a dialog list from the query held in fgen.squery; tapping a row only closes the
     * dialog.
     */
    public void popUp(View view)
    {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.list_layout);
        dialog.setTitle("Groups List");
        ListView lv =  dialog.findViewById(R.id.list);
        feedList1 = wservice_json.getlistdata1(fgen.mcd,"-", fgen.squery,"-");
        CustomAdapter customadapter = new CustomAdapter(this, R.layout.view_item, feedList1);
        lv.setAdapter(customadapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Renders team rows as up to five text columns for the popUp list.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        ViewHolder viewHolder;
        int txtviewresource;
        boolean[] checkBoxState;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            // Rows are read from this adapter's own list, filled once here, so later changes to
            // the caller's list do not change what getView shows.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.txtviewresource = textViewResourceId;
            this.checkBoxState = new boolean[objects.size()];
        }

        public class ViewHolder {
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;

            TextView col5;

            CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are inflated once and then reused through the tag. Widths are set only on
            // inflation, and the width of 0 hides columns 3 to 5.
            if (convertView == null) {
                convertView = vi.inflate(txtviewresource, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                convertView.setTag(viewHolder);
                viewHolder.col1.setWidth(90);
                viewHolder.col2.setWidth(150);
                viewHolder.col3.setWidth(0);
                viewHolder.col4.setWidth(0);
                viewHolder.col5.setWidth(0);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final team teamobj = feedList.get(position);

            viewHolder.col1.setText(teamobj.getcol1());
            viewHolder.col2.setText(teamobj.getcol2());
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            // In edit mode, tapping the first column loads the record whose number is in col5
            // through Fill. The dialog closes either way.
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fgen.seektype.equals("edmode")) {
                        String qpp = teamobj.getcol5().toString().trim();
                        frm_Edit = qpp;
                        Fill();
                    }
                    dialog.dismiss();
                }
            });
            return convertView;
        }
    }
    // Swallows characters 39 and 34 (quotes) so they never reach the views
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the key, so it never reaches the focused field; the InputFilter
        // above covers text that arrives without key events.
        if (event.getUnicodeChar() == 39 || event.getUnicodeChar() == 34) {
            return true;
        } else{
            return super.dispatchKeyEvent(event);
        }
    }
    void check_tab() {
        // Looks the table up in the TAB catalog and treats a result of "0" as not found. In that
        // case it creates TBGOALS with the column order that save_fun's positional insert depends
        // on.
        mhd = wservice_json.seek_iname(fgen.mcd,"Select TNAME FROM TAB WHERE TNAME='" + tabname + "'","TNAME");
        if (mhd.equals("0")) {
            squery = "CREATE TABLE " + tabname  + " " +
                    "(BRANCHCD VARCHAR2(2),TYPE VARCHAR2(2),VCHNUM VARCHAR2(6),VCHDATE DATE,ACODE VARCHAR2(6),GOALS_LAST VARCHAR2(200),ACHIEVEMENTS VARCHAR2(200),GOALS_COMING VARCHAR2(200),POA VARCHAR2(200),ENT_BY varchar2(50),ENT_DT date)";
            wservice_json.execute_transaction(fgen.mcd, squery);
        }
    }
    /**
     * Another way to step back: it takes the number from the voucher label, has the database
     * subtract one, pads to six digits, and finds a row whose number ends with it. Without a
     * label, it uses the user's maximum, then passes the result to Fill.
     */
    private void Prev() {
        if (!fgen.lblvchnum.equals(null)) {
            if (!(lblVchnum.equals(""))) {
                Num = lblVchnum.getText().toString().trim().substring(13, 6);
                vchnum = String.valueOf(fgen.make_Int(wservice_json.seek_iname(fgen.mcd, "select \'" + Num + "\' -1 as vvv from dual ", "vvv")));
                Num = fgen.Lpad(vchnum.toString().trim(), 6, "0");
                Num = Num.toString().trim();
                vchnum = wservice_json.seek_iname(fgen.mcd, "Select VCHNUM as vch from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid + "' AND TRIM(vchnum) like ('%" + Num.toString().trim() + "')  and ent_by='" + uname + "'", "vch");
            } else {
                vchnum = wservice_json.seek_iname(fgen.mcd, "Select  max(vchnum) as vch from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid  + "'  and ent_by='" + uname + "'", "vch");
            }
        } else {
            // Here the start point depends on lblmsg: empty text or "No Next Record Found"
            // re-reads the maximum, and any other message leaves squery holding whatever it held
            // before.
            if (lblmsg.getText().toString().trim().equals(""))
            {
                squery = "Select max(vchnum) from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid + "' and ent_by='" + uname + "'";
                squery = wservice_json.seek_iname(fgen.mcd, squery, "max(vchnum)");
            } else {

                if (!(lblmsg.getText().toString().trim().equals("No Previous Record Found"))) {
                    if (lblmsg.getText().toString().trim().equals("No Next Record Found")) {
                        squery = "Select max(vchnum) from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                        squery = wservice_json.seek_iname(fgen.mcd,squery, "max(vchnum)");
                    }
                }
            }
            vchnum = squery;
        }
        frm_Edit = vchnum;
        Fill();
    }
    /**
     * Another way to step forward: it adds one through the database and matches the padded number
     * by suffix. It falls back to the user's lowest number after "No Previous Record Found", or
     * the maximum when lblmsg is empty, and hands the result to Fill.
     */
    private void Next() {
        if (!fgen.lblvchnum.equals(null)) {
            if (!(lblVchnum.getText().toString().trim().equals(""))) {
                Num = lblVchnum.getText().toString().trim().substring(13, 6);
                vchnum = wservice_json.seek_iname(fgen.mcd,"select '" + Num + "' +1 as vvv from dual ", "vvv");
                Num = fgen.Lpad(String.valueOf(Integer.valueOf(vchnum)), 6, "0");
                Num = Num.toString().trim();
                vchnum = wservice_json.seek_iname(fgen.mcd,"Select VCHNUM as vch from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid + "' AND TRIM(vchnum) like ('%" + Num.toString().trim() + "') and ent_by='" + uname + "'", "vch");
            } else
                vchnum = wservice_json.seek_iname(fgen.mcd,  "Select '" + fgen.lblvchnum + "' as vch from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid +  "' and ent_by='" + uname + "'", "vch");

        } else {
            if (lblmsg.getText().toString().trim().equals("")) {
                vchnum = "Select max(vchnum) from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                squery = wservice_json.seek_iname(fgen.mcd,vchnum,"max(vchnum)");
            } else if (lblmsg.getText().toString().trim().equals("No Previous Record Found")) {
                {
                    squery = "Select min(vchnum) as vchnum from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "' AND ACODE='" + fgen.muid + "' and ent_by='" + uname + "'";
                    squery = wservice_json.seek_iname(fgen.mcd,squery,"vchnum");
                }
            } else if (lblmsg.getText().toString().trim().equals("No Next Record Found")) {
            }
            vchnum = squery;
        }
        frm_Edit = vchnum;
        Fill();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
