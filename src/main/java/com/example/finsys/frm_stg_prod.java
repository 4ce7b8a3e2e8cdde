/*
 * Records finished-goods entries in two modes chosen by fgen.btnid. In mode 500081 it saves
 * production as IVOUCHER type 15 rows; in mode 500085 it saves receipts against QC approval as
 * type 17 rows, linked back to a production entry. The lines being entered are held in the
 * device's local TYPEGRP table under ID 'FG'. addNewRowToGrid or openOldEntry write them, fillGrid
 * shows them through CustomAdapter, showInputDialog and updateRowToGrid edit them, and saveFun
 * reads them to build the server rows. The form moves from New (or opening an entry) to stage and
 * item picks, then to a confirmed Save, and disableCtrl returns it to idle; branch, company code,
 * user and date range come from shared fgen fields.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Screen for both modes; which one runs is decided once in onCreate from fgen.btnid and checked
 * again in saveFun, the options menu and the pending list.
 */
public class frm_stg_prod extends AppCompatActivity {

    Button btnNew,btnSave, btnExit, btnPrint, btnAddNewRow;
    ListView sg1;

    LinearLayout linearLayoutConsumption;
    HorizontalScrollView horizontalScrollViewMainPage;

    /**
     * Only txtStg and txtiname get dropdown adapters; txtcpartno and txtIcode are filled when an
     * item is picked, and txtProdQty supplies the quantity that addNewRowToGrid stores.
     */
    AutoCompleteTextView txtStg,txtiname, txtcpartno, txtIcode, txtProdQty, txtRIcode, txtRQty;

    /**
     * Holds "number : date"; saveFun in receive mode splits this text on ':' to fill INVNO and
     * INVDATE, so the format must keep exactly one colon between the two parts.
     */
    TextView txtvchnudt;
    EditText txtRmk;

    /**
     * msgHeader is set by validate and shown by the Save button on failure; lblheader is the mode
     * title, reused in the save confirmation.
     */
    String  msgHeader="", macAddress="", lblheader="";
    /**
     * Row counter for addNewRowToGrid; nothing in this class resets it, so it keeps counting
     * across entries for the life of the activity.
     */
    int srno=0;

    // DB Objects
    String frmTabName="IVOUCHER", frmVty = "15";
    /**
     * vchnum and vchdate are shown by newFun or taken from an opened entry, then replaced in
     * saveFun with a number and server date fetched at save time.
     */
    String vchnum,vchdate;

    String squery;
    String icode="";
    String deleteFrom;
    String entDt;
    /**
     * Built once in onCreate from fgen.cdt1 and fgen.cdt2 as an Oracle "between to_date(...) and
     * to_date(...)" clause, and appended after "vchdate" in every server query that filters by
     * period.
     */
    String dateRange;

    /**
     * Shared by every method that runs a query and overwritten by each one, so a method must
     * finish reading it before calling another method that reloads it.
     */
    ArrayList<team> feedList;

    /**
     * Kept as fields so the item-click handlers can read the chosen text back by position.
     */
    ArrayAdapter<String> adpStage, adpIcode;

    /**
     * openOldEntry fills the header only while stgCode is empty, and clearCtrl does not reset
     * stgCode or stgName, so a stage chosen earlier carries into later actions.
     */
    String iname, stgCode="", stgName;

    /**
     * First field of the row picked in the pending list; openOldEntry matches it against "VCHNUM
     * -  VCHDATE" with two spaces on each side of the dash.
     */
    String fstr;

    /**
     * Result of the duplicate-number check in saveFun.
     */
    String mhd;

