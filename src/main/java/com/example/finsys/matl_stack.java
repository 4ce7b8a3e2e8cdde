/*
 * Runs a scanning screen that assigns storage locations to paper reels, sheet stock and pallets.
 * The user presses New, which clears staged rows and calls page_Load to fill the location list.
 * The user then picks or scans a location (acdept) and scans item barcodes. Each scan goes through
 * onActivityResult or the key listener into fill_job, which looks the code up on the server
 * through wservice_json, stages a row in the local IVOUCHERX table through fgen.exc_sqlite,
 * remembers the scanned key in qrarr and redraws the grid through CustomAdapter. save_fun turns
 * every key in qrarr into server UPDATE (and, for btnid 300093, MULTIVCH INSERT) statements and
 * runs them one by one. Many plain fields (event, vty, vchnum, srno, qrarr, feedList, mq*) carry
 * state between these methods, so call order matters.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity holding all screen state in instance fields; the static fgen and wservice_json members
 * supply the session (branch fgen.mbr, code fgen.mcd, menu id fgen.btnid, period fgen.cdt1/cdt2)
 * and the server and SQLite access.
 */
@SuppressWarnings("ALL")
public class matl_stack extends AppCompatActivity {
    // CONTROLS 
    Button btnprint,btnnew,btnscan,btnsave,btnexit,btnLocn,btnsrch;
    /**
     * rdok and rdrej are children 0 and 1 of rdgrpstore (reel or sheet voucher type); rdop and
     * rdstore belong to rdgrp2, which sets openstore.
     */
    RadioButton rdstore,rdrej,rdok,rdop;
    RadioGroup rdgrpstore,rdgrp2;
    /**
     * acdept holds the location text, normally "name _ type1" as built by filldept; save_fun
     * writes only the part before the first "_" into most columns.
     */
    AutoCompleteTextView acdept,acplan;
    /**
     * linearlayoutope starts hidden and is shown only when fgen.mcd is "PERF", which also is the
     * only case that reads openstore.
     */
    LinearLayout linearlayoutope,llplan,lldept,llstore;
    EditText txtbarcoderead;
    /**
     * tvcol6 and tvcol7 are grid headers, relabelled for btnid 300093 in onCreate.
     */
    TextView tvcol6,tvcol7,txtvchnumdt;
    // VARIABLE AND ARRAYLIST
    private static final String TAG = "login";
    /**
     * Scratch strings shared by all methods: mq, mq0 to mq4 hold SQL text or single-value replies,
     * and save_fun leaves the last server reply in mq1. event decides how onActivityResult treats
     * a scan: "LOCN", "COREELNO", "save" in page_Load, anything else for item scans.
     */
    String address = null;
    String rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",rqty="0",event="",acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",rate="";
    /**
     * The qr* fields receive the pieces cut out of a scanned code. coreelno holds the grid key for
     * the vendor-reel update in onActivityResult, and inside save_fun it holds an optional SQL SET
     * fragment.
     */
    String qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="",coreelno="",openstore="",qrSrno="";
    /**
     * vty, vchnum and vchdate are the voucher type, number and date written into staged rows and
     * used to filter the grid. deptname and depttype come from splitting the chosen acdept item.
     */
    String batchno,bbqty,deptname,depttype,iamount,iname,jumbocode,mobileno,msgprint,planno,squery,table_name,tlist,tmbr,tvchnum,typename,vchdate,vchnum,vty,xprdrange,xprdrange1;
    /**
     * meghBox is "Y" only for one fgen.mcd value; save_fun then matches IVOUCHER on INVNO instead
     * of BTCHNO.
     */
    private String ordno="",orddt="",qrkclreel="",st_type="-",ent_date="-",remarks="-",saveClick="",meghBox="",stage="-";
    /**
     * Row serial for staged rows. New resets it to 0, the reel path of fill_job adds 1 per scan
     * and the pallet path sets it to 1. onActivityResult compares values before and after fill_job
     * to tell whether a row was added.
     */
    int srno =0;
    ArrayList<String> bbarr;
    double grosstot,surtot;
    /**
     * reelvch picks the reel or non-reel branch in Issue_Material_req and Return_Material_req;
     * scanjobcard true sends plain scan results to fill_job.
     */
    private boolean reelvch,scanjobcard = true;
    Context localcontext;
    /**
     * A new IntentIntegrator is built for every scan launch, from the buttons, the vendor reel
     * dialog and the end of fill_job.
     */
    IntentIntegrator integrator;    
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    /**
     * Request code accepted by onActivityResult together with ZBAR_SCANNER_REQUEST and
     * ZBAR_QR_SCANNER_REQUEST.
     */
    private static final int ZXINGVANDANA = 49374;
    View mview=null;
    /**
     * feedList is the row list last loaded for the grid; each staging step replaces it and wraps
     * it in a new CustomAdapter.
     */
    ArrayList<team> feedList,feedlistsave,feemod;
    /**
     * qrarr lists the keys scanned in this session, rejects repeats and is what save_fun saves.
     * Issue_Material_req needs qricode in icodeArr and reads qtyarr at the same index. reelarr
     * stops one reel number being staged twice.
     */
    ArrayList<String> inamearr,qtyarr,qrarr,icodeArr,qtytotarr,ratearr,cpartnoarr,srnoarr,reelarr;
    /**
     * Maps each scanned key to its batch number so the delete in alertbox_1 can drop the matching
     * qrarr entries when a grid row is removed by batch.
     */
    HashMap<String,String> qrbtch = new HashMap<String,String>();
    /**
     * adapterdeptt is set by filldept and read by the acdept item click handler, so filldept must
     * run before a location is picked from the list.
     */
    ArrayAdapter<String> adapter2,adapterplan,adaptertype,adapterdeptt; 
    ListView lv; 
    CustomAdapter adapter;     
    // INTEGRATOR 
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * When manual is true, Issue_Material_req and Return_Material_req treat their input as a bare
     * reel number and fetch the full key from REELVCH; the scan buttons set it to false.
     */
    boolean manual=false;
    double qtytot=0,amttot=0,taxtot=0;
    /**
     * Set by the first back press; once true, the next back press finishes the activity.
     */
    boolean exit= false;
    String store="Y";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. localcontext keeps the application
        // context that onActivityResult checks before handling an item scan.
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_matl_stack);getSupportActionBar();localcontext=this.getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Publishes the content view through the shared fgen.currentview field for code outside
        // this class.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);
        // DECLARING CONTROLS
        btnprint=(Button)findViewById(R.id.btnprint);btnnew=(Button)findViewById(R.id.btnnew);btnscan=(Button)findViewById(R.id.btnscan);  btnsave=(Button)findViewById(R.id.btnsave); btnexit=(Button)findViewById(R.id.btnexit); acdept=(AutoCompleteTextView) findViewById(R.id.acdept);acplan=(AutoCompleteTextView) findViewById(R.id.acplan);
        // Binds the remaining controls; disable_ctrl on the next lines uses btnsave, btnscan,
        // acdept, acplan, rdok and rdrej, so these lookups must come first or it fails with a
        // NullPointerException.
        llplan=(LinearLayout)findViewById(R.id.llplan);lldept=(LinearLayout)findViewById(R.id.lldept);llstore=(LinearLayout)findViewById(R.id.llstore);rdok=(RadioButton)findViewById(R.id.rdok);rdrej=(RadioButton)findViewById(R.id.rdrej);rdgrpstore=(RadioGroup)findViewById(R.id.rdgrp1);btnLocn=(Button)findViewById(R.id.btnLocn);linearlayoutope=(LinearLayout)findViewById(R.id.linearlayoutope);rdop=(RadioButton)findViewById(R.id.rdop);rdstore=(RadioButton)findViewById(R.id.rdstore); rdgrp2=(RadioGroup)findViewById(R.id.rdgrp2);tvcol6 =(TextView)findViewById(R.id.tvcol6);tvcol7=(TextView)findViewById(R.id.tvcol7); 
        // Keeps the soft keyboard closed when the screen opens, so scanner input goes to the
        // barcode field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
        // Starts in the idle state: only New, Print and Exit are usable until New calls
        // enable_ctrl.
        disable_ctrl();txtvchnumdt=(TextView)findViewById(R.id.txtvchnudt);
        // Taken once per screen; every staged IVOUCHERX row written by the issue and return paths
        // stamps this value into ENT_DT and EDT_DT.
        ent_dt=wservice_json.Ent_date();
        // Pallet mode (btnid 300093) shows the ERP code in the sixth header and blanks the
        // seventh.
        if(fgen.btnid.equals("300093")) { tvcol6.setText("ERP Code"); tvcol7.setText("-"); }        
        txtbarcoderead=(EditText)findViewById(R.id.barcoderead); btnsrch=(Button)findViewById(R.id.btnsrch);
        // Creates the empty session lists; save_fun and fill_job fail with a NullPointerException
        // if they run before this.
        store = "Y";icodeArr = new ArrayList<String>(); qtyarr = new ArrayList<String>();srnoarr = new ArrayList<String>();ratearr = new ArrayList<String>();cpartnoarr = new ArrayList<String>();inamearr = new ArrayList<String>();qtytotarr = new ArrayList<String>();qrarr = new ArrayList<String>();reelarr = new ArrayList<String>(); xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1"; xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // CHECKING FOR OPERATION
        linearlayoutope.setVisibility(View.GONE); if(fgen.mcd.equals("PERF")) { linearlayoutope.setVisibility(View.VISIBLE); }        
        // meghBox is fixed here for the whole screen life.
        meghBox="N";if(fgen.mcd.equals("ECPL")){meghBox="Y"; }
        // CLEARING GRID 
        clear_grid();
        // BUTTON CLICKS 
        button_clicks();
    }
    /**
     * Rebinds listView1 to the rows that wservice_json.getlistdata1 returns for an empty query.
     * save_fun calls this after a successful save to reset the grid.
     */
    private void clear_grid() {squery="select 'john' as col1,'quinn' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'quinn' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'quinn' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery,"");lv = (ListView) findViewById(R.id.listView1);CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);lv.setAdapter(adapter);}

   
    // ENABLE DISABLE FUNCTION     
    private void disable_ctrl() {btnsave.setEnabled(false); btnprint.setEnabled(true);btnscan.setEnabled(false);acdept.setEnabled(false); acplan.setEnabled(false);btnnew.setEnabled(true); btnexit.setText("Exit"); rdok.setEnabled(false); rdrej.setEnabled(false);squery="";feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery,"");lv = (ListView) findViewById(R.id.listView1);CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);lv.setAdapter(adapter);}
    /**
     * Reverses disable_ctrl for an open voucher. The Exit button is relabelled "Cancel", and its
     * click handler checks that text to set fgen.senderpage before finishing.
     */
    private void enable_ctrl() {btnsave.setEnabled(true); btnprint.setEnabled(true);btnscan.setEnabled(true);btnnew.setEnabled(false); acdept.setEnabled(true); acplan.setEnabled(true);btnexit.setText("Cancel");rdok.setEnabled(true); rdrej.setEnabled(true);}
    
    // BUTTON CLICKS
    private void button_clicks() {
        // RADIO GROUP         
        rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Runs on every change in rdgrpstore; the defaults set here survive only when the
            // checked child is neither index 0 nor index 1.
            public void onCheckedChanged(RadioGroup group, int checkedId)  { 
                // The position comes from indexOfChild, so the order of children in the layout,
                // not the button ids, decides reel or sheet.
                View radioButton = rdgrpstore.findViewById(checkedId); int index = rdgrpstore.indexOfChild(radioButton); store="Y"; vty=" like '0%'";reelvch=false;
                switch (index) { 
                    // Index 0 is reel: vty "31", or "11" when fgen.btnid is "300022", and reelvch
                    // becomes true.
                    case 0: store="Y";vty="31";if(fgen.btnid.trim().equals("300022")) { vty="11"; }reelvch=true; Toast.makeText(getApplicationContext(),"Reel Type Paper Selected",500).show();break; 
                    // Index 1 is sheet: vty "30", or "12" for btnid 300022, and reelvch becomes
                    // false.
                    case 1: store="Y";vty="30";if(fgen.btnid.trim().equals("300022")) { vty="12"; }reelvch=false; Toast.makeText(getApplicationContext(),"Sheet Type Paper Selected",500).show();break; 
                } 
            } 
        });  
            // Sets openstore, which fill_job turns into an acode filter on reel lookups for
            // fgen.mcd "PERF".
            rdgrp2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId)  { 
                    // As above, the index of the checked child selects the case; index 0 is
                    // opening store and index 1 is main store.
                    View radioButton = rdgrp2.findViewById(checkedId); int index = rdgrp2.indexOfChild(radioButton);
                    switch (index) { 
                        case 0: openstore="Y";Toast.makeText(getApplicationContext(),"Opening Store Selected for Reel Stock", 500).show();break; 
                        case 1: openstore="N";Toast.makeText(getApplicationContext(),"Main Store Selected for Reel Stock", 500).show();break; 
                    } 
                } 
            }); 
        // AUTO COMPLETE CLICK ADAPTER            
            acdept.setOnTouchListener(new View.OnTouchListener() { public boolean onTouch(View arg0, MotionEvent arg1) { acdept.showDropDown(); return false; } });
            // Both location and plan boxes open their full drop-down on touch; returning false
            // lets the normal touch handling continue, so the text box still gets focus.
            acplan.setOnTouchListener(new View.OnTouchListener() { public boolean onTouch(View arg0, MotionEvent arg1) { acplan.showDropDown(); return false; } });
            // Splits the chosen location on "_" into deptname and depttype, so "Rack 1 _ 61" gives
            // "Rack 1" and "61"; Issue_Material_req later requires depttype to be two characters.
            acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() { public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
            {
                // An entry without "_" makes index 1 throw, which is caught and shown as an alert.
                // Focus then moves to the barcode field so the next scan lands there.
                try { String itemname = adapterdeptt.getItem(position).toString().trim(); deptname=adapterdeptt.getItem(position).toString().trim().split("_")[0].toString().trim(); depttype=adapterdeptt.getItem(position).toString().trim().split("_")[1].toString().trim(); txtbarcoderead.requestFocus();} catch (Exception e) { alertbox(fgen.mtitle, "Please Select Proper Location"); }} });            
            acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() { public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
            {
                // A blank plan selection is stored as "-".
                try { String itemname = adapterplan.getItem(position).toString().trim(); planno=adapterplan.getItem(position).toString().trim(); if(planno.equals("")) {planno="-"; } } catch (Exception e) { alertbox(fgen.mtitle, "Please Select Proper Plan"); }} });
        
        // SCAN BUTTON         
            btnscan.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { mview=view;manual=false;event="SC";integrator = new IntentIntegrator(matl_stack.this); integrator.initiateScan(); }});
            // Both the item scan and location scan buttons launch the scanner. event ("SC" or
            // "LOCN") tells onActivityResult whether the result is an item or a location.
            btnLocn.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { mview=view;manual=false;event="LOCN";integrator = new IntentIntegrator(matl_stack.this); integrator.initiateScan(); }});
    
        // SAVE BUTTON
            btnsave.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { if(acdept.getText().length()>2) { save_fun(); } else { alertbox(fgen.mtitle, "Please Select Location Before Save!!"); }} });                    
        // EXIT BUTTON
            btnexit.setOnClickListener(new View.OnClickListener() {public void onClick(View v) { if (btnexit.getText().toString().trim().equals("Cancel")) { fgen.senderpage = "matl_stack"; matl_stack.this.finish(); } else { matl_stack.this.finish(); }} });          
        // NEW BUTTON
            btnnew.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {amttot=0;qtytot=0;srno=0; if(fgen.btnid.equals("300009") || fgen.btnid.equals("300010") || fgen.btnid.equals("300093")) {depttype="";vchdate = wservice_json.Server_date(); ent_date = wservice_json.Ent_date(); btnscan.setText("SCAN");scanjobcard=true; acdept.setEnabled(true); acplan.setEnabled(true); rdrej.setEnabled(true); rdok.setEnabled(true);fgen.reel_012 = ""; if (rdok.isChecked()) {store="Y";vty="31";reelvch=true;} else if (rdrej.isChecked()) {store="Y";vty="30";reelvch=false; } try{mq="delete from ivoucherx where BRANCHCD='"+fgen.mbr+"'";fgen.exc_sqlite(matl_stack.this, mq);mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";vchnum="000000"; } catch(Exception e){alertbox(fgen.mtitle,"Please Press New Again  Or Check Network"); return;} btnnew.setEnabled(false); txtvchnumdt.setText(vchnum+" : "+vchdate); enable_ctrl(); page_Load();} 
                else if(fgen.btnid.equals("300022")) { depttype="";vchdate = wservice_json.Server_date(); ent_date = wservice_json.Ent_date(); btnscan.setText("Scan Job");scanjobcard=true; acdept.setEnabled(true); acplan.setEnabled(true); rdrej.setEnabled(true); rdok.setEnabled(true); fgen.reel_012 = "";if (rdok.isChecked()) {store="Y";vty="11";reelvch=true;} else if (rdrej.isChecked()) {store="Y";vty="12";reelvch=false; } 
                    // For btnid 300022 the number comes from wservice_json.next_no with width "6".
                    // A reply longer than 6 characters, or a date longer than 10, counts as a
                    // failure and aborts. The first two characters are then replaced by the first
                    // two of fgen.gettodaydate(): reply "000123" with a date starting "15" gives
                    // "150123". The other btnid branch sets vchnum to "000000" directly. Both
                    // branches delete this branch's staged IVOUCHERX rows first.
                    try{mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";fgen.exc_sqlite(matl_stack.this, mq); mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";vchnum = wservice_json.next_no(fgen.mcd, mq,"6","vchnum"); } catch(Exception e){ alertbox(fgen.mtitle,"Please Press New Again  Or Check Network"); return;} if(vchnum.length()>6){alertbox(fgen.mtitle,"Please Press New Again  Or Check Network"); return;}vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);if(vchdate.length()>10){alertbox(fgen.mtitle,"Please Press New Again  Or Check Network"); return;}btnnew.setEnabled(false); txtvchnumdt.setText(vchnum+" : "+vchdate); enable_ctrl(); page_Load();} } });
            
        // Barcode read 
            txtbarcoderead.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int kc, KeyEvent ke) { if((kc== KeyEvent.KEYCODE_ENTER || kc== KeyEvent.KEYCODE_DPAD_UP || kc== KeyEvent.KEYCODE_DPAD_LEFT) && txtbarcoderead.getText().toString().trim().length()>2) { fill_job(txtbarcoderead.getText().toString().trim()); txtbarcoderead.setText(""); return true; } return false; }});
            // Same action as pressing Enter, D-pad up or D-pad left in txtbarcoderead: input
            // longer than two characters goes to fill_job and the field is cleared afterwards.
            btnsrch.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { if(txtbarcoderead.getText().toString().trim().length()>2) { fill_job(txtbarcoderead.getText().toString().trim()); txtbarcoderead.setText("");}  } });
    }
    // RETURN TO SENDER PAGE ON DESTROY, BACK BUTTON PRESS    
    @Override public void onDestroy() { super.onDestroy();if (fgen.senderpage.equals("")) {fgen.senderpage = "Rptlist";}final String mbrcd = this.getPackageName().toString().trim(); String pkname = mbrcd + "." + fgen.senderpage;Intent intent = new Intent();intent.setComponent(new ComponentName(mbrcd, pkname));startActivity(intent);fgen.senderpage = ""; matl_stack.this.finish(); }
    /**
     * The first press only warns and sets exit. The posted runnable does nothing, so exit stays
     * true and any later back press finishes the screen.
     */
    @Override public void onBackPressed() {if (exit) {finish();} else { Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();exit = true; new Handler().postDelayed(new Runnable() {@Override public void run() { }}, 3 * 1000);}}
    
    // SCAN RESULT
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) { super.onActivityResult(requestCode, resultCode, intent);
        // All work sits in one try, so a missing intent or an empty reply shows up as an alert or
        // toast. For item scans, binned keeps srno before fill_job. For btnid 300022 the vendor
        // reel dialog opens only if fill_job added a row (for example srno going from 3 to 4),
        // using the last grid row. Btnid 300021 sends the code to Issue_Material_req instead.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode==ZXINGVANDANA) { try {
            // A location scan only fills acdept; it stages nothing.
            if(event.contains("LOCN")) {fill_locn(intent.getStringExtra("SCAN_RESULT"));}
            else if(event.contains("COREELNO")) { fgen.exc_sqlite(matl_stack.this,mq="UPDATE IVOUCHERX SET VCODE='"+escSql(intent.getStringExtra("SCAN_RESULT"))+"'  WHERE branchcd||type||vchnum||vchdate||trim(icode)||TRIM(BTCHNO)='"+escSql(coreelno)+"' ");
                // After the vendor reel scan has been written into VCODE of the row keyed by
                // coreelno, the grid is reloaded with VCODE as the fifth column. event is not
                // reset here, so later scan results also take this branch until a button sets
                // event again.
                feedList = fgen.getdata_fromsql(matl_stack.this,squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,VCODE as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+escSql(vty)+"' and trim(tc_no)='"+fgen.getIMEI()+"'");CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList);lv.setAdapter(adapter);}
            else { if ((localcontext.equals(null))) { alertbox(fgen.mtitle, "Activity Closed"); return; }if (resultCode == RESULT_OK) { String contents = intent.getStringExtra("SCAN_RESULT");int binned = srno;if (scanjobcard) { fill_job(contents);}if(fgen.btnid.equals("300021")) { Issue_Material_req(contents); } else if(fgen.btnid.equals("300022") && srno > binned) {team reel = feedList.get(feedList.size()-1);showInput_IssQty(reel.getcol1()+reel.getcol4(),reel.getcol2(),reel.getcol4());} } }
        } catch (Exception e) { if(e.toString().trim().contains("Unable to add window")) { Toast.makeText(matl_stack.this, e.toString(), Toast.LENGTH_LONG).show(); } else { alertbox(fgen.mtitle, e.toString()); }}}}

     //QTY DELETE ON TAP
    public void alertbox_1(String name,final String ql,final String fstr) { new AlertDialog.Builder(this).setMessage("Want to Remove ("+name+" ,Qty:"+ql+")").setTitle(fgen.mtitle).setCancelable(true)
    .setPositiveButton("Yes", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {mq="delete from ivoucherx where trim(btchno)='"+escSql(fstr)+"'"; fgen.exc_sqlite(matl_stack.this,mq); for(int q=qrarr.size()-1;q>=0;q--) { String b=qrbtch.get(qrarr.get(q)); if(b!=null && b.trim().equals(fstr.trim())) { qrarr.remove(q); } }
            // After the Yes handler deletes every staged row whose btchno equals fstr and walks
            // qrarr backwards (so removals do not skip entries), removing keys whose qrbtch batch
            // matches, the grid query is rebuilt. The btnid 300011 and 300012 forms filter by
            // voucher and fgen.getmac.
            if(fgen.btnid.equals("300011")) { squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx "
        + "where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'"; }
            else if(fgen.btnid.equals("300012")) { squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx "  
                        + "where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'"; } 
                     // The grid is reloaded from this query: all staged rows for this branch, vty
                     // and the fgen.getIMEI() value. col2 packs srno, icode and purpose separated
                     // by fgen.textseprator, which CustomAdapter splits.
                     squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,'' as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+escSql(vty)+"' and trim(tc_no)='"+fgen.getIMEI()+"'";
        // feemod refers to the same list as feedList; a new adapter is needed because
        // CustomAdapter copies the rows it is given.
        feedList=fgen.getdata_fromsql(matl_stack.this,squery);  ArrayList<team> feemod=feedList; CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feemod);lv.setAdapter(adapter);} }) .setNegativeButton("No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {} }) .show(); }
    
    // ALERTBOX
    public void alertbox_save(String mess, final String tmh) { new AlertDialog.Builder(this).setMessage(tmh).setTitle(fgen.mtitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() { public void onClick(final DialogInterface dialog, final int id) {disable_ctrl();} }).show(); }
    /**
     * The isFinishing check keeps a dialog from being shown on a screen that is closing.
     */
    public  void alertbox(String mtitle, String mymessage) {AlertDialog.Builder builder = new AlertDialog.Builder(this);builder.setTitle(mtitle);builder.setMessage(mymessage);builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});if (!isFinishing()) {builder.show();}}
    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: A'B becomes A''B. A
     * null input returns null, which string concatenation then writes as the text null.
     */
    private static String escSql(String value) { return value == null ? null : value.replace("'", "''"); }
    // SAVE
    private void save_fun() {if(qrarr.isEmpty()) { alertbox(fgen.mtitle, "No record to Save .Scan atleast one Barcode"); return; }  mq="";String pino="",tmpj="",tmppp="";if(fgen.btnid.equals("300093")) { vchdate=wservice_json.Server_date(); pino=wservice_json.next_no_pk(fgen.mcd,"MULTIVCH","VCHNUM","VCHDATE","MS",vchdate,"6");}
               // save_fun stops if nothing was scanned. For pallets it first reserves a MULTIVCH
               // number pino of type MS. Each loop pass builds statements for one qrarr key into
               // mq, separated by "!~!~!". tmpj starts each pass as a space plus the key and is
               // cleared at the end. In pallet mode, MULTIVCH OBSV16 gets the full location text,
               // matched on the key up to its first "_".
               for(int i=0;i<qrarr.size();i++){tmpj=tmpj+" "+qrarr.get(i).toString();if(!mq.equals("")) { mq=mq+"!~!~!"; }  if(fgen.btnid.equals("300093")) {coreelno="";String qrkey=qrarr.get(i).trim();if(qrarr.get(i).trim().contains("_")) {qrkey=qrarr.get(i).toString().trim().split("_")[0];}  mq=mq+"UPDATE MULTIVCH SET OBSV16='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL6)='"+escSql(qrkey)+"' ";     mq=mq+"!~!~!";
                                                // Keys containing "__" carry a quantity suffix, so
                                                // IVOUCHER is matched on the longer key including
                                                // INVNO and the four-digit padded SRNO, compared
                                                // with the part before "_". BINNO and ordlineno get
                                                // the location before its first "_": "Rack 1 _ 61"
                                                // is written as "Rack 1 ".
                                                if(tmpj.contains("__")) { mq=mq+"UPDATE IVOUCHER SET CCENT='"+fgen.muname+"',MR_GDATE=TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),BINNO='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' ,ordlineno='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)||'/'||LPAD(TRIM(TO_CHAR(SRNO,'9999')),4,'0')='"+escSql(tmpj.trim().split("_")[0])+"' "; }
                                                else { mq=mq+"UPDATE IVOUCHER SET CCENT='"+fgen.muname+"',MR_GDATE=TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),BINNO='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' ,ordlineno='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)='"+escSql(tmpj.trim())+"' "; }
                                                // Keys longer than 20 characters are cut by position
                                                // from their first textseprator segment: branch 0-2,
                                                // type 2-4, number 4-10, date 10-18, icode 18-26.
                                                // Quantity is the last "_" piece when "__" is
                                                // present, else "1". qrSrno is the text after "/" up
                                                // to "_": "...X/0007__25" gives qty "25" and serial
                                                // "0007". This also overwrites vty, vchnum and
                                                // icode.
                                                if(!tmppp.equals("")) {tmppp=tmppp+"!~!~!";}   String qrval=qrarr.get(i).trim(); if(qrval.length()>20) { qrbranch=qrval.trim().split(fgen.textseprator)[0].substring(0,2); qrtype=qrval.trim().split(fgen.textseprator)[0].substring(2,4); qrvchnum=qrval.trim().split(fgen.textseprator)[0].substring(4,10); qrvchdate=qrval.trim().split(fgen.textseprator)[0].substring(10,18); qricode=qrval.trim().split(fgen.textseprator)[0].substring(18,26);vty=qrtype;vchnum=qrvchnum;icode=qricode;batchno=qricode; iname=wservice_json.seek_iname(fgen.mcd,"SELECT INAME FROM ITEM WHERE TRIM(ICODE)='"+escSql(qricode)+"'", "INAME");qrqty="1";if (qrval.contains("__")) { qrqty=qrval.split("_")[qrval.split("_").length-1]; }qrSrno="";if (qrval.contains("/")) { qrSrno=qrval.split("/")[1].split("_")[0]; }  srno=1; 
                                                    // Adds one MULTIVCH row per pallet under pino, with
                                                    // SRNO equal to the loop position plus one. These
                                                    // inserts go into tmppp and run only after all
                                                    // updates in mq have succeeded.
                                                    tmppp=tmppp+"INSERT INTO MULTIVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,QTY9,COL1,COL2,REL_BY,REL_DT,COL3) VALUES ('"+fgen.mbr+"','MS','"+pino+"',to_Date('"+vchdate+"','dd/mm/yyyy'),TO_NUMBER('"+escSql(icode)+"'),"+(i+1)+",TO_NUMBER('"+escSql(qrqty)+"'),'"+escSql(qrval)+"','"+escSql(qrSrno)+"','"+fgen.muname+"',SYSDATE,'"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' ) "; }
                                                tmpj=""; // each pallet is keyed by its own code only
               }
               else {if(tmpj.length()>20){ tmpj=qrarr.get(i); coreelno=""; if(tmpj.contains("__")) { 
                       // Non-pallet keys: the test above sees tmpj as a space plus the key, so a
                       // 20-character key (21 with the space) already takes this long-key path.
                       // With "__", IVOUCHER is matched on INVNO when meghBox is "Y", else on
                       // BTCHNO. REELVCH and REELVCH_OP then get the full location text as RLOCN.
                       if(meghBox.equals("Y")) { mq=mq+"UPDATE IVOUCHER SET CCENT='"+fgen.muname+"',MR_GDATE=TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),BINNO='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' ,ordlineno='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='"+escSql(tmpj.trim().split("_")[0])+"' ";      mq=mq+"!~!~!";
                                                   mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' ";     mq=mq+"!~!~!";
                                                   mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' "; }
                                                else {mq=mq+"UPDATE IVOUCHER SET CCENT='"+fgen.muname+"',MR_GDATE=TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),BINNO='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' ,ordlineno='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(BTCHNO)='"+escSql(tmpj.trim().split("_")[0])+"' ";      mq=mq+"!~!~!";
                                                   // coreelno was set to "" for long keys, so these
                                                   // reel updates change only RLOCN, matched on the
                                                   // full scanned key.
                                                   mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' ";     mq=mq+"!~!~!";
                                                   mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' "; } }  
                                   else {mq=mq+"UPDATE IVOUCHER SET CCENT='"+fgen.muname+"',MR_GDATE=TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),BINNO='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' ,ordlineno='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)='"+escSql(tmpj.trim())+"' "; 
                                           // Without the quantity suffix, IVOUCHER is matched on
                                           // the whole trimmed key, followed by the same two reel
                                           // table updates.
                                           mq=mq+"!~!~!";
                                           mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' ";     mq=mq+"!~!~!";
                                           mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' "; } }
               else    { coreelno="";
               // For short keys, the vendor reel number saved in the staged row's VCODE becomes an
               // extra SET clause when it is longer than one character: VCODE "V1234" yields "
               // ,COREELNO='V1234'", added to each reel update below.
               if((coreelno=fgen.seek_iname_sqlite("SELECT VCODE AS COL1 FROM IVOUCHERX WHERE BTCHNO='"+escSql(qrarr.get(i).trim())+"' ")).length()>1) { coreelno=" ,COREELNO='"+escSql(coreelno)+"'"; } else  { coreelno=""; }
               // A key such as "R=45" is reduced to the part after "=" and left-padded to six
               // digits, "000045", then both reel tables are matched by KCLREELNO alone.
               if(qrarr.get(i).toString().trim().trim().contains("=")) { mq4 = qrarr.get(i).toString().trim().trim().split("=")[1]; if(mq4.trim().length()<6) { mq4=fgen.Lpad(mq4.trim(),6,"0"); } mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' "+coreelno+" WHERE TRIM(KCLREELNO)='"+escSql(mq4)+"' "; 
               mq=mq+"!~!~!"; mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' "+coreelno+" WHERE TRIM(KCLREELNO)='"+escSql(mq4)+"' ";  }            
                       else if(fgen.mcd.equals("MINV")) {mq4=qrarr.get(i).toString().trim().trim();  mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' WHERE trim(ICODE)||TRIM(KCLREELNO)='"+escSql(mq4)+"' "; }                      
                       else    {
                           // Keys over 15 characters first get an update on the full composite
                           // reel key. The next two updates, always added, match either icode plus
                           // reel number or the reel number by itself.
                           if(qrarr.get(i).toString().trim().length()>15) { mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n",""))+"' "+coreelno+" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).toString().trim())+"' ";     
                           mq=mq+"!~!~!"; }
                           mq=mq+"UPDATE REELVCH SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' "+coreelno+" WHERE (trim(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).trim())+"' or TRIM(KCLREELNO)='"+escSql(qrarr.get(i).trim())+"') "; 
                           mq=mq+"!~!~!"; mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+escSql(acdept.getText().toString().trim().replace("\r","").replace("\n","")).split("_")[0]+"' "+coreelno+" WHERE (trim(ICODE)||TRIM(KCLREELNO)='"+escSql(qrarr.get(i).trim())+"' or TRIM(KCLREELNO)='"+escSql(qrarr.get(i).trim())+"') ";  }
                            // Clearing tmpj makes the next pass start from its own key only.
                            tmpj="";} } }  
        // Statements run one call each. The loop stops at the first reply other than "Data Saved"
        // and leaves that reply in mq1; statements already run are not undone by this code.
        String[] spsql=mq.split("!~!~!"); for(int i=0;i<spsql.length;i++) { mq1=wservice_json.execute_transaction(fgen.mcd,spsql[i]); if(!mq1.trim().equals("Data Saved")) { break; } }
        // Pallet rows are inserted only when every update succeeded; any failed insert stops the
        // rest the same way.
        if(fgen.btnid.equals("300093") && mq1.trim().equals("Data Saved")) { String[] tmptable=tmppp.split("!~!~!"); for(int i=0;i<tmptable.length;i++) { mq1=wservice_json.execute_transaction(fgen.mcd,tmptable[i]); if(!mq1.trim().equals("Data Saved")) { break; } } }
        if (mq1.trim().equals("Data Saved")) {
            // The count comes from qrarr before it is cleared two lines below.
            if(fgen.btnid.equals("300093")) { alertbox("Pallet / FG Location Saved Ok.", "Pallet / FG Location Code / Name = "+acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0]+" \nYou just allocated "+qrarr.size()+" Pallet(s) to this location"); }  
                                    else { alertbox("Reel Location Saved Ok.", "Reel Location Code / Name = "+acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0]+" \nYou just allocated "+qrarr.size()+" Reel(s) to this location");  }
                                    // After success the session lists and grid are reset so the
                                    // next batch starts empty. On failure nothing is cleared, so
                                    // the same scans can be saved again.
                                    btnsave.setEnabled(false); btnscan.setEnabled(false); icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear(); acdept.setText(""); acplan.setText("-"); clear_grid();
                                    }
                                    else {alertbox(fgen.mtitle,"Record Could not be Updated Please Try Again"); return;}   }
    // FORMATION OF MAIN MENU
    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.mpi_inv, menu); return true; }
      // HANDLE ACTION BAR ITEM CLICKS
    @Override public boolean onOptionsItemSelected(MenuItem item) { int id = item.getItemId(); if (id == R.id.btclean) { return true; } else if (id == R.id.btaddr) { return true; } return super.onOptionsItemSelected(item); }

      //PAGE ON LOAD
    public void page_Load() {Log.d(TAG, "Login");final MyProgressdialog progressDialog = new MyProgressdialog(this); progressDialog.show();
        // The work is posted to the main thread after fgen.loadms milliseconds, so the progress
        // dialog appears before the blocking server calls.
        new android.os.Handler().postDelayed(new Runnable() {@Override public void run() {
                  // With event still "" (no scan yet), btnid 300009, 300093 and 300022 load the
                  // location list, with suggestions from the first typed character. event "save"
                  // runs save_fun when a location is set.
                  if(event.equals("")) { if(fgen.btnid.equals("300009") || fgen.btnid.equals("300093")) { acdept.setAdapter(filldept());acdept.setThreshold(1);enable_ctrl(); } else if(fgen.btnid.equals("300022")) { acdept.setAdapter(filldept());acdept.setThreshold(1);enable_ctrl(); }} else if(event.trim().equals("save")) { if(acdept.getText().length()>2) { save_fun(); event=""; } else { alertbox(fgen.mtitle, "Please Select Location Before Save!!"); return; } } progressDialog.dismiss();}},fgen.loadms);
    }

    /**
     * Locations come from TYPEGRP with ID "BN", or "LS" when fgen.mcd contains "PANO". This also
     * replaces the feedList field.
     */
    public ArrayAdapter<String> filldept() {String tlist="";mq1="";mq1 ="select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";  mq4 = "BN";if (fgen.mcd.contains("PANO")) { mq4 = "LS"; } mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEGRP WHERE ID='" + mq4 + "' ORDER BY TYPE1";feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        // Rows become "name _ type1" entries joined by "<#>" and passed through fgen.deDup before
        // splitting. Rows (Rack 1, 61) and (Rack 2, 62) give "Rack 1 _ 61" and "Rack 2 _ 62", the
        // form the acdept click handler splits.
        for (int i = 0; i < feedList.size(); i++) {team obj = feedList.get(i); tlist = tlist + obj.getcol1() + " _ " + obj.getcol2() + "<#>";}String[] words = fgen.deDup(tlist).split("<#>"); adapterdeptt=null;adapterdeptt = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom, words);return adapterdeptt;}
    

    /**
     * Stages an issue (REC_ISS 'C') for a scanned reel or sheet code against the requested items.
     * It checks repeats, stock balance, item type and department, then writes REELVCHX and/or
     * IVOUCHERX rows locally and reloads the grid. On every rejection the code is taken back out
     * of qrarr.
     */
    private void Issue_Material_req(String contents)
    {
        rdok.setEnabled(false); rdrej.setEnabled(false);
        String result;
        // In manual mode the input is a reel number, and the full composite key is fetched from
        // REELVCH rows whose type starts with 0.
        if (manual)
        { mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + escSql(contents) + "'"; result = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        else { result = contents; }

        // MANUAL AND SCAN NOT     - BOTH CONDITION        
        if (qrarr.contains(result)) { alertbox(fgen.mtitle, "Repeated QR"); return; } qrarr.add(result);
        // Each branch below assigns these before use: the reel branch from the stock query, the
        // other branch with empty values.
        String reelAcode, code, irate, balqty, reelCoreelno, qty;
       if(reelvch)
       { if(result.trim().contains("="))
           {qrkclreel = result.trim().split("=")[1]; }
           else { qrkclreel = result.trim(); }
           // Short reel numbers are left-padded with zeros to six characters to match KCLREELNO:
           // "45" becomes "000045".
           if(qrkclreel.trim().length()<6) { qrkclreel = fgen.Lpad(qrkclreel.trim(), 6, "0"); } 
           // Returns one string "acode, coreelno, balance, icode, store" joined by
           // fgen.textseprator. Balance is sum(REELWIN) minus sum(REELWOUT) for this reel, so 500
           // in and 120 out gives 380. The joined IVOUCHER rows add the store value.
           mq1 = "SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||trim(ICODE)||'"+fgen.textseprator+"'||MAX(trim(STORE))  AS fstr"+" FROM "+
        "(SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  "+
         "(SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + escSql(qrkclreel) + "' "+
         "UNION ALL "+
         "SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + escSql(qrkclreel) + "'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE)"+
         ")) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";            
        
     // mq0 keeps the same reply for later reads.
     String reelInfo = mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
     // A missing reply or too few parts throws here and becomes "Reel Not Found".
     try {   qricode = reelInfo.split(fgen.textseprator)[3];
            // Store "N" on the receipt rejects the reel as still under inspection.
            reelAcode = reelInfo.split(fgen.textseprator)[0].trim();  reelCoreelno = reelInfo.split(fgen.textseprator)[1].trim(); balqty = reelInfo.split(fgen.textseprator)[2].trim(); if(reelInfo.split(fgen.textseprator)[4].trim().equals("N")) {alertbox(fgen.mtitle,"Reel Under Inspection Please Pass from QC.");qrarr.remove(result);return;}
            // The whole remaining balance is requested; code is the first two characters of the
            // item code.
            rqty = balqty; code = qricode.trim().substring(0, 2).trim(); irate = "0"; qty = "0";
            } 
            catch (Exception e)
            { alertbox(fgen.mtitle, "Reel Not Found.Scan Again");qrarr.remove(result);return; }
        }
        else        
        {  try {qrbranch = result.trim().substring(0, 2).trim();qrtype = result.trim().substring(2, 4).trim();qrvchnum = result.trim().substring(4, 10).trim();qrvchdate = result.trim().substring(10, 18).trim();qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);qricode = result.trim().substring(18, 26).trim();qty = result.trim().substring(41, result.length() - 1).trim(); qrqty=qty; rqty = qty;code = qricode.trim().substring(0, 2).trim(); reelAcode = ""; reelCoreelno = "";balqty = ""; irate = "";  } 
                      catch (Exception e){ alertbox(fgen.mtitle, "Scan Again"); qrarr.remove(result); return;}      }
           // Non-reel codes above are cut by fixed positions: branch 0-2, type 2-4, number 4-10,
           // date 10-18 reordered as day/month/year, icode 18-26, and quantity from position 41 up
           // to one character before the end. The item must be in icodeArr.
           if (!(icodeArr.contains(qricode))) { alertbox(fgen.mtitle, "This item is not in the Request Items");qrarr.remove(result); return; }
           // Item codes starting "07" count as reel items. fgen.reel_012 locks the session to reel
           // ("1") or non-reel ("0") after the first item, and New resets it to "" so either kind
           // can start.
           ArrayList<String> tmpar = new ArrayList<String>();tmpar.add("07");
           if (fgen.reel_012.trim().equals("1") && !(tmpar.contains(code))) { alertbox(fgen.mtitle, "Only Reel Items are Allowed");qrarr.remove(result); return; }
           if (fgen.reel_012.trim().equals("0") && (tmpar.contains(code))) { alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");qrarr.remove(result); return; }
           // The item kind also resets vty to "31" for reel or "30" for other stock.
           if (code.trim().equals("07")) { reelvch = true; fgen.reel_012 = "1"; vty="31"; }
           else {reelvch = false; fgen.reel_012 = "0";vty="30"; }
             try {
           // QTY CHECK/MAXMSG
           if (reelvch) {
               // Reel rows are always booked under the current branch.
               try { qrbranch = fgen.mbr; } catch (Exception e) { alertbox(fgen.mtitle, "Wrong Reel Number"); qrarr.remove(result); return; }
               
    // REEL QR   
               if (!(icodeArr.contains(qricode))) { alertbox(fgen.mtitle, "This item is not in the Request Items");qrarr.remove(result); return; }
               // depttype comes from the chosen location and must be exactly two characters.
               if (depttype.trim().length() != 2) { alertbox(fgen.mtitle, "Please Select Proper Department");qrarr.remove(result); return; }
               // QTY CHECK/MAXMSG              

                        acdept.setEnabled(false); acplan.setEnabled(false);rdrej.setEnabled(false); rdok.setEnabled(false); 
                        // qty is capped at the reel balance. Here rqty equals balqty, so normally
                        // qty equals the full balance (380 in the earlier example). A negative
                        // balance becomes "0", which the next check rejects.
                        if (fgen.make_double(balqty) < Double.valueOf(rqty)) {qty = String.valueOf(balqty); if (fgen.make_double(qty) < 0) { qty = "0"; }
                            alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+qrkclreel+" is " + balqty);qrarr.remove(result); }
                        else { qty = String.valueOf(rqty); }                
                     // Zero or less means nothing to issue.
                     if (fgen.make_double(qty) <= 0) { alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+qty+")");qrarr.remove(result); return; }        
                     // The reply is iname, oprate1 and oprate3 joined by fgen.textseprator; the
                     // last two go into PSIZE and GSM and form "size x gsm" in DESC_.
                     String itemInfo = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') iname from item where trim(icode)='"+escSql(qricode)+"'", "iname");
                     try {iname=itemInfo.split(fgen.textseprator)[0]; rsize = itemInfo.split(fgen.textseprator)[1];rgsm = itemInfo.split(fgen.textseprator)[2];} 
                     catch (Exception e){ alertbox(fgen.mtitle, "Could not get Item name Please try again");qrarr.remove(result); return; }
               // x points at the requested item, and qtyarr.get(x) is written into IQTY_CHL and
               // REJ_SDV, so icodeArr and qtyarr must stay the same length and order.
               if (!(reelarr.contains(qrkclreel))) {  reelarr.add(qrkclreel);
                   int x = icodeArr.indexOf(qricode);

               // REELVCHX                   
                       fgen.exc_sqlite(matl_stack.this,mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','" + escSql(qricode) + "','" + (srno) + "','" + escSql(reelCoreelno) + "','" + escSql(qrkclreel) + "','0','" + escSql(qty) + "','" + escSql(irate) + "','" + ordno + "','-','-','" + escSql(rsize) + "','" +  escSql(rgsm) + "','" + escSql(reelAcode) + "','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')");
               // IVOUCHERX    
                       fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','C','" + escSql(depttype) + "','" + escSql(qricode) + "','0','" + escSql(qty) + "','" + escSql(qtyarr.get(x)) + "','" + escSql(qtyarr.get(x)) + "','-','" + escSql(rsize + "x" + rgsm) + "','Issued from Android App','-','" + escSql(vchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + escSql(deptname) + "','"+escSql(depttype)+"','-','" + escSql(irate) + "','0','-','0','" + fgen.getIMEI() + "','0','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+escSql(reelAcode)+"','" + st_type + "','"+escSql(iname)+"')");
                        // Grid rows join staged IVOUCHERX with REELVCHX on branch, type, number,
                        // date and icode; column 3 shows the reel quantity issued.
                        feedList = fgen.getdata_fromsql(matl_stack.this, squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" +fgen.textseprator+"'||trim(a.icode)||'" + fgen.textseprator+"'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from "
                        + "(select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,"
                        + "reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + escSql(vty) + "' and a.vchdate='" + escSql(vchdate) + "'  and a.vchnum='" + escSql(vchnum) + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'");
                        // The grid is rebound after every staged scan.
                        CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList); lv.setAdapter(adapter);
                                        } else { alertbox(fgen.mtitle, "Reel Already Scanned");qrarr.remove(result); return; }
               }// if
           else
           {
            // ENTER QTY CHECK
                   if (!(icodeArr.contains(qricode))) { alertbox(fgen.mtitle, "This item is not in the Request Items");qrarr.remove(result); return; }
                   // The same department check as in the reel path.
                   if (depttype.trim().length() != 2) { alertbox(fgen.mtitle, "Please Select Proper Department");qrarr.remove(result); return; }                   
                   // x again indexes qtyarr for the requested quantity.
                   iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='"+escSql(qricode)+"'", "iname"); int x = icodeArr.indexOf(qricode);                   
                   // Non-reel issue: IQTYOUT takes the quantity cut from the code, GENUM and
                   // GEDATE keep the code's own voucher number and date, and STYLENO its type.
                   fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','C','" + escSql(depttype) + "','" + escSql(qricode) + "','0','" + escSql(qty) + "','" + escSql(qtyarr.get(x)) + "','" + escSql(qtyarr.get(x)) + "','-','" + remarks + "','Issued from Android App','" + escSql(qrvchnum) + "','" + escSql(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','"+escSql(deptname)+"','"+escSql(depttype)+"','-','" + escSql(irate) + "','0','-','0','" + fgen.getIMEI() + "','0','" + escSql(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+escSql(reelAcode)+"','" + st_type + "','"+escSql(iname)+"')");
                   // Shows the staged rows of this voucher and device, with the issued quantity in
                   // column 3.
                   feedList = fgen.getdata_fromsql(matl_stack.this, squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" +fgen.textseprator+"'||trim(icode)||'" + fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx "
                        + "where branchcd='" + fgen.mbr + "' and type='" + escSql(vty) + "' and vchdate='" + escSql(vchdate) + "'  and vchnum='" + escSql(vchnum) + "' and trim(tc_no)='" + fgen.getIMEI() + "'");
           CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList); lv.setAdapter(adapter);  }
            // HIDE KEYBOARD
       View view = matl_stack.this.getCurrentFocus(); if (view != null) { InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(view.getWindowToken(), 0); }
        }
        catch (Exception ex) { alertbox(fgen.mtitle, ex.toString()); }        
    }
    /**
     * Mirror of Issue_Material_req for returns: rows are written with REC_ISS 'D' and the quantity
     * goes into REELWIN or IQTYIN instead of the outgoing columns. The duplicate handling and
     * rollback out of qrarr follow the same rules.
     */
    private void Return_Material_req(String contents)
    {
        rdok.setEnabled(false); rdrej.setEnabled(false);
        String result;
        if (manual)
        { mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + escSql(contents) + "'"; result = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        else { result = contents; }
        // Duplicate keys are refused before anything is looked up.
        if (qrarr.contains(result)) { alertbox(fgen.mtitle, "Repeated QR"); return; } qrarr.add(result);
        String reelAcode, balqty, iqtywt, reelCoreelno, qty;
        if (reelvch) {

            if(result.trim().contains("="))
            {qrkclreel = result.trim().split("=")[1]; }
            else { qrkclreel = result.trim(); }
            if(qrkclreel.trim().length()<6) { qrkclreel = fgen.Lpad(qrkclreel.trim(), 6, "0"); } 
                // Balance here is sum(REELWOUT) minus (sum(REELWIN) minus sum(REELWOUT)): 500 in
                // and 120 out gives 120 - 380 = -260. That is capped to 0 below and then refused.
                mq0 = "SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'"+fgen.textseprator+"'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + escSql(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)"; 
            
            // The reply has the same separator layout as in the issue query, minus the store part.
            String reelInfo = mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");                        
            try { 
                    qricode = reelInfo.split(fgen.textseprator)[3];       
                    reelAcode = reelInfo.split(fgen.textseprator)[0].trim(); reelCoreelno = reelInfo.split(fgen.textseprator)[1].trim(); balqty = reelInfo.split(fgen.textseprator)[2].trim();
                    // Any missing part throws and the scan is refused with "Scan Again".
                    qricode.trim().substring(0, 2).trim(); iqtywt = ""; qty = "";} catch (Exception e) { alertbox(fgen.mtitle, "Scan Again");qrarr.remove(result); return; } }
            else { 
                String code;
                // Same fixed-position layout as the issue path.
                try {qrbranch = result.trim().substring(0, 2).trim();qrtype = result.trim().substring(2, 4).trim();qrvchnum = result.trim().substring(4, 10).trim();qrvchdate = result.trim().substring(10, 18).trim();qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);qricode = result.trim().substring(18, 26).trim();
                        // qty starts as rqty, the value left by the last dialog or stock lookup,
                        // not the quantity in the code.
                        qrqty = result.trim().substring(41, result.length() - 1).trim(); qty=rqty; code = qricode.trim().substring(0, 2).trim(); } catch (Exception e) { alertbox(fgen.mtitle, "Scan Again");qrarr.remove(result); return; }
        if(fgen.mcd.equals("PRIN"))
        {
           // For one fgen.mcd value the return is capped at the quantity printed in the code.
           if (fgen.make_double(qrqty) < Double.valueOf(rqty)) { qty = String.valueOf(qrqty); if (fgen.make_double(qty) < 0) { qty = "0"; } alertbox(fgen.mtitle, "Max. allowed Against this Batch is " + qty);}
           else { qty = String.valueOf(rqty); }
        }
           // Same requested-item check, kind lock and vty-free kind switch as the issue path.
           if (!(icodeArr.contains(qricode))) { alertbox(fgen.mtitle, "This item is not in the Request Items");qrarr.remove(result); return; }
           ArrayList<String> tmpar = new ArrayList<String>();tmpar.add("07");
           if (fgen.reel_012.trim().equals("1") && !(tmpar.contains(code))) { alertbox(fgen.mtitle, "Only Reel Items are Allowed");qrarr.remove(result); return; }
           if (fgen.reel_012.trim().equals("0") && (tmpar.contains(code))) { alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");qrarr.remove(result); return; }
           if (code.trim().equals("07")) { reelvch = true; fgen.reel_012 = "1"; }
           else {reelvch = false; fgen.reel_012 = "0"; }
           // Non-reel returns carry no reel account, core reel or balance.
           iqtywt = "0"; reelAcode = ""; reelCoreelno = ""; balqty = "";
        } 
        try
        {
        if (reelvch)
        {
            // Reel rows use the current branch.
            try { qrbranch = fgen.mbr; } catch (Exception e) { alertbox(fgen.mtitle, "Wrong Reel Number"); qrarr.remove(result); return; }

    // REEL QR 
            if (!(icodeArr.contains(qricode))) { alertbox(fgen.mtitle, "This item is not in the Request Items");qrarr.remove(result); return; }
            // Department must be a two-character type.
            if (depttype.trim().length() != 2) { alertbox(fgen.mtitle, "Please Select Proper Department");qrarr.remove(result); return; }
            
                acdept.setEnabled(false); acplan.setEnabled(false);rdrej.setEnabled(false); rdok.setEnabled(false);
                // Caps qty at balqty; a negative balance becomes "0" and is refused on the next
                // check.
                if (fgen.make_double(balqty) < Double.valueOf(rqty)) { qty = String.valueOf(balqty); if (fgen.make_double(qty) < 0) { qty = "0"; } alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+qrkclreel+" is " + balqty); }
                else { qty = String.valueOf(rqty); }                
               if (fgen.make_double(qty) <= 0) { alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+qty+")");qrarr.remove(result); return; }       
           // Same item lookup as the issue path, giving name, size and gsm.
           String itemInfo = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') as  iname from item where trim(icode)='"+escSql(qricode)+"'", "iname");
           try {iname=itemInfo.split(fgen.textseprator)[0]; rsize = itemInfo.split(fgen.textseprator)[1];rgsm = itemInfo.split(fgen.textseprator)[2];} 
           catch (Exception e){ alertbox(fgen.mtitle, "Could not get Item name Please try again");qrarr.remove(result); return;}
           // reelarr keeps a reel from being returned twice in one session; x indexes qtyarr.
           if (!(reelarr.contains(qrkclreel))) {  reelarr.add(qrkclreel);
                    int x = icodeArr.indexOf(qricode);   
                
               // REELVCHX
                     fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','" + escSql(qricode) + "','" + (srno) + "','" + escSql(reelCoreelno) + "','" + escSql(qrkclreel) + "','" + escSql(qty) + "','0','','" + ordno + "','-','-','" + escSql(rsize) + "','" +  escSql(rgsm) + "','" + escSql(reelAcode) + "','A','D','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')");
               // IVOUCHERX    
                        fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','D','" + escSql(depttype) + "','" + escSql(qricode) + "','" + escSql(qty) + "','0','" + escSql(qtyarr.get(x)) + "','" + escSql(qtyarr.get(x)) + "','-','" + escSql(rsize + "x" + rgsm) + "','Issued from Android App','-','" + escSql(vchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + escSql(deptname) + "','" + escSql(depttype) + "','-','','0','-','0','" + fgen.getIMEI() + "','" + escSql(iqtywt) + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+escSql(reelAcode)+"','" + st_type + "','"+escSql(iname)+"')");
                        // Grid shows REELVCHX REELWIN as the returned quantity.
                        feedList = fgen.getdata_fromsql(matl_stack.this, squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" +fgen.textseprator+"'||trim(a.icode)||'" + fgen.textseprator+"'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from "
                         + "(select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,"
                        + "reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + escSql(vty) + "' and a.vchdate='" + escSql(vchdate) + "'  and a.vchnum='" + escSql(vchnum) + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'");
                        CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList); lv.setAdapter(adapter);
                    } else { alertbox(fgen.mtitle, "Reel Already Scanned");qrarr.remove(result); return; }
        }// if
        else
        {
            // Non-reel return repeats the item and department checks.
            if (!(icodeArr.contains(qricode))) { alertbox(fgen.mtitle, "This item is not in the Request Items");qrarr.remove(result); return; }
            if (depttype.trim().length() != 2) { alertbox(fgen.mtitle, "Please Select Proper Department"); qrarr.remove(result); return; }   
            iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='"+escSql(qricode)+"'", "iname");
            int x=icodeArr.indexOf(qricode);
            // IQTYIN takes qty and IQTY_WT takes iqtywt ("0"); GENUM and GEDATE keep the scanned
            // voucher.
            fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','D','" + escSql(depttype) + "','" + escSql(qricode) + "','" + escSql(qty) + "','0','" + escSql(qtyarr.get(x)) + "','" + escSql(qtyarr.get(x)) + "','-','" + remarks + "','Issued from Android App','" + escSql(qrvchnum) + "','" + escSql(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','"+escSql(deptname)+"','"+escSql(depttype)+"','-','','0','-','0','" + fgen.getIMEI() + "','" + escSql(iqtywt) + "','" + escSql(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','"+escSql(reelAcode)+"','" + st_type + "','"+escSql(iname)+"')");
            feedList = fgen.getdata_fromsql(matl_stack.this, squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" +fgen.textseprator+"'||trim(icode)||'" + fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx "
                        + "where branchcd='" + fgen.mbr + "' and type='" + escSql(vty) + "' and vchdate='" + escSql(vchdate) + "'  and vchnum='" + escSql(vchnum) + "' and trim(tc_no)='" + fgen.getIMEI() + "'");
            // Rebinds the grid with the incoming quantity in column 3.
            CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList); lv.setAdapter(adapter);  
        }
        // HIDE KEYBOARD
        View view = matl_stack.this.getCurrentFocus(); if (view != null) { InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(view.getWindowToken(), 0); }
        }
        catch (Exception ex) { alertbox(fgen.mtitle, ex.toString()); }
    }


    /**
     * Puts the scanned location code into acdept unchanged. save_fun writes the part before "_" in
     * most columns, so a code without "_" is written whole, and it needs more than two characters
     * to allow saving.
     */
    private void fill_locn(String contents)
    {
       acdept.setText(contents.trim());txtbarcoderead.requestFocus();
    }
    /**
     * Stages one scanned reel or pallet for binning. Codes longer than 20 characters are pallet
     * keys parsed by position. Shorter ones are reel numbers looked up on the server. Either way a
     * local IVOUCHERX row is written, the key is kept in qrarr and qrbtch, and the grid is
     * reloaded. Any exception removes the key and reports "Material Not Found!!".
     */
    private void fill_job(String contents)
    {      String reelno = contents; String qrkey = contents;
           // The catch below removes qrkey from qrarr, so every failure after the key is added
           // undoes it.
           try {
               // Except for two fgen.mcd values, the key is the text after "VTR=" when present,
               // repeats are refused and the key is added. One of the two adds the raw text
               // without a repeat check, and "PERF" builds its key later from icode and reel
               // number.
               if(!fgen.mcd.equals("PERF") && !fgen.mcd.equals("HPPI")) {if(contents.contains("VTR")) { qrkey=contents.trim().split("VTR=")[1]; } if (qrarr.contains(qrkey)) { alertbox(fgen.mtitle, "Repeated QR"); return; } qrarr.add(qrkey); } 
                                 if(fgen.mcd.equals("HPPI")) { qrarr.add(contents); }
               // The reel number is the text after the first "=", if any.
               if(contents.trim().contains("=")) { reelno = contents.split("=")[1]; }  
               // Numbers shorter than six characters are zero-padded, "45" to "000045"; longer
               // ones are left alone.
               if(reelno.trim().length()<6) { reelno=fgen.Lpad(reelno.trim(),6,"0"); }
               // Over 20 characters means a pallet or composite label, parsed the same way as in
               // save_fun.
               if (reelno.length()>20){ 
                   // Cuts branch, type, number, date and icode by position from the first
                   // textseprator segment. vty, vchnum and vchdate take the label's values, so the
                   // staged row and the grid filter follow the label. batchno is set to the item
                   // code.
                   qrbranch=reelno.trim().split(fgen.textseprator)[0].substring(0,2); qrtype=reelno.trim().split(fgen.textseprator)[0].substring(2,4); qrvchnum=reelno.trim().split(fgen.textseprator)[0].substring(4,10); qrvchdate=reelno.trim().split(fgen.textseprator)[0].substring(10,18); qricode=reelno.trim().split(fgen.textseprator)[0].substring(18,26);vty=qrtype;vchnum=qrvchnum;vchdate=qrvchdate;icode=qricode;batchno=qricode;iname=wservice_json.seek_iname(fgen.mcd,"SELECT INAME FROM ITEM WHERE TRIM(ICODE)='"+escSql(qricode)+"'", "INAME");qrqty="1";if (reelno.contains("__")) { qrqty=reelno.split("_")[reelno.split("_").length-1]; }
                   // The quantity is the last "_" piece when "__" is present, else "1"; the serial
                   // is the text between "/" and the next "_".
                   qrSrno="";if (reelno.contains("/")) { qrSrno=reelno.split("/")[1].split("_")[0]; } srno=1;
                   // qrbtch links the key to batchno so deleting that batch in alertbox_1 also
                   // clears the key.
                   icodeArr.add(mq1);qtyarr.add(mq1); txtvchnumdt.setText(vchnum+" : "+vchdate);mq4=""; qrbtch.put(qrkey, batchno);
                   // A MULTIVCH type MS row whose COL1 equals the scanned text (reply longer than
                   // five characters) means the pallet was already binned, and the key is
                   // withdrawn.
                   if((mq4=wservice_json.seek_iname(fgen.mcd,"SELECT COL1 FROM MULTIVCH WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='MS' AND TRIM(COL1)='"+escSql(contents)+"' ", "COL1")).length()>5) { qrarr.remove(qrkey); alertbox(fgen.mtitle, "Binning Already Done!!"); return; }
                   // The pallet's serial goes into ORDLINENO; IQTYIN holds the label quantity.
                   fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,STYLENO,SRNO,IQTYIN,purpose,btchno,tc_no,ORDLINENO) VALUES('" + fgen.mbr + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','" + escSql(icode) + "','" + escSql(batchno) +"','"+srno+"','" + escSql(qrqty) + "','"+escSql(iname)+"','" + escSql(batchno) + "','" + fgen.getIMEI() + "','"+escSql(qrSrno)+"')");
                   // Reloads every staged row for this branch, vty and the fgen.getIMEI() value.
                   feedList = fgen.getdata_fromsql(matl_stack.this, squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'" +fgen.textseprator+"'||trim(icode)||'" + fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,'' as col5 from ivoucherx"
                        + " where branchcd='" + fgen.mbr + "' and type='" + escSql(vty) + "' and trim(tc_no)='" + fgen.getIMEI() + "'");
            CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList); lv.setAdapter(adapter);
                  }  else {

                       // The reel path starts with fresh item and quantity lists.
                       icodeArr = new ArrayList<String>(); qtyarr = new ArrayList<String>(); String openstr="";
                       if (!fgen.mcd.contains("PANO")) { fgen.mcd.contains("YPPL"); }
                       // For one fgen.mcd value, openstore chooses whether reels with one acode
                       // are included or excluded.
                       if(fgen.mcd.equals("PERF"))
                       {if(openstore.equals("Y")) { openstr=" and trim(acode)='02P001' "; } else { openstr=" and trim(acode)!='02P001' "; } }
                       mq = "select A.BRANCHCD||'~'||A.TYPE||'~'||TRIM(A.VCHNUM)||'~'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(A.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR FROM IVOUCHER A,ITEM B,REELVCH C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)=C.BRANCHCD||C.TYPE||TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'YYYYMMDD')||TRIM(C.ICODE) AND A.TYPE LIKE '0%' AND TRIM(C.KCLREELNO)='" + escSql(reelno.trim()) + "' and a.store='Y' "+openstr+" ";
                       mq = "select c.BRANCHCD||'~'||c.TYPE||'~'||TRIM(c.VCHNUM)||'~'||TO_CHAR(c.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(c.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR FROM ITEM B,REELVCH C WHERE TRIM(C.ICODE)=TRIM(B.ICODE) AND c.TYPE LIKE '0%' AND (TRIM(C.KCLREELNO)='" + escSql(reelno.trim()) + "' or trim(c.icode)||TRIM(C.KCLREELNO)='" + escSql(reelno.trim()) + "')  "+openstr+" ";
                       // The search covers REELVCH of any type and REELVCH_OP types starting with
                       // 0. It matches either the bare reel number or icode plus reel number, and
                       // reports type '02', number '-' and the current date with the item name,
                       // all joined by "~".
                       mq = "SELECT c.BRANCHCD||'~'||c.TYPE||'~'||TRIM(c.VCHNUM)||'~'||TO_CHAR(c.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(c.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR FROM (SELECT DISTINCT BRANCHCD,'02' AS TYPE,'-' as VCHNUM,SYSDATE AS VCHDATE,TRIM(ICODE) AS ICODE,KCLREELNO,REELWIN FROM REELVCH WHERE (TRIM(KCLREELNO)='" + escSql(reelno.trim()) + "' or trim(icode)||TRIM(KCLREELNO)='" + escSql(reelno.trim()) + "') "+openstr+" UNION ALL SELECT BRANCHCD,'02' AS TYPE,'-' as VCHNUM,SYSDATE AS VCHDATE,TRIM(ICODE) AS ICODE,KCLREELNO,REELWIN FROM REELVCH_OP WHERE TYPE LIKE '0%' AND (TRIM(KCLREELNO)='" + escSql(reelno.trim()) + "' or trim(icode)||TRIM(KCLREELNO)='" + escSql(reelno.trim()) + "') "+openstr+") C,ITEM B WHERE TRIM(C.ICODE)=TRIM(B.ICODE)";
                       // One fgen.mcd value instead matches the full composite key against
                       // IVOUCHER receipts whose store is 'Y'.
                       if(fgen.mcd.equals("KLAS")) {mq = "select A.BRANCHCD||'~'||A.TYPE||'~'||TRIM(A.VCHNUM)||'~'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(A.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR FROM IVOUCHER A,ITEM B,REELVCH C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)=C.BRANCHCD||C.TYPE||TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'YYYYMMDD')||TRIM(C.ICODE) AND A.TYPE LIKE '0%' AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)||TRIM(C.KCLREELNO)='" + escSql(reelno.trim()) + "' and a.store='Y' ";}
                       // A reply of one character or less, including no match, is reported with
                       // this message, and the key is withdrawn.
                       mq1 = "";if((mq1 = wservice_json.seek_iname(fgen.mcd, mq, "fstr")).length()>1) {} else  { qrarr.remove(qrkey); alertbox(fgen.mtitle, "Binning Already Done!!"); return; }
                   // The reply is uppercased and split on "~". Its first part overwrites the
                   // shared fgen.mbr, so every later query in the session uses the reel's branch.
                   fgen.mbr = mq1.toUpperCase().split("~")[0]; vty = mq1.toUpperCase().split("~")[1]; vchnum=mq1.toUpperCase().split("~")[2]; vchdate=mq1.toUpperCase().split("~")[3];icode=mq1.toUpperCase().split("~")[4]; batchno=mq1.toUpperCase().split("~")[5];iname=mq1.toUpperCase().split("~")[6];qrqty=mq1.toUpperCase().split("~")[7];  
                       // The highest core reel number for this reel is stored in the staged row's
                       // VCODE, which save_fun later reads back for COREELNO.
                       coreelno=wservice_json.seek_iname(fgen.mcd,"SELECT MAX(COREELNO) AS COL1 FROM REELVCH WHERE TRIM(KCLREELNO)='"+escSql(batchno)+"'", "COL1");
                       // For "PERF" the key becomes icode plus reel number, checked for repeats
                       // and added only now.
                       if(fgen.mcd.equals("PERF")) { qrkey=icode.trim()+batchno.trim(); if (qrarr.contains(qrkey)) { alertbox(fgen.mtitle, "Repeated QR"); return; } qrarr.add(qrkey); }
                       // srno grows by one per staged reel; onActivityResult depends on this rise
                       // to open the vendor reel dialog.
                       srno=srno+1; icodeArr.add(mq1);qtyarr.add(mq1); mq=""; txtvchnumdt.setText(vchnum+" : "+vchdate); qrbtch.put(qrkey, batchno);
                       // Stages the reel with STYLENO and BTCHNO set to the reel number and IQTYIN
                       // to REELWIN.
                       fgen.exc_sqlite(matl_stack.this, mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,STYLENO,SRNO,IQTYIN,purpose,btchno,tc_no,VCODE) VALUES('" + escSql(fgen.mbr) + "','" + escSql(vty) + "','" + escSql(vchnum) + "','" + escSql(vchdate) + "','" + escSql(icode) + "','" + escSql(batchno) +"','"+srno+"','" + escSql(qrqty) + "','"+escSql(iname)+"','" + escSql(batchno) + "','" + fgen.getIMEI() + "','"+escSql(coreelno)+"')");
                       // The grid shows VCODE in column 5 so a saved vendor reel number is
                       // visible.
                       feedList = fgen.getdata_fromsql(matl_stack.this, squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'" +fgen.textseprator+"'||trim(icode)||'" + fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,VCODE as col5 from ivoucherx"
                        + " where branchcd='" + escSql(fgen.mbr) + "' and type='" + escSql(vty) + "' and trim(tc_no)='" + fgen.getIMEI() + "'");
                       // Rebinding creates a fresh adapter over the new rows.
                       CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList); lv.setAdapter(adapter); }               
                }catch (Exception e) { qrarr.remove(qrkey); alertbox(fgen.mtitle, "Material Not Found!!"); return;}
        
        // Hides the keyboard after each scan so it does not cover the grid.
        View view = matl_stack.this.getCurrentFocus(); if (view != null) { InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(view.getWindowToken(), 0); }
        
        // Callers clear txtbarcoderead only after fill_job returns, so typed input keeps focus in
        // the field. A camera scan leaves it empty, so the scanner reopens for continuous
        // scanning. The early returns above skip this step.
        if(txtbarcoderead.getText().toString().length()>2) { txtbarcoderead.requestFocus(); } else  { integrator = new IntentIntegrator(this); integrator.initiateScan(); }
    }

    /**
     * Dialog for a staged reel. contents must be the grid's col1 plus col4, branch, type, number,
     * date and icode followed by btchno, which is exactly what the UPDATE matches. tmp1 is col2,
     * whose third part (purpose) is shown.
     */
    protected void showInput_IssQty(final String contents,String tmp1,String tmp2) {
    // The prompt layout input_value provides the edit box and text view used below.
    LayoutInflater li = LayoutInflater.from(this); View promptsView = li.inflate(R.layout.input_value, null);AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this); alertDialogBuilder.setView(promptsView);
    // tmp1 needs at least two textseprator separators or the split index throws.
    final EditText editip = (EditText) promptsView.findViewById(R.id.edittext); TextView txt = (TextView) promptsView.findViewById(R.id.textView);txt.setText("Reel Scanned Details\n--------------------------------\nOur Reel number : "+tmp2+"\nDescription : "+tmp1.split(fgen.textseprator)[2]+"\n\nPlease Enter Vendor Reel Number");
    // set dialog message
        alertDialogBuilder.setCancelable(false).setNeutralButton("Scan",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) { manual=false; event="COREELNO";coreelno = contents; integrator = new IntentIntegrator(matl_stack.this); integrator.initiateScan(); } }).setPositiveButton("Save",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) { rqty=editip.getText().toString().trim();mq="UPDATE IVOUCHERX SET VCODE='"+escSql(rqty)+"'  WHERE branchcd||type||vchnum||vchdate||trim(icode)||TRIM(BTCHNO)='"+escSql(contents)+"' "; fgen.exc_sqlite(matl_stack.this,mq); 
                                                // Save stores the typed vendor reel number in VCODE
                                                // (and leaves it in rqty), then reloads the grid;
                                                // Scan instead sets event "COREELNO" and lets
                                                // onActivityResult make the same update.
                                                squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,VCODE as col5 from ivoucherx"
                                                    + " where branchcd='"+fgen.mbr+"' and type='"+escSql(vty)+"' and trim(tc_no)='"+fgen.getIMEI()+"'";feedList=fgen.getdata_fromsql(matl_stack.this,squery);  CustomAdapter adapter = new CustomAdapter(matl_stack.this, R.layout.list_item_mpi_inv, feedList);lv.setAdapter(adapter);} })  
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) { dialog.cancel(); } }); 
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    /**
     * Draws staged rows with a delete button and tap targets that open the vendor reel dialog.
     */
    public class CustomAdapter extends  ArrayAdapter<team> {int resid;RoundImage roundimage;
        public class ViewHolder
        {  
            /**
             * The holder caches the views found once per inflated row so recycled rows skip the
             * lookups.
             */
            TextView col1;TextView col2;TextView col3;TextView col4;
            TextView col5;TextView col6;CheckBox checkBox;ImageButton btnok;
            ImageView img1;
        }
        
        /**
         * Copies the rows into the adapter's own feedList, so later reassignments of the
         * activity's feedList do not change a grid already bound.
         */
        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {    super(context, resource, objects);    this.context = context;   feedList = new ArrayList<team>();    feedList.addAll(objects);resid=resource;}
        private ArrayList<team> feedList;private Context context;
            /**
             * One shared holder field, reassigned on every getView call; it carries nothing from
             * one row to the next.
             */
            ViewHolder viewHolder;
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) 
            {
                // Rows are inflated from resid, the layout passed by every caller as
                // list_item_mpi_inv.
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row view is built only when no recycled one is offered.
                if (convertView == null)
                {  convertView = inflater.inflate(resid, null);viewHolder = new ViewHolder();
                   viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                   viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                   // Recycled rows reuse the holder stored in their tag.
                   convertView.setTag(viewHolder);} else { viewHolder = (ViewHolder) convertView.getTag(); }
                final team list = feedList.get(pos);
                // col2 "4<sep>07ABCDEF<sep>Item X" shows "4" in the first column and "Item X" in
                // the second; col3 to col5 are shown as they are.
                viewHolder.col1.setText(list.getcol2().split(fgen.textseprator)[0]);viewHolder.col2.setText(list.getcol2().split(fgen.textseprator)[2]);viewHolder.col3.setText(list.getcol3());viewHolder.col4.setText(list.getcol4());viewHolder.col5.setText(list.getcol5());  
                viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                    // Passes purpose, quantity and batch to alertbox_1; deletion is by batch, so
                    // every staged row sharing that btchno goes together.
                    public void onClick(View v) {alertbox_1(list.getcol2().split(fgen.textseprator)[2],list.getcol3(),list.getcol4());
                    } });
                viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                    // Taps on description, quantity or batch open the vendor reel dialog, except
                    // in pallet mode (btnid 300093) or for one fgen.mcd value.
                    public void onClick(View view) { if(fgen.btnid.equals("300093") || fgen.mcd.equals("PRUB")) { } else { showInput_IssQty(list.getcol1()+list.getcol4(),list.getcol2(),list.getcol4());}
                    } });    
                viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                    // Same rule as the description column.
                    public void onClick(View view) { if(fgen.btnid.equals("300093") || fgen.mcd.equals("PRUB")) { } else { showInput_IssQty(list.getcol1()+list.getcol4(),list.getcol2(),list.getcol4());}
                    } });   
                viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                    // Same rule as the description column.
                    public void onClick(View view) { if(fgen.btnid.equals("300093") || fgen.mcd.equals("PRUB")) { } else { showInput_IssQty(list.getcol1()+list.getcol4(),list.getcol2(),list.getcol4());}
                    } });  
                // The returned view is the recycled or new row, filled for this position.
                return convertView;
            }
    }

}
