/*
 * onCreate binds the list and builds the menu at once; onResume then runs page_Load, which after
 * fgen.loadms runs checktable and builds the menu again, so on first start it is built twice.
 * showdata collects GroupItem objects of ChildItem entries made by addicon, hands them to
 * ExampleAdapter and re-attaches the click listeners. A child tap records fgen.expendpos and
 * fgen.btnid and starts the activity that web_action names. Shared state lives in fgen: mcd,
 * logintype, muid and mulevel are read here, and the options menu switches cdt1, cdt2 and myear
 * between years.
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
import android.view.Gravity;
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
 * Main menu screen. It builds an expandable list of menu groups chosen by fgen.mcd and the login
 * type. Tapping a child opens the activity whose simple class name is that child's web_action.
 */
public class Rptlist extends AppCompatActivity {

    private String TAG;
    boolean exit = false;
    /**
     * The animated list from activity_rptlist; its adapter and listeners are attached again on
     * every showdata.
     */
    AnimatedExpandableListView expListView;
    /**
     * Created once in onCreate and reused; each showdata only swaps the list it holds.
     */
    ExampleAdapter adapter;
    /**
     * fedicons receives the user's and_wsys rows in checktable, where only its size decides what
     * happens next.
     */
    ArrayList<team> fedlist1,fedicons;
    /**
     * Kept as fields, so their last values remain after checktable and addicon return; each is
     * overwritten the next time it is used.
     */
    String tableLookup, createWsysSql, createSysSql, insertSql;
    /**
     * squery holds the SQL text that checktable sends, rebuilt before each query.
     */
    String squery="",val="";
    String mqins="";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rptlist);
        // Records this screen's root content view in the shared fgen field, replacing whatever
        // view another screen stored there.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);
    // The project's animated list type, whose expandGroupWithAnimation and
    // collapseGroupWithAnimation the group click listener calls.
    expListView = (AnimatedExpandableListView) findViewById(R.id.explist1);
    // The adapter must exist before showdata, because showdata calls adapter.setData.
    adapter=new ExampleAdapter(this);
        // Sets the action bar title through the shared fgen helper.
        fgen.ActionBarTitleGravity(this,getSupportActionBar(),"Finsys Main Menu");
        // At creation the menu is built only from the in-code definitions, with no database
        // lookup.
        showdata();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On each return to the menu the table checks run and the menu is rebuilt.
        page_Load();
    }
  /**
   * Builds one menu entry from ten fields in this fixed order. It also appends "!~!~!" plus an
   * insert statement to mqins on every call, so mqins keeps growing across calls and across
   * showdata runs. Two calls leave "!~!~!insert…!~!~!insert…".
   */
  private ChildItem addicon(String btnid1,String mlevel1,String mtype1,String text1,String allow_level1,String web_action1,String search_key1,String submenu1,String form1,String param1) {
      // Only btnid, text and web_action are read once a row is on screen. mlevel, mtype,
      // allow_level, search_key, submenu, form and param reach only the statement appended to
      // mqins, so changing them alters no menu behaviour here.
      ChildItem mi= new ChildItem();
      mi.btnid=btnid1;
      mi.mlevel=mlevel1;
      mi.mtype=mtype1;
      mi.text=text1;
      mi.allow_level= allow_level1;
      mi.web_action=web_action1;
      mi.search_key=search_key1;
      mi.submenu=submenu1;
      mi.form=form1;
      mi.param=param1;
      // insertSql only ever holds the statement from the most recent call.
      insertSql = "insert into and_sys (ID,MLEVEL MTYPE,TEXT ,ALLOW_LEVEL,WEB_aCTION,SEARCH_KEY,submenu,form,param) values('"+btnid1+"','"+mlevel1+"','"+mtype1+"','"+text1+"','"+allow_level1+"','"+web_action1+"','"+search_key1+"','"+submenu1+"','"+form1+"','"+param1+"')";
      mqins+="!~!~!"+insertSql;
      return (mi);
  }

    @Override
    public void onBackPressed() {
        // The first press only warns and sets exit. A press while exit is true finishes the
        // activity.
        if (exit) {
            finish(); // finish activity
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
            exit = true;
            // The posted Runnable has an empty body, so exit is still true after the three
            // seconds, and the next back press, however much later, finishes the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3 * 1000);

        }
    }
    /**
     * The OK listener is empty: pressing it, tapping outside or pressing back all just close the
     * dialog.
     */
    public  void alertbox(String mtitle, String mmessage) {
        new AlertDialog.Builder(this)
                .setMessage(mmessage)
                .setTitle(mtitle)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }
    /**
     * Shows a progress dialog, waits fgen.loadms milliseconds, then runs the table checks and
     * rebuilds the menu on the main thread. The dialog is dismissed only after both finish, so it
     * stays up during the network calls.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        // A new dialog is made on every call, and since onResume calls this each time, one is
        // shown on every return to the screen.
        final MyProgressdialog progressDialog = new MyProgressdialog(Rptlist.this);
        progressDialog.show();
        // A Handler made on the main thread posts to the main looper, so the service calls and the
        // list rebuild in run() happen on the UI thread once the delay passes. Until then the list
        // that onCreate built stays on screen under the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                get_icons(fgen.mcd,fgen.muname);
                showdata();
                progressDialog.dismiss();
            }
        }, fgen.loadms);
    }
   /**
    * mcd and uname are not used; only checktable runs.
    */
   private void get_icons(String mcd, String uname) {
       checktable();
   }
    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlQuote(String value) {
        // For example, O'Neil becomes O''Neil. A null value is passed through as null, and string
        // concatenation then writes the word null into the query.
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Reads the user's menu rows from and_wsys. If there are none and the user level is 0, it
     * queries again and creates AND_SYS when the catalog lookup finds no row ("0", or "-" when the
     * service gave no answer). Whenever the user has no rows, it also creates AND_WSYS if that lookup finds none. Any exception stops the
     * sequence with one generic alert, and statements already executed stay done.
     */
    private void  checktable() {
        // One try covers every service call below, so an exception in the AND_SYS step also skips
        // the AND_WSYS step.
        try {
            // The stored userid is trimmed before the comparison, so padding after the id in the
            // table still matches fgen.muid.
            squery="select btnid as col1,mlevel as col2,text as col3,web_action as col4,form as col5 from and_wsys where trim(userid)='"+ sqlQuote(fgen.muid) +"'";
            // Only the size of this result is used below; the menu itself is always built from the
            // in-code entries in showdata.
            fedicons=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
            if(fedicons.size()==0){
                // The text level goes through make_double, so "0" and "0.0" both count as level 0.
                if((fgen.make_double(fgen.mulevel))==0)
                {
                    // retry the user's menu and create table AND_SYS if it does not exist
                    squery="select btnid as col1,mlevel as col2,text as col3,web_action as col4,form as col5 from and_wsys where trim(userid)='"+ sqlQuote(fgen.muid) +"'";
                    // The retry sends the same statement unchanged, so it finds rows only if some
                    // were added between the two calls.
                    fedicons=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
                    if(fedicons.size()==0){
                        // The catalog view tab stores unquoted Oracle table names in upper case,
                        // so the name is matched in upper case.
                        tableLookup=wservice_json.seek_iname(fgen.mcd,"select tname from tab where tname='AND_SYS'","tname");
                        if(tableLookup.trim().equals("-") || tableLookup.trim().equals("0")){
                            // AND_SYS's ten columns follow addicon's ten parameters in order, and
                            // the text columns default to '-' or 'N', so a row given only some of
                            // them still gets values.
                            createSysSql="CREATE TABLE AND_SYS(ID VARCHAR2(10),MLEVEL NUMBER(1),MTYPE VARCHAR2(10) DEFAULT '-',TEXT VARCHAR2(60) default '-',ALLOW_LEVEL NUMBER(2),WEB_aCTION VARCHAR2(50) default '-',SEARCH_KEY VARCHAR2(50) default '-',submenu char(1)default 'N',form varchar2(10) default '-',param varchar2(10) default '-')";
                            wservice_json.execute_transaction(fgen.mcd,createSysSql);
                            if(!createSysSql.trim().equals("Data Saved")){
                                showdata();
                            }
                        }
                    }
                }
                //check for table AND_WSYS
                tableLookup=wservice_json.seek_iname(fgen.mcd,"select tname from tab where tname='AND_WSYS'","tname");
                if(tableLookup.trim().equals("-") || tableLookup.trim().equals("0")){
                    // AND_WSYS carries the AND_SYS menu columns plus USERID, USERNAME, BRANCHCD,
                    // entry and edit stamps and per-item rights that default to 'Y'. Each row is
                    // one menu item granted to one user, matched by USERID in the query at the
                    // top.
                    createWsysSql="create table AND_WSYS(USERID VARCHAR2(10),USERNAME VARCHAR2(30),BRANCHCD CHAR(2),ENT_BY VARCHAR2(20),ENT_DT DATE,EDT_BY VARCHAR2(20),EDT_DT DATE,ID VARCHAR2(10),MLEVEL NUMBER(1),MTYPE VARCHAR2(10) DEFAULT '-',TEXT VARCHAR2(50),ALLOW_LEVEL NUMBER(2),WEB_ACTION  VARCHAR2(50),SEARCH_KEY  vARCHAR2(50),SUBMENU  CHAR(1),SUBMENUID CHAR(15),FORM VARCHAR2(10),PARAM  VARCHAR2(10),USER_COLOR VARCHAR(10) DEFAULT '00578b',IDESC VARCHAR(50) DEFAULT '-',RCAN_ADD CHAR(1) DEFAULT 'Y',RCAN_EDIT CHAR(1) DEFAULT 'Y',RCAN_DEL CHAR(1) DEFAULT 'Y')";
                    // The answer is not kept; showdata builds the menu from its in-code entries
                    // either way.
                    wservice_json.execute_transaction(fgen.mcd,createWsysSql);

                }
            }
        } catch (Exception e) {
            // No retry here; the menu keeps whatever was shown before.
            alertbox(fgen.mtitle, "Error in getting Data");
        }
    }
    /**
     * Rebuilds the whole menu list from scratch, then binds the adapter and listeners again on
     * each call. Non-customer logins get company-specific groups followed by Exit. Customer logins
     * get a fixed subset with no level-1 header calls.
     */
    private void showdata(){
        // A new list on every call, so a rebuild never keeps groups from the one before.
        List<GroupItem> items = new ArrayList<GroupItem>();
        // fgen.logintype must be non-null here, or equals throws.
        if(!fgen.logintype.equals(fgen.customerlogin)) {
        // A switch on a String throws NullPointerException when fgen.mcd is null.
        switch (fgen.mcd) {

            // FINS falls through to ABOX, so both codes get the same groups.
            case "FINS":
            // FINS and ABOX share Trading, Urgent Tasks and SKC Consultants. The braces of each
            // case end the scope of its item variables, which lets a new item be declared after
            // the switch.
            case "ABOX": {
                GroupItem item = new GroupItem();
                item.title = "Trading";
                // The returned entry is discarded for level-1 header calls. Only the statement
                // appended to mqins remains, and the group title is set separately from the header
                // text.
                addicon("500000", "1", "APP", "Trading", "1", "-", "-", "-", "TRAD", "-");
                // Purchase and Sale open the same Scan_trading screen, and only fgen.btnid, 500001
                // or 500002, tells it which one was tapped.
                item.items.add(addicon("500001", "2", "APP", "Purchase", "1", "Scan_trading", "-", "-", "TRAD", "-"));
                item.items.add(addicon("500002", "2", "APP", "Sale", "1", "Scan_trading", "-", "-", "TRAD", "-"));
                // Groups appear in the order they are added to items, and that order is what
                // fgen.expendpos counts.
                items.add(item);
                GroupItem item2 = new GroupItem();
                item2.title = "Urgent Tasks";
                addicon("900000", "1", "APP", "Trading", "1", "-", "-", "-", "TASK", "-");
                item2.items.add(addicon("900001", "2", "APP", "Write Task", "1", "frm_task", "-", "-", "TASK", "-"));
                // The three task lists all open rpt_r1 and differ only by btnid, 900002 to 900004;
                // Logout in the Exit group opens rpt_r1 too, with 100001.
                item2.items.add(addicon("900002", "2", "APP", "Pending Tasks", "1", "rpt_r1", "-", "-", "TASK", "-"));
                item2.items.add(addicon("900003", "2", "APP", "Completed Tasks", "1", "rpt_r1", "-", "-", "TASK", "-"));
                item2.items.add(addicon("900004", "2", "APP", "UnPosted Tasks", "1", "rpt_r1", "-", "-", "TASK", "-"));
                item2.items.add(addicon("900005", "2", "APP", "Work Book", "1", "work_book", "-", "-", "TASK", "-"));
                items.add(item2);
                GroupItem item3 = new GroupItem();
                item3.title = "SKC Consultants";
                addicon("110000", "1", "APP", "SKC Consultants", "1", "-", "-", "-", "SKC", "-");
                // skc_mainpage is also where Login_pkg sends the user after its own login.
                item3.items.add(addicon("110010", "2", "APP", "Main Page", "1", "skc_mainpage", "-", "-", "SKC", "-"));
                items.add(item3);
            break;
            }
            case "KLAS": {
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                // The title "Inventory Management" and header id 300000 are used alike by KLAS,
                // PRIN, PCJS, KLPL, SDM, UKB and RIL.
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                // All ten KLAS entries open baby_scan, so their btnids, 300001 to 300007, 300015,
                // 300016 and 300020, are the only thing that picks its mode.
                item.items.add(addicon("300001", "2", "APP", "Make Packing List", "1", "baby_scan", "-", "-", "INVM", "-"));
                item.items.add(addicon("300002", "2", "APP", "Receive FG", "1", "baby_scan", "-", "-", "INVM", "-"));
                item.items.add(addicon("300003", "2", "APP", "Issue Material", "1", "baby_scan", "-", "-", "INVM", "-"));
                // This entry passes "-" as allow_level and "- " (with a trailing space) as param,
                // unlike its neighbours.
                item.items.add(addicon("300004", "2", "APP", "Return Material", "-", "baby_scan", "-", "-", "INVM", "- "));
                item.items.add(addicon("300005", "2", "APP", "Physical Verification FG", "1", "baby_scan", "-", "-", "INVM", "-"));
                item.items.add(addicon("300006", "2", "APP", "Physical Verification RM", "1", "baby_scan", "1", "-", "INVM", "-"));
                item.items.add(addicon("300007", "2", "APP", "Issue Against Request", "1", "baby_scan", "1", "-", "INVM", "-"));
                item.items.add(addicon("300015", "2", "APP", "Physical Verification FG (Lot Sticker)", "1", "baby_scan", "-", "-", "INVM", "-"));
                item.items.add(addicon("300016", "2", "APP", "Physical Verification RM (Counted Qty)", "1", "baby_scan", "-", "-", "INVM", "-"));
                item.items.add(addicon("300020", "2", "APP", "Asset Physical", "1", "baby_scan", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            // PRIN reuses btnids across screens: 300021 opens Reel_Prin, reel_issue_stage and
            // reelissuesize, and 300022 and 300058 do the same. Each of those screens receives the
            // same number for its matching mode, and the class opened is what keeps them apart.
            case "PRIN": {
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                item.items.add(addicon("300021", "2", "APP", "Reel Issue", "1", "Reel_Prin", "-", "-", "INVM", "-"));
                item.items.add(addicon("300022", "2", "APP", "Reel Return", "1", "Reel_Prin", "-", "-", "INVM", "-"));
                // With the separator, the row shows "Issue Entry" right-aligned on the first label
                // and "Production Slip" on the second.
                item.items.add(addicon("300058", "2", "APP", "Issue Entry" + fgen.textseprator + "Production Slip", "1", "Reel_Prin", "-", "-", "INVM", "-"));
                item.items.add(addicon("300021", "2", "APP", "Reel Issue to Stage", "1", "reel_issue_stage", "-", "-", "INVM", "-"));
                item.items.add(addicon("300022", "2", "APP", "Return Entry" + fgen.textseprator + "Stage", "1", "reel_issue_stage", "-", "-", "INVM", "-"));
                item.items.add(addicon("300033", "2", "APP", "Reel Issue to Job Cards", "1", "reel_issue_multijc", "-", "-", "INVM", "-"));
                // Forget Printer opens corr_info under btnid 300090, which no other entry uses.
                item.items.add(addicon("300090", "2", "APP", "Forget Printer", "1", "corr_info", "-", "-", "INVM", "-"));
                item.items.add(addicon("300021", "2", "APP", "Reel Issue by Size", "1", "reelissuesize", "-", "-", "INVM", "-"));
                item.items.add(addicon("300022", "2", "APP", "Return Entry" + fgen.textseprator + "Size", "1", "reelissuesize", "-", "-", "INVM", "-"));
                item.items.add(addicon("300058", "2", "APP", "Issue Entry" + fgen.textseprator + "Size, Production Slip", "1", "reelissuesize", "-", "-", "INVM", "-"));
                item.items.add(addicon("300009", "2", "APP", "Reel Binning", "1", "reelstockupload", "-", "-", "INVM", "-"));
                item.items.add(addicon("510061", "2", "APP", "Reel Sale / Return", "1", "frm_reel_sale", "-", "-", "INVM", "-"));
                // The four truck stages open frm_truck with btnids 560001, 560003, 560004 and
                // 560006. The default branch's Mail group uses the same numbers for other screens.
                item.items.add(addicon("560001", "2", "APP", "Truck Gate-In Entry", "1", "frm_truck", "-", "-", "INVM", "-"));
                item.items.add(addicon("560003", "2", "APP", "Truck Loading Start Entry", "1", "frm_truck", "-", "-", "INVM", "-"));
                item.items.add(addicon("560004", "2", "APP", "Truck Loading Complete", "1", "frm_truck", "-", "-", "INVM", "-"));
                item.items.add(addicon("560006", "2", "APP", "Truck Gate-Out Entry", "1", "frm_truck", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            case "PCJS": {
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                // A one-item group; its 300001 is the btnid KLAS gives to baby_scan's packing list
                // as well.
                item.items.add(addicon("300001", "2", "APP", "Make Packing List", "1", "baby_scan", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            case "KIBA": {
                GroupItem item = new GroupItem();
                item.title = "Sales ";
                addicon("510000", "1", "APP", "Sales", "1", "-", "-", "-", "SALE", "-");
                // mpi_inv keeps its stock lines in the device table IVOUCHERX before saving, as
                // DbHelper lists.
                item.items.add(addicon("510001", "2", "APP", "Generate Bill", "1", "mpi_inv", "-", "-", "SALE", "-"));
                item.items.add(addicon("510002", "2", "APP", "Purchase Entry", "1", "mpi_pur", "-", "-", "SALE", "-"));
                // Both stock reports open rptlevel3 and differ by btnid, 510003 or 510004; the
                // rptlevel3 entries of the default branch use other numbers, so the one screen can
                // tell all of them apart.
                item.items.add(addicon("510003", "2", "APP", "Item Stock Summary", "1", "rptlevel3", "-", "-", "SALE", "-"));
                item.items.add(addicon("510004", "2", "APP", "Total Stock", "1", "rptlevel3", "1", "-", "SALE", "-"));
                items.add(item);
                break;
            }
            case "KLPL": {
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                // mat_scan receives 300101, a number no other entry here uses.
                item.items.add(addicon("300101", "2", "APP", "Material Receive ", "1", "mat_scan", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            case "SDM": {
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                // sdm_issue_mpi takes three modes, 300011 to 300013, and 300011 is used again
                // below for sdm_issue_brpl, whose other mode is 300014.
                item.items.add(addicon("300011", "2", "APP", "Issue Material", "1", "sdm_issue_mpi", "-", "-", "INVM", "-"));
                item.items.add(addicon("300012", "2", "APP", "Return Material", "1", "sdm_issue_mpi", "-", "-", "INVM", "-"));
                item.items.add(addicon("300013", "2", "APP", "Challan Issuance", "1", "sdm_issue_mpi", "-", "-", "INVM", "-"));
                item.items.add(addicon("300011", "2", "APP", "Issue Against Request Slip", "1", "sdm_issue_brpl", "-", "-", "INVM", "-"));
                item.items.add(addicon("300014", "2", "APP", "Issue Entry" + fgen.textseprator + "Store Request", "1", "sdm_issue_brpl", "-", "-", "INVM", "-"));
                item.items.add(addicon("510007", "2", "APP", "Issue Slip", "1", "mpi_issue", "-", "-", "INVM", "-"));
                // manu_iss takes issue and return by 300023 and 300024.
                item.items.add(addicon("300023", "2", "APP", "Issue Reel / Sheet", "1", "manu_iss", "-", "-", "INVM", "-"));
                item.items.add(addicon("300024", "2", "APP", "Return Entry" + fgen.textseprator + "Reel / Sheet", "1", "manu_iss", "-", "-", "INVM", "-"));
                // frm_mat_issue takes 300036 for issue and 300037 for return.
                item.items.add(addicon("300036", "2", "APP", "Material Issue Entry", "1", "frm_mat_issue", "-", "-", "INVM", "-"));
                item.items.add(addicon("300037", "2", "APP", "Material Return Entry", "1", "frm_mat_issue", "-", "-", "INVM", "-"));
                // frm_issue_paint reuses 300021, 300022 and 300058, the PRIN reel numbers, for its
                // issue, return and item modes.
                item.items.add(addicon("300021", "2", "APP", "Issue Against Job Card", "1", "frm_issue_paint", "-", "-", "INVM", "-"));
                item.items.add(addicon("300022", "2", "APP", "Return Entry" + fgen.textseprator + "Job Card", "1", "frm_issue_paint", "-", "-", "INVM", "-"));
                item.items.add(addicon("300058", "2", "APP", "Issue Entry" + fgen.textseprator + "Job Card Item", "1", "frm_issue_paint", "-", "-", "INVM", "-"));
                item.items.add(addicon("300038", "2", "APP", "FG Issue", "1", "fg_iss", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            case "UKB":{
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                // UKB gets only the first two SDM entries, with the same btnids and the same
                // screen.
                item.items.add(addicon("300011", "2", "APP", "Issue Material", "1", "sdm_issue_mpi", "-", "-", "INVM", "-"));
                item.items.add(addicon("300012", "2", "APP", "Return Material", "1", "sdm_issue_mpi", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            case "RIL": {
                GroupItem item = new GroupItem();
                item.title = "Inventory Management";
                addicon("300000", "1", "APP", "Inventory Management", "1", "-", "-", "-", "INVM", "-");
                // Same btnids, 300003 and 300004, and the same baby_scan screen as the Issue and
                // Return entries of KLAS.
                item.items.add(addicon("300003", "2", "APP", "Issue Material", "1", "baby_scan", "-", "-", "INVM", "-"));
                item.items.add(addicon("300004", "2", "APP", "Return Material", "1", "baby_scan", "-", "-", "INVM", "-"));
                items.add(item);
                break;
            }
            // Any other code lands here, including one of the codes above written in another case,
            // since a String switch compares with equals.
            default: {
                // An empty company code closes the screen. The return skips the Exit group and the
                // adapter binding, so no menu is shown.
                if (fgen.mcd.equals("")) {
                    finish();
                    return;
                }
                GroupItem item = new GroupItem();
                item.title = "Live Tracking";
                // The level-1 header ids here have seven characters, such as 6100000 and 910000A,
                // against six for the level-2 entries; AND_SYS's ID column holds up to ten.
                addicon("6100000", "1", "MOB", "Live Tracking", "1", "-", "-", "-", "TRAC", "-");
                // The separator splits this text into two labels in the child row: "Sales Tracking
                // " and "Live".
                item.items.add(addicon("610001", "2", "MOB", "Sales Tracking " + fgen.textseprator + "Live", "1", "track_sale", "-", "-", "TRAC", "-"));
                // Both tracking entries open track_sale, and 610001 or 610002 picks sales or
                // collection.
                item.items.add(addicon("610002", "2", "MOB", "Collection Tracking " + fgen.textseprator + "Live", "1", "track_sale", "-", "-", "TRAC", "-"));
                // route_create keeps its route cards in the device table WB_SA_ROUTE, as DbHelper
                // lists.
                item.items.add(addicon("300059", "2", "MOB", "Create Route", "1", "route_create", "-", "-", "TRAC", "-"));
                item.items.add(addicon("610003", "2", "MOB", "Visitor Entry", "1", "Visit_in", "-", "-", "TRAC", "-"));
                // Visitor Entry and Guest Welcome are separate screens, Visit_in and guest_entry;
                // guest_entry keeps its grid in TYPEGRP.
                item.items.add(addicon("610004", "2", "MOB", "Guest Welcome", "1", "guest_entry", "-", "-", "TRAC", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Approvals";
                addicon("9200000", "1", "MOB", "Approvals", "1", "-", "-", "-", "APPR", "-");
                // Seven approval kinds share rptlevel4, one btnid each from 920051 to 920056 plus
                // 500070. P.O. Pending List opens its own screen, Po_appr.
                item.items.add(addicon("920051", "2", "MOB", "P.O.Approval", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("920052", "2", "MOB", "P.R.Approval", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("920053", "2", "MOB", "S.O.Approval", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("920054", "2", "MOB", "JOB Card Approval", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("920055", "2", "MOB", "Schedule Approval", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("920056", "2", "MOB", "Voucher Approval", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("500070", "2", "MOB", "QC Checking", "1", "rptlevel4", "-", "-", "APPR", "-"));
                item.items.add(addicon("920057", "2", "MOB", "P.O. Pending List", "1", "Po_appr", "-", "-", "APPR", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Daily MIS";
                addicon("9100000", "1", "MOB", "Daily MIS", "1", "-", "-", "-", "DMIS", "-");
                // Daily and Monthly MIS show the same four labels on rptlevel3. Btnids 910001 to
                // 910004 here and 910005 to 910008 below are all that separates the two periods.
                item.items.add(addicon("910001", "2", "MOB", "Sale", "1", "rptlevel3", "-", "-", "DMIS", "-"));
                item.items.add(addicon("910002", "2", "MOB", "Matl.Inward", "1", "rptlevel3", "-", "-", "DMIS", "-"));
                item.items.add(addicon("910003", "2", "MOB", "Collection", "1", "rptlevel3", "-", "-", "DMIS", "-"));
                item.items.add(addicon("910004", "2", "MOB", "Payments", "1", "rptlevel3", "-", "-", "DMIS", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Monthly MIS";
                addicon("910000A", "1", "MOB", "Monthly MIS", "1", "-", "-", "-", "MMIS", "-");
                item.items.add(addicon("910005", "2", "MOB", "Sale", "1", "rptlevel3", "-", "-", "MMIS", "-"));
                item.items.add(addicon("910006", "2", "MOB", "Matl.Inward", "1", "rptlevel3", "-", "-", "MMIS", "-"));
                item.items.add(addicon("910007", "2", "MOB", "Collection", "1", "rptlevel3", "-", "-", "MMIS", "-"));
                item.items.add(addicon("910008", "2", "MOB", "Payments", "1", "rptlevel3", "-", "-", "MMIS", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Sales Graphs";
                addicon("980000", "1", "MOB", "Sales Graphs", "1", "-", "-", "-", "SALG", "-");
                // Every Sales Graphs entry opens graph_bar except the two speedometers, 980003 and
                // 980004, which open graph_gauge.
                item.items.add(addicon("980005", "2", "MOB", "Sales Month Wise", "1", "graph_bar", "-", "-", "SALG", "-"));
                item.items.add(addicon("980006", "2", "MOB", "Collection Month Wise", "1", "graph_bar", "-", "-", "SALG", "-"));
                item.items.add(addicon("980007", "2", "MOB", "New SO Received Trend", "1", "graph_bar", "-", "-", "SALG", "-"));
                item.items.add(addicon("980001", "2", "MOB", "Pie Chart: Sales breakup(Top 10 Parties)", "1", "graph_bar", "-", "-", "SALG", "-"));
                item.items.add(addicon("980003", "2", "MOB", "Speedometer: Sales by value percent of monthly average", "1", "graph_gauge", "-", "-", "SALG", "-"));
                item.items.add(addicon("980004", "2", "MOB", "Speedometer: Yearly Target", "1", "graph_gauge", "-", "-", "SALG", "-"));
                item.items.add(addicon("980011", "2", "MOB", "Month Wise Customer Return", "1", "graph_bar", "-", "-", "SALG", "-"));
                item.items.add(addicon("980014", "2", "MOB", "Monthly Invoices Made", "1", "graph_bar", "-", "-", "SALG", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Sale Reports";
                addicon("520000", "1", "MOB", "Sale Reports", "1", "-", "-", "-", "SALR", "-");
                // Sale Reports mixes rptlevel3 reports, 520001 to 520007, with entry screens for
                // orders, schedules, dispatch and pick lists.
                item.items.add(addicon("520001", "2", "MOB", "Order Vs Dispatch", "1", "rptlevel3", "-", "-", "SALR", "-"));
                item.items.add(addicon("520002", "2", "MOB", "Schedule Vs Dispatch", "1", "rptlevel3", "-", "-", "SALR", "-"));
                item.items.add(addicon("520003", "2", "MOB", "Statement Of Account", "1", "rptlevel3", "-", "-", "SALR", "-"));
                item.items.add(addicon("520004", "2", "MOB", "Party wise sales up", "1", "rptlevel3", "-", "-", "SALR", "-"));
                item.items.add(addicon("520005", "2", "MOB", "Party wise sales down", "1", "rptlevel3", "-", "-", "SALR", "-"));
                item.items.add(addicon("520006", "2", "MOB", "Item wise sales up", "1", "rptlevel3", "-", "-", "SALR", "-"));
                item.items.add(addicon("520007", "2", "MOB", "Item wise sales down", "1", "rptlevel3", "-", "-", "SALR", "-"));
                // frm_soent keeps its grid in the device table TYPEGRP, as DbHelper lists.
                item.items.add(addicon("520011", "2", "MOB", "Sales Order Entry", "1", "frm_soent", "-", "-", "SALR", "-"));
                item.items.add(addicon("520012", "2", "MOB", "Schedule Entry", "1", "frm_schent", "-", "-", "SALR", "-"));
                // 300001 here opens frm_dispatch_advice, while KLAS and PCJS give the same number
                // to baby_scan.
                item.items.add(addicon("300001", "2", "MOB", "Dispatch Advice / Packing Entry", "1", "frm_dispatch_advice", "-", "-", "SALR", "-"));
                // Pick List, Pick List Gate Out and Material Outward Entry share frm_picklist and
                // are told apart by 500078, 500079 and 300080.
                item.items.add(addicon("500078", "2", "MOB", "Pick List", "1", "frm_picklist", "-", "-", "SALR", "-"));
                item.items.add(addicon("500079", "2", "MOB", "Pick List Gate Out", "1", "frm_picklist", "-", "-", "SALR", "-"));
                item.items.add(addicon("300080", "2", "MOB", "Material Outward Entry", "1", "frm_picklist", "-", "-", "SALR", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Finance Graphs";
                // The ids 980000A to 980000F keep the headers of the six later graph and grid
                // groups distinct from the Sales Graphs header 980000.
                addicon("980000A", "1", "MOB", "Finance Graphs", "1", "-", "-", "-", "FING", "-");
                // The Finance, Salary and first three QC graph entries all open graph_bar, with
                // btnids in blocks 9801xx, 9802xx and 9803xx.
                item.items.add(addicon("980101", "2", "MOB", "Pie Chart: Purchase breakup(Top 10 Vendors)", "1", "graph_bar", "-", "-", "FING", "-"));
                item.items.add(addicon("980102", "2", "MOB", "Month Wise Debtor Closing Balance", "1", "graph_bar", "-", "-", "FING", "-"));
                item.items.add(addicon("980103", "2", "MOB", "Collection Trend:YTD", "1", "graph_bar", "-", "-", "FING", "-"));
                item.items.add(addicon("980104", "2", "MOB", "Expense Trend:YTD", "1", "graph_bar", "-", "-", "FING", "-"));
                item.items.add(addicon("980105", "2", "MOB", "Sales Trend", "1", "graph_bar", "-", "-", "FING", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Graph:Salaries";
                addicon("980000B", "1", "MOB", "Graph:Salaries", "1", "-", "-", "-", "HRG", "-");
                item.items.add(addicon("980201", "2", "MOB", "Pie Chart: Salary Breakup Dept wise)", "1", "graph_bar", "-", "-", "HRG", "-"));
                item.items.add(addicon("980202", "2", "MOB", "Pie Chart: Salary Breakup Desg wise", "1", "graph_bar", "-", "-", "HRG", "-"));
                item.items.add(addicon("980203", "2", "MOB", "Pie Chart: Salary Breakup Grade wise", "1", "graph_bar", "-", "-", "HRG", "-"));
                item.items.add(addicon("980204", "2", "MOB", "Salary Trend Current Yr", "1", "graph_bar", "-", "-", "HRG", "-"));
                item.items.add(addicon("980205", "2", "MOB", "Salary Trend Last Yr", "1", "graph_bar", "-", "-", "HRG", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Production Graphs";
                addicon("980000C", "1", "MOB", "Production Graphs", "1", "-", "-", "-", "PROG", "-");
                // The five production graphs open graph_bar, while 980017 and 980018 open the
                // scanning screens scan_barcode1 and nfcreaderapp.
                item.items.add(addicon("980010", "2", "MOB", "Month Wise Production", "1", "graph_bar", "-", "-", "PROG", "-"));
                item.items.add(addicon("980008", "2", "MOB", "Month Wise Rejection", "1", "graph_bar", "-", "-", "PROG", "-"));
                item.items.add(addicon("980015", "2", "MOB", "COPQ(Cost of Poor Quality)", "1", "graph_bar", "-", "-", "PROG", "-"));
                item.items.add(addicon("980009", "2", "MOB", "Month Wise DownTime", "1", "graph_bar", "-", "-", "PROG", "-"));
                item.items.add(addicon("980016", "2", "MOB", "Month Wise Downtime Value", "1", "graph_bar", "-", "-", "PROG", "-"));
                item.items.add(addicon("980017", "2", "MOB", "Curing Hours Scan", "1", "scan_barcode1", "-", "-", "PROG", "-"));
                item.items.add(addicon("980018", "2", "MOB", "Curing Time Left (NFC)", "1", "nfcreaderapp", "-", "-", "PROG", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Grid : Production";
                addicon("980000D", "1", "MOB", "Grid : Production", "1", "-", "-", "-", "GPRO", "-");
                // The rptlevel3 grid reports run from 980401 to 980407; 980405 and 980407 carry
                // the same label and differ only in btnid.
                item.items.add(addicon("980401", "2", "MOB", "Job Cards not made", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                item.items.add(addicon("980402", "2", "MOB", "Issues against Job card ( Reqd vs actual )", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                item.items.add(addicon("980403", "2", "MOB", "Paper allocated vs issue", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                item.items.add(addicon("980404", "2", "MOB", "Jobcard completion report", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                item.items.add(addicon("980405", "2", "MOB", "Pending Sales Schedules (job card not made) YTD (month wise) Grid", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                item.items.add(addicon("980406", "2", "MOB", "Pending Job Cards( not yet closed) YTD Grid", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                item.items.add(addicon("980407", "2", "MOB", "Pending Sales Schedules (job card not made) YTD (month wise) Grid", "1", "rptlevel3", "-", "-", "GPRO", "-"));
                // Three prodn_entry modes: 500061, 500062 and 500069.
                item.items.add(addicon("500061", "2", "MOB", "Corrugation Production", "1", "prodn_entry", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500062", "2", "MOB", "Job Wise Production", "1", "prodn_entry", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500069", "2", "MOB", "Job Completion", "1", "prodn_entry", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500063", "2", "MOB", "Stage Wise Production", "1", "prodn_entry_stg_wise", "-", "-", "GPRO", "-"));
                // frm_stg_prod serves both FG production entry and receipt with QC approval,
                // chosen by 500081 or 500085.
                item.items.add(addicon("500081", "2", "MOB", "FG Production Entry", "1", "frm_stg_prod", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500085", "2", "MOB", "FG Rcv / QC Approval", "1", "frm_stg_prod", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500064", "2", "MOB", "Stage Transfer", "1", "stg_tfr_test", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500086", "2", "MOB", "Kanban", "1", "frmkanban", "-", "-", "GPRO", "-"));
                item.items.add(addicon("300008", "2", "MOB", "Job Card Tracking", "1", "jrtrack", "-", "-", "GPRO", "-"));
                // Curing Status and Fan Blade Curing share curing_status_dljm, by 300031 and
                // 300032.
                item.items.add(addicon("300031", "2", "MOB", "Curing Status", "1", "curing_status_dljm", "-", "-", "GPRO", "-"));
                item.items.add(addicon("300032", "2", "MOB", "Fan Blade Curing", "1", "curing_status_dljm", "-", "-", "GPRO", "-"));
                // Complaint entry and the action on it share frm_maint_complnt, with 600001 and
                // 600002.
                item.items.add(addicon("600001", "2", "MOB", "Maint. Request/Complaint Entry", "1", "frm_maint_complnt", "-", "-", "GPRO", "-"));
                item.items.add(addicon("600002", "2", "MOB", "Maint. Action on Request/Complaint", "1", "frm_maint_complnt", "-", "-", "GPRO", "-"));
                item.items.add(addicon("500087", "2", "MOB", "Vessel Tfr Entry", "1", "frm_vtfr", "-", "-", "GPRO", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Graphs:QC";
                addicon("980000E", "1", "MOB", "Graphs:QC", "1", "-", "-", "-", "QCG", "-");
                item.items.add(addicon("980301", "2", "MOB", "Customer wise Rejections PPM", "1", "graph_bar", "-", "-", "QCG", "-"));
                item.items.add(addicon("980302", "2", "MOB", "Customer wise Rejections Percent", "1", "graph_bar", "-", "-", "QCG", "-"));
                item.items.add(addicon("980303", "2", "MOB", "Rejection Customer Wise", "1", "graph_bar", "-", "-", "QCG", "-"));
                item.items.add(addicon("980304", "2", "MOB", "Check Inspection Report", "1", "frm_showreport", "-", "-", "QCG", "-"));
                // Incoming QC gives matl_qcentry the btnid 300004, the same number KLAS and RIL
                // give to baby_scan's return.
                item.items.add(addicon("300004", "2", "MOB", "Incoming QC", "1", "matl_qcentry", "-", "-", "QCG", "-"));
                item.items.add(addicon("980305", "2", "MOB", "In Process Inspection", "1", "frm_inqc", "-", "-", "QCG", "-"));
                item.items.add(addicon("980306", "2", "MOB", "In Process Inspection with Photo", "1", "frm_inqcPRIN", "-", "-", "QCG", "-"));
                // frm_qc takes 500073 and 500074 for its two checks.
                item.items.add(addicon("500073", "2", "MOB", "VIN No. QA", "1", "frm_qc", "-", "-", "QCG", "-"));
                item.items.add(addicon("500074", "2", "MOB", "FG Acceptance", "1", "frm_qc", "-", "-", "QCG", "-"));
                item.items.add(addicon("980307", "2", "MOB", "Test Save", "1", "frm_testsave", "-", "-", "QCG", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Store Graphs";
                addicon("980000F", "1", "MOB", "Store Graphs", "1", "-", "-", "-", "INVG", "-");
                item.items.add(addicon("980012", "2", "MOB", "Monthly BOM Created", "1", "graph_bar", "-", "-", "INVG", "-"));
                item.items.add(addicon("980013", "2", "MOB", "Monthly MRR Received", "1", "graph_bar", "-", "-", "INVG", "-"));
                // frmImageCapture takes its MRR/GRR or gate-entry mode from 300044 or 300071.
                item.items.add(addicon("300044", "2", "MOB", "MRR / GRR Image Capture", "1", "frmImageCapture", "-", "-", "INVG", "-"));
                item.items.add(addicon("300071", "2", "MOB", "Gate Entry Image Capture", "1", "frmImageCapture", "-", "-", "INVG", "-"));
                item.items.add(addicon("300045", "2", "MOB", "Item Part No. Scan", "1", "Barcode", "-", "-", "INVG", "-"));
                // matl_stack has four modes, 300009, 300010, 300022 and 300093; under PRIN, 300009
                // opens reelstockupload instead.
                item.items.add(addicon("300009", "2", "MOB", "Reel Location (Stacking)", "1", "matl_stack", "-", "-", "INVG", "-"));
                item.items.add(addicon("300010", "2", "MOB", "Reel Location (Scan Location)", "1", "matl_stack", "-", "-", "INVG", "-"));
                item.items.add(addicon("300022", "2", "MOB", "Reel Location (Return Entry)", "1", "matl_stack", "-", "-", "INVG", "-"));
                item.items.add(addicon("300093", "2", "MOB", "Pallet / FG Location", "1", "matl_stack", "-", "-", "INVG", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Financial Statistics";
                addicon("530000", "1", "MOB", "Financial Statistics", "1", "-", "-", "-", "STAT", "-");
                // Financial Statistics entries all open rptlevel3, with btnids 530001 to 530006,
                // skipping 530005.
                item.items.add(addicon("530001", "2", "MOB", "Debtors ageing 30-60-90", "1", "rptlevel3", "-", "-", "STAT", "-"));
                item.items.add(addicon("530002", "2", "MOB", "Payments recently made", "1", "rptlevel3", "-", "-", "STAT", "-"));
                item.items.add(addicon("530003", "2", "MOB", "P & L -12 mth trend", "1", "rptlevel3", "-", "-", "STAT", "-"));
                item.items.add(addicon("530004", "2", "MOB", "Trial Balance", "1", "rptlevel3", "-", "-", "STAT", "-"));
                item.items.add(addicon("530006", "2", "MOB", "Cash Book Entry", "1", "rptlevel3", "-", "-", "STAT", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Masters";
                addicon("550000", "1", "MOB", "Masters", "1", "-", "-", "-", "MAST", "-");
                // 550001A is the only level-2 id with a letter in it.
                item.items.add(addicon("550001A", "2", "MOB", "Type Master", "1", "Typemst", "-", "-", "MAST", "-"));
                item.items.add(addicon("550002", "2", "MOB", "Product Entry", "1", "Prod1", "-", "-", "MAST", "-"));
                item.items.add(addicon("550003", "2", "MOB", "P.O. Master", "1", "Pomas", "-", "-", "MAST", "-"));
                item.items.add(addicon("550004", "2", "MOB", "Purchase Request", "1", "Pr_entry", "-", "-", "MAST", "-"));
                items.add(item);

                item = new GroupItem();
                item.title = "Mail and Photos";
                addicon("560000", "1", "MOB", "Mail and Photos", "1", "-", "-", "-", "MAIL", "-");
                // mail_send, inbox and Camera_capture get the btnids 560001, 560003 and 560004,
                // which PRIN gives to frm_truck.
                item.items.add(addicon("560001", "2", "MOB", "Send Mail", "1", "mail_send", "-", "-", "MAIL", "-"));
                item.items.add(addicon("560002", "2", "MOB", "Send Attachments", "1", "Send_attachments", "-", "-", "MAIL", "-"));
                item.items.add(addicon("560003", "2", "MOB", "Inbox", "1", "inbox", "-", "-", "MAIL", "-"));
                // Camera_capture stores the profile picture in TBPROFILES, as DbHelper lists.
                item.items.add(addicon("560004", "2", "MOB", "Profile Photo", "1", "Camera_capture", "-", "-", "MAIL", "-"));
                item.items.add(addicon("560005", "2", "MOB", "Upload Photos", "1", "Main2Activity", "-", "-", "MAIL", "-"));
                items.add(item);


                break;
            }
        }
                // Every non-empty company code reaches this, so Exit is always the last group for
                // non-customer logins.
                GroupItem item = new GroupItem();
                // This item is a fresh variable; the one in each case ended with that case's
                // braces.
                item.title = "Exit";
                addicon("100000", "1", "APP", "Exit", "1", "-", "-", "-", "Exit", "-");
                // Logout opens rpt_r1 with btnid 100001, and what follows the tap is up to that
                // screen.
                item.items.add(addicon("100001", "2", "APP", "Logout", "1", "rpt_r1", "-", "-", "EXIT", "-"));
                item.items.add(addicon("100002", "2", "APP", "My Menu", "1", "treeView", "-", "-", "EXIT", "-"));
                items.add(item);

            }
            else
        if(fgen.logintype.equals(fgen.customerlogin)) {
            GroupItem item = new GroupItem();

                    item.title = "Daily MIS";
                    // Customer entries reuse the default branch's btnids, so each opens the same
                    // screen in the same mode as for other users.
                    item.items.add(addicon("910001", "2", "MOB", "Sale", "1", "rptlevel3", "-", "-", "DMIS", "-"));
                    item.items.add(addicon("910003", "2", "MOB", "Collection", "1", "rptlevel3", "-", "-", "DMIS", "-"));
                    items.add(item);

                    item = new GroupItem();

                    item.title = "Monthly MIS";
                    item.items.add(addicon("910005", "2", "MOB", "Sale", "1", "rptlevel3", "-", "-", "MMIS", "-"));
                    item.items.add(addicon("910007", "2", "MOB", "Collection", "1", "rptlevel3", "-", "-", "MMIS", "-"));
                    items.add(item);

                    item = new GroupItem();
                    item.title = "Sale Reports";
                    item.items.add(addicon("520001", "2", "MOB", "Order Vs Dispatch", "1", "rptlevel3", "-", "-", "SALR", "-"));
                    item.items.add(addicon("520002", "2", "MOB", "Schedule Vs Dispatch", "1", "rptlevel3", "-", "-", "SALR", "-"));
                    item.items.add(addicon("520003", "2", "MOB", "Statement Of Account", "1", "rptlevel3", "-", "-", "SALR", "-"));

                    items.add(item);

                    item = new GroupItem();
                    item.title = "Sales Graphs";
                    item.items.add(addicon("980005", "2", "MOB", "Sales Month Wise", "1", "graph_bar", "-", "-", "SALG", "-"));
                    item.items.add(addicon("980006", "2", "MOB", "Collection Month Wise", "1", "graph_bar", "-", "-", "SALG", "-"));
                    item.items.add(addicon("980007", "2", "MOB", "New SO Received Trend", "1", "graph_bar", "-", "-", "SALG", "-"));
                    item.items.add(addicon("980011", "2", "MOB", "Month Wise Customer Return", "1", "graph_bar", "-", "-", "SALG", "-"));
                    item.items.add(addicon("980014", "2", "MOB", "Monthly Invoices Made", "1", "graph_bar", "-", "-", "SALG", "-"));
                    items.add(item);

                    item = new GroupItem();
                    item.title = "Exit";
                    // A customer's Exit group offers only Logout, without My Menu.
                    item.items.add(addicon("100001", "2", "APP", "Logout", "1", "rpt_r1", "-", "-", "EXIT", "-"));
                    items.add(item);
                }
        // setAdapter runs again on every rebuild and starts with every group collapsed; the
        // expansion below reopens one.
        adapter.setData(items);
        expListView.setAdapter(adapter);

        // fgen.expendpos is written on each child tap, so returning to the menu reopens the group
        // last used.
        final int groupposition = fgen.expendpos;
        // For FINS the groups are Trading, Urgent Tasks, SKC Consultants and Exit, so a saved
        // position 3 reopens Exit. The same saved number under a code with fewer groups points at
        // another group or past the end.
        try {
            // Both branches make the same call, so KLAS reopens the remembered group like every
            // other code.
            if(fgen.mcd.trim().equals("KLAS")){
                expListView.expandGroup(groupposition, true);
            }
            else{
                expListView.expandGroup(groupposition, true);
            }
        } catch (Exception e) {
            // If expanding the remembered position throws, the first group is opened instead.
            expListView.expandGroup(0, true);

        }
        expListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Returning true consumes the click, so the list's default expand/collapse
                        // does not also run on top of the animated toggle.
                        if (expListView.isGroupExpanded(groupPosition)) {
                            expListView.collapseGroupWithAnimation(groupPosition);
                        } else {
                            expListView.expandGroupWithAnimation(groupPosition);
                        }
                        return true;
                    }

                });
        // A new listener replaces the old one on every rebuild, so previousItem starts again at -1
        // after each showdata.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Starts at -1, so the first expansion calls collapseGroup with -1.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previously opened group keeps at most one group open at a time.
                if (groupPosition != previousItem)
                    expListView.collapseGroup(previousItem);
                // For example, expanding group 2 and then group 4 collapses 2 when 4 opens, and
                // previousItem becomes 4.
                previousItem = groupPosition;
            }
        });
        // The tap listener is replaced on every rebuild as well, and it reads the tapped row from
        // the adapter field, which holds the current list.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                final ExpandableListAdapter adapter = parent.getExpandableListAdapter();
                final long packedPosition = adapter.getGroupId(groupPosition);
                final long packedPosition1 = adapter.getChildId(groupPosition, childPosition);
                // The local adapter declared just above hides the field of the same name, so
                // Rptlist.this.adapter is needed to reach the ExampleAdapter and its ChildItem
                // rows.
                String maingroup = Rptlist.this.adapter.getGroup(groupPosition).title.toString();
                String mtype =  Rptlist.this.adapter.getChild(groupPosition, childPosition).text.toString();
                String mid =  Rptlist.this.adapter.getChild(groupPosition, childPosition).btnid.toString();
                String mid1 =  Rptlist.this.adapter.getChild(groupPosition, childPosition).web_action.toString();
                String packgname = getPackageName().toString().trim();
                // The target class is the app package plus "." plus web_action. For example,
                // package P and web_action "rptlevel3" give "P.rptlevel3". That activity must
                // exist in the package and be declared in the manifest, or startActivity throws
                // ActivityNotFoundException, which nothing here catches.
                String clsname = packgname + "." + mid1;
                // The tapped group is remembered so the next showdata reopens the same group.
                fgen.expendpos = groupPosition;
                Intent f = new Intent();
                // The intent carries no extras, so the opened screen learns which entry was tapped
                // only through the fgen fields set here.
                f.setComponent(new ComponentName(packgname, clsname));
                // Many items share one web_action (rptlevel3, graph_bar, baby_scan), so btnid is
                // the only value that tells them apart. It is stored before startActivity so it is
                // already set when the launch happens.
                fgen.btnid = mid;
                startActivity(f);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }
   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.rptlist, menu);
    // Returning true lets the inflated rptlist menu show.
    return true;
   }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Switches the period values held in fgen between current and last year. The menu is not
        // rebuilt; the new values only affect screens opened afterwards.
        switch (id) {
            // The two year items come from the rptlist menu resource inflated in
            // onCreateOptionsMenu.
            case R.id.action_cyear:
                // This screen only copies the current-year values into the working fields that
                // later screens read.
                fgen.cdt1 = fgen.cdt1current;
                fgen.cdt2 = fgen.cdt2current;
                fgen.myear = fgen.myearcurrent;
                return true;
            case R.id.action_lyear:
                fgen.cdt1 = fgen.cdt1last;
                fgen.cdt2 = fgen.cdt2last;
                fgen.myear = fgen.myearlast;
                return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
    private static class GroupItem {
        String title;
        /**
         * Created with each GroupItem, so children can be added as soon as the group exists.
         */
        List <ChildItem> items =new ArrayList<ChildItem>();
    }
    /**
     * Holds the list given by setData. That list must be set before the view asks for counts,
     * because getGroupCount and getRealChildrenCount read it directly.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        /**
         * Null until setData; showdata calls setData before setAdapter.
         */
        private List<GroupItem> items;
        private LayoutInflater inflater;


        public ExampleAdapter(Context context) {
            // The inflater comes from the activity, so rows are inflated with the activity's
            // theme.
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            // The caller's list is kept by reference, not copied.
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            // A position past the end of either list throws IndexOutOfBoundsException from the
            // List.
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids equal positions. With hasStableIds true, they stay valid only while the group
            // and child order is unchanged.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            // A new row is inflated only when no recycled view is offered. Recycled rows get their
            // holder back from the view tag.
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.lblListItem);
                holder.title2 = (TextView)convertView.findViewById(R.id.lblListItem2);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Two-part text (first part, separator, second part) fills both labels, with the first
            // one right-aligned. Text without the separator gives a one-element array, so index
            // [1] throws. The catch then shows the whole text centred on one label.
            try {
                // A recycled row may have had title2 hidden by the catch branch earlier, so
                // visibility is restored before each bind.
                holder.title2.setVisibility(View.VISIBLE);
                // String.split takes a regular expression, so fgen.textseprator is read as a
                // regex. A separator containing characters such as "|", "." or "$" would split
                // differently from a literal match.
                holder.title.setText(item.text.split(fgen.textseprator)[0]);
                // With three parts only the first two are shown. A text that ends with the
                // separator splits to one element, since split drops trailing empty strings, so it
                // goes to the catch and is shown with the separator still in it.
                holder.title2.setText(item.text.split(fgen.textseprator)[1]);
                holder.title.setGravity(Gravity.RIGHT);
            }
            catch (Exception e){
                holder.title.setText(item.text);
                holder.title2.setVisibility(View.GONE);
                holder.title.setGravity(Gravity.CENTER);
            }
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Reads the group's own list, so an empty group shows no children.
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // The list is empty only if no groups were added; showdata always adds at least Exit
            // unless it has finished the screen.
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are positions too, under the same rule as child ids.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.list_group, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.lblListHeader);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // Only the title is bound, and isExpanded is not read, so the row looks the same
            // expanded or collapsed.
            holder.title.setText(item.title);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            // Children must be selectable, or the list would not call onChildClick and a tap would
            // open nothing.
            return true;
        }
    }
    /**
     * The fields match addicon's parameters in order. btnid identifies the tapped item, and
     * web_action names the activity class to open.
     */
    private static class ChildItem {
        String btnid;
        String mlevel;
        String mtype;
        /**
         * text may hold fgen.textseprator, which getRealChildView splits across the two labels of
         * the row.
         */
        String text;
        String allow_level;
        String web_action;
        String search_key;
        String submenu;
        String form;
        String param;
    }
    /**
     * Caches the two labels of a child row in its tag, so recycled rows skip findViewById.
     */
    private static class ChildHolder {
        TextView title,title2;
    }
    /**
     * The group row's one label, cached the same way.
     */
    private static class GroupHolder {
        TextView title;
    }
}