    /**
     * Sets up the header for the mode, resets the form, then in receive mode may load an entry or
     * open the pending list, driven by the fgen.directOpen and fgen.firstEntered flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_stg_prod);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.side_nav_bar));
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = (Button)findViewById(R.id.btnNew);
        btnSave = (Button)findViewById(R.id.btnSave);
        btnPrint = (Button)findViewById(R.id.btnPrint);
        btnExit = (Button)findViewById(R.id.btnExit);
        btnAddNewRow= (Button)findViewById(R.id.btnAddNewRow);

        txtStg= (AutoCompleteTextView) findViewById(R.id.txtStg);
        txtiname= (AutoCompleteTextView) findViewById(R.id.txtiname);
        txtcpartno= (AutoCompleteTextView) findViewById(R.id.txtcpartno);
        txtIcode= (AutoCompleteTextView) findViewById(R.id.txtIcode);
        txtProdQty= (AutoCompleteTextView) findViewById(R.id.txtProdQty);
        txtRIcode= (AutoCompleteTextView) findViewById(R.id.txtRIcode);
        txtRQty= (AutoCompleteTextView) findViewById(R.id.txtRQty);

        txtvchnudt = (TextView) findViewById(R.id.txtvchnudt);
        txtRmk = (EditText) findViewById(R.id.txtRmk);

        linearLayoutConsumption =(LinearLayout) findViewById(R.id.linearLayoutConsumption);

        horizontalScrollViewMainPage = (HorizontalScrollView) findViewById(R.id.horizontalScrollViewMainPage);
        linearLayoutConsumption.setVisibility(View.GONE);

        // Printing is turned on only when the Print menu item is chosen, so every new screen
        // starts with it off.
        fgen.printerisok=false;

        // Any other btnid leaves lblheader empty and the action bar title blank.
        switch (fgen.btnid) {
            case "500081":
                // Production Entry
                lblheader = "FG Production Entry";
                break;
            case "500085":
                // FG Rcv with QC Approval
                lblheader = "FG Rcv / QC Approval";
                break;
        }

        supportActionBar.setTitle(lblheader);

        dateRange ="between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";

        // disableCtrl calls clearCtrl, which rebinds sg1, so the grid starts empty before the
        // listeners are attached.
        disableCtrl();
        clickEvents();

        btnNew.setFocusable(true);

        // In receive mode, directOpen "Y" loads the entry in fgen.fstr, and firstEntered "Y" opens
        // the pending list. The list itself sets firstEntered to "N" so it is not reopened on the
        // next start.
        if(fgen.btnid.equals("500085")) {

            if(fgen.directOpen.equals("Y")) {
                openOldEntry();
            }

            if (fgen.firstEntered.equals("Y")) {
                fgen.directOpen="N";
                showProdEntryPendingToRcv();
            }
        }
    }

    /**
     * Closes straight away, without the Cancel path that resets fgen.firstEntered and
     * fgen.directOpen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    //Functions
    void disableCtrl() {
        // Idle state: only New and Exit work, Exit reads "Exit" so the Exit handler finishes the
        // activity, and the entry label shows a blank pattern until a number is assigned.
        btnNew.setEnabled(true);
        btnSave.setEnabled(false); btnExit.setEnabled(true); btnExit.setText("Exit");
        btnPrint.setEnabled(false); btnAddNewRow.setEnabled(false);

        // clearCtrl also rebinds the grid, so every reset leaves sg1 showing the clear_grid result
        // rather than the local rows.
        txtvchnudt.setText("000000 : DD/MM/YYYY");txtRmk.setEnabled(false); clearCtrl();

        txtStg.setEnabled(false);
        txtiname.setEnabled(false); txtcpartno.setEnabled(false);
        txtIcode.setEnabled(false); txtProdQty.setEnabled(false);
        txtRIcode.setEnabled(false); txtRQty.setEnabled(false);

    }

    void enableCtrl() {
        // Editing state: Exit is relabelled "Cancel", and the Exit handler uses that label to
        // reset the form instead of finishing.
        btnNew.setEnabled(false);
        btnSave.setEnabled(true); btnExit.setEnabled(true); btnExit.setText("Cancel");
        btnPrint.setEnabled(true); btnAddNewRow.setEnabled(true);

        txtRmk.setEnabled(true);
        txtStg.setEnabled(true);
        txtiname.setEnabled(true); txtcpartno.setEnabled(true);
        txtIcode.setEnabled(true); txtProdQty.setEnabled(true);
        txtRIcode.setEnabled(true); txtRQty.setEnabled(true);

    }

    /**
     * Clears the typed fields and the grid but leaves the local TYPEGRP rows and the stage fields
     * alone; newFun and openOldEntry delete the rows separately.
     */
    void clearCtrl() {
        //Head
        txtRmk.setText("");
        txtStg.setText("");

        txtiname.setText("");txtcpartno.setText("");txtIcode.setText(""); txtProdQty.setText("");
        txtRIcode.setText(""); txtRQty.setText("");


        //Clear Grid
        clear_grid();

    }

    void newFun() {
        // Starts a blank entry. The local 'FG' rows are deleted before anything else, so lines
        // left from an earlier unsaved entry are not carried into this one.
        enableCtrl();

        fgen.exc_sqlite(frm_stg_prod.this, "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='FG'");

        clearCtrl();

        // Threshold 1 lets the dropdown filter from the first typed character, and the touch
        // listener opens it even with no text.
        txtStg.setAdapter(fillStageList());
        txtStg.setThreshold(1);

        squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
        // The number shown here is only a preview; saveFun fetches the number again at save time,
        // so the saved number can differ if another entry is saved in between.
        vchnum=wservice_json.next_no(fgen.mcd, squery , "6" , "VCHNUM");
        vchdate =wservice_json.Server_date();
        txtvchnudt.setText(vchnum + " : " + vchdate);

    }

