package com.example.finsys;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Production entry screen, stage by stage. When fgen.btnid is "500069" it runs as Job Completion
 * instead: the stage is fixed to 69, and the downtime, production-quantity, stage and list
 * sections are hidden.
 */
public class prodn_entry_stg_wise extends AppCompatActivity {
    private static final int BTREQUEST = 8960;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 49374;
    private static final int BTRESULT = 0;
    private static final String TAG = "login";


    ArrayList<String> bbarr;
    ArrayList<String> qtyarr,ratearr,cpartnoarr,inamearr,icodeArr,srnoarr,qrarr,reelarr;
    ArrayList<String> qtytotarr;
    String mhd="",mchtCode,mchName,shiftCode,shiftName;

    private String stage="-";
    String vty,vchnum,vchdate,typename,table_name;
    String mq="",mq0="",mq1="",mq2="",mq3="",mq4="",mq5="",mq6="";
    String rqty="0",event="",acode=""
            ,aname="",icode="",iname,qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",rate="";
    String qrvchdate="",qricode="",qrqty="",rgsm="";
    String ent_by="",ent_dt="",edt_by="",edt_dt="", deleteFrom="";
    String edmode="N",bbqty,UPS="1";
    String col1="";

    private TextToSpeech textToSpeech;
    double rm_Val;
    double OutputQty,prodQty=0.0,qtytot=0.0,amttot=0.0,taxtot=0.0,totDwn=0.0,totProd=0.0;
    int srno=0;
    View mview=null;
    boolean exit=false;

    String iamount,jobNo,jobDt,prodStageCode="",prodStageName,b32;
    String dwnTimeCode,dwnTimeReason,rejCode,rejReason;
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
    String tvchnum,tmbr;


    IntentIntegrator integrator;
    ArrayAdapter<String> adapter2,adpReel;
    CustomAdapter adapter;
    ArrayAdapter<String> adpJob,adpShift;
    ArrayList<team> feedList,feedlistsave,feemod,feedListxx;
    ArrayAdapter<String> adpDownTime,adapterdeptt,adaptertype,adptCorrStg,adpRejReason,adpProdStage;
    boolean manual;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_prodn_entry_stg_wise);
        ActionBar supportActionBar = getSupportActionBar();
        // The same button id is checked again further down to hide sections. Both checks must stay
        // in step, or the title and the layout will disagree about the mode.
        if (fgen.btnid.equals("500069")) {
            stgFromCode = "69";
            stage = "69";
            supportActionBar.setTitle("Job Completion");
        }
        localcontext = getApplicationContext();
        // portrait
        setRequestedOrientation(1);
        // The shared fgen.currentview holds this activity's root content view from here on.
        // Anything that reads it after onCreate gets this screen's view.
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
        // This must run after every findViewById it touches, from btnsave through txtRMK. A
        // control not yet looked up would still be null.
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);
        // This overrides the field's initial "W". Every entry made through this screen starts with
        // store "Y".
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
        // Both range strings are built as SQL fragments from fgen.cdt1 and fgen.cdt2, so those
        // values must be in dd/mm/yyyy form. xprdrange spans cdt1 to cdt2; xprdrange1 pairs cdt1
        // with cdt1 minus one day.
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
            lv = (ListView) findViewById(R.id.listView1);
            lv.setVisibility(View.GONE);
        }
        // reel details are shown only for stage 61
        if (!prodStageCode.equals("61")) {
            // prodStageCode still holds its initial empty value at this point, so onCreate always
            // takes this branch. The reel fields start hidden.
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
        // The B32 control parameter is fetched before page_Load, so it is already set when the
        // page loads.
        b32 = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS FROM CONTROLS WHERE ID='B32'", "PARAMS");
        // clear_grid binds the list views before button_clicks and page_Load run.
        clear_grid();
        button_clicks();
        page_Load();
        if (!fgen.btnid.equals("500069")) {
            // These listeners are attached only outside Job Completion, since txtUPS and txtQty
            // are hidden in that mode. They fire on both key down and key up, so the total is
            // recomputed after the key has been applied. Returning false lets the field still
            // handle the key.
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
        // Initialization is asynchronous. Calls to bolo before onInit completes may produce no
        // speech; any exception there is swallowed.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == TextToSpeech.SUCCESS) {
                    // Hindi (India) is requested. If it is unsupported, this is only logged and no
                    // other language is set.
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
            // QUEUE_FLUSH drops whatever is still being spoken, so only the latest message is
            // heard.
            if (textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                Log.e("TTS", "Error in converting Text to Speech!");
            }
        } catch (Exception e) {}
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------
    void totQtyOnUps() {
        // Production quantity is UPS times quantity, passed through fgen.round_off with 0 places.
        // For example, UPS 4 and quantity 25 give "100".
        String cmpQty = fgen.round_off(fgen.make_double(txtUPS.getText().toString()) * fgen.make_double(txtQty.getText().toString()), 0).toString();
        txtProdQty.setText(cmpQty);
    }

    private void clear_grid() {
        squery = "select 'alex' as col1,'lee' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'lee' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'lee' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual ";
        // The grids are loaded with an empty query, not the sample select above.
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        lv = (ListView) findViewById(R.id.listView1);
        // One adapter instance is shared by all the lists here, so a change to feedList through it
        // shows in every list bound to it.
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        lv1 = (ListView) findViewById(R.id.list1View1);
        lv1.setAdapter(adapter);
        lv3 = (ListView) findViewById(R.id.list3View);
        lv3.setAdapter(adapter);
        // lv3 and lv4 look up the same view id, so both names refer to one ListView. The second
        // setAdapter call binds the same adapter again.
        lv4 = (ListView) findViewById(R.id.list3View);
        lv4.setAdapter(adapter);
    }

    /**
     * Puts the screen in its idle state: the entry fields and add buttons are off, New is on, and
     * the exit button reads "Exit". Print stays enabled in both states.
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
        btnexit.setText("Exit");
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        squery = "";
        // The two grids are reloaded with an empty query, each with its own adapter. Afterwards
        // feedList refers to the list shown in lv1, not the one in lv.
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
     * Editing state, the mirror of disable_ctrl. New is disabled until the entry is saved or
     * cancelled, and the exit button reads "Cancel". Keep the two methods covering the same
     * controls, or a control will stay stuck in one state.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnAddMin.setEnabled(true);
        btnAddRej.setEnabled(true);
        btnAddQty.setEnabled(true);
        // btnscan was hidden in onCreate. Enabling it here does not make it visible.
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
}
