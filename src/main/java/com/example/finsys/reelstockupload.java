/*
 * Lets a user scan reel numbers or voucher barcodes, stage each accepted scan as a row in local
 * SQLite tables, and then write a storage location onto the matching server records. The New
 * button picks the voucher type from the radio choice and fgen.btnid, clears staged rows, enables
 * the controls and loads the location list through page_Load. Every scan comes back through
 * onActivityResult, where the event field routes it to fill_locn, a co-reel update, or fill_job,
 * Issue_Material_req and showInput_IssQty. Accepted codes collect in qrarr, which duplicate checks
 * read, remove_scanned prunes and save_fun turns into UPDATE statements for
 * wservice_json.execute_transaction. Fields such as vty, vchnum, vchdate, depttype, srno and
 * fgen.reel_012 carry state from one handler to the next, so the order of New, location choice and
 * scans matters.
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
 * All screen state lives in instance fields that the listeners, dialogs and scan results read and
 * overwrite, so a value set by one handler, such as vty or coreelno, is what the next handler
 * works with.
 */
public class reelstockupload extends AppCompatActivity{
	private final static String TAG="login";
	/**
	 * onActivityResult handles these three request codes the same way; the event field, not the
	 * code, decides what a result means.
	 */
	private final static int ZBAR_SCANNER_REQUEST = 0;
	private final static int ZBAR_QR_SCANNER_REQUEST = 1;
	private final static int ZXINGVANDANA=49374;
	private final static int BTREQUEST=8960;
	private final static int BTRESULT=0;
	Context localcontext;
	String address=null;
	/**
	 * mq and mq0 to mq4 are reused scratch strings for SQL text and lookup replies across methods;
	 * event is "SC", "LOCN", "COREELNO", "save" or empty and tells onActivityResult and page_Load
	 * what to do; rqty holds the requested or typed quantity; coreelno holds either a row key or a
	 * co-reel value depending on the caller.
	 */
	String rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",rqty="0",event="",acode="",aname="",icode="",qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",
			rate="",qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="",coreelno="",openstore="";
	/**
	 * Serial number written into staged rows; New resets it to 0, fill_job sets 1 for long voucher
	 * codes and increments it for each reel.
	 */
	int srno=0;
	View mview=null;
	/**
	 * exit is true only during the three seconds after a first back press; manual makes the issue
	 * and return methods turn a bare reel number into a full key through a server lookup.
	 */
	boolean exit=false,manual;
	Button btnscan,btnsave,btnexit,btnprint,btnnew,btnLocn;
	AutoCompleteTextView acdept,acplan;
	ArrayAdapter<String>  adapterdeptt,adapterplan;
	/**
	 * icodeArr and qtyarr are parallel lists: an item's index in icodeArr picks its requested
	 * quantity in qtyarr when a staging row is inserted.
	 */
	ArrayList<String> icodeArr;
	ArrayList<String> qtyarr;
	ArrayList<String> reelarr;
	/**
	 * Every accepted scan code; used for "Repeated QR" checks, pruned on removal and read by
	 * save_fun to build the updates.
	 */
	ArrayList<String> qrarr;
	/**
	 * Reel numbers already staged in this session, checked separately because different codes can
	 * carry the same reel number.
	 */
	ArrayList<String> qtytotarr;
	ArrayList<String> ratearr;
	ArrayList<String> srnoarr;
	ArrayList<String> cpartnoarr;
	ArrayList<String> inamearr;
	ListView lv;
	IntentIntegrator integrator;
	TextView txtvchnumdt;
	ArrayAdapter<String> adapter2,adaptertype;
	/**
	 * vty, vchnum and vchdate identify the voucher that staged rows belong to and filter the list
	 * queries; fill_job overwrites them from the scanned record.
	 */
	String  squery,table_name,vchdate,vchnum,vty,tmbr,tlist,tvchnum;
	/**
	 * deptname and depttype come from splitting the chosen location entry on "_"; the issue and
	 * return paths require depttype to be exactly two characters.
	 */
	String deptname,depttype ,planno,xprdrange,xprdrange1;
	double qtytot=0,amttot=0,taxtot=0;
	String store="Y";
	/**
	 * True sends issue and return scans down the reel path (REELVCHX plus IVOUCHERX rows); false
	 * uses the fixed-position voucher barcode path.
	 */
	private boolean reelvch;
	private String ordno="",orddt="",qrkclreel="",st_type="-",ent_date="-",remarks="-";
	private String saveClick="";
	private String stage="-";
	double grosstot,surtot;
	/**
	 * While true, every plain scan result goes through fill_job before any button-specific
	 * handling.
	 */
	private boolean scanjobcard=true;
	String jumbocode,batchno,iname,msgprint;
	LinearLayout llplan,lldept,llstore,linearlayoutope;
	RadioButton rdok,rdrej,rdop,rdstore;
	RadioGroup rdgrpstore,rdgrp2;
	CustomAdapter adapter;
	String mobileno,typename,iamount;

	/**
	 * Rows currently bound to the list; each refresh replaces it with a new query result and a new
	 * adapter.
	 */
	ArrayList<team> feedList;
	ArrayList<team> feedlistsave;
	ArrayList<team> feemod;

