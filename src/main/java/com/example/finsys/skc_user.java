/*
 * Lets the user browse and save user records for the current branch fgen.mbr, reading and writing
 * rows through wservice_json with SQL strings it builds itself. onCreate wires the fields, the two
 * spinners and the buttons. Prev and next work out a USERID from fgen.vchnumlast, or from the
 * table's max or min, and call Fill, which loads that one row and splits it into the fields.
 * Submit runs save_click's checks and then save_fun, which either moves the shown row to branch
 * 'DD' and re-inserts it under the same id, or allocates a new id and inserts. The screen keeps
 * its navigation state in the fgen statics vchnumlast, fstr and seektype, so the order of Fill and
 * save calls matters.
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class skc_user extends AppCompatActivity
{
    static String Update = "";
    Dialog dialog;
    EditText txt1, txt2,txt3,txt4;
    Spinner txt5spnr,txt6spnr;
    CheckBox chk1;
    TextView lblmsg,lblVchnum,lblVchDate;
    public ArrayList<team> feedList;
    public ArrayList<team> feedList1;
    public ArrayList<team> feedvch;
    ArrayAdapter<String> adaptergrpname, adapterlvlname, adaptergrpval, adapterlvlval;
    /**
     * arr holds the group names shown in txt6spnr and arrval the group codes at the same
     * positions. arrulevl holds the level codes that line up with the txt5spnr labels.
     */
    String[] arr, arrval, arrulevl;
    /**
     * frm_Edit is the USERID that Fill will load. Fill left-pads it to six digits and writes the
     * padded value back.
     */
    String mtitle = "", mq, mq0, mq1, mq2, frm_Edit="";
    /**
     * NumPrev and NumNext keep their last values between clicks. When no stored id is found they
     * are left unchanged, not reset.
     */
    int NumPrev = 0, NumNext = 0;
    int i=0;
    String vty, squery, grpcode, ulevel, uname,mhd="",vchnum, vardate, ent_date, vchdate, pk_error,tabname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_user);
        // tabname is used by the select, update and max queries. The insert statements name evas4
        // directly, so both places must change together.
        mtitle = "DEMO COMPANY";tabname="EVAS4";
        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);
        ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);
        Button btncancel = (Button) findViewById(R.id.btncancel);
        txt1 = (EditText) findViewById(R.id.txt1);
        txt2 = (EditText) findViewById(R.id.txt2);
        txt3 = (EditText) findViewById(R.id.txt3);
        txt4 = (EditText) findViewById(R.id.txt4);
        txt5spnr = (Spinner) findViewById(R.id.txt5spnr);
        txt6spnr = (Spinner) findViewById(R.id.txt6spnr);
        chk1=(CheckBox)findViewById(R.id.chk1);
        lblmsg = (TextView) findViewById(R.id.lblmsg);
        lblVchnum = (TextView) findViewById(R.id.lblvchnum);
        lblVchDate = (TextView) findViewById(R.id.lblvchdate);
        // Resets the shared navigation state so the first prev or next click starts from the
        // table's max or min, not from a number left behind by another screen. A seektype of "-"
        // makes Fill show the plain label rather than the edit-mode label.
        fgen.vchnumlast=0;fgen.fstr="";fgen.seektype="-";
        lblmsg.setText("New Entry Mode");
        btnprev.requestFocus();
        // The labels and codes are parallel arrays: "Member" gives "1", "Top Level" gives "0", and
        // the placeholder gives "-".
        String[] arrlvlname = new String[]{"-Select Member-", "Member","Top Level"};
        String[] arrlvl = new String[]{"-", "1", "0"};
        arrulevl = arrlvl;
        adapterlvlname = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, arrlvlname);
        txt5spnr.setAdapter(adapterlvlname);

        // fillgrpcode must run before the listener below because the listener indexes arrval,
        // which fillgrpcode fills.
        txt6spnr.setAdapter(fillgrpcode());
        txt6spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // The position from the name spinner indexes the code array. This is correct only
                // while deDup leaves names and codes with the same length and order.
                grpcode = arrval[pos];
            }
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        //prevents user from entering quote chars in edit text
        InputFilter filter = (charSequence, start, end, spanned, dstart, dend) -> {
            char[] keyChar = new char[]{39,34};
            String inputStr = new String(keyChar);
            for(int i=start;i<end;i++){
                // Returning "" throws away the whole inserted chunk when any one character in it
                // matches. For example, pasting ab'c inserts nothing at all. Returning null keeps
                // the input unchanged.
                if(inputStr.contains(String.valueOf(charSequence.charAt(i)))){
                    return "";
                }
            }
            return null;
        };
        // setFilters replaces any filters on the field, such as a length limit from the layout,
        // with this one shared quote filter.
        txt1.setFilters(new InputFilter[]{filter});
        txt2.setFilters(new InputFilter[]{filter});
        txt3.setFilters(new InputFilter[]{filter});
        txt4.setFilters(new InputFilter[]{filter});

        txt5spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
                // The placeholder row sets ulevel to "-". save_click rejects it by checking the
                // label, not this value.
                ulevel=arrulevl[pos];
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AlertDialog.Builder builder = new AlertDialog.Builder(skc_user.this);
                // Close goes back to the main page. Clear restarts this activity, so onCreate runs
                // again and blanks the fields and the fgen navigation state.
                builder.setMessage("Want to Close Or Clear").setTitle(fgen.mtitle).setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id){
                                startActivity(new Intent(skc_user.this, skc_mainpage.class));
                                finish();
                            }
                        })
                        .setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(skc_user.this, skc_user.class));
                                finish();
                            }
                        }).show();
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Browsing makes the text fields unfocusable and disables submit, so a record
                // viewed through prev or next cannot be edited or saved. Nothing in this class
                // turns them back on.
                txt1.setFocusable(false); txt2.setFocusable(false); txt3.setFocusable(false); txt4.setFocusable(false);
                btnsubmit.setEnabled(false);btnsubmit.setEnabled(false);fgen.seektype="-";
                // After any Fill, vchnumlast holds the id on screen, so prev steps down by one.
                // For example, 000005 on screen gives NumPrev 4. With an empty label it reloads
                // vchnumlast itself.
                if(fgen.vchnumlast != 0)
                {
                    if ((lblVchnum.getText().equals(""))) {NumPrev=fgen.vchnumlast;}
                    else {NumPrev = fgen.vchnumlast - 1;}
                } else {
                    // With no current id, browsing starts from the highest USERID in the branch.
                    if ((lblVchnum.getText().toString().trim().equals("")))
                    {
                        // seek_iname returns the named column's value. The code treats "" or "-"
                        // as no rows found.
                        vchnum = wservice_json.seek_iname(fgen.mcd,"Select max(USERID) from " + tabname + " Where Branchcd='" + fgen.mbr + "'", "max(USERID)");
                        // no user stored yet: keep the previous number
                        if ((vchnum.equals("") || vchnum.equals("-")))
                        {
                        } else {NumPrev = Integer.parseInt(vchnum);}
                    }
                }
                btnnext.setEnabled(true);
                // When NumPrev is 0 this gives "0", which Fill pads to "000000".
                frm_Edit = String.valueOf(NumPrev).toString().trim();
                Fill();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                txt1.setFocusable(false); txt2.setFocusable(false); txt3.setFocusable(false); txt4.setFocusable(false);
                btnsubmit.setEnabled(false);btnsubmit.setEnabled(false);fgen.seektype="-";
                if(fgen.vchnumlast != 0)
                {
                    // Steps up from the current id, so 000005 gives 6. Without a current id,
                    // browsing starts at the lowest USERID in the branch.
                    NumNext = fgen.vchnumlast + 1;
                }
                else
                {
                    vchnum = wservice_json.seek_iname(fgen.mcd, "Select min(USERID) from " + tabname + " Where Branchcd='" + fgen.mbr + "' ", "min(USERID)");
                    // no user stored yet: keep the previous number
                    if (!(vchnum.equals("") || vchnum.equals("-"))) {NumNext = Integer.parseInt(vchnum.toString());}
                }
                btnnext.setEnabled(true);
                // If NumNext is still 0, frm_Edit keeps its previous value and Fill reloads the
                // same id.
                if(NumNext != 0)
                {
                    frm_Edit = String.valueOf(NumNext).toString();
                }
                Fill();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                save_click();
            }
        });
    }

    /**
     * The dialog does not block. Code after an alertbox call keeps running, so callers need an
     * explicit return to stop.
     */
    public void alertbox(String title,String mymessage){
        new AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true)
                .setNeutralButton(android.R.string.ok,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int whichButton){}
                }).show();
    }

    /**
     * Joins the col2 values (names) and the col1 values (codes) of the 'GR' rows, in grpcode
     * order, with the "<#>" separator. Each list is passed through deDup and split back into
     * arrays. Only the name adapter is returned and shown; grpcode is looked up from arrval.
     */
    public ArrayAdapter<String> fillgrpcode() {
        String query = "select grpcode AS COL1,GROUPNAME AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 from GRPMASTER where branchcd='" + fgen.mbr + "' and type='GR' order by grpcode";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", query, "");
        String tmp = "";
        for (int i = 0; i < feedList.size(); i++) {
            tmp = tmp + feedList.get(i).getcol2() + "<#>";
        }
        tmp = fgen.deDup(tmp);
        arr = tmp.split("<#>");
        adaptergrpname = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, arr);
        tmp = "";
        for (int i = 0; i < feedList.size(); i++) {
            tmp = tmp + feedList.get(i).getcol1() + "<#>";
        }
        tmp = fgen.deDup(tmp);
        arrval = tmp.split("<#>");
        adaptergrpval = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, arrval);
        return adaptergrpname;
    }
    /**
     * Loads one user by frm_Edit into the form, or clears the text fields when no row matches.
     * Either way it records the id in fgen.vchnumlast.
     */
    private void Fill() {
        // Pads to six characters, so "42" becomes "000042" before it goes into the USERID filter.
        if (((frm_Edit = fgen.Lpad(frm_Edit, 6, "0")) != ""))
        {
            // col2 packs the whole row into one string joined by fgen.sptxt, in this order: 0
            // branchcd, 1 userid, 2 username, 3 LEVEL3PW, 4 contact, 5 email, 6 GroupName, 7
            // GrpCode, 8 Deactivate, 9 ulevel. The str indexes below depend on this order. col1 is
            // the trimmed branch plus userid.
            mq = "Select TRIM(BRANCHCD)||TRIM(USERID) AS col1, a.branchcd||'" + fgen.sptxt + "'||userid||'" + fgen.sptxt + "'||USERNAME||'" +
                    fgen.sptxt + "'||LEVEL3PW||'" + fgen.sptxt + "'||CONTACTNO||'" + fgen.sptxt + "'||EMAILID||'" + fgen.sptxt + "'||GroupName||'" +
                    fgen.sptxt + "'||GrpCode||'" + fgen.sptxt + "'||Deactivate||'" + fgen.sptxt + "'||ulevel as col2," + "'-' as col3," +
                    "'-' as  col4," + "'-' as  col5 from " + tabname + " A  Where Branchcd='" + fgen.mbr + "' and USERID in ('" + frm_Edit.toString().trim() + "')";
            feedvch = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        }
        if (!feedvch.isEmpty()) {
            team tm = feedvch.get(0);
            String val = tm.getcol2();
            // String.split reads fgen.sptxt as a regular expression.
            String[] str = val.split(fgen.sptxt);

            txt1.setText(str[2]);
            txt2.setText(str[3]);
            txt3.setText(str[4]);
            txt4.setText(str[5]);
            // The group spinner is matched by its displayed name. The level spinner is matched by
            // its code through arrulevl.
            txt6spnr.setSelection(adaptergrpname.getPosition(str[6]));
            txt5spnr.setSelection(Arrays.asList(arrulevl).indexOf(str[9]));
            // The label is stored as "branch:userid". save_fun splits it on ':' to get the id
            // back.
            lblVchnum.setText(str[0].toString().trim() + ":" + str[1].toString().trim());
            // fgen.fstr keeps the branch and userid key of the loaded row. save_fun uses it to
            // mark this exact row as 'DD'.
            fgen.fstr= tm.getcol1().toString().trim();
            if(str[8].equals("")){
                chk1.setChecked(false);
            }else{
                // parseBoolean is true only for "true", ignoring case. The save methods store
                // chk1.isChecked(), which gives "true" or "false".
                chk1.setChecked(Boolean.parseBoolean(str[8]));
            }

            // vchnumlast is set even when the row is missing, so browsing steps across gaps. For
            // example, at 000007 with 000006 absent, prev shows "No User Found." and the next prev
            // goes on to 000005.
            fgen.vchnumlast = Integer.parseInt(frm_Edit);
            if (fgen.seektype.equals("edmode"))
            { lblmsg.setText("(Edit Mode) UserId. : " + str[1].toString().trim()); }
            else { lblmsg.setText(" UserId. : " + str[1].toString().trim());}
        }
        else {
            // Only the text fields and the checkbox are cleared. lblVchnum and both spinners still
            // show the last user that was found.
            chk1.setChecked(false);
            fgen.vchnumlast = Integer.parseInt(frm_Edit);
            txt1.setText("");
            txt2.setText("");
            txt3.setText("");
            txt4.setText("");
            lblmsg.setText("No User Found.");
        }
    }

    /**
     * If the id in lblVchnum exists, the old row is moved to branch 'DD' and a new row is inserted
     * under the same id. Otherwise a new id is taken from next_no.
     */
    private void save_fun(){
        ent_date=wservice_json.Ent_date();
        String hfgen="";
        if (!lblVchnum.getText().toString().trim().equals("")) {
            // Takes the userid after the colon, so "01:000005" gives "000005".
            hfgen = lblVchnum.getText().toString().trim().split(":")[1];
        }
        if (!lblVchnum.getText().toString().trim().equals("")) {
            squery = wservice_json.seek_iname(fgen.mcd,"select USERID from " +
                    tabname + " where branchcd='" + fgen.mbr + "' and USERID='" + hfgen + "'", "USERID");
        }
        if ((squery != "0") && (squery != null)) {
            vchnum = hfgen;
            // The old version is kept under branch 'DD' rather than deleted, and the insert below
            // becomes the current row.
            wservice_json.execute_transaction(fgen.mcd,"update "+ tabname +" set branchcd='DD' where TRIM(BRANCHCD)||TRIM(USERID)='" + fgen.fstr + "'");
        } else {
            i = 0;
            // next_no derives the next number, six digits wide, from the branch's max USERID. The
            // loop asks chk_pk again until it stops returning "Y".
            do {
                String Sdd = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                vchnum = wservice_json.next_no(fgen.mcd,
                        "select max(USERID) as vch from " + tabname + " where branchcd='" + fgen.mbr + "'",
                        "6", "vch");
                pk_error = wservice_json.chk_pk(fgen.mcd, tabname.toUpperCase() + fgen.mbr + vty + vchnum + Sdd + uname, fgen.mbr, vty, vchnum, vchdate, "", ""); i++;
            }
            while (pk_error == "Y");
        }
        // Username and password are upper-cased. Contact and email are saved as typed. GroupName
        // comes from the spinner label and GrpCode from its listener. to_date expects Ent_date to
        // return the DD/MM/YYYY hh24:mi:ss format.
        mq = "insert into evas4 (branchcd,userid,USERNAME,LEVEL3PW,CONTACTNO,EMAILID,GroupName,GrpCode,Deactivate,ulevel," +
                "ENT_BY,ENT_DT)" +
                " values('" + fgen.mbr + "','" + vchnum + "','" + txt1.getText().toString().trim().toUpperCase() + "','" + txt2.getText().toString().trim().toUpperCase() + "','" + txt3.getText().toString().trim() + "','" + txt4.getText().toString().trim() + "','" + txt6spnr.getSelectedItem().toString().trim() + "','" + grpcode + "','"+chk1.isChecked()+"','" + ulevel + "','" + fgen.muname + "',to_date('" + ent_date + "','DD/MM/YYYY hh24:mi:ss'))";
        wservice_json.execute_transaction(fgen.mcd, mq);
        // Only the text fields are reset. lblVchnum, the spinners, the checkbox and fgen.fstr keep
        // their values.
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        txt4.setText("");
        alertbox("Finsys ERP", "Data Saved");
        skc_mainpage.refresh_lblmsg();

    }

    private EmailValidator emailValidator;

    /**
     * The checks run in this order: a username that is neither empty nor "-", a valid email, then
     * a member type. Each failure shows an alert and returns before anything is saved.
     */
    private void save_click() {
        emailValidator = new EmailValidator();
        if (((txt1.getText().toString().trim().length()) < 0) || (txt1.getText().toString().trim().equals("")) || (txt1.getText().toString().trim().equals("-"))) {
            alertbox(mtitle, "Please Add Username!!");
            return;
        }
        boolean validEmail = emailValidator.validate(txt4.getText().toString().trim());
        if(!validEmail)
        {alertbox(fgen.mtitle,"Please Fill Valid Email Address"); txt4.requestFocus();return;}
        // Checking whether Member type has been selected

        if(txt5spnr.getSelectedItem().equals("-Select Member-")){
             alertbox(mtitle,"Please Select Member Type!!");
             return;
        }
        // The message label doubles as the mode flag. "New Entry Mode" is set only in onCreate, so
        // after any Fill the duplicate-name check is skipped and mhd becomes "0".
        if (lblmsg.getText().toString().trim().equals("New Entry Mode")) {
            String query = "SELECT trim(UPPER(USERNAME)) AS USERNAME FROM EVAS4 WHERE UPPER(TRIM(USERNAME))='" + txt1.getText().toString().trim().toUpperCase() + "'";
            // Matches usernames by trimming and upper-casing both sides. A result of "0" is
            // treated below as no existing user.
            mhd = wservice_json.seek_iname(fgen.mcd,query, "USERNAME").trim();
        } else {
            mhd = "0";
        }
        if (mhd.equals("0")) {
            // A password is required only on this path. The existing-user path does not check it.
            if(txt2.getText().toString().trim().length()<=0){
                alertbox(mtitle, "Please Add Password!!");
                return;
            }
            save_fun();
        }
        else {
            // An existing username is accepted only when fgen.hf1 is not empty. This class sets
            // hf1 only in save_fun_sql, where it clears it.
            if(fgen.hf1.equals("")){
                alertbox(mtitle, "User : " + txt1.getText().toString().trim().toUpperCase() + " is already Exist!!");
                return;
            }
            save_fun();
        }

    }

    /**
     * Always inserts under a new id from fgen.NextNumber, stores username and password without
     * upper-casing, and sets SENT, RECEIVED and READ to 'N'. Afterwards it clears fgen.hf1 and
     * fgen.fstr and hides both labels.
     */
    private void save_fun_sql() {
        vchdate = wservice_json.Server_date();
        vardate = fgen.gettodaydate();
        ent_date = wservice_json.Ent_date();
        vchnum = fgen.NextNumber(this,"select max(userid) max from " + tabname + " where branchcd='" +
                fgen.mbr + "' ", 6);
        mq = "insert into evas4 (branchcd,userid,USERNAME,LEVEL3PW,CONTACTNO,EMAILID,GroupName,GrpCode,Deactivate,ulevel,SENT,RECEIVED,READ)" +
                " values('" + fgen.mbr + "','" + vchnum + "','" + txt1.getText().toString().trim() + "','" + txt2.getText().toString().trim() + "','" + txt3.getText().toString().trim() + "','" + txt4.getText().toString().trim() + "','" + txt6spnr.getSelectedItem().toString().trim() + "','" + grpcode + "','"+chk1.isChecked()+"','" + ulevel + "','N','N','N')";
        wservice_json.execute_transaction(fgen.mcd, mq);
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        txt4.setText("");

        fgen.hf1="";fgen.fstr=null;
        lblVchnum.setText("");
        lblVchnum.setVisibility(View.INVISIBLE);
        lblVchDate.setVisibility(View.INVISIBLE);
        alertbox(mtitle, "Record Saved Successfully !!");
        
    }

    /**
     * Takes its View argument so a layout onClick attribute can call it. The list comes from the
     * query in fgen.squery. Tapping a row only closes the dialog; picking a user happens through
     * the first column's click handler in CustomAdapter.
     */
    public void popUp(View v) {
        dialog=new Dialog(this);
        dialog.setContentView(R.layout.list_layout);
        dialog.setTitle("User List");
        ListView lv=(ListView)dialog.findViewById(R.id.list);
        feedList1=wservice_json.getlistdata1(fgen.mcd,"-",fgen.squery,"-");
        CustomAdapter customAdapter=new CustomAdapter(this,R.layout.view_item,feedList1);
        lv.setAdapter(customAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> adapterView,View view,int i,long l){
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Keeps its own copy of the list it was given. Only col1 and col2 are shown, at widths 90 and
     * 150; the other columns get width 0.
     */
    public class CustomAdapter extends ArrayAdapter<team>{
        CustomAdapter.ViewHolder viewHolder;
        private ArrayList<team> feedList;
        int txtviewresource;
        boolean[] checkBoxState;
        private Context context;
        public class ViewHolder{
            TextView col1,col2,col3,col4,col5;
            CheckBox checkBox;
        }

        public CustomAdapter(Context context,int txtviewresource,ArrayList<team> feedList) {
            super(context,txtviewresource,feedList);
            this.context=context;
            this.feedList=new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.txtviewresource=txtviewresource;
            checkBoxState=new boolean[feedList.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final team teamobj=feedList.get(position);
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new view is inflated only when none can be reused. Its ViewHolder is stored as the
            // tag, and the widths are set just once, so reused views keep them.
            if(convertView==null){
                convertView=vi.inflate(txtviewresource,null);
                viewHolder=new CustomAdapter.ViewHolder();
                viewHolder.col1=(TextView)convertView.findViewById(R.id.tvcol1);
                viewHolder.col2=(TextView)convertView.findViewById(R.id.tvcol2);
                viewHolder.col3=(TextView)convertView.findViewById(R.id.tvcol3);
                viewHolder.col4=(TextView)convertView.findViewById(R.id.tvcol4);
                viewHolder.col5=(TextView)convertView.findViewById(R.id.tvcol5);
                convertView.setTag(viewHolder);
                viewHolder.col1.setWidth(90);viewHolder.col2.setWidth(150);viewHolder.col3.setWidth(0);viewHolder.col4.setWidth(0);viewHolder.col5.setWidth(0);
            }
            else{
                viewHolder=(CustomAdapter.ViewHolder) convertView.getTag();
            }

            viewHolder.col1.setText(teamobj.getcol1());
            viewHolder.col2.setText(teamobj.getcol2());
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());
            // The listener is set on every bind so a reused row acts on its current teamobj. In
            // edit mode, col5 of that row is used as the USERID to load.
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fgen.seektype.equals("edmode")){
                        String vch=teamobj.getcol5().toString().trim();
                        frm_Edit=vch;
                        Fill();
                    }
                    dialog.dismiss();
                }
            });
            return convertView;
        }

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // Returning true swallows every K and F key event in the activity, text fields included,
        // so those letters cannot be typed on a hardware keyboard.
        if(event.getKeyCode()==KeyEvent.KEYCODE_K || event.getKeyCode()==KeyEvent.KEYCODE_F){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
