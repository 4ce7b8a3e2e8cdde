/*
 * Runs a barcode-driven material issue and return screen. New reserves a voucher number and fills
 * the department and WIP-section pickers. Each scanned or typed code is checked against server
 * stock and staged as rows in the ivoucherx and reelvchx tables (written through fgen.exc_sqlite),
 * and those rows feed the list. Save re-reads the staged rows, re-checks stock for each item,
 * turns them into REELVCH and ivoucher inserts under a freshly fetched number, and sends them as
 * one "!~!~!"-joined batch to wservice_json.execute_transaction. The mode comes from fgen.btnid
 * ("300023" issue, "300024" return) and the reel/sheet radio choice, which set vty and reelvch.
 * New must run before any scan, because scanning reads vchnum, vchdate and the department chosen
 * from the adapters that New loads.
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
import android.util.Log;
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

/**
 * Keeps the whole voucher in progress in instance fields, so the scan handlers, dialogs, grid
 * adapter and save_fun all read and write the same vchnum, vty, depttype, wipsecCode, rqty and
 * code lists rather than passing values between them.
 */
public class manu_iss extends AppCompatActivity {
	private static final String TAG="login";
	private static final int BTREQUEST = 8960;
	private static final int BTRESULT = 0;
	/**
	 * onActivityResult accepts a result only when its request code equals ZBAR_SCANNER_REQUEST,
	 * ZBAR_QR_SCANNER_REQUEST or ZXINGVANDANA; results with any other code are ignored.
	 */
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZXINGVANDANA = 49374;
	String address=null;
	CustomAdapter adapter;
	ArrayAdapter<String> adapterplan,adaptertype,adapter2,adapterdeptt,adadwipsection;
	Button btnscan,btnnew,btnexit,btnprint,btnsrch,btnsave;
	TextView txtvchnumdt;
	IntentIntegrator integrator;
	/**
	 * rqty is the requested quantity. Issue scans of a reel set it from the reel balance, while
	 * return and quantity-edit dialogs set it from typed text. The reel branches parse it with
	 * Double.valueOf, so a non-numeric value there throws and is reported through the surrounding
	 * catch.
	 */
	String rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",rqty="0",typename,vchnum,tvchnum,vchdate,event="",acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="",
			rsize="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="",table_name,deptname,depttype,iname,iamount,batchno,bbqty,mobileno,jumbocode,msgprint,
			planno,squery,tlist,wipsecCode,wipsecName,xprdrange,xprdrange1;
	ListView lv;
	RadioButton rdok,rdrej;
	RadioGroup rdgrpstore;
	ArrayList<team> feedList,feemod,feedlistsave;
	/**
	 * qrarr holds every code accepted into the current voucher and is the repeat guard; each
	 * rejection path removes the code again so it can be rescanned. reelarr holds the reel numbers
	 * already staged and is a second guard for reels scanned under different code texts.
	 */
	ArrayList<String> bbarr,icodeArr,qtyarr,qtytotarr,srnoarr,ratearr,cpartnoarr,inamearr,qrarr,reelarr;
	LinearLayout lldept,llstore,llplan;
	/**
	 * Written as SRNO into each REELVCHX staging row; the shown code never assigns it after this,
	 * and save_fun renumbers the saved ivoucher rows from its own loop index.
	 */
	int srno=0;
	View mview = null;
	/**
	 * When manual is true, a scan or typed value is treated as a bare reel number and expanded
	 * into the full key through REELVCH; btnscan is the only shown code that assigns it, and it
	 * sets false.
	 */
	boolean manual,exit=false;
	Context localcontext;
	AutoCompleteTextView acdept,txtBarcode,acwipsection;
	double qtytot=0,amttot=0,surtot,grosstot,taxtot=0;
	String store="Y",tmbr;
	/**
	 * Chooses reel handling (REELVCHX staging, reel balance) over sheet handling (fixed-width QR,
	 * ivoucherx only); the radio group and New set it, Issue_Material_req keeps it, and
	 * Return_Material_req overrides it from the item group.
	 */
	private boolean reelvch;
	/**
	 * Voucher type code used in every staging insert, grid query, number lookup and save query; it
	 * must stay the same from New through save, or the staged rows are no longer found by type.
	 */
	String vty;
	/**
	 * ordno stays "-" and is written to INVNO and JOB_NO; orddt is set to vchdate on New and
	 * stored as INVDATE and JOB_DT; qrkclreel is the reel number of the latest reel scan and is
	 * reused by the FIFO checks.
	 */
	private String ordno="-",orddt="-",qrkclreel="",st_type="-",ent_date="-",remarks="-",stage="-";
	private boolean scanjobcard=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manu_iss);
		
		ActionBar actionBar=getSupportActionBar();
		actionBar.setTitle("Issue Entry");
		
		// The application context is kept separately; onActivityResult tests it before acting on a
		// result.
		localcontext = getApplicationContext();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Publishes this screen's content view through the static fgen.currentview so shared fgen
		// helpers can reach it.
		fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
		
		btnprint = (Button) findViewById(R.id.btnprint);
		btnnew = (Button) findViewById(R.id.btnnew);
		btnscan = (Button) findViewById(R.id.btnscan);
		btnsave = (Button) findViewById(R.id.btnsave);
		btnexit = (Button) findViewById(R.id.btnexit);
		btnsrch = (Button) findViewById(R.id.btnsrch);
		acdept = (AutoCompleteTextView) findViewById(R.id.acdept);
		txtBarcode = (AutoCompleteTextView) findViewById(R.id.txtBarcode);
		acwipsection = (AutoCompleteTextView) findViewById(R.id.acwipsection);
		llplan =  (LinearLayout) findViewById(R.id.llplan);
		lldept =  (LinearLayout) findViewById(R.id.lldept);
		llstore =  (LinearLayout) findViewById(R.id.llstore);
		rdok =  (RadioButton) findViewById(R.id.rdok);
		rdrej =  (RadioButton) findViewById(R.id.rdrej);
		rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Runs before the number and list setup so that save, scan, department and radio controls
		// stay locked until New has reserved a voucher number.
		disable_ctrl();

		txtvchnumdt =  (TextView) findViewById(R.id.txtvchnudt);
		
		// Server entry timestamp, later written into ENT_DT and EDT_DT of staged rows; save_fun
		// reads those back with the 'DD/MM/YYYY hh24:mi:ss' format, so the server text must match
		// that layout.
		ent_dt = wservice_json.Ent_date();
		
		// Only these two button ids change the title; any other id keeps the "Issue Entry" set
		// above.
		if (fgen.btnid.equals("300023")) { // Material Issue
			actionBar.setTitle("Issue Entry");
		} else if (fgen.btnid.equals("300024")) { // Material Return
			actionBar.setTitle("Return Entry");
		}

		store="Y";
		icodeArr = new ArrayList<String>();
		qtyarr = new ArrayList<String>();
		srnoarr = new ArrayList<String>();
		ratearr = new ArrayList<String>();
		cpartnoarr = new ArrayList<String>();
		inamearr = new ArrayList<String>();
		qtytotarr = new ArrayList<String>();
		qrarr = new ArrayList<String>();
		reelarr = new ArrayList<String>();

		// SQL fragments appended after "vchdate" in the issue stock query of save_fun, built from
		// fgen.cdt1 and fgen.cdt2 in dd/mm/yyyy; xprdrange spans cdt1 to cdt2, while xprdrange1
		// has cdt1 as its lower bound and cdt1 minus one day as its upper bound.
		xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
		xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";

		// Listeners are wired last because they capture the views located above; clear_grid gives
		// the list an adapter before any handler refreshes it.
		clear_grid();
		button_clicks();
	}
	
	/**
	 * Resets the list by building a fresh CustomAdapter over what wservice_json.getlistdata1
	 * returns for an empty query; every refresh in this class replaces the adapter this way rather
	 * than notifying the old one.
	 */
	private void clear_grid() {
		squery = "select 'test' as col1,'user' as col2,'sample' as col3,'region' as col4,'country' as col5 from dual union all select 'test' as col1,'user' as col2,'sample' as col3,'region' as col4,'country' as col5 from dual union all select 'test' as col1,'user' as col2,'sample' as col3,'region' as col4,'country' as col5 from dual ";
		squery="";
	    feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
		lv = (ListView) findViewById(R.id.listView1);
		adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);		
	}
	
	/**
	 * Puts the screen in its idle state after start or a save dialog: only New, Print and Exit
	 * act. The "Exit" label matters because btnexit decides between exit and cancel by its text.
	 */
	private void disable_ctrl() {
		btnsave.setEnabled(false);
		btnprint.setEnabled(true);
		btnscan.setEnabled(false);
		acdept.setEnabled(false);
		btnnew.setEnabled(true);
		btnexit.setText("Exit");
		rdok.setEnabled(false);
		rdrej.setEnabled(false);
		squery="";
		feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
		lv = (ListView) findViewById(R.id.listView1);
		adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);
	}
	/**
	 * Puts the screen in entry mode. The "Cancel" label makes btnexit set fgen.senderpage so that
	 * onDestroy reopens this screen instead of the caller.
	 */
	private void enable_ctrl() {
		btnsave.setEnabled(true);
		btnprint.setEnabled(true);
		btnscan.setEnabled(true);
		btnnew.setEnabled(false);
		acdept.setEnabled(true);
		btnexit.setText("Cancel");
		rdok.setEnabled(true);
		rdrej.setEnabled(true);
	}	
	
	private void button_clicks() {
		// The case comes from the checked child's position in the group, not its id, so the order
		// of the radio buttons in the layout decides which is reel (first) and which is sheet
		// (second).
		rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				View  okview;
				okview = rdgrpstore.findViewById(arg1);
				int index = rdgrpstore.indexOfChild(okview);

				switch (index) {
					case 0: {
						store = "Y";
						vty="31";
						// For returns the same two positions map to types "11" and "12" instead of
						// "31" and "30"; the trim lets a padded btnid still match.
						if(fgen.btnid.trim().equals("300024")) {
							vty="11";
						}
						reelvch=true;
                        Toast.makeText(getApplicationContext(),"Reel Type Paper Selected",500).show();
					}
					break;
					case 1:

					{
						store = "Y";
						vty="30";
						if(fgen.btnid.trim().equals("300024")) {
							vty="12";
						}
						reelvch=false;
                        Toast.makeText(getApplicationContext(),"Sheet Type Paper Selected",500).show();
					}
					break;

				}
			}
		});
		// Touching opens the full dropdown at once; returning false lets the normal touch handling
		// (focus, typing) continue.
		acdept.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				acdept.showDropDown();
				return false;
			}

		});

		// Entries are built by filldept as "name _ code", so splitting on "_" gives the trimmed
		// name and code. For example "X _ 61" yields deptname "X" and depttype "61". An entry
		// without "_" throws on index 1 and shows the alert instead.
		acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

				try {
					adapterdeptt.getItem(position).toString().trim();
					deptname = adapterdeptt.getItem(position).toString().trim().split("_")[0].toString().trim();
					depttype = adapterdeptt.getItem(position).toString().trim().split("_")[1].toString().trim();
				} catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper store");

				}
			}
		});
		acwipsection.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				acwipsection.showDropDown();
				return false;
			}

		});

		// Same "name _ code" split as the department picker; wipsecCode ends up in the STAGE
		// column of every staged and saved ivoucher row.
		acwipsection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

				try {
					adadwipsection.getItem(position).toString().trim();
					wipsecName = adadwipsection.getItem(position).toString().trim().split("_")[0].toString().trim();
					wipsecCode = adadwipsection.getItem(position).toString().trim().split("_")[1].toString().trim();
				} catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper store");
				}
			}
		});
		// Forces manual off so the scanned text is treated as a complete code; the result comes
		// back through onActivityResult, which routes it the same way as btnsrch.
		btnscan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mview = view;
				manual=false;
				integrator = new IntentIntegrator(manu_iss.this);
				integrator.initiateScan();

			}
		});
		
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				save_fun();
			}
		});

		// Both labels finish the activity. Cancel also sets senderpage to this screen so onDestroy
		// restarts it empty, while Exit leaves senderpage as it is and onDestroy opens that page
		// or "Rptlist".
		btnexit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(btnexit.getText().toString().trim().equals("Cancel")) {
					fgen.senderpage = "manu_iss";
					finish();
				}
				else
				{
					finish();
				}
			}
		});

		// Starts a new voucher: zeroes the totals, fetches server dates and derives the type from
		// the radios before reserving the next number.
		btnnew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				amttot=0;qtytot=0;
				vchdate = wservice_json.Server_date();
				ent_date=wservice_json.Ent_date();
				orddt=vchdate;

				if(fgen.btnid.equals("300023")) // Material Issue
				{
					depttype="";
					scanjobcard=true;
					acdept.setEnabled(true);
					rdrej.setEnabled(true);
					rdok.setEnabled(true);
					fgen.reel_012="";
					// If neither radio is checked, store, vty and reelvch keep whatever values
					// they already held.
					if(rdok.isChecked())
					{
						store="Y";
						vty="31";
						reelvch=true;
					} else if(rdrej.isChecked()) {
						store="Y";
						vty="30";
						reelvch=false;
					}

					// Deletes every staged row of this branch from both staging tables, so rows
					// left by an unsaved or failed voucher cannot leak into the new one; any
					// exception in the cleanup or number lookup stops New with a retry message.
					try {
						mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
						fgen.exc_sqlite(manu_iss.this,mq);
						mq="delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
						fgen.exc_sqlite(manu_iss.this,mq);
						mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
						// The max-vchnum query is handed to next_no with width "6"; the result is
						// expected to be exactly six characters.
						vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
					} catch(Exception e)
					{
						alertbox(fgen.mtitle,"Please Press New Again "+" Or Check Network");
						return;
					}
					// A reply longer than six characters is taken as an error text rather than a
					// number, and New stops here with the controls unchanged.
					if(vchnum.length()>6)
					{
						alertbox(fgen.mtitle,"Please Press New Again "+" Or Check Network");
						return;
					}
					
					// Replaces the first two digits with the first two characters of
					// fgen.gettodaydate(). For example, a next number of "000123" and a date
					// string starting "15" give vchnum "150123". substring(2,6) requires at least
					// six characters.
					vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);

					// A reply longer than the ten characters of dd/mm/yyyy is treated as an error,
					// so the voucher is not opened.
					if(vchdate.length()>10)
					{
						alertbox(fgen.mtitle,"Please Press New Again "+" Or Check Network");
						return;
					}

					btnnew.setEnabled(false);

					txtvchnumdt.setText(vchnum + " : " + vchdate);

					enable_ctrl();
					// page_Load fills the department and WIP-section pickers after a short delay
					// and enables the controls again.
					page_Load();
				} else if(fgen.btnid.equals("300024")) // Material Return
				{
					// Return follows the same steps as issue but with types "11"/"12"; vchdate and
					// ent_date are fetched a second time here.
					depttype="";
					vchdate = wservice_json.Server_date();
					ent_date=wservice_json.Ent_date();
					scanjobcard=true;
					acdept.setEnabled(true);
					rdrej.setEnabled(true);
					rdok.setEnabled(true);
					fgen.reel_012="";
					if(rdok.isChecked())
					{
						store="Y";
						vty="11";
						reelvch=true;
					} else if(rdrej.isChecked()) {
						store="Y";
						vty="12";
						reelvch=false;
					}

					try {
						mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
						fgen.exc_sqlite(manu_iss.this,mq);
						
						mq="delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
						fgen.exc_sqlite(manu_iss.this,mq);
						
						mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
						vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
					} catch(Exception e)
					{
						alertbox(fgen.mtitle,"Please Press New Again "+" Or Check Network");
						return;
					}
					if(vchnum.length()>6)
					{
						alertbox(fgen.mtitle,"Please Press New Again "+" Or Check Network");
						return;
					}
					vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);
					if(vchdate.length()>10)
					{
						alertbox(fgen.mtitle,"Please Press New Again "+" Or Check Network");
						return;
					}
					btnnew.setEnabled(false);

					txtvchnumdt.setText(vchnum + " : " + vchdate);
					enable_ctrl();
					page_Load();
				}}
		});
		
		// A typed code must be longer than two characters. Issue processes it at once, while
		// return first asks for a quantity through showInput_IssQty, which then calls
		// Return_Material_req.
		btnsrch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String scanjobcode="";
				if(txtBarcode.getText().length()>2)
				{	scanjobcode =txtBarcode.getText().toString();
					if(fgen.btnid.equals("300023")) // Material Issue
					{
				    	Issue_Material_req(scanjobcode);
					}
					else if(fgen.btnid.equals("300024")) // Material Return
					{
						showInput_IssQty(scanjobcode);
					}
				}
				}
		});
	}
	
	/**
	 * Destroying this screen always launches another activity of the same package named by
	 * fgen.senderpage, falling back to "Rptlist" when it is empty, and then clears senderpage so
	 * the next screen starts with no pending target.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(fgen.senderpage.equals("")){
			fgen.senderpage="Rptlist";
			}
		String pkname=getPackageName().toString().trim();
		String clsname=pkname+"."+fgen.senderpage;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkname,clsname));
		startActivity(intent);
		fgen.senderpage="";
		finish();
	}
	
	/**
	 * The first press only shows the hint and sets exit; a later press performs the normal back
	 * action and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (exit) {
			super.onBackPressed(); 
			finish(); 
		} else { 
				Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
				exit = true;
				new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					}
			 	}, 3 * 1000);
				}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode==ZXINGVANDANA) {
			try {
				if(localcontext.equals(null)) {
					alertbox(fgen.mtitle,"Activity Closed");
					return;
				}
				// A cancelled or failed scan (any result other than RESULT_OK) is ignored; a
				// successful one is routed by btnid exactly as the search button does.
				if (resultCode == RESULT_OK) {
					String scancode = intent.getStringExtra("SCAN_RESULT");
					if(fgen.btnid.equals("300023")) // Material Issue
					{   Issue_Material_req(scancode);
					}
					else if(fgen.btnid.equals("300024")) // Material Return
					{
							showInput_IssQty(scancode);

				}}
			} catch (Exception e) {
					if (e.toString().trim().contains("Unable to add window")) {
						Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
					} else {
						alertbox(fgen.mtitle, e.toString());
					}
				}
			} 
		}
	
	/**
	 * Asks before removing one grid row. title and qty are only for the message, key is the row's
	 * col1 composite, and reel is col4, which holds the reel number for reel rows and the batch
	 * for sheet rows.
	 */
	public void alertbox_1(String title,String qty,final String key,final String reel) {
		new AlertDialog.Builder(this).setMessage("Want to Remove ("+title+" ,Qty:"+qty+")")
		.setTitle(fgen.mtitle)
		.setCancelable(true)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int whichButton){
			// The key matches col1 of the grid queries, which is the concatenation
			// branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode).
			mq = "delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+key+"'";
			fgen.exc_sqlite(manu_iss.this,mq);
			// the removed reel's own row and its repeat check go too, so it is neither saved nor refused when scanned again
			fgen.exc_sqlite(manu_iss.this,"delete from reelvchx where trim(kclreelno)='"+sqlText(reel)+"'");
			reelarr.remove(reel);
			// Walks backwards so removing an element does not shift the entries not yet visited;
			// every stored code ending with the reel text is dropped so that code can be scanned
			// again.
			for (int q = qrarr.size() - 1; q >= 0; q--) {
				if (qrarr.get(q).trim().endsWith(reel.trim())) qrarr.remove(q);
			}

			// squery is rebuilt only for btnid "300011" or "300012"; for other ids the refresh
			// below reruns the last squery set by a scan, which already selects this voucher's
			// staged rows.
			if(fgen.btnid.equals("300011")) {
				squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
			} else if(fgen.btnid.equals("300012")) {
				squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
			}

			feedList=fgen.getdata_fromsql(manu_iss.this,squery);
			adapter = new CustomAdapter(manu_iss.this, R.layout.list_item_mpi_inv,feedList);
			lv.setAdapter(adapter);			
		}})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton){
			
		}}).show();
	}
	/**
	 * Confirms with OK and then returns the screen to idle through disable_ctrl.
	 */
	public void alertbox_save(String title,String msgprint) {
		new AlertDialog.Builder(this).setMessage(msgprint)
		.setTitle(fgen.mtitle)
		.setCancelable(true)
		.setPositiveButton("OK", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int whichButton){
			disable_ctrl();	
		}}).show();
	}
	/**
	 * The dialog is shown only while the activity is not finishing, because showing one on a
	 * closing activity fails to add its window.
	 */
	public void alertbox(String title,String msgprint) {
		 AlertDialog.Builder builder=new AlertDialog.Builder(this);
		 builder.setTitle(title);
		 builder.setMessage(msgprint);
		 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();		
				}
			});
		  if(!isFinishing())
		  {
		    		builder.show();
		  }
	}
	
	
	/**
	 * Doubles each single quote so text can sit inside a quoted SQL literal; for example a'b
	 * becomes a''b. A null comes back as null and is concatenated as the text "null".
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Turns the staged voucher into server rows. It checks for repeated reels, fetches a fresh
	 * voucher number, and builds the REELVCH inserts and then one ivoucher insert per grouped
	 * item. For each item it re-checks stock, and the first shortage returns before anything is
	 * sent. All statements then go to the server in one execute_transaction call.
	 */
	private void save_fun() {
		qrarr.isEmpty();

		if (fgen.btnid.equals("300023")) { // Material Issue

			// Collects the staged reel numbers for this voucher and device; for example R1, R2, R1
			// stops at the third row with the duplicate alert before any number is fetched.
			if(reelvch) {
				ArrayList<String> reellist = new ArrayList<>();
				ArrayList<team> feedreellist;
				feedreellist = fgen.getdata_fromsql(this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ");
				for (int ii=0;ii<feedreellist.size();ii++) {
					team xy = feedreellist.get(ii);
					if(reellist.contains(xy.getcol1().trim())) {
						alertbox(fgen.mtitle,"Duplicate Reel found in the Entry!!!!!");
						return;
					}
					reellist.add(xy.getcol1().trim());
				}
			}

			// The number is fetched again at save time, so the stored voucher number can differ
			// from the one shown after New; staged rows are still selected by the old vchnum and
			// rewritten with newvchnum.
			mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
			String newvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
			// mq is now the statement batch; each later statement is prefixed with "!~!~!" only
			// when mq is non-empty, so the batch never starts with a separator.
			mq="";
			if(reelvch) {
				// Each staged reel row is read as one separator-joined string of 31 fields in the
				// order of the select list: 0 BRANCHCD, 1 TYPE, 3 VCHDATE, 4 ICODE, up to 30
				// REELMTR. Fields 0 and 2 are replaced by fgen.mbr and newvchnum.
				feedList=fgen.getdata_fromsql(manu_iss.this,mq1="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||COREELNO||'"+fgen.textseprator+"'||KCLREELNO||'"+fgen.textseprator+"'||REELWIN||'"+fgen.textseprator+"'||REELWOUT||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||JOB_NO||'"+fgen.textseprator+"'||REELSPEC1||'"+fgen.textseprator+"'||REELSPEC2||'"+fgen.textseprator+"'||PSIZE||'"+fgen.textseprator+"'||GSM||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||GRADE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||UNLINK||'"+fgen.textseprator+"'||POSTED||'"+fgen.textseprator+"'||JOB_DT||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||CLOSE_BY||'"+fgen.textseprator+"'||CLOSE_DT||'"+fgen.textseprator+"'||CLOSE_QTY||'"+fgen.textseprator+"'||ORIGREEL||'"+fgen.textseprator+"'||ORIGCOREEL||'"+fgen.textseprator+"'||RINSP_BY||'"+fgen.textseprator+"'||UINSP||'"+fgen.textseprator+"'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='"+vchnum+"'");
				for(int i=0;i<feedList.size();i++)
				{ team b = feedList.get(i);
					if(!mq.equals("")) {
						mq = mq + "!~!~!";
					}
					// For company code "KLAS" all 31 columns are copied; otherwise CLOSE_BY
					// through ORIGCOREEL (fields 23 to 27) are left out and the insert jumps from
					// field 22 to field 28.
					if(fgen.mcd.equals("KLAS")) {
						mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) "+
								"VALUES('"+fgen.mbr+"','"+b.getcol1().split(fgen.textseprator)[1]+"','"+newvchnum+"',to_date('"+b.getcol1().split(fgen.textseprator)[3]+"','DD/MM/YYYY'),'"+
								b.getcol1().split(fgen.textseprator)[4]+"','"+b.getcol1().split(fgen.textseprator)[5]+"','"+
								b.getcol1().split(fgen.textseprator)[6]+"','"+b.getcol1().split(fgen.textseprator)[7]+"','"+
								b.getcol1().split(fgen.textseprator)[8]+"','"+b.getcol1().split(fgen.textseprator)[9]+"','"+
								b.getcol1().split(fgen.textseprator)[10]+"','"+b.getcol1().split(fgen.textseprator)[11]+"','"+
								b.getcol1().split(fgen.textseprator)[12]+"','"+b.getcol1().split(fgen.textseprator)[13]+"','"+
								b.getcol1().split(fgen.textseprator)[14]+"','"+b.getcol1().split(fgen.textseprator)[15]+"','"+
								b.getcol1().split(fgen.textseprator)[16]+"','"+b.getcol1().split(fgen.textseprator)[17]+"','"+
								b.getcol1().split(fgen.textseprator)[18]+"','"+b.getcol1().split(fgen.textseprator)[19]+"','"+
								b.getcol1().split(fgen.textseprator)[20]+"','"+b.getcol1().split(fgen.textseprator)[21]+"','"+
								b.getcol1().split(fgen.textseprator)[22]+"','"+b.getcol1().split(fgen.textseprator)[23]+"','"+
								b.getcol1().split(fgen.textseprator)[24]+"','"+b.getcol1().split(fgen.textseprator)[25]+"','"+
								b.getcol1().split(fgen.textseprator)[26]+"','"+b.getcol1().split(fgen.textseprator)[27]+"','"+
								b.getcol1().split(fgen.textseprator)[28]+"','"+b.getcol1().split(fgen.textseprator)[29]+"','"+
								b.getcol1().split(fgen.textseprator)[30]+"')";
					} else {
						mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) " +
								"VALUES('" + fgen.mbr + "','" + b.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum + "',to_date('" + b.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" +
								b.getcol1().split(fgen.textseprator)[4] + "','" + b.getcol1().split(fgen.textseprator)[5] + "','" +
								b.getcol1().split(fgen.textseprator)[6] + "','" + b.getcol1().split(fgen.textseprator)[7] + "','" +
								b.getcol1().split(fgen.textseprator)[8] + "','" + b.getcol1().split(fgen.textseprator)[9] + "','" +
								b.getcol1().split(fgen.textseprator)[10] + "','" + b.getcol1().split(fgen.textseprator)[11] + "','" +
								b.getcol1().split(fgen.textseprator)[12] + "','" + b.getcol1().split(fgen.textseprator)[13] + "','" +
								b.getcol1().split(fgen.textseprator)[14] + "','" + b.getcol1().split(fgen.textseprator)[15] + "','" +
								b.getcol1().split(fgen.textseprator)[16] + "','" + b.getcol1().split(fgen.textseprator)[17] + "','" +
								b.getcol1().split(fgen.textseprator)[18] + "','" + b.getcol1().split(fgen.textseprator)[19] + "','" +
								b.getcol1().split(fgen.textseprator)[20] + "','" + b.getcol1().split(fgen.textseprator)[21] + "','" +
								b.getcol1().split(fgen.textseprator)[22] + "','" + b.getcol1().split(fgen.textseprator)[28] + "','" +
								b.getcol1().split(fgen.textseprator)[29] + "','" + b.getcol1().split(fgen.textseprator)[30] + "')";
					}

				}
			}

			// Staged rows that agree on every descriptive column are merged: quantities, amount
			// and weight are summed, IQTY_CHL takes the max and REJ_SDV the min. For example, two
			// identical lines of 10 become one line of 20. The result has 44 fields, 0 BRANCHCD to
			// 43 PURPOSE.
			feedList=fgen.getdata_fromsql(manu_iss.this,mq1="select BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||EXC_57F4||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||MATTYPE||'"+fgen.textseprator+"'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getIMEI() + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)");
			for(int i=0;i<feedList.size();i++)
			{ team b = feedList.get(i);
				if(!mq.equals("")) {
					mq = mq + "!~!~!";
				}
				// For an issue the requested quantity is field 8 (IQTYOUT) and the item code is
				// field 6.
				double req_qty=fgen.make_double(b.getcol1().split(fgen.textseprator)[8]);String xicode=b.getcol1().split(fgen.textseprator)[6];
				// Closing stock is opening balance plus receipts minus issues for the branch and
				// item, counting only store 'Y' rows and item codes of eight or more characters.
				// Rows of type '36' or starting with '1' are turned into negative issues. For
				// example, a row with iqtyin 5 adds -5 to ccr and so raises closing by 5.
				mq3 = "select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  and trim(a.icode)='" + sqlText(xicode) + "'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='" + sqlText(xicode) + "' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='" + sqlText(xicode) + "' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
				String act_qty=wservice_json.seek_iname(fgen.mcd,mq3,"cl");
				double cl_qty =fgen.make_double(act_qty);
				// For example, closing 40 against a request of 50 shows the alert and returns, so
				// no statement of this voucher reaches the server.
				if(cl_qty<req_qty)
				{
					alertbox(fgen.mtitle,"Closing Stock ( "+act_qty+" ) of Item ("+xicode+") is Below then Request Qty "+req_qty);
					return;
				}

				// Copies the grouped fields into ivoucher with four substitutions: branch from
				// fgen.mbr, number from newvchnum, STAGE from wipsecCode instead of field 11, and
				// SRNO from the loop index (0, 1, 2 …) instead of field 25. PURPOSE is saved as
				// '-'. Dates are rebuilt with to_date, ENT_DT and EDT_DT including time.
				mq=mq+"INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,"+
										"REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,"+
										"IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,"+
										"GENUM,GEDATE,STORE,INVNO,INVDATE,"+
										"RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,"+
										"IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,"+
										"IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,"+
										"ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,"+
										"CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) "+
										"VALUES ('"+fgen.mbr+"','"+b.getcol1().split(fgen.textseprator)[1]+"','"+newvchnum+"',to_date('"+b.getcol1().split(fgen.textseprator)[3]+"','DD/MM/YYYY'),'"+
										b.getcol1().split(fgen.textseprator)[4]+"','"+b.getcol1().split(fgen.textseprator)[5]+"','"+sqlText(b.getcol1().split(fgen.textseprator)[6])+"','"+b.getcol1().split(fgen.textseprator)[7]+"','"+b.getcol1().split(fgen.textseprator)[8]+"','"+
										b.getcol1().split(fgen.textseprator)[9]+"','"+b.getcol1().split(fgen.textseprator)[10]+"','"+wipsecCode+"','"+sqlText(b.getcol1().split(fgen.textseprator)[12])+"','"+b.getcol1().split(fgen.textseprator)[13]+"','"+
										sqlText(b.getcol1().split(fgen.textseprator)[14])+"',to_date('"+sqlText(b.getcol1().split(fgen.textseprator)[15])+"','DD/MM/YYYY'),'"+b.getcol1().split(fgen.textseprator)[16]+"','"+b.getcol1().split(fgen.textseprator)[17]+"',to_date('"+b.getcol1().split(fgen.textseprator)[18]+"','DD/MM/YYYY'),'"+
										b.getcol1().split(fgen.textseprator)[19]+"','"+b.getcol1().split(fgen.textseprator)[20]+"','"+b.getcol1().split(fgen.textseprator)[21]+"','"+b.getcol1().split(fgen.textseprator)[22]+"','"+b.getcol1().split(fgen.textseprator)[23]+"','"+
										b.getcol1().split(fgen.textseprator)[24]+"','"+fgen.Lpad(String.valueOf(i),2,"0") +"','"+b.getcol1().split(fgen.textseprator)[26]+"','"+b.getcol1().split(fgen.textseprator)[27]+"','"+b.getcol1().split(fgen.textseprator)[28]+"','"+
										b.getcol1().split(fgen.textseprator)[29]+"','"+sqlText(b.getcol1().split(fgen.textseprator)[30])+"','"+b.getcol1().split(fgen.textseprator)[31]+"','"+b.getcol1().split(fgen.textseprator)[32]+"','"+b.getcol1().split(fgen.textseprator)[33]+"',to_date('"+b.getcol1().split(fgen.textseprator)[34]+"','DD/MM/YYYY hh24:mi:ss'),'"+
										b.getcol1().split(fgen.textseprator)[35]+"',to_date('"+b.getcol1().split(fgen.textseprator)[36]+"','DD/MM/YYYY hh24:mi:ss'),'"+b.getcol1().split(fgen.textseprator)[37]+"','"+
										b.getcol1().split(fgen.textseprator)[38]+"','"+b.getcol1().split(fgen.textseprator)[39]+"','"+sqlText(b.getcol1().split(fgen.textseprator)[40])+"','"+b.getcol1().split(fgen.textseprator)[41]+"','"+
										b.getcol1().split(fgen.textseprator)[42]+"','-')";
			}

			// Only the trimmed reply "Data Saved" counts as success; any other reply returns with
			// the staged rows left in place, so Save can be pressed again.
			mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
			if (!mq1.trim().equals("Data Saved")) {
				alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
				return;
			}
			alertbox(fgen.mtitle, "Record Saved with Document No. " + newvchnum);
		} else if (fgen.btnid.equals("300024")) { // Material Return
			if(reelvch) {
				ArrayList<String> reellist = new ArrayList<>();
				ArrayList<team> feedreellist;
				feedreellist = fgen.getdata_fromsql(this, "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ");
				for (int ii=0;ii<feedreellist.size();ii++) {
					team xy = feedreellist.get(ii);
					if(reellist.contains(xy.getcol1().trim())) {
						alertbox(fgen.mtitle,"Duplicate Reel found in the Entry!!!!!");
						return;
					}
					reellist.add(xy.getcol1().trim());
				}
			}
			mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
			String newvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
			mq="";
			if(reelvch) {
				feedList=fgen.getdata_fromsql(manu_iss.this,mq1="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||COREELNO||'"+fgen.textseprator+"'||KCLREELNO||'"+fgen.textseprator+"'||REELWIN||'"+fgen.textseprator+"'||REELWOUT||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||JOB_NO||'"+fgen.textseprator+"'||REELSPEC1||'"+fgen.textseprator+"'||REELSPEC2||'"+fgen.textseprator+"'||PSIZE||'"+fgen.textseprator+"'||GSM||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||GRADE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||UNLINK||'"+fgen.textseprator+"'||POSTED||'"+fgen.textseprator+"'||JOB_DT||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||CLOSE_BY||'"+fgen.textseprator+"'||CLOSE_DT||'"+fgen.textseprator+"'||CLOSE_QTY||'"+fgen.textseprator+"'||ORIGREEL||'"+fgen.textseprator+"'||ORIGCOREEL||'"+fgen.textseprator+"'||RINSP_BY||'"+fgen.textseprator+"'||UINSP||'"+fgen.textseprator+"'||REELMTR as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM REELVCHX WHERE VCHNUM='"+vchnum+"'");
				for(int i=0;i<feedList.size();i++)
				{ team b = feedList.get(i);
					if(!mq.equals("")) {
						mq = mq + "!~!~!";
					}
					if(fgen.mcd.equals("KLAS")) {
						mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) "+
								"VALUES('"+fgen.mbr+"','"+b.getcol1().split(fgen.textseprator)[1]+"','"+newvchnum+"',to_date('"+b.getcol1().split(fgen.textseprator)[3]+"','DD/MM/YYYY'),'"+
								b.getcol1().split(fgen.textseprator)[4]+"','"+b.getcol1().split(fgen.textseprator)[5]+"','"+
								b.getcol1().split(fgen.textseprator)[6]+"','"+b.getcol1().split(fgen.textseprator)[7]+"','"+
								b.getcol1().split(fgen.textseprator)[8]+"','"+b.getcol1().split(fgen.textseprator)[9]+"','"+
								b.getcol1().split(fgen.textseprator)[10]+"','"+b.getcol1().split(fgen.textseprator)[11]+"','"+
								b.getcol1().split(fgen.textseprator)[12]+"','"+b.getcol1().split(fgen.textseprator)[13]+"','"+
								b.getcol1().split(fgen.textseprator)[14]+"','"+b.getcol1().split(fgen.textseprator)[15]+"','"+
								b.getcol1().split(fgen.textseprator)[16]+"','"+b.getcol1().split(fgen.textseprator)[17]+"','"+
								b.getcol1().split(fgen.textseprator)[18]+"','"+b.getcol1().split(fgen.textseprator)[19]+"','"+
								b.getcol1().split(fgen.textseprator)[20]+"','"+b.getcol1().split(fgen.textseprator)[21]+"','"+
								b.getcol1().split(fgen.textseprator)[22]+"','"+b.getcol1().split(fgen.textseprator)[23]+"','"+
								b.getcol1().split(fgen.textseprator)[24]+"','"+b.getcol1().split(fgen.textseprator)[25]+"','"+
								b.getcol1().split(fgen.textseprator)[26]+"','"+b.getcol1().split(fgen.textseprator)[27]+"','"+
								b.getcol1().split(fgen.textseprator)[28]+"','"+b.getcol1().split(fgen.textseprator)[29]+"','"+
								b.getcol1().split(fgen.textseprator)[30]+"')";
					} else {
						mq = mq + "INSERT INTO REELVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,RINSP_BY,UINSP,REELMTR) " +
								"VALUES('" + fgen.mbr + "','" + b.getcol1().split(fgen.textseprator)[1] + "','" + newvchnum + "',to_date('" + b.getcol1().split(fgen.textseprator)[3] + "','DD/MM/YYYY'),'" +
								b.getcol1().split(fgen.textseprator)[4] + "','" + b.getcol1().split(fgen.textseprator)[5] + "','" +
								b.getcol1().split(fgen.textseprator)[6] + "','" + b.getcol1().split(fgen.textseprator)[7] + "','" +
								b.getcol1().split(fgen.textseprator)[8] + "','" + b.getcol1().split(fgen.textseprator)[9] + "','" +
								b.getcol1().split(fgen.textseprator)[10] + "','" + b.getcol1().split(fgen.textseprator)[11] + "','" +
								b.getcol1().split(fgen.textseprator)[12] + "','" + b.getcol1().split(fgen.textseprator)[13] + "','" +
								b.getcol1().split(fgen.textseprator)[14] + "','" + b.getcol1().split(fgen.textseprator)[15] + "','" +
								b.getcol1().split(fgen.textseprator)[16] + "','" + b.getcol1().split(fgen.textseprator)[17] + "','" +
								b.getcol1().split(fgen.textseprator)[18] + "','" + b.getcol1().split(fgen.textseprator)[19] + "','" +
								b.getcol1().split(fgen.textseprator)[20] + "','" + b.getcol1().split(fgen.textseprator)[21] + "','" +
								b.getcol1().split(fgen.textseprator)[22] + "','" + b.getcol1().split(fgen.textseprator)[28] + "','" +
								b.getcol1().split(fgen.textseprator)[29] + "','" + b.getcol1().split(fgen.textseprator)[30] + "')";
					}

				}
			}

			feedList=fgen.getdata_fromsql(manu_iss.this,mq1="select BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||STAGE||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||EXC_57F4||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||MATTYPE||'"+fgen.textseprator+"'||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,MAX(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'  and vchdate='" + vchdate + "' and  trim(tc_no)='" + fgen.getIMEI() + "' GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE)");
			for(int i=0;i<feedList.size();i++)
			{ team b = feedList.get(i);
				if(!mq.equals("")) {
					mq = mq + "!~!~!";
				}
				// For a return the requested quantity is field 7 (IQTYIN), since staged return
				// rows put the quantity in IQTYIN.
				double req_qty=fgen.make_double(b.getcol1().split(fgen.textseprator)[7]);String xicode=b.getcol1().split(fgen.textseprator)[6];

				// Computes how much of this item was issued and not yet returned against the same
				// STYLENO, GENUM and GEDATE (fields 30, 14 and 15), which the sheet-return staging
				// fills from the scanned QR. For example, 100 issued and 30 already returned gives
				// 70.
				mq0 = "SELECT  TRIM(ACODE)||'"+fgen.textseprator+"'||TRIM(ICODE)||'"+fgen.textseprator+"'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr  from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' and TRIM(STYLENO)='"+sqlText(b.getcol1().split(fgen.textseprator)[30])+"' and TRIM(GENUM)='"+sqlText(b.getcol1().split(fgen.textseprator)[14])+"' and to_CHAR(GEDATE,'DD/MM/YYYY')='"+sqlText(b.getcol1().split(fgen.textseprator)[15])+"' and  TRIM(ICODE)='"+sqlText(xicode)+"' )  GROUP BY BRANCHCD,ICODE,ACODE ";
				String act_qty=wservice_json.seek_iname(fgen.mcd,mq0,"fstr");
				mq4=act_qty;
				String xbalqty = "0";
				// When no row matches, the split fails and the balance stays "0", so any positive
				// return quantity for that item is refused below.
				try {
					xbalqty = act_qty.split(fgen.textseprator)[2];
				} catch (Exception e) {

				}
				double cl_qty =fgen.make_double(xbalqty);
				if(cl_qty<req_qty)
				{
					alertbox(fgen.mtitle,"Closing Stock ( "+xbalqty+" ) of Item ("+xicode+") is Below then Request Qty "+req_qty);
					return;
				}

				mq=mq+"INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,"+
						"REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,"+
						"IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,"+
						"GENUM,GEDATE,STORE,INVNO,INVDATE,"+
						"RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,"+
						"IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,"+
						"IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,"+
						"ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,"+
						"CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) "+
						"VALUES ('"+fgen.mbr+"','"+b.getcol1().split(fgen.textseprator)[1]+"','"+newvchnum+"',to_date('"+b.getcol1().split(fgen.textseprator)[3]+"','DD/MM/YYYY'),'"+
						b.getcol1().split(fgen.textseprator)[4]+"','"+b.getcol1().split(fgen.textseprator)[5]+"','"+sqlText(b.getcol1().split(fgen.textseprator)[6])+"','"+b.getcol1().split(fgen.textseprator)[7]+"','"+b.getcol1().split(fgen.textseprator)[8]+"','"+
						b.getcol1().split(fgen.textseprator)[9]+"','"+b.getcol1().split(fgen.textseprator)[10]+"','"+wipsecCode+"','"+sqlText(b.getcol1().split(fgen.textseprator)[12])+"','"+b.getcol1().split(fgen.textseprator)[13]+"','"+
						sqlText(b.getcol1().split(fgen.textseprator)[14])+"',to_date('"+sqlText(b.getcol1().split(fgen.textseprator)[15])+"','DD/MM/YYYY'),'"+b.getcol1().split(fgen.textseprator)[16]+"','"+b.getcol1().split(fgen.textseprator)[17]+"',to_date('"+b.getcol1().split(fgen.textseprator)[18]+"','DD/MM/YYYY'),'"+
						b.getcol1().split(fgen.textseprator)[19]+"','"+b.getcol1().split(fgen.textseprator)[20]+"','"+b.getcol1().split(fgen.textseprator)[21]+"','"+b.getcol1().split(fgen.textseprator)[22]+"','"+b.getcol1().split(fgen.textseprator)[23]+"','"+
						b.getcol1().split(fgen.textseprator)[24]+"','"+fgen.Lpad(String.valueOf(i),2,"0") +"','"+b.getcol1().split(fgen.textseprator)[26]+"','"+b.getcol1().split(fgen.textseprator)[27]+"','"+b.getcol1().split(fgen.textseprator)[28]+"','"+
						b.getcol1().split(fgen.textseprator)[29]+"','"+sqlText(b.getcol1().split(fgen.textseprator)[30])+"','"+b.getcol1().split(fgen.textseprator)[31]+"','"+b.getcol1().split(fgen.textseprator)[32]+"','"+b.getcol1().split(fgen.textseprator)[33]+"',to_date('"+b.getcol1().split(fgen.textseprator)[34]+"','DD/MM/YYYY hh24:mi:ss'),'"+
						b.getcol1().split(fgen.textseprator)[35]+"',to_date('"+b.getcol1().split(fgen.textseprator)[36]+"','DD/MM/YYYY hh24:mi:ss'),'"+b.getcol1().split(fgen.textseprator)[37]+"','"+
						b.getcol1().split(fgen.textseprator)[38]+"','"+b.getcol1().split(fgen.textseprator)[39]+"','"+sqlText(b.getcol1().split(fgen.textseprator)[40])+"','"+b.getcol1().split(fgen.textseprator)[41]+"','"+
						b.getcol1().split(fgen.textseprator)[42]+"','-')";
			}

			mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
			if (!mq1.trim().equals("Data Saved")) {
				alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
				return;
			}
			alertbox(fgen.mtitle, "Record Saved with Document No. " + newvchnum);
		}
		// Reached after a successful save, or when btnid matches neither branch. The pending-code
		// lists and department text are cleared and the grid reset. The staged rows themselves
		// stay until the next New deletes them for the branch.
		btnsave.setEnabled(false);
		btnscan.setEnabled(false);
		icodeArr.clear();
		qtyarr.clear();
		srnoarr.clear();
		ratearr.clear();
		cpartnoarr.clear();
		inamearr.clear();
		qrarr.clear();
		acdept.setText("");
		clear_grid();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.mpi_inv, menu);
		 return true;
	 }

	 /**
	  * Both menu entries are consumed with no action, so they never reach the default handling.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.btclean) {
			return true;
		}
		if (itemId == R.id.btaddr) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows a progress dialog and runs the work after fgen.loadms milliseconds on the main-thread
	 * Handler. With an empty event it fills both pickers and enables the controls; with "save" it
	 * runs save_fun and clears the event. The dialog is dismissed after either branch.
	 */
	public void page_Load(){
		Log.d(TAG, "Login");
		 final MyProgressdialog progressDialog = new MyProgressdialog(this);
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
              @Override
                public void run() {
				if(event.equals("")) {
					if(fgen.btnid.equals("300023") ||  fgen.btnid.equals("300024")) {
						acdept.setAdapter(filldept());
						// A threshold of 1 lets the picker filter after the first typed character.
						acdept.setThreshold(1);
						acwipsection.setAdapter(fillwipsection());
						acwipsection.setThreshold(1);
						enable_ctrl();
					 }
			}
			else if(event.trim().equals("save"))
			{
				save_fun();			
				event="";
				}	
				
                 progressDialog.dismiss();

	              }
	            }, fgen.loadms);
		}
	
	/**
	 * Builds the department list from TYPE rows with ID 'M' and codes starting with '6'. Each row
	 * becomes "name _ code" joined by "<#>". For example, rows (A,61) and (B,62) give "A _ 61<#>B
	 * _ 62<#>", which after fgen.deDup splits into two entries. Because split drops trailing
	 * empties, the last "<#>" adds no blank item.
	 */
	public ArrayAdapter<String> filldept() {
		String tosend = "";
		mq1="";
		mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
		// Overwrites the shared feedList, but the grid is unaffected because CustomAdapter keeps
		// its own copy of the list it was given.
		feedList=wservice_json.getlistdata1(fgen.mcd,"-",mq1,"");
		for(int i=0;i<feedList.size();i++)
		{ team b = feedList.get(i);
			tosend = tosend + b.getcol1() + " _ " + b.getcol2() +"<#>";
		}

		tosend = fgen.deDup(tosend);
		String TEMP[]=tosend.split("<#>");
		adapterdeptt = null;
		adapterdeptt = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom, TEMP);
		return adapterdeptt;
		}

	/**
	 * Same construction as filldept but from TYPE rows with ID '1'; the chosen entry's code part
	 * becomes wipsecCode.
	 */
	public ArrayAdapter<String> fillwipsection() {
		String tosend = "";
		mq1="";
		mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
		feedList=wservice_json.getlistdata1(fgen.mcd,"-",mq1,"");
		for(int i=0;i<feedList.size();i++)
		{ team b = feedList.get(i);
			tosend = tosend + b.getcol1() + " _ " + b.getcol2() +"<#>";
		}

		tosend = fgen.deDup(tosend);
		String TEMP[]=tosend.split("<#>");
		adadwipsection = null;
		adadwipsection = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom, TEMP);
		return adadwipsection;
	}
