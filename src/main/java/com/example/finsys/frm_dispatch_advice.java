/*
 * Runs a dispatch advice (packing) entry screen that stages scanned items against a chosen sales
 * order in a local SQLite table, then writes them to the server in one save. The user presses New,
 * picks an order type (fillType) and then an order (fillDocNum); picking an order loads its item
 * lines and balances into soDetail. Each scan from the camera, the barcode field or the seek
 * button goes through fillMaterials, which looks the value up on the server and checks it against
 * soDetail and the quantity already staged. It then inserts a TYPEGRP row tagged with gridID, and
 * the list is rebuilt from those rows. saveFun reads the staged rows back and adds one DESPATCH
 * row per line under a newly numbered pack entry.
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
import android.widget.CheckBox;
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

public class frm_dispatch_advice extends AppCompatActivity {
    /**
     * lblheader and B29 are set only for the "300001" button id; B29 holds the ENABLE_YN value of
     * the B29 row in CONTROLS and later decides which table fillMaterials searches for
     * underscore-coded labels.
     */
    String lblheader="";String msgHeader="";String macAddress=""; String B29="";
    /**
     * frmVty is the order type code picked in txtSoType; it filters fillDocNum and is saved as
     * TYPE. fstr is the key branch+type+order number+date of the picked order, used to match SOMAS
     * and ivoucher rows.
     */
    String frmTabName="DESPATCH",frmVty="",vchnum,vchdate,fstr,vardate; View mview=null;
    AutoCompleteTextView txtSoNum,txtSoType,txtParty,txtBarcode;EditText txtRemarks; Button btnNew,btnExit,btnSaves,btnseek,btnInfo;
    TextView txtvchnudt;
    ArrayList<team> feedList = new ArrayList<>();  ArrayList<team> feedList1; ArrayAdapter<String> adpType,adpDocNo;
    /**
     * 49374 is the request code IntentIntegrator uses for its scan activity, so zxing results
     * arrive in onActivityResult under it.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;private static final int ZBAR_QR_SCANNER_REQUEST = 1,ZXINGVANDANA=49374;String newQr="";
    /**
     * gridID tags this screen's staged rows in TYPEGRP, so clearing and reading touch only rows
     * with this ID for the current branch.
     */
    ListView sg1;  String squery,dateRange,gridID="DA",irate="0";
    /**
     * srno numbers staged rows as they are inserted; only saveFun resets it to zero, and it forms
     * part of the row key branchcd||ID||SRNO.
     */
    CustomAdapter adapter; IntentIntegrator integrator; int srno=0;
    ArrayList<team> soDetail;
    /**
     * These fields carry the result of the latest scan from fillMaterials into its insert step;
     * acode, cscode and pordno come from the picked order and are written into every saved row.
     */
    String icode,cat,jumbocode,bbcode,bbqty,mq0,bbstore,mq1="",prevstage,wo_no,mhd,cpartno,fullbtchqty,acode,vchdateb="",bbroll="";String soBalQty="0";
    String myScanType="";String cscode,pordno;
    Button btnScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_dispatch_advice);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = (Button) findViewById(R.id.btnnew);
        btnExit = (Button) findViewById(R.id.btnexit);
        btnSaves = (Button)findViewById(R.id.btnsave);
        btnScan=(Button)findViewById(R.id.btnscan);
        btnInfo=(Button)findViewById(R.id.btnSOINFO);
        btnseek=(Button)findViewById(R.id.btnseek);
        txtvchnudt=(TextView)findViewById(R.id.txtvchnudt) ;
        txtSoType = (AutoCompleteTextView) findViewById(R.id.acSOTYPE);txtSoNum = (AutoCompleteTextView) findViewById(R.id.acSONO);
        txtParty = (AutoCompleteTextView) findViewById(R.id.acPARTY);txtBarcode = (AutoCompleteTextView) findViewById(R.id.barcoderead);
        txtRemarks=(EditText) findViewById(R.id.txtRmk);sg1=(ListView)findViewById(R.id.sg1);
        dateRange = "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";
        String btnid=fgen.btnid;
        // Only the "300001" id sets the header and B29; any other id leaves the title empty and
        // B29 "", so the non-B29 lookup path is used.
        switch (btnid) {
            case "300001":
                lblheader = "Dispatch Advice / Packing Entry";
                B29 = wservice_json.seek_iname(fgen.mcd, "SELECT ENABLE_YN AS COL1 FROM CONTROLS WHERE ID='B29'", "COL1");
                break;
        }

        actionBar.setTitle(lblheader);
        // disable_ctrl locks the form, clear_grid deletes staged rows left from an earlier
        // session, and only then are the listeners attached.
        disable_ctrl();clear_grid();buttonClick();

    }

    /**
     * Puts the screen in browse mode: only New stays usable, and Exit is relabelled so its
     * listener finishes the activity instead of cancelling.
     */
    private void disable_ctrl(){
       btnSaves.setEnabled(false);btnScan.setEnabled(false);txtSoNum.setEnabled(false);txtSoType.setEnabled(false);
        txtParty.setEnabled(false);btnNew.setEnabled(true);btnExit.setText("Exit");txtRemarks.setEnabled(false);

        squery="";
        // Reloads the list through getlistdata1 with an empty query and attaches a new adapter, so
        // the grid shows whatever that call returns for no query.
        feedList=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        sg1=(ListView)findViewById(R.id.sg1);
        adapter=new frm_dispatch_advice.CustomAdapter(this,R.layout.list_item_mpi_inv,feedList);
        sg1.setAdapter(adapter);
    }

    /**
     * Puts the screen in entry mode; the "Cancel" label is what the Exit listener tests to reset
     * instead of closing.
     */
    private void enable_ctrl(){
        btnSaves.setEnabled(true);btnScan.setEnabled(true);
        btnExit.setEnabled(true);btnSaves.setEnabled(true);
        btnNew.setEnabled(false);txtSoType.setEnabled(true);
        txtSoNum.setEnabled(true);txtParty.setEnabled(true);btnExit.setText("Cancel");
        txtRemarks.setEnabled(true);
    }

    /**
     * Deletes only this branch's rows with ID gridID from TYPEGRP, so staged rows of other screens
     * survive.
     */
    private void clear_grid(){
        fgen.exc_sqlite(frm_dispatch_advice.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+gridID+"'");
        squery="select 'jon' as col1,'vale' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'jon' as col1,'vale' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual union all select 'jon' as col1,'vale' as col2,'smith' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery="";
        feedList=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        sg1=(ListView)findViewById(R.id.sg1);
        adapter=new frm_dispatch_advice.CustomAdapter(this,R.layout.list_item_mpi_inv,feedList);
        sg1.setAdapter(adapter);
        // The "-" placeholders stay until an order is picked; saveFun splits txtSoNum on "-", so
        // it relies on the "number - date" text set by the order picker.
        txtParty.setText("");txtSoType.setText("-");txtSoNum.setText("-");txtRemarks.setText("-");

    }
    void buttonClick() {
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes a new entry start with no staged rows, then the type list
                // is loaded before the fields are unlocked.
                clear_grid();fillType();enable_ctrl(); }});
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by enable_ctrl or disable_ctrl decides the action: "Cancel" resets
                // the form and staged rows, anything else closes the screen.
                if (btnExit.getText().toString().trim().equals("Cancel")) {
                    disable_ctrl();
                    clear_grid();
                } else { finish(); } }});
        btnSaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate passes, the confirmation dialog runs saveFun for the "SAVE"
                // action; otherwise the message from fgen.currentmsg is shown.
                if (validate()) {
                    alertbox_1("Save Entry ?","You want to Save ("+lblheader+") ?","SAVE");
                }
                else { alertbox(msgHeader, fgen.currentmsg);  } }});
        txtSoType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opening the drop-down on touch shows all entries without typing; returning false
                // lets the normal touch handling (focus, cursor) run too.
                txtSoType.showDropDown();
                return false;
            } });
        txtSoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Entries are "code ~ name" as built by fillType; the code becomes frmVty and
                    // the field shows "code:name". Any split error is swallowed and fillDocNum is
                    // not called.
                    frmVty= adpType.getItem(i).split("~")[0].trim();txtSoType.setText(adpType.getItem(i).split("~")[0].trim()+":"+adpType.getItem(i).split("~")[1].trim());
                    fillDocNum();
                }catch (Exception ex){} }});

        txtSoNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtSoNum.showDropDown();
                return false;
            } });
        txtSoNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // the drop-down entry carries the row index of feedList1 after "~"
                    String t=adpDocNo.getItem(i).split("~")[1].trim();
                    // feedList1 is a separate copy made in fillDocNum, so the index stays valid
                    // after other methods reassign feedList.
                    team obj=feedList1.get(fgen.make_Int(t));
                    // From the fillDocNum query: col1 is the order number, col3 its date as
                    // dd/mm/yyyy, and col4 the composite key used as fstr.
                    vchnum=obj.getcol1(); vchdate=obj.getcol3();fstr=obj.getcol4();
                    // saveFun later splits this "number - date" text on "-" and takes parts 0 and
                    // 1 as order number and date, so this format must stay as it is.
                    txtSoNum.setText(vchnum+" - "+vchdate);txtParty.setText(obj.getcol2());
                    String btnid=fgen.btnid;
                    switch (btnid) {
                        case "300001":
                            String qtyExpr="a.qtyord as ";
                            // For one fgen.mcd and branch pair, the ordered quantity is multiplied
                            // by 1000 before the balance is worked out.
                            if(fgen.mcd.equals("MLAB") && fgen.mbr.equals("00")) { qtyExpr="(a.qtyord*1000) as ";}
                            // Sums ordered quantity from SOMAS and issued quantity from type-4
                            // ivoucher rows for the same order key, grouped per item. Balance is
                            // ordered plus 10% (rounded to 3 places) minus issued; e.g. ordered
                            // 100 and issued 30 gives 100+10−30 = 80. col4 carries "balance~rate"
                            // and col5 "acode~cscode~pordno".
                            squery = "select distinct a.icode as col1,A.cpartno as col2,a.ciname as col3,A.qtyord||'~'||a.irate as col4,a.ACODE||'~'||a.cscode||'~'||a.pordno as col5 from  (SELECT BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno,sum(qtyord) as qtyord1,(sum(qtyord)+round((sum(qtyord)*10)/100,3))-sum(iqtyout) as qtyord,max(irate) as irate,max(pordno) as pordno,max(porddt) as porddt,max(st_type) as st_type,max(srno) as srno,max(cscode) as cscode,max(cpartno) as cpartno,max(ciname) as ciname from (SELECT A.branchcd,trim(a.ordno) as ordno,trim(a.orddt) as orddt,'-' as cdrgno,trim(a.type) as type,trim(a.acode) as acode,trim(a.icode) as icode,"+qtyExpr+" qtyord,0 as iqtyout,a.irate,a.pordno,a.porddt,a.st_type,a.srno,A.CSCODE,A.CPARTNO,A.CINAME from Somas A where a.branchcd||a.type||trim(a.ordno)||to_Char(a.orddt,'dd/mm/yyyy')='"+fstr+"'  union all sELECT BRANCHCD,trim(PONUM) as ponum,trim(PODATE) as podate,'-' as prnum,trim(TYPE) as type,trim(ACODE) as acode,trim(ICODE) as icode,0 AS QTYORD,iqtyout,0 AS IRATE,null AS PORDNO,NULL AS PORDT,NULL as st_type,null as srno,NULL AS CSCODE,NULL AS CPARTNO,NULL AS CINAME from ivoucher where branchcd='"+fgen.mbr+"' and type like '4%' and vchnum like'%' and vchdate like '%' and  branchcd||type||trim(ponum)||to_Char(podate,'dd/mm/yyyy')='"+fstr+"' ) group by BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno) a "; soDetail = wservice_json.getlistdata1(fgen.mcd, "",squery,"");
                            // Party, consignee and customer order values come from the first item
                            // line only and are reused for every saved row.
                            if(soDetail.size()>0) {acode=soDetail.get(0).getcol5().split("~")[0].trim(); cscode=soDetail.get(0).getcol5().split("~")[1].trim();pordno=soDetail.get(0).getcol5().split("~")[2].trim();}}
                    // Focus moves to the barcode field so the next keyed or wedge scan lands
                    // there.
                    txtBarcode.requestFocus();
                } catch (Exception ex) { } }});

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mview=v;
                    // mview keeps the clicked view; the scan result comes back through
                    // onActivityResult, which passes it to fillMaterials.
                    integrator=new IntentIntegrator(frm_dispatch_advice.this); integrator.initiateScan();
                } catch (Exception ex) { }
            }

        });

        txtBarcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both key down and key up; because the field is cleared after the
                // first handled event, the second sees empty text and is skipped. Values of 2
                // characters or fewer are ignored.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_UP)|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ) {
                    if (txtBarcode.getText().toString().trim().length() > 2) {
                        fillMaterials(txtBarcode.getText().toString());
                        txtBarcode.setText("");
                    }
                }
                return false;
            }
        });

        btnseek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the key listener, the seek button runs the lookup with no minimum length.
                fillMaterials(txtBarcode.getText().toString());
                txtBarcode.setText("");
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // soDetail stays null until an order is picked, which is when the info button
                // falls back to the prompt.
                if(soDetail!=null){
                    team obj;String x="";
                    for(int i=0;i<soDetail.size();i++) {
                        obj = soDetail.get(i);
                        // Labels are padded with "^", which is later turned into &nbsp; because
                        // HTML collapses plain spaces and would lose the alignment.
                        x = x + fgen.padRight("Product Detail", 18, "^") + " : <b> " + obj.getcol3()+"("+obj.getcol1() + ")</b><br>";
                        x = x + fgen.padRight("Balance Qty", 18, "^") + " : <b> " + obj.getcol4().split("~")[0] + "</b><br>";
                        x = x + "============================<br>";
                        x = x + "<br>";
                    }
                    if(!x.equals("")){
                        alertboxH("S.O. Detail "+txtSoNum.getText(), x.replace("^","&nbsp;"));
                       }
                }else {
                    alertbox("No S.O. Selected","Please Select Sales Order Card First to Check Item Requirement List");
                }

            }
        });
    }

    /**
     * Turns one scanned value into an item, quantity and batch, checks it against the order, and
     * stages it. Later company-specific blocks overwrite squery, so the last block whose fgen.mcd
     * test matches decides the lookup.
     */
    void fillMaterials(String mqr){
        // Only the part after the first "=" is kept; e.g. "code=ABC123" becomes "ABC123".
        if(mqr.trim().contains("=")){mqr=mqr.trim().split("=")[1].trim();}
        mqr=mqr.trim();mqr=mqr.trim();txtBarcode.setText("");
        try {
            // For two fgen.mcd values the roll number and date are cut from the value: comma
            // fields 10, 8 and 11 for one, fixed positions 20–29 and 10–20 for the other. A parse
            // error leaves these fields as they were.
            if (fgen.mcd.equals("KLAS")) {
                bbroll = mqr.split(",")[10].toString().trim();mq1 = mqr.split(",")[8].toString().trim();vchdateb = mqr.split(",")[11].toString().trim();
            } else if (fgen.mcd.equals("PCJS")) {
                bbroll = mqr.trim().substring(20, 29);vchdateb = mqr.trim().substring(10, 20);}
        }catch (Exception ex){}
        // With no roll number parsed, the whole scanned value is used as the roll number.
        if(bbroll.equals("")){bbroll=mqr;}
        // Default lookup: a type-16 ivoucher row whose date and invno match the parsed date and
        // roll number, returned as one separator-joined column.
        squery = "select TRIM(ICODE)||'" + fgen.textseprator + "'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||iqtyin||'"+fgen.textseprator+"'||store as col1" + "," + "'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(vchdateb) + "' AND TRIM(invno)='" + sqlText(bbroll) + "'";
        // With no parsed date, the search instead finds stock rows by batch or invoice number with
        // stage '69', positive iqtyin and store 'W'.
        if(vchdateb.equals("")){
            squery = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(BTCHNO)||'!~!~!'||iqtyin||'!~!~!'||store||'!~!~!'||TRIM(BTCHNO) as col1" + "," + "'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and (trim(btchno)='"+sqlText(mqr)+"' OR trim(INVNO)='"+sqlText(mqr)+"') and stage='69' and iqtyin>0 and store='W' ";
        }
        // label codes carry the record key before the first underscore
        if(mqr.contains("___")){
            // E.g. "KEY___40" gives newQr "KEY"; the query then matches the concatenated branch,
            // type, number, date, item and party key in PROD_STKR.
            newQr=mqr.split("_")[0];
            squery = "SELECT TRIM(ICODE)||'"+fgen.textseprator+"'||'Y'" + "||'"+fgen.textseprator+"'||TRIM(VCHNUM)||'"+fgen.textseprator+"'||iqtyin||'"+fgen.textseprator+"'||'W'||'"+fgen.textseprator+"'||trim(vchnum) AS COL1,VCHNUM AS COL2,VCHDATE COL3,A1 AS COL4,ACODE||'"+fgen.textseprator+"'||WO_NO||'"+fgen.textseprator+"'||PREVSTAGE AS COL5 FROM PROD_STKR WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(ACODE)='" + sqlText(newQr) + "' ";
            // When B29 is not "Y", the key is matched in IVOUCHER on INVNO instead, and a key with
            // "/" is cut at the first "/" first.
            if(!B29.equals("Y")) {
                squery = "SELECT TRIM(ICODE)||'"+fgen.textseprator+"'||'Y'" + "||'"+fgen.textseprator+"'||TRIM(VCHNUM)||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||'W'||'"+fgen.textseprator+"'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='" + sqlText(newQr) + "' ";
                if (newQr.contains("/")) {
                    newQr=newQr.split("/")[0];
                    squery = "SELECT TRIM(ICODE)||'"+fgen.textseprator+"'||'Y'" + "||'"+fgen.textseprator+"'||TRIM(VCHNUM)||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||'W'||'"+fgen.textseprator+"'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='" + sqlText(newQr) + "' ";
                }
            }
        }

        // For three fgen.mcd values an underscore-coded label is looked up in MULTIVCH, with batch
        // built from COL2 and COL6 and quantity from COL4.
        if(fgen.mcd.equals("HPPI") || fgen.mcd.equals("SPPI") || fgen.mcd.equals("SACL") ){
            newQr="";
            if(mqr.contains("___")){
                newQr=mqr.split("_")[0];
                squery = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(COL2)||trim(col6)||'!~!~!'||COL4||'!~!~!'||'Y'||'!~!~!'||TRIM(COL2)||trim(col6) as col1" + "," + "'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM MULTIVCH WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL6)='" + sqlText(newQr)+ "' ";
            }
        }

        // For this fgen.mcd the COSTESTIMATEK query replaces every earlier choice and matches the
        // full scanned value on COL18.
        if(fgen.mcd.equals("MLAB") ){
            squery = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(COL6)||'!~!~!'||QTY||'!~!~!'||'Y'||'!~!~!'||TRIM(COL6) as col1" + "," + "'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM COSTESTIMATEK WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL18)='" + sqlText(mqr) + "' and COL21='69' and QTY>0 ORDER BY SRNO ";
        }

        if(fgen.mcd.equals("SACL") ) {
            myScanType="CK";
            // Values containing "CK" keep the query chosen above; other values are matched on the
            // IVOUCHER key, with ITEM.PACKsize as the quantity.
            if(!mqr.contains("CK"))
            {
                myScanType="";
                squery = "SELECT TRIM(ICODE)||'"+fgen.textseprator+"'||'Y'" + "||'"+fgen.textseprator+"'||TRIM(VCHNUM)||'"+fgen.textseprator+"'||IQTYIN||'"+fgen.textseprator+"'||'W'||'"+fgen.textseprator+"'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)='" + sqlText(mqr) + "' ";
                squery = "SELECT TRIM(a.ICODE)||'"+fgen.textseprator+"'||'Y'" + "||'"+fgen.textseprator+"'||TRIM(a.VCHNUM)||'"+fgen.textseprator+"'||B.PACKsize||'"+fgen.textseprator+"'||'W'||'"+fgen.textseprator+"'||trim(a.INVNO) AS COL1,a.VCHNUM AS COL2,a.VCHDATE COL3,B.PACKsize AS COL4,a.ACODE AS COL5 FROM IVOUCHER a,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND a.BRANCHCD||a.TYPE||TRIM(a.VCHNUM)||TO_CHAR(a.VCHDATE,'YYYYMMDD')||TRIM(a.ICODE)='" + sqlText(mqr) + "' ";
            }

        }

        // Here the value is a PACKREC tag of an OUTER pack, and each scan counts as quantity 1.
        if(fgen.mcd.equals("HEXP") ) {
            squery = "SELECT TRIM(a.ICODE)||'"+fgen.textseprator+"'||'Y'||'"+fgen.textseprator+"'||TRIM(a.VCHNUM)||'"+fgen.textseprator+"'||1||'"+fgen.textseprator+"'||'W'||'"+fgen.textseprator+"'||trim(a.TAGNO) AS COL1,a.VCHNUM AS COL2,a.VCHDATE COL3,1 AS COL4,a.COL1 AS COL5 FROM PACKREC a,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE='PT' AND TRIM(a.TAGNO)='" + sqlText(mqr) + "' AND UPPER(TRIM(A.COL2))='OUTER' ";
        }
        feedList=wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        // No matching row stops the scan with a message that shows the value used.
        if(feedList.size()>0){ }else{ alertbox("Scan Again","Data Not Found!!"+"\nScanned Value : "+mqr); return;}
        try {
            if (feedList.size() > 0) {
                wo_no = "-";
                // col1 is split on fgen.textseprator: item, category, batch, quantity, store and
                // an optional code at index 5. E.g. item A1, batch B7, qty 25, store W gives icode
                // A1, bbqty 25, bbstore W.
                team teamobj = feedList.get(0); mq0 = teamobj.getcol1();
                icode = mq0.trim().split(fgen.textseprator)[0].toString();
                cat = mq0.trim().split(fgen.textseprator)[1].toString();
                jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                // bbcode defaults to the roll number and takes index 5 only when the row has it.
                bbcode = bbroll;try {bbcode = mq0.trim().split(fgen.textseprator)[5].toString();}catch (Exception q){}
                bbqty = mq0.trim().split(fgen.textseprator)[3].toString();fullbtchqty=bbqty;
                bbstore = mq0.trim().split(fgen.textseprator)[4].toString();
                // the scanned quantity follows the last underscore of the label
                if(mqr.contains("__")){try{bbqty=mqr.split("_")[mqr.split("_").length-1];}catch (Exception i){}}
                // Only the PROD_STKR query returns col5 joined with the separator, giving work
                // order at index 1 and previous stage at index 2; other sources keep wo_no as "-".
                mq1 = teamobj.getcol5();
                if (mq1.contains(fgen.textseprator)) {
                    wo_no = mq1.split(fgen.textseprator)[1];
                    prevstage = mq1.split(fgen.textseprator)[2];
                } }
        }catch (Exception z) {}

        // Store "N" rejects the scan before any order check.
        if(bbstore.equals("N")){ alertbox(fgen.mtitle, "("+mqr + ") Not Passed through Quality.Please QA It First"); return;}
        int ll=0;

        soBalQty="0";
        // A scan before an order is picked is rejected, because quantities are checked against
        // soDetail.
        if(soDetail==null){ alertbox("No S.O. Selected","Please Select Sales Order Card First"); return;}
        for(int i=0;i<soDetail.size();i++){
            // The first order line with the same item code supplies part number, name, balance and
            // rate.
            if(soDetail.get(i).getcol1().trim().equals(icode.trim())){
                cpartno=soDetail.get(i).getcol2();
                mhd=soDetail.get(i).getcol3();
                soBalQty=soDetail.get(i).getcol4().split("~")[0];
                irate=soDetail.get(i).getcol4().split("~")[1];
                ll=1;break;
            }
        }
        // An item not on the order is reported by its ITEM name, and icode is cleared so nothing
        // is staged.
        if(ll==0){   alertboxH("Product not matched with S.O.", "Product : <b>"+ wservice_json.seek_iname(fgen.mcd,"SELECT INAME FROM ITEM WHERE TRIM(ICODE)='"+sqlText(icode)+"' ","INAME")+ "</b> is not matched with current Order : "+txtSoNum.getText()+"<br>Please Scan Correct Product!!");
            icode="";
            return; }

        // Sums the quantities already staged for this item. E.g. 30 staged plus a scan of 25
        // against a balance of 50 gives 55 > 50, so the scan is rejected.
        fullbtchqty=fgen.seek_iname_sqlite(squery="select sum(ACREF) as col1 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"' AND TYPE1='"+sqlText(icode)+"'");
        if(fgen.make_double(fullbtchqty)>=0){
            if( (fgen.make_double(fullbtchqty)+fgen.make_double(bbqty) ) >  fgen.make_double(soBalQty) ){
                alertboxH("DA Qty Exceed", "Product : "+mhd+ "<br>Qty : <b>"+soBalQty +"</b>"+"<br>"+"Already Scanned Qty : "+(fgen.make_double(fullbtchqty)+fgen.make_double(bbqty)));
                icode="";
                return;
            }
        }
        if(!icode.equals("") ) {
            srno++;
            // Column mapping that saveFun reads back: TYPE1 item, NAME description, ACREF
            // quantity, ACREF2 batch code, ACREF3 work order, ACREF4 part number, NUM4 rate.
            squery="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2,ACREF3,ACREF4,NUM4) VALUES('"+fgen.mbr+"','"+gridID+"','"+sqlText(icode)+"','"+sqlText(mhd)+"','"+sqlText(bbqty)+"','"+srno+"','"+sqlText(bbcode)+"','"+sqlText(wo_no)+"','"+sqlText(cpartno)+"','"+sqlText(irate)+"')";
            fgen.exc_sqlite(frm_dispatch_advice.this,squery);
            // col2 is built as "srno<sep>item<sep>name", the layout that CustomAdapter splits by
            // index.
            feedList = fgen.getdata_fromsql(frm_dispatch_advice.this,squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'");
            if(feedList.size()>0){
                sg1=(ListView)findViewById(R.id.sg1);
                adapter = new frm_dispatch_advice.CustomAdapter(this, R.layout.list_item_mpi_inv,feedList);
                sg1.setAdapter(adapter);
                // The soft keyboard is hidden once the list refreshes, so the grid is not covered.
                View view1 = this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0); }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any of the three scanner request codes is accepted; a cancelled scan or missing result
        // does nothing.
        if (requestCode == ZXINGVANDANA || requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    fillMaterials(intent.getStringExtra("SCAN_RESULT"));
                    txtBarcode.setText("");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Plain message dialog; the isFinishing check avoids showing a dialog on an activity that is
     * already closing.
     */
    public void alertbox(String header, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(header); builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();}
        });
        if (!isFinishing()) { builder.show(); }
    }


    /**
     * Closes the activity when OK is pressed; used after a successful save.
     */
    public void alertboxOut(String header, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(header); builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();finish();}
        });
        if (!isFinishing()) { builder.show(); }
    }

    /**
     * Only the "SAVE" action does work. saveFun is posted with a delay of fgen.loadms so the
     * progress dialog can appear before saveFun runs on the same main thread.
     */
    public void alertbox_1(String header,String str,String act){
        new AlertDialog.Builder(this).setMessage(str).setTitle(header).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (act.equals("SAVE")) {
                            final MyProgressdialog progressBar=new MyProgressdialog(frm_dispatch_advice.this);
                            progressBar.show();
                            Handler h=new Handler();
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {saveFun();progressBar.dismiss();}
                            }, fgen.loadms);

                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                }).show();

    }

    /**
     * docs is the branchcd||ID||SRNO key from the list row, so exactly that staged row is deleted
     * before the list is reloaded.
     */
    public void alertbox_remove(String header,String str,final String docs){
        new AlertDialog.Builder(this).setMessage(str).setTitle(header).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        fgen.exc_sqlite(frm_dispatch_advice.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+gridID+"' and branchcd||ID||SRNO='"+docs+"'");
                        squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";
                        feedList=fgen.getdata_fromsql(frm_dispatch_advice.this,squery);
                        if(feedList.size()>0){
                            sg1=(ListView)findViewById(R.id.sg1);
                            adapter=new frm_dispatch_advice.CustomAdapter(frm_dispatch_advice.this,R.layout.list_item_mpi_inv,feedList);
                            sg1.setAdapter(adapter);
                    }}})
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();

    }

    /**
     * Renders HTML such as <b> and &nbsp;, and cannot be dismissed except through OK.
     */
    public void alertboxH(String header,String str){
        new AlertDialog.Builder(this).setMessage( Html.fromHtml(str)).setTitle(header)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { }
                })
                .setCancelable(false).show();

    }

    void fillType() {
        String btnid=fgen.btnid;
        switch (btnid) {
            case "300001":
                // Loads type codes starting with "4" from TYPE rows with ID 'V', in code order.
                squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='V' AND TYPE1 LIKE '4%' ORDER BY TYPE1 ) ";
                break;
        }
        String xtrans= "";
        feedList =wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        for(int i=0;i<feedList.size();i++){
            team teamobj=feedList.get(i);
            // Each entry is "code ~ name", joined by "<#>", which is split back into the drop-down
            // items; the picker splits them on "~".
            xtrans=xtrans+teamobj.getcol1()+" ~ "+teamobj.getcol2()+"<#>";
        }
        String str=fgen.deDup(xtrans);
        String[] items = str.split("<#>");
        adpType=null;adpType = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items);
        txtSoType.setAdapter(adpType); txtSoType.setThreshold(1);

    }

    void fillDocNum() {
        String btnid=fgen.btnid;
        switch (btnid) {
            case "300001":
                // Lists orders of the current branch whose type starts with frmVty and whose ICAT
                // is not 'Y', after a fixed cut-off date, newest first.
                squery="select DISTINCT a.ORDNO AS COL1,b.aname as col2,to_char(a.orddt,'DD/MM/YYYY') AS COL3 ,a.branchcd||a.type||Trim(a.ordno)||to_char(a.orddt,'dd/mm/yyyy') AS COL4,trim(a.ACODE) AS COL5,to_char(a.orddt,'yyyymmdd') as vdd FROM SOMAS A,FAMST B WHERE TRIM(A.ACODE)=TRIM(B.ACODE) AND A.BRANCHCD='" + fgen.mbr +"' and A.ORDDT>TO_dATE('01/04/2018','DD/MM/YYYY') AND A.TYPE LIKE '"+frmVty+"%' AND TRIM(NVL(ICAT,'-'))!='Y' order by vdd desc,col1 desc";
                break;
        }
        String xdoc= "";
        feedList =wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        // The copy keeps the order rows that the "~ index" entries point to, even after feedList
        // is replaced by later loads.
        feedList1=new ArrayList<>(feedList);
        for(int i=0;i<feedList.size();i++){
            team teamobj=feedList.get(i);
            // Entries read "order:party ~ index"; the picker uses the index after "~" to find the
            // row.
            xdoc=xdoc+teamobj.getcol1()+":"+teamobj.getcol2()+" ~ "+i+"<#>";
        }
        String str=fgen.deDup(xdoc);
        String[] items = str.split("<#>");
        adpDocNo=null;adpDocNo = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items);
        txtSoNum.setAdapter(adpDocNo); txtSoNum.setThreshold(1);

    }

    /**
     * Builds one DESPATCH row per staged TYPEGRP row under a newly numbered pack entry. Ent_date
     * gives the entry timestamp (cdt) and Server_date the document date.
     */
    void saveFun() {
        macAddress = fgen.getmac(frm_dispatch_advice.this);
        String vardt = wservice_json.Ent_date();String cdt=vardt; vardt = wservice_json.Server_date();vardate=vardt;
        // The pack number comes from next_no_pk for this table, type and date, so it is taken only
        // at save time.
        vchnum= wservice_json.next_no_pk(fgen.mcd,frmTabName.toUpperCase(), "PACKNO", "PACKDATE", frmVty, vardate, "6");
        vchdate = vardate; DataSet dset = new DataSet();  srno=0;
        // Reads the staged rows back with part number added to col2 ("srno, item, name, part") and
        // rate added to col5 ("work order, rate").
        feedList =fgen.getdata_fromsql(frm_dispatch_advice.this,squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME)||'"+fgen.textseprator+"'||ACREF4 as col2,ACREF as col3,ACREF2 as col4,ACREF3||'"+fgen.textseprator+"'||NUM4 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'");
        if(feedList.size()>0) {
            for (int i = 0; i < feedList.size(); i++) {
                team teamobj = feedList.get(i);
                dset.newRow();
                dset.add("BRANCHCD", fgen.mbr);
                dset.add("TYPE", frmVty);
                dset.add("packno", vchnum);
                dset.add("packdate", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("cscode", cscode);
                dset.add("desp_to", "-");
                dset.add("PVT_MARK", "-");
                dset.add("org_invno", "-");
                dset.add("org_invdt", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("refdate", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("CU_CHLDT", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("exc_57f4", "-");
                dset.add("class", 0);
                dset.add("acode", acode.trim());
                // Saved line numbers restart at 1 for each entry, whatever srno the staged rows
                // had.
                dset.add("srno", srno+1);
                dset.add("icode", teamobj.getcol2().split(fgen.textseprator)[1].trim());
                dset.add("ciname", teamobj.getcol2().split(fgen.textseprator)[2].trim());
                dset.add("cpartno", teamobj.getcol2().split(fgen.textseprator)[3].trim());
                dset.add("pordno", pordno.trim());
                dset.add("no_bdls", teamobj.getcol4().trim());
                dset.add("qtysupp", fgen.make_double(teamobj.getcol3()));
                dset.add("qtyord", 0);
                dset.add("cu_chlno", teamobj.getcol5().split(fgen.textseprator)[1]);
                dset.add("irate", teamobj.getcol5().split(fgen.textseprator)[1]);
                dset.add("cdisc", 0);
                // Sale amount is quantity × rate, e.g. 25 × 12.5 = 312.5.
                dset.add("amt_sale", Double.valueOf(fgen.make_double(teamobj.getcol3()) * fgen.make_double(teamobj.getcol5().split(fgen.textseprator)[1])));
                dset.add("gtax1", 0);
                dset.add("gtax2", 0);
                // Order number and date are recovered from txtSoNum's "number - date" text.
                dset.add("ordno", txtSoNum.getText().toString().split("-")[0].trim());
                dset.add("ORDLINE", 1);
                dset.add("orddt", "to_date('" + txtSoNum.getText().toString().split("-")[1].trim() + "','dd/mm/yyyy')");
                dset.add("porddt", "to_date('" + txtSoNum.getText().toString().split("-")[1].trim() + "','dd/mm/yyyy')");
                dset.add("billcode", "-");
                dset.add("st_type", "-");
                dset.add("remark", txtRemarks.getText().toString().trim());
                dset.add("ipack", 0);
                dset.add("amdt2", "-");
                dset.add("amdt3", "-");
                dset.add("Delivery", 0);
                dset.add("QD", 0);
                dset.add("sd", 0);
                dset.add("icat", "-");
                dset.add("rlprc", 0);
                dset.add("AvgpcWt", 0);
                dset.add("mode_tpt", "");
                dset.add("thru", "");
                dset.add("freight", "");
                dset.add("Currency", "");
                dset.add("mo_vehi", "");
                dset.add("weight", "");
                dset.add("amdt1", "");
                dset.add("qtybal", 0);
                dset.add("Post", "-");
                dset.add("AMT_FRT", 0);
                dset.add("AMT_SD", 0);
                dset.add("amt_Exc", 0);
                dset.add("frght", 0);
                dset.add("PACK", 0);
                dset.add("fdue", "-");
                dset.add("ms_Cont", "-");
                dset.add("SDBQTY", 0);
                dset.add("SDAVAILED", 0);
                dset.add("QDAVAILED", 0);
                dset.add("foc", 0);
                dset.add("zone", "-");
                dset.add("invno", "-");
                dset.add("grno", "-");
                dset.add("invdate", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("grdate", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("REMVDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                dset.add("REMVTIME", "-");
                dset.add("INVTIME", "N");
                dset.add("ENT_BY", fgen.muname);
                dset.add("ENT_DT", "TO_dATe('" + cdt + "','DD/MM/YYYY hh24:mi:ss')");
                dset.add("EDT_BY", "-");
                dset.add("EDT_DT", "TO_dATe('" + cdt + "','DD/MM/YYYY hh24:mi:ss')");
                dset.addRows(frmTabName);
                srno++;
            }
            // On failure the staged rows stay in TYPEGRP, so the user can save again; on success
            // the OK of the result dialog closes the screen.
            if (!dset.saveData()) {
                alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");return;
            } else {
                alertboxOut("Saved Successfully", lblheader + " has been saved." + "\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " +fgen.muname + "\nEntered Date : " + cdt + "\n\nDevice ID : " +macAddress);
                clear_grid();
                disable_ctrl();
            }

        }
    }

    boolean validate(){
                    return true;
    }

    /**
     * Doubles single quotes so a value fits inside a SQL string literal, e.g. O'Neil becomes
     * O''Neil; null stays null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Binds staged rows to the list layout, with a tap on the description to edit the quantity and
     * a button to remove the row.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;private ArrayList<team> feedList;  RoundImage roundimage;int resid;
        ViewHolder viewHolder;
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feeds) {
            // The adapter keeps its own copy of the rows, so later reassignments of the activity's
            // feedList do not change a list already on screen.
            super(context, textViewResourceId, feeds);this.context=context;this.feedList=new ArrayList<team>();
            this.feedList.addAll(feeds); this.resid=textViewResourceId;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are inflated once and their TextViews cached in a ViewHolder; recycled views
            // reuse the cached holder.
            if (convertView == null) {
                convertView = mInflater.inflate(resid, null);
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
            // col2 is "srno<sep>item<sep>name": the first column shows the serial and the second
            // "name-item".
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]+"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol3()); viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
               @Override
                             public void onClick(View v) {
                   // Passes the row key, the joined description and col4, the staged batch code,
                   // which the input dialog labels as the batch number.
                   showInput_IssQty(teamobj.getcol1(),teamobj.getcol2(),teamobj.getcol4());
                                        }
                                });
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // Uses col1, the branchcd||ID||SRNO key, to delete just this
                                   // row after confirmation.
                                   alertbox_remove("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2]  + " Qty: " + teamobj.getcol4(),teamobj.getcol1());
                               }
                            });

            return convertView;
        }
        public class ViewHolder {
            TextView col1;TextView col2;TextView col3;TextView col4;TextView col5;
            TextView col6;CheckBox checkBox;ImageButton btnok;ImageView img1;
        }

    }

    /**
     * Asks for a new quantity for one staged row and writes it to ACREF by its branchcd||ID||SRNO
     * key, then rebuilds the list from TYPEGRP.
     */
    protected void showInput_IssQty(final String lrow,String pname,final String bqty) {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(frm_dispatch_advice.this);
            View promptView = layoutInflaterAndroid.inflate(R.layout.input_value, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(frm_dispatch_advice.this);
            alertDialogBuilderUserInput.setView(promptView);
            final EditText editip = promptView.findViewById(R.id.edittext);
            final TextView lblMsg = promptView.findViewById(R.id.textView);
            lblMsg.setText("Scanned Batch Qty\n--------------------------------\nBatch number : "+bqty+"\nDescription : "+pname.split(fgen.textseprator)[2]+"\n\nEnter Qty to dispatch");
              alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Save",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    String newQty=editip.getText().toString().trim();
                                    // The typed text is stored as it is; saveFun later converts
                                    // ACREF with fgen.make_double.
                                    fgen.exc_sqlite(frm_dispatch_advice.this,"UPDATE TYPEGRP SET ACREF='"+sqlText(newQty)+"' WHERE BRANCHCD='"+fgen.mbr+"' AND ID='"+gridID+"' and branchcd||ID||SRNO='"+sqlText(lrow)+"'");
                                    squery="select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='"+gridID+"'";
                                    feedList=fgen.getdata_fromsql(frm_dispatch_advice.this,squery);
                                    if(feedList.size()>0){
                                        sg1=(ListView)findViewById(R.id.sg1);
                                        adapter=new frm_dispatch_advice.CustomAdapter(frm_dispatch_advice.this,R.layout.list_item_mpi_inv,feedList);
                                        sg1.setAdapter(adapter);
                                    }
                                    }
                            }).setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {dialogBox.cancel();}
                            });
            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.show();
    }

}
