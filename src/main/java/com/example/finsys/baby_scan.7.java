package com.example.finsys;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {

    TextView lbllist;
    ArrayList<String> qrarr;
    ArrayList<String> bbarr;
    IntentIntegrator integrator;
    EditText txtbarcodescan;
    EditText txtremarks;

    String qrbatchno = "";
    String mq1 = "";
    String mq0 = "";
    String r40 = "";
    String bbqty, icode, rqty = "0", bbroll = "";

    String qrbranch = "", qrtype = "", qrvchnum = "", qrvchdate = "", qricode = "", qrkclreel = "", qrqty = "", vty, vchnum, vchdate, mq = "";
    boolean manual;

    private void physical_rm(String barcode) {
        qrvchnum = "";
        if (manual == false) {
            barcode = barcode.trim();
            if (qrarr.contains(barcode)) {
                if (fgen.mcd.equals("PRUB") == false && fgen.mcd.equals("HPPI") == false) {
                    alertbox(fgen.mtitle, "Repeated QR");
                    return;
                }
            } else {
                qrarr.add(barcode.trim());
            }
            try {
                String rs = "0";
                vty = "RV";
                if (barcode.trim().contains("VTR")) {
                    qrkclreel = barcode.trim().split("VTR=")[1];
                    if (qrkclreel.trim().length() < 6)
                        qrkclreel = fgen.Lpad(qrkclreel.trim(), 6, "0");
                } else {
                    qrkclreel = barcode.trim();
                    try {
                        qrbranch = barcode.trim().split(fgen.textseprator)[0].substring(0, 2);
                        qrtype = barcode.trim().split(fgen.textseprator)[0].substring(2, 4);
                        qrvchnum = barcode.trim().split(fgen.textseprator)[0].substring(4, 10);
                        qrvchdate = barcode.trim().split(fgen.textseprator)[0].substring(10, 18);
                        qricode = barcode.trim().split(fgen.textseprator)[0].substring(18, 26);
                        qrkclreel = barcode.trim().split(fgen.textseprator)[0].substring(26, 41);
                        qrbatchno = qrkclreel = qrkclreel.replace("_", "");
                        if (barcode.contains("__"))
                            bbqty = barcode.split("_")[barcode.split("_").length - 1];
                        rs = bbqty;
                        rqty = rs;
                    } catch (Exception e) {
                    }
                }

                String donly = "";
                if (r40.length() > 5) donly = " and vchdate >= to_date('" + sqlText(r40) + "','dd/mm/yyyy')";

                mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)" +
                        "||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))" +
                        "||'" + fgen.textseprator + "'||A.ICODE  AS fstr" +
                        " FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE " +
                        " FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' " +
                        " AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "')" +
                        ") A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

                mq1 = "SELECT  TRIM(A.KCLREELNO)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)" +
                        "||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))" +
                        "||'" + fgen.textseprator + "'||A.ICODE  AS fstr" +
                        " FROM (SELECT BRANCHCD,TYPE,'-' AS ACODE,'-' as COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,TRIM(kclreelno) AS KCLREELNO " +
                        " FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' " +
                        " AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "'" +
                        " OR BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "') " + donly +
                        " union all SELECT BRANCHCD,TYPE,'-' AS ACODE,'-' as COREELNO,REELWIN,REELWOUT,TRIM(ICODE) AS ICODE,TRIM(kclreelno) AS KCLREELNO " +
                        " FROM REELVCH_op WHERE BRANCHCD='" + fgen.mbr + "' " +
                        " AND (TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' or trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "'" +
                        " or BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||trim(icode)||TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "') " + donly +
                        ") A GROUP BY  A.BRANCHCD,A.ACODE,trim(a.kclreelno),A.COREELNO,A.ICODE HAVING (SUM(A.REELWIN)-SUM(A.REELWOUT))>0";

                mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
                if (mq0.length() > 2) {
                    qrkclreel = mq0.split(fgen.textseprator)[0].trim();
                    rs = mq0.split(fgen.textseprator)[2].trim();
                    qricode = mq0.split(fgen.textseprator)[3].trim();
                    icode = mq0.split(fgen.textseprator)[3].trim();
                    if (fgen.btnid.equals("300016") == true) rs = rqty;
                    else rqty = rs;
                }

                String qty;
                if (fgen.make_double(rs) < Double.valueOf(rqty)) {
                    qty = String.valueOf(rs);
                    if (fgen.make_double(qty) < 0) qty = "0";
                    alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + rs);
                } else qty = String.valueOf(rqty);

                if (fgen.make_double(qty) <= 0) {
                    alertbox("Scanned Code : " + barcode, "No Stock Available in this Reel Current Stock(" + qty + ")");
                    qrarr.remove(barcode);
                    return;
                }

                if (fgen.mcd.contains("MEGH") == false && qricode.trim().substring(0, 1).equals("9")) {
                    alertbox(fgen.mtitle, "This is Not Valid RM Icode (" + qricode + ")");
                    return;
                }

                bbarr.add(qrkclreel.trim());

                mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and " +
                        "trim(icode)='" + sqlText(icode) + "' and trim(maincode)='" + sqlText(qrkclreel) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(vchdate) + "'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                if (mq0.trim().length() > 2) {
                    qrarr.remove(barcode);
                    alertbox(fgen.mtitle, "Roll No. " + qrkclreel + " Already scanned Today");
                    return;
                }
                mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN,PNAME,ENT_BY ,ENT_dt,remarks) ";
                mq = mq + " VALUES('" + fgen.mbr + "','" + vty + "','" + sqlText(vchnum) + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(qricode) + "','" + sqlText(qrkclreel) + "'"
                        + ",'" + sqlText(qty) + "','" + fgen.getmac(getApplicationContext()) + "','" + fgen.muname + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(txtremarks.getText()) + "')";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (mq1.trim().equals("Data Saved")) {

                } else {
                    if (wservice_json.ping_cocd(fgen.mcd) == false) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        return;
                    }
                    // server is reachable: recreate the staging table and retry the insert
                    wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                }
                bbroll = qrkclreel + "_" + qty;
                lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll);
                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }

            } catch (Exception e) {
                alertbox(fgen.mtitle, "Wrong Reel Scanned");
                return;
            }
            if (txtbarcodescan.getText().toString().length() < 2) {
                integrator = new IntentIntegrator(this);
                integrator.initiateScan();
            }
        } else if (manual == true) {
            barcode = barcode.toString().trim().toUpperCase().replace(";", ",");
            String[] multiReels = barcode.split(",");
            vty = "RV";
            for (int mii = 0; mii < multiReels.length; mii++) {
                try {
                    qrkclreel = multiReels[mii].toString().trim();
                    mq1 = "SELECT  BRANCHCD||'" + fgen.textseprator + "'||TRIM(A.ICODE)" +
                            "||'" + fgen.textseprator + "'||TRIM(A.COREELNO)" +
                            "||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))" +
                            "  AS fstr FROM (SELECT BRANCHCD,TYPE,ICODE,ACODE,COREELNO,REELWIN,REELWOUT " +
                            " FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "')" +
                            " A GROUP BY  A.BRANCHCD,A.ICODE,A.COREELNO";
                    mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
                    qrbranch = mq0.split(fgen.textseprator)[0].toString();
                    qricode = mq0.split(fgen.textseprator)[1].toString();
                    qrqty = mq0.split(fgen.textseprator)[3].toString();

                    if (fgen.make_double(qrqty) <= 0) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel");
                        qrarr.remove(barcode);
                        return;
                    } else if (qricode.trim().substring(0, 1).equals("9")) {
                        alertbox(fgen.mtitle, "This is Not Valid FG Icode (" + qricode + ")");
                        return;
                    } else if (bbarr.contains(qrkclreel) == true) {
                        alertbox(fgen.mtitle, "Repeated Reel");
                        return;
                    } else {
                        bbarr.add(qrkclreel.trim());
                    }
                    mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and " +
                            "trim(icode)='" + sqlText(icode) + "' and trim(maincode)='" + sqlText(qrkclreel) + "' and to_char(vchdate,'DD/MM/YYYY')='" + sqlText(vchdate) + "'";
                    mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                    if (mq0.trim().length() > 2) {
                        qrarr.remove(barcode);
                        alertbox(fgen.mtitle, "Roll No. " + qrkclreel + " Already scanned Today");
                        return;
                    }
                    mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN,PNAME,ENT_BY ,ENT_dt,remarks) ";
                    mq = mq + " VALUES('" + fgen.mbr + "','" + vty + "','" + sqlText(vchnum) + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(qricode) + "','" + sqlText(qrkclreel) + "'"
                            + ",'" + sqlText(qrqty) + "','" + fgen.getmac(getApplicationContext()) + "','" + fgen.muname + "',to_date('" + sqlText(vchdate) + "','DD/MM/YYYY'),'" + sqlText(txtremarks.getText()) + "')";
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                    if (mq1.trim().equals("Data Saved")) {

                    } else {
                        if (wservice_json.ping_cocd(fgen.mcd) == false) {
                            alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                            return;
                        }
                        // server is reachable: recreate the staging table and retry the insert
                        wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                        wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                    }
                    bbroll = qrkclreel + "_" + qrqty;
                    lbllist.setText(qricode + " " + lbllist.getText().toString().trim() + "\r\n" + bbroll);
                    if (mq1.trim().equals("0")) {
                        alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                        return;
                    }
                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Wrong Reel Scanned");
                    return;
                }
            }
        }
        View view;
        view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager1 = (InputMethodManager)
                    baby_scan.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager1.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

}