/**
 * Grid adapter for staged rows. Each team's col1 is the row key, col2 is "srno, icode, purpose"
 * joined by fgen.textseprator, col3 the quantity and col4 the reel or batch.
 */
public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList;private Context context;ViewHolder viewHolder;RoundImage roundimage;int resid;
        public CustomAdapter(Context context,int resid, ArrayList<team> feedList) {
        	super(context,resid,feedList);
            this.context=context;
            // Copies the given list, so later reassignment of the activity's feedList (by filldept
            // or save_fun) does not change the rows this adapter shows.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid=resid;
        }
        public class ViewHolder {
        	TextView col1,col2,col3,col4,col5,col6;
        	CheckBox checkBox;
        	ImageButton btnok;
        	ImageView img1;
        }
        @Override
        public View getView(int position, View row, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (row == null) {
                row= inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) row.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) row.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) row.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) row.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) row.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) row.findViewById(R.id.btnok);
                row.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)row.getTag();
            }
            final team teamobj = feedList.get(position);
			viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
			viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
			viewHolder.col3.setText(teamobj.getcol3());
			viewHolder.col4.setText(teamobj.getcol4());
			viewHolder.col5.setText("");
            // Listeners are set on every bind so they capture this position's team, not the one a
            // recycled view showed before.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
					 // Passes the item name and quantity for the message, plus col1 as the delete
					 // key and col4 as the reel or batch to forget.
					 alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1(),teamobj.getcol4());
				 }
              });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
					// Tapping the quantity opens the edit dialog keyed by the row's col1
					// composite.
					showInput_BOX(teamobj.getcol3(),teamobj.getcol1());
                 }
              });
            return row;
            }

        }

	/**
	 * Validates one issue scan and stages it. It resolves the code, rejects repeats, reads the
	 * reel balance or parses the sheet QR, and applies FIFO and item-group rules. Then it checks
	 * the department, writes the staging rows and refreshes the grid. Each rejection shows an
	 * alert and removes the code from qrarr.
	 */
	private void Issue_Material_req(String scancode) {
		// The reel/sheet choice is locked once scanning starts, so every line in the voucher uses
		// the same vty.
		rdok.setEnabled(false);
		rdrej.setEnabled(false);
		String qrData;

		if (manual) {
			// For manual entry, the reel number is expanded into the full key branch, type,
			// vchnum, yyyymmdd date, icode and reel of its receipt row (type starting with '0').
			mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(scancode) + "'";
			qrData = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
		} else {
			qrData=scancode;
		}
		//prevents repeated qrcode insertion
		if (qrarr.contains(qrData)) {
			alertbox(fgen.mtitle, "Repeated QR");
			return;
		}
		// The code is added before any check, so every later rejection must remove it to allow a
		// rescan.
		qrarr.add(qrData);

		String xacode, batch, balqty, itemgrp, irate, issqty;
		if (reelvch) {
			// Only the text after the first "=" is kept as the reel number; for example "X=R123"
			// gives R123, while a code without "=" is used whole.
			if (qrData.trim().contains("=")) {
				qrkclreel = qrData.trim().split("=")[1];
			} else {
				qrkclreel = qrData.trim();
			}
			// Sums REELWIN minus REELWOUT over every REELVCH row of the reel. A second union
			// branch, joining receipt rows to IVOUCHER, supplies the store flag with zero
			// quantities. MAX picks that flag over the '-' placeholder because '-' sorts before
			// letters. The result is acode, coreel, balance, icode and store joined by the
			// separator.
			mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'"
					+ fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"
					+ fgen.textseprator + "'||trim(ICODE)||'"
					+ fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE " +
					" FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'" +
					" AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"' UNION ALL" +
					" SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE" +
					" FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%'" +
					" AND TRIM(A.KCLREELNO)='"+sqlText(qrkclreel)+"' " +
					" AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE)" +
					" AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
			mq0=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
			try{
				qricode = mq0.split(fgen.textseprator)[3];
				xacode = mq0.split(fgen.textseprator)[0].trim();
				batch = mq0.split(fgen.textseprator)[1].trim();
				balqty = mq0.split(fgen.textseprator)[2].trim();
				String reelstore = mq0.split(fgen.textseprator)[4].trim();

				qrvchdate=wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHD FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '0%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "'  ","VCHD");
				// A store flag of 'N' on the receipt blocks the reel until it is passed by
				// inspection.
				if(reelstore.equals("N")) {
					alertbox(fgen.mtitle,"Reel Under Inspection Please Pass from QC.");
					qrarr.remove(qrData);
					return;
				}

				// For reels the requested quantity is the whole remaining balance, so the cap
				// check further down issues exactly that balance.
				rqty = balqty;
				itemgrp = qricode.trim().substring(0, 2).trim();
				irate = "0";
				issqty = "0";
			} catch (Exception e){
				alertbox(fgen.mtitle,"Reel Not Found.Scan Again");
				qrarr.remove(qrData);
				return;
			}
		} else {
			// fixed-width QR: branch(2) type(2) vchnum(6) date yyyymmdd(8) icode(8), then batch up to '_'
			try {
				qrbranch = qrData.trim().substring(0, 2).trim();
				qrtype = qrData.trim().substring(2, 4).trim();
				qrvchnum = qrData.trim().substring(4, 10).trim();
				qrvchdate = qrData.trim().substring(10, 18).trim();
				// Reorders the yyyymmdd digits into dd/mm/yyyy by taking characters 6 to 8, then 4
				// to 6, then 0 to 4.
				qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
				qricode = qrData.trim().substring(18, 26).trim();
				try {
					// The quantity runs from position 41 up to but not including the last
					// character; a shorter code throws, and the quantity is then read from
					// IVOUCHER by matching the whole code against the concatenated receipt key.
					qrqty = qrData.trim().substring(41, qrData.length() - 1).trim();
				} catch (Exception e) {
					qrqty = wservice_json.seek_iname(fgen.mcd, "SELECT IQTYIN FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE) ='" + sqlText(qrData) + "' ", "iqtyin");
				}
				// If '_' sits at index 30 the batch is characters 26 to 29; with no '_' the index
				// is -1, substring throws, and batch stays "-".
				int sepindex = qrData.indexOf('_');
				batch = "-";
				try {
					batch = qrData.substring(26, sepindex);
				}catch (Exception e){
				}
				issqty = rqty = qrqty;
				itemgrp = qricode.trim().substring(0, 2).trim();
				// Sheet codes carry no balance, rate or party, so these are left empty for the
				// staged row.
				balqty = "";
				irate = "";
				xacode = "";
			} catch (Exception e) {
				alertbox(fgen.mtitle,"Scan Again");
				qrarr.remove(qrData);
				return;
			}
		}


		// FIFO check against older lots of the same item
		if (fgen.mcd.equals("MANU") && fgen.make_double(balqty)>0) {
			//check old lots
			mq = "SELECT TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||TRIM(VCHNUM)||'~'||TRIM(KCLREELNO)" +
					" AS vchdate,TO_CHAR(VCHDATE,'YYYYMMDD') VDD,TRIM(KCLREELNO) AS KCLREELNO" +
					" FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '0%' AND TRIM(KCLREELNO) IN" +
					" (SELECT DISTINCT KCLREELNO FROM (SELECT KCLREELNO,SUM(STK) AS STK FROM" +
					" (SELECT TRIM(KCLREELNO) AS KCLREELNO,SUM(REELWIN)-0 AS STK FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' AND TRIM(ICODE)='" + sqlText(qricode) + "' AND TRIM(KCLREELNO)!='" + sqlText(qrkclreel) + "'" +
					" AND VCHDATE<TO_dATE('" + sqlText(qrvchdate) + "','DD/MM/YYYY') GROUP BY trim(KCLREELNO),TO_CHAR(vCHDATE,'YYYYMMDD')" +
					" UNION ALL SELECT TRIM(KCLREELNO) AS KCLREENO,0-SUM(REELWOUT) AS STK FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' AND TRIM(ICODE)='" + sqlText(qricode) + "'" +
					" AND TRIM(KCLREELNO)!='" + sqlText(qrkclreel) + "' GROUP BY trim(KCLREELNO)) GROUP BY KCLREELNO HAVING SUM(STK)>0)) ORDER BY VDD,TRIM(KCLREELNO)";
			// The query returns "date~vchnum~reel" for the oldest other reel of the same item that
			// was received before this reel's date and still has stock, ordered by date and then
			// reel.
			mq0 = wservice_json.seek_iname(fgen.mcd, mq, "VCHDATE");
			// The FIFO rules apply only when fgen.mulevel parses above zero; a result longer than
			// two characters means an older reel exists, and the scan is refused.
			if (fgen.make_double(fgen.mulevel) > 0) {
				if (mq0.length() > 2) {
					alertbox("Please Maintain FIFO", "Previous Batch (" + mq0.split("~")[2] + ") of MRR (" + mq0.split("~")[1] + ") dated " +
							"(" + mq0.split("~")[0] + ") of the Item (" + qricode + ") is Still Not Issued.\n\nPlease follow the SOP and Issue this First. If Want to bypass contact with your System Administrator.");
					qrarr.remove(qrData);
					return;
				}
				//check Current Lot No
				String xval1 = wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS FSTR from REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '0%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "'  ", "fstr");
				// xval1 is the receipt number followed by its dd/mm/yyyy date. For example
				// "000123" plus a ten-character date is 16 characters, which the message later
				// cuts at 6 and 16.
				if (xval1.length() > 4) {
					mq = "SELECT COL1,SUM(STK) FROM (SELECT trim(KCLREELNO) AS COL1,REELWIN AS STK FROM REELVCH" +
							" WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' AND TRIM(ICODE)='" + sqlText(qricode) + "'" +
							" AND trim(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(xval1) + "'" +
							" UNION ALL SELECT trim(KCLREELNO) AS COL1,(-1*REELWOUT) AS STK FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%'" +
							" AND TRIM(ICODE)='" + sqlText(qricode) + "') GROUP BY COL1 HAVING SUM(sTK)>0  ORDER BY COL1 ";
					// Within the same receipt, the first reel by name that still has stock must be
					// the scanned one; any other reel name blocks the scan.
					mq0 = wservice_json.seek_iname(fgen.mcd, mq, "COL1");
					if (mq0.length() > 4) {
						if (!mq0.trim().equals(qrkclreel)) {
							alertbox("Please Maintain FIFO", "Previous Batch (" + mq0.trim() + ") of MRR (" + xval1.substring(0, 6) + ") dated " +
									"(" + xval1.substring(6, 16) + ") of the Item (" + qricode + ") is Still Not Issued.\n\nPlease follow the SOP and Issue this First. If Want to bypass contact with your System Administrator.");
							qrarr.remove(qrData);
							return;
						}
					}
				}
			}
		}

		// Reel item groups are "10" and "15" for company code "MANU" and "07" for all others;
		// itemgrp is the first two characters of the item code.
		ArrayList<String> aitem1 = new ArrayList<String>();
		if(fgen.mcd.equals("MANU")) {
			aitem1.add("10");
			aitem1.add("15");
		} else {
			aitem1.add("07");
		}
		//Process for ALL Items according to item group
		if (fgen.reel_012.trim().equals("1")) {
			if (!aitem1.contains(itemgrp)) {
				alertbox(fgen.mtitle, "Only Reel Items are Allowed");
				qrarr.remove(qrData);
				return;
			}
		}
		if (fgen.reel_012.trim().equals("0")) {
			if (aitem1.contains(itemgrp)) {
				alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
				qrarr.remove(qrData);
				return;
			}
		}
		// The first accepted scan fixes fgen.reel_012 ("1" for reel, "0" for sheet), which New
		// resets to "". Later scans must match that group, and vty is reset to the issue type for
		// the mode.
		if(reelvch) {
			reelvch = true;
			fgen.reel_012 = "1";
			vty="31";
		} else {
			reelvch=false;
			fgen.reel_012 = "0";
			vty="30";
		}

		try{

			if(reelvch){
				// Only a two-character department code passes, which requires a picker entry
				// chosen after New, because New blanks depttype.
				if(depttype.trim().length()!=2) { alertbox(fgen.mtitle,"Please Select Proper Department");
					qrarr.remove(qrData);
					return; }
				acdept.setEnabled(false);
				rdrej.setEnabled(false);
				rdok.setEnabled(false);

				// If the balance is below the requested quantity the issue is capped at the
				// balance, never below zero. The code is still removed from qrarr, but staging
				// continues with the capped amount.
				if (fgen.make_double(balqty) < Double.valueOf(rqty)) {
					String maxqty = String.valueOf(balqty);
					issqty = fgen.make_double(maxqty) < 0 ? "0" : maxqty;
					alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + balqty);
					qrarr.remove(qrData);
				} else {
					issqty = String.valueOf(rqty);
				}
				// For example, a reel balance of -5 makes rqty "-5" and issqty "-5", so the reel
				// is refused as empty.
				if (fgen.make_double(issqty) <= 0) {
					alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + issqty + ")");
					qrarr.remove(qrData);
					return;
				}

				String itemdata;
				// Size and GSM come from item columns that depend on the company code; the result
				// must split into three parts or the scan is refused.
				if (fgen.mcd.equals("MANU")) {
					itemdata = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(wt_net,'0')||'" + fgen.textseprator + "'||nvl(wt_rr,'0') iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
				}
				else
				{
					itemdata = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
				}
				try {
					iname=itemdata.split(fgen.textseprator)[0];
					rsize=itemdata.split(fgen.textseprator)[1];
					rgsm=itemdata.split(fgen.textseprator)[2];
				} catch (Exception e) {
					alertbox(fgen.mtitle, "Could not get Item name " + "Please try again");
					qrarr.remove(qrData);
					return;
				}
				if (reelarr.contains(qrkclreel)) {
					alertbox(fgen.mtitle, "Reel Already Scanned");
					qrarr.remove(qrData);
					return;
				}

				reelarr.add(qrkclreel);

				icodeArr.indexOf(qricode);
				// The staged reel row carries the issued quantity as REELWOUT, REC_ISS 'C' and the
				// device id in RINSP_BY; save_fun later copies it field by field into REELVCH.
				mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" +
						qricode + "','" + srno + "','" + batch + "','" + qrkclreel + "','0','" + issqty + "','" + irate + "','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + xacode + "','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
				fgen.exc_sqlite(manu_iss.this,mq);
				// The staged line puts the department code in ACODE, the reel's party in VCODE,
				// "size x gsm" in DESC_ and the item name in PURPOSE, with TC_NO from
				// fgen.getIMEI() so the grid and save can select this device's rows.
				mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,"+
						"ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,"+
						"REJ_SDV,STAGE,DESC_,NARATION,GENUM,"+
						"GEDATE,STORE,INVNO,INVDATE,RCODE,"+
						"IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,"+
						"IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,"+
						"IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
						"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,"+
						"INSPECTED,CAVITY,BTCHNO,"+
						"VCODE,MATTYPE,PURPOSE) "+
						"VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" +
						depttype + "','" + qricode + "','0','" + issqty + "','" + issqty + "','" + issqty + "','" + wipsecCode + "','" + rsize + "x" + rgsm + "','Issued from Android App','-','" +
						vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" +
						irate + "','0','-','0','" + fgen.getIMEI() + "','0','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + batch + "','" + xacode + "','" + st_type + "','" + iname + "')";
				fgen.exc_sqlite(manu_iss.this,mq);
				// Joins each staged line to its staged reel rows on branch, type, number, date and
				// item. col3 is the reel's REELWOUT and col4 the reel number, which the remove
				// dialog uses to forget the reel.
				squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1," +
						"a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2," +
						"b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a," +
						"reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||" +
						"trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode)" +
						" and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "' " +
						" and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
				feedList = fgen.getdata_fromsql(manu_iss.this, squery);
				adapter = new CustomAdapter(manu_iss.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}

			if(!reelvch) {
				if(depttype.trim().length()!=2) { alertbox(fgen.mtitle,"Please Select Proper Department");
					qrarr.remove(qrData);
					return; }
				iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
				icodeArr.indexOf(qricode);
				// DESC_ gets "batch / receipt date". GENUM, GEDATE and STYLENO get the QR's
				// receipt number, date and type, which the return stock check in save_fun later
				// reads back.
				remarks=batch+" / "+qrvchdate;
				mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,"+
						"ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,"+
						"REJ_SDV,STAGE,DESC_,NARATION,GENUM,"+
						"GEDATE,STORE,INVNO,INVDATE,RCODE,"+
						"IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,"+
						"IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,"+
						"IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
						"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,"+
						"INSPECTED,CAVITY,BTCHNO,"+
						"VCODE,MATTYPE,PURPOSE) "+
						"VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" +
						depttype + "','" + sqlText(qricode) + "','0','" + issqty + "','" + issqty + "','" + issqty + "','" + wipsecCode + "','" + sqlText(remarks) + "','Issued from Android App','" +
						sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" +
						irate + "','0','-','0','" + fgen.getIMEI() + "','0','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + sqlText(batch) + "','" + xacode + "','" + st_type + "','" + sqlText(iname) + "')";
				fgen.exc_sqlite(manu_iss.this,mq);

				squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
				feedList = fgen.getdata_fromsql(manu_iss.this, squery);
				adapter = new CustomAdapter(manu_iss.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}

			// Hides the soft keyboard after a typed search so the refreshed list is visible.
			View viewx = getCurrentFocus();
			if (viewx != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(viewx.getWindowToken(), 0);
			}
		} catch (Exception e){
			qrarr.remove(qrData);
			alertbox(fgen.mtitle,e.toString());
		}
	}
	/**
	 * Validates one return scan after its quantity was entered. It resolves the code and reads the
	 * reel's returnable amount or parses the sheet QR. Then it applies the "07" item-group rule,
	 * stages the row as a receipt (REC_ISS 'D', quantity in IQTYIN and REELWIN) and refreshes the
	 * grid.
	 */
	private void Return_Material_req(String scancode) {
		rdok.setEnabled(false);
		rdrej.setEnabled(false);
		String qrData;
		if (manual) {
			mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(scancode) + "'";
			qrData = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
		} else {
			qrData=scancode;
		}
		//prevents repeated qrcode insertion
		if (qrarr.contains(qrData)) {
			alertbox(fgen.mtitle, "Repeated QR");
			return;
		}
		qrarr.add(qrData);
		String xacode, itemgrp, qtywt, balqty, batch, retqty;
		if (reelvch) {
			if (qrData.trim().contains("=")) {
				qrkclreel = qrData.trim().split("=")[1];
			} else {
				qrkclreel = qrData.trim();
			}
			// The third field is SUM(REELWOUT) minus the reel's current balance. For example, win
			// 500 and out 300 give 300 - 200 = 100.
			mq0 = "SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))"+
					"||'"+fgen.textseprator+"'||trim(A.ICODE)  AS fstr" +
					" FROM " +
					"(SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"' ) A " +
					"GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";
			mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
			try {
				qricode = mq0.split(fgen.textseprator)[3];
				xacode = mq0.split(fgen.textseprator)[0].trim();
				batch = mq0.split(fgen.textseprator)[1].trim();
				balqty = mq0.split(fgen.textseprator)[2].trim();
				itemgrp = qricode.trim().substring(0, 2).trim();
				qtywt = "";
				retqty = "";
			} catch (Exception e){
				alertbox(fgen.mtitle,"Scan Again");
				qrarr.remove(qrData);
				return;
			}
		} else {
			// fixed-width QR: branch(2) type(2) vchnum(6) date yyyymmdd(8) icode(8), then batch up to '_'
			try {
				qrbranch = qrData.trim().substring(0, 2).trim();
				qrtype = qrData.trim().substring(2, 4).trim();
				qrvchnum = qrData.trim().substring(4, 10).trim();
				qrvchdate = qrData.trim().substring(10, 18).trim();
				qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
				qricode = qrData.trim().substring(18, 26).trim();
				// Unlike the issue path, this parse has no fallbacks: a code shorter than 42
				// characters or without '_' is refused here.
				qrqty = qrData.trim().substring(41, qrData.length() - 1).trim();
				batch = qrData.substring(26, qrData.indexOf('_'));
				// For sheet returns the quantity is the one typed in showInput_IssQty; the
				// quantity parsed from the QR is not used.
				retqty = rqty;
				itemgrp = qricode.trim().substring(0, 2).trim();
				qtywt = "0";
				balqty = "";
				xacode = "";
			} catch (Exception e) {
				alertbox(fgen.mtitle,"Scan Again");
				qrarr.remove(qrData);
				return;
			}
		}

		ArrayList<String> aitem1 = new ArrayList<String>();
		// The reel group here is "07" for every company code.
		aitem1.add("07");
		//Process for ALL Items according to item group
		if (fgen.reel_012.trim().equals("1")) {
			if (!aitem1.contains(itemgrp)) {
				alertbox(fgen.mtitle, "Only Reel Items are Allowed");
				qrarr.remove(qrData);
				return;
			}
		}
		if (fgen.reel_012.trim().equals("0")) {
			if (aitem1.contains(itemgrp)) {
				alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
				qrarr.remove(qrData);
				return;
			}
		}
		// The item group, not the radio choice, decides reel handling for returns, and the first
		// return fixes fgen.reel_012 for the rest of the voucher.
		if(itemgrp.trim().equals("07")) {
			reelvch = true;
			fgen.reel_012 = "1";
		} else {
			reelvch=false;
			fgen.reel_012 = "0";
		}

		try {
			if(reelvch){
				if(depttype.trim().length()!=2) { alertbox(fgen.mtitle,"Please Select Proper Department");
					qrarr.remove(qrData);
					return; }
				acdept.setEnabled(false);
				rdrej.setEnabled(false);
				rdok.setEnabled(false);

				// If the typed quantity exceeds the returnable amount it is capped at that amount,
				// never below zero, and staging continues after the alert. For example, 100
				// available and "120" typed stages 100.
				if (fgen.make_double(balqty) < Double.valueOf(rqty)) {
					String maxqty = String.valueOf(balqty);
					retqty = fgen.make_double(maxqty) < 0 ? "0" : maxqty;
					alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + balqty);
				} else {
					retqty = String.valueOf(rqty);
				}

				if (fgen.make_double(retqty) <= 0) {
					alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + retqty + ")");
					qrarr.remove(qrData);
					return;
				}

				String itemdata = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') as iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
				try {
					iname=itemdata.split(fgen.textseprator)[0];
					rsize=itemdata.split(fgen.textseprator)[1];
					rgsm=itemdata.split(fgen.textseprator)[2];
				} catch (Exception e) {
					alertbox(fgen.mtitle, "Could not get Item name " + "Please try again");
					qrarr.remove(qrData);
					return;
				}
				if (reelarr.contains(qrkclreel)) {
					alertbox(fgen.mtitle, "Reel Already Scanned");
					qrarr.remove(qrData);
					return;
				}
				reelarr.add(qrkclreel);

				icodeArr.indexOf(qricode);
				// The staged reel row for a return carries the quantity as REELWIN with REC_ISS
				// 'D' and an empty IRATE.
				mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" +
						qricode + "','" + srno + "','" + batch + "','" + qrkclreel + "','" + retqty + "','0','','" + ordno + "','-','-','" + rsize + "','" + rgsm + "','" + xacode + "','A','D','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
				fgen.exc_sqlite(manu_iss.this,mq);
				mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,"+
						"ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,"+
						"REJ_SDV,STAGE,DESC_,NARATION,GENUM,"+
						"GEDATE,STORE,INVNO,INVDATE,RCODE,"+
						"IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,"+
						"IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,"+
						"IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
						"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,"+
						"INSPECTED,CAVITY,BTCHNO,"+
						"VCODE,MATTYPE,PURPOSE) "+
						"VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" +
						depttype + "','" + qricode + "','" + retqty + "','0','" + retqty + "','" + retqty + "','" + wipsecCode + "','" + rsize + "x" + rgsm + "','Issued from Android App','-','" +
						vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" +
						"','0','-','0','" + fgen.getIMEI() + "','" + qtywt + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + batch + "','" + xacode + "','" + st_type + "','" + iname + "')";
				fgen.exc_sqlite(manu_iss.this,mq);

				// Same join as the issue grid, but col3 shows REELWIN because returns stage the
				// quantity there.
				squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1," +
						"a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2," +
						"b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a," +
						"reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||" +
						"trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode)" +
						" and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "' " +
						" and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
				feedList = fgen.getdata_fromsql(manu_iss.this, squery);
				adapter = new CustomAdapter(manu_iss.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}

			if(!reelvch) {
				if(depttype.trim().length()!=2) { alertbox(fgen.mtitle,"Please Select Proper Department");
					qrarr.remove(qrData);
					return; }
				iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
				icodeArr.indexOf(qricode);
				remarks=batch+" / "+qrvchdate;
				mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,"+
						"ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,"+
						"REJ_SDV,STAGE,DESC_,NARATION,GENUM,"+
						"GEDATE,STORE,INVNO,INVDATE,RCODE,"+
						"IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,"+
						"IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,"+
						"IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
						"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,"+
						"INSPECTED,CAVITY,BTCHNO,"+
						"VCODE,MATTYPE,PURPOSE) "+
						"VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" +
						depttype + "','" + sqlText(qricode) + "','" + retqty + "','0','" + retqty + "','" + retqty + "','" + wipsecCode + "','" + sqlText(remarks) + "','Issued from Android App','" +
						sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + deptname + "','" + depttype + "','-','" +
						"','0','-','0','" + fgen.getIMEI() + "','" + qtywt + "','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','" + sqlText(batch) + "','" + xacode + "','" + st_type + "','" + sqlText(iname) + "')";
				fgen.exc_sqlite(manu_iss.this,mq);
				squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
				feedList = fgen.getdata_fromsql(manu_iss.this, squery);
				adapter = new CustomAdapter(manu_iss.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}

			View viewx = getCurrentFocus();
			if (viewx != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(viewx.getWindowToken(), 0);
			}
		} catch (Exception e) {
			alertbox(fgen.mtitle,e.toString());
		}
	}

	/**
	 * Edits the staged quantity of one grid row. qR is the row's col1 composite key, and returns
	 * change iqtyin while other modes change iqtyout. The grid is then rebuilt by rerunning the
	 * last squery. rqty also takes the typed value.
	 */
	protected void showInput_BOX(String jjn,final String qR) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View promptView = layoutInflater.inflate(R.layout.input_dialog_job_no, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setView(promptView);

				final EditText editip = (EditText)promptView.findViewById(R.id.edittext);
				TextView t1= (TextView) promptView.findViewById(R.id.textView);
				t1.setText("Enter Qty");
				// setup a dialog window
				alertDialogBuilder.setCancelable(false)
						.setPositiveButton("Save", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								rqty=editip.getText().toString().trim();
								mq = "update ivoucherx set "+(fgen.btnid.equals("300024") ? "iqtyin" : "iqtyout")+"='"+editip.getText()+"' where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+qR+"'";
								fgen.exc_sqlite(manu_iss.this,mq);

								feedList = fgen.getdata_fromsql(manu_iss.this, squery);
								adapter = new CustomAdapter(manu_iss.this, R.layout.list_item_mpi_inv, feedList);
								lv.setAdapter(adapter);
							}
						})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});

				// create an alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();


	}
	/**
	 * Asks for a quantity before a return is staged; Save stores the text in rqty and runs
	 * Return_Material_req only when btnid is "300024", while Cancel stages nothing.
	 */
	protected void showInput_IssQty(String qR1) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.input_dialog_job_no, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptView);
		final String qR=qR1;
		final EditText editip = (EditText)promptView.findViewById(R.id.edittext);
		TextView t1= (TextView) promptView.findViewById(R.id.textView);
		t1.setText("Enter Qty");
		// setup a dialog window
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						rqty=editip.getText().toString().trim();
						if(fgen.btnid.equals("300024")) // Material Return
						{ Return_Material_req(qR);
						}

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});

		// create an alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();


	}
}
