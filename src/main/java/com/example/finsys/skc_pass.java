/*
 * Lets the signed-in user, fgen.muname, change the password kept in the LEVEL3PW column of EVAS4.
 * Submit runs save_fun, which checks the old password against the stored one and checks that the
 * two new entries agree and are not blank. It then sends an update through wservice_json and
 * reports the reply. Passwords are compared and stored upper-cased, and an input filter and a key
 * handler keep quote characters out of the fields.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class skc_pass extends AppCompatActivity {
    EditText txt1, txt2,txt3;
    String tabname;
    String vty,vchnum,Num,grpcode;
    String uname, ulevel,mtitle;
    ArrayAdapter<String> adapterlvlval,adapterlvlname,adaptergrpval,adaptergrpname;
    String [] arr,arrval,arrulevl;
    Spinner txt5spnr,txt6spnr;
    String vardate,vchdate,ent_date,cdt1,cdt2,mq,mq0,mq1,mq2,xprd1,btnevent="";
    public ArrayList<team> feedList,feedList1,feedvch;
    String pk_error,squery,mhd="";
    Dialog dialog;
    CheckBox chk1;

    TextView lblmsg,lblVchnum, lblVchDate;
    int i=0;

    static String Update="";

    String frm_Edit="";

    String xprdrange="";

    int NumPrev=0;
    int NumNext=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_pass);
        getSupportActionBar().hide();
        uname = fgen.muname;

        tabname ="EVAS4";

        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        Button btncancel = (Button) findViewById(R.id.btncancel);

        cdt1=fgen.seek_iname_sqlite("select cdt1 from evas");
        cdt2= fgen.seek_iname_sqlite("select cdt2 from evas");
        xprdrange="between to_date('"+cdt1+"','DD/MM/YYYY') AND TO_DATE('"+cdt2+"','DD/MM/YYYY')";
        txt1 = (EditText) findViewById(R.id.txt1);
        txt2 = (EditText) findViewById(R.id.txt2);
        txt3 = (EditText) findViewById(R.id.txt3);

        // Resets the shared static fgen position and key so that nothing left by another screen
        // carries over.
        fgen.vchnumlast=0;
        fgen.fstr="";
        fgen.seektype="-";

        //on all text fields replace apostrophe and quotes with a backtick
        InputFilter filter1 = new InputFilter() {
            // Returns the inserted run with apostrophes and double quotes turned into backticks,
            // or null to accept it unchanged.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                char[] match= { '\'','"' };
                for (int idx = start; idx < end; ++idx) {
                    if(new String(match).contains(String.valueOf(source.charAt(idx))))
                    {
                        return source.subSequence(start, end).toString().replace(match[0], '`').replace(match[1], '`');
                    }
                }
                return null;
            }
        };

        txt1.setFilters(new InputFilter[]{filter1});
        txt2.setFilters(new InputFilter[]{filter1});
        txt3.setFilters(new InputFilter[]{filter1});



        // Clear restarts this activity, which empties all three fields.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(skc_pass.this)
                        .setMessage("Want to Close Or Clear")
                        .setTitle(fgen.mtitle)
                        .setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(skc_pass.this, skc_mainpage.class));
                                finish();
                            }
                        })
                        .setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(skc_pass.this, skc_pass.class));
                                finish();
                            }

                        })
                        .show();

            }

        });


        btnsubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                save_fun();
            }
        });




    }
    public void alertbox(String mtitle, String mmsg) {
        new AlertDialog.Builder(this)
                .setMessage(mmsg)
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
     * Checks run in order and stop at the first failure: old password, then the match between the
     * new entries, then blank. Two blank new entries therefore pass the match check and are
     * stopped only by the blank check.
     */
    private void save_fun() {
        vardate= fgen.gettodaydate();
        // Reads the trimmed stored password of the current user. Only the typed value is
        // upper-cased before the compare, which works because this update stores upper case; e.g.
        // typing "abc" matches a stored "ABC".
        mq0 = wservice_json.seek_iname(fgen.mcd, "select TRIM(LEVEL3PW) AS PASS from "+tabname+" where trim(USERNAME)='"+fgen.muname+"'" ,"pass");

        if(txt1.getText().toString().trim().toUpperCase().equals(mq0))
        {


        }
        else{

            alertbox(fgen.mtitle, "Old PassWord is Wrong");
            return;
        }

        // Both new entries are trimmed and upper-cased, so "Pass1" and "PASS1 " count as equal.
        if(txt2.getText().toString().trim().toUpperCase().equals(txt3.getText().toString().trim().toUpperCase())){

        }else{

            alertbox(fgen.mtitle, "New PassWord Does not Match");
            return;

        }

        if(txt2.getText().toString().trim().length()==0){
            alertbox(fgen.mtitle, "New PassWord Cannot be Blank");
            return;
        }

        // The new password is written trimmed and upper-cased. This is the same form the
        // old-password check expects next time.
        mq = "update " +  tabname + " set level3pw='"+txt2.getText().toString().trim().toUpperCase()+"'  where trim(USERNAME)='"+fgen.muname+"'";

        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

        // Only the exact reply "Data Saved" counts as success; any other reply is shown as an
        // update error.
        if (mq1.trim().equals("Data Saved"))
        {
            alertbox(mtitle, "Password Updated Successfully !!");

        }
        else {
            alertbox(mtitle, "Error in Updating...Check Network!!");

        }
        // All three fields are cleared whatever the outcome, so a failed attempt has to be
        // retyped.
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        fgen.hf1 = "";
        fgen.fstr = null;

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows apostrophe and double-quote key events before any view sees them.
        if (event.getUnicodeChar() == '\'' || event.getUnicodeChar() == '"')
        {
            return true;
        }
        return super.dispatchKeyEvent( event );
    }




}
