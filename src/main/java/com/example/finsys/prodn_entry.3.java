package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {

    TextView txtvchnumdt;
    AutoCompleteTextView txtMachine, txtStage, autoCompleteJobNo, autoCompleteDownTime, txtdwnmin, autoCompleteRejection, txtProdQty, autoCompleteShift;
    Button btnnew, btnscan;
    String vchdate, vchnum, tvchnum, vty;
    ListView lv, lv1, lv3, lv4;
    String mq = "", mq1 = "", mq2 = "", icode = "", stgFromCode, squery, deleteFrom = "";
    ArrayList<team> feedList;
    ArrayList<String> qrarr, srnoarr, icodeArr, cpartnoarr, inamearr, qtyarr, ratearr;
    String edmode = "N";
    int srno = 0;
    CustomAdapter adapter;
    boolean exit = false;
    double qtytot = 0.0, amttot = 0.0, totDwn = 0.0;
    Context localcontext;
    String store = "W";
    String mhd = "";

    private String ent_date = "-";
    private boolean reelvch;
    private boolean scanjobcard = false;

    void newBtnFn() {
        amttot = 0.0;
        qtytot = 0.0;
        fgen.directOpen = "N";
        vchdate = wservice_json.Server_date();
        ent_date = wservice_json.Ent_date();
        btnscan.setText("Scan");
        // Scans are routed to scanJobCard while this is true. It is cleared only at the end, so an
        // early return leaves it set.
        scanjobcard = true;

        txtMachine.setEnabled(true);
        txtStage.setEnabled(true);
        autoCompleteJobNo.setEnabled(true);
        autoCompleteDownTime.setEnabled(true);
        autoCompleteRejection.setEnabled(true);

        store = "W";
        vty = "86";
        reelvch = false;
        // This button id switches to store Q and type 16, with numbering taken from IVOUCHER
        // instead of PROD_SHEET.
        if (fgen.btnid.equals("500069")) {
            store = "Q";
            vty = "16";
        }
        // Clears local production (P) and rejection (R) rows so the new voucher starts with empty
        // grids. Downtime (D) rows are not cleared here.
        squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R')";
        fgen.exc_sqlite(this, squery);

        try {
            mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this, mq);

            mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
            fgen.exc_sqlite(this, mq);

            // A null stgFromCode throws here and ends in the catch, showing the retry message.
            if (stgFromCode.equals("61")) {
                mq = "select max(vchnum) as VCHNUM from COSTESTIMATE where  branchcd=" +
                        "'" + fgen.mbr + "' and type='40' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            } else if (fgen.btnid.equals("500069")) {
                mq = "select max(vchnum) as VCHNUM from IVOUCHER where  branchcd=" +
                        "'" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            } else {
                mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd=" +
                        "'" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }

            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // A valid number is at most six characters. Longer text is treated as a server or network
        // failure.
        if (vchnum.length() > 6) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // voucher number is prefixed with the first two characters of today's date
        vchnum = fgen.gettodaydate().substring(0, 2) + vchnum.substring(2, 6);
        // A DD/MM/YYYY date is exactly 10 characters. Anything longer is treated as an error
        // reply.
        if (vchdate.length() > 10) {
            alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
            return;
        }
        // New stays enabled after any failure above, so the user can press it again.
        btnnew.setEnabled(false);
        txtvchnumdt.setText(vchnum + " : " + vchdate);
        enable_ctrl();
        scanjobcard = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this screen always opens the page named in fgen.senderpage, defaulting to
        // Rptlist. The name is then cleared so it is not reused.
        if (fgen.senderpage.equals("")) fgen.senderpage = "Rptlist";
        String pkg = this.getPackageName().toString().trim();
        String className = pkg + "." + fgen.senderpage;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, className));
        startActivity(intent);

        fgen.senderpage = "";
        finish();
    }

    @Override
    public void onBackPressed() {
        // The first press only arms exit and shows a hint. A later press finishes the activity.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only these three request codes are handled. Results for any other code are ignored.
        if (requestCode == 0 || requestCode == 1 || requestCode == 49374) {

            try {
                if (localcontext.equals(null)) {
                    alertbox(fgen.mtitle, "Activity Closed");
                    return;
                }
                // A cancelled or failed scan does nothing.
                if (resultCode == RESULT_OK) {
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    if (scanjobcard) {
                        scanJobCard(contents);
                    } else {
                        scanReel(contents);
                    }
                }
            } catch (Exception ex) {
                // A dialog cannot be attached when the window is gone, so this error is shown as a
                // toast instead.
                if (ex.toString().trim().contains("Unable to add window")) {
                    Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
                } else {
                    alertbox(fgen.mtitle, ex.toString());
                }
            }
        }
    }

    void fillTfrQtyinGrid() {
        String mr;
        mr = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this, squery);
        // The next serial is the row count plus one. For example, two existing rows give srno 3.
        srno = feedList.size() + 1;
        String prodQty = sqlText(txtProdQty.getText().toString());
        // ACREF holds the transferred quantity. NAME records it together with the server time.
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES " +
                "('" + fgen.mbr + "','P','TFR','Qty Tfr " + prodQty + " on " + sqlText(mr) + "','" + prodQty + "','" + srno + "')";
        fgen.exc_sqlite(this, mq);
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
        feedList = fgen.getdata_fromsql(this, squery);
        // The list is only rebound when at least one row comes back.
        if (feedList.size() > 0) {
            lv4 = findViewById(R.id.list4View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv4.setAdapter(adapter);
        }
    }

    public void alertbox_1(String title, String mymessage, String fstr) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)

                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // fstr is either an action keyword or, for any other value, the
                                // concatenated key of a grid row to delete. In that case
                                // deleteFrom picks the table and the list to refresh.
                                if (fstr.equals("SAVE")) {
                                    save_fun();
                                } else if (fstr.equals("TFR")) {
                                    // Transfer marks edit mode, adds the transfer row, locks the
                                    // controls and saves, in that order.
                                    edmode = "Y";
                                    fillTfrQtyinGrid();
                                    disable_ctrl();
                                    save_fun();
                                } else if (fstr.equals("HOLD")) {
                                    String holdtimerep;

                                    holdtimerep = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'DD/MM/YYYY HH24:MI') AS COL1 FROM DUAL", "COL1");

                                    mq = "";
                                    // The hold time is written as DD/MM/YYYY HH24:MI because
                                    // RESTART parses ACTVALUE1 back with that exact mask.
                                    // ACTVALUE2 stays '-' until restart.
                                    mq = mq + "INSERT INTO EXTRUSION (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACTVALUE1,ACTVALUE2,ENT_BY,ENT_DT,BTCHNO,ICODE)" +
                                            "VALUES ('" + fgen.mbr + "','55','" + sqlText(tvchnum) + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + holdtimerep + "','-','" + fgen.muname + "',sysdate,'" + sqlText(stgFromCode) + "','" + sqlText(icode) + "')";

                                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                                    // Arrays and fields are cleared only when the server confirms
                                    // the save. On failure the entry stays as it was.
                                    if (mq1.toUpperCase().equals("DATA SAVED")) {

                                        Toast.makeText(prodn_entry.this, "Job Hold at " + holdtimerep, Toast.LENGTH_LONG).show();
                                        icodeArr.clear();
                                        qtyarr.clear();
                                        srnoarr.clear();
                                        ratearr.clear();
                                        cpartnoarr.clear();
                                        inamearr.clear();
                                        qrarr.clear();

                                        txtMachine.setText("");
                                        txtStage.setText("");
                                        autoCompleteJobNo.setText("");
                                        autoCompleteDownTime.setText("");
                                        autoCompleteRejection.setText("");
                                        txtProdQty.setText("");

                                        autoCompleteShift.setText("");

                                        clear_grid();
                                        disable_ctrl();
                                    }

                                } else if (fstr.equals("RESTART")) {
                                    String holdtimerep;

                                    holdtimerep = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'dd/mm/yyyy HH24:MI') AS COL1 FROM DUAL", "COL1");
                                    // Only an open hold (QTY still 0) for this voucher, item and
                                    // stage supplies the start time.
                                    mq2 = wservice_json.seek_iname(fgen.mcd, "SELECT ACTVALUE1 AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + vchdate + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND BTCHNO='" + sqlText(stgFromCode) + "' AND NVL(QTY,0)=0", "col1");
                                    // Minutes from the hold time to now, rounded to 2 places. For
                                    // example, a hold at 10:15 and a restart at 10:47 give 32.
                                    mhd = wservice_json.seek_iname(fgen.mcd, "SELECT ROUND((TO_DATE(TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI'),'DD/MM/YYYY HH24:MI')-TO_DATE('" + sqlText(mq2) + "','DD/MM/YYYY HH24:MI') )*24*60,2) AS COL1 FROM DUAL", "COL1");

                                    mq = "";
                                    // A positive QTY is what closes the hold, because open holds
                                    // are matched by NVL(QTY,0)=0. A zero or negative gap is
                                    // therefore stored as 1, or the row would stay open.
                                    if (fgen.make_double(mhd) <= 0.0) mhd = "1";
                                    mq = mq + "UPDATE EXTRUSION SET ACTVALUE2='" + holdtimerep + "', QTY='" + sqlText(mhd) + "' WHERE BRANCHCD='" + fgen.mbr + "' " +
                                            "AND TYPE='55' AND VCHNUM='" + sqlText(tvchnum) + "' AND VCHDATE=TO_DATE('" + vchdate + "','dd/mm/yyyy') AND ICODE='" + sqlText(icode) + "' AND NVL(QTY,0)=0 AND BTCHNO='" + sqlText(stgFromCode) + "'";

                                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                                    if (mq1.toUpperCase().equals("DATA SAVED")) {

                                        txtdwnmin.setText(mhd);
                                        totDwn = fgen.make_double(mhd);
                                        Toast.makeText(prodn_entry.this, "Please Fill Downtime of " + mhd + " minutes!!", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (deleteFrom.equals("REEL")) {

                                        // Read the reel number before deleting the row, so the
                                        // same reel can then be dropped from qrarr. After the
                                        // delete it can no longer be looked up.
                                        mhd = fgen.seek_iname_sqlite("SELECT kclreelno from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'");
                                        mq = "delete from reelvchx where  branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        if (qrarr.contains(mhd))
                                            qrarr.remove(mhd);

                                        squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||" +
                                                "a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)" +
                                                "||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,0 as col5 from reelvchx a" +
                                                " where a.branchcd='" + fgen.mbr + "' and a.type='" + vty +
                                                "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";

                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        lv3 = findViewById(R.id.list3View);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv3.setAdapter(adapter);
                                    }

                                    if (deleteFrom.equals("DOWNTIME")) {

                                        mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        // Downtime rows are listed only for the current stage
                                        // (ACREF2).
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv.setAdapter(adapter);
                                    }

                                    if (deleteFrom.equals("REJECTION")) {

                                        mq = "delete from TYPEGRP where  branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv1.setAdapter(adapter);
                                    }
                                    if (deleteFrom.equals("PRODUCTION")) {
                                        // Production rows are matched on srno, TYPE1 and NAME with
                                        // the display separator stripped from fstr. They are not
                                        // matched on the branch/ID key used by the other lists.
                                        mq = "delete from TYPEGRP where TRIM(srno)||trim(TYPE1)||TRIM(NAME)='" + sqlText(fstr.replace(fgen.textseprator, "")) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);

                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);

                                        lv4 = findViewById(R.id.list4View);
                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv4.setAdapter(adapter);

                                    }
                                }

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
    }

    private static String sqlText(String value) {
        // Doubles single quotes so the value fits inside a SQL string literal. For example, 5'x
        // becomes 5''x. null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public void alertbox_save(String title, String mymessage) {

        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                disable_ctrl();
                            }
                        }).show();

    }

    public void alertbox(String title, String mymessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }
        );
        // No dialog is shown once the activity is finishing, since it would have no window to
        // attach to.
        if (this.isFinishing() == false)
            builder.show();
    }
}
