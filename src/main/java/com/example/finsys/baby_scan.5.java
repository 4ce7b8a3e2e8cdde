package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.appindexing.Action;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {

    String mq="",mq0="",mq1="",qricode="";
    ArrayList<team> feedList;
    EditText txtbarcodescan;
    AutoCompleteTextView acsono;
    ArrayAdapter<String> adapter,adapter2,adaptertype;
    String vty,xprdrange,msgResult="N";
    public static Camera cam;
    public boolean isCameraAvailable(){
	return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public ArrayAdapter<String> fillSoNo() {
        mq1 = "";
        mq1 = "select DISTINCT ordno AS COL1,to_char(orddt,'DD/MM/YYYY') AS COL2 ,TYPE AS COL3,trim(ACODE) AS COL4,'-' as col5,to_char(orddt,'yyyymmdd') as vdd FROM SOMAS WHERE BRANCHCD='" + fgen.mbr+ "' and ORDDT>TO_dATE('01/04/2018','DD/MM/YYYY')  AND TYPE LIKE '4%' AND TRIM(NVL(ICAT,'-'))!='Y' order by vdd desc,col1 desc";
        String s = "";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
	    team xtm = feedList.get(i);
	    s += xtm.getcol1() + " _ " + xtm.getcol2() + " _ " + xtm.getcol3() + " _ " + xtm.getcol4() + "<#>";
        }
        String s1 = fgen.deDup(s);
        final String[] items1 = s1.split("<#>");
        adapter = null;
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items1);
        return adapter;
    }

    public ArrayAdapter<String> fillReq_no() {
        mq1 = "";
        if (vty.equals("30")) {
                    mq1 = "Select DISTINCT trim(vchnum) as col1,vchdate as col2,'-' as col3,'-' AS COL4, '-' as col5 from (SELECT BRANCHCD,'30' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,SUM(IQTY)-SUM(IQTYOUT) AS IQTY FROM  "
                            + "(SELECT BRANCHCD,TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE, IQTY AS IQTY,0 AS IQTYOUT FROM PROD WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='RM' and vchdate " + xprdrange + " and substr(trim(icode),1,1)!='7'  UNION ALL "
                            + "SELECT BRANCHCD,TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE),0 AS IQTY,IQTYOUT AS IQTYOUT FROM IVOUCHER WHERE branchcd='" + fgen.mbr + "' and type='30' and vchdate " + xprdrange + "  and vchnum like '%' and substr(trim(icode),1,1)!='7') GROUP BY BRANCHCD,ICODE,VCHDATE,VCHNUM "
                            + " HAVING SUM(IQTY)-SUM(IQTYOUT)>0) ORDER BY COL1 DESC";
	    } else if (vty.equals("31")) {
                    mq = "Select branchcd, PREVSTAGE AS ICODE ,a1 as iqty_chl,0 AS MOUT,vchnum,vchdate from prod_sheet where branchcd='" + fgen.mbr + "' and type='12' and vchdate " + xprdrange + " and length(Trim(PREVSTAGE))>=8 UNION ALL Select branchcd, icode ,0 AS IQTYCHL,IQTYOUT AS MOUT,invno,invdate from IVOUCHER where Branchcd='" + fgen.mbr + "' and type='31' and vchdate " + xprdrange;
                    mq0 = "Select a.branchcd, a.icode as ibcode,b.unit,b.iname,sum(a.iqty_chl)-sum(a.MOUT) as tot,trim(a.vchnum) as vchnum,a.vchdate as vchdate from (" + mq + ") a , item b where substr(a.icode,1,1)!='7' and trim(a.icode)=trim(b.icode) group by A.Branchcd, a.icode,b.iname,b.unit,trim(a.vchnum),a.vchdate HAVING sum(a.iqty_chl)-sum(a.MOUT)>0 order by b.iname";
                    mq1 = " select DISTINCT a.vchnum as col1,to_char(a.vchdate,'DD/MM/YYYY') AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from (" + mq0 + ") A ORDER BY A.VCHNUM DESC";
	    } else if (vty.equals("34") || vty.equals("35")) {
		String sGB_TB = "";
		sGB_TB = (vty.equals("34")) ? "GB" : "TB";
                    mq1 = "select DISTINCT a.vchnum as col1,to_char(a.vchdate,'DD/MM/YYYY') AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 From INSPVCH a, item b  WHERE TRIM(A.ICODE)=TRIM(B.ICODE) and a.branchcd='" + fgen.mbr + "' and a.type='" + sGB_TB + "' and vchdate " + xprdrange + "   and (a.vchnum||to_Char(a.vchdate,'dd/mm/yyyy')||trim(a.icode)) not in (Select (trim(substr(invno,3,6))||to_Char(invdate,'dd/mm/yyyy')||trim(icode)) from ivoucher where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate " + xprdrange + " and vchnum like '%' AND (IQTYOUT)>0 ) Order by COL1 DESC";
	    } else {
                    mq1 = "Select DISTINCT trim(vchnum) as col1,vchdate as col2,'-' as col3,'-' AS COL4, '-' as col5 from (SELECT BRANCHCD,'"+vty+"' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,IQTY FROM "
                            + " (SELECT BRANCHCD,TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE, IQTY_CHL AS IQTY,0 AS IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' and vchdate " + xprdrange + " and IQTYOUT=0)) order by col1 desc ";
	    }
        String s = "";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
	    team xtm = feedList.get(i);
	    s += xtm.getcol1() + " _ " + xtm.getcol2() + " _ " + xtm.getcol3() + " _ " + xtm.getcol4() + "<#>";
        }
        String s1 = fgen.deDup(s);
        final String[] items1 = s1.split("<#>");

        adapter = null;
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items1);
        acsono.setThreshold(1);
        acsono.setAdapter(adapter);
        return adapter;
    }

    public ArrayAdapter<String> filldept() {
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        String s = "";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
	    team xtm = feedList.get(i);
	    s += xtm.getcol1() + " _ " + xtm.getcol2() + "<#>";
        }
        String s1 = fgen.deDup(s);
        final String[] items1 = s1.split("<#>");
        adapter2 = null;
        adapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items1);
        return adapter2;
    }

    public ArrayAdapter<String> filltypes() {
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '3%' ORDER BY TYPE1";
        String s = "";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
	    team xtm = feedList.get(i);
	    s += xtm.getcol1() + " _ " + xtm.getcol2() + "<#>";
        }
        String s1 = fgen.deDup(s);
        final String[] items1 = s1.split("<#>");
        adaptertype = null;
        adaptertype = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items1);
        return adaptertype;
    }

    public void alertbox(String header, String alertmsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(alertmsg).setTitle(header).setCancelable(true).
                setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void alertbox_1(String alertmsg, final String Qacode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(alertmsg).setTitle(fgen.mtitle).setCancelable(true).
                setPositiveButton("QA", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		        msgResult = "N";
		        String CHK_QACODE = "SELECT upper(trim(BTCHNO)) as col1 FROM MULTIVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='QA' AND TRIM(BTCHNO)='" + Qacode.replace("'", "''") + "'  ";
		        CHK_QACODE = wservice_json.seek_iname(fgen.mcd,CHK_QACODE, "col1");	
		        if (CHK_QACODE.equals(Qacode.toUpperCase())){						
		    	    msgResult = "Y";
		        } else {
		    	    fgen.alertbox("-", "QA Not Done !!");
		        }
		    }
	        }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int which) {
		            msgResult = "N";
		        }
		    });
	
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void flashLightOn(View v) {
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
	    Toast.makeText(getBaseContext(), "Exception flashLightOn()", Toast.LENGTH_SHORT).show();
        }
    }	

    public void flashLightOff(View v1) {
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

    // Barcode scanner results arrive in onActivityResult()
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == 0 || requestCode == 1 || requestCode == 49374) {
	    if (resultCode == RESULT_OK) {
		String readString = intent.getStringExtra("SCAN_RESULT"); //this is the result
		readbarcodefunc(readString);
	    } else if (resultCode == RESULT_CANCELED) {
		if (intent != null) {
		    String failedReason = intent
                                .getStringExtra("ERROR_INFO");
		    if (!TextUtils.isEmpty(failedReason)) {
			Toast.makeText(this, failedReason, Toast.LENGTH_SHORT).show();
		    }
		}
	    }
        }
    }

    public void readbarcodefunc(String readstring) {
        if (fgen.btnid.equals("300001")) { //Made dispatch
	    Make_dispatch(readstring);
        } else if (fgen.btnid.equals("300002")) {
	    receice_fg(readstring);
        } else if (fgen.btnid.equals("300003")) {
	    if (fgen.mcd.equals("KLAS")) {
		// characters 18-26 of the scanned code; their first two decide the flow
		qricode = readstring.trim().substring(18, 26);
		String prefix = qricode.trim().substring(0, 2).trim();
		if (prefix.trim().equals("01") || prefix.trim().equals("02") || prefix.trim().equals("07") || prefix.trim().equals("08")) {
                    Issue_Material(readstring);
		} else {
		    showInput_IssQty(readstring);
		}
	    } else {
		showInput_IssQty(readstring);
	    }
        } else if (fgen.btnid.equals("300007")) {
	    if (fgen.mcd.equals("KLAS")) {
		qricode = readstring.trim().substring(18, 26);
		String prefix = qricode.trim().substring(0, 2).trim();
		if (prefix.trim().equals("01") || prefix.trim().equals("02") || prefix.trim().equals("07") || prefix.trim().equals("08")) {
		    Issue_Material_req(readstring);
		} else {
		    showInput_IssQty(readstring);
		}
	    } else {
		showInput_IssQty(readstring);
	    }
        } else if (fgen.btnid.equals("300004")) {
	    showInput_IssQty(readstring);
        } else if (fgen.btnid.equals("300005") || fgen.btnid.equals("300015")) { //FG Physical Audit
	    physical_fg(readstring);
        } else if (fgen.btnid.equals("300006")) {  //RM Physical Audit
	    physical_rm(readstring);
        } else if (fgen.btnid.equals("300016")) {
	    showInput_IssQty(readstring);
        } else if (fgen.btnid.equals("300020")) {  //ASSET Audit
	    scan_ast(readstring);
        }
        txtbarcodescan.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
        Action.newAction(
                Action.TYPE_VIEW,
                "baby_scan Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        Action.newAction(
                Action.TYPE_VIEW,
                "baby_scan Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
    }

}
