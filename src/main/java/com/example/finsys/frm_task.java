/*
 * Collects a task entry (a client, a developer, a priority and free text) and writes it as one row
 * of type MT into the local SCRATCH table. onCreate fills three autocomplete dropdowns through
 * fill_cl, fill_dv and fill_pr, each of which turns query rows into "name _ code" strings. The
 * save handler splits those strings back apart, checks their lengths, gets voucher numbers and
 * runs the insert, reporting the outcome through alertbox. An app-indexing client is connected in
 * onStart and disconnected in onStop, and onDestroy launches the page named in fgen.senderpage.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class frm_task extends AppCompatActivity {
    AutoCompleteTextView ddcl,dddv,ddpr;
    EditText  txttask;
    Button btnsave,btnlist;
    ArrayList<team> feedListac,feedListdv,feedListpr;
    /**
     * Shared state for the save handler: mq holds the query being built, mq0 the task text,
     * acode/develop/prior the codes and acname/devanme/prname the names split from the three
     * dropdowns.
     */
    String mq,mq0,vty,vchnum,vchdate,acode,acname,develop,devanme,prior,prname,mq1;
    ArrayAdapter<String> adapter1,adapter2,adapter3;
    boolean userIsInteracting;
    private GoogleApiClient client;


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Becomes true on the first touch and is not reset anywhere in this class.
        userIsInteracting = true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_task);

        this.getWindow().setSoftInputMode(

                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ddcl    = (AutoCompleteTextView) findViewById(R.id.ddcl);
        dddv    = (AutoCompleteTextView) findViewById(R.id.dddv);
        ddpr    = (AutoCompleteTextView) findViewById(R.id.ddpr);
        txttask = (EditText) findViewById(R.id.txttask);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnlist = (Button) findViewById(R.id.btnlist);
        // fill_cl attaches its own adapter to ddcl, while fill_dv and fill_pr only build theirs,
        // so those two are attached just below; passing null makes fill_cl load its rows from
        // TYPEGRP.
        fill_cl(null);
        fill_dv();
        fill_pr();
        dddv.setAdapter(adapter2);
        ddpr.setAdapter(adapter3);

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    vty = "MT";


                    // Finds the highest MT voucher number for branch fgen.mbr between fgen.cdt1
                    // and fgen.cdt2; wservice_json.next_no derives the next number from this
                    // query.
                    mq = "select max(vchnum) as VCHNUM from SCRATCH where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";

                    vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                    // A result longer than six characters is replaced by "0"; this value is stored
                    // in col4, not in VCHNUM.
                    if (vchnum.trim().length() > 6) {
                        vchnum = "0";
                    }

                    // The same server date is written to both VCHDATE and ENT_DT.
                    vchdate = wservice_json.Server_date();

                    // Dropdown entries are "name _ code"
                    acode=ddcl.getText().toString().trim().split("_")[1].toString().trim();
                    // Index 1 is the code and index 0 the name, so "Dev A _ 000123" gives "000123"
                    // and "Dev A". Text typed without "_" has no index 1, which throws, and the
                    // catch then shows "Check All Values Again".
                    develop=dddv.getText().toString().trim().split("_")[1].toString().trim();
                    acname=ddcl.getText().toString().trim().split("_")[0].toString().trim();
                    devanme=dddv.getText().toString().trim().split("_")[0].toString().trim();
                    prior=ddpr.getText().toString().trim().split("_")[1].toString().trim();
                    prname=ddpr.getText().toString().trim().toString().split("_")[0].toString().trim();

                     mq0=txttask.getText().toString().trim();
                    // Rejects a client code shorter than 2 characters, a developer code that is
                    // not exactly 6 characters, or empty task text; returning here keeps the
                    // fields as typed.
                    if (acode.trim().length() < 2 || develop.trim().length() != 6 || mq0.trim().length() < 1) {
                        alertbox(fgen.mtitle, "Please Fill Proper Information");
                        return;
                    }

                    // VCHNUM comes from a separate local lookup over MT rows with no branch
                    // filter, while the server-derived vchnum goes to col4.
                    String vchnumber=fgen.NextNumber(frm_task.this,"select max(vchnum) max from scratch where type='"+vty+"'",6);
                    // ACODE and ICODE take the client and developer codes, COL8/COL9 their names,
                    // COL10/COL11 the priority code and name, and COL12 the task text. COL1,
                    // COL14, SENT, RECEIVED and READ start as 'N'. Single quotes in user values
                    // are doubled so each literal stays intact.
                    mq = "INSERT  INTO SCRATCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,COL1,COL8,COL9,COL10,COL11,COL12,COL14,col4,ENT_BY,ENT_DT,SENT,RECEIVED,READ) " +
                            "VALUES('" + fgen.mbr + "','" + vty + "','"+vchnumber+"','"+vchdate+"' ,'"+acode.replace("'", "''")+"','"+develop.replace("'", "''")+"','N','"+acname.replace("'", "''")+"','"+devanme.replace("'", "''")+"','"+prior.replace("'", "''")+"','"+prname.replace("'", "''")+"','"+mq0.replace("'", "''")+"','N','"+vchnum+"','"+fgen.muname+"','"+vchdate+"','N','N','N')";
                    fgen.exc_sqlite(frm_task.this,mq);


                    // Reads col12 from scratch with no filter and shows that value in the
                    // confirmation.
                    vchnum=fgen.seek_iname_sqlite("select col12 from scratch ");
                    alertbox(fgen.mtitle,"Data Saved "+ vchnum);
                    // ddpr is not cleared, so the chosen priority carries over to the next entry.
                    ddcl.setText("");
                    dddv.setText("");
                    txttask.setText("");



                }
                catch (Exception e){

                            alertbox(fgen.mtitle, "Check All Values Again");
                }



            }
        });




        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


    }


    /**
     * Accepts a preloaded list or null; on null it queries TYPEGRP rows with ID 'SC' and caches
     * them in the field. Rows (A, X1) and (B, X2) become "A _ X1<#>B _ X2<#>", which goes through
     * fgen.deDup and is split back into two entries. The adapter is set on ddcl before it is
     * returned.
     */
    public ArrayAdapter<String> fill_cl(ArrayList<team> feedListac){
        String [] mside;
        if(feedListac==null){
            mq1 = "select DISTINCT TRIM(name) as col1,TYPE1 as col2, TRIM(ACREF2) as col3,'-' as col4,'-' AS COL5 FROM TYPEGRP WHERE ID='SC'  ORDER BY col1";
            feedListac=fgen.getdata_fromsql(frm_task.this,mq1);
            this.feedListac=feedListac;
        }
        String s="";
        for (int i=0;i<feedListac.size();i++){
            team model=feedListac.get(i);
            s+=model.getcol1()+" _ "+model.getcol3()+"<#>";
        }
        mside=fgen.deDup(s).split("<#>");

        adapter1 = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom_white, mside);
        ddcl.setAdapter(adapter1);

        return adapter1;
    }



    public ArrayAdapter<String> fill_dv(){
        String [] mside;
        // Developers come from TYPEGRP rows with ID 'US', with TYPE1 as the code part, which the
        // save check requires to be 6 characters long.
        mq1 = "select DISTINCT TRIM(NAME) as col1,type1 as col2,'-' as col3,'-' as col4,'-' AS COL5 FROM typeGRP WHERE ID='US' ORDER BY col1";
        feedListdv=fgen.getdata_fromsql(frm_task.this,mq1);
        String s="";
        for (int i=0;i<feedListdv.size();i++){
            team model=feedListdv.get(i);
            s+=model.getcol1()+" _ "+model.getcol2()+"<#>";
        }
        mside=fgen.deDup(s).split("<#>");

        adapter2 = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom_white, mside);


        return adapter2;


    }


    public ArrayAdapter<String> fill_pr(){
        String [] mside;
        // The three fixed priorities High/1, Medium/2 and Low/3 are produced by the query itself;
        // they are joined without spaces around "_", and the save handler trims each part anyway.
        mq1 = "select DISTINCT 'High' as col1,'1' as col2,'-' as col3,'-' as col4,'-' AS COL5  union " +
                "all select DISTINCT 'Medium' as col1,'2' as col2,'-' as col3,'-' as col4,'-' AS COL5  union " +
                "all select DISTINCT 'Low' as col1, '3' as col2,'-' as col3,'-' as col4,'-' AS COL5 ";
        feedListpr=fgen.getdata_fromsql(frm_task.this,mq1);
        String s="";
        for (int i=0;i<feedListpr.size();i++){
            team model=feedListpr.get(i);
            s+=model.getcol1()+"_"+model.getcol2()+"<#>";
        }
        mside=fgen.deDup(s).split("<#>");

        adapter3 = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom_white, mside);

        return adapter3;

    }

    /**
     * The OK button only dismisses the dialog.
     */
    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty senderpage defaults to Rptlist; the name is appended to the package name to
        // form the activity class started on every destroy.
        if(fgen.senderpage.equals("")){ fgen.senderpage="Rptlist"; }
        String mypack = getPackageName().toString();
        mypack = mypack.trim();
        String pg=mypack+"."+fgen.senderpage;
        Intent ipage = new Intent();
        ipage.setComponent(new ComponentName(mypack,pg));
        startActivity(ipage);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // connect has to run before the view action starts; onStop ends the same action first and
        // then disconnects.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "frm_task Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "frm_task Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.finsys/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}
