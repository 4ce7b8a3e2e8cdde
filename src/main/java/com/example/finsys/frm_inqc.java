/*
 * Screen for recording an in-process inspection. The user picks a stage, then an open job card at
 * that stage, builds a list of QC observations with tick boxes, and saves them as numbered rows in
 * INSPVCH under type QM. Stage, job and observation choices come from wservice_json.getlistdata1,
 * using Oracle-style SQL. The working observation list is kept in a local TYPEGRP table under ID
 * 'O', keyed by branch and stage, and is changed through fgen.exc_sqlite and read through
 * fgen.getdata_fromsql. The flow is New, stage, job, observations, Save; stgCode, jobNo and jobDt
 * are set by the picker handlers and read at save time.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Form state lives in fields shared by all listeners. feedList and squery are scratch values that
 * most methods overwrite, so neither holds a value across calls.
 */
public class frm_inqc extends AppCompatActivity {
    /**
     * frmTabName and frmVty name the target table and voucher type, used both for numbering and
     * for saving. stgCode, jobNo and jobDt are filled only by the dropdown item handlers.
     */
    String  jobNo,jobDt,stgName,stgCode,observName,observCode,itemName,vchdate,vchnum,
            dateRange , frmTabName = "INSPVCH",frmVty = "QM"; int srno=0;
    /**
     * deleteFrom is set to "O" by a grid row's remove button so that the Yes branch of alertbox_1
     * deletes that row. checked holds the last Y/N written by a row checkbox.
     */
    Button btnNew,btnSave,btnExit; String deleteFrom,checked="",entDt;
    TextView txtRmk,txtvchnudt; AutoCompleteTextView txtReason,txtJobNo,txtStage ;ListView sg1;
    AutoCompleteTextView txtIname;ArrayAdapter<String> adpStage, adpReason,adpJOB;
    ArrayList<team> feedList ; String squery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controls below must be looked up before disableCtrl runs, because it touches every
        // one of them.
        this.setContentView(R.layout.activity_frm_inqc);
        ActionBar bar = getSupportActionBar();
        bar.setTitle("In Process Inspection");
        bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        fgen.currentview = this.getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = (Button) findViewById(R.id.btnNew);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnExit = (Button) findViewById(R.id.btnExit);

