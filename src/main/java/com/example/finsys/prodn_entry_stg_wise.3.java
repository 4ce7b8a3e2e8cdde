package com.example.finsys;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class prodn_entry_stg_wise extends AppCompatActivity  {
    String mq = "", mq1 = "", mq2 = "";
    String icode="",deleteFrom="";
    String edmode = "N", vchnum, vty, vchdate, squery, tvchnum;
    AutoCompleteTextView txtdwnmin, autoCompleteDownTime,autoCompleteJobNo,autoCompleteRejection,txtProdQty,autoCompleteShift,
            txtMachine,txtStage,txtTimeIn,txtTimeOut;
    int srno = 0;
    boolean exit = false;
    double qtytot=0, amttot=0;
    double totDwn=0;
    String stgFromCode="",store="W",mhd="";
    String prodStageCode="";
    ArrayList<String> icodeArr, qtyarr, ratearr, srnoarr,inamearr,cpartnoarr,qrarr;
    Context localcontext;
    CustomAdapter adapter;
    private TextToSpeech textToSpeech;
    private String ent_date = "-";
    Button btnscan,btnnew;
    ArrayList<team> feedList;
    ListView lv,lv1,lv3,lv4;
    TextView txtvchnumdt;
    private boolean scanjobcard = false,reelvch;

    /**
     * Doubles each single quote so the value can sit inside a single-quoted SQL literal, e.g. it's
     * becomes it''s. A null argument becomes the text "null".
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * xx 1 sets Time In and xx 2 sets Time Out; other values do nothing. The time is 24-hour and
     * zero-padded, e.g. 9:05 shows as "09:05".
     */
    private void showTimePicker(final int xx) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new
                TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        switch(xx)
                        {
                            case 1:
                                txtTimeIn.setText(fgen.padLeft(String.valueOf(hourOfDay),2,"0") + ":" + fgen.padLeft(String.valueOf(minute),2,"0"));
                                break;
                            case 2:
                                txtTimeOut.setText(fgen.padLeft(String.valueOf(hourOfDay),2,"0") + ":" + fgen.padLeft(String.valueOf(minute),2,"0"));
                                break;
                        }
                    }
                }, hour, minute, true);
        timePickerDialog.show();
    }


     void  newBtnFn() {
         amttot=0;
         qtytot=0;
        fgen.directOpen = "N";
        vchdate = wservice_json.Server_date();
        ent_date = wservice_json.Ent_date();
        btnscan.setText("Scan");
        // scanjobcard is true only while this method runs and is reset to false at the end, so
        // later scans go to scanReel.
        scanjobcard=true;
        autoCompleteJobNo.setEnabled(true);
        autoCompleteDownTime.setEnabled(true);
        autoCompleteRejection.setEnabled(true);
        store = "W";vty="88";
        reelvch = false;
        // Clears this branch's local draft rows (production, rejection, downtime) and the local
        // voucher and reel tables, so a new entry starts empty.
        squery="DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R','D')";
        fgen.exc_sqlite(this,squery);
        try {
            mq = "";
            mq="delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this,mq);
            mq="delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this,mq);
            mq = "";
            // The next number comes from the highest vchnum of type 88 for this stage, within the
            // cdt1..cdt2 date range.
            mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') AND ACODE='" + sqlText(prodStageCode) + "' ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // A dd/mm/yyyy date is exactly 10 characters, so a longer reply is treated as a failed
        // server call. Returning here leaves the New button enabled for another try.
        if (!(vchdate.length() <= 10)) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        btnnew.setEnabled(false);
        txtvchnumdt.setText(vchnum + " : " + vchdate);
        enable_ctrl();
        scanjobcard=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        // With no sender recorded, closing returns to Rptlist.
        if (fgen.senderpage.equals(""))
            fgen.senderpage="Rptlist";
        String packageName = this.getPackageName().toString().trim();
        // senderpage must be a class name in this app's package, because the target component is
        // built from the package name plus that name.
        String packageWithClass = packageName+"."+fgen.senderpage;
        Intent intentz = new Intent();
        intentz.setComponent(new ComponentName(packageName, packageWithClass));
        startActivity(intentz);
        // Cleared so the next screen does not inherit this return target.
        fgen.senderpage="";
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The first press only warns and sets exit. A later press finishes the activity.
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only these request codes are handled as scan results. Any other result is ignored.
        if (requestCode == 0 || requestCode == 1 || requestCode == 49374) {
            String result="";
            try {
                if (localcontext.equals(null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                } else {
                    if (resultCode == RESULT_OK) {
                        result = intent.getStringExtra("SCAN_RESULT");
                        // The scanjobcard flag decides whether the scanned text is a job card or a
                        // reel.
                        if (scanjobcard) {
                            scanJobCard(result);
                        } else {
                            scanReel(result);
                        }
                    }
                }
            }catch(Exception e){
                {
                    // This error means a window could not be attached, so a toast is used instead
                    // of a dialog.
                    if (e.toString().trim().contains("Unable to add window")) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    } else
                        alertbox(fgen.mtitle, e.toString());
                }
            }
        }
    }

    void fillTfrQtyinGrid() {
        // The server time is used so the transfer label matches the server clock.
        String time= wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
        squery += "ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this,squery);
        // The next serial is the count of existing P rows plus one, e.g. 2 rows gives 3.
        srno=feedList.size() + 1;
        // ACREF stores the transferred quantity. It is also part of the col1 key built from
        // branchcd||ID||TYPE1||ACREF.
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','Qty Tfr " + sqlText(txtProdQty.getText()) + " on " + sqlText(time) + "','" + sqlText(txtProdQty.getText()) + "','" + srno + "')";
        fgen.exc_sqlite(this,mq);

        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
        squery += "ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this,squery);
        if (feedList.size() > 0) {
            lv4 = findViewById(R.id.list4View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv4.setAdapter(adapter);
        }
    }

    /**
     * fstr is either an action keyword (SAVE, TFR, HOLD, RESTART) or a row key to delete. For a
     * row key, deleteFrom picks which table and list it belongs to.
     */
    public void alertbox_1(String title, String message,final String fstr) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (fstr.equals("SAVE")) {
                            save_fun();
                        } else if (fstr.equals("TFR")) {
                            // Order matters: edmode is set and the transfer row is added to the
                            // grid before the controls are locked and save_fun runs.
                            edmode = "Y";
                            fillTfrQtyinGrid();
                            disable_ctrl();
                            save_fun();
                        } else if (fstr.equals("HOLD")) {
                            // The time comes from the server SYSDATE, not the device clock, so
                            // HOLD and RESTART use the same clock.
                            String time= wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'DD/MM/YYYY HH24:MI') AS COL1 FROM DUAL", "COL1");
                            mq="";
                            // The hold row starts with ACTVALUE2 '-' and no QTY. RESTART later
                            // fills both, and it only finds rows whose QTY is still empty.
                            mq +="INSERT INTO EXTRUSION (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACTVALUE1,ACTVALUE2,ENT_BY,ENT_DT,BTCHNO,ICODE)VALUES ('"+fgen.mbr+"','55','"+sqlText(tvchnum)+"',TO_dATE('"+sqlText(vchdate)+"','DD/MM/YYYY'),'"+sqlText(time)+"','-','" + fgen.muname +"',sysdate,'"+sqlText(stgFromCode)+"','"+sqlText(icode)+"')";
                            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
                            // The form is cleared only on a "DATA SAVED" reply. On any other reply
                            // the entered data stays on screen.
                            if (mq1.toUpperCase().equals("DATA SAVED")) {
                                Toast.makeText(prodn_entry_stg_wise.this,"Job Hold at "+time,Toast.LENGTH_LONG).show();
                                icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();
                                inamearr.clear();qrarr.clear();
                                txtMachine.setText("");txtStage.setText("");autoCompleteJobNo.setText("");autoCompleteDownTime.setText("");autoCompleteRejection.setText("");txtProdQty.setText("");autoCompleteShift.setText("");
                                clear_grid();
                                disable_ctrl();
                            }
                        } else if (fstr.equals("RESTART")) {
                            String time= wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'dd/mm/yyyy HH24:MI') AS COL1 FROM DUAL", "COL1");
                            // Reads the start time written by HOLD from the open hold row (QTY
                            // still empty) for this voucher, item and stage.
                            mq2=wservice_json.seek_iname(fgen.mcd,"SELECT ACTVALUE1 AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + sqlText(vchdate) + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND BTCHNO='"+sqlText(stgFromCode)+"' AND NVL(QTY,0)=0", "col1");
                            // Minutes between the hold start and now, rounded to 2 places. Oracle
                            // date subtraction gives days, hence *24*60. A hold at 10:00 restarted
                            // at 10:45 gives 45.
                            mhd=wservice_json.seek_iname(fgen.mcd,"SELECT ROUND((TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI'),'DD/MM/YYYY HH24:MI')-TO_DATE('"+sqlText(mq2)+"','DD/MM/YYYY HH24:MI') )*24*60,2) AS COL1 FROM DUAL","COL1");
                            mq="";
                            // A zero or negative gap is stored as 1 minute, so QTY is never 0
                            // after a restart.
                            if (fgen.make_double(mhd) <=0)
                                mhd="1";
                             mq += "UPDATE EXTRUSION SET ACTVALUE2='" + sqlText(time) +"'";
                             // The NVL(QTY,0)=0 filter picks only the open hold for this job and
                             // stage. Once QTY is set, the row no longer matches, so a second
                             // RESTART updates nothing.
                             mq += ", QTY='"+sqlText(mhd)+"' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + sqlText(vchdate) + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND NVL(QTY,0)=0 AND BTCHNO='"+ sqlText(stgFromCode) +"'";
                            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
                            if (mq1.toUpperCase().equals("DATA SAVED")) {
                                txtdwnmin.setText(mhd);
                                totDwn = fgen.make_double(mhd);
                                Toast.makeText(prodn_entry_stg_wise.this,"Please Fill Downtime of "+mhd+" minutes!!",Toast.LENGTH_LONG).show();
                            }
                         } else {
                            if (deleteFrom.equals("REEL")){
                                // The reel number is read before the row is deleted, so it can
                                // still be removed from qrarr afterwards.
                                mhd=fgen.seek_iname_sqlite("SELECT kclreelno from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'");
                                mq = "";
                                mq = "delete from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this,mq);
                                if (qrarr.contains(mhd))
                                    qrarr.remove(mhd);

                                squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,";
                                squery = squery + "a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,";
                                squery = squery + "a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "' ";
                                // Only reel rows recorded with this device's IMEI in rinsp_by are
                                // listed.
                                squery = squery + " and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                lv3 = findViewById(R.id.list3View);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this,R.layout.list_item_prod, feedList);
                                lv3.setAdapter(adapter);
                            }
                            if (deleteFrom.equals("DOWNTIME")) {
                                mq="";
                                mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
                                // Downtime rows are listed only for the current stage (ACREF2).
                                // The rejection list below has no stage filter.
                                squery += "ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='"+sqlText(stgFromCode)+"'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                lv.setAdapter(adapter);
                            }
                            if (deleteFrom.equals("REJECTION")) {
                                mq="";
                                mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
                                squery += "ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                lv1.setAdapter(adapter);
                            }
                            if (deleteFrom.equals("PRODUCTION")) {
                                mq="";
                                // The production key is the col2 text (srno, TYPE1, NAME) with the
                                // separators stripped, not the col1 key used by the other lists.
                                mq = "delete from TYPEGRP where TRIM(srno)||trim(TYPE1)||TRIM(NAME)='" + sqlText(fstr.replace(fgen.textseprator,"")) + "'";
                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,";
                                squery += "ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                lv4 = findViewById(R.id.list4View);
                                CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                lv4.setAdapter(adapter);
                            }
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * The title argument is not used; fgen.mtitle is always shown. Pressing OK locks the entry
     * controls.
     */
    public void alertbox_save(String title, String message) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(fgen.mtitle).setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                            disable_ctrl();
                    }
                }).show();
    }

}
