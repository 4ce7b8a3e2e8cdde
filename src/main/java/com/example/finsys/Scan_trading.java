/*
 * Lets a user scan an item's barcode, shows that item's code, name and rate, and records a
 * purchase or sale entry in the ivoucher table. startcontrols reads fgen.btnid once to pick the
 * mode, which sets the header, the voucher type vty and the debit/credit flag that the insert uses
 * later. The scan result comes back through onActivityResult, where wservice_json maps it to an
 * item code, and then Purchse_trd or Sale_trd fills the form. Saving goes through Load_Process,
 * which waits three seconds before Savefun builds the voucher number and the insert statement from
 * the form and the shared fields.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class Scan_trading extends AppCompatActivity {

    String manuName = Build.MANUFACTURER.toLowerCase();
    boolean manual;
    boolean reelvch;

    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 0xC0DE;

    Camera mCamera;
    View mview = null;
    public static Camera cam;
    /**
     * srno is set to 0 before every insert and is written to both SRNO and MORDER.
     */
    int count = 0, srno = 0;

    /**
     * vty holds the voucher type, "02" for purchase and "40" for sale, and debitcredit holds the
     * REC_ISS flag, "D" or "C". Both stay empty when fgen.btnid matches neither mode.
     */
    String vty = "", st_type,otype, icode = "", irate = "", debitcredit = "", iqtyin = "", iqtyout = "", mq = "", mq0 = "", mq1 = "";
    String vchnum, vchdate, cpartno, rqty = "0", xprdrange, xprdrange1, bbroll = "";
    String porddt, event = "", iname, pordno, ordno,acode,orddt,osrno, table_name,jumbocode,bbcode,bbqty,cscode,tlist;
    private static final String TAG = "baby_scan";

    TextView txticode, txtiname, lblheader;
    EditText txtqty, txtrate, txtremarks;
    Button btnmanual, btnscan, btnsave, btnnewso;
    LinearLayout llissu, llreel, llrem, llso;
    Switch switchreel;

    /**
     * The qr fields feed GENUM, GEDATE and STYLENO in the insert. In this class only qrtype is
     * assigned, and Savefun copies it from vty.
     */
    String qrbranch = "", qrtype = "", qrvchnum = "", qrvchdate = "", qricode = "", qrkclreel = "", qrqty = "";
    /**
     * deptname is written to O_DEPTT and depttype to ACODE of the voucher row.
     */
    String acodemain = "", otypemain = "", tarrifmain = "", deptname = "", depttype = "";

    IntentIntegrator integrator;

    int val1;
    int val2;
    Boolean newso;
    ArrayList<String> qrarr, icodeArr, cpartnoarr, inamearr, qtyarr, ratearr;

    AutoCompleteTextView acdept, acsono;
    ArrayAdapter<String> adapter, adapter2;
    ArrayList<team> feedList, feedoicode;
    Double tot_so = 0.00, tot_overall = 0.00;
    /**
     * Set by the first back press and cleared three seconds later, so only a second press inside
     * that window closes the screen.
     */
    boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_scan);

        // Must run before the listeners below are attached, because it binds btnscan and btnsave
        // and sets the mode fields.
        startcontrols();

        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new integrator is made on each tap, and the camera result is delivered to
                // onActivityResult.
                integrator = new IntentIntegrator(Scan_trading.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delayed runnable in Load_Process checks this flag to decide whether to save,
                // and clears it after saving.
                event = "save";
                Load_Process();
            }
        });

    }

    /**
     * Shows a progress dialog and posts a runnable that runs after 3000 ms. The save therefore
     * happens three seconds after the button is tapped, not at once.
     */
    public void Load_Process() {
        Log.d(TAG, "Login");
        final ProgressDialog progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching Data From Server");
        progressDialog.show();

        // The Handler is created on the UI thread, so Savefun runs on the main thread, and the
        // dialog is dismissed only after it returns.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if(event.trim().equals("save"))
                        {

                            Savefun();
                            event = "";
                        }

                        progressDialog.dismiss();
                    }
                }, 3000);

    }

    /**
     * Saves one voucher row from the current form. It rejects the placeholder item codes, gets the
     * next voucher number and the server date, splits the quantity into the in or out column by
     * type, and inserts the row.
     */
    private void Savefun() {
        if(txticode.getText().equals("-") || txticode.getText().equals("0"))
        {
            alertbox(fgen.mtitle,"Please select Proper ITem");
            return;
        }

        // Finds the highest voucher number for this branch and type inside the date range
        // fgen.cdt1 to fgen.cdt2, both given as DD/MM/YYYY.
        mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
        vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
        rqty=txtqty.getText().toString().trim();
        irate=txtrate.getText().toString().trim();
        // The server date supplies VCHDATE, INVDATE, ENT_DT and EDT_DT, all parsed as DD/MM/YYYY.
        vchdate=wservice_json.Server_date();

        // With a quantity of 5, a purchase ("02") stores IQTYIN 5 and IQTYOUT 0, and a sale ("40")
        // stores IQTYIN 0 and IQTYOUT 5. The entered quantity also goes into IQTY_CHL and REJ_SDV.
        if(vty.equals("02")){
            iqtyin=rqty;
            iqtyout="0";
        }
        if(vty.equals("40")){
            iqtyout=rqty;
            iqtyin="0";
        }
        srno=0;
        qrtype=vty;
        // Values line up with the column list in order: the device MAC goes into TC_NO, qrtype
        // into STYLENO, the user name into ENT_BY, and GEDATE is parsed as YYYYMMDD, unlike the
        // other dates.
        mq="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE," +
                "INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) " +
                "VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+debitcredit+"','"+depttype+"','"+icode+"','"+sqlText(iqtyin)
                +"','"+sqlText(iqtyout)+"','"+sqlText(rqty)+"','"+sqlText(rqty)+"','0','Issued from Android App','"
                +qrvchnum+"',to_date('"+qrvchdate+"','YYYYMMDD'),"+"'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"','Stores','-','"
                +sqlText(irate)+"',"+"'"+srno+"','-','"+fgen.getmac(getApplicationContext())+"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),'"+srno+"','Y','1','-')";
        mq1=wservice_json.execute_transaction(fgen.mcd,mq);
        // Shows whatever text execute_transaction returns, then resets the form to its
        // placeholders for the next scan.
        alertbox(fgen.mtitle,mq1);
        txticode.setText("-");txtrate.setText("0");txtqty.setText("0");txtiname.setText("-");

    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal. For example,
     * it's becomes it''s, and null becomes an empty string.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When it is destroyed, the screen starts the activity named by fgen.senderpage, falling
        // back to Rptlist. That name is joined to the package name, giving
        // com.example.finsys.Rptlist for the default.
        if(fgen.senderpage.equals(""))
        {
            fgen.senderpage="Rptlist";
        }
        String pkgname=getPackageName().toString().trim();
        String intentname=pkgname+"."+fgen.senderpage;

        Intent i = new Intent();
        i.setComponent(new ComponentName(pkgname, intentname));
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }


    /**
     * Shows a cancellable message dialog whose OK button only closes it.
     */
    public void alertbox(String title, String mymessage)
    {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}
                        })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of the three request codes is accepted, so results from both scanner styles reach
        // the same lookup.
        if ((requestCode == ZBAR_SCANNER_REQUEST) || (requestCode == ZBAR_QR_SCANNER_REQUEST)||(requestCode == ZXINGVANDANA)) {
            if (resultCode == RESULT_OK) {
                String scanned=data.getStringExtra("SCAN_RESULT");
                // the item is looked up by the scanned part number
                String resultstr="SELECT ICODE FROM ITEM WHERE TRIM(CPARTNO)='"+sqlText(scanned.trim())+"'";
                // seek_iname returns the icode column of the query as a string, and that string
                // becomes the item code for the form.
                resultstr=wservice_json.seek_iname(fgen.mcd,resultstr,"icode");
                mq=resultstr;
                // Only the two mode ids fill the form. For any other fgen.btnid the code is looked
                // up but nothing is shown.
                if(fgen.btnid.equals("500001"))
                {
                    Purchse_trd(resultstr);
                }else if(fgen.btnid.equals("500002"))
                {
                    Sale_trd(resultstr);
                }
                else if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        String error = data.getStringExtra("ERROR_INFO");
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the form for a purchase scan. It trims the code, then runs two separate lookups for
     * the item name and the rate. The rate lands in an editable field, so the user can change it
     * before saving.
     */
    private void Purchse_trd(String o) {

       icode=o.trim();
       mq=wservice_json.seek_iname(fgen.mcd,"select Iname From Item where trim(icode)='"+icode+"'","iname");
       mq1=wservice_json.seek_iname(fgen.mcd,"select Irate From Item where trim(icode)='"+icode+"'","irate");

       txticode.setText(icode.trim());
       txtiname.setText(mq.trim());
       txtrate.setText(mq1.trim());
    }

    /**
     * Does the same lookups and form filling as Purchse_trd. The sale-specific settings come from
     * startcontrols, not from here.
     */
    private void Sale_trd(String o) {
        icode=o.trim();
        mq=wservice_json.seek_iname(fgen.mcd,"select Iname From Item where trim(icode)='"+icode+"'","iname");
        mq1=wservice_json.seek_iname(fgen.mcd,"select Irate From Item where trim(icode)='"+icode+"'","irate");

        txticode.setText(icode.trim());
        txtiname.setText(mq.trim());
        txtrate.setText(mq1.trim());
    }

    /**
     * Binds the views used by this screen and sets the mode once from fgen.btnid. The header text,
     * vty and debitcredit set here decide the quantity columns and the REC_ISS value in every
     * later save.
     */
    public void startcontrols()
        {
            txtiname=(TextView)findViewById(R.id.txtiname);
            lblheader=(TextView)findViewById(R.id.lblheader);
            txticode=(TextView)findViewById(R.id.txticode);

            txtqty=(EditText) findViewById(R.id.txtqty);
            txtrate=(EditText)findViewById(R.id.txtrate);

            btnscan=(Button)findViewById(R.id.btnscan);
            btnsave=(Button)findViewById(R.id.btnsave);

            if(fgen.btnid.equals("500001"))
            {
                lblheader.setText("Purchase");
                debitcredit="D";
                vty="02";
            }
            if(fgen.btnid.equals("500002"))
            {
                lblheader.setText("Sale");
                vty="40";
                debitcredit="C";
            }
        }
}
