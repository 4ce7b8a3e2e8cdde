/*
 * Records how a scanned mixing ticket's quantity is transferred into one or more vessels, and
 * posts that as a voucher. New reserves the next voucher number and empties the staged vessel
 * rows. Scan reads a barcode that must match one type 'MR' row of IVOUCHERW on the server. Each
 * Add New Row inserts the chosen vessel into TYPEGRP under ID 'V' through fgen.exc_sqlite, and the
 * grid is redrawn from those rows after every insert, quantity edit or removal. Save turns the
 * staged rows into 'MJ' voucher lines plus one closing line that issues their total, while squery
 * and feedList are shared scratch buffers that each step overwrites.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Two screen states are kept by disableCtrl and enableCtrl: idle (only New and Exit) and editing
 * (Save, Add, vessel and remark enabled, Exit labelled Cancel); btnExit's label is how its handler
 * knows which state it is in.
 */
public class frm_vtfr extends AppCompatActivity {

    Context localcontext;
    /**
     * After a scan totQty holds the ticket's quantity, but saveFun resets it to 0 and re-sums it
     * from the staged rows; vessCapcity is the third part of the picked vessel entry.
     */
    Double totQty,vessCapcity;
    View mview=null;
    String dateRange;// eg between to_Date(startdt,'dd/mm/yyyy') and to_date(enddt,'dd/mm/yyyy')
    String vchnum,vchdate,entDt;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int BTRESULT=0,BTREQUEST=0x2300;
    /**
     * IntentIntegrator.initiateScan returns its result with request code 0xC0DE, which is the code
     * onActivityResult receives from btnScan; the other two codes are accepted as well.
     */
    private static final int ZXINGVANDANA=0xC0DE;
    IntentIntegrator integrator;

    ListView sg1;
    Button btnNew,btnSave,btnExit,btnAddNewRow,btnScan;
    TextView txtvchnudt,txtMixingNo,txtMixInfo,txtRmk;
    /**
     * Saved lines carry type frmVty ('MJ') in table frmTabName, while the ticket they draw from is
     * looked up in the same table with type 'MR'.
     */
    String msgHeader="", frmTabName="IVOUCHERW", frmVty="MJ";
    String squery,macAddress="",mhd,vesselCode,vesselName;
    AutoCompleteTextView txtVessel;
    ArrayAdapter<String> adpIcode;
    ArrayList<team> feedList,feedList1;

