/*
 * Runs an Android screen that stages material issues against a job card, or returns when
 * fgen.btnid is "300022", from scanned or typed codes, then saves them as one batch. New deletes
 * this branch's rows from the staging tables ivoucherx and reelvchx and reserves a voucher number.
 * The first scan goes to fill_job, which loads the job card's item codes and required quantities;
 * later scans go to Issue_Material_req or Return_Material_req, which check each code, stage rows
 * and refresh the list. save_fun rereads the staged rows, checks them and sends every insert in
 * one execute_transaction call.
 */
package com.example.finsys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * All working state lives in instance fields shared by the handlers below, so the order of use
 * matters: New sets vchnum, vchdate, vty and reelvch, fill_job sets icodeArr, qtyarr, ordno and
 * orddt, and every scan handler reads all of them.
 */
public class frm_issue_paint extends AppCompatActivity {
    /**
     * feedList is overwritten by almost every query in this class; each CustomAdapter copies the
     * list it is given, so the ListView only changes when a new adapter is bound.
     */
    ArrayList<team> feedList, feedlistsave, feemod;
    CustomAdapter adapter;
    ArrayAdapter<String> adapter2, adaptertype;
    ArrayAdapter<String> adapterplan,adapterdeptt;
    AutoCompleteTextView txtbarcoderead,acdept,acplan;
    /**
     * icodeArr and qtyarr are parallel lists filled together by fill_job: the required quantity
     * for the item at icodeArr index i is qtyarr index i, and scans look an item up with indexOf
     * to read its requirement.
     */
    ArrayList<String> icodeArr,bbarr;
    /**
     * qrarr holds scanned texts already accepted, for the "Repeated QR" check, and reelarr holds
     * reel numbers already staged, for the "Reel Already Scanned" check; every refusal path
     * removes the text from qrarr again so it can be rescanned.
     */
    ArrayList<String> qtyarr,srnoarr,ratearr,cpartnoarr,inamearr,qtytotarr,qrarr,reelarr;
    double grosstot, surtot;
    Button btnsrch,btnnew,btnscan,btnsave,btnexit,btnprint;
    RadioButton rdok,rdrej;
    private static final String TAG = "login";
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    /**
     * onActivityResult handles a scan result only when its request code equals
     * ZBAR_SCANNER_REQUEST, ZBAR_QR_SCANNER_REQUEST or ZXINGVANDANA; other request codes are
     * passed to the superclass only.
     */
    private static final int ZXINGVANDANA = 49374;
    RadioGroup rdgrpstore;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * reelvch chooses between reel handling (a REELVCHX row per scan, reel balance limits, reel
     * duplicate checks at save) and batch or sheet handling (fixed-position QR parsing, ivoucherx
     * row only); the radio group and New set it, and each issue or return scan resets it from the
     * item group.
     */
    private boolean reelvch;
    String table_name;
    IntentIntegrator integrator;
    String address = null,squery,msgprint,jumbocode,tmbr,deptname,depttype,planno,mobileno,iname,iamount,bbqty,xprdrange,xprdrange1,batchno;
    /**
     * rqty is the quantity typed in the quantity dialog, kept as text; btnscan resets it to "0",
     * which the issue code treats as no quantity given. vty is the voucher type written into every
     * staged row and used in every lookup of this voucher.
     */
    String rollname = "",vty; String mq="", mq0="",mq1="",mq2="",mq3="",mq4="",typename,rqty = "0",event = "",qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="",qrqty="",vchdate,vchnum;
    String acode = "",aname="",icode="",tvchnum,tlist,rsize="",taxrate="",rate="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="";
    int srno = 0;
    LinearLayout lldept,llplan,llstore;
    ListView lv;
    Context localcontext;
    View mview = null;
    boolean manual;
    double qtytot = 0,amttot=0,taxtot=0;
    TextView txtvchnumdt;
    boolean exit = false;
    String store = "Y";
    /**
     * ordno and orddt come from the first row fill_job reads and are written into INVNO, INVDATE,
     * JOB_NO and JOB_DT of every staged row; st_type, remarks and stage are fixed at "-" in this
     * class.
     */
    private String ordno="",orddt="",qrkclreel="",st_type="-",ent_date="-",remarks="-",stage="-";
    /**
     * While scanjobcard is true the next scan or typed code is read as a job card by fill_job;
     * fill_job sets it false on success and New sets it true again.
     */
    private boolean scanjobcard=true;