        txtStage = (AutoCompleteTextView) findViewById(R.id.txtStage);
        txtJobNo = (AutoCompleteTextView) findViewById(R.id.txtJobNo);
        txtReason = (AutoCompleteTextView) findViewById(R.id.txtReason);
        txtIname = (AutoCompleteTextView) findViewById(R.id.txtIname);
        txtRmk = (TextView) findViewById(R.id.txtRmk);
        txtvchnudt = (TextView) findViewById(R.id.txtvchnudt);
        // Starts in the idle state; this also clears the grid through clearCtrl and clear_grid.
        disableCtrl();
        clickEvents();
        // pageLoad sets dateRange and vchdate, which the New handler, the job queries and saveFun
        // all need.
        pageLoad();
        btnNew.setFocusable(true);
    }

    /**
     * Builds the SQL tail appended after "vchdate" in the numbering and job queries, giving
     * "vchdate between to_Date('<cdt1>','dd/mm/yyyy') and to_date('<cdt2>','dd/mm/yyyy')". vchdate
     * is the server date, and saveFun wraps it in to_date with the dd/mm/yyyy format.
     */
    void pageLoad(){
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        vchdate =  wservice_json.Server_date();
    }

    /**
     * Idle state: only New and Exit respond, and Exit reads "Exit" so its handler closes the
     * activity. The number label is reset and all inputs and the grid are cleared.
     */
    void disableCtrl(){
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);btnExit.setText("Exit");
        txtJobNo.setEnabled(false);
        txtReason.setEnabled(false);
        txtStage.setEnabled(false);
        txtIname.setEnabled(false);
        txtRmk.setEnabled(false);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        clearCtrl();
    }

    /**
     * Edit state: Exit becomes "Cancel", which returns to idle instead of closing. txtIname stays
     * disabled because it is filled only by picking a job.
     */
    void enableCtrl(){
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);btnExit.setText("Cancel");
        txtJobNo.setEnabled(true); txtReason.setEnabled(true);
        txtStage.setEnabled(true);
        txtIname.setEnabled(false);
        txtRmk.setEnabled(true);
    }

    void clearCtrl(){
        txtStage.setText("");
        txtReason.setText(""); txtJobNo.setText("") ; txtRmk.setText("");txtIname.setText("");
        clear_grid();
    }

    /**
     * Wires the buttons and the three pickers. Picking a stage loads the job and observation
     * lists, picking a job fills the item, and picking an observation adds it to the grid.
     */
    private void clickEvents(){
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stage list is fetched again on every New. A threshold of 1 shows suggestions
                // after one typed character.
                txtStage.setAdapter(fillStage()); txtStage.setThreshold(1);
                enableCtrl() ;
                txtStage.setFocusable(true);
                // Takes the highest voucher number for this branch, type QM and date range, and
                // lets next_no derive the next one.
                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='"+ frmVty+"' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd,squery, "6", "VCHNUM");
                txtvchnudt.setText(vchnum +" : "+vchdate);
                // Empties every local ID 'O' row for the branch, across all stages, so a new entry
                // starts without leftover observations.
                fgen.exc_sqlite(frm_inqc.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O'");
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure validate leaves its reason in fgen.currentmsg, which the else branch
                // displays.
                if(validate()){
                    alertbox_1("Are You Sure!!You want to Save!!","SAVE");
                }else{alertbox(fgen.mtitle,fgen.currentmsg);}
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button caption is the state flag: "EXIT" closes the activity, and "Cancel"
                // resets the form without closing it.
                if (btnExit.getText().toString().toUpperCase().equals("EXIT")){
                    finish();
                }else{
                    disableCtrl();
                }
            }
        });

        txtStage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch opens the list. Returning false lets the view still handle the touch
                // for focus and cursor.
                txtStage.showDropDown();
                return false;
            }
        });

        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
                try{
                    // Entries have the form "NAME _ CODE". Splitting on '_' and trimming turns
                    // "MOULDING _ 61" into stgName "MOULDING" and stgCode "61". An entry without
                    // '_' throws, and the catch reports it.
                    stgName = adpStage.getItem(pos).toString().trim().split("_")[0].toString().trim();
                    stgCode = adpStage.getItem(pos).toString().trim().split("_")[1].toString().trim();
                    // The job list depends on the stage code. fillQCobservation also seeds and
                    // shows this stage's local observation rows.
                    txtJobNo.setAdapter(fillRunningJOB(stgCode)); txtJobNo.setThreshold(1);
                    txtReason.setAdapter(fillQCobservation()); txtReason.setThreshold(1);
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage!!"); return;
                }
            }
        });

        txtJobNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtJobNo.showDropDown();
                return false;
            }
        });

        txtJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
                try{
                    // An entry such as "000123 _ <date><sep>WIDGET~I001" gives jobNo "000123". The
                    // part after '_' is then split on fgen.textseprator into jobDt "<date>" and
                    // itemName "WIDGET~I001".
                    jobNo = adpJOB.getItem(pos).toString().trim().split("_")[0].toString().trim();
                    jobDt = adpJOB.getItem(pos).toString().trim().split("_")[1].toString().trim();
                    itemName = jobDt.split(fgen.textseprator)[1];
                    jobDt = jobDt.split(fgen.textseprator)[0];
                    // txtIname receives "INAME~ICODE"; validate checks for the '~' and saveFun
                    // reads the code after it.
                    txtJobNo.setText(  jobNo + " - " + jobDt);
                    txtIname.setText(itemName);
                } catch (Exception e){ }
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
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) {
                try{
                    // Same "NAME _ CODE" format as the stage list, where the code is the server's
                    // SRNO for the observation.
                    observName = adpReason.getItem(pos).toString().trim().split("_")[0].toString().trim();
                    observCode = adpReason.getItem(pos).toString().trim().split("_")[1].toString().trim();
                    addObservationToGrid();  }
                catch (Exception e) {}
            }
        });

    }


    /**
     * Returns false at the first failed check, setting fgen.currentmsg for the caller to show.
     */
    boolean validate() {
        // Fewer than three characters counts as no selection, so text that is blank or too short
        // fails here.
        if (txtStage.getText().toString().trim().length() < 3) {  fgen.currentmsg = "Please Select Stage!!"; return false; }
        if (txtJobNo.getText().toString().trim().length() < 3) {   fgen.currentmsg = "Please Select Job Card!!";  return false; }
        // Only a picked job puts "NAME~CODE" into txtIname, so a missing '~' means no job was
        // chosen.
        if (!txtIname.getText().toString().contains("~")) {   fgen.currentmsg = "Please Select Job Card!!";  return false; }

        // Counts the local ID 'O' rows for the branch; any row, from any stage, satisfies the
        // check.
        feedList = fgen.getdata_fromsql(this, "SELECT ID AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='O' ");
        if (feedList.size() <= 0) { fgen.currentmsg = "Please Fill Atleast One Observation!!";  return false;  }

        return true;
    }

    /**
     * Stage codes are TYPE rows with ID '1' and TYPE1 starting with '6'. Rows are joined as "NAME
     * _ CODE<#>" and passed through fgen.deDup, then split. For example, "A _ 61<#>B _ 62<#>"
     * splits into two entries, because String.split drops the trailing empty piece.
     */
    ArrayAdapter<String> fillStage() {
        squery = "SELECT SUBSTR(NAME,1,40) AS COL1,TYPE1 AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery, "");
        String fdata="";
        for (int i = 0; i < feedList.size(); i++) {
            team obj = feedList.get(i);
            fdata=fdata+obj.getcol1()+ " _ " + obj.getcol2() +"<#>";
        }
        String[] num = fgen.deDup(fdata).split("<#>");
        // The adapter is kept in a field because the stage item handler reads the picked entry
        // back from it by position.
        adpStage = null;
        adpStage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, num);
        return adpStage;
    }

    /**
     * Lists open job cards for a stage. COL1 is the job number, and COL2 is "date<sep>item
     * name~item code", which the job item handler parses.
     */
    ArrayAdapter<String> fillRunningJOB(String stagCode) {
        // The code is embedded in quoted SQL literals, so its quotes are doubled first.
        stagCode = sqlText(stagCode);
        // Stage 61 reads jobs from COSTESTIMATE and PROD_SHEET type 88; every other stage reads
        // IVOUCHER and PROD_SHEET type 86 filtered by that stage.
        if (stagCode.equals("61")){
            // A job gets +1 when COSTESTIMATE type 30 quantity exceeds type 40 quantity, and -1
            // when a type 88 sheet has a start but no stop. Only jobs whose total is 0 or less,
            // and whose type 30 status is N, are kept. Open balance plus a running machine gives 1
            // - 1 = 0 (kept), while an open balance alone gives 1 (dropped).
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,A.STATUS AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,sum(JOBQTY) as JOBQTY,sum(PRODQTY) as PRODQTY,sum(BAL) as BAL,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM ( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + dateRange + " AND SRNO=1 UNION ALL SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,NULL AS STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE " + dateRange + ") GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + dateRange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2) GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(A.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.BRANCHCD='" + fgen.mbr + "' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3,COL2 DESC";
        }
        else{
            // The scoring is the same, but the balance is inspected 3A receipts minus type 15
            // output plus rework. A running type 86 sheet adds -1, and a stopped sheet with zero
            // IQTYIN adds 2. Running with a stopped zero-output sheet gives -1 + 2 = 1, which is
            // dropped.
            squery = "SELECT TRIM(A.VCHNUM) as col1, TRIM(A.VCHDATE)||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||'~'||trim(a.icode) AS COL2,A.VCHNUM AS COL3,(CASE WHEN A.WAITING>0 THEN 'WAITING' ELSE 'RUNNING' END) AS COL4,'-' AS COL5 FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(BAL) AS BAL,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + dateRange + " AND STAGE='" + stagCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + dateRange + " AND STAGE='" + stagCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + dateRange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stagCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + dateRange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stagCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) A,ITEM B,COSTESTIMATE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(a.VCHNUM)||TRIM(A.VCHDATE)=TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N' AND A.WAITING<=0 ORDER BY COL3";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery, "");
        String fdata="";
        for (int i = 0; i < feedList.size(); i++) {
            team obj = feedList.get(i);
            fdata=fdata+obj.getcol1()+ " _ " + obj.getcol2() +"<#>";
        }
        String[] num = fgen.deDup(fdata).split("<#>");
        adpJOB = null;
        // Kept in a field so the job item handler can read the picked entry by position.
        adpJOB = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, num);
        return adpJOB;
    }


    /**
     * Reads all QM observations from the server, both for the reason dropdown and to seed the
     * local list for the current stage.
     */
    ArrayAdapter<String> fillQCobservation() {
        squery = "SELECT NAME AS COL1,SRNO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE ID='QM' ORDER BY SRNO";
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery, "");
        String fdata=""; team obj;
        for (int i = 0; i < feedList.size(); i++) {
            obj = feedList.get(i);
            fdata=fdata+obj.getcol1()+ " _ " + obj.getcol2() +"<#>";
            // Inserts only when no local row exists for this branch, TYPE1 and stage, so picking
            // the same stage again keeps earlier ticks. New rows start unticked ('N') and are
            // numbered in server order.
            fgen.exc_sqlite(this,squery="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) "+
                    "SELECT '"+ fgen.mbr +"','O','"+sqlText(obj.getcol2())+"','"+sqlText(obj.getcol1())+"','N','"+(i+1)+"','"+sqlText(stgCode)+"' "+
                    "WHERE NOT EXISTS (SELECT 1 FROM TYPEGRP WHERE BRANCHCD='"+ fgen.mbr +"' AND ID='O' AND TYPE1='"+sqlText(obj.getcol2())+"' AND ACREF2='"+sqlText(stgCode)+"')");
        }
        // The dropdown is built from the server list, not from the local rows.
        String[] num = fgen.deDup(fdata).split("<#>");

        // col1 is the row key branchcd||ID||TYPE1||ACREF2 used by update and delete. col2 is
        // "srno<sep>TYPE1<sep>NAME", which CustomAdapter splits. col3 is the Y/N tick, and col5
        // 'O' marks the row as removable.
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
        feedList = fgen.getdata_fromsql(this, squery);
        // The grid is replaced only when rows exist; otherwise the previous contents stay shown.
        if (feedList.size() > 0) { sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod_cb, feedList);
            sg1.setAdapter(adapter);
        }
        adpReason = null;
        adpReason = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, num);
        return adpReason;
    }

    /**
     * Rebinds sg1 to the plain list_item_prod layout with whatever getlistdata1 returns for the
     * query it is given, replacing any observation rows.
     */
    private void clear_grid() {
        squery = "select 'john' as col1,'david' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'david' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'david' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery, "");
        sg1     = (ListView) findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(adapter);
    }


    /**
     * Adds the picked observation to the local list for the current stage unless its code is
     * already present.
     */
    void addObservationToGrid() {
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
        feedList = fgen.getdata_fromsql(this, squery);
        team obj;
        for(int a=0;a<feedList.size();a++){
            obj = feedList.get(a);
            // Duplicates are detected by TYPE1 against the picked code, and the message gives the
            // 1-based position of the existing row.
            if (obj.getcol4().equals(observCode)){
                alertbox(fgen.mtitle,"Can Not Repeat Same Observation : " + obj.getcol2()+"\n\nReason already selected on Sr no : "+(a+1) );
                return ;
            }
        }

        // The new row's SRNO is the current row count plus one, so with 4 rows for the stage it
        // becomes 5.
        srno = feedList.size();
        srno=srno+1;
        // A code reading "null" in any letter case is refused and nothing is inserted.
        if (observCode.toUpperCase().trim().equals("NULL")) { alertbox(fgen.mtitle, "Can Not Manually Edit Observation!!"); return; }

        fgen.exc_sqlite(this,squery="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) "+
                "VALUES('"+ fgen.mbr +"','O','"+sqlText(observCode)+"','"+sqlText(observName)+"','N','"+srno+"','"+sqlText(stgCode)+"')");

        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
        feedList = fgen.getdata_fromsql(this, squery);
        if (feedList.size() > 0) {  sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod_cb,feedList);
            sg1.setAdapter(adapter);
            // Hides the soft keyboard after the grid refreshes, so the list is visible.
            View vCurr = this.getCurrentFocus();
            if (vCurr != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vCurr.getWindowToken(), 0);
            }
        }
        // Clears the picker so the next observation can be chosen.
        txtReason.setText("");
        txtReason.clearListSelection();
    }

    /**
     * Stores a Y/N tick on the local row whose concatenated key matches. For example, branch "01",
     * ID "O", TYPE1 "5" and stage "61" give the key "01O561".
     */
    void changeCheckIndex(String ckdata,String key){
        squery =  "UPDATE TYPEGRP SET ACREF='"+sqlText(ckdata)+"' WHERE branchcd||ID||TYPE1||ACREF2='"+sqlText(key)+"'";
        fgen.exc_sqlite(this, squery);
    }

    /**
     * Doubles single quotes so a value can sit inside a SQL string literal; "a'b" becomes "a''b".
     * A null input returns null, which string concatenation writes as the text "null".
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }



//********************************************ALERT BOX************************************************************

    public void alertbox(String header, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(header);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Showing a dialog while the activity is finishing can fail, so the dialog is skipped in
        // that case.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * key is either "SAVE" or a grid row key. For a row key, deleteFrom must already be "O", which
     * only the row remove button sets.
     */
    public void alertbox_1(String mymessage,String key) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (key.equals("SAVE")){
                                    saveFun();
                                }else if(deleteFrom.equals("O")){
                                    // Deletes the row by its key and rereads the stage's rows. The
                                    // grid is rebound only if rows remain.
                                    squery = "DELETE FROM TYPEGRP WHERE branchcd||ID||TYPE1||ACREF2='" + sqlText(key) + "'";
                                    fgen.exc_sqlite(frm_inqc.this, squery);
                                    squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O' AND ACREF2='"+sqlText(stgCode)+"'";
                                    feedList = fgen.getdata_fromsql(frm_inqc.this, squery);
                                    if (feedList.size() > 0) {  sg1 = (ListView) findViewById(R.id.sg1);
                                        CustomAdapter adapter = new CustomAdapter(frm_inqc.this, R.layout.list_item_prod_cb,feedList);
                                        sg1.setAdapter(adapter);
                                    }
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .show();
    }

    /**
     * Shows a non-cancelable dialog with the input_value layout and Save and Cancel buttons;
     * Cancel dismisses it.
     */
    protected void showInputDialog(String headr) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView;promptView = layoutInflaterAndroid.inflate(R.layout.input_value, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {
            switch (deleteFrom){
                case "REELE":

                    break ; default:

            }

        }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id)  { dialog.cancel();} });
        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

