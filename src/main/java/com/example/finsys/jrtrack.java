/*
 * Looks up a scanned barcode in vu_jr_Track and shows the matching row's details in eight text
 * views. onCreate builds SQL date-range fragments from fgen's session dates, binds the views and
 * makes the scan button start a ZXing scan. onActivityResult passes the scanned text to
 * findJrValue, which runs its lookups through wservice_json.seek_iname and fills the views. The
 * fill methods build autocomplete adapters from queries over the same date range. All queries
 * share the mq fields, so each lookup overwrites the last one. Destroying the activity opens the
 * page named in fgen.senderpage.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

import com.google.android.gms.appindexing.Action;

import java.util.ArrayList;

public class jrtrack extends AppCompatActivity {
    private static final String TAG = "activity_jrtrack";
    /**
     * The scanner result is accepted under this code or either of the two codes below, and only
     * when the result is RESULT_OK.
     */
    private static final int ZXING_SCAN_REQUEST = 49374;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    LinearLayout llreel, llissu, llso, llrem, lltype;
    Button btnsave;
    String acode;
    AutoCompleteTextView acsono, acdept, actype;
    EditText txtremarks;
    /**
     * xprdrange is a SQL "between" fragment that gets appended after a date column. It spans
     * fgen.cdt1 to fgen.cdt2 in dd/mm/yyyy form.
     */
    String xprdrange1, xprdrange, otype, vchnum, vchdate, vty, porddt, pordno, orddt, ordno, tmbr, tlist, osrno, bbqty, bbcode;
    int val1, val2;
    Camera mCamera;
    public static Camera cam;
    TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8;
    ArrayList<team> feedList, feedoicode;
    TextView lbl1;
    String manuName = android.os.Build.MANUFACTURER.toLowerCase();
    /**
     * The mq fields are scratch buffers shared by every query method. findJrValue keeps the
     * looked-up row in mq1, and any fill method then resets mq1 to a query string.
     */
    String rollname = "", fSave = "Y", mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "", mq5 = "", mq6 = "", mq7 = "", iname, cscode, table_name, otypemain = "", tarrifmain = "", rqty = "0";
    String typename, st_type, acodemain = "", event = "";
    View mview = null;
    Switch switchreel;
    ArrayAdapter<String> adapter, adaptertype, adapter2;
    Button btnscan, btnmanual, btnnewso;
    int count = 0, srno = 0;
    ArrayList<String> reelarr, qrarr, qtyarr, qtytotarr, bbarr, ratearr, srnoarr;
    Boolean newso;
    boolean reelvch;
    String deptname = "", depttype = "", jumbocode, qrbranch = "", qrtype = "", qrvchnum = "", qrvchdate = "", qricode = "", qrkclreel = "", qrqty = "", icode;
    String stage = "", ent_by = "", ent_dt = "", edt_by = "", edt_dt = "";
    IntentIntegrator integrator;
    boolean manual;
    Double tot_so = 0.0, tot_overall = 0.0;
    boolean exit = false;
    ArrayList<String> icodeArr, inamearr, cpartnoarr;
    String bbroll = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both range fragments must exist before the fill methods run, because those methods
        // concatenate xprdrange into their WHERE clauses.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_jrtrack);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        initialize_controls();
        page_Load();
        // The entry date comes from the web service rather than the device clock, and the entry
        // user is the logged-in user.
        btnscan.setEnabled(true);

        manual = false;
        ent_dt = wservice_json.Ent_date();
        ent_by = fgen.muname;
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mview = view;
                manual = false;
                // A new integrator is made on each click, bound to this activity, so the scan
                // result comes back through onActivityResult.
                integrator = new IntentIntegrator(jrtrack.this);
                integrator.initiateScan();
            }
        });
    }

    /**
     * Binds only the scan button and the eight result views. The other view fields stay null.
     */
    private void initialize_controls() {
        btnscan = (Button) findViewById(R.id.btnscan);
        txt1=(TextView)findViewById(R.id.txt1);
        txt2=(TextView)findViewById(R.id.txt2);
        txt3=(TextView)findViewById(R.id.txt3);
        txt4=(TextView)findViewById(R.id.txt4);
        txt5=(TextView)findViewById(R.id.txt5);
        txt6=(TextView)findViewById(R.id.txt6);
        txt7=(TextView)findViewById(R.id.txt7);
        txt8=(TextView)findViewById(R.id.txt8);
    }

    public boolean isCameraAvailable() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The scanned text is used only when fgen.btnid selects this screen's option "300008".
        // Results from any other menu option are dropped.
        if ((requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXING_SCAN_REQUEST) && resultCode == RESULT_OK) {
            String scanContent = intent.getStringExtra("SCAN_RESULT");
            if (fgen.btnid.equals("300008")) {
                findJrValue(scanContent);
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                String error = intent.getStringExtra("ERROR_INFO");
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void findJrValue(String barcode){
        // The barcode must be the production date in dd/mm/yyyy followed by the trimmed ERP code
        // and JR number, with no separators. The row is returned as a single "~"-joined string.
        // Field order: 0 process, 1 item name, 2 part number, 3 JR number, 4 production date, 5
        // ERP code, 6 JR qty, 7 inspected qty, 8 balance, 9 balance percent, 10 stage code, 11
        // temp code.
        mq="select process||'~'||item_name||'~'||part_no||'~'||jr_no||'~'||prodn_dt||'~'||erp_code||'~'||jr_qty||'~'||insp_qty||'~'||bal||'~'||bal_perc||'~'||stg_cd||'~'||tmp_cd as fstr from vu_jr_Track where to_char(prodn_dt,'dd/mm/yyyy')||trim(erp_code)||trim(jr_no)='"+sqlText(barcode)+"'";
        mq1=wservice_json.seek_iname(fgen.mcd, mq, "fstr");
        // A result of length 0 or 1 counts as no match, and the views are left as they were.
        if(mq1.length()>1){
            txt1.setText(mq1.split("~")[3]);
            txt2.setText(mq1.split("~")[1]);
            txt3.setText(mq1.split("~")[0]);
            // The -1 limit keeps trailing empty fields. Take "a~b~c~d~e~f~g~h~i~j~~": split("~")
            // drops the two trailing blanks and leaves 10 parts, so index 10 would not exist,
            // while split("~", -1) gives 12 parts.
            txt4.setText(mq1.split("~", -1)[10]);
            txt5.setText(mq1.split("~")[8]);
            txt6.setText(mq1.split("~")[4]);
            // The dash is a placeholder until the buyer lookup below replaces it.
            txt7.setText("-");
            txt8.setText(mq1.split("~")[5]);

            //PROSS INSPM VIEW DATA
            mq2="SELECT SRNO FROM INSPMST WHERE branchcd='00' and  TYPE='69' AND ICODE='"+sqlText(mq1.split("~")[5])+"' and amddt='"+sqlText(mq1.split("~", -1)[10])+"' ORDER BY SRNO";
            // Finds the inspection-master serial number of the row whose amddt equals the stage
            // code (field 10). It reads type 69 in branch 00 for this ERP code.
            mq3=wservice_json.seek_iname(fgen.mcd, mq2, "SRNO");
            // Reads col1 from rows with a lower serial number. The descending order puts the
            // nearest lower serial first, so txt4 is overwritten with that earlier row's col1
            // instead of the raw stage code.
            mq4="SELECT col1  FROM INSPMST  WHERE  branchcd='00' and TYPE='69' AND ICODE='"+sqlText(mq1.split("~")[5])+"' AND SRNO<"+mq3+" ORDER BY SRNO DESC";
            mq5=wservice_json.seek_iname(fgen.mcd, mq4, "col1");
            txt4.setText(mq5);
            //FIND BUYER
            mq6="SELECT B.ANAME,A.CELL_REFN,A.REMARKS2 FROM PROD_SHEET A,FAMST B WHERE  TRIM(a.CELL_reFN)=TRIM(b.ACODE) and a.branchcd='00' and type='86' AND a.remarks2='"+sqlText(mq1.split("~")[3])+"'";
            mq7=wservice_json.seek_iname(fgen.mcd,mq6,"ANAME");
            txt7.setText(mq7);
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b becomes
     * a''b. String.valueOf turns null into the text "null" instead of throwing.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }



    public void alertbox(String title, String mymessage) {
        // Shows a cancelable message dialog whose single OK button only dismisses it.
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }


    /**
     * The opened camera is kept in the static cam field so that flashLightOff can release the same
     * instance. Torch mode is set through the camera parameters, and then the preview is started.
     */
    public void flashLightOn(View view) {
        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                cam = Camera.open();
                Camera.Parameters p = cam.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                cam.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightOn()",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This expects cam to have been opened by flashLightOn. If cam is null, the exception is
     * caught and reported with a toast.
     */
    public void flashLightOff(View view) {
        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                cam.stopPreview();
                cam.release();
                cam = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightOff", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Builds an app-indexing view action for this page, held only in a local variable.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "activity_jrtrack Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "activity_jrtrack Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty sender page falls back to Rptlist. For example, the package com.example.finsys
        // gives the component com.example.finsys.Rptlist.
        if (fgen.senderpage.compareTo("") == 0) {
            fgen.senderpage = "Rptlist";
        }
        String mpage = getPackageName().toString().trim() + "." + fgen.senderpage;
        Intent a = new Intent();
        // The class name is built from the package name, so the sender page must be an activity in
        // this same package.
        a.setComponent(new ComponentName(getPackageName().toString().trim(), mpage));
        startActivity(a);
        this.finish(); // finish the activity

    }

    @Override
    public void onBackPressed() {
        // The first press only warns and sets exit. Because the delayed runnable is empty, exit
        // stays true, so any later press finishes the activity.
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

    /**
     * Lists sales orders (types starting with 4) dated within xprdrange. Each row becomes "ordno _
     * date _ type _ acode", and rows are joined by "<#>". The string goes through fgen.deDup and
     * is then split back into adapter items.
     */
    public ArrayAdapter<String> fillSoNo() {
        String sostr = "";
        mq1 = "";
        mq1 = "select DISTINCT ordno AS COL1,to_char(orddt,'DD/MM/YYYY') AS COL2 ,TYPE AS COL3,trim(ACODE) AS COL4,'-' as col5 FROM SOMAS WHERE ORDDT " + xprdrange + " AND TYPE LIKE '4%' order by col1 desc";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team _team = feedList.get(i);
            sostr = sostr + _team.getcol1() + " _ " + _team.getcol2() + " _ " + _team.getcol3() + " _ "+ _team.getcol4()+"<#>";
        }
        adapter = null;
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fgen.deDup(sostr).split("<#>"));
        return adapter;
    }

    /**
     * vty must be set before this is called. It chooses which query builds mq1, and any value
     * other than 30, 31, 34 or 35 leaves mq1 empty.
     */
    public ArrayAdapter<String> fillReq_no() {
        String sostr = "";
        mq1 = "";
        if (vty.equals("30")) {
            // Type 30 lists RM production vouchers whose received quantity minus the type 30
            // issues is still above zero. Items whose code starts with 7 are excluded. Voucher
            // number and date are the grouping key.
            mq1 = "Select DISTINCT trim(vchnum) as col1,vchdate as col2,'-' as col3,'-' AS COL4, '-' as col5 from (SELECT BRANCHCD,'30' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,SUM(IQTY)-SUM(IQTYOUT) AS IQTY FROM  (SELECT BRANCHCD,TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE, IQTY AS IQTY,0 AS IQTYOUT FROM PROD WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='RM' and vchdate " + xprdrange + " and substr(trim(icode),1,1)!='7'  UNION ALL SELECT BRANCHCD,TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE),0 AS IQTY,IQTYOUT AS IQTYOUT FROM IVOUCHER WHERE branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate " + xprdrange + "  and vchnum like '%' and substr(trim(icode),1,1)!='7') GROUP BY BRANCHCD,ICODE,VCHDATE,VCHNUM  HAVING SUM(IQTY)-SUM(IQTYOUT)>0) ORDER BY COL1 DESC";
        } else if (vty.equals("31")) {
            // Type 31 nets type 12 production-sheet quantities, taken only where PREVSTAGE has at
            // least 8 characters, against type 31 issues. mq0 then joins the result to the item
            // table and keeps only positive balances.
            mq = "Select branchcd, PREVSTAGE AS ICODE ,a1 as iqty_chl,0 AS MOUT,vchnum,vchdate from prod_sheet where branchcd='" + fgen.mbr + "' and type='12' and vchdate " + xprdrange + " and length(Trim(PREVSTAGE))>=8 UNION ALL Select branchcd, icode ,0 AS IQTYCHL,IQTYOUT AS MOUT,invno,invdate from IVOUCHER where Branchcd='" + fgen.mbr + "' and type='31' and vchdate " + xprdrange;
            mq0 = "Select a.branchcd, a.icode as ibcode,b.unit,b.iname,sum(a.iqty_chl)-sum(a.MOUT) as tot,trim(a.vchnum) as vchnum,a.vchdate as vchdate from (" + mq + ") a , item b where substr(a.icode,1,1)!='7' and trim(a.icode)=trim(b.icode) group by A.Branchcd, a.icode,b.iname,b.unit,trim(a.vchnum),a.vchdate HAVING sum(a.iqty_chl)-sum(a.MOUT)>0 order by b.iname";
            mq1 = " select DISTINCT a.vchnum as col1,to_char(a.vchdate,'DD/MM/YYYY') AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from (" + mq0 + ") A ORDER BY A.VCHNUM DESC";
        } else if (vty.equals("34") || vty.equals("35")) {
            String vty1 = "GB";
            // Voucher type 34 reads GB inspection vouchers, and type 35 reads TB.
            if (vty.equals("34")) {
                vty1 = "GB";
            } else {
                vty1 = "TB";
            }
            // An inspection voucher is dropped once an issue with positive quantity exists for it.
            // The match uses characters 3 to 8 of invno plus the invoice date and item code,
            // compared with vchnum plus vchdate plus icode.
            mq1 = "select DISTINCT a.vchnum as col1,to_char(a.vchdate,'DD/MM/YYYY') AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 From INSPVCH a, item b  WHERE TRIM(A.ICODE)=TRIM(B.ICODE) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty1 + "' and vchdate " + xprdrange + "   and (a.vchnum||to_Char(a.vchdate,'dd/mm/yyyy')||trim(a.icode)) not in (Select (trim(substr(invno,3,6))||to_Char(invdate,'dd/mm/yyyy')||trim(icode)) from ivoucher where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate " + xprdrange + " and vchnum like '%' AND (IQTYOUT)>0 ) Order by COL1 DESC";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team _team = feedList.get(i);
            sostr = sostr + _team.getcol1() + " _ " + _team.getcol2() + " _ " + _team.getcol3() + " _ "+ _team.getcol4()+"<#>";
        }
        adapter = null;
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fgen.deDup(sostr).split("<#>"));
        // With a threshold of 1, suggestions appear after the first typed character.
        acsono.setThreshold(1);
        acsono.setAdapter(adapter);

        return adapter;
    }

    public ArrayAdapter<String> filldept() {
        String sostr = "";
        mq1 = "";
        // Departments are TYPE master rows with ID M and a type1 starting with 6. Each item reads
        // "name _ type1".
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team _team = feedList.get(i);
            sostr = sostr + _team.getcol1() + " _ " + _team.getcol2() + "<#>";
        }
        adapter2 = null;
        adapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fgen.deDup(sostr).split("<#>"));
        return adapter2;
    }

    public ArrayAdapter<String> filltypes() {
        String sostr = "";
        mq1 = "";
        // Same format as filldept, but for TYPE master rows whose type1 starts with 3.
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '3%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team _team = feedList.get(i);
            sostr = sostr + _team.getcol1() + " _ " + _team.getcol2() + "<#>";
        }
        adaptertype = null;
        adaptertype = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fgen.deDup(sostr).split("<#>"));
        return adaptertype;
    }

    public void onLoginSuccess() {
    }

    public void onLoginFailed(String msg) {
    }

    public void page_Load() {
        Log.d(TAG, "Login");
        // The progress dialog stays up for a fixed 3000 ms. After that it is dismissed and event
        // and val1 are reset.
        final MyProgressdialog progressDialog = new MyProgressdialog(this);
        progressDialog.show();
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                event = "";
                val1 = 0;
                progressDialog.dismiss();

            }
        }, 3000);
    }

}
