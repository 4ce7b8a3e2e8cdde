/*
 * Records machine production for one job card at one stage. fgen.btnid picks the mode: 500061 adds
 * reel consumption and weight checks, 500062 uses the user's allowed stage, and 500069 records job
 * completion. The user picks or resumes a job from the status report and presses Time In to create
 * the entry. Downtime, rejection, reel and transfer rows are then built in the local TYPEGRP and
 * REELVCHX tables before Save or Transfer. save_fun turns those rows and the screen fields into
 * one statement batch joined by "!~!~!". Most methods share feedList, squery, mq, mq1 to mq4, mhd,
 * srno, vchnum, tvchnum and vchdate, so call order matters.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import java.util.Locale;

/**
 * Each grid on this screen is a CustomAdapter over team rows. The col5 letter of a row (P, R, D or
 * Q) tells the adapter's buttons which local list the row belongs to, and so which delete or edit
 * branch of alertbox_1 and showInputDialog handles it.
 */
public class prodn_entry extends AppCompatActivity   {

    LinearLayout ReelBorder,llrejdet,REJBorder,rejHead,llreelQty,dwnTimeGridHeading;
    /**
     * Layout sections that onCreate hides or keeps according to the stage code and mode. Nothing
     * else in this class shows them again.
     */
    LinearLayout lldwn,lldwnmin,linDwnTimeHe,lldwnmin123,prodDetails,linStStop,llStage,ReelGrid,llReel,reelDetails,lldept,llstore,llplan;
    /**
     * jobNo and jobDt come from the chosen job text. jobDt holds the job date, a '-', then up to
     * twenty characters of the item name. Code therefore takes jobDt.split("-")[0] as the date and
     * [1] as the name part. dwnTimeCode and dwnTimeReason hold the last picked downtime entry,
     * which addMinutsToGrid stores.
     */
    String jobNo, jobDt, squery,dwnTimeCode,dwnTimeReason;
    ListView lv,lv1,lv3,lv4;
    /**
     * feedList is a scratch list that almost every query in this class overwrites, so its contents
     * are only good until the next fill. openEntry uses feemod, feedListxx and feedlistsave while
     * it rebuilds a running entry.
     */
    ArrayList<team> feedList,feedListxx,feemod,feedlistsave;
    CustomAdapter adapter;
    Button btnAddQty,btnAddMin,btnAddRej,btnnew,btnprint,btnsave,btntfr,btnexit,btnHold,btnReStart;
    Button lblTimein, lblTimeOut;
    /**
     * Drop-down fields. Their items have the form "name _ code". The item-click listeners in
     * button_clicks split each item on '_' and keep both parts in the matching name and code
     * fields.
     */
    AutoCompleteTextView txtMachine, txtStage,txtTimeIn, txtTimeOut,autoCompleteShift, autoCompleteDownTime,autoCompleteRejection, autoCompleteJobNo, txtReel,txtReelQty, txtGSMVAR, txtFALA, txtTORE,txtCORE;
    EditText txtOperator,txtHelper;
    AutoCompleteTextView txtProdQty,txtdwnmin,txtrejqty;
    EditText txtRMK;EditText txtQty,txtUPS;
    /**
     * localcontext is set in onCreate and checked in onActivityResult before a scan result is
     * handled.
     */
    IntentIntegrator integrator;Context localcontext;
    RadioGroup rdgrpstore;
    RadioButton rdok, rdrej;

    TextView lblUPS, lblTot;
    TextView txtvchnumdt;
    private boolean reelvch;
    /**
     * Machine and shift code and name. They are set by the drop-down listeners, or by openEntry
     * when a running entry is resumed. save_fun writes them into PROD_SHEET, INSPVCH and IVOUCHER
     * rows.
     */
    String mchtCode, shiftCode, mchName, shiftName;
    /**
     * Last rejection reason picked in autoCompleteRejection. addRejToGrid refuses a second row
     * with the same rejCode.
     */
    String rejCode, rejReason;
    TextView txtReelDe, txtShowReel, lblreel;
    String address = null, rollname = "";
    /**
     * textToSpeech is created in onCreate and used by speakWord. b32 holds the B32 control value
     * that fillDownTimeReason checks.
     */
    TextToSpeech textToSpeech; String msgprint; String b32;

    /**
     * Scratch strings for queries, statement batches and replies. save_fun also uses mq3 and mq4
     * as parallel lists of column names and values for the rejection and downtime columns. They
     * must be built in the same order.
     */
    String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "", mq5 = "", mq6 = "";
    /**
     * vty is the voucher type of the current entry. newBtnFn sets 86, or 16 for 500069, and
     * openEntry switches it to 88 or 86 when resuming. The local REELVCHX and ivoucherx rows are
     * filtered on it. rqty receives the text typed in showInput_IssQty.
     */
    String vty,rqty="0";
    /**
     * Entry and scan state. vchnum is the number newBtnFn shows. batchno and bbqty are the reel
     * picked in txtReel and its balance. qricode and acode come from the scanned reel. deleteFrom
     * names the local list a grid button acts on.
     */
    String event = "", acode = "", aname = "", icode = "", iname, batchno, vchnum,qrbranch = "", qrtype = "", qrvchnum = "", rsize = "", iamount, taxrate = "", rate = "", qrvchdate = "", qricode = "", qrqty = "", rgsm = "", bbqty, ent_by = "", ent_dt = "", edt_by = "", edt_dt = "", deleteFrom = "";
    /**
     * edmode "N" makes save_fun allocate a new tvchnum. "Y" reuses tvchnum and replaces the rows
     * already saved under it; nothing in this class sets it back to "N". UPS is the multiplier
     * read from the job card and is never below 1. totTime and jobQty are kept as the text the
     * lookups return.
     */
    String edmode = "N",UPS="1";String totTime="0";String jobQty="0";
    /**
     * srno is shared by every method that numbers local rows. Each of them recomputes it from a
     * row count before use.
     */
    int srno = 0;double prodQty=0;

    /**
     * corrStg is the operation picked in txtStage and is stored as STAGE in PROD_SHEET.
     * stgFromCode is the stage this screen produces for. stgToCode is the next stage on the item's
     * route and is found only while saving.
     */
    String corrStg,corrStgName,jumbocode,stgFromCode,stgToCode,stgToName;
    Button btnscan;
    double rm_Val, grosstot;
    View mview = null;
    /**
     * Per-entry lists that are cleared after every save, hold and stop. qrarr holds the reel or
     * material keys already taken into this entry, so scanReel and showMaterialToTfr can refuse a
     * repeated scan.
     */
    ArrayList<String> icodeArr, qtyarr, srnoarr, ratearr, reelarr, cpartnoarr, inamearr, bbarr, qtytotarr, qrarr;

    ArrayAdapter<String> adapter2;
    ArrayAdapter<String> adaptertype, adapterdeptt;
    /**
     * Each fill method replaces one of these fields and returns it. The drop-down listeners read
     * items back from the field, so the field must be the same adapter that is set on the view.
     */
    ArrayAdapter<String> adpJob,adpReel,adpDownTime,adpRejReason,adptCorrStg,adpShift;
    /**
     * exit is armed by the first Back press. manual tells showMaterialToTfr whether the value was
     * typed, and so needs a key lookup, or was scanned.
     */
    boolean exit = false, manual;
    /**
     * qtytot is reused as the running quantity total by the transfer and save checks. totDwn holds
     * the hold length in minutes from the last RESTART. btnAddMin requires the entered downtime to
     * equal it until addMinutsToGrid resets it to 0.
     */
    double qtytot = 0, amttot = 0, taxtot = 0, surtot, totDwn = 0, OutputQty;
    String typename, mobileno, col1 = "";
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * 49374 is the request code that ZXing's IntentIntegrator uses for initiateScan, so scans
     * started by btnscan come back with this code.
     */
    private static final int ZXINGVANDANA = 49374;

    private static final String TAG = "login";

    String table_name;
    String tvchnum, tlist, vchdate, tmbr;
    /**
     * newBtnFn sets store to W, or to Q for 500069. save_fun writes its own literal store values
     * and does not read this field.
     */
    String stgFromName = "", store = "W";
    /**
     * General scratch string. It carries lookup replies, the machine prefix list in filldept, the
     * hold state in openEntry and the print host in onOptionsItemSelected. Read it right after the
     * assignment it belongs to.
     */
    String mhd = "";
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    /**
     * Weight of the output plus scrap, computed by the corrugation reconciliation in the save
     * check.
     */
    double totProd=0.0;

    /**
     * Job number and date from fill_job. scanReel and showIssuedAllReels write them as JOB_NO and
     * JOB_DT of local REELVCHX rows.
     */
    private String ordno = "", orddt = "";

    /**
     * Reel number currently being handled. reelStkQuery filters on this field, not on its
     * argument, so callers set it first.
     */
    private String qrkclreel = "";

    /**
     * stage is set in onCreate together with stgFromCode. fillCorrStg filters the stage list on
     * it.
     */
    private String st_type = "-", ent_date = "-", remarks = "-", stage = "-";

