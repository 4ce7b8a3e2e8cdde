/*
 * Builds and saves a sales order from a step-by-step pick sequence. New starts it, then the user
 * picks a plant, an order type, a customer, an optional consignee and products, each list filled
 * from the server. Every picked product becomes a row in the local SQLite TYPEGRP table under ID
 * 'S', and that table acts as the order grid. Quantity and rate edits, row removals and the calc
 * totals all read and write those local rows. On Save, validate checks them and saveFun turns each
 * one into a SOMAS row under a freshly generated order number, then tries an SMS to the customer
 * and an HTML email. Selections pass between listeners through shared fields such as acode, icode,
 * irate, frmMbr and frmVty, while squery and feedList are scratch values overwritten by almost
 * every method.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

public class frm_soent extends AppCompatActivity  {
    Button btnNew,btnSave,btnExit,btnAddNewRow;
    /**
     * squery and feedList are reused by nearly every method, so anything read from them is valid
     * only until the next query runs. frmVty starts at "40" and is replaced when an order type is
     * picked. frmTabName is the server table that both the order-number query and saveFun write to
     * or read from.
     */
    String squery,vchnum,vchdate,dateRange,ourState,clientState,cgst="0",sgst="0",frmTabName="SOMAS",frmVty="40",VtyName="",acode,aname,itemName,icode,irate,cpartNo;
    /**
     * csCode stays empty unless a consignee is picked, and saveFun stores it as CSCODE. mhd is
     * reused for unrelated values: an item's closing stock, a customer mobile number and the
     * mail-user list.
     */
    String csCode="",csName="",mhd,selectedDateTime="";
    AutoCompleteTextView txtAcode,txtIname,txtCScode,txtType,txtPlant,txtPO,txtPODt;
    TextView txtvchnudt,txtRmk,txtTotQty,txtTotValue;
    ListView sg1;
    ArrayList<team> feedList;
    ArrayAdapter<String> adpAcode;
    ArrayAdapter<String> adpBRCode;
    ArrayAdapter<String> adpCScode;
    ArrayAdapter<String> adpIcode;
    ArrayAdapter<String> adpType;
    /**
     * Title of the last failed check in validate; it is paired with the message that validate
     * leaves in fgen.currentmsg.
     */
    String msgHeader="";
    int mYear, mMonth, mDay;
    String macAddress="",entDt;
    /**
     * Counts rows added since New and becomes the SRNO of each local row, which is the key that
     * updateRowToGrid and the row dialogs use.
     */
    int srno=0;
    /**
     * An empty frmMbr makes saveFun fall back to fgen.mbr. duplicateControl is loaded from
     * CONTROLS in onCreate, and the value "N" stops the same item from being added twice.
     */
    String frmMbr="",duplicateControl="N";
    RadioGroup rdgItem;
    /**
     * Chooses which of the two product queries fillIcode runs; the radio group switches it.
     */
    boolean pickFromSO=true;
    /**
     * When this is "Y", the type, customer and product lists are narrowed to values already
     * present in SOMASM for the chosen plant.
     */
    String MSO="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps must run in this order: the two lookups load flags, disableCtrl puts the
        // screen into its idle state, clickEvents wires the listeners, and pageLoad fetches the
        // date range and server date that New relies on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_soent);
        ActionBar actbar=getSupportActionBar();
        actbar.setTitle("Sales Order Entry");
        actbar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));

        // Publishes this screen's root content view through the static fgen.currentview field.
        fgen.currentview=this.getWindow().getDecorView().findViewById(android.R.id.content);
        btnNew = (Button)findViewById(R.id.btnNew);
        btnSave = (Button)findViewById(R.id.btnSave);
        btnExit = (Button)findViewById(R.id.btnExit);
        btnAddNewRow = (Button)findViewById(R.id.btnAddNewRow);
        txtAcode = (AutoCompleteTextView) findViewById(R.id.txtAcode);
        txtIname = (AutoCompleteTextView) findViewById(R.id.txtIname);
        txtType = (AutoCompleteTextView) findViewById(R.id.txtType);
        txtPlant = (AutoCompleteTextView) findViewById(R.id.txtPlant);
        txtPO = (AutoCompleteTextView) findViewById(R.id.txtPO);
        txtPODt = (AutoCompleteTextView) findViewById(R.id.txtPODt);
        txtCScode = (AutoCompleteTextView) findViewById(R.id.txtCScode);
        // TYPE_NULL keeps the soft keyboard away, so the PO date can only be set through the
        // picker opened by this field's touch listener.
        txtPODt.setInputType(InputType.TYPE_NULL);
        txtRmk = (TextView) findViewById(R.id.txtRmk);
        txtvchnudt = (TextView) findViewById(R.id.txtvchnudt);
        txtTotValue = (TextView) findViewById(R.id.txtTotValue);
        txtTotQty = (TextView) findViewById(R.id.txtTotQty);
        rdgItem=(RadioGroup) findViewById(R.id.rdgrp1) ;
        // Check data in CONTROLS Table
        duplicateControl=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='X03'","COL1");
        // The option value is upper-cased and trimmed in SQL, so the later comparisons with "Y"
        // ignore case and padding.
        MSO=wservice_json.seek_iname(fgen.mcd,"SELECT UPPER(tRIM(OPT_ENABLE)) AS COL1 FROM FIN_RSYS_OPT_PW WHERE BRANCHCD='"+fgen.mbr+"' AND OPT_ID='W1101' ","COL1");
        disableCtrl();
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);
    }
    void pageLoad(){
        // SQL fragment appended after ORDDT so the highest order number is looked up only between
        // fgen.cdt1 and fgen.cdt2, both in dd/mm/yyyy form.
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('"+ fgen.cdt2 +"','dd/mm/yyyy')";
        // The server's date, not the device's, becomes the order date, the default PO date and
        // every date column written by saveFun.
        vchdate = wservice_json.Server_date();
        ourState = wservice_json.seek_iname(fgen.mcd,"SELECT STATENM FROM TYPE WHERE ID='B' AND TYPE1='" + fgen.mbr + "' ","STATENM");
    }
    /**
     * Idle state: only New and Exit work, and the "Exit" label tells the Exit handler to close the
     * activity. clearCtrl also blanks the grid display.
     */
    void disableCtrl(){
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);
        btnExit.setText("Exit");
        btnAddNewRow.setEnabled(false);
        txtAcode.setEnabled(false);txtCScode.setEnabled(false);txtIname.setEnabled(false);txtPlant.setEnabled(false);txtPO.setEnabled(false);txtPODt.setEnabled(false);txtRmk.setEnabled(false);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        clearCtrl();
    }
    /**
     * Editing state: the Exit button is relabelled "Cancel", which the Exit handler treats as a
     * return to the idle state instead of closing.
     */
    void enableCtrl(){
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);
        btnExit.setText("Cancel");
        btnAddNewRow.setEnabled(true);
        txtAcode.setEnabled(true);txtCScode.setEnabled(true);txtIname.setEnabled(true);txtRmk.setEnabled(true);txtPlant.setEnabled(true);txtPO.setEnabled(true);
        txtPODt.setEnabled(true);
    }
    /**
     * Clears the text fields and csCode but not acode, icode, irate or frmMbr, which keep their
     * last values until a new pick overwrites them. clear_grid only swaps the list adapter, and
     * the local TYPEGRP rows are deleted by the New handler.
     */
    void clearCtrl(){
        txtType.setText("");
        txtAcode.setText("");txtCScode.setText("");txtRmk.setText("");txtIname.setText("");txtPlant.setText("");txtPO.setText("");txtPODt .setText("");
        csCode="";
        clear_grid();
    }

    private void clickEvents() {
        rdgItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                View radioButton = rdgItem.findViewById(checkedId);
                // The checked button's position among the group's children picks the mode: 0 means
                // items from this customer's earlier orders, 1 means the item master, and any
                // other index leaves the mode unchanged.
                int idx = rdgItem.indexOfChild(radioButton);
                switch(idx) {
                    case 0:
                        pickFromSO=true;
                        Toast.makeText(getApplicationContext(), "Item to Pick from Existing Sales Order", 500).show();
                        // The product adapter is rebuilt at once with the current acode, so the
                        // dropdown matches the new mode.
                        txtIname.setAdapter(fillIcode());
                        txtIname.setThreshold(1);
                        break;
                    case 1:
                        pickFromSO=false;
                        Toast.makeText(getApplicationContext(), "Item to Pick from Master having rate greater then zero", 500).show();
                        txtIname.setAdapter(fillIcode());
                        txtIname.setThreshold(1);
                        break;
                }

            }
        });
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting at 0 numbers the rows of the new order 1, 2, 3 and so on.
                srno=0;
                enableCtrl();
                // Generate Voucher no
                squery = "select max(ORDNO) as VCHNUM from "+ frmTabName +" where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and ORDDT "+dateRange;
                // This number is only displayed. saveFun recomputes it with the chosen plant and
                // order type, so the saved number can differ from the one shown here.
                vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "VCHNUM");
                txtvchnudt.setText(vchnum + " : " + vchdate);
                // Empties the local grid rows for the login branch; every later local query also
                // filters on fgen.mbr, not on the chosen plant.
                fgen.exc_sqlite(frm_soent.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='S'");
                clearCtrl();
                // The plant list is filled only here, so the chain plant, then type, then
                // customer, then consignee and product always starts with New.
                txtPlant.setAdapter(fillBrCode());
                txtPlant.setThreshold(1);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calc runs first so txtTotValue holds a fresh total before validate checks it
                // against zero.
                calc();
                if (validate()) {
                    // The action string "SAVE" makes the Yes handler in alertbox_1 call saveFun;
                    // any other string is treated as a local row key to delete.
                    alertbox_1("Save Sales Order?", "You want to Save ?", "SAVE");
                } else {
                    alertbox(msgHeader, fgen.currentmsg);
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The button text is the state flag. "EXIT" in any case closes the screen, while
            // "Cancel" abandons the entry through disableCtrl and leaves the local rows until the
            // next New deletes them.
            if(btnExit.getText().toString().toUpperCase().equals("EXIT"))
                 finish();
            else
                 disableCtrl();
            }
        });
        btnAddNewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               addNewRowToGrid();
            }
        });
        txtAcode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Shows the full list on touch without typing; returning false lets the normal
               // touch handling such as focus and cursor placement continue.
               txtAcode.showDropDown();
               return false;
            }
        });
        txtAcode.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Entries have the form "code _ name" built by fillAcode. For example, "A001 _
                    // Some Party" gives acode "A001" after the trim and aname " Some Party" with
                    // its leading space kept.
                    aname = adpAcode.getItem(position).split("_")[1];
                    acode = adpAcode.getItem(position).split("_")[0].trim();
                    txtAcode.setText(aname + " - " +acode);
                    // The customer locks once chosen, so changing it takes Cancel and New. The
                    // consignee and product lists depend on acode and are therefore rebuilt right
                    // after.
                    txtAcode.setEnabled(false);
                    txtCScode.setAdapter(fillCScode());
                    txtCScode.setThreshold(1);
                    txtIname.setAdapter(fillIcode());
                    txtIname.setThreshold(1);

                }
                catch (Exception ex)
                {

                }
            }});
        txtCScode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtCScode.showDropDown();
                return false;
            }
        });
        txtCScode.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Same "code _ name" layout as the customer list, from fillCScode; any
                    // exception here leaves csCode unchanged.
                    csName = adpCScode.getItem(position).split("_")[1];
                    csCode = adpCScode.getItem(position).split("_")[0].trim();
                    txtCScode.setText(csName + " - " +csCode);
                }
                catch (Exception ex)
                {

                }
            }});
        txtIname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtIname.showDropDown();
                return false;
            }
        });
        txtIname.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    squery = adpIcode.getItem(position);
                    // Entries have the form "partno ~ name ~ icode-(rate)". For example, "P1 ~
                    // Bolt ~ 90010001-(12.5)" gives an irate of "12.5" from the part after "-"
                    // with the brackets removed. icode is then cut to its first 8 characters,
                    // "90010001".
                    cpartNo = adpIcode.getItem(position).split("~")[0];
                    itemName = adpIcode.getItem(position).split("~")[1];
                    icode = adpIcode.getItem(position).split("~")[2].trim();
                    irate = icode.split("-")[1].replace("(", "").replace(")", "") ;
                    // Assumes the item code part is at least 8 characters long; a shorter one
                    // throws, and the empty catch then keeps the earlier icode and irate.
                    icode = icode.substring(0,8);
                    // May lower the rate by a percentage discount; in master mode the rate here is
                    // 0 because fillIcode selects 0 as the rate.
                    irate=getDiscountedRate(icode,irate);
                    // The field text now exceeds 2 characters, which is the only condition
                    // addNewRowToGrid checks before using icode, itemName and irate.
                    txtIname.setText(itemName+" - "+icode);
                 }
                catch (Exception ex)
                {

                }
            }});
        txtType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtType.showDropDown();
                return false;
            }
        });
        txtType.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Entries have the form "name ~ code" from fillSOType. For example, "Name ~
                    // 40" sets frmVty to "40", which saveFun writes as TYPE and uses in the
                    // order-number query.
                    VtyName = adpType.getItem(position).trim().split("~")[0];
                    frmVty = adpType.getItem(position).trim().split("~")[1].trim();
                    txtType.setText(VtyName+" - "+frmVty);
                    // Built only after a plant is chosen, because with MSO "Y" the customer list
                    // filters on frmMbr.
                    txtAcode.setAdapter(fillAcode());
                    txtAcode.setThreshold(1);
                    txtCScode.setAdapter(fillCScode());
                    txtCScode.setThreshold(1);
                }
                catch (Exception ex)
                {

                }

            }});
        txtPODt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opens the date picker on each touch; the chosen date replaces the field text.
                showDateDialog("");
                return false;
            }
        });
        txtPlant.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtPlant.showDropDown();
                return false;
            }
        });
        txtPlant.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // Plant entries have the form "name ~ code". The trimmed code becomes frmMbr,
                    // and the field shows the entry with "~" turned into " - " before it locks.
                    frmMbr = adpBRCode.getItem(position).trim().split("~")[1].trim();
                    txtPlant.setText(adpBRCode.getItem(position).trim().replace("~", " - "));
                    txtPlant.setEnabled(false);
                    txtType.setAdapter(fillSOType());
                    txtType.setThreshold(1);
                }
                catch (Exception ex)
                {

                }

            }});
    }
    /**
     * Returns false at the first failing check and leaves msgHeader and fgen.currentmsg set for
     * the caller's alert. The checks run in this order: customer text under 3 characters, no local
     * rows, any row with quantity 0 or less, then order total 0 or less.
     */
    boolean validate() {
        if(txtAcode.getText().toString().trim().length()<3){
            msgHeader="Customer Not Selected ?";
            fgen.currentmsg="Please Selected Customer Name!!";
            return false;
        }
        if(txtPO.getText().equals("-"))
            txtPO.setText("-");
        if(txtPODt.getText().equals("-"))
            txtPODt.setText(vchdate);
        // check products >0
        squery = "select branchcd||ID||SRNO as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='S'";
         feedList = fgen.getdata_fromsql(frm_soent.this, squery);
        if(feedList.size() <= 0){
            msgHeader="Product Selection ?";
            fgen.currentmsg="Products not Selected!!";
            return false; }
        // check qty >0
        if (feedList.size() > 0)
         for (int i = 0; i < feedList.size(); i++) {
             team b = feedList.get(i);
             if(fgen.make_double(b.getcol3())<=0){
                 msgHeader="Qty Not Filled ?";
                 fgen.currentmsg="Please See Row No. " + b.getcol1().split(fgen.textseprator)[0];
                 return false; }
         }
        // Uses the value calc just wrote. Rows with quantity but a rate of 0, as master-mode items
        // have until a rate is typed, leave the total at 0 and fail this check.
        if(fgen.make_double(txtTotValue.getText().toString() )<= 0){
            msgHeader="Check Total Amount ?";
            fgen.currentmsg="Total Order Value Can Not be Zero!!";
            return false;
        }
        return true;
    }
    /**
     * Each later condition replaces squery, so the last one that matches wins. MSO "Y" overrides
     * every other case, then user FINTEAM, then the company-code cases, and the base query applies
     * otherwise. Every variant selects accounts whose grp starts with "16".
     */
    ArrayAdapter<String> fillAcode() {
        // fill customer list in accountwise
        String bsschclause = "";
        String bsschstr = "";
        // Turns the comma list in fgen.bssch into a quoted IN list. "A,B" becomes "'A','B'", "A"
        // becomes "'A'", and an empty value adds no BSSCH clause at all.
        if (fgen.bssch.length() > 0) {
            if (fgen.bssch.contains(",")) {
                String bsschstr3[] = fgen.bssch.split(",");
                for (String elm : bsschstr3) {
                    if (bsschstr.length() > 0) {
                        bsschstr = bsschstr + ",'" + elm + "'";
                    } else {
                        bsschstr = "'" + elm + "'";
                    }
                }
            } else {
                bsschstr = "'" + fgen.bssch + "'";
            }
        }
        if (bsschstr.length() > 0) bsschclause = "AND BSSCH IN (" + bsschstr + ")";
            squery="SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE SUBSTR(grp,1,2)='16' "+bsschclause+" ORDER BY ACODE) ";
           if (fgen.mcd.equals("SAIA")) {
               squery = "SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE SUBSTR(grp,1,2)='16' and STATEN='" + wservice_json.seek_iname(fgen.mcd, "SELECT STATENM AS COL1 FROM TYPE WHERE ID='B' AND TYPE1='" + fgen.mbr + "' ", "COL1") + "' ORDER BY ACODE) ";
           }
        if (fgen.mcd.equals("PHGL")) {
            squery = "SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE SUBSTR(grp,1,2)='16' and UPPER(TRIM(MKTGGRP))='" + wservice_json.seek_iname(fgen.mcd, "SELECT ALLOWIGRP AS COL1 FROM EVAS WHERE USERNAME='" + fgen.muname + "' ", "COL1") + "' ORDER BY ACODE) ";
        }
        if ((fgen.mcd.equals("PERF")) || (fgen.mcd.equals("MLAB"))|| (fgen.mcd.equals("DEMO"))|| (fgen.mcd.equals("RWPL"))) {
            squery="SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE SUBSTR(grp,1,2)='16' ORDER BY ACODE) ";
        }
        if (fgen.muname.equals("FINTEAM"))
            squery = "SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE SUBSTR(grp,1,2)='16' " + " " + " ) WHERE ROWNUM<10 ";
        if (MSO.equals("Y")) {
            // Limits customers to those with SOMASM rows for the chosen plant whose type starts
            // with 4.
            squery = "SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE SUBSTR(grp,1,2)='16' and trim(acode) in (select distinct TRIM(ACODE) AS ACODE from somasm where branchcd='" + frmMbr + "' AND TYPE LIKE '4%' )) ";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String arr = "";
        for (int i = 0; i < feedList.size(); i++) {
           team b = feedList.get(i);
            // Entries are joined with "<#>", passed through fgen.deDup and split back into an
            // array; Java's split drops the empty piece after the final separator.
            arr += b.getcol1() + " _ " + b.getcol2() + "<#>";
        }
        arr = fgen.deDup(arr);
        String str[] = arr.split("<#>");
        adpAcode = null;
        // The adapter is kept in a field so the item-click listener reads entries from the same
        // list the dropdown shows.
        adpAcode = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.list_single_custom, str);
        return adpAcode;
    }
    ArrayAdapter<String> fillCScode() {
        // Lists consignees from CSMST whose TCSNUM matches the currently chosen customer code.
        squery="SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM CSMST WHERE TRIM(TCSNUM)='"+acode+"' ORDER BY ACODE) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String arr = "";
        for (int i = 0; i < feedList.size(); i++) {
            team b = feedList.get(i);
            arr += b.getcol1() + " _ " + b.getcol2() + "<#>";
        }
        arr = fgen.deDup(arr);
        String str[] = arr.split("<#>");
        adpCScode = null;
        adpCScode = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.list_single_custom, str);
        return adpCScode;
    }
    ArrayAdapter<String> fillBrCode() {
        // Reads the user's allowed branches from EVAS with backticks removed, then quotes each
        // one. "`00`,`01`" becomes "00,01" and then the IN list "'00','01'".
        squery = wservice_json.seek_iname(fgen.mcd, "SELECT REPLACE(ALLOWBR,'`','') AS COL1 FROM EVAS WHERE USERNAME='" + fgen.muname + "'", "COL1");
        String[] brList = squery.split(",");
        String inClause="";
        for (String mbr : brList){
            if(inClause.equals(""))
                inClause="'"+mbr+"'";
            else
                inClause=inClause+",'"+mbr+"'";
        }
        squery="SELECT * FROM (SELECT TRIM(NAME) AS COL2,trim(TYPE1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='B' AND TYPE1 IN ("+inClause+") ORDER BY TYPE1) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String arr = "";
        for (int i = 0; i < feedList.size(); i++) {
            team b = feedList.get(i);
            // Builds "name ~ code", the reverse of the customer list's order, which matches index
            // 1 in the plant click listener.
            arr += b.getcol2() + " ~ " + b.getcol1() + "<#>";
        }
        arr = fgen.deDup(arr);
        String str[] = arr.split("<#>");
        adpBRCode = null;
        adpBRCode = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.list_single_custom, str);
        return adpBRCode;
    }
    ArrayAdapter<String> fillIcode() {
        // Existing-order mode lists items this customer has in SOMAS at a positive rate, with that
        // rate. nvl maps a null deac_by to "-" of length 1, so only items with a deac_by of 2 or
        // more characters are excluded.
        if(pickFromSO)
           squery="SELECT * FROM (SELECT DISTINCT TRIM(b.iNAME) AS COL2,trim(a.icode) AS COL1,a.irate AS COL3,TRIM(b.cpartno) AS COL4,'-' AS COL5 FROM SOMAS A, ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.IRATE>0 and length(Trim(nvl(B.deac_by,'-')))<2 AND TRIM(A.ACODE)='"+acode+"' ORDER BY TRIM(A.ICODE)) ";
        else {
            // Master mode takes item codes longer than 4 characters that start with "9" or "59",
            // always at rate 0.
            squery = "SELECT * FROM (SELECT TRIM(iNAME) AS COL2,trim(icode) AS COL1,0 AS COL3,TRIM(cpartno) AS COL4,'-' AS COL5 FROM ITEM WHERE LENGTH(TRIM(ICODE))>4 AND (SUBSTR(ICODE,1,1)='9' or substr(icode,1,2)='59') and length(Trim(nvl(deac_by,'-')))<2 ORDER BY ICODE) ";
            if (MSO.equals("Y")) {
                squery = "SELECT * FROM (SELECT TRIM(iNAME) AS COL2,trim(icode) AS COL1,0 AS COL3,TRIM(cpartno) AS COL4,'-' AS COL5 FROM ITEM WHERE LENGTH(TRIM(ICODE))>4 AND (SUBSTR(ICODE,1,1)='9' or substr(icode,1,2)='59') AND TRIM(ICODE) IN  (select distinct trim(Icode) as Icode from somasm where branchcd='" + frmMbr + "' AND TYPE LIKE '4%' ) and length(Trim(nvl(deac_by,'-')))<2 ORDER BY ICODE) ";
            }
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String arr = "";
        for (int i = 0; i < feedList.size(); i++) {
            team b = feedList.get(i);
            // Not passed through deDup. The DISTINCT in the query is the only deduplication, so an
            // item ordered at two rates appears twice, once per rate.
            arr += b.getcol4() + " ~ " + b.getcol2() + " ~ " + b.getcol1() + "-(" + b.getcol3() + ")<#>";
        }
        String str[] = arr.split("<#>");
        adpIcode = null;
        adpIcode = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.list_single_custom, str);
        return adpIcode;
    }
    ArrayAdapter<String> fillSOType() {
        // Order types are TYPE rows with ID 'V' whose code starts with 4; with MSO "Y" only types
        // already used in SOMASM for the plant remain.
        squery = "SELECT NAME AS COL1,TYPE1 AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='V' AND SUBSTR(TYPE1,1,1)='4' ORDER BY TYPE1 ";
        if (MSO.equals("Y")) {
            squery = "SELECT NAME AS COL1,TYPE1 AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='V' AND SUBSTR(TYPE1,1,1)='4'" +
                    " and TRIM(TYPE1) IN (SELECT DISTINCT TRIM(TYPE) AS TYPE FROM SOMASM WHERE BRANCHCD='" + frmMbr + "' AND TYPE LIKE '4%'   ) ORDER BY TYPE1 ";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String arr = "";
        for (int i = 0; i < feedList.size(); i++) {
            team b = feedList.get(i);
            arr += b.getcol1() + " ~ " + b.getcol2() + "<#>";
        }
        arr = fgen.deDup(arr);
        String str[] = arr.split("<#>");
        adpType = null;
        adpType = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.list_single_custom, str);
        return adpType;
    }

    /**
     * Binds the grid to whatever getlistdata1 returns for an empty query, using the plain product
     * layout, which replaces any rows shown; local TYPEGRP rows are not touched.
     */
    private void clear_grid() {
        squery = "select 'lorem' as col1,'ipsum' as col2,'dolor' as col3,'haryana' as col4,'india' as col5 from dual union all select 'lorem' as col1,'ipsum' as col2,'dolor' as col3,'haryana' as col4,'india' as col5 from dual union all select 'lorem' as col1,'ipsum' as col2,'dolor' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        sg1=(ListView)findViewById(R.id.sg1);
        CustomAdapter customadapter = new CustomAdapter(this, R.layout.list_item_prod,feedList);
        sg1.setAdapter(customadapter);
    }
    void addNewRowToGrid(){
        if(txtIname.getText().length()>2) {
            // srno is raised before the duplicate check and lowered again when that check rejects
            // the item, so the numbering has no gap.
            srno = srno +1;
            if(duplicateControl.equals("N")) {
                // NAME holds the item code in the local rows, so this finds an earlier row for the
                // same icode.
                squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='S' AND NAME='" + icode + "'";
                feedList = fgen.getdata_fromsql(frm_soent.this, squery);
                if (feedList.size() > 0) {
                    alertbox("Duplicate Product Selection is not Allowed", "Product is already selected on Row Number " + feedList.get(0).getcol2().split(fgen.textseprator)[0]);
                    srno = srno - 1;
                    return;
                }
            }
            // stock of item
            mhd = fgen.seek_istock(fgen.mcd, fgen.mbr, icode, false, "Closing_Stk", "");

            // Column map: TYPE1 holds the item name with quotes doubled, NAME the icode, ACREF the
            // quantity starting at '0', ACREF2 the rate and ACREF3 the stock. The zero quantity
            // makes validate fail until the user enters one.
            squery="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2,ACREF3) VALUES('"+fgen.mbr+"','S','"+String.valueOf(itemName).replace("'","''")+"','"+icode+"','0','"+srno+"','"+irate+"','"+mhd+"')";
            fgen.exc_sqlite(frm_soent.this,squery);
            // Re-reads all local rows so the grid shows the new row using the layout with editable
            // quantity and rate fields.
            squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='S'";
            feedList = fgen.getdata_fromsql(frm_soent.this, squery);
            if (feedList.size() > 0) {
               sg1 = (ListView) findViewById(R.id.sg1);
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.list_item_with_txt_fixfield, feedList);
                sg1.setAdapter(customadapter);
                //hide keyboard
                View view =getCurrentFocus();
                if(view!=null){
                    InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
                }

            }
            // Clearing the text makes the next add fail the length check until a product is picked
            // again, even though icode still holds the old value.
            txtIname.setText("");
        }
        else
            alertbox("", "Please Select Product");
    }
    /**
     * Field is ACREF for quantity or ACREF2 for rate, and ici is the row's SRNO. The value is
     * stored as typed with quotes doubled, then the grid is rebuilt and calc refreshes the totals.
     */
    void updateRowToGrid(String ici, String Field, String fValue){
        squery="UPDATE TYPEGRP SET "+Field+"='"+fValue.replace("'", "''")+"' WHERE SRNO='"+ici+"' AND ID='S' ";
        fgen.exc_sqlite(frm_soent.this,squery);
        squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,ACREF3 as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='S'";
        feedList = fgen.getdata_fromsql(frm_soent.this, squery);
        if (feedList.size() > 0) {
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.list_item_with_txt_fixfield, feedList);
            sg1.setAdapter(customadapter);
            //hide keyboard
            View view =getCurrentFocus();
            if(view!=null){
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
            }

        }
        calc();
    }
    /**
     * The picker opens on today's date. monthOfYear is zero-based, so day 5 with month index 2
     * produces "05/03/" followed by the year, padded by fgen.Lpad.
     */
    void showDateDialog(String id) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDateTime = fgen.Lpad(Integer.toString(dayOfMonth), 2, "0") + "/" + fgen.Lpad(Integer.toString(monthOfYear + 1), 2, "0") + "/" + year;
                        txtPODt.setText(selectedDateTime);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    public void alertbox(String title, String mymsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(mymsg);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
        // Skips showing the dialog while the activity is closing, since it would have no live
        // window to attach to.
        if(!this.isFinishing())
        {
            alertDialogBuilder.show();
        }
    }
    /**
     * act is either "SAVE" or a local row key of the form branch + "S" + SRNO, which the Yes
     * handler uses to decide whether to save or delete.
     */
    public void alertbox_1(String title, String mymsg, final String act){
        new AlertDialog.Builder(this)
                .setMessage(mymsg)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int whichButton) {
                        if(act.equals("SAVE")){
                            saveFun();
                        }
                        else{
                            if(deleteFrom.equals("S")) {
                                squery = "DELETE FROM TYPEGRP WHERE branchcd||ID||SRNO='" + act + "'";
                                fgen.exc_sqlite(frm_soent.this, squery);
                                // select all
                                squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,'S' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='S'";
                                feedList = fgen.getdata_fromsql(frm_soent.this, squery);
                                if (feedList.size() > 0) {
                                    sg1 = (ListView) findViewById(R.id.sg1);
                                    CustomAdapter customadapter = new CustomAdapter(frm_soent.this, R.layout.list_item_with_txt_fixfield, feedList);
                                    sg1.setAdapter(customadapter);
                                }
                                else {
                                    // Once the last row is removed, clear_grid blanks the list
                                    // instead of binding an empty result.
                                    clear_grid();
                                }
                            }}}
                }).setNegativeButton("No",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int whichButton) {
            }
        }).show();
    }
    /**
     * Binds local order rows to the grid. Each row shows the serial number, "icode-name", then
     * quantity, rate and stock, and its handlers feed the remove, quantity and rate dialogs of the
     * enclosing activity.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList;
        private Context context;
        int resid; // store the resource
        ViewHolder viewHolder;
        RoundImage roundimage;
        public CustomAdapter(Context context, int textViewResourceId,ArrayList<team> objects) {
            super(context,textViewResourceId, objects);
            this.context = context;
            // Keeps its own copy of the row list, so later changes to the activity's feedList do
            // not affect rows already bound.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            resid = textViewResourceId;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates and looks up child views only for new rows; recycled rows get their holder
            // back from the tag.
            if (convertView == null) {
                view = vi.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1= (TextView)view.findViewById(R.id.tvcol1);
                viewHolder.col2= (TextView)view.findViewById(R.id.tvcol2);
                viewHolder.col3 = (EditText)view.findViewById(R.id.tvcol3);
                viewHolder.col4 = (EditText)view.findViewById(R.id.tvcol4);
                viewHolder.col5 = (EditText)view.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton)view.findViewById(R.id.btnok);
                view.setTag(viewHolder);
            } else{
                viewHolder = (ViewHolder)view.getTag();
            }
            final team teamobj = feedList.get(position);
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            // col2 of the row is split on fgen.textseprator: part 0 is the serial number, part 1
            // the item name and part 2 the icode.
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2] +"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Only keys that start with the login branch plus "S" are local order rows.
                // deleteFrom is set before alertbox_1 so its Yes handler takes the delete path.
                if(teamobj.getcol1().startsWith(fgen.mbr + "S")) {
                    deleteFrom="S";
                    alertbox_1("Remove ?", "Want to Remove ("+teamobj.getcol2().split(fgen.textseprator)[2] +" Qty: "+teamobj.getcol4(), teamobj.getcol1());
    }}});
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertbox("",teamobj.getcol2().split(fgen.textseprator)[2] +"-"+teamobj.getcol2().split(fgen.textseprator)[1]);
 }});
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteFrom is the shared mode flag read by showInputDialog; "Q" makes Save
                    // write the quantity column, and "R" below makes it write the rate column.
                    deleteFrom="Q";
                  showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0],teamobj.getcol2());

                }});
            viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFrom="R";
                    showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0],teamobj.getcol2());

                }});
            return view;

        }
        /**
         * Caches the child views of one inflated row so recycled rows skip findViewById; the
         * shared viewHolder field is reassigned on every getView call.
         */
        public class ViewHolder {
            TextView col1;
            TextView col2;
            EditText col3;
            EditText col4;
            EditText col5;
            ImageButton btnok;
            ImageView img1;
            EditText col6;
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    void saveFun(){
        entDt=wservice_json.Ent_date();
        macAddress=fgen.getmac(this);
        // With no plant picked, the order is saved under the login branch.
        if(frmMbr.equals("")){
            frmMbr=fgen.mbr;}
        // Generate Voucher no
        squery = "select max(ORDNO) as VCHNUM from "+ frmTabName +" where branchcd='" + frmMbr + "' and type='" + frmVty + "' and ORDDT "+dateRange;
        vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "vchnum");
        DataSet dattmp = new DataSet(); //data entry
        // Reads the local rows in SRNO order. Here col3 is NAME, the icode, col4 is ACREF, the
        // quantity, and col5 is ACREF2, the rate.
        squery = "SELECT ID AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='S' ORDER BY SRNO ";
        feedList = fgen.getdata_fromsql(frm_soent.this, squery);
        if(feedList.size()>0) {
            for (int i = 0; i < feedList.size(); i++) {
                team b = feedList.get(i);
                // One SOMAS row per order line. All of them share the order number, order date,
                // customer, consignee, PO number and PO date.
                dattmp.newRow();
                dattmp.add("BRANCHCD",frmMbr);         dattmp.add("ORIGNALBR",frmMbr);
                dattmp.add("TYPE",frmVty);             dattmp.add("ORDNO",vchnum);
                dattmp.add("ORDDT","to_date('"+ vchdate +"','dd/mm/yyyy')");
                dattmp.add("ICAT","N");                dattmp.add("AMDT2","0");            dattmp.add("ACODE",acode);    dattmp.add("CSCODE",csCode);
                dattmp.add("PORDNO",txtPO.getText());  dattmp.add("PORDDT","to_date('"+ txtPODt.getText() +"','dd/mm/yyyy')");
                dattmp.add("INVNO","-");               dattmp.add("INVDATE","to_date('"+ vchdate +"','dd/mm/yyyy')");
                dattmp.add("ORG_INVNO","-");           dattmp.add("ORG_INVDT","to_date('"+ vchdate +"','dd/mm/yyyy')");
                dattmp.add("CU_CHLDT","to_date('"+ vchdate +"','dd/mm/yyyy')");
                dattmp.add("PROMDT","to_date('"+ vchdate +"','dd/mm/yyyy')"); dattmp.add("DEL_DATE","to_date('"+ vchdate +"','dd/mm/yyyy')"); dattmp.add("DELR_DATE","to_date('"+ vchdate +"','dd/mm/yyyy')");
                dattmp.add("BUSI_EXPECT",fgen.mktExc); dattmp.add("PVT_MARK","0");          dattmp.add("BILLCODE","01");        dattmp.add("WORK_ORDNO","FIRST TIME ORDER");
                dattmp.add("ORDERBY","-");             dattmp.add("SRNO",(i+1));          dattmp.add("CDRGNO",vchnum+"."+(i+1));
                dattmp.add("ICODE",b.getcol3());
                // Name and part number are looked up on the server per line, which costs two extra
                // round trips for each line.
                dattmp.add("CINAME",wservice_json.seek_iname(fgen.mcd,"SELECT TRIM(INAME) AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+b.getcol3()+"' ","COL1"));
                dattmp.add("CPARTNO",wservice_json.seek_iname(fgen.mcd,"SELECT TRIM(CPARTNO) AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+b.getcol3()+"' ","COL1"));
                dattmp.add("DESC_","-");
                // QTYSUPP repeats the ordered quantity and QTYBAL is 0.
                dattmp.add("QTYORD",b.getcol4());       dattmp.add("QTYBAL",0);     dattmp.add("QTYSUPP",b.getcol4());
                dattmp.add("WEIGHT","0");               dattmp.add("IRATE", b.getcol5());        dattmp.add("CDISC", 0);    dattmp.add("PEXC", 0);
                dattmp.add("PTAX", 0);                  dattmp.add("IEXC_ADDL", 0);              dattmp.add("IPACK", 0);    dattmp.add("CURRENCY", "INR");
                dattmp.add("CURR_RATE", "1");           dattmp.add("THRU", "-");                 dattmp.add("BANK_CD", "0"); dattmp.add("ST_TYPE", "CG");
                // BASIC and TOTAL receive the whole order's value on every line, not the line's
                // own amount.
                dattmp.add("BASIC", txtTotValue.getText());                     dattmp.add("EXCISE", 0);
                dattmp.add("CESS", 0);                  dattmp.add("TOTAL",txtTotValue.getText());               dattmp.add("REMARK", txtRmk.getText().toString().trim());  dattmp.add("OTHAMT1", "0");
                dattmp.add("OTHAMT2", "0");             dattmp.add("OTHAMT3", "0");              dattmp.add("OTHAC1", "-"); dattmp.add("OTHAC2", "-");  dattmp.add("OTHAC3", "-");
                dattmp.add("INST1", "0");               dattmp.add("INST2", "0");  dattmp.add("INST3", "0");                        dattmp.add("BCD", 0);
                dattmp.add("BCDR", 0);                  dattmp.add("CCESS", 0);    dattmp.add("CCESSR", 0); dattmp.add("ACVD", 0); dattmp.add("ACVDR", 0);
                // SHIPFROM holds the device identifier returned by fgen.getmac.
                dattmp.add("SHIPFROM", macAddress);                             dattmp.add("SHIPTO", "-");                   dattmp.add("DESTCOUNT", "-");
                dattmp.add("TPTDTL", "-");    dattmp.add("PREDISP", "-");  dattmp.add("PACKINST", "-");
                dattmp.add("SHIPMARK", "-");    dattmp.add("ADVAMT", 0); dattmp.add("DEL_MTH", 0);   dattmp.add("PACKAMT", 0); dattmp.add("STD_PKING", 0);      dattmp.add("SHECESS", 0);
                dattmp.add("FOC", "N");    dattmp.add("CO_ORIG", "-");                                              dattmp.add("DESP_TO", "New");
                dattmp.add("ENT_BY",fgen.muname );      dattmp.add("ENT_DT","TO_dATe('"+ vchdate +"','DD/MM/YYYY')");
                dattmp.add("EDT_BY", "-");              dattmp.add("EDT_DT","TO_dATe('"+ vchdate +"','DD/MM/YYYY')");
                dattmp.add("APP_BY","-");               dattmp.add("APP_DT","TO_dATe('"+ vchdate +"','DD/MM/YYYY')");
                dattmp.addRows(frmTabName);
            }
            // Only after a successful save does the screen show the order details, try the SMS and
            // email, and reset to idle; a failed save keeps the entry for another attempt.
            if(dattmp.saveData()) {
                    alertbox("Saved Successfully", "Sales Order has been Saved in the ERP Server.\nOrder No. : " + vchnum + "\nDated : " + vchdate+"\n\nEntered By : "+fgen.muname+"\nEntered Date :"+entDt+"\n\nDevice ID : "+macAddress);
                    // Per mobile number, sums overdue days (vchdate minus invoice date plus
                    // PAY_NUM) and debit, credit and net amounts for this customer at the plant.
                    // Only numbers whose summed overdue days are positive are kept, and col5 is
                    // the net outstanding quoted in the SMS.
                    squery = " SELECT mobile as col1,sum(ODUEdays) AS col2,SUM(dramt) AS col3,SUM(cramt) AS col4,SUM(net) AS col5 FROM (select TRIM(a.ACODE) as acode,a.branchcd,B.PAYMENT,b.mobile,A.invno,A.invdate,to_DatE('"+vchdate+"','dd/mm/yyyy')-(A.INVDATE+B.PAY_NUM) as ODUEdays,A.INVDATE+B.PAY_NUM AS Due_Dt,A.dramt,A.cramt,A.dramt-A.cramt as net,b.email as p_email from recdata A,FAMST B where TRIM(A.ACODE)=TRIM(B.ACODE) AND A.branchcd='"+frmMbr+"' AND nvl(trim(b.MOBILE),'-') != '-' and trim(a.acodE)='"+acode+"' ) GROUP BY mobile HAVING SUM(ODUEdays)>0";
                    feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
                    if (feedList.size() > 0)  {
                          team td = feedList.get(0);
                         finapi.sendMsg(td.getcol1(), "Sales Order No. " + vchnum + " Dt : " + wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(TO_DATE('" + vchdate + "','DD/MM/YYYY'),'DD-MMM-YY') AS DT FROM DUAL ","DT") + " of Total Qty : " + txtTotQty.getText() + ", Order Value : " + txtTotValue.getText() + " Rs has been booked and subject to approval by H.O. Your Current Out standing is : "+td.getcol5());
                        }
                else {
                        // Check for mobile in Masters
                        mhd = wservice_json.seek_iname(fgen.mcd, "SELECT MOBILE AS COL1 FROM FAMST WHERE TRIM(ACODE)='" + acode.trim() + "'", "COL1");
                        // Without overdue data, the SMS goes to the customer's FAMST mobile
                        // number, but only when it is longer than 3 characters.
                        if (mhd.length() > 3) {
                            finapi.sendMsg(mhd, "Sales Order No. " + vchnum + " Dt : " + wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(TO_DATE('" + vchdate + "','DD/MM/YYYY'),'DD-MMM-YY') AS DT FROM DUAL ","DT") + " of Total Qty : " + txtTotQty.getText() + ", Order Value : " + txtTotValue.getText() + " Rs has been booked and subject to approval by H.O");
                    }}
                // Runs while the order lines are still in the local table and acode and icode
                // still hold this order's values, both of which the email body uses.
                sendEmail();
                disableCtrl();
            }
            else
                alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
        }
    }
    void sendEmail(){
        // Looks up recipient user IDs in ACREF of the ML row with TYPE1 388. Replacing ";" with
        // "','" turns "u1;u2" into "u1','u2", which the IN ('...') below makes into two quoted
        // values.
        mhd=wservice_json.seek_iname(fgen.mcd, "select type1,name,replace(nvl(acref,'-'),';',''',''') as COL1,nvl(lineno,1) as lineno from typegrp where id='ML' and trim(upper(ACREF2))='YES' and TYPE1= '388'", "COL1");
        // A lookup result of "0" is treated as no recipients being configured.
        if(!"0".equals(mhd)) {
            String sql = "SELECT emailid AS COL1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM EVAS WHERE trim(emailid)<>'-' and userid in ('" + mhd + "')";
            String rslt = "";
            String eMailList = "";
            ArrayList<team> mailList = wservice_json.getlistdata1(fgen.mcd, "", sql, "");
            if (mailList.size() > 0) {
                for (int i = 0; i < mailList.size(); i++) {
                    team b = mailList.get(i);
                    // Each address is added with a leading comma; substring(1) strips the first
                    // one before sending.
                    eMailList += "," + b.getcol1();
                }
                // This local msgHeader hides the field of the same name, so validate's alert title
                // is not changed here.
                final String msgHeader  = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>"
                        + "Dear Sir/Mam, <br/><br/>";
                // Names the customer and only the most recently picked product, taken from aname,
                // acode, itemName and icode.
                final String msgMiddle  = "Delivery Schedule has been entered for <br/>"
                        + "Party : " + aname +" ("+acode+")  <br/>"
                        + "Product : " + itemName +" ("+icode+")  <br/><br/>"
                        + "with following details  <br/><br/>"
                        + "<table border=1>"
                        + "<tr><td>Srno</td><td>Delivery Date</td><td>Quantity</td></tr>";
                final String msgEnd = "</table>"+"<br/><br/>"+ "Entered By : " + fgen.muname + "<br/>" + "Entered Dt : " + entDt + "<br/>" + "Device ID : " + macAddress +"<br/><br/>" +
                        "Thanks & Regards,<br>"
                        + fgen.get_firm(fgen.mcd) + "<br>"
                        + "<br>===========================================================" + "</body></html>";
                String msgBody = msgHeader + msgMiddle;
                // table rows come from the order lines
                feedList = fgen.getdata_fromsql(frm_soent.this, "SELECT ID AS COL1,'" + vchdate + "' AS COL2, ACREF AS COL3, NAME AS COL4, ACREF2 AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='S' ORDER BY SRNO ");
                for (int i = 0; i < feedList.size(); i++) {
                    team b = feedList.get(i);
                    // Each table row shows the line number, vchdate as the delivery date and the
                    // ACREF quantity.
                    msgBody += "<tr>"+"<td>"+(i+1)+"</td>"+"<td>"+b.getcol2()+"</td>"+"<td>"+b.getcol3()+"</td>"+"</tr>";
                }
                msgBody += msgEnd;
                // Sends only when local lines exist; otherwise rslt stays empty and no success
                // alert is shown.
                if (feedList.size() > 0) {
                    rslt = fgen.sendEmail(eMailList.substring(1), "", "", "Delivery Schedule has been Entered", msgBody);
                }
                // Success is recognised by the text "MAIL SENT" anywhere in the result, in any
                // case.
                if (rslt.toUpperCase().contains("MAIL SENT"))
                    alertbox(rslt, "Mail has been sent to " + eMailList);
            } else
                alertbox("Mail ID Not Linked.", "Please Link Email ID to ID No. 388");
        }
        else
            alertbox("Mail ID Not Linked.", "Please Link Email ID to ID No. 388");

    }
    /**
     * Sums the ACREF quantities and the quantity-times-rate amounts of all local rows. Rows (2,
     * 10.5) and (3, 4) give a total quantity of 5.0 and a value of 33.0, since String.valueOf of a
     * double keeps the ".0".
     */
    void calc(){
        squery = "SELECT ID AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='S' ORDER BY SRNO ";
        feedList = fgen.getdata_fromsql(frm_soent.this, squery);
        double tqty=0,tAmt=0;
        if (feedList.size()>0){
            for (int i = 0; i < feedList.size(); i++) {
                team b = feedList.get(i);
                tqty += fgen.make_double(b.getcol4());
                tAmt += fgen.make_double(b.getcol4())*fgen.make_double(b.getcol5());
            }}
        txtTotQty.setText(String.valueOf(tqty));
        txtTotValue.setText(String.valueOf(tAmt));
    }
    /**
     * ici is the row's SRNO and iiname is its col2, whose part 1 is shown as the product name.
     * deleteFrom must already be "Q" or "R"; any other value gives an unlabelled prompt whose Save
     * does nothing.
     */
    protected void showInputDialog(final String ici, final String iiname) {
        // inflate the input view
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.input_qty, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        final TextView txtii=(TextView) promptView.findViewById(R.id.textView);
        // setup a dialog window
        switch (deleteFrom){
            case "Q":
               txtii.setText("Product Name : " + iiname.split(fgen.textseprator)[1]+"\nRow No. : "+ici);
               editip.setHint("Enter Qty");
               break;
            case "R":
                txtii.setText("Product Name : " + iiname.split(fgen.textseprator)[1]+"\nRow No. : "+ici);
                editip.setHint("Enter Rate");
                break;

        }
        editip.setFocusable(true);
        // The dialog cannot be cancelled from outside, so only Save or Cancel closes it, and Save
        // reads deleteFrom again to pick the column.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                switch (deleteFrom){
                    case "Q":
                        updateRowToGrid(ici,"ACREF",editip.getText().toString());
                        break;
                    case "R":
                        updateRowToGrid(ici,"ACREF2",editip.getText().toString());
                        break;
                 }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Mode shared by the grid handlers and the dialogs: "S" means remove a row, "Q" edit quantity
     * and "R" edit rate. It is set just before each dialog opens.
     */
    String deleteFrom="";


    /**
     * Applies only for one company code, and uses num2 of the first SCRATCH2 'DS' row for the
     * item, from any branch except 'DD', as a percentage. A rate of 200 with 10 gives "180.0";
     * with no row or a percentage of 0 or less, the rate is returned unchanged.
     */
    String getDiscountedRate(String iCode, String iRate) {
        // Get Discounting Rate
        if (fgen.mcd.equals("SAIA")) {
            squery = "SELECT TRIM(ICODE) AS COL1,num1 as COL2,num2 AS COL3,0 AS COL4,0 AS COL5 FROM SCRATCH2 WHERE BRANCHCD!='DD' AND TYPE='DS' AND TRIM(ICODe)='" + iCode + "' ORDER BY ICODE ";
            feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
            if (feedList.size() > 0) {
                String discPrcnt = feedList.get(0).getcol3();
                if (fgen.make_double(discPrcnt) > 0) {
                    iRate = String.valueOf(fgen.make_double(iRate) - (fgen.make_double(iRate) * (fgen.make_double(discPrcnt) / 100)));
                }
            }
        }

        return iRate;
    }
}
