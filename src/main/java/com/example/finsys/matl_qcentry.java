/*
 * Runs a handheld screen where reel stickers are scanned or typed in, matched against reel
 * vouchers on the server, and staged as rows in the local SQLite table ivoucherx (tagged STYLENO
 * 'QC') that feed the on-screen list. New clears any staged rows and enables the controls. Scan
 * launches the ZXing scanner, whose result comes back through onActivityResult, and Search takes
 * typed text; both lead to readMRRSticker, which inserts the matching rows, fills the document
 * header on the first hit and rebuilds the list. Each row's delete button goes through alertbox_1
 * to remove that staged row and reload. Save deletes the staged rows, and Cancel runs its own
 * delete before closing. Branch, company, button id and the column separator come from the shared
 * fgen statics.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class matl_qcentry extends AppCompatActivity {
    private static final String TAG = "login";
    String squery;
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    /**
     * Request codes 0, 1 and 49374 all reach the same scan handling in onActivityResult; 49374
     * (0xC0DE) is the code IntentIntegrator.initiateScan uses, so the ZXing result arrives under
     * it.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 49374;
    EditText txtbarcoderead;
    Button btnnew,btnsave,btnexit,btnscan,btnprint,btnsrch,btnReelLocn;
    IntentIntegrator integrator;
    ListView lv;
    String acode, iname;
    CustomAdapter adapter;
    ArrayAdapter<String> adapter2,adaptertype,adpterstage,adapterdeptt,adapterplan;
    Context localcontext;
    View mview;
    TextView txtvchnumdt;
    boolean manual;
    private boolean scanjobcard = true;
    private boolean reelvch;
    AutoCompleteTextView txtMrrType,txtDocNo,txtAname;
    /**
     * feedList holds the rows currently listed, and its size before a scan decides the next SRNO;
     * feedlistsave holds the server rows matched by the last sticker read.
     */
    ArrayList<team> feedList,feemod,feedlistsave;
    ArrayList<String> icodeArr,bbarr,qrarr,reelarr,srnoarr,ratearr,cpartnoarr,inamearr;
    ArrayList<String> qtyarr,qtytotarr;
    boolean exit;
    double qtytot=0.00;
    double amttot=0.00;
    double taxtot=0.00;
    double grosstot,surtot;
    String vty,vchnum,vchdate,batchno,qrtype ="";
    String xprdrange,xprdrange1,store,msgprint,stage="",qricode="";
    private String ordno = "",qrkclreel = "";
    String tvchnum;
    private String orddt = "";
    String ent_by ="",edt_by="",edt_dt="",ent_dt="";
    private String ent_date="-";
    String table_name,qrvchnum,qrbranch,qrvchdate,qrqty,bbqty,jumbocode,r40,b30;
    private String st_type;
    private String remarks="-";
    int srno;
    String tlist;
    String planno,tmbr,depttype;
    String deptname, typename;
    String rate, iamount;
    String mobileno;
    String rollname="";
    String address = null;
    /**
     * mq keeps the text of the last SQLite statement run; several handlers overwrite it.
     */
    String mq="",mq0="",mq1="",mq2="",mq3="",mq4="";
    String rqty="0",event="",aname="",icode="",rsize="",taxrate="",rgsm="",openstore="";
    /**
     * Sets defaults before onCreate runs; onCreate sets store to "Y" again.
     */
    public matl_qcentry(){
        mview = null;
        exit = false;
        store="Y";
        srno = 0;
        acode = "";
        qrbranch = "";
        qrvchnum = "";
        qrvchdate = "";
        st_type = "-";
        qrqty = "";
        r40 = "";
        rate = "";
        b30 = "";
        rollname="";
    }

    @Override

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matl_qcentry);
        androidx.appcompat.app.ActionBar ab=getSupportActionBar();
        // This default title stays unless the button id below replaces it.
        ab.setTitle("Issue Entry");// set the top title
        localcontext=getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);
        btnnew = (Button) findViewById(R.id.btnNew);
        btnscan = (Button) findViewById(R.id.btnScan);
        btnsave = (Button) findViewById(R.id.btnSave);
        btnexit = (Button) findViewById(R.id.btnExit);
        btnsrch = (Button) findViewById(R.id.btnsrch);
        txtbarcoderead = (EditText) findViewById(R.id.txtBarcode);
        txtMrrType = (AutoCompleteTextView) findViewById(R.id.txtMrrType);
        txtDocNo = (AutoCompleteTextView) findViewById(R.id.txtDocNo);
        txtAname=(AutoCompleteTextView) findViewById(R.id.txtAname);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Starts in the idle state, with Save and Scan disabled, New enabled and Exit only
        // closing; disable_ctrl also binds lv, before clear_grid binds it again.
        disable_ctrl();

        txtvchnumdt=(TextView)findViewById(R.id.txtvchnudt);
        // The entry timestamp comes through wservice_json rather than the device clock.
        ent_dt=wservice_json.Ent_date();


        String btnID = fgen.btnid;
        // Only button id 300004 changes the title; any other id keeps "Issue Entry".
        switch (btnID) {
            case "300004":
                ab.setTitle("Incoming QC");// set the top title
                break;
        }
        store="Y";
        icodeArr=new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr=new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr=new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();
        reelarr=new ArrayList<String>();
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        // Oracle BETWEEN fragment over fgen.cdt1 to fgen.cdt2, both given as dd/mm/yyyy strings.
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        clear_grid();
        button_clicks();

    }

    /**
     * Wires the five buttons; it must run after onCreate has looked up the views, or the
     * setOnClickListener calls fail on null fields.
     */
    void button_clicks() {
        btnscan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mview = v;
                manual = false;
                // A fresh integrator is built on each tap; initiateScan starts the scanner
                // activity, and its result returns to onActivityResult under request code 49374.
                integrator = new IntentIntegrator(matl_qcentry.this);
                integrator.initiateScan();

            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                save_fun();


            }
        });

        btnexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button label doubles as the state flag: enable_ctrl sets it to "Cancel"
                // during an entry and disable_ctrl sets it back to "Exit".
                if(btnexit.getText().toString().trim().equals("Cancel")) {
                    // Cancel runs a delete on the local table and records this screen in
                    // fgen.senderpage before closing; plain Exit only closes.
                    mq = "delete from ivoucherx where IOPR='QC'";
                    fgen.exc_sqlite(matl_qcentry.this, mq);
                    fgen.senderpage="matl_qcentry";

                    finish();
                }
                else
                {
                    finish();
                }
            }

        });

        btnnew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The voucher and entry dates are fetched through wservice_json, not taken from
                // the device.
                vchdate=wservice_json.Server_date();
                ent_date=wservice_json.Ent_date();
                // Clears staged QC rows left from an earlier entry, so the next scan finds 0 rows
                // and gets SRNO 1.
                mq="delete from ivoucherx where STYLENO='QC'";
                fgen.exc_sqlite(matl_qcentry.this, mq);
                btnnew.setEnabled(false);
                txtvchnumdt.setText(vchnum +" : " +vchdate);
                enable_ctrl();
                page_Load();
            }

        });

        btnsrch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only text of three or more characters is looked up; it is uppercased first, and
                // the field is cleared for the next entry.
                if (txtbarcoderead.getText().length()>2) {
                    readMRRSticker(txtbarcoderead.getText().toString().toUpperCase());
                    txtbarcoderead.setText("");
                }
            }
        });

    }

    /**
     * Shows a progress dialog for fgen.loadms milliseconds. It then runs save_fun only when event
     * is "save", and resets event so one request saves once.
     */
    public void page_Load(){
        Log.d(TAG, "Login");
        final MyProgressdialog pg = new MyProgressdialog(matl_qcentry.this);
        pg.show();
        // To dismiss the dialog
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(!event.equals("") && event.trim().equals("save"))
                {
                    save_fun();
                    event = "";
                }

                pg.dismiss();
            }

        }, fgen.loadms);
    }

    /**
     * Whatever the button id, the only statement run deletes every staged QC row from local
     * SQLite; mq keeps a copy of that statement.
     */
    void save_fun()
    {
        String btnID = fgen.btnid;
        switch (btnID) {
            case "300004":



                break;}

        mq = "delete from ivoucherx where STYLENO='QC'";
        fgen.exc_sqlite(matl_qcentry.this, "delete from ivoucherx where STYLENO='QC'");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:
            case ZXINGVANDANA:
                try {
                    if (localcontext.equals(null)) {
                        alertbox(fgen.mtitle, "Activity Closed");
                    } else {
                        if (resultCode == RESULT_OK) {

                            // SCAN_RESULT is the extra in which the ZXing scanner returns the
                            // decoded text.
                            String scanContent = intent.getStringExtra("SCAN_RESULT");
                            String btnID = fgen.btnid;
                            switch (btnID) {
                                case "300004":
                                    readMRRSticker(scanContent);
                                    break;}
                        }
                    }
                } catch (Exception e) {
                    // "Unable to add window" means a dialog could not be attached, so a Toast,
                    // which needs no window token, reports it instead of another AlertDialog.
                    if(e.toString().trim().contains("Unable to add window")){
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                    else{
                        alertbox(fgen.mtitle, e.toString());}
                }
                break;
        }
    }

    /**
     * Looks up a sticker code on the server, stages each matching reel row locally and refreshes
     * the list; the code is expected to be the item code followed by the reel number.
     */
    void readMRRSticker(String scanContent)
    {
        // quotes doubled so the scanned text stays inside the SQL literal
        String safeContent = scanContent == null ? null : scanContent.replace("'", "''");

        // Reads the staged rows before inserting so feedList.size()+1 gives the new SRNO; with 2
        // rows already staged, the next insert gets SRNO 3.
        feedList = fgen.getdata_fromsql(matl_qcentry.this, squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,tc_no as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and STYLENO='QC'");
        // Matches REELVCH rows whose type starts with '0' and whose trimmed item code plus reel
        // number equals the code; COL1 is branch+type+voucher+dd/mm/yyyy date, and COL3 joins
        // REELWIN and the item code with '~'.
        feedlistsave = wservice_json.getlistdata1(fgen.mcd, "","SELECT A.BRANCHCD||A.TYPE||tRIM(A.VCHNUM)||TO_cHAR(a.VCHDATE,'DD/MM/YYYY') AS COL1,TRIM(A.VCHNUM)||'-'||TO_cHAR(A.VCHDATE,'DD/MM/YYYY') AS COL2,A.REELWIN||'~'||TRIM(A.ICODE) AS COL3,B.INAME AS COL4,TRIM(A.ICODE)||TRIM(A.KCLREELNO) AS COL5 FROM REELVCH A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr +"' AND A.TYPE LIKE '0%' AND TRIM(A.ICODE)||TRIM(A.KCLREELNO)='" + safeContent + "' ", "");
        // With no match, the table, header and list stay unchanged and no message is shown.
        if(feedlistsave.size()>0) {
            for (int k = 0; k < feedlistsave.size(); k++) {
                team item = feedlistsave.get(k);
                // COL1 is cut at fixed offsets: with branch "01", type "07", voucher "000123" and
                // a dd/mm/yyyy date, substring(2,4) gives "07", (4,10) gives "000123" and (10,20)
                // the date, so a key part of another length shifts every cut. REELWIN goes to
                // IQTYIN, the item name to PURPOSE, item code plus reel number to BTCHNO and the
                // voucher-date label to TC_NO. Every row from one scan gets the same SRNO, because
                // feedList is not read again inside the loop.
                fgen.exc_sqlite(matl_qcentry.this, mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,IQTYIN,PURPOSE,BTCHNO,TC_NO,SRNO,ICODE,STYLENO) VALUES('" + fgen.mbr + "','" + sqlText(item.getcol1().substring(2,4)) + "','" + sqlText(item.getcol1().substring(4,10)) + "','" + sqlText(item.getcol1().substring(10,20)) + "','" + sqlText(item.getcol3().split("~")[0]) + "','" + sqlText(item.getcol4()) + "','" + sqlText(item.getcol5()) + "','" + sqlText(item.getcol2()) + "','" + (feedList.size()+1) + "','" + sqlText(item.getcol3().split("~")[1]) + "','QC')");
                // Header fields are filled only while the document number has fewer than 3
                // characters, so the first matched sticker sets MRR type, document and party, and
                // later scans leave them as they are.
                if (txtDocNo.getText().toString().length()<3) {
                    // The type name comes from the TYPE master where ID='M', shown after the
                    // two-character type code.
                    txtMrrType.setText(item.getcol1().substring(2, 4) + " : " + wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='M' AND TRIM(TYPE1)='" + sqlText(item.getcol1().substring(2, 4)) + "'", "COL1"));
                    txtDocNo.setText(item.getcol2());
                    // The party name comes from joining IVOUCHER to FAMST on account code, using
                    // the same composite key as COL1.
                    txtAname.setText(wservice_json.seek_iname(fgen.mcd, "SELECT B.ANAME AS COL1 FROM IVOUCHER A,FAMST B WHERE TRIM(A.ACODE)=TRIM(B.ACODE) AND A.BRANCHCD||A.TYPE||tRIM(A.VCHNUM)||TO_cHAR(a.VCHDATE,'DD/MM/YYYY')='" + sqlText(item.getcol1()) + "' ", "COL1"));

                }
            }
            // Reads the table again after the inserts and attaches a new adapter, because
            // CustomAdapter copies the list when it is built and would not see the new rows.
            feedList = fgen.getdata_fromsql(matl_qcentry.this, squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,tc_no as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and STYLENO='QC'");
            CustomAdapter adapter = new CustomAdapter(matl_qcentry.this, R.layout.list_item_mpi_inv, feedList);
            lv.setAdapter(adapter);
        }


    }

    /**
     * Doubles single quotes so a value stays inside an SQL string literal; null comes back as
     * null, which string concatenation writes as the text "null".
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Asks before removing a staged row; the row's button passes the item name, the quantity and,
     * as the third argument, the row's col1 key.
     */
    public void alertbox_1(String title, String mymsg, String icode) {
        new AlertDialog.Builder(this).setMessage("Want to Remove (" + title + " ,Qty:" + mymsg + ")").setTitle(fgen.mtitle).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Uses the same concatenation that builds col1 in the listing query, so
                        // the key from the tapped row selects that row.
                        mq = "delete from ivoucherx where  branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode)='" + sqlText(icode) + "'";
                        fgen.exc_sqlite(matl_qcentry.this, mq);
                        // Button id 300011 lists IQTYOUT and 300012 lists IQTYIN, both limited to
                        // the current voucher and to this device's MAC in tc_no. For any other id,
                        // squery still holds the last query run, such as the QC listing from
                        // readMRRSticker.
                        if(fgen.btnid.equals("300011"))
                        {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum+ "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";

                        }
                        else if(fgen.btnid.equals("300012"))
                        {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";

                        }


                        feedList = fgen.getdata_fromsql(matl_qcentry.this, squery);
                        CustomAdapter adapter = new CustomAdapter(matl_qcentry.this, R.layout.list_item_mpi_inv, feedList);
                        lv.setAdapter(adapter);

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
        return;
    }

    /**
     * Yes opens the printStk screen; No just closes the dialog.
     */
    public void alertbox_save1(String title, String mymsg) {
        new AlertDialog.Builder(this).setMessage(mymsg).setTitle(title).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public  void onClick(DialogInterface dialog, int whichButton) {

                        Intent newinc = new Intent(matl_qcentry.this, printStk.class);
                        startActivity(newinc);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * Shows a green tick with the message; OK returns the screen to idle through disable_ctrl,
     * which also resets the list.
     */
    public void alertbox_save(String title, String message) {
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(R.drawable.greentick);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.setView(imageview).setMessage(message).setTitle(fgen.mtitle).setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        disable_ctrl();
                    }
                }).show();

    }

    /**
     * tickReq "Y" shows a green tick and any other value shows a red one; the dialog is skipped
     * when the activity is finishing.
     */
    public void alertboxImg(String title, String mymsg, String tickReq) {
        ImageView imageview = new ImageView(this);
        if(tickReq.equals("Y")){
            imageview.setImageResource(R.drawable.greentick);
        }
        else{ imageview.setImageResource(R.drawable.redtick);}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(imageview);
        builder.setMessage(mymsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        if (!isFinishing()){
            builder.show();
        }
    }

    /**
     * Plain OK dialog, skipped when the activity is finishing.
     */
    public void alertbox(String title, String mymsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Binds lv to the sg1 list and attaches a fresh adapter over what getlistdata1 returns for the
     * empty query.
     */
    private void clear_grid() {
        squery = "select 'sam' as col1,'lee' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual union all " +
                "select 'sam' as col1,'lee' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual union all " +
                "select 'sam' as col1,'lee' as col2,'carter' as col3,'haryana' as col4,'india' as col5 from dual ";

        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery, "");
        lv = (ListView) findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(matl_qcentry.this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);

    }

    /**
     * Idle state: Save and Scan off, New on, Exit label "Exit". It also rebinds lv and resets the
     * list through the same empty-query fetch as clear_grid.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);
        btnscan.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");

        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-",squery, "");
        lv = (ListView) findViewById(R.id.sg1);
        CustomAdapter adapter = new CustomAdapter(matl_qcentry.this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Entry state: Save and Scan on, New off, and the Exit button relabelled "Cancel" so that
     * tapping it also deletes local rows; the list is left as it is.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        btnexit.setText("Cancel");

    }



    /**
     * Renders staged rows with a remove button. It keeps its own copy of the rows, so a refresh
     * needs a new adapter rather than changes to the activity's feedList.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        int resid;
        ViewHolder viewHolder;
        RoundImage roundimage;

        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);
            this.context = context;
            // Copying the rows here separates the adapter from later reassignments of the list it
            // was given.
            feedList = new ArrayList<team>();
            feedList.addAll(objects);
            resid = resource;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when no recycled view is offered; the holder is cached in the view's
            // tag so that rebinding skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                //Find out all the view for setting the value of the textview.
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
            // col2 packs srno, item code and purpose with fgen.textseprator; field 0 (srno) and
            // field 2 (purpose) are shown. String.split treats the separator as a regular
            // expression.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            // The fifth column is always blanked, although the listing query fills col5.
            viewHolder.col5.setText("");

            // The listener is set on every bind, so a recycled row's button acts on the row now
            // shown.
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2], teamobj.getcol3(), teamobj.getcol1());
                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views; col6, img1 and checkBox are never assigned in getView.
         */
        public class ViewHolder {
            TextView col1, col2, col3, col4, col5, col6;

            ImageView img1;

            ImageButton btnok;
            CheckBox checkBox;

        }
    }


}
