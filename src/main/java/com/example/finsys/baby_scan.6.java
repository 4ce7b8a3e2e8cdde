package com.example.finsys;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/** @noinspection ALL*/

public class baby_scan extends AppCompatActivity { 

    EditText txtbarcodescan;
    EditText txtremarks;
    String bbcode,bbqty,icode,xprdrange,jumbocode,vchnum,vchdate,vty ,rollname ="" ,mq="";
    boolean manual;
    ArrayList<String> qrarr,bbarr;

    IntentIntegrator integrator;

    TextView lbllist ;
    String mq0="",mq1="",bbroll="";

    String qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="";

    private static String sqlText(Object v) {
        return String.valueOf(v).replace("'", "''");
    }

    private void receice_fg(String pval){
        if (!manual) {
            if (qrarr.contains(pval)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            } else {
                qrarr.add(pval);
            }

            try {

                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                    return;
                }
                bbroll= pval.split(",")[10].toString().trim();
                String bbdate = pval.split(",")[11].toString().trim();
                mq0 = "select branchcd||type||vchnum||to_char(vchdate,'DDMMYYYY')||TRIM(ICODE)||TRIM(INVNO)||TRIM(STORE)  as fstr" +
                        "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(bbdate) + "'" +
                        " AND TRIM(invno)='" + sqlText(bbroll) + "'";

                mq1 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }
                if (mq1.substring(34, 35).trim().equals("Y")) {
                    alertbox(fgen.mtitle, "Roll Already Received");
                    return;
                }
                mq0 = "update ivoucher set STORE='Y',INSPECTED='Y',ACTUAL_INSP='Y',QCDATE='" + vchdate + "'" +
                        "  ,PNAME='" + fgen.muname + "' ,TC_NO='" + fgen.getIMEI() + "'" +
                        " WHERE branchcd='" + mq1.substring(0, 2).trim() + "' AND type='" + mq1.substring(2, 4).trim() + "' AND vchnum='" + mq1.substring(4, 10).trim() + "' AND to_char(vchdate,'DDMMYYYY')='" + mq1.substring(10, 18).trim() + "' AND TRIM(ICODE)='" + mq1.substring(18, 26) + "' AND TRIM(INVNO)='" + mq1.substring(26, 34) + "'";

                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                    return;
                }
                mq0 = wservice_json.execute_transaction(fgen.mcd, mq0);
                if (mq0.trim().equals("Data Saved")) {
                    lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + mq1.substring(26, 34));
                    Toast.makeText(this, bbroll + " updated in stock", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Not A Valid FG " + rollname + " QRcode");
            }