//*******************************************Save Data *****************************************************************************

    void saveFun(){
        // The entry timestamp comes from the server and is later stored with the HH24:MI:SS
        // format.
        entDt = wservice_json.Ent_date();
        squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='"+ frmVty+"' and vchdate " + dateRange;
        // The number is recomputed at save time, so it can differ from the preview shown on New;
        // the success message shows this value.
        vchnum = wservice_json.next_no(fgen.mcd,squery, "6", "vchnum");

        // Reads only the current stage's local rows, ordered by SRNO. COL2 is TYPE1, COL3 is NAME,
        // COL4 is the Y/N tick and COL5 is the stage. With no rows, nothing is saved and no
        // message is shown.
        squery = "SELECT ID AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='O' AND ACREF2='"+sqlText(stgCode)+"' ORDER BY SRNO ";
        feedList = fgen.getdata_fromsql(this, squery);
        if (feedList.size() > 0) { //begin if
            team obj;
            DataSet vData = new DataSet(); String fstring="";
            for(int a =0;a < feedList.size() ;a++){
                obj =feedList.get(a);
                fstring = fstring + ((fstring.length()>0)?"!~!~!":"");
                // Each observation becomes one INSPVCH row that shares the voucher number, date,
                // job and item.
                vData.newRow();
                vData.add("BRANCHCD", fgen.mbr);
                vData.add("TYPE", frmVty);
                vData.add("VCHNUM", vchnum);
                // The date is passed as a to_date expression string, not as a plain value.
                vData.add("VCHDATE","to_date('" + vchdate + "','dd/mm/yyyy')");
                // SRNO is renumbered 1..n in the read order, regardless of the stored SRNO.
                vData.add("SRNO",a+1);
                vData.add("ACODE","-");
                // The item code is the text after '~' in "NAME~CODE" from the job pick.
                vData.add("ICODE",txtIname.getText().toString().split("~")[1].trim());
                vData.add("MRRNUM",jobNo);
                vData.add("MRRDATE",jobDt);
                vData.add("BTCHNO","-");
                vData.add("BTCHDT","-");
                vData.add("GRADE","-");
                vData.add("CPARTNO","-");
                vData.add("RESULT",fgen.mbr);
                vData.add("CONTPLAN",0);
                vData.add("SAMPQTY",0);
                vData.add("REJQTY",0);
                // COL1 holds the observation code and COL2 its name. COL3 and OBSV1 both hold the
                // Y/N tick.
                vData.add("COL1",obj.getcol2());
                vData.add("COL2",obj.getcol3());
                vData.add("COL3",obj.getcol4());
                vData.add("OBSV1",obj.getcol4());
                vData.add("OBSV2","-");
                vData.add("TITLE",txtRmk.getText());
                vData.add("ENT_BY",fgen.muname);
                vData.add("ENT_DT","TO_dATe('" + entDt + "','DD/MM/YYYY HH24:MI:SS')");
                vData.addRows(frmTabName);
            }//for loop

            // On success the form returns to idle and the saved number and date are shown; on
            // failure the entry stays editable so the user can save again.
            if (vData.saveData()) {
                disableCtrl(); alertbox(fgen.mtitle, "Data has been Saved Successfully!!" + "\nEntry No. : " + vchnum + "  Dated : " + vchdate);
            }
            else{  alertbox(fgen.mtitle,"Not Saved!!Please Try by Re-Save!!");  }

        }
    }

