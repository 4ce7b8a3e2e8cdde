/*
 * Reads a scanned code, takes a start time from inside it, and shows how much curing time is left.
 * The scan button starts a ZXing scan, and onActivityResult passes the scanned text to checkValue.
 * checkValue asks the server how many minutes have passed since that time and counts down from 12
 * hours, or from 72 hours when fgen.btnid is "300032". The screen title and the longer period both
 * depend on that same shared fgen.btnid value.
 */
package com.example.finsys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class curing_status_dljm extends AppCompatActivity {
    Button btnmob,btnscan,btnsave,btnnew,btnexit,btnprint;
    TextView lblname,lbltax,lblamt,lbltaxrate,txtvchnumdt,lblqty,lblwords,txtvalue,txtscan;
    ListView lv;
    String mobileno,sal_code,acode="",aname="",icode="",vchdate,msgprint,vty,squery,table_name,rollname="",qrvchnum="",qrbranch="",taxrate="",tax_acode,jumbocode,qrtype="",qrvchdate="",qricode="",qrqty="",rate="",ent_by="",ent_date="";
    String xprdrange,xprdrange1,typename,vchnum,tmbr,tvchnum,par_code,rqty="0",iname,iamount,sur_code;
    String mq="",mq0="",mq1="",mq2="",mq3="",mq4="",tax_code,tlist,batchno;int srno=0; View mview=null;boolean exit=false;double qtytot=0,surtot=0,amttot=0,grosstot=0,taxtot=0;boolean manual=false;
    ArrayList<team> feedList,feedlistsave,feemod;
    mat_scan.CustomAdapter adapter;
    IntentIntegrator integrator;
    /**
     * Formatted once when the activity is created, so thisDate does not advance while the screen
     * stays open.
     */
    SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");Date  todayDate = new Date();String thisDate = currentDate.format(todayDate);
    private static final int ZBAR_SCANNER_REQUEST = 0;private static final int ZBAR_QR_SCANNER_REQUEST = 1;private static final int ZXINGVANDANA = 49374;private static final int BTRESULT = 0;public static EditText txtname,txtmob,txtaddr;
    String bbqty;
    public Button scan_btn;
    private static final int BTREQUEST = 8960;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curing_status_dljm);

        ActionBar ab = getSupportActionBar();
        txtscan = (TextView) findViewById(R.id.bar_value);
        txtvalue = (TextView) findViewById(R.id.Time_left);
        scan_btn = (Button) findViewById(R.id.btnscan);
        btnexit=(Button)findViewById(R.id.btnexit);

        // checkValue makes the same fgen.btnid check to choose the 72-hour period, so the title
        // and the countdown stay in step.
        if(fgen.btnid.equals("300032"))
        {
            ab.setTitle("Fan Blade Curing");
        }

        button_clicks();
    }
    //button clicks
    private void button_clicks() {
        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                integrator = new IntentIntegrator(curing_status_dljm.this);
                integrator.initiateScan();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches close the screen; only a Cancel label also records this activity
                // in fgen.senderpage for whichever screen reads it next.
                if(btnexit.getText().toString().trim().equals("Cancel")){
                    fgen.senderpage="curing_status_dljm";
                    finish();
                }else{
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Scans started by the integrator in button_clicks come back here; a cancelled scan leaves
        // both labels unchanged.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            if (resultCode == RESULT_OK) {
                // The user successfully scanned the QR code!
                String result = intent.getStringExtra("SCAN_RESULT");
                checkValue(result);
            }}
    }
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    public void checkValue(String result){
        txtscan.setText(result);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        // The raw text is already shown by this point, so a too-short code still appears but gets
        // no countdown.
        if (result == null || result.length() < 32) {
            return;
        }
        // Characters 15 to 31 of the code hold the start time; single quotes are doubled so the
        // text stays inside the SQL string literal.
        String parsedDate = result.substring(15, 32).replace("'", "''");
        // The server subtracts the start time from its own current time, both cut to the minute,
        // and turns the day difference into whole minutes, e.g. 0.0903 days gives 130.
        String query="select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date('"+parsedDate+"','dd/MM/yyyy hh24:mi'),4)*24*60)) as dd from dual";
        String xstr= wservice_json.seek_iname(fgen.mcd, query,"dd");
        double minsElapsed=fgen.make_double(xstr);
        // minutes of curing left: 12 hours, or 72 hours for fan blades
        double minsLeft=720-minsElapsed;
        if(fgen.btnid.equals("300032")){
            minsLeft=4320-minsElapsed;
        }
        // Splits the remaining minutes into hours and minutes, e.g. 130 elapsed leaves 590, giving
        // 9 hrs 50 mins, or 69 hrs 50 mins on the 72-hour path.
        double remMins=minsLeft%60;double wholeHours=(minsLeft-remMins)/60;
        long hoursShown=Math.round(wholeHours);long minsShown=Math.round(remMins);
        // Zero or negative means the period is over; the red countdown appears only while time
        // remains.
        if((minsLeft)<=0){
            txtvalue.setText("Curing Done");txtvalue.setTextColor(Color.GREEN);txtvalue.setTextSize(50);
        }else{
            txtvalue.setText(hoursShown+ " hrs "+minsShown+" mins  Under Curing");txtvalue.setTextColor(Color.RED);txtvalue.setTextSize(40);
        }
    }

}