    void openOldEntry(){
        // An opened entry cannot be turned into a new one, so New is hidden for the rest of the
        // activity.
        btnNew.setVisibility(View.GONE);

        // fgen.fstr holds the picked row's fields joined by fgen.textseprator; only the first
        // field, "number  -  date", is needed to find the entry.
        fstr = fgen.fstr.split(fgen.textseprator)[0];

        // Existing local lines are removed so the grid shows only the opened entry's lines.
        fgen.exc_sqlite(frm_stg_prod.this, "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='FG'");

        squery = "select  TRIM(A.VCHNUM)||' : '||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') as col1,trim(a.icode)||'~'||b.iname||'~'||b.cpartno as col2,a.stage as col3,A.iqty_chl||'"+ fgen.textseprator +"'||a.btchno||'"+ fgen.textseprator +"'||a.morder AS COL4,trim(a.NARATION) AS COL5 FROM IVOUCHER A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='" + frmVty + "' AND TRIM(A.VCHNUM)||'  -  '||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + fstr + "' ORDER BY A.MORDER ";

        // Computes the quantity still pending for each item, batch and stage of one production
        // entry. Type 15 rows in store W add their IQTY_CHL as produced; type 17 rows in store Y,
        // matched through INVNO and INVDATE, add IQTYIN as received. For example, 100 produced and
        // 30 already received gives 70 pending. COL4 packs the pending quantity, the batch and a
        // ROW_NUMBER row number, joined by fgen.textseprator.
        squery = "SELECT A.VCHNUM||' : '||A.VCHDATE as col1,a.icode||'~'||B.INAME||'~'||b.cpartno as col2,a.stage as col3, (SUM(A.QTY_PROD)-SUM(A.QTY_RCVD))||'" + fgen.textseprator + "'||a.btchno||'" + fgen.textseprator + "'||ROW_NUMBER() OVER (ORDER BY A.ICODE,A.BTCHNO,A.STAGE) AS COL4,'-' AS COL5 " +
                "FROM (SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,TRIM(BTCHNO) AS BTCHNO,IQTY_CHL AS QTY_PROD,0 AS QTY_RCVD,STAGE " +
                "FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + 15 + "' AND VCHDATE " + dateRange + " AND STORE='W' " +
                "UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,TRIM(BTCHNO) AS BTCHNO,0 AS QTY_PROD,IQTYIN AS QTY_RCVD,STAGE " +
                "FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + 17 + "' AND VCHDATE " + dateRange + " AND STORE='Y') A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) " +
                "AND TRIM(A.VCHNUM)||'  -  '||(A.VCHDATE)='" + fstr + "'" +
                " GROUP BY A.VCHNUM,A.VCHDATE,B.INAME,b.cpartno,A.ICODE,a.stage,a.btchno ORDER BY A.VCHNUM DESC ";

        // Each row has col1 "number : date", col2 "icode~iname~cpartno", col3 the stage and col4
        // the packed quantity, batch and row number.
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");

        for (int i = 0; i < feedList.size(); i++) {
            team t = feedList.get(i);

            // Header fields come from the first row only, because every row of one entry shares
            // the same number, date and stage.
            if (stgCode.equals("")) {
                stgCode = t.getcol3();
                // The stage name is looked up in TYPE ID '1' with a prefix match on the stage
                // code, and shown as "name - code", the same layout the stage dropdown uses.
                stgName = wservice_json.seek_iname(fgen.mcd, "SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '" + stgCode.trim() + "%'" , "col2");

                txtvchnudt.setText(t.getcol1());
                txtStg.setText(stgName + " - " + stgCode);
                // col1 has the form "number : date"; splitting on ':' yields the two parts, so a
                // colon inside either part would break this.
                vchnum=t.getcol1().split(":")[0].trim();vchdate=t.getcol1().split(":")[1].trim();
                // The narration is read from the type 15 production row and locked, so a receipt
                // cannot change the production remark.
                txtRmk.setText(wservice_json.seek_iname(fgen.mcd, "SELECT NARATION AS COL1 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND trim(VCHNUM)||' : '||to_char(VCHDATE,'dd/mm/yyyy')='" + txtvchnudt.getText().toString().trim() + "' " , "col1"));

                txtRmk.setEnabled(false);


            }


            // Each pending line becomes a local row: TYPE1 holds the item text, NAME the batch,
            // ACREF the pending quantity and SRNO the row number. updateRowToGrid later uses ACREF
            // as the ceiling for the quantity entered.
            squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','FG'," + DatabaseUtils.sqlEscapeString(t.getcol2()) + "," + DatabaseUtils.sqlEscapeString(t.getcol4().split(fgen.textseprator)[1]) + "," + DatabaseUtils.sqlEscapeString(t.getcol4().split(fgen.textseprator)[0]) + "," + DatabaseUtils.sqlEscapeString(t.getcol4().split(fgen.textseprator)[2]) + ",'0')";
            fgen.exc_sqlite(frm_stg_prod.this, squery);


        } //for


        // With no matching rows the form stays disabled and the grid stays as clearCtrl left it.
        if(feedList.size()>0) {

            fillGrid();

            enableCtrl();

        }

    }

    /**
     * Builds the stage dropdown from TYPEGRP ID 'WI' codes starting with '6', one "code ~ name"
     * entry per row, joined with "<#>" and passed through fgen.deDup before splitting into the
     * list.
     */
    ArrayAdapter<String> fillStageList() {


        squery ="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='1' AND TYPE1 LIKE '6%' ORDER BY TYPE1 ) ";
        squery ="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(ACREF) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='WI' AND ACREF LIKE '6%' ORDER BY ACREF )";

        String str="";

        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        for (int i1 = 0; i1 < feedList.size(); i1++) {
            team t = feedList.get(i1);
            // The " ~ " separator is what the stage click handler splits on, code first and name
            // second.
            str = str + t.getcol1() + " ~ " + t.getcol2() + "<#>";
        }//for

        str = fgen.deDup(str);

        String[] listItems = str.split("<#>");
        adpStage = null;
        adpStage = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, listItems);

