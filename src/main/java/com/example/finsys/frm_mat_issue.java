/*
 * Runs a screen for entering material issue or material return vouchers by scanning or typing item
 * barcodes. Pressing New draws a provisional voucher number and loads the shift and department
 * pick lists. Each barcode is cut into branch, date, item, batch and lot parts and checked against
 * older receipts that still have open stock. It is then added as a row to a local SQLite table,
 * TYPEGRP, scoped by fgen.mbr and ID "MI". The list view is always rebuilt from those local rows,
 * and quantity edits and removals go back through the same table. Save checks issue quantities
 * against stock, then turns every local row into an IVOUCHER row written through DataSet; fields
 * such as squery, feedList, fstr and mhd are shared scratch state that each method overwrites
 * before use.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the widgets and the shared scratch fields. The mode chosen in onCreate (lblheader and
 * frmVty) is only assigned there, so it stays fixed for the life of the activity.
 */
public class frm_mat_issue extends AppCompatActivity {

    IntentIntegrator integrator;
    /**
     * ZBAR_SCANNER_REQUEST, ZBAR_QR_SCANNER_REQUEST and ZXINGVANDANA are the request codes that
     * onActivityResult treats as carrying a scanned barcode.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;

    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    private static final int ZXINGVANDANA = 49374;

    Button btnNew,btnSave,btnSeek,btnPrint,btnExit,btnscan;
    ArrayAdapter<String> adpShift,adpDept;
    AutoCompleteTextView txtShift,txtDept,txtBarcode,txtEntBy,txtEntDt;
    TextView txtvchnudt;
    EditText txtRmk;


    String macAddress = "";
    String msgHeader = "";
    /**
     * mhd is reused for different things: a batch stock balance in fillRawMat, the item code of
     * each row in saveFun, and the looked-up voucher number in the duplicate check before saving.
     */
    String shiftCode,mhd,vchnum,vchdate,entBy,entDt,lblheader="";
    /**
     * deleteFrom starts as null, because only deptCode gets the empty-string initialiser. The list
     * row handlers set it to "S" or "Q" before alertbox_1 or showInputDialog branch on it.
     */
    String squery,deleteFrom,deptCode="";
    ArrayList<team> feedList;
    ListView sg1;
    /**
     * dateRange is an SQL fragment appended directly after "vchdate". fstr holds the stock-balance
     * subquery built in fillRawMat.
     */
    String dateRange,fstr;
    /**
     * Rises by one for each barcode whose item is found. It is stored as TYPEGRP.SRNO, which later
     * identifies the row for quantity edits.
     */
    int srno = 0;
    String frmVty="";
    String frmTabName="IVOUCHER"; //FOR TAB
    String shiftName;
    /**
     * Together with fgen.mbr, gridID scopes every local TYPEGRP row that this screen reads,
     * inserts, updates or deletes.
     */
    String gridID="MI";
    View mview=null;
    /**
     * Lower bound on vchdate in the stock queries, held as DDMMYYYY text so it matches the
     * 'DDMMYYYY' mask used there.
     */
    String sdmdt="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_mat_issue);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        // Stores the root content view in the static fgen.currentview, so shared helpers can reach
        // this screen.
        fgen.currentview= this.getWindow().getDecorView().findViewById(android.R.id.content);


        btnNew=findViewById(R.id.btnNew);
        btnSave=findViewById(R.id.btnSave);
        btnPrint=findViewById(R.id.btnPrint);
        btnExit=findViewById(R.id.btnExit);
        btnSeek=findViewById(R.id.btnsrch);
        btnscan=findViewById(R.id.btnscan);

        txtShift=findViewById(R.id.txtShift);
        txtDept=findViewById(R.id.txtDept);
        txtBarcode=findViewById(R.id.txtBarcode);
        txtEntBy=findViewById(R.id.txtEntBy);
        txtEntDt=findViewById(R.id.txtEntDt);
        txtvchnudt=findViewById(R.id.txtvchnudt);
        txtRmk=findViewById(R.id.txtRmk);

        fgen.printerisok=false;
        // fgen.btnid picks the mode: "300036" gives the issue header with voucher type "31", and
        // "300037" gives the return header with type "11". Any other value leaves both strings
        // empty.
        switch (fgen.btnid){
            case "300036":
                lblheader = "Material Issue Entry";
                frmVty="31";
                break;
            case "300037":
                lblheader = "Material Return Entry";
                frmVty="11";
                break;
        }
        actionBar.setTitle(lblheader);
        // Builds a BETWEEN clause over fgen.cdt1 and fgen.cdt2, both read in dd/mm/yyyy form.
        // newFun and saveFun use it to find voucher numbers within that range.
        dateRange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
        // Starts in browse state: only New, Print and Exit act until New is pressed.
        disableCtrl();
        clickEvents();
        btnNew.setFocusable(true);
        txtEntBy.setEnabled(false);
        txtEntDt.setEnabled(false);
        // Reads PARAMS of the CONTROLS row with ID 'R18' from the server. This value sets the
        // stock start date below.
        String sdmdtParam=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='R18'","COL1");

