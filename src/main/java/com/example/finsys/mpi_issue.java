/*
 * Runs a scan-to-issue slip screen: New reserves a provisional slip number and date, and each
 * scanned label is parsed into item code, batch and quantity, priced from ITEM and inserted as one
 * line into ivoucherx. Each line is keyed by branch, type "30", slip number, date and the
 * fgen.getmac value stored as tc_no. The list and quantity total are rebuilt from ivoucherx after
 * every add or removal, while qrarr and qrrow track which raw labels are already on the slip. Save
 * copies the lines into ivoucher under a fresh number in one wservice_json transaction and then
 * offers to print. Printing queues commands on an epos2 Printer for the latest slip in the period
 * and sends them over Bluetooth to the address kept in fgen.file_bt.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;

import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements ReceiveListener, so the epos2 printer reports a finished print job back to this
 * activity through onPtrReceive.
 */
public class mpi_issue extends AppCompatActivity implements ReceiveListener{

	IntentIntegrator integrator;
	/**
	 * Request codes 0, 1 and ZXINGVANDANA are all routed by onActivityResult to Make_inv, which
	 * receives the SCAN_RESULT extra.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final int ZXINGVANDANA = 49374;
	/**
	 * BTREQUEST is the request code used whenever BTDeviceList is opened to pick a printer.
	 * BTRESULT is the resultCode onActivityResult requires before it takes the socket from
	 * BTDeviceList.
	 */
	private static final int BTREQUEST = 8960;
	private static final int BTRESULT = 0;
	/*********************Printer*********************************/
	Thermal_Print conn=new Thermal_Print();
	byte FONT_TYPE;
	/**
	 * A new object is created for each print run by initializeObject, and finalizeObject sets it
	 * back to null; every print step returns early while it is null.
	 */
	private Printer mPrinter = null;
	Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();
	private static BluetoothSocket btsocket;
	private static OutputStream btoutputstream;
	BluetoothAdapter bluetoothAdapter;
	private static final int REQUEST_ENABLE_BT = 1;
	String address = null;
	/**
	 * mq to mq4 are scratch strings reused for SQL text and query replies across methods, so a
	 * value is only meaningful right after it is set.
	 */
	String rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",rqty="0";
	String iname,iamount;
	String msgprint;
	String acode="",aname="",typename,jumbocode,batchno,tmbr,icode="",bbqty;
	String qrbranch="",qrtype="",qrvchnum="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="";
	String ent_by="",ent_date="";
	/**
	 * Running totals rebuilt from the ivoucherx rows after each add or removal; taxtot and
	 * grosstot are only computed when a line is removed.
	 */
	double qtytot=0,amttot=0,taxtot=0,grosstot;
	String UOM="",tlist;
	/**
	 * Line number for the next scanned row. It increments once per scan and is reset only in
	 * save_fun, which also renumbers the saved rows from 1.
	 */
	int srno=0;
	boolean manual;
	View mview=null;
	/**************************************************************/
	boolean exit = false;
	String xprdrange1,xprdrange;
	/**
	 * vty is fixed to "30" in onCreate. vchnum and vchdate are set by New and key every ivoucherx
	 * row of the current slip; tvchnum is the number the slip gets when it is saved.
	 */
	String vty,vchnum,vchdate,tvchnum;
	ArrayList<String> ratearr;
	ArrayList<String> cpartnoarr,inamearr,icodeArr,srnoarr,qtyarr,qtytotarr;
	Button btnprint,btnnew,btnscan,btnsave,btnexit;
	TextView txtvchnumdt;
	EditText txtmob,txtname,txtaddr,txtdisc;
	String mobileno;
	boolean opened;
	TextView lblqty,lblamt;
	TextView lblname,lbltax,lblwords,lbltaxrate;
	ListView lv;
	CustomAdapter adapter;
	String par_code,tax_code,sal_code,tax_acode,sur_code;
	/**
	 * feedList holds the rows currently shown and is replaced wholesale by each query;
	 * feedlistsave holds the flattened rows that save_fun copies into ivoucher.
	 */
	ArrayList<team> feedList,feemod,feedlistsave;
	String squery,table_name;
	/**
	 * Raw labels already on this slip, stored upper-cased and trimmed; Make_inv refuses a label
	 * that is already present.
	 */
	ArrayList<String> qrarr;
	/**
	 * Maps a row key to the raw label that created that row. The key is built from the same values
	 * the list query concatenates into col1, so removing a row can also release its label from
	 * qrarr.
	 */
	HashMap<String,String> qrrow = new HashMap<String,String>();
	double surtot;
	ArrayList<String> bbarr;
	/**************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mpi_issue);
		getSupportActionBar().setTitle("Issue Entry");
		fgen.currentview = this.getWindow().getDecorView().findViewById(android.R.id.content);
		/**************************************************************************/
		btnprint=(Button) findViewById(R.id.btnprint);
		btnnew=(Button) findViewById(R.id.btnnew);
		btnscan=(Button) findViewById(R.id.btnscan);
		btnsave=(Button) findViewById(R.id.btnsave);
		btnexit=(Button) findViewById(R.id.btnexit);
		lblqty=(TextView) findViewById(R.id.lblqty);
		amttot=0;
		qtytot=0;
		// The server date and entry timestamp are fetched here and again on New; New rejects a
		// vchdate longer than 10 characters.
		vchdate=wservice_json.Server_date();
		ent_date=wservice_json.Ent_date();
		vty="30";
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// disable_ctrl uses btnsave to btnexit and lblqty, so it has to run after those
		// findViewById calls. It also loads the initial list.
		disable_ctrl();
		txtvchnumdt=(TextView) findViewById(R.id.txtvchnudt);
		icodeArr = new ArrayList<>();
		qtyarr = new ArrayList<>();
		srnoarr = new ArrayList<>();
		ratearr = new ArrayList<>();
		cpartnoarr = new ArrayList<>();
		inamearr = new ArrayList<>();
		qtytotarr = new ArrayList<>();
		qrarr = new ArrayList<>();
		xprdrange1="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
		// Period filter text, appended after a column name in server queries; it runs from
		// fgen.cdt1 to fgen.cdt2 in dd/mm/yyyy format.
		xprdrange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
		squery = "select 'jon' as col1,'paul' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'jon' as col1,'paul' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'jon' as col1,'paul' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual ";
		squery = "";
		feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery,"");

		lv = (ListView)findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter(mpi_issue.this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);
		button_clicks();
	}

	/**
	 * Returns the screen to idle: scanning and saving are off, New and Print are on, Exit is
	 * labelled "Exit", the quantity label is cleared and the list is reloaded with an empty query.
	 * It is called at start-up and after either answer to the save prompt.
	 */
	private void disable_ctrl() {
		btnsave.setEnabled(false);
		btnprint.setEnabled(true);
		btnscan.setEnabled(false);
		btnnew.setEnabled(true);
		btnexit.setText("Exit");
		lblqty.setText("");
		squery = "";
		feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery,"");

		lv = (ListView)findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter(mpi_issue.this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);

	}
	/**
	 * Entry mode, set after New: scanning and saving are on and New is off. The "Cancel" label set
	 * here is the text the Exit handler tests for.
	 */
	private void enable_ctrl(){
		btnsave.setEnabled(true);
		btnprint.setEnabled(true);
		btnscan.setEnabled(true);
		btnnew.setEnabled(false);
		btnexit.setText("Cancel");

	}
	private void button_clicks() {
		btnprint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Prints the latest saved slip in the period. This works whether or not entry mode
				// is on.
				runPrintReceiptSequence_Epson();
			}
		});
		///////////Scanner
		btnscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mview) {
				// Setting manual to false sends Make_inv down the scanned-label path; the result
				// arrives in onActivityResult.
				manual=false;
				mpi_issue.this.mview=mview;
				integrator = new IntentIntegrator(mpi_issue.this);
				integrator.initiateScan();

			}
		});
		/////Save
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save_fun();
			}
		});
		///////Exit
		btnexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel stores "mpi_issue" in fgen.senderpage, so onDestroy opens the activity of
				// that name. Exit leaves senderpage as it is, and onDestroy turns an empty value
				// into "Rptlist".
				if(btnexit.getText().toString().trim().equals("Cancel")) {
					fgen.senderpage="mpi_issue";
					finish();
				}
				else {
					finish();
				}
			}
		});
		///New
		btnnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vchdate=wservice_json.Server_date();
				ent_date=wservice_json.Ent_date();
				try {
					// Clears the lines left in ivoucherx by any earlier slip for this branch and
					// tc_no, so the new slip starts empty.
					mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'  AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
					fgen.exc_sqlite(mpi_issue.this,mq);
					// The provisional number comes from the highest vchnum in the period for this
					// branch, type and tc_no. save_fun derives the final number again without the
					// tc_no filter.
					mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
					vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
				}catch (Exception e){
					alertbox(fgen.mtitle,"Please Press New Again");
					return;
				}
				// Any exception, a number longer than 6 characters or a date longer than 10 stops
				// here, before entry mode is switched on; the user presses New again.
				if(vchnum.length()>6){
					alertbox(fgen.mtitle,"Please Press New Again");
					return;
				}
				if (vchdate.length() > 10) {
					alertbox(fgen.mtitle,"Please Press New Again");
					return;
				}
				btnnew.setEnabled(false);
				txtvchnumdt.setText(vchnum + " : " + vchdate);
				enable_ctrl();
			}
		});
	}

	/**
	 * Queues the issue slip onto mPrinter and returns the text body. mPrinter must already exist
	 * (see initializeObject), and the commands are only sent later by printData. Any exception is
	 * caught and shown as a toast, including the one from get(0) when the slip has no rows. In
	 * that case s is still empty and "" is returned.
	 */
	public String create_invdata() {
		String s="";
		try {
			Bluetooth_Printer_2inch_ThermalAPI obj = new Bluetooth_Printer_2inch_ThermalAPI();
			msgprint="";
			// Two fixed decimals using the default locale's grouping, so 1234.5 prints as 1,234.50
			// in a locale that groups with commas.
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMinimumFractionDigits(2);
			formatter.setMaximumFractionDigits(2);
			mq = "select name||'" + fgen.textseprator + "'||addr as col1 from type where trim(id)='B' and type1='" + fgen.mbr + "'";
			mq = wservice_json.seek_iname(fgen.mcd, mq, "col1");
			String cn = mq.split(fgen.textseprator)[0];
			String cadd = mq.split(fgen.textseprator)[1];
			// The slip printed is the highest vchnum for this branch and type in the period; this
			// query has no tc_no filter.
			mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
			mq2 = wservice_json.seek_iname(fgen.mcd, mq, "vchnum");
			// col2 carries srno, icode and item name, and col5 carries slip number, date, time,
			// two dashes, ent_by and batch, each joined by '!~!~!'. The splits by
			// fgen.textseprator below index into these positions.
			squery = "select A.branchcd||A.type||A.vchnum||to_char(A.vchdate,'DDMMYYYY')||trim(A.tc_no)||a.srno||trim(A.icode) as col1,A.srno||'!~!~!'||trim(A.icode)||'!~!~!'||trim(B.INAME) as col2,A.iqtyout as col3,A.irate as col4,a.vchnum||'!~!~!'||to_char(a.vchdate,'DD/MM/YYYY')||'!~!~!'||TO_CHAR(a.ENT_DT,'HH:mm:ss')||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||trim(a.ent_by)||'!~!~!'||trim(btchno) as col5 from ivoucher A,ITEM B where A.branchcd='" + fgen.mbr + "' and A.type='" + vty + "' and A.vchdate "+ xprdrange +" and A.vchnum='" + mq2 +"' and trim(a.icode)=trim(b.icode)";
			feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery,"");
			// Field 5 of col5 is ent_by, which is used to look up the entering user's name and
			// contact number.
			mq = feedList.get(0).getcol5().trim().split(fgen.textseprator)[5].toString();
			mq3 = wservice_json.seek_iname(fgen.mcd, "select  'Name :'||trim(full_name)||' No.: '||trim(contactno) as names from evas where trim(username)='" + mq + "'", "names");
			team vinv = feedList.get(0);
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			// The header lines go to the printer as separate text commands ahead of the table
			// body.
			mPrinter.addTextSize(2, 2);
			mPrinter.addTextAlign(Printer.ALIGN_CENTER);
			mPrinter.addText("Issue Slip");
			mPrinter.addFeedLine(1);
			mPrinter.addTextSize(1, 1);
			mPrinter.addText("Acme Software Corp");
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			mPrinter.addFeedLine(1);
			mPrinter.addText("Name:Demo Number:05550100100");
			mPrinter.addFeedLine(1);

			// Each divider is 2+20+15+5 = 42 dashes.
			s = obj.font_Courier_32(StringUtils.rightPad("-", 2, "-"));
			s = s + StringUtils.rightPad("-", 20, "-");
			s = s + StringUtils.leftPad("-", 15, "-");
			s = s + StringUtils.leftPad("-", 5, "-");
			s = s + "\n";
			s = s + obj.font_Courier_38(StringUtils.rightPad("Slip No", 5, " "));
			s = s + StringUtils.rightPad(":", 1, " ");
			// Fields 0, 1 and 2 of col5 are the slip number, date and time, taken from the first
			// row.
			s = s + StringUtils.rightPad(vinv.getcol5().split(fgen.textseprator)[0], 7, " ");
			s = s + StringUtils.rightPad("Date:", 7, " ");
			s = s + StringUtils.leftPad(vinv.getcol5().split(fgen.textseprator)[1], 5, " ");
			s = s + " ";
			s = s + StringUtils.leftPad(vinv.getcol5().split(fgen.textseprator)[2], 8, " ");
			s = s + "\r\n";
			s = s + obj.font_Courier_38(StringUtils.rightPad("Department ", 5, " "));
			s = s + StringUtils.rightPad(":", 2, " ");
			s = s + StringUtils.rightPad("Acme Demo", 30, " ");
			s = s + "\n";
			s = s + obj.font_Courier_32(StringUtils.rightPad("-", 2, "-"));
			s = s + StringUtils.rightPad("-", 20, "-");
			s = s + StringUtils.leftPad("-", 15, "-");
			s = s + StringUtils.leftPad("-", 5, "-");
			s = s + "\n";
			// Header column widths are 3+24+7+5; the item rows below use 2+22+8+8 = 40.
			s = s + obj.font_Courier_32(StringUtils.rightPad("Sr.", 3, " ") + StringUtils.rightPad("Product", 24, " ") + StringUtils.leftPad("Qty", 7, " ") + StringUtils.leftPad("Rate", 5, " ") + "\n");
			s = s + StringUtils.rightPad("-", 2, "-");
			s = s + StringUtils.rightPad("-", 20, "-");
			s = s + StringUtils.leftPad("-", 15, "-");
			s = s + StringUtils.leftPad("-", 5, "-");
			s = s + "\n";
			double ptot = 0;
			for (int i = 0; i < feedList.size(); i++) {
				team vinv1 = feedList.get(i);
				// ptot sums col3 (iqtyout) for the Total Qty line.
				ptot = ptot + fgen.make_double(vinv1.getcol3());
				int iname1 = vinv1.getcol2().split(fgen.textseprator)[2].length();
				// Padding never shortens a string, so iname is longer than 22 only when the name
				// itself is. For example, a 50-character name gives alen 28: the first line shows
				// characters 0-21 and subss keeps characters 22-49.
				String iname = StringUtils.rightPad(vinv1.getcol2().split(fgen.textseprator)[2], (22), " ");
				int alen = 0;
				String subss=iname;
				if (iname.length() > 22) {
					alen = iname1 - 22;
					iname = iname.substring(0, 22);
					subss = subss.substring(22, iname1);
				}
				s = s + obj.font_Courier_48(StringUtils.rightPad(vinv1.getcol2().split(fgen.textseprator)[0], 2, " "));
				s = s + StringUtils.rightPad(iname, 22, " ");
				s = s + StringUtils.leftPad(formatter.format(fgen.make_double(vinv1.getcol3())), 8, " ");
				s = s + StringUtils.leftPad(formatter.format(fgen.make_double(vinv1.getcol4())), 8, " ");
				s = s + "\n";
				int k=0;
				// rest of a long item name goes on further lines, 22 characters each
				while (alen > 0) {
					k++;
					String part;
					// Trace for 28 leftover characters: the first pass prints 22 and leaves 6 with
					// alen 6, and the second pass prints those 6 and sets alen to 0.
					if (subss.length() > 22) {
						part = subss.substring(0, 22);
						subss = subss.substring(22, alen);
						alen = alen - 22;
					} else {
						part = subss.substring(0, alen);
						alen=0;
					}
					// k grows on each pass, so each continuation line is indented one space more
					// than the one before.
					s = s + obj.font_Courier_48(StringUtils.rightPad("", 2 + k, " "));
					s = s + StringUtils.rightPad(part, 22, " ");
					s = s + StringUtils.leftPad("", 8, " ");
					s = s + StringUtils.leftPad("", 8, " ");
					s = s + "\n";

				}
			}
			s = s + obj.font_Courier_32(StringUtils.rightPad("-", 2, "-")+StringUtils.rightPad("-", 20, "-")+StringUtils.leftPad("-", 15, "-")+StringUtils.leftPad("-", 5, "-"));
			s = s + "\n";
			s = s + obj.font_Courier_48(StringUtils.rightPad("",4," "));
			s = s + StringUtils.rightPad("Total Qty", 22, " ");
			s = s + StringUtils.leftPad(formatter.format(ptot), 8, " ");
			s = s + StringUtils.leftPad("", 8, " ");
			s = s + "\r\n";
			s = s + obj.font_Courier_32(StringUtils.rightPad("-", 2, "-")+StringUtils.rightPad("-", 20, "-")+StringUtils.leftPad("-", 15, "-")+StringUtils.leftPad("-", 5, "-"));
			s = s + "\n";
			// Both this alignment and the one at 361 are queued before the body text; only
			// ALIGN_LEFT, the last one set before addText at 372, applies to s.
			mPrinter.addTextAlign(Printer.ALIGN_RIGHT);
			s = s + StringUtils.center("", 15, " ");
			s = s + StringUtils.rightPad("Bin No ", 15, " ");
			s = s + StringUtils.rightPad(":", 2,  " ");
			s = s + StringUtils.leftPad("bin No", 10, " ");
			s = s + "\n";
			s = s + StringUtils.center("", 15, " ");
			// The batch is field 6 of the first row's col5.
			s = s + StringUtils.rightPad("Batch No " + vinv.getcol5().split(fgen.textseprator)[6], 15, " ");
			s = s + StringUtils.rightPad(":", 2, " ");
			s = s + StringUtils.leftPad("-", 10, " ");
			s = s + "\n";
			s = s + StringUtils.rightPad("-", 2, "-");
			s = s + StringUtils.rightPad("-", 20, "-");
			s = s + StringUtils.leftPad("-", 15, "-");
			s = s + StringUtils.leftPad("-", 5, "-");
			s = s + "\n";
			mPrinter.addTextAlign(Printer.ALIGN_LEFT);
			s = s + StringUtils.rightPad("Thanks For using Acme ERP. :", 40, " ");
			s = s + "\n";
			s = s + StringUtils.rightPad("We Deliver ERP Solution for Rubber Molding Companies", 40, " ");
			s = s + "\n";
			s = s + StringUtils.rightPad("Contact us at: www.acme.example", 40, " ");
			s = s + "\n";
			s = s + StringUtils.rightPad("# 5550100100(extn.3).", 40, " ");
			s = s + "\n";
			msgprint = obj.font_Courier_32(s);

			// The whole body s is sent to the printer as a single text command.
			mPrinter.addText(s.toString());
			mPrinter.addFeedLine(1);
			mPrinter.addTextSize(2, 2);
			mPrinter.addTextLang(Printer.ALIGN_CENTER);
			mPrinter.addText("      Thanks");
			mPrinter.addFeedLine(1);
			mPrinter.addTextSize(1, 1);
			mPrinter.addLineSpace(10);
			// Code39 barcode of "00" followed by the slip number, with the readable text below it,
			// module width 2 and height 100.
			mPrinter.addBarcode("00"+vinv.getcol5().split(fgen.textseprator)[0], Printer.BARCODE_CODE39, Printer.HRI_BELOW,Printer.FONT_A, 2, 100);
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			mPrinter.addText("");
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			mPrinter.addFeedLine(1);
			mPrinter.addText("");
			// The feed and cut commands end the queued job.
			mPrinter.addCut(Printer.CUT_FEED);

		}catch (Exception e){
			Toast.makeText(mpi_issue.this,"Check Network Or Try Again",Toast.LENGTH_LONG).show();
		}
		return s.toString();
	}
		protected void connect() {
		if (fgen.printerisok == false) {
			try {
				if (btsocket != null) {
					btoutputstream.close();
					btsocket.close();
					btsocket=null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			fgen.printerisok=true;
		}
		///////////////Connect
		if (btsocket == null) {

			Intent BTIntent = new Intent(getApplicationContext(), BTDeviceList.class);
			this.startActivityForResult(BTIntent,BTREQUEST);

		} else {
			OutputStream opstream = null;
			try {
				opstream = btsocket.getOutputStream();
			} catch (IOException e) {
				fgen.printerisok=false;
				e.printStackTrace();
			}

			btoutputstream = opstream;
		}
	}
	@Override
	public void onDestroy() {
		// Runs on every destruction of this activity. It opens the activity named by the package
		// name plus "." plus fgen.senderpage, using "Rptlist" when senderpage is empty, and then
		// clears senderpage.
		super.onDestroy();
		if (fgen.senderpage.equals(""))
		{
			fgen.senderpage = "Rptlist";
		}
		String gett=getPackageName().toString().trim();
		String pk = gett + "." + fgen.senderpage;
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(gett, pk);
		intent.setComponent(componentName);
		startActivity(intent);
		fgen.senderpage="";
		finish();
	}
	/*****************************************************************/
	@Override
	public void onBackPressed() {

		// The first press only shows a warning and sets exit; a press after that finishes the
		// activity.
		if (exit) {
			finish();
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
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Scan codes pass SCAN_RESULT to Make_inv when the result is RESULT_OK. BTREQUEST falls
		// through to the socket step, and any other request code returns at once.
		switch (requestCode) {
			case ZBAR_QR_SCANNER_REQUEST:
			case ZBAR_SCANNER_REQUEST:
			case ZXINGVANDANA:
				if (resultCode == RESULT_OK) {
					Make_inv(intent.getStringExtra("SCAN_RESULT"));
				}
				break;
			case BTREQUEST:
				break;
			default:
				return;
		}
		try {
			// The socket is taken only when resultCode equals BTRESULT (0).
			if (!(resultCode == BTRESULT)) {
				return;
			}
			// take over the socket chosen in BTDeviceList
			btsocket = BTDeviceList.getSocket();
			if (btsocket != null) {
				alertbox(fgen.mtitle,"Bluetooth Address Updated");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/////////////////////////Message Box and Checking Functions///////////////////////////
	public void alertbox_1(final String name,final String qty,final String fstr) {
		// Confirms removal of one slip line. fstr is the row key taken from col1, name and qty are
		// only shown in the message.
		new AlertDialog.Builder(
				this)

				.setMessage("Want to Remove ("+name+ " ,Qty:"+qty+")")

				.setTitle(fgen.mtitle)
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								mq="delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+sqlText(fstr)+"'";
								fgen.exc_sqlite(mpi_issue.this,mq);
								// qrrow.remove returns the label stored for this row, and removing
								// that label from qrarr lets it be scanned again. When there is no
								// mapping, null is passed and no label is freed.
								qrarr.remove(qrrow.remove(fstr));
								// Reloads this slip's lines in the same shape as the list query in
								// Make_inv.
								squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,trim(unit) as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr +"' and type='"+vty+"' and vchdate='"+ vchdate +"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
								feedList = fgen.getdata_fromsql(mpi_issue.this, squery);
								NumberFormat formatter = NumberFormat.getInstance();
								formatter.setMinimumFractionDigits(2);
								formatter.setMaximumFractionDigits(2);
								qtytot=0;
								amttot=0;
								for (int i = 0; i < feedList.size(); i++) {
									team vinv = feedList.get(i);
									qtytot = qtytot + fgen.make_double(vinv.getcol3());
									amttot = amttot + fgen.make_double(vinv.getcol5());
								}
								lblqty.setText(formatter.format(qtytot));
								// The null checks skip labels that are not bound to a view.
								if (lbltaxrate != null) lbltaxrate.setText("Sales Tax" + " @ " + formatter.format(fgen.make_double(taxrate)));
								// Tax is a percentage of the amount: an amount of 200 at taxrate 5
								// gives 10 tax and a gross total of 210. taxrate holds the "5"
								// that Make_inv sets on each scan.
								taxtot = (amttot * fgen.make_double(taxrate)) / 100;
								if (lbltax != null) lbltax.setText(formatter.format(taxtot));
								grosstot = amttot + taxtot;
								if (lblamt != null) lblamt.setText(formatter.format(grosstot));
								CustomAdapter adapter = new CustomAdapter(mpi_issue.this, R.layout.list_item_mpi_inv, feedList);
								lv.setAdapter(adapter);
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								return;
							}

						}).show();
	}
	/**
	 * Prompt shown after a successful save. Either answer returns the screen to idle, and Yes then
	 * starts a print run.
	 */
	public void alertbox_save(final String title,final String message) {
		new AlertDialog.Builder(
				this)

				.setMessage(message)

				.setTitle(fgen.mtitle)
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								disable_ctrl();
								runPrintReceiptSequence_Epson();
								return;
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								disable_ctrl();
								return;
							}
						}).show();
	}
	/**
	 * Plain message box; its OK button only dismisses it.
	 */
	public void alertbox(final String title,final String message) {
		new AlertDialog.Builder(
				this)

				.setMessage(message)

				.setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								return;
							}
						}).show();
	}
	/**
	 * Handles one scanned label. It refuses repeats, checks the server, parses the label, prices
	 * the item and inserts one ivoucherx line. It then reloads the list and total and opens the
	 * scanner again, so scanning continues until the scanner is cancelled. Parse, lookup and
	 * insert exceptions remove the label from qrarr so the same label can be retried.
	 */
	private void Make_inv(String code) {
		if (manual==false) {
			// Labels are compared after trimming and upper-casing, so "ab1 " and "AB1" count as
			// the same label.
			if (qrarr.contains(code.trim().toUpperCase())) {
				alertbox(fgen.mtitle, "Repeated QR");
				return;
			}
			qrarr.add(code.toUpperCase().trim());
			try {
				// Stops when the server for fgen.mcd does not answer, showing the Wi-Fi strength
				// returned by fgen.check_wifi_signal.
				if (!wservice_json.ping_cocd(fgen.mcd)) {
					int wsstrength = fgen.check_wifi_signal();
					alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + wsstrength + " out of 5");
					return;
				}
				try {
					// Labels for company code KIBA are read at fixed offsets; labels for every
					// other code are split on '~'.
					if (fgen.mcd.equals("KIBA")) {
						// fixed positions: branch, type, vchnum, date (yyyymmdd), icode, then batch; such a label is one piece, as mpi_inv bills it
						qrqty = "1";
						qrbranch = code.trim().substring(0, 2);
						qrtype = code.trim().substring(2, 4);
						qrvchnum = code.trim().substring(4, 10);
						qrvchdate = code.trim().substring(10, 18);
						qricode = code.trim().substring(18, 26);
						try {
							// The batch runs from offset 26 up to one before the last character,
							// so the final character is dropped. A label shorter than 27
							// characters throws here, and the batch becomes "-".
							batchno = code.trim().substring(26, code.length() - 1);
						} catch (Exception e) {
							batchno = "-";
						}
						// Reorders yyyymmdd into dd/mm/yyyy.
						qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
					} else {
						// icode~batch~qty
						qrbranch = fgen.mbr;
						qrtype = vty;
						qrvchnum = vchnum;
						qrvchdate = vchdate;
						// A label with fewer than three '~' fields throws here, and the catch
						// below reports it as a bad scan.
						qricode = code.trim().split("~")[0];
						batchno = code.trim().split("~")[1];
						qrqty = code.trim().split("~")[2];
					}
				} catch (Exception e) {
					qrarr.remove(code.toUpperCase().trim());
					alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again");
					return;
				}
				// The quantity is rewritten as the text of its parsed number before it is stored
				// and multiplied.
				qrqty=String.valueOf(fgen.make_double(qrqty));
				// Every line gets the same fixed sale code, tax account, tax rate "5" and
				// department name.
				sal_code = "60";
				tax_acode = "01";
				taxrate = "5";
				aname = "Production";
				try {
					// One lookup returns the name, the rate (0 when irate is null) and the unit,
					// joined by fgen.textseprator. A reply with fewer than three parts throws, and
					// the label is released.
					mq0 = "select TRIM(INAME)||'" + fgen.textseprator + "'||nvl(irate,'0')||'" + fgen.textseprator + "'||UNIT as INAME  FROM ITEM WHERE TRIM(ICODE)='" + sqlText(qricode) + "'";
					mq1 = wservice_json.seek_iname(fgen.mcd, mq0, "INAME");
					iname = mq1.split(fgen.textseprator)[0];
					rate = mq1.split(fgen.textseprator)[1];
					UOM = mq1.split(fgen.textseprator)[2];
				} catch (Exception e) {
					qrarr.remove(code.toUpperCase().trim());
					alertbox(fgen.mtitle, "Item Could not Scanned Please Try Again");
					return;
				}
				// Amount is quantity times rate; for example, quantity 2 at rate 12.5 gives 25.
				iamount = String.valueOf((fgen.make_double(qrqty) * (fgen.make_double(rate)))).toString();
				srno = srno + 1;
				// The line is stored under the current slip's vchnum and vchdate, with tc_no from
				// fgen.getmac and INVNO equal to vchnum. The label's own number, date and type go
				// to GENUM, GEDATE and STYLENO. PURPOSE holds the item name and UNIT the unit,
				// which the list reads back as col2 and col4.
				mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE," +
						"STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION," +
						"STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,BILLRATE,PURPOSE,UNIT) " +
						"VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + acode + "','" + sqlText(qricode) + "','0','" + qrqty + "','" + qrqty + "'," +
						"'0','0','--','" + sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','" + vchnum + "','" + vchdate + "','-','" + iamount + "','" + aname + "','Stores'," +
						"'-','" + sqlText(rate) + "','" + srno + "','-','" + fgen.getmac(getApplicationContext()) + "','" + qrqty + "','" + sqlText(qrtype) + "','-'," +
						"'" + fgen.mbr + "','" + fgen.muname + "','" + ent_date + "','-','" + ent_date + "','" + srno + "','Y','1'," +
						"'" + acode + "','" + sqlText(batchno) + "','" + taxrate + "','" + sqlText(iname) + "','" + sqlText(UOM) + "')";
				fgen.exc_sqlite(mpi_issue.this, mq);
				// The key uses the same values the list query concatenates into col1, so
				// alertbox_1 can find this label from a row.
				qrrow.put(fgen.mbr + vty + vchnum + vchdate + fgen.getmac(getApplicationContext()).trim() + srno + qricode.trim(), code.toUpperCase().trim());
				// The reload query is also kept in squery.
				feedList = fgen.getdata_fromsql(mpi_issue.this, squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1"+
						",srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2"+
						",iqtyout as col3,UNIT as col4,iamount as col5" +
						" from ivoucherx where branchcd='" + fgen.mbr + "'" +
						" and type='" + vty + "' and vchdate='" + vchdate + "'" +
						"  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'");
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMinimumFractionDigits(2);
				formatter.setMaximumFractionDigits(2);
				qtytot=0;
				amttot=0;
				for (int i = 0; i < feedList.size(); i++) {
					team vinv = feedList.get(i);
					qtytot = qtytot + fgen.make_double(vinv.getcol3());
					amttot = amttot + fgen.make_double(vinv.getcol5());

				}
				lblqty.setText(formatter.format(qtytot));
				CustomAdapter adapter = new CustomAdapter(mpi_issue.this, R.layout.list_item_mpi_inv, feedList);
				lv.setAdapter(adapter);
			} catch (Exception e) {
				qrarr.remove(code.toUpperCase().trim());
				alertbox(fgen.mtitle, "Wrong Barcode Scanned,Please Scan Again ."+"Error:"+e.toString());
				return;
			}
			// Reopens the scanner after each successful line, so scanning continues.
			integrator = new IntentIntegrator(mpi_issue.this);
			integrator.initiateScan();

		}
		// Hides the keyboard when a view has focus. This point is reached after a successful scan
		// or when manual is true.
		InputMethodManager inputManager = (InputMethodManager)
				this.getSystemService(Context.INPUT_METHOD_SERVICE);

		View v = this.getCurrentFocus();
		if (v == null) {
			return;
		} else {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

	}
	TextWatcher watcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {
			txtmob.getText().toString().trim().length();
		}
	};
	/**
	 * Posts the current slip. It gets a new number tvchnum, reads every ivoucherx line for this
	 * slip and tc_no, and builds one INSERT into ivoucher per line. All the INSERTs are sent
	 * together in a single execute_transaction call. The ivoucherx lines are left in place; the
	 * next New clears them.
	 */
	private void save_fun() {
		tvchnum="";
		ArrayList<team> icodes = fgen.getdata_fromsql(mpi_issue.this, mq="SELECT SUM(IQTYOUT) AS COL1,trim(ICODE) AS COL2,'-' as col3,'-' as col4,'-' as col5  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"'" +
				" and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' group by trim(icode)");

		for (int ick = 0; ick < icodes.size(); ick++) {
			team vinv = icodes.get(ick);

			mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (" +
					"Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'"+
					"  and trim(a.icode)='"+sqlText(vinv.getcol2())+"'  union all "+
					"select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " +
					"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN," +
					"(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr + "' "+
					" and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+sqlText(vinv.getcol2())+"' and store='Y' "+
					"GROUP BY ICODE,branchcd union all " +
					"select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " +
					"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN," +
					"(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where " +
					"branchcd='" + fgen.mbr + "' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+sqlText(vinv.getcol2())+"' and store='Y' GROUP BY ICODE,branchcd ) " +
					"where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
			wservice_json.seek_iname(fgen.mcd, mq, "cl");
		}
		mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
		// The final number comes from the highest vchnum in the period for this branch and type
		// across every tc_no. The ivoucherx lines still carry the provisional vchnum from New.
		tvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
		// Each line is flattened into col1 as 42 columns joined by fgen.textseprator, in the order
		// listed, so cols[i] below is column i (BRANCHCD is 0 and PURPOSE is 41).
		feedlistsave = fgen.getdata_fromsql(mpi_issue.this, mq="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||BILLRATE||'"+fgen.textseprator+"'||PURPOSE" +
				" as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"'"+
				" and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"'"+
				" and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'");
		srno=0;
		mq3="";
		for (int sq = 0; sq < feedlistsave.size(); sq++) {
			team vinv = feedlistsave.get(sq);
			// Quotes are doubled on the whole joined line before it is split, so each field
			// reaches the SQL already escaped. No field may contain the separator text, or every
			// later index would shift.
			String[] cols = sqlText(vinv.getcol1()).split(fgen.textseprator);
			// Lines are renumbered 1..n here, so gaps left by removed lines do not reach ivoucher.
			srno=srno+1;
			// cols[2] and cols[16] (VCHNUM, INVNO) are replaced by tvchnum, and cols[24] and
			// cols[35] (SRNO, MORDER) by the new srno. Date columns are wrapped in to_date, with a
			// time part for ENT_DT and EDT_DT. The remaining ivoucher columns are filled with '0'
			// or a date.
			mq="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,"+
					"ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,"+
					"REJ_SDV,DESC_,NARATION,GENUM,GEDATE,"+
					"STORE,INVNO,INVDATE,RCODE,IAMOUNT,"+
					"O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,"+
					"FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,"+
					"STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,"+
					"MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,"+
					"BILLRATE,PURPOSE,IDIAMTR,IQTY_OK,ACPT_UD,"+
					"REJ_SDP,PONUM,PODATE,PRNUM,UNIT,"+
					"IWEIGHT,ICHGS,FINVNO,NO_CASES,QC_DATE,"+
					"EXC_57F4,EXC_RATE,EXC_AMT,PNAME,SEGMENT_,"+
					"MTIME,REVIS_NO,IPACK,IEXC_ADDL,CESS_PU,"+
					"CESS_PERCENT,APPROXVAL,QCDATE,SPEXC_RATE,SPEXC_AMT,"+
					"CCENT,POTYPE,SHE_CESS) VALUES('"+cols[0]+"',"+
					"'"+cols[1]+"',"+
					"'"+tvchnum+"',"+
					"to_date('"+cols[3]+"','DD/MM/YYYY')"+
					",'"+cols[4]+"','"+cols[5]+"',"+
					"'"+cols[6]+"','"+cols[7]+"','"+cols[8]+"',"+
					"'"+cols[9]+"','"+cols[10]+"',"+
					"'"+cols[11]+"','"+cols[12]+"','"+cols[13]+"'," +
					"to_date('"+cols[14]+"','DD/MM/YYYY')"+
					",'"+cols[15]+"',"+
					"'"+tvchnum+"',to_date('"+cols[17]+"','DD/MM/YYYY')"+
					",'"+cols[18]+"',"+
					"'"+cols[19]+"','"+cols[20]+"'," +
					"'"+cols[21]+"','"+cols[22]+"',"+
					"'"+cols[23]+"','"+srno+"','"+cols[25]+"','"+cols[26]+"',"+
					"'"+cols[27]+"','"+cols[28]+"',"+
					"'"+cols[29]+"','"+cols[30]+"'," +
					"'"+cols[31]+"',to_date('"+cols[32]+"','DD/MM/YYYY hh24:mi:ss')"+
					",'"+cols[33]+"',"+
					"to_date('"+cols[34]+"','DD/MM/YYYY hh24:mi:ss')"+
					",'"+srno+"','"+cols[36]+"'," +
					"'"+cols[37]+"',"+
					"'"+cols[38]+"','"+cols[39]+"'," +
					"'"+cols[40]+"','"+cols[41]+"',"+
					"'0','0'," +
					"'0','0'," +
					"'0',to_date('"+vchdate+"','DD/MM/YYYY')"+
					",'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"to_date('"+cols[3]+"','DD/MM/YYYY')"+
					",'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"'0','0'," +
					"'0','0')";
			// Statements are chained with '!~!~!' into a single string for execute_transaction.
			if(mq3.toString().trim().equals("")) {
				mq3 = mq;
			}else{
				mq3= mq3+"!~!~!"+mq;
			}
		}
		mq4 = wservice_json.execute_transaction(fgen.mcd, mq3);
		// Any reply other than "Data Saved" (after trimming) counts as a failed save, and the
		// screen stays in entry mode so the user can save again.
		if (!mq4.trim().equals("Data Saved")) {
			alertbox(fgen.mtitle, "Error in Saving.Please Generate it Again");
		} else {
			alertbox_save(fgen.mtitle,"Issue Slip ("+tvchnum+")" + " saved"+"\nPrint Slip?");

		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mpi_inv, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// btclean empties fgen.file_bt, so the next print opens BTDeviceList; btaddr opens
		// BTDeviceList directly.
		int id = item.getItemId();
		if (id == R.id.btclean) {
			fgen.writefile(fgen.file_bt,"");
			return true;
		}
		if (id == R.id.btaddr) {
			Intent BTIntent = new Intent(getApplicationContext(), BTDeviceList.class);
			this.startActivityForResult(BTIntent,BTREQUEST);

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/*******************************Blutooth_check***************************************/
	private void CheckBlueToothState() {

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {

			Toast.makeText(getBaseContext(), "Bluetooth is NOT Enabled", Toast.LENGTH_LONG).show();
		} else {
			if (bluetoothAdapter.isEnabled()) {
				if (bluetoothAdapter.isDiscovering()) {

					Toast.makeText(getBaseContext(), "Bluetooth is currently in device discovery process.", Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(getBaseContext(), "Bluetooth is Enabled.", Toast.LENGTH_LONG).show();

				}
			} else {

				Toast.makeText(getBaseContext(), "Bluetooth is NOT Enabled.", Toast.LENGTH_LONG).show();
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}
	}

	/**
	 * Shows one slip line per row: serial number and item name from fields 0 and 2 of col2,
	 * quantity from col3 and unit from col4. Each row's button asks to remove that line. The list
	 * is copied on construction, so a reload shows new rows only through a new adapter, which
	 * every reload creates.
	 */
	public class CustomAdapter extends ArrayAdapter<team> {
		private Context context;
		RoundImage roundimage;
		ViewHolder viewHolder;
		private ArrayList<team> feedList;
		int resid;

		public CustomAdapter(Context context, int resid,
		                     ArrayList<team> feedList) {
			super(context, resid, feedList);
			this.context = context;
			this.feedList = new ArrayList<team>();
			this.feedList.addAll(feedList);
			this.resid = resid;
		}

		public class ViewHolder {
			ImageView img1;
			TextView col1;
			TextView col2;
			TextView col3;
			TextView col4;
			TextView col5;
			TextView col6;
			CheckBox checkBox;
			ImageButton btnok;

		}

		@Override
		public View getView(final int position, View convertView,
		                    ViewGroup parent) {
			final team teamobj=feedList.get(position);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A view is inflated only when none is recycled; its lookups are kept in a ViewHolder
			// stored as the view's tag.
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
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
			viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);

			viewHolder.col3.setText(teamobj.getcol3());
			viewHolder.col4.setText(teamobj.getcol4());
			viewHolder.col5.setText("");

			// The listener is replaced on every bind, so it always refers to the row currently
			// shown.
			viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// Passes the item name, the quantity and the row key (col1).
					alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1());
				}
			});
			return convertView;
		}
	}
	/**********************************************************INSTANTPRINT******/
	public String myfont43(String strmsg) {
		byte[] cc = new byte[]{0x1B, 0x46, 0x0B};
		return new String(cc)+strmsg;

	}

	/**
	 * Doubles single quotes for an SQL string literal, so ab'c becomes ab''c; null is returned as
	 * null.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs object creation, slip building and sending in that order, because each step needs the
	 * one before. A failure after the printer object exists releases it through finalizeObject.
	 * Success here only means the job was sent; the outcome arrives later in onPtrReceive.
	 */
	private boolean runPrintReceiptSequence_Epson() {
		try {
			if (!initializeObject()) {
				return false;
			}

			if (!createReceiptData()) {
				finalizeObject();
				return false;
			}

			if (!printData()) {
				finalizeObject();
				return false;
			}

		}catch (Exception exc){
			alertbox(fgen.mtitle,exc.toString());
		}
		return true;
	}
	/**
	 * Needs the object from initializeObject. create_invdata catches its own errors, so this catch
	 * sees only exceptions that escape it.
	 */
	private boolean createReceiptData() {
		if(mPrinter == null) {
			return false;
		}
		try {
			create_invdata();

		} catch(Exception e) {
			ShowMsg.showException(e, "", this);
			return false;
		}

		return true;
	}

	private boolean initializeObject() {
		try {
			// A new TM_P20, ANK model object is created for each print run.
			mPrinter = new Printer(Printer.TM_P20, Printer.MODEL_ANK,this);
		}
		catch (Exception e) {
			ShowMsg.showException(e, "Printer", this);
			return false;
		}

		// Registering this activity as the listener routes the job result to onPtrReceive.
		mPrinter.setReceiveEventListener(this);

		return true;
	}

	/**
	 * Drops any queued commands and the listener, then nulls mPrinter so later steps return early.
	 */
	private void finalizeObject() {
		if (mPrinter == null) {
			return;
		}

		mPrinter.clearCommandBuffer();

		mPrinter.setReceiveEventListener(null);

		mPrinter = null;
	}

	/**
	 * Connects, reads the status once and then sends. Each step that fails after connecting
	 * disconnects before returning false. On success the connection stays open, and
	 * disconnectPrinter closes it after onPtrReceive.
	 */
	private boolean printData() {
		if (mPrinter == null) {
			return false;
		}

		if (!connectPrinter()) {
			return false;
		}

		PrinterStatusInfo status = mPrinter.getStatus();

		dispPrinterWarnings(status);

		if (!isPrintable(status)) {
			ShowMsg.showMsg(makeErrorMessage(status), this);
			try {
				mPrinter.disconnect();
			}
			catch (Exception ex) {
				// Do nothing
			}

			return false;
		}

		try {
			mPrinter.sendData(Printer.PARAM_DEFAULT);
		}
		catch (Exception e) {
			ShowMsg.showException(e, "sendData", this);
			try {
				mPrinter.disconnect();
			}
			catch (Exception ex) {
				// Do nothing
			}
			return false;
		}

		return true;
	}

	private boolean connectPrinter() {
		boolean isBeginTransaction = false;

		if (mPrinter == null) {
			return false;
		}
		// With no stored address the device picker opens and this attempt returns false, so Print
		// has to be pressed again after a printer is chosen.
		if (fgen.readfile(fgen.file_bt).toString().trim().equals("")) {
			Intent BTIntent = new Intent(getApplicationContext(), BTDeviceList.class);
			this.startActivityForResult(BTIntent,BTREQUEST);
			return false;
		}
		try {
			// The address is read from fgen.file_bt, trimmed and prefixed with "BT:".
			mPrinter.connect("BT:"+fgen.readfile(fgen.file_bt).toString().trim(),Printer.PARAM_DEFAULT);
		}
		catch (Exception e) {
			ShowMsg.showException(e, "connect", this);
			return false;
		}

		try {
			// The transaction begun here is ended in disconnectPrinter.
			mPrinter.beginTransaction();
			isBeginTransaction = true;
		}
		catch (Exception e) {
			ShowMsg.showException(e, "beginTransaction", this);
		}

		if (isBeginTransaction == false) {
			try {
				mPrinter.disconnect();
			}
			catch (Epos2Exception e) {
				// Do nothing
				return false;
			}
		}

		return true;
	}

	private void dispPrinterWarnings(PrinterStatusInfo status) {
		String warningsMsg = "";

		if (status == null) {
			return;
		}

		if (status.getPaper() == Printer.PAPER_NEAR_END) {
			warningsMsg += getString(R.string.handlingmsg_warn_receipt_near_end);
		}

		if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_1) {
			warningsMsg += getString(R.string.handlingmsg_warn_battery_near_end);
		}
	}

	/**
	 * Printing is allowed only when there is a status, a connection and the printer is online;
	 * cover, paper and error states are not checked here.
	 */
	private boolean isPrintable(PrinterStatusInfo status) {
		if (status == null) {
			return false;
		}

		if (status.getConnection() == Printer.FALSE) {
			return false;
		}
		else if (status.getOnline() == Printer.FALSE) {
			return false;
		}
		else {
			;//print available
		}

		return true;
	}

	/**
	 * Concatenates one localized message for each problem found, so several can appear together,
	 * for example offline plus cover open. The result is empty when none apply, and status must
	 * not be null.
	 */
	private String makeErrorMessage(PrinterStatusInfo status) {
		String msg = "";

		if (status.getOnline() == Printer.FALSE) {
			msg += getString(R.string.handlingmsg_err_offline);
		}
		if (status.getConnection() == Printer.FALSE) {
			msg += getString(R.string.handlingmsg_err_no_response);
		}
		if (status.getCoverOpen() == Printer.TRUE) {
			msg += getString(R.string.handlingmsg_err_cover_open);
		}
		if (status.getPaper() == Printer.PAPER_EMPTY) {
			msg += getString(R.string.handlingmsg_err_receipt_end);
		}
		if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == Printer.SWITCH_ON) {
			msg += getString(R.string.handlingmsg_err_paper_feed);
		}
		if (status.getErrorStatus() == Printer.MECHANICAL_ERR || status.getErrorStatus() == Printer.AUTOCUTTER_ERR) {
			msg += getString(R.string.handlingmsg_err_autocutter);
			msg += getString(R.string.handlingmsg_err_need_recover);
		}
		if (status.getErrorStatus() == Printer.UNRECOVER_ERR) {
			msg += getString(R.string.handlingmsg_err_unrecover);
		}

		// Auto-recover errors add the overheat text followed by the part (head, motor or battery),
		// or the wrong-paper text.
		if (status.getErrorStatus() == Printer.AUTORECOVER_ERR) {
			if (status.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {
				msg += getString(R.string.handlingmsg_err_overheat);
				msg += getString(R.string.handlingmsg_err_head);
			}
			if (status.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {
				msg += getString(R.string.handlingmsg_err_overheat);
				msg += getString(R.string.handlingmsg_err_motor);
			}
			if (status.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {
				msg += getString(R.string.handlingmsg_err_overheat);
				msg += getString(R.string.handlingmsg_err_battery);
			}
			if (status.getAutoRecoverError() == Printer.WRONG_PAPER) {
				msg += getString(R.string.handlingmsg_err_wrong_paper);
			}
		}

		if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {
			msg += getString(R.string.handlingmsg_err_battery_real_end);
		}

		return msg;
	}

	@Override
	public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
		runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {
				ShowMsg.showResult(code, makeErrorMessage(status), mpi_issue.this);

				dispPrinterWarnings(status);

				new Thread(new Runnable() {
					@Override
					public void run() {
						disconnectPrinter();
					}
				}).start();

			}
		});
	}

	/**
	 * Ends the transaction and disconnects, posting any error to the UI thread, then releases the
	 * printer object even if either call failed.
	 */
	private void disconnectPrinter() {
		if (mPrinter == null) {
			return;
		}

		try {
			mPrinter.endTransaction();
		}
		catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public synchronized void run() {
					ShowMsg.showException(e, "endTransaction", mpi_issue.this);
				}
			});
		}

		try {
			mPrinter.disconnect();
		}
		catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public synchronized void run() {
					ShowMsg.showException(e, "disconnect", mpi_issue.this);
				}
			});
		}

		finalizeObject();
	}


	private boolean createCouponData() {
		Printer printer = mPrinter;
		if (printer == null) {
			return false;
		}

		String method = "";

		int widthSize = 500;
		try {
			method = "addPageBegin";
			printer.addPageBegin();

			method = "addPageArea";
			printer.addPageArea(0, 0, widthSize, widthSize);

			method = "addPageDirection";
			printer.addPageDirection(Printer.DIRECTION_TOP_TO_BOTTOM);

			method = "addPagePosition";
			printer.addPagePosition(48, 202);

			method = "addTextSize";
			printer.addTextSize(3, 3);

			method = "addTextStyle";
			printer.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT);

			method = "addTextSmooth";
			printer.addTextSmooth(Printer.TRUE);

			method = "addText";
			printer.addText("FREE Coffee\n");

			method = "addBarcode";
			printer.addBarcode("01234567890",
					Printer.BARCODE_UPC_A,
					Printer.PARAM_DEFAULT,
					Printer.PARAM_DEFAULT,
					2,
					64);

			method = "addPageEnd";
			printer.addPageEnd();

			method = "addCut";
			printer.addCut(Printer.CUT_FEED);
		}
		catch (Exception e) {
			ShowMsg.showException(e, method, getApplicationContext());
			return false;
		}

		return true;
	}

	

}
