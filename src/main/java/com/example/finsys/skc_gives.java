/*
 * Runs a form where the user types up to seven short answers (txt2 to txt8), saves them as one
 * TBGIVES row of type GI, and browses the user's earlier rows one voucher number at a time. The
 * Previous and Next buttons work out a target number, put it in frm_Edit and call Fill, which
 * loads the row from the server into the fields. Fill and the buttons share state through fgen:
 * vchnumlast holds the number last asked for, seektype selects edit mode and hf1 gates saving.
 * Single and double quotes are blocked in two places because every entered value is pasted inside
 * quoted SQL literals.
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

public class skc_gives extends AppCompatActivity {
    String uname,Num,vchnum,squery,vchdate,vardate,ent_date,grpcode;
    String vty;
    TextView lblmsg,lblVchDate ,lblVchnum;
    EditText txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8;
    Spinner txt5spnr,txt6spnr;
    Dialog dialog;
    String tabname;
    String[] arr,arrval,arrulevl;
    ArrayAdapter<String> adapterlvlname,adapterlvlval,adaptergrpname,adaptergrpval;
    static String Update = "";
    String btnevent="";
    String cdt1,cdt2,mtitle,ulevel;
    /**
     * frm_Edit holds the voucher number Fill will look up; NumPrev and NumNext keep their last
     * value between presses when no branch below assigns them.
     */
    CheckBox chk1;String mhd = "",frm_Edit = "",xprdrange = "";int NumPrev= 0,NumNext = 0;int i = 0; String xprd1;
    public ArrayList<team> feedList,feedList1,feedvch; String mq2,mq1,mq0,mq; String pk_error;
    private EmailValidator emailValidator;
    private String Result_final = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_gives);
        getSupportActionBar().hide();
        // tabname and vty are fixed for this screen and go into every query and the insert, so all
        // reads and writes stay on TBGIVES rows of type GI.
        uname = fgen.muname; tabname ="TBGIVES"; vty = "GI";
        Button btnsubmit =  (Button) findViewById(R.id.btnsubmit); ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);
        ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext); Button btncancel = (Button) findViewById(R.id.btncancel);
        cdt1 = fgen.seek_iname_sqlite("select cdt1 from evas"); cdt2 = fgen.seek_iname_sqlite("select cdt2 from evas");
        // Wraps cdt1 and cdt2, read from the local evas table, in a BETWEEN clause that parses
        // them as DD/MM/YYYY dates.
        xprdrange = "between to_date('" + cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + cdt2 + "','DD/MM/YYYY')";
        txt2 = (EditText)findViewById(R.id.txt2); txt3 = (EditText)findViewById(R.id.txt3);
        txt4 = (EditText)findViewById(R.id.txt4); txt5 = (EditText)findViewById(R.id.txt5);
        txt6 = (EditText)findViewById(R.id.txt6); txt7 = (EditText)findViewById(R.id.txt7);
        txt8 = (EditText)findViewById(R.id.txt8); lblmsg = (TextView)findViewById(R.id.lblmsg);
        lblVchnum = (TextView)findViewById(R.id.lblvchnum); lblVchDate = (TextView)findViewById(R.id.lblvchdate);
        // Clearing these shared fgen values makes the first Previous or Next press start from the
        // database max or min, not from a number left over from another screen.
        fgen.vchnumlast = 0;
        fgen.fstr ="";
        fgen.seektype ="-";
        lblmsg.setText("New Entry Mode");
         btnprev.requestFocus();
        // Rejects single and double quote characters
        InputFilter EMOJI_FILTER = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // If any character in the inserted chunk is a quote, the whole chunk is dropped,
                // so pasting ab'c inserts nothing. Returning null keeps the input unchanged.
                char[] charactersToFindAndReject = {'\'', '"'};
                for (int i = start; i < end; i++) {
                    String ss = new String(charactersToFindAndReject);
                    String sss = String.valueOf(source.charAt(i));
                    if (ss.contains(sss)) {
                        return "";
                    }
                }

                return null;
            }
        };
        InputFilter[] filters = new InputFilter[]{EMOJI_FILTER};
        txt2.setFilters(filters); txt3.setFilters(filters);
        txt4.setFilters(filters); txt5.setFilters(filters);
        txt6.setFilters(filters); txt7.setFilters(filters);
        txt8.setFilters(filters);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View kk) {
                // Close goes back to skc_mainpage. Clear restarts this activity, which resets
                // every field, the focus locks and the shared navigation state in onCreate.
                new AlertDialog.Builder(skc_gives.this).setMessage("Want to Close Or Clear")
                        .setTitle(fgen.mtitle).setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(skc_gives.this, skc_mainpage.class));
                                finish();


                            }
                        }).setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        startActivity(new Intent(skc_gives.this, skc_gives.class));
                        finish();
                    }
                }).show();
            }
        });
        btnprev.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                    // Browsing makes the fields read-only and disables submit so a loaded record
                    // can't be inserted again as a new row. Nothing here turns them back on, so
                    // only Clear brings back entry mode.
                    txt2.setFocusable(false);txt3.setFocusable(false);txt4.setFocusable(false);txt5.setFocusable(false);txt6.setFocusable(false);txt7.setFocusable(false);txt8.setFocusable(false);
                    btnsubmit.setEnabled(false);
                    btnsubmit.setEnabled(false);
                fgen.seektype ="-";
                // Once a record number has been visited, Previous steps one below it. For example,
                // vchnumlast 5 with a filled label gives 4. An empty label means no record is on
                // screen, so the same number is tried again.
                if(fgen.vchnumlast != 0)
                {
                    if(!lblVchnum.getText().equals(""))
                    {
                        NumPrev = (fgen.vchnumlast) - 1;
                    }
                    else {NumPrev = fgen.vchnumlast;}
                }
                else
                {
                    if (lblVchnum.getText().toString().trim().equals(""))
                    {
                        // On the first press, browsing starts from the user's highest voucher
                        // number in this branch and type.
                        mq0 = "Select max(VCHNUM) as vchnum from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'";
                        vchnum = wservice_json.seek_iname(fgen.mcd,mq0,"vchnum");


                        if(!vchnum.equals("") || !vchnum.equals("-")) {
                            NumPrev = fgen.make_Int(vchnum);
                        }
                    }
                }
                btnnext.setEnabled(true);
                // When none of the branches above set NumPrev, it keeps its old value, so the last
                // number is requested again.
                frm_Edit = String.valueOf(NumPrev).toString().trim();
                btnevent = "Previous";Fill();
            }
        });

       /* Fetches the value of the next record in the table after incrementing it*/

        btnnext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                txt2.setFocusable(false);txt3.setFocusable(false);txt4.setFocusable(false);txt5.setFocusable(false);txt6.setFocusable(false);txt7.setFocusable(false);txt8.setFocusable(false);
                btnsubmit.setEnabled(false);
                btnsubmit.setEnabled(false);
                fgen.seektype ="-";
                // Next adds one to the last number asked for. On the first press it starts from
                // the user's lowest voucher number.
                if(fgen.vchnumlast != 0)
                {
                    NumNext = (fgen.vchnumlast) + 1;
                }
                else
                {
                    String mq1 = "Select min(VCHNUM) as vchnum from " + tabname + " Where  type='"+vty+"' and Branchcd='"+fgen.mbr+"' AND TRIM(ENT_BY)='"+uname+"'";
                    vchnum = wservice_json.seek_iname(fgen.mcd,mq1,"vchnum");
                    NumNext = fgen.make_Int(vchnum);

                }
                btnnext.setEnabled(true);
                // A zero result (no rows, or a value fgen.make_Int turns into 0) leaves frm_Edit
                // unchanged, so Fill looks up the previous target again.
                if(NumNext!= 0)
                {
                    frm_Edit = String.valueOf(NumNext).toString();
                }
                btnevent = "next";Fill();
            }
        });

         btnsubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Saving needs at least one field with two or more non-blank characters. If every
                // field holds one letter such as "a", the alert is shown and nothing is saved.
                if(txt2.getText().toString().trim().length() <= 1 && txt3.getText().toString().trim().length()<=1 && txt4.getText().toString().trim().length()<=1 && txt5.getText().toString().trim().length()<=1 && txt6.getText().toString().trim().length()<=1 && txt7.getText().toString().trim().length()<=1 && txt8.getText().toString().trim().length()<=1) {
                    alertbox(fgen.mtitle,"Please Enter Atleast One Give");
                    return;

                }
                lblmsg.setText("");
                // The insert runs only while fgen.hf1 is not "Y". save_fun_sql resets hf1 to ""
                // after each save.
                if (!fgen.hf1.equals("Y"))
                {
                    save_fun_sql();
                }
            }
        });



    }
    public void alertbox(String mtitle,String mmsg)
    {
        new AlertDialog.Builder(this).setMessage(mmsg).setTitle(mtitle).setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton){}
                }).show();
    }
    private void Fill() {
        // The target is padded to six characters, so 7 becomes 000007 and matches the VARCHAR2(6)
        // form VCHNUM is stored in.
        frm_Edit = fgen.Lpad(frm_Edit, 6,"0");
        if (frm_Edit != "")
        {
            // col1 is a key made of branch, type, number and date, and goes into fgen.fstr. col2
            // joins branch, VCHNUM and the seven answer columns with fgen.sptxt, in that fixed
            // order, so the split indexes below depend on it.
            mq = "Select TRIM(BRANCHCD)||TRIM(TYPE)||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS col1, a.branchcd||'" + fgen.sptxt + "'||VCHNUM||'" + fgen.sptxt + "'||FINANCE||'" + fgen.sptxt + "'||BUSINESS||'" + fgen.sptxt + "'||SALES||'" + fgen.sptxt + "'||PEOPLE||'" + fgen.sptxt + "'||PROCESS||'" + fgen.sptxt + "'||VENDORS||'" + fgen.sptxt + "'||EXPERTKNOW as col2,'-' as col3,'-' as  col4,'-' as  col5 from "+tabname+" A  Where type='"+vty+"' and Branchcd='"+fgen.mbr+"' and vchnum in ('" + frm_Edit.toString().trim() + "') AND TRIM(ENT_BY)='"+uname+"'";
            feedvch =  wservice_json.getlistdata1(fgen.mcd, "-", mq,"");
        }

        if (!feedvch.isEmpty()) {
            final team obj = feedvch.get(0);
            String value = obj.getcol2().toString().trim();
            // These steps look for the literal '!', so they put '-' into empty fields only when
            // that character is the separator. For example, A!1!x!!y becomes A!1!x!-!y, and a
            // trailing ! becomes !-. split with limit -1 keeps trailing empty parts either way.
            if(value.substring(value.trim().length() -1).equals("!"))
            {
                value = value + "-";
            }

            value = value.replace("!!", "!-!");String[] arrval = value.split(fgen.sptxt, -1);
            // Index 0 is branch and 1 is VCHNUM, and indexes 2 to 8 fill txt2 to txt8 in the same
            // column order as the insert.
            txt2.setText(arrval[2]); txt3.setText(arrval[3]); txt4.setText(arrval[4]); txt5.setText(arrval[5]); txt6.setText(arrval[6]);txt7.setText(arrval[7]);txt8.setText(arrval[8]);
            lblVchnum.setText(arrval[1].toString().trim() + ":" +arrval[2].toString().trim());
            fgen.fstr = obj.getcol1().toString().trim();
            // vchnumlast records the number asked for whether or not a row came back (see also the
            // empty branch). So with rows 3 and 5, Next from 3 tries 4, finds nothing, stores 4,
            // and the next press reaches 5.
            fgen.vchnumlast = fgen.make_Int(frm_Edit);
            if (fgen.seektype.equals("edmode"))
            {
                lblmsg.setText("(Edit Mode) Record. : " + arrval[1].toString().trim());

            }
            else
            {
                lblmsg.setText(" Record. : " + arrval[1].toString().trim());
            }
        }
        else {
            fgen.vchnumlast = fgen.make_Int(frm_Edit);
             txt2.setText("");txt3.setText("");txt4.setText("");txt5.setText("");txt6.setText("");txt7.setText("");txt8.setText("");
            // A non-empty fgen.finalresult after an empty result is taken as a failed server call
            // rather than a missing record.
            if (!fgen.finalresult.equals(""))
            { Toast.makeText(this, "Connection Error", Toast.LENGTH_LONG).show();}
            if (btnevent.trim().equals("next"))
            { lblmsg.setText("No Next Record Found.");}
            else
            { lblmsg.setText("No Previous Record Found."); }
        }
    }
    private void save_fun_sql()
    {
        // The next number comes from the highest voucher this user saved with this type. This
        // query has no branch filter, unlike the browsing queries.
        String squery1 = "select max(vchnum) max from "+tabname+" where type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'";
        String vchnum = fgen.NextNumber(this, squery1, 6);
        vchdate = wservice_json.Server_date();
        vardate = fgen.gettodaydate();
        ent_date = wservice_json.Ent_date();
        // The insert is positional, so its values must follow the table's column order: branch,
        // type, number, server date, user id, the seven answers, user name, entry date, then fixed
        // flags and fgen.grpcode.
        mq = "insert into "+tabname+" values ('"+fgen.mbr+"','"+vty+"','" + vchnum + "','" + vchdate + "','" + fgen.muid + "','" +txt2.getText().toString().trim() + "','" +txt3.getText().toString().trim() + "','" +txt4.getText().toString().trim() + "','" +txt5.getText().toString().trim()
        + "','" +txt6.getText().toString().trim() + "','" + txt7.getText().toString().trim() + "','" + txt8.getText().toString().trim() + "','" + fgen.muname + "','" + ent_date + "'"
        +",'Y','N','" + fgen.grpcode + "','N','N','N')";
        // The row is written through fgen.exc_sqlite, not through the wservice_json calls that
        // Fill reads from.
        fgen.exc_sqlite(this,mq);
        // Resets the form for another entry and clears fgen.fstr so no loaded record key outlives
        // the save. The main page message is refreshed so it reflects the new row.
        txt2.setText("");txt3.setText("");txt4.setText("");txt5.setText("");txt6.setText("");txt7.setText("");txt8.setText("");fgen.hf1="";
        fgen.fstr = null; lblVchnum.setText("");lblVchnum.setVisibility(View.INVISIBLE); lblVchDate.setVisibility(View.INVISIBLE);
        alertbox(mtitle,"Record Saved Successfully !!");
        skc_mainpage.refresh_lblmsg();
    }
    /**
     * Lists the rows for whatever query is in fgen.squery. Tapping a row only closes the dialog.
     * Loading a record happens through the col1 click handler in CustomAdapter.
     */
    public void popUp(View view) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.list_layout);
        dialog.setTitle("Groups List");
        ListView lv = (ListView) dialog.findViewById(R.id.list);
        feedList1 = wservice_json.getlistdata1(fgen.mcd,"-",fgen.squery,"-");
        lv.setAdapter(new CustomAdapter(this, R.layout.view_item, feedList1));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent ke) {
        // 39 and 34 are the character codes of ' and ". Consuming them here stops hardware-key
        // quotes before they reach a field. The InputFilter covers soft-keyboard input and paste.
        if((ke.getUnicodeChar()==39 || ke.getUnicodeChar()==34 ))
        {
            return true;
        }
        else
        {
            return super.dispatchKeyEvent(ke);
        }
    }
    void check_tab()
    {
        // Checks the user's table list for tabname. The "0" that seek_iname returns when nothing
        // matches triggers the CREATE TABLE.
        mhd = wservice_json.seek_iname(fgen.mcd, "Select TNAME FROM TAB WHERE TNAME='" + tabname + "'", "TNAME");
        if (mhd.equals("0"))
        {
            squery = "CREATE TABLE " + tabname + " (BRANCHCD VARCHAR2(2),TYPE VARCHAR2(2),VCHNUM VARCHAR2(6),VCHDATE DATE,ACODE VARCHAR2(6),GOALS_LAST VARCHAR2(200),ACHIEVEMENTS VARCHAR2(200),GOALS_COMING VARCHAR2(200),POA VARCHAR2(200),ENT_BY varchar2(50),ENT_DT date)";
            wservice_json.execute_transaction(fgen.mcd, squery);
        }
    }
    /**
     * Another way to step back: it takes the number from the label text, subtracts one in a server
     * query on dual, pads it to six characters and matches it as a suffix with LIKE. With no label
     * it falls back to the user's max number.
     */
    private void Prev() {
        if (!(fgen.lblvchnum.equals(null)))
        {
            if (!(lblVchnum.equals(""))) {
                Num = lblVchnum.getText().toString().trim().substring(13, 6);
                String mq = "select '" + Num + "' -1 as vvv from dual ";         //Decrements the number by 1 into column vvv
                Num = wservice_json.seek_iname(fgen.mcd, mq, "vvv");
                Num = fgen.Lpad(String.valueOf(fgen.make_Int(Num)).toString().trim(), 6, "0").toString().trim(); //Left pads the number with 0's to 6 characters
                String mq2 = "Select VCHNUM as vch from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' AND TRIM(vchnum) like ('%" + Num.toString().trim() + "')  and ent_by='"+uname+"'";
                vchnum = wservice_json.seek_iname(fgen.mcd, mq2, "vch");
            } else {
                String mq2 = "Select  max(vchnum) as vch from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "'  and ent_by='"+uname+"'";    //Query to obtain the highest value in the column
                vchnum = wservice_json.seek_iname(fgen.mcd, mq2, "vch");
            }
        } else {
            // With no record shown and an empty message, it starts from the max number. Otherwise
            // squery keeps whatever it held, and that value becomes the target.
            if (lblmsg.getText().toString().trim().equals("")) {
                squery = "Select max(vchnum) from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                squery = wservice_json.seek_iname(fgen.mcd, squery, "max(vchnum)");
            }
            else if (!lblmsg.getText().toString().trim().equals("No Previous Record Found") && lblmsg.getText().toString().trim().equals("No Next Record Found")) {
                squery = "Select max(vchnum) from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                squery = wservice_json.seek_iname(fgen.mcd, squery, "max(vchnum)");
            }
            vchnum = squery;
        }
        frm_Edit = vchnum;

        Fill();
    }

    /**
     * Mirrors Prev. It adds one on the server via dual, or falls back to fgen.lblvchnum or, when
     * the message shows no previous record, to the user's min number.
     */
    private void Next() {
        if (!(fgen.lblvchnum.equals(null))) {
            if (!(lblVchnum.getText().toString().trim().equals(""))) {
                Num = lblVchnum.getText().toString().trim().substring(13, 6);
                String mq = "select '" + Num + "' +1 as vvv from dual ";
                Num = wservice_json.seek_iname(fgen.mcd, mq, "vvv");
                // Integer.valueOf throws NumberFormatException if the server returns a non-numeric
                // value, where Prev uses fgen.make_Int.
                Num = fgen.Lpad(String.valueOf(Integer.valueOf(Num)), 6, "0").toString().trim();
                String mq2 = "Select VCHNUM as vch from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' AND TRIM(vchnum) like ('%" + Num.toString().trim() + "') and ent_by='"+uname+"'";
                vchnum = wservice_json.seek_iname(fgen.mcd, mq2, "vch");
            } else {
                String mq2 = "Select '" + fgen.lblvchnum + "' as vch from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                vchnum = wservice_json.seek_iname(fgen.mcd, mq2, "vch");
            }
        } else {
            if (lblmsg.getText().toString().trim().equals("")) {
                squery = "Select max(vchnum) from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                squery = wservice_json.seek_iname(fgen.mcd, squery, "max(vchnum)");
            } else if (lblmsg.getText().toString().trim().equals("No Previous Record Found")) {
                squery = "Select min(vchnum) as vchnum from " + tabname + " Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND ACODE='" + fgen.muid + "' and ent_by='"+uname+"'";
                squery = wservice_json.seek_iname(fgen.mcd, squery, "vchnum");
            } else if (lblmsg.getText().toString().trim().equals("No Next Record Found")) {}
            vchnum = squery;
        }
        frm_Edit = vchnum;
         Fill();

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    /**
     * Shows team rows in five columns. The constructor copies the incoming items into the
     * adapter's own feedList, which getView reads from, so later changes to the caller's list
     * don't reach the display.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        int txtviewresource;
        boolean[] checkBoxState;
        /**
         * One shared holder field is reused for whichever row getView is building. Each recycled
         * row keeps its own holder through the view tag.
         */
        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> items)
        {
            super(context, textViewResourceId, items);
            this.context = context;
            feedList = new ArrayList<team>();
            this.feedList.addAll(items);
            this.txtviewresource = textViewResourceId;
            checkBoxState = new boolean[items.size()];
        }

        public class ViewHolder {
            TextView col1,col2,col3,col4,col5;CheckBox checkBox;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = layoutInflater.inflate(txtviewresource, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2= (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4= (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);

                convertView.setTag(viewHolder);
                // Widths are set only when a row is inflated, because recycled views keep them.
                // Zero width hides col3 to col5, so only col1 and col2 are visible.
                viewHolder.col1.setWidth(90);
                viewHolder.col2.setWidth(150);
                viewHolder.col3.setWidth(0);
                viewHolder.col4.setWidth(0);
                viewHolder.col5.setWidth(0);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team currentFeed = feedList.get(position);
            viewHolder.col1.setText(currentFeed.getcol1());
            viewHolder.col2.setText(currentFeed.getcol2());
            viewHolder.col3.setText(currentFeed.getcol3());
            viewHolder.col4.setText(currentFeed.getcol4());
            viewHolder.col5.setText(currentFeed.getcol5());
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode, tapping col1 loads the record whose number is in col5 through
                    // Fill. In any mode the tap closes the dialog.
                    if (fgen.seektype.equals("edmode"))
                    {
                        String frm_Editk = currentFeed.getcol5().toString().trim();
                        frm_Edit = frm_Editk;
                        Fill();
                    }

                    dialog.dismiss();

                }
            });

            return convertView;
        }

    }
}
