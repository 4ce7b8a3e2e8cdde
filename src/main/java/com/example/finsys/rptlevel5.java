/*
 * Shows a query result as a scrollable grid with a fixed header row and a fixed first column,
 * filtered by a search box and driven by taps on rows. onCreate picks the SQL and column headers
 * from fgen (a built-in user-list query or the report query set before this screen opened), caps
 * the row count with ROWNUM, loads rows from the web service or the device database and builds a
 * FamilyNexusAdapter from them; page_Load then reloads the same rows after fgen.loadms. Each row
 * arrives as one col1 string that is split on fgen.textseprator into cells. Tapping a row either
 * starts a per-btnid action through msgBoxA, or drills down by storing the row's columns in fgen,
 * raising fgen.reportlevel and restarting this activity; back lowers the level and restarts it
 * again. Nearly all state lives in fgen statics shared with other screens, so fgen.squery,
 * fgen.iconId, fgen.btnid and fgen.reportlevel must be set before this activity starts.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.finsys.adapters.BaseTableAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class rptlevel5 extends AppCompatActivity {
    EditText txt1;
    TextView txtRowsCount,_link_showAll;
    ActionBar bar;
    /**
     * Full, unfiltered result of the last load; the search watcher filters from it and falls back
     * to it when a search matches nothing.
     */
    ArrayList<team> fedlist;
    private String squery="";
    TableFixHeader tableFixHeader;
    BaseTableAdapter baseTableAdapter;
    /**
     * One entry per grid column, where index 0 is the fixed first column; the adapter reads both
     * arrays at column+1, so their lengths must equal columncount.
     */
    String [] headarr;int [] widtharr;
    /**
     * Read live by the adapter's getRowCount and getColumnCount rather than copied into it, and
     * columncount also sizes each row array in the adapter constructor, so both must be set before
     * any new FamilyNexusAdapter is created.
     */
    int columncount=0,rowcount=0;
    String m0,m1,m2,m3,m4,m5,m6,m7,m8,m9,m10,m11,m12,scode;

    /**
     * Filled by previousdate from vardate: pmdate and ppmdate hold yyyyMM of the previous month
     * and of the month before that.
     */
    String xday ="",xmonth="",xselected_date ="",vardate="",xyear="",
            pmonth="",ppmonth="", pmdate="",ppmdate="";
    boolean exit=false;
    /**
     * Table names are set only when fgen.mcd is KIBA; for every other company they stay empty.
     */
    String tbivch="",tbvch="",tbsale="",tbfamst="";
    String xprdrange,xprdrange1,sysdt,cond="";
    TextWatcher watcher=new TextWatcher () {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The filtered rows are read back from fgen.feedListresult below, not from the object
            // created here.
            new filterteam(fedlist, s.toString()).performFiltering(s);

            columncount=headarr.length;
            // When the search matches nothing, the full list is shown again instead of an empty
            // grid.
            if(fgen.feedListresult.size()<1)
            {	fgen.feedListresult=fedlist;}
            // Two more than the data rows, matching how onCreate and page_Load size the grid.
            rowcount=fgen.feedListresult.size()+2;

            // A new adapter is built on every keystroke, so the grid is rebuilt and re-split from
            // col1 each time the search text changes.
            FamilyNexusAdapter adapter = new FamilyNexusAdapter(rptlevel5.this,fgen.feedListresult  ,headarr,widtharr);
            tableFixHeader.setAdapter(adapter);
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rptlevel5);

        bar=getSupportActionBar();
        // Placeholder title; the report branch or the drill-down check below replaces it.
        fgen.ActionBarTitleGravity(this,bar,"Finsys Reports");

        // Portrait is requested whichever way the mulevel check goes.
        if(fgen.mulevel.contains("0"))
        {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        txt1 = (EditText)findViewById(R.id.txtsearch);
        // The Done key closes the keyboard, and the no-extract flag keeps the keyboard from taking
        // over the whole screen in landscape.
        txt1.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        txtRowsCount = (TextView)findViewById(R.id.txtRowsCount);
        _link_showAll = (TextView)findViewById(R.id.link_showAll);

        tableFixHeader= 	(TableFixHeader)findViewById(R.id.table);

        fedlist= new ArrayList<team>();

        txt1.addTextChangedListener(watcher);

        // Oracle BETWEEN fragments over the session dates fgen.cdt1 and fgen.cdt2, which must be
        // in dd/mm/yyyy form for to_date to parse them.
        xprdrange1= "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1";
        xprdrange= "between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";

        // previousdate cuts vardate by position, so gettodaydate must return dd/mm/yyyy.
        sysdt=vardate=fgen.gettodaydate();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(fgen.mcd.equals("KIBA")){
            tbfamst="FAMST"+"S"; tbivch="IVOUCHER"+"S"; tbvch="VOUCHER"+"S"; tbsale="SALE"+"S";
        }


        // For customer logins, cond limits a query to rows whose account code equals the logged-in
        // name.
        if(fgen.logintype.equals(fgen.customerlogin))
        {
            cond =" and trim(a.acode)='"+fgen.muname+"'";
        }
        previousdate();

        switch(fgen.iconId.trim())
        {
            case "*****":
                fgen.hasdrilldown=true;
                // COL1 joins four fields with the separator, giving exactly the four cells named
                // in headarr; COL2 and COL3 (user name and deactivate flag) are what the tap
                // handler for the user list reads.
                squery="select userid||'"+fgen.textseprator+"'||username||'"+fgen.textseprator+"'||groupname||'" +
                        ""+fgen.textseprator+"'||nvl(ent_by,'-') AS COL1,username AS COL2,deactivate AS COL3,'-' AS COL4,'-' AS COL5 from evas order by col2";
                headarr=new String[]{"User Id","User Name","Group Name","Ent_by"};
                fgen.ActionBarTitleGravity(this,bar,"User List");
                widtharr=new int[]{100,100,100,100};
                break;
            default: // it means Report Pages
                fgen.hasdrilldown=false;
                // SSEEK and CORR_PROD_INFO are two separate checks (the second if shares a line
                // with the closing brace), and each turns drill-down back on for its report.
                if(fgen.iconId.equals("SSEEK"))
                {
                    fgen.hasdrilldown=true;

                }if(fgen.iconId.equals("CORR_PROD_INFO"))
                {
                    fgen.hasdrilldown=true;

                }

                // Report pages take their SQL, headers and title from fgen, which the calling
                // screen fills in.
                squery=fgen.squery;
                headarr=fgen.rptLevelHeaders;
                fgen.ActionBarTitleGravity(this,bar,fgen.rptLeveltitle);



                // Widths go 90 and 140 for the first two columns, 80 for columns 2 to 4, then
                // start at 100 and shrink by 30 per column with a floor of 30: columns 5 to 8 get
                // 100, 70, 40 and 30, and every later column gets 30.
                int tempwidth=100;
                widtharr=new int [headarr.length];
                for(int j=0 ;j<headarr.length;j++)
                {

                    if(j==0){widtharr[j]=90;}
                    else if(j==1){widtharr[j]=140;}
                    else if(j>1 && j<5){widtharr[j]=80;}
                    else{
                        widtharr[j]=tempwidth;
                        tempwidth=tempwidth-30;
                        if(tempwidth<30){tempwidth=30;}
                    }

                }

                break;
        }

        // A search request replaces whatever query the switch chose with fgen.squery; page_Load
        // later reshapes it through seek_fun.
        if(fgen.seektype.equals(fgen.searchsql))
        {
            squery=fgen.squery;
        }

        // With no query the screen still opens, on a one-row dummy query whose single col1 splits
        // into the two Test cells.
        if(squery.equals(""))
        {
            alertbox("No Data to Show");
            fgen.hasdrilldown=true;
            squery="select 'test'||'"+fgen.textseprator+"'||test from dual";
            headarr=new String[]{"Test","Test"};
            widtharr=new int[]{100,100};
            fgen.ActionBarTitleGravity(this,bar,"Default Page");
        }
        if (squery.length()>1 && !fgen.btnid.equals("300101")) // the device database (300101) has no ROWNUM
        {
            // ALL becomes 1000, and since the filter is ROWNUM < showRows, at most 999 rows come
            // back; a count of 0 is turned into 50, giving at most 49 rows.
            if(fgen.showRows.equals("ALL"))
            {
                fgen.showRows="1000";
            }
            else
            {
                fgen.showRows=fgen.make_double(fgen.showRows).toString();
            }
            if (fgen.showRows.equals("0")){fgen.showRows="50";}

            squery="SELECT * FROM ("+squery+") WHERE ROWNUM<"+fgen.showRows;
        }


        // Rows come from the device database for 300101 and from the web service (keyed by company
        // code) for everything else; the same choice is repeated in page_Load.
        fedlist= fgen.btnid.equals("300101") ? fgen.getdata_fromsql(this,squery) : wservice_json.getlistdata1(fgen.mcd,"-",squery,"");


        if( fedlist.size()>0 )
        {
            columncount=headarr.length;
            rowcount=fedlist.size()+2;

            // The title is the same for drill-down levels 0, 1 and 2.
            if(fgen.hasdrilldown)
            {
                if(fgen.reportlevel==0)
                {
                    fgen.ActionBarTitleGravity(this,bar,fgen.actionbartext+"    ");
                }
                if(fgen.reportlevel==1)
                {
                    fgen.ActionBarTitleGravity(this,bar,fgen.actionbartext+"    ");
                }
                if(fgen.reportlevel==2)
                {
                    fgen.ActionBarTitleGravity(this,bar,fgen.actionbartext+"    ");
                }

            }


            // The tap handler reads fgen.feedListresult at row-1, so it must hold the same list
            // the adapter was built from.
            fgen.feedListresult=fedlist;
            baseTableAdapter = new FamilyNexusAdapter(this,fgen.feedListresult  ,headarr,widtharr);
            tableFixHeader.setAdapter(baseTableAdapter);

            // Shows a progress dialog and loads the same rows a second time after fgen.loadms,
            // replacing the adapter built just above.
            page_Load();
            txtRowsCount.setText("Total Rows : "+fedlist.size());
        }
        else
        {
            // With no rows the screen closes and marks Rptlist as the sender for the screen it
            // returns to.
            alertbox( "No Data Found!!");
            fgen.senderpage="Rptlist";
            finish();
        }

    }
    /**
     * Offers actions on one user: uname is the user name and ldate that user's deactivate flag
     * from the user-list query.
     */
    private  void alert_users(final String uname, String ldate){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.input_dialog_users);
        dialog.setTitle("What to do with the UserID");
        dialog.setCancelable(true);

        // user name escaped for use inside SQL string literals
        final String unameSql = uname.replace("'", "''");

        final Button btcancel = (Button) dialog.findViewById(R.id.btncancel);
        final Button btdeactive = (Button) dialog.findViewById(R.id.btnreject);
        final Button btpw = (Button) dialog.findViewById(R.id.btncomplete);
        final Button btactive = (Button)dialog.findViewById(R.id.btnact);

        // A TRUE flag hides the deactivate button and a FALSE flag hides the activate button; any
        // other value leaves both visible.
        if(ldate.trim().toUpperCase().equals("TRUE")){
            btpw.setVisibility(View.GONE);
        }else if(ldate.trim().toUpperCase().equals("FALSE")){
            btactive.setVisibility(View.GONE);
        }

        btcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
        btdeactive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Despite its field name, this button does not deactivate anything: it looks up
                // the user's LEVEL3PW and shows it in an alert.
                fgen.mq="select trim(LEVEL3PW) as upass from evas4 where trim(USERNAME)='"+unameSql+"'";

                // Returns the upass column of the lookup, and the result overwrites fgen.mq.
                fgen.mq= wservice_json.seek_iname(fgen.mcd,fgen.mq,"upass");
                alertbox("Password of "+uname+" is :  "+fgen.mq);

                dialog.dismiss();
            }
        });
        btpw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This button writes deactivate='True'; the activate button below writes 'False'.
                String updateQuery="update evas4  set deactivate='True' WHERE trim(username)='"+unameSql+"'";
                // Only the exact reply Data Saved counts as success; every other reply, including
                // an error text, shows Error in Updating.
                if (!wservice_json.execute_transaction(fgen.mcd,updateQuery).equals("Data Saved")) {
                    alertbox("Error in Updating");
                }else{
                    alertbox("Deactivated");
                }

                dialog.dismiss();
            }
        });

        btactive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String updateQuery="update evas4  set deactivate='False' WHERE trim(username)='"+unameSql+"'";
                if (!wservice_json.execute_transaction(fgen.mcd,updateQuery).equals("Data Saved")) {
                    alertbox("Error in Updating");
                }else{
                    alertbox("Activated");
                }

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Holds the trimmed cells of one result row, index 0 being the fixed first column.
     */
    private class Nexus {
        private final String[] data;
        private Nexus(String[] data) {
            this.data = data;
        }

    }
    /**
     * A named group of rows; the adapter puts every row into one group, and the group's name is
     * the title of its separator row.
     */
    private class NexusTypes {
        private final String name;
        private final List<Nexus> list;
        NexusTypes(String name) {
            this.name = name;
            this.list = new ArrayList<>();
        }
        public int size() {
            return list.size();
        }
        public Nexus get(int index) {
            return list.get(index);
        }
    }
    /**
     * Grid adapter whose rows are one separator row followed by the data rows; row -1 is the
     * header and column -1 the fixed first column.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter {
        /**
         * These defaults are always replaced by the constructor's arguments.
         */
        private String [] headers={"Name", "RAM"};
        private int [] widths={120,100};
        /**
         * A single group with an empty name, so row 0 is a blank separator row and rows 1..N are
         * data rows 0..N-1.
         */
        private final NexusTypes[] familys = new NexusTypes[] {
                new NexusTypes("")
        };
        /**
         * Layout sizes are given in dp and multiplied by this to get pixels.
         */
        private final float density;

        public  FamilyNexusAdapter(Context context,ArrayList<team> feedListheader1,String [] headers1,int []widths1) {

            this.headers=headers1;
            this.widths=widths1;

            density = context.getResources().getDisplayMetrics().density;

            try
            {
                // Splits each row's col1 on the separator and keeps the first columncount cells; a
                // row with fewer cells throws, the alert below shows the error, and rows added
                // before it stay in the grid.
                for (int i1 = 0; i1 < feedListheader1.size(); i1++) { //for each row in resultset
                    String [] mylist=new String[columncount];
                    for (int i = 0; i <= columncount-1; i++) {
                        //for each col in resultset
                        mylist[i]=feedListheader1.get(i1).getcol1().split(fgen.textseprator)[i].toString().trim();
                    }
                    familys[0].list.add(new Nexus(mylist));
                }
            }catch(Exception e){
                alertbox(e.toString());
            }
        }

        /**
         * Returns the activity's rowcount field at call time, not a value fixed when the adapter
         * was built.
         */
        @Override public int getRowCount() {
            return rowcount;
        }

        @Override public int getColumnCount() {
            return columncount;
        }

        /**
         * Picks the cell layout from getItemViewType, then attaches the tap handler.
         */
        @Override public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            final View view;
            switch (getItemViewType(row, column)) {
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

            // The listener is set again every time because convertView may be a recycled cell,
            // whose old listener would still hold the row it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the header row are ignored; every other branch maps grid row r to
                    // list item r-1.
                    if(row==-1)
                    { return ; }

                    if(!fgen.hasdrilldown)
                    {
                        alertbox("No Drill Down");
                        return; }


                    // In the user-list query COL2 is the user name and COL3 the deactivate flag,
                    // which become alert_users' arguments.
                    if(fgen.btnid.equals("110007"))
                    {
                        alert_users(fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase(),fgen.feedListresult.get(row-1).getcol3().trim());
                    }

                    else if(fgen.btnid.equals("300101"))
                    {
                        // row key escaped for use inside SQL string literals
                        final String rowKeySql = fgen.feedListresult.get(row-1).getcol2().trim().replace("'", "''");

                        // Picks the scanned rolls of the tapped row, matched on the same
                        // concatenation of col14, col15, vchnum and ent_dt that forms the row key
                        // in col2.
                        fgen.mq2="select col1 as SrNo, col14 as InvNo,col15 as InvDate,icode as Roll,col4 as PartName,col3 as Grade,trim(col2)||'/'||trim(col7)||'/'||trim(col5) as Iname,col8 as ThickNess,col9 as R_Width,col10 as R_Length,col11 as R_Pcs , col12 as JRDate,col13 as MobileName, Ent_dt as Ent_Date from scratch "+
                                " where trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt)='"+rowKeySql+"'";

                        // The export result is kept in fgen.mq and is shown below as the export
                        // location.
                        fgen.mq=fgen.sqltocsv(fgen.mq2,fgen.feedListresult.get(row-1).getcol4().trim());

                        // Groups the same rolls by item name and part name, counting rolls and
                        // summing their col10 lengths, for the mail summary.
                        fgen.mq3=" select iname as col1,partname as col2 ,count(icode) as col3,sum(rlength) as col4 ,'-' as col5 from (select  branchcd,vchnum,vchdate,trim(col2)||'/'||trim(col5)||'/'||trim(col7) as iname,col4 as partname,"+
                                "icode,col10 as rlength from scratch  where trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt)='"+rowKeySql+"') group by iname,partname";

                        ArrayList<team> feedlist = fgen.getdata_fromsql(rptlevel5.this, fgen.mq3);

                        String xbody = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>"+"Respected Sir,<br/><br/><br/>";
                        xbody = xbody+"The Scanned Material Summary is as under:";
                        xbody = xbody+"<br/><br/>";
                        for(int i=0; i<feedlist.size(); i++)
                        {
                            fgen.mq1 = feedlist.get(i).getcol1().trim();
                            // An item whose middle part is - reads as a/-/b, and this turns it
                            // into a/b.
                            fgen.mq1=(fgen.mq1.replace("/-/", "/"));
                            xbody = xbody+fgen.mq1+"("+feedlist.get(i).getcol2()+") received "+feedlist.get(i).getcol3()+" Rolls of Total Length "+feedlist.get(i).getcol4()+"Mtrs"+"<br/><br/>";
                        }

                        String signature = "<br><br><br>Thanks & Regards,<br>"+fgen.getUsername(rptlevel5.this)+"<br>"+"<br>===========================================================";

                        String fromAddress ="it@mailhost.example";
                        // Sends the export result, the row's fourth column, the contents of
                        // fgen.file_emails and the HTML body with signature; the reply overwrites
                        // fgen.mq3.
                        fgen.mq3=fgen.sendMail_mobile(rptlevel5.this, fgen.mq, fgen.feedListresult.get(row-1).getcol4().trim() , fgen.readfile(fgen.file_emails), fromAddress, xbody+signature);
                        alertbox("Data Exported at "+fgen.mq);
                        fgen.senderpage="mat_scan";

                    }

                    else if(fgen.btnid.equals("500061") || fgen.btnid.equals("500062") || fgen.btnid.equals("500069") || fgen.btnid.equals("500063"))
                    {
                        // The action follows the job status in col3: WAITING gives Start Job,
                        // IN-PROCESS gives Enter Data/Stop Job, STOPED gives Complete Job, and any
                        // other status keeps Start Job.
                        fgen.mq="Start Job";
                        if(fgen.feedListresult.get(row-1).getcol3().trim().toUpperCase().equals("WAITING"))
                        {
                            fgen.mq="Start Job";
                        }else  if(fgen.feedListresult.get(row-1).getcol3().trim().toUpperCase().equals("IN-PROCESS"))
                        {
                            fgen.mq="Enter Data/Stop Job";
                        }else  if(fgen.feedListresult.get(row-1).getcol3().trim().toUpperCase().equals("STOPED"))
                        {
                            fgen.mq="Complete Job";
                        }

                        // For 500069 the status is ignored and the action is always Complete.
                        if(fgen.btnid.equals("500069"))
                        {
                            fgen.mq="Complete";
                        }

                        // The row's col1 goes to msgBoxA as the key of the record the chosen
                        // action will open or print.
                        msgBoxA(rptlevel5.this, fgen.mq+" ?", "Do You Want to "+fgen.mq+". \nJob No : "+fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase() , fgen.feedListresult.get(row-1).getcol1().trim().toUpperCase());

                    }

                    else if(fgen.btnid.equals("500085"))
                    {
                        fgen.mq="FG Receiving Entry";
                        // When printing is enabled, the confirmation offers a print instead of
                        // opening the entry screen.
                        if(fgen.printerisok)   {fgen.mq="FG Receiving Print";}

                        msgBoxA(rptlevel5.this, fgen.mq+" ?", "Do You Want to "+fgen.mq+". \nEntry No : "+fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase() , fgen.feedListresult.get(row-1).getcol1().trim().toUpperCase());

                    }

                    else if(fgen.btnid.equals("600002"))
                    {
                        fgen.mq="Maint. Complaint/Request";
                        if(fgen.printerisok)   {fgen.mq="Maint. Complaint/Request Print";}

                        msgBoxA(rptlevel5.this, fgen.mq+" ?", "Do You Want to "+fgen.mq+". \nEntry No : "+fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase() , fgen.feedListresult.get(row-1).getcol1().trim().toUpperCase());

                    }

                    else if(fgen.btnid.equals("300062"))
                    {
                        // fgen.mq is overwritten only when printing is enabled; otherwise the
                        // title reuses whatever fgen.mq already holds.
                        if(fgen.printerisok)   {fgen.mq="Visitor Entry Print";}

                        msgBoxA(rptlevel5.this, fgen.mq+" ?", "Do You Want to "+fgen.mq+". \nEntry No : "+fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase() , fgen.feedListresult.get(row-1).getcol1().trim().toUpperCase());

                    }

                    else
                    {
                        if(fgen.hasdrilldown)
                        {
                            // Level 0 goes to level 1 and level 1 to level 2, each keeping the
                            // tapped row's columns 2 to 4 in its own hf fields so the restarted
                            // screen can filter on them; level 2 and above stop here.
                            if(fgen.reportlevel==0)
                            {
                                fgen.reportlevel++;


                                fgen.hf1col1= fgen.feedListresult.get(row-1).getcol2().trim();
                                fgen.hf1col2= fgen.feedListresult.get(row-1).getcol3().trim();
                                fgen.hf1col3= fgen.feedListresult.get(row-1).getcol4().trim();

                                fgen.senderpage="rptlevel5";
                                // Restarting with the same intent reruns onCreate, which reads the
                                // new level and the hf fields from fgen.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                            else if(fgen.reportlevel==1)
                            {
                                fgen.reportlevel++;

                                fgen.hf2col1= fgen.feedListresult.get(row-1).getcol2().trim();
                                fgen.hf2col2= fgen.feedListresult.get(row-1).getcol3().trim();
                                fgen.hf2col3= fgen.feedListresult.get(row-1).getcol4().trim();

                                fgen.senderpage="rptlevel5";
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                            else
                            {
                                alertbox("No Further Drill Down");
                            }



                            return;
                        }

                    }

                }
            });
            return view;
        }

        /**
         * Corner cell at row -1 and column -1, so it shows headers[0].
         */
        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_header_first, parent, false);
            } else {
                view = convertView;
            }


            TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(headers[column + 1]);
            return view;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            } else {
                view = convertView;
            }


            TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(headers[column + 1]);
            return view;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            } else {
                view = convertView;
            }
            // Alternates two backgrounds by row number to stripe the grid.
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            // getDevice turns the grid row into a list index, and column+1 makes column -1 read
            // cell 0.
            textView.setText(getDevice(row).data[column + 1]);
            return view;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table, parent, false);
            } else {
                view = convertView;
            }
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(getDevice(row).data[column + 1]);
            return view;
        }

        /**
         * Only the fixed-column cell of a separator row shows the group name, which is empty here.
         */
        private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_family, parent, false);
            } else {
                view = convertView;
            }
            String title = (column==-1) ? getFamily(row).name : "";
            TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(title);
            return view;
        }

        /**
         * Example: a width of 140 on a density-2 screen gives 280 pixels.
         */
        @Override public int getWidth(int column) {
            return Math.round(widths[column + 1] * density);
        }

        /**
         * Header rows are 35 dp, separator rows 1 dp (a thin line), and data rows 45 dp.
         */
        @Override public int getHeight(int row) {
            int height = 35;
            if (isFamily(row)) {
                height = 1;
            } else if (row != -1) {
                height = 45;
            }
            return Math.round(height * density);
        }

        /**
         * The separator test runs before the column test, so the fixed cell of a separator row is
         * type 4 and not type 2.
         */
        @Override public int getItemViewType(int row, int column) {
            if (row == -1 && column == -1) {
                return 0;
            }
            if (row == -1) {
                return 1;
            }
            if (isFamily(row)) {
                return 4;
            }
            if (column == -1) {
                return 2;
            }
            return 3;
        }

        @Override public int getViewTypeCount() {
            return 5;
        }

        /**
         * Subtracts each group's size plus one until row is no longer positive; with one group of
         * N rows, only row 0 (and row N+1) reach exactly 0, and row -1 never enters the loop.
         */
        private boolean isFamily(int row) {
            int i = 0;
            while (row > 0) {
                row -= familys[i].size() + 1;
                i++;
            }
            return row == 0;
        }

        /**
         * With one group, any row from 0 to N leaves the loop after one step and returns
         * familys[0].
         */
        private NexusTypes getFamily(int row) { //we use this method only when we know is a family row
            int i = 0;
            for (; row >= 0; i++) {
                row -= familys[i].size() + 1;
            }
            return familys[i - 1];
        }

        /**
         * Example with 3 rows: grid row 1 becomes 1-4=-3, then -3+3 gives list index 0; grid row 3
         * becomes -1, giving index 2, so grid row r is always list index r-1.
         */
        private Nexus getDevice(int row) { //we use this method only when we know is a device row
            int family = 0;
            for (; row >= 0; family++) {
                row -= familys[family].size() + 1;
            }
            family--;
            return familys[family].get(row + familys[family].size());
        }
    }
    /**
     * Above level 0, back steps one drill-down level and restarts this screen; if drill-down is
     * off at that level, the press is consumed and nothing happens.
     */
    @Override
    public void onBackPressed() {
        if(fgen.reportlevel>0)
        {
            if(fgen.hasdrilldown)
            {
                fgen.reportlevel--;
                fgen.senderpage="rptlevel5";
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
        else {
            exit = true;
            fgen.senderpage = "Rptlist";
            finish();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Message-only dialog under fgen.mtitle; its OK button just closes it.
     */
    public void alertbox(String msg)
    {
        new AlertDialog.Builder(this)
                .setMessage(msg )
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}})
                .show();
    }
    /**
     * Shows a progress dialog, then reloads or reshapes the data after fgen.loadms and always
     * closes the dialog at the end.
     */
    public void page_Load() {
        final MyProgressdialog dialog = new MyProgressdialog(this);
        dialog.show();

        // Created on the thread that calls page_Load (the main thread from onCreate), so the
        // delayed code can touch views directly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Search requests are rebuilt by seek_fun; every other request is fetched again
                // from the same source onCreate used.
                if(fgen.seektype.equals(fgen.searchsql))
                {
                    seek_fun();
                }
                else
                {

                    if(fgen.btnid.equals("300101"))
                    {
                        fedlist= fgen.getdata_fromsql(rptlevel5.this,squery);
                    }
                    else
                    {
                        fedlist= wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
                    }



                    // columncount and rowcount must be updated before the adapter is built,
                    // because its constructor and counts read them.
                    columncount=headarr.length;
                    rowcount=fedlist.size()+2;

                    fgen.feedListresult=fedlist;
                    baseTableAdapter = new FamilyNexusAdapter(rptlevel5.this,fgen.feedListresult  ,headarr,widtharr);
                    tableFixHeader.setAdapter(baseTableAdapter);

                }

                dialog.dismiss();

            }
        }, fgen.loadms);
        // Setting ALL makes the next query build in onCreate use the 1000-row limit when the
        // report is reopened with the same icon, query, title and headers.
        _link_showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fgen.showRows="ALL";

                fgen.openRptLevel(rptlevel5.this,fgen.iconId,fgen.squery,fgen.rptLeveltitle,fgen.rptLevelHeaders);
            }
        });

    }
    // rebuilds the query so that every column after the first is joined into col1 and the first becomes col2
    private void seek_fun()
    {

        // Clearing the search type first means later loads go back to the normal query path.
        fgen.seektype="";
        List<String> parts = null;
        List<String> parts1 = null;
        String qry1;

        // Splits on lowercase space-padded from; a query written with FROM in capitals stays in
        // one piece.
        parts = Arrays.asList(fgen.squery.split(" from "));

        // Select items are taken to be separated by commas, so a comma inside an expression would
        // split it into two items.
        parts1 = Arrays.asList(parts.get(0).split(","));

        List<String> list = new ArrayList<>();

        qry1="select ";

        // Example: select a,b,c from t gives the items select a, b and c; b and c join into col1
        // and become the headers, and a becomes col2.
        for(int i=1 ; i<parts1.size() ; i++)
        {
            list.add(parts1.get(i));
            if(i==parts1.size()-1)
            {
                qry1=qry1+parts1.get(i);
            }
            else
            {
                qry1=qry1+parts1.get(i)+"||'"+fgen.textseprator+"'||";
            }
        }

        // For the example above this gives select b||'sep'||c as col1, a as col2, followed by
        // three dash columns and from.
        String seekquery= qry1+" as col1,"+parts1.get(0).replace("select","")+" as col2";
        seekquery=seekquery+",'-' as col3,'-' as col4,'-' as col5";
        seekquery=seekquery+" from " ;

        headarr =list.toArray(new String[list.size()]);

        // Any further pieces are glued back with from, so subqueries after the first from keep
        // their text.
        for(int i=1 ; i<parts.size() ; i++)
        {
            if(i==parts.size()-1)
            {
                seekquery=seekquery+parts.get(i);
            }
            else
            {
                seekquery=seekquery+parts.get(i)+" from ";
            }
        }

        // Always read from the device database, whatever btnid is.
        ArrayList<team> feedlist = fgen.getdata_fromsql(rptlevel5.this, seekquery);
        widtharr=new int[headarr.length];
        columncount=headarr.length;
        // Each width is the longest trimmed cell text in that column, counted in characters, with
        // a floor of 50: an 80-character cell gives 80, and all-short columns give 50; with no
        // rows every width stays 0.
        int modcolwidth=0;
        for(int i=0; i<feedlist.size(); i++) 	//each team
        {
            for (int j =0; j <=columncount-1 ; j++) {
                //for each col in resultset
                modcolwidth=feedlist.get(i).getcol1().split(fgen.textseprator)[j].toString().trim().length();
                if(modcolwidth<50){modcolwidth=50;}
                if (widtharr[j]<(modcolwidth)){widtharr[j]=modcolwidth;}
            }

        }
        // Same two-row margin as the other loads.
        rowcount=feedlist.size()+2;

        fgen.feedListresult=feedlist;

        baseTableAdapter = new FamilyNexusAdapter(rptlevel5.this,fgen.feedListresult  ,headarr,widtharr);
        tableFixHeader.setAdapter(baseTableAdapter);



    }
    /**
     * Works from the first day of vardate's month, so month arithmetic never lands on a day the
     * target month lacks.
     */
    public void previousdate()
    {
        xday="01";
        xmonth=vardate.substring(3, 5);
        xyear=vardate.substring(6,10);
        xselected_date = xday+"/"+xmonth+"/"+xyear;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = sdf.parse(xselected_date);
        } catch (ParseException e) {
            e.printStackTrace();
            date.setDate(5);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar rolls the year back when needed, so month 01 gives pmdate ending in 12 of the
        // previous year and ppmdate ending in 11 of that year.
        cal.add(Calendar.MONTH, -1);

        pmonth= sdf.format(cal.getTime());

        xmonth=pmonth.substring(3, 5);
        xyear=pmonth.substring(6,10);
        pmdate= xyear+xmonth;

        cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -2);
        ppmonth= sdf.format(cal.getTime());

        xmonth=ppmonth.substring(3, 5);
        xyear=ppmonth.substring(6,10);
        ppmdate= xyear+xmonth;
    }
    /**
     * Yes runs the action picked by fgen.btnid for the tapped record, whose key is fstrArg; No
     * only closes the dialog.
     */
    public void msgBoxA(final Context con,String title,String msg,final String fstrArg)
    {
        new AlertDialog.Builder(con)
                .setMessage(msg )
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                switch(fgen.btnid.toUpperCase())
                                {
                                    case "600002":
                                        if(fgen.printerisok)
                                        {
                                            // The printed key is the first separator-separated
                                            // piece of fstrArg, which must contain a dash: the
                                            // parts before and after the first dash are trimmed
                                            // and joined, so A1 - B2 becomes A1B2.
                                            fgen.fstr=fstrArg.split(fgen.textseprator)[0];
                                            fgen.webReportLink="http://"+fgen.x41+"/dprint.aspx?STR=ERP@AND@"+fgen.mcd+"@"+fgen.myear+fgen.mbr+"@"+fgen.muid+"@BVAL@F25245A@"+ fgen.mbr +"15"+fgen.fstr.split("-")[0].trim()+""+fgen.fstr.split("-")[1].trim();
                                            fgen.printReport(rptlevel5.this);
                                        }
                                        else
                                        {
                                            // Without printing, the full key is handed to the
                                            // entry screen through fgen.fstr, with directOpen set
                                            // to Y.
                                            fgen.directOpen="Y";
                                            fgen.fstr=fstrArg;
                                            startActivity(new Intent(rptlevel5.this, frm_maint_complnt.class));
                                        }
                                        break;

                                    case "500085":
                                        if(fgen.printerisok)
                                        {
                                            fgen.fstr=fstrArg.split(fgen.textseprator)[0];
                                            fgen.webReportLink="http://"+fgen.x41+"/dprint.aspx?STR=ERP@AND@"+fgen.mcd+"@"+fgen.myear+fgen.mbr+"@"+fgen.muid+"@BVAL@F25245A@"+ fgen.mbr +"17"+fgen.fstr.split("-")[0].trim()+""+fgen.fstr.split("-")[1].trim();
                                            fgen.printReport(rptlevel5.this);
                                        }
                                        else
                                        {
                                            fgen.directOpen="Y";
                                            fgen.fstr=fstrArg;
                                            startActivity(new Intent(rptlevel5.this, frm_stg_prod.class));
                                        }
                                        break;

                                    // The three production buttons share one entry screen; 500063
                                    // below opens the stage-wise one instead.
                                    case "500069":
                                    case "500062":
                                    case "500061": //Prod Entry
                                        fgen.directOpen="Y";
                                        fgen.fstr=fstrArg;
                                        startActivity(new Intent(rptlevel5.this, prodn_entry.class));
                                        break;

                                    case "500063": //Staging to Prod
                                        fgen.directOpen="Y";
                                        fgen.fstr=fstrArg;
                                        startActivity(new Intent(rptlevel5.this, prodn_entry_stg_wise.class));
                                        break;

                                    default:
                                        // Other buttons only print, using btnid and fgen.vty in
                                        // the report string; without printing, Yes does nothing.
                                        if(fgen.printerisok)
                                        {
                                            fgen.fstr=fstrArg.split(fgen.textseprator)[0];
                                            fgen.webReportLink="http://"+fgen.x41+"/dprint.aspx?STR=ERP@AND@"+fgen.mcd+"@"+fgen.myear+fgen.mbr+"@"+fgen.muid+"@BVAL@"+fgen.btnid.toUpperCase()+"@"+ fgen.mbr +fgen.vty+""+fgen.fstr.split("-")[0].trim()+""+fgen.fstr.split("-")[1].trim();
                                            fgen.printReport(rptlevel5.this);
                                        }
                                        break;
                                }
                            }})
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}})
                .show();
    }

}
