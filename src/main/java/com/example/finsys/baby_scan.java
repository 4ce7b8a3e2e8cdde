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

import com.google.zxing.integration.android.IntentIntegrator;
import java.util.ArrayList;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;
import com.google.android.gms.appindexing.Action;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.ComponentName;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import com.example.finsys_Classes.DroidLED;
import java.util.List;

public class baby_scan extends AppCompatActivity {

	private static final String TAG = "baby_scan";
	/**
	 * Request codes that onActivityResult accepts as scan results. scan_zxing starts its scan with
	 * ZBAR_SCANNER_REQUEST. A result under any other request code never reaches readbarcodefunc.
	 */
	private static final int ZXINGVANDANA = 49374;
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	/**
	 * Lower-cased device maker. processOnClick and processOffClick test it to choose between
	 * DroidLED and the Camera API for the light.
	 */
	String manuName = android.os.Build.MANUFACTURER.toLowerCase();
	EditText txtbarcodescan,txtremarks;
	/**
	 * Batch part of a scanned code with its underscores removed. It is set by physical_rm, and by
	 * Issue_Material_req for type 38 codes.
	 */
	String qrbatchno = "";
	/**
	 * Header of the chosen order or request. ordno and orddt come from the picker text (fill_so)
	 * or from the first request row (fill_Iss_req); pordno and porddt are the PO reference of the
	 * order line. todno receives the order number found by the already-packed check in
	 * Make_dispatch, and table_name names the scratch table that Return_Material inserts into.
	 */
	String ordno, orddt, otype, todno, pordno, porddt, acode, table_name;
	TextView txtreelhd, lbllist, txtRmk, lblheader, lbl1, txttot_qty;
	/**
	 * Static camera handle, opened by flashLightOn and stopped and released by flashLightOff.
	 * Being static, it is shared by every instance of this activity, and flashLightOff expects
	 * flashLightOn to have set it first.
	 */
	public static Camera cam;
	/**
	 * Rows returned by wservice_json.getlistdata1. feedList backs the pickers and the
	 * Make_dispatch lookup; feedoicode holds the lines of the selected order or request.
	 */
	ArrayList<team> feedList;
	ArrayList<team> feedoicode;

	/**
	 * Camera used by processOnClick, opened on first use and kept open; processOffClick only stops
	 * its preview.
	 */
	Camera mCamera;
	LinearLayout llso,llreel,llissu,llrem,lltype;
	/**
	 * Torch state for processOnClick. At 0 the next call first forces flash off and starts the
	 * preview; the autofocus callback sets it to 1, and processOffClick sets it back to 0.
	 */
	int count = 0;
	/**
	 * Running line number written to SRNO and MORDER. Make_dispatch adds one per roll, or one per
	 * returned row in its multi-row loop. No method of this class resets it, so it keeps counting
	 * across orders while the activity lives.
	 */
	int srno=0;
	/**
	 * List position of the order or request chosen in acsono. page_Load hands it to fill_so or
	 * fill_Iss_req and then resets it to 0.
	 */
	int val1, val2;
	Button btnscan, btnsave, btnmanual,btnnewso,btnsrch;
	/**
	 * vchdate is the server date in DD/MM/YYYY and is written into every scratch row. vchnum is
	 * the temporary entry number those rows carry until savefun assigns the final one. myvchnum is
	 * the pack number drawn once for the PRIN auto-save, tmbr the branch from the request's first
	 * row, and rollname a label used only in messages.
	 */
	String vchdate, vchnum, myvchnum = "", tmbr,rollname = "";
	/**
	 * False until the new-order button is pressed. While it is false, fill_so clears this device's
	 * DESPATCHX rows and draws a fresh pack number; after the button, those steps are skipped, so
	 * the next order's rolls join the same pack.
	 */
	Boolean newso;
	/**
	 * fSave is set to N when an older reel still holds stock. BTCHNO holds the receipt batch
	 * looked up in Issue_Material2, and tlist is the summary block the issue and return handlers
	 * append to lbllist. B29 and B32 are CONTROLS flags read once in onCreate: Make_dispatch tests
	 * B29 and fill_so tests B32.
	 */
	String cscode, st_type,fSave="Y",BTCHNO="",tlist,B29="",B32="";
	/**
	 * Values of the roll being processed. bbcode is the roll key stored in NO_BDLS or MAINCODE,
	 * jumbocode the batch, bbqty the quantity written, and fullbtchqty the record quantity before
	 * any override from the code. wo_no and prevstage come from a PROD_STKR row and stay -
	 * otherwise.
	 */
	String bbcode, jumbocode, bbqty, fullbtchqty,wo_no="-",prevstage="-";
	/**
	 * Query and result strings reused by every method. Each call overwrites them, so one handler
	 * must not rely on a value another handler left here.
	 */
	String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";
	// scanner
	IntentIntegrator integrator;
	
	/**
	 * Order or request lines kept as parallel lists: icodeArr, qtyarr, ratearr, srnoarr,
	 * cpartnoarr, inamearr and qtytotarr share one index per line, found through icodeArr.indexOf.
	 * qrarr holds the codes accepted this session, for the repeat check and for savefun's empty
	 * check. reelarr holds reel numbers already issued or returned, and bbarr holds roll or reel
	 * codes seen during physical verification.
	 */
	ArrayList<String> icodeArr, qtyarr, reelarr, srnoarr, ratearr, cpartnoarr, inamearr, qrarr, bbarr,qtytotarr;
	/**
	 * rqty is the quantity typed in a quantity dialog, or the reel balance when a handler sets it.
	 * event names the step page_Load runs, and acodemain and otypemain keep the first order's
	 * party and type. tarrifmain is written to INVNO; in manual dispatch every roll must share the
	 * first roll's value.
	 */
	String icode, iname,osrno,
			rqty = "0",bbroll = "",event="",acodemain="",otypemain="",tarrifmain="";
	/**
	 * manual is true while a list from show_Manual is processed and false for camera or text-box
	 * scans. reelvch selects the reel path (REELVCHX rows plus a grouped copy in savefun) over the
	 * plain IVOUCHERX path.
	 */
	boolean manual,reelvch;
	Switch switchreel;
	/**
	 * Pickers. acsono lists orders or requests as 'number _ date _ ...', acdept lists departments
	 * and actype lists voucher types as 'name _ code'. Each listener splits the chosen text on the
	 * underscore.
	 */
	AutoCompleteTextView acsono,acdept,actype;
	ArrayAdapter<String> adapter,adapter2,adaptertype;

	
	/**
	 * Parts of the last parsed code: branch, type, document number, date, item, reel and quantity.
	 * Also the chosen department's name and two-character code, the request stage, and the user
	 * and server time recorded at start-up.
	 */
	String deptname="",depttype="",qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="",qrkclreel="",qrqty="",stage="",
			ent_by="",ent_dt="",edt_by="",edt_dt="";
	/**
	 * Date value from the CONTROLS R40 row. When it is longer than five characters, physical_rm
	 * counts only reel movements dated on or after it.
	 */
	String r40 = "";
	/**
	 * Both totals start at 0.0. tot_overall adds every roll packed in this session; tot_so adds
	 * only the current order and is reset by the new-order button.
	 */
	Double tot_so, tot_overall = tot_so = 0.0;
	/**
	 * xprdrange and xprdrange1 are SQL 'between ... and ...' fragments built in onCreate for the
	 * current period and the opening period. typename and vty come from the type picker or are set
	 * per btnid; vty is the TYPE written into scratch rows.
	 */
	String xprdrange, xprdrange1,typename,vty;
	View mview = null;
	/**
	 * Set by the first back press so that the second one leaves the screen.
	 */
	boolean exit = false;
	/**
	 * Outcome of the QA dialog in alertbox_1: Y when the QA batch was found. The reel branch of
	 * Issue_Material checks it on the next scan and resets it to N after letting one scan through.
	 */
	String msgResult = "N";