        // A fixed default in DDMMYYYY form, used when the control row gives no usable value.
        sdmdt="01042018";

        // A result of two characters or fewer keeps the default. Otherwise slashes are removed, so
        // text like dd/mm/yyyy becomes eight digits matching the 'DDMMYYYY' mask.
        if(sdmdtParam.length()>2){
            sdmdt=sdmdtParam.replace("/","");
        }
    }

    /**
     * Browse state. Exit's caption is set to "Exit" here and "Cancel" in enableCtrl. The Exit
     * handler tests that caption to choose between closing the activity and resetting, so the
     * captions and the check must stay in step.
     */
    void disableCtrl(){
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);
        btnExit.setText("Exit");
        btnPrint.setEnabled(true);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        txtRmk.setEnabled(false);
        // Calls clearCtrl before the shift and department fields are disabled, so their text is
        // blanked as well.
        clearCtrl();
        txtShift.setEnabled(false);
        txtDept.setEnabled(false);
    }

    /**
     * Entry state after New: Save, remarks, shift and department are enabled. New and Print are
     * locked until Exit (now "Cancel") or a save returns to browse state.
     */
    void enableCtrl(){
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);
        btnExit.setText("Cancel");
        btnPrint.setEnabled(false);
        txtRmk.setEnabled(true);
        txtShift.setEnabled(true);
        txtDept.setEnabled(true);
    }

    /**
     * Empties the input fields and deptCode. The local TYPEGRP rows are left alone; newFun deletes
     * those separately.
     */
    void clearCtrl(){

        txtRmk.setText("");
        txtShift.setText("");
        txtDept.setText("");
        deptCode="";
        txtEntBy.setText("");
        txtEntDt.setText("");

        clear_grid();
    }

    private void clear_grid(){

        squery="select 'john' as col1,'robert' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all "
                +"select 'john' as col1,'robert' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all "
                +"select 'john' as col1,'robert' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";

        squery= "";
        feedList=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        // Only binds sg1; its adapter is not replaced here. Rows appear when fillRawMat,
        // updateRowToGrid or a removal sets a new CustomAdapter.
        sg1 = findViewById(R.id.sg1);
    }

    void clickEvents(){

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newFun must run first, because it enables the fields and clears them before the
                // pick lists load. Focus then goes to the barcode field, so a scanner that types
                // into the focused field fills it.
                newFun();
                fillShift();
                fillDept();
                txtBarcode.requestFocus();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate either passes or fills msgHeader and fgen.currentmsg, which the else
                // branch shows. On an empty list, validate also shows its own alert.
                if(validate()) {
                    alertbox_1("Save Entry ?", "You want to Save (" + lblheader + ") ?","SAVE");
                } else {
                    alertbox(msgHeader, fgen.currentmsg);
                }
            }
        });

        txtShift.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the full list on any touch. Returning false lets the field still take
                // focus and place the cursor.
                txtShift.showDropDown();
                return false;
            }
        });

        txtShift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                try{
                    // Entries have the form "code ~ name". For "101 ~ Day", shiftCode becomes
                    // "101" and the field shows " Day ~ 101 ", with the name first.
                    shiftCode=adpShift.getItem(position).split("~")[0].trim();
                    txtShift.setText(adpShift.getItem(position).split("~")[1]+" ~ "+adpShift.getItem(position).split("~")[0]);
                    txtBarcode.requestFocus();
                } catch(Exception e){
                }
            }
        });

        txtDept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtDept.showDropDown();
                return false;
            }
        });

        txtDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                try{
                    // Same split as the shift list. The trimmed code goes to deptCode, which
                    // saveFun writes to acode.
                    deptCode=adpDept.getItem(position).split("~")[0].trim();
                    txtDept.setText(adpDept.getItem(position).split("~")[1]+" ~ "+adpDept.getItem(position).split("~")[0]);
                    txtBarcode.requestFocus();
                } catch(Exception e){
                }
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        txtBarcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // These key codes all trigger a lookup of the typed text. Returning false lets the
                // field process the key as usual.
                switch (keyCode) {
                    case 66:
                    case 19:
                    case 21:
                        // onKey fires for both key press and key release. The field is cleared
                        // after the first lookup, so the second event sees fewer than three
                        // characters and does nothing.
                        if(txtBarcode.getText().toString().trim().length()>2){
                            fillRawMat(txtBarcode.getText().toString());
                            txtBarcode.setText("");
                        }
                        break;
                }
                return false;
            }
        });

        btnSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the key path, there is no length check here, so any text, even an empty
                // string, goes to fillRawMat.
                fillRawMat(txtBarcode.getText().toString());
                txtBarcode.setText("");
            }
        });

        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mview) {
                // initiateScan opens the ZXing scanner activity. Its result comes back through
                // onActivityResult.
                frm_mat_issue.this.mview=mview;
                integrator = new IntentIntegrator(frm_mat_issue.this);
                integrator.initiateScan();
            }
        });


        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set on either path, before deciding between finishing and
                // resetting.
                fgen.firstEntered="Y";
                fgen.directOpen="N";
                // The caption is the only mode flag: "Exit" means browse state and closes the
                // activity, and "Cancel" discards the current entry.
                if (btnExit.getText().toString().toUpperCase().equals("EXIT")) {
                    finish();
                } else {
                    disableCtrl();
                    clearCtrl();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:
            case ZXINGVANDANA:
                // A cancelled scan returns a code other than RESULT_OK and is ignored. A null
                // intent throws inside the try and is swallowed.
                if (resultCode == RESULT_OK) {
                    try{
                        String contents = intent.getStringExtra("SCAN_RESULT");
                        fillRawMat(contents);
                        txtBarcode.setText("");
                    } catch (Exception e){
                    }

                }
                break;
        }
    }

    /**
     * Turns one barcode into a grid row. It parses the fixed-position parts, optionally blocks the
     * barcode when an older receipt of the same item still holds stock, and looks up the item. It
     * then computes the batch balance, inserts the row into local TYPEGRP, and rebuilds the list
     * from TYPEGRP. Every field parse is wrapped in its own try, so a short code leaves the
     * missing parts as empty strings instead of failing.
     */
    void fillRawMat(String barcode){

        String ITEMCD="",SRNO="",VCHCD1="",VCHCD2="",VCHCD3="",lotNo="",batchNo="";
        boolean fullCode=false;
        // Only the text before the first fgen.textseprator is parsed. Characters 0–2 go to ITEMCD,
        // which is used as the branch code in the stock queries. Characters 2–4 go to SRNO, 4–10
        // to VCHCD1, and 10–18 to VCHCD2.
        try{ITEMCD=barcode.trim().split(fgen.textseprator)[0].substring(0,2);}catch(Exception e){}
        try{SRNO=barcode.trim().split(fgen.textseprator)[0].substring(2,4);}catch(Exception e){}
        try{VCHCD1=barcode.trim().split(fgen.textseprator)[0].substring(4,10);}catch(Exception e){}
        // VCHCD2 is later parsed as a yyyyMMdd date for the old-receipt check.
        try{VCHCD2=barcode.trim().split(fgen.textseprator)[0].substring(10,18);}catch(Exception e){VCHCD2="";}
       try{
            // Characters 18–26 are the item code. If the segment is shorter than 26 characters,
            // this throws and the catch leaves VCHCD3 empty.
            VCHCD3=barcode.trim().split(fgen.textseprator)[0].substring(18,26);
           try{
                // Characters 26–41 form the batch number with underscores removed; the rest after
                // 41 is the lot. fullCode becomes true only when the segment has at least 41
                // characters. With fewer, batchNo and lotNo stay empty.
                batchNo=barcode.trim().split(fgen.textseprator)[0].substring(26,41);
                lotNo="";
                try{
                    lotNo=barcode.trim().split(fgen.textseprator)[0].substring(41,barcode.trim().split(fgen.textseprator)[0].length());
                    batchNo=batchNo.replace("_","");
                    fullCode=true;
                } catch(Exception e){
                }
            } catch(Exception e){
            }
        } catch(Exception e){
            VCHCD3="";
        }

        // codes without all parts take the item code from the raw text
        if(!fullCode && barcode.length()>20){
            // Fallback for codes longer than 20 characters that did not fill every part. It uses
            // the whole untrimmed, unsplit text. For example, a 22-character code throws at
            // substring(18,26) above, and here VCHCD3 becomes characters 18–22.
            VCHCD3=barcode.substring(18,Math.min(26,barcode.length()));
        }

        // Quotes are doubled once here, so the parsed parts can be placed inside quoted SQL
        // literals below.
        String brSql=sqlText(ITEMCD),icodeSql=sqlText(VCHCD3),batchSql=sqlText(batchNo),lotSql=sqlText(lotNo);

        // Every company code except the one literal skips nothing: they all run the check against
        // older receipts before the item is added.
        if(!fgen.mcd.equals("KPFL")){
            // Groups IVOUCHER rows of types starting with "0" and "3" since sdmdt for this branch
            // and item by batch. It keeps only the batches whose quantity in minus quantity out is
            // still above zero.
            fstr="SELECT ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (";
            fstr=fstr+"SELECT TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+brSql;
            fstr=fstr+"' and type like '0%' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') AND TRIM(ICODE)='"+icodeSql+"' and store='Y' ";
            fstr=fstr+"UNION ALL SELECT TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='"+brSql;
            fstr=fstr+"' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') and TRIM(type) LIKE '3%' and  TRIM(ICODE)='"+icodeSql+"' and store='Y' ";
            fstr=fstr+" )  GROUP BY ICODE,BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";

            // Lists the receipt dates (type starting with "0") of those open batches, oldest
            // first. seek_iname reads the vchdate column from it.
            squery = "select to_char(Vchdate,'yyyymmdd') AS VCHDATE from ivoucher where branchcd='"+brSql+"' AND TYPE LIKE '0%' ";
            squery =squery+ "and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') AND TRIM(ICODE)='"+icodeSql+"' and store='Y' AND TRIM(BTCHNO) IN (SELECT DISTINCT BTCHNO from ("+fstr+") ) order by VCHDATE";

            String chkDate=wservice_json.seek_iname(fgen.mcd,squery,"vchdate");
            Date datetier1 = new Date();
            Date datetier2 = new Date();
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
            try
            {
                // A string that fails to parse leaves the matching Date at the moment it was
                // created.
                datetier1 = formatter1.parse(chkDate);
            } catch (ParseException e)
            {
        }

            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
            try
            {
                datetier2 = formatter2.parse(VCHCD2);
            } catch (ParseException e)
            {
             }

        // Blocks the barcode when the open receipt date read above is earlier than the date inside
        // the barcode (VCHCD2). In that case the code reads that receipt's voucher number, shows
        // it in a red-tick alert, and returns without adding a row.
        if (datetier1.compareTo(datetier2) < 0) {
            squery = "select vchnum AS vchnum from ivoucher where branchcd='" + brSql + "' AND TYPE LIKE '0%' ";
            squery = squery + "and vchdate >= to_date('" + sdmdt + "','DDMMYYYY') AND TRIM(ICODE)='" + icodeSql + "' and store='Y' AND TO_CHAR(vchdate,'YYYYmmdd')='" + sqlText(chkDate) +"' AND TRIM(BTCHNO) IN (SELECT DISTINCT BTCHNO from (" + fstr + ") ) order by vchnum";

            String vnum = wservice_json.seek_iname(fgen.mcd, squery, "vchnum");
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String currentDateandTime = sdf.format(datetier1).toString().trim();
            alertbox_Img(fgen.mtitle, "Material in Old Mrr (" + vnum + ") dated (" + currentDateandTime + ") of the Item (" + VCHCD3 + ") is Still Not Issued .Please issue it First ", "2");
            return;
        }
        }

        // Fetches the item name. The lot and batch from the barcode ride along as constant columns
        // COL3 and COL4, so they come back in the same team row.
        squery = "SELECT TRIM(ICODE) AS COL1,INAME AS COL2,'"+lotSql+"' as COL3,'" + batchSql + "' AS COL4,'-' AS COL5 FROM ITEM WHERE TRIM(ICODE)='" + icodeSql + "'";
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
        // Nothing is added, and srno does not rise, when the item code is not found.
        if (feedList.size() > 0) {
            srno++;
        team item = feedList.get(0);

        // Same balance query as before, but grouped only by batch. It is used to total the stock
        // of the scanned batch.
        fstr="SELECT  (SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr,TRIM(BTCHNO) AS BTCHNO from (";
        fstr=fstr+"SELECT IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+brSql;
        fstr=fstr+"' and type like '0%' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') AND TRIM(ICODE)='"+icodeSql+"' and store='Y' ";
        fstr=fstr+ "UNION ALL SELECT IQTYIN,IQTYOUT,TRIM(BTCHNO) AS BTCHNO FROM  IVOUCHER WHERE BRANCHCD='"+brSql;
        fstr=fstr+"' and vchdate >= to_date('"+sdmdt+"','DDMMYYYY') and type LIKE '3%' and  TRIM(ICODE)='"+icodeSql+"' and store='Y' ";
        fstr=fstr+" )  GROUP BY BTCHNO HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";

        // Sums the open balance of the scanned batch. For example, receipts of 100 and issues of
        // 40 leave 60, which is stored in ACREF2 as the stock limit.
        mhd= fgen.make_double(wservice_json.seek_iname(fgen.mcd,"select sum(fstr) as fstr from ("+fstr+") WHERE BTCHNO='"+batchSql+"' ","fstr")).toString();

        // Column mapping: TYPE1 holds the item code, NAME the item name, ACREF the lot (later
        // overwritten by the issue quantity), ACREF2 the batch stock, and ACREF3 the batch. Note
        // that BRANCHCD uses fgen.mbr, not the branch taken from the barcode.
        squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2,ACREF3) VALUES(";
        squery=squery+"'"+fgen.mbr+"',";
        squery=squery+"'"+gridID+"',";
        squery=squery+"'"+sqlText(item.getcol1())+"',";
        squery=squery+"'"+sqlText(item.getcol2())+"',";
        squery=squery+"'"+sqlText(item.getcol3())+"',";
        squery=squery+"'"+srno+"',";
        squery=squery+"'"+mhd+"',";
        squery=squery+"'"+sqlText(item.getcol4())+"')";

        fgen.exc_sqlite(frm_mat_issue.this,squery);

        // col1 is the row key branchcd||ID||SRNO. col2 joins srno, item code and name with
        // fgen.textseprator, so split indexes 0, 1 and 2 give those parts. col3, col4 and col5 are
        // ACREF, ACREF2 and ACREF3.
        squery = "select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2";
        squery = squery+",ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";

        feedList = fgen.getdata_fromsql(frm_mat_issue.this,squery);

        if (feedList.size() > 0) {
            sg1 = findViewById(R.id.sg1);
            CustomAdapter cadapter = new CustomAdapter(this,R.layout.list_item_mpi_inv, feedList);
            sg1.setAdapter(cadapter);

            // Hides the soft keyboard after a row is added, so the list stays visible.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a '…' SQL literal. Null input returns
     * null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Prompts for a new value for one grid row. rowNo is the row's srno, and rowText is its col2
     * string, whose third part is shown as the product name.
     */
    protected void showInputDialog(final String rowNo, final String rowText) {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(frm_mat_issue.this);
        View view = layoutInflaterAndroid.inflate(R.layout.input_qty, null);

        android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(frm_mat_issue.this);
        alertDialogBuilderUserInput.setView(view);

        final EditText editip =  view.findViewById(R.id.edittext);
        TextView promptView =  view.findViewById(R.id.textView);

        switch (deleteFrom) {
            case "Q":
                promptView.setText("Product Name : " + rowText.split(fgen.textseprator)[2] + "\n" + "Row No. : " + rowNo);
                editip.setHint("Enter Qty");
                break;
            case "R":
                promptView.setText("Product Name : " + rowText.split(fgen.textseprator)[2] + "\n" + "Row No. : " + rowNo);
                editip.setHint("Enter Rate");
                break;
        }

        editip.setFocusable(true);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        // "Q" writes ACREF, the issue quantity that validate and saveFun read. "R"
                        // writes ACREF2, the stock column.
                        switch (deleteFrom) {
                            case "Q":
                                updateRowToGrid(rowNo, "ACREF", editip.getText().toString());
                                break;
                            case "R":
                                updateRowToGrid(rowNo, "ACREF2", editip.getText().toString());
                                break;
                        }
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        android.app.AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Writes one column of a local row, matched by SRNO and gridID, then rebuilds the list from
     * TYPEGRP. The list is only reset when rows remain.
     */
    void updateRowToGrid(String ordSrNo,String fld,String val){
        squery = "UPDATE TYPEGRP SET "+fld+"='"+val+"' WHERE SRNO='"+ordSrNo+"' AND ID='"+gridID+"' ";
        fgen.exc_sqlite(frm_mat_issue.this,squery);

        squery = "select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2";
        squery = squery+",ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";

        feedList = fgen.getdata_fromsql(frm_mat_issue.this,squery);

        if (feedList.size() > 0) {
            sg1 = findViewById(R.id.sg1);
            CustomAdapter cadapter = new CustomAdapter(this,R.layout.list_item_mpi_inv, feedList);
            sg1.setAdapter(cadapter);

            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }



    /**
     * Starts a new entry. It clears this screen's TYPEGRP rows, then shows a provisional number
     * and date from the server. saveFun draws the number again, so the saved entry number can
     * differ from the one shown here.
     */
    void newFun(){
        enableCtrl();

        fgen.exc_sqlite(frm_mat_issue.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+gridID+"'");
        clearCtrl();
        squery = "select max(vchnum) as VCHNUM from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and vchdate "+dateRange;
        // next_no derives the next number from the max(vchnum) query, using a width of 6.
        vchnum = wservice_json.next_no(fgen.mcd,squery,"6","VCHNUM");
        vchdate = wservice_json.Server_date();
        txtvchnudt.setText(vchnum+" : "+vchdate);
        entBy=fgen.muname;
        entDt=wservice_json.Ent_date();
        txtEntBy.setText(entBy);
        txtEntDt.setText(entDt);
    }

    /**
     * Loads shifts (TYPE rows with ID 'D' whose TYPE1 starts with "1") into "code ~ name" entries.
     */
    void fillShift(){
        squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY TYPE1 ) ";
        feedList=wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String sitem="";
        for (int i = 0; i < feedList.size(); i++) {
            team item = feedList.get(i);
            // Entries are joined with "<#>" so that fgen.deDup can work on one string before it is
            // split back into an array.
            sitem=sitem+item.getcol1()+" ~ "+item.getcol2()+"<#>";
        }
        String[] strx = fgen.deDup(sitem).split("<#>");
        adpShift=new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom,strx);
        txtShift.setAdapter(adpShift);
        // Threshold 1 starts filtering after a single typed character.
        txtShift.setThreshold(1);
    }

    void fillDept(){
        // Departments are TYPE rows with ID 'M' whose TYPE1 starts with 6, 7 or 8. They use the
        // same "code ~ name" format as shifts.
        squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='M' AND SUBSTR(TYPE1,1,1) IN('6','7','8') ORDER BY TYPE1 ) ";
        feedList=wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String sitem="";
        for (int i = 0; i < feedList.size(); i++) {
            team item = feedList.get(i);
            sitem=sitem+item.getcol1()+" ~ "+item.getcol2()+"<#>";
        }
        String[] strx = fgen.deDup(sitem).split("<#>");
        adpDept=new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom,strx);
        txtDept.setAdapter(adpDept);
        txtDept.setThreshold(1);
    }

    /**
     * Passes only when local rows exist and no row's issue quantity (col3, ACREF) exceeds its
     * batch stock (col4, ACREF2). The first failing row stops the loop.
     */
    boolean validate(){
        boolean returnVal = false;
        squery = "select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2";
        squery = squery+",ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";

        feedList = fgen.getdata_fromsql(frm_mat_issue.this,squery);

        if (feedList.size() > 0) {
            for(int i = 0; i < feedList.size(); i++) {
                team rec = feedList.get(i);
                // For example, an issue quantity of 12 against a stock of 10 fails and names that
                // material. An equal quantity passes.
                if(fgen.make_double(rec.getcol3())>fgen.make_double(rec.getcol4())){
                    msgHeader="Can not issue more then Stock";
                    fgen.currentmsg = "Please Check Material " + rec.getcol2().split(fgen.textseprator)[2]+"\n"
                            +"Stock Qty : "+rec.getcol4()+"\n"
                            +"Issue Qty : "+rec.getcol3()+" ";

                    return false;
                }
            }
            returnVal = true;
        } else {
            alertbox("Please Select any material to issue!!","No material selected!!");
        }

        return returnVal;
    }

    /**
     * Saves the local rows as one voucher. It takes a fresh number and server date, builds one
     * IVOUCHER row per grid row, and aborts when that number already exists in the date range. It
     * then sends the rows and resets the screen on success.
     */
    void saveFun(){
        macAddress = fgen.getmac(frm_mat_issue.this);
        entDt=wservice_json.Server_date();
        vchdate="";
        vchdate=wservice_json.Server_date();

        squery = "select max(vchnum) as VCHNUM from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and vchdate "+dateRange;
        // The number comes from next_no_pk, keyed by table, type and vchdate, with a width of 6.
        vchnum=wservice_json.next_no_pk(fgen.mcd,frmTabName.toUpperCase(),"VCHNUM","VCHDATE",frmVty,vchdate,"6");

        DataSet data = new DataSet();
        squery = "select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2";
        squery = squery+",ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";

        feedList = fgen.getdata_fromsql(frm_mat_issue.this,squery);

        if (feedList.size() > 0) {
            for(int i = 0; i < feedList.size(); i++) {
                team rec = feedList.get(i);
                data.newRow();
                data.add("BRANCHCD", fgen.mbr);
                data.add("TYPE",frmVty);
                data.add("VCHNUM",vchnum);
                data.add("VCHDATE","to_date('" +vchdate+"','dd/mm/yyyy')");
                // The second col2 part is the item code. The rate and unit lookups below use it,
                // trimmed and compared without regard to case.
                mhd=rec.getcol2().split(fgen.textseprator)[1].trim();
                // The department code picked in txtDept. fgen.isBlank handles the case where none
                // was chosen.
                data.add("acode",fgen.isBlank(deptCode));
                data.add("stage","-");
                // Line order within the voucher is 1-based and follows the order of the local
                // rows.
                data.add("morder",i+1);
                data.add("icode",mhd);
                data.add("IQTYIN","0");
                // The grid's col3 (ACREF) is the issued quantity; IQTYIN is always "0" for these
                // rows.
                data.add("IQTYOUT",rec.getcol3());
                data.add("IQTY_CHL",rec.getcol3());
                data.add("no_bdls","0");
                data.add("desc_",txtRmk.getText().toString().trim());
                // Weighted average receipt rate from fgen.cdt1 to the voucher date, using irate
                // or, when that is null, ichgs. For example, 10 units at 5 and 30 at 7 give
                // (50+210)/40 = 6.5, rounded to three places.
                data.add("irate",fgen.make_double(wservice_json.seek_iname(fgen.mcd,"select round(sum(iqtyin*nvl(irate,ichgs))/sum(iqtyin),3) as irate from ivoucher where branchcd='"+fgen.mbr+"' and type like '0%' and vchdate>=to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and vchdate<=to_Date('"+vchdate+"','dd/mm/yyyy') and trim(upper(icode))=Trim('"+mhd+"')","irate")));
                data.add("UNIT",wservice_json.seek_iname(fgen.mcd,"select unit from item where trim(upper(icode))=Trim('"+mhd+"')","UNIT"));
                data.add("iamount","0");
                data.add("invno","-");
                data.add("invdate","to_date('" +vchdate+"','dd/mm/yyyy')");
                // col5 is ACREF3, the batch number taken from the barcode.
                data.add("btchno",rec.getcol5());
                data.add("BTCHDT","to_date('" +vchdate+"','dd/mm/yyyy')");
                data.add("refnum","-");
                data.add("refdate","to_date('" +vchdate+"','dd/mm/yyyy')");
                data.add("pname","Y");
                data.add("iopr","Y");
                data.add("REC_ISS","0");
                data.add("store","Y");
                data.add("inspected","Y");
                data.add("form31","0");
                data.add("mode_tpt","0");
                data.add("styleno","0");
                data.add("mtime","0");
                data.add("cavity","0");
                data.add("st_entform","0");
                data.add("segment_","0");
                data.add("isize","0");
                data.add("rej_sdv","0");
                data.add("REJ_RW","0");
                data.add("ACPT_UD","0");
                data.add("IQTY_CHLWT","0");
                data.add("IQTY_WT","0");
                data.add("ENT_BY",entBy);
                data.add("ENT_DT","TO_dATe('" + vchdate+"','DD/MM/YYYY')");
                data.add("EDT_BY","-");
                data.add("EDT_DT","TO_dATe('" + vchdate+"','DD/MM/YYYY')");
                // Adds the finished row to the DataSet under the target table name.
                data.addRows(frmTabName);
            }
        }

        mhd="";
        // Aborts when a voucher with the newly drawn number already exists for this type and date
        // range, so no rows are sent.
        squery="select VCHNUM AS COL1 from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and vchdate "+dateRange+" AND TRIM(VCHNUM)='"+vchnum+"'";
        mhd= wservice_json.seek_iname(fgen.mcd,squery,"COL1");
        if(mhd.trim().toUpperCase().equals(vchnum.trim().toUpperCase())) {
            alertbox(fgen.mtitle,"Not Saved!!Please Try again Re-Save!!");
            return;
        }

        // A failed send keeps the screen and its local rows, so the user can press Save again.
        if (!data.saveData()) {
            alertbox(fgen.mtitle,"Not Saved!!Please Try by Re-Save!!");
            return;
        }

        squery="DELETE FROM "+frmTabName+" WHERE BRANCHCD='DD' AND TYPE='"+frmVty+"' AND TRIM(VCHNUM)='"+vchnum+"' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='"+vchdate+"' ";
        wservice_json.execute_transaction(fgen.mcd,squery);

        // A green-tick summary showing the number, date, user, entry date and the device id from
        // fgen.getmac.
        alertbox_Img("Saved Successfully",lblheader+" has been saved.\nEntry No. : "+vchnum+"\nDated : "+vchdate+"\n\n"+"Entered By : "+fgen.muname+"\n"+"Entered Date : "+entDt+"\n\n"+"Device ID : "+macAddress,"1");
        disableCtrl();
        clearCtrl();
    }

    /**
     * Message dialog with an icon: type "1" shows a green tick, and any other value shows a red
     * tick.
     */
    public void alertbox_Img(String title, String message,String type) {

        ImageView img=new ImageView(frm_mat_issue.this);
        if(type.equals("1")) {
            img.setImageResource(R.drawable.greentick);
        } else {
            img.setImageResource(R.drawable.redtick);
        }

        new android.app.AlertDialog.Builder(this).setView(img).setMessage(message).setTitle(title).setCancelable(true)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                })

                .show();
    }

    /**
     * Standard OK dialog. It is skipped while the activity is finishing, because showing it then
     * would fail.
     */
    public void alertbox(String title, String mymessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Do not display the alert while the activity is finishing.
        if(!isFinishing()){
            builder.show();
        }
    }

    /**
     * Yes/No confirmation with two uses. The tag "SAVE" runs saveFun. Any other tag is a row key
     * and, when deleteFrom is "S", that TYPEGRP row is deleted.
     */
    public void alertbox_1(String title, String message,final String tag) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(tag.equals("SAVE")){
                            final MyProgressdialog progressdialog = new MyProgressdialog(frm_mat_issue.this);
                            progressdialog.show();
                            // Shows the progress dialog first, then runs saveFun on the main
                            // thread after fgen.loadms milliseconds, giving the dialog a chance to
                            // appear. It is dismissed once saveFun returns.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveFun();
                                    progressdialog.dismiss();
                                }
                            }, fgen.loadms);
                        } else if(deleteFrom.equals("S")){
                            // The tag is col1, the branchcd||ID||SRNO key, so exactly the tapped
                            // row is deleted.
                            squery="DELETE FROM TYPEGRP WHERE branchcd||ID||SRNO='"+tag+"'";
                            fgen.exc_sqlite(frm_mat_issue.this,squery);

                            squery = "select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2";
                            squery = squery+",ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";

                            feedList = fgen.getdata_fromsql(frm_mat_issue.this,squery);
                            sg1 = findViewById(R.id.sg1);
                            // This local copy shadows the field. The adapter is set even when the
                            // list is now empty, which clears the last row from view.
                            final ArrayList<team> feedList = frm_mat_issue.this.feedList;
                            CustomAdapter cadapter = new CustomAdapter(frm_mat_issue.this,R.layout.list_item_mpi_inv, feedList);
                            sg1.setAdapter(cadapter);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    /**
     * HTML-formatted message. "NOT OK" refreshes entDt and returns the screen to browse state, and
     * the dialog cannot be dismissed any other way.
     */
    public void alertboxH(String title, String mymessage) {
        new AlertDialog.Builder(this).setMessage(Html.fromHtml(mymessage)).setTitle(title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .setNegativeButton("NOT OK",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        entDt=wservice_json.Ent_date();
                        disableCtrl();
                        clearCtrl();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Draws one grid row per team record. It keeps its own copy of the list, so later changes to
     * the activity's feedList do not show until a new adapter is set.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        ViewHolder viewHolder;
        int resid;
        RoundImage roundimage;
        public CustomAdapter(Context context, int resource, ArrayList<team> feedList) {
            super(context, resource, feedList);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            resid=resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row view is inflated once and its child views are cached in a ViewHolder stored
            // as the tag. Recycled views skip the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                // Holds a reference to the ViewHolder object when retrieved using getTag()
                viewHolder = new ViewHolder();
                viewHolder.col1 =  convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 =  convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 =  convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 =  convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 =  convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Populate the data into the template view using the data object
            final team teamobj=feedList.get(position);
            // col1 shows the serial number, and col2 shows "name-itemcode", both taken from the
            // col2 string joined in the query.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFrom="S";
                    // Sets deleteFrom to "S" so that alertbox_1 takes the delete branch, and
                    // passes the row key col1 as the tag.
                    alertbox_1("Remove ?", "Want to Remove ("+teamobj.getcol2().split(fgen.textseprator)[2]+" Qty: "+teamobj.getcol4(),teamobj.getcol1());
                }
            });

            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertbox("",teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping either the quantity or the stock column edits ACREF, the issue
                    // quantity, for the row whose srno is the first col2 part.
                    deleteFrom="Q";
                    showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0], teamobj.getcol2());
                }
            });

            viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFrom="Q";
                    showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0], teamobj.getcol2());
                }
            });

            return convertView;

        }
        // View lookup cache
        public class ViewHolder {
            TextView col1,col2,col3,col4,col5,col6;
            ImageButton btnok;
            ImageView img1;
        }


    }

}
