/*
 * Records a visitor on one screen and saves them as a row in the SCRATCH2 table with type VM. The
 * user enters name, company, person to meet, purpose and phone, and can take a camera photo. The
 * screen switches between an edit state (enable_ctrl) and an idle state (disable_ctrl), and the
 * idle state also clears the form and drops the photo bytes. A photo goes from openCamera through
 * onActivityResult to setPic, which leaves compressed JPEG bytes in imageInByte; save_fun uploads
 * those bytes before writing the row. Printing opens a report over the same table, branch, type
 * and period.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Visit_in  extends AppCompatActivity {

	EditText txtpurpose;
	Spinner txt5spnr,txt6spnr;
	private EmailValidator emailValidator;
	/**
	 * event is only ever set to "" here, so page_Load always switches the screen into edit state
	 * after loading.
	 */
	String vardate, Num, cdt1,cdt2,uname,gender,event="";
	String squery, mq, vchnum, ent_date,mtitle,mq0,mq1,mq2,frmvty;
	String vchdate,pk_error,grpcode,tabname,ulevel,currentPhotoPath,xprd1;
	Button btnnew,btnsave,btnexit,btnprint,btncapture;
	ArrayList<String> bbarr, qtyarr,qtytotarr,srnoarr,icodeArr, ratearr,cpartnoarr,inamearr,qrarr;
	String arr[],arrval[],arrulevl[];
	TextView lblimage,txtname,txtConame,txtteleno,txttomeet,txtemailid;
	ImageView img1;
	/**
	 * JPEG bytes of the last captured photo. Null means no photo, and save_fun then skips the
	 * upload and COL14; clearCtrl resets it to null.
	 */
	byte[] imageInByte;
	public ArrayList<team> feedList,feedList1,feedvch;
	String mhd = "", frm_Edit = "";
	String xprdrange = "",xprdrange1 = "";
	int NumPrev=0,NumNext=0;
	String sender_to = "",emailid = "",addemail = "";
	private String filename;
	static String Update = "";
	String  picturePath = "";
	String getemail = "";
	int i=0;
	private String Result_final = "";
	RoundImage roundimage;
	Dialog dialog;
	Uri file;
	private static int RESULT_LOAD_IMAGE = 1;

	private static final String TAG = "login";
	public static String imagepath;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_visit_in);
		 ActionBar ab = getSupportActionBar();
		 ab.setTitle("Visitor Entry");
		 ab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));

		 uname = fgen.muname;
		 tabname="SCRATCH2";
		 frmvty="VM";
		 emailValidator = new EmailValidator();
	     
	     btnnew = (Button)findViewById(R.id.btnnew);
	     btnsave = (Button)findViewById(R.id.btnsave);
	     btnprint = (Button)findViewById(R.id.btnprint);
	     btncapture = (Button)findViewById(R.id.btncapture);
	     btnexit = (Button)findViewById(R.id.btnexit);
		    txtname = (TextView) findViewById(R.id.txtname);
		    txtConame = (TextView) findViewById(R.id.txtConame);
		    txttomeet = (TextView) findViewById(R.id.txttomeet);
		    txtpurpose = (EditText) findViewById(R.id.txtpurpose);
		    txtteleno = (TextView) findViewById(R.id.txtteleno);
		    txtemailid = (TextView) findViewById(R.id.txtemailid);

		 	img1 = (ImageView)findViewById(R.id.imageView1);

		 	vchdate = fgen.gettodaydate();
			vardate = vchdate;
			ent_date = fgen.gettodaydate_time();

			getWindow().setSoftInputMode(
	           WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//To prevent open keyboard at start up
	     icodeArr = new ArrayList<String>();
         qtyarr = new ArrayList<String>();
         srnoarr = new ArrayList<String>();
         ratearr = new ArrayList<String>();
         cpartnoarr = new ArrayList<String>();
         inamearr = new ArrayList<String>();
         qtytotarr = new ArrayList<String>();
         qrarr = new ArrayList<String>();
			  xprdrange1  = "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
			  xprdrange = "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
			  squery = "";
			  feedList = fgen.getdata_fromsql(this, "");

		     // disable_ctrl runs first so the form is empty and Save is off while page_Load's
		     // progress dialog shows; page_Load then turns on edit state after the fgen.loadms
		     // delay.
		     disable_ctrl();
		     page_Load();
		     btnnew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
							enable_ctrl();
				}
			    });
		     btnsave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each required field needs at least 2 characters. The first field that fails
					// shows its alert and returns, so the user sees one message at a time. The
					// email field is not checked.
					if (txtname.getText().length() < 2)
					{
						alertbox(fgen.mtitle,"Please Enter Visitor Name");return;
					}
					if (txtConame.getText().length() < 2)
					{
						alertbox(fgen.mtitle,"Please Enter Visitor's Company / Organisation Name");return;
					}
					if (txttomeet.getText().length() < 2)
					{
						alertbox(fgen.mtitle,"Please Enter to Whom Visitor want to meet.");return;
					}
					if (txtpurpose.getText().length() < 2)
					{
						alertbox(fgen.mtitle,"Please Enter purpose of visit.");return;
					}
					if (txtteleno.getText().length() < 2)
					{
						alertbox(fgen.mtitle,"Please Enter Contact Number");return;
					}



					// Save does not call save_fun directly; the confirmation dialog's Yes button
					// with action "SAVE" leads to it.
					alertbox_1("Save Visitor Entry ?","Press Yes to proceed.","SAVE");
				}
			    });
		     btncapture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCamera();
				}
			    });

		     btnexit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// This button serves as both Exit and Cancel: enable_ctrl labels it "Cancel"
					// and disable_ctrl labels it "Exit". In edit state it only clears the form and
					// returns to idle. The comparison is upper-cased so the label "Exit" matches.
					if (btnexit.getText().toString().toUpperCase().equals("EXIT"))
					{
						finish();
					}
					else
					{
						disable_ctrl();
					}
				    }
			        });

		     btnprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fgen.printerisok = true;
					showVisitorEntryToPrint();
				}
			    });
		    }


	void showVisitorEntryToPrint(){

		fgen.firstEntered="N";
		fgen.showRows="31";

		// COL1 joins the entry number and date, then col16 (name), col15 (company), col17, col12
		// (purpose) and ent_by with fgen.textseprator, one part for each of the six Col_Head
		// titles. save_fun always writes "-" to col17, so the Location column shows "-". vdd is a
		// yyyymmdd string, so the text sort is date order, newest first, with ties ordered by
		// entry number descending.
		String vd="SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'"+fgen.textseprator+"'||a.col16||'"+fgen.textseprator+"'||a.col15||'"+fgen.textseprator+"'||A.col17||'"+fgen.textseprator+"'||A.col12||'"+fgen.textseprator+"'||a.ent_by AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd FROM "+tabname+" A WHERE A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE='"+frmvty+"' AND A.VCHDATE BETWEEN to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ORDER BY VDD DESC,A.VCHNUM DESC ";
		squery = vd;


		String []Col_Head= new String[]{"Entry No. - Dt","Visitor Name","Company","Location","Purpose","Ent_By"};

		fgen.vty = frmvty;
		fgen.openRptLevel(this,"SSEEK",vd,"Visitor Entry Print",Col_Head);

	}

	void save_fun() {
		DataSet mset = new DataSet();
		// Reset to "VM" so the number query, the row's TYPE and the photo key all use the same
		// type.
		frmvty="VM";

		// The highest entry number for this branch and type within the cdt1 to cdt2 period is
		// handed to next_no, and its result becomes the number used for both the row and the photo
		// name.
		mq = "select max(vchnum) as VCHNUM from "+tabname+" where  branchcd='"+fgen.mbr+"' and type='"+frmvty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
		String vchnum = wservice_json.next_no(fgen.mcd,mq, "6", "vchnum");


		mset.newRow();
		mset.add("vchnum", vchnum);
		// Date columns are filled with TO_DATE expression text built from vchdate in dd/mm/yyyy
		// form, not with date values.
		mset.add("vchdate", "TO_dATe('"+vchdate+"','DD/MM/YYYY')");
		mset.add("BRANCHCD", fgen.mbr);
		mset.add("TYPE", frmvty);
		mset.add("COL16",txtname.getText().toString().toUpperCase());
		mset.add("COL15",txtConame.getText().toString().toUpperCase() );
		mset.add("COL17", "-");
		mset.add("COL12", txtpurpose.getText().toString().toUpperCase());
		mset.add("COL19", "-");
		mset.add("COL21", "-");
		mset.add("COL30", "TO_dATe('"+vchdate+"','DD/MM/YYYY')");
		mset.add("COL23", txtteleno.getText().toString().toUpperCase());
		mset.add("COL26", "-");
		mset.add("COL29", "-");
		mset.add("acode", "-");
		mset.add("COL1", txttomeet.getText().toString().toUpperCase()); //to whom want to meet
		mset.add("COL7", "-");
		mset.add("COL8", "-");
		mset.add("COL31", "-");
		mset.add("COL32", "-");
		// The entry time comes from the database server's sysdate as HH24:mi, not from the device
		// clock.
		mset.add("COL37", wservice_json.seek_iname(fgen.mcd,"SELECT to_char(sysdate,'HH24:mi') AS COL1 FROM DUAL","col1"));

		String path = fgen.imgPath;

		if(imageInByte != null) {
			// Slashes in vchdate become underscores so the date can sit in the file name. For
			// example, mcd ABC with entry 000012 gives ABC_VISIN_000012_ followed by the day,
			// month and year joined by underscores.
			String imageName = fgen.mcd + "_VISIN_" + vchnum + "_" + vchdate.replace("/","_");
			String img = path + imageName + ".jpg";

			String retMsg = "";

			mset.add("COL14", img);

			// upload the photo, retrying until the server confirms it
			int counter = 0;
			// counter is 1 after the first call, and the loop stops once counter passes 10. That
			// allows at most 11 upload attempts, ending early on the first "SAVED" reply.
			do {
				retMsg = wservice_json.sendImageToServer(fgen.mcd, imageInByte, imageName, path, "jpg", tabname, fgen.mbr + frmvty + vchnum + vchdate);
				counter++;
			} while (counter <= 10 && !"SAVED".equals(retMsg));

			// On failure this returns before addRows and saveData, so no row is written and the
			// form keeps its values for a second try.
			if (!"SAVED".equals(retMsg)) {
				alertbox(fgen.mtitle,"Photo Not Uploaded!!"+"Please Try by Re-Save!!");
				return;
			}

		}


		mset.add("app_by", "-");
		mset.add("app_dt", "TO_dATe('"+vchdate+"','DD/MM/YYYY')");
		mset.add("ent_by", fgen.muname);
		mset.add("ent_dt", "TO_dATe('"+vchdate+"','DD/MM/YYYY')");
		mset.add("edt_by", "-");
		mset.add("edt_dt", "TO_dATe('"+vchdate+"','DD/MM/YYYY')");


		mset.addRows(tabname);

		// If saving fails, the form stays filled. If it succeeds, the alert shows the new entry
		// number and disable_ctrl clears the form.
		if(!mset.saveData()){
			alertbox(fgen.mtitle,"Not Saved!!"+"Please Try by Re-Save!!");
			return;
		}


		alertbox("Visitor Entry Saved Ok.","Entry No. "+vchnum);

		disable_ctrl();


	}