	/**
	 * Sets up the screen for the current fgen.btnid and wires every listener. The CONTROLS lookups
	 * here run at once, before page_Load's delayed Start_iss_ret.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locked to portrait, so rotation does not recreate the activity and run onCreate and
		// page_Load again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_baby_scan);
		// Keeps the soft keyboard closed at start so that the scan field does not open it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// When fgen.mcd contains KLAS*, the opening period starts at a fixed date and ends one day
		// before cdt1. Otherwise xprdrange1 runs from cdt1 to cdt1 minus one day, a range no date
		// falls into, so the stock queries add nothing from IVOUCHER for the opening and rely on
		// the itembal opening column alone.
		if(fgen.mcd.contains("KLAS*")){
			  xprdrange1="between to_Date('01/04/2017','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
			  xprdrange=  "between to_Date('01/04/2017','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";  			    
		  }
		else {
			xprdrange1="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
			xprdrange=  "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
		}
		// rollname labels messages and dialogs; for other company codes it stays empty.
		if(fgen.mcd.equals("KLAS")){
			rollname = "Baby Roll";
		}
		else if(fgen.mcd.equals("PCJS")){
			rollname = "Lot No.";
		}

		// initialize_controls must run first, because page_Load's Start_iss_ret uses the views and
		// lists it creates.
		initialize_controls();
		// With event still empty, page_Load runs Start_iss_ret after its delay.
		page_Load();
		btnsave.setEnabled(true);
		btnscan.setEnabled(true);
		btnmanual.setEnabled(true);
		manual = false;
		// ent_dt keeps the server time. Issue_Material_req later parses it with 'DD/MM/YYYY
		// hh24:mi:ss' for ENT_DT and EDT_DT.
		ent_dt = wservice_json.Ent_date();
		ent_by = fgen.muname;
		// CONTROLS values read once. R40 is a date limit for physical_rm. B29 chooses PROD_STKR or
		// IVOUCHER for codes with a double underscore in Make_dispatch, and B32 set to N drops
		// cdrgno from fill_so's grouping.
		r40 = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS FROM CONTROLS WHERE ID='R40'", "PARAMS");
		B29 = wservice_json.seek_iname(fgen.mcd, "SELECT ENABLE_YN AS COL1 FROM CONTROLS WHERE ID='B29'", "COL1");
		B32 = wservice_json.seek_iname(fgen.mcd, "SELECT ENABLE_YN AS COL1 FROM CONTROLS WHERE ID='B32'", "COL1");
		// For PRIN dispatch, Make_dispatch writes each scan straight into DESPATCH, so the save
		// button is hidden.
		if(fgen.btnid.equals("300001") && fgen.mcd.equals("PRIN")){
			btnsave.setVisibility(View.GONE);
		}
		// Clears event so page_Load runs Start_iss_ret again. That redoes the screen set-up and,
		// in the issue, return and verification modes, clears this device's scratch rows and draws
		// a new entry number.
		lbl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event = "";
				page_Load();
			}
		});

		// Opens the full list on touch; returning false lets the view still take focus and text
		// input.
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
		// Choosing an order or request stores its position and lets page_Load load the lines:
		// fill_Iss_req in request-issue mode (300007), fill_so otherwise. Focus then moves to the
		// text box for a keyboard-style scanner.
		acsono.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				event="acsoclick";
				val1 = i;
				page_Load();
				txtbarcodescan.requestFocus();
			}
		});
		// Department entries read 'name _ code'; for 'Cutting _ 62', deptname is Cutting and
		// depttype is 62. The issue and return handlers refuse to write unless depttype is exactly
		// two characters. An entry without an underscore throws here and shows the alert instead.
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

		// Type entries read 'name _ code'. The code becomes vty, and fillReq_no then lists
		// requests of that type.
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

		// Starts another order in the same pack. The line lists are replaced and newso stops
		// fill_so from clearing the pack; the finished order's total is appended to the log, and
		// tot_so starts again. qrarr and srno are kept, so repeat checks and line numbers continue
		// across orders.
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
		// Camera scan. rqty is reset so the quantity from a previous scan is not reused, and RIL
		// needs a remark of at least two characters first. The result comes back through
		// onActivityResult to readbarcodefunc.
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
		
		// Manual entry: show_Manual asks for one or more numbers, and manual stays true until the
		// next camera scan.
		btnmanual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manual = true;
				show_Manual("");
			}
		});
		
		// Save goes through page_Load, so savefun runs behind the progress dialog.
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event = "save";
				page_Load();
			}
		});
		// Codes typed, or entered by a keyboard-style scanner, are upper-cased and handled like
		// camera scans once they are longer than two characters.
		btnsrch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(txtbarcodescan.getText().toString().trim().length()>2) readbarcodefunc(txtbarcodescan.getText().toString().trim().toUpperCase());
			}
		});
		// Enter, DPAD up or DPAD left submits the text box. Returning false leaves the key to
		// normal handling, and readbarcodefunc clears the box afterwards.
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

	/**
	 * Binds the views, hides the sections that not every mode uses, allocates the session lists
	 * and sets the headers for the verification and asset modes.
	 */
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
		// The new-order button stays hidden and disabled here; Make_dispatch enables it after its
		// first call.
		btnnewso.setEnabled(false);
		btnnewso.setVisibility(View.GONE);
		newso = false;
		llissu.setVisibility(View.GONE);
		llrem.setVisibility(View.GONE);
		lltype.setVisibility(View.GONE);
		if (fgen.mcd.equals("RIL")) {
			llrem.setVisibility(View.VISIBLE);
		}
		// lbllist works as a scrolling log, to which each handler appends one block per scan.
		lbllist.setInputType(lbllist.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		lbllist.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Server date in DD/MM/YYYY. Every scratch row carries it, and savefun matches on it.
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
		// reel_012 set to 2 means no mode is locked yet. The KLAS checks only refuse when it is 1
		// (reel items only) or 0 (non-reel only), and the first accepted item sets it.
		fgen.reel_012 = "2";
		// The verification modes reuse the remark field as Location; its text is written to
		// WIPSTKX.REMARKS.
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
	
	/**
	 * Rebinds the log, header and buttons and replaces the line lists. reelarr and bbarr are left
	 * as they are.
	 */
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


    /**
     * Loads the open lines of the request chosen at position i, for the request-issue mode. The
     * source query depends on vty, each row packs header fields into col1, and the first row fills
     * the header fields. The line lists, this device's IVOUCHERX and REELVCHX rows and the entry
     * number are then reset. Any failure, including an empty result, shows 'Please Select Again'.
     */
    private void fill_Iss_req(final int i) {
        try {
            // Type 30: the request quantity from PROD type RM, less what IVOUCHER type 30 already
            // issued against the same request number and date. Only items with a positive balance
            // are kept; a request of 10 with 4 issued leaves 6.
            if (vty.equals("30")) {
                mq = "SELECT BRANCHCD||'!~!~!'||TYPE||'!~!~!'||VCHNUM||'!~!~!'||VCHDATE||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'RM' as col1,TRIM(ICODE) AS col2,IQTY as col3,'-' as col4,TRIM(EXC_RATE) as col5 "+
                        " FROM (SELECT BRANCHCD,'30' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,SUM(IQTY)-SUM(IQTYOUT) AS IQTY,'-' AS ENT_BY ,'-' AS EXC_RATE " +
                        "FROM  (SELECT BRANCHCD,TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE, IQTY AS IQTY,0 AS IQTYOUT FROM PROD WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='RM' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND VCHNUM='" + adapter.getItem(i).split("_")[0].trim() + "' and substr(trim(icode),1,1)!='7' " +
                        " UNION ALL SELECT BRANCHCD,TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE),0 AS IQTY,IQTYOUT AS IQTYOUT FROM IVOUCHER WHERE BRANCHCD='00' AND TYPE='30' AND TO_CHAR(INVDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND TRIM(INVNO)='" + adapter.getItem(i).split("_")[0].trim() + "' and substr(trim(icode),1,1)!='7'" +
                        ") GROUP BY BRANCHCD,ICODE,VCHDATE,VCHNUM  HAVING SUM(IQTY)-SUM(IQTYOUT)>0)";
            } else if (vty.equals("31")) {
                // Type 31: quantities on prod_sheet type 12 (item in PREVSTAGE), less IVOUCHER
                // type 31 issues in the period. The result is joined to item and kept where the
                // balance is positive, and the outer query below picks the chosen request.
                mq = "Select branchcd, PREVSTAGE AS ICODE ,a1 as iqty_chl,0 AS MOUT,vchnum,vchdate from prod_sheet where branchcd='" + fgen.mbr + "' and type='12' and vchdate " + xprdrange + " and length(Trim(PREVSTAGE))>=8 UNION ALL Select branchcd, icode ,0 AS IQTYCHL,IQTYOUT AS MOUT,invno,invdate from IVOUCHER where Branchcd='" + fgen.mbr + "' and type='31' and vchdate " + xprdrange;
                mq0 = "Select a.branchcd, a.icode as ibcode,b.unit,b.iname,sum(a.iqty_chl)-sum(a.MOUT) as tot,trim(a.vchnum) as vchnum,a.vchdate as vchdate from (" + mq + ") a , item b where substr(a.icode,1,1)!='7' and trim(a.icode)=trim(b.icode) group by A.Branchcd, a.icode,b.iname,b.unit,trim(a.vchnum),a.vchdate HAVING sum(a.iqty_chl)-sum(a.MOUT)>0 order by b.iname";

                mq = " select a.BRANCHCD||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||a.VCHNUM||'" + fgen.sptxt + "'||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||a.VCHDATE||'" + fgen.sptxt + "'||'RM' as col1," +
                        "TRIM(a.IbCODE) AS col2,a.tot as col3,'-' as col4,'-' as col5 " +
                        "from (" + mq0 + ") A WHERE TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND VCHNUM='" + adapter.getItem(i).split("_")[0].trim() + "' ";
            } else if (vty.equals("34") || vty.equals("35")) {
                // Types 34 and 35 read inspection lines of INSPVCH type GB or TB, skipping lines
                // already issued under vty. The issued check reads substr(invno,3,6), which skips
                // the two-letter prefix that the ordno written into INVNO carries.
                String types = vty.equals("34") ? "GB" : "TB";

                mq = "SELECT BRANCHCD||'" + fgen.sptxt + "'||'" + vty + "'||'" + fgen.sptxt + "'||VCHNUM||'" + fgen.sptxt + "'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||VCHDATE||'" + fgen.sptxt + "'||'RM' as col1," +
                        "TRIM(IbCODE) AS col2,tot as col3,'-' as col4,'-' as col5 FROM(Select a.branchcd,a.vchnum,a.vchdate,a.obsv6 as ibcode,b.unit,b.iname,sum(NVL(A.QTY8,0)) as tot from inspvch a , item b where " +
                        " A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='"+types+"'  AND A.VCHNUM='" + adapter.getItem(i).split("_")[0].trim() + "' AND  TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND trim(a.obsv6)=trim(b.icode) " +
                        " and (a.vchnum||to_Char(a.vchdate,'dd/mm/yyyy')||trim(a.obsv6)) not in (Select (trim(substr(invno,3,6))||to_Char(invdate,'dd/mm/yyyy')||trim(icode)) from ivoucher where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate " + xprdrange + " and vchnum like '%' AND (IQTYOUT)>0 ) " +
                        " group by a.branchcd,a.vchnum,a.vchdate, a.obsv6,b.iname,b.unit)";

            } else {
                // Other types: IVOUCHER rows of type vty, with IQTY_CHL as the quantity.
                mq = "SELECT BRANCHCD||'!~!~!'||TYPE||'!~!~!'||VCHNUM||'!~!~!'||VCHDATE||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'RM' as col1,TRIM(ICODE) AS col2,IQTY as col3,'-' as col4,TRIM(EXC_RATE) as col5 " +
                        "FROM (SELECT BRANCHCD,'" + vty + "' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,IQTY,'-' AS ENT_BY ,'-' AS EXC_RATE FROM  " +
                        "(SELECT BRANCHCD,TRIM(vchnum) AS VCHNUM,TO_CHAR(vchdate,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTY_CHL AS IQTY,0 AS IQTYOUT  FROM " +
                        "IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND TO_CHAR(vchdate,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND TRIM(VCHNUM)='" + adapter.getItem(i).split("_")[0].trim() + "' )) ";
            }
            // Limits the lines to 99 rows.
            mq = "select * from (" + mq+ ") where rownum<100" ;


            // The picker text 'number _ date _ ...' supplies the number and date the queries above
            // filter on.
            feedoicode = wservice_json.getlistdata1(fgen.mcd, "-",mq,"");

            // Prefix for ordno: GP for type 34, TP for every other type.
            String pfx = "TP";
            if (vty.equals("34")) {
                pfx = "GP";
            }


            // Fills item, quantity and rate per line, and sets qtytotarr to 0 for each; srnoarr,
            // cpartnoarr and inamearr are not filled here.
            for (int i1 = 0; i1 < feedoicode.size(); i1++) {
                final team string1 = feedoicode.get(i1);
                mq = string1.getcol1();

                mq0 = string1.getcol1().trim().split("~")[0].trim();
                icodeArr.add(string1.getcol2().trim());
                qtyarr.add(string1.getcol3().trim());
                ratearr.add(string1.getcol5().trim());
                qtytotarr.add("0");
            }

            // col1 of the first row carries the header fields joined by fgen.sptxt
            final team string1 = feedoicode.get(0);
            // col1 of the first row is split on fgen.sptxt. Field 0 is the branch, 1 type, 2
            // number, 3 date, 4 party, 5 stage, 6 department name, 7 department code and 10 stock
            // type. Each query puts - in fields 4 to 8 and RM in field 10, so deptname and
            // depttype become -. A department must therefore be picked after the request, or the
            // two-character check in Issue_Material_req fails.
            tmbr = string1.getcol1().trim().split(fgen.sptxt)[0].trim();
            otype = string1.getcol1().trim().split(fgen.sptxt)[1].trim();
            ordno = pfx + string1.getcol1().trim().split(fgen.sptxt)[2].trim();
            orddt = string1.getcol1().trim().split(fgen.sptxt)[3].trim();
            acode = string1.getcol1().trim().split(fgen.sptxt)[4].trim();
            stage = string1.getcol1().trim().split(fgen.sptxt)[5].trim();
            deptname = string1.getcol1().trim().split(fgen.sptxt)[6].trim();
            depttype = string1.getcol1().trim().split(fgen.sptxt)[7].trim();
            st_type = string1.getcol1().trim().split(fgen.sptxt)[10].trim();


            // Clears this device's scratch rows, so lines left from an earlier session are not
            // saved with this request.
            mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'  AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'" ;
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "delete from reelvchx where  BRANCHCD='" + fgen.mbr + "' AND  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            // A next free number is computed, but vchnum is then set to the request's own number
            // (field 2), which the scratch rows carry until savefun. savefun draws a new number
            // only for types 30 and 31.
            mq = "select max(vchnum) as VCHNUM from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%' and  trim(tc_no)='" +fgen.getmac(getApplicationContext()) + "'";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
            vchnum = string1.getcol1().trim().split(fgen.sptxt)[2].trim();
            // Starts a fresh log and repeat list for the new request.
            lbllist.setText("");
            qrarr = new ArrayList<>();

        } catch (Exception e) {
            alertbox(fgen.mtitle, "Please Select Again");
        }
        // Hides the keyboard if a view still has focus.
        View vw = this.getCurrentFocus();
        if (vw != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
        }
    }

    /**
     * Loads the lines of the sales order chosen at position pos for dispatch; for the first order
     * of a pack, it also resets this device's DESPATCHX rows and draws a pack number. Each line's
     * balance is the order quantity plus 10 percent, rounded to three places, less what IVOUCHER
     * types 4% already shipped against it. For example, 100 ordered and 30 shipped leaves 100 + 10
     * - 30 = 80.
     */
    private void fill_so(int pos) {
        try {
            String qtyExpr;
            // For MLAB branch 00 the order quantity is multiplied by 1000 before the allowance, so
            // 2 ordered becomes a balance of 2200 when nothing has shipped.
            if(fgen.mcd.equals("MLAB") && fgen.mbr.equals("00")) {
                qtyExpr = "(a.qtyord*1000) as ";
            } else {
                qtyExpr = "a.qtyord as ";
            }
            // col1 packs icode~balance~rate~PO number~PO date and col2 packs type~party~stock
            // type~srno~cdrgno. Lines are grouped by cdrgno as well as by item.
            mq ="select distinct A.icode||'~'||A.qtyord||'~'||A.irate||'~'||nvl(A.pordno,'-')||'~'||nvl(to_char(A.porddt,'DD/MM/YYYY'),to_char(sysdate,'dd/mm/yyyy')) as col1,A.type||'~'||A.acode||'~'||A.st_type||'~'||A.srno||'~'||A.cdrgno as col2,A.cscode as col3,A.cpartno as col4,A.ciname as col5 from  (SELECT BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno,sum(qtyord) as qtyord1,(sum(qtyord)+round((sum(qtyord)*10)/100,3))-sum(iqtyout) as qtyord,max(irate) as irate,max(pordno) as pordno,max(porddt) as porddt,max(st_type) as st_type,max(srno) as srno,max(cscode) as cscode,max(cpartno) as cpartno,max(ciname) as ciname from (SELECT A.branchcd,trim(a.ordno) as ordno,trim(a.orddt) as orddt,trim(a.cdrgno) as cdrgno,trim(a.type) as type,trim(a.acode) as acode,trim(a.icode) as icode,"+qtyExpr+" qtyord,0 as iqtyout,a.irate,a.pordno,a.porddt,a.st_type,a.srno,A.CSCODE,A.CPARTNO,A.CINAME from Somas A where a.ordno='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(a.orddt,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"' union all sELECT BRANCHCD,trim(PONUM) as ponum,trim(PODATE) as podate,trim(PRNUM) as prnum,trim(TYPE) as type,trim(ACODE) as acode,trim(ICODE) as icode,0 AS QTYORD,iqtyout,0 AS IRATE,null AS PORDNO,NULL AS PORDT,NULL as st_type,null as srno,NULL AS CSCODE,NULL AS CPARTNO,NULL AS CINAME from ivoucher where branchcd='"+fgen.mbr+"' and type like '4%' and vchnum like'%' and vchdate like '%' and  trim(ponum)='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(podate,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"') group by BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno) a ";


            // With B32 set to N, cdrgno and prnum are replaced by -, so lines of one item no
            // longer split by drawing number.
            if(B32.equals("N")) {
                mq ="select distinct A.icode||'~'||A.qtyord||'~'||A.irate||'~'||nvl(A.pordno,'-')||'~'||nvl(to_char(A.porddt,'DD/MM/YYYY'),to_char(sysdate,'dd/mm/yyyy')) as col1,A.type||'~'||A.acode||'~'||A.st_type||'~'||A.srno||'~'||A.cdrgno as col2,A.cscode as col3,A.cpartno as col4,A.ciname as col5 from  (SELECT BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno,sum(qtyord) as qtyord1,(sum(qtyord)+round((sum(qtyord)*10)/100,3))-sum(iqtyout) as qtyord,max(irate) as irate,max(pordno) as pordno,max(porddt) as porddt,max(st_type) as st_type,max(srno) as srno,max(cscode) as cscode,max(cpartno) as cpartno,max(ciname) as ciname from (SELECT A.branchcd,trim(a.ordno) as ordno,trim(a.orddt) as orddt,'-' as cdrgno,trim(a.type) as type,trim(a.acode) as acode,trim(a.icode) as icode,"+qtyExpr+" qtyord,0 as iqtyout,a.irate,a.pordno,a.porddt,a.st_type,a.srno,A.CSCODE,A.CPARTNO,A.CINAME from Somas A where a.ordno='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(a.orddt,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"' union all sELECT BRANCHCD,trim(PONUM) as ponum,trim(PODATE) as podate,'-' as prnum,trim(TYPE) as type,trim(ACODE) as acode,trim(ICODE) as icode,0 AS QTYORD,iqtyout,0 AS IRATE,null AS PORDNO,NULL AS PORDT,NULL as st_type,null as srno,NULL AS CSCODE,NULL AS CPARTNO,NULL AS CINAME from ivoucher where branchcd='"+fgen.mbr+"' and type like '4%' and vchnum like'%' and vchdate like '%' and  trim(ponum)='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(podate,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"') group by BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno) a ";
            }

            feedoicode = wservice_json.getlistdata1(fgen.mcd, "-", mq,"");
            for (int i = 0; i < feedoicode.size(); i++) {
                team feedsr = feedoicode.get(i);
                mq=feedsr.getcol1();
                mq0=feedsr.getcol1().trim().split("~")[0].trim();
                icodeArr.add(feedsr.getcol1().trim().split("~")[0].trim());
                qtyarr .add(feedsr.getcol1().trim().split("~")[1].trim());
                ratearr.add(feedsr.getcol1().trim().split("~")[2].trim());
                // srnoarr takes field 4 of col2, which is the cdrgno value; Make_dispatch appends
                // it to orddt in MS_CONT.
                srnoarr.add(feedsr.getcol2().trim().split("~")[4].trim());
                cpartnoarr.add(feedsr.getcol4().trim());
                inamearr.add(feedsr.getcol5().trim());
            }
            // Header values come from the first line; ordno and orddt come from the picker text
            // 'ordno _ date _ ...'.
            team feedsr=feedoicode.get(0);
            ordno=adapter.getItem(pos).split("_")[0].trim();
            orddt=adapter.getItem(pos).split("_")[1].trim();

            pordno=feedsr.getcol1().trim().split("~")[3].trim();
            porddt=feedsr.getcol1().trim().split("~")[4].trim();

            otype=feedsr.getcol2().trim().split("~")[0].trim();
            acode=feedsr.getcol2().trim().split("~")[1].trim();
            cscode=feedsr.getcol3().trim();
            st_type=feedsr.getcol2().trim().split("~")[2].trim();
            // Only the first order of a pack sets the main party and type, resets the scratch
            // table and draws a pack number. After the new-order button these are kept, so the
            // next order's rolls join the same pack.
            if(!newso) {
                acodemain=acode;
                otypemain=otype;

                // DESPATCHX is created as an empty copy of DESPATCH (WHERE 1=0 copies the columns
                // but no rows) when USER_TABLES does not list it.
                mq =wservice_json.seek_iname(fgen.mcd, "SELECT TABLE_NAME FROM USER_TABLES WHERE TRIM(TABLE_NAME)='DESPATCHX'", "table_name");

                // create the scratch despatch table on first use
                if(!mq.trim().equals("DESPATCHX")){
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE DESPATCHX AS(SELECT * FROM DESPATCH WHERE 1=0)");
                    mq1 =wservice_json.execute_transaction(fgen.mcd, mq);
                }

                // Removes rows left under the fgen.getmac value, first for this branch and then
                // for any branch.
                mq="delete from DESPATCHX where  BRANCHCD='"+fgen.mbr+"'  and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";
                wservice_json.execute_transaction(fgen.mcd, mq);
                wservice_json.execute_transaction(fgen.mcd, "DELETE FROM DESPATCHX WHERE trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'");

                mq1 =wservice_json.execute_transaction(fgen.mcd, mq);


                // Temporary pack number, drawn from this device's DESPATCHX rows of this type in
                // the period; savefun replaces it with a DESPATCH number.
                mq="select max(PACKNO) as VCHNUM from DESPATCHX where  branchcd='"+fgen.mbr+"' and type='"+otype+"' and packdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";
                vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                vchdate= wservice_json.Server_date();

                lbllist.setText("");
                btnsave.setEnabled(true);
                btnscan.setEnabled(true);
                btnmanual.setEnabled(true);
            }
        } catch (Exception ex) {
            alertbox(fgen.mtitle, "Please Select Again");
        }
        View viewer = this.getCurrentFocus();
        if (viewer != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewer.getWindowToken(), 0);
        }
    }

    /**
     * Sets up the screen for fgen.btnid. Dispatch fills the order picker, receive hides saving,
     * and request issue shows the department and type pickers. Issue and return pick vty per
     * company code, clear this device's IVOUCHERX and REELVCHX rows and draw a temporary number.
     * The verification and asset modes clear WIPSTKX rows of vty and draw a number.
     */
    private void Start_iss_ret() {
        if (fgen.btnid.equals("300001")) {
            lblheader.setText("Scan " + rollname +" For Dispatch");
            if (fgen.mcd.equals("PRIN")) {
                lblheader.setText("Scan For Dispatch (auto save)");
            }

            // Enlarges the log to 600 pixels in this mode.
            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

            fillSoNo();

            acsono.setThreshold(1);
            acsono.setAdapter(adapter);

        } else if (fgen.btnid.equals("300002")) {
            // Receiving updates IVOUCHER directly on each scan, so there is no save button and no
            // order picker.
            lblheader.setText("Receive FG");
            btnscan.setText("Scan and Receive");
            btnsave.setVisibility(View.INVISIBLE);
            llso.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

        } else if (fgen.btnid.equals("300007")) {

            // Request issue: vty is chosen later through actype, so no scratch rows are cleared
            // here; fill_Iss_req clears them once a request is picked.
            lblheader.setText("Issue Through Request");
            lbl1.setText("Search Req.");
            btnnewso.setVisibility(View.GONE);
            llissu.setVisibility(View.VISIBLE);
            lltype.setVisibility(View.VISIBLE);

            filldept();
            acdept.setAdapter(adapter2);
            acdept.setThreshold(1);

            filltypes();
            actype.setAdapter(adaptertype);
            actype.setThreshold(1);


        } else if (fgen.btnid.equals("300003")) {

            // Issue: scan and save stay off until a department is chosen in acdept, whose listener
            // turns them on.
            lblheader.setText("Issue Material");
            llso.setVisibility(View.GONE);
            llissu.setVisibility(View.VISIBLE);

            filldept();
            acdept.setAdapter(adapter2);
            acdept.setThreshold(1);
            btnscan.setEnabled(false);
            btnsave.setEnabled(false);
            btnmanual.setEnabled(true);
            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

            // Issue type per company code: ABOX 38, RIL 37, KLAS 31, any other 30.
            if(fgen.mcd.equals("ABOX"))
            {
                vty="38";
            }
            else if(fgen.mcd.equals("RIL"))
            {
                vty="37";
            }
            else if(fgen.mcd.equals("KLAS"))
            {
                vty="31";
            }
            else {
                vty = "30";
            }
            // Clears this device's scratch rows of every type before drawing a temporary number.
            mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="delete from reelvchx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(RINSP_BY)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from ivoucherx where  branchcd='"+fgen.mbr+"' and  vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'  ";
            vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");


        }
        else if (fgen.btnid.equals("300004")) {

            // Return type per company code: ABOX and RIL 12, KLAS 11, any other 10.
            // Return_Material later sets 11 or 12 itself.
            if(fgen.mcd.equals("ABOX")||fgen.mcd.equals("RIL"))
            {
                vty="12";
            }
            else if(fgen.mcd.equals("KLAS"))
            {
                vty="11";
            }
            else {
                vty = "10";
            }

            lblheader.setText("Return  Material");
            llso.setVisibility(View.GONE);
            llissu.setVisibility(View.VISIBLE);

            filldept();
            acdept.setAdapter(adapter2);
            btnscan.setEnabled(false);
            btnsave.setEnabled(false);
            btnmanual.setEnabled(true);
            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

            acdept.setThreshold(1);


            mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="delete from reelvchx where  BRANCHCD='"+fgen.mbr+"' AND  trim(RINSP_BY)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from ivoucherx where  branchcd='"+fgen.mbr+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'  ";
            vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");

        }
        else if (fgen.btnid.equals("300005"))  //physical Varification FG
        {
            // FG verification writes type FP rows, and this device's earlier WIPSTKX rows of that
            // type are removed first.
            vty = "FP";
            lblheader.setText("Physical Verification FG");
            llso.setVisibility(View.INVISIBLE);

            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "' AND TYPE='"+vty+"' AND   trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if (fgen.btnid.equals("300015"))
        {
            vty = "FP";
            lblheader.setText("Physical Verification FG");
            llso.setVisibility(View.INVISIBLE);

            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "' AND TYPE='"+vty+"' AND   trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if (fgen.btnid.equals("300006"))   //physical Varification RM
        {

            // For KLAS the RM verification type is SP; for other codes vty keeps whatever it
            // already holds. physical_rm writes type RV in every case.
            if(fgen.mcd.equals("KLAS"))
            {
                vty="SP";
            }
            lblheader.setText("Physical Verification RM");
            llso.setVisibility(View.INVISIBLE);
            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "'  AND TYPE='"+vty+"' AND  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if (fgen.btnid.equals("300016"))
        {

            if(fgen.mcd.equals("KLAS"))
            {
                vty="SP";
            }
            lblheader.setText("Physical Verification RM");
            llso.setVisibility(View.INVISIBLE);
            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "'  AND TYPE='"+vty+"' AND  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if(fgen.btnid.trim().equals("300020"))
        {
            // Asset audit hides the order label and the new-order button.
            lbl1.setVisibility(View.GONE);
            btnnewso.setVisibility(View.GONE);
            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "'  AND TYPE='"+vty+"' AND  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
    }

    /**
     * For the issue (300003) and return (300004) modes, clears this device's IVOUCHERX and
     * REELVCHX rows of vty and draws a new temporary number.
     */
    private void set_types(){
        if (fgen.btnid.equals("300003")) {
            mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="delete from reelvchx where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' AND  trim(RINSP_BY)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from ivoucherx where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'  ";

            vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");

        }
        else if (fgen.btnid.equals("300004")) {
            mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "delete from reelvchx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' AND  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'  ";

            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }

    }


    /**
     * Moves this session's scratch rows into the main tables under a final number. For each mode
     * the steps are: draw the final number, renumber the scratch rows to it, copy them into the
     * main table, delete the scratch rows. The renumbering must come first, because the copy
     * selects by the final number. Afterwards the log, pickers and line lists are cleared; any
     * exception shows 'Error in Saving'.
     */
    private void savefun() {
        // An empty qrarr means nothing was accepted this session.
        if (qrarr.isEmpty()) {
            alertbox(fgen.mtitle, "No record to Save .Scan Atleat one Barcode");
            return;
        }
        // The buttons stay off from here; set-up code such as fill_so and the department listener
        // turns them on again.
        btnsave.setEnabled(false);
        btnscan.setEnabled(false);
        btnmanual.setEnabled(false);
        lbllist.getText().toString().trim().split("\r\n");
        try {
            // new entry number assigned on save
            String s;

            if (fgen.btnid.equals("300001")) {//despatch
                mq = "select max(PACKNO) as VCHNUM from DESPATCH where  branchcd='" + fgen.mbr + "'";
                mq += " and type='" + otype + "' and packdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
                // Final pack number from DESPATCH for this order type and vchdate.
                s = wservice_json.next_no_pk(fgen.mcd, "DESPATCH", "PACKNO", "PACKDATE", otype, vchdate, "6");
                // Renumbers this device's scratch rows from the temporary pack number to s, so the
                // copy below selects exactly those rows.
                mq = "update despatchX set branchcd='" + fgen.mbr + "' ,packno='" + s + "' where branchcd='" + fgen.mbr + "' and type='" + otype + "' and packno='" + vchnum + "'";
                mq += " and to_char(packdate,'DD/MM/YYYY')='" + vchdate + "' and trim(NARATION)='" + fgen.getmac(getApplicationContext()) + "' ";
                wservice_json.execute_transaction(fgen.mcd, mq);
                mq = "insert into despatch (select * from despatchx where  branchcd='" + fgen.mbr + "' and type='" + otype + "' and packno='" + s + "'";
                mq += " and to_char(packdate,'DD/MM/YYYY')='" + vchdate + "' and trim(NARATION)='" + fgen.getmac(getApplicationContext()) + "')";
                wservice_json.execute_transaction(fgen.mcd, mq);
                // Deletes only the rows just copied, keyed by s and the fgen.getmac value.
                mq = "DELETE from despatchx where  branchcd='" + fgen.mbr + "' and type='" + otype + "' and packno='" + s + "'";
                mq += " and to_char(packdate,'DD/MM/YYYY')='" + vchdate + "' and trim(NARATION)='" + fgen.getmac(getApplicationContext()) + "'";
                wservice_json.execute_transaction(fgen.mcd, mq);

            }
          else if (fgen.btnid.equals("300005") || fgen.btnid.equals("300006")  || fgen.btnid.equals("300015") || fgen.btnid.equals("300016")) {//wipstk


                // Final number from WIPSTK for vty within the period.
                mq = "select max(vchnum) as VCHNUM from wipstk where  branchcd='" + fgen.mbr + "'";
                mq += " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

                mq = "update wipstkX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                mq = "insert into  wipstk (select * from wipstkx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(pname)='" + fgen.getmac(getApplicationContext()) + "')";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                // retry once if the insert failed
                if(!mq1.trim().equals("Data Saved")) {
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                }

                // Removes this device's WIPSTKX rows of vty on every branch.
                mq = "delete from wipstkx where type='" + vty + "' and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                qrarr.clear();
            }
            else if (fgen.btnid.equals("300020")) {//ast_reco

                // Asset audit: the same renumber, copy and delete steps on AST_RECOX, without a
                // device filter.
                mq = "select max(vchnum) as VCHNUM from AST_RECO where  branchcd='" + fgen.mbr + "'";
                mq += " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

                mq = "update AST_RECOX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                mq = "insert into AST_RECO (select * from AST_RECOx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' )";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if(!mq1.trim().equals("Data Saved")) {
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                }

                // Deletes every AST_RECOX row of type vty.
                mq = "delete from AST_RECOx where type='" + vty + "' ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                qrarr.clear();
            }
            else if (fgen.btnid.equals("300007")) {
                // For reel issues, each reel may appear only once among this device's scratch
                // rows; the first repeat stops the save before anything is written.
                if (reelvch) {
                    ArrayList<String> scannedReelList = new ArrayList<>();
                    ArrayList<team> listdata = wservice_json.getlistdata1(fgen.mcd, "-", "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where " +
                            " branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'" +
                            "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ", "");
                    for (int i = 0; i < listdata.size(); i++) {
                        team currentItem = listdata.get(i);

                        // Check if this reel number is already in our list
                        if (scannedReelList.contains(currentItem.getcol1().trim())) {
                            alertbox(fgen.mtitle, "Dulicate Reel found in the Entry!!!!!");
                            return;
                        } else {
                            scannedReelList.add(currentItem.getcol1().trim());
                        }
                    }
                }
                // Types 30 and 31 get a new IVOUCHER number; other request types keep the request
                // number as the entry number.
                s = vchnum;
                if (vty.equals("30") || vty.equals("31")) {
                    mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "'";
                    mq = mq + " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                    s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                }



                // Both renumberings are sent in one call, with !~!~! between the statements, so
                // the IVOUCHERX and REELVCHX rows end up under the same number.
                mq0 = "update ivoucherX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq0 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                mq1 = "update REELVCHX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq1 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";

                mq4 = wservice_json.execute_transaction(fgen.mcd, mq0 + "!~!~!" + mq1);

                // Reel issues write one IVOUCHERX row per reel, so the copy groups by every other
                // column and sums the quantities. Two reels of one item issued at 50 and 30 become
                // one IVOUCHER row with IQTYOUT 80.
                if (reelvch) {
                    mq2 = "insert into ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,";
                    mq2 += "NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO, ";
                    mq2 += "IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE) ";
                    mq2 += "(select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,sum(IQTY_CHL) AS IQTY_CHL,";
                    mq2 += "MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,";
                    mq2 += "ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,";
                    mq2 += "MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                    mq2 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ";
                    mq2 += "GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,";
                    mq2 += "O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,";
                    mq2 += "INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)";
                } else {//If Not reel vch
                    // Non-reel request issues first delete any IVOUCHER rows already saved under
                    // the same number, date and items, so saving the same request again replaces
                    // them.
                    wservice_json.execute_transaction(fgen.mcd,
                            "DELETE FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'"
                            + "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' "
                            + "AND TRIM(ICODE) IN (select DISTINCT TRIM(ICODE) AS ICODE "
                            + "from ivoucherx where BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'"
                            + "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' )");
                    mq2 = "insert into ivoucher (select * from ivoucherx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                    mq2 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "')";
                }

                // REELVCH rows are copied in the same call as the IVOUCHER insert, and the pair is
                // retried together once.
                mq3 = "insert into  REELVCH (select * from REELVCHx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq3 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "')";
                mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                if(!mq4.trim().equals("Data Saved")) {
                    mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                }

                // Clears this device's scratch rows: IVOUCHERX rows of vty, and REELVCHX rows
                // under the temporary number.
                mq = "delete from ivoucherx where type='" + vty + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                mq = mq + "!~!~!delete from REELVCHX where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq = mq + "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                qrarr.clear();
            }
            else {
                // Issue, return and the remaining modes always get a new IVOUCHER number, then
                // follow the same renumber, grouped or plain copy, REELVCH copy and single retry
                // as the request branch.
                mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "'";
                mq = mq + " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");


                mq0 = "update ivoucherX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq0 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                mq1 = "update REELVCHX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq1 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";

                mq4 = wservice_json.execute_transaction(fgen.mcd, mq0 + "!~!~!" + mq1);
                if (reelvch) {
                    mq2 = "insert into ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,";
                    mq2 = mq2 + "NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO, ";
                    mq2 = mq2 + "IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE) ";
                    mq2 = mq2 + "(select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,";
                    mq2 = mq2 + "SUM(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,";
                    mq2 = mq2 + "SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,";
                    mq2 = mq2 + "STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "'";
                    mq2 = mq2 + " and type='" + vty + "' and vchnum='" + s + "'  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "'";
                    mq2 = mq2 + " and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ";
                    mq2 = mq2 + "GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,";
                    mq2 = mq2 + "O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,";
                    mq2 = mq2 + "INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)";
                } else {//If Not reel vch
                    mq2 = "insert into ivoucher (select * from ivoucherx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                    mq2 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "')";
                }

                mq3 = "insert into  REELVCH (select * from REELVCHx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq3 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "')";
                mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                if(!mq4.trim().equals("Data Saved")) {
                    mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                }

                // Clears every IVOUCHERX and REELVCHX row of this device, whatever the type or
                // number.
                mq = "delete from ivoucherx where trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                mq = mq + "!~!~!delete from REELVCHX where trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                this.qrarr.clear();
            }


            // Reset after a save: the log, order text, line lists, total label and department text
            // are cleared, and the remark becomes -.
            lbllist.setText("");
            acsono.setText("");
            // Dispatch reports the pack number for invoicing; the other modes report the entry
            // number under the screen's header.
            if (fgen.btnid.equals("300001")) {//despatch
                alertbox("Packing List Saved. " + s, "Ready to make invoice.");
            } else {
                alertbox(lblheader.getText() + " Saved ok.", "Entry No. " + s);
            }
            icodeArr.clear();
            qtyarr.clear();
            reelarr.clear();
            srnoarr.clear();
            ratearr.clear();
            cpartnoarr.clear();
            inamearr.clear();
            qrarr.clear();

            txttot_qty.setText("");
            acdept.setText("");
            txtremarks.setText("-");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Error in Saving.Please try Again");
        }
    }
    public boolean isCameraAvailable(){
	return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Builds the order picker from distinct sales orders of types 4% after a fixed start date,
     * excluding ICAT Y, newest first. Rows are joined as 'ordno _ date _ type _ party' with <#>
     * between rows, passed through fgen.deDup, then split into the adapter items that fill_so
     * later splits on the underscore.
     */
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

    /**
     * Builds the request picker for vty in the same 'number _ date _ ...' form and attaches it to
     * acsono directly. Types 30 and 31 list requests with a positive balance, 34 and 35 inspection
     * documents not yet issued, and any other type IVOUCHER documents of that type with no out
     * quantity.
     */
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

    /**
     * Department picker built from TYPE rows with ID M and codes starting with 6, as 'name _
     * code'. acdept's listener splits each entry into deptname and depttype.
     */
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

    /**
     * Voucher type picker built from TYPE rows with ID M and codes starting with 3; the chosen
     * code becomes vty.
     */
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

    /**
     * Shows a dialog and returns at once, so a caller that goes on after it keeps running while
     * the dialog is open.
     */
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

    /**
     * Dialog with a QA button, which checks MULTIVCH type QA for the batch Qacode (quotes
     * doubled). A match sets msgResult to Y; otherwise fgen.alertbox reports QA not done. Because
     * the dialog does not block, the result only counts on the next scan, when Issue_Material
     * checks msgResult.
     */
    public void alertbox_1(String alertmsg, final String Qacode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(alertmsg).setTitle(fgen.mtitle).setCancelable(true).
                setPositiveButton("QA", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		        msgResult = "N";
		        String CHK_QACODE = "SELECT upper(trim(BTCHNO)) as col1 FROM MULTIVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='QA' AND TRIM(BTCHNO)='" + Qacode.replace("'", "''") + "'  ";
		        CHK_QACODE = wservice_json.seek_iname(fgen.mcd,CHK_QACODE, "col1");	
		        // Compared in upper case, because the query returns upper(trim(BTCHNO)).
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

    /**
     * Turns the torch on through the static cam when the device reports a flash; any failure shows
     * a toast.
     */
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

    /**
     * Stops and releases the static cam. If flashLightOn never opened it, the call fails and the
     * toast is shown.
     */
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
        // Only the three scan request codes are handled. The result text goes to readbarcodefunc;
        // a cancel shows the scanner's ERROR_INFO when it is present.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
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

    /**
     * Routes a code by fgen.btnid to dispatch, receive, issue, request issue, return, FG or RM
     * verification, or asset audit. Many issue and return paths first ask for a quantity through
     * showInput_IssQty. The text box is cleared afterwards.
     */
    public void readbarcodefunc(String readstring) {
        if (fgen.btnid.equals("300001")) { //Made dispatch
	    Make_dispatch(readstring);
        } else if (fgen.btnid.equals("300002")) {
	    receice_fg(readstring);
        } else if (fgen.btnid.equals("300003")) {
	    // For KLAS codes of 26 characters or more, characters 18 to 25 hold the item code and its
	    // first two characters the item group. Groups 01, 02, 07 and 08 go straight to
	    // Issue_Material, where the reel balance decides the quantity; other groups ask for a
	    // quantity first.
	    if (fgen.mcd.equals("KLAS") && readstring.trim().length() >= 26) {
		// characters 18-26 of the scanned code; their first two decide the flow
		qricode = readstring.trim().substring(18, 26);
		String prefix = qricode.trim().substring(0, 2).trim();
		if (prefix.trim().equals("01") || prefix.trim().equals("02") || prefix.trim().equals("07") || prefix.trim().equals("08")) {
                    Issue_Material(readstring);
		} else {
		    showInput_IssQty(readstring);
		}
	    } else {
		// All other codes ask for a quantity first.
		showInput_IssQty(readstring);
	    }
        } else if (fgen.btnid.equals("300007")) {
	    if (fgen.mcd.equals("KLAS") && readstring.trim().length() >= 26) {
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
	    // RM verification for 300016 asks for a quantity, which physical_rm then writes in place
	    // of the reel balance.
	    showInput_IssQty(readstring);
        } else if (fgen.btnid.equals("300020")) {  //ASSET Audit
	    scan_ast(readstring);
        }
        // Cleared so the next keyboard scan starts empty.
        txtbarcodescan.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds an app-indexing view action for this page.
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

    /**
     * Makes a value fit inside a quoted SQL literal by doubling single quotes: O'Neil becomes
     * O''Neil. String.valueOf turns null into the text null. String arguments bind to the String
     * overload below, which returns null instead; Editable values such as txtremarks.getText()
     * bind here.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Marks a finished roll as received. It finds the roll's IVOUCHER type 16 row by roll number
     * and date (or, in manual mode, by roll number within the period), refuses unknown or already
     * received rolls, and sets STORE, INSPECTED and ACTUAL_INSP to Y. Each success appends the
     * roll to the log, and camera mode reopens the scanner when the text box is empty.
     */
    private void receice_fg(String pval){
        if (!manual) {
            // Repeat check against the codes accepted this session; the code is added before any
            // other check.
            if (qrarr.contains(pval)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            } else {
                qrarr.add(pval);
            }

            try {

                // Network check before each server step; the message includes the reading from
                // fgen.check_wifi_signal.
                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                    return;
                }
                // Comma-separated code: field 10 is the roll number (INVNO) and field 11 the date
                // in DD/MM/YYYY. A code with fewer fields throws, and the catch reports an invalid
                // code.
                bbroll= pval.split(",")[10].toString().trim();
                String bbdate = pval.split(",")[11].toString().trim();
                // fstr concatenates fixed-width parts that are cut back out below: branch 0-1,
                // type 2-3, number 4-9, date DDMMYYYY 10-17, item 18-25, roll 26-33 and store flag
                // 34. The offsets assume a six-character number and an eight-character item and
                // roll.
                mq0 = "select branchcd||type||vchnum||to_char(vchdate,'DDMMYYYY')||TRIM(ICODE)||TRIM(INVNO)||TRIM(STORE)  as fstr" +
                        "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(bbdate) + "'" +
                        " AND TRIM(invno)='" + sqlText(bbroll) + "'";

                mq1 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                // The code treats a result of 0 as no matching row.
                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }
                // A store flag of Y at position 34 means the roll was already received.
                if (mq1.substring(34, 35).trim().equals("Y")) {
                    alertbox(fgen.mtitle, "Roll Already Received");
                    return;
                }
                // The update targets the one row through the parts cut from fstr; TC_NO records
                // the fgen.getIMEI value and PNAME the user.
                mq0 = "update ivoucher set STORE='Y',INSPECTED='Y',ACTUAL_INSP='Y',QCDATE='" + vchdate + "'" +
                        "  ,PNAME='" + fgen.muname + "' ,TC_NO='" + fgen.getIMEI() + "'" +
                        " WHERE branchcd='" + mq1.substring(0, 2).trim() + "' AND type='" + mq1.substring(2, 4).trim() + "' AND vchnum='" + mq1.substring(4, 10).trim() + "' AND to_char(vchdate,'DDMMYYYY')='" + mq1.substring(10, 18).trim() + "' AND TRIM(ICODE)='" + mq1.substring(18, 26) + "' AND TRIM(INVNO)='" + mq1.substring(26, 34) + "'";

                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                    return;
                }
                // Only a Data Saved result adds the roll to the log.
                mq0 = wservice_json.execute_transaction(fgen.mcd, mq0);
                if (mq0.trim().equals("Data Saved")) {
                    lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + mq1.substring(26, 34));
                    Toast.makeText(this, bbroll + " updated in stock", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Not A Valid FG " + rollname + " QRcode");
            }


            // An empty text box means the scan came from the camera, so the scanner reopens for
            // the next roll.
            if (txtbarcodescan.getText().toString().length() < 2) {
                integrator = new IntentIntegrator(baby_scan.this);
                integrator.initiateScan();
            }
        } else {

            if (manual) {
                // Manual list with commas or semicolons between rolls; each roll must be eight
                // characters. The first failure returns, leaving the rolls before it already
                // updated.
                String[] rolls = pval.toString().trim().toUpperCase().replace(";", ",").split(",");

                for (int m23 = 0; m23 < rolls.length; m23++) {
                    try {

                        if (!wservice_json.ping_cocd(fgen.mcd)) {
                            alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                            return;
                        }

                        bbroll = rolls[m23].toUpperCase().trim();
                        if (bbroll.trim().length() != 8) {
                            alertbox(fgen.mtitle, "Wrong " + rollname + " (" + bbroll + ")");
                            return;
                        }
                        // Without a scanned date, the roll is searched for within xprdrange.
                        mq0 = "select branchcd||type||vchnum||to_char(vchdate,'DDMMYYYY')||TRIM(ICODE)||TRIM(INVNO)||TRIM(STORE)  as fstr" +
                                "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND vchdate " + xprdrange +
                                " AND TRIM(invno)='" + sqlText(bbroll) + "'";

                        mq1 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                        if (mq1.trim().equals("0")) {
                            alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                            return;
                        }
                        if (mq1.substring(34, 35).trim().equals("Y")) {
                            alertbox(fgen.mtitle, "Roll (" + bbroll + ") Already Received");
                            return;
                        }
                        mq0 = "update ivoucher set STORE='Y',INSPECTED='Y',ACTUAL_INSP='Y',QCDATE='" + vchdate + "'" +
                                " WHERE branchcd='" + mq1.substring(0, 2).trim() + "' AND type='" + mq1.substring(2, 4).trim() + "' AND vchnum='" + mq1.substring(4, 10).trim() + "' AND to_char(vchdate,'DDMMYYYY')='" + mq1.substring(10, 18).trim() + "' AND TRIM(ICODE)='" + mq1.substring(18, 26) + "' AND TRIM(INVNO)='" + mq1.substring(26, 34) + "'";

                        if (!wservice_json.ping_cocd(fgen.mcd)) {
                            alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                            return;
                        }
                        mq0 = wservice_json.execute_transaction(fgen.mcd, mq0);
                        if (mq0.trim().equals("Data Saved")) {

                            lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + mq1.substring(26, 34));
                            Toast.makeText(this, bbroll + " updated in stock", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Not A Valid FG " + rollname + " QRcode");
                    }
                }
            }
        }


        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }



    /**
     * Records a finished-goods roll counted in physical verification as a WIPSTKX row of vty. In
     * camera mode it reads roll, quantity and date from a comma code (300005), or item and
     * quantity from a structured code (300015). In manual mode it looks up each roll and writes
     * its undispatched quantity. A roll's item must start with 9, and the roll must not already be
     * in WIPSTK for that item and date.
     */
    private void physical_fg(String pval){
        if (!manual) {

            // PRUB may scan the same code again; for other codes a repeat stops here.
            if (qrarr.contains(pval) ) {
                if (!fgen.mcd.equals("PRUB")) {
                    alertbox(fgen.mtitle, "Repeated QR");
                    return;
                }
            }else {
                qrarr.add(pval);
            }

            try {
                // value stored in WOLINK: item description for "300005", "1" for "300015"
                String wolink ="";
                // For 300005, WOLINK receives the item description; for 300015 it receives 1.
                if (fgen.btnid.equals("300005")) {

                    String bbdate;
                    try {
                        // Comma fields: 10 roll number, 8 quantity, 11 date. A short code removes
                        // itself from qrarr and asks for a new scan.
                        pval.split(",")[10].toString().trim();
                        bbroll = pval.split(",")[10].toString().trim();
                        mq1 = pval.split(",")[8].toString().trim();
                        bbdate = pval.split(",")[11].toString().trim();
                    } catch (Exception e) {
                        qrarr.remove(pval);
                        alertbox(fgen.mtitle, "Please Scan Again");
                        bbdate = "";
                    }
                    // Returns item, description and batch joined by fgen.textseprator.
                    mq0 = "select TRIM(ICODE)||'" + fgen.textseprator + "'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO) as ICODE" +
                                "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(bbdate) + "'" +
                                " AND TRIM(invno)='" + sqlText(bbroll) + "'";

                    mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                    try {
                        wolink = mq0.trim().split(fgen.textseprator)[1].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        mq0 = mq0.trim().split(fgen.textseprator)[0].toString();
                        // bbroll is built as 'roll_quantity_item' and split back into bbcode,
                        // bbqty and icode; it is also the text logged. Roll R1 with quantity 25
                        // and item 9ABC gives R1_25_9ABC.
                        bbroll = pval.split(",")[10].toString().trim()+"_"+mq1+"_"+mq0;
                        bbcode = bbroll.toString().trim().split("_")[0].toString().trim();
                        bbqty =  bbroll.toString().trim().split("_")[1].toString().trim();
                        icode =  bbroll.toString().trim().split("_")[2].toString().trim();
                    } catch (Exception e) {
                        qrarr.remove(pval);
                        alertbox(fgen.mtitle, "Wrong " + rollname + " (" + bbroll + ") Entered  ");
                        return;
                    }
                }

                if (fgen.btnid.equals("300015")) {
                    // Structured code: the part before fgen.textseprator holds branch 0-1, type
                    // 2-3, number 4-9, date 10-17 and item 18-25. The item also serves as the roll
                    // key.
                    qrbranch = pval.trim().split(fgen.textseprator)[0].substring(0,2);
                    qrtype = pval.trim().split(fgen.textseprator)[0].substring(2,4);
                    qrvchnum = pval.trim().split(fgen.textseprator)[0].substring(4,10);
                    qrvchdate = pval.trim().split(fgen.textseprator)[0].substring(10,18);
                    qricode = pval.trim().split(fgen.textseprator)[0].substring(18,26);
                    bbroll = icode = bbcode = qricode;
                    bbqty =  "1";
                    // A code containing a double underscore carries its quantity after the last
                    // underscore; otherwise 1 is counted.
                    if (pval.contains("__"))
                        bbqty =  pval.split("_")[pval.split("_").length-1];
                    wolink = "1";
                }

                // Finished-goods item codes start with 9.
                if (!icode.trim().substring(0, 1).equals("9")) {
                    alertbox(fgen.mtitle, "This is Not Valid FG Icode (" + icode + ")");
                    return;
                }


                // A row already in WIPSTK for this item, roll and vchdate means the roll was
                // counted today; a result longer than two characters is taken as found.
                mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(icode)='" + sqlText(icode) + "'" +
                        " and trim(maincode)='" + sqlText(bbcode) + "' and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                if (mq0.trim().length() > 2) {
                    alertbox(fgen.mtitle, "Roll No. " + bbcode + " Already scanned Today");
                    return;
                }
                bbarr.add(bbcode);
                // Scratch row tagged in PNAME with the fgen.getmac value, which savefun uses to
                // copy and clear this device's rows.
                mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN," +
                        "PNAME,ENT_BY ,ENT_dt,wolink,REMARKS)  VALUES" +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY')," +
                        "'" + sqlText(icode) + "','" + sqlText(bbcode) + "','" + sqlText(bbqty) + "'," +
                        "'" + fgen.getmac(getApplicationContext()) + "',"+
                        "'" + fgen.muname + "',to_date('" + vchdate + "','DD/MM/YYYY'),'"+sqlText(wolink)+"','"+sqlText(txtremarks.getText())+"')";

                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                // On failure, if the server still answers, WIPSTKX is dropped and recreated as an
                // empty copy of WIPSTK, and the insert is tried once more.
                if (!mq1.trim().equals("Data Saved")) {
                    if (!wservice_json.ping_cocd(fgen.mcd)) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        return;
                    }
                    wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                }
                // Logged as 'roll_qty_item Total Qty = qty'.
                lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll+" Total Qty = "+bbqty+"\r\n================");
                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }

            } catch (Exception e) {
                qrarr.remove(pval);
                alertbox(fgen.mtitle, "Wrong QrCode Scanned"+e.toString());
                return;
            }

            // Reopens the scanner for continuous counting when the scan did not come from the text
            // box.
            if (txtbarcodescan.getText().toString().length() < 2) {
                integrator = new IntentIntegrator(baby_scan.this);
                integrator.initiateScan();
            }




        } else {

            if (manual) {
                // Manual list with commas or semicolons between rolls. Each roll is looked up
                // without a date, so any type 16 row with that INVNO counts.
                String[] rolls = pval.toString().trim().toUpperCase().replace(";", ",").split(",");

                for (int m24 = 0; m24 < rolls.length; m24++) {
                    bbcode = rolls[m24].toString().trim();
                    qrarr.add(bbcode);
                    try {
                        // Returns item, description, batch and received quantity joined by
                        // fgen.textseprator.
                        mq0 = "select TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||IQTYIN as ICODE" +
                                    "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%'" +
                                    " AND TRIM(invno)='" + sqlText(bbcode) + "'";

                        mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, e.toString());
                        continue;
                    }
                    String PNAME;
                    try {
                        PNAME = mq0.trim().split(fgen.textseprator)[1].toString();
                        icode = mq0.trim().split(fgen.textseprator)[0].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                        bbroll = bbcode + "_" + bbqty + "_" + icode;
                    } catch (Exception e) {
                        qrarr.remove(bbcode);
                        alertbox(fgen.mtitle, "Wrong " + rollname + " (" + bbcode + ") Entered ");
                        return;
                    }
                    try {

                        // bbarr stops the same roll being counted twice in this session; the
                        // message returns before the rest of the list is processed.
                        if (bbarr.contains(bbcode.trim())) {
                            qrarr.remove(bbcode);
                            alertbox(fgen.mtitle, "Repeated Roll");
                            return;
                        }
                        bbarr.add(bbcode);

                        if (!icode.trim().substring(0, 1).equals("9")) {
                            alertbox(fgen.mtitle, "This is Not Valid FG Icode (" + icode + ")");
                            return;
                        }


                        mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(icode)='" + sqlText(icode) + "'" +
                                " and trim(maincode)='" + sqlText(bbcode) + "' and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "'";
                        mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                        if (mq0.trim().length() > 2) {
                            alertbox(fgen.mtitle, "Roll No. " + bbcode + " Already scanned Today");
                            return;
                        }


                        // Quantity already dispatched from the batch, summed from DESPATCH.QTYSUPP
                        // where NO_BDLS matches.
                        mq = "SELECT NVL(SUM(IQTYOUT),0) AS  BAL" +
                                " FROM (SELECT QTYSUPP AS IQTYOUT  FROM DESPATCH WHERE BRANCHCD='" + fgen.mbr + "'   AND  TRIM(NO_BDLS)='" + sqlText(jumbocode) + "')";
                        mq = wservice_json.seek_iname(fgen.mcd, mq, "bal");

                        // Only the undispatched part is counted: 500 received and 120 dispatched
                        // writes 380. Zero or less is refused.
                        double good_qty = fgen.make_double(bbqty) - fgen.make_double(mq);
                        if (good_qty <= 0) {
                            alertbox(fgen.mtitle, "No Stock in this Roll");
                            return;
                        }

                        bbqty = String.valueOf(fgen.make_double(bbqty) - fgen.make_double(mq));
                        mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN," +
                                "PNAME,ENT_BY ,ENT_dt,WOLINK,remarks)  VALUES" +
                                "('" + fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY')," +
                                "'" + sqlText(icode) + "','" + sqlText(bbcode) + "','" + sqlText(bbqty) + "'," +
                                "'" + fgen.getmac(getApplicationContext()) + "',"+
                                "'" + fgen.muname + "',to_date('" + vchdate + "','DD/MM/YYYY'),'"+sqlText(PNAME)+"','"+sqlText(txtremarks.getText())+"')";

                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                        // Same one-time recreate and retry as the camera path.
                        if (!mq1.trim().equals("Data Saved")) {
                            if (!wservice_json.ping_cocd(fgen.mcd)) {
                                alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                                return;
                            }
                            wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                            wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                            mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                        }
                        lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll );
                        if (mq1.trim().equals("0")) {
                            alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                            return;
                        }

                    } catch (Exception e) {
                        alertbox(fgen.mtitle, e.toString());
                    }

                }
            }
        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Records a raw-material reel counted in physical verification as a WIPSTKX row of type RV.
     * The reel is found from the code, and its balance comes from REELVCH and REELVCH_op. The
     * quantity written is the smaller of the balance and rqty, or the entered quantity for 300016.
     * Reels already counted today, or with no stock, are refused.
     */
    private void physical_rm(String barcode) {
        // Cleared so that a number from an earlier code is not reused when this code cannot be
        // parsed.
        qrvchnum = "";
        if (manual == false) {
            barcode = barcode.trim();
            // PRUB and HPPI may repeat a code; for other codes a repeat stops here.
            if (qrarr.contains(barcode)) {
                if (fgen.mcd.equals("PRUB") == false && fgen.mcd.equals("HPPI") == false) {
                    alertbox(fgen.mtitle, "Repeated QR");
                    return;
                }
            } else {
                qrarr.add(barcode.trim());
            }
            try {
                String rs = "0";
                // Written as type RV, whatever Start_iss_ret set.
                vty = "RV";
                // Codes containing VTR= carry the reel number after it, left-padded with zeros to
                // six characters: VTR=123 becomes 000123.
                if (barcode.trim().contains("VTR")) {
                    qrkclreel = barcode.trim().split("VTR=")[1];
                    if (qrkclreel.trim().length() < 6)
                        qrkclreel = fgen.Lpad(qrkclreel.trim(), 6, "0");
                } else {
                    // Structured code: the part before fgen.textseprator holds branch 0-1, type
                    // 2-3, number 4-9, date 10-17, item 18-25 and a 15-character reel part 26-40
                    // whose underscores are removed. Parse failures are ignored, and the whole
                    // code is then used as the reel key.
                    qrkclreel = barcode.trim();
                    try {
                        qrbranch = barcode.trim().split(fgen.textseprator)[0].substring(0, 2);
                        qrtype = barcode.trim().split(fgen.textseprator)[0].substring(2, 4);
                        qrvchnum = barcode.trim().split(fgen.textseprator)[0].substring(4, 10);
                        qrvchdate = barcode.trim().split(fgen.textseprator)[0].substring(10, 18);
                        qricode = barcode.trim().split(fgen.textseprator)[0].substring(18, 26);
                        qrkclreel = barcode.trim().split(fgen.textseprator)[0].substring(26, 41);
                        qrbatchno = qrkclreel = qrkclreel.replace("_", "");
                        // A double underscore marks a trailing quantity, which becomes both the
                        // fallback balance rs and rqty.
                        if (barcode.contains("__"))
                            bbqty = barcode.split("_")[barcode.split("_").length - 1];
                        rs = bbqty;
                        rqty = rs;
                    } catch (Exception e) {
                    }
                }

                String donly = "";
                // With an R40 date set, only reel movements on or after it count.
                if (r40.length() > 5) donly = " and vchdate >= to_date('" + sqlText(r40) + "','dd/mm/yyyy')";

                mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)" +
                        "||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))" +
                        "||'" + fgen.textseprator + "'||A.ICODE  AS fstr" +
                        " FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE " +
                        " FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' " +
                        " AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "')" +
                        ") A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

                // Reel balance (REELWIN less REELWOUT) from REELVCH and REELVCH_op, matched by
                // reel number, by item plus reel, or by the full branch-type-number-date-item-reel
                // key. Only reels with a positive balance come back, as reel~-~balance~item.
                mq1 = "SELECT  TRIM(A.KCLREELNO)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)" +
                        "||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))" +
                        "||'" + fgen.textseprator + "'||A.ICODE  AS fstr" +
                        " FROM (SELECT BRANCHCD,TYPE,'-' AS ACODE,'-' as COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,TRIM(kclreelno) AS KCLREELNO " +
                        " FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' " +
                        " AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "'" +
                        " OR BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "') " + donly +
                        " union all SELECT BRANCHCD,TYPE,'-' AS ACODE,'-' as COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,TRIM(kclreelno) AS KCLREELNO " +
                        " FROM REELVCH_op WHERE BRANCHCD='" + fgen.mbr + "' " +
                        " AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "'" +
                        " or BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "') " + donly +
                        ") A GROUP BY  A.BRANCHCD,A.ACODE,trim(a.kclreelno),A.COREELNO,A.ICODE HAVING (SUM(A.REELWIN)-SUM(A.REELWOUT))>0";

                mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
                if (mq0.length() > 2) {
                    qrkclreel = mq0.split(fgen.textseprator)[0].trim();
                    rs = mq0.split(fgen.textseprator)[2].trim();
                    qricode = mq0.split(fgen.textseprator)[3].trim();
                    icode = mq0.split(fgen.textseprator)[3].trim();
                    // For 300016 the entered quantity is kept; otherwise the reel balance becomes
                    // rqty.
                    if (fgen.btnid.equals("300016") == true) rs = rqty;
                    else rqty = rs;
                }

                String qty;
                // Writes the smaller of balance and rqty: a balance of 40 against 55 requested
                // writes 40 and shows the maximum. A negative balance becomes 0 and is then
                // refused.
                if (fgen.make_double(rs) < Double.valueOf(rqty)) {
                    qty = String.valueOf(rs);
                    if (fgen.make_double(qty) < 0) qty = "0";
                    alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + rs);
                } else qty = String.valueOf(rqty);

                if (fgen.make_double(qty) <= 0) {
                    alertbox("Scanned Code : " + barcode, "No Stock Available in this Reel Current Stock(" + qty + ")");
                    qrarr.remove(barcode);
                    return;
                }

                // Item codes starting with 9 are refused as raw material, except for MEGH.
                if (fgen.mcd.contains("MEGH") == false && qricode.trim().substring(0, 1).equals("9")) {
                    alertbox(fgen.mtitle, "This is Not Valid RM Icode (" + qricode + ")");
                    return;
                }

                bbarr.add(qrkclreel.trim());

                // A row already in WIPSTK for this item, reel and vchdate means the reel was
                // counted today.
                mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and " +
                        "trim(icode)='" + sqlText(icode) + "' and trim(maincode)='" + sqlText(qrkclreel) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(vchdate) + "'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                if (mq0.trim().length() > 2) {
                    qrarr.remove(barcode);
                    alertbox(fgen.mtitle, "Roll No. " + qrkclreel + " Already scanned Today");
                    return;
                }
                // Scratch row with the reel in MAINCODE and the fgen.getmac value in PNAME.
                mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN,PNAME,ENT_BY ,ENT_dt,remarks) ";
                mq = mq + " VALUES('" + fgen.mbr + "','" + vty + "','" + sqlText(vchnum) + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(qricode) + "','" + sqlText(qrkclreel) + "'"
                        + ",'" + sqlText(qty) + "','" + fgen.getmac(getApplicationContext()) + "','" + fgen.muname + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(txtremarks.getText()) + "')";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (mq1.trim().equals("Data Saved")) {

                } else {
                    if (wservice_json.ping_cocd(fgen.mcd) == false) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        return;
                    }
                    // server is reachable: recreate the staging table and retry the insert
                    wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                }
                // Logged as 'reel_qty'.
                bbroll = qrkclreel + "_" + qty;
                lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll);
                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }

            } catch (Exception e) {
                alertbox(fgen.mtitle, "Wrong Reel Scanned");
                return;
            }
            if (txtbarcodescan.getText().toString().length() < 2) {
                integrator = new IntentIntegrator(this);
                integrator.initiateScan();
            }
        } else if (manual == true) {
            // Manual list: semicolons become commas, and the whole list goes into qrarr once. Each
            // reel's balance comes from REELVCH alone, as branch~item~coreel~balance.
            barcode = barcode.toString().trim().toUpperCase().replace(";", ",");
            String[] multiReels = barcode.split(",");
            vty = "RV";
            qrarr.add(barcode);
            for (int mii = 0; mii < multiReels.length; mii++) {
                try {
                    qrkclreel = multiReels[mii].toString().trim();
                    mq1 = "SELECT  BRANCHCD||'" + fgen.textseprator + "'||TRIM(A.ICODE)" +
                            "||'" + fgen.textseprator + "'||TRIM(A.COREELNO)" +
                            "||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))" +
                            "  AS fstr FROM (SELECT BRANCHCD,TYPE,ICODE,ACODE,COREELNO,REELWIN,REELWOUT " +
                            " FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "')" +
                            " A GROUP BY  A.BRANCHCD,A.ICODE,A.COREELNO";
                    mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
                    qrbranch = mq0.split(fgen.textseprator)[0].toString();
                    qricode = mq0.split(fgen.textseprator)[1].toString();
                    qrqty = mq0.split(fgen.textseprator)[3].toString();
                    // For 300016, the quantity entered in showInput_IssQty replaces the balance.
                    if (fgen.btnid.equals("300016")) qrqty = rqty;

                    if (fgen.make_double(qrqty) <= 0) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel");
                        qrarr.remove(barcode);
                        return;
                    } else if (qricode.trim().substring(0, 1).equals("9")) {
                        alertbox(fgen.mtitle, "This is Not Valid FG Icode (" + qricode + ")");
                        return;
                    } else if (bbarr.contains(qrkclreel) == true) {
                        alertbox(fgen.mtitle, "Repeated Reel");
                        return;
                    } else {
                        bbarr.add(qrkclreel.trim());
                    }
                    mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and " +
                            "trim(icode)='" + sqlText(qricode) + "' and trim(maincode)='" + sqlText(qrkclreel) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(vchdate) + "'";
                    mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                    if (mq0.trim().length() > 2) {
                        qrarr.remove(barcode);
                        alertbox(fgen.mtitle, "Roll No. " + qrkclreel + " Already scanned Today");
                        return;
                    }
                    mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN,PNAME,ENT_BY ,ENT_dt,remarks) ";
                    mq = mq + " VALUES('" + fgen.mbr + "','" + vty + "','" + sqlText(vchnum) + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(qricode) + "','" + sqlText(qrkclreel) + "'"
                            + ",'" + sqlText(qrqty) + "','" + fgen.getmac(getApplicationContext()) + "','" + fgen.muname + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(txtremarks.getText()) + "')";
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                    if (mq1.trim().equals("Data Saved")) {

                    } else {
                        if (wservice_json.ping_cocd(fgen.mcd) == false) {
                            alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                            return;
                        }
                        // server is reachable: recreate the staging table and retry the insert
                        wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                        wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                    }
                    bbroll = qrkclreel + "_" + qrqty;
                    // Puts the item code before the existing log text and appends 'reel_qty'.
                    lbllist.setText(qricode + " " + lbllist.getText().toString().trim() + "\r\n" + bbroll);
                    if (mq1.trim().equals("0")) {
                        alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                        return;
                    }
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Scanned");
                    return;
                }
            }
        }
        View view;
        view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager1 = (InputMethodManager)
                    baby_scan.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager1.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds rolls to the dispatch pack for the chosen order. Each roll is looked up and must have
     * passed quality, belong to an item on the order, not already be packed, fit within the line's
     * balance and still have undispatched stock. It is then inserted into DESPATCHX under the
     * fgen.getmac value, or straight into DESPATCH for PRIN, and added to the totals.
     */
    private void Make_dispatch(String snpack) {
        if (manual) {
            // Manual list: semicolons become commas. The whole text is stored in qrarr and in
            // REMARK of each row, and the duplicate check compares REMARK with the same whole
            // text.
            String barcode1 = snpack.toString().trim().toUpperCase().replace(";",",");
            qrarr.add(barcode1);
    
            String ar_barcode[] = barcode1.split(",");
            for(int i=0;i<ar_barcode.length;i++) {
                int one_length=0;
               
                bbcode = ar_barcode[i].toString().trim();
                // Roll numbers are eight characters for KLAS and nine for PCJS; one_length stays 0
                // for other codes.
                if (fgen.mcd.equals("KLAS")) {
                    one_length=8;
                }
                else if (fgen.mcd.equals("PCJS")) {
                    one_length=9;
                }
                if (ar_barcode[i].toString().trim().length() != one_length) {
                    alertbox(fgen.mtitle, "Invalid "+rollname+" No. "+ar_barcode[i].toString().trim());
                    return;
                }
                String cpartno;
                String htrep;
                // Returns item, description, batch, received quantity and store flag, joined by
                // fgen.textseprator, for a type 16 row within the period.
                mq0 = "select TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||iqtyin||'"+fgen.textseprator+"'||store  as ICODE  FROM ivoucher WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='16' AND VCHNUM LIKE'%' and vchdate "+xprdrange+" AND TRIM(invno)='"+sqlText(bbcode)+"'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                try {
                    icode = mq0.trim().split(fgen.textseprator)[0].toString();
                    cpartno = mq0.trim().split(fgen.textseprator)[1].toString();
                    jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                    bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                    htrep = mq0.trim().split(fgen.textseprator)[4].toString();
                    bbcode=ar_barcode[i].toString().trim();

                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Check "+rollname+" ("+bbcode+") is Exist? Or Network is Slow.");
                    return;
                }

                // A store flag of N means the roll has not yet been received through quality.
                if (htrep.equals("N")) {
                    qrarr.remove(barcode1);
                    alertbox(fgen.mtitle, rollname+" ("+bbcode+") Not Passed through Quality.Please Recive It First");
                    return;
                }
                // Every roll in one pack must share the first roll's NSP_FLAG. The first roll sets
                // tarrifmain; a later roll with a different value is refused and the order text is
                // cleared.
                mq0 = "select TRIM(NSP_FLAG) as ICODE  FROM ITEM WHERE TRIM(ICODE)='"+icode+"'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                if (tarrifmain.equals("") || tarrifmain.equals(mq0)) {
                    tarrifmain = mq0.trim();
                } else {
                    alertbox(fgen.mtitle, "Only  " + tarrifmain + " Tarrif No. is Allowed");
                    acsono.setText("");
                    return;
                }
                srno = srno + 1;

                // The roll's item must be one of the order lines; its index picks the matching
                // balance, rate and part entries.
                if (!icodeArr.contains(icode.trim())) {
                    alertbox(fgen.mtitle, rollname+" is Not Matching with Order");
                    qrarr.remove(barcode1);
                    return;
                }
           
                int indexofitem = icodeArr.indexOf(icode.trim());
                
                // Except for SACL and YTEC, a REMARK match in DESPATCHX with a result longer than
                // two characters means the roll is already packed for that order.
                if (!fgen.mcd.equals("SACL") && !fgen.mcd.equals("YTEC")) {
                    mq = "select ordno  from despatchX where trim(remark) ='" + sqlText(barcode1.trim()) + "'";
                    todno = wservice_json.seek_iname(fgen.mcd, mq, "ordno");
                    if (!todno.trim().equals("0") && todno.trim().length() > 2) {
                        alertbox(fgen.mtitle, rollname+" Already Scanned for Order No. " + todno);
                        return;
                    }
                }
                // Quantity already packed for this item in this device's pack.
                mq = "select sum(nvl(qtysupp,0)) as ordqty from despatchX where branchcd='" + fgen.mbr + "'  AND TRIM(ICODE)='" + icode.trim() + "' and trim(no_bdls) like '%' and type='" + otype + "' and packno='" + vchnum + "' and to_char(packdate,'dd/MM/YYYY')='" + vchdate + "' and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";

                String ordpacked = wservice_json.seek_iname(fgen.mcd, mq, "ordqty");
                if (ordpacked.equals("~") || ordpacked.equals("-"))
                    ordpacked = "0";

                // A balance of 0 skips the limit. Here the roll is refused when packed plus roll
                // reaches the balance: with 60 packed, a roll of 20 against a balance of 80 is
                // refused.
                String iqtyord = qtyarr.get(indexofitem);// to check the balance qty
                if (!iqtyord.equals("0")) {
                    if (fgen.make_double(ordpacked) + fgen.make_double(bbqty) >= fgen.make_double(iqtyord)) {
                        alertbox(fgen.mtitle, "Balance Order qty (" + fgen.make_double(iqtyord) + ") is Completed Already Scanned Out of Order Qty with this Roll is " + (fgen.make_double(ordpacked) + fgen.make_double(bbqty)));
                        qrarr.remove(barcode1);
                        return;
                    }
                }
                // quantity already dispatched from this roll
                mq = "SELECT NVL(SUM(IQTYOUT),0) AS  BAL FROM (SELECT QTYSUPP AS IQTYOUT " +
                        " FROM DESPATCH WHERE BRANCHCD='" + fgen.mbr + "'   AND  TRIM(NO_BDLS)='" + sqlText(bbcode) + "')";
                // Undispatched quantity of the roll: received quantity less the DESPATCH.QTYSUPP
                // summed for its NO_BDLS. For example, 500 less 120 writes 380.
                mq = wservice_json.seek_iname(fgen.mcd, mq, "bal");
                if (fgen.make_double(bbqty) - fgen.make_double(mq) > 0) {
                } else {
                    qrarr.remove(barcode1);
                    alertbox(fgen.mtitle, "No Stock in this Roll");
                    return;
                }
                bbqty = (fgen.make_double(bbqty) - fgen.make_double(mq)) + "";
                // Log line 'srno_roll_qty_item_ordno'.
                bbroll = srno + "_" + bbcode +"_" +  bbqty + "_" + icode + "_" + ordno ;

                // Scratch row: INVNO holds tarrifmain and REMARK the entered text. MS_CONT is
                // orddt followed by the line's srnoarr value, GRNO the batch and FDUE the roll
                // description. NO_BDLS holds the roll, which the stock checks above read back, and
                // NARATION the fgen.getmac value savefun filters on.
                mq = "insert into despatchx(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                        "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                        "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                        "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                        "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                        "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                        "VALUES('" + fgen.mbr + "','" + otype + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                        + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                        + "'0','0','0',0,0,"
                        + "0,0,0,0,0,"
                        + "'-','-','-','" + sqlText(barcode1.trim()) + "','0','" + orddt + srnoarr.get(indexofitem).trim() + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                        + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-',"
                        + "'-','-','-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',to_date('" + vchdate + "','DD/MM/YYYY'),"
                        + "to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                        + "0,0,'0','-','"+fgen.muname+"','" + sqlText(bbcode) + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";

                // Any result other than Data Saved drops the list from qrarr and stops.
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (!mq1.trim().toUpperCase().equals("DATA SAVED")) {
                    qrarr.remove(barcode1);
                    alertbox("Not Saved", "Please enter " + rollname + " (" + bbcode + ") again!!");
                    return;
                }
               lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+bbroll);
                // tot_overall counts the whole session; tot_so counts the current order.
                tot_overall = tot_overall + fgen.make_double(bbqty);
                tot_so = tot_so + fgen.make_double(bbqty);
                txttot_qty.setText("Total Qty = " + tot_overall.toString() + "\r\nCurrent Order = " + tot_so.toString());
            }//end of For Loop
        }
        else if (!manual) {
            // Camera or text-box code, stored upper-cased. The same code may pass here again and
            // is only refused by the REMARK check.
            if (!qrarr.contains(snpack.trim().toUpperCase()))
                qrarr.add(snpack.toUpperCase().trim());
            try {
                String scanDate;
                try {
                    // KLAS codes are comma-separated, with the roll in field 10, the quantity in
                    // field 8 and the date in field 11. PCJS codes hold the date at 10-19 and the
                    // roll at 20-28. Codes from other companies carry no date.
                    if (fgen.mcd.equals("KLAS")) {
                        bbroll = snpack.split(",")[10].toString().trim();//invno
                        mq1 = snpack.split(",")[8].toString().trim();
                        scanDate = snpack.split(",")[11].toString().trim();//vchdate
                    }
                    else if (fgen.mcd.equals("PCJS")) {
                        bbroll = snpack.trim().substring(20,29);//invno
                        scanDate = snpack.trim().substring(10,20);//vchdate
                    }
                    else {
                        scanDate = "";
                    }
                } catch (Exception ex) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again");
                    return;
                }
                // Without a roll part, the whole code is the roll key.
                if (bbroll.equals(""))
                    bbroll = snpack;

                if (!fgen.mcd.equals("SACL") && !fgen.mcd.equals("YTEC")) {
                    mq = "select ordno  from despatchX where trim(remark) ='" + sqlText(snpack.trim()) + "'";
                    todno = wservice_json.seek_iname(fgen.mcd, mq, "ordno");
                    if (!todno.trim().equals("0") && todno.trim().length() > 2) {
                        alertbox(fgen.mtitle, rollname+" Already Scanned for Order No. " + todno);
                        qrarr.remove(snpack);
                        return;
                    }
                }
                // Default lookup: the type 16 row by date and roll, returned as
                // item~description~batch~quantity~store.
                mq = "select TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||iqtyin||'"+fgen.textseprator+"'||store as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ivoucher WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(scanDate) + "' AND TRIM(invno)='" + sqlText(bbroll) + "'";

                if (scanDate.equals("")) {
                    // Without a date, the code is taken as a batch: IVOUCHER rows with this BTCHNO
                    // at stage 69, positive IQTYIN and store W. The batch comes back again as
                    // field 5.
                    mq = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(BTCHNO)||'!~!~!'||iqtyin||'!~!~!'||store||'!~!~!'||TRIM(BTCHNO) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and trim(btchno)='" + sqlText(snpack) + "' and stage='69' and iqtyin>0 and store='W' ";
                }
                // Codes containing a double underscore hold a record key before the first
                // underscore and a quantity after the last. The key is matched against PROD_STKR
                // when B29 is Y, otherwise against an IVOUCHER key ending in INVNO.
                if (snpack.contains("__")) {
                    String reelOrID = sqlText(snpack.split("_")[0]);
                    // PROD_STKR rows also give party, work order and previous stage in col5, read
                    // below into wo_no and prevstage.
                    mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||iqtyin||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(vchnum) AS COL1,VCHNUM AS COL2,VCHDATE COL3,A1 AS COL4,ACODE||'"+fgen.textseprator+"'||WO_NO||'"+fgen.textseprator+"'||PREVSTAGE AS COL5 FROM PROD_STKR WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(ACODE)='" + reelOrID + "' ";
                    if (!B29.equals("Y")){
                        mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                "BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='" + reelOrID + "' ";
                        // A key containing / is cut at the first slash. YTEC then matches on
                        // VCHNUM in place of INVNO; NATP matches type 15 rows with positive IQTYIN
                        // whose key uses 40 as the type and ends in FINVNO.
                        if (reelOrID.contains("/")) {
                            reelOrID = reelOrID.split("/")[0];

                            mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                    "BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='" + reelOrID + "' ";

                            if (fgen.mcd.equals("YTEC")) {
                                mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                        "BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(VCHNUM)='" + reelOrID + "' ";
                            }
                            if (fgen.mcd.equals("NATP")) {
                                mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                        "BRANCHCD||'40'||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(FINVNO)='" + reelOrID + "' AND IQTYIN>0 AND TYPE='15' ";
                            }
                        }
                    }

                }
                
                // HPPI, SPPI and SACL codes with three underscores come from MULTIVCH, using COL2
                // plus COL6 as the batch and COL4 as the quantity. The assignments in this chain
                // run in order, so a later matching rule replaces an earlier query.
                if( (fgen.mcd.equals("HPPI")|| fgen.mcd.equals("SPPI")|| fgen.mcd.equals("SACL")) && snpack.contains("___")){
                    String reelOrID1 = sqlText(snpack.split("_")[0]);
                    mq = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(COL2)||trim(col6)||'!~!~!'||COL4||'!~!~!'||'Y'||'!~!~!'||TRIM(COL2)||trim(col6) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM MULTIVCH WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL6)='" + reelOrID1 + "' ";
                }
                // MLAB codes match COSTESTIMATEK by the full key ending in COL18, with stage 69
                // and positive QTY; several rows may come back, in SRNO order.
                if(fgen.mcd.equals("MLAB")){
                    mq = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(COL6)||'!~!~!'||QTY||'!~!~!'||'Y'||'!~!~!'||TRIM(COL6) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM COSTESTIMATEK WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL18)='" + sqlText(snpack) + "' and COL21='69' and QTY>0 ORDER BY SRNO ";
                }

                // "CK" marks a scanned SACL code whose rows are all saved one by one below
                String ckFlag;
                // For SACL, a code containing CK keeps the query chosen above and marks every
                // returned row for separate insertion. A code without CK is matched against
                // IVOUCHER by key and item, taking its quantity from ITEM.PACKSIZE.
                if( fgen.mcd.equals("SACL")){
                    ckFlag = "CK";
                    if (!snpack.contains("CK")) {
                        String plainQuery = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)='" + snpack+"' ";
                        mq = "SELECT TRIM(a.ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(a.VCHNUM)||'" + fgen.textseprator + "'||B.PACKsize||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(a.INVNO) AS COL1,a.VCHNUM AS COL2,a.VCHDATE COL3,B.PACKsize AS COL4,a.ACODE AS COL5 FROM IVOUCHER a,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND a.BRANCHCD||a.TYPE||TRIM(a.VCHNUM)||TO_CHAR(a.VCHDATE,'YYYYMMDD')||TRIM(a.ICODE)='" + sqlText(snpack)+"' ";
                        ckFlag = "";
                    }
                }
                else {
                    ckFlag = "";
                }
                
                // An empty result is retried once before asking for a new scan.
                feedList = wservice_json.getlistdata1(fgen.mcd, "", mq, "");
                if (feedList.size() <= 0)
                    feedList = wservice_json.getlistdata1(fgen.mcd, "", mq, "");

                if (feedList.size() <= 0){
                    alertbox("Please Scan Again", "");
                    return;
                }
                // htrep starts at N, so a failed read counts as not passed.
                String htrep = "N";
                String cpartno;
                try {
                    if (feedList.size() > 0) {
                        team fdata = feedList.get(0);
                        mq0 = fdata.getcol1();
                        icode = mq0.trim().split(fgen.textseprator)[0].toString();
                        cpartno = mq0.trim().split(fgen.textseprator)[1].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        // The roll key is the roll number unless the row carries its own key in
                        // field 5.
                        bbcode = bbroll;
                        try {
                            bbcode = mq0.trim().split(fgen.textseprator)[5].toString();
                        } catch (Exception x) {
                        }
                        bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                        fullbtchqty =bbqty;
                        htrep = mq0.trim().split(fgen.textseprator)[4].toString();
                        // For double-underscore codes, the trailing quantity replaces the record
                        // quantity; fullbtchqty keeps the record quantity for the stock check.
                        if (snpack.contains("__")) {
                            try {
                                bbqty = snpack.split("_")[snpack.split("_").length-1];
                            } catch (Exception x) {
                            }}

                        // A col5 containing separators carries party, work order and previous
                        // stage.
                        mq1 = fdata.getcol5();
                        if(mq1.contains(fgen.textseprator)) {
                            wo_no = mq1.split(fgen.textseprator)[1];
                            prevstage = mq1.split(fgen.textseprator)[2];
                        }
                    } else {
                        cpartno = "";
                    }
                } catch (Exception ex) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle, "Check "+rollname+" ("+bbcode+") is Exist? Or Network is Slow.Scan Again");
                    return;
                }

                // Only N blocks; the literal Y and W flags set by the alternate queries pass.
                if (htrep.equals("N")) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle,  rollname+" ("+bbcode+") Not Passed through Quality.Please Recive It First");
                    return;
                }
                if (!fgen.mcd.equals("SACL") && !fgen.mcd.equals("YTEC")) {
                    mq = "select ordno  from despatchX where trim(remark) ='" + sqlText(snpack.trim()) + "'";
                    todno = wservice_json.seek_iname(fgen.mcd, mq, "ordno");
                    if (!todno.trim().equals("0") && todno.trim().length() > 2) {
                        alertbox(fgen.mtitle, rollname+" Already Scanned for Order No. " + todno);
                        qrarr.remove(snpack);
                        
                        return;
                    }
                }
                mq0 = "select TRIM(HSCODE) as ICODE  FROM ITEM WHERE TRIM(ICODE)='"+icode+"'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                srno = srno + 1;

                // The scanned item must be an order line; its index picks the balance, rate and
                // part entries.
                if(!icodeArr.contains(icode.trim())) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle,  icode.trim() + " is Not Matching with Order");
                    return;
                }
                int indexofitem = icodeArr.indexOf(icode.trim());
                mq = "select sum(nvl(qtysupp,0)) as ordqty from despatchX where branchcd='" + fgen.mbr + "'  AND TRIM(ICODE)='" + icode.trim() + "' and trim(no_bdls) like '%' and type='" + otype + "' and packno='" + vchnum + "' and to_char(packdate,'dd/MM/YYYY')='" + vchdate + "' and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";

                String ordpacked = wservice_json.seek_iname(fgen.mcd, mq, "ordqty");
                if (ordpacked.equals("~") || ordpacked.equals("-"))
                    ordpacked = "0";

                String iqtyord = qtyarr.get(indexofitem);// to check the balance qty
                if (!iqtyord.equals("0")) {
                    // Refused only when packed plus roll exceeds the balance: with 60 packed
                    // against 80, a roll of 20 passes and a roll of 25 is refused.
                    if (fgen.make_double(ordpacked) + fgen.make_double(bbqty) > fgen.make_double(iqtyord)) {
                        alertbox(fgen.mtitle, "Balance Order qty (" + fgen.make_double(iqtyord) + ") is Completed Already Scanned Out of Order Qty with this Roll is " + (fgen.make_double(ordpacked) + fgen.make_double(bbqty)));
                        qrarr.remove(snpack);
                        return;
                    }
                }
                // quantity already dispatched from this batch
                mq = "SELECT NVL(SUM(IQTYOUT),0) AS  BAL FROM (SELECT QTYSUPP AS IQTYOUT" +
                        " FROM DESPATCH WHERE BRANCHCD='" + fgen.mbr + "'   AND  TRIM(NO_BDLS)='" + sqlText(bbcode) + "')";
                mq = wservice_json.seek_iname(fgen.mcd, mq, "bal");
                // Stock is checked only when something was already dispatched from this batch; a
                // batch of 500 with 500 dispatched is refused. bbqty itself stays the roll
                // quantity.
                if (fgen.make_double(mq) > 0) {
                    if (fgen.make_double(fullbtchqty) - fgen.make_double(mq) > 0) {
                    } else {
                        qrarr.remove(snpack);
                        
                        alertbox(fgen.mtitle,  "No Stock in this Roll"+"\nTotal Batch Qty : "+fullbtchqty+"\nTotal Issued Qty : "+mq);
                        return;
                    }
                    bbqty = fgen.make_double(bbqty) + "";
                }
                // Log line 'srno_roll_qty_item_ordno'.
                bbroll = srno + "_" + bbcode +"_" +  bbqty + "_" + icode + "_" + ordno ;
                // INVNO gets - when no tariff value has been set.
                if(tarrifmain.equals(null) || tarrifmain.length()<=0){
                    tarrifmain = "-";
                }

                mq = "";
                // Scratch row: REMARK holds the scanned code for the duplicate check, WEIGHT the
                // work order and PVT_MARK the previous stage from PROD_STKR. NO_BDLS holds the
                // roll key and NARATION the fgen.getmac value.
                mq = "insert into despatchx(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                        "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                        "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                        "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                        "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                        "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                        "VALUES('" + fgen.mbr + "','" + otype + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                        + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                        + "'0','0','0',0,0,"
                        + "0,0,0,0,0,"
                        + "'-','-','-','" + sqlText(snpack.trim()) + "','"+wo_no+"','" + orddt + srnoarr.get(indexofitem) + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                        + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-','-','" + prevstage + "'," +
                        "'-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',"
                        + "to_date('" + vchdate + "','DD/MM/YYYY'),to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                        + "0,0,'0','-','"+fgen.muname+"','" + sqlText(bbcode) + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";

                // PRIN writes each roll straight into DESPATCH under myvchnum, which is drawn once
                // on the first roll and shown in the header.
                if(fgen.mcd.equals("PRIN")) {//saving data in despatch table
                    if(myvchnum.equals("")) {
                        mq = "select max(PACKNO) as VCHNUM from DESPATCH where  branchcd='" + fgen.mbr + "' and type='" + otype + "' and packdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
                        myvchnum = wservice_json.next_no_pk(fgen.mcd, "DESPATCH", "PACKNO", "PACKDATE", otype, vchdate, "6");
                        lblheader.setText("Dispatch List (auto save) #"+myvchnum) ;
                    }
                    mq = "insert into despatch(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                            "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                            "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                            "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                            "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                            "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                            "VALUES('" + fgen.mbr + "','" + otype + "','" + myvchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                            + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                            + "'0','0','0',0,0,"
                            + "0,0,0,0,0,"
                            + "'-','-','-','-','0','" + orddt + srnoarr.get(indexofitem) + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                            + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-',"
                            + "'-','-','-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',to_date('" + vchdate + "','DD/MM/YYYY')," +
                            "to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                            + "0,0,'0','-','"+fgen.muname+"','" + sqlText(bbcode) + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";
                }
                // every returned row is saved as its own line
                if(fgen.mcd.equals("MLAB") ||fgen.mcd.equals("HPPI") || fgen.mcd.equals("SPPI")  ||fgen.mcd.equals("SACL") && ckFlag.equals("CK")) {
                    // Applies to MLAB, HPPI, SPPI, and SACL with CK, because && binds before ||.
                    // Each returned row becomes its own DESPATCHX row with the next srno, its
                    // insert result is not checked, and the single insert below is skipped for
                    // these codes.
                    for(int k =0; k<feedList.size(); k++) {

                        mq0 = feedList.get(k).getcol1();
                        icode = mq0.trim().split(fgen.textseprator)[0].toString();
                        cpartno = mq0.trim().split(fgen.textseprator)[1].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        bbcode = bbroll;
                        try {
                            bbcode = mq0.trim().split(fgen.textseprator)[5].toString();
                        } catch (Exception x) {
                        }
                        bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                        htrep = mq0.trim().split(fgen.textseprator)[4].toString();
                        // The trailing quantity in the code is used only when the row's quantity
                        // is zero or less.
                        if (snpack.contains("__")) {
                            try {
                                if (fgen.make_double(bbqty)<=0) {
                                    try {
                                        bbqty = snpack.split("_")[snpack.split("_").length-1];
                                    } catch (Exception x) {
                                    }
                                }
                            } catch (Exception x) {
                            }}
                        bbroll = srno + "_" + bbcode +"_" +  bbqty + "_" + icode + "_" + ordno ;

                        mq = "insert into despatchx(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                                "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                                "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                                "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                                "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                                "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                                "VALUES('" + fgen.mbr + "','" + otype + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                                + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                                + "'0','0','0',0,0,"
                                + "0,0,0,0,0,"
                                + "'-','-','-','" + sqlText(snpack.trim()) + "','0','" + orddt + srnoarr.get(indexofitem) + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                                + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-',"
                                + "'-','-','-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',"
                                + "to_date('" + vchdate + "','DD/MM/YYYY'),to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                                + "0,0,'0','-','"+fgen.muname+"','" + sqlText(bbcode) + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";

                        wservice_json.execute_transaction(fgen.mcd, mq);
                        mq = "";
                        lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+bbroll);
                        tot_overall = tot_overall + fgen.make_double(bbqty);
                        tot_so = tot_so + fgen.make_double(bbqty);
                        srno++;
                    }
                }
                // Single insert for every other code; a failure drops the code from qrarr and asks
                // for a new scan.
                if(mq != "" ) {
                    if (fgen.mcd.equals("MLAB") || fgen.mcd.equals("HPPI") || fgen.mcd.equals("SPPI")
                            || ckFlag.equals("CK")) {

                    }
                    else {
                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                        if (mq1.trim().toUpperCase().equals("DATA SAVED")) {
                            lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll);
                            tot_overall = tot_overall + fgen.make_double(bbqty);
                            tot_so = tot_so + fgen.make_double(bbqty);
                        } else {
                            qrarr.remove(snpack);
                            alertbox("Not Saved", "Please Scan this Barcode again!!");
                            return;
                        }
                    }
                }
                txttot_qty.setText("Total Qty = " + tot_overall.toString() + "\r\nCurrent Order = " + tot_so.toString());
                // Once a roll is packed, the order can no longer be changed; the new-order button
                // starts another order.
                acsono.setEnabled(false);

            } catch (Exception ext) {
                qrarr.remove(snpack);
                alertbox(fgen.mtitle,  "Wrong Barcode Scanned,Please Scan Again .Error:"+ext.toString());
                return;
            }

            // Reopens the scanner for continuous packing when the text box is empty.
            String quart = txtbarcodescan.getText().toString().trim() ;
            if (quart.length()<=1) {
                integrator = new IntentIntegrator(baby_scan.this);
                integrator.initiateScan();
            }

        }

        // Enabled after a call so that another order can join the pack.
        btnnewso.setEnabled(true);
        View view = baby_scan.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Doubles single quotes for a SQL literal and keeps null as null. Calls with String arguments
     * bind here rather than to the Object overload.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // Takes a scanned reel or item code, checks it against stock and network state,
    // and records the issue.
    private void Issue_Material(String qr)  {
        // Manual entry turns a reel number into the full code by concatenating branch, type,
        // number, yyyymmdd date, item and reel from a REELVCH row of types 0%; the substring calls
        // below read that layout.
        if(manual)  {
            mq1=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(qr)+"'";
            qr=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
        }
        // Repeat check on the full code.
        if(qrarr.contains(qr))    {
            alertbox(fgen.mtitle,"Repeated QR");return;
        }
        qrarr.add(qr);

        // KLAS locks the session to reel or non-reel items. The first item sets reel_012 and
        // reelvch, and later items of the other kind are refused. Groups 01, 02, 07 and 08 are
        // reel items and switch vty to 31.
        if(fgen.mcd.equals("KLAS"))
        {
            // first two characters of the item code tell whether it is a reel item
            String itemGroup;
            try {
                qricode = qr.trim().substring(18, 26);
                itemGroup = qricode.trim().substring(0,2).trim();
            }
            catch (Exception e)
            {
                alertbox(fgen.mtitle,"Scan Again");qrarr.remove(qr);return;
            }

            ArrayList<String> arr = new ArrayList<String>();
            arr.add("01");arr.add("02");arr.add("07");arr.add("08");

            if(fgen.reel_012.trim().equals("1") && !arr.contains(itemGroup)) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");qrarr.remove(qr);return;
            }
            if(fgen.reel_012.trim().equals("0") && arr.contains(itemGroup)) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");qrarr.remove(qr);return;
            }

            if((!itemGroup.trim().equals("01") && !itemGroup.trim().equals("02") && !itemGroup.trim().equals("07")) && !itemGroup.trim().equals("08"))   {
                reelvch=false;fgen.reel_012="0";
            }
            else    {
                reelvch=true;fgen.reel_012="1"; vty="31";
            }
        }

        // availQty holds the bin or reel balance shown in the summary.
        String availQty="0";
        try {
          if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
          // Non-reel issue: the code holds branch 0-1, type 2-3, receipt number 4-9, date 10-17
          // and item 18-25.
          if(!reelvch) {
              try {
                  qrbranch = qr.trim().substring(0, 2);
                  qrtype = qr.trim().substring(2, 4);
                  qrvchnum = qr.trim().substring(4, 10);
                  qrvchdate = qr.trim().substring(10, 18);
                  qricode = qr.trim().substring(18, 26);
              }
              catch (Exception e)
              {
                  alertbox(fgen.mtitle,"Scan Again"); qrarr.remove(qr);return;
              }

              if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
              if(fgen.mcd.equals("RIL"))  {
                vty="37";
              }
              table_name="IVOUCHERX";
              String ostk,tiss;
              // tiss, the quantity to issue, starts as the entered quantity.
              ostk = tiss = rqty;

              // KLAS first-in-first-out warning. The earliest receipt date of the item with stock
              // left (type 0% rows, or rows whose STYLENO starts with 0) is compared with the
              // scanned receipt date. If that receipt is older, its number and date are shown, but
              // the issue continues.
              if (fgen.mcd.equals("KLAS")) {
                  mq = "SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and type like '0%' and vchdate >= to_date('01042017','DDMMYYYY') AND TRIM(ICODE)='" + sqlText(qricode) + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and vchdate >= to_date('01042017','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='" + sqlText(qricode) + "' and store='Y'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";
                  mq0 = wservice_json.seek_iname(fgen.mcd, "select min(vchdate) as vchdate from (" + mq + ")", "vchdate");

                  Date d1 = new Date();
                  String vdt;
                  Date d2 = new Date();
                  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                  try {
                      d1 = sdf.parse(mq0);
                  } catch (ParseException e) {
                  }
                  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                  try {
                      d2 = sdf1.parse(qrvchdate);
                  } catch (ParseException e) {
                  }
                  // A date that fails to parse leaves that Date at the current time, so the
                  // comparison then shows no warning.
                  if (d1.compareTo(d2) < 0) {
                      mq1 = "select min(vchnum) as vchnum from (" + mq + ") where trim(vchdate)='" + mq0 + "'";
                      mq2 = wservice_json.seek_iname(fgen.mcd, mq1, "vchnum");
                      String vdt1 = "";
                      vdt = new SimpleDateFormat("dd/MM/yyyy").format(d1).toString();
                      vdt1 = vdt.trim();
                      alertbox(fgen.mtitle, "Material in Old Mrr (" + mq2 + ") dated (" + vdt1 + ") of the Item (" + qricode + ") is Still Not Issued .Please issue it First ");
                  }
              }

              String acode="";
              // Except for RIL, the scanned receipt's own balance and party are read.
              if(!fgen.mcd.equals("RIL") || fgen.mcd.equals("KLAS"))      {
                  mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and type='" + sqlText(qrtype) + "' and TRIM(VCHNUM)='" + sqlText(qrvchnum) + "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + sqlText(qrvchdate) + "' and  TRIM(ICODE)='" + sqlText(qricode) + "' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and TRIM(STYLENO)='" + sqlText(qrtype) + "' and TRIM(GENUM)='" + sqlText(qrvchnum) + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + sqlText(qrvchdate) + "' and  TRIM(ICODE)='" + sqlText(qricode) + "'  )  GROUP BY BRANCHCD,ICODE,ACODE ";
                  mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                  try {
                      acode = mq0.split(fgen.textseprator)[0].trim();
                      availQty = mq0.split(fgen.textseprator)[2].trim();
                  } catch (Exception e) {
                      alertbox(fgen.mtitle, "Network Connectivity is Poor\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
                  }

                  if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
                  // A balance of 30 against 50 requested issues 30 and shows the maximum.
                  if (fgen.make_double(availQty) < fgen.make_double(tiss)) {
                      ostk = tiss = availQty;
                      if (fgen.make_double(ostk) < 0)  tiss = "0"; else  tiss = String.valueOf(ostk);
                      alertbox(fgen.mtitle, "Max.Alowed Qty is " + availQty);

                  }
              }

              // Closing stock of the item: the itembal opening column yr_<myear>, plus IVOUCHER
              // movements before and within the period, store Y only. Types 36 and 1% count IQTYIN
              // as a negative out, so 10 received there raises closing stock by 10. Opening 100,
              // in 20 and out 30 gives 90.
              mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr +"'  and trim(a.icode)='"+sqlText(qricode)+"'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr +"'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr +"' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
              availQty=wservice_json.seek_iname(fgen.mcd,mq,"cl");

              // Refused when closing stock is below the issue quantity.
              if ((fgen.make_double(availQty) < fgen.make_double(tiss))) {
                  alertbox(fgen.mtitle, "Closing Stock ( " + availQty + " ) of Item is Below then Request Qty " + rqty);
                  qrarr.remove(qr); return;
              }

              // A quantity of zero or less cannot be issued.
              if (fgen.make_double(tiss) <= 0) {
                  alertbox(fgen.mtitle, "Stock Available in the Bin is :" + tiss + ". This Can not be Issued");
                  qrarr.remove(qr); return;
              }

              // depttype must be the two-character department code chosen in acdept.
              if(depttype.trim().length()!=2) {
                  alertbox(fgen.mtitle,"Please Select Proper Department");return;
              }

              // Scratch issue row: REC_ISS is C, ACODE the department code, and IQTYOUT and
              // IQTY_CHL the issued quantity. GENUM, GEDATE and STYLENO hold the scanned receipt,
              // VCODE its party, O_DEPTT the department name and TC_NO the fgen.getmac value.
              mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) VALUES" +
                    "('" + fgen.mbr + "','" + vty + "','" + vchnum + "'," +
                    "to_date('" + vchdate + "','DD/MM/YYYY')," +
                    "'C','" + depttype + "','" + sqlText(qricode) + "','0','" + tiss + "'," +
                    "'" + tiss + "','0','" + sqlText(txtremarks.getText().toString().trim()) + "','Issued from Android App'," +
                    "'" + sqlText(qrvchnum) + "',to_date('" + sqlText(qrvchdate) + "','YYYYMMDD')," +
                    "'Y','-',TO_DATE('" + vchdate + "','DD/MM/YYYY')," +
                    "'-','0','" + deptname + "','Stores','-','0','" + srno + "','-'," +
                    "'" + fgen.getmac(getApplicationContext()) + "','0','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "',to_date('" + vchdate + "','DD/MM/YYYY'),'-',to_date('" + vchdate + "','DD/MM/YYYY'),'" + srno + "','Y','1','" + sqlText(acode) + "')";

              // On failure, IVOUCHERX is dropped and recreated as an empty copy of IVOUCHER, and
              // the insert is tried once more.
              mq1=wservice_json.execute_transaction(fgen.mcd,mq);
              if(!mq1.trim().equals("Data Saved")) {
                  // recreate the scratch table and try once more
                  wservice_json.execute_transaction(fgen.mcd,"drop table IVOUCHERX");
                  wservice_json.execute_transaction(fgen.mcd,"CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                  mq1=wservice_json.execute_transaction(fgen.mcd,mq);
              }
              iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+sqlText(qricode)+"'","iname");
              // Summary appended to the log once either branch finishes.
              tlist="Icode = " + qricode + "\r\n" +
                      "Isue Qty = " + tiss + "\r\n" +
                      "QR Qty = "+availQty+"\r\n" + "Iname = " + iname + "\r\n" +
                      "==================\r\n";
          }
          else  {
              // Reel issue: the code adds a six-character reel number at 26-31.
              try {
                  qrbranch = qr.trim().substring(0, 2);
                  qrtype = qr.trim().substring(2, 4);
                  qrvchnum = qr.trim().substring(4, 10);
                  qrvchdate = qr.trim().substring(10, 18);
                  qricode = qr.trim().substring(18, 26);
                  qrkclreel = qr.trim().substring(26, 32);
              }
              catch (Exception e)
              {
                   alertbox(fgen.mtitle,"Wrong Reel Number");qrarr.remove(qr);return;
              }

              if((fgen.mcd.equals("KLAS")))  {
                  // oldest reel of this item that still has stock
                  mq="select"+" "+
                          "vchnum||'"+fgen.textseprator+"'||to_char(vchdate,'YYYYMMDD')||'"+fgen.textseprator+"'||TRIM(KCLREELNO) AS FSTR from "+
                          "(select b.* from "+
                          "(select  kclreelno  from "+
                          "(SELECT TRIM(A.ACODE),TRIM(A.kclreelno) as kclreelno,(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr FROM  REELVCH A  "+
                          "WHERE a.BRANCHCD='" + sqlText(qrbranch) + "' and a.type like '%' and  TRIM(A.ICODE)='" + sqlText(qricode) + "'   "+
                          "GROUP BY  A.BRANCHCD,A.ACODE,A.kclreelno having (SUM(A.REELWIN)-SUM(A.REELWOUT)) >0 order by a.kclreelno) where rownum=1) a ,Reelvch b"+ " "+
                          "where trim(a.kclreelno)=trim(b.kclreelno) "+ " and type not "+
                          " like '3%' "+
                          " order by vchdate desc) where rownum=1";

                  // The reel of this item with the lowest number and stock left, plus the number
                  // and date of its latest entry not of type 3%, returned as number~date~reel.
                  mq0=wservice_json.seek_iname(fgen.mcd,mq,"fstr");

                  String oldVchnum="";
                  String lastvch_dt="";
                  String oldReel="";
                  try {
                      // A result of - means no older reel. The empty date then fails to parse, and
                      // d1 stays the current time.
                      if (mq0.equals("-")) {
                          oldVchnum = "";lastvch_dt = "";oldReel = "";
                      }
                      else {
                          oldVchnum = mq0.split(fgen.textseprator)[0].toString();lastvch_dt=mq0.split(fgen.textseprator)[1].toString();oldReel = mq0.split(fgen.textseprator)[2].toString();
                      }
                  } catch (Exception e) {
                      qrarr.remove(qr);
                      oldReel = "";
                  }

                  String vdt1, vdt;
                  Date d2 = new Date();
                  Date d1 = new Date();
                  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                  try
                  {
                      d1 = sdf.parse(lastvch_dt);
                  } catch (ParseException e)
                  {

                  }
                  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                  try
                  {
                      d2 = sdf1.parse(qrvchdate);
                  } catch (ParseException e)
                  {

                  }


                  // An older reel still holds stock. Unless the last QA dialog returned Y, the QA
                  // dialog opens and this scan is refused; a Y lets one scan through and is then
                  // reset.
                  if (d1.compareTo(d2) < 0)
                  {
                      fSave="N";vdt1 = "";vdt = "";

                      vdt = new SimpleDateFormat("dd/MM/yyyy").format(d1).toString();
                      vdt1 = vdt.trim();

                      if((fgen.mcd.equals("KLAS"))) {
                          if(!msgResult.equals("Y"))   {
                              alertbox_1("Material in Old Mrr (" + oldVchnum + ") dated (" + vdt1 + ") of the Item (" + qricode + ") and Reel No. ("+oldReel+") is Still Not Issued .Please issue it First ",oldReel);
                              qrarr.remove(qr);
                              return;
                          }
                          msgResult = "N";
                      }
                      else   {
                        alertbox(fgen.mtitle,"Material in Old Mrr (" + oldVchnum + ") dated (" + vdt1 + ") of the Item (" + qricode + ") and Reel No. ("+oldReel+") is Still Not Issued .Please issue it First ");
                      }
                  }
              }

              {
                      // Party, coreel and balance of the reel. rqty becomes the balance, so the
                      // whole remaining reel is issued; 120 left issues 120.
                      mq1 =
                        "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr "+
                        "FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%'" +
                        " and VCHDATE LIKE '%' and  TRIM(ICODE)='" + sqlText(qricode) + "' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A "+
                        "GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO";

                      mq0=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
                      if(depttype.trim().length()!=2) {
                          alertbox(fgen.mtitle,"Please Select Proper Department");return;
                      }
                      String acode = mq0.split(fgen.textseprator)[0].trim();
                      String coreel = mq0.split(fgen.textseprator)[1].trim();
                      availQty = mq0.split(fgen.textseprator)[2].trim();
                      rqty = availQty;

                      String ostk;String tiss;
                      if (fgen.make_double(availQty) < Double.valueOf(rqty)) {
                          ostk = tiss = availQty;
                          if (fgen.make_double(ostk) <0)  tiss = "0"; else  tiss = String.valueOf(ostk);
                          alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + availQty);

                      }
                      else     {
                          tiss = String.valueOf(rqty);
                      }

                      if (fgen.make_double(tiss) <= 0)  {
                          alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+tiss+")");
                          qrarr.remove(qr);return;
                      }
                      // When myear is unset, the year is taken from characters 6-9 of cdt1
                      // (DD/MM/YYYY).
                      if(fgen.myear.toString().trim().length()<=1)  {
                          fgen.myear=fgen.cdt1.substring(6,10);
                      }
                      // Same closing-stock formula as the non-reel branch.
                      mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr +"'  and trim(a.icode)='"+sqlText(qricode)+"'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr +"'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr +"' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
                      String closingStock=wservice_json.seek_iname(fgen.mcd,mq,"cl");

                      if ((fgen.make_double(closingStock) < fgen.make_double(tiss))) {
                          alertbox(fgen.mtitle, "Closing Stock ( " + closingStock + " ) of Item is Below then Request Qty " + tiss);
                          qrarr.remove(qr); return;
                      }


                      // A reel can be issued only once per session.
                      if(reelarr.contains(qrkclreel))  {
                          alertbox(fgen.mtitle, "Reel Already Scanned");return;
                      }
                      reelarr.add(qrkclreel);


                      // The reel issue row (REELWOUT the quantity, REC_ISS C, RINSP_BY the
                      // fgen.getmac value) and the matching IVOUCHERX row are sent in one call, so
                      // the two tables stay in step.
                      mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) "+
                              "VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "'," +
                              "to_date('" + vchdate + "','DD/MM/YYYY'),'" + sqlText(qricode) + "','" + srno + "','" + sqlText(coreel) + "','" + sqlText(qrkclreel) + "','0','" + tiss + "',"+
                              "'0','-','-','-','0','0','" + sqlText(acode) + "','A','C','N','Y','-',"+
                              "'" + fgen.mbr + "','-','-','-','-','-','" + fgen.getmac(getApplicationContext()) + "','0','0')";


                      mq = mq+"!~!~!INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) VALUES" +
                          "('" + fgen.mbr + "','" + vty + "','" + vchnum + "'," +
                          "to_date('" + vchdate + "','DD/MM/YYYY'),'C','" + depttype + "','" + sqlText(qricode) + "'," +
                          "'0','" + tiss + "','" + tiss + "','0'," +
                          "'0','Issued from Android App','" + sqlText(qrvchnum) + "',"+
                          "to_date('" + sqlText(qrvchdate) + "','YYYYMMDD'),'Y','-',"+
                          "TO_DATE('" + vchdate + "','DD/MM/YYYY')," +
                          "'-','0','" + deptname + "','Stores'," +
                          "'-','0','0','-','" + fgen.getmac(getApplicationContext()) + "','0','" + sqlText(qrtype) + "'," +
                          "'-','" + fgen.mbr + "','" + fgen.muname + "',"+
                          "to_date('" + vchdate + "','DD/MM/YYYY'),'-'," +
                          "to_date('" + vchdate + "','DD/MM/YYYY'),'0','Y','1','-')";

                          // On failure, if the server still answers, both scratch tables are
                          // recreated empty and the pair is retried once.
                          mq1=wservice_json.execute_transaction(fgen.mcd,mq);
                          if(!mq1.trim().equals("Data Saved")) {
                              if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
                              // recreate the scratch tables and try once more
                              mq3="drop table IVOUCHERX";
                              mq3=mq3+"!~!~!CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)";
                              mq3=mq3+"!~!~!drop table REELVCHX";
                              mq3=mq3+"!~!~!CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)";
                              wservice_json.execute_transaction(fgen.mcd,mq3);
                              mq1=wservice_json.execute_transaction(fgen.mcd,mq);
                          }

                          iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+sqlText(qricode)+"'","iname");
                          // The summary is replaced only when the insert succeeded.
                          if(mq1.trim().equals("Data Saved"))  {
                              tlist="Icode = "+qricode+"\r\n"+"ReelNo :"+qrkclreel+"\r\n"+ "Req.Qty = "+rqty+"\r\n" + "Issue Qty = "+tiss+"\r\n" + "Max.Allowed = "+availQty+"\r\n"+"Iname = "+iname+"\r\n" + "==================\r\n";
                          }
                  }
          }

            // Appends the summary and confirms the scan with a toast.
            lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+ tlist);Toast.makeText(baby_scan.this, qr+" Scanned",Toast.LENGTH_SHORT).show();
        } catch (Exception e) { alertbox(fgen.mtitle, e.toString());}

      // Hides the keyboard; with no focused view there is nothing to hide.
      InputMethodManager inputManager =
      (InputMethodManager) getSystemService(
      Context.INPUT_METHOD_SERVICE);

      View v = getCurrentFocus();
      if (v == null)
        return;

      inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

		/**
		 * Issues a non-reel item with the quantity entered in showInput_IssQtyN. It is reached
		 * from Issue_Material_req when a code is not a known reel and no quantity was given. It
		 * follows the non-reel checks of Issue_Material, also stores the receipt's batch, and for
		 * RIL skips the bin balance.
		 */
		private void Issue_Material2(String qrcode) {
			// In manual mode the reel number is turned into the full QR string
			if (manual==true) {
				mq1=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"
						+ fgen.mbr
						+ "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(qrcode)
						+ "'";
				qrcode=wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
			}

			// Repeat check on the full code.
			if (qrarr.contains(qrcode)) {alertbox(fgen.mtitle,"Repeated QR");return;}
			qrarr.add(qrcode);
	    	// Forces the non-reel path for this call.
	    	reelvch=false;
			try {

                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
                    return;
                }

                if (!reelvch) {
					try {
						// Parts are quote-escaped once here, so the queries below use them
						// directly.
						qrbranch=sqlText(qrcode.trim().substring(0,2));
						qrtype=sqlText(qrcode.trim().substring(2,4));
						qrvchnum=sqlText(qrcode.trim().substring(4,10));
						qrvchdate=sqlText(qrcode.trim().substring(10,18));
						qricode=sqlText(qrcode.trim().substring(18,26));
						BTCHNO="";
						// Batch of the scanned receipt line, later written to DESC_, BTCHNO and
						// MATTYPE.
						BTCHNO=wservice_json.seek_iname(fgen.mcd,"SELECT BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+qrbranch+"' AND TYPE='"+qrtype+"' AND trim(VCHNUM)='"+qrvchnum+"' and to_char(vchdate,'yyyymmdd')='"+qrvchdate+"' and trim(icodE)='"+qricode+"' ", "BTCHNO");
					}
					catch(Exception e)
					{
						alertbox(fgen.mtitle, "Scan Again");
						qrarr.remove(qrcode);
						return;
					}

					if (!wservice_json.ping_cocd(fgen.mcd)) {
						alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
						return;
					}

					if(fgen.mcd.equals("RIL"))
					{
						vty="37";
					}

					table_name="IVOUCHERX";
					// The issue quantity starts as the entered quantity.
					String issueQty=String.valueOf(rqty);

					// Warn when an older receipt of this item is still not issued
					if (fgen.mcd.equals("KLAS") ) {
						mq="SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"
								+ qrbranch
								+ "' and type like '0%' and vchdate >= to_date('01042017','DDMMYYYY') AND TRIM(ICODE)='"
								+ qricode
								+ "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='"
								+ qrbranch
								+ "' and vchdate >= to_date('01042017','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='"
								+ qricode
								+ "' and store='Y'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";

						// Earliest receipt date with stock. When it is older than the scanned
						// receipt, its number and date are shown as a warning and the issue
						// continues.
						mq0=wservice_json.seek_iname(fgen.mcd,"select min(vchdate) as vchdate from ("+mq+")", "vchdate");
						Date date1 = new Date();Date date2 = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						try{date1 = df.parse(mq0);} catch (ParseException e) {}
						df = new SimpleDateFormat("yyyyMMdd");
						try{date2 = df.parse(qrvchdate);} catch (ParseException e) {}
						if (date1.compareTo(date2)<0) {
							mq1 = "select min(vchnum) as vchnum from ("+mq+") where trim(vchdate)='"+mq0+"'";
							mq2 = wservice_json.seek_iname(fgen.mcd,mq1, "vchnum");
							String oldDate = new SimpleDateFormat("dd/MM/yyyy").format(date1).toString().trim();
							alertbox(fgen.mtitle, "Material in Old Mrr ("+mq2+") dated ("+oldDate+") of the Item ("+qricode+") is Still Not Issued .Please issue it First ");
						}
					}

					String acode;
					// RIL issues without a party and without a bin limit; other codes read the
					// receipt's party and balance.
					if(fgen.mcd.equals("RIL") && !fgen.mcd.equals("KLAS")) {
						acode="";
					}
					else {
						mq0="SELECT  TRIM(ACODE)||'"+fgen.textseprator+"'||TRIM(ICODE)||'"
								+ fgen.textseprator
								+ "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"
								+ qrbranch + "' and type='" + qrtype + "' and TRIM(VCHNUM)='" + qrvchnum
								+ "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + qrvchdate + "' and  TRIM(ICODE)='"
								+ qricode
								+ "' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='"
								+ qrbranch + "' and TRIM(STYLENO)='" + qrtype + "' and TRIM(GENUM)='" + qrvchnum
								+ "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate + "' and  TRIM(ICODE)='"
								+ qricode + "'  )  GROUP BY BRANCHCD,ICODE,ACODE ";
						mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
						String binQty;
						try {
							acode = mq0.split(fgen.textseprator)[0].trim();
							binQty = mq0.split(fgen.textseprator)[2].trim();
						}
						catch (Exception e) {
							alertbox(fgen.mtitle, "Network Connectivity is Poor\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");return;
						}
						if (!wservice_json.ping_cocd(fgen.mcd)) {
							alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
							return;
						}
						// A bin balance of 30 against 50 requested issues 30 and shows the
						// maximum.
						if (fgen.make_double(binQty)< fgen.make_double(rqty)) {
							issueQty = String.valueOf(binQty);
							if (fgen.make_double(issueQty)<0) {issueQty="0";}
							alertbox(fgen.mtitle, "Max.Alowed Qty is "+binQty);
						}
						else {
							issueQty=String.valueOf(rqty);
						}
					}

					// Closing stock of the item
					mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (" +
							"Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) " +
							"and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+qricode+"'  " +
							"union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd " +
							"union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) " +
							"where branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";

					// Same closing-stock formula as Issue_Material.
					String closingStock=wservice_json.seek_iname(fgen.mcd,mq, "cl");

					if (fgen.make_double(closingStock) < fgen.make_double(issueQty)) {
						double hday12 = fgen.make_double(String.valueOf(closingStock));
						boolean compare12Result12 = false;
						if (hday12<0) compare12Result12 = false; else if(hday12==0) compare12Result12 = false;
						alertbox(fgen.mtitle,"Closing Stock ( "+closingStock+" ) of Item is Below then Request Qty "+rqty);
						qrarr.remove(qrcode);
						return;
					}

					String outQty=String.valueOf(issueQty);

					// A quantity of zero or less cannot be issued.
					if (fgen.make_double(outQty)<=0) {
						alertbox(fgen.mtitle,"Stock Available in the Bin is :"+outQty+". This Can not be Issued");
						qrarr.remove(qrcode);
						return;
					}

					if (depttype.trim().length()!=2) {
						alertbox(fgen.mtitle,"Please Select Proper Department");
						return;
					}

					// Like Issue_Material's row, adding BTCHNO and MATTYPE (both the batch) and
					// BUYER (the receipt type).
					mq="INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,MATTYPE,BUYER) " +
							"VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+depttype+"','"+qricode+"','0','"+outQty+"','"+outQty+"','0','"+BTCHNO+"','Issued from Android App','"+qrvchnum+"',to_date('"+qrvchdate+"','YYYYMMDD'),'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"'," +
							"'Stores','-','0','"+srno+"','-','"+fgen.getmac(getApplicationContext())+"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),'"+srno+"','Y','1','"+acode+"','"+BTCHNO+"','"+BTCHNO+"','"+qrtype+"')";

					mq1=wservice_json.execute_transaction(fgen.mcd,mq);

					// Recreate the work table when the insert fails, then retry
					if (!mq1.trim().equals("Data Saved")) {
						// Recreates the empty scratch table and retries once.
						wservice_json.execute_transaction(fgen.mcd, "drop table IVOUCHERX");
						wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
						mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
					}

					iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+qricode+"'","iname");
					tlist="Icode = "+qricode+"\r\nIsue Qty = "+outQty+"\r\nQR Qty = "+closingStock+"\r\nIname = "+iname+"\r\n"+"==================\r\n";
				}
				else {
					try {
						// Reel parsing, with the reel number at 26-31.
						qrbranch = sqlText(qrcode.trim().substring(0,2));
						qrtype = sqlText(qrcode.trim().substring(2,4));
						qrvchnum = sqlText(qrcode.trim().substring(4,10));
						qrvchdate = sqlText(qrcode.trim().substring(10,18));
						qricode = sqlText(qrcode.trim().substring(18,26));
						qrkclreel = sqlText(qrcode.trim().substring(26,32));
					}catch(Exception e){
						alertbox(fgen.mtitle, "Wrong Reel Number");
						qrarr.remove(qrcode);
						return;
					}

					// Warn when an older reel of this item is still in stock
					if(fgen.mcd.equals("KLAS"))
					{
						mq = "select vchnum||'" + fgen.textseprator + "'||to_char(vchdate,'YYYYMMDD')||'"
								+ fgen.textseprator
								+ "'||TRIM(KCLREELNO) AS FSTR from (select b.* from (select  kclreelno  from (SELECT TRIM(A.ACODE),TRIM(A.kclreelno) as kclreelno,(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr FROM  REELVCH A  WHERE a.BRANCHCD='"
								+ qrbranch + "' and a.type like '%' and  TRIM(A.ICODE)='" + qricode
								+ "'   GROUP BY  A.BRANCHCD,A.ACODE,A.kclreelno having (SUM(A.REELWIN)-SUM(A.REELWOUT)) >0 order by a.kclreelno) where rownum=1) a ,Reelvch b where trim(a.kclreelno)=trim(b.kclreelno)  and type not  like '3%'  order by vchdate desc) where rownum=1";

						mq0 = wservice_json.seek_iname(fgen.mcd, mq, "fstr");

						String xs="",xd="",xr="";

						try {
							if (mq0.equals("-")) {
								xs = "";xd = "";xr = "";
							} else {
								xs = mq0.split(fgen.textseprator)[0].toString();
								xd = mq0.split(fgen.textseprator)[1].toString();
								xr = mq0.split(fgen.textseprator)[2].toString();
							}
						}catch(Exception e) {xr="";qrarr.remove(qrcode);}

						Date date1 = new Date();Date date2 = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");try{date1 = df.parse(xd);} catch (ParseException e) {}
						df = new SimpleDateFormat("yyyyMMdd");try{date2 = df.parse(qrvchdate);} catch (ParseException e) {}
						// An older reel with stock sets fSave to N and shows a warning; the issue
						// continues.
						if (date1.compareTo(date2)<0) {
							fSave="N";
							String oldDate = new SimpleDateFormat("dd/MM/yyyy").format(date1).toString().trim();
							alertbox(fgen.mtitle, "Material in Old Mrr ("+xs+") dated ("+oldDate+") of the Item ("+qricode+") and Reel No. ("+xr+")is Still Not Issued .Please issue it First ");
						}
					}

					mq1="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr"+
								  " FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"'"+
								  " and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='"+qricode+"'" +
							      " AND TRIM(KCLREELNO)='"+qrkclreel+"' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO";

					mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
					if (depttype.trim().length()!=2) {
						alertbox(fgen.mtitle,"Please Select Proper Department");
						return;
					}

					// Party, coreel and balance of the reel; rqty becomes the balance, so the
					// whole balance is issued.
					String acode = mq0.split(fgen.textseprator)[0].trim();
					String coreelno = mq0.split(fgen.textseprator)[1].trim();
					String oqty = mq0.split(fgen.textseprator)[2].trim();
					rqty=oqty;

					String issueQty;
					if (fgen.make_double(oqty)< Double.valueOf(rqty)) {
						issueQty=String.valueOf(oqty);
						if (fgen.make_double(issueQty)<0) {issueQty="0";}
						alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+qrkclreel+" is "+oqty);
					}
					else {
						issueQty=String.valueOf(rqty);
					}

					if (fgen.make_double(issueQty)<=0)
					{
						alertbox(fgen.mtitle,"No Stock Available in this Reel Current Stock ("+issueQty+")");
						qrarr.remove(qrcode);
						return;
					}

					if(fgen.myear.toString().trim().length()<=1){
			        	fgen.myear=fgen.cdt1.substring(6,10);
			        }

					// Closing stock of the item
					mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (" +
							"Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) " +
							"and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+qricode+"'  " +
							"union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd " +
							"union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) " +
							"where branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";

					String closingStock=wservice_json.seek_iname(fgen.mcd,mq, "cl");

					if (fgen.make_double(closingStock) < fgen.make_double(issueQty)) {
						alertbox(fgen.mtitle,"Closing Stock ( "+closingStock+" ) of Item is Below then Request Qty "+issueQty);
						qrarr.remove(qrcode);
						return;
					}

					// A reel can be issued only once per session.
					if(reelarr.contains(qrkclreel)){alertbox(fgen.mtitle,"Reel Already Scanned");return;}
					reelarr.add(qrkclreel);

					// Reel issue and stock issue are saved in one transaction
					mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('"
							+ fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vchdate
							+ "','DD/MM/YYYY'),'" + qricode + "','" + srno + "','" + coreelno + "','" + qrkclreel
							+ "','0','" + issueQty + "','0','-','-','-','0','0','" + acode + "','A','C','N','Y','-','"
							+ fgen.mbr + "','-','-','-','-','-','" + fgen.getmac(getApplicationContext())
							+ "','0','0')";

					mq = mq+"!~!~!INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) " +
							"VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+depttype+"','"+qricode+"','0','"+issueQty+"','"+issueQty+"','0','0','Issued from Android App','"+qrvchnum+"',to_date('"+qrvchdate+"','YYYYMMDD'),'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"'," +
							"'Stores','-','0','0','-','"+fgen.getmac(getApplicationContext())+"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),'0','Y','1','-')";

	                // Reel and stock rows go in one call. On failure, both scratch tables are
	                // recreated and the pair is retried once.
	                mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
	                if (!mq1.trim().equals("Data Saved")) {

	                    if (!wservice_json.ping_cocd(fgen.mcd)) {
	                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
	                        return;
	                    }

	                    // Recreate the work tables, then retry
	                    mq3="drop table IVOUCHERX";
	                    mq3 =   mq3 +"!~!~!CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)";
						mq3 =   mq3 +"!~!~!drop table REELVCHX";
						mq3 =   mq3 +"!~!~!CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)";

					   wservice_json.execute_transaction(fgen.mcd,mq3);
					   mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
	                }
					iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+qricode+"'","iname");
					if(mq1.trim().equals("Data Saved")){
	                    tlist="Icode = "+qricode+"\r\nReelNo :"+qrkclreel+"\r\nReq.Qty = "+rqty+"\r\nIssue Qty = "+issueQty+"\r\nMax.Allowed = "+oqty+"\r\nIname = "+iname+"\r\n==================\r\n";
	                }
	    		}

				// Appends the summary and confirms the scan.
				lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+tlist);
        		Toast.makeText(this, qrcode + " Scanned", Toast.LENGTH_SHORT).show();
        	}
        	catch(Exception c){
        		alertbox(fgen.mtitle,c.toString());
        	}

		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

	}

    /**
     * Issues an item against the chosen request. KLAS checks that the item is on the request and
     * locks the session to reel or non-reel items. A code that is not a known reel and arrives
     * with no quantity goes to showInput_IssQtyN. Non-reel items issue the entered or coded
     * quantity within the bin and closing stock; reel items issue the whole reel balance. Rows
     * carry the request number and date, so savefun stores them against the request.
     */
    private void Issue_Material_req(String barCodeData){
        String barCodeData_new = "" ;
        // Manual entry turns a reel number into the full code from REELVCH, as in Issue_Material.
        if(manual)
        {
        	mq1="" +
                        " SELECT DISTINCT " +
                        " BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH " +
                        " WHERE BRANCHCD='"+fgen.mbr+"' " +
                        " and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  " +
                        " AND TRIM(KCLREELNO)='"+barCodeData.replace("'", "''") +"'";
                barCodeData_new = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }else{
        	barCodeData_new = barCodeData ;
        }

        // Repeat check on the full code.
        if (!qrarr.contains(barCodeData_new)) {
            qrarr.add(barCodeData_new);
        } else {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }

        if(fgen.mcd.equals("KLAS")){
            String fstri;
            try{
                qricode = barCodeData_new.trim().substring(18,26) ;
                fstri = qricode.trim().substring(0,2).trim() ;
            }catch (Exception e) {
                alertbox(fgen.mtitle,"Scan Again") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            // Only items on the request lines can be issued.
            if(!icodeArr.contains(qricode)){
                alertbox(fgen.mtitle,"This item is not in the Request Items") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            ArrayList arr_reels = new ArrayList();
            arr_reels.add("01") ;
            arr_reels.add("02") ;
            arr_reels.add("07") ;
            arr_reels.add("08") ;
            // reel_012 1 allows only reel groups and 0 only other groups; the value 2 set at
            // start-up lets either through.
            if( fgen.reel_012.trim().equals("1") && !arr_reels.contains(fstri) ){
                alertbox(fgen.mtitle,"Only Reel Items are Allowed") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            if( fgen.reel_012.trim().equals("0") && arr_reels.contains(fstri) ){
                alertbox(fgen.mtitle,"Reel Item Can Not be Selected Now") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            if ((fstri.trim().equals("01") || fstri.trim().equals("02") || fstri.trim().equals("07") || fstri.trim().equals("08") ) ) {
                this.reelvch = true ;
                fgen.reel_012 = "1" ;
            } else {
                this.reelvch = false ;
                fgen.reel_012 = "0" ;
            }
        }

        try {
            // Fixed widths: branch 0-1, type 2-3, number 4-9, date 10-17, item 18-25, reel 26-31.
            // A code too short for these is refused.
            qrbranch = barCodeData_new.trim().substring(0, 2);
            qrtype = barCodeData_new.trim().substring(2, 4);
            qrvchnum = barCodeData_new.trim().substring(4, 10);
            qrvchdate = barCodeData_new.trim().substring(10, 18);
            qricode = barCodeData_new.trim().substring(18, 26);
            qrkclreel = barCodeData_new.trim().substring(26, 32);
        } catch (Exception ex) {
            try {
                alertbox(fgen.mtitle, "Wrong Reel Number");
                qrarr.remove(barCodeData_new);
                return;
            } catch (Exception e3) {
                alertbox(fgen.mtitle, e3.toString());
                qrarr.remove(barCodeData_new);
                return;
            }
        }

        // reel check
        try {
            mq1="SELECT " +
                    " TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr " +
                    " FROM  " +
                    " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH " +
                    " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='"+quoteText(qricode)+"' AND TRIM(KCLREELNO)='"+quoteText(qrkclreel) +"' ) A" +
                    " GROUP BY " +
                    " A.BRANCHCD,A.ACODE,A.COREELNO" +
                    "";
            // The code treats 0 as reel not found. With no quantity yet, the code leaves qrarr and
            // the quantity dialog takes over, so the same code is accepted on its second pass.
            if (wservice_json.seek_iname(fgen.mcd, mq1, "fstr").equals("0") && fgen.make_double(rqty) <= 0) {
                reelvch = false ;
                qrarr.remove(barCodeData_new);
                showInput_IssQtyN(barCodeData_new);
                return;
            }

            if(!reelvch) {
                try {
                    qrbranch = barCodeData_new.trim().substring(0, 2);
                    qrtype = barCodeData_new.trim().substring(2, 4);
                    qrvchnum = barCodeData_new.trim().substring(4, 10);
                    qrvchdate = barCodeData_new.trim().substring(10, 18);
                    qricode = barCodeData_new.trim().substring(18, 26);
                    try {
                        // The quantity written in the code starts at character 41 of the part
                        // before fgen.textseprator; it is used when no quantity was entered.
                        qrqty = barCodeData_new.trim().split(fgen.textseprator)[0].substring(41, barCodeData_new.trim().split(fgen.textseprator)[0].length());
                        if(fgen.make_double(rqty) <= 0){
                            rqty=qrqty;
                        }
                    } catch (Exception e4) {
                    }

                    // Type 38 codes also carry a 15-character batch at 26-40, with underscores
                    // removed.
                    if(vty.equals("38")){
                        qrbranch = barCodeData_new.trim().split(fgen.textseprator)[0].substring(0, 2);
                        qrtype = barCodeData_new.trim().split(fgen.textseprator)[0].substring(2, 4);
                        qrvchnum = barCodeData_new.trim().split(fgen.textseprator)[0].substring(4, 10);
                        qrvchdate = barCodeData_new.trim().split(fgen.textseprator)[0].substring(10, 18);
                        qricode = barCodeData_new.trim().split(fgen.textseprator)[0].substring(18, 26);
                        qrbatchno = barCodeData_new.trim().split(fgen.textseprator)[0].substring(26, 41);
                        qrqty = barCodeData_new.trim().split(fgen.textseprator)[0].substring(41, barCodeData_new.trim().split(fgen.textseprator)[0].length());
                        qrbatchno=qrbatchno.replace("_","");
                    }


                } catch (Exception ex3) {
                    alertbox(fgen.mtitle, "Scan Again");
                    qrarr.remove(barCodeData_new);
                    return;
                }
                if(!icodeArr.contains(qricode)){
                    alertbox(fgen.mtitle,"This item is not in the Request Items") ;
                    qrarr.remove(barCodeData_new);
                    return ;
                }
                // indexOfIcode picks the line's request quantity, rate and session quantity; the
                // item is already known to be on the request.
                int indexOfIcode = icodeArr.indexOf(qricode);
                if(indexOfIcode < 0){
                    indexOfIcode = 0 ;
                }
                table_name="IVOUCHERX";
                rqty=String.valueOf(rqty);
                // Session quantity of the line; fill_Iss_req sets it to 0, and it is only shown in
                // the summary.
                String sessionQty = qtytotarr.get(indexOfIcode);
                String locacode="";

                // Except for RIL, the receipt's party goes to VCODE, and an entered quantity above
                // its balance is refused rather than reduced.
                if(!fgen.mcd.equals("RIL")) {

                    this.mq0 = "SELECT  TRIM(ACODE)||'" +
                            fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator +
                            "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT" +
                            " FROM IVOUCHER WHERE BRANCHCD='" + quoteText(qrbranch) + "' and type='" + quoteText(qrtype) + "' and TRIM(VCHNUM)='" + quoteText(qrvchnum) + "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + quoteText(qrvchdate) + "' and  TRIM(ICODE)='" + quoteText(qricode) + "'" +
                            " UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT" +
                            " FROM  IVOUCHER WHERE BRANCHCD='" + quoteText(qrbranch) + "' and TRIM(STYLENO)='" + quoteText(qrtype) + "' and TRIM(GENUM)='" + quoteText(qrvchnum) + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + quoteText(qrvchdate) + "' and  TRIM(ICODE)='" + quoteText(qricode) + "'" +
                            " )" +
                            "  GROUP BY BRANCHCD,ICODE,ACODE ";

                    mq0 = wservice_json.seek_iname(fgen.mcd, this.mq0, "fstr");
                    String maxstr;
                    try {
                        locacode = mq0.split(fgen.textseprator)[0].trim();
                        maxstr = mq0.split(fgen.textseprator)[2].trim();
                    } catch (Exception ex2) {
                        alertbox(fgen.mtitle, "Network Connectivity is Poor\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                    if (!wservice_json.ping_cocd(fgen.mcd)) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                    if(fgen.make_double(maxstr) < fgen.make_double(rqty)){
                        alertbox(fgen.mtitle,"Max.Alowed Qty is "+maxstr);
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                    rqty=String.valueOf(rqty);
                }
                // Closing stock, using the same formula as Issue_Material.
                mq = "select branchcd,trim(icode) as icode,"
                +" nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from "
                +" (Select A.branchcd,A.icode, a."+"yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b"
                +" where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+quoteText(qricode)+"'"
                +" union all"
                +" select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from"
                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where "
                +" branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd"
                +" union all"
                +" select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from"
                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where"
                +" branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where "
                +" LENGTH(tRIM(ICODE))>=8"
                +" group by branchcd,trim(icode)"
                +"";
                String currentstock =wservice_json.seek_iname(fgen.mcd, mq, "cl");
                // The request is refused when it exceeds the closing stock.
                if(fgen.make_double(currentstock) < fgen.make_double(rqty)){
                    alertbox(fgen.mtitle,"Closing Stock ( "+currentstock+" ) of Item is Below then Request Qty " + rqty);
                    qrarr.remove(barCodeData_new);
                    return;
                }
                rqty=String.valueOf(rqty);

               // A quantity of zero or less cannot be issued.
               if(fgen.make_double(rqty) <= 0){
                    alertbox(fgen.mtitle,"Stock Available in the Bin is :"+rqty+". This Can not be Issued");
                    qrarr.remove(barCodeData_new);
                    return ;
               }
                // depttype must be a two-character code, so a department must be picked after the
                // request.
                if(this.depttype.trim().length()!=2){
                    alertbox(fgen.mtitle,"Please Select Proper Department");
                    return;
                }

                // Issue
                mq="INSERT INTO ivoucherx" +
                        " (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE," +
                        " IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,purpose,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT," +
                        " T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)" +
                        " VALUES('" +
                        fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+this.depttype+"','"+quoteText(qricode)+"','0','"+quoteText(rqty)+"','"+qtyarr.get(indexOfIcode)+"','"+qtyarr.get(indexOfIcode)+"','"+stage+"','-','"+this.txtremarks.getText().toString().trim().replace("'", "''")
                        +"', " +
                        "'Issued from Android App','"+quoteText(qrvchnum)+"',to_date('"+quoteText(qrvchdate)+"','YYYYMMDD'),'Y','"+ordno+"',TO_DATE('"+orddt+"','DD/MM/YYYY'),'-','0','"+deptname+"','"+depttype+"'," +
                        "'-','0','"+srno+"','-','"+ratearr.get(indexOfIcode)+"','"+fgen.getmac(this.getApplicationContext())+"','0','"+quoteText(qrtype)+"','-','"+fgen.mbr+"','"+fgen.muname+"'," +
                        "to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'"+fgen.muname+"',to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'"+srno+"','Y','1','"+quoteText(qrvchnum)+"','"+quoteText(locacode)+"','"+st_type+"')";

                // Row values: IQTYOUT is the issued quantity, IQTY_CHL and REJ_SDV the request
                // line quantity, and INVNO and INVDATE the request number and date. EXC_57F4 holds
                // the line rate, ENT_DT and EDT_DT the start-up server time, and MATTYPE the
                // request's stock type. On failure, IVOUCHERX is recreated and the insert is
                // retried once.
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if(!mq1.trim().equals("Data Saved")) {

                    String ttable= "IVOUCHERX";
                    wservice_json.execute_transaction(fgen.mcd, "drop table "+ttable);
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE "+ttable+" AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                    mq1=wservice_json.execute_transaction(fgen.mcd, mq);
                }
                iname=wservice_json.seek_iname(fgen.mcd, "Select iname from item"
                        +" where trim(icode)='" + quoteText(qricode) + "'", "iname");
                // Summary with the entered, session and stock quantities.
                tlist="" +
                        "Iname = "+iname+"\r\n" +
                        "Icode = "+qricode+"\r\n" +
                        "Entered Qty = "+rqty+"\r\n" +
                        "Session Qty = "+sessionQty+"\r\n" +
                        "Stock Qty = "+currentstock+"\r\n" +
                        "\r\n" +
                        "==================\r\n";
            }else{
                try {
                    qrbranch = barCodeData_new.trim().substring(0, 2);
                    qrtype = barCodeData_new.trim().substring(2, 4);
                    qrvchnum = barCodeData_new.trim().substring(4, 10);
                    qrvchdate = barCodeData_new.trim().substring(10, 18);
                    qricode = barCodeData_new.trim().substring(18, 26);
                    qrkclreel = barCodeData_new.trim().substring(26, 32);
                } catch (Exception ex) {
                    try {
                        alertbox(fgen.mtitle, "Wrong Reel Number");
                        qrarr.remove(barCodeData_new);
                        return;
                    } catch (Exception e3) {
                        alertbox(fgen.mtitle, e3.toString());
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                }
                    try{
                        if(!icodeArr.contains(qricode)){
                            alertbox(fgen.mtitle,"This item is not in the Request Items") ;
                            qrarr.remove(barCodeData_new);
                            return ;
                        }
                        // Party, coreel and balance of the reel; rqty becomes the balance, so the
                        // whole reel is issued.
                        this.mq1="SELECT " +
                                " TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr " +
                                " FROM  " +
                                " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH " +
                                " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='"+quoteText(qricode)+"' AND TRIM(KCLREELNO)='"+quoteText(qrkclreel) +"' ) A" +
                                " GROUP BY " +
                                " A.BRANCHCD,A.ACODE,A.COREELNO" ;
                        this.mq0 = wservice_json.seek_iname(fgen.mcd, this.mq1, "fstr") ;
                        if(this.depttype.trim().length()!=2){
                            alertbox(fgen.mtitle,"Please Select Proper Department");
                            return;
                        }
                        String fstr = this.mq0 ;
                        String acode = fstr.split(fgen.textseprator)[0].trim();
                        String corenl = fstr.split(fgen.textseprator)[1].trim();
                        String maxqty = fstr.split(fgen.textseprator)[2].trim();
                        rqty=maxqty;
                        String currstkrl=maxqty;
                        if(fgen.make_double(maxqty) < Double.valueOf(rqty)){
                            currstkrl=String.valueOf(currstkrl);
                            currstkrl=fgen.make_double(currstkrl)< 0?"0":currstkrl;
                            alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+qrkclreel+" is "+maxqty);
                        }else{
                            currstkrl=String.valueOf(rqty);
                        }
                        if(fgen.make_double(currstkrl) <= 0) {
                            alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+currstkrl+")");
                            qrarr.remove(barCodeData_new);
                            return;
                        }
                        mq = "select branchcd,trim(icode) as icode,"
                                +" nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from "
                                +" (Select A.branchcd,A.icode, a."+"yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b"
                                +" where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+quoteText(qricode)+"'"
                                +" union all"
                                +" select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from"
                                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where "
                                +" branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd"
                                +" union all"
                                +" select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from"
                                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where"
                                +" branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where "
                                +" LENGTH(tRIM(ICODE))>=8"
                                +" group by branchcd,trim(icode)"
                                +"" ;
                        String currentstock =wservice_json.seek_iname(fgen.mcd, mq, "cl");
                        // Refused when closing stock is below the reel balance.
                        if(fgen.make_double(currentstock) < fgen.make_double(currstkrl)){
                            alertbox(fgen.mtitle,"Closing Stock ( "+currentstock+" ) of Item is Below then Request Qty " + currstkrl);
                            qrarr.remove(barCodeData_new);
                            return;
                        }
                        // A reel can be issued only once per session.
                        if(reelarr.contains(qrkclreel)){
                            alertbox(fgen.mtitle,"Reel Already Scanned") ;
                            return ;
                        }
                        reelarr.add(qrkclreel);
                        int indexOfIcode =  icodeArr.indexOf(qricode) ;
                        // The reel row and the matching IVOUCHERX row, which carries the request
                        // number, date, stage and request quantity, are sent in one call.
                        this.mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE," +
                                " SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE" +
                                ",GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR)" +
                                " VALUES('"+ fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'" +
                                quoteText(qricode)+"','"+srno+"','"+quoteText(corenl)+"','"+quoteText(qrkclreel)+"','0','"+quoteText(currstkrl)+"','0','-','-','-','0','0','"+quoteText(acode)+"'," +
                                "'A','C','N','Y','-','" +
                                fgen.mbr+"','-','-','-','-','-','"+fgen.getmac(this.getApplicationContext())+"','0','0')";

                        this.mq=this.mq+"!~!~!"+"INSERT INTO ivoucherx" +
                                " (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE," +
                                " IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT," +
                                " ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)" +
                                " VALUES('"
                                +fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+this.depttype+"','"+quoteText(qricode)+"','0','"+quoteText(currstkrl)+"','"+quoteText(currstkrl)+"','"+qtyarr.get(indexOfIcode)+"','"+stage+"','"+this.txtremarks.getText().toString().trim().replace("'", "''")+"','Issued from Android App','-',to_date('"+vchdate+"','DD/MM/YYYY'),'Y','"+ordno+"'," +
                                "TO_DATE('"+orddt+"','DD/MM/YYYY'),'-','0','"+deptname+"','"+depttype+"','-','0','0','-','0','"+fgen.getmac(this.getApplicationContext())+"'," +
                                "'0','-','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'"+fgen.muname+"',to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'0'," +
                                "'Y','1','-','-','"+st_type+"')";

                        this.mq1= wservice_json.execute_transaction(fgen.mcd, this.mq);
                        // On failure, if the server still answers, both scratch tables are
                        // recreated empty and the pair is retried once.
                        if(!this.mq1.trim().equals("Data Saved")) {
                            if (!wservice_json.ping_cocd(fgen.mcd)) {
                                alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                                return;
                            }

                            String ttable= "IVOUCHERX";
                            String ttable1= "REELVCHX";
                            this.mq3="";
                            this.mq3=mq3+"drop table "+ttable;
                            this.mq3=mq3+"!~!~!CREATE TABLE "+ttable+" AS(SELECT * FROM IVOUCHER WHERE 1=0)";
                            this.mq3=mq3+"!~!~!drop table "+ttable1;
                            this.mq3=mq3+"!~!~!CREATE TABLE "+ttable1+" AS(SELECT * FROM REELVCH WHERE 1=0)";

                            wservice_json.execute_transaction(fgen.mcd,this.mq3);
                            this.mq1 = wservice_json.execute_transaction(fgen.mcd, this.mq);
                        }
                        iname=wservice_json.seek_iname(fgen.mcd, "Select iname from item"
                                +" where trim(icode)='" + quoteText(qricode) + "'", "iname");
                        if(this.mq1.trim().equals("Data Saved")){
                            tlist="" +
                                    "Icode = "+qricode+"\r\n" +
                                    "ReelNo :"+qrkclreel+"\r\n" +
                                    "Req.Qty = "+rqty+"\r\n" +
                                    "Issue Qty = "+currstkrl+"\r\n" +
                                    "Max.Allowed = "+maxqty+"\r\n" +
                                    "Iname = "+iname+"\r\n" +
                                    "==================\r\n";
                       }
                    }catch (Exception e5){
                        alertbox(fgen.mtitle,e5.toString()) ;
                        qrarr.remove(barCodeData_new);
                        return;
                    }

            }
        }catch(Exception ex2){
            alertbox(fgen.mtitle,ex2.toString()) ;
            qrarr.remove(barCodeData_new);
            return ;
        }

        try {
            // Appends the summary; tlist still holds the previous summary when this scan built
            // none.
            lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + tlist);
            Toast.makeText(baby_scan.this, barCodeData_new + " Scanned", Toast.LENGTH_SHORT).show();
        }catch (Exception ex4){
            alertbox(fgen.mtitle,ex4.toString());
            qrarr.remove(barCodeData_new);
            return;
        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Doubles single quotes for a SQL literal and keeps null as null, like sqlText(String).
     */
    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns material from a department to stores. KLAS locks the session to reel or non-reel
     * items by item group, as in Issue_Material. A reel return may bring back at most what was
     * issued out of the reel. A non-reel return is limited to the net quantity issued against the
     * scanned receipt, except for RIL. Rows go to IVOUCHERX with REC_ISS D and, for reels, also to
     * REELVCHX.
     */
    private void Return_Material(String Qr) {

        if (!(wservice_json.ping_cocd(fgen.mcd))) {
            alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
            return;
        }
        // Manual entry turns a reel number into the full code from REELVCH.
        if (manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + Qr.replace("'", "''") + "'";
            Qr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        // Repeat check on the full code.
        if (qrarr.contains(Qr)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(Qr);


        if (fgen.mcd.equals("KLAS")) {
            String tmpstr;
            try {
                qricode = Qr.trim().substring(18,26);
                tmpstr = qricode.trim().substring(0,2).trim();
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(Qr);return;
            }

            ArrayList<String > arraylist= new ArrayList<String>();
            arraylist.add("01");arraylist.add("02");arraylist.add("07");arraylist.add("08");

            if ( (fgen.reel_012.trim().equals("1")) && (!arraylist.contains(tmpstr)) ) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(Qr);
                return;
            }
            if ( (fgen.reel_012.trim().equals("0")) && (arraylist.contains(tmpstr)) ) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(Qr);
                return;
            }

            if (tmpstr.trim().equals("01") || tmpstr.trim().equals("02") || tmpstr.trim().equals("07") || tmpstr.trim().equals("08")) {
                reelvch = true; fgen.reel_012="1";
            } else {
                reelvch = false;fgen.reel_012="0";
            }
        }

        // Reel return, type 11: the reel number sits at 26-31.
        if (reelvch) {

            try {
                qrbranch = Qr.trim().substring(0, 2);
                qrtype = Qr.trim().substring(2, 4);
                qrvchnum = Qr.trim().substring(4, 10);
                qrvchdate = Qr.trim().substring(10, 18);
                qricode = Qr.trim().substring(18, 26);
                qrkclreel = Qr.trim().substring(26, 32);

            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Not a valit Reel Number"); qrarr.remove(Qr);
                return;
            }

            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
                return;
            }
            // SUM(REELWIN) - (SUM(REELWIN) - SUM(REELWOUT)) reduces to SUM(REELWOUT), the quantity
            // issued out of the reel; 200 in and 150 out allows 150 back.
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))  AS fstr "
                    + "FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and "
                    + "TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='" + sqlText(qricode) + "' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
            vty = "11";

            if (depttype.trim().length() != 2) {
                alertbox(fgen.mtitle, "Please Select Proper Department");
                return;
            }
            String Qty = rqty;
            String Acode="",Correelno="",mRew_Qty="";
            try {
                Acode = mq0.split(fgen.textseprator)[0].trim();
                Correelno = mq0.split(fgen.textseprator)[1].trim();
                mRew_Qty = mq0.split(fgen.textseprator)[2].trim();
            } catch (Exception ex) {
                qrarr.remove(Qr);
                alertbox(fgen.mtitle, "Network Error ,Scan Again");
                return;
            }
            // Returns the smaller of the entered quantity and that maximum; a quantity of zero or
            // less is refused.
            if (fgen.make_double(mRew_Qty) < fgen.make_double(rqty) ) {
                Qty = String.valueOf(mRew_Qty);
                if (fgen.make_double(Qty)<0) Qty = "0";
                alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+ qrkclreel +" is " + mRew_Qty);
            } else {
                Qty = rqty;
            }

            if (fgen.make_double(Qty) <= 0) {
                alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + Qty + ")");
                qrarr.remove(Qr);
                return;
            }
            // A reel can be returned only once per session.
            if (reelarr.contains(qrkclreel) ) {
                alertbox(fgen.mtitle, "Reel Already Scanned");
                return;
            }
            reelarr.add(qrkclreel);
            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
            }

            // Reel row with REELWIN as the returned quantity and REC_ISS D, plus an IVOUCHERX row
            // with IQTYIN the same quantity, sent in one call.
            mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES("
                            +"'"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+sqlText(qricode)+"','"+srno+"','"+Correelno+"',"
                            +"'"+sqlText(qrkclreel)+"','"+Qty+"','0','0','-','-','-','0','0','"+Acode+"','A','D','N','Y','-','"+fgen.mbr+"','-','-','-',"
                            +"'-','-','"+fgen.getmac(getApplicationContext())+"','0','0')";

            mq = mq + "!~!~!" + "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,"
                      + "STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,"
                    + "MORDER,INSPECTED,CAVITY,VCODE"
                      + ") VALUES("
                      + "'"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'D','"+depttype+"','"+sqlText(qricode)+"','"+Qty+"',"
                      + "'0','"+Qty+"','0','0','Issued from Android App','-',to_date('"+vchdate+"','DD/MM/YYYY'),"
                      + "'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"','Stores',"
                      + "'-','0','0','-','"+fgen.getmac(getApplicationContext())+"','0','-',"
                      + "'-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),"
                    + "'0','Y','1','-'"
                      + ")";

            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);

            // On failure, if the server still answers, both scratch tables are recreated empty and
            // the pair is retried once.
            if (!mq1.trim().equals("Data Saved")) {
                if (!(wservice_json.ping_cocd(fgen.mcd))) {
                    alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
                }
                // recreate the staging tables, then retry the insert
                mq3="drop table IVOUCHERX";
                mq3=mq3+"!~!~!"+"CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)";
                mq3=mq3+"!~!~!"+"drop table REELVCHX";
                mq3=mq3+"!~!~!"+"CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)";

                wservice_json.execute_transaction(fgen.mcd,mq3);
                mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
            }
            iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");

            if (mq1.trim().equals("Data Saved")) {
                tlist = "Icode = " + qricode + "\r\n" +"ReelNo :"+ qrkclreel + "\r\n" +  "Adv. Qty = " + rqty + "\r\n" + "Recpt. Qty = " + Qty + "\r\n" + "Max.All. Qty = " + mRew_Qty + "\r\n" + "Iname = " + iname + "\r\n" + "==================" + "\r\n";
            }
        } else if (!reelvch) {
            // Non-reel return, type 12: the code gives the receipt parts at fixed widths.
            try {
                qrbranch = Qr.trim().substring(0, 2);
                qrtype = Qr.trim().substring(2, 4);
                qrvchnum = Qr.trim().substring(4, 10);
                qrvchdate = Qr.trim().substring(10, 18);
                qricode = Qr.trim().substring(18, 26);
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Not a Valid Lot");
                qrarr.remove(Qr);return;
            }

            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
                return;
            }

            // Net quantity issued against this receipt: IQTYOUT less IQTYIN of the rows that name
            // it in STYLENO, GENUM and GEDATE. A result of - or 0 ends the call without a message.
            mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr " +
                    " from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE " +
                    "BRANCHCD='" + sqlText(qrbranch) + "' and TRIM(STYLENO)='" + sqlText(qrtype) + "' and TRIM(GENUM)='" + sqlText(qrvchnum) + "' and " +
                    "to_CHAR(GEDATE,'YYYYMMDD')='" + sqlText(qrvchdate) + "' and  TRIM(ICODE)='" + sqlText(qricode) + "' )  GROUP BY BRANCHCD,ICODE,ACODE ";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");

            if (mq0.equals("-") | mq0.equals("0")) {
                return;
            }
            vty = "12";

            if (depttype.trim().length() != 2) {
                alertbox(fgen.mtitle, "Please Select Proper Department");
                return;
            }
            table_name="IVOUCHERX";
            String Qty = String.valueOf(rqty);
            String mRew_Qty = String.valueOf(rqty);
            String Acode="";
            try {
                Acode = mq0.split(fgen.textseprator)[0].trim();
                mRew_Qty = mq0.split(fgen.textseprator)[2].trim();
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Network Connectivity is Poor"+"\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
                return;
            }

            // Other codes cap the return at that net issue; RIL takes the entered quantity as it
            // is.
            if (!fgen.mcd.equals("RIL")) {
                if (fgen.make_double(mRew_Qty) < Double.valueOf(rqty)) {
                    Qty = String.valueOf(mRew_Qty);
                } else {
                    Qty = String.valueOf(rqty);
                }
                if (fgen.make_double(Qty) <= 0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Bin current Stock (" + Qty + ") ");
                    qrarr.remove(Qr);
                    return;
                }

            } else {
                Qty = String.valueOf(rqty);
                mRew_Qty = String.valueOf(rqty);
            }

            // Inserted into table_name, set to IVOUCHERX above, with the remark in DESC_ and the
            // receipt in GENUM, GEDATE and STYLENO.
            mq
                    ="INSERT INTO " + table_name + " (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,"
                    + "IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,"
                    + "STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,"
                    + "FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,"
                    + "MORDER,INSPECTED,CAVITY,VCODE"
                    + ") VALUES("
                    + "'"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'D','"+depttype+"','"+sqlText(qricode)+"','"+Qty+"',"
                    + "'0','"+Qty+"','0','"+txtremarks.getText().toString().trim().replace("'", "''")+"','Issued from Android App','"+sqlText(qrvchnum)+"',to_date('"+sqlText(qrvchdate)+"','YYYYMMDD'),"
                    + "'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"','Stores',"
                    + "'-','0','"+srno+"','-','"+fgen.getmac(getApplicationContext())+"','0','"+sqlText(qrtype)+"',"
                    + "'-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),"
                    + "'"+srno+"','Y','1','"+Acode+"'"
                    + ")";

            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
            }
            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
            if (!mq1.trim().equals("Data Saved")) {
                if (!(wservice_json.ping_cocd(fgen.mcd))) {
                    alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
                }
                wservice_json.execute_transaction(fgen.mcd,"drop table IVOUCHERX");
                wservice_json.execute_transaction(fgen.mcd,"CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
            }

            iname = wservice_json.seek_iname( fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
            tlist = "Icode = " + qricode + "\r\n" + "Ret. Qty = " + Qty + "\r\n" + "QR Qty = " + mRew_Qty + "\r\n" + "Iname = " + iname + "\r\n" + "==================" + "\r\n";
        }

        // Appends the summary from either branch.
        lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + tlist);

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

        /**
         * Records an asset found in a physical audit. The scanned code is matched against
         * wb_fa_pur by ACODE or COL1. It is refused when AST_RECO already holds that asset for
         * vty; otherwise it is written to AST_RECOX for savefun. Manual entry does nothing here.
         */
        private void scan_ast(String qr)  {
        if (manual) {
        } else {
            if (!(qrarr.contains(qr))) {
                qrarr.add(qr);
            } else {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }
            try {
                vty = "RV";

                if (fgen.mcd.contains("MEGH")) {
                    qrkclreel = qr.trim().split("VTR=")[1];
                }

                mq1="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||A.ICODE  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"'  AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"') A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
                // Asset lookup returning party~name~supplier; the first field becomes the asset id
                // and the name is logged.
                mq1="SELECT TRIM(ACODE)||'"+fgen.textseprator+"'||TRIM(ASSETNAME)||'"+fgen.textseprator+"'||TRIM(ASSETSUPP) AS fstr FROM wb_fa_pur WHERE 1=1 and (trim(NVL(ACODE,'-'))='"+sqlText(qr)+"' OR TRIM(NVL(COL1,'-'))='"+sqlText(qr)+"')  ";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
                if (mq0.trim().length() <= 0) {

                    qrarr.remove(qr);

                    alertbox(fgen.mtitle, "Asset " + qr + " Not Found!!");
                    return;
                }

                qricode=mq0.split(fgen.textseprator)[0].trim();
                qrkclreel =mq0.split(fgen.textseprator)[1].trim();

                // An AST_RECO row for this asset and type, on any date, counts as already scanned.
                mq0 = "select ASSET_ID from AST_RECO where branchcd='" + fgen.mbr + "' and type='"+vty+"' and trim(ASSET_ID)='" + sqlText(qricode) + "'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ASSET_ID");
                if (mq0.trim().length() > 2) {
                    qrarr.remove(qr);
                    alertbox(fgen.mtitle, "Asset " + qr + " Already Scanned!!");
                    return;
                }

                mq="insert into AST_RECOX (branchcd,type,VCHNUM,VCHDATE,ASSET_ID,ENT_BY ,ENT_dt)  VALUES('"+fgen.mbr +"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+sqlText(qricode)+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'))";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                // On failure, if the server still answers, AST_RECOX is recreated as an empty copy
                // of AST_RECO and the insert is retried once.
                if (!mq1.trim().equals("Data Saved")) {
                    if (!wservice_json.ping_cocd(fgen.mcd)) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        return;
                    } else {
                        // recreate the scratch table and retry the insert
                        wservice_json.execute_transaction(fgen.mcd, "drop table AST_RECOX");
                        wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE AST_RECOX AS (SELECT * FROM AST_RECO WHERE 1=0)");
                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                    }
                }


                bbroll=qrkclreel;

                lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll);

                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Wrong Asset Code Scanned");
                return;
            }

        }

        // Reopens the scanner after a camera scan when the text box is empty.
        if (!manual && txtbarcodescan.getText().toString().length() < 2) {
            integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Turns the light on. For the maker tested in manuName, DroidLED switches it; other devices
     * use mCamera, opened on first use, and nothing happens when the camera lists no flash modes.
     * The first call sets flash off and starts the preview. Torch mode is used when supported,
     * otherwise flash on with autofocus, whose callback sets count to 1.
     */
    private void processOnClick() {
        if (manuName.contains("motorola")) {
            try {
                DroidLED light = new DroidLED();
                light.enable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCamera == null) {
                try {
                    mCamera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes == null) {
                    return;
                }
                if (count == 0) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters
                        .getFlashMode())) {
                    if (flashModes
                            .contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        mCamera.setParameters(parameters);
                        try {
                            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                                public void onAutoFocus(boolean success,
                                                        Camera camera) {
                                    count = 1;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            if (mCamera == null) {
            }
        }
    }

    /**
     * Turns the light off through DroidLED for the maker tested in manuName. Otherwise it stops
     * mCamera's preview and resets count, keeping the camera open.
     */
    private void processOffClick() {
        if (manuName.contains("motorola")) {
            try {
                DroidLED light = new DroidLED();
                light.enable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCamera != null) {
                count = 0;
                mCamera.stopPreview();
            }
        }
    }

    /**
     * Asks for a quantity and passes the code to Issue_Material2. rqty keeps the typed text,
     * Cancel leaves it unchanged, and the dialog cannot be closed by tapping outside it.
     */
    protected  void showInput_IssQtyN(final String qr) {
        View v= LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no,null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(v);


        final EditText editip=(EditText)v.findViewById(R.id.edittext);
        TextView msg=(TextView)v.findViewById(R.id.textView);
        msg.setText("Enter Qty");
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // get user input and set it to result
                        rqty=editip.getText().toString().trim();
                        Issue_Material2(qr);
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks for a quantity, stores the typed text in rqty and routes the code by btnid to
     * Issue_Material, Return_Material, Issue_Material_req or physical_rm; other btnids do nothing.
     */
    protected void showInput_IssQty(final String qr) {
        View v= LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no,null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(v);
        final EditText editip=(EditText)v.findViewById(R.id.edittext);
        TextView msg=(TextView)v.findViewById(R.id.textView);
        msg.setText("Enter Qty");
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // get user input and set it to result
                        rqty=editip.getText().toString().trim();
                        if (fgen.btnid.equals("300003")) {
                            Issue_Material(qr);
                        } else if (fgen.btnid.equals("300004")) {
                            Return_Material(qr);
                        }
                        else if (fgen.btnid.equals("300007")) {
                            Issue_Material_req(qr);
                        }
                        else if (fgen.btnid.equals("300016")) {
                            physical_rm(qr);
                        }
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks for one or more numbers separated by commas and passes the text to the handler for
     * btnid; for 300016 the list goes through the quantity dialog first. The prompt names the roll
     * label for KLAS and PCJS, and reels for the issue and return modes.
     */
    protected void show_Manual(String params) {
        View v= LayoutInflater.from(this).inflate(R.layout.input_dialog_reelno,null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(v);
        final EditText editip=(EditText)v.findViewById(R.id.edittext);
        TextView msg=(TextView)v.findViewById(R.id.textView);

        if (fgen.mcd.equals("KLAS")) {
            msg.setText("Enter " + rollname + " No.Seprated by Comma(,)");
        }

        if (fgen.mcd.equals("PCJS")) {
            msg.setText("Enter " + rollname + " Seprated by Comma(,)");
        }

        if (fgen.btnid.equals("300003") || fgen.btnid.equals("300004") || fgen.btnid.equals("300007")) {
            msg.setText("Enter Reel No.Seprated by Comma(,)");
        }


        alertDialogBuilder.setCancelable(false).setPositiveButton("Submit",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // get user input and dispatch it by the current button id
                        mq=editip.getText().toString().trim();

                        if (fgen.btnid.equals("300001")){
                            Make_dispatch(mq);
                        }
                        if (fgen.btnid.equals("300002")){
                            receice_fg(mq);
                        }
                        if (fgen.btnid.equals("300003")){
                            Issue_Material(mq);
                        }


                        if (fgen.btnid.equals("300004")){
                            Return_Material(mq);
                        }

                        if (fgen.btnid.equals("300005")){
                            physical_fg(mq);
                        }

                        if (fgen.btnid.equals("300006")){
                            physical_rm(mq);
                        }

                        if (fgen.btnid.equals("300016")){
                            showInput_IssQty(mq);
                        }


                        if (fgen.btnid.equals("300007")){
                            Issue_Material_req(mq);
                        }
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * Starts a scan through the SCAN action intent in QR and product modes, and the result returns
     * under ZBAR_SCANNER_REQUEST. When no app answers the intent, the exception is caught and
     * shown in a toast.
     */
    private void scan_zxing() {
        try {
            //start the scanning activity from the com.google.zxing.client.android.SCAN intent
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
            intent.putExtra("FLASH_MODE_TORCH", 1);

            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR:" + e, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * When destroyed, starts the activity in this package whose class name is fgen.senderpage
     * (Rptlist when that is empty), then finishes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fgen.senderpage.equals("")) {
            fgen.senderpage = "Rptlist";
        }

        String myPackageName = getPackageName().toString().trim();
        String actClassName = myPackageName + "." + fgen.senderpage;

        Intent startIntent = new Intent();
        startIntent.setComponent(new ComponentName(myPackageName, actClassName));
        startActivity(startIntent);

        finish();

    }

    /**
     * The first back press shows a toast and sets exit; the next one leaves the screen.
     */
    public void onBackPressed() {
        if (exit == true) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 3 * 1000);
        }
    }

    /**
     * Runs the step named by event after a three-second delay, behind a progress dialog. An empty
     * event runs Start_iss_ret, save runs savefun, fillreqno runs fillReq_no, and acsoclick loads
     * the chosen order or request. The runnable runs on the thread that created the Handler, here
     * the main thread. event goes back to empty after each named step, so the next plain call runs
     * Start_iss_ret.
     */
    public void page_Load() {
        Log.d("baby_scan", "Login");
        final MyProgressdialog m = new MyProgressdialog(this);
        m.show();
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (event.equals("")) {
                            Start_iss_ret();
                        }else if (event.trim().equals("save")) {
                            savefun();
                            event="";
                        }else if (event.trim().equals("fillreqno")) {
                            fillReq_no();
                            event="";
                        }else if (event.trim().equals("acsoclick")) {
                            // Request-issue mode loads request lines; other modes load order
                            // lines.
                            if (fgen.btnid.equals("300007"))
                                fill_Iss_req(val1);
                            else
                                fill_so(val1);
                            event="";val1=0;
                        }
                        // The dialog closes only after the step has finished.
                        m.dismiss();
                    }
                }, 3000);
    }

    public void onLoginSuccess() {


    }

    public void onLoginFailed(String msg) {
    }
}
