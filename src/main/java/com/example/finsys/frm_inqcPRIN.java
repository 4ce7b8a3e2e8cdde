/*
 * Runs an in-process inspection entry screen. The user presses New, picks a stage, then a job card
 * for that stage, which loads that stage's inspection parameters for the job's item into TYPEGRP
 * rows with ID 'O' through fgen.exc_sqlite. Those rows are the working set: the grid shows them,
 * CustomAdapter dialogs edit them, addObservationToGrid appends to them, and saveFun turns each
 * one into a row of frmTabName. Shared fields carry state between handlers: stgCode filters every
 * TYPEGRP query by ACREF2, jobNo and jobDt feed the saved rows, and imageInByte holds an optional
 * camera photo uploaded on save. The order New, stage, job, Save is required, because each step
 * fills fields the next one reads.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Activity holding the whole entry flow; most queries are built into the shared squery field and
 * results into feedList, so both are overwritten by nearly every method.
 */
public class frm_inqcPRIN extends AppCompatActivity {
    Button btnNew, btnSave, btnExit,btnImage;
    ImageView img1;
    /**
     * frmTabName and frmVty fix the table and TYPE used both for the next voucher number and for
     * saved rows; deleteFrom must be set to "O" before alertbox_1 is called with anything other
     * than "SAVE".
     */
    String checked = "", squery, frmTabName = "INSPVCH", frmVty = "QM",deleteFrom;
    String vchdate, vchnum, jobNo, jobDt, itemName, observCode;
    String dateRange,stgCode, stgName,entDt,picturePath="",observName;
    int srno = 0;
    /**
     * JPEG bytes of the last captured photo; while null, saveFun uploads nothing and leaves COL6
     * out.
     */
    byte[] imageInByte = null;

    /**
     * Scratch list reused by nearly every query, so its contents are only valid right after the
     * call that filled it.
     */
    ArrayList<team> feedList;

    ArrayAdapter<String> adpStage, adpJOB,adpReason;

    AutoCompleteTextView txtStage, txtReason, txtJobNo, txtIname, txtcounter;
    TextView txtvchnudt, txtRmk;
    ListView sg1;

