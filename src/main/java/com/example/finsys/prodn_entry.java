package com.example.finsys;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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

public class prodn_entry extends AppCompatActivity   {

    LinearLayout ReelBorder,llrejdet,REJBorder,rejHead,llreelQty,dwnTimeGridHeading;
    LinearLayout lldwn,lldwnmin,linDwnTimeHe,lldwnmin123,prodDetails,linStStop,llStage,ReelGrid,llReel,reelDetails,lldept,llstore,llplan;
    String jobNo, jobDt, squery,dwnTimeCode,dwnTimeReason;
    ListView lv,lv1,lv3,lv4;
    ArrayList<team> feedList,feedListxx,feemod,feedlistsave;
    CustomAdapter adapter;
    Button btnAddQty,btnAddMin,btnAddRej,btnnew,btnprint,btnsave,btntfr,btnexit,btnHold,btnReStart;
    Button lblTimein, lblTimeOut;
    AutoCompleteTextView txtMachine, txtStage,txtTimeIn, txtTimeOut,autoCompleteShift, autoCompleteDownTime,autoCompleteRejection, autoCompleteJobNo, txtReel,txtReelQty, txtGSMVAR, txtFALA, txtTORE,txtCORE;
    EditText txtOperator,txtHelper;
    AutoCompleteTextView txtProdQty,txtdwnmin,txtrejqty;
    EditText txtRMK;EditText txtQty,txtUPS;
    IntentIntegrator integrator;Context localcontext;
    RadioGroup rdgrpstore;
    RadioButton rdok, rdrej;

    TextView lblUPS, lblTot;
    TextView txtvchnumdt;
    private boolean reelvch;
    String mchtCode, shiftCode, mchName, shiftName;
    String rejCode, rejReason;
    TextView txtReelDe, txtShowReel, lblreel;
    String address = null, rollname = "";
    TextToSpeech textToSpeech; String msgprint; String b32;

    String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "", mq5 = "", mq6 = "";
    String vty,rqty="0";
    String event = "", acode = "", aname = "", icode = "", iname, batchno, vchnum,qrbranch = "", qrtype = "", qrvchnum = "", rsize = "", iamount, taxrate = "", rate = "", qrvchdate = "", qricode = "", qrqty = "", rgsm = "", bbqty, ent_by = "", ent_dt = "", edt_by = "", edt_dt = "", deleteFrom = "";
    String edmode = "N",UPS="1";String totTime="0";String jobQty="0";
    int srno = 0;double prodQty=0;

    String corrStg,corrStgName,jumbocode,stgFromCode,stgToCode,stgToName;
    Button btnscan;
    double rm_Val, grosstot;
    View mview = null;
    ArrayList<String> icodeArr, qtyarr, srnoarr, ratearr, reelarr, cpartnoarr, inamearr, bbarr, qtytotarr, qrarr;

    ArrayAdapter<String> adapter2;
    ArrayAdapter<String> adaptertype, adapterdeptt;
    ArrayAdapter<String> adpJob,adpReel,adpDownTime,adpRejReason,adptCorrStg,adpShift;
    boolean exit = false, manual;
    double qtytot = 0, amttot = 0, taxtot = 0, surtot, totDwn = 0, OutputQty;
    String typename, mobileno, col1 = "";
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 49374;

    private static final String TAG = "login";

    String table_name;
    String tvchnum, tlist, vchdate, tmbr;
    String stgFromName = "", store = "W";
    String mhd = "";
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    double totProd=0.0;

    private String ordno = "", orddt = "";

    private String qrkclreel = "";

    private String st_type = "-", ent_date = "-", remarks = "-", stage = "-";

    private boolean scanjobcard=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prodn_entry);
        ActionBar actionBar = getSupportActionBar();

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

        localcontext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fgen.currentview = (View) getWindow().getDecorView().findViewById(android.R.id.content);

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
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);

        store = "Y";

        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();
        reelarr = new ArrayList<String>();

        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";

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

        if(fgen.firstEntered.equals("Y")) {
            fgen.directOpen="N";
            showJobWiseStatusReport();
            return;
        }

        b32=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='B32'","PARAMS");
        clear_grid();
        button_clicks();
        page_Load();
        txtTimeIn.setEnabled(false);
        txtTimeOut.setEnabled(false);

        if(!fgen.btnid.equals("500069")) {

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
        String qty = fgen.round_off(fgen.make_double(txtUPS.getText().toString()) * fgen.make_double(txtQty.getText().toString()), 0).toString();
        txtProdQty.setText(qty);
    }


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

}
