package com.example.finsys;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {

    String iname;
    TextView lbllist;
    boolean manual;
    ArrayList<String> qrarr;
    ArrayList<String> reelarr;
    boolean reelvch;
    String table_name;
    String tlist;
    EditText txtremarks ;
    String vchdate;
    String vchnum;
    String vty;

    int srno = 0 ;
    String mq = "", mq0 = "", mq1 = "", mq3 = "", rqty = "0", deptname = "";
    String depttype="";
    String qrbranch ="" ,qrtype="" ,qrvchnum="" ,qrvchdate="" ,qricode="",qrkclreel="";

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void Return_Material(String Qr) {

        if (!(wservice_json.ping_cocd(fgen.mcd))) {
            alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
            return;
        }
        if (manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + Qr.replace("'", "''") + "'";
            Qr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }
        if (qrarr.contains(Qr)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(Qr);


        if (fgen.mcd.equals("KLAS")) {
            String tmpstr;
            try {
                qricode = Qr.trim().substring(18,26);
                tmpstr = qricode.trim().substring(0,2).trim();
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(Qr);return;
            }

            ArrayList<String > arraylist= new ArrayList<String>();
            arraylist.add("01");arraylist.add("02");arraylist.add("07");arraylist.add("08");

            if ( (fgen.reel_012.trim().equals("1")) && (!arraylist.contains(tmpstr)) ) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(Qr);
                return;
            }
            if ( (fgen.reel_012.trim().equals("0")) && (arraylist.contains(tmpstr)) ) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(Qr);
                return;
            }

            if (tmpstr.trim().equals("01") || tmpstr.trim().equals("02") || tmpstr.trim().equals("07") || tmpstr.trim().equals("08")) {
                reelvch = true; fgen.reel_012="1";
            } else {
                reelvch = false;fgen.reel_012="0";
            }
        }

        if (reelvch) {

            try {
                qrbranch = Qr.trim().substring(0, 2);
                qrtype = Qr.trim().substring(2, 4);
                qrvchnum = Qr.trim().substring(4, 10);
                qrvchdate = Qr.trim().substring(10, 18);
                qricode = Qr.trim().substring(18, 26);
                qrkclreel = Qr.trim().substring(26, 32);

            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Not a valit Reel Number"); qrarr.remove(Qr);
                return;
            }

            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
                return;
            }
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))  AS fstr "
                    + "FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and "
                    + "TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='" + sqlText(qricode) + "' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
            vty = "11";

            if (depttype.trim().length() != 2) {
                alertbox(fgen.mtitle, "Please Select Proper Department");
                return;
            }
            String Qty = rqty;
            String Acode="",Correelno="",mRew_Qty="";
            try {
                Acode = mq0.split(fgen.textseprator)[0].trim();
                Correelno = mq0.split(fgen.textseprator)[1].trim();
                mRew_Qty = mq0.split(fgen.textseprator)[2].trim();
            } catch (Exception ex) {
                qrarr.remove(Qr);
                alertbox(fgen.mtitle, "Network Error ,Scan Again");
                return;
            }
            if (fgen.make_double(mRew_Qty) < fgen.make_double(rqty) ) {
                Qty = String.valueOf(mRew_Qty);
                if (fgen.make_double(Qty)<0) Qty = "0";
                alertbox(fgen.mtitle, "Max. allowed Against Reel No. "+ qrkclreel +" is " + mRew_Qty);
            } else {
                Qty = rqty;
            }

            if (fgen.make_double(Qty) <= 0) {
                alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + Qty + ")");
                qrarr.remove(Qr);
                return;
            }
            if (reelarr.contains(qrkclreel) ) {
                alertbox(fgen.mtitle, "Reel Already Scanned");
                return;
            }
            reelarr.add(qrkclreel);
            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
            }

            mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES("
                            +"'"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+sqlText(qricode)+"','"+srno+"','"+Correelno+"',"
                            +"'"+sqlText(qrkclreel)+"','"+Qty+"','0','0','-','-','-','0','0','"+Acode+"','A','D','N','Y','-','"+fgen.mbr+"','-','-','-',"
                            +"'-','-','"+fgen.getmac(getApplicationContext())+"','0','0')";

            mq = mq + "!~!~!" + "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,"
                      + "STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,"
                    + "MORDER,INSPECTED,CAVITY,VCODE"
                      + ") VALUES("
                      + "'"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'D','"+depttype+"','"+sqlText(qricode)+"','"+Qty+"',"
                      + "'0','"+Qty+"','0','0','Issued from Android App','-',to_date('"+vchdate+"','DD/MM/YYYY'),"
                      + "'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"','Stores',"
                      + "'-','0','0','-','"+fgen.getmac(getApplicationContext())+"','0','-',"
                      + "'-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),"
                    + "'0','Y','1','-'"
                      + ")";

            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);

            if (!mq1.trim().equals("Data Saved")) {
                if (!(wservice_json.ping_cocd(fgen.mcd))) {
                    alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
                }
                // recreate the staging tables, then retry the insert
                mq3="drop table IVOUCHERX";
                mq3=mq3+"!~!~!"+"CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)";
                mq3=mq3+"!~!~!"+"drop table REELVCHX";
                mq3=mq3+"!~!~!"+"CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)";

                wservice_json.execute_transaction(fgen.mcd,mq3);
                mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
            }
            iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");

            if (mq1.trim().equals("Data Saved")) {
                tlist = "Icode = " + qricode + "\r\n" +"ReelNo :"+ qrkclreel + "\r\n" +  "Adv. Qty = " + rqty + "\r\n" + "Recpt. Qty = " + Qty + "\r\n" + "Max.All. Qty = " + mRew_Qty + "\r\n" + "Iname = " + iname + "\r\n" + "==================" + "\r\n";
            }
        } else if (!reelvch) {
            try {
                qrbranch = Qr.trim().substring(0, 2);
                qrtype = Qr.trim().substring(2, 4);
                qrvchnum = Qr.trim().substring(4, 10);
                qrvchdate = Qr.trim().substring(10, 18);
                qricode = Qr.trim().substring(18, 26);
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Not a Valid Lot");
                qrarr.remove(Qr);return;
            }

            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
                return;
            }

            mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYOUT)-SUM(IQTYIN))  AS fstr " +
                    " from (SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE " +
                    "BRANCHCD='" + sqlText(qrbranch) + "' and TRIM(STYLENO)='" + sqlText(qrtype) + "' and TRIM(GENUM)='" + sqlText(qrvchnum) + "' and " +
                    "to_CHAR(GEDATE,'YYYYMMDD')='" + sqlText(qrvchdate) + "' and  TRIM(ICODE)='" + sqlText(qricode) + "' )  GROUP BY BRANCHCD,ICODE,ACODE ";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");

            if (mq0.equals("-") | mq0.equals("0")) {
                return;
            }
            vty = "12";

            if (depttype.trim().length() != 2) {
                alertbox(fgen.mtitle, "Please Select Proper Department");
                return;
            }
            table_name="IVOUCHERX";
            String Qty = String.valueOf(rqty);
            String mRew_Qty = String.valueOf(rqty);
            String Acode="";
            try {
                Acode = mq0.split(fgen.textseprator)[0].trim();
                mRew_Qty = mq0.split(fgen.textseprator)[2].trim();
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Network Connectivity is Poor"+"\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");
                return;
            }

            if (!fgen.mcd.equals("RIL")) {
                if (fgen.make_double(mRew_Qty) < Double.valueOf(rqty)) {
                    Qty = String.valueOf(mRew_Qty);
                } else {
                    Qty = String.valueOf(rqty);
                }
                if (fgen.make_double(Qty) <= 0) {
                    alertbox(fgen.mtitle, "No Stock Available in this Bin current Stock (" + Qty + ") ");
                    qrarr.remove(Qr);
                    return;
                }

            } else {
                Qty = String.valueOf(rqty);
                mRew_Qty = String.valueOf(rqty);
            }

            mq
                    ="INSERT INTO " + table_name + " (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,"
                    + "IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,"
                    + "STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,"
                    + "FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,"
                    + "MORDER,INSPECTED,CAVITY,VCODE"
                    + ") VALUES("
                    + "'"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'D','"+depttype+"','"+sqlText(qricode)+"','"+Qty+"',"
                    + "'0','"+Qty+"','0','"+txtremarks.getText().toString().trim().replace("'", "''")+"','Issued from Android App','"+sqlText(qrvchnum)+"',to_date('"+sqlText(qrvchdate)+"','YYYYMMDD'),"
                    + "'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"','Stores',"
                    + "'-','0','"+srno+"','-','"+fgen.getmac(getApplicationContext())+"','0','"+sqlText(qrtype)+"',"
                    + "'-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),"
                    + "'"+srno+"','Y','1','"+Acode+"'"
                    + ")";

            if (!(wservice_json.ping_cocd(fgen.mcd))) {
                alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
            }
            mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
            if (!mq1.trim().equals("Data Saved")) {
                if (!(wservice_json.ping_cocd(fgen.mcd))) {
                    alertbox(fgen.mtitle, "Check Network Connectivity" + "\r\n" + "Wifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
                }
                wservice_json.execute_transaction(fgen.mcd,"drop table IVOUCHERX");
                wservice_json.execute_transaction(fgen.mcd,"CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
            }

            iname = wservice_json.seek_iname( fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
            tlist = "Icode = " + qricode + "\r\n" + "Ret. Qty = " + Qty + "\r\n" + "QR Qty = " + mRew_Qty + "\r\n" + "Iname = " + iname + "\r\n" + "==================" + "\r\n";
        }

        lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + tlist);

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
