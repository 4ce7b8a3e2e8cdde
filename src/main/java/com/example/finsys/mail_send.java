/*
 * Composes a message to a chosen user and saves it as a record in wb_sa_mail through
 * wservice_json. It then emails that message as HTML to every address collected for it. Pressing
 * New fetches the next document number, enables the controls and, through page_Load and
 * fillsender, fills the sender dropdown with "name _ email" entries. Each pick from the dropdown
 * appends its address to a comma-separated list. Save checks the input, inserts the record, calls
 * sendmail and returns the screen to its idle state. A separate QR path (Make_inv, and alertbox_1
 * from a list row) writes scanned comma-separated fields into the local SCRATCH table and reloads
 * feedList. The methods share mutable string fields (mq, mq2, squery, srno, feedList), so the
 * order of calls decides what each one reads.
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
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.integration.android.IntentIntegrator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class mail_send extends AppCompatActivity {
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZXINGVANDANA = 49374;
    Button btnnew,btnsave,btnexit,btnmail;
    AutoCompleteTextView drpsender;
    String vchnum, vchdate,vty ,tmbr,xprdrange,xprdrange1,table_name,batchno ;
    String tlist,tvchnum,typename,jumbocode,bbqty,iamount;
    ArrayList<team> feedList,feedlistsave,feemod;
    ArrayList<String> icodeArr,qrarr,qtyarr,srnoarr,ratearr,cpartnoarr,inamearr,qtytotarr,bbarr ;
    CustomAdapter adapter;
    ArrayAdapter<String> adapterplan,adaptertype,adaptercard, adapter2;
    /**
     * mq, mq1 and mq2 are scratch strings that many methods reuse for queries and results;
     * sendmail leaves its last send status in mq2, and the New and row handlers overwrite it.
     */
    String rollname="",mq="" ,mq0="" , mq1="",mq2="",mq3="",mq4="",rqty="0",acode="",aname="",msgprint,iname,squery,icode="",qrbranch="",qrtype="",qrvchnum="",taxrate="",rate="",qrvchdate="",qricode="",qrqty="",ent_by="",ent_date="";
    int srno=0;
    IntentIntegrator integrator;
    LinearLayout  lmsend,lmemail,llNo,llemail,llmessage_send,lldate,llSender;
    TextView txtno,txtdate,txtmessagesend,txtemailsend;
    /**
     * Defaults to false; Make_inv does its work only while this is false and sets it back to false
     * at its end.
     */
    boolean manual;
    /**
     * getemail receives the comma-separated user id list that fillsender reads from the controls
     * table.
     */
    String mobileno,getemail = "";
    boolean  exit=false;
    /**
     * sender_to and emailid hold the name and address of the most recent dropdown pick; each pick
     * overwrites both.
     */
    String sender_to="",emailid="";
    /**
     * Comma-joined addresses from every pick since the last New; it is shown in txtemailsend,
     * which sendmail splits to decide the recipients.
     */
    String addemail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_send);
        getSupportActionBar().setTitle("Send Mail");
        // Stores this screen's root content view in the shared fgen field so code outside this
        // class can reach it.
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnnew = (Button)findViewById(R.id.btnnew);
        btnmail = (Button)findViewById(R.id.btnmail);
        btnsave = (Button)findViewById(R.id.btnsave);
        btnexit = (Button)findViewById(R.id.btnexit);

        lmsend = (LinearLayout)findViewById(R.id.lmsend);
        lmemail = (LinearLayout)findViewById(R.id.lmemail);
        llNo = (LinearLayout)findViewById(R.id.llNo);
        llemail = (LinearLayout)findViewById(R.id.llemail);
        llmessage_send = (LinearLayout)findViewById(R.id.llmessagesend);
        lldate = (LinearLayout)findViewById(R.id.lldate);
        llSender = (LinearLayout)findViewById(R.id.llsender);

        txtno  = (TextView)findViewById(R.id.txtno);
        txtdate = (TextView)findViewById(R.id.txtdate);
        txtmessagesend = (TextView)findViewById(R.id.txtmessagesend);
        txtemailsend = (TextView)findViewById(R.id.txtemailsend);

        drpsender = (AutoCompleteTextView) findViewById(R.id.drpsender);
        // vchdate is today's date; it is used as the record date in wb_sa_mail, as the SCRATCH
        // VCHDATE, and in the SCRATCH list filter.
        vchdate = fgen.gettodaydate();
        // ent_date includes the time and is written to Ent_dt on every SCRATCH row this screen
        // inserts.
        ent_date =fgen.gettodaydate_time();
        // Type code "10" is shared by the next-number lookup, the wb_sa_mail insert and the
        // SCRATCH rows and filter.
        vty ="10";
        getWindow().setSoftInputMode(2);
        // Starts in the idle state, where only New and Exit respond.
        disable_ctrl();

        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();
        qrarr = new ArrayList<String>();

        // Both values are Oracle BETWEEN clauses built from the shared dates fgen.cdt1 and
        // fgen.cdt2 in dd/mm/yyyy form.
        xprdrange1="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt1+"','dd/mm/yyyy')-1" ;
        xprdrange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')" ;
        squery="";
        //---- seelct all record category list wise
        feedList = fgen.getdata_fromsql(this,"");

        new CustomAdapter(this,R.layout.list_item_klas,feedList);
        // The address list is filled only from dropdown picks and cannot be typed into.
        txtemailsend.setEnabled(false);
        button_clicks();
    }



    /**
     * Idle state: editing controls are off, the exit button reads "Exit", squery is cleared, and
     * feedList is reloaded from fgen.getdata_fromsql with an empty query.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);
        drpsender.setEnabled(false);
        btnmail.setEnabled(false);
        btnnew.setEnabled(true);
        // The exit handler compares this label, so "Exit" here means closing will not relaunch the
        // screen.
        btnexit.setText("Exit");
        txtno.setEnabled(false);
        txtdate.setEnabled(false);

        txtmessagesend.setEnabled(false);

        squery = "";
        feedList = fgen.getdata_fromsql(this,"");
    }

    /**
     * Editing state; the "Cancel" label makes the exit handler set fgen.senderpage, and onDestroy
     * then reopens this screen.
     */
    private void enable_ctrl(){
        btnsave.setEnabled(true);
        drpsender.setEnabled(true);
        btnmail.setEnabled(true);
        btnnew.setEnabled(false);
        btnexit.setText("Cancel");
        txtmessagesend.setEnabled(true);
    }

    /**
     * Wires every listener; onCreate calls it once, after all views are found.
     */
    private void button_clicks(){

        drpsender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field opens the whole suggestion list without any typing; returning
                // false lets normal touch handling such as focus and the cursor continue.
                drpsender.showDropDown();
                return false;
            }
        });

        // Entries look like "NAME _ id@host", as fillsender builds them: the text before the last
        // " _ " becomes sender_to, and the text after it (+3 skips the separator) becomes emailid.
        drpsender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try{
                    String selection = adaptercard.getItem(position).toString().trim();
                    sender_to = selection.substring(0, selection.lastIndexOf(" _ ")).trim();
                    emailid =  selection.substring(selection.lastIndexOf(" _ ") + 3).trim();

                    // The first pick starts the list and later picks append ", id" to it; picking
                    // the same entry twice adds that address twice.
                    if(addemail.equals("")){
                        addemail = emailid;
                    } else{
                        addemail = addemail + "," + emailid;
                    }

                    txtemailsend.setText(addemail);

                }catch (Exception e){
                    alertbox(fgen.mtitle,"Please Select Valid Email Id");
                }
            }
        });

        btnmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                // The label that enable_ctrl or disable_ctrl last set picks the branch: while
                // editing, Cancel relaunches the screen through onDestroy, and Exit just closes
                // it.
                String val = btnexit.getText().toString().trim();
                if(val.equals("Cancel"))
                {
                    fgen.senderpage="mail_send";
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
                // New clears the scanned-QR duplicate list and the collected addresses, so a new
                // document starts with no recipients.
                qrarr = new ArrayList<String>();
                addemail = "";
                emailid = "";
                txtemailsend.setText("");
                vty ="10";
                try{
                    // Takes the highest vchnum for this branch and type in the cdt1–cdt2 range and
                    // passes it to wservice_json.next_no with width "6".
                    mq2 = "select max(vchnum) as VCHNUM from wb_sa_mail where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                    vchnum = wservice_json.next_no(fgen.mcd, mq2,"6","vchnum");
                    // Shared so the SCRATCH rows written by Make_inv and alertbox_1 are keyed to
                    // this number.
                    fgen.lblvchnum=vchnum;
                    txtno.setText(vchnum);
                    txtdate.setText(vchdate);
                } catch(Exception e){
                    alertbox(fgen.mtitle,"Please Press New Again");return;
                }
                // A number longer than 6 characters, or a date longer than dd/mm/yyyy (10
                // characters), is taken as a failed lookup and leaves the screen idle.
                if(vchnum.length()>6)
                {
                    alertbox(fgen.mtitle,"Please Press New Again");return;
                }
                if(vchdate.length()>10)
                {
                    alertbox(fgen.mtitle,"Please Press New Again");return;
                }
                // enable_ctrl runs now and again inside page_Load after the dropdown is filled.
                btnnew.setEnabled(false);
                enable_ctrl();
                page_Load();
            }
        });
    }

    /**
     * When fgen.senderpage is set, this starts the activity named getPackageName() + "." +
     * senderpage. That name resolves only while the application id equals the Java package
     * com.example.finsys.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fgen.senderpage.equals(""))
        {
            fgen.senderpage="";
        }
        else {
            String x = getPackageName().toString().trim();
            String y = x + "." + fgen.senderpage;
            Intent intent1 = new Intent();
            intent1.setComponent(new ComponentName(x, y));
            startActivity(intent1);
            // Cleared before this instance finishes so the relaunched screen does not start yet
            // another copy when it is destroyed.
            fgen.senderpage = "";
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Close finishes without setting fgen.senderpage, so onDestroy does not relaunch; Cancel
        // only dismisses the dialog.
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

    /**
     * show() returns at once, so callers add their own return after it to stop work; several calls
     * in a row stack their dialogs.
     */
    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }

    // quotes are doubled so the value stays inside its SQL string literal
    private static String sqlText(String value) {
        // A null value comes back as null, and concatenation then writes the text null into the
        // SQL; for example, it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Handles one scanned QR payload: it rejects repeats, parses 12 comma-separated fields into a
     * SCRATCH row, reloads the list and opens the scanner for the next code.
     */
    private void Make_inv(String QrVal)
    {
        if (manual == false)
        {
            // Repeats are compared on the trimmed, upper-cased text, so "ab1" and " AB1" count as
            // the same code.
            if (qrarr.contains(QrVal.trim().toUpperCase()))
            {
                alertbox(fgen.mtitle, "Repeated QR"); return;
            }
            else
            { qrarr.add(QrVal.toUpperCase().trim()); }

            try {
                // Rows are written only for company code KLPL; other codes skip straight to the
                // list reload and rescan.
                if (fgen.mcd.equals("KLPL")) {
                    mq2 = txtno.getText().toString().trim();
                    mq3 = txtdate.getText().toString().trim();
                    iamount = "0";
                    aname = "-";
                    rate = "0";
                    acode = "-";
                    batchno = "-";
                    taxrate = "-";
                    iname = "-";

                    // Fields 0 to 11 are read, so a payload with fewer than 12 comma-separated
                    // parts throws ArrayIndexOutOfBoundsException and reaches the catch, which
                    // drops it from qrarr and asks for a rescan.
                    String marka3 = QrVal.split(",")[0].toString().trim();
                    String marka4 = QrVal.split(",")[1].toString().trim();
                    String marka5 = QrVal.split(",")[2].toString().trim();
                    String marka6 = QrVal.split(",")[3].toString().trim();
                    String marka7 = QrVal.split(",")[4].toString().trim();
                    String marka8 = QrVal.split(",")[5].toString().trim();
                    String marka9 = QrVal.split(",")[6].toString().trim();
                    String marka10 = QrVal.split(",")[7].toString().trim();
                    String marka11 = QrVal.split(",")[8].toString().trim();
                    String marka12 = QrVal.split(",")[9].toString().trim();
                    // An empty tenth field becomes "-". It ends up last in the joined col2 of the
                    // list query, and String.split drops trailing empty strings, so getView's
                    // index 5 would otherwise be missing.
                    if (!marka12.equals("")) {marka12 = marka12; } else { marka12 = "-"; }
                    String marka13 = QrVal.split(",")[10].toString().trim();
                    String partno = QrVal.split(",")[11].toString().trim();

                    if (txtno.getText().toString().equals("")) {
                        alertbox(fgen.mtitle,"Please Enter Bill No."); qrarr.remove(QrVal);return;
                    }

                    // srno only ever counts up in this class and is never reset by New, so COL1
                    // keeps numbering across documents within one activity instance.
                    srno = srno+1;
                    // Mapping: ICODE is field 10, COL1 is srno, COL2–COL11 are fields 0–9, COL12
                    // is field 11, col13 is the phone name, col14 and COL15 are the bill date and
                    // number, and COL16 is the raw QR. Branch is always 'DD', which the list query
                    // filters on.
                    mq = "INSERT INTO SCRATCH (BRANCHCD ,TYPE ,VCHNUM ,VCHDATE ,ACODE ," +
                            "ICODE ,COL1 ,COL2 ,COL3 ,COL4 ,COL5 ,COL6 ,COL7 ,COL8 ,COL9 ,COL10 ," +
                            "COL11 ,COL12 ,col13,col14,COL15,COL16,Ent_dt) " +
                            "VALUES('DD','"+vty+"','"+ fgen.lblvchnum +"','"+vchdate+"','"+acode+"'," +
                            "'"+sqlText(marka13)+"','"+srno+"','"+sqlText(marka3)+"'," +
                            "'"+sqlText(marka4)+"','"+sqlText(marka5)+"','"+sqlText(marka6)+"'," +
                            "'"+sqlText(marka7)+"','"+sqlText(marka8)+"','"+sqlText(marka9)+"'," +
                            "'"+sqlText(marka10)+"','"+sqlText(marka11)+"','"+sqlText(marka12)+"'," +
                            "'"+sqlText(partno)+"'," +
                            "'"+sqlText(fgen.getPhoneName())+"','"+sqlText(txtdate.getText().toString().trim())+"'," +
                            "'"+sqlText(txtno.getText().toString().trim())+"','"+sqlText(QrVal)+"','"+
                            ent_date+"')";
                    fgen.exc_sqlite(this,mq);
                }

            } catch (Exception e) {

                qrarr.remove(QrVal); alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again"); return;
            }

            // feedlist
            squery = "select branchcd||type||vchnum||vchdate||trim(icode)||trim(col1) as col1," +
                    "col1||'"+fgen.textseprator+"'||trim(col2)||'"+fgen.textseprator+"'||TRIM(icode)||'"+fgen.textseprator+"'||" +
                    "TRIM(col10)||'"+fgen.textseprator+"'||TRIM(col4)||'"+fgen.textseprator+"'||TRIM(col11) as col2," +
                    "trim(col3) as col3,trim(col5) as col4,trim(col16) as col5 from scratch " +
                    "where branchcd='DD' and type='"+vty+"' and vchdate='"+vchdate+"'  " +
                    "and vchnum='"+ fgen.lblvchnum +"'";
            // ---- seelct all record category list wise
            feedList = fgen.getdata_fromsql(this,squery);
            new CustomAdapter(this,R.layout.list_item_klas,feedList);
            manual = false;
            // The scanner is reopened after every handled code, so codes are scanned one after
            // another until the user stops.
            integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }
    }

    /**
     * Needs New to have run first so that drpsender, emailid and the message fields are live.
     */
    private void save_fun() {

        // The typed dropdown text only has to be non-empty, but the next check requires emailid,
        // which only a real pick sets.
        if (drpsender.getText().toString().trim().equals("")) {
            alertbox(fgen.mtitle, "No Sender to Save. Select Sender Name.");
            return;
        }

        if (emailid.trim().equals("")) {
            alertbox(fgen.mtitle, "Please select a Valid Email Id.");
            return;
        }

        // The number is looked up again at save time, so the confirmation shows vnum1, which can
        // differ from txtno if another record was saved after New.
        String mq31 = "select max(vchnum) as VCHNUM from wb_sa_mail where  branchcd='"+fgen.mbr+"' and type='"+vty+"'" +
                " and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
        String vnum1 = wservice_json.next_no(fgen.mcd, mq31,"6","vchnum");

        // quotes in the message are doubled so they stay inside the SQL literal
        String msgtext = txtmessagesend.getText().toString().trim().replace("'", "''");
        // Only the last picked address goes into emailid and its name into msgto, even when the
        // mail goes to several addresses; ent_dt uses the database sysdate.
        String  save1 = "insert into wb_sa_mail(branchcd,type,vchnum,vchdate,msgto,msg_text,msgdt,ent_by,ent_dt,emailid)"+
                "values('"+fgen.mbr+"','"+vty.toString().trim()+"','"+vnum1+"',"+
                "to_date('"+vchdate+"','dd/MM/yyyy'),'"+sender_to.toString().trim()+"','"+msgtext+"',"+
                "to_date('"+vchdate+"','dd/MM/yyyy'),'"+fgen.muname+"',sysdate,'"+emailid.trim()+"')";

        String vmsg = wservice_json.execute_transaction(fgen.mcd, save1);
        // Success means exactly "Data Saved" after trimming; any other reply keeps the screen
        // editable for a retry.
        if (vmsg.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle, "Record Saved with Document No. "+vnum1+"");
            btnsave.setEnabled(false);
            // sendmail reads txtemailsend, txtmessagesend, txtno and txtdate, so it must run
            // before disable_ctrl and the field resets.
            sendmail();
            drpsender.setText("");
            disable_ctrl();
        } else {
            alertbox(fgen.mtitle, "Record Could not be Saved Please Try Again");
            return;
        }
    }

    /**
     * Sends one HTML mail per comma-separated entry in txtemailsend through fgen.sendEmail and
     * reports a single overall result.
     */
    private void sendmail(){
        ArrayList<String> arr = new ArrayList<String>();

        // An empty field still splits into one empty entry, so the loop always runs at least once.
        String[] sarr=txtemailsend.getText().toString().split(",");
        boolean allsent = true;
        for(int x=0;x<sarr.length;x++){
            String toemail = sarr[x].toString().trim();

            Boolean ssl = true;
            String fromemail = "info@acme-mail.example";
            String fromname = "ACME";
            String frompass = "YOUR_SMTP_PASSWORD";
            // Every mail gets the same subject; the body below greets sender_to and includes the
            // message text, the document number and the date.
            String subject = "(From : "+fromname+") Details";
            String smtpServer = "smtp.gmail.com";
            int portno = 587;
            String fbody = "";

            String msg = "";

            // html message body using <br/> for new line

            fbody += "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>" ;

            msg += "Hello " + sender_to.trim() + ",<br/><br/>"; // use your sender name here

            // The same EVAS lookup by sender_to runs on every pass; its result only decides
            // whether this pass keeps its address.
            mq = wservice_json.seek_iname(fgen.mcd, "select trim(EMAILID) as emailid from  EVAS where trim(username)='"+sender_to.trim()+"'", "emailid");

            // a missing lookup result aborts; a short one sends with an empty recipient
            try {
                if(mq.trim().length()>4){
                    toemail = toemail;
                } else {
                    toemail = "";
                }
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Email ID Not Available");
                return;
            }

            msg += " User " + fgen.muname + " has sent you the following message:";

            msg += "<br>";

            msg += "<b>"+txtmessagesend.getText().toString().trim()+"</b>";

            msg += "<br><br>";
            msg += "<b>"+txtno.getText().toString().trim()+"</b>";

            msg += "<br><br>";
            msg += "<b>"+txtdate.getText().toString().trim()+"</b>";

            msg += "<br><br><br>";
            msg += "Thanks & Regards,<br>";
            msg += fromname + "<br>";

            msg += "<br>===========================================================";

            fbody += msg;
            fbody += "</body></html>";

            // mq2 keeps the last pass's status for the final check after the loop.
            mq2 = fgen.sendEmail(toemail,"","",subject,fbody);
            if(!mq2.trim().equals("Mail Sent Successfully")){
                // Any failed pass clears allsent. For example, with "a@x,b@y", if b@y fails the
                // failure alert shows even though a@x was sent.
                allsent = false;
            }

        }

        //----------------------------------------

        if(allsent && mq2.trim().equals("Mail Sent Successfully")){
            // The message text is cleared only after every mail succeeds, so after a failure it is
            // still there to retry.
            alertbox(fgen.mtitle, "Mail Sent to your Register Email Id Successfully");
            mq2 = "";
            txtmessagesend.setText("");
        } else {
            alertbox(fgen.mtitle, "Sent Failed.Please Contact to Administrator");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mat_scan, menu);
        return true;
    }

    /**
     * Adapter for SCRATCH rows; each row's col2 holds six fields joined with fgen.textseprator,
     * and its button opens alertbox_1 for that row.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private ArrayList<team> feedList;
        private Context context;
        int resid;
        RoundImage roundimage;

        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);
            this.context = context;
            // The adapter keeps its own copy, so later reassignments of the activity's feedList do
            // not change the rows it shows.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resid = resource;
        }

        public class ViewHolder {
            TextView col1, col2, col3, col4, col5, col6, col7, col8;
            ImageButton btnok;
            ImageView img1;
            CheckBox checkBox;
        }

        mat_scan.CustomAdapter.ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final team teamobj = feedList.get(position);
            View view = convertView;
            if (view == null) {
                // Views are inflated only when no recycled view is passed in, and recycled ones
                // get their holder back from the tag.
                view = inflater.inflate(resid, null);
                viewHolder.col1 = (TextView)view.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView)view.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView)view.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView)view.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView)view.findViewById(R.id.tvcol5);
                viewHolder.col6 = (TextView)view.findViewById(R.id.tvcol6);
                viewHolder.col7 = (TextView)view.findViewById(R.id.tvcol7);
                viewHolder.col8 = (TextView)view.findViewById(R.id.tvcol8);

                viewHolder.btnok = (ImageButton)view.findViewById(R.id.btnok);
                view.setTag(viewHolder);
            } else {
                viewHolder = (mat_scan.CustomAdapter.ViewHolder) view.getTag();
            }

            // String.split treats fgen.textseprator as a regular expression, and each row needs at
            // least six parts or indexes 4 and 5 throw.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[1]);
            viewHolder.col3.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col4.setText(teamobj.getcol2().split(fgen.textseprator)[3]);
            viewHolder.col5.setText(teamobj.getcol3());
            viewHolder.col6.setText(teamobj.getcol4());
            viewHolder.col7.setText(teamobj.getcol2().split(fgen.textseprator)[4]);
            viewHolder.col8.setText(teamobj.getcol2().split(fgen.textseprator)[5]);
            //----------

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mq2 = txtno.getText().toString().trim();
                    mq3 = txtdate.getText().toString().trim();
                    // Passes the row's raw QR from col5, together with the current bill number and
                    // date, to the roll-detail dialog.
                    alertbox_1(teamobj.getcol5(), mq2, mq3);
                }
            });
            //-------
            return view;
        }
    }

    public static class SelectearDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            final Calendar calender = Calendar.getInstance();
            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);
            int day = calender.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // "00" pads to two digits, so day 5 gives "05"; month is zero-based, so +1 turns 0
            // into "01"; "0000" pads the year to four digits.
            DecimalFormat mFormat = new DecimalFormat("00");
            DecimalFormat mFormat2 = new DecimalFormat("0000");
            mFormat.format(day);
            mFormat.format(month + 1);
            mFormat2.format(year);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The btemails menu item opens the editor for the saved email list file.
        if (id == R.id.btemails) {
            showInputDialog();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Being public with a View parameter lets a layout's onClick attribute bind to it.
     */
    public void selectDate(View view) {
        try {
            DialogFragment newFragment = new mat_scan.SelectearDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        } catch (Exception e) {
            alertbox(fgen.mtitle, e.toString());
        }
    }

    /**
     * Loads fgen.file_emails into an edit box; Save writes the trimmed text back and shows a toast
     * with the result.
     */
    protected void showInputDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.input_emails, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);

        mq = "";
        mq = fgen.readfile(fgen.file_emails);
        // A file that is blank after trimming is shown as an empty box.
        if (mq.trim().length() < 1) {
            mq = "";
        }
        editip.setText(mq.toString());

        // setup a dialog window
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fgen.writefile(fgen.file_emails, editip.getText().toString().trim());

                        if (fgen.writefile(fgen.file_emails, editip.getText().toString().trim())) {
                            Toast.makeText(getApplicationContext(), "Information saved", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "I/O error", Toast.LENGTH_SHORT).show();
                        }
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

    /**
     * Shows a progress dialog and fills the dropdown after fgen.loadms milliseconds. The Handler
     * posts to the calling thread, so the delay lets the dialog appear before the lookups run
     * there.
     */
    public void page_Load() {
        final MyProgressdialog progressDialog = new MyProgressdialog(mail_send.this);
        progressDialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                drpsender.setAdapter(fillsender());
                // With threshold 1, suggestions appear after a single typed character, in addition
                // to the touch listener's full list.
                drpsender.setThreshold(1);
                enable_ctrl();

                progressDialog.dismiss();
            }
        }, fgen.loadms);

    }

    /**
     * Builds the sender list: the controls row with id C10 gives comma-separated user ids, and
     * each id's EVAS users in this branch become "name _ email" entries.
     */
    public ArrayAdapter<String> fillsender() {

        mq1 = "";
        mq1 = "Select params as fstr  from controls  where id='C10'";

        getemail = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");

        // For example, params "U1,U2" run two EVAS queries. The ids are used untrimmed, so a space
        // after a comma becomes part of the compared value.
        String[] sarr = getemail.split(",");
        String fvalue = "";
        for (int x = 0; x < sarr.length; x++) {

            String val = sarr[x];

            mq1 = "select DISTINCT (trim(USERNAME)) as COL1, EMAILID AS COL2 ,CONTACTNO AS COL3,'-' AS COL4,'-' as col5 FROM EVAS " +
                    "WHERE branchcd='" + fgen.mbr + "' and userid='"+val+"'";

            // ---- seelct all record category list wise

            feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");

            for (int y = 0; y < feedList.size(); y++) {
                team m = feedList.get(y);
                // Entries are joined with "<#>" and split apart after the loop; the " _ " between
                // name and email is what the item click handler splits on.
                fvalue = fvalue + m.getcol1() +" _ "+ m.getcol2()+ "<#>";
            }
            // The accumulated string goes through fgen.deDup after each id, not only once at the
            // end.
            fvalue = fgen.deDup(fvalue);
        }

        // With no users found, the split yields one empty entry, and picking it hits the click
        // handler's catch.
        String[] sarr4 = fvalue.split("<#>");
        adaptercard = null;
        adaptercard = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, sarr4);
        return adaptercard;
    }

    /**
     * Adds a SCRATCH row from a listed row's QR with typed values: the roll number replaces ICODE,
     * the length replaces COL10 and the pcs value replaces COL11. The other columns are filled as
     * in Make_inv.
     */
    protected void alertbox_1(final String QR, final String billNo, final String billDate)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.input_dialog_klas,   null);
        AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Please Fill Roll Detail");

        final EditText txt1 = (EditText) promptView.findViewById(R.id.txt1);
        final EditText txt2 = (EditText) promptView.findViewById(R.id.txt2);
        final EditText txt3 = (EditText) promptView.findViewById(R.id.txt3);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                // Roll number, length and pcs must each be non-blank after
                                // trimming before anything is written.
                                if (txt1.getText().toString().trim().length() < 1) {
                                    alertbox(fgen.mtitle,"Please Fill Roll Number"); return;
                                }

                                if (txt2.getText().toString().trim().length() < 1) {
                                    alertbox(fgen.mtitle,"Please Fill Length"); return;
                                }

                                if (txt3.getText().toString().trim().length() < 1) {
                                    alertbox(fgen.mtitle,"Please Fill Pcs"); return;
                                }

                                try{
                                    if(fgen.mcd.equals("KLPL")){

                                        iamount = "0";
                                        aname = "-";
                                        rate = "0";
                                        acode = "-";
                                        batchno = "-";
                                        taxrate = "-";
                                        iname = "-";

                                        // The QR must still have at least 12 comma-separated
                                        // fields, or the catch shows the rescan message.
                                        String marka3 = QR.split(",")[0].toString().trim();
                                        String marka4 = QR.split(",")[1].toString().trim();
                                        String marka5 = QR.split(",")[2].toString().trim();
                                        String marka6 = QR.split(",")[3].toString().trim();
                                        String marka7 = QR.split(",")[4].toString().trim();
                                        String marka8 = QR.split(",")[5].toString().trim();
                                        String marka9 = QR.split(",")[6].toString().trim();
                                        String marka10 = QR.split(",")[7].toString().trim();
                                        String marka11 = QR.split(",")[8].toString().trim();
                                        String marka12 = QR.split(",")[9].toString().trim();
                                        String pcs = txt3.getText().toString();;
                                        String marka13 = QR.split(",")[10].toString().trim();
                                        String partno = QR.split(",")[11].toString().trim();

                                        // Shares the activity-wide srno counter with Make_inv, so
                                        // manual and scanned rows number in one sequence.
                                        srno = srno+1;
                                        mq = "INSERT INTO SCRATCH (BRANCHCD ,TYPE ,VCHNUM ,VCHDATE ,ACODE ," +
                                                "ICODE ,COL1 ,COL2 ,COL3 ,COL4 ,COL5 ,COL6 ,COL7 ,COL8 ,COL9 ,COL10 ," +
                                                "COL11 ,COL12 ,col13,col14,COL15,COL16,Ent_dt) " +
                                                "VALUES('DD','"+vty+"','"+ fgen.lblvchnum +"','"+vchdate+"','"+acode+"'," +
                                                "'"+sqlText(txt1.getText().toString().trim())+"','"+srno+"','"+sqlText(marka3)+"'," +
                                                "'"+sqlText(marka4)+"','"+sqlText(marka5)+"','"+sqlText(marka6)+"'," +
                                                "'"+sqlText(marka7)+"','"+sqlText(marka8)+"','"+sqlText(marka9)+"'," +
                                                "'"+sqlText(marka10)+"','"+sqlText(txt2.getText().toString().trim())+"','"+sqlText(txt3.getText().toString().trim())+"'," +
                                                "'"+sqlText(partno)+"','"+sqlText(fgen.getPhoneName())+"','"+sqlText(txtdate.getText().toString().trim())+"'," +
                                                "'"+sqlText(txtno.getText().toString().trim())+"','"+sqlText(QR)+"','"+ent_date+"')";
                                        fgen.exc_sqlite(mail_send.this,mq);
                                    }

                                } catch(Exception e){

                                    alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again"); return;
                                }
                                // feedlist
                                feedList = fgen.getdata_fromsql(mail_send.this,squery);
                                new CustomAdapter(mail_send.this,R.layout.list_item_klas,feedList);

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }
}
