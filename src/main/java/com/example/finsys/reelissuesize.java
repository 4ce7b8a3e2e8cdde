/*
 * Runs a store issue or return entry screen. The user presses New to open a voucher, picks a
 * department, loads a job card, then scans or types reels or material labels. Each accepted scan
 * is written as staged rows into the ivoucherx and REELVCHX tables through fgen.exc_sqlite and
 * shown in the list. On save, those rows are read back and turned into a batch of INSERTs into
 * ivoucher and REELVCH, which is sent as one call to wservice_json.execute_transaction. The fields
 * vty, vchnum, vchdate, reelvch, scanjobcard, qrarr and reelarr, together with the global
 * fgen.btnid, fgen.mbr, fgen.mcd and fgen.reel_012, carry the state from one handler to the next.
 * The steps must run in order: New, then department, then job card, then scans, then Save.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class reelissuesize extends AppCompatActivity {

    /**
     * When true, Issue_Material_req and Return_Material_req first treat the scanned text as a bare
     * reel number and swap it for the full key string looked up in REELVCH; the scan button sets
     * it to false.
     */
    boolean manual;
    private static final String TAG = "login";
    ListView lv;
    /**
     * feedList is reused as the most recent query result, both for filling the list and for the
     * save loops in save_fun, so each use overwrites the last.
     */
    ArrayList<team> feemod,feedList,feedlistsave;
    /**
     * mq, mq0 to mq4 and squery are scratch SQL strings shared across methods; in save_fun, mq
     * collects the whole save batch. page_Load reads event: an empty value fills the department
     * list, and "save" runs save_fun.
     */
    String address = null,squery,rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",event="";
    Button btnscan,btnnew,btnprint;
    RadioGroup rdgrpstore;
    TextView txtvchnumdt;
    Context localcontext;
    /**
     * The qr fields hold the pieces cut from a fixed-width material label in the non-reel paths.
     * rgsm holds the item's oprate3 value, which is written as GSM.
     */
    String qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="";
    AutoCompleteTextView acdept,acplan,acreel;
    CustomAdapter adapter;
    LinearLayout llstore,llplan,lldept;
    ArrayAdapter<String> adapter2, adapterdeptt,adaptertype,adapterplan;
    /**
     * Goes up by one for each reel staged in Issue_Material_req and is written to the REELVCHX
     * SRNO column; Return_Material_req writes its current value without changing it.
     */
    int srno=0;
    /**
     * icodeArr and qtyarr are parallel lists of job item codes and job quantities, built by
     * fill_job. qrarr holds the raw scan texts accepted so far, and reelarr holds the reel numbers
     * already staged; both are used to refuse repeats.
     */
    ArrayList<String> qrarr,icodeArr,srnoarr,ratearr,cpartnoarr,inamearr,bbarr,qtyarr,qtytotarr,reelarr;
    /**
     * The request codes that onActivityResult accepts as scanner results, together with
     * ZXINGVANDANA.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    Button btnexit,btnsave;
    RadioButton rdok,rdrej;
    View mview=null;
    boolean exit=false;
    double qtytot=0,amttot=0,taxtot=0;
    /**
     * Third request code accepted by onActivityResult. The scan button launches
     * IntentIntegrator.initiateScan, so its result has to come back under one of these three codes
     * to be processed.
     */
    private static final int ZXINGVANDANA = 49374;
    /**
     * vchnum is the six-character number shown after New, vchdate is the server date, and vty is
     * the voucher type code chosen by the radio buttons and then reset from the item group of each
     * scan.
     */
    String vchnum,vchdate,vty;
    /**
     * qrkclreel is the reel number after any "key=" prefix is removed from the scan. st_type is
     * written into the MATTYPE column of staged rows.
     */
    private String qrkclreel="",st_type="-",ent_date="-";
    IntentIntegrator integrator;
    /**
     * The job card number and date taken from the first row fill_job loads. They are written into
     * the JOB_NO/JOB_DT and INVNO/INVDATE columns and bound into the size and GSM check.
     */
    private String ordno="",orddt="";
    /**
     * rqty is the quantity typed in showInput_IssQty. In the reel issue path it is replaced by the
     * reel balance. It starts as "0".
     */
    String rate="",taxrate="",rqty="0";
    String msgprint;
    double grosstot,surtot;
    private String remarks = "-";
    String deptname,depttype,typename,mobileno,acode="",aname="",iname,iamount,xprdrange,xprdrange1;
    private String stage="-";
    /**
     * rsize and rgsm are the item's oprate1 and oprate3 values; they go into PSIZE and GSM and are
     * joined as "size x gsm" in DESC_.
     */
    String icode="",rsize="",planno;
    String bbqty,batchno ;
    String tvchnum;
    /**
     * Chooses the reel path (REELVCHX plus ivoucherx rows) or the plain item path (ivoucherx only)
     * in the scan handlers and in save_fun.
     */
    private boolean reelvch;
    String jumbocode;
    String store="Y",table_name,tmbr,tlist;
    /**
     * When true, the next camera result is read as a job card by fill_job. Once a job loads it
     * turns false, so later results are read as reels or material.
     */
    private boolean scanjobcard=true;
    /**
     * Binds the views, starts in the idle state through disable_ctrl, sets the title from
     * fgen.btnid, creates the working lists, builds two SQL date-range fragments from fgen.cdt1
     * and fgen.cdt2 for the stock check in save_fun, and registers every handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reelissuesize);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Issue Entry");
        localcontext=this.getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Stores the root content view in the shared fgen.currentview so that code outside this
        // screen can reach it.
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);
        acdept = (AutoCompleteTextView)findViewById(R.id.acdept);
        acplan = (AutoCompleteTextView)findViewById(R.id.acplan);
        acreel = (AutoCompleteTextView)findViewById(R.id.acreel);
        llplan=(LinearLayout)findViewById(R.id.llplan);
        lldept=(LinearLayout)findViewById(R.id.lldept);
        llstore=(LinearLayout)findViewById(R.id.llstore);
        rdok = (RadioButton) findViewById(R.id.rdok);
        rdrej = (RadioButton) findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        // Runs before txtvchnumdt is bound, so disable_ctrl must not use that view.
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);
        // Entry timestamp written as ENT_DT and EDT_DT on every staged ivoucherx row.
        ent_dt = wservice_json.Ent_date();
        // Both 300021 and 300058 use the issue title and the issue paths, and 300022 uses the
        // return title and paths; every later branch on fgen.btnid follows this same split.
        if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) { ab.setTitle("Issue Entry"); }
        else if(fgen.btnid.equals("300022") ) { ab.setTitle("Return Entry"); }
        store="Y";
        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();
        reelarr = new ArrayList<String>();
        // A fragment of the form "between cdt1 and cdt1 minus one day", used in the part of the
        // stock query aliased op.
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        // Fragment covering cdt1 through cdt2, used for the cdr and ccr movement part of the stock
        // query.
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        clear_grid();
        button_clicks();
    }
    /**
     * Refills the list from whatever wservice_json.getlistdata1 returns for an empty query,
     * because squery is set to "" just before the call.
     */
    private void clear_grid(){
        squery = "select 'john' as col1,'quincy' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'quincy' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'quincy' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }
    /**
     * Idle state after launch: New, Print and the plan field are active, and Save, Scan, the
     * department field and the radios are locked. The list is emptied the same way clear_grid does
     * it.
     */
    private void disable_ctrl()
    {
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        acdept.setEnabled(false);
        acplan.setEnabled(true);
        btnnew.setEnabled(true);
        // The click handler for btnexit reads this label back, so the text "Exit" or "Cancel" is
        // what tells the two states apart.
        btnexit.setText("Exit");
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }
    /**
     * Entry state after New: New is locked so a second voucher cannot be opened over this one.
     */
    private void enable_ctrl()
    {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        acdept.setEnabled(true);
        acplan.setEnabled(true);
        // The "Cancel" label makes btnexit set fgen.senderpage before finishing, and onDestroy
        // then relaunches this screen.
        btnexit.setText("Cancel");
        rdok.setEnabled(true);
        rdrej.setEnabled(true);
    }
    /**
     * Registers every handler. Each handler reads and writes the shared fields, so the order in
     * which the user triggers them controls which voucher type, job and department a scan is
     * staged under.
     */
    private void button_clicks() {


        // The position of the checked button in the group picks the paper kind. Position 0 is
        // reel, with type 31 for issue or 11 for return; position 1 is sheet, with type 30 or 12.
        // Reordering the buttons in the layout changes this mapping.
        rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = rdgrpstore.findViewById(checkedId);
                int index = rdgrpstore.indexOfChild(radioButton);
                switch (index) {
                    case 0:
                        store="Y";
                        vty="31";
                        if(fgen.btnid.trim().equals("300022")) { vty="11";}
                        reelvch=true;
                        Toast.makeText(getApplicationContext(), "Reel Type Paper Selected", 500).show();
                        break;
                    case 1:
                        store="Y";
                        vty="30";
                        if(fgen.btnid.trim().equals("300022")) {vty="12";}
                        reelvch=false;
                        Toast.makeText(getApplicationContext(), "Sheet Type Paper Selected", 500).show();
                        break;
                }
            }
        });

        // Opens the full dropdown on any touch. Returning false lets normal touch handling, such
        // as focus and cursor placement, continue.
        acdept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                acdept.showDropDown();
                return false;
            }
        });
        acplan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                acplan.showDropDown();
                return false;
            }
        });
        // Department entries are built by filldept as "name _ type". Splitting on "_" and trimming
        // gives, for "STORE _ 61", deptname "STORE" and depttype "61". The scan handlers accept
        // only a depttype of exactly two characters.
        acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    String s1 = adapterdeptt.getItem(arg2).toString().trim();
                    // split takes the text before the first underscore as the name and the next
                    // piece as the type; a missing underscore makes index 1 throw, and the catch
                    // turns that into the "Please Select Proper store" alert.
                    deptname = adapterdeptt.getItem(arg2).toString().trim().split("_")[0].toString().trim();
                    depttype = adapterdeptt.getItem(arg2).toString().trim().split("_")[1].toString().trim();
                    acplan.requestFocus();
                } catch (Exception e) {
                    alertbox(fgen.mtitle,"Please Select Proper store");
                }
            }
        });
        // Stores the chosen plan text in planno and replaces an empty choice with "-".
        acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    String s1 = adapterplan.getItem(arg2).toString().trim();
                    planno = adapterplan.getItem(arg2).toString().trim();
                    if(planno.equals(""))
                    {
                        planno="-";
                    }
                } catch (Exception e) {
                    alertbox(fgen.mtitle,"Please Select Proper Plan");
                }
            }
        });
        // Launches the barcode scanner. The result comes back in onActivityResult, where
        // scanjobcard decides whether it is a job card or a reel or material label.
        btnscan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mview=v;
                manual=false;
                integrator = new IntentIntegrator(reelissuesize.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save_fun();
            }
        });
        // Cancel sets fgen.senderpage to this screen's own class name, so onDestroy starts a fresh
        // copy of it. Exit leaves senderpage alone, so onDestroy falls back to the report list
        // screen.
        btnexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(btnexit.getText().toString().trim().equals("Cancel")) {
                    fgen.senderpage = "reelissuesize";
                    finish();
                }
                else
                {
                    finish();
                }
            }
        });
        // Typing in the plan field marks the next camera scan as a job card again. Pressing Enter
        // loads the typed job.
        acplan.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                scanjobcard=true;
                // The event action is not checked, so both key-down and key-up of Enter get here;
                // fill_job rebuilds icodeArr and qtyarr from scratch each time, so a second call
                // loads the same job again.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    fill_job(acplan.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Routes a typed reel or label number the same way onActivityResult routes a camera
        // result. 300021 stages at once, while 300058 and 300022 first ask for a quantity through
        // showInput_IssQty.
        acreel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String qr = acreel.getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if(fgen.btnid.equals("300021")) {
                        Issue_Material_req(qr);
                    }
                    else if(fgen.btnid.equals("300058")) {
                        showInput_IssQty(qr);
                    }
                    else if(fgen.btnid.equals("300022") ) {
                        showInput_IssQty(qr);
                    }
                    return true;
                }
                return false;
            }
        });
        // Opens a new voucher. It gets the server date, sets the voucher type from the radio
        // buttons, clears this branch's staged rows, fetches the next number, and only then
        // enables entry and loads departments.
        btnnew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                qtytot = 0;
                amttot = 0;
                if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {

                    depttype = "";
                    // A reply longer than ten characters is treated below as a failed call, since
                    // a date in dd/mm/yyyy form is exactly ten characters.
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();
                    btnscan.setText("Scan Job");
                    scanjobcard=true;
                    acdept.setEnabled(true);
                    acplan.setEnabled(true);
                    rdrej.setEnabled(true);
                    rdok.setEnabled(true);
                    // Clears the reel-or-item lock, so the first accepted scan of the new voucher
                    // can set it again.
                    fgen.reel_012 = "";
                    // If neither radio button is checked, vty keeps whatever value it held before;
                    // it starts as null.
                    if (rdok.isChecked()) {
                        store = "Y";
                        vty = "31";
                        reelvch = true;
                    } else if (rdrej.isChecked()) {
                        store = "Y";
                        vty = "30";
                        reelvch = false;
                    }

                    try {
                        // Removes any staged rows left from an unsaved earlier voucher of this
                        // branch, so they are not picked up by this voucher's save queries.
                        mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
                        fgen.exc_sqlite(reelissuesize.this, mq);
                        mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
                        fgen.exc_sqlite(reelissuesize.this, mq);
                        // Finds the highest voucher number of this type within the cdt1 to cdt2
                        // period and passes it to next_no with width "6".
                        mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                        vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                    }
                    catch (Exception e) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    // A reply longer than six characters is treated as a failed call. The
                    // substring below also needs at least six characters.
                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    // Keeps characters 2 to 5 of the returned number and puts the first two
                    // characters of fgen.gettodaydate() in front. For example, "000123" with a
                    // date string starting "15" gives "150123".
                    vchnum = fgen.gettodaydate().substring(0, 2) + vchnum.substring(2, 6);
                    if (vchdate.length() > 10) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    // The number and date are shown only after both checks pass, so a failed New
                    // leaves the screen idle.
                    btnnew.setEnabled(false);
                    txtvchnumdt.setText(vchnum + " : " + vchdate);
                    enable_ctrl();
                    page_Load();
                }
                else if(fgen.btnid.equals("300022")) {
                    depttype = "";
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();
                    btnscan.setText("Scan Job");
                    scanjobcard = true;
                    acdept.setEnabled(true);
                    acplan.setEnabled(true);
                    rdrej.setEnabled(true);
                    rdok.setEnabled(true);
                    fgen.reel_012 = "";
                    if (rdok.isChecked()) {
                        store = "Y";
                        vty = "11";
                        reelvch = true;
                    } else if (rdrej.isChecked()) {
                        store = "Y";
                        vty = "12";
                        reelvch = false;
                    }
                    try {
                        mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
                        fgen.exc_sqlite(reelissuesize.this, mq);
                        mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
                        fgen.exc_sqlite(reelissuesize.this, mq);
                        mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                        vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    vchnum = fgen.gettodaydate().substring(0, 2) + vchnum.substring(2, 6);
                    if (vchdate.length() > 10) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    btnnew.setEnabled(false);
                    txtvchnumdt.setText(vchnum + " : " + vchdate);
                    enable_ctrl();
                    page_Load();
                }
            }
        });
    }
    ///////////////////Back Press Home key//////////////////////

    @Override
    public void onDestroy() {
        // Whenever this screen is destroyed, including after Exit, Cancel or a double back press,
        // it starts the screen named in fgen.senderpage.
        super.onDestroy();
        // An empty fgen.senderpage means no caller set a target, so the report list screen
        // "Rptlist" is used.
        if (fgen.senderpage.equals("")) {
            fgen.senderpage = "Rptlist";
        }
        // The target component is getPackageName() + "." + senderpage, so senderpage must be the
        // simple name of an activity class in that package.
        String sql1 = getPackageName().toString().trim();
        String C_N= sql1 + "." + fgen.senderpage;
        Intent intent1 = new Intent();
        intent1.setComponent(new ComponentName(sql1,C_N));
        startActivity(intent1);
        // Cleared so the next screen's own onDestroy starts from the default again.
        fgen.senderpage="";
        finish();
    }
    @Override
    public void onBackPressed(){

        // The first back press only shows a hint and sets exit. Once exit is true, every later
        // back press finishes the screen.
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 3 * 1000);

        }
    }

    /**
     * Handles the scanner's return for any of the three scan request codes. A result code other
     * than RESULT_OK, such as a cancelled scan, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);

        if (requestCode == ZXINGVANDANA || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZBAR_SCANNER_REQUEST ) {
            try {
                Context mycontext = this.localcontext;
                if(mycontext.equals(null))
                {
                    alertbox(fgen.mtitle,"Activity Closed" );
                    return;
                }
                if (resultCode == RESULT_OK) {
                    String qr=in.getStringExtra("SCAN_RESULT");
                    // The same text is read as a job card until fill_job succeeds, and as a reel
                    // or material label after that, depending on fgen.btnid.
                    if(scanjobcard) {
                        fill_job(qr);
                    }
                    else
                    {
                        if (fgen.btnid.equals("300021")) {
                            Issue_Material_req(qr);
                        }
                        else if(fgen.btnid.equals("300058")) {
                            showInput_IssQty(qr);
                        }
                        else if(fgen.btnid.equals("300022") ) {
                            showInput_IssQty(qr);
                        }
                    }
                }
            } catch (Exception e) {
                // Android's BadTokenException message starts with "Unable to add window"; it is
                // shown as a toast because showing another dialog would fail for the same reason.
                if(e.toString().trim().contains("Unable to add window")){
                    Toast.makeText(this,e.toString(), Toast.LENGTH_LONG).show();
                }else {
                    alertbox(fgen.mtitle, e.toString());
                }
            }
        }
    }
    /**
     * Asks before removing one staged line. msgx is the row key built as
     * branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode), and reel is the list's col4
     * value (the reel number, or the batch number for item rows).
     */
    public void alertbox_1(String msg, String qty,final String msgx,final String reel) {
        new AlertDialog.Builder(this).setMessage("Want to Remove ("+msg+" ,Qty:"+qty+")").setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes by comparing the same concatenation, so msgx must be the
                        // unchanged col1 string from the list query.
                        mq = "delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='" + msgx + "'";
                        fgen.exc_sqlite(reelissuesize.this, mq);
                        // the removed reel's own row and its repeat check go too, so it is neither saved nor refused when scanned again
                        fgen.exc_sqlite(reelissuesize.this, "delete from reelvchx where trim(kclreelno)='" + sqlText(reel) + "'");
                        // Removes the reel number from the repeat lists so that the same reel can
                        // be scanned again.
                        reelarr.remove(reel);
                        // Walks backwards so that removing an entry does not shift the indexes
                        // still to be checked. Any accepted scan text ending in the reel number is
                        // dropped, including the "key=reel" form.
                        for (int q = qrarr.size() - 1; q >= 0; q--) {
                            if (qrarr.get(q).trim().endsWith(reel.trim())) qrarr.remove(q);
                        }
                        // For any btnid other than the two tested here, squery keeps the query
                        // last used to fill the list, so the list below is reloaded with that
                        // query.
                        if (fgen.btnid.equals("300011")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        } else if (fgen.btnid.equals("300012")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        }
                        // Reads back through fgen.getdata_fromsql, the same helper the scan
                        // methods use to show staged rows.
                        feedList = fgen.getdata_fromsql(reelissuesize.this, squery);
                        CustomAdapter adapter = new CustomAdapter(reelissuesize.this, R.layout.list_item_mpi_inv, feedList);
                        lv.setAdapter(adapter);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Action for 'NO' Button
                    }
                })
                .show();//Showing the alert dialog
    }
    /**
     * Shows msgx and, on OK, returns the screen to its idle state through disable_ctrl.
     */
    public void alertbox_save(String msg, String msgx) {
        new AlertDialog.Builder(this).setMessage(msgx).setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        disable_ctrl();
                    }
                })
                .show();//Showing the alert dialog
    }
    /**
     * List adapter for staged lines. Each row's delete button opens the removal confirmation in
     * alertbox_1.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
        int resid;
        ViewHolder viewHolder;
        RoundImage roundimage;

        //holds the list items
        public class ViewHolder {
            ImageButton btnok;
            CheckBox checkBox;
            TextView col1,col2,col3,col4,col5;
            TextView col6;
            ImageView img1;
        }

        // constructor
        public CustomAdapter(Context context, int resource, ArrayList<team> feedList) {
            super(context, resource, feedList);
            this.context = context;
            // Copies the rows into its own list, so that later reassignments of the activity's
            // feedList field do not change what this adapter shows.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid=resource;
        }
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates and caches the TextViews only for new rows. Recycled rows reuse their
            // cached holder through the view tag.
            if (convertView == null) {

                v = vi.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) v.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) v.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) v.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) v.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) v.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) v.findViewById(R.id.btnok);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            team teamobj=feedList.get(position);
            // col2 has the form "srno sep icode sep purpose". Index 0 (srno) is shown first and
            // index 2 (the item name held in PURPOSE) second. split treats fgen.textseprator as a
            // regular expression.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText("");
            // The listener is set again on every bind, so a recycled row always removes its
            // current item, not the one it showed before.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vi) {
                    // Passes the item name and quantity for the prompt, the col1 row key for the
                    // delete, and col4 as the reel number to release.
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2], teamobj.getcol3(),teamobj.getcol1(),teamobj.getcol4());
                }
            });
            return v;
        }
    }
    /**
     * Renders the message as HTML, so callers can pass <br> and <b>.
     */
    public void alertbox(String title,String mymsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(mymsg));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User clicked OK button
                dialog.dismiss();
            }
        });
        // Skips the dialog once the activity is finishing, because showing it then would throw a
        // window-token error.
        if(!isFinishing()) {
            builder.show();
        }
    }
    /**
     * Writes the staged voucher to the server. It reads the staged rows back, builds one
     * "!~!~!"-separated batch of REELVCH and ivoucher INSERTs under a freshly fetched docno,
     * checks stock for issues, and sends the batch only if every check passes.
     */
    private void save_fun() {
            if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {
                // Reel issues are refused if no reel rows are staged or if any reel number appears
                // twice. For example, the staged list R1, R2, R1 stops at the third entry.
                if(reelvch == true) {
                    ArrayList<String> sriar = new ArrayList<String>();

                    // Reads kclreelno from REELVCHx for this branch, voucher type, number and
                    // date; the later REELVCHX query that builds the inserts filters on vchnum
                    // only.
                    ArrayList<team> reelrows = fgen.getdata_fromsql(reelissuesize.this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from REELVCHx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "'  ");
                    if(reelrows.size() <= 0)
                    {
                        alertbox("No Records to Save!!","Please Select Material to Issue.");
                        return;
                    }
                    for (int k = 0; k < reelrows.size(); k++) {
                        team fill = reelrows.get(k);
                        String st = fill.getcol1().trim();
                        if (sriar.contains(st)) {
                            alertbox(fgen.mtitle, "Duplicate Reel found in the Entry!!!!!");
                            return;
                        } else {
                            sriar.add(st);
                        }
                    }
                }
                // The rows are saved under docno, the number next_no returns at save time, not
                // under the vchnum shown since New. The two differ because vchnum carries the date
                // prefix, and also if the server's highest number has moved on since New.
                mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                String docno = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                mq = "";
                // The REELVCH inserts go first in the batch, followed by the ivoucher inserts.
                if (reelvch == true) {
                    // Packs each staged reel row into one separator-joined string, so that index k
                    // of the split is the k-th column. BRANCHCD is 0, TYPE 1, VCHDATE 3, ICODE 4,
                    // KCLREELNO 7, REELWOUT 9, JOB_NO 11, CLOSE_BY to ORIGCOREEL 23 to 27, and
                    // RINSP_BY to REELMTR 28 to 30.
                    mq1 = "SELECT BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||COREELNO||'" + fgen.textseprator + "'||KCLREELNO||'" + fgen.textseprator + "'||REELWIN||'" + fgen.textseprator + "'||REELWOUT||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||JOB_NO||'" + fgen.textseprator + "'||REELSPEC1||'" + fgen.textseprator + "'||REELSPEC2||'" + fgen.textseprator + "'||PSIZE||'" + fgen.textseprator + "'||GSM||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||GRADE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||UNLINK||'" + fgen.textseprator + "'||POSTED||'" + fgen.textseprator + "'||JOB_DT||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||CLOSE_BY||'" + fgen.textseprator + "'||CLOSE_DT||'" + fgen.textseprator + "'||CLOSE_QTY||'" + fgen.textseprator + "'||ORIGREEL||'" + fgen.textseprator + "'||ORIGCOREEL||'" + fgen.textseprator + "'||RINSP_BY||'" + fgen.textseprator + "'||UINSP||'" + fgen.textseprator + "'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='" + vchnum + "'";
                    feedList = fgen.getdata_fromsql(reelissuesize.this, mq1);
                    if(feedList.size() <= 0)
                    {
                        alertbox("No Records to Save!!","Please Select Material to Issue.");
                        return;
                    }
                    // Index 0 is replaced by fgen.mbr and index 2 by docno. Every other value is
                    // copied from the staged row.
                    for (int i = 0; i < feedList.size(); i++) {
                        team fill = feedList.get(i);
                        // "!~!~!" goes between statements only, never before the first, so the
                        // batch has no empty leading statement.
                        if (!mq.equals("")) {
                            mq = mq + "!~!~!";
                        }
                        // For one particular fgen.mcd value all 31 columns are written. For every
                        // other value, CLOSE_BY to ORIGCOREEL (indexes 23 to 27) are left out and
                        // the values jump from 22 to 28.
                        if (fgen.mcd.equals("KLAS")) {
                            mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + fill.getcol1().split(fgen.textseprator)[1] + "','" + docno + "',to_date('" + fill.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[4] + "','" + fill.getcol1().split(fgen.textseprator)[5] + "','" + fill.getcol1().split(fgen.textseprator)[6] + "','" + fill.getcol1().split(fgen.textseprator)[7] + "','" + fill.getcol1().split(fgen.textseprator)[8] + "','" + fill.getcol1().split(fgen.textseprator)[9] + "','" + fill.getcol1().split(fgen.textseprator)[10] + "','" + fill.getcol1().split(fgen.textseprator)[11] + "','" + fill.getcol1().split(fgen.textseprator)[12] + "','" + fill.getcol1().split(fgen.textseprator)[13] + "','" + fill.getcol1().split(fgen.textseprator)[14] + "','" + fill.getcol1().split(fgen.textseprator)[15] + "','" + fill.getcol1().split(fgen.textseprator)[16] + "','" + fill.getcol1().split(fgen.textseprator)[17] + "','" + fill.getcol1().split(fgen.textseprator)[18] + "','" + fill.getcol1().split(fgen.textseprator)[19] + "','" + fill.getcol1().split(fgen.textseprator)[20] + "','" + fill.getcol1().split(fgen.textseprator)[21] + "','" + fill.getcol1().split(fgen.textseprator)[22] + "','" + fill.getcol1().split(fgen.textseprator)[23] + "','" + fill.getcol1().split(fgen.textseprator)[24] + "','" + fill.getcol1().split(fgen.textseprator)[25] + "','" + fill.getcol1().split(fgen.textseprator)[26] + "','" + fill.getcol1().split(fgen.textseprator)[27] + "','" + fill.getcol1().split(fgen.textseprator)[28] + "','" + fill.getcol1().split(fgen.textseprator)[29] + "','" + fill.getcol1().split(fgen.textseprator)[30] + "')";
                        } else {
                            mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + fill.getcol1().split(fgen.textseprator)[1] + "','" + docno + "',to_date('" + fill.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[4] + "','" + fill.getcol1().split(fgen.textseprator)[5] + "','" + fill.getcol1().split(fgen.textseprator)[6] + "','" + fill.getcol1().split(fgen.textseprator)[7] + "','" + fill.getcol1().split(fgen.textseprator)[8] + "','" + fill.getcol1().split(fgen.textseprator)[9] + "','" + fill.getcol1().split(fgen.textseprator)[10] + "','" + fill.getcol1().split(fgen.textseprator)[11] + "','" + fill.getcol1().split(fgen.textseprator)[12] + "','" + fill.getcol1().split(fgen.textseprator)[13] + "','" + fill.getcol1().split(fgen.textseprator)[14] + "','" + fill.getcol1().split(fgen.textseprator)[15] + "','" + fill.getcol1().split(fgen.textseprator)[16] + "','" + fill.getcol1().split(fgen.textseprator)[17] + "','" + fill.getcol1().split(fgen.textseprator)[18] + "','" + fill.getcol1().split(fgen.textseprator)[19] + "','" + fill.getcol1().split(fgen.textseprator)[20] + "','" + fill.getcol1().split(fgen.textseprator)[21] + "','" + fill.getcol1().split(fgen.textseprator)[22] + "','" + fill.getcol1().split(fgen.textseprator)[28] + "','" + fill.getcol1().split(fgen.textseprator)[29] + "','" + fill.getcol1().split(fgen.textseprator)[30] + "')";
                        }
                    }
                }
                // Merges the staged item rows: quantities and amounts are summed, and the others
                // grouped. Every reel row is staged with SRNO '0', so two reels of the same item,
                // such as 380 and 200, become one ivoucher line with IQTYOUT 580 and IQTY_CHL 380
                // (the larger value). Field indexes: ICODE 6, IQTYIN 7, IQTYOUT 8, GENUM 14,
                // GEDATE 15, INVDATE 18, SRNO 25, TC_NO 28, STYLENO 30, ENT_DT 34, EDT_DT 36,
                // PURPOSE 43.
                mq1 = "select BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||IQTYOUT||'" + fgen.textseprator + "'||IQTY_CHL||'" + fgen.textseprator + "'||REJ_SDV||'" + fgen.textseprator + "'||STAGE||'" + fgen.textseprator + "'||DESC_||'" + fgen.textseprator + "'||NARATION||'" + fgen.textseprator + "'||GENUM||'" + fgen.textseprator + "'||GEDATE||'" + fgen.textseprator + "'||STORE||'" + fgen.textseprator + "'||INVNO||'" + fgen.textseprator + "'||INVDATE||'" + fgen.textseprator + "'||RCODE||'" + fgen.textseprator + "'||IAMOUNT||'" + fgen.textseprator + "'||O_DEPTT||'" + fgen.textseprator + "'||T_DEPTT||'" + fgen.textseprator + "'||ISIZE||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||FREIGHT||'" + fgen.textseprator + "'||EXC_57F4||'" + fgen.textseprator + "'||TC_NO||'" + fgen.textseprator + "'||IQTY_WT||'" + fgen.textseprator + "'||STYLENO||'" + fgen.textseprator + "'||LOCATION||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||ENT_BY||'" + fgen.textseprator + "'||ENT_DT||'" + fgen.textseprator + "'||EDT_BY||'" + fgen.textseprator + "'||EDT_DT||'" + fgen.textseprator + "'||MORDER||'" + fgen.textseprator + "'||INSPECTED||'" + fgen.textseprator + "'||CAVITY||'" + fgen.textseprator + "'||BTCHNO||'" + fgen.textseprator + "'||VCODE||'" + fgen.textseprator + "'||MATTYPE||'" + fgen.textseprator + "'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getIMEI() + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)";
                feedList = fgen.getdata_fromsql(reelissuesize.this, mq1);
                if(feedList.size() <= 0)
                {
                    alertbox("No Records to Save!!","Please Select Material to Issue.");
                    return;
                }
                // SRNO is replaced by the loop position padded to two digits, so the first line is
                // "00" and the twelfth is "11".
                for (int i = 0; i < feedList.size(); i++) {
                    team fill = feedList.get(i);
                    if (!mq.equals("")) {
                        mq = mq + "!~!~!";
                    }
                    // The requested issue is IQTYOUT (index 8), and the stock is checked against
                    // item code index 6.
                    double clstk = fgen.make_double(fill.getcol1().split(fgen.textseprator)[8]);
                    String fld = fill.getcol1().split(fgen.textseprator)[6];
                    // Closing stock is computed as opening plus period receipts minus period
                    // issues. Opening is the itembal yr_<myear> figure plus movements in
                    // xprdrange1; period movements use xprdrange. Rows of type 36 or any type
                    // starting with 1 count receipts as negative issues. Only item codes of at
                    // least eight characters are counted. For example, opening 100, receipts 20
                    // and issues 30 give 90.
                    mq3 = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  and trim(a.icode)='" + fld + "'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='" + fld + "' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='" + fld + "' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
                    String stk = wservice_json.seek_iname(fgen.mcd, mq3, "cl");
                    // One short item stops the whole save before anything is sent. For example, a
                    // stock of 90 against a request of 120 raises the alert, and the batch,
                    // including any REELVCH part, is dropped.
                    if (fgen.make_double(stk) < clstk) {
                        alertbox(fgen.mtitle, "Closing Stock ( " + stk + " ) of Item (" + fld + ") is Below then Request Qty " + clstk);
                        return;
                    }
                    mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ('" + fgen.mbr + "','" + fill.getcol1().split(fgen.textseprator)[1] + "','" + docno + "',to_date('" + fill.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[4] + "','" + fill.getcol1().split(fgen.textseprator)[5] + "','" + fill.getcol1().split(fgen.textseprator)[6] + "','" + fill.getcol1().split(fgen.textseprator)[7] + "','" + fill.getcol1().split(fgen.textseprator)[8] + "','" + fill.getcol1().split(fgen.textseprator)[9] + "','" + fill.getcol1().split(fgen.textseprator)[10] + "','" + fill.getcol1().split(fgen.textseprator)[11] + "','" + fill.getcol1().split(fgen.textseprator)[12] + "','" + fill.getcol1().split(fgen.textseprator)[13] + "','" + fill.getcol1().split(fgen.textseprator)[14] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[15] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[16] + "','" + fill.getcol1().split(fgen.textseprator)[17] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[18] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[19] + "','" + fill.getcol1().split(fgen.textseprator)[20] + "','" + fill.getcol1().split(fgen.textseprator)[21] + "','" + fill.getcol1().split(fgen.textseprator)[22] + "','" + fill.getcol1().split(fgen.textseprator)[23] + "','" + fill.getcol1().split(fgen.textseprator)[24] + "','" + fgen.Lpad(String.valueOf(i),2,"0") + "','" + fill.getcol1().split(fgen.textseprator)[26] + "','" + fill.getcol1().split(fgen.textseprator)[27] + "','" + fill.getcol1().split(fgen.textseprator)[28] + "','" + fill.getcol1().split(fgen.textseprator)[29] + "','" + fill.getcol1().split(fgen.textseprator)[30] + "','" + fill.getcol1().split(fgen.textseprator)[31] + "','" + fill.getcol1().split(fgen.textseprator)[32] + "','" + fill.getcol1().split(fgen.textseprator)[33] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[34] + "','DD/MM/YYYY hh24:mi:ss'),'" + fill.getcol1().split(fgen.textseprator)[35] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[36] + "','DD/MM/YYYY hh24:mi:ss'),'" + fill.getcol1().split(fgen.textseprator)[37] + "','" + fill.getcol1().split(fgen.textseprator)[38] + "','" + fill.getcol1().split(fgen.textseprator)[39] + "','" + fill.getcol1().split(fgen.textseprator)[40] + "','" + fill.getcol1().split(fgen.textseprator)[41] + "','" + fill.getcol1().split(fgen.textseprator)[42] + "','" + fill.getcol1().split(fgen.textseprator)[43] + "')";
                }
                // Success is recognised only by the exact reply text "Data Saved". Any other reply
                // leaves the staged rows in place for another try.
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (!mq1.trim().equals("Data Saved")) {
                    alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
                    return;
                } else {
                    alertbox(fgen.mtitle, "Record Saved with Document No. " + docno);
                }
            }
        else if (fgen.btnid.equals("300022")) {
                // Return flow: the same duplicate-reel check as issue, but it reads kclreelno from
                // ivoucherx rows matched by to_char(vchdate) and the device MAC. It has no
                // empty-list refusal.
                if(reelvch == true) {
                    ArrayList<String> sriar = new ArrayList<String>();
                    ArrayList<team> reelrows = fgen.getdata_fromsql(reelissuesize.this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ");
                    for (int k = 0; k < reelrows.size(); k++) {
                        team fill = reelrows.get(k);
                        String st = fill.getcol1().trim();
                        if (sriar.contains(st)) {
                            alertbox(fgen.mtitle, "Duplicate Reel found in the Entry!!!!!");
                            return;
                        } else {
                            sriar.add(st);
                        }
                    }
                }
                mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                String docno = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                mq = "";
                // Builds the reel part of the batch exactly as the issue flow does, including the
                // column split on fgen.mcd.
                if (reelvch == true) {
                    mq1 = "SELECT BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||COREELNO||'" + fgen.textseprator + "'||KCLREELNO||'" + fgen.textseprator + "'||REELWIN||'" + fgen.textseprator + "'||REELWOUT||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||JOB_NO||'" + fgen.textseprator + "'||REELSPEC1||'" + fgen.textseprator + "'||REELSPEC2||'" + fgen.textseprator + "'||PSIZE||'" + fgen.textseprator + "'||GSM||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||GRADE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||UNLINK||'" + fgen.textseprator + "'||POSTED||'" + fgen.textseprator + "'||JOB_DT||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||CLOSE_BY||'" + fgen.textseprator + "'||CLOSE_DT||'" + fgen.textseprator + "'||CLOSE_QTY||'" + fgen.textseprator + "'||ORIGREEL||'" + fgen.textseprator + "'||ORIGCOREEL||'" + fgen.textseprator + "'||RINSP_BY||'" + fgen.textseprator + "'||UINSP||'" + fgen.textseprator + "'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='" + vchnum + "'";
                    feedList = fgen.getdata_fromsql(reelissuesize.this, mq1);
                    for (int i = 0; i < feedList.size(); i++) {
                        team fill = feedList.get(i);
                        if (!mq.equals("")) {
                            mq = mq + "!~!~!";
                        }
                        if (fgen.mcd.equals("KLAS")) {
                            mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + fill.getcol1().split(fgen.textseprator)[1] + "','" + docno + "',to_date('" + fill.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[4] + "','" + fill.getcol1().split(fgen.textseprator)[5] + "','" + fill.getcol1().split(fgen.textseprator)[6] + "','" + fill.getcol1().split(fgen.textseprator)[7] + "','" + fill.getcol1().split(fgen.textseprator)[8] + "','" + fill.getcol1().split(fgen.textseprator)[9] + "','" + fill.getcol1().split(fgen.textseprator)[10] + "','" + fill.getcol1().split(fgen.textseprator)[11] + "','" + fill.getcol1().split(fgen.textseprator)[12] + "','" + fill.getcol1().split(fgen.textseprator)[13] + "','" + fill.getcol1().split(fgen.textseprator)[14] + "','" + fill.getcol1().split(fgen.textseprator)[15] + "','" + fill.getcol1().split(fgen.textseprator)[16] + "','" + fill.getcol1().split(fgen.textseprator)[17] + "','" + fill.getcol1().split(fgen.textseprator)[18] + "','" + fill.getcol1().split(fgen.textseprator)[19] + "','" + fill.getcol1().split(fgen.textseprator)[20] + "','" + fill.getcol1().split(fgen.textseprator)[21] + "','" + fill.getcol1().split(fgen.textseprator)[22] + "','" + fill.getcol1().split(fgen.textseprator)[23] + "','" + fill.getcol1().split(fgen.textseprator)[24] + "','" + fill.getcol1().split(fgen.textseprator)[25] + "','" + fill.getcol1().split(fgen.textseprator)[26] + "','" + fill.getcol1().split(fgen.textseprator)[27] + "','" + fill.getcol1().split(fgen.textseprator)[28] + "','" + fill.getcol1().split(fgen.textseprator)[29] + "','" + fill.getcol1().split(fgen.textseprator)[30] + "')";
                        } else {
                            mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + fill.getcol1().split(fgen.textseprator)[1] + "','" + docno + "',to_date('" + fill.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[4] + "','" + fill.getcol1().split(fgen.textseprator)[5] + "','" + fill.getcol1().split(fgen.textseprator)[6] + "','" + fill.getcol1().split(fgen.textseprator)[7] + "','" + fill.getcol1().split(fgen.textseprator)[8] + "','" + fill.getcol1().split(fgen.textseprator)[9] + "','" + fill.getcol1().split(fgen.textseprator)[10] + "','" + fill.getcol1().split(fgen.textseprator)[11] + "','" + fill.getcol1().split(fgen.textseprator)[12] + "','" + fill.getcol1().split(fgen.textseprator)[13] + "','" + fill.getcol1().split(fgen.textseprator)[14] + "','" + fill.getcol1().split(fgen.textseprator)[15] + "','" + fill.getcol1().split(fgen.textseprator)[16] + "','" + fill.getcol1().split(fgen.textseprator)[17] + "','" + fill.getcol1().split(fgen.textseprator)[18] + "','" + fill.getcol1().split(fgen.textseprator)[19] + "','" + fill.getcol1().split(fgen.textseprator)[20] + "','" + fill.getcol1().split(fgen.textseprator)[21] + "','" + fill.getcol1().split(fgen.textseprator)[22] + "','" + fill.getcol1().split(fgen.textseprator)[28] + "','" + fill.getcol1().split(fgen.textseprator)[29] + "','" + fill.getcol1().split(fgen.textseprator)[30] + "')";
                        }
                    }
                }

                // Same grouping as the issue flow. For returns, the quantity that counts is IQTYIN
                // (index 7).
                mq1 = "select BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||IQTYOUT||'" + fgen.textseprator + "'||IQTY_CHL||'" + fgen.textseprator + "'||REJ_SDV||'" + fgen.textseprator + "'||STAGE||'" + fgen.textseprator + "'||DESC_||'" + fgen.textseprator + "'||NARATION||'" + fgen.textseprator + "'||GENUM||'" + fgen.textseprator + "'||GEDATE||'" + fgen.textseprator + "'||STORE||'" + fgen.textseprator + "'||INVNO||'" + fgen.textseprator + "'||INVDATE||'" + fgen.textseprator + "'||RCODE||'" + fgen.textseprator + "'||IAMOUNT||'" + fgen.textseprator + "'||O_DEPTT||'" + fgen.textseprator + "'||T_DEPTT||'" + fgen.textseprator + "'||ISIZE||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||FREIGHT||'" + fgen.textseprator + "'||EXC_57F4||'" + fgen.textseprator + "'||TC_NO||'" + fgen.textseprator + "'||IQTY_WT||'" + fgen.textseprator + "'||STYLENO||'" + fgen.textseprator + "'||LOCATION||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||ENT_BY||'" + fgen.textseprator + "'||ENT_DT||'" + fgen.textseprator + "'||EDT_BY||'" + fgen.textseprator + "'||EDT_DT||'" + fgen.textseprator + "'||MORDER||'" + fgen.textseprator + "'||INSPECTED||'" + fgen.textseprator + "'||CAVITY||'" + fgen.textseprator + "'||BTCHNO||'" + fgen.textseprator + "'||VCODE||'" + fgen.textseprator + "'||MATTYPE||'" + fgen.textseprator + "'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getIMEI() + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)";
                feedList = fgen.getdata_fromsql(reelissuesize.this, mq1);
                for (int i = 0; i < feedList.size(); i++) {
                    team fill = feedList.get(i);
                    if (!mq.equals("")) {
                        mq = mq + "!~!~!";
                    }
                    double clstk = fgen.make_double(fill.getcol1().split(fgen.textseprator)[7]);
                    String fld = fill.getcol1().split(fgen.textseprator)[6];
                    // Looks up the net quantity, issued minus returned, for the same STYLENO,
                    // GENUM, GEDATE and item as "acode sep icode sep qty" into mq4. Index 30 is
                    // STYLENO, 14 is GENUM and 15 is GEDATE, which the non-reel scan paths fill
                    // from the source label.
                    mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr  from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' and TRIM(STYLENO)='" + fill.getcol1().split(fgen.textseprator)[30] + "' and TRIM(GENUM)='" + fill.getcol1().split(fgen.textseprator)[14] + "' and to_CHAR(GEDATE,'DD/MM/YYYY')='" + fill.getcol1().split(fgen.textseprator)[15] + "' and  TRIM(ICODE)='" + fld + "' )  GROUP BY BRANCHCD,ICODE,ACODE ";
                    mq4 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                    mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ('" + fgen.mbr + "','" + fill.getcol1().split(fgen.textseprator)[1] + "','" + docno + "',to_date('" + fill.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[4] + "','" + fill.getcol1().split(fgen.textseprator)[5] + "','" + fill.getcol1().split(fgen.textseprator)[6] + "','" + fill.getcol1().split(fgen.textseprator)[7] + "','" + fill.getcol1().split(fgen.textseprator)[8] + "','" + fill.getcol1().split(fgen.textseprator)[9] + "','" + fill.getcol1().split(fgen.textseprator)[10] + "','" + fill.getcol1().split(fgen.textseprator)[11] + "','" + fill.getcol1().split(fgen.textseprator)[12] + "','" + fill.getcol1().split(fgen.textseprator)[13] + "','" + fill.getcol1().split(fgen.textseprator)[14] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[15] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[16] + "','" + fill.getcol1().split(fgen.textseprator)[17] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[18] + "','DD/MM/YYYY'),'" + fill.getcol1().split(fgen.textseprator)[19] + "','" + fill.getcol1().split(fgen.textseprator)[20] + "','" + fill.getcol1().split(fgen.textseprator)[21] + "','" + fill.getcol1().split(fgen.textseprator)[22] + "','" + fill.getcol1().split(fgen.textseprator)[23] + "','" + fill.getcol1().split(fgen.textseprator)[24] + "','" + fgen.Lpad(String.valueOf(i),2,"0") + "','" + fill.getcol1().split(fgen.textseprator)[26] + "','" + fill.getcol1().split(fgen.textseprator)[27] + "','" + fill.getcol1().split(fgen.textseprator)[28] + "','" + fill.getcol1().split(fgen.textseprator)[29] + "','" + fill.getcol1().split(fgen.textseprator)[30] + "','" + fill.getcol1().split(fgen.textseprator)[31] + "','" + fill.getcol1().split(fgen.textseprator)[32] + "','" + fill.getcol1().split(fgen.textseprator)[33] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[34] + "','DD/MM/YYYY hh24:mi:ss'),'" + fill.getcol1().split(fgen.textseprator)[35] + "',to_date('" + fill.getcol1().split(fgen.textseprator)[36] + "','DD/MM/YYYY hh24:mi:ss'),'" + fill.getcol1().split(fgen.textseprator)[37] + "','" + fill.getcol1().split(fgen.textseprator)[38] + "','" + fill.getcol1().split(fgen.textseprator)[39] + "','" + fill.getcol1().split(fgen.textseprator)[40] + "','" + fill.getcol1().split(fgen.textseprator)[41] + "','" + fill.getcol1().split(fgen.textseprator)[42] + "','" + fill.getcol1().split(fgen.textseprator)[43] + "')";
                }
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (!mq1.trim().equals("Data Saved")) {
                    alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
                    return;
                } else {
                    alertbox(fgen.mtitle, "Record Saved with Document No. " + docno);
                }
            }
            // Runs after either flow's save attempt. It locks Save and Scan and clears the job
            // lists and accepted scans. The staged tables themselves are cleared by the next New,
            // not here.
            btnsave.setEnabled(false);
            btnscan.setEnabled(false);
            icodeArr.clear();
            qtyarr.clear();
            srnoarr.clear();
            ratearr.clear();
            cpartnoarr.clear();
            inamearr.clear();
            qrarr.clear();
            acdept.setText("");
            acplan.setText("-");
            clear_grid();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mpi_inv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // Both menu items are consumed without any action.
        if (id == R.id.btclean) {
            return true;
        }
        if (id == R.id.btaddr) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog and runs the work after fgen.loadms milliseconds, so the dialog can
     * appear before the blocking web-service calls start on the main thread.
     */
    public void page_Load(){
        Log.d(TAG, "Login");
        final MyProgressdialog progressDialog = new MyProgressdialog(reelissuesize.this);
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // With no pending event, the department dropdown is filled and entry is enabled.
                // Both btnid branches do the same thing.
                if ((event.equals(""))) {
                    if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {

                        acdept.setAdapter(filldept());
                        acdept.setThreshold(1);
                        enable_ctrl();
                    }
                    else if(fgen.btnid.equals("300022") ) {

                        acdept.setAdapter(filldept());
                        acdept.setThreshold(1);
                        enable_ctrl();
                    }
                }
                else  if (event.trim().equals("save")) {
                    // event is reset after the save, so the next page_Load fills departments
                    // again.
                    save_fun();
                    event="";
                }
                progressDialog.dismiss();
            }
        }, fgen.loadms);

    }
    /**
     * Builds the department dropdown from TYPE rows with ID 'M' and TYPE1 starting with 6. It also
     * stores the adapter in adapterdeptt, which the department click handler reads back by
     * position.
     */
    public ArrayAdapter<String> filldept() {
        String cc = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";

        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team fill = feedList.get(i);
            // Each entry becomes "name _ type<#>", the format the department click handler splits.
            cc += fill.getcol1() + " _ " +fill.getcol2()+ "<#>";
        }
        // The joined string goes through fgen.deDup before splitting. The trailing "<#>" leaves no
        // empty last entry, because String.split drops trailing empty strings.
        cc = fgen.deDup(cc);
        String name[] = cc.split("<#>");
        adapterdeptt=null;
        adapterdeptt = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.list_single_custom,name);
        return adapterdeptt;
    }
    // -----------------------------------------------------------------------------------------Store Matrial issue functions
    private void Issue_Material_req(String qr)
    {
        // Validates one issue scan and stages it. The reel path finds the reel's balance, store
        // flag and item, and the item path cuts a fixed-width label. Both then check job size and
        // GSM, item kind and department before writing the staged rows and refreshing the list.
        // Each rejection after the scan has been recorded removes it from qrarr, so the same label
        // can be scanned again.
        rdok.setEnabled(false);
        rdrej.setEnabled(false);

        // Turns a typed reel number into the full key string of its REELVCH row with a type
        // starting with 0.
        if(manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(qr) + "'";
            qr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        // item group prefix, rate, reel balance, core reel no, issue qty and party code of the scanned entry
        String itemgroup, irate, reelbal, coreelno, issqty, reelacode;
        // The repeat check on the raw scan text applies only in the reel path.
        if (reelvch == true) {
            if (qrarr.contains(qr)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            } else {
                qrarr.add(qr);
            }
            // In "key=value" scan text, the reel number is the part after the first "="; for
            // example, "REEL=R123" gives "R123".
            if (qr.trim().contains("=")) {
                qrkclreel = qr.trim().split("=")[1];
            } else {
                qrkclreel = qr.trim();
            }
            // Returns "acode sep coreelno sep balance sep icode sep store". Balance is total
            // REELWIN minus total REELWOUT over every REELVCH row for the reel, matched by reel
            // number or by icode plus reel number; for example, 500 in and 120 out gives 380. The
            // store flag is the largest IVOUCHER STORE value joined from receipt rows (types
            // starting with 0).
            mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||trim(kclreelno)='" + sqlText(qrkclreel) + "') " +
                    "UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND (TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(a.icode)||trim(a.kclreelno)='" + sqlText(qrkclreel) + "') AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
            try {
                qricode = mq0.split(fgen.textseprator)[3];
                reelacode = mq0.split(fgen.textseprator)[0].trim();
                coreelno = mq0.split(fgen.textseprator)[1].trim();
                reelbal = mq0.split(fgen.textseprator)[2].trim();
                String tmbr1 = mq0.split(fgen.textseprator)[4].trim();
                // A store flag of "N" refuses the reel until it is passed by inspection.
                if(tmbr1.equals("N"))
                {
                    alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                    qrarr.remove(qr);
                    return;
                }
                // The default issue is the whole remaining balance. Any quantity typed in
                // showInput_IssQty is replaced here in the reel path.
                rqty = reelbal;
                // The first two characters of the item code form the group used to tell reels from
                // other items.
                itemgroup = qricode.trim().substring(0, 2).trim();
                irate = "0";
                issqty = "0";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
                qrarr.remove(qr);
                return;
            }
        }
        else {
            // Cuts the fixed-width label: branch [0,2), type [2,4), voucher number [4,10), date as
            // yyyymmdd [10,18), item [18,26), and quantity from position 41 up to, but not
            // including, the last character. For example, a 45-character label gives quantity
            // characters 41 to 43.
            try {
                qrbranch = qr.trim().substring(0, 2).trim();
                qrtype = qr.trim().substring(2, 4).trim();
                qrvchnum = qr.trim().substring(4, 10).trim();
                qrvchdate = qr.trim().substring(10, 18).trim();
                // Reorders the yyyymmdd digits into dd/mm/yyyy for the GEDATE column.
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qr.trim().substring(18, 26).trim();
                qrqty = qr.trim().substring(41, qr.length() - 1).trim();
                // The typed quantity is used unless fgen.make_double does not read it as above
                // zero, in which case the label's own quantity is used.
                issqty=rqty;
                if(fgen.make_double(rqty)<=0){
                    issqty=qrqty;
                }
                itemgroup = qricode.trim().substring(0, 2).trim();
                reelacode = "";
                coreelno = "";
                reelbal = "";
                irate = "";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr);
                return;
            }
        }
        // The size and GSM match against the job applies to reels, except for two particular
        // fgen.mcd values and for btnid 300058.
        if(reelvch && !(fgen.mcd.equals("HPPI") || fgen.mcd.equals("SPPI") || fgen.btnid.equals("300058"))) {
            // Reads the reel's item name, size (psize) and GSM. Only the first row returned is
            // compared.
            squery = "select A.ciname as col1,A.icode as col2,b.REELWIN as col3,b.psize as col4,b.gsm as col5 from item A,REELVCH B where TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' and (trim(b.kclreelno)='" + sqlText(qrkclreel) + "' or trim(b.icode)||trim(b.kclreelno)='" + sqlText(qrkclreel) + "') ";
            ArrayList<team> reelrows = wservice_json.getlistdata1(fgen.mcd, "", squery, "");

            // Reads the allowed size range (oprate1) and GSM range (oprate3) as the maximum and
            // minimum over the items in groups 07 to 09 of this job, where the job is approved and
            // not closed, matched by ordno and orddt.
            squery = "select distinct a.vchnum as col1,max(b.oprate1) as col2,max(b.oprate3) as col3,min(b.oprate1) as col4,min(b.oprate3) as col5 from costestimate a,item b where trim(a.col9)=trim(b.icode) and a.branchcd='" + fgen.mbr + "' and upper(trim(a.status))<>'Y' and a.type='30' and nvl(A.app_by,'-')!='-' and substr(a.col9,1,2) in ('07','08','09') and a.vchnum='" + ordno + "' and a.vchdate=to_date('" + orddt + "','dd/mm/yyyy') group by a.vchnum";

            ArrayList<team> jobrows = wservice_json.getlistdata1(fgen.mcd, "", squery, "");

            if ((reelrows.size() > 0) && (jobrows.size() > 0)) {
                team ff = reelrows.get(0);
                team fr = jobrows.get(0);

                // Passes only when both values are inside their ranges, inclusive. For example,
                // size 90 and GSM 120 against size 85 to 95 and GSM 110 to 130 pass, while GSM 140
                // fails.
                if ((fgen.make_double(ff.getcol5()) <= fgen.make_double(fr.getcol3())) && ((fgen.make_double(ff.getcol5()) >= fgen.make_double(fr.getcol5()))) && (fgen.make_double(ff.getcol4()) <= fgen.make_double(fr.getcol2())) && ((fgen.make_double(ff.getcol4()) >= fgen.make_double(fr.getcol4())))) {
                } else {
                    alertbox("Size & GSM Not Matched!!", "Product : " + ff.getcol1() + "<br><br> Reel No : <b>" + qrkclreel + "</b> <br><br>Scanned Product Details<br>    Size : <b>" + ff.getcol4() + "</b> GSM : <b>" + ff.getcol5() + "</b><br>Job Card Requested<br>    Max Size : <b>" + fr.getcol2() + "</b> Max GSM <b>" + fr.getcol3() + "</b><br><br>Min Size : <b>" + fr.getcol4() + "</b> Min GSM <b>" + fr.getcol5() + "</b>");
                    qrarr.remove(qr);
                    return;
                }
            } else {
                alertbox(fgen.mtitle, "This item is not found!!");
                qrarr.remove(qr);
                return;
            }
        }
        // Item groups counted as reel for the one-kind-per-voucher rule.
        ArrayList al = new ArrayList<>();
        al.add("07");
        al.add("08");
        al.add("09");
        al.add("80");
        al.add("81");
        // After New, fgen.reel_012 is empty and either kind is allowed. The first accepted scan
        // sets "1" for reel or "0" for other items, and later scans of the other kind are refused.
        // For example, after an item starting 08, a scan of an item starting 12 is refused.
        if (((fgen.reel_012.trim().equals("1")) && (!al.contains(itemgroup)))) {
            alertbox(fgen.mtitle, "Only Reel Items are Allowed");
            qrarr.remove(qr);
            return;
        }
        if (((fgen.reel_012.trim().equals("0")) && (al.contains(itemgroup)))) {
            alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
            qrarr.remove(qr);
            return;
        }

        // The item group, not the radio button, sets the final reelvch and vty: 31 for reel and 30
        // for other items. These are set even if a later check below rejects this scan.
        if (itemgroup.trim().equals("07") || itemgroup.trim().equals("08") || itemgroup.trim().equals("09") || itemgroup.trim().equals("81") || itemgroup.trim().equals("80")) {
            reelvch = true;
            fgen.reel_012 = "1";
            vty = "31";
        }
        else {
            reelvch = false;
            fgen.reel_012 = "0";
            vty = "30";
        }
        try {
            if (reelvch == true) {
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qr);
                    return;
                }
                // depttype must be the two-character type from the department picker; an empty
                // value is refused.
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr);
                    return;
                }
                // Locks the header fields so that later scans are staged under the same
                // department, job and voucher kind.
                acdept.setEnabled(false);
                acplan.setEnabled(false);
                rdrej.setEnabled(false);
                rdok.setEnabled(false);

                // Caps the issue at the reel balance and lets a negative balance become "0".
                // Double.valueOf throws on non-numeric rqty, which the outer catch shows.
                if (fgen.make_double(reelbal) < Double.valueOf(rqty)) {
                    issqty= String.valueOf(reelbal);
                    if (fgen.make_double(issqty)<0) {
                        issqty="0";
                    }
                    alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+qrkclreel+" is " + reelbal);
                    qrarr.remove(qr);
                } else {
                    issqty = String.valueOf(rqty);
                }
                // A zero or negative quantity is refused; for example, a balance of 0 gives issqty
                // "0" and the alert.
                if (fgen.make_double(issqty) <= 0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + issqty + ")");
                    qrarr.remove(qr);
                    return;
                }
                // Reads "name sep size sep gsm", with missing sizes or GSM turned into '0' by nvl,
                // so the three-part split always has three parts when the item exists.
                String iteminfo = wservice_json.seek_iname(fgen.mcd, "Select iname||'"+ fgen.textseprator+"'||nvl(oprate1,'0')||'"+fgen.textseprator+"'||nvl(oprate3,'0') iname from item where trim(icode)='" + qricode + "'", "iname");
                try{
                    iname = iteminfo.split(fgen.textseprator)[0];
                    rsize =iteminfo.split(fgen.textseprator)[1];
                    rgsm=iteminfo.split(fgen.textseprator)[2];
                }catch (Exception e){
                    alertbox(fgen.mtitle,"Could not get Item name Please try again");
                    qrarr.remove(qr);
                    return;
                }
                // A second repeat check by reel number. It catches the same reel scanned through
                // different texts, such as "R123" and "REEL=R123", which qrarr sees as two
                // different scans.
                if (reelarr.contains(qrkclreel)) {
                    alertbox(fgen.mtitle, "Reel Already Scanned");
                    qrarr.remove(qr);
                    return;
                }
                else {
                    reelarr.add(qrkclreel);
                }
                // Uses the job quantity of the same item for REJ_SDV, or the first job line if the
                // item is not on the job. qtyarr.get needs fill_job to have loaded at least one
                // line; otherwise it throws and the outer catch shows the error.
                int n=icodeArr.indexOf(qricode);
                if(n<0){
                    n=0;
                }
                srno=srno+1;
                // The staged reel row records the issue as REELWOUT, with REELWIN '0', REC_ISS
                // 'C', the job in JOB_NO and JOB_DT, and the device id from fgen.getIMEI() in
                // RINSP_BY.
                mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + coreelno + "','" + qrkclreel + "','0','" + issqty + "','" + irate + "','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + reelacode + "','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" +fgen.getIMEI() + "','0','0')";
                fgen.exc_sqlite(reelissuesize.this, mq);
                // The staged item row puts the issue in IQTYOUT and IQTY_CHL, the department in
                // ACODE, O_DEPTT and T_DEPTT, "size x gsm" in DESC_, the reel party in VCODE and
                // the item name in PURPOSE. SRNO '0' lets save_fun merge reels of the same item.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + depttype + "','" + qricode + "','0','" + issqty + "','" + issqty + "','" + qtyarr.get(n) + "','-','" + rsize + "x" + rgsm + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" + irate + "','0','-','0','"+fgen.getIMEI()+"','0','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+reelacode+"','" + st_type + "','"+iname+"')";
                fgen.exc_sqlite(reelissuesize.this, mq);
                // The distinct subquery collapses the identical item rows of several reels of one
                // item. The join back to reelvchx then gives one list line per reel, with REELWOUT
                // as the quantity and the reel number as col4.
                squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                feedList = fgen.getdata_fromsql(reelissuesize.this, squery);
                CustomAdapter adapter = new CustomAdapter(reelissuesize.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);

            }
            // For the item path, the item must be on the loaded job unless btnid is 300058, which
            // issues against a production entry.
            if (reelvch == false) {

                if(!(fgen.btnid.equals("300058") || icodeArr.contains(qricode)))
                {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qr);
                    return;
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr);
                    return;
                }
                // For one particular fgen.mcd value, the part number (CPARTNO) is stored as the
                // row's name instead of INAME.
                String cparty = fgen.mcd.equals("CHEM") ? "CPARTNO" : "INAME";
                iname = wservice_json.seek_iname(fgen.mcd, "Select "+cparty+" as iname from item where trim(icode)='" + qricode + "'", "iname");

                int n=icodeArr.indexOf(qricode);
                if(n<0){
                    n=0;
                }
                // The job number goes into BTCHNO for 300058 and is left empty otherwise. BTCHNO
                // is what the list shows as col4 for item rows.
                String stage=fgen.btnid.equals("300058")?ordno:"";
                // Records the label's source voucher number, date and type in GENUM, GEDATE and
                // STYLENO, and the job number in INVNO and FREIGHT. The return save looks up
                // earlier issues through those same label columns.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + depttype + "','" + qricode + "','0','" + issqty + "','" + issqty + "','" + qtyarr.get(n) + "','-','" + remarks + "','Issued from Android App','" + qrvchnum + "','" + qrvchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" + irate + "','0','" + ordno + "','080','"+fgen.getIMEI()+"','0','" + qrtype + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + stage + "','"+reelacode+"','" + st_type + "','"+iname+"')";
                fgen.exc_sqlite(reelissuesize.this, mq);

                // Item rows are listed one per staged row, with IQTYOUT as the quantity.
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                feedList = fgen.getdata_fromsql(reelissuesize.this, squery);
                CustomAdapter adapter = new CustomAdapter(reelissuesize.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);


            }
            // Hides the keyboard after a typed entry so that the refreshed list is visible.
            View view1 = getCurrentFocus();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
        }catch (Exception e)
        {
            alertbox(fgen.mtitle,e.toString());
        }
    }

    private void Return_Material_req(String qr)
    {
        // Validates one return scan and stages it, in the same pattern as Issue_Material_req but
        // with the quantity as a receipt (REELWIN or IQTYIN, REC_ISS 'D'). It is reached only from
        // the quantity dialog when btnid is 300022.
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        if(manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(qr) + "'";
            qr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        // Unlike the issue handler, the repeat check on the raw text applies to both paths here.
        if (qrarr.contains(qr)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        else {
            qrarr.add(qr);
        }
        // party code, reel balance, weight qty, core reel no and return qty of the scanned entry
        String reelacode, reelbal, iqtywt, coreelno, retqty;
        if (reelvch == true) {
            if (qr.trim().contains("=")) {
                qrkclreel = qr.trim().split("=")[1];
            } else {
                qrkclreel = qr.trim();
            }
            // The third field is total REELWOUT minus (total REELWIN minus total REELWOUT), that
            // is, twice the issued amount minus the received amount. For example, 500 in and 400
            // out gives 800 minus 500, which is 300.
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
            try {
                qricode = mq0.split(fgen.textseprator)[3];
                reelacode = mq0.split(fgen.textseprator)[0].trim();
                coreelno = mq0.split(fgen.textseprator)[1].trim();
                reelbal = mq0.split(fgen.textseprator)[2].trim();
                qricode.trim().substring(0, 2).trim();
                iqtywt = "";
                retqty = "";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr);
                return;
            }
        }
        else   {
            // The item path cuts the label at the same fixed positions as Issue_Material_req and
            // starts from the typed quantity.
            String itemgroup;
            try {
                qrbranch = qr.trim().substring(0, 2).trim();
                qrtype = qr.trim().substring(2, 4).trim();
                qrvchnum = qr.trim().substring(4, 10).trim();
                qrvchdate = qr.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qr.trim().substring(18, 26).trim();
                qrqty = qr.trim().substring(41, qr.length() - 1).trim();
                retqty=rqty;
                itemgroup = qricode.trim().substring(0, 2).trim();
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr);
                return;
            }
            // For one particular fgen.mcd value, the return is capped at the label quantity. For
            // example, a label quantity of 10 with 12 typed gives retqty "10" and an alert, and
            // staging continues.
            if ((fgen.mcd.equals("PRIN"))) {
                if (fgen.make_double(qrqty) < Double.valueOf(rqty)) {
                    retqty= String.valueOf(qrqty);
                    if (fgen.make_double(retqty)<0) {
                        retqty="0";
                    }
                    alertbox(fgen.mtitle, "Max. allowed Against this Batch is " + retqty);
                } else {
                    retqty = String.valueOf(rqty);
                }
            }
            // The same size and GSM range check as the issue handler, except for btnid 300058. It
            // uses qrkclreel, the field last set by a reel scan.
            if (!(fgen.btnid.equals("300058"))) {


                squery = "select A.ciname as col1,A.icode as col2,b.REELWIN as col3,b.psize as col4,b.gsm as col5 from item A,REELVCH B where TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' and trim(b.kclreelno)='" + sqlText(qrkclreel) + "' ";
                ArrayList<team> reelrows = wservice_json.getlistdata1(fgen.mcd, "", squery, "");

                squery = "select distinct a.vchnum as col1,max(b.oprate1) as col2,max(b.oprate3) as col3,min(b.oprate1) as col4,min(b.oprate3) as col5 from costestimate a,item b where trim(a.col9)=trim(b.icode) and a.branchcd='" + fgen.mbr + "' and upper(trim(a.status))<>'Y' and a.type='30' and nvl(A.app_by,'-')!='-' and substr(a.col9,1,2) in ('07','08','09') and a.vchnum='" + ordno + "' and a.vchdate=to_date('" + orddt + "','dd/mm/yyyy') group by a.vchnum";

                ArrayList<team> jobrows = wservice_json.getlistdata1(fgen.mcd, "", squery, "");

                if ((reelrows.size() > 0) && (jobrows.size() > 0)) {
                    team ff = reelrows.get(0);
                    team fr = jobrows.get(0);

                    if ((fgen.make_double(ff.getcol5()) <= fgen.make_double(fr.getcol3())) && ((fgen.make_double(ff.getcol5()) >= fgen.make_double(fr.getcol5()))) && (fgen.make_double(ff.getcol4()) <= fgen.make_double(fr.getcol2())) && ((fgen.make_double(ff.getcol4()) >= fgen.make_double(fr.getcol4())))) {
                    } else {
                        alertbox("Size & GSM Not Matched!!", "Product : " + ff.getcol1() + "<br><br> Reel No : <b>" + qrkclreel + "</b> <br><br>Scanned Product Details<br>    Size : <b>" + ff.getcol4() + "</b> GSM : <b>" + ff.getcol5() + "</b><br>Job Card Requested<br>    Max Size : <b>" + fr.getcol2() + "</b> Max GSM <b>" + fr.getcol3() + "</b><br><br>Min Size : <b>" + fr.getcol4() + "</b> Min GSM <b>" + fr.getcol5() + "</b>");
                        qrarr.remove(qr);
                        return;
                    }
                } else {
                    alertbox(fgen.mtitle, "This item is not found!!");
                    qrarr.remove(qr);
                    return;
                }
            }

            // The kind-mixing check here lists only groups 07 to 09, while the classification
            // below also treats 80 and 81 as reel.
            ArrayList al = new ArrayList<>();
            al.add("07");
            al.add("08");
            al.add("09");
            if (((fgen.reel_012.trim().equals("1")) && (!al.contains(itemgroup)))) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(qr);
                return;
            }
            if (((fgen.reel_012.trim().equals("0")) && (al.contains(itemgroup)))) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(qr);
                return;
            }

            // Sets reelvch and fgen.reel_012 from the item group. vty is left as chosen at New or
            // by the radio buttons.
            if ((itemgroup.trim().equals("07") || itemgroup.trim().equals("08") || itemgroup.trim().equals("09") || itemgroup.trim().equals("81") || itemgroup.trim().equals("80"))) {
                reelvch = true;
                fgen.reel_012 = "1";
            }
            else {
                reelvch = false;
                fgen.reel_012 = "0";
            }
            // Item returns carry IQTY_WT "0" and no reel party, core or balance.
            iqtywt = "0";
            reelacode = "";
            coreelno = "";
            reelbal = "";
        }
        try {
            if (reelvch == true) {
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qr);
                    return;
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr);
                    return;
                }
                acdept.setEnabled(false);
                acplan.setEnabled(false);
                rdrej.setEnabled(false);
                rdok.setEnabled(false);

                // Caps the return at the value computed from the reel lookup, with a negative
                // value made "0". Empty text typed in the dialog makes Double.valueOf throw, and
                // the outer catch shows the error.
                if (fgen.make_double(reelbal) < Double.valueOf(rqty)) {
                    String balqty = String.valueOf(reelbal);
                    retqty = fgen.make_double(balqty) < 0 ? "0" : balqty;
                    alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+qrkclreel+" is " + reelbal);
                } else {
                    retqty = String.valueOf(rqty);
                }
                if (fgen.make_double(retqty) <= 0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + retqty + ")");
                    qrarr.remove(qr);
                    return;
                }
                String iteminfo = wservice_json.seek_iname(fgen.mcd, "Select iname||'"+fgen.textseprator+"'||nvl(oprate1,'0')||'"+fgen.textseprator+"'||nvl(oprate3,'0') as  iname from item where trim(icode)='" + qricode + "'", "iname");
                try{
                    iname = iteminfo.split(fgen.textseprator)[0];
                    rsize =iteminfo.split(fgen.textseprator)[1];
                    rgsm=iteminfo.split(fgen.textseprator)[2];
                }catch (Exception e){
                    alertbox(fgen.mtitle,"Could not get Item name Please try again");
                    qrarr.remove(qr);
                    return;
                }
                // Same repeat check by reel number as in the issue path.
                if (reelarr.contains(qrkclreel)) {
                    alertbox(fgen.mtitle, "Reel Already Scanned");
                    qrarr.remove(qr);
                    return;
                } else {
                    reelarr.add(qrkclreel);
                }
                int n=icodeArr.indexOf(qricode);
                if(n<0){
                    n=0;
                }
                // The staged return reel row records the quantity as REELWIN with REELWOUT '0' and
                // REC_ISS 'D'. SRNO is written at its current value without being increased.
                mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + coreelno + "','" + qrkclreel + "','" + retqty + "','0','','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + reelacode + "','A','D','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                fgen.exc_sqlite(reelissuesize.this, mq);
                // The staged item row records the return in IQTYIN and IQTY_CHL, with IQTYOUT '0'.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + depttype + "','" + qricode + "','" + retqty + "','0','" + retqty + "','" + qtyarr.get(n) + "','-','" + rsize + "x" + rgsm + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','','0','-','0','"+fgen.getIMEI()+"','" + iqtywt + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+reelacode+"','" + st_type + "','"+iname+"')";
                fgen.exc_sqlite(reelissuesize.this, mq);
                // The list shows one line per staged reel, with REELWIN as the quantity.
                squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                feedList = fgen.getdata_fromsql(reelissuesize.this, squery);
                CustomAdapter adapter = new CustomAdapter(reelissuesize.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }
            // Item returns must be on the loaded job unless btnid is 300058, and a valid
            // department is required, as in the issue path.
            if (reelvch == false) {

                if(!(fgen.btnid.equals("300058") || icodeArr.contains(qricode)))
                {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qr);
                    return;
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr);
                    return;
                }
                // PURPOSE always takes INAME here; there is no part-number switch.
                iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + qricode + "'", "iname");

                int n=icodeArr.indexOf(qricode);
                if(n<0){
                    n=0;
                }
                // Same columns as the item issue row. The return quantity goes in IQTYIN and
                // IQTY_CHL, and the label's voucher number, date and type go in GENUM, GEDATE and
                // STYLENO.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)" +
                        " VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + depttype + "','" + qricode + "','" + retqty + "','0','" + retqty + "','" + qtyarr.get(n) + "','-','" + remarks + "','Issued from Android App','" + qrvchnum + "','" + qrvchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','','0','-','0','"+fgen.getIMEI()+"','" + iqtywt + "','" + qrtype + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+reelacode+"','" + st_type + "','"+iname+"')";
                fgen.exc_sqlite(reelissuesize.this, mq);

                // The list shows item returns with IQTYIN as the quantity.
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                feedList = fgen.getdata_fromsql(reelissuesize.this, squery);
                CustomAdapter adapter = new CustomAdapter(reelissuesize.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);


            }
            View view1 = getCurrentFocus();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
        }catch (Exception e)
        {
            alertbox(fgen.mtitle,e.toString());
        }
    }
    /**
     * Doubles each single quote so that a value can sit inside a quoted SQL literal; for example,
     * a'b becomes a''b.
     */
    private static String sqlText(String value) {
        // null is returned unchanged, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads the job card's item lines into icodeArr and qtyarr, sets ordno and orddt from the
     * first line, and switches scanning from job card to reel or material. On failure the screen
     * stays in job-card mode.
     */
    private void fill_job(String jobno){
        try {
            // A "key=value" scan keeps the part after the first "=" as the job key.
            if (jobno.trim().contains("=")) {
                jobno = jobno.split("=")[1];
            }
            // New lists replace the old ones, so items from a previously loaded job never remain.
            icodeArr = new ArrayList<String>();
            qtyarr = new ArrayList<String>();
            // The job key is the voucher number followed by the date as dd/mm/yyyy. Lines come
            // from the job's own COSTESTIMATE rows plus the items linked in multivch; COL7 is
            // summed per item and only positive totals are kept. Each line comes back as
            // "vchnum~date~item~qty".
            mq =  "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+sqlText(jobno)+"' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='"+sqlText(jobno)+"' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            if(fgen.btnid.equals("300058")){
                // For 300058 the job is a PROD entry of type 10 keyed by number, date and item
                // code, and its IQTY is the line quantity.
                mq = "SELECT VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||TRIM(ICODE)||'~'||IQTY AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM PROD WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='"+sqlText(jobno)+"'";

            }

            // Index i of icodeArr and index i of qtyarr always describe the same line, because
            // both are filled from the same row.
            ArrayList<team> joblist = wservice_json.getlistdata1(fgen.mcd, "-", mq,"");
            for(int i=0; i<joblist.size();i++) {
                team fill = joblist.get(i);
                icodeArr.add(fill.getcol1().trim().split("~")[2].trim());
                qtyarr.add(fill.getcol1().trim().split("~")[3].trim());
            }
            // An empty result makes get(0) throw, which lands in the "Job Card Not Found" alert
            // with scanjobcard still true.
            team fill = joblist.get(0);
            ordno = fill.getcol1().trim().split("~")[0].trim();
            orddt = fill.getcol1().trim().split("~")[1].trim();
            // From here on, a camera result is read as a reel or material label instead of a job
            // card.
            scanjobcard=false;
            btnscan.setText("Reel");
            if(fgen.btnid.equals("300058")){
                btnscan.setText("Material");
            }
            acplan.setText(ordno+" "+orddt);
            acreel.requestFocus();
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again "+jobno+e.getMessage());
        }
        View view1 = getCurrentFocus();
        if(view1 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }
    /**
     * Asks for a quantity before staging a scan. Save stores the trimmed text in rqty and passes
     * the scan on according to btnid. For any btnid other than 300022 and 300058, Save only sets
     * rqty.
     */
    protected void showInput_IssQty(final String qr) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_dialog_job_no, null);
        // The dialog is built with setCancelable(false), so the only ways out are Save or Cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptView);
        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        final TextView title = (TextView) promptView.findViewById(R.id.textView);
        title.setText("Enter Qty");
        // setup a dialog window
        builder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The typed text is stored without being checked. The issue path can fall back to
                // the label quantity, but the reel return path fails on empty text.
                rqty = editip.getText().toString().trim();
                if (fgen.btnid.equals("300022")) {
                    Return_Material_req(qr);
                }
                else if (fgen.btnid.equals("300058")) {
                    Issue_Material_req(qr);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
        });

        // create an alert dialog
        AlertDialog alertD = builder.create();
        alertD.show();
    }

}
