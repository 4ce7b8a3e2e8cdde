/*
 * Runs a barcode-driven material entry screen in three modes picked by fgen.btnid: issue (titled
 * "Issue Entry"), return ("Return Entry") and challan ("Challan Issuance"). Pressing New clears
 * this device's staged rows, allocates a voucher number and date and fills the plan, department
 * and shift dropdowns. Each scanned code is cut into branch, type, voucher, date, item, batch and
 * quantity, checked for repeats, lot order, request membership and stock, then staged as a row in
 * IVOUCHERX tagged with the fgen.getmac value in tc_no. Save re-checks balances from the staged
 * rows and sends one "!~!~!"-joined batch of INSERT and UPDATE statements through
 * wservice_json.execute_transaction. Most state lives in shared fields (vty, vchnum, vchdate,
 * planno, depttype, qrarr, srno, event), so the order New, plan, scans, Save matters.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class sdm_issue_brpl extends AppCompatActivity {
    /**
     * onActivityResult accepts these three request codes; 49374 is the code under which
     * IntentIntegrator.initiateScan delivers its result, so a camera scan started by btnscan
     * reaches fill_IssQty or Return_Material through that value.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 49374;

    private static final String TAG = "login";
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    /**
     * When true, Issue_Material and Return_Material treat the input as a reel number and fetch the
     * full code from REELVCH. btnscan sets it to false before every camera scan, and the field
     * starts false.
     */
    boolean manual;

    Button btnprint, btnscan, btnsave, btnexit, btnnew,btnplanlist,btnsrch;
    TextView txtdate,txtvchnumdt;
    EditText txtbarcoderead;
    AutoCompleteTextView acdept, acplan, acshift;
    LinearLayout lldate, lldept, llplan, llshift,llstore;
    ImageButton btncal;
    RadioButton rdok, rdrej;
    RadioGroup rdgrpstore;
    /**
     * mq and mq0 to mq4 are scratch strings reused for SQL text and lookup results across methods.
     * A value survives until the next assignment, so mq3 first holds the CONTROLS lookup in
     * onCreate and later the whole save batch in save_fun.
     */
    String msgprint, rollname = "", mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "",mq4 = "";
    /**
     * totBag is the number of copies Issue_Material stages for one scan and the multiplier in its
     * stock check (rqty times totBag). fill_IssQty resets it to "1" before every scan, and the
     * input dialog turns "0" into "1".
     */
    String rqty = "0", event = "", totBag = "0", typename,batchno,jumbocode,iname,iamount,tlist;
    /**
     * vty is the voucher type of the entry being built. It is set by New, fillplan, the store
     * radio group in return mode and again inside the save loop, and every IVOUCHERX read and
     * write filters on it.
     */
    String vty, vchnum, table_name,bbqty,mobileno,tmbr;
    ListView lv;
    CustomAdapter adapter;
    /**
     * xprdrange and xprdrange1 are SQL fragments that begin with "between" and are appended right
     * after "VCHDATE " in plan, stock and request queries.
     */
    String xprdrange, squery,xprdrange1,tvchnum,vchdate,shiftname,shifttype,planno,depttype,deptname,plandt;
    /**
     * icodeArr holds the item codes of the chosen plan and is the whitelist Issue_Material checks;
     * qrarr holds the codes staged in this entry and is how repeated scans are refused.
     */
    ArrayList<String> icodeArr,qtyarr,srnoarr,ratearr,cpartnoarr,inamearr,qtytotarr,qrarr,bbarr;
    String acode = "",aname="",icode = "";
    ArrayList<team> feedList, myList,feedlistsave,dt;
    ArrayAdapter<String> adapterplan, adapterdeptt, adaptershift;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * The qr* fields hold the pieces of the last parsed scan and are read later by other methods,
     * so they describe the latest scan, not any particular staged row.
     */
    String qrbranch="",qrtype="",qrvchnum="",qrbatchno="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",m134="";
    /**
     * sdmdt is a DDMMYYYY date used as the lower bound of the lot and FIFO queries; onCreate
     * derives it in stages.
     */
    String ent_by="",ent_date="",UOM="",sdmdt="",address=null;private SimpleDateFormat dateFormatter;
    Context localcontext;IntentIntegrator integrator;int srno=0;View mview=null;
    /**
     * exit drives the two-press back behaviour; qtytot and amttot are zeroed each time New is
     * pressed.
     */
    boolean exit=false;double qtytot=0,amttot=0;
    /**
     * store is written into the STORE column of each staged row ("Y" or "R" from the radio group).
     * typeid is the TYPE.ID value used when department names are joined to plan rows; fillplan
     * switches it to "M" for some cases.
     */
    String store = "Y",typeid="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdm_issue_brpl);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Issue Entry");
        localcontext = this.getApplicationContext();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps this screen's content view in the shared fgen.currentview so code outside this
        // class can reach the active screen.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);

        btnprint = findViewById(R.id.btnprint);
        btnplanlist = findViewById(R.id.btnplanlist);
        btnnew = findViewById(R.id.btnnew);
        btnscan = findViewById(R.id.btnscan);
        btnsave = findViewById(R.id.btnsave);
        btnexit = findViewById(R.id.btnexit);
        acdept = findViewById(R.id.acdept);
        acshift = findViewById(R.id.acshift);
        acplan = findViewById(R.id.acplan);
        txtdate = findViewById(R.id.txtdate);
        btncal = findViewById(R.id.btncal);
        // txtdate text and every to_date(...,'DD/MM/YYYY') built from it depend on this pattern,
        // so it must stay dd/MM/yyyy.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        setDateTimeField();
        // The three dropdowns are not focusable so no keyboard opens; the touch listeners in
        // button_clicks open their lists instead.
        acshift.setFocusable(false);
        acplan.setFocusable(false);
        acdept.setFocusable(false);
        llplan = findViewById(R.id.llplan);
        lldept = findViewById(R.id.lldept);
        llshift = findViewById(R.id.llshift);
        llstore = findViewById(R.id.llstore);
        lldate = findViewById(R.id.lldate);
        rdok = findViewById(R.id.rdok);
        rdrej = findViewById(R.id.rdrej);
        rdgrpstore=findViewById(R.id.rdgrp1);
        txtbarcoderead = findViewById(R.id.barcoderead);
        btnsrch=findViewById(R.id.btnsrch);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Needs btnsave, btnprint, btnscan, btnnew, btnexit, the three dropdowns and both radio
        // buttons already bound, and it also binds lv and loads the initial list, so it must stay
        // after those findViewById calls.
        disable_ctrl();
        txtvchnumdt = findViewById(R.id.txtvchnudt);
        m134 = wservice_json.seek_iname(fgen.mcd,"SELECT ENABLE_YN FROM STOCK WHERE ID='M134'","ENABLE_YN");
        // Mode setup: return and challan hide the plan and shift rows and put "-" in the fields
        // those rows would fill, so later inserts that concatenate planno, shifttype or the
        // department fields still get a value instead of null text.
        if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014"))
        {
            ab.setTitle("Issue Entry");
        }
        else if (fgen.btnid.equals("300012"))
        {
            ab.setTitle("Return Entry");
            llplan.setVisibility(View.GONE);
            llshift.setVisibility(View.GONE);
            lldate.setVisibility(View.GONE);
            planno="-";
        }
        else if (fgen.btnid.equals("300013"))
        {
            ab.setTitle("Challan Issuance");
            llplan.setVisibility(View.GONE);
            llshift.setVisibility(View.GONE);
            planno="-";shifttype="-";depttype="-";deptname="-";
        }
        // The item and scan arrays are created before button_clicks so the plan-list button and
        // the first scan can read them without a null check.
        store="Y";
        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();

        xprdrange1 ="between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        // xprdrange spans fgen.cdt1 to fgen.cdt2 and limits plan and stock queries to that period;
        // xprdrange1 is the fragment used for the opening-movement part of the stock query in
        // save_fun.
        xprdrange ="between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        squery = "select 'alex' as col1,'jay' as col2,'morgan' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'jay' as col2,'morgan' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'jay' as col2,'morgan' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";

        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);

        // Wires every listener; it reads all the views bound above, so it must run after them.
        button_clicks();
        mq3="";
        mq3 = wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='R18'","COL1");
        // Lot-date cutoff chosen in steps where a later step wins: a fixed default, a fixed value
        // for two fgen.mcd codes, the CONTROLS R18 parameter when it is longer than two
        // characters, and finally a TYPE lookup for one code. Slashes are removed so the value
        // fits to_date(...,'DDMMYYYY'); for example a parameter "dd/mm/yyyy" becomes "ddmmyyyy".
        sdmdt="01042018";
        if(fgen.mcd.contains("SDM"))
        {sdmdt="01042018";}
        if(fgen.mcd.contains("BRPL"))
        {sdmdt="25072019";}
        if(mq3.length()>2)
        {sdmdt=mq3.replace("/", "");}
        if(fgen.mcd.contains("VIGP"))
        {sdmdt=wservice_json.seek_iname(fgen.mcd,"SELECT replace(LOTSTKDT,'/','') AS COL1 FROM TYPE WHERE ID='B' AND TYPE1='"+fgen.mbr+"' ","COL1");}
    }

    /**
     * Returns the screen to the idle state: Save and Scan off, New on, radios and dropdowns
     * locked. Setting the label to "Exit" matters because btnexit decides between cancel and
     * finish by its text. The list is reloaded from an empty squery.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);btnprint.setEnabled(true);btnscan.setEnabled(false);
        acdept.setEnabled(false);acplan.setEnabled(false);acshift.setEnabled(false);
        btnnew.setEnabled(true);btnexit.setText("Exit");rdok.setEnabled(false);rdrej.setEnabled(false);
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter=new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Puts the screen into editing state; the "Cancel" label makes btnexit go back to disable_ctrl
     * instead of closing the activity.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);btnprint.setEnabled(true);btnscan.setEnabled(true);btnnew.setEnabled(false);
        acdept.setEnabled(true);acplan.setEnabled(true);acshift.setEnabled(true);
        btnexit.setText("Cancel");rdok.setEnabled(true);rdrej.setEnabled(true);
    }

    /**
     * Attaches all click, touch, key and selection listeners; each one reads or writes the shared
     * fields, so the handlers together form the New, plan, scan and Save flow.
     */
    private void button_clicks() {
        rdgrpstore.setOnCheckedChangeListener((new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked button is mapped by its position inside the group, so layout order
                // decides meaning: the first child sets store "Y", the second sets "R". In return
                // mode it also switches vty between "11" and "14", which changes the type used for
                // staging and listing.
                View radioButton = rdgrpstore.findViewById(checkedId);
                int idx = rdgrpstore.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        store = "Y";
                        if(fgen.btnid.equals("300012"))
                        {vty="11";}
                        Toast.makeText(getApplicationContext(),
                                "Selected button number " + idx, 500).show();
                        break;
                    case 1:
                        store = "R";
                        if(fgen.btnid.equals("300012"))
                        {vty="14";}
                        Toast.makeText(getApplicationContext(),
                                "Selected button number " + idx, 500).show();
                        break;
                }
            }
        }));

        btncal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });

        // Because the field is not focusable, touching it must open the list by hand; returning
        // false lets the normal touch handling continue.
        acdept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                acdept.showDropDown();
                return false;
            }
        });

        acplan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                acplan.showDropDown();
                return false;
            }
        });

        acshift.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                acshift.showDropDown();
                return false;
            }
        });



        // Shift entries are built by fillshift as "name _ type"; splitting on "_" and trimming
        // gives shiftname and shifttype, for example "Night _ 12" gives "Night" and "12". An entry
        // without "_" throws on index 1, which the catch turns into an alert.
        acshift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    String selected = adaptershift.getItem(position).toString().trim();
                    shiftname = adaptershift.getItem(position).toString().trim().split("_")[0].toString().trim();
                    shifttype = adaptershift.getItem(position).toString().trim().split("_")[1].toString().trim();
                    // With event "shift", page_Load only shows and dismisses its progress dialog.
                    event = "shift";
                    page_Load();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper store");
                }
            }
        });
        // Same "name _ type" split as for shift; deptname and depttype are stored into NARATION
        // and STAGE of every staged issue row, and Return_Material requires depttype to be exactly
        // two characters.
        acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    String selected = adapterdeptt.getItem(position).toString().trim();
                    deptname = adapterdeptt.getItem(position).toString().trim().split("_")[0].toString().trim();
                    depttype = adapterdeptt.getItem(position).toString().trim().split("_")[1].toString().trim();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper store");
                }
            }
        });

        // Plan entries from fillplan look like "number-dd/mm/yyyy~name". The part before "~" is
        // the key compared with TRIM(VCHNUM)||'-'||TO_CHAR(VCHDATE,'DD/MM/YYYY') in later queries;
        // an empty key becomes "-".
        acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    String selected = adapterplan.getItem(position).toString().trim();
                    planno = adapterplan.getItem(position).trim();
                    if (planno.contains("~")) {
                        planno = planno.split("~")[0];
                    }
                    if (planno.equals("")) {
                        planno = "-";
                    }
                    // The calendar is locked once a plan is chosen so the entry date cannot move
                    // away from the date the plan list was filtered on.
                    btncal.setEnabled(false);
                    acplan.setText(planno);

                    // For these two codes the plan is a production sheet of type 11: its item
                    // codes become icodeArr, then planno is rebuilt as shifttype plus the number
                    // part and plandt takes the date part, both of which go into the staged rows.
                    if (fgen.mcd.equals("PRUB") || fgen.mcd.equals("VIGP")) {
                        icodeArr = new ArrayList<String>();
                        feedList = new ArrayList<team>();
                        feedList = wservice_json.getlistdata1(fgen.mcd,"", "SELECT TRIM(A.IBCODE) AS COL1,b.acode AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ITEMOSP A,PROD_SHEET B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND B.BRANCHCD='" + fgen.mbr + "' AND B.TYPE='11' AND TRIM(B.VCHNUM)||'-'||TO_CHAR(B.VCHDATE,'DD/MM/YYYY')='" + planno + "' ","");
                        planno = shifttype + adapterplan.getItem(position).split("-")[0];
                        plandt = adapterplan.getItem(position).split("-")[1];
                        for (int i = 0; i < feedList.size(); i++) {
                            team tm = feedList.get(i);
                            icodeArr.add(tm.getcol1());
                        }
                        // feedList.get(0) throws when the sheet has no items, which lands in the
                        // catch and shows "Please Select Proper Plan". The first item's COL2
                        // prefix selects the department that is filled in automatically.
                        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '" + feedList.get(0).getcol2().trim() + "%' ORDER BY TYPE1";
                        if (fgen.mcd.equals("VIGP")) {
                            mq1 = "select DISTINCT name AS COL1,ACREF AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEGRP WHERE ID='WI' AND BRANCHCD='" + fgen.mbr + "' AND ACREF LIKE '" + feedList.get(0).getcol2().trim() + "%' ";
                        }
                        feedList = wservice_json.getlistdata1(fgen.mcd,"", mq1,"");
                        if (feedList.size() > 0) {
                            team tm = feedList.get(0);
                            deptname = tm.getcol1();
                            depttype = tm.getcol2();
                            acdept.setText(deptname + "_" + depttype);
                        }

                    } else if (fgen.mcd.equals("JEPL")) {

                        // Same as the branch above but reads sheet type 20 and leaves the
                        // department to the user.
                        icodeArr = new ArrayList<String>();
                        feedList = new ArrayList<team>();
                        feedList = wservice_json.getlistdata1(fgen.mcd,"", "SELECT TRIM(A.IBCODE) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ITEMOSP A,PROD_SHEET B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND B.BRANCHCD='" + fgen.mbr + "' AND B.TYPE='20' AND TRIM(B.VCHNUM)||'-'||TO_CHAR(B.VCHDATE,'DD/MM/YYYY')='" + planno + "' ","");
                        planno = shifttype + adapterplan.getItem(position).split("-")[0];
                        plandt = adapterplan.getItem(position).split("-")[1];
                        for (int i = 0; i < feedList.size(); i++) {
                            team tm = feedList.get(i);
                            icodeArr.add(tm.getcol1());
                        }

                    } else {

                        // Default path: the plan is a request voucher of type vty; each request
                        // line adds its item to icodeArr and carries "code~name" of its
                        // department. Every row overwrites deptname and depttype, so the last row
                        // wins, and the department field is locked to that value.
                        icodeArr = new ArrayList<String>();
                        feedList = new ArrayList<team>();
                        squery = "SELECT TRIM(A.iCODE) AS COL1,trim(a.stage)||'~'||B.NAME AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM IVOUCHER A,TYPE B WHERE TRIM(A.stage)=TRIM(B.TYPE1) AND B.TYPE1 LIKE '6%' AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + vty + "' AND TRIM(A.VCHNUM)||'-'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + planno + "' and b.id='"+typeid+"' ";
                        // For this mode the department is joined through the request's ACODE
                        // instead of its STAGE.
                        if (fgen.btnid.equals("300014")) {
                            squery = "SELECT TRIM(A.iCODE) AS COL1,trim(a.acode)||'~'||B.NAME AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM IVOUCHER A,TYPE B WHERE TRIM(A.ACODE)=TRIM(B.TYPE1) AND B.TYPE1 LIKE '6%' AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + vty + "' AND TRIM(A.VCHNUM)||'-'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + planno + "' and b.id='"+typeid+"' ";
                        }
                        // For this code the department name comes from TYPEGRP ID 'WI' matched on
                        // ACREF, and the typeid filter is not applied.
                        if (fgen.mcd.equals("ROYL")) {
                            squery = "SELECT TRIM(A.iCODE) AS COL1,trim(a.stage)||'~'||B.NAME AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM IVOUCHER A,TYPEGRP B WHERE TRIM(A.stage)=TRIM(B.ACREF) AND B.ID='WI' AND B.BRANCHCD='" + fgen.mbr + "' AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + vty + "' AND TRIM(A.VCHNUM)||'-'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + planno + "' ";
                        }
                        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
                        for (int i = 0; i < feedList.size(); i++) {
                            team tm = feedList.get(i);
                            icodeArr.add(tm.getcol1());
                            deptname = tm.getcol2().split("~")[1];
                            depttype = tm.getcol2().split("~")[0];
                            acdept.setText(deptname + "_" + depttype);
                            acdept.setEnabled(false);
                        }
                    }
                    // Focus returns to the barcode field so a hardware scanner's keystrokes land
                    // there and trigger the key listener.
                    txtbarcoderead.requestFocus();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper Plan");
                }

            }
        });
        btnscan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // manual is cleared so the camera result is parsed as a full code, not looked up
                // as a reel number.
                mview = v;
                manual=false;
                integrator = new IntentIntegrator(sdm_issue_brpl.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_fun();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text is the only state consulted: "Cancel" (set by enable_ctrl)
                // returns to idle, anything else closes the screen.
                if (btnexit.getText().toString().trim().equals("Cancel")) {
                    disable_ctrl();
                } else {
                    finish();
                }
            }
        });

        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new entry: totals and the repeat list are cleared and the date resets
                // to today, so nothing from a previous entry blocks the next scans.
                amttot=0;qtytot=0;
                qrarr=new ArrayList<String>();
                btncal.setEnabled(true);
                txtdate.setText(fgen.gettodaydate());

                if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                    // Issue type: vty is "30" for indType W5 or W6, "31" otherwise, and "38" in
                    // the 300014 mode; fillplan repeats the same rule.
                    if(fgen.indType.equals("W5") || fgen.indType.equals("W6") )
                    {vty="30";}
                    else {
                        vty = "31";
                    }
                     if(fgen.btnid.equals("300014"))
                     {vty="38";}
                    depttype = "";
                    vchdate =wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();
                    try {
                        // Removes every staged row for this branch and tc_no, so rows left by an
                        // unsaved earlier entry on this device do not reach the new one.
                        mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'  AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        fgen.exc_sqlite(sdm_issue_brpl.this, mq);
                        // Highest number of this type already used on the chosen date, taken from
                        // character 3 onward of vchnum; next_no builds the following number from
                        // it.
                        mq = "select max(substr(vchnum,3,6)) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') AND TO_DATE('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') and vchnum like '%'";
                        vchnum = wservice_json.next_no(fgen.mcd,mq, "6", "vchnum");
                    } catch (Exception ex) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    // A result longer than six characters is treated as a failed lookup, as is a
                    // server date longer than ten characters (dd/mm/yyyy is exactly ten).
                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    // The voucher number is the day of txtdate followed by characters 2 to 5 of
                    // the next number, so numbering restarts per date. Example: txtdate starting
                    // "07" and next_no "000015" give "07" + "0015" = "070015".
                    vchnum=txtdate.getText().toString().substring(0,2)+vchnum.substring(2,6);
                    if (vchdate.length() > 10) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    btnnew.setEnabled(false);
                    txtvchnumdt.setText(vchnum + " : " + vchdate);
                    enable_ctrl();
                    // page_Load only posts its work, so fillplan below runs before the department
                    // and shift adapters are set; setting event to "" afterwards is still seen by
                    // the posted runnable because it reads event when it runs.
                    page_Load();
                    acplan.setAdapter(fillplan());
                    acplan.setThreshold(1);
                    event="";
                }
                else if (fgen.btnid.equals("300012")) {
                    // Return mode numbers over the whole period fgen.cdt1 to fgen.cdt2 with the
                    // full vchnum, without a day prefix, and takes its date from txtdate rather
                    // than the server.
                    vty = "11";

                    depttype = "";
                    vchdate = txtdate.getText().toString();
                    ent_date = wservice_json.Ent_date();
                    try {
                        mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'  AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        fgen.exc_sqlite(sdm_issue_brpl.this,mq);
                        mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
                        vchnum = wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                    } catch (Exception ex) {
                        alertbox(fgen.mtitle, "Please Press New Again");
                        return;
                    }
                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again");
                        return;
                    }
                    if (vchdate.length() > 10) {
                        alertbox(fgen.mtitle, "Please Press New Again");
                        return;
                    }
                    btnnew.setEnabled(false);
                    txtvchnumdt.setText(vchnum + " : " + vchdate);
                    enable_ctrl();
                    page_Load();

                }
                else if (fgen.btnid.equals("300013")) {
                    // Challan mode follows the issue numbering rule (day prefix plus four digits)
                    // with type "35" and does not fill the plan list.
                    vty = "35";

                    depttype = "";
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();
                    try {
                        mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'  AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        fgen.exc_sqlite(sdm_issue_brpl.this,mq);
                        mq = "select max(substr(vchnum,3,6)) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') AND TO_DATE('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') and vchnum like '%'";
                        vchnum = wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                    } catch (Exception ex) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }
                    vchnum=txtdate.getText().toString().substring(0,2)+vchnum.substring(2,6);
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

        txtbarcoderead.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // onKey fires for both key down and key up; the text is cleared after the
                        // first call, so the second fails the length check and the code is handled
                        // once. Returning true consumes the key so Enter adds no newline.
                        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                                && txtbarcoderead.getText().toString().trim().length() > 2) {
                            fill_IssQty(txtbarcoderead.getText().toString().trim());
                            txtbarcoderead.setText("");
                            return true;
                        }
                        return false;
                    }
                });


        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Manual entry path: the same length check and handling as the key listener, for
                // typed codes.
                if (txtbarcoderead.getText().toString().trim().length()>2) {
                    fill_IssQty(txtbarcoderead.getText().toString().trim());
                    txtbarcoderead.setText("");
                }
            }
        });

            btnplanlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // icodeArr is filled only by choosing a plan, so it serves as the test that a plan
                // exists.
                if(icodeArr.size()>0)
                {
                    squery = "SELECT TRIM(A.iCODE) AS COL1,b.iname AS COL2,a.iqty_chl AS COL3,A.ENT_BY AS COL4,'-' AS COL5,A.SRNO FROM IVOUCHER A,item B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + vty + "' AND TRIM(A.VCHNUM)||'-'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + planno + "' ORDER BY A.SRNO ";
                    dt = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
                    mq= "";
                    for (int i = 0; i < dt.size(); i++) {
                        team tm = dt.get(i);
                        // Each label is padded with "^" to 18 characters by fgen.padRight and
                        // every "^" is later replaced by &nbsp;, so the labels line up in the HTML
                        // dialog; "Requested Qty" (13 characters) gets five non-breaking spaces.
                        mq = mq + fgen.padRight("Requested Product" , 18*1, "^") + " : <b> " + tm.getcol2()+"("+tm.getcol1()+")" + "</b><br>";
                        mq = mq + fgen.padRight("Requested Qty" , 18*1, "^") + " : <b> " + tm.getcol3() + "</b><br>";
                        mq = mq + fgen.padRight("Requested By" , 18*1, "^") + " : <b> " + tm.getcol4() + "</b><br>";
                        mq = mq + "============================<br><br>";
                    }
                    if(!mq.equals("")){
                        alertboxH("Requested Product(s) Detail",mq.replace("^","&nbsp;"));
                    }
                }
                else
                    alertbox("Please Select Plan","This feature will help to let you know the requested Item List!!");

            }
        });


    }

    @Override
    public void onDestroy() {

        // When fgen.senderpage names another screen, that activity is started by package name plus
        // class name and the field is cleared; otherwise it is set to "Rptlist".
        super.onDestroy();
        if (fgen.senderpage.equals(""))
            fgen.senderpage = "Rptlist";
        else {
            String current_package = getPackageName().toString().trim();
            String page = current_package + "." + fgen.senderpage;
            Intent obj = new Intent();
            obj.setComponent(new ComponentName(current_package, page));
            startActivity(obj);
            fgen.senderpage = "";
            finish();
        }
    }




    @Override
    public void onBackPressed()
    {
        // The first back press only shows a toast and sets exit; a later press finishes the
        // activity.
        if(exit){

            finish();
        }
        else
        {
            Toast.makeText(this,"Press Back again to Exit.",Toast.LENGTH_LONG).show();
            exit=true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            // event is cleared so fill_IssQty treats the result as a new scan and not as a row
            // edit.
            event="";
            try {
                if (localcontext.equals(null)) {
                    alertbox(fgen.mtitle,"Activity Closed");
                    return;
                }
                if (resultCode == RESULT_OK) {
                    // The scanned text arrives in the SCAN_RESULT extra. Return mode appends the
                    // separator and srno, but Return_Material parses only the part before the
                    // first separator, so the suffix does not change the parsed fields.
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    if(fgen.btnid.equals("300011") || fgen.btnid.equals("300013")|| fgen.btnid.equals("300014")) {
                        fill_IssQty(contents);
                    }
                    else if(fgen.btnid.equals("300012")) {
                        Return_Material(contents+fgen.textseprator+srno);
                    }

                }
            }
            catch (Exception ex) {
                // When the window can no longer show a dialog, the error is shown as a toast,
                // since alertbox itself would fail the same way.
                if (ex.toString().trim().contains("Unable to add window")) {
                    Toast.makeText(this, ex.toString(),  Toast.LENGTH_LONG).show();
                } else {
                    alertbox(fgen.mtitle,ex.toString());
                }
            }
        }

    }


    /**
     * Asks before removing one staged row. fstr is the row key built as col1 in the list queries
     * (branchcd, type, vchnum, vchdate, tc_no, srno and icode concatenated), so exactly that row
     * is deleted and the list is reloaded for the current mode.
     */
    public void alertbox_1(final String fmsg,final String msgtxt, final String fstr) {
        new AlertDialog.Builder(this)
                .setMessage("Want to Remove ("+fmsg+" ,Qty:"+msgtxt+")")
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mq = "delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='" + fstr + "'";
                                fgen.exc_sqlite(sdm_issue_brpl.this,mq);

                                if(fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                                    // Issue modes list iqtyout as the quantity; return and challan
                                    // list iqtyin.
                                    squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                                }
                                else if (fgen.btnid.equals("300012"))
                                {squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";}
                                else if (fgen.btnid.equals("300013"))
                                { squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'"; }

                                feedList = fgen.getdata_fromsql(sdm_issue_brpl.this,squery);
                                ArrayList<team> feedList5 = feedList;
                                CustomAdapter adapter = new CustomAdapter(sdm_issue_brpl.this, R.layout.list_item_mpi_inv, feedList5);
                                lv.setAdapter(adapter);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {}
                        })
                .show();
    }

    /**
     * After the save message, OK puts the screen back into its idle state; fmsg is not shown.
     */
    public void alertbox_save(final String fmsg,String msgtxt) {
        new AlertDialog.Builder(this)
                .setMessage(msgtxt)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int id){
                        disable_ctrl();
                    }
                })
                .show();
    }

    public void alertbox(String title, String mymessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)  {
                        dialog.dismiss();
                    }
                });
        // A dialog is shown only while the activity is not finishing, because showing one on a
        // closing window throws.
        if (!isFinishing()){builder.show();}
    }

    /**
     * Validates the staged rows and then saves them in one server batch. Issue and challan modes
     * check each batch against its source-lot balance and each item against closing stock; return
     * mode checks each batch against what was issued. The staged rows are then read as 43-field
     * strings and turned into INSERT or UPDATE+INSERT statements, depending on fgen.mcd and on
     * whether the request line was already partly issued. The first failed check shows an alert
     * and returns without saving anything.
     */
    private void  save_fun()
    {
        acode="";
        if(fgen.btnid.equals("300011") || fgen.btnid.equals("300013") || fgen.btnid.equals("300014")) {
            tvchnum = "";
            // Staged issue quantity summed per item, batch and source key. col4 is branchcd,
            // styleno, genum and gedate concatenated, which Issue_Material filled from the scan
            // (branch, type, voucher, yyyymmdd date), so it is 2+2+6+8 = 18 characters and is cut
            // back into those parts below.
            ArrayList<team> list = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "SELECT SUM(IQTYOUT) AS COL1,trim(ICODE) AS COL2,TRIM(BTCHNO) as col3,branchcd||trim(styleno)||trim(GENUM)||TRIM(GEDATE) as col4,'-' as col5  FROM IVOUCHERX where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' group by trim(icode),TRIM(BTCHNO),branchcd,trim(styleno),trim(GENUM),TRIM(GEDATE)");
            if(!fgen.mcd.equals("PPRM")) {
                // batch balance is taken as nil for a row whose lookup fails
                String fbal="";
                for (int i = 0; i < list.size(); i++) {
                    team tm = list.get(i);

                    String qrcode = tm.getcol2();
                    // Batch balance is receipts minus issues over the source voucher's own rows
                    // plus every row that points back to it through STYLENO, GENUM and GEDATE,
                    // store 'Y' only. The result reads "icode" + separator + balance, and element
                    // 1 is the balance.
                    squery = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + tm.getcol4().substring(0, 2) + "' and type='" + tm.getcol4().substring(2, 4) + "' and TRIM(VCHNUM)='" + tm.getcol4().substring(4, 10) + "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + tm.getcol4().substring(10, 18) + "' and  TRIM(ICODE)='" + tm.getcol2() + "' AND TRIM(BTCHNO)='" + tm.getcol3() + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='" + tm.getcol4().substring(0, 2) + "' and TRIM(STYLENO)='" + tm.getcol4().substring(2, 4) + "' and TRIM(GENUM)='" + tm.getcol4().substring(4, 10) + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + tm.getcol4().substring(10, 18) + "' and  TRIM(ICODE)='" + tm.getcol2() + "' and trim(BTCHNO)='" + tm.getcol3() + "' and store='Y' )  GROUP BY BRANCHCD,ICODE ";
                    if (fgen.mcd.equals("PPRM*")) {
                        squery = "";
                        squery = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + tm.getcol4().substring(0, 2) + "' and type='" + tm.getcol4().substring(2, 4) + "' and TRIM(VCHNUM)='" + tm.getcol4().substring(4, 10) + "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + tm.getcol4().substring(10, 18) + "' and  TRIM(ICODE)='" + tm.getcol2() + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='" + tm.getcol4().substring(0, 2) + "' and TRIM(STYLENO)='" + tm.getcol4().substring(2, 4) + "' and TRIM(GENUM)='" + tm.getcol4().substring(4, 10) + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + tm.getcol4().substring(10, 18) + "' and  TRIM(ICODE)='" + tm.getcol2() + "' and store='Y' )  GROUP BY BRANCHCD,ICODE ";
                    }
                    // For this code the balance is taken from the same lot-balance query
                    // Issue_Material uses, with the lot balance returned in place of the voucher
                    // balance.
                    if (fgen.mcd.equals("VIGP")) {
                        squery = "select trim(icode)||'" + fgen.textseprator + "'||lot_bal as fstr from (Select B.aname as Supplier,a.icode,TRIM(invno) as Batch,a.iqtyin as Lot_Qty,a.iqtyout as Issued,a.iqtyin-a.iqtyout as Lot_Bal,a.vchdate as vchdate,a.vchnum as Lot_No,a.Acode,a.Type,a.mfgdt,a.expdt From (select TRIM(branchcd)AS BRANCHCD,trim(type) as type,trim(vchnum) as vchnum,trim(vchdate) as vchdate,'-' as mattype,trim(acode) as acode,trim(icode) as icode,sum(iqtyina) iqtyin,sum(iqtyouta) iqtyout,trim(invno) as invno,max(mfgdt) As mfgdt,max(expdt) As expdt from (select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,nvl(iqtyout,0) iqtyout,nvl(iqtyout,0) iqtyouta,invno,to_char(invdate,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt From itemvbal where branchcd='" + qrbranch + "' and trim(icode)='" + qricode + "' Union All select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,0 iqtyout,nvl(iqtyout,0) iqtyouta, btchno invno,btchdt invdate,BTCHNO AS mattype,mfgdt,expdt from ivoucher where branchcd='" + qrbranch + "' and trim(icode)='" + qricode + "'  and substr(type,1,1)='0' and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' Union All sELECT BRANCHCD,trim(buyer) type,trim(GENUM) vchnum,GEDATE vchdate,trim(vcode) acode,trim(icode) icode,0 as iqtyina,0 iqtyin,0 as IQTYOUT,nvl(iqtyout,0)-nvl(iqtyin,0) iqtyouta,trim(MATTYPE) invno,to_Char(GEDATE,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt FROM IVOUCHER WHERE branchcd='" + qrbranch + "'  and trim(icode)='" + qricode + "' and substr(type,1,1) in('1','2','3') and type!='36'  and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' ) where 1=1 group by TRIM(branchcd),trim(type),trim(vchnum),trim(vchdate),trim(acode),trim(icode),trim(invno) having  sum(iqtyina)-sum(iqtyouta)>0) a,famst b where trim(a.acode)=trim(b.acodE) and trim(upper(invno))='" + tm.getcol3() + "' and trim(icode)='" + tm.getcol2() + "' order by to_Date(a.vchdate,'dd/mm/yyyy'),a.iqtyin-a.iqtyout)";
                    }
                    mq0 = wservice_json.seek_iname(fgen.mcd,squery, "fstr");

                    try {
                        fbal = mq0.split(fgen.textseprator)[1].trim();
                    } catch (Exception ex) {
                        fbal = "0";
                    }

                    // Comparison is numeric through fgen.make_double; one code skips the check.
                    // Example: 30 staged against a balance of 25 stops the save before anything is
                    // written.
                    if (!fgen.mcd.equals("LNG") && fgen.make_double(fbal) < fgen.make_double(tm.getcol1())) {
                        alertbox(fgen.mtitle, "Scanned Qty (" + tm.getcol1() + ") for  Batch (" + tm.getcol3() + ") of Item  (" + qrcode + ") is more than Batch Balance Qty ( " + fbal + " )");
                        return;
                    }

                }
            }
            // Second check per item regardless of batch: total staged quantity against closing
            // stock. In the stock query, rows of type '36' or starting with '1' contribute no
            // receipt and turn any receipt into a negative issue, the closing value is opening
            // plus receipts minus issues, and item codes shorter than eight characters are left
            // out.
            ArrayList<team> list1 = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "SELECT SUM(IQTYOUT) AS COL1,trim(ICODE) AS COL2,'-' as col3,'-' as col4,'-' as col5  FROM IVOUCHERX where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' group by trim(icode)");
            for (int i = 0; i < list1.size(); i++) {
                team tm = list1.get(i);
                String itemcode = tm.getcol2();
                squery = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  and trim(a.icode)='" + itemcode + "'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='" + itemcode + "' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='" + itemcode + "' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
                String stock = wservice_json.seek_iname(fgen.mcd, squery, "cl");
                if (fgen.make_double(stock) < fgen.make_double(tm.getcol1())) {
                    alertbox(fgen.mtitle, "Scanned Qty (" + tm.getcol1() + ") of Item  (" + itemcode + ") is more than Stock ( " + stock + " )");
                    return;
                }
            }
            try {
                squery = "select max(substr(vchnum,3,6)) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') AND TO_DATE('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') and vchnum like '%'";
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                return;
            }
            if (tvchnum.length() > 6) {
                alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                return;
            }
        }
        else if(fgen.btnid.equals("300012")) {
            // Return mode sums iqtyin per item, batch and source key; col5 carries purpose (the
            // item name staged by Return_Material) for the message.
            tvchnum = "";
            ArrayList<team> list = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "SELECT SUM(iqtyin) AS COL1,trim(ICODE) AS COL2,TRIM(BTCHNO) as col3,branchcd||trim(styleno)||trim(GENUM)||TRIM(GEDATE) as col4,purpose as col5  FROM IVOUCHERX where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' group by trim(icode),TRIM(BTCHNO),branchcd,trim(styleno),trim(GENUM),TRIM(GEDATE)");
            for (int i = 0; i < list.size(); i++) {
                team tm = list.get(i);

                String qrcode = tm.getcol2();
                String qic=tm.getcol5();
                String batchNo= tm.getcol3();

                // Net issued quantity for the source key: issues minus returns over rows whose
                // concatenated branch, styleno, genum and yyyymmdd gedate equal col4. If the
                // lookup yields no "icode" + separator + value string, there is no issue to return
                // against and the save stops.
                squery = "SELECT  TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr  from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE branchcd||trim(styleno)||trim(GENUM)||TRIM(TO_CHAR(GEDATE,'YYYYMMDD'))='" + tm.getcol4().trim() + "' and  TRIM(ICODE)='" + tm.getcol2() + "' AND TRIM(BTCHNO)='" + tm.getcol3() + "' )  GROUP BY BRANCHCD,ICODE ";
                mq0 = wservice_json.seek_iname(fgen.mcd,squery, "fstr");

                String fbal="";
                try {
                    fbal = mq0.split(fgen.textseprator)[1].trim();
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "No Issue Record Found for this Item  (" + qic + ") Batch (" + batchNo + ")");
                    return;
                }

                if (fgen.make_double(fbal) < fgen.make_double(tm.getcol1())) {
                    alertbox(fgen.mtitle, "Scanned Qty (" + batchNo + ") for  Batch (" + tm.getcol3() + ") of Item  (" + qic + ") is more than Batch Balance Qty ( " + fbal + " )");
                    return;
                }

            }
            // Return documents take the next number over the whole period.
            squery = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
            tvchnum = wservice_json.next_no(fgen.mcd, squery, "6", "vchnum");
        }

        // Reads each staged group as one string of 43 fields joined by fgen.textseprator. Indexes
        // used below: 0 branch, 1 type, 3 vchdate, 4 rec_iss, 5 acode, 6 icode, 7 qty in, 8 qty
        // out, 13 genum, 14 gedate (yyyymmdd), 16 invno, 17 invdate, 28 styleno, 32 and 34 entry
        // and edit times, 39 btchno. Adding or moving a column here shifts every index in the
        // inserts.
        feedlistsave = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "SELECT BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||SUM(IQTYIN)||'" + fgen.textseprator + "'||SUM(IQTYOUT)||'" + fgen.textseprator + "'||SUM(IQTY_CHL)||'" + fgen.textseprator + "'||REJ_SDV||'" + fgen.textseprator + "'||DESC_||'" + fgen.textseprator + "'||NARATION||'" + fgen.textseprator + "'||GENUM||'" + fgen.textseprator + "'||GEDATE||'" + fgen.textseprator + "'||STORE||'" + fgen.textseprator + "'||INVNO||'" + fgen.textseprator + "'||INVDATE||'" + fgen.textseprator + "'||RCODE||'" + fgen.textseprator + "'||IAMOUNT||'" + fgen.textseprator + "'||O_DEPTT||'" + fgen.textseprator + "'||T_DEPTT||'" + fgen.textseprator + "'||ISIZE||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||FREIGHT||'" + fgen.textseprator + "'||'0'||'" + fgen.textseprator + "'||TC_NO||'" + fgen.textseprator + "'||SUM(IQTY_WT)||'" + fgen.textseprator + "'||STYLENO||'" + fgen.textseprator + "'||LOCATION||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||ENT_BY||'" + fgen.textseprator + "'||ENT_DT||'" + fgen.textseprator + "'||EDT_BY||'" + fgen.textseprator + "'||EDT_DT||'" + fgen.textseprator + "'||'0'||'" + fgen.textseprator + "'||INSPECTED||'" + fgen.textseprator + "'||CAVITY||'" + fgen.textseprator + "'||VCODE||'" + fgen.textseprator + "'||BTCHNO||'" + fgen.textseprator + "'||PURPOSE||'" + fgen.textseprator + "'||STAGE||'" + fgen.textseprator + "'||ST_ENTFORM as col1,mattype as col2,'-' as col3,'-' as col4,'-' as col5  FROM IVOUCHERX where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,FREIGHT,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,INSPECTED,CAVITY,VCODE,BTCHNO,PURPOSE ");
        // srno restarts so the saved lines are renumbered 1, 2, 3 in read order, independent of
        // the staged srno values.
        srno = 0;
        mq3 = "";
        mq = "";
        // For these three codes one fresh document number and the server date are taken once for
        // the whole save.
        if (fgen.mcd.equals("PRUB") || fgen.mcd.equals("VIGP") || fgen.mcd.equals("JEPL")) {
            squery = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
            tvchnum = wservice_json.next_no(fgen.mcd,squery, "6", "vchnum");
            vchdate =wservice_json.Server_date();
        }


        for (int i = 0; i < feedlistsave.size(); i++) {
            team tm = feedlistsave.get(i);
            srno++;
            if(fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                // Issue modes save under txtdate; return mode takes the date stored in field 3 of
                // each staged row.
                vchdate = txtdate.getText().toString().trim();
            }
            else  if (fgen.btnid.equals("300012"))
            {
                vchdate = tm.getcol1().split(fgen.textseprator)[3];
            }
            String plan=acplan.getEditableText().toString();

            // For other codes a plan text "number-dd/mm/yyyy" replaces the document number and
            // date with the request's own, so the lookup and update below address the request
            // voucher. In return mode the plan text is empty and the number from next_no stays.
            if (!fgen.mcd.equals("PRUB") && !fgen.mcd.equals("JEPL") && !fgen.mcd.equals("VIGP") && plan.contains("-")) {
                tvchnum = plan.toString().split("-")[0];
                vchdate = plan.toString().split("-")[1];
            }

            // Looks for request lines of this plan and item that are already partly issued
            // (requested quantity in IQTY_CHL above issued quantity, and issued above zero). A hit
            // chooses the follow-up path; no hit chooses the first-issue path in the else branch.
            squery = "SELECT TRIM(vCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1,ACODE AS COL2,SUM(IQTY_CHL) AS COL3,SUM(IQTYOUT) AS COL4,SUM(IQTY_CHL)-SUM(IQTYOUT) AS COL5 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + " and store='Y'  and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + fgen.mbr + vty + tvchnum + vchdate + tm.getcol1().split(fgen.textseprator)[6] + "' GROUP BY TRIM(vCHNUM) || '-' || TO_cHAR(VCHDATE, 'DD/MM/YYYY'),ACODE HAVING SUM (IQTY_CHL) - SUM(IQTYOUT) > 0 AND SUM (IQTYOUT) > 0 ";
            myList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
            // From here vty holds the issue type even in return mode; the return insert takes its
            // type from field 1 of the staged row, not from vty.
            if(fgen.indType.equals("W5") || fgen.indType.equals("W6") )
            {vty="30";}
            else {
                vty = "31";
            }
            if(fgen.btnid.equals("300014"))
            {vty="38";}
            // plan1 is the request number part and chl1 its date part; both go into INVNO and
            // INVDATE so the issue line points back to its request.
            String plan1 = plan.toString().split("-")[0];
            String chl1 = plan.contains("-") ? plan.split("-")[1] : ""; // a return has no request slip

            if (myList.size() > 0) {
                if (!fgen.mcd.equals("VIGP")) {
                    // A follow-up issue gets its own document number, except for one code, which
                    // keeps the number already in tvchnum.
                    squery = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
                    tvchnum = wservice_json.next_no(fgen.mcd, squery, "6", "vchnum");
                }

                // oqty is the total requested quantity (written to ACPT_UD) and oloc the
                // still-open quantity (written to IQTY_CHL).
                String oqty = myList.get(0).getcol3();
                String oloc = myList.get(0).getcol5();
                // Fetches "acode~stage~o_deptt" from the request line. acode is cleared at the
                // start of save_fun and filled only once, so every line uses the first request's
                // account; a result of five characters or fewer is ignored. mobileno receives
                // STAGE and iname receives O_DEPTT, and the insert writes them back into STAGE and
                // O_DEPTT.
                squery = "SELECT TRIM(ACODE)||'~'||trim(STAGE)||'~'||O_DEPTT AS COL1 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + fgen.mbr + vty + plan1 + chl1 + tm.getcol1().split(fgen.textseprator)[6] + "' AND IQTYOUT=0";
                mq4 = wservice_json.seek_iname(fgen.mcd,squery, "COL1");
                if (acode.equals("")) {

                    if(mq4.length()>5){
                        acode = mq4.split("~")[0];
                        mobileno=mq4.split("~")[1];
                        iname=mq4.split("~")[2];
                    }
                }
                if (mobileno == null) {
                    mobileno = "-";
                }


                mq = "INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,IQTYOUT,IQTYIN,IQTY_CHL,STORE,INSPECTED,ENT_BY,ENT_DT,EDT_BY,EDT_DT,INVNO,INVDATE,ACODE,ACPT_UD,O_DEPTT,STAGE,PNAME,FREIGHT,REC_ISS,DESC_) VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_DATE('" + vchdate + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','0','" + oloc + "','Y','Y','" + fgen.muname + "',SYSDATE,'-',SYSDATE,'" + plan1 + "',to_date('" + chl1 + "','dd/mm/yyyy'),'" + acode.trim() + "','" + oqty + "','" + iname + "','" + mobileno + "','" + fgen.muname + "','-','C','Issued by android' )";

            }
            else {
                // Straight copy path for three codes and for return mode: every staged field goes
                // into IVOUCHER by its index, with the new document number, the chosen date and
                // the renumbered srno. GEDATE is parsed as YYYYMMDD and the entry and edit times
                // with a time mask; MATTYPE comes from col2.
                if(fgen.mcd.equals("PRUB") || fgen.mcd.equals("JEPL") || fgen.mcd.equals("VIGP") || fgen.btnid.equals("300012")) {
                    mq = "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,FREIGHT,SRNO,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,PURPOSE,STAGE,ST_ENTFORM,IDIAMTR,IQTY_OK,ACPT_UD,REJ_SDP,PONUM,PODATE,PRNUM,UNIT,IWEIGHT,ICHGS,FINVNO,NO_CASES,QC_DATE,EXC_57F4,EXC_RATE,EXC_AMT,PNAME,SEGMENT_,MTIME,REVIS_NO,IPACK,IEXC_ADDL,CESS_PU,CESS_PERCENT,APPROXVAL,QCDATE,SPEXC_RATE,SPEXC_AMT,CCENT,POTYPE,SHE_CESS, MATTYPE) " +
                            "VALUES('" + tm.getcol1().split(fgen.textseprator)[0] + "','" + tm.getcol1().split(fgen.textseprator)[1] + "','" + tvchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[4] + "','" + tm.getcol1().split(fgen.textseprator)[5] + "','" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[7] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','" + tm.getcol1().split(fgen.textseprator)[9] + "','" + tm.getcol1().split(fgen.textseprator)[10] + "','" + tm.getcol1().split(fgen.textseprator)[11] + "','" + tm.getcol1().split(fgen.textseprator)[12] + "','" + tm.getcol1().split(fgen.textseprator)[13] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[14] + "','YYYYMMDD'),'" + tm.getcol1().split(fgen.textseprator)[15] + "','" + tm.getcol1().split(fgen.textseprator)[16] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[17] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[18] + "','" + tm.getcol1().split(fgen.textseprator)[19] + "','" + tm.getcol1().split(fgen.textseprator)[20] + "','" + tm.getcol1().split(fgen.textseprator)[21] + "','" + tm.getcol1().split(fgen.textseprator)[22] + "','" + tm.getcol1().split(fgen.textseprator)[23] + "','" + tm.getcol1().split(fgen.textseprator)[24] + "','" + tm.getcol1().split(fgen.textseprator)[25] + "','" + tm.getcol1().split(fgen.textseprator)[26] + "','" + tm.getcol1().split(fgen.textseprator)[27] + "','" + tm.getcol1().split(fgen.textseprator)[28] + "','" + tm.getcol1().split(fgen.textseprator)[29] + "','" + tm.getcol1().split(fgen.textseprator)[30] + "','" + tm.getcol1().split(fgen.textseprator)[31] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[32] + "','DD/MM/YYYY hh24:mi:ss'),'" + tm.getcol1().split(fgen.textseprator)[33] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[34] + "','DD/MM/YYYY hh24:mi:ss'),'" + srno + "','" + tm.getcol1().split(fgen.textseprator)[36] + "','" + tm.getcol1().split(fgen.textseprator)[37] + "','" + tm.getcol1().split(fgen.textseprator)[38] + "','" + tm.getcol1().split(fgen.textseprator)[39] + "','" + tm.getcol1().split(fgen.textseprator)[40] + "','" + tm.getcol1().split(fgen.textseprator)[41] + "','" + tm.getcol1().split(fgen.textseprator)[42] + "','0','0','0','0','0',to_date('" + vchdate + "','DD/MM/YYYY'),'0','0','0','0','0','0',to_date('" + tm.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','" + tm.getcol2() + "')";
                }
                else
                {
                    // First-issue path: the matching request line must still be pending (STORE
                    // 'N', INSPECTED 'N'); its acode, stage and department are read the same way
                    // as above.
                    squery = "SELECT TRIM(ACODE)||'~'||trim(STAGE)||'~'||O_DEPTT AS COL1 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + fgen.mbr + vty + tvchnum + vchdate + tm.getcol1().split(fgen.textseprator)[6] + "' AND STORE='N' AND INSPECTED='N'";
                    mq4 = wservice_json.seek_iname(fgen.mcd,squery, "COL1");
                    if (acode.equals("")) {
                        if(mq4.length()>5){
                            acode=mq4.split("~")[0];
                            mobileno=mq4.split("~")[1];
                            iname=mq4.split("~")[2];
                        }
                    }
                    // The request line is marked STORE 'Y', INSPECTED 'Y' and receives the scan's
                    // GENUM, GEDATE, BTCHNO and STYLENO; the issue line is then inserted with
                    // IQTY_CHL 0 and the issued quantity in ACPT_UD. Both statements travel in the
                    // same batch, joined by "!~!~!".
                    mq = "UPDATE IVOUCHER SET STORE='Y', INSPECTED ='Y' ,PNAME='" + fgen.muname + "',"+
                            " GENUM='" + tm.getcol1().split(fgen.textseprator)[13] + "', GEDATE=TO_dATe('" + tm.getcol1().split(fgen.textseprator)[14] + "','yyyymmdd'),"+
                            "BTCHNO='" + tm.getcol1().split(fgen.textseprator)[39].trim() + "', STYLENO='" + tm.getcol1().split(fgen.textseprator)[28].trim() + "' "+
                            " WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + fgen.mbr + vty + tvchnum + vchdate + tm.getcol1().split(fgen.textseprator)[6] + "' AND IQTYOUT=0";
                    mq = mq + "!~!~!INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,IQTYOUT,IQTYIN,IQTY_CHL,STORE,INSPECTED,ENT_BY,ENT_DT,EDT_BY,EDT_DT,INVNO,INVDATE,ACODE,ACPT_UD,REC_ISS,O_DEPTT,STAGE,PNAME,FREIGHT,BTCHNO) VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_DATE('" + vchdate + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','0','0','Y','Y','" + fgen.muname + "',SYSDATE,'-',SYSDATE,'" + plan1 + "',to_date('" + chl1 + "','dd/mm/yyyy'),'" + acode + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','C','" + iname + "','" + mobileno + "','" + fgen.muname + "','-','" + tm.getcol1().split(fgen.textseprator)[39].trim() + "' )";

                }
            }


            // Each row's statement is appended with the "!~!~!" separator so the batch goes to the
            // server in one call.
            if (!mq.trim().equals("")) {
                if (mq3.equals("")) {
                    mq3 = mq;
                } else {
                    mq3 = mq3 + "!~!~!" + mq;
                }
            }
        }
        // execute_transaction returns the text "Data Saved" on success; any other text is treated
        // as failure, and the staged rows stay in IVOUCHERX so the user can save again.
        mq4 = wservice_json.execute_transaction(fgen.mcd,mq3);

        if (!mq4.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle,"Error in Saving.Please Generate it Again");
        } else {
            disable_ctrl();
            acdept.setText("");acplan.setText("");
            // On success the repeat list is cleared; the staged rows themselves are removed by the
            // next New.
            qrarr=new ArrayList<String>();
            alertbox_save("Saved Successfull!!","Entry has been Saved with Doc.No. (" + tvchnum + ")");
        }
        srno = 0;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mpi_inv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.btclean) {
            return true;
        }
        if (id == R.id.btaddr) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a progress dialog and does the work after fgen.loadms milliseconds on the main thread.
     * The event value read when the runnable runs selects the work: empty fills the dropdowns and
     * enables the controls, "save" runs save_fun, "shift" only closes the dialog.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog progressDialog = new MyProgressdialog(this);
        progressDialog.show();
        new Handler().postDelayed(

                new Runnable() {
                    @Override
                    public void run() {
                        if (event.equals("")) {

                            // Issue modes get both department and shift lists; return and challan
                            // have no shift row, so only departments are loaded.
                            if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                                acdept.setAdapter(filldept());
                                acdept.setThreshold(1);
                                acshift.setAdapter(fillshift());
                                acshift.setThreshold(1);
                                enable_ctrl();
                            }
                              else  if (fgen.btnid.equals("300012")||fgen.btnid.equals("300013")) {
                                acdept.setAdapter(filldept());
                                acdept.setThreshold(1);
                                enable_ctrl();
                            }

                        } else if (event.trim().equals("save")) {
                            save_fun();
                            event = "";
                        } else if (event.trim().equals("shift")) {
                        }
                        progressDialog.dismiss();
                    }
                }, fgen.loadms);
    }
    /**
     * Loads shift names (TYPE ID 'D', TYPE1 starting '1') as "name _ type" strings joined by
     * "<#>", removes repeats with fgen.deDup and splits them into the list. adaptershift is kept
     * in a field because the shift click handler reads the chosen item from it.
     */
    public ArrayAdapter<String> fillshift() {
        String deDup = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1,"");
        for (int i = 0; i < feedList.size(); i++) {
            team tm = feedList.get(i);
            deDup += tm.getcol1() + " _ " + tm.getcol2() + "<#>";
        }
        deDup = fgen.deDup(deDup);
        String[] deDupStringArray = deDup.split("<#>");
        adaptershift = null;
        adaptershift = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.list_single_custom, deDupStringArray);
        return adaptershift;
    }
    /**
     * Same build as fillshift for departments with TYPE1 starting '6'; ID 'M' is used for one code
     * and for the 300014 mode, ID '1' otherwise.
     */
    public ArrayAdapter<String> filldept() {
        String deDup = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        if(fgen.mcd.equals("VIGP"))
        {  mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";}
        if(fgen.btnid.equals("300014"))
        {  mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";}
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1,"");

        for (int i = 0; i < feedList.size(); i++) {
            team tm = feedList.get(i);
            deDup += tm.getcol1() + " _ " + tm.getcol2() + "<#>";
        }
        deDup = fgen.deDup(deDup);
        String[] deDupStringArray = deDup.split("<#>");
        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.list_single_custom, deDupStringArray);
        return adapterdeptt;
    }
    /**
     * Builds the plan dropdown for the current mode and code. It also sets vty and typeid as side
     * effects, and the later plan handler relies on those values.
     */
    public ArrayAdapter<String> fillplan() {
        if(fgen.indType.equals("W5") || fgen.indType.equals("W6") )
        {vty="30";}
        else {
            vty = "31";
        }

         if(fgen.btnid.equals("300014"))
        {vty="38";
        typeid="M";
        }

         if(fgen.mcd.equals("ECPL") || fgen.mcd.equals("SUNB") || fgen.mcd.equals("IIND") ) {
             typeid="M";
         }

        if(fgen.mcd.equals("ROYL"))
        {mq4 = wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(MAX(VCHDATE),'DD/MM/YYYY') AS MDATE  from wb_iss_Req a where a.branchcd='"+fgen.mbr+"' and a.type='" + vty + "'","MDATE");
        }
        else {mq4 = wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(MAX(VCHDATE),'DD/MM/YYYY') AS MDATE  from ivoucher a where a.branchcd='"+fgen.mbr+"' and a.type='" + vty + "'","MDATE");
        }
        mq1 = "";
        mq1 = "select * from (SELECT distinct TRIM(vCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1,ent_by AS COL2,0 AS COL3,0 AS COL4,0 AS COL5 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + " and store='N' and IQTYOUT=0 UNION ALL SELECT TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY') AS COL1,'V' AS COL2,(ACPT_UD) AS COL3,SUM(IQTYOUT) AS COL4,(ACPT_UD)-SUM(IQTYOUT) AS COL5 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + "and store='Y' and TRIM(nvl(REFDATE,'-'))!='-' GROUP BY TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY'),ACPT_UD HAVING (ACPT_UD)-SUM(IQTYOUT)>0 AND SUM(IQTYOUT)>0)";
        // Two sources in one list: open requests (STORE 'N', nothing issued) and partly issued
        // requests grouped by REFNUM whose accepted quantity still exceeds what was issued. Each
        // key is joined to TYPE on stage to append "~name", which the plan handler strips.
        mq1 = "select A.COL1||'~'||B.NAME AS COL1,A.COL2,A.COL3,A.COL4,A.COL5 from (SELECT distinct TRIM(vCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1,ent_by AS COL2,0 AS COL3,0 AS COL4,0 AS COL5,trim(stage) AS stage FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + " and store='N' and IQTYOUT=0 UNION ALL SELECT TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY') AS COL1,'V' AS COL2,(ACPT_UD) AS COL3,SUM(IQTYOUT) AS COL4,(ACPT_UD)-SUM(IQTYOUT) AS COL5,trim(stage) AS stage FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + "and store='Y' and TRIM(nvl(REFNUM,'-'))!='-' GROUP BY TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY'),ACPT_UD,stage HAVING (ACPT_UD)-SUM(IQTYOUT)>0 AND SUM(IQTYOUT)>0) A,TYPE B WHERE TRIM(A.STAGE)=TRIM(b.TYPE1) AND B.TYPE1 LIKE '6%' AND B.ID='"+typeid+"' ";

        if (fgen.mcd.equals("ROYL")) {
            // For this code requests come from wb_iss_req: requested quantity minus issued
            // quantity per request, and only keys with a positive sum are listed.
            mq1 = "select A.COL1||'~'||B.NAME AS COL1,A.COL2,A.COL3,A.COL4,sum(A.COL5) as col5 from (SELECT TRIM(vCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1,ent_by AS COL2,0 AS COL3,0 AS COL4,req_qty AS COL5,trim(stage) AS stage FROM wb_iss_req WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + " UNION ALL SELECT TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY') AS COL1,'V' AS COL2,(ACPT_UD) AS COL3,(IQTYOUT) AS COL4,(IQTYOUT)*-1 AS COL5,trim(stage) AS stage FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + "and store='Y' and TRIM(nvl(REFNUM,'-'))!='-' ) A,TYPEgrp B WHERE TRIM(A.STAGE)=TRIM(b.acref) and B.ID='WI' AND B.BRANCHCD='" + fgen.mbr + "' group by a.COL1||'~'||B.NAME,A.COL2,A.COL3,A.COL4 having sum(a.col5)>0 ";
        }
        if (fgen.btnid.equals("300014")) {
            // For the 300014 mode the department join uses ACODE instead of STAGE.
            mq1 = "select A.COL1||'~'||B.NAME AS COL1,A.COL2,A.COL3,A.COL4,A.COL5 from (SELECT distinct TRIM(vCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1,ent_by AS COL2,0 AS COL3,0 AS COL4,0 AS COL5,TRIM(ACODE) AS ACODE FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + " and store='N' and IQTYOUT=0 UNION ALL SELECT TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY') AS COL1,'V' AS COL2,(ACPT_UD) AS COL3,SUM(IQTYOUT) AS COL4,(ACPT_UD)-SUM(IQTYOUT) AS COL5,TRIM(ACODE) AS ACODE FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND VCHDATE " + xprdrange + "and store='Y' and TRIM(nvl(REFNUM,'-'))!='-' GROUP BY TRIM(REFNUM)||'-'||TO_cHAR(REFDATE,'DD/MM/YYYY'),ACPT_UD,ACODE HAVING (ACPT_UD)-SUM(IQTYOUT)>0 AND SUM(IQTYOUT)>0) A,TYPE B WHERE TRIM(A.ACODE)=TRIM(b.TYPE1) AND B.TYPE1 LIKE '6%' AND B.ID='"+typeid+"' ";
        }

        if (fgen.mcd.equals("PRUB") || fgen.mcd.equals("VIGP")) {

            // For these two codes the plans are production sheets of type 11 on the date in
            // txtdate; issued quantity against the same REFNUM is subtracted, and only sheets with
            // quantity left are listed, newest first.
            mq1 = "SELECT SUBSTR(VCHNUM,3,8)||'-'||VCHDATE AS COL1,'-' AS COL2,QTY AS COL3,VCHNUM AS COL4,VCHDATE AS COL5 FROM (SELECT TRIM(A.shftcode)||TRIM(A.VCHNUM) AS VCHNUM,TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS VCHDATE,SUM(A.A1) AS QTY FROM PROD_SHEET A WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='11' and a.vchdate=to_datE('" + txtdate.getText().toString().trim() + "','dd/mm/yyyy') GROUP BY TRIM(A.shftcode)||TRIM(A.VCHNUM),TO_CHAR(A.VCHDATE,'DD/MM/YYYY') UNION ALL select trim(nvl(a.REFNUM,'-')) AS VCHNUM, to_char(a.REFDATE,'dd/mm/yyyy') AS VCHDATE,-1*SUM(A.IQTYOUT) AS QTY from ivoucher a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate " + xprdrange + " GROUP BY trim(nvl(a.REFNUM,'-')),to_char(a.REFdate,'dd/mm/yyyy')) WHERE QTY>0 ORDER BY COL4 DESC,COL5 DESC";
        }

        if (fgen.mcd.equals("JEPL")) {

            // Same as above but from sheet type 20 with IQTYOUT as the planned quantity.
            mq1 = "SELECT SUBSTR(VCHNUM,3,8)||'-'||VCHDATE AS COL1,'-' AS COL2,QTY AS COL3,VCHNUM AS COL4,VCHDATE AS COL5 FROM (SELECT TRIM(A.shftcode)||TRIM(A.VCHNUM) AS VCHNUM,TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS VCHDATE,SUM(A.IQTYOUT) AS QTY FROM PROD_SHEET A WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='20' and a.vchdate=to_datE('" + txtdate.getText().toString().trim() + "','dd/mm/yyyy') GROUP BY TRIM(A.shftcode)||TRIM(A.VCHNUM),TO_CHAR(A.VCHDATE,'DD/MM/YYYY') UNION ALL select trim(nvl(a.REFNUM,'-')) AS VCHNUM, to_char(a.REFDATE,'dd/mm/yyyy') AS VCHDATE,-1*SUM(A.IQTYOUT) AS QTY from ivoucher a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate " + xprdrange + " GROUP BY trim(nvl(a.REFNUM,'-')),to_char(a.REFDATE,'dd/mm/yyyy')) WHERE QTY>0 ORDER BY COL4 DESC,COL5 DESC";
        }

        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1,"");
        String deDup = "";
        for (int i = 0; i < feedList.size(); i++) {
            team tm = feedList.get(i);
            deDup += tm.getcol1()  + "<#>";
        }
        // With no rows the user is alerted and the dropdown gets an adapter built from an empty
        // string, so no old plans remain selectable.
        if( feedList.size()>0) {
            deDup = fgen.deDup(deDup);
            String[] deDupStringArray = deDup.split("<#>");
            adapterplan = null;
            adapterplan = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.list_single_custom, deDupStringArray);
            return adapterplan;
        }
        else
        {
            alertbox("No Request Slip Found","Please Enter Plan / Request Slip to Issue Material!!");
            deDup = "";
            deDup = fgen.deDup(deDup);
            String[] deDupStringArray = deDup.split("<#>");
            adapterplan = null;
            adapterplan = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.list_single_custom, deDupStringArray);
            return adapterplan;
        }

    }

    /**
     * Validates one scanned code and stages it as an issue row. In order it checks: repeat, parse,
     * batch existence for one code, expiry, oldest-lot-first, request membership and, for most
     * codes, batch stock. It then looks up name, rate and unit and inserts totBag rows into
     * IVOUCHERX. Every rejection shows an alert and returns, leaving nothing staged for that code.
     */
    private void Issue_Material(String scanned_data) {


        String contents="";
        try {
            // The selectors are locked after the first scan so all staged rows share one
            // department and plan.
            rdok.setEnabled(false);rdrej.setEnabled(false);acdept.setEnabled(false);acplan.setEnabled(false);
            if(manual){
                mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+scanned_data+"'";
                contents = wservice_json.seek_iname(fgen.mcd,mq1, "fstr");
            }else {
                contents = scanned_data;
            }

        } catch (Exception ex) {
            alertbox(fgen.mtitle, ex.toString());
            return;
        }
        // The comparison is on the whole code text, so the same label cannot be staged twice in
        // one entry.
        if (qrarr.contains(contents)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        try {

            // Layout of the part before the first separator: characters 0-2 branch, 2-4 type, 4-10
            // voucher, 10-18 date as yyyymmdd, 18-26 item code, and the rest batch plus quantity.
            // A shorter code throws and is answered with "Scan Again".
            qrbranch = contents.trim().split(fgen.textseprator)[0].substring(0, 2);
            qrtype = contents.trim().split(fgen.textseprator)[0].substring(2, 4);
            qrvchnum = contents.trim().split(fgen.textseprator)[0].substring(4, 10);
            qrvchdate = contents.trim().split(fgen.textseprator)[0].substring(10, 18);
            qricode = contents.trim().split(fgen.textseprator)[0].substring(18, 26);
            qrbatchno = contents.trim().split(fgen.textseprator)[0].substring(26, contents.trim().length());

            if(fgen.mcd.equals("VIGP"))
            {
                // For this code the tail is split on "_": the first piece is the batch and the
                // last the quantity, so "B12_X_40" gives batch "B12" and quantity "40".
                qrqty = qrbatchno.split("_")[qrbatchno.split("_").length-1];
                qrbatchno = qrbatchno.split("_")[0];
            }
            else {
                // Other codes use a fixed 15-character batch field padded with "_": quantity
                // starts at character 41 and the underscores are removed, so "B12" followed by
                // twelve "_" becomes "B12".
                qrqty = contents.trim().split(fgen.textseprator)[0].substring(41, contents.trim().split(fgen.textseprator)[0].length());
                qrbatchno = qrbatchno.substring(0, 15).replace("_", "").trim();
            }

            if(fgen.mcd.equals("VIGP"))
            {
                // The batch must appear, matched case-insensitively, among this item's lots that
                // still have a positive balance since sdmdt; the lookup returns its Batch column
                // for the comparison.
                mq = "Select B.aname as Supplier,TRIM(invno) as Batch,a.iqtyin as Lot_Qty,a.iqtyout as Issued,a.iqtyin-a.iqtyout as Lot_Bal,a.vchdate as vchdate,a.vchnum as Lot_No,a.Acode,a.Type,a.mfgdt,a.expdt From (select TRIM(branchcd)AS BRANCHCD,trim(type) as type,trim(vchnum) as vchnum,trim(vchdate) as vchdate,'-' as mattype,trim(acode) as acode,trim(icode) as icode,sum(iqtyina) iqtyin,sum(iqtyouta) iqtyout,trim(invno) as invno,max(mfgdt) As mfgdt,max(expdt) As expdt from (select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,nvl(iqtyout,0) iqtyout,nvl(iqtyout,0) iqtyouta,invno,to_char(invdate,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt From itemvbal where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"' Union All select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,0 iqtyout,nvl(iqtyout,0) iqtyouta, btchno invno,btchdt invdate,BTCHNO AS mattype,mfgdt,expdt from ivoucher where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"'  and substr(type,1,1)='0' and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' Union All sELECT BRANCHCD,trim(buyer) type,trim(GENUM) vchnum,GEDATE vchdate,trim(vcode) acode,trim(icode) icode,0 as iqtyina,0 iqtyin,0 as IQTYOUT,nvl(iqtyout,0)-nvl(iqtyin,0) iqtyouta,trim(MATTYPE) invno,to_Char(GEDATE,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt FROM IVOUCHER WHERE branchcd='"+qrbranch+"'  and trim(icode)='"+qricode+"' and substr(type,1,1) in('1','2','3') and type!='36'  and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' ) where 1=1 group by TRIM(branchcd),trim(type),trim(vchnum),trim(vchdate),trim(acode),trim(icode),trim(invno) having  sum(iqtyina)-sum(iqtyouta)>0) a,famst b where trim(a.acode)=trim(b.acodE) and trim(upper(invno))='"+qrbatchno.toUpperCase().trim()+"' order by to_Date(a.vchdate,'dd/mm/yyyy'),a.iqtyin-a.iqtyout";
                String data=wservice_json.seek_iname(fgen.mcd,mq, "Batch");
                if(!data.toUpperCase().equals(qrbatchno.toUpperCase())){
                    alertbox(fgen.mtitle, "Batch Number : "+qrbatchno+" is not exist !! Please check and try agian !!");
                    qrarr.remove(contents);
                    return;
                }
            }

        } catch (Exception ex) {
            alertbox(fgen.mtitle, "Scan Again");
            qrarr.remove(contents);
            return;
        }

        try {
            table_name = "IVOUCHERX";
            // Shelf-life check: DEFAULT_US is taken as a number of days and dys is the receipt
            // date minus today, which is negative for past receipts. With a shelf of 30 and a
            // receipt 45 days old, 30 < 45 and the issue is blocked; a shelf of zero or less skips
            // the check.
            if(fgen.mcd.contains("BRPL")){

                String rateus=wservice_json.seek_iname(fgen.mcd,"SELECT DEFAULT_US AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+qricode+"'","COL1");
                if(fgen.make_double(rateus)>0)
                {
                    String dys=wservice_json.seek_iname(fgen.mcd,"SELECT TO_dATE('"+qrvchdate+"','YYYYMMDD')-TO_dATE(TO_CHAR(SYSDATE,'YYYYMMDD'),'YYYYMMDD') AS col1 FROM DUAL","col1");
                    if(fgen.make_double(rateus)<-fgen.make_double(dys))
                    {
                        alertbox(fgen.mtitle, "Material is Expired, Can Not Issue");
                        return;
                    }

                }

            }

            // rqty keeps the scanned quantity for the stock check further down.
            rqty = qrqty;

            // oldest open lot must be issued first
            if (fgen.mcd.equals("SDM")|| fgen.mcd.equals("BRPL") || fgen.mcd.equals("IIND")|| fgen.mcd.equals("VIGP")) {
                mq = "SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and type like '0%' and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') AND TRIM(ICODE)='" + qricode + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='" + qricode + "' and store='Y' ) GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";
                mq = "SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (select * from ( SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and type like '0%' and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') AND TRIM(ICODE)='" + qricode + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='" + qricode + "' and store='Y' ) WHERE TRIM(vchnum) not in ('4068','3250','3838','3523','3489','3402','3633','3588','3846','3696','3847','3920','4193','4202') )  GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";
                // Open lots of this item since sdmdt: receipts of types starting '0' plus the
                // movements that reference them through STYLENO, kept only while their balance is
                // above zero. The VCHDATE column is yyyymmdd so the minimum below can be parsed
                // with the same pattern as the scan date.
                mq = "SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and type like '0%' and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') AND TRIM(ICODE)='" + qricode + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='" + qricode + "' and store='Y'  )  GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";
                if (fgen.mcd.equals("VIGP")){
                    mq = "Select B.aname as Supplier,TRIM(invno) as Batch,a.iqtyin as Lot_Qty,a.iqtyout as Issued,a.iqtyin-a.iqtyout as Lot_Bal,to_char(to_Date(a.vchdate,'dd-MON-yy'),'yyyymmdd') as vchdate,a.vchnum as Lot_No,a.Acode,a.Type,a.mfgdt,a.expdt From (select TRIM(branchcd)AS BRANCHCD,trim(type) as type,trim(vchnum) as vchnum,trim(vchdate) as vchdate,'-' as mattype,trim(acode) as acode,trim(icode) as icode,sum(iqtyina) iqtyin,sum(iqtyouta) iqtyout,trim(invno) as invno,max(mfgdt) As mfgdt,max(expdt) As expdt from (select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,nvl(iqtyout,0) iqtyout,nvl(iqtyout,0) iqtyouta,invno,to_char(invdate,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt From itemvbal where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"' Union All select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,0 iqtyout,nvl(iqtyout,0) iqtyouta, btchno invno,btchdt invdate,BTCHNO AS mattype,mfgdt,expdt from ivoucher where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"'  and substr(type,1,1)='0' and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' Union All sELECT BRANCHCD,trim(buyer) type,trim(GENUM) vchnum,GEDATE vchdate,trim(vcode) acode,trim(icode) icode,0 as iqtyina,0 iqtyin,0 as IQTYOUT,nvl(iqtyout,0)-nvl(iqtyin,0) iqtyouta,trim(MATTYPE) invno,to_Char(GEDATE,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt FROM IVOUCHER WHERE branchcd='"+qrbranch+"'  and trim(icode)='"+qricode+"' and substr(type,1,1) in('1','2','3') and type!='36'  and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' ) where 1=1 group by TRIM(branchcd),trim(type),trim(vchnum),trim(vchdate),trim(acode),trim(icode),trim(invno) having  sum(iqtyina)-sum(iqtyouta)>0) a,famst b where trim(a.acode)=trim(b.acodE) order by to_Date(a.vchdate,'dd/mm/yyyy'),a.iqtyin-a.iqtyout";
                }

                // Earliest open lot date. If it cannot be parsed (for example when no open lot
                // exists), FIFO_DAY stays at the current time, which is later than any scanned
                // receipt, so nothing is blocked.
                mq0 = wservice_json.seek_iname(fgen.mcd,"select min(vchdate) as vchdate from ("+mq+")", "vchdate");
                Date FIFO_DAY = new Date();
                Date scanned_dt = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                try {
                    FIFO_DAY = formatter.parse(mq0);
                } catch (ParseException e) {
                }
                formatter = new SimpleDateFormat("yyyyMMdd");
                try {
                    scanned_dt = formatter.parse(qrvchdate);
                } catch (ParseException e) {
                }
                // Blocks when an older open lot exists than the scanned one and reports the lowest
                // voucher (or lot number) on that oldest date.
                if (FIFO_DAY.compareTo(scanned_dt) < 0) {
                    if(fgen.mcd.equals("VIGP")){
                        mq1="select min(lot_no) as vchnum from ("+mq+") where trim(vchdate)='" + mq0 + "'"; }
                    else {
                        mq1="select min(vchnum) as vchnum from ("+mq+") where trim(vchdate)='" + mq0 + "'";
                    }
                    mq2=wservice_json.seek_iname(fgen.mcd,mq1, "vchnum");

                    String ff = new SimpleDateFormat("dd/MM/yyyy").format(FIFO_DAY).toString().trim();
                    alertbox(fgen.mtitle, "Old Material (" + mq2 + ") dated (" + ff + ") of the Item (" + qricode + ") is Still Not Issued .Please issue it First ");
                    qrarr.remove(contents);
                    return;
                }
            }

            // Only items of the chosen plan may be issued; icodeArr is filled only by choosing a
            // plan, so without one every scan stops here.
            if (!icodeArr.contains(qricode) ) {

                alertbox(fgen.mtitle, "This item is not in the Request Items");
                qrarr.remove(contents);
                return;
            }


            // For the remaining codes the scanned batch must still hold stock on its exact source
            // voucher, and rqty times totBag must not exceed it. Example: a balance of 20 with
            // rqty 25 and totBag 1 gives 25 > 20 and the scan is refused.
            if (!fgen.mcd.equals("SDM") &&!fgen.mcd.equals("VIGP") ) {

                mq = "SELECT QTY FROM (SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS QTY,TRIM(BTCHNO) AS BTCHNO from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and type like '" + qrtype + "%' AND TRIM(VCHNUM)='" + qrvchnum + "' and vchdate = to_date('" + qrvchdate + "','YYYYMMDD') AND TRIM(ICODE)='" + qricode + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and TRIM(STYLENO)='" + qrtype + "' AND TRIM(GENUM)='" + qrvchnum + "'  and GEDATE = to_date('" + qrvchdate + "','YYYYMMDD') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='" + qricode + "' and store='Y' ) GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ) ";
                if (fgen.mcd.equals("VIGP")){
                    mq = "Select B.aname as Supplier,TRIM(invno) as Batch,a.iqtyin as Lot_Qty,a.iqtyout as Issued,a.iqtyin-a.iqtyout as QTY,a.vchdate as vchdate,a.vchnum as Lot_No,a.Acode,a.Type,a.mfgdt,a.expdt From (select TRIM(branchcd)AS BRANCHCD,trim(type) as type,trim(vchnum) as vchnum,trim(vchdate) as vchdate,'-' as mattype,trim(acode) as acode,trim(icode) as icode,sum(iqtyina) iqtyin,sum(iqtyouta) iqtyout,trim(invno) as invno,max(mfgdt) As mfgdt,max(expdt) As expdt from (select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,nvl(iqtyout,0) iqtyout,nvl(iqtyout,0) iqtyouta,invno,to_char(invdate,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt From itemvbal where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"' Union All select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,0 iqtyout,nvl(iqtyout,0) iqtyouta, btchno invno,btchdt invdate,BTCHNO AS mattype,mfgdt,expdt from ivoucher where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"'  and substr(type,1,1)='0' and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' Union All sELECT BRANCHCD,trim(buyer) type,trim(GENUM) vchnum,GEDATE vchdate,trim(vcode) acode,trim(icode) icode,0 as iqtyina,0 iqtyin,0 as IQTYOUT,nvl(iqtyout,0)-nvl(iqtyin,0) iqtyouta,trim(MATTYPE) invno,to_Char(GEDATE,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt FROM IVOUCHER WHERE branchcd='"+qrbranch+"'  and trim(icode)='"+qricode+"' and substr(type,1,1) in('1','2','3') and type!='36'  and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' ) where 1=1 group by TRIM(branchcd),trim(type),trim(vchnum),trim(vchdate),trim(acode),trim(icode),trim(invno) having  sum(iqtyina)-sum(iqtyouta)>0) a,famst b where trim(a.acode)=trim(b.acodE) and trim(upper(invno))='"+qrbatchno.toUpperCase().trim()+"' order by to_Date(a.vchdate,'dd/mm/yyyy'),a.iqtyin-a.iqtyout";
                }

                double Stk = fgen.make_double(wservice_json.seek_iname(fgen.mcd,mq, "qty"));
                if (!(Stk > 0)) {
                    alertbox("No Stock!!",  "Stock Not available in this batch!!");
                    return;
                }

                feedList = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'");
                double Curr_stk_e = 0;
                Curr_stk_e += fgen.make_double(rqty) * fgen.make_double(totBag);
                if (Curr_stk_e > Stk) {
                    alertbox("Qty Exceed!!",  "Qty has been exceed from stock\nAvailable Stock = " + Stk+ "\nTotal Scanned Stock = " + Curr_stk_e + "!!");
                    return;
                }
            }

            try {
                depttype.trim().length();
            } catch (Exception exo) {
            }


            iname = wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='" + qricode + "'", "iname");
            // For one code the quantity is rounded to a whole number (12.6 becomes 13) and the
            // voucher date is reset from txtdate or today.
            if (fgen.mcd.equals("SDM")) {
                qrqty = String.valueOf(Math.round(fgen.make_double(qrqty)));
                if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014") || fgen.btnid.equals("300013")) {
                    vchdate = txtdate.getText().toString().trim();
                } else if (fgen.btnid.equals("300012")) {
                    vchdate = fgen.gettodaydate();
                }
            }
            // Rate comes from the source receipt line; when that gives nothing above zero the item
            // master rate is used instead.
            String rate_q = "SELECT IRATE as COL1,to_char(vchdate,'yyyymmdd') as vdd FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '0%' AND TRIM(ICODE)='" + qricode + "' AND TRIM(vCHNUM)='" + qrvchnum + "' AND TO_cHAR(vCHDATE,'YYYYmmdd')='" + qrvchdate + "' ORDER BY VDD DESC ";

            rate = wservice_json.seek_iname(fgen.mcd,rate_q, "COL1");
            if (fgen.make_double(rate) <= 0.0) {
                rate = wservice_json.seek_iname(fgen.mcd,"SELECT IRATE AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + qricode + "' ", "COL1");
            }
            String unit = "SELECT UNIT AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + qricode + "' ";
            UOM = wservice_json.seek_iname(fgen.mcd,unit, "COL1");

            String batch="";
            String data="";
            String invno="",invdt="";

            if (fgen.mcd.equals("VIGP")){
                // For this code DESC_ receives "batch date" of the matching lot and MATTYPE the
                // lot's batch, while INVNO and INVDATE take the plan number and plan date.
                mq = "select batch||'~'||vchdate as col1 from (Select B.aname as Supplier,TRIM(invno) as Batch,a.iqtyin as Lot_Qty,a.iqtyout as Issued,a.iqtyin-a.iqtyout as QTY,to_char(to_Date(a.vchdate,'dd-MON-yy'),'dd/mm/yyyy') as vchdate,a.vchnum as Lot_No,a.Acode,a.Type,a.mfgdt,a.expdt From (select TRIM(branchcd)AS BRANCHCD,trim(type) as type,trim(vchnum) as vchnum,trim(vchdate) as vchdate,'-' as mattype,trim(acode) as acode,trim(icode) as icode,sum(iqtyina) iqtyin,sum(iqtyouta) iqtyout,trim(invno) as invno,max(mfgdt) As mfgdt,max(expdt) As expdt from (select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,nvl(iqtyout,0) iqtyout,nvl(iqtyout,0) iqtyouta,invno,to_char(invdate,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt From itemvbal where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"' Union All select branchcd,type,vchnum,vchdate,acode,icode,nvl(iqtyin,0) iqtyina,0 as iqtyin,0 iqtyout,nvl(iqtyout,0) iqtyouta, btchno invno,btchdt invdate,BTCHNO AS mattype,mfgdt,expdt from ivoucher where branchcd='"+qrbranch+"' and trim(icode)='"+qricode+"'  and substr(type,1,1)='0' and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' Union All sELECT BRANCHCD,trim(buyer) type,trim(GENUM) vchnum,GEDATE vchdate,trim(vcode) acode,trim(icode) icode,0 as iqtyina,0 iqtyin,0 as IQTYOUT,nvl(iqtyout,0)-nvl(iqtyin,0) iqtyouta,trim(MATTYPE) invno,to_Char(GEDATE,'dd/mm/yyyy') invdate,mattype,null as mfgdt,null as expdt FROM IVOUCHER WHERE branchcd='"+qrbranch+"'  and trim(icode)='"+qricode+"' and substr(type,1,1) in('1','2','3') and type!='36'  and VCHDATE>=TO_DATe('" + sdmdt + "','DDMMYYYY') AND store='Y' ) where 1=1 group by TRIM(branchcd),trim(type),trim(vchnum),trim(vchdate),trim(acode),trim(icode),trim(invno) having  sum(iqtyina)-sum(iqtyouta)>0) a,famst b where trim(a.acode)=trim(b.acodE) and trim(upper(invno))='"+qrbatchno.toUpperCase().trim()+"' order by to_Date(a.vchdate,'dd/mm/yyyy'),a.iqtyin-a.iqtyout) ";
                data=wservice_json.seek_iname(fgen.mcd,mq, "col1");
                if(data.contains("~")){
                    batch=data.split("~")[0];
                    data=data.replace("~" ," ");}
                planno=planno.replace("null" ,"");
                invno=planno.replace("null" ,"");
                invdt=plandt;
            }
            else
            {

                // Other codes take INVNO and INVDATE from an existing IVOUCHER line of this
                // voucher and item; when the result has no "~", invno is left as returned and
                // invdt stays empty.
                invno=wservice_json.seek_iname(fgen.mcd,"SELECT TRIM(NVL(INVNO,'-'))||'~'||TO_CHAR(INVDATE,'DD/MM/YYYY') AS COL1 FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='"+vty+"' AND VCHNUM='"+vchnum+"' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='"+vchdate+"' AND TRIM(ICODE)='"+qricode+"' ","");
                if(invno.contains("~")){
                    invdt=invno.split("~")[1];
                    invno=invno.split("~")[0];
                }
            }

                // The code joins the repeat list only after all checks pass, so a rejected label
                // can be scanned again.
                qrarr.add(contents);
                // One staged row per bag, each with its own srno. IAMOUNT is rate times quantity,
                // so a rate of 4.5 and a quantity of 20 store "90.0".
                for (int i = 0; i < fgen.make_double(totBag); i++) {
                    srno++;

                    // Staged row layout that save_fun reads back by index: GENUM, GEDATE and
                    // STYLENO keep the source voucher, date and type; FREIGHT keeps planno,
                    // PURPOSE the item name, STAGE the department type and ST_ENTFORM the shift
                    // name.
                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,BILLRATE,PURPOSE,UNIT,STAGE,ST_ENTFORM,REFNUM,REFDATE,MATTYPE) " +
                            "VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','63','" + qricode + "','0','" + qrqty + "','" + qrqty + "','0','" + data + "','" + deptname + "','" + qrvchnum + "','" + qrvchdate + "','" + store + "','" + invno + "','" + invdt + "','-','" + ((fgen.make_double(rate)) * (fgen.make_double(qrqty))) + "','PRODUCTION','Stores','" + shifttype + "','" + rate + "','" + srno + "','" + planno + "','" + fgen.getmac(getApplicationContext()) + "','" + qrqty + "','" + qrtype + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_date + "','-','" + ent_date + "','" + srno + "','Y','1','" + acode + "','" + qrbatchno + "','0','" + iname + "','" + UOM + "','" + depttype + "','" + shiftname + "','" + planno + "','" + plandt + "','" + batch + "')";

                    fgen.exc_sqlite(this,mq);
                }

            feedList = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'");
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);


        } catch (Exception ex) {
            // Any failure after parsing removes the code from the repeat list so it can be scanned
            // again.
            try {
                qrarr.remove(contents);
                alertbox(fgen.mtitle, ex.toString());
            } catch (Exception exc) {
                alertbox(fgen.mtitle, exc.toString());
                return;
            }

        }

        // Hides the keyboard after each scan so the list stays visible.
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            alertbox(fgen.mtitle, ex.toString());
        }

    }

    /**
     * Stages one return row for a previously issued code. The parse uses a fixed 15-character
     * batch; the latest issue voucher (type starting '3') that references the scanned source and
     * batch supplies the INVNO that becomes planno. A department must already be chosen. Every
     * failure removes the code from the repeat list again.
     */
    private void Return_Material(String scanned_data) {
        try {
            rdok.setEnabled(false);rdrej.setEnabled(false);acdept.setEnabled(false);acplan.setEnabled(false);
            String contents="";
            if(manual){
                mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+scanned_data+"'";
                contents = wservice_json.seek_iname(fgen.mcd,mq1, "fstr");
            }else {
                contents = scanned_data;
            }
            if (qrarr.contains(contents)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }
            // Unlike Issue_Material, the code joins the repeat list before checking, so each
            // failure path below must remove it again.
            qrarr.add(contents);
            try {

                qrbranch = contents.trim().split(fgen.textseprator)[0].substring(0, 2);
                qrtype = contents.trim().split(fgen.textseprator)[0].substring(2, 4);
                qrvchnum = contents.trim().split(fgen.textseprator)[0].substring(4, 10);
                qrvchdate = contents.trim().split(fgen.textseprator)[0].substring(10, 18);
                qricode = contents.trim().split(fgen.textseprator)[0].substring(18, 26);
                qrbatchno = contents.trim().split(fgen.textseprator)[0].substring(26, 41);
                qrqty = contents.trim().split(fgen.textseprator)[0].substring(41, contents.trim().split(fgen.textseprator)[0].length());
                qrbatchno = qrbatchno.replace("_","");
                rqty = qrqty;


            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(contents);
                return;
            }
            // Finds the highest issue voucher number for this source and batch; the next query
            // then reads "invno" + separator + "acode" + separator + "department" from that
            // voucher.
            mq4 = "SELECT BRANCHCD,MAX(VCHNUM) AS VCHNUM FROM IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and type like '3%' and TRIM(STYLENO)='" + qrtype + "' and TRIM(GENUM)='" + qrvchnum + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate + "' and  TRIM(ICODE)='" + qricode + "' AND TRIM(BTCHNO)='" + qrbatchno + "' GROUP BY BRANCHCD";
            mq0 = wservice_json.seek_iname(fgen.mcd,mq4, "VCHNUM");
            mq3 = "select trim(invno)||'" + fgen.textseprator + "'||trim(acode)||'" + fgen.textseprator + "'||TRIM(O_DEPTT) AS DEPT FROM IVOUCHER WHERE BRANCHCD='" + qrbranch + "' and type like'3%' and TRIM(STYLENO)='" + qrtype + "' and TRIM(GENUM)='" + qrvchnum + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate + "' and  TRIM(ICODE)='" + qricode + "' AND TRIM(BTCHNO)='" + qrbatchno + "' AND TRIM(VCHNUM)='" + mq0 + "'";
            mq0 = wservice_json.seek_iname(fgen.mcd,mq3, "dept");

            try {
                // A missing field throws on the split and is reported as "No Issue Record Found";
                // only planno is kept.
                planno = mq0.split(fgen.textseprator)[0];
                String acc = mq0.split(fgen.textseprator)[1];
                String dep = mq0.split(fgen.textseprator)[2];
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "No Issue Record Found");
                qrarr.remove(contents);
                return;
            }

            try {
                // depttype comes from the department dropdown and must be exactly two characters;
                // a null value throws, and the catch shows the same message.
                if (depttype.trim().length() != 2) {
                    qrarr.remove(contents);

                    alertbox(fgen.mtitle, "Please Select Proper Shop");
                    return;
                }
            } catch (Exception exo) {
                qrarr.remove(contents);
                alertbox(fgen.mtitle, "Please Select Proper Shop");
                return;
            }



            iname = wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='" + qricode + "'", "iname");
            if (fgen.mcd.equals("SDM")) {
                qrqty = String.valueOf(Math.round(fgen.make_double(qrqty)));
                if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                    vchdate = txtdate.getText().toString().trim();
                } else if (fgen.btnid.equals("300012")) {
                    vchdate = fgen.gettodaydate();
                }

            }
            srno++;
            // Return rows store the quantity as IQTYIN with REC_ISS 'D', and INVNO is the issue
            // voucher's INVNO so the return links back to that issue.
            mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,BILLRATE,PURPOSE,UNIT,STAGE,ST_ENTFORM) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','63','" + qricode + "','" + qrqty + "','0','" + qrqty + "','0','0','--','" + qrvchnum + "','" + qrvchdate + "','" + store + "','" + planno + "','" + vchdate + "','-','0','PRODUTION','Stores','-','" + rate + "','" + srno + "','-','" + fgen.getmac(getApplicationContext()) + "','" + qrqty + "','" + qrtype + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_date + "','-','" + ent_date + "','" + srno + "','Y','1','" + acode + "','" + qrbatchno + "','0','" + iname + "','" + UOM + "','" + depttype + "','-')";
            fgen.exc_sqlite(this,mq);

            feedList = fgen.getdata_fromsql(sdm_issue_brpl.this,squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'");
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception ex) {
            alertbox(fgen.mtitle, ex.toString());
        }



    }

    /**
     * List adapter over staged rows in the five-column shape of the list queries: col1 row key,
     * col2 "srno" + separator + "icode" + separator + "purpose", col3 quantity, col4 batch. Each
     * row offers a remove button and opens the quantity edit dialog when tapped.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        CustomAdapter.ViewHolder holder;
        private Context context;
        private ArrayList<team> feedList;
        int resid;
        RoundImage roundimage;
        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<team> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            // Works on its own copy of the list, so later changes to the caller's list are not
            // shown until a new adapter is set.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            resid = textViewResourceId;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CustomAdapter.ViewHolder holder = null;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and reused through the tag; a recycled row gets new text and
            // new listeners for its current position.
            if (convertView == null) {

                    convertView = vi.inflate(resid, null);
                    holder = new CustomAdapter.ViewHolder();
                    holder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                    holder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                    holder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                    holder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                    holder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                    holder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                    convertView.setTag(holder);

            } else {
                holder = (CustomAdapter.ViewHolder) convertView.getTag();
            }

            final team tm = feedList.get(position);
            // Shows srno and the item name taken from col2; the fifth column is always blank.
            holder.col1.setText(tm.getcol2().split(fgen.textseprator)[0]);

            holder.col2.setText(tm.getcol2().split(fgen.textseprator)[2]);
            holder.col3.setText(tm.getcol3());
            holder.col4.setText(tm.getcol4());
            holder.col5.setText("");
            holder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item name, quantity and row key so alertbox_1 can show them and
                    // delete exactly that staged row.
                    alertbox_1(tm.getcol2().split(fgen.textseprator)[2], tm.getcol3(),tm.getcol1());

                }
            });
            holder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event "EDIT" makes the dialog update this row's quantity instead of staging
                    // a new scan; the row key is passed as qr.
                    event = "EDIT";
                    showInput_IssQty(tm.getcol1());
                }
            });

            holder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event = "EDIT";
                    showInput_IssQty(tm.getcol1());
                }
            });

            holder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event = "EDIT";
                    showInput_IssQty(tm.getcol1());
                }
            });

            holder.col4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event = "EDIT";
                    showInput_IssQty(tm.getcol1());
                }
            });

            return convertView;
        }

        public class ViewHolder {
            TextView col1;TextView col2;TextView col3;TextView col4;TextView col5;
            TextView col6;CheckBox checkBox;
            ImageView img1;ImageButton btnok;
        }

    }

    /**
     * Date picker opened by btncal, starting on today. After a date is picked txtdate is set and
     * the plan list is rebuilt, because some plan queries filter on that date. DatePicker and
     * Calendar both count months from zero, so monthOfYear passes through unchanged.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtdate.setText(dateFormatter.format(newDate.getTime()));
                acplan.setAdapter(fillplan());
                acplan.setThreshold(1);
                event = "";
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Entry point for every scan or typed code. totBag is reset to one bag; with event "EDIT", qr
     * is a staged row key and that row's iqtyout is set to totBag, otherwise qr is a code handed
     * to Issue_Material.
     */
    protected void fill_IssQty(final String qr) {
        totBag="1";
        if ("1".equals("0")) {
            totBag="1";
        }
        if (event.equals("EDIT")) {
            mq = "update ivoucherx set iqtyout='" + totBag + "' where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='" + qr + "'";

            fgen.exc_sqlite(this,mq);

            if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
            }
            else if (fgen.btnid.equals("300012")) {
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
            }
            else if (fgen.btnid.equals("300013")) {
                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
            }


            feedList = fgen.getdata_fromsql(sdm_issue_brpl.this,squery);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);
        }
        else {
            Issue_Material(qr);
        }

        // Focus returns to the barcode field so the next scanner input lands there.
        txtbarcoderead.requestFocus();
    }

    /**
     * Input dialog for a quantity or bag count. On Save, "0" is turned into "1"; with event "EDIT"
     * only iqtyout of the row with key qr is updated (IAMOUNT and IQTY_CHL keep their staged
     * values) and the list is reloaded, otherwise the typed value becomes totBag for
     * Issue_Material.
     */
    protected void showInput_IssQty(final String qr) {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);

        View view = layoutInflaterAndroid.inflate(R.layout.input_dialog_job_no, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);

        final EditText editip = (EditText) view.findViewById(R.id.edittext);
        final TextView mtxt = (TextView) view.findViewById(R.id.textView);
        mtxt.setText("Enter Total Bag");
        if (event.equals("EDIT")) {
            mtxt.setText("Enter Qty");
        }
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        totBag = editip.getText().toString().trim();
                        if (totBag.equals("0")) {
                            totBag="1";
                        }
                        if (event.equals("EDIT")) {
                            mq = "update ivoucherx set iqtyout='" + totBag + "' where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='" + qr + "'";

                            fgen.exc_sqlite(sdm_issue_brpl.this,mq);

                            if (fgen.btnid.equals("300011") || fgen.btnid.equals("300014")) {
                                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                            }
                            else if (fgen.btnid.equals("300012")) {
                                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                            }
                            else if (fgen.btnid.equals("300013")) {
                                squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                            }

                            feedList = fgen.getdata_fromsql(sdm_issue_brpl.this,squery);
                            CustomAdapter adapter = new CustomAdapter(sdm_issue_brpl.this, R.layout.list_item_mpi_inv, feedList);
                            lv.setAdapter(adapter);

                        }
                        else {
                            Issue_Material(qr);
                        }
                        txtbarcoderead.requestFocus();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Shows a message written as HTML, as built by the plan-list button with <b>, <br> and &nbsp;.
     */
    public void alertboxH(String title, String mymsg) {

        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(mymsg))
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }
}
