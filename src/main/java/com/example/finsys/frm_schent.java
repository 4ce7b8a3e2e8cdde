/*
 * Runs a delivery schedule entry screen: the user picks a customer, then one of that customer's
 * products, then a sales order for both, and adds dated quantity rows to a grid. The grid rows
 * live only in the TYPEGRP table under ID 'O'. They are inserted, updated and deleted through
 * fgen.exc_sqlite and re-read with fgen.getdata_fromsql after each change. On save the rows are
 * checked against the sales order quantity and written through DataSet into frmTabName. Then a
 * notification mail is sent and the form goes back to its idle state.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity always has one of two states, idle or editing, switched by disableCtrl and
 * enableCtrl. Its fields act as shared scratch space: one handler sets them (acode, icode, sono,
 * vchnum) and a later one reads them.
 */
public class frm_schent extends AppCompatActivity {
    ListView sg1;
    Button btnNew, btnSave, btnExit,btnAddNewRow;
    /**
     * frmTabName and frmVty are the table and TYPE value used in every read and write of saved
     * schedules. squery and mhd are reused by nearly every method, so their contents are only
     * valid right after the line that sets them.
     */
    String frmTabName = "BUDGMST", frmVty = "46", dateRange, vchdate, vchnum, mhd, squery, msgHeader = "", macAddress = "",entDt,sono;
    TextView txtRmk, txtvchnudt, txtStock;
    AutoCompleteTextView txtAcode, txtSONO, txtIname;
    /**
     * feedList is overwritten by most methods. saveFun sets it to the grid rows and sendEmail then
     * reads those same rows, so nothing may reload it between the two calls.
     */
    ArrayList<team> feedList;
    ArrayList<team> dt;