    /**
     * Request code used when the camera permission is found missing in openCamera.
     */
    static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Views must be bound before disableCtrl runs, since it enables, disables and clears them;
     * pageLoad then sets dateRange, which New and the job queries need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_inqc_prin);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("In Process Inspection");
        ab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));

        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = findViewById(R.id.btnNew);
        btnSave = findViewById(R.id.btnSave);
        btnExit = findViewById(R.id.btnExit);
        btnImage = findViewById(R.id.btnImage);
        img1 = findViewById(R.id.imageView1);

        txtStage = findViewById(R.id.txtStage);
        txtJobNo = findViewById(R.id.txtJobNo);
        txtReason = findViewById(R.id.txtReason);
        txtIname = findViewById(R.id.txtIname);
        txtcounter=findViewById(R.id.txtcounter);
        txtRmk=findViewById(R.id.txtRmk);

        txtvchnudt = findViewById(R.id.txtvchnudt);

        disableCtrl();
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);
    }

    /**
     * Builds the SQL date filter from fgen.cdt1 and fgen.cdt2, e.g. "between
     * to_Date('A','dd/mm/yyyy') and to_date('B','dd/mm/yyyy')" appended after "vchdate", and takes
     * the voucher date from the server.
     */
    void pageLoad() {
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        vchdate = wservice_json.Server_date();
    }

    /**
     * Idle mode: only New and Exit work, and the Exit label "Exit" is what the btnExit handler
     * checks to close the screen instead of cancelling.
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
     * Entry mode: Exit turns into Cancel so it returns to idle; txtIname stays disabled because it
     * is filled only from the job selection.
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

    void clearCtrl() {
        txtStage.setText(""); txtReason.setText("");  txtJobNo.setText(""); txtRmk.setText("");  txtIname.setText("");
        clear_grid();
    }

    private void clickEvents() {

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stage list is fetched again on every New, with suggestions starting after
                // one typed character.
                txtStage.setAdapter(fillStage());
                txtStage.setThreshold(1);


                enableCtrl();
                txtStage.setFocusable(true);

                // The next number comes from the highest vchnum of this type in the date range; it
                // is only displayed here, because saveFun computes it again at save time.
                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "VCHNUM");
                txtvchnudt.setText(vchnum + " : " + vchdate);
                // Clears leftover observation rows so validate and saveFun see only this entry's
                // rows.
                fgen.exc_sqlite(frm_inqcPRIN.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O'");
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure validate has already put the reason into fgen.currentmsg, which is
                // what gets shown.
                if (validate()) {
                    alertbox_1("Are You Sure!!You want to Save!!","SAVE");
                } else {
                    alertbox(fgen.mtitle, fgen.currentmsg);
                }
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the button text, so Exit closes the screen while Cancel
                // only resets the form.
                if (btnExit.getText().toString().toUpperCase().equals("EXIT")) {
                    finish();
                } else {
                    disableCtrl();
                }
            }
        });

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        txtStage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                txtStage.showDropDown();
                return false;
            }
        });

        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Items are built as "NAME _ CODE", so "Moulding _ 61" gives stgName
                    // "Moulding" and stgCode "61"; picking a stage rebuilds the job list for that
                    // code.
                    stgName = adpStage.getItem(position).toString().trim().split("_")[0].toString().trim();
                    stgCode = adpStage.getItem(position).toString().trim().split("_")[1].toString().trim();

                    txtJobNo.setAdapter(fillRunningJOB(stgCode));
                    txtJobNo.setThreshold(1);
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Please Select Stage!!");
                }
            }
        });

        txtJobNo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                txtJobNo.showDropDown();
                return false;
            }
        });

        txtJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // A job item looks like "J1 _ D1<sep>BOLT~A001", where <sep> is
                    // fgen.textseprator: jobNo becomes "J1", and the text after the underscore is
                    // split again into jobDt "D1" and itemName "BOLT~A001".
                    jobNo = adpJOB.getItem(position).toString().trim().split("_")[0].toString().trim();
                    jobDt = adpJOB.getItem(position).toString().trim().split("_")[1].toString().trim();
                    // itemName keeps its "~ICODE" suffix on purpose; fillQCobservation and saveFun
                    // split txtIname's text on "~" to get the item code.
                    itemName=jobDt.split(fgen.textseprator)[1];
                    jobDt=jobDt.split(fgen.textseprator)[0];

                    txtJobNo.setText(jobNo+" - "+jobDt); txtIname.setText(itemName);
                    // Loading the parameters replaces all TYPEGRP 'O' rows, so choosing another
                    // job discards observations already entered.
                    fillQCobservation();
                } catch (Exception ex) {
                }
            }
        });

        txtReason.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                txtReason.showDropDown();
                return false;
            }
        });

        txtReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Observation items are "NAME _ CODE"; the code is stored as TYPE1 and is what
                    // duplicate checks compare.
                    observName = adpReason.getItem(position).toString().trim().split("_")[0].toString().trim();
                    observCode = adpReason.getItem(position).toString().trim().split("_")[1].toString().trim();

                    addObservationToGrid();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * On API 23 and above this asks for camera and storage together under request code 11111.
     */
    private void checkRunTimePermission() {
        String[] permissionArrays = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissionArrays, 11111);
        }
    }

    /**
     * The capture intent is started right after the permission requests, without waiting for their
     * answers; the photo comes back in onActivityResult.
     */
    private void openCamera() {

        checkRunTimePermission();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }

        // No output URI is passed, so the camera returns only a small bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result is treated as the photo.
        if (resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            img1.setImageBitmap(photo);

            // The bitmap is inserted into the shared image store only to get a file path; a failed
            // insert gives null, and picturePath then becomes "".
            Uri tempUri = getImageUri(getApplicationContext(), photo);

            picturePath = tempUri == null ? "" : new File(getRealPathFromURI(tempUri)).toString();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // These quality-90 JPEG bytes are what saveFun uploads, not the file found at
            // picturePath.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            imageInByte = baos.toByteArray();
        }
    }

    // raw pixel bytes of the bitmap, without compression
    public static byte[] convertBitmapToByteArrayUncompressed(Bitmap bitmap) {
        // The buffer is sized by getByteCount, so a 100x100 ARGB_8888 bitmap yields 40,000 bytes;
        // the backing array is returned, so rewind does not change it.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byteBuffer.rewind();
        return byteBuffer.array();
    }

    /**
     * insertImage stores the bitmap under the title "Title" and returns a URI string, or null when
     * it fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Besides returning the path, this also overwrites the picturePath field; it returns "" when
     * there is no resolver or no cursor.
     */
    public String getRealPathFromURI(Uri tempUri) {
        if (getContentResolver() != null) {

            Cursor cursor = getContentResolver().query(tempUri, null, null, null, null);

            if (cursor != null) {

                // Only the first row's DATA column is read, which for a single inserted image is
                // its file path.
                cursor.moveToFirst();

                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                picturePath = cursor.getString(index);

                cursor.close();

                return picturePath;
            }


        }
        return "";
    }


    /**
     * Requires stage and job texts of at least three characters and at least one observation row;
     * each failure leaves its message in fgen.currentmsg.
     */
    boolean validate() {
        if (txtStage.getText().toString().trim().length() < 3) {
            fgen.currentmsg = "Please Select Stage!!";
            return false;
        }
        if (txtJobNo.getText().toString().trim().length() < 3) {
            fgen.currentmsg = "Please Select Job Card!!";
            return false;
        }

        // Counts every 'O' row of the branch whatever its stage; fillQCobservation inserts one row
        // per parameter, so a job that has parameters passes this check.
        feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,"SELECT ID AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O' ");
        if (feedList.size() <= 0) {
            fgen.currentmsg = "Please Fill Atleast One Observation!!";
            return false;
        }

        return true;
    }

    /**
     * Turns stage rows into "NAME _ ACREF" items. For example, rows (Moulding,61) and
     * (Printing,62) give "Moulding _ 61<#>Printing _ 62<#>", and split drops the trailing empty
     * piece, leaving two items.
     */
    ArrayAdapter<String> fillStage() {
        String allnames = "";
        // Stages are TYPEGRP rows with ID 'WI' whose ACREF starts with 6, so their codes look like
        // "61".
        squery = "SELECT TRIM(NAME) AS col1,ACREF AS COL2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='WI' AND ACREF LIKE '6%' ORDER BY ACREF ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        for (int i = 0; i < feedList.size(); i++) {
            team obj = feedList.get(i);
            allnames += obj.getcol1() + " _ " + obj.getcol2() + "<#>";
        }
        // Duplicates are removed on the joined string before it is split into items.
        allnames = fgen.deDup(allnames);
        String[] names = allnames.split("<#>");

        adpStage = null;
        adpStage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, names);
        return adpStage;
    }
    /**
     * Builds the job-card list for a stage as "VCHNUM _ VCHDATE<sep>INAME~ICODE" items, with item
     * names cut to 40 characters; the item click handler depends on this exact shape.
     */
    ArrayAdapter<String> fillRunningJOB(String stgCode) {
        String allnames = "";

        // Stage "61" uses its own query; the other stages are driven by material movement records.
        if (stgCode.equals("61")){
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,A.STATUS AS COL5 FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,sum(JOBQTY) as JOBQTY,sum(PRODQTY) as PRODQTY,sum(BAL) as BAL,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM " +
                    "( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + dateRange + " AND SRNO=1 " +
                    "UNION ALL " +
                    "SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,NULL AS STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE " + dateRange + ") " +
                    "GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 " +
                    "UNION ALL " +
                    "SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + dateRange + " " +
                    "AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2" +
                    ") GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(A.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.BRANCHCD='" + fgen.mbr + "' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3,COL2 DESC";

            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,'-' AS COL4,'-' AS COL5 FROM " +
                    "(SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + dateRange + " AND SRNO=1) A,ITEM B WHERE TRIM(A.ICODe)=TRIM(B.ICODE) ";

            // Only this last assignment in the branch reaches getlistdata1: it returns
            // cost-estimate job cards (TYPE 30, SRNO 1) in the date range that have a matching
            // PROD_SHEET TYPE 86 row, newest first and limited to 99 rows by ROWNUM<100.
            squery = "SELECT * FROM (SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'!~!~!'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,'-' AS COL4,'-' AS COL5 FROM " +
                    "(SELECT DISTINCT TRIM(A.VCHNUM) AS VCHNUM,TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(A.ICODE) AS ICODE,A.QTY AS JOBQTY,0 AS PRODQTY,A.STATUS,TO_CHAR(A.VCHDATE,'YYYYMMDD') AS VDD FROM COSTESTIMATE A,PROD_SHEET B " +
                    "WHERE A.BRANCHCD||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')=B.BRANCHCD||TRIM(B.JOB_NO)||TRIM(B.JOB_DT) AND B.TYPE='86' AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='30' AND A.VCHDATE " + dateRange + " AND A.SRNO=1) A,ITEM B WHERE TRIM(A.ICODe)=TRIM(B.ICODE) ORDER BY A.VDD DESC) WHERE ROWNUM<100";
        }

        else{
            // The parameter shadows the field, so only this local copy is escaped for inlining.
            stgCode = sqlText(stgCode);
            // Each job sums flags: 1 if IVOUCHER 3A quantity exceeds 15 output, -1 for a started
            // but unstopped machine, and 2 for a stopped machine with zero output. Only sums of 0
            // or less on open estimates stay, so balance plus running gives 0 and is kept, balance
            // alone gives 1 and is dropped.
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,'-' AS COL5 FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM " +
                    "( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + dateRange + " AND STAGE='" + stgCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' " +
                    "UNION ALL " +
                    "SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + dateRange + " AND STAGE='" + stgCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) " +
                    "GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 " +
                    "UNION ALL " +
                    "SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + dateRange + " " +
                    "AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgCode + "' " +
                    "UNION ALL " +
                    "SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + dateRange + " " +
                    "AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgCode + "'" +
                    ") GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3";
        }

        // The result rows are joined and deduplicated the same way as in fillStage.
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        for (int i = 0; i < feedList.size(); i++) {
            team obj = feedList.get(i);
            allnames += obj.getcol1() + " _ " + obj.getcol2() + "<#>";
        }

        allnames = fgen.deDup(allnames);
        String[] names = allnames.split("<#>");

        adpJOB = null;
        adpJOB = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, names);
        return adpJOB;
    }

    /**
     * Loads the stage's inspection parameters for the chosen item, seeds one TYPEGRP 'O' row per
     * parameter, shows them in the grid, and keeps their names in adpReason for the observation
     * picker.
     */
    ArrayAdapter<String> fillQCobservation() {
        String allnames = "";

        // The item code is the text after "~" in txtIname, e.g. "BOLT~A001" gives "A001"; the
        // parameters are INSPMST TYPE 40 rows for that stage code, ordered by SRNO.
        squery = "SELECT COL1 AS COL1,SRNO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM INSPMST WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND TRIM(ACODE)='" + sqlText(stgCode) + "' AND TRIM(ICODE)='"+sqlText(txtIname.getText().toString().split("~")[1].trim())+"' ORDER BY SRNO";
        // Deleting first keeps repeated job choices from stacking duplicate rows.
        fgen.exc_sqlite(frm_inqcPRIN.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O'");
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        for (int i = 0; i < feedList.size(); i++) {
            team obj = feedList.get(i);
            allnames += obj.getcol1() + " _ " + obj.getcol2() + "<#>";

            // Each parameter row starts with '0' in TYPE1, ACREF and ACREF3, the three values the
            // dialogs later edit, and takes SRNO i+1 in query order.
            squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2,ACREF3) VALUES('"+fgen.mbr+"','O','0','"+sqlText(obj.getcol1())+"','0','"+(i+1)+"','"+sqlText(stgCode)+"','0')";
            fgen.exc_sqlite(frm_inqcPRIN.this,squery);
        }
        allnames = fgen.deDup(allnames);
        String[] names = allnames.split("<#>");

        // The row key here is branch, ID, SRNO and stage, the same concatenation that
        // showInputDialog's UPDATE matches; col5 carries ACREF3 for display.
        squery = "select branchcd||ID||SRNO||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
        feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,squery);
        // With no rows the grid is not rebound, so it keeps whatever it showed before.
        if (feedList.size()>0){
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(frm_inqcPRIN.this, R.layout.list_item_with_txt_fixfield, feedList);
            sg1.setAdapter(adapter);
        }

        adpReason = null;
        adpReason = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, names);
        return adpReason;
    }

    /**
     * Resets the grid by binding sg1 to the list returned for an empty query, using the
     * list_item_prod row layout.
     */
    private void clear_grid() {
        squery = "select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual union all " +
                "select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual union all " +
                "select 'ram' as col1,'rattan' as col2,'baghel' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        sg1 = (ListView) findViewById(R.id.sg1);

        CustomAdapter adapter = new CustomAdapter(frm_inqcPRIN.this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(adapter);
    }

    /**
     * Appends the selected observation as a new 'O' row for the current stage, refuses repeats,
     * then redraws the grid and hides the keyboard.
     */
    void addObservationToGrid(){
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
        feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,squery);
        for(int i=0;i<feedList.size();i++){
            team obj=feedList.get(i);
            // Repeats are found by comparing the stored TYPE1 with observCode; the alert reports
            // the position in this query's order, e.g. a match at index 1 reads "Sr no : 2".
            if (obj.getcol4().equals(observCode)){
                alertbox(fgen.mtitle,"Can Not Repeat Same Observation : "+obj.getcol2()+"\n\nReason already selected on Sr no : "+(i+1));
                return;
            }
        }
        // The new row is numbered one past the current row count, so three existing rows give SRNO
        // 4.
        srno=feedList.size();
        srno+=1;
        // A code reading "NULL" in any case is refused and nothing is inserted.
        if (observCode.toUpperCase().trim().equals("NULL")){
            alertbox(fgen.mtitle,"Can Not Manually Edit Observation!!");
            return;
        }
        // Picked observations get ACREF 'N', unlike the '0' seeded for parameter rows.
        squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('"+fgen.mbr+"','O','"+sqlText(observCode)+"','"+sqlText(observName)+"','N','"+srno+"','"+sqlText(stgCode)+"')";
        fgen.exc_sqlite(frm_inqcPRIN.this,squery);

        // col5 is fixed to 'O' here, which is the marker CustomAdapter's remove button checks.
        squery = "select branchcd||ID||SRNO||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
        feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,squery);
        if (feedList.size()>0){
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(frm_inqcPRIN.this, R.layout.list_item_with_txt_fixfield, feedList);
            sg1.setAdapter(adapter);

            View view = this.getCurrentFocus();
            if (view != null) {  //to hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        // Clearing the field lets the next pick start from an empty text.
        txtReason.setText(""); txtReason.clearListSelection();
    }

    /**
     * Sets ACREF on the row whose branch, ID, TYPE1 and stage concatenation equals jobKey.
     */
    void changeCheckIndex(String feedv,String jobKey){
        squery="UPDATE TYPEGRP SET ACREF='"+sqlText(feedv)+"' WHERE branchcd||ID||TYPE1||ACREF2='"+sqlText(jobKey)+"'";
        fgen.exc_sqlite(frm_inqcPRIN.this,squery);
    }

    /**
     * Doubles single quotes for inlining into SQL, so O'Ring becomes O''Ring; String.valueOf turns
     * null into "null".
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The dialog is skipped when the activity is finishing, since showing it then cannot succeed.
     */
    public void alertbox(String header, String msg) {
        AlertDialog.Builder aler = new AlertDialog.Builder(this);
        aler.setTitle(header);
        aler.setMessage(msg);
        aler.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        if(!isFinishing()) {
            aler.show();
        }
    }

    /**
     * fstr is either "SAVE", which runs saveFun on Yes, or a row key to delete; No does nothing.
     */
    public void alertbox_1(String msg, String fstr) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (fstr.equals("SAVE")) {
                                    saveFun();
                                } else {
                                    // deleteFrom is compared directly, so it must have been set
                                    // first, as CustomAdapter does before calling here.
                                    if (deleteFrom.equals("O")) {
                                        // Deletes by the branch, ID, TYPE1 and stage key; the grid
                                        // is rebound only if rows remain, so deleting the last row
                                        // leaves it on screen.
                                        squery = "DELETE FROM TYPEGRP WHERE branchcd||ID||TYPE1||ACREF2='"+sqlText(fstr)+"'";
                                        fgen.exc_sqlite(frm_inqcPRIN.this,squery);

                                        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
                                        feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,squery);
                                        if (feedList.size()>0){
                                            sg1 = (ListView) findViewById(R.id.sg1);
                                            CustomAdapter adapter = new CustomAdapter(frm_inqcPRIN.this, R.layout.list_item_with_txt_fixfield, feedList);
                                            sg1.setAdapter(adapter);
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    /**
     * Asks for one of a row's three values: dessert chooses the column and othersmsg is the row's
     * "srno<sep>TYPE1<sep>NAME" text, whose third part is the parameter name shown in the prompt.
     */
    protected void showInputDialog(String jobKey, String dessert,String othersmsg) {
        View view = LayoutInflater.from(this).inflate(R.layout.input_value, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);
        final EditText editip = (EditText) view.findViewById(R.id.edittext);
        TextView t = (TextView) view.findViewById(R.id.textView);
        t.setText("Enter Your " + dessert + " Observation for " + othersmsg.split(fgen.textseprator)[2]);
        alertBuilder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "First" writes ACREF, "Second" writes TYPE1 and "Third" writes ACREF3, matching
                // OBSV1, OBSV2 and OBSV3 in saveFun.
                if (dessert.toUpperCase().equals("FIRST")) {
                    squery = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText()) + "' WHERE branchcd||ID||SRNO||ACREF2='"+sqlText(jobKey)+"'";
                }
                if (dessert.toUpperCase().equals("SECOND")) {
                    squery = "UPDATE TYPEGRP SET TYPE1='" + sqlText(editip.getText()) + "' WHERE branchcd||ID||SRNO||ACREF2='"+sqlText(jobKey)+"'";
                }
                if (dessert.toUpperCase().equals("THIRD")) {
                    squery = "UPDATE TYPEGRP SET ACREF3='" + sqlText(editip.getText()) + "' WHERE branchcd||ID||SRNO||ACREF2='"+sqlText(jobKey)+"'";
                }

                // The UPDATE matches the SRNO-based key that fillQCobservation put into col1.
                fgen.exc_sqlite(frm_inqcPRIN.this,squery);

                // Redraws the grid from TYPEGRP so the edited value appears.
                squery = "select branchcd||ID||SRNO||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
                feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,squery);
                if (feedList.size()>0){
                    sg1 = (ListView) findViewById(R.id.sg1);
                    CustomAdapter adapter = new CustomAdapter(frm_inqcPRIN.this, R.layout.list_item_with_txt_fixfield, feedList);
                    sg1.setAdapter(adapter);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dailog, int which) {
                dailog.cancel();
            }
        });
        AlertDialog alert1 = alertBuilder.create();
        alert1.show();
    }

    /**
     * Back always closes the screen, even in entry mode where the Cancel button would only reset
     * it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Saves one voucher with one row per observation of the current stage, uploading the photo
     * first if one was taken.
     */
    void saveFun() {
        entDt=wservice_json.Ent_date();
        String imgSv=fgen.imgPath;

        // The number is taken again here, so the saved entry number may differ from the one shown
        // when New was pressed; the success message reports this one.
        squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
        vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "vchnum");

        // Column mapping: col1=ACREF3, col2=TYPE1, col3=NAME, col4=ACREF, col5=stage, ordered by
        // SRNO.
        squery = "SELECT ACREF3 AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O' AND ACREF2='"+sqlText(stgCode)+"' ORDER BY SRNO ";
        feedList = fgen.getdata_fromsql(frm_inqcPRIN.this,squery);
        // With no rows for this stage nothing is saved and no message appears.
        if (feedList.size()>0){
            DataSet ds=new DataSet();
            team obj=null;
            String srnos = "";
            for (int i = 0; i < feedList.size(); i++) {
                obj = feedList.get(i);
                srnos = srnos + (srnos.length() > 0 ? "!~!~!" : "");

                ds.newRow();
                ds.add("BRANCHCD", fgen.mbr);
                ds.add("TYPE", frmVty);
                ds.add("VCHNUM", vchnum);
                // Date columns are passed as SQL to_date expressions rather than plain values.
                ds.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                ds.add("SRNO", i+1);
                ds.add("ACODE", "-");
                ds.add("ICODE", txtIname.getText().toString().split("~")[1].trim());
                ds.add("MRRNUM", jobNo);
                ds.add("MRRDATE", jobDt);
                ds.add("BTCHNO", "-");
                ds.add("BTCHDT", "-");
                ds.add("GRADE", "-");
                ds.add("CPARTNO", "-");
                ds.add("RESULT", fgen.mbr);
                ds.add("CONTPLAN",0);
                // The counter text becomes SAMPQTY through fgen.make_double.
                ds.add("SAMPQTY", fgen.make_double(txtcounter.getText().toString()));//counter
                ds.add("REJQTY", 0);
                // COL1..COL3 hold TYPE1, name and ACREF, in the same order as the grid's columns.
                ds.add("COL1", obj.getcol2());
                ds.add("COL2", obj.getcol3());
                ds.add("COL3", obj.getcol4());

                // OBSV1..OBSV3 hold the First, Second and Third values that showInputDialog edits.
                ds.add("OBSV1", obj.getcol4());
                ds.add("OBSV2", obj.getcol2());
                ds.add("OBSV3", obj.getcol1());

                ds.add("TITLE", txtRmk.getText());//title

                ds.add("ENT_BY", fgen.muname);
                ds.add("ENT_DT", "TO_dATe('" + entDt + "','DD/MM/YYYY HH24:MI:SS')");

                // The photo is uploaded inside the loop under the same name for every row; any
                // failed upload returns before saveData, so no rows are saved.
                if (imageInByte!=null){
                    String picturePath="";
                    // The name joins company, type, number and date, e.g. a voucher date
                    // "DD/MM/YYYY" becomes "DD_MM_YYYY" in it.
                    picturePath=fgen.mcd+"_"+frmVty+"_"+vchnum+"_"+vchdate.replace("/","_");
                    if (!"SAVED".equals(wservice_json.uploadImageToServer(fgen.mcd, imageInByte, picturePath,imgSv,"jpg"))) {
                        alertbox(fgen.mtitle, "Image Not Uploaded!!Please Try by Re-Save!!");
                        return;
                    }

                    ds.add("COL6", picturePath);//picturePath
                }

                ds.addRows(frmTabName);
            }

            // Only on success does the form go back to idle and the entry number get reported; on
            // failure the inputs stay for another try.
            if (!ds.saveData()) {
                alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                return;
            } else {
                disableCtrl();
                alertbox(fgen.mtitle, "Data has been Saved Successfully!!\nEntry No. : " + vchnum + "  Dated : " + vchdate);
            }
        }
    }



    /**
     * Grid adapter for TYPEGRP rows: it shows the serial number, the parameter name and three
     * values, and routes clicks on the values to showInputDialog.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList;
        ViewHolder viewHolder;

        private Context context;
        int resid;
        RoundImage roundimage;

        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);
            this.context = context;
            // The rows are copied into the adapter's own list, which shadows the activity's
            // feedList.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resid = resource;
        }

        public class ViewHolder {
            TextView col1,col2,col3,col4,col5,col6;
            ImageView img1;
            ImageButton btnok;
        }

        /**
         * Rows are reused through the ViewHolder in the view's tag, but click handlers capture
         * teamobj, so each click acts on its own row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            final team teamobj = feedList.get(position);
            // col2 is "srno<sep>TYPE1<sep>NAME": part 0 is shown as the serial number and part 2
            // as the name.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());
            // The remove button is hidden on every row, whichever listener is attached to it.
            viewHolder.btnok.setVisibility(View.GONE);
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal applies only to rows whose col5 is "O"; rows built with ACREF3 in
                    // col5 never qualify.
                    if (teamobj.getcol5().equals("O")) {
                        deleteFrom = "O";
                        alertbox_1("Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol1());
                    }
                }
            });
            // Tapping the third, fourth or fifth column edits the First, Second or Third value of
            // that row, keyed by col1.
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.col3.setFocusable(true);
                    showInputDialog(teamobj.getcol1(),"First", teamobj.getcol2());
                }
            });

            viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.col3.setFocusable(true);
                    showInputDialog(teamobj.getcol1(),"Second", teamobj.getcol2());
                }
            });

            viewHolder.col5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.col3.setFocusable(true);
                    showInputDialog(teamobj.getcol1(),"Third", teamobj.getcol2());
                }
            });
            return convertView;
        }
    }
}
