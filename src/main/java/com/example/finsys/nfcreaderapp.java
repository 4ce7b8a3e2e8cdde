/*
 * Shows how much of a 720-minute (12-hour) curing window is left for a scanned item. The scan
 * button opens the in-app mainnfc activity, and its SCAN_RESULT text comes back through
 * onActivityResult into checkValue. checkValue cuts a timestamp out of that text, asks the
 * database through wservice_json how many minutes have passed since then, and writes the remaining
 * time or a done message into the Time_left view. onCreate must bind the views before
 * button_clicks attaches listeners to them.
 */
package com.example.finsys;

import android.content.ComponentName;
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

public class nfcreaderapp extends AppCompatActivity {
    ArrayList<team> feedList;
    mat_scan.CustomAdapter adapter;
    ListView lv;
    public static EditText txtname,txtaddr,txtmob;
    String rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",rqty="0",acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="";
    String taxrate="",rate="",qrvchdate="",qricode="",qrqty="",ent_by = "",ent_date = "",tax_code,tax_acode,iname,xprdrange,xprdrange1;
    String table_name,iamount,vchdate,sur_code,typename,sal_code,par_code,mobileno,batchno,vchnum,squery;
    int srno=0;
    IntentIntegrator integrator;
    View mview = null;
    Button btnsave,btnexit,btnnew,btnprint,btnmob,btnscan;
    TextView txtvalue;
    TextView txtscan;
    boolean manual;
    Date todayDate;
    String msgprint;
    String bbqty;
    double grosstot,surtot;
    /**
     * thisDate and todayDate are set once, when the activity object is built, and are not
     * refreshed afterwards.
     */
    SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
    // get the date
    String thisDate = currentDate.format(todayDate = new Date());
    boolean exit=false;
    String vty;
    ArrayList<team> feedlistsave;
    double qtytot=0,amttot=0,taxtot=0;
    String tvchnum,tmbr;
    String jumbocode;
    String tlist;
    /**
     * The scan button uses ZBAR_SCANNER_REQUEST; onActivityResult accepts either of these codes
     * and ZXINGVANDANA.
     */
    final static int ZBAR_QR_SCANNER_REQUEST = 1;
    final static int ZBAR_SCANNER_REQUEST = 0;

    private static final int ZXINGVANDANA = 49374;
    private static final int BTREQUEST = 0x2300;
    private static final int BTRESULT = 0x0000;
    public  Button scan_btn;

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfcreaderapp);
         txtscan = (TextView)findViewById(R.id.bar_value);
         txtvalue = (TextView)findViewById(R.id.Time_left);
         scan_btn = (Button)findViewById(R.id.btnscan);
         btnexit = (Button)findViewById(R.id.btnexit);
        button_clicks();
    }
    private void button_clicks() {

        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fgen.senderpage = "mainnfc";
                String packageinfo =  getPackageName().toString().trim();
                // The target class must be named exactly as fgen.senderpage inside this app's
                // package, or startActivity fails to resolve it. mainnfc hands the tag's text back
                // as SCAN_RESULT.
                String cname = packageinfo+ "."+fgen.senderpage;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageinfo,cname));
                startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
            }
        });
		
		  // Both branches close the activity, but only when the button reads "Cancel" is
		  // fgen.senderpage first set back to this activity's name.
		  btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnexit.getText().toString().trim().equals("Cancel")) {
                    fgen.senderpage = "nfcreaderapp";
                    finish();
                } else {
                    finish();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and any other request code, are ignored, so the displayed
        // values stay as they were.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            if (resultCode == RESULT_OK) {
                String resultas = data.getStringExtra("SCAN_RESULT");
                checkValue(resultas);
            }
        }
    }

    /**
     * Reports whether the device declares a camera feature.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void checkValue(String result) {
        txtscan.setText(result);
        // Text that is null or shorter than 32 characters is still shown in bar_value, but the
        // time-left view is left unchanged.
        if (result == null || result.length() < 32) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        // escape quotes so the scanned text cannot break out of the SQL literal
        String D=result.substring(15,32).replace("'", "''");
        // The query subtracts the start time from the current time truncated to minutes, giving
        // days. It rounds that to 4 places and multiplies by 24*60 for whole minutes, e.g. 0.0694
        // days becomes 99.94, which rounds to 100.
        String as= wservice_json.seek_iname(fgen.mcd,
                "select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date('"+D+"','dd/MM/yyyy hh24:mi'),4)*24*60)) as dd from dual", "dd");
        // Elapsed minutes at or beyond 720 give zero or less, which is reported as done.
        double time_left = 720-fgen.make_double(as);
        if(time_left<=0){
            txtvalue.setText("Curing Done");
        }else{
        // Splits the remaining minutes into hours and minutes, e.g. 100 elapsed leaves 620, so mm
        // is 20 and hr is (620-20)/60 = 10, shown as "10 hrs 20 mins".
        double  mm= time_left%60 ;
        double  hr= (time_left-mm)/60;
        txtvalue.setText(Math.round(hr)+" hrs "+Math.round(mm)+" mins "+" Under Curing");
        }
    }
}
