/*
 * Records reel sale or return vouchers: the user starts an entry, picks a party, and scans or
 * types reel numbers. Each reel's remaining balance is fetched from the server and staged as a row
 * in the TYPEGRP table under gridID, which is reloaded into the list after every change. On save,
 * those staged rows become REELVCH rows with the quantity as REELWOUT. The fields squery, feedList
 * and mhd are reused as scratch by almost every method, so each call overwrites what the previous
 * one left. New clears the staged rows and allocates a number, and Save is enabled only after New.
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

import java.util.ArrayList;

public class frm_reel_sale extends AppCompatActivity
{
    AutoCompleteTextView txtParty,txtEntBy,txtEntDt,txtBarcode;
    EditText txtRmk;
    ListView sg1;
    TextView txtvchnudt;
    Button btnNew,btnSave,btnPrint,btnExit,btnSeek,btnscan;
    ArrayList<team> feedList;
    IntentIntegrator integrator;
    ArrayAdapter<String> adpParty,adpDept;
    /**
     * onActivityResult handles these three request codes the same way, reading the scan text from
     * the SCAN_RESULT extra.
     */
    private static final int ZXINGVANDANA = 0xC0DE;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    // ============================ Declaring String
    String msgHeader="",vchdate,vchnum,squery,entBy,entDt,macAddress="",lblheader="",dateRange,partyCode,partyName,deleteFrom,mhd;
    /**
     * srno numbers staged rows for the life of the activity and is never reset by newFun; saveFun
     * renumbers saved rows from 1. gridID keeps this form's TYPEGRP rows apart from other users of
     * that table.
     */
    int srno=0;String frmTabName="REELVCH",frmVty="",gridID="RI",fstr,icode="",r40="";
    View mview=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_reel_sale);
        final ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        fgen.currentview= getWindow().getDecorView().findViewById(android.R.id.content);
        // =================== Releating Controls with the Objects ===================
        btnNew=(Button)findViewById(R.id.btnNew);
        btnSave=(Button)findViewById(R.id.btnSave);
        btnPrint=(Button)findViewById(R.id.btnPrint);
        btnExit=(Button)findViewById(R.id.btnExit);
        btnSeek=(Button)findViewById(R.id.btnsrch);
        btnscan=(Button)findViewById(R.id.btnscan);

        txtParty=(AutoCompleteTextView)findViewById(R.id.txtParty);
        txtBarcode=(AutoCompleteTextView)findViewById(R.id.txtBarcode);
        txtEntBy=(AutoCompleteTextView)findViewById(R.id.txtEntBy);
        txtEntDt=(AutoCompleteTextView)findViewById(R.id.txtEntDt);
        txtvchnudt=(TextView)findViewById(R.id.txtvchnudt);
        txtRmk=(EditText)findViewById(R.id.txtRmk);
        fgen.printerisok=false;
        // Only fgen.btnid "510061" sets the header, the voucher type and r40. For any other id,
        // lblheader and frmVty stay empty strings and r40 stays "".
        switch( fgen.btnid){
            case "510061":
                lblheader="Reel Sale / Return";
                frmVty="32";
                // r40 is the PARAMS value of the CONTROLS row 'R40'. fillRawMat uses it as a lower
                // bound on vchdate when it is longer than five characters.
                r40=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS FROM CONTROLS WHERE ID='R40'","PARAMS");
                break;
        }
        ab.setTitle(lblheader);
        // Builds a reusable SQL fragment of the form "between to_Date('<cdt1>','dd/mm/yyyy') and
        // to_date('<cdt2>','dd/mm/yyyy')". It is appended after "vchdate" when looking up voucher
        // numbers.
        dateRange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
        // disableCtrl also clears the fields and loads an empty list, so the screen opens in view
        // mode with Save disabled until New is pressed.
        disableCtrl();
        clickEvents();
        btnNew.setFocusable(true);
        txtEntBy.setEnabled(false);txtEntDt.setEnabled(false);
    }

    /**
     * View mode: only New, Print and Exit work, Exit is labelled "Exit", and the party and remark
     * fields are locked.
     */
    void disableCtrl(){
        btnNew.setEnabled(true);btnSave.setEnabled(false);btnExit.setEnabled(true);btnExit.setText("Exit");btnPrint.setEnabled(true);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        txtRmk.setEnabled(false);
        clearCtrl();
        txtParty.setEnabled(false);
    }
    /**
     * Edit mode: Save is on and Exit is relabelled "Cancel". The Exit handler checks this label to
     * choose between finishing and cancelling.
     */
    void enableCtrl(){
        btnNew.setEnabled(false);btnSave.setEnabled(true);btnExit.setEnabled(true);btnExit.setText("Cancel");btnPrint.setEnabled(false);
        txtRmk.setEnabled(true);
        txtParty.setEnabled(true);
    }
    void clearCtrl(){
        txtRmk.setText("");txtParty.setText("");txtEntBy.setText("");txtEntDt.setText("");
        // Resetting partyCode to null ensures a party picked for the previous entry does not carry
        // into the next save.
        partyCode=null;
        clear_grid();
    }
    /**
     * Loads an empty query result into the list, so the grid shows no rows. It does not delete the
     * staged TYPEGRP rows; newFun does that.
     */
    private void clear_grid(){
        squery="select 'alex' as col1,'sample' as col2,'user' as col3,'region' as col4,'india' as col5 from dual union all select 'alex' as col1,'sample' as col2,'user' as col3,'region' as col4,'india' as col5 from dual union all select 'alex' as col1,'sample' as col2,'user' as col3,'region' as col4,'india' as col5 from dual ";
        squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery,"");
        sg1=(ListView)findViewById(R.id.sg1);
        CustomAdapter  adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        sg1.setAdapter(adapter);
    }

    void clickEvents(){
        // *********************** Button Click
        btnNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Order matters here: newFun clears staged rows and numbers the voucher, then the
                // party list is loaded, and focus goes to the barcode box for scanning.
                newFun();
                fillParty();
                txtBarcode.requestFocus();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // validate sets msgHeader and fgen.currentmsg when the quantity check fails. The
                // else branch shows those values.
                if(validate()){
                    alertbox_1("Save Entry ?","You want to Save ("+lblheader+") ?","SAVE");
                }else{
                    alertbox(msgHeader,fgen.currentmsg);
                }
            }
        });


        // ***************** Party Selection
        txtParty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the suggestions on touch even before anything is typed. Returning false
                // lets the touch still reach the text field.
                txtParty.showDropDown();
                return false;
            }
        });
        txtParty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3)
            {   try{

                // Entries are built in fillParty as "code ~ name". Splitting on "~" gives element
                // 0 as the code and element 1 as the name, so "A001 ~ Acme" stores partyCode
                // "A001" and shows " Acme ~ A001 ".
                partyCode=adpParty.getItem(index).split("~")[0].trim();
                txtParty.setText(adpParty.getItem(index).split("~")[1]+" ~ "+adpParty.getItem(index).split("~")[0]);
                txtBarcode.requestFocus();

            }catch(Exception e){}
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }

        });

        txtBarcode.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // onKey fires for both key down and key up. After the first call clears the box,
                // the length check (more than 2 characters) stops the second call from searching
                // again.
                if((keyCode == KeyEvent.KEYCODE_ENTER) ||(keyCode== KeyEvent.KEYCODE_DPAD_UP) || (keyCode== KeyEvent.KEYCODE_DPAD_LEFT))
                {   if(txtBarcode.getText().toString().trim().length()>2){
                    fillRawMat(txtBarcode.getText().toString());
                    txtBarcode.setText("");
                }
                }
                // Returning false lets the key event continue to the default handling.
                return false;
            }
        });

        btnSeek.setOnClickListener(new View.OnClickListener() {
            // Unlike the key listener, this has no length check, so an empty or short box is still
            // searched.
            public void onClick(View v) {fillRawMat(txtBarcode.getText().toString());
                txtBarcode.setText("");
            }
        });
        btnscan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // IntentIntegrator starts an external scan; the result comes back through
                // onActivityResult.
                mview=v;
                integrator = new IntentIntegrator(frm_reel_sale.this);
                integrator.initiateScan();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            // Sets the shared fgen flags before either branch, so they are reset whether the
            // screen closes or only the entry is cancelled.
            public void onClick(View v) {fgen.firstEntered="Y";fgen.directOpen="N";
                // The button's label tells the two modes apart: "Exit" in view mode closes the
                // activity, and "Cancel" in edit mode returns to view mode.
                if(btnExit.getText().toString().toUpperCase().equals("EXIT")){
                    finish();
                }else{
                    disableCtrl();clearCtrl();
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case ZBAR_QR_SCANNER_REQUEST:
            case ZBAR_SCANNER_REQUEST:
            case ZXINGVANDANA:
                // A cancelled scan does nothing. Any exception from a missing extra or from the
                // lookup is swallowed so the screen stays usable.
                if (resultCode == RESULT_OK) {
                    try {
                        fillRawMat(intent.getStringExtra("SCAN_RESULT"));
                        txtBarcode.setText("");

                    } catch (Exception e) { }
                } break;
        }
    }

    /**
     * Doubles single quotes so a value can sit inside a SQL string literal: O'Neil becomes
     * O''Neil. A null value stays null.
     */
    private static String sqlText(String v){
        return v == null ? null : v.replace("'", "''");
    }

    /**
     * Looks up one reel by its KCLREELNO and, if it still has stock, stages it as a new grid row.
     * Nothing is staged when the reel is unknown, fully issued, or already in the list.
     */
    void fillRawMat(String jdata){
        // Scanned text containing "=" keeps only the part after the first "=", so "REEL=K123"
        // becomes "K123"; text without "=" is used as is.
        jdata=jdata.trim();jdata=jdata.contains("=") ? jdata.trim().split("=")[1].trim() : jdata;
        jdata=jdata.trim();
        String sdt1="",sdt2="";
        int rlen=r40.length();
        // The date bound applies only when r40 has more than five characters. sdt2 is the same
        // filter qualified with alias "a." for the joined branch of the query.
        if(rlen>5){
            sdt1=" and vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
            sdt2=" and a.vchdate >= to_date('"+r40+"','dd/mm/yyyy')";
        }
        // Balances REELWIN minus REELWOUT for the reel across REELVCH and REELVCH_OP, grouped by
        // branch, coreel number and item. The third branch joins IVOUCHER only to supply STORE,
        // adding zero quantities. HAVING keeps only groups with a positive balance. The result is
        // one string joined by fgen.textseprator: ACODE, COREELNO, balance, ICODE, STORE.
        squery="SELECT  MAX(TRIM(A.ACODE))||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||trim(ICODE)||'"+fgen.textseprator+"'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,TRIM(COREELNO) AS COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(jdata)+"' "+sdt1+" UNION ALL SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH_OP  WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and  VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(jdata)+"' "+sdt1+" UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='"+fgen.mbr+"' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and  A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='"+sqlText(jdata)+"' "+sdt2+" AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.COREELNO,A.ICODE HAVING (SUM(A.REELWIN)-SUM(A.REELWOUT))>0 ";
        mhd=wservice_json.seek_iname(fgen.mcd,squery,"fstr");
        // A result longer than two characters is taken as "reel found with stock". An empty lookup
        // skips everything below.
        if(mhd.length()>2) {/* ============================================
             Getting List of Data
              ============================================*/
            if (fgen.getdata_fromsql(this, "select branchcd||ID||SRNO as col1,ACREF3 as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + gridID + "' and ACREF3='" + sqlText(jdata.trim()) + "'").size() > 0) {
                alertbox("Already Added", "This reel is already in the list!");
                return;
            }
            srno++;
            // Stages the row with TYPE1 = item code (field 3), NAME = the item's INAME, and both
            // ACREF and ACREF2 = the balance (field 2). SRNO is the new srno and ACREF3 is the
            // reel number. ACREF is later read as the issue quantity and ACREF2 as stock.
            squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2,ACREF3) VALUES('" + fgen.mbr + "','" + gridID + "','" + mhd.split(fgen.textseprator)[3] + "','" + sqlText(wservice_json.seek_iname(fgen.mcd, "SELECT INAME FROM ITEM WHERE TRIM(ICODE)='" + mhd.split(fgen.textseprator)[3] + "' ", "INAME")) + "','" + mhd.split(fgen.textseprator)[2].trim() + "','" + srno + "','" + mhd.split(fgen.textseprator)[2].trim() + "','" + sqlText(jdata.trim()) + "')";
            fgen.exc_sqlite(this, squery);
            // Packs srno, TYPE1 and NAME into col2 joined by the separator. The adapter and
            // saveFun split it back by position: 0 = srno, 1 = item code, 2 = name.
            squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + gridID + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            if (feedList.size() > 0) {
                sg1 = (ListView) findViewById(R.id.sg1);
                CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
                sg1.setAdapter(adapter);
                // Hides the soft keyboard after a scan so the refreshed list is visible.
                View vview = this.getCurrentFocus();
                if (vview != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vview.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Asks for a new value for one staged row, identified by its srno string rowNo. jdata is the
     * row's packed col2, and field 2 supplies the product name. deleteFrom selects the mode: "Q"
     * edits ACREF (quantity) and "R" edits ACREF2.
     */
    protected void showInputDialog(final String rowNo ,String jdata) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_qty, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        TextView lblchnl = (TextView) promptView.findViewById(R.id.textView);
        // ==================================================
        switch(deleteFrom)
        { case "Q": // qunatity Change
            lblchnl.setText("Product Name : "+jdata.split(fgen.textseprator)[2]+"\nRow No. : "+rowNo);
            editip.setHint("Enter Qty");
            break;
            case "R": // rate Change
                lblchnl.setText("Product Name : "+jdata.split(fgen.textseprator)[2]+"\nRow No. : "+rowNo);
                editip.setHint("Enter Rate");
                break;
        }
        // ==================================================
        editip.setFocusable(true);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // deleteFrom is read again when Save is pressed, not when the dialog
                        // opened, so it must still hold the same mode then.
                        switch(deleteFrom)
                        { case "Q": // qunatity Change
                            updateRowToGrid(rowNo,"ACREF",editip.getText().toString());
                            break;
                            case  "R": // rate Change
                                updateRowToGrid(rowNo,"ACREF2",editip.getText().toString());
                                break;
                        }
                        // ===========================================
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
     * Writes one column of a staged row, matched by SRNO and gridID, then reloads the list the
     * same way fillRawMat does. cols is inserted into the SQL directly, so callers pass only the
     * fixed names ACREF or ACREF2.
     */
    void updateRowToGrid(String srno,String cols,String value){
        squery="UPDATE TYPEGRP SET "+cols+"='"+sqlText(value)+"' WHERE SRNO='"+srno+"' AND ID='"+gridID+"' ";
        fgen.exc_sqlite(this,squery);
        squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";
        feedList = fgen.getdata_fromsql(this,squery);
        if(feedList.size()>0){
            sg1=(ListView)findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList );
            sg1.setAdapter(adapter);
            View vview = this.getCurrentFocus();
            if (vview != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vview.getWindowToken(), 0);
            }
        }
    }
    /**
     * Switches to edit mode, then deletes this branch's staged rows so the new voucher starts with
     * an empty grid. The voucher number shown here is only a preview; saveFun fetches a new one
     * when saving.
     */
    void newFun(){

        enableCtrl();
        // fill table empty
        fgen.exc_sqlite(this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+gridID+"'");
        clearCtrl();
        squery ="select max(vchnum) as VCHNUM from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and vchdate "+dateRange;
        // next_no takes the highest vchnum of this type in the date range and returns the next
        // number, with "6" passed as its length argument.
        vchnum=wservice_json.next_no(fgen.mcd,squery,"6", "VCHNUM");
        vchdate= wservice_json.Server_date();
        txtvchnudt.setText(vchnum+" : "+vchdate);
        entBy=fgen.muname;txtEntBy.setText(entBy);
        entDt=wservice_json.Ent_date();txtEntDt.setText(entDt);

    }

    /**
     * Loads all FAMST accounts as "code ~ name" strings joined with "<#>", passes them through
     * fgen.deDup, then splits them into the party dropdown. A threshold of 1 shows suggestions
     * after one typed character.
     */
    void fillParty(){
        squery="SELECT * FROM (SELECT trim(aNAME) AS COL2,trim(acode) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST ORDER BY ANAME,ACODE ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"", squery,"");
        String myData="";
        for(int i=0; i<feedList .size(); i++) {
            team _curr = feedList.get(i);
            myData=myData+ _curr.getcol1()+" ~ "+_curr.getcol2()+"<#>";
        }
        myData=fgen.deDup(myData);
        String[] mylist = myData.split("<#>");
        adpParty=null;
        adpParty = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom,mylist);
        txtParty.setAdapter(adpParty);
        txtParty.setThreshold(1);
    }



    /**
     * Passes only if at least one row is staged and no row's quantity (col3, ACREF) exceeds its
     * stock (col4, ACREF2). For example, stock 250 with an edited quantity of 300 fails and names
     * that material. An empty grid shows its own alert and returns false.
     */
    boolean validate() {
        boolean mreturn=true;
        /* ============================================
             Getting List of Data
              ============================================*/
        squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + gridID + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        if(feedList.size()>0) {
            for (int i = 0; i < feedList.size(); i++) {
                team _curr = feedList.get(i);
                // make_double converts the stored text, so both values are compared as numbers,
                // not as strings.
                if (fgen.make_double(_curr.getcol3()) > fgen.make_double(_curr.getcol4())) {
                    msgHeader = "Can not issue more then Stock";
                    fgen.currentmsg = "Please Check Material " + _curr.getcol2().split(fgen.textseprator)[2] + "\nStock Qty : " + _curr.getcol4() + "\nIssue Qty : " + _curr.getcol3() + " ";
                    return  false;
                }
            }
        }else{ alertbox("Please Select any material to issue!!", "No material selected!!"); return  false;}

        return mreturn;
    }

    /**
     * Builds one REELVCH row per staged row, checks that the voucher number is not already in use,
     * and saves them through DataSet. Each failure path alerts and returns with the grid intact,
     * so the user can save again.
     */
    void saveFun(){
        macAddress = fgen.getmac(this);
        entDt=wservice_json.Server_date();
        vchdate="";
        vchdate= wservice_json.Server_date();
        squery ="select max(vchnum) as VCHNUM from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and vchdate "+dateRange;
        // The voucher number is allocated again at save time by next_no_pk from the table, type
        // and server date. It may differ from the number shown by newFun.
        vchnum=wservice_json.next_no_pk(fgen.mcd, frmTabName.toUpperCase(),"VCHNUM","VCHDATE",frmVty,vchdate,"6");

        DataSet sfinal =new DataSet();
        squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='" + gridID + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        if(feedList.size()>0) {
            for (int i = 0; i < feedList.size(); i++) {
                team _curr = feedList.get(i);
                sfinal.newRow();
                sfinal.add("BRANCHCD", fgen.mbr );
                sfinal.add("TYPE", frmVty);
                sfinal.add("VCHNUM", vchnum);
                sfinal.add("VCHDATE","to_date('"+vchdate+"','dd/mm/yyyy')" );
                // The item code is field 1 of the packed col2 written by fillRawMat.
                icode=_curr.getcol2().split(fgen.textseprator)[1].trim();
                sfinal.add("srno", (i+1));
                sfinal.add("icode", icode);
                // mhd holds "OPRATE1~OPRATE3" from ITEM, split below into PSIZE and GSM. It is
                // overwritten by the rate lookup right after.
                mhd=wservice_json.seek_iname(fgen.mcd,"SELECT OPRATE1||'~'||OPRATE3 AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+icode+"' ","COL1");
                sfinal.add("KCLREELNO", _curr.getcol5());
                sfinal.add("COREELNO", wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT COREELNO AS COL1 FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '%' AND TRIM(ICODE)='"+icode+"' AND TRIM(KCLREELNO)='"+sqlText(_curr.getcol5())+"' ","COL1"));
                sfinal.add("PSIZE", mhd.split("~")[0]);
                sfinal.add("GSM", mhd.split("~")[1]);
                // Takes IRATE from the newest REELVCH row for this item and reel, ordered by date
                // then voucher number, descending.
                mhd=wservice_json.seek_iname(fgen.mcd,"select IRATE,TO_CHAR(VCHDATE,'YYYYMMDD') AS VDD,VCHNUM FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '%' AND TRIM(ICODE)='"+icode+"' AND TRIM(KCLREELNO)='"+sqlText(_curr.getcol5())+"' ORDER BY VDD DESC,VCHNUM DESC ","IRATE");
                // With no positive rate from reel history, falls back to ITEM: IQD when it is
                // above zero, else ITEM.IRATE.
                if(fgen.make_double(mhd)<=0) {
                    mhd = wservice_json.seek_iname(fgen.mcd, "select (CASE WHEN IQD>0 THEN IQD ELSE IRATE END) AS IRATE  FROM ITEM WHERE ICODE='" + icode + "' ", "IRATE");
                }
                sfinal.add("IRATE",fgen.make_double(mhd));
                sfinal.add("REELWIN", "0");
                // The row is written as an outward movement: REELWOUT is the staged quantity
                // (ACREF) and REELWIN is 0. This reduces the balance fillRawMat computes.
                sfinal.add("REELWOUT", _curr.getcol3());
                // ============================ Common Data
                sfinal.add("ACODE", wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT ACODE AS COL1 FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '%' AND TRIM(ICODE)='"+icode+"' AND TRIM(KCLREELNO)='"+sqlText(_curr.getcol5())+"' ","COL1"));
                sfinal.add("REELSPEC2", fgen.isBlank(partyCode) );
                sfinal.add("REELSPEC1", "-");sfinal.add("GRADE", "A");
                sfinal.add("REC_ISS", "C");
                sfinal.add("UNLINK", "N");
                sfinal.add("POSTED", "Y");
                sfinal.add("STORE_NO", fgen.mbr);
                sfinal.add("RLOCN", "-");
                sfinal.add("UINSP", "0");
                sfinal.add("REELMTR", "0");
                sfinal.add("REEL_AT", "-");
                sfinal.add("REEL_REJQTY", "0");
                sfinal.add("PO_NUM", "-");
                sfinal.add("RPAPINSP", "-");
                sfinal.add("REEL_EXPDT", "-");
                sfinal.add("REFNUM", "-");
                sfinal.add("RINSP_BY", entBy);
                sfinal.add("REFDATE","TO_dATe('"+vchdate+"','DD/MM/YYYY')");
                sfinal.addRows(frmTabName);
            }
        }



        //===========================Rules Check ==============================
        mhd="";
        // If the allocated number already exists for this type in the date range, the save stops
        // before anything is written.
        squery ="select VCHNUM AS COL1 from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and vchdate "+dateRange+" AND TRIM(VCHNUM)='"+vchnum+"'";
        mhd=wservice_json.seek_iname(fgen.mcd,squery,"COL1");
        if((mhd.trim().toUpperCase()).equals(vchnum.trim().toUpperCase()) ) {
            alertbox(fgen.mtitle, "Not Saved!!Please Try again Re-Save!!");
            return;
        }
        //===========================Save here any way ========================
        if (!sfinal.saveData()) {
            alertbox(fgen.mtitle,"Not Saved!!Please Try by Re-Save!!");
            return ;
        }
        // After a successful save, removes any rows for this type, number and date filed under
        // branch 'DD'.
        wservice_json.execute_transaction(fgen.mcd,"DELETE FROM "+frmTabName+" WHERE BRANCHCD='DD' AND TYPE='"+frmVty+"' AND TRIM(VCHNUM)='"+vchnum+"' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='"+vchdate+"' ");
        alertbox_Img("Saved Successfully",""+lblheader+" has been saved.\nEntry No. : "+vchnum+"\nDated : "+vchdate+"\n\nEntered By : "+fgen.muname+"\nEntered Date : "+entDt+"\n\nDevice ID : "+macAddress,"1");
        // Returns to view mode, which clears the fields and empties the grid. The staged TYPEGRP
        // rows stay until the next New.
        disableCtrl();    clearCtrl();
    }
    // *********************** mesage box
    public void alertbox_Img(String title, String mymsg, final String t_or_f)
    { 	ImageView image = new ImageView(this);
        if(t_or_f.equals("1")) {  image.setImageResource(R.drawable.greentick); }
        else {  image.setImageResource(R.drawable.redtick);  }
        new AlertDialog.Builder(this)
                .setView(image)
                .setMessage(mymsg)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        }

                ).show();
    }
    // ********************************************** simple alert
    public void alertbox(String title,String mymsg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymsg);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Skips showing the dialog while the activity is finishing, since a dialog cannot attach
        // to a closing window.
        if(!isFinishing()) {
            builder.show();
        }
    }
    // ********************************************** confirm alert
    public void alertbox_1(String title,String mymsg,final String ckey)
    {     new AlertDialog.Builder(this)
            .setMessage(mymsg)
            .setTitle(title)

            .setCancelable(true)
            .setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Only the "SAVE" key triggers an action; any other key closes the
                            // dialog without effect.
                            if(ckey.equals("SAVE")){
                                final MyProgressdialog progressdialog= new MyProgressdialog(frm_reel_sale.this);
                                progressdialog.show();
                                // saveFun is posted to the main thread after fgen.loadms
                                // milliseconds so the progress dialog can draw before the work
                                // runs. The dialog is dismissed after saveFun returns, including
                                // its early-return paths.
                                final Handler handler = new Handler();
                                final Runnable mrunnable= new Runnable() {
                                    @Override
                                    public void run() {
                                        saveFun();
                                        progressdialog.dismiss();

                                    }
                                };
                                handler.postDelayed(mrunnable, fgen.loadms);
                            }
                        }
                    })
            .setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
    }
    public void alertboxH(String title, String mymsg)
    { 	new AlertDialog.Builder(this)
            .setMessage(Html.fromHtml(mymsg))
            .setTitle(title)
            .setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                        }
                    }

            )
            .setNegativeButton("NOT OK",
                    new DialogInterface.OnClickListener() {
                        // "NOT OK" refreshes entDt and returns the form to view mode, discarding
                        // the current entry.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            entDt=wservice_json.Ent_date();
                            disableCtrl();clearCtrl();

                        }
                    }
            )
            .setCancelable(false)
            .show();
    }

    // ***************************************** List Adapter for grid
    public  class CustomAdapter extends ArrayAdapter<team> {
        private Context context;int layoutRes;RoundImage roundimage;ViewHolder viewHolder;
        private ArrayList<team>  feedList;
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team>  objects) {
            super(context, textViewResourceId, objects);
            this.context=context;
            // Keeps its own copy of the row list; getView reads from this copy.
            this.feedList = new ArrayList<>();this.feedList.addAll(objects);
            this.layoutRes=textViewResourceId;
        }

        // ***************************************** Class View Holder
        public class ViewHolder{
            TextView col1,col2,col3,col4,col5,col6; ImageButton btnok;ImageView img1;

        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // *****************View Holder Object
            final team teamobj=feedList.get(position);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row view is inflated only when none is recycled. Its ViewHolder is stored as
            // the tag so reused views skip the findViewById calls.
            if(convertView == null){convertView  = inflater.inflate(layoutRes , null);
                viewHolder= new ViewHolder();
                viewHolder.col1=(TextView)convertView.findViewById(R.id.tvcol1);
                viewHolder.col2=(TextView)convertView.findViewById(R.id.tvcol2);
                viewHolder.col3=(TextView)convertView.findViewById(R.id.tvcol3);
                viewHolder.col4=(TextView)convertView.findViewById(R.id.tvcol4);
                viewHolder.col5=(TextView)convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok=(ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            }else{ viewHolder=(ViewHolder)convertView.getTag();}

            // ******************** Getting the List Data
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The remove button reacts only when col5 (the reel number) is exactly "S".
                    if(teamobj.getcol5().equals("S")) {
                        deleteFrom="S";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2]+" Qty: "+teamobj.getcol4(), teamobj.getcol1());
                    }
                }
            });
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertbox("",teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
                }
            });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteFrom="Q";
                    // Items whose code (field 1) begins with "07" cannot have their quantity
                    // edited. Others open showInputDialog with the row's srno and its packed col2.
                    if(teamobj.getcol2().split(fgen.textseprator)[1].substring(0,2).equals("07")){
                        alertbox("Qty Editing Not Allowed","Qty editing is not allowed for Reel Type material!");
                    }else{
                        showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0], teamobj.getcol2()  );
                    }

                }
            });
            viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping the stock cell also sets mode "Q", so it edits ACREF (quantity), the
                    // same as tapping the quantity cell.
                    deleteFrom="Q";
                    if(teamobj.getcol2().split(fgen.textseprator)[1].substring(0,2).equals("07")){
                        alertbox("Qty Editing Not Allowed","Qty editing is not allowed for Reel Type material!");
                    }else{
                        showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0], teamobj.getcol2());
                    }
                }
            });


            return convertView;
        }
    }

}