        return adpStage;

    }

    /**
     * Lists product items for the chosen stage: codes starting with '9', longer than four
     * characters, and whose MAT9 equals stgCode. For example, "9A001" has five characters and
     * qualifies, while "9001" does not.
     */
    ArrayAdapter<String> fillItemList() {

        squery ="SELECT * FROM (SELECT trim(iNAME) AS COL2,trim(iCODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ITEM WHERE SUBSTR(ICODE,1,1)='9' AND LENGTH(TRIM(ICODE))>4 AND TRIM(MAT9)='" + stgCode.trim() + "' ORDER BY ICODE,INAME ) ";

        // For company code PERF the stage filter is dropped and every such product is offered.
        if(fgen.mcd.equals("PERF")) {
            squery ="SELECT * FROM (SELECT trim(iNAME) AS COL2,trim(iCODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ITEM WHERE SUBSTR(ICODE,1,1)='9' AND LENGTH(TRIM(ICODE))>4 ORDER BY ICODE,INAME ) ";
        }

        // Built the same way as the stage list, as "code ~ name" entries joined by "<#>", so the
        // item click handler can split them back apart.
        String str="";

        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        for (int i1 = 0; i1 < feedList.size(); i1++) {
            team t = feedList.get(i1);
            str = str + t.getcol1() + " ~ " + t.getcol2() + "<#>";
        }//for

        str = fgen.deDup(str);

        String[] listItems = str.split("<#>");
        adpIcode = null;
        adpIcode = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, listItems);

        return adpIcode;

    }//fillItemList//

    void clickEvents() {

        // Wires all buttons and dropdowns; it is called once from onCreate, after disableCtrl.
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFun();
            }
        });


        // Save asks for confirmation only when validate passes; the actual save runs from
        // alertbox_1 when the user answers Yes.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate()) {
                    alertbox_1("Save Entry ?", "You want to Save (" + lblheader + ") ?", "SAVE");
                } else {
                    alertbox(msgHeader, fgen.currentmsg);
                }
            }
        });


        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button label holds the state: "Exit" leaves the screen, and "Cancel" drops
                // the entry, sets the flags so the pending list reopens next time, and returns to
                // idle.
                if(btnExit.getText().toString().toUpperCase().equals("EXIT")) {
                    finish();
                }else{
                    fgen.firstEntered="Y";
                    fgen.directOpen="N";
                    disableCtrl();
                }
            }

        });

        txtStg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to the view's normal handling, so typing
                // and focus still work after the dropdown opens.
                txtStg.showDropDown();
                return false;
            }
        });

        txtStg.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                try {

                    // Entries look like "code ~ name", so index 1 is the name, left with its
                    // leading space, and index 0 is the code, trimmed.
                    stgName= adpStage.getItem(pos).split("~")[1];
                    stgCode= adpStage.getItem(pos).split("~")[0].trim();

                    txtStg.setText(stgName + " - " + stgCode);
                    // The stage is locked once chosen, because the item list below is filtered by
                    // it.
                    txtStg.setEnabled(false);


                    // The item adapter is rebuilt on every stage pick, so the items offered always
                    // match the current stgCode.
                    txtiname.setAdapter(fillItemList());
                    txtiname.setThreshold(1);

                } catch (Exception e) {
                }
            }
        });

        txtiname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtiname.showDropDown();
                return false;
            }
        });

        txtiname.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                try {

                    // The item text has the same "code ~ name" layout; both parts are trimmed, and
                    // icode and iname are kept for addNewRowToGrid.
                    iname= adpIcode.getItem(pos).split("~")[1].trim();
                    icode= adpIcode.getItem(pos).split("~")[0].trim();

                    txtiname.setText(iname);
                    // Part number is fetched from the server per pick, since the dropdown text
                    // carries only the code and name.
                    txtcpartno.setText(wservice_json.seek_iname(fgen.mcd, "SELECT CPARTNO FROM ITEM WHERE ICODE='" + icode + "'" , "CPARTNO"));
                    txtIcode.setText(icode);

                } catch (Exception e) {
                }
            }
        });



        //Detail
        btnAddNewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewRowToGrid();
            }
        });



        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }//clickevents//

    /**
     * Rebinds sg1 with whatever getlistdata1 returns for an empty query, using the list_item_prod
     * row layout. This is how the grid is shown empty, while fillGrid uses a different layout.
     */
    private void clear_grid(){

        squery ="select 'sam' as col1,'lee' as col2,'parker' as col3,'haryana' as col4,'india' as col5 from dual union all select 'sam' as col1,'lee' as col2,'parker' as col3,'haryana' as col4,'india' as col5 from dual union all select 'sam' as col1,'lee' as col2,'parker' as col3,'haryana' as col4,'india' as col5 from dual ";

        squery ="";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-", squery, "");

        sg1 = (ListView)findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(this,R.layout.list_item_prod,feedList);
        sg1.setAdapter(adapter);

    }

    /**
     * Lists type 17 receipts in store Y for the period so a receipt tag can be printed; the Print
     * menu item sets fgen.printerisok to true before calling this.
     */
    void showProdEntryToPrint() {
        fgen.firstEntered ="N";
        fgen.showRows ="31";

        String header[] = new String[]{"Entry No. - Dt", "Product", "Part_No", "ERP_Code", "Prod_Qty", "Ent_By"};
        // COL1 packs the six header columns, joined by fgen.textseprator, in header order. Names
        // longer than 40 characters are cut to 40 and end in "...", shorter ones end in a space,
        // and rows are sorted newest date first.
        squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'"+ fgen.textseprator +"'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'"+ fgen.textseprator +"'||b.cpartno||'"+ fgen.textseprator +"'||A.icode||'"+ fgen.textseprator +"'||A.iqty_chl||'"+ fgen.textseprator +"'||a.ent_by AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.store AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd FROM IVOUCHER A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='17' AND A.VCHDATE " + dateRange + " AND A.STORE='Y' ORDER BY VDD DESC,A.VCHNUM DESC ";
        fgen.openRptLevel(frm_stg_prod.this, "SSEEK", squery, "Prod Tag Print (QC Approved)",header);

    }

    void addNewRowToGrid(){

        // Numbering starts at 1, since srno begins at 0 and is incremented before use.
        srno=srno+1;

        //Add New
        squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','FG'," + DatabaseUtils.sqlEscapeString(icode +"~"+ iname +"~"+  txtcpartno.getText()) + ",'B000"+ srno +"'," + DatabaseUtils.sqlEscapeString(txtProdQty.getText().toString()) + ",'" + srno + "','0')";
        // Adds one local line using the last picked item and the typed quantity. With srno 3, the
        // batch is "B0003" and SRNO is "3". This is the layout saveFun expects: TYPE1 item text,
        // NAME batch, ACREF quantity.
        fgen.exc_sqlite(frm_stg_prod.this, squery);


        //Refresh
        fillGrid();

    }//addNewRowToGrid//

    /**
     * Reads this branch's local 'FG' lines and binds them to sg1 with the editable row layout.
     * col2 packs SRNO, TYPE1 and NAME, joined by fgen.textseprator, which is the layout
     * CustomAdapter and saveFun split.
     */
    void fillGrid() {

        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'FG' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='FG'";
        feedList = fgen.getdata_fromsql(frm_stg_prod.this, squery);

        // With no local rows, the grid keeps its previous adapter.
        if(feedList.size()>0) {

            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_with_txt_fixfield, feedList);
            sg1.setAdapter(adapter);


            // Hides the soft keyboard only when a view has focus, since there is no window token
            // to pass otherwise.
            View focView = getCurrentFocus();
            if (focView != null) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(focView.getWindowToken(), 0);
            }

            // Item fields are cleared after each refresh so the next product can be picked from
            // scratch; the stage stays locked.
            txtiname.setText("");txtIcode.setText("");txtcpartno.setText("");txtProdQty.setText("");

        }

    }//fillGrid//

    /**
     * Sets one column of a local line, found by SRNO, to a new value. In receive mode, a value
     * larger than the one already stored is refused.
     */
    void updateRowToGrid(String srnoRow, String column, String newValue){

        // The current value is read first, so the receive-mode check compares against what is
        // stored now, not against the originally loaded pending quantity.
        squery = "SELECT " + column + " AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE SRNO=" + DatabaseUtils.sqlEscapeString(srnoRow) + " AND ID='FG' ";
        feedList = fgen.getdata_fromsql(frm_stg_prod.this, squery);

        if(fgen.btnid.equals("500085")) {
            if (feedList.size() > 0) {
                // The check is against the stored value. For example, with 70 stored, entering 80
                // is refused. Entering 50 stores 50, and after that 60 is refused because the
                // ceiling is now 50.
                if (fgen.make_double(newValue) > fgen.make_double(feedList.get(0).getcol1())) {
                    alertbox("Can not Approve More then Pending Qty.", "Qty Pending for QC : " + feedList.get(0).getcol1() + "\n" + "You are entering Qty : " + newValue + "!");

                    return;
                }
            }//if
        }

        // The row is matched on SRNO and ID only, and the grid is refreshed from the table
        // afterwards so the screen shows the stored value.
        squery = "UPDATE TYPEGRP SET " + column + "=" + DatabaseUtils.sqlEscapeString(newValue) + " WHERE SRNO=" + DatabaseUtils.sqlEscapeString(srnoRow) + " AND ID='FG' ";
        fgen.exc_sqlite(frm_stg_prod.this, squery);

        //Refresh
        fillGrid();

    }//updateRowToGrid//


    /**
     * Prompts for a new quantity for one grid line. rowNo is the line's SRNO and detail is the
     * packed col2 string.
     */
    protected void showInputDialog(final String rowNo, String detail) {


        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(frm_stg_prod.this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_qty, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(frm_stg_prod.this);
        alertDialogBuilderUserInput.setView(promptView);

        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        final TextView lbltext = (TextView)promptView.findViewById(R.id.textView);

        editip.setFocusable(true);

        // Index 1 of the packed col2 is TYPE1, the "icode~iname~cpartno" text, shown so the user
        // can see which item is being changed.
        lbltext.setText("Enter Qty for\nRow Number : " + rowNo + "\nDetail : " + detail.split(fgen.textseprator)[1]);

        // The dialog cannot be dismissed by tapping outside, so it closes only through Save or
        // Cancel.
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {

                // Only ACREF, the quantity column, is editable from the grid.
                updateRowToGrid(rowNo, "ACREF", editip.getText().toString());

            }
        }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int i) {
                dialogBox.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();

    }


    boolean validate() {

        // The loop body runs once; any failing check returns false and leaves its text in
        // msgHeader and fgen.currentmsg for the Save button to show.
        for (int i = 0; i < 1; i++) {

            // Passes only when at least one local 'FG' line exists for this branch; quantities and
            // stage are not checked here.
            feedList = fgen.getdata_fromsql(frm_stg_prod.this, "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+ fgen.textseprator+"'||trim(TYPE1)||'"+ fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'FG' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='FG'");
            if (feedList.size() > 0) {

            } else {
                msgHeader = "No Product Selected ?";
                fgen.currentmsg = "Please Selected Product for Production Entry!!";
                return false;
            }

        }//for

        return true;
    }//validate//

    //save
    void saveFun() {

        // Builds one IVOUCHER row per local line, checks the number is not already taken, then
        // saves. The device id and entry date are captured first so the success message can show
        // them.
        macAddress =fgen.getmac(frm_stg_prod.this);

        vchdate ="";

        // The server date is used for the entry date and every date column, so the saved date does
        // not depend on the device clock.
        entDt=vchdate=wservice_json.Server_date();

        DataSet omr = new DataSet();

        switch(fgen.btnid) {
            case "500081":
                // Production Entry

                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                // The number is fetched again at save time from next_no_pk for this table, type
                // and date, replacing the preview shown by newFun.
                vchnum = wservice_json.next_no_pk(fgen.mcd, frmTabName.toUpperCase(), "VCHNUM", "VCHDATE", frmVty, vchdate, "6");

                // Same query as fillGrid, so col2, col3 and col4 have the layout the loop below
                // splits.
                feedList = fgen.getdata_fromsql(frm_stg_prod.this, "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+ fgen.textseprator+"'||trim(TYPE1)||'"+ fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'FG' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='FG'");
                String store = "W";

                // the counter is advanced inside the body so SRNO/MORDER start at 1
                for (int i = 0; i < feedList.size(); ) {

                    team t = feedList.get(i);

                    // Each newRow starts one IVOUCHER row; the add calls fill its columns, and
                    // addRows at the end of the body queues it under frmTabName.
                    omr.newRow();
                    omr.add("BRANCHCD", fgen.mbr);
                    omr.add("TYPE", frmVty);
                    omr.add("VCHNUM", vchnum);
                    omr.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");

                    omr.add("ACODE", stgCode);
                    // col4 is TYPE1, "icode~iname~cpartno": index 0 is the item code and index 1
                    // the name, stored in PURPOSE.
                    omr.add("ICODE", t.getcol4().split("~")[0]);

                    // For company code PERF the production also counts as stock in, and the row
                    // goes to store Y; otherwise IQTYIN is 0 and the store stays W, which is what
                    // the pending-receipt query looks for.
                    if (fgen.mcd.equals("PERF")) {
                        omr.add("IQTYIN", t.getcol3());
                        store = "Y";
                    } else {
                        omr.add("IQTYIN", 0);
                    }

                    omr.add("IQTYOUT", 0);
                    omr.add("IQTY_CHL", t.getcol3());
                    omr.add("IQTY_OK", t.getcol3());
                    omr.add("ACPT_UD", t.getcol3());

                    omr.add("REJ_RW", 0);
                    // Index 2 of col2 is NAME, the batch; it is written to lot, bin and batch
                    // alike.
                    omr.add("LOTNO", t.getcol2().split(fgen.textseprator)[2]);
                    omr.add("BINNO", t.getcol2().split(fgen.textseprator)[2]);
                    omr.add("BTCHNO", t.getcol2().split(fgen.textseprator)[2]);

                    omr.add("STORE", store);
                    omr.add("STAGE", stgCode);
                    // For example, with three lines the rows get SRNO and MORDER 1, 2 and 3.
                    i = i + 1;
                    omr.add("SRNO", (i));
                    omr.add("MORDER", (i));

                    omr.add("PNAME", "-");
                    omr.add("PURPOSE", t.getcol4().split("~")[1]);
                    // Single quotes are stripped from the remark.
                    omr.add("NARATION", txtRmk.getText().toString().replace("'", ""));
                    omr.add("GENUM", vchnum);

                    omr.add("GEDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                    omr.add("REFNUM", vchnum);
                    omr.add("REFDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                    omr.add("INVNO", vchnum);
                    omr.add("INVDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");

                    omr.add("QC_DATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                    omr.add("ENT_BY", fgen.muname);
                    omr.add("ENT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                    omr.add("EDT_BY", "-");
                    omr.add("EDT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");

                    omr.addRows(frmTabName);

                }//for

                // Looks for a type 15 row in the period with the new number. A match means the
                // number is already used, so the save stops before writing anything.
                squery = "select VCHNUM AS COL1 from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange + " AND TRIM(VCHNUM)='" + vchnum + "'";
                mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL1");

                if (mhd.trim().toUpperCase().equals(vchnum.trim().toUpperCase())) {
                    alertbox(fgen.mtitle, "Not Saved!!Please Try again Re-Save!!");
                    return;
                }

                // On success the form is reset after the switch; on either failure the method
                // returns early and the entered lines remain for a retry.
                if (!omr.saveData()) {
                    alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                    return;
                } else {
                    alertbox("Saved Successfully", "Production Entry has been saved.\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date : " + entDt + "\n\nDevice ID : " + macAddress);
                }

                break;



            // Receive mode: frmVty becomes "17" for this and every later use in the activity, and
            // each line is saved as stock in to store Y.
            case "500085":
                // FG receiving on QC approval
                frmVty = "17";

                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                // The receipt gets its own number series under type 17, separate from the
                // production numbers.
                vchnum = wservice_json.next_no_pk(fgen.mcd, frmTabName.toUpperCase(), "VCHNUM", "VCHDATE", frmVty, vchdate, "6");

                feedList = fgen.getdata_fromsql(frm_stg_prod.this, "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+ fgen.textseprator+"'||trim(TYPE1)||'"+ fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'FG' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='FG'");

                // the counter is advanced inside the body so SRNO/MORDER start at 1
                for (int i = 0; i < feedList.size(); ) {

                    team t = feedList.get(i);

                    omr.newRow();
                    omr.add("BRANCHCD", fgen.mbr);
                    omr.add("TYPE", frmVty);
                    omr.add("VCHNUM", vchnum);
                    omr.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");

                    omr.add("ACODE", stgCode);
                    omr.add("ICODE", t.getcol4().split("~")[0]);

                    // The approved quantity, after any capping in updateRowToGrid, becomes both
                    // the stock in and the accepted quantities.
                    omr.add("IQTYIN", t.getcol3());
                    omr.add("IQTYOUT", 0);
                    omr.add("IQTY_CHL", t.getcol3());
                    omr.add("IQTY_OK", t.getcol3());
                    omr.add("ACPT_UD", t.getcol3());

                    omr.add("REJ_RW", 0);
                    omr.add("LOTNO", t.getcol2().split(fgen.textseprator)[2]);
                    omr.add("BINNO", t.getcol2().split(fgen.textseprator)[2]);
                    omr.add("BTCHNO", t.getcol2().split(fgen.textseprator)[2]);

                    omr.add("STORE", "Y");
                    omr.add("STAGE", stgCode);
                    i = i + 1;
                    omr.add("SRNO", (i));
                    omr.add("MORDER", (i));

                    omr.add("PNAME", "-");
                    omr.add("PURPOSE", t.getcol4().split("~")[1]);
                    omr.add("NARATION", txtRmk.getText().toString().replace("'", ""));
                    omr.add("GENUM", vchnum);

                    omr.add("GEDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                    omr.add("REFNUM", vchnum);
                    omr.add("REFDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                    // INVNO and INVDATE point back to the production entry loaded by openOldEntry.
                    // The pending queries match on these to subtract received quantity from
                    // produced quantity.
                    omr.add("INVNO", txtvchnudt.getText().toString().split(":")[0].trim());
                    omr.add("INVDATE", "to_date('" + txtvchnudt.getText().toString().split(":")[1].trim() + "','dd/mm/yyyy')");

                    omr.add("QC_DATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                    omr.add("ENT_BY", fgen.muname);
                    omr.add("ENT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                    omr.add("EDT_BY", "-");
                    omr.add("EDT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");

                    omr.addRows(frmTabName);

                }//for


                squery = "select VCHNUM AS COL1 from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange + " AND TRIM(VCHNUM)='" + vchnum + "'";
                mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL1");

                // Same duplicate check as production, here against type 17 numbers.
                if (mhd.trim().toUpperCase().equals(vchnum.trim().toUpperCase())) {
                    alertbox(fgen.mtitle, "Not Saved!!Please Try again Re-Save!!");
                    return;
                }

                if (!omr.saveData()) {
                    alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                    return;
                } else {
                    alertbox("Saved Successfully", "FG Receiving Entry has been saved.\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date : " + entDt + "\n\nDevice ID : " + macAddress);
                }

                break;


        }


        // Reached only after a successful save or when btnid matches neither mode.
        clearCtrl();
        disableCtrl();

    }//save//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.corr_info, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu items are adjusted only on SDK levels above 11.
        if(Build.VERSION.SDK_INT > 11) {
            // The pending list is offered only in receive mode; Print is always shown and
            // btnPrintAV is always hidden.
            if(fgen.btnid.equals("500085")) {
                menu.findItem(R.id.btnInfo).setTitle("Production List");
            }else{
                menu.findItem(R.id.btnInfo).setVisible(false);
            }

            menu.findItem(R.id.btnPrintJC).setTitle("Print");
            menu.findItem(R.id.btnPrintAV).setVisible(false);


        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Both items are checked in turn, and fgen.printerisok records which list was opened.
        if(id == R.id.btnInfo) {
            fgen.printerisok = false;
            showProdEntryPendingToRcv();

        }

        if(id == R.id.btnPrintJC) {
            fgen.printerisok = true;
            showProdEntryToPrint();
        }
        return super.onOptionsItemSelected(item);
    }

    void showProdEntryPendingToRcv() {
        // Marks the list as shown so onCreate does not open it again, and sets the row count
        // passed to the report.
        fgen.firstEntered ="N";
        fgen.showRows ="31";

        String header[] = new String[]{"Entry No. - Dt", "Product", "Part_No", "ERP_Code", "Prod_Qty", "QC_Qty"};

        if(fgen.btnid.equals("500085")) {

            squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||b.cpartno||'" + fgen.textseprator + "'||A.icode||'" + fgen.textseprator + "'||A.iqty_chl||'" + fgen.textseprator + "'||a.ent_by AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.store AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd FROM IVOUCHER A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + frmVty + "' AND A.VCHDATE " + dateRange + " AND A.STORE='W' ORDER BY VDD DESC,A.VCHNUM DESC ";

            // Each production entry in the period is listed with its produced total from type 15
            // store W rows and its received total from type 17 store Y rows linked by INVNO. For
            // example, 100 produced and 30 received shows 100 and 30. COL1 starts with "number  -
            // date", which openOldEntry matches through fgen.fstr.
            squery = "SELECT A.VCHNUM||'  -  '||A.VCHDATE||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||b.cpartno||'" + fgen.textseprator + "'||A.icode||'" + fgen.textseprator + "'||SUM(A.QTY_PROD)||'" + fgen.textseprator + "'||SUM(A.QTY_RCVD) AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5,'-' as vdd " +
                    "FROM (SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,TRIM(BTCHNO) AS BTCHNO,IQTY_CHL AS QTY_PROD,0 AS QTY_RCVD " +
                    "FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + 15 + "' AND VCHDATE " + dateRange + " AND STORE='W' " +
                    "UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,TRIM(BTCHNO) AS BTCHNO,0 AS QTY_PROD,IQTYIN AS QTY_RCVD " +
                    "FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + 17 + "' AND VCHDATE " + dateRange + " AND STORE='Y') A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE)" +
                    " GROUP BY A.VCHNUM,A.VCHDATE,B.INAME,b.cpartno,A.ICODE ORDER BY A.VCHNUM DESC ";
            // The picked row ends up in fgen.fstr, which openOldEntry reads when fgen.directOpen
            // is "Y".
            fgen.openRptLevel(frm_stg_prod.this, "SSEEK", squery, "FG Receiving Entry (QC Approval)", header);

        }

    }


    //ALERT BOX
    public void alertbox(String title, String mymessage) {
        // Single-button message dialog used for validation errors, save results and the
        // quantity-limit warning.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        // The dialog is skipped when the activity is finishing, so no window is attached to an
        // activity that is closing.
        if (!isFinishing()) {
            builder.show();
        }
    }


    public void alertbox_1(String title, String mymessage, final String mstr){
        // Yes/No confirmation. mstr says what Yes should do, and only "SAVE" triggers an action
        // here.
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (mstr.equals("SAVE")) {
                                    final MyProgressdialog progressdialog = new MyProgressdialog(frm_stg_prod.this);
                                    progressdialog.show();
                                    // saveFun runs on the main thread after fgen.loadms
                                    // milliseconds, so the progress dialog appears first; the
                                    // dialog is dismissed after saveFun returns, including on its
                                    // early failure returns.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveFun();
                                            progressdialog.dismiss();
                                        }
                                    }, fgen.loadms);

                                }

                            }

                        })

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {  // Do nothing
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();

    }


    public void alertboxH(String title, String mymessage) {
        // HTML-formatted message; OK only closes it, and NOT OK refreshes the entry date and
        // resets the form.
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(mymessage))
                .setTitle(title)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                .setNegativeButton("NOT OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // disableCtrl already calls clearCtrl, so the form is cleared
                                // twice here.
                                entDt=wservice_json.Ent_date();

                                disableCtrl();
                                clearCtrl();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    //CLASS CUSTOM LIST
    public class CustomAdapter extends ArrayAdapter<team> {


        /**
         * The adapter keeps its own copy of the list, so later reloads of the activity's feedList
         * do not change rows already bound.
         */
        private ArrayList<team> feedList;

        private Context context;


        /**
         * One holder field is shared by the adapter and reassigned in every getView call, so it is
         * only valid within that call.
         */
        ViewHolder viewHolder;

        RoundImage roundimage;

        int resid;

        /**
         * resource picks the row layout: list_item_prod from clear_grid, or the editable layout
         * from fillGrid.
         */
        public CustomAdapter(Context context, int resource, ArrayList<team> feedList) {
            super(context, resource, feedList);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid = resource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Standard holder pattern: a recycled row reuses its tagged holder instead of looking
            // its views up again.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = vi.inflate(resid, null);

                viewHolder = new ViewHolder();

                viewHolder.grLayOut = (LinearLayout) convertView.findViewById(R.id.grLayOut);
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (EditText) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (EditText) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (EditText) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);

            } else { viewHolder = (ViewHolder) convertView.getTag(); }

            // Declared final so the click listeners below can read this row's data after getView
            // returns.
            final team team = feedList.get(position);

            // Splits the packed col2 into SRNO, item text and batch; the item's "~" separators
            // become line breaks so code, name and part number show on separate lines.
            viewHolder.col1.setText(team.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(team.getcol2().split(fgen.textseprator)[1].replace("~","\n"));
            viewHolder.col3.setText(team.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col4.setText(team.getcol3());
            // The fifth column is always hidden.
            viewHolder.col5.setVisibility(View.GONE);

            // The remove button acts only when the row's col5 is "O". It then sets deleteFrom and
            // asks through alertbox_1, using the row's col1 as the action key.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(team.getcol5().equals("O")) {
                        deleteFrom = "O";
                        alertbox_1("Remove ?", "Want to Remove (" + team.getcol2().split(fgen.textseprator)[2] + " Value: " + team.getcol3(), team.getcol1());
                    }
                }
            });


            // Tapping the item or batch cell opens the quantity prompt for this row's SRNO.
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog(team.getcol2().split(fgen.textseprator)[0],team.getcol2());
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog(team.getcol2().split(fgen.textseprator)[0],team.getcol2());
                }
            });


            return convertView;

        }

        /**
         * Caches one row's views; img1 and col6 are never looked up in getView.
         */
        public class ViewHolder {

            LinearLayout grLayOut;
            TextView col1, col2;
            EditText col3, col4, col5, col6;

            ImageView img1;
            ImageButton btnok;

        }

    }//CLASS //END CUSTOM LIST




}//Main Class
