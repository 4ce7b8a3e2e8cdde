/*
 * Runs a sale-billing screen that builds a retail invoice from scanned item barcodes, stores it on
 * the server and prints it. The New button takes a draft voucher number for this device. Each scan
 * looks up or creates the customer by mobile number, reads the item's name and rate, and adds one
 * line with quantity 1 to the local ivoucherx table, keyed by branch, type "40", draft vchnum,
 * vchdate and the device MAC in TC_NO. Calculate refreshes the totals. Save checks stock per item,
 * takes the final voucher number and sends the line, sale-header and ledger inserts to
 * wservice_json.execute_transaction as one string. Printing goes either through the ePOS2 Printer
 * command buffer (create_invdata) or as plain text over a raw Bluetooth socket (print_inv,
 * connect, print_bt).
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.LinearLayout;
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

import org.apache.commons.lang3.StringUtils;

/**
 * Implements ReceiveListener so the ePOS2 printer reports the end of each print job to
 * onPtrReceive.
 */
public class mpi_inv extends AppCompatActivity implements ReceiveListener{
	EditText txtname,txtaddr,txtmob,txtdisc;
	TextView lbltaxrate,lblname,lblamt,lblwords,lblqty,lbltax,txtvchnumdt;
	Button btnprint,btnnew,btnsave,btncalc,btnexit,btnscan,btnmob;
	ListView lv;CustomAdapter adapter;ArrayList<team> feedList,feedlistsave,feemod;
	/**
	 * acode, aname, rate and taxrate are filled by Make_inv from the customer, item and tax
	 * lookups. save_fun later writes them into the server inserts, so they hold the values from
	 * the most recent scan.
	 */
	String mobileno,acode="",aname="",iname,iamount,batchno,taxrate="",rate="";String address = null;
	ArrayList<String> qrarr,icodeArr,qtyarr,srnoarr,ratearr,cpartnoarr,inamearr,qtytotarr,bbarr;
	String icode="",ent_by="",ent_date="",vchdate,tvchnum,msgprint;
	/**
	 * mq, mq0 to mq4 and squery are scratch strings that many methods reuse for SQL text and
	 * lookup results. Read one only right after the call that set it; mq2, for example, holds the
	 * padded mobile number in searchmobile but the latest voucher number in create_invdata.
	 */
	String rollname="",mq="",mq0="",mq1="",mq2="",mq3="",mq4="",vchnum,vty,squery,tlist,qrbranch="",qrtype="",qrvchnum="",qricode="",jumbocode,qrvchdate="",qrqty="",bbqty,tax_code,tax_acode,tmbr,typename,sur_code,par_code;
	String sal_code,xprdrange,xprdrange1,table_name,rqty="0";
	int srno=0;View mview=null;
	/**
	 * The totals are recomputed by refresh_listdata, Make_inv and the row-removal dialog, and
	 * save_fun reads them unchanged. Save is enabled only by Calculate, so the saved totals match
	 * the last recalculation.
	 */
	boolean exit=false,manual,opened;double qtytot=0,amttot=0,taxtot=0,roundtot=0,disctot=0,grosstot,surtot;
	/**
	 * These scan request codes share their values with BTRESULT and REQUEST_ENABLE_BT, so
	 * onActivityResult tells scans apart from other results only through the switch cases it
	 * lists.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	/**
	 * Equals the request code that ZXing's IntentIntegrator uses, so results from initiateScan
	 * land in the scan case of onActivityResult.
	 */
	private static final int ZXINGVANDANA = 0xC0DE;
	Thermal_Print conn=new Thermal_Print();
	private Printer  mPrinter = null;
	Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();
	BluetoothAdapter bluetoothAdapter;
	private static final int REQUEST_ENABLE_BT = 1;
	private static final int BTREQUEST = 0x2300;
	private static final int BTRESULT = 0;
	/**
	 * Static, so one Bluetooth socket and its stream outlive this activity instance; connect
	 * reuses them until a print fails.
	 */
	private static BluetoothSocket btsocket;
	private static OutputStream btoutputstream;
	byte  FONT_TYPE;
	/**
	 * The server table names, chosen in onCreate. Every server query builds its SQL from these
	 * fields, so they must be set before any lookup runs.
	 */
	String tbfamst="",tbivch="",tbvch="",tbsale="";
	IntentIntegrator integrator;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_mpi_inv);
		getSupportActionBar().setTitle("Sale Bill Booking");
		// Stores the content root in the shared fgen holder.
		fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);
		btnprint=(Button) findViewById(R.id.btnprint);btnnew=(Button) findViewById(R.id.btnnew);
		btnscan=(Button) findViewById(R.id.btnscan);btnsave=(Button) findViewById(R.id.btnsave);
		btnexit=(Button) findViewById(R.id.btnexit);btncalc=(Button) findViewById(R.id.btncalc);
		lblamt=(TextView) findViewById(R.id.lblamt);lblqty=(TextView) findViewById(R.id.lblqty);
		lbltax=(TextView) findViewById(R.id.lbltax);lblname=(TextView) findViewById(R.id.lblname);
		lblwords=(TextView) findViewById(R.id.lblwords);btnmob=(Button) findViewById(R.id.btnmob);
		lbltaxrate=(TextView) findViewById(R.id.lbltaxrate);txtmob=(EditText) findViewById(R.id.txtmob);
		txtname=(EditText) findViewById(R.id.txtname);txtaddr=(EditText) findViewById(R.id.txtaddr);
		txtdisc=(EditText) findViewById(R.id.txtdisc);
		// The watcher runs the customer lookup as soon as the mobile field holds ten characters.
		txtmob.addTextChangedListener(watcher);
		// For the KIBA company code every server table name gets an S suffix. The local ivoucherx
		// draft table never changes name.
		if(fgen.mcd.equals("KIBA")){
			tbfamst="FAMST"+"S";tbivch="IVOUCHER"+"S";tbvch="VOUCHER"+"S";tbsale="SALE"+"S";}
		else {tbfamst="FAMST";tbivch="IVOUCHER";tbvch="VOUCHER";tbsale="SALE";}
		// Leaving the discount field shows a reminder. Entering it disables Save, so the user has
		// to press Calculate again before saving and grosstot then includes the new discount.
		txtdisc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean onfocus) {
				if(!onfocus)
					alertbox(fgen.mtitle,"Kindly Change  Discount if Number of Packs Changes during the Billing");
				else if(onfocus) btnsave.setEnabled(false);				
			}
		});
		// Calculate re-reads the draft lines, recomputes all totals and only then allows Save.
		btncalc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnsave.setEnabled(true);refresh_listdata();}
		});
		// Type "40" and the server date identify every draft and saved voucher on this screen; New
		// fetches vchdate again.
		amttot=0;qtytot=0;vchdate=wservice_json.Server_date();ent_date=wservice_json.Ent_date();vty="40";
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Resets the form to its idle state before the voucher label is looked up.
		disable_ctrl();txtvchnumdt=(TextView) findViewById(R.id.txtvchnudt);
		icodeArr=new ArrayList<String>();
		qtyarr=new ArrayList<String>();srnoarr=new ArrayList<String>();ratearr=new ArrayList<String>();
		cpartnoarr=new ArrayList<String>();inamearr=new ArrayList<String>();
		qtytotarr=new ArrayList<String>();qrarr=new ArrayList<String>();
		// xprdrange1 is used only for the opening-balance part of the stock query in save_fun.
		// xprdrange spans the period fgen.cdt1 to fgen.cdt2 and limits voucher-number and print
		// lookups.
		xprdrange1="between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
		xprdrange="between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
		squery="select 'alex' as col1,'blake' as col2,'carter' as col3,'haryana' as col4,'india' as col5 "
				+"from dual union all select 'alex' as col1,'blake' as col2,'carter' as col3,'haryana' as col4,'india' as col5 "
				+"from dual union all select 'alex' as col1,'blake' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual ";squery="";
		// squery is empty at this point, so the list starts with whatever getlistdata1 returns for
		// an empty query.
		feedList=wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
		lv = (ListView) findViewById(R.id.listView1);
		// Except for KIBA, the list height is fixed at 300 pixels.
		if(!fgen.mcd.equals("KIBA"))
		lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 300));
		CustomAdapter adapter = new CustomAdapter(mpi_inv.this,R.layout.list_item_mpi_inv,feedList);
		lv.setAdapter(adapter);
		button_clicks();
	}
	/**
	 * Reloads the current draft's lines from local ivoucherx, sums quantity (col3) and amount
	 * (col5), adds tax at taxrate percent, subtracts the discount rounded to 2 places and rounds
	 * the bill to 0 places. roundtot keeps the difference between the 2-decimal bill and the
	 * rounded bill, which save_fun posts as a rounding entry.
	 */
	private void refresh_listdata()	{
		// col1 joins the key columns into one string that identifies a draft line; the row-removal
		// dialog deletes by that exact string. col2 is srno, icode and PURPOSE, which holds the
		// item name, joined by fgen.textseprator.
		feedList=fgen.getdata_fromsql(this, squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,"
			+"srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,iqtyout as col3,irate as col4,"
			+"iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  and vchnum='"+vchnum
			+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'");
		NumberFormat formatter= NumberFormat.getInstance(); formatter.setMinimumFractionDigits(2);formatter.setMaximumFractionDigits( 2);
		qtytot=0;amttot=0;
		for (int j=0;j<feedList.size();j++){	team t = feedList.get(j);
			qtytot=qtytot+fgen.make_double(t.getcol3());amttot=amttot+fgen.make_double(t.getcol5());}
		lblqty.setText(formatter.format(qtytot));lbltaxrate.setText("Sales Tax @ "+formatter.format(fgen.make_double(taxrate)));
		// Tax is a plain percentage of the line amounts. For example, 1000 at taxrate "5" gives
		// 50.
		taxtot=(amttot*fgen.make_double(taxrate)/100);lbltax.setText(formatter.format(taxtot));
		grosstot=amttot+taxtot;disctot=fgen.round_off(fgen.make_double(txtdisc.getText().toString()),2);
		grosstot=grosstot-disctot;grosstot=fgen.round_off(grosstot,2);roundtot=grosstot;
		grosstot=fgen.round_off(grosstot,0);roundtot=roundtot-grosstot;roundtot=fgen.round_off(roundtot,2);
		lblamt.setText(formatter.format(grosstot));NumberToWord n=new NumberToWord();
		// Converts the bill rounded to a whole number into words; Integer.valueOf needs the total
		// to fit in an int.
		mq4=n.convertNumberToWords(Integer.valueOf(String.valueOf(Math.round(grosstot))));
		lblwords.setText(mq4);CustomAdapter adapter  = new CustomAdapter(this,R.layout.list_item_mpi_inv,feedList);
		lv.setAdapter(adapter);

	}
    /**
     * Idle state: only New, Print and Exit stay usable, the customer fields and totals are cleared
     * and the list shows an empty query. The discount field and the local draft rows are left as
     * they are; New deletes the draft rows.
     */
    private void disable_ctrl() { btnmob.setEnabled(false);btnsave.setEnabled(false);
		btnprint.setEnabled(true);btnscan.setEnabled(false);
		btnnew.setEnabled(true);lblname.setEnabled(true);btnexit.setText("Exit");
		txtmob.setEnabled(false);txtname.setEnabled(false);txtaddr.setEnabled(false);
		txtmob.setText("");txtname.setText("");txtaddr.setText("");
		lblqty.setText("");	lblamt.setText("");lbltax.setText("");lblwords.setText("");lbltaxrate.setText("");
		squery="";feedList=wservice_json.getlistdata1(fgen.mcd,"-", squery,"");lv = (ListView) findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter(mpi_inv.this,R.layout.list_item_mpi_inv,feedList);lv.setAdapter(adapter);
    }
    /**
     * Draft-open state: scanning and customer entry are allowed and Exit turns into Cancel. Save
     * stays disabled until Calculate is pressed.
     */
    private void enable_ctrl() { btnmob.setEnabled(true);btnprint.setEnabled(true);
    	btnscan.setEnabled(true);btnnew.setEnabled(false);btnexit.setText("Cancel");
    	txtmob.setEnabled(true);txtname.setEnabled(true);txtaddr.setEnabled(true);
	}
    private void button_clicks()	{
    	btnmob.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			searchmobile();    			
    		}
    	});
    	btnprint.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
				// Turns on Bluetooth, then builds and sends the ePOS2 receipt for the latest
				// voucher in the period.
				enable_bt();runPrintReceiptSequence_Epson();}
    	});
    	btnscan.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			// manual=false makes Make_inv run the duplicate check and the full scan flow.
    			mview=arg0;manual=false;
				integrator= new IntentIntegrator(mpi_inv.this);
				integrator.initiateScan();
    		}
    	});
    	btnsave.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			save_fun();
    		}
    	});
    	btnexit.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
				// Cancel sets fgen.senderpage to this screen, so onDestroy starts a fresh copy of
				// it. Exit leaves senderpage as it is.
				if(btnexit.getText().toString().trim().equals("Cancel")){
					fgen.senderpage="mpi_inv";finish(); }else finish();
    		}
    	});
    	btnnew.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			// Deletes every local draft row of this device in the branch, whatever its type or
    			// number, and then takes the next number after the highest server vchnum of type
    			// 40 in the period that carries this device's MAC. This draft number only keys the
    			// local rows; save_fun assigns the real voucher number.
    			vchdate=wservice_json.Server_date();ent_date=wservice_json.Ent_date();vty="40";
    			try	{ // on new delete vouchers from temp
					mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
    				fgen.exc_sqlite(mpi_inv.this,mq);mq="select max(vchnum) as VCHNUM from "+tbivch+" where  branchcd='"+fgen.mbr+"' and type='"+vty
							+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2
							+"','DD/MM/YYYY') and vchnum like '%' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
    				vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
    			}catch (Exception ex){alertbox(fgen.mtitle,"Please Press New Again");return; }if(vchnum.length()>6){alertbox(fgen.mtitle,"Please Press New Again");return; }
    			if(vchdate.length()>10){alertbox(fgen.mtitle,"Please Press New Again");return;}
    			btnnew.setEnabled(false);txtvchnumdt.setText(vchnum+" : "+vchdate);
    			enable_ctrl();
    		}
    	});
    }
	/**
	 * Builds a plain-text receipt for the 2-inch Bluetooth printer and passes it to connect.
	 * msgprint first holds a sample line in each font, but it is replaced by the receipt at the
	 * end, so only the receipt reaches print_bt.
	 */
	private void print_inv() {
		String pnt="";		String sp="";
		try {
			Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();
			pnt  = printer.font_Courier_10	("Alex\n");
			pnt += printer.font_Courier_19	("Alex\n");pnt += printer.font_Courier_20("Alex\n");
			pnt += printer.font_Courier_24	("Alex\n");pnt += printer.font_Courier_25("Alex\n");
			pnt += printer.font_Courier_27	("Alex\n");pnt += printer.font_Courier_29("Alex\n");
			pnt += printer.font_Courier_32	("Alex\n");pnt += printer.font_Courier_34("Alex\n");
			pnt += printer.font_Courier_38	("Alex\n");pnt += printer.font_Courier_42("Alex\n");pnt += printer.font_Courier_48("Alex\n");
			pnt += printer.font_SansSerif_8("Alex\n");
			pnt += printer.font_SansSerif_32("Alex\n");
			pnt += printer.font_SansSerif_34("Alex\n");
			pnt += printer.font_SansSerif_38("Alex\n");
			msgprint = pnt;
			NumberFormat f=NumberFormat.getInstance();  f.setMinimumFractionDigits(2);f.setMaximumFractionDigits(2);
			// Reads the branch name and address from TYPE row id B as one string joined by the
			// separator. If the separator is missing, index [1] throws and the outer catch shows
			// the network toast without printing.
			mq="select name||'"+fgen.textseprator+"'||addr as col1 from type where trim(id)='B' and type1='"+fgen.mbr+"'";
			mq=wservice_json.seek_iname(fgen.mcd,mq,"col1"); String branchname=mq.split(fgen.textseprator)[0];String branchaddr=mq.split(fgen.textseprator)[1];
			// Fetches the invoice saved as tvchnum on vchdate by this device. In col2 the split
			// indexes are 0 srno, 1 icode, 2 item name, 3 customer name, 4 tax rate, 5 tax amount,
			// 6 bill total, 7 sale amount and 8 bill quantity. In col5 they are 0 bill number, 1
			// date, 2 invoice time, 3 mobile and 4 address.
			squery="select A.branchcd||A.type||A.vchnum||to_char(A.vchdate,'DDMMYYYY')||trim(A.tc_no)||srno||trim(A.icode) as col1,"
					+"A.srno||'"+fgen.textseprator+"'||trim(A.icode)||'"+fgen.textseprator+"'||trim(B.INAME)||'"
					+fgen.textseprator+"'||TRIM(C.ANAME)||'"+fgen.textseprator+"'||D.st_rate||'"+fgen.textseprator+"'||D.ST_AMT||'"
					+fgen.textseprator+"'||D.BILL_TOT||'"+fgen.textseprator+"'||D.AMT_SALE||'"
					+fgen.textseprator+"'||D.BILL_QTY as col2,"+
					"A.iqtyout as col3,A.irate as col4,D.vchnum||'"+fgen.textseprator+"'||to_char(D.vchdate,'DD/MM/YYYY')"
					+"||'"+fgen.textseprator+"'||TRIM(D.INVTIME)||'"+fgen.textseprator+"'||trim(c.mobile)||'"+fgen.textseprator+"'||trim(c.addr1) as col5 from "
					+ tbivch + " A,ITEM B ,"+tbfamst+" c,"+tbsale+" d where A.branchcd='"+fgen.mbr+"' and A.type='"+vty
					+"' and to_char(A.vchdate,'DD/MM/YYYY')='"+vchdate+"'  and A.vchnum='"+tvchnum+"' and trim(A.tc_no)='"
					+fgen.getmac(getApplicationContext())+ "' and trim(a.icode)=trim(b.icode) and trim(a.acode)=trim(c.acode) and trim(a.branchcd)||A.TYPE||A.VCHNUM||to_char(a.vchdate,'DD/MM/YYYY')=trim(D.branchcd)||D.TYPE||D.VCHNUM||to_char(D.vchdate,'DD/MM/YYYY') order by A.srno";
			feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
			// If nothing matches, it uses the highest voucher number of type 40 in the period from
			// any device.
			if (feedList.size()<1) {
				mq = "select max(vchnum) as VCHNUM from " + tbivch + " where  branchcd='" + fgen.mbr
						+"' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2
						+ "','DD/MM/YYYY') and vchnum like '%'";
				mq2 = wservice_json.seek_iname(fgen.mcd, mq, "vchnum");
				squery="select A.branchcd||A.type||A.vchnum||to_char(A.vchdate,'DDMMYYYY')||trim(A.tc_no)||srno||trim(A.icode) as col1,"
				+"A.srno||'"+fgen.textseprator+"'||trim(A.icode)||'"+fgen.textseprator+"'||trim(B.INAME)||'"
				+fgen.textseprator+"'||TRIM(C.ANAME)||'"+fgen.textseprator+"'||D.st_rate||'"+fgen.textseprator+"'||D.ST_AMT||'"
				+fgen.textseprator+"'||D.BILL_TOT||'"+fgen.textseprator+"'||D.AMT_SALE||'"
				+fgen.textseprator+"'||D.BILL_QTY as col2,"+
				"A.iqtyout as col3,A.irate as col4,D.vchnum||'"+fgen.textseprator+"'||to_char(D.vchdate,'DD/MM/YYYY')"
				+"||'"+fgen.textseprator+"'||TRIM(D.INVTIME)||'"+fgen.textseprator+"'||trim(c.mobile)||'"+fgen.textseprator+"'||trim(c.addr1) as col5 from "
				+tbivch+" A,ITEM B ,"+tbfamst+" c,"+tbsale+" d where A.branchcd='"+fgen.mbr+"' and A.type='"+vty+"' and A.vchdate "
						+xprdrange+" and A.vchnum='"+mq2+"'  and trim(a.icode)=trim(b.icode) and trim(a.acode)=trim(c.acode) and trim(a.branchcd)||A.TYPE||A.VCHNUM||to_char(a.vchdate,'DD/MM/YYYY')=trim(D.branchcd)||D.TYPE||D.VCHNUM||to_char(D.vchdate,'DD/MM/YYYY') order by A.srno";feedList=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");}
			// The header and totals come from the first row, because the joined sale fields are
			// the same on every row. An empty list throws here and ends in the toast.
			team t = feedList.get(0);
			sp =printer.font_Courier_19(StringUtils.center("Retail Invoice",18," "))+"\n";
			sp+=printer.font_Courier_27(StringUtils.center(branchname,24," "))+"\n";
			sp+=printer.font_Courier_29(StringUtils.center(branchaddr,26," "))+"\n";
			// Each separator is 2+18+5+5 = 30 dashes.
			sp+=printer.font_Courier_32( StringUtils.rightPad("-", 2, "-"))+StringUtils.rightPad("-", 18, "-")+StringUtils.leftPad("-", 5, "-")+StringUtils.leftPad("-", 5, "-")+"\n";
			sp+=printer.font_Courier_48( StringUtils.rightPad("Bill No.", 10," "))
			+StringUtils.rightPad(":", 2," ")+StringUtils.rightPad(t.getcol5().split(fgen.textseprator)[0], 8," ")
			+StringUtils.rightPad("Date.:", 6," ")+StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[1], 10," ")
			+" "+StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[2], 8," ")+"\r\n";
			sp+=printer.font_Courier_48( StringUtils.rightPad("Customer ", 10," "))
			+StringUtils.rightPad(":", 2," ")+StringUtils.rightPad(t.getcol2().split(fgen.textseprator)[3].trim(), 31," ")+"\n";
			sp+=printer.font_Courier_48( StringUtils.rightPad("Addr ", 10," "))
			+StringUtils.rightPad(":", 2," ")+StringUtils.rightPad(StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[4], 8," "), 34," ")+"\r\n";
			sp+=printer.font_Courier_48( StringUtils.rightPad("Mobile ", 10," "))
			+StringUtils.rightPad(":", 2," ")+StringUtils.rightPad(StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[3], 8," "), 34," ")+"\r\n";
			sp+=printer.font_Courier_32(StringUtils.rightPad("-", 2, "-"))+StringUtils.rightPad("-", 18, "-")+StringUtils.leftPad("-", 5, "-")+StringUtils.leftPad("-", 5, "-")+"\n";
			sp+=printer.font_Courier_32(StringUtils.rightPad("Sr.", 3, " ")+StringUtils.rightPad("Product", 13, " ")+StringUtils.leftPad("Qty", 7, " ")+StringUtils.leftPad("Rate", 5, " ")+"\n");
			sp+= StringUtils.rightPad("-", 2, "-")+ StringUtils.rightPad("-", 18, "-")+StringUtils.leftPad("-", 5, "-")+StringUtils.leftPad("-", 5, "-")+"\n";
			for(int j=0;j<feedList.size();j++) {
				team row = feedList.get(j);
				// ilen starts as the name length. Padding to 22 guarantees part is at least 22
				// characters long, so only names longer than 22 produce a continuation.
				int ilen=row.getcol2().split(fgen.textseprator)[2].length();
				String part=StringUtils.rightPad(row.getcol2().split(fgen.textseprator)[2], 22, " ");String rest;
				// names longer than 22 characters continue on the following lines
				if (part.length()>22) {rest=part.substring((22),ilen);part=part.substring(0,(22));ilen=ilen-22;}else{rest=part;ilen=0;}
				sp+=printer.font_Courier_48( StringUtils.rightPad(row.getcol2().split(fgen.textseprator)[0], 2, " "))
				+StringUtils.rightPad(part, 22, " ")
				+StringUtils.leftPad(f.format(fgen.make_double(row.getcol3())), 8, " ")
				+StringUtils.leftPad(f.format(fgen.make_double(row.getcol4())), 8, " ")+"\n";
				int oo=0;
				// Prints the rest of a long name in 22-character pieces, each indented by 2 plus
				// its piece count. A 50-character name gives a first row of 22 characters, then a
				// 22-character row, then a 6-character row, with ilen falling 28, 6, 0.
				while(ilen>0) {
					oo++;if (rest.length()>22) {part=rest.substring(0,(22));rest=rest.substring((22),ilen);ilen=ilen-22;}else{part=rest.substring(0,(ilen));ilen=0;}
					sp+=printer.font_Courier_48(StringUtils.rightPad("", 2+oo, " "))
							+StringUtils.rightPad(part, 22, " ")
							+StringUtils.leftPad("", 8, " ")
							+StringUtils.leftPad("", 8, " ")+"\n"; }
			}
			sp += printer.font_Courier_32(StringUtils.rightPad("-", 2, "-")+StringUtils.rightPad("-", 18, "-")+StringUtils.leftPad("-", 5, "-")+StringUtils.leftPad("-", 5, "-"))+"\n";
			// Total Qty is BILL_QTY from the saved sale header, not the screen total.
			sp += printer.font_Courier_48( StringUtils.rightPad("",4," "))+StringUtils.rightPad("Total Qty", 22," ")+StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[8])), 8," ")+StringUtils.leftPad("", 8," ")+"\r\n";
			sp += printer.font_Courier_32(StringUtils.rightPad("-", 2, "-")+StringUtils.rightPad("-", 18, "-")+StringUtils.leftPad("-", 5, "-")+StringUtils.leftPad("-", 5, "-"))+"\n";
			sp +=StringUtils.center("", 3," ")+ StringUtils.rightPad("Basic Value ",15," ")+StringUtils.rightPad(":",2," ")+StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[7])), 10," ")+"\n";
			sp +=StringUtils.center("", 3," ")+ StringUtils.rightPad("Tax @" + f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[4].trim())) + "%", 15, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[5])), 10, " ") + "\n";
			sp +=StringUtils.center("", 3," ")+ StringUtils.rightPad("Bill Total ",15," ")+StringUtils.rightPad(":",2," ")+StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[6])), 10," ")+"\n";
			sp += StringUtils.rightPad("-", 5, "-") + StringUtils.rightPad("-", 18, "-") + StringUtils.leftPad("-", 5, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
			sp += printer.font_Courier_48(StringUtils.rightPad("Terms and Conditions :", 31, " ")) + "\n";
			sp += StringUtils.rightPad("1.In case of any Mistake Contact on the same day", 40, " ");
			sp += StringUtils.rightPad("2.Please Check the Goods Delivered before        leaving our premises.", 40, " ") + "\n";
			sp += StringUtils.rightPad("3.All disputes are subjected to.", 40, " ") + "\n";
			sp += printer.font_Courier_19(StringUtils.center("Thanks.",18," ")+"\n");
			// Trailing blank lines advance the paper after the last text.
			sp += StringUtils.center("",31," ")+"\n";sp += StringUtils.center("",31," ")+"\n";sp += StringUtils.center("",31," ")+"\n";
			sp += StringUtils.center("",31," ")+"\n";
			msgprint =printer.font_Courier_32(sp);
		}catch (Exception e){Toast.makeText(this, "Check Network Or Try Again", Toast.LENGTH_LONG).show();return;}
		connect();
	}
	/**
	 * Queues the logo, header, line items, totals, barcode and cut on mPrinter for the highest
	 * voucher of type 40 in the period, and returns the same text block. mPrinter must be
	 * non-null; createReceiptData checks this before calling.
	 */
	public String create_invdata(){
		String sp="";
		try {
			Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();
			msgprint ="";
			NumberFormat f=NumberFormat.getInstance();    f.setMinimumFractionDigits(2);f.setMaximumFractionDigits(2);
			mq="select name||'"+fgen.textseprator+"'||addr as col1 from type where trim(id)='B' and type1='"+fgen.mbr+"'";
			mq=wservice_json.seek_iname(fgen.mcd,mq,"col1");
			String branchname=mq.split(fgen.textseprator)[0];String branchaddr=mq.split(fgen.textseprator)[1];
			mq = "select max(vchnum) as VCHNUM from " + tbivch + " where  branchcd='" + fgen.mbr
						+ "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2
						+ "','DD/MM/YYYY') and vchnum like '%'";
			mq2 = wservice_json.seek_iname(fgen.mcd, mq, "vchnum");
					squery="select A.branchcd||A.type||A.vchnum||to_char(A.vchdate,'DDMMYYYY')||trim(A.tc_no)||srno||trim(A.icode) as col1,"
					+"A.srno||'"+fgen.textseprator+"'||trim(A.icode)||'"+fgen.textseprator+"'||trim(B.INAME)||'"
							+fgen.textseprator+"'||TRIM(C.ANAME)||'"+fgen.textseprator+"'||D.st_rate||'"+fgen.textseprator+"'||D.ST_AMT||'"
							+fgen.textseprator+"'||D.BILL_TOT||'"+fgen.textseprator+"'||D.AMT_SALE||'"
							+fgen.textseprator+"'||D.BILL_QTY as col2,"
							+"A.iqtyout as col3,A.irate as col4,D.vchnum||'"+fgen.textseprator+"'||to_char(D.vchdate,'DD/MM/YYYY')"
							+"||'"+fgen.textseprator+"'||TRIM(D.INVTIME)||'"+fgen.textseprator+"'||trim(c.mobile)||'"
							+fgen.textseprator+"'||trim(c.addr1)||'"+fgen.textseprator+"'||trim(d.ent_by)||'"
							+fgen.textseprator+"'||trim(d.totdisc_amt) as col5 from "
							+ tbivch + " A,ITEM B ,"+tbfamst+" c,"+tbsale+" d where A.branchcd='"+fgen.mbr+"' and A.type='"+vty
							+"' and A.vchdate "+xprdrange+" and A.vchnum='"+mq2+"'  and trim(a.icode)=trim(b.icode) "
							+"and trim(a.acode)=trim(c.acode) "
							+"and trim(a.branchcd)||A.TYPE||A.VCHNUM||to_char(a.vchdate,'DD/MM/YYYY')=trim(D.branchcd)||D.TYPE||D.VCHNUM||to_char(D.vchdate,'DD/MM/YYYY')"
							+" order by A.srno";
					// col5 here adds two fields to the print_inv layout: ent_by at index 5, used
					// to look up the user's name and contact number in evas, and totdisc_amt at
					// index 6, printed as the discount.
					mq=(feedList=wservice_json.getlistdata1(fgen.mcd,"-", squery,"")).get(0).getcol5().trim().split(fgen.textseprator)[5].toString();
			mq3=wservice_json.seek_iname(fgen.mcd,"select  'Name :'||trim(full_name)||' No.: '||trim(contactno) as names from evas where trim(username)='"+mq+"'","names");
			team t = feedList.get(0);
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.kibalogo);
			// Prints the logo bitmap in monochrome with dithering before any text.
			mPrinter.addImage(b, 0, 0, b.getWidth(), b.getHeight(),Printer.COLOR_1, Printer.MODE_MONO, Printer.HALFTONE_DITHER, -2.0, 2);
			mPrinter.addFeedLine(1);mPrinter.addText("");
			mPrinter.addTextSize(2, 2);mPrinter.addTextAlign(1); mPrinter.addText("Cash/Retail Invoice");
			mPrinter.addFeedLine(1);mPrinter.addTextSize(1, 1);mPrinter.addText(branchname);mPrinter.addFeedLine(1);mPrinter.addText(branchaddr);
			mPrinter.addFeedLine(1);mPrinter.addText(mq3);
			mPrinter.addFeedLine(1);
			sp = printer.font_Courier_32(StringUtils.rightPad("-", 2, "-")) + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
			sp += printer.font_Courier_38(StringUtils.rightPad("Bill No", 5, " "))
					+ StringUtils.rightPad(":", 1, " ") + StringUtils.rightPad(t.getcol5().split(fgen.textseprator)[0], 7, " ")
					+ StringUtils.rightPad("Date:", 7, " ") + StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[1], 5, " ")
					+ " " + StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[2], 8, " ") + "\r\n";
			sp += printer.font_Courier_38(StringUtils.rightPad("Customer ", 5, " "))
					+ StringUtils.rightPad(":", 2, " ") + StringUtils.rightPad(t.getcol2().split(fgen.textseprator)[3].trim(), 30, " ") + "\n";
			sp += printer.font_Courier_38(StringUtils.rightPad("Addr ", 10, " "))
					+ StringUtils.rightPad(":", 2, " ") + StringUtils.rightPad(StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[4], 2, " "), 28, " ") + "\r\n";
			sp += printer.font_Courier_38(StringUtils.rightPad("Mobile ", 10, " "))
					+ StringUtils.rightPad(":", 2, " ") + StringUtils.rightPad(StringUtils.leftPad(t.getcol5().split(fgen.textseprator)[3], 8, " "), 28, " ") + "\r\n";
			sp += printer.font_Courier_32(StringUtils.rightPad("-", 2, "-")) + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
			sp += printer.font_Courier_32(StringUtils.rightPad("Sr.", 3, " ") + StringUtils.rightPad("Product", 24, " ") + StringUtils.leftPad("Qty", 1, " ") + StringUtils.leftPad("Rate", 11, " ") + "\n");
			sp += StringUtils.rightPad("-", 2, "-") + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
			for (int j = 0; j < feedList.size(); j++) {
				team row = feedList.get(j);
				// Same 22-character name wrapping as in print_inv. The rate column is 10 wide
				// here, with grouping commas removed.
				int ilen = row.getcol2().split(fgen.textseprator)[2].length();
				String part = StringUtils.rightPad(row.getcol2().split(fgen.textseprator)[2], 22, " ");
				String rest;
				// names longer than 22 characters continue on the following lines
				if (part.length() > 22) {rest = part.substring((22), ilen);part = part.substring(0, (22));ilen = ilen - 22;}
				else {rest = part;ilen = 0;}
				sp += printer.font_Courier_48(StringUtils.rightPad(row.getcol2().split(fgen.textseprator)[0], 2, " "))
						+ StringUtils.rightPad(part, 22, " ")
						+ StringUtils.leftPad(f.format(fgen.make_double(row.getcol3())), 8, " ")
						+ StringUtils.leftPad(f.format(fgen.make_double(row.getcol4())), 10, " ").replace(",", "") + "\n";
				int oo = 0;
				while (ilen > 0) {
					oo++;
					if (rest.length() > 22) {
						part = rest.substring(0, (22));
						rest = rest.substring((22), ilen);
						ilen = ilen - 22;
					} else {
						part = rest.substring(0, (ilen));
						ilen = 0;
					}
					sp += printer.font_Courier_48(StringUtils.rightPad("", 2 + oo, " "))
							+ StringUtils.rightPad(part, 22, " ")
							+ StringUtils.leftPad("", 8, " ")
							+ StringUtils.leftPad("", 8, " ") + "\n";
				}
			}
			sp += printer.font_Courier_32(StringUtils.rightPad("-", 2, "-") + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-")) + "\n";
			sp += printer.font_Courier_48(StringUtils.rightPad("", 4, " ")) + StringUtils.rightPad("Total Qty", 22, " ") + StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[8])), 8, " ") + StringUtils.leftPad("", 8, " ") + "\r\n";
			// qtytot is this screen's last computed total, not a value from the query, so it
			// reflects whatever was last calculated.
			sp += StringUtils.center("", 5, " ") + StringUtils.rightPad("Total Qty ", 13, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(qtytot), 10, " ") + "\n";
			sp += printer.font_Courier_32(StringUtils.rightPad("-", 2, "-") + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-")) + "\n";
			mPrinter.addTextAlign(mPrinter.ALIGN_RIGHT);
			sp += StringUtils.center("", 5, " ") + StringUtils.rightPad("Total Qty ", 13, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(qtytot), 10, " ") + "\n";
			sp += StringUtils.center("", 15, " ") + StringUtils.rightPad("Basic Value ", 13, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[7])), 12, " ") + "\n";
			sp += StringUtils.center("", 15, " ") + StringUtils.rightPad("VAT @" + f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[4].trim())) + "%", 13, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[5])), 12, " ") + "\n";
			sp += StringUtils.center("", 15, " ") + StringUtils.rightPad("Discount ", 13, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(fgen.make_double(t.getcol5().trim().split(fgen.textseprator)[6].toString())), 12, " ") + "\n";
			sp += StringUtils.center("", 15, " ") + StringUtils.rightPad("Bill Total ", 13, " ") + StringUtils.rightPad(":", 2, " ") + StringUtils.leftPad(f.format(fgen.make_double(t.getcol2().split(fgen.textseprator)[6])), 12, " ") + "\n";
			sp += StringUtils.rightPad("-", 2, "-") + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
			mPrinter.addTextAlign(mPrinter.ALIGN_LEFT);
			sp += StringUtils.rightPad("Terms and Conditions :", 40, " ") + "\n";
			sp += StringUtils.rightPad("1.E.& O.E.", 40, " ") + "\n";
			sp += StringUtils.rightPad("2.Please Check the Goods at the Time of     Delivery.", 40, " ") + "\n";
			sp += StringUtils.rightPad("3.All Disputes are Subject to Jurisdiction  at New Delhi.", 40, " ") + "\n";
			msgprint = printer.font_Courier_32(sp);
			// All the text built above goes into the command buffer as one addText call, so the
			// alignment in force at this point applies to all of it.
			mPrinter.addText(sp.toString());
			mPrinter.addFeedLine(1);
			mPrinter.addTextSize(2,2); mPrinter.addTextLang(1);  mPrinter.addText( "      Thanks");
			mPrinter.addFeedLine(1);
			mPrinter.addTextSize(1,1);mPrinter.addLineSpace(10);
			// The barcode content is "00" followed by the bill number.
			mPrinter.addBarcode("00"+t.getcol5().split(fgen.textseprator)[0], 6, 2, 0, 2, 100);
			mPrinter.addFeedLine(1);mPrinter.addText("");mPrinter.addFeedLine(1);	mPrinter.addText("");mPrinter.addFeedLine(1);
			mPrinter.addText("");mPrinter.addText("");mPrinter.addFeedLine(1);mPrinter.addText("");mPrinter.addFeedLine(1);mPrinter.addText("");
			mPrinter.addCut(1);
		}catch (Exception e){
		Toast.makeText(this, "Check Network Or Try Again", Toast.LENGTH_LONG).show();}
		return sp.toString();
	}
	private void searchmobile()	{
		// The mobile number is left-padded with zeros to 11 characters, so a 10-digit number gets
		// one leading zero, matching how Make_inv stores new customers.
		mq2=txtmob.getText().toString().trim();mq2=StringUtils.leftPad(mq2,11,"0");
		mq0="select ACODE||'"+fgen.textseprator+"'||ANAME||'"+fgen.textseprator+"'||MOBILE||'"+fgen.textseprator+"'||ADDR1||ADDR2||ADDR3 as col1 from "
				+tbfamst+" where trim(mobile)='"+mq2.replace("'","''")+"'";
		mq0=wservice_json.seek_iname(fgen.mcd,mq0,"col1");
		// A reply of "-" or "0" means no customer. An empty or malformed reply fails the split
		// below and ends in the same message.
		if (mq0.trim().replace("-","0").equals("0")){ txtname.setText("");txtaddr.setText("");alertbox(fgen.mtitle,"Customer Not Exist.");}
		else{try{txtname.setText(mq0.trim().split(fgen.textseprator)[1]);txtaddr.setText(mq0.trim().split(fgen.textseprator)[3]);}
		catch (Exception ex){txtname.setText("");txtaddr.setText("");alertbox(fgen.mtitle,"Customer Not Exist.");}
		}
	}
	/**
	 * If the last print failed, the stored stream and socket are closed and the flag reset. With
	 * no socket, the device picker opens, and its result only stores the socket in
	 * onActivityResult, so the user has to press print again.
	 */
	protected void connect() {
		if (fgen.printerisok==false) {try{if(btsocket!=null){btoutputstream.close();btsocket.close();btsocket=null;}}
		catch (IOException e){e.printStackTrace();}fgen.printerisok=true;}
		if (btsocket==null) {startActivityForResult(new Intent(getApplicationContext(), BTDeviceList.class),BTREQUEST);
		}else{OutputStream opstream = null;try {opstream = btsocket.getOutputStream();}catch (IOException e) {fgen.printerisok=false;e.printStackTrace();}btoutputstream = opstream;print_bt();}
	}
	private void print_bt() {
		try {
			// Gets the stream again from the static socket and pauses briefly before writing.
			btoutputstream = btsocket.getOutputStream();
			try	{	Thread.sleep(100);	} catch (InterruptedException e){e.printStackTrace();
				try{Thread.sleep(100);} catch (Exception ex) {ex.printStackTrace();	}			}
			byte[] printformat = { 0x1B, 0x21, FONT_TYPE }; // ESC ! n: select print mode
			btoutputstream.write(printformat);btoutputstream.write(msgprint.getBytes());
			// Five carriage returns follow the message.
			btoutputstream.write(13);btoutputstream.write(13);btoutputstream.write(13);
			btoutputstream.write(13);btoutputstream.write(13);
			btoutputstream.flush();
		} catch (Exception e) {e.printStackTrace();fgen.printerisok=false;try {btoutputstream.close();} catch (IOException ex) {ex.printStackTrace();}try {btsocket.close();btsocket=null;} catch (IOException ex) {ex.printStackTrace();}startActivityForResult(new Intent(getApplicationContext(), BTDeviceList.class),BTREQUEST);}
	}
	@Override
	public void onDestroy() {
		// Navigation goes through fgen.senderpage. If it is empty, it becomes "Rptlist" and
		// nothing is started. Otherwise the activity named package plus "." plus senderpage is
		// started and senderpage is cleared.
		super.onDestroy();
		if(fgen.senderpage.equals("")) { fgen.senderpage="Rptlist"; }
		else { String packagename=this.getPackageName().toString().trim();
			String whichpage = packagename+"." +fgen.senderpage;
			Intent myintent = new Intent();myintent.setComponent(new ComponentName(packagename,whichpage));startActivity(myintent);fgen.senderpage="";finish();}
	}
	@Override
	public void onBackPressed() {
			// A second Back press within 3 seconds closes the screen; the delayed task clears the
			// flag.
			if (exit) { finish(); } else {
				Toast.makeText(this, "Press Back again to Exit.",Toast.LENGTH_LONG).show();exit = true;
				new Handler().postDelayed(new Runnable() {@Override public void run() {exit = false;} }, 3000);}

	}
	@Override 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		switch (requestCode) {
			case ZXINGVANDANA:	case ZBAR_SCANNER_REQUEST:	case ZBAR_QR_SCANNER_REQUEST:
				if (resultCode == RESULT_OK) {
					// srno is appended to the scanned text. Make_inv removes that many trailing
					// characters when it extracts the batch number.
					Make_inv(data.getStringExtra("SCAN_RESULT")+srno);
				}
				// no break: the Bluetooth check below also runs after a scan
			case BTREQUEST:
				// The device picker is expected to return RESULT_CANCELED after it has stored a
				// socket; that socket is then kept for connect and print_bt.
				try{if (resultCode == RESULT_CANCELED && (btsocket = BTDeviceList.getSocket()) != null) {	alertbox(fgen.mtitle,"Bluetooth Address Updated");	}	}catch (Exception e){e.printStackTrace();}			break;
		}
	}
	/**
	 * Asks before removing one draft line, fstr being the line's col1 key. It then recomputes
	 * totals as refresh_listdata does, except that the discount is not rounded first and the bill
	 * is rounded straight to 0 places.
	 */
	public void alertbox_1(final String text,final String qty,final String fstr) {
		new AlertDialog.Builder(this)
				.setMessage( "Want to Remove ("+text+" ,Qty:"+qty+")")
				.setTitle(fgen.mtitle)
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						// Deletes by the same concatenated key string that the list query builds
						// for col1.
						mq = "delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='"+sqlText(fstr)+"'";						fgen.exc_sqlite(mpi_inv.this,mq);
						squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,"
								+"srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2,"
								+"iqtyout as col3,irate as col4,iamount as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate
								+"'  and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
						feedList=fgen.getdata_fromsql(mpi_inv.this, squery);
						NumberFormat formatter= NumberFormat.getInstance(); formatter.setMinimumFractionDigits(2);formatter.setMaximumFractionDigits( 2);
						qtytot=0;amttot=0;
						for (int j=0;j<feedList.size();j++){	team t = feedList.get(j);
							qtytot=qtytot+fgen.make_double(t.getcol3());amttot=amttot+fgen.make_double(t.getcol5());}
						lblqty.setText(formatter.format(qtytot));lbltaxrate.setText("Sales Tax @ "+formatter.format(fgen.make_double(taxrate)));
						taxtot=(amttot*fgen.make_double(taxrate)/100);lbltax.setText(formatter.format(taxtot));grosstot=amttot+taxtot;
						disctot=fgen.make_double(txtdisc.getText().toString());

						grosstot=grosstot-disctot;	roundtot=grosstot;	grosstot=fgen.round_off(grosstot,0);	roundtot=roundtot-grosstot;
						lblamt.setText(formatter.format(grosstot));
						NumberToWord n=new NumberToWord();
						mq4=n.convertNumberToWords(Integer.valueOf(String.valueOf(Math.round(grosstot))));
						lblwords.setText(mq4);
						CustomAdapter adapter  = new CustomAdapter(mpi_inv.this,R.layout.list_item_mpi_inv,feedList);
						lv.setAdapter(adapter);
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
					}
				}).show();
	}
	/**
	 * Both answers reset the form. Yes also prints through print_inv, which looks up the tvchnum
	 * that save_fun has just set.
	 */
	public void alertbox_save(final String title,final String mymsg) {
		new AlertDialog.Builder(this)
				.setMessage(mymsg)
				.setTitle(fgen.mtitle)
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						disable_ctrl();
						print_inv();
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){ disable_ctrl();
					}
				}).show();
	}
	public void alertbox(String title,String mymsg) {
		new AlertDialog.Builder(this)
				.setMessage(mymsg)
				.setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { }
						}).show();
	}
	TextWatcher watcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		// Runs only when the trimmed text is exactly 10 characters long; longer or shorter input
		// does not trigger a lookup.
		public void onTextChanged(CharSequence s, int start, int before, int count) {  if(txtmob.getText().toString().trim().length()==10) searchmobile();}
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Adds one scanned item to the draft: checks for a repeat, checks the network, parses the
	 * code, resolves the customer and tax, reads the item, inserts a local line and recomputes
	 * totals, then restarts the scanner. Every failure path removes the code from qrarr again, so
	 * the same code can be scanned once more.
	 */
	private void Make_inv(String scanstr) {
		if (!manual) {
			// The repeat check compares the trimmed upper-case text, which includes the srno
			// suffix.
			if (qrarr.contains(scanstr.trim().toUpperCase())){alertbox(fgen.mtitle,"Repeated QR");return;}else {qrarr.add(scanstr.toUpperCase().trim());}
		try	{
			if(!wservice_json.ping_cocd(fgen.mcd)){alertbox(fgen.mtitle,"Check Network Connectivity"+"\r\nWifi Signal "+fgen.check_wifi_signal()+" out of 5");return;}
			// Parsing by fixed positions runs only for KIBA: chars 0-2 branch, 2-4 type, 4-10
			// source voucher number, 10-18 date as yyyymmdd, 18-26 item code, then the batch
			// number and the srno suffix.
			if(fgen.mcd.equals("KIBA"))
			try{	qrbranch=scanstr.trim().substring(0,2);qrtype=scanstr.trim().substring(2,4);qrvchnum=scanstr.trim().substring(4,10);
			qrvchdate =scanstr.trim().substring(10,18);qricode=scanstr.trim().substring(18,26);
			// For example, with srno 3 the single trailing digit "3" is dropped, leaving
			// characters 26 up to the end of the batch number. If this fails, batchno becomes "-".
			try{batchno=scanstr.trim().substring(26, scanstr.length()-String.valueOf(srno).length());	}catch (Exception ex) {batchno="-"; }
			 // Turns yyyymmdd into dd/mm/yyyy for GEDATE.
			 qrvchdate =qrvchdate.substring(6,8)+"/"+qrvchdate.substring(4,6)+"/"+qrvchdate.substring(0,4);	}
			catch (Exception ex){qrarr.remove(scanstr);alertbox(fgen.mtitle,"Not Scanned Properly ,Please Scan Again");return;}
				mq3=txtname.getText().toString().trim();	mq4=txtaddr.getText().toString().trim();
				mq2=txtmob.getText().toString().trim();		mq2=StringUtils.leftPad(mq2,11,"0");
				// Looks up the customer by padded mobile number and the tax setup. The branch's
				// BALOP gives tax_code, and TYPE row id S for that code, padded to 2 digits, gives
				// the sales account, the tax account and the rate. Any failure is ignored, so
				// earlier values stay in place.
				try	{ //seek mobile
					mq0="select trim(ACODE)||'"+fgen.textseprator+"'||TRIM(ANAME)||'"+fgen.textseprator+"'||TRIM(MOBILE)||'"+fgen.textseprator+"'||TRIM(ADDR1)||TRIM(ADDR2)||TRIM(ADDR3)||'"+fgen.textseprator+"'||TRIM(TAX) as col1 from "
							+tbfamst+" where trim(mobile)='"+mq2.replace("'","''")+"'";			mq0=wservice_json.seek_iname(fgen.mcd,mq0,"col1");
					acode=mq0.split(fgen.textseprator)[0];	aname=mq0.split(fgen.textseprator)[1];	mobileno=mq0.split(fgen.textseprator)[2];
					tax_code=wservice_json.seek_iname(fgen.mcd,"SELECT trim(BALOP) AS RATE FROM TYPE WHERE ID='B' AND TYPE1='"+fgen.mbr+"'","rate");
					mq4="select TRIM(acode)||'"+fgen.textseprator+"'||TRIM(addr)||'"+fgen.textseprator+"'||TRIM(rate) as col1 from type where id='S' and type1='"+fgen.Lpad(tax_code,2,"0")+"'";
					String taxrow=wservice_json.seek_iname(fgen.mcd,mq4,"col1");
					sal_code=taxrow.split(fgen.textseprator)[0];	tax_acode=taxrow.split(fgen.textseprator)[1];	taxrate=taxrow.split(fgen.textseprator)[2];	}catch (Exception ex){}
				// An acode shorter than 6 characters means the customer was not found. The loop
				// ends only when the looked-up mobile equals the padded form mobile. When no
				// record exists, name, mobile and address are checked, and a code of "16", the
				// first letter of the name and next_no's 3-character serial is inserted; the
				// lookup then runs again.
				if (acode.trim().length()<6) {do{ // create the customer if needed, then seek its details again
					if(mq2.equals(StringUtils.leftPad(mobileno,11,"0")))			{break;}else{if (mq0.trim().replace("-","0").equals("0")) {
						if (txtmob.getText().toString().trim().trim().length()<10){alertbox(fgen.mtitle,"Please Fill Proper Mobile Number");txtmob.requestFocus();qrarr.remove(scanstr);return;}
						if (mq3.length()<2){alertbox(fgen.mtitle,"Please Fill Proper Customer Name");txtname.requestFocus();qrarr.remove(scanstr);return;}
						if (mq4.length()<3){alertbox(fgen.mtitle,"Please Fill Proper Customer Address");txtaddr.requestFocus();qrarr.remove(scanstr);return;}
						mq0=txtname.getText().toString().toUpperCase().substring(0,1);
						// Serials are counted separately for each first letter: the highest
						// 3-character tail among codes starting with "16" and that letter.
						mq="SELECT max(SUBSTR(TRIM(ACODE),4,3)) as acode FROM "+tbfamst+" WHERE SUBSTR(TRIM(ACODE),1,2)='16' and SUBSTR(TRIM(ACODE),3,1)='"+mq0.replace("'","''")+"'";
						mq=wservice_json.next_no(fgen.mcd,mq,"3","acode");  mq1="16"+mq0+mq;
						mq1="insert into "+tbfamst+" (branchcd,acode,aname,addr1,mobile) values('"+fgen.mbr+"','"+mq1.replace("'","''")+"','"+mq3.replace("'","''")+"','"+mq4.replace("'","''")+"','"+mq2.replace("'","''")+"')";
						mq1=wservice_json.execute_transaction(fgen.mcd,mq1);
					}
					}
					mq0=wservice_json.seek_iname(fgen.mcd,"select trim(ACODE)||'"+fgen.textseprator+"'||TRIM(ANAME)||'"+fgen.textseprator+"'||TRIM(MOBILE)||'"+fgen.textseprator+"'||TRIM(ADDR1)||TRIM(ADDR2)||TRIM(ADDR3)||'"
							+fgen.textseprator+"'||TRIM(TAX) as col1 from "+tbfamst+" where trim(mobile)='"+mq2.replace("'","''")+"'","col1");
					acode=mq0.split(fgen.textseprator)[0];	aname=mq0.split(fgen.textseprator)[1];	mobileno=mq0.split(fgen.textseprator)[2];
					try	{tax_code=wservice_json.seek_iname(fgen.mcd,"SELECT trim(BALOP) AS RATE FROM TYPE WHERE ID='B' AND TYPE1='"+fgen.mbr+"'","rate");
						mq4="select TRIM(acode)||'"+fgen.textseprator+"'||TRIM(addr)||'"+fgen.textseprator+"'||TRIM(rate) as col1 from type where id='S' and type1='"+tax_code+"'";
						String taxrow=wservice_json.seek_iname(fgen.mcd,mq4,"col1");
						sal_code=taxrow.split(fgen.textseprator)[0];	tax_acode=taxrow.split(fgen.textseprator)[1];	taxrate=taxrow.split(fgen.textseprator)[2];	}catch (Exception ex){} }while(true);     }
			// Reads the item name and rate; a missing rate becomes '0'. If the reply has no
			// separator, the scan is rejected.
			try	{mq0="select TRIM(INAME)||'"+fgen.textseprator+"'||nvl(irate,'0') as INAME  FROM ITEM WHERE TRIM(ICODE)='"+qricode.replace("'","''")+"'";
				mq1=wservice_json.seek_iname(fgen.mcd,mq0,"INAME");	iname=mq1.split(fgen.textseprator)[0];	rate=mq1.split(fgen.textseprator)[1];	}catch (Exception ex){qrarr.remove(scanstr);alertbox(fgen.mtitle,"Item Could not Scanned Please Try Again");return;}
			// Each scan is one unit, so the line amount equals the item rate.
			qrqty="1";qrqty=String.valueOf(fgen.make_double("1"));iamount=String.valueOf(fgen.make_double(qrqty)*fgen.make_double(rate)).toString();
			// The customer name is cut to 25 characters and the item name to 120 before they go
			// into the insert.
			if (aname.trim().length()>25) aname=aname.substring(0,25).toString();	if (iname.trim().length()>120) iname=iname.substring(0,120).toString();
			// srno goes up before the insert, so draft lines are numbered from 1 and the next
			// scan's suffix changes.
			srno++;
			// The line goes into local ivoucherx: TC_NO is the device MAC, GENUM and GEDATE come
			// from the barcode's source voucher, STYLENO is its type, BILLRATE holds taxrate and
			// PURPOSE holds the item name that the list and print show.
			mq="INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,"
						+"INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,"
						+"MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,BILLRATE,PURPOSE) VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"'," +
						"'C','"+sqlText(acode)+"','"+sqlText(qricode)+"','0','"+qrqty+"','"+qrqty+"','0','0','--','"+sqlText(qrvchnum)+"','"+sqlText(qrvchdate)+"'," +
						"'Y','"+vchnum+"','"+vchdate+"','-','"+iamount+"','"+sqlText(aname)+"','Stores','-'," +
						"'"+sqlText(rate)+"','"+srno+"','-'," +"'"+fgen.getmac(getApplicationContext())+"','"+qrqty+"','"+sqlText(qrtype)+"','-','"+fgen.mbr+"','"+fgen.muname+"','"+ent_date+"','-','"+ent_date+"',"
						+"'"+srno+"','Y','1','"+sqlText(acode)+"','"+sqlText(batchno)+"','"+sqlText(taxrate)+"','"+sqlText(iname)+"')";
			fgen.exc_sqlite(this,mq);
			feedList=fgen.getdata_fromsql(this, squery="select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,"
							+"srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,irate as col4,"
							+"iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='"+vchnum+"' and trim(tc_no)='"  + fgen.getmac(getApplicationContext()) + "'");
			NumberFormat formatter = NumberFormat.getInstance();		formatter.setMinimumFractionDigits(2);formatter.setMaximumFractionDigits(2);
			qtytot = 0;amttot = 0;
			for (int j = 0; j < feedList.size(); j++) {team t = feedList.get(j);
				qtytot = qtytot + fgen.make_double(t.getcol3());amttot = amttot + fgen.make_double(t.getcol5());}
			lblqty.setText(formatter.format(qtytot));lbltaxrate.setText("Sales Tax @ "+ formatter.format(fgen.make_double(taxrate)));
			taxtot = (amttot * fgen.make_double(taxrate) / 100);	lbltax.setText(formatter.format(taxtot));
			// Here the bill is rounded with Math.round. For example, amount 480 at tax rate 5
			// gives 24 tax; with discount 3.6 the bill is 500.4, grosstot becomes 500 and roundtot
			// 0.40.
			grosstot = amttot + taxtot;disctot=fgen.make_double(txtdisc.getText().toString());grosstot=grosstot-disctot;roundtot=grosstot;grosstot = Math.round(grosstot);roundtot=roundtot-grosstot;roundtot=fgen.round_off(roundtot,2);
			lblamt.setText(formatter.format(grosstot));NumberToWord n = new NumberToWord();mq4 = n.convertNumberToWords(Integer.valueOf(String.valueOf(Math.round(grosstot))));
			lblwords.setText(mq4);
		CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
		lv.setAdapter(adapter);
	}catch (Exception ex)
	{qrarr.remove(scanstr);alertbox(fgen.mtitle,"Wrong Barcode Scanned,Please Scan Again .Error:"+ex.toString());return;}
		// Restarts the scanner so scanning continues until the user cancels it.
		integrator =new IntentIntegrator(this);integrator.initiateScan();	}
		// Hides the soft keyboard once the scan has been handled.
		View view = this.getCurrentFocus(); if (view != null) { InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);imm.hideSoftInputFromWindow(view.getWindowToken(), 0);}
	}
	private void save_fun() { // check the stock of every scanned item
		tvchnum="" ;
		// Sums the draft quantity per item code for this device's current draft.
		ArrayList<team> feedListn = fgen.getdata_fromsql(this,
				mq="SELECT SUM(IQTYOUT) AS COL1,trim(ICODE) AS COL2,'-' as col3,'-' as col4,'-' as col5"
				+"  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'"
				+"  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"' group by trim(icode)");
		for(int ln =0;ln<=feedListn.size()-1;ln++){
				team t = feedListn.get(ln);	String val="",no=t.getcol2();
				// The closing stock is the year opening from itembal (column yr_ plus fgen.myear),
				// plus net movements in xprdrange1, plus receipts minus issues in the period. Only
				// store 'Y' rows and item codes of at least 8 characters count. For type 36 or any
				// type starting with 1, a nonzero IQTYIN is moved into IQTYOUT as a negative
				// number, so it still raises the closing stock.
				mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,"
						+"sum(opening)+sum(cdr)-sum(ccr) as cl from ("
						+"Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b "
						+" where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+no+"'"
						+"  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos"
						+" from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,"
						+"(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT"
						+" FROM "+tbivch+") where  branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1 +"  and  trim(icode)='"+no+"' and store='Y' GROUP BY ICODE,branchcd"
						+" union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos"
						+" from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,"
						+"(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT"
						+" FROM "+tbivch+") where branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+no+"' and store='Y'"
						+" GROUP BY ICODE,branchcd"
						+" ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
				val=wservice_json.seek_iname(fgen.mcd,mq,"cl");
					// If any item's closing stock is below its scanned quantity, nothing is saved
					// and the draft stays as it is.
					if ( fgen.make_double(val)<fgen.make_double(t.getcol1())){
						alertbox(fgen.mtitle,"Scanned Qty ("+t.getcol1()+") of Item "+" ("+no+") is more than Stock ( "+val+" )");
						  return;
					}
			}
		// The final voucher number is the next one after the highest type-40 number in the period
		// from any device, separate from the draft vchnum.
		mq="select max(vchnum) as VCHNUM from "+tbivch+" where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%'";
		tvchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
		// rows of the temporary ivoucherx table
		feedlistsave=fgen.getdata_fromsql(this,mq="SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"
				+fgen.textseprator+"'||REC_ISS||'"+fgen.textseprator+"'||ACODE||'"+fgen.textseprator+"'||ICODE||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||IQTYOUT||'"
				+fgen.textseprator+"'||IQTY_CHL||'"+fgen.textseprator+"'||REJ_SDV||'"+fgen.textseprator+"'||DESC_||'"+fgen.textseprator+"'||NARATION||'"
				+fgen.textseprator+"'||GENUM||'"+fgen.textseprator+"'||GEDATE||'"+fgen.textseprator+"'||STORE||'"+fgen.textseprator+"'||INVNO||'"
				+fgen.textseprator+"'||INVDATE||'"+fgen.textseprator+"'||RCODE||'"+fgen.textseprator+"'||IAMOUNT||'"+fgen.textseprator+"'||O_DEPTT||'"
				+fgen.textseprator+"'||T_DEPTT||'"+fgen.textseprator+"'||ISIZE||'"+fgen.textseprator+"'||IRATE||'"+fgen.textseprator+"'||SRNO||'"
				+fgen.textseprator+"'||FREIGHT||'"+fgen.textseprator+"'||TC_NO||'"+fgen.textseprator+"'||IQTY_WT||'"+fgen.textseprator+"'||STYLENO||'"
				+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||STORE_NO||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ENT_DT||'"
				+fgen.textseprator+"'||EDT_BY||'"+fgen.textseprator+"'||EDT_DT||'"+fgen.textseprator+"'||MORDER||'"+fgen.textseprator+"'||INSPECTED||'"
				+fgen.textseprator+"'||CAVITY||'"+fgen.textseprator+"'||VCODE||'"+fgen.textseprator+"'||BTCHNO||'"+fgen.textseprator+"'||BILLRATE||'"+fgen.textseprator+"'"
				+"||PURPOSE as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5"
				+"  FROM IVOUCHERX where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+vchnum+"'  and vchdate='"+vchdate+"' and  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'");
		// srno starts again so server lines are numbered 1, 2, 3 in the order the draft rows are
		// read.
		srno=0;mq3="";
		for(int ln =0;ln<=feedlistsave.size()-1;ln++){
					team t = feedlistsave.get(ln);srno=srno+1;
					// c holds the draft columns in insert order, from c[0] BRANCHCD to c[41]
					// PURPOSE, each with quotes doubled for the SQL literal.
					String[] c=t.getcol1().split(fgen.textseprator);for(int k=0;k<c.length;k++){c[k]=sqlText(c[k]);}
				// VCHNUM and INVNO become tvchnum, SRNO and MORDER the new srno, text dates are
				// converted with to_date, and the extra server columns are zero. PODATE and QCDATE
				// take the voucher date.
				mq="INSERT INTO "+tbivch+" (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,"
						+"ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,"
						+"GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,"
						+"STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,"
						+"VCODE,BTCHNO,BILLRATE,PURPOSE,"
						+"IDIAMTR,IQTY_OK,ACPT_UD,REJ_SDP,PONUM,PODATE,PRNUM,UNIT,IWEIGHT,"
						+"ICHGS,FINVNO,NO_CASES,QC_DATE,EXC_57F4,EXC_RATE,EXC_AMT,PNAME,"
						+"SEGMENT_,MTIME,REVIS_NO,IPACK,IEXC_ADDL,CESS_PU,CESS_PERCENT,"
						+"APPROXVAL,QCDATE,SPEXC_RATE,SPEXC_AMT,CCENT,POTYPE,SHE_CESS,REJ_RW)"
						+" VALUES('"+c[0]+"','"+c[1]+"','"+tvchnum +"',to_date('"+c[3]+"','DD/MM/YYYY'),"
						+"'"+c[4]+"','"+c[5]+"','"+c[6]+"',"
						+"'"+c[7]+"','"+c[8]+"','"+c[9]+"',"
						+"'"+c[10]+"','"+c[11]+"','"+c[12]+"',"
						+"'"+c[13]+"',to_date('"+c[14]+"','DD/MM/YYYY'),"
						+"'"+c[15]+"','"+tvchnum+"',to_date('"+c[17]+"','DD/MM/YYYY'),"
						+"'"+c[18]+"','"+c[19]+"','"+c[20]+"',"
						+"'"+c[21]+"','"+c[22]+"','"+c[23]+"',"
						+"'"+srno+"','"+c[25]+"','"+c[26]+"','"+c[27]+"',"
						+"'"+c[28]+"','"+c[29]+"','"+c[30]+"',"
						+"'"+c[31]+"',to_date('"+c[32]+"','DD/MM/YYYY hh24:mi:ss'),"
						+"'"+c[33]+"',to_date('"+c[34]+"','DD/MM/YYYY hh24:mi:ss'),"
						+"'"+srno+"','"+c[36]+"','"+c[37]+"','"+c[38]+"',"
						+"'"+c[39]+"','"+c[40]+"','"+c[41]+"',"
						+"'0','0','0','0','0',to_date('"+vchdate+"','DD/MM/YYYY'),"
						+"'0','0','0','0','0','0',"
						+"to_date('"+c[3]+"','DD/MM/YYYY'),"
						+"'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0')";
				// Statements are joined with "!~!~!" so that execute_transaction receives the
				// whole invoice in one call; the first one has no leading separator.
				if (mq3.toString().trim().equals("")) {mq3 = mq; } else {mq3 += "!~!~!" + mq; }  	}
				// The sale header stores the totals from the screen: tax code and rate, taxtot,
				// grosstot, amttot, qtytot and disctot. PONO holds the device MAC and INVTIME the
				// current time.
				mq0="insert into "+tbsale+" (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,INVTIME,REMVDATE,CHLDATE,CHLNUM,ST_TYPE,st_rate,ST_AMT,BILL_TOT,AMT_SALE,BILL_QTY,"
						+"PONO,PODATE,ENT_BY,ENT_DT,GRDATE,MODE_TPT,EXC_TARRIF,FDUE,AMT_EXC,AMT_CD,AMT_SPD,AMT_REA,AMT_FRT,"
						+"AMT_JOB,RVALUE,WEIGHT,THRU,CHL_NUM,AMT_STSC,AMT_STTT,AMT_EXTEXC,STFORM_DT,CSCODE,TOTDISC_AMT)"
						+"values ('"+fgen.mbr+"','"+vty+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+acode+"','"+fgen.getcurrentTime()+"',"
						+"to_date('"+vchdate+"','DD/MM/YYYY'),to_date('"+vchdate+"','DD/MM/YYYY'),'"+tvchnum+"',"
						+"'"+tax_code+"','"+taxrate+"','"+taxtot+"','"+grosstot+"','"+amttot+"','"+qtytot+"',"
						+"'"+fgen.getmac(getApplicationContext())+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+fgen.muname+"',to_date('"+ent_date+"','DD/MM/YYYY hh24:mi:ss'),to_date('"+vchdate+"','DD/MM/YYYY'),"
						+"'0','0','0','0','0','0','0','0','0',"
						+"'0','0','0','0','0','0','0',to_date('"+vchdate+"','DD/MM/YYYY'),'0','"+disctot+"')";		mq3 = mq3 + "!~!~!" + mq0;
				//vouchers
			mq0=" insert into "+tbvch+" (branchcd,type,vchnum,vchdate,acode,rcode,dramt,cramt,naration,tax,stax,invno,"
							+"invdate,quantity,ent_by,ent_date,fcrate,fcdramt,srno,fcrate1,tfcdr,tfccr,REFNUM,REFDATE,ST_ENTFORM,FCTYPE,COSTCD,CCENT,TFCR)"
							+" values('"+fgen.mbr+"','"+vty+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+acode+"','"+sal_code+"',"
							+"'"+grosstot+"','0','By android App','"+tax_code+"','"+taxrate+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),"
							+"'"+qtytot+"','"+fgen.muname+"',to_date('"+ent_date+"','DD/MM/YYYY hh24:mi:ss'),'"+grosstot+"','"+grosstot+"',"
							+"'1','0','"+grosstot+"','0','0',to_date('"+vchdate+"','DD/MM/YYYY'),'0','0','0','0','0')";           mq3 = mq3 + "!~!~!" + mq0;
			// With the customer debit of grosstot (srno 1) above, these entries balance: sales is
			// credited amttot (2), tax taxtot (3), the CONTROLS A43 account is debited the
			// discount (4) and the A41 account takes the rounding (5). For amount 480, tax 24,
			// discount 3.6 and rounding 0.4, the debits are 500 + 3.6 + 0.4 = 504, which equals
			// 480 + 24.
			mq0=" insert into "+tbvch+" (branchcd,type,vchnum,vchdate,acode,rcode,dramt,cramt,naration,tax,stax,invno,"
							+"invdate,quantity,ent_by,ent_date,fcrate,fcdramt,srno,fcrate1,tfcdr,tfccr,REFNUM,REFDATE,ST_ENTFORM,FCTYPE,COSTCD,CCENT,TFCR)"
							+" values('"+fgen.mbr+"','"+vty+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+sal_code+"','"+acode+"',"
							+"'0','"+amttot+"','By android App','"+tax_code+"','"+taxrate+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),"
							+"'"+qtytot+"','"+fgen.muname+"',to_date('"+ent_date+"','DD/MM/YYYY hh24:mi:ss'),'"+grosstot+"','0',"
							+"'2','0','0','"+amttot+"','0',to_date('"+vchdate+"','DD/MM/YYYY'),'0','0','0','0','0')";           mq3 = mq3 + "!~!~!" + mq0;
			mq0=" insert into "+tbvch+" (branchcd,type,vchnum,vchdate,acode,rcode,dramt,cramt,naration,tax,stax,invno,"
							+"invdate,quantity,ent_by,ent_date,fcrate,fcdramt,srno,fcrate1,tfcdr,tfccr,REFNUM,REFDATE,ST_ENTFORM,FCTYPE,COSTCD,CCENT,TFCR)"
							+" values('"+fgen.mbr+"','"+vty+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+tax_acode+"','"+acode+"',"
							+"'0','"+taxtot+"','By android App','"+tax_code+"','"+taxrate+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),"
							+"'"+qtytot+"','"+fgen.muname+"',to_date('"+ent_date+"','DD/MM/YYYY hh24:mi:ss'),'"+grosstot+"','0',"
							+"'3','0','0','"+taxtot+"','0',to_date('"+vchdate+"','DD/MM/YYYY'),'0','0','0','0','0')";           mq3 = mq3 + "!~!~!" + mq0;
			// The discount entry is added only when disctot is nonzero.
			if (disctot!=0){String val=wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS  FROM CONTROLS WHERE ID='A43'","params");
				mq0=" insert into "+tbvch+" (branchcd,type,vchnum,vchdate,acode,rcode,dramt,cramt,"
						+"naration,tax,stax,invno,invdate,quantity,ent_by,ent_date,fcrate,fcdramt,srno,"
						+"fcrate1,tfcdr,tfccr,REFNUM,REFDATE,ST_ENTFORM,FCTYPE,COSTCD,CCENT,TFCR) values('"+fgen.mbr+"','"+vty+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+val+"','"+sal_code+"'," +
						"'"+disctot+"','0','By android App','"+tax_code+"','"+taxrate+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY')," +
						"'"+qtytot+"','"+fgen.muname+"',to_date('"+ent_date+"','DD/MM/YYYY hh24:mi:ss'),'"+disctot+"','"+disctot+"','4','0','"+disctot+"','0','0',to_date('"+vchdate+"','DD/MM/YYYY'),'0','0','0','0','0')";           mq3 = mq3 + "!~!~!" + mq0;}
			// A positive roundtot, where the bill was rounded down, is posted as a debit; a
			// negative one as a credit of its absolute value. A zero value adds no entry.
			if(roundtot!=0){double dramt,cramt,amt=Math.abs(roundtot);
            if (roundtot<0) {
                dramt = Math.abs(roundtot);cramt = Math.abs(roundtot);dramt = 0;
            } else {
                dramt = Math.abs(roundtot);cramt = Math.abs(roundtot); cramt = 0;
            }
			String val=wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS  FROM CONTROLS WHERE ID='A41'", "params");
			mq0=" insert into "+tbvch+" (branchcd,type,vchnum,vchdate,acode,rcode,dramt,cramt,naration,tax,stax,invno,"
					+"invdate,quantity,ent_by,ent_date,fcrate,fcdramt,srno,fcrate1,tfcdr,tfccr,REFNUM,REFDATE,ST_ENTFORM,FCTYPE,COSTCD,CCENT,TFCR)"
					+" values('"+fgen.mbr+"','"+vty+"','"+tvchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+val+"',"
					+"'"+sal_code+"','"+dramt+"','"+cramt+"','By android App',"
					+"'" + tax_code + "','" + taxrate + "','" + tvchnum + "',to_date('" + vchdate + "','DD/MM/YYYY')," +
					"'" + qtytot + "','" + fgen.muname + "',to_date('" + ent_date + "','DD/MM/YYYY hh24:mi:ss'),'" + amt + "','" + amt + "'," +
					"'5','0','" + amt + "','0','0',to_date('" + vchdate + "','DD/MM/YYYY'),'0','0','0','0','0')";         mq3 = mq3 + "!~!~!" + mq0;}
			// Only the exact reply "Data Saved" counts as success. Any other reply leaves the
			// local draft rows in place so the user can save again.
			mq4=wservice_json.execute_transaction(fgen.mcd,mq3);
			if(mq4.trim().equals("Data Saved"))    alertbox_save(fgen.mtitle,"Invoice ("+tvchnum+") saved\nPrint Invoice?");
			else {
				alertbox(fgen.mtitle,"Error in Saving.Please Generate it Again");
			}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mpi_inv, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Clears the stored printer address, so the next connectPrinter opens the device picker.
		if (id == R.id.btclean) {
			fgen.writefile(fgen.file_bt, "");
			return true;
		}if (id == R.id.btaddr) {
			Intent intent = new Intent(this, disc_bt.class);
			startActivity(intent);
			return true;
		}return super.onOptionsItemSelected(item);
	}
	/**
	 * Reports the adapter state in a toast and asks the system to enable Bluetooth when it is off.
	 */
	private void CheckBlueToothState(){
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null){      // Device does not support Bluetooth
			Toast.makeText(getBaseContext(), "Bluetooth is NOT Enabled", Toast.LENGTH_LONG).show();
		} else{
			if (bluetoothAdapter.isEnabled()){
				if(bluetoothAdapter.isDiscovering()){Toast.makeText(getBaseContext(), "Bluetooth is currently in device discovery process.", Toast.LENGTH_LONG).show();
				}else{ Toast.makeText(getBaseContext(), "Bluetooth is Enabled.", Toast.LENGTH_LONG).show(); }
			} else{Toast.makeText(getBaseContext(), "Bluetooth is NOT Enabled.", Toast.LENGTH_LONG).show();
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);	startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);}  }}
	/**
	 * Doubles single quotes so the value can sit inside an SQL string literal; null is returned
	 * unchanged.
	 */
	private static String sqlText(String v) {
		return v == null ? null : v.replace("'", "''");
	}
	public String myfont43(String mystr) {
		// Prefixes the fixed three-byte sequence to the text.
		String cc = new String(new byte[]{27, 70, 11});
		return cc + mystr;
	}
	/**
	 * Keeps its own copy of the list. Each row shows srno, item name, quantity, rate and amount,
	 * and its button passes the line's col1 key to the removal dialog.
	 */
	public class CustomAdapter extends ArrayAdapter<team> {
		private Context context;private ArrayList<team> feedList;int resid;ViewHolder viewHolder;RoundImage roundimage;
		public CustomAdapter(Context context, int resid,ArrayList<team> feedlist) {
			super(context, resid, feedlist);this.context = context;
			this.feedList = new ArrayList<team>();this.feedList.addAll(feedlist);this.resid = resid;}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater systemService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null)	{
				// Reuses row views through the ViewHolder kept in the view tag.
				convertView = systemService.inflate(resid, null);viewHolder = new ViewHolder();
				viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
				viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
				viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
				viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
				viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
				viewHolder.btnok=(ImageButton) convertView.findViewById(R.id.btnok);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();			}
			final team teamobj = feedList.get(position);
			viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
			viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);	viewHolder.col3.setText(teamobj.getcol3());
			viewHolder.col4.setText(teamobj.getcol4());viewHolder.col5.setText(teamobj.getcol5());
			viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2],teamobj.getcol3(),teamobj.getcol1());}
			});
			return convertView;
		}	public class ViewHolder{TextView col1,col2,col3,col4,col5,col6;ImageButton btnok;ImageView img1;CheckBox checkBox; }	}
	/**
	 * The order is fixed: create the printer, build the buffer, then connect and send. A failed
	 * step frees the printer at once. After a successful send, the printer is freed later by
	 * disconnectPrinter once onPtrReceive reports the result.
	 */
	private boolean runPrintReceiptSequence_Epson() {
		try {
			if (!initializeObject()) {return false;}
			if (!createReceiptData()) {finalizeObject();return false;}
			if (!printData()) {finalizeObject();return false;}
		}catch (Exception e){alertbox(fgen.mtitle,e.toString());} return true;	}

	private boolean createReceiptData() {
		if (mPrinter == null) {return false;	}
		try {create_invdata();
		}catch (Exception e){ShowMsg.showException(e, "", mpi_inv.this);return false;}
		return true;
	}

	/**
	 * Creates a new Printer and registers this activity as its receive listener.
	 */
	private boolean initializeObject() {try {	mPrinter = new Printer(2, 0, this);
		} catch (Epos2Exception e) {
		} catch (Exception e) { ShowMsg.showException(e, "Printer", this);	return false;}
		mPrinter.setReceiveEventListener(this);return true;
	}
	private void finalizeObject(){if (mPrinter == null) {return;	} mPrinter.clearCommandBuffer();mPrinter.setReceiveEventListener(null);mPrinter = null;	}
	/**
	 * Send only happens after a connection and a status showing the printer connected and online.
	 * sendData returns before printing ends; the outcome arrives in onPtrReceive.
	 */
	private boolean printData() {if (mPrinter == null) {return false;}if (!connectPrinter()) {return false;}
		PrinterStatusInfo status = mPrinter.getStatus();dispPrinterWarnings(status);if (!isPrintable(status)) {
			ShowMsg.showMsg(makeErrorMessage(status), this);try {mPrinter.disconnect();}	catch (Exception ex) {}return false;	}
		try {	mPrinter.sendData(Printer.PARAM_DEFAULT);} catch (Exception e) { ShowMsg.showException(e, "sendData", this);try {mPrinter.disconnect();} catch (Exception ex){}return false;	}
		return true;
	}
	private boolean connectPrinter() {
		boolean isBeginTransaction = false;	if (mPrinter == null) {return false;	}
		// With no saved address, the device picker opens and this print attempt fails.
		if ( fgen.readfile(fgen.file_bt).toString().trim().equals("")){ startActivityForResult(new Intent(getApplicationContext(), BTDeviceList.class),BTREQUEST);return false;}
		try {
			String bluetoothaddress = fgen.readfile(fgen.file_bt).toString().trim();
			// If the saved text contains the literal "/n", the part after it is used as the full
			// connection target; otherwise "BT:" is put in front of the address.
			if (bluetoothaddress.contains("/n")){mPrinter.connect(bluetoothaddress.split("/n")[1].toString(),Printer.PARAM_DEFAULT);
			}else{
				mPrinter.connect("BT:"+bluetoothaddress,Printer.PARAM_DEFAULT);}

		} catch (Exception e) { ShowMsg.showException(e, "connect", this);return false;	}
		try {
			mPrinter.beginTransaction();isBeginTransaction = true;
		} catch (Exception e) { ShowMsg.showException(e, "beginTransaction", this);	}
		// If the transaction could not begin, the printer is disconnected again.
		if (isBeginTransaction == false) {
			try {	mPrinter.disconnect();	} catch (Epos2Exception e) {return false;}	} 	return true;
	}
	private void dispPrinterWarnings(PrinterStatusInfo status) {if (status == null) {	return;	}String warningsMsg = "";
		if (status.getPaper() == Printer.PAPER_NEAR_END) {warningsMsg += getString(R.string.handlingmsg_warn_receipt_near_end);}
		if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_1) {	warningsMsg += getString(R.string.handlingmsg_warn_battery_near_end); }
	}
	/**
	 * A status counts as printable only when the printer is both connected and online; a null
	 * status never does.
	 */
	private boolean isPrintable(PrinterStatusInfo status) {
		if (status == null) {return false;		} boolean isPrintable = true;
		if (status.getConnection() == Printer.FALSE) { isPrintable = false;
		} else if (status.getOnline() == Printer.FALSE) {isPrintable = false;
		} else {}return isPrintable;
	}

	/**
	 * Adds one message per problem found, so several faults are reported together; the result is
	 * empty when none is found.
	 */
	private String makeErrorMessage(PrinterStatusInfo status) {	String msg = "";
		if (status.getOnline() == Printer.FALSE) {   msg += getString(R.string.handlingmsg_err_offline);}
		if (status.getConnection() == Printer.FALSE) { msg += getString(R.string.handlingmsg_err_no_response);}
		if (status.getCoverOpen() == Printer.TRUE) {  msg += getString(R.string.handlingmsg_err_cover_open);}
		if (status.getPaper() == Printer.PAPER_EMPTY) {	msg += getString(R.string.handlingmsg_err_receipt_end);}
		if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == Printer.SWITCH_ON) {msg += getString(R.string.handlingmsg_err_paper_feed);}
		if (status.getErrorStatus() == Printer.MECHANICAL_ERR || status.getErrorStatus() == Printer.AUTOCUTTER_ERR) { msg += getString(R.string.handlingmsg_err_autocutter);	msg += getString(R.string.handlingmsg_err_need_recover);}
		if (status.getErrorStatus() == Printer.UNRECOVER_ERR) {msg += getString(R.string.handlingmsg_err_unrecover);	}
		if (status.getErrorStatus() == Printer.AUTORECOVER_ERR) {
			if (status.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {msg += getString(R.string.handlingmsg_err_overheat); msg += getString(R.string.handlingmsg_err_head);	}
			if (status.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {msg += getString(R.string.handlingmsg_err_overheat); msg += getString(R.string.handlingmsg_err_motor);}
			if (status.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {	msg += getString(R.string.handlingmsg_err_overheat); msg += getString(R.string.handlingmsg_err_battery);	}
			if (status.getAutoRecoverError() == Printer.WRONG_PAPER) {msg += getString(R.string.handlingmsg_err_wrong_paper);	}
		}		if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {  msg += getString(R.string.handlingmsg_err_battery_real_end); 	}  return msg;
	}	@Override	public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
		runOnUiThread(new Runnable() {@Override	public synchronized void run() {ShowMsg.showResult(code, makeErrorMessage(status), mpi_inv.this);
				dispPrinterWarnings(status); new Thread(new Runnable() {@Override	public void run() {disconnectPrinter();	} }).start(); }  }); }
	/**
	 * Ends the transaction and disconnects, showing any error on the UI thread, then frees the
	 * printer so the next print creates a new one.
	 */
	private void disconnectPrinter() {	if (mPrinter == null) {	return;	}try {	mPrinter.endTransaction();} catch (final Exception e) {	runOnUiThread(new Runnable() {@Override	public synchronized void run() {ShowMsg.showException(e, "endTransaction", mpi_inv.this); }	});}try {	mPrinter.disconnect();} catch (final Exception e) { runOnUiThread(new Runnable() {@Override public synchronized void run() {ShowMsg.showException(e, "disconnect", mpi_inv.this);	}}); }	finalizeObject();
	}
	/**
	 * enable_bt switches the adapter on only when it is off; disable_bt switches it off only when
	 * it is on.
	 */
	private void enable_bt() { BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();if (!btAdapter.isEnabled()) {btAdapter.enable(); Toast.makeText(this, "Bluetooth Enabled", Toast.LENGTH_LONG).show();}} private void disable_bt() {BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();if (btAdapter.isEnabled()) {btAdapter.disable();Toast.makeText(this, "Bluetooth Disabled", Toast.LENGTH_LONG).show();}}
}
