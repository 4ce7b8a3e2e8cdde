/*
 * Scans a code with the ZXing IntentIntegrator and shows how many hours lie between a time
 * embedded in the scanned text and now. The button listener starts the scan, and onActivityResult
 * receives the result. checkValue then shows the raw text, cuts out the time and has a query run
 * through wservice_json.seek_iname compute the hour difference.
 */
package com.example.finsys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class scan_barcode1  extends  AppCompatActivity {
    /**
     * ZXINGVANDANA equals the request code IntentIntegrator passes when it starts a scan, so its
     * results reach the switch in onActivityResult.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;    private static final int ZXINGVANDANA = 49374;    private static final int BTREQUEST = 0x00002300, BTRESULT = 0;
    public static EditText txtname, txtaddr, txtmob;
    TextView txtscan, txtvalue;    String typename, vty;
    Button btnsave, btnprint, btnnew, btnmob, btnscan, btnexit;
    String thisDate, tmbr, sur_code, sal_code, tvchnum;    Date todayDate;

    ArrayList<team> feedList,feedlistsave,feemod;    String msgprint, mobileno, squery, iname, iamount, tlist, tax_acode, tax_code, jumbocode, par_code;
    double grosstot,qtytot,amttot,surtot,taxtot;
    String vchnum, vchdate, xprdrange,xprdrange1 ,table_name , bbqty, batchno  ;
    boolean manual; String taxrate = "", rate = "";
    View mview;
    public Button scan_btn;
    IntentIntegrator integrator;
    SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
    String rollname = "", mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";
    mat_scan.CustomAdapter adapter;
    String rqty= "0",acode ="",aname ="",icode ="",qrbranch= "",qrtype = "",qrvchnum= "",qrvchdate= "",qricode= "", qrqty= "",ent_by= "",ent_date= "";

    int srno = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;  boolean exit=false;

    TextView lblname,lblamt,lbltaxrate,lblwords,lblqty,lbltax;    ListView lv;

    /**
     * Captures the time at construction in 12-hour form, since the pattern uses hh.
     */
    public scan_barcode1() {
        todayDate = new Date();
        thisDate = currentDate.format(todayDate);
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode1);

         txtscan = (TextView) findViewById(R.id.textView1);
        txtvalue = (TextView) findViewById(R.id.textView2);
        scan_btn = (Button) findViewById(R.id.scan_btn);

         button_clicks();


    }

    private void button_clicks() {
        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new integrator is made on each click, bound to this activity, so the scan
                // result comes back to this activity's onActivityResult.
                integrator = new IntentIntegrator(scan_barcode1.this);
                integrator.initiateScan();

            }

        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:
            case ZXINGVANDANA:
                // The SCAN_RESULT extra is read only on RESULT_OK; a cancelled scan leaves both
                // text views unchanged.
                if (resultCode == RESULT_OK) {
                    String result = intent.getStringExtra("SCAN_RESULT");
                    checkValue(result);
                }
                break;

        }
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void checkValue(String result) {
        SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        txtscan.setText(result);
        // Takes the 19 characters at indices 15 to 33. A result shorter than 34 characters is
        // only shown.
        if (result.length() < 34) return;
        // Indices 15 to 33 must hold a dd/MM/yyyy hh:mm:ss time, exactly 19 characters. Single
        // quotes are doubled so the text stays one SQL string literal.
        String result1  = result.substring(15,34).replace("'", "''");
        // Now, cut to the minute, minus the scanned time gives days, rounded to two places, and
        // *24*60/60 turns that into hours. A gap of 0.5 days gives 0.50*1440/60 = 12, shown as 12
        // Hrs left. The value is positive when the scanned time is earlier than now, and the
        // two-place rounding makes the step 0.24 hours.
        String finalresult = wservice_json.seek_iname(fgen.mcd, "select (round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date('"+result1+"','dd/MM/yyyy hh24:mi:ss'),2)*24*60)/60 as dd from dual", "dd");
        txtvalue.setText(finalresult+" Hrs left.");
    }
}
