/*
 * Runs a stock issue, return or challan screen, chosen by fgen.btnid, where scanned item codes are
 * first staged in a local ivoucherx table and then posted as a batch of ivoucher rows through
 * wservice_json. Pressing New clears this device's staged rows, fetches a document number and
 * calls page_Load, which fills the department, shift and plan pickers and enables the controls.
 * Scans from onActivityResult, the barcode field or the search button go to Issue_Material; in
 * return mode they first pass through a quantity prompt to Return_Material. Both parse and
 * validate the code, insert one staged row and redraw the list. save_fun re-checks balances, takes
 * a fresh number and sends every INSERT in one transaction, so New must run before any scan or
 * save.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class sdm_issue_mpi extends AppCompatActivity {
    private static final String TAG = "login";
    /**
     * Request codes 0 and 1 are accepted by onActivityResult together with ZXINGVANDANA; the only
     * scan started in this class goes through IntentIntegrator.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    Context localcontext;
    String address = null;
    String rollname = "";
   
    /**
     * mq0 to mq4 hold query text and looked-up values; each method overwrites them before use, so
     * they carry no meaning between calls, except mq3 while save_fun builds its statement batch.
     */
    String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";
    /**
     * Quantity typed in the return prompt. Return_Material uses it in place of the quantity inside
     * the code only when it reads above zero, and Issue_Material overwrites it with the scanned
     * quantity.
     */
    String rqty = "0";
    /**
     * Selects what the delayed runnable in page_Load does: an empty value fills the pickers,
     * "shift" rebuilds the plan list and "save" runs save_fun; the last two reset it to empty
     * afterwards.
     */
    String event = "";
    android.widget.Button btnprint, btnnew, btnscan, btnsave, btnexit,btnsrch;
    AutoCompleteTextView acdept, acplan, acshift;
    EditText txtdate,txtbarcoderead;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    ImageButton btncal;
    TextView txtvchnumdt;
    String acode = "", deptname, vchnum, 
            vchdate, iname, icode = "", qrbranch = "", qrtype = "", qrvchnum = "", qrbatchno = "",planno;
    String taxrate = "", rate = "";
    String qrvchdate = "", qricode = "", qrqty = "";
    String ent_by = "", ent_date = "";
    ListView lv;
    String UOM = "";
    CustomAdapter adapter;
    ArrayList<team> feedList,feedlistsave;
    /**
     * Start date in ddMMyyyy text for the open-receipt check in Issue_Material, fed to to_date
     * with the DDMMYYYY mask.
     */
    String sdmdt = "";
    /**
     * Line number of the last staged row; both staging methods increment it before inserting, it
     * is appended to each scanned code, and save_fun restarts it at zero to renumber the posted
     * rows.
     */
    int srno = 0;
    View mview = null;
    /**
     * When true, the scanned text is treated as a reel number and resolved to a full code through
     * REELVCH; btnscan sets it false so the returned text is parsed directly.
     */
    boolean manual;
    double qtytot = 0.0, amttot = 0.0;
    private static final int BTREQUEST = 8960;

    IntentIntegrator integrator;
    /**
     * Matches the request code that IntentIntegrator uses when it starts the scanner, so results
     * from integrator.initiateScan reach the scan branch of onActivityResult.
     */
    private final static int ZXINGVANDANA = 0xc0de;

    private static final int BTRESULT = 0;
    /**
     * qrarr holds the codes already staged in the current document. A scan whose text is already
     * present is refused as repeated, every refusal path removes the text again so it can be
     * rescanned, and the list is replaced with a new empty one after a successful save.
     */
    ArrayList<String> qrarr,srnoarr,icodeArr,ratearr,cpartnoarr,inamearr,qtyarr,bbarr,qtytotarr;
/**
 * Set by the first Back press and cleared by a Handler three seconds later; a second press inside
 * that window finishes the activity.
 */
