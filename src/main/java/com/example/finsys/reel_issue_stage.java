/*
 * Builds a stock issue or return entry by scanning a job card and then reel or material QR codes,
 * staging each line in the local tables ivoucherx and REELVCHX before writing them to the server
 * tables ivoucher and REELVCH in one transaction. New clears this branch's local drafts and
 * reserves a working voucher number. The first scan goes to fill_job, which loads the job card's
 * items into the parallel lists icodeArr and qtyarr. Later scans go to Issue_Material_req, or
 * through the quantity dialog to Return_Material_req; each validates the code, inserts draft rows
 * and reloads the list. Save rereads the drafts, checks duplicates and stock, and sends every
 * insert under a freshly fetched number. fgen.btnid picks the issue or return flow, string tests
 * on fgen.mcd switch single rules on or off, and mutable fields such as vty, reelvch, vchnum,
 * depttype, stage, ordno, qrarr and reelarr carry state between handlers, so the order New, job
 * scan, item scans, Save matters.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class reel_issue_stage extends AppCompatActivity {
	Button btnsave,btnprint,btnexit,btnnew,btnscan,btnReelLocn,btnsrch;
	EditText txtbarcoderead;
	AutoCompleteTextView acdept,acplan,acstage;
	TextView txtvchnumdt;
	LinearLayout llplan,lldept,llstore,linearlayoutope;
	String xprdrange,xprdrange1,squery;
	private static final int BTRESULT=0,BTREQUEST=8960;
	ListView lv;
	/**
	 * Serial number written into every REELVCHX draft row. This class never changes it from 0, so
	 * the reel drafts all carry SRNO 0 until save_fun copies or renumbers them.
	 */
	int srno=0;
	String address = null;
	/**
	 * feedList is reused as a scratch result list by many of the queries below, so its contents
	 * mean something only right after the call that filled it. CustomAdapter keeps its own copy,
	 * which is why the list does not change when feedList is reassigned.
	 */
	ArrayList<team> feedList,feedlistsave,feemod;
	Context localcontext;
	CustomAdapter adapter;
	String deptname,depttype,typename,iname,iamount;
	ArrayAdapter<String> adpterstage;
	ArrayAdapter<String> adapter2,adapterplan;
	ArrayAdapter<String> adapterdeptt,adaptertype;
	/**
	 * onActivityResult accepts a scan result when the request code equals any of these three
	 * values; any other request code is ignored.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0,ZXINGVANDANA=49374;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final String TAG = "login";
	/**
	 * rqty is the quantity to issue or return. It holds the reel balance in the issue reel path or
	 * the value typed in showInput_IssQty, and is parsed with Double.valueOf, so non-numeric text
	 * throws inside the handlers' try blocks. mq to mq4 are reused scratch strings for SQL text
	 * and lookup results.
	 */
	String rollname = "",mq = "",mq0 = "",mq1 = "",mq2 = "",mq3="",mq4="",rqty = "0",event = "";
	RadioGroup rdgrpstore,rdgrp2;
	RadioButton rdstore,rdok,rdrej,rdop;
	String bbqty,batchno,mobileno,msgprint;
	/**
	 * icodeArr and qtyarr are filled together by fill_job, one entry per job-card item with its
	 * required quantity, and are read by matching index. qrarr holds scanned keys and reelarr reel
	 * numbers, and the scan handlers use both to refuse repeats within the current entry.
	 */
	ArrayList<String> icodeArr,qtyarr,srnoarr,ratearr,cpartnoarr,inamearr,qtytotarr,bbarr,qrarr,reelarr;
	/**
	 * vchnum and vchdate name the working draft in the local tables and are set by New; save_fun
	 * writes under a newly fetched number instead. vty is the voucher type put on every draft row,
	 * set by the radio group, by New and again by the item group of each scan.
	 */
	String acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="",vchnum,vchdate,qrqty="",edt_by="",edt_dt="",rsize="",rgsm="",store="Y",rate="",vty,ent_by="",ent_dt="",taxrate="",jumbocode;
	double surtot,grosstot;
	IntentIntegrator integrator;
	String tmbr;
	/**
	 * r40 and b30 hold the PARAMS of the R40 and B30 control rows read in onCreate. openstore is
	 * set by the second radio group and turns into an acode filter on reel lookups for one mcd
	 * value.
	 */
	String r40="",b30="",openstore="";
	String tvchnum,tlist,table_name;
	/**
	 * True when the entry is reel based: scans then decode a reel number, and each line writes a
	 * REELVCHX row beside its ivoucherx row. False means material QR codes are read by fixed
	 * character positions.
	 */
	private boolean reelvch ;
	double qtytot=0,amttot=0,taxtot=0;
	View mview=null;
	/**
	 * stage is the part after '~' of the chosen acstage item, written to STAGE in the drafts and,
	 * at save, into the reel rows; planno is the chosen acplan text, with '-' when it is empty.
	 */
	String stage="",planno;
	/**
	 * Job card number and date taken from the first row fill_job reads; they go into JOB_NO and
	 * JOB_DT of the reel drafts and INVNO and INVDATE of the ivoucherx drafts.
	 */
	private String ordno="",orddt="";
	/**
	 * qrkclreel is the last decoded reel number. st_type and remarks stay '-' here and are written
	 * into MATTYPE and DESC_ of the drafts.
	 */
	private String qrkclreel="",st_type="-",ent_date="-",remarks="-";
	/**
	 * While true, scans are routed to fill_job; fill_job sets it false so later scans go to the
	 * item handlers, and New sets it back to true for the next entry.
	 */
	private boolean scanjobcard=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wires the views, reads the control parameters and shows the list. The entry stays locked
		// by disable_ctrl until New is pressed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reel_issue_stage);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle("Issue Entry");
		localcontext=getApplicationContext();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fgen.currentview=this.getWindow().getDecorView().findViewById(android.R.id.content);
		btnprint=(Button)findViewById(R.id.btnprint);
		btnnew= (Button)findViewById(R.id.btnnew);
		btnscan= (Button)findViewById(R.id.btnscan);
		btnsave=(Button)findViewById(R.id.btnsave);
		btnexit=(Button)findViewById(R.id.btnexit);
		btnReelLocn=(Button)findViewById(R.id.btnReelLocn);
		btnsrch=(Button)findViewById(R.id.btnsrch);
		acdept=(AutoCompleteTextView)findViewById(R.id.acdept);
		acplan=(AutoCompleteTextView)findViewById(R.id.acplan);
		acstage=(AutoCompleteTextView)findViewById(R.id.acstage);
		llplan=(LinearLayout)findViewById(R.id.llplan);
		lldept=(LinearLayout)findViewById(R.id.lldept);
		llstore=(LinearLayout)findViewById(R.id.llstore);
		linearlayoutope=(LinearLayout)findViewById(R.id.linearlayoutope);
		rdok=(RadioButton)findViewById(R.id.rdok);
		rdrej=(RadioButton)findViewById(R.id.rdrej);
		rdop=(RadioButton)findViewById(R.id.rdop);
		rdstore=(RadioButton)findViewById(R.id.rdstore);
		rdgrpstore=(RadioGroup)findViewById(R.id.rdgrp1);
		rdgrp2=(RadioGroup)findViewById(R.id.rdgrp2);
		txtbarcoderead=(EditText)findViewById(R.id.barcoderead);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Runs after all the buttons and fields it touches are bound above. It also loads the
		// initial list into lv the same way clear_grid does.
		disable_ctrl();
		txtvchnumdt=(TextView)findViewById(R.id.txtvchnudt);
		ent_dt=wservice_json.Ent_date();
		// btnid picks the screen title; 300021 and 300058 share the issue flow in the handlers
		// below, and 300022 runs the return flow.
		if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")){
			actionbar.setTitle("Issue Entry");
		}else if(fgen.btnid.equals("300022")){
			actionbar.setTitle("Return Entry");
		}
		store="Y";
		icodeArr=new ArrayList<String>();
		qtyarr=new ArrayList<String>();
		srnoarr=new ArrayList<String>();
		ratearr=new ArrayList<String>();
		cpartnoarr=new ArrayList<String>();
		inamearr=new ArrayList<String>();
		qtytotarr=new ArrayList<String>();
		qrarr=new ArrayList<String>();
		reelarr=new ArrayList<String>();
		// Both strings are appended after 'vchdate' in queries. xprdrange runs from cdt1 to cdt2;
		// xprdrange1 runs from cdt1 to the day before cdt1. cdt1 and cdt2 are used as dd/mm/yyyy
		// text.
		xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
		xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
		// seek_iname returns the PARAMS column of the control row. The scan handlers use r40 as a
		// dd/mm/yyyy lower bound on vchdate only when it is longer than 5 characters, and compare
		// b30 with '1' and '2'.
		r40=wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS FROM CONTROLS WHERE ID='R40'", "PARAMS");
		b30=wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS FROM CONTROLS WHERE ID='B30'", "PARAMS");
		// The extra radio row is hidden unless fgen.mcd equals the value tested below.
		linearlayoutope.setVisibility(View.GONE);
		if(fgen.mcd.equals("PERF")){
			linearlayoutope.setVisibility(View.VISIBLE);
		}
		// The list is set up before the listeners are attached, so no handler can run against a
		// null lv or adapter.
		clear_grid();
		button_clicks();
	}
	/**
	 * Replaces the list adapter with rows from getlistdata1 called with an empty query. save_fun
	 * calls it at the end of a save to reset the list.
	 */
	private void clear_grid() {
		squery = "";

		feedList=wservice_json.getlistdata1(fgen.mcd,"-", squery, "");
		
		lv = (ListView) findViewById(R.id.listView1);
		
		adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
		
		lv.setAdapter(adapter);
	}
	/**
	 * Locks the entry so that only New, Print and Exit stay usable, and gives Exit its plain
	 * label. It also rebuilds the list like clear_grid, so pressing OK in alertbox_save resets the
	 * grid too.
	 */
	private void disable_ctrl() {
		btnsave.setEnabled(false);
		btnprint.setEnabled(true);
		btnscan.setEnabled(false);
		acdept.setEnabled(false);
		acplan.setEnabled(false);
		acstage.setEnabled(false);
		btnnew.setEnabled(true);
		btnexit.setText("Exit");
		rdok.setEnabled(false);
		rdrej.setEnabled(false);

			squery = "";
			feedList=wservice_json.getlistdata1(fgen.mcd,"-", squery, "");
			
			lv = (ListView) findViewById(R.id.listView1);
			
			adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
			
			lv.setAdapter(adapter);
		
	}

	/**
	 * Unlocks the entry after New and relabels Exit as Cancel; btnexit's listener reads that label
	 * to decide whether to reopen this screen.
	 */
	private void enable_ctrl() {
			btnsave.setEnabled(true);
			btnprint.setEnabled(true);
			btnscan.setEnabled(true);
			btnnew.setEnabled(false);
			acdept.setEnabled(true);
			acplan.setEnabled(true);
			acstage.setEnabled(true);
			btnexit.setText("Cancel");
			rdok.setEnabled(true);
			rdrej.setEnabled(true);
	}
	 
	private void button_clicks() {
		// Index 0 picks reel mode with vty '31' (or '11' on the return screen), index 1 sheet mode
		// with '30' (or '12'). The choice can still be overridden, because Issue_Material_req sets
		// vty and reelvch again from the group of each scanned item.
		rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the RadioButton selected
				View radioButton = rdgrpstore.findViewById(checkedId);
				// The case is chosen by child position, so reordering the radio buttons in the
				// layout swaps the meanings.
				int idx = rdgrpstore.indexOfChild(radioButton);
				switch (idx) {
				case 0:
					store="Y";
					vty="31";
					if(fgen.btnid.trim().equals("300022")){
						vty="11";
					}
						reelvch=true;
						Toast.makeText(getApplicationContext(), "Reel Type Paper Selected", 500).show();
					break;
				case 1:
					store="Y";
					vty="30";
					if(fgen.btnid.trim().equals("300022")){
						vty="12";
					}
					reelvch=false;
					Toast.makeText(getApplicationContext(), "Sheet Type Paper Selected", 500).show();
					break;
				}
			}
		});
		// openstore 'Y' or 'N' later adds an equal or not-equal acode condition to the reel
		// lookups, for one mcd value only.
		rdgrp2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the RadioButton selected
				View radioButton = rdgrp2.findViewById(checkedId);
				int idx = rdgrp2.indexOfChild(radioButton);
				switch (idx) {
					case 0:
						openstore="Y";
						Toast.makeText(getApplicationContext(), "Opening Store Selected for Reel Stock", 500).show();
						break;
					case 1:
						openstore="N";
						Toast.makeText(getApplicationContext(), "Main Store Selected for Reel Stock", 500).show();
						break;
				}
			}
		});
		acdept.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the suggestion list on any touch; returning false lets the normal touch
				// handling such as focus and cursor still run.
				acdept.showDropDown();
				return false;
			}
		});
		acplan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				acplan.showDropDown();
				return false;
			}
		});
		acstage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				acstage.showDropDown();
				return false;
			}
		});
		acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					adapterdeptt.getItem(arg2).toString().trim();
					// Items come from filldept as 'name _ type1', so a split on '_' gives deptname
					// and depttype. Example: 'PRESS _ 61' gives 'PRESS' and '61'. An item without
					// '_' throws and shows the alert. depttype must be exactly two characters, or
					// every later scan is refused.
					deptname = adapterdeptt.getItem(arg2).toString().trim().split("_")[0].toString().trim();
					depttype = adapterdeptt.getItem(arg2).toString().trim().split("_")[1].toString().trim();
				}
				catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper store");
				}
				txtbarcoderead.requestFocus();
			}
		});
		acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					adapterplan.getItem(arg2).toString().trim();
					// planno keeps the whole chosen text; an empty choice becomes '-'.
					planno = adapterplan.getItem(arg2).toString().trim();
					if(planno.equals("")){
						planno = "-";
					}
				}
				catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper Plan");
				}
				txtbarcoderead.requestFocus();
			}
		});
		acstage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					adpterstage.getItem(arg2).toString().trim();
					// Stage items are 'name ~ acref' from fillstg, and the text after '~' is kept.
					// Example: 'CUTTING ~ 6A' gives stage '6A'. An item without '~' throws and
					// shows the alert.
					stage = adpterstage.getItem(arg2).split("~")[1].trim();
					if(stage.equals("")){
						stage = "-";
					}
				}
				catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper Plan");
				}
				txtbarcoderead.requestFocus();
			}
		});
		btnscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mview=v;
				// With manual false, the scan handlers use the scanned text as it is instead of
				// looking up a full key by reel number. The scanner's answer arrives later in
				// onActivityResult.
				manual=false;
				integrator = new IntentIntegrator(reel_issue_stage.this);
				integrator.initiateScan();
			}
		});
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				save_fun();
			}
		});
		btnexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel, set by enable_ctrl, points senderpage at this class, so onDestroy opens
				// a fresh copy of this screen and the draft is abandoned. Exit leaves senderpage
				// as it is, and onDestroy goes there, or to Rptlist when it is empty.
				if (btnexit.getText().toString().trim().equals("Cancel")) {
					fgen.senderpage = "reel_issue_stage";
					finish();
				}else{
					finish();
				}
			}
		});
		btnnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// For each screen, New reads the server date, deletes this branch's local
					// draft rows in ivoucherx and REELVCHX and reserves a working number. The
					// deletes run before numbering, so rows of an earlier unsaved entry never mix
					// with the new one.
					qtytot = 0; amttot = 0;
					if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")){

						depttype="";
						vchdate=wservice_json.Server_date();
						ent_date=wservice_json.Ent_date();
						btnscan.setText("Scan Job");
						scanjobcard=true;
						acdept.setEnabled(true);
						acplan.setEnabled(true);
						acstage.setEnabled(true);
						rdrej.setEnabled(true);
						rdok.setEnabled(true);
						// Clearing reel_012 lets the first item scanned in this entry set the reel
						// or non-reel lock again.
						fgen.reel_012="";
						// When neither radio button is checked, vty, store and reelvch keep the
						// values they already had.
						if(rdok.isChecked()){
							store="Y";
							vty="31";
							reelvch=true;
						} else if(rdrej.isChecked()){
							store="Y";
							vty="30";
							reelvch=false;
						}
						try {
							mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
							fgen.exc_sqlite(reel_issue_stage.this, mq);
							mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
							fgen.exc_sqlite(reel_issue_stage.this, mq);
							// Takes the highest vchnum of this type in the cdt1..cdt2 range;
							// next_no with '6' returns the following number as text. An exception
							// here is shown as a network problem and New stops.
							mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
							vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
						}catch(Exception e){
							alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
							return;
						}
						// A reply longer than six characters is treated as an error. Otherwise its
						// first two characters are replaced by the first two of
						// fgen.gettodaydate(): next_no '000123' with a date string starting '15'
						// gives '150123'.
						if(vchnum.length()>6){
							alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
							return;
						}else{
							vchnum = fgen.gettodaydate().substring(0, 2) +vchnum.substring(2, 6);
						}
						// A DD/MM/YYYY date is 10 characters, so a longer vchdate is refused as a
						// failed server reply.
						if(vchdate.length()>10){
							alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
							return;
						}
						btnnew.setEnabled(false);
						txtvchnumdt.setText(vchnum +" : " + vchdate );
						enable_ctrl();
						// page_Load fills the department and stage dropdowns after a delay;
						// enable_ctrl has already unlocked the fields.
						page_Load();
						// For the mcd value tested here, a fixed job card and a required quantity
						// of 1000 are preset and scanjobcard is cleared, so the first scan is
						// already handled as a reel.
						if(fgen.mcd.equals("HPPI")){
							ordno="000001";
							orddt="01/01/2020";
							qtyarr.add("1000");
							scanjobcard=false;
							btnscan.setText("Reel");
							acplan.setText(ordno+" "+orddt);
						}
					}else if(fgen.btnid.equals("300022")){
						// The return screen takes the same steps with vty '11' or '12'. Its
						// page_Load loads only the department list.
						depttype="";
						vchdate=wservice_json.Server_date();
						ent_date=wservice_json.Ent_date();
						btnscan.setText("Scan Job");
						scanjobcard=true;
						acdept.setEnabled(true);
						acplan.setEnabled(true);
						acstage.setEnabled(true);
						rdrej.setEnabled(true);
						rdok.setEnabled(true);
						fgen.reel_012="";
						if(rdok.isChecked()){
							store="Y";
							vty="11";
							reelvch=true;
						} else if(rdrej.isChecked()){
							store="Y";
							vty="12";
							reelvch=false;
						}
						try {
							mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
							fgen.exc_sqlite(reel_issue_stage.this, mq);
							mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
							fgen.exc_sqlite(reel_issue_stage.this, mq);
							mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
							vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
						}catch(Exception e){
							alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
							return;
						}
						if(vchnum.length()>6){
							alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
							return;
						}else{
							vchnum = fgen.gettodaydate().substring(0, 2) +vchnum.substring(2, 6);
						}
						if(vchdate.length()>10){
							alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
							return;
						}
						btnnew.setEnabled(false);
						txtvchnumdt.setText(vchnum +" : " + vchdate );
						enable_ctrl();
						page_Load();
					}


					txtbarcoderead.requestFocus();
			}
		});
		btnReelLocn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fill_job writes 'ordno orddt' into acplan, so a text longer than 4 characters is
				// taken to mean a job card is loaded.
				if(acplan.getText().length()>4) {
					squery="";
					mq="";
					// For each job-card item, reels with a positive balance (REELWIN minus
					// REELWOUT per reel over REELVCH and REELVCH_OP within xprdrange) are grouped
					// by location, giving a reel count and total balance. Example: two reels of
					// one item at one location with balances 300 and 200 give Total Reel 2 and
					// Total Balance 500.
					for (int i = 0; i < icodeArr.size(); i++) {
						icode = icodeArr.get(i);
						squery = "SELECT a.erpcode as col1,a.product as col2,a.RLOCN as col3,count(*) as col4,sum(a.balance) as col5 from " +
								"(select a.icode as erpcode,d.iname as product,d.cpartno as part_no,a.kclreelno,replace(nvl(a.RLOCN,'-'),'-','-') as RLOCN,a.reelwin as inqty,a.reelwout as outqty,(a.reelwin-a.reelwout) as balance from " +
								"(select branchcd,icode,kclreelno,sum(reelwin) as reelwin,sum(reelwout) as reelwout,max(rlocn) as rlocn from (select branchcd,trim(icode) as icode,kclreelno,reelwin,reelwout,trim(rlocn) as rlocn from reelvch where branchcd='" + fgen.mbr + "' and type like '%' and vchdate " + xprdrange + " union all select branchcd,trim(icode) as icode,kclreelno,reelwin,reelwout,trim(rlocn) as rlocn from reelvch_op where branchcd='" + fgen.mbr + "' and type like '%' and vchdate " + xprdrange + " ) group by branchcd,icode,kclreelno " +
								" having sum(reelwin)-sum(reelwout)>0) a,item d where trim(a.icode)=trim(d.icodE) AND TRIM(A.ICODE)='" + icode + "' ) a group by a.erpcode,a.product,a.RLOCN ";
						feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
						for (int k = 0; k < feedList.size(); k++) {
							team tm = feedList.get(k);
							// Labels are padded to 18 characters with '^' by fgen.padRight, and
							// the '^' become &nbsp; before display, because HTML collapses
							// ordinary runs of spaces and the values would not line up.
							mq += fgen.padRight("Product Detail", 18, "^") + " : <b> " + tm.getcol2() + "(" + tm.getcol1() + ")</b><br>";
							mq += fgen.padRight("Product Location", 18, "^") + " : <b> " + tm.getcol3() + "</b><br>";
							mq += fgen.padRight("Total Reel", 18, "^") + " : <b> " + tm.getcol4() + "</b><br>";
							mq += fgen.padRight("Total Balance", 18, "^") + " : <b> " + tm.getcol5() + "</b><br>";
							mq += "============================<br><br>";
						}
					}
					// No dialog opens when none of the items has stock.
					if(!mq.equals("")){
						alertboxH("Location Wise Detail", mq.replace("^", "&nbsp;"));
					}
				}else{
					alertbox("No Job Card Selected","Please Select Job Card First to Check Item Requirment List");
				}
			}
		});
		txtbarcoderead.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter, D-pad up or D-pad left submits text of more than two characters, and
				// returning true consumes the key. A job card is read first; after that the return
				// screen asks for a quantity, and the others issue at once. On the 300058 screen
				// typed text skips the quantity dialog that a camera scan goes through.
				if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
						&& txtbarcoderead.getText().toString().trim().length()>2) {
					if (scanjobcard) {
						fill_job(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					}else if(fgen.btnid.equals("300022")){
						showInput_IssQty(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					}else {
						Issue_Material_req(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					}
					return true;
				}
				return false;
			}
		});
		btnsrch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same routing as the key listener, for text submitted with the search button.
				if(txtbarcoderead.getText().toString().trim().length()>2) {
					if (scanjobcard) {
						fill_job(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					} else if (fgen.btnid.equals("300022")) {
						showInput_IssQty(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					} else {
						Issue_Material_req(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					}
				}
			}
		});
	}
	@Override
	public void onDestroy() {
		// Every destruction opens the activity named by fgen.senderpage in this package, or
		// Rptlist when it is empty, and then clears senderpage. Example: after Cancel, senderpage
		// is 'reel_issue_stage', so a new instance of this screen opens.
		super.onDestroy();
		if(fgen.senderpage.equals("")){
			fgen.senderpage = "Rptlist";
		}
		String v_pckname = getPackageName().toString().trim();
		String v_clsname = v_pckname + "." + fgen.senderpage;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(v_pckname, v_clsname));
		startActivity(intent);
		fgen.senderpage="";
		finish();
	}
	
	boolean exit = false;
	@Override
	public void onBackPressed() {
		// The first press only shows the toast and sets exit; after that, exit stays true in this
		// class, so any later press leaves the screen.
		if (exit) {
			super.onBackPressed();
			finish();
		} else {
			Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
			exit = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
				}
			}, 3000);
		}
	}
	
	
	@Override
     protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
		 // RESULT_OK carries the scanned text in the SCAN_RESULT extra; a cancelled scan leaves
		 // the state unchanged.
		 if(requestCode== ZBAR_SCANNER_REQUEST || requestCode== ZBAR_QR_SCANNER_REQUEST || requestCode== ZXINGVANDANA) {
			 try {
				 if(localcontext.equals(null)) {
					 alertbox(fgen.mtitle,"Activity Closed");
					 return;
				 }else if(resultCode == RESULT_OK) {
					 String qr = intent.getStringExtra("SCAN_RESULT");
					 // A job card is read first. After that, 300021 issues at once using the reel
					 // balance, while 300058 and 300022 ask for a quantity first through
					 // showInput_IssQty.
					 if(scanjobcard){
						 fill_job(qr);
					 }else if(fgen.btnid.equals("300021")){
						 Issue_Material_req(qr);
					 }else if(fgen.btnid.equals("300058")){
						 showInput_IssQty(qr);
					 }else if(fgen.btnid.equals("300022")){
						 showInput_IssQty(qr);
					 }
				 }
			 }
			 catch(Exception e) {
				 // An "Unable to add window" error comes from showing a dialog on a window that is
				 // gone, so it is shown as a toast rather than through alertbox, which opens
				 // another dialog.
				 if(e.toString().trim().contains("Unable to add window")){
					 Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
				 }else{
					 alertbox(fgen.mtitle,e.toString());
				 }
			 }

		 }
	 }
	 
	 
	 
	 /**
	  * Shows the draft lines. col1 is the row key used for deletion, col2 is srno, icode and item
	  * name joined by fgen.textseprator, col3 the quantity and col4 the reel or batch number.
	  */
	 public class CustomAdapter extends ArrayAdapter<team> {
		 
			private Context context;
			ViewHolder viewHolder;
			int resid;
			private ArrayList<team> feedList;
			RoundImage roundimage;

			public CustomAdapter(Context context, int textViewResourceId,
					ArrayList<team> itemsArrayList) {
				
				super(context, textViewResourceId, itemsArrayList);
				this.context = context;
				// Save a copy of the list
				this.feedList = new ArrayList<team>();
	            this.feedList.addAll(itemsArrayList);
	            resid=textViewResourceId;
	            
			}
			
			
			public class ViewHolder {
				TextView col1;
				TextView col2;
				TextView col3;
				TextView col4;
				TextView col5;
				TextView col6;
				ImageView img1;
				ImageButton btnok;
				CheckBox checkBox;
				
				}

		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 LayoutInflater inflater = (LayoutInflater) context
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Reuses a recycled row's holder from its tag, so each row view is inflated and
				// searched by id only once.
				if (convertView == null) {
					convertView = inflater.inflate(resid, null);
					viewHolder = new ViewHolder();
					viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
					viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
					viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
					viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
					viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
					viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

					convertView.setTag(viewHolder);
				}
				else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				final team teamobj = feedList.get(position);
				// Shows parts 0 and 2 of col2; a col2 with fewer than three parts throws here.
				viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
				viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
                viewHolder.col3.setText(teamobj.getcol3());
				viewHolder.col4.setText(teamobj.getcol4());
                viewHolder.col5.setText("");
				// The delete button passes the item name, the quantity, the row key and the reel
				// number from col4 to alertbox_1.
				viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
						@Override	public void onClick(View view) {
								alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1(),teamobj.getcol4());
							}
					});

				return convertView;
				
			}
		}


	 /**
	  * Asks before removing one draft line. fstr must equal the key the list queries build as
	  * col1: branch, type, vchnum, vchdate, trimmed tc_no, srno and trimmed icode run together
	  * with no separator.
	  */
	 public void alertbox_1(final String name,String qty,final String fstr,final String reel) {
	        new AlertDialog.Builder(this)
	            .setMessage("Want to Remove ("+name+" ,Qty:"+qty+")")
	            .setTitle(fgen.mtitle)
	            .setCancelable(true)
	            .setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
	                    public void  onClick(DialogInterface dialog, int whichButton){
	            				mq = "delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+fstr+"'";
	            				fgen.exc_sqlite(reel_issue_stage.this, mq);
	            				// the removed reel's own row and its repeat check go too, so it is neither saved nor refused when scanned again
	            				fgen.exc_sqlite(reel_issue_stage.this, "delete from reelvchx where trim(kclreelno)='"+sqlText(reel)+"'");
	            				reelarr.remove(reel);
	            				// Entries are matched by their ending because scanned keys carry
	            				// the reel number last. The loop runs backwards so a removal does
	            				// not shift an entry it has not yet checked.
	            				for (int q = qrarr.size() - 1; q >= 0; q--) {
	            					if (qrarr.get(q).trim().endsWith(reel.trim())) qrarr.remove(q);
	            				}
	            				// squery is rebuilt only for these two btnid values; on other
	            				// screens it keeps the query last stored in it, which after a scan
	            				// is that handler's list query.
	            				if(fgen.btnid.equals("300011")){
	                				squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
	            				} else if(fgen.btnid.equals("300012")){
	                				squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
	            				}
	            				// Reloads the list from the local table so the removed line
	            				// disappears.
	            				feedList=fgen.getdata_fromsql(reel_issue_stage.this, squery);
	            					adapter = new CustomAdapter(reel_issue_stage.this, R.layout.list_item_mpi_inv, feedList);
	            					lv.setAdapter(adapter);
	                    }

	                })
	                .setNegativeButton("No",new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton){
	                    }
	                }).show();
	    }

	
	 
	 public void alertbox_save1(String title,String msg1) {
	        new AlertDialog.Builder(this)
	            .setMessage(msg1)
	            .setTitle(title)
	            .setCancelable(true)
	            .setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
	                    // Yes opens printStk; No just closes the dialog and leaves the screen as
	                    // it is.
	                    public void  onClick(DialogInterface dialog, int whichButton){
	                    	Intent i;
	                		i= new Intent(reel_issue_stage.this,printStk.class);
	                		startActivity(i);
	                    }

	                })
	                .setNegativeButton("No",new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton){
	                    }
	                }).show();
	    }
	 
	 /**
	  * OK runs disable_ctrl, which locks the entry and reloads the list.
	  */
	 public void alertbox_save(String title,String msg1) {
		   ImageView imageViw = new ImageView(this);
		   imageViw.setImageResource(R.drawable.greentick);
		  new AlertDialog.Builder(this)
	            .setView(imageViw)
	            .setMessage(msg1)
	            .setTitle(fgen.mtitle)
	            .setCancelable(true)
	            .setPositiveButton("OK",
	                new DialogInterface.OnClickListener() {
	                    public void  onClick(DialogInterface dialog, int whichButton){
	                    	disable_ctrl();
	                    }

	                }).show();
	    }
	 
	 public void alertboxImg(String title,String message,String status) {
			 ImageView imageViw = new ImageView(this);
			 // Status 'Y' shows the green tick and any other value the red one.
			 if(status.equals("Y")){
				 imageViw.setImageResource(R.drawable.greentick);
			 }
			 else{
				 imageViw.setImageResource(R.drawable.redtick);
			 }
			 AlertDialog.Builder alert = new AlertDialog.Builder(this);
			 alert.setTitle(title);
			 alert.setView(imageViw);
			 alert.setMessage(message);
			 alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int which) {

					 dialog.dismiss();
				 }
			 });
			 // The dialog is not shown while the activity is finishing, since a dialog on a
			 // closing window fails.
			 if(!isFinishing()){

				 alert.show();}

	 }
	 
	 
	 public void alertbox(String title,String mymessage) {
			 AlertDialog.Builder alert = new AlertDialog.Builder(this);
			 alert.setTitle(title);
			 alert.setMessage(mymessage);
			 alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();
				 }
			 });
			 // Same finishing check as alertboxImg; the OK button only dismisses.
			 if(!isFinishing()){

				 alert.show();}

	 }		
	 /**
	  * The scan button sets this to false; when true, the scan handlers treat the input as a bare
	  * reel number and look up its full key in REELVCH.
	  */
	 boolean manual;
	 
	 private void save_fun() {
		 // Issue screens: check for duplicates, take a fresh document number, build one batch of
		 // REELVCH and ivoucher inserts from the local drafts, and send it with
		 // execute_transaction. Every failed check returns before anything is sent.
		 if(fgen.btnid.equals("300021") || fgen.btnid.equals("300058")){
			 // Reel numbers in the draft must be unique; for one mcd value a repeat is allowed and
			 // the loop goes on.
			 if(reelvch) {
				 ArrayList<String> reelList=new ArrayList<String>();
				 feedList = fgen.getdata_fromsql(reel_issue_stage.this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from REELVCHx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "'  ");
				 // With no reel draft rows there is nothing to save, so the save stops here.
				 if(feedList.size()<=0) { alertbox("No Records to Save!!", "Please Select Material to Issue."); return; }
				 for (int iarr=0;iarr<feedList.size();iarr++){
					 team tm0=feedList.get(iarr);
					 if(!reelList.contains(tm0.getcol1().trim())){
						 reelList.add(tm0.getcol1().trim());
					 }else if(!fgen.mcd.equals("PERF")){
						 alertbox(fgen.mtitle, "Duplicate Reel found in the Entry!!!!!");
						 return;
					 }
				 }
			 }
			 // The same max-number query New ran, repeated at save, so the saved number also
			 // accounts for entries saved by others after New.
			 mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
			 // the working entry keeps vchnum; the saved document gets the next free number
			 String newvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

			 mq="";
			 if(reelvch){
				 // Each REELVCHX draft row comes back as one string of 31 columns joined by
				 // fgen.textseprator. The split indexes below follow this order: 1 TYPE, 3
				 // VCHDATE, 4 ICODE, 5 SRNO, 7 KCLREELNO, 9 REELWOUT, 11 JOB_NO, 22 STORE_NO, 28
				 // RINSP_BY, 30 REELMTR.
				 mq1="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||COREELNO||'"+fgen.textseprator+"'||KCLREELNO||'"+fgen.textseprator+"'||REELWIN||'"+fgen.textseprator+"'||REELWOUT||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||JOB_NO||'"+fgen.textseprator+"'||REELSPEC1||'"+fgen.textseprator+"'||REELSPEC2||'"+fgen.textseprator+"'||PSIZE||'"+fgen.textseprator+"'||GSM||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||GRADE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||UNLINK||'"+fgen.textseprator+"'||POSTED||'"+fgen.textseprator+"'||JOB_DT||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||CLOSE_BY||'"+fgen.textseprator+"'||CLOSE_DT||'"+fgen.textseprator+"'||CLOSE_QTY||'"+fgen.textseprator+"'||ORIGREEL||'"+fgen.textseprator+"'||ORIGCOREEL||'"+fgen.textseprator+"'||RINSP_BY||'"+fgen.textseprator+"'||UINSP||'"+fgen.textseprator+"'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='"+vchnum+"'";
				 feedList = fgen.getdata_fromsql(reel_issue_stage.this, mq1);
				 if(feedList.size()<=0) { alertbox("No Records to Save!!", "Please Select Material to Issue."); return; }
				 for (int i = 0; i < feedList.size(); i++) {
					 team tm = feedList.get(i);
					 // Statements are separated by the '!~!~!' marker, and execute_transaction
					 // receives the whole string at once.
					 if(!mq.equals("")){mq+="!~!~!";}
					 // For the mcd value tested, all 31 draft columns are copied, SRNO included.
					 // The other path numbers SRNO as i+1 (first reel 1), leaves out the CLOSE_
					 // and ORIG columns, and writes stage into both STORE_NO and RLOCN.
					 if(fgen.mcd.equals("KLAS")) {
						 mq += "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + tm.getcol1().split(fgen.textseprator)[1] +"','" + newvchnum + "',to_date('" + tm.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[4] + "','" + tm.getcol1().split(fgen.textseprator)[5] + "','" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[7] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','" + tm.getcol1().split(fgen.textseprator)[9] + "','" + tm.getcol1().split(fgen.textseprator)[10] + "','" + tm.getcol1().split(fgen.textseprator)[11] + "','" + tm.getcol1().split(fgen.textseprator)[12] + "','" + tm.getcol1().split(fgen.textseprator)[13] + "','" + tm.getcol1().split(fgen.textseprator)[14] + "','" + tm.getcol1().split(fgen.textseprator)[15] + "','" + tm.getcol1().split(fgen.textseprator)[16] + "','" + tm.getcol1().split(fgen.textseprator)[17] + "','" + tm.getcol1().split(fgen.textseprator)[18] + "','" + tm.getcol1().split(fgen.textseprator)[19] + "','" + tm.getcol1().split(fgen.textseprator)[20] + "','" + tm.getcol1().split(fgen.textseprator)[21] + "','" + tm.getcol1().split(fgen.textseprator)[22] + "','" + tm.getcol1().split(fgen.textseprator)[23] + "','" + tm.getcol1().split(fgen.textseprator)[24] + "','" + tm.getcol1().split(fgen.textseprator)[25] + "','" + tm.getcol1().split(fgen.textseprator)[26] + "','" + tm.getcol1().split(fgen.textseprator)[27] + "','" + tm.getcol1().split(fgen.textseprator)[28] + "','" + tm.getcol1().split(fgen.textseprator)[29] + "','" + tm.getcol1().split(fgen.textseprator)[30] + "')";
					 }else{
						 mq += "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR,RLOCN) VALUES('" + fgen.mbr + "','" + tm.getcol1().split(fgen.textseprator)[1] +"','" + newvchnum + "',to_date('" + tm.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[4] + "','" + (i + 1) + "','" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[7] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','" + tm.getcol1().split(fgen.textseprator)[9] + "','" + tm.getcol1().split(fgen.textseprator)[10] + "','" + tm.getcol1().split(fgen.textseprator)[11] + "','" + tm.getcol1().split(fgen.textseprator)[12] + "','" + tm.getcol1().split(fgen.textseprator)[13] + "','" + tm.getcol1().split(fgen.textseprator)[14] + "','" + tm.getcol1().split(fgen.textseprator)[15] + "','" + tm.getcol1().split(fgen.textseprator)[16] + "','" + tm.getcol1().split(fgen.textseprator)[17] + "','" + tm.getcol1().split(fgen.textseprator)[18] + "','" + tm.getcol1().split(fgen.textseprator)[19] + "','" + tm.getcol1().split(fgen.textseprator)[20] + "','" + tm.getcol1().split(fgen.textseprator)[21] + "','" + stage + "','" + tm.getcol1().split(fgen.textseprator)[28] + "','" + tm.getcol1().split(fgen.textseprator)[29] + "','" + tm.getcol1().split(fgen.textseprator)[30] + "','"+stage+"')";
					 }
				 }
			 }
			 // Draft ivoucherx rows are grouped on every column except the quantities, amount and
			 // weight, which are summed (IQTY_CHL takes the max, REJ_SDV the min). All drafts
			 // carry SRNO '0', so reels of one item with otherwise equal columns merge: issues of
			 // 300 and 200 become one row with IQTYOUT 500. Only rows whose tc_no equals
			 // fgen.getIMEI() are read.
			 feedList = fgen.getdata_fromsql(reel_issue_stage.this, mq1 ="select BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||EXC_57F4||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||MATTYPE||'"+fgen.textseprator+"'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)");
			 // With no item rows the save stops, even if reel inserts were built above.
			 if(feedList.size()<=0) { alertbox("No Records to Save!!", "Please Select Material to Issue."); return; }
			 for (int i = 0; i < feedList.size(); i++) {
				 team tm = feedList.get(i);
				 if(!mq.equals("")){mq+="!~!~!";}
				 // The 44 columns follow the select order: 1 TYPE, 3 VCHDATE, 6 ICODE, 8 IQTYOUT,
				 // 14 GENUM, 15 GEDATE, 25 SRNO, 30 STYLENO, 34 ENT_DT, 36 EDT_DT, 37 MORDER, 43
				 // PURPOSE.
				 double qty0 = fgen.make_double(tm.getcol1().split(fgen.textseprator)[8]);
				 String itemName = tm.getcol1().split(fgen.textseprator)[6];
				 // closing stock of the item in the main store
				 mq3 = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from " +
						 "(Select A.branchcd,A.icode, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  " +
						 "where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  and trim(a.icode)='" + itemName + "' " +
						 " union all " +
						 "select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER)" +
						 " where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='" + itemName + "' and store='Y'" +
						 " GROUP BY ICODE,branchcd" +
						 " union all " +
						 "select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER)" +
						 " where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='" + itemName + "'" +
						 " and store='Y' GROUP BY ICODE,branchcd" +
						 " ) where LENGTH(tRIM(ICODE))>=8" +
						 " group by branchcd,trim(icode)";
				 String clStk = wservice_json.seek_iname(fgen.mcd, mq3, "cl");
				 // The check is skipped for one mcd and user pair. Otherwise a row asking more
				 // than cl stops the whole save: cl 120 against 130 requested is refused.
				 if(fgen.mcd.equals("BNPL") && fgen.muname.equals("FINTEAM")){}
				 else { if (fgen.make_double(clStk) < qty0) {
						 alertbox(fgen.mtitle, "Closing Stock ( " + clStk + " ) of Item (" + itemName + ") is Below then Request Qty " + qty0);
						 return;
					 }
				 }
				 // SRNO is rewritten as the row index padded to two digits ('00', '01' ...) and
				 // MORDER as the plain index. Dates are parsed again with to_date, ENT_DT and
				 // EDT_DT with a time part; the other columns are copied from the draft.
				 mq += "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ('" + fgen.mbr + "','" + tm.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum + "',to_date('" + tm.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[4] + "','" + tm.getcol1().split(fgen.textseprator)[5] + "','" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[7] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','" + tm.getcol1().split(fgen.textseprator)[9] + "','" + tm.getcol1().split(fgen.textseprator)[10] + "','" + tm.getcol1().split(fgen.textseprator)[11] + "','" + tm.getcol1().split(fgen.textseprator)[12] + "','" + tm.getcol1().split(fgen.textseprator)[13] + "','" + tm.getcol1().split(fgen.textseprator)[14] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[15] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[16] + "','" + tm.getcol1().split(fgen.textseprator)[17] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[18] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[19] + "','" + tm.getcol1().split(fgen.textseprator)[20] + "','" + tm.getcol1().split(fgen.textseprator)[21] + "','" + tm.getcol1().split(fgen.textseprator)[22] + "','" + tm.getcol1().split(fgen.textseprator)[23] + "','" + tm.getcol1().split(fgen.textseprator)[24] + "','" + fgen.Lpad(String.valueOf(i), 2, "0") + "','" + tm.getcol1().split(fgen.textseprator)[26] + "','" + tm.getcol1().split(fgen.textseprator)[27] + "','" + tm.getcol1().split(fgen.textseprator)[28] + "','" + tm.getcol1().split(fgen.textseprator)[29] + "','" + tm.getcol1().split(fgen.textseprator)[30] + "','" + tm.getcol1().split(fgen.textseprator)[31] + "','" + tm.getcol1().split(fgen.textseprator)[32] + "','" + tm.getcol1().split(fgen.textseprator)[33] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[34] + "','DD/MM/YYYY hh24:mi:ss'),'" + tm.getcol1().split(fgen.textseprator)[35] + "',to_date('" + tm.getcol1().split(fgen.textseprator)[36] + "','DD/MM/YYYY hh24:mi:ss'),'" + i + "','" + tm.getcol1().split(fgen.textseprator)[38] + "','" + tm.getcol1().split(fgen.textseprator)[39] + "','" + tm.getcol1().split(fgen.textseprator)[40] + "','" + tm.getcol1().split(fgen.textseprator)[41] + "','" + tm.getcol1().split(fgen.textseprator)[42] + "','" + tm.getcol1().split(fgen.textseprator)[43] + "')";
				 // Overwritten on each pass, so fgen.fstr ends up holding branch, type, new number
				 // and date of the last row.
				 fgen.fstr=fgen.mbr+tm.getcol1().split(fgen.textseprator)[1]+newvchnum+tm.getcol1().split(fgen.textseprator)[3];
			 }
			 // Success is recognised only by the exact reply 'Data Saved'. Any other reply returns
			 // before the reset below, so the local drafts and the screen stay as they were for a
			 // retry.
			 mq1=wservice_json.execute_transaction(fgen.mcd, mq);
			 if(!mq1.trim().equals("Data Saved")) { alertbox(fgen.mtitle,"Record Could not be Saved Please Try Again"); return; }
			 else{
				 // The 300021 screen offers printing after a save; the 300058 screen only reports
				 // the number.
				 if(fgen.btnid.equals("300021")){
					 alertbox_save1("Do You Want to Print?","Issue Entry has been Saved with Document No. "+newvchnum);
				 }else {
					 alertbox(fgen.mtitle,"Record Saved with Document No. "+newvchnum);
				 }
			 }
		 }else if(fgen.btnid.equals("300022")){
			 if(reelvch) {
				 ArrayList<String> reelList=new ArrayList<String>();
				 // Duplicate check for the return screen, reading the draft rows whose tc_no
				 // equals fgen.getmac().
				 feedList = fgen.getdata_fromsql(reel_issue_stage.this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ");
				 for (int iarr=0;iarr<feedList.size();iarr++){
					 team tm0=feedList.get(iarr);
					 if(reelList.contains(tm0.getcol1().trim())){
						 alertbox(fgen.mtitle, "Duplicate Reel found in the Entry!!!!!");
						 return;
					 }else{
						 reelList.add(tm0.getcol1().trim());
					 }
				 }
			 }
			 mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
			 // A fresh number is fetched at save here as well, so the working vchnum is never the
			 // saved one.
			 String newvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

			 mq="";
			 // Same column order as the issue save. The path for other mcd values keeps the draft
			 // SRNO and STORE_NO and writes stage only into RLOCN.
			 if(reelvch){
				 mq1="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||COREELNO||'"+fgen.textseprator+"'||KCLREELNO||'"+fgen.textseprator+"'||REELWIN||'"+fgen.textseprator+"'||REELWOUT||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||JOB_NO||'"+fgen.textseprator+"'||REELSPEC1||'"+fgen.textseprator+"'||REELSPEC2||'"+fgen.textseprator+"'||PSIZE||'"+fgen.textseprator+"'||GSM||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||GRADE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||UNLINK||'"+fgen.textseprator+"'||POSTED||'"+fgen.textseprator+"'||JOB_DT||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||CLOSE_BY||'"+fgen.textseprator+"'||CLOSE_DT||'"+fgen.textseprator+"'||CLOSE_QTY||'"+fgen.textseprator+"'||ORIGREEL||'"+fgen.textseprator+"'||ORIGCOREEL||'"+fgen.textseprator+"'||RINSP_BY||'"+fgen.textseprator+"'||UINSP||'"+fgen.textseprator+"'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='"+vchnum+"'";
				 feedList = fgen.getdata_fromsql(reel_issue_stage.this, mq1);
				 for (int i = 0; i < feedList.size(); i++) {
					 team tm = feedList.get(i);
					 if(!mq.equals("")){mq+="!~!~!";}
					 if(fgen.mcd.equals("KLAS")) {
						 mq += "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + tm.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum + "',to_date('" + tm.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[4] + "','" + tm.getcol1().split(fgen.textseprator)[5] + "','" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[7] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','" + tm.getcol1().split(fgen.textseprator)[9] + "','" + tm.getcol1().split(fgen.textseprator)[10] + "','" + tm.getcol1().split(fgen.textseprator)[11] + "','" + tm.getcol1().split(fgen.textseprator)[12] + "','" + tm.getcol1().split(fgen.textseprator)[13] + "','" + tm.getcol1().split(fgen.textseprator)[14] + "','" + tm.getcol1().split(fgen.textseprator)[15] + "','" + tm.getcol1().split(fgen.textseprator)[16] + "','" + tm.getcol1().split(fgen.textseprator)[17] + "','" + tm.getcol1().split(fgen.textseprator)[18] + "','" + tm.getcol1().split(fgen.textseprator)[19] + "','" + tm.getcol1().split(fgen.textseprator)[20] + "','" + tm.getcol1().split(fgen.textseprator)[21] + "','" + tm.getcol1().split(fgen.textseprator)[22] + "','" + tm.getcol1().split(fgen.textseprator)[23] + "','" + tm.getcol1().split(fgen.textseprator)[24] + "','" + tm.getcol1().split(fgen.textseprator)[25] + "','" + tm.getcol1().split(fgen.textseprator)[26] + "','" + tm.getcol1().split(fgen.textseprator)[27] + "','" + tm.getcol1().split(fgen.textseprator)[28] + "','" + tm.getcol1().split(fgen.textseprator)[29] + "','" + tm.getcol1().split(fgen.textseprator)[30] + "')";
					 }else{
						 mq += "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR,RLOCN) VALUES('" + fgen.mbr + "','" + tm.getcol1().split(fgen.textseprator)[1] +"','" + newvchnum + "',to_date('" + tm.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" + tm.getcol1().split(fgen.textseprator)[4] + "','" + tm.getcol1().split(fgen.textseprator)[5] + "','" + tm.getcol1().split(fgen.textseprator)[6] + "','" + tm.getcol1().split(fgen.textseprator)[7] + "','" + tm.getcol1().split(fgen.textseprator)[8] + "','" + tm.getcol1().split(fgen.textseprator)[9] + "','" + tm.getcol1().split(fgen.textseprator)[10] + "','" + tm.getcol1().split(fgen.textseprator)[11] + "','" + tm.getcol1().split(fgen.textseprator)[12] + "','" + tm.getcol1().split(fgen.textseprator)[13] + "','" + tm.getcol1().split(fgen.textseprator)[14] + "','" + tm.getcol1().split(fgen.textseprator)[15] + "','" + tm.getcol1().split(fgen.textseprator)[16] + "','" + tm.getcol1().split(fgen.textseprator)[17] + "','" + tm.getcol1().split(fgen.textseprator)[18] + "','" + tm.getcol1().split(fgen.textseprator)[19] + "','" + tm.getcol1().split(fgen.textseprator)[20] + "','" + tm.getcol1().split(fgen.textseprator)[21] + "','" + tm.getcol1().split(fgen.textseprator)[22] + "','" + tm.getcol1().split(fgen.textseprator)[28] + "','" + tm.getcol1().split(fgen.textseprator)[29] + "','" + tm.getcol1().split(fgen.textseprator)[30] + "','"+stage+"')";
					 }
				 }
			 }
			 // Same grouping as the issue save, so return lines of one item with equal columns
			 // merge and their IQTYIN is summed.
			 feedList = fgen.getdata_fromsql(reel_issue_stage.this, mq1 ="select BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||EXC_57F4||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||MATTYPE||'"+fgen.textseprator+"'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getIMEI()+"' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)");

			 for (int i = 0; i < feedList.size(); i++) {
				 team tm = feedList.get(i);
				 if(!mq.equals("")){mq+="!~!~!";}
				 // The query below filters on STYLENO, GENUM and GEDATE (indexes 30, 14, 15),
				 // which the material paths fill from the scanned QR's type, number and date.
				 String itemcode = tm.getcol1().split(fgen.textseprator)[6];
				 // net issued qty of the item against the same source entry; the result is only kept in mq4
				 mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr  from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' and TRIM(STYLENO)='" + tm.getcol1().split(fgen.textseprator)[30] + "' and TRIM(GENUM)='" + tm.getcol1().split(fgen.textseprator)[14] + "' and to_CHAR(GEDATE,'DD/MM/YYYY')='" + tm.getcol1().split(fgen.textseprator)[15] + "' and  TRIM(ICODE)='" + itemcode + "' )  GROUP BY BRANCHCD,ICODE,ACODE ";
				 mq4 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
				 // Unlike the issue save, MORDER keeps the draft value at index 37; SRNO is still
				 // renumbered as the padded index.
				 mq+="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ('"+fgen.mbr+"','"+tm.getcol1().split(fgen.textseprator)[1]+"','"+newvchnum+"',to_date('"+tm.getcol1().split(fgen.textseprator)[3]+"','DD/MM/YYYY'),'"+tm.getcol1().split(fgen.textseprator)[4]+"','"+tm.getcol1().split(fgen.textseprator)[5]+"','"+tm.getcol1().split(fgen.textseprator)[6]+"','"+tm.getcol1().split(fgen.textseprator)[7]+"','"+tm.getcol1().split(fgen.textseprator)[8]+"','"+tm.getcol1().split(fgen.textseprator)[9]+"','"+tm.getcol1().split(fgen.textseprator)[10]+"','"+tm.getcol1().split(fgen.textseprator)[11]+"','"+tm.getcol1().split(fgen.textseprator)[12]+"','"+tm.getcol1().split(fgen.textseprator)[13]+"','"+tm.getcol1().split(fgen.textseprator)[14]+"',to_date('"+tm.getcol1().split(fgen.textseprator)[15]+"','DD/MM/YYYY'),'"+tm.getcol1().split(fgen.textseprator)[16]+"','"+tm.getcol1().split(fgen.textseprator)[17]+"',to_date('"+tm.getcol1().split(fgen.textseprator)[18]+"','DD/MM/YYYY'),'"+tm.getcol1().split(fgen.textseprator)[19]+"','"+tm.getcol1().split(fgen.textseprator)[20]+"','"+tm.getcol1().split(fgen.textseprator)[21]+"','"+tm.getcol1().split(fgen.textseprator)[22]+"','"+tm.getcol1().split(fgen.textseprator)[23]+"','"+tm.getcol1().split(fgen.textseprator)[24]+"','"+fgen.Lpad(String.valueOf(i),2,"0")+"','"+tm.getcol1().split(fgen.textseprator)[26]+"','"+tm.getcol1().split(fgen.textseprator)[27]+"','"+tm.getcol1().split(fgen.textseprator)[28]+"','"+tm.getcol1().split(fgen.textseprator)[29]+"','"+tm.getcol1().split(fgen.textseprator)[30]+"','"+tm.getcol1().split(fgen.textseprator)[31]+"','"+tm.getcol1().split(fgen.textseprator)[32]+"','"+tm.getcol1().split(fgen.textseprator)[33]+"',to_date('"+tm.getcol1().split(fgen.textseprator)[34]+"','DD/MM/YYYY hh24:mi:ss'),'"+tm.getcol1().split(fgen.textseprator)[35]+"',to_date('"+tm.getcol1().split(fgen.textseprator)[36]+"','DD/MM/YYYY hh24:mi:ss'),'"+tm.getcol1().split(fgen.textseprator)[37]+"','"+tm.getcol1().split(fgen.textseprator)[38]+"','"+tm.getcol1().split(fgen.textseprator)[39]+"','"+tm.getcol1().split(fgen.textseprator)[40]+"','"+tm.getcol1().split(fgen.textseprator)[41]+"','"+tm.getcol1().split(fgen.textseprator)[42]+"','"+tm.getcol1().split(fgen.textseprator)[43]+"')";
				 fgen.fstr=fgen.mbr+tm.getcol1().split(fgen.textseprator)[1]+newvchnum+tm.getcol1().split(fgen.textseprator)[3];
			 }

			 // Same rule as the issue save: only the exact 'Data Saved' reply counts as success.
			 mq1=wservice_json.execute_transaction(fgen.mcd, mq);
			 if(!mq1.trim().equals("Data Saved")) { alertbox(fgen.mtitle,"Record Could not be Saved Please Try Again"); return; }
			 else{
					 // On this branch btnid is 300022, so the return print prompt is the one
					 // shown.
					 if(fgen.btnid.equals("300021")){
						 alertbox_save1("Do You Want to Print?","Issue Entry has been Saved with Document No. "+newvchnum);
					 }else if(fgen.btnid.equals("300022")){
						 alertbox_save1("Do You Want to Print?","Reutrn Entry has been Saved with Document No. "+newvchnum);
					 }else {
								alertbox_save("Saved Successfully","Record Saved with Document No. "+newvchnum);
					 }
			 }
		 }
		 // Runs after either branch, including after a successful save; early returns skip it. It
		 // clears the job-card lists and qrarr and resets the fields and the list, while the local
		 // tables are cleared only by the next New.
		 btnsave.setEnabled(false);
		 btnscan.setEnabled(false);
		 icodeArr.clear();
		 qtyarr.clear();
		 srnoarr.clear();
		 ratearr.clear();
		 cpartnoarr.clear();
		 inamearr.clear();
		 qrarr.clear();
		 acdept.setText("");acplan.setText("-");acstage.setText("-");
		 clear_grid();
	 }


	 
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mpi_inv, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// btclean writes an empty string to the file at fgen.file_bt, and btaddr opens disc_bt.
		// Both return true to mark the item as handled, and other items go to the superclass.
		int id=item.getItemId();
		if(id==R.id.btclean){
			fgen.writefile(fgen.file_bt, "");
			return true;
		}else if(id==R.id.btaddr){
			startActivity(new Intent(this, disc_bt.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public void page_Load() {
		Log.d(TAG, "Login");
		// The dialog is shown first and the work is posted to run fgen.loadms milliseconds later
		// on the main thread; the dialog is dismissed at the end of that work.
		final MyProgressdialog	progdailog = new MyProgressdialog(reel_issue_stage.this);
		progdailog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// With event empty, the department list is loaded, and on issue screens the stage
				// list too. With event 'save', save_fun runs and event is cleared.
				if(event.equals("")) {
					if (fgen.btnid.equals("300021") || fgen.btnid.equals("300058")) {
						acdept.setAdapter(filldept());
						// A threshold of 1 shows suggestions after one typed character.
						acdept.setThreshold(1);
						acstage.setAdapter(fillstg());
						acstage.setThreshold(1);
						enable_ctrl();
					}else if(fgen.btnid.equals("300022")){
						acdept.setAdapter(filldept());
						acdept.setThreshold(1);
						enable_ctrl();
					}
				}else if(event.trim().equals("save")){
					save_fun();
					event="";
				}
				progdailog.dismiss();
			}
		}, fgen.loadms);
	}
	public ArrayAdapter<String> filldept() {
		// Builds entries as 'name _ type1' for TYPE rows with ID 'M' and type1 starting '6', joins
		// them with '<#>', passes them through fgen.deDup and splits them back into the adapter
		// array. The ' _ ' separator is what acdept's click listener splits on, so a name
		// containing '_' shifts the parts.
		String fstr="";
		mq1="";
		mq1="select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
		feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1, "");
		for(int i=0;i<feedList.size();i++){
			team c=feedList.get(i);
			fstr+=c.getcol1()+" _ "+c.getcol2()+"<#>";
		}
		fstr=fgen.deDup(fstr);
		final String items2 [] = fstr.split("<#>");
		adapterdeptt=null;
		adapterdeptt=new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom,items2);
		return adapterdeptt;
	}
	public ArrayAdapter<String> fillstg() {
		String fstr="";
		mq1="";
		mq1="select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
		// Stage entries are 'name ~ acref' from typeGRP for this branch with ID 'WI', excluding
		// acref '6R'; acstage's listener keeps the text after '~'.
		mq1="select NAME AS COL1,TRIM(ACREF) AS COL2,'-' AS COL3,'-' AS COL4,'-' as col5 from typeGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='WI' AND ACREF!='6R' ORDER BY ACREF ";
		feedList = wservice_json.getlistdata1(fgen.mcd,"-", mq1, "");
		for(int i=0;i<feedList.size();i++){
			team c=feedList.get(i);
			fstr+=c.getcol1()+" ~ "+c.getcol2()+"<#>";
		}
		fstr=fgen.deDup(fstr);
		final String items2 [] = fstr.split("<#>");
		adpterstage=null;
		adpterstage=new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom,items2);
		return adpterstage;
	}
	/**
	 * Validates one scanned reel or material code and adds it to the local draft. Reel mode finds
	 * the reel's acode, core reel, balance and item in REELVCH and REELVCH_OP; material mode reads
	 * fixed positions of the QR. After the request-list, group, department and stock checks it
	 * writes the ivoucherx row, plus a REELVCHX row for reels, and reloads the list. A refused
	 * scan removes its key from qrarr so it can be scanned again.
	 */
	private void Issue_Material_req(String scanqlt) {
		// The reel and sheet radios are locked from the first scan on, so the mode chosen for the
		// entry cannot change.
		rdok.setEnabled(false);rdrej.setEnabled(false);
		String qr="";
		if(manual) {
			// When manual is set, the typed reel number is turned into the full key of its receipt
			// row (types starting '0') found in REELVCH.
			mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(scanqlt)+"'";
			qr=wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
		}else{
			qr=scanqlt;
		}
		// Raw scanned text may appear only once per entry. For one mcd value the check happens
		// later, on item code plus reel number.
		if(reelvch && !fgen.mcd.equals("PERF")){
			if(qrarr.contains(qr)){
				alertbox(fgen.mtitle,"Repeated QR");
				return;
			}else{
				qrarr.add(qr);
			}
		}
		String balqty,grp,coreel,issue_qty,irate,acode;
		if(reelvch){
				//QR Decode
					if (qr.trim().contains("=")) {
						qrkclreel = qr.trim().split("=")[1];
					} else {
						qrkclreel = qr.trim();
					}
					if (qrkclreel.trim().length() < 6) {
						qrkclreel = fgen.Lpad(qrkclreel.trim(), 6, "0");
					}
					String dtfilt="";
					String dtfilt_a="";
					// An R40 value longer than 5 characters becomes a dd/mm/yyyy lower bound on
					// vchdate in every branch of the lookup.
					if(r40.length()>5){
						dtfilt=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
						dtfilt_a=" and a.vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
					}
					// For one mcd value, openstore chooses whether the lookup takes only rows with
					// the fixed acode or only rows without it.
					if(fgen.mcd.equals("PERF")){
						if(openstore.equals("Y")){
							dtfilt +=   " and trim(acode)='02P001' ";
						}else{
							dtfilt +=   " and trim(acode)!='02P001' ";
						}
					}
					// fstr is acode, core reel, balance, icode and store joined by
					// fgen.textseprator. Balance is REELWIN minus REELWOUT summed over REELVCH and
					// REELVCH_OP for the reel; the third branch adds zero-quantity rows only to
					// bring in the ivoucher STORE of the receipt rows. HAVING keeps positive
					// balances: 1000 in and 400 out give 600, while a used-up reel returns nothing
					// and the splits below throw.
					mq1 = "SELECT  MAX(TRIM(A.ACODE))||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||trim(ICODE)||'"+fgen.textseprator+"'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,TRIM(COREELNO) AS COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' "+dtfilt+" UNION ALL SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH_OP  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' "+dtfilt+" UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and  A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "' "+dtfilt_a+" AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.COREELNO,A.ICODE HAVING (SUM(A.REELWIN)-SUM(A.REELWOUT))>0 ";
					mq0=wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
					try {
						qricode=mq0.split(fgen.textseprator)[3];
						acode=mq0.split(fgen.textseprator)[0].trim();
						coreel=mq0.split(fgen.textseprator)[1].trim();
						balqty=mq0.split(fgen.textseprator)[2].trim();
						rqty=balqty;
						String insby=mq0.split(fgen.textseprator)[4].trim();
						// For one mcd value, repeats are judged on item code plus reel number
						// instead of the raw text.
						if(fgen.mcd.equals("PERF")){
							if(qrarr.contains(qricode+qrkclreel)){
								alertbox(fgen.mtitle,"Repeated QR");
								return;
							}else{
								qrarr.add(qricode+qrkclreel);
							}
						}
						// MAX picks between '-' and the receipt's ivoucher store value; 'N' sorts
						// after '-', so a receipt stored with 'N' marks the reel as not yet passed
						// by quality control.
						if(insby.equals("N")){
							alertbox(fgen.mtitle,"Reel Under Inspection Please Pass from QC.");
							qrarr.remove(qr);
							return;
						}
						// rqty becomes the full balance, so in reel mode the whole remaining reel
						// is issued, and a quantity typed in showInput_IssQty is replaced here.
						rqty=balqty;
						// The first two characters of the item code form the group that decides
						// reel handling below.
						grp=qricode.trim().substring(0, 2).trim();
						issue_qty=balqty;
						irate="0";
					}catch (Exception e){
						alertboxImg(fgen.mtitle,"Reel Not Found.Scan Again","N");
						qrarr.remove(qr);
						return;
					}
			}else {
			//QR decode
				try {
					// Material QR layout: characters 0-1 branch, 2-3 type, 4-9 voucher number,
					// 10-17 date as YYYYMMDD rearranged to DD/MM/YYYY, 18-25 item code, and from
					// 41 up to the last character, which is left out, the quantity. A shorter code
					// throws and asks for a new scan.
					qrbranch = qr.trim().substring(0, 2).trim();
					qrtype = qr.trim().substring(2, 4).trim();
					qrvchnum = qr.trim().substring(4, 10).trim();
					qrvchdate = qr.trim().substring(10, 18).trim();
					qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
					qricode = qr.trim().substring(18, 26).trim();
					qrqty = qr.trim().substring(41, qr.length() - 1).trim();
					 // The requested quantity is used when positive; otherwise the QR quantity is
					 // used, so rqty '0' with a QR quantity of 25 issues 25.
					 issue_qty = rqty;
					if(fgen.make_double(rqty)<=0) {issue_qty=qrqty;}
					grp=qricode.trim().substring(0, 2).trim();
					acode="";
					coreel="";
					balqty="";
					irate="";
				} catch (Exception e) {
					alertbox(fgen.mtitle, "Scan Again");
					qrarr.remove(qr);
					return;
				}
			}

		// With B30 set to '1', the item must be among the job card's items, except on the 300058
		// screen; one mcd value gets the plain alert without the red icon.
		if(!fgen.btnid.equals("300058") && b30.equals("1") && !icodeArr.contains(qricode)){
			if(fgen.mcd.equals("PRIN")){
				alertbox(fgen.mtitle,"This item is not in the Request Items");
			}else{
				alertboxImg(fgen.mtitle,"This item is not in the Request Items","N");
			}
			qrarr.remove(qr);
			return;
		}
		// The first item scanned sets fgen.reel_012 to '1' for these groups or '0' for others, and
		// later scans of the other kind are refused until New clears it. The check is skipped for
		// the mcd value tested.
		ArrayList<String> ksgarray = new ArrayList<>();
		ksgarray.add("07");ksgarray.add("08");ksgarray.add("09");ksgarray.add("80");ksgarray.add("81");
		if(!fgen.mcd.equals("PRIN")) {

			if (fgen.reel_012.trim().equals("1") && !ksgarray.contains(grp)) {
				alertbox(fgen.mtitle, "Only Reel Items are Allowed");
				qrarr.remove(qr);
				return;
			} else if (fgen.reel_012.trim().equals("0") && ksgarray.contains(grp)) {
				alertboxImg(fgen.mtitle, "Reel Item Can Not be Selected Now","N");
				qrarr.remove(qr);
				return;
			}
		}

			// The item group, not the radio choice, now decides reel mode and vty for this scan
			// and the rest of the entry.
			if (grp.trim().equals("07") || grp.trim().equals("08") || grp.trim().equals("09") || grp.trim().equals("81") || grp.trim().equals("80")){
				reelvch = true;
				fgen.reel_012 = "1";
				vty="31";
			} else {
				reelvch = false;
				fgen.reel_012 = "0";
				vty="30";
			}
			// For an mcd containing the tested text, a checked rdok forces reel mode whatever the
			// group.
			if(rdok.isChecked() && fgen.mcd.contains("PRIN")){
				reelvch=true;
				fgen.reel_012 = "1";
				vty="31";
			}
		try {
			if(reelvch){
				try {
					qrbranch = fgen.mbr;
				} catch (Exception e){
					alertbox(fgen.mtitle,"Wrong Reel Number");
					qrarr.remove(qr);
					return;
				}
						// Job-card checks for reel lines on screens other than 300058: with B30
						// '1' the item must be requested, and with B30 '2' the reel's size and GSM
						// are compared with the job card.
						if(!fgen.btnid.equals("300058")) {
							if(b30.equals("1") && !icodeArr.contains(qricode)) {
								alertboxImg(fgen.mtitle, "This item is not in the Request Items","N");
								qrarr.remove(qr);
								return;
							}
							if(b30.equals("2")) {
								String mfilter="";
								if(fgen.mcd.equals("PERF")) {
									if (openstore.equals("Y")) {
										mfilter +=  " and trim(acode)='02P001' ";
									} else {
										mfilter += " and trim(acode)!='02P001' ";
									}
								}
								// Reads the reel's item name, code, REELWIN, size and GSM from
								// REELVCH matched by kclreelno or by icode plus kclreelno. Both
								// halves of the UNION ALL are the same select, and only the first
								// row is read.
								squery="select col1,col2,col3,col4,col5 from (select A.ciname as col1,A.icode as col2,b.REELWIN as col3,b.psize as col4,b.gsm as col5 from item A,REELVCH B where TRIM(A.ICODE)=TRIM(B.ICODE) AND b.BRANCHCD='"+fgen.mbr+"' and (trim(b.kclreelno)='"+sqlText(qrkclreel)+"' or trim(b.icode)||trim(b.kclreelno)='"+sqlText(qrkclreel)+"') "+mfilter+" UNION ALL";
								squery+=" select A.ciname as col1,A.icode as col2,b.REELWIN as col3,b.psize as col4,b.gsm as col5 from item A,REELVCH B where TRIM(A.ICODE)=TRIM(B.ICODE) AND b.BRANCHCD='"+fgen.mbr+"' and (trim(b.kclreelno)='"+sqlText(qrkclreel)+"' or trim(b.icode)||trim(b.kclreelno)='"+sqlText(qrkclreel)+"') "+mfilter+"";
								squery+=")";
								ArrayList<team> feedListReel = wservice_json.getlistdata1(fgen.mcd,"", squery, "");
								// Gets max and min oprate1 (size) and oprate3 (GSM) over the job
								// card's reel-group items, for type-30 costestimate rows of ordno
								// and orddt with app_by set and status not 'Y'.
								squery="select distinct a.vchnum as col1,max(b.oprate1) as col2,max(b.oprate3) as col3,min(b.oprate1) as col4,min(b.oprate3) as col5 from costestimate a,item b where trim(a.col9)=trim(b.icode) and a.branchcd='"+fgen.mbr+"' and upper(trim(a.status))<>'Y' and a.type='30' and nvl(A.app_by,'-')!='-' and substr(a.col9,1,2) in ('07','08','09','81') and a.vchnum='"+ordno+"' and a.vchdate=to_date('"+orddt+"','dd/mm/yyyy') group by a.vchnum";
								ArrayList<team> feedListJob = wservice_json.getlistdata1(fgen.mcd,"", squery, "");
								// If either lookup returns nothing, the size and GSM check is
								// skipped and the scan goes on.
								if(feedListReel.size()>0 && feedListJob.size()>0) {
									team tmReel=feedListReel.get(0);
									team tmJob=feedListJob.get(0);
									// tolerance: +/-10 GSM and +/-2 size against the job card range
									 boolean checkGSM=fgen.make_double(tmReel.getcol5())<=(fgen.make_double(tmJob.getcol3())+10) && fgen.make_double(tmReel.getcol5())>=(fgen.make_double(tmJob.getcol5())-10);
									 // Example: job max size 60 and min 55 accept reel sizes 53 to
									 // 62; with max GSM 120 and min 100, a 125 GSM reel passes and
									 // a 135 GSM reel fails.
									 boolean checkSize=fgen.make_double(tmReel.getcol4())<=(fgen.make_double(tmJob.getcol2())+2) && fgen.make_double(tmReel.getcol4())>=(fgen.make_double(tmJob.getcol4())-2);
									if(!checkGSM  || !checkSize) {
										alertboxH("Size & GSM Not Matched!!", "Product : "+tmReel.getcol1()+"<br><br> Reel No : <b>"+qrkclreel+"</b> <br><br>Scanned Product Details<br>    Size : <b>" + tmReel.getcol4() + "</b> GSM : <b>" + tmReel.getcol5() + "</b><br>Job Card Requested<br>    Max Size : <b>" + tmJob.getcol2() + "</b> Max GSM <b>" + tmJob.getcol3() +"</b>"+"<br><br>Min Size : <b>" + tmJob.getcol4() + "</b> Min GSM <b>" + tmJob.getcol5() + "</b>"+"<br><br>Tolerance : <b>+2 CM, -2CM Size, +10 GSM, -10 GSM</b>");
										qrarr.remove(qr);
										return;
									}
								}
							}
						}
						// depttype comes from the department dropdown; anything other than exactly
						// two characters means no valid department was chosen.
						if (depttype.trim().length() != 2) {
							alertbox(fgen.mtitle, "Please Select Proper Department");
							qrarr.remove(qr);
							return;
						}
						//Enable Disable Controls
						acdept.setEnabled(false);
						// Once a line is accepted, department, plan, stage and mode lock, so every
						// line of the entry shares them.
						acplan.setEnabled(false);
						acstage.setEnabled(false);
						rdrej.setEnabled(false);
						rdok.setEnabled(false);

						// The issue is capped at the reel balance: balance 600 with rqty 800
						// issues 600 and shows a warning, and the line is still added.
						if (fgen.make_double(balqty) < Double.valueOf(rqty)) {
							issue_qty = String.valueOf(balqty);
							if (fgen.make_double(issue_qty) < 0) {
								issue_qty = "0";
							}
							alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + balqty);
							qrarr.remove(qr);
						} else {
							issue_qty = String.valueOf(rqty);
						}
						// A zero or negative result, such as a balance already used up, stops the
						// scan.
						if (fgen.make_double(issue_qty)<=0){
							alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + issue_qty + ")");
							qrarr.remove(qr);
							return;}
							// Item name, oprate1 and oprate3 are read together; the last two
							// become rsize and rgsm for DESC_ and the reel row's PSIZE and GSM.
							String getinms=wservice_json.seek_iname(fgen.mcd, "Select iname||'"+fgen.textseprator+"'||nvl(oprate1,'0')||'"+fgen.textseprator+"'||nvl(oprate3,'0') iname from item where trim(icode)='"+qricode+"'", "iname");
							try{
								iname=getinms.split(fgen.textseprator)[0];rsize=getinms.split(fgen.textseprator)[1];rgsm=getinms.split(fgen.textseprator)[2];
							} catch (Exception e){alertbox(fgen.mtitle,"Could not get Item name Please try again");qrarr.remove(qr); return; }
							// The same reel may appear only once per entry, except for one mcd
							// value.
							if(fgen.mcd.equals("PERF")){}else {
								if (reelarr.contains(qrkclreel)) {
									alertbox(fgen.mtitle, "Reel Already Scanned");
									qrarr.remove(qr);
									return;
								} else {reelarr.add(qrkclreel);}
							}
							// An item not in the job card falls back to index 0, so it takes the
							// first item's required quantity; an empty qtyarr throws here and the
							// outer catch shows it.
							int iarr=icodeArr.indexOf(qricode);
							if(iarr<0){iarr=0;}
							// Reel draft row: REELWOUT carries the issued quantity, REC_ISS is
							// 'C', JOB_NO and JOB_DT hold the job card, and RINSP_BY holds
							// fgen.getIMEI().
							mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','"+vty+"','" + vchnum + "','"+vchdate+"','" + qricode + "','"+srno+"','"+coreel+"','" + qrkclreel + "','" + 0 + "','" + issue_qty + "','"+irate+"','"+ordno+"','-','-','"+rsize+"','"+rgsm+"','"+acode+"','A','C','N','Y','"+orddt+"','"+fgen.mbr+"','-','-','-','-','-','"+fgen.getIMEI()+"','0','0')";
							fgen.exc_sqlite(reel_issue_stage.this, mq);
							// Issue draft row: IQTYOUT and IQTY_CHL carry the issued quantity,
							// REJ_SDV the job card's required quantity, DESC_ size x GSM, and
							// TC_NO fgen.getIMEI(), which save_fun filters on.
							mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','"+vty+"','" + vchnum + "','"+vchdate+"','C','"+depttype+"','" + qricode + "','"+"0"+"','" + issue_qty + "','"+issue_qty+"','"+qtyarr.get(iarr)+"','"+stage+"','"+rsize+"x"+rgsm+"','Issued from Android App','-','"+vchdate+"','Y','"+ordno+"','"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','"+irate+"','0','-','0','"+fgen.getIMEI()+"','0','-','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','-','"+ent_dt+"','0','Y','1','-','"+acode+"','"+st_type+"','" + iname + "')";
							fgen.exc_sqlite(reel_issue_stage.this, mq);
							// Joins each item draft with its reel rows on branch, type, number,
							// date and item, so the list shows one line per reel with REELWOUT as
							// the quantity and the reel number in col4.
							feedList=fgen.getdata_fromsql(reel_issue_stage.this, squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"'  and a.vchnum='"+vchnum+"' and trim(a.tc_no)='"+fgen.getIMEI()+"'");
							adapter = new CustomAdapter(reel_issue_stage.this, R.layout.list_item_mpi_inv, feedList);
							lv.setAdapter(adapter);
			}
			// Material path: same request-list and department checks, then one ivoucherx row with
			// no reel row.
			if(!reelvch){
				if(!fgen.btnid.equals("300058") && b30.equals("1") && !icodeArr.contains(qricode)) {
					alertbox(fgen.mtitle, "This item is not in the Request Items");
					qrarr.remove(qr);
					return;
				}
				if (depttype.trim().length() != 2) {
					alertbox(fgen.mtitle, "Please Select Proper Department");
					qrarr.remove(qr);
					return;
				}
				String itmcol_name="INAME";
				// For the mcd value tested, the part number is shown as the line's name instead of
				// the item name.
				if(fgen.mcd.equals("CHEM")){
					itmcol_name="CPARTNO";
				}
				iname=wservice_json.seek_iname(fgen.mcd, "Select "+itmcol_name+" as iname from item where trim(icode)='"+qricode+"'", "iname");
				int iarr=icodeArr.indexOf(qricode);
				if(iarr<0){iarr=0;}
				String acode1="";
				// On the 300058 screen, the production entry number in ordno goes into BTCHNO.
				if(fgen.btnid.equals("300058")){
					acode1=ordno;
				}
				// GENUM, GEDATE and STYLENO keep the scanned QR's voucher number, date and type;
				// the return save later uses these to find the issued quantity.
				mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','"+vty+"','" + vchnum + "','"+vchdate+"','C','"+depttype+"','" + qricode + "','"+"0"+"','" + issue_qty + "','"+issue_qty+"','"+qtyarr.get(iarr)+"','"+stage+"','"+remarks+"','Issued from Android App','"+qrvchnum+"','"+qrvchdate+"','Y','"+ordno+"','"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','"+irate+"','0','"+ordno+"','080','"+fgen.getIMEI()+"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','-','"+ent_dt+"','0','Y','1','"+acode1+"','"+acode+"','"+st_type+"','" + iname + "')";
				fgen.exc_sqlite(reel_issue_stage.this, mq);
				// The material list shows IQTYOUT as the quantity and BTCHNO in col4.
				feedList=fgen.getdata_fromsql(reel_issue_stage.this, squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getIMEI()+"'");
				adapter = new CustomAdapter(reel_issue_stage.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}
			// Hides the soft keyboard after each scan so it does not cover the list.
			View view = getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}catch (Exception es) { alertbox(fgen.mtitle,es.toString());}
		txtbarcoderead.setText("");
	}

	/**
	 * Return counterpart of Issue_Material_req: decodes the scanned code, finds how much of the
	 * reel or batch can come back, checks it against the typed quantity in rqty, and writes 'D'
	 * drafts with the quantity in REELWIN and IQTYIN.
	 */
	private void Return_Material_req(String scanQR) {
		rdok.setEnabled(false);rdrej.setEnabled(false);
		String qr="";
		if(manual) {
			mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(scanQR)+"'";
			qr=wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
		}else{
			qr=scanQR;
		}
		// Repeats are checked on the raw text for every mcd value here.
		if(qrarr.contains(qr)){
			alertbox(fgen.mtitle,"Repeated QR");
			return;
		}else {
			qrarr.add(qr);
		}

		String balqty,acode,coreel,issue_qty,qtywt;
		if(reelvch){
			//qr Decode
			if(qr.trim().contains("=")){ qrkclreel=qr.trim().split("=")[1];}else{qrkclreel=qr.trim();  }
			// Same decoding as the issue path: the text after '=' is kept, and short numbers are
			// passed to fgen.Lpad with width 6 and fill '0'.
			if(qrkclreel.trim().length()<6){qrkclreel=fgen.Lpad(qrkclreel.trim(),6,"0"); }

			// Refuses a reel already returned on this job. It looks for a type '11...' row with
			// positive REELWIN whose JOB_NO and JOB_DT match acplan's 'ordno orddt' and whose
			// rinsp_by is not one of the two listed values. A hit reads 'VCHNUM DD/MM/YYYY', 17
			// characters, which passes the length test.
			String mreeno=wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(VCHNUM)||' '||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS FSTR FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '11%' AND trim(rinsp_by) NOT IN ('REELOP','REELOP*') AND REELWIN>0 AND TRIM(JOB_NO)||' '||TRIM(JOB_DT)='"+acplan.getText().toString().trim()+"' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"' ", "FSTR");
			if(mreeno.length()>10) {
				qrarr.remove(qr);
				alertbox(fgen.mtitle,"This Reel has been already returned once on \n Job No. - Dt. "+acplan.getText().toString().trim()+"\n Entry No. - Dt. "+mreeno);
				return;
			}

			mq0="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'"+fgen.textseprator+"'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=" union all SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '1%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=") A   GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";

			mq0="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)))||'"+fgen.textseprator+"'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=" union all SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and substr(type,1,1) in ('0','1') and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=") A   GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";

			mq0="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)))||'"+fgen.textseprator+"'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=" union all SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '1%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=") A   GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";

			// Returnable quantity is REELWOUT minus REELWIN over types starting '3' and '1', with
			// costestimate type-25 rows naming the reel in COL6 adding their numeric COL4 as out.
			// Example: 500 issued and 200 already returned give 300.
			mq0="SELECT  (SUM(A.REELWOUT)-(SUM(A.REELWIN)))||'"+fgen.textseprator+"'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,REELWIN,REELWOUT,trim(ICODE) as icode FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"'";
			mq0+=" and type LIKE '3%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=" union all SELECT BRANCHCD,REELWIN,REELWOUT,trim(ICODE) as icode FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"'";
			mq0+=" and type LIKE '1%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'";
			if(r40.length()>5){mq0+=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";}
			mq0+=" UNION ALL SELECT BRANCHCD,0 AS REELWIN,IS_NUMBER(COL4) AS REELWOUT,TRIM(ICODe) AS ICODE FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"'";
			mq0+=" AND TYPE='25' AND TRIM(COL6)='"+sqlText(qrkclreel)+"'";
			mq0+=") A   GROUP BY  A.BRANCHCD,TRIM(A.ICODE)";

			// fstr is balance then item code; a reel with no rows returns nothing and the splits
			// below throw into "Scan Again".
			mq0=wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
			try{
				balqty=mq0.split(fgen.textseprator)[0].trim();
				qricode=mq0.split(fgen.textseprator)[1];
				acode="";
				try{
					// acode and core reel come from the reel's receipt rows (types starting '0')
					// and REELVCH_OP; if the lookup cannot be split, coreel is left empty.
					mq4=wservice_json.seek_iname(fgen.mcd, "SELECT MAX(ACODE)||'~'||MAX(COREELNO) AS FSTR FROM (SELECT DISTINCT TRIM(ACODE) AS ACODE,TRIM(COREELNO) AS COREELNO FROM REELVCH WHERE TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"' AND TYPE LIKE '0%' UNION ALL SELECT DISTINCT TRIM(ACODE),TRIM(COREELNO) FROM REELVCH_OP WHERE TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"')", "FSTR");
					acode=mq4.split("~")[0].trim();
					coreel=mq4.split("~")[1].trim();
				} catch (Exception ex) {coreel="";}
				// fails for an item code shorter than two characters
				qricode.trim().substring(0, 2).trim();
				issue_qty="";
				qtywt="";
			}catch (Exception e){
				alertbox(fgen.mtitle,"Scan Again");
				qrarr.remove(qr);
				return;
			}
		}else {
			String grp;
			try {
				// Same fixed-position layout as the issue path.
				qrbranch = qr.trim().substring(0, 2).trim();
				qrtype = qr.trim().substring(2, 4).trim();
				qrvchnum = qr.trim().substring(4, 10).trim();
				qrvchdate = qr.trim().substring(10, 18).trim();
				qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
				qricode = qr.trim().substring(18, 26).trim();
				qrqty = qr.trim().substring(41, qr.length() - 1).trim();
				issue_qty = rqty;
				grp = qricode.trim().substring(0, 2).trim();
			} catch (Exception e) {
				alertbox(fgen.mtitle, "Scan Again");
				qrarr.remove(qr);
				return;
			}
			// For the mcd value tested, the return is capped at the QR quantity: QR 20 with 25
			// typed returns 20 and shows a warning.
			if(fgen.mcd.equals("PRIN")) {
				if (fgen.make_double(qrqty) < Double.valueOf(rqty)) {
					issue_qty = String.valueOf(qrqty);
					if (fgen.make_double(issue_qty) < 0) {
						issue_qty = "0";
					}
					alertbox(fgen.mtitle, "Max. allowed Against this Batch is " + issue_qty);
				} else {
					issue_qty = String.valueOf(rqty);
				}
			}
			if(!fgen.btnid.equals("300058") && b30.equals("1") && !icodeArr.contains(qricode)) {
				alertbox(fgen.mtitle, "This item is not in the Request Items");
				qrarr.remove(qr);
				return;
			}
			// The lock list here holds three groups, while the mode switch below also treats '80'
			// and '81' as reel groups.
			ArrayList<String> ksgarray = new ArrayList<>();
			ksgarray.add("07");ksgarray.add("08");ksgarray.add("09");
			if(fgen.reel_012.trim().equals("1") && !ksgarray.contains(grp)){
				alertbox(fgen.mtitle,"Only Reel Items are Allowed");
				qrarr.remove(qr);
				return;
			}else if(fgen.reel_012.trim().equals("0") && ksgarray.contains(grp)){
				alertbox(fgen.mtitle,"Reel Item Can Not be Selected Now");
				qrarr.remove(qr);
				return;
			}
			if (grp.trim().equals("07") || grp.trim().equals("08") || grp.trim().equals("09") || grp.trim().equals("81") || grp.trim().equals("80")){
				reelvch = true;
				fgen.reel_012 = "1";
			} else {
				reelvch = false;
				fgen.reel_012 = "0";
			}
			qtywt = "0";
			balqty = "";
			acode = "";
			coreel = "";
		}
		try {
			if(reelvch){
				try {
					qrbranch = fgen.mbr;
				} catch (Exception e){
					alertbox(fgen.mtitle,"Wrong Reel Number");
					qrarr.remove(qr);
					return;
				}
					try {
						if(!fgen.btnid.equals("300058") && b30.equals("1") && !icodeArr.contains(qricode)) {
							alertbox(fgen.mtitle, "This item is not in the Request Items");
							qrarr.remove(qr);
							return;
						}
						if (depttype.trim().length() != 2) {
							alertbox(fgen.mtitle, "Please Select Proper Department");
							qrarr.remove(qr);
							return;
						}
						//Enable Disable Controls
						acdept.setEnabled(false);
						acplan.setEnabled(false);
						acstage.setEnabled(false);
						rdrej.setEnabled(false);
						rdok.setEnabled(false);

						// The typed quantity is capped at the returnable balance: balance 300 with
						// 400 typed returns 300 and shows a warning.
						if (fgen.make_double(balqty) < Double.valueOf(rqty)) {
							issue_qty = String.valueOf(balqty);
							if (fgen.make_double(issue_qty) < 0) {
								issue_qty = "0";
							}
							alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + balqty);
						} else {
							issue_qty = String.valueOf(rqty);
						}
						if (fgen.make_double(issue_qty)<=0){
							alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + issue_qty + ")");
							qrarr.remove(qr);
							return;}
						String getinms = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') as  iname from item where trim(icode)='" + qricode + "'", "iname");
						try {
							iname = getinms.split(fgen.textseprator)[0];
							rsize = getinms.split(fgen.textseprator)[1];
							rgsm = getinms.split(fgen.textseprator)[2];
						} catch (Exception e) {
							alertbox(fgen.mtitle, "Could not get Item name Please try again");
							qrarr.remove(qr);
							return;
						}
						// Unlike the issue path, a reel may appear only once per entry for every
						// mcd value.
						if (reelarr.contains(qrkclreel)) {
							alertbox(fgen.mtitle, "Reel Already Scanned");
							qrarr.remove(qr);
							return;
						} else {
							reelarr.add(qrkclreel);
						}
						int iarr=icodeArr.indexOf(qricode);
						if(iarr<0){iarr=0;}
						// Reel return draft: REELWIN carries the returned quantity, REELWOUT is 0,
						// REC_ISS is 'D' and IRATE is empty.
						mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','"+vty+"','" + vchnum + "','"+vchdate+"','" + qricode + "','"+srno+"','"+coreel+"','" + qrkclreel + "','" + issue_qty + "','" + 0 + "','"+""+"','"+ordno+"','-','-','" + rsize + "','" + rgsm + "','" + acode + "','A','D','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
						fgen.exc_sqlite(reel_issue_stage.this, mq);
						// Return draft row: IQTYIN and IQTY_CHL carry the quantity, IQTY_WT takes
						// qtywt, and TC_NO fgen.getIMEI() for save_fun's filter.
						mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','"+vty+"','" + vchnum + "','"+vchdate+"','D','"+depttype+"','" + qricode + "','"+issue_qty+"','" +0 + "','" + issue_qty + "','"+qtyarr.get(iarr)+"','"+stage+"','" + rsize + "x" + rgsm + "','Returned from Android App','-','"+vchdate+"','Y','"+ordno+"','"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','','0','-','0','"+fgen.getIMEI()+"','"+qtywt+"','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','-','" + ent_dt + "','0','Y','1','-','"+acode+"','"+st_type+"','" + iname + "')";
						fgen.exc_sqlite(reel_issue_stage.this, mq);
						// Same join as the issue list, but it shows REELWIN as the quantity.
						feedList=fgen.getdata_fromsql(reel_issue_stage.this, squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"'  and a.vchnum='"+vchnum+"' and trim(a.tc_no)='"+fgen.getIMEI()+"'");
						adapter = new CustomAdapter(reel_issue_stage.this, R.layout.list_item_mpi_inv, feedList);
						lv.setAdapter(adapter);

					}catch (Exception es) { alertbox(fgen.mtitle,es.toString()); return;}
			}
			if(!reelvch){
				if(!fgen.btnid.equals("300058") && b30.equals("1") && !icodeArr.contains(qricode)) {
					alertbox(fgen.mtitle, "This item is not in the Request Items");
					qrarr.remove(qr);
					return;
				}
				if (depttype.trim().length() != 2) {
					alertbox(fgen.mtitle, "Please Select Proper Department");
					qrarr.remove(qr);
					return;
				}
				// Material return: iname is always read from INAME here, whatever the mcd value.
				iname=wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='"+qricode+"'", "iname");
				int iarr=icodeArr.indexOf(qricode);
				if(iarr<0){iarr=0;}
				// GENUM, GEDATE and STYLENO keep the QR's voucher number, date and type, just as
				// in the issue path.
				mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('" + fgen.mbr + "','"+vty+"','" + vchnum + "','"+vchdate+"','D','"+depttype+"','" + qricode + "','"+issue_qty+"','" +0 + "','" + issue_qty + "','"+qtyarr.get(iarr)+"','"+stage+"','" + remarks + "','Returned from Android App','" + qrvchnum + "','"+qrvchdate+"','Y','"+ordno+"','"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','','0','-','0','"+fgen.getIMEI()+"','"+qtywt+"','"+qrtype+"','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','-','" + ent_dt + "','0','Y','1','-','"+acode+"','"+st_type+"','" + iname + "')";
				fgen.exc_sqlite(reel_issue_stage.this, mq);
				feedList=fgen.getdata_fromsql(reel_issue_stage.this, squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getIMEI()+"'");
				adapter = new CustomAdapter(reel_issue_stage.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}
			View view = getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}catch (Exception es) { alertbox(fgen.mtitle,es.toString());}
	}

	/**
	 * Doubles each single quote so the text can sit inside a quoted SQL literal: AB'C becomes
	 * AB''C. Null returns null.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads a job card from scanned or typed text, replaces the job-card items in icodeArr and
	 * qtyarr, sets ordno and orddt, and switches the screen to item scanning. When nothing is
	 * found, the alert is shown and scanjobcard stays true.
	 */
	private void fill_job(String s) {
		try {
			// Keeps the text after the first '=' and passes a result shorter than 6 characters to
			// fgen.Lpad with width 6 and fill '0'.
			if (s.trim().contains("=")) {
				s = s.split("=")[1];
			}
			if (s.trim().length() < 6) {
				s = fgen.Lpad(s.trim(), 6, "0");
			}
			// New lists replace the old ones, so a second job scan drops the first job's items
			// even if the lookup then finds nothing.
			icodeArr=new ArrayList<String>();
			qtyarr=new ArrayList<String>();
			// Matches type-30 costestimate rows where s equals vchnum+date,
			// branch+vchnum+date+icode, or vchnum+date+icode; the union adds the items from
			// multivch rows of the same entry. Each row is 'vchnum~DD/MM/YYYY~item~qty', where qty
			// is the sum of numeric COL7 and must be positive.
			mq="SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5" +
					" FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND (VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(s) + "' or branchcd||VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')||trim(icode)='" + sqlText(s) + "' or VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')||trim(icode)='" + sqlText(s) + "')" +
					" UNION ALL " +
					" SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND (A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + sqlText(s) + "' or a.branchcd||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||trim(a.icode)='" + sqlText(s) + "' or a.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||trim(a.icode)='" + sqlText(s) + "')" +
					") " +
					" GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE  HAVING SUM(COL7)>0";

			// Six characters of vchnum plus a ten-character date make 16, so a longer text carries
			// an item code, and for an mcd containing the tested text only the vchnum+date+icode
			// form is matched.
			if(fgen.mcd.contains("PRIN") && s.length()>16){
				mq="SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5" +
						" FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + sqlText(s) + "'" +
						" UNION ALL " +
						" SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||TRIM(A.ICODE)='" + sqlText(s) + "'" +
						") " +
						" GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE  HAVING SUM(COL7)>0";
			}
			// The 300058 screen reads a type-10 PROD row instead, giving the item and its IQTY.
			if(fgen.btnid.equals("300058")){
				mq="SELECT VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||TRIM(ICODE)||'~'||IQTY AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5" +
						" FROM PROD WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)='" + sqlText(s) + "'";
			}
			ArrayList<team> joblist=wservice_json.getlistdata1(fgen.mcd,"-",mq,"");
			// Both lists are filled in the same loop, so index k of icodeArr and qtyarr always
			// refer to the same job-card row.
			for (int iarr=0;iarr<joblist.size();iarr++){
				team tm0=joblist.get(iarr);
				icodeArr.add(tm0.getcol1().trim().split("~")[2].trim());
				qtyarr.add(tm0.getcol1().trim().split("~")[3].trim());
			}
			// An empty result throws here, which the catch reports as "Job Card Not Found".
			team tm0=joblist.get(0);
			ordno=tm0.getcol1().trim().split("~")[0].trim();
			orddt=tm0.getcol1().trim().split("~")[1].trim();
			// From now on scans go to the item handlers, and the scan button's label shows what is
			// expected next.
			scanjobcard=false;
			btnscan.setText("Reel");
			if( fgen.btnid.equals("300058"))
			{	btnscan.setText("Material");}
		// acplan shows 'ordno orddt'; btnReelLocn's length test and Return_Material_req's
		// returned-once query both read this text.
		acplan.setText(ordno+" "+orddt);
		} catch (Exception e) {
			alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");
		}
		txtbarcoderead.setText("");
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		txtbarcoderead.requestFocus();
	}
	
	/**
	 * Asks for a quantity before a return, or before a 300058 issue. Save stores the text in rqty
	 * and then calls the handler for the screen, and the dialog cannot be dismissed by tapping
	 * outside it. In reel issue mode Issue_Material_req replaces rqty with the reel balance.
	 */
	protected void showInput_IssQty(final String qr) {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.input_dialog_job_no, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setView(promptsView);

		final EditText editip = (EditText) promptsView.findViewById(R.id.edittext);
		final TextView mtxt = (TextView) promptsView .findViewById(R.id.textView);

		mtxt.setText("Enter Qty");
		
		// set dialog message
		alertDialogBuilder													
				.setCancelable(false)
				.setPositiveButton("Save",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// get user input and set it to result
						rqty=editip.getText().toString().trim();
						if(fgen.btnid.equals("300022")){
							Return_Material_req(qr);
						}
						if(fgen.btnid.equals("300058")){
							Issue_Material_req(qr);
						}

					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

	AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	
	}
	
	/**
	 * Shows a message written in HTML; Html.fromHtml renders the <b>, <br> and &nbsp; tags built
	 * by the reel location and size checks.
	 */
	public void alertboxH(String mtitle,String mymsg) {
       new AlertDialog.Builder(this)
           .setMessage(Html.fromHtml(mymsg))
           .setTitle(mtitle)
           .setCancelable(true)
           .setNeutralButton(android.R.string.ok, 
              new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton){}
           })
          .show();
  }
}