    /**
     * Binds the views, fixes portrait orientation, starts in the idle state from disable_ctrl,
     * sets the title from fgen.btnid, and prepares the lists and date ranges before attaching
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_issue_paint );
        ActionBar abar = getSupportActionBar();
        abar.setTitle("Issue Entry");
        // localcontext is the application context, which onActivityResult checks before handling a
        // scan result.
        localcontext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fgen.currentview = this.getWindow().getDecorView().findViewById(android.R.id.content);
        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);
        btnsrch = (Button) findViewById(R.id.btnsrch);
        acdept = (AutoCompleteTextView) findViewById(R.id.acdept);
        acplan = (AutoCompleteTextView) findViewById(R.id.acplan);
        txtbarcoderead = (AutoCompleteTextView) findViewById(R.id.barcoderead);
        llplan = (LinearLayout) findViewById(R.id.llplan);
        lldept = (LinearLayout) findViewById(R.id.lldept);
        llstore = (LinearLayout) findViewById(R.id.llstore);
        rdok = (RadioButton) findViewById(R.id.rdok);
        rdrej = (RadioButton) findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // disable_ctrl leaves only New, Print and Exit usable, so nothing can be scanned or saved
        // until New has reserved a voucher number.
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);

        // ent_dt is read once here, so every row staged while this screen lives carries the same
        // ENT_DT and EDT_DT, even across several vouchers.
        ent_dt = wservice_json.Ent_date();
        // Only these fgen.btnid values get a specific title; any other value keeps "Issue Entry",
        // and the New handler returns early for it.
        if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {
            abar.setTitle("Issue Entry");
        }
        if (fgen.btnid.equals("300022")) {
            abar.setTitle("Return Entry");
        }
        store = "Y";
        icodeArr = new ArrayList<>();
        qtyarr = new ArrayList<>();
        srnoarr = new ArrayList<>();
        ratearr = new ArrayList<>();
        cpartnoarr = new ArrayList<>();
        inamearr = new ArrayList<>();
        qtytotarr = new ArrayList<>();
        qrarr = new ArrayList<>();
        reelarr = new ArrayList<>();
        // Both strings are date predicates written in Oracle to_date syntax and appended after
        // "vchdate" in the closing stock query in save_fun; xprdrange1 runs from fgen.cdt1 to the
        // day before it, xprdrange from fgen.cdt1 to fgen.cdt2.
        xprdrange1 = "between to_Date('"+ fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+ fgen.cdt1 +"','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('"+ fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+ fgen.cdt2 +"','dd/mm/yyyy')";
        clear_grid();
        // Listeners are attached last because their handlers use the buttons, fields and lists
        // created above.
        button_clicks();
    }

    /**
     * Resets the list by binding a fresh adapter over what getlistdata1 returns for an empty
     * query; save_fun calls it after a successful save.
     */
    private void clear_grid() {
        squery = "select 'alex' as col1,'morgan' as col2,'lee' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'morgan' as col2,'lee' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'morgan' as col2,'lee' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");

        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Puts the screen into the idle state: Save, Scan, both pickers and both radio buttons off,
     * New on, and the exit button labelled "Exit", which its handler reads to decide what happens
     * on close.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        acdept.setEnabled(false);
        acplan.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");

        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }
    /**
     * Puts the screen into the entry state; the label "Cancel" makes the exit handler set
     * fgen.senderpage so the screen reopens fresh when it closes.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        acdept.setEnabled(true);
        acplan.setEnabled(true);
        btnexit.setText("Cancel");
        rdok.setEnabled(true);
        rdrej.setEnabled(true);
    }
    /**
     * Wires every control; the handlers share the instance fields, so each depends on New and
     * fill_job having run first.
     */
    private void button_clicks() {
        // The choice is made by the checked button's position in the group, not by its id, so
        // reordering the buttons in the layout swaps their meaning: position 0 means reel mode
        // with vty "31" ("11" for returns), position 1 sheet mode with vty "30" ("12" for
        // returns).
        rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radiobutton = rdgrpstore.findViewById(checkedId);
                int index = rdgrpstore.indexOfChild(radiobutton);
                switch (index) {
                    case 0: // first button
                        store = "Y";
                        vty="31";
                        if (fgen.btnid.trim().equals("300022"))
                        {
                            vty="11";
                        }
                        reelvch=true;
                        Toast.makeText(getApplicationContext(), "Reel Type Paper Selected", 500).show();
                        break;
                    case 1: // second button
                        store = "Y";
                        vty="30";
                        if (fgen.btnid.trim().equals("300022"))
                        {
                            vty="12";
                        }
                        reelvch=false;
                        Toast.makeText(getApplicationContext(), "Sheet Type Paper Selected", 500).show();

                        break;
                }
            }
        });
        // Opening the dropdown on every touch lets the user pick without typing; returning false
        // leaves the touch to the field's normal handling, so it still gains focus.
        acdept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                acdept.showDropDown();
                return false;
            }
        });
        acplan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                acplan.showDropDown();
                return false;
            }
        });
        // Department entries are built by filldept as "name _ type", so splitting on "_" and
        // trimming gives both parts, for example "STORES _ 61" gives deptname "STORES" and
        // depttype "61"; an entry without "_" throws on index 1 and shows the alert. Scans later
        // refuse a depttype that is not exactly two characters.
        acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String s=  adapterdeptt.getItem(position).toString().trim();
                    deptname =  adapterdeptt.getItem(position).toString().trim().split("_")[0].toString().trim();
                    depttype=  adapterdeptt.getItem(position).toString().trim().split("_")[1].toString().trim();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper store");
                }
            }
        });
        // A blank selection is stored as "-" in planno.
        acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String s=  adapterplan.getItem(position).toString().trim();
                    planno =  adapterplan.getItem(position).toString().trim();
                    if(planno.equals("")) planno="-";
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper Plan");
                }
            }
        });

        // Starts the ZXing scanner through IntentIntegrator; the result comes back in
        // onActivityResult. manual false means the scanned text is used as it is, and rqty "0"
        // means no quantity was typed, so a reel issued straight from a scan takes its whole
        // balance.
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview = v;
                manual = false;
                rqty = "0";
                integrator = new IntentIntegrator(frm_issue_paint.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_fun();
            }
        });

        // "Cancel" sets fgen.senderpage to this screen's own class name, so onDestroy starts a new
        // copy of this screen with empty state; "Exit" leaves senderpage as it is, so onDestroy
        // opens the screen it names, or "Rptlist" when it is empty.
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnexit.getText().toString().trim().equals("Cancel"))
                {
                    fgen.senderpage = "frm_issue_paint";
                    finish();
                }
                else
                {
                    finish(); //on exit
                }

            }
        });

        // Acts only on Enter, DPAD up or DPAD left and only when more than two trimmed characters
        // are present; onKey is called for both key down and key up, and since the field is
        // cleared after the first handling, the matching key up finds it empty and is ignored.
        txtbarcoderead.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) || txtbarcoderead.getText().toString().trim().length() <= 2) {
                    return false;
                }
                // The same text goes to fill_job until a job card has loaded, then to the quantity
                // dialog, which sends it on to the issue or return handler.
                if(scanjobcard) {
                    fill_job(txtbarcoderead.getText().toString().trim());
                }
                else
                {
                    showInput_IssQty(txtbarcoderead.getText().toString().trim());

                }

                txtbarcoderead.setText("");
                return true;
            }
        });
        // Search does what Enter does in the barcode field, for codes typed by hand, and also
        // requires more than two characters.
        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtbarcoderead.getText().toString().trim().length()>2) {
                    if(scanjobcard) {
                        fill_job(txtbarcoderead.getText().toString().trim());
                    }
                    else
                    {
                        showInput_IssQty(txtbarcoderead.getText().toString().trim());

                    }
                    txtbarcoderead.setText("");
                }
            }
        });

        // Starts a voucher: chooses the type from the radio buttons, deletes this branch's staged
        // rows, reserves the next number, then enables entry and loads the department list.
        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amttot=0; qtytot=0;
                // Both issue button ids share one branch; vty "31" or "30" follows the checked
                // radio button, and if neither is checked vty and reelvch keep their earlier
                // values.
                if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {
                    depttype = "";
                    // vchdate is kept as text from the server and stored as it is in the staging
                    // rows; a value longer than ten characters is treated as an error reply below.
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();
                    btnscan.setText("Scan Job");
                    scanjobcard=true;
                    acdept.setEnabled(true);
                    acplan.setEnabled(true);
                    rdrej.setEnabled(true);
                    rdok.setEnabled(true);

                    // An empty fgen.reel_012 lets the first material scan decide whether this
                    // voucher takes reel items or other items; the scan handlers then set it to
                    // "1" or "0".
                    fgen.reel_012 = "";
                    if (rdok.isChecked()) {
                        store = "Y";
                        vty="31";
                        reelvch=true;
                    }
                    else if (rdrej.isChecked())
                    {
                        store = "Y";
                        vty="30";
                        reelvch=false;
                    }
                }
                else if (fgen.btnid.equals("300022")) {
                    depttype = "";
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();
                    btnscan.setText("Scan Job");
                    scanjobcard=true;
                    acdept.setEnabled(true);
                    acplan.setEnabled(true);
                    rdrej.setEnabled(true);
                    rdok.setEnabled(true);

                    fgen.reel_012 = "";
                    if (rdok.isChecked()) {
                        store = "Y";
                        vty="11";
                        reelvch=true;
                    }
                    else if (rdrej.isChecked())
                    {
                        store = "Y";
                        vty="12";
                        reelvch=false;
                    }
                }
                else {
                    // Any other fgen.btnid does nothing on New, so that screen never leaves the
                    // idle state.
                    return;
                }
                try {
                    // Deletes every staged row of this branch, whatever voucher or device it was
                    // staged for, so unsaved rows from earlier sessions are dropped before a new
                    // voucher starts.
                    mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
                    fgen.exc_sqlite(frm_issue_paint.this, mq);

                    mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
                    fgen.exc_sqlite(frm_issue_paint.this, mq);
                    // The highest voucher number of this type in the fgen.cdt1 to fgen.cdt2 period
                    // is passed to next_no, asked for six characters.
                    mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                    vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                }
                catch (Exception e)
                {
                    // Any failure here stops before the entry controls are enabled, so New can
                    // simply be pressed again.
                    alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                    return;
                }
                // A reply longer than six characters is taken as an error text, not a number.
                if(vchnum.length()>6) {
                    alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                    return;
                }
                // Keeps characters two to five of the number and puts the first two characters of
                // fgen.gettodaydate() in front: with a prefix "xy" and a next number "000123" the
                // voucher becomes "xy0123". A reply shorter than six characters would throw here.
                vchnum = fgen.gettodaydate().substring(0,2) + vchnum.substring(2,6);

                if(vchdate.length()>10) {
                    alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                    return;
                }
                btnnew.setEnabled(false);
                // Shows "vchnum : vchdate"; these two values key every staged row and every list
                // and save query of the voucher.
                txtvchnumdt.setText( vchnum + " : " + vchdate);
                enable_ctrl();
                // page_Load fills the department list after a short delay behind a progress
                // dialog.
                page_Load();
            }
        });
    }

    /**
     * Closing this screen always starts another activity: the class named by fgen.senderpage
     * inside this package, or Rptlist when none is set; senderpage is then cleared so the next
     * screen starts with it empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fgen.senderpage.equals("")) fgen.senderpage = "Rptlist";
        // The target is built as package name + "." + senderpage, so senderpage must hold a simple
        // class name from the package root, such as "frm_issue_paint".
        String temp = getPackageName().toString().trim() + "." + fgen.senderpage;
        Intent mIntent = new Intent();
        mIntent.setComponent(new ComponentName(getPackageName().toString().trim(), temp));
        startActivity(mIntent);
        fgen.senderpage = "";
        frm_issue_paint.this.finish();// to move on previous page
    }

    /**
     * The first Back press only shows a toast and arms exit; a second press within three seconds
     * finishes the activity, after which the delayed task disarms it.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }

    }
    /**
     * Routes a finished scan: to fill_job while no job card is loaded, otherwise by fgen.btnid to
     * the issue handler, straight or through the quantity dialog, or to the quantity dialog for
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == ZBAR_SCANNER_REQUEST|| requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA){
            try {
                if(localcontext.equals(null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                }
                // Cancelled or failed scans are ignored, so nothing changes and the user can scan
                // again.
                if (resultCode == Activity.RESULT_OK) {
                    // ZXing puts the decoded text in the "SCAN_RESULT" extra.
                    String qrText = intent.getStringExtra("SCAN_RESULT");

                    if(scanjobcard)
                    {
                        fill_job(qrText);
                    }
                    else if(fgen.btnid.equals("300021"))
                    {
                        Issue_Material_req(qrText);
                    }
                    else if(fgen.btnid.equals("300058"))
                    {
                        // For MINV, texts longer than 16 characters go through the quantity
                        // dialog; shorter ones are taken as reel numbers and issued at once in
                        // reel mode, and since rqty is "0" from btnscan the whole reel balance is
                        // issued.
                        if(fgen.mcd.equals("MINV")) {
                            if (qrText.length() > 16) {
                                showInput_IssQty(qrText);
                            } else {
                                reelvch=true;
                                Issue_Material_req(qrText);
                            }
                        }
                        else
                        {
                            showInput_IssQty(qrText);
                        }
                    }
                    else if(fgen.btnid.equals("300022"))
                    {
                        showInput_IssQty(qrText);
                    }
                }
            }
            catch(Exception e){
                // When a window cannot be added a dialog would fail as well, so a toast is shown
                // instead of alertbox.
                if(e.toString().trim().contains("Unable to add window"))
                {
                    Toast.makeText(frm_issue_paint.this, e.toString(), Toast.LENGTH_LONG).show();
                }
                else
                {
                    alertbox(fgen.mtitle,e.toString());
                }
            }
        }
    }


    /**
     * Shows one staged row per list entry with a remove button; it copies the list it is given at
     * construction, so a changed staging table is shown by binding a new adapter.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        ViewHolder viewHolder;
        private ArrayList<team> feedList;
        int resid;
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedList1) {
            super(context, textViewResourceId, feedList1);
            this.context = context;
            feedList = new ArrayList<team>();
            feedList.addAll(feedList1);
            resid=textViewResourceId;
        }
        RoundImage roundimage;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and their views cached in a ViewHolder stored as the row's
            // tag, so recycled rows skip the findViewById calls.
            if(convertView == null){
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView)convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView)convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView)convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView)convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView)convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton)convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = (team)feedList.get(position);
            // col2 is built as srno, icode and purpose joined by fgen.textseprator, so index 0
            // shows the row number and index 2 the PURPOSE text, which the scan handlers fill with
            // the item name; fewer than three parts would throw here.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText("");

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the name, the quantity, the row key from col1 and col4, which holds
                    // the reel number for reel rows and BTCHNO for other rows, to the removal
                    // dialog.
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1(),teamobj.getcol4());
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            TextView col6;
            ImageView img1;
            ImageButton btnok;
            CheckBox checkBox;
        }
    }

    /**
     * Asks before removing one staged row; on Yes it deletes the ivoucherx row whose concatenated
     * key equals fstr, which is the col1 value built by the list queries, then rebuilds the list.
     */
    public void alertbox_1(String item,String qty,final String fstr,final String reel)
    {
        new AlertDialog.Builder(this)
                .setMessage("Want to Remove ("+ item +" ,Qty:" + qty  +")")
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        // The key concatenates branchcd, type, vchnum, vchdate, tc_no, srno and
                        // icode in the same order as the col1 expression of the list queries, so a
                        // row only matches when all seven parts are equal.
                        mq="delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='" + fstr + "'";
                        fgen.exc_sqlite(frm_issue_paint.this, mq);
                        // the removed reel's own row and its repeat check go too, so it is neither saved nor refused when scanned again
                        fgen.exc_sqlite(frm_issue_paint.this, "delete from reelvchx where trim(kclreelno)='" + sqlText(reel) + "'");
                        // Removing the number from reelarr lets the same reel pass the "Reel
                        // Already Scanned" check when scanned again.
                        reelarr.remove(reel);

                        // A new list query is only built for the "300011" and "300012" button ids;
                        // for any other id squery still holds the list query of the last scan,
                        // which is run again here, so the list still reflects the deletion.
                        if(fgen.btnid.equals("300011")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'"+ fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        }
                        else if(fgen.btnid.equals("300012")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'"+ fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        }
                        feedList = fgen.getdata_fromsql(frm_issue_paint.this, squery);

                        CustomAdapter adapter = new CustomAdapter(frm_issue_paint.this, R.layout.list_item_mpi_inv, feedList);
                        lv.setAdapter(adapter);
                        return;
                    }})
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return ;
                    }})
                .show();
    }

    /**
     * Shows a message whose OK button puts the screen back into the idle state through
     * disable_ctrl.
     */
    public void alertbox_save(String title ,String message)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        disable_ctrl();
                        return;
                    }
                })
                .show();
    }
    /**
     * General message box; it is only shown while the activity is not finishing, because a dialog
     * cannot be attached to a closing activity.
     */
    public void alertbox(String title ,String message)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        if (!(this).isFinishing())
        {
            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mpi_inv, menu);
        return true;
    }

    /**
     * Both menu items are consumed without doing anything; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.btclean) {

            return true;
        }
        else if (id == R.id.btaddr) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog and runs the work on the main thread after fgen.loadms milliseconds:
     * with event empty it loads the department list and enables entry, with event "save" it runs
     * save_fun and clears event; the dialog is dismissed afterwards in both cases.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog pd = new MyProgressdialog(frm_issue_paint.this);
        pd.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.equals("")) {
                    if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {
                        // Both button id groups load the same list; setThreshold(1) makes
                        // suggestions appear after one typed character.
                        acdept.setAdapter(filldept());
                        acdept.setThreshold(1);
                        enable_ctrl();
                    } else if (fgen.btnid.equals("300022")) {
                        acdept.setAdapter(filldept());
                        acdept.setThreshold(1);
                        enable_ctrl();
                    }
                } else if (event.trim().equals("save")) {
                    save_fun();
                    event = "";
                }
                pd.dismiss();
            }
        }, fgen.loadms);
    }

    /**
     * Builds the department picker from TYPE rows with ID 'M' and TYPE1 starting with "6": each
     * row becomes "name _ type" followed by "<#>", the joined text goes through fgen.deDup, and
     * splitting on "<#>" gives the entries. The acdept click handler relies on the " _ " separator
     * to split name and type again.
     */
    public ArrayAdapter<String> filldept() {
        String arrList = "";
        String[] arr;
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team coueobj = (team) feedList.get(i);
            arrList += coueobj.getcol1() + " _ " + coueobj.getcol2() + "<#>";
        }
        String q = fgen.deDup(arrList);
        arr = q.split("<#>");
        adapterdeptt=null;
        adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, arr);
        return adapterdeptt;
    }

    /**
     * Saves the staged voucher: checks reel rows for duplicates, reserves a fresh number, builds
     * REELVCH and ivoucher inserts from the staged rows (issues also check requirement and closing
     * stock), and sends all statements together; on success it resets the entry lists and the
     * grid.
     */
    private void save_fun() {
        if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {
            if(reelvch)
            {
                //checking duplicate reels and validation
                ArrayList<String> queryflds = null;
                queryflds = new ArrayList<>();
                // Only reel rows of this voucher that were staged with RINSP_BY equal to
                // fgen.getIMEI() are read, the same value the scan handlers write there.
                ArrayList<team> reellist = fgen.getdata_fromsql(frm_issue_paint.this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from reelvchx where  branchcd='" + fgen.mbr + "' and type='"+ vty +"' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(rinsp_by)='" + fgen.getIMEI() + "' ");
                if (reellist.size() <= 0) {
                    alertbox(fgen.mtitle, "No record to Save .Scan Atleat one Barcode");
                    return;
                }
                // Reel numbers are compared after trimming, so two staged rows for reel "R1" and
                // "R1 " count as duplicates and stop the save.
                for (int i = 0; i < reellist.size(); i++) {
                    team teamobj = (team) reellist.get(i);
                    if(queryflds.contains(teamobj.getcol1().trim()))
                    {
                        alertbox(fgen.mtitle,"Duplicate Reel found in the Entry!!!!!");
                        return;
                    }
                    queryflds.add(teamobj.getcol1().trim());
                }
            }
            // The number is reserved again at save time, so the saved voucher number can differ
            // from the vchnum shown on screen; the staged rows are read under vchnum but written
            // under newvchnum.
            mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+ fgen.mbr +"' and type='"+ vty +"' and vchdate between to_date('"+ fgen.cdt1  +"','DD/MM/YYYY') AND TO_DATE('"+ fgen.cdt2  + "','DD/MM/YYYY') ";
            String newvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
            // mq collects every insert of this save, separated by "!~!~!", and is sent in one call
            // after all checks have passed.
            mq="";
            //saving in reelvch
            if(reelvch)
            {
                // Each staged reel row is returned as one string of 31 fields joined by
                // fgen.textseprator, index 0 BRANCHCD up to index 30 REELMTR, which the inserts
                // below read by position; this read filters on VCHNUM only.
                mq1="SELECT BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||COREELNO||'" + fgen.textseprator + "'||KCLREELNO||'" + fgen.textseprator + "'||REELWIN||'" + fgen.textseprator + "'||REELWOUT||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||JOB_NO||'" + fgen.textseprator + "'||REELSPEC1||'" + fgen.textseprator + "'||REELSPEC2||'" + fgen.textseprator + "'||PSIZE||'" + fgen.textseprator + "'||GSM||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||GRADE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||UNLINK||'" + fgen.textseprator + "'||POSTED||'" + fgen.textseprator + "'||JOB_DT||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||CLOSE_BY||'" + fgen.textseprator + "'||CLOSE_DT||'" + fgen.textseprator + "'||CLOSE_QTY||'" + fgen.textseprator + "'||ORIGREEL||'" + fgen.textseprator + "'||ORIGCOREEL||'" + fgen.textseprator + "'||RINSP_BY||'" + fgen.textseprator + "'||UINSP||'" + fgen.textseprator + "'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='" + vchnum +"'";
                feedList = fgen.getdata_fromsql(frm_issue_paint.this, mq1);
                if (feedList.size() <= 0) {
                    alertbox(fgen.mtitle, "No record to Save .Scan Atleat one Barcode");
                    return;
                }
                for (int i = 0; i < feedList.size(); i++) {
                    team teamobj = (team) feedList.get(i);
                    if (!mq.equals("")) {
                        mq += "!~!~!";
                    }

                    // For company KLAS all 31 fields are copied; for others CLOSE_BY to
                    // ORIGCOREEL, indices 23 to 27, are left out, so the value list jumps from
                    // index 22 to 28.
                    if(fgen.mcd.equals("KLAS")) {
                        // Index 0 and index 2 are not copied: the branch comes from fgen.mbr and
                        // the number from newvchnum, and VCHDATE, index 3, is turned back into a
                        // date with the DD/MM/YYYY mask.
                        mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + teamobj.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[4] + "','" + teamobj.getcol1().split(fgen.textseprator)[5] + "','" + teamobj.getcol1().split(fgen.textseprator)[6] + "','" + teamobj.getcol1().split(fgen.textseprator)[7] + "','" + teamobj.getcol1().split(fgen.textseprator)[8]  + "','" + teamobj.getcol1().split(fgen.textseprator)[9] + "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[11] + "','" + teamobj.getcol1().split(fgen.textseprator)[12] + "','" + teamobj.getcol1().split(fgen.textseprator)[13] + "','" + teamobj.getcol1().split(fgen.textseprator)[14] + "','" + teamobj.getcol1().split(fgen.textseprator)[15] + "','" + teamobj.getcol1().split(fgen.textseprator)[16] + "','" + teamobj.getcol1().split(fgen.textseprator)[17] + "','" + teamobj.getcol1().split(fgen.textseprator)[18] + "','" + teamobj.getcol1().split(fgen.textseprator)[19] + "','" + teamobj.getcol1().split(fgen.textseprator)[20] + "','" + teamobj.getcol1().split(fgen.textseprator)[21]  + "','" + teamobj.getcol1().split(fgen.textseprator)[22] + "','" + teamobj.getcol1().split(fgen.textseprator)[23] + "','" + teamobj.getcol1().split(fgen.textseprator)[24] + "','" + teamobj.getcol1().split(fgen.textseprator)[25] + "','" + teamobj.getcol1().split(fgen.textseprator)[26] + "','" + teamobj.getcol1().split(fgen.textseprator)[27] + "','" + teamobj.getcol1().split(fgen.textseprator)[28] + "','" + teamobj.getcol1().split(fgen.textseprator)[29] + "','"  + teamobj.getcol1().split(fgen.textseprator)[30] + "')";
                    }
                    else
                    {
                        mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + teamobj.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[4] + "','" + teamobj.getcol1().split(fgen.textseprator)[5]  + "','" + teamobj.getcol1().split(fgen.textseprator)[6]  + "','" + teamobj.getcol1().split(fgen.textseprator)[7] + "','" + teamobj.getcol1().split(fgen.textseprator)[8]  + "','" + teamobj.getcol1().split(fgen.textseprator)[9] + "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[11] + "','" + teamobj.getcol1().split(fgen.textseprator)[12] + "','" + teamobj.getcol1().split(fgen.textseprator)[13] + "','" + teamobj.getcol1().split(fgen.textseprator)[14] + "','" + teamobj.getcol1().split(fgen.textseprator)[15] + "','" + teamobj.getcol1().split(fgen.textseprator)[16] + "','" + teamobj.getcol1().split(fgen.textseprator)[17] + "','" + teamobj.getcol1().split(fgen.textseprator)[18] + "','" + teamobj.getcol1().split(fgen.textseprator)[19]  + "','" + teamobj.getcol1().split(fgen.textseprator)[20] + "','" + teamobj.getcol1().split(fgen.textseprator)[21]  + "','" + teamobj.getcol1().split(fgen.textseprator)[22] + "','" + teamobj.getcol1().split(fgen.textseprator)[28] + "','" + teamobj.getcol1().split(fgen.textseprator)[29] + "','" + teamobj.getcol1().split(fgen.textseprator)[30] + "')";
                    }
                }
            }


            // Staged ivoucherx rows are grouped on all descriptive columns with the quantities and
            // amounts summed, so repeated scans of one item with otherwise equal fields become one
            // row; each row is a string of 44 fields, index 0 BRANCHCD up to index 43 PURPOSE.
            mq1 = "select BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||IQTYOUT||'" + fgen.textseprator + "'||IQTY_CHL||'" + fgen.textseprator + "'||REJ_SDV||'" + fgen.textseprator + "'||STAGE||'" + fgen.textseprator + "'||DESC_||'" + fgen.textseprator + "'||NARATION||'" + fgen.textseprator + "'||GENUM||'" + fgen.textseprator + "'||GEDATE||'" + fgen.textseprator + "'||STORE||'" + fgen.textseprator + "'||INVNO||'" + fgen.textseprator + "'||INVDATE||'" + fgen.textseprator + "'||RCODE||'" + fgen.textseprator + "'||IAMOUNT||'" + fgen.textseprator + "'||O_DEPTT||'" + fgen.textseprator + "'||T_DEPTT||'" + fgen.textseprator + "'||ISIZE||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||FREIGHT||'" + fgen.textseprator + "'||EXC_57F4||'" + fgen.textseprator + "'||TC_NO||'" + fgen.textseprator + "'||IQTY_WT||'" + fgen.textseprator + "'||STYLENO||'" + fgen.textseprator + "'||LOCATION||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||ENT_BY||'" + fgen.textseprator + "'||ENT_DT||'" + fgen.textseprator + "'||EDT_BY||'" + fgen.textseprator + "'||EDT_DT||'" + fgen.textseprator + "'||MORDER||'" + fgen.textseprator + "'||INSPECTED||'" + fgen.textseprator + "'||CAVITY||'" + fgen.textseprator + "'||BTCHNO||'" + fgen.textseprator + "'||VCODE||'" + fgen.textseprator + "'||MATTYPE||'" + fgen.textseprator + "'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='"+ vty +"' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getIMEI() + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)";
            feedList = fgen.getdata_fromsql(frm_issue_paint.this, mq1);
            if (feedList.size() <= 0) {
                alertbox(fgen.mtitle, "No record to Save .Scan Atleat one Barcode");
                return;
            }
            // issued qty may not exceed the job card requirement
            if (!fgen.mcd.equals("CHEM")) {
                // Index 6 is ICODE and index 8 IQTYOUT; the issued total of an item is compared
                // with its qtyarr entry from the job card, for example 12 issued against 10
                // required stops the save.
                for (int i = 0; i < feedList.size(); i++) {
                    team teamobj = (team) feedList.get(i);
                    icode = teamobj.getcol1().split(fgen.textseprator)[6];
                    int ppos = icodeArr.indexOf(icode);
                    String reqqty = qtyarr.get(ppos);
                    String issqty = teamobj.getcol1().split(fgen.textseprator)[8];
                    if (fgen.make_double(issqty) > fgen.make_double(reqqty)) {
                        // i is raised before the message so rows are reported counting from 1: the
                        // third row, i = 2, is shown as "Check Row No. 3".
                        i++;
                        alertbox("Qty Exceed from Batch", "Can not issue more then Requirment\n\nRequired Qty : " + reqqty + "\nQty Issue : " + issqty + " \n\nCheck Row No. " + i);
                        return;
                    }
                }
            }
            //saving in ivoucher
            for (int i = 0; i < feedList.size(); i++) {
                team teamobj = (team) feedList.get(i);
                if (!mq.equals("")) {
                    mq += "!~!~!";
                }

                double dd = fgen.make_double(teamobj.getcol1().split(fgen.textseprator)[8]);
                String itemcode = teamobj.getcol1().split(fgen.textseprator)[6];
                // closing stock of the item must cover the issued qty
                mq3 = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  and trim(a.icode)='" + itemcode + "'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 +  "  and  trim(icode)='" + itemcode + "' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange  + "  and  trim(icode)='" + itemcode + "' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
                String closingstk = wservice_json.seek_iname(fgen.mcd, mq3, "cl");
                // A closing stock of "40" against a staged 50 stops the save with no statement
                // sent, because mq is only sent after this loop ends.
                if (fgen.make_double(closingstk) < dd) {
                    alertbox(fgen.mtitle, "Closing Stock ( " + closingstk + " ) of Item (" + itemcode + ") is Below then Request Qty " + dd);
                    return;
                }

                // SRNO is renumbered from the row position with fgen.Lpad to two characters, "00",
                // "01" and so on; ENT_DT and EDT_DT, indices 34 and 36, are read back with a date
                // and time mask, the other dates with DD/MM/YYYY.
                mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ('" + fgen.mbr + "','" + teamobj.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[4] + "','" + teamobj.getcol1().split(fgen.textseprator)[5] + "','" + teamobj.getcol1().split(fgen.textseprator)[6] + "','" + teamobj.getcol1().split(fgen.textseprator)[7] + "','" + teamobj.getcol1().split(fgen.textseprator)[8]+ "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[11] + "','" + teamobj.getcol1().split(fgen.textseprator)[43].trim() + "','" + teamobj.getcol1().split(fgen.textseprator)[13] + "','" + teamobj.getcol1().split(fgen.textseprator)[14]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[15]  + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[16]  + "','" + teamobj.getcol1().split(fgen.textseprator)[17]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[18]  + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[19]  + "','" + teamobj.getcol1().split(fgen.textseprator)[20]  + "','" + teamobj.getcol1().split(fgen.textseprator)[21]  + "','" + teamobj.getcol1().split(fgen.textseprator)[22] + "','" + teamobj.getcol1().split(fgen.textseprator)[23] + "','" + teamobj.getcol1().split(fgen.textseprator)[24]  + "','" + fgen.Lpad(String.valueOf(i), 2, "0") + "','" + teamobj.getcol1().split(fgen.textseprator)[26] + "','" + teamobj.getcol1().split(fgen.textseprator)[27] + "','" + teamobj.getcol1().split(fgen.textseprator)[28] + "','" + teamobj.getcol1().split(fgen.textseprator)[29] + "','" + teamobj.getcol1().split(fgen.textseprator)[30] + "','" + teamobj.getcol1().split(fgen.textseprator)[31]  + "','" + teamobj.getcol1().split(fgen.textseprator)[32] + "','" + teamobj.getcol1().split(fgen.textseprator)[33]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[34]  + "','DD/MM/YYYY hh24:mi:ss'),'" + teamobj.getcol1().split(fgen.textseprator)[35]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[36]  + "','DD/MM/YYYY hh24:mi:ss'),'" + teamobj.getcol1().split(fgen.textseprator)[37] + "','" + teamobj.getcol1().split(fgen.textseprator)[38] + "','" + teamobj.getcol1().split(fgen.textseprator)[39]  + "','" + teamobj.getcol1().split(fgen.textseprator)[40] + "','" + teamobj.getcol1().split(fgen.textseprator)[41]  + "','" + teamobj.getcol1().split(fgen.textseprator)[42]  + "','" + teamobj.getcol1().split(fgen.textseprator)[43]  + "')";
            }
            // All reel and ivoucher inserts go in a single call, and only the exact reply "Data
            // Saved" counts as success.
            mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
            if(mq1.trim().equals("Data Saved"))
            {
                       // After success the code falls through to the reset steps at the end of the
                       // method.
                       alertbox(fgen.mtitle,"Record Saved with Document No. "+ newvchnum  );
            }
            else
            {
                // On failure the method returns before the reset, so the staged rows, lists and
                // Save button stay as they were and Save can be pressed again.
                alertbox(fgen.mtitle,"Record Could not be Saved Please Try Again");
                return;
            }
         }
        else if (fgen.btnid.equals("300022")) {
            if(reelvch)
            {
                //checking duplicate reels and validation
                ArrayList<String> queryflds = null;
                queryflds = new ArrayList<>();
                ArrayList<team> reellist = fgen.getdata_fromsql(frm_issue_paint.this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from reelvchx where  branchcd='" + fgen.mbr + "' and type='"+ vty +"' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(rinsp_by)='" + fgen.getIMEI() + "' ");
                for (int i = 0; i < reellist.size(); i++) {
                    team teamobj = (team) reellist.get(i);
                    if(queryflds.contains(teamobj.getcol1().trim()))
                    {
                        alertbox(fgen.mtitle,"Duplicate Reel found in the Entry!!!!!");
                        return;
                    }
                    queryflds.add(teamobj.getcol1().trim());
                }
            }
            mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+ fgen.mbr +"' and type='"+ vty +"' and vchdate between to_date('"+ fgen.cdt1  +"','DD/MM/YYYY') AND TO_DATE('"+ fgen.cdt2  + "','DD/MM/YYYY') ";
            String newvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
            mq="";
            //saving in reelvch
            if(reelvch)
            {
                mq1="SELECT BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||COREELNO||'" + fgen.textseprator + "'||KCLREELNO||'" + fgen.textseprator + "'||REELWIN||'" + fgen.textseprator + "'||REELWOUT||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||JOB_NO||'" + fgen.textseprator + "'||REELSPEC1||'" + fgen.textseprator + "'||REELSPEC2||'" + fgen.textseprator + "'||PSIZE||'" + fgen.textseprator + "'||GSM||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||GRADE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||UNLINK||'" + fgen.textseprator + "'||POSTED||'" + fgen.textseprator + "'||JOB_DT||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||CLOSE_BY||'" + fgen.textseprator + "'||CLOSE_DT||'" + fgen.textseprator + "'||CLOSE_QTY||'" + fgen.textseprator + "'||ORIGREEL||'" + fgen.textseprator + "'||ORIGCOREEL||'" + fgen.textseprator + "'||RINSP_BY||'" + fgen.textseprator + "'||UINSP||'" + fgen.textseprator + "'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='" + vchnum +"'";
                feedList = fgen.getdata_fromsql(frm_issue_paint.this, mq1);
                for (int i = 0; i < feedList.size(); i++) {
                    team teamobj = (team) feedList.get(i);
                    if (!mq.equals("")) {
                        mq += "!~!~!";
                    }

                    if(fgen.mcd.equals("KLAS")) {
                        mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + teamobj.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[4] + "','" + teamobj.getcol1().split(fgen.textseprator)[5] + "','" + teamobj.getcol1().split(fgen.textseprator)[6] + "','" + teamobj.getcol1().split(fgen.textseprator)[7] + "','" + teamobj.getcol1().split(fgen.textseprator)[8]  + "','" + teamobj.getcol1().split(fgen.textseprator)[9] + "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[11] + "','" + teamobj.getcol1().split(fgen.textseprator)[12] + "','" + teamobj.getcol1().split(fgen.textseprator)[13] + "','" + teamobj.getcol1().split(fgen.textseprator)[14] + "','" + teamobj.getcol1().split(fgen.textseprator)[15] + "','" + teamobj.getcol1().split(fgen.textseprator)[16] + "','" + teamobj.getcol1().split(fgen.textseprator)[17] + "','" + teamobj.getcol1().split(fgen.textseprator)[18] + "','" + teamobj.getcol1().split(fgen.textseprator)[19] + "','" + teamobj.getcol1().split(fgen.textseprator)[20] + "','" + teamobj.getcol1().split(fgen.textseprator)[21]  + "','" + teamobj.getcol1().split(fgen.textseprator)[22] + "','" + teamobj.getcol1().split(fgen.textseprator)[23] + "','" + teamobj.getcol1().split(fgen.textseprator)[24] + "','" + teamobj.getcol1().split(fgen.textseprator)[25] + "','" + teamobj.getcol1().split(fgen.textseprator)[26] + "','" + teamobj.getcol1().split(fgen.textseprator)[27] + "','" + teamobj.getcol1().split(fgen.textseprator)[28] + "','" + teamobj.getcol1().split(fgen.textseprator)[29] + "','"  + teamobj.getcol1().split(fgen.textseprator)[30] + "')";
                    }
                    else
                    {
                        mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + teamobj.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[4] + "','" + teamobj.getcol1().split(fgen.textseprator)[5]  + "','" + teamobj.getcol1().split(fgen.textseprator)[6]  + "','" + teamobj.getcol1().split(fgen.textseprator)[7] + "','" + teamobj.getcol1().split(fgen.textseprator)[8]  + "','" + teamobj.getcol1().split(fgen.textseprator)[9] + "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[11] + "','" + teamobj.getcol1().split(fgen.textseprator)[12] + "','" + teamobj.getcol1().split(fgen.textseprator)[13] + "','" + teamobj.getcol1().split(fgen.textseprator)[14] + "','" + teamobj.getcol1().split(fgen.textseprator)[15] + "','" + teamobj.getcol1().split(fgen.textseprator)[16] + "','" + teamobj.getcol1().split(fgen.textseprator)[17] + "','" + teamobj.getcol1().split(fgen.textseprator)[18] + "','" + teamobj.getcol1().split(fgen.textseprator)[19]  + "','" + teamobj.getcol1().split(fgen.textseprator)[20] + "','" + teamobj.getcol1().split(fgen.textseprator)[21]  + "','" + teamobj.getcol1().split(fgen.textseprator)[22] + "','" + teamobj.getcol1().split(fgen.textseprator)[28] + "','" + teamobj.getcol1().split(fgen.textseprator)[29] + "','" + teamobj.getcol1().split(fgen.textseprator)[30] + "')";
                    }
                }
            }


            mq1 = "select BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||IQTYOUT||'" + fgen.textseprator + "'||IQTY_CHL||'" + fgen.textseprator + "'||REJ_SDV||'" + fgen.textseprator + "'||STAGE||'" + fgen.textseprator + "'||DESC_||'" + fgen.textseprator + "'||NARATION||'" + fgen.textseprator + "'||GENUM||'" + fgen.textseprator + "'||GEDATE||'" + fgen.textseprator + "'||STORE||'" + fgen.textseprator + "'||INVNO||'" + fgen.textseprator + "'||INVDATE||'" + fgen.textseprator + "'||RCODE||'" + fgen.textseprator + "'||IAMOUNT||'" + fgen.textseprator + "'||O_DEPTT||'" + fgen.textseprator + "'||T_DEPTT||'" + fgen.textseprator + "'||ISIZE||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||FREIGHT||'" + fgen.textseprator + "'||EXC_57F4||'" + fgen.textseprator + "'||TC_NO||'" + fgen.textseprator + "'||IQTY_WT||'" + fgen.textseprator + "'||STYLENO||'" + fgen.textseprator + "'||LOCATION||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||ENT_BY||'" + fgen.textseprator + "'||ENT_DT||'" + fgen.textseprator + "'||EDT_BY||'" + fgen.textseprator + "'||EDT_DT||'" + fgen.textseprator + "'||MORDER||'" + fgen.textseprator + "'||INSPECTED||'" + fgen.textseprator + "'||CAVITY||'" + fgen.textseprator + "'||BTCHNO||'" + fgen.textseprator + "'||VCODE||'" + fgen.textseprator + "'||MATTYPE||'" + fgen.textseprator + "'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='"+ vty +"' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getIMEI() + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)";
            // Here there is no empty check, so with no staged ivoucherx rows only the reel
            // inserts, if any, are sent.
            feedList = fgen.getdata_fromsql(frm_issue_paint.this, mq1);
            //saving in ivoucher
            for (int i = 0; i < feedList.size(); i++) {
                team teamobj = (team) feedList.get(i);
                if (!mq.equals("")) {
                    mq += "!~!~!";
                }

                fgen.make_double(teamobj.getcol1().split(fgen.textseprator)[7]);
                String itemcode = teamobj.getcol1().split(fgen.textseprator)[6];
                mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr  from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' and TRIM(STYLENO)='" + sqlText(teamobj.getcol1().split(fgen.textseprator)[30]) + "' and TRIM(GENUM)='" + sqlText(teamobj.getcol1().split(fgen.textseprator)[14])+ "' and to_CHAR(GEDATE,'DD/MM/YYYY')='" + sqlText(teamobj.getcol1().split(fgen.textseprator)[15]) + "' and  TRIM(ICODE)='" + sqlText(itemcode) + "' )  GROUP BY BRANCHCD,ICODE,ACODE ";
                mq4 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");

                // In this branch IQTY_CHL, REJ_SDV and DESC_ take fields 9, 10 and 12 of the
                // staged row.
                mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ('" + fgen.mbr + "','" + teamobj.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[4] + "','" + teamobj.getcol1().split(fgen.textseprator)[5] + "','" + teamobj.getcol1().split(fgen.textseprator)[6] + "','" + teamobj.getcol1().split(fgen.textseprator)[7] + "','" + teamobj.getcol1().split(fgen.textseprator)[8]+ "','" + teamobj.getcol1().split(fgen.textseprator)[9] + "','" + teamobj.getcol1().split(fgen.textseprator)[10] + "','" + teamobj.getcol1().split(fgen.textseprator)[11] + "','" + teamobj.getcol1().split(fgen.textseprator)[12] + "','" + teamobj.getcol1().split(fgen.textseprator)[13] + "','" + teamobj.getcol1().split(fgen.textseprator)[14]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[15]  + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[16]  + "','" + teamobj.getcol1().split(fgen.textseprator)[17]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[18]  + "','DD/MM/YYYY'),'" + teamobj.getcol1().split(fgen.textseprator)[19]  + "','" + teamobj.getcol1().split(fgen.textseprator)[20]  + "','" + teamobj.getcol1().split(fgen.textseprator)[21]  + "','" + teamobj.getcol1().split(fgen.textseprator)[22] + "','" + teamobj.getcol1().split(fgen.textseprator)[23] + "','" + teamobj.getcol1().split(fgen.textseprator)[24]  + "','" + fgen.Lpad(String.valueOf(i), 2, "0") + "','" + teamobj.getcol1().split(fgen.textseprator)[26] + "','" + teamobj.getcol1().split(fgen.textseprator)[27] + "','" + teamobj.getcol1().split(fgen.textseprator)[28] + "','" + teamobj.getcol1().split(fgen.textseprator)[29] + "','" + teamobj.getcol1().split(fgen.textseprator)[30] + "','" + teamobj.getcol1().split(fgen.textseprator)[31]  + "','" + teamobj.getcol1().split(fgen.textseprator)[32] + "','" + teamobj.getcol1().split(fgen.textseprator)[33]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[34]  + "','DD/MM/YYYY hh24:mi:ss'),'" + teamobj.getcol1().split(fgen.textseprator)[35]  + "',to_date('" + teamobj.getcol1().split(fgen.textseprator)[36]  + "','DD/MM/YYYY hh24:mi:ss'),'" + teamobj.getcol1().split(fgen.textseprator)[37] + "','" + teamobj.getcol1().split(fgen.textseprator)[38] + "','" + teamobj.getcol1().split(fgen.textseprator)[39]  + "','" + teamobj.getcol1().split(fgen.textseprator)[40] + "','" + teamobj.getcol1().split(fgen.textseprator)[41]  + "','" + teamobj.getcol1().split(fgen.textseprator)[42]  + "','" + teamobj.getcol1().split(fgen.textseprator)[43]  + "')";
            }
            // The same single-call save and "Data Saved" test as the issue branch.
            mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
            if(mq1.trim().equals("Data Saved"))
            {
                alertbox(fgen.mtitle,"Record Saved with Document No. "+ newvchnum  );
            }
            else
            {
                alertbox(fgen.mtitle,"Record Could not be Saved Please Try Again");
                return;
            }

        }

        // Reached after a successful save of either branch: scanning and saving are switched off
        // and the job card lists and scanned texts are cleared; the staged rows themselves stay
        // until the next New deletes this branch's rows.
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
        // acplan is set to "-", the same value planno takes for a blank plan.
        acplan.setText("-");
        clear_grid();
    }
    /**
     * Doubles each single quote so a value can sit inside a quoted SQL literal, for example AB'C
     * becomes AB''C; null is returned unchanged.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Handles one material scan for an issue: reads the item from a reel number or a
     * fixed-position QR text, checks it against the job card and the current reel or non-reel
     * mode, limits the quantity, stages an ivoucherx row (plus a REELVCHX row for reels) and
     * refreshes the list.
     */
    private void Issue_Material_req(String qrRaw) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);

        String  qrText;
        if(manual) {
            // For a typed reel number the full code is rebuilt from REELVCH as branch, type,
            // vchnum, YYYYMMDD date, icode and reel number, which lines up with the positions
            // parsed in the sheet branch below when vchnum has six and icode eight characters.
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(qrRaw) + "'";
            qrText = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        else
        {
            qrText = qrRaw;

        }

        // Only non-reel scans are checked against qrarr here; reel scans are checked against
        // reelarr further down, after the reel has been found.
        if(!reelvch) {
            if (qrarr.contains(qrText)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }
            qrarr.add(qrText);
        }

        // the reel mode at scan time decides how the scanned text is read
        boolean reelscan = reelvch;
        String btchno = "";
        String reelacode, reel_coreelno, reelbal, itemgroup, issueqty, irate;
        if(reelscan)
        {
            // A text holding "=" carries the reel number after the first "="; any other text is
            // taken as the reel number itself.
            if (qrText.trim().contains("=")) {
                qrkclreel = qrText.trim().split("=")[1];
            } else {
                qrkclreel = qrText.trim();
            }
            // The lookup returns acode, coreelno, balance, icode and store joined by
            // fgen.textseprator; balance is all REELWIN minus all REELWOUT of the reel, so 100
            // received and 30 issued gives 70, and the second union part adds the STORE flag from
            // the matching IVOUCHER rows of types starting with "0" with zero quantities.
            mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+ sqlText(qrkclreel) +"' UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='"+ sqlText(qrkclreel) +"'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
            if(fgen.mcd.equals("MINV")) {
                // For MINV the reel can also be matched by icode followed by the reel number, so
                // either form of label finds it.
                mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND (trim(KCLREELNO)='"+ sqlText(qrkclreel) +"' or TRIM(ICODE)||TRIM(KCLREELNO)='"+ sqlText(qrkclreel) +"') UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND (trim(A.KCLREELNO)='"+ sqlText(qrkclreel) +"' or TRIM(A.ICODE)||TRIM(A.KCLREELNO)='"+ sqlText(qrkclreel) +"')  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
            }
            mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");

            // An unknown reel gives a reply without the separator, so index 3 throws and the catch
            // reports "Reel Not Found".
            try {
                qricode = mq0.split(fgen.textseprator)[3];
                reelacode = mq0.split(fgen.textseprator)[0].trim();
                reel_coreelno = mq0.split(fgen.textseprator)[1].trim();
                reelbal = mq0.split(fgen.textseprator)[2].trim();
                String storeyn = mq0.split(fgen.textseprator)[4].trim();
                // A STORE flag of "N" on the receipt refuses the reel until it is passed.
                if (storeyn.equals("N")) {
                    alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                    qrarr.remove(qrText);
                    return;
                }
                // The first two characters of the item code form the item group, which decides
                // below whether the item is handled as a reel.
                itemgroup = qricode.trim().substring(0, 2).trim();

                issueqty = fgen.make_double(rqty) <= 0 ? qrqty : rqty;
                irate = "0";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
                qrarr.remove(qrText);
                return;
            }
        }
        else
        {
            try {
                // The QR text is read by position: branch 0-2, type 2-4, voucher number 4-10, date
                // 10-18 as YYYYMMDD, item code 18-26, and the quantity from 41 up to the last
                // character, which is dropped.
                qrbranch = qrText.trim().substring(0, 2).trim();
                qrtype = qrText.trim().substring(2, 4).trim();
                qrvchnum = qrText.trim().substring(4, 10).trim();
                qrvchdate = qrText.trim().substring(10, 18).trim();
                // Reorders YYYYMMDD into DD/MM/YYYY, the form later stored in GEDATE.
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qrText.trim().substring(18, 26).trim();
                // A text shorter than 42 characters throws here and ends in "Scan Again", with the
                // text taken back out of qrarr.
                qrqty = qrText.trim().substring(41, qrText.length() - 1).trim();

                issueqty = fgen.make_double(rqty) <= 0 ? qrqty : rqty;
                itemgroup = qricode.trim().substring(0, 2).trim();
                reelacode = "";
                reel_coreelno = "";
                reelbal = "";
                irate = "";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qrText);
                return;
            }
        }

        // Items not loaded from the current job card are refused, so fill_job must succeed before
        // any material scan.
        if (!icodeArr.contains(qricode)) {
            alertbox(fgen.mtitle, "This item is not in the Request Items");
            qrarr.remove(qrText);
            return;
        }

        //////////////////////MR CHECK /////////////////////////////////////////////////////////////
        if(fgen.mcd.equals("MINV*"))
        {
            mq="SELECT MIN(VCHDATE)||'~'||MIN(VCHNUM) AS vchdate FROM REELVCH WHERE BRANCHCD='"+ fgen.mbr +"' AND TYPE='02' AND TRIM(KCLREELNO) IN (SELECT DISTINCT KCLREELNO FROM (SELECT KCLREELNO,SUM(STK) AS STK FROM (SELECT TRIM(KCLREELNO) AS KCLREELNO,SUM(REELWIN)-0 AS STK FROM REELVCH WHERE BRANCHCD='"+ fgen.mbr +"' and type LIKE '%' AND TRIM(ICODE)='"+ sqlText(qricode) +"' AND VCHDATE<TO_dATE('"+ sqlText(qrvchdate) +"','DD/MM/YYYY') GROUP BY KCLREELNO,TO_CHAR(vCHDATE,'YYYYMMDD') UNION ALL SELECT KCLREELNO AS KCLREENO,0-SUM(REELWOUT) AS STK FROM REELVCH WHERE BRANCHCD='"+ fgen.mbr +"' and type LIKE '%' AND TRIM(ICODE)='"+ sqlText(qricode) +"' GROUP BY KCLREELNO) GROUP BY KCLREELNO HAVING SUM(STK)>0))";
            mq0=  wservice_json.seek_iname(fgen.mcd,mq,"vchdate");
            if(fgen.make_double(fgen.mulevel)>-1 && mq0.length()>2) {
                alertbox("Please Maintain FIFO","Material in Old Mrr ("+ mq0.split("~")[1]+") dated ("+ mq0.split("~")[0]+") of the Item ("+ qricode+") is Still Not Issued.\n\nPlease follow the SOP and Issue this First. If Want to bypass contact with your System Administrator.");
                qrarr.remove(qrText);
                return;
            }
        }
        //////////////////////MR CHECK /////////////////////////////////////////////////////////////

        ArrayList<String> icodereel = null;
        icodereel = new ArrayList<>();
        icodereel.add("07");
        icodereel.add("80");
        icodereel.add("81");
        // fgen.reel_012 is "1" after a reel item was staged and "0" after a non-reel item, so one
        // voucher holds only one kind; it is empty after New, when either kind is accepted.
        if(fgen.reel_012.trim().equals("1"))
        {
            if(!icodereel.contains(itemgroup))
            {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(qrText);
                return;
            }

        }
        if(fgen.reel_012.trim().equals("0"))
        {
            if(icodereel.contains(itemgroup))
            {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(qrText);
                return;
            }

        }
        // Groups "07", "80" and "81" switch this scan and the rest of the voucher to reel mode
        // with vty "31", any other group to non-reel mode with vty "30", whatever the radio
        // buttons showed.
        if(itemgroup.trim().equals("07") || itemgroup.trim().equals("81") || itemgroup.trim().equals("80"))
        {
            reelvch=true;
            fgen.reel_012="1";
            vty="31";
        }
        else
        {
            reelvch=false;
            fgen.reel_012="0";
            vty="30";
        }

        try {
            if (reelvch) {

                try {
                    qrbranch = fgen.mbr;
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qrText);
                    return;
                }

                try
                {
                    if (!icodeArr.contains(qricode)) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(qrText);
                        return;
                    }

                    // depttype comes from the department picker and must be exactly two characters
                    // before anything is staged.
                    if (depttype.trim().length() != 2) {
                        alertbox(fgen.mtitle, "Please Select Proper Department");
                        qrarr.remove(qrText);
                        return;
                    }

                    // Once a reel passes these checks the department, plan and radio buttons are
                    // locked for the rest of the voucher.
                    acdept.setEnabled(false);
                    acplan.setEnabled(false);
                    rdrej.setEnabled(false);
                    rdok.setEnabled(false);

                    // issue qty is limited to the reel balance; with no quantity given the whole balance is issued
                    if (fgen.make_double(reelbal) < fgen.make_double(rqty)) {
                        // With a balance "50" and a typed quantity "80", issueqty becomes "50",
                        // the alert shows the maximum and the reel is still staged at 50; a
                        // negative balance gives "0", which the next check refuses.
                        String reelcurrent = String.valueOf(reelbal);
                        issueqty = fgen.make_double(reelcurrent) < 0 ? "0" : reelcurrent;
                        alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + reelbal);
                        qrarr.remove(qrText);
                    } else {
                        // Typed "20" against a balance "50" issues 20; typed "0" or nothing issues
                        // the whole balance "50".
                        issueqty = fgen.make_double(rqty) <= 0 ? reelbal : String.valueOf(rqty);
                    }

                    if (fgen.make_double(issueqty) <= 0 ) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+ issueqty +")");
                        qrarr.remove(qrText);
                        return;
                    }

                    // One lookup gives the item name, oprate1 used as size and oprate3 used as
                    // GSM, joined by fgen.textseprator; nulls become "0".
                    String mq1 = "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') iname from item where trim(icode)='" + sqlText(qricode) + "'";
                    String fstr1 = wservice_json.seek_iname(fgen.mcd, mq1, "iname");
                    try {
                        iname = fstr1.split(fgen.textseprator)[0];
                        rsize = fstr1.split(fgen.textseprator)[1];
                        rgsm = fstr1.split(fgen.textseprator)[2];
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Could not get Item name Please try again");
                        qrarr.remove(qrText);
                        return;
                    }

                    // The reel number is added to reelarr only after every earlier check has
                    // passed, so a refused reel can be scanned again.
                    if(reelarr.contains(qrkclreel))
                    {
                        alertbox(fgen.mtitle, "Reel Already Scanned");
                        qrarr.remove(qrText);
                        return ;
                    }
                    else
                    {
                        reelarr.add(qrkclreel);
                    }

                    int ppos = icodeArr.indexOf(qricode);

                    // The staged reel row records the issue as REELWOUT with REC_ISS 'C' and
                    // RINSP_BY from fgen.getIMEI(), the value save_fun filters on; it is keyed by
                    // the screen's vchnum and vchdate.
                    mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','"+ vty +"','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + reel_coreelno  + "','" + qrkclreel + "','0','" + issueqty + "','" + irate + "','" + ordno + "','-','-','" + rsize +"','" + rgsm + "','" + reelacode + "','A','C','N','Y','" + orddt + "','"+ fgen.mbr +"','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                    fgen.exc_sqlite(frm_issue_paint.this, mq);


                    ////for ivoucherx value taking
                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + depttype + "','" +qricode  + "','0','" + issueqty + "','" +qtyarr.get(ppos) + "','" +qtyarr.get(ppos) + "','-','" + rsize + "x" + rgsm + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" + irate + "','0','-','0','" + fgen.getIMEI() + "','0','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+ reelacode +"','" + st_type + "','" + iname + "')";
                    fgen.exc_sqlite(frm_issue_paint.this, mq);

                    //for displying on list view
                    squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'"+ fgen.textseprator+"'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='"+ vty +"' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                    feedList = fgen.getdata_fromsql(frm_issue_paint.this, squery);
                    CustomAdapter adapter = new CustomAdapter(frm_issue_paint.this, R.layout.list_item_mpi_inv, feedList);
                    lv.setAdapter(adapter);

                }
                catch (Exception e)
                {
                    alertbox(fgen.mtitle,e.toString());
                    return;
                }
            }

            if (!reelvch) {
                if (!icodeArr.contains(qricode)) {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qrText);
                    return;
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qrText);
                    return;
                }

                // CHEM and MINV show CPARTNO as the item text, other companies INAME.
                String itemname = !fgen.mcd.equals("CHEM") && !fgen.mcd.equals("MINV") ? "INAME" : "CPARTNO";
                iname = wservice_json.seek_iname(fgen.mcd, "Select " + itemname + " as iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                int ppos = icodeArr.indexOf(qricode);
                // For "300058" an item missing from the job card falls back to the first
                // requirement row instead of failing on index -1.
                if (fgen.btnid.equals("300058") && ppos < 0) {
                    ppos = 0;
                }
                String batchref = fgen.btnid.equals("300058") ? ordno : btchno;
                // Non-reel rows keep the source voucher from the QR in GENUM, GEDATE and STYLENO,
                // and for "300058" the job card number in BTCHNO.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + depttype + "','" +qricode  + "','0','" + issueqty + "','" +qtyarr.get(ppos) + "','" +qtyarr.get(ppos) + "','-','" + remarks + "','Issued from Android App','" + qrvchnum + "','" + qrvchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" + irate + "','0','" + ordno + "','080','" + fgen.getIMEI() + "','0','" + qrtype + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + batchref + "','" + reelacode + "','" + st_type + "','" + iname + "')";
                fgen.exc_sqlite(frm_issue_paint.this, mq);

                //for displying on list view
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                feedList = fgen.getdata_fromsql(frm_issue_paint.this, squery);
                CustomAdapter adapter = new CustomAdapter(frm_issue_paint.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }
            // The keyboard is hidden so it does not cover the refreshed list.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception e)
        {
            alertbox(fgen.mtitle,e.toString());
        }

    }
    /**
     * Handles one material scan for a return: the same reading and checks as issues, but the
     * quantity goes in as received (REELWIN, IQTYIN, REC_ISS 'D') and vty is not changed here.
     */
    private void Return_Material_req(final String qrRaw) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);

        String qrText;

        if(manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(qrRaw) + "'";
            qrText = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        else
        {
            qrText = qrRaw;

        }
        // Unlike issues, every return scan, reel or not, is checked against qrarr.
        if(qrarr.contains(qrText))
        {
            alertbox(fgen.mtitle,"Repeated QR");
            return;
        }
        else
        {
            qrarr.add(qrText);
        }

        String reelacode, reelbal, qtywt, reel_coreelno, retqty;
        if(reelvch) {
            if (qrText.trim().contains("=")) {
                qrkclreel = qrText.trim().split("=")[1];
            } else {
                qrkclreel = qrText.trim();
            }

            // The returnable figure is total issued minus the current balance: REELWIN 100 and
            // REELWOUT 60 give 60 - (100 - 60) = 20.
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
            try {
                qricode = mq0.split(fgen.textseprator)[3];
                reelacode = mq0.split(fgen.textseprator)[0].trim();
                reel_coreelno = mq0.split(fgen.textseprator)[1].trim();
                reelbal = mq0.split(fgen.textseprator)[2].trim();
                qricode.trim().substring(0, 2).trim();
                qtywt = "";
                retqty = "";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qrText);
                return;
            }

        }
        else
        {
            String itemgroup;
            try {
                qrbranch = qrText.trim().substring(0, 2).trim();
                qrtype = qrText.trim().substring(2, 4).trim();
                qrvchnum = qrText.trim().substring(4, 10).trim();
                qrvchdate = qrText.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qrText.trim().substring(18, 26).trim();
                qrqty = qrText.trim().substring(41, qrText.length() - 1).trim();
                retqty = rqty;
                itemgroup = qricode.trim().substring(0, 2).trim();
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qrText);
                return;
            }
            // Only for company PRIN is the return limited to the QR quantity: QR "5" with typed
            // "8" gives 5 and an alert, otherwise the typed quantity is used as it is.
            if (fgen.mcd.equals("PRIN")) {
                if (fgen.make_double(qrqty) < fgen.make_double(rqty)) {
                    retqty = String.valueOf(qrqty);
                    if (fgen.make_double(retqty) < 0) {
                        retqty = "0";
                    }
                    alertbox(fgen.mtitle, "Max. allowed Against this Batch is " + retqty);
                } else {
                    retqty = String.valueOf(rqty);
                }
            }

            if (!icodeArr.contains(qricode)) {
                alertbox(fgen.mtitle, "This item is not in the Request Items");
                qrarr.remove(qrText);
                return;
            }
            // Only group "07" is checked against fgen.reel_012 here, but groups "80" and "81"
            // still switch to reel mode below.
            ArrayList<String> icodereel = null;
            icodereel = new ArrayList<>();
            icodereel.add("07");

            if(fgen.reel_012.trim().equals("1"))
            {
                if(!icodereel.contains(itemgroup))
                {
                    alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                    qrarr.remove(qrText);
                    return;
                }

            }
            if(fgen.reel_012.trim().equals("0"))
            {
                if(icodereel.contains(itemgroup))
                {
                    alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                    qrarr.remove(qrText);
                    return;
                }

            }
            if(itemgroup.trim().equals("07") || itemgroup.trim().equals("81") || itemgroup.trim().equals("80"))
            {
                reelvch=true;
                fgen.reel_012="1";
            }
            else
            {
                reelvch=false;
                fgen.reel_012="0";
            }
            qtywt = "0";
            reelacode = "";
            reel_coreelno = "";
            reelbal = "";
        }
        try {
            if (reelvch) {

                try {
                    qrbranch = fgen.mbr;
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qrText);
                    return;
                }
                try {
                    if (!icodeArr.contains(qricode)) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(qrText);
                        return;
                    }
                    if (depttype.trim().length() != 2) {
                        alertbox(fgen.mtitle, "Please Select Proper Department");
                        qrarr.remove(qrText);
                        return;
                    }
                    acdept.setEnabled(false);
                    acplan.setEnabled(false);
                    rdrej.setEnabled(false);
                    rdok.setEnabled(false);

                    // return qty is limited to the reel balance
                    if (fgen.make_double(reelbal) < fgen.make_double(rqty)) {
                        // With a returnable figure "20" and a typed "30", retqty becomes "20" and
                        // the reel is still staged; a negative figure gives "0", which the next
                        // check refuses.
                        String reelcurrent = String.valueOf(reelbal);
                        retqty = fgen.make_double(reelcurrent) < 0 ? "0" : reelcurrent;
                        alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is "+ reelbal );
                    } else {
                        retqty = String.valueOf(rqty);
                    }

                    if (fgen.make_double(retqty) <= 0 ) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+ retqty +")");
                        qrarr.remove(qrText);
                        return;
                    }

                    String mq1;
                    mq1 = "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') as  iname from item where trim(icode)='" + sqlText(qricode)  + "'";
                    String fstr1 = wservice_json.seek_iname(fgen.mcd, mq1, "iname");
                    try {
                        iname = fstr1.split(fgen.textseprator)[0];
                        rsize=fstr1.split(fgen.textseprator)[1];
                        rgsm=fstr1.split(fgen.textseprator)[2];
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Could not get Item name Please try again");
                        qrarr.remove(qrText);
                        return;
                    }

                    if(reelarr.contains(qrkclreel))
                    {
                        alertbox(fgen.mtitle, "Reel Already Scanned");
                        qrarr.remove(qrText);
                        return ;
                    }
                    reelarr.add(qrkclreel);

                    int ppos = icodeArr.indexOf(qricode);

                    // The staged reel row records the return as REELWIN with REC_ISS 'D' and an
                    // empty IRATE.
                    mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','"+ vty +"','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + reel_coreelno  + "','" + qrkclreel + "','" + retqty + "','0','','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + reelacode + "','A','D','N','Y','" + orddt + "','"+ fgen.mbr +"','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                    fgen.exc_sqlite(frm_issue_paint.this, mq);

                    // The matching ivoucherx row stores the return in IQTYIN with REC_ISS 'D'.
                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + depttype + "','" +qricode  + "','" + retqty + "','0','" +qtyarr.get(ppos) + "','" +qtyarr.get(ppos) + "','-','" + rsize + "x" + rgsm + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','','0','-','0','" + fgen.getIMEI() + "','" + qtywt + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+ reelacode +"','" + st_type + "','" + iname + "')";
                    fgen.exc_sqlite(frm_issue_paint.this, mq);

                    // The reel return list shows REELWIN as the quantity.
                    squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                    feedList = fgen.getdata_fromsql(frm_issue_paint.this, squery);
                    CustomAdapter adapter = new CustomAdapter(frm_issue_paint.this, R.layout.list_item_mpi_inv, feedList);
                    lv.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    alertbox(fgen.mtitle,e.toString());
                    return;
                }
            }

            if (!reelvch)
            {
                if (!icodeArr.contains(qricode)) {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qrText);
                    return;
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qrText);
                    return;
                }
                String mq1;
                mq1 = "Select iname from item where trim(icode)='" + sqlText(qricode)  + "'";
                iname = wservice_json.seek_iname(fgen.mcd, mq1, "iname");
                int ppos = icodeArr.indexOf(qricode);

                // Non-reel returns keep the QR source voucher in GENUM, GEDATE and STYLENO, like
                // issues.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + depttype + "','" +qricode  + "','"+ retqty + "','0','" +qtyarr.get(ppos) + "','" +qtyarr.get(ppos) + "','-','" + remarks + "','Issued from Android App','" + qrvchnum + "','" + qrvchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','','0','-','0','" + fgen.getIMEI() + "','" + qtywt + "','" + qrtype + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','" + reelacode + "','" + st_type + "','" + iname + "')";
                fgen.exc_sqlite(frm_issue_paint.this, mq);

                // The non-reel return list shows IQTYIN.
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                feedList = fgen.getdata_fromsql(frm_issue_paint.this, squery);
                CustomAdapter adapter = new CustomAdapter(frm_issue_paint.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }

            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception e)
        {
            alertbox(fgen.mtitle,e.toString());

        }

    }
    /**
     * Reads a job card code, loads its item codes and required quantities into icodeArr and
     * qtyarr, takes the job number and date from the first row, and switches the next scans to
     * material mode.
     */
    private void fill_job(String qrRaw) {

        try {

        if(qrRaw.trim().contains("=")) {
            // A text holding "=" carries the job key after the first "="; it is used without
            // rearranging.
            qrRaw = qrRaw.split("=")[1];
        }
        else
        {
            if (!fgen.btnid.equals("300058")) {
                // Turns "NNNNNNYYYYMMDD…" into the six-character number followed by DD/MM/YYYY,
                // the form VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY') has in the query; a text shorter
                // than 14 characters throws and ends in "Job Card Not Found".
                qrRaw = qrRaw.substring(0, 6) + qrRaw.substring(12, 14) + "/" + qrRaw.substring(10, 12) + "/" + qrRaw.substring(6, 10);
            }
        }

        // The lists are replaced before the lookup, so a failed lookup leaves the job card lists
        // empty and later material scans fail the item check.
        icodeArr = new ArrayList<>();
        qtyarr = new ArrayList<>();

        // Each returned row is "vchnum~date~item~quantity": the items of COSTESTIMATE type '30'
        // rows plus items linked through multivch, with the quantity summed from COL7 and only
        // positive totals kept.
        mq="SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='"+ fgen.mbr +"' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+ sqlText(qrRaw) +"' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='"+ fgen.mbr +"' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='"+ sqlText(qrRaw) +"' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";

        // For "300058" the job key also ends with the product's item code, and the query depends
        // on the company: MINV matches on the first nine characters of VCHNUM, CHEM reads type
        // '40' rows joined to PROD.
        if(fgen.btnid.equals("300058"))
        {
            if (fgen.mcd.equals("MINV"))
            {
                mq = "SELECT a.VCHNUM||'~'||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(a.col1)||'~'||a.COL3 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM COSTESTIMATE a,PROD b WHERE A.BRANCHCD||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')=B.BRANCHCD||TRIM(B.VCHNUM)||TO_cHAR(B.VCHDATE,'DD/MM/YYYY') AND a.BRANCHCD='" + fgen.mbr + "' AND a.TYPE='40' AND B.TYPE='10' AND TRIM(a.VCHNUM)||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||TRIM(b.ICODE)='" + sqlText(qrRaw) + "' ORDER BY A.SRNO";

                mq = "SELECT a.VCHNUM||'~'||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(a.col9)||'~'||a.col4 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM COSTESTIMATE a WHERE a.BRANCHCD='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(substr(a.VCHNUM,1,9))||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||TRIM(a.ICODE)='" + sqlText(qrRaw) + "' ORDER BY A.SRNO";
            }
            else  if (fgen.mcd.equals("CHEM"))
            {
                mq = "SELECT a.VCHNUM||'~'||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(a.col1)||'~'||a.COL3 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM COSTESTIMATE a,PROD b WHERE A.BRANCHCD||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')=B.BRANCHCD||TRIM(B.VCHNUM)||TO_cHAR(B.VCHDATE,'DD/MM/YYYY') AND a.BRANCHCD='" + fgen.mbr + "' AND a.TYPE='40' AND B.TYPE='10' AND TRIM(a.VCHNUM)||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||TRIM(b.ICODE)='" + sqlText(qrRaw) + "' ORDER BY A.SRNO";
            }
            else
            {
                mq = "SELECT a.VCHNUM||'~'||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(a.col9)||'~'||a.col5 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM COSTESTIMATE a WHERE a.BRANCHCD='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(a.VCHNUM)||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||TRIM(a.ICODE)='" + sqlText(qrRaw) + "' ORDER BY A.SRNO";
            }
        }
        ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        for (int i = 0; i < list.size(); i++) {
            team teamobj = (team) list.get(i);
            // Index 2 of the "~"-separated row is the item code and index 3 the required quantity,
            // kept in the same positions of icodeArr and qtyarr.
            icodeArr.add(teamobj.getcol1().trim().split("~")[2].trim());
            qtyarr.add(teamobj.getcol1().trim().split("~")[3].trim());
        }

        // No rows makes get(0) throw, and the catch shows "Job Card Not Found"; scanjobcard stays
        // true, so the next scan is again read as a job card.
        team teamobj = (team) list.get(0);
        ordno = teamobj.getcol1().trim().split("~")[0].trim();
        orddt = teamobj.getcol1().trim().split("~")[1].trim();

        // From here on scans are read as material, and the scan button and plan field show this.
        scanjobcard=false;
        btnscan.setText("Material");
        acplan.setText(ordno + " " + orddt);
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");
        }
        // The keyboard is hidden whether or not the job card was found.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for a quantity before a code is processed; the dialog cannot be dismissed by tapping
     * outside, Save stores the typed text in rqty and passes the code to the return handler for
     * "300022" or to the issue handler otherwise, and Cancel stages nothing.
     */
    protected void showInput_IssQty(final String qr) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View view = layoutInflaterAndroid.inflate(R.layout.input_dialog_job_no, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        final EditText editip = (EditText) view.findViewById(R.id.edittext);
        TextView dialogtv = (TextView) view.findViewById(R.id.textView);

        dialogtv.setText("Enter Qty");

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(fgen.btnid.equals("300022")) {
                                    rqty = editip.getText().toString().trim();
                                    Return_Material_req(qr);
                                }
                                else
                                {
                                    rqty = editip.getText().toString().trim();
                                    Issue_Material_req(qr);
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
}