    /**
     * Set by a grid row's remove button just before alertbox_1 is shown, and read in that dialog's
     * Yes handler to pick the row to delete.
     */
    String deleteFrom, deleteSrno;
    /**
     * srno is reset to 0 by New and only ever incremented by addNewRowToGrid, so removed rows
     * leave gaps in the numbering rather than being reused.
     */
    int srno = 0, mYear, mDay, mMonth;
    String selectedDateTime = "",acode,aname,sodate,icode,itemName;
    /**
     * Each adapter is kept in a field because its item-click handler reads the chosen text back
     * through getItem(position).
     */
    ArrayAdapter<String> adpAcode,adpSO,adpIcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_schent);

        // getSupportActionBar is dereferenced without a check, so the activity's theme must supply
        // an action bar.
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Schedule Entry");
        ab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));

        // Stores the content view in fgen.currentview, which other fgen helpers may read.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = (Button) findViewById(R.id.btnNew);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnAddNewRow = (Button) findViewById(R.id.btnAddNewRow);

        txtAcode=findViewById(R.id.txtAcode);
        txtIname=findViewById(R.id.txtIname);
        txtSONO=findViewById(R.id.txtSONO);
        txtRmk=findViewById(R.id.txtRmk);
        txtvchnudt=findViewById(R.id.txtvchnudt);
        txtStock=findViewById(R.id.txtStock);

        // disableCtrl must run before pageLoad. It leaves the form idle and, through clearCtrl,
        // binds an initial adapter to the grid.
        disableCtrl();
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);
    }

    void pageLoad() {
        // Builds a SQL fragment appended after "vchdate ", limiting voucher number lookups to the
        // period fgen.cdt1 through fgen.cdt2, both read as dd/mm/yyyy.
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // vchdate comes from the server, not the device. It becomes the voucher date, the default
        // delivery date of new rows and the earliest date allowed in showDateDialog.
        vchdate = wservice_json.Server_date();

    }

    /**
     * Idle state: only New and Exit work. Exit is relabelled "Exit" because its click handler
     * decides between finishing and cancelling by reading that label.
     */
    void disableCtrl() {
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);
        btnExit.setText("Exit");
        btnAddNewRow.setEnabled(false);

        txtAcode.setEnabled(false);
        txtSONO.setEnabled(false);
        txtIname.setEnabled(false);
        txtRmk.setEnabled(false);
        // Six zeros act as the voucher number placeholder until New fetches a real number.
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        clearCtrl();
    }

    void enableCtrl() {
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);
        // While editing, the Exit button becomes Cancel. A click then calls disableCtrl and
        // discards the entry instead of closing the screen.
        btnExit.setText("Cancel");
        btnAddNewRow.setEnabled(true);

        txtAcode.setEnabled(true);
        txtSONO.setEnabled(true);
        txtIname.setEnabled(true);
        txtRmk.setEnabled(true);
    }

    /**
     * Clears only the on-screen fields and grid view. The TYPEGRP rows are deleted separately, by
     * the New handler.
     */
    void clearCtrl() {
        txtAcode.setText("");
        txtSONO.setText("");
        txtRmk.setText("");
        txtIname.setText("");
        clear_grid();
    }

    private void clickEvents() {
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                srno = 0;
                enableCtrl();
                // Builds the query for the highest voucher number of this branch and type in the
                // current period, so wservice_json.next_no can derive the next one.
                squery = "select max(vchnum) as VCHNUM from "+frmTabName+" where branchcd='"+ fgen.mbr +"' and type='"+frmVty+"' and vchdate "+dateRange;
                // The "6" goes with the six-digit placeholder shown while idle.
                vchnum = wservice_json.next_no(fgen.mcd,squery, "6", "VCHNUM");
                txtvchnudt.setText(vchnum+" : "+vchdate);
                // Only the customer list is filled here. The product list waits for a customer and
                // the sales order list waits for a product, because each query filters by the
                // earlier choice.
                txtAcode.setAdapter(fillAcode());
                // A threshold of 1 makes suggestions appear after the first typed character.
                txtAcode.setThreshold(1);
                // Empties this branch's ID 'O' rows in TYPEGRP so that rows left from an earlier
                // entry don't reach the new grid, validation or save.
                fgen.exc_sqlite(frm_schent.this, "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='O'");
                clearCtrl();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate fills msgHeader and fgen.currentmsg when it fails, and the else branch
                // shows those two values.
                if (validate())
                    alertbox_1("Save Schedule?","You want to Save ?","SAVE");
                else
                    alertbox(msgHeader,fgen.currentmsg);
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice rests on the label set by disableCtrl ("Exit") or enableCtrl
                // ("Cancel").
                if(btnExit.getText().toString().toUpperCase().equals("EXIT"))
                    finish();
                else
                    disableCtrl();
            }
        });

        btnAddNewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewRowToGrid();
            }
        });

        txtAcode.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false after showing the list lets the normal touch handling, such as
                // focus and cursor placement, still run.
                txtAcode.showDropDown();
                return false;
            }
        });

        txtAcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                try {
                    // Entries look like "Name _ Code". Splitting on "_" and trimming gives aname
                    // from part 0 and acode from part 1. Any exception here is swallowed, so a bad
                    // entry leaves the earlier values unchanged.
                    aname = adpAcode.getItem(position).toString().trim().split("_")[0].toString().trim();
                    acode = adpAcode.getItem(position).toString().trim().split("_")[1].toString().trim();
                    txtAcode.setText(aname + " - " + acode);
                    // The product list is rebuilt for the newly chosen customer because fillIcode
                    // filters sales orders by acode.
                    txtIname.setAdapter(fillIcode());
                    txtIname.setThreshold(1);
                } catch (Exception e) {
                }
            }
        });

        txtSONO.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtSONO.showDropDown();
                return false;
            }
        });

        txtSONO.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                try {
                    // fillSO entries have four "_"-separated parts: order number, order date, then
                    // two more columns. Only the first two are kept, as sono and sodate. validate
                    // and saveFun join them to match a single order.
                    sono = adpSO.getItem(position).toString().trim().split("_")[0].toString().trim();
                    sodate = adpSO.getItem(position).toString().trim().split("_")[1].toString().trim();
                    txtSONO.setText(sono + " - " + sodate);
                } catch (Exception e) {
                }
            }
        });

        txtIname.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtIname.showDropDown();
                return false;
            }
        });

        txtIname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                try {
                    // Product entries use "~" rather than "_" as their separator. Part 0 is
                    // itemName and part 1 is icode.
                    itemName = adpIcode.getItem(position).toString().trim().split("~")[0].toString().trim();
                    icode = adpIcode.getItem(position).toString().trim().split("~")[1].toString().trim();
                    // Shows the closing stock for the picked product, looked up through
                    // fgen.seek_istock with the current company and branch.
                    txtStock.setText(fgen.seek_istock(fgen.mcd,fgen.mbr,icode,false,"Closing_Stk",""));
                    txtIname.setText(itemName + " - " + icode);
                    // The sales order list can only be built now, since fillSO filters on both
                    // acode and icode.
                    txtSONO.setAdapter(fillSO());
                    txtSONO.setThreshold(1);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: the three pickers (fewer than 3 trimmed
     * characters counts as empty), then at least one grid row, then the quantity limit. Each
     * failure sets msgHeader and fgen.currentmsg for the caller to show.
     */
    boolean validate() {
        if (txtAcode.getText().toString().trim().length() < 3) {
            msgHeader = "Customer Not Selected ?";
            fgen.currentmsg = "Please Selected Customer Name!!";
            return false;
        }

        if (txtIname.getText().toString().trim().length() < 3) {
            msgHeader = "Product Not Selected ?";
            fgen.currentmsg = "Please Selected Product Name!!";
            return false;
        }

        if (txtSONO.getText().toString().trim().length() < 3) {
            msgHeader = "Sales Order Not Selected ?";
            fgen.currentmsg = "Please Selected Sales Order!!";
            return false;
        }

        // col3 here is NAME, the quantity a row holds. The grid queries put ACREF in col3 instead,
        // so this query can't be swapped for theirs.
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,NAME as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='O'";
        feedList= fgen.getdata_fromsql(frm_schent.this,squery);
        if (feedList.size() <= 0) {
            msgHeader = "Delivery Schedule ?";
            fgen.currentmsg = "Delivery Schedule not filled!!";
            return false;
        }

        double budgetedQty = 0;
        double schedule = 0;
        double soQty = 0;
        for(int i = 0; i < feedList.size(); i++){
            // Adds up the quantities of all grid rows. For example, rows of 10 and 15 give a
            // schedule of 25.
            schedule = schedule + fgen.make_double(feedList.get(i).getcol3()) ;
        }

        //check qty with sales order
        squery = "SELECT BRANCHCD||TYPE||TRIM(ORDNO)||TO_CHAR(ORDDT,'DD/MM/YYYY')||'~'||SUM(QTYORD) AS COL1,TO_CHAR(ORDDT,'YYYYMMDD') AS VDD " +
                "FROM SOMAS WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '4%' AND TRIM(ACODE)='"+acode+"' AND TRIM(ICODE)='"+icode+"' " +
                "AND TRIM(ORDNO)||TO_CHAR(ORDDT,'DD/MM/YYYY')='"+sono+sodate+"' " +
                "GROUP BY BRANCHCD||TYPE||TRIM(ORDNO)||TO_CHAR(ORDDT,'DD/MM/YYYY'),TO_CHAR(ORDDT,'YYYYMMDD')  ";

        // The lookup returns "key~total ordered quantity" for the chosen order. The key is branch,
        // type, order number and date joined together, the same form saveFun stores in SOLINK.
        mhd = wservice_json.seek_iname(fgen.mcd,squery, "COL1");
        // Only a result longer than 4 characters is split. Otherwise soQty stays 0, so any
        // positive schedule fails the check below.
        if(mhd.length() > 4) {
            soQty = fgen.make_double(mhd.split("~")[1]);
            mhd = mhd.split("~")[0];
        }
        // Sums the quantities already scheduled against this order and product in earlier saved
        // entries.
        squery = "SELECT SUM(BUDGETCOST) AS COL1 FROM "+frmTabName+" WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='"+frmVty+"' AND TRIM(SOLINK)='"+mhd+"' AND TRIM(ICODe)='"+icode+"' ";
        budgetedQty = fgen.make_double(wservice_json.seek_iname(fgen.mcd,squery, "COL1"));

        // New and earlier schedules together may not exceed the order. For example, with soQty 80
        // and 50 already budgeted, a schedule of 25 (total 75) passes, while 35 (total 85) is
        // rejected.
        if((budgetedQty+schedule) > soQty){
            msgHeader = "Schedule Can not be greater then Sales Order Qty ?";
            fgen.currentmsg = "Sales Order Qty : " + soQty + "\nScheduled Qty : " + budgetedQty + "\nThis Schedule Qty : "+ schedule +"\nTotal Schedule Qty : "+(budgetedQty+schedule)+" is greater then Sales Order Qty.";
            return false;
        }

        return true;
    }

    /**
     * Customer list: names and codes of accounts that appear on sales orders of this branch whose
     * ICAT isn't 'Y'. The rows are joined into one "<#>"-separated string, passed through
     * fgen.deDup, and split back into adapter entries.
     */
    ArrayAdapter<String> fillAcode() {
        squery = "SELECT * FROM (SELECT ANAME AS COL1,trim(ACODE) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST " +
                "WHERE SUBSTR(aCODE,1,2)='16' AND TRIM(ACODE) IN (SELECT DISTINCT TRIM(ACODE) AS ACODE FROM " +
                "SOMAS WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '4%' AND TRIM(NVL(ICAT,'N'))!='Y') ORDER BY ACODE) ";

        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery, "");
        String[] fedddata;
        String reportTery = "";

        for (int i = 0; i < feedList.size(); i++) {
            team itm = feedList.get(i);
            // Each entry is "Name _ Code". The item-click handler depends on the "_" separator and
            // on this order of the two parts.
            reportTery = reportTery + itm.getcol1() + " _ "+ itm.getcol2() + "<#>";
        }
        fedddata  = fgen.deDup(reportTery).split("<#>");
        adpAcode = null;
        // A new adapter replaces the field each time, so the click handler always reads from the
        // list that is currently shown.
        adpAcode = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fedddata);
        return adpAcode;
    }

    /**
     * Sales orders of the chosen customer and product, newest order number first, with four
     * "_"-separated parts per entry.
     */
    ArrayAdapter<String> fillSO() {
        squery = "SELECT * FROM (SELECT DISTINCT trim(ordno) AS COL1,to_char(orddt,'dd/mm/yyyy') AS COL2,PORDNO AS COL3,TO_CHAR(PORDDT,'DD/MM/YYYY') AS COL4,'-' AS COL5 FROM SOMAS " +
                "WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '4%' AND TRIM(ACODE)='"+acode+"' AND TRIM(ICODE)='"+icode+"' AND TRIM(NVL(ICAT,'N'))!='Y' ORDER BY COL1 desc) ";

        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery, "");
        String[] fedddata;
        String reportTery = "";

        for (int i = 0; i < feedList.size(); i++) {
            team itm = feedList.get(i);
            reportTery = reportTery + itm.getcol1() + " _ "+ itm.getcol2() + " _ "+ itm.getcol3() + " _ "+ itm.getcol4() + "<#>";
        }
        fedddata  = fgen.deDup(reportTery).split("<#>");
        adpSO = null;
        adpSO = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fedddata);
        return adpSO;
    }

    /**
     * Products with codes longer than 4 characters and starting with '9' that appear on the chosen
     * customer's sales orders, with "~"-separated entries.
     */
    ArrayAdapter<String> fillIcode() {
        squery = "SELECT * FROM (SELECT iNAME AS COL1,trim(icode) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ITEM " +
                "WHERE LENGTH(TRIM(ICODE))>4 AND SUBSTR(ICODE,1,1)='9' AND TRIM(ICODE) IN (SELECT DISTINCT TRIM(ICODE) AS ICODE FROM " +
                "SOMAS WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '4%' AND TRIM(ACODE)='"+acode+"' AND TRIM(NVL(ICAT,'N'))!='Y') ORDER BY ICODE) ";

        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery, "");
        String[] fedddata;
        String reportTery = "";

        for (int i = 0; i < feedList.size(); i++) {
            team itm = feedList.get(i);
            reportTery = reportTery + itm.getcol1() + " ~ "+ itm.getcol2() + "<#>";
        }
        fedddata  = fgen.deDup(reportTery).split("<#>");
        adpIcode = null;
        adpIcode = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, fedddata);
        return adpIcode;
    }

    private void clear_grid() {
        squery = "select 'alex' as col1,'kim' as col2,'moss' as col3,'haryana' as col4,'india' as col5 from dual union all " +
                "select 'alex' as col1,'kim' as col2,'moss' as col3,'haryana' as col4,'india' as col5 from dual union all " +
                "select 'alex' as col1,'kim' as col2,'moss' as col3,'haryana' as col4,'india' as col5 from dual ";

        squery = "";

        // Binds whatever getlistdata1 returns for an empty query to the grid with the
        // list_item_prod layout, which replaces the rows shown before.
        feedList= wservice_json.getlistdata1(fgen.mcd,"-",squery, "");
        sg1 = (ListView) findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(frm_schent.this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(adapter);
    }

    /**
     * Each new row gets the next srno, the voucher date as its default delivery date (TYPE1) and
     * quantity 0 (NAME). The grid is then rebuilt from TYPEGRP, so the table, not the view, is the
     * source of truth.
     */
    void addNewRowToGrid() {
        srno++;
        squery="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('"+ fgen.mbr +"','O','"+vchdate+"','0','N','"+ srno +"','0')";
        fgen.exc_sqlite(frm_schent.this, squery);
        // col2 packs "srno, date, quantity" with fgen.textseprator between them. CustomAdapter
        // splits it back into its three visible cells. col1 is the row key that the remove dialog
        // uses, and col5 'O' marks rows that can be removed.
        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='O'";
        feedList= fgen.getdata_fromsql(frm_schent.this,squery);
        if (feedList.size() > 0) {
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(frm_schent.this, R.layout.list_item_with_txt, feedList);
            sg1.setAdapter(adapter);
            // Hides the soft keyboard after the grid is rebuilt, if some view has focus.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * column is TYPE1 for a delivery date (from showDateDialog) or NAME for a quantity (from
     * showInputDialog). The row is found by SRNO within ID 'O'.
     */
    void updateRowToGrid(String rowSrno, String column, String value) {
        // quotes in the entered value are doubled so they stay inside the SQL literal
        squery = "UPDATE TYPEGRP SET "+column+"='"+value.replace("'", "''")+"' WHERE SRNO='"+rowSrno+"' AND ID='O' ";
        fgen.exc_sqlite(frm_schent.this, squery);

        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='"+fgen.mbr+"' and ID='O'";
        feedList= fgen.getdata_fromsql(frm_schent.this,squery);
        // If the query returns no rows, the grid keeps its old adapter.
        if (feedList.size() > 0) {
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter adapter = new CustomAdapter(frm_schent.this, R.layout.list_item_with_txt, feedList);
            sg1.setAdapter(adapter);
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    void showDateDialog(final String rowIndex, String rowText){
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the device's current date, while the check below compares against
        // the server date vchdate.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Builds dd/MM/yyyy with zero padding. Month is zero-based from the picker, so
                // dayOfMonth 5 and month 2 give "05/03/" followed by the year.
                selectedDateTime = fgen.Lpad(Integer.toString(dayOfMonth),2,"0") + "/" + fgen.Lpad(Integer.toString(month + 1),2,"0") + "/" + year;

                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // before() is strict, so choosing vchdate itself is allowed and only earlier
                    // days are rejected.
                    if(sdf.parse(selectedDateTime).before(sdf.parse(vchdate))) {
                        alertbox("You Can Not Select Old Date","Current Date : "+vchdate+", Selected Date : "+selectedDateTime);
                        return;
                    }
                } catch (ParseException e) {
                    // If either date fails to parse, the trace is printed and the update below
                    // still runs with the unchecked date.
                    e.printStackTrace();
                }
                updateRowToGrid(rowIndex,"TYPE1",selectedDateTime);
            }

        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    public void alertbox(String title, String mymessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(mymessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }})
                    ;
        // Skips showing the dialog when the activity is already finishing, because a dialog
        // attached to a closing window would fail to show.
        if(!isFinishing()){
            //show dialog
            builder.show();
        }
    }

    /**
     * Runs the "Yes" action for two callers. typref "SAVE" calls saveFun. Any other typref is a
     * grid row key (col1), which is deleted together with deleteSrno when deleteFrom is "O".
     */
    public void alertbox_1(String title, String mymessage, final String typref)
    {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                if(typref.equals("SAVE")) {
                                    saveFun();
                                }
                                else {
                                    if(deleteFrom.equals("O")) {
                                        // The row is matched by its joined key and by its srno, so
                                        // two rows with the same date and key still come apart.
                                        squery = "DELETE FROM TYPEGRP WHERE branchcd||ID||TYPE1||ACREF2='" + typref + "' AND SRNO='" + deleteSrno + "'";
                                        fgen.exc_sqlite(frm_schent.this, squery);
                                        squery = "select branchcd||ID||TYPE1||ACREF2 as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O'";
                                        feedList = fgen.getdata_fromsql(frm_schent.this, squery);
                                        // When the last row is removed the query returns nothing
                                        // and the old adapter stays, so the grid keeps showing
                                        // that row until it is next rebuilt.
                                        if (feedList.size() > 0) {
                                            sg1 = (ListView) findViewById(R.id.sg1);
                                            CustomAdapter adapter = new CustomAdapter(frm_schent.this, R.layout.list_item_with_txt, feedList);
                                            sg1.setAdapter(adapter);
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                })
                .show();
    }

    /**
     * rowText is the packed col2 of the row. Part 1 after splitting on fgen.textseprator is its
     * delivery date, which is shown in the prompt.
     */
    protected void showInputDialog(final String rowIndex, String rowText) {
        LayoutInflater layoutInflater = LayoutInflater.from(frm_schent.this);
        View promptView = layoutInflater.inflate(R.layout.input_value, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_schent.this);
        alertDialogBuilder.setView(promptView);

        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        final TextView view = (TextView) promptView.findViewById(R.id.textView);
        editip.setFocusable(true);

        view.setText("Enter Qty for\nRow Number : "+rowIndex +"\nDated : "+rowText.split(fgen.textseprator)[1]);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The typed text is stored as given in NAME. validate and saveFun later
                        // read it with fgen.make_double.
                        updateRowToGrid(rowIndex,"NAME",editip.getText().toString());
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onBackPressed (){
        finish();
    }

    void saveFun() {
        // Entry time, device MAC and user name are recorded in every saved row and repeated in the
        // confirmation and the mail.
        entDt = wservice_json.Ent_date();
        macAddress =fgen.getmac(this);
        squery = "select max(vchnum) as VCHNUM from "+frmTabName+" where branchcd='"+ fgen.mbr +"' and type='"+frmVty+"' and vchdate "+dateRange;
        // The voucher number is worked out again here rather than taken from the New click, so it
        // reflects any entries saved since then.
        vchnum = wservice_json.next_no(fgen.mcd,squery, "6", "vchnum");

        // Reads the grid rows in srno order. col2 is the delivery date and col3 the quantity, and
        // these fill DLV_DATE and BUDGETCOST below.
        squery="SELECT ID AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='O' ORDER BY SRNO ";
        feedList = fgen.getdata_fromsql(frm_schent.this,squery);

        String solink = "-",socat="-";
        // Looks up the chosen order again to get its joined key (stored as SOLINK) and WORK_ORDNO
        // (stored as SOCAT). Both stay "-" when the result holds no "~".
        mhd = "SELECT BRANCHCD||TYPE||TRIM(ORDNO)||TO_CHAR(ORDDT,'DD/MM/YYYY')||'~'||WORK_ORDNO AS COL1,TO_CHAR(ORDDT,'YYYYMMDD') AS VDD FROM SOMAS WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE LIKE '4%' AND TRIM(ACODE)='"+acode+"' AND TRIM(ICODE)='"+icode+"' AND TRIM(ORDNO)||TO_CHAR(ORDDT,'DD/MM/YYYY')='"+sono+sodate+"' ORDER BY VDD DESC ";
        mhd = wservice_json.seek_iname(fgen.mcd,mhd, "COL1");
        if(mhd != "0" && mhd.contains("~")) {
            solink = mhd.split("~")[0];
            socat = mhd.split("~")[1];
        }

        // If the grid is empty nothing is saved, no message is shown and the form stays in editing
        // state.
        if (feedList.size() > 0) {
            DataSet set = new DataSet();
            for(int i = 0; i < feedList.size(); i ++){
                team itm = feedList.get(i);
                set.newRow();
                set.add("BRANCHCD", fgen.mbr);
                set.add("TYPE", frmVty);
                set.add("VCHNUM", vchnum);
                // Date columns are passed as to_date expressions in text instead of plain values.
                set.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                // SRNO is the row's place in the srno-ordered list, so gaps left by removed rows
                // are closed up in the saved entry.
                set.add("SRNO", i+1);
                set.add("ACODE", acode);
                set.add("ICODE", icode);
                set.add("DESC_", itm.getcol2());
                set.add("DLV_DATE", "to_date('" + itm.getcol2() + "','dd/mm/yyyy')");
                set.add("BUDGETCOST", fgen.make_double(itm.getcol3()));
                set.add("ACTUALCOST", 0);
                set.add("SOLINK",solink);
                set.add("SOCAT", socat);
                set.add("JOBCARDNO", "-");
                set.add("JOBCARDQTY","0");
                set.add("JOBCARDRQD","Y");
                set.add("REQ_CLOSEDBY","-");
                set.add("TOLERANCE", "0");
                set.add("CLOSEIT","N");
                set.add("CLOSEBY", "-");
                set.add("SPLCODE","-");
                set.add("ORG_PONO",entDt+fgen.muname);
                set.add("CFW_DATA","N");
                set.add("REQ_CL_RSN", macAddress);
                set.add("JOBUPS", "0");
                set.add("APP_BY", fgen.muname);
                set.add("APP_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                set.addRows(frmTabName);
            }
            // On failure the method returns before the child rows, confirmation and mail. The form
            // stays in editing state so Save can be pressed again.
            if (!set.saveData()) {
                alertbox(fgen.mtitle,"Not Saved!!Please Try by Re-Save!!");
                return;
            }

            //save child codes
            squery = "select distinct b.iname as col1,a.ibcode as col2,b.cpartno as col3,'-' as col4,'-' as col5 from itemosp2 a, item b  WHERE trim(a.icode)=trim(B.icode) and trim(a.icode)='"+icode+"'  ";
            dt = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
            if (dt.size() > 0) {
                // When the product has child codes, its parent rows just saved are set to
                // JOBCARDRQD 'N'. The child rows below keep 'Y'.
                squery = "UPDATE "+frmTabName+" SET JOBCARDRQD='N' WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='"+frmVty+"' AND VCHNUM='"+vchnum+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+vchdate+"' AND TRIM(ICODE)='"+icode+"' ";
                wservice_json.execute_transaction(fgen.mcd,squery);
                set = new DataSet();
                // Every child code gets a full copy of the schedule, so 2 child codes and 3 grid
                // rows add 6 rows, with SRNO 1 to 3 repeated per child and SPLCODE "CHILD".
                for (int j = 0; j < dt.size(); j++) {
                    team itm1 = dt.get(j);
                    for(int i = 0; i < feedList.size(); i ++){
                        team itm = feedList.get(i);
                        set.newRow();
                        set.add("BRANCHCD", fgen.mbr);
                        set.add("TYPE", frmVty);
                        set.add("VCHNUM", vchnum);
                        set.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                        set.add("SRNO", i+1);
                        set.add("ACODE", acode);
                        set.add("ICODE", itm1.getcol2());
                        set.add("DESC_", itm.getcol2());
                        set.add("DLV_DATE", "to_date('" + itm.getcol2() + "','dd/mm/yyyy')");
                        set.add("BUDGETCOST", fgen.make_double(itm.getcol3()));
                        set.add("ACTUALCOST", 0);
                        set.add("SOLINK",solink);
                        set.add("SOCAT", socat);
                        set.add("JOBCARDNO", "-");
                        set.add("JOBCARDQTY","0");
                        set.add("JOBCARDRQD","Y");
                        set.add("REQ_CLOSEDBY","-");
                        set.add("TOLERANCE", "0");
                        set.add("CLOSEIT","N");
                        set.add("CLOSEBY", "-");
                        set.add("SPLCODE","CHILD");
                        set.add("ORG_PONO",entDt+fgen.muname);
                        set.add("CFW_DATA","N");
                        set.add("REQ_CL_RSN", macAddress);
                        set.add("JOBUPS", "0");
                        set.add("APP_BY", fgen.muname);
                        set.add("APP_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                        set.addRows(frmTabName);
                    }
                }
                if (!set.saveData()) {
                    alertbox(fgen.mtitle,"Not Saved!!Please Try by Re-Save!!");
                    return;
                }
            }
            alertbox("Saved Successfully","Schedule has been Saved in the ERP Server.\nEntry No. : "+vchnum+"\nDated : "+vchdate+"\n\nEntered By : "+ fgen.muname+"\nEntered Date :"+entDt+"\n\nDevice ID : "+macAddress);
            // sendEmail must run before disableCtrl, because it reads feedList, acode, aname and
            // itemName, and disableCtrl's grid reset replaces feedList.
            sendEmail();

            disableCtrl();
        }
    }

    void sendEmail(){
        // Reads the recipient user IDs from the ML row of typegrp. Semicolons are replaced by
        // "','", so "A;B" turns into "A','B", which the IN ('...') below turns into a list of two
        // quoted values.
        mhd="select type1,name,replace(nvl(acref,'-'),';',''',''') as COL1,nvl(lineno,1) as lineno from typegrp where id='ML' and trim(upper(ACREF2))='YES' and TYPE1= '388'";
        mhd=wservice_json.seek_iname(fgen.mcd,mhd, "COL1");
        if (mhd != "0") {
            squery= "SELECT emailid AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM EVAS WHERE trim(emailid)<>'-' and USERID in ('"+mhd+"')";
            dt = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
            String toItems = "";
            if (dt.size() > 0) {
                for (int i = 0; i < dt.size(); i++) {
                    team itm = dt.get(i);
                    // Each address is added with a leading comma. substring(1) removes the first
                    // one before sending.
                    toItems = toItems + "," + itm.getcol1();
                }

                String message = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>" +
                        "Dear Sir/Mam, <br/><br/>";
                message = message + "Delivery Schedule has been entered for <br/>";
                message = message + "Party : "+aname+" ("+acode+")  <br/>";
                message = message + "Product : "+itemName+" ("+icode+")  <br/><br/>";
                message = message + "with following details  <br/><br/>";

                message = message + "<table border=1>" +
                        "<tr>" +
                        "<td>Srno</td>" +
                        "<td>Delivery Date</td>" +
                        "<td>Quantity</td>"+
                        "</tr>";

                // Lists the grid rows that saveFun read, with date and quantity taken from col2
                // and col3.
                for (int j = 0; j < feedList.size(); j++) {
                    team itm = feedList.get(j);
                    message = message +"<tr>" +
                            "<td>"+(j+1)+"</td>" +
                            "<td>"+itm.getcol2()+"</td>"+
                            "<td>"+itm.getcol3()+"</td>"+
                            "</tr>";
                }
                message = message + "</table>";

                message = message + "<br/><br/>";
                message = message + "Entered By : "+ fgen.muname+"<br/>";
                message = message + "Entered Dt : "+entDt+"<br/>";
                message = message + "Device ID : "+macAddress+"<br/><br/>";
                message = message + "Thanks & Regards,<br>";
                message = message + fgen.get_firm(fgen.mcd) +"<br>";
                message = message + "<br>===========================================================";
                message = message + "</body></html>";

                String sentMsg = "";
                // Mail is only sent when there are schedule rows. A success message appears only
                // when the reply contains "MAIL SENT", and any other reply is not shown.
                if (feedList.size() > 0) {
                    sentMsg = fgen.sendEmail(toItems.substring(1),"","","Delivery Schedule has been Entered",message);
                }
                if(sentMsg.toUpperCase().contains("MAIL SENT")){
                    alertbox(sentMsg,"Mail has been sent to "+toItems);
                }
            } else {
                alertbox("Mail ID Not Linked.","Please Link Email ID to ID No. 387");
            }
        } else{
            alertbox("Mail ID Not Linked.","Please Link Email ID to ID No. 387");
        }
    }

    /**
     * Shows grid rows as serial, date and quantity cells. A tap on the date opens the date picker,
     * a tap on the quantity opens the input dialog, and the button asks to remove the row. It
     * works on its own copy of the list it is given.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        int resid;
        RoundImage roundimage;
        ViewHolder viewHolder;
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedList) {
            super(context, textViewResourceId, feedList);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view and its ViewHolder tag when one is passed in. Otherwise
            // it inflates the layout and caches the cell lookups.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (EditText) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (AutoCompleteTextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (EditText) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (EditText) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = feedList.get(position);
            // Splits the packed col2 "srno, date, quantity" on fgen.textseprator into the three
            // visible cells. The two extra cells are hidden.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col4.setVisibility(View.GONE);
            viewHolder.col5.setVisibility(View.GONE);

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows marked 'O' in col5 can be removed. The srno is saved in deleteSrno
                    // and the row key is passed as typref, so alertbox_1 deletes that row instead
                    // of saving.
                    if (teamobj.getcol5().equals("O")) {
                        deleteFrom = "O";
                        deleteSrno = teamobj.getcol2().split(fgen.textseprator)[0];
                        alertbox_1("Remove ?","Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2]+" Value: "+teamobj.getcol3(),teamobj.getcol1());
                    }
                }
            });

            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's srno and packed text. The chosen date is written to TYPE1
                    // only after the check against vchdate.
                    showDateDialog(teamobj.getcol2().split(fgen.textseprator)[0],teamobj.getcol2());
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0],teamobj.getcol2());
                }
            });

            return convertView;
        }

        /**
         * Holds the cell views of one inflated row so that recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView col1;
            EditText col2;
            AutoCompleteTextView col3;
            EditText col4;
            EditText col5;
            EditText col6;
            ImageButton btnok;
            ImageView img1;
        }
    }
}