            if (txtbarcodescan.getText().toString().length() < 2) {
                integrator = new IntentIntegrator(baby_scan.this);
                integrator.initiateScan();
            }
        } else {

            if (manual) {
                String[] rolls = pval.toString().trim().toUpperCase().replace(";", ",").split(",");

                for (int m23 = 0; m23 < rolls.length; m23++) {
                    try {

                        if (!wservice_json.ping_cocd(fgen.mcd)) {
                            alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                            return;
                        }

                        bbroll = rolls[m23].toUpperCase().trim();
                        if (bbroll.trim().length() != 8) {
                            alertbox(fgen.mtitle, "Wrong " + rollname + " (" + bbroll + ")");
                            return;
                        }
                        mq0 = "select branchcd||type||vchnum||to_char(vchdate,'DDMMYYYY')||TRIM(ICODE)||TRIM(INVNO)||TRIM(STORE)  as fstr" +
                                "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND vchdate " + xprdrange +
                                " AND TRIM(invno)='" + sqlText(bbroll) + "'";

                        mq1 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                        if (mq1.trim().equals("0")) {
                            alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                            return;
                        }
                        if (mq1.substring(34, 35).trim().equals("Y")) {
                            alertbox(fgen.mtitle, "Roll (" + bbroll + ") Already Received");
                            return;
                        }
                        mq0 = "update ivoucher set STORE='Y',INSPECTED='Y',ACTUAL_INSP='Y',QCDATE='" + vchdate + "'" +
                                " WHERE branchcd='" + mq1.substring(0, 2).trim() + "' AND type='" + mq1.substring(2, 4).trim() + "' AND vchnum='" + mq1.substring(4, 10).trim() + "' AND to_char(vchdate,'DDMMYYYY')='" + mq1.substring(10, 18).trim() + "' AND TRIM(ICODE)='" + mq1.substring(18, 26) + "' AND TRIM(INVNO)='" + mq1.substring(26, 34) + "'";

                        if (!wservice_json.ping_cocd(fgen.mcd)) {
                            alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                            return;
                        }
                        mq0 = wservice_json.execute_transaction(fgen.mcd, mq0);
                        if (mq0.trim().equals("Data Saved")) {

                            lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + mq1.substring(26, 34));
                            Toast.makeText(this, bbroll + " updated in stock", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Not A Valid FG " + rollname + " QRcode");
                    }
                }
            }
        }


        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }



    private void physical_fg(String pval){
        if (!manual) {

            if (qrarr.contains(pval) ) {
                if (!fgen.mcd.equals("PRUB")) {
                    alertbox(fgen.mtitle, "Repeated QR");
                    return;
                }
            }else {
                qrarr.add(pval);
            }

            try {
                // value stored in WOLINK: item description for "300005", "1" for "300015"
                String wolink ="";
                if (fgen.btnid.equals("300005")) {

                    String bbdate;
                    try {
                        pval.split(",")[10].toString().trim();
                        bbroll = pval.split(",")[10].toString().trim();
                        mq1 = pval.split(",")[8].toString().trim();
                        bbdate = pval.split(",")[11].toString().trim();
                    } catch (Exception e) {
                        qrarr.remove(pval);
                        alertbox(fgen.mtitle, "Please Scan Again");
                        bbdate = "";
                    }
                    mq0 = "select TRIM(ICODE)||'" + fgen.textseprator + "'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO) as ICODE" +
                                "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(bbdate) + "'" +
                                " AND TRIM(invno)='" + sqlText(bbroll) + "'";

                    mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                    try {
                        wolink = mq0.trim().split(fgen.textseprator)[1].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        mq0 = mq0.trim().split(fgen.textseprator)[0].toString();
                        bbroll = pval.split(",")[10].toString().trim()+"_"+mq1+"_"+mq0;
                        bbcode = bbroll.toString().trim().split("_")[0].toString().trim();
                        bbqty =  bbroll.toString().trim().split("_")[1].toString().trim();
                        icode =  bbroll.toString().trim().split("_")[2].toString().trim();
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, "Wrong " + rollname + " (" + bbroll + ") Entered  ");
                    }
                }

                if (fgen.btnid.equals("300015")) {
                    qrbranch = pval.trim().split(fgen.textseprator)[0].substring(0,2);
                    qrtype = pval.trim().split(fgen.textseprator)[0].substring(2,4);
                    qrvchnum = pval.trim().split(fgen.textseprator)[0].substring(4,10);
                    qrvchdate = pval.trim().split(fgen.textseprator)[0].substring(10,18);
                    qricode = pval.trim().split(fgen.textseprator)[0].substring(18,26);
                    bbroll = icode = bbcode = qricode;
                    bbqty =  "1";
                    if (pval.contains("__"))
                        bbqty =  pval.split("_")[pval.split("_").length-1];
                    wolink = "1";
                }

                if (!icode.trim().substring(0, 1).equals("9")) {
                    alertbox(fgen.mtitle, "This is Not Valid FG Icode (" + icode + ")");
                    return;
                }


                mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(icode)='" + sqlText(icode) + "'" +
                        " and trim(maincode)='" + sqlText(bbcode) + "' and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                if (mq0.trim().length() > 2) {
                    alertbox(fgen.mtitle, "Roll No. " + bbcode + " Already scanned Today");
                    return;
                }
                bbarr.add(bbcode);
                mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN," +
                        "PNAME,ENT_BY ,ENT_dt,wolink,REMARKS)  VALUES" +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY')," +
                        "'" + sqlText(icode) + "','" + sqlText(bbcode) + "','" + sqlText(bbqty) + "'," +
                        "'" + fgen.getmac(getApplicationContext()) + "',"+
                        "'" + fgen.muname + "',to_date('" + vchdate + "','DD/MM/YYYY'),'"+sqlText(wolink)+"','"+sqlText(txtremarks.getText())+"')";

                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (!mq1.trim().equals("Data Saved")) {
                    if (!wservice_json.ping_cocd(fgen.mcd)) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        return;
                    }
                    wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                }
                lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll+" Total Qty = "+bbqty+"\r\n================");
                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }

            } catch (Exception e) {
                qrarr.remove(pval);
                alertbox(fgen.mtitle, "Wrong QrCode Scanned"+e.toString());
                return;
            }

            if (txtbarcodescan.getText().toString().length() < 2) {
                integrator = new IntentIntegrator(baby_scan.this);
                integrator.initiateScan();
            }




        } else {

            if (manual) {
                String[] rolls = pval.toString().trim().toUpperCase().replace(";", ",").split(",");

                for (int m24 = 0; m24 < rolls.length; m24++) {
                    bbcode = rolls[m24].toString().trim();
                    qrarr.add(bbcode);
                    try {
                        mq0 = "select TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||IQTYIN as ICODE" +
                                    "  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHNUM LIKE'%'" +
                                    " AND TRIM(invno)='" + sqlText(bbcode) + "'";

                        mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                    } catch (Exception e) {
                        alertbox(fgen.mtitle, e.toString());
                        continue;
                    }
                    String PNAME;
                    try {
                        PNAME = mq0.trim().split(fgen.textseprator)[1].toString();
                        icode = mq0.trim().split(fgen.textseprator)[0].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                        bbroll = bbcode + "_" + bbqty + "_" + icode;
                    } catch (Exception e) {
                        qrarr.remove(bbcode);
                        alertbox(fgen.mtitle, "Wrong " + rollname + " (" + bbcode + ") Entered ");
                        return;
                    }
                    try {

                        if (bbarr.contains(bbcode.trim())) {
                            qrarr.remove(bbcode);
                            alertbox(fgen.mtitle, "Repeated Roll");
                            return;
                        }
                        bbarr.add(bbcode);

                        if (!icode.trim().substring(0, 1).equals("9")) {
                            alertbox(fgen.mtitle, "This is Not Valid FG Icode (" + icode + ")");
                            return;
                        }


                        mq0 = "select maincode from wipstk where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(icode)='" + sqlText(icode) + "'" +
                                " and trim(maincode)='" + sqlText(bbcode) + "' and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "'";
                        mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "maincode");
                        if (mq0.trim().length() > 2) {
                            alertbox(fgen.mtitle, "Roll No. " + bbcode + " Already scanned Today");
                            return;
                        }


                        mq = "SELECT NVL(SUM(IQTYOUT),0) AS  BAL" +
                                " FROM (SELECT QTYSUPP AS IQTYOUT  FROM DESPATCH WHERE BRANCHCD='" + fgen.mbr + "'   AND  TRIM(NO_BDLS)='" + sqlText(jumbocode) + "')";
                        mq = wservice_json.seek_iname(fgen.mcd, mq, "bal");

                        double good_qty = fgen.make_double(bbqty) - fgen.make_double(mq);
                        if (good_qty <= 0) {
                            alertbox(fgen.mtitle, "No Stock in this Roll");
                            return;
                        }

                        bbqty = String.valueOf(fgen.make_double(bbqty) - fgen.make_double(mq));
                        mq = "insert into WIPSTKX (branchcd,type,VCHNUM,VCHDATE,ICODE,MAINCODE,IQTYIN," +
                                "PNAME,ENT_BY ,ENT_dt,WOLINK,remarks)  VALUES" +
                                "('" + fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY')," +
                                "'" + sqlText(icode) + "','" + sqlText(bbcode) + "','" + sqlText(bbqty) + "'," +
                                "'" + fgen.getmac(getApplicationContext()) + "',"+
                                "'" + fgen.muname + "',to_date('" + vchdate + "','DD/MM/YYYY'),'"+sqlText(PNAME)+"','"+sqlText(txtremarks.getText())+"')";

                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                        if (!mq1.trim().equals("Data Saved")) {
                            if (!wservice_json.ping_cocd(fgen.mcd)) {
                                alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                                return;
                            }
                            wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                            wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS (SELECT * FROM wipstk WHERE 1=0)");
                            mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                        }
                        lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll );
                        if (mq1.trim().equals("0")) {
                            alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                            return;
                        }

                    } catch (Exception e) {
                        alertbox(fgen.mtitle, e.toString());
                    }

                }
            }
        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }




}
