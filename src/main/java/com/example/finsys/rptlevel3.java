/*
 * Shows one of many database reports as a grid with a fixed header row and a fixed first column,
 * picked by fgen.btnid and, for drill-down reports, by fgen.reportlevel. onCreate wires the views
 * and calls fillgrid, which sets the SQL text, captions, widths and title, and then page_Load,
 * which fetches the rows after a delay and hands them to FamilyNexusAdapter. Each query returns
 * its visible fields joined into col1 with fgen.textseprator, and key values in col2 to col5. A
 * row tap stores those keys in fgen's hf fields, raises the level and restarts the activity, and
 * the back key lowers it again.
 */
package com.example.finsys;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.finsys.adapters.BaseTableAdapter;
import java.util.ArrayList;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.DatePicker;
import android.widget.Toast;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import android.content.Context;
import android.view.ViewGroup;

/**
 * All report state lives in two places: fields here, which fillgrid, page_Load, seek_fun, the
 * search watcher and the adapter read and overwrite, and static fields on fgen, which outlive each
 * restart of this activity. Order matters. fillgrid must set headarr, widtharr and squery before
 * page_Load runs. columncount and rowcount must be set before each FamilyNexusAdapter is built,
 * because the adapter reads them from the enclosing activity.
 */
public class rptlevel3 extends AppCompatActivity {
    /**
     * Search box. Every change to its text re-filters fedlist and replaces the grid's adapter,
     * without running a new query.
     */
    EditText txt1;
    /**
     * Hidden in onCreate and shown only by case 110007, to tell the user that tapping a user id
     * opens more options.
     */
    TextView txthint;
    Button btnshow,btnsendmail;
    ActionBar bar;
    /**
     * The adapter most recently set by fillgrid, page_Load or seek_fun. The search watcher builds
     * its own local adapter instead, so this field keeps pointing at the previous one.
     */
    BaseTableAdapter baseTableAdapter;
    TableFixHeader tableFixHeader;

    /**
     * Shared with FamilyNexusAdapter, whose getColumnCount and getRowCount return these fields
     * directly. columncount is always headarr.length, and rowcount is the number of rows shown
     * plus 2. Both are recomputed each time a new list is shown.
     */
    int columncount = 0;
    int rowcount = 0;

    TextWatcher watcher;
    /**
     * Unfiltered rows of the current report, as returned by the last fetch. The search watcher
     * filters from this list and falls back to it when nothing matches.
     */
    ArrayList<team> fedlist;
    /**
     * SQL text for the current report, set by fillgrid and run by page_Load. It stays empty when
     * fillgrid has no branch for the current btnid and reportlevel pair. fillgrid then replaces it
     * with the same dual query the default case uses.
     */
    private String squery = "";
    /**
     * Month keys in yyyymm form for case 530003, running from April of fgen.myear to March of the
     * next year. Case 510036 also reuses m1 for the start date it reads from the controls table.
     */
    String m0;
    String m1;
    String m10;
    String m11;
    String m12;
    String m2;
    String m3;
    String m4;
    String m5;
    String m6;
    String m7;
    String m8;
    String m9;
    /**
     * Today's day, month and year, filled by showDateDialog as the picker's first selection.
     * mMonth stays zero-based, as Calendar returns it.
     */
    int mDay;
    int mMonth;
    int mYear;
    /**
     * Only case 530003 writes this field, setting it empty before it builds its first query text.
     */
    String scode;
    /**
     * SQL fragment of the form "between to_Date(from) and to_date(to)", placed after a date column
     * and built in onCreate from fgen.cdt1 and fgen.cdt2. Case 510036 overwrites it with a range
     * ending at SYSDATE, and that range then holds for any later fillgrid call in the same
     * instance.
     */
    String xprdrange;
    /**
     * Fragment with fgen.cdt1 at both ends, the upper end less one day. The opening-balance parts
     * of the stock, statement, trial balance and fund flow queries use it.
     */
    String xprdrange1;
    /**
     * Working fields for previousdate. vardate holds today's date as dd/mm/yyyy text, and
     * previousdate cuts the month and year out of it by fixed positions, so that layout must not
     * change.
     */
    String xday = "";
    String xmonth = "";
    String xselected_date = "";
    String vardate = "";
    String xyear = "";
    /**
     * Filled by previousdate. pmonth and ppmonth are the first day of the previous month and of
     * the month before it, as dd/MM/yyyy. pmdate and ppmdate are the same two months as yyyymm
     * keys, used by cases 520004 to 520007.
     */
    String pmonth = "";
    String ppmonth = "";
    String pmdate = "";
    String ppmdate = "";
    /**
     * Back-key flag at report level 0. The first press sets it and shows a toast, and a press
     * while it is true closes the activity.
     */
    boolean exit = false;
    /**
     * Today's date text from fgen.gettodaydate. The daily, monthly and job card reports end their
     * rolling 30, 200 or 365 day windows on it, and the SQL parses it as dd/MM/yyyy.
     */
    String sysdt;
    TextView txtfromdt, txttodt;
    /**
     * Row holding the two date fields. It is hidden in onCreate and shown only by cases 500086,
     * 500089 and 510040, the only cases that read txtfromdt and txttodt.
     */
    LinearLayout lldate;
    /**
     * tbivch and the other table names are set only in onCreate. cond is an SQL fragment appended
     * after other filters. Some cases reset it, while others keep the value that onCreate or an
     * earlier fillgrid call left in it.
     */
    String tbivch = "", tbvch = "", tbsale = "", tbfamst = "", cond = "";
    /**
     * Extra type filter for the sales cases 510034, 910001 and 910005. It is set only when
     * fgen.mcd equals SAGM and is empty otherwise.
     */
    String excludeType = "";
    /**
     * allowedBr holds the user's ALLOWBR value from EVAS with backquotes removed. selectedBR holds
     * the same branches, quoted and comma separated, for an SQL IN list.
     */
    String allowedBr = "";
    String selectedBR = "";
    /**
     * Captions for the current report. Its length becomes columncount, and the adapter splits each
     * row's col1 into that many fields, so every query's col1 must contain at least headarr.length
     * - 1 separators.
     */
    String[] headarr;
    /**
     * Column widths in dp, handed to the adapter, which multiplies them by screen density.
     * seek_fun computes its own widths from the data instead.
     */
    int[] widtharr;

