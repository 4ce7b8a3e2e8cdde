/*
 * Scans a barcode, looks up the matching inspection voucher and item through the web service,
 * shows its number, date and item name, then opens a print page in a browser. The scan button
 * starts the scanner, onActivityResult passes the text to checkMRRDetail, and that fills the two
 * text views and mrrDetails. The show button reads that shared state, so it does nothing useful
 * until a lookup has succeeded.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class frm_showreport extends AppCompatActivity {

	Button btnExit, btnScan, btnShow;
	TextView txtMRRNoDt, txtIname;
	ArrayList<team> dt;
	String squery,dateRange, mhd;
	String frmTabName="INSPVCH",frmVty="20";
	/**
	 * mrrDetails holds COL4 of the last matched row and forms the final segment of the print URL;
	 * it stays empty until a scan matches.
	 */
	String mq1, mrrDetails="";
	View mview=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frm_showreport);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Check Inspection Report");
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.side_nav_bar));
		fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
		btnScan = (Button) findViewById(R.id.btnScan);
		btnShow = (Button) findViewById(R.id.btnShow);
		btnExit = (Button) findViewById(R.id.btnExit);
		txtMRRNoDt = (TextView) findViewById(R.id.txtMRRNoDt);
		txtIname = (TextView) findViewById(R.id.txtIname);
		// disableCtrl clears both fields, so the show button refuses to print until a scan
		// succeeds.
		disableCtrl();
		clickEvents();
		pageLoad();
		btnScan.setFocusable(true);
	}
	void pageLoad() {
		// Builds an SQL BETWEEN fragment from fgen.cdt1 and fgen.cdt2, both read as dd/mm/yyyy.
		dateRange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
	}
	void disableCtrl() {
		txtIname.setEnabled(false); txtMRRNoDt.setEnabled(false);
		clearCtrl();
	}

	void enableCtrl() {

	}

	void clearCtrl() {
		txtIname.setText(""); txtMRRNoDt.setText("");
	}

	private void clickEvents() {
		btnScan.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v)
			{
				mview=v;
				integrator = new IntentIntegrator(frm_showreport.this);
				integrator.initiateScan();
			}
		});

		btnShow.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// A successful lookup always writes "number - dd/mm/yyyy" here, which is longer
				// than 2 characters; a cleared field has length 0 and leads to the alert instead.
				if(txtMRRNoDt.getText().length()>2) {
					mhd=fgen.x41;
					// fgen.x41 is used as the host only when it contains fgen.Serverip; otherwise
					// the host comes from PARAMS of the CONTROLS row with ID X54.
					if(!mhd.contains(fgen.Serverip)) {
						mhd=wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='X54'","COL1");
					}
					// A host of 2 characters or fewer ends the click silently, without a message.
					if(mhd.length()>2) {
						// Fields are joined with '@', with myear and mbr run together, and the
						// report key is last.
						mq1="http://"+mhd+"/fin-base/dprint.aspx?STR=ERP@AND@"+fgen.mcd+"@"+fgen.myear+fgen.mbr+"@"+fgen.muid+"@BVAL@F30111@"+mrrDetails;
						Uri uri = Uri.parse(mq1);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				} else {
					alertbox(fgen.mtitle,"Please Scan MRR First!!");
				}
			}
		});

	}

	private static final int ZXINGVANDANA = 49374;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final int ZBAR_SCANNER_REQUEST = 0;

	IntentIntegrator integrator;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any of the three request codes is treated as a scanner result.
		if((requestCode==ZBAR_SCANNER_REQUEST || requestCode==ZBAR_QR_SCANNER_REQUEST || requestCode==ZXINGVANDANA)) {
			if(resultCode==RESULT_OK) {
				String scanContent = intent.getStringExtra("SCAN_RESULT");
				checkMRRDetail(scanContent);
			}
		}
	}
	void checkMRRDetail(String str) {
		// The key compared below has at most 26 characters, so a 30-character scan keeps only its
		// first 26.
		if (str.length()>26) {
			str=str.substring(0,26);
		}
		// scanned text is embedded in a quoted SQL literal, so quotes are doubled
		squery="SELECT TRIM(A.VCHNUM)||' - '||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS COL1,B.INAME AS COL2,A.ICODE AS COL3," +
				"a.branchcd||'20'||trim(a.vchnum)||to_Char(A.vchdate,'dd/mm/yyyy')||trim(a.icode) AS COL4,'-' AS COL5 " +
				"FROM IVOUCHER A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)='"+str.replace("'", "''")+"' ";
		// The WHERE key uses a yyyymmdd date, while COL4 uses a literal '20' type and a dd/mm/yyyy
		// date.
		dt=wservice_json.getlistdata1(fgen.mcd,"",squery,"");
		if(dt.size()>0) {
			// Only the first row is used when several match.
			team d_item = dt.get(0);
			mrrDetails=d_item.getcol4();
			txtMRRNoDt.setText(d_item.getcol1());
			txtIname.setText(d_item.getcol2());
			btnShow.setFocusable(true);
		} else { alertbox(fgen.mtitle,"MRR Details Not Found!!"); }
	}

	public void alertbox(String str,String mess_age) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(str);
		builder.setMessage(mess_age);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
			}
		});

		// Skips showing the dialog while the activity is finishing.
		if(!this.isFinishing())
			builder.show();

	}

	@Override
	public void onBackPressed () {
		finish();
	}

}