    /**
     * Routes scan results. true sends the next scan to scanJobCard and false sends it to scanReel.
     */
    private boolean scanjobcard=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prodn_entry);
        ActionBar actionBar = getSupportActionBar();

        // btnid is tested with contains for the first two modes and with equals for 500069. Each
        // branch sets both stgFromCode and stage, and the action bar title shows the mode.
        if(fgen.btnid.contains("500061")) //Corrugation
        {
            stgFromCode="61";
            stage="61";
            actionBar.setTitle("Corrugation Production");
        }

        if(fgen.btnid.contains("500062")) //Job Wise Production
        {
            stgFromCode="62";
            stage="62";
            // The ALLOWPROD value for this user and branch replaces 62 as the stage code when it
            // is longer than one character. Its TYPE ID 1 name then goes into the title. save_fun
            // repeats the same lookup, so the saved stage matches the title.
            mhd=wservice_json.seek_iname(fgen.mcd,"SELECT ALLOWPROD AS COL1 FROM EVAS WHERE BRANCHCD='"+fgen.mbr+"' AND USERNAME='"+fgen.muname+"'","COL1");
            if(mhd.length()>1)
            {
                stage=stgFromCode=mhd;
                stgFromName=wservice_json.seek_iname(fgen.mcd,"SELECT SUBSTR(NAME,1,40) AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'","COL1");
            }
            actionBar.setTitle("Job Wise Production ("+stgFromCode+" : "+stgFromName+")");
        }

        if(fgen.btnid.equals("500069")) //Job Completion
        {
            stgFromCode="69";
            stage="69";
            actionBar.setTitle("Job Completion");
        }

        // onActivityResult checks this context before it handles a scan.
        localcontext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Shared through fgen so other helpers can reach this screen's content view.
        fgen.currentview = (View) getWindow().getDecorView().findViewById(android.R.id.content);

        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        // Scanning is not offered from this screen's button by default. Reels are added from the
        // txtReel drop-down through btnAddQty instead.
        btnscan.setVisibility(View.GONE);
        btnsave = (Button) findViewById(R.id.btnsave);
        btntfr = (Button) findViewById(R.id.btntfr);
        btnexit = (Button) findViewById(R.id.btnexit);
        btnAddMin = (Button) findViewById(R.id.btnAddMin);
        btnAddRej = (Button) findViewById(R.id.btnAddRej);
        btnAddQty = (Button) findViewById(R.id.btnAddQty);
        txtMachine = (AutoCompleteTextView) findViewById(R.id.txtMachine);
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
        llplan =  (LinearLayout) findViewById(R.id.llplan);
        lldept =  (LinearLayout) findViewById(R.id.lldept);
        llstore =  (LinearLayout) findViewById(R.id.llstore);
        reelDetails =  (LinearLayout) findViewById(R.id.llstore);
        ReelGrid =  (LinearLayout) findViewById(R.id.ReelGrid);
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
        lblreel=(TextView) findViewById(R.id.txtReelDe);
        lblUPS = (TextView) findViewById(R.id.lblUPS);
        lblTot = (TextView) findViewById(R.id.lblTot);
        lblTimein = (Button)findViewById(R.id.lblTimein);
        lblTimeOut = (Button)findViewById(R.id.lblTimeOut);
        btnHold = (Button)findViewById(R.id.btnHold);
        btnReStart = (Button)findViewById(R.id.btnReStart);
        txtReel = (AutoCompleteTextView) findViewById(R.id.txtReel);
        txtReelQty = (AutoCompleteTextView) findViewById(R.id.txtReelQty);
        txtOperator = (EditText) findViewById(R.id.txtOperator);
        txtHelper = (EditText) findViewById(R.id.txtHelper);



        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This runs before the lists are created and before any job is picked. Besides locking the
        // fields, it binds adapters built from an empty query to listView1 and list1View1.
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);

        store = "Y";

        // These lists must exist before any save, stop or hold, because those paths clear them.
        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();
        reelarr = new ArrayList<String>();

        // xprdrange is the date filter from fgen.cdt1 to fgen.cdt2. It is appended after VCHDATE
        // in the report, job and reel stock queries.
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";

        // Every stage other than 61 hides the reel, weight and rejection-detail sections. For one
        // fgen.mcd value the UPS label and field are hidden as well.
        if(!stgFromCode.equals("61"))
        {
            reelDetails.setVisibility(LinearLayout.GONE);
            txtReelDe.setVisibility(View.GONE);
            txtShowReel.setVisibility(View.GONE);
            lblreel.setVisibility(View.GONE);
            ReelGrid.setVisibility(LinearLayout.GONE);
            lv3 = (ListView) findViewById(R.id.list3View);
            lv4 = (ListView) findViewById(R.id.list4View);
            lv3.setVisibility(View.GONE);
            txtGSMVAR.setVisibility(View.GONE);
            txtFALA.setVisibility(View.GONE);
            txtCORE.setVisibility(View.GONE);
            txtTORE.setVisibility(View.GONE);
            ReelBorder.setVisibility(View.GONE);
            llReel.setVisibility(View.GONE);
            llreelQty.setVisibility(View.GONE);
            REJBorder.setVisibility(View.GONE);
            rejHead.setVisibility(View.GONE);
            llrejdet.setVisibility(View.GONE);
            if (fgen.mcd.equals("MEGH"))
            {
                lblUPS.setVisibility(View.GONE);
                txtUPS.setVisibility(View.GONE);
            }
        }


        // Job Completion hides the downtime, time, stage, quantity, transfer and downtime list
        // views, leaving job, shift, machine, rejection and remarks.
        if(fgen.btnid.equals("500069")) //Job Completion
        {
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
            lv = (ListView) findViewById(R.id.listView1);
            lv.setVisibility(View.GONE);
        }

        // On first entry the screen only opens the job status report and returns. Listeners,
        // adapters, b32 and text-to-speech are not set up in that pass.
        if(fgen.firstEntered.equals("Y")) {
            fgen.directOpen="N";
            showJobWiseStatusReport();
            return;
        }

        // fillDownTimeReason switches to the TYPE ID 8 list when this value is "2".
        b32=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='B32'","PARAMS");
        // The order matters: empty grids first, then listeners, then page_Load. page_Load either
        // fills the shift and machine lists or resumes an entry after a short delay.
        clear_grid();
        button_clicks();
        page_Load();
        // Times are filled only by the Time In and Time Out buttons, which take the server clock.
        txtTimeIn.setEnabled(false);
        txtTimeOut.setEnabled(false);

        if(!fgen.btnid.equals("500069")) {

            // Both key-down and key-up events call totQtyOnUps. Returning false lets the key edit
            // go through, so by the key-up call the product uses the latest text. Not set for
            // 500069, which hides these fields.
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

        // The voice is set to English (India). A missing language is only logged, and a failed
        // start only shows a toast. speakWord uses this engine for the hold and restart prompts.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    int result=textToSpeech.setLanguage(new Locale("en","IN"));
                    if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                        Log.e("TTS", "The Language is not supported!");
                    }else{
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                }else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    // Production quantity = UPS x quantity, rounded to whole units
    void totQtyOnUps() {
        // For example, a UPS of 4 and a quantity of 250 give a production quantity of 1000. Empty
        // fields go through fgen.make_double before multiplying.
        String qty = fgen.round_off(fgen.make_double(txtUPS.getText().toString()) * fgen.make_double(txtQty.getText().toString()), 0).toString();
        txtProdQty.setText(qty);
    }


    /**
     * Binds one adapter, built from an empty query, to the downtime, rejection and reel lists.
     * Called after every save, stop and hold to blank the grids.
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
     * Sets the screen to read-only: only New, Print and Exit stay active. The exit button reads
     * "Exit", which btnexit uses to choose between leaving and cancelling. It also rebinds the
     * downtime and rejection lists from an empty query; the reel and transfer lists are left as
     * they are.
     */
    private void disable_ctrl() {

        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        txtMachine.setEnabled(false);
        txtStage.setEnabled(false);
        btnAddMin.setEnabled(false);
        btnAddRej.setEnabled(false);
        btnAddQty.setEnabled(false);
        autoCompleteJobNo.setEnabled(false);
        txtReel.setEnabled(false);

        autoCompleteDownTime.setEnabled(false);
        autoCompleteRejection.setEnabled(false);
        autoCompleteShift.setEnabled(false);

        btnnew.setEnabled(true);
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
     * Opens an entry for editing. New is disabled so only one entry is open at a time. The exit
     * button reads "Cancel", so btnexit restarts the screen instead of leaving it. Time fields and
     * UPS are not touched here.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnAddMin.setEnabled(true);
        btnAddRej.setEnabled(true);
        btnAddQty.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        txtMachine.setEnabled(true);
        txtStage.setEnabled(true);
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

    String xprdrange1, xprdrange;

    /**
     * Overload for any other argument. String.valueOf turns null into the text null before quotes
     * are doubled. Java picks the String overload for strings and the CharSequence overload for
     * EditText contents, because those are more specific matches.
     */
    private static String sqlText(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Wires every listener once from onCreate. The drop-down listeners only store the picked name
     * and code. The button listeners check fields in a fixed order and then call save_fun,
     * alertbox_1 or the grid helpers.
     */
    private void button_clicks()
    {
        // Touching the field opens the full list without typing. Returning false lets normal focus
        // and typing go on.
        txtMachine.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                txtMachine.showDropDown();
                return false;
            }
        });

        txtStage.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                txtStage.showDropDown();
                return false;
            }
        });
        autoCompleteDownTime.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteDownTime.showDropDown();
                return false;
            }
        });
        autoCompleteRejection.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteRejection.showDropDown();
                return false;
            }
        });
        autoCompleteJobNo.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteJobNo.showDropDown();
                return false;
            }
        });
        txtReel.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                txtReel.showDropDown();
                return false;
            }
        });
        autoCompleteShift.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteShift.showDropDown();
                return false;
            }
        });

        // Items are "name _ code". The name must not contain '_', or the split shifts and the code
        // part is wrong.
        txtMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adapterdeptt.getItem(arg2).toString().trim();
                    mchName = (adapterdeptt.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    mchtCode= (adapterdeptt.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    // Any failure in the split, such as an item without '_', ends here with a
                    // message. The previous mchName and mchtCode stay as they were.
                    alertbox(fgen.mtitle, "Please Select Stage From");
                }
            }
        });

        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adptCorrStg.getItem(arg2).toString().trim();
                    corrStgName = (adptCorrStg.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    corrStg= (adptCorrStg.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage Code");
                }
            }
        });

        autoCompleteRejection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpRejReason.getItem(arg2).toString().trim();
                    rejReason = (adpRejReason.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    rejCode= (adpRejReason.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Rejection Reason");
                }
            }
        });

        autoCompleteDownTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpDownTime.getItem(arg2).trim();
                    dwnTimeReason = (adpDownTime.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    dwnTimeCode= (adpDownTime.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Downtime Reason");
                }
            }
        });

        // Picking a job stores jobNo and jobDt and reads the item code from the job card. The
        // stage and reel lists are then reloaded, because both depend on icode and jobNo.
        autoCompleteJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {

                    adpJob.getItem(arg2).trim();
                    jobNo = (adpJob.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    jobDt= (adpJob.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                    icode=wservice_json.seek_iname(fgen.mcd,"SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(vCHNUM)='"+sqlText(jobNo)+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+sqlText(jobDt.split("-")[1])+"' ","COL1");
                    // These calls must come after icode and jobNo are set: fillCorrStg filters on
                    // icode and fillReel filters on the job number and date.
                    txtStage.setAdapter(fillCorrStg());txtStage.setThreshold(1);
                    txtReel.setAdapter(fillReel());txtReel.setThreshold(1);
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Job No.");
                }
            }
        });
        // A reel item is "reel _ name _ balance". The balance goes to bbqty and into the quantity
        // box, where the user may lower it before btnAddQty.
        txtReel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpReel.getItem(arg2).trim();
                    batchno = (adpReel.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    bbqty= (adpReel.getItem(arg2).toString().trim().split("_")[2]).toString().trim();
                    txtReelQty.setText(bbqty);
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Reel No");
                }
            }
        });
        autoCompleteShift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpShift.getItem(arg2).trim();
                    shiftName = (adpShift.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    shiftCode= (adpShift.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Shift");
                }
            }
        });

        // manual=false marks the value as scanned rather than typed. The result returns through
        // onActivityResult, which routes it by scanjobcard.
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview=v;
                manual = false;
                integrator= new IntentIntegrator(prodn_entry.this);
                integrator.initiateScan();
            }
        });

        // Reloads the local reel list with every reel issued to this job that still has weight
        // left, replacing whatever was there.
        txtShowReel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIssuedAllReels();
            }
        });

        // Needs more than five characters of job text, then checks shift, machine and stage in
        // that order. Time In is filled from the server clock before save_fun runs, because
        // save_fun saves that text as MCSTART. openEntry later reads it back.
        lblTimein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="TIMEIN";
                if(autoCompleteJobNo.getText().toString().length()>5) {
                    String squery="SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL"; String servertime=wservice_json.seek_iname(fgen.mcd,squery,"COL1"); txtTimeIn.setText(servertime);
                    if (autoCompleteJobNo.getText().length() > 3) {
                        if (autoCompleteShift.getText().length() > 3) {
                            if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    // On a fresh screen edmode is still "N", so save_fun allocates
                                    // a new tvchnum. Because event is TIMEIN, save_fun zeroes the
                                    // production quantity, so no stage transfer is written at
                                    // start. The toast and report follow whatever save_fun did;
                                    // save_fun shows its own failure message.
                                    save_fun();
                                    Toast.makeText(prodn_entry.this, "Job Started Successfully on " + servertime, 2).show();
                                    fgen.directOpen = "N";showJobWiseStatusReport();
                                } else {
                                    alertbox(fgen.mtitle, "Please Select Stage !!");
                                }
                            } else {
                                alertbox(fgen.mtitle, "Please Select Machine !!");
                            }
                        } else {
                            alertbox(fgen.mtitle, "Please Select Shift !!");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                    }
                }
                else
                {
                    alertbox(fgen.mtitle,"Please Select Job First!!");
                }
            }
        });

        // The stop time is written only to MTIME of the IVOUCHER type 15 row for the current
        // vchnum and vchdate. openEntry reads that MTIME back to show Time Out and to lock
        // transfer, hold and restart.
        lblTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="TIMEOUT";
                // The server time is fetched and shown before any check, so Time Out is filled
                // even when a check below then fails.
                String squery="SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL"; String servertime=wservice_json.seek_iname(fgen.mcd,squery,"COL1"); txtTimeOut.setText(servertime);
                if( autoCompleteJobNo.getText().toString().length()>5) {
                    if (autoCompleteJobNo.getText().length() > 3) {
                        if (autoCompleteShift.getText().length() > 3) {
                            if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    prodn_entry.this.squery="UPDATE IVOUCHER SET MTIME = '"+sqlText(txtTimeOut.getText())+"' WHERE BRANCHCD='"+ fgen.mbr+"' AND TYPE='15' AND TRIM(VCHNUM)='"+sqlText(vchnum)+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+sqlText(vchdate)+"'";
                                    mq=wservice_json.execute_transaction(fgen.mcd,prodn_entry.this.squery);
                                    if(mq.toUpperCase().contains("DATA SAVED"))
                                    {
                                        Toast.makeText(prodn_entry.this,"Job Stoped Successfully on "+servertime,Toast.LENGTH_LONG).show();
                                    }
                                    // The screen is cleared and the report reopened whatever the
                                    // update reply was. Only the success toast depends on it.
                                    icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear();
                                    txtMachine.setText("");txtStage.setText("");autoCompleteJobNo.setText("");autoCompleteDownTime.setText("");autoCompleteRejection.setText("");txtProdQty.setText("");autoCompleteShift.setText("");
                                    clear_grid();
                                    disable_ctrl();fgen.directOpen="N"; showJobWiseStatusReport();
                                } else {
                                    alertbox(fgen.mtitle, "Please Select Stage !!");
                                }
                            } else {
                                alertbox(fgen.mtitle, "Please Select Machine !!");
                            }
                        } else {
                            alertbox(fgen.mtitle, "Please Select Shift !!");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Please Select Job No / Date !!");
                    }
                }
                else
                {
                    alertbox(fgen.mtitle,"Please Select Job First!!");
                }
            }
        });

        // Only asks for confirmation and speaks the prompt. The EXTRUSION row is written by
        // alertbox_1 when the user answers Yes.
        btnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="HOLD";
                alertbox_1("Hold ?", "Are You Sure!! You Want to Hold!!",event);
                speakWord("Are You Sure. You Want to Hold this Job.");
            }
        });
        btnReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="RESTART";
                alertbox_1("Restart ?", "Are You Sure!! You Want to Restart!!",event);
                speakWord("Are You Sure. You Want to Restart this Job.");
            }
        });

        // An empty minutes box counts as 0, so zero downtime can be recorded; Save requires at
        // least one downtime row. After a RESTART, totDwn holds the hold length and the typed
        // minutes must equal it exactly. For example, a 32-minute hold refuses 30 and accepts 32.
        btnAddMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(autoCompleteDownTime.getText().toString().length()==0)
                {
                    alertbox(fgen.mtitle,"Please Select Downtime Reason to ADD!!");
                }
                else
                {
                    if (txtdwnmin.getText().toString().trim().length() == 0) {
                        txtdwnmin.setText("0");
                    }
                    if (totDwn > 0) {
                        if (fgen.make_double(txtdwnmin.getText().toString()) != totDwn) {
                            alertbox(fgen.mtitle, "Machine was on HOLD for " + totDwn + " mintues!!\nYou are Entering " + txtdwnmin.getText().toString() + " minutes\n\nNot Allowed to Save");
                        } else {
                            addMinutsToGrid();
                        }
                    } else {
                        addMinutsToGrid();
                    }
                }
            }
        });
        // An empty quantity counts as 0. The save check later compares the sum of these rows
        // against production.
        btnAddRej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(autoCompleteRejection.getText().toString().length()==0)
                {
                    alertbox(fgen.mtitle,"Please Select Rejection Reason to ADD!!");
                }
                else
                {
                    if (txtrejqty.getText().toString().trim().length() == 0) {
                        txtrejqty.setText("0");
                    }
                    addRejToGrid();
                }
            }
        });

        // The typed quantity may not exceed bbqty, the balance of the reel picked in txtReel; for
        // example, a balance of 500 refuses 520. batchno from that pick is then passed to scanReel
        // as if it had been scanned.
        btnAddQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtReel.getText().toString().length()==0)
                {
                    alertbox(fgen.mtitle,"Please Select Reel to ADD!!");
                }
                else
                {
                    if(txtReelQty.getText().toString().trim().length()==0) {
                        alertbox(fgen.mtitle,"Please Enter Qty ADD!!");
                    }
                    else
                    {
                        if(fgen.make_double(txtReelQty.getText().toString())>fgen.make_double(bbqty)) {
                            mq = "";
                            mq += "Reel Issued Quantity : <b>" +fgen.make_double(txtReelQty.getText().toString())+"</b><br>" ;
                            mq += "Stock Quantity : <b> " +fgen.make_double(bbqty)+"</b><br>" ;
                            mq += "Issue Quantity Can Not be more the Stock Quantity </b><br>" ;
                            mq += "<br>Sorry! Not Possible";
                            alertboxH("Reel No. " + batchno, mq);
                        }
                        else {
                            scanReel(batchno.toString());
                        }
                    }
                }
            }
        });

        // Transfer needs a positive quantity, a job, a shift, a machine, an operation and a
        // started job. The production quantity plus all earlier transfer rows may not go past the
        // job card quantity, plus the M315 tolerance when it is enabled.
        btntfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fgen.make_double(txtProdQty.getText().toString())<=0)
                {
                    alertbox(fgen.mtitle,"Please Fill Production Qty to Save!!");
                }
                else {
                    if (autoCompleteJobNo.getText().length() > 3) {
                        if (autoCompleteShift.getText().length() > 3) {
                            if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    if (txtTimeIn.getText().length() < 3) {
                                        alertbox(fgen.mtitle, "Please Start the Job Before Transfer !!");
                                        return;
                                    }
                                    // Job card quantity: the SRNO 0 row of COSTESTIMATE type 30,
                                    // matched on job number plus the date part of jobDt.
                                    squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(jobNo + jobDt.split("-")[0]) + "' AND SRNO=0 ";
                                    mhd = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                    qtytot = 0;
                                    // Earlier transfers of this entry are the local P rows, whose
                                    // ACREF holds each transferred quantity.
                                    squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                    feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                    if (feedList.size() > 0) {
                                        for (int i = 0; i < feedList.size(); i++) {
                                            team feed = feedList.get(i);
                                            qtytot += fgen.make_double(feed.getcol3());
                                        }
                                    }
                                    qtytot += fgen.make_double(txtProdQty.getText().toString());
                                    // M315 tolerance percent, used only when it is enabled and
                                    // positive. For example, 5 on a job of 1000 allows 1000 × 1.05
                                    // = 1050 in total, earlier transfers included. Without it, the
                                    // plain job quantity is the limit.
                                    String qt=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS AS COL1 FROM STOCK WHERE ID='M315' AND NVL(ENABLE_YN,'N')='Y' ","COL1");
                                    if(fgen.make_double(qt)>0) {
                                        double qtm = fgen.make_double(mhd) * (((fgen.make_double(qt)+100)/100));
                                        if (qtytot > qtm) {
                                            alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd+"\nAllowed Tolerance : "+qt+" %\nTotal Production Allowed (JC Qty + Tolerance %) : "+qtm);
                                            return;
                                        }
                                    }else if (qtytot > fgen.make_double(mhd)) {
                                        alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd);
                                        return;
                                    }
                                    // Only asks for confirmation. The TFR branch of alertbox_1
                                    // adds the row and saves.
                                    event = "TFR";
                                    alertbox_1("Transfer ?", "Are You Sure!! You Want To Transfer Qty to Next stage!!", event);
                                } else {
                                    alertbox(fgen.mtitle, "Please Select Operation !!");
                                }
                            } else {
                                alertbox(fgen.mtitle, "Please Select Machine !!");
                            }
                        } else {
                            alertbox(fgen.mtitle, "Please Select Shift !!");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                    }
                }
            }
        });
        // Save runs several checks: production quantity, job, shift, machine, operation, start and
        // stop times, and downtime entered. It then checks the time accounting and that rejection
        // does not exceed production. For stage 61 it also checks the quantity tolerance, the
        // weight reconciliation and the planning sequence, and only then asks for confirmation.
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="SAVE";
                if(fgen.make_double(txtProdQty.getText().toString())<=0)
                {
                    alertbox(fgen.mtitle,"Please Fill Production Qty to Save!!");
                }
                else
                {
                    if(autoCompleteJobNo.getText().length()>3)
                    {
                        if(autoCompleteShift.getText().length()>3)
                        {
                            double totDwnTime=0,totRejTime=0,startTime=0,endTime=0,stdprodtime=0,diffmin=0,totalTime = 0,downTime=0,setupmin=0,wtnweightW=0;
                            String downTimeEntered = "N";
                            // this menu saves without the machine, stage, time and quantity checks
                            if (fgen.btnid.equals("500069")) {
                                alertbox_1("Save ?","Are You Sure!! You Want to Save!!","SAVE");
                            }
                            else if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    if (txtTimeIn.getText().length() < 3) {
                                        alertbox(fgen.mtitle,"Please Start the Job Before Save !!");
                                    }
                                    else
                                    {
                                        if (txtTimeOut.getText().length() < 3) {
                                            alertbox(fgen.mtitle,"Please Stop the Job Before Save !!");
                                        }
                                        else {
                                            if (txtTimeOut.getText().length() > 1) {
                                                qtytot = 0;
                                                // Total production is the sum of the local P rows.
                                                // When there are none, the current production
                                                // quantity is first stored as a P row, so save_fun,
                                                // which reads P rows, always finds at least one.
                                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                                feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                                if (feedList.size() > 0) {
                                                    for (int i = 0; i < feedList.size(); i++) {
                                                        team feed = feedList.get(i);
                                                        qtytot += fgen.make_double(feed.getcol3());
                                                    }
                                                } else {
                                                    String servertime=wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL","COL1");
                                                    mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','Qty Tfr " + sqlText(txtProdQty.getText()) +" on "+sqlText(servertime)+ "','" + sqlText(txtProdQty.getText()) + "','" + srno + "')";
                                                    fgen.exc_sqlite(prodn_entry.this, mq);
                                                    squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                                    feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                                    if (feedList.size() > 0) {
                                                        lv4 = (ListView) findViewById(R.id.list4View);
                                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                                        (lv4).setAdapter(adapter);
                                                    }
                                                    qtytot = fgen.make_double(txtProdQty.getText().toString());
                                                }
                                                // Standard minutes for this item's operation come
                                                // from ITWSTAGE MTIME1 for stage corrStg.
                                                mq1 = "select mtime1 as col1 from itwstage where branchcd!='DD' and type='10' and trim(icodE)='" + sqlText(icode) + "' and stagec='" + sqlText(corrStg) + "' ";
                                                mhd = wservice_json.seek_iname(fgen.mcd, mq1, "col1");
                                                stdprodtime = fgen.make_double(mhd);
                                                // From here save_fun runs in edit mode. It keeps
                                                // tvchnum and replaces the rows saved at Time In
                                                // instead of allocating a new number.
                                                edmode="Y";
                                                // Every local TYPEGRP row of the branch is read. D
                                                // rows add to the downtime minutes and R rows to the
                                                // rejected quantity.
                                                mq1="SELECT TYPE1 AS COL1,NAME AS COL2,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"'";
                                                feedList = fgen.getdata_fromsql(prodn_entry.this, mq1);
                                                totDwnTime=0; totRejTime=0;
                                                for(int i=0;i<feedList.size();i++)
                                                {
                                                    team feed= feedList.get(i);
                                                    if(feed.getcol4().equals("D"))
                                                    {
                                                        totDwnTime+=fgen.make_double(feed.getcol3().toString()); downTimeEntered="Y";
                                                    }
                                                    if(feed.getcol4().toString().equals("R"))
                                                    {
                                                        totRejTime+=fgen.make_double(feed.getcol3().toString());
                                                    }
                                                }
                                                // At least one downtime row is needed, even a row of
                                                // 0 minutes.
                                                if(downTimeEntered.equals("N"))
                                                {
                                                    alertbox(fgen.mtitle,"You have to Enter Downtime!!\n If Downtime doesn't exist enter Zero");
                                                }
                                                else {
                                                    // Times are HH:MM turned into minutes of the day.
                                                    // Example: in 08:10 (490), out 10:00 (600), 20
                                                    // minutes downtime, 30 standard minutes and 3000
                                                    // produced. The standard becomes 30 × 3 = 90, so
                                                    // diff = 110 − 20 − 90 = 0 and the check passes. A
                                                    // rounded diff of 2 or more asks for a reason.
                                                    startTime=( fgen.make_double(txtTimeIn.getText().toString().split(":")[0])*60)+fgen.make_double(txtTimeIn.getText().toString().split(":")[1]);
                                                    endTime=( fgen.make_double(txtTimeOut.getText().toString().split(":")[0])*60)+fgen.make_double(txtTimeOut.getText().toString().split(":")[1]);
                                                    totalTime = endTime-startTime; downTime = totDwnTime;
                                                    // The standard minutes scale per thousand pieces
                                                    // only when more than 1000 are produced; up to 1000
                                                    // the base value is used as it is.
                                                    if(qtytot>1000) {
                                                        stdprodtime = stdprodtime * fgen.round_off(qtytot / 1000, 0);
                                                    }
                                                    double mamin=0;
                                                    setupmin=stdprodtime+mamin;
                                                    diffmin=totalTime-downTime - setupmin;
                                                    // The time check is skipped for one fgen.mcd value.
                                                    if(!fgen.mcd.equals("LNG"))
                                                    {
                                                        if(fgen.round_off(diffmin,0)>1) {
                                                            alertbox(fgen.mtitle, "Allowed Downtime for Operation : " + stdprodtime + " min + Tollrance of "+mamin+" min" + "\n\nTime Taken : " + totalTime + "\nDown Time Entered : " + downTime +"\n\nPlease Enter the Reason for Diff : " +diffmin);
                                                            return;
                                                        }
                                                    }
                                                    // Both sides are rounded to three places before the
                                                    // comparison, so rejection equal to production is
                                                    // allowed.
                                                    if(fgen.round_off(qtytot, 3)<fgen.round_off(totRejTime, 3)) {
                                                        alertbox(fgen.mtitle,"Rejection Qty Can not be more then Production Qty!! Prod Qty : "+qtytot+" Rej. Qty : "+totRejTime  );
                                                    }
                                                    else
                                                    {
                                                        // Stage 61 only. The input weight is the sum of
                                                        // REELWOUT over the local reel rows, meaning the
                                                        // reel weight taken into this entry.
                                                        if (stgFromCode.equals("61")) {
                                                            mq1 = "SELECT reelwout AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM REELVCHX WHERE BRANCHCD='" + fgen.mbr + "' ";
                                                            feedList = fgen.getdata_fromsql(prodn_entry.this, mq1);
                                                            double inputwt =0,qtyH=0;
                                                            for (int i = 0; i < feedList.size(); i++) {
                                                                team feed = feedList.get(i);
                                                                inputwt+=fgen.make_double(feed.getcol1().toString());
                                                            }
                                                            squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(jobNo + jobDt.split("-")[0]) + "' AND SRNO=0 ";
                                                            String jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                                            qtyH=fgen.make_double(jobQty);
                                                            // The job quantity lookup is tried a second time
                                                            // when the first reply is not positive.
                                                            if(!(qtyH>0))
                                                            {
                                                                jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                                                qtyH=fgen.make_double(jobQty);
                                                            }
                                                            // Fixed 20% tolerance: a job of 1000 allows at most
                                                            // 1200 produced.
                                                            double tolPer=20;
                                                            double maxQty=fgen.round_off(qtyH+((qtyH*tolPer)/100),3);
                                                            if(fgen.round_off(qtytot,3)>maxQty) {
                                                                alertbox(fgen.mtitle,"Production Qty Can not be more then Job Card Qty!!\n\nProd Qty : "+qtytot+"\nJob Qty : "+fgen.round_off(qtyH,3)+"\n\nAllowed Tolerance "+tolPer+"% Only\nMax Allowed : "+maxQty);
                                                                return;
                                                            }
                                                            // The IRATE of the job card is used as the weight
                                                            // per piece.
                                                            String wtPerPc = wservice_json.seek_iname(fgen.mcd,"SELECT IRATE as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(jobNo + jobDt.split("-")[0]) + "' AND SRNO=0 ","col1");
                                                            // Scrap weight is the sum of the GSM variation,
                                                            // tore, core and fala fields.
                                                            wtnweightW = fgen.make_double(txtGSMVAR.getText().toString()) + fgen.make_double(txtTORE.getText().toString()) + fgen.make_double(txtCORE.getText().toString()) + fgen.make_double(txtFALA.getText().toString());
                                                            // Example: (1000 good + 20 rejected) × 0.25 = 255,
                                                            // plus 5 scrap, gives 260. Against an input of 258
                                                            // the diff is 2, which rounds above 1 and stops the
                                                            // save. A diff within ±1 after rounding passes.
                                                            totProd = ((qtytot + totRejTime) * fgen.make_double(wtPerPc)) + wtnweightW;
                                                            double diffTol = fgen.round_off(fgen.round_off(totProd, 3) - fgen.round_off(inputwt, 3), 3);
                                                            if (fgen.round_off(diffTol, 0) > 1.0 || fgen.round_off(diffTol, 0) < -1.0) {
                                                                // The plain-text message built here is then replaced
                                                                // by the HTML version below, which is what alertboxH
                                                                // shows.
                                                                mq = "";
                                                                mq = "Please See Total Input : " + fgen.round_off(inputwt, 2) + " Kgs" +
                                                                        "\nOutput Weight + Rej Qty : " + (qtytot + totRejTime) +
                                                                        "\n\nWt/Pc (as per Job Card Paper Wt) : " + wtPerPc +
                                                                        "\nOutput Kgs : " + fgen.round_off(totProd - wtnweightW, 3) + "\nScrap Weight : " + wtnweightW +
                                                                        "\n\nDiff : " + diffTol + " Kgs\nIt Should be Nil\nPlease check Output Weight Less\n";

                                                                mq = "";
                                                                // space() pads the columns with &nbsp; because HTML
                                                                // would collapse ordinary spaces.
                                                                mq = "Total Input " + space(72) + " = <b>" + fgen.round_off(inputwt, 2) + "</b><br>";
                                                                mq += "_________________________________________________________________<br>";
                                                                mq += "<u>Output</u><br>";
                                                                mq += " " + space(4) + " a) Ok " + space(77) + " = <b>" + fgen.round_off(qtytot, 3) + "</b><br>";
                                                                mq += " " + space(4) + " b) Rejected " + space(66) + " = <b>" + fgen.round_off(totRejTime, 3) + "</b><br>";
                                                                mq += " " + space(85) + " __________________<br>";
                                                                mq += " " + space(96) + " <b>" + fgen.round_off(totRejTime + qtytot, 3) + "</b><br>";
                                                                mq += " " + space(85) + " __________________<br>";
                                                                mq += "<br>Std Wt/pc " + space(75) + " <b> " + wtPerPc + "</b> <br>";
                                                                mq += "(as per Job Card Paper Wt)<br>";
                                                                mq += "Scrap Weight " + space(67) + " = <b>" + fgen.round_off(wtnweightW, 3) + "</b> <br>";
                                                                mq += "Output " + space(79) + " = <b>" + fgen.round_off(totProd - wtnweightW, 3) + "</b> <br>";
                                                                mq += "_________________________________________________________________<br>";
                                                                mq += "Diff " + space(85) + " = <b>" + fgen.round_off(diffTol, 3) + "</b> <br>";
                                                                mq += "Diff Allowed within Tolerance of <b>1 kg</b><br><br>";
                                                                mq += "Please Fill Data & Reconcile.<br><br>";
                                                                mq += "Correct Data will help you in CAPA - Corrective Action & Preventive Action Plan.";

                                                                alertboxH("Material Reconciliation ?", mq);
                                                                return;
                                                            } else {
                                                                // Planning sequence check. PROD_SHEET type 90 gives
                                                                // this job's planned position for the day, and the
                                                                // count of distinct type 40 entries that day is
                                                                // compared with it. For example, planned 3 while 2
                                                                // entries exist means a remark of at least two
                                                                // characters is required.
                                                                String sheetQuery = "SELECT is_number(trim(SRNO))*1 AS COL1 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='90' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='" + sqlText(vchdate) + "' AND TRIM(ICODE)='" + sqlText(icode) + "' AND JOB_NO||JOB_DT='" + sqlText(jobNo + jobDt.split("-")[0]) + "'  ";
                                                                mq = wservice_json.seek_iname(fgen.mcd, sheetQuery, "col1");
                                                                if (fgen.make_Int(mq)> 0) {
                                                                    mq1 = "SELECT COUNT(DISTINCT VCHNUM) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE=TO_dATE('" + sqlText(vchdate) + "','dd/mm/yyyy') ";
                                                                    mq1 = wservice_json.seek_iname(fgen.mcd, mq1, "col1");
                                                                    if (fgen.make_Int(mq) != fgen.make_Int(mq1)) {
                                                                        if (txtRMK.getText().toString().length() < 2) {
                                                                            alertbox(fgen.mtitle, "Production is not happening according to Planning sequence!!\n\nPlease Enter the Reason of sequence Changes");
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Confirmation only. save_fun runs from alertbox_1
                                                        // when the user answers Yes.
                                                        alertbox_1("Save ?","Are You Sure!! You Want to Save!!","SAVE");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    alertbox(fgen.mtitle,"Please Select Operation !!");
                                }
                            }
                            else
                            {
                                alertbox(fgen.mtitle,"Please Select Machine !!");
                            }
                        }
                        else
                        {
                            alertbox(fgen.mtitle,"Please Select Shift !!");
                        }
                    }
                    else
                    {
                        alertbox(fgen.mtitle,"Please Select Job No / Dt !!");
                    }
                }
            }
        });


        // Cancel sets senderpage to this screen and finishes. onDestroy then opens the class named
        // in senderpage, so Cancel reopens the entry fresh. Exit opens Rptlist without finishing
        // this screen.
        btnexit.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View v) {
                                           fgen.senderpage = "prodn_entry";

                                           if (btnexit.getText().toString().trim().equals("Cancel")) {
                                               btnexit.setText("Exit");
                                               finish();
                                           } else {
                                               startActivity(new Intent(prodn_entry.this, Rptlist.class));
                                           }
                                       }
                                   }
        );

        btnnew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    void newBtnFn() {
        amttot = 0.0;
        qtytot = 0.0;
        fgen.directOpen = "N";
        // Server date and entry date come first. vchdate is later the date of every row saved for
        // this entry, and the length check below relies on it.
        vchdate = wservice_json.Server_date();
        ent_date = wservice_json.Ent_date();
        btnscan.setText("Scan");
        // Scans are routed to scanJobCard while this is true. It is cleared only at the end, so an
        // early return leaves it set.
        scanjobcard = true;

        txtMachine.setEnabled(true);
        txtStage.setEnabled(true);
        autoCompleteJobNo.setEnabled(true);
        autoCompleteDownTime.setEnabled(true);
        autoCompleteRejection.setEnabled(true);

        store = "W";
        vty = "86";
        reelvch = false;
        // This button id switches to store Q and type 16, with numbering taken from IVOUCHER
        // instead of PROD_SHEET.
        if (fgen.btnid.equals("500069")) {
            store = "Q";
            vty = "16";
        }
        // Clears local production (P) and rejection (R) rows so the new voucher starts with empty
        // grids. Downtime (D) rows are not cleared here.
        squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R')";
        fgen.exc_sqlite(this, squery);

        try {
            // Local material and reel rows from any earlier entry are removed as well, so the reel
            // list starts empty.
            mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this, mq);

            mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this, mq);

            // A null stgFromCode throws here and ends in the catch, showing the retry message.
            if (stgFromCode.equals("61")) {
                mq = "select max(vchnum) as VCHNUM from COSTESTIMATE where  branchcd=" +
                        "'" + fgen.mbr + "' and type='40' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            } else if (fgen.btnid.equals("500069")) {
                mq = "select max(vchnum) as VCHNUM from IVOUCHER where  branchcd=" +
                        "'" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            } else {
                mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd=" +
                        "'" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }

            // The reply is expected to be six characters; the length check and the substring below
            // rely on that.
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // A valid number is at most six characters. Longer text is treated as a server or network
        // failure.
        if (vchnum.length() > 6) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // voucher number is prefixed with the first two characters of today's date
        vchnum = fgen.gettodaydate().substring(0, 2) + vchnum.substring(2, 6);
        // A DD/MM/YYYY date is exactly 10 characters. Anything longer is treated as an error
        // reply.
        if (vchdate.length() > 10) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // New stays enabled after any failure above, so the user can press it again.
        btnnew.setEnabled(false);
        // The entry is shown as number : date.
        txtvchnumdt.setText(vchnum + " : " + vchdate);
        enable_ctrl();
        scanjobcard = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this screen always opens the page named in fgen.senderpage, defaulting to
        // Rptlist. The name is then cleared so it is not reused.
        if (fgen.senderpage.equals("")) fgen.senderpage = "Rptlist";
        String pkg = this.getPackageName().toString().trim();
        String className = pkg + "." + fgen.senderpage;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, className));
        // This runs on every destroy of the screen, including the finish after Cancel, when
        // senderpage names this screen.
        startActivity(intent);

        fgen.senderpage = "";
        finish();
    }

    @Override
    public void onBackPressed() {
        // The first press only arms exit and shows a hint. A later press finishes the activity.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only these three request codes are handled. Results for any other code are ignored.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {

            try {
                if (localcontext.equals(null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                }
                // A cancelled or failed scan does nothing.
                if (resultCode == RESULT_OK) {
                    // ZXing returns the decoded text in the SCAN_RESULT extra.
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    if (scanjobcard) {
                        scanJobCard(contents);
                    } else {
                        scanReel(contents);
                    }
                }
            } catch (Exception ex) {
                // A dialog cannot be attached when the window is gone, so this error is shown as a
                // toast instead.
                if (ex.toString().trim().contains("Unable to add window")) {
                    Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
                } else {
                    alertbox(fgen.mtitle, ex.toString());
                }
            }
        }
    }

    void fillTfrQtyinGrid() {
        String mr;
        // Server time, used only in the text of the new row's NAME.
        mr = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this, squery);
        // The next serial is the row count plus one. For example, two existing rows give srno 3.
        srno = feedList.size() + 1;
        String prodQty = sqlText(txtProdQty.getText().toString());
        // ACREF holds the transferred quantity. NAME records it together with the server time.
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES " +
                "('" + fgen.mbr + "','P','TFR','Qty Tfr " + prodQty + " on " + sqlText(mr) + "','" + prodQty + "','" + srno + "')";
        fgen.exc_sqlite(this, mq);
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this, squery);
        // The list is only rebound when at least one row comes back.
        if (feedList.size() > 0) {
            lv4 = findViewById(R.id.list4View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv4.setAdapter(adapter);
        }
    }

    /**
     * Yes/No confirmation shared by every action on this screen; No does nothing. For delete
     * requests, deleteFrom must be set before the call, since the Yes branch reads it.
     */
    public void alertbox_1(String title, String mymessage, String fstr) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)

                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // fstr is either an action keyword or, for any other value, the
                                // concatenated key of a grid row to delete. In that case
                                // deleteFrom picks the table and the list to refresh.
                                if (fstr.equals("SAVE")) {
                                    // The save button has already set edmode to "Y", so save_fun
                                    // replaces the rows saved at Time In.
                                    save_fun();
                                } else if (fstr.equals("TFR")) {
                                    // Transfer marks edit mode, adds the transfer row, locks the
                                    // controls and saves, in that order.
                                    edmode = "Y";
                                    fillTfrQtyinGrid();
                                    disable_ctrl();
                                    save_fun();
                                } else if (fstr.equals("HOLD")) {
                                    String holdtimerep;

                                    // The hold time comes from the server clock.
                                    holdtimerep = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'DD/MM/YYYY HH24:MI') AS COL1 FROM DUAL", "COL1");

                                    mq = "";
                                    // The hold time is written as DD/MM/YYYY HH24:MI because
                                    // RESTART parses ACTVALUE1 back with that exact mask.
                                    // ACTVALUE2 stays '-' until restart.
                                    mq = mq + "INSERT INTO EXTRUSION (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACTVALUE1,ACTVALUE2,ENT_BY,ENT_DT,BTCHNO,ICODE)" +
                                            "VALUES ('" + fgen.mbr + "','55','" + sqlText(tvchnum) + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + holdtimerep + "','-','" + fgen.muname + "',sysdate,'" + sqlText(stgFromCode) + "','" + sqlText(icode) + "')";

                                    // One row per hold, keyed by tvchnum, vchdate, icode and stage
                                    // in BTCHNO. RESTART and openEntry find it by the same keys.
                                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                                    // Arrays and fields are cleared only when the server confirms
                                    // the save. On failure the entry stays as it was.
                                    if (mq1.toUpperCase().equals("DATA SAVED")) {

                                        Toast.makeText(prodn_entry.this, "Job Hold at " + holdtimerep, Toast.LENGTH_LONG).show();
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
                                    }

                                } else if (fstr.equals("RESTART")) {
                                    String holdtimerep;

                                    holdtimerep = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'dd/mm/yyyy HH24:MI') AS COL1 FROM DUAL", "COL1");
                                    // Only an open hold (QTY still 0) for this voucher, item and
                                    // stage supplies the start time.
                                    mq2 = wservice_json.seek_iname(fgen.mcd, "SELECT ACTVALUE1 AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + vchdate + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND BTCHNO='" + sqlText(stgFromCode) + "' AND NVL(QTY,0)=0", "col1");
                                    // Minutes from the hold time to now, rounded to 2 places. For
                                    // example, a hold at 10:15 and a restart at 10:47 give 32.
                                    mhd = wservice_json.seek_iname(fgen.mcd, "SELECT ROUND((TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI'),'DD/MM/YYYY HH24:MI')-TO_DATE('" + sqlText(mq2) + "','DD/MM/YYYY HH24:MI') )*24*60,2) AS COL1 FROM DUAL", "COL1");

                                    mq = "";
                                    // A positive QTY is what closes the hold, because open holds
                                    // are matched by NVL(QTY,0)=0. A zero or negative gap is
                                    // therefore stored as 1, or the row would stay open.
                                    if (fgen.make_double(mhd) <= 0.0) mhd = "1";
                                    mq = mq + "UPDATE EXTRUSION SET ACTVALUE2='" + holdtimerep + "', QTY='" + sqlText(mhd) + "' WHERE BRANCHCD='" + fgen.mbr + "' " +
                                            "AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + vchdate + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND NVL(QTY,0)=0 AND BTCHNO='" + sqlText(stgFromCode) + "'";

                                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                                    if (mq1.toUpperCase().equals("DATA SAVED")) {

                                        // The measured minutes go into the downtime box and are
                                        // kept in totDwn, which btnAddMin then enforces.
                                        txtdwnmin.setText(mhd);
                                        totDwn = fgen.make_double(mhd);
                                        Toast.makeText(prodn_entry.this, "Please Fill Downtime of " + mhd + " minutes!!", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (deleteFrom.equals("REEL")) {

                                        // Read the reel number before deleting the row, so the
                                        // same reel can then be dropped from qrarr. After the
                                        // delete it can no longer be looked up.
                                        mhd = fgen.seek_iname_sqlite("SELECT kclreelno from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'");
                                        mq = "delete from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        if (qrarr.contains(mhd))
                                            qrarr.remove(mhd);

                                        // The reel list is reloaded only for this entry's type,
                                        // date and number and for rows written by this device
                                        // (RINSP_BY).
                                        squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||" +
                                                "a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)" +
                                                "||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,0 as col5 from reelvchx a" +
                                                " where a.branchcd='" + fgen.mbr + "' and a.type='" + vty +
                                                "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";

                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        lv3 = findViewById(R.id.list3View);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv3.setAdapter(adapter);
                                    }

                                    if (deleteFrom.equals("DOWNTIME")) {

                                        // The key is branch, ID, code and minutes. addMinutsToGrid
                                        // refuses repeated codes, so the key matches one row.
                                        mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        // Downtime rows are listed only for the current stage
                                        // (ACREF2).
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv.setAdapter(adapter);
                                    }

                                    if (deleteFrom.equals("REJECTION")) {

                                        mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        // Rows are reloaded with col5 'Q', so their buttons keep
                                        // using the rejection path.
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv1.setAdapter(adapter);
                                    }
                                    if (deleteFrom.equals("PRODUCTION")) {
                                        // Production rows are matched on srno, TYPE1 and NAME with
                                        // the display separator stripped from fstr. They are not
                                        // matched on the branch/ID key used by the other lists.
                                        mq = "delete from TYPEGRP where TRIM(srno)||trim(TYPE1)||TRIM(NAME)='" + sqlText(fstr.replace(fgen.textseprator, "")) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);

                                        lv4 = findViewById(R.id.list4View);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv4.setAdapter(adapter);

                                    }
                                }

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
    }

    private static String sqlText(String value) {
        // Doubles single quotes so the value fits inside a SQL string literal. For example, 5'x
        // becomes 5''x. null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Message dialog whose OK puts the screen back into the locked state through disable_ctrl.
     */
    public void alertbox_save(String title, String mymessage) {

        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                disable_ctrl();
                            }
                        }).show();

    }

    /**
     * OK only closes the dialog.
     */
    public void alertbox(String title, String mymessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }
        );
        // No dialog is shown once the activity is finishing, since it would have no window to
        // attach to.
        if (this.isFinishing() == false)
            builder.show();
    }

    // Builds the whole production entry as one server transaction (statements joined by "!~!~!"):
    //  1) inspection vouchers (INSPVCH) for the 'R' and 'D' group lines,
    //  2) consumption and production lines (COSTESTIMATE),
    //  3) the production sheet (PROD_SHEET) and the stage entry in IVOUCHER,
    //  4) a stage-transfer voucher (3A) when production moves on to the next stage.
    // Everything is sent via wservice_json.execute_transaction(...).
    private void save_fun() {
        // Trimmed because later checks and queries use the text length and the raw text.
        txtTimeOut.setText(txtTimeOut.getText().toString().trim());
        // The stage code is worked out again from btnid and ALLOWPROD, so a save uses the same
        // stage as the title even after other code changed stgFromCode.
        if(fgen.btnid.contains("500061")) {
            stgFromCode="61";
        }
        if(fgen.btnid.contains("500062")) {
            mhd= wservice_json.seek_iname(fgen.mcd,"SELECT ALLOWPROD AS COL1 FROM EVAS WHERE BRANCHCD='"+fgen.mbr+"' AND USERNAME='"+fgen.muname+"'","COL1");
            stgFromCode="62";
            if(mhd.length()>1) {
                stgFromCode = mhd;
                stgFromName= wservice_json.seek_iname(fgen.mcd,"SELECT SUBSTR(NAME,1,40) AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'","COL1");
            }
        }
        if(fgen.btnid.equals("500069")) {
            stgFromCode = "69";
            stgFromName= wservice_json.seek_iname(fgen.mcd,"SELECT SUBSTR(NAME,1,40) AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'","COL1");
        }

        // Starting total of the local P rows, used in the INSPVCH lines below as SAMPQTY.
        prodQty=0;
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
        feedList = fgen.getdata_fromsql(this, mq1);
        if (feedList.size() > 0) {
            for(int i=0;i<feedList.size();i++) {
                team t = feedList.get(i);
                prodQty=prodQty+fgen.make_double(t.getcol3());
            }
        }

        // Only a first save allocates a number. The table scanned for the highest number depends
        // on the mode, as in newBtnFn.
        if(edmode.equals("N")) {
            if(stgFromCode.equals("61")) {
                mq = "select max(vchnum) as VCHNUM from COSTESTIMATE where  branchcd='" + fgen.mbr + "' and type='40' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }
            else if(fgen.btnid.equals("500069")) {
                mq = "select max(vchnum) as VCHNUM from IVOUCHER where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }
            else {
                mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }
            // tvchnum is the saved entry number. vchnum stays the number from newBtnFn and is
            // written as REFNUM, and with a B prefix as BTCHNO.
            tvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        // The item code is read again from the job card by job number and the date part of jobDt.
        icode = wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT TRIM(ICODE) AS col1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND VCHNUM='"+jobNo+"' AND VCHDATE=TO_DATE('"+jobDt.split("-")[0].toString()+"','DD/MM/YYYY') ","col1");
        // Written as RCODE of the IVOUCHER stage row.
        qricode="-";
        mq="";
        if(fgen.btnid.equals("500069")) {
            mq1="select DISTINCT TYPE1 AS COL1,NAME AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='8' AND IS_NUMBER(TYPE1)<21 ORDER BY TYPE1";
        }
        else {
            mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'";
        }
        // Every local TYPEGRP row of the branch is read once. R and D rows add a column name to
        // mq3, a value to mq4 and an INSPVCH statement; P rows are skipped here.
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'";
        mq3 = "";
        mq4 = "";
        mhd = "";
        double dbParam=0,tempqty=0;
        feedList = fgen.getdata_fromsql(this, mq1);
        for (int i = 0; i < feedList.size(); i++) {
            team t = feedList.get(i);
            if(t.getcol4().contains("R")) {
                if (fgen.btnid.equals("500069")) {
                    // For 500069 a rejection code n goes to column COL(n+5); for example code 3
                    // gives COL8, matching the codes under 21 that fillRejectionReason offers.
                    if (mq3.length() == 0) {
                        mq3 = "COL" + (fgen.make_Int(t.getcol1())+5);
                    } else {
                        mq3 = mq3 + ", COL" + (fgen.make_Int(t.getcol1())+5);
                    }
                }
                else {
                    // Otherwise a rejection code n goes to column NUM(n−99); for example code 101
                    // gives NUM2.
                    if (mq3.length() == 0) {
                        mq3 = "NUM" + (fgen.make_Int(t.getcol1())-99);
                    } else {
                        mq3 = mq3 + ", NUM" + (fgen.make_Int(t.getcol1())-99);
                    }
                }
                // Values are added in the same order as the column names, so column i always pairs
                // with value i. They are inserted without quotes.
                if (mq4.length() == 0) {
                    mq4 = t.getcol3();
                } else {
                    mq4 = mq4 + ", " + t.getcol3();
                }
            }
            if(t.getcol4().contains("D")) {
                if (mq3.length() == 0) {
                    // A downtime code n goes to column A(n−90); for example code 95 gives A5, with
                    // its minutes as the value.
                    mq3 = "A" + (fgen.make_Int(t.getcol1())-90);
                } else {
                    mq3 = mq3 + ", A" + (fgen.make_Int(t.getcol1())-90);
                }
                if (mq4.length() == 0) {
                    mq4 = t.getcol3();
                } else {
                    mq4 = mq4 + ", " + t.getcol3();
                }
            }
            // Only rows with a quantity produce statements. Rejection rows become INSPVCH type 45,
            // except in Job Completion.
            if(t.getcol4().contains("R") && t.getcol3().length()>0) {
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                if(!fgen.btnid.equals("500069")) {
                    if (mhd.length() > 2) {
                        mq = mq + "INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,MODE_TPT,ICODE,RCODE,SRNO,MORDER,IQTYOUT,IQTYIN,REJ_RW,STORE,REC_ISS,ORDLINENO,STAGE,O_DEPTT,ENT_BY,ENT_DT,EDT_BY,EDT_DT,BTCHNO,INVNO,INVDATE,REFNUM,REFDATE)" +
                                "VALUES ('" + fgen.mbr + "','15','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + t.getcol2() + "','" + mhd + "','" + icode + "',50,50,0," + t.getcol3() + "," + t.getcol3() + ",'R','C','" + shiftCode + "','" + stgFromCode + "','" + shiftName + "','" + fgen.muname + "',sysdate,'-',sysdate,'" + tvchnum + "','" + jobNo + "',TO_dATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + vchnum + "',to_date('" + vchdate + "','dd/mm/yyyy') )";
                        if(!mq.equals("")) {
                            mq = mq +"!~!~!";
                        }
                    }
                    if(!fgen.btnid.equals("500069")) {
                        // COL1 holds the reason name, COL2 the code and COL3 the quantity. SAMPQTY
                        // holds the production total and QTY8 this row's quantity.
                        mq = mq + "INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1,COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16)" +
                                "VALUES ('" + fgen.mbr + "','45','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + t.getcol2() + "','" + t.getcol1() + "','" + t.getcol3() + "','" + fgen.muname + "',sysdate,'" + tvchnum + "','" + icode + "','" + stgFromCode + "','" + mchName + "','" + vty + "','" + vchdate + "','" + vchdate + "','" + shiftName + "','" + prodQty + "','" + t.getcol3() + "','" + fgen.muname + "' )";
                    }
                }
                // dbParam is the total rejected quantity. It is saved as MLT_LOSS and A4 in
                // PROD_SHEET and as REJ_RW in IVOUCHER.
                tempqty=fgen.make_double(t.getcol3());
                dbParam=dbParam+tempqty;
            }
            // Downtime rows become INSPVCH type 55. openEntry reads these back to rebuild the
            // downtime grid on resume.
            if(t.getcol4().contains("D") && t.getcol3().length()>0) {
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                mq = mq + "INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1,COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16)" +
                        "VALUES ('" + fgen.mbr + "','55','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + t.getcol2() + "','" + t.getcol1() + "','" + t.getcol3() + "','" + fgen.muname + "',sysdate,'" + tvchnum + "','" + icode + "','" + stgFromCode + "','" + mchName + "','" + vty + "','" + vchdate + "','" + vchdate + "','" + shiftName + "','" + prodQty + "','" + t.getcol3() + "','" + fgen.muname + "' )";
            }
        }
        if(!mq.equals("")) {
            mq = mq +"!~!~!";
        }

        if(!fgen.btnid.equals("500069")) {
            // At Time In the production box is zeroed. The single-line inserts and the transfer
            // check below read it, so a start saves zero output and no transfer.
            if (event.equals("TIMEIN") || event.equals("TIMEOUT")) {
                txtProdQty.setText("0");
            }
        }
        // local copy: only the corrugation sheet gets the normalised machine code
        String mchtCode=this.mchtCode;
        if(mchtCode!=null) {
            // For example, a machine code 12/05 becomes 12/5. A code without '/' is used as it is.
            mchtCode=mchtCode.contains("/")?this.mchtCode.split("/")[0]+"/"+fgen.make_Int(this.mchtCode.split("/")[1]).toString():mchtCode;
        }
        String wu_issued;
        // Stage 61 writes one consumption line per local reel row and one production line per
        // local P row.
        if(stgFromCode.equals("61")) {
            // COL1 is the reel's item code, COL2 the item name, COL3 the reel number and COL4 the
            // weight taken.
            mq1="SELECT icode AS COL1,REELSPEC2 AS COL2,KCLREELNO AS COL3,REELWOUT AS COL4,REELSPEC2 AS COL5 FROM REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
            feedList = fgen.getdata_fromsql(this,mq1);

            // wu_issued stays "Y" only when no reel rows exist. It is saved in FLAG of PROD_SHEET
            // and RTN_ABLE of IVOUCHER.
            wu_issued="Y";
            double ipqty=0;
            int ss=1;
            for (int ws1 = 0; ws1 <feedList.size();ws1++) {
                team ssm = feedList.get(ws1);
                // Type 25 line per reel. COL4 and ITATE carry the weight used and COL6 the reel
                // number; showIssuedAllReels and reelStkQuery subtract these from the reel's
                // issued weight. NUM1 holds the weight of the earlier reels, so reels of 100 and
                // 150 get 0 and 100. SCRP1, SCRP2, TIME1 and TIME2 hold GSM, core, tore and fala.
                mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                        "  VALUES ('" + fgen.mbr + "','25','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (ss)+ ",'" + icode + "','" + ssm.getcol1() + "','0','" + ssm.getcol1()+ "','" + ssm.getcol2()+"','-','" + ssm.getcol4()+  "','-','" + ssm.getcol3()+ "','" +sqlText(txtRMK.getText())+"','" +fgen.muname+ "',sysdate,'Y','SF','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'KGS','" +stgFromCode+ "','-','" +shiftName+ "','" + (sqlText(txtTimeIn.getText()))+ "','" + (sqlText(txtTimeOut.getText()))+ "','" + (ssm.getcol4())+ "','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4',"+ipqty+",'"+ fgen.make_double(txtGSMVAR.getText().toString()) +"','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
                ipqty=ipqty+fgen.make_double(ssm.getcol4());
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                ss=ss+1;
                wu_issued="N";
            }

            prodQty=0;
            mq1="SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
            feedList = fgen.getdata_fromsql(this, mq1);
            if (feedList.size() > 0) {
                for(int i=0;i<feedList.size();i++) {
                    team t = feedList.get(i);
                    // Sheets = quantity / UPS; for example 1200 with UPS 4 gives 300, saved in
                    // COL3.
                    double rqty=fgen.make_double(t.getcol3())/fgen.make_double(txtUPS.getText().toString());
                    // NUM1 here is the full input weight of all reels. COMMENTS4 keeps the P row
                    // text, which openEntry uses to rebuild P rows on resume.
                    mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT,COMMENTS4)"+
                            "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (i+1)+ ",'" + icode + "','" + icode+ "','" + t.getcol3()+ "','" + icode+ "','" + jobDt.split("-")[1]+"','"+rqty+"','"+sqlText(txtUPS.getText())+"','" + t.getcol3()+ "','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS','" +stgFromCode+ "','CORRUGATION','" +shiftName+ "','" + fgen.muname+ "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4','" + ipqty + "','" + fgen.make_double(txtGSMVAR.getText().toString()) + "','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate,'"+t.getcol2()+"')";
                    if(!mq.equals("")) {
                        mq = mq +"!~!~!";
                    }
                    prodQty=prodQty+fgen.make_double(t.getcol3());
                }
            }
            else {
                // With no P rows, a single production line is built from the production box.
                mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                        "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (1)+ ",'" + icode + "','" + icode+ "','" + sqlText(txtProdQty.getText()) +"','" + icode+ "','" + jobDt.split("-")[1]+ "','" + sqlText(txtProdQty.getText()) +"','1','" + sqlText(txtProdQty.getText())+ "','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS','" +stgFromCode+ "','CORRUGATION','" +shiftName+ "','" + fgen.muname+ "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4','" + ipqty + "','" + fgen.make_double(txtGSMVAR.getText().toString()) + "','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                prodQty=prodQty+fgen.make_double(txtProdQty.getText().toString());
            }

        }
        else {
            // Other stages write one type 25 line with QTY 0 and the production text in COL4 and
            // ITATE, then one type 40 production line.
            mq = mq + "INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                    "  VALUES ('" + fgen.mbr + "','25','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (1)+ ",'" + icode + "','" + icode+ "','0','" + icode+ "','-','-','" + sqlText(txtProdQty.getText()) +"','-','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',sysdate,'Y','SF','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'KGS','" +stgFromCode+ "','-','" +shiftName+ "','" + (sqlText(txtTimeIn.getText()))+ "','" + (sqlText(txtTimeOut.getText()))+ "','" + (sqlText(txtProdQty.getText()))+ "','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4',"+0.0+",'"+ fgen.make_double(txtGSMVAR.getText().toString()) +"','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
            double tprc=fgen.make_double(txtProdQty.getText().toString())+0;
            if(!mq.equals("")) {
                mq = mq +"!~!~!";
            }
            prodQty=0;

            // Same layout as the corrugation production line, but COL22 carries the stage name and
            // NUM1 the production quantity.
            mq = mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                    "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (1)+ ",'" + icode + "','" + icode+ "','" + sqlText(txtProdQty.getText()) +"','" + icode+ "','" + jobDt.split("-")[1]+"','"+ sqlText(txtProdQty.getText()) +"','1','" + sqlText(txtProdQty.getText())+ "','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS','" +stgFromCode+ "','" +stgFromName+ "','" +shiftName+ "','" + fgen.muname+ "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4','" + tprc + "','" + fgen.make_double(txtGSMVAR.getText().toString()) + "','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
            if(!mq.equals("")) {
                mq = mq +"!~!~!";
                prodQty=prodQty+fgen.make_double(txtProdQty.getText().toString());
            }
            wu_issued="N";
        }
        prodQty=fgen.round_off(prodQty,3);
        // Job card quantity, saved as IQTYOUT of the PROD_SHEET row.
        squery="SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+jobNo+jobDt.split("-")[0]+"' AND SRNO=0 ";
        jobQty=wservice_json.seek_iname(fgen.mcd,squery,"col1");

        if(txtTimeIn.getText().length()>2) {
            if(txtTimeOut.getText().length()>2) {
                // Minutes worked, computed by the server on vchdate; for example 08:10 to 10:00
                // gives 110. When either time is short, the previous totTime is kept.
                totTime = wservice_json.seek_iname(fgen.mcd, "SELECT ROUND((TO_DATE('" + vchdate + " " + sqlText(txtTimeOut.getText()) + "','DD/MM/YYYY hh24:mi')-TO_DATE('" + vchdate + " " + sqlText(txtTimeIn.getText()) + "','DD/MM/YYYY hh24:mi'))*60*24,2) AS COL1 FROM DUAL", "COL1");
            }
        }

        // Stage 61 saves PROD_SHEET type 88 with ACODE 61. IQTYIN, A1 and A2 hold the production
        // total, and MLT_LOSS and A4 the rejection total.
        if(stgFromCode.equals("61")) {
            mq = mq + "INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE,A1,A2,A3,A4,ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,NOUPS,DCODE,PREVCODE,REMARKS2,EMPCODE,TSLOT,IQTYOUT) " +
                    " VALUES ('" + fgen.mbr + "','88','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'61','" + icode + "','0','" + dbParam + "','" + sqlText(txtRMK.getText()) + "','" + fgen.round_off(prodQty,3) + "','" + mchtCode + "','" + shiftCode + "','" + mchName + "','" + shiftName + "'," + fgen.round_off(prodQty,3)  + "," + fgen.round_off(prodQty,3) + ",0,'" + dbParam + "','" + fgen.muname + "',sysdate,'" + corrStg + "','" + jobNo + "','" + jobDt.split("-")[0] + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + fgen.muname + "','" + jobNo + "','" + sqlText(txtTimeIn.getText()) + "','" + sqlText(txtTimeOut.getText()) + "','1','" + stgFromCode + "','" + shiftName + "','" + tvchnum + "/" + stgFromCode + "','" + fgen.muid + "','" + totTime + "','" + jobQty + "')";
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
        }
        else {
            // Trailing commas let the dynamic column and value lists fit in before A1 in the
            // inserts below.
            if(mq3.length()>0) {
                mq3=mq3+",";
            }
            if(mq4.length()>0) {
                mq4=mq4+",";
            }
            prodQty=0;

            mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
            feedList = fgen.getdata_fromsql(this, mq1);
            if (feedList.size() > 0) {
                for(int i=0;i<feedList.size();i++) {
                    team t = feedList.get(i);
                    prodQty=prodQty+fgen.make_double(t.getcol3());
                    // One PROD_SHEET row per P row. IQTYIN is the running total so far, so rows of
                    // 300 and 200 get 300 and then 500.
                    mq = mq + "INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE," + mq3 + " A1,A2,A3,A4,ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,DCODE,PREVCODE,REMARKS2,FLAG,EMPCODE,TSLOT,IQTYOUT) " +
                            " VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'-','" + icode + "','0','" + dbParam + "','" + icode + "','" + fgen.round_off(prodQty,3) + "','" + this.mchtCode + "','" + shiftCode + "','" + mchName + "','" + shiftName + "'," + mq4 +"  " + fgen.round_off(prodQty,3)  + "," + fgen.round_off(prodQty,3) + ",0,'" + dbParam + "','" + fgen.muname + "',sysdate,'" + corrStg + "','" + jobNo + "','" + jobDt.split("-")[0] + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + fgen.muname + "','" + jobNo + "','" + sqlText(txtTimeIn.getText()) + "','" + sqlText(txtTimeOut.getText()) + "','" + stgFromCode + "','" + shiftName + "','" + tvchnum + "/" + stgFromCode + "','" + wu_issued + "','" + fgen.muid + "','" + totTime + "','" + jobQty + "')";
                    if(!mq.equals("")) {
                        mq = mq +"!~!~!";
                    }
                }
            }
            else {
                if(!fgen.btnid.equals("500069")) {
                    // With no P rows, one row with zero production is written, except in Job
                    // Completion.
                    mq = mq + "INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE," + mq3 + " A1,A2,A3,A4,ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,DCODE,PREVCODE,REMARKS2,FLAG,EMPCODE,TSLOT,IQTYOUT) " +
                            " VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'-','" + icode + "','0','" + dbParam + "','" + icode + "','" + fgen.round_off(prodQty,3) + "','" + this.mchtCode + "','" + shiftCode + "','" + mchName + "','" + shiftName + "'," + mq4 +"  " + fgen.round_off(prodQty,3)  + "," + fgen.round_off(prodQty,3) + ",0,'" + dbParam + "','" + fgen.muname + "',sysdate,'" + corrStg + "','" + jobNo + "','" + jobDt.split("-")[0] + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + fgen.muname + "','" + jobNo + "','" + sqlText(txtTimeIn.getText()) + "','" + sqlText(txtTimeOut.getText()) + "','" + stgFromCode + "','" + shiftName + "','" + tvchnum + "/" + stgFromCode + "','" + wu_issued + "','" + fgen.muid + "','" + totTime + "','" + jobQty + "')";
                }
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
            }
        }
        // Stage row of IVOUCHER type 15: ACODE and STAGE are the stage, IQTYIN the production and
        // REJ_RW the rejection. The status report treats IQTYIN + REJ_RW of these rows as
        // produced, and TIMEOUT later updates MTIME here.
        if(!fgen.btnid.equals("500069")) {
            mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO,INVNO,INVDATE,exc_time,mtime,RTN_ABLE,REFNUM,REFDATE) " +
                    " VALUES ('" + fgen.mbr + "','15','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'D','" + stgFromCode + "','" + icode + "','-','" + prodQty + "',0,0,0,'" + dbParam + "','" + stgFromCode + "','-','-','W','" + qricode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'N','B" + vchnum + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + (sqlText(txtTimeIn.getText())) + "','" + (sqlText(txtTimeOut.getText())) + "','" + wu_issued + "','" + vchnum + "',to_date('" + vchdate + "','dd/mm/yyyy') )";
        }
        // Job Completion writes a COSTESTIMATE type 60 line with the rejection columns, plus an
        // IVOUCHER line of type vty with STORE N and INSPECTED Q.
        if(fgen.btnid.equals("500069")) {
            prodQty=fgen.make_double(txtProdQty.getText().toString());
            // ACODE of the job card's SRNO 1 row.
            String mCode=wservice_json.seek_iname(fgen.mcd,"SELECT ACODE AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(VCHNUM)||TO_cHAR(VCHDATE,'DD/MM/YYYY')='"+jobNo+jobDt.split("-")[0]+"' AND SRNO=1  ","COL1");
            mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,STATUS,CONVDATE,DROPDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,ENT_BY,ENT_DT,PRINTYN,ENQNO,ENQDT,"+mq3+" REMARKS  ) " +
                    " VALUES ('" + fgen.mbr + "','60','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'-','SNP','64',1,'" + mCode + "','" + icode + "','0','" + icode + "','" + jobDt.split("-")[1] + "','-','" + prodQty+"','" + dbParam + "','" + fgen.muname + "',sysdate,'Y','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy')," + mq4 +"  '" + sqlText(txtRMK.getText()) +"' )";

            if(!mq.equals("")) {
                mq = mq+"!~!~!";
            }

            mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO,INVNO,INVDATE,exc_time,mtime,RTN_ABLE,REFNUM,REFDATE, O_DEPTT) " +
                    " VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'D','" + shiftCode + "','" + icode + "','16','" + sqlText(txtProdQty.getText()) +"',0,'"+ sqlText(txtProdQty.getText()) +"',0,'" + dbParam + "','" + stgFromCode + "','-','-','N','" + qricode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'Q','B" + vchnum + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + (sqlText(txtTimeIn.getText())) + "','" + (sqlText(txtTimeOut.getText())) + "','" + wu_issued + "','" + vchnum + "',to_date('" + vchdate + "','dd/mm/yyyy'), '"+shiftName +"'  )";
        }
        // In edit mode the rows already saved under tvchnum and vchdate are moved to branch DD.
        // These statements go at the front of the same batch, ahead of the new inserts. The DD
        // rows are deleted only after the reply confirms the save.
        if(edmode.equals("Y") && !fgen.btnid.equals("500062x")) {
            squery = "UPDATE PROD_SHEET SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
            if (!squery.equals("")) {
                squery = squery + "!~!~!";
            }

            // Only store W rows of type 15 are replaced, leaving other type 15 rows with this
            // number alone.
            squery = squery + "UPDATE IVOUCHER SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
            if (!squery.equals("")) {
                squery = squery + "!~!~!";
            }

            squery = squery + "UPDATE COSTESTIMATE SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
            if (!squery.equals("")) {
                squery = squery + "!~!~!";
            }

            squery = squery + "UPDATE INSPVCH SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";

            mq = squery + "!~!~!" + mq;
            squery = "";
        }
        boolean isSaved=false;
        // The transfer uses the production box, not the sum of the P rows.
        if(!fgen.btnid.equals("500069")) {
            prodQty = fgen.make_double(txtProdQty.getText().toString());
            // Zero production, as at Time In, writes no transfer.
            if (prodQty > 0) {

                // Position of the current operation on the item's ITWSTAGE route.
                mhd = wservice_json.seek_iname(fgen.mcd, "SELECT SRNO AS COL1 FROM ITWSTAGE WHERE BRANCHCD!='DD' AND TYPE='10' AND TRIM(ICODe)='" + icode + "' AND TRIM(STAGEC)='" + corrStg + "' ORDER BY SRNO", "COL1");
                srno = fgen.make_Int(mhd);
                // The next stage is the first route entry with a higher SRNO; the ADDR1 of its
                // TYPE K row is the stage code. For example, if the current operation is SRNO 2,
                // the first later entry is used.
                stgToCode = wservice_json.seek_iname(fgen.mcd, "SELECT A.ADDR1 AS COL1,B.SRNO FROM TYPE A,ITWSTAGE B WHERE TRIM(A.TYPE1)=TRIM(B.STAGEC) AND A.ID='K' AND B.TYPE='10' AND TRIM(B.ICODE)='" + icode + "' AND B.SRNO>" + srno + " ORDER BY B.SRNO", "col1");

                // At the last stage of the route there is nothing to transfer to.
                if(stgToCode.length()>1)  {
                    String order_Vch = "";
                    // A 3A voucher already made from this entry (REFNUM and REFDATE) is reused, so
                    // repeated transfers share one number.
                    squery = "SELECT TRIM(VCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1 FROM IVOUCHER WHERE branchcd='" + fgen.mbr + "' and type='3A' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') AND TRIM(REFNUM)||TO_CHAR(REFDATE,'DD/MM/YYYY')='" + tvchnum + vchdate + "' ";
                    mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL1");
                    if (mhd.contains("-")) {
                        if (mhd.split("-")[0].length() > 2) {
                            order_Vch = mhd.split("-")[0];
                        }
                    } else {
                        mq1 = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='3A' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";

                        order_Vch = wservice_json.next_no(fgen.mcd, mq1, "6", "vchnum");
                    }
                    mq3 = "";
                    mq4 = "";
                    // INSPECTED 'N'. The status reports count incoming 3A rows only when INSPECTED
                    // is 'Y' and PNAME is set, so this transfer counts toward the next stage only
                    // after that changes.
                    String rModeFg = "N";

                    // The job number and date go into INVNO and INVDATE, which the status reports
                    // group on.
                    mq3 = ",INVNO,INVDATE";
                    mq4 = ",'" + jobNo + "' , to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy')";

                    stgFromName = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='" + stgFromCode + "'", "col1");
                    stgToName = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='" + stgToCode + "'", "col1");

                    mq = mq + "!~!~!";

                    // Issue line (C) out of stgFromCode and receipt line (D) into stgToCode, both
                    // dated today's server date.
                    mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE) " +
                            " VALUES ('" + fgen.mbr + "','3A','" + order_Vch + "',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'C','" + stgFromCode + "','" + icode + "','" + stgToCode + "',0,'" + prodQty + "',0,0,0,'" + stgFromCode + "','-','Tfr to " + stgToName + " from " + stgFromName + "','W','" + icode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'" + rModeFg + "','B" + order_Vch + "' " + mq4 + ",'" + vchnum  + "',to_date('" + vchdate +"','dd/mm/yyyy'))";

                    mq = mq + "!~!~!";

                    mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE) " +
                            " VALUES ('" + fgen.mbr + "','3A','" + order_Vch + "',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'D','" + stgToCode + "','" + icode + "','-','" + prodQty + "',0,0,'" + prodQty + "',0,'" + stgToCode + "','" + jobDt.split("-")[1] + "','Tfr from " + stgFromName + " to " + stgToName + "','W','" + icode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'" + rModeFg + "','B" + order_Vch + "' " + mq4 + ",'"+vchnum +"',to_date('" + vchdate +"','dd/mm/yyyy'))";

                }
            }
        }
        // The whole batch goes to the server in one execute_transaction call.
        mq1=wservice_json.execute_transaction(fgen.mcd,mq);
        // Only the exact reply "Data Saved" counts as success. On failure the dialog shows the
        // statement batch that was sent.
        if(!mq1.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle , mq);
            isSaved=false;
        }
        else {
            isSaved=true;
            // The first save of an entry is reported as a start and later ones as saves.
            if(edmode.equals("N")) {
                alertbox("Job Started","Machine Entry No. " + tvchnum +"\n"+stgFromName);
            }
            else {
                alertbox("Job Saved","Machine Entry No. " + tvchnum +" Saved \n"+stgFromName);
            }

            // Second call: removes the old DD rows now that the new rows are in.
            if(edmode.equals("Y") && !fgen.btnid.equals("500062x")) {
                squery = "DELETE FROM PROD_SHEET WHERE BRANCHCD='DD' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                if (!squery.equals("")) {
                    squery = squery + "!~!~!";
                }
                squery = squery + "DELETE FROM IVOUCHER WHERE BRANCHCD='DD' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
                if (!squery.equals("")) {
                    squery = squery + "!~!~!";
                }
                squery = squery + "DELETE FROM COSTESTIMATE WHERE BRANCHCD='DD' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                if (!squery.equals("")) {
                    squery = squery + "!~!~!";
                }
                squery = squery + "DELETE FROM INSPVCH WHERE BRANCHCD='DD' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, squery);
            }
        }

        // After a save the screen is cleared, locked and sent back to the status report.
        if(isSaved) {
            icodeArr.clear();
            qtyarr.clear();srnoarr.clear();
            ratearr.clear();
            cpartnoarr.clear();
            inamearr.clear();
            qrarr.clear();
            txtMachine.setText("");
            txtStage.setText("");
            autoCompleteJobNo.setText("");
            autoCompleteDownTime.setText("");autoCompleteRejection.setText("");
            txtProdQty.setText("");autoCompleteShift.setText("");
            clear_grid();
            disable_ctrl();
            fgen.directOpen="N";
            showJobWiseStatusReport();
        }
    }

    // text typed into a field, as the body of a quoted SQL string literal
    private static String sqlText(CharSequence value) {
        // value must not be null, since toString is called on it directly.
        return value.toString().replace("'", "''");
    }

    // Menu setup and the job-wise status report logic, which builds a query string and opens the matching report.
    @Override public boolean onCreateOptionsMenu(Menu menu) {getMenuInflater().inflate(R.menu.corr_info, menu); return true;   }

    /**
     * Opens the CORR_PROD_INFO report of open job cards for the current stage. It sets
     * firstEntered to "N", so onCreate no longer returns early, and the column headings come from
     * ss.
     */
    void showJobWiseStatusReport() {
        fgen.firstEntered="N";fgen.showRows="31";String[] ss={"Job No. - Dt","Product","Job Qty","Produced","Bal","Status"};
        // Stage 61: pending job cards (quantity left over produced) add 1 each to WAITING, and
        // PROD_SHEET type 88 rows started but not stopped add −1. A sum above 0 reads Waiting,
        // anything else In-Process.
        if(fgen.btnid.equals("500061"))
        {
            fgen.openRptLevel(prodn_entry.this,"CORR_PROD_INFO", squery="SELECT TRIM(A.VCHNUM)||'  -  '||TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'"+fgen.textseprator+"'||A.JOBQTY||'"+fgen.textseprator+"'||A.PRODQTY||'"+fgen.textseprator+"'||A.BAL||'"+fgen.textseprator+"'||(CASE WHEN A.WAITING>0 THEN 'Waiting' ELSE 'In-Process' END) AS COL1,A.VCHNUM AS COL2,(CASE WHEN A.WAITING>0 THEN 'Waiting' ELSE 'In-Process' END) AS COL3,'-' AS COL4,A.STATUS AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,sum(JOBQTY) as JOBQTY,sum(PRODQTY) as PRODQTY,sum(BAL) as BAL,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM ( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND VCHDATE "+xprdrange+" AND SRNO=1 UNION ALL SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,NULL AS STATUS FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='40' AND VCHDATE "+xprdrange+") GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='88' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2) GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(A.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.BRANCHCD='"+fgen.mbr+"' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' ORDER BY COL3,COL2 DESC","Job Card Status Report (61 : CORRUGATION ENTRY)",ss);
        }
        else if(fgen.btnid.equals("500069"))
        {
            // Job Completion counts incoming inspected 3A rows against type 16 output. WAITING is
            // 1 for pending, −1 for started and not stopped, and 2 for stopped with no quantity.
            // For example, a pending job with a stopped entry sums to 3 and reads Stoped.
            fgen.openRptLevel(prodn_entry.this,"CORR_PROD_INFO", squery="SELECT TRIM(A.VCHNUM)||'  -  '||TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'"+fgen.textseprator+"'||A.JOBQTY||'"+fgen.textseprator+"'||A.PRODQTY||'"+fgen.textseprator+"'||A.BAL||'"+fgen.textseprator+"'||(CASE WHEN A.WAITING=1 THEN 'Waiting' WHEN A.WAITING>1 THEN 'Stoped' ELSE 'In-Process' END) AS COL1,A.VCHNUM AS COL2,(CASE WHEN A.WAITING=1 THEN 'Waiting' WHEN A.WAITING>1 THEN 'Stoped' ELSE 'In-Process' END) AS COL3,'-' AS COL4,'-' AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='3A' AND VCHDATE "+xprdrange+" AND STAGE='"+stgFromCode+"' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='16' AND VCHDATE "+xprdrange+" AND STAGE='"+stgFromCode+"' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='86' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='"+stgFromCode+"' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='86' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='"+stgFromCode+"') GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3","Job Card Status Report ("+stgFromCode+" : "+stgFromName+")",ss);
        }
        else
        {
            squery="SELECT TRIM(A.VCHNUM)||'  -  '||TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'"+fgen.textseprator+"'||A.JOBQTY||'"+fgen.textseprator+"'||A.PRODQTY||'"+fgen.textseprator+"'||A.BAL||'"+fgen.textseprator+"'||(CASE WHEN A.WAITING=1 THEN 'Waiting' WHEN A.WAITING>1 THEN 'Stoped' ELSE 'In-Process' END) AS COL1,A.VCHNUM AS COL2,(CASE WHEN A.WAITING=1 THEN 'Waiting' WHEN A.WAITING>1 THEN 'Stoped' ELSE 'In-Process' END) AS COL3,'-' AS COL4,'-' AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='3A' AND VCHDATE "+xprdrange+" AND STAGE='"+stgFromCode+"' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='15' AND VCHDATE "+xprdrange+" AND STAGE='"+stgFromCode+"' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='86' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='"+stgFromCode+"' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='86' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='"+stgFromCode+"') GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";

            // Other stages also count the job card quantity when this stage is the first on the
            // item's route. COL4 carries the balance for the report.
            fgen.openRptLevel(prodn_entry.this,"CORR_PROD_INFO",squery="SELECT TRIM(A.VCHNUM)||'  -  '||TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'"+fgen.textseprator+"'||A.JOBQTY||'"+fgen.textseprator+"'||A.PRODQTY||'"+fgen.textseprator+"'||A.BAL||'"+fgen.textseprator+"'||(CASE WHEN A.WAITING=1 THEN 'Waiting' WHEN A.WAITING>1 THEN 'Stoped' ELSE 'In-Process' END) AS COL1,A.VCHNUM AS COL2,(CASE WHEN A.WAITING=1 THEN 'Waiting' WHEN A.WAITING>1 THEN 'Stoped' ELSE 'In-Process' END) AS COL3,A.BAL AS COL4,'-' AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='3A' AND VCHDATE "+xprdrange+" AND STAGE='"+stgFromCode+"' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(A.VCHNUM) AS VCHNUM,TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(A.ICODE) AS ICODE,A.QTY AS JOBQTY,0 AS PRODQTY FROM COSTESTIMATE A,ITWSTAGE B,TYPE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(B.STAGEC)=TRIM(C.TYPE1) AND  A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE='30' AND B.TYPE='10' AND C.ID='K' AND A.SRNO=0 AND B.SRNO=1 AND A.VCHDATE "+xprdrange+" AND trim(C.addr1)='"+stgFromCode+"' UNION ALL  SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='15' AND VCHDATE "+xprdrange+" AND STAGE='"+stgFromCode+"' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='86' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='"+stgFromCode+"' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='86' AND VCHDATE "+xprdrange+" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='"+stgFromCode+"') GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3" ,"Job Card Status Report ("+stgFromCode+" : "+stgFromName+")",ss);
        }
    }

    /**
     * mhd takes fgen.x41 as the host part of the print and image addresses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        mhd = fgen.x41;
        if (id == R.id.btnInfo) {
            showJobWiseStatusReport();
        }
        if (id == R.id.btnPrintJC) {
            if (autoCompleteJobNo.getText().length() > 5) {
                if (mhd.length() > 2) {
                    // Job card print: the address is built from x41 and the branch, type 30, job
                    // number and date, then opened with ACTION_VIEW. Nothing happens when x41 has
                    // two characters or fewer.
                    mq1 = "http://" + mhd + "dprint.aspx?STR=" + "ERP" + "@" + "AND" + "@" + fgen.mcd + "@" + fgen.myear + fgen.mbr + "@" + fgen.muid + "@" + "BVAL" + "@" + "F35101" + "@" + fgen.mbr + "30" + jobNo + jobDt.split("-")[0];
                    Uri uri = Uri.parse(mq1);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }
        }
        if (id == R.id.btnPrintAV) {
            if (autoCompleteJobNo.getText().length() > 5) {
                mq1 = "";
                // The item code is looked up from the job card when none is set yet. The ITEM
                // IMAGEF value is then opened in the image viewer page.
                if (icode.length() < 2) {
                    icode = wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD=" + "'" + fgen.mbr + "' AND TYPE=" + "'30' AND TRIM(VCHNUM)||TO_cHAR(vCHDATE,'DD/MM/YYYY')=" + "'" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ", "COL1");
                }
                mq1 = wservice_json.seek_iname(fgen.mcd, "SELECT IMAGEF AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + icode + "'", "COL1");
                mq1 = "http://" + mhd + "imgView.aspx?artview=" + mq1;
                Uri uri = Uri.parse(mq1);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog and does the work fgen.loadms milliseconds later on the main thread.
     * If directOpen is "Y" it resumes the chosen job through openEntry; otherwise it fills the
     * shift and machine lists.
     */
    public void page_Load() {
        Log.d("login", "Login");
        final MyProgressdialog mypd_ob = new MyProgressdialog(this);
        mypd_ob.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fgen.directOpen.equals("Y")) {
                    openEntry();
                } else {
                    if (event.equals("")) {
                        autoCompleteShift.setAdapter(fillShift());
                        autoCompleteShift.setThreshold(1);
                        txtMachine.setAdapter(filldept());
                        txtMachine.setThreshold(1);
                    } else if (event.trim().equals("save")) {
                        event = "";
                    }
                }
                mypd_ob.dismiss();
            }
        }, fgen.loadms);
    }

    /**
     * Builds the machine list as "name _ code" items from PMAINT type 10.
     */
    public ArrayAdapter<String> filldept() {
        String icd = "";
        mq1 = "";
        mq4 = "";
        // Stage 61 machines are those with ACODE 18 and a SPEC2 value.
        if (fgen.btnid.equals("500061")) {
            mq4 = " and acode='18' and trim(nvl(spec2,'-'))!='-'";
        } else {
            // Other stages collect TYPE ':' codes whose ADDR1 is this stage. For example, codes AB
            // and CD keep machines whose MCHCODE starts with AB or CD or whose ACODE is AB or CD.
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", "SELECT TYPE1 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID=':' AND ADDR1='" + stgFromCode + "' ", "");
            mhd = "";
            for (int ln = 0; ln < feedList.size(); ln++) {
                team lvw = feedList.get(ln);
                if (mhd.equals("")) {
                    mhd = "'" + lvw.getcol1().trim() + "'";
                } else {
                    mhd = mhd + "," + "'" + lvw.getcol1().trim() + "'";
                }
            }
            if (mhd.length() > 0) {
                mq4 = " AND (substr(MCHCODE,1,2) in (" + mhd + ") or trim(ACODE) in (" + mhd + "))";
            }
        }
        mq1 = "select DISTINCT MCHNAME AS COL1,MCHCODE AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM PMAINT WHERE BRANCHCD=" + "'" + fgen.mbr + "' AND TYPE='10' " + mq4 + " ORDER BY MCHNAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        // Items are joined with <#>, deduplicated by fgen.deDup, then split back into the array.
        String[] items = fgen.deDup(icd).split("<#>");
        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adapterdeptt;
    }

    /**
     * Operations on the item's ITWSTAGE route whose TYPE K ADDR1 equals the stage field, shown as
     * "name _ code". Needs icode set first.
     */
    public ArrayAdapter<String> fillCorrStg() {
        String icd = "";
        mq1 = "";
        mq1 = "select DISTINCT a.NAME AS COL1,a.TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE a,itwstage b WHERE trim(a.type1)=trim(B.stagec) and b.type='10' and trim(b.icodE)='" + icode + "' and a.id='K' and trim(a.addr1)='" + stage + "' ORDER BY a.NAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adptCorrStg = null;
        adptCorrStg = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adptCorrStg;
    }

    /**
     * Shifts (TYPE D, codes starting 1) whose start and end time on vchdate contain the server's
     * current time. For example, a shift from 06:00 to 14:00 matches at 09:30. A shift whose end
     * time is earlier than its start never matches.
     */
    String shiftQuery() {
        mq4 = "";
        mq4 = "select col1,col2,'-' as col3,'-' as col4,'-' as col5 from (SELECT name as col1,type1 as col2,(is_number(acode)*60)+is_number(stform) as st,(is_number(addr1)*60)+is_number(addr2) endtime," +
                "to_date('" + vchdate + " '||trim(acode)||':'||trim(stform),'dd/mm/yyyy hh24:mi') as stDtTime ," +
                "to_date('" + vchdate + " '||trim(addr1)||':'||trim(addr2),'dd/mm/yyyy hh24:mi') as endDtTime," +
                "acode,stform,addr1,addr2 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' AND TRIM(NVL(ACODE,'-'))!='-' ) " +
                "where to_Date(to_char(sysdate,'dd/mm/yyyy hh24:mi'),'dd/mm/yyyy hh24:mi') between stdttime and enddttime order by col1";
        return mq4;
    }

    /**
     * Also resets the shared vchdate to the server date, since shiftQuery builds its times on it.
     * If no shift contains the current time, every shift is offered.
     */
    public ArrayAdapter<String> fillShift() {
        String icd = "";
        mq1 = "";
        vchdate = wservice_json.Server_date();
        mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
        mq1 = shiftQuery();
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        if (feedList.size() <= 0) {
            mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        }
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adpShift = null;
        adpShift = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpShift;
    }

    /**
     * Open job cards (SRNO 1, status N) in the date range, ordered by date, as "number _
     * date-name" items. This is the format the job listener splits.
     */
    public ArrayAdapter<String> fillJob() {
        String icd = "";
        mq1 = "";
        mq1 = "select DISTINCT TRIM(A.VCHNUM) AS COL1,TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,b.iname AS COL3,a.icode AS COL4,to_char(a.vchdate,'yyyymmdd') as col5 FROM COSTESTIMATE A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD =" + "'" + fgen.mbr + "' AND a.TYPE=" + "'30' AND A.VCHDATE " + xprdrange + " AND A.SRNO=1 AND NVL(A.status,'N')='N' ORDER BY col5";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adpJob = null;
        adpJob = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpJob;
    }

    /**
     * Items are "reel _ name _ balance", matching the txtReel listener, which takes parts 0 and 2.
     */
    public ArrayAdapter<String> fillReel() {
        String icd = "";
        mq1 = "";
        mq1 = reelStkQuery("");
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol2() + " _ " + lvw.getcol3() + " _ " + lvw.getcol4() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adpReel = null;
        adpReel = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpReel;
    }

    /**
     * Downtime reasons from TYPEWIP with ID DTC plus the stage code, excluding branches DD and 88.
     * When b32 is "2", the TYPE ID 8 list is used instead.
     */
    public ArrayAdapter<String> fillDownTimeReason(String prodType) {
        String stockType = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='DTC" + prodType + "' ORDER BY TYPE1";
        if (b32.equals("2")) {
            mq1 = "SELECT DISTINCT NAME AS COL1,TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='8' ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            stockType = stockType + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(stockType).split("<#>");
        adpDownTime = null;
        adpDownTime = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpDownTime;
    }

    /**
     * Rejection reasons from TYPEWIP with ID RJC plus the stage code. Job Completion uses TYPE ID
     * 8 codes under 21, which save_fun maps to COL6 through COL25.
     */
    public ArrayAdapter<String> fillRejectionReason(String prodType) {
        String stockType = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='RJC" + prodType + "' ORDER BY TYPE1";
        if (fgen.btnid.equals("500069")) {
            mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='8' AND IS_NUMBER(TYPE1)<21 ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            stockType = stockType + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(stockType).split("<#>");
        adpRejReason = null;
        adpRejReason = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpRejReason;
    }

    private void fill_job(String job_number) {
        try {
            // scanned value is either "...=<job>" or a packed number/date string rearranged to number + dd/mm/yyyy
            if (job_number.trim().contains("=")) {
                job_number = job_number.split("=")[1];
            } else {
                // Characters 0–5 are the number; 12–13, 10–11 and 6–9 are put together as
                // dd/mm/yyyy. So the value needs at least 14 characters, or the catch below
                // reports it.
                job_number = job_number.substring(0, 6) + job_number.substring(12, 14) + "/" + job_number.substring(10, 12) + "/" + job_number.substring(6, 10);
            }
            icodeArr = new ArrayList<>();
            qtyarr = new ArrayList<>();
            String jobLiteral = quoteSql(job_number);
            // One row per raw-material code of the job card and its multivch lines, as
            // "number~date~material~quantity", with only positive quantities kept.
            mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
            for (int i = 0; i < list.size(); i++) {
                team lvw = list.get(i);
                icodeArr.add(lvw.getcol1().trim().split("~")[2].trim());
                qtyarr.add(lvw.getcol1().trim().split("~")[3].trim());
            }
            // An empty result throws here and ends in the "not found" message. The job number and
            // date then keep their earlier values.
            team lvw = list.get(0);
            ordno = lvw.getcol1().trim().split("~")[0].trim();
            orddt = lvw.getcol1().trim().split("~")[1].trim();
            scanjobcard = false;
            btnscan.setText("Reel");
        } catch (Exception ex) {
            alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");
        }
        // The keyboard is hidden whether or not the job was found.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Accepts a bare job key or text containing STR=key. Setting the job text does not run the
     * item-click listener, so jobNo, jobDt and icode are not changed here.
     */
    void scanJobCard(String job_number) {
        if (job_number.toUpperCase().contains("STR")) {
            job_number = job_number.split("STR=")[1].toString();
        }
        String jobLiteral = quoteSql(job_number);
        mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,VCHNUM AS COL2,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
        ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                team lvw = list.get(i);
                autoCompleteJobNo.setText(lvw.getcol2() + "_" + lvw.getcol3());
            }
            scanjobcard = false;
            // After a found job the next scan goes to scanReel. Otherwise the button stays on Scan
            // for another job scan.
            btnscan.setText("Reel");
        } else {
            scanjobcard = true;
            btnscan.setText("Scan");
        }
    }

    /**
     * Same quote doubling as sqlText, but a null value throws.
     */
    private static String quoteSql(String value) {
        return value.replace("'", "''");
    }

    /**
     * Adds one reel to the local REELVCHX list, with the typed quantity as the weight taken. The
     * reel number goes into qrarr before the lookup and is removed again on every failure path, so
     * a failed reel can be scanned again.
     */
    void scanReel(String sval)
    {
        String iname="";
        if(sval.contains("VTR")){sval=sval.split("VTR=")[1].toString().trim();
        }
        if(qrarr.contains(sval))
        {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(sval);
        qrkclreel=sval;

        mq1="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||trim(ICODE)||'"+fgen.textseprator+"'||MAX(trim(STORE))  AS fstr FROM " +
                " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  " +
                " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  " +
                " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'  " +
                "UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ," +
                " IVOUCHER B WHERE A.BRANCHCD='"+fgen.mbr+"' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' " +
                "AND TRIM(A.KCLREELNO)='"+sqlText(qrkclreel)+"'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) " +
                "AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A" +
                " GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

        mq1="";
        // Looks up the stock row for this reel through reelStkQuery, which filters on qrkclreel
        // set above.
        mq1=reelStkQuery(qrkclreel);
        mq0=wservice_json.seek_iname(fgen.mcd, mq1,"COL1");

        try
        {
            // stock row: party code, coreel no, balance, item code, QC status
            qricode=mq0.split(fgen.textseprator)[3];
            String ac=mq0.split(fgen.textseprator)[0].trim();
            String ishtNo=mq0.split(fgen.textseprator)[1].trim();
            acode=mq0.split(fgen.textseprator)[0].trim();
            // The typed quantity becomes REELWOUT of the new row.
            String oitem=txtReelQty.getText().toString();
            bbqty="0";
            String koreelsts =mq0.split(fgen.textseprator)[4].trim();

            // The item name column depends on fgen.mcd.
            mq4="INAME";
            if(fgen.mcd.equals("MEGH"))
            {
                mq4="CINAME";
            }
            iname=wservice_json.seek_iname(fgen.mcd, "SELECT "+mq4+" AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+sqlText(qricode)+"'","COL1");

            if(koreelsts.equals("N"))
            {
                alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                qrarr.remove(sval);
                return;
            }

            // The next serial number is the count of this entry's reel rows for this device plus
            // one.
            feedList = fgen.getdata_fromsql(this, squery="" +
                    "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1," +
                    "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 " +
                    "from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"'  " +
                    "and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'");
            srno=feedList.size()+1;
            // RINSP_BY holds the device IMEI, so every reel list and delete key is limited to rows
            // this device wrote.
            fgen.exc_sqlite(this,mq="" +
                    "INSERT INTO REELVCHX " +
                    "(BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE," +
                    "JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM," +
                    "ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY," +
                    "CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR)" +
                    " VALUES " +
                    "('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+sqlText(qricode)+"','"+srno+"','"+sqlText(ishtNo)+"','"+sqlText(qrkclreel)+"'," +
                    "'0','"+sqlText(oitem)+"','0','"+ordno+"'," +
                    "'-','"+sqlText(iname)+"','"+rsize+"','"+rgsm+"'," +
                    "'"+sqlText(ac)+"','A','C','N','Y','"+orddt+"','"+fgen.mbr+"','-','-'," +
                    "'-','-','-','"+fgen.getIMEI()+"','0','0')");

            feedList = fgen.getdata_fromsql(this, squery="" +
                    "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1," +
                    "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 " +
                    "from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"'  " +
                    "and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'");
            lv3 = (ListView) findViewById(R.id.list3View);
            CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
            lv3.setAdapter(adapter);txtReelQty.setText("");txtReel.setText("");txtReel.clearListSelection();
        }
        catch (Exception ex)
        {
            alertbox(fgen.mtitle,"Reel Not Found.Scan Again");
            qrarr.remove(sval);
            txtReelQty.setText("");txtReel.setText("");txtReel.clearListSelection();
        }
    }

    /**
     * Adds the material of one batch to the local ivoucherx list, which is shown in listView1. A
     * typed value is first turned into the full key through REELVCH; a scanned value is used as it
     * is.
     */
    private void showMaterialToTfr(String sval1) {
        rdok.setEnabled(false);        rdrej.setEnabled(false);
        String sval="";
        if(manual)
        {
            mq1=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH " +
                    "WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(sval1)+"'";
            sval=wservice_json.seek_iname(fgen.mcd, mq1,"fstr");
        }
        else
        {
            sval=sval1;
        }
        if(qrarr.contains(sval))
        {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(sval);
        try {
            if(sval.trim().contains("=")){qrkclreel=sval.trim().split("=")[1];}
            else {qrkclreel=sval.trim();}
            // Balance at this stage: store W receipts at stgFromCode minus 3A receipts into
            // stgToCode for the same item and batch. Only positive balances are kept.
            mq1="select * from " +
                    "(select a.icode as col1,c.iname as col2,c.cpartno,c.unit,a.btchno as col3," +
                    "a.purpose ,sum(a.iqtyin)-sum(a.iqtyout) as col4,a.binno," +
                    "'-' as col5 from (select trim(icode) as icode,btchno,iqtyin,0 as iqtyout,binno,purpose " +
                    "from ivoucher where branchcd='"+fgen.mbr+"' and type like '%' and stage='"+stgFromCode+"'  " +
                    "and store='W' and trim(icode)||trim(btchno)='"+sqlText(sval)+"'  " +
                    "union all select trim(icode) as icode,btchno,0 as iqtyin,iqtyin " +
                    "as iqtyout,binno,purpose from ivoucher where branchcd='"+fgen.mbr+"' " +
                    "and type='3A' and stage='"+stgToCode+"'  and store='W' " +
                    "and trim(icode)||trim(btchno)='"+sqlText(sval)+"' )" +
                    " a,item c where trim(a.icode)=trim(c.icode) group by c.iname,a.icode,c.cpartno,c.unit,a.btchno,a.binno,a.purpose,c.maker" +
                    " having sum(a.iqtyin)-sum(a.iqtyout)>0 ) where trim(COL1)||trim(COL3) " +
                    "='" + sqlText(sval) + "'";
            feedList = wservice_json.getlistdata1(fgen.mcd, "", mq1, "");

            // Nothing found frees the key in qrarr and stops.
            if(feedList.size()==0){qrarr.remove(sval);alertbox(fgen.mtitle,"Material Not Found!!");return;}


            for (int ctr = 0; ctr < feedList.size(); ctr++) {
                team tco1 = feedList.get(ctr);

                // material must cure for the item's lead time (hours) before it can be moved on
                if(fgen.mcd.contains("SRPF"))
                {
                    if(stgFromCode.contains("62"))
                    {
                        squery="SELECT LEAD_TIME FROM item where trim(icode)='"+sqlText(tco1.getcol1())+"'";
                        mq2=wservice_json.seek_iname(fgen.mcd,squery,"LEAD_TIME");
                        if(fgen.make_double(mq2)>0)
                        {
                            squery="select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date(to_char(edt_dt,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi'),4)*24*60)) as ltm from ivoucher where branchcd='"+fgen.mbr+"' and type='"+vty+"' " +
                                    "and stage='"+stgFromCode+"' and trim(btchno)='"+sqlText(tco1.getcol3())+"' and trim(icode)='"+sqlText(tco1.getcol1())+"'";
                            mq3=wservice_json.seek_iname(fgen.mcd,squery,"ltm");

                            // Remaining curing time is the lead time in minutes minus the minutes
                            // since EDT_DT. For example, a 24-hour lead time with 1000 minutes
                            // passed leaves 440, shown as 7 hrs 40 mins. Less than one full hour
                            // left does not block.
                            double mmins=(fgen.make_double(mq2)*60)-fgen.make_double(mq3);
                            double rmins=mmins%60;
                            double mhrs=(mmins-rmins)/60;
                            if(mhrs>0)
                            {
                                qrarr.remove(sval);alertbox(fgen.mtitle,"Batch No. "+tco1.getcol3()+" is Under Curing For " + Math.round(mhrs)+" hrs "+Math.round(rmins)+" mins!!");return;
                            }
                        }
                    }
                }

                fgen.exc_sqlite(this, mq="" +
                        "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,PURPOSE,BTCHNO,iqtyout,tc_no,srno)" +
                        " VALUES " +
                        "('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"'," +
                        "'"+sqlText(tco1.getcol1())+"','"+sqlText(tco1.getcol2())+"','"+sqlText(tco1.getcol3())+"'," +
                        "'"+sqlText(tco1.getcol4())+"','"+fgen.getIMEI()+"','"+srno+"')");
            }
            feedList = fgen.getdata_fromsql(this, squery="" +
                    "select branchcd||type||vchnum||vchdate||trim(btchno)||trim(icode) as col1," +
                    "srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2," +
                    "iqtyout as col3," +
                    "btchno as col4,0 as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  " +
                    "and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getIMEI()+"'");
            CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
            lv.setAdapter(adapter);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception ex)
        {
            alertbox(fgen.mtitle,ex.toString());
        }
    }

    /**
     * Asks for a quantity and keeps the trimmed text in rqty when Save is pressed. Cancel keeps
     * the old value.
     */
    protected void showInput_IssQty(String ojno) {

        View viewInflated = LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no, null);
        final EditText editip =  viewInflated.findViewById(R.id.edittext);
        TextView ttl =  viewInflated.findViewById(R.id.textView);
        ttl.setText("Enter Qty");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(viewInflated);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rqty = editip.getText().toString().trim();
                        if(fgen.btnid.equals("300022"))
                        {
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds one downtime row for the current stage (ACREF2) to local TYPEGRP and reloads listView1.
     * A code already in the list is refused, with the serial number where it was found.
     */
    void addMinutsToGrid()
    {
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='D' AND ACREF2='"+stgFromCode+"'");

        for (int ctr = 0; ctr < feedList.size(); ctr++) {
            team tco1 = feedList.get(ctr);
            if(tco1.getcol4().equals(dwnTimeCode))
            {
                alertbox(fgen.mtitle,"Can Not Repeat Same   Reason : "+tco1.getcol2()+"\n\nReason already selected on Sr no : "+(ctr+1));return;
            }
        }

        srno=feedList.size();srno+=1;
        // dwnTimeCode is set only by picking from the drop-down, so text typed by hand without a
        // pick is refused.
        if(dwnTimeCode==null){alertbox(fgen.mtitle,"Can Not Manualy Edit Downtime Remarks!!");return;}

        fgen.exc_sqlite(this, mq="" +
                "INSERT INTO TYPEGRP " +
                "(BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2)" +
                " VALUES " +
                "('"+fgen.mbr+"','D','"+sqlText(dwnTimeCode)+"','"+sqlText(dwnTimeReason)+"'," +
                "'"+sqlText(txtdwnmin.getText().toString())+"','"+srno+"','"+stgFromCode+"')");
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='D' AND ACREF2='"+stgFromCode+"'");
        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // totDwn goes back to 0, so the restart minutes are enforced only for the first row added
        // after a RESTART.
        txtdwnmin.setText("");autoCompleteDownTime.setText("");autoCompleteDownTime.clearListSelection();
        totDwn=0;
    }

    /**
     * Adds one rejection row to local TYPEGRP and reloads list1View1. These rows have no stage
     * column, and the same rejCode cannot be added twice.
     */
    void addRejToGrid()
    {
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='R'");

        for (int ctr = 0; ctr < feedList.size(); ctr++) {
            team tco1 = feedList.get(ctr);
            if(tco1.getcol4().equals(rejCode))
            {
                alertbox(fgen.mtitle,"Can Not Repeat Same Rejection Reason : "+tco1.getcol2()+"\n\nReason already selected on Sr no : "+(ctr+1));return;
            }
        }

        srno=feedList.size();srno+=1;
        fgen.exc_sqlite(this, mq="" +
                "INSERT INTO TYPEGRP " +
                "(BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO)" +
                " VALUES " +
                "('"+fgen.mbr+"','R','"+sqlText(rejCode)+"','"+sqlText(rejReason)+"'," +
                "'"+sqlText(txtrejqty.getText().toString())+"','"+srno+"')");
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='R'");
        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
        lv1.setAdapter(adapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        txtrejqty.setText("");autoCompleteDownTime.setText("");autoCompleteDownTime.clearListSelection();
    }

    /**
     * Builds the reel stock query. A non-empty argument only turns on the single-reel filter,
     * which compares against the qrkclreel field. The query reads issues from REELVCH types 31, 32
     * and 11 for this job, receipts from wipstk type 50, and type 25 consumption for item codes
     * starting 07, 80 or 81.
     */
    String reelStkQuery(String corereel){
        mq="";
        mq1="";
        if(corereel.length()>1) mq=" and trim(a.kclreelno)='"+sqlText(qrkclreel)+"' ";

        feedList=fgen.getdata_fromsql(prodn_entry.this,squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,"+
        "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,"+
        "a.kclreelno as col4,0 as col5 from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"' " +
        " and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'");

        // reels already entered in the local voucher
        mq2="";
        for(int i=0;i<feedList.size();i++){
            team b=feedList.get(i);
            if(mq2.length()>0)
                mq2+=",'"+b.getcol4()+"'";
            else
                mq2="'"+b.getcol4()+"'";
        }
        if(mq2.length()>0) {
            mq2 = " and trim(a.kclreelno) not in ("+mq2+")";
        }
        mq2="";
        // Limits REELVCH rows to this job: job number plus the date part of jobDt.
        mq3=" and trim(job_no)||trim(job_dt)='"+sqlText(jobNo+this.jobDt.toString().split("-")[0])+"'";
       // Each result row carries COL1 as "-|-|balance|item|Y", split by scanReel, and COL2 to COL4
       // as reel, name and balance, used by fillReel and the REELE edit.
       return mq1="SELECT * FROM (" +
               "select '-'||'"+fgen.textseprator+"'||'-'||'"+fgen.textseprator+"'||(sum(a.iqtyin)-sum(a.iqtyout))||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||'Y' as COL1," +
                    "trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4," +
                    "'-' AS COL5 from (SELECT " +
                    "trim(ICODE) as icode," +
                    "reelwout AS IQTYIN," +
                    "REELWIN AS IQTYOUT," +
                    "trim(kclreelno) as kclreelno," +
                    "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate "+xprdrange+" AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  "+mq3+
                    " UNION ALL SELECT " +
                    "trim(ICODE) as icode," +
                    "IQTYIN," +
                    "0 AS IQTYOUT," +
                    "wolink," +
                    "'-' as coreelno FROM wipstk WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('50') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate>=to_Date('31/12/2016','dd/mm/yyyy') " +
                    "UNION ALL select " +
                    "trim(ICODE) as icode," +
                    "SUM(IQTYIN) AS IQTYIN," +
                    "SUM(IQTYOUT) AS IQTYOUT," +
                    "trim(KCLREELNO) as kclreelno," +
                    "COREELNO " +
                    "FROM (SELECT " +
                    "trim(ICODE) as icode," +
                    "reelwout AS IQTYIN," +
                    "REELWIN AS IQTYOUT," +
                    "trim(kclreelno) as kclreelno," +
                    "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate "+xprdrange+" AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1 "+
                    "union all SELECT " +
                    "trim(ICODE) as icode," +
                    "0 AS IQTYIN," +
                    "itate as IQTYOUT," +
                    "col6," +
                    "'-' as coreelno " +
                    "FROM " +
                    "costestimate WHERE branchcd='"+fgen.mbr+"' and type='25' and vchdate "+xprdrange+")" +
                    " GROUP BY trim(ICODE),trim(KCLREELNO),COREELNO HAVING SUM(IQTYIN)>0 AND SUM(IQTYOUT)>0 AND (SUM(IQTYIN)-SUM(IQTYOUT))>0) a," +
                    "item b where trim(a.icode)=trim(B.icode) " +
                    "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) " +
                    "having sum(a.iqtyin)-sum(a.iqtyout)>0 "+mq+" "+mq2+
                    " ) ";
    }

    /**
     * Reloads the local reel list with every reel issued to this job that still has weight after
     * the type 25 consumption already saved (COL4 and COL6 of those lines).
     */
    void showIssuedAllReels(){
        String jobNo=this.jobNo;
        String[] ss=this.jobDt.toString().split("-");
        mq3=" and trim(job_no)||trim(job_dt)='"+sqlText(jobNo+ss[0])+"'";
        mq1="SELECT * FROM (" +
                "select '-'||'"+fgen.textseprator+"'||'-'||'"+fgen.textseprator+"'||(sum(a.iqtyin)-sum(a.iqtyout))||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||'Y' as COL1," +
                "trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4," +
                "trim(a.icode) AS COL5 from (SELECT " +
                "trim(ICODE) as icode," +
                "reelwout AS IQTYIN," +
                "REELWIN AS IQTYOUT," +
                "trim(kclreelno) as kclreelno," +
                "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  "+
                mq3+" ) a," +
                "item b where trim(a.icode)=trim(B.icode) " +
                "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) " +
                "having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";


        mq1="SELECT * FROM (" +
                "select '-'||'"+fgen.textseprator+"'||'-'||'"+fgen.textseprator+"'||(sum(a.iqtyin)-sum(a.iqtyout))||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||'Y' as COL1," +
                "trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4," +
                "trim(a.icode) AS COL5 from (SELECT " +
                "ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,KCLREELNO,COREELNO FROM ( SELECT " +
                "trim(ICODE) as icode," +
                "reelwout AS IQTYIN," +
                "REELWIN AS IQTYOUT," +
                "trim(kclreelno) as kclreelno," +
                "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  "+
                mq3+" UNION ALL SELECT trim(ICODE) as icode,0 AS IQTYIN,is_number(col4) as IQTYOUT,col6,'-' as coreelno " +
                "FROM costestimate WHERE BRANCHCD='"+fgen.mbr+"' and type='25' and trim(enqno)||to_char(enqdt,'dd/mm/yyyy')='"+sqlText(this.jobNo+this.jobDt.toString().split("-")[0])+"') GROUP BY ICODE,KCLREELNO,COREELNO HAVING SUM(IQTYIN)-SUM(IQTYOUT)>0) a," +
                "item b where trim(a.icode)=trim(B.icode) " +
                "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) " +
                "having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";


        // All local REELVCHX rows are removed first, whatever entry they belonged to.
        squery="DELETE FROM REELVCHX ";
        fgen.exc_sqlite(prodn_entry.this,squery);

            feedList = wservice_json.getlistdata1(fgen.mcd,"",mq1,"");

            if (feedList.size() > 0) {
                for (int i = 0; i < feedList.size(); i++) {
                    team b = feedList.get(i);
                    qricode = b.getcol5();
                    String reelNo = b.getcol2();
                    qrkclreel = reelNo;
                    // Each listed reel goes into qrarr, so scanning it again is refused as a
                    // repeat.
                    qrarr.add(reelNo);
                    acode = "-";

                    String cStr=b.getcol4();
                    bbqty = "0";

                    mq4="INAME";
                    if(fgen.mcd.equals("MEGH")) mq4="CINAME";
                    String iName=wservice_json.seek_iname(fgen.mcd,"SELECT "+mq4+" AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+sqlText(qricode)+"'","COL1");
                    srno = i + 1;
                    // REELWOUT starts at the full remaining balance. The user can lower it by
                    // tapping the row, which goes through the REELE edit.
                    mq=  "INSERT INTO REELVCHX " +
                            "(BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO," +
                            "REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2," +
                            "PSIZE,GSM,ACODE,GRADE," +
                            "REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO," +
                            "CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) " +
                            "VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+sqlText(qricode)+"','"+srno+"','"+sqlText(reelNo)+"','"+sqlText(qrkclreel)+"','0','"+sqlText(cStr)+"','0','"+sqlText(ordno)+"',"+
                            "'-','"+sqlText(iName)+"','"+sqlText(rsize)+"','"+sqlText(rgsm)+"','-','A'," +
                            "'C','N','Y','"+sqlText(orddt)+"','"+fgen.mbr+"','-','-','-','-','-'," +
                            "'"+fgen.getIMEI()+"','0','0')";
                    fgen.exc_sqlite(prodn_entry.this,mq);

                }
                squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,"+
                        "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,"+
                        "a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"' " +
                        " and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'";
                feedList=fgen.getdata_fromsql(prodn_entry.this,squery);
                lv3 = (ListView) findViewById(R.id.list3View);
                CustomAdapter adapter = new CustomAdapter(prodn_entry.this,R.layout.list_item_prod,feedList);
                lv3.setAdapter(adapter);
                txtReelQty.setText("");
                txtReel.setText("");
                txtReel.clearListSelection();
             }
        }


        /**
         * Resumes or starts the job chosen in the status report (fgen.fstr). It fills job,
         * quantity, UPS, stage, machine and shift. For a job already In-Process or Stoped, it also
         * rebuilds the voucher, times, P rows, downtime and hold state from the saved rows.
         */
        void openEntry() {
                if (fgen.btnid.equals("500061")) {
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting>0 then 'Waiting' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting>0 then 'Waiting' else 'In-Process' end) as col3,'-' as col4,a.status as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM ( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + xprdrange + " AND SRNO=1 UNION ALL SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,null as status FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE " + xprdrange + " ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2) GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.BRANCHCD='" + fgen.mbr + "' and c.srno=1 and nvl(c.status,'N')='N' ORDER BY COL3,COL2 DESC";
                } else if (fgen.btnid.equals("500069")) {
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col3,'-' as col4,'-' as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgFromCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgFromCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";
                } else {
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col3,'-' as col4,'-' as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgFromCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgFromCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col3,a.bal as col4,'-' as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' "
                                +"UNION ALL SELECT TRIM(a.VCHNUM) AS VCHNUM,TO_CHAR(a.VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(a.ICODE) AS ICODE,a.QTY AS JOBQTY,0 AS PRODQTY FROM COSTESTIMATE a,ITWSTAGE b,TYPE c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(b.STAGEC)=TRIM(c.TYPE1) AND  A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE='30' AND B.TYPE='10' AND C.ID='K' AND A.SRNO=0 AND B.SRNO=1 AND A.VCHDATE "+xprdrange+" AND trim(C.addr1)='"+stgFromCode+"' "
                                + "UNION ALL  SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgFromCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgFromCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";
                }
                // no more than 12 running jobs at a time
                if (fgen.make_double(mhd = wservice_json.seek_iname(fgen.mcd, "SELECT COUNT(*) AS COL1 FROM (" + squery + ") WHERE UPPER(COL3)='IN-PROCESS' ", "col1")) > 12) {
                        alertbox("You are having more then 12 Running Job(s)", "Please Stop and complete old Job to proceed for new one.");
                        return;
                }
                // The first report field is "number  -  date"; its two trimmed parts make the job
                // key.
                mq1 = fgen.fstr.split(fgen.textseprator)[0];
                String jobKey = mq1.split("-")[0].toString().trim() + mq1.split("-")[1].toString().trim();
                // Local production and rejection rows are cleared before the job is loaded.
                fgen.exc_sqlite(this, squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R')");
                mq1 = "select DISTINCT trim(a.vchnum) as COL1,to_char(a.vchdate,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,a.COL14 AS COL3,trim(a.icode) AS COL4,IS_NUMBER(COL13) as col5 FROM COSTESTIMATE A,item b WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobKey + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' ";
                if ((feemod = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "")).size() > 0) {
                        // newBtnFn runs first, so a new entry number exists. A resumed entry then
                        // replaces vchnum below.
                        newBtnFn();

                        team p = feemod.get(0);
                        jobNo = p.getcol1();
                        jobDt = p.getcol2();
                        autoCompleteJobNo.setText(jobNo + "_" + jobDt);
                        // COL14 of the job card is the starting quantity. It is replaced below by
                        // the balance when that is positive.
                        txtQty.setText(p.getcol3());
                        icode = p.getcol4();

                        // Stage 61 uses a fixed operation code from TYPE K, which depends on
                        // fgen.mcd. Other stages offer the route list instead.
                        if (fgen.btnid.equals("500061")) {
                                mq0 = "SELECT type1||'_'||name AS COL1 FROM TYPE WHERE ID='K' AND TYPE1='02'";
                                if (fgen.mcd.equals("MEGH")) {
                                        mq0 = "SELECT type1||'_'||name AS COL1 FROM TYPE WHERE ID='K' AND TYPE1='12'";
                                }
                                if (fgen.mcd.equals("KPPL")) {
                                        mq0 = "SELECT type1||'_'||name AS COL1 FROM TYPE WHERE ID='K' AND TYPE1='01'";

                                }
                                if ((mhd = wservice_json.seek_iname(fgen.mcd, mq0, "col1")).length() > 2) {
                                        corrStg = mhd.split("_")[0];
                                        corrStgName = mhd.split("_")[1];
                                        txtStage.setText(corrStgName + " _ " + corrStg);
                                }
                        } else {
                                txtStage.setAdapter(fillCorrStg());
                                txtStage.setThreshold(1);
                        }
                        txtMachine.setAdapter(filldept());
                        txtMachine.setThreshold(1);

                        mq0 = shiftQuery();
                        // The shift whose time window contains now is filled in and locked. If
                        // none matches, the full list is offered.
                        if ((feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq0, "")).size() > 0) {
                                team pr = feedList.get(0);
                                autoCompleteShift.setText(pr.getcol1() + " _ " + pr.getcol2());
                                shiftCode = pr.getcol2();
                                shiftName = pr.getcol1();
                        }
                        if (autoCompleteShift.getText().length() > 2) {
                                autoCompleteShift.setEnabled(false);
                        } else {
                                autoCompleteShift.setAdapter(fillShift());

                                autoCompleteShift.setThreshold(1);
                        }

                        // A UPS of zero or less is taken as 1.
                        if (fgen.make_double(mhd = p.getcol5()) <= 0) {
                                mhd = "1";
                        }
                        UPS = mhd;
                        txtUPS.setText(UPS);

                        // Balance = job quantity COL14 minus the type 88 production divided by
                        // UPS.
                        squery = "select sum(qty) as col1 from (select is_number(a.col14) as qty FROM COSTESTIMATE A WHERE A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobKey + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' UNION ALL SELECT SUM(-1*IQTYIN)/" + UPS + " AS QTY FROM PROD_SHEET WHERE BRANCHCD ='" + fgen.mbr + "' AND TYPE='88' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + jobKey + "' ) ";
                        if (fgen.btnid.equals("500062")) {
                                String dcodef="";
                                dcodef=" AND DCODE='" + stgFromCode + "'";
                                squery = "SELECT SUM(QTY) AS COL1 FROM (SELECT SUM(IQTYIN) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' UNION ALL SELECT SUM(-1*IQTYOUT) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobKey + "' ) ";
                                // For 500062 the balance is the 3A receipts into this stage, plus
                                // the job quantity when this is the item's first route stage,
                                // minus what was sent on. For example, 1000 in and 400 out with
                                // UPS 4 gives 150.
                                squery = "SELECT SUM(QTY) AS COL1 FROM (SELECT SUM(IQTYIN) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' UNION ALL SELECT A.QTY AS JOBQTY FROM COSTESTIMATE A,ITWSTAGE B,TYPE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(B.STAGEC)=TRIM(C.TYPE1) AND  A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='30' AND B.TYPE='10' AND C.ID='K' AND A.SRNO=0 AND B.SRNO=1 AND trim(C.addr1)='" + stgFromCode + "' AND TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' UNION ALL SELECT SUM(-1*IQTYOUT) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobKey + "' ) ";
                        }
                        String qtyv = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                        if (fgen.make_double(qtyv) > 0) {
                                if (fgen.btnid.equals("500062")) {
                                        qtyv=fgen.round_off(fgen.make_double(qtyv)/fgen.make_double(UPS),0).toString();
                                }
                                txtQty.setText(qtyv);
                        }
                        btnHold.setEnabled(false);
                        btnReStart.setEnabled(false);
                        // A job that is only Waiting starts clean: every local TYPEGRP row is
                        // removed, downtime included.
                        if (!fgen.fstr.toUpperCase().contains("IN-PROCESS") && !fgen.fstr.toUpperCase().contains("STOPED")) {
                                fgen.exc_sqlite(this, squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'");
                        } else {
                                fgen.exc_sqlite(this, mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'");
                                fgen.exc_sqlite(this, mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'");
                                // A running job already has its start time, so Time In is locked.
                                lblTimein.setEnabled(false);
                                String cxl = "";
                                if (fgen.btnid.equals("500061")) {
                                        vty = "88";
                                } else {
                                        vty = "86";
                                        cxl = "AND NVL(DCODE,'61')='" + stgFromCode + "'";
                                }
                                // Open PROD_SHEET entries for this job and item with no MCSTOP,
                                // newest first. Other stages are also limited to this stage's
                                // DCODE.
                                mq0 = "SELECT TRIM(VCHNUM)||'" + fgen.textseprator + "'||to_char(vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||TRIM(MCHCODE)||'" + fgen.textseprator + "'||TRIM(SHFTCODE)||'" + fgen.textseprator + "'||trim(STAGE)||'" + fgen.textseprator + "'||trim(MCSTART) AS COL1,VCHNUM AS COL2,'-' AS COL3,IQTYIN AS COL4,'-' AS COL5 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + jobNo + jobDt.split("-")[0] + "' AND TRIM(ICODE)='" + icode + "' AND TRIM(NVL(MCSTOP,'-'))='-' " + cxl + " ORDER BY VCHNUM DESC ";
                                ArrayList<team> ps = wservice_json.getlistdata1(fgen.mcd, "-", mq0, "");
                                for (int o = 0; o < ps.size(); o++) {
                                        team pk = ps.get(o);
                                        String an = pk.getcol1().split(fgen.textseprator)[0].toString().trim();
                                        tvchnum = an;
                                        vchnum = an;
                                        // An entry number containing the text null ends the
                                        // restore here.
                                        if (an.contains("null")) {
                                                return;
                                        }
                                        an = pk.getcol1().split(fgen.textseprator)[1].toString().trim();
                                        vchdate = an;
                                        txtvchnumdt.setText(tvchnum + " : " + vchdate);
                                        mq0 = "SELECT VCHNUM AS COL1,SRNO AS COL2,'-' AS COL3,QTY AS COL4,COMMENTS4 AS COL5 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND TRIM(ENQNO)||TO_CHAR(ENQDT,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND TRIM(ICODE)='" + icode + "' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchnum + vchdate + "' ORDER BY SRNO ";
                                        // The P rows are rebuilt from the type 40 lines of this
                                        // entry. Only lines whose COMMENTS4 is longer than two
                                        // characters become rows.
                                        if ((feemod = wservice_json.getlistdata1(fgen.mcd, "-", mq0, "")).size() > 0) {
                                                mq = "DELETE FROM TYPEGRP WHERE ID='P'";
                                                fgen.exc_sqlite(this, "DELETE FROM TYPEGRP WHERE ID='P'");
                                        }
                                        for (int i = 0; i < feemod.size(); i++) {
                                                team f = feemod.get(i);
                                                if (f.getcol5().length() > 2) {
                                                        fgen.exc_sqlite(this, mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','" + f.getcol5() + "','" + f.getcol4() + "','" + (i + 1) + "')");
                                                }
                                        }
                                        feemod = null;
                                        // only the latest row (list is ordered by VCHNUM DESC)
                                        if (o == 0) {
                                                an = pk.getcol1().split(fgen.textseprator)[2].toString().trim();//MCCODE
                                                mchtCode = an;
                                                // The two-digit form is tried first; for example
                                                // 12/5 is looked up as 12/05. The lookup treats a
                                                // reply of "0" as not found and falls back to the
                                                // code as saved.
                                                if (mchtCode.contains("/")) {
                                                        if (mchtCode.split("/")[1].toString().length() > 1) {
                                                                an = mchtCode.split("/")[0] + "/" + mchtCode.split("/")[1].toString();
                                                        } else {
                                                                an = mchtCode.split("/")[0] + "/0" + mchtCode.split("/")[1].toString();
                                                        }
                                                }
                                                mchName = wservice_json.seek_iname(fgen.mcd, "SELECT MCHNAME AS COL1 FROM PMAINT WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' AND TRIM(MCHCODE)='" + an + "'  ", "col1");
                                                if (mchName.equals("0")) {
                                                        mchName = wservice_json.seek_iname(fgen.mcd, "SELECT MCHNAME AS COL1 FROM PMAINT WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' AND TRIM(MCHCODE)='" + mchtCode.split("/")[0] + "/" + mchtCode.split("/")[1].toString() + "'  ", "col1");
                                                }
                                                txtMachine.setText(mchName + "_" + mchtCode);
                                                //
                                                an = pk.getcol1().split(fgen.textseprator)[3].toString().trim();//SHIFT
                                                shiftCode = an;
                                                an = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='D' AND TRIM(TYPE1)='" + shiftCode + "'  ", "col1");
                                                shiftName = an;
                                                autoCompleteShift.setText(shiftName + "_" + shiftCode);
                                                //
                                                an = pk.getcol1().split(fgen.textseprator)[4].toString().trim();//CORR STAGE
                                                corrStg = an;
                                                an = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='K' AND TRIM(TYPE1)='" + corrStg + "'  ", "col1");
                                                corrStgName = an;
                                                txtStage.setText(corrStgName + "_" + corrStg);
                                                //
                                                an = pk.getcol1().split(fgen.textseprator)[5].toString().trim();//MC START TIME
                                                txtTimeIn.setText(an);
                                                String newMcMnt = "N";
                                                // A saved MTIME means the job was already stopped.
                                                // Time Out is filled, and transfer, hold and restart
                                                // are locked.
                                                mhd = wservice_json.seek_iname(fgen.mcd, "SELECT MTIME AS COL1 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STAGE='" + stgFromCode + "' AND TRIM(INVNO)='" + jobNo + "' AND TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobDt.split("-")[0] + "' AND NVL(MTIME,'-')!='-'", "COL1");
                                                if (mhd.length() > 2) {
                                                        txtTimeOut.setText(mhd);//MC STOP TIME
                                                        if (txtTimeOut.getText().toString().trim().length() > 2) {
                                                                lblTimeOut.setEnabled(false);
                                                                btntfr.setEnabled(false);
                                                                btnHold.setEnabled(false);
                                                                btnReStart.setEnabled(false);
                                                                newMcMnt = "Y";
                                                        }
                                                }
                                                //
                                                an = fgen.round_off(fgen.make_double(UPS) * fgen.make_double(txtQty.getText().toString()), 0).toString();
                                                txtProdQty.setText(an);
                                                //
                                                autoCompleteJobNo.setEnabled(false);

                                                autoCompleteShift.setEnabled(false);
                                                txtMachine.setEnabled(false);
                                                txtStage.setEnabled(false);

                                                if ((feemod = fgen.getdata_fromsql(this, squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(name) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from typegrp where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'")).size() > 0) {
                                                        lv = (ListView) findViewById(R.id.listView1);
                                                        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feemod);
                                                        lv.setAdapter(adapter);
                                                        btnReStart.setEnabled(false);
                                                        totDwn = 0;
                                                }
                                                // Saved downtime lines (INSPVCH type 55) are added
                                                // back through addMinutsToGrid. A code already in
                                                // the local list triggers the repeat message and is
                                                // skipped.
                                                squery = "SELECT col1,col2,col3,col4,col5 FROM INSPVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                                                feedlistsave = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
                                                mq = "";
                                                if (feedlistsave.size() > 0) {
                                                        for (int j = 0; j < feedlistsave.size(); j++) {
                                                                team p2 = feedlistsave.get(j);
                                                                dwnTimeCode = p2.getcol2();
                                                                dwnTimeReason = p2.getcol1();
                                                                txtdwnmin.setText(p2.getcol3());
                                                                addMinutsToGrid();
                                                        }
                                                }


                                                // An open hold (QTY 0) for this entry enables
                                                // Restart and disables Hold. With no open hold, Hold
                                                // is enabled.
                                                if ((mhd = wservice_json.seek_iname(fgen.mcd, "SELECT NVL(actvalue1,'-')||'~'||NVL(ACTVALUE2,'-') AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + tvchnum + "' AND VCHDATE=TO_DATE('" + vchdate + "','dd/mm/yyyy') AND ICODE='" + icode + "' AND BTCHNO='" + stgFromCode + "' AND NVL(QTY,0)=0 ", "col1")).length() > 1) {
                                                        if (mhd.split("~")[0].length() > 1) {
                                                                btnHold.setEnabled(false);
                                                                btnReStart.setEnabled(true);
                                                        }
                                                        if (mhd.split("~")[1].length() > 1) {
                                                                btnHold.setEnabled(true);
                                                                btnReStart.setEnabled(false);
                                                        }
                                                } else {
                                                        btnHold.setEnabled(true);
                                                        btnReStart.setEnabled(false);
                                                }
                                                // A stopped job allows neither hold nor restart.
                                                if (newMcMnt.equals("Y")) {
                                                        btnHold.setEnabled(false);
                                                        btnReStart.setEnabled(false);
                                                }
                                        }
                                }
                                if ((feedListxx = fgen.getdata_fromsql(this, squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(name) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from typegrp where branchcd='" + fgen.mbr + "' and ID='P'")).size() > 0) {
                                        lv4 = (ListView) findViewById(R.id.list4View);
                                        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedListxx);
                                        lv4.setAdapter(adapter);
                                }
                                //dwn type
                                autoCompleteDownTime.setAdapter(fillDownTimeReason(stgFromCode));
                                autoCompleteDownTime.setThreshold(1);
                                //rejection
                                autoCompleteRejection.setAdapter(fillRejectionReason(stgFromCode));
                                autoCompleteRejection.setThreshold(1);
                                //reel
                                if (fgen.btnid.equals("500061")) {
                                        txtReel.setAdapter(fillReel());
                                        txtReel.setThreshold(1);
                                }
                        }

                        if (fgen.btnid.equals("500062")) {
                                txtUPS.setEnabled(false);

                        }
                        // Production is locked and worked out from UPS × quantity, except in Job
                        // Completion.
                        if (!fgen.btnid.equals("500069")) {
                                txtProdQty.setEnabled(false);
                                totQtyOnUps();

                        } else {
                                autoCompleteRejection.setAdapter(fillRejectionReason(stgFromCode));
                                autoCompleteRejection.setThreshold(1);

                        }
                }
        }

    /**
     * Edits the value of one grid row. fstr is the row key, and deleteFrom, set by the tapped
     * cell, picks the list. Each branch rewrites ACREF, or REELWOUT for reels, and reloads its
     * list.
     */
    protected void showInputDialog(final String fstr) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(prodn_entry.this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_qty, null);
        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(prodn_entry.this);
        alertDialogBuilderUserInput.setView(promptView);
        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                switch (deleteFrom) {
                                    case "PRODUCTIONE":
                                        mq = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText().toString()) + "' where branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        lv4 = (ListView) findViewById(R.id.list4View);
                                        CustomAdapter adapter_pro = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv4.setAdapter(adapter_pro);
                                        break;
                                    case "DOWNTIMEE":
                                        mq = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText().toString()) + "' where branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);
                                        //------------------Down Time
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        adapter_pro = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv.setAdapter(adapter_pro);
                                        break;
                                    case "REJECTIONE":
                                        mq = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText().toString()) + "' where branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);
                                        //------------------REJECTION
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        adapter_pro = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv1.setAdapter(adapter_pro);
                                        break;
                                    case "REELE":
                                        // A reel weight must be positive.
                                        if (fgen.make_double(editip.getText().toString()) > 0) {

                                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,0 as col5 from reelvchx a where a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno='" + sqlText(fstr) + "'";
                                            feedList = fgen.getdata_fromsql(prodn_entry.this, squery);

                                            if (feedList.size() > 0) {
                                                team selStk1 = feedList.get(0);
                                                qrkclreel = selStk1.getcol4();
                                                // The reel's current stock is read through
                                                // reelStkQuery, with qrkclreel set just above.
                                                mq = "SELECT COL4 as col1 FROM (" + reelStkQuery(selStk1.getcol4()) + ")";
                                                mq4 = wservice_json.seek_iname(fgen.mcd, mq, "col1");
                                            }
                                            // For example, stock of 400 refuses an entry of 450.
                                            if (fgen.make_double(editip.getText().toString()) > fgen.make_double(mq4)) {
                                                alertbox(fgen.mtitle, "Can not use more the stock!!" + "\n\n" + "Issued stock of Reel " + qrkclreel + " : " + mq4 + "\n" + "Can not use : " + editip.getText().toString());
                                                return;
                                            }
                                            mq = "update reelvchx set reelwout='" + sqlText(editip.getText().toString()) + "' where branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'";
                                            fgen.exc_sqlite(prodn_entry.this, mq);
                                            //------------------REEL
                                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
                                            feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                            lv3 = (ListView) findViewById(R.id.list3View);
                                            CustomAdapter adapter12 = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                            lv3.setAdapter(adapter12);
                                        } else {
                                            alertbox(fgen.mtitle, "Stock Value Can Not be zero!!");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Same as alertbox, but the message is rendered from HTML.
     */
    public void alertboxH(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(mymessage))
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }

    /**
     * For example, space(3) returns three &nbsp; entities.
     */
    public String space(int count) {
        String ret_str = "";
        for (int i = 0; i < count; i++) {
            ret_str += "&nbsp;";
        }
        return ret_str;
    }

    /**
     * QUEUE_FLUSH drops any speech still playing. An error is only logged.
     */
    void speakWord(String word) {
        Log.i("TTS", "button clicked: " + word);
        int speechStatus = textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
    }

    /**
     * Adds one item rate per local P row and sums the P quantities into OutputQty, which
     * CalculateManPowerCost divides by.
     */
    double CalculateRMCcost() {
        rm_Val = 0;
        xprdrange = "BETWEEN TO_DATE('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
        OutputQty = 0;
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='P'";
        feedList = fgen.getdata_fromsql(prodn_entry.this, mq1);
        if (feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                team cl = feedList.get(i);
                //--------PICK COST FROM ESTIMATION IF ITEM STARTS FROM (9) ELSE FROM STOCK
                String rptitem_rate = "0";
                // Items whose code starts with 9 take the rate from the type 40 line. Others take
                // the latest receipt rate in range up to vchdate, falling back to ITEM IQD or
                // IRATE when that is zero.
                if (icode.substring(0, 1).equals("9")) {
                    rptitem_rate = wservice_json.seek_iname(fgen.mcd, "select irate from COSTESTIMATE where branchcd='" + fgen.mbr + "' and type='40' and trim(icode)='" + icode + "' ", "irate");
                } else {
                    rptitem_rate = wservice_json.seek_iname(fgen.mcd, "select * From (select (Case when nvl(a.ichgs,a.irate)=0 then nvl(b.iqd,0) else nvl(a.ichgs,a.irate) end )  as irate from ivoucher a,item b where trim(A.icode)=trim(B.icode) and a.branchcd='" + fgen.mbr + "' and a.vchdate<=to_DaTE('" + vchdate + "','dd/mm/yyyy') and a.vchdate " + xprdrange + " and a.irate>0 and a.store='Y' and substr(a.type,1,1)='0' and trim(a.icode)='" + icode + "' order by a.vchdate desc) where rownum<2 ", "irate");

                }
                if (fgen.make_double(rptitem_rate) == 0) {
                    rptitem_rate = wservice_json.seek_iname(fgen.mcd, "select (Case when nvl(iqd,irate)=0 then irate else iqd end) as irate from item where trim(icode)='" + icode + "'", "irate");
                }
                OutputQty = OutputQty + fgen.make_double(cl.getcol3());

                rm_Val += (fgen.make_double(rptitem_rate) * 1);
            }

        }
        return rm_Val;

    }

    /**
     * Returns zero, so the by-product value subtracts nothing from the cost.
     */
    double do_fetch_by_prod_Val() {

        return fgen.round_off(0, 2);

    }

    /**
     * Works out the cost per output unit for this entry and writes it to ITEM.IQD and to the type
     * 40 lines of corrStg. The parts are stored in NUM1 to NUM6 and TIME1 of the SRNO 0 line.
     */
    void CalculateManPowerCost() {
        //-----------MCHEER HOURS
        String s = wservice_json.seek_iname(fgen.mcd, "SELECT round(TO_dATE('" + vchdate + " " + sqlText(txtTimeIn.getText().toString()) + "','dd/mm/yyyy HH24:mi')-TO_dATE('" + vchdate + " " + sqlText(txtTimeOut.getText().toString()) + "','dd/mm/yyyy HH24:mi'),2)*24*60 as cal from dual ", "cal");
        //----------REPAIR AND MAINTAINENCE RATE PER HR
        String srno = wservice_json.seek_iname(fgen.mcd, "Select rcost_hr||'~'||ohcost_hr as fstr from pmaint where branchcd='" + fgen.mbr + "' and type='10' and trim(acode)||'/'||srno='" + mchtCode + "'", "fstr");
        col1 = srno;
        double m_rrate = 0, m_orate = 0, o_hrRate = 0, o_minRate = 0;
        // A reply of "0" or "~" leaves both machine rates at zero.
        if (!"0".equals(srno) && !"~".equals(srno)) {
            m_orate = fgen.make_double(srno.split("~")[0]);
            m_rrate = fgen.make_double(col1.split("~")[1]);
        }
        //--------OPERATION RATE PER HR
        srno = wservice_json.seek_iname(fgen.mcd, "SELECT NUM5||'~'||NUM6 AS FSTR FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='WI' AND TRIM(ACREF)='" + corrStg + "' ", "FSTR");
        col1 = srno;
        if (!"0".equals(srno) && !"~".equals(srno)) {
            o_hrRate = fgen.make_double(srno.split("~")[0]);
            o_minRate = fgen.make_double(col1.split("~")[1]);

        }
        //------RM COST OF PROCESS
        double rcc = CalculateRMCcost();
        double o_val = fgen.round_off((fgen.make_double(s) / 60) * m_orate, 6);

        double r_val = fgen.round_off((fgen.make_double(s) / 60) * m_rrate, 6);
        double op_val = fgen.round_off((fgen.make_double(s) / 60) * o_hrRate, 6);
        double h_val = fgen.round_off((fgen.make_double(s) / 60) * o_minRate, 6);

        //-----PROCESS VALUE AND PRODUCTION VALUE
        rm_Val = fgen.round_off(rcc + o_val + r_val + (fgen.make_double(txtOperator.getText().toString()) * op_val) + (fgen.make_double(txtHelper.getText().toString()) * h_val), 2);
        double pro_val = do_fetch_by_prod_Val();
        rm_Val = rm_Val - pro_val;
        double rate = (rm_Val / OutputQty);
        //-----------UPDATE
        String jobQuery = "UPDATE ITEM SET IQD='" + rate + "' WHERE TRIM(ICODE)='" + icode + "' ";
        wservice_json.execute_transaction(fgen.mcd, jobQuery);

        squery = "update COSTESTIMATE set irate=" + rate + ",num1=0,num2=0,num3=0,num4=0,num5=0,time1=0 where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40'";
        wservice_json.execute_transaction(fgen.mcd, squery);

        squery = "update COSTESTIMATE set num1=" + o_val + ",num2=" + r_val + ",num3=" + op_val + ",num4=" + h_val + ",num5=" + rcc + ",time1=" + s + ",num6=" + pro_val + " where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40' and srno=0";
        wservice_json.execute_transaction(fgen.mcd, squery);

    }

    /**
     * List adapter for the local grids. Each row's col2 must hold three parts split by
     * fgen.textseprator, and col5 names the list: P transfer, R reel, D downtime, Q rejection.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private ArrayList<team> feedList;
        int resid;
        private Context context;
        ViewHolder viewHolder;
        RoundImage roundimage;

        public class ViewHolder {

            TextView col1, col2, col3, col4, col5, col6;
            ImageButton btnok;
            ImageView img1;
            CheckBox checkBox;

        }

        /**
         * The rows are copied into a new list, so later changes to the passed list do not show.
         * That is why every refresh builds a new adapter.
         */
        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);

            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resid = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are looked up once per recycled row and kept in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final team teamobj = feedList.get(position);

            // Shows the serial (part 0) and the name (part 2) of col2, then the value, code and
            // kind.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Production rows pass col2 (serial, code, name), which the PRODUCTION delete
                    // matches with the separators removed. Other rows pass their col1 key.
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTION";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol2());
                    } else {
                        if (teamobj.getcol5().equals("R")) deleteFrom = "REEL";
                        if (teamobj.getcol5().equals("D")) deleteFrom = "DOWNTIME";
                        if (teamobj.getcol5().equals("Q")) deleteFrom = "REJECTION";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol1());
                    }



                }
            });

            // Tapping the name or the value edits the row in showInputDialog, with deleteFrom set
            // to the kind plus E.
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (teamobj.getcol5().equals("R")) deleteFrom = "REELE";
                    if (teamobj.getcol5().equals("D")) deleteFrom = "DOWNTIMEE";
                    if (teamobj.getcol5().equals("Q")) deleteFrom = "REJECTIONE";
                    if (teamobj.getcol5().equals("P")) deleteFrom = "PRODUCTIONE";
                    showInputDialog(teamobj.getcol1());
                }
            });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (teamobj.getcol5().equals("R")) deleteFrom = "REELE";
                    if (teamobj.getcol5().equals("D")) deleteFrom = "DOWNTIMEE";
                    if (teamobj.getcol5().equals("Q")) deleteFrom = "REJECTIONE";
                    if (teamobj.getcol5().equals("P")) deleteFrom = "PRODUCTIONE";
                    showInputDialog(teamobj.getcol1());
                }
            });
            return convertView;

        }

    }

}
