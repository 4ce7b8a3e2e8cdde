/*
 * Builds the app's main menu as a two-level expandable list and launches the screen chosen from
 * it. The groups and entries depend on the login type and company code held in the static fgen
 * fields. showdata assembles GroupItem and ChildItem lists, hands them to the nested
 * ExampleAdapter, reopens the group used last and wires the list listeners. Tapping an entry
 * stores its group position and button id in fgen, then starts the activity named by its formname.
 * The options menu switches fgen's date and year values between current and last year, and Back
 * must be pressed twice within three seconds to leave.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.finsys_Classes.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state outside the views lives in the exit flag and in static fgen fields, so reopening or
 * rebuilding the menu reads back whatever fgen holds at that moment.
 */
public class Rptlist_bk extends AppCompatActivity {

    private String TAG;

    AnimatedExpandableListView expListView;
    ExampleAdapter adapter;

    /**
     * True for three seconds after a first Back press; while it is true, the next Back press
     * closes the activity.
     */
    boolean exit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rptlist);

        // Publishes this screen's root content view through the static fgen.currentview field.
        fgen.currentview= getWindow().getDecorView().findViewById(android.R.id.content);
        expListView = (AnimatedExpandableListView) findViewById(R.id.explist1);
        // The adapter must exist before showdata runs, because showdata calls setData on it.
        adapter = new ExampleAdapter(this);
        fgen.ActionBarTitleGravity(this,getSupportActionBar(),"Finsys Main Menu");
        // Builds the menu at once, without the delay and progress dialog that page_Load adds.
        this.showdata();

    }


    /**
     * Packs one menu entry: title is the shown text, formname is the simple class name of the
     * activity to open, and id is copied into fgen.btnid when the entry is tapped.
     */
    private ChildItem addicon(String id,String title,String formname)
    {
        ChildItem ci=new ChildItem();
        ci.btnid=id;
        ci.title=title;
        ci.formname=formname;

        return ci;

    }


    @Override
    public void onBackPressed() {

        if (exit) {

            finish();
            super.onBackPressed();

        } else {
            // A first press only warns and opens the three-second window.
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            // Resets the flag after 3 * 1000 = 3000 ms; if Back is not pressed again by then, the
            // next press warns again instead of exiting.
            new Handler().postDelayed(new Runnable() {


                @Override
                public void run() {
                    exit=false;
                }
            }, 3 * 1000);

        }


    }



    /**
     * Shows a message with a single OK button whose listener does nothing; the click still
     * dismisses the dialog, and because it is cancelable, Back closes it too.
     */
    public  void alertbox( String title,String mymessage)
    {

        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {}
                        })

                .show();
    }

    /**
     * Rebuilds the menu after fgen.loadms milliseconds while a progress dialog is shown; the
     * dialog is dismissed only after showdata returns on the main thread.
     */
    public void page_Load()
    {
        Log.d(TAG, "Login");
        final MyProgressdialog progressdialog = new MyProgressdialog(this);
        progressdialog.show();

        new Handler().postDelayed(new Runnable() {


            public void run() {

                showdata();
                progressdialog.dismiss();



            }
        }, fgen.loadms);

    }

    /**
     * Builds a new list on each call and replaces the adapter data, then reattaches the adapter
     * and sets the listeners again. Staff logins get a menu chosen by company code, and customer
     * logins get a fixed reporting set. Every menu built here ends with an Exit group holding
     * Logout.
     */
    private  void showdata()
    {


        List<GroupItem> items = new ArrayList<GroupItem>();

        // The String switch below compares fgen.mcd with equals, so codes must match exactly, case
        // included; a null fgen.mcd would make the switch throw NullPointerException.
        if (!fgen.logintype.equals(fgen.customerlogin)) {

            switch (fgen.mcd) {

                // FINS and ABOX fall through to share one menu.
                case "FINS":
                case "ABOX":

                    // Data Population
                    GroupItem item = new GroupItem();

                    item.title = "Trading";
                    // Purchase and Sale both open Scan_trading; only btnid 500001 versus 500002,
                    // stored in fgen.btnid at tap time, tells that screen which entry was chosen.
                    item.items.add(addicon("500001", "Purchase", "Scan_trading"));
                    item.items.add(addicon("500002", "Sale", "Scan_trading"));
                    items.add(item);
                    // A fresh GroupItem is needed before each group; otherwise the next children
                    // would be appended to the group already added to the list.
                    item = new GroupItem();


                    item.title = "Urgent Tasks";
                    item.items.add(addicon("900001", "Write Task", "frm_task"));
                    // Three entries open rpt_r1 and differ only by btnid 900002, 900003 and
                    // 900004.
                    item.items.add(addicon("900002", "Pending Tasks", "rpt_r1"));
                    item.items.add(addicon("900003", "Completed Tasks", "rpt_r1"));
                    item.items.add(addicon("900004", "UnPosted Tasks", "rpt_r1"));

                    items.add(item);
                    item = new GroupItem();

                    item.title = "SKC Consultants";
                    item.items.add(addicon("110001", "Goals", "skc_goal"));
                    item.items.add(addicon("110002", "Ask", "skc_ask"));
                    item.items.add(addicon("110003", "Gives", "skc_gives"));
                    item.items.add(addicon("110004", "Sharing", "skc_sharing"));
                    item.items.add(addicon("110005", "Forum ASK", "skc_form_ask"));
                    // Forum ASK and Forum GIVES both open skc_form_ask and are told apart by btnid
                    // 110005 versus 110006.
                    item.items.add(addicon("110006", "Forum GIVES", "skc_form_ask"));
                    // Main Page carries btnid 110006, the same as Forum GIVES; the two differ by
                    // formname.
                    item.items.add(addicon("110006", "Main Page", "skc_mainpage"));
                    items.add(item);
                    item = new GroupItem();

                    item.title="Exit";
                    // Logout is an ordinary form entry: tapping it starts rpt_r1 with btnid
                    // 100001, and this activity performs no logout itself.
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                case "PCJS":
                    // Data Population
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300001","Make Packing List","baby_scan"));


                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                case "PRIN":
                    // Data Population
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300021","Reel Issue","Reel_Prin"));
                    item.items.add(addicon("300022","Reel Return","Reel_Prin"));


                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                case "AKIT":
                    // Data Population
                    item = new GroupItem();

                    item.title="Graph:Sales";
                    item.items.add(addicon("980001","Pie Chart: Sales breakup(Top 10 Parties)","graph_bar"));
                    item.items.add(addicon("980003","Speedometer: Sales by value percent of monthly average","graph_gauge"));
                    item.items.add(addicon("980004","Speedometer: Yearly Target","graph_gauge"));
                    item.items.add(addicon("980005","Sales vs Collection Month Wise","graph_bar"));

                    items.add(item);

                    item=new GroupItem();
                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;


                case "SDM":
                    // Data Population
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300011","Issue Material","sdm_issue_mpi"));
                    item.items.add(addicon("300012","Return Material","sdm_issue_mpi"));


                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                // UKB gets the same Inventory menu as SDM, with ids 300011 and 300012 opening
                // sdm_issue_mpi.
                case "UKB":
                    // Data Population
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300011","Issue Material","sdm_issue_mpi"));
                    item.items.add(addicon("300012","Return Material","sdm_issue_mpi"));


                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                case  "KLAS":
                    // All seven KLAS entries open baby_scan and differ only by btnid, 300001
                    // through 300007.
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300001","Make Packing List","baby_scan"));
                    item.items.add(addicon("300002","Receive FG","baby_scan"));
                    item.items.add(addicon("300003","Issue Material","baby_scan"));
                    item.items.add(addicon("300004","Return Material","baby_scan"));
                    item.items.add(addicon("300005","Physical Verification FG","baby_scan"));
                    item.items.add(addicon("300006","Physical Verification RM","baby_scan"));
                    item.items.add(addicon("300007","Issue Against Request","baby_scan"));

                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;


                case  "KLPL":
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300101","Material Receive ","mat_scan"));

                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;


                case  "RIL":
                    item = new GroupItem();

                    item.title="Inventory Management";
                    item.items.add(addicon("300003","Issue Material","baby_scan"));
                    item.items.add(addicon("300004","Return Material","baby_scan"));

                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                case  "KIBA":
                    item = new GroupItem();

                    // The trailing space in this title is shown as it stands.
                    item.title="Sales ";
                    item.items.add(addicon("510001","Generate Bill","mpi_inv"));
                    item.items.add(addicon("510002","Purchase Entry","mpi_pur"));

                    item.items.add(addicon("510003","Item Stock Summary","rptlevel3"));
                    item.items.add(addicon("510004","Total Stock","rptlevel3"));

                    items.add(item);

                    item=new GroupItem();
                    item.title="Exit";
                    item.items.add(addicon("100001","Logout","rpt_r1"));
                    items.add(item);

                    break;

                default:
                    // An empty company code closes the activity and returns before the adapter and
                    // listeners are set; any other code not listed above gets the full menu built
                    // in the else branch.
                    if(fgen.mcd.equals(""))
                    {
                        finish();
                        return;
                    }
                    else {
                        item = new GroupItem();

                        item.title = "Live Tracking";

                        // The fgen.textseprator inside the title is what getRealChildView splits
                        // on, so "Live" is shown on a second line.
                        item.items.add(addicon("610001", "Sales Tracking " + fgen.textseprator + "Live", "track_sale"));
                        item.items.add(addicon("610002", "Collection Tracking " + fgen.textseprator + "Live", "track_sale"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Approvals";
                        // All approval entries open rptlevel4, told apart by btnid 920051 through
                        // 920056.
                        item.items.add(addicon("920051", "P.O.Approval", "rptlevel4"));
                        item.items.add(addicon("920052", "P.R.Approval", "rptlevel4"));
                        item.items.add(addicon("920053", "S.O.Approval", "rptlevel4"));
                        item.items.add(addicon("920054", "JOB Card Approval", "rptlevel4"));
                        item.items.add(addicon("920055", "Schedule Approval", "rptlevel4"));
                        item.items.add(addicon("920056", "Voucher Approval", "rptlevel4"));


                        items.add(item);

                        item = new GroupItem();
                        item.title = "Daily MIS";
                        item.items.add(addicon("910001", "Sale", "rptlevel3"));
                        item.items.add(addicon("910002", "Matl.Inward", "rptlevel3"));
                        item.items.add(addicon("910003", "Collection", "rptlevel3"));
                        item.items.add(addicon("910004", "Payments", "rptlevel3"));


                        items.add(item);
                        item = new GroupItem();
                        item.title = "Monthly MIS";
                        item.items.add(addicon("910005", "Sale", "rptlevel3"));
                        item.items.add(addicon("910006", "Matl.Inward", "rptlevel3"));
                        item.items.add(addicon("910007", "Collection", "rptlevel3"));
                        item.items.add(addicon("910008", "Payments", "rptlevel3"));


                        items.add(item);
                        item = new GroupItem();
                        item.title = "Sales Graphs";

                        // The ids 980001, 980003, 980004 and 980005 are the same ones the AKIT
                        // menu uses, so both menus send the same btnid to graph_bar and
                        // graph_gauge.
                        item.items.add(addicon("980005", "Sales Month Wise", "graph_bar"));
                        item.items.add(addicon("980006", "Collection Month Wise", "graph_bar"));
                        item.items.add(addicon("980007", "New SO Received Trend", "graph_bar"));
                        item.items.add(addicon("980001", "Pie Chart: Sales breakup(Top 10 Parties)", "graph_bar"));
                        item.items.add(addicon("980003", "Speedometer: Sales by value percent of monthly average", "graph_gauge"));
                        item.items.add(addicon("980004", "Speedometer: Yearly Target", "graph_gauge"));
                        item.items.add(addicon("980011", "Month Wise Customer Return", "graph_bar"));
                        item.items.add(addicon("980014", "Monthly Invoices Made", "graph_bar"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Sale Reports";


                        item.items.add(addicon("520001", "Order Vs Dispatch", "rptlevel3"));
                        item.items.add(addicon("520002", "Schedule Vs Dispatch", "rptlevel3"));
                        item.items.add(addicon("520003", "Statement Of Account", "rptlevel3"));
                        item.items.add(addicon("520004", "Party wise sales up", "rptlevel3"));
                        item.items.add(addicon("520005", "Party wise sales down", "rptlevel3"));
                        item.items.add(addicon("520006", "Item wise sales up", "rptlevel3"));
                        item.items.add(addicon("520007", "Item wise sales down", "rptlevel3"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Finance Graphs";

                        item.items.add(addicon("980101", "Pie Chart: Purchase breakup(Top 10 Vendors)", "graph_bar"));
                        item.items.add(addicon("980102", "Month Wise Debtor Closing Balance", "graph_bar"));
                        item.items.add(addicon("980103", "Collection Trend:YTD", "graph_bar"));
                        item.items.add(addicon("980104", "Expense Trend:YTD", "graph_bar"));
                        item.items.add(addicon("980105", "Sales Trend", "graph_bar"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Graph:Salaries";

                        item.items.add(addicon("980201", "Pie Chart: Salary Breakup Dept wise)", "graph_bar"));
                        item.items.add(addicon("980202", "Pie Chart: Salary Breakup Desg wise", "graph_bar"));
                        item.items.add(addicon("980203", "Pie Chart: Salary Breakup Grade wise", "graph_bar"));
                        item.items.add(addicon("980204", "Salary Trend Current Yr", "graph_bar"));
                        item.items.add(addicon("980205", "Salary Trend Last Yr", "graph_bar"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Production Graphs";

                        item.items.add(addicon("980010", "Month Wise Production", "graph_bar"));
                        item.items.add(addicon("980008", "Month Wise Rejection", "graph_bar"));
                        item.items.add(addicon("980015", "COPQ(Cost of Poor Quality)", "graph_bar"));
                        item.items.add(addicon("980009", "Month Wise DownTime", "graph_bar"));
                        item.items.add(addicon("980016", "Month Wise Downtime Value", "graph_bar"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Grid : Production";

                        item.items.add(addicon("980401", "Job Cards not made", "rptlevel3"));
                        item.items.add(addicon("980402", "Issues against Job card ( Reqd vs actual )", "rptlevel3"));
                        item.items.add(addicon("980403", "Paper allocated vs issue", "rptlevel3"));
                        item.items.add(addicon("980404", "Jobcard completion report", "rptlevel3"));
                        item.items.add(addicon("980405", "Pending Sales Schedules (job card not made) YTD (month wise) Grid", "rptlevel3"));
                        item.items.add(addicon("980406", "Pending Job Cards( not yet closed) YTD Grid", "rptlevel3"));
                        item.items.add(addicon("980407", "Pending Sales Schedules (job card not made) YTD (month wise) Grid", "rptlevel3"));

                        items.add(item);


                        item = new GroupItem();
                        item.title = "Graphs:QC";

                        item.items.add(addicon("980301", "Customer wise Rejections PPM", "graph_bar"));
                        item.items.add(addicon("980302", "Customer wise Rejections Percent", "graph_bar"));
                        item.items.add(addicon("980303", "Rejection Customer Wise", "graph_bar"));

                        items.add(item);

                        item = new GroupItem();
                        item.title = "Store Graphs";

                        item.items.add(addicon("980012", "Monthly BOM Created", "graph_bar"));
                        item.items.add(addicon("980013", "Monthly MRR Received", "graph_bar"));

                        items.add(item);
            // This Sales group, Financial Statistics and Exit still belong to the default case, so
            // they follow the other groups only for unlisted codes.
            item = new GroupItem();

            item.title="Sales ";
            item.items.add(addicon("510001","Generate Bill","mpi_inv"));
            item.items.add(addicon("510002","Purchase Entry","mpi_pur"));
            item.items.add(addicon("510007","Issue Material","mpi_issue"));

            item.items.add(addicon("510003","Item Stock Summary","rptlevel3"));
            item.items.add(addicon("510004","Total Stock","rptlevel3"));

            items.add(item);


    item = new GroupItem();
    item.title = "Financial Statistics";

    item.items.add(addicon("530001", "Debtors ageing 30-60-90", "rptlevel3"));
    item.items.add(addicon("530002", "Payments recently made", "rptlevel3"));
    item.items.add(addicon("530003", "P & L -12 mth trend", "rptlevel3"));
    item.items.add(addicon("530004", "Trial Balance", "rptlevel3"));
    item.items.add(addicon("530006", "Cash Book Entry", "rptlevel3"));

    items.add(item);

    item = new GroupItem();
    item.title = "Exit";
    item.items.add(addicon("100001", "Logout", "rpt_r1"));
    items.add(item);



                    // The break sits inside the else branch; the empty-code branch has already
                    // returned, so the default case never falls past its end.
                    break;
                    }

            }
        }

        else {

            // This test is the negation of the outer condition, so it holds for every login that
            // reaches this else.
            if(fgen.logintype.equals(fgen.customerlogin))
            {
                // Data Population
                GroupItem item = new GroupItem();

                item.title = "Daily MIS";
                // Customers get a subset of the staff reports with the same btnids, so rptlevel3
                // receives the same ids for these entries.
                item.items.add(addicon("910001", "Sale", "rptlevel3"));
                item.items.add(addicon("910003", "Collection", "rptlevel3"));


                items.add(item);
                item = new GroupItem();
                item.title = "Monthly MIS";
                item.items.add(addicon("910005", "Sale", "rptlevel3"));
                item.items.add(addicon("910007", "Collection", "rptlevel3"));
                items.add(item);

                item = new GroupItem();
                item.title = "Sale Reports";
                item.items.add(addicon("520001", "Order Vs Dispatch", "rptlevel3"));
                item.items.add(addicon("520002", "Schedule Vs Dispatch", "rptlevel3"));
                item.items.add(addicon("520003", "Statement Of Account", "rptlevel3"));

                items.add(item);

                item = new GroupItem();
                item.title = "Sales Graphs";
                // The customer Sales Graphs group reuses the staff graph ids in a different order,
                // without the pie chart or gauges.
                item.items.add(addicon("980007", "New SO Received Trend", "graph_bar"));
                item.items.add(addicon("980005", "Sales Month Wise", "graph_bar"));
                item.items.add(addicon("980006", "Collection Month Wise", "graph_bar"));
                item.items.add(addicon("980011", "Month Wise Customer Return", "graph_bar"));
                item.items.add(addicon("980014", "Monthly Invoices Made", "graph_bar"));
                items.add(item);


                item = new GroupItem();
                item.title = "Exit";
                item.items.add(addicon("100001", "Logout", "rpt_r1"));
                items.add(item);

            }
        }

        // Set up our adapter
        adapter.setData(items);
        // setData must run before setAdapter, since the list asks for the group count as soon as
        // the adapter is attached.
        expListView.setAdapter(adapter);

        // fgen.expendpos is set in the child click listener, so a rebuilt menu reopens the group
        // last tapped; for example, tapping an entry in group 2 makes the next showdata expand
        // group 2.
        int expendpos=fgen.expendpos;

        // Both branches expand the stored position; any exception from that expansion falls back
        // to opening group 0.
        try{if(fgen.mcd.trim().equals("KLAS")) {
                expListView.expandGroup(expendpos, true);
            }
            else {
                expListView.expandGroup(expendpos, true);
            }
        }catch(Exception e)
        {
            expListView.expandGroup(0, true);
        }

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, int groupPosition,
                                        final long id) {
                // Returning true below consumes the click, so the list's own toggle does not also
                // run; the animated calls from AnimatedExpandableListView make the change.
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });



        // Only one group stays expanded at a time
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // -1 means no group has yet been expanded through this listener.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding the group that is already recorded leaves it open and collapses
                // nothing.
                if(groupPosition != previousItem )
                    expListView.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });

        // Opens the activity named by the child's formname inside this package
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                ExpandableListAdapter listadapter = parent.getExpandableListAdapter();

                long packedPos = listadapter.getGroupId(groupPosition);
                long flatPos = listadapter.getChildId(groupPosition, childPosition);

                String Gtitle="", Ctitle="";
                Gtitle=adapter.getGroup(groupPosition).title.toString();
                Ctitle=adapter.getChild(groupPosition,childPosition).title.toString();

                String CBtnId=adapter.getChild(groupPosition,childPosition).btnid.toString();
                String CFname=adapter.getChild(groupPosition,childPosition).formname.toString();

                // The target class is the package name plus "." plus formname; for example
                // formname rptlevel3 becomes "<package>.rptlevel3". That class must exist in this
                // package and be declared in the manifest, or startActivity throws
                // ActivityNotFoundException.
                String packgename=getPackageName().toString();
                packgename=packgename.trim();

                packgename=packgename+ "." + CFname;

                // Saved before launching so that a later showdata reopens this group.
                fgen.expendpos=groupPosition;

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName().toString().trim(), packgename));

                // The Intent carries no extras; the entry's id reaches the new screen only through
                // the static fgen.btnid.
                fgen.btnid = CBtnId;

                startActivity(intent);



                // Returning true marks the child click as handled.
                return true;


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rptlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_cyear:
                // Copies the current-year date range and year into the working fgen fields;
                // nothing on this screen is rebuilt, so the menu itself does not change.
                fgen.cdt1=fgen.cdt1current;
                fgen.cdt2=fgen.cdt2current;
                fgen.myear=fgen.myearcurrent;
                return true;
            case R.id.action_lyear:
                // Same copy with the last-year values.
                fgen.cdt1=fgen.cdt1last;
                fgen.cdt2=fgen.cdt2last;
                fgen.myear=fgen.myearlast;
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Children are supplied through getRealChildView and getRealChildrenCount, the methods the
     * animated base adapter calls, while groups use the usual getGroupView.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        /**
         * Null until setData runs; any count or lookup before that throws NullPointerException.
         */
        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            // Keeps the caller's list reference, so each showdata call swaps in its own newly
            // built list.
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            // No bounds check is made here; an invalid position throws IndexOutOfBoundsException
            // from List.get.
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, so with hasStableIds returning true they stay meaningful
            // only while the menu list stays the same.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                     ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            // A new row is inflated once and its TextViews are cached in the tag; recycled rows
            // reuse that holder instead of calling findViewById again.
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.lblListItem);
                holder.title2 = (TextView) convertView.findViewById(R.id.lblListItem2);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }


            // A title with a separator shows its second part in the second line;
            // without one the split fails and only the first line is shown
            try
            {

                // Reset to visible, because a recycled row may have been hidden by the catch
                // branch for an earlier title.
                holder.title2.setVisibility(View.VISIBLE);

                String mtitle = item.title;

                // String.split treats the separator as a regular expression; "Sales Tracking " +
                // separator + "Live" yields "Sales Tracking " here and "Live" on the next line.
                holder.title.setText(mtitle.split(fgen.textseprator)[0]);

                // A title without the separator splits into one element, so index 1 throws
                // ArrayIndexOutOfBoundsException and the catch shows the whole title on one line.
                holder.title2.setText(mtitle.split(fgen.textseprator)[1]);

                // 5 is Gravity.RIGHT, used for two-line titles.
                holder.title.setGravity(5);
            }
            catch(Exception ex)
            {
                holder.title.setText(item.title);
                holder.title2.setVisibility(View.GONE);

                // 17 is Gravity.CENTER, used for single-line titles.
                holder.title.setGravity(17);
            }


            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // The child count comes from the group's own items list.
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                // Group rows are inflated from list_group and use the same holder reuse as child
                // rows.
                convertView = inflater.inflate(R.layout.list_group, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.lblListHeader);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.title.setText(item.title);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Tells the list that equal ids mean the same item, which holds here while the menu
            // list is unchanged.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            // Every child is selectable, so every tap reaches onChildClick.
            return true;
        }

    }

    /**
     * Caches the header TextView of a recycled group row.
     */
    private static class GroupHolder {
        TextView title;
    }

    /**
     * Caches both TextViews of a recycled child row; title2 holds the part after the separator.
     */
    private static class ChildHolder {
        TextView title;
        TextView title2;
    }

    /**
     * One menu entry; in the menus built here all three fields are set from literals through
     * addicon, and formname must be a simple class name in this package.
     */
    private static class ChildItem {

        String title;
        String btnid;
        String formname;
    }

    /**
     * The children list is created with the group, so entries can be added right after
     * construction.
     */
    private static class GroupItem {
        String title;
        List<ChildItem> items = new ArrayList<ChildItem>();
    }
}
