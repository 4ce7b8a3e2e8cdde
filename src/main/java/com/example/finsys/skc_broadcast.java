/*
 * Lets the user send a broadcast message to one member of a group, to every member of a group, or
 * to all users, and lets them page through their own earlier messages. onCreate loads the group
 * list, and choosing a group reloads the member list. grparr and memarr hold codes in the same
 * order as the names shown in the two dropdowns, and grpindex and memindex pick from them.
 * Previous and Next work out a voucher number and hand it to Fill through frm_Edit and btnevent.
 * Submit checks the fields, then save_fun_sql writes one MAILBOX row per recipient, all sharing
 * one voucher number, and restarts the screen.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class skc_broadcast extends AppCompatActivity {
	EditText txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8;
	Spinner txt5spnr,txt6spnr;
	TextView lblmsg,lblVchnum,lblVchDate;
	Dialog dialog;
	String uname,ent_date,ulevel,mq,mq2,squery,vardate,mtitle,vty,vchnum,vchdate,tabname,pk_error;
	CheckBox chk1;
	String xprd1,cdt1,cdt2;
	static String Update="";
	String[] arr,arrval,arrulevl;
	private EmailValidator emailValidator;
	public ArrayList<team> feedList,feedList1,feedlist2,feedvch;
	ArrayAdapter<String> adapter,adapter1,adapter2,adapter3;

	AutoCompleteTextView ddgrp,ddmem;
	String btnevent="";
	ArrayList<String> grparr,memarr;
	/**
	 * These are positions into grparr and memarr, set by the dropdown item clicks. The starting
	 * value 0 is the "All" row, because both fill queries put "All" first.
	 */
	int grpindex=0,memindex=0;
	String mhd="";
	String frm_Edit="",xprdrange="",grpcode,Num,mq0,mq1;
	int NumPrev=0,NumNext=0,i=0;
	private String Result_final="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skc_broadcast);
		getSupportActionBar().hide();
		uname=fgen.muname;
		// Every query and insert on this screen uses this table and the type code "BM", so
		// browsing only ever shows broadcast rows.
		tabname="MAILBOX";vty="BM";
		grparr=new ArrayList<String>();
		memarr=new ArrayList<String>();
		Button btnsubmit=(Button)findViewById(R.id.btnsubmit);
		ImageButton btnprev=(ImageButton)findViewById(R.id.btnprev);
		ImageButton btnnext=(ImageButton)findViewById(R.id.btnnext);
		Button btncancel=(Button)findViewById(R.id.btncancel);
		ddgrp=(AutoCompleteTextView)findViewById(R.id.ddgrp); ddmem=(AutoCompleteTextView)findViewById(R.id.ddmem);
		cdt1=fgen.seek_iname_sqlite("select cdt1 from "+"evas");
		cdt2=fgen.seek_iname_sqlite("select cdt2 from "+"evas");
		xprdrange="between to_date('"+cdt1+"','DD/MM/YYYY') AND TO_DATE('"+cdt2+"','DD/MM/YYYY')";
		txt3=(EditText)findViewById(R.id.txt3); txt4=(EditText)findViewById(R.id.txt4); lblmsg=(TextView)findViewById(R.id.lblmsg);
		lblVchnum=(TextView)findViewById(R.id.lblvchnum); lblVchDate=(TextView)findViewById(R.id.lblvchdate);
		fill_grp();
		// With vchnumlast reset to 0, the first Previous or Next click asks the server for the
		// user's max or min voucher number instead of stepping from a number another screen left
		// behind.
		fgen.vchnumlast=0;fgen.fstr="";fgen.seektype="-";
		lblmsg.setText("New Entry Mode");

		// Opening the dropdown on any touch shows the whole list without typing. Returning false
		// lets the view still take focus and place the cursor.
		ddgrp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				ddgrp.showDropDown();
				return false;
			}
		});

		ddmem.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				ddmem.showDropDown();
				return false;
			}
		});

		ddmem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				memindex=position;
			}
		});

		// Picking a group reloads the members. fill_mem sets memindex back to 0, so an index from
		// the old list can't point past the new one.
		ddgrp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				grpindex=position;
				fill_mem();
			}
		});


		btnprev.requestFocus();

		// Replaces single and double quotes with a backtick
		InputFilter filter = new InputFilter() {
			// Returning null keeps the typed text unchanged. If any quote falls in the inserted
			// range, the whole range is returned with both quote kinds turned into backticks, so
			// pasting it's gives it`s.
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				char[] cha = {'\'', '"'};

				for (int index = start; index < end; index++) {
					if (new String(cha ).contains(
							String.valueOf(source.charAt(index)))) {
						return source.subSequence(start, end).toString().replace(cha[0], '`').replace(cha[1], '`');
					}
				}
				return null;
			}
		};
		txt3.setFilters(new InputFilter[] {filter});
		txt4.setFilters(new InputFilter[] {filter});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "Close" goes back to skc_mainpage. "Clear" starts a fresh copy of this screen
				// and finishes this one, which empties every field and all state.
				new AlertDialog.Builder(skc_broadcast.this)
						.setMessage("Want to Close Or Clear")
						.setTitle(fgen.mtitle)
						.setCancelable(true)
						.setPositiveButton("Close",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										Intent ik=new Intent(skc_broadcast.this,skc_mainpage.class);
										startActivity(ik);
										finish();
									}
								})
						.setNegativeButton("Clear",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										Intent ik=new Intent(skc_broadcast.this,skc_broadcast.class);
										startActivity(ik);
										finish();
									}
								}).show();
			}
		});
		btnprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While browsing, both text fields are locked and submit is disabled, so a shown
				// record can't be re-sent. Only a restart brings entry back.
				txt3.setFocusable(false);
				txt4.setFocusable(false);
				btnsubmit.setEnabled(false);
				btnsubmit.setEnabled(false);
				fgen.seektype="-";
				// Example: with vchnumlast 5 and a record label showing, NumPrev becomes 4. With
				// the label empty, it stays 5 and the same number is fetched again. With
				// vchnumlast 0 and an empty label, the user's highest voucher is used, so the
				// first Previous shows the latest message.
				if(fgen.vchnumlast!=0) {
					if(!lblVchnum.getText().equals(""))
						NumPrev=fgen.vchnumlast-1;
					else
						NumPrev=fgen.vchnumlast;
				}
				else if(lblVchnum.getText().toString().trim().equals("")){
					mq0="Select max(VCHNUM) as vchnum from "+tabname+" Where Branchcd='"+fgen.mbr+"' and type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'";
					vchnum=wservice_json.seek_iname(fgen.mcd,mq0,"vchnum");
					if(!vchnum.equals("") || !vchnum.equals("-"))
						NumPrev=fgen.make_Int(vchnum);
				}
				btnnext.setEnabled(true);
				// The number goes to Fill as plain digits, such as "4". Fill then passes it
				// through fgen.Lpad with width 6 and "0".
				frm_Edit=String.valueOf(NumPrev).toString().trim();
				btnevent = "Previous";
				Fill();
			}
		});

		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txt3.setFocusable(false);
				txt4.setFocusable(false);
				btnsubmit.setEnabled(false);
				btnsubmit.setEnabled(false);
				fgen.seektype="-";
				// Next steps one past the last shown number. On the first click it starts from the
				// user's lowest voucher number instead.
				if(fgen.vchnumlast!=0) {
					NumNext=fgen.vchnumlast+1;}
				else{
					String minVchnumQuery="Select min(VCHNUM) as vchnum from "+tabname+" Where  type='"+vty+"' and Branchcd='"+fgen.mbr+"' and trim(ent_by)='"+uname+"' ";
					vchnum=wservice_json.seek_iname(fgen.mcd,minVchnumQuery,"vchnum");
					NumNext=fgen.make_Int(vchnum);
				}
				btnnext.setEnabled(true);
				// When NumNext is 0, frm_Edit keeps whatever number it held before, and Fill
				// searches for that.
				if (NumNext != 0)
					frm_Edit = String.valueOf(NumNext).toString();
				btnevent="next";
				Fill();
			}
		});

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Subject is checked before message, and only the first missing field is reported.
				if(txt3.getText().toString().length()<1)
				{alertbox(fgen.mtitle,"Please Add Subject");return;} else
					if(txt4.getText().toString().length()<1) {
						alertbox(fgen.mtitle, "Please Add Msg");
						return;
					}
				lblmsg.setText("");

					if(fgen.hf1.equals("Y")) {
					} else  {
						// save_fun_sql runs only when fgen.hf1 isn't "Y". save_fun_sql itself sets
						// hf1 back to empty.
						save_fun_sql();   }
			}
		});
	}
	/**
	 * Shows a single-button dialog. OK just closes it and does nothing else.
	 */
	public void alertbox(String mhead, String msg){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(msg).setTitle(mhead).setCancelable(true).setNeutralButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {	}	}).show();
	}

	/**
	 * Loads the one voucher in frm_Edit, limited to this branch, type and user. col2 joins
	 * branchcd, grpcode, msgtxt, subject and lsubj with fgen.sptxt, and the lines below split them
	 * apart again. On a hit, the fields are filled and vchnumlast moves to this number. On a miss,
	 * vchnumlast still moves, so further clicks keep stepping from the requested number.
	 */
	private void Fill() {
		frm_Edit=fgen.Lpad(frm_Edit,6,"0");
		if (frm_Edit!="")
		{
			mq="Select TRIM(BRANCHCD)||TRIM(TYPE)||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS col1, a.branchcd||'"+fgen.sptxt+"'||grpcode||'"+fgen.sptxt+"'||msgtxt||'"+fgen.sptxt+"'||subject||'"+fgen.sptxt+"'||trim(lsubj) as col2,'-' as col3,'-' as  col4,'-' as  col5 from "+tabname+" A "+
					" Where type='"+vty+"' and Branchcd='"+fgen.mbr+"' and vchnum in ('"+frm_Edit.toString().trim()+"') AND TRIM(ENT_BY)='"+uname+"'";
			feedvch=wservice_json.getlistdata1(fgen.mcd,"-",mq,"");
		}
		if (!feedvch.isEmpty()) {
			team teamobj = feedvch.get(0);
			String dt=teamobj.getcol2().toString().trim();
			// String.split drops trailing empty strings, so an empty last field would lose
			// split[4]. When the separator is "!", adding "-" after a final "!" and turning "!!"
			// into "!-!" keeps all five slots.
			String lsubj=dt.substring(dt.trim().length() - 1);
			if(lsubj.equals("!")) dt=dt+"-";
			dt=dt.replace("!!","!-!");
			String[] split=dt.split(fgen.sptxt);
			// split[4] is LSUBJ, which save_fun_sql stores as group name + "___" + member name. A
			// value without "___" throws on index 1, and the catch then clears both dropdowns.
			mq=split[4];
			try {
				ddgrp.setText(mq.split("___")[0]);
				ddmem.setText(mq.split("___")[1]);
			}catch(Exception ex){ ddgrp.setText(""); ddmem.setText(""); }
			// Index 3 is the subject and index 2 is the message text, matching the order of the
			// fields in col2.
			txt3.setText(split[3]); txt4.setText(split[2]);
			lblVchnum.setText(split[1].toString().trim()+":"+split[2].toString().trim());
			fgen.fstr=teamobj.getcol1().toString().trim();
			// Remembering the shown number makes the next Previous or Next step from this record.
			fgen.vchnumlast=fgen.make_Int(frm_Edit);
			if(fgen.seektype.equals("edmode")){
				lblmsg.setText("(Edit Mode) Record. : "+split[1].toString().trim());
			} else{
				lblmsg.setText(" Record. : "+split[1].toString().trim());
			}
		} else {
			fgen.vchnumlast=fgen.make_Int(frm_Edit);
			txt3.setText(""); txt4.setText("");
			// A non-empty fgen.finalresult after an empty result is reported as a connection
			// problem, not as a missing record.
			if(!fgen.finalresult.equals("")) {
				Toast.makeText(this, "Connection Error", Toast.LENGTH_LONG).show();
			}
			if(btnevent.trim().equals("next")) {
				lblmsg.setText("No Next Record Found.");
			}
			else {
				lblmsg.setText("No Previous Record Found.");
			}
		}
	}

	/**
	 * Gets one voucher number from fgen.NextNumber, using the user's max vchnum and width 6, and
	 * gives it to every row of the broadcast. It chooses among three cases: a specific group and
	 * member gets one row, a group with "All" members gets a row for each EVAS4 user of that
	 * group, and "All" groups gets a row for every EVAS4 user. Subject and message have single
	 * quotes replaced by backticks before they are concatenated.
	 */
	private void save_fun_sql() {
		vchdate=wservice_json.Server_date();
			vardate=fgen.gettodaydate();
			ent_date=wservice_json.Ent_date();
			// mq2 goes into LSUBJ, and Fill later splits it on "___" to restore both dropdowns.
			// Single quotes are doubled here because the value sits inside a quoted SQL literal.
			mq2=ddgrp.getText().toString().trim().replace("'", "''")+"___"+ddmem.getText().toString().trim().replace("'", "''");
			// The code comes from grparr, whose first entry is "All" from fill_grp's union row.
			// Any other position is a real group code.
			if(!grparr.get(grpindex).trim().toUpperCase().equals("ALL")){
				if(!memarr.get(memindex).trim().toUpperCase().equals("ALL")){
					String nextNum=fgen.NextNumber(skc_broadcast.this,"select max(vchnum) max from "+tabname+" where type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'",6);
					// MSGTO is the chosen member's userid from memarr, not the name shown in the
					// dropdown.
					fgen.exc_sqlite(skc_broadcast.this, mq=" insert into MAILBOX (BRANCHCD,TYPE,VCHNUM,VCHDATE,MSGTO,MSGFROM,MSGDT,SUBJECT,MSGTXT,MSGSEEN,ENT_BY,ENT_DT,FSTR,TNAME,LSUBJ,GRPCODE,sent,RECEIVED,READ,MAILED)VALUES " +
								"('"+fgen.mbr+"','"+vty+"','"+nextNum+"','"+vchdate+"','"+memarr.get(memindex)+"','"+ fgen.muname+"','"+ent_date+"','"+txt3.getText().toString().trim().replace ('\'', '`')+"','"+txt4.getText().toString().trim().replace ('\'', '`')+"','N','"+fgen.muname+"','"+ent_date+"','-','-','"+mq2+"','"+grparr.get(grpindex)+"','N','N','N','N')");

				} else {
					String nextNum=fgen.NextNumber(skc_broadcast.this,"select max(vchnum) max from "+tabname+" where type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'",6);
					// Members are matched on both group code and group name, and ulevel '0' users
					// are left out, as in fill_mem, so the recipients match the members offered in
					// the dropdown.
					mq="SELECT USERID as col1,USERNAME as col2,EMAILID as col3,grpcode as col4,'-' as col5 FROM EVAS4 WHERE grpcode='"+grparr.get(grpindex)+"' and groupname='"+ddgrp.getText().toString().trim().replace("'", "''")+"' and ulevel!='0'";
					feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
					for (int i = 0; i < feedList.size(); i++) {
						team teamobj = feedList.get(i);
						fgen.exc_sqlite(skc_broadcast.this, mq=" insert into MAILBOX (BRANCHCD,TYPE,VCHNUM,VCHDATE,MSGTO,MSGFROM,MSGDT,SUBJECT,MSGTXT,MSGSEEN,ENT_BY,ENT_DT,FSTR,TNAME,LSUBJ,GRPCODE,sent,RECEIVED,READ,MAILED)VALUES " +
								"('"+fgen.mbr+"','"+vty+"','"+nextNum+"','"+vchdate+"','"+teamobj.getcol1().trim()+"','"+ fgen.muname+"','"+ent_date+"','"+txt3.getText().toString().trim().replace ('\'', '`')+"','"+txt4.getText().toString().trim().replace ('\'', '`')+"','N','"+fgen.muname+"','"+ent_date+"','-','-','"+mq2+"','"+teamobj.getcol4().trim()+"','N','N','N','N')");
					}
				}
			} else {
				String nextNum=fgen.NextNumber(skc_broadcast.this,"select max(vchnum) max from "+tabname+" where type='"+vty+"' AND trim(ENT_BY)='"+fgen.muname.trim()+"'",6);
				// Unlike the group case, this query has no ulevel or branch condition. Each row's
				// GRPCODE comes from the user's own grpcode.
				mq="SELECT USERID as col1,USERNAME as col2,EMAILID as col3,grpcode as col4,'-' as col5 FROM EVAS4 order by grpcode";
				feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
				for (int i = 0; i < feedList.size(); i++) {
					team teamobj = feedList.get(i);
					fgen.exc_sqlite(skc_broadcast.this, mq=" insert into MAILBOX (BRANCHCD,TYPE,VCHNUM,VCHDATE,MSGTO,MSGFROM,MSGDT,SUBJECT,MSGTXT,MSGSEEN,ENT_BY,ENT_DT,FSTR,TNAME,LSUBJ,GRPCODE,sent,RECEIVED,READ,MAILED)VALUES " +
								"('"+fgen.mbr+"','"+vty+"','"+nextNum+"','"+vchdate+"','"+teamobj.getcol1().trim()+"','"+ fgen.muname+"','"+ent_date+"','"+txt3.getText().toString().trim().replace ('\'', '`')+"','"+txt4.getText().toString().trim().replace ('\'', '`')+"','N','"+fgen.muname+"','"+ent_date+"','-','-','"+mq2+"','"+teamobj.getcol4().trim()+"','N','N','N','N')");
				}
			}
			// Clearing hf1 and fstr stops the restarted screen from taking over flags left by this
			// save.
			txt3.setText("");txt4.setText("");fgen.hf1="";fgen.fstr=null;
			lblVchnum.setText("");
			lblVchnum.setVisibility(View.INVISIBLE);
			lblVchDate.setVisibility(View.INVISIBLE);
			alertbox(mtitle, "Record Saved Successfully !!");
			skc_mainpage.refresh_lblmsg();
			Intent i=new Intent(skc_broadcast.this,skc_broadcast.class);
			startActivity(i); finish();
	}

	/**
	 * Runs whatever query is in fgen.squery and lists the results in a dialog. Tapping a row only
	 * closes the dialog.
	 */
	public void popUp(View view)
	{
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.list_layout);
		dialog.setTitle("Groups List");
		ListView listView = (ListView) dialog.findViewById(R.id.list);
		feedList1=wservice_json.getlistdata1(fgen.mcd,"-",fgen.squery,"-");
		CustomAdapter customadapter = new CustomAdapter(skc_broadcast.this,R.layout.view_item,feedList1);
		listView.setAdapter(customadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
			}
		}); dialog.show();
	}

	/**
	 * Keeps its own copy of the rows passed in, so later changes to the caller's list don't show.
	 * Only col1 and col2 take width, and col3 to col5 are set to width 0. In "edmode", tapping
	 * col1 loads the voucher held in col5 through Fill. The dialog closes in every case.
	 */
	public class CustomAdapter extends ArrayAdapter<team> {
		private Context context;
		private ArrayList<team> feedList;
		int txtviewresource;
		boolean[] checkBoxState;

		public CustomAdapter(Context context,int txtviewresource, ArrayList<team> objects) {

			super(context,txtviewresource,objects);
			this.context = context;
			feedList= new ArrayList<team>();
			feedList.addAll(objects);
			this.txtviewresource = txtviewresource;
			checkBoxState = new boolean[objects.size()];
		}

		ViewHolder viewHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row reuses the holder stored in its tag, so the findViewById lookups and
			// width settings run only when a row is first inflated.
			if(convertView==null){
				convertView=layoutInflater.inflate(txtviewresource,null);
				viewHolder=new ViewHolder();
				viewHolder.col1=(TextView)convertView.findViewById(R.id.tvcol1);
				viewHolder.col2=(TextView)convertView.findViewById(R.id.tvcol2);
				viewHolder.col3=(TextView)convertView.findViewById(R.id.tvcol3);
				viewHolder.col4=(TextView)convertView.findViewById(R.id.tvcol4);
				viewHolder.col5=(TextView)convertView.findViewById(R.id.tvcol5);
				convertView.setTag(viewHolder);
				viewHolder.col1.setWidth(90);
				viewHolder.col2.setWidth(150);
				viewHolder.col3.setWidth(0);
				viewHolder.col4.setWidth(0);
				viewHolder.col5.setWidth(0);
			}
			else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			final team teamobj=feedList.get(position);
			// Text and the click listener are set on every call, because a recycled row may still
			// show an earlier row's data.
			viewHolder.col1.setText(teamobj.getcol1());
			viewHolder.col2.setText(teamobj.getcol2());
			viewHolder.col3.setText(teamobj.getcol3());
			viewHolder.col4.setText(teamobj.getcol4());
			viewHolder.col5.setText(teamobj.getcol5());

			viewHolder.col1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(fgen.seektype.equals("edmode")){
						String id=teamobj.getcol5().toString().trim();
						frm_Edit=id;
						Fill();
					}   dialog.dismiss();
				}
			});
			return convertView;
		}

		public class ViewHolder{
			TextView col1,col2,col3,col4,col5;
			CheckBox checkBox;
		}
	}

	/**
	 * Works alongside the InputFilter by catching quotes from hardware keys before they reach any
	 * view. Returning true consumes the event. Keys with no character give 0 and pass through.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallow quote characters typed on a hardware keyboard
		int typedChar = event.getUnicodeChar();
		if(typedChar == '\'' || typedChar == '"') {
			return true ;}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The union row "All" has col3 '0' and real groups have '1', so ORDER BY col3,col2 keeps "All"
	 * at index 0 and sorts the groups by name after it. grparr is only added to, never cleared, so
	 * it stays lined up with the adapter only because this is called once from onCreate.
	 */
	public ArrayAdapter<String> fill_grp() {
		ArrayList<String> arr2 = new ArrayList<String>();
		mq1="Select 'All' as col1,'All' as col2,'0' as col3,'-' as col4,'-' as col5 from dual union all Select grpcode as col1,GROUPNAME as col2,'1' as col3,'-' as col4,'-' as col5 from GRPMASTER where branchcd='"+fgen.mbr+"' and type='GR' ORDER BY col3,col2";
		feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
		for (int i = 0; i < feedList.size(); i++) {
			team teamobj = feedList.get(i);
			arr2.add(teamobj.getcol2());
			grparr.add(teamobj.getcol1());
		}
		adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom_white, arr2);
		ddgrp.setAdapter(adapter);
		return adapter;
	}

	/**
	 * Lists the members of the selected group, leaving out ulevel '0' users and branch 'DD'.
	 * Sorting inside the subquery keeps "All" as the first row.
	 */
	public ArrayAdapter<String> fill_mem() {
		mq1="Select 'All' as col1,'All' as col2,'-' as col3,'-' as col4,'-' as col5 from dual union all "+
				"SELECT * FROM (select userid as col1,username as col2,'-' as col3,'-' as col4,'-' as col5 from evas4 where grpcode='"+grparr.get(grpindex)+"' and groupname='"+ddgrp.getText().toString().replace("'", "''")+"' and ulevel!='0' AND BRANCHCD!='DD' ORDER BY username)";
		feedList1 = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
		ArrayList<String> arr2 = new ArrayList<String>();
		// Member codes must line up with the entries of the new adapter
		memarr.clear();
		memindex=0;
		for (int i = 0; i < feedList1.size(); i++) {
			team teamobj = feedList1.get(i);
			arr2.add(teamobj.getcol2());
			memarr.add(teamobj.getcol1());
		}
		// The text is preset to the first entry so the box agrees with memindex 0. An empty result
		// leaves it blank.
		ddmem.setText(arr2.isEmpty() ? "" : arr2.get(0));
		adapter1 = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom_white, arr2);
		ddmem.setAdapter(adapter1);
		return adapter1;
	}
}
