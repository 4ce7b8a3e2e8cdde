/*
 * Runs a guest check-in screen. A code arrives from a QR scan or from typing plus Enter, and is
 * checked in order against the remote GUEST_CHECKIN table, the local SQLite TYPEGRP rows with ID
 * 'G', and the remote SEMINAR table. A SEMINAR match is staged locally, greeted by text-to-speech
 * and appended to the on-screen list. Save copies every staged row into GUEST_CHECKIN under one
 * voucher number, stamps each seminar row, texts a welcome message and clears the staging rows.
 * Exit clears the staging rows without saving.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.Locale;

public class guest_entry extends AppCompatActivity {

    Button btnscan, btnsave , btnexit;
    TextView txtName;
    /**
     * Holds the last query result; both checkPerson and saveFun overwrite it.
     */
    ArrayList<team> dt;
    AutoCompleteTextView acName;
    View mview = null;
    /**
     * Accumulates one text block per staged guest for txtName; it is emptied on save and on exit.
     */
    String msg = "";
    IntentIntegrator integrator;
    TextToSpeech textToSpeech;
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;

    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * One of the three request codes onActivityResult accepts as a scan result.
     */
    private static final int ZXINGVANDANA = 0xC0DE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_entry);
        getSupportActionBar().setTitle("Guest Welcome");

        txtName = findViewById(R.id.txtName);
        acName = findViewById(R.id.acName);
        btnscan = findViewById(R.id.btnscan);
        btnsave = findViewById(R.id.btnsave);
        btnexit = findViewById(R.id.btnexit);

        // The input is emptied and focused so the next scan or keyboard entry lands in it.
        acName.setText("");
        acName.requestFocus();

        button_clicks();


        // Initialisation is asynchronous, so a greeting requested before onInit succeeds can fail;
        // speakWord catches any exception.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // A missing or unsupported Hindi (India) voice is only logged, and later
                    // speech calls are still made.
                    int result = textToSpeech.setLanguage(new Locale("hi","IN"));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void button_clicks()
    {
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scanner runs as a separate activity, and its result returns through
                // onActivityResult.
                integrator = new IntentIntegrator(guest_entry.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the staged guests in SQLite, so saving needs at least one successful scan
                // first.
                double guestbased = fgen.make_double(fgen.seek_iname_sqlite("SELECT COUNT(*) AS COL1 FROM TYPEGRP WHERE ID='G' "));
                if (guestbased > 0){
                    saveFun();
                }
                else{
                    alertbox("-","No Checked-In Done!!");
                }
            }
        });

        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches discard staged guests without saving; only the Cancel label also
                // sets fgen.senderpage.
                String mstr = btnexit.getText().toString().trim();
                if(mstr.equals("Cancel")){
                    msg = "";
                    fgen.exc_sqlite(guest_entry.this,"DELETE FROM TYPEGRP WHERE ID='G'");
                    txtName.setText("");
                    fgen.senderpage="guest_entry";
                    guest_entry.this.finish();
                }
                else {
                    msg = "";
                    fgen.exc_sqlite(guest_entry.this,"DELETE FROM TYPEGRP WHERE ID='G'");
                    txtName.setText("");
                    guest_entry.this.finish();
                }
            }
        });

        acName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter submits the trimmed text as the code, and consuming the key keeps it out
                // of the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    checkPerson(acName.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }



    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == ZXINGVANDANA) {
            // Only a successful scan is handled; a cancelled scan is ignored.
            if (resultCode == RESULT_OK) {
                String scanResult = result.getStringExtra("SCAN_RESULT");
                checkPerson(scanResult);
            }
        }
    }

    // doubles single quotes so a value can be placed inside an SQL string literal
    private static String sqlQuote(String value) {
        // For example, O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    void checkPerson(String scanResult){

        // The escaped code is the key for all three lookups below.
        String key = sqlQuote(scanResult);
        String pname = "";
        pname = wservice_json.seek_iname(fgen.mcd,"SELECT NAME AS COL1 FROM GUEST_CHECKIN WHERE ACREF4='"+key+"' ","COL1");

        // A returned name longer than two characters counts as a match; anything shorter is
        // treated as not found.
        if(pname.length() > 2){
            alertbox("Already Checked-IN", "Person : " +pname+", Has already checked-IN!!");
        }
        else{
            // Checking the staging table catches the same code scanned twice before Save is
            // pressed.
            pname = fgen.seek_iname_sqlite("SELECT TYPE1 FROM TYPEGRP WHERE ID='G' AND ACREF2='" + key + "'");
            if(pname.length() > 2){
                alertbox("Already Checked-IN", "Person : " +pname+", Has already checked-IN!!");
                acName.setText("");
                acName.requestFocus();
            }
            else{
                // The code must equal the concatenation of branch code, type, trimmed voucher
                // number, voucher date as YYYYMMDD and serial number.
                String mqstr = "SELECT VNAME AS COL1,DESG AS COL2,COCODE||'~'||CONAME AS COL3,COCODE AS COL4,MOBILE AS COL5 FROM SEMINAR WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||SRNO='"+key+"' ";
                dt = wservice_json.getlistdata1(fgen.mcd, "",mqstr,"");
                if(dt.size() > 0){
                        team pk = (team) dt.get(0);
                        // Staged columns are TYPE1 name, NAME designation, ACREF company
                        // code~name, SRNO mobile and ACREF2 the code; saveFun reads them back in
                        // that order as COL1 to COL5.
                        String mq1 = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES " +
                                "('00','G','"+sqlQuote(pk.getcol1())+"','"+sqlQuote(pk.getcol2())+"','"+sqlQuote(pk.getcol3())+"','"+sqlQuote(pk.getcol5())+"','"+key+"')";
                        fgen.exc_sqlite(this, mq1);
                        speakWord("Dear "+pk.getcol1()+", Thanks for Coming ");
                        // Splitting on the tilde keeps the company name; for example, "C01~Acme
                        // Ltd" shows "Acme Ltd".
                        msg = msg + "Guest Name : " + pk.getcol1()+"("+pk.getcol2()+")"+"\n"+ "Mobile No. : " + pk.getcol5() + "\n"+"Company : " + pk.getcol3().split("~", -1)[1]+"\n--------------------------------\n\n\n";
                        txtName.setText(msg);
                        acName.setText("");
                        acName.requestFocus();
                }
                // The input is reset whether or not a seminar row was found, and an unknown code
                // gets no message.
                acName.setText("");
                acName.requestFocus();
            }

        }
    }

    /**
     * Pressing OK also clears and refocuses the input so scanning can continue.
     */
    public void alertbox(String head,String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(guest_entry.this);
        builder.setTitle(head);
        builder.setMessage(msg);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                acName.setText("");
                acName.requestFocus();
            }
        });
        // The dialog is skipped while the activity is closing, because showing it then could fail.
        if(!isFinishing()){
            builder.show();
        }
    }

    void speakWord(String toSpeak) {
        Log.i("TTS", "button clicked: " + toSpeak);
        try {
            // QUEUE_FLUSH drops any pending speech, so a new greeting cuts off the previous one.
            int speechStatus = textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
            if (speechStatus == TextToSpeech.ERROR) {
                Log.e("TTS", "Error in converting Text to Speech!");
            }
        } catch (Exception e) {}
    }



    void saveFun(){
        DataSet dss = new DataSet();
        String JOBCUR = wservice_json.Ent_date();
        // Every guest saved in this batch shares the single voucher number taken from the highest
        // existing TYPE1 for ID 'G'.
        String vchnum = wservice_json.next_no(fgen.mcd,"SELECT MAX(trim(TYPE1)) AS VCH FROM GUEST_CHECKIN WHERE trim(ID)='G' ","6","VCH");
        // The aliases map name, designation, company, mobile and code to COL1 to COL5.
        dt = fgen.getdata_fromsql(this,"SELECT TYPE1 AS COL1,NAME AS COL2,ACREF AS COL3,SRNO AS COL4,ACREF2 AS COL5 FROM TYPEGRP WHERE ID='G' ");
        if(dt.size() > 0){
            for (int k=0;k<dt.size();k++) {
                team pk = (team) dt.get(k);
                dss.newRow();

                dss.add("BRANCHCD", fgen.mbr);
                dss.add("ID", "G");
                dss.add("TYPE1",vchnum );
                dss.add("NAME", pk.getcol1());
                // Company goes to ACREF2, designation to ACREF, mobile to ACREF3 and the code to
                // ACREF4, which is the column checkPerson matches for earlier check-ins.
                dss.add("ACREF2", pk.getcol3());
                dss.add("ACREF", pk.getcol2());
                dss.add("ACREF3", pk.getcol4());
                dss.add("ACREF4", pk.getcol5());
                dss.add("ENT_BY",fgen.muname);
                // ENT_DT is given as SQL expression text so the server converts the entry date
                // string.
                dss.add("ENT_DT","TO_dATe('"+JOBCUR+"','DD/MM/YYYY HH24:MI:SS')");

                dss.addRows("GUEST_CHECKIN");
            }
            // Seminar updates, text messages and the staging delete run only when the insert
            // succeeds; on failure the staged rows remain and Save can be pressed again.
            if(dss.saveData()){
                for (int k=0;k<dt.size();k++) {
                    team pk = (team) dt.get(k);
                    // Marks the seminar row with the same composite key checkPerson matched,
                    // recording who entered it and when.
                    wservice_json.execute_transaction(fgen.mcd,"UPDATE SEMINAR SET GENT_BY='"+sqlQuote(fgen.muname)+"' ,GENT_DT=TO_dATe('"+sqlQuote(JOBCUR)+"','DD/MM/YYYY HH24:MI:SS') WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||SRNO='"+sqlQuote(pk.getcol5())+"' ");

                    String sms1 = "Dear Mr./Ms. "+pk.getcol1()+", We welcome you at Acme conclave. We are sure that you will find it very informative and enlightening. Thank You.\nTeam Acme";
                    // Sends the message to the mobile number staged in SRNO, read back as COL4.
                    finapi.sendMsg(pk.getcol4(),sms1);

                }
                // Staging rows are cleared only after every guest has been updated and messaged.
                fgen.exc_sqlite(guest_entry.this,"DELETE FROM TYPEGRP WHERE ID='G'");
                txtName.setText("");
                msg = "";
                alertbox("Checked IN", "Checked IN Successfully, Last number : " +vchnum);
            }
        }
    }

}
