/*
 * Records the issue of one paper reel against one or more job cards and posts it to the server.
 * After New fetches a voucher number and loads the department and stage lists, the user scans a
 * reel, which looks up its item code and balance weight. Each job card scanned after that adds
 * that job's open layer requirements as rows in the local SQLite table ivoucherx, capped by what
 * is left on the reel. The scanjobcard flag decides whether a scan is read as a reel or a job
 * card, and the used and balance weights are recomputed from ivoucherx after every change. Save
 * writes one IVOUCHER row, one REELVCH row and one REEL_CORR row per local line under a new type
 * 31 number, then empties the local table and returns to reel scanning.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

/**
 * Activity that keeps all entry state in fields. The reel values set by fill_job (qricode,
 * frm_kclreelno, frm_coreelno and the reelWt text) must exist before job cards are scanned,
 * because Issue_Material_req filters job requirements by qricode and caps them by reelWt.
 */
public class reel_issue_multijc extends AppCompatActivity {
	Button btnReelLocn,btnscan,btnnew,btnsave,btnexit,btnprint,btnsrch;
	EditText txtbarcoderead;
	LinearLayout llstore,llplan,lldept,linearlayoutope;
	/**
	 * qrarr holds the keys of job cards already scanned for the current reel, so a second scan of
	 * the same card is rejected as Repeated QR; save and Cancel clear it together with the other
	 * lists.
	 */
	ArrayList<String> bbarr,cpartnoarr,qtytotarr,ratearr,reelarr,inamearr,qtyarr,srnoarr,icodeArr,qrarr ;

	ListView lv;
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final int BTREQUEST = 8960;
	private static final int ZXINGVANDANA = 49374;
	IntentIntegrator integrator;
	AutoCompleteTextView  reelWt,reelWtBalance,acdept,acplan,acstage;
	private boolean  reelvch;
	View mview=null;
	RadioGroup rdgrp2,rdgrpstore;
	RadioButton rdok,rdrej,rdstore,rdop;
	Context localcontext;
	String mobileno,mq="";
	String mq0="",mq1="",mq2="",mq3="",msgprint,batchno;
	private TextToSpeech textToSpeech;
	double qtytot=0.0,  amttot=0.0,  taxtot=0.0;
	String iamount,deptname,depttype,planno,store="Y",stage="";
	double surtot,grosstot;
	String rqty="0";
	String event="",acode="",aname="",icode="",iname,qrbranch="",qrtype="",qrvchnum="",rsize="",taxrate="",rate="",vchnum,tolerance="";
	/**
	 * qricode is the item code of the scanned reel and the filter for job card lookups; job_no and
	 * job_dt hold the last job card line processed; r40 is a date floor for reel lookups.
	 */
	String qrvchdate="",qricode="",qrqty="",rgsm="",ent_by="",ent_dt="",edt_by="",edt_dt="",vchdate,r40="",b30="",openstore="",job_no="",job_dt="";
	int srno=0;
	String xprdrange1,xprdrange;
	/**
	 * qrkclreel holds the scanned reel number after padding; it is the KCLREELNO key for every
	 * reel query.
	 */
	private String qrkclreel="",st_type="-",ent_date="-",remarks="-";
	private String ordno = "",orddt = "";
	String squery;
	CustomAdapter adapter;
	boolean exit=false;
	/**
	 * True means the next scan is read as a reel. fill_job sets it to false once a reel is found,
	 * and both save and New set it back to true.
	 */
	private boolean scanjobcard=true;
	private static final String TAG = "login";
	ArrayAdapter<String> adaptertype,adapter2,adapterplan,adapterdeptt,adpterstage;
	ArrayList<team> feedList,feedlistsave,feemod;
	String typename,tlist,vty,frm_coreelno,frm_kclreelno,jumbocode,tvchnum,table_name;
	TextView txtvchnumdt;
	boolean manual;
	String tmbr;
	private static final int BTRESULT = 0;
	String address = null;
	String rollname="";