/**
 * Shows a message with a single OK button. Nothing is shown while the activity is finishing,
 * because a dialog attached to a closing window can fail to show.
 */
public void alertbox(String mtitle, String mymessage)
{

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(mtitle);
	builder.setMessage(mymessage);
	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	if(!Visit_in.this.isFinishing()){
		//show dialog
		builder.show();
	}
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.corr_info, menu);
		return true;
	}


     @Override
     public boolean onPrepareOptionsMenu(Menu menu)
     {
    	 // On API levels above 11 this hides the Info and AV items and renames PrintJC to "Print".
    	 // onOptionsItemSelected sends that item to the same report as the print button.
    	 if (Build.VERSION.SDK_INT >11)
         {

 		 MenuItem item1 =(MenuItem) menu.findItem(R.id.btnInfo);
 		 item1.setVisible(false);
 		 item1 =(MenuItem) menu.findItem(R.id.btnPrintJC);
 		 item1.setTitle("Print");
 		 item1 =(MenuItem) menu.findItem(R.id.btnPrintAV);
 		 item1.setVisible(false);
         }
 		 return super.onPrepareOptionsMenu(menu);
 	 }

	@Override
     public boolean onOptionsItemSelected(MenuItem item) {
             // Handle action bar item clicks here. The action bar will
             // automatically handle clicks on the Home/Up button, so long
             // as you specify a parent activity in AndroidManifest.xml.
             int id = item.getItemId();

			 if (id == R.id.btnPrintJC) {
				 fgen.printerisok = true;
				 showVisitorEntryToPrint();
             }
             return super.onOptionsItemSelected(item);
     }
	 
     
     /**
      * Only the action "SAVE" does anything on Yes; any other action and the No button just close
      * the dialog.
      */
     public void alertbox_1(String mtitle, String mymessage,final String action)
 	 {
 		new AlertDialog.Builder(this)
 		      .setMessage(mymessage)
 		      .setTitle(mtitle)
 		      .setCancelable(true)
 		      .setPositiveButton("Yes",
 		         new DialogInterface.OnClickListener() {
 		         public void onClick(DialogInterface dialog, int whichButton){
 		    	 
 		      			if (action.equals("SAVE"))
   				      {
 		      				MyProgressdialog pd = new MyProgressdialog(Visit_in.this);
 		      				pd.show();

 	   		            final MyProgressdialog pd1=pd;
 	   		            // The no-argument Handler posts to the current thread's looper, so
 	   		            // save_fun runs on the UI thread after fgen.loadms. The delay lets the
 	   		            // progress dialog draw first, and the dialog is dismissed once save_fun
 	   		            // returns.
 	   		            new android.os.Handler().postDelayed(
 	   		                        new Runnable() {
 	   		                            public void run() {

 	   		                          	save_fun();
 	   		                            	pd1.dismiss();
 	   		                            }
 	   		                        }, fgen.loadms);
   		            
 		     		   } 
 		      			 					      
 		         }})
 		      .setNegativeButton("No", new DialogInterface.OnClickListener() {
 		         public void onClick(DialogInterface dialog, int whichButton){}
 		         })
 		      .show();
 	 }
     

     /**
      * Idle state: Save is off, New is on, the exit button reads "Exit", and the report query and
      * the form are cleared.
      */
     private void disable_ctrl() {
         btnsave.setEnabled(false);
         btnnew.setEnabled(true);
         btnexit.setText("Exit");
         squery = "";
         clearCtrl();
     }

	/**
	 * Empties all six text fields and drops the photo bytes so that the next save carries no
	 * photo.
	 */
	void clearCtrl(){
		txtname.setText("");
		txtConame.setText("");
		txtteleno.setText("");
		txtemailid.setText("");
		txttomeet.setText("");
		txtpurpose.setText("");
		imageInByte = null;

	}

	 
	 private void enable_ctrl() {
         btnsave.setEnabled(true);
         btnnew.setEnabled(false);
         btnexit.setText("Cancel");
     }

	 /**
	  * Shows a progress dialog, then after fgen.loadms switches to edit state if event is empty
	  * and closes the dialog.
	  */
	 public void page_Load()
	 {
		 Log.d(TAG, "Login");
		 MyProgressdialog pd = new MyProgressdialog(Visit_in.this);
	     pd.show();
	     final MyProgressdialog pd1 = pd;

	     new android.os.Handler().postDelayed(
	             new Runnable() {
	                 public void run() {
	                	 if (event.equals("")){
						enable_ctrl();

	                	 }
	                     pd1.dismiss();
	                 }
	             }, fgen.loadms);
	 }

	@Override
	public void onBackPressed() {
		// finishing the activity
		finish();
	}


	/**
	 * createTempFile adds a unique part between the prefix and the suffix, so two captures in the
	 * same second still get different files. The path is kept in currentPhotoPath for
	 * galleryAddPic and setPic to read later.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		// Save a file: path for use with ACTION_VIEW intents
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * The camera opens only if some app can handle image capture and the target file could be
	 * created; otherwise the tap does nothing. The camera writes the full-size photo to the
	 * FileProvider URI, and the authority must match the provider declared in the manifest.
	 */
	private void openCamera(){

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				Uri photoURI = FileProvider.getUriForFile(this,
						"com.example.android.fileprovider",
						photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, RESULT_LOAD_IMAGE);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any successful result loads the photo from currentPhotoPath. When EXTRA_OUTPUT is set,
		// the camera writes to that file, so the returned Intent is not used.
		if (resultCode == RESULT_OK) {
			galleryAddPic();
			setPic();
		}

	}


	/**
	 * Broadcasts a media scan of the captured file so it shows up in the device gallery.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(currentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	private void setPic() {
		// Get the dimensions of the View
		int targetW = img1.getWidth();
		int targetH = img1.getHeight();

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(currentPhotoPath, bmOptions);

		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
		img1.setImageBitmap(bitmap);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The upload uses these quality-40 JPEG bytes of the scaled bitmap, not the full-size file
		// on disk.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
		imageInByte = stream.toByteArray();
	}

}
