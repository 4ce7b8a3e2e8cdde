/*
 * Lets a user scan roll QR codes into a numbered receiving voucher kept in table SCRATCH, review
 * the rows in a list and, on Save, move them to the current branch and send an emailed summary.
 * New reserves the next voucher number and clears unsaved staging rows, which sit under branch
 * 'DD'. Each scan result comes back through onActivityResult into Make_inv, which parses twelve
 * comma-separated fields, inserts a row and rebuilds the list from squery. A row's button reopens
 * that row's QR in alertbox_1, so a roll number, length and pieces can be typed in as an extra
 * row. State is shared through fgen statics (voucher number, branch, sender page) and the fields
 * srno, qrarr and squery.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One screen that drives a whole voucher: disable_ctrl and enable_ctrl switch it between idle and
 * editing, and the voucher number lives in fgen.lblvchnum between New and Save.
 */
public class mat_scan extends AppCompatActivity {
    /**
     * Request codes accepted by onActivityResult along with ZXINGVANDANA; a result under any of
     * the three is handled the same way.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA =49374 ;
    Button btnprint,btnnew,btnscan,btnsave,btnexit;
    TextView lblqty,lblamt,lbltaxrate,lblname,lbltax,lblwords,txtvchnumdt;
    /**
     * qrarr holds every QR scanned into the current voucher, trimmed and upper-cased, so Make_inv
     * can reject repeats; New replaces it with an empty list.
     */
    ArrayList<String> icodeArr,qtyarr,srnoarr,qtytotarr,ratearr,cpartnoarr,inamearr,qrarr,bbarr;
    ArrayList<team> feedlistsave;
    CustomAdapter adapter;
    double qtytot,grosstot,amttot,taxtot,surtot;
    ListView lv;
    /**
     * manual is set to false before each scan, and Make_inv only processes a code while it is
     * false.
     */
    boolean manual,exit;
    View mview;
    /**
     * Running serial written into COL1 of each inserted row; Make_inv and alertbox_1 both
     * increment it, and nothing in this class resets it, so it keeps counting across vouchers
     * while the activity lives.
     */
    int srno;
    IntentIntegrator integrator;
    /**
     * Static so the static SelectearDateFragment can write into txtname; txtmob holds the bill
     * number and txtname holds a picked date.
     */
    public static EditText txtmob,txtname,txtaddr;
    /**
     * squery keeps the last list query that Make_inv built; alertbox_1 reruns it to refresh the
     * list, and disable_ctrl empties it.
     */
    String xprdrange,xprdrange1,query,squery,vchdate,vchnum,sal_code,sur_code,tlist,icode,iname,iamount,mobile,customerName,batchno,tvchnum,par_code,jumbocode;
    String summaryQuery,lastKey,mq1,rqty="0",mobileno;
    String tax_acode,tax_code,msgprint,acode,rollname="";
    ArrayList<team> feemod,feedList;
    String rate,aname,typename,taxrate,qricode,qrqty,qrvchnum,qrvchdate,qrbranch,qrtype,bbqty,tmbr,vty,ent_by,ent_date;