    /**
     * Running serial of staged vessel rows: reset to 0 by New, raised once per added row and never
     * lowered on removal, so after adding three rows and removing the second the grid shows
     * serials 1 and 3.
     */
    int srno = 0;
    /**
     * qr is set only when a scan matches a ticket and is nulled by disableCtrl; deleteFrom must be
     * assigned before alertbox_1 is called with anything but "SAVE", because that branch reads it.
     */
    String qr,deleteFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_vtfr);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Vessel Tfr Entry");
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        localcontext=this.getApplicationContext();
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);

        //define
        btnNew=(Button)findViewById(R.id.btnNew);
        btnScan=(Button)findViewById(R.id.btnScan);
        btnSave=(Button)findViewById(R.id.btnSave);
        btnExit=(Button)findViewById(R.id.btnExit);
        btnAddNewRow=(Button)findViewById(R.id.btnAddNewRow);
        txtVessel=(AutoCompleteTextView) findViewById(R.id.txtVslNo);
        txtRmk=(TextView) findViewById(R.id.txtRmk);
        txtvchnudt=(TextView)findViewById(R.id.txtvchnudt);
        txtMixingNo=(TextView)findViewById(R.id.txtMixingNo);
        txtMixInfo=(TextView)findViewById(R.id.txtMixInfo);
        // disableCtrl runs before pageLoad, so the first empty grid is loaded before dateRange and
        // vchdate exist; neither is needed until New or Save.
        disableCtrl();
        //events
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);
    }
    void pageLoad(){
        dateRange ="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
        // vchdate is fetched once per screen and reused as the voucher date and as ENT_DT and
        // EDT_DT on every save.
        vchdate=wservice_json.Server_date();
    }
    /**
     * Returns to idle: clears the scan result and the grid display, so Cancel drops the ticket,
     * but staged TYPEGRP rows stay until the next New deletes them.
     */
    void disableCtrl(){
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);btnExit.setEnabled(true);btnExit.setText("Exit");
        btnAddNewRow.setEnabled(false);
        txtVessel.setEnabled(false);
        txtRmk.setEnabled(false);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        qr=null;
        txtMixingNo.setText("");
        txtMixInfo.setText("");
        clearCtrl();
    }
    void enableCtrl(){
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);btnExit.setEnabled(true);btnExit.setText("Cancel");
        btnAddNewRow.setEnabled(true);
        txtVessel.setEnabled(true);
        txtRmk.setEnabled(true);
    }
    void clearCtrl(){
        txtRmk.setText("");
        txtVessel.setText("");
        clear_grid();
    }

    /**
     * Shows an empty grid by passing an empty query to wservice_json.getlistdata1; the ListView is
     * looked up here and again by every method that redraws it.
     */
    private void clear_grid() {
        squery="select 'alex' as col1,'lee' as col2,'stone' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'lee' as col2,'stone' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'lee' as col2,'stone' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        sg1=(ListView) findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(frm_vtfr.this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(adapter);
    }


    /**
     * Reads the vessel master (TYPEGRP, ID 'VS') from the server and turns each row into one "code
     * _ name _ capacity" entry; for example TYPE1 'V01', Name 'Tank A', ACREF2 '500' gives 'V01 _
     * Tank A _ 500'. Entries are joined with '<#>', passed through fgen.deDup and split back into
     * the adapter array. The adapter is kept in adpIcode because the item click handler reads the
     * picked text from it by position.
     */
    ArrayAdapter<String> fillVessel(){
        String tempSlist;
        squery="select DISTINCT Type1 AS COL1,Name AS COL2 ,ACREF2 AS COL3,'-' AS COL4,'-' as col5 " +
                "FROM TYPEGRP WHERE ID='VS'  ORDER BY TYPE1";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");

        String[] fl = {};
        tempSlist="";
        for (int i = 0; i < feedList.size(); i++) {
            team t = feedList.get(i);
            tempSlist += t.getcol1().trim()+" _ "+t.getcol2().trim()+" _ "+
                    t.getcol3().trim()+"<#>";
        }
        tempSlist=fgen.deDup(tempSlist);
        fl = tempSlist.split("<#>");
        adpIcode=null;
        adpIcode = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fl);
        return adpIcode;
    }
    private void clickEvents() {
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
                 public void onClick(View v) {
                srno = 0;
                enableCtrl();
                // The voucher number is the next after the highest VCHNUM of this branch and type
                // within dateRange; saveFun asks again at save time, so the saved number differs
                // from the shown one if another entry was saved in between.
                squery="select max(VCHNUM) as VCHNUM from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and VCHDATE "+dateRange;
                vchnum=wservice_json.next_no(fgen.mcd,squery,"6","VCHNUM");
                txtvchnudt.setText(vchnum+" : "+vchdate);

                // Removes staged vessel rows left by an earlier entry for this branch, so Save
                // posts only rows added after this New.
                fgen.exc_sqlite(frm_vtfr.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='V'");
                //---- vessel list
                txtVessel.setAdapter(fillVessel());
                // Threshold 1 opens suggestions after one typed character; the touch listener
                // below also opens the full list on touch.
                txtVessel.setThreshold(1);
                clearCtrl();
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview=v;
                integrator = new IntentIntegrator(frm_vtfr.this);
                // The scan result arrives in onActivityResult.
                integrator.initiateScan();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveFun runs only from the Yes button of the confirmation, which alertbox_1
                // recognises by the "SAVE" argument.
                if(validate()){
                    alertbox_1("Save Entry?","You want to Save ?","SAVE");
                }
                else{alertbox(msgHeader, fgen.currentmsg);}
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by disableCtrl or enableCtrl decides between closing the screen
                // and cancelling the current entry.
                if(btnExit.getText().toString().toUpperCase().equals("EXIT")){
                    finish();
                }
                else{
                    disableCtrl();
                }
            }
        });
        btnAddNewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewRowToGrid();
            }
        });

        txtVessel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtVessel.showDropDown();
                // Returning false lets the normal touch handling (focus, cursor) continue after
                // the drop-down is shown.
                return false;
            }
        });

        txtVessel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
                try{
                    squery = adpIcode.getItem(pos);
                    // Splitting on '_' keeps the spaces around each part, so from 'V01 _ Tank A _
                    // 500' vesselCode is 'V01 ', vesselName ' Tank A ' and the capacity comes from
                    // ' 500'. An entry with fewer than three parts throws and is ignored, keeping
                    // whatever was assigned before the failure.
                    vesselCode = adpIcode.getItem(pos).split("_")[0];
                    vesselName = adpIcode.getItem(pos).split("_")[1];
                    vessCapcity=fgen.make_double(adpIcode.getItem(pos).split("_")[2]);
                    txtVessel.setText(vesselName + " ~ " + vesselCode);
                }
                catch (Exception ex)
                {}
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan (result not RESULT_OK) changes nothing.
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            try{
                if (localcontext.equals(null))
                {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                }

                if (resultCode == RESULT_OK) {
                    String scanned = intent.getStringExtra("SCAN_RESULT");
                    scanned = scanned.trim();
                    scanMixingTicket(scanned);
                }
            }catch (Exception e){
                // Android reports 'Unable to add window' when a dialog cannot be attached to a
                // window, so that error is shown as a Toast instead of another dialog.
                if(e.toString().trim().contains("Unable to add window")){
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                }
                else {
                    alertbox(fgen.mtitle, e.toString());
                }
            }
        }

    }
    /**
     * The scanned text must equal the key the query builds by joining branch code, type 'MR',
     * trimmed voucher number, voucher date as dd/mm/yyyy, trimmed item code and trimmed serial
     * with no separators. Quotes in the scan are doubled so the text stays one SQL literal.
     */
    void scanMixingTicket(String qr){
        squery="SELECT A.VCHNUM||'~'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS COL1," +
                "B.INAME AS COL2,A.ENT_BY AS COL3,A.THRU AS COL4," +
                "a.iqtyin AS COL5 FROM "+frmTabName+" A ,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE)" +
                " AND A.BRANCHCD||A.TYPE||TRIM(a.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')||TRIM(A.ICODE)||trim(a.srno)='"+qr.replace("'","''")+"'" +
                " AND A.TYPE='MR' AND A.BRANCHCD='"+fgen.mbr+"' ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        // Only the first match is used; on a miss the previous qr and ticket display are kept, so
        // an earlier good scan still stands.
        if(feedList.size()>0){
            team t=feedList.get(0);
            txtMixingNo.setText(t.getcol1());
            txtMixInfo.setText("Product Name : "+t.getcol2()+"\nVessel Info : "+t.getcol4()+"\nQty : "+t.getcol5());
            totQty=fgen.make_double(t.getcol5());
            this.qr=qr;
        }else{
            alertbox("Barcode Not Found","Please Check Mixing Ticket and try Again!!");
        }
    }
    private void addNewRowToGrid() {
        // More than two characters are required, so an empty box or a two-letter text is refused;
        // the saved values come from the last drop-down pick, not from the typed text.
        if (txtVessel.getText().length()>2) {
            srno++;
            // TYPE1 receives the vessel name and NAME the vessel code; ACREF (the editable
            // quantity) and ACREF2 both start as the vessel capacity, and ACREF is what saveFun
            // posts as IQTYIN.
            squery="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) " +
                    "VALUES('"+fgen.mbr+"','V','"+String.valueOf(vesselName).replace("'","''")+"','"+String.valueOf(vesselCode).replace("'","''")+"','"+vessCapcity+"','"+srno+"','"+vessCapcity+"')";
            fgen.exc_sqlite(this,squery);
            // Each grid row carries col1 = branch||'V'||SRNO as its removal key (branch '01',
            // serial 3 gives '01V3'), col2 = serial, TYPE1 and NAME joined by fgen.textseprator,
            // col3 = ACREF, col4 = ACREF2 and col5 = 'V', which the adapter's remove button
            // checks.
            squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,'V' as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='V'";
            feedList=fgen.getdata_fromsql(this,squery);
            if(feedList.size()>0) {
                sg1=(ListView) findViewById(R.id.sg1);
                CustomAdapter adapter = new CustomAdapter(frm_vtfr.this, R.layout.list_item_with_txt, feedList);
                sg1.setAdapter(adapter);

                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // Clearing the box forces a fresh pick for the next row.
            txtVessel.setText("");
        }
        else{
            alertbox("","Please Select Vessel");
        }
    }

    public void alertbox(String header,String msg){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(header);
        alert.setMessage(msg);
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });


        // While the activity is finishing a dialog can no longer be attached to its window, so it
        // is not shown.
        if(!frm_vtfr.this.isFinishing()) {
            alert.show();
        }
    }
    /**
     * val is both command and data: "SAVE" runs saveFun, anything else is taken as a grid row key
     * (col1, e.g. '01V3') to delete from TYPEGRP.
     */
    public void alertbox_1(String header,String msg,final String val){
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle(header)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                if(val.equals("SAVE")) {
                                    saveFun();
                                }
                                else{
                                    // deleteFrom is set by the adapter's remove button just before
                                    // this dialog opens.
                                    if(deleteFrom.equals("V")) {
                                        //-----------------
                                        squery="DELETE FROM TYPEGRP WHERE branchcd||ID||SRNO='"+val.replace("'","''")+"'";
                                        fgen.exc_sqlite(frm_vtfr.this,squery);
                                        squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,'V' as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='V'";
                                        feedList=fgen.getdata_fromsql(frm_vtfr.this,squery);
                                        // A new adapter is built only for a non-empty result, so
                                        // after the last staged row is removed clear_grid shows
                                        // the empty list instead.
                                        if(feedList.size()>0) {
                                            sg1=(ListView) findViewById(R.id.sg1);
                                            CustomAdapter adapter = new CustomAdapter(frm_vtfr.this, R.layout.list_item_with_txt_fixfield, feedList);
                                            sg1.setAdapter(adapter);
                                        }
                                        else{
                                            clear_grid();
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }

    /**
     * row is the serial shown in the grid's first column; the typed text replaces that row's ACREF
     * as entered, with no number check.
     */
    protected void showInputDialog(String row) {

        LayoutInflater layoutInflater = LayoutInflater.from(frm_vtfr.this);
        View promptView = layoutInflater.inflate(R.layout.input_qty, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_vtfr.this);
        alertDialogBuilder.setView(promptView);

        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        editip.setFocusable(true);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // get user input and set it to result
                        updateRowToGrid(row,"ACREF",editip.getText().toString());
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
    void updateRowToGrid(String srno,String col1,String data){
        // col1 is placed into the SQL as a column name without quoting, and the only caller passes
        // "ACREF"; the row is matched by serial and ID 'V', then the grid is rebuilt as after an
        // add.
        squery = "UPDATE TYPEGRP SET "+col1+"='"+data.replace("'","''")+"' WHERE SRNO='"+srno.replace("'","''")+"' AND ID='V' ";
        fgen.exc_sqlite(this,squery);
        squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,'V' as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='V'";
        feedList = fgen.getdata_fromsql(this, squery);
        if (feedList.size() > 0) {
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(frm_vtfr.this, R.layout.list_item_with_txt, feedList);
            sg1.setAdapter(adapter);

            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    /**
     * Back closes the screen at once, without the Cancel step or a confirmation; staged rows
     * remain until the next New.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Re-reads the next voucher number, the staged rows ordered by SRNO and the scanned 'MR'
     * ticket row, then builds one DataSet line per staged vessel and a closing line. With no
     * staged rows or no matching ticket (for example no scan, where String.valueOf(qr) gives
     * 'null'), nothing is saved and no message appears.
     */
    void saveFun(){
        entDt=wservice_json.Ent_date();
        macAddress=fgen.getmac(this);
        squery="select max(VCHNUM) as VCHNUM from "+frmTabName+" where branchcd='"+fgen.mbr+"' and type='"+frmVty+"' and VCHDATE "+dateRange;
        vchnum=wservice_json.next_no(fgen.mcd,squery,"6","vchnum");

        squery="SELECT ID AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='V' ORDER BY SRNO ";
        feedList = fgen.getdata_fromsql(frm_vtfr.this, squery);

           // COL1 packs voucher number, date, item code and IOPR with '~', and COL4 packs invoice
           // number, invoice date, reference number and reference date; the split("~") indexes
           // below rely on these orders.
           squery="SELECT TRIM(VCHNUM)||'~'||TO_CHAR(vCHDATE,'DD/MM/YYYY')||'~'||TRIM(ICODE)||'~'||IOPR AS COL1," +
                   "IQTYIN AS COL2, NARATION AS COL3, INVNO||'~'||TO_CHAR(INVDATE,'DD/MM/YYYY')||'~'||REFNUM||'~'||TO_CHAR(REFDATE,'DD/MM/YYYY') AS COL4, " +
                   "THRU AS COL5 " +
                   "FROM "+frmTabName+" WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='MR' AND BRANCHCD||TYPE||TRIM(VCHNUM)||TO_cHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ICODE)||trim(srno)='"+String.valueOf(qr).replace("'","''")+"' ";

           feedList1 = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
           if(feedList.size()>0 && feedList1.size()>0) {
               DataSet mSave = new DataSet();
               team t = feedList1.get(0);
               // Both fields are reused here: totQty becomes the sum of the staged quantities and
               // srno the last line number written.
               totQty=0.00;
               srno=0;
               for (int ii = 0; ii < feedList.size(); ii++) {
                   team s = feedList.get(ii);
                   mSave.newRow();
                   mSave.add("BRANCHCD", fgen.mbr);
                   mSave.add("TYPE", frmVty);
                   mSave.add("VCHNUM", vchnum);
                   mSave.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                   mSave.add("ICODE", t.getcol1().split("~")[2].trim());
                   mSave.add("IOPR", t.getcol1().split("~")[3].trim());
                   // Each vessel line receives its staged ACREF; for staged quantities 200 and 300
                   // the lines get SRNO 1 and 2 with IQTYIN 200 and 300, and the closing line gets
                   // SRNO 3 with IQTYOUT 500.
                   mSave.add("IQTYIN", s.getcol4().trim());
                   totQty=totQty+fgen.make_double(s.getcol4().trim());
                   mSave.add("IQTYOUT", 0);
                   mSave.add("IQTY_CHL", 0);
                   mSave.add("NARATION", t.getcol3().trim());
                   mSave.add("STORE", "W");
                   mSave.add("INVNO", t.getcol4().split("~")[0].trim());
                   mSave.add("INVDATE", "to_date('" + t.getcol4().split("~")[1] + "','dd/mm/yyyy')");
                   mSave.add("REFNUM", t.getcol4().split("~")[2].trim());
                   mSave.add("REFDATE", "to_date('" + t.getcol4().split("~")[3] + "','dd/mm/yyyy')");
                   mSave.add("PURPOSE", t.getcol5().trim());
                   // THRU records the vessel as NAME _ TYPE1, that is code _ name as stored by
                   // addNewRowToGrid.
                   mSave.add("THRU", s.getcol3().trim() + " _ " +s.getcol2().trim());
                   // TC_NO joins the ticket's voucher number, date and item code with no
                   // separator, tying every line back to the scanned ticket.
                   mSave.add("TC_NO",t.getcol1().split("~")[0]+""+t.getcol1().split("~")[1]+""+t.getcol1().split("~")[2]);
                   mSave.add("BINNO", macAddress);
                   mSave.add("BTCHNO", fgen.seriesABC(String.valueOf(ii+1)));

                   mSave.add("ENT_BY", fgen.muname);
                   mSave.add("ENT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                   mSave.add("EDT_BY", "-");
                   mSave.add("EDT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                   mSave.add("SRNO", ii+1);

                   mSave.addRows(frmTabName);
                   srno=ii+1;
               }
               // closing row: issues the total quantity out of the mixing ticket
               mSave.newRow();
               mSave.add("BRANCHCD", fgen.mbr);
               mSave.add("TYPE", frmVty);
               mSave.add("VCHNUM", vchnum);
               mSave.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
               mSave.add("ICODE", t.getcol1().split("~")[2].trim());
               mSave.add("IOPR", t.getcol1().split("~")[3].trim());
               mSave.add("IQTYIN", 0);
               // Unlike the vessel lines, this line takes THRU from the ticket and sets no BTCHNO.
               mSave.add("IQTYOUT", totQty);
               mSave.add("IQTY_CHL", 0);
               mSave.add("NARATION", t.getcol3().trim());
               mSave.add("STORE", "W");
               mSave.add("INVNO", t.getcol4().split("~")[0].trim());
               mSave.add("INVDATE", "to_date('" + t.getcol4().split("~")[1] + "','dd/mm/yyyy')");
               mSave.add("REFNUM", t.getcol4().split("~")[2].trim());
               mSave.add("REFDATE", "to_date('" + t.getcol4().split("~")[3] + "','dd/mm/yyyy')");
               mSave.add("PURPOSE", t.getcol5().trim());
               mSave.add("THRU", t.getcol5().trim());
               mSave.add("TC_NO",t.getcol1().split("~")[0]+""+t.getcol1().split("~")[1]+""+t.getcol1().split("~")[2]);
               mSave.add("BINNO", macAddress);
               mSave.add("ENT_BY", fgen.muname);
               mSave.add("ENT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
               mSave.add("EDT_BY", "-");
               mSave.add("EDT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
               // srno holds the count of vessel lines, so the closing line always has the highest
               // SRNO.
               mSave.add("SRNO", srno+1);
               mSave.addRows(frmTabName);


               // ENT_DT and EDT_DT above use vchdate, while entDt only appears in the success
               // message. On success the form returns to idle; on failure all state stays so Save
               // can be tried again.
               if(mSave.saveData()){
                   alertbox("Saved Successfully", "Vessel Tfr Entry has been Saved in the ERP Server.\n" +
                           "Order No. : "+vchnum+"\nDated : "+vchdate+"\n\nEntered By : "+fgen.muname+"\nEntered Date :"+entDt+"\n"+"\nDevice ID : "+macAddress);
                   disableCtrl();
               }
               else{
                   alertbox(fgen.mtitle,"Not Saved!!Please Try by Re-Save!!");
               }
           }

    }

    Boolean validate() {
        Boolean bValid = true;
        return bValid;

    }



    /**
     * Binds staged rows to whatever layout id each caller passes, over a copy of the given list,
     * so later reassignments of the activity's feedList do not change an adapter already set. The
     * single viewHolder field is overwritten on every getView call and holds the row bound last.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList;
        private Context context;
        ViewHolder viewHolder;
        RoundImage roundimage;
        int resid;
        public class ViewHolder {
            TextView col1,col2;
            EditText col3,col4,col5,col6;
            ImageView img1;
            ImageButton btnok;
        }
        public CustomAdapter(Context context, int resid,ArrayList<team> feedList) {
            super(context, resid, feedList);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid=resid;
        }
        /**
         * Recycled views reuse their ViewHolder from the tag; listeners are set again on every
         * bind so they refer to the row now shown.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (view == null) {
                        view = vi.inflate(resid, null);
                        viewHolder = new ViewHolder();
                        viewHolder.col1 = (TextView) view.findViewById(R.id.tvcol1);
                        viewHolder.col2 = (TextView) view.findViewById(R.id.tvcol2);
                        viewHolder.col3 = (EditText) view.findViewById(R.id.tvcol3);
                        viewHolder.col4 = (EditText) view.findViewById(R.id.tvcol4);
                        viewHolder.col5 = (EditText) view.findViewById(R.id.tvcol5);
                        viewHolder.btnok = (ImageButton) view.findViewById(R.id.btnok);
                        view.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) view.getTag();
                    }

                final team teamobj = feedList.get(position);

                // col2 splits on fgen.textseprator into serial, TYPE1 and NAME; the serial goes to
                // the first column and 'NAME-TYPE1' to the second. String.split treats the
                // separator as a regular expression.
                viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
                viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
                viewHolder.col3.setText(teamobj.getcol3());
                viewHolder.col4.setText(teamobj.getcol4());
                viewHolder.col5.setText(teamobj.getcol5());


                viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        // Only rows whose col5 is 'V' can be removed; the confirmation passes col1
                        // as the key that alertbox_1 deletes.
                        if(teamobj.getcol5().equals("V")) {
                            deleteFrom=teamobj.getcol5();
                            alertbox_1("Remove ?","Want to Remove ("+teamobj.getcol2().split(fgen.textseprator)[2]+" Qty: "+teamobj.getcol4(),teamobj.getcol1());
                        }
                    }
                });

                viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        alertbox("",teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
                    }
                });

                // Tapping the quantity field opens the quantity dialog for this row's serial.
                viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                         showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0]);
                    }
                });

                return view;
        }

    }




}
