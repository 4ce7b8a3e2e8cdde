package com.example.finsys;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {
    Button btnscan;
    AutoCompleteTextView txtMachine, autoCompleteJobNo, autoCompleteShift;
    ArrayList<team> feedList;
    ArrayAdapter<String> adapterdeptt;
    ArrayAdapter<String> adpDownTime;
    ArrayAdapter<String> adpRejReason;
    ArrayAdapter<String> adptCorrStg;
    ArrayAdapter<String> adpReel;
    ArrayAdapter<String> adpShift;
    ArrayAdapter<String> adpJob;
    String vchdate, jobDt, jobNo, b32, xprdrange, stgFromCode;
    String mq = "", mq1 = "", mq4 = "";
    ArrayList<String> icodeArr, qtyarr;
    String event = "", icode = "", mhd = "";
    private String ordno = "", orddt = "", stage = "-";
    private boolean scanjobcard = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        mhd = fgen.x41;
        if (id == R.id.btnInfo) {
            showJobWiseStatusReport();
        }
        if (id == R.id.btnPrintJC) {
            if (autoCompleteJobNo.getText().length() > 5) {
                if (mhd.length() > 2) {
                    mq1 = "http://" + mhd + "dprint.aspx?STR=" + "ERP" + "@" + "AND" + "@" + fgen.mcd + "@" + fgen.myear + fgen.mbr + "@" + fgen.muid + "@" + "BVAL" + "@" + "F35101" + "@" + fgen.mbr + "30" + jobNo + jobDt.split("-")[0];
                    Uri uri = Uri.parse(mq1);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }
        }
        if (id == R.id.btnPrintAV) {
            if (autoCompleteJobNo.getText().length() > 5) {
                mq1 = "";
                if (icode.length() < 2) {
                    icode = wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD=" + "'" + fgen.mbr + "' AND TYPE=" + "'30' AND TRIM(VCHNUM)||TO_cHAR(vCHDATE,'DD/MM/YYYY')=" + "'" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ", "COL1");
                }
                mq1 = wservice_json.seek_iname(fgen.mcd, "SELECT IMAGEF AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + icode + "'", "COL1");
                mq1 = "http://" + mhd + "imgView.aspx?artview=" + mq1;
                Uri uri = Uri.parse(mq1);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void page_Load() {
        Log.d("login", "Login");
        final MyProgressdialog mypd_ob = new MyProgressdialog(this);
        mypd_ob.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fgen.directOpen.equals("Y")) {
                    openEntry();
                } else {
                    if (event.equals("")) {
                        autoCompleteShift.setAdapter(fillShift());
                        autoCompleteShift.setThreshold(1);
                        txtMachine.setAdapter(filldept());
                        txtMachine.setThreshold(1);
                    } else if (event.trim().equals("save")) {
                        event = "";
                    }
                }
                mypd_ob.dismiss();
            }
        }, fgen.loadms);
    }

    public ArrayAdapter<String> filldept() {
        String icd = "";
        mq1 = "";
        mq4 = "";
        if (fgen.btnid.equals("500061")) {
            mq4 = " and acode='18' and trim(nvl(spec2,'-'))!='-'";
        } else {
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", "SELECT TYPE1 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID=':' AND ADDR1='" + stgFromCode + "' ", "");
            mhd = "";
            for (int ln = 0; ln < feedList.size(); ln++) {
                team lvw = feedList.get(ln);
                if (mhd.equals("")) {
                    mhd = "'" + lvw.getcol1().trim() + "'";
                } else {
                    mhd = mhd + "," + "'" + lvw.getcol1().trim() + "'";
                }
            }
            if (mhd.length() > 0) {
                mq4 = " AND (substr(MCHCODE,1,2) in (" + mhd + ") or trim(ACODE) in (" + mhd + "))";
            }
        }
        mq1 = "select DISTINCT MCHNAME AS COL1,MCHCODE AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM PMAINT WHERE BRANCHCD=" + "'" + fgen.mbr + "' AND TYPE='10' " + mq4 + " ORDER BY MCHNAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adapterdeptt;
    }

    public ArrayAdapter<String> fillCorrStg() {
        String icd = "";
        mq1 = "";
        mq1 = "select DISTINCT a.NAME AS COL1,a.TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE a,itwstage b WHERE trim(a.type1)=trim(B.stagec) and b.type='10' and trim(b.icodE)='" + icode + "' and a.id='K' and trim(a.addr1)='" + stage + "' ORDER BY a.NAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adptCorrStg = null;
        adptCorrStg = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adptCorrStg;
    }

    String shiftQuery() {
        mq4 = "";
        mq4 = "select col1,col2,'-' as col3,'-' as col4,'-' as col5 from (SELECT name as col1,type1 as col2,(is_number(acode)*60)+is_number(stform) as st,(is_number(addr1)*60)+is_number(addr2) endtime," +
                "to_date('" + vchdate + " '||trim(acode)||':'||trim(stform),'dd/mm/yyyy hh24:mi') as stDtTime ," +
                "to_date('" + vchdate + " '||trim(addr1)||':'||trim(addr2),'dd/mm/yyyy hh24:mi') as endDtTime," +
                "acode,stform,addr1,addr2 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' AND TRIM(NVL(ACODE,'-'))!='-' ) " +
                "where to_Date(to_char(sysdate,'dd/mm/yyyy hh24:mi'),'dd/mm/yyyy hh24:mi') between stdttime and enddttime order by col1";
        return mq4;
    }

    public ArrayAdapter<String> fillShift() {
        String icd = "";
        mq1 = "";
        vchdate = wservice_json.Server_date();
        mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
        mq1 = shiftQuery();
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        if (feedList.size() <= 0) {
            mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        }
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adpShift = null;
        adpShift = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpShift;
    }

    public ArrayAdapter<String> fillJob() {
        String icd = "";
        mq1 = "";
        mq1 = "select DISTINCT TRIM(A.VCHNUM) AS COL1,TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,b.iname AS COL3,a.icode AS COL4,to_char(a.vchdate,'yyyymmdd') as col5 FROM COSTESTIMATE A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD =" + "'" + fgen.mbr + "' AND a.TYPE=" + "'30' AND A.VCHDATE " + xprdrange + " AND A.SRNO=1 AND NVL(A.status,'N')='N' ORDER BY col5";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adpJob = null;
        adpJob = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpJob;
    }

    public ArrayAdapter<String> fillReel() {
        String icd = "";
        mq1 = "";
        mq1 = reelStkQuery("");
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            icd = icd + lvw.getcol2() + " _ " + lvw.getcol3() + " _ " + lvw.getcol4() + "<#>";
        }
        String[] items = fgen.deDup(icd).split("<#>");
        adpReel = null;
        adpReel = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpReel;
    }

    public ArrayAdapter<String> fillDownTimeReason(String prodType) {
        String stockType = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='DTC" + prodType + "' ORDER BY TYPE1";
        if (b32.equals("2")) {
            mq1 = "SELECT DISTINCT NAME AS COL1,TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='8' ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            stockType = stockType + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(stockType).split("<#>");
        adpDownTime = null;
        adpDownTime = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpDownTime;
    }

    public ArrayAdapter<String> fillRejectionReason(String prodType) {
        String stockType = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='RJC" + prodType + "' ORDER BY TYPE1";
        if (fgen.btnid.equals("500069")) {
            mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='8' AND IS_NUMBER(TYPE1)<21 ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int ln = 0; ln < feedList.size(); ln++) {
            team lvw = feedList.get(ln);
            stockType = stockType + lvw.getcol1() + " _ " + lvw.getcol2() + "<#>";
        }
        String[] items = fgen.deDup(stockType).split("<#>");
        adpRejReason = null;
        adpRejReason = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpRejReason;
    }

    private void fill_job(String job_number) {
        try {
            // scanned value is either "...=<job>" or a packed number/date string rearranged to number + dd/mm/yyyy
            if (job_number.trim().contains("=")) {
                job_number = job_number.split("=")[1];
            } else {
                job_number = job_number.substring(0, 6) + job_number.substring(12, 14) + "/" + job_number.substring(10, 12) + "/" + job_number.substring(6, 10);
            }
            icodeArr = new ArrayList<>();
            qtyarr = new ArrayList<>();
            String jobLiteral = quoteSql(job_number);
            mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
            ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
            for (int i = 0; i < list.size(); i++) {
                team lvw = list.get(i);
                icodeArr.add(lvw.getcol1().trim().split("~")[2].trim());
                qtyarr.add(lvw.getcol1().trim().split("~")[3].trim());
            }
            team lvw = list.get(0);
            ordno = lvw.getcol1().trim().split("~")[0].trim();
            orddt = lvw.getcol1().trim().split("~")[1].trim();
            scanjobcard = false;
            btnscan.setText("Reel");
        } catch (Exception ex) {
            alertbox(fgen.mtitle, "Job Card Not Found,Please Select Again");
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void scanJobCard(String job_number) {
        if (job_number.toUpperCase().contains("STR")) {
            job_number = job_number.split("STR=")[1].toString();
        }
        String jobLiteral = quoteSql(job_number);
        mq = "SELECT  VCHNUM||'~'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'~'||RICODE||'~'||SUM(COL7) AS COL1,VCHNUM AS COL2,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS COL3,'-' AS COL4,'-' AS COL5 FROM( SELECT DISTINCT  BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,TRIM(COL9) AS RICODE,IS_NUMBER(COL7) AS COL7  FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' and TYPE='30' AND VCHNUM||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' UNION ALL SELECT DISTINCT A.BRANCHCD,A.TYPE,A.VCHNUM,A.VCHDATE,A.ICODE,A.QTY,TRIM(B.ICODE) AS RICODE,IS_NUMBER(A.COL7) AS COL7 FROM COSTESTIMATE A, multivch B WHERE A.BRANCHCD||A.TYPE||A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')=b.BRANCHCD||B.TYPE||b.VCHNUM||TO_CHAR(b.VCHDATE,'DD/MM/YYYY') AND A.BRANCHCD='" + fgen.mbr + "' and A.TYPE='30' AND A.VCHNUM||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobLiteral + "' ) GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,QTY,RICODE HAVING SUM(COL7)>0";
        ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "-", mq, "");
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                team lvw = list.get(i);
                autoCompleteJobNo.setText(lvw.getcol2() + "_" + lvw.getcol3());
            }
            scanjobcard = false;
            btnscan.setText("Reel");
        } else {
            scanjobcard = true;
            btnscan.setText("Scan");
        }
    }

    private static String quoteSql(String value) {
        return value.replace("'", "''");
    }
}