//***********************************  Table View  Adapter Class ******************************************************

    public class CustomAdapter extends ArrayAdapter<team> {
        RoundImage roundimage;
        ViewHolder viewHolder;
        int resource;
        private Context context;
        private ArrayList<team> feedList;

        /**
         * Keeps its own copy of the rows, so later reassignments of the activity's feedList do not
         * change an adapter already bound.
         */
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resource = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Holder pattern: a new row inflates the layout and caches its views in the tag, and a
            // recycled row reuses them.
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (android.widget.CheckBox) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Listeners below capture this row's obj, so their clicks act on the row shown at bind
            // time.
            team obj = feedList.get(position);
            // col2 "srno<sep>TYPE1<sep>NAME" is split so that "3<sep>17<sep>CRACK" shows "3" and
            // "CRACK".
            viewHolder.col1.setText(obj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(obj.getcol2().split(fgen.textseprator)[2]);
            // The checkbox is set on every bind because recycled views keep the previous row's
            // state.
            if (obj.getcol3().toUpperCase().equals("Y")){
                checked = "Y";viewHolder.col3.setChecked(true );
            }
            else { checked = "N";viewHolder.col3.setChecked(false); }
            viewHolder.col4.setText(obj.getcol4());
            viewHolder.col5.setText(obj.getcol5());

            // Listeners are set again on each bind, replacing those left by the row this view
            // showed before.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows whose col5 is "O" can be removed. The row key is passed as the
                    // alertbox_1 key, which that method deletes by.
                    if (obj.getcol5().equals("O")){
                        deleteFrom = "O";
                        alertbox_1("Want to Remove ("+obj.getcol2().split(fgen.textseprator)[2]+" Value: "+obj.getcol3(),obj.getcol1());
                    }
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // use the clicked row's checkbox, not the last bound holder
                    CheckBox box = (CheckBox) v;
                    // The new state goes into the shared checked field and is then stored locally,
                    // so saveFun writes the current ticks.
                    if (box.isChecked()){ box.setChecked(true);checked = "Y";}else{ checked = "N"; box.setChecked(false);}
                    changeCheckIndex(checked,obj.getcol1());

                }
            });

            return convertView;
        }

        /**
         * Per-row cache of the views looked up once when a row layout is inflated.
         */
        public class ViewHolder {
            TextView col1,col2,col4,col5,col6; ImageView img1; CheckBox col3;   ImageButton btnok; CheckBox checkBox;
        }
    }



}
