/*
 * Runs a quality screen whose mode comes from fgen.btnid: scanned codes are moved between stores,
 * and observations are staged for a chosen stage. Picking a stage fills the running-job and
 * observation dropdowns from the server through wservice_json. Scanned rows and observations are
 * staged in the device's local TYPEGRP table with fgen.exc_sqlite, then read back with
 * fgen.getdata_fromsql to redraw the sg1 grid. Every staged row is keyed by the concatenation
 * branchcd||ID||TYPE1||ACREF2, and that key is what the delete and update statements match on.
 * Save is only enabled after New, needs at least one staged scan row, sends one server UPDATE per
 * row and then resets the form.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

/**
 * Fields carry the form's state between callbacks: the stage, job and observation parts split out
 * of dropdown text, the row ID and store codes set in onCreate, and the last query and its result
 * list.
 */
public class frm_qc extends AppCompatActivity {


    Button btnNew, btnSave, btnExit, btnScan;
    Context localcontext;
    AutoCompleteTextView  txtStage, txtJobNo, txtReason, txtIname;
    TextView txtRmk,txtvchnudt;

    /**
     * myVty is the local TYPEGRP ID for scanned rows and also their col5 tag in the grid. frmstore
     * is the store a batch must be in to be found, and tostore is where save moves it. All three
     * stay null unless onCreate matches one of its two button ids.
     */
    String vchnum, vchdate, squery, checked = "", deleteFrom, frmstore, tostore,itemName,jobDt,myVty,observName,observCode,jobNo,stgName,stgCode,entDt;
    /**
     * Holds a ready SQL fragment, built in pageLoad, that the job queries append directly after a
     * date column name.
     */
    String dateRange;
    View mview = null;

    /**
     * Defaults that onCreate overwrites for both known button ids; frmTabName is the server table
     * that saveFun updates.
     */
    String frmTabName = "INSPVCH",frmVty = "QM";

    /**
     * Shared scratch list that nearly every query reassigns. CustomAdapter copies it, so a later
     * reassignment does not change the rows already on screen.
     */
    ArrayList<team> feedList;
    ListView sg1;
    /**
     * Keep the last adapters built, so the item-click handlers can read back the full 'name _
     * code' text at the chosen position.
     */
    ArrayAdapter<String> adpStage,adpJOB,adpReason;
    /**
     * Serial number for the next staged row, computed as the count of rows already staged plus
     * one.
     */
    int srno = 0;