boolean exit=false;
    LinearLayout lldept,llstore,llshift,llplan,lldate;

  RadioButton rdok,rdrej;
  RadioGroup rdgrpstore;
  /**
   * store goes into the STORE column of every staged row and follows the radio group; vty is the
   * voucher type chosen by New; xprdrange and xprdrange1 are SQL date-range fragments; depttype
   * must be exactly two characters long before any scan is accepted.
   */
  String xprdrange,xprdrange1,squery,store = "Y",jumbocode,tmbr,tlist,table_name,typename,iamount,vty,shifttype,shiftname,depttype;
    /**
     * tvchnum is the document number save_fun fetches at save time and writes to every posted row,
     * kept apart from the vchnum shown since New.
     */
    String mobileno,msgprint,bbqty,tvchnum,batchno;

    /**
     * Kept as fields so the item-click listeners can read back the chosen entry by its position in
     * the adapter.
     */
    ArrayAdapter<String> adapterdeptt,adaptershift,adapterplan;


    /**
     * Wires the views, picks the screen mode from fgen.btnid, builds the date-range fragments and
     * reads the start date for the open-receipt check; nothing can be staged until New is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdm_issue_mpi);

        ActionBar rr = getSupportActionBar();
        rr.setTitle("Issue Entry");

        localcontext = getApplicationContext();
        // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen stays upright and is
        // not recreated by rotation.
        setRequestedOrientation(1);

        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);
        acdept = (AutoCompleteTextView) findViewById(R.id.acdept);
        acshift = (AutoCompleteTextView) findViewById(R.id.acshift);
        acplan = (AutoCompleteTextView) findViewById(R.id.acplan);
        txtdate = (EditText) findViewById(R.id.txtdate);
        btncal = (ImageButton) findViewById(R.id.btncal);
        // The same dd/MM/yyyy pattern that the to_date calls in the queries expect, so txtdate
        // text can be placed into SQL unchanged.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        setDateTimeField();

        // With focus off, the pickers cannot be typed into; the touch listeners in button_clicks
        // open their drop-downs instead.
        acshift.setFocusable(false);
        acplan.setFocusable(false);
        acdept.setFocusable(false);


        llplan = (LinearLayout) findViewById(R.id.llplan);
        lldept = (LinearLayout) findViewById(R.id.lldept);
        llshift = (LinearLayout) findViewById(R.id.llshift);
        llstore = (LinearLayout) findViewById(R.id.llstore);
        lldate = (LinearLayout) findViewById(R.id.lldate);

        rdok = (RadioButton)findViewById(R.id.rdok);
        rdrej = (RadioButton)findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup)findViewById(R.id.rdgrp1);
        txtbarcoderead=(EditText)findViewById(R.id.barcoderead);
        btnsrch=(Button)findViewById(R.id.btnsrch);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Starts in the idle state, where only New, Print and Exit respond until New has fetched a
        // document number.
        disable_ctrl();
        txtvchnumdt=(TextView)findViewById(R.id.txtvchnudt);
        // Issue mode needs shift and plan picked by the user. Return mode hides plan, shift and
        // date and fixes planno at "-", because Return_Material fills it from the matched issue
        // record. Challan mode hides plan and shift and sets their values to "-" so Issue_Material
        // inserts text instead of null.
        if (fgen.btnid.equals("300011")) {
            rr.setTitle("Issue Entry");

        } else if (fgen.btnid.equals("300012")) {

            rr.setTitle("Return Entry");
            llplan.setVisibility(View.GONE);
            llshift.setVisibility(View.GONE);
            lldate.setVisibility(View.GONE);
            planno="-";

        } else if (fgen.btnid.equals("300013"))
        {
            rr.setTitle("Challan Issuance");
            llplan.setVisibility(View.GONE);
            llshift.setVisibility(View.GONE);
            planno="-";
            shifttype="-";
            depttype="-";
            deptname="-";
        }

          // Default matches the first radio button, which is position 0 in the group listener.
          store = "Y";

        icodeArr=new ArrayList<String>();
        qtyarr=new ArrayList<String>();
        srnoarr=new ArrayList<String>();
        ratearr=new ArrayList<String>();
        cpartnoarr=new ArrayList<String>();
        inamearr=new ArrayList<String>();
        qtytotarr=new ArrayList<String>();
        qrarr=new ArrayList<String>();
        // xprdrange1 runs from fgen.cdt1 to the day before it, xprdrange from fgen.cdt1 to
        // fgen.cdt2; both are appended directly after a date column in the stock check and the
        // plan list query.
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";

        squery = "select 'sam' as col1,'lee' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual union all select 'sam' as col1,'lee' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual union all select 'sam' as col1,'lee' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual ";

        squery="";
        // The list view starts from getlistdata1 called with an empty query; later loads replace
        // the adapter instead of changing this list.
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery,"");
        lv = (ListView) findViewById(R.id.listView1);

        CustomAdapter adapter = new CustomAdapter((Context) this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);


        button_clicks();

        mq3="";

        // CONTROLS parameter R18 may override the start date for the open-receipt check.
        mq3 = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='R18'", "COL1");

        // For company codes containing the tested text a fixed start date is set first; a CONTROLS
        // value longer than two characters replaces it for every company.
        if(fgen.mcd.contains("SDM"))
        {
            sdmdt = "01042018";
        }

        // A value in dd/mm/yyyy form loses its slashes, which gives the ddmmyyyy text that
        // Issue_Material passes to to_date.
        if (mq3.length() > 2) {
            sdmdt = mq3.replace("/", "");
        }


    }

    /**
     * Returns the screen to idle: save and scan off, pickers and radio buttons locked, the Exit
     * label restored and the list reset to the empty initial list. alertbox_save calls it once a
     * save has been confirmed.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        acdept.setEnabled(false);
        acplan.setEnabled(false);
        acshift.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");

        rdok.setEnabled(false);
        rdrej.setEnabled(false);

        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery,"");
        lv = (ListView) findViewById(R.id.listView1);

        CustomAdapter adapter = new CustomAdapter((Context) this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);


    }

    /**
     * Counterpart of disable_ctrl, used once a document number exists. New is locked so a second
     * number cannot be taken in the middle of a document, and the exit button becomes Cancel,
     * which its listener treats as a request to reopen this screen.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnscan.setEnabled(true);

        btnnew.setEnabled(false);

        acdept.setEnabled(true);
        acplan.setEnabled(true);
        acshift.setEnabled(true);

        btnexit.setText("Cancel");

        rdok.setEnabled(true);
        rdrej.setEnabled(true);


    }

    /**
     * Attaches every listener. All scan paths end in Issue_Material or showInput_IssQty with the
     * code and the current srno joined by fgen.textseprator.
     */
    private void button_clicks() {

     // The checked button's position, not its id, picks store: first child "Y", second "R"; in
     // Return mode it also switches vty between 12 and 14. Both staging methods disable the
     // buttons on the first scan, so store and vty stay fixed for the rest of the document.
     rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId) {

             View rb = rdgrpstore.findViewById(checkedId);
             int idx = rdgrpstore.indexOfChild(rb);
             switch (idx) {
                 case 0:
                     store = "Y";
                     if(fgen.btnid.equals("300012")) {
                         vty="12";
                     }
                     Toast.makeText(getApplicationContext(),
                             "Selected button number " + idx,
                             500).show();
                     break;
                 case 1:
                     store = "R";
                     if(fgen.btnid.equals("300012")) {
                         vty="14";
                     }
                     Toast.makeText(getApplicationContext(),
                             "Selected button number " + idx,
                             500).show();
                     break;
             }
         }
     });


        btncal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }

        });
        // Touching opens the full list at once; returning false lets the normal touch handling
        // continue, so the drop-down item clicks still arrive.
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

        // Entries read "name _ type" as built by fillshift; splitting on "_" and trimming turns
        // "Night _ 12" into shiftname "Night" and shifttype "12". A split giving fewer than two
        // parts throws and shows the alert. Setting event to "shift" makes page_Load rebuild the
        // plan list for this shift.
        acshift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
                                    long arg3) {

                try {
                    adaptershift.getItem(arg2).toString().trim();

                    shiftname=adaptershift.getItem(arg2).toString().trim().split("_")[0].toString().trim();
                    shifttype=adaptershift.getItem(arg2).toString().trim().split("_")[1].toString().trim();

                    event = "shift";
                    page_Load();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper store");

                }
            }
        });

        // Same "name _ type" parsing as the shift list; depttype must come out exactly two
        // characters long or both staging methods refuse scans. Focus then moves to the barcode
        // field so a keyboard-style scanner types straight into it.
        acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
                                    long arg3) {

                try {
                    adapterdeptt.getItem(arg2).toString().trim();

                    deptname=adapterdeptt.getItem(arg2).toString().trim().split("_")[0].toString().trim();
                    depttype=adapterdeptt.getItem(arg2).toString().trim().split("_")[1].toString().trim();
                    txtbarcoderead.requestFocus();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper store");

                }
            }
        });

        // fillplan offers a single empty entry when no plan is open, and that empty choice becomes
        // "-". Once a plan is picked the date is locked, because the plan list was built from the
        // date in txtdate.
        acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
                                    long arg3) {

                try {
                    adapterplan.getItem(arg2).toString().trim();
                    planno=adapterplan.getItem(arg2).toString().trim();
                  if(planno.equals(""))
                    {
                        planno="-";
                    }

                    txtdate.setFocusable(false);
                    btncal.setEnabled(false);
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper Plan");

                }
            }
        });


        // Starts the ZXing scan activity; its result comes back through onActivityResult, and
        // manual is cleared so the returned text is parsed as the full code.
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mview = view;
                manual = false;
                integrator = new IntentIntegrator(sdm_issue_mpi.this);
                integrator.initiateScan();
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_fun();
            }
        });

        // In the Cancel state senderpage names this class, so onDestroy starts a fresh copy of
        // this screen in its idle state; in the Exit state finish runs alone and onDestroy sets
        // senderpage to "Rptlist" when it is empty.
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnexit.getText().toString().trim().equals("Cancel")) {
                    fgen.senderpage="sdm_issue_mpi";
                    finish();
                }
                else {

                    finish();
                }
            }
        });

        // Every mode clears the staged rows for this branch and the value of fgen.getmac, then
        // reserves a document number. Issue and challan number within the day typed in txtdate and
        // prefix the day of month; return numbers across fgen.cdt1 to fgen.cdt2 and keeps the
        // returned number as it is.
        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amttot = 0;
                qtytot = 0;
                txtdate.setFocusable(true);
                btncal.setEnabled(true);
                // Each New resets the date to today and unlocks it, since the previous plan choice
                // may have locked it.
                txtdate.setText(fgen.gettodaydate());

                if (fgen.btnid.equals("300011")) {
                    vty = "31";
                    depttype = "";
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();

                    try {
                        // Removes every row this device staged for the branch, so leftovers from
                        // an abandoned document cannot show in the list or be posted together with
                        // a later document that gets the same number and date.
                        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
                        fgen.exc_sqlite(sdm_issue_mpi.this,mq);

                        // substr(vchnum,3,6) skips the two-character day prefix so the maximum is
                        // taken over the running part only; the query is limited to the single
                        // date in txtdate.
                        mq = "select max(substr(vchnum,3,6)) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr
                                + "' and type='" + vty + "' and vchdate between to_date('" + txtdate.getText().toString().trim()
                                + "','DD/MM/YYYY') AND TO_DATE('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') and vchnum like '%'";
                        // next_no receives the query, the length 6 and the column name, and its
                        // result is treated as the new number.
                        vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                    }
                    catch (Exception e)
                    {
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }

                    // A result longer than six characters is taken as a failed lookup, not a
                    // number, and New stays enabled so it can be pressed again.
                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }

                    // Keeps the day-of-month prefix: with txtdate starting "07" and next_no
                    // returning "000154", vchnum becomes "07" + "0154" = "070154".
                    vchnum = txtdate.getText().toString().substring(0, 2)+vchnum.substring(2,6);

                    // Server_date text longer than the ten characters of dd/MM/yyyy is treated as
                    // an error reply.
                    if (vchdate.length() > 10) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }

                    // Locked only after every check has passed, so each early return above leaves
                    // New pressable.
                    btnnew.setEnabled(false);



                    txtvchnumdt.setText(vchnum + " : " + vchdate);

                    // event is empty here, so page_Load fills the pickers behind its progress
                    // dialog.
                    enable_ctrl();
                    page_Load();
                } else if (fgen.btnid.equals("300012")) {
                    vty = "12";
                    depttype = "";
                    // Return mode dates the document with the date field, just reset to today,
                    // instead of the server date.
                    vchdate =txtdate.getText().toString();
                    ent_date = wservice_json.Ent_date();

                    try {
                        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
                        fgen.exc_sqlite(sdm_issue_mpi.this,mq);

                        // max(vchnum) is taken across the whole cdt1 to cdt2 period with no day
                        // prefix, so return numbers run on through that period.
                        mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr
                                + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1
                                + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
                        vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                    }
                    catch (Exception e)
                    {
                        alertbox(fgen.mtitle,"Please Press New Again");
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
                } else if (fgen.btnid.equals("300013")) {
                    // Challan mode follows the issue path step for step with voucher type 35.
                    vty = "35";
                    depttype = "";
                    vchdate = wservice_json.Server_date();
                    ent_date = wservice_json.Ent_date();

                    try {
                        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
                        fgen.exc_sqlite(sdm_issue_mpi.this,mq);

                        mq = "select max(substr(vchnum,3,6)) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr
                                + "' and type='" + vty + "' and vchdate between to_date('" + txtdate.getText().toString().trim()
                                + "','DD/MM/YYYY') AND TO_DATE('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') and vchnum like '%'";
                        vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }

                    if (vchnum.length() > 6) {
                        alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                        return;
                    }

                    // Same day-of-month prefix as the issue branch, for example "07" plus the last
                    // four characters of the next number.
                    vchnum = txtdate.getText().toString().substring(0, 2)+vchnum.substring(2,6);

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


        // Enter, up or left from a keyboard-style scanner submits the field once it holds more
        // than two characters; returning true consumes the key so no newline lands in the field.
        // Shorter text falls through to normal key handling.
        txtbarcoderead.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (txtbarcoderead.getText().toString().trim().length() > 2) {

                        if (fgen.btnid.equals("300011") || fgen.btnid.equals("300013")) {
                            Issue_Material(txtbarcoderead.getText().toString().trim()+fgen.textseprator+srno);
                        } else {
                            showInput_IssQty(txtbarcoderead.getText().toString().trim()+fgen.textseprator+srno);
                        }
                        txtbarcoderead.setText("");
                            return true;

                    }

                }
                return false;
            }
         });

        // Manual counterpart of the key listener, with the same length rule and the same routing
        // by mode.
        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtbarcoderead.getText().toString().trim().length() > 2) {

                    if (fgen.btnid.equals("300011") || fgen.btnid.equals("300013")) {
                        Issue_Material(txtbarcoderead.getText().toString().trim()+fgen.textseprator+srno);
                    } else {
                        showInput_IssQty(txtbarcoderead.getText().toString().trim()+fgen.textseprator+srno);
                    }
                    txtbarcoderead.setText("");

                }
            }
        });

    }

    /**
     * Works as a navigation hook: a non-empty fgen.senderpage is read as a class name in this
     * package, that screen is started and senderpage is cleared. An empty value is set to
     * "Rptlist" instead and nothing is started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fgen.senderpage.equals("")) {
            fgen.senderpage = "Rptlist";
        } else {
            String pkgname = getPackageName().toString().trim();
            String clsname = pkgname + "." + fgen.senderpage;
            Intent myintent = new Intent();
            myintent.setComponent(new ComponentName(pkgname, clsname));

            startActivity(myintent);
            fgen.senderpage = "";
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // A second Back press while the flag is still set ends the screen; otherwise the flag is
        // set and a hint is shown.
        if (exit) {finish();}

            else {
                Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
                exit=true;
                // The Handler runs on the main thread and clears the flag after 3 * 1000 ms, which
                // is three seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3 * 1000);
            }

    }


    /**
     * i is the request code and i2 the result code; -1 is Activity.RESULT_OK, so a cancelled scan
     * does nothing. The text in the SCAN_RESULT extra is routed like a typed code: issue and
     * challan go straight to Issue_Material, return first asks for a quantity.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {



        String barcodetxt="";
        super.onActivityResult(i, i2, intent);
        if (i == 0 || i == 1 || i == ZXINGVANDANA) {
            try {
                if (localcontext.equals((Object) null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                } else if (i2 == -1) {
                     barcodetxt = intent.getStringExtra("SCAN_RESULT");

                    if(fgen.btnid.equals("300011") || fgen.btnid.equals("300013"))
                    {
                        Issue_Material(barcodetxt+fgen.textseprator+srno);

                    }
                    else if(fgen.btnid.equals("300012"))
                    {
                        showInput_IssQty(barcodetxt+fgen.textseprator+srno);

                    }


                }
            } catch (Exception e3) {

                // Showing an AlertDialog when the window is no longer valid fails with an error
                // containing "Unable to add window"; that case falls back to a Toast so the error
                // report cannot fail the same way.
                if(e3.toString().trim().contains("Unable to add window"))
                {
                    Toast.makeText(this,e3.toString(),Toast.LENGTH_LONG).show();

                }
                else {
                    alertbox(fgen.mtitle, e3.toString());
                }
            }
        }
    }


     /**
      * Asks before deleting one staged row. key is col1 of the list row, the concatenation of
      * branch, type, number, date, tc_no, srno and item code, and the DELETE rebuilds the same
      * concatenation so only that row matches.
      */
     public void alertbox_1(String s, String qty,String key) {

        new AlertDialog.Builder(this).setMessage("Want to Remove (" + s + " ,Qty:" + qty+")").setTitle(fgen.mtitle).setCancelable(true)

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        mq="delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+key+"'";
                        fgen.exc_sqlite(sdm_issue_mpi.this,mq);


                        if (fgen.btnid.equals("300011")) {


                            // The reloaded list shows iqtyout in issue mode and iqtyin in the
                            // other two modes, matching the column each staging method fills.
                            squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"
                                    +fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='" + vty + "' and vchdate='" + vchdate
                                    + "'  and vchnum='" + vchnum + "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";


                        }
                        else if(fgen.btnid.equals("300012"))
                        {squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"
                                +fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='" + vty + "' and vchdate='" + vchdate
                                + "'  and vchnum='" + vchnum + "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
                        }
                        else if(fgen.btnid.equals("300013"))
                        {squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"
                                +fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='" + vty + "' and vchdate='" + vchdate
                                + "'  and vchnum='" + vchnum + "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
                        }



                      // The adapter is rebuilt from the staged table instead of removing one item,
                      // so the list always shows exactly what save_fun will read.
                      feedList = fgen.getdata_fromsql(sdm_issue_mpi.this, squery);

                        CustomAdapter adapter = new CustomAdapter((Context) sdm_issue_mpi.this, R.layout.list_item_mpi_inv, feedList);
                        lv.setAdapter(adapter);



                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();


    }


    /**
     * Confirmation after a successful post; disable_ctrl runs only when OK is pressed, so the
     * controls keep their editing state while the message is on screen.
     */
    public void alertbox_save(String title, String mymsg) {

        new AlertDialog.Builder(this).setMessage(mymsg).setTitle(fgen.mtitle).setCancelable(true)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        disable_ctrl();


                    }

                }).show();

    }


    /**
     * The isFinishing check keeps a dialog from being shown on a closing activity, which would
     * fail with a window error.
     */
    public void alertbox(String title, String mymsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();// dismis the dialog
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Posts the staged rows in three stages: checks against server balances, a fresh document
     * number, then one transaction built from the grouped staged rows. Any failed check returns
     * before anything is sent, so the staged rows stay for another try.
     */
    private void save_fun()
    {
        if(fgen.btnid.equals("300011") || fgen.btnid.equals("300013"))
        {
            tvchnum="";
            // First check: staged quantity summed per item, batch and source receipt. col4 joins
            // branch, STYLENO, GENUM and GEDATE, which Issue_Material filled from the code with
            // GEDATE as yyyyMMdd text, so positions 0–2, 2–4, 4–10 and 10–18 give branch, receipt
            // type, receipt number and date back.
            feedlistsave= fgen.getdata_fromsql(sdm_issue_mpi.this, mq="SELECT SUM(IQTYOUT) AS COL1,trim(ICODE) AS COL2,TRIM(BTCHNO) as col3,branchcd||trim(styleno)||trim(GENUM)||TRIM(GEDATE) as col4,'-' as col5  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' group by trim(icode),TRIM(BTCHNO),branchcd,trim(styleno),trim(GENUM),TRIM(GEDATE)");


            for(int i=0;i<feedlistsave.size();i++) {
                team my_catch = (team)feedlistsave.get(i);


                // Batch balance is the receipt's own rows plus all rows that point back to it
                // through STYLENO, GENUM and GEDATE, in minus out, store 'Y' only; fstr comes back
                // as item code, separator, balance.
                mq0="SELECT TRIM(ICODE)||'"+fgen.textseprator+"'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"+my_catch.getcol4().substring(0,2)+"' and type='"+my_catch.getcol4().substring(2,4)+"' and TRIM(VCHNUM)='"+my_catch.getcol4().substring(4,10)+"' and to_CHAR(VCHDATE,'YYYYMMDD')='"+my_catch.getcol4().substring(10,18)+"' and  TRIM(ICODE)='"+my_catch.getcol2()+"' AND TRIM(BTCHNO)='"+my_catch.getcol3()+"' and store='Y'"
                        +" UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='"+my_catch.getcol4().substring(0,2)+"' and TRIM(STYLENO)='"+my_catch.getcol4().substring(2,4)+"' and TRIM(GENUM)='"+my_catch.getcol4().substring(4,10)+"' and to_CHAR(GEDATE,'YYYYMMDD')='"+my_catch.getcol4().substring(10,18)+"' and  TRIM(ICODE)='"+my_catch.getcol2()+"' and trim(BTCHNO)='"+my_catch.getcol3()+"' and store='Y' )  GROUP BY BRANCHCD,ICODE ";

                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");

                String bbqty;

                // A reply with no separator means no balance row came back, which this path
                // reports as poor connectivity together with the signal level from
                // fgen.check_wifi_signal.
                try {
                    bbqty = mq0.split(fgen.textseprator)[1].trim();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Network Connectivity is Poor"+"\r\n"+"Wifi Signal "+fgen.check_wifi_signal()+" out of 5");
                    return;
                }



                // Example: 50 staged against a batch balance of 40 stops the save with both
                // numbers shown; equal quantities pass.
                if(fgen.make_double(bbqty)<fgen.make_double(my_catch.getcol1()))
                {

                    alertbox(fgen.mtitle, "Scanned Qty (" + my_catch.getcol1() + ") for  Batch (" + my_catch.getcol3() + ") of Item  (" + my_catch.getcol2() + ") is more than Batch Balance Qty ( " + bbqty + " )");
                    return;
                }


            }


            // Second check, per item only, against the overall closing stock, because one item may
            // be drawn from several batches whose total must also fit.
            feedlistsave= fgen.getdata_fromsql(sdm_issue_mpi.this, mq="SELECT SUM(IQTYOUT) AS COL1,trim(ICODE) AS COL2,'-' as col3,'-' as col4,'-' as col5  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' group by trim(icode)");


            for(int i=0;i<feedlistsave.size();i++) {
                team my_catch = (team)feedlistsave.get(i);

                // cl is opening plus in minus out. Opening is the itembal column named yr_ plus
                // fgen.myear, plus net movement inside xprdrange1; in and out are summed over
                // xprdrange. Only store 'Y' rows and item codes of eight or more characters count.
                // Rows of type 36 or any type starting with 1 move their inward quantity to the
                // outward side as a negative, so they still raise the balance.
                mq = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='" + my_catch.getcol2() + "'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='"+fgen.mbr+"'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='" + my_catch.getcol2() + "' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='"+fgen.mbr+"' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='" + my_catch.getcol2() + "' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";

                String stock = wservice_json.seek_iname(fgen.mcd, mq, "cl");

                // Example: 30 staged of an item whose cl is 25 stops the save; both numbers appear
                // in the message.
                if(fgen.make_double(stock)<fgen.make_double(my_catch.getcol1()))
                {
                    alertbox(fgen.mtitle,"Scanned Qty ("+my_catch.getcol1()+") of Item  ("+my_catch.getcol2()+") is more than Stock ( "+stock+" )");

                    return;
                }


            }


            // A fresh number is taken at save time for the posted rows, while the staged rows keep
            // vchnum so the queries below still find them.
            try {
                mq = "select max(substr(vchnum,3,6)) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr
                        + "' and type='" + vty + "' and vchdate between to_date('" + txtdate.getText().toString().trim()
                        + "','DD/MM/YYYY') AND TO_DATE('" + txtdate.getText().toString().trim() + "','DD/MM/YYYY') and vchnum like '%'";
                tvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                return;
            }

            if (tvchnum.length() > 6) {
                alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                return;
            }

            // Same day-of-month prefix as New, taken from the date field at save time.
            tvchnum = txtdate.getText().toString().trim().substring(0, 2) + tvchnum.substring(2, 6);

        }


        else if(fgen.btnid.equals("300012")) {

             // For returns, col5 carries PURPOSE, which holds the item name, so the messages can
             // name the item.
             tvchnum="";
              feedlistsave= fgen.getdata_fromsql(sdm_issue_mpi.this, mq="SELECT SUM(iqtyin) AS COL1,trim(ICODE) AS COL2,TRIM(BTCHNO) as col3,branchcd||trim(styleno)||trim(GENUM)||TRIM(GEDATE) as col4,purpose as col5  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' group by trim(icode),TRIM(BTCHNO),branchcd,trim(styleno),trim(GENUM),TRIM(GEDATE)");


            for(int i=0;i<feedlistsave.size();i++) {
                team my_catch = (team)feedlistsave.get(i);


                // Issued total for the item and batch over all IVOUCHER rows of any branch and
                // type; a return larger than everything issued against that batch is refused.
                mq0="SELECT  TRIM(ICODE)||'"+fgen.textseprator+"'||(SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,0 AS IQTYIN,IQTYOUT,ICODE FROM IVOUCHER WHERE TRIM(ICODE)='"+my_catch.getcol2()+"' AND TRIM(BTCHNO)='"+my_catch.getcol3()+"' )  GROUP BY BRANCHCD,TRIM(ICODE) ";

                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");

                String bbqty;

                try {
                    // A reply with no separator means no issue row exists, so the return has
                    // nothing to offset.
                    bbqty = mq0.split(fgen.textseprator)[1].trim();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "No Issue Record Found for this Item  (" + my_catch.getcol5() + ") Batch (" + my_catch.getcol3() + ")");
                    return;
                }



                if(fgen.make_double(bbqty)<fgen.make_double(my_catch.getcol1()))
                {

                    alertbox(fgen.mtitle, "Scanned Qty (" + my_catch.getcol1() + ") for  Batch (" + my_catch.getcol3() + ") of Item  (" + my_catch.getcol5() + ") is more than Batch Balance Qty ( " + bbqty + " )");
                    return;
                }


            }

            // Return numbering at save time uses the same period-wide maximum as New, without a
            // day prefix.
            mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr
                    + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1
                    + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
            tvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

        }


        // Third stage: staged rows grouped on all descriptive columns with quantities summed, each
        // turned into one string of 43 fields joined by fgen.textseprator. The two literal '0'
        // fields at positions 25 and 35 keep positions aligned with the INSERT column list, where
        // SRNO and MORDER get the new srno.
        feedlistsave= fgen.getdata_fromsql(sdm_issue_mpi.this, mq="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||SUM(IQTYIN)||'"+fgen.textseprator+"'||SUM(IQTYOUT)||'"+fgen.textseprator+"'||SUM(IQTY_CHL)||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||'0'||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||SUM(IQTY_WT)||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||'0'||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||PURPOSE||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||ST_ENTFORM as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,FREIGHT,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,INSPECTED,CAVITY,VCODE,BTCHNO,PURPOSE ");

        // Posted lines are renumbered 1, 2, 3 and so on, so gaps left by deleted staged rows
        // disappear.
        srno = 0;
        mq3 = "";
        for(int i=0;i<feedlistsave.size();i++) {
            team my_catch = (team)feedlistsave.get(i);

            srno++;

            // Issue takes the date field and return takes field 3, the staged VCHDATE; challan
            // keeps the vchdate set when New was pressed.
            if(fgen.btnid.equals("300011")) {

                vchdate=txtdate.getText().toString().trim();
            }
            else if(fgen.btnid.equals("300012"))
            {
                vchdate=my_catch.getcol1().split(fgen.textseprator)[3];
            }

             // Field map: 0 branch and 1 type are copied, 2 is replaced by tvchnum, 4–24, 26–34
             // and 36–42 are copied in order, and 25 and 35 are replaced by srno. GEDATE is read
             // with the YYYYMMDD mask, and field 3 also fills QCDATE. The trailing zeros fill the
             // remaining ivoucher columns.
             mq="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,FREIGHT,SRNO,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,PURPOSE,STAGE,ST_ENTFORM,IDIAMTR,IQTY_OK,ACPT_UD,REJ_SDP,PONUM,PODATE,PRNUM,UNIT,IWEIGHT,ICHGS,FINVNO,NO_CASES,QC_DATE,EXC_57F4,EXC_RATE,EXC_AMT,PNAME,SEGMENT_,MTIME,REVIS_NO,IPACK,IEXC_ADDL,CESS_PU,CESS_PERCENT,APPROXVAL,QCDATE,SPEXC_RATE,SPEXC_AMT,CCENT,POTYPE,SHE_CESS) VALUES('"+my_catch.getcol1().split(fgen.textseprator)[0]+"','"+my_catch.getcol1().split(fgen.textseprator)[1]+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+my_catch.getcol1().split(fgen.textseprator)[4]+"','"+my_catch.getcol1().split(fgen.textseprator)[5]+"','"+my_catch.getcol1().split(fgen.textseprator)[6]+"','"+my_catch.getcol1().split(fgen.textseprator)[7]+"','"+my_catch.getcol1().split(fgen.textseprator)[8]+"','"+my_catch.getcol1().split(fgen.textseprator)[9]+"','"+my_catch.getcol1().split(fgen.textseprator)[10]+"','"+my_catch.getcol1().split(fgen.textseprator)[11]+"','"+my_catch.getcol1().split(fgen.textseprator)[12]+"','"+my_catch.getcol1().split(fgen.textseprator)[13]+"',to_date('"+my_catch.getcol1().split(fgen.textseprator)[14]+"','YYYYMMDD'),'"+my_catch.getcol1().split(fgen.textseprator)[15]+"','"+my_catch.getcol1().split(fgen.textseprator)[16]+"',to_date('"+my_catch.getcol1().split(fgen.textseprator)[17]+"','DD/MM/YYYY'),'"+my_catch.getcol1().split(fgen.textseprator)[18]+"','"+my_catch.getcol1().split(fgen.textseprator)[19]+"','"+my_catch.getcol1().split(fgen.textseprator)[20]+"','"+my_catch.getcol1().split(fgen.textseprator)[21]+"','"+my_catch.getcol1().split(fgen.textseprator)[22]+"','"+my_catch.getcol1().split(fgen.textseprator)[23]+"','"+my_catch.getcol1().split(fgen.textseprator)[24]+"','"+srno+"','"+my_catch.getcol1().split(fgen.textseprator)[26]+"','"+my_catch.getcol1().split(fgen.textseprator)[27]+"','"+my_catch.getcol1().split(fgen.textseprator)[28]+"','"+my_catch.getcol1().split(fgen.textseprator)[29]+"','"+my_catch.getcol1().split(fgen.textseprator)[30]+"','"+my_catch.getcol1().split(fgen.textseprator)[31]+"',to_date('"+my_catch.getcol1().split(fgen.textseprator)[32]+"','DD/MM/YYYY hh24:mi:ss'),'"+my_catch.getcol1().split(fgen.textseprator)[33]+"',to_date('"+my_catch.getcol1().split(fgen.textseprator)[34]+"','DD/MM/YYYY hh24:mi:ss'),'"+srno+"','"+my_catch.getcol1().split(fgen.textseprator)[36]+"','"+my_catch.getcol1().split(fgen.textseprator)[37]+"','"+my_catch.getcol1().split(fgen.textseprator)[38]+"','"+my_catch.getcol1().split(fgen.textseprator)[39]+"','"+my_catch.getcol1().split(fgen.textseprator)[40]+"','"+my_catch.getcol1().split(fgen.textseprator)[41]+"','"+my_catch.getcol1().split(fgen.textseprator)[42]+"','0','0','0','0','0',to_date('"+vchdate+"','DD/MM/YYYY'),'0','0','0','0','0','0',to_date('"+my_catch.getcol1().split(fgen.textseprator)[3]+"','DD/MM/YYYY'),'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0')";

            // Statements are chained with "!~!~!" so execute_transaction receives the whole
            // document in one call; the first one needs no leading delimiter.
            if(mq3.toString().trim().equals("")) {
                mq3 = mq;
            } else
                {mq3 = mq3  + "!~!~!"+ mq;}

        }

        // Only the exact reply "Data Saved" counts as success; anything else leaves staged rows
        // and controls as they were so Save can be pressed again.
        mq4 = wservice_json.execute_transaction(fgen.mcd, mq3);

        if (!mq4.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle, "Error in Saving.Please Generate it Again");
        } else

        {
            // After success, department, plan and the repeat list are reset, so the next document
            // starts with no remembered codes.
            disable_ctrl();
            acdept.setText("");
            acplan.setText("");
            qrarr=new ArrayList<String>();
            alertbox_save(fgen.mtitle, "Doc.No. ("+tvchnum+") saved");
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mpi_inv, menu);
        return true;
    }

    /**
     * btclean and btaddr return true so the menu treats them as handled; neither changes any
     * state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.btclean) {



            return true;
        }
        if (id == R.id.btaddr) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog, then after fgen.loadms milliseconds runs the work chosen by event
     * on the main thread and dismisses the dialog. The delay lets the dialog draw before the
     * blocking lookups start.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog progressDialog = new MyProgressdialog(this);
        progressDialog.show();

        new Handler().postDelayed(new Runnable() {
                        public void run() {
                if (event.equals("")) {
                    // Issue mode fills both department and shift; return and challan only need the
                    // department, as their shift and plan rows are hidden.
                    if (fgen.btnid.equals("300011")) {


                        acdept.setAdapter(filldept());
                        acdept.setThreshold(1);

                        acshift.setAdapter(fillshift());
                        acshift.setThreshold(1);

                        enable_ctrl();

                    }
                    else if (fgen.btnid.equals("300012") || fgen.btnid.equals("300013")) {


                        acdept.setAdapter(filldept());
                        acdept.setThreshold(1);
                        enable_ctrl();

                    }

                }


                   else if (event.trim().equals("save"))
                    {
                        save_fun();
                        event = "";
                    }

                    else if (event.trim().equals("shift"))
                    {
                        // Rebuilt whenever a shift is picked, because the plan query filters on
                        // shifttype and the date in txtdate.
                        acplan.setAdapter(fillplan());
                        acplan.setThreshold(1);
                        event = "";
                    }



                // To dismiss the dialog
                progressDialog.dismiss();
            }
        }, fgen.loadms);


    }

    /**
     * Builds entries "name _ type1" from TYPE rows with ID 'D' and type1 starting with 1, joined
     * by "<#>"; fgen.deDup and a split on "<#>" give the array for the adapter. The " _ " joiner
     * is what the shift listener splits back apart.
     */
    public ArrayAdapter<String> fillshift() {

        String[] mylist2;
        String mylist = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY TYPE1";

        // feedList is overwritten here, but CustomAdapter keeps its own copy, so the staged rows
        // on screen are unaffected.
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1,"");

        for (int i = 0; i < feedList.size(); i++) {
            team my_catch = feedList.get(i);
            mylist = mylist + my_catch.getcol1() + " _ " + my_catch.getcol2() + "<#>";
        }

        mylist = fgen.deDup(mylist);
        mylist2 = mylist.split("<#>");

        adaptershift = null;
        adaptershift = new ArrayAdapter<String>(
                getApplicationContext(),
                R.layout.list_single_custom, mylist2);
        return adaptershift;
    }

    /**
     * Same construction as fillshift, over TYPE rows with ID '1' and type1 starting with 6.
     */
    public ArrayAdapter<String> filldept() {

        String[] mylist2;
        String mylist = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";

        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1,"");

        for (int i = 0; i < feedList.size(); i++) {
            team my_catch = feedList.get(i);
            mylist = mylist + my_catch.getcol1() + " _ " + my_catch.getcol2() + "<#>";
        }

        mylist = fgen.deDup(mylist);
        mylist2 = mylist.split("<#>");

        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<String>(
                getApplicationContext(),
                R.layout.list_single_custom, mylist2);
        return adapterdeptt;
    }

    /**
     * Compares the latest type 30 date of branch 00 with txtdate through fgen.get_count_of_days. A
     * negative result shows an alert naming both dates and returns an empty plan list; otherwise
     * it lists open production plans for the chosen date and shift.
     */
    public ArrayAdapter<String> fillplan() {

        String[] mylist2;
        String mylist = "";

        mq4 = wservice_json.seek_iname(fgen.mcd, "SELECT TO_CHAR( MAX(VCHDATE),'DD/MM/YYYY') AS MDATE  from ivoucher a where a.branchcd='00' and a.type='30'", "MDATE");

        mq0 = fgen.get_count_of_days(mq4, txtdate.getText().toString().trim());

        double t = fgen.make_double(mq0);

        if(t>=0) {

            mq1 = "";

            // Entries are DDMM followed by the shift code; the NOT IN subquery drops plans whose
            // DDMM, voucher part, subcode and date already appear as invno plus invdate on a type
            // 30 row inside xprdrange.
            mq1 = "Select distinct to_char(a.vchdate,'DDMM')||trim(shftcode) as COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from Prod_Sheet a,item b where trim(A.icode)=trim(B.icode) and a.branchcd='" + fgen.mbr + "' and a.type='20' and a.vchdate=to_datE('" + txtdate.getText().toString().trim() + "','dd/mm/yyyy') and trim(A.shftcode)='" + shifttype.trim() + "' and (to_char(a.vchdate,'DDMM')||substr(trim(a.vchnum),3,6)||'-'||trim(subcode)||to_char(A.vchdate,'dd/mm/yyyy')) not in (select trim(nvl(a.invno,'-'))||to_char(a.invdate,'dd/mm/yyyy') from ivoucher a where a.branchcd='" + fgen.mbr + "' and a.type='30' and a.vchdate " + xprdrange + ") order by to_char(a.vchdate,'DDMM')||trim(shftcode)";

            // For the company code tested here, production sheets are read with type '11' instead
            // of '20'.
            if (fgen.mcd.equals("PRUB")) {
                mq1 = "Select distinct to_char(a.vchdate,'DDMM')||trim(shftcode) as COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from Prod_Sheet a,item b where trim(A.icode)=trim(B.icode) and a.branchcd='" + fgen.mbr + "' and a.type='11' and a.vchdate=to_datE('" + txtdate.getText().toString().trim() + "','dd/mm/yyyy') and trim(A.shftcode)='" + shifttype.trim() + "' and (to_char(a.vchdate,'DDMM')||substr(trim(a.vchnum),3,6)||'-'||trim(subcode)||to_char(A.vchdate,'dd/mm/yyyy')) not in (select trim(nvl(a.invno,'-'))||to_char(a.invdate,'dd/mm/yyyy') from ivoucher a where a.branchcd='" + fgen.mbr + "' and a.type='30' and a.vchdate " + xprdrange + ") order by to_char(a.vchdate,'DDMM')||trim(shftcode)";
            }

            feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");

            for (int i = 0; i < feedList.size(); i++) {
                team my_catch = feedList.get(i);
                mylist = mylist + my_catch.getcol1() + "<#>";
            }

            mylist = fgen.deDup(mylist);
            mylist2 = mylist.split("<#>");

            adapterplan = null;
            adapterplan = new ArrayAdapter<String>(
                    getApplicationContext(),
                    R.layout.list_single_custom, mylist2);
            return adapterplan;
        }

        else {alertbox(fgen.mtitle,"Material Already Issued uptill Date "+mq4+" can not issue Material on "+txtdate.getText().toString().trim());

            // If deDup returns an empty string, the split gives one empty entry, and choosing it
            // sets planno to "-" in the plan listener.
            mylist = fgen.deDup("");
            mylist2 = mylist.split("<#>");

            adapterplan = null;
            adapterplan = new ArrayAdapter<String>(
                    getApplicationContext(),
                    R.layout.list_single_custom, mylist2);
            return adapterplan;
        }
    }

 /**
  * Draws staged rows from a private copy of the list given to the constructor, so later
  * reassignments of the activity's feedList do not change what is shown.
  */
 public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
        int resid;
        RoundImage roundimage;
        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedList) {
            super(context, textViewResourceId, feedList);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            resid = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and reused with their holder in the tag; all fields and the
            // click listener are set again on each call so a recycled row shows its new item.
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok=(ImageButton)convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = feedList.get(position);


            // col2 is "srno<sep>icode<sep>purpose": part 0 shows the line number and part 2 the
            // item name, which the staging methods store in PURPOSE.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);

            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            // col3 is the quantity chosen by the list query for the mode and col4 the batch
            // number.
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText("");




            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item name and quantity for the prompt and col1 as the exact key
                    // the delete query rebuilds.
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2], teamobj.getcol3(),teamobj.getcol1());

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
             CheckBox checkBox;
            ImageButton btnok;
            ImageView img1;
        }

    }

    /**
     * Validates one scanned code and stages it as an outgoing row. The argument is the code,
     * fgen.textseprator and srno, and only the part before the first separator is parsed. Order:
     * repeat check, parse, the date check for one company code, department check, then insert and
     * list refresh; every refusal removes the code from qrarr.
     */
    private void Issue_Material(String barcodetxt) {
        try {


            String mystr="";

            // Locks store, department and plan at the first scan so every staged row of the
            // document shares them.
            rdok.setEnabled(false);
            rdrej.setEnabled(false);
            acdept.setEnabled(false);
            acplan.setEnabled(false);

            // A reel number is looked up in REELVCH and replaced by the concatenated branch, type,
            // number, date, item code and reel number.
            if (manual) {
                mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + barcodetxt + "'";

                mystr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");

            } else {
                mystr = barcodetxt;
            }


            // The text compared includes the appended srno, so qrarr holds exactly the strings
            // passed in by the scan paths.
            if(qrarr.contains(mystr))
            {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }
            else
            {
                qrarr.add(mystr);
            }

            try {

                // Fixed layout: 0–2 branch, 2–4 receipt type, 4–10 receipt number, 10–18 date as
                // yyyyMMdd, 18–26 item code, 26–41 a 15-character batch padded with underscores,
                // 41 to end the quantity. Text shorter than 41 characters throws and asks for a
                // rescan; a batch of "B7Q2" plus eleven underscores becomes "B7Q2".
                qrbranch = mystr.trim().split(fgen.textseprator)[0].substring(0, 2);

                qrtype = mystr.trim().split(fgen.textseprator)[0].substring(2, 4);
                qrvchnum = mystr.trim().split(fgen.textseprator)[0].substring(4, 10);
                qrvchdate = mystr.trim().split(fgen.textseprator)[0].substring(10, 18);
                qricode = mystr.trim().split(fgen.textseprator)[0].substring(18, 26);
                qrbatchno = mystr.trim().split(fgen.textseprator)[0].substring(26, 41);
                qrqty = mystr.trim().split(fgen.textseprator)[0].substring(41, mystr.trim().split(fgen.textseprator)[0].length());

                qrbatchno = qrbatchno.replace("_", "");

            } catch (Exception e) {

                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(mystr);
                return;
            }

            try {

                table_name = "IVOUCHERX";
                // rqty takes the scanned quantity, so a value typed earlier in the return prompt
                // does not carry over.
                rqty=qrqty;
                // Only for the company code tested here is the scan checked against the receipt
                // dates of open stock before it is staged.
                if(fgen.mcd.equals("SDM"))
                {
                    mq="SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+qrbranch+"' and type like '0%' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') AND TRIM(ICODE)='"+qricode+"' and store='Y'"
                            +" UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='"+qrbranch+"' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='"+qricode+"' and store='Y' )"
                            +" GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";


                    mq="SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (select * from ( SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+qrbranch
                            +"' and type like '0%' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') AND TRIM(ICODE)='"+qricode+"' and store='Y'"
                            +" UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='"+qrbranch+"' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='"+qricode+"' and store='Y' ) WHERE TRIM(vchnum) not in ('4068',"
                            +"'3250','3838','3523','3489','3402','3633','3588','3846','3696','3847','3920','4193','4202') )"
                            +" GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";

                    // Open receipts of the item from sdmdt on: receipt rows of types starting with
                    // 0 plus all rows pointing back through STYLENO, GENUM and GEDATE, grouped per
                    // receipt and batch, keeping those with in minus out above zero; the listed
                    // voucher numbers are left out of the check.
                    mq="SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+qrbranch+"' and type like '0%' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') AND TRIM(ICODE)='"+qricode+"' and store='Y'"
                            +" UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='"+qrbranch+"' and gedate >= to_date('"+sdmdt+"','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='"+qricode+"' and store='Y'  ) WHERE TRIM(vchnum) not in ('004068',"
                            +"'003250','003838','003523','003489','003402','003633','003588','003846','003696','003847','003920','004193','004202')   "+""
                            +" GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";

                    // min(vchdate) gives the yyyyMMdd date of the oldest open receipt.
                    mq0 = wservice_json.seek_iname(fgen.mcd, "select min(vchdate) as vchdate from ("+mq+")", "vchdate");

                    Date valueDate = new Date();
                    Date valueDate1 = new Date();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                    // An unparsable value leaves valueDate at the current time; with no open
                    // receipt the lookup returns nothing usable, and the check below then passes
                    // for any receipt dated before now.
                    try {
                        valueDate = sdf.parse(mq0);
                    } catch (ParseException e) {

                    }

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

                    try {
                        valueDate1 = sdf1.parse(qrvchdate);
                    } catch (ParseException e) {

                    }

                    // an older receipt of the same item still has stock to issue
                    if(valueDate.compareTo(valueDate1) < 0)
                    {
                        // Among receipts on that oldest date the smallest voucher number is named
                        // in the message, with its date shown as dd/MM/yyyy.
                        mq1="select min(vchnum) as vchnum from ("+mq+") where trim(vchdate)='"+mq0+"'";

                        mq2 = wservice_json.seek_iname(fgen.mcd, mq1, "vchnum");

                        String fdate= new SimpleDateFormat("dd/MM/yyyy").format(valueDate).toString().trim();

                        alertbox(fgen.mtitle, "Material in Old Mrr (" + mq2 + ") dated ("+fdate+") of the Item (" + qricode + ") is Still Not Issued .Please issue it First ");

                        qrarr.remove(mystr);

                        return;
                    }

                }


                  try {
                    // New resets depttype to "", so no scan is accepted until a department is
                    // picked; a null value throws and takes the same refusal path.
                    if (depttype.trim().length() != 2) {
                        qrarr.remove(mystr);

                        alertbox(fgen.mtitle, "Please Select Proper Shop");
                        return;
                    }
                } catch (Exception e) {

                    alertbox(fgen.mtitle, "Please Select Proper Shop");
                    qrarr.remove(mystr);
                    return;
                }


                // Quotes in the item code are doubled before it goes into the query text.
                iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + qricode.replace("'", "''") + "'", "iname");

                srno = srno + 1;

                // For the company code tested here, the quantity is rounded to a whole number, so
                // "12.6" becomes "13", and vchdate is taken again from the date field for issue
                // and challan.
                if (fgen.mcd.equals("SDM")) {
                    qrqty = String.valueOf(Math.round(fgen.make_double(qrqty)));

                    if(fgen.btnid.equals("300011") || fgen.btnid.equals("300013")) {

                        vchdate=txtdate.getText().toString().trim();
                    }

                     else if(fgen.btnid.equals("300012")) {

                        vchdate=fgen.gettodaydate();
                    }


                }

                // Stages the outgoing row: IQTYOUT, IQTY_CHL and IQTY_WT carry the quantity;
                // GENUM, GEDATE and STYLENO point back to the receipt; INVNO holds the plan, ISIZE
                // the shift type, PURPOSE the item name, STAGE the department type, ST_ENTFORM the
                // shift name, and TC_NO the value of fgen.getmac that save_fun and the list filter
                // on.
                fgen.exc_sqlite(sdm_issue_mpi.this, mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,BILLRATE,PURPOSE,UNIT,STAGE,ST_ENTFORM) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','63','" + qricode + "','0','" + qrqty + "','" + qrqty + "','0','0','--','"
                        + qrvchnum + "','" + qrvchdate + "','" + store + "','" + planno + "','" + vchdate + "','-','0','PRODUCTION','Stores','" + shifttype + "','"+rate+"','" + srno + "','-','" + fgen.getmac(getApplicationContext()) + "','" + qrqty + "','" + qrtype
                        + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_date + "','-','" + ent_date + "','" + srno + "','Y','1','" + acode + "','" + qrbatchno + "','0','" + iname + "','" + UOM + "','"+depttype+"','"+shiftname+"')");


                // This query must use the same vchdate and vchnum as the insert, or the row just
                // staged would not show in the list.
                squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"
                        +fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='" + vty + "' and vchdate='" + vchdate
                        + "'  and vchnum='" + vchnum + "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";


                feedList = fgen.getdata_fromsql(sdm_issue_mpi.this, squery);

                CustomAdapter adapter = new CustomAdapter((Context) sdm_issue_mpi.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);

            } catch (Exception e) {
                qrarr.remove(mystr);
                alertbox(fgen.mtitle, e.toString());

            }


            // Hides the soft keyboard that a manual entry may have opened.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


        } catch (Exception e) {
            alertbox(fgen.mtitle, e.toString());

        }


        // Focus goes back to the barcode field after success or refusal, ready for the next scan.
        txtbarcoderead.requestFocus();
    }

    /**
     * Stages one incoming row for a returned code. It parses the code like Issue_Material, finds
     * the latest issue voucher of a type starting with 3 that refers to the same receipt, item and
     * batch, and takes planno from that issue's invno. The quantity may come from the prompt and
     * goes into IQTYIN with REC_ISS 'D'.
     */
    private void Return_Material(String barcodetxt) {

        try {

            String mystr="";


            rdok.setEnabled(false);
            rdrej.setEnabled(false);
            acdept.setEnabled(false);
            acplan.setEnabled(false);


            if (manual) {
                mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + barcodetxt + "'";

                mystr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");

            } else {
                mystr = barcodetxt;
            }


            if(qrarr.contains(mystr))
            {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }
            else
            {
                qrarr.add(mystr);
            }

            try {

                qrbranch = mystr.trim().split(fgen.textseprator)[0].substring(0, 2);

                qrtype = mystr.trim().split(fgen.textseprator)[0].substring(2, 4);
                qrvchnum = mystr.trim().split(fgen.textseprator)[0].substring(4, 10);
                qrvchdate = mystr.trim().split(fgen.textseprator)[0].substring(10, 18);
                qricode = mystr.trim().split(fgen.textseprator)[0].substring(18, 26);
                qrbatchno = mystr.trim().split(fgen.textseprator)[0].substring(26, 41);
                qrqty = mystr.trim().split(fgen.textseprator)[0].substring(41, mystr.trim().split(fgen.textseprator)[0].length());

                qrbatchno = qrbatchno.replace("_", "");

                // Typing 5 for a code carrying 20 stages 5; an entry that fgen.make_double does
                // not read as above zero keeps 20.
                if(fgen.make_double(rqty)>0)
                {
                    qrqty=rqty;
                }

            } catch (Exception e) {

                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(mystr);
                return;
            }

            // MAX(VCHNUM) picks the latest issue that refers to this receipt, item and batch, so
            // repeated issues of the same batch resolve to one record.
            mq4 = "SELECT BRANCHCD,MAX(VCHNUM) AS VCHNUM FROM IVOUCHER WHERE BRANCHCD='" + qrbranch.replace("'", "''") + "' and type like '3%' and TRIM(STYLENO)='" + qrtype.replace("'", "''") + "' and TRIM(GENUM)='" + qrvchnum.replace("'", "''") + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate.replace("'", "''") + "' and  TRIM(ICODE)='" + qricode.replace("'", "''") + "' AND TRIM(BTCHNO)='" + qrbatchno.replace("'", "''") + "' GROUP BY BRANCHCD";

            if (fgen.mcd.contains("BRPL")) {
                mq4 = "SELECT BRANCHCD,MAX(VCHNUM) AS VCHNUM FROM IVOUCHER WHERE BRANCHCD='" + qrbranch.replace("'", "''") + "' and type like '3%' and TRIM(STYLENO)='" + qrtype.replace("'", "''") + "' and TRIM(GENUM)='" + qrvchnum.replace("'", "''") + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate.replace("'", "''") + "' and  TRIM(ICODE)='" + qricode.replace("'", "''") + "' AND TRIM(BTCHNO)='" + qrbatchno.replace("'", "''") + "' GROUP BY BRANCHCD";
            }

            mq0 = wservice_json.seek_iname(fgen.mcd, mq4, "VCHNUM");

            // Reads invno, acode and O_DEPTT of that issue voucher joined by the separator.
            mq3 = "select trim(invno)||'" + fgen.textseprator + "'||trim(acode)||'" + fgen.textseprator + "'||TRIM(O_DEPTT) AS DEPT FROM IVOUCHER WHERE BRANCHCD='" + qrbranch.replace("'", "''") + "' and type like'3%' and TRIM(STYLENO)='" + qrtype.replace("'", "''") + "' and TRIM(GENUM)='" + qrvchnum.replace("'", "''") + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate.replace("'", "''") + "' and  TRIM(ICODE)='" + qricode.replace("'", "''") + "' AND TRIM(BTCHNO)='" + qrbatchno.replace("'", "''") + "' AND TRIM(VCHNUM)='" + mq0 + "'";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq3, "dept");

            try {
                // A reply of two characters or fewer leaves planno as it was; a longer reply
                // without three separated parts throws and the return is refused.
                if(mq0.length()>2)
                {
                    planno=mq0.split(fgen.textseprator)[0];
                    // the issue record must also carry the account and department parts
                    String issueacode=mq0.split(fgen.textseprator)[1];
                    String issuedept=mq0.split(fgen.textseprator)[2];
                }


            } catch (Exception e) {
                alertbox(fgen.mtitle, "No Issue Record Found");
                qrarr.remove(mystr);
                return;
            }



            try {
                // Same department rule as for issues: depttype must be exactly two characters
                // long.
                if (depttype.trim().length() != 2) {
                    qrarr.remove(mystr);

                    alertbox(fgen.mtitle, "Please Select Proper Shop");
                    return;
                }
            } catch (Exception e) {

                qrarr.remove(mystr);

                alertbox(fgen.mtitle, "Please Select Proper Shop");

                return;
            }



            iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + qricode + "'", "iname");

            // For the company code tested here the quantity is rounded, and return mode dates the
            // row with today.
            if (fgen.mcd.equals("SDM")) {
                qrqty = String.valueOf(Math.round(fgen.make_double(qrqty)));



                if(fgen.btnid.equals("300011")) {

                    vchdate=txtdate.getText().toString().trim();
                }
                else if(fgen.btnid.equals("300012")) {

                    vchdate=fgen.gettodaydate();
                }

            }

            // Incremented before the insert, keeping the line numbers in step with Issue_Material.
            srno++;

            // Stages the incoming row: IQTYIN, IQTY_CHL and IQTY_WT carry the quantity, ISIZE and
            // ST_ENTFORM are "-" because return mode has no shift, and INVNO holds the plan found
            // on the issue record.
            fgen.exc_sqlite(sdm_issue_mpi.this, mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,BILLRATE,PURPOSE,UNIT,STAGE,ST_ENTFORM) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','63','" + qricode + "','" + qrqty + "','0','" + qrqty + "','0','0','--','"
                    + qrvchnum + "','" + qrvchdate + "','" + store + "','" + planno + "','" + vchdate + "','-','0','PRODUTION','Stores','-','"+rate+"','" + srno + "','-','" + fgen.getmac(getApplicationContext()) + "','" + qrqty + "','" + qrtype
                    + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_date + "','-','" + ent_date + "','" + srno + "','Y','1','" + acode + "','" + qrbatchno + "','0','" + iname + "','" + UOM + "','"+depttype+"','-')");


            // Return rows are listed with iqtyin as the quantity column, the one this insert
            // fills.
            squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"
                    +fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='" + vty + "' and vchdate='" + vchdate
                    + "'  and vchnum='" + vchnum + "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";

            feedList = fgen.getdata_fromsql(sdm_issue_mpi.this, squery);

            CustomAdapter adapter = new CustomAdapter((Context) sdm_issue_mpi.this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);


            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


        } catch (Exception e) {
            alertbox(fgen.mtitle, e.toString());

        }


    }

    /**
     * Prepares the picker opened by btncal, starting on today; the chosen date is written as
     * dd/MM/yyyy, the form every query that reads txtdate expects. monthOfYear is zero-based, as
     * Calendar.set also expects.
     */
    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtdate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Asks for a return quantity before staging: Save stores the text in rqty and calls
     * Return_Material with the code, Cancel drops the scan. The dialog is not cancelable, so one
     * of the two buttons has to be pressed.
     */
    protected void showInput_IssQty(final String qr) {

        LayoutInflater factory = LayoutInflater.from(this);
        final View text_entry1 = factory.inflate(R.layout.input_dialog_job_no, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(text_entry1);


        final EditText editip=(EditText)text_entry1.findViewById(R.id.edittext);

        TextView txtinputtitle=(TextView) text_entry1.findViewById(R.id.textView);

        txtinputtitle.setText("Enter Qty");


        alert.setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                // Stored without checks; Return_Material decides whether the value
                                // replaces the quantity inside the code.
                                rqty = editip.getText().toString();


                                Return_Material(qr);

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                dialog.cancel();
                            }
                        });


        alert.create().show();

    }


}
