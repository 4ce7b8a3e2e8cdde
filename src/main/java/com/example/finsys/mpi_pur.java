/*
 * Lets a user book the receipt of material against an invoice by scanning the invoice's barcode or
 * QR code. Pressing New enables scanning, and each scan result reaches Make_pur through
 * onActivityResult. Make_pur splits the code into branch, type, number and date, asks the server
 * whether the invoice was already received, then loads its lines into the list and fills the party
 * and total fields. The fields qrbranch, qrtype, qrvchnum and qrvchdate carry the scanned keys
 * from Make_pur to save_fun, which re-keys the invoice lines as a type 02 document under the
 * user's branch. disable_ctrl resets the form after each save or failed scan.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Activity behind the Purchase Booking screen; all state lives in instance fields shared by the
 * click handlers, the scan callback and save_fun.
 */
public class mpi_pur extends AppCompatActivity {
    TextView lblamt, lblqty, lblname, lblwords, lbltax, lbltaxrate,lblvendor;
    String address=null,rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",tmbr,rqty="0",acode="",aname="",icode="";
    Button btnnew,btnsave,btnexit,btnscan;
    IntentIntegrator integrator;
    String mobileno;
    String table_name;
    /**
     * Per-session item arrays, recreated empty by disable_ctrl.
     */
    ArrayList<String> icodeArr,qtytotarr,qtyarr,srnoarr,inamearr,ratearr,cpartnoarr;
    CustomAdapter adapter;
    ArrayList<team> feedList,feemod,feedlistsave;
    View mview;
    EditText txtmob,txtname,txtaddr;
    TextView txtvchnumdt;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * Request code checked in onActivityResult for results coming back from the ZXing scanner.
     */
    private static final int ZXINGVANDANA = 49374;  // FOR ZXING
    private static final int REQUEST_ENABLE_BT=1;
    private static final int BTREQUEST = 0x2300;//8960
    private static final int BTRESULT = 0x0000;//0
    /**
     * manual is set false on every scan, so Make_pur always runs its lookup branch; exit arms the
     * second Back press.
     */
    boolean manual,exit=false;
    /**
     * Keys of the scanned invoice, set by Make_pur and read by save_fun's staging queries.
     */
    String qrbranch="",qrtype="",qrvchnum="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",ent_by="",ent_date="";
    double taxtot,grosstot,amttot,qtytot,surtot;
    String typename,sur_code,tax_acode,tax_code,par_code,sal_code,tlist,xprdrange,xprdrange1;
    int srno=0;
    String vchnum,iname,tvchnum,vchdate,iamount,vty,msgprint;
    ListView lv;
    ArrayList<String> qrarr,bbarr;
    String bbcode,bbqty,jumbocode;
    /**
     * Table names chosen in onCreate so that company code KIBA works on the S-suffixed tables.
     */
    String squery,tbfamst="",tbivch="",tbvch="",tbsale="";
    /**
     * Binds the views, picks the table names, stamps the server date and entry time, and starts in
     * the disabled state with an empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpi_pur);
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
        getSupportActionBar().setTitle("Purchase Booking");
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);

        lblamt= (TextView) findViewById(R.id.lblamt);
        lblqty= (TextView) findViewById(R.id.lblqty);
        lbltax= (TextView) findViewById(R.id.lbltax);
        lblname= (TextView) findViewById(R.id.lblname);
        lblwords= (TextView) findViewById(R.id.lblwords);
        lbltaxrate= (TextView) findViewById(R.id.lbltaxrate);
        lblvendor= (TextView) findViewById(R.id.lblvendor);
        txtmob= (EditText) findViewById(R.id.txtmob);
        txtname= (EditText) findViewById(R.id.txtname);
        txtaddr= (EditText) findViewById(R.id.txtaddr);

        lblvendor.setText("Vendor\nCode");

        // For KIBA every booking query uses FAMSTS, IVOUCHERS, VOUCHERS and SALES; other companies
        // use the plain names.
        if(fgen.mcd.equals("KIBA")) {
            tbfamst=  "FAMST" + "S";
            tbivch=  "IVOUCHER" + "S";
            tbvch=  "VOUCHER" + "S";
            tbsale=  "SALE" + "S";
        }
        else {
            tbfamst=  "FAMST";
            tbivch=  "IVOUCHER";
            tbvch=  "VOUCHER";
            tbsale=  "SALE";
        }
        amttot=0;qtytot=0;
        // vchdate becomes the date of the new document, and ent_date fills ent_dt in the format
        // 'DD/MM/YYYY hh24:mi:ss'.
        vchdate=wservice_json.Server_date();
        ent_date=wservice_json.Ent_date();
        // Type 02 is the document type under which save_fun books the received material.
        vty="02";
        txtmob.setText("");
        txtname.setText("");
        txtaddr.setText("");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        disable_ctrl();
        txtvchnumdt= (TextView) findViewById(R.id.txtvchnudt);

        icodeArr = new ArrayList<>();
        qtyarr = new ArrayList<>();
        srnoarr = new ArrayList<>();
        ratearr = new ArrayList<>();
        cpartnoarr = new ArrayList<>();
        inamearr = new ArrayList<>();
        qtytotarr = new ArrayList<>();
        qrarr = new ArrayList<>();

        xprdrange1="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";

        xprdrange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";

        squery="select 'ram' as col1,'rattan'||'"+fgen.textseprator+"'||'ram'||'"+fgen.textseprator+"'||'ram'||'"+fgen.textseprator+"'||'ram' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual";
        // squery is blanked, so the first fetch asks for no invoice lines.
        squery="";

        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery, ""); lv = (ListView) findViewById(R.id.listView1);
        // Only non-KIBA layouts get the list fixed at a height of 300.
        if(!fgen.mcd.equals("KIBA")) {
            lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }
        CustomAdapter adapter = new mpi_pur.CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);

        button_clicks();
    }

    /**
     * Returns the form to its idle state: only New is active, the party fields can't take focus,
     * all totals are cleared and the list is reloaded with no query. Recreating qrarr here forgets
     * the session's scanned codes, so the repeat check in Make_pur only covers scans since the
     * last reset.
     */
    private void disable_ctrl(){
        btnsave.setEnabled(false);
        btnscan.setEnabled(false);
        btnnew.setEnabled(true);
        lblname.setEnabled(true);
        btnexit.setText("Exit");
        txtmob.setFocusable(false);
        txtname.setFocusable(false);
        txtaddr.setFocusable(false);
        icodeArr = new ArrayList<>();
        qtyarr = new ArrayList<>();
        srnoarr = new ArrayList<>();
        ratearr = new ArrayList<>();
        cpartnoarr = new ArrayList<>();
        inamearr = new ArrayList<>();
        qtytotarr = new ArrayList<>();
        qrarr = new ArrayList<>();
        txtmob.setText("");
        txtname.setText("");
        txtaddr.setText("");
        lblqty.setText("");
        lblamt.setText("");
        lbltax.setText("");
        lblwords.setText("");
        lbltaxrate.setText("");
        squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery, ""); lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new mpi_pur.CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }
    /**
     * Starts a booking session; the scanned keys are cleared so no earlier invoice carries over.
     */
    private void enable_ctrl(){
        btnsave.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        btnexit.setText("Cancel");
        qrbranch="";qrtype="";qrvchnum="";qrvchdate="";
    }
    private void button_clicks() {
        btnscan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each press starts a fresh scan; the result comes back through onActivityResult.
                mview=v;
                manual=false;
                integrator = new IntentIntegrator(mpi_pur.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                // Saving happens only after the user answers Yes in alertbox_save.
                alertbox_save(fgen.mtitle,"Please Confirm you want to Receive Material?");
            }
        });

        btnexit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                // Setting senderpage to this screen makes onDestroy relaunch it, so Cancel reopens
                // an empty form; Exit leaves senderpage as it is.
                if(btnexit.getText().toString().trim().equals("Cancel")){
                    fgen.senderpage = "mpi_pur";
                    finish();
                }else{
                    finish();
                }
            }
        });

        btnnew.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                // Dates are refreshed on New so a screen left open uses the current server date
                // for the next document.
                vchdate=wservice_json.Server_date();
                ent_date=wservice_json.Ent_date();
                btnnew.setEnabled(false);
                enable_ctrl();
            }
        });


    }

    /**
     * On close, an empty senderpage is set to Rptlist; otherwise the activity named package plus
     * "." plus senderpage is started and senderpage is cleared, so a Cancel from this screen
     * reopens mpi_pur.
     */
    public void onDestroy() {super.onDestroy();if(fgen.senderpage.equals("")) {fgen.senderpage = "Rptlist";}else{ String packageName = getPackageName().toString().trim();String activityName = packageName+"."+fgen.senderpage;Intent nextActivity = new Intent();nextActivity.setComponent(new ComponentName(packageName, activityName));startActivity(nextActivity); fgen.senderpage="";finish();};}

    /**
     * The first Back press only shows a warning and sets exit; the next press finishes the
     * activity.
     */
    public void onBackPressed() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // All three request codes are handled alike; only a RESULT_OK reply passes its SCAN_RESULT
        // text to Make_pur.
        if( requestCode==ZBAR_SCANNER_REQUEST || requestCode==ZBAR_QR_SCANNER_REQUEST || requestCode==ZXINGVANDANA) {

            if (resultCode == RESULT_OK) {
                String stext=intent.getStringExtra("SCAN_RESULT");
                Make_pur(stext);
            }
        }

    }
    /**
     * Confirmation dialog for saving; title is unused since fgen.mtitle is shown.
     */
    public void alertbox_save(String title, String mymessage)
    {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // save_fun sets tvchnum, and disable_ctrl then clears the form
                                // before the document number is reported.
                                save_fun();
                                disable_ctrl();
                                alertbox(fgen.mtitle,"Material Received on Document number "+tvchnum);                             }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }
    /**
     * Simple message box with one OK button that only closes it.
     */
    public void alertbox(String title,String mymessage)
    {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}
                        }).show();
    }
    /**
     * Validates one scanned code and loads its invoice. Every failure path shows a message,
     * removes the code from qrarr and calls disable_ctrl, so the user has to press New again.
     */
    private void Make_pur(String brqr) {
        // Scan stays disabled after a scan; only New, through enable_ctrl, enables it again.
        btnscan.setEnabled(false);
        if(!manual) {
            // Codes are compared trimmed and in upper case, so "ab12" and " AB12" count as the
            // same repeated scan.
            if (qrarr.contains(brqr.trim().toUpperCase())) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            } else {
                qrarr.add(brqr.toUpperCase().trim());
            }
            try {
                // Stops before any query when the company server can't be reached, showing the
                // Wi-Fi signal level.
                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                    return;
                }
                try {
                        // Fixed layout of the code: characters 0-1 branch, 2-3 type, 4-9 voucher
                        // number, 10-17 date as YYYYMMDD. A code shorter than 18 characters throws
                        // and lands in the catch below.
                        qrbranch = brqr.trim().substring(0, 2);
                        qrtype = brqr.trim().substring(2, 4);
                        qrvchnum = brqr.trim().substring(4, 10);
                        qrvchdate = brqr.trim().substring(10, 18);
                        // Reorders YYYYMMDD into DD/MM/YYYY to match the to_char formats in the
                        // queries.
                        qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                        txtvchnumdt.setText(qrvchnum + " : " + qrvchdate);
                } catch (Exception ee) {
                    qrarr.remove(brqr);
                    alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again");
                    disable_ctrl();
                    return;
                }
                // First part finds earlier receipts in the booking table whose STORE_NO, styleno,
                // invno and invdate point at this invoice (col2 '0'); second part finds the
                // invoice itself in ivoucher (col2 '1'). Ordering by col2 puts any receipt row
                // first.
                mq = "select * from ( select distinct branchcd||type||vchnum||to_char(vchdate,'DD/MM/YYYY') AS  col1,'0' as col2,'-' as col3,'-' as col4,'-' as col5 from "+tbivch+" where  trim(STORE_NO)='" + sqlText(qrbranch) + "' and trim(styleno)='" + sqlText(qrtype) + "' and trim(invno)='" + sqlText(qrvchnum) + "' and to_char(invdate,'DD/MM/YYYY')='" + sqlText(qrvchdate) + "' " +
                        "union all select distinct branchcd||type||vchnum||to_char(vchdate,'DD/MM/YYYY') AS  col1,'1' as col2,'-' as col3,'-' as col4,'-' as col5  from ivoucher where  trim(branchcd)='" + sqlText(qrbranch) + "' and trim(type)='" + sqlText(qrtype) + "' and trim(vchnum)='" + sqlText(qrvchnum) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(qrvchdate) + "') order by col2";
                ArrayList<team> ar = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
                // Two or more rows means a receipt exists beside the invoice; ar.get(0) is that
                // receipt, and its col1 (branch, type, number, DD/MM/YYYY) is cut at 0-2, 4-10 and
                // 10-20 for the message.
                if (ar.size() >= 2) {
                    team tx = ar.get(0);
                    alertbox(fgen.mtitle, "This Invoice is Already Received in Branch (" + tx.getcol1().substring(0, 2) + ") againt Document Number (" + tx.getcol1().substring(4, 10) + ") on Dated (" + tx.getcol1().substring(10, 20) + ") ");
                    qrarr.remove(brqr);
                    disable_ctrl();
                    return;
                } else if (ar.size() == 1) {
                    // Fetch Data
                    squery = "select A.branchcd||A.type||A.vchnum||to_char(A.vchdate,'DDMMYYYY')||trim(A.tc_no)||srno||trim(A.icode) as col1,trim(A.srno)||'" + fgen.textseprator + "'||trim(A.icode)||'" + fgen.textseprator + "'||trim(B.INAME)||'" + fgen.textseprator + "'||TRIM(C.ANAME)||'" + fgen.textseprator + "'||trim(D.st_rate)||'" + fgen.textseprator + "'||trim(D.ST_AMT)||'" + fgen.textseprator + "'||trim(D.BILL_TOT)||'" + fgen.textseprator + "'||trim(D.AMT_SALE)||'" + fgen.textseprator + "'||trim(D.BILL_QTY) as col2,A.iqtyout as col3,A.irate as col4,a.iamount||'" + fgen.textseprator + "'||D.vchnum||'" + fgen.textseprator + "'||to_char(D.vchdate,'DD/MM/YYYY')||'" + fgen.textseprator + "'||TRIM(D.INVTIME)||'" + fgen.textseprator + "'||trim(c.mobile)||'" + fgen.textseprator + "'||trim(c.addr1) as col5 from IVOUCHER A,ITEM B ,famst c,sale d where A.branchcd='" + sqlText(qrbranch) + "' and A.type='" + sqlText(qrtype) + "' and to_char(A.vchdate,'DD/MM/YYYY')='" + sqlText(qrvchdate) + "'  and A.vchnum='" + sqlText(qrvchnum) + "' and trim(a.icode)=trim(b.icode) and trim(a.acode)=trim(c.acode) and trim(a.branchcd)||A.TYPE||A.VCHNUM||to_char(a.vchdate,'DD/MM/YYYY')=trim(D.branchcd)||D.TYPE||D.VCHNUM||to_char(D.vchdate,'DD/MM/YYYY') order by A.srno";
                    // With exactly one row the invoice lines are fetched; col2 joins, with the
                    // separator, srno, icode, item name, party name, tax rate, tax amount, bill
                    // total, sale amount and bill quantity at indexes 0 to 8.
                    feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery, "");
                   // No lines, for example when the join to sale finds no header, ends the scan.
                   if (feedList.size() <= 0) {
                       alertbox(fgen.mtitle, "Please Scan Again");
                       qrarr.remove(brqr);
                       disable_ctrl();
                       return;
                   }  else{
                       team val=feedList.get(0);
                       // Fetch Party Detail
                       try {
                           // The party shown is the type row with id 'B' whose type1 equals the
                           // invoice's branch code (first two characters of col1); its type1, name
                           // and addr go into the three text fields.
                           mq = "select TYPE1||'" + fgen.textseprator + "'||name||'" + fgen.textseprator + "'||addr as col1 from type where id='B' and type1='" + sqlText(val.getcol1().substring(0,2)) + "'";
                           mq = wservice_json.seek_iname(fgen.mcd, mq, "col1");
                           // If the lookup returns fewer than three parts, the split throws and
                           // the catch resets the form.
                           txtmob.setText(mq.trim().split(fgen.textseprator)[0]);
                           txtname.setText(mq.trim().split(fgen.textseprator)[1]);
                           txtaddr.setText(mq.trim().split(fgen.textseprator)[2]);
                       } catch (Exception ew) {
                           alertbox(fgen.mtitle,"Please Scan Again");
                           qrarr.remove(brqr);
                           disable_ctrl();
                           return;
                       }

                       // Totals show exactly two decimals with locale grouping, so 1234.5 displays
                       // as "1,234.50" in an English locale.
                       NumberFormat formatter = NumberFormat.getInstance();
                       formatter.setMinimumFractionDigits(2);
                       formatter.setMaximumFractionDigits(2);
                       // Header values come from the first line, since the sale columns repeat on
                       // every line of the invoice.
                       lblqty.setText(formatter.format(fgen.make_double(val.getcol2().split(fgen.textseprator)[8])));
                       lbltaxrate.setText("Sales Tax @ "+formatter.format(fgen.make_double(val.getcol2().split(fgen.textseprator)[4].trim()))+"%");
                       lbltax.setText(formatter.format(fgen.make_double(val.getcol2().split(fgen.textseprator)[5])));
                       lblamt.setText(formatter.format(fgen.make_double(val.getcol2().split(fgen.textseprator)[6])));
                       // The bill total is rounded before conversion, so 1234.5 becomes 1235 in
                       // words; a total beyond the int range makes Integer.valueOf throw, which
                       // the outer catch reports as a wrong barcode.
                       mq4 = new NumberToWord().convertNumberToWords(Integer.valueOf(String.valueOf(Math.round(fgen.make_double(val.getcol2().split(fgen.textseprator)[6])))));
                       lblwords.setText(mq4);
                   }
                    // The new adapter copies feedList, so the list shows the invoice lines just
                    // fetched.
                    CustomAdapter adapter = new mpi_pur.CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
                    lv.setAdapter(adapter);
                } else {
                    alertbox(fgen.mtitle, "Please Scan Again");
                    qrarr.remove(brqr);
                    disable_ctrl();
                    return;
                }
            }
            catch (Exception ea) {
                // Any other error, including a failed split or conversion, is reported with its
                // text and resets the form.
                qrarr.remove(brqr);
                alertbox(fgen.mtitle, "Wrong Barcode Scanned,Please Scan Again .Error:"+ea.toString());
                disable_ctrl();
                return;
            }
        }
        // Hides the soft keyboard after every scan, successful or not.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: A'B becomes A''B. Null
     * passes through as null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Books the scanned invoice as a new document of type vty under branch fgen.mbr. The steps
     * must run in this order: stage the source rows, re-key them, then copy them into the booking
     * table by their new keys.
     */
    private void save_fun() {
        tvchnum="";
        // The highest voucher number in this branch, type and financial period feeds next_no,
        // whose result becomes the new document number tvchnum.
        mq="select max(vchnum) as VCHNUM from "+tbivch+" where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and vchnum like '%'";
        tvchnum=wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        // Staging rows are tagged with this device's getmac value, so each device clears only its
        // own leftovers.
        mq="delete from ivoucherx where trim(TC_NO)='"+fgen.getmac(this)+"'";
        mq1=wservice_json.execute_transaction(fgen.mcd,mq);
        mq = "insert into ivoucherx (select * from ivoucher where branchcd='" + sqlText(qrbranch) + "' and type='" + sqlText(qrtype) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(qrvchdate) + "' and trim(vchnum)='" + sqlText(qrvchnum) + "')";
        mq1=wservice_json.execute_transaction(fgen.mcd,mq);
        // Any reply other than "Data Saved" drops and recreates ivoucherx with the booking table's
        // columns; WHERE 1=0 copies the structure without rows, and the insert is then retried.
        if(!mq1.trim().equals("Data Saved")) {
            mq = "drop table ivoucherX";
            mq = wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "CREATE TABLE iVOUCHERX AS(SELECT * FROM "+tbivch+" WHERE 1=0)";
            mq=wservice_json.execute_transaction(fgen.mcd,mq);
            mq = "insert into ivoucherx (select * from ivoucher where branchcd='" + sqlText(qrbranch) + "' and type='" + sqlText(qrtype) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(qrvchdate) + "' and trim(vchnum)='" + sqlText(qrvchnum) + "')";
            mq1=wservice_json.execute_transaction(fgen.mcd,mq);
        }
        // Matches the staged rows by their source keys, so it has to run before the insert below.
        // It moves the quantity from out to in, zeroes the outgoing quantity, records the source
        // type in styleno and stamps user, time and device.
        mq="update ivoucherx set branchcd='"+fgen.mbr+"' ,type='"+vty+"' ,vchnum='"+tvchnum+"',VCHDATE=to_date('"+vchdate+"','DD/MM/YYYY'),IQTYIN=IQTYOUT,REC_ISS='D',IQTYOUT='0',ENT_BY='"+fgen.muname+"',ent_dt=to_date('"+ent_date+"','DD/MM/YYYY hh24:mi:ss'),TC_NO='"+fgen.getmac(this)+"' ,styleno='"+sqlText(qrtype)+"' ,inspected='Y' where branchcd='"+sqlText(qrbranch)+"' and type='"+sqlText(qrtype)+"' and to_char(vchdate,'DD/MM/YYYY')='"+sqlText(qrvchdate)+"' and trim(vchnum)='"+sqlText(qrvchnum)+"'";
        wservice_json.execute_transaction(fgen.mcd,mq);
        // Selects the staged rows by their new keys and device tag, so only the rows re-keyed
        // above reach the booking table.
        mq = "insert into "+tbivch+" (select * from ivoucherX where branchcd='"+fgen.mbr+"' and type='"+vty+"' and to_char(vchdate,'DD/MM/YYYY')='"+vchdate+"' and trim(vchnum)='"+tvchnum+"' and trim(tc_no)='"+fgen.getmac(this)+"') ";
        wservice_json.execute_transaction(fgen.mcd,mq);
    }

    /**
     * List adapter showing one invoice line per row from the separator-joined columns built in
     * Make_pur.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList; private Context context; RoundImage roundimage; ViewHolder viewHolder; int resid;
        public CustomAdapter(Context context, int resource, ArrayList<team> feedList) {
            super(context, resource, feedList);
            this.context = context;
            // Keeps its own copy of the list, so later changes to the activity's feedList don't
            // reach a built adapter.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid = resource;
        }
        public class ViewHolder {TextView col1,col2,col3,col4,col5,col6; ImageButton btnok; CheckBox checkBox; ImageView img1; }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and then reused through the ViewHolder kept in the view's
            // tag; btnok is hidden on every row.
            if (convertView == null) { convertView = inflater.inflate(resid, null);
                viewHolder = new mpi_pur.CustomAdapter.ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton)  convertView.findViewById(R.id.btnok);
                viewHolder.btnok.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else { viewHolder = (mpi_pur.CustomAdapter.ViewHolder) convertView.getTag(); }
            final team team = feedList.get(position);
            // Shows serial number (col2 part 0), item name (col2 part 2), quantity, rate and line
            // amount (col5 part 0); each row's col2 must hold at least three separator-joined
            // parts.
            viewHolder.col1.setText(team.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(team.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(team.getcol3());
            viewHolder.col4.setText(team.getcol4());
            viewHolder.col5.setText(team.getcol5().split(fgen.textseprator)[0]);
            // The hidden button's click handler does nothing.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) { }   });
            return convertView;
        }
    }

}
