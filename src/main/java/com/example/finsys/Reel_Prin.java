/*
 * Runs a handheld screen that issues paper reels or sheet material against a job card, or takes
 * reels back as returns. Lines are first staged on the device in ivoucherx and reelvchx through
 * fgen.exc_sqlite and fgen.getdata_fromsql, then posted to the server through wservice_json as one
 * batch. fgen.btnid picks the mode: "300021" and "300058" issue, and "300022" returns. A session
 * runs in this order: New (numbering and clearing the staged rows), a job scan in fill_job (fills
 * icodeArr, qtyarr, ordno and orddt), then item or reel scans into Issue_Material_req or
 * Return_Material_req, and finally Save in save_fun, which copies the staged rows to IVOUCHER and
 * REELVCH under a fresh document number and checks the totals. Most state lives in fields and fgen
 * statics, so the handlers depend on that order.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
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
 * Holds the whole document session in instance fields. Every handler reads or changes them, so a
 * field set by one step (vty, vchnum, depttype, ordno) is what a later step writes into SQL.
 */
public class Reel_Prin extends AppCompatActivity {
    Button btnprint, btnexit,btnnew , btnscan, btnsave, btnsrch;
    AutoCompleteTextView acdept, acplan;
    RadioButton rdok, rdrej, rdstore, rdop;
    RadioGroup rdgrpstore, rdgrp2;
    LinearLayout lldept, llstore, llplan, linearlayoutope;
    TextView txtvchnumdt;
    EditText txtbarcoderead;