	/**
	 * qtyUsed is the sum of the quantities in ivoucherx; qtyTotalWt is reelWt minus qtyUsed
	 * rounded to 2 places, and it is what reelWtBalance shows.
	 */
	double qtyUsed=0.0,qtyTotalWt=0.0;
	String mq4="",bbqty;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reel_issue_multijc);

		getSupportActionBar().setTitle("Reel Issue Entry");
		localcontext=getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);

		btnprint=(Button)findViewById(R.id.btnprint);
		btnnew=(Button)findViewById(R.id.btnnew);
		btnscan=(Button)findViewById(R.id.btnscan);
		btnsave=(Button)findViewById(R.id.btnsave);
		btnexit=(Button)findViewById(R.id.btnexit);
		btnReelLocn =(Button)findViewById(R.id.btnReelLocn);
		btnsrch=(Button)findViewById(R.id.btnsrch);

		acdept=(AutoCompleteTextView) findViewById(R.id.acdept);
		acplan=(AutoCompleteTextView) findViewById(R.id.acplan);
		acstage=(AutoCompleteTextView) findViewById(R.id.acstage);

		reelWt =(AutoCompleteTextView) findViewById(R.id.reelWt);
		reelWtBalance=(AutoCompleteTextView) findViewById(R.id.reelWtBalance);
		llplan=(LinearLayout)findViewById(R.id.llplan);
		lldept=(LinearLayout)findViewById(R.id.lldept);

		llstore=(LinearLayout)findViewById(R.id.llstore);
		linearlayoutope=(LinearLayout)findViewById(R.id.linearlayoutope);

		rdop=(RadioButton)findViewById(R.id.rdop);

		txtbarcoderead=(EditText) findViewById(R.id.barcoderead);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The screen starts idle: only New, Print and Exit respond until New succeeds and calls
		// enable_ctrl.
		disable_ctrl();

		txtvchnumdt=(TextView) findViewById(R.id.txtvchnudt);

		ent_dt=wservice_json.Ent_date();
		store="Y";
		icodeArr = new ArrayList<>();
		qtyarr = new ArrayList<>();
		srnoarr = new ArrayList<>();
		ratearr = new ArrayList<>();
		cpartnoarr = new ArrayList<>();
		inamearr = new ArrayList<>();
		qtytotarr= new ArrayList<>();
		qrarr= new ArrayList<>();

		reelarr= new ArrayList<>();

		xprdrange1 = "between to_Date('"+fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+fgen.cdt1 +"','dd/mm/yyyy')-1";
		xprdrange = "between to_Date('"+fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+fgen.cdt2 +"','dd/mm/yyyy')";

		// fill_job uses the R40 control parameter as the earliest voucher date for reel stock, but
		// only when it is longer than 5 characters.
		r40=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='R40'","PARAMS");
		tolerance = wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='B33'","PARAMS");

		linearlayoutope.setVisibility(View.GONE);
		// The operation layout is hidden by default and shown only when the company code is PERF.
		if (fgen.mcd.equals("PERF")) {
			linearlayoutope.setVisibility(View.VISIBLE);
		}

		// Starts with an empty grid; button_clicks then wires every listener, so no input is
		// handled before this line.
		clear_grid();
		button_clicks();
	}


	/**
	 * Builds the department list from TYPE rows with ID M and TYPE1 starting with 6. Each entry is
	 * "name _ type1", which the acdept click handler splits on "_". Entries are joined with <#>,
	 * passed through fgen.deDup and split back into an array.
	 */
	public ArrayAdapter<String>  filldept()
	{
		String groupname="";

		mq1="";
		mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1" ;


		feedList=wservice_json.getlistdata1(fgen.mcd,"-",mq1,"");
		for (int i = 0; i <feedList.size(); i++){
			team dv1 = feedList.get(i);
			groupname = groupname + dv1.getcol1()+" _ "+dv1.getcol2()+ "<#>";
		}
		groupname = fgen.deDup(groupname);
		String groupname_array[]=groupname.split("<#>");
		adapterdeptt = null;
		adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, groupname_array);

		return adapterdeptt;

	}

	public ArrayAdapter<String>  fillstg()
	{
		String groupname="";

		mq1="";
		mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1" ;

		// Stage entries come from typeGRP rows of the current branch with ID WI, leaving out ACREF
		// 6R, and are formatted "name ~ acref"; the acstage handler keeps only the part after "~".
		mq1 = "select NAME AS COL1,TRIM(ACREF) AS COL2,'-' AS COL3,'-' AS COL4,'-' as col5 from typeGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='WI' AND ACREF!='6R' ORDER BY ACREF ";


		feedList=wservice_json.getlistdata1(fgen.mcd,"-",mq1,"");
		for (int i = 0; i <feedList.size(); i++){
			team dv1 = feedList.get(i);
			groupname = groupname + dv1.getcol1()+" ~ "+dv1.getcol2()+ "<#>";
		}
		groupname = fgen.deDup(groupname);
		String groupname_array[]=groupname.split("<#>");
		adpterstage = null;
		adpterstage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, groupname_array);

		return adpterstage;

	}

	/**
	 * Scanner results arrive under any of the three request codes. A successful scan's SCAN_RESULT
	 * text is sent to fill_job or Issue_Material_req by scanjobcard, the same routing that typed
	 * input gets.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
			case ZXINGVANDANA:case ZBAR_SCANNER_REQUEST: case ZBAR_QR_SCANNER_REQUEST:

				try {

					if(localcontext.equals(null)) {
						alertbox(fgen.mtitle,"Activity Closed");
					}
					else {
						if (resultCode == RESULT_OK) {

							String find_string="";
							find_string=intent.getStringExtra("SCAN_RESULT");

							// The first scan reads the reel, later scans read job cards
							if(scanjobcard) {
								fill_job(find_string);
							}
							else
								Issue_Material_req(find_string);
						}

					}
				} catch (Exception e) {
					// When the error is that a window could not be added, a toast is shown
					// instead, because another dialog could fail the same way.
					if(e.toString().trim().contains("Unable to add window")) {
						Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
					}
					else
						alertbox(fgen.mtitle, e.toString());
				}
		}
	}

	/**
	 * Shows a progress dialog and runs the work after fgen.loadms milliseconds on the main thread,
	 * which lets the dialog draw before the blocking server calls start.
	 */
	void page_Load()
	{

		Log.d(TAG, "Login");

		final MyProgressdialog progressDialog = new MyProgressdialog(this);
		progressDialog.show();

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// With no event set, the department and stage drop-downs are filled, suggesting
				// from the first typed character (threshold 1), and entry is enabled. With event
				// "save", it saves and then clears event.
				if(event.equals("")){
					acdept.setAdapter(filldept());
					acdept.setThreshold(1);
					acstage.setAdapter(fillstg());
					acstage.setThreshold(1);
					enable_ctrl();

				}else if(event.trim().equals("save"))
				{
					save_fun();
					event="";
				}

				progressDialog.dismiss();
			}

		}, fgen.loadms);
	}

	/**
	 * Binds the list view to whatever getlistdata1 returns for an empty query, which gives an
	 * empty grid after save or Cancel.
	 */
	private void clear_grid() {

		squery = "select 'sam' as col1,'kent' as col2,'walker' as col3,'haryana' as col4,'india' as col5 from dual union all select 'sam' as col1,'kent' as col2,'walker' as col3,'haryana' as col4,'india' as col5 from dual union all select 'sam' as col1,'kent' as col2,'walker' as col3,'haryana' as col4,'india' as col5 from dual ";
		squery = "";

		feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
		lv = (ListView)findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter( this,R.layout.list_item_mpi_inv,feedList);
		lv.setAdapter(adapter);
	}

	private void disable_ctrl() {

		btnsave.setEnabled(false);
		btnprint.setEnabled(true);
		btnscan.setEnabled(false);
		acdept.setEnabled(false);
		acplan.setEnabled(false);
		acstage.setEnabled(false);
		btnnew.setEnabled(true);
		btnexit.setText("Exit");
		squery = "";
		feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
		lv = (ListView)findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter (this,R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);

	}

	/**
	 * Setting btnexit to Cancel marks an entry in progress; the exit handler reads this label to
	 * decide between resetting and closing.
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
	}

	/**
	 * Posts the entry in three steps, each sent by its own DataSet.saveData call: the IVOUCHER
	 * issue line, the REELVCH reel movement and the REEL_CORR job links. All three share docno,
	 * the next type 31 number within the cdt1 to cdt2 range, taken from next_no with width 6.
	 */
	private void save_fun() {

		mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+"31"+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
		String docno=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
		mq="";

		DataSet mstrset = new DataSet();
		mstrset.newRow();
		mstrset.add("BRANCHCD",fgen.mbr);
		mstrset.add("TYPE","31");
		mstrset.add("vchnum",docno);
		mstrset.add("vchdate","to_date('" +vchdate+ "','dd/mm/yyyy')");
		mstrset.add("acode",depttype);
		mstrset.add("stage",stage);
		mstrset.add("morder",1);
		mstrset.add("icode",qricode);
		mstrset.add("IQTYIN",0);
		// Both issue quantities take the reelWt text, which fill_job sets to the reel's whole
		// balance, not the sum of the job lines.
		mstrset.add("IQTY_CHL",reelWt.getText());
		mstrset.add("IQTYOUT",reelWt.getText());
		mstrset.add("no_bdls",0);
		mstrset.add("desc_","-");
		mstrset.add("irate",0);
		mstrset.add("iamount",0);
		// job_no and job_dt come from the last job card line processed, so with several job cards
		// this row names only the last one.
		mstrset.add("invno",job_no);
		mstrset.add("invdate","to_date('" +job_dt+ "','dd/mm/yyyy')");
		mstrset.add("btchno","-");
		mstrset.add("BTCHDT","to_date('" +vchdate+ "','dd/mm/yyyy')");
		mstrset.add("refnum",job_no);
		mstrset.add("refdate","to_date('" +job_dt+ "','dd/mm/yyyy')");
		mstrset.add("pname",fgen.muname);
		mstrset.add("iopr","-");
		mstrset.add("REC_ISS","C");
		mstrset.add("store","Y");
		mstrset.add("inspected","Y");
		mstrset.add("form31","-");
		mstrset.add("mode_tpt","-");
		mstrset.add("styleno","-");
		mstrset.add("mtime","-");
		mstrset.add("cavity",0);
		mstrset.add("st_entform","-");
		mstrset.add("segment_",3);
		mstrset.add("isize","-");
		mstrset.add("rej_sdv",0);
		mstrset.add("REJ_RW",0);
		mstrset.add("ACPT_UD",0);
		mstrset.add("IQTY_CHLWT",0);
		mstrset.add("IQTY_WT",0);
		mstrset.add("eNt_by",fgen.muname);
		mstrset.add("eNt_dt","to_date('" +vchdate+ "','dd/mm/yyyy')");
		mstrset.add("edt_by","-");
		mstrset.add("edt_dt","to_date('" +vchdate+ "','dd/mm/yyyy')");
		mstrset.add("naration","Issued from Android App");
		mstrset.addRows("IVOUCHER");

		mstrset.saveData();


		DataSet mstrset1 = new DataSet();
		mstrset1.newRow();
		mstrset1.add("BRANCHCD",fgen.mbr);
		mstrset1.add("TYPE","31");
		mstrset1.add("vchnum",docno);
		mstrset1.add("vchdate","to_date('" +vchdate+ "','dd/mm/yyyy')");
		mstrset1.add("ICODE",qricode);
		mstrset1.add("SRNO",1);
		mstrset1.add("COREELNO",frm_coreelno);
		mstrset1.add("KCLREELNO",frm_kclreelno);
		mstrset1.add("REELWIN",0);
		mstrset1.add("REELWOUT",reelWt.getText());
		// The rate is copied from the reel's receipt rows (type starting with 0) that have a
		// positive IRATE.
		mstrset1.add("IRATE",wservice_json.seek_iname(fgen.mcd,"SELECT IRATE FROM REELVCH WHERE TRIM(ICODE)='"+ qricode +"' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel) +"' AND BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '0%' AND IRATE>0 ","IRATE"));
		mstrset1.add("JOB_NO",job_no);
		mstrset1.add("JOB_DT",job_dt);
		mstrset1.add("REELSPEC1",0);
		mstrset1.add("REELSPEC2",0);
		mq4="";

		mq4=wservice_json.seek_iname(fgen.mcd,"SELECT oprate1||'~'||OPRATE3 as sizex FROM ITEM WHERE TRIM(ICODE)='"+ qricode +"' ","sizex");
		// oprate1 and oprate3 come back joined by "~". When the result is 3 characters or shorter,
		// for example "~" alone, nothing is split and PSIZE and GSM stay unset.
		if(mq4.length()>3) {
			mstrset1.add("PSIZE", mq4.split("~")[0]);
			mstrset1.add("GSM", mq4.split("~")[1]);
		}


		// The party code is taken from the reel's receipt rows whose ACODE is not blank.
		mstrset1.add("ACODE",wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT ACODE FROM REELVCH WHERE TRIM(ICODE)='"+ qricode +"' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel) +"' AND BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '0%' AND TRIM(NVL(ACODE,'-'))!='-' ","ACODE"));
		mstrset1.add("GRADE","A");
		mstrset1.add("REC_ISS","C");
		mstrset1.add("REELHIN",0);
		mstrset1.add("UNLINK","N");
		mstrset1.add("POSTED","Y");
		mstrset1.add("STORE_NO",fgen.mbr);
		mstrset1.add("RINSP_BY",fgen.muname);
		mstrset1.add("RLOCN","-");
		mstrset1.add("UINSP",0);
		mstrset1.add("REELMTR","0");
		mstrset1.addRows("REELVCH");
		mstrset1.saveData();


		// Reads the local job lines. col1 is vchnum-vchdate, col4 is the issued quantity stored in
		// the ICODE column, and col5 is the layer text stored in PURPOSE.
		squery="select vchnum||'-'||vchdate as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(vchnum)||'-'||vchdate as col2,vchdate as col3,icode as col4,purpose as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='JC'";
		feedList = fgen.getdata_fromsql(this,squery);

		DataSet mstrset2 = new DataSet();

		// One REEL_CORR row per job card line kept in the local ivoucherx table
		for(int i=0;i<feedList.size();i++) {

			team dv= feedList.get(i);
			mstrset2.newRow();
			mstrset2.add("BRANCHCD",fgen.mbr);
			mstrset2.add("TYPE","31");
			mstrset2.add("VCHNUM",docno);
			mstrset2.add("VCHDATE","to_date('" +vchdate+ "','dd/mm/yyyy')");
			mstrset2.add("ICODE",qricode);
			mstrset2.add("SRNO",i+1);
			mstrset2.add("MCH_CD","-");
			mstrset2.add("LAYERNO",0);
			// col1 is the job number, "-", then the dd/mm/yyyy date, so "000123-dd/mm/yyyy" gives
			// the job number 000123 at [0] and the date at [1].
			mstrset2.add("JOB_NO",dv.getcol1().split("-")[0]);
			mstrset2.add("JOB_DT",dv.getcol1().split("-")[1]);
			mstrset2.add("OUR_REEL",frm_kclreelno);
			mstrset2.add("REELWT",fgen.make_double(dv.getcol4()));
			mstrset2.add("ENT_BY",fgen.muname);
			mstrset2.add("ent_date","to_date('" +vchdate+ "','dd/mm/yyyy')");
			mstrset2.add("ORIG_BR",fgen.mbr);
			mstrset2.add("JOB_LAYER",dv.getcol5());
			mstrset2.addRows("REEL_CORR");
		}

		mstrset2.saveData();

		alertbox(fgen.mtitle, "Record Saved with Document No. "+docno);

		// Resets for the next reel: the lists, grid, weights and totals are cleared, vchdate and
		// ent_date are refreshed from the server, and scanning goes back to reel mode.
		icodeArr.clear();
		qtyarr.clear();
		srnoarr.clear();
		ratearr.clear();
		cpartnoarr.clear();
		inamearr.clear();
		qrarr.clear();
		acplan.setText("-");
		clear_grid();
		acplan.setText("");reelWtBalance.setText("");reelWt.setText("");qtyTotalWt=0.0;qtyUsed=0.0;

		vchdate=wservice_json.Server_date();
		ent_date=wservice_json.Ent_date();
		btnscan.setText("Scan Reel");scanjobcard=true;

		// The local table for the branch is emptied only after all three saves have run.
		mq = "delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
		fgen.exc_sqlite(this, mq);

	}

	private void button_clicks() {

		// Each touch opens the drop-down; returning false lets normal touch handling and focus go
		// on.
		acdept.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				acdept.showDropDown();
				return false;
			}});
		acplan.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				acplan.showDropDown();
				return false;
			}});
		acstage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				acstage.showDropDown();
				return false;
			}});

		acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
				try {
					String itemname = adapterdeptt.getItem(pos).toString().trim();

					// An entry "name _ type1" gives deptname before the "_" and depttype after it;
					// save_fun writes depttype as the IVOUCHER acode. If the split fails, the
					// store message is shown and the earlier values stay.
					deptname=adapterdeptt.getItem(pos).toString().trim().split("_")[0].toString().trim();
					depttype=adapterdeptt.getItem(pos).toString().trim().split("_")[1].toString().trim();

				} catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper store");
				}
				txtbarcoderead.requestFocus();

			}
		});

		acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
				try {
					String itemname = adapterplan.getItem(pos).toString().trim();

					// The whole selected text becomes planno, and an empty selection is stored as
					// "-".
					planno=adapterplan.getItem(pos).toString().trim();
					if (planno.equals(""))
						planno="-";

				} catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper Plan");
				}
				txtbarcoderead.requestFocus();

			}
		});

		acstage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
				try {
					String itemname = adpterstage.getItem(pos).toString().trim();

					// Only the ACREF part after "~" is kept as stage, which save_fun writes to
					// IVOUCHER; an empty value becomes "-".
					stage=adpterstage.getItem(pos).split("~")[1].trim();
					if (stage.equals(""))
						stage="-";

				} catch (Exception e) {
					alertbox(fgen.mtitle, "Please Select Proper Plan");
				}
				txtbarcoderead.requestFocus();

			}
		});


		btnscan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Starts the camera scanner; the result comes back through onActivityResult.
				mview=v;
				manual=false;
					integrator = new IntentIntegrator(reel_issue_multijc.this);
					integrator.initiateScan();

			}
		});



		//OnClickListener Save Button Start

		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads the local lines, with col4 holding each quantity, so the balance check
				// uses what is stored and not the values last shown.
				squery="select branchcd||type||vchnum||vchdate||srno||trim(icode)||purpose as col1,srno||'"+fgen.textseprator+"'||PURPOSE||' : '||vchnum||'-'||vchdate||'"+fgen.textseprator+"'||icode as col2,vchdate as col3,icode as col4,'JC' as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='JC'";

				feedList = fgen.getdata_fromsql(reel_issue_multijc.this,squery);

				qtyUsed=0;
				for(int i=0;i<feedList.size();i++)
				{
					team dv1 = feedList.get(i);
					qtyUsed=qtyUsed+fgen.make_double(dv1.getcol4());
				}
				// Example: reel weight 500 with lines of 200 and 150 gives qtyUsed 350 and a
				// balance of 150.0. Lines of 300 and 250 give -50.0, and save is blocked.
				qtyTotalWt=fgen.round_off(fgen.make_double(reelWt.getText().toString()) - qtyUsed,2) ;
				reelWtBalance.setText(Double.toString(qtyTotalWt));
				if(fgen.make_double(reelWtBalance.getText().toString())<0)
				{
					fgen.alertbox("Issue Qty is more the Reel Weight","You are issuing more the the Reel Weight.\nReel Qty : "+reelWt.getText()+"\nIssue Qty : "+qtyUsed+"\nPlease Correct");
					return;
				}
				save_fun();

			}
		});
		//OnClickListener Save Button End
		//OnClickListener Exit Button Start

		btnexit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// While an entry is in progress, Cancel discards it: it clears fields, lists, grid
				// and the branch's ivoucherx rows, and returns to the idle buttons. Otherwise the
				// activity closes.
				if(btnexit.getText().toString().trim().equals("Cancel")) {
					btnexit.setText("Exit");
					btnsave.setEnabled(false);
					btnscan.setEnabled(false);
					btnnew.setEnabled(true);
					acplan.setText("");reelWtBalance.setText("");reelWt.setText("");qtyTotalWt=0.0;qtyUsed=0.0;
					icodeArr.clear();
					qtyarr.clear();
					srnoarr.clear();
					ratearr.clear();
					cpartnoarr.clear();
					inamearr.clear();
					qrarr.clear();
					clear_grid();
					mq = "delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
					fgen.exc_sqlite(reel_issue_multijc.this, mq);
				} else
					finish();
			}
		});
		//OnClickListener Exit Button End

		//OnClickListener New Button Start

		btnnew.setOnClickListener(

				new View.OnClickListener() {
					@Override
					public void onClick(View ar0) {

						scanjobcard=true;
						amttot=0;qtytot=0;
						// The voucher setup runs only when fgen.btnid equals 300033; in every
						// other case only the focus moves.
						if(fgen.btnid.equals("300033")) {
							vchdate = wservice_json.Server_date();
							ent_date = wservice_json.Ent_date();
							btnscan.setText("Scan Reel");
							scanjobcard = true;
							acdept.setEnabled(true);
							acplan.setEnabled(true);
							acstage.setEnabled(true);
							fgen.reel_012="";
								try{
									// Leftover local rows for the branch in ivoucherx and REELVCHX
									// are deleted, so every entry starts from empty tables.
									mq = "delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
									fgen.exc_sqlite(reel_issue_multijc.this, mq);

									mq = "delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
									fgen.exc_sqlite(reel_issue_multijc.this, mq);




									mq="select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='"+ vty + "' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
									vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
								}

								catch (Exception e){ alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");return;}

								// A number longer than 6 characters is treated as a failed server
								// reply, and New stays enabled so it can be pressed again.
								if(vchnum.length()>6)  { alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");
									return;}
								// The number becomes the first two characters of today's date plus
								// characters 2 to 5 of the fetched number. For example, "000123"
								// with a date beginning "15" gives "150123".
								vchnum=fgen.gettodaydate().substring(0,2)+vchnum.substring(2,6);

								// A server date longer than 10 characters does not fit dd/mm/yyyy
								// and is treated as a failure.
								if(vchdate.length()>10)  { alertbox(fgen.mtitle,"Please Press New Again  Or Check Network");return;}
								btnnew.setEnabled(false);

								txtvchnumdt.setText(vchnum+" : "+vchdate);
								enable_ctrl();
								// Runs with event empty, so the department and stage lists load.
								page_Load();


							}

                        txtbarcoderead.requestFocus();
					}
				});

		//OnClickListener New Button End



		///Sacn OK Button
		txtbarcoderead.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter, D-pad up and D-pad left all submit the field, which suits scanners that
				// send a key after the code. Input of 2 characters or fewer is not consumed.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)|| (keyCode == KeyEvent.KEYCODE_DPAD_UP)   || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
					// Perform action on key press
					if(txtbarcoderead.getText().toString().trim().length()>2) {
						// The same routing as the scanner result: a reel first, then job cards.
						// The field is cleared after each read.
						if(scanjobcard) {
							fill_job(txtbarcoderead.getText().toString().trim());
							txtbarcoderead.setText("");
						}
						else{
							Issue_Material_req(txtbarcoderead.getText().toString().trim());
							txtbarcoderead.setText("");

						}


						return true;
					}
					else
						return false;
				}
				return false;
			}
		});
		btnsrch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search button applies the same more-than-2-character rule and routing
				// without needing a key event.
				if(txtbarcoderead.getText().toString().trim().length()>2){


					if(scanjobcard) {
						fill_job(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");
					}
					else{
						Issue_Material_req(txtbarcoderead.getText().toString().trim());
						txtbarcoderead.setText("");

					}
				}
			}
		});
	}

	/**
	 * Asks to remove one local job line. fstr is the same concatenated key that the list queries
	 * return as col1, so the delete matches exactly the row that was tapped.
	 */
	public void alertbox_1(final String name,final String qty,final String fstr) {
		new AlertDialog.Builder(this)
				.setMessage("Want to Remove ("+name+" ,Qty:"+qty+")").setTitle(fgen.mtitle)
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								mq="delete from ivoucherx where branchcd||type||vchnum||vchdate||srno||trim(icode)||purpose='"+fstr +"'";
								fgen.exc_sqlite(reel_issue_multijc.this, mq);

								squery="select branchcd||type||vchnum||vchdate||srno||trim(icode)||purpose as col1,srno||'"+fgen.textseprator+"'||PURPOSE||' : '||vchnum||'-'||vchdate||'"+fgen.textseprator+"'||icode as col2,vchdate as col3,icode as col4,'JC' as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='JC'";
								feedList = fgen.getdata_fromsql(reel_issue_multijc.this,squery);
								CustomAdapter adapter = new CustomAdapter (reel_issue_multijc.this,R.layout.list_item_mpi_inv, feedList);
								lv.setAdapter(adapter);
								// After the delete, qtyUsed and the balance are recomputed from
								// the rows that remain, which gives back the removed quantity to
								// the reel.
								qtyUsed=0;
								for(int i=0;i<feedList.size();i++)
								{
									team dv1 = feedList.get(i);
									qtyUsed=qtyUsed+fgen.make_double(dv1.getcol4());
								}
								qtyTotalWt=fgen.round_off(fgen.make_double(reelWt.getText().toString()) - qtyUsed,2) ;
								reelWtBalance.setText(Double.toString(qtyTotalWt));

								// qrarr is rebuilt from vchnum||vchdate of the remaining rows, the
								// same form as a scanned job key, so a card whose lines were all
								// removed can be scanned again.
								qrarr.clear();
								ArrayList<team> jclist = fgen.getdata_fromsql(reel_issue_multijc.this,"select distinct vchnum||vchdate as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='JC'");
								for(int i=0;i<jclist.size();i++)
									qrarr.add(jclist.get(i).getcol1());

							}
						})

				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.show();
	}

	/**
	 * Yes opens the printStk screen; No only closes the dialog.
	 */
	public void alertbox_save1(String title, String message) {
		new AlertDialog.Builder(this)
				.setMessage(message).setTitle(title)
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								startActivity(new Intent(reel_issue_multijc.this,printStk.class));
							}
						})

				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.show();
	}


	//Save Alert Box Start

	public void alertbox_save(String title, String message){
		// Shows the message under fgen.mtitle with a green tick; OK puts the screen back to the
		// idle state through disable_ctrl.
		ImageView img1=new ImageView(this);
		img1.setImageResource(R.drawable.greentick);
		new AlertDialog.Builder(this)

				.setView(img1)
				.setMessage(message).setTitle(fgen.mtitle)
				.setCancelable(true)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								disable_ctrl();
							}
						})

				.show();
	}

	//Save Alert Box End
	//Image Alert Box Start
	public void alertboxImg(String title, String message,String flag) {
		ImageView img1=new ImageView(this);

		// Flag Y shows a green tick, and any other value shows a red one.
		if (flag.equals("Y")) {img1.setImageResource(R.drawable.greentick);
		}else {img1.setImageResource(R.drawable.redtick);		}


		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setView(img1);
		dialog.setMessage(message);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog alertbox = dialog.create();
		if(!isFinishing())
			alertbox.show();
	}
	//Image Alert Box End

	//Alert Message Box Start
	public void alertbox(String title, String message) {
		// Plain OK dialog. It is skipped while the activity is finishing, so no dialog is attached
		// to a closing window.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}


		});
		AlertDialog alertbox = dialog.create();
		if(!isFinishing())
			alertbox.show();
	}

	//Alert Message Box End	//Menu at top right corner start

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu gives a way to clear the saved printer address or choose a new one.
		getMenuInflater().inflate(R.menu.mpi_inv, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {

			// Writes an empty string to fgen.file_bt, which clears the stored content.
			case R.id.btclean:
				fgen.writefile(fgen.file_bt,"");

				return true;
			// Opens disc_bt so a device can be chosen.
			case R.id.btaddr:
				intent =new Intent(this,disc_bt.class); startActivity(intent);

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	//Menu at top right corner end

	//Voice Function Start
	void bolo(final String str)
	{
		// Speaks str and drops any queued speech. An ERROR status is logged, and every exception
		// is caught, so a speech failure never stops the entry.
		Log.i("TTS", "button clicked: " + str);
		try{
			int speechStatus = textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);

			if (speechStatus == TextToSpeech.ERROR) {
				Log.e("TTS", "Error in converting Text to Speech!");
			}
		}
		catch(Exception e)
		{

		}
	}
	//Voice Function End

	private void fill_job(String jobno) {
		try {

			// Text in the form "key=value" is cut down to the value after the first "=".
			if(jobno.trim().contains("=")) {
				jobno=jobno.split("=")[1].trim();
			}
			// Reel numbers shorter than 6 characters are left-padded with zeros
			if(jobno.trim().length()<6) {
				// Example: "45" becomes "000045". Values of 6 or more characters are kept as
				// scanned.
				qrkclreel = fgen.Lpad(jobno.trim(),6,"0");
			}
			else
				qrkclreel = jobno;
			qrkclreel=qrkclreel.trim();
			String reelno = sqlText(qrkclreel);

			String mq21="";
			String mq22="";

			icodeArr = new ArrayList<>();
			qtyarr = new ArrayList<>();

			// The R40 date limits stock rows to vouchers on or after that date, for both the plain
			// and the joined subqueries.
			if(r40.length()>5) {

				mq21=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
				mq22=" and a.vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
			}
			else {mq21="";mq22="";}
			// Adds REELWIN minus REELWOUT from REELVCH and REELVCH_OP for this reel number, plus
			// zero-weight receipt rows joined to IVOUCHER that supply the store. It returns one
			// string per reel that has a positive balance.
			mq1 = "SELECT MAX(TRIM(A.ACODE))||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||trim(ICODE)||'"+fgen.textseprator+"'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,TRIM(COREELNO) AS COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + reelno + "' "+mq21+" UNION ALL SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH_OP  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + reelno + "' "+mq21+" UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and  A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + reelno + "' "+mq22+" AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.COREELNO,A.ICODE HAVING (SUM(A.REELWIN)-SUM(A.REELWOUT))>0 " ;

			mq0 = "";
			mq0=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
			// A result shorter than 5 characters is fetched once more.
			if(mq0.length()<5)
				mq0=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");

			// A result of 5 characters or fewer means not found. Because of the HAVING clause, a
			// fully used reel also ends up here.
			if (mq0.length() <= 5) {
				alertbox("Reel Number " + qrkclreel + " Not Found!!", "Please check the Reel Stock and sticker again.!!");
				return;
			}
			// fstr holds acode, coreelno, balance weight, icode and store
			qricode = mq0.split(fgen.textseprator)[3].trim();

			// The plan field shows "icode:item name" for the reel, looked up from ITEM.
			acplan.setText(mq0.split(fgen.textseprator)[3]+":"+wservice_json.seek_iname(fgen.mcd,"SELECT INAME FROM ITEM WHERE TRIM(ICODE)='"+mq0.split(fgen.textseprator)[3]+"' ","INAME"));
			// The reel's current balance becomes the reel weight that all later issue checks and
			// save_fun use.
			reelWt.setText(mq0.split(fgen.textseprator)[2]);
			frm_kclreelno=qrkclreel;
			frm_coreelno=mq0.split(fgen.textseprator)[1];
			acode=mq0.split(fgen.textseprator)[0];
			// A reel has been found, so the following scans are read as job cards.
			btnscan.setText("Scan Job");scanjobcard=false;

		} catch (Exception e) {
			alertbox(fgen.mtitle, "Not Found,Please Scan Again");
		}
		// The keyboard is hidden and the scan field cleared and focused whether or not the lookup
		// succeeded.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		txtbarcoderead.setText("");txtbarcoderead.requestFocus();

	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; null is returned
	 * unchanged.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Adds one scanned job card's open layer requirements for the current reel to ivoucherx,
	 * limiting each to the reel's remaining weight, then refreshes the grid and the balance.
	 */
	private void Issue_Material_req(String jobno) {

		if(jobno.trim().contains("=")) {
			jobno=jobno.split("=")[1].trim();
		}
		// A job key that is already in qrarr is rejected before any server call.
		if(qrarr.contains(jobno)){
			alertbox(fgen.mtitle, "Repeated QR");
			return ;
		}

		jobno=jobno.trim();
		// The key is compared with VCHNUM followed by the dd/mm/yyyy date, so the scanned code
		// must be the job number and the date run together.
		String jobkey = sqlText(jobno);

		// Per job layer, adds the requirement COL7 from COSTESTIMATE type 30 rows for this reel's
		// item, directly or through multivch, and subtracts the weights already issued in
		// REEL_CORR type 31. Only layers with an open quantity are kept; COL2 to COL5 are the job
		// number, date, layer and open quantity.
		mq="SELECT  VCHNUM||'~'||VCHDATE||'~'||RICODE||'~'||SUM(COL7) AS COL1,vchnum AS COL2,VCHDATE AS COL3,layer AS COL4,SUM(COL7) AS COL5 FROM( SELECT BRANCHCD,TYPE,VCHNUM,to_Char(VCHDATE,'dd/mm/yyyy') as vchdate,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7,srno||'-'||trim(col2) as layer FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+jobkey+ "' AND TRIM(COL9)='"+ qricode+"' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,to_Char(a.VCHDATE,'dd/mm/yyyy'),TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7,a.srno||'-'||trim(a.col2) as layer FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='"+fgen.mbr+"' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='"+jobkey+ "' AND TRIM(A.COL9)='"+ qricode+"' UNION ALL SELECT BRANCHCD,'30' as TYPE,trim(job_no) as VCHNUM,trim(job_dt) as VCHDATE,TRIM(icode) AS RICODE,-1*reelwt AS COL7,trim(job_layer) as layer FROM reel_corr WHERE BRANCHCD='"+fgen.mbr+"' and TYPE='31' AND trim(job_no)||trim(job_dt)='"+jobkey+"' AND TRIM(icode)='"+qricode+"' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,RICODE,layer HAVING SUM(COL7)>0";

		feedList=wservice_json.getlistdata1(fgen.mcd,"",mq,"");

		// Retry once when the first lookup returns nothing
		if(feedList.size()<=0) {
			mq="SELECT  VCHNUM||'~'||VCHDATE||'~'||RICODE||'~'||SUM(COL7) AS COL1,vchnum AS COL2,VCHDATE AS COL3,layer AS COL4,SUM(COL7) AS COL5 FROM( SELECT BRANCHCD,TYPE,VCHNUM,to_Char(VCHDATE,'dd/mm/yyyy') as vchdate,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7,srno||'-'||trim(col2) as layer FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobkey + "' AND TRIM(COL9)='" + qricode + "' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,to_Char(a.VCHDATE,'dd/mm/yyyy'),TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7,a.srno||'-'||trim(a.col2) as layer FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobkey + "' AND TRIM(A.COL9)='" + qricode + "' UNION ALL SELECT BRANCHCD,'30' as TYPE,trim(job_no) as VCHNUM,trim(job_dt) as VCHDATE,TRIM(icode) AS RICODE,-1*reelwt AS COL7,trim(job_layer) as layer FROM reel_corr WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='31' AND trim(job_no)||trim(job_dt)='" + jobkey + "' AND TRIM(icode)='" + qricode + "' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,RICODE,layer HAVING SUM(COL7)>0";
			feedList = wservice_json.getlistdata1(fgen.mcd, "", mq, "");
		}

		if(feedList.size()>0){

			// Loads the lines already stored to find qtyUsed before any new line is added.
			squery="select branchcd||type||vchnum||vchdate||srno||trim(icode)||purpose as col1,srno||'"+fgen.textseprator+"'||PURPOSE||' : '||vchnum||'-'||vchdate||'"+fgen.textseprator+"'||icode as col2,vchdate as col3,icode as col4,'JC' as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='JC'";
			feemod = fgen.getdata_fromsql(this,squery);

			CustomAdapter adapter = new CustomAdapter( this,R.layout.list_item_mpi_inv,feemod);
			lv.setAdapter(adapter);
			qtyUsed=0;
			for(int i=0;i<feemod.size();i++)
			{
				team dv = feemod.get(i);
				qtyUsed=qtyUsed+fgen.make_double( dv.getcol4());
			}

			// Once weight has been used and the displayed balance is zero or below, the reel takes
			// no more job cards.
			if(fgen.make_double(reelWtBalance.getText().toString())<=0 &&qtyUsed>0 ) {
				alertbox("Can not use this Reel now.","Reel Number : "+frm_kclreelno+" all weight is used now, Scan not allowed. ");
				return;
			}
			// The card is recorded as scanned before its lines are added.
			qrarr.add(jobno);
			for(int i=0;i<feedList.size();i++)
			{
				team dv1 = feedList.get(i);

				job_no=dv1.getcol2();
				job_dt=dv1.getcol3();
				double revqty=fgen.make_double(dv1.getcol5());
				// Example: reel 500 with 400 used gives balqty 100, so a requirement of 180 is cut
				// to 100. When nothing is used yet, the first requirement is taken in full.
				double balqty=fgen.round_off(fgen.make_double(reelWt.getText().toString()) - qtyUsed,2);
				if(revqty>balqty && qtyUsed>0 )
					revqty=balqty;

				// qtyUsed also grows inside this loop, so each later layer of the same card sees a
				// smaller balance.
				if(qtyUsed>fgen.make_double(reelWt.getText().toString()) ) {
					alertbox("Can not use this Reel now.","Reel Number : "+frm_kclreelno+" has been all Issued/Used !! Please issue another Reel.");
					return;
				}
				else
					qtyUsed=qtyUsed+revqty;


				// The issued quantity is kept in the ICODE column of the local table
				mq="INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,srno,PURPOSE) VALUES ('"+fgen.mbr+"','JC','"+dv1.getcol2()+"','"+dv1.getcol3()+"','"+revqty+"','"+(srno+1)+"','"+dv1.getcol4()+"')";
				fgen.exc_sqlite(reel_issue_multijc.this, mq);

				// srno is a field and keeps counting across scans, so every inserted line gets a
				// new serial.
				srno++;
			}
			// The grid and the used and balance weights are rebuilt from the stored rows, which
			// keeps them matched to what save_fun will post.
			squery="select branchcd||type||vchnum||vchdate||srno||trim(icode)||purpose as col1,srno||'"+fgen.textseprator+"'||PURPOSE||' : '||vchnum||'-'||vchdate||'"+fgen.textseprator+"'||icode as col2,vchdate as col3,icode as col4,'JC' as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='JC'";
			feedList = fgen.getdata_fromsql(this,squery);
			adapter = new CustomAdapter( this,R.layout.list_item_mpi_inv,feedList);
			lv.setAdapter(adapter);

			qtyUsed=0;
			for(int i=0;i<feedList.size();i++)
			{
				team dv = feedList.get(i);
				qtyUsed=qtyUsed+fgen.make_double( dv.getcol4());
			}
			qtyTotalWt=fgen.round_off(fgen.make_double(reelWt.getText().toString()) - qtyUsed,2) ;
			reelWtBalance.setText(Double.toString(qtyTotalWt));
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			txtbarcoderead.setText("");

		}

		else {
			// No open layer for this job uses the reel's item code, or all its layers are already
			// issued.
			alertbox("Job Card Not Linked With Current Reel!!","This Reel ERP Code is not liked with this Job Card\nBar Code : "+jobno.trim()+"\nERP Code : "+qricode);

			return;
		}
	}

	/**
	 * The message is read as HTML, so markup in it is rendered.
	 */
	public void alertboxH(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(Html.fromHtml(message)).setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}})
				.show();
	}

	/**
	 * Adapter for the local job lines. Each row shows the parts of col2 and the quantity, and has
	 * a button that asks to remove that line.
	 */
	public class CustomAdapter extends ArrayAdapter<team> {

		private ArrayList<team> feedList;
		private Context context;
		ViewHolder viewHolder;
		RoundImage roundimage;
		int resid;

		public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			// Rows are read from the adapter's own list, copied from the list it was given.
			this.feedList = new ArrayList<team>();
			this.feedList.addAll(objects);
			resid=textViewResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			LayoutInflater vf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New rows are inflated and their views stored in a ViewHolder tag; recycled rows
			// reuse the tag instead of looking the views up again.
			if (convertView == null) {

				convertView = vf.inflate(resid, null);

				viewHolder = new ViewHolder();
				viewHolder.col1=(TextView)convertView.findViewById(R.id.tvcol1);
				viewHolder.col2=(TextView)convertView.findViewById(R.id.tvcol2);
				viewHolder.col3=(TextView)convertView.findViewById(R.id.tvcol3);
				viewHolder.col4=(TextView)convertView.findViewById(R.id.tvcol4);
				viewHolder.col5=(TextView)convertView.findViewById(R.id.tvcol5);

				viewHolder.btnok=(ImageButton) convertView.findViewById(R.id.btnok);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final team team1 = feedList.get(position);
			// col2 is split by fgen.textseprator into srno, "layer : job-date" and quantity, so
			// the row must contain at least three parts.
			viewHolder.col1.setText(team1.getcol2().split(fgen.textseprator)[0]);
			viewHolder.col2.setText(team1.getcol2().split(fgen.textseprator)[1]);
			viewHolder.col3.setText(team1.getcol2().split(fgen.textseprator)[2]);
			viewHolder.col4.setText(team1.getcol4());
			viewHolder.col5.setText("");

			viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the layer text, the quantity and the col1 key that alertbox_1 uses to
					// delete the row.
					alertbox_1(team1.getcol2().split(fgen.textseprator)[1],team1.getcol4(), team1.getcol1());
				}
			});

			return convertView;
		}

		/**
		 * Holds the views of one recycled row.
		 */
		public class ViewHolder{
			TextView col1,col2,col3,col4,col5,col6;
			ImageButton  btnok;
			ImageView img1;
			CheckBox checkBox;
		}


	}//CustomAdapter CLosed

}
