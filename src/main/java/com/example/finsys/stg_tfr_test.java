/*
 * Records a stage-to-stage material transfer voucher on an Android screen. New fetches a voucher
 * number and date and clears staged rows, the two drop-downs pick a from-stage and a to-stage, and
 * each barcode scan is checked against the stock of that item and batch at the from-stage. Each
 * accepted scan is staged as an ivoucherx row, and the list view is rebuilt from those rows. Save
 * reads the staged rows back and sends one issue and one receipt insert for ivouchertest per row
 * in a single execute_transaction call. Shared fields such as vty, vchnum, vchdate, stgFromCode,
 * stgToCode and qrarr carry state from step to step, so New must run before scanning and saving.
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

public class stg_tfr_test extends AppCompatActivity {

    /**
     * Drop-downs whose items are "name _ code" strings built by filldept. The item listeners split
     * a chosen item into stgFromName/stgFromCode and stgToName/stgToCode.
     */
    AutoCompleteTextView stgFrom,stgTo;
    LinearLayout llplan,lldept,llstore;
    RadioButton rdok,rdrej;
    RadioGroup rdgrpstore;
    /**
     * Job-card number and date set by fill_job from the first row of its result. The reel and
     * request paths copy them into INVNO/INVDATE and JOB_NO/JOB_DT of the staged rows, so they
     * stay empty until fill_job succeeds.
     */
    private String ordno="",orddt="";

    /**
     * feedList is reassigned by almost every query method, so it only ever holds the result of the
     * most recent lookup and is not a stable list of the voucher's lines.
     */
    ArrayList<team> feedList,feedlistsave,feemod;
    double grosstot ,surtot;
    TextView txtvchnumdt;
    ListView lv;
    CustomAdapter adapter;
    ArrayAdapter<String> adapterdeptt,adapterplan;
    ArrayAdapter<String> adaptertype;
    String tvchnum,xprdrange,xprdrange1,table_name;
    ArrayAdapter<String> adapter2;
    /**
     * icodeArr and qtyarr are parallel lists filled by fill_job, so icodeArr.indexOf(icode) gives
     * the position of that item's quantity in qtyarr. qrarr holds every code accepted in the
     * current voucher, which is how repeated scans are rejected. reelarr does the same for reel
     * numbers.
     */
    ArrayList<String> cpartnoarr,icodeArr,inamearr,qrarr,qtyarr,ratearr,srnoarr,qtytotarr,reelarr,bbarr;
    /**
     * vty is the voucher type used in every staging key and in save_fun. New sets it to "3A", and
     * Issue_Material_req switches it to "31" or "30" depending on the scanned item, so all three
     * must agree with the rows already staged.
     */
    String address = null,rollname="" , batchno,bbqty,iamount,vty,vchdate,vchnum,tlist,mobileno,tmbr,squery,iname;
    private static final String TAG = "login";
    private static final int BTREQUEST = 8960;
    /**
     * sqlBuffer holds a single SQL statement in most methods. In save_fun it instead collects many
     * INSERT statements joined by the "!~!~!" separator before they are sent together.
     */
    String sqlBuffer ="" ,sqlFilter="",sqlQuery="",sqlColumn="",sqlInvoiceExpr="",sqlBatchKey="";
    /**
     * rqty is the requested quantity as text, "0" by default and set by the quantity dialog. The
     * reel paths parse it with Double.valueOf, so a non-numeric value throws into the outer catch.
     * event selects what page_Load does: empty fills the drop-downs, and "save" runs save_fun.
     */
    String rqty = ("0"), event="",acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="";
    /**
     * The codes stay null until a drop-down item is picked. New sets stgFromCode to an empty
     * string, which the equals checks in save_fun and showMaterialToTfr depend on being non-null.
     */
    String stgFromCode,stgToCode,stgFromName,stgToName;
    /**
     * Written into the SRNO column of the staged rows; nothing in this class changes it from 0.
     */
    int srno=0;
    Button  btnsave,btnnew,btnprint,btnscan;
    View mview=null;
    IntentIntegrator integrator;
    Button btnexit;
    /**
     * exit becomes true on the first back press. manual, when true, makes each scan handler first
     * resolve a typed reel number to the full code through a REELVCH lookup. The scan button
     * always sets it to false.
     */
    boolean exit=false,manual;
    double qtytot=0,amttot=0,taxtot=0;
    String store="Y";
    Context localcontext;
    /**
     * onActivityResult sends this request code, together with 0 and 1, to the same scan handling.
     */
    private static final int ZXINGVANDANA=49374;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int BTRESULT=000000000;
    String jumbocode,typename;
    /**
     * Reel number taken from a scanned code: the text after "=" when the code contains one,
     * otherwise the whole trimmed code.
     */
    private String qrkclreel = "";
    /**
     * Default texts written into the MATTYPE and DESC_ columns of the staged rows.
     */
    private String st_type="-",ent_date="-",remarks="-",stage="-";
    String msgprint;
    /**
     * reelvch picks between the reel branch and the fixed-position barcode branch in the request
     * methods. New resets it to false, and it becomes true once an accepted item code starts with
     * "07".
     */
    private boolean scanjobcard =true,reelvch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated and every view looked up before disable_ctrl runs, because
        // disable_ctrl calls setEnabled and setText on these buttons and fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stg_tfr_test);

        ActionBar ab = getSupportActionBar() ;
        ab.setTitle("Stg Tfr Entry");
        localcontext=getApplicationContext();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Publishes this screen's content view through the shared fgen.currentview field.
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
        btnprint =(Button) findViewById(R.id.btnprint);
        btnnew =(Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit =(Button) findViewById(R.id.btnexit);
        stgFrom =(AutoCompleteTextView) findViewById(R.id.stgFrom);
        stgTo = (AutoCompleteTextView) findViewById(R.id.stgTo);
        llplan = (LinearLayout) findViewById(R.id.llplan);
        lldept = (LinearLayout) findViewById(R.id.lldept);
        llstore = (LinearLayout) findViewById(R.id.llstore);
        rdok = (RadioButton) findViewById(R.id.rdok);
        rdrej = (RadioButton) findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Starts in the idle state: only New, Print and Exit are usable until New assigns a
        // voucher number.
        disable_ctrl();

        txtvchnumdt =(TextView) findViewById(R.id.txtvchnudt);
        ent_dt=wservice_json.Ent_date();
        // The action bar title follows fgen.btnid. Any other value keeps "Stg Tfr Entry".
        if(fgen.btnid.equals("300021"))
        {
            ab.setTitle("Issue Entry");

        }
        else if(fgen.btnid.equals("300022"))
        {
            ab.setTitle("Return Entry");
        }
        // store starts as "Y". New switches it to "W", which matches the store value the stock and
        // save queries use.
        store = "Y";
        icodeArr = new ArrayList<>();
        qtyarr =new ArrayList<>();
        srnoarr= new ArrayList<>();
        ratearr =new ArrayList<>();
        cpartnoarr=new ArrayList<>();
        inamearr = new ArrayList<>();
        qtytotarr =new ArrayList<>();
        qrarr = new ArrayList<>();
        reelarr =new ArrayList<>();

        // Oracle date-range clauses built from fgen.cdt1 and fgen.cdt2 in the dd/mm/yyyy form that
        // to_date is told to expect.
        xprdrange1 = "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange= "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        clear_grid();
        button_clicks();

    }
    /**
     * Empties the grid. It sends an empty query through getlistdata1 and binds a new CustomAdapter
     * over whatever list comes back.
     */
    private void clear_grid()
    {
                squery="select 'alex' as col1,'jordan' as col2,'lee' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'jordan' as col2,'lee' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'jordan' as col2,'lee' as col3,'haryana' as col4,'india' as col5 from dual " ;
                squery="";
                // squery is blanked just before the call, so the grid shows only what getlistdata1
                // returns for an empty query.
                feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
                lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv,feedList);
                lv.setAdapter(adapter);
           }
    /**
     * Puts the screen in the idle state: Save, Scan, both stage pickers and both radio buttons are
     * disabled and New is enabled. The Exit label matters because the exit listener tests the
     * button text for "Cancel". The grid is also reloaded from an empty query, as in clear_grid.
     */
    private void disable_ctrl()
    {
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        stgFrom.setEnabled(false);
        stgTo.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");

        rdok.setEnabled(false);
        rdrej.setEnabled(false);

        squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv,feedList);
        lv.setAdapter(adapter);
    }
    /**
     * Puts the screen in the entry state, the reverse of disable_ctrl. Relabelling Exit as
     * "Cancel" makes leaving set fgen.senderpage, which onDestroy uses to choose the next screen.
     */
    private void enable_ctrl()
    {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        stgFrom.setEnabled(true);
        stgTo.setEnabled(true);
        btnexit.setText("Cancel");
        rdok.setEnabled(true);
        rdrej.setEnabled(true);
    }
    private void button_clicks()
    {
        // Touching either picker opens the full suggestion list at once. Returning false lets the
        // normal touch handling, such as focus and cursor placement, still run.
        stgFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                stgFrom.showDropDown();
                return false;

            }
        });
        stgTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                stgTo.showDropDown();
                return false;
            }
        });

        stgFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
            {
                try
                {
                    // The item text has the form "name _ code": part 0 of the underscore split is
                    // the name and part 1 is the code, both trimmed. For example, "Store A _ 61"
                    // gives the name "Store A" and the code "61". An item with no underscore
                    // throws on index 1, shows the alert and keeps the previous code.
                    stgFrom.getAdapter().getItem(arg2).toString().trim();
                    stgFromName=stgFrom.getAdapter().getItem(arg2).toString().trim().split("_")[0].toString().trim();
                    stgFromCode = stgFrom.getAdapter().getItem(arg2).toString().trim().split("_")[1].toString().trim();
                }
                catch(Exception e)
                {
                    alertbox(fgen.mtitle,"Please Select Stage From");
                }
            }
        });
        stgTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                try
                {
                    stgTo.getAdapter().getItem(arg2).toString().trim();
                    // Same split as the from-stage picker. Here the values land in stgToName and
                    // stgToCode, which save_fun and the stock query use as the receiving stage.
                    stgToName=stgTo.getAdapter().getItem(arg2).toString().trim().split("_")[0].toString().trim();
                    stgToCode = stgTo.getAdapter().getItem(arg2).toString().trim().split("_")[1].toString().trim();

                }
                catch(Exception e)
                {
                    alertbox(fgen.mtitle,"Please Select Stage To");
                }

            }
        });

        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mview1) {

                // Keeps the pressed view, marks the scan as a camera scan and not a typed reel
                // number, and starts a ZXing scan. The result comes back through onActivityResult.
                mview = mview1;
                manual = false;
                integrator = new IntentIntegrator(stg_tfr_test.this);
                integrator.initiateScan();

            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_fun();
            }
        });
            btnexit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel exists only while a voucher is open. It sets fgen.senderpage so
                    // onDestroy opens the activity named "stg_tfr". Plain Exit leaves senderpage
                    // as it is, and onDestroy then falls back to "Rptlist" if it is empty.
                    if(btnexit.getText().toString().trim().equals("Cancel"))
                    {
                        fgen.senderpage="stg_tfr";
                        finish();
                    }
                    else
                    {
                        finish();
                    }
            }
        });


        btnnew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new voucher. It resets the totals and stgFromCode, fetches server and
                // entry dates, and fixes vty at "3A", store at "W" and reelvch at false before any
                // scan.
                amttot = 0;qtytot = 0;stgFromCode="";

                vchdate=wservice_json.Server_date();
                ent_date=wservice_json.Ent_date();
                btnscan.setText("Scan");
                scanjobcard =false;
                stgFrom.setEnabled(true);
                stgTo.setEnabled(true);
                store="W";
                vty="3A";
                reelvch=false;
                try
                {
                    // Deletes every staged ivoucherx row of the branch, so scans left from an
                    // earlier unsaved voucher are discarded when New is pressed.
                    sqlBuffer="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
                    fgen.exc_sqlite(stg_tfr_test.this,sqlBuffer);
                    // Highest vchnum of this branch and type within the cdt1 to cdt2 period. The
                    // query text is passed to wservice_json.next_no, whose result becomes the
                    // provisional voucher number.
                    sqlBuffer="select max(vchnum) as VCHNUM from ivouchertest where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                    vchnum=wservice_json.next_no(fgen.mcd,sqlBuffer,"6","vchnum");
                }
                catch(Exception e)
                {
                    alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                    return ;
                }
                // A result longer than six characters is treated as a failed call, not as a
                // number, and the user is asked to press New again.
                if(vchnum.length()>6)
                {
                    alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                    return;
                }
                // next_no must return exactly six characters here: longer results are rejected
                // above, and substring(2,6) needs at least six. The first two characters are
                // replaced with the first two of fgen.gettodaydate(). For example, "000123" with a
                // date text starting "15" becomes "150123".
                vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);
                // A server date longer than ten characters is treated as a failed call.
                if(vchdate.length()>10)
                {
                    alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
                    return;
                }
                btnnew.setEnabled(false);
                txtvchnumdt.setText(vchnum+" : "+vchdate);
                // The controls are enabled here, and page_Load enables them again after filling
                // the drop-downs.
                enable_ctrl();
                page_Load();
            }
        });


    }
    /**
     * Every time this screen is destroyed, another activity is started. Its class name is the
     * package name plus "." plus fgen.senderpage, with "Rptlist" used when senderpage is empty.
     * senderpage is then cleared so the next screen starts with no leftover target.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set Sender Page From List frag....
        if(fgen.senderpage.equals(""))
        {
            fgen.senderpage="Rptlist";
        }
        String selectfrag = this.getPackageName().toString().trim()+"."+fgen.senderpage;
        Intent xint = new Intent();
        xint.setComponent( new ComponentName( this.getPackageName().toString() , selectfrag ) ) ;
        startActivity(xint);
        fgen.senderpage="";
        finish();
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the toast and sets exit. Any press after that finishes the
        // screen, which in turn makes onDestroy open the next activity.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
        super.onActivityResult(requestCode,resultCode , intent);


        // The cases have no break between them, so all three request codes run the same handling.
        switch (requestCode) {
            case ZBAR_QR_SCANNER_REQUEST:

            case ZBAR_SCANNER_REQUEST:

            case ZXINGVANDANA:
                try {
                    String scanContent=null;
                    if (localcontext.equals("null") || localcontext == null) {
                        alertbox(fgen.mtitle, "Activity Closed");
                        return;
                    } else {
                        // Only a RESULT_OK scan reads the "SCAN_RESULT" extra and passes it to
                        // showMaterialToTfr. A cancelled scan changes nothing.
                        if (resultCode == RESULT_OK) {
                            scanContent = intent.getStringExtra("SCAN_RESULT");
                            showMaterialToTfr(scanContent);
                        }
                        break;

                    }
                } catch (Exception ex) {
                    // Errors whose text mentions "Unable to add window" are shown as a toast,
                    // which needs no dialog window, instead of through alertbox.
                    if (ex.toString().trim().contains("Unable to add window")) {
                        Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        alertbox(fgen.mtitle, ex.toString());
                    }

                }
        }
    }
    /**
     * Asks before removing one grid row. msgTitle and msgtext only build the prompt. fstr is the
     * row key from the grid's col1 and is the only value used in the delete.
     */
    public void alertbox_1(String msgTitle,String msgtext,final String fstr)
    {
            new AlertDialog.Builder(this)
                    .setMessage("Want to Remove (" + msgTitle+" ,Qty:"+msgtext+")")
                    .setTitle(fgen.mtitle)
                    .setCancelable(true)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                    // The delete accepts either key form. The seven-part key ends
                                    // in tc_no, srno and icode, as built by the request paths. The
                                    // six-part key is branch, type, vchnum, vchdate, btchno and
                                    // icode, as built by showMaterialToTfr's grid query, so rows
                                    // from both paths can be removed.
                                    sqlBuffer="delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+fstr+"' or branchcd||type||vchnum||vchdate||trim(btchno)||trim(icode)='"+fstr+"'";
                                    fgen.exc_sqlite(stg_tfr_test.this,sqlBuffer);
                                    // The grid query is rebuilt only for these two fgen.btnid
                                    // values. For any other value, squery keeps whatever text it
                                    // last held, and the reload below runs that query.
                                    if (fgen.btnid.equals("300011")) {
                                        squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                                    } else if (fgen.btnid.equals("300012")) {
                                        squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                                    }
                                    // The reloaded list is bound through a new CustomAdapter,
                                    // which keeps its own copy of the rows.
                                    feedList = fgen.getdata_fromsql(stg_tfr_test.this, squery);
                                    ArrayList<team> feedList1 = feedList;
                                    CustomAdapter adapter = new CustomAdapter(stg_tfr_test.this, R.layout.list_item_mpi_inv, feedList1);
                                    lv.setAdapter(adapter);
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

    }



    /**
     * Message dialog whose OK button also returns the screen to the idle state through
     * disable_ctrl.
     */
    public void alertbox_save(String msgTitle,String msgtext)
    {

        new AlertDialog.Builder(this)
                .setMessage(msgtext)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                disable_ctrl();
                            }
                        })
                .show();
    }
    public  void alertbox(String title,String msgtext)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(msgtext);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is not shown once the activity is finishing, because a dialog needs a live
        // activity window to attach to.
        if (!((Activity) this).isFinishing())
        {
            //show dialog
            dialog.show();
        }

    }


    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal. For example, a'b
     * becomes a''b. null is returned as null, and concatenating that into SQL produces the text
     * null.
     */
    private static String sqlText(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    private void save_fun()
    {


        // The checks run in order: same stage, nothing scanned, no to-stage. Because stgFromCode
        // is "" after New and stgToCode is null until picked, the first check passes in that case,
        // and the third one catches the missing to-stage.
        if(stgFromCode.equals(stgToCode))
        {
            alertbox(fgen.mtitle,"From Stage and To Stage Can Not be Same!!");
            return ;
        }
        if(qrarr.isEmpty())
        {
            alertbox(fgen.mtitle,"No record to Save .Scan Atleat one Barcode");
            return;
        }
        if(stgToCode==null || stgToCode.trim().equals(""))
        {
            alertbox(fgen.mtitle,"Please Select Stage To");
            return ;
        }
        // A fresh number, vchnum1, is requested at save time and becomes the saved document
        // number. The staged rows are still looked up by the provisional vchnum.
        sqlBuffer="select max(vchnum) as VCHNUM from ivouchertest where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
        String vchnum1 = wservice_json.next_no(fgen.mcd, sqlBuffer, "6", "vchnum");
        sqlBuffer = "";
        sqlQuery = "select BRANCHCD||'" + fgen.textseprator + "'||TYPE||'" + fgen.textseprator + "'||VCHNUM||'" + fgen.textseprator + "'||VCHDATE||'" + fgen.textseprator + "'||REC_ISS||'" + fgen.textseprator + "'||ACODE||'" + fgen.textseprator + "'||ICODE||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||IQTYOUT||'" + fgen.textseprator + "'||IQTY_CHL||'" + fgen.textseprator + "'||REJ_SDV||'" + fgen.textseprator + "'||STAGE||'" + fgen.textseprator + "'||DESC_||'" + fgen.textseprator + "'||NARATION||'" + fgen.textseprator + "'||GENUM||'" + fgen.textseprator + "'||GEDATE||'" + fgen.textseprator + "'||STORE||'" + fgen.textseprator + "'||INVNO||'" + fgen.textseprator + "'||INVDATE||'" + fgen.textseprator + "'||RCODE||'" + fgen.textseprator + "'||IAMOUNT||'" + fgen.textseprator + "'||O_DEPTT||'" + fgen.textseprator + "'||T_DEPTT||'" + fgen.textseprator + "'||ISIZE||'" + fgen.textseprator + "'||IRATE||'" + fgen.textseprator + "'||SRNO||'" + fgen.textseprator + "'||FREIGHT||'" + fgen.textseprator + "'||EXC_57F4||'" + fgen.textseprator + "'||TC_NO||'" + fgen.textseprator + "'||IQTY_WT||'" + fgen.textseprator + "'||STYLENO||'" + fgen.textseprator + "'||LOCATION||'" + fgen.textseprator + "'||STORE_NO||'" + fgen.textseprator + "'||ENT_BY||'" + fgen.textseprator + "'||ENT_DT||'" + fgen.textseprator + "'||EDT_BY||'" + fgen.textseprator + "'||EDT_DT||'" + fgen.textseprator + "'||MORDER||'" + fgen.textseprator + "'||INSPECTED||'" + fgen.textseprator + "'||CAVITY||'" + fgen.textseprator + "'||BTCHNO||'" + fgen.textseprator + "'||VCODE||'" + fgen.textseprator + "'||MATTYPE||'" + fgen.textseprator + "'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)";


        // Reads the staged rows of this voucher and device. COL1 is the item code, COL2 the batch,
        // COL3 the quantity stored as iqtyout and COL4 the purpose text.
        sqlQuery =  "SELECT ICODE AS COL1,BTCHNO AS COL2,IQTYOUT AS COL3,PURPOSE AS COL4,'-' AS COL5 FROM IVOUCHERX WHERE BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' ";
        feedList = fgen.getdata_fromsql(this, sqlQuery);
        // each row becomes an issue from the source stage and a receipt at the target stage, joined by the !~!~! separator
        for (int i=0;i<feedList.size();i++)
        {
            team brwtmeviewobj = feedList.get(i);
            // The separator goes in front of every row except the first. Each row adds two
            // statements joined by the separator, so two staged rows give four statements with
            // three separators and no separator at either end.
            sqlBuffer = sqlBuffer.equals("") ?  "" : sqlBuffer+"!~!~!";
            // Issue side of the transfer. REC_ISS is 'C', ACODE and STAGE are the from-stage, IOPR
            // names the to-stage, the quantity goes into IQTYOUT and IQTYIN is 0. The voucher date
            // is the database SYSDATE cut to the day.
            sqlBuffer = sqlBuffer + "INSERT INTO ivouchertest (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO)  VALUES (" +
                    "'"+fgen.mbr+"','"+vty+"','"+vchnum1+"',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'C','"+stgFromCode+"','"+brwtmeviewobj.getcol1()+"','"+stgToCode+"',0,'"+brwtmeviewobj.getcol3()+"',0,0,0,'"+stgFromCode+"','"+brwtmeviewobj.getcol4()+"','Tfr to "+stgToName+" from "+stgFromName+"','W','"+brwtmeviewobj.getcol1()+"',1,'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','"+brwtmeviewobj.getcol2()+"' )";
            sqlBuffer = sqlBuffer + "!~!~!";
            // Receipt side. REC_ISS is 'D', ACODE and STAGE are the to-stage, and the same
            // quantity goes into IQTYIN and ACPT_UD. The batch number is copied so the stock query
            // in showMaterialToTfr can match it later.
            sqlBuffer = sqlBuffer + "INSERT INTO ivouchertest (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO)  VALUES (" +
                    "'"+fgen.mbr+"','"+vty+"','"+vchnum1+"',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'D','"+stgToCode+"','"+brwtmeviewobj.getcol1()+"','-','"+brwtmeviewobj.getcol3()+"',0,0,'"+brwtmeviewobj.getcol3()+"',0,'"+stgToCode+"','"+brwtmeviewobj.getcol4()+"','Tfr from "+stgFromName+" to "+stgToName+"','W','"+brwtmeviewobj.getcol1()+"',1,'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','"+brwtmeviewobj.getcol2()+"' )";

        }

        // All statements go in one execute_transaction call, and only the exact reply "Data Saved"
        // counts as success. On any other reply, the staged rows, the scanned codes and the
        // buttons are left unchanged, so Save can be tried again.
        sqlQuery = wservice_json.execute_transaction(fgen.mcd, sqlBuffer);
        if (sqlQuery.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle,"Record Saved with Document No. "+vchnum1);
        }
        else
        {
            alertbox(fgen.mtitle,"Record Could not be Saved Please Try Again");

            return;
        }
        // After a successful save, the voucher's in-memory lists and texts are reset. The staged
        // ivoucherx rows stay in place until the next New deletes them for the branch.
        btnsave.setEnabled(false);
        btnscan.setEnabled(false);
        icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear();
        stgFrom.setText("");stgTo.setText("");
        clear_grid();
        disable_ctrl();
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
     * Shows a progress dialog and does the work on the main thread after fgen.loadms milliseconds
     * through a Handler. With event empty, both pickers are filled and the controls enabled. With
     * event "save", save_fun runs and event is cleared. The dialog is dismissed at the end of the
     * Runnable.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog progressDialog = new MyProgressdialog(this);
        progressDialog.show();
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (event.equals("")) {
                            //Fill Autocomplete Drop Down List
                            stgFrom.setAdapter(filldept());
                            // A threshold of 1 starts suggestions after one typed character. Each
                            // picker gets its own adapter from a separate filldept call, which
                            // means two queries.
                            stgFrom.setThreshold(1);
                            //Fill Autocomplete Drop Down List
                            stgTo.setAdapter (filldept());
                            stgTo.setThreshold(1);
                            enable_ctrl();
                        } else if (event.trim().equals("save")) {
                            save_fun();
                            event = "";
                        }
                        progressDialog.dismiss();
                    }
                },fgen.loadms);
    }

    /**
     * Builds the stage list from TYPE rows with ID '1' and TYPE1 starting with '6'. Each row
     * becomes "name _ code" followed by "<#>", then deDup runs and the text is split. For example,
     * rows (A, 61) and (B, 62) give "A _ 61<#>B _ 62<#>", which splits into two items because Java
     * drops the trailing empty string.
     */
    public ArrayAdapter<String> filldept() {
        String itmlist = "";
        sqlQuery = "";
        sqlQuery = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", sqlQuery, "");
        for (int i = 0; i < feedList.size(); i++) {
            team brwtmeviewobj = feedList.get(i);
            itmlist = itmlist + brwtmeviewobj.getcol1()+" _ "+brwtmeviewobj.getcol2()+"<#>";
        }

        //Remove Duplicates
        itmlist = fgen.deDup(itmlist);
        final String[] list = itmlist.split("<#>");

        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, list);



        // adapterplan gets its own adapter over the same array. Only adapterdeptt is returned to
        // the caller.
        adapterplan = null;
        adapterplan = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, list);
        return adapterdeptt;
    }

    /**
     * Stages an issue of requested material from one scanned code. The code is parsed as a reel or
     * as a fixed-position barcode, checked against the job-card items in icodeArr and against
     * stock, and written to the staging tables. The grid is then rebuilt. rqty must already hold
     * the requested quantity.
     */
    private void Issue_Material_req( String qr_name)
    {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String qrQty = "";
        String qtyN = "";
        String reelAcode = "";
        String coreelNo = "";
        String reelRate = "";
        String issueQty = "";

        // For a typed reel number, the full code is looked up from REELVCHtest by KCLREELNO and
        // replaces qr_name before any other check.
        if(manual )
        {
            sqlQuery=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCHtest WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(qr_name)+"'";
            qr_name = wservice_json.seek_iname(fgen.mcd, sqlQuery, "fstr");
        }
        // The code is added to qrarr before validation. Every failure branch below removes it
        // again, so a rejected scan can be tried once more.
        if(qrarr.contains(qr_name))
        {
            alertbox(fgen.mtitle,"Repeated QR");
            return;
        }

        qrarr.add(qr_name);

        // reelvch still holds the value from the previous accepted scan, so that value decides how
        // this code is parsed. The switch made further down only affects later scans.
        if(reelvch ==true)
        {
            if (qr_name.trim().contains("="))
            {
                String [] mnames=qr_name.trim().split("=");
                qrkclreel=mnames[1];
            }
            else {
                qrkclreel = qr_name.trim();
            }
            // The reel balance is SUM(REELWIN) minus SUM(REELWOUT) over the REELVCH rows of this
            // reel. The union adds the STORE value of matching IVOUCHERtest rows. The reply is
            // acode, coreelno, balance, icode and store, joined by fgen.textseprator.
            sqlQuery = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH" + " " + " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCHtest A ,IVOUCHERtest B WHERE A.BRANCHCD='"+fgen.mbr+"' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
            sqlFilter = wservice_json.seek_iname(fgen.mcd, sqlQuery, "fstr");

            try {

                qricode = sqlFilter.split(fgen.textseprator)[3];

                reelAcode = sqlFilter.split(fgen.textseprator)[0].trim();
                coreelNo = sqlFilter.split(fgen.textseprator)[1].trim();
                qrQty = sqlFilter.split(fgen.textseprator)[2].trim();
                // A store value of "N" blocks the reel with the inspection message.
                if(sqlFilter.split(fgen.textseprator)[4].trim().equals("N"))
                {
                    alertbox(fgen.mtitle,"Reel Under Inspection Please Pass from QC.");
                    qrarr.remove(qr_name);
                    return;
                }
                rqty = qrQty;
                // The first two characters of the item code decide the reel checks below. "07"
                // marks a reel item.
                qtyN = qricode.trim().substring(0, 2).trim();
                reelRate="0";
                issueQty = "0";
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
                qrarr.remove(qr_name);
                return;
            }
        }
        else
        {
            try {
                // Fixed-position barcode: characters 0-2 are the branch, 2-4 the type, 4-10 the
                // voucher number, 10-18 the date as yyyymmdd and 18-26 the item code. The date is
                // reordered, for example 12345678 becomes 78/56/1234.
                qrbranch = qr_name.trim().substring(0, 2).trim();
                qrtype = qr_name.trim().substring(2, 4).trim();
                qrvchnum = qr_name.trim().substring(4, 10).trim();
                qrvchdate = qr_name.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qr_name.trim().substring(18, 26).trim();

                // The quantity runs from index 41 to one before the end of the untrimmed code, so
                // the last character is dropped. A code shorter than 42 characters throws and ends
                // in "Scan Again".
                issueQty = qr_name.trim().substring(41, qr_name.length() - 1).trim();
                qrqty = issueQty;
                rqty = issueQty;
                qtyN = qricode.trim().substring(0, 2).trim();
                reelAcode = "";
                coreelNo = "";
                qrQty ="" ;
                reelRate ="" ;

            }
            catch (Exception ex)
            {
                alertbox(fgen.mtitle,"Scan Again");
                qrarr.remove(qr_name);
                return;
            }
        }
        // Only items on the job card loaded by fill_job are accepted.
        if (!icodeArr.contains(qricode))
        {
            alertbox(fgen.mtitle,"This item is not in the Request Items");
            qrarr.remove(qr_name);
            return;
        }
        ArrayList<String> qtyNa = new ArrayList<String>();
        qtyNa.add("07");
        // fgen.reel_012 "1" allows only "07" items and "0" allows only other items. Any other
        // value allows both. The block below then sets reel_012 and vty from the first accepted
        // item, which ties later scans of the voucher to the same kind: vty "31" for reels and
        // "30" otherwise.
        if(fgen.reel_012.trim().equals("1") && !qtyNa.contains(qtyN))
        {
            alertbox(fgen.mtitle, "Only Reel Items are Allowed");
            qrarr.remove(qr_name);
            return;
        }
        if(fgen.reel_012.trim().equals("0") && qtyNa.contains(qtyN))
        {
            alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
            qrarr.remove(qr_name);
            return;
        }

        if(qtyN.trim().equals("07"))
        {
            reelvch=true;
            fgen.reel_012 = "1";
            vty="31";
        }
        else {
            reelvch = false;
            fgen.reel_012 = "0";
            vty="30";
        }
        try
        {
            if (reelvch==true)
            {
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qr_name);
                    return;
                }
                if (!icodeArr.contains(qricode)) {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qr_name);
                    return;
                }
                // The from-stage code must be exactly two characters long, which is tested after
                // trimming.
                if(stgFromCode.trim().length()!=2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr_name);
                    return;
                }
                stgFrom.setEnabled(false);stgTo.setEnabled(false);
                rdrej.setEnabled(false);rdok.setEnabled(false);
                // The issued quantity is the smaller of the reel balance and rqty, and a negative
                // balance becomes 0. For example, a balance of 40 with rqty 50 gives issueQty "40"
                // plus an alert. A balance of 60 gives "50".
                if (fgen.make_double(qrQty) < Double.valueOf(rqty)) {
                        String stockText=String.valueOf(qrQty);
                        issueQty = (fgen.make_double(stockText) < 0 ? "0" : stockText);
                        alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+qrkclreel+" is " + qrQty);
                        qrarr.remove(qr_name);
                } else
                    issueQty = String.valueOf(rqty);

                // A zero or negative quantity stops the scan, which happens for example when the
                // reel has no balance left.
                if (fgen.make_double(issueQty) <= 0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + issueQty + ")");
                    qrarr.remove(qr_name);
                    return;
                }

                // One lookup returns iname, oprate1 and oprate3 joined by the separator. They
                // become iname, rsize and rgsm, which fill PSIZE and GSM and the DESC_ text "rsize
                // x rgsm". A reply with fewer than three parts is rejected.
                String qrIName = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                try {
                    iname = qrIName.split(fgen.textseprator)[0];
                    rsize = qrIName.split(fgen.textseprator)[1];
                    rgsm = qrIName.split(fgen.textseprator)[2];
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Could not get Item name Please try again");
                    qrarr.remove(qr_name);
                    return;
                }

                // A reel is accepted only once per voucher, even if it arrives under a different
                // code string.
                if (reelarr.contains(qrkclreel)) {
                    alertbox(fgen.mtitle, "Reel Already Scanned");
                    qrarr.remove(qr_name);
                    return;
                }
                reelarr.add(qrkclreel);
                // pos links the item to its job-card quantity in the parallel qtyarr, which fills
                // IQTY_CHL and REJ_SDV.
                int pos = icodeArr.indexOf(qricode);
                // Reel staging row with REC_ISS 'C' and the issued quantity in REELWOUT. The
                // voucher key matches the ivoucherx row inserted next, which is what the grid join
                // relies on.
                sqlBuffer = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + coreelNo + "','" + qrkclreel + "','0','" + issueQty + "','" + reelRate + "','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + reelAcode + "','A','C','N','Y','"+orddt+"','" + fgen.mbr + "','-','-','-','-','-','"+fgen.getIMEI()+"','0','0')";
                fgen.exc_sqlite(stg_tfr_test.this, sqlBuffer);

                // Voucher staging row with IQTYOUT set to issueQty. TC_NO is fgen.getIMEI(), and
                // the grid and save queries filter on it, so only this device's rows are shown and
                // saved.
                sqlBuffer = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + stgFromCode + "','" + qricode + "','" + 0 + "','" + issueQty + "','" + qtyarr.get(pos) + "','" + qtyarr.get(pos) + "','-','" + rsize + "x" + rgsm + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','" + 0 + "','"+stgFromName+"','" + stgFromCode + "','-','" + reelRate + "','0','-','0','"+fgen.getIMEI()+"','" + 0 + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','" + 0 + "','Y','1','-','" + reelAcode + "','"+st_type+"','" + iname + "')";
                fgen.exc_sqlite(stg_tfr_test.this, sqlBuffer);

                // The grid joins the staged voucher rows to the staged reel rows on the
                // concatenated branch, type, number, date and item key. col3 shows the reel's
                // REELWOUT and col4 the reel number.
                squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";


                feedList = fgen.getdata_fromsql(this, squery);
                CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
                lv.setAdapter(adapter);
            }
            if(reelvch==false)
            {
                // Non-reel path. The same item and stage checks apply, then one ivoucherx row is
                // staged. GENUM, GEDATE and STYLENO take the barcode's voucher number, date and
                // type.
                if (!icodeArr.contains(qricode))
                {
                    alertbox(fgen.mtitle,"This item is not in the Request Items");
                    qrarr.remove(qr_name);
                    return;
                }
                if(stgFromCode.trim().length()!=2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr_name);
                    return;
                }
                else
                {
                    iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+sqlText(qricode)+"'","iname");
                    int pos = icodeArr.indexOf(qricode);
                    sqlBuffer="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','C','"+stgFromCode+"','"+qricode+"','"+0+"','"+sqlText(issueQty)+"','"+qtyarr.get(pos)+"','"+qtyarr.get(pos)+"','-','"+remarks+"','Issued from Android App','"+sqlText(qrvchnum)+"','"+sqlText(qrvchdate)+"','Y','"+ordno+"','" + orddt + "','-','"+0+"','"+stgFromName+"','"+stgFromCode+"','-','"+reelRate+"','0','-','0','"+fgen.getIMEI()+"','" + 0 + "','"+sqlText(qrtype)+"','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','"+fgen.muname+"','"+ent_dt+"','"+0+"','Y','1','-','"+reelAcode+"','"+st_type+"','"+iname+"')";
                    fgen.exc_sqlite(stg_tfr_test.this,sqlBuffer);
                    squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getIMEI()+"'";
                    feedList = fgen.getdata_fromsql(this,squery);
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
                    lv.setAdapter(adapter);
                }
            }

            // Hides the soft keyboard after a scan so the refreshed grid stays in view.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
        catch (Exception ex)
        {
            alertbox(fgen.mtitle,ex.toString());
        }
    }

    /**
     * Stages a return, with the same steps as Issue_Material_req but on the receipt side.
     * Quantities go into REELWIN and IQTYIN with REC_ISS 'D'. This method never changes vty, and
     * the "07" reel checks run only in the barcode branch.
     */
    private void Return_Material_req( String qr_name)
    {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String qrQty = "";
        String reelAcode = "";
        String qtyWt = "";
        String coreelNo = "";
        String returnQty = "";

        if(manual )
        {
            // For a typed reel number, the full code is looked up from REELVCH here, not from
            // REELVCHtest as in the issue path.
            sqlQuery=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(qr_name)+"'";
            qr_name = wservice_json.seek_iname(fgen.mcd, sqlQuery, "fstr");
        }
        if(qrarr.contains(qr_name))
        {
            alertbox(fgen.mtitle,"Repeated QR");
            return;
        }

        qrarr.add(qr_name);

        if(reelvch ==true)
        {
            if (qr_name.trim().contains("="))
            {
                String [] mnames=qr_name.trim().split("=");
                qrkclreel=mnames[1];
            }
            else {
                qrkclreel = qr_name.trim();
            }
            // The returnable quantity is SUM(REELWOUT) minus the balance (SUM(REELWIN) minus
            // SUM(REELWOUT)). For example, 100 in and 70 out gives 70 - 30 = 40.
            sqlFilter = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";
            sqlFilter = wservice_json.seek_iname(fgen.mcd, sqlFilter, "fstr");

            try {

                qricode = sqlFilter.split(fgen.textseprator)[3];

                reelAcode = sqlFilter.split(fgen.textseprator)[0].trim();
                coreelNo = sqlFilter.split(fgen.textseprator)[1].trim();
                qrQty = sqlFilter.split(fgen.textseprator)[2].trim();
                qricode.trim().substring(0, 2).trim();
                qtyWt = "";
                returnQty = "";

            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr_name);
                return;
            }
        }
        else
        {
            String qtyN;
            try {
                qrbranch = qr_name.trim().substring(0, 2).trim();
                qrtype = qr_name.trim().substring(2, 4).trim();
                qrvchnum = qr_name.trim().substring(4, 10).trim();
                qrvchdate = qr_name.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qr_name.trim().substring(18, 26).trim();
                // The same fixed positions as the issue barcode. The quantity from the barcode
                // goes into qrqty, while the return quantity starts from rqty.
                qrqty = qr_name.trim().substring(41, qr_name.length() - 1).trim();
                returnQty = rqty;
                qtyN = qricode.trim().substring(0, 2).trim();

            }
            catch (Exception ex)
            {
                alertbox(fgen.mtitle,"Scan Again");
                qrarr.remove(qr_name);
                return;
            }

            // For one specific fgen.mcd value, the return is capped at the barcode quantity. For
            // example, qrqty 30 with rqty 50 gives "30" and an alert. The scan is not removed from
            // qrarr.
            if(fgen.mcd.equals("PRIN"))
            {
                if (fgen.make_double(qrqty) < Double.valueOf(rqty)) {
                    returnQty=String.valueOf(qrqty);
                    returnQty = (fgen.make_double(returnQty) < 0 ? "0" : returnQty);
                    alertbox(fgen.mtitle, "Max. allowed Against this Batch is " + returnQty);
                } else
                    returnQty = String.valueOf(rqty);
            }

            if (!icodeArr.contains(qricode))
            {
                alertbox(fgen.mtitle,"This item is not in the Request Items");
                qrarr.remove(qr_name);
                return;
            }
            ArrayList<String> qtyNa = new ArrayList<String>();
            qtyNa.add("07");
            if(fgen.reel_012.trim().equals("1") && !qtyNa.contains(qtyN))
            {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(qr_name);
                return;
            }
            if(fgen.reel_012.trim().equals("0") && qtyNa.contains(qtyN))
            {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(qr_name);
                return;
            }

            // Sets reelvch and reel_012 from this item so later scans of the voucher are parsed
            // and checked as the same kind.
            if(qtyN.trim().equals("07"))
            {
                reelvch=true;
                fgen.reel_012 = "1";
            }
            else {
                reelvch = false;
                fgen.reel_012 = "0";
            }
            qtyWt = "0";
            reelAcode = "";
            coreelNo = "";
            qrQty = "";
        }
        try
        {
            if (reelvch==true)
            {
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qr_name);
                    return;
                }
                if (!icodeArr.contains(qricode)) {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qr_name);
                    return;
                }
                if(stgFromCode.trim().length()!=2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr_name);
                    return;
                }
                else
                {

                    stgFrom.setEnabled(false);
                    stgTo.setEnabled(false);
                    rdrej.setEnabled(false);
                    rdok.setEnabled(false);
                    // The same minimum rule as in the issue path: the smaller of the returnable
                    // reel quantity and rqty, with a negative value becoming 0.
                    if (fgen.make_double(qrQty) < Double.valueOf(rqty)) {
                        String stockText=String.valueOf(qrQty);
                        returnQty = (fgen.make_double(stockText) < 0 ? "0" : stockText);
                        alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+qrkclreel+" is " + qrQty);
                    } else
                        returnQty = String.valueOf(rqty);

                    if (fgen.make_double(returnQty) <= 0) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + returnQty + ")");
                        qrarr.remove(qr_name);
                        return;
                    }
                    String qrIName = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') as  iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                    try {
                        iname = qrIName.split(fgen.textseprator)[0];
                        rsize = qrIName.split(fgen.textseprator)[1];
                        rgsm = qrIName.split(fgen.textseprator)[2];
                    } catch (Exception ex) {
                        alertbox(fgen.mtitle, "Could not get Item name Please try again");
                        qrarr.remove(qr_name);
                        return;
                    }

                    if (reelarr.contains(qrkclreel)) {
                        alertbox(fgen.mtitle, "Reel Already Scanned");
                        qrarr.remove(qr_name);
                        return;
                    }
                    reelarr.add(qrkclreel);
                    int pos = icodeArr.indexOf(qricode);

                    // Reel staging row with REC_ISS 'D', the returned quantity in REELWIN and
                    // REELWOUT 0.
                    sqlBuffer = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + coreelNo + "','" + qrkclreel + "','" + returnQty + "','" + 0 + "','','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + reelAcode + "','A','D','N','Y','"+orddt+"','" + fgen.mbr + "','-','-','-','-','-','"+fgen.getIMEI()+"','0','0')";
                    fgen.exc_sqlite(stg_tfr_test.this, sqlBuffer);

                    // Voucher staging row with the returned quantity in IQTYIN. IQTY_WT comes from
                    // qtyWt, which is empty on the reel path.
                    sqlBuffer = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + stgFromCode + "','" + qricode + "','" + returnQty + "','" + 0 + "','" + qtyarr.get(pos) + "','" + qtyarr.get(pos) + "','-','" + rsize + "x" + rgsm + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','" + 0 + "','"+stgFromName+"','" + stgFromCode + "','-','','0','-','0','"+fgen.getIMEI()+"','" + qtyWt + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','" + 0 + "','Y','1','-','" + reelAcode + "','"+st_type+"','" + iname + "')";
                    fgen.exc_sqlite(stg_tfr_test.this, sqlBuffer);

                    // The grid join is the same as in the issue path, but col3 shows REELWIN, the
                    // returned quantity.
                    squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";

                    feedList = fgen.getdata_fromsql(this, squery);
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
                    lv.setAdapter(adapter);
                }

            }
            if(reelvch==false) {
                if (!icodeArr.contains(qricode)) {
                    alertbox(fgen.mtitle, "This item is not in the Request Items");
                    qrarr.remove(qr_name);
                    return;
                }
                if(stgFromCode.trim().length()!=2) {
                    alertbox(fgen.mtitle, "Please Select Proper Department");
                    qrarr.remove(qr_name);
                    return;
                }
                else
                {
                    iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+sqlText(qricode)+"'","iname");
                    int pos = icodeArr.indexOf(qricode);
                    // Non-reel return row: IQTYIN is returnQty and IQTY_WT is "0". GENUM, GEDATE
                    // and STYLENO come from the barcode's voucher fields.
                    sqlBuffer="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','D','"+stgFromCode+"','"+qricode+"','"+sqlText(returnQty)+"','"+0+"','"+qtyarr.get(pos)+"','"+qtyarr.get(pos)+"','-','"+remarks+"','Issued from Android App','"+sqlText(qrvchnum)+"','"+sqlText(qrvchdate)+"','Y','"+ordno+"','" + orddt + "','-','"+0+"','"+stgFromName+"','"+stgFromCode+"','-','','0','-','0','"+fgen.getIMEI()+"','" + qtyWt + "','"+sqlText(qrtype)+"','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','"+fgen.muname+"','"+ent_dt+"','"+0+"','Y','1','-','"+reelAcode+"','"+st_type+"','"+iname+"')";
                    fgen.exc_sqlite(stg_tfr_test.this,sqlBuffer);
                    squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getIMEI()+"'";
                    feedList = fgen.getdata_fromsql(this,squery);
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
                    lv.setAdapter(adapter);
                }
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
        catch (Exception ex)
        {
            alertbox(fgen.mtitle,ex.toString());
        }
    }

    /**
     * Loads the request items of a job card from its code into the parallel lists icodeArr and
     * qtyarr, and sets ordno and orddt. The Scan button is then relabelled "Reel".
     */
    private void fill_job(String qr_name) {
        try {
            // A code with "=" keeps the text after it. Otherwise the number and date are
            // reordered: a code such as 000123YYYYMMDD becomes 000123DD/MM/YYYY, which matches
            // VCHNUM joined to the DD/MM/YYYY date in the query.
            if (qr_name.trim().contains("=")) {
                String[] mnames = qr_name.split("=");
                qr_name = mnames[1];
            } else {
                qr_name = qr_name.substring(0, 6) + qr_name.substring(12, 14) + "/" + qr_name.substring(10, 12) + "/" + qr_name.substring(6, 10);
            }
            // Both lists are replaced before the query runs. A failed lookup therefore leaves no
            // request items, and every later scan fails the icodeArr check.
            icodeArr = new ArrayList<>();
            qtyarr = new ArrayList<>();
            // Combines type '30' COSTESTIMATE rows for this job card with matching multivch rows
            // and sums COL7 for each required item. Only positive sums are kept. col1 has the form
            // vchnum~date~item~sum.
            sqlBuffer = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + qr_name + "' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + qr_name + "' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";

            ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "-", sqlBuffer, "");
            for (int i = 0; i < list.size(); i++) {
                team brwtmeviewobj = list.get(i);

                // Index 2 of the "~" split is the item code and index 3 the quantity. They are
                // added at the same position so indexOf matches them later.
                icodeArr.add(brwtmeviewobj.getcol1().trim().split("~")[2].trim());
                qtyarr.add(brwtmeviewobj.getcol1().trim().split("~")[3].trim());
            }
            // An empty result makes list.get(0) throw, which ends in the "Job Card Not Found"
            // alert.
            team brwtmeviewobj = list.get(0);
            ordno=brwtmeviewobj.getcol1().trim().split("~")[0].trim();
            orddt=brwtmeviewobj.getcol1().trim().split("~")[1].trim();
            scanjobcard =false;
            btnscan.setText("Reel");
            stgTo.setText(ordno+" "+orddt);
        } catch (Exception e) {
            alertbox(fgen.mtitle,"Job Card Not Found,Please Select Again");
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * The scan handler this screen uses. It takes the scanned item-plus-batch code, finds the
     * remaining balance of that batch at the from-stage, applies the curing check for one company
     * code, stages one ivoucherx row per matching stock row and rebuilds the grid.
     */
    private void showMaterialToTfr(String mcd)
    {

        // This runs before any lookup. If neither stage has been picked, "" is compared with null,
        // and the scan continues.
        if(stgFromCode.equals(stgToCode))
        {
            alertbox(fgen.mtitle,"From Stage and To Stage Can Not be Same!!");
            return ;
        }
        rdok.setEnabled(false);
        rdrej.setEnabled(false);

        if(manual )
        {
            sqlQuery=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(mcd)+"'";
            mcd = wservice_json.seek_iname(fgen.mcd, sqlQuery, "fstr");
        }

       // The code is recorded first, and every failure branch below removes it again.
       if(qrarr.contains(mcd))
        {
            alertbox(fgen.mtitle,"Repeated QR");
            return;

        }
        qrarr.add(mcd);

        try {

            if (mcd.trim().contains("="))
            {
                String [] mnames=mcd.trim().split("=");
                qrkclreel=mnames[1];
            }
            else {
                qrkclreel = mcd.trim();
            }

            sqlQuery = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='"+fgen.mbr+"' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

            sqlQuery="select * from (select a.icode as col1,c.iname as col2,a.btchno as col3 ,sum(a.iqtyin)-sum(a.iqtyout) as col4,'-' as col5 from (select trim(icode) as icode,btchno,iqtyin,0 as iqtyout,binno,purpose from ivouchertest where branchcd='"+fgen.mbr+"' and type like '1%' and stage='"+stgFromCode+"'  and store='W' union all select trim(icode) as icode,btchno,0 as iqtyin,iqtyout,binno,purpose from ivouchertest where branchcd='"+fgen.mbr+"' and type='3A' and stage='"+stgToCode+"'  and store='W') a,item c where trim(a.icode)=trim(c.icode) group by c.iname,a.icode,c.cpartno,c.unit,a.btchno,a.binno,a.purpose,c.maker having sum(a.iqtyin)-sum(a.iqtyout)>0 ) where trim(COL1)||trim(COL3) ='"+sqlText(mcd)+"'";
            // The scanned code must equal the trimmed item code joined to the trimmed batch, for
            // example ITEM01 plus B7 gives ITEM01B7. The balance is everything received into store
            // W at the from-stage minus the IQTYIN of type '3A' rows at the to-stage. For example,
            // 100 received and 30 already moved gives 70. Only positive balances are returned.
            sqlQuery=("select * from (select a.icode as col1,c.iname as col2,c.cpartno,c.unit,a.btchno as col3,a.purpose ,sum(a.iqtyin)-sum(a.iqtyout) as col4,a.binno,'-' as col5 from (select trim(icode) as icode,btchno,iqtyin,0 as iqtyout,binno,purpose from ivouchertest where branchcd='"+fgen.mbr+"' and type like '%' and stage='"+stgFromCode+"'  and store='W' and trim(icode)||trim(btchno)='" + sqlText(mcd) + "'  union all select trim(icode) as icode,btchno,0 as iqtyin,iqtyin as iqtyout,binno,purpose from ivouchertest where branchcd='"+fgen.mbr+"' and type='3A' and stage='"+stgToCode+"'  and store='W' and trim(icode)||trim(btchno)='" + sqlText(mcd) + "' ) a,item c where trim(a.icode)=trim(c.icode) group by c.iname,a.icode,c.cpartno,c.unit,a.btchno,a.binno,a.purpose,c.maker having sum(a.iqtyin)-sum(a.iqtyout)>0 ) where trim(COL1)||trim(COL3) ='" + sqlText(mcd) + "'");
            feedList = wservice_json.getlistdata1(fgen.mcd, "",sqlQuery,"");
            // With no positive balance, the scan is undone and the user is told the material was
            // not found.
            if(feedList.size()==0)
            {
                qrarr.remove(mcd);
                alertbox(fgen.mtitle,"Material Not Found!!");
                return;
            }
            for (int i = 0; i < feedList.size(); i++)
            {
                team brwtmeviewobj = feedList.get(i);
                // batches leaving stage 62 must have finished their curing lead time
                if(fgen.mcd.contains("KLAS") && stgFromCode.contains("62"))
                {
                    squery="SELECT LEAD_TIME FROM item where trim(icode)='"+brwtmeviewobj.getcol1()+"'";
                    sqlColumn=wservice_json.seek_iname(fgen.mcd,squery,"LEAD_TIME");
                    if (fgen.make_double(sqlColumn) > 0)
                    {
                        squery="select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date(to_char(edt_dt,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi'),4)*24*60)) as ltm from ivouchertest where branchcd='"+fgen.mbr+"' and type='"+vty+"' and stage='"+stgFromCode+"' and trim(btchno)='"+brwtmeviewobj.getcol3()+"' and trim(icode)='"+brwtmeviewobj.getcol1()+"'";
                        sqlInvoiceExpr=wservice_json.seek_iname(fgen.mcd,squery,"ltm");
                        // tot3 is the remaining curing time in minutes. hr holds the leftover
                        // minutes and min the whole hours. For example, a lead time of 8 with 325
                        // minutes elapsed gives tot3 155, which is shown as "2 hrs 35 mins". Any
                        // positive remainder rejects the scan.
                        double tot3=fgen.make_double(sqlColumn)*60-fgen.make_double(sqlInvoiceExpr);
                        double hr=tot3%60;
                        double min=(tot3-hr)/60;
                        if(tot3>0) {
                            qrarr.remove(mcd);
                            alertbox(fgen.mtitle, "Batch No. " + brwtmeviewobj.getcol3() + " is Under Curing For " + Math.round(min) + " hrs " + Math.round(hr) + " mins!!");
                            return;
                        }
                    }
                }
                // Stages the whole remaining balance (col4) as iqtyout, with no partial quantity.
                // col2 is the item name from the stock query, and it is stored in PURPOSE.
                sqlBuffer = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,PURPOSE,BTCHNO,iqtyout,tc_no,srno) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + brwtmeviewobj.getcol1() + "','" + brwtmeviewobj.getcol2() + "','" + brwtmeviewobj.getcol3() + "','" + brwtmeviewobj.getcol4() + "','" + fgen.getIMEI() + "','" + srno +  "')";
                fgen.exc_sqlite(stg_tfr_test.this, sqlBuffer);
            }

            // The grid key here is branch, type, number, date, batch and item. This is the second
            // key form that alertbox_1 accepts when deleting a row.
            squery = "select branchcd||type||vchnum||vchdate||trim(btchno)||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,0 as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";

            feedList = fgen.getdata_fromsql(this, squery);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }catch (Exception ex)
        {
            alertbox(fgen.mtitle,ex.toString()  );
        }



    }
    //Custom Adapter
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        RoundImage roundimage;
        int resid;
        ViewHolder viewHolder;
        /**
         * The rows are copied into the adapter's own list, and getView reads only that copy. Later
         * changes to the caller's list are not shown until a new adapter is set.
         */
        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);
            this.context = context;
            feedList = new ArrayList<team>();
            feedList.addAll(objects);
            resid = resource;
        }
        public class ViewHolder {
            ImageView img1;
            TextView col1, col2, col3, col4, col5, col6;
            CheckBox checkBox;
            ImageButton btnok;
        }
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored in the view tag, so each view is
            // inflated only once.
            final team teamobj;
            if (convertView == null) {
                // Getting Layout Inflate service to inflate custom listview layout uisng LayouInflater
                LayoutInflater layoutinfloater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutinfloater.inflate(resid, null);
                viewHolder = new ViewHolder();

                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            teamobj = feedList.get(position);
            // col2 of every row must hold at least three parts separated by fgen.textseprator.
            // Part 0 (srno) goes into the first column and part 2 (purpose) into the second. Fewer
            // parts throw while the row is drawn.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText("");
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The remove button passes the purpose text and quantity for the prompt, and
                    // the row key from col1 for the delete.
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1());
                }
            });

            return convertView;
        }
    }

    /**
     * Asks for a quantity before a return. Save stores the trimmed text in rqty and calls
     * Return_Material_req only when fgen.btnid is "300022", so other ids keep the value without
     * staging anything.
     */
    protected void showInput_IssQty(final String qr) {
        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.input_dialog_job_no, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        final EditText editip = (EditText) promptsView.findViewById(R.id.edittext);
        final TextView titlie = (TextView) promptsView.findViewById(R.id.textView);
        titlie.setText("Enter Qty");
        // setCancelable(false) means the dialog closes only through Save or Cancel, not through
        // Back or a touch outside it.
        alertDialogBuilder
                .setCancelable(false).setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                rqty=editip.getText().toString().trim();

                                if(fgen.btnid.equals("300022"))
                                {
                                    Return_Material_req(qr);
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }



}
