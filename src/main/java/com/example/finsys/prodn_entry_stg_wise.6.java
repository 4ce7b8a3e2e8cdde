package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry_stg_wise extends AppCompatActivity {
    String stgFromCode = "", stgToCode;
    String dwnTimeReason, dwnTimeCode;
    String vty, vchnum, vchdate;
    String bbqty, rqty = "0", acode = "", rsize = "", qricode = "", rgsm = "";
    String squery, mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";
    AutoCompleteTextView txtReel, txtReelQty, autoCompleteJobNo, autoCompleteDownTime, txtdwnmin;
    RadioButton rdok, rdrej;
    Button btnscan;
    ListView lv, lv3;
    ArrayList<team> feedList;
    boolean manual;
    ArrayList<String> icodeArr, qtyarr;
    ArrayList<String> qrarr;
    private String ordno = "", orddt = "";
    private String qrkclreel = "";
    private boolean scanjobcard = false;
    CustomAdapter adapter;
    int srno = 0;
    double totDwn = 0;

    private void fill_job(String jb) {
        try {
            String c = "";
            if (jb.trim().contains("=")) {
                c = jb.split("=")[1];
            } else {
                c = jb.substring(0, 6) + jb.substring(12, 14) + "/" + jb.substring(10, 12) + "/" + jb.substring(6, 10);
            }
            icodeArr = new ArrayList<String>();
            qtyarr = new ArrayList<String>();

            mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 " +
                    " FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(c) + "' " +
                    " UNION ALL " +
                    " SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 " +
                    " FROM COSTESTIMATE A, multivch B  WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') " +
                    " AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + sqlText(c) + "'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            ArrayList<team> jbcd = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
            for (int i = 0; i < jbcd.size(); i++) {
                team jbmd = jbcd.get(i);
                icodeArr.add(jbmd.getcol1().trim().split("~")[2].trim());
                qtyarr.add(jbmd.getcol1().trim().split("~")[3].trim());
            }
            team jbmd = jbcd.get(0);
            ordno = jbmd.getcol1().trim().split("~")[0].trim();
            orddt = jbmd.getcol1().trim().split("~")[1].trim();
            scanjobcard = false;
            btnscan.setText("Reel");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void scanJobCard(String s) {
        if (s.toUpperCase().contains("STR")) {
            String[] splt = s.split("STR=");
            s = splt[1].toString();
        }
        mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,VCHNUM AS COL2,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS COL3,'-' AS COL4,'-' AS COL5 " +
                " FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(s) + "' " +
                " UNION ALL " +
                " SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 " +
                " FROM COSTESTIMATE A, multivch B  WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') " +
                " AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + sqlText(s) + "'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
        ArrayList<team> jbcd = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        if (jbcd.size() > 0) {
            for (int i = 0; i < jbcd.size(); i++) {
                team jbmd = jbcd.get(i);
                autoCompleteJobNo.setText(jbmd.getcol2() + "_" + jbmd.getcol3());
            }
            scanjobcard = false;
            btnscan.setText("Reel");
        } else {
            scanjobcard = true;
            btnscan.setText("Scan");
        }

    }

    void scanReel(String s) {
        if (s.contains("VTR")) {
            String[] splt = s.split("VTR=");
            s = splt[1].toString().trim();
        }
        if (qrarr.contains(s)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(s);
        qrkclreel = s;
        mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE)) " +
                " AS fstr" +
                " FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE " +
                " FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' " +
                " UNION ALL " +
                " SELECT  A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE " +
                " FROM REELVCH A ,IVOUCHER B  " +
                " WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' " +
                " AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE) " +
                " )) A " +
                " GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

        mq1 = "";
        mq1 = reelStkQuery(sqlText(qrkclreel));
        mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "COL1");

        try {
            qricode = mq0.split(fgen.textseprator)[3];
            acode = mq0.split(fgen.textseprator)[0].trim();
            String coreelNo = mq0.split(fgen.textseprator)[1].trim();
            String reelQty = txtReelQty.getText().toString();
            bbqty = "0";
            String xy = mq0.split(fgen.textseprator)[4].trim();
            mq4 = "INAME";
            if (fgen.mcd.equals("MEGH")) {
                mq4 = "CINAME";
            }
            String qu = "SELECT " + mq4 + " AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + qricode + "'";
            String cname;
            cname = wservice_json.seek_iname(fgen.mcd, qu, "COL1");
            if (xy.equals("N")) {
                alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                qrarr.remove(s);
                return;
            }

            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            srno = feedList.size() + 1;

            mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE" +
                    ",GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) " +
                    "VALUES" +
                    "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + coreelNo + "','" + sqlText(qrkclreel) + "','0','" + reelQty + "','0','" + ordno + "','-','" + cname + "','" + rsize + "'" +
                    ",'" + rgsm + "','" + acode + "','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-'" +
                    ",'" + fgen.getIMEI() + "','0','0')";
            fgen.exc_sqlite(this, mq);
            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            lv3 = (ListView) findViewById(R.id.list3View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv3.setAdapter(adapter);
            txtReelQty.setText("");
            txtReel.setText("");
            txtReel.clearListSelection();
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
            qrarr.remove(s);
            txtReelQty.setText("");
            txtReel.setText("");
            txtReel.clearListSelection();
        }
    }

    private void showMaterialToTfr(String bq) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String s = "";
        if (manual) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr " +
                    "FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(bq) + "'";
            s = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        } else {
            s = bq;
        }
        if (qrarr.contains(s)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(s);
        try {
            if (s.trim().contains("=")) {
                qrkclreel = s.trim().split("=")[1];
            } else {
                qrkclreel = s.trim();
            }
            mq1 = "select * from (select a.icode as col1,c.iname as col2,c.cpartno,c.unit,a.btchno as col3,a.purpose ,sum(a.iqtyin)-sum(a.iqtyout) as col4,a.binno,'-' as col5 from (select trim(icode) as icode,btchno,iqtyin,0 as iqtyout,binno,purpose from ivoucher where branchcd='" + fgen.mbr + "' and type like '%' and stage='" + stgFromCode + "'  and store='W' and trim(icode)||trim(btchno)='" + sqlText(s) + "'" +
                    " " +
                    " union all select trim(icode) as icode,btchno,0 as iqtyin,iqtyin as iqtyout,binno,purpose from ivoucher where branchcd='" + fgen.mbr + "' and type='3A' and stage='" + stgToCode + "'  and store='W' and trim(icode)||trim(btchno)='" + sqlText(s) + "'" +
                    " ) a,item c where trim(a.icode)=trim(c.icode) " +
                    " group by c.iname,a.icode,c.cpartno,c.unit,a.btchno,a.binno,a.purpose,c.maker  " +
                    " having sum(a.iqtyin)-sum(a.iqtyout)>0 " +
                    " ) where trim(COL1)||trim(COL3) ='" + sqlText(s) + "'";

            feedList = wservice_json.getlistdata1(fgen.mcd, "", mq1, "");
            if (feedList.size() == 0) {
                qrarr.remove(s);
                alertbox(fgen.mtitle, "Material Not Found!!");
                return;
            }
            for (int i = 0; i < feedList.size(); i++) {
                team tim = feedList.get(i);
                if (fgen.mcd.contains("SRPF") && stgFromCode.contains("62")) {
                    // Block the batch while its curing time (item lead time in hours) has not yet passed
                    squery = "SELECT LEAD_TIME FROM item where trim(icode)='" + tim.getcol1() + "'";
                    mq2 = wservice_json.seek_iname(fgen.mcd, squery, "LEAD_TIME");
                    if (fgen.make_double(mq2) > 0) {
                        squery = "select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date(to_char(edt_dt,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi'),4)*24*60)) as ltm from ivoucher where branchcd='" + fgen.mbr + "' and type='" + vty + "' and stage='" + stgFromCode + "' and trim(btchno)='" + tim.getcol3() + "' and trim(icode)='" + tim.getcol1() + "'";
                        mq3 = wservice_json.seek_iname(fgen.mcd, squery, "ltm");
                        double xtm = fgen.make_double(mq2) * 60 - fgen.make_double(mq3);
                        double xs1 = xtm % 60;
                        double xh1 = (xtm - xs1) / 60;
                        if (xh1 > 0) {
                            qrarr.remove(s);
                            alertbox(fgen.mtitle, "Batch No. " + tim.getcol3() + " is Under Curing For " + Math.round(xh1) + " hrs " + Math.round(xs1) + " mins!!");
                            return;
                        }
                    }
                }
                mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,PURPOSE,BTCHNO,iqtyout,tc_no,srno) " +
                        "VALUES" +
                        "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + tim.getcol1() + "','" + tim.getcol2() + "','" + tim.getcol3() + "','" + tim.getcol4() + "'" +
                        ",'" + fgen.getIMEI() + "','" + srno + "')";
                fgen.exc_sqlite(this, mq);
            }
            squery = "select branchcd||type||vchnum||vchdate||trim(btchno)||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,0 as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "'" +
                    " and trim(tc_no)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv.setAdapter(adapter);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            alertbox(fgen.mtitle, e.toString());
        }
    }

    protected void showInput_IssQty(final String fsp) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final EditText editip = (EditText) dialogView.findViewById(R.id.edittext);
        TextView tvw = (TextView) dialogView.findViewById(R.id.textView);
        tvw.setText("Enter Qty");
        dialogBuilder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rqty = editip.getText().toString().trim();
                fgen.btnid.equals("300022");
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    void addMinutsToGrid() {
        squery = "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        for (int i = 0; i < feedList.size(); i++) {
            team name = feedList.get(i);
            if (name.getcol4().equals(dwnTimeCode)) {
                alertbox(fgen.mtitle, "Can Not Repeat Same   Reason : " + name.getcol2() + "\n\nReason already selected on Sr no : " + (i + 1));
                return;
            }
        }
        srno = feedList.size();
        srno = srno + 1;
        if (dwnTimeCode == null) {
            alertbox(fgen.mtitle, "Can Not Manualy Edit Downtime Remarks!!");
            return;
        }
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','D','" + dwnTimeCode + "','" + dwnTimeReason + "','" + txtdwnmin.getText() + "','" + srno + "','" + stgFromCode + "')";
        fgen.exc_sqlite(this, mq);
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        txtdwnmin.setText("");
        autoCompleteDownTime.setText("");
        autoCompleteDownTime.clearListSelection();
        totDwn = 0;
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
