/*
 * Builds one stock voucher from scanned codes. In the pick-list modes, each scanned batch number
 * is checked for a positive balance and staged. In the outward mode, each scanned document barcode
 * is resolved to its lines, checked against earlier outward entries of the period, and staged. The
 * button id in fgen.btnid is read in onCreate and fixes the voucher type (frmVty), the staging ID
 * (myVty) and the target table (frmTabName), and every later method reads those fields. Staged
 * lines are TYPEGRP rows keyed by branch and myVty, written and re-read through fgen after every
 * scan or removal and drawn by CustomAdapter. New empties them, Save checks that one exists and
 * asks for confirmation, and saveFun writes them as a DataSet under a fresh number, in outward
 * mode also mailing a dispatch summary per customer.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All screen state sits in instance fields that the listeners, the scan handler, the dialogs and
 * CustomAdapter read and overwrite (feedList, squery, srno, stgCode, itemName, deleteFrom), so
 * each step re-queries the staged rows it needs rather than trusting a value left by an earlier
 * step.
 */
public class frm_picklist extends AppCompatActivity {
    /**
     * The three scan request codes share one case in onActivityResult, so a scan result is handled
     * the same way whichever of them it arrives under.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 49374;
    private static final int BTREQUEST = 8960;
    /**
     * Request code passed with the camera intent started by dispatchTakePictureIntent.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int BTRESULT = 0;

    /**
     * observName and observCode are filled from the reason dropdown and consumed by
     * addObservationToGrid; jobNo, jobDt and itemName are filled from the job dropdown.
     */
    String itemName, jobNo, jobDt, observName, observCode;
    /**
     * stgCode filters observation rows by ACREF2; in outward mode CustomAdapter.getView overwrites
     * it with the third part of whichever row it drew last. deleteFrom is set by a row's remove
     * button just before the confirmation dialog that reads it.
     */
    String entDt, entTime,currentPhotoPath,deleteFrom,checked="",stgCode,stgName,frmstore;
    ArrayAdapter<String> adpStage,adpJOB,adpReason;
    IntentIntegrator integrator;
    AutoCompleteTextView txtStage, txtJobNo, txtReason, txtIname;
    ListView sg1;
    Button btnNew, btnSave, btnExit,btnTruckImage,btnDriverImage,btnScan,btnsrch;
    TextView txtRmk,txtvchnudt;
    /**
     * feedList is a shared scratch result list reused by almost every method, so its contents are
     * only meaningful right after the query that filled it.
     */
    ArrayList<team> feedList,feedList1,feedList2;
    Context localcontext;
    View mview = null;
    /**
     * Records which photo button was pressed: 1 for the driver image, 2 for the truck image.
     */
    int CAM=0;
    /**
     * These defaults hold only until the switch in onCreate; any btnid other than the three
     * handled there leaves frmVty QM, frmTabName INSPVCH and myVty null.
     */
    String frmTabName = "INSPVCH", frmVty="QM", squery,dateRange, vchdate, vchnum,tostore,myVty ;
    /**
     * Serial number for the next TYPEGRP row, recomputed from the count of staged rows before each
     * insert rather than carried over between scans.
     */
    int srno = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_picklist);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Make Pick List");
        // Locks the screen to portrait so the activity is not recreated with its fields reset by a
        // rotation mid-entry.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));

        // The application context is kept only for the null test in onActivityResult; dialogs and
        // adapters use the activity itself.
        localcontext = getApplicationContext();
        // Publishes this screen's content view through the static fgen.currentview field for
        // fgen's helpers.
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = findViewById(R.id.btnNew);
        btnSave = findViewById(R.id.btnSave);
        btnExit = findViewById(R.id.btnExit);
        btnScan = findViewById(R.id.btnScan);
        btnsrch = findViewById(R.id.btnsrch);
        btnDriverImage = findViewById(R.id.btnDriverImage);
        btnTruckImage  = findViewById(R.id.btnTruckImage);

        txtStage = findViewById(R.id.txtStage);
        txtJobNo = findViewById(R.id.txtJobNo);
        txtReason = findViewById(R.id.txtReason);
        txtIname = findViewById(R.id.txtIname);
        txtRmk = findViewById(R.id.txtRmk);
        txtvchnudt = findViewById(R.id.txtvchnudt);

        // disableCtrl runs first, so the form opens locked with Save off and an empty grid. The
        // listeners from clickEvents read frmVty, myVty and frmTabName only when fired, so the
        // mode switch below still reaches them although it runs later.
        disableCtrl();
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);
        /*
        ZG = Material Outward Entry
        PL = Pick List
        GO = Pick List
         */
        switch (fgen.btnid) {
            // The button id that opened the screen picks the mode: 500078 and 500079 stage batches
            // and save PL or GO rows to IVOUCHERW, while 300080 stages document barcodes through
            // readInvChlBarCode and saves ZG rows to IVOUCHERP.
            case "500078":
                // myVty is the TYPEGRP ID under which this mode's staged rows are kept (P, Z or
                // G), so the three modes never see each other's rows.
                frmVty="PL";myVty="P";frmTabName = "IVOUCHERW";frmstore="Y";
                actionBar.setTitle("Pick List");
                break;
            case "300080":
                frmVty="ZG";myVty="Z";frmTabName = "IVOUCHERP";frmstore="Y";
                actionBar.setTitle("Material Outward Entry");
                break;
            case "500079":
                frmVty="GO";myVty="G";frmTabName = "IVOUCHERW";frmstore="Y";
                actionBar.setTitle("Pick List");
                break;
        }
        // Focus goes to the scan field so the first scanned or typed code lands there.
        txtStage.requestFocus();
    }
    /**
     * dateRange is appended after "vchdate" in the numbering and lookup queries, which is why it
     * begins with "between"; it spans the session period fgen.cdt1 to fgen.cdt2.
     */
    void pageLoad() {
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // Server date used both for the number label and as VCHDATE of every saved row.
        vchdate = wservice_json.Server_date();
    }
    /**
     * Browse state: only New and Exit work, and Exit is relabelled "Exit" so its listener finishes
     * the activity. The number label shows a placeholder and clearCtrl empties the fields and the
     * grid. Staged TYPEGRP rows are not deleted here.
     */
    void disableCtrl() {
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);
        btnExit.setText("Exit");
        txtJobNo.setEnabled(false);
        txtReason.setEnabled(false);
        txtStage.setEnabled(false);
        txtIname.setEnabled(false);
        txtRmk.setEnabled(false);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        clearCtrl();
    }
    /**
     * Edit state after New: Save is enabled and Exit becomes "Cancel", so the same button calls
     * disableCtrl instead of finishing. txtIname stays disabled because it is filled only from the
     * job dropdown.
     */
    void enableCtrl() {
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);
        btnExit.setText("Cancel");
        txtJobNo.setEnabled(true);
        txtReason.setEnabled(true);
        txtStage.setEnabled(true);
        txtIname.setEnabled(false);
        txtRmk.setEnabled(true);
    }
    /**
     * Clears the visible fields and grid only; the staged rows stay in TYPEGRP until the next New
     * deletes them.
     */
    void clearCtrl() {
        txtStage.setText("");
        txtReason.setText("");
        txtJobNo.setText("");
        txtRmk.setText("");
        txtIname.setText("");
        clear_grid();
    }
    private void clickEvents() {
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableCtrl();
                
                // The next number is derived by wservice_json.next_no from max(vchnum) for this
                // branch, type and period. saveFun runs the same query again, so the number shown
                // here is a preview and the saved one differs if another entry takes it first.
                squery ="select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd,  squery,"6", "VCHNUM");
                txtvchnudt.setText(vchnum + " : " + vchdate);
                
                // Removes rows left in TYPEGRP for this branch and mode, so each new entry starts
                // from an empty staging list. Cancel and Exit skip this, so those rows survive
                // until here.
                fgen.exc_sqlite(frm_picklist.this, "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='" + myVty + "'");
                txtStage.requestFocus();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate leaves its message in fgen.currentmsg on failure, which the else branch
                // shows; on success the "SAVE" tag makes alertbox_1 call saveFun when Yes is
                // pressed.
                if (validate()) {
                    alertbox_1("Are You Sure!!You want to Save!!","SAVE");
                } else {
                    alertbox(fgen.mtitle,fgen.currentmsg);
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own caption tells the two states apart: "Exit" from disableCtrl
                // closes the screen, "Cancel" from enableCtrl only resets the form.
                if (btnExit.getText().toString().toUpperCase().equals("EXIT")) {
                    finish();
                } else {
                    disableCtrl();
                }
            }
        });
        txtJobNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the suggestion list on any touch, and returning false lets the field still
                // take focus and place the cursor.
                txtJobNo.showDropDown();
                return false;
            }
        });
        txtJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    // Job items look like "number _ date<sep>item name~code" (built in
                    // fillRunningJOB). Splitting on "_" yields the number and the rest, and
                    // fgen.textseprator then separates date from item name. A malformed item
                    // throws and the empty catch stops at the first failing split, keeping the
                    // values assigned before it.
                    jobNo = adpJOB.getItem(position).toString().trim().split("_")[0].toString().trim();
                    jobDt = adpJOB.getItem(position).toString().trim().split("_")[1].toString().trim();
                    itemName=jobDt.split(fgen.textseprator)[1];jobDt=jobDt.split(fgen.textseprator)[0];
                    txtJobNo.setText(jobNo+" - "+jobDt);
                    txtIname.setText(itemName);
                } catch (Exception ex) {
                }
            }
        });
        txtReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtReason.showDropDown();
                return false;
            }
        });
        txtReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    // Reason items are "name _ srno" from fillQCobservation, so observCode
                    // receives the SRNO that addObservationToGrid checks for duplicates and stores
                    // in TYPE1.
                    observName = adpReason.getItem(position).toString().trim().split("_")[0].toString().trim();
                    observCode = adpReason.getItem(position).toString().trim().split("_")[1].toString().trim();
                    addObservationToGrid();
                } catch (Exception ex) {
                }
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview = v;
                // mview keeps the pressed button; the scan result comes back through
                // onActivityResult.
                integrator = new IntentIntegrator(frm_picklist.this);
                integrator.initiateScan();
            }
        });
        txtStage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or the up/left keys submit the typed or scanned code once it has more than
                // two characters. onKey fires for both key down and key up, but the field is
                // cleared after the first, so the second event finds it empty and does nothing.
                if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && txtStage.getText().toString().trim().length()>2){
                    if (fgen.btnid.equals("300080")){
                        readInvChlBarCode(txtStage.getText().toString());
                    }else {
                        readBarCode(txtStage.getText().toString());
                    }
                    txtStage.setText("");
                }
                // Returning false lets the field handle the key as well.
                return false;
            }
        });
        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the key listener there is no length check here; an empty field reaches
                // the read methods, which return at once on zero length.
                if (fgen.btnid.equals("300080")){
                    readInvChlBarCode(txtStage.getText().toString());
                }else {
                    readBarCode(txtStage.getText().toString());
                }
                txtStage.setText("");
            }
        });
        btnDriverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAM=1;
                dispatchTakePictureIntent();
            }
        });

        btnTruckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAM=2;
                dispatchTakePictureIntent();
            }
        });


    }
    /**
     * File.createTempFile adds a unique suffix to the timestamped prefix, so two photos taken in
     * the same second still get separate files in the app's external pictures folder. The absolute
     * path is kept in currentPhotoPath.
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

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * The camera intent is sent only when some activity can handle it and the output file could be
     * created. An IOException from createImageFile leaves photoFile null, so nothing is launched
     * and no message is shown.
     */
    private void dispatchTakePictureIntent() {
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
                // FileProvider turns the file into a content URI that the camera app is allowed to
                // write to. The authority string has to match a provider declared in the app
                // manifest, or getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,"com.example.android.fileprovider",photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the scan request codes are handled; a scan is routed by mode exactly like text
        // entered in txtStage.
        switch (requestCode) {
            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:
            case ZXINGVANDANA:
                try {
                    if (localcontext.equals(null)) {
                        alertbox(fgen.mtitle, "Activity Closed");
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        // SCAN_RESULT carries the decoded text of a ZXing scan; a cancelled scan
                        // returns without RESULT_OK and is ignored.
                        String result = intent.getStringExtra("SCAN_RESULT");
                        if (fgen.btnid.equals("300080")){
                            readInvChlBarCode(result);
                        }else {
                            readBarCode(result);
                        }
                    }
                }catch(Exception e){
                    // "Unable to add window" comes from showing a dialog whose window is already
                    // gone, so a toast is used instead of another dialog for that case.
                    if(e.toString().trim().contains("Unable to add window")){
                        Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
                    }else {
                        alertbox(fgen.mtitle,e.toString());
                    }
                }
        }
    }
    /**
     * Stages the lines of one document barcode in outward mode. It refuses a code already staged,
     * rewrites the type part of certain barcodes, loads the matching IVOUCHER lines, and refuses a
     * document already saved in an outward entry of the period. Only then does it insert one
     * TYPEGRP row per line and redraw the grid from TYPEGRP.
     */
    void readInvChlBarCode(String arcd) {
        
        if (arcd.length() > 0 && !arcd.equals(null)) {
            // Loads the rows staged so far for this branch and mode; ACREF (col3) is compared with
            // the scanned code as the repeat check.
            squery="select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'"+myVty+"' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
            feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
            for (int i=0;i<feedList.size(); i++) {
                team bd = feedList.get(i);
                if (bd.getcol3().equals(arcd)) {
                    alertbox(fgen.mtitle, "Can Not Repeat Same Barcode  : " + bd.getcol3() + "\n\nBarcode already selected on Sr no : "+(i+1));
                    return;
                }
            }
            // srno starts at the current row count and each inserted line below adds one, so lines
            // continue the numbering across scans.
            srno = feedList.size();
            // Barcodes of at least 18 characters whose third character is 5 carry a numeric series
            // in characters 3 and 4 that is replaced by a voucher type: 50 to 56 become 4A to 4G.
            // For example "0152000123YYYYMMDD" becomes "014C000123YYYYMMDD". Any other pair leaves
            // frmVty at the saved mode type, which then goes into the code.
            if(arcd.length()>=18 && arcd.substring(2,3).equals("5")){
                String svVty = frmVty;
//Here DC series is Hard Coded Replace it with Parametrized Series
                if(arcd.substring(2,4).equals("50")) {
                    frmVty = "4A";
                }
                if(arcd.substring(2,4).equals("51")) {
                    frmVty = "4B";
                }
                if(arcd.substring(2,4).equals("52")) {
                    frmVty = "4C";
                }
                if(arcd.substring(2,4).equals("53")) {
                    frmVty = "4D";
                }
                if(arcd.substring(2,4).equals("54")) {
                    frmVty = "4E";
                }
                if(arcd.substring(2,4).equals("55")) {
                    frmVty = "4F";
                }
                if(arcd.substring(2,4).equals("56")) {
                    frmVty = "4G";
                }
                // The rebuilt code keeps only 18 characters: branch (2), type (2) and characters 4
                // to 17, so anything past the eighteenth character is dropped.
                arcd=arcd.substring(0,2)+frmVty+arcd.substring(4,18);
                // frmVty is only borrowed for the rewrite and is restored, so numbering and saving
                // still use the mode's own type.
                frmVty = svVty;
            }
            
        squery = "SELECT TRIM(A.ACODE)||'~'||TRIM(B.ANAME) AS COL1,"+
                 "TRIM(A.ICODE)||'~'||TRIM(C.INAME) AS COL2,"+
                 "TRIM(A.VCHNUM)||'~'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS COL3,"+
                 "A.IQTYOUT AS COL4,A.ENT_BY||'~'||TO_CHAR(A.ENT_DT,'DD/MM/YYYY') AS COL5x,"+
                 "A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'YYYYMMDD') AS COL5 "+ 
                 "FROM IVOUCHER A,FAMST B,ITEM C "+ 
                 "WHERE TRIM(A.ACODE)=TRIM(b.ACODE) AND TRIM(A.ICODE)=TRIM(C.ICODE) "+
                 "AND (A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'YYYYMMDD')='"+sqlText(arcd)+"' OR A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'DDMMYYYY')='"+sqlText(arcd)+"') "+
                  "ORDER BY A.MORDER ";
            
            // Finds IVOUCHER lines whose branch, type, number and date join to the code, with the
            // date accepted as either YYYYMMDD or DDMMYYYY. COL1 and COL2 pair code with name
            // using "~", COL3 is number~date, COL4 the issued quantity and COL5 the YYYYMMDD form
            // of the key; lines come in MORDER order.
            feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
            if (feedList.size() <= 0) {
                alertbox(fgen.mtitle, "Material Not Found !! Barcode# " + arcd);
                return;
            }
            // Every returned line matched the same code, so the first line's COL5 stands for the
            // whole document. Because COL5 is always built with YYYYMMDD, istr has that form even
            // when the barcode used DDMMYYYY.
            String istr=feedList.get(0).getcol5();
            // Looks for ZG rows of the period whose stage, iopr, invno and invdate join to istr;
            // saveFun writes exactly those columns from the same key. seek_iname returns the FSTR
            // column, and a value longer than five characters is taken as an existing number~date
            // and blocks the scan.
            squery="select distinct trim(vchnum)||'~'||to_char(vchdate,'dd/mm/yyyy') as fstr from ivoucherp where type='ZG' and vchdate "+dateRange+" AND trim(stage)||TRIM(IOPR)||trim(invno)||to_char(invdate,'yyyymmdd')='"+istr+"' ";
            String iname=wservice_json.seek_iname(fgen.mcd,  squery,"FSTR");
            if(iname.length()>5){
                alertbox(fgen.mtitle, "Material has already Despatched on Document No# " + (iname.split("~")[0]+" Dated "+iname.split("~")[1])+" ");
                return;
            }
            // Column mapping into TYPEGRP: TYPE1 gets customer code~name, NAME gets item
            // code~name, ACREF number~date, ACREF2 the quantity and ACREF3 the document key;
            // saveFun and CustomAdapter read them back in these positions.
            for (int i = 0; i < feedList.size(); i++) {
                srno = srno + 1;
                team bd = feedList.get(i);
                squery  = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2,ACREF3) VALUES('"
                        + fgen.mbr + "','" + myVty + "','" + sqlText(bd.getcol1()) + "','" + sqlText(bd.getcol2()) + "','"  + sqlText(bd.getcol3()) + "','" + srno + "','" + bd.getcol4() + "','" + istr + "')";
                fgen.exc_sqlite(this,  squery);
            }
            // Redraws from TYPEGRP rather than from the lookup result so the grid shows every
            // staged line. col2 joins srno, TYPE1 and NAME with fgen.textseprator, col3 is the
            // quantity and col4 the key. col5 carries myVty, which is what makes a row removable
            // through its button.
            squery="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator
                    + "'||trim(TYPE1)||'" + fgen.textseprator
                    + "'||TRIM(NAME) as col2,ACREF2 as col3,ACREF3 as col4,'"+myVty+"' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
            feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
            if (feedList.size() > 0) {
                sg1 = findViewById(R.id.sg1);
                // Outward lines use the wider list_item_big_fields layout, matching the 300080
                // branch in CustomAdapter.getView.
                CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_big_fields, feedList);
                sg1.setAdapter(adapter);
                // Hides the soft keyboard after a successful scan so the grid stays visible.
                View  viewx = this.getCurrentFocus();
                if (viewx != null) {
                    InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viewx.getWindowToken(), 0);
                }
            }
            
            txtStage.requestFocus();
        }
    }
    /**
     * Stages a batch number in pick-list mode. It refuses a batch already staged, asks the server
     * for the batch's remaining balance per item, inserts one TYPEGRP row per item with a positive
     * balance and redraws the grid.
     */
    void readBarCode(String arcd) {
        if (arcd.length() > 0 && !arcd.equals(null)) {
            squery="select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'"+myVty+"' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
            feedList = fgen.getdata_fromsql(frm_picklist.this,   squery);
            for (int i=0;i<feedList.size(); i++) {
                team bd = feedList.get(i);
                // ACREF of each staged row holds its batch number, so equality with the scanned
                // text is the repeat check.
                if (bd.getcol3().equals(arcd)) {
                    alertbox(fgen.mtitle, "Can Not Repeat Same VIN No. : " + bd.getcol3() + "\n\nVIN No. already selected on Sr no : "+(i+1));
                    return;
                }
            }
            // Unlike readInvChlBarCode, every row inserted from this one scan gets the same srno,
            // one more than the rows already staged.
            srno = feedList.size();  srno=srno+1;
        // Balance per item for this batch: receipts are IVOUCHER rows with a type starting with 1
        // and STORE Y since the 2010 cut-off date, minus quantities already picked in IVOUCHERW
        // under the current type. Only groups with a positive balance remain, so a batch picked in
        // full returns no rows.
        squery="SELECT A.ICODE AS COL1,B.INAME AS COL2,A.BTCHNO AS COL3,A.BAL AS COL4,'-' AS COL5 FROM (SELECT BRANCHCD,ICODE,BTCHNO,SUM(IQTYIN-IQTYOUT) AS BAL FROM (SELECT BRANCHCD,TRIM(ICODe) AS ICODE,TRIM(BTCHNO) AS BTCHNO,IQTYIN,0 AS IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '1%' AND VCHDATE > TO_DATE('01/04/2010','DD/MM/YYYY') AND STORE='Y' AND TRIM(BTCHNO)='"+sqlText(arcd)+"' UNION ALL SELECT BRANCHCD,TRIM(ICODE) AS ICODE,TRIM(BTCHNO) AS BTCHNO,0 AS IQTYIN,IQTYOUT FROM IVOUCHERW WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='"+frmVty+"'  AND VCHDATE > TO_dATE('01/04/2010','DD/MM/YYYY') AND TRIM(BTCHNO)='"+sqlText(arcd)+"') GROUP BY BRANCHCD,ICODE,BTCHNO HAVING SUM(IQTYIN-IQTYOUT)>0) A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE)";
         // For 500079 the receipt side is the PL rows of IVOUCHERW, whose IQTYOUT counts as
         // inflow, so a GO entry can only draw on batches already on a pick list. For example, 10
         // picked under PL and 4 already under GO leaves 6.
         if (fgen.btnid.equals("500079")){
            squery="SELECT A.ICODE AS COL1,B.INAME AS COL2,A.BTCHNO AS COL3,A.BAL AS COL4,'-' AS COL5 FROM (SELECT BRANCHCD,ICODE,BTCHNO,SUM(IQTYIN-IQTYOUT) AS BAL FROM (SELECT BRANCHCD,TRIM(ICODe) AS ICODE,TRIM(BTCHNO) AS BTCHNO,IQTYOUT AS IQTYIN,0 AS IQTYOUT FROM IVOUCHERW WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE 'PL%' AND VCHDATE > TO_DATE('01/04/2010','DD/MM/YYYY') AND TRIM(BTCHNO)='"+sqlText(arcd)+"' UNION ALL SELECT BRANCHCD,TRIM(ICODE) AS ICODE,TRIM(BTCHNO) AS BTCHNO,0 AS IQTYIN,IQTYOUT FROM IVOUCHERW WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='"+frmVty+"'  AND VCHDATE > TO_dATE('01/04/2010','DD/MM/YYYY') AND TRIM(BTCHNO)='"+sqlText(arcd)+"') GROUP BY BRANCHCD,ICODE,BTCHNO HAVING SUM(IQTYIN-IQTYOUT)>0) A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE)";
         }
           
            
            feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
            // No row means the batch is unknown, was never received, or has no balance left;
            // nothing is staged.
            if (feedList.size() <= 0) {
                alertbox(fgen.mtitle, "VIN No. Not Found !! VIN No.# " + arcd);
                return;
            }

            for (int i = 0; i < feedList.size(); i++) {
                team bd = feedList.get(i);
                // Mapping: TYPE1 item code, NAME item name, ACREF batch number, ACREF2 balance;
                // saveFun issues the whole ACREF2 balance as IQTYOUT.
                squery  = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('"
                        + fgen.mbr + "','" + myVty + "','" + bd.getcol1() + "','" + bd.getcol2() + "','"  + bd.getcol3() + "','" + srno + "','" + bd.getcol4() + "')";
                fgen.exc_sqlite(this,  squery);
            }
            // Here col3 is the batch and col4 the item code, unlike the outward grid; col5 still
            // carries myVty so rows can be removed.
            squery="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator
                    + "'||trim(TYPE1)||'" + fgen.textseprator
                    + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'"+myVty+"' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
            feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
            if (feedList.size() > 0) {
                sg1 = findViewById(R.id.sg1);
                CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
                sg1.setAdapter(adapter);

                View viewx = this.getCurrentFocus();
                if (viewx != null) {
                    InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viewx.getWindowToken(), 0);
                }
            }
        }
    }
    /**
     * Doubles each single quote so a value can sit inside a quoted SQL literal; null becomes an
     * empty string.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
    /**
     * Save is allowed only when at least one row is staged for this branch and mode; the message
     * for the other case goes into fgen.currentmsg for the caller to show.
     */
    boolean validate() {
        
        feedList = fgen.getdata_fromsql(frm_picklist.this,  "SELECT ID AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+myVty+"' ");

        if (feedList.size() <= 0) {
            fgen.currentmsg = "Please Fill Atleast One VIN No.!!";
            return false;
        }
        
        return true;
    }

    /**
     * Stage choices come from TYPE rows with ID 1 and codes starting with 6, names cut to 40
     * characters. Each becomes "name _ code", joined with "<#>" and passed through fgen.deDup
     * before splitting back into adapter items.
     */
    ArrayAdapter<String> fillStage() {
        squery = "SELECT SUBSTR(NAME,1,40) AS COL1,TYPE1 AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        
        String str = "";
        for (int i = 0; i < feedList.size(); i++) {
            team sp = feedList.get(i);
            str += sp.getcol1() + " _ " + sp.getcol2() + "<#>";
        }
        str = fgen.deDup(str);
        String[] ssylist = str.split("<#>");
        adpStage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, ssylist);
        return adpStage;
    }
    /**
     * Job choices for a stage. Each candidate job carries WAITING 1, and each machine sheet adds
     * its own value, with only jobs whose sum is zero or less kept. For stage 61, a job with
     * balance (1) and one sheet started but not stopped (-1) sums to 0 and is listed; without that
     * sheet it is left out.
     */
    ArrayAdapter<String> fillRunningJOB(String stg) {
        
        // Stage 61 reads job quantity from COSTESTIMATE type 30 and production from type 40, with
        // running machines from PROD_SHEET type 88.
        if (stg.equals("61") ) {
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,A.STATUS AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,sum(JOBQTY) as JOBQTY,sum(PRODQTY) as PRODQTY,sum(BAL) as BAL,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM ( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + dateRange + " AND SRNO=1 UNION ALL SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,NULL AS STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE " + dateRange + ") GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + dateRange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2) GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(A.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.BRANCHCD='" + fgen.mbr + "' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3,COL2 DESC";
        }else{
            // Other stages read issued quantity from inspected IVOUCHER type 3A rows and
            // production plus rejections from type 15, both filtered by STAGE. PROD_SHEET type 86
            // sheets add -1 while running and 2 when stopped with zero IQTYIN, so balance 1,
            // running -1 and stopped-empty 2 sum to 2 and drop the job.
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,'-' AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + dateRange + " AND STAGE='"+stg+"' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + dateRange + " AND STAGE='"+stg+"' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + dateRange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='"+stg+"' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + dateRange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='"+stg+"') GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3";
        }
        
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String str = "";
        for (int i = 0; i < feedList.size(); i++) {
            team sp = feedList.get(i);
            // col1 is the job number and col2 "date<sep>item name~code", the layout the txtJobNo
            // click listener splits apart.
            str += sp.getcol1() + " _ " + sp.getcol2() + "<#>";
        }
        str = fgen.deDup(str);
        
        String[] ssylist = str.split("<#>");
        adpJOB = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, ssylist);
        return adpJOB;
    }
    ArrayAdapter<String> fillQCobservation() {
        // Observation names come from TYPEGRP rows with ID QM through the web service, ordered by
        // SRNO, which becomes the code after "_".
        squery = "SELECT NAME AS COL1,SRNO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE ID='QM' ORDER BY SRNO";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        
        String str = "";
        for (int i = 0; i < feedList.size(); i++) {
            team sp = feedList.get(i);
            str += sp.getcol1() + " _ " + sp.getcol2() + "<#>";
            // Each observation is also stored as an ID O row with ACREF N, SRNO from the loop
            // position and ACREF2 the current stgCode, so the grid below lists them for that
            // stage.
            squery  = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('"
                    + fgen.mbr + "','O','" + sp.getcol2() + "','" + sp.getcol1() + "','N','" + (i+1) + "','" + stgCode + "')";
            fgen.exc_sqlite(this,  squery);
        }
        
        str = fgen.deDup(str);
        String[] ssylist = str.split("<#>");
        // col3 is ACREF (the N flag) and col5 is the literal O, which never equals myVty, so these
        // rows show no working remove action.
        squery="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator
                + "'||trim(TYPE1)||'" + fgen.textseprator
                + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
        feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
        if (feedList.size() > 0) {
            sg1 = findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            sg1.setAdapter(adapter);
        }

        adpReason = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, ssylist);
        return adpReason;
    }
    /**
     * Resets the grid by binding a new adapter over whatever getlistdata1 returns for an empty
     * query with "-" as its second argument.
     */
    private void clear_grid() {
        squery="select 'alex' as col1,'sample' as col2,'person' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'sample' as col2,'person' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'sample' as col2,'person' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        sg1 = findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(adapter);
    }
    /**
     * Adds the chosen reason as an observation for the current stgCode. A reason whose SRNO is
     * already in TYPE1 for that stage is refused with the row number where it sits; otherwise the
     * row is inserted with the next serial and the grid redrawn.
     */
    void addObservationToGrid() {
        squery="select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
        feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
        for (int i=0;i<feedList.size(); i++) {
            team bd = feedList.get(i);
            if (bd.getcol4().equals(observCode)) {
                alertbox(fgen.mtitle, "Can Not Repeat Same Observation : " + bd.getcol2() + "\n\nReason already selected on Sr no : "+(i+1));
                return;
            }
        }
        srno = feedList.size();
        srno=srno+1;
        // This check runs after the repeat check but before any insert, so a reason coded NULL is
        // never stored.
        if (observCode.toUpperCase().trim().equals("NULL")) {
            alertbox(fgen.mtitle, "Can Not Manually Edit Observation!!");
            return;
        }
        squery  = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('"
                + fgen.mbr + "','O','" + observCode + "','" + observName + "','N','" + srno + "','" + stgCode + "')";
        fgen.exc_sqlite(this,  squery);

        squery="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator
                + "'||trim(TYPE1)||'" + fgen.textseprator
                + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
        feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
        if (feedList.size() > 0) {
            sg1 = findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            sg1.setAdapter(adapter);
            View viewx = this.getCurrentFocus();
            if (viewx != null) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewx.getWindowToken(), 0);
            }
        }
        // The reason field is cleared after adding so the next pick starts from an empty filter.
        txtReason.setText("");
        txtReason.clearListSelection();
    }
    /**
     * Sets ACREF of the staged row whose branch, ID, TYPE1 and ACREF2 concatenate to the given
     * key, the same key CustomAdapter puts in col1.
     */
    void changeCheckIndex(String index,String srno) {
        squery="UPDATE TYPEGRP SET ACREF='"+index+"' WHERE branchcd||ID||TYPE1||ACREF2='"+srno+"'";
        fgen.exc_sqlite(this,  squery);
    }
    public void alertbox(String title, String mymsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Skipping show while the activity is finishing keeps a late message from being attached
        // to a closing window.
        if (!isFinishing()) {  //show dialog
            builder.show();
        }
    }
    /**
     * fstr is either the action tag "SAVE" or, for a row removal, the row key from CustomAdapter's
     * col1; No does nothing.
     */
    public void alertbox_1(String mymsg, final String fstr) {
        new AlertDialog.Builder(this)
                .setMessage(mymsg)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(fstr.equals("SAVE")){
                                    saveFun();
                                }else if (deleteFrom.equals(myVty)){
                                    // Deletes by branch||ID||TYPE1||ACREF2, so pick-list rows from
                                    // one scan that share item code and balance go together.
                                    squery  = "DELETE FROM TYPEGRP WHERE branchcd||ID||TYPE1||ACREF2='" + fstr + "'";
                                    fgen.exc_sqlite(frm_picklist.this, squery);

                                    squery="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator
                                            + "'||trim(TYPE1)||'" + fgen.textseprator
                                            + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'"+myVty+"' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "' ";
                                    feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
                                    if (feedList.size() > 0) {
                                        sg1 = findViewById(R.id.sg1);
                                        // The grid is redrawn with the layout matching the mode,
                                        // as in the read methods.
                                        if (fgen.btnid.equals("300080")){
                                            CustomAdapter adapter = new CustomAdapter(frm_picklist.this, R.layout.list_item_big_fields, feedList);
                                            sg1.setAdapter(adapter);
                                        }else {
                                            CustomAdapter adapter = new CustomAdapter(frm_picklist.this, R.layout.list_item_prod, feedList);
                                            sg1.setAdapter(adapter);
                                        }
                                    }
                                }
                                }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Do nothing.
                            }
                        }).show();
    }
    protected void showInputDialog(String strvty) {
        LayoutInflater layoutInflater = LayoutInflater.from(frm_picklist.this);
        View promptView = layoutInflater.inflate(R.layout.input_value, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_picklist.this);
        alertDialogBuilder.setView(promptView);
        final EditText edittext = promptView.findViewById(R.id.edittext);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switch (deleteFrom) {
                            case "REELE":
                                break;
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();


    }

    /**
     * Back closes the screen at once, even mid-entry; staged rows stay in TYPEGRP until the next
     * New removes them.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Writes the staged rows as one voucher. Both branches fetch a fresh number, read TYPEGRP back
     * and add one DataSet row per staged row with SRNO and MORDER counting from 0. On success the
     * form is reset and the number shown; in outward mode a dispatch mail per customer is sent
     * first.
     */
    void saveFun() {
        // Entry timestamp used for both ENT_DT and EDT_DT of every row.
        entDt = wservice_json.Ent_date();
        
        
        switch (fgen.btnid) {
            case "500079":
            case "500078":
                // The number is recomputed here rather than taken from the preview shown by New.
                squery ="select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd,  squery,"6", "vchnum");

                // col3 is the batch (ACREF), col4 the item code (TYPE1) and col5 the balance
                // (ACREF2).
                squery = "select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,ACREF2 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
                feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
                srno = 0;
                if (feedList.size() > 0) {
                    DataSet d0 = new DataSet();
                    String str = "";
                    for (int k = 0; k < feedList.size(); k++) {
                        team tm = feedList.get(k);
                        str += str.length() > 0 ? "!~!~!" : "";
                        d0.newRow();
                        d0.add("BRANCHCD", fgen.mbr);
                        d0.add("TYPE", frmVty);
                        d0.add("VCHNUM", vchnum);
                        // Dates go in as TO_DATE expression text, in the day/month/year form that
                        // vchdate has.
                        d0.add("VCHDATE", "TO_DATE('" + vchdate + "','DD/MM/YYYY')");
                        d0.add("ACODE", "-");
                        d0.add("STORE", "Y");
                        d0.add("SRNO", srno);
                        d0.add("MORDER", srno);
                        d0.add("REC_ISS", "C");

                        d0.add("ICODE", tm.getcol4());
                        d0.add("RCODE", tm.getcol4());
                        d0.add("IQTYIN",0);
                        // The whole balance found at scan time is issued; there is no quantity
                        // entry on this screen.
                        d0.add("IQTYOUT", tm.getcol5());
                        d0.add("BTCHNO", tm.getcol3());
                        d0.add("INVNO", tm.getcol3());
                        d0.add("ENT_BY", fgen.muname);
                        d0.add("ENT_DT", "TO_DATE('" + entDt + "','DD/MM/YYYY HH24:MI:SS')");
                        d0.add("EDT_BY", "-");
                        d0.add("EDT_DT", "TO_DATE('" + entDt + "','DD/MM/YYYY HH24:MI:SS')");
                        d0.addRows(frmTabName);
                        srno=srno+ 1;
                    }
                    // On failure the method returns before disableCtrl, so the form stays in edit
                    // state with the rows staged and Save can be pressed again.
                    if (d0.saveData() == false) {
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                   
                }
                break;
            case "300080":
                // Forces the ZG type for this mode, the same value onCreate set for 300080.
                frmVty="ZG";
                
                squery ="select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd,  squery,"6", "vchnum");
                // col2 is "srno<sep>customer code~name<sep>item code~name", col3 the quantity
                // (ACREF2) and col4 the 18-character key (ACREF3).
                squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator
                        + "'||trim(TYPE1)||'" + fgen.textseprator
                        + "'||TRIM(NAME) as col2,ACREF2 as col3,ACREF3 as col4,'"+myVty+"' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
                feedList = fgen.getdata_fromsql(frm_picklist.this,  squery);
                srno = 0;
                if (feedList.size() > 0) {
                    DataSet d0 = new DataSet();
                    String str = "";
                    for (int k = 0; k < feedList.size(); k++) {
                        team tm = feedList.get(k);
                        str += str.length() > 0 ? "!~!~!" : "";
                        d0.newRow();
                        d0.add("BRANCHCD", fgen.mbr);
                        d0.add("TYPE", frmVty);
                        d0.add("VCHNUM", vchnum);
                        d0.add("VCHDATE", "TO_DATE('" + vchdate + "','DD/MM/YYYY')");
                        // Part 1 of col2 is customer code~name and part 2 item code~name; keeping
                        // only what precedes "~" leaves the codes.
                        d0.add("ACODE", tm.getcol2().split(fgen.textseprator)[1].split("~")[0]);
                        d0.add("ICODE", tm.getcol2().split(fgen.textseprator)[2].split("~")[0]);
                        
                        d0.add("STORE", "Y");
                        d0.add("SRNO", srno);
                        d0.add("MORDER", srno);
                        d0.add("REC_ISS", "C");

                        d0.add("RCODE", tm.getcol4());
                        d0.add("IQTYIN",0);
                        d0.add("IQTYOUT", tm.getcol3());
                        
                        // The key splits into branch (0–2) to STAGE, type (2–4) to IOPR, number
                        // (4–10) to INVNO and the YYYYMMDD date (10–18). These fixed offsets hold
                        // only when the number part is six characters, making the key 18 long.
                        d0.add("STAGE", tm.getcol4().substring(0,2));
                        d0.add("IOPR", tm.getcol4().substring(2,4));
                        d0.add("INVNO", tm.getcol4().substring(4,10));
                        // Day, month and year are cut from the YYYYMMDD tail and reordered to
                        // dd/mm/yyyy for TO_DATE.
                        String strdt=tm.getcol4().substring(16,18)+"/"+tm.getcol4().substring(14,16)+"/"+tm.getcol4().substring(10,14);
                        d0.add("INVDATE", "TO_DATE('" + strdt + "','dd/mm/yyyy')");
                        d0.add("ENT_BY", fgen.muname);
                        d0.add("ENT_DT", "TO_DATE('" + entDt + "','DD/MM/YYYY HH24:MI:SS')");
                        d0.add("EDT_BY", "-");
                        d0.add("EDT_DT", "TO_DATE('" + entDt + "','DD/MM/YYYY HH24:MI:SS')");
                        d0.addRows(frmTabName);
                        srno=srno+ 1;
                    }
                    if (d0.saveData() == false) {
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                   

                    /*SEND AN EMAIL TO EACH CUSTOMER (ACODE) OF THIS ENTRY
                    ABOUT THE DISPATCH
                     */
                    entTime=wservice_json.seek_iname(fgen.mcd,  "SELECT TO_CHAR(SYSDATE,'HH24:MI') AS VAL FROM DUAL ","VAL");
                    vchdate=wservice_json.seek_iname(fgen.mcd,  "SELECT TO_CHAR(SYSDATE,'dd/mm/yyyy') AS VAL FROM DUAL ","VAL");
                    //GET Customer list from current bilty
                    
                    squery="Select distinct a.acode as col1,b.cscode as col2,trim(a.stage)||Trim(a.iopr)||trim(a.invno)||to_char(a.invdate,'dd/mm/yyyy') as col3,'-' as col4,'-' as col5 from ivoucherp a,sale b where trim(A.stage)||TRIM(A.IOPR)||trim(A.invno)||to_char(A.invdate,'dd/mm/yyyy')=b.branchcd||b.type||trim(b.vchnum)||to_Char(b.vchdate,'dd/mm/yyyy') and a.branchcd='" + fgen.mbr + "' and a.type='ZG' and a.vchnum='" + vchnum + "' and a.vchdate=to_date('" + vchdate + "','dd/mm/yyyy') order by a.acode";
                    
                    // One row per customer and source document of the saved ZG voucher, joined to
                    // SALE by a key built with a dd/mm/yyyy date; col3 holds that key and selects
                    // the lines for each mail.
                    feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
                    if (feedList.size() > 0) {

                        //GENERATE EMAIL
                        String strx = "",emailid="";
                        
                        // Each customer/document pair gets its own HTML mail listing the
                        // document's lines.
                        for (int i = 0; i < feedList.size(); i++) {
                            team sp = feedList.get(i);
                            squery = "Select b.aname as col1,trim(a.invno)||'~'||to_Char(a.invdate,'dd/mm/yyyy') as col2,d.iname as col3,a.iqtyout||'~'||c.drv_name||'~'||c.drv_mobile||'~'||c.mo_vehi as col4,b.email as col5 from ivoucherp a,famst b,sale c,item d where trim(a.acode)=trim(b.acode) and trim(a.icode)=trim(d.icode) and trim(A.stage)||TRIM(A.IOPR)||trim(A.invno)||to_char(A.invdate,'dd/mm/yyyy')=c.branchcd||c.type||trim(c.vchnum)||to_Char(c.vchdate,'dd/mm/yyyy') and a.branchcd='" + fgen.mbr + "' and a.type='ZG' and a.vchnum='" + vchnum + "' and a.vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and trim(a.stage)||Trim(a.iopr)||trim(a.invno)||to_char(a.invdate,'dd/mm/yyyy')='"+sp.getcol3()+"' order by a.acode";
                            // col4 packs quantity, driver name, driver mobile and vehicle number
                            // with "~"; col5 is the customer's email.
                            feedList1 = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
                            if (feedList1.size() > 0) {
                                // The greeting and table header are written only when the detail
                                // query returned lines.
                                strx = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>M/s " + feedList1.get(0).getcol1() + ",<br/><br/>";
                                strx += "Please find below details of the item(s) dispatched.<br/><br/>";
                                strx += "<table style='border-collapse: collapse; border: 1px solid black;'>";
                                strx+="<tr style='border-collapse: collapse; border: 1px solid black;'><td style='border-collapse: collapse; border: 1px solid black;'><b>Invoice No</b></td><td style='border-collapse: collapse; border: 1px solid black;'><b>Invoice Date</b></td><td style='border-collapse: collapse; border: 1px solid black;'><b>Description</b></td><td style='border-collapse: collapse; border: 1px solid black;'><b>Qty.</b></td></tr>";
                            }
                            String drname="",drmob="",drgno="";
                            for (int ix = 0; ix < feedList1.size(); ix++) {
                                team sp2 = feedList1.get(ix);
                                strx += "<tr style='border-collapse: collapse; border: 1px solid black;'><td style='border-collapse: collapse; border: 1px solid black;'>";
                                strx += sp2.getcol2().split("~")[0];
                                strx += "</td>";
                                strx += "<td style='border-collapse: collapse; border: 1px solid black;'>";
                                strx += sp2.getcol2().split("~")[1];
                                strx += "</td>";
                                strx += "<td style='border-collapse: collapse; border: 1px solid black;'>";
                                strx += sp2.getcol3();
                                strx += "</td>";
                                strx += "<td style='border-collapse: collapse; border: 1px solid black;'>";
                                strx += sp2.getcol4().split("~")[0];
                                strx += "</td></tr>";
                                // Driver, phone and vehicle come from the last line of the
                                // document, as does the recipient address.
                                drname=sp2.getcol4().split("~")[1];
                                drmob=sp2.getcol4().split("~")[2];
                                drgno=sp2.getcol4().split("~")[3];
                                emailid=sp2.getcol5();
                            }
                            strx+="</table><br/><br/>";
                            strx+="Gate Out Date : "+vchdate+"<br>";
                            strx+="Gate Out Time : "+entTime+"<br>";
                            strx+="Driver Name   : "+drname+"<br>";
                            strx+="Driver Phone  : "+drmob+"<br>";
                            strx+="Vehicle No.   : "+drgno+"<br><br><br>";
                            strx+="<br>===========================================================<br>";
                            strx+="<br/><br/>Thanks and Regards,<br/>";
                            strx+=fgen.get_firm(fgen.mcd)+" Mail No 5001";
                            strx+="<br><br>This Report is Auto generated from the Finsys ERP.";
                            strx+="<br>The above details are to be best of information and data available to the ERP system.";
                            strx+="<br>Errors or Omissions if any are regretted.";
                            strx+="</body></html>";

                            //GENERATE MAIL FOR EACH CUSTOMER WISE
                            if(fgen.mcd.equals("SUPR")){
                            // For one company code the recipient list is fixed here in place of
                            // the customer's own address.
                            emailid="dispatch1@mail.example,dispatch2@mail.example";    
                            }
                            // An address of two characters or fewer is skipped. A confirmation is
                            // shown only when the send result contains "MAIL SENT"; other results
                            // pass silently.
                            if (emailid.length()>2) {
                                String strIssue=fgen.sendEmail(emailid,"","","Material Gate Outward by Scan" ,strx);
                                if (strIssue.toUpperCase().contains("MAIL SENT")){
                                    alertbox(strIssue,  "Mail has been sent to "+emailid);
                                }
                            }
                        }
                    }
                }
                break;
        }
        // Reached after either branch once the rows were written; the form locks and the number
        // just used is shown.
        disableCtrl();
        alertbox(fgen.mtitle,"Data has been Saved Successfully!!\n\nEntry No. : "+ vchnum);
    }


    /**
     * Row renderer for the staging grid, shared by all modes; the layout id passed in decides the
     * row design and getView decides the column text by mode.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList;
        private Context context;
        ViewHolder viewHolder;  RoundImage roundimage;
        int resid;
        public CustomAdapter(Context context, int resource,  ArrayList<team> feedList) {
            super(context, resource, feedList);
            this.context = context;
            // The rows are copied into the adapter's own list, so later reuse of the activity's
            // feedList does not change what getView reads.
            this.feedList= new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid=resource;
        }
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final team teamobj;
            // View holder pattern: child views are looked up once per inflated row and reused
            // through the tag when the list recycles a row.
            if(convertView==null)
            {
                convertView = layoutInflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                
                viewHolder.col1 = convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = convertView.findViewById(R.id.tvcol2);

                viewHolder.col3 = convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            }
            else
            { 
                viewHolder = (ViewHolder) convertView.getTag();
            }

            teamobj = feedList.get(position);
            // Outward rows show srno, then customer and item with "~" shown as "-", then quantity
            // and document key. This writes the activity's itemName and stgCode fields, so after
            // drawing they hold the values of the last row drawn.
            if(fgen.btnid.equals("300080")){
                viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
                itemName=teamobj.getcol2().split(fgen.textseprator)[1].replace("~","-");
                stgCode=teamobj.getcol2().split(fgen.textseprator)[2].replace("~","-");
                viewHolder.col2.setText(itemName+"\n"+stgCode);
                viewHolder.col3.setText(teamobj.getcol3().replace("~","-"));
                viewHolder.col4.setText(teamobj.getcol4());
                viewHolder.col5.setText(teamobj.getcol5());
            }else{
                // Other modes show srno, the name part of col2, then col3 and col4 as given by the
                // read method that filled the grid.
                viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
                viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
                viewHolder.col3.setText(teamobj.getcol3());
                viewHolder.col4.setText(teamobj.getcol4());
                viewHolder.col5.setText(teamobj.getcol5());
            }

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows whose col5 equals myVty can be removed, which covers rows built by
                    // the two read methods but not observation rows marked O.
                    if (teamobj.getcol5().equals(myVty)) {
                        deleteFrom=myVty;
                        // The row key in col1 goes to alertbox_1 as fstr and becomes the delete
                        // condition on confirmation.
                        alertbox_1("Want to Remove ("+teamobj.getcol2().split(fgen.textseprator)[2]+" Value: "+teamobj.getcol3(),teamobj.getcol1());
                    }
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
        public class ViewHolder {
            TextView col1,col2,col3,col4,col5,col6;  CheckBox checkBox;
            ImageButton btnok;
            ImageView img1;
        }
    }
}
