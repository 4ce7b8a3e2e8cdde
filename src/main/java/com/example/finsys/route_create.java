/*
 * Builds a route document, a named list of card stops with times, for the current branch. New asks
 * the server for the next document number and clears this branch's rows from the local wb_sa_route
 * table. Each Add stores one stop locally and reloads the list, and Save reads the stops back and
 * sends them to the server as one transaction. The handlers share the fields vchnum, vchdate, vty,
 * location and cardno. New must run first, because it sets the number and date and calls page_Load
 * to fill the card dropdown.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class route_create extends AppCompatActivity {
    TextView txtvchnumdt,txttime,txtroute;
    LinearLayout llcard,llroute,lltime;
    Button btnadd,btnadd_mre,btnsave,btnprint,btnnew,btnexit;
    Context localcontext;
    String location="";
    boolean exit;
    boolean manual;
    /**
     * vty is the document type used in every wb_sa_route query and insert; route_add sets it back
     * to "11" before each insert.
     */
    String squery,mq,mq1,vty="11",vchnum,vchdate;
    private String ent_date="-";
    AutoCompleteTextView drpcard;
    ListView lv;
    static private final String TAG = "login";
    View mview=null;
    ArrayAdapter<String> adapterplan,adaptertype,adapter2,adaptercard;
    ArrayList<team> feedList,feedlistsave,feemod;
    CustomAdapter adapter;
    String mq0="",mq2="",mq3="",mq4="",rqty="0";
    String batchno,bbqty,msgprint,mobileno,address=null;
    ArrayList<String> qrarr;
    String table_name,tvchnum,typename,jumbocode,iamount,iname,tlist,tmbr;
    String acode="",aname="",event="",icode="",qrbranch="",qrtype="",qrvchnum="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",rsize="",rgsm="";
    String ent_by = "",ent_dt = "",edt_by = "",edt_dt = "";
    int srno = 0;
    /**
     * cardno and location are set together when a dropdown item is picked, and route_add reads
     * them for the next insert.
     */
    String cardno="",rollname="";
    String xprdrange1,xprdrange;
    private TimePicker timePicker1;
    /**
     * Starts in the locked state with only New and Print enabled. The list is reset before the
     * click handlers are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_create);
        getSupportActionBar().setTitle("Create Route");
        localcontext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
        btnprint  = (Button) findViewById(R.id.btnprint);
        btnnew  = (Button) findViewById(R.id.btnnew);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnadd_mre = (Button) findViewById(R.id.btnadd_mre);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);
        drpcard = (AutoCompleteTextView) findViewById(R.id.drpcard);
        txttime=(TextView) findViewById(R.id.txttime);
        txtroute=(TextView) findViewById(R.id.txtroute);
        llcard = (LinearLayout) findViewById(R.id.llcard);
        llroute = (LinearLayout) findViewById(R.id.llroute);
        timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
        lltime = (LinearLayout) findViewById(R.id.lltime);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        disable_ctrl();
        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);
        // ent_dt is filled from the service at startup, but inserts take their entry date from
        // vchdate.
        ent_dt=wservice_json.Ent_date();
        {
            xprdrange1 = "between to_Date('"+fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+fgen.cdt1 +"','dd/mm/yyyy')-1";
            xprdrange = "between to_Date('"+fgen.cdt1 +"','dd/mm/yyyy') and to_date('"+fgen.cdt2 +"','dd/mm/yyyy')";
        }
        clear_grid();
        button_clicks();
    }

    /**
     * Rebinds the list view to whatever getlistdata1 returns for an empty query; this is how the
     * grid is emptied on start and after a successful save.
     */
    private void clear_grid()
    {
        {
            squery = "select 'john' as col1,'michael' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'michael' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'john' as col1,'michael' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";
            squery = "";
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
            lv = (ListView) findViewById(R.id.listView1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);
        }
    }
    /**
     * Locked state: only New and Print are usable, and the exit button reads "Exit", the text its
     * click handler checks.
     */
    private void disable_ctrl()
    {
        btnsave.setEnabled(false);
        btnadd.setEnabled(false);
        btnprint.setEnabled(true);
        btnadd_mre.setEnabled(false);
        drpcard.setEnabled(false);
        txtroute.setEnabled(false);
        txttime.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");
        {
            squery = "";
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
            lv = (ListView) findViewById(R.id.listView1);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);
        }
    }
    /**
     * Editing state entered after New. It leaves btnadd_mre and txttime untouched, so Add More
     * stays off until the first Add succeeds in switching it on.
     */
    private void enable_ctrl()
    {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnadd.setEnabled(true);
        btnnew.setEnabled(false);
        drpcard.setEnabled(true);
        txtroute.setEnabled(true);
        btnexit.setText("Cancel");

    }
    /**
     * Wires all widgets. The dropdown is filled later by page_Load, so selecting from it before
     * New has no adapter to read.
     */
    private void button_clicks()
    {
        drpcard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the normal touch handling run as well, so the field still
                // gets focus after the list opens.
                drpcard.showDropDown();
                return false;
            }
        });
        drpcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                try{
                    // Items have the form "location _ cardno", built by fillcard. For example,
                    // "CH12 _ 4501" gives location "CH12" and cardno "4501". An item without "_",
                    // or a missing adapter, throws and shows the alert.
                    adaptercard.getItem(position).toString().trim();
                    location = adaptercard.getItem(position).toString().trim().split("_")[0].toString().trim();
                    cardno = adaptercard.getItem(position).toString().trim().split("_")[1].toString().trim();
                }
                catch (Exception e)
                {
                    alertbox(fgen.mtitle,"Please Select Proper  card");
                }
            }
        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is written without zero padding, so 9:05 on the picker becomes "9:5",
                // and this text is stored and later matched on delete.
                int hour = timePicker1.getCurrentHour();
                int minute = timePicker1.getCurrentMinute();
                txttime.setText(hour+":"+minute);
                route_add();
                // These buttons switch even when route_add returns early without inserting.
                btnadd_mre.setEnabled(true);
                btnadd.setEnabled(false);
            }
        });
        btnadd_mre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = timePicker1.getCurrentHour();
                int minute = timePicker1.getCurrentMinute();
                txttime.setText(hour+":"+minute);
                route_add();
                btnadd_mre.setEnabled(true);
                // Re-enables the card field that route_add locked, so the next stop can be picked
                // while the route name stays locked.
                drpcard.setEnabled(true);
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnadd_mre.setEnabled(false);
                save_fun();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches close the screen. Only Cancel, shown while a document is open,
                // also records this page in fgen.senderpage.
                if(btnexit.getText().toString().trim().equals("Cancel"))
                {
                    fgen.senderpage="route_create";
                    finish();
                }
                else {
                    finish();
                }

            }
        });
        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vchdate comes from the server. Its length is checked below, and a value over 10
                // characters is treated as a failed call.
                vchdate = wservice_json.Server_date();
                ent_date = wservice_json.Ent_date();
                drpcard.setEnabled(true);
                txtroute.setEnabled(true);
                txttime.setEnabled(false);
                try {
                    // Clears every local route row for this branch, so rows from an earlier
                    // unsaved document don't join the new one.
                    mq = "delete from wb_sa_route where  BRANCHCD='" + fgen.mbr + "'";
                    fgen.exc_sqlite(route_create.this, mq);
                    mq = "select max(vchnum) as VCHNUM from wb_sa_route where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                    // next_no gets the next number for this branch and type within the fgen.cdt1
                    // to fgen.cdt2 period, padded to width 6.
                    vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                }
                catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                    return;
                }
                if (vchnum.length() > 6) {
                    alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                    return;
                }
                // Replaces the first two characters with the first two of today's date. For
                // example, "000123" with a date starting "15" becomes "150123".
                vchnum = fgen.gettodaydate().substring(0, 2) + vchnum.substring(2, 6);
                if (vchdate.length() > 10) {
                    alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                    return;
                }
                btnnew.setEnabled(false);
                txtvchnumdt.setText(vchnum + " : " + vchdate);
                enable_ctrl();
                // page_Load runs with event empty here, which is what fills the card dropdown.
                page_Load();// enable all page control
            }
        });
    }
    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
            return;
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }
    /**
     * Inserts one stop for the current document into the local table, then rebuilds the list from
     * it. An empty card text returns silently, while an empty route name shows a prompt.
     */
    private void route_add() {
        vty = "11";
        try {
            String stPartno = drpcard.getText().toString();
            String password = txtroute.getText().toString();
            ArrayList<team> feemodwh = new ArrayList<team>();

            if (stPartno.trim().equals("")) {
                return;
            }
            if(password.trim().equals("")){

                alertbox(fgen.mtitle,"Please Enter Route name.");
                return;
            }
            // The route name is locked after the first stop, so every stop in the document carries
            // the same name.
            drpcard.setEnabled(false);
            txttime.setEnabled(false);
            txtroute.setEnabled(false);
            // ENT_DT is filled with vchdate, not with ent_date. The route name is escaped inline
            // the same way sqlText escapes the other values.
            mq="INSERT INTO wb_sa_route(BRANCHCD,TYPE,VCHNUM,VCHDATE,ROUTE_NAME,CARD_NO,LOCATION,TIME,ENT_BY,ENT_DT) VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+txtroute.getText().toString().replace("'", "''")+"','"+sqlText(cardno)+"','"+sqlText(location)+"','"+sqlText(txttime.getText().toString())+"','"+sqlText(fgen.muname)+"','"+vchdate+"')";
            fgen.exc_sqlite(route_create.this, mq);
            // This query runs after the insert, so its row count includes the new stop, and srno
            // becomes that count plus one.
            feedList = fgen.getdata_fromsql(route_create.this, squery="select '1' as col1,trim(a.card_no) as col2,a.time as col3,'' as col4,'' as col5 from wb_sa_route a where  a.branchcd='"+ fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='"+vchdate+"'  and a.vchnum='"+vchnum+"'");
            srno=feedList.size();
            srno=srno+1;

            feedList = fgen.getdata_fromsql(route_create.this, squery="select '"+srno+"' as col1,trim(a.card_no) as col2,a.time as col3,a.LOCATION as col4,'' as col5 from wb_sa_route a where  a.branchcd='"+ fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='"+vchdate+"'  and a.vchnum='"+vchnum+"'");
            CustomAdapter adapter = new CustomAdapter(route_create.this, R.layout.list_item_mpi_inv,feedList);
            lv.setAdapter(adapter);
            // Hides the soft keyboard from whichever view has focus. Nothing happens if no view
            // has focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Only the card and time are cleared. The route name is kept for the next stop.
            txttime.setEnabled(false);
            txttime.setText("");
            drpcard.setText("");
        } catch (Exception e) {
            alertbox(fgen.mtitle, e.toString());
        }
    }
    /**
     * Turns the local rows of the current vchnum into server inserts and sends them as one batch.
     */
    private void save_fun() {
        mq = "select max(vchnum) as VCHNUM from wb_sa_route where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
        // A fresh number is fetched at save time, so the saved document number, selectedno, can
        // differ from the vchnum shown on screen.
        String selectedno = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

        mq="";
        // Each row's columns are joined into col1 with fgen.textseprator so one list column
        // carries all of them. The index order is 0 branch, 1 type, 2 vchnum, 3 vchdate, 4 route
        // name, 5 card, 6 location, 7 time, 8 entered by, 9 entry date.
        mq1 = "SELECT BRANCHCD||'"+fgen.textseprator+"'||TYPE||'"+fgen.textseprator+"'||VCHNUM||'"+fgen.textseprator+"'||VCHDATE||'"+fgen.textseprator+"'||ROUTE_NAME||'"+fgen.textseprator+"'||CARD_NO||'"+fgen.textseprator+"'||LOCATION||'"+fgen.textseprator+"'||TIME||'"+fgen.textseprator+"'||ENT_BY||'"+fgen.textseprator+"'||ent_dt as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM wb_sa_route WHERE VCHNUM='"+vchnum+"'";
        feedList = fgen.getdata_fromsql(route_create.this, mq1);
        // String.split treats fgen.textseprator as a regular expression, and the indices below
        // depend on that column order. Branch, number and route name are replaced by fgen.mbr,
        // selectedno and the current upper-cased route text.
        for (int i = 0; i < feedList.size(); i++) {
            team row = feedList.get(i);
            if(!mq.equals("")){
                // Statements are joined with "!~!~!", and the first one has no prefix. With no
                // local rows, mq stays empty and an empty batch is sent.
                mq=mq+"!~!~!";
            }
            // SRNO is the zero-based loop index, so stops are numbered 0, 1, 2 in the order the
            // local query returns them. flag is always '0'.
            mq=mq+"INSERT INTO WB_SA_ROUTE(BRANCHCD,TYPE,VCHNUM,VCHDATE,ROUTE_NAME,CARD_NO,LOCATION,TIME,ENT_BY,ENT_DT,SRNO,flag) VALUES('"+fgen.mbr+"','"+ sqlText(row.getcol1().split(fgen.textseprator)[1]) +"','"+selectedno+"',to_date('"+ sqlText(row.getcol1().split(fgen.textseprator)[3]) +"','DD/MM/YYYY'),'"+txtroute.getText().toString().trim().toUpperCase().replace("'", "''")+"','"+ sqlText(row.getcol1().split(fgen.textseprator)[5]) +"','"+ sqlText(row.getcol1().split(fgen.textseprator)[6]) +"','"+ sqlText(row.getcol1().split(fgen.textseprator)[7]) +"','"+ sqlText(row.getcol1().split(fgen.textseprator)[8]) +"', to_date('"+ sqlText(row.getcol1().split(fgen.textseprator)[9]) +"','DD/MM/YYYY hh24:mi:ss'),'"+i+"','0')";
        }
        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
        // Only the exact reply "Data Saved" counts as success. Any other reply keeps the controls
        // as they are so Save can be pressed again.
        if (mq1.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle,"Record Saved with Document No. "+selectedno);
        }
        else{
            alertbox(fgen.mtitle,"Record Could not be Saved Please Try Again");
            return;
        }
        // Local rows are not deleted here; the next New clears them.
        btnsave.setEnabled(false);
        btnadd.setEnabled(false);
        btnnew.setEnabled(true);
        drpcard.setText("");
        txttime.setText("-");
        clear_grid();
    }
    /**
     * Shows a progress dialog and runs its work after fgen.loadms milliseconds on the main thread.
     * The event field chooses the work: empty fills the card dropdown, and "save" saves and then
     * resets event.
     */
    public void page_Load() {
        Log.d(TAG,"Login");
        final MyProgressdialog dialog=new MyProgressdialog(this);
        dialog.show();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(event.equals(""))
                {
                    // The dropdown is filled only when fgen.btnid equals "300059". For any other
                    // value, the dialog just closes.
                    if(fgen.btnid.equals("300059"))
                    {
                        drpcard.setAdapter(fillcard());
                        // With a threshold of 1, suggestions start after one typed character.
                        drpcard.setThreshold(1);
                        enable_ctrl();
                    }

                }
                else if(event.trim().equals("save"))
                {
                    save_fun();
                    event="";
                }
                dialog.dismiss();
            }
        }, fgen.loadms);
    }
    /**
     * Loads distinct location and card pairs of type '10' for this branch and turns them into
     * "location _ card" strings. Repeats are removed by fgen.deDup. The adapter is also kept in
     * adaptercard, which the dropdown's item handler reads.
     */
    public ArrayAdapter<String> fillcard()
    {
        String sitem="";
        mq1="";
        mq1="select DISTINCT upper(trim(location)) AS COL1, card_no AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM wb_sa_card WHERE branchcd='"+fgen.mbr+"' AND TYPE ='10' ORDER BY IS_NUMBER(REPLACE(upper(trim(location)),'CH',''))";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i=0;i<feedList.size();i++)
        {
            team tm=feedList.get(i);
            // Each entry ends with "<#>", the token used below to split the deduplicated string
            // back into items.
            sitem=sitem+tm.getcol1()+" _ "+tm.getcol2()+"<#>";
        }
        sitem = fgen.deDup(sitem);
        String[] items = sitem.split("<#>");
        adaptercard = null;
        adaptercard = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items);
        return adaptercard;
    }
    /**
     * Shows stops using col1 to col3 and a remove button per row.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        RoundImage roundimage;
        int resid;
        public CustomAdapter(Context context, int resid, ArrayList<team> feedList) {
            super(context, resid, feedList);
            this.context = context;
            // The adapter copies the list it is given, so later reassignments of the activity's
            // feedList don't change rows already shown.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            this.resid = resid;
        }

        public class ViewHolder {
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            TextView col6;
            ImageView img1;
            CheckBox checkBox;
            ImageButton btnok;
        }
        /**
         * A single holder field reused by getView. Each call sets it from the new or recycled
         * row's tag before using it.
         */
        ViewHolder viewHolder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and their views cached in the tag. Recycled rows only get new
            // text and a new click listener.
            if (convertView == null) {
                convertView = layoutInflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final team resp = feedList.get(position);
            viewHolder.col1.setText(resp.getcol1());
            viewHolder.col2.setText(resp.getcol2());
            viewHolder.col3.setText(resp.getcol3());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is keyed by card and time, taken from col2 and col3 of this row.
                    alertbox_1(resp.getcol2(),resp.getcol3());
                }
            });
            return convertView;
        }
    }
    /**
     * Asks for confirmation, then deletes stops of the current document matching both card and
     * time. Two stops with the same card and time are removed together. The list is then rebuilt
     * from the local table.
     */
    public void alertbox_1(final String card_no, final String time) {
        new AlertDialog.Builder(this).setMessage("Want to Remove (Card_no:"+card_no+")")
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mq="delete from wb_sa_route where  branchcd='"+ fgen.mbr + "' and type='" + vty + "' and "
                                        + "vchdate='"+vchdate+"'  and vchnum='"+vchnum+"' and card_no ='"+sqlText(card_no)+"' and time='"+sqlText(time)+"'";
                                fgen.exc_sqlite(route_create.this, mq);
                                squery = "select '1' as col1,trim(a.card_no) as col2,a.time as col3,'' as col4,'' as col5 from wb_sa_route a where  a.branchcd='"+ fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='"+vchdate+"'  and a.vchnum='"+vchnum+"'";
                                feedList = fgen.getdata_fromsql(route_create.this, squery);
                                CustomAdapter adapter = new CustomAdapter(route_create.this, R.layout.list_item_mpi_inv,feedList);
                                lv.setAdapter(adapter);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        }).show();
    }
    /**
     * The title argument is not used. The dialog always shows fgen.mtitle, and OK returns the
     * screen to the locked state.
     */
    public void alertbox_save(final String title , final String Message) {
        new AlertDialog.Builder(this).setMessage(Message)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                disable_ctrl();
                            }
                        }).show();
    }
    /**
     * Shows a plain message dialog. It is skipped while the activity is finishing, so no dialog is
     * attached to a closing window.
     */
    public void alertbox(final String title , final String Message) {
        AlertDialog.Builder builder= new AlertDialog.Builder(route_create.this);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if(!isFinishing()){
            builder.show();
        }
    }
    /**
     * Returns "" for null and doubles single quotes for SQL string literals, so it's becomes
     * it''s.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
    private String getAndroidId() {
        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String androidId_1 = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS);
        String androidId_2 = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        Log.e("TAG", androidId_1);
        Log.e("TAG", androidId_2);
        return androidId;
    }
}
