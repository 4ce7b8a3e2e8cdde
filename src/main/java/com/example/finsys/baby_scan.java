package com.example.finsys;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {

	private static final String TAG = "baby_scan";
	private static final int ZXINGVANDANA = 49374;
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	String manuName = android.os.Build.MANUFACTURER.toLowerCase();
	EditText txtbarcodescan,txtremarks;
	String qrbatchno = "";
	String ordno, orddt, otype, todno, pordno, porddt, acode, table_name;
	TextView txtreelhd, lbllist, txtRmk, lblheader, lbl1, txttot_qty;
	public static Camera cam;
	ArrayList<team> feedList;
	ArrayList<team> feedoicode;

	Camera mCamera;
	LinearLayout llso,llreel,llissu,llrem,lltype;
	int count = 0;
	int srno=0;
	int val1, val2;
	Button btnscan, btnsave, btnmanual,btnnewso,btnsrch;
	String vchdate, vchnum, myvchnum = "", tmbr,rollname = "";
	Boolean newso;
	String cscode, st_type,fSave="Y",BTCHNO="",tlist,B29="",B32="";
	String bbcode, jumbocode, bbqty, fullbtchqty,wo_no="-",prevstage="-";
	String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";
	IntentIntegrator integrator;
	
	ArrayList<String> icodeArr, qtyarr, reelarr, srnoarr, ratearr, cpartnoarr, inamearr, qrarr, bbarr,qtytotarr;
	String icode, iname,osrno,
			rqty = "0",bbroll = "",event="",acodemain="",otypemain="",tarrifmain="";
	boolean manual,reelvch;
	Switch switchreel;
	AutoCompleteTextView acsono,acdept,actype;
	ArrayAdapter<String> adapter,adapter2,adaptertype;

	
	String deptname="",depttype="",qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="",qrkclreel="",qrqty="",stage="",
			ent_by="",ent_dt="",edt_by="",edt_dt="";
	String r40 = "";
	Double tot_so, tot_overall = tot_so = 0.0;
	String xprdrange, xprdrange1,typename,vty;
	View mview = null;
	boolean exit = false;
	String msgResult = "N";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_baby_scan);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if(fgen.mcd.contains("KLAS*")){
			  xprdrange1="between to_Date('01/04/2017','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
			  xprdrange=  "between to_Date('01/04/2017','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";  			    
		  }
		else {
			xprdrange1="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
			xprdrange=  "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
		}
		if(fgen.mcd.equals("KLAS")){
			rollname = "Baby Roll";
		}
		else if(fgen.mcd.equals("PCJS")){
			rollname = "Lot No.";
		}

		initialize_controls();
		page_Load();
		btnsave.setEnabled(true);
		btnscan.setEnabled(true);
		btnmanual.setEnabled(true);
		manual = false;
		ent_dt = wservice_json.Ent_date();
		ent_by = fgen.muname;
		r40 = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS FROM CONTROLS WHERE ID='R40'", "PARAMS");
		B29 = wservice_json.seek_iname(fgen.mcd, "SELECT ENABLE_YN AS COL1 FROM CONTROLS WHERE ID='B29'", "COL1");
		B32 = wservice_json.seek_iname(fgen.mcd, "SELECT ENABLE_YN AS COL1 FROM CONTROLS WHERE ID='B32'", "COL1");
		if(fgen.btnid.equals("300001") && fgen.mcd.equals("PRIN")){
			btnsave.setVisibility(View.GONE);
		}
		lbl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event = "";
				page_Load();
			}
		});

		acsono.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				acsono.showDropDown();
				return false;
			}
		});
		acdept.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				acdept.showDropDown();
				return false;
			}
		});
		acsono.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				event="acsoclick";
				val1 = i;
				page_Load();
				txtbarcodescan.requestFocus();
			}
		});
		acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					adapter2.getItem(i).toString().trim();
					deptname = adapter2.getItem(i).toString().trim().split("_")[0].toString().trim();
					depttype = adapter2.getItem(i).toString().trim().split("_")[1].toString().trim();
					btnsave.setEnabled(true);
					btnscan.setEnabled(true);
					btnmanual.setEnabled(true);
				}catch (Exception e){
					alertbox(fgen.mtitle,"Please Select Proper Department");
				}
			}
		});
		actype.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				actype.showDropDown();
				return false;
			}
		});

		actype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				adaptertype.getItem(i).toString().trim();
				typename = adaptertype.getItem(i).toString().trim().split("_")[0].toString().trim();
				vty = adaptertype.getItem(i).toString().trim().split("_")[1].toString().trim();
				event="fillreqno";
				page_Load();
			}
		});

		btnnewso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				icodeArr = new ArrayList<>();
				qtyarr = new ArrayList<>();
				reelarr = new ArrayList<>();
				srnoarr = new ArrayList<>();
				ratearr = new ArrayList<>();
				cpartnoarr = new ArrayList<>();
				inamearr = new ArrayList<>();
				qtytotarr = new ArrayList<>();
				newso = true;
				acsono.setText("");
				lbllist.setText(lbllist.getText().toString().trim()+"\r\nThis Order Total Qty = "+tot_so.toString()+"\r\n================");
				tot_so = 0.0;
				acsono.setEnabled(true);
			}
		});
		btnscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mview) {
				rqty = "0";
				if(fgen.mcd.equals("RIL")){
					txtremarks.getText().toString().trim().length();
					if(txtremarks.getText().toString().trim().length()<=1){
						alertbox(fgen.mtitle, "Please fill Proper Remark");
						return;
					}
				}
				
				baby_scan.this.mview = mview;
				manual = false;
				integrator = new IntentIntegrator(baby_scan.this);
				integrator.initiateScan();
			}
		});
		
		btnmanual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manual = true;
				show_Manual("");
			}
		});
		
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event = "save";
				page_Load();
			}
		});
		btnsrch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(txtbarcodescan.getText().toString().trim().length()>2) readbarcodefunc(txtbarcodescan.getText().toString().trim().toUpperCase());
			}
		});
		txtbarcodescan.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER ||keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if(txtbarcodescan.getText().toString().trim().length()>2)readbarcodefunc(txtbarcodescan.getText().toString().trim().toUpperCase());
				}
				return false;
			}
		});
		
	}

	private void initialize_controls() {
		lbllist = (TextView) findViewById(R.id.lblListItem);
		lblheader = (TextView) findViewById(R.id.lblheader);
		txtRmk = (TextView) findViewById(R.id.txtRmk);
		txttot_qty = (TextView) findViewById(R.id.txttot_qty);
		lbl1 = (TextView) findViewById(R.id.lbl1);
		acsono = (AutoCompleteTextView) findViewById(R.id.acsono);
		acdept = (AutoCompleteTextView) findViewById(R.id.acdept);
		actype = (AutoCompleteTextView) findViewById(R.id.actype);
		txtremarks = (EditText) findViewById(R.id.txtremarks);
		btnscan = (Button) findViewById(R.id.btnscan);
		btnsave = (Button) findViewById(R.id.btnsave);
		btnmanual = (Button) findViewById(R.id.btnmanual);
		btnnewso = (Button) findViewById(R.id.btnnewso);
		llso = (LinearLayout) findViewById(R.id.llso);
		llissu = (LinearLayout) findViewById(R.id.lliss);
		llissu = (LinearLayout) findViewById(R.id.lliss);
		llrem = (LinearLayout) findViewById(R.id.llrem);
		lltype = (LinearLayout) findViewById(R.id.lltype);
		txtbarcodescan = (EditText) findViewById(R.id.txtbarcodescan);
		btnsrch = (Button) findViewById(R.id.btnsrch);
		btnnewso.setEnabled(false);
		btnnewso.setVisibility(View.GONE);
		newso = false;
		llissu.setVisibility(View.GONE);
		llrem.setVisibility(View.GONE);
		lltype.setVisibility(View.GONE);
		if (fgen.mcd.equals("RIL")) {
			llrem.setVisibility(View.VISIBLE);
		}
		lbllist.setInputType(lbllist.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		lbllist.setMovementMethod(ScrollingMovementMethod.getInstance());
		vchdate = wservice_json.Server_date();
		icodeArr = new ArrayList<String>();
		qtyarr = new ArrayList<String>();
		reelarr = new ArrayList<String>();
		srnoarr = new ArrayList<String>();
		ratearr = new ArrayList<String>();
		cpartnoarr = new ArrayList<String>();
		inamearr = new ArrayList<String>();
		qrarr = new ArrayList<String>();
		bbarr = new ArrayList<String>();
		qtytotarr = new ArrayList<String>();
		reelvch = false;
		fgen.reel_012 = "2";
		if (fgen.btnid.trim().equals("300005") || fgen.btnid.trim().equals("300015")) {
			lblheader.setText("Physical Verification FG");
			llrem.setVisibility(View.VISIBLE);
			txtRmk.setText("Location");
		}
		if (fgen.btnid.trim().equals("300006") || fgen.btnid.trim().equals("300016")) {
			lblheader.setText("Physical Verification RM");
			llrem.setVisibility(View.VISIBLE);
			txtRmk.setText("Location");
		}
		if (fgen.btnid.trim().equals("300020")) {
			lblheader.setText("Asset Physical");
		}
	}
	
	private void phy_veriables() {
		lbllist = (TextView) findViewById(R.id.lblListItem);
		lbllist.setInputType(lbllist.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		lbllist.setMovementMethod(ScrollingMovementMethod.getInstance());
		lblheader = (TextView) this.findViewById(R.id.lblheader);
		btnscan = (Button) this.findViewById(R.id.btnscan);
		btnsave = (Button) this.findViewById(R.id.btnsave);
		vchdate = wservice_json.Server_date();
		icodeArr = new ArrayList<String>();
		qtyarr = new ArrayList<String>();
		srnoarr = new ArrayList<String>();
		ratearr = new ArrayList<String>();
		cpartnoarr = new ArrayList<String>();
		inamearr = new ArrayList<String>();
		qrarr = new ArrayList<String>();
		qtytotarr = new ArrayList<String>();
	}
}