	String bbqty;
	ArrayList<String> bbarr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before the findViewById calls below, and the controls must exist
		// before disable_ctrl touches them.
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_reelstockupload);
		final ActionBar actionBar = getSupportActionBar();
		localcontext=getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Shares the root content view through the static fgen.currentview for other code that
		// reads it.
		fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);
		btnprint=findViewById(R.id.btnprint);
		btnnew=findViewById(R.id.btnnew);
		btnscan=findViewById(R.id.btnscan);
		btnsave=findViewById(R.id.btnsave);
		btnexit=findViewById(R.id.btnexit);
		acdept=findViewById(R.id.acdept);
		acplan=findViewById(R.id.acplan);
		llplan=findViewById(R.id.llplan);
		lldept=findViewById(R.id.lldept);
		llstore=findViewById(R.id.llstore);
		rdok=findViewById(R.id.rdok);
		rdrej=findViewById(R.id.rdrej);
		rdgrpstore=findViewById(R.id.rdgrp1);
		btnLocn=findViewById(R.id.btnLocn);
		linearlayoutope=findViewById(R.id.linearlayoutope);
		rdop=findViewById(R.id.rdop);
		rdstore=findViewById(R.id.rdstore);
		rdgrp2=findViewById(R.id.rdgrp2);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Starts in the idle state, which also binds an empty list before any voucher exists.
		disable_ctrl();
		txtvchnumdt=findViewById(R.id.txtvchnudt);
		// Entry timestamp fetched from the server and stamped into ENT_DT and EDT_DT of every
		// staged IVOUCHERX row.
		ent_dt= wservice_json.Ent_date();
		actionBar.setTitle("Issue Entry");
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
		// SQL BETWEEN fragments built from the period bounds fgen.cdt1 and fgen.cdt2, which are
		// read as dd/mm/yyyy.
		xprdrange1= "between to_Date('"+  fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+ fgen.cdt1 +"','dd/mm/yyyy')-1";
		xprdrange= "between to_Date('"+  fgen.cdt1+"','dd/mm/yyyy') and to_date('"+ fgen.cdt2 +"','dd/mm/yyyy')";
	// The opening/main store choice is hidden by default and shown for one fgen.mcd value;
	// fill_job uses openstore only for that same value.
	linearlayoutope.setVisibility(View.GONE);
		if (fgen.mcd.equals("PERF")) {
			linearlayoutope.setVisibility(View.VISIBLE);
		}
		clear_grid();
		button_clicks();
	}
	/**
	 * Empties the list: getlistdata1 is called with an empty query and its result is bound to a
	 * new CustomAdapter, after a save and from onCreate.
	 */
	private void clear_grid() {
		squery="select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual " +
				"union all " +
				"select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual " +
				"union all " +
				"select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual ";
		squery="";
		feedList= wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
		lv = findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);
	}
	/**
	 * Idle state: only New, Print and Exit work, and the exit button text "Exit" makes its handler
	 * finish the activity instead of cancelling.
	 */
	private void disable_ctrl() {
		btnsave.setEnabled(false);
		btnprint.setEnabled(true);
		btnscan.setEnabled(false);
		acdept.setEnabled(false);
		acplan.setEnabled(false);
		btnnew.setEnabled(true);
		btnexit.setText("Exit");
		rdok.setEnabled(false);
		rdrej.setEnabled(false);
		squery="";
		// Also rebinds the list with an empty query result, so returning to idle hides any staged
		// rows.
		feedList= wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
		lv = findViewById(R.id.listView1);
		reelstockupload.CustomAdapter adapter = new reelstockupload.CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);
	}
	/**
	 * Entry state; the "Cancel" text is what the exit handler compares against to reset the screen
	 * rather than close it.
	 */
	private void enable_ctrl() {
		btnsave.setEnabled(true);
		btnprint.setEnabled(true);
		btnscan.setEnabled(true);
		btnnew.setEnabled(false);
		acdept.setEnabled(true);
		acplan.setEnabled(true);
		btnexit.setText("Cancel");
		rdok.setEnabled(true);
		rdrej.setEnabled(true);
	}
	private void button_clicks() {
		// The checked button's position, not its id, picks the type: position 0 is reel paper (vty
		// "31", or "11" for btnid "300022") and position 1 is sheet paper (vty "30", or "12"). Any
		// other position keeps the defaults set just before the switch.
		rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = rdgrpstore.findViewById(checkedId);
				int index = rdgrpstore.indexOfChild(radioButton);
				// Defaults applied first so a selection outside the two cases leaves vty as a LIKE
				// fragment and reelvch false.
				store="Y";vty=" like '0%'";reelvch=false;
				switch (index) {
					case 0:
						store="Y";
						vty="31";
						if (fgen.btnid.trim().equals("300022")) {vty="11";}
						reelvch=true;
						Toast.makeText(getApplicationContext(), "Reel Type Paper Selected", 500).show();
						break;
					case 1:
						store="Y";
						vty="30";
						if (fgen.btnid.trim().equals("300022")) {vty="12";}
						reelvch=false;
						Toast.makeText(getApplicationContext(), "Sheet Type Paper Selected", 500).show();
						break;
				}}});

		// Position 0 sets openstore "Y" and position 1 sets "N"; fill_job turns that into an
		// account-code filter on the reel lookup.
		rdgrp2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = rdgrp2.findViewById(checkedId);
				int index = rdgrp2.indexOfChild(radioButton);
				switch (index) {
					case 0:
						openstore="Y";
						Toast.makeText(getApplicationContext(), "Opening Store Selected for Reel Stock", 500).show();
						break;
					case 1:
						openstore="N";
						Toast.makeText(getApplicationContext(), "Main Store Selected for Reel Stock", 500).show();
						break;
				}}});
		// Opens the suggestion list on any touch; returning false lets the normal touch handling
		// (focus, cursor) continue.
		acdept.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				acdept.showDropDown();
				return false;
			}
		});
		acplan.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				acplan.showDropDown();
				return false;
			}
		});
		// Entries look like "name _ type" as built by filldept, so splitting on "_" and trimming
		// gives both parts, e.g. "STORE A _ 61" gives deptname "STORE A" and depttype "61"; an
		// entry with no "_" throws on index 1 and shows the alert.
		acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try{
					adapterdeptt.getItem(i).toString().trim();
					deptname = adapterdeptt.getItem(i).toString().trim().split("_")[0].toString().trim();
					depttype = adapterdeptt.getItem(i).toString().trim().split("_")[1].toString().trim();
				} catch (Exception e) {alertbox(fgen.mtitle,"Please Select Proper Location");}}});
		// An empty plan entry is stored as "-" so the field is never blank.
		acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try{
					adapterplan.getItem(i).toString().trim();
					planno = adapterplan.getItem(i).toString().trim();
					if (planno.equals("")) {planno="-";}
				} catch (Exception e) {
					alertbox(fgen.mtitle,"Please Select Proper Plan");}}});
		// Event "SC" matches neither "LOCN" nor "COREELNO", so the result goes to the general scan
		// branch of onActivityResult.
		btnscan.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				mview=v;manual=false;
				event="SC";
				integrator = new IntentIntegrator(reelstockupload.this);
				integrator.initiateScan();
			}});
		// Event "LOCN" makes the next scan result fill the location field through fill_locn.
		btnLocn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				mview=v;manual=false;
				event="LOCN";
				integrator = new IntentIntegrator(reelstockupload.this);
				integrator.initiateScan();
			}});
		// Saving needs more than two characters of location text because save_fun writes that text
		// onto every record.
		btnsave.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				if (acdept.getText().length()>2) {save_fun(); } else {
					alertbox(fgen.mtitle, "Please Select Location Before Save!!");}}});
		// Cancel clears the four lists used for duplicate and request checks and returns to idle;
		// staged SQLite rows stay until the next New deletes them.
		btnexit.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View view) {
				if (btnexit.getText().toString().trim().equals("Cancel")) {
					disable_ctrl();
					icodeArr.clear();qtyarr.clear();qrarr.clear();reelarr.clear();
				} else {finish();}
			}});
		// Only btnid "300009", "300010" and "300022" start a voucher; for any other value the
		// click just resets the totals and serial number.
		btnnew.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View verew) {
				amttot=0;qtytot=0;srno=0;
				if (fgen.btnid.equals("300009")||fgen.btnid.equals("300010")) {
					depttype = "";
					vchdate = wservice_json.Server_date();
					ent_date = wservice_json.Ent_date();
					btnscan.setText("SCAN");
					scanjobcard = true;
					acdept.setEnabled(true);
					acplan.setEnabled(true);
					rdrej.setEnabled(true);
					rdok.setEnabled(true);
					fgen.reel_012="";
					// When neither radio button is checked, vty keeps whatever value it had
					// before.
					if (rdok.isChecked()) {
						store = "Y";
						vty = "31";
						reelvch = true;
					} else if (rdrej.isChecked()) {
						store = "Y";
						vty = "30";reelvch = false;
					}
					try {
						// Deletes the branch's staged rows from the local table so the new voucher
						// starts with an empty list.
						mq = "delete from ivoucherx where BRANCHCD='" + fgen.mbr + "'";
						fgen.exc_sqlite(reelstockupload.this,mq);
						mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
						// In this branch the voucher number is the fixed value 000000.
						vchnum = "000000";
					} catch (Exception e) {
						alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
						return;
					}
					btnnew.setEnabled(false);
					txtvchnumdt.setText(vchnum + " : " + vchdate);
					enable_ctrl();
					page_Load();
				} else if (fgen.btnid.equals("300022")) {
					depttype = "";
					vchdate = wservice_json.Server_date();
					ent_date = wservice_json.Ent_date();
					btnscan.setText("Scan Job");
					scanjobcard = true;
					acdept.setEnabled(true);
					acplan.setEnabled(true);
					rdrej.setEnabled(true);
					rdok.setEnabled(true);fgen.reel_012="";
					if (rdok.isChecked()) {
						store = "Y";
						vty = "11";
						reelvch = true;
					} else if (rdrej.isChecked()) {
						store = "Y";
						vty = "12";
						reelvch = false;
					}
					try {
						mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
						fgen.exc_sqlite(reelstockupload.this, mq);
						mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
						// next_no runs the max query on the server and returns the next number six
						// characters wide.
						vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
					} catch (Exception e) {
						alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
						return;
					}
					// A reply longer than six characters is treated as a failed call; otherwise
					// the first two digits are replaced by the first two characters of
					// fgen.gettodaydate(), e.g. "000123" with a date string starting "14" becomes
					// "140123".
					if (vchnum.length() > 6) {
						alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
						return;
					} else {
						vchnum = fgen.gettodaydate().substring(0, 2) + vchnum.substring(2, 6);
					}
					// A date reply longer than ten characters is taken as a failed call, so the
					// voucher is not started.
					if (vchdate.length() > 10) {
						alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
						return;
					}
					btnnew.setEnabled(false);
					txtvchnumdt.setText(vchnum + " : " + vchdate);
					enable_ctrl();
					page_Load();
				}}});}


	@Override
	public void onDestroy() {super.onDestroy();
		if (fgen.senderpage.equals("")) {
			fgen.senderpage="Rptlist";
		}  String packname = getPackageName().toString().trim();
		String redirectpage = packname + "." + fgen.senderpage;
		Intent oshintent = new Intent();
		oshintent.setComponent(new ComponentName(packname, redirectpage));
		startActivity(oshintent);fgen.senderpage="";
		finish();
	}
	@Override
	public void onBackPressed() {
		// A second back press within three seconds finishes; the delayed task clears the flag so a
		// later single press only shows the toast again.
		if (exit) {finish();} else {
			Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();exit = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {exit = false;} }, 3 * 1000);}}








	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case ZBAR_SCANNER_REQUEST:case ZBAR_QR_SCANNER_REQUEST:case ZXINGVANDANA:try{
				if (event.contains("LOCN")) {
					fill_locn(intent.getStringExtra("SCAN_RESULT"));
				} else if (event.contains("COREELNO")) {
					// coreelno here holds the row key set by showInput_IssQty (branch, type,
					// voucher number, date, item and batch), so the scanned value lands in VCODE
					// of exactly that staged row.
					mq="UPDATE IVOUCHERX SET VCODE='" +
							intent.getStringExtra("SCAN_RESULT") + "'  WHERE branchcd||type||vchnum||vchdate||trim(icode)||TRIM(BTCHNO)='" +  coreelno + "' ";
					fgen.exc_sqlite(reelstockupload.this,mq);
					// Reloads the list for this branch, type and device IMEI so the new VCODE
					// shows in the fifth column.
					squery="select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,VCODE as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty + "' and trim(tc_no)='"+ fgen.getIMEI() +"'";
					feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
					CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
					lv.setAdapter(adapter);
				} else {
					if ((localcontext).equals(null)) {
						alertbox(fgen.mtitle, "Activity Closed");
						break;
					}
					// Cancelled scans (result not OK) are ignored in this branch.
					if (resultCode == AppCompatActivity.RESULT_OK) {
						String rvalue = intent.getStringExtra("SCAN_RESULT");

							if (scanjobcard == true) {
								fill_job(rvalue);
							}
						// After fill_job, btnid "300021" runs the issue checks on the same value
						// and "300022" opens the co-reel input for it.
						if (fgen.btnid.equals("300021")) {
							Issue_Material_req(rvalue);
						}else if (fgen.btnid.equals("300022")) {
							showInput_IssQty(rvalue);
						}
					}
				}
			}catch (Exception e){
				// This message appears when a dialog cannot be attached to a window, so a toast is
				// used instead of another dialog.
				if (e.toString().trim().contains("Unable to add window")){
					Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
				}   else{
					alertbox(fgen.mtitle,e.toString());
				}
			}
				break;
			default:}}
	/**
	 * str is the item text and str1 the quantity shown in the prompt; fstr is the batch or reel
	 * number used both to delete staged rows and to prune qrarr.
	 */
	public void alertbox_1(String str, String str1, final String fstr) {
		AlertDialog.Builder alert_box =new AlertDialog.Builder(this);
		alert_box.setMessage("Want to Remove ("+str+" ,Qty:"+str1+")").setTitle(fgen.mtitle).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mq="delete from ivoucherx where trim(btchno)='"+fstr+"'";
				fgen.exc_sqlite(reelstockupload.this,mq);
				// Keeps qrarr in step with the deleted rows so the same code can be scanned again
				// and save_fun does not update it.
				remove_scanned(fstr);

					if (fgen.btnid.equals("300011")) {
						squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout"+
						" as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty +"' and vchdate='"+ vchdate +"'  and vchnum='"+ vchnum +"' and trim(tc_no)='"
						+ fgen.getmac(getApplicationContext()) +"'";
					}else if (fgen.btnid.equals("300012")) {
						squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin"+
						" as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty +"' and vchdate='"+ vchdate +"'  and vchnum='"+ vchnum +"' and trim(tc_no)='"
						+ fgen.getmac(getApplicationContext()) +"'";
					}
				// The list is reloaded with the staged rows for this branch, vty and device IMEI
				// stored in tc_no.
				squery="select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin" +" as col3,btchno as col4,'' as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty +"' and trim(tc_no)='"+ fgen.getIMEI() +"'";
				feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
				reelstockupload.CustomAdapter adapter = new reelstockupload.CustomAdapter(reelstockupload.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}	})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int id) {}});
		AlertDialog alert = alert_box.create(); alert.show();}
	/**
	 * OK returns the screen to the idle state.
	 */
	public void alertbox_save(String strtitle, String mymsg) {final AlertDialog.Builder alert_box =new AlertDialog.Builder(this);alert_box.setMessage(mymsg).setTitle(fgen.mtitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {			public void onClick(DialogInterface dialog, int id) {disable_ctrl();}});final AlertDialog alert = alert_box.create();alert.show();}
	/**
	 * The dialog is shown only while the activity is not finishing, since it cannot be attached to
	 * a closing window.
	 */
	public void alertbox(String strtitle, String mymsg) {
		final AlertDialog.Builder alert_box =new AlertDialog.Builder(this);
		alert_box.setTitle(strtitle);alert_box.setMessage(mymsg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) { dialog.dismiss();	} });
		if (!isFinishing()) {
			alert_box.show();}}
	/**
	 * Builds one or more UPDATE statements per accepted code, joined by the "!~!~!" separator, and
	 * sends them together; only the reply "Data Saved" counts as success. The location value is
	 * the field text before its first "_", with CR and LF removed and quotes doubled through
	 * sqlText.
	 */
	private void save_fun() {
		// An empty qrarr means nothing was accepted, so the save stops before any server call.
		if (qrarr.isEmpty()) {
			alertbox(fgen.mtitle, "No record to Save .Scan atleast one Barcode");
			return;
		}
		mq="";String mq11="";
		for (int i = 0; i < qrarr.size(); i++) {
			// the length of the current code decides between an item batch and a reel number
			String code=qrarr.get(i).toString();
			// The separator goes before each code's statements except the first, so the joined
			// text never starts with it.
			if (!mq.equals("")) {mq=mq+"!~!~!";}
			// Codes over 20 characters are IVOUCHER keys (branch, type, voucher number, yyyymmdd
			// date, item and optionally batch); with "__" only the text before the first "_" is
			// matched, e.g. "KEY__12" compares "KEY".
			if (code.length()>20) {mq11=qrarr.get(i);
				if (mq11.contains("__")) {
					mq=mq+"UPDATE IVOUCHER SET CCENT='"+sqlText(fgen.muname)+"',MR_GDATE=to_Date(to_chaR(SYSDATE,'dd/mm/yyyy'),'dd/mm/yyyy'),LOCATION='"+sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' ,ordlineno='"+sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"'"+
							" WHERE BRANCHCD||TYPE||tRIM(vchnum)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||trim(BTCHNO)='"+sqlText(mq11.trim().split("_")[0])+"' ";
				}else {
					mq=mq+"UPDATE IVOUCHER SET CCENT='"+sqlText(fgen.muname)+"',MR_GDATE=to_Date(to_chaR(SYSDATE,'dd/mm/yyyy'),'dd/mm/yyyy'),LOCATION='"+
							sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' ,ordlineno='"+
							sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"'"+
							" WHERE BRANCHCD||TYPE||tRIM(vchnum)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)='"+sqlText(mq11.trim())+"' ";
				}
			} else {

				// Shorter codes are reel numbers; the co-reel value staged in VCODE for that batch
				// is added to the SET clause only when it is longer than one character.
				coreelno="";
				coreelno = fgen.seek_iname_sqlite( "SELECT VCODE AS COL1 FROM IVOUCHERX WHERE BTCHNO='" + sqlText(qrarr.get(i).trim()) + "' ");
				if (coreelno.length()>1) {
					coreelno=" ,COREELNO='"+sqlText(coreelno)+"'";
				}else{coreelno="";}
				// A code with "=" uses the part after it as the reel number, padded to six digits,
				// e.g. "R=45" becomes "000045", and updates both REELVCH and REELVCH_OP.
				if (qrarr.get(i).toString().trim().trim().contains("=")) {
					mq4= qrarr.get(i).toString().trim().trim().split("=")[1];
					if (mq4.trim().length()<6) {mq4= fgen.Lpad(mq4.trim(),6,"0");}
					mq=mq+"UPDATE REELVCH SET RLOCN='"+
							sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' "+coreelno+
							" WHERE TRIM(KCLREELNO)='"+sqlText(mq4)+"' ";
					mq=mq+"!~!~!";
					mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+
							sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' "+coreelno+
							" WHERE TRIM(KCLREELNO)='"+sqlText(mq4)+"' ";
				}else{
					// For one fgen.mcd value the reel is matched by item code plus reel number
					// only and no co-reel column is set.
					if (fgen.mcd.equals("MINV")){
						mq4 =qrarr.get(i).toString().trim().trim();
						mq=mq+"UPDATE REELVCH SET RLOCN='"+
								sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"'"+
								" WHERE trim(ICODE)||TRIM(KCLREELNO)='"+sqlText(mq4)+"' ";
					}else{
						// Codes of 16 to 20 characters are first tried as a full REELVCH key, then
						// the two general updates below match by item plus reel or by reel number
						// alone.
						if (qrarr.get(i).toString().trim().length()>15){
							mq=mq+"UPDATE REELVCH SET RLOCN='"+
									sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' "+coreelno+
									" WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO)='"+sqlText(qrarr.get(i).toString().trim())+"' ";
							mq=mq+"!~!~!";
						}
					mq=mq+"UPDATE REELVCH SET RLOCN='"+
							sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' "+coreelno+
							" WHERE (trim(ICODE)||TRIM(KCLREELNO)='"+sqlText(qrarr.get(i).trim())+"' or TRIM(KCLREELNO)='"+sqlText(qrarr.get(i).trim())+"') ";
					mq=mq+"!~!~!";
					mq=mq+"UPDATE REELVCH_OP SET RLOCN='"+
							sqlText(acdept.getText().toString().trim().replace("\r","").replace("\n","").split("_")[0])+"' "+coreelno+
							" WHERE (trim(ICODE)||TRIM(KCLREELNO)='"+sqlText(qrarr.get(i).trim())+"' or TRIM(KCLREELNO)='"+sqlText(qrarr.get(i).trim())+"') ";
					}}
				mq11="";
			}
		}
		// All statements go in one call; on a failure reply the lists stay as they are so the user
		// can retry.
		mq1= wservice_json.execute_transaction(fgen.mcd,mq);
		if (!mq1.trim().equals("Data Saved")) {alertbox(fgen.mtitle, "Record Could not be Updated Please Try Again");return;}
		// On success the lists, location and grid are cleared and the plan field set to "-", ready
		// for the next batch of scans.
		alertbox(fgen.mtitle, "Material Binning Done!!");btnsave.setEnabled(false);
		btnscan.setEnabled(false); icodeArr.clear();qtyarr.clear();srnoarr.clear();
		ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear(); acdept.setText("");  acplan.setText("-");
		clear_grid();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mpi_inv, menu);
		return true;
	}

	/**
	 * Both menu items are consumed without further action; other items get the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.btclean:
				return true;
			case R.id.btaddr:
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows a progress dialog and, after fgen.loadms milliseconds, runs on the main thread: with
	 * an empty event it loads the location list for btnid "300009" or "300022"; with event "save"
	 * it runs the save.
	 */
	public void page_Load() {
		Log.d(TAG, "Login");
		final MyProgressdialog progressBar = new MyProgressdialog(this);
		progressBar.show();
		new Handler().postDelayed(new Runnable() {  public void run() {
				if (event.equals("")) {
					if (fgen.btnid.equals("300009")) {
						// Threshold 1 makes suggestions appear after one typed character.
						acdept.setAdapter( filldept());acdept.setThreshold(1);
						enable_ctrl();
					}else if (fgen.btnid.equals("300022")) {
						acdept.setAdapter( filldept());acdept.setThreshold(1);
						enable_ctrl();
					}
				} else if (event.trim().equals("save")) {
					if (acdept.getText().length()>2) {save_fun(); } else {
						alertbox(fgen.mtitle, "Please Select Location Before Save!!");return;}
							event="";
				}progressBar.dismiss();}}, fgen.loadms);}
	/**
	 * Loads location names and codes from TYPEGRP (ID "BN", or "LS" when fgen.mcd contains one
	 * value) and joins each row as "name _ code" with "<#>" between rows, e.g. rows (A,61) and
	 * (B,62) give "A _ 61<#>B _ 62<#>" and the entries "A _ 61" and "B _ 62". fgen.deDup runs
	 * before the split.
	 */
	public ArrayAdapter<String> filldept() {
		String ss="";mq1="";
		mq1="select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
		mq4="BN"; if (fgen.mcd.contains("PANO")) {
			mq4="LS";}
		mq1="select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEGRP WHERE ID='"+ mq4 +"' ORDER BY TYPE1";
		feedList= wservice_json.getlistdata1(fgen.mcd,"-", mq1,"");

		for (int i = 0; i < feedList.size(); i++) {
			team tteam= feedList.get(i); ss=ss+tteam.getcol1()+" _ "+tteam.getcol2()+"<#>";
		}
		ss=fgen.deDup(ss); String[] data_values = ss.split("<#>");
		adapterdeptt = null;
		// Kept in adapterdeptt because the location click listener reads the chosen entry back
		// from it.
		adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom,data_values);
		return adapterdeptt;
	}

	/**
	 * Issue handling for one scanned code: validate it, work out the quantity, insert staging rows
	 * with REC_ISS 'C' and refresh the list. With manual set, a bare reel number is first turned
	 * into the full REELVCH key by a server lookup.
	 */
	private void Issue_Material_req(String str1) {
		rdok.setEnabled(false);
		rdrej.setEnabled(false);
		if (manual) {
			mq1=  " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr"+
			" FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+ str1 +"'";
			str1 = wservice_json.seek_iname(fgen.mcd,mq1, "fstr");
		}
		// The code is added to qrarr before validation, so every rejection path below removes it
		// again to allow a rescan.
		if (qrarr.contains(str1)) {
			alertbox(fgen.mtitle,"Repeated QR");
			return;
		} else {
			qrarr.add(str1);
		}
		String partycode,group,irate,stock,reelcore,qty;
		// Reel path: the reel number is the part after "=" when present, padded to six digits, and
		// the lookup returns account, co-reel, balance (sum in minus sum out), item and the
		// highest store flag, joined by fgen.textseprator.
		if (reelvch==true) {
			if (str1.trim().contains("=")) {
				qrkclreel= str1.trim().split("=")[1];
			}else{
				qrkclreel= str1.trim();
			}
			if (qrkclreel.trim().length()<6) {
				qrkclreel= fgen.Lpad(qrkclreel.trim(),6,"0");
			}
			mq1="SELECT  TRIM(A.ACODE)||'"+ fgen.textseprator+ "'||TRIM(A.COREELNO)||'"+ fgen.textseprator+ "'||"+
			"(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+ fgen.textseprator + "'||trim(ICODE)||'"+ fgen.textseprator + "'||MAX(trim(STORE))  AS" +
			" fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE " +
			" FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM "+
			" REELVCH  WHERE BRANCHCD='"+ fgen.mbr +"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+ sqlText(qrkclreel) +"' UNION ALL"+
			" SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B"+
			" WHERE A.BRANCHCD='"+ fgen.mbr +"' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='"+ sqlText(qrkclreel) +"'"+
			"  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE)))"+
			" A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE" ;mq0  = wservice_json.seek_iname( fgen.mcd,mq1, "fstr");
			// A reply with fewer than five parts throws and is reported as reel not found; store
			// flag "N" blocks the reel as under inspection.
			try { qricode = mq0.split(fgen.textseprator)[3];
				partycode =mq0.split(fgen.textseprator)[0].trim();reelcore =mq0.split(fgen.textseprator)[1].trim();stock =mq0.split(fgen.textseprator)[2].trim();
				if (mq0.split(fgen.textseprator)[4].trim().equals("N")) {
					alertbox(fgen.mtitle,"Reel Under Inspection Please Pass from QC."); qrarr.remove(str1); return; }
				// Setting rqty to the stock makes the later stock-versus-request check fall
				// through, so the whole balance is issued, e.g. stock "12.5" gives qty "12.5".
				rqty=stock;
				// The first two characters of the item code are its group; group "07" marks a reel
				// item further down.
				group=qricode.trim().substring(0,2).trim();
				irate="0"; qty="0";
			} catch (Exception e) {
				alertbox(fgen.mtitle,"Reel Not Found.Scan Again"); qrarr.remove(str1); return;
			}
		}else{
			// Voucher barcode path by fixed positions: 0-2 branch, 2-4 type, 4-10 voucher number,
			// 10-18 date as yyyymmdd turned into dd/mm/yyyy (e.g. "20240115" becomes
			// "15/01/2024"), 18-26 item code, and the quantity from position 41 up to the last
			// character excluded. Shorter codes throw and ask for a rescan.
			try { qrbranch=str1.trim().substring(0,2).trim();qrtype=str1.trim().substring(2,4).trim();
				qrvchnum=str1.trim().substring(4,10).trim();qrvchdate=str1.trim().substring(10,18).trim();
				qrvchdate=qrvchdate.substring(6,8)+"/"+qrvchdate.substring(4,6)+"/"+qrvchdate.substring(0,4);
				qricode=str1.trim().substring(18,26).trim();
				qty=str1.trim().substring(41,str1.length()-1).trim();
				qrqty=qty; rqty=qty;
				group=qricode.trim().substring(0,2).trim();
				partycode=""; reelcore=""; stock=""; irate="";
			} catch (Exception e) {alertbox(fgen.mtitle,"Scan Again"); qrarr.remove(str1); return; }
		}
		// Only items already listed in icodeArr can be issued.
		if (!icodeArr.contains(qricode)) {alertbox(fgen.mtitle,"This item is not in the Request Items"); qrarr.remove(str1); return; }
		ArrayList<String> tget=new ArrayList<>(); tget.add("07");
		// fgen.reel_012 locks the voucher after the first accepted scan: "1" allows only reel
		// items, "0" only non-reel items, and New clears it so either is allowed again.
		if (fgen.reel_012.trim().equals("1")) { if (!tget.contains(group)) {alertbox(fgen.mtitle,"Only Reel Items are Allowed"); qrarr.remove(str1); return; } }
		if (fgen.reel_012.trim().equals("0")) { if (tget.contains(group)) {alertbox(fgen.mtitle,"Reel Item Can Not be Selected Now"); qrarr.remove(str1); return; }}
		// The item group decides the final path and type: group "07" gives vty "31" and reel
		// handling, anything else vty "30".
		if (group.trim().equals("07")) { reelvch=true; fgen.reel_012="1"; vty="31";}
		else {reelvch=false; fgen.reel_012="0"; vty="30";}
		try{
			if (reelvch==true) {
				try { qrbranch=fgen.mbr; } catch (Exception e) {
					alertbox(fgen.mtitle,"Wrong Reel Number"); qrarr.remove(str1); return;  }
				if (!icodeArr.contains(qricode)) {alertbox(fgen.mtitle,"This item is not in the Request Items"); qrarr.remove(str1); return; }
				// depttype comes from the location pick; anything other than two characters means
				// no valid location was chosen.
				if (!(depttype.trim().length()==2)) {
					alertbox(fgen.mtitle,"Please Select Proper Department"); qrarr.remove(str1); return;
				}acdept.setEnabled(false); acplan.setEnabled(false); rdrej.setEnabled(false); rdok.setEnabled(false);
				// When the balance is below the request the quantity is capped at the balance and
				// a negative balance becomes 0, e.g. stock 8 against request 10 gives qty 8.
				if (fgen.make_double(stock)<Double.valueOf(rqty)) {
					qty=stock; if (fgen.make_double(qty)<0.0) {
						qty="0"; }
					alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+ qrkclreel + " is "+ stock);
					qrarr.remove(str1);}
				else {
					qty= rqty;
				}if (fgen.make_double(qty)<=0.0) {
					alertbox(fgen.mtitle,"No Stock Available in this Reel Current Stock ("+ qty + ")");qrarr.remove(str1); return; }
				// One lookup returns the item name with oprate1 and oprate3 defaulted to "0",
				// split into iname, rsize and rgsm.
				String itemdata=wservice_json.seek_iname(fgen.mcd,"Select iname||'"+ fgen.textseprator + "'||nvl(oprate1,'0')||'"+ fgen.textseprator + "'||nvl(oprate3,'0') iname from item where trim(icode)='"+ qricode +"'","iname");
				try {iname=itemdata.split(fgen.textseprator)[0];rsize=itemdata.split(fgen.textseprator)[1];rgsm=itemdata.split(fgen.textseprator)[2]; } catch (Exception e) {alertbox(fgen.mtitle,"Could not get Item name Please try again");qrarr.remove(str1);return;}
				if (reelarr.contains(qrkclreel)) { alertbox(fgen.mtitle,"Reel Already Scanned");qrarr.remove(str1);return;
				}	else { reelarr.add(qrkclreel);}int  i=icodeArr.indexOf(qricode);
					// The reel staging row carries the issued quantity in REELWOUT and the device
					// IMEI in RINSP_BY.
					mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) " +
						"VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+qricode+"','"+srno+"','"+reelcore+"','"+qrkclreel+"','0','"+qty+"','"+irate+"','"+ordno+"','-','-','"+rsize+"','"+rgsm+"','"+partycode+"','A','C','N','Y','"+orddt+"','"+fgen.mbr+"','-','-','-','-','-','"+fgen.getIMEI() +"','0','0')";
					fgen.exc_sqlite(reelstockupload.this,mq);
					// The voucher staging row puts the issued quantity in IQTYOUT, the requested
					// quantity from qtyarr in IQTY_CHL and REJ_SDV, and the IMEI in TC_NO for the
					// list filter.
					mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
							"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('"+ fgen.mbr+"','"+vty+"','"+vchnum+"',"+
							"'"+vchdate+"','C','"+depttype+"','"+qricode+"','0','"+qty+"','"+qtyarr.get(i)+"','"+qtyarr.get(i)+"','-','"+rsize+"x"+rgsm+"','Issued from Android App',"+
							"'-','"+vchdate+"','Y','"+ordno+"','"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','"+irate+"','0','-','0','"+fgen.getIMEI() +"','0','-','-',"+
							"'"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','"+fgen.muname+"','"+ent_dt+"','0','Y','1','-','"+partycode+"','"+st_type+"','"+iname+"')";
					fgen.exc_sqlite(reelstockupload.this,mq);
					// Joins the staged voucher and reel rows on branch, type, voucher number, date
					// and item so the list shows the issued reel quantity and reel number.
					squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'"+ fgen.textseprator+ "'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a," +
						"reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||"+
						"trim(b.icode) and a.branchcd='"+ fgen.mbr + "' and a.type='"+ vty + "' and a.vchdate='"+ vchdate +"'  and a.vchnum='"+ vchnum +"' and trim(a.tc_no)='"+ fgen.getIMEI() +"'";
					feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
					CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
					lv.setAdapter(adapter);
				} else {
					// Non-reel path: GENUM and GEDATE take the voucher number and date read from
					// the barcode, and STYLENO its type.
					if (reelvch==false)  {
						if (!icodeArr.contains(qricode)) {alertbox(fgen.mtitle,"This item is not in the Request Items"); qrarr.remove(str1); return; }
						if (!(depttype.trim().length()==2)) {alertbox(fgen.mtitle,"Please Select Proper Department"); qrarr.remove(str1); return; }iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+ qricode +"'","iname");
						int  i=icodeArr.indexOf(qricode);
						mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
							"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('"+ fgen.mbr+"','"+vty+"','"+vchnum+"',"+
							"'"+vchdate+"','C','"+depttype+"','"+qricode+"','0','"+qty+"','"+qtyarr.get(i)+"','"+qtyarr.get(i)+"','-','"+remarks+"','Issued from Android App','"+qrvchnum+"','"+qrvchdate+"','Y','"+ordno+"',"+
							"'"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','"+irate+"','0','-','0','"+fgen.getIMEI() +"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','"+fgen.muname+"','"+ent_dt+"','0','Y','1','-','"+partycode+"','"+st_type+"','"+iname+"')";
						fgen.exc_sqlite(reelstockupload.this,mq); squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout" +
							" as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty + "' and vchdate='"+ vchdate +"'  and vchnum='"+ vchnum +"' and trim(tc_no)='"+ fgen.getIMEI() +"'";
						feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
						CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
						lv.setAdapter(adapter);
					}
				}
			// Hides the soft keyboard after a scan so the list stays visible.
			View view=getCurrentFocus();if (view != null) {((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);}
		}catch(Exception e){
			alertbox(fgen.mtitle,e.toString());
		}
	}

	/**
	 * Mirror of Issue_Material_req for returns: rows use REC_ISS 'D' and the quantity goes into
	 * IQTYIN and REELWIN instead of the outgoing columns.
	 */
	private void Return_Material_req(String str1) {rdok.setEnabled(false); rdrej.setEnabled(false);
		if (manual) {
			mq1=  " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr"+
			" FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+ str1 +"'";
			str1 = wservice_json.seek_iname(fgen.mcd,mq1, "fstr");
		}
		if (qrarr.contains(str1)) { alertbox(fgen.mtitle,"Repeated QR"); return;
		}else { qrarr.add(str1); }
		String partycode,stock,wtqty,reelcore,qty;
		if (reelvch==true) {
			if (str1.trim().contains("=")) {
				qrkclreel= str1.trim().split("=")[1];
			}	else{qrkclreel= str1.trim();}if (qrkclreel.trim().length()<6) {
				qrkclreel= fgen.Lpad(qrkclreel.trim(),6,"0");
			}mq0="SELECT  TRIM(A.ACODE)||'"+ fgen.textseprator+ "'||TRIM(A.COREELNO)||'"+ fgen.textseprator+ "'||"+
			"(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'"+ fgen.textseprator + "'||trim(A.ICODE)  AS" +
			" fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE "+
			" FROM REELVCH WHERE BRANCHCD='"+ fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+ qrkclreel +"' )" +
			" A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)" ;
			mq0 = wservice_json.seek_iname( fgen.mcd,mq0, "fstr");
			try { qricode = mq0.split(fgen.textseprator)[3];
				partycode =mq0.split(fgen.textseprator)[0].trim();reelcore =mq0.split(fgen.textseprator)[1].trim();
				stock =mq0.split(fgen.textseprator)[2].trim();
				qricode.trim().substring(0,2).trim(); wtqty=""; qty="";
			} catch (Exception e) {alertbox(fgen.mtitle,"Scan Again");qrarr.remove(str1); return; }
		}else{
			String group;
			// Same fixed positions as the issue path; the quantity read from position 41 goes to
			// qrqty while qty starts from rqty.
			try { qrbranch=str1.trim().substring(0,2).trim();qrtype=str1.trim().substring(2,4).trim();
				qrvchnum=str1.trim().substring(4,10).trim();qrvchdate=str1.trim().substring(10,18).trim();
				qrvchdate=qrvchdate.substring(6,8)+"/"+qrvchdate.substring(4,6)+"/"+qrvchdate.substring(0,4);
				qricode=str1.trim().substring(18,26).trim();
				qrqty=str1.trim().substring(41,str1.length()-1).trim();
				qty=rqty; group=qricode.trim().substring(0,2).trim();
			} catch (Exception e) {alertbox(fgen.mtitle,"Scan Again"); qrarr.remove(str1); return; }
			// For one fgen.mcd value the return quantity is capped at the quantity printed on the
			// barcode, with negatives raised to 0.
			if (fgen.mcd.equals("PRIN")) {
				if (fgen.make_double(qrqty)<Double.valueOf(rqty)) {
					qty=qrqty; if (fgen.make_double(qty)<0.0) {
						qty="0"; }alertbox(fgen.mtitle,"Max. allowed Against this Batch is "+ qty);}
				else {
					qty= rqty;
				}
			}
		if (!icodeArr.contains(qricode)) {	alertbox(fgen.mtitle,"This item is not in the Request Items"); qrarr.remove(str1); return; }
		ArrayList<String> tget = new ArrayList<>(); tget.add("07");
		if (fgen.reel_012.trim().equals("1")) { if (!tget.contains(group)) {alertbox(fgen.mtitle,"Only Reel Items are Allowed"); qrarr.remove(str1); return; } }
		if (fgen.reel_012.trim().equals("0")) { if (tget.contains(group)) {alertbox(fgen.mtitle,"Reel Item Can Not be Selected Now"); qrarr.remove(str1); return; } }
		// Same locking as the issue path, with group "07" setting reel handling and fgen.reel_012
		// to "1"; vty is left unchanged here.
		if (group.trim().equals("07")) { this.reelvch=true; fgen.reel_012="1";} else { this.reelvch=false; fgen.reel_012="0";}
		wtqty="0"; partycode=""; reelcore=""; stock="";
	}	try{
			if (this.reelvch==true) {
				try { qrbranch=fgen.mbr;
				} catch (Exception e) { alertbox(fgen.mtitle,"Wrong Reel Number");qrarr.remove(str1); return;
				}if (!icodeArr.contains(qricode)) {
					alertbox(fgen.mtitle,"This item is not in the Request Items"); qrarr.remove(str1); return; }
				if (!(depttype.trim().length()==2)) {alertbox(fgen.mtitle,"Please Select Proper Department"); qrarr.remove(str1); return; }
				acdept.setEnabled(false); acplan.setEnabled(false); rdrej.setEnabled(false); rdok.setEnabled(false);
				// Caps the return at the computed balance in the same way as the issue path caps
				// at stock.
				if (fgen.make_double(stock)<Double.valueOf(rqty)) {qty=(stock); if (fgen.make_double(qty)<0.0) {qty="0"; }	alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+ qrkclreel + " is "+ stock);} else { qty= rqty; }
				if (fgen.make_double(qty)<=0.0) {	alertbox(fgen.mtitle,"No Stock Available in this Reel Current Stock ("+ qty + ")");	qrarr.remove(str1); return; }
				String itemdata=wservice_json.seek_iname(fgen.mcd,"Select iname||'"+ fgen.textseprator + "'||nvl(oprate1,'0')||'"+ fgen.textseprator + "'||nvl(oprate3,'0') as " +
				" iname from item where trim(icode)='"+ qricode +"'","iname");
				try {iname=itemdata.split(fgen.textseprator)[0]; rsize=itemdata.split(fgen.textseprator)[1]; rgsm=itemdata.split(fgen.textseprator)[2]; } catch (Exception e) { alertbox(fgen.mtitle,"Could not get Item name Please try again");qrarr.remove(str1); return;}
				if (reelarr.contains(qrkclreel)) { alertbox(fgen.mtitle,"Reel Already Scanned");qrarr.remove(str1);return;
				} else { reelarr.add(qrkclreel);}int  i=icodeArr.indexOf(qricode);
				// The reel staging row carries the returned quantity in REELWIN with REC_ISS 'D'.
				mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) " +
					"VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+qricode+"','"+srno+"','"+reelcore+"','"+qrkclreel+"','"+qty+"','0','','"+ordno+"','-','-','"+rsize+"','"+rgsm+"','"+partycode+"','A','D','N','Y','"+orddt+"','"+fgen.mbr+"','-','-','-','-','-','"+fgen.getIMEI() +"','0','0')";
				fgen.exc_sqlite(reelstockupload.this, mq);
				mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,"+
					"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('"+ fgen.mbr+"','"+vty+"','"+vchnum+"',"+
					"'"+vchdate+"',"+
					"'D','"+depttype+"',"+
					"'"+qricode+"','"+qty+"','0','"+qtyarr.get(i)+"','"+qtyarr.get(i)+"',"+
					"'-','"+rsize+"x"+rgsm+"','Issued from Android App','"+'-'+"','"+vchdate+"','Y','"+ordno+"',"+
					"'"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','','0','-','0',"+
					"'"+fgen.getIMEI() +"','"+wtqty+"','-','-',"+
					"'"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','"+fgen.muname+"','"+ent_dt+"','0','Y','1','-','"+partycode+"','"+st_type+"','"+iname+"')";
				fgen.exc_sqlite(reelstockupload.this,mq);
				// Same join as the issue list, showing REELWIN because returns store the quantity
				// there.
				squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'"+ fgen.textseprator+ "'||trim(a.icode)||'"+fgen.textseprator+"'"+
				"||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a," +
				"reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||"+
				"trim(b.icode) and a.branchcd='"+ fgen.mbr + "' and a.type='"+ vty + "' and a.vchdate='"+ vchdate +"'  and a.vchnum='"+ vchnum +"' and trim(a.tc_no)='"+ fgen.getIMEI() +"'";
				feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
				CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			}else {
				if (this.reelvch==false)  {
					if (!icodeArr.contains(qricode)) {alertbox(fgen.mtitle,"This item is not in the Request Items"); qrarr.remove(str1); return; }
					if (!(depttype.trim().length()==2)) {alertbox(fgen.mtitle,"Please Select Proper Department"); qrarr.remove(str1); return; }
					iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+ qricode +"'","iname");
					int  i=icodeArr.indexOf(qricode);
					mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO," +
						"ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES('"+ fgen.mbr+"','"+vty+"','"+vchnum+"',"+
						"'"+vchdate+"','D','"+depttype+"','"+qricode+"','"+qty+"','0','"+qtyarr.get(i)+"','"+qtyarr.get(i)+"','-','"+remarks+"','Issued from Android App','"+qrvchnum+"','"+qrvchdate+"','Y','"+ordno+"',"+
						"'"+orddt+"','-','0','"+deptname+"','"+depttype+"','-','','0','-','0','"+fgen.getIMEI() +"','"+wtqty+"','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_dt+"','"+fgen.muname+"','"+ent_dt+"','0','Y','1','-','"+partycode+"','"+st_type+"','"+iname+"')";
					fgen.exc_sqlite(reelstockupload.this,mq); squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'"+
					"||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty + "' and vchdate='"+ vchdate +"'  and vchnum='"+ vchnum +"' and trim(tc_no)='"+ fgen.getIMEI() +"'";
					feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
					CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
					lv.setAdapter(adapter);
				}	}
			View view=getCurrentFocus();if (view != null) {((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);}
		}catch(Exception e){alertbox(fgen.mtitle,e.toString());
		}}
	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal, e.g. AB'C
	 * becomes AB''C; null is returned unchanged.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Walks qrarr backwards so removing an entry does not shift entries still to be visited. A
	 * code matches when its reel part (after "=", padded to six digits) ends with the batch or its
	 * item part (characters 18-26, when long enough) equals it, e.g. batch "000045" removes
	 * "R=45".
	 */
	private void remove_scanned(String btch) {
		for (int k = qrarr.size() - 1; k >= 0; k--) {
			String code = qrarr.get(k).trim();
			String reel = code.contains("=") ? code.substring(code.indexOf("=") + 1).trim() : code;
			if (reel.length() < 6) { reel = fgen.Lpad(reel, 6, "0"); }
			String item = code.length() >= 26 ? code.substring(18, 26) : "";
			if (reel.endsWith(btch.trim()) || item.equals(btch.trim())) { qrarr.remove(k); }
		}
	}
	/**
	 * Only the location text is set here; deptname and depttype keep the last dropdown choice,
	 * while save_fun reads the location straight from this text.
	 */
	private void fill_locn(String str) {
		try {
			acdept.setText(str.trim());
		}catch(Exception e){
			if (e.toString().trim().contains("Unable to add window")){
				Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
			}   else{
				alertbox(fgen.mtitle,e.toString());
			}
		}
	}
	/**
	 * Turns one scanned code into a staged IVOUCHERX row whose btchno is the reel or batch number,
	 * refreshes the list and restarts the scanner for the next code.
	 */
	private void fill_job(String str1) {
		String reelno = str1;
		try {
			// For two fgen.mcd values the raw-code duplicate check is skipped here; one of them
			// checks item plus reel after the lookup instead.
			if ((fgen.mcd.equals("PERF")||(fgen.mcd.equals("HPPI")))) {
			} else {
				if (qrarr.contains(str1)) {
					alertbox(fgen.mtitle, "Repeated QR");
					return;
				} else {
					qrarr.add(str1);
				}} if (fgen.mcd.equals("HPPI")) {
				// The reel number is the part after "=" when present, padded to six digits, e.g.
				// "X=7" becomes "000007".
				qrarr.add(str1);}if (str1.trim().contains("=")) {
				reelno = str1.split("=")[1];
			}if (reelno.trim().length() < 6) {
				reelno = fgen.Lpad(reelno.trim(), 6, "0");
			}
			// Codes over 20 characters are voucher keys read by position from the part before
			// fgen.textseprator; their type, number and date (still yyyymmdd) become the current
			// vty, vchnum and vchdate.
			if (reelno.length() > 20) {
					qrbranch = reelno.trim().split(fgen.textseprator)[0].substring(0, 2);
					qrtype = reelno.trim().split(fgen.textseprator)[0].substring(2, 4);
					qrvchnum = reelno.trim().split(fgen.textseprator)[0].substring(4, 10);
					qrvchdate = reelno.trim().split(fgen.textseprator)[0].substring(10, 18);
					qricode = reelno.trim().split(fgen.textseprator)[0].substring(18, 26);
					vty = qrtype;
					vchnum = qrvchnum;
					vchdate = qrvchdate;
					icode = qricode;
					batchno = qricode;
					iname = wservice_json.seek_iname(fgen.mcd, "SELECT INAME FROM ITEM WHERE TRIM(ICODE)='" + sqlText(qricode) + "'", "INAME");
					// Quantity defaults to 1; with "__" it is the text after the last "_", e.g.
					// "KEY__5" gives "5".
					qrqty = "1";
					if (reelno.contains("__")) {
						qrqty = reelno.split("_")[reelno.split("_").length - 1];
					}
					srno = 1;
					icodeArr.add(mq1);
					qtyarr.add(mq1);
					txtvchnumdt.setText(vchnum + " : " + vchdate);
					mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,STYLENO,SRNO,IQTYIN,purpose,btchno,tc_no) VALUES('" + fgen.mbr + "',"
							+ "'" + vty + "','" + vchnum + "','" + vchdate + "','" + icode + "','" + batchno + "','" + srno + "','" + qrqty + "','" + iname + "','" + batchno + "','" + fgen.getIMEI() + "')";
					fgen.exc_sqlite(reelstockupload.this, mq);
					squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,'' as col5 from ivoucherx where branchcd='" +
							fgen.mbr + "' and type='" + vty + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
					feedList = fgen.getdata_fromsql(reelstockupload.this, squery);
					CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
					lv.setAdapter(adapter);
				} else {
					// Short codes are reel numbers; both request lists are replaced with new empty
					// ones before the lookup.
					icodeArr = new ArrayList<>();
					qtyarr = new ArrayList<>();
					if (fgen.mcd.contains("PANO")) {
					} else if (fgen.mcd.contains("YPPL")) {
					}
					String str2 = "";

					// For one fgen.mcd value the lookup keeps or excludes one account code
					// depending on the opening-store choice.
					if (fgen.mcd.equals("PERF")) {
						if (openstore.equals("Y")) {
							str2 = " and trim(acode)='02P001' ";
						} else {
							str2 = " and trim(acode)!='02P001' ";
						}
					}

					mq = "select A.BRANCHCD||'~'||A.TYPE||'~'||TRIM(A.VCHNUM)||'~'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(A.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR"+
					" FROM IVOUCHER A,ITEM B,REELVCH C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)=C.BRANCHCD||C.TYPE||TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'YYYYMMDD')||TRIM(C.ICODE) AND A.TYPE LIKE '0%' "+
					"AND TRIM(C.KCLREELNO)='" + sqlText(reelno.trim()) + "' and a.store='Y' "+str2+" ";
					mq = "select c.BRANCHCD||'~'||c.TYPE||'~'||TRIM(c.VCHNUM)||'~'||TO_CHAR(c.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(c.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR"+
					" FROM ITEM B,REELVCH C WHERE TRIM(C.ICODE)=TRIM(B.ICODE) AND c.TYPE LIKE '0%' "+
					"AND (TRIM(C.KCLREELNO)='" + sqlText(reelno.trim()) + "' or trim(c.icode)||TRIM(C.KCLREELNO)='" + sqlText(reelno.trim()) + "')  "+str2+" ";
					// The lookup used for most fgen.mcd values takes reel rows of type '0%' from
					// both REELVCH and REELVCH_OP, matching the reel number alone or item code
					// plus reel, and returns eight '~'-separated fields with the item name.
					mq = "SELECT c.BRANCHCD||'~'||c.TYPE||'~'||TRIM(c.VCHNUM)||'~'||TO_CHAR(c.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(c.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR FROM ("+
					"SELECT BRANCHCD,TYPE,VCHNUM,VCHDATE,TRIM(ICODE) AS ICODE,KCLREELNO,REELWIN FROM REELVCH WHERE TYPE LIKE '0%' AND (TRIM(KCLREELNO)='" + sqlText(reelno.trim()) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(reelno.trim()) + "') "+str2+
					" UNION ALL "+
					"SELECT BRANCHCD,TYPE,VCHNUM,VCHDATE,TRIM(ICODE) AS ICODE,KCLREELNO,REELWIN FROM REELVCH_OP WHERE TYPE LIKE '0%' AND (TRIM(KCLREELNO)='" + sqlText(reelno.trim()) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(reelno.trim()) + "') "+str2+
					") C,ITEM B WHERE TRIM(C.ICODE)=TRIM(B.ICODE)";
					// For one fgen.mcd value the lookup requires the full voucher-plus-reel key
					// and a stock voucher with store 'Y'.
					if (fgen.mcd.equals("KLAS")) {
						mq = "select A.BRANCHCD||'~'||A.TYPE||'~'||TRIM(A.VCHNUM)||'~'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'~'||TRIM(A.ICODE)||'~'||TRIM(C.kclreelno)||'~'||TRIM(B.INAME)||'~'||TRIM(c.REELWIN) AS FSTR"+
						" FROM IVOUCHER A,ITEM B,REELVCH C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)=C.BRANCHCD||C.TYPE||TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'YYYYMMDD')||TRIM(C.ICODE) AND A.TYPE LIKE '0%' AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')||TRIM(A.ICODE)||TRIM(C.KCLREELNO)='" + sqlText(reelno.trim()) + "' and a.store='Y' ";
					}
					mq1 = "";
					mq1 = wservice_json.seek_iname(fgen.mcd, mq, "fstr");
					// A reply of one character or less means no matching record, reported as
					// binning already done, and the code is dropped from qrarr.
					if (mq1.length() <= 1) {
						qrarr.remove(str1);
						alertbox(fgen.mtitle, "Binning Already Done!!");
						return;
					}
					// Overwrites the shared fgen.mbr with the record's branch, so later staging
					// inserts and list queries use that branch; vchdate is dd/mm/yyyy here.
					fgen.mbr = mq1.toUpperCase().split("~")[0];
					vty = mq1.toUpperCase().split("~")[1];
					vchnum = mq1.toUpperCase().split("~")[2];
					vchdate = mq1.toUpperCase().split("~")[3];
					icode = mq1.toUpperCase().split("~")[4];
					batchno = mq1.toUpperCase().split("~")[5];
					iname = mq1.toUpperCase().split("~")[6];
					qrqty = mq1.toUpperCase().split("~")[7];
					// The highest co-reel number recorded for this reel is stored in VCODE, where
					// save_fun reads it back by batch number.
					coreelno = wservice_json.seek_iname(fgen.mcd, "SELECT MAX(COREELNO) AS COL1 FROM REELVCH WHERE TRIM(KCLREELNO)='" + sqlText(batchno) + "'", "COL1");

					if (fgen.mcd.equals("PERF")) {
						if (qrarr.contains(icode + "" + batchno)) {
							alertbox(fgen.mtitle, "Repeated QR");
							return;
						} else {
							qrarr.add(icode + "" + batchno);
						}
					}
					// Serial numbers count up per reel within a voucher, starting at 1 after New.
					srno++;
					icodeArr.add(mq1);
					qtyarr.add(mq1);
					mq = "";
					txtvchnumdt.setText(vchnum + " : " + vchdate);
					mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,STYLENO,SRNO,IQTYIN,purpose,btchno,tc_no,VCODE)"+
					" VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + icode + "','" + batchno + "','" + srno + "','" + qrqty + "','" + sqlText(iname) + "','" + batchno + "','" + fgen.getIMEI() + "','"+ coreelno +"')";
					fgen.exc_sqlite(reelstockupload.this, mq);
					squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,VCODE as col5 from ivoucherx where branchcd='" +
							fgen.mbr + "' and type='" + vty + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
					feedList = fgen.getdata_fromsql(reelstockupload.this, squery);
					CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
					lv.setAdapter(adapter);
				}} catch (Exception e) {
				qrarr.remove(str1); alertbox(fgen.mtitle, "Material Not Found!!"); return; }
			View view = getCurrentFocus(); if (view != null) {			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);}
			// Restarting the scanner keeps scanning in a loop; event is unchanged, so the next
			// result is routed the same way.
			integrator = new IntentIntegrator(this); integrator.initiateScan();
	}
	/**
	 * qr is the key of one staged row (col1 plus col4 from the list, or the raw scan for btnid
	 * "300022"). Scan sets event "COREELNO" so the next result is written to that row's VCODE;
	 * Save writes the typed text there instead.
	 */
	protected void showInput_IssQty(String qr) {
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
		View promptView = layoutInflaterAndroid.inflate(R.layout.input_value, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
		alertDialogBuilderUserInput.setView(promptView);
		final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
		final TextView txtip = (TextView) promptView.findViewById(R.id.textView);
		txtip.setText( "Enter Reel Number" );
		alertDialogBuilderUserInput.setCancelable(false).setNeutralButton("Scan", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogBox, int id) {
				manual=false;event="COREELNO";
				coreelno=qr;
				integrator = new IntentIntegrator(reelstockupload.this);
				integrator.initiateScan();
			}
		});	alertDialogBuilderUserInput.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialogBox, int id) {
						// The typed text is stored as entered in VCODE and also left in rqty.
						rqty=editip.getText().toString().trim();
						mq="UPDATE IVOUCHERX SET VCODE='" +
								rqty+ "'  WHERE branchcd||type||vchnum||vchdate||trim(icode)||TRIM(BTCHNO)='" +  qr +  "' ";
						fgen.exc_sqlite(reelstockupload.this,mq);
						squery="select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'"+ fgen.textseprator+ "'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,VCODE as col5 from ivoucherx where branchcd='"+ fgen.mbr + "' and type='"+ vty + "' and trim(tc_no)='"+ fgen.getIMEI() +"'";
						feedList= fgen.getdata_fromsql(reelstockupload.this,squery);
						CustomAdapter adapter = new CustomAdapter(reelstockupload.this, R.layout.list_item_mpi_inv, feedList);
						lv.setAdapter(adapter);
					}})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialogBox, int id) {dialogBox.cancel();}});
		AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
		alertDialogAndroid.show();}
	/**
	 * Binds the staged-row query results; col2 of each row is serial, item code and description
	 * joined by fgen.textseprator.
	 */
	public class CustomAdapter extends ArrayAdapter<team> {
		private ArrayList<team> feedList;RoundImage roundimage; int resid;
		CustomAdapter.ViewHolder viewHolder;
		private Context context;

		public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
			super(context, resource, objects);
			this.context = context;
			// The adapter keeps its own list, so the activity replacing feedList later does not
			// change rows already bound here.
			this.feedList = new ArrayList<team>();
			this.feedList.addAll(objects); this.resid=resource;
		}
		@Override
		public View getView(final int position, final View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View ConvertView = convertView;
			// Views are inflated only when none is recycled; recycled views bring their holder
			// back through the tag.
			if (ConvertView == null) {
				ConvertView = inflater.inflate(resid,null);
				viewHolder = new CustomAdapter.ViewHolder();
				viewHolder.col1 = ConvertView.findViewById(R.id.tvcol1);
				viewHolder.col2 = ConvertView.findViewById(R.id.tvcol2);
				viewHolder.col3 = ConvertView.findViewById(R.id.tvcol3);
				viewHolder.col4 = ConvertView.findViewById(R.id.tvcol4);
				viewHolder.col5 = ConvertView.findViewById(R.id.tvcol5);
				viewHolder.btnok = ConvertView.findViewById(R.id.btnok);
					ConvertView.setTag(viewHolder);
				} else {viewHolder=(CustomAdapter.ViewHolder)ConvertView.getTag();}
				team teamobj = feedList.get(position);
			// Shows part 0 of col2 (the serial number) and part 2 (the description); col2 values
			// with fewer than three parts would throw here.
			viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
			viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
			viewHolder.col3.setText(teamobj.getcol3());
			viewHolder.col4.setText(teamobj.getcol4());
			viewHolder.col5.setText(teamobj.getcol5());
			// The delete button passes description, quantity and batch (col4) to the removal
			// confirmation.
			viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol4());
				}});
				// Tapping columns 2 to 4 opens the co-reel input keyed by col1 plus col4, except
				// for one fgen.mcd value.
				viewHolder.col2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!fgen.mcd.equals("PRUB")) {
						showInput_IssQty(teamobj.getcol1()+teamobj.getcol4());
					}
				}});
			viewHolder.col3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!fgen.mcd.equals("PRUB")) {
						showInput_IssQty(teamobj.getcol1()+teamobj.getcol4());
					}
				}});
			viewHolder.col4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				if (!fgen.mcd.equals("PRUB")) {
					showInput_IssQty(teamobj.getcol1()+teamobj.getcol4());
				}
				}});
			return ConvertView; }
		public class ViewHolder {
			TextView col1;TextView col2;TextView col3;TextView col4;ImageButton btnok;
			TextView col5; TextView col6;CheckBox checkBox;ImageView img1;
		}	}}