    private static final int BTREQUEST =8960;
    private static final int BTRESULT = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mat_scan);
        getSupportActionBar().setTitle("Material Receiving");
        // Starts with the content root as the current view until a scan replaces it with the
        // pressed button.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);

        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew=findViewById(R.id.btnnew);
        btnscan=findViewById(R.id.btnscan);
        btnsave=findViewById(R.id.btnsave);
        btnexit=findViewById(R.id.btnexit);
        lblamt=findViewById(R.id.lblamt);
        txtmob=(EditText) findViewById(R.id.txtmob);
        txtname=(EditText) findViewById(R.id.txtname);
        // Tapping the name field opens a date picker, so its text is always set by onDateSet
        // rather than typed.
        txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(v);
            }
        });
        // Both values are taken once per activity creation, so every row inserted during this
        // instance's life carries them, across several New and Save cycles.
        vchdate=fgen.gettodaydate();
        ent_date=fgen.gettodaydate_time();
        // TYPE "40" marks these vouchers in every insert, select and update below.
        vty="40";

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        disable_ctrl();

        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();

        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1" ;
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')" ;
        squery="";
        // The first list comes from an empty query, the same way disable_ctrl loads it.
        feedList = fgen.getdata_fromsql(this, squery);
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter= new CustomAdapter(this, R.layout.list_item_klas,feedList);
        lv.setAdapter(adapter);
        button_clicks();
    }

    /**
     * Idle state: New, Print and Exit are usable, Save and Scan are off, the bill and date fields
     * are cleared and locked, and the list is reloaded from an empty query. It runs at creation
     * and after each save.
     */
    private void disable_ctrl(){
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");

        txtmob.setEnabled(false);
        txtname.setEnabled(false);

        txtmob.setText("");
        txtname.setText("");

        squery="";
        feedList = fgen.getdata_fromsql(this, squery);
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter= new CustomAdapter(this, R.layout.list_item_klas,feedList);
        lv.setAdapter(adapter);

    }

    /**
     * Editing state, entered after New succeeds; Exit is relabelled Cancel, and btnexit's handler
     * reads that label.
     */
    private void enable_ctrl(){
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        btnexit.setText("Cancel");

        txtmob.setEnabled(true);
        txtname.setEnabled(true);
    }

    private void button_clicks() {
        btnprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print opens rptlevel3 without passing any extras.
                startActivity(new Intent(mat_scan.this, rptlevel3.class));
            }
        });

        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed button becomes fgen.currentview and mview before the scanner starts.
                fgen.currentview=v;
                mview = fgen.currentview;
                manual = false;
                integrator = new IntentIntegrator(mat_scan.this);
                // The scanner runs as a separate activity; its result arrives later in
                // onActivityResult, not here.
                integrator.initiateScan();
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_fun();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets senderpage to this class so onDestroy starts a fresh mat_scan
                // instance after finishing; plain Exit leaves senderpage as it is.
                if(btnexit.getText().toString().trim().equals("Cancel")) {
                    fgen.senderpage="mat_scan";
                    finish();
                }
                else
                {
                    finish();
                }
            }
        });
        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new voucher starts with an empty duplicate list and TYPE reset to "40".
                qrarr=new ArrayList<String>();
                vty="40";
                try {
                    // Removes every staging row under branch 'DD', of any type, so scans left by
                    // an earlier unsaved session are discarded.
                    query="delete from SCRATCH where  BRANCHCD='DD'  AND  BRANCHCD='DD'";
                    fgen.exc_sqlite(mat_scan.this,query);

                    // Only saved rows carry branch fgen.mbr, so the next number is counted from
                    // saved vouchers; staging rows are ignored.
                    query="select max(vchnum) as VCHNUM from SCRATCH where  branchcd='" + fgen.mbr + "' and type='" + vty + "'";
                    vchnum=fgen.seek_iname_sqlite(query);
                    // Worked example: a max of "000041" becomes 41 + 1 = 42, which Lpad turns into
                    // "000042".
                    vchnum=String.valueOf(fgen.make_Int(vchnum).intValue() + 1);
                    vchnum=fgen.Lpad(vchnum,6,"0");
                    // All later inserts, the list query and save_fun read the voucher number from
                    // fgen.lblvchnum.
                    fgen.lblvchnum=vchnum;

                } catch (Exception e1) {
                    alertbox(fgen.mtitle, "Please Press New Again");
                    return;
                }

                // A number that outgrows six digits is refused, for example 999999 + 1 = 1000000,
                // which has seven characters.
                if(vchnum.length()>6)
                {
                    alertbox(fgen.mtitle, "Please Press New Again");
                    return;
                }

                // A date string longer than ten characters also blocks the voucher before any scan
                // is allowed.
                if(vchdate.length()>10)
                {
                    alertbox(fgen.mtitle, "Please Press New Again");
                    return;
                }
                btnnew.setEnabled(false);
                enable_ctrl();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fgen.senderpage.equals(""))
            fgen.senderpage="Rptlist";
        else
        {
            // reopen the page that started this one
            String p = getPackageName().toString().trim();
            // The target class name is the app package plus senderpage, so senderpage must hold a
            // simple class name from this package.
            String q = p + "." + fgen.senderpage;
            Intent qq = new Intent();
            qq.setComponent(new ComponentName(p, q));
            startActivity(qq);
            // Cleared so that when the reopened screen is later destroyed it takes the empty
            // branch instead of relaunching itself again.
            fgen.senderpage="";
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first; Close calls finish, and onDestroy then acts on
        // whatever senderpage holds.
        new AlertDialog.Builder(this)
                .setMessage("Want to Close?")
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        if ((requestCode==ZBAR_SCANNER_REQUEST) || (requestCode==ZBAR_QR_SCANNER_REQUEST) || (requestCode==ZXINGVANDANA))  {
            // Cancelled or failed scans are ignored; only RESULT_OK passes the SCAN_RESULT text on
            // to Make_inv.
            if (resultCode == RESULT_OK) {
                String codeContent = intent.getStringExtra("SCAN_RESULT");
                Make_inv(codeContent);
            }
        }

    }

    /**
     * The dialog does not block, so callers return right after calling it to stop their own work.
     */
    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).show();
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; for example
     * O'Neil becomes O''Neil. A null value stays null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Turns one scanned QR into one staging row for the current voucher, then rebuilds the list
     * from that voucher's rows.
     */
    private void Make_inv(String qr)
    {
        String remark;
        if (manual==false) {
            // The repeat check compares trimmed, upper-cased text, so codes that differ only in
            // case or outer spaces count as repeats.
            if (qrarr.contains(qr.trim().toUpperCase())) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }

            // The code is recorded before parsing, so each failure path below must remove it again
            // to allow a rescan.
            qrarr.add(qr.toUpperCase().trim());
            try {
                // A row is written only when fgen.mcd matches this fixed code; for any other value
                // nothing is inserted, yet the list is still refreshed.
                if (fgen.mcd.equals("KLPL")) {
                    mobile = txtmob.getText().toString().trim();
                    customerName = txtname.getText().toString().trim();
                    iamount="0";aname="-";rate="0";acode="-";batchno="-";taxrate="-";
                    iname="-";
                    // the QR holds twelve comma separated fields
                    String sj = qr.split(",")[0].toString().trim();
                    String sr = qr.split(",")[1].toString().trim();
                    String sp = qr.split(",")[2].toString().trim();
                    String si = qr.split(",")[3].toString().trim();
                    String ss = qr.split(",")[4].toString().trim();
                    String sl = qr.split(",")[5].toString().trim();
                    String sw = qr.split(",")[6].toString().trim();
                    String sb = qr.split(",")[7].toString().trim();
                    String sn = qr.split(",")[8].toString().trim();
                    String sq = qr.split(",")[9].toString().trim();
                    // Field 9 becomes the remark, with "-" when it is blank.
                    remark = "-";
                    if (!sq.equals("")) {
                        remark = sq;
                    }
                    String sm = qr.split(",")[10].toString().trim();
                    String sd = qr.split(",")[11].toString().trim();

                    // A bill number is required; this check runs after parsing, so a malformed QR
                    // reports a scan error first.
                    if (txtmob.getText().toString().equals(""))
                    {
                        alertbox(fgen.mtitle, "Please Enter Bill No.");
                        qrarr.remove(qr.toUpperCase().trim());
                        return;
                    }

                    // srno advances only after validation has passed, so rejected scans consume no
                    // serial.
                    srno = srno + 1;

                    // Column map: ICODE takes field 10, COL1 takes the serial, COL2 to COL10 take
                    // fields 0 to 8, COL11 takes the remark, COL12 takes field 11, col13 the phone
                    // name, col14 the bill number, COL15 the picked date and COL16 the raw QR.
                    query = "INSERT INTO SCRATCH (BRANCHCD ,TYPE ,VCHNUM ,VCHDATE ,ACODE ,ICODE ,COL1 ,COL2 ,COL3 ,COL4 ,COL5 ,COL6 ,COL7 ,COL8 ,COL9 ,COL10 ,COL11 ,COL12 ,col13,col14,COL15,COL16,Ent_dt) " +
                            "VALUES('DD','" + vty + "','" + fgen.lblvchnum + "','" + vchdate + "','" + acode + "','" + sqlText(sm) + "','" + srno + "','" + sqlText(sj) + "','" + sqlText(sr) + "','" + sqlText(sp) + "','" + sqlText(si) + "','" + sqlText(ss) + "','" + sqlText(sl) + "','" + sqlText(sw) + "','" + sqlText(sb) + "','" + sqlText(sn) + "','" + sqlText(remark) + "','" + sqlText(sd) + "','" + sqlText(fgen.getPhoneName()) + "','" + sqlText(txtmob.getText().toString().trim()) + "','" + sqlText(txtname.getText().toString().trim()) + "','" + sqlText(qr) + "','"+ent_date+"')";
                    fgen.exc_sqlite(mat_scan.this, query);
                }

            } catch (Exception e) {
                // Dropping the code again lets the same QR be rescanned after a parse or insert
                // failure.
                qrarr.remove(qr.toUpperCase().trim());
                alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again");
                return;
            }

            // col2 joins serial, field 0, ICODE, field 8, field 2 and remark with
            // fgen.textseprator in the order the adapter splits them; col3 and col4 are fields 1
            // and 3; col5 is the raw QR that the row button hands to alertbox_1.
            squery = "select branchcd||type||vchnum||vchdate||trim(icode)||trim(col1) as col1,col1||'" + fgen.textseprator + "'||trim(col2)||'" + fgen.textseprator + "'||TRIM(icode)||'" + fgen.textseprator + "'||TRIM(col10)||'" + fgen.textseprator + "'||TRIM(col4)||'" + fgen.textseprator + "'||TRIM(col11) as col2,trim(col3) as col3,trim(col5) as col4,trim(col16) as col5 from scratch where branchcd='DD' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + fgen.lblvchnum + "'";
            feedList = fgen.getdata_fromsql(mat_scan.this, squery);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_klas, feedList);
            lv.setAdapter(adapter);
            mview = fgen.currentview;
            manual = false;
        }
        return;
    }

    private void save_fun() {
        // This update is the commit step: once moved from 'DD' to fgen.mbr, the rows escape New's
        // delete and are counted by its max-number query.
        fgen.exc_sqlite(mat_scan.this, "update scratch set branchcd='" + fgen.mbr+ "' where branchcd='DD' and type='" + vty + "' and  vchnum='" + fgen.lblvchnum + "'");


        // Detail export: one line per roll, with the item name built from fields 0, 5 and 3 joined
        // by '/'.
        query= "select col1 as SrNo, col14 as InvNo,col15 as InvDate,icode as Roll,col4 as PartName,col3 as Grade,trim(col2)||'/'||trim(col7)||'/'||trim(col5) as Iname," +
                "col8 as ThickNess,col9 as R_Width,col10 as R_Length,col11 as R_Pcs , col12 as JRDate,col13 as MobileName, " +
                "Ent_dt as Ent_Date from scratch  where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+fgen.lblvchnum+"'";
        // query is replaced by whatever fgen.sqltocsv returns for the detail query and bill
        // number, and that value is what the final message shows.
        query = fgen.sqltocsv(query,txtmob.getText().toString().trim());

        // Groups the saved rows by item name and part (field 2), counting rolls and summing COL10
        // (field 8) as total length.
        summaryQuery=" select iname as col1,partname as col2 ,count(icode) as col3,sum(rlength) as col4 ,'-' as col5 from " +
                "(select  branchcd,vchnum,vchdate,trim(col2)||'/'||trim(col7)||'/'||trim(col5) as iname,col4 as partname,icode,col10 as rlength from scratch  where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchnum='"+fgen.lblvchnum+"') " +
                "group by iname,partname";
        String strdetail="";
        String tempQuery= strdetail+"<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>";
        tempQuery=tempQuery+"Respected Sir,<br/><br/><br/>The Scanned Material Summary is as under:";
        tempQuery=tempQuery+"<br/><br/>";
        tempQuery=tempQuery+"<table border='1' style='width:100%'>";
        tempQuery=tempQuery+"<tr><th>Item Name</th><th>Part Name</th><th>Roll Count</th><th>Total Length</th></tr>";


          // A local list, so the adapter's list and the feedList field stay as they were.
          ArrayList<team> feedList = fgen.getdata_fromsql(mat_scan.this, summaryQuery);
        for (int i = 0; i < feedList.size(); i++) {
          final team teamobj = feedList.get(i);
          // Cell values go into the HTML without escaping.
          tempQuery=tempQuery+"<tr><td>"+teamobj.getcol1()+"</td><td>"+teamobj.getcol2()+"</td><td>"+teamobj.getcol3()+"</td><td>"+teamobj.getcol4()+"</td></tr>";
          // Only the last summary row's name survives in lastKey, with "/-/" collapsed to "/".
          lastKey=teamobj.getcol1().trim().replace("/-/","/");
        }
        tempQuery=tempQuery+"</table>";
        tempQuery=tempQuery+"<br><br><br>";
        tempQuery=tempQuery+"Thanks & Regards,<br>";
        tempQuery=tempQuery+"Example Company<br>";
        tempQuery=tempQuery+"<br>===========================================================";
        tempQuery=tempQuery+"</body></html>";
      String Host="smtp.gmail.com";
        // fgen.Context is set to the application context before the send call is made.
        fgen.Context=getApplicationContext();
        // The HTML summary goes to wservice_json.SendEmail1 with the SMTP host, port 587 and the
        // recipient list read from fgen.file_emails.
        wservice_json.SendEmail1("Scanner ERP","outlet@company.example",fgen.readfile(fgen.file_emails),"",Host,"sender@company.example","Scanner ERP","YOUR_SMTP_PASSWORD",587,true,"Barcode Scanned Detail", tempQuery);
        alertbox(fgen.mtitle, "Record Saved and File Exported at " + query);
        // After saving, the screen returns to idle and the list is cleared; New must be pressed
        // for the next voucher.
        disable_ctrl();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mat_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The email menu item opens the recipient editor; any other item falls through to the
        // default handling.
        if (id == R.id.btemails) {
            showInputDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A failure while showing the picker is reported in an alert instead of crashing the screen.
     */
    public void selectDate(View view) {
        try {
            DialogFragment newFragment = new SelectearDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        } catch (Exception e) {
            alertbox(fgen.mtitle,e.toString());
        }
    }

    /**
     * Static nested fragment, so it reaches the form only through the static txtname field.
     */
    public static class SelectearDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The picker opens on today's date and reports the choice back to onDateSet in this
            // fragment.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            return dpd;
        }

        /**
         * Writes the date as dd/MM/yyyy with zero padding; the month index from the picker starts
         * at zero, so day 5 with month index 2 gives "05/03/" followed by the four-digit year.
         */
        public void onDateSet(DatePicker view,int year,int month,int day) {
            DecimalFormat df2 = new DecimalFormat("00");
            DecimalFormat df4 = new DecimalFormat("0000");
            String v_fdt = df2.format(day) + "/" +  df2.format(month+1) + "/" + df4.format(year) ;
            txtname.setText(v_fdt);
        }
    }

    /**
     * Edits the recipient list that save_fun later reads from fgen.file_emails.
     */
    protected void showInputDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(mat_scan.this);
        View promptView = layoutInflater.inflate(R.layout.input_emails, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mat_scan.this);
        alertDialogBuilder.setView(promptView);

        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        query="";
        query=fgen.readfile(fgen.file_emails);
        // A file holding only whitespace is shown as an empty field.
        if(query.trim().length()<1)
            query="";

        editip.setText(query);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                fgen.writefile(fgen.file_emails,editip.getText().toString().trim());

                                // The boolean returned by writefile decides whether the success or
                                // the I/O error toast appears.
                                if (fgen.writefile(fgen.file_emails,editip.getText().toString().trim()) == true) {
                                    Toast.makeText(getApplicationContext(), "Information saved",Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getApplicationContext(), "I/O error",Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }


    /**
     * Adds a manual row for a roll that was already scanned, reusing that roll's QR fields but
     * taking roll number, length and pieces from the dialog.
     */
    protected void alertbox_1(String qr,String mobile,String customerName) {

        LayoutInflater layoutInflater = LayoutInflater.from(mat_scan.this);
        View promptView = layoutInflater.inflate(R.layout.input_dialog_klas, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mat_scan.this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Please Fill Roll Detail");

        final EditText txt1 = (EditText) promptView.findViewById(R.id.txt1);
        final EditText txt2 = (EditText) promptView.findViewById(R.id.txt2);
        final EditText txt3 = (EditText) promptView.findViewById(R.id.txt3);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // All three fields are required; each empty one is reported and
                                // the insert is skipped.
                                if (txt1.getText().toString().trim().length()<1) {
                                    alertbox(fgen.mtitle, "Please Fill Roll Number"); return;
                                }
                                if (txt2.getText().toString().trim().length()<1) {
                                    alertbox(fgen.mtitle, "Please Fill Length"); return;
                                }
                                if (txt3.getText().toString().trim().length()<1) {
                                    alertbox(fgen.mtitle, "Please Fill Pcs"); return;
                                }
                                try {

                                    // The same fixed-code gate as in Make_inv decides whether
                                    // anything is inserted.
                                    if (fgen.mcd.equals("KLPL")) {
                                        mat_scan.this.mobile = txtmob.getText().toString().trim();
                                        mat_scan.this.customerName = txtname.getText().toString().trim();
                                        iamount="0";aname="-";rate="0";acode="-";batchno="-";taxrate="-";
                                        iname="-";
                                        String sj = qr.split(",")[0].toString().trim();
                                        String sr = qr.split(",")[1].toString().trim();
                                        String sp = qr.split(",")[2].toString().trim();
                                        String si = qr.split(",")[3].toString().trim();
                                        String ss = qr.split(",")[4].toString().trim();
                                        String sl = qr.split(",")[5].toString().trim();
                                        String sw = qr.split(",")[6].toString().trim();
                                        String sb = qr.split(",")[7].toString().trim();
                                        String sn = qr.split(",")[8].toString().trim();
                                        String sq = qr.split(",")[9].toString().trim();
                                        String sc = txt3.getText().toString();
                                        String sm = qr.split(",")[10].toString().trim();
                                        String sd = qr.split(",")[11].toString().trim();
                                        srno=srno+1;

                                        // Unlike Make_inv, ICODE takes the typed roll number,
                                        // COL10 the typed length and COL11 the typed pieces; the
                                        // QR itself is not checked against qrarr.
                                        query="INSERT INTO SCRATCH (BRANCHCD ,TYPE ,VCHNUM ,VCHDATE ,ACODE ,ICODE ,COL1 ,COL2 ,COL3 ,COL4 ,COL5 ,COL6 ,COL7 ,COL8 ,COL9 ,COL10 ,COL11 ,COL12 ,col13,col14,COL15,COL16,Ent_dt) " +
                                                "VALUES('DD','"+vty+"','"+fgen.lblvchnum+"','"+vchdate+"','"+acode+"','"+sqlText(txt1.getText().toString().trim())+"','"+srno+"','"+sqlText(sj)+"','"+sqlText(sr)+"','"+sqlText(sp)+"','"+sqlText(si)+"','"+sqlText(ss)+"','"+sqlText(sl)+"','"+sqlText(sw)+"','"+sqlText(sb)+"','"+sqlText(txt2.getText().toString().trim())+"','"+sqlText(txt3.getText().toString().trim())+"','"+sqlText(sd)+"','"+sqlText(fgen.getPhoneName())+"','"+sqlText(txtmob.getText().toString().trim())+"','"+sqlText(txtname.getText().toString().trim())+"','"+sqlText(qr)+"','"+ent_date+"')";
                                        fgen.exc_sqlite(mat_scan.this, query);
                                    }
                                } catch (Exception e) {
                                    alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again");
                                    return;
                                }

                                // The refresh reruns squery as left by the last Make_inv call.
                                feedList = fgen.getdata_fromsql(mat_scan.this, squery);
                                CustomAdapter adapter= new CustomAdapter(mat_scan.this, R.layout.list_item_klas,feedList);
                                lv.setAdapter(adapter);

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * Shows one voucher row per list item, reading the separator-joined col2 built by Make_inv's
     * list query.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
        int resid;
        ViewHolder viewHolder;
        RoundImage roundimage;

        public class ViewHolder {
            CheckBox checkBox;
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            TextView col6;
            TextView col7;
            TextView col8;
            ImageButton btnok;
            ImageView img1;
        }//ViewHolder

        public CustomAdapter(Context context, int resid, ArrayList<team> objects) {
            super(context,resid, objects);
            this.context = context;
            // Keeps its own copy of the list, so later changes to the caller's list do not reach
            // getView.
            feedList = new ArrayList<team>();
            feedList.addAll(objects);
            this.resid = resid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows reuse the ViewHolder stored in the tag instead of looking up their
            // views again.
            if (convertView == null) {
                convertView=inflater.inflate(resid, null);
                viewHolder =  new ViewHolder();
                viewHolder.col1 = (TextView)  convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.col6 = (TextView) convertView.findViewById(R.id.tvcol6);
                viewHolder.col7 = (TextView) convertView.findViewById(R.id.tvcol7);
                viewHolder.col8 = (TextView) convertView.findViewById(R.id.tvcol8);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            final team teamobj = feedList.get(position);
            // String.split treats fgen.textseprator as a regular expression. Parts 0 to 5 are
            // serial, field 0, ICODE, field 8, field 2 and remark; a col2 with fewer than six
            // parts throws here.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col4.setText(teamobj.getcol2().split(fgen.textseprator)[3]);
            viewHolder.col5.setText(teamobj.getcol3());
            viewHolder.col6.setText(teamobj.getcol4());
            viewHolder.col7.setText(teamobj.getcol2().split(fgen.textseprator)[4]);
            viewHolder.col8.setText(teamobj.getcol2().split(fgen.textseprator)[5]);

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mobile = txtmob.getText().toString().trim();
                    customerName = txtname.getText().toString().trim();
                    // The row button passes the raw QR held in col5 into alertbox_1, along with
                    // the current bill number and date.
                    alertbox_1(teamobj.getcol5(),mobile,customerName);
                }
            });

            return convertView;

        }

    }
}
