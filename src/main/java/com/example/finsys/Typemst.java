/*
 * Shows a form for adding one record to a type table: on start `load_data` picks the table and
 * `vty` from `fgen.btnid` and fetches the next code into the read-only `txtid`. The submit button
 * runs `save_fun`, which validates the fields and inserts a row through
 * `wservice_json.execute_transaction`, then reloads the next code. Both paths go through
 * `page_Load`, which shows a progress dialog and runs the work on the main thread after
 * `fgen.loadms` milliseconds. `save_fun` uses the `tablename` and `vty` that `load_data` set, so a
 * load must run before any save.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Typemst extends AppCompatActivity {
	 /**
	  * Holds the last insert statement built by `save_fun`.
	  */
	 public String Squery="";
	 /**
	  * `mq` is the raw text from `new_no`, `vchnum` its padded form shown as the code, and `vty`
	  * and `tablename` are set by `load_data` for use in the insert.
	  */
	 public String mq="",vchnum="",vty="",tablename="";
	 EditText txtid,txtname,txtiso,txtacode;
     
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
   	      setContentView(R.layout.activity_typemst);
   		  txtid = (EditText)findViewById(R.id.txtid);
   		  txtname = (EditText)findViewById(R.id.txtname);
   		  txtiso = (EditText)findViewById(R.id.txtiso);
   		  txtacode = (EditText)findViewById(R.id.txtacode);
   		  Button btnsubmit = (Button)findViewById(R.id.btnsubmit);
   		  
   		  // The code is not typed by the user; `load_data` fills it in.
   		  txtid.setFocusable(false);
   		  
   		  // An empty event makes `page_Load` run `load_data`, so the first code shows when the
   		  // screen opens.
   		  page_Load("");
   		  
   		  btnsubmit.setOnClickListener(new View.OnClickListener() {
   				@Override
   				public void onClick(View v) {
   					page_Load("save");
   				}
   			        });   		  
     }

private void save_fun() {
	
	String txtidtxt = "";
	String txtnametxt = "";
	String txtisotxt = "";
	String txtacodetxt = "";
	txtidtxt=txtid.getText().toString().trim().toUpperCase(); 
	txtnametxt=txtname.getText().toString().toUpperCase();
	txtisotxt=txtiso.getText().toString().toUpperCase();
	txtacodetxt=txtacode.getText().toString().toUpperCase();
	
	// The code must have at least two characters; `load_data` supplies a value padded to width 2,
	// so this mostly catches a failed load that left the field empty.
	if(txtidtxt.length() < 2)
	{
		alertbox(fgen.mtitle,"Can Not Save Without a Code");return;
	}
	
	if(txtnametxt.length() < 2)
	{
		alertbox(fgen.mtitle,"Please Fill Correct Name");return;
	}
	
	// The two optional fields are stored as "-" when blank, so the row never gets an empty value
	// for them.
	if(txtisotxt.length() < 1)
	{
	   txtisotxt = "-";
	}
	if(txtacodetxt.length() < 1)
	{
		txtacodetxt = "-";
	}
	// double single quotes so the values stay inside their SQL literals
	txtidtxt = txtidtxt.replace("'", "''");
	txtnametxt = txtnametxt.replace("'", "''");
	txtisotxt = txtisotxt.replace("'", "''");
	txtacodetxt = txtacodetxt.replace("'", "''");
	// Column mapping: `vty` goes to `ID`, the entered code to `type1`, `txtiso` to `acref` and
	// `txtacode` to `acref2`, with the branch from `fgen.mbr`.
	Squery="insert into "+tablename+" (BRANCHCD,ID,type1,name,acref,acref2) values('"+fgen.mbr+"','"+vty+"','"+txtidtxt+"','"+txtnametxt+"','"+txtisotxt+"','"+txtacodetxt+"')";
	
	String mlblerr = wservice_json.execute_transaction(fgen.mcd,Squery);
	// Success is recognised only when the trimmed reply is exactly "Data Saved"; any other text
	// counts as a failure and the entered values stay on screen for another try.
	if (!mlblerr.trim().equals("Data Saved")) {			
		alertbox(fgen.mtitle, "Error in Saving.Please Try Again");
	
	} else {
		txtid.setText("");
		txtname.setText("");
		txtiso.setText("");
		txtacode.setText("");
		// Reloading fetches a fresh code so the next entry does not reuse the one just saved.
		load_data();
		alertbox(fgen.mtitle,"Data Saved Successfully");
	}
	
}

public void alertbox(String mtitle, String mymessage)
{
	new AlertDialog.Builder(this)
	      .setMessage(mymessage)
	      .setTitle(mtitle)
	      .setCancelable(true)
	      .setNeutralButton(android.R.string.ok,
	         new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton){}
	         })
	      .show();
}

@Override
     public boolean onCreateOptionsMenu(Menu menu) {
             // Inflate the menu; this adds items to the action bar if it is present.
             getMenuInflater().inflate(R.menu.typemst, menu);
             return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
             // Handle action bar item clicks here. The action bar will
             // automatically handle clicks on the Home/Up button, so long
             // as you specify a parent activity in AndroidManifest.xml.
             int id = item.getItemId();

             //noinspection SimplifiableIfStatement
             if (id == R.id.action_settings) {
                     // The settings item is consumed here and does nothing else.
                     return true;
             }

             return super.onOptionsItemSelected(item);
     }
     
     public void page_Load(String getevent)
	 {
	     // The dialog is shown first, and the delayed `Runnable` gives it time to draw before the
	     // blocking work runs on the main thread; it is dismissed only after that work returns.
	     MyProgressdialog pd = new MyProgressdialog(Typemst.this);
	     pd.show();

	     final String event = getevent;
	     final MyProgressdialog pd1 = pd;
	     new android.os.Handler().postDelayed(
	             new Runnable() {
	                 public void run() {
	 				   if (event.equals("save"))
	 				   {
	 					   save_fun();	 					   
	 				   }	 				   
	 				   else
	 				   {
	 					  load_data();
	 				   }
	                     pd1.dismiss();
	                 }
	             }, fgen.loadms);
	 }

	private void load_data() {
		
		// Only the button id "550001A" configures the table and `vty`; any other id leaves
		// `tablename`, `vty` and `mq` as they were, so the check below sees the old `mq`.
		switch(fgen.btnid)
		{
		case "550001A" :
			tablename = "typegrp";
			vty = "AB";
			
			mq = wservice_json.new_no(fgen.mcd,"select max(type1) as vchnum from typegrp where id='"+vty+"'");
			break;
		}
				
		// A value below 1 from `fgen.make_Int` is taken as a failed request: the alert is shown
		// and `txtid` keeps its previous text.
		if (fgen.make_Int(mq) < 1)
		{
			alertbox(fgen.mtitle, "Network Problem.Check Your Connection");
			return;
		}
		// The number is passed to `fgen.Lpad` with width 2 and fill "0" before display, which
		// keeps it long enough for the two-character check in `save_fun`.
		vchnum = fgen.Lpad(mq, 2, "0");
		
		txtid.setText(vchnum);
	}
	 
	 
	 }
