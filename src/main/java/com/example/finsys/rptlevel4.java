/*
 * Shows an approval or QC-check list chosen by fgen.btnid, lets the user tick rows and approve
 * them, and shows row details in dialogs. page_Load waits fgen.loadms, then runs showdata or
 * approve depending on the event flag. showdata builds the SQL and column headers for the current
 * button id, fetches the rows, and binds them through CustomAdapter. approve joins the col5 keys
 * of the ticked rows into an IN list and runs one UPDATE through wservice_json. A lot of state is
 * shared with other screens through static fgen fields: btnid, squery, mq, seektype, rptheader and
 * senderpage.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class rptlevel4 extends AppCompatActivity {
    /**
     * Mode flag read by page_Load. An empty string loads the list and "appr" runs approve. The
     * approve button sets it to "appr", and nothing in this class sets it back.
     */
    private String event = "";
    private static final String TAG = "Appr";
    /**
     * todaydate is put inside to_date(...,'dd/mm/yyyy') in every query, so it must arrive from
     * fgen.gettodaydate in that day/month/year form.
     */
    private String todaydate,xprd1,xprdrange,xprdrange1;
    CustomAdapter adapter;
    CheckBox chk1rpt;
    TextView col1rpt, col2rpt, col3rpt, col4rpt, col5rpt;
    /**
     * Static, and reassigned a new adapter by showdata, approve and the filter's publishResults.
     */
    public static ListView lv;
    public static SimpleAdapter Sadapter;
    /**
     * feedListmain holds the full list from the last showdata and is what the search filter scans.
     * feedList holds whichever list was loaded or filtered last.
     */
    public ArrayList<team> feedList,feedListmain;
    ActionBar bar;
    /**
     * Pixel widths and setVisibility codes filled in by set_colwidth. getView applies them to each
     * newly inflated row and to the header TextViews.
     */
    int col1wd, col2wd, col3wd, col4wd, col5wd, chkwd;
    int col1vs, col2vs, col3vs, col4vs, col5vs, chkvs;
    String squery;
    Button btnappr;

    /**
     * stgFromCode is used as the stage in the QC query and detail query. It keeps this starting
     * value unless the EVAS ALLOWPROD lookup returns more than one character, and stgFromName then
     * stays empty.
     */
    String stgFromCode="62",stgFromName="",mhd="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rptlevel4);
        bar = getSupportActionBar();
        bar.setTitle("Finsys Reports");
        getSupportActionBar().setTitle(fgen.rptheader);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        lv = (ListView) findViewById(R.id.listview1);
        todaydate = fgen.gettodaydate();
        // SQL date fragment for the last 90 days up to today. In Oracle, a date minus a number
        // subtracts days. When appended after "a.orddt " it reads "a.orddt between
        // to_Date(today)-90 and to_date(today)".
        xprd1 = "between to_Date('"+todaydate+"','dd/mm/yyyy')-90 and to_date('"+todaydate+"','dd/mm/yyyy')";

        xprdrange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";

        chk1rpt = (CheckBox) findViewById(R.id.chk1rpt);
        col1rpt = (TextView) findViewById(R.id.tvcol1rpt);
        col2rpt = (TextView) findViewById(R.id.tvcol2rpt);
        col3rpt = (TextView) findViewById(R.id.tvcol3rpt);
        col4rpt = (TextView) findViewById(R.id.tvcol4rpt);
        col5rpt = (TextView) findViewById(R.id.tvcol5rpt);
        btnappr = (Button) findViewById(R.id.btnappr);

        // The first load uses the initial empty event, so it runs showdata after the fgen.loadms
        // delay, before the listeners below are attached.
        page_Load();
        final EditText BtnSearch = (EditText) findViewById(R.id.txtsearch);
        BtnSearch.setImeOptions(268435462);
        // Switches the screen to approve mode and reuses page_Load, so approval also runs behind
        // the progress dialog and the delay.
        btnappr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event = "appr";
                page_Load();
            }
        });
        BtnSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // Each keystroke filters the current adapter. If the user types before the
                    // delayed first load has assigned adapter, the exception is caught and the
                    // keystroke is ignored.
                    adapter.getFilter().filter(s.toString());
                    adapter.notifyDataSetChanged();
                }catch(Exception ee){

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this screen decides where to go next. For "Rptlist", or when senderpage is empty
        // (it is then set to "Rptlist"), the screen just finishes. Any other senderpage is started
        // as an activity class.
        if (!fgen.senderpage.equals("")) {
            if(fgen.senderpage.equals("Rptlist"))
            {
                System.gc();
                finish();
            }
            else{
                // The class name is the package name plus "." plus senderpage. For example,
                // senderpage "Other" starts "<package>.Other", so senderpage must be the exact
                // simple class name of an activity in that package.
                String mpkgname = getPackageName().toString().trim();
                String mclname = mpkgname+"."+fgen.senderpage;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mpkgname,mclname));
                startActivity(intent);
            }
        }else{
            fgen.senderpage="Rptlist";
            System.gc();
            finish();
        }
    }

    /**
     * Two-button dialog for a row key. "Pending" only clears fgen.mq. "Completed" flags the
     * matching scratch row and restarts this screen. myclick_adp uses it for button id 900002,
     * passing the row's col5 as key.
     */
    public void alertbox(String gTitle, String gMessage,final String key) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(gMessage)
                .setTitle(gTitle)
                .setCancelable(true)
                .setPositiveButton("Pending",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                fgen.mq="";
                            }
                        } )
                .setNegativeButton("Completed",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Marks the scratch row done by matching the key against
                                // BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY'). The
                                // key must be built the same way, with the date as eight digits
                                // and no separators.
                                String mstr="update scratch set COL1='Y' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY')='"+key.toString().trim()+"'";
                                fgen.mq = wservice_json.execute_transaction(fgen.mcd, mstr);
                                // Success is detected only by the exact reply text "Data Saved".
                                // Any other reply shows the toast, and the screen is still
                                // restarted.
                                if(!fgen.mq.equals("Data Saved"))
                                {
                                    Toast.makeText(rptlevel4.this, "Error in Updating", Toast.LENGTH_LONG).show();
                                }

                                // Stored query for the restarted screen. showdata has no case for
                                // 900002, so when fgen.btnid is still 900002 it runs this
                                // fgen.squery unchanged. This lists MT rows whose COL1 is not 'Y',
                                // so the row just completed drops out.
                                fgen.squery="select SUBSTR(TRIM(ACODE),1,4) AS COL1,SUBSTR(TRIM(COL9),1,10) AS COL2,SUBSTR(TRIM(REMARKS),1,15) AS COL3,TO_CHAR(VCHDATE,'DD/MM/YYYY') COL4,BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY') AS COL5  FROM SCRATCH WHERE TYPE='MT' and NVL(TRIM(COL1),'-')!='Y' ORDER BY  COL5 DESC ";

                                // Starts a new instance of this activity with the intent that
                                // opened it, so the list is loaded again from scratch.
                                Intent I = getIntent();
                                startActivity(I);
                            }
                        } )
                .show();
    }
    /**
     * Like alertbox, but the message goes through Html.fromHtml, so the <b> and <br> tags built in
     * myclick_adp show as bold and line breaks.
     */
    public void alertboxH(String header,String message) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(  Html.fromHtml(message))
                .setTitle(header)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    /**
     * Picks column widths and visibility codes from fgen.seektype, then lets button id 500070
     * override them. In setVisibility, 0 shows a view and 8 removes it from the layout.
     */
    public void set_colwidth()
    {

        switch (fgen.seektype)
        {

            // Approval layout: four visible columns, col5 (the hidden key) at width 0, and the row
            // checkbox shown so rows can be ticked for approve.
            case "APPROVALS":

                col1wd = 420;col2wd = 500;col3wd = 600; col4wd = 300; col5wd = 0; col1vs = 0; col2vs = 0;
                col3vs = 0; col4vs = 0; col5vs = 0; chkwd = 0; chkvs = 0;

                break;

            case "VITRBATCH":

                col1wd = 500;col2wd = 180;col3wd = 50; col4wd = 200; col5wd = 500; col1vs = 1; col2vs = 1;
                col3vs = 1; col4vs = 1; col5vs = 1; chkwd = 0; chkvs = 8;

                break;

            case "VITRDEPT":

                col1wd = 200;col2wd = 200;col3wd = 200; col4wd = 200; col5wd = 200; col1vs = 0; col2vs = 0;
                col3vs = 0; col4vs = 0; col5vs = 8; chkwd = 0; chkvs = 8;

                break;

            default:

                col1wd = 200;col2wd = 200;col3wd = 200; col4wd = 200; col5wd = 200; col1vs = 1; col2vs = 1;
                col3vs = 1; col4vs = 1; col5vs = 1; chkwd = 0; chkvs = 8;

                break;
        }

        // Runs after the switch, so for 500070 these values replace whatever the seektype case
        // set. showdata sets seektype to APPROVALS for 500070 too.
        if(fgen.btnid.equals("500070"))
        {
            col1wd = 220;col2wd = 220;col3wd = 650; col4wd = 150; col5wd = 0; col1vs = 0; col2vs = 0;
            col3vs = 0; col4vs = 0; col5vs = 0; chkwd = 0; chkvs = 0;

        }
    }
    public void alertbox(String gTitle, String gMessage) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(gMessage)
                .setTitle(gTitle)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }
    /**
     * Shows a progress dialog, then runs the load or approval on a delayed Handler callback and
     * dismisses the dialog afterwards.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog dhPB = new MyProgressdialog(rptlevel4.this);
        dhPB.show();
        // The Handler is created on the UI thread, so run executes on that thread after
        // fgen.loadms milliseconds. The delay gives the dialog time to appear before the work
        // starts.
        new Handler().postDelayed(new Runnable() {
            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                if(event.equals("")) {
                    showdata();
                }else if(event.equals("appr"))
                {
                    approve();
                }
                // Runs after either branch, and also when event matches neither value, so the
                // dialog never stays open after the callback.
                dhPB.dismiss();
            }
        }, fgen.loadms);
    }

    private void approve() {
        // Reads the current adapter's copy of the list. After a search filter, only the rows
        // visible now can be approved. The ticks live on the team objects themselves.
        ArrayList<team> arr=adapter.feedListadp;
        fgen.mq="";
        for(int i=0;i<arr.size();i++)
        {
            team pojo = arr.get(i);
            if(pojo.isSelected())
            {
                fgen.mq3=pojo.getcol5();
                // Builds a quoted, comma-separated list. For example, ticked rows with col5 K1 and
                // K2 give "'K1','K2',".
                fgen.mq=fgen.mq+"'"+fgen.mq3+"',";
            }
        }
        // Nothing ticked leaves mq empty, which leads to the "Select Atleast One Row" message.
        if(fgen.mq.trim().length()>1)
        {
            // Drops the trailing comma: "'K1','K2'," becomes "'K1','K2'".
            fgen.mq=fgen.mq.substring(0,fgen.mq.length()-1);
            // Each UPDATE matches rows by the same concatenated key that showdata puts in col5 for
            // that button id. If one side changes, the other must change with it, or the IN list
            // will match nothing.
            switch (fgen.btnid.trim()){

                case "920053":

                    squery="UPDATE sOmas set app_by='"+fgen.muname+"',app_dt=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||ordno||to_char(orddt,'dd/MM/yyyy')||trim(icode) in ("+fgen.mq+")";

                    break;

                case "920051":

                    squery="UPDATE POmas set app_by='"+fgen.muname+"',app_dt=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||ordno||to_char(orddt,'dd/MM/yyyy')||trim(icode) in ("+fgen.mq+")";

                    break;

                case "920052":

                    squery="UPDATE POmas set app_by='"+fgen.muname+"',app_dt=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||ordno||to_char(orddt,'dd/MM/yyyy')||trim(icode) in ("+fgen.mq+")";

                    break;

                case "920056":

                    squery="update voucher set app_by='"+fgen.muname+"' ,app_dAtE=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||vchnum||to_char(vchdate,'dd/MM/yyyy') in  ("+fgen.mq+")";

                    break;
                case "920054":

                    squery="update costestimate set app_by='"+fgen.muname+"' ,app_dt=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||vchnum||to_char(vchdate,'dd/MM/yyyy')||trim(icode) in  ("+fgen.mq+")";

                    break;

                case "920055":

                    squery="update SCHEDULE set app_by='"+fgen.muname+"' ,app_dt=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||VCHNUM||to_char(VCHDATE,'dd/MM/yyyy')|| trim(icode) in  ("+fgen.mq+")";

                    break;

                case "500070":

                    // QC check for 500070 records the user in pname and sets inspected='Y'. This
                    // is what removes the row from showdata's QC query, which filters on empty
                    // pname and inspected not 'Y'.
                    squery="update ivoucher set pname='"+fgen.muname+"',inspected='Y' , QC_DATE=to_date('"+todaydate+"','dd/MM/yyyy')  where branchcd||type||trim(vchnum)||to_char(vchdate,'dd/MM/yyyy') in  ("+fgen.mq+")";

                    break;
            }
            // Sends the built UPDATE as one transaction. As above, only the exact reply "Data
            // Saved" counts as success.
            fgen.mq2 = wservice_json.execute_transaction(fgen.mcd, squery);

            if(!fgen.mq2.trim().equals("Data Saved"))
            {
                alertbox(fgen.mtitle, "Error in Connection.Please Try Again");
            }
            else
            {
                // On success, the list is rebuilt into a fresh adapter from fgen.getdata_fromsql
                // with an empty query string.
                alertbox(fgen.mtitle, "Approval Done Successfully");
                feedList = fgen.getdata_fromsql(rptlevel4.this,"");
                adapter = new CustomAdapter(rptlevel4.this, R.layout.view_item_rptlevel2, feedList);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            alertbox(fgen.mtitle, "Select Atleast One Row to Approve");
        }
    }

    /**
     * For each known button id, sets the header, column captions, database type and fgen.squery,
     * then loads the rows and binds them. Every query returns the row key as col5, and approve and
     * myclick_adp rely on that key.
     */
    private void showdata() {

        switch (fgen.btnid.trim()){

            case "920053":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.rptheader="S.O Approval";
                fgen.dbtype = fgen.oracle;

                fgen.col1rpt="S.O.Num./Date";
                fgen.col2rpt="Customer";
                fgen.col3rpt="Item Desc";
                fgen.col4rpt="Qty/Rate";
                fgen.col5rpt="fstr";
                // col5 is the key used by approve for this id: branchcd||type||ordno||dd/MM/yyyy
                // order date||trimmed icode. The list keeps only unapproved rows (empty app_by)
                // from the last 90 days.
                fgen.squery="select distinct a.branchcd||a.type||a.ordno||to_char(a.orddt,'dd/MM/yyyy')||trim(a.icode) as col5,a.ordno||'-'||TO_CHAR(a.orddt,'dd/MM/yyyy') as col1,b.aname as col2,a.ciname as col3,a.qtyord||'/'||a.irate as col4 from somas a, famst b " +
                        " where a.branchcd = '"+fgen.mbr+"' and a.branchcd <> 'AM'  and a.type like '4%' and a.orddt "+xprd1+" and nvl(trim(a.app_by),'-')='-' and trim(A.acodE)=trim(b.acode) order by col1 desc" ;
                break;

            case "920051":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.rptheader="PO Approval";
                fgen.dbtype = fgen.oracle;

                fgen.col1rpt="PO.Num./Date";
                fgen.col2rpt="Supplier";
                fgen.col3rpt="Item Desc";
                fgen.col4rpt="Qty/Rate";
                fgen.col5rpt="fstr";

                double xrnge1=0,xrnge2=0;
                String xpotyp="",xrate_cd="";
                // Reads the user's pomst type-20 row as "rate-from~rate-to~types", where types are
                // separated by semicolons.
                xrate_cd=wservice_json.seek_iname(fgen.mcd, "select prate||'~'||pdisc||'~'||potypes as col1,allowedbr from pomst where type='20' and trim(acode)='"+fgen.muid+"'","col1");
                // Without a "~" in the reply, both bounds stay 0 and xpotyp stays empty.
                if(xrate_cd.contains("~")) {
                    xrnge1=fgen.make_double(xrate_cd.toString().split("~")[0].toString().trim());
                    xrnge2=fgen.make_double(xrate_cd.toString().split("~")[1].toString().trim());
                    String[] potypes = xrate_cd.toString().split("~")[2].toString().trim().split(";");

                    // quote each PO type for the IN list
                    xpotyp = "";
                    // For example, "10~20~P1;P2" gives the bounds 10 and 20 and the types "P1" and
                    // "P2". The loop builds ",'P1','P2'", and substring(1) drops the leading comma
                    // to give "'P1','P2'".
                    for (int i = 0; i < potypes.length; i++) {
                        xpotyp = xpotyp + ",'" + potypes[i] + "'";
                    }
                    xpotyp = xpotyp.substring(1);
                }

                // Concatenating doubles prints them with a decimal point, for example "a.rate_cd
                // between 10.0 and 20.0".
                xrate_cd=" and a.rate_cd between "+xrnge1+" and "+xrnge2+" ";
                String xallowedbrs="",branchList;

                // The branches this user may see come from EVAS.ALLOWBR as a comma list. For
                // example, "B1,B2" becomes "'B1','B2'". A reply of one character or less leaves
                // xallowedbrs empty.
                mhd = wservice_json.seek_iname(fgen.mcd, "SELECT ALLOWBR AS COL1 FROM EVAS WHERE USERNAME='" + fgen.muname + "'", "COL1");
                if (mhd.length() > 1) {
                    String[] branches = mhd.split(",");
                    branchList = "";
                    for (int i = 0; i < branches.length; i++) {
                        branchList = branchList + ",'" + branches[i] + "'";
                    }
                    branchList = branchList.substring(1);
                    xallowedbrs=branchList;
                }

                // col1 ends with " BR : " plus the branch code. myclick_adp splits on "BR :" to
                // look up the plant name. col4 shows qty and net rate: prate 200, pdisc 10 and
                // pdiscamt 5 give 200*90/100-5 = 175.
                fgen.squery="select distinct a.branchcd||a.type||a.ordno||to_char(a.orddt,'dd/MM/yyyy')||trim(a.icode) as col5,a.ordno||'-'||TO_CHAR(a.orddt,'dd/MM/yyyy')||' BR : '||a.branchcd as col1,b.aname as col2,c.iname as col3,a.qtyord||'/'||(((a.prate*(100-a.pdisc)/100))-a.pdiscamt) as col4 from pomas a, famst b,item c " +
                            " where a.branchcd in ("+xallowedbrs+") and a.branchcd <> 'AM'  and a.type IN ("+xpotyp+") and a.orddt "+xprd1+" and nvl(trim(a.app_by),'-')='-' and NVL(a.pflag,0)=0 and trim(A.acodE)=trim(b.acode) and trim(a.icode)=trim(c.icode) "+xrate_cd+" order by col1 desc" ;

                break;

            case "920052":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.rptheader="P.R Approval";
                fgen.dbtype = fgen.oracle;

                fgen.col1rpt="P.R.Num./Date";
                fgen.col2rpt="Depart.";
                fgen.col3rpt="Item Desc";
                fgen.col4rpt="Qty/Rate";
                fgen.col5rpt="fstr";
                // The department name comes from the type table by joining the order's acode to
                // TYPE1 among ID 'M' entries whose TYPE1 starts with 6.
                fgen.squery="select distinct a.branchcd||a.type||a.ordno||to_char(a.orddt,'dd/MM/yyyy')||trim(a.icode) as col5,a.ordno||'-'||TO_CHAR(a.orddt,'dd/MM/yyyy') as col1,b.NAME as col2,c.iname as col3,a.qtyord||'/'||(((a.prate*(100-a.pdisc)/100))-a.pdiscamt) as col4 from pomas a, type b,item c " +
                        "  where a.branchcd = '"+fgen.mbr+"' and a.branchcd <> 'AM'  and a.type='60' and a.orddt "+xprd1+" and nvl(trim(a.app_by),'-')='-' and  B.TYPE1 LIKE '6%' AND ID='M' and trim(A.acodE)=trim(b.TYPE1) and trim(a.icode)=trim(c.icode) order by col1 desc" ;
                break;

            case "920054":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.rptheader="JOB Card Approval";
                fgen.dbtype = fgen.oracle;

                fgen.col1rpt="Job.Num./Date";
                fgen.col2rpt="Customer";
                fgen.col3rpt="Item Desc";
                fgen.col4rpt="Qty";
                fgen.col5rpt="fstr";
                fgen.squery="select distinct a.branchcd||a.type||a.vchnum||to_char(a.vchdate,'dd/MM/yyyy')||trim(a.icode) as col5, a.vchnum ||'-'||to_char(a.vchdate,'dd/mm/yyyy') as col1,b.aname as col2,trim(a.icode)||'-'||c.iname as col3,nvl(a.qty,0) as col4 from costestimate a,famst b,item c where trim(a.acode)=trim(b.acode) and trim(a.icode)=trim(c.icode) and a.branchcd = '"+fgen.mbr+"' and a.type = '30' and a.vchdate "+xprd1+" and trim(nvl(a.App_by,'-'))='-'  Order by COL1 desc" ;
                break;
            case "920056":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.rptheader="Voucher Approval";
                fgen.dbtype = fgen.oracle;

                fgen.col1rpt="Vch.No./Date";
                fgen.col2rpt="Customer";
                fgen.col3rpt="Ent_by";
                fgen.col4rpt="Amount";
                fgen.col5rpt="fstr";
                // The voucher key has no icode, matching the voucher UPDATE in approve. The list
                // keeps only type-5 vouchers whose account code starts with 06, 05 or 16.
                fgen.squery="select distinct a.branchcd||a.type||a.VCHNUM||to_char(a.VCHDATE,'dd/MM/yyyy') as col5,a.VCHNUM ||'-'||TO_CHAR(a.VCHDATE,'dd/MM/yyyy') as col1,trim(a.acode)||'-'||b.aname as col2,a.cramt as col4,a.ent_by as col3 from voucher a, famst b " +
                        " where a.branchcd = '"+fgen.mbr+"' and a.type like '5%' and a.vchdate "+xprd1+" and nvl(trim(a.app_by),'-')='-' and trim(A.acodE)=trim(b.acode) and substr(trim(a.acode),1,2) in ('06','05','16') order by COL1 desc" ;
                break;
            case "920055":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.rptheader="Schedule Approval";
                fgen.dbtype = fgen.oracle;

                fgen.col1rpt="Sch.No./Date";
                fgen.col2rpt="Vendor";
                fgen.col3rpt="Item Desc";
                fgen.col4rpt="Qty";
                fgen.col5rpt="fstr";
                fgen.squery="select distinct a.branchcd||a.type||a.VCHNUM||to_char(a.VCHDATE,'dd/MM/yyyy')||trim(a.icode) as col5,a.VCHNUM||'-'||TO_CHAR(a.VCHDATE,'dd/MM/yyyy') AS col1,b.aname as col2,trim(a.icode)||'-'||C.iname as col3,a.TOTAL as col4 from SCHEDULE a, famst b,ITEM C " +
                        " where a.branchcd = '"+fgen.mbr+"' and a.type= '66' and a.vchdate  "+xprd1+" and nvl(trim(a.app_by),'-')='-' and trim(A.acodE)=trim(b.acode) AND  trim(A.IcodE)=trim(C.Icode) order by COL1 desc" ;
                break;
            case "500070":

                fgen.seektype="APPROVALS";
                fgen.senderpage="Rptlist";
                fgen.dbtype = fgen.oracle;

                // The user's allowed production stage for this branch replaces stgFromCode when
                // the lookup returns more than one character, and its name is then read from TYPE
                // ID '1'.
                mhd = wservice_json.seek_iname(fgen.mcd, "SELECT ALLOWPROD AS COL1 FROM EVAS WHERE BRANCHCD='" + fgen.mbr + "' AND USERNAME='"+fgen.muname+"'", "COL1");
                if (mhd.length() > 1) {
                    stgFromCode = mhd;
                    stgFromName = wservice_json.seek_iname(fgen.mcd, "SELECT SUBSTR(NAME,1,40) AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'", "COL1");
                }

                // Lists unchecked work-in-progress entries at the chosen stage with a positive
                // quantity in, newest voucher date and number first. vdd is used only for that
                // ordering.
                fgen.squery="select distinct a.branchcd||a.type||trim(a.VCHNUM)||to_char(a.VCHDATE,'dd/MM/yyyy') as col5,trim(a.refnum)||'-'||TO_CHAR(a.refdate,'dd/MM/yyyy') as col1,a.invno||'-'||TO_CHAR(a.invdate,'dd/MM/yyyy') as col2,trim(a.icode)||'-'||b.iname as col3,a.iqtyin as col4,to_char(a.vchdate,'yyyymmdd') as vdd,a.vchnum from ivoucher a, item b " +
                            " where a.branchcd = '"+fgen.mbr+"' and a.type like '3A%' and a.vchdate "+xprd1+" and nvl(trim(a.pname),'-')='-' and a.store='W' and trim(A.icodE)=trim(b.icode) and a.stage='"+stgFromCode+"' AND a.iqtyin>0 AND nvl(a.inspected,'-')!='Y' order by vdd desc,a.vchnum desc" ;

                fgen.col1rpt="Entry.No./Dt";
                fgen.col2rpt="Job.No./Dt";
                fgen.col3rpt="Product";
                fgen.col4rpt="Qty";
                fgen.col5rpt="fstr";

                // Built after the stage lookup, so the title shows the stage code and, when found,
                // its name.
                fgen.rptheader="QC Checking ("+stgFromCode + " : "+stgFromName+")";
                break;
        }

        // The same squery is run either on the local SQLite store or through the web service,
        // depending on fgen.dbtype, which every case above sets to fgen.oracle.
        if(fgen.dbtype.equals(fgen.sqllite))
        {
            feedList = fgen.getdata_fromsql(rptlevel4.this,fgen.squery);
        }
        else
        {
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", fgen.squery,"");
        }

        bar.setTitle(fgen.rptheader);
        // feedListmain is the same list object as feedList. The search filter scans this full
        // result.
        feedListmain = feedList;
        adapter = new CustomAdapter(rptlevel4.this, R.layout.view_item_rptlevel2, feedList);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Captions come from the fgen.colNrpt fields set in the switch. For an unmatched button
        // id, they are the values left from an earlier screen.
        col1rpt.setText(fgen.col1rpt);
        col2rpt.setText(fgen.col2rpt);
        col3rpt.setText(fgen.col3rpt);
        col4rpt.setText(fgen.col4rpt);
        col5rpt.setText(fgen.col5rpt);
    }

    /**
     * Binds team rows to view_item_rptlevel2 and keeps its own copy of the list. Checkbox ticks
     * are written onto the team objects, column clicks open details, and getFilter supplies the
     * search filter.
     */
    public class CustomAdapter extends ArrayAdapter<team> implements Filterable {
        private ArrayList<team> feedListadp;
        private int resid;
        private Context context;
        ViewHolder viewHolder;
        boolean checkBoxState[];

        public CustomAdapter(Context context, int _resid,ArrayList<team> _feedList) {
            super(context,_resid,_feedList);
            this.context=context;
            // Copies the references into a new list. The team objects are the same ones as in
            // feedListmain, so ticks made here survive filtering.
            this.feedListadp=new ArrayList<team>();
            this.feedListadp.addAll(_feedList);
            this.checkBoxState = new boolean[_feedList.size()];
            resid=_resid;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(convertView==null)
            {
                convertView = Inflater.inflate(resid, null);
                viewHolder=new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk1);

                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                        int getPosition = (Integer) buttonView.getTag();
                        feedListadp.get(getPosition).setSelected(buttonView.isChecked());
                    }
                });
                viewHolder.checkBox.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
                convertView.setTag(R.id.chk1, viewHolder.checkBox);
                convertView.setTag(R.id.tvcol1, viewHolder.col1);
                convertView.setTag(R.id.tvcol2, viewHolder.col2);
                convertView.setTag(R.id.tvcol3, viewHolder.col3);
                convertView.setTag(R.id.tvcol4, viewHolder.col4);
                convertView.setTag(R.id.tvcol5, viewHolder.col5);
                // Widths are read from set_colwidth each time a row is inflated. The header
                // TextViews get the same widths so they line up with the row columns.
                set_colwidth();
                viewHolder.col1.setWidth(col1wd);
                viewHolder.col2.setWidth(col2wd);
                viewHolder.col3.setWidth(col3wd);
                viewHolder.col4.setWidth(col4wd);
                viewHolder.col5.setWidth(col5wd);
                viewHolder.col1.setVisibility(col1vs);
                viewHolder.col2.setVisibility(col2vs);
                viewHolder.col3.setVisibility(col3vs);
                viewHolder.col4.setVisibility(col4vs);
                viewHolder.col5.setVisibility(col5vs);
                viewHolder.checkBox.setVisibility(chkvs);
                col1rpt.setWidth(col1wd);
                col2rpt.setWidth(col2wd);
                col3rpt.setWidth(col3wd);
                col4rpt.setWidth(col4wd);
                col5rpt.setWidth(col5wd);
                // INVISIBLE keeps the header checkbox's space, so the captions stay aligned with
                // rows that show a checkbox.
                chk1rpt.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position beyond this adapter's copy of the list. In that case a
            // recycled view keeps its old texts.
            if(position<feedListadp.size())
            {
                team pojo = feedListadp.get(position);
                viewHolder.col1.setText(pojo.getcol1());
                viewHolder.col2.setText(pojo.getcol2());
                viewHolder.col3.setText(pojo.getcol3());
                viewHolder.col4.setText(pojo.getcol4());
                viewHolder.col5.setText(pojo.getcol5());
                // The listener is cleared before setChecked, so restoring a recycled row's state
                // does not write into the team of the row that view showed before.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(pojo.isSelected());
            }
            // Every column opens the same detail action for this row's position.
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myclick_adp(position);
                }
            });
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myclick_adp(position);
                }
            });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myclick_adp(position);
                }
            });
            viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myclick_adp(position);
                }
            });

            viewHolder.col5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myclick_adp(position);
                }
            });

            // Rebound with this call's final position, so a tick always updates the team at the
            // row now shown.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    feedListadp.get(position).setSelected(b);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            CheckBox checkBox;
        }

        /**
         * Detail action for a tapped row, chosen by fgen.btnid. It stores the row key in fgen.mq5
         * first, and the 500070 detail query and the 900002 dialog both use it.
         */
        private void myclick_adp(int position)
        {
            team pojo = feedListadp.get(position);
            fgen.mq5 = pojo.getcol5().toString().trim();
            switch (fgen.btnid) {

                case "900002":

                    alertbox(fgen.mtitle, pojo.getcol2() + "\r\n\r\n" + pojo.getcol3(),fgen.mq5);
                    break;


                case "920051":

                    fgen.mq="";
                    // Relies on col1's " BR : " suffix from the 920051 query. For "N-D BR : B1",
                    // part [0] is "N-D " and part [1] trimmed is "B1", which is used as the TYPE1
                    // for the plant name lookup.
                    fgen.mq=fgen.mq+"Entry No. - Dated</b> : <b>"+pojo.getcol1().toString().trim().split("BR :")[0]+"</b><br>";
                    fgen.mq=fgen.mq+"Plant : <b>"+wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='B' AND TYPE1='"+pojo.getcol1().toString().trim().split("BR :")[1].toString().trim()+"'","COL1")+"</b><br>";
                    fgen.mq=fgen.mq+"Supplier : <b>"+pojo.getcol2().toString().trim()+"</b><br>";
                    fgen.mq=fgen.mq+"Item : <b>"+pojo.getcol3().toString().trim()+"</b><br>";
                    fgen.mq=fgen.mq+"Qty / Rate : <b>"+pojo.getcol4().toString().trim()+"</b><br><br>";

                    alertboxH(fgen.mtitle,fgen.mq);
                    break;

                case "500070":

                    // Reads the entry's full details by its key and the current stage, which must
                    // equal the stage used when the list was loaded.
                    squery="SELECT TRIM(A.REFNUM)||'-'||TO_CHAR(A.REFDATE,'DD/MM/YYYY') AS COL1,TRIM(A.INVNO)||'-'||TO_CHAr(A.INVDATE,'DD/MM/YYYY') AS COL2,A.ENT_BY||'-'||TO_CHAR(A.ENT_DT,'DD/MM/YYYY HH24:MI') AS COL3,A.IQTYIN AS COL4,a.desc_ AS COL5 FROM IVOUCHER A WHERE A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='"+fgen.mq5+"' AND A.STAGE='"+stgFromCode+"' AND A.IQTYIN>0 ";

                    // This replaces feedList with the detail rows. feedListmain and the adapter's
                    // own list are not touched.
                    feedList = wservice_json.getlistdata1(fgen.mcd, "",squery,"");

                    fgen.mq="";

                    // When the lookup returns no rows, no dialog is shown.
                    if(feedList.size()>0)
                    {
                        team pojo1 = feedList.get(0);

                        fgen.mq=fgen.mq+"Entry No. - Dated</b> : <b>"+pojo1.getcol1()+"</b><br>";
                        // The job number comes from the tapped list row's col2, not from the
                        // detail row.
                        fgen.mq=fgen.mq+"Job No. - Dated : <b>"+pojo.getcol2()+"</b><br>";
                        fgen.mq=fgen.mq+"Entered By - Dated : <b>"+pojo1.getcol3()+"</b><br>";
                        fgen.mq=fgen.mq+"Qty Produced : <b>"+pojo1.getcol4()+"</b><br><br>";
                        fgen.mq=fgen.mq+ pojo1.getcol5();

                        alertboxH(fgen.mtitle,fgen.mq);
                    }

                    break;
            }
        }

        @Override
        public Filter getFilter() {
            return new filter_here();
        }
        public class filter_here extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults FiltResult = new FilterResults();
                // An empty search text restores the full list from the last showdata.
                if(constraint.length()==0)
                {
                    FiltResult.values = feedListmain;
                    FiltResult.count = feedListmain.size();
                }
                else
                {
                    ArrayList<team> Ndata  = new ArrayList<team>();
                    String key = constraint.toString().toLowerCase();
                    team pojo;
                    for(int i=0;i<feedListmain.size();i++)
                    {
                        pojo=feedListmain.get(i);
                        // Case-insensitive substring match across all five columns, including the
                        // key column. For example, "ab" matches a row whose col2 is "XABY".
                        if((pojo.getcol1().toString().trim().toLowerCase().contains(key.toLowerCase().trim()))
                                ||(pojo.getcol2().toString().trim().toLowerCase().contains(key.toLowerCase().trim()))
                                ||(pojo.getcol3().toString().trim().toLowerCase().contains(key.toLowerCase().trim()))
                                ||(pojo.getcol4().toString().trim().toLowerCase().contains(key.toLowerCase().trim()))
                                ||(pojo.getcol5().toString().trim().toLowerCase().contains(key.toLowerCase().trim()))
                                )
                        {
                            Ndata.add(pojo);
                        }
                    }
                    FiltResult.values = Ndata;
                    FiltResult.count = Ndata.size();
                }
                return FiltResult;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Shows the result by binding a new adapter over the matched list, which copies
                // the list again. Ticks carry over because they are stored on the shared team
                // objects.
                feedList = (ArrayList<team>) results.values;
                adapter = new CustomAdapter(rptlevel4.this, R.layout.view_item_rptlevel2, feedList);
                lv.setAdapter(adapter);
                notifyDataSetChanged();
            }
        }
    }
}