    private static final String TAG = "login";
    /**
     * ZBAR_SCANNER_REQUEST, ZBAR_QR_SCANNER_REQUEST and ZXINGVANDANA are the only request codes
     * onActivityResult treats as a scan result. A result under any other code is passed to super
     * and otherwise ignored.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int BTREQUEST=8960;
    private static final int BTRESULT=0;
    private static final int ZXINGVANDANA = 49374;

    String address = null;
    String rollname = "";
    String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";
    /**
     * rqty is the quantity for the next scanned line. showInput_IssQty sets it from the dialog,
     * and the reel branch of Issue_Material_req overwrites it with the reel's balance. It starts
     * as "0" so Double.valueOf(rqty) can parse before the first dialog.
     */
    String rqty="0",event="",acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="",r40="",openstore="",b30="";
    /**
     * srno numbers return lines. fill_job resets it to 0, and Return_Material_req adds one before
     * each reel line and writes it to both staged tables so they can be paired. The issue path
     * writes it without changing it.
     */
    int srno=0;
    Context localcontext;
    /**
     * listivch and listreelvch hold per-item quantity sums, one from the item lines and one from
     * the reel lines. save_fun compares them before posting and again after reading the server
     * rows back.
     */
    ArrayList<team> feedList, feedlistsave,listivch,listreelvch,feemod;
    /**
     * icodeArr and qtyarr are parallel lists: fill_job appends a job item code and its required
     * quantity at the same index, and the scan handlers find the quantity through
     * icodeArr.indexOf. qrarr holds scanned codes and reelarr holds reel numbers already staged,
     * so a repeat in the same session is refused.
     */
    ArrayList<String> icodeArr, qtyarr, srnoarr, ratearr, cpartnoarr, inamearr, bbarr, qtytotarr,qrarr,reelarr;
    /**
     * When manual is true, a scan handler treats its input as a bare reel number and looks up the
     * full key on the server. The scan button sets it to false, so camera results are used as
     * read.
     */
    boolean manual;
    /**
     * reelvch decides whether a line also goes to the reel tables. The radio buttons set it, and
     * both scan handlers set it again from the item group of each scanned item.
     */
    private boolean reelvch;
    double grosstot;
    View mview=null;
    IntentIntegrator integrator;
    CustomAdapter adapter;
    ArrayAdapter<String> adaptertype, adapterdeptt, adapterplan, adapter2;
    ListView lv;
    boolean exit = false;
    double qtytot=0,amttot = 0, taxtot = 0, surtot;
    String vchnum, mobileno, iname, iamount, vchdate, tvchnum, table_name, msgprint, tmbr, bbqty, batchno, jumbocode, tlist, planno, deptname,
            typename, vty, depttype, xprdrange1, xprdrange, squery, store="Y";
    /**
     * ordno and orddt are the job card number and date set by fill_job. They are stored as
     * JOB_NO/JOB_DT on reel lines and INVNO/INVDATE on item lines, and the reel return check
     * compares them against the server. The other fields default to "-" and are written into every
     * staged item line.
     */
    private String ordno="",orddt="",qrkclreel="",st_type="-",ent_date="-",remarks="-",stage="-";
    /**
     * While scanjobcard is true, typed or scanned text is treated as a job card and goes to
     * fill_job. fill_job sets it to false after it finds a job, and later input is treated as
     * items or reels until New sets it back to true.
     */
    private boolean scanjobcard=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reel__prin);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Issue Entry");
        localcontext=getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Publishes this screen's root content view through fgen.currentview so code outside this
        // class can reach the current layout.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);
        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew=(Button)findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);
        acdept = (AutoCompleteTextView) findViewById(R.id.acdept);
        acplan = (AutoCompleteTextView) findViewById(R.id.acplan);
        llplan = (LinearLayout) findViewById(R.id.llplan);
        lldept = (LinearLayout) findViewById(R.id.lldept);
        llstore = (LinearLayout) findViewById(R.id.llstore);
        rdok = (RadioButton) findViewById(R.id.rdok);
        rdrej = (RadioButton) findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        linearlayoutope = (LinearLayout) findViewById(R.id.linearlayoutope);
        rdop = (RadioButton) findViewById(R.id.rdop);
        rdstore = (RadioButton) findViewById(R.id.rdstore);
        rdgrp2 = (RadioGroup) findViewById(R.id.rdgrp2);
        txtbarcoderead=(EditText)findViewById(R.id.barcoderead);
        btnsrch=(Button)findViewById(R.id.btnsrch);
        // Puts the controls in their idle state before any document exists, so only New, Print and
        // Exit respond until New succeeds.
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);
        // ent_dt is fetched once per screen. Every staged item line uses it for both ENT_DT and
        // EDT_DT, which save_fun parses with the 'DD/MM/YYYY hh24:mi:ss' mask.
        ent_dt=wservice_json.Ent_date();
        // The action bar title follows the mode: "Issue Entry" for both issue ids and "Reel Return
        // Entry" for "300022".
        if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")){
            actionBar.setTitle("Issue Entry");
        }
        else if(fgen.btnid.equals("300022")){
            actionBar.setTitle("Reel Return Entry");
        }
        store="Y";
        icodeArr = new ArrayList<>();
        qtyarr=new ArrayList<>();
        srnoarr=new ArrayList<>();
        ratearr=new ArrayList<>();
        cpartnoarr=new ArrayList<>();
        inamearr=new ArrayList<>();
        qtytotarr=new ArrayList<>();
        qrarr=new ArrayList<>();
        reelarr=new ArrayList<>();
        // These are SQL date-range fragments that save_fun appends after "vchdate" in its
        // closing-stock query. xprdrange1 feeds the part summed as opening, and xprdrange spans
        // fgen.cdt1 to fgen.cdt2 for the in and out of the period.
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2+ "','dd/mm/yyyy')";
        // r40 is the PARAMS value of control R40. When it is longer than five characters, the reel
        // balance queries treat it as a dd/mm/yyyy cut-off and ignore older reel movements.
        r40=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='R40'","PARAMS");
        linearlayoutope.setVisibility(View.GONE);
        // The opening/main store choice is shown for one mcd code only. Its selection (openstore)
        // matters only in the reel return balance query for that same code.
        if(fgen.mcd.equals("PERF")){
            linearlayoutope.setVisibility(View.VISIBLE);
        }
        // b30 is the PARAMS value of control B30. When it equals "1", a scanned item must be one
        // of the job card's items in icodeArr, except in mode "300058".
        b30=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='B30'","PARAMS");
        // The grid is reset before the listeners are attached, so the list view and its adapter
        // exist when any handler runs.
        clear_grid();
        button_clicks();
    }
    /**
     * Resets the grid by binding it to whatever getlistdata1 returns for an empty query. It runs
     * at start and after every completed save.
     */
    private void clear_grid(){
        squery="select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual union all select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual union all select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery="";
        feedList=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Returns the screen to idle: Save, Scan and the dropdowns are off, and New and Print are on.
     * Exit is labelled "Exit" so that closing does not reopen this screen, and the grid is reset
     * the same way as clear_grid.
     */
    private void disable_ctrl(){
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        acdept.setEnabled(false);
        acplan.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        squery="";
        feedList=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Opens the controls for an active document. Relabelling Exit to "Cancel" matters: the exit
     * handler checks that label to decide whether onDestroy should reopen this screen.
     */
    private void enable_ctrl(){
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
     * Wires every listener on the screen. It is called once from onCreate after the views and
     * lists exist.
     */
    private void button_clicks() {
        rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // The checked id is turned into the child's position, so the switch depends on the
                // order of the RadioButtons in the layout, not on their ids. Position 0 picks reel
                // mode with type "31" and position 1 sheet mode with "30". In return mode "300022"
                // the codes become "11" and "12".
                View viewRG = rdgrpstore.findViewById(arg1);
                int radioId = rdgrpstore.indexOfChild(viewRG);
                switch (radioId) {
                    case 0:
                        store = "Y";
                        vty="31";
                        if (fgen.btnid.trim().equals("300022")) {
                            vty="11";
                        }
                        reelvch=true;
                        Toast.makeText(getApplicationContext(), "Reel Type Paper Selected", 500).show();
                        break;
                    case 1:
                        store = "Y";
                        vty="30";
                        if (fgen.btnid.trim().equals("300022")) {
                            vty="12";
                        }
                        reelvch=false;
                        Toast.makeText(getApplicationContext(), "Sheet Type Paper Selected", 500).show();
                        break;
                }
            }
        });
        rdgrp2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Position 0 sets openstore to "Y" and position 1 to "N". Return_Material_req then
                // limits or excludes one party code in the reel balance query for the mcd code
                // that shows this group.
                View viewRG = rdgrp2.findViewById(arg1);
                int radioId = rdgrp2.indexOfChild(viewRG);
                switch (radioId) {
                    case 0:
                        openstore="Y";
                        Toast.makeText(getApplicationContext(), "Opening Store Selected for Reel Stock", 500).show();
                        break;
                    case 1:
                        openstore="N";
                        Toast.makeText(getApplicationContext(), "Main Store Selected for Reel Stock", 500).show();
                        break;
                }
            }
        });
        // Touching the field opens its suggestion list at once. Returning false lets the normal
        // touch handling (focus, cursor) go on as usual.
        acdept.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View mview, MotionEvent event) {
                acdept.showDropDown();
                return false;
            }
        });
        acplan.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View mview, MotionEvent event) {
                acplan.showDropDown();
                return false;
            }
        });
        acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                try {
                    // Entries come from filldept as "name _ type". Splitting on "_" and trimming
                    // gives deptname and depttype, so "PRESS _ 61" yields "PRESS" and "61". An
                    // entry without "_" throws on index 1, shows the alert and keeps the previous
                    // values.
                    String selected = adapterdeptt.getItem(position).toString().trim();
                    deptname = adapterdeptt.getItem(position).toString().trim().split("_")[0].toString().trim();
                    depttype = adapterdeptt.getItem(position).toString().trim().split("_")[1].toString().trim();
                    // Focus moves to the barcode field so the next hardware scan lands there.
                    txtbarcoderead.requestFocus();
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper store");
                }
            }
        });
        acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                try {
                    String selected = adapterplan.getItem(position).toString().trim();
                    // An empty plan selection is stored as "-" instead of an empty string.
                    planno = adapterplan.getItem(position).toString().trim();
                    if(planno.equals("")){planno="-";}
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Proper Plan");
                }
            }
        });
        btnscan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mview) {
                // manual is set to false, so the scanner's text is used as the key as it stands.
                // IntentIntegrator starts the scanner activity, and the result comes back through
                // onActivityResult.
                Reel_Prin.this.mview = mview;
                manual = false;
                integrator = new IntentIntegrator(Reel_Prin.this);
                integrator.initiateScan();
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save_fun();
             }
        });

        btnexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "Cancel" means a document is open. Setting fgen.senderpage to this class makes
                // onDestroy start a fresh copy of this screen, so the unsaved document is dropped.
                // "Exit" leaves senderpage as it is, so onDestroy goes back to the calling page.
                if(btnexit.getText().toString().trim().equals("Cancel")){
                    fgen.senderpage="Reel_Prin";
                    finish();
                }
                else{
                    finish();
                }
            }
        });

        btnnew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // New starts a document. Totals and the return line counter are reset, and the
                // issue or return branch below sets the type, the number and the date.
                amttot=0;qtytot=0;srno=0;
                if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")){
                    // depttype is cleared so a department must be picked again; both scan handlers
                    // reject a depttype that is not two characters long. Resetting fgen.reel_012
                    // lets the first scanned item decide whether this document holds reels or
                    // non-reel items.
                    depttype="";
                    // vchdate is stored as text in the staged VCHDATE column, and save_fun parses
                    // it with to_date(..,'DD/MM/YYYY'). The server date string must therefore stay
                    // in dd/mm/yyyy form.
                    vchdate=wservice_json.Server_date();
                    ent_date=wservice_json.Ent_date();
                    btnscan.setText("Scan Job");
                    scanjobcard=true;
                    acdept.setEnabled(true);
                    acplan.setEnabled(true);
                    rdrej.setEnabled(true);
                    rdok.setEnabled(true);
                    fgen.reel_012="";
                    // The type and reel flag follow whichever radio button is checked. If neither
                    // is checked, the values from earlier in the session stay in place.
                    if(rdok.isChecked()){
                        store="Y";
                        vty="31";
                        reelvch=true;
                    }
                    else if(rdrej.isChecked()){
                        store="Y";
                        vty="30";
                        reelvch=false;
                    }
                    try{
                        // Staged rows for this branch are deleted from both tables before
                        // numbering. Otherwise lines from an abandoned document could be joined
                        // into this document's grid and save. The two tables are cleared together
                        // because every grid and save query joins them.
                        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
                        fgen.exc_sqlite(Reel_Prin.this,mq);
                        mq="delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
                        fgen.exc_sqlite(Reel_Prin.this,mq);
                        // The number comes from wservice_json.next_no, based on the highest
                        // IVOUCHER number of this branch and type in the fgen.cdt1 to fgen.cdt2
                        // period. An exception or a reply longer than six characters is treated as
                        // a network failure, and New must be pressed again.
                        mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                        vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                    }
                    catch(Exception e){
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }
                    if(vchnum.length()>6){
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }
                    // The staging number keeps characters 2 to 5 of the six-character value and
                    // puts the first two characters of fgen.gettodaydate() in front. "000123"
                    // becomes those two characters followed by "0123". save_fun gets its own
                    // document number, so this value only keys the staged rows.
                    vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);
                    // A vchdate longer than ten characters cannot be a dd/mm/yyyy date; it is
                    // taken as an error reply and New is stopped.
                    if(vchdate.length()>10){
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }
                    btnnew.setEnabled(false);
                    txtvchnumdt.setText(vchnum+" : "+vchdate);
                    enable_ctrl();
                    // The department list is loaded after the page_Load delay and not inline, so
                    // the progress dialog is visible while the server is queried.
                    page_Load();
                }
                else if(fgen.btnid.equals("300022")){
                    // The return branch repeats the issue steps, but reel mode gets type "11" and
                    // sheet mode "12". The number is taken from that type's own series.
                    depttype="";
                    vchdate=wservice_json.Server_date();
                    ent_date=wservice_json.Ent_date();
                    btnscan.setText("Scan Job");
                    scanjobcard=true;
                    acdept.setEnabled(true);
                    acplan.setEnabled(true);
                    rdrej.setEnabled(true);
                    rdok.setEnabled(true);
                    fgen.reel_012="";
                    if(rdok.isChecked()){
                        store="Y";
                        vty="11";
                        reelvch=true;
                    }
                    else if(rdrej.isChecked()){
                        store="Y";
                        vty="12";
                        reelvch=false;
                    }
                    try{
                        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
                        fgen.exc_sqlite(Reel_Prin.this,mq);
                        mq="delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
                        fgen.exc_sqlite(Reel_Prin.this,mq);
                        mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                        vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                    }
                    catch(Exception e){
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }
                    if(vchnum.length()>6){
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }
                    vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);
                    if(vchdate.length()>10){
                        alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                        return;
                    }
                    btnnew.setEnabled(false);
                    txtvchnumdt.setText(vchnum+" : "+vchdate);
                    enable_ctrl();
                    page_Load();
                    // For one mcd code, the job scan is skipped. ordno and orddt get fixed values,
                    // and a single "1000" goes into qtyarr so that qtyarr.get(0) in the scan
                    // handlers has an entry. The scan button moves straight to reels.
                    if(fgen.mcd.equals("HPPI")){
                        ordno="000001";orddt="01/01/2020";
                        qtyarr.add("1000");
                        scanjobcard=false;btnscan.setText("Reel"); acplan.setText(ordno+" "+orddt);
                    }
                }
            }
        });

        txtbarcoderead.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // enter, dpad up or dpad left with more than two characters entered
                if ((i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_UP || i == KeyEvent.KEYCODE_DPAD_LEFT) && txtbarcoderead.getText().toString().trim().length() > 2) {
                    // Input is routed by scanjobcard: a job number goes to fill_job, and any other
                    // entry always opens showInput_IssQty to ask for a quantity. The field is then
                    // cleared, and returning true consumes the key so Enter adds no newline.
                    if(scanjobcard){
                        fill_job(txtbarcoderead.getText().toString().trim());
                    }
                    else {
                        showInput_IssQty(txtbarcoderead.getText().toString().trim());
                    }
                    txtbarcoderead.setText("");
                    return true;
                }
                return false;
            }
        });
        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button does the same routing as the key listener. Entries of two
                // characters or fewer are ignored.
                if (txtbarcoderead.getText().toString().trim().length() > 2) {
                    if(scanjobcard){
                        fill_job(txtbarcoderead.getText().toString().trim());
                    }
                    else {
                        showInput_IssQty(txtbarcoderead.getText().toString().trim());
                    }
                    txtbarcoderead.setText("");
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fgen.senderpage.equals("")) {
            fgen.senderpage = "Rptlist";
        }
        // The target class name is the package name plus "." plus senderpage, so the page named
        // there must sit directly in the package that getPackageName reports.
        String packgename = Reel_Prin.this.getPackageName().toString().trim();
        String parentactivity = packgename + "." + fgen.senderpage;
        ComponentName mycomponent = new ComponentName(packgename, parentactivity);
        Intent i = new Intent();
        i.setComponent(mycomponent);
        startActivity(i);
        fgen.senderpage = "";
        finish();
    }
    @Override
    public void onBackPressed() {
        // The first Back press only shows a toast and sets exit. Any later press runs the normal
        // back handling and finishes the screen.
        if (exit) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",Toast.LENGTH_LONG).show();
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
        super.onActivityResult(requestCode,resultCode,intent);
        // Only the three scan request codes are handled here. A result that is not RESULT_OK, such
        // as a cancelled scan, is ignored.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            try {
                if(localcontext.equals(null))
                {
                    alertbox(fgen.mtitle,"Activity Closed");
                    return;
                }
                if (resultCode == RESULT_OK) {
                    // The scanner returns its text in the "SCAN_RESULT" extra. It is routed by the
                    // same scanjobcard rule as typed input.
                    String scanContent = intent.getStringExtra("SCAN_RESULT");
                    if(scanjobcard){
                        fill_job(scanContent);
                    }
                    else {
                        // In mode "300021" a scanned item goes straight to Issue_Material_req. For
                        // reels that issues the whole remaining balance, because that method sets
                        // rqty to the balance. Modes "300058" and "300022" first ask for a
                        // quantity through showInput_IssQty.
                        if(fgen.btnid.equals("300021")){
                            Issue_Material_req(scanContent);
                        }
                        else if(fgen.btnid.equals("300058")){
                            showInput_IssQty(scanContent);
                        }
                        else if(fgen.btnid.equals("300022")){
                            showInput_IssQty(scanContent);
                        }
                    }
                }
            } catch (Exception ex) {
                // Android raises an "Unable to add window" error when a dialog is shown for a
                // window that is no longer valid. A Toast needs no window token, so it is used in
                // that case and an alert dialog for anything else.
                if(ex.toString().trim().contains("Unable to add window")){
                    Toast.makeText(Reel_Prin.this,ex.toString(),Toast.LENGTH_LONG).show();
                }
                else{
                    alertbox(fgen.mtitle, ex.toString());
                }
            }
        }
    }

    /**
     * Confirms and removes one grid line. fstr is the grid row's col1, built as
     * branchcd||type||vchnum||vchdate||tc_no||srno||icode, the same expression the grid queries
     * produce, so it points at exactly one staged item line.
     */
    public void alertbox_1(String label,String qty,final String fstr ) {
        new AlertDialog.Builder(this)
                .setMessage("Want to Remove ("+label+" ,Qty:"+qty+")")
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The join pairs an item line's srno with a reel row's REELMTR, the
                        // pairing Return_Material_req writes. It is used here to find the reel
                        // number behind the chosen line.
                        squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)||trim(a.srno)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode)||trim(b.REELMTR) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "' and a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode)='" + sqlText(fstr) + "'";
                        feedList = fgen.getdata_fromsql(Reel_Prin.this, squery);
                        if(feedList.size()>0){
                            qrkclreel=feedList.get(0).getcol4().trim();
                            // The item line is deleted by its key and the reel row by its reel
                            // number. The reel is also removed from qrarr and reelarr so the same
                            // reel can be scanned again.
                            mq="delete from ivoucherx where branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+sqlText(fstr)+"'";
                            fgen.exc_sqlite(Reel_Prin.this,mq);
                            mq="delete from reelvchx where trim(kclreelno)='"+sqlText(qrkclreel)+"'";
                            fgen.exc_sqlite(Reel_Prin.this,mq);
                            qrarr.remove(qrkclreel);
                            reelarr.remove(qrkclreel);
                        }
                        // After the delete, the grid is reloaded. For "300011" it shows item lines
                        // filtered by fgen.getmac, and for "300022" it uses the reel join keyed on
                        // srno/REELMTR.
                        if (fgen.btnid.equals("300011")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        }
                        else if (fgen.btnid.equals("300022")) {
                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)||trim(a.srno)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode)||trim(b.REELMTR) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                        }
                        feedList = fgen.getdata_fromsql(Reel_Prin.this, squery);
                        CustomAdapter adapter = new CustomAdapter(Reel_Prin.this, R.layout.list_item_mpi_inv, feedList);
                        lv.setAdapter(adapter);
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }



    /**
     * Shown after a posted reel document. Yes opens the printStk screen, and No only closes the
     * dialog.
     */
    public void alertbox_save1(String MsgHdr,String MsgStr) {
        new AlertDialog.Builder(this)
                .setMessage(MsgStr)
                .setTitle(MsgHdr)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent u=new Intent(Reel_Prin.this,printStk.class);
                        startActivity(u);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }


    /**
     * Shown after a posted return document. OK puts the screen back to idle through disable_ctrl.
     * The title is always fgen.mtitle.
     */
    public void alertbox_save(String titlestr,String alertstr ) {
        new AlertDialog.Builder(this)
                .setMessage(alertstr)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        disable_ctrl();
                    }
                })
                .show();
    }

    /**
     * Shows a message with one OK button. It is skipped while the activity is finishing, because
     * showing a dialog for a finishing window can fail with the window error that onActivityResult
     * guards against.
     */
    public void alertbox(String titlestr, String alertstr) {
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(Reel_Prin.this);
        alertdialogbuilder.setTitle(titlestr);
        alertdialogbuilder.setMessage(alertstr);
        alertdialogbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        if (!isFinishing()) {
            alertdialogbuilder.show();
        }
    }

    /**
     * Posts the staged document. It validates the staged rows, then builds INSERT statements for
     * REELVCH and IVOUCHER under a freshly fetched docno and sends them with execute_transaction.
     * It then reads the server totals back, and if reel and item quantities disagree it deletes
     * the posted document through deleteWrongEntry.
     */
    private void save_fun() {
        if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058"))
        {
            // For reels, the staged reel numbers are gathered one by one. A number seen twice
            // stops the save, except for one mcd code. If nothing is staged, the user is told to
            // select material.
            if(reelvch){
                ArrayList<String> chkkclreel=new ArrayList<>();
                ArrayList<team> reellist = fgen.getdata_fromsql(Reel_Prin.this,"select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from REELVCHx where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"'  ");
                if(reellist.size()<=0){
                    alertbox("No Records to Save!!", "Please Select Material to Issue.");
                    return;
                }
                if(!fgen.mcd.equals("PERF")){
                    for(int i=0;i<reellist.size();i++) {
                        team obj = reellist.get(i);
                        if(chkkclreel.contains(obj.getcol1().trim()))
                        {
                            alertbox(fgen.mtitle,"Duplicate Reel found in the Entry!!!!!");
                            return;
                        }
                        else{
                            chkkclreel.add(obj.getcol1().trim());
                        }
                    }
                }
            }
            // The document number is fetched again at save time and may differ from vchnum. Every
            // INSERT therefore writes docno in place of the staged VCHNUM.
            mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
            String docno=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
            // statements are joined with !~!~! and posted as one transaction
            mq="";
            if(reelvch){
                // Per-item sums are read from both staged tables. If either is empty, the save
                // ends without a message.
                listivch = fgen.getdata_fromsql(Reel_Prin.this,mq1="select ICODE AS COL1,SUM(IQTYIN) AS COL2,SUM(IQTYOUT) AS COL3,'-' AS COL4,'-' AS COL5 FROM IVOUCHERX where BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' GROUP BY ICODE");
                listreelvch = fgen.getdata_fromsql(Reel_Prin.this,mq1="SELECT ICODE AS COL1,SUM(REELWIN) AS COL2,SUM(REELWOUT) AS COL3, '-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='"+vchnum+"' GROUP BY ICODE ");
                if(listreelvch.size()<=0 || listivch.size()<=0){
                    return;
                }
                // Both directions are checked. Each item's staged IQTYOUT must equal its summed
                // REELWOUT, and each reel item's REELWOUT must equal its summed IQTYOUT. Two reels
                // of 120 and 80 against item lines totalling 200 pass. A reel row with no item
                // line fails the second loop, because its item's IQTYOUT sum does not equal the
                // reel total.
                for(int i=0;i<listivch.size();i++) {
                    team tm=listivch.get(i);
                    if(!fgen.make_double(fgen.seek_iname_sqlite("SELECT SUM(REELWOUT) AS COL1 FROM REELVCHX WHERE VCHNUM='"+vchnum+"' AND ICODE='"+sqlText(tm.getcol1().trim())+"' ")).equals(fgen.make_double(tm.getcol3())))
                    {
                        alertbox("Qty Not Matched !!", "Please try again");
                        return;
                    }
                }
                for(int i=0;i<listreelvch.size();i++) {
                    team tm=listreelvch.get(i);
                    if(!fgen.make_double(fgen.seek_iname_sqlite("SELECT SUM(IQTYOUT) AS COL1 FROM IVOUCHERX WHERE BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' AND ICODE='"+sqlText(tm.getcol1().trim())+"' ")).equals(fgen.make_double(tm.getcol3())))
                    {
                        alertbox("Qty Not Matched !!", "Please try again");
                        return;
                    }
                }
                // Each reel row is packed into col1 as one string joined with fgen.textseprator,
                // because getdata_fromsql returns five columns. sqlFields splits it back so that
                // cols[k] is the k-th column of this select list: 0 BRANCHCD, 3 VCHDATE, 7
                // KCLREELNO, 30 REELMTR.
                feedList=fgen.getdata_fromsql(Reel_Prin.this,mq1="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||COREELNO||'"+fgen.textseprator+"'||KCLREELNO||'"+fgen.textseprator+"'||REELWIN||'"+fgen.textseprator+"'||REELWOUT||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||JOB_NO||'"+fgen.textseprator+"'||REELSPEC1||'"+fgen.textseprator+"'||REELSPEC2||'"+fgen.textseprator+"'||PSIZE||'"+fgen.textseprator+"'||GSM||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||GRADE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||UNLINK||'"+fgen.textseprator+"'||POSTED||'"+fgen.textseprator+"'||JOB_DT||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||CLOSE_BY||'"+fgen.textseprator+"'||CLOSE_DT||'"+fgen.textseprator+"'||CLOSE_QTY||'"+fgen.textseprator+"'||ORIGREEL||'"+fgen.textseprator+"'||ORIGCOREEL||'"+fgen.textseprator+"'||RINSP_BY||'"+fgen.textseprator+"'||UINSP||'"+fgen.textseprator+"'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='"+vchnum+"'");
                if(feedList.size()<=0){
                    alertbox("No Records to Save!!", "Please Select Material to Issue.");
                    return;
                }
                for(int i=0;i<feedList.size() ;i++) {
                    team tm=feedList.get(i);
                    if(!mq.equals(""))
                    {
                        mq=mq+"!~!~!";
                    }
                    // Fields are quote-escaped before going into SQL. cols[0] and cols[2] are not
                    // used, because fgen.mbr and docno replace branch and number.
                    String[] cols = sqlFields(tm.getcol1());
                    // For one mcd code, CLOSE_BY to ORIGCOREEL (cols 23 to 27) are also written.
                    // Other codes skip those five and go straight from STORE_NO to RINSP_BY at
                    // cols[28].
                    if(fgen.mcd.equals("KLAS")) {
                        mq=mq+"INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + cols[1] + "','" + docno + "',to_date('" + cols[3] + "','DD/MM/YYYY'),'" + cols[4] + "','" + cols[5] + "','" + cols[6] + "','" + cols[7] + "','" + cols[8] + "','" + cols[9] + "','" + cols[10] + "','" + cols[11] + "','" + cols[12] + "','" + cols[13] + "','" + cols[14] + "','" + cols[15] + "','" + cols[16] + "','" + cols[17] + "','" + cols[18] + "','" + cols[19] + "','" + cols[20] + "','" + cols[21] + "','" + cols[22] + "','" + cols[23] + "','" + cols[24] + "','" + cols[25] + "','" + cols[26] + "','" + cols[27] + "','" + cols[28] + "','" + cols[29] + "','" + cols[30] + "')";
                    }
                    else {
                        mq=mq+"INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + cols[1] + "','" + docno + "',to_date('" + cols[3] + "','DD/MM/YYYY'),'" + cols[4] + "','" + cols[5] + "','" + cols[6] + "','" + cols[7] + "','" + cols[8] + "','" + cols[9] + "','" + cols[10] + "','" + cols[11] + "','" + cols[12] + "','" + cols[13] + "','" + cols[14] + "','" + cols[15] + "','" + cols[16] + "','" + cols[17] + "','" + cols[18] + "','" + cols[19] + "','" + cols[20] + "','" + cols[21] + "','" + cols[22] + "','" + cols[28] + "','" + cols[29] + "','" + cols[30] + "')";
                    }
                }
            }
            // Item lines are grouped on all descriptive columns, so identical lines merge with
            // summed quantities. They are packed into col1 the same way, giving 44 fields in
            // select order from BRANCHCD at 0 to PURPOSE at 43.
            feedList=fgen.getdata_fromsql(Reel_Prin.this,mq1="select BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||EXC_57F4||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||MATTYPE||'"+fgen.textseprator+"'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)");
            if(feedList.size()<=0){
                alertbox("No Records to Save!!", "Please Select Material to Issue.");
                return;
            }
            for(int i=0;i<feedList.size() ;i++) {
                team tm=feedList.get(i);
                if(!mq.equals(""))
                {
                    mq=mq+"!~!~!";
                }
                // reqqty is the grouped IQTYOUT (field 8) and itemcode is ICODE (field 6), both
                // taken from the raw packed row before escaping.
                double reqqty=fgen.make_double(tm.getcol1().split(fgen.textseprator)[8]);
                String itemcode=tm.getcol1().split(fgen.textseprator)[6];
                String[] cols = sqlFields(tm.getcol1());
                // Closing stock for the item adds three parts. The first is the itembal opening in
                // column yr_<fgen.myear>. The second is the IVOUCHER net over xprdrange1, and the
                // third is in minus out over xprdrange, all for store 'Y' only. For type '36' or
                // types starting with '1', IQTYIN is moved to the out column as a negative, so it
                // still adds stock. For example, opening 500, in 200 and out 300 give 400, so a
                // request of 450 is refused.
                mq3 = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  and trim(a.icode)='" + cols[6] + "'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='" + cols[6] + "' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='" + cols[6] + "' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
                String closing=wservice_json.seek_iname(fgen.mcd, mq3, "cl");
                // The stock check is skipped only when both conditions hold: fgen.mcd is one
                // specific code and fgen.muname is one specific user name. In every other case,
                // stock below the request stops the save before anything is sent.
                if((!fgen.mcd.equals("BNPL") || !fgen.muname.equals("FINTEAM")) && fgen.make_double(closing)<reqqty){
                    alertbox(fgen.mtitle, "Closing Stock ( " + closing + " ) of Item (" + itemcode + ") is Below then Request Qty " + reqqty);
                    return;
                }
                // SRNO is rewritten as the loop index padded to two digits (0 becomes "00", 7
                // becomes "07"), so the staged srno in cols[25] is not used. The date columns are
                // parsed with dd/mm/yyyy, and ENT_DT/EDT_DT also with hh24:mi:ss.
                mq=mq+"INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES " +
                        "('" + fgen.mbr + "','" + cols[1] + "','" + docno + "',to_date('" + cols[3] + "','DD/MM/YYYY'),'" + cols[4] + "','" + cols[5] + "','" + cols[6] + "','" + cols[7] + "','" + cols[8] + "','" + cols[9] + "','" + cols[10] + "','" + cols[11] + "','" + cols[12] + "','" + cols[13] + "','" + cols[14] + "',to_date('" + cols[15] + "','DD/MM/YYYY'),'" + cols[16] + "','" + cols[17] + "',to_date('" + cols[18] + "','DD/MM/YYYY'),'" + cols[19] + "','" + cols[20] + "','" + cols[21] + "','" + cols[22] + "','" + cols[23] + "','" + cols[24] + "','"+fgen.Lpad(String.valueOf(i),2,"0")  +"','" + cols[26] + "','" + cols[27] + "','" + cols[28] + "','" + cols[29] + "','" + cols[30] + "','" + cols[31] + "','" + cols[32] + "','" + cols[33] + "',to_date('" + cols[34] + "','DD/MM/YYYY hh24:mi:ss'),'" + cols[35] + "',to_date('" + cols[36] + "','DD/MM/YYYY hh24:mi:ss'),'" + cols[37] + "','" + cols[38] + "','" + cols[39] + "','" + cols[40] + "','" + cols[41] + "','" + cols[42] + "','" + cols[43]+ "')";
                // fgen.fstr becomes branch + type + docno + vchdate. All grouped rows share the
                // type and date because of the vty and vchdate filter, so the last row's value
                // keys the whole document. It matches
                // BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') in the read-back and
                // delete queries.
                fgen.fstr=fgen.mbr+tm.getcol1().split(fgen.textseprator)[1]+docno+tm.getcol1().split(fgen.textseprator)[3];
            }
            // Success is only the exact reply "Data Saved". Any other reply leaves the staged rows
            // in place, so Save can be pressed again.
            mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
            if (!mq1.trim().equals("Data Saved")) {
                alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
                return;
            }
            if(fgen.btnid.equals("300021")) {
                // For "300021", the posted document is read back from the server by fgen.fstr:
                // item IQTYOUT per item and reel REELWOUT per item.
                listivch = wservice_json.getlistdata1(fgen.mcd, "", "SELECT TRIM(ICODE) AS COL1,SUM(IQTYOUT) AS COL2,0 AS COL3,0 AS COL4,0 AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "' GROUP BY TRIM(ICODE)","");
                listreelvch = wservice_json.getlistdata1(fgen.mcd, "", "SELECT TRIM(ICODE) AS COL1,SUM(REELWOUT) AS COL2,0 AS COL3,0 AS COL4,0 AS COL5 FROM REELVCH WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "' GROUP BY TRIM(ICODE)","");
                if(reelvch){
                    if (listreelvch.size() <= 0 || listivch.size() <= 0) {
                        deleteWrongEntry();
                        return;
                    }
                    // Each item's server IQTYOUT must equal the sum of its REELWOUT rows; 120 + 80
                    // against 200 passes. A missing side or any difference removes the whole
                    // posted document through deleteWrongEntry, and the print prompt is not shown.
                    for (int i = 0; i < listivch.size(); i++) {
                        team tm = listivch.get(i);
                        double qt = 0;
                        for (int j = 0; j < listreelvch.size(); j++) {
                            team tmm = listreelvch.get(j);
                            if (tm.getcol1().equals(tmm.getcol1())) {
                                qt = qt + fgen.make_double(tmm.getcol2());
                            }
                        }
                        Double Qty = fgen.make_double(tm.getcol2());
                        if (!Qty.equals(qt)) {
                            deleteWrongEntry();
                            return;
                        }
                    }
                }
                alertbox_save1("Do You Want to Print?", "Issue Entry has been Saved with Document No. " + docno);
            }
            else   alertbox(fgen.mtitle, "Record Saved with Document No. " + docno);
        }
        else if(fgen.btnid.equals("300022"))
        {
                // For reel returns, except for one mcd code, staged reel numbers are checked for
                // repeats, and a repeat stops the save.
                if(reelvch && !fgen.mcd.equals("PERF")){
                    ArrayList<String> chkreelno=new ArrayList<>();
                    ArrayList<team> reellist = fgen.getdata_fromsql(Reel_Prin.this,"select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and to_char(vchdate,'DD/MM/YYYY')='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' ");
                    for(int i=0;i<reellist.size();i++) {
                        team tmm=reellist.get(i);
                        if(chkreelno.contains(tmm.getcol1().trim()))
                        {
                            alertbox(fgen.mtitle,"Duplicate Reel found in the Entry!!!!!");
                            return;
                        }
                        else{
                            chkreelno.add(tmm.getcol1().trim());
                        }
                    }
                }
                mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                // The return document number is fetched at save time in the same way as for
                // issues, from the return type's series.
                String docno=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                mq="";
                if(reelvch) {
                    // Staged reel rows are packed and turned into REELVCH INSERTs with the same
                    // column layout and the same mcd-specific variant as the issue path. There is
                    // no per-item pre-check here.
                    feedList = fgen.getdata_fromsql(Reel_Prin.this, mq1 = "SELECT BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||COREELNO||'" + fgen.textseprator + "'||KCLREELNO||'" + fgen.textseprator + "'||REELWIN||'" + fgen.textseprator + "'||REELWOUT||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||JOB_NO||'" + fgen.textseprator + "'||REELSPEC1||'" + fgen.textseprator + "'||REELSPEC2||'" + fgen.textseprator + "'||PSIZE||'" + fgen.textseprator + "'||GSM||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||GRADE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||UNLINK||'" + fgen.textseprator + "'||POSTED||'" + fgen.textseprator + "'||JOB_DT||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||CLOSE_BY||'" + fgen.textseprator + "'||CLOSE_DT||'" + fgen.textseprator + "'||CLOSE_QTY||'" + fgen.textseprator + "'||ORIGREEL||'" + fgen.textseprator + "'||ORIGCOREEL||'" + fgen.textseprator + "'||RINSP_BY||'" + fgen.textseprator + "'||UINSP||'" + fgen.textseprator + "'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='" + vchnum + "'");

                    for (int i = 0; i < feedList.size(); i++) {
                        team tm = feedList.get(i);
                        if (!mq.equals("")) {
                            mq = mq + "!~!~!";
                        }
                        String[] cols = sqlFields(tm.getcol1());
                        if (fgen.mcd.equals("KLAS")) {
                            mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + cols[1] + "','" + docno + "',to_date('" + cols[3] + "','DD/MM/YYYY'),'" + cols[4] + "','" + cols[5] + "','" + cols[6] + "','" + cols[7] + "','" + cols[8] + "','" + cols[9] + "','" + cols[10] + "','" + cols[11] + "','" + cols[12] + "','" + cols[13] + "','" + cols[14] + "','" + cols[15] + "','" + cols[16] + "','" + cols[17] + "','" + cols[18] + "','" + cols[19] + "','" + cols[20] + "','" + cols[21] + "','" + cols[22] + "','" + cols[23] + "','" + cols[24] + "','" + cols[25] + "','" + cols[26] + "','" + cols[27] + "','" + cols[28] + "','" + cols[29] + "','" + cols[30] + "')";
                        } else {
                            mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + cols[1] + "','" + docno + "',to_date('" + cols[3] + "','DD/MM/YYYY'),'" + cols[4] + "','" + cols[5] + "','" + cols[6] + "','" + cols[7] + "','" + cols[8] + "','" + cols[9] + "','" + cols[10] + "','" + cols[11] + "','" + cols[12] + "','" + cols[13] + "','" + cols[14] + "','" + cols[15] + "','" + cols[16] + "','" + cols[17] + "','" + cols[18] + "','" + cols[19] + "','" + cols[20] + "','" + cols[21] + "','" + cols[22] + "','" + cols[28] + "','" + cols[29] + "','" + cols[30] + "')";
                        }
                    }
                }
                feedList=fgen.getdata_fromsql(Reel_Prin.this,mq1="select BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||EXC_57F4||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||MATTYPE||'"+fgen.textseprator+"'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)");
                // Return item lines become IVOUCHER INSERTs with the same 44-field layout and
                // two-digit SRNO renumbering, without the closing-stock check. fgen.fstr is set
                // the same way as in the issue path.
                for(int i=0;i<feedList.size() ;i++) {
                    team tm=feedList.get(i);
                    if(!mq.equals(""))
                    {
                        mq=mq+"!~!~!";
                    }
                    fgen.make_double(tm.getcol1().split(fgen.textseprator)[7]);
                    String itemcode=tm.getcol1().split(fgen.textseprator)[6];
                    String[] cols = sqlFields(tm.getcol1());
                    mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr  from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' and TRIM(STYLENO)='" + cols[30] + "' and TRIM(GENUM)='" + cols[14] + "' and to_CHAR(GEDATE,'DD/MM/YYYY')='" + cols[15] + "' and  TRIM(ICODE)='" + sqlText(itemcode) + "' )  GROUP BY BRANCHCD,ICODE,ACODE ";
                    mq4 = wservice_json.seek_iname(fgen.mcd, mq0,"fstr");
                    mq=mq+"INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES " +
                            "('" + fgen.mbr + "','" + cols[1] + "','" + docno + "',to_date('" + cols[3] + "','DD/MM/YYYY'),'" + cols[4] + "','" + cols[5] + "','" + cols[6] + "','" + cols[7] + "','" + cols[8] + "','" + cols[9] + "','" + cols[10] + "','" + cols[11] + "','" + cols[12] + "','" + cols[13] + "','" + cols[14] + "',to_date('" + cols[15] + "','DD/MM/YYYY'),'" + cols[16] + "','" + cols[17] + "',to_date('" + cols[18] + "','DD/MM/YYYY'),'" + cols[19] + "','" + cols[20] + "','" + cols[21] + "','" + cols[22] + "','" + cols[23] + "','" + cols[24] + "','"+fgen.Lpad(String.valueOf(i),2,"0")  +"','" + cols[26] + "','" + cols[27] + "','" + cols[28] + "','" + cols[29] + "','" + cols[30] + "','" + cols[31] + "','" + cols[32] + "','" + cols[33] + "',to_date('" + cols[34] + "','DD/MM/YYYY hh24:mi:ss'),'" + cols[35] + "',to_date('" + cols[36] + "','DD/MM/YYYY hh24:mi:ss'),'" + cols[37] + "','" + cols[38] + "','" + cols[39] + "','" + cols[40] + "','" + cols[41] + "','" + cols[42] + "','" + cols[43]+ "')";
                    fgen.fstr=fgen.mbr+tm.getcol1().split(fgen.textseprator)[1]+docno+tm.getcol1().split(fgen.textseprator)[3];
                }
                // The return batch is accepted only on the exact reply "Data Saved". Any other
                // reply keeps the staged rows for another try.
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (!mq1.trim().equals("Data Saved")) {
                    alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
                    return;
                }
                // The return read-back compares IQTYIN with REELWIN per item. In reel mode, a
                // mismatch or an empty side deletes the posted document, and a match offers
                // printing.
                listivch = wservice_json.getlistdata1(fgen.mcd, "", "SELECT TRIM(ICODE) AS COL1,SUM(IQTYIN) AS COL2,0 AS COL3,0 AS COL4,0 AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "' GROUP BY TRIM(ICODE)","");
                listreelvch = wservice_json.getlistdata1(fgen.mcd, "", "SELECT TRIM(ICODE) AS COL1,SUM(REELWIN) AS COL2,0 AS COL3,0 AS COL4,0 AS COL5 FROM REELVCH WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "' GROUP BY TRIM(ICODE)","");
                if(reelvch){
                    if(listreelvch.size()<=0 || listivch.size()<=0){
                        deleteWrongEntry();
                        return;
                    }
                    for(int i=0;i<listivch.size();i++) {
                        team tm=listivch.get(i);
                        double qt=0;
                        for(int j=0;j<listreelvch.size();j++) {
                            team tmm=listreelvch.get(j);
                            if(tm.getcol1().equals(tmm.getcol1()))
                            {
                                qt=qt+fgen.make_double(tmm.getcol2());
                            }
                        }
                        Double Qty= fgen.make_double(tm.getcol2());
                        if(!Qty.equals(qt))
                        {
                            deleteWrongEntry();
                            return;
                        }
                    }
                    alertbox_save1("Reel Return Entry Saved ok.", "Reutrn Entry number = " + docno+"\nDo You want to Print ?");
                }
                else{
                    // Sheet returns have no read-back. The confirmation's OK puts the screen back
                    // to idle.
                    alertbox_save("Saved Successfully", "Record Saved with Document No. " + docno);
                }
            }
        // This reset runs whenever the mode branch ends without an early return. It locks Save and
        // Scan and clears the job and scan lists, so the next document needs New and a fresh job
        // scan. The staged tables themselves are cleared by the next New.
        btnsave.setEnabled(false);btnscan.setEnabled(false);
        icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear();
        acdept.setText("");acplan.setText("-");
        clear_grid();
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
            fgen.writefile(fgen.file_bt,"");
            return true;
        }
        if(id==R.id.btaddr){
            Intent h=new Intent(Reel_Prin.this,disc_bt.class);
            startActivity(h);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog and, after fgen.loadms milliseconds, runs on the main thread. An
     * empty event loads the department dropdown and enables the controls; event "save" runs
     * save_fun and clears event. The dialog is dismissed in both cases.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog progressdialog = new MyProgressdialog(this);
        progressdialog.show();

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if(event.equals("")){
                            if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")){
                                // With threshold 1, the department suggestions appear after one
                                // typed character. Both mode branches do the same thing.
                                acdept.setAdapter(filldept());
                                acdept.setThreshold(1);
                                enable_ctrl();
                            }
                            else if(fgen.btnid.equals("300022")){
                                acdept.setAdapter(filldept());
                                acdept.setThreshold(1);
                                enable_ctrl();
                            }

                        }
                        else if(event.trim().equals("save")){
                            save_fun();event="";}
                        progressdialog.dismiss();
                    }
                }, fgen.loadms);
    }

    /**
     * Builds the department dropdown from TYPE rows with ID 'M' and TYPE1 starting with '6'. Rows
     * are joined as "name _ type<#>", passed through fgen.deDup, and split on "<#>". Rows
     * "CUTTING"/"61" and "PRINT"/"62" give two entries, "CUTTING _ 61" and "PRINT _ 62". The
     * trailing "<#>" adds no empty entry, because split drops trailing empty strings.
     */
    public ArrayAdapter<String> filldept() {
        String deptstore = "";mq1="";
        mq1="select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList=wservice_json.getlistdata1(fgen.mcd,"-",mq1,"");
        for(int i=0;i<feedList.size();i++) {
            team tm=feedList.get(i);
            deptstore = deptstore + tm.getcol1() + " _ " + tm.getcol2() + "<#>";
        }
        String[] aa = fgen.deDup(deptstore).split("<#>");
        adapterdeptt = null;
        // The adapter is also kept in adapterdeptt, because the acdept click handler reads the
        // chosen entry back from that field.
        adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, aa);
        return adapterdeptt;
    }

    /**
     * Validates one scanned issue line and stages it. For a reel, it looks up the reel's balance,
     * caps the quantity, and writes a REELVCHX row and an ivoucherx row. For other items, it
     * decodes the fixed-position code and writes one ivoucherx row. The grid is refreshed after
     * either, and any failure alerts and takes the code back out of qrarr.
     */
    private void Issue_Material_req(String strScanCont) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String fstr="";
        // With manual set, the typed reel number is turned into the full key of its REELVCH row
        // whose type starts with '0'. Scans arrive with manual false and are used as read.
        if (manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(strScanCont)+"'";
            fstr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        } else {
            fstr = strScanCont;
        }
        // Repeat scans are refused only in reel mode, by the exact scanned string. Non-reel codes
        // can be scanned more than once.
        if(reelvch){
            if (qrarr.contains(fstr)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            } else {
                qrarr.add(fstr);
            }
        }
        String jobno="";
        String reelacode, coreelno, balqty, itemgrp, irate, issqty;
        if(reelvch){
            // The reel number is the text after the first "=", so "X=R1" gives "R1". Input without
            // "=" is taken whole.
            if(fstr.trim().contains("=")){
                qrkclreel = fstr.trim().split("=")[1];
            }
            else{
                qrkclreel = fstr.trim();
            }
            String chkdt="",chkdt0="";
            // Only an r40 value longer than five characters adds the date cut-off. chkdt0 is the
            // same filter aliased for the joined branch.
            if(r40.length()>5){
                chkdt=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
                chkdt0=" and a.vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
            }
            // Sums the reel's in and out over REELVCH and REELVCH_OP. It also adds zero-quantity
            // rows from type '0…' receipts joined to IVOUCHER so that STORE comes through. MAX
            // over the '-' placeholders and the real STORE lets a real 'Y' or 'N' win, since both
            // sort after '-'. HAVING keeps only positive balances. The reply is acode, coreelno,
            // balance, icode, store.
            mq1="SELECT  MAX(TRIM(A.ACODE))||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,TRIM(COREELNO) AS COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%'" +
                    " and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' "+chkdt+" UNION ALL" +
                    " SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH_OP  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' "+chkdt+"" +
                    " UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and  A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "' "+chkdt0+" AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A"
                    +" GROUP BY  A.BRANCHCD,A.COREELNO,A.ICODE"
                    +" HAVING (SUM(A.REELWIN)-SUM(A.REELWOUT))>0 ";
            String reelstock = mq0 = wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
            try {
                // A reply that does not have all five parts, such as when no positive balance
                // exists, throws here. The catch reports the reel as not found and releases the
                // scan.
                qricode = reelstock.split(fgen.textseprator)[3];
                reelacode = mq0.split(fgen.textseprator)[0].trim();
                coreelno = mq0.split(fgen.textseprator)[1].trim();
                balqty = mq0.split(fgen.textseprator)[2].trim();
                // rqty is set to the full remaining balance, so a direct scan issues the whole
                // reel, and the cap below has nothing to trim. A store value of "N" stops the line
                // until the reel is passed by inspection.
                rqty = balqty;
                if(mq0.split(fgen.textseprator)[4].trim().equals("N")){
                    alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                    qrarr.remove(fstr);
                    return;}
                rqty = balqty;
                // The item group is the first two characters of the item code. The reel and
                // non-reel rules below are based on it.
                itemgrp = qricode.trim().substring(0, 2).trim();
                irate = "0";
                issqty = balqty;
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
                qrarr.remove(fstr);
                return;
            }
        }
        else{
            try {
                // A non-reel code is read by position: 0-1 branch, 2-3 type, 4-9 number, 10-17 a
                // yyyymmdd date that is reordered to dd/mm/yyyy, and 18-25 item code. The quantity
                // runs from position 41 to the next-to-last character, so a 48-character code
                // gives characters 41 to 46. Codes that are too short throw and are rejected.
                qrbranch = fstr.trim().substring(0, 2).trim();
                qrtype = fstr.trim().substring(2, 4).trim();
                qrvchnum = fstr.trim().substring(4, 10).trim();
                qrvchdate = fstr.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = fstr.trim().substring(18, 26).trim();
                qrqty = fstr.trim().substring(41, fstr.length() - 1).trim();
                issqty = rqty;
                // The dialog quantity is used unless it is zero or less; in that case the quantity
                // printed in the code is used.
                if(fgen.make_double(rqty)<=0){issqty=qrqty;}
                itemgrp = qricode.trim().substring(0, 2).trim();
                reelacode = "";
                coreelno = "";
                irate = "";
                balqty = "";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(fstr);
                return;
            }
        }

        // With control B30 set to "1", an item that is not on the job card is refused, except in
        // mode "300058".
        if(!fgen.btnid.equals("300058")){
            if (b30.equals("1") && !icodeArr.contains(qricode)) {
                alertbox(fgen.mtitle, "This item is not in the Request Items");
                qrarr.remove(fstr);
                return;
            }
        }
        // Item groups "07", "80" and "81" are the reel groups. Once fgen.reel_012 is "1", only
        // reel items are accepted, and once it is "0", only non-reel items are. The first scan
        // therefore fixes the kind for the document. One mcd code skips this rule.
        ArrayList<String> vt=new ArrayList<>();
        vt.add("07");vt.add("80");vt.add("81");
        if(!fgen.mcd.equals("PRIN")){
            if (fgen.reel_012.trim().equals("1") && (!vt.contains(itemgrp))) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(fstr);
                return;
            }
            if (fgen.reel_012.trim().equals("0") && vt.contains(itemgrp)) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(fstr);
                return;
            }
        }
        // The reel flag, fgen.reel_012 and the type are reset from the item's own group,
        // overriding the radio choice. For mcd codes containing one value, a checked rdok forces
        // reel mode anyway.
        if(itemgrp.trim().equals("07") || itemgrp.trim().equals("81") || itemgrp.trim().equals("80")){
            reelvch=true;fgen.reel_012="1";vty = "31";
        }
        else{
            reelvch=false;fgen.reel_012="0";vty = "30";
        }
        if(rdok.isChecked() && fgen.mcd.contains("PRIN")){
            reelvch=true;fgen.reel_012="1";vty = "31";
        }

        try {
            if(reelvch){
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(fstr);
                    return;
                }
                if(!fgen.btnid.equals("300058")){
                    if (b30.equals("1") && !icodeArr.contains(qricode)) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(fstr);
                        return;
                    }
                }
                // A line is refused until a department has been picked whose type part is exactly
                // two characters.
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(fstr);
                    return;
                }
                // After the first accepted reel, the department, plan and mode controls are locked
                // so every line in the document shares them.
                acdept.setEnabled(false);acplan.setEnabled(false);rdrej.setEnabled(false);rdok.setEnabled(false);
                // The issue quantity is capped at the reel's balance. A balance of 120 against a
                // request of 150 issues 120 with a notice, and a negative balance gives 0, which
                // the next check rejects.
                if(fgen.make_double(balqty)<Double.valueOf(rqty)){
                    String maxqty=String.valueOf(balqty);
                    if(fgen.make_double(maxqty)<0){issqty="0";}else{issqty=maxqty;}
                    alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+qrkclreel+" is "+balqty); qrarr.remove(fstr);
                }
                else{
                    issqty=String.valueOf(rqty);
                }
                if(fgen.make_double(issqty)<=0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+issqty+")");
                    qrarr.remove(fstr);
                    return;
                }
                // The item row supplies the name, oprate1 as the size and oprate3 as the GSM. Size
                // and GSM go into PSIZE/GSM and into DESC_ as "size x gsm".
                String itemdet = wservice_json.seek_iname(fgen.mcd, "Select iname||'"+fgen.textseprator+"'||nvl(oprate1,'0')||'"+fgen.textseprator+"'||nvl(oprate3,'0') iname from item where trim(icode)='" +sqlText(qricode)+ "'", "iname");

                try{
                    iname =itemdet.split(fgen.textseprator)[0];rsize=itemdet.split(fgen.textseprator)[1];rgsm=itemdet.split(fgen.textseprator)[2];
                }
                catch(Exception e){
                    alertbox(fgen.mtitle, "Could not get Item name Please try again");
                    qrarr.remove(fstr);
                    return;
                }
                // reelarr blocks the same reel number from being staged twice even when it arrives
                // inside different scan strings. qrarr only compares whole strings.
                if(reelarr.contains(qrkclreel)){
                    alertbox(fgen.mtitle,"Reel Already Scanned");
                    qrarr.remove(fstr);
                    return;
                }
                else{
                    reelarr.add(qrkclreel);
                }
                // The job's required quantity for this item is stored in REJ_SDV. An item not on
                // the job falls back to index 0, and an empty qtyarr throws here, which the outer
                // catch reports.
                int i=icodeArr.indexOf(qricode);
                if(i<0){i=0;}
                // The staged reel row is an outward movement: REELWIN 0 and REELWOUT equal to the
                // issue quantity. It has REC_ISS 'C', the job's number and date, and
                // fgen.getIMEI() in RINSP_BY. REELMTR is "0" on issue rows.
                mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + sqlText(qricode) + "','" + srno + "','" + coreelno + "','" + sqlText(qrkclreel) + "','0','" + sqlText(issqty) + "','" + irate + "','"+ordno+"','-','-','" + rsize + "','" + rgsm + "','" + reelacode + "','A','C','N','Y','"+orddt+"','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                fgen.exc_sqlite(Reel_Prin.this,mq);
                // The matching item line carries the same quantity in IQTYOUT and IQTY_CHL, and
                // the department type in ACODE. TC_NO holds fgen.getIMEI(), which every staging
                // query filters on. PURPOSE holds the item name that the grid shows.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES " +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + depttype + "','" + sqlText(qricode) + "','0','" + sqlText(issqty)+"','"+sqlText(issqty)+ "','" + qtyarr.get(i) + "','-','" +rsize+"x"+rgsm+"','Issued from Android App','-','" + vchdate + "','Y','"+ ordno+"','"+orddt+"','-','0','" + deptname + "','" + depttype + "','-','" + irate + "','0','-','0','" + fgen.getIMEI() + "','0','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname+ "','" + ent_dt + "','0','Y','1','-','" +reelacode+"','"+st_type+"','"+iname+"')";
                fgen.exc_sqlite(Reel_Prin.this,mq);
                // The issue grid joins the two staged tables on branch, type, number, date and
                // item. Its col3 is the reel's REELWOUT and its col4 the reel number.
                feedList = fgen.getdata_fromsql(Reel_Prin.this,squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'");
                CustomAdapter adapter = new CustomAdapter(Reel_Prin.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }
            if (!reelvch){
                if(!fgen.btnid.equals("300058")) {
                    if (b30.equals("1") && !icodeArr.contains(qricode)) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(fstr);
                        return;
                    }
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(fstr);
                    return;
                }
                String namecol;
                // One mcd code shows the CPARTNO column as the item name, and others use INAME.
                if(fgen.mcd.equals("CHEM")){namecol="CPARTNO";}else{namecol="INAME";}
                iname = wservice_json.seek_iname(fgen.mcd, "Select "+namecol+" as iname from item where trim(icode)='" +sqlText(qricode)+ "'", "iname");
                int i=icodeArr.indexOf(qricode);
                if(i<0){i=0;}
                String btchno;
                // In mode "300058" the batch column gets the job number. Otherwise jobno is used,
                // which is still empty at this point.
                if(fgen.btnid.equals("300058")){btchno=ordno;}else{btchno=jobno;}
                // The non-reel line records the source voucher from the scanned code: GENUM and
                // GEDATE take its number and date, and STYLENO its type. The job number goes into
                // both INVNO and FREIGHT.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES " +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + depttype + "','" + sqlText(qricode) + "','0','" + sqlText(issqty) + "','" + sqlText(issqty) + "','" + qtyarr.get(i) + "','-','" + remarks + "','Issued from Android App','" + sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" + irate + "','0','" + ordno + "','080','" + fgen.getIMEI() + "','0','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + btchno + "','" + reelacode + "','"+st_type+"','" + iname + "')";
                fgen.exc_sqlite(Reel_Prin.this,mq);
                // The non-reel grid lists staged item lines alone, with the issued quantity in
                // col3 and the batch in col4.
                feedList = fgen.getdata_fromsql(Reel_Prin.this,squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty+ "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'");
                CustomAdapter adapter = new CustomAdapter(Reel_Prin.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }
            // The soft keyboard is hidden after each accepted line so the grid stays visible.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception e){alertbox(fgen.mtitle,e.toString());}
    }

    /**
     * Validates one scanned return line and stages it. For a reel, it checks that the reel was
     * last issued on the job shown in acplan, finds how much is still out, and caps the quantity.
     * It then writes a REELVCHX row and an ivoucherx row paired by srno. For other items, it
     * decodes the code and writes one ivoucherx row.
     */
    private void Return_Material_req(String strScanCont) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String tqry="";String fstr="";
        if (manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(strScanCont)+"'";
            fstr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        } else {
            fstr = strScanCont;
        }
        // Repeat scans are refused by the whole scanned string, except for one mcd code, which
        // checks item plus reel number after the balance lookup instead.
        if(!fgen.mcd.equals("PERF")){
            if (qrarr.contains(fstr)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            } else {
                qrarr.add(fstr);
            }
        }
        String reelbal, coreelno, iqtywt, reelacode, retqty;
        if(reelvch){
            if(fstr.trim().contains("=")){
                qrkclreel = fstr.trim().split("=")[1];
            }
            else{
                qrkclreel = fstr.trim();
            }
            // Finds the type of this reel's latest movement, by IVOUCHER ENT_DT, on the job in
            // acplan, ignoring rows whose rinsp_by is REELOP or REELOP*. acplan holds "ordno
            // orddt" as fill_job wrote it, matching JOB_NO||' '||JOB_DT. A reply of "0" means no
            // such issue. A type not starting with '3' means it was already returned; a latest
            // "31" passes and an "11" is refused.
            tqry="SELECT FSTR FROM (SELECT DISTINCT A.TYPE AS FSTR,B.ENT_DT FROM REELVCH A,IVOUCHER B WHERE A.BRANCHCD||A.TYPE||tRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')||TRIM(A.ICODE)=B.BRANCHCD||B.TYPE||tRIM(B.VCHNUM)||TO_cHAR(B.VCHDATE,'DD/MM/YYYY')||TRIM(B.ICODE) AND A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE LIKE '%' AND trim(A.rinsp_by) NOT IN ('REELOP','REELOP*') AND TRIM(A.JOB_NO)||' '||TRIM(A.JOB_DT)='"+sqlText(acplan.getText().toString().trim())+"' AND TRIM(A.KCLREELNO)='"+sqlText(qrkclreel)+"' ORDER BY B.ENT_DT DESC) WHERE ROWNUM<2";

            mq0=wservice_json.seek_iname(fgen.mcd, tqry,"FSTR");
            if(!mq0.equals("0")){
                if(mq0.length()>1 && !mq0.substring(0,1).equals("3")){
                    qrarr.remove(fstr);
                    alertbox(fgen.mtitle,"This Reel has been already returned once on \n Job No. - Dt. "+acplan.getText().toString().trim());
                    return;
                }
            }
            else{
                qrarr.remove(fstr);
                alertbox(fgen.mtitle,"This Reel Not issued to \nJob No. - Dt. "+acplan.getText().toString().trim()+"\n\nPlease Check and scan correct Reel issued to same Job Card");
                return;
            }


            // The r40 cut-off applies here as in issues. For one mcd code, the opening/main store
            // choice limits or excludes one party code.
            String chkdt="";
            if(r40.length()>5){
                chkdt=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
            }
            if(fgen.mcd.equals("PERF")){
                if(openstore.equals("Y")){
                    chkdt=chkdt+" and trim(acode)='02P001' ";
                }
                else{
                    chkdt=chkdt+" and trim(acode)!='02P001' ";
                }
            }
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH" +
                " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + qrkclreel + "' "+chkdt+
                " union all SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH" +
                " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '1%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + qrkclreel + "' "+chkdt+")" +
                " A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH" +
                " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + qrkclreel + "' "+chkdt+
                " union all SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH" +
                " WHERE BRANCHCD='" + fgen.mbr + "' and substr(type,1,1) in ('0','1') and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + qrkclreel + "' "+chkdt+")" +
                " A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";

            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH" +
                    " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + qrkclreel + "' "+chkdt+
                    " union all SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH" +
                    " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '1%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + qrkclreel + "' "+chkdt+")" +
                    " A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";

            // The amount still out is REELWOUT minus REELWIN over rows whose type starts with '3'
            // or '1'. COSTESTIMATE type '25' rows naming this reel in COL6 add their COL4 as
            // further out. Issuing 500 and returning 100 earlier leaves 400, and a 50 in
            // COSTESTIMATE makes it 450. The reply is "balance sep icode".
            mq0 = "SELECT  (SUM(A.REELWOUT)-(SUM(A.REELWIN)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,REELWIN,REELWOUT,trim(ICODE) as icode FROM REELVCH" +
                    " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' "+chkdt+
                    " union all SELECT BRANCHCD,REELWIN,REELWOUT,trim(ICODE) as icode FROM REELVCH" +
                    " WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '1%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' "+chkdt+
                    " UNION ALL SELECT BRANCHCD,0 AS REELWIN,IS_NUMBER(COL4) AS REELWOUT,TRIM(ICODe) AS ICODE FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='25' AND TRIM(COL6)='" + sqlText(qrkclreel) + "')" +
                    " A GROUP BY  A.BRANCHCD,TRIM(A.ICODE)";

            String reelstock = mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");

            try {
                // If the reply has no item part, it means nothing was issued. The catch reports
                // that and releases the scan.
                reelbal = reelstock.split(fgen.textseprator)[0].trim();
                qricode = mq0.split(fgen.textseprator)[1];
                if(fgen.mcd.equals("PERF")){
                    if(qrarr.contains(qricode+qrkclreel)){
                        alertbox(fgen.mtitle, "Repeated QR");
                        return;
                    }
                    else{
                        qrarr.add(qricode+qrkclreel);
                    }
                }
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Material Never been Issue on this Job Card!!");
                qrarr.remove(fstr);
                return;
            }

            reelacode="";
            try {
                try {
                    // The party and core reel numbers come from REELVCH and REELVCH_OP, joined
                    // with "~". If the reply has no "~", coreelno stays empty and the line is
                    // still staged.
                    mq4 = wservice_json.seek_iname(fgen.mcd, "SELECT MAX(ACODE)||'~'||MAX(COREELNO) AS FSTR FROM (SELECT DISTINCT TRIM(ACODE) AS ACODE,TRIM(COREELNO) AS COREELNO FROM REELVCH WHERE TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' UNION ALL SELECT DISTINCT TRIM(ACODE),TRIM(COREELNO) FROM REELVCH_OP WHERE TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "')", "FSTR");
                    reelacode = mq4.split("~")[0].trim();
                    coreelno = mq4.split("~")[1].trim();
                } catch (Exception e) { coreelno = ""; }
                qricode.trim().substring(0,2).trim();
                iqtywt = "";
                retqty = "";
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Material Never been Issue on this Job Card!!");
                qrarr.remove(fstr);
                return;
            }

        } else {
            String itemgrp;
            // Non-reel return codes use the same fixed positions as issue codes. For one mcd code,
            // the return is capped at the quantity printed in the code.
            try {
                qrbranch = fstr.trim().substring(0, 2).trim();
                qrtype = fstr.trim().substring(2, 4).trim();
                qrvchnum = fstr.trim().substring(4, 10).trim();
                qrvchdate = fstr.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = fstr.trim().substring(18, 26).trim();
                qrqty = fstr.trim().substring(41, fstr.length() - 1).trim();
                retqty = rqty;
                itemgrp = qricode.trim().substring(0, 2).trim();
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(fstr);
                return;
            }
            if (fgen.mcd.equals("PRIN")) {
                if(fgen.make_double(qrqty)<Double.valueOf(rqty)){
                    retqty=String.valueOf(qrqty);
                    if(fgen.make_double(retqty)<0){retqty="0";}
                    alertbox(fgen.mtitle,"Max. allowed Against this Batch is "+retqty);
                }
                else{
                    retqty=String.valueOf(rqty);
                }
            }
            if(!fgen.btnid.equals("300058")){
                if (b30.equals("1") && !icodeArr.contains(qricode)) {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(fstr);
                    return;
                }
            }
            // Only group "07" counts as reel for the fgen.reel_012 checks here, while "80" and
            // "81" still switch reel mode on just below. The type code is not changed on returns.
            ArrayList<String> vt=new ArrayList<>();
            vt.add("07");
            if (fgen.reel_012.trim().equals("1") && (!vt.contains(itemgrp))) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(fstr);
                return;
            }
            if (fgen.reel_012.trim().equals("0") && vt.contains(itemgrp)) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(fstr);
                return;
            }
            if(itemgrp.trim().equals("07") || itemgrp.trim().equals("81") || itemgrp.trim().equals("80")){
                reelvch=true;fgen.reel_012="1";
            }
            else{
                reelvch=false;fgen.reel_012="0";
            }
            iqtywt = "0";
            reelbal = "";
            reelacode = "";
            coreelno = "";
        }
        try {
            if(reelvch){
                // srno is incremented before each reel return line and written to SRNO and REELMTR
                // of the reel row and SRNO of the item line. The third reel returned gets 3 in all
                // three places, which lets the grid and alertbox_1 pair the rows.
                srno=srno+1;
                try {qrbranch = fgen.mbr;} catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(fstr);
                    return;
                }
                if(!fgen.btnid.equals("300058")){
                    if (b30.equals("1") && !icodeArr.contains(qricode)) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(fstr);
                        return;
                    }
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(fstr);
                    return;
                }
                acdept.setEnabled(false);acplan.setEnabled(false);rdrej.setEnabled(false);rdok.setEnabled(false);
                // The return is capped at the amount still out. With 400 out, an entry of 450
                // returns 400 with a notice, and an entry of 100 returns 100.
                if(fgen.make_double(reelbal)<Double.valueOf(rqty)){
                    String maxqty=String.valueOf(reelbal);
                    if(fgen.make_double(maxqty)<0){retqty="0";}else{retqty=maxqty;}
                    alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+qrkclreel+" is "+reelbal);
                }
                else{
                    retqty=String.valueOf(rqty);
                }
                if(fgen.make_double(retqty)<=0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+retqty+")");
                    qrarr.remove(fstr);
                    return;
                }
                String itemdet = wservice_json.seek_iname(fgen.mcd, "Select iname||'"+fgen.textseprator+"'||nvl(oprate1,'0')||'"+fgen.textseprator+"'||nvl(oprate3,'0') as  iname from item where trim(icode)='" +sqlText(qricode)+ "'", "iname");
                try
                {
                    iname =itemdet.split(fgen.textseprator)[0];rsize=itemdet.split(fgen.textseprator)[1];rgsm=itemdet.split(fgen.textseprator)[2];
                }
                catch(Exception e){
                    alertbox(fgen.mtitle, "Could not get Item name Please try again");
                    qrarr.remove(fstr);
                    return;
                }
                // Reel numbers already staged are refused, except for one mcd code, which relies
                // on its item plus reel check in qrarr.
                if(!fgen.mcd.equals("PERF")){
                    if(reelarr.contains(qrkclreel)){
                        alertbox(fgen.mtitle,"Reel Already Scanned");
                        qrarr.remove(fstr);
                        return;
                    }
                    else{
                        reelarr.add(qrkclreel);
                    }
                }
                int i=icodeArr.indexOf(qricode);
                if(i<0){i=0;}
                // The staged return row is an inward movement: REELWIN equals the return quantity,
                // REELWOUT is 0, and REC_ISS is 'D'. REELMTR holds srno.
                mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + sqlText(qricode) + "','" + srno + "','" + coreelno + "','" + sqlText(qrkclreel) + "','" + sqlText(retqty) + "','0','','" + ordno + "','-','-','" + rsize+"','" + rgsm + "','" + reelacode + "','A','D','N','Y','"+orddt+"','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','" + srno+"')";
                fgen.exc_sqlite(Reel_Prin.this,mq);
                // The matching item line puts the quantity in IQTYIN, with REC_ISS 'D'. iqtywt is
                // empty for reels.
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES " +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + depttype + "','" + sqlText(qricode) + "','" +sqlText(retqty) + "','0','" + sqlText(retqty) + "','" + qtyarr.get(i) + "','-','" +rsize+"x"+rgsm+"','Returned from Android App','-','" + vchdate + "','Y','"+ ordno+"','"+orddt+"','-','0','" + deptname + "','" + depttype + "','-','','"+srno+"','-','0','" + fgen.getIMEI() + "','" +iqtywt+ "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname+ "','" + ent_dt + "','0','Y','1','-','" +reelacode+"','"+st_type+"','"+iname+"')";
                fgen.exc_sqlite(Reel_Prin.this,mq);
                // The return grid joins on srno = REELMTR as well, so each item line shows only
                // its own reel, with REELWIN as the quantity.
                feedList = fgen.getdata_fromsql(Reel_Prin.this,squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)||trim(a.srno)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode)||trim(b.REELMTR) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'");
                CustomAdapter adapter = new CustomAdapter(Reel_Prin.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }

            if (!reelvch){
                if(!fgen.btnid.equals("300058")) {
                    if (b30.equals("1") && !icodeArr.contains(qricode)) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(fstr);
                        return;
                    }
                }
                if (depttype.trim().length() != 2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(fstr);
                    return;
                }
                iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" +sqlText(qricode)+ "'", "iname");
                int i=icodeArr.indexOf(qricode);
                if(i<0){i=0;}
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES " +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + depttype + "','" + sqlText(qricode) + "','" +sqlText(retqty) + "','0','" + sqlText(retqty) + "','" + qtyarr.get(i) + "','-','" + remarks + "','Returned from Android App','" + sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','"+ ordno+"','"+orddt+"','-','0','" + deptname + "','" + depttype + "','-','','"+srno+"','-','0','" + fgen.getIMEI() + "','" + iqtywt + "','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','" + reelacode+ "','"+st_type+"','" + iname + "')";
                fgen.exc_sqlite(Reel_Prin.this,mq);
                // The non-reel return grid lists staged item lines with IQTYIN as the quantity.
                feedList = fgen.getdata_fromsql(Reel_Prin.this,squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty+ "' and vchdate='" + vchdate+ "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'");
                CustomAdapter adapter = new CustomAdapter(Reel_Prin.this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception e){alertbox(fgen.mtitle,e.toString());}
    }

    /**
     * Loads a job card from a scanned or typed key. It fills icodeArr and qtyarr with the job's
     * items and required quantities and sets ordno and orddt. It then switches input from job
     * cards to reels or materials.
     */
    private void fill_job(String fstr) {
        srno=0;
        try {
            // Only the text after the first "=" is used as the key. The key is quote-escaped
            // before it goes into SQL.
            if(fstr.trim().contains("=")){
                fstr = fstr.split("=")[1];
            }
            fstr = sqlText(fstr);

            // The lists are replaced before the lookup, so the previous job's items are dropped
            // even when this lookup fails.
            icodeArr = new ArrayList<>();
            qtyarr=new ArrayList<>();
            // Matches COSTESTIMATE type '30' by number+date, branch+number+date+item, or
            // number+date+item. Rows linked through multivch are added. The required item is COL9
            // or the multivch item, and the quantity is SUM(COL7); only positive sums are kept.
            // Each row comes back as "number~date~item~qty".
            mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' and TYPE='30' AND (VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fstr + "' or branchcd||VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')||trim(icode)='" + fstr + "' or VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')||trim(icode)='" + fstr + "')" +
                    "UNION ALL" +
                    " SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='"+fgen.mbr+"' and A.TYPE='30' AND (A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + fstr + "' or a.branchcd||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||trim(a.icode)='" + fstr + "' or a.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||trim(a.icode)='" + fstr + "')" +
                    ") " +
                    "GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            // For mcd codes containing one value, only the number+date+item and number+date keys
            // are accepted.
            if(fgen.mcd.contains("PRIN")){
                mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' and TYPE='30' AND (VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + fstr + "' or VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fstr + "')" +
                        " UNION ALL" +
                        " SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='"+fgen.mbr+"' and A.TYPE='30' AND (A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||TRIM(A.ICODE)='" + fstr + "' or A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + fstr + "')" +
                        " ) " +
                        "GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            }

            // Mode "300058" reads the job from PROD type '10' by number+date+item, using IQTY as
            // the quantity.
            if(fgen.btnid.equals("300058")){
                mq = "SELECT VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||TRIM(ICODE)||'~'||IQTY AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM PROD WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='10' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + fstr + "'";
            }
            ArrayList<team> joblist = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");

            // Each row appends at the same index in both lists. "000045~dd/mm/yyyy~07AB1234~350"
            // adds item "07AB1234" and quantity "350".
            for (int i = 0; i < joblist.size(); i++) {
                team tm = joblist.get(i);
                icodeArr.add(tm.getcol1().trim().split("~")[2].trim());
                qtyarr.add(tm.getcol1().trim().split("~")[3].trim());
            }
            // An empty result throws at get(0). The catch shows "Job Card Not Found", and
            // scanjobcard stays true, so the next input is again taken as a job card.
            team tm = joblist.get(0);
            ordno=tm.getcol1().trim().split("~")[0].trim();
            orddt=tm.getcol1().trim().split("~")[1].trim();
            // From here on, input is taken as reels or materials. acplan shows "ordno orddt", the
            // form the reel return check compares against JOB_NO||' '||JOB_DT.
            scanjobcard=false;btnscan.setText("Scan Reel");
            if(fgen.btnid.equals("300058")){btnscan.setText("Material");}
            acplan.setText(ordno+" "+orddt);
        }
        catch (Exception e){  alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");}
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens a quantity dialog, 90% of the screen width by the full height, for the scanned code
     * fst. It shows the reel's received weight (REELWIN of types '02' and '07' plus opening '02')
     * and the REELWOUT of its type '31' rows ordered newest first.
     */
    protected void showInput_IssQty(String fst) {
        final String qr=fst;
        final Dialog dialoge = new Dialog(this);
        dialoge.setContentView(R.layout.customdialog);
        double  w=getResources().getDisplayMetrics().widthPixels*0.90;
        int h=getResources().getDisplayMetrics().heightPixels ;
        dialoge.getWindow().setLayout((int)w, h);
        dialoge.show();
        TextView txtMainHeader = (TextView)dialoge.findViewById(R.id.txtMainHeader);
        TextView txtSmallHeader = (TextView)dialoge.findViewById(R.id.txtSmallHeader);
        final EditText editmessage = (EditText)dialoge.findViewById(R.id.txtEditBox);
        Button btn_yes = (Button)dialoge.findViewById(R.id.btnyes);
        Button btn_no = (Button)dialoge.findViewById(R.id.btnno);

        if(fst.trim().contains("=")){
            qrkclreel = fst.trim().split("=")[1];
        }
        else{
            qrkclreel = fst.trim();
        }
        txtMainHeader.setText("Enter Input Weight");
        String s="",s1="";
        s=wservice_json.seek_iname(fgen.mcd, "SELECT SUM(REELWIN) AS COL1 FROM (SELECT REELWIN FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('02','07') AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' UNION ALL SELECT REELWIN FROM REELVCH_OP WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='02' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) ", "COL1");
        s1=wservice_json.seek_iname(fgen.mcd, "SELECT REELWOUT AS COL1,TO_CHAR(vCHDATE,'YYYYMMDD') AS VDD FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='31' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ORDER BY VDD DESC ", "COL1");

        s="Reel Scanned Details"+"\n--------------------------------"+"\nOur Reel number : "+qrkclreel+"\nReel Wt Original : "+s1+
                "\nReel Wt Issued : "+s+"\nPlease Enter Return Back Qnty"+"\n";

        txtSmallHeader.setText(s);


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text goes into rqty unchecked. A non-numeric entry makes
                // Double.valueOf throw later in the scan handler, whose catch reports it.
                String sss=editmessage.getText().toString().trim();

                rqty=sss;

                // Mode "300022" stages a return and "300058" an issue with this quantity. The
                // dialog closes after the call.
                if(fgen.btnid.equals("300022")){
                    Return_Material_req(qr);
                }
                if(fgen.btnid.equals("300058")){
                    Issue_Material_req(qr);
                }
                dialoge.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoge.dismiss();
            }
        });
    }

    /**
     * Doubles each single quote so a value can sit inside a quoted SQL literal: "A'B" becomes
     * "A''B". null is passed through unchanged.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Splits a packed row on fgen.textseprator and escapes each field. String.split takes a
     * regular expression and drops trailing empty fields, so the separator is read as a pattern,
     * and a row ending in empty columns yields fewer fields.
     */
    private static String[] sqlFields(String row) {
        String[] fields = row.split(fgen.textseprator);
        for (int k = 0; k < fields.length; k++) {
            fields[k] = sqlText(fields[k]);
        }
        return fields;
    }

    /**
     * Removes a posted document from the server by fgen.fstr, in IVOUCHER first and then REELVCH.
     * These are two separate transactions. It then tells the user to try again.
     */
    void deleteWrongEntry(){
        wservice_json.execute_transaction(fgen.mcd,"DELETE FROM IVOUCHER WHERE BRANCHCD||TYPE||tRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "'");
        wservice_json.execute_transaction(fgen.mcd,"DELETE FROM REELVCH WHERE BRANCHCD||TYPE||tRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fgen.fstr + "'");
        alertbox("Correction Step!!","There was some issue in posting the reel to DB, Please try again!!");
    }

    /**
     * Adapter for the staging grid. It keeps its own copy of the row list, so changing the list
     * passed in does not change what is shown.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        int resid;ViewHolder viewHolder ;RoundImage roundimage;
        public class ViewHolder
        {
            TextView col1, col2,col3,col4,col5,col6;ImageView img1;ImageButton btnok;CheckBox checkBox;
        }
        public CustomAdapter(Context context, int textViewResourceId,ArrayList<team> feedList1) {
            super(context, textViewResourceId, feedList1);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList1);
            resid=textViewResourceId;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = vi.inflate(resid, null);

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
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText("");

            // The remove button passes the item name, quantity and row key to alertbox_1, which
            // deletes the staged line after confirmation.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1());
                }
            });
            return convertView;
        }
    }

}