    /**
     * Sets up the views and listeners, fixes the table names and the customer filter, and computes
     * the previous-month keys. It then shows the report at once through fillgrid followed by
     * page_Load. The Show button repeats that same pair, so every reload rebuilds the query from
     * the current state first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rptlevel3);

        bar = getSupportActionBar();
        bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        // Initial title only; fillgrid replaces it with the report's own title during the same
        // onCreate call.
        fgen.ActionBarTitleGravity(this, bar, "Finsys Reports");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        txt1 = (EditText) findViewById(R.id.txtsearch);
        // Asks the keyboard for a Done key and no full-screen extract editor.
        txt1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);


        txthint = (TextView) findViewById(R.id.txthint);
        btnsendmail = (Button)findViewById(R.id.btnsendmail);
        tableFixHeader = (TableFixHeader) findViewById(R.id.table);
        btnshow=(Button)findViewById(R.id.btnshow);
        lldate=(LinearLayout)findViewById(R.id.lldate);
        txtfromdt = (TextView)findViewById(R.id.txtfromdt);
        txttodt=(TextView)findViewById(R.id.txttodt);
        // Starts empty so the search watcher has a list to filter even before the first fetch
        // finishes.
        fedlist = new ArrayList<>();
        txthint.setVisibility(View.GONE);


        // headarr and widtharr must already be set when this runs. fillgrid sets them in onCreate
        // before the user can type, and later edits use whichever report is showing.
        watcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filterteam gets the unfiltered fedlist and the typed text. The lines below then
                // read the filtered rows from fgen.feedListresult.
                new filterteam(fedlist, s.toString()).performFiltering(s);

                columncount = headarr.length;
                // fall back to the full list when the filter matched nothing
                if (fgen.feedListresult.size() < 1) {
                    fgen.feedListresult = fedlist;
                }
                // Two more than the number of rows, to cover the adapter's separator rows before
                // and after the data. For example, 3 matching rows give a rowcount of 5.
                rowcount = fgen.feedListresult.size() + 2;
                // Taps index fgen.feedListresult, so after filtering, a tapped row maps to the
                // filtered entry shown on screen, not to the unfiltered list.
                BaseTableAdapter baseTableAdapter
                        = new FamilyNexusAdapter
                        (rptlevel3.this,fgen.feedListresult, headarr, widtharr);
                tableFixHeader.setAdapter(baseTableAdapter);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        };
        txt1.addTextChangedListener(watcher);


        // Both clauses are built once from fgen.cdt1 and fgen.cdt2 as dd/mm/yyyy text, so they
        // keep whatever range those fields held when the activity started. Both are spliced into
        // SQL after a date column.
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // Both fields get today's date; previousdate splits vardate below.
        vardate = sysdt = fgen.gettodaydate();

        // Keeps the keyboard closed when the screen opens, even though the search box is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // For KIBA the table names get an S suffix, such as IVOUCHERS for tbivch. For any other
        // fgen.mcd they stay empty strings.
        if (fgen.mcd.equals("KIBA")) {
            tbfamst = "FAMST" + "S";
            tbivch = "IVOUCHER" + "S";
            tbvch = "VOUCHER" + "S";
            tbsale = "SALE" + "S";
        }
        // Customer logins are limited to their own account code. Cases that assign cond
        // themselves, such as 100048 or 510036, drop this filter for their query.
        if (fgen.logintype.equals(fgen.customerlogin)) {
            cond = " and trim(a.acode)='" + fgen.muname + "'";
        }

        // Must run before fillgrid, because cases 520004 to 520007 splice pmdate and ppmdate into
        // their queries.
        previousdate();



        // The e-mail button appears only at level 1 of case 510036, and the date row only for the
        // cases that read it.
        btnsendmail.setVisibility(View.GONE);
        lldate.setVisibility(View.GONE);

        // Asks for confirmation, showing the party name held in fgen.hf1col2. Only a Yes answer
        // calls sendMail.
        btnsendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertbox2("Do You Want to send E-Mail ?","E-Mail to Party : "+fgen.hf1col2);

            }
        });



        // Picking a date only changes the text fields, so the user must press Show. fillgrid then
        // rebuilds squery from the new text, and page_Load refetches.
        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fillgrid();
                page_Load();
            }
        });

        // "1" sends the picked date to the from field and "2" to the to field. Nothing reloads
        // until Show is pressed.
        txtfromdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog("1");

            }
        });

        txttodt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog("2");
            }
        });

        // First display: fillgrid chooses the query and shows the headers at once, and page_Load
        // fills in the rows after its delay.
        fillgrid();
        page_Load();
    }


    /**
     * Chooses squery, headarr, widtharr, the title and fgen.hasdrilldown from fgen.btnid and
     * fgen.reportlevel, then shows an adapter with the headers; page_Load runs the query. In
     * drill-down cases, a level 0 row's col2, col3 and col4 become hf1col1 to hf1col3, and a level
     * 1 row's become hf2col1 to hf2col3. Each level's where clause must therefore read the keys
     * that the level above put there.
     */
    void fillgrid() {

        // Trims surrounding spaces from the stored id so it matches the case labels.
        String xRPT = fgen.btnid.trim();

        switch (xRPT) {
            // Expense entries of type EB for fgen.mbr. Level 0 totals them per month and user,
            // level 1 per day and entry for one user and month, and level 2 lists single lines.
            case "100048": {
                fgen.hasdrilldown = true;
                // Limits the report to entries made by the current user, replacing any customer
                // filter from onCreate. A mulevel of "0" clears it and shows everyone's entries.
                cond = " AND A.ENT_BY='" + fgen.muname + "'";
                if (fgen.mulevel.equals("0")) {
                    cond = "";
                }
                if (fgen.reportlevel == 0) {
                    // col2 is ent_by and col3 is the month as yyyymm; level 1 reads them back as
                    // hf1col1 and hf1col2. Amounts are formatted by to_char with the mask
                    // '99,99,999.99'.
                    squery = "select TO_cHAR(A.VCHDATE,'Mon-YY')||'" + fgen.textseprator
                            + "'||count(distinct a.vchnum)||'" + fgen.textseprator
                            + "'||to_char(sum(a.num1),'99,99,999.99')||'" + fgen.textseprator
                            + "'||a.ent_by as col1,a.ent_by as col2,to_char(a.vchdate,'yyyymm') as col3,'-' as col4,'-' as col5 from exp_book a where a.branchcd= '"
                            + fgen.mbr + "' AND A.TYPE LIKE 'EB' and a.vchdate " + xprdrange + " " + cond
                            + " group by a.ent_by,a.branchcd,to_char(a.vchdate,'yyyymm'),TO_cHAR(A.VCHDATE,'Mon-YY') order by col3 desc";
                    headarr = new String[]{"Month", "Total_Entry", "Total_Exp", "Ent_By"};
                    widtharr = new int[]{80, 80, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Working Entry");
                } else if (fgen.reportlevel == 1) {
                    // col3 is the day as yyyymmdd and becomes hf2col2 for level 2. Level 2 still
                    // filters on hf1col1 from the first tap, which stays set while the hf2 values
                    // are added.
                    squery = "select TO_cHAR(A.VCHDATE,'dd-MON-YY')||'" + fgen.textseprator + "'||a.vchnum||'"
                            + fgen.textseprator + "'||to_char(sum(a.num1),'99,99,999.99')||'" + fgen.textseprator
                            + "'||a.aname||'" + fgen.textseprator + "'||a.col11||'" + fgen.textseprator
                            + "'||a.col12||'" + fgen.textseprator + "'||a.col9||'" + fgen.textseprator + "'||a.col7||'"
                            + fgen.textseprator
                            + "'||nvl(a.col18,'-') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymmdd') as col3,'-' as col4,'-' as col5 from exp_book a where a.branchcd= '"
                            + fgen.mbr + "' AND A.TYPE LIKE 'EB' and a.vchdate " + xprdrange + " " + cond
                            + " and a.ent_by='" + fgen.hf1col1 + "' and to_char(a.vchdate,'yyyymm')='" + fgen.hf1col2
                            + "' group by a.ent_by,a.branchcd,to_char(a.vchdate,'yyyymmdd'),TO_cHAR(A.VCHDATE,'dd-MON-YY'),a.vchnum,a.aname,a.col11,a.col12,a.col9,a.col7,nvl(a.col18,'-') order by col3 desc";
                    headarr = new String[]{"Date", "Entry_No", "Total_Exp", "Company_Name", "Check_In", "Check_Out",
                            "In-Location", "Purpose", "Out-Location"};
                    widtharr = new int[]{80, 80, 100, 200, 120, 120, 250, 120, 250};
                    fgen.ActionBarTitleGravity(this, bar,
                            "Monthly Working Entry (User Name : " + fgen.hf1col1 + " , Month : " + fgen.hf1col2 + " )");
                } else if (fgen.reportlevel == 2) {
                    // Rows are not grouped here, so each EB line shows its own NUM1 and COL10
                    // values.
                    squery = "select TO_cHAR(A.VCHDATE,'dd-MON-YY')||'" + fgen.textseprator + "'||a.vchnum||'"
                            + fgen.textseprator + "'||A.COL10||'" + fgen.textseprator + "'||A.NUM1||'"
                            + fgen.textseprator + "'||a.aname||'" + fgen.textseprator + "'||a.col11||'"
                            + fgen.textseprator + "'||a.col12||'" + fgen.textseprator + "'||a.col9||'"
                            + fgen.textseprator + "'||nvl(a.col18,'-')||'" + fgen.textseprator + "'||a.col7||'"
                            + fgen.textseprator
                            + "'||a.ent_by as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymmdd') as col3,'-' as col4,'-' as col5 from exp_book a where a.branchcd= '"
                            + fgen.mbr + "' AND A.TYPE LIKE 'EB' and a.vchdate " + xprdrange + " " + cond
                            + " and a.ent_by='" + fgen.hf1col1 + "' and to_char(a.vchdate,'yyyymmdd')='" + fgen.hf2col2
                            + "' order by col3 desc";
                    headarr = new String[]{"Date", "Entry_No", "Exp_Type", "Total_Exp", "Company_Name", "Check_In",
                            "Check_Out", "In-Location", "Out-Location", "Purpose", "Ent_By"};
                    widtharr = new int[]{80, 80, 150, 100, 200, 120, 120, 250, 250, 120, 100};
                    fgen.ActionBarTitleGravity(this, bar,
                            "Monthly Working Entry (User Name : " + fgen.hf1col1 + " , Month : " + fgen.hf2col2 + " )");
                }
            } break;

            // User list from evas4 with no drill-down. A tap opens alert_users for the tapped user
            // instead.
            case "110007": {

                fgen.hasdrilldown = false;

                txthint.setVisibility(View.VISIBLE); txthint.setText("Click UserId for More Options");

                // col2 carries the username and col3 the deactivate flag. alert_users compares the
                // flag with TRUE and FALSE to hide one of its buttons.
                squery = "select userid||'"+fgen.textseprator+"'||username||'"+fgen.textseprator+"'||groupname||'"+fgen.textseprator+"'||nvl(ent_by,'-') AS COL1,username AS COL2,deactivate AS COL3,'-' AS COL4,'-' AS COL5 from evas4 order by col2";
                headarr = new String[]{"User Id", "User Name", "Group Name","Ent_by"};
                fgen.ActionBarTitleGravity(this, bar,"User List");

                widtharr = new int[]{100,100,100,100};
            } break;

            case "110008": {

                fgen.hasdrilldown = false;

                // Profiles of type PF for fgen.mbr, joined to evas4 on trimmed codes to show each
                // user's group.
                squery="Select A.PROPNAME||'"+fgen.textseprator+"'||A.COMPANY||'"+fgen.textseprator+"'||A.BUSINESS||'"+fgen.textseprator+"'||A.CONTACT||'"+fgen.textseprator+"'||A.EMAIL||'"+fgen.textseprator+"'||B.GROUPNAME as col1,acode AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 "+
                        "FROM TBPROFILES A,EVAS4 B  WHERE TRIM(A.ACODE)=TRIM(B.USERID) AND A.TYPE='PF' and A.branchcd='"+fgen.mbr+"' ORDER BY A.PROPNAME";

                headarr = new String[]{"NAME", "COMPANY", "BUSINESS","CONTACT", "EMAIL_ID", "GROUP"};
                widtharr = new int[]{150, 250, 250,100, 250, 250};

                fgen.ActionBarTitleGravity(this, bar,"Directory");

            } break;

            case "110009": {

                fgen.hasdrilldown = false;

                // Messages of types AS and GI that are either addressed to fgen.muid or sent by
                // fgen.muname, newest first.
                squery = "SELECT TO_CHAR(VCHDATE,'DD/MM/YYYY')||'" + fgen.textseprator + "'||A.MSGFROM||'" + fgen.textseprator + "'||B.USERNAME||'" + fgen.textseprator + "'||A.LSUBJ||'" + fgen.textseprator + "'||A.MSGTXT||'" + fgen.textseprator + "'||A.TYPE AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM MAILBOX A,EVAS4 B "+
                        "WHERE TRIM(A.MSGTO)=TRIM(B.USERID) AND TRIM(A.TYPE) IN ('AS','GI') AND (TRIM(A.MSGTO)='"+fgen.muid+"' or trim(a.msgfrom)='"+fgen.muname+"') ORDER BY VCHDATE desc";

                headarr = new String[]{"Date", "From", "To", "TOPIC","Message", "Type"};
                widtharr = new int[]{100, 150,150,150, 300, 50};

                fgen.ActionBarTitleGravity(this, bar,"My Replies");

            } break;

            // Level 0 lists all of TEST. Level 1 filters ID by hf1col1, which holds the tapped
            // row's col2.
            case "300099": {

                fgen.hasdrilldown = true;
                cond = "";

                if (fgen.reportlevel == 0) {
                    squery = "SELECT ID||'" + fgen.textseprator + "'||NAME AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TEST ";
                    headarr = new String[]{"ID","User_Name"};
                    widtharr = new int[]{80,120};
                    fgen.ActionBarTitleGravity(this, bar,"User List");
                }
                else if (fgen.reportlevel == 1) {
                    squery = "SELECT ID||'" + fgen.textseprator + "'||NAME AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TEST WHERE ID='"+fgen.hf1col1+"' ";
                    headarr = new String[]{"ID","User_Name"};
                    widtharr = new int[]{80,120};
                    fgen.ActionBarTitleGravity(this, bar,"User List");
                }
            }break;

            case "300101": {

                fgen.hasdrilldown = false;
                // col2 joins col14, col15, vchnum and ent_dt with no separator, and it is the key
                // the row tap matches. col4 carries col14, which the tap passes to fgen.sqltocsv
                // and fgen.sendMail_mobile. distinct keeps one row per batch.
                squery = "select distinct trim(col14)||'"+fgen.textseprator+"'||trim(col15)||'"+fgen.textseprator+"'||vchnum||'"+fgen.textseprator+"'||trim(Ent_dt) as col1,trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt) AS COL2,trim(vchnum) AS COL3,trim(col14) AS COL4,'-' AS COL5  from scratch where branchcd='" + fgen.mbr +"'" + " " + " order by col3 desc";
                headarr = new String[]{"Invno", "InvDate","Vchnum","VchDate"};
                widtharr = new int[]{100, 100,100,100};
                fgen.ActionBarTitleGravity(this, bar, "Invoice List");

            }
            break;

            case "500061": {
                fgen.hasdrilldown = false;

                // One row per abcode and remark1 pair, with the count of its work_done rows.
                squery="select  abcode||'"+fgen.textseprator+"'||remark1||'"+fgen.textseprator+"'||cnt as col1,abcode as col2,'-' as col3,'-' as col4,'-' as col5 from "+
                        "(select abcode,remark1 ,count(*) as cnt from work_done group by abcode,remark1) ORDER BY col2";

                headarr = new String[]{"Code", "Name", "Count"};
                widtharr = new int[]{50, 300, 50};
                fgen.ActionBarTitleGravity(this, bar,"Job Status Report");

            }

            break;

            case "500086": {
                fgen.hasdrilldown = false;
                cond = "";

                // Only level 0 builds a query here; at any other level this case leaves squery
                // unchanged.
                if (fgen.reportlevel == 0) {

                    lldate.setVisibility(View.VISIBLE);
                    // default the date range when the user has not entered one
                    if (txtfromdt.getText().length() < 4)
                        txtfromdt.setText(fgen.cdt1);
                    if (txttodt.getText().length() < 4)
                        txttodt.setText(fgen.cdt2);

                    // The from and to texts go into the SQL exactly as shown. showDateDialog only
                    // writes dd/MM/yyyy dates inside fgen.cdt1 to fgen.cdt2, and the defaults set
                    // above are fgen.cdt1 and fgen.cdt2 themselves.
                    String dtrange = "between to_Date('" + txtfromdt.getText() + "','dd/mm/yyyy') and to_date('" + txttodt.getText() + "','dd/mm/yyyy')";

                    // Entries of types 17 and 15 with store Y for fgen.mbr in the chosen range,
                    // newest first. Product names over 40 characters keep their first 40 and end
                    // in "...", so a 45-character name shows 40 characters plus the dots.
                    squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||b.cpartno||'" + fgen.textseprator + "'||A.icode||'" + fgen.textseprator + "'||A.iqty_chl||'" + fgen.textseprator + "'||a.ent_by AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.store AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd FROM IVOUCHER A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE in ('17','15') AND A.VCHDATE " + dtrange + " AND A.STORE='Y' ORDER BY VDD DESC,A.VCHNUM DESC ";

                    headarr = new String[]{"Entry No. - Dt", "Product", "Part_No","ERP_Code", "Prod_Qty", "Ent_By"};
                    widtharr = new int[]{80, 80, 200, 80, 80, 80, 80};
                    fgen.ActionBarTitleGravity(this, bar,"Production Entry Summary Report");

                }

            } break;

            // Both ids share one stock report across every branch the user is allowed to see,
            // except DD and 88.
            case "500089":
            case "510040": {
                fgen.hasdrilldown = false;
                cond = "";

                if (fgen.reportlevel == 0) {

                    lldate.setVisibility(View.VISIBLE);
                    // default the date range when the user has not entered one
                    if (txtfromdt.getText().length() < 4)
                        txtfromdt.setText(fgen.cdt1);
                    if (txttodt.getText().length() < 4)
                        txttodt.setText(fgen.cdt2);

                    // openRange runs from fgen.cdt1 to the day before the chosen from-date, so
                    // movements before the period count toward the opening figure. periodRange is
                    // the chosen period itself.
                    String openRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + txtfromdt.getText() + "','dd/mm/yyyy')-1";
                    String periodRange = "between to_Date('" + txtfromdt.getText() + "','dd/mm/yyyy') and to_date('" + txttodt.getText() + "','dd/mm/yyyy')";
                    // Set after the reset above, so only this report's subqueries get the filter
                    // on icode starting with 9.
                    cond = " and icode like '9%'";

                    String bridf = "SELECT REPLACE(ALLOWBR,'`','') AS COL1 FROM EVAS WHERE USERNAME='" + fgen.muname + "'";

                    // Takes the COL1 value of the query's result; commas in it separate branch
                    // codes.
                    allowedBr = wservice_json.seek_iname(fgen.mcd, bridf, "COL1");
                    // quoted, comma separated list of the user's allowed branches
                    selectedBR = "";
                    // For example, an allowedBr of 00,01 yields '00','01'.
                    for (String br : allowedBr.split(",")) {
                        if (selectedBR.equals(""))
                            selectedBR = "'" + br + "'";
                        else
                            selectedBR += ",'" + br + "'";
                    }

                    // Opening is the yr_ column for fgen.myear plus net movements in openRange.
                    // Receipts and issues are summed over periodRange, and closing is opening plus
                    // receipts minus issues, so opening 100, received 40 and issued 30 give 110.
                    // Items whose three figures add to zero are dropped. Each erpcode's first four
                    // characters join to an item row, and its first two characters join to a type
                    // row with id Y.
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||a.erpcode||'" + fgen.textseprator
                            + "'||trim(b.iname)||'" + fgen.textseprator + "'||a.opening||'" + fgen.textseprator
                            + "'||a.rcpt||'" + fgen.textseprator + "'||a.issued||'" + fgen.textseprator
                            + "'||a.closing_stk as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5,b.cpartno,b.unit,b.cdrgno,trim(c.iname) as sname,d.name as mname from (select substr(a.icode,1,2) as mcode,substr(a.icode,1,4) as scode,a.icode as erpcode,sum(a.opening) as opening,sum(a.cdr) as Rcpt,sum(a.ccr) as Issued,Sum((a.opening+a.cdr)-a.ccr) as Closing_Stk,a.branchcd from (Select branchcd,trim(icode) as icode,yr_"
                            + fgen.myear
                            + "  as opening,0 as cdr,0 as ccr from itembal where branchcd not in ('DD','88') and branchcd IN ("
                            + selectedBR + ") and length(trim(icode))>4 " + cond
                            + " union all select branchcd,trim(icode) as icode,sum(nvl(iqtyin,0))-sum(nvl(iqtyout,0)) as op,0 as cdr,0 as ccr FROM IVOUCHER where branchcd not in ('DD','88') and branchcd IN ("
                            + selectedBR + ") and TYPE LIKE '%' AND VCHDATE " + openRange + " " + cond
                            + " and store='Y' GROUP BY trim(icode),branchcd union all select branchcd,trim(icode) as icode,0 as op,sum(nvl(iqtyin,0)) as cdr,sum(nvl(iqtyout,0)) as ccr from IVOUCHER where branchcd not in ('DD','88') and branchcd IN ("
                            + selectedBR + ") and TYPE LIKE '%'  AND VCHDATE " + periodRange + " " + cond
                            + " and store='Y' GROUP BY trim(icode) ,branchcd) a GROUP BY A.ICODE,substr(a.icode,1,2),substr(a.icode,1,4),a.branchcd having sum(a.opening)+sum(a.cdr)+sum(a.ccr)<>0) a,item b,item c,type d where trim(a.erpcode)=trim(b.icode) and trim(A.scode)=trim(c.icode) and trim(a.mcode)=trim(d.type1) and d.id='Y' order by a.erpcode,b.iname";

                    headarr = new String[]{"BR_Code", "ERP_Code", "Product", "Opening", "Received", "Issued", "Closing"};
                    widtharr = new int[]{80, 80, 200, 80, 80, 80, 80};
                    fgen.ActionBarTitleGravity(this, bar,"FG Stock Summary Report");

                }

            }
            break;

            case "510003": {

                fgen.hasdrilldown = false;

                // OP comes from itembal plus net earlier movements in tbivch. PUR and SALE are
                // iqtyin and iqtyout within xprdrange, and CL is OP + PUR - SALE, so OP 50, PUR 20
                // and SALE 30 give CL 40. Only icodes of 8 or more characters are kept, and only
                // rows where OP + PUR + SALE is not 0.
                squery = "select trim(icode)||'" + fgen.textseprator + "'||iname||'" + fgen.textseprator + "'||opening||'" + fgen.textseprator + "'||cdr||'" + fgen.textseprator + "'||ccr||'" + fgen.textseprator + "'||(opening+cdr-ccr) as col1,trim(icode) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 "+
                        "from(select branchcd,trim(icode) as icode,max(iname) as iname ,sum(opening) as opening,sum(cdr) as cdr,sum(ccr) as ccr from (Select A.branchcd,A.icode,trim(b.iname) as iname, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  union all select branchcd,icode,null as iname,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " + tbivch + " where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,null as iname,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " + tbivch + " where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)) where  (opening+cdr+ccr)<>0 order by col2";

                headarr = new String[]{"ICODE", "DESCRIPTION", "OP", "PUR", "SALE", "CL"};
                widtharr = new int[]{100, 300, 100, 100, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Item Wise Stock Summary");
            }

            break;

            case "510004": {

                fgen.hasdrilldown = false;

                // Same sums as case 510003 but without grouping by item, so the grid gets a single
                // row of totals.
                squery = "select opening||'" + fgen.textseprator + "'||cdr||'" + fgen.textseprator + "'||ccr||'" + fgen.textseprator + "'||(opening+cdr-ccr) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 " +
                        "from(select sum(opening) as opening,sum(cdr) as cdr,sum(ccr) as ccr from (Select A.branchcd,A.icode,trim(b.iname) as iname, a.yr_" + fgen.myear + " as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr + "'  union all select branchcd,icode,null as iname,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " + tbivch + " where  branchcd='" + fgen.mbr + "'  and type like '%' and vchdate " + xprdrange1 + "  and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,null as iname,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " + tbivch + " where branchcd='" + fgen.mbr + "' and type like '%'  and vchdate " + xprdrange + "  and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8) where  (opening+cdr+ccr)<>0 ";

                headarr = new String[]{ "OP", "PUR", "SALE", "CL"};
                widtharr = new int[]{100, 100, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Total Summary");
            }

            break;

//            Monthly Sales For Location

            case "510034": {
                // Monthly sales per location within xprdrange, limited to the user's allowed
                // branches at level 0. Sums of amt_sale are divided by 100000 and rounded to 2
                // places, so 2,345,678 shows as 23.46.
                fgen.hasdrilldown=true;
                if (fgen.mcd.equals("SAGM")) {
                    excludeType=" and a.type!='4A'";
                }
                String bridf = "SELECT REPLACE(ALLOWBR,'`','') AS COL1 FROM EVAS WHERE USERNAME='" + fgen.muname + "'";
                allowedBr = wservice_json.seek_iname(fgen.mcd, bridf, "COL1");
                // Appends each allowed branch to selectedBR, in the quoted form used by case
                // 500089.
                for (String br : allowedBr.split(",")) {
                    if (selectedBR.equals(""))
                        selectedBR = "'" + br + "'";
                    else
                        selectedBR += ",'" + br + "'";
                }
                if (fgen.reportlevel == 0) {
                    // col2 is branchcd and col3 is the month as yyyymm; level 1 reads them back as
                    // hf1col1 and hf1col2.
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator
                            + "'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator
                            + "'||to_char(round(sum(a.amt_sale)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,'-' as col4,'-' as col5 from sale a, type b where a.branchcd!= 'DD' AND A.TYPE LIKE '4%' "
                            + excludeType + " and a.vchdate " + xprdrange + " and trim(a.branchcd)=trim(b.type1) "
                            + cond + " and trim(upper(b.id))='B' and b.TYPE1 IN (" + selectedBR
                            + ") group by a.branchcd,b.name,to_char(a.vchdate,'yyyymm') order by col3 desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated", "Basic_Sale"};
                    widtharr = new int[]{50, 300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Sales(figures in Lakhs)");
                } else if (fgen.reportlevel == 1) {
                    // Per-party sales for one branch and month. col2, col3 and col4 carry
                    // branchcd, the month and acode, which become hf2col1 to hf2col3 for level 2.
                    // col5 repeats the amount so rows can be ordered by it.
                    squery = "select to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator
                            + "'|| to_char(round(sum(a.amt_sale)/100000,2),'99,99,99.99')||'" + fgen.textseprator
                            + "'||b.aname  as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,a.acode as col4,to_char(round(sum(a.amt_sale)/100000,2),'99,99,99.99') as col5 from sale a ,famst b where trim(a.acode)=trim(b.acode) and a.branchcd='"
                            + fgen.hf1col1 + "'  AND A.TYPE LIKE '4%' " + excludeType
                            + " and to_char(a.vchdate,'yyyymm')='" + fgen.hf1col2 + "' " + cond
                            + " group by a.branchcd,a.acode,b.aname, to_char(a.vchdate,'yyyymm') order by col5 desc";
                    headarr = new String[]{"Sale_Date", "Basic_Sale", "Party_Name"};
                    widtharr = new int[]{100, 100, 300};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Sales(figures in Lakhs) Branch:" + fgen.hf1col1);
                }

                else if (fgen.reportlevel == 2) {
                    // Invoice lines of that party. Each is joined to its sale record by a single
                    // key made of trimmed branchcd, type, trimmed vchnum and vchdate as ddmmyyyy,
                    // which must match exactly on both sides. mo_vehi, drv_name and drv_mobile
                    // come from the sale side.
                    squery = "select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.icode||'" + fgen.textseprator + "'||b.iname ||'" + fgen.textseprator + "'||a.iqtyout||'" + fgen.textseprator + "'||to_char(round(a.irate,2),'99,99,999.99')||'" + fgen.textseprator + "'||to_char(round((a.iamount)/100000,2),'99,99,999.99')||'"
                            + fgen.textseprator + "'||c.mo_vehi ||'" + fgen.textseprator + "'||c.drv_name||'" + fgen.textseprator + "'||c.drv_mobile as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucher a,item b,sale c where trim(a.branchcd)||a.type||trim(a.vchnum)||to_char(a.vchdate,'ddmmyyyy')=trim(c.branchcd)||c.type||trim(c.vchnum)||to_char(c.vchdate,'ddmmyyyy') and trim(a.icode)=trim(b.icode) and "
                            + "a.branchcd='" + fgen.hf2col1 + "' and to_char(a.invdate,'yyyymm')='" + fgen.hf2col2 + "'  AND A.TYPE LIKE '4%' "+excludeType+" and a.acode='" + fgen.hf2col3 + "' "+cond+" order by a.invno";
                    headarr = new String[]{"Inv_no", "Inv_Date", "Icode", "Item_Name", "Qty", "Rate", "Amount","truck_no","drv_name","drv_mobile"};
                    widtharr = new int[]{100, 100, 100, 300, 100, 100, 100,150,200,100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Sales(figures in Lakhs) Party:" + fgen.hf2col3);
                }

            } break;

            //            Payment Reminder
            case "510036": {
                // Receivables reminder. Level 0 lists parties with outstanding amounts, and level
                // 1 lists one party's bills and shows the e-mail button.
                fgen.hasdrilldown = true;
                cond = "";
                if (fgen.reportlevel == 0) {
                    cond = "";
                    // Start date for the receivables view, read from the params of controls row
                    // R01 and used as dd/mm/yyyy text.
                    m1 = wservice_json.seek_iname(fgen.mcd, "select params from controls where id='R01'", "params");
                    // Limits the voucher part of the view to dates from that start up to SYSDATE.
                    // The RECEBAL part of the union has no date filter.
                    String dateCond = " vchdate>= to_date('" + m1 + "','dd/mm/yyyy') and vchdate<= SYSDATE ";
                    // From here on, xprdrange ends at SYSDATE for the rest of this instance.
                    xprdrange = "BETWEEN TO_DATE('" + m1 + "','dd/mm/yyyy') and SYSDATE ";
                    // rebuild the receivables view the report reads from
                    wservice_json.execute_transaction(fgen.mcd,
                            "create or replace view recdata as(select branchcd,TRIM(ACODE) AS ACODE,TRIM(INVNO) AS INVNO,INVDATE,SUM(DRAMT) AS DRAMT,SUM(CRAMT) AS CRAMT,SUM(DRAMT)-SUM(cRAMT) AS NET from (SELECT branchcd,ACODE,INVNO,INVDATE ,SUM(nvl(DRAMT,0)) AS DRAMT,SUM(nvl(CRAMT,0)) AS CRAMT ,sum(nvl(dramt,0))-sum(nvl(cramt,0)) as net FROM VOUCHER WHERE BRANCHCD!='88' AND BRANCHCD!='DD' AND "
                            + dateCond
                            + "  and  SUBSTR(ACODE,1,2)IN('02','05','06','16') GROUP BY branchcd,ACODE,INVNO,INVDATE UNION ALL SELECT branchcd,ACODE,INVNO,INVDATE ,SUM(nvl(DRAMT,0)) AS DRAMT,SUM(nvl(CRAMT,0)) AS CRAMT ,sum(nvl(dramt,0))-sum(nvl(cramt,0)) as net FROM RECEBAL WHERE SUBSTR(ACODE,1,2)IN('02','05','06','16') GROUP BY branchcd,ACODE,INVNO,INVDATE ) c  GROUP BY branchcd,TRIM(ACODE),TRIM(INVNO),INVDATE HAVING SUM(dRAMT)-SUM(CRAMT)<>0)  ORDER BY branchcd,ACODE,INVDATE,INVNO");
                    // Totals per party from recdata where the balance is above 0. col2 holds acode
                    // and col3 the party name, which become hf1col1 and hf1col2 for level 1 and
                    // for the e-mail text. col4 carries the balance and col5 the e-mail address.
                    squery = "select acode||'" + fgen.textseprator + "'||partyname||'" + fgen.textseprator
                            + "'||sum(net)||'" + fgen.textseprator
                            + "'||p_email as COL1,code AS COL2,partyname AS COL3,p_email COL5,sum(net) AS COL4 from (select a.acode,a.acode as code,b.aname as partyname,b.email as p_email,sum(A.dramt-A.cramt) as net,sum(SYSDATE-(A.INVDATE+B.PAY_NUM)) as ODUEdays,a.invno,a.invdate from recdata A,FAMST B where TRIM(a.ACODE)=TRIM(b.ACODE) and A.branchcd not in ('DD','88') "
                            + cond
                            + " having sum(A.dramt-A.cramt)>0 AND sum(SYSDATE-(A.INVDATE+B.PAY_NUM))!=0 group by a.acode,b.aname,b.email,a.invno,a.invdate ) GROUP BY acode,code,partyname,p_email order by partyname ";
                    headarr = new String[]{"Code", "Party", "Balance","EmailID"};
                    widtharr = new int[]{100, 150, 100,120};
                    fgen.ActionBarTitleGravity(this, bar, "Payment Reminder");

                }
                else if (fgen.reportlevel == 1) {
                    // The e-mail button is shown only here, and sendMail takes its rows from this
                    // level's list.
                    btnsendmail.setVisibility(View.VISIBLE);
                    // due date includes the party's credit days
                    squery = "SELECT invno||'" + fgen.textseprator + "'||invdate||'" + fgen.textseprator +"'||Due_Dt||'" + fgen.textseprator + "'||sum(ODUEdays)||'" + fgen.textseprator + "'||SUM(dramt)||'" + fgen.textseprator + "'||SUM(cramt)||'" + fgen.textseprator + "'||SUM(net)||'" + fgen.textseprator + "'||br_name AS col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5,to_char(invdate,'yyyymmdd') as vdd "
                            + "FROM  (select to_Char(sysdate,'dd/mm/yyyy') as sdate,TRIM(a.ACODE) as acode,a.branchcd,B.PAYMENT,B.aname as br_name,B.addr1 as br_addr1,B.addr2 as br_addr2,B.addr3 as br_addr3,A.invno,A.invdate,"
                            + "ROUND(SYSDATE-(A.INVDATE+B.PAY_NUM)) as ODUEdays,A.INVDATE+B.PAY_NUM AS Due_Dt,A.dramt,A.cramt,A.dramt-A.cramt as net,b.email as p_email from "
                            + "recdata A,FAMST B where TRIM(a.ACODE)=TRIM(b.ACODE) and A.BRANCHCD NOT IN ('DD','88') and trim(a.acodE)='" + fgen.hf1col1 + "' ) "
                            + "GROUP BY SDATE,ACODE,PAYMENT,br_name,br_addr1,br_addr2,br_addr3,invno,invdate,p_email,Due_Dt,to_char(invdate,'yyyymmdd') order by vdd desc";

                    // The first seven captions follow the order in which sendMail copies fields 0
                    // to 6 of each row into its table. The party name in field 7 is left out of
                    // the mail.
                    headarr = new String[]{"Bill_No", "Bill_Dt","Due_On", "Over_Due", "DR_Amt", "CR_Amt", "Balance","Party"};
                    widtharr = new int[]{100, 100,100, 80, 100, 100, 100,150};
                    fgen.ActionBarTitleGravity(this, bar, "Payment Reminder" +" Party Code : "+fgen.hf1col1);
                }

            }
            break;

            // Orders against dispatches from pending_so_vu for types starting with 4, grouped by
            // branch and month, then by party, then by item. The decode keeps a line when its
            // ordered quantity is 0 and its icode is not empty, or when its balance is above 0.
            // VALUE is qty_out times irate, so 10 dispatched at 25 gives 250.
            case "520001": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // col3 is the order month as mm/yyyy for the level 1 filter. col5 is the same
                    // month as yyyymm, so rows sort newest first.
                    squery = "select a.branchcd ||'" + fgen.textseprator + "'||a.Ord_Dt||'" + fgen.textseprator
                            + "'||sum(qtyord) ||'" + fgen.textseprator + "'||sum(qty_out)||'" + fgen.textseprator
                            + "'||sum(bal)||'" + fgen.textseprator
                            + "'||sum(VALUE) as col1,a.branchcd as col2,a.Ord_Dt as col3,'-' as col4,a.orddtc as col5 from (select a.acode, A.BRANCHCD, A.Icode as ERP_code,replace(A.Ciname,'&','') as Item_Name,a.type,c.unit,a.Ordno,to_char(a.Orddt,'mm/yyyy') as Ord_Dt,B.Aname as Customer,nvl(A.Cpartno,'-') as Part_Number,sum(a.qtyord) as Qtyord, sum(a.qty_out) as Qty_out, sum(a.qtyord)-sum(a.qty_out) as bal,A.IRATE AS RATE,A.Qty_out*A.IRATE AS VALUE,A.Pordno as Cust_ordno,to_char(A.Porddt,'mm/yyyy')as Cust_orddt,to_char(a.orddt,'yyyymm') as orddtc from pending_so_vu a,famst b,item c  where  trim(a.acode)=trim(B.acode) and trim(a.icode)=trim(c.icode) and a.branchcd<>'DD' and a.type like '4%' and a.orddt "
                            + xprdrange + " " + cond
                            + " and decode(a.QTYORD,0,length(Trim(a.icode)),a.bal)>0 group by  a.acode, A.BRANCHCD,a.acode,b.aname,a.Ordno,a.type,c.unit,a.Orddt,A.Ciname,A.IRATE,A.ICODE,A.Pordno,A.Cpartno, to_char(A.Porddt,'mm/yyyy'),A.Qty_out*A.IRATE,to_char(a.orddt,'yyyymm')) a group by a.branchcd,Ord_Dt,orddtc order by col5 desc ";
                    headarr = new String[]{"Branch", "Month", "Ordered", "Actual", "Balance", "Amount"};
                    widtharr = new int[]{50, 100, 100, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Order Vs Dispatch");
                } else if (fgen.reportlevel == 1) {
                    // Per-party totals for the branch and month in hf1col1 and hf1col2. col3
                    // carries the trimmed acode, which becomes hf2col2 for level 2.
                    squery = "select a.customer ||'" + fgen.textseprator + "'||sum(qtyord) ||'" + fgen.textseprator
                            + "'||sum(qty_out)||'" + fgen.textseprator + "'||sum(bal)||'" + fgen.textseprator
                            + "'||sum(VALUE) as col1,a.branchcd as col2,trim(a.acode) as col3,'-' as col4,a.customer as col5 from (select a.acode, A.BRANCHCD, A.Icode as ERP_code,replace(A.Ciname,'&','') as Item_Name,a.type,c.unit,a.Ordno,to_char(a.Orddt,'mm/yyyy') as Ord_Dt,B.Aname as Customer,nvl(A.Cpartno,'-') as Part_Number,sum(a.qtyord) as Qtyord, sum(a.qty_out) as Qty_out, sum(a.qtyord)-sum(a.qty_out) as bal,A.IRATE AS RATE,A.Qty_out*A.IRATE AS VALUE,A.Pordno as Cust_ordno,to_char(A.Porddt,'mm/yyyy')as Cust_orddt,to_char(a.orddt,'yyyymm') as orddtc from pending_so_vu a,famst b,item c  where  trim(a.acode)=trim(B.acode) and trim(a.icode)=trim(c.icode) and a.branchcd<>'DD' and a.type like '4%' and a.orddt "
                            + xprdrange + " " + cond
                            + " and decode(a.QTYORD,0,length(Trim(a.icode)),a.bal)>0 group by  A.BRANCHCD,a.acode,b.aname,a.Ordno,a.type,c.unit,a.Orddt,A.Ciname,A.IRATE,A.ICODE,A.Pordno,A.Cpartno, to_char(A.Porddt,'mm/yyyy'),A.Qty_out*A.IRATE,to_char(a.orddt,'yyyymm'),a.acode) a WHERE a.branchcd='"
                            + fgen.hf1col1 + "' and trim(ord_dt)='" + fgen.hf1col2
                            + "' group by a.customer, a.branchcd,TRIM(A.ACODE) order by col5 ";
                    headarr = new String[]{"Party_Name", "Ordered", "Actual", "Balance", "Amount"};
                    widtharr = new int[]{300, 100, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Order Vs Dispatch For Branch:" + fgen.hf1col1);
                } else if (fgen.reportlevel == 2) {
                    // Per-item lines for the branch and party in hf2col1 and hf2col2, with dates
                    // now shown as dd/mm/yyyy.
                    squery = "select a.Item_Name ||'" + fgen.textseprator + "'||a.Ord_Dt||'" + fgen.textseprator
                            + "'||sum(qtyord) ||'" + fgen.textseprator + "'||sum(qty_out)||'" + fgen.textseprator
                            + "'||sum(bal)||'" + fgen.textseprator
                            + "'||sum(VALUE) as col1,a.branchcd as col2,a.Ord_Dt as col3,TRIM(A.ACODE) as col4,a.orddtc as col5 from (select a.acode, A.BRANCHCD, A.Icode as ERP_code,replace(A.Ciname,'&','') as Item_Name,a.type,c.unit,a.Ordno,to_char(a.Orddt,'dd/mm/yyyy') as Ord_Dt,B.Aname as Customer,nvl(A.Cpartno,'-') as Part_Number,sum(a.qtyord) as Qtyord, sum(a.qty_out) as Qty_out, sum(a.qtyord)-sum(a.qty_out) as bal,A.IRATE AS RATE,A.Qty_out*A.IRATE AS VALUE,A.Pordno as Cust_ordno,to_char(A.Porddt,'dd/mm/yyyy')as Cust_orddt,to_char(a.orddt,'yyyymmdd') as orddtc from pending_so_vu a,famst b,item c  where  trim(a.acode)=trim(B.acode) and trim(a.icode)=trim(c.icode) and a.branchcd<>'DD' and a.type like '4%' and a.orddt "
                            + xprdrange + " " + cond
                            + " and decode(a.QTYORD,0,length(Trim(a.icode)),a.bal)>0 group by a.acode,  A.BRANCHCD,a.acode,b.aname,a.Ordno,a.type,c.unit,a.Orddt,A.Ciname,A.IRATE,A.ICODE,A.Pordno,A.Cpartno, to_char(A.Porddt,'dd/mm/yyyy'),A.Qty_out*A.IRATE,to_char(a.orddt,'yyyymmdd')) a WHERE a.branchcd='"
                            + fgen.hf2col1 + "' and  trim(a.acode)='" + fgen.hf2col2
                            + "' group by a.branchcd,Ord_Dt,TRIM(A.ACODE),a.item_name,a.orddtc order by col5 desc ";
                    headarr = new String[]{"Item_Name", "Ord_dt", "Ordered", "Actual", "Balance", "Amount"};
                    widtharr = new int[]{300, 100, 100, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Order Vs Dispatch for Party:" + fgen.hf2col2);
                }
            } break;

            case "520002": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // Scheduled quantity comes from jobcardqty in budgmst type 46, and actual from
                    // iqtyout in ivoucher types starting with 4 with store Y. Balance is schedule
                    // minus actual, so 500 and 320 give 180, and months with a zero balance are
                    // dropped.
                    squery = "SELECT A.BRANCHCD ||'" + fgen.textseprator + "'|| TO_CHAr(A.VCHDATE,'MM/YYYY') ||'"
                            + fgen.textseprator + "'|| SUM(A.SCHD)||'" + fgen.textseprator + "'||SUM(A.ACT)||'"
                            + fgen.textseprator
                            + "'||(SUM(A.SCHD)-SUM(A.ACT)) AS col1,A.BRANCHCD AS COL2,TO_CHAr(A.VCHDATE,'MM/YYYY') AS COL3,'-' AS COL4,TO_CHAr(A.VCHDATE,'YYYYMM') AS COL5 FROM (SELECT  TRIM(ACODE) AS ACODE,JOBCARDQTY as SCHD,0 as ACT, VCHDATE,BRANCHCD,TRIM(ICODE) AS ICODE FROM BUDGMST  WHERE  TYPE='46' and branchcd<>'DD' AND VCHDATE "
                            + xprdrange
                            + " UNION ALL SELECT  TRIM(ACODE),0 AS SCHD, IQTYOUT as ACT, VCHDATE,BRANCHCD,TRIM(ICODE) AS ICODE FROM IVOUCHER  WHERE  BRANCHCD <> 'DD' and  TYPE LIKE '4%'  AND VCHDATE "
                            + xprdrange + " AND store ='Y'  )A ,ITEM C WHERE TRIM(A.ICODE)=TRIM(C.ICODE) " + cond
                            + " GROUP BY A.BRANCHCD, TO_CHAr(A.VCHDATE,'MM/YYYY'),TO_CHAr(A.VCHDATE,'YYYYMM') having (SUM(A.SCHD)-SUM(A.ACT))<>0 ORDER BY COL5 desc";
                    headarr = new String[]{"Branch", "Month", "Schedule", "Actual", "Balance"};
                    widtharr = new int[]{50, 100, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Schedule Vs Dispatch");
                } else if (fgen.reportlevel == 1) {
                    // Per-party rows for the branch and MM/YYYY month chosen above. col4 carries
                    // the acode, which becomes hf2col3.
                    squery = "SELECT D.ANAME ||'" + fgen.textseprator + "'|| SUM(A.SCHD)||'" + fgen.textseprator
                            + "'||SUM(A.ACT)||'" + fgen.textseprator
                            + "'||(SUM(A.SCHD)-SUM(A.ACT)) AS col1,A.BRANCHCD AS COL2,TO_CHAr(A.VCHDATE,'MM/YYYY') AS COL3,TRIM(A.ACODE) AS COL4,TO_CHAr(A.VCHDATE,'YYYYMM') AS COL5 FROM (SELECT  TRIM(ACODE) AS ACODE,JOBCARDQTY as SCHD,0 as ACT, VCHDATE,BRANCHCD,TRIM(ICODE) AS ICODE FROM BUDGMST  WHERE  TYPE='46' and branchcd<>'DD' AND VCHDATE "
                            + xprdrange
                            + " UNION ALL SELECT  TRIM(ACODE),0 AS SCHD, IQTYOUT as ACT, VCHDATE,BRANCHCD,TRIM(ICODE) AS ICODE FROM IVOUCHER  WHERE  BRANCHCD <> 'DD' and  TYPE LIKE '4%'  AND VCHDATE "
                            + xprdrange + " AND store ='Y'  )A ,ITEM C,FAMST D WHERE  TRIM(A.BRANCHCD)='" + fgen.hf1col1
                            + "' and  TO_CHAr(A.VCHDATE,'MM/YYYY')='" + fgen.hf1col2 + "' " + cond
                            + " and TRIM(A.ICODE)=TRIM(C.ICODE) AND TRIM(A.ACODE)=TRIM(D.ACODE) GROUP BY  A.BRANCHCD, TO_CHAR(VCHDATE,'MM/YYYY'),A.ACODE,D.ANAME,TO_CHAr(A.VCHDATE,'YYYYMM') having (SUM(A.SCHD)-SUM(A.ACT))<>0 ORDER BY COL5";
                    headarr = new String[]{"Party_Name", "Schedule", "Actual", "Balance"};
                    widtharr = new int[]{200, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Schedule Vs Dispatch For Branch:" + fgen.hf1col1);
                } else if (fgen.reportlevel == 2) {
                    // Per-day rows for the branch, month and party held in hf2col1 to hf2col3.
                    squery = "SELECT TO_CHAR(VCHDATE,'DD/MM/YYYY') ||'" + fgen.textseprator + "'|| SUM(A.SCHD)||'"
                            + fgen.textseprator + "'||SUM(A.ACT)||'" + fgen.textseprator
                            + "'||(SUM(A.SCHD)-SUM(A.ACT)) AS col1,A.BRANCHCD AS COL2,TO_CHAr(A.VCHDATE,'DD/MM/YYYY') AS COL3,TRIM(A.ACODE) AS COL4,TO_CHAR(VCHDATE,'YYYYMMDD') AS COL5 FROM (SELECT  TRIM(ACODE) AS ACODE,JOBCARDQTY as SCHD,0 as ACT, VCHDATE,BRANCHCD,TRIM(ICODE) AS ICODE FROM BUDGMST  WHERE  TYPE='46' and branchcd<>'DD' AND VCHDATE "
                            + xprdrange
                            + " UNION ALL SELECT  ACODE,0 AS SCHD, IQTYOUT as ACT, VCHDATE,BRANCHCD,TRIM(ICODE) AS ICODE FROM IVOUCHER  WHERE  BRANCHCD <> 'DD' and  TYPE LIKE '4%'  AND VCHDATE "
                            + xprdrange + " AND store ='Y'  )A ,ITEM C,FAMST D WHERE  TRIM(A.BRANCHCD)='" + fgen.hf2col1
                            + "' and  TO_CHAr(A.VCHDATE,'MM/YYYY')='" + fgen.hf2col2 + "' and trim(a.acode)='"
                            + fgen.hf2col3 + "' " + cond
                            + " and TRIM(A.ICODE)=TRIM(C.ICODE) AND TRIM(A.ACODE)=TRIM(D.ACODE) GROUP BY A.BRANCHCD, TO_CHAR(VCHDATE,'DD/MM/YYYY'),A.ACODE,D.ANAME,TO_CHAR(VCHDATE,'YYYYMMDD') having (SUM(A.SCHD)-SUM(A.ACT))<>0 ORDER BY COL5 desc";
                    headarr = new String[]{"Date", "Schedule", "Actual", "Balance"};
                    widtharr = new int[]{100, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Schedule Vs Dispatch for Party:" + fgen.hf2col3);
                }
            } break;

            case "520003": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // Per branch and account: opening is the yr_ column from famstbal plus
                    // vouchers in xprdrange1, DR and CR are voucher sums in xprdrange, and balance
                    // is opening + DR - CR, so 1,000 + 500 - 200 gives 1,300. col2 and col3 carry
                    // branchcd and acode for level 1.
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||b.aname||'" + fgen.textseprator
                            + "'||nvl(sum(a.opening),0)||'" + fgen.textseprator + "'||nvl(sum(a.cdr),0)||'"
                            + fgen.textseprator + "'||nvl(sum(a.ccr),0)||'" + fgen.textseprator
                            + "'||(sum(a.opening)+sum(a.cdr)-sum(a.ccr)) as col1,a.branchcd as col2,a.acode as col3,'-' as col4,'-' as col5 from (Select branchcd ,null as type,null as vchnum,null as vchdate,acode,yr_"
                            + fgen.myear
                            + " AS opening,0 as cdr,0 as ccr from famstbal where BRANCHCD<>'DD' union all select branchcd,null as type,null as vchnum,null as vchdate,acode,sum(dramt)-sum(cramt) as opening,0 as cdr,0 as ccr from voucher where BRANCHCD<>'DD' and type like '%' and vchdate  "
                            + xprdrange1
                            + " GROUP BY aCODE,branchcd union all select branchcd,type,vchnum,vchdate,acode,0 as opening,sum(dramt) as cdr,sum(cramt) as ccr from voucher where BRANCHCD<>'DD' and type like '%' and vchdate "
                            + xprdrange
                            + " GROUP BY aCODE,branchcd,type,vchnum,vchdate) a ,famst b where trim(a.acode)=trim(b.acode) "
                            + cond + "  group by  a.branchcd,b.aname,a.acode order by a.branchcd,a.acode";
                    headarr = new String[]{"BR", "Name", "Opening", "DR", "CR", "Balance"};
                    widtharr = new int[]{50, 250, 150, 150, 150, 150};
                    fgen.ActionBarTitleGravity(this, bar, "Statement Of Acccount");
                } else if (fgen.reportlevel == 1) {
                    // Monthly DR and CR for the branch and account in hf1col1 and hf1col2. col4 is
                    // the month as MM/YYYY and becomes hf2col3.
                    squery = "select to_char(vchdate,'MM/YYYY')||'" + fgen.textseprator + "'||nvl(sum(a.cdr),0)||'"
                            + fgen.textseprator + "'||nvl(sum(a.ccr),0)||'" + fgen.textseprator
                            + "'||(sum(a.cdr)-sum(a.ccr)) as col1,a.branchcd as col2,a.acode as col3,to_char(vchdate,'MM/YYYY') as col4,TO_CHAR(VCHDATE,'yyyymm') as col5 from (select branchcd,type,vchnum,vchdate,acode,invno as refno,sum(dramt) as cdr,sum(cramt) as ccr from voucher where BRANCHCD<>'DD' and type like '%' and vchdate "
                            + xprdrange
                            + " GROUP BY aCODE,branchcd,type,vchnum,vchdate,invno) a  where TRIM(A.BRANCHCD)='"
                            + fgen.hf1col1 + "' and  trim(a.acode)='" + fgen.hf1col2 + "' " + cond
                            + " group by  a.branchcd,a.acode,TO_CHAR(VCHDATE,'yyyymm'),to_char(vchdate,'MM/YYYY') order by a.branchcd,a.acode,col5";
                    headarr = new String[]{"Date", "DR", "CR"};
                    widtharr = new int[]{100, 150, 150};
                    fgen.ActionBarTitleGravity(this, bar, "Statement For Branch:" + fgen.hf1col1);
                } else if (fgen.reportlevel == 2) {
                    // Day-wise vouchers for the chosen branch, account and month, showing the
                    // largest invno of each voucher as its reference.
                    squery = "select to_char(vchdate,'DD/MM/YYYY')||'" + fgen.textseprator + "'||a.type||'"
                            + fgen.textseprator + "'||max(TRIM(A.REFNO))||'" + fgen.textseprator
                            + "'||nvl(sum(a.cdr),0)||'" + fgen.textseprator + "'||nvl(sum(a.ccr),0)||'"
                            + fgen.textseprator
                            + "'||(sum(a.cdr)-sum(a.ccr)) as col1,a.branchcd as col2,a.acode as col3,to_char(vchdate,'DD/MM/YYYY') as col4,TO_CHAR(VCHDATE,'yyyymmdd') as col5 from (select branchcd,type,vchnum,vchdate,acode,invno as refno,sum(dramt) as cdr,sum(cramt) as ccr from voucher where BRANCHCD<>'DD' and type like '%' and vchdate "
                            + xprdrange
                            + " GROUP BY aCODE,branchcd,type,vchnum,vchdate,invno) a where TRIM(A.BRANCHCD)='"
                            + fgen.hf2col1 + "' and trim(a.acode)='" + fgen.hf2col2
                            + "' and  TO_CHAr(A.VCHDATE,'MM/YYYY')='" + fgen.hf2col3 + "' " + cond
                            + " group by  a.branchcd,a.acode,TO_CHAR(VCHDATE,'yyyymmdd'),to_char(vchdate,'DD/MM/YYYY'),a.vchnum,a.type order by a.branchcd,a.acode,col5";
                    headarr = new String[]{"Date", "Type", "RefNo", "Dr", "Cr"};
                    widtharr = new int[]{100, 100, 100, 150, 150};
                    fgen.ActionBarTitleGravity(this, bar, "Statement for Month:" + fgen.hf2col3);
                }
            } break;

            case "520004": {
                fgen.hasdrilldown = false;
                // fgen.mq holds the per-party comparison. bill_tot is summed for the ppmdate month
                // as ppmonth and for the pmdate month as pmonth, excluding branch DD and type 47,
                // and Diff is ppmonth - pmonth.
                fgen.mq = "select  b.aname,a.acode,sum(a.ppmonth) as ppmonth,sum(a.pmonth) as pmonth,sum(a.ppmonth)-sum(a.pmonth) as Diff from (select trim(acode) as acode,sum(bill_tot) as ppmonth,0 as pmonth from sale where branchcd!='DD' and type!='47' and to_chaR(vchdate,'yyyymm')='"
                        + ppmdate
                        + "' group by trim(acode) union all select trim(acode) as acode,0 as ppmonth,sum(bill_tot) as pmonth from sale where branchcd!='DD' and type!='47' and to_chaR(vchdate,'yyyymm') = '"
                        + pmdate
                        + "' group by trim(acode))a, famst b where trim(a.acode)=trim(b.acode) group by b.aname,a.acode";
                // Keeps only parties that grew. For example, ppmonth 100 and pmonth 150 give a
                // Diff of -50, shown as 50, and a percentage of (150 - 100) / 150 * 100 = 33.33.
                squery = "select aname||'" + fgen.textseprator + "'||trim(acode)||'" + fgen.textseprator
                        + "'||ppmonth||'" + fgen.textseprator + "'||pmonth||'" + fgen.textseprator + "'||(Diff*-1)||'"
                        + fgen.textseprator
                        + "'||ROUND(((pmonth-ppmonth)/pmonth)*100,2) as col1,'-' as col2,'-' as col3,'-' as col4,Diff*-1 as col5 from ("
                        + fgen.mq + ") where ppmonth<pmonth order by col5 desc";
                headarr = new String[]{"ANAME", "ACODE", "PPMONTH", "PMONTH", "DIFF", "PERCENTG"};
                widtharr = new int[]{250, 100, 120, 120, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Party wise sales up");
            } break;

            case "520005": {
                fgen.hasdrilldown = false;
                fgen.mq = "select  b.aname,a.acode,sum(a.ppmonth) as ppmonth,sum(a.pmonth) as pmonth,sum(a.ppmonth)-sum(a.pmonth) as Diff from (select trim(acode) as acode,sum(bill_tot) as ppmonth,0 as pmonth from sale where branchcd!='DD' and type!='47' and to_chaR(vchdate,'yyyymm')='"
                        + ppmdate
                        + "' group by trim(acode) union all select trim(acode) as acode,0 as ppmonth,sum(bill_tot) as pmonth from sale where branchcd!='DD' and type!='47' and to_chaR(vchdate,'yyyymm')='"
                        + pmdate
                        + "' group by trim(acode))a, famst b where trim(a.acode)=trim(b.acode) group by b.aname,a.acode";
                // Keeps only parties that fell. For example, ppmonth 200 and pmonth 150 give a
                // Diff of 50 and a percentage of (200 - 150) / 200 * 100 = 25, measured against
                // the earlier month.
                squery = "select aname||'" + fgen.textseprator + "'||trim(acode)||'" + fgen.textseprator
                        + "'||ppmonth||'" + fgen.textseprator + "'||pmonth||'" + fgen.textseprator + "'||Diff||'"
                        + fgen.textseprator
                        + "'||ROUND(((ppmonth-pmonth)/ppmonth)*100,2) as col1,'-' as col2,'-' as col3,'-' as col4,Diff as col5 from ("
                        + fgen.mq + ") where ppmonth>pmonth order by col5 desc";
                headarr = new String[]{"ANAME", "ACODE", "PPMONTH", "PMONTH", "DIFF", "PERCENTG"};
                widtharr = new int[]{250, 100, 120, 120, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Party wise sales down");
            } break;

            case "520006": {
                fgen.hasdrilldown = false;
                // Same comparison per item, using iamount from ivoucher types starting with 4 in
                // place of bill_tot from sale.
                fgen.mq = "select   b.iname,a.icode,sum(a.ppmonth) as ppmonth,sum(a.pmonth) as pmonth,sum(a.ppmonth)-sum(a.pmonth) as Diff from (select trim(icode) as icode,sum(iamount) as ppmonth,0 as pmonth from ivoucher where branchcd!='DD' and type!='47' and type like '4%' and to_chaR(vchdate,'yyyymm')='"
                        + ppmdate
                        + "' group by trim(icode) union all select trim(icode) as icode,0 as ppmonth,sum(iamount) as pmonth from ivoucher where branchcd!='DD' and type!='47' and type like '4%' and to_chaR(vchdate,'yyyymm')='"
                        + pmdate
                        + "' group by trim(icode))a, item b where trim(a.icode)=trim(b.icode) group by b.iname,a.icode";
                squery = "select iname||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator
                        + "'||ppmonth||'" + fgen.textseprator + "'||pmonth||'" + fgen.textseprator + "'||(Diff*-1)||'"
                        + fgen.textseprator
                        + "'||ROUND(((pmonth-ppmonth)/pmonth)*100,2) as col1,'-' as col2,'-' as col3,'-' as col4,Diff*-1 as col5 from ("
                        + fgen.mq + ") where ppmonth<pmonth   order by col5 desc";
                headarr = new String[]{"INAME", "ACODE", "PPMONTH", "PMONTH", "DIFF", "PERCENTG"};
                widtharr = new int[]{300, 100, 120, 120, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Item wise sales up");
            } break;

            case "520007": {
                fgen.hasdrilldown = false;
                fgen.mq = "select   b.iname,a.icode,sum(a.ppmonth) as ppmonth,sum(a.pmonth) as pmonth,sum(a.ppmonth)-sum(a.pmonth) as Diff from (select trim(icode) as icode,sum(iamount) as ppmonth,0 as pmonth from ivoucher where branchcd!='DD' and type!='47' and type like '4%' and to_chaR(vchdate,'yyyymm')='"
                        + ppmdate
                        + "' group by trim(icode) union all select trim(icode) as icode,0 as ppmonth,sum(iamount) as pmonth from ivoucher where branchcd!='DD' and type!='47' and type like '4%' and to_chaR(vchdate,'yyyymm')='"
                        + pmdate
                        + "' group by trim(icode))a, item b where trim(a.icode)=trim(b.icode) group by b.iname,a.icode";
                // Item-wise fall, with the same arithmetic as case 520005.
                squery = "select iname||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator
                        + "'||ppmonth||'" + fgen.textseprator + "'||pmonth||'" + fgen.textseprator + "'|| Diff||'"
                        + fgen.textseprator
                        + "'||ROUND(((ppmonth-pmonth)/ppmonth)*100,2) as col1,'-' as col2,'-' as col3,'-' as col4,Diff as col5  from ("
                        + fgen.mq + ") where ppmonth>pmonth  order by col5 desc";
                headarr = new String[]{"INAME", "ACODE", "PPMONTH", "PMONTH", "DIFF", "PERCENTG"};
                widtharr = new int[]{300, 100, 120, 120, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Item wise sales down");
            } break;

            case "530001": {
                fgen.hasdrilldown = false;
                // Ages each recdata line by the days since invdate into five slabs: 0-30, 30-60,
                // 60-90, 90-180 and over 180. It then totals them per party for acodes starting
                // with 16. recdata is the view that case 510036 recreates, so this report reads
                // whatever definition that view last got.
                squery = "select m.aname ||'" + fgen.textseprator + "'||to_char(sum(n.total),'99,99,99,999')||'"
                        + fgen.textseprator + "'||to_char(sum(n.slab1),'99,99,99,999')||'" + fgen.textseprator
                        + "'|| to_char(sum(n.slab2),'99,99,99,999')||'" + fgen.textseprator
                        + "'||to_Char(sum(n.slab3),'99,99,99,999')||'" + fgen.textseprator
                        + "'||to_char(sum(n.slab4),'99,99,99,999')||'" + fgen.textseprator
                        + "'||to_char(sum(n.slab5),'99,99,99,999')||'" + fgen.textseprator + "'||n.acode ||'"
                        + fgen.textseprator + "'||m.Payment||'" + fgen.textseprator + "'||m.Climit||'"
                        + fgen.textseprator
                        + "'|| '-' as col1,'-' as col2,'-' as col3,'-' as col4,to_char(sum(n.total),'99,99,99,999') as col5 from (SELECT acode,dramt-cramt as total,(CASE WHEN (sysdate-invdate BETWEEN 0 AND 30) THEN dramt-cramt END) as slab1  ,(CASE WHEN (sysdate-invdate BETWEEN 30 AND 60) THEN dramt-cramt END) as slab2,(CASE WHEN (sysdate-invdate BETWEEN 60 AND 90) THEN dramt-cramt END) as slab3,(CASE WHEN (sysdate-invdate BETWEEN 90 AND 180) THEN dramt-cramt END) as slab4,(CASE WHEN (sysdate-invdate > 180) THEN dramt-cramt END) as slab5 from  recdata where branchcd <> 'DD' and branchcd <> '88' ) n left outer join famst m on trim(n.acode)=trim(m.acode) where substr(n.acode,1,2) in ('16') and n.total<>0 group by n.acode,m.aname,m.addr1,m.climit,m.payment,m.bssch order by col5 desc";
                headarr = new String[]{"PARTY", "TOTAL_AMT", "CURRENT_OS", "OVER_30_60", "OVER_61_90", "OVER_90_180",
                        "OVER_181", "ACODE", "P_DAYS", "CR_LIMIT", "ZCODE"};
                widtharr = new int[]{250, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120};
                fgen.ActionBarTitleGravity(this, bar, "Debtors ageing 30-60-90");
            } break;

            case "530002": {
                fgen.hasdrilldown = false;
                // Vouchers of types starting with 2 for acodes starting with 05 or 06 within
                // xprdrange, grouped per voucher and narration. col4 and col5 carry the date as
                // yyyymmdd and vchnum, so rows sort newest first.
                squery = "select a.branchcd ||'" + fgen.textseprator + "'||B.ANAME ||'" + fgen.textseprator
                        + "'||A.vchnum ||'" + fgen.textseprator + "'||to_char(A.vchdate,'dd/mm/yyyy') ||'"
                        + fgen.textseprator + "'||to_char(sum(a.dramt),'99,99,99,999.99')||'" + fgen.textseprator
                        + "'||a.naration as col1,'-' as col2,'-' as col3,TO_CHAR(A.VCHDATE,'YYYYMMDD') as col4,a.vchnum as col5 from voucher A, FAMST B where TRIM(A.ACODe)=TRIM(B.ACODe) AND SUBSTR(a.ACODE,1,2) IN ('05','06') AND A.type like '2%' and a.branchcd<>'DD' and A.vchdate "
                        + xprdrange
                        + " group by b.aname,a.vchnum,to_char(A.vchdate,'dd/mm/yyyy'),a.naration,TO_CHAR(A.VCHDATE,'YYYYMMDD'),a.branchcd ORDER BY col4 DESC,col5 DESC";
                headarr = new String[]{"BR", "PARTY_NAME", "VCH_NO", "VCH_DATE", "AMOUNT", "NARATION"};
                widtharr = new int[]{50, 250, 100, 100, 120, 250};
                fgen.ActionBarTitleGravity(this, bar, "Payments recently made");
            } break;

            case "530003": {

                fgen.hasdrilldown = false;
                scode = "";
                // yyyymm keys for each month of the financial year (April to March)
                m4 = fgen.myear + "04";
                m5 = fgen.myear + "05";
                m6 = fgen.myear + "06";
                m7 = fgen.myear + "07";
                m8 = fgen.myear + "08";
                m9 = fgen.myear + "09";
                m10 = fgen.myear + "10";
                m11 = fgen.myear + "11";
                m12 = fgen.myear + "12";
                // For the January to March keys the year is one more than fgen.myear: with myear
                // Y, m1 is (Y+1)01 and m3 is (Y+1)03.
                m1 = String.valueOf(fgen.make_Int(fgen.myear).intValue() + 1) + "01";
                m2 = String.valueOf(fgen.make_Int(fgen.myear).intValue() + 1) + "02";
                m3 = String.valueOf(fgen.make_Int(fgen.myear).intValue() + 1) + "03";
                squery = "select * from (FCTYPE,d.aname as bankname,c.acode as bankcd,a.srno from VOUCHER a,famst b,type c,famst d where TRIM(A.ACODE)=TRIM(B.ACODE) and TRIM(A.type)=TRIM(c.type1) and c.id='V' and trim(c.acode)=trim(d.acode) and a.branchcd||a.type||a.VCHNUM||to_char(a.vchdate,'dd/mm/yyyy') ='"
                        + scode + "') where trim(acode)<>trim(bankcd) order by srno ";
                // Rows are grouped by account and month, so each holds one month's net of debit
                // minus credit. Each decode puts that net in its own month column and 0 in the
                // others.
                squery = "Select  b.Aname as Account,substr(a.acode,1,2) as grp,decode(to_chaR(vchdate,'yyyymm')," + m4
                        + ",sum(a.Dramt-a.cramt),0) as April,decode(to_chaR(vchdate,'yyyymm')," + m5
                        + ",sum(a.Dramt-a.cramt),0) as May,decode(to_chaR(vchdate,'yyyymm')," + m6
                        + ",sum(a.Dramt-a.cramt),0) as June,decode(to_chaR(vchdate,'yyyymm')," + m7
                        + ",sum(a.Dramt-a.cramt),0) as July,decode(to_chaR(vchdate,'yyyymm')," + m8
                        + ",sum(a.Dramt-a.cramt),0) as August,decode(to_chaR(vchdate,'yyyymm')," + m9
                        + ",sum(a.Dramt-a.cramt),0) as Sept,decode(to_chaR(vchdate,'yyyymm')," + m10
                        + ",sum(a.Dramt-a.cramt),0) as Oct,decode(to_chaR(vchdate,'yyyymm')," + m11
                        + ",sum(a.Dramt-a.cramt),0) as Nov,decode(to_chaR(vchdate,'yyyymm')," + m12
                        + ",sum(a.Dramt-a.cramt),0) as Dec ";
                // Only accounts whose first two characters sort at 20 or above, for vouchers in
                // xprdrange outside branch DD.
                squery = squery + " ,decode(to_chaR(vchdate,'yyyymm')," + m1
                        + ",sum(a.Dramt-a.cramt),0) as Jan,decode(to_chaR(vchdate,'yyyymm')," + m2
                        + ",sum(a.Dramt-a.cramt),0) as Feb,decode(to_chaR(vchdate,'yyyymm')," + m3
                        + ",sum(a.Dramt-a.cramt),0) as Mar,a.acode from voucher a left outer join famst b on  TRIM(A.ACODE)=TRIM(b.acode) where a.branchcd<>'DD' and a.vchdate "
                        + xprdrange
                        + " and substr(a.acode,1,2)>='20' group by a.acode,b.aname,to_char(vchdate,'yyyymm'),substr(a.acode,1,2)  ";

               // Sums the month columns per account and puts their total first, so April 100 and
               // May -40 give a TOTAL of 60. The type row with id Z whose type1 matches the first
               // two characters of the acode supplies the NAME column.
               squery="Select a.Account||'" + fgen.textseprator + "'||to_char(sum(a.April)+sum(a.may)+sum(a.june)+sum(a.july)+sum(a.August)+sum(a.sept)+sum(a.oct)+sum(a.nov)+sum(a.dec)+sum(a.jan)+sum(a.feb)+sum(a.mar),'99,99,99,999')||'" + fgen.textseprator + "'||to_char(sum(a.April),'99,99,99,999')||'" + fgen.textseprator + "'||to_char(sum(a.May),'99,99,99,999')||'" + fgen.textseprator +"'||to_char(sum(a.June),'99,99,99,999') ||'" + fgen.textseprator +"'||to_char(sum(a.July),'99,99,99,999') ||'" + fgen.textseprator
                       +"'||to_char(sum(a.August),'99,99,99,999')||'" + fgen.textseprator + "'||to_char(sum(a.Sept),'99,99,99,999')||'" + fgen.textseprator + "'||to_char(sum(a.oct),'99,99,99,999')||'" + fgen.textseprator+ "'||to_char(sum(a.Nov),'99,99,99,999')||'" + fgen.textseprator
                       +"'||to_char(sum(a.Dec),'99,99,99,999') ||'" + fgen.textseprator +"'||to_char(sum(a.Jan),'99,99,99,999') ||'" + fgen.textseprator + "'||to_char(sum(a.Feb),'99,99,99,999')||'" + fgen.textseprator + "'||to_char(sum(a.Mar),'99,99,99,999')||'" + fgen.textseprator
               + "'||a.Acode||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||a.grp as col1,'-' as col2,'-' as col3,'-' as col4,a.acode as col5 from ("
               +squery+")a , type b where b.id='Z' and substr(a.acode,1,2)=trim(b.type1) group by a.Grp,a.account,a.acode,b.name order by col5 ";

                headarr = new String[]{"ACCOUNT", "TOTAL", "APRIL", "MAY", "JUNE", "JULY","AUGUST", "SEPT","OCT", "NOV", "DEC", "JAN","FEB", "MAR","ACODE","NAME","GRP"};
               widtharr = new int[]{200, 120, 100, 100, 100,100, 100, 100,100, 100, 100, 100,100,100,100,250,100};
                fgen.ActionBarTitleGravity(this, bar, "P & L -12 mth trend");

               } break;

            case "530004": {

                fgen.hasdrilldown = false;

                // Opening is the yr_ column from FAMSTbal plus net vouchers in xprdrange1. DEBITS
                // and CREDITS are sums in xprdrange, and CLOSING is opening + debits - credits, so
                // 1,000, 500 and 200 give 1,300. Accounts whose three sums are all zero are
                // dropped.
                squery = "select b.aname||'" + fgen.textseprator + "'||a.Acode||'" + fgen.textseprator + "'||to_char(sum(a.opening),'99,99,99,999.99')||'" + fgen.textseprator + "'||to_char(sum(a.cdr),'99,99,99,999.99') ||'" + fgen.textseprator + "'||to_char(sum(a.ccr),'99,99,99,999.99') "
                        + "||'" + fgen.textseprator + "'||to_char(sum(a.opening)+sum(a.cdr)-sum(a.ccr),'99,99,99,999.99')||'" + fgen.textseprator + "'||b.bssch as col1,'-' as col2,'-' as col3,a.acode as col4,b.aname as col5 from "
                        + "(Select acode, yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from FAMSTbal where branchcd<>'DD' union all select Acode,sum(DRAMT)-sum(CRAMT) as op,0 as cdr,0 as ccr,0 as clos from voucher where branchcd<>'DD' "
                        + "and type like '%' and vchdate "+xprdrange1+" GROUP BY ACODE union all select Acode,0 as op,sum(DRAMT) as cdr,sum(CRAMT) as ccr,0 as clos from voucher where branchcd<>'DD' and type like '%' and vchdate "+xprdrange+" GROUP BY ACODE )a, famst b "
                        + "where trim(A.acode)=trim(b.acode) group by b.aname,b.bssch,a.ACODE having abs(sum(a.opening))+abs(sum(a.cdr))+abs(sum(a.ccr))<>0 order by col4,col5";

                headarr = new String[]{"ANAME", "ACODE", "OPENING", "DEBITS", "CREDITS", "CLOSING","BSSCH"};
                widtharr = new int[]{250, 100, 120, 120, 120, 150,100};
                fgen.ActionBarTitleGravity(this, bar, "Trial Balance");

            } break;

            case "530005": {
                fgen.hasdrilldown = false;
                // Reads vouchers in xprdrange1 for the branch, account and month held in hf2col1
                // to hf2col3, so it depends on values left by an earlier drill-down.
                squery = "select to_char(vchdate,'DD/MM/YYYY')||'" + fgen.textseprator + "'||a.type||'"
                        + fgen.textseprator + "'||max(TRIM(A.REFNO))||'" + fgen.textseprator + "'||nvl(sum(a.cdr),0)||'"
                        + fgen.textseprator + "'||nvl(sum(a.ccr),0)||'" + fgen.textseprator
                        + "'||(sum(a.cdr)-sum(a.ccr)) as col1,a.branchcd as col2,a.acode as col3,to_char(vchdate,'DD/MM/YYYY') as col4,TO_CHAR(VCHDATE,'yyyymmdd') as col5 from (select branchcd,type,vchnum,vchdate,acode,invno as refno,sum(dramt) as cdr,sum(cramt) as ccr from voucher where BRANCHCD<>'DD' and type like '%' and vchdate "
                        + xprdrange1 + " GROUP BY aCODE,branchcd,type,vchnum,vchdate,invno) a where TRIM(A.BRANCHCD)='"
                        + fgen.hf2col1 + "' and trim(a.acode)='" + fgen.hf2col2
                        + "' and  TO_CHAr(A.VCHDATE,'MM/YYYY')='" + fgen.hf2col3 + "' " + cond
                        + " group by  a.branchcd,a.acode,TO_CHAR(VCHDATE,'yyyymmdd'),to_char(vchdate,'DD/MM/YYYY'),a.vchnum,a.type order by a.branchcd,a.acode,col5";
                headarr = new String[]{"Date", "Type", "RefNo", "Dr", "Cr"};
                widtharr = new int[]{100, 100, 100, 120, 120};
                fgen.ActionBarTitleGravity(this, bar, "Fund Flow");
            } break;

            case "530006": {
                fgen.hasdrilldown = false;

                // Vouchers of types 10 and 20 for acodes starting with 05 or 06 within xprdrange,
                // newest first by the yyyymmdd date in col5.
                squery ="select distinct B.ANAME||'" + fgen.textseprator + "'|| A.vchnum||'" + fgen.textseprator + "'||to_char(A.vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||to_char(sum(a.dramt),'99,99,99,999.99')||'" + fgen.textseprator + "'||a.naration||'" + fgen.textseprator+"'"
                        + " as col1,'-' as col2,'-' as col3,'-' as col4,to_char(A.vchdate,'yyyymmdd') as col5  from voucher A, FAMST B where TRIM(A.ACODe)=TRIM(B.ACODe) AND SUBSTR(a.ACODE,1,2) IN ('05','06') AND A.type in ('10','20') and a.branchcd<>'DD' and A.vchdate "+xprdrange+" group by b.aname,a.vchnum,to_char(A.vchdate,'dd/mm/yyyy'),a.naration, to_char(A.vchdate,'yyyymmdd') order by col5 desc ";

                headarr = new String[]{"NAME", "VCH_NO", "VCH_DATE","AMOUNT","NARATION"};
                widtharr = new int[]{250, 100, 100,120,250};
                fgen.ActionBarTitleGravity(this, bar, "Cash Book Entry");

            } break;

            case "550002" : {
                fgen.hasdrilldown = true;

                if (fgen.reportlevel == 0) {

                    // Level 0 counts work_done rows per ccode and cname. col2 carries ccode for
                    // level 1.
                    squery="select distinct ccode||'"+fgen.textseprator+"'||cname||'"+fgen.textseprator+"'||cnt as col1,ccode as col2,'-' as col3,'-' as col4,'-' as col5 from "+
                            "(select ccode,cname ,count(*) as cnt from work_done group by ccode,cname) ORDER BY col2";

                    headarr = new String[]{"Code", "Name", "Count"};
                    widtharr = new int[]{50, 300, 50};
                    fgen.ActionBarTitleGravity(this, bar,"Company Wise Working Report");

                }

                else if (fgen.reportlevel == 1) {

                    // All work_done rows for the ccode in hf1col1, newest first.
                    squery="select  vchdate||'"+fgen.textseprator+"'||remark1||'"+fgen.textseprator+"'||remark2||'"+fgen.textseprator+"'||amount as col1,'-' as col2,'-' as col3,'-' as col4,'-' "+
                            "as col5 from work_done where trim(ccode)='"+fgen.hf1col1+"' order by vchdate desc";

                    headarr = new String[]{"Date", "About", "Working Remark","Value"};
                    widtharr = new int[]{100, 100, 300,100};
                    fgen.ActionBarTitleGravity(this, bar,"Working Report :" + fgen.hf1col1);

                }

            } break;

            case "550003" : {
                fgen.hasdrilldown = true;

                if (fgen.reportlevel == 0) {

                    // Same layout as case 550002, but keyed by abcode and remark1 instead of
                    // ccode.
                    squery="select  abcode||'"+fgen.textseprator+"'||remark1||'"+fgen.textseprator+"'||cnt as col1,abcode as col2,'-' as col3,'-' as col4,'-' as col5 from "+
                            "(select abcode,remark1 ,count(*) as cnt from work_done group by abcode,remark1) ORDER BY col2";

                    headarr = new String[]{"Code", "Name" , "Count"};
                    widtharr = new int[]{50, 300, 50};
                    fgen.ActionBarTitleGravity(this, bar,"Reference Wise Working Report");

                }

                else if (fgen.reportlevel == 1) {

                    // All work_done rows whose abcode matches hf1col1.
                    squery="select  vchdate||'"+fgen.textseprator+"'||ccode||'"+fgen.textseprator+"'||remark2||'"+fgen.textseprator+"'||amount as col1,'-' as col2,'-' as col3,'-' as col4,'-' "+
                            "as col5 from work_done where trim(abcode)='"+fgen.hf1col1+"' order by vchdate desc";

                    headarr = new String[]{"Date", "About", "Working Remark","Value"};
                    widtharr = new int[]{100, 100, 300,100};
                    fgen.ActionBarTitleGravity(this, bar,"Working Report :" + fgen.hf1col1);

                }

            } break;

            case "560010": { // trucks being loaded, then the products to load on a truck

                fgen.hasdrilldown = true;
                cond = "";

                if (fgen.reportlevel == 0) {

                    // Level 0 lists TC entries for fgen.mbr in xprdrange whose col12 is filled and
                    // whose col16 is still empty or '-'. col2 to col4 carry the truck number, the
                    // vchnum and the date as DD/MM/YYYY, which become hf1col1 to hf1col3.
                    squery = "select trim(a.col1)||'" + fgen.textseprator + "'||a.vchnum||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||a.ent_by as col1,TRIM(a.COL1) as col2,TRIM(A.VCHNUM) as col3,TO_CHAR(A.VCHDATE,'DD/MM/YYYY') as col4,'-' as col5 from "
                            + "SCRATCH2 a where a.branchcd= '" + fgen.mbr + "' AND A.TYPE LIKE 'TC' and a.vchdate " + xprdrange + " " + cond + " AND TRIM(NVL(A.COL12,'-'))!='-' AND TRIM(NVL(A.COL16,'-'))='-' order by col3 DESC,A.VCHNUM desc";

                    headarr = new String[]{"Truck_Number", "Entry_No", "Entry_Dt", "Ent_By"};
                    widtharr = new int[]{120, 80, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Truck Loading Start");

                } else if (fgen.reportlevel == 1) {
                    // Selects TU rows whose col3 equals fgen.mbr, then "TC", then the tapped
                    // entry's vchnum and dd/mm/yyyy date, all run together. For branch 00 and
                    // entry 000123, the key starts 00TC000123 and ends with the date.
                    squery = "select a.col1||'" + fgen.textseprator + "'||b.iname||'" + fgen.textseprator + "'||a.col13||'" + fgen.textseprator + "'||a.col14 as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymmdd') as col3,'-' as col4,'-' as col5 from "
                            + "SCRATCH2 a, ITEM B where TRIM(A.COL11)=TRIM(B.ICODE) AND a.branchcd= '" + fgen.mbr + "' AND A.TYPE LIKE 'TU' and a.vchdate " + xprdrange + " " + cond + " AND TRIM(A.COL3)='" + fgen.mbr + "TC" + fgen.hf1col2 + fgen.hf1col3 + "'  order by col3 desc";

                    headarr = new String[]{"Truck_Number", "Product", "Qty", "S.O.No"};
                    widtharr = new int[]{120, 250, 100, 120};
                    fgen.ActionBarTitleGravity(this, bar, "Truck Product to Load (Tuck No : " + fgen.hf1col1 + " , Entry No : " + fgen.hf1col2 + " )");
                }

            }

            break;

            case "600003": {

                fgen.hasdrilldown = false;
                cond = "";

                if (fgen.reportlevel == 0) {

                    // MN entries for fgen.mbr in xprdrange whose REMARKS is null or '-', newest
                    // first. Case 610002 lists the opposite set.
                    squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.col1||'" + fgen.textseprator + "'||a.ent_by||'" + fgen.textseprator + "'||to_char(a.ent_dt) AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.ent_by AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd "
                            + "FROM SCRATCH A WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='MN' AND A.VCHDATE " + xprdrange + "  AND TRIM(NVL(A.REMARKS,'-'))='-' ORDER BY VDD DESC,A.VCHNUM DESC ";

                    headarr = new String[]{"Entry No. - Dt", "Complaint_Desc", "Ent_By", "Ent_Dt"};
                    widtharr = new int[]{120, 150, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Request/Complaint Card List");

                }

            } break;

            case "610002": {

                fgen.hasdrilldown = false;
                cond = "";

                if (fgen.reportlevel == 0) {

                    // MN entries whose REMARKS holds something other than '-', with col23 shown as
                    // Action_By.
                    squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.col1||'" + fgen.textseprator + "'||a.col23||'" + fgen.textseprator + "'||a.ent_by||'" + fgen.textseprator + "'||to_char(a.ent_dt) AS COL1,A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.ent_by AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd "
                            + "FROM SCRATCH A WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='MN' AND A.VCHDATE " + xprdrange + "  AND TRIM(NVL(A.REMARKS,'-'))!='-' ORDER BY VDD DESC,A.VCHNUM DESC ";

                    headarr = new String[]{"Entry No. - Dt", "Complaint_Desc", "Action_By", "Ent_By", "Ent_Dt"};
                    widtharr = new int[]{120, 150, 100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Request/Complaint Card List");

                }

            } break;

            //            Daily Sales

            case "910001": {
                // Daily sales per location for the 30 days up to sysdt, for every branch except
                // DD. Level 1 shows parties for one day, and level 2 shows invoice lines.
                fgen.hasdrilldown=true;
                if (fgen.mcd.equals("SAGM")) {
                    excludeType=" and a.type!='4A'";
                }

                if (fgen.reportlevel == 0) {
                    // Converting vchdate to text and back drops its time part, so the window
                    // covers whole days from sysdt minus 30 to sysdt. col2 and col3 carry branchcd
                    // and the day as dd/MM/yyyy for level 1.
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||to_char(round(sum(a.amt_sale)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,'-' as col4,'-' as col5 "
                        + "from sale a, type b where a.branchcd!= 'DD' AND A.TYPE LIKE '4%' "+excludeType+" and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-30 and to_date('"+sysdt+"','dd/MM/yyyy') "+cond+" and trim(a.branchcd)=trim(b.type1) and trim(upper(b.id))='B' group by a.branchcd,b.name,to_char(a.vchdate,'dd/MM/yyyy'),a.vchdate order by a.vchdate desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated", "Basic_Sale"};
                    widtharr = new int[]{50, 300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Sales(figures in Lakhs)");
                } else if (fgen.reportlevel == 1) {

                    // Reads hf1col1 and hf1col2 back as the branch and the dd/MM/yyyy day. col4
                    // adds the acode for level 2.
                    squery = "select b.aname||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'|| to_char(round(sum(a.amt_sale)/100000,2),'99,99,99.99')  as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,a.acode as col4,to_char(round(sum(a.amt_sale)/100000,2),'99,99,99.99') as col5 from sale a ,famst b "
                        + "where trim(a.acode)=trim(b.acode) and a.branchcd='" + fgen.hf1col1 + "' AND A.TYPE LIKE '4%' "+excludeType+" and a.vchdate=to_date('" + fgen.hf1col2 + "','dd/MM/yyyy') "+cond+" group by a.branchcd,a.acode,b.aname, to_char(a.vchdate,'dd/MM/yyyy') order by col5 desc";
                    headarr = new String[]{"Party_Name", "Sale_Date", "Basic_Sale"};
                    widtharr = new int[]{300, 150, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Sales(figures in Lakhs) Branch:" + fgen.hf1col1);
                } else if (fgen.reportlevel == 2) {
                    // A driver name starting with - or + loses that first character, so "+AB"
                    // shows as "AB". Any other name is only trimmed.
                    squery = "select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.icode||'" + fgen.textseprator + "'||b.iname ||'" + fgen.textseprator + "'||a.iqtyout||'" + fgen.textseprator + "'||to_char(round(a.irate,2),'99,99,999.99')||'" + fgen.textseprator + "'||to_char(round((a.iamount)/100000,2),'99,99,999.99')||'"
                        + fgen.textseprator + "'||c.mo_vehi ||'" + fgen.textseprator +"'||(case when substr(trim(c.drv_name),1,1) in('-','+') then sUBSTR(trim(c.drv_name),2,LENGTH(TRIM(C.DRV_NAME))) else trim(c.drv_name) end) ||'"+ fgen.textseprator + "'||c.drv_mobile as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucher a,item b,sale c where trim(a.branchcd)||a.type||trim(a.vchnum)||to_char(a.vchdate,'ddmmyyyy')=trim(c.branchcd)||c.type||trim(c.vchnum)||to_char(c.vchdate,'ddmmyyyy') and trim(a.icode)=trim(b.icode) and "
                        +"a.branchcd='" + fgen.hf2col1 + "' and to_char(a.invdate,'dd/MM/yyyy')='" + fgen.hf2col2 + "' AND A.TYPE LIKE '4%' "+excludeType+" and a.acode='" + fgen.hf2col3 + "' "+cond+"  order by a.invno";
                    headarr = new String[]{"Inv_no", "Inv_Date", "Icode", "Item_Name", "Qty", "Rate", "Amount","truck_no","drv_name","drv_mobile"};
                    widtharr = new int[]{100, 100, 100, 300, 100, 100, 100,150,200,100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Sales(figures in Lakhs) Party:" + fgen.hf2col3);
                }

            } break;

            //            Daily MRR
            case "910002": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // Receipts of types 02 and 05 for the last 30 days, per location and day, with
                    // iamount divided by 100000 and rounded to 2 places.
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||to_char(round(sum(a.iamount)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,'-' as col4,'-' as col5 "
                        + "from ivoucher a, type b  where a.branchcd!='DD' and (a.type='02' or a.type='05') and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-30 and to_date('"+sysdt+"','dd/MM/yyyy')and trim(a.branchcd)=trim(b.type1) and trim(upper(b.id))='B' group by a.branchcd,b.name,to_char(a.vchdate,'dd/MM/yyyy'),a.vchdate" +
                        " order by a.vchdate desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated", "MRR_value" };
                    widtharr = new int[]{50, 300, 100,  100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily MRR(figures in Lakhs)");
                } else if (fgen.reportlevel == 1) {

                    // Per-party receipts for the branch and day chosen above. col4 carries the
                    // acode for level 2.
                    squery = "select b.aname||'" + fgen.textseprator +"'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator +"'||to_char(round(sum(a.iamount/100000),2),'99,99,99.99') as col1 ,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,a.acode as col4,"
                        +"to_char(round(sum(a.iamount/100000),2),'99,99,99.99') as col5  from ivoucher a, famst b  where trim(a.acode)=trim(b.acode) and (a.type='02' or a.type='05') and a.branchcd='" + fgen.hf1col1 + "' and a.vchdate=to_date('" + fgen.hf1col2 + "','dd/MM/yyyy') group by a.branchcd,a.acode,b.aname ,to_char(a.vchdate,'dd/MM/yyyy') order by col5 desc";

                    headarr = new String[]{"Party_Name", "MRR_Date","Value"};
                    widtharr = new int[]{300, 150, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily MRR(figures in Lakhs) Branch:" + fgen.hf1col1);

                } else if (fgen.reportlevel == 2) {

                    // Line items of that party's receipts on that day, in voucher number order.
                    squery = "select a.vchnum||'" + fgen.textseprator +"'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator +"'||a.icode||'" + fgen.textseprator +"'||b.iname||'" + fgen.textseprator +"'||a.iqtyin||'" + fgen.textseprator +"'||to_char(round(a.irate,2),'99,99,999.99')||'" + fgen.textseprator
                        + "'||to_char(round((a.iamount)/100000,2),'99,99,999.99') as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5  from ivoucher a,item b where trim(a.icode)=trim(b.icode) and "
                        +"a.branchcd='" + fgen.hf2col1 + "' and to_char(a.vchdate,'dd/MM/yyyy')='" + fgen.hf2col2 + "' and a.acode='" + fgen.hf2col3 + "' order by a.vchnum";
                    headarr = new String[]{"MRR_no", "MRR_Date", "Icode", "Item_Name", "Qty", "Rate" , "Amount"};
                    widtharr = new int[]{100, 100, 100, 300, 100, 100,100,150,200,100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily MRR(figures in Lakhs) Party:" + fgen.hf2col3);

                }

            } break;

//            Daily Collection

            case "910003": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {

                    // Collections are cramt minus dramt on vouchers of types starting with 1 for
                    // acodes starting with 16, over the 30 days up to sysdt, excluding branch 88.
                    squery = "Select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||to_char(round(sum(a.cramt-a.dramt)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,'-' as col4,'-' as col5  from voucher a, type b"+
                            " where a.branchcd!='88' and substr(a.type,1,1)='1' and substr(a.acode,1,2) in('16') and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-30 and to_date('"+sysdt+"','dd/MM/yyyy') and trim(a.branchcd)=trim(b.type1) "+cond+" and trim(upper(b.id))='B' group by a.branchcd,b.name,a.vchdate,to_char(a.vchdate,'dd/MM/yyyy') order by a.vchdate desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated","Amount" };
                    widtharr = new int[]{50, 300, 100,100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Collection(figures in Lakhs)");
                }  else if (fgen.reportlevel == 1) {
                    // Per-party collections for the branch and day in hf1col1 and hf1col2.
                    squery = "Select b.aname||'" + fgen.textseprator +"'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator +"'|| to_char(round(sum(a.cramt-a.dramt)/100000,2),'99,99,99.99') as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,a.acode as col4,"
                        +"to_char(round(sum(a.cramt-a.dramt)/100000,2),'99,99,99.99') as col5 from voucher a, famst b where trim(a.acode)=trim(b.acode) and a.branchcd='"+fgen.hf1col1+"' and a.vchdate=to_date('"+fgen.hf1col2+"','dd/MM/yyyy') and substr(a.type,1,1)='1' and substr(a.acode,1,2) in('16') "+cond+" group by a.branchcd,a.acode,b.aname ,to_char(a.vchdate,'dd/MM/yyyy') order by col5 desc";

                    headarr = new String[]{"Party_Name", "Colln_Date","Amount"};
                    widtharr = new int[]{300, 150, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Collection(figures in Lakhs) Branch:" + fgen.hf1col1);

                } else if (fgen.reportlevel == 2) {

                    // Single vouchers for the branch, day and account in hf2col1 to hf2col3, in
                    // descending invno order.
                    squery ="select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||to_char(round((a.cramt-a.dramt)/100000,2),'99,99,99.99') as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from voucher a where a.branchcd='" + fgen.hf2col1 + "' and "
                        + "to_char(a.vchdate,'dd/MM/yyyy')='" + fgen.hf2col2 + "' and a.acode='" + fgen.hf2col3 + "' "+cond+" and substr(a.type,1,1)='1' and substr(a.acode,1,2) in('16') order by a.invno desc";
                    headarr = new String[]{"Inv_No", "Inv_Date", "Amount"};
                    widtharr = new int[]{100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Collection(figures in Lakhs) Party:" + fgen.hf2col3);

                }
            } break;

//            Daily Payments

            case "910004": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {

                    // Payments are dramt minus cramt on vouchers of types starting with 2 for
                    // acodes starting with 05 or 06, over the 30 days up to sysdt, excluding
                    // branch 88.
                    squery = "Select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||to_char(round(sum(a.dramt-a.cramt)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,'-' as col4,'-' as col5  from voucher a, type b "+
                            "where a.branchcd!='88' and substr(a.type,1,1)='2' and substr(a.acode,1,2) in('05','06') and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-30 and to_date('"+sysdt+"','dd/MM/yyyy') and trim(a.branchcd)=trim(b.type1) and trim(upper(b.id))='B' group by a.branchcd,b.name,a.vchdate,to_char(a.vchdate,'dd/MM/yyyy') order by a.vchdate desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated","Amount" };
                    widtharr = new int[]{50, 300, 100,100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Payments(figures in Lakhs)");
                }   else if (fgen.reportlevel == 1) {
                    // Per-party payments for the branch and day in hf1col1 and hf1col2. col4
                    // carries the acode for level 2.
                    squery = "Select b.aname||'" + fgen.textseprator +"'||to_char(a.vchdate,'dd/MM/yyyy')||'" + fgen.textseprator +"'||to_char(round(sum(a.dramt-a.cramt)/100000,2),'99,99,99.99') as col1,a.branchcd as col2,to_char(a.vchdate,'dd/MM/yyyy') as col3,a.acode as col4,"
                        +"to_char(round(sum(a.dramt-a.cramt)/100000,2),'99,99,99.99') as col5  from voucher a, famst b where trim(a.acode)=trim(b.acode) and a.branchcd='"+fgen.hf1col1+"' and a.vchdate=to_date('"+fgen.hf1col2+"','dd/MM/yyyy') and substr(a.type,1,1)='2' and substr(a.acode,1,2) in('05','06') group by a.branchcd,a.acode,b.aname, to_char(a.vchdate,'dd/MM/yyyy') order by col5 desc";

                    headarr = new String[]{"Party_Name", "Colln_Date","Amount"};
                    widtharr = new int[]{300, 250, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Payments(figures in Lakhs) Branch:" + fgen.hf1col1);

                } else if (fgen.reportlevel == 2) {

                    // Single payment vouchers for the branch, day and account in hf2col1 to
                    // hf2col3.
                    squery ="select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||to_char(round((a.dramt-a.cramt)/100000,2),'99,99,99.99') as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from voucher a where a.branchcd='" + fgen.hf2col1 + "' and "
                        + "to_char(a.vchdate,'dd/MM/yyyy')='" + fgen.hf2col2 + "' and a.acode='" + fgen.hf2col3 + "' and substr(a.type,1,1)='2' and substr(a.acode,1,2) in('05','06') order by a.invno desc";
                    headarr = new String[]{"Inv_No", "Inv_Date", "Amount"};
                    widtharr = new int[]{100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Daily Payments(figures in Lakhs) Party:" + fgen.hf2col3);

                }
            } break;

            case "910005": { // monthly sales

                // Works like case 910001, but groups by month over the 365 days up to sysdt. col3
                // is the month as yyyymm.
                fgen.hasdrilldown=true;

                if (fgen.mcd.equals("SAGM")) {
                    excludeType=" and a.type!='4A'";
                }

                if (fgen.reportlevel == 0) {
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator + "'||to_char(round(sum(a.amt_sale)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,'-' as col4,'-' as col5 "
                        + "from sale a, type b where a.branchcd!= 'DD' AND A.TYPE LIKE '4%' "+excludeType+" and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-365 and to_date('"+sysdt+"','dd/MM/yyyy') and trim(a.branchcd)=trim(b.type1) "+cond+" and trim(upper(b.id))='B' group by a.branchcd,b.name,to_char(a.vchdate,'yyyymm') order by col3 desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated", "Basic_Sale"};
                    widtharr = new int[]{50, 300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Sales(figures in Lakhs)");
                } else if (fgen.reportlevel == 1) {

                    // Per-party sales for the branch and yyyymm month held in hf1col1 and hf1col2.
                    squery = "select b.aname||'" + fgen.textseprator + "'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator + "'|| to_char(round(sum(a.amt_sale)/100000,2),'99,99,99.99')  as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,a.acode as col4,"
                        + "to_char(round(sum(a.amt_sale)/100000,2),'99,99,99.99') as col5 from sale a ,famst b where trim(a.acode)=trim(b.acode) and a.branchcd='" + fgen.hf1col1 + "'  AND A.TYPE LIKE '4%' "+excludeType+" and to_char(a.vchdate,'yyyymm')='" + fgen.hf1col2 + "' "+cond+" group by a.branchcd,a.acode,b.aname, to_char(a.vchdate,'yyyymm') order by col5 desc";
                    headarr = new String[]{"Party_Name","Sale_Date", "Basic_Sale"};
                    widtharr = new int[]{300, 100, 120};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Sales(figures in Lakhs) Branch:" + fgen.hf1col1);
                } else if (fgen.reportlevel == 2) {
                    // Invoice lines whose invdate falls in the month held in hf2col2, for the
                    // branch and party in hf2col1 and hf2col3.
                    squery = "select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.icode||'" + fgen.textseprator + "'||b.iname ||'" + fgen.textseprator + "'||a.iqtyout||'" + fgen.textseprator + "'||to_char(round(a.irate,2),'99,99,999.99')||'" + fgen.textseprator + "'||to_char(round((a.iamount)/100000,2),'99,99,999.99')||'"
                        + fgen.textseprator + "'||c.mo_vehi ||'" + fgen.textseprator + "'||c.drv_name||'" + fgen.textseprator + "'||c.drv_mobile as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucher a,item b,sale c where trim(a.branchcd)||a.type||trim(a.vchnum)||to_char(a.vchdate,'ddmmyyyy')=trim(c.branchcd)||c.type||trim(c.vchnum)||to_char(c.vchdate,'ddmmyyyy') and trim(a.icode)=trim(b.icode) and "
                        + "a.branchcd='" + fgen.hf2col1 + "' and to_char(a.invdate,'yyyymm')='" + fgen.hf2col2 + "'  AND A.TYPE LIKE '4%' "+excludeType+" and a.acode='" + fgen.hf2col3 + "' "+cond+" order by a.invno";
                    headarr = new String[]{"Inv_no", "Inv_Date", "Icode", "Item_Name", "Qty", "Rate", "Amount","truck_no","drv_name","drv_mobile"};
                    widtharr = new int[]{100, 100, 100, 300, 100, 100, 100,150,200,100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Sales(figures in Lakhs) Party:" + fgen.hf2col3);
                }

            } break;

//            Monthly MRR

            case "910006": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // Receipts of types 02 and 05 per location and month, over the 365 days up to
                    // sysdt.
                    squery = "select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator + "'||to_char(round(sum(a.iamount)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,'-' as col4,'-' as col5 "
                        + "from ivoucher a, type b  where a.branchcd!='DD' and (a.type='02' or a.type='05') and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-365 and to_date('"+sysdt+"','dd/MM/yyyy')and trim(a.branchcd)=trim(b.type1) and trim(upper(b.id))='B' group by a.branchcd,b.name,to_char(a.vchdate,'yyyymm') order by col3 desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated","MRR_value" };
                    widtharr = new int[]{50, 300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly MRR(figures in Lakhs)");
                } else if (fgen.reportlevel == 1) {
                    // Per-party receipts for the branch and month held in hf1col1 and hf1col2.
                    squery = "select b.aname||'" + fgen.textseprator +"'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator +"'||to_char(round(sum(a.iamount/100000),2),'99,99,99.99') as col1 ,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,a.acode as col4,"
                        +"to_char(round(sum(a.iamount/100000),2),'99,99,99.99') as col5  from ivoucher a, famst b  where trim(a.acode)=trim(b.acode) and (a.type='02' or a.type='05') and a.branchcd='" + fgen.hf1col1 + "' and to_char(a.vchdate,'yyyymm')='" + fgen.hf1col2 + "' group by a.branchcd,a.acode,b.aname ,to_char(a.vchdate,'yyyymm') order by col5 desc";
                    headarr = new String[]{"Party_Name", "MRR_Date","Value"};
                    widtharr = new int[]{300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly MRR(figures in Lakhs) Branch:" + fgen.hf1col1);
                } else if (fgen.reportlevel == 2) {

                    // Line items for the branch, month and party held in hf2col1 to hf2col3.
                    squery = "select a.vchnum||'" + fgen.textseprator +"'||to_char(a.vchdate,'dd/mm/yyyy')||'" + fgen.textseprator +"'||a.icode||'" + fgen.textseprator +"'||b.iname||'" + fgen.textseprator +"'||a.iqtyin||'" + fgen.textseprator
                        +"'||to_char(round(a.irate,2),'99,99,999.99')||'" + fgen.textseprator +"'||to_char(round((a.iamount)/100000,2),'99,99,999.99') as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5  from ivoucher a,item b "
                        + "where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.hf2col1 + "' and to_char(a.vchdate,'yyyymm')='" + fgen.hf2col2 + "' and a.acode='" + fgen.hf2col3 + "' order by a.vchnum";
                    headarr = new String[]{"MRR_no", "MRR_Date", "Icode", "Item_Name", "Qty", "Rate" , "Amount"};
                    widtharr = new int[]{100, 100, 100, 300, 100, 100,100,150,200,100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly MRR(figures in Lakhs) Party:" + fgen.hf2col3);
                }

            }break;

//            Monthly Collection

            case "910007": {

                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // Collections per location and month over 365 days. col3 is the month as
                    // yyyymm and becomes hf1col2.
                    squery = "Select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator + "'||to_char(round(sum(a.cramt-a.dramt)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,'-' as col4,'-' as col5  from voucher a, type b "
                        + "where a.branchcd!='88' and substr(a.type,1,1)='1' and substr(a.acode,1,2) in('16') and to_date(to_char(a.vchdate,'dd/MM/yyyy'),'dd/MM/yyyy') between to_date('"+sysdt+"','dd/MM/yyyy')-365 and to_date('"+sysdt+"','dd/MM/yyyy') and trim(a.branchcd)=trim(b.type1) "+cond+" and trim(upper(b.id))='B' group by a.branchcd,b.name,to_char(a.vchdate,'yyyymm') order by col3 desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated", "Amount"};
                    widtharr = new int[]{50, 300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Collection(figures in Lakhs)");
                }
                else if (fgen.reportlevel == 1) {
                    // Per-party collections for the branch and month in hf1col1 and hf1col2.
                    squery = "Select b.aname||'" + fgen.textseprator +"'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator +"'|| to_char(round(sum(a.cramt-a.dramt)/100000,2),'99,99,99.99') as col1,a.branchcd as col2,"
                        + "to_char(a.vchdate,'yyyymm') as col3,a.acode as col4,to_char(round(sum(a.cramt-a.dramt)/100000,2),'99,99,99.99') as col5 from voucher a, famst b where trim(a.acode)=trim(b.acode) and a.branchcd='"+fgen.hf1col1+"'"
                        + " and to_char(a.vchdate,'yyyymm')='" + fgen.hf1col2 + "' and substr(a.type,1,1)='1' and substr(a.acode,1,2) in('16') "+cond+" group by a.branchcd,a.acode,b.aname ,to_char(a.vchdate,'yyyymm') order by col5 desc";

                    headarr = new String[]{"Party_Name", "Collection_Date","Amount"};
                    widtharr = new int[]{300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Collection(figures in Lakhs) Branch:" + fgen.hf1col1);

                } else if (fgen.reportlevel == 2) {

                    // Single collection vouchers for the branch, month and account in hf2col1 to
                    // hf2col3.
                    squery ="select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||to_char(round((a.cramt-a.dramt)/100000,2),'99,99,99.99') as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from voucher a where a.branchcd='" + fgen.hf2col1 + "' and "
                        + "to_char(a.vchdate,'yyyymm')='" + fgen.hf2col2 + "' and a.acode='" + fgen.hf2col3 + "' and substr(a.type,1,1)='1' and substr(a.acode,1,2) in('16') "+cond+" order by a.invno desc";
                    headarr = new String[]{"Inv_No", "Inv_Date", "Amount"};
                    widtharr = new int[]{100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Collection(figures in Lakhs) Party:" + fgen.hf2col3);

                }
            } break;

//            Monthly Payment

            case "910008": {
                fgen.hasdrilldown = true;
                if (fgen.reportlevel == 0) {
                    // The window test uses the first day of each voucher's month, because to_char
                    // with yyyymm and back through to_date gives day 1. A month counts when that
                    // day falls within 365 days of sysdt.
                    squery = "Select a.branchcd||'" + fgen.textseprator + "'||b.name||'" + fgen.textseprator + "'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator + "'||to_char(round(sum(a.dramt-a.cramt)/100000,2),'99,99,999.99') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,'-' as col4,'-' as col5  from voucher a, type b "
                        + "where a.branchcd!='88' and substr(a.type,1,1)='2' and substr(a.acode,1,2) in('05','06') and to_date(to_char(a.vchdate,'yyyymm'),'yyyymm') between to_date('"+sysdt+"','dd/MM/yyyy')-365 and to_date('"+sysdt+"','dd/MM/yyyy') and trim(a.branchcd)=trim(b.type1) and trim(upper(b.id))='B' group by a.branchcd,b.name,to_char(a.vchdate,'yyyymm') order by col3 desc,b.name";
                    headarr = new String[]{"Code", "Location", "Dated", "Amount"};
                    widtharr = new int[]{50, 300, 100,100 };
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Payments(figures in Lakhs)");
                }  else if (fgen.reportlevel == 1) {
                    // Per-party payments for the branch and month in hf1col1 and hf1col2.
                    squery = "Select b.aname||'" + fgen.textseprator +"'||to_char(a.vchdate,'yyyymm')||'" + fgen.textseprator +"'||to_char(round(sum(a.dramt-a.cramt)/100000,2),'99,99,99.99') as col1,a.branchcd as col2,to_char(a.vchdate,'yyyymm') as col3,a.acode as col4,"
                        +"to_char(round(sum(a.dramt-a.cramt)/100000,2),'99,99,99.99') as col5  from voucher a, famst b where trim(a.acode)=trim(b.acode) and a.branchcd='" + fgen.hf1col1 + "' and to_char(a.vchdate,'yyyymm')='" + fgen.hf1col2 + "' and substr(a.type,1,1)='2' and substr(a.acode,1,2) in('05','06') group by a.branchcd,a.acode,b.aname, to_char(a.vchdate,'yyyymm') order by col5 desc";

                    headarr = new String[]{"Party_Name", "Collection_Date","Amount"};
                    widtharr = new int[]{300, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Payments(figures in Lakhs) Branch:" + fgen.hf1col1);

                } else if (fgen.reportlevel == 2) {

                    // Single payment vouchers for the branch, month and account in hf2col1 to
                    // hf2col3.
                    squery ="select a.invno ||'" + fgen.textseprator + "'||to_char(a.invdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||to_char(round((a.dramt-a.cramt)/100000,2),'99,99,99.99') as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from voucher a where a.branchcd='" + fgen.hf2col1 + "' and "
                        + "to_char(a.vchdate,'yyyymm')='" + fgen.hf2col2 + "' and a.acode='" + fgen.hf2col3 + "' and substr(a.type,1,1)='2' and substr(a.acode,1,2) in('05','06') order by a.invno desc";
                    headarr = new String[]{"Cheque_no", "Cheque_Date", "Amount"};
                    widtharr = new int[]{100, 100, 100};
                    fgen.ActionBarTitleGravity(this, bar, "Monthly Payments(figures in Lakhs) Party:" + fgen.hf2col3);

                }
            } break;

            case "980401": {
                fgen.hasdrilldown = false;

                // Type 46 lines of branch 00 from the last 200 days that have app_by filled,
                // jobcardrqd Y, and ACTUALCOST above both 0 and jobcardqty. col1 packs 16 fields,
                // and rows come oldest first by col5.
                squery = "Select distinct trim(c.maker)||':'||a.socat||'"+fgen.textseprator+"'||B.aname||'"+fgen.textseprator+"'||C.iname||'"+fgen.textseprator+"'||C.cpartno||'"+fgen.textseprator+"'||a.desC_||'"+fgen.textseprator+"'||BUDGETCOST||'"+fgen.textseprator+"'||ACTUALCOST||'"+fgen.textseprator+"'||a.icode||'"+fgen.textseprator+"'||trim(a.solink)||trim(a.srno)||'"+fgen.textseprator+"'||a.SoRemarks||'"+fgen.textseprator+"'||a.jobcardqty||'"+fgen.textseprator+"'||a.jobcardno||'"+fgen.textseprator+"'||a.jobcardrqd||'"+fgen.textseprator+"'||Req_Closedby||'"+fgen.textseprator+"'||a.vchnum||'"+fgen.textseprator+"'||to_char(a.vchdate,'yyyymmdd') as col1,'-' as col2,'-' as col3,'-' as col4, to_char(a.vchdate,'yyyymmdd') as col5 from budgmst a, famst b , item c where nvl(a.app_by,'-')!='-' and a.branchcd='00' and a.type='46' and trim(a.acode)=trim(b.acode) and trim(a.icode)=trim(c.icode) AND A.VCHDATE between to_date('"+sysdt+"','dd/MM/yyyy')-200 and to_date('"+sysdt+"','dd/MM/yyyy') and trim(a.acode) like '%' and trim(a.icode) like '%' and a.socat like '%' and a.ACTUALcost>a.jobcardqty and a.jobcardrqd='Y' and a.ACTUALCOST>0 order by col5 ";

                headarr= new String[]{"CATEGORY", "CUSTOMER", "ITEM","PARTNO","DELV_DATE","DELV_QTY","XWORD","ICODE","SOLINK","SOREMARKS","JOBCARDQTY","JOBCARDNO","JOBCARDRQD","REQ_CLOSEDBY","ORDNO","ORDDT"};
                widtharr= new int[]{150,250,300,120,100,100,100,100,200,200,100,100,50,100,100,100};
                fgen.ActionBarTitleGravity(this, bar, "Job Cards not made");

            }
            break;

            case "980402" : {

                fgen.hasdrilldown = false;

                // Type 30 cost estimates of branch 00 in xprdrange, taking only the SRNO 0 line of
                // each and never vchnum 000000, newest first.
                squery = "select distinct   A.vchnum||'" + fgen.textseprator + "'||to_char(A.vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||A.type||'" + fgen.textseprator +"'||B.INAME ||'" + fgen.textseprator + "'||A.QTY as col1,'-' as col2,'-' as col3,a.vchnum as col4,to_char(A.vchdate,'yyyymmdd') as col5 from costestimate A,ITEM B "
                    + " WHERE a.branchcd='00' and a.type='30' and A.vchnum<>'000000' and a.vchdate "+xprdrange+" and A.SRNO=0 AND trim(A.ICODE)=trim(B.ICODE) order by col5 desc ,col4 desc";

                headarr = new String[]{"JOB_NO", "DATED", "TYPE", "ITEM_NAME", "QTY"};
                widtharr = new int[]{100, 100, 100, 300, 100};
                fgen.ActionBarTitleGravity(this, bar,"Issues against Job card ( Reqd vs actual )");

            } break;

            case "980403":  { // paper allocated per job card vs paper issued for it

                fgen.hasdrilldown = false;

                    // Issued quantity per job is iqtyout minus iqtyin from ivoucher types 30 and
                    // 13. Allocated is col7 of the job's costestimate rows where col7 is not '-'.
                    // Balance is allocated minus issued, so 500 allocated and 420 issued give 80.
                    // Both sides cover the 200 days up to sysdt.
                    squery = "select distinct TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(invno)||'"+fgen.textseprator+"'||TRIM(invdate)||'"+fgen.textseprator+"'||SUM(TAKEN)||'"+fgen.textseprator+"'||SUM(ISS)||'"+fgen.textseprator+"'||sum(taken)-sum(iss) as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5  from (select ICODE,trim(invno) as invno,to_char(invdate,'dd/mm/yyyy') as invdate,iqtyout-nvl(iqtyin,0) as iss,0 as taken from ivoucher where branchcd='00' and (type='30' or type='13') and substr(icode,1,2)<='02' and vchdate between to_date('"+sysdt+"','dd/MM/yyyy')-200 and to_date('"+sysdt+"','dd/MM/yyyy')  union all select COL9,trim(vchnum) as job_no,TO_CHAR(vchdate,'DD/MM/YYYY')As job_dt,0 as iss,to_number(col7) as taken from costestimate where trim(col7)!='-' and branchcd='00' and type='30' and  substr(COL9,1,2) IN('01','02') AND (VCHNUM,VCHDATE) IN ( select DISTINCT trim(invno) as invno,invdate from ivoucher where branchcd='00' and type='30' and vchdate between to_date('"+sysdt+"','dd/MM/yyyy')-200 and to_date('"+sysdt+"','dd/MM/yyyy')  and substr(icode,1,2)<='02')) group by TRIM(INVNO),TRIM(invdate),TRIM(ICODE)";

                headarr  = new String[]{"ICODE","JOB_NO","JOB_DT","ALLOC","ISS","BALANCE"};
                widtharr = new int[]{100,100,100,100,120,1200};

                fgen.ActionBarTitleGravity(this, bar,"Paper allocated vs issue");

            } break;

            case "980404": {

                fgen.hasdrilldown = false;

                // Each type 30 job's SRNO 1 line for fgen.mbr over 200 days, left joined to
                // receipts of types 15 and 16 by icode, job number and date. A job with no
                // receipts therefore still shows, with 0. A dropdate of '-' is shown as 1.
                squery = "select distinct a.vchnum||'" + fgen.textseprator + "'||to_char(a.vchdate,'dd/mm/yyyy')||'"
                        + fgen.textseprator + "'||e.iname||'" + fgen.textseprator + "'||a.acode||'" + fgen.textseprator
                        + "'||a.icode||'" + fgen.textseprator + "'||a.qty||'" + fgen.textseprator + "'||a.COL13||'"
                        + fgen.textseprator + "'||decode(trim(a.dropdate),'-',1,trim(a.dropdate))||'"
                        + fgen.textseprator + "'||a.COL15||'" + fgen.textseprator + "'||a.COL16||'" + fgen.textseprator
                        + "'||a.COL17||'" + fgen.textseprator
                        + "'||nvl(b.tot,0) as COL1,'-' as col2,'-' as col3,a.vchnum as col4,to_char(a.vchdate,'yyyymmdd') as col5 from item e,costestimate a left outer join (Select invno,invdate,icode,sum(iqtyin) as tot from ivoucher where branchcd='"
                        + fgen.mbr
                        + "' and type in('15','16') and store='Y' group by invno,invdate,icode) b on trim(a.icode)=trim(b.icode) and trim(a.vchnum)=trim(b.invno) and a.vchdate=b.invdate where a.branchcd='"
                        + fgen.mbr
                        + "' and a.type='30' and a.srno= 1 and trim(a.icode)=trim(e.icode)  and a.vchdate between to_date('"
                        + sysdt + "','dd/MM/yyyy')-200 and to_date('" + sysdt
                        + "','dd/MM/yyyy') order by a.vchnum desc,col5 desc";
                headarr = new String[]{"JOB_NO", "DATED", "INAME", "CUSTOMER", "ITEM", "JOB_QTY", "UPS", "SHEETS",
                        "WASTAGE", "COLOR", "TOT_SHEET", "PRODN"};
                widtharr = new int[]{100, 100, 300, 250, 100, 100, 100, 100, 100, 100, 100, 100};
                fgen.ActionBarTitleGravity(this, bar, "Jobcard completion report");

            } break;

            case "980405": {

                fgen.hasdrilldown = false;

                // Quantities per delivery month for type 46 lines in xprdrange, under the same
                // ACTUALCOST conditions as case 980401. col5, as yyyymm, sorts the months in
                // order.
                squery = "Select distinct  to_CHAR(a.dlv_date, 'MONTH')||'"+fgen.textseprator+"'|| sum(ACTUALCOST ) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,to_CHAR(a.dlv_date, 'yyyymm') as COL5   from budgmst a, famst b , item c where a.branchcd<>'DD' and a.type='46' and  trim(a.acode)=trim(b.acode) and trim(a.icode)=trim(c.icode)  "+
                        "and a.dlv_Date "+xprdrange+"  and a.ACTUALcost>a.jobcardqty and a.jobcardrqd='Y' and a.ACTUALCOST>0  group by to_CHAR(a.dlv_date, 'yyyymm'), to_CHAR(a.dlv_date, 'MONTH') order by COL5";

                headarr= new String[]{"DELVDT1", "QTY"};
                widtharr= new int[]{100,100};
                fgen.ActionBarTitleGravity(this, bar,"Pending Sales Schedules (job card not made) YTD (month wise) Grid");

            } break;

            // job cards not yet closed, counted per month
            case "980406": {

                fgen.hasdrilldown = false;

                // Counts distinct type 30 job numbers per month in xprdrange whose status is not Y
                // and whose qty is above 0.
                squery = "Select distinct to_CHAR(a.vchdate, 'MONTH')||'"+fgen.textseprator+"'|| count(distinct a.vchnum) as COL1,'-' as col2,'-' as col3,'-' as col4 ,to_CHAR(a.vchdate, 'yyyymm') as col5   from costestimate a where a.branchcd<>'DD' and a.type='30' and a.vchdate "+xprdrange+"  and a.status!='Y' and a.qty>0  group by to_CHAR(a.vchdate, 'MONTH') ,to_CHAR(a.vchdate, 'yyyymm') order by col5";

                headarr= new String[]{"DELVDT1", "CNT"};
                widtharr= new int[]{100,100};
                fgen.ActionBarTitleGravity(this, bar,"Pending Job Cards( not yet closed) YTD Grid)");

            } break;

            case "980407": {

                fgen.hasdrilldown = false;

                // Planned budgetcost from type 46 against sold iqtyout from types starting with 4
                // other than 47, both in xprdrange, per party and item.
                squery = "select distinct b.aname||'" + fgen.textseprator + "'||c.iname||'" + fgen.textseprator
                        + "'||sum(budgetcost)||'" + fgen.textseprator + "'||sum(sale )||'" + fgen.textseprator
                        + "'||trim(a.acode)||'" + fgen.textseprator
                        + "'||trim(a.icode) as COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from (select acode,icode,budgetcost,0 as sale from budgmst where branchcd!='DD' and type='46' and vchdate "
                        + xprdrange
                        + " union all select acode,icode,0 as budgetcost,iqtyout as sale from ivoucher where branchcd!='DD' and type like '4%' and type!='47'  and vchdate "
                        + xprdrange
                        + " )a, famst b , item c where trim(A.acode)=trim(b.acode) and trim(a.icode)=trim(c.icode) group by a.acode,a.icode,b.aname,c.iname";

                headarr= new String[]{"ANAME", "INAME", "PLAN_QTY", "SALE_QTY", "ACODE", "ICODE"};
                widtharr= new int[]{250, 300, 100, 100, 100, 100};
                fgen.ActionBarTitleGravity(this, bar,"Pending Sales Schedules (job card not made) YTD (month wise) Grid");

            } break;

            default:

                // Ids with no case get a fixed query on dual, two Test captions and the title
                // Default Page, so the grid still has something to lay out.
                fgen.hasdrilldown = false;

                squery = "select 'test'||'" + fgen.textseprator + "'||test from dual";
                headarr= new String[]{"Test","Test"};
                widtharr= new int[]{100,100};
                fgen.ActionBarTitleGravity(this, bar,"Default Page");
                break;
        }

        // a search query replaces the report's own query
        if (fgen.seektype.equals(fgen.searchsql)) {
            squery = fgen.squery;
        }
        // Empty when the chosen case had no branch for the current reportlevel, such as case
        // 500086 above level 0, or when a search left fgen.squery empty.
        if(squery.equals("")) {
            alertbox("No Data to Show");
            fgen.hasdrilldown = true;
            squery = "select 'test'||'" + fgen.textseprator + "'||test from dual";
            headarr= new String[]{"Test","Test"};
            widtharr= new int[]{100,100};
            fgen.ActionBarTitleGravity(this, bar,"Default Page");
        }

        // Calls fgen.getdata_fromsql with an empty query string. page_Load replaces fedlist with
        // the real result after its delay.
        fedlist = fgen.getdata_fromsql(this, "");

        columncount = headarr.length;
        rowcount = fedlist.size() + 2;

        // Appends to fgen.actionbartext how many drill-down levels remain: 2 at level 0, 1 at
        // level 1 and none at level 2.
        if(fgen.hasdrilldown) {
            if(fgen.reportlevel == 0) {
                fgen.ActionBarTitleGravity(this, bar,fgen.actionbartext+"    (2 Level Drill Down Exists)" );
            }
            if(fgen.reportlevel == 1) {
                fgen.ActionBarTitleGravity(this, bar,fgen.actionbartext+"    (1 Level Drill Down Exists)" );
            }
            if(fgen.reportlevel == 2) {
                fgen.ActionBarTitleGravity(this, bar,fgen.actionbartext+"    (No Further Drill Down Exists)" );
            }
        }

        // Published before page_Load runs, so the grid shows headers at once and taps read the
        // same list the grid shows.
        fgen.feedListresult=fedlist;

        baseTableAdapter = new FamilyNexusAdapter(this,fgen.feedListresult,headarr,widtharr);
        tableFixHeader.setAdapter(baseTableAdapter);

    }

    /**
     * Opens a date picker at today's date and writes the picked date as dd/MM/yyyy into the from
     * field for "1" or the to field for "2". Dates outside the financial year are rejected.
     */
    void showDateDialog(final String box1) {
        final Calendar calender = Calendar.getInstance();
        mYear = calender.get(Calendar.YEAR);
        mMonth = calender.get(Calendar.MONTH);
        mDay = calender.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence month + 1. Day 5 of picker month 2 gives
                // the texts 5 and 3, which fgen.Lpad is asked to pad to two characters with "0".
                String  dt = (Integer.toString(dayOfMonth)), mm = Integer.toString(month + 1), dtmmyy = "";
                dtmmyy = (fgen.Lpad(dt, 2, "0") + "/" + fgen.Lpad(mm, 2, "0") + "/" + year);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Dates before fgen.cdt1 or after fgen.cdt2 raise an alert and leave the field
                    // unchanged. Both bounds themselves are accepted.
                    if (sdf.parse(dtmmyy).before(sdf.parse(fgen.cdt1))) {
                        alertbox("You Can Not Select different Financial Year Date" + "\n" + "Financial Year Date : " + fgen.cdt1 + " to " + fgen.cdt2 + ", Selected Date : " + dtmmyy);
                        return;
                    }
                    else if (sdf.parse(dtmmyy).after(sdf.parse(fgen.cdt2))) {
                        alertbox("You Can Not Select different Financial Year Date" + "\n" + "Financial Year Date : " + fgen.cdt1 + " to " + fgen.cdt2 + ", Selected Date : " + dtmmyy);
                        return;
                    }
                }
                catch(ParseException e) {
                    // If a date fails to parse, the range check is skipped and the picked date is
                    // still written to the field.
                    e.printStackTrace();
                }
                if(box1.equals("1")){
                    txtfromdt.setText(dtmmyy);

                }
                if(box1.equals("2")){
                    txttodt.setText(dtmmyy);

                }
            }


        }, mYear, mMonth, mDay);

        datePickerDialog.show();

    }

    /**
     * Dialog for one row of case 110007. status is the row's deactivate value: TRUE hides the
     * deactivate button, FALSE hides the activate button, and any other value leaves both visible.
     * Every action ends by dismissing the dialog.
     */
    private void alert_users(final String userName,String status) {
        final Dialog dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.input_dialog_users);
        dialog1.setTitle("What to do with the UserID");
        dialog1.setCancelable(true);
        Button btnreject = (Button) dialog1.findViewById(R.id.btnreject);
        Button btncomplete = (Button) dialog1.findViewById(R.id.btncomplete);
        Button btnact = (Button) dialog1.findViewById(R.id.btnact);
        Button btncancel = (Button) dialog1.findViewById(R.id.btncancel);
        // quotes doubled so the user name cannot break out of the SQL literal
        final String safeUserName = userName.replace("'", "''");
        // Compared after trimming and upper-casing, so "true" and " True " both count as TRUE.
        if(status.trim().toUpperCase().equals("TRUE")) {
            btncomplete.setVisibility(View.GONE);
        }
        else {
            if(status.trim().toUpperCase().equals("FALSE")) {
                btnact.setVisibility(View.GONE);
            }
        }
        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        btnreject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the trimmed LEVEL3PW of the matching evas4 row through seek_iname and
                // shows it in an alert.
                fgen.mq ="select trim(LEVEL3PW) as upass from evas4 where trim(USERNAME)='"+safeUserName+"'";
                fgen.mq =wservice_json.seek_iname(fgen.mcd,fgen.mq,"upass");
                alertbox("Password of "+userName+" is :  "+fgen.mq);
                dialog1.dismiss();
            }
        });
        btncomplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets deactivate to True on every evas4 row whose trimmed username matches. Only
                // a result of exactly "Data Saved" counts as success.
                String msql="update evas4  set deactivate='True' "+ "WHERE trim(username)='"+safeUserName+"'";
                String ms=wservice_json.execute_transaction(fgen.mcd,msql);
                if(!ms.equals("Data Saved")) {
                    alertbox("Error in Updating");
                } else {
                    alertbox("Deactivated");
                }
                dialog1.dismiss();
            }
        });
        btnact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reverse of the deactivate action: sets the flag to False on the same rows.
                String msql="update evas4  set deactivate='False' "+ "WHERE trim(username)='"+safeUserName+"'";
                String ms=wservice_json.execute_transaction(fgen.mcd,msql);
                if(!ms.equals("Data Saved")) {
                    alertbox("Error in Updating");
                } else {
                    alertbox("Activated");
                }
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }


    /**
     * Above level 0 with drill-down on, lowers fgen.reportlevel and restarts with the same intent,
     * so fillgrid rebuilds the upper level from the hf values still stored. Going from level 2 to
     * level 1 reuses hf1col1 and hf1col2. Above level 0 without drill-down, a press does nothing.
     */
    @Override
    public void onBackPressed() {
        if(fgen.reportlevel > 0) {
            if(fgen.hasdrilldown) {
                fgen.reportlevel--;
                fgen.senderpage ="rptlevel3";
                Intent replyintent = getIntent();
                finish();
                startActivity(replyintent);
            }

        } else {
            // A press with exit already true marks Rptlist as the sender and closes the activity.
            if (exit) {
                fgen.senderpage ="Rptlist";
                finish();

            } else {
                Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
                exit =true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Alert titled with fgen.mtitle and a single OK button that only closes it.
     */
    public void alertbox (String mmsg){
        new AlertDialog.Builder(this)
                .setMessage(mmsg)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}})
                .show();

    }

    /**
     * Shows a progress dialog, then after fgen.loadms milliseconds fetches the rows for squery and
     * replaces the grid's adapter. The Handler is created on the UI thread, so the fetch and the
     * view update run on that thread while the dialog is up. The dialog is dismissed on both
     * branches.
     */
    public  void page_Load(){
        final MyProgressdialog myp = new MyProgressdialog (this);
        myp.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // A pending search takes over here; seek_fun builds its own query and captions
                // from fgen.squery.
                if (fgen.seektype.equals(fgen.searchsql)) {
                    seek_fun();
                } else {
                    // Case 300101 fetches through fgen.getdata_fromsql. Every other report goes
                    // through wservice_json.getlistdata1 with fgen.mcd.
                    if (fgen.btnid.equals("300101")) {
                            fedlist = fgen.getdata_fromsql(rptlevel3.this, squery);
                    } else {
                        fedlist = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
                    }
                    // columncount and rowcount must be updated before the adapter is built,
                    // because its constructor and its counts read them.
                    columncount = headarr.length;
                    rowcount = fedlist.size() + 2;
                    fgen.feedListresult = fedlist;
                    baseTableAdapter = new FamilyNexusAdapter(rptlevel3.this, fgen.feedListresult, headarr, widtharr);
                    tableFixHeader.setAdapter(baseTableAdapter);
                }
                myp.dismiss();

            }
        }, fgen.loadms);

    }





    /**
     * Runs a search query from fgen.squery. It turns the select list into captions and a col1
     * joined with fgen.textseprator, then sizes each column from the data.
     */
    private void seek_fun() {

        // Cleared first so the next fillgrid and page_Load use the report's own query again.
        fgen.seektype = "";

        // Splits on " from " with single spaces, in lower case only. "select acode,aname,addr1
        // from famst where x" gives "select acode,aname,addr1" and "famst where x".
        List<String> strList = Arrays.asList(fgen.squery.split(" from "));
        String obj_tab;
        // Splitting on commas assumes no expression in the select list contains a comma, because
        // each comma starts a new column.
        List<String> strQry = Arrays.asList(strList.get(0).split(","));

        // Only lower-case "select" is removed. The first column, " acode" in the example, becomes
        // col2 and gets no caption.
        String str = strQry.get(0).replace("select","");
        obj_tab = str;

        int strln;
        List<String> strHead = new ArrayList<>();
        String strsearch = "select ";
        strln = 1;

        // From the second column on, each expression becomes a caption and a part of col1. The
        // example gives the captions aname and addr1 and a col1 of aname||'sep'||addr1.
        for (int i = strln; i < strQry.size(); i++) {

            strHead.add(strQry.get(i));

            if (i == strQry.size() - 1) {
                strsearch = strsearch + strQry.get(i);
            } else {
                strsearch = strsearch + strQry.get(i)+"||'"+fgen.textseprator + "'" + "||";
            }
        }
        strsearch = strsearch + " as col1,"+obj_tab+" as col2,'-' as col3,'-' as col4,'-' as col5 from ";

        headarr = strHead.toArray(new String[strHead.size()]);

        // Rejoins the remaining pieces with " from ", so the from clauses of subqueries are kept.
        // The example query ends "from famst where x".
        for (int i = 1; i < strList.size(); i++) {
            if (i == strList.size() - 1) {
                strsearch = strsearch + strList.get(i);
            } else {
                strsearch = strsearch + strList.get(i)+ " from ";
            }
        }



        ArrayList<team> mlist = fgen.getdata_fromsql(this, strsearch);

        // Widths start at 0 and grow to the length of the longest trimmed value in each column,
        // never below 50. Values of 12 and 80 characters give widths 50 and 80, which getWidth
        // later scales by density.
        widtharr = new int[headarr.length];

        //Create Array for header column width
        int headers = -1;

        columncount = headarr.length;
        for (int i = 0; i < mlist.size(); i++) {
                for (int i2 = 0; i2 <= columncount - 1; i2++) {
                    // Every row must split into at least columncount fields.
                    headers = mlist.get(i).getcol1().split(fgen.textseprator)[i2].toString().trim().length();

                    if (headers < 50) {
                        headers = 50;
                    }

                    if (widtharr[i2] < headers) {
                        widtharr[i2] = headers;
                    }
                }
        }

        // Same plus-2 row count and shared list as the other display paths.
        rowcount = mlist.size() + 2;
        fgen.feedListresult = mlist;

        baseTableAdapter = new FamilyNexusAdapter(rptlevel3.this, fgen.feedListresult, headarr, widtharr);
        tableFixHeader.setAdapter(baseTableAdapter);
    }

    /**
     * Finds the two months before today's. If vardate is in month 03 of year Y, pmdate is Y02 and
     * ppmdate is Y01; for month 01 they roll back to (Y-1)12 and (Y-1)11.
     */
    public  void previousdate(){
        xday = "01";
        // The fixed positions 3-5 and 6-10 require vardate to be in dd/mm/yyyy form.
        xmonth = vardate.substring(3, 5);
        xyear = vardate.substring(6, 10);
        // Starting from day 01, stepping back whole months always lands on day 01 of the target
        // month.
        xselected_date = xday + "/" + xmonth + "/" + xyear;
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = df.parse(xselected_date);
        }
        catch (ParseException e) {
            e.printStackTrace();
            date.setDate(5);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar subtraction moves the year back when the month passes January.
        cal.add(Calendar.MONTH, -1);
        pmonth = df.format(cal.getTime());
        xmonth = pmonth.substring(3, 5);
        xyear = pmonth.substring(6, 10);
        pmdate=xyear+xmonth;
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        cal2.add(Calendar.MONTH, -2);
        ppmonth = df.format(cal2.getTime());
        xmonth = ppmonth.substring(3, 5);
        xyear = ppmonth.substring(6, 10);
        ppmdate=xyear+xmonth;

    }


    /**
     * Confirmation dialog: Yes calls sendMail, and No only cancels.
     */
    public void alertbox2 (String mtitle,String mmsg) {
        new AlertDialog.Builder(this)
                .setMessage(mmsg)
                .setTitle(mtitle)

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendMail();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                })
                .show();
    }


    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil. A null stays null, and string concatenation then turns it into the text
     * "null".
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    /**
     * Sends the payment reminder for case 510036. For any other btnid it does nothing.
     */
    void sendMail() {
        String mail,mailBody;


        switch (fgen.btnid.toUpperCase().trim()) {

            case "510036":
                String htmlhead = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>";
                htmlhead = htmlhead + "Dear Sir/Mam, <br/><br/>";
                htmlhead = htmlhead + "Greetings for the day! <br/>";
                htmlhead = htmlhead + "We are thankful for your patronage.<br/>";
                htmlhead = htmlhead + "As per our records, some bills are overdue, and we request for your kind attention for the same.<br/>" ;
                htmlhead = htmlhead + "An early payment shall be highly appreciated.<br/>";
                htmlhead = htmlhead + "We Request you for clearing our dues.<br/> ";
                htmlhead = htmlhead + "In case of any query/non reconciliation with your account, please send us our Ledger account in your books.<br/>";
                htmlhead = htmlhead + "We shall be obliged to reconcile the same.<br/><br/>";
                // Party caption from hf1col2, with the code from hf1col1, the values stored when
                // the level 0 row was tapped.
                htmlhead = htmlhead + "Party : <b>"+fgen.hf1col2+"</b> ("+fgen.hf1col1+")  <br/><br/>";

                String maildata = "<table border=1>" +
                    "<tr><td>Sr no</td><td>Bill No</td><td>Bill Date</td><td>Due on Date</td><td>Over Due</td><td>Debit Amt</td><td>Credit Amt</td><td>Net Balance</td></tr>";

                // Uses the rows on screen, so a search filter also limits which bills are mailed.
                // Sr no counts from 1.
                for (int i = 0; i < fgen.feedListresult.size(); i++) {
                    team st = fgen.feedListresult.get(i);
                    maildata = maildata + "<tr>";
                    maildata = maildata + "<td>" + (i + 1) + "</td>";
                    // String.split takes a regular expression, and each row must yield at least 7
                    // parts or the indexing throws.
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[0] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[1] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[2] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[3] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[4] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[5] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[6] + "</td>";
                    maildata = maildata + "</tr>";
                }
                maildata = maildata + "</table>";
                maildata = maildata + "<br/><br/>";
                maildata = maildata + "Thanks & Regards,<br>";
                // Signature line with the firm name that fgen.get_firm returns for fgen.mcd.
                maildata = maildata + fgen.get_firm(fgen.mcd) + "<br>";
                maildata = maildata + "<br>===========================================================";
                maildata = maildata + "</body></html>";
                mailBody = htmlhead + maildata;
                // Looks up the party's EMAIL in FAMST, passing the code through sqlLiteral.
                mail = wservice_json.seek_iname(fgen.mcd, "SELECT EMAIL FROM FAMST WHERE TRIM(ACODE)='" + sqlLiteral(fgen.hf1col1) + "'", "EMAIL");
                // "0", "-" and addresses of 5 characters or fewer all mean the party has no usable
                // address.
                if (!mail.equals("0") && !mail.equals("-") && mail.trim().length() > 5) {
                    String sendResult = "";
                    // With no rows, sendResult stays empty, so no mail goes out and no alert is
                    // shown.
                    if (fgen.feedListresult.size()>0) {
                        sendResult = fgen.sendEmail(mail, "", "", "Finsys ERP: Request for Clearance of dues", mailBody);
                    }
                    // Success is recognised only by that phrase in the returned text, ignoring
                    // case. Any other result shows nothing.
                    if (sendResult.toUpperCase().contains("MAIL SENT SUCCESSFULLY")) {
                        alertbox("Mail has been sent to "+mail);
                    }
                }
                break;
        }
    }


    /**
     * One grid row: the fields from splitting col1, in caption order. data[0] shows in the fixed
     * first column.
     */
    private class Nexus {
        private final String[] data;

        private Nexus(String[] data) { this.data = data; }
    }


    /**
     * A named group of rows shown beneath one separator row.
     */
    private class NexusTypes {
        private final String name;
        private final List<Nexus> list;

        NexusTypes(String name) {
            this.name = name;
            list = new ArrayList<Nexus>();
        }

        public int size() {
            return list.size();
        }

        public Nexus get(int pos) {
            return list.get(pos);
        }
    }


    /**
     * Maps grid positions to cells for TableFixHeader. Row -1 is the header, column -1 the fixed
     * first column, row 0 a 1 dp separator, and rows 1 to n the entries. Every row's col1 is split
     * once in the constructor rather than while drawing.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter
    {
        /**
         * Replaced by the constructor's arguments, so these values never show.
         */
        private String[] headers = { "Name", "RAM" };
        private int[] widths = { 120, 100 };

        /**
         * There is a single group with an empty name, so only one separator row exists and its
         * title is blank.
         */
        private final NexusTypes[] familys = new NexusTypes[]{
                new NexusTypes("")
        };

        /**
         * Screen density, used by getWidth and getHeight to turn dp into pixels.
         */
        private final float density;

        /**
         * columncount must be set before this runs, because each row keeps exactly that many
         * trimmed fields. headers and widths are indexed with column + 1, since column -1 is the
         * fixed first column.
         */
        public FamilyNexusAdapter(Context context, ArrayList<team> feedListresult,String head[],int wid[])

        {
            // Keeps the caller's arrays by reference rather than copying them.
            headers=head; widths=wid;
            density = context.getResources().getDisplayMetrics().density;
            try {
                // Each row's col1 is split on fgen.textseprator and its first columncount fields
                // are trimmed. Any extra fields are ignored.
                for (int k = 0; k < feedListresult.size(); k++) {
                    String col1[] = new String[columncount];
                    for (int i = 0; i <= columncount - 1; i++) {
                        col1[i] = feedListresult.get(k).getcol1().split(fgen.textseprator)[i].toString().trim();
                    }
                    familys[0].list.add(new Nexus(col1));
                }
            } catch (Exception ex) {
                // A row with too few fields throws and ends the loop. The alert shows the
                // exception text, and rows already added stay in the group.
                alertbox(ex.toString());
            }


        }


        /**
         * Returns the activity's rowcount rather than the list size, so that field must be set
         * before the grid asks.
         */
        @Override
        public int getRowCount()
        {
            return rowcount;
        }

        @Override
        public int getColumnCount()
        {
            return columncount;
        }

        /**
         * Picks the cell builder by view type, then attaches a tap handler for drill-down, the
         * user dialog or the scan export.
         */
        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent)
        {
            // The click listener is attached on every call, so a recycled view always acts on its
            // current row.
            final int type = getItemViewType(row, column);
            View view;

            switch (type)
            {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                case 4:
                    view = getFamilyView(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }

            // Header taps are ignored. Reports without drill-down show an alert, except 110007 and
            // 300101. Drill-down taps store the row's keys and restart one level deeper.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row -1 is the header row.
                    if (row==-1) {return;}
                    //header should not work

                    if (!fgen.hasdrilldown && !fgen.btnid.equals("110007") && !fgen.btnid.equals("300101")) {alertbox("No Drill Down"); return;}
                    // For the user list, passes the tapped row's username, upper-cased, and its
                    // deactivate flag to alert_users.
                    if (fgen.btnid.equals("110007")) {
                        // Table row 0 is the group separator, so table row r shows feedListresult
                        // entry r - 1.
                        alert_users(fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase(), fgen.feedListresult.get(row-1).getcol3().trim());
                    } else
                    if (fgen.btnid.equals("300101")) {
                        // The clicked row's col2 is matched against the concatenation of col14,
                        // col15, vchnum and ent_dt, so it must hold those four values joined with
                        // no separator.
                        fgen.mq2="select col1 as SrNo, col14 as InvNo,col15 as InvDate,icode as Roll,col4 as PartName,col3 as Grade,trim(col2)||'/'||trim(col7)||'/'||trim(col5) as Iname,col8 as ThickNess,col9 as R_Width,col10 as R_Length,col11 as R_Pcs , col12 as JRDate,col13 as MobileName, Ent_dt as Ent_Date from scratch  where trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt)='"+sqlLiteral(fgen.feedListresult.get(row-1).getcol2().trim())+"'";
                        // fgen.sqltocsv gets the detail query and the row's col4. Its returned
                        // text is kept in fgen.mq, and the alert later shows it as the export
                        // location.
                        fgen.mq=fgen.sqltocsv(fgen.mq2,fgen.feedListresult.get(row-1).getcol4().trim());
                        // Groups the batch's rows by item name and part name, counting rolls and
                        // summing their col10 lengths. The item name joins col2, col5 and col7
                        // with slashes.
                        fgen.mq3=" select iname as col1,partname as col2 ,count(icode) as col3,sum(rlength) as col4 ,'-' as col5 from ("+
                                "select  branchcd,vchnum,vchdate,trim(col2)||'/'||trim(col5)||'/'||trim(col7) as iname,col4 as partname,icode,col10 as rlength from scratch  where trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt)='"+sqlLiteral(fgen.feedListresult.get(row-1).getcol2().trim())+"')"+
                                " group by iname,partname";
                        ArrayList<team> files = fgen.getdata_fromsql(rptlevel3.this, fgen.mq3);
                        String htmlhead = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>";
                        htmlhead = htmlhead + "Respected Sir,<br/><br/><br/>";
                        htmlhead = htmlhead + "The Scanned Material Summary is as under:";
                        htmlhead = htmlhead + "<br/><br/>";
                        for(int i=0;i<files.size();i++) {
                            team st=files.get(i);
                            // Collapses "/-/" to "/", so a middle part that is just "-" drops out
                            // of the name built in the summary query.
                            String itemName=st.getcol1().trim().replace("/-/","/");
                            // A group with 4 rolls of 300 each reads "received 4 Rolls of Total
                            // Length 1200Mtrs".
                            htmlhead = htmlhead + itemName+"("+st.getcol2()+") received "+st.getcol3()+" Rolls of Total Length "+st.getcol4()+"Mtrs";
                            htmlhead = htmlhead + "<br/><br/>";
                        }
                        htmlhead = htmlhead + "<br><br><br>";
                        htmlhead = htmlhead + "Thanks & Regards,<br>";
                        htmlhead = htmlhead + fgen.getUsername(rptlevel3.this) + "<br>";
                        htmlhead = htmlhead + "<br>===========================================================";
                        // Passes the text in fgen.mq, the row's col4, the recipients read from
                        // fgen.file_emails and the HTML body to fgen.sendMail_mobile. Its result
                        // replaces fgen.mq3.
                        fgen.mq3=fgen.sendMail_mobile(rptlevel3.this, fgen.mq, fgen.feedListresult.get(row-1).getcol4().trim(),fgen.readfile(fgen.file_emails),"it@company.example", htmlhead);
                        alertbox("Data Exported at "+fgen.mq);
                        // Marks mat_scan as the sender page after the export.
                        fgen.senderpage="mat_scan";
                    } else {
                        //////click to get drill down data
                        if (fgen.hasdrilldown) {
                            // Each drill-down level saves the clicked row's key and captions in
                            // hf1 or hf2 and raises reportlevel. It then restarts this same
                            // activity, which rebuilds the report from those values. Only two
                            // levels are allowed.
                            if (fgen.reportlevel==0) {
                                fgen.reportlevel += 1;
                                // hf1col1 to hf1col3 take the tapped row's col2 to col4. Level 1
                                // queries read them, and some level 2 queries do too.
                                fgen.hf1col1 = fgen.feedListresult.get(row - 1).getcol2().trim();
                                fgen.hf1col2 = fgen.feedListresult.get(row - 1).getcol3().trim();
                                fgen.hf1col3 = fgen.feedListresult.get(row - 1).getcol4().trim();
                                fgen.senderpage = "rptlevel3";
                                // The intent is read before finish(), so the new instance starts
                                // with the same extras.
                                Intent in2 = getIntent();
                                finish();
                                startActivity(in2);
                            } else if (fgen.reportlevel==1) {
                                fgen.reportlevel += 1;
                                // The hf2 values take the second tap's keys, while the hf1 values
                                // stay as they were.
                                fgen.hf2col1 = fgen.feedListresult.get(row - 1).getcol2().trim();
                                fgen.hf2col2 = fgen.feedListresult.get(row - 1).getcol3().trim();
                                fgen.hf2col3 = fgen.feedListresult.get(row - 1).getcol4().trim();
                                fgen.senderpage = "rptlevel3";
                                Intent in2 = getIntent();
                                finish();
                                startActivity(in2);
                            } else {
                                // No query exists beyond level 2, so the tap only shows an alert.
                                alertbox("No Further Drill Down");
                                return;
                            }
                        }
                    }

                }
            });
            return view;
        }

        /**
         * Corner cell, showing the first caption.
         */
        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_header_first, parent, false);
            }
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(headers[0]);
            return view;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }
            TextView textView = (TextView)view.findViewById(R.id.text1);
            // Header column c reads headers[c + 1], because headers[0] belongs to the corner cell.
            textView.setText(headers[column+1]);
            return view;
        }

        /**
         * Fixed first-column cell of an entry row, showing data[0] on the row's alternating
         * background.
         */
        private View getFirstBody(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }

            // Alternates the row background by parity: even rows use color1 and odd rows use
            // color2.
            view.setBackgroundResource(((row % 2) == 0) ? R.drawable.bg_table_color1: R.drawable.bg_table_color2);

            final Nexus item = getDevice(row);
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(item.data[column+1]);

            return view;
        }

        /**
         * Scrolling body cell. Column c shows data[c + 1], since data[0] sits in the fixed column.
         */
        private View getBody(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table, parent, false);
            }

            view.setBackgroundResource(((row % 2) == 0) ? R.drawable.bg_table_color1: R.drawable.bg_table_color2);

            final Nexus nexus = getDevice(row);
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(nexus.data[column+1]);

            return view;
        }

        /**
         * Separator cell. With the single group, its title is always empty.
         */
        private View getFamilyView(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_family, parent, false);
            }
            String title = "";

            // Only the fixed first column of a separator row shows the group name.
            if (column == -1)
            {
                title = getFamily(row).name;
            }
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(title);
            return view;
        }

        @Override
        public int getWidth(int column)
        {
            // Widths are given in dp and scaled to pixels. For example, 120 at density 2.0 gives
            // 240.
            return Math.round(widths[column+1] * density);
        }

        @Override
        public int getHeight(int row)
        {
            // Body rows are 45 dp high, the header is 35 dp, and a separator is 1 dp, so it shows
            // only as a thin line.
            int height = 45;
            if (row == -1)
            {
                height = 35;
            }
            else if (isFamily(row))
            {
                height = 1;
            }
            return Math.round(height * density);
        }

        @Override
        public int getItemViewType(int row, int column)
        {
            // The header test must come before isFamily, because row -1 is never a separator. The
            // return values must match the cases in getView.
            if ((row == -1) && (column == -1))
            {
                return 0;
            }
            else if (row == -1)
            {
                return 1;
            }
            else if (isFamily(row))
            {
                return 4;
            }
            else if (column == -1)
            {
                return 2;
            }
            else
            {
                return 3;
            }
        }

        @Override
        public int getViewTypeCount()
        {
            // This must equal the number of distinct values getItemViewType returns, which are 0
            // to 4.
            return 5;
        }

        /**
         * True only where a row falls exactly on a group boundary. The header row -1 never counts,
         * because the loop leaves negative rows unchanged.
         */
        private boolean isFamily(int row)
        {
            int type = 0;

            while (row > 0)
            {
                // Each group takes one separator row plus one row per entry. With a single group
                // of 3 entries, rows 0 and 4 come out as separator rows and rows 1 to 3 do not.
                row = row - (familys[type].size() + 1);
                type++;
            }
            return (row == 0);
        }

        private NexusTypes getFamily(int row)
        {
            int type = 0;

            // Unlike isFamily, the loop also runs at row 0, so the separator row itself maps to
            // the group that follows it.
            while (row >= 0)
            {
                row = row - (familys[type].size() + 1);
                type++;
            }
            return familys[type-1];
        }

        /**
         * Turns a table row into the entry it shows. Only entry rows reach it, because header and
         * separator cells use other builders.
         */
        private Nexus getDevice(int row)
        {
            int type = 0;

            while (row >= 0)
            {
                row = row - (familys[type].size() + 1);
                type++;

            }

            // The loop leaves row as a negative offset from the end of the group. With a group of
            // 3 entries and row 2, the loop gives row = 2 - 4 = -2, and get(-2 + 3) returns entry
            // 1. That is always row - 1 for the single group.
            return familys[type-1].get(row + familys[type-1].size());
        }
    }
}
