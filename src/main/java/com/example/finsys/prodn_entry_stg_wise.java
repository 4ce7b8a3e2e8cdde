/*
 * Records stage-wise shop-floor production for a job card. The user picks a section, job, shift,
 * machine and operation, starts and stops the job, may hold and restart it, and adds downtime,
 * rejection, reel and transfer rows. Those rows live in local SQLite tables through fgen (TYPEGRP
 * with ID P, R or D, plus REELVCHX and ivoucherx), and save_fun turns them into one batch of ERP
 * statements joined by "!~!~!" that wservice_json.execute_transaction runs. page_Load either fills
 * the lookups or, when fgen.directOpen is Y, calls openEntry, which loads an open job through
 * newBtnFn. Fields such as mq, squery, mhd and feedList are shared scratch values that most
 * methods overwrite, and fgen carries branch, company, period and stage state.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class prodn_entry_stg_wise extends AppCompatActivity {
    private static final int BTREQUEST = 8960;
    /**
     * onActivityResult handles a result only when its request code equals ZBAR_SCANNER_REQUEST,
     * ZBAR_QR_SCANNER_REQUEST or ZXINGVANDANA; any other request code is ignored by that method.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 49374;
    private static final int BTRESULT = 0;
    private static final String TAG = "login";


    ArrayList<String> bbarr;
    /**
     * Per-entry lists. fill_job fills icodeArr and qtyarr from the job card. qrarr holds every
     * reel or QR text already taken in this entry, so scanReel and showMaterialToTfr can refuse a
     * repeat, and a reel deleted from the grid is removed from it again. Hold, time-out and a
     * successful save clear these lists together.
     */
    ArrayList<String> qtyarr,ratearr,cpartnoarr,inamearr,icodeArr,srnoarr,qrarr,reelarr;
    ArrayList<String> qtytotarr;
    /**
     * mhd is a scratch result reused by many steps: job quantity, standard minutes, hold minutes,
     * open hold timestamps, UPS and machine prefix lists all pass through it. Its value only means
     * something right after the line that sets it.
     */
    String mhd="",mchtCode,mchName,shiftCode,shiftName;

    /**
     * Defaults to "-". It becomes "69" in job completion mode, and openEntry copies prodStageCode
     * into it and then into stgFromCode.
     */
    private String stage="-";
    String vty,vchnum,vchdate,typename,table_name;
    /**
     * Scratch SQL strings shared across methods. save_fun builds its whole statement batch in mq,
     * while helpers such as reelStkQuery overwrite mq, mq1, mq2 and mq3. A caller must not keep
     * half-built SQL in these fields across such a call.
     */
    String mq="",mq0="",mq1="",mq2="",mq3="",mq4="",mq5="",mq6="";
    /**
     * event records the last action name (TIMEIN, TIMEOUT, HOLD, RESTART, TFR or SAVE). page_Load
     * fills the section, shift and machine lookups only while event is still empty.
     */
    String rqty="0",event="",acode=""
            ,aname="",icode="",iname,qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",rate="";
    String qrvchdate="",qricode="",qrqty="",rgsm="";
    String ent_by="",ent_dt="",edt_by="",edt_dt="", deleteFrom="";
    /**
     * edmode starts as "N", so the first save (the one triggered by Time In) takes a fresh tvchnum
     * and reports Job Started. Transfer confirmation and the save checks set it to "Y", which
     * makes save_fun reuse tvchnum and park that voucher's earlier rows in branch DD before
     * inserting new ones.
     */
    String edmode="N",bbqty,UPS="1";
    String col1="";

    private TextToSpeech textToSpeech;
    double rm_Val;
    /**
     * qtytot is recomputed by the transfer and save checks from the local P rows. totDwn carries
     * the minutes of the last hold closed by Restart; while it is above zero, btnAddMin accepts
     * only exactly that many minutes. totProd is the output weight used in the reel weight
     * reconciliation.
     */
    double OutputQty,prodQty=0.0,qtytot=0.0,amttot=0.0,taxtot=0.0,totDwn=0.0,totProd=0.0;
    /**
     * Serial for the next local row, recomputed as the current row count plus one before each
     * insert, so numbers stay dense after deletions only when rows are re-added.
     */
    int srno=0;
    View mview=null;
    /**
     * Set by the first Back press; onBackPressed finishes the activity only when it is already
     * true.
     */
    boolean exit=false;

    /**
     * jobNo and jobDt come from a job entry of the form "VCHNUM _ dd/mm/yyyy-item". Queries take
     * jobDt.split("-")[0] as the job date and jobDt.split("-")[1] as the item name prefix. b32
     * holds the CONTROLS parameter B32 that fillDownTimeReason checks.
     */
    String iamount,jobNo,jobDt,prodStageCode="",prodStageName,b32;
    String dwnTimeCode,dwnTimeReason,rejCode,rejReason;
    /**
     * stgFromCode is the stage the production is booked from. It becomes "69" in job completion
     * mode and equals prodStageCode after openEntry. The machine filter, downtime rows, save
     * statements and hold records are all keyed by it. store starts as "W" and is changed by
     * onCreate and newBtnFn.
     */
    String stgFromName="",stgFromCode="",stgToCode,stgToName,store="W";

    private boolean reelvch;
    private String ordno="";
    private String orddt = "";
    private String qrkclreel = "";

    String batchno,jumbocode,xprdrange,xprdrange1,mobileno;
    String msgprint;

    Context localcontext;
    double surtot,grosstot;
    private String st_type="-",ent_date="-",remarks="-";
    /**
     * Routes a scan result in onActivityResult: true sends it to scanJobCard, false to scanReel.
     * newBtnFn raises it only while preparing a new entry and lowers it again before returning.
     */
    private boolean scanjobcard=false;

    ListView lv, lv1, lv3, lv4;

    Button lblTimein, lblTimeOut, btnHold , btnReStart ;
    Button btnAddMin, btnAddRej,btntfr,btnAddQty, btnnew, btnexit,btnscan , btnsave,btnprint;
    AutoCompleteTextView txtMachine, autoCompleteJobNo, autoCompleteDownTime, autoCompleteRejection, txtReel, txtdwnmin, txtrejqty,  txtProdStage,  txtFALA, txtGSMVAR, txtTORE, txtCORE, autoCompleteShift,txtTimeOut ,txtTimeIn, txtReelQty, txtProdQty;
    AutoCompleteTextView txtStage;
    EditText txtRMK,txtQty,txtUPS,txtOperator,txtHelper;
    RadioButton rdok,rdrej;
    RadioGroup  rdgrpstore;
    LinearLayout reelDetails,ReelGrid,ReelBorder, llReel, llreelQty, llplan,lldept,dwnTimeGridHeading, llstore,linDwnTimeHe, lldwn, lldwnmin,lldwnmin123,prodDetails, linStStop, llStage,REJBorder,rejHead,llrejdet ;
    TextView txtvGSM, txtVTore, txtVFALA, txtVCore,txtShowReel, txtReelDe, txtvchnumdt;
    String address = null;

    String rollname="";

    TextView lblreel ,  lblUPS,lblTot;
    String squery;

    String tlist;
    String corrStg, corrStgName;
    /**
     * tvchnum is the production voucher number that save_fun writes to PROD_SHEET, IVOUCHER,
     * COSTESTIMATE and INSPVCH. Hold and restart key their EXTRUSION rows by it, and openEntry
     * restores it from the open PROD_SHEET entry.
     */
    String tvchnum,tmbr;


    IntentIntegrator integrator;
    ArrayAdapter<String> adapter2,adpReel;
    CustomAdapter adapter;
    ArrayAdapter<String> adpJob,adpShift;
    /**
     * feedList is the shared scratch result of nearly every local or remote query. Each
     * CustomAdapter copies the rows it receives, so reassigning feedList later does not change a
     * list already on screen.
     */
    ArrayList<team> feedList,feedlistsave,feemod,feedListxx;
    ArrayAdapter<String> adpDownTime,adapterdeptt,adaptertype,adptCorrStg,adpRejReason,adpProdStage;
    /**
     * Read by showMaterialToTfr: true means the argument is a reel number whose full key must be
     * looked up in REELVCH, false means the argument already is the key.
     */
    boolean manual;

    /**
     * Binds every widget and applies the job completion layout when fgen.btnid is 500069. It then
     * clears the grids, wires the listeners and schedules page_Load. The text-to-speech engine is
     * created last and initialises asynchronously.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_prodn_entry_stg_wise);
        ActionBar supportActionBar = getSupportActionBar();
        // Job completion mode sets both stage codes to 69 before anything reads them, because the
        // machine filter, downtime lookups and save statements use stgFromCode. It also retitles
        // the action bar to Job Completion.
        if (fgen.btnid.equals("500069")) {
            stgFromCode = "69";
            stage = "69";
            supportActionBar.setTitle("Job Completion");
        }
        localcontext = getApplicationContext();
        // portrait
        setRequestedOrientation(1);
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnscan.setVisibility(View.GONE);
        btnsave = (Button) findViewById(R.id.btnsave);
        btntfr = (Button) findViewById(R.id.btntfr);
        btnexit = (Button) findViewById(R.id.btnexit);
        btnAddMin = (Button) findViewById(R.id.btnAddMin);
        btnAddRej = (Button) findViewById(R.id.btnAddRej);
        btnAddQty = (Button) findViewById(R.id.btnAddQty);
        txtMachine = (AutoCompleteTextView) findViewById(R.id.txtMachine);
        txtProdStage = (AutoCompleteTextView) findViewById(R.id.txtProdStage);
        txtStage = (AutoCompleteTextView) findViewById(R.id.txtStage);
        autoCompleteJobNo = (AutoCompleteTextView) findViewById(R.id.txtjobno);
        autoCompleteDownTime = (AutoCompleteTextView) findViewById(R.id.txtdwn);
        autoCompleteRejection = (AutoCompleteTextView) findViewById(R.id.txtrej);
        autoCompleteShift = (AutoCompleteTextView) findViewById(R.id.txtShift);
        txtTimeIn = (AutoCompleteTextView) findViewById(R.id.txtTimeIn);
        txtTimeOut = (AutoCompleteTextView) findViewById(R.id.txtTimeOut);
        txtProdQty = (AutoCompleteTextView) findViewById(R.id.txtProdQty);
        txtdwnmin = (AutoCompleteTextView) findViewById(R.id.txtdwnmin);
        txtrejqty = (AutoCompleteTextView) findViewById(R.id.txtrejqty);
        txtGSMVAR = (AutoCompleteTextView) findViewById(R.id.txtGSM);
        txtFALA = (AutoCompleteTextView) findViewById(R.id.txtFALA);
        txtTORE = (AutoCompleteTextView) findViewById(R.id.txtTore);
        txtCORE = (AutoCompleteTextView) findViewById(R.id.txtCore);
        txtRMK = (EditText) findViewById(R.id.txtRmk);
        txtQty = (EditText) findViewById(R.id.txtQty);
        txtUPS = (EditText) findViewById(R.id.txtUPS);
        llplan = (LinearLayout) findViewById(R.id.llplan);
        lldept = (LinearLayout) findViewById(R.id.lldept);
        llstore = (LinearLayout) findViewById(R.id.llstore);
        reelDetails = (LinearLayout) findViewById(R.id.llstore);
        ReelGrid = (LinearLayout) findViewById(R.id.ReelGrid);
        ReelBorder = (LinearLayout) findViewById(R.id.ReelBorder);
        llReel = (LinearLayout) findViewById(R.id.llReel);
        llreelQty = (LinearLayout) findViewById(R.id.llReelQty);
        linDwnTimeHe = (LinearLayout) findViewById(R.id.linDwnTimeHe);
        lldwn = (LinearLayout) findViewById(R.id.lldwn);
        lldwnmin = (LinearLayout) findViewById(R.id.lldwnmin);
        lldwnmin123 = (LinearLayout) findViewById(R.id.lldwnmin123);
        dwnTimeGridHeading = (LinearLayout) findViewById(R.id.dwnTimeGridHeading);
        prodDetails = (LinearLayout) findViewById(R.id.prodDetails);
        linStStop = (LinearLayout) findViewById(R.id.linStStop);
        llStage = (LinearLayout) findViewById(R.id.llStage);
        REJBorder = (LinearLayout) findViewById(R.id.REJBorder);
        rejHead = (LinearLayout) findViewById(R.id.rejHead);
        llrejdet = (LinearLayout) findViewById(R.id.llrejdet);
        rdok = (RadioButton) findViewById(R.id.rdok);
        rdrej = (RadioButton) findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);
        txtReelDe = (TextView) findViewById(R.id.txtReelDe);
        txtShowReel = (TextView) findViewById(R.id.txtShowReel);
        lblreel = (TextView) findViewById(R.id.txtReelDe);
        lblUPS = (TextView) findViewById(R.id.lblUPS);
        lblTot = (TextView) findViewById(R.id.lblTot);
        lblTimein = (Button) findViewById(R.id.lblTimein);
        lblTimeOut = (Button) findViewById(R.id.lblTimeOut);
        btnHold = (Button) findViewById(R.id.btnHold);
        btnReStart = (Button) findViewById(R.id.btnReStart);
        txtReel = (AutoCompleteTextView) findViewById(R.id.txtReel);
        txtReelQty = (AutoCompleteTextView) findViewById(R.id.txtReelQty);
        txtvGSM = (TextView) findViewById(R.id.txtvGSM);
        txtVFALA = (TextView) findViewById(R.id.txtVFALA);
        txtVTore = (TextView) findViewById(R.id.txtVTore);
        txtVCore = (TextView) findViewById(R.id.txtVCore);
        txtOperator = (EditText) findViewById(R.id.txtOperator);
        txtHelper = (EditText) findViewById(R.id.txtHelper);
        // keep the soft keyboard hidden on start
        getWindow().setSoftInputMode(2);
        // disable_ctrl touches buttons, pickers, text fields and list views, so it must run after
        // all of them are bound above; moved earlier, it would dereference fields that are still
        // null.
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);
        // store is set to Y here; newBtnFn later sets it to W when a new entry starts.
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
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        // xprdrange is a SQL fragment, BETWEEN fgen.cdt1 AND fgen.cdt2 in dd/mm/yyyy, appended
        // after a VCHDATE column by the job, reel, stock and status queries. Every such query is
        // therefore limited to the period held in fgen.
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // job completion mode hides the stage-wise production sections
        if (fgen.btnid.equals("500069")) {
            linDwnTimeHe.setVisibility(View.GONE);
            lldwn.setVisibility(View.GONE);
            lldwnmin.setVisibility(View.GONE);
            lldwnmin123.setVisibility(View.GONE);
            dwnTimeGridHeading.setVisibility(View.GONE);
            prodDetails.setVisibility(View.GONE);
            linStStop.setVisibility(View.GONE);
            llStage.setVisibility(View.GONE);
            lblUPS.setVisibility(View.GONE);
            lblTot.setVisibility(View.GONE);
            txtQty.setVisibility(View.GONE);
            btntfr.setVisibility(View.GONE);
            lldept.setVisibility(View.GONE);
            txtUPS.setVisibility(View.GONE);
            // In job completion mode lv is looked up here only so it can be hidden; clear_grid
            // binds it again a few lines below.
            lv = (ListView) findViewById(R.id.listView1);
            lv.setVisibility(View.GONE);
        }
        // reel details are shown only for stage 61
        if (!prodStageCode.equals("61")) {
            // At this point prodStageCode still holds its initial empty value, so onCreate takes
            // the hiding branch. openEntry repeats the same toggle once the section is known, and
            // only there can stage 61 show these fields.
            txtShowReel.setVisibility(View.GONE);
            txtFALA.setVisibility(View.GONE);
            txtCORE.setVisibility(View.GONE);
            txtTORE.setVisibility(View.GONE);
            txtGSMVAR.setVisibility(View.GONE);
            txtReelDe.setVisibility(View.GONE);
            txtvGSM.setVisibility(View.GONE);
            txtVFALA.setVisibility(View.GONE);
            txtVTore.setVisibility(View.GONE);
            txtVCore.setVisibility(View.GONE);
        } else {
            txtShowReel.setVisibility(View.VISIBLE);
            txtFALA.setVisibility(View.VISIBLE);
            txtCORE.setVisibility(View.VISIBLE);
            txtTORE.setVisibility(View.VISIBLE);
            txtGSMVAR.setVisibility(View.VISIBLE);
            txtReelDe.setVisibility(View.VISIBLE);
            txtvGSM.setVisibility(View.VISIBLE);
            txtVFALA.setVisibility(View.VISIBLE);
            txtVTore.setVisibility(View.VISIBLE);
            txtVCore.setVisibility(View.VISIBLE);
        }
        // Loaded before page_Load is scheduled, because the downtime lookup built later by
        // openEntry chooses its source table from b32.
        b32 = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS FROM CONTROLS WHERE ID='B32'", "PARAMS");
        // Order matters: clear_grid binds the list views, button_clicks wires every listener, and
        // page_Load posts the delayed lookup fill or the direct open of a job.
        clear_grid();
        button_clicks();
        page_Load();
        if (!fgen.btnid.equals("500069")) {
            // Outside job completion mode, every key event in the UPS or quantity field recomputes
            // txtProdQty. Returning false lets the key still reach the field, so the recomputation
            // runs alongside normal typing.
            txtUPS.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    totQtyOnUps();
                    return false;
                }
            });
            txtQty.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    totQtyOnUps();
                    return false;
                }
            });
        }
        // The engine starts asynchronously, so bolo and speakWord may be called before onInit has
        // chosen the language.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == TextToSpeech.SUCCESS) {
                    // Asks for the Hindi (India) locale. If its data is missing or unsupported,
                    // this is only logged and speech still goes to whatever language the engine
                    // keeps.
                    int setLanguage = textToSpeech.setLanguage(new Locale("hi", "IN"));
                    if (setLanguage != TextToSpeech.LANG_MISSING_DATA && setLanguage != TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.i("TTS", "Language Supported.");
                    } else {
                        Log.e("TTS", "The Language is not supported!");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // speaks the given text
    void bolo(String s) {
        Log.i("TTS", "button clicked: " + s);
        try {
            // QUEUE_FLUSH drops any utterance still playing, so the long help text replaces
            // earlier speech. Any exception thrown by speak is caught and ignored here.
            if (textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                Log.e("TTS", "Error in converting Text to Speech!");
            }
        } catch (Exception e) {}
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------
    void totQtyOnUps() {
        String cmpQty = fgen.round_off(fgen.make_double(txtUPS.getText().toString()) * fgen.make_double(txtQty.getText().toString()), 0).toString();
        txtProdQty.setText(cmpQty);
    }

    /**
     * Clears the grids. One adapter built from getlistdata1 with an empty query is bound to the
     * downtime, rejection and reel list views. Hold, time-out and save call this to wipe what the
     * previous job showed.
     */
    private void clear_grid() {
        squery = "select 'alex' as col1,'lee' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'lee' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'lee' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        lv1 = (ListView) findViewById(R.id.list1View1);
        lv1.setAdapter(adapter);
        lv3 = (ListView) findViewById(R.id.list3View);
        lv3.setAdapter(adapter);
        lv4 = (ListView) findViewById(R.id.list3View);
        lv4.setAdapter(adapter);
    }

    /**
     * Puts the screen in browse state: entry, scan, add and save controls are disabled, New stays
     * enabled, and the first two grids are rebound empty. The Exit caption matters, because
     * btnexit reads its own text to choose between finishing the activity and opening Rptlist.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        btnAddMin.setEnabled(false);
        btnAddRej.setEnabled(false);
        btnAddQty.setEnabled(false);
        autoCompleteJobNo.setEnabled(false);
        txtReel.setEnabled(false);
        autoCompleteDownTime.setEnabled(false);
        autoCompleteRejection.setEnabled(false);
        autoCompleteShift.setEnabled(false);
        btnnew.setEnabled(true);
        // btnexit compares this caption with "Cancel"; with "Exit", pressing it opens Rptlist
        // instead of finishing.
        btnexit.setText("Exit");
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        lv1 = (ListView) findViewById(R.id.list1View1);
        CustomAdapter adapter1 = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv1.setAdapter(adapter1);
        txtProdQty.setEnabled(false);
        txtrejqty.setEnabled(false);
        txtdwnmin.setEnabled(false);
        txtGSMVAR.setEnabled(false);
        txtFALA.setEnabled(false);
        txtTORE.setEnabled(false);
        txtCORE.setEnabled(false);
        txtRMK.setEnabled(false);
    }

    /**
     * Reverses disable_ctrl for an entry in progress. The exit caption becomes "Cancel", so the
     * exit button then finishes the activity, and onDestroy returns to fgen.senderpage.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnAddMin.setEnabled(true);
        btnAddRej.setEnabled(true);
        btnAddQty.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        autoCompleteJobNo.setEnabled(true);
        txtReel.setEnabled(true);
        autoCompleteDownTime.setEnabled(true);
        autoCompleteRejection.setEnabled(true);
        autoCompleteShift.setEnabled(true);
        btnexit.setText("Cancel");
        rdok.setEnabled(true);
        rdrej.setEnabled(true);
        txtProdQty.setEnabled(true);
        txtrejqty.setEnabled(true);
        txtdwnmin.setEnabled(true);
        txtGSMVAR.setEnabled(true);
        txtFALA.setEnabled(true);
        txtTORE.setEnabled(true);
        txtCORE.setEnabled(true);
        txtRMK.setEnabled(true);
    }

    /**
     * Wires all listeners. Picker selections split the adapter text on "_" into name and code
     * fields, and the time, hold, transfer and save buttons validate the form before handing work
     * to save_fun or alertbox_1. Each handler reads and writes the shared fields rather than
     * passing values.
     */
    private void button_clicks() {
        txtMachine.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtMachine.showDropDown();
                                              // Returning false lets the touch continue into the
                                              // normal AutoCompleteTextView handling after the
                                              // drop-down is forced open, so focus and typing
                                              // still work.
                                              return false;
                                          }
                                      }
        );
        txtProdStage.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtProdStage.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtStage.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtStage.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteDownTime.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteDownTime.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteRejection.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteRejection.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteJobNo.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteJobNo.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtReel.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtReel.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteShift.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteShift.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtProdStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // fillProdStg builds entries as "code _ name". For example, "62 _ Section B"
                    // yields code "62" and name "Section B"; a name containing "_" keeps only its
                    // first part.
                    prodStageCode = adpProdStage.getItem(i).toString().trim().split("_")[0].trim();
                    prodStageName = adpProdStage.getItem(i).toString().trim().split("_")[1].trim();
                    // Copied into fgen so openEntry can read the section back after the status
                    // report hands control over.
                    fgen.prodStageCode = prodStageCode;
                    fgen.prodStageName = prodStageName;
                    txtProdStage.setText(prodStageCode + ":" +prodStageName);
                    // Opens the job status report for the chosen section; the row picked there
                    // drives openEntry.
                    showJobWiseStatusReport(prodStageCode,prodStageName);
                }
                catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Section");
                }
            }
        });
        txtMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adapterdeptt.getItem(i).toString().trim();
                    // filldept builds entries as "MCHNAME _ MCHCODE". Unlike the section list, the
                    // name comes first and the code second here.
                    mchName = adapterdeptt.getItem(i).toString().trim().split("_")[0].toString().trim();
                    mchtCode = adapterdeptt.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage From");
                }
            }
        });
        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adptCorrStg.getItem(i).toString().trim();
                    // fillCorrStg builds entries as "NAME _ TYPE1", so the operation name comes
                    // first and its code second.
                    corrStgName = adptCorrStg.getItem(i).toString().trim().split("_")[0].toString().trim();
                    corrStg = adptCorrStg.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage Code");
                }
            }
        });
        autoCompleteRejection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpRejReason.getItem(i).toString().trim();
                    // Rejection entries are "name _ code", so rejReason takes index 0 and rejCode
                    // index 1; addRejToGrid stores both.
                    rejReason = adpRejReason.getItem(i).toString().trim().split("_")[0].toString().trim();
                    rejCode = adpRejReason.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Rejection Reason");
                }
            }
        });
        autoCompleteDownTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpDownTime.getItem(i).trim();
                    // Downtime entries are "name _ code". addMinutsToGrid refuses to insert while
                    // dwnTimeCode is still null, which forces a pick from this list.
                    dwnTimeReason = adpDownTime.getItem(i).toString().trim().split("_")[0].toString().trim();
                    dwnTimeCode = adpDownTime.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Downtime Reason");
                }
            }
        });
        autoCompleteJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpJob.getItem(i).trim();
                    // Job entries are "VCHNUM _ dd/mm/yyyy-item". Splitting on "_" gives jobNo and
                    // jobDt, and later code splits jobDt on "-" to separate the date from the item
                    // name prefix.
                    jobNo = adpJob.getItem(i).toString().trim().split("_")[0].toString().trim();
                    jobDt = adpJob.getItem(i).toString().trim().split("_")[1].toString().trim();
                    // The item code is looked up before the operation and reel adapters are
                    // rebuilt, because fillCorrStg filters operations by icode and reelStkQuery
                    // filters reels by the job.
                    icode =  wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(vCHNUM)='"+jobNo+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+jobDt.split("-")[0]+"' ", "COL1");
                    txtStage.setAdapter(fillCorrStg());
                    txtStage.setThreshold(1);
                    txtReel.setAdapter(fillReel());
                    txtReel.setThreshold(1);

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Job No.");
                }
            }
        });
        txtReel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpReel.getItem(i).trim();
                    // fillReel builds "reel no _ item name _ balance", so index 0 is the reel and
                    // index 2 the stock balance. The balance is prefilled as the quantity and kept
                    // in bbqty for the over-issue check in btnAddQty.
                    batchno = adpReel.getItem(i).toString().trim().split("_")[0].toString().trim();
                    bbqty = adpReel.getItem(i).toString().trim().split("_")[2].toString().trim();
                    txtReelQty.setText(bbqty);

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Reel No");
                }
            }
        });
        autoCompleteShift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpShift.getItem(i).trim();
                    // Shift entries are "name _ code"; save_fun writes shiftCode to
                    // PROD_SHEET.SHFTCODE and shiftName into several text columns.
                    shiftName = adpShift.getItem(i).toString().trim().split("_")[0].toString().trim();
                    shiftCode = adpShift.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Shift");
                }
            }
        });
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // manual is cleared because a scanned value is already a full key. The scan result
                // returns through onActivityResult, where scanjobcard decides between job card and
                // reel handling.
                mview = view;
                manual = false;
                integrator = new IntentIntegrator(prodn_entry_stg_wise.this);
                integrator.initiateScan();
            }
        });
        txtShowReel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIssuedAllReels();
            }
        });
        lblTimein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "TIMEIN";
                // A job field of more than 5 characters counts as a selected job. The inner length
                // checks on the same field can only pass once this outer check has passed.
                if(autoCompleteJobNo.getText().toString().length()>5) {
                    // Uses the database server clock, not the device clock, so start and stop
                    // times match the server's SYSDATE. The time is written to the field before
                    // the remaining checks run.
                    String timeNow = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
                    txtTimeIn.setText(timeNow);
                    if (autoCompleteJobNo.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                        return;
                    }
                    if (autoCompleteShift.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Shift !!");
                        return;
                    }
                    if (txtMachine.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Machine !!");
                        return;
                    }
                    if (txtStage.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Stage !!");
                        return;
                    }
                    // On a fresh entry edmode is still "N", so save_fun takes a new tvchnum,
                    // writes the PROD_SHEET and IVOUCHER rows with an empty stop time, and reports
                    // Job Started.
                    save_fun();
                    Toast.makeText(prodn_entry_stg_wise.this, "Job Started Successfully on "+ timeNow, 2).show();
                    fgen.directOpen = "N";
                    showJobWiseStatusReport(prodStageCode,prodStageName);
                } else {
                    alertbox(fgen.mtitle, "Please Select Job First!!");
                }
            }
        });
        lblTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "TIMEOUT";
                // The stop time is fetched and shown before any check, so it stays in the field
                // even when a check below stops the handler.
                String timeNow = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
                txtTimeOut.setText(timeNow);
                if(autoCompleteJobNo.getText().toString().length()>5) {
                    if (autoCompleteJobNo.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Job No / Date !!");
                        return;
                    }
                    if (autoCompleteShift.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Shift !!");
                        return;
                    }
                    if (txtMachine.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Machine !!");
                        return;
                    }
                    if (txtStage.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Stage !!");
                        return;
                    }
                    // Writes the stop time onto the IVOUCHER type 15 row of the current voucher.
                    // openEntry later treats a non-empty MTIME as a stopped job and locks Time
                    // Out, Transfer, Hold and Restart.
                    squery = "UPDATE IVOUCHER SET MTIME = '" + txtTimeOut.getText() + "' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                    mq = wservice_json.execute_transaction(fgen.mcd, squery);
                    // Success is detected by the reply containing DATA SAVED in upper case. The
                    // form is cleared and the status report reopened whether or not that text came
                    // back.
                    if (mq.toUpperCase().contains("DATA SAVED")) {
                        Toast.makeText(prodn_entry_stg_wise.this, "Job Stoped Successfully on " + timeNow, Toast.LENGTH_LONG).show();
                    }
                    icodeArr.clear();
                    qtyarr.clear();
                    srnoarr.clear();
                    ratearr.clear();
                    cpartnoarr.clear();
                    inamearr.clear();
                    qrarr.clear();
                    txtMachine.setText("");
                    txtStage.setText("");
                    autoCompleteJobNo.setText("");
                    autoCompleteDownTime.setText("");
                    autoCompleteRejection.setText("");
                    txtProdQty.setText("");
                    autoCompleteShift.setText("");
                    clear_grid();
                    disable_ctrl();
                    fgen.directOpen = "N";
                    showJobWiseStatusReport(prodStageCode,prodStageName);
                } else {
                    alertbox(fgen.mtitle, "Please Select Job First!!");
                }
            }
        });
        
        btnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "HOLD";
                // Hold only asks for confirmation; alertbox_1 writes the EXTRUSION hold row when
                // the user answers Yes.
                alertbox_1("Hold ?","Are You Sure!! You Want to Hold!!",event);
                speakWord("Are You Sure. You Want to Hold this Job.");
            }
        });
        btnReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "RESTART";
                alertbox_1("Restart ?","Are You Sure!! You Want to Restart!!",event);
                speakWord("Are You Sure. You Want to Restart this Job.");
            }
        });
        btnAddMin.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // A downtime reason must be picked or typed, and
                                                  // blank minutes are treated as 0 so the local row
                                                  // always has a number.
                                                  if(autoCompleteDownTime.getText().toString().length()==0) {
                                                      alertbox(fgen.mtitle, "Please Select Downtime Reason to ADD!!");
                                                      return;
                                                  }
                                                  if(txtdwnmin.getText().toString().trim().length()==0) {
                                                      txtdwnmin.setText("0");
                                                  }
                                                  // After a Restart, totDwn holds the hold length
                                                  // computed by the server. The entered minutes must
                                                  // equal it: a hold of 12.5 min rejects 10 and
                                                  // accepts 12.5. addMinutsToGrid then resets totDwn
                                                  // to 0.
                                                  if(totDwn>0){
                                                      if(fgen.make_double(txtdwnmin.getText().toString())!=totDwn){
                                                          alertbox(fgen.mtitle, "Machine was on HOLD for "+totDwn+ " mintues!!\nYou are Entering "+txtdwnmin.getText().toString()+" minutes\n\nNot Allowed to Save");
                                                          return;
                                                      }
                                                  }
                                                  // Duplicate reasons and unpicked reasons are still
                                                  // checked inside addMinutsToGrid.
                                                  addMinutsToGrid();
                                              }
                                          }
        );
        btnAddRej.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // Blank rejection quantity becomes 0, so an explicit
                                                     // zero row can be stored for a reason.
                                                     if(autoCompleteRejection.getText().toString().length()==0) {
                                                         alertbox(fgen.mtitle, "Please Select Rejection Reason to ADD!!");
                                                         return;
                                                     }
                                                     if(txtrejqty.getText().toString().trim().length()==0) {
                                                         txtrejqty.setText("0");
                                                     }
                                                     addRejToGrid();
                                                 }
                                             }
        );
        btnAddQty.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Reel issue guard: the typed quantity may not
                                                // exceed bbqty, the balance read from the chosen
                                                // reel entry. With a balance of 150, entering 180
                                                // shows the HTML refusal and stops.
                                                if(txtReel.getText().toString().length()==0) {
                                                    alertbox(fgen.mtitle, "Please Select Reel to ADD!!");
                                                    return;
                                                }
                                                if(txtReelQty.getText().toString().trim().length()==0) {
                                                    alertbox(fgen.mtitle, "Please Enter Qty ADD!!");
                                                    return;
                                                }
                                                if(fgen.make_double(txtReelQty.getText().toString())>fgen.make_double(bbqty)) {
                                                    mq = "";
                                                    mq += "Reel Issued Quantity : <b>" + fgen.make_double(txtReelQty.getText().toString()) + "</b><br>";
                                                    mq += "Stock Quantity : <b> " + fgen.make_double(bbqty) + "</b><br>";
                                                    mq += "Issue Quantity Can Not be more the Stock Quantity </b><br>";
                                                    mq += "<br>Sorry! Not Possible";
                                                    alertboxH("Reel No. "+batchno, mq);
                                                    return;
                                                }
                                                // scanReel receives the reel number directly, so
                                                // picking from the list and scanning a label go
                                                // through the same stock lookup and local insert.
                                                scanReel(batchno.toString());
                                            }
                                        }
        );
        btntfr.setOnClickListener(new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v) {
                                              // The transfer checks mirror the save checks but
                                              // stop at Time In: a job must be started before any
                                              // quantity can move to the next stage.
                                              if (fgen.make_double(txtProdQty.getText().toString()) <= 0) {
                                                  alertbox(fgen.mtitle, "Please Fill Production Qty to Save!!");
                                                  return;
                                              }
                                              if (autoCompleteJobNo.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                                                  return;
                                              }
                                              if (autoCompleteShift.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Shift !!");
                                                  return;
                                              }
                                              if (txtMachine.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Machine !!");
                                                  return;
                                              }
                                              if (txtStage.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Operation !!");
                                                  return;
                                              }
                                              if (txtTimeIn.getText().length() < 3) {
                                                  alertbox(fgen.mtitle, "Please Start the Job Before Transfer !!");
                                                  return;
                                              }

                                              // Job card quantity is the rounded QTY of the
                                              // COSTESTIMATE type 30 header row (SRNO 0) for this
                                              // job number and date.
                                              squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ";
                                              mhd = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                              qtytot = 0;
                                              // qtytot starts from the quantities already
                                              // transferred in this entry (local P rows) and then
                                              // adds the new production quantity, so the limit
                                              // applies to the running total.
                                              squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                              feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                              if (feedList.size() > 0) {
                                                  for (int i = 0; i < feedList.size(); i++) {
                                                      team dataitem = feedList.get(i);
                                                      qtytot += fgen.make_double(dataitem.getcol3());
                                                  }
                                              }
                                              qtytot += fgen.make_double(txtProdQty.getText().toString());
                                              // Tolerance percent comes from STOCK control M315
                                              // when it is enabled. Job quantity 1000 with 5 %
                                              // allows 1000 × 105 / 100 = 1050; 800 already
                                              // transferred plus 300 new gives 1100 and is
                                              // refused. Without tolerance the cap is exactly the
                                              // job quantity.
                                              String xTollrnce = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS AS COL1 FROM STOCK WHERE ID='M315' AND NVL(ENABLE_YN,'N')='Y' ", "COL1");
                                              if(fgen.make_double(xTollrnce)>0){
                                                  double tolMaxQty = fgen.make_double(mhd)*((fgen.make_double(xTollrnce)+100)/100);
                                                  if (qtytot > tolMaxQty) {
                                                      alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd + "\nAllowed Tolerance : " + xTollrnce + " %\nTotal Production Allowed (JC Qty + Tolerance %) : " + tolMaxQty );
                                                      return;
                                                  }
                                              } else{
                                                  if (qtytot > fgen.make_double(mhd)) {
                                                      alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd );
                                                      return;
                                                  }
                                              }
                                              // The actual transfer runs in alertbox_1 after
                                              // confirmation: it adds a P row, disables the form
                                              // and calls save_fun with edmode "Y".
                                              event = "TFR";
                                              alertbox_1("Transfer ?", "Are You Sure!! You Want To Transfer Qty to Next stage!!", event);
                                          }

                                      }
        );
        btnsave.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // In job completion mode only production quantity, job and
                                        // shift are checked; the machine, operation, time,
                                        // downtime, reel and sequence checks below run only for
                                        // other modes.
                                        event = "SAVE";
                                        if (fgen.make_double(txtProdQty.getText().toString()) <= 0) {
                                            alertbox(fgen.mtitle, "Please Fill Production Qty to Save!!");
                                            return;
                                        }
                                        if (autoCompleteJobNo.getText().length() <= 3) {
                                            alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                                            return;
                                        }
                                        if (autoCompleteShift.getText().length() <= 3) {
                                            alertbox(fgen.mtitle, "Please Select Shift !!");
                                            return;
                                        }
                                        if(!fgen.btnid.equals("500069")) {
                                            if (txtMachine.getText().length() <= 3) {
                                                alertbox(fgen.mtitle, "Please Select Machine !!");
                                                return;
                                            }
                                        if (txtStage.getText().length() <= 3) {
                                            alertbox(fgen.mtitle, "Please Select Operation !!");
                                            return;
                                        }
                                        if (txtTimeIn.getText().length() < 3) {
                                            alertbox(fgen.mtitle, "Please Start the Job Start Time!!");
                                            return;
                                        }
                                        if (txtTimeOut.getText().length() < 3) {
                                            alertbox(fgen.mtitle, "Please Stop the Job Finish Time !!");
                                            return;
                                        }
                                        if (txtTimeOut.getText().length() > 1) {
                                            // Total production is rebuilt from the local P rows.
                                            // When none exist yet, the current production quantity
                                            // is inserted as one transfer row, so save_fun always
                                            // has at least one type 40 line to write.
                                            qtytot = 0;
                                            squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                            if (feedList.size() > 0) {
                                                for (int i = 0; i < feedList.size(); i++) {
                                                    team dataitem = feedList.get(i);
                                                    qtytot += fgen.make_double(dataitem.getcol3());
                                                }
                                            } else {
                                                String timeNow = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
                                                mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','Qty Tfr " + txtProdQty.getText() + " on " + timeNow + "','" + txtProdQty.getText() + "','" + srno + "')";
                                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                                if (feedList.size() > 0) {
                                                    lv4 = (ListView) findViewById(R.id.list4View);
                                                    CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                                    lv4.setAdapter(adapter);
                                                }
                                                // With no earlier transfers, the whole production
                                                // quantity is this row.
                                                qtytot = fgen.make_double(txtProdQty.getText().toString());
                                            }
                                            // The standard minutes for the operation come from
                                            // ITWSTAGE.MTIME1 for the item and operation code and
                                            // feed the time check below.
                                            mq1 = "select mtime1 as col1 from itwstage where branchcd!='DD' and type='10' and trim(icodE)='" + icode + "' and stagec='" + corrStg + "' ";
                                            mhd = wservice_json.seek_iname(fgen.mcd, mq1, "col1");
                                            double stgStdQty = fgen.make_double(mhd);
                                            // From here on save_fun replaces this voucher's
                                            // earlier rows instead of taking a new number.
                                            edmode = "Y";
                                            mq1 = "SELECT TYPE1 AS COL1,NAME AS COL2,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'";
                                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, mq1);
                                            double ldwn = 0, lrej = 0;
                                            String chkDwn = "N";
                                            for (int i = 0; i < feedList.size(); i++) {
                                                team dataitem = feedList.get(i);
                                                // One pass over all local TYPEGRP rows sums downtime
                                                // minutes (ID D) and rejection quantity (ID R).
                                                // Seeing any D row, even one with 0 minutes,
                                                // satisfies the mandatory downtime rule.
                                                if (dataitem.getcol4().equals("D")) {
                                                    ldwn += fgen.make_double(dataitem.getcol3().toString());
                                                    chkDwn = "Y";
                                                }
                                                if (dataitem.getcol4().toString().equals("R")) {
                                                    lrej += fgen.make_double(dataitem.getcol3().toString());
                                                }
                                            }
                                            if (chkDwn.equals("N")) {
                                                alertbox(fgen.mtitle, "You have to Enter Downtime!!\n If Downtime doesn't exist enter Zero");
                                                return;
                                            }
                                            // Times are turned into minutes since midnight: 08:30
                                            // gives 510 and 11:00 gives 660, so tottime is 150.
                                            double sttTime = (fgen.make_double(txtTimeIn.getText().toString().split(":")[0]) * 60) + fgen.make_double(txtTimeIn.getText().toString().split(":")[1]);
                                            double sttimDT = (fgen.make_double(txtTimeOut.getText().toString().split(":")[0]) * 60) + fgen.make_double(txtTimeOut.getText().toString().split(":")[1]);
                                            double tottime = (sttimDT - sttTime);
                                            // Standard minutes scale per thousand pieces. With 60
                                            // standard minutes and 2400 pieces, round(2.4) = 2
                                            // gives 120; at 1000 or fewer pieces the base value is
                                            // used unchanged.
                                            if (qtytot > 1000) {
                                                stgStdQty = stgStdQty * fgen.round_off(qtytot / 1000, 0);
                                            }
                                            double allowedDwn = 0;
                                            // Unexplained time = (elapsed − downtime) − standard.
                                            // With 150 elapsed, 20 downtime and 120 standard, the
                                            // difference of 10 rounds above 1, so the user must
                                            // book that much more downtime.
                                            double diffX = (tottime - ldwn) - (stgStdQty + allowedDwn);
                                            if (fgen.round_off(diffX, 0) > 1) {
                                                alertbox(fgen.mtitle, "Allowed Downtime for Operation : " + stgStdQty + " min + Tollrance of " + Double.toString(allowedDwn) + " min\n\nTime Taken : " + tottime + "\nDown Time Entered : " + ldwn + "\n\nPlease Enter the Downtime Reason for Diff : " + (diffX));
                                                return;
                                            }
                                            // Both sides are rounded to 3 decimals before
                                            // comparing, so tiny floating differences do not
                                            // trigger the rejection limit.
                                            if (fgen.round_off(qtytot, 3) < fgen.round_off(lrej, 3)) {
                                                alertbox(fgen.mtitle, "Rejection Qty Can not be more then Production Qty!! Prod Qty : " + qtytot + " Rej. Qty : " + lrej);
                                                return;
                                            }
                                            // Stage 61 adds three checks: a 20 % cap over job
                                            // quantity, reel weight reconciliation and planning
                                            // sequence. Total input weight is the sum of REELWOUT
                                            // over the local REELVCHX rows.
                                            if(stgFromCode.equals("61")){
                                                double totalInput = 0;
                                                mq1 = "SELECT reelwout AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM REELVCHX WHERE BRANCHCD='" + fgen.mbr + "' ";
                                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, mq1);
                                                for (int i = 0; i < feedList.size(); i++) {
                                                    team dataitem = feedList.get(i);
                                                    totalInput += fgen.make_double(dataitem.getcol1().toString());
                                                }
                                            squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ";
                                            String jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                            if(fgen.make_double(jobQty)<=0){
                                                jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                            }
                                            // Cap = job quantity × 1.2. A job of 1000 allows up to
                                            // 1200 pieces of production.
                                            double baseLevel = fgen.round_off(fgen.make_double(jobQty)+(fgen.make_double(jobQty)*20)/100,3);
                                                if(fgen.round_off(qtytot,3)>baseLevel){
                                                    alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nProd Qty : " + qtytot + "\nJob Qty : "+fgen.round_off(fgen.make_double(jobQty),3)+ "\n\nAllowed Tolerance "+20.0+"% Only\nMax Allowed : "+baseLevel);
                                                    return;
                                                }

                                                String jcwgt = wservice_json.seek_iname(fgen.mcd, "SELECT IRATE as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ", "col1");
                                                double gsmvar = fgen.make_double(txtGSMVAR.getText().toString());
                                                double tore = fgen.make_double(txtTORE.getText().toString());
                                                double core = fgen.make_double(txtCORE.getText().toString());
                                                double fala = fgen.make_double(txtFALA.getText().toString());
                                                double totScrpWt = (gsmvar+tore+core+fala);
                                                // Output weight = (ok + rejected pieces) × job card
                                                // weight per piece (IRATE on the type 30 header) +
                                                // scrap weights entered on screen.
                                                totProd = ((qtytot+lrej) * fgen.make_double(jcwgt)) + totScrpWt;
                                                double totDiffWt = fgen.round_off(fgen.round_off(totProd,3)-fgen.round_off(totalInput,3),3);
                                                // The difference to input must round to between −1
                                                // and 1 kg. Input 500, with 1000 pieces × 0.48 = 480
                                                // plus 19 scrap = 499, gives −1 and passes; a
                                                // difference of −2 shows the HTML reconciliation
                                                // sheet and stops.
                                                if(fgen.round_off(totDiffWt,0)>1 || fgen.round_off(totDiffWt,0)<-1){
                                                    mq="";
                                                    mq = "Please See Total Input : "+fgen.round_off(totalInput,2)+ " Kgs\nOutput Weight + Rej Qty : "+(qtytot+lrej)+"\n\nWt/Pc (as per Job Card Paper Wt) : "
                                                            +jcwgt + "\nOutput Kgs : "+fgen.round_off(totProd-totScrpWt,3)+"\nScrap Weight : "+totScrpWt+"\n\nDiff : "+totDiffWt+" Kgs\nIt Should be Nil\nPlease check Output Weight Less\n";
                                                    mq="";
                                                    // Builds an HTML table for alertboxH, where space()
                                                    // pads with non-breaking spaces so the figures line
                                                    // up in the dialog.
                                                    mq = "Total Input "+space(72)+" = <b>"+fgen.round_off(totalInput,2) +"</b><br>";
                                                    mq += "_________________________________________________________________<br>";
                                                    mq += "<u>Output</u><br>";
                                                    mq += " "+space(4)+" a) Ok "+space(77)+" = <b>"+fgen.round_off(qtytot,3) +"</b><br>";
                                                    mq += " "+space(4)+" b) Rejected "+space(66)+" = <b>"+ fgen.round_off(lrej,3) +"</b><br>";
                                                    mq += " "+space(85)+" __________________<br>";
                                                    mq += " "+space(96)+" <b>"+ fgen.round_off(lrej+qtytot,3) +"</b><br>";
                                                    mq += " "+space(85)+" __________________<br>";
                                                    mq += "<br>Std Wt/pc "+space(75)+" <b> "+ jcwgt +"</b> <br>";
                                                    mq += "(as per Job Card Paper Wt)<br>";
                                                    mq += "Scrap Weight "+space(67)+" = <b>"+ fgen.round_off(totScrpWt,3) +"</b> <br>";
                                                    mq += "Output "+space(79)+" = <b>"+ fgen.round_off(totProd-totScrpWt,3) +"</b> <br>";
                                                    mq += "_________________________________________________________________<br>";
                                                    mq += "Diff "+space(85)+" = <b>"+ fgen.round_off(totDiffWt,3) +"</b> <br>";
                                                    mq += "Diff Allowed within Tolerance of <b>1 kg</b><br><br>";
                                                    mq += "Please Fill Data & Reconcile.<br><br>";
                                                    mq += "Correct Data will help you in CAPA - Corrective Action & Preventive Action Plan.";
                                                    alertboxH("Material Reconciliation ?",mq);
                                                    return;
                                                }

                                                // Sequence check: if a PROD_SHEET type 90 plan row
                                                // gives this job a positive SRNO for the day, that
                                                // number must match the count of distinct type 40
                                                // vouchers already on vchdate. Otherwise a remark of
                                                // at least 2 characters is required.
                                                mq = wservice_json.seek_iname(fgen.mcd, "SELECT is_number(trim(SRNO))*1 AS COL1 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='90' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND TRIM(ICODE)='" + icode + "' AND JOB_NO||JOB_DT='" + jobNo + jobDt.split("-")[0] + "'  ", "col1");
                                                if (fgen.make_Int(mq) > 0) {
                                                    mq1 = wservice_json.seek_iname(fgen.mcd, "SELECT COUNT(DISTINCT VCHNUM) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE=TO_dATE('" + vchdate + "','dd/mm/yyyy') ", "col1");
                                                    if (fgen.make_Int(mq) != fgen.make_Int(mq1)) {
                                                        if (txtRMK.getText().toString().length() < 2) {
                                                            alertbox(fgen.mtitle, "Production is not happening according to Planning sequence!!\n\nPlease Enter the Reason of sequence Changes");
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        }
                                        // Every check passed; the confirmation dialog runs
                                        // save_fun on Yes.
                                        alertbox_1("Save ?", "Are You Sure!! You Want to Save!!", "SAVE");

                                    }
                                }
        );
        btnexit.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // Leaving this screen drops the local P, R and D
                                               // rows, issued material and reel rows for the
                                               // branch, so a later entry starts empty.
                                               squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R','D')";
                                               fgen.exc_sqlite(prodn_entry_stg_wise.this, squery);

                                               mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
                                               fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                                               mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
                                               fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                               fgen.senderpage = "prodn_entry_stg_wise";
                                               // A "Cancel" caption means an entry was in progress:
                                               // the screen finishes, and onDestroy opens
                                               // fgen.senderpage, which was just set to this class.
                                               // Otherwise Rptlist is opened directly.
                                               if (btnexit.getText().toString().trim().equals("Cancel")) {
                                                   btnexit.setText("Exit");
                                                   finish();
                                               } else {
                                                   startActivity(new Intent(prodn_entry_stg_wise.this, Rptlist.class));
                                               }
                                           }
                                       }
        );

        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txtTimeIn.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Code 1 writes into the start field;
                                             // showTimePicker(2) below writes into the stop field.
                                             showTimePicker(1);
                                         }
                                     }
        );
        txtTimeIn.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             // Returning false lets the touch reach the click
                                             // handler, which opens the time picker.
                                             return false;
                                         }

                                     }
        );

        txtTimeOut.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              showTimePicker(2);
                                          }
                                      }
        );
        txtTimeOut.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              return false;
                                          }

                                      }
        );

    }

    /**
     * Used for non-String values such as Editable text. String.valueOf turns null into the text
     * "null", and single quotes are doubled for SQL literals. String arguments resolve to the
     * String overload instead, which keeps null as null.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Opens a 24-hour picker preset to the device's current time and writes the choice as HH:MM
     * into the field chosen by xx.
     */
    private void showTimePicker(final int xx) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new
                TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        switch(xx)
                        {
                            case 1:
                                // Both parts are padded to two digits, so 9:05 becomes "09:05";
                                // the save checks rely on this HH:MM form when splitting on ":".
                                txtTimeIn.setText(fgen.padLeft(String.valueOf(hourOfDay),2,"0") + ":" + fgen.padLeft(String.valueOf(minute),2,"0"));
                                break;
                            case 2:
                                txtTimeOut.setText(fgen.padLeft(String.valueOf(hourOfDay),2,"0") + ":" + fgen.padLeft(String.valueOf(minute),2,"0"));
                                break;
                        }
                    }
                }, hour, minute, true);
        timePickerDialog.show();
    }


     /**
      * Starts a new entry: it resets totals, takes the server date, sets voucher type 88, empties
      * the local work tables and asks for the next voucher number for this stage in the period.
      * The form is enabled only when both values came back.
      */
     void  newBtnFn() {
         amttot=0;
         qtytot=0;
        fgen.directOpen = "N";
        vchdate = wservice_json.Server_date();
        ent_date = wservice_json.Ent_date();
        btnscan.setText("Scan");
        scanjobcard=true;
        autoCompleteJobNo.setEnabled(true);
        autoCompleteDownTime.setEnabled(true);
        autoCompleteRejection.setEnabled(true);
        store = "W";vty="88";
        reelvch = false;
        // The local rows of the previous entry must be gone before the new number is shown, or
        // they would be saved under it.
        squery="DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R','D')";
        fgen.exc_sqlite(this,squery);
        try {
            mq = "";
            mq="delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this,mq);
            mq="delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this,mq);
            mq = "";
            // The next number comes from the highest PROD_SHEET vchnum of type 88 for this stage
            // within fgen.cdt1 to fgen.cdt2, passed to wservice_json.next_no together with "6".
            mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') AND ACODE='" + sqlText(prodStageCode) + "' ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // A date in dd/mm/yyyy has exactly 10 characters, so anything longer is treated as a
        // failed server reply and the form stays disabled.
        if (!(vchdate.length() <= 10)) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        btnnew.setEnabled(false);
        txtvchnumdt.setText(vchnum + " : " + vchdate);
        enable_ctrl();
        // The flag was raised only while the number was being fetched; leaving it false sends
        // later scans to scanReel.
        scanjobcard=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (fgen.senderpage.equals(""))
            fgen.senderpage="Rptlist";
        String packageName = this.getPackageName().toString().trim();
        String packageWithClass = packageName+"."+fgen.senderpage;
        Intent intentz = new Intent();
        intentz.setComponent(new ComponentName(packageName, packageWithClass));
        startActivity(intentz);
        fgen.senderpage="";
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The first Back press only warns and sets exit; the next press finishes.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only the three scanner request codes are handled. RESULT_OK reads the SCAN_RESULT extra,
        // and scanjobcard chooses job card or reel handling.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            String result="";
            try {
                if (localcontext.equals(null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                } else {
                    if (resultCode == RESULT_OK) {
                        result = intent.getStringExtra("SCAN_RESULT");
                        if (scanjobcard) {
                            scanJobCard(result);
                        } else {
                            scanReel(result);
                        }
                    }
                }
            }catch(Exception e){
                {
                    // An error whose text contains "Unable to add window" is shown as a toast,
                    // because a dialog needs a window. Every other error is shown in a dialog.
                    if (e.toString().trim().contains("Unable to add window")) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    } else
                        alertbox(fgen.mtitle, e.toString());
                }
            }
        }
    }

    /**
     * Adds one transfer row to the local P list, named "Qty Tfr <qty> on <HH:MI>" with the
     * quantity in ACREF, and rebinds the production grid. save_fun later turns each P row into a
     * COSTESTIMATE type 40 line.
     */
    void fillTfrQtyinGrid() {
        String time= wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
        squery += "ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this,squery);
        // srno = existing P rows + 1, so with two transfers already present the new row gets 3.
        srno=feedList.size() + 1;
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','Qty Tfr " + sqlText(txtProdQty.getText()) + " on " + sqlText(time) + "','" + sqlText(txtProdQty.getText()) + "','" + srno + "')";
        fgen.exc_sqlite(this,mq);

        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
        squery += "ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this,squery);
        if (feedList.size() > 0) {
            lv4 = findViewById(R.id.list4View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv4.setAdapter(adapter);
        }
    }

    /**
     * Shared Yes/No dialog. fstr is either an action name (SAVE, TFR, HOLD, RESTART) or the key of
     * a grid row to delete. For a row key, the field deleteFrom, set by the adapter just before,
     * picks the table and the grid to refresh.
     */
    public void alertbox_1(String title, String message,final String fstr) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (fstr.equals("SAVE")) {
                            save_fun();
                        } else if (fstr.equals("TFR")) {
                            // A transfer is saved at once: edmode "Y" makes save_fun reuse
                            // tvchnum, the new P row is added first so it is included, and the
                            // form is disabled before saving.
                            edmode = "Y";
                            fillTfrQtyinGrid();
                            disable_ctrl();
                            save_fun();
                        } else if (fstr.equals("HOLD")) {
                            String time= wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'DD/MM/YYYY HH24:MI') AS COL1 FROM DUAL", "COL1");
                            mq="";
                            // Opens a hold as an EXTRUSION type 55 row for this voucher and stage.
                            // ACTVALUE1 holds the start as dd/mm/yyyy hh24:mi and QTY is left
                            // empty; Restart and openEntry find the open hold by NVL(QTY,0)=0.
                            mq +="INSERT INTO EXTRUSION (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACTVALUE1,ACTVALUE2,ENT_BY,ENT_DT,BTCHNO,ICODE)VALUES ('"+fgen.mbr+"','55','"+sqlText(tvchnum)+"',TO_dATE('"+sqlText(vchdate)+"','DD/MM/YYYY'),'"+sqlText(time)+"','-','" + fgen.muname +"',sysdate,'"+sqlText(stgFromCode)+"','"+sqlText(icode)+"')";
                            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
                            // Unlike the time-out reply, this reply must equal DATA SAVED after
                            // upper-casing; only then is the form cleared.
                            if (mq1.toUpperCase().equals("DATA SAVED")) {
                                Toast.makeText(prodn_entry_stg_wise.this,"Job Hold at "+time,Toast.LENGTH_LONG).show();
                                icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();
                                inamearr.clear();qrarr.clear();
                                txtMachine.setText("");txtStage.setText("");autoCompleteJobNo.setText("");autoCompleteDownTime.setText("");autoCompleteRejection.setText("");txtProdQty.setText("");autoCompleteShift.setText("");
                                clear_grid();
                                disable_ctrl();
                            }
                        } else if (fstr.equals("RESTART")) {
                            String time= wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'dd/mm/yyyy HH24:MI') AS COL1 FROM DUAL", "COL1");
                            // Reads the start of the still-open hold for this voucher, item and
                            // stage.
                            mq2=wservice_json.seek_iname(fgen.mcd,"SELECT ACTVALUE1 AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + sqlText(vchdate) + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND BTCHNO='"+sqlText(stgFromCode)+"' AND NVL(QTY,0)=0", "col1");
                            // The server computes elapsed minutes as the date difference × 24 × 60
                            // rounded to 2 places. A hold from 10:00 to 10:45 gives 45.
                            mhd=wservice_json.seek_iname(fgen.mcd,"SELECT ROUND((TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI'),'DD/MM/YYYY HH24:MI')-TO_DATE('"+sqlText(mq2)+"','DD/MM/YYYY HH24:MI') )*24*60,2) AS COL1 FROM DUAL","COL1");
                            mq="";
                            // A zero, negative or unreadable result becomes 1 minute, so closing
                            // always records a positive duration.
                            if (fgen.make_double(mhd) <=0)
                                mhd="1";
                             // Writing ACTVALUE2 and a non-zero QTY closes the hold, because every
                             // lookup of an open hold requires NVL(QTY,0)=0.
                             mq += "UPDATE EXTRUSION SET ACTVALUE2='" + sqlText(time) +"'";
                             mq += ", QTY='"+sqlText(mhd)+"' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + sqlText(vchdate) + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND NVL(QTY,0)=0 AND BTCHNO='"+ sqlText(stgFromCode) +"'";
                            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
                            if (mq1.toUpperCase().equals("DATA SAVED")) {
                                // The hold minutes are prefilled as downtime, and totDwn makes
                                // btnAddMin accept exactly this value.
                                txtdwnmin.setText(mhd);
                                totDwn = fgen.make_double(mhd);
                                Toast.makeText(prodn_entry_stg_wise.this,"Please Fill Downtime of "+mhd+" minutes!!",Toast.LENGTH_LONG).show();
                            }
                         } else {
                            if (deleteFrom.equals("REEL")){
                                // Reel keys are branchcd, type, vchnum, vchdate, device id, srno,
                                // icode and reel number concatenated. The reel number is read
                                // first so it can also be removed from qrarr, which lets the reel
                                // be scanned again.
                                mhd=fgen.seek_iname_sqlite("SELECT kclreelno from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'");
                                mq = "";
                                mq = "delete from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this,mq);
                                if (qrarr.contains(mhd))
                                    qrarr.remove(mhd);

                                squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,";
                                squery = squery + "a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,";
                                squery = squery + "a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "' ";
                                squery = squery + " and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                lv3 = findViewById(R.id.list3View);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this,R.layout.list_item_prod, feedList);
                                lv3.setAdapter(adapter);
                            }
                            if (deleteFrom.equals("DOWNTIME")) {
                                mq="";
                                // Downtime and rejection keys are branchcd||ID||TYPE1||ACREF,
                                // matching col1 of the grid row.
                                mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
                                // Only this stage's downtime rows (ACREF2 = stgFromCode) are shown
                                // again.
                                squery += "ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='"+sqlText(stgFromCode)+"'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                lv.setAdapter(adapter);
                            }
                            if (deleteFrom.equals("REJECTION")) {
                                mq="";
                                mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
                                // Rejection rows are stored with ID R but tagged 'Q' in col5, so
                                // the adapter can tell them apart from reel rows tagged 'R'.
                                squery += "ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                lv1.setAdapter(adapter);
                            }
                            if (deleteFrom.equals("PRODUCTION")) {
                                mq="";
                                // Production rows are deleted by their col2 text (srno, type and
                                // name joined by the separator) with the separator removed, to
                                // match TRIM(srno)||trim(TYPE1)||TRIM(NAME).
                                mq = "delete from TYPEGRP where TRIM(srno)||trim(TYPE1)||TRIM(NAME)='" + sqlText(fstr.replace(fgen.textseprator,"")) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
                                squery += "ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                lv4 = findViewById(R.id.list4View);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                lv4.setAdapter(adapter);
                            }
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * On OK the screen returns to browse state through disable_ctrl; the dialog title is taken
     * from fgen.mtitle.
     */
    public void alertbox_save(String title, String message) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(fgen.mtitle).setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                            disable_ctrl();
                    }
                }).show();
    }

    public void alertbox(String header, String msg ){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(header);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // No dialog is shown once the activity is finishing, because a dialog cannot attach to a
        // closing window.
        if(!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Returns null unchanged and doubles single quotes otherwise; String arguments resolve here
     * rather than to the Object overload above.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // Builds the production entry statements, runs them as one transaction and resets the entry screen.
    private void save_fun( )
    {
        // The stop time is trimmed back into the field, so later length checks and openEntry see
        // the same value that is saved.
        txtTimeOut.setText(txtTimeOut.getText().toString().trim());

        // These locals shadow the fields with quote-escaped copies. Every use below in this method
        // gets the escaped text, while the fields themselves stay unchanged.
        String rmk = sqlText(txtRMK.getText().toString());
        String timeIn = sqlText(txtTimeIn.getText().toString());
        String timeOut = sqlText(txtTimeOut.getText().toString());
        String ups = sqlText(txtUPS.getText().toString());
        String jobNo = sqlText(this.jobNo);
        String jobDt = sqlText(this.jobDt);
        String vchnum = sqlText(this.vchnum);
        String vchdate = sqlText(this.vchdate);
        String shiftName = sqlText(this.shiftName);
        String shiftCode = sqlText(this.shiftCode);
        String mchName = sqlText(this.mchName);
        String mchtCode = sqlText(this.mchtCode);
        String corrStg = sqlText(this.corrStg);

        prodQty=0;

        // prodQty starts as the sum of getcol3 over the local P rows; it is recomputed the same
        // way after the reel section.
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
        feedList = fgen.getdata_fromsql(this,mq1);
        if(feedList.size()>0)
        {
            for (int i=0;i<feedList.size();i++)
            {
                team itm =feedList.get(i);
                prodQty += fgen.make_double(itm.getcol3());
            }
        }

        // A new voucher number is taken unless this is an edit of a voucher already numbered. Time
        // In (edmode "N") numbers the entry, and later transfers or saves reuse that tvchnum, so
        // the parking and reinsert below hit the same voucher.
        if (!edmode.equals("Y") || tvchnum == null) {
            mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and acode='"+prodStageCode+"' ";
            tvchnum = wservice_json.next_no(fgen.mcd,mq, "6","vchnum");
        }

        // icode is read again from the job card, so the saved item always follows jobNo and jobDt
        // even if another lookup changed it.
        icode=wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT TRIM(ICODE) AS col1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND VCHNUM='"+jobNo+"' AND VCHDATE=TO_DATE('"+jobDt.split("-")[0].toString()+"','DD/MM/YYYY') ","col1");

        qricode="-";

        // One pass over all local TYPEGRP rows of the branch writes an INSPVCH statement per
        // rejection row (type 45) and per downtime row (type 55).
        mq=""; mq1="SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"'";
        mq3="";mq4="";mhd="";
        feedList = fgen.getdata_fromsql(this,mq1);
        double bundleNosProd=0;
        int ty=0;

        for(int i=0;i<feedList.size();i++) {
            team itm=feedList.get(i);
            if (itm.getcol4().contains("R")){
                if (mq3.length()==0)
                    mq3="NUM"+(fgen.make_Int(itm.getcol1())-99);
                else
                    mq3+=", NUM"+(fgen.make_Int(itm.getcol1())-99);

                if (mq4.length()==0)
                    mq4=itm.getcol3();
                else
                    mq4+=", "+itm.getcol3();

            }
            if (itm.getcol4().contains("D")){
                if (mq3.length()==0)
                    mq3="A"+((fgen.make_Int(itm.getcol1())-90));
                else
                    mq3+=", A"+((fgen.make_Int(itm.getcol1())-90));

                if (mq4.length()==0)
                    mq4=itm.getcol3();
                else
                    mq4+=", "+itm.getcol3();

            }

            if (itm.getcol4().contains("R")){
                if (itm.getcol3().length()>0){
                    // statements are joined with !~!~! and run as one transaction
                    if (!mq.equals(""))
                        mq+="!~!~!";

                    if (mhd.length()>2){
                        mq+="INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,MODE_TPT,ICODE,RCODE,SRNO,MORDER,IQTYOUT,IQTYIN,REJ_RW,STORE,REC_ISS,ORDLINENO,STAGE," +
                                "O_DEPTT,ENT_BY,ENT_DT,EDT_BY,EDT_DT,BTCHNO,INVNO,INVDATE,REFNUM,REFDATE)" +
                                "VALUES ('"+fgen.mbr+"','15','"+tvchnum+"',TO_dATE('"+vchdate+"','DD/MM/YYYY'),'"+itm.getcol2()+"','" +
                                ""+mhd+"','"+icode+"',50,50,0,"+itm.getcol3()+","+itm.getcol3()+",'R','C','"+shiftCode+"'," +
                                "'"+stgFromCode+"','"+shiftName+"','"+fgen.muname+"',sysdate,'-',sysdate,'"+tvchnum+"'," +
                                "'"+jobNo+"',TO_dATE('"+jobDt.split("-")[0]+"','DD/MM/YYYY'),'"+vchnum+"',to_date('"+vchdate+"','dd/mm/yyyy') )";
                        if (!mq.equals(""))
                            mq+="!~!~!";
                    }

                    ty++;
                    // COL1 gets the reason name (getcol2), COL2 the reason code (getcol1) and COL3
                    // the quantity; openEntry reads type 55 rows back in that same column order.
                    mq+="INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1," +
                            "COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16,SRNO,COL4)" +
                            "VALUES " +
                            "('"+fgen.mbr+"','45','"+tvchnum+"',TO_dATE('"+vchdate+"','DD/MM/YYYY'),'"+itm.getcol2()+"'," +
                            "'"+itm.getcol1()+"','"+itm.getcol3()+"','"+fgen.muname+"',sysdate,'" +
                            ""+tvchnum+"','"+icode+"','"+stgFromCode+"','"+mchName+"','"+vty+"','"+vchdate+"','"+vchdate+"','"+shiftName+"','"+prodQty+"','"+itm.getcol3()+"','"+fgen.muname+"','"+ty+"','NOS' )";

                    // bundleNosProd sums the rejection quantity; it lands in PROD_SHEET.MLT_LOSS
                    // and A4 and in the type 15 IVOUCHER row.
                    bundleNosProd += fgen.make_double(itm.getcol3());
                }
            }
            if (itm.getcol4().contains("D")) {
                if (itm.getcol3().length() > 0) {
                    if (!mq.equals(""))
                        mq += "!~!~!";

                    // Downtime lines take SRNO i + 1 from their position among all rows, so gaps
                    // can appear. With rows R, D, D, the rejection gets ty 1 and the downtimes get
                    // 2 and 3.
                    mq+="INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1," +
                            "COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16,SRNO)" +
                            "VALUES " +
                            "('"+fgen.mbr+"','55','"+tvchnum+"',TO_dATE('"+vchdate+"','DD/MM/YYYY'),'"+itm.getcol2()+"'," +
                            "'"+itm.getcol1()+"','"+itm.getcol3()+"','"+fgen.muname+"',sysdate,'" +
                            ""+tvchnum+"','"+icode+"','"+stgFromCode+"','"+mchName+"','"+vty+"','"+vchdate+"','"+vchdate+"','"+shiftName+"','"+prodQty+"','"+itm.getcol3()+"','"+fgen.muname+"','"+(i+1)+"' )";
                }
            }
        }

        if (!mq.equals(""))
            mq += "!~!~!";

        fgen.btnid.equals("500069");

        String machineCode=mchtCode;
        if (machineCode !=null)
        if (machineCode.contains("/")) {
            // Leading zeros after the slash are removed through make_Int, so a machine code
            // "AB/07" is saved as "AB/7".
            machineCode=mchtCode.split("/")[0]+"/"+fgen.make_Int(mchtCode.split("/")[1]).toString();
        }

        // For each local reel row, two statements are written: a COSTESTIMATE type 25 consumption
        // line (reel number in COL6, weight in COL4 and ITATE) and an IVOUCHER type 39 issue of
        // that weight. reelStkQuery and showIssuedAllReels subtract these type 25 lines from reel
        // balances.
        mq1="SELECT icode AS COL1,REELSPEC2 AS COL2,KCLREELNO AS COL3,REELWOUT AS COL4,REELSPEC2 AS COL5 FROM REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
        feedList = fgen.getdata_fromsql(this,mq1);String any = "Y";
        double reelwt1=0;
        for(int i=0;i<feedList.size();i++) {
            team itm1 = feedList.get(i);
            // NUM1 gets the weight of the reels written before this one. Reels of 120 and 80 give
            // 0 and then 120, and reelwt1 ends at 200 for the type 40 lines.
            mq += "INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6" +
                    ",REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE" +
                    ",JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT,manpwr,chgovers)" +
                    "  VALUES ('" + fgen.mbr + "','25','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),"+(i+1)+",'"+icode+"','" + itm1.getcol1() + "'," +
                    "'0','" + itm1.getcol1() + "','" + itm1.getcol2() + "','1','" + itm1.getcol4() + "','-','" + itm1.getcol3() + "'," +
                    "'" + rmk + "','" + fgen.muname + "',sysdate,'Y','SF','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'KGS'," +
                    "'" + stgFromCode + "','-','" + shiftName + "','" + timeIn + "','" + timeOut + "','"+itm1.getcol4()+"','0','N','" + jobDt.split("-")[1] + "'," +
                    "'prc1','prc2','prc3','prc4',"+reelwt1+",'"+fgen.make_double(txtGSMVAR.getText().toString())+"','"+fgen.make_double(txtTORE.getText().toString())+"','"+fgen.make_double(txtCORE.getText().toString())+"','"+fgen.make_double(txtFALA.getText().toString())+"','-',sysdate," +
                    "'"+fgen.make_double(txtOperator.getText().toString())+"','"+fgen.make_double(txtHelper.getText().toString())+"' )";
            reelwt1+=fgen.make_double(itm1.getcol4());
        if (!mq.equals(""))
            mq += "!~!~!";
            mq+="INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_WT,INVNO,INVDATE,BTCHNO,BTCHDT,STAGE,STORE,ENT_BY,ENT_DT,EDT_BY,EDT_DT)" +
                    "  VALUES ('" + fgen.mbr + "','39','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),"+(i+1)+",'69','"+icode+"','0'," +
                    "'"+itm1.getcol4()+"','"+itm1.getcol4()+"','"+jobNo+"',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'"+jobNo+"',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy')," +
                    "'"+stgFromCode+"','W','"+fgen.muname+"',SYSDATE,'-',SYSDATE  )";

            if (!mq.equals(""))
                mq += "!~!~!";

            // any becomes "N" when at least one reel row exists, which sets RTN_ABLE on the type
            // 15 row; it is set again from the save result below.
            any = "N";
        }

        prodQty=0;
        // Each transfer row becomes a COSTESTIMATE type 40 line. QTY is the pieces, and COMMENTS5
        // is the row name, from which openEntry rebuilds the transfer grid.
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
        feedList = fgen.getdata_fromsql(this,mq1);
        for (int i=0;i<feedList.size();i++)
        {
            team itm =feedList.get(i);
            // mfg = pieces / UPS, the sheet count. For example, 1000 pieces at UPS 4 give 250.
            double mfg= fgen.make_double(itm.getcol3())/fgen.make_double(txtUPS.getText().toString());
            mq+="INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6" +
                    ",REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE" +
                    ",JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT,COMMENTS5,OPR_CODE,MANPWR,CHGOVERS)" +
                    "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),"+(i+1)+",'"+icode+"','" + icode + "'," +
                    "'"+itm.getcol3()+"','"+icode+"','" + jobDt.split("-")[1]+ "','"+mfg+"','"+ups+"','"+itm.getcol3()+"','"+tvchnum+"/"+stgFromCode+"/"+mchtCode+"/001'," +
                    "'" + rmk + "','" + fgen.muname + "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS'," +
                    "'" + stgFromCode + "','CORRUGATION','" + shiftName + "','" + fgen.muname + "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "'," +
                    "'prc1','prc2','prc3','prc4','"+reelwt1+"','"+fgen.make_double(txtGSMVAR.getText().toString())+"','"+fgen.make_double(txtCORE.getText().toString())+"','"+fgen.make_double(txtTORE.getText().toString())+"','"+fgen.make_double(txtFALA.getText().toString())+"','-',sysdate," +
                    "'"+itm.getcol2()+"','"+corrStg+"','"+fgen.make_double(txtOperator.getText().toString())+"','"+fgen.make_double(txtHelper.getText().toString())+"')";

            if (!mq.equals(""))
                mq+="!~!~!";

                // prodQty sums the transfer quantities for the PROD_SHEET and IVOUCHER totals, and
                // is rounded to 3 places just below.
                prodQty+=fgen.make_double(itm.getcol3());
        }

        prodQty= fgen.round_off(prodQty,3);

        // The type 88 header: IQTYIN is the total produced, MCSTART and MCSTOP are the times, and
        // ACODE is the section. The status report sums IQTYIN per job, and openEntry resumes
        // headers with no stop time; Oracle stores an empty string as NULL, so NVL(MCSTOP,'-')
        // finds them.
        mq+="INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE,A1,A2,A3,A4" +
                ",ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,NOUPS,DCODE,PREVCODE,REMARKS2,EMPCODE) " +
                " VALUES ('" + fgen.mbr + "','88','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'"+prodStageCode+"'," +
                "'"+icode+"','0','"+bundleNosProd+"','"+rmk+"','"+fgen.round_off(prodQty,3)+"','"+machineCode+"','"+shiftCode+"','"+mchName+"','"+shiftName+"',"+fgen.round_off(prodQty,3)+"," +
                ""+fgen.round_off(prodQty,3)+",0,'"+bundleNosProd+"','"+fgen.muname+"',sysdate,'"+corrStg+"','"+jobNo+"'," +
                "'"+jobDt.split("-")[0]+"','"+jobNo+"',TO_DATE('"+jobDt.split("-")[0]+"','DD/MM/YYYY'),'"+fgen.muname+"','"+jobNo+"'," +
                "'"+timeIn+"','"+timeOut+"','1','"+stgFromCode+"','"+shiftName+"','"+tvchnum+"/"+stgFromCode+"','"+fgen.muid+"')";

        if (!mq.equals(""))
            mq += "!~!~!";

        // The type 15 receipt into store W at stgFromCode carries the production quantity and the
        // times. The time-out button later updates MTIME on this row.
        mq+="INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL" +
                ",ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO" +
                ",INVNO,INVDATE,exc_time,mtime,RTN_ABLE,REFNUM,REFDATE) " +
                " VALUES ('" + fgen.mbr + "','15','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'D'," +
                "'69','" + icode + "','-','" + prodQty  + "',0,0,0,'" + bundleNosProd  + "','" + stgFromCode + "','-','-','W','"+qricode+"',1,'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','B" + vchnum + "','" + tvchnum + "',TO_DATE('" + vchdate + "','DD/MM/YYYY'),'" + timeIn + "','" + timeOut + "','"+any+"','"+jobNo+"',to_date('"+jobDt.split("-")[0]+"','dd/mm/yyyy') )";

        // When editing, the voucher's earlier rows are moved to branch DD by statements placed
        // before the inserts in the same batch. Other queries here exclude DD, and the DD copies
        // are deleted only after the batch reports Data Saved. fgen.btnid 500062x skips this step.
        if (edmode.equals("Y")){
            if (!fgen.btnid.equals("500062x")) {
                squery = "UPDATE PROD_SHEET SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                squery+="!~!~!";
                squery += "UPDATE IVOUCHER SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
                squery+="!~!~!";
                squery += "UPDATE COSTESTIMATE SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                squery+="!~!~!";
                squery += "UPDATE INSPVCH SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";

                mq = squery + "!~!~!" + mq;
                squery = "";
            }

        }

        // Stage transfer to the next operation, used only when fgen.btnid equals this exact text.
        // The next stage is the ITWSTAGE row with the smallest SRNO above the current one, and two
        // IVOUCHER type 3A rows move the quantity: 'C' out of stgFromCode and 'D' into stgToCode.
        if (fgen.btnid.equals("500069XXXX")){
            prodQty=fgen.make_double(txtProdQty.getText().toString());
            if (prodQty>0) {
                String tvch="";
                mhd = "SELECT SRNO AS COL1 FROM ITWSTAGE WHERE BRANCHCD!='DD' AND TYPE='10' AND TRIM(ICODe)='"+icode+"' AND TRIM(STAGEC)='"+corrStg+"' ORDER BY SRNO";
                mhd = wservice_json.seek_iname(fgen.mcd,mhd, "COL1");

                srno = fgen.make_Int(mhd);

                String stageQuery= "SELECT A.ADDR1 AS COL1,B.SRNO FROM TYPE A,ITWSTAGE B WHERE TRIM(A.TYPE1)=TRIM(B.STAGEC) AND A.ID='K' AND A.BRANCHCD='"+fgen.mbr+"' AND B.TYPE='10' AND TRIM(B.ICODE)='"+icode+"' AND B.SRNO>"+srno+" ORDER BY B.SRNO";

                stgToCode=wservice_json.seek_iname(fgen.mcd,stageQuery, "col1");

                if (stgToCode.length()>1){
                    // An existing 3A voucher that references this production voucher and date is
                    // reused, so a repeated save does not open a second transfer number.
                    squery="SELECT TRIM(VCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1 FROM IVOUCHER WHERE branchcd='"+fgen.mbr+"' and type='3A' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') AND TRIM(REFNUM)||TO_CHAR(REFDATE,'DD/MM/YYYY')='"+tvchnum+vchdate+"' ";
                    mhd=wservice_json.seek_iname(fgen.mcd,squery, "COL1");

                    if (mhd.contains("-")){
                        if (mhd.split("-")[0].length()>2){
                            tvch=mhd.split("-")[0];
                        }
                    }
                    else{
                        mq1 = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='3A' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                        tvch = wservice_json.next_no(fgen.mcd,mq1, "6", "vchnum");
                    }


                    mq3="";mq4="";
                    mq3=",INVNO,INVDATE";
                    mq4=",'"+jobNo+"' , to_date('"+jobDt.split("-")[0]+"','dd/mm/yyyy')";

                    stgFromName=wservice_json.seek_iname(fgen.mcd,"SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'", "col1");
                    stgToName=wservice_json.seek_iname(fgen.mcd,"SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgToCode+"'", "col1");

                    // The batch ends after the type 15 row without a separator, so each appended
                    // statement adds its own "!~!~!" first.
                    mq+="!~!~!";
                    mq+="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT" +
                            ",EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE)  VALUES ('"+fgen.mbr+"','3A'," +
                            "'"+tvch+"',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'C','"+stgFromCode+"','"+icode+"','" +
                            ""+stgToCode+"',0,'"+prodQty+"',0,0,0,'"+stgFromCode+"','-','Tfr to "+stgToName+" from "+stgFromName+"','W','"+icode+"',1," +
                            "'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','B"+tvch+"' "+mq4+",'"+vchnum+"',to_date('"+vchdate+"','dd/mm/yyyy'))";

                    mq+="!~!~!";
                    mq+="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT" +
                            ",EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE)  VALUES ('"+fgen.mbr+"','3A'," +
                            "'"+tvch+"',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'D','"+stgToCode+"','"+icode+"','-'," +
                            "'"+prodQty+"',0,0,'"+prodQty+"',0,'"+stgToCode+"','"+jobDt.split("-")[1]+"','" +
                            "Tfr from "+stgFromName+" to "+stgToName+"','W','"+icode+"',1,'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','B"+tvch+"' "+mq4+",'"+vchnum+"',to_date('"+vchdate+"','dd/mm/yyyy'))";

                }
            }

        }


        // The whole batch, including any parking updates placed in front, goes to the server in
        // one call.
        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

        // This comparison is exact and case-sensitive. On failure the dialog shows the statement
        // batch text, and any = "N" keeps the form and the local rows so the user can retry.
        if (!mq1.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle, mq);
            any="N";
        } else {

            // edmode "N" means this was the Time In save, so the dialog says Job Started;
            // otherwise it says Job Saved.
            if (edmode.equals("N")){
                alertbox("Job Started", "Production Entry No. has been Saved " + tvchnum + "\n"+stgFromName+"");
            }
            else{
                alertbox("Job Saved", "Production Entry No. has been Saved " + tvchnum + " Saved \n"+stgFromName+"");
            }

            any="Y";

            if (edmode.equals("Y")){
                if (!fgen.btnid.equals("500062x")) {
                    // Removes the parked DD copies of this voucher only after the new rows were
                    // saved.
                    squery = "DELETE FROM PROD_SHEET WHERE BRANCHCD='DD' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                    squery += "!~!~!";
                    squery += "DELETE FROM IVOUCHER WHERE BRANCHCD='DD' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
                    squery += "!~!~!";
                    squery += "DELETE FROM COSTESTIMATE WHERE BRANCHCD='DD' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                    squery += "!~!~!";
                    squery += "DELETE FROM INSPVCH WHERE BRANCHCD='DD' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";

                    mq1 = wservice_json.execute_transaction(fgen.mcd, squery);
                }
            }


        }


        // Only after a successful save are the form, lists and grids reset and the section report
        // reopened for the next job.
        if (any.equals("Y")){
            icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear();
            txtMachine.setText("");
            txtStage.setText("");
            autoCompleteJobNo.setText("");
            autoCompleteDownTime.setText("");
            autoCompleteRejection.setText("");
            txtProdQty.setText("");
            autoCompleteShift.setText("");
            clear_grid();
            disable_ctrl();
            fgen.directOpen="N";
            showJobWiseStatusReport(prodStageCode,prodStageName);
        }


        if (any.equals("Y")) {
        // The local work tables are emptied only on success, so a failed save keeps every entered
        // row.
        squery="DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID IN ('P','R','D')";
        fgen.exc_sqlite(this,squery);

        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
        fgen.exc_sqlite(this,mq);

        mq="delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
        fgen.exc_sqlite(this,mq);
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu provides the help, job card print and artwork view items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.corr_info, menu);
        return true;
    }

    /**
     * Opens the section's open-job report. Jobs in the period with a positive balance are listed,
     * with job, product, planned, produced, balance and item code joined by fgen.textseprator in
     * COL1 to match the six headers.
     */
    void showJobWiseStatusReport(String stgCode, String stageName) {
        fgen.firstEntered = "N";
        fgen.showRows = "31";
        String[] header = {"Job No. - Dt", "Product", "Job Qty", "Produced", "Bal", "Erp Code"};
        squery = "SELECT JOB_NO||' - '||JOB_DT||'" + fgen.textseprator + "'||ITEM_NAME||'" + fgen.textseprator + "'||PLANNED||'" + fgen.textseprator + "'||PROD||'" + fgen.textseprator + "'||ROUND(PLANNED-PROD)||'" + fgen.textseprator + "'||'-' AS COL1,JOB_NO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM (" +
                "SELECT A.VCHNUM||A.VCHDATE AS FSTR,B.INAME AS ITEM_NAME,A.ICODE AS ITEM_CODE,SUM(A.PLAN) AS PLANNED,SUM(A.PROD) AS PROD,B.CPARTNO,A.VCHDATE AS JOB_Dt,A.VCHNUM AS JOB_NO FROM (" +
                "SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS PLAN,0 AS PROD FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + xprdrange + " " +
                "AND SRNO=0 AND NVL(APP_BY,'-')!='-' " +
                "UNION ALL " +
                "SELECT TRIM(JOB_NO),TRIM(JOB_DT),TRIM(ICODE) AS ICODE,0 AS PLAN,IQTYIN AS PROD FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + xprdrange + " AND trim(ACODE)='" + stgCode + "' " +
                ") A, " +
                "ITEM B " +
                "WHERE TRIM(A.ICODE)=TRIM(B.ICODE) " +
                "GROUP BY A.VCHNUM||A.VCHDATE,B.INAME,A.ICODE,B.CPARTNO,A.VCHDATE,A.VCHNUM " +
                "HAVING (SUM(A.PLAN)-SUM(A.PROD))>0 " +
                "ORDER BY A.VCHNUM DESC) ";
        // Planned = QTY + COL15 × COL13, rounded, taken only from approved (APP_BY set) and not
        // closed job cards. Produced = sum of PROD_SHEET type 88 IQTYIN for this section. Planned
        // 1000 and produced 600 show a balance of 400; jobs with no balance are left out.
        squery = "SELECT JOB_NO||' - '||JOB_DT||'" + fgen.textseprator + "'||ITEM_NAME||'" + fgen.textseprator + "'||PLANNED||'" + fgen.textseprator + "'||PROD||'" + fgen.textseprator + "'||ROUND(PLANNED-PROD)||'" + fgen.textseprator + "'||ITEM_CODE AS COL1,JOB_NO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM (" +
                "SELECT A.VCHNUM||A.VCHDATE AS FSTR,B.INAME AS ITEM_NAME,A.ICODE AS ITEM_CODE,SUM(A.PLAN) AS PLANNED,SUM(A.PROD) AS PROD,B.CPARTNO,A.VCHDATE AS JOB_Dt,A.VCHNUM AS JOB_NO FROM (" +
                "SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,ROUND(QTY+is_NUMBER(COL15)*IS_NUMBER(COL13)) AS PLAN,0 AS PROD FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + xprdrange + " " +
                "AND SRNO=0 AND NVL(APP_BY,'-')!='-' AND NVL(status,'N')!='Y' " +
                "UNION ALL " +
                "SELECT TRIM(JOB_NO),TRIM(JOB_DT),TRIM(ICODE) AS ICODE,0 AS PLAN,IQTYIN AS PROD FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + xprdrange + " AND trim(ACODE)='" + stgCode + "' " +
                ") A, " +
                "ITEM B " +
                "WHERE TRIM(A.ICODE)=TRIM(B.ICODE) " +
                "GROUP BY A.VCHNUM||A.VCHDATE,B.INAME,A.ICODE,B.CPARTNO,A.VCHDATE,A.VCHNUM " +
                "HAVING (SUM(A.PLAN)-SUM(A.PROD))>0 " +
                "ORDER BY A.VCHNUM DESC) ";
        // The first field, "JOB_NO - JOB_DT", has the same form that openEntry splits from
        // fgen.fstr.
        fgen.openRptLevel(prodn_entry_stg_wise.this, "CORR_PROD_INFO", squery, "Job Card Status Report (Section : " + stageName + ")", header);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        final int id = item.getItemId();
        // Help both speaks the twelve steps through bolo and shows them as an HTML list.
        if ((id == R.id.btnHelp)) {
            bolo("first step, Select the stage or process, second step, Select job number, third step, Select machine name, fourth step, Select operation name, fifth step, Select job start time and end time, sixth step, Select raw material to be used, seventh step, put the rejection data, eighth step, put the downtime data, ninth step, press final save, tenth step, complete stage transfer entry, eleventh step, follow the steps for the next stages, twelfth step, do the Receive finish goods entry. ");

            {
                mq = "";
                mq += "<b>Step 1 : </b> Select the Stage / Process. <br>";
                mq += "<b>Step 2 : </b> Select Job Number. <br>";
                mq += "<b>Step 3 : </b> Select Machine Name. <br>";
                mq += "<b>Step 4 : </b> Select Operation Name. <br>";
                mq += "<b>Step 5 : </b> Select Job Start Time and End Time. <br>";
                mq += "<b>Step 6 : </b> Select Material to be used. <br>";
                mq += "<b>Step 7 : </b> Put the Rejection Data.<br>";
                mq += "<b>Step 8 : </b> Put the Downtime Data.<br>";
                mq += "<b>Step 9 : </b> Press Final Save.<br>";
                mq += "<b>Step 10 : </b> Complete Stage Transfer Entry.<br>";
                mq += "<b>Step 11 : </b> Follow the steps for next stages.<br>";
                mq += "<b>Step 12 : </b> Receive Finish Good Entry .<br>";
                alertboxH("Steps to be followed", mq);
            }
        }

        if ((id == R.id.btnPrintJC)) {
            if (autoCompleteJobNo.getText().length() > 5) {
                if ((mhd = fgen.x41).length() > 2) {
                    // Opens the job card print page in a browser only when fgen.x41 holds more
                    // than 2 characters. The page is addressed by fgen.x41, and the job key is
                    // branch, type 30, job number and date.
                    mq1 = "http://" + mhd + "dprint.aspx?STR=ERP@AND@" + fgen.mcd + "@" + fgen.myear + fgen.mbr + "@" + fgen.muid + "@BVAL@F35101@" + fgen.mbr + "30" + jobNo + jobDt.split("-")[0];
                    Uri uri = Uri.parse(mq1);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent2);
                }
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }

        }

        if ((id == R.id.btnPrintAV)) {
            if (autoCompleteJobNo.getText().length() > 5) {
                mq1 = "";
                // icode is fetched from the job card when still empty, so the artwork view works
                // right after a job is chosen.
                if (icode.length() < 2) {
                    icode = wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_cHAR(vCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ", "COL1");
                }
                // The item's IMAGEF value is passed to the image view page on the fgen.x41 host
                // and opened in a browser.
                mq1 = wservice_json.seek_iname(fgen.mcd, "SELECT IMAGEF AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + icode + "'", "COL1");
                mq1 = "http://" + fgen.x41 + "imgView.aspx?" + "artview=" + mq1;
                Uri uri = Uri.parse(mq1);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }

        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Shows a progress dialog and runs the follow-up after fgen.loadms milliseconds on the main
     * thread. With fgen.directOpen "Y" it opens the chosen job; with no event yet it fills the
     * section, shift and machine lookups. The dialog is dismissed after whichever branch ran.
     */
    public void page_Load()
    {
        Log.d("login", "Login");
        final MyProgressdialog mypd = new MyProgressdialog(this);
        mypd.show();
        final Handler handler  = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if (fgen.directOpen.equals("Y")) {
                    openEntry();
                } else if (event.equals("")) {
                    txtProdStage.setAdapter(fillProdStg());
                    txtProdStage.setThreshold(1);
                    autoCompleteShift.setAdapter(fillShift());
                    autoCompleteShift.setThreshold(1);
                    txtMachine.setAdapter(filldept());
                    txtMachine.setThreshold(1);
                } else if (event.trim().equals("save")) {
                    event = "";
                }
                mypd.dismiss();
            }
        };
        handler.postDelayed(r, fgen.loadms);

    }

    /**
     * Builds the machine list from PMAINT type 10 as "name _ code" entries. fgen.btnid 500061
     * limits it to ACODE 18 with a SPEC2 value; otherwise the machines are limited to the codes
     * that TYPE ID ':' rows assign to stgFromCode.
     */
    public ArrayAdapter<String> filldept() {
        String cms1 = "";
        mq1 = "";
        mq4 = "";
        if (fgen.btnid.equals("500061")) {
            mq4 = " and acode='18' and trim(nvl(spec2,'-'))!='-'";
        } else {
            // TYPE rows whose ADDR1 equals the stage give a quoted list such as 'M1','M2' for the
            // filter below.
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", "SELECT TYPE1 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID=':' AND ADDR1='" + stgFromCode + "' ", "");
            mhd = "";
            for (int i = 0; i < feedList.size(); i++) {
                team currentDevice = feedList.get(i);
                if (mhd.equals("")) {
                    mhd = "'" + currentDevice.getcol1().trim() + "'";
                } else {
                    mhd = mhd + "," + "'" + currentDevice.getcol1().trim() + "'";
                }
            }
            if (mhd.length() > 0) {
                // A machine matches when the first two characters of MCHCODE or its ACODE are in
                // the list. With no listed codes there is no filter, and every type 10 machine is
                // offered.
                mq4 = " AND (substr(MCHCODE,1,2) in (" + mhd + ") or trim(ACODE) in (" + mhd + "))";
            }
        }
        mq1 = "select DISTINCT MCHNAME AS COL1,MCHCODE AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM PMAINT WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' " + mq4 + " ORDER BY MCHNAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        // Entries end with "<#>"; after deDup, split drops the trailing empty piece. An empty
        // result yields one empty entry.
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adapterdeptt;

    }

    public ArrayAdapter<String> fillCorrStg() {
        String cms1 = "";
        mq1 = "";
        // Operations offered are the ITWSTAGE type 10 stages of the job's item, named from TYPE ID
        // K. They therefore depend on icode being set first.
        mq1 = "select DISTINCT a.NAME AS COL1,a.TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE a,ITWSTAGE B WHERE trim(a.type1)=trim(B.stagec) and b.type='10' and trim(b.icodE)='" + icode + "' and a.id='K' ORDER BY a.NAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adptCorrStg = null;
        adptCorrStg = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adptCorrStg;

    }

    // Shifts whose start and end time on vchdate enclose the current server time
    String shiftQuery() {
        // Compares the current server time with each shift's start (ACODE:STFORM) and end
        // (ADDR1:ADDR2) placed on vchdate, so vchdate must be set before calling. A shift whose
        // end falls on the next day has an end earlier than its start on that date and is not
        // matched.
        mq4 = "";
        mq4 = "select col1,col2,'-' as col3,'-' as col4,'-' as col5 from (" +
                "SELECT name as col1,type1 as col2,(is_number(acode)*60)+is_number(stform) as st,(is_number(addr1)*60)+is_number(addr2) endtime,to_date('" + vchdate + " '||trim(acode)||':'||trim(stform),'dd/mm/yyyy hh24:mi') as stDtTime ,to_date('" + vchdate + " '||trim(addr1)||':'||trim(addr2),'dd/mm/yyyy hh24:mi') as endDtTime,acode,stform,addr1,addr2 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' AND TRIM(NVL(ACODE,'-'))!='-' " +
                ") " +
                "where to_Date(to_char(sysdate,'dd/mm/yyyy hh24:mi'),'dd/mm/yyyy hh24:mi') between stdttime and enddttime " +
                "order by col1";
        return mq4;
    }

    /**
     * Sections are TYPEGRP ID WI rows whose ACREF starts with 6, offered as "code _ name".
     */
    public ArrayAdapter<String> fillProdStg() {
        mq1 = "select trim(Acref) as COL1, NAME COL2,trim(Acref) as COL3,'-' AS COL4,'-' AS COL5 from typegrp where branchcd='" + fgen.mbr + "' and id='WI' and substr(acref,1,1)='6' order by trim(Acref)";
        String cms1 = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpProdStage = null;
        adpProdStage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpProdStage;

    }

    public ArrayAdapter<String> fillShift() {
        String cms1 = "";
        mq1 = "";
        // vchdate is refreshed from the server first, because shiftQuery places shift times on
        // that date.
        vchdate = wservice_json.Server_date();

        mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
        mq1 = shiftQuery();
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        // When no shift covers the current time, every shift is offered instead.
        if (feedList.size() <= 0) {
            mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        }
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpShift = null;
        adpShift = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpShift;

    }



    public ArrayAdapter<String> fillJob() {
        String cms1 = "";
        mq1 = "";
        // Open job cards (SRNO 1 rows with status N) in the period, ordered by date through col5
        // in yyyymmdd. The entry text is "VCHNUM _ dd/mm/yyyy-first 20 characters of item".
        mq1 = "select DISTINCT TRIM(A.VCHNUM) AS COL1,TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,b.iname AS COL3,a.icode AS COL4,to_char(a.vchdate,'yyyymmdd') as col5 FROM COSTESTIMATE A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND A.VCHDATE " + xprdrange + " AND A.SRNO=1 AND NVL(A.status,'N')='N' ORDER BY col5";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpJob = null;
        adpJob = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpJob;

    }

    public ArrayAdapter<String> fillReel() {
        String cms1 = "";
        mq1 = "";
        mq1 = reelStkQuery("");

        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            // Entries are "reel no _ item name _ balance"; the reel picker splits on "_" and takes
            // index 2 as bbqty.
            cms1 = cms1 + currentDevice.getcol2() + " _ " + currentDevice.getcol3() + " _ " + currentDevice.getcol4() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpReel = null;
        adpReel = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpReel;

    }

    public ArrayAdapter<String> fillDownTimeReason(String reasonType) {
        String cms1 = "";
        mq1 = "";
        // Downtime reasons come from TYPEWIP with ID "DTC" + stage, so stage 62 reads ID DTC62;
        // branches DD and 88 are excluded.
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='DTC" + reasonType + "' ORDER BY TYPE1";
        // A B32 control value of "2" switches the source to the TYPE ID 8 list for every stage.
        if (b32.equals("2")) {
            mq1 = "SELECT DISTINCT NAME AS COL1,TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='8' ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpDownTime = null;
        adpDownTime = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpDownTime;

    }

    public ArrayAdapter<String> fillRejectionReason(String reasonType) {
        String cms1 = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='RJC" + reasonType + "' ORDER BY TYPE1";
        // Job completion mode uses the TYPE ID 8 list limited to codes below 21, instead of the
        // stage's RJC list.
        if (fgen.btnid.equals("500069")) {
            mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='8' AND IS_NUMBER(TYPE1)<21 ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpRejReason = null;
        adpRejReason = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpRejReason;

    }

    /**
     * Loads the raw material lines of a job card from a scanned or typed key. icodeArr gets each
     * material code and qtyarr its summed COL7, and ordno and orddt keep the job number and date
     * for reel rows.
     */
    private void fill_job(String jb) {
        try {
            String c = "";
            // A key containing "=" uses the text after the first "=", as it stands.
            if (jb.trim().contains("=")) {
                c = jb.split("=")[1];
            } else {
                // Otherwise the key is read by position as vvvvvvYYYYMMDD: six characters of
                // number, then the date rearranged to dd/mm/yyyy so it matches
                // VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY').
                c = jb.substring(0, 6) + jb.substring(12, 14) + "/" + jb.substring(10, 12) + "/" + jb.substring(6, 10);
            }
            icodeArr = new ArrayList<String>();
            qtyarr = new ArrayList<String>();

            // The union combines the job's own COL9 material with the material codes of linked
            // multivch rows, and keeps only codes whose quantity sum is positive.
            mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 " +
                    " FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(c) + "' " +
                    " UNION ALL " +
                    " SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 " +
                    " FROM COSTESTIMATE A, multivch B  WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') " +
                    " AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + sqlText(c) + "'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            ArrayList<team> jbcd = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
            for (int i = 0; i < jbcd.size(); i++) {
                team jbmd = jbcd.get(i);
                icodeArr.add(jbmd.getcol1().trim().split("~")[2].trim());
                qtyarr.add(jbmd.getcol1().trim().split("~")[3].trim());
            }
            // With no rows, get(0) throws; the catch turns that into "Job Card Not Found".
            team jbmd = jbcd.get(0);
            ordno = jbmd.getcol1().trim().split("~")[0].trim();
            orddt = jbmd.getcol1().trim().split("~")[1].trim();
            scanjobcard = false;
            btnscan.setText("Reel");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resolves a scanned job card text to the job field. Text containing "STR" is cut at "STR="
     * and the rest must equal VCHNUM followed by the dd/mm/yyyy date.
     */
    void scanJobCard(String s) {
        if (s.toUpperCase().contains("STR")) {
            String[] splt = s.split("STR=");
            s = splt[1].toString();
        }
        mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,VCHNUM AS COL2,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS COL3,'-' AS COL4,'-' AS COL5 " +
                " FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(s) + "' " +
                " UNION ALL " +
                " SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 " +
                " FROM COSTESTIMATE A, multivch B  WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') " +
                " AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + sqlText(s) + "'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
        ArrayList<team> jbcd = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        if (jbcd.size() > 0) {
            for (int i = 0; i < jbcd.size(); i++) {
                team jbmd = jbcd.get(i);
                // Each row writes "VCHNUM_dd/mm/yyyy" into the job field, so with several rows the
                // last one remains.
                autoCompleteJobNo.setText(jbmd.getcol2() + "_" + jbmd.getcol3());
            }
            scanjobcard = false;
            btnscan.setText("Reel");
        } else {
            scanjobcard = true;
            btnscan.setText("Scan");
        }

    }

    /**
     * Adds one reel to the local REELVCHX list. The scanned or picked reel number is checked
     * against qrarr, its stock is read through reelStkQuery, and a row with the typed quantity as
     * REELWOUT is inserted for this voucher and device. The reel grid is then refreshed.
     */
    void scanReel(String s) {
        // Text containing "VTR" is cut at "VTR=", so a labelled QR code leaves just the reel
        // number.
        if (s.contains("VTR")) {
            String[] splt = s.split("VTR=");
            s = splt[1].toString().trim();
        }
        if (qrarr.contains(s)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        // The reel is recorded in qrarr before the lookup and removed again on every failure path,
        // so a failed attempt can be repeated.
        qrarr.add(s);
        qrkclreel = s;
        mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE)) " +
                " AS fstr" +
                " FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE " +
                " FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' " +
                " UNION ALL " +
                " SELECT  A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE " +
                " FROM REELVCH A ,IVOUCHER B  " +
                " WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' " +
                " AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE) " +
                " )) A " +
                " GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

        mq1 = "";
        // With a reel number longer than one character, reelStkQuery returns only that reel's
        // stock row. Its COL1 holds five textseprator fields: two placeholders, the balance, the
        // item code and a status flag.
        mq1 = reelStkQuery(sqlText(qrkclreel));
        mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "COL1");

        try {
            // Index 3 is the item code and 4 the status flag. An empty reply has no index 3 and
            // throws, which the catch reports as "Reel Not Found".
            qricode = mq0.split(fgen.textseprator)[3];
            acode = mq0.split(fgen.textseprator)[0].trim();
            String coreelNo = mq0.split(fgen.textseprator)[1].trim();
            String reelQty = txtReelQty.getText().toString();
            bbqty = "0";
            String xy = mq0.split(fgen.textseprator)[4].trim();
            mq4 = "INAME";
            // For one specific fgen.mcd value the customer item name (CINAME) is stored instead of
            // INAME.
            if (fgen.mcd.equals("MEGH")) {
                mq4 = "CINAME";
            }
            String qu = "SELECT " + mq4 + " AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + qricode + "'";
            String cname;
            cname = wservice_json.seek_iname(fgen.mcd, qu, "COL1");
            if (xy.equals("N")) {
                alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                qrarr.remove(s);
                return;
            }

            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            // Rows are filtered by voucher, date and the device id from fgen.getIMEI(), so srno
            // counts only this device's reels in this entry.
            srno = feedList.size() + 1;

            // REELWOUT receives the quantity typed on screen, not the stock balance; save_fun and
            // the stage 61 reconciliation use this value as consumed weight.
            mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE" +
                    ",GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) " +
                    "VALUES" +
                    "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + coreelNo + "','" + sqlText(qrkclreel) + "','0','" + reelQty + "','0','" + ordno + "','-','" + cname + "','" + rsize + "'" +
                    ",'" + rgsm + "','" + acode + "','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-'" +
                    ",'" + fgen.getIMEI() + "','0','0')";
            fgen.exc_sqlite(this, mq);
            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            lv3 = (ListView) findViewById(R.id.list3View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv3.setAdapter(adapter);
            txtReelQty.setText("");
            txtReel.setText("");
            txtReel.clearListSelection();
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
            qrarr.remove(s);
            txtReelQty.setText("");
            txtReel.setText("");
            txtReel.clearListSelection();
        }
    }

    /**
     * Adds stage stock of a batch to the local ivoucherx list for transfer. Stock is receipts in
     * store W at stgFromCode minus 3A transfers at stgToCode, and a positive balance is required.
     */
    private void showMaterialToTfr(String bq) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String s = "";
        // For manual entry the full key is branch, type, number, date, item and reel from REELVCH;
        // a scanned value is used as the key as it is.
        if (manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr " +
                    "FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(bq) + "'";
            s = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        } else {
            s = bq;
        }
        if (qrarr.contains(s)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(s);
        try {
            // The reel number is the text after "=" when present, otherwise the whole key.
            if (s.trim().contains("=")) {
                qrkclreel = s.trim().split("=")[1];
            } else {
                qrkclreel = s.trim();
            }
            mq1 = "select * from (select a.icode as col1,c.iname as col2,c.cpartno,c.unit,a.btchno as col3,a.purpose ,sum(a.iqtyin)-sum(a.iqtyout) as col4,a.binno,'-' as col5 from (select trim(icode) as icode,btchno,iqtyin,0 as iqtyout,binno,purpose from ivoucher where branchcd='" + fgen.mbr + "' and type like '%' and stage='" + stgFromCode + "'  and store='W' and trim(icode)||trim(btchno)='" + sqlText(s) + "'" +
                    " " +
                    " union all select trim(icode) as icode,btchno,0 as iqtyin,iqtyin as iqtyout,binno,purpose from ivoucher where branchcd='" + fgen.mbr + "' and type='3A' and stage='" + stgToCode + "'  and store='W' and trim(icode)||trim(btchno)='" + sqlText(s) + "'" +
                    " ) a,item c where trim(a.icode)=trim(c.icode) " +
                    " group by c.iname,a.icode,c.cpartno,c.unit,a.btchno,a.binno,a.purpose,c.maker  " +
                    " having sum(a.iqtyin)-sum(a.iqtyout)>0 " +
                    " ) where trim(COL1)||trim(COL3) ='" + sqlText(s) + "'";

            feedList = wservice_json.getlistdata1(fgen.mcd, "", mq1, "");
            if (feedList.size() == 0) {
                qrarr.remove(s);
                alertbox(fgen.mtitle, "Material Not Found!!");
                return;
            }
            for (int i = 0; i < feedList.size(); i++) {
                team tim = feedList.get(i);
                if (fgen.mcd.contains("SRPF") && stgFromCode.contains("62")) {
                    // Block the batch while its curing time (item lead time in hours) has not yet passed
                    squery = "SELECT LEAD_TIME FROM item where trim(icode)='" + tim.getcol1() + "'";
                    mq2 = wservice_json.seek_iname(fgen.mcd, squery, "LEAD_TIME");
                    if (fgen.make_double(mq2) > 0) {
                        squery = "select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date(to_char(edt_dt,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi'),4)*24*60)) as ltm from ivoucher where branchcd='" + fgen.mbr + "' and type='" + vty + "' and stage='" + stgFromCode + "' and trim(btchno)='" + tim.getcol3() + "' and trim(icode)='" + tim.getcol1() + "'";
                        mq3 = wservice_json.seek_iname(fgen.mcd, squery, "ltm");
                        // Remaining curing = lead time in minutes − minutes since the batch row
                        // was last edited. An 8 h lead with 390 min elapsed leaves 90, that is 1 h
                        // 30 min, and the batch is refused; under 60 minutes left gives 0 hours
                        // and is allowed.
                        double curingMins = fgen.make_double(mq2) * 60 - fgen.make_double(mq3);
                        double minsPart = curingMins % 60;
                        double hoursLeft = (curingMins - minsPart) / 60;
                        if (hoursLeft > 0) {
                            qrarr.remove(s);
                            alertbox(fgen.mtitle, "Batch No. " + tim.getcol3() + " is Under Curing For " + Math.round(hoursLeft) + " hrs " + Math.round(minsPart) + " mins!!");
                            return;
                        }
                    }
                }
                // Each stock row is inserted with the current srno and the device id, which the
                // list query below uses as a filter.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,PURPOSE,BTCHNO,iqtyout,tc_no,srno) " +
                        "VALUES" +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + tim.getcol1() + "','" + tim.getcol2() + "','" + tim.getcol3() + "','" + tim.getcol4() + "'" +
                        ",'" + fgen.getIMEI() + "','" + srno + "')";
                fgen.exc_sqlite(this, mq);
            }
            squery = "select branchcd||type||vchnum||vchdate||trim(btchno)||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,0 as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "'" +
                    " and trim(tc_no)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv.setAdapter(adapter);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            alertbox(fgen.mtitle, e.toString());
        }
    }

    /**
     * Asks for a quantity and stores the trimmed text in rqty when Save is pressed; Cancel leaves
     * rqty unchanged.
     */
    protected void showInput_IssQty(final String fsp) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final EditText editip = (EditText) dialogView.findViewById(R.id.edittext);
        TextView tvw = (TextView) dialogView.findViewById(R.id.textView);
        tvw.setText("Enter Qty");
        dialogBuilder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rqty = editip.getText().toString().trim();
                fgen.btnid.equals("300022");
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds the picked downtime reason and minutes as a local TYPEGRP D row tagged with
     * stgFromCode, then refreshes the downtime grid. openEntry also calls it once per saved
     * INSPVCH downtime line to rebuild the grid.
     */
    void addMinutsToGrid() {
        squery = "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        for (int i = 0; i < feedList.size(); i++) {
            team name = feedList.get(i);
            // The same reason code may appear only once per stage; the message gives its position
            // in the grid.
            if (name.getcol4().equals(dwnTimeCode)) {
                alertbox(fgen.mtitle, "Can Not Repeat Same   Reason : " + name.getcol2() + "\n\nReason already selected on Sr no : " + (i + 1));
                return;
            }
        }
        srno = feedList.size();
        srno = srno + 1;
        // A reason typed without picking from the list leaves dwnTimeCode null, and such text is
        // refused.
        if (dwnTimeCode == null) {
            alertbox(fgen.mtitle, "Can Not Manualy Edit Downtime Remarks!!");
            return;
        }
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','D','" + dwnTimeCode + "','" + dwnTimeReason + "','" + txtdwnmin.getText() + "','" + srno + "','" + stgFromCode + "')";
        fgen.exc_sqlite(this, mq);
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        txtdwnmin.setText("");
        autoCompleteDownTime.setText("");
        autoCompleteDownTime.clearListSelection();
        // Clearing totDwn releases the exact-minutes rule that a Restart had set.
        totDwn = 0;
    }


    /**
     * Adds the picked rejection reason and quantity as a local TYPEGRP R row and refreshes the
     * rejection grid with rows tagged 'Q'.
     */
    void addRejToGrid() {
        squery = "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" +
                fgen.mbr + "' and ID='R'";
        feedList = fgen.getdata_fromsql(this, squery);
        for (int i = 0; i < feedList.size(); i++) {
            team t1 = feedList.get(i);
            // Each rejection code is accepted once in the list. Unlike downtime, rejection rows
            // are not tied to a stage.
            if (t1.getcol4().equals(rejCode)) {
                alertbox(fgen.mtitle, "Can Not Repeat Same Rejection Reason : " + t1.getcol2() + "\n\nReason already selected on Sr no : " + (i + 1));
                return;
            }
        }
        srno = feedList.size();
        srno = srno + 1;
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES('" + fgen.mbr + "','R','" + rejCode + "','" + rejReason + "','" + txtrejqty.getText() + "','" + srno + "')";
        fgen.exc_sqlite(this, mq);
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" +
                fgen.mbr + "' and ID='R'";
        feedList = fgen.getdata_fromsql(this, squery);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv1.setAdapter(adapter);
        View vw = this.getCurrentFocus();
        if (vw != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
        }
        txtrejqty.setText("");
        autoCompleteDownTime.setText("");
        autoCompleteDownTime.clearListSelection();
    }

    // Returns the lookup sql for the reel details page.
    // A flag longer than one character filters on the scanned reel number only;
    // otherwise the entire query with all filters is returned.
    String reelStkQuery(String sFlag) {

        mq1 = "";
        mq = "";

        // The flag is only checked for length; the reel filter itself uses the qrkclreel field, so
        // callers set qrkclreel before passing a reel number.
        if (sFlag.length() > 1) {
            mq = " and trim(a.kclreelno)='" + sqlText(qrkclreel) + "' ";
        }

        // Collect the reels already added so they can be excluded
        squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" +
                fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        mq2 = "";
        for (int i = 0; i < feedList.size(); i++) {
            team t1 = feedList.get(i);
            if (mq2.length() > 0) {
                mq2 = mq2 + "," + "'" + t1.getcol4() + "'";
            } else {
                mq2 = "'" + t1.getcol4() + "'";
            }
        }
        // 'X' keeps the NOT IN list of the non-61 query syntactically valid when no reel is in the
        // list yet.
        if (mq2.equals("")) {
            mq2 = "'X'";
        }

        // The stage 61 query appends mq2 as it is after its HAVING clause, so mq2 is emptied there
        // instead of carrying a quoted list.
        if(prodStageCode.equals("61")){

            mq2 = "";
        }
        //Generate the main query

        mq3 = " and trim(job_no)||trim(job_dt)='" + jobNo + jobDt.toString().split("-")[0] + "'";
        mq1 = "SELECT * FROM ";
        // Stage 61 stock: reels issued to this job (REELVCH types 31, 32 and 11 for item codes
        // starting 07, 80 or 81) plus WIPSTK type 50 openings. Stock that was received and partly
        // used is counted after subtracting COSTESTIMATE type 25 consumption, and only reels with
        // a positive balance are kept.
        mq1 = mq1 + "(select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||(sum(a.iqtyin)-sum(a.iqtyout))||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||'Y' as COL1,trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4,'-' AS COL5 from (SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate " + xprdrange + " AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  " + mq3 + " UNION ALL SELECT trim(ICODE) as icode,IQTYIN,0 AS IQTYOUT,wolink,'-' as coreelno FROM wipstk WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('50') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate>=to_Date('31/12/2016','dd/mm/yyyy') UNION ALL ";
        mq1 = mq1 + "select trim(ICODE) as icode,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,trim(KCLREELNO) as kclreelno,COREELNO FROM (SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate " + xprdrange + " AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1 union all SELECT trim(ICODE) as icode,0 AS IQTYIN,itate as IQTYOUT,col6,'-' as coreelno FROM costestimate WHERE branchcd='" + fgen.mbr + "' and type='25' and vchdate " + xprdrange + ") GROUP BY trim(ICODE),trim(KCLREELNO),COREELNO HAVING SUM(IQTYIN)>0 AND SUM(IQTYOUT)>0 AND (SUM(IQTYIN)-SUM(IQTYOUT))>0) a,item b where trim(a.icode)=trim(B.icode) group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) having sum(a.iqtyin)-sum(a.iqtyout)>0 " + mq + " " + mq2 + " ) ";

        if(!prodStageCode.equals("61")){

            // Other stages use stock held at prodStageCode: store Y issues, WIPSTK openings, type
            // 25 consumption and store W movements of types 15, 3A and 3M. Reels already in the
            // local list are excluded, and only positive balances are kept.
            mq1 = "select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||bal||'" + fgen.textseprator + "'||erp_code||'" + fgen.textseprator + "'||'Y' as COL1,trim(batch_no) AS COL2,Item_name AS COL3,bal AS COL4,'-' AS COL5 ";
            mq1 = mq1 + "from (select TRIM(A.ICODE)||TRIM(A.kclreelno) as fstr, B.iname as Item_name,trim(a.icode) as ERP_Code,sum(a.iqtyin)-sum(a.iqtyout) as bal,b.Unit,trim(a.kclreelno) as batch_no,b.Cpartno as Part_no,sum(a.iqtyin) as Rcvd,sum(a.iqtyout) as Used,";
            mq1 = mq1 + "max(store_no) as st_no,trim(a.icode) as IT_Code from (SELECT type,'reelv' as file1,ICODE,reelwout AS IQTYIN,0 AS IQTYOUT,trim(kclreelno) as kclreelno,null as store_no FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '3%' and vchdate  " + xprdrange + " and 1=2 union all SELECT type,'ivch' as file1,ICODE,IQTYOUT,iqtyin,( case when substr(icode,1,1)='7' then genum else vchnum end) as vch,null as st_no FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '%' and vchdate " + xprdrange + " AND trim(SUBSTR(ICODE,1,2)) not in ('07','08','09') and store='Y' and trim(stage)='" + prodStageCode + "' union all SELECT type,'ops' as file1,ICODE,iqtyin,0 as IQTYOUT,vchnum,null as store_no FROM wipstk ";
            mq1 = mq1 + "WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='50' and vchdate " + xprdrange + " and trim(stage)='" + prodStageCode + "' UNION ALL SELECT type,'colst25' as file1,ICODE,0 AS IQTYIN,itate as IQTYOUT,col6,null as store_no FROM costestimate WHERE branchcd='" + fgen.mbr + "' and type='25'  and vchdate " + xprdrange + " and col21='" + prodStageCode + "' union all SELECT type,'ivch3a' as file1,ICODE,iqtyin,IQTYOUT,(CASE ";
            mq1 = mq1 + "WHEN TYPE='15' THEN INVNO ELSE btchno END),store_no FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '%' and vchdate " + xprdrange + " and store='W' and trim(stage)='" + prodStageCode + "' and 1=1 and (type='15' or type='3A' or type='3M' or icode='-')) a,item b where trim(a.icode)=trim(B.icode) and trim(a.icode)||'-'||trim(a.kclreelno) not in (" + mq2 + ") " + mq + " group by  b.iname,b.cpartno,b.unit,trim(a.icode),trim(a.kclreelno),trim(a.icode)||'-'||trim(a.kclreelno) having sum(a.iqtyin)-sum(a.iqtyout)>0  order by B.iname)";
        }
        return mq1;
    }


    /**
     * Loads every reel issued to the current job into the local reel list, with its remaining
     * balance as the quantity, and shows them in the reel grid.
     */
    void showIssuedAllReels() {
        // Fetch all reels issued for the job, regardless of which reels are already added,
        // and display them in the reel list.
        mq3 = " and trim(job_no)||trim(job_dt)='" + jobNo + jobDt.toString().split("-")[0] + "'";
        mq1 = "SELECT * FROM ";
        mq1 = mq1 + "(select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||(sum(a.iqtyin)-sum(a.iqtyout))||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||'Y' as COL1,trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4,trim(a.icode) AS COL5 from (SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  " + mq3 + " ) a,item b where trim(a.icode)=trim(B.icode) ";
        mq1 = mq1 + "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";

        // Same query, also subtracting the quantities consumed in costestimate

        mq1 = "SELECT * FROM ";
        // Balance = issued weight for the job minus COSTESTIMATE type 25 consumption (COL4)
        // recorded against the same job number and date. For example, 300 issued and 120 consumed
        // gives 180.
        mq1 = mq1 + "(select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||(sum(a.iqtyin)-sum(a.iqtyout))||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||'Y' as COL1,trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4,trim(a.icode) AS COL5 from (SELECT ";
        mq1 = mq1 + "ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,KCLREELNO,COREELNO FROM ( SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,";
        mq1 = mq1 + "trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) ";
        mq1 = mq1 + "IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  " + mq3 + " UNION ALL SELECT trim(ICODE) as icode,0 AS IQTYIN,";
        mq1 = mq1 + "is_number(col4) as IQTYOUT,col6,'-' as coreelno FROM costestimate WHERE BRANCHCD='" + fgen.mbr + "' and type='25' and trim(enqno)||to_char(enqdt,'dd/mm/yyyy')='" + jobNo + jobDt.toString().split("-")[0] + "') ";
        mq1 = mq1 + "GROUP BY ICODE,KCLREELNO,COREELNO HAVING SUM(IQTYIN)-SUM(IQTYOUT)>0) a,item b where trim(a.icode)=trim(B.icode) ";
        mq1 = mq1 + "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) ";
        mq1 = mq1 + "having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";


        // Clear all reelvchx and populate it with the current job reels

        squery = "DELETE FROM REELVCHX ";
        // The delete has no branch filter, so every local reel row is removed before the job's
        // reels are loaded.
        fgen.exc_sqlite(this, squery);
        feedList = wservice_json.getlistdata1(fgen.mcd, "", mq1, "");

        if (feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                team t1 = feedList.get(i);
                qricode = t1.getcol5();
                qrkclreel = t1.getcol2();
                // Each loaded reel also goes into qrarr, so scanning it again afterwards is
                // refused as a repeat.
                qrarr.add(qrkclreel);
                acode = "-";
                String issuedQty = t1.getcol4();
                bbqty = "0";
                mq4 = "INAME";
                if (fgen.mcd.equals("MEGH")) {
                    mq4 = "CINAME";
                }
                String custDocDt = wservice_json.seek_iname(fgen.mcd, "SELECT " + mq4 + " AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + qricode + "'", "COL1");
                srno = i + 1;
                // The reel number fills both COREELNO and KCLREELNO, and srno follows the order of
                // the query result.
                mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + qrkclreel + "','" + qrkclreel + "','0','" + issuedQty + "','0','" + ordno + "','-','" + custDocDt + "','" + rsize + "','" + rgsm + "','-','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                fgen.exc_sqlite(this, mq);
            }


            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" +
                    fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            lv3 = findViewById(R.id.list3View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv3.setAdapter(adapter);

            txtReelQty.setText("");
            txtReel.setText("");
            txtReel.clearListSelection();
        }

    }

    // Production entry per stage: opening an entry from a job lookup, loading the job's shift,
    // machine and time details, and toggling the controls for the selected stage.
    void openEntry()
    {

        // The section comes from fgen, so stage and stgFromCode follow the row picked in the
        // status report.
        prodStageCode = fgen.prodStageCode;
        prodStageName = fgen.prodStageName;

        this.stage = this.prodStageCode;
        this.stgFromCode = this.stage;

        this.txtProdStage.setText(this.prodStageCode+":"+this.prodStageName);


        this.squery = "SELECT JOB_NO||' - '||JOB_DT||'" + fgen.textseprator + "'||ITEM_NAME||'" + fgen.textseprator + "'||PLANNED||'" + fgen.textseprator + "'||PROD||'" + fgen.textseprator + "'||ROUND(PLANNED-PROD)||'" + fgen.textseprator + "'||'-' AS COL1,JOB_NO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM (SELECT A.VCHNUM||A.VCHDATE AS FSTR,B.INAME AS ITEM_NAME,A.ICODE AS ITEM_CODE,SUM(A.PLAN) AS PLANNED,SUM(A.PROD) AS PROD,B.CPARTNO,A.VCHDATE AS JOB_Dt,A.VCHNUM AS JOB_NO FROM (SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS PLAN,0 AS PROD FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + this.xprdrange + " AND SRNO=0 UNION ALL SELECT TRIM(JOB_NO),TRIM(JOB_DT),TRIM(ICODE) AS ICODE,0 AS PLAN,IQTYIN AS PROD FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + this.xprdrange + " AND trim(ACODE)='" + this.prodStageCode + "' ) A, ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) GROUP BY A.VCHNUM||A.VCHDATE,B.INAME,A.ICODE,B.CPARTNO,A.VCHDATE,A.VCHNUM HAVING (SUM(A.PLAN)-SUM(A.PROD))>0 ORDER BY A.VCHNUM DESC) ";
        // Counts rows of the status query whose COL3 is IN-PROCESS and refuses to open the job
        // when there are more than 5.
        double oprun = fgen.make_double(this.mhd = wservice_json.seek_iname(fgen.mcd, "SELECT COUNT(*) AS COL1 FROM (" + this.squery + ") WHERE UPPER(COL3)='IN-PROCESS' ", "col1"));
        if (oprun > 5.0) {
            alertbox("You are having more then 5 Running Job(s)", "Please Stop and complete old Job to proceed for new one.");
            return;
        }
        // The first field of fgen.fstr is "JOB_NO - JOB_DT"; the trimmed parts are joined, so "J1
        // - dd/mm/yyyy" becomes "J1dd/mm/yyyy" for matching against VCHNUM||VCHDATE.
        this.mq1 = fgen.fstr.split(fgen.textseprator)[0];
        String bracVan = this.mq1.split("-")[0].toString().trim() + this.mq1.split("-")[1].toString().trim();
        // Production and rejection rows of any earlier job are dropped, while downtime rows stay
        // until newBtnFn below clears them.
        fgen.exc_sqlite(this, this.squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R')");

        this.mq1 = "select DISTINCT TRIM(A.VCHNUM) as COL1,TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,a.COL14 AS COL3,trim(a.icode) AS COL4,IS_NUMBER(COL13) as col5 FROM COSTESTIMATE A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + bracVan + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' ";
        if ((this.feemod = wservice_json.getlistdata1(fgen.mcd, "-", this.mq1, "")).size() > 0) {
            // newBtnFn resets the local tables, takes a new number and enables the form before the
            // job's values are filled in.
            newBtnFn();
            team tj = this.feemod.get(0);
            this.jobNo = tj.getcol1();
            this.jobDt = tj.getcol2();
            this.autoCompleteJobNo.setText(this.jobNo + "_" + this.jobDt);
            // COL14 of the job card goes into the quantity field, and COL13 supplies UPS a few
            // lines below.
            this.txtQty.setText(tj.getcol3());
            this.icode = tj.getcol4();
            // shiftQuery is called after newBtnFn has set vchdate; a shift found for the current
            // time is filled in and locked.
            this.mq0 = shiftQuery();
            this.feedList = wservice_json.getlistdata1(fgen.mcd, "-", this.mq0, "");
            if (this.feedList.size() > 0) {
                TextView textView2 = this.autoCompleteShift;
                StringBuilder sb2 = new StringBuilder();

                team td2 = this.feedList.get(0);
                sb2.append(td2.getcol1());
                sb2.append(" _ ");
                td2 = this.feedList.get(0);
                sb2.append(td2.getcol2());
                textView2.setText(sb2.toString());
                td2 = this.feedList.get(0);
                this.shiftCode = td2.getcol2();
                td2 = this.feedList.get(0);
                this.shiftName = td2.getcol1();
            }
            if (this.autoCompleteShift.getText().length() > 2) {
                this.autoCompleteShift.setEnabled(false);
            } else {
                this.autoCompleteShift.setAdapter(fillShift());
                this.autoCompleteShift.setThreshold(1);
            }
            // A UPS of zero, empty or non-numeric becomes 1, so the production quantity is never
            // multiplied by 0.
            if (fgen.make_double(this.mhd = tj.getcol5()) <= 0.0) {
                this.mhd = "1";
            }
            this.UPS = this.mhd;
            this.txtUPS.setText(this.UPS);
            this.squery = "select sum(qty) as col1 from (" + ("select is_number(a.col14) as qty FROM COSTESTIMATE A WHERE A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + bracVan + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' UNION ALL SELECT SUM(-1*IQTYIN)/" + this.UPS + " AS QTY FROM PROD_SHEET WHERE BRANCHCD ='" + fgen.mbr + "' AND TYPE='88' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + bracVan + "' ") + ") ";
            String totalQty = wservice_json.seek_iname(fgen.mcd, this.squery, "col1");
            if (fgen.make_double(totalQty) > 0.0) {
                if (fgen.btnid.equals("500062")) {
                    fgen.round_off(fgen.make_double(totalQty) / fgen.make_double(this.UPS), 0).toString();
                }
            }
            this.btnHold.setEnabled(false);
            this.btnReStart.setEnabled(false);
            fgen.exc_sqlite(this, this.mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'");
            fgen.exc_sqlite(this, this.mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'");
            this.lblTimein.setEnabled(false);
            this.vty = "88";
            // Looks for type 88 entries of this job and item with no stop time, newest number
            // first. Their number, date, machine, shift and start time are held in COL1 separated
            // by fgen.textseprator.
            this.mq0 = "SELECT TRIM(VCHNUM)||'" + fgen.textseprator + "'||to_char(vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||TRIM(MCHCODE)||'" + fgen.textseprator + "'||TRIM(SHFTCODE)||'" + fgen.textseprator + "'||trim(STAGE)||'" + fgen.textseprator + "'||trim(MCSTART) AS COL1,VCHNUM AS COL2,'-' AS COL3,IQTYIN AS COL4,'-' AS COL5 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + this.vty + "' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + (this.jobNo + this.jobDt.split("-")[0]) + "' AND TRIM(ICODE)='" + this.icode + "' AND TRIM(NVL(MCSTOP,'-'))='-'  ORDER BY VCHNUM DESC ";
            ArrayList<team> tdl2 = wservice_json.getlistdata1(fgen.mcd, "-", this.mq0, "");
            for (int i = 0; i < tdl2.size(); i++) {
                team td2 = tdl2.get(i);
                this.tvchnum = td2.getcol1().split(fgen.textseprator)[0].toString().trim();
                this.vchnum = this.tvchnum;
                // A number reading "null" means nothing usable came back, and the method ends
                // without loading further details.
                if (this.tvchnum.contains("null")) {
                    return;
                }
                this.vchdate = td2.getcol1().split(fgen.textseprator)[1].toString().trim();
                this.txtvchnumdt.setText(this.tvchnum + " : " + this.vchdate);
                // The type 40 lines of each open entry bring back the transfer rows, because
                // save_fun stores each row's name in COMMENTS5 and its quantity in QTY.
                this.mq0 = "SELECT VCHNUM AS COL1,SRNO AS COL2,'-' AS COL3,QTY AS COL4,COMMENTS5 AS COL5 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND TRIM(ENQNO)||TO_CHAR(ENQDT,'DD/MM/YYYY')='" + (this.jobNo + this.jobDt.split("-")[0]) + "' AND TRIM(ICODE)='" + this.icode + "' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + this.vchnum + this.vchdate + "' ORDER BY SRNO ";
                this.feemod = wservice_json.getlistdata1(fgen.mcd, "-", this.mq0, "");
                if (this.feemod.size() > 0) {
                    this.mq = "DELETE FROM TYPEGRP WHERE ID='P'";
                    fgen.exc_sqlite(this, "DELETE FROM TYPEGRP WHERE ID='P'");
                }
                for (int t2 = 0; t2 < this.feemod.size(); t2++) {
                    team td22 = this.feemod.get(t2);
                    if (td22.getcol5().length() > 2) {
                        fgen.exc_sqlite(this, this.mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','" + td22.getcol5() + "','" + td22.getcol4() + "','" + (t2 + 1) + "')");
                    }
                }
                this.feemod = null;
                // Machine, shift, times, downtime and hold state are taken from the first entry
                // only, which is the highest voucher number.
                if (i == 0) {
                    this.mchtCode = td2.getcol1().split(fgen.textseprator)[2].toString().trim();
                    if (this.mchtCode.contains("/")) {
                        if (this.mchtCode.split("/")[1].toString().length() > 1) {
                            String head = this.mchtCode.split("/")[0];
                            this.mchtCode.split("/")[1].toString();
                        } else {
                            String head2 = this.mchtCode.split("/")[0];
                            this.mchtCode.split("/")[1].toString();
                        }
                    }
                    this.shiftCode = td2.getcol1().split(fgen.textseprator)[3].toString().trim();
                    this.shiftName = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='D' AND TRIM(TYPE1)='" + this.shiftCode + "'  ", "col1");
                    this.autoCompleteShift.setText(this.shiftName + "_" + this.shiftCode);
                    this.txtTimeIn.setText(td2.getcol1().split(fgen.textseprator)[5].toString().trim());
                    // "Y" once the stage already has a time-out recorded
                    String bk = "N";
                    // A non-empty MTIME on the type 15 row means Time Out was already pressed. bk
                    // becomes "Y", and time-out, transfer, hold and restart are locked.
                    if ((this.mhd = wservice_json.seek_iname(fgen.mcd, "SELECT MTIME AS COL1 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + this.vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + this.vchdate + "' AND STAGE='" + this.stgFromCode + "' AND TRIM(INVNO)='" + this.jobNo + "' AND TO_CHAR(INVDATE,'DD/MM/YYYY')='" + this.jobDt.split("-")[0] + "' AND NVL(MTIME,'-')!='-'", "COL1")).length() > 2) {
                        this.txtTimeOut.setText(this.mhd);
                        if (this.txtTimeOut.getText().toString().trim().length() > 2) {
                            bk = "Y";
                            this.lblTimeOut.setEnabled(false);
                            this.btntfr.setEnabled(false);
                            this.btnHold.setEnabled(false);
                            this.btnReStart.setEnabled(false);
                        }
                    }
                    // Production quantity = UPS × job card quantity, rounded to 0 decimals, as in
                    // totQtyOnUps.
                    double valq = fgen.make_double(this.UPS) * fgen.make_double(this.txtQty.getText().toString());
                    this.txtProdQty.setText(fgen.round_off(valq, 0).toString());
                    this.autoCompleteJobNo.setEnabled(false);
                    this.autoCompleteShift.setEnabled(false);
                    this.feemod = fgen.getdata_fromsql(this, this.squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + this.stgFromCode + "'");
                    if (this.feemod.size() > 0) {
                        this.lv = (ListView) findViewById(R.id.listView1);
                        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, this.feemod);
                        this.lv.setAdapter(adapter);
                        this.btnReStart.setEnabled(false);
                        this.totDwn = 0.0;
                    }
                    // Saved downtime lines are replayed through addMinutsToGrid: COL1 is the
                    // reason name, COL2 its code and COL3 the minutes, matching how save_fun
                    // writes INSPVCH type 55.
                    this.squery = "SELECT col1,col2,col3,col4,col5 FROM INSPVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND TRIM(VCHNUM)='" + this.vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + this.vchdate + "'";
                    this.feedlistsave = wservice_json.getlistdata1(fgen.mcd, "", this.squery, "");
                    this.mq = "";
                    if (this.feedlistsave.size() > 0) {
                        for (int i5 = 0; i5 < this.feedlistsave.size(); i5++) {
                            team tq1 = this.feedlistsave.get(i5);
                            this.dwnTimeCode = tq1.getcol2();
                            this.dwnTimeReason = tq1.getcol1();
                            this.txtdwnmin.setText(tq1.getcol3());
                            addMinutsToGrid();
                        }
                    }
                    // Reads the open hold of this voucher as "start~end". A start means the job is
                    // on hold, so only Restart is enabled; an end enables Hold; with no open hold,
                    // Hold is enabled.
                    this.mhd = wservice_json.seek_iname(fgen.mcd, "SELECT NVL(ACTVALUE1,'-')||'~'||NVL(ACTVALUE2,'-') AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + this.tvchnum + "' AND VCHDATE=TO_DATE('" + this.vchdate + "','dd/mm/yyyy') AND ICODE='" + this.icode + "' AND BTCHNO='" + this.stgFromCode + "' AND NVL(QTY,0)=0 ", "col1");
                    if (this.mhd.length() > 1) {
                        if (this.mhd.split("~")[0].length() > 1) {
                            this.btnHold.setEnabled(false);
                            this.btnReStart.setEnabled(true);
                        }
                        if (this.mhd.split("~")[1].length() > 1) {
                            this.btnHold.setEnabled(true);
                            this.btnReStart.setEnabled(false);
                        }
                    } else {
                        this.btnHold.setEnabled(true);
                        this.btnReStart.setEnabled(false);
                    }
                    // A job that has already been stopped allows neither hold nor restart,
                    // whatever the hold rows say.
                    if (bk.equals("Y")) {
                        this.btnHold.setEnabled(false);
                        this.btnReStart.setEnabled(false);
                    }
                }
            }
            this.feedListxx = fgen.getdata_fromsql(this, this.squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'");
            if (this.feedListxx.size() > 0) {
                this.lv4 = (ListView) findViewById(R.id.list4View);
                CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, this.feedListxx);
                this.lv4.setAdapter(adapter);
            }
            // Reason, reel, operation and machine lists are rebuilt now, because they depend on
            // the stage, job and icode just loaded.
            this.autoCompleteDownTime.setAdapter(fillDownTimeReason(this.stgFromCode));
            this.autoCompleteDownTime.setThreshold(1);
            this.autoCompleteRejection.setAdapter(fillRejectionReason(this.stgFromCode));
            this.autoCompleteRejection.setThreshold(1);
            this.txtReel.setAdapter(fillReel());
            this.txtReel.setThreshold(1);
            this.txtStage.setAdapter(fillCorrStg());
            this.txtStage.setThreshold(1);
            this.txtMachine.setAdapter(filldept());
            this.txtMachine.setThreshold(1);
            // Outside job completion mode the production quantity is derived from UPS and quantity
            // and cannot be typed.
            if (!fgen.btnid.equals("500069")) {
                this.txtProdQty.setEnabled(false);
                totQtyOnUps();
            } else {
                this.autoCompleteRejection.setAdapter(fillRejectionReason(this.stgFromCode));
                this.autoCompleteRejection.setThreshold(1);
            }
        }
        // The values 8 and 0 are View.GONE and View.VISIBLE; reel and scrap fields are shown only
        // for section 61.
        if (!this.prodStageCode.equals("61")) {
            this.txtShowReel.setVisibility(8);
            this.txtFALA.setVisibility(8);
            this.txtCORE.setVisibility(8);
            this.txtTORE.setVisibility(8);
            this.txtGSMVAR.setVisibility(8);
            this.txtReelDe.setVisibility(8);
            this.txtvGSM.setVisibility(8);
            this.txtVFALA.setVisibility(8);
            this.txtVTore.setVisibility(8);
            this.txtVCore.setVisibility(8);
        } else {
            this.txtShowReel.setVisibility(0);
            this.txtFALA.setVisibility(0);
            this.txtCORE.setVisibility(0);
            this.txtTORE.setVisibility(0);
            this.txtGSMVAR.setVisibility(0);
            this.txtReelDe.setVisibility(0);
            this.txtvGSM.setVisibility(0);
            this.txtVFALA.setVisibility(0);
            this.txtVTore.setVisibility(0);
            this.txtVCore.setVisibility(0);
        }
    }

    // Shows a dialog with a text field to edit the selected entry
    protected void showInputDialog(final String fstr) {
        final View view = LayoutInflater.from(this).inflate(R.layout.input_qty, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(view);
        final EditText editip = (EditText) view.findViewById(R.id.edittext);

        alert.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deleteFrom holds the edit target with a trailing E, set by the adapter when a
                // name or quantity cell is tapped.
                switch (deleteFrom) {
                    case "PRODUCTIONE":
                        // Only ACREF (the quantity or minutes) changes. Because the row key
                        // includes ACREF, the list is re-queried so the next tap uses the new key.
                        mq = "UPDATE TYPEGRP SET ACREF='" + editip.getText().toString().replace("'", "''") + "' where branchcd||ID||TYPE1||ACREF='" + fstr + "'";
                        fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                        //bind production list
                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                        feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                        lv4 = (ListView) findViewById(R.id.list4View);
                        ArrayList<team> feedList4 = feedList;
                        CustomAdapter adapter4 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList4);
                        lv4.setAdapter(adapter4);
                        break;

                    case "DOWNTIMEE":
                        mq = "UPDATE TYPEGRP SET ACREF='" + editip.getText().toString().replace("'", "''") + "' where branchcd||ID||TYPE1||ACREF='" + fstr + "'";
                        fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                        //bind DOWNTIMEList
                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='"+stgFromCode+"'";
                        feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                        ArrayList<team> feedList2 = feedList;
                        CustomAdapter adapter2 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList2);
                        lv.setAdapter(adapter2);
                        break;
                    case "REJECTIONE":
                        mq = "UPDATE TYPEGRP SET ACREF='" + editip.getText().toString().replace("'", "''") + "' where branchcd||ID||TYPE1||ACREF='" + fstr + "'";
                        fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                        //bind REJECTIONList
                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                        feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                        ArrayList<team> feedList1 = feedList;
                        CustomAdapter adapter1 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList1);
                        lv1.setAdapter(adapter1);
                        break;


                    //case  REELList
                    case "REELE":
                        // A reel quantity must be above 0 and may not exceed the reel's current
                        // stock.
                        if (fgen.make_double(editip.getText().toString()) > 0) {
                            //load the selected reel entry
                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno='" + fstr + "'";
                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                            //check quantity using
                            if (feedList.size() > 0) {
                                team entry = feedList.get(0);

                                qrkclreel = entry.getcol4();

                                // Passing the reel number makes reelStkQuery filter on qrkclreel,
                                // which was set just above; COL4 of the result is the balance.
                                mq = "SELECT COL4 as col1 FROM (" + reelStkQuery(entry.getcol4()) + ")";

                                mq4 = wservice_json.seek_iname(fgen.mcd, mq, "col1");
                            }

                            if (fgen.make_double(editip.getText().toString()) > fgen.make_double(mq4)) {
                                alertbox(fgen.mtitle, "Can not use more the stock!!\n\nIssued stock of Reel " + qrkclreel + " : " + mq4 + "\nCan not use : " + editip.getText().toString());
                                return;
                            }

                            // The new quantity becomes the reel row's REELWOUT, which save_fun
                            // writes as consumed weight.
                            mq = "update reelvchx set reelwout='" + editip.getText().toString().replace("'", "''") + "' where branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + fstr + "'";
                            fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                            lv3 = (ListView) findViewById(R.id.list3View);
                            ArrayList<team> feedList3 = feedList;
                            CustomAdapter adapter3 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList3);
                            lv3.setAdapter(adapter3);
                        } else {
                            alertbox(fgen.mtitle, "Stock Value Can Not be zero!!");
                        }
                        break;
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Shows the message parsed as HTML, so the <b>, <br> and &nbsp; markup built elsewhere is
     * rendered; OK only closes the dialog.
     */
    public void alertboxH(String Title, String message1) {
        AlertDialog alertDialog = new AlertDialog.Builder(prodn_entry_stg_wise.this)
                .setMessage(Html.fromHtml(message1))
                .setTitle(Title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }


    /**
     * Returns howMuch non-breaking spaces for aligning columns in HTML dialogs; space(3) gives
     * three "&nbsp;" entities and space(0) an empty string.
     */
    public String space(final int howMuch) {
        String space = "";
        for (int i = 0; i < howMuch; ++i) {
            space += "&nbsp;";
        }
        return space;
    }

    /**
     * Unlike bolo, this call is not wrapped in a try, so an exception from speak propagates to the
     * button handler.
     */
    void speakWord(String speech) {
        Log.i("TTS", "button clicked: " + speech);
        int speechStatus = textToSpeech.speak(speech, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
    }

    // calculation for raw material costing
    double CalculateRMCcost() {
        rm_Val = 0.0;
        // Rewrites the shared xprdrange with the same fgen.cdt1 to fgen.cdt2 range, so other
        // queries keep the same date window afterwards.
        xprdrange = "BETWEEN TO_DATE('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
        OutputQty = 0.0;
        //production entries of this branch
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='P'";
        feedList = fgen.getdata_fromsql(this, mq1);

        if (feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                team listentry = feedList.get(i);
                String icost = "";
                // Items whose code starts with 9 take their rate from COSTESTIMATE type 40; others
                // take the latest positive store Y purchase rate (types starting 0) dated on or
                // before vchdate within the period.
                if (icode.substring(0, 1).equals("9")) {
                    icost = wservice_json.seek_iname(fgen.mcd, "select irate from COSTESTIMATE where branchcd='" + fgen.mbr + "' and type='40' and trim(icode)='" + icode + "' ", "irate");
                } else {
                    icost = wservice_json.seek_iname(fgen.mcd, "select * From (select (Case when nvl(a.ichgs,a.irate)=0 then nvl(b.iqd,0) else nvl(a.ichgs,a.irate) end )  as irate from ivoucher a,item b where trim(A.icode)=trim(B.icode) and a.branchcd='" + fgen.mbr + "' and a.vchdate<=to_DaTE('" + vchdate + "','dd/mm/yyyy') and a.vchdate " + xprdrange + " and a.irate>0 and a.store='Y' and substr(a.type,1,1)='0' and trim(a.icode)='" + icode + "' order by a.vchdate desc) where rownum<2 ", "irate");
                }

                // fall back to the rate in the item master
                if (fgen.make_double(icost) == 0)
                    icost = wservice_json.seek_iname(fgen.mcd, "select (Case when nvl(iqd,irate)=0 then irate else iqd end) as irate from item where trim(icode)='" + icode + "'", "irate");

                // Each P row adds its quantity to OutputQty and one unit rate of icode to rm_Val.
                OutputQty += fgen.make_double(listentry.getcol3());//now output qty sum of all items
                rm_Val += fgen.make_double(icost) * 1;
            }
        }

        return rm_Val;
    }

    /**
     * Returns 0 rounded to 2 places; CalculateManPowerCost subtracts it as other cost and stores
     * it in NUM6.
     */
    double do_fetch_by_prod_Val() {
        return fgen.round_off(0.0, 2);
    }


    /**
     * Computes a per-piece cost for the operation and writes it to ITEM.IQD and to the type 40
     * lines, with the breakup on the SRNO 0 line. The parts are machine and overhead rates per
     * hour, operator and helper rates per hour for the stage, and raw material from
     * CalculateRMCcost.
     */
    void CalculateManPowerCost() {
        // The server computes the minutes from the start and stop times placed on vchdate,
        // rounding the day difference to 2 places before multiplying by 24 × 60.
        String manMinutes = wservice_json.seek_iname(fgen.mcd, "SELECT round(TO_dATE('" + vchdate + " " + txtTimeIn.getText().toString().replace("'", "''") + "','dd/mm/yyyy HH24:mi')-TO_dATE('" + vchdate + " " + txtTimeOut.getText().toString().replace("'", "''") + "','dd/mm/yyyy HH24:mi'),2)*24*60 as cal from dual ", "cal");

        String mRates = wservice_json.seek_iname(fgen.mcd, "Select rcost_hr||'~'||ohcost_hr as fstr from pmaint where branchcd='" + fgen.mbr + "' and type='10' and trim(acode)||'/'||srno='" + mchtCode + "'", "fstr");
        col1 = mRates;

        String mchtRate = "0", mchtOhcost = "0", wiRate = "0", wiOhcost = "0";

        // "~" is what the lookup returns when both columns are empty, and "0" means no row, so
        // either leaves the rates at "0".
        if (col1.equals("0") == false && col1.equals("~") == false) {
            mchtRate = col1.split("~")[0];
            mchtOhcost = col1.split("~")[1];
        }

        //check for Rates value
        mRates = wservice_json.seek_iname(fgen.mcd, "SELECT NUM5||'~'||NUM6 AS FSTR FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='WI' AND TRIM(ACREF)='" + corrStg + "' ", "FSTR");
        col1 = mRates;
        if (col1.equals("0") == false && col1.equals("~") == false) {
            wiRate = col1.split("~")[0];
            wiOhcost = col1.split("~")[1];
        }


        double rmCost = CalculateRMCcost();

        // Each hourly rate is multiplied by minutes / 60; a machine rate of 600 per hour over 30
        // minutes gives 300.
        double mchtRateCost = fgen.round_off(fgen.make_double(manMinutes) / 60 * fgen.make_double(mchtRate), 6); // Machine Cost Per Hour Output
        double mchtOhcostCost = fgen.round_off(fgen.make_double(mchtOhcost) * (fgen.make_double(manMinutes) / 60), 6); // Machine OHCost Per Hour Output
        double wiRateCost = fgen.round_off(fgen.make_double(wiRate) * (fgen.make_double(manMinutes) / 60), 6); // Labour Operator Cost to Be Calculated According to One by One Ratio
        double wiOhcostCost = fgen.round_off(fgen.make_double(wiOhcost) * (fgen.make_double(manMinutes) / 60), 6); //Helper Cost to Be Calculated According to One by One Ratio

        // Operator and helper costs are scaled by the head counts typed on screen: 2 operators at
        // 50 each add 100 to the material and machine costs.
        rm_Val = fgen.round_off(rmCost + mchtRateCost + mchtOhcostCost + fgen.make_double(txtOperator.getText().toString()) * wiRateCost + fgen.make_double(txtHelper.getText().toString()) * wiOhcostCost, 2);

        double otherCost = do_fetch_by_prod_Val();

        rm_Val -= otherCost;

        // Per-piece rate = total cost / summed P quantity; a total of 1200 over 400 pieces gives
        // 3.
        double pcRateCalc = rm_Val / OutputQty;

        //update rate in item master
        wservice_json.execute_transaction(fgen.mcd, "UPDATE ITEM SET IQD='" + pcRateCalc + "' WHERE TRIM(ICODE)='" + icode + "' ");

        squery = "update COSTESTIMATE set irate=" + pcRateCalc + ",num1=0,num2=0,num3=0,num4=0,num5=0,time1=0 where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40'";
        wservice_json.execute_transaction(fgen.mcd, squery);

        //cost breakup is kept on the first row
        squery = "update COSTESTIMATE set num1=" + mchtRateCost + ",num2=" + mchtOhcostCost + ",num3=" + wiRateCost + ",num4=" + wiOhcostCost + ",num5=" + rmCost + ",time1=" + manMinutes + ",num6=" + otherCost + " where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40' and srno=0";
        wservice_json.execute_transaction(fgen.mcd, squery);
    }

    /**
     * Renders the local production, downtime, rejection and reel rows. Every list query feeding it
     * builds col2 as serial, code and name joined by fgen.textseprator, and col5 as a tag letter
     * (P, D, Q or R) that selects the delete or edit target.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        /**
         * Holds the row's text views and delete button so a recycled row view skips the
         * findViewById lookups.
         */
        public class ViewHolder {
            TextView col1, col2, col3, col4, col5,col6;
            ImageButton btnok;
            ImageView img1;
            CheckBox checkBox;
        }

        RoundImage roundimage;
        private ArrayList<team> feedList;
        private Context context;
        int resid;
        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedlist) {
            super(context, textViewResourceId, feedlist);
            this.context = context;
            this.feedList = new ArrayList<team>();
            // The rows are copied into the adapter's own list, so later reassignments of the
            // activity's feedList do not change what this grid shows.
            this.feedList.addAll(feedlist);
            this.resid = textViewResourceId;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = feedList.get(position);

            // Column 1 shows the serial (part 0 of col2) and column 2 the name (part 2), so col2
            // must contain at least three separated parts.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Production rows are deleted by their col2 text, which alertbox_1 matches
                    // with the separator removed; all other rows pass their col1 key.
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTION";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol2());
                    } else {
                        if (teamobj.getcol5().equals("R")) {
                            deleteFrom = "REEL";
                        }
                        if (teamobj.getcol5().equals("D")) {
                            deleteFrom = "DOWNTIME";
                        }
                        if (teamobj.getcol5().equals("Q")) {
                            deleteFrom = "REJECTION";
                        }
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol1());
                    }
                }
            });

            // Tapping the name or the quantity opens the edit dialog with the row key, after
            // deleteFrom is set to the matching E target.
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teamobj.getcol5().equals("R")) {
                        deleteFrom = "REELE";
                    }
                    if (teamobj.getcol5().equals("D")) {
                        deleteFrom = "DOWNTIMEE";
                    }
                    if (teamobj.getcol5().equals("Q")) {
                        deleteFrom = "REJECTIONE";
                    }
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTIONE";
                    }
                    showInputDialog(teamobj.getcol1());
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teamobj.getcol5().equals("R")) {
                        deleteFrom = "REELE";
                    }
                    if (teamobj.getcol5().equals("D")) {
                        deleteFrom = "DOWNTIMEE";
                    }
                    if (teamobj.getcol5().equals("Q")) {
                        deleteFrom = "REJECTIONE";
                    }
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTIONE";
                    }
                    showInputDialog(teamobj.getcol1());
                }
            });

            return convertView;
        }
    }
}