    /**
     * Grid adapter for staged rows. Each team row carries the row key in col1,
     * 'srno<sep>TYPE1<sep>NAME' in col2, ACREF in col3, TYPE1 in col4 and the row's ID tag in
     * col5.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        RoundImage roundimage;
        private ArrayList<team> feedList;
        private Context context;int resid;
        ViewHolder viewHolder;

        /**
         * Copies objects into its own list, so the rows stay fixed even when the activity reuses
         * feedList for another query.
         */
        public CustomAdapter(Context context, int resid, ArrayList<team> objects) {
            super(context, resid, objects);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resid=resid;
        }
        /**
         * Reuses recycled rows through the ViewHolder stored as the view tag, and inflates the row
         * layout only when convertView is null.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            team teamobj;
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {// if its empty
                convertView = vi.inflate(resid, null); // link to the custom row layout
                viewHolder= new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok= (ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder= (frm_qc.CustomAdapter.ViewHolder)convertView.getTag();
            }
            // col2 split on fgen.textseprator gives the serial at index 0 and the name at index 2,
            // so col2 must contain two separators. Example: '3<sep>12<sep>Scratch' shows 3 in the
            // first column and Scratch in the second.
            teamobj = feedList.get(position);
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // Only observation rows, tagged 'O' in col5, react to the button. The tap
                    // stores the tag in deleteFrom and passes the row key in col1 to alertbox_1,
                    // which deletes the row on Yes; scan rows carry myVty and are ignored.
                    if(teamobj.getcol5().equals("O")) {
                        deleteFrom=teamobj.getcol5();
                        alertbox_1("Want to Remove ("+teamobj.getcol2().split(fgen.textseprator)[2]+" Value: "+teamobj.getcol3(),teamobj.getcol1());
                    }
                }
            });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views so getView can skip findViewById on recycled rows; only col1
         * to col5 and btnok are filled.
         */
        public class ViewHolder {
            ImageView img1;
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            TextView col6;
            ImageButton btnok;
            CheckBox checkBox;
        }
    }



    /**
     * Request codes that onActivityResult treats as scan results. ZXINGVANDANA equals the request
     * code IntentIntegrator.initiateScan uses.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 0xC0DE;
    private static final int BTREQUEST=0x2300;
    private static final int BTRESULT=0;




    IntentIntegrator integrator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_qc);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("In Process Inspection");
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(frm_qc.this,R.drawable.side_nav_bar));
        localcontext = getApplicationContext();
        // Publishes the content view in fgen.currentview, shared static state that code outside
        // this class can read.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);


        btnNew = (Button) findViewById(R.id.btnNew);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnScan = (Button) findViewById(R.id.btnScan);
        txtStage = (AutoCompleteTextView) findViewById(R.id.txtStage);
        txtJobNo= (AutoCompleteTextView) findViewById(R.id.txtJobNo);
        txtReason= (AutoCompleteTextView) findViewById(R.id.txtReason);
        txtIname= (AutoCompleteTextView) findViewById(R.id.txtIname);
        txtRmk = (TextView) findViewById(R.id.txtRmk);
        txtvchnudt = (TextView) findViewById(R.id.txtvchnudt);

        // Order: first disable and clear the form, including the grid reset, then wire the
        // listeners, then build the date range. The grid clear does not use dateRange.
        disableCtrl();
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);

        // Only these two button ids set the row ID, the source and target stores and the title.
        // Any other id keeps frmVty 'QM' and frmTabName 'INSPVCH', and leaves myVty and the stores
        // null.
        switch(fgen.btnid) {
            case "500073":
                frmVty="16";
                myVty="V";
                frmTabName="IVOUCHER";
                frmstore = "W";
                tostore = "Q";
                actionBar.setTitle("VIN No. QA");
            break;
            case "500074":
                frmVty="16";
                myVty="F";
                frmTabName="IVOUCHER";
                frmstore = "Q";
                tostore = "Y";
                actionBar.setTitle("FG Acceptance");
                break;
        }

    }

    void pageLoad()
    {
        // Callers build, for example, "VCHDATE between to_Date('<cdt1>','dd/mm/yyyy') and
        // to_date('<cdt2>','dd/mm/yyyy')", so both end dates are included.
        dateRange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
        // Takes the form's date from the server rather than from the device clock.
        vchdate=wservice_json.Server_date();
    }

    /**
     * Idle state: only New and Exit work, and Exit reads 'Exit'. The Exit click handler tests this
     * caption to choose between leaving and cancelling. Clearing the fields also empties the grid.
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
     * Edit state after New: Exit becomes Cancel and the inputs open, but txtIname stays read-only
     * because it is filled from the chosen job.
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
        txtStage.setText("");
        txtReason.setText("");
        txtJobNo.setText("");
        txtRmk.setText("");
        txtIname.setText("");
        clear_grid();
    }


    private void clickEvents() {

        // Reloads the stage list from the server on each New, then deletes the local scan rows for
        // myVty so a fresh set of scans starts empty. Observation rows (ID 'O') are left until a
        // stage is picked.
        btnNew.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtStage.setAdapter(fillStage());
                txtStage.setThreshold(1);
                enableCtrl();
                txtStage.setFocusable(true);
                fgen.exc_sqlite(frm_qc.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+myVty+"'");
            }
        }));
        btnSave.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure validate leaves its message in fgen.currentmsg, which the else branch
                // shows.
                if (validate()) {
                    alertbox_1("Are You Sure!!You want to Save!!","SAVE");
                } else {
                    alertbox(fgen.mtitle, fgen.currentmsg);
                }
            }
        }));
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the caption case-insensitively: 'Exit' closes the screen, while
                // 'Cancel' returns the form to idle without deleting any staged local rows.
                if(btnExit.getText().toString().toUpperCase().equals("EXIT")) {
                    finish();
                } else {
                    disableCtrl();
                }
            }
        });

        // Opens the dropdown on every touch. Returning false lets normal touch handling, such as
        // focus and cursor placement, continue.
        txtStage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtStage.showDropDown();
                return false;
            }
        });

        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items read 'name _ code', so splitting on '_' gives the stage name and code.
                // Example: 'Cut _ 62' gives stgCode 62, which then drives both the job query and
                // which local observation rows are staged.
                try {
                    stgName = adpStage.getItem(i).toString().trim().split("_")[0].toString().trim();
                    stgCode = adpStage.getItem(i).toString().trim().split("_")[1].toString().trim();
                    txtJobNo.setAdapter(fillRunningJOB(stgCode));
                    txtJobNo.setThreshold(1);
                    txtReason.setAdapter(fillQCobservation());
                    txtReason.setThreshold(1);

                } catch (Exception e) {

                    // Any parse or load failure in the steps above is reported as a prompt to pick
                    // a stage.
                    alertbox(fgen.mtitle,"Please Select Stage!!");
                }
            }
        });
        txtJobNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtJobNo.showDropDown();
                return false;
            }
        });

        txtJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Job items read 'vchnum _ date<sep>iname~icode'. The part after '_' is split
                    // again on fgen.textseprator. Example: '1045 _ D<sep>Bracket~I01' gives jobNo
                    // 1045, jobDt D and itemName 'Bracket~I01', and the field shows '1045 - D'.
                    jobNo = adpJOB.getItem(i).toString().trim().split("_")[0].toString().trim();
                    jobDt = adpJOB.getItem(i).toString().trim().split("_")[1].toString().trim();
                    itemName=jobDt.split(fgen.textseprator)[1];
                    jobDt=jobDt.split(fgen.textseprator)[0];
                    txtJobNo.setText(jobNo+" - "+jobDt);
                    txtIname.setText(itemName);

                } catch (Exception ignored) {

                }
            }
        });
        txtReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtReason.showDropDown();
                return false;
            }
        });

        txtReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // observCode is the observation's SRNO from the master list, taken from after
                    // the '_'; addObservationToGrid stages it for the current stgCode.
                    observName = adpReason.getItem(i).toString().trim().split("_")[0].toString().trim();
                    observCode = adpReason.getItem(i).toString().trim().split("_")[1].toString().trim();
                    addObservationToGrid();

                } catch (Exception ignored) {

                }
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the ZXing scanner. The scanned text comes back in onActivityResult, which
                // passes it to readBarCode.
                mview = view;
                integrator = new IntentIntegrator(frm_qc.this); // `this` is the current Activity
                integrator.initiateScan();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the two zbar codes and IntentIntegrator's code. A cancelled scan, whose result
        // is not RESULT_OK, does nothing.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            try {
                if (localcontext.equals(null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                } else {
                    if (resultCode == RESULT_OK) {
                        // The scanner returns the decoded text in the 'SCAN_RESULT' extra.
                        String barcode = data.getStringExtra("SCAN_RESULT");
                        readBarCode(barcode);
                    }
                }
            } catch (Exception e) {

                // A failure to add a window means a dialog cannot be shown either, so that case
                // falls back to a toast.
                if (e.toString().trim().contains("Unable to add window")) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                } else {
                    alertbox(fgen.mtitle, e.toString());
                }
            }
        }
    }
    /**
     * First checks the local scan rows for this exact code in ACREF and stops on a repeat,
     * reporting its 1-based position. Otherwise it looks the code up on the server as a batch
     * number in frmstore, stages every match locally under one shared serial, and redraws the grid
     * from the local table.
     */
    void readBarCode(String barcode) {

        if (barcode.length() > 0 && !barcode.equals(null)) {
            squery = "select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'" + myVty + "' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            for (int i = 0; i < feedList.size(); i++) {
                team teamobj = feedList.get(i);
                if (teamobj.getcol3().equals(barcode)) {
                    alertbox(fgen.mtitle,"Can Not Repeat Same VIN No. : "+teamobj.getcol3()+"\n\nVIN No. already selected on Sr no : "+(i+1));
                    return;
                }
            }
            // With two rows already staged, srno becomes 3. Every server match for this scan gets
            // 3, so one code can add several grid rows with the same serial.
            srno=feedList.size();
            srno=srno+1;
            // sqlText doubles any quotes in the scanned text before it enters the query. Only
            // vouchers whose type starts with '1' and that are still in frmstore count, so a code
            // already moved by a save is reported as not found.
            squery = "SELECT A.ICODE AS COL1,B.INAME AS COL2,A.BTCHNO AS COL3,A.IQTYIN AS COL4,A.ENT_BY AS COL5 FROM IVOUCHER A,ITEM B " +
                        "WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE LIKE '1%' AND A.VCHDATE > TO_DATE('01/04/2010','DD/MM/YYYY') " +
                        "AND A.STORE='"+frmstore+"' AND TRIM(A.BTCHNO)='"+sqlText(barcode)+"' ";

            feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
            if (feedList.size() <= 0) {
                alertbox(fgen.mtitle, "VIN No. Not Found !! VIN No.# " + barcode);
                return;
            }
            // Server columns map into TYPEGRP as icode to TYPE1, iname to NAME, batch number to
            // ACREF and IQTYIN to ACREF2. ACREF is what the duplicate check and saveFun read back.
            for (int i = 0; i < feedList.size(); i++) {
                team teamobj = feedList.get(i);
                squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','"+myVty+"','" + teamobj.getcol1() + "','" + teamobj.getcol2() + "','" + teamobj.getcol3() + "','"+srno+"','"+teamobj.getcol4()+"')";
                fgen.exc_sqlite(this, squery);
            }

            // Rebuilds col2 as 'srno<sep>TYPE1<sep>NAME', the shape CustomAdapter splits. col5
            // carries myVty, so these rows get no delete action.
            squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'" + myVty + "' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            if (feedList.size() > 0) {
                sg1 = (ListView)findViewById(R.id.sg1);
                CustomAdapter customAdapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
                sg1.setAdapter(customAdapter);

                // Hides the soft keyboard from whichever view has focus; this is skipped when
                // nothing is focused.
                View view= getCurrentFocus();
                if(view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }
    /**
     * Save needs at least one local scan row for myVty; observation rows do not count toward this
     * check.
     */
    boolean validate() {

        feedList = fgen.getdata_fromsql(this,"SELECT ID AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+myVty+"' ");
        if (feedList.size() <= 0) {
            fgen.currentmsg="Please Fill Atleast One VIN No.!!";
            return false;
        }
        return true;
    }

    /**
     * Builds 'name _ code' items joined by '<#>', lets fgen.deDup drop repeats, then splits the
     * result into the dropdown array. The query cuts names to 40 characters, and the job and
     * observation lists follow the same pattern.
     */
    ArrayAdapter<String> fillStage() {
        squery="SELECT SUBSTR(NAME,1,40) AS COL1,TYPE1 AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
        String[] listItem = null;
        String items = "";

        for(int i =0;i<feedList.size();i++) {
            team teamobj = feedList.get(i);
            items += teamobj.getcol1()+" _ "+teamobj.getcol2()+"<#>";
        }
        items = fgen.deDup(items);
        listItem = items.split("<#>");
        adpStage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, listItem);
        return adpStage;
    }
    /**
     * Lists open jobs for a stage by scoring inner rows in WAITING. A job whose job quantity minus
     * produced quantity is above zero scores +1. A production sheet with MCSTART filled (longer
     * than two characters) but MCSTOP blank scores -1. In the general branch, a sheet both started
     * and stopped with IQTYIN 0 scores +2. Scores are summed per job, and only sums of zero or
     * less survive, so COL4 is always 'RUNNING'. Example: +1 and -1 give 0 and the job stays; one
     * more stopped empty sheet makes 2 and drops it.
     */
    ArrayAdapter<String> fillRunningJOB(String nCode) {

        // Stage 61 takes quantities from COSTESTIMATE types '30' and '40' and sheets of type '88'.
        // Every other stage uses IVOUCHER types '3A' and '15' filtered by STAGE, and sheets of
        // type '86' filtered by DCODE. Both branches keep only jobs whose COSTESTIMATE type '30'
        // header (SRNO 1) has STATUS null or 'N'.
        if(nCode.equals("61")) {

            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'"+fgen.textseprator+"'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,A.STATUS AS COL5 FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,sum(JOBQTY) as JOBQTY,sum(PRODQTY) as PRODQTY,sum(BAL) as BAL,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM ( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) " +
                    "AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE "+ dateRange +" AND SRNO=1 UNION ALL " +
                    "SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,NULL AS STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' " +
                    "AND VCHDATE "+ dateRange +") GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE," +
                    "0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE "+ dateRange +" AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND " +
                    "LENGTH(tRIM(NVL(MCSTOP,'-')))<2) GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(A.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') " +
                    "AND C.TYPE='30' AND C.BRANCHCD='"+fgen.mbr+"' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3,COL2 DESC";
        } else {
            // Produced quantity here is IQTYIN plus REJ_RW, so rejected or reworked quantity also
            // lowers the balance. The job side counts only entries marked inspected 'Y' with PNAME
            // set.
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,'-' AS COL5 FROM " +
                    "(SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY," +
                    "SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) " +
                    "AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE "+ dateRange +" AND STAGE='" + nCode + "' " +
                    "AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY," +
                    "SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE "+ dateRange +" AND STAGE='" + nCode + "' " +
                    "GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL " +
                    "SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET " +
                    "WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE "+ dateRange +" " +
                    "AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + nCode + "' " +
                    "UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET " +
                    "WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE "+ dateRange +" " +
                    "AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + nCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) A," +
                    "ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 " +
                    "AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3";
        }
        // Each COL2 holds 'date<sep>iname~icode', which the job click handler splits apart.
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
        String[] listItem = null;
        String items = "";

        for(int i =0;i<feedList.size();i++) {
            team teamobj = feedList.get(i);
            items += teamobj.getcol1()+" _ "+teamobj.getcol2()+"<#>";
        }
        items = fgen.deDup(items);
        listItem = items.split("<#>");
        adpJOB = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, listItem);
        return adpJOB;
    }
    /**
     * Reads the observation master (server TYPEGRP rows with ID 'QM'). For the current stgCode it
     * replaces the local 'O' rows with a fresh copy of all of them, each with ACREF 'N' and
     * numbered 1, 2, 3 in SRNO order. Picking a stage again therefore discards earlier removals
     * for that stage. stgCode must be set before this runs.
     */
    ArrayAdapter<String> fillQCobservation() {
        squery="SELECT NAME AS COL1,SRNO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE ID='QM' ORDER BY SRNO";
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
        fgen.exc_sqlite(this, "DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O' AND ACREF2='"+stgCode+"'");
        String[] listItem = null;
        String items = "";

        for(int i =0;i<feedList.size();i++) {
            team teamobj = feedList.get(i);
            items += teamobj.getcol1()+" _ "+teamobj.getcol2()+"<#>";

            // TYPE1 takes the master SRNO, which is the code that addObservationToGrid compares
            // against observCode.
            squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','O','" + teamobj.getcol2()+ "','" + teamobj.getcol1() + "','N','"+(i+1)+"','"+stgCode+"')";
            fgen.exc_sqlite(this, squery);
        }
        items = fgen.deDup(items);
        listItem = items.split("<#>");

        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
        feedList = fgen.getdata_fromsql(this, squery);
        // The grid switches to this stage's observation rows, replacing any scan rows it was
        // showing.
        if (feedList.size() > 0) {
            sg1 = (ListView)findViewById(R.id.sg1);
            CustomAdapter customAdapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            sg1.setAdapter(customAdapter);
        }
        adpReason = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, listItem);
        return adpReason;
    }

    private void clear_grid() {
        squery = "select 'john' as col1,'quincy' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'quincy' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'quincy' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        // Rebinds the grid to whatever getlistdata1 returns for an empty query; clearCtrl calls
        // this to reset the list.
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
        sg1 = (ListView)findViewById(R.id.sg1);
        CustomAdapter customAdapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(customAdapter);
    }

    /**
     * Adds the picked observation for the current stage unless its code is already staged there.
     * Because fillQCobservation stages every master entry, a pick only goes through once that
     * entry has been removed from the grid. A code that reads 'NULL' in any case is also refused.
     */
    void addObservationToGrid() {
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
        feedList = fgen.getdata_fromsql(this, squery);
        for(int i=0;i<feedList.size();i++) {
            team teamobj= feedList.get(i);
            if(teamobj.getcol4().equals(observCode)) {
                alertbox(fgen.mtitle,"Can Not Repeat Same Observation : "+teamobj.getcol2()+"\n\nReason already selected on Sr no : "+(i+1));
                return;
            }
        }
        // The new row takes the count plus one. After deleting serial 2 of three rows, the next
        // row gets 3 again, so serials can repeat.
        srno=feedList.size();
        srno=srno+1;

        if(observCode.toUpperCase().trim().equals("NULL")) {
            alertbox(fgen.mtitle,"Can Not Manually Edit Observation!!");
            return;
        }
        squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','O','" + observCode+ "','" + observName + "','N','"+srno+"','"+stgCode+"')";
        fgen.exc_sqlite(this, squery);

        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
        feedList = fgen.getdata_fromsql(this, squery);
        if (feedList.size() > 0) {
            sg1 = (ListView)findViewById(R.id.sg1);
            CustomAdapter customAdapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            sg1.setAdapter(customAdapter);

            View view= getCurrentFocus();
            if(view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Empties the field so the next observation can be picked from the same dropdown.
        txtReason.setText("");txtReason.clearListSelection();
    }
    /**
     * Sets ACREF, which staging writes as 'N', on the single row whose concatenated key equals
     * checkKey.
     */
    void changeCheckIndex(String checkValue,String checkKey) {
        squery="UPDATE TYPEGRP SET ACREF='"+checkValue+"' WHERE branchcd||ID||TYPE1||ACREF2='"+checkKey+"'";
        fgen.exc_sqlite(this, squery);
    }


    /**
     * Shows a one-button message, and skips it while the activity is finishing.
     */
    public void alertbox(String title, String mymsg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymsg);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Shared Yes/No confirmation. On Yes, findStr 'SAVE' runs saveFun; any other value is treated
     * as a row key. That row is deleted from the local table when deleteFrom is 'O', and then the
     * stage's observation rows are reloaded into the grid. No does nothing.
     */
    public void alertbox_1(String msg,String findStr) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if(findStr.equals("SAVE")) {
                                    saveFun();
                                } else {
                                    // deleteFrom is set by the grid row's button just before this
                                    // dialog opens.
                                    if(deleteFrom.equals("O")) {
                                        squery="DELETE FROM TYPEGRP WHERE branchcd||ID||TYPE1||ACREF2='"+findStr+"'";
                                        fgen.exc_sqlite(frm_qc.this, squery);

                                        squery="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+stgCode+"'";
                                        feedList=fgen.getdata_fromsql(frm_qc.this, squery);
                                        if(feedList.size()>0) {
                                            sg1=(ListView)findViewById(R.id.sg1);CustomAdapter customAdapter=new CustomAdapter(frm_qc.this,R.layout.list_item_prod,feedList);sg1.setAdapter(customAdapter);
                                        }
                                    }

                                }
                            }
                        }
                )
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).show();
    }

    /**
     * Shows an input dialog from R.layout.input_value that cannot be dismissed by tapping outside.
     * Save branches on deleteFrom, and Cancel closes the dialog.
     */
    protected void showInputDialog(String mymsg) {
        LayoutInflater layoutInflater = LayoutInflater.from(frm_qc.this);
        View promptView = layoutInflater.inflate(R.layout.input_value, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_qc.this);
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);


        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switch(deleteFrom) {
                            case "REELE" :
                                break;
                        }
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * Back closes the screen directly, even in edit mode. Staged local rows stay until the next
     * New or stage pick clears them.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Moves every staged scan from frmstore to tostore on the server. For each local row, one
     * UPDATE matches voucher lines of type starting with '1' that have that batch number and are
     * still in frmstore. Depending on the button id, it records fgen.muname in STORE_NO or CCENT
     * and stamps QCDATE or RGPDATE with SYSDATE. Each row goes in its own execute_transaction
     * call; then the form returns to idle and reports success.
     */
    void saveFun() {
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'" + myVty + "' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + myVty + "'";
        // srno resets to 0 here. The local scan rows themselves are not deleted; the next New
        // removes them.
        feedList = fgen.getdata_fromsql(this, squery);srno=0;
        for (int i = 0; i < feedList.size(); i++) {
            team teamobj = feedList.get(i);

            switch (fgen.btnid) {
                case "500073" :
                   squery = "UPDATE " + frmTabName + " SET STORE='"+tostore+"' ,STORE_NO='" + fgen.muname + "',QCDATE=SYSDATE " +
                            "WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '1%' AND BTCHNO='" + sqlText(teamobj.getcol3()) + "' AND STORE='"+frmstore+"'";
                    break;
                case "500074" :
                    squery = "UPDATE " + frmTabName + " SET STORE='"+tostore+"' ,CCENT='" + fgen.muname + "',RGPDATE=SYSDATE " +
                            "WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '1%' AND BTCHNO='" + sqlText(teamobj.getcol3()) + "' AND STORE='"+frmstore+"'";
                    break;
            }

            wservice_json.execute_transaction(fgen.mcd, squery);
        }

        disableCtrl();
        alertbox(fgen.mtitle, "Data has been Saved Successfully!!");
    }

    /**
     * Escapes text for a quoted SQL literal by doubling single quotes, so AB'C becomes AB''C; null
     * gives an empty string.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
