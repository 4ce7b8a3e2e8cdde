package com.example.finsys;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry_stg_wise extends AppCompatActivity {
    AutoCompleteTextView txtProdStage, autoCompleteJobNo, txtMachine, autoCompleteShift;
    String xprdrange, b32, vchdate, jobNo, jobDt;
    ArrayAdapter<String> adpProdStage, adpShift, adpJob, adpReel, adpDownTime, adpRejReason, adptCorrStg;
    ArrayAdapter<String> adapterdeptt;
    String mq = "", mq1 = "", mq4 = "", event = "", icode = "", stgFromCode = "", mhd = "";
    ArrayList<team> feedList;
    String squery;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.corr_info, menu);
        return true;
    }

    void showJobWiseStatusReport(String stgCode, String stageName) {
        fgen.firstEntered = "N";
        fgen.showRows = "31";
        String[] header = {"Job No. - Dt", "Product", "Job Qty", "Produced", "Bal", "Erp Code"};
        squery = "SELECT JOB_NO||' - '||JOB_DT||'" + fgen.textseprator + "'||ITEM_NAME||'" + fgen.textseprator + "'||PLANNED||'" + fgen.textseprator + "'||PROD||'" + fgen.textseprator + "'||ROUND(PLANNED-PROD)||'" + fgen.textseprator + "'||'-' AS COL1,JOB_NO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM (" +
                "SELECT A.VCHNUM||A.VCHDATE AS FSTR,B.INAME AS ITEM_NAME,A.ICODE AS ITEM_CODE,SUM(A.PLAN) AS PLANNED,SUM(A.PROD) AS PROD,B.CPARTNO,A.VCHDATE AS JOB_Dt,A.VCHNUM AS JOB_NO FROM (" +
                "SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS PLAN,0 AS PROD FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + xprdrange + " " +
                "AND SRNO=0 AND NVL(APP_BY,'-')!='-' " +
                "UNION ALL " +
                "SELECT TRIM(JOB_NO),TRIM(JOB_DT),TRIM(ICODE) AS ICODE,0 AS PLAN,IQTYIN AS PROD FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + xprdrange + " AND trim(ACODE)='" + stgCode + "' " +
                ") A, " +
                "ITEM B " +
                "WHERE TRIM(A.ICODE)=TRIM(B.ICODE) " +
                "GROUP BY A.VCHNUM||A.VCHDATE,B.INAME,A.ICODE,B.CPARTNO,A.VCHDATE,A.VCHNUM " +
                "HAVING (SUM(A.PLAN)-SUM(A.PROD))>0 " +
                "ORDER BY A.VCHNUM DESC) ";
        squery = "SELECT JOB_NO||' - '||JOB_DT||'" + fgen.textseprator + "'||ITEM_NAME||'" + fgen.textseprator + "'||PLANNED||'" + fgen.textseprator + "'||PROD||'" + fgen.textseprator + "'||ROUND(PLANNED-PROD)||'" + fgen.textseprator + "'||ITEM_CODE AS COL1,JOB_NO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM (" +
                "SELECT A.VCHNUM||A.VCHDATE AS FSTR,B.INAME AS ITEM_NAME,A.ICODE AS ITEM_CODE,SUM(A.PLAN) AS PLANNED,SUM(A.PROD) AS PROD,B.CPARTNO,A.VCHDATE AS JOB_Dt,A.VCHNUM AS JOB_NO FROM (" +
                "SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,ROUND(QTY+is_NUMBER(COL15)*IS_NUMBER(COL13)) AS PLAN,0 AS PROD FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + xprdrange + " " +
                "AND SRNO=0 AND NVL(APP_BY,'-')!='-' AND NVL(status,'N')!='Y' " +
                "UNION ALL " +
                "SELECT TRIM(JOB_NO),TRIM(JOB_DT),TRIM(ICODE) AS ICODE,0 AS PLAN,IQTYIN AS PROD FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + xprdrange + " AND trim(ACODE)='" + stgCode + "' " +
                ") A, " +
                "ITEM B " +
                "WHERE TRIM(A.ICODE)=TRIM(B.ICODE) " +
                "GROUP BY A.VCHNUM||A.VCHDATE,B.INAME,A.ICODE,B.CPARTNO,A.VCHDATE,A.VCHNUM " +
                "HAVING (SUM(A.PLAN)-SUM(A.PROD))>0 " +
                "ORDER BY A.VCHNUM DESC) ";
        fgen.openRptLevel(prodn_entry_stg_wise.this, "CORR_PROD_INFO", squery, "Job Card Status Report (Section : " + stageName + ")", header);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        final int id = item.getItemId();
        if ((id == R.id.btnHelp)) {
            bolo("first step, Select the stage or process, second step, Select job number, third step, Select machine name, fourth step, Select operation name, fifth step, Select job start time and end time, sixth step, Select raw material to be used, seventh step, put the rejection data, eighth step, put the downtime data, ninth step, press final save, tenth step, complete stage transfer entry, eleventh step, follow the steps for the next stages, twelfth step, do the Receive finish goods entry. ");

            {
                mq = "";
                mq += "<b>Step 1 : </b> Select the Stage / Process. <br>";
                mq += "<b>Step 2 : </b> Select Job Number. <br>";
                mq += "<b>Step 3 : </b> Select Machine Name. <br>";
                mq += "<b>Step 4 : </b> Select Operation Name. <br>";
                mq += "<b>Step 5 : </b> Select Job Start Time and End Time. <br>";
                mq += "<b>Step 6 : </b> Select Material to be used. <br>";
                mq += "<b>Step 7 : </b> Put the Rejection Data.<br>";
                mq += "<b>Step 8 : </b> Put the Downtime Data.<br>";
                mq += "<b>Step 9 : </b> Press Final Save.<br>";
                mq += "<b>Step 10 : </b> Complete Stage Transfer Entry.<br>";
                mq += "<b>Step 11 : </b> Follow the steps for next stages.<br>";
                mq += "<b>Step 12 : </b> Receive Finish Good Entry .<br>";
                alertboxH("Steps to be followed", mq);
            }
        }

        if ((id == R.id.btnPrintJC)) {
            if (autoCompleteJobNo.getText().length() > 5) {
                if ((mhd = fgen.x41).length() > 2) {
                    mq1 = "http://" + mhd + "dprint.aspx?STR=ERP@AND@" + fgen.mcd + "@" + fgen.myear + fgen.mbr + "@" + fgen.muid + "@BVAL@F35101@" + fgen.mbr + "30" + jobNo + jobDt.split("-")[0];
                    Uri uri = Uri.parse(mq1);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent2);
                }
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }

        }

        if ((id == R.id.btnPrintAV)) {
            if (autoCompleteJobNo.getText().length() > 5) {
                mq1 = "";
                if (icode.length() < 2) {
                    icode = wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_cHAR(vCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ", "COL1");
                }
                mq1 = wservice_json.seek_iname(fgen.mcd, "SELECT IMAGEF AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + icode + "'", "COL1");
                mq1 = "http://" + mhd + "imgView.aspx?" + "artview=" + mq1;
                Uri uri = Uri.parse(mq1);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
            } else {
                alertbox(fgen.mtitle, "Please Select Job Card to Preivew!!");
            }

        }

        return super.onOptionsItemSelected(item);
    }



    public void page_Load()
    {
        Log.d("login", "Login");
        final MyProgressdialog mypd = new MyProgressdialog(this);
        mypd.show();
        final Handler handler  = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if (fgen.directOpen.equals("Y")) {
                    openEntry();
                } else if (event.equals("")) {
                    txtProdStage.setAdapter(fillProdStg());
                    txtProdStage.setThreshold(1);
                    autoCompleteShift.setAdapter(fillShift());
                    autoCompleteShift.setThreshold(1);
                    txtMachine.setAdapter(filldept());
                    txtMachine.setThreshold(1);
                } else if (event.trim().equals("save")) {
                    event = "";
                }
                mypd.dismiss();
            }
        };
        handler.postDelayed(r, fgen.loadms);

    }

    public ArrayAdapter<String> filldept() {
        String cms1 = "";
        mq1 = "";
        mq4 = "";
        if (fgen.btnid.equals("500061")) {
            mq4 = " and acode='18' and trim(nvl(spec2,'-'))!='-'";
        } else {
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", "SELECT TYPE1 AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID=':' AND ADDR1='" + stgFromCode + "' ", "");
            mhd = "";
            for (int i = 0; i < feedList.size(); i++) {
                team currentDevice = feedList.get(i);
                if (mhd.equals("")) {
                    mhd = "'" + currentDevice.getcol1().trim() + "'";
                } else {
                    mhd = mhd + "," + "'" + currentDevice.getcol1().trim() + "'";
                }
            }
            if (mhd.length() > 0) {
                mq4 = " AND (substr(MCHCODE,1,2) in (" + mhd + ") or trim(ACODE) in (" + mhd + "))";
            }
        }
        mq1 = "select DISTINCT MCHNAME AS COL1,MCHCODE AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM PMAINT WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' " + mq4 + " ORDER BY MCHNAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adapterdeptt;

    }

    public ArrayAdapter<String> fillCorrStg() {
        String cms1 = "";
        mq1 = "";
        mq1 = "select DISTINCT a.NAME AS COL1,a.TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE a,ITWSTAGE B WHERE trim(a.type1)=trim(B.stagec) and b.type='10' and trim(b.icodE)='" + icode + "' and a.id='K' ORDER BY a.NAME";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adptCorrStg = null;
        adptCorrStg = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adptCorrStg;

    }

    // Shifts whose start and end time on vchdate enclose the current server time
    String shiftQuery() {
        mq4 = "";
        mq4 = "select col1,col2,'-' as col3,'-' as col4,'-' as col5 from (" +
                "SELECT name as col1,type1 as col2,(is_number(acode)*60)+is_number(stform) as st,(is_number(addr1)*60)+is_number(addr2) endtime,to_date('" + vchdate + " '||trim(acode)||':'||trim(stform),'dd/mm/yyyy hh24:mi') as stDtTime ,to_date('" + vchdate + " '||trim(addr1)||':'||trim(addr2),'dd/mm/yyyy hh24:mi') as endDtTime,acode,stform,addr1,addr2 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' AND TRIM(NVL(ACODE,'-'))!='-' " +
                ") " +
                "where to_Date(to_char(sysdate,'dd/mm/yyyy hh24:mi'),'dd/mm/yyyy hh24:mi') between stdttime and enddttime " +
                "order by col1";
        return mq4;
    }

    public ArrayAdapter<String> fillProdStg() {
        mq1 = "select trim(Acref) as COL1, NAME COL2,trim(Acref) as COL3,'-' AS COL4,'-' AS COL5 from typegrp where branchcd='" + fgen.mbr + "' and id='WI' and substr(acref,1,1)='6' order by trim(Acref)";
        String cms1 = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpProdStage = null;
        adpProdStage = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpProdStage;

    }

    public ArrayAdapter<String> fillShift() {
        String cms1 = "";
        mq1 = "";
        vchdate = wservice_json.Server_date();

        mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
        mq1 = shiftQuery();
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        if (feedList.size() <= 0) {
            mq1 = "SELECT TRIM(NAME) AS COL1,TYPE1 AS COL2,'-' AS COL3,place as COL4,'-' as col5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY COL1";
            feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        }
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }
        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpShift = null;
        adpShift = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpShift;

    }



    public ArrayAdapter<String> fillJob() {
        String cms1 = "";
        mq1 = "";
        mq1 = "select DISTINCT TRIM(A.VCHNUM) AS COL1,TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,b.iname AS COL3,a.icode AS COL4,to_char(a.vchdate,'yyyymmdd') as col5 FROM COSTESTIMATE A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND A.VCHDATE " + xprdrange + " AND A.SRNO=1 AND NVL(A.status,'N')='N' ORDER BY col5";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpJob = null;
        adpJob = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpJob;

    }

    public ArrayAdapter<String> fillReel() {
        String cms1 = "";
        mq1 = "";
        mq1 = reelStkQuery("");

        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol2() + " _ " + currentDevice.getcol3() + " _ " + currentDevice.getcol4() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpReel = null;
        adpReel = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpReel;

    }

    public ArrayAdapter<String> fillDownTimeReason(String reasonType) {
        String cms1 = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='DTC" + reasonType + "' ORDER BY TYPE1";
        if (b32.equals("2")) {
            mq1 = "SELECT DISTINCT NAME AS COL1,TYPE1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='8' ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpDownTime = null;
        adpDownTime = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpDownTime;

    }

    public ArrayAdapter<String> fillRejectionReason(String reasonType) {
        String cms1 = "";
        mq1 = "";
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEWIP WHERE BRANCHCD NOT IN ('DD','88') AND ID='RJC" + reasonType + "' ORDER BY TYPE1";
        if (fgen.btnid.equals("500069")) {
            mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='8' AND IS_NUMBER(TYPE1)<21 ORDER BY TYPE1";
        }
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");
        for (int i = 0; i < feedList.size(); i++) {
            team currentDevice = feedList.get(i);
            cms1 = cms1 + currentDevice.getcol1() + " _ " + currentDevice.getcol2() + "<#>";
        }

        cms1 = fgen.deDup(cms1);
        final String[] cmpt = cms1.split("<#>");
        adpRejReason = null;
        adpRejReason = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, cmpt);
        return adpRejReason;

    }


}
