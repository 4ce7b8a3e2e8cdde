package com.example.finsys;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {
        AutoCompleteTextView autoCompleteJobNo, autoCompleteShift, txtMachine, txtStage, autoCompleteDownTime, autoCompleteRejection;
        AutoCompleteTextView txtReel, txtTimeIn, txtTimeOut, txtProdQty, txtdwnmin;
        EditText txtUPS, txtQty;
        Button btnHold, btntfr, btnReStart, lblTimeOut, lblTimein;
        TextView txtvchnumdt;
        ListView lv, lv4;
        CustomAdapter adapter;

        ArrayList<team> feemod, feedList, feedListxx, feedlistsave;
        String mq = "", mq0 = "", mq1 = "", squery, jobNo, jobDt, shiftCode, corrStg, tvchnum, vchnum;
        String vchdate, mchtCode, mchName, icode = "", shiftName, corrStgName, stgFromCode, vty, UPS = "1";
        String xprdrange, dwnTimeCode, dwnTimeReason, mhd = "";
        double totDwn = 0;


        void openEntry() {
                if (fgen.btnid.equals("500061")) {
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting>0 then 'Waiting' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting>0 then 'Waiting' else 'In-Process' end) as col3,'-' as col4,a.status as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING,MAX(STATUS) AS STATUS FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING,MAX(STATUS) AS STATUS FROM ( SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS JOBQTY,0 AS PRODQTY,STATUS FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + xprdrange + " AND SRNO=1 UNION ALL SELECT TRIM(ENQNO) AS VCHNUM,TO_CHAR(ENQDT,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,QTY AS PRODQTY,null as status FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE " + xprdrange + " ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING,null as STATUS FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2) GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.BRANCHCD='" + fgen.mbr + "' and c.srno=1 and nvl(c.status,'N')='N' ORDER BY COL3,COL2 DESC";
                } else if (fgen.btnid.equals("500069")) {
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col3,'-' as col4,'-' as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='16' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgFromCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgFromCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";
                } else {
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col3,'-' as col4,'-' as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' UNION ALL SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgFromCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgFromCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";
                        squery = "SELECT trim(a.vchnum)||'  -  '||trim(a.vchdate)||'" + fgen.textseprator + "'||substr(trim(b.iname),1,40)||(case when length(trim(b.iname))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||a.jobqty||'" + fgen.textseprator + "'||a.prodqty||'" + fgen.textseprator + "'||a.bal||'" + fgen.textseprator + "'||(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col1,a.vchnum as col2,(case when a.waiting=1 then 'Waiting' when a.waiting>1 then 'Stoped' else 'In-Process' end) as col3,a.bal as col4,'-' as col5 FROM (SELECT vchnum,vchdate,icode,sum(jobqty) as jobqty,sum(prodqty) as prodqty,sum(bal) as bal,SUM(WAITING) AS WAITING FROM (SELECT VCHNUM,VCHDATE,ICODE,SUM(JOBQTY) AS JOBQTY,SUM(PRODQTY) AS PRODQTY,SUM(JOBQTY)-SUM(PRODQTY) AS BAL,1 AS WAITING FROM ( SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTYIN AS JOBQTY,0 AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' AND TRIM(NVL(PNAME,'-'))!='-' AND inspected='Y' "
                                +"UNION ALL SELECT TRIM(a.VCHNUM) AS VCHNUM,TO_CHAR(a.VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(a.ICODE) AS ICODE,a.QTY AS JOBQTY,0 AS PRODQTY FROM COSTESTIMATE a,ITWSTAGE b,TYPE c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(b.STAGEC)=TRIM(c.TYPE1) AND  A.BRANCHCD='"+fgen.mbr+"' AND A.TYPE='30' AND B.TYPE='10' AND C.ID='K' AND A.SRNO=0 AND B.SRNO=1 AND A.VCHDATE "+xprdrange+" AND trim(C.addr1)='"+stgFromCode+"' "
                                + "UNION ALL  SELECT TRIM(INVNO) AS VCHNUM,TO_CHAR(INVDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,0 AS JOBQTY,SUM(IQTYIN)+SUM(REJ_RW) AS PRODQTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND VCHDATE " + xprdrange + " AND STAGE='" + stgFromCode + "' GROUP BY TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE) ) GROUP BY VCHNUM,VCHDATE,ICODE HAVING SUM(JOBQTY)-SUM(PRODQTY)>0 UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,-1 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))<2 AND DCODE='" + stgFromCode + "' UNION ALL SELECT TRIM(JOB_NO) AS ENQNO,TRIM(JOB_DT) AS ENQDT,TRIM(ICODE) AS ICODE,0 AS JOBQTY,0 AS PRODQTY,0 AS BAL,2 AS RUNNING FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='86' AND VCHDATE " + xprdrange + " AND LENGTH(tRIM(NVL(mcstart,'-')))>2 AND LENGTH(tRIM(NVL(MCSTOP,'-')))>2 AND IQTYIN=0 AND DCODE='" + stgFromCode + "') GROUP BY VCHNUM,VCHDATE,ICODE ) a,item b,costestimate c WHERE TRIM(a.ICODE)=TRIM(b.ICODE) AND TRIM(a.vchnum)||TRIM(a.vchdate)=TRIM(c.vchnum)||TO_cHAR(C.VCHDATE,'DD/MM/YYYY') AND C.TYPE='30' AND C.SRNO=1 AND NVL(C.STATUS,'N')='N'  ORDER BY COL3";
                }
                // no more than 12 running jobs at a time
                if (fgen.make_double(mhd = wservice_json.seek_iname(fgen.mcd, "SELECT COUNT(*) AS COL1 FROM (" + squery + ") WHERE UPPER(COL3)='IN-PROCESS' ", "col1")) > 12) {
                        alertbox("You are having more then 12 Running Job(s)", "Please Stop and complete old Job to proceed for new one.");
                        return;
                }
                mq1 = fgen.fstr.split(fgen.textseprator)[0];
                String jobKey = mq1.split("-")[0].toString().trim() + mq1.split("-")[1].toString().trim();
                fgen.exc_sqlite(this, squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R')");
                mq1 = "select DISTINCT trim(a.vchnum) as COL1,to_char(a.vchdate,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,a.COL14 AS COL3,trim(a.icode) AS COL4,IS_NUMBER(COL13) as col5 FROM COSTESTIMATE A,item b WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobKey + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' ";
                if ((feemod = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "")).size() > 0) {
                        newBtnFn();

                        team p = feemod.get(0);
                        jobNo = p.getcol1();
                        jobDt = p.getcol2();
                        autoCompleteJobNo.setText(jobNo + "_" + jobDt);
                        txtQty.setText(p.getcol3());
                        icode = p.getcol4();

                        if (fgen.btnid.equals("500061")) {
                                mq0 = "SELECT type1||'_'||name AS COL1 FROM TYPE WHERE ID='K' AND TYPE1='02'";
                                if (fgen.mcd.equals("MEGH")) {
                                        mq0 = "SELECT type1||'_'||name AS COL1 FROM TYPE WHERE ID='K' AND TYPE1='12'";
                                }
                                if (fgen.mcd.equals("KPPL")) {
                                        mq0 = "SELECT type1||'_'||name AS COL1 FROM TYPE WHERE ID='K' AND TYPE1='01'";

                                }
                                if ((mhd = wservice_json.seek_iname(fgen.mcd, mq0, "col1")).length() > 2) {
                                        corrStg = mhd.split("_")[0];
                                        corrStgName = mhd.split("_")[1];
                                        txtStage.setText(corrStgName + " _ " + corrStg);
                                }
                        } else {
                                txtStage.setAdapter(fillCorrStg());
                                txtStage.setThreshold(1);
                        }
                        txtMachine.setAdapter(filldept());
                        txtMachine.setThreshold(1);

                        mq0 = shiftQuery();
                        if ((feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq0, "")).size() > 0) {
                                team pr = feedList.get(0);
                                autoCompleteShift.setText(pr.getcol1() + " _ " + pr.getcol2());
                                shiftCode = pr.getcol2();
                                shiftName = pr.getcol1();
                        }
                        if (autoCompleteShift.getText().length() > 2) {
                                autoCompleteShift.setEnabled(false);
                        } else {
                                autoCompleteShift.setAdapter(fillShift());

                                autoCompleteShift.setThreshold(1);
                        }

                        if (fgen.make_double(mhd = p.getcol5()) <= 0) {
                                mhd = "1";
                        }
                        UPS = mhd;
                        txtUPS.setText(UPS);

                        squery = "select sum(qty) as col1 from (select is_number(a.col14) as qty FROM COSTESTIMATE A WHERE A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobKey + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' UNION ALL SELECT SUM(-1*IQTYIN)/" + UPS + " AS QTY FROM PROD_SHEET WHERE BRANCHCD ='" + fgen.mbr + "' AND TYPE='88' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + jobKey + "' ) ";
                        if (fgen.btnid.equals("500062")) {
                                String dcodef="";
                                dcodef=" AND DCODE='" + stgFromCode + "'";
                                squery = "SELECT SUM(QTY) AS COL1 FROM (SELECT SUM(IQTYIN) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' UNION ALL SELECT SUM(-1*IQTYOUT) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobKey + "' ) ";
                                squery = "SELECT SUM(QTY) AS COL1 FROM (SELECT SUM(IQTYIN) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' UNION ALL SELECT A.QTY AS JOBQTY FROM COSTESTIMATE A,ITWSTAGE B,TYPE C WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND TRIM(B.STAGEC)=TRIM(C.TYPE1) AND  A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='30' AND B.TYPE='10' AND C.ID='K' AND A.SRNO=0 AND B.SRNO=1 AND trim(C.addr1)='" + stgFromCode + "' AND TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' UNION ALL SELECT SUM(-1*IQTYOUT) AS QTY FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='3A' AND STAGE='" + stgFromCode + "' AND STORE='W' AND TRIM(INVNO)||TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobKey + "' ) ";
                        }
                        String qtyv = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                        if (fgen.make_double(qtyv) > 0) {
                                if (fgen.btnid.equals("500062")) {
                                        qtyv=fgen.round_off(fgen.make_double(qtyv)/fgen.make_double(UPS),0).toString();
                                }
                                txtQty.setText(qtyv);
                        }
                        btnHold.setEnabled(false);
                        btnReStart.setEnabled(false);
                        if (!fgen.fstr.toUpperCase().contains("IN-PROCESS") && !fgen.fstr.toUpperCase().contains("STOPED")) {
                                fgen.exc_sqlite(this, squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'");
                        } else {
                                fgen.exc_sqlite(this, mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'");
                                fgen.exc_sqlite(this, mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'");
                                lblTimein.setEnabled(false);
                                String cxl = "";
                                if (fgen.btnid.equals("500061")) {
                                        vty = "88";
                                } else {
                                        vty = "86";
                                        cxl = "AND NVL(DCODE,'61')='" + stgFromCode + "'";
                                }
                                mq0 = "SELECT TRIM(VCHNUM)||'" + fgen.textseprator + "'||to_char(vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||TRIM(MCHCODE)||'" + fgen.textseprator + "'||TRIM(SHFTCODE)||'" + fgen.textseprator + "'||trim(STAGE)||'" + fgen.textseprator + "'||trim(MCSTART) AS COL1,VCHNUM AS COL2,'-' AS COL3,IQTYIN AS COL4,'-' AS COL5 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + jobNo + jobDt.split("-")[0] + "' AND TRIM(ICODE)='" + icode + "' AND TRIM(NVL(MCSTOP,'-'))='-' " + cxl + " ORDER BY VCHNUM DESC ";
                                ArrayList<team> ps = wservice_json.getlistdata1(fgen.mcd, "-", mq0, "");
                                for (int o = 0; o < ps.size(); o++) {
                                        team pk = ps.get(o);
                                        String an = pk.getcol1().split(fgen.textseprator)[0].toString().trim();
                                        tvchnum = an;
                                        vchnum = an;
                                        if (an.contains("null")) {
                                                return;
                                        }
                                        an = pk.getcol1().split(fgen.textseprator)[1].toString().trim();
                                        vchdate = an;
                                        txtvchnumdt.setText(tvchnum + " : " + vchdate);
                                        mq0 = "SELECT VCHNUM AS COL1,SRNO AS COL2,'-' AS COL3,QTY AS COL4,COMMENTS4 AS COL5 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND TRIM(ENQNO)||TO_CHAR(ENQDT,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND TRIM(ICODE)='" + icode + "' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchnum + vchdate + "' ORDER BY SRNO ";
                                        if ((feemod = wservice_json.getlistdata1(fgen.mcd, "-", mq0, "")).size() > 0) {
                                                mq = "DELETE FROM TYPEGRP WHERE ID='P'";
                                                fgen.exc_sqlite(this, "DELETE FROM TYPEGRP WHERE ID='P'");
                                        }
                                        for (int i = 0; i < feemod.size(); i++) {
                                                team f = feemod.get(i);
                                                if (f.getcol5().length() > 2) {
                                                        fgen.exc_sqlite(this, mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','" + f.getcol5() + "','" + f.getcol4() + "','" + (i + 1) + "')");
                                                }
                                        }
                                        feemod = null;
                                        // only the latest row (list is ordered by VCHNUM DESC)
                                        if (o == 0) {
                                                an = pk.getcol1().split(fgen.textseprator)[2].toString().trim();//MCCODE
                                                mchtCode = an;
                                                if (mchtCode.contains("/")) {
                                                        if (mchtCode.split("/")[1].toString().length() > 1) {
                                                                an = mchtCode.split("/")[0] + "/" + mchtCode.split("/")[1].toString();
                                                        } else {
                                                                an = mchtCode.split("/")[0] + "/0" + mchtCode.split("/")[1].toString();
                                                        }
                                                }
                                                mchName = wservice_json.seek_iname(fgen.mcd, "SELECT MCHNAME AS COL1 FROM PMAINT WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' AND TRIM(MCHCODE)='" + an + "'  ", "col1");
                                                if (mchName.equals("0")) {
                                                        mchName = wservice_json.seek_iname(fgen.mcd, "SELECT MCHNAME AS COL1 FROM PMAINT WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='10' AND TRIM(MCHCODE)='" + mchtCode.split("/")[0] + "/" + mchtCode.split("/")[1].toString() + "'  ", "col1");
                                                }
                                                txtMachine.setText(mchName + "_" + mchtCode);
                                                //
                                                an = pk.getcol1().split(fgen.textseprator)[3].toString().trim();//SHIFT
                                                shiftCode = an;
                                                an = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='D' AND TRIM(TYPE1)='" + shiftCode + "'  ", "col1");
                                                shiftName = an;
                                                autoCompleteShift.setText(shiftName + "_" + shiftCode);
                                                //
                                                an = pk.getcol1().split(fgen.textseprator)[4].toString().trim();//CORR STAGE
                                                corrStg = an;
                                                an = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='K' AND TRIM(TYPE1)='" + corrStg + "'  ", "col1");
                                                corrStgName = an;
                                                txtStage.setText(corrStgName + "_" + corrStg);
                                                //
                                                an = pk.getcol1().split(fgen.textseprator)[5].toString().trim();//MC START TIME
                                                txtTimeIn.setText(an);
                                                String newMcMnt = "N";
                                                mhd = wservice_json.seek_iname(fgen.mcd, "SELECT MTIME AS COL1 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STAGE='" + stgFromCode + "' AND TRIM(INVNO)='" + jobNo + "' AND TO_CHAR(INVDATE,'DD/MM/YYYY')='" + jobDt.split("-")[0] + "' AND NVL(MTIME,'-')!='-'", "COL1");
                                                if (mhd.length() > 2) {
                                                        txtTimeOut.setText(mhd);//MC STOP TIME
                                                        if (txtTimeOut.getText().toString().trim().length() > 2) {
                                                                lblTimeOut.setEnabled(false);
                                                                btntfr.setEnabled(false);
                                                                btnHold.setEnabled(false);
                                                                btnReStart.setEnabled(false);
                                                                newMcMnt = "Y";
                                                        }
                                                }
                                                //
                                                an = fgen.round_off(fgen.make_double(UPS) * fgen.make_double(txtQty.getText().toString()), 0).toString();
                                                txtProdQty.setText(an);
                                                //
                                                autoCompleteJobNo.setEnabled(false);

                                                autoCompleteShift.setEnabled(false);
                                                txtMachine.setEnabled(false);
                                                txtStage.setEnabled(false);

                                                if ((feemod = fgen.getdata_fromsql(this, squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(name) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from typegrp where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'")).size() > 0) {
                                                        lv = (ListView) findViewById(R.id.listView1);
                                                        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feemod);
                                                        lv.setAdapter(adapter);
                                                        btnReStart.setEnabled(false);
                                                        totDwn = 0;
                                                }
                                                squery = "SELECT col1,col2,col3,col4,col5 FROM INSPVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                                                feedlistsave = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
                                                mq = "";
                                                if (feedlistsave.size() > 0) {
                                                        for (int j = 0; j < feedlistsave.size() - 1; j++) {
                                                                team p2 = feedlistsave.get(j);
                                                                dwnTimeCode = p2.getcol2();
                                                                dwnTimeReason = p2.getcol1();
                                                                txtdwnmin.setText(p2.getcol3());
                                                                addMinutsToGrid();
                                                        }
                                                }


                                                if ((mhd = wservice_json.seek_iname(fgen.mcd, "SELECT NVL(actvalue1,'-')||'~'||NVL(ACTVALUE2,'-') AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + tvchnum + "' AND VCHDATE=TO_DATE('" + vchdate + "','dd/mm/yyyy') AND ICODE='" + icode + "' AND BTCHNO='" + stgFromCode + "' AND NVL(QTY,0)=0 ", "col1")).length() > 1) {
                                                        if (mhd.split("~")[0].length() > 1) {
                                                                btnHold.setEnabled(false);
                                                                btnReStart.setEnabled(true);
                                                        }
                                                        if (mhd.split("~")[1].length() > 1) {
                                                                btnHold.setEnabled(true);
                                                                btnReStart.setEnabled(false);
                                                        }
                                                } else {
                                                        btnHold.setEnabled(true);
                                                        btnReStart.setEnabled(false);
                                                }
                                                if (newMcMnt.equals("Y")) {
                                                        btnHold.setEnabled(false);
                                                        btnReStart.setEnabled(false);
                                                }
                                        }
                                }
                                if ((feedListxx = fgen.getdata_fromsql(this, squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(name) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from typegrp where branchcd='" + fgen.mbr + "' and ID='P'")).size() > 0) {
                                        lv4 = (ListView) findViewById(R.id.list4View);
                                        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedListxx);
                                        lv4.setAdapter(adapter);
                                }
                                //dwn type
                                autoCompleteDownTime.setAdapter(fillDownTimeReason(stgFromCode));
                                autoCompleteDownTime.setThreshold(1);
                                //rejection
                                autoCompleteRejection.setAdapter(fillRejectionReason(stgFromCode));
                                autoCompleteRejection.setThreshold(1);
                                //reel
                                if (fgen.btnid.equals("500061")) {
                                        txtReel.setAdapter(fillReel());
                                        txtReel.setThreshold(1);
                                }
                        }

                        if (fgen.btnid.equals("500062")) {
                                txtUPS.setEnabled(false);

                        }
                        if (!fgen.btnid.equals("500069")) {
                                txtProdQty.setEnabled(false);
                                totQtyOnUps();

                        } else {
                                autoCompleteRejection.setAdapter(fillRejectionReason(stgFromCode));
                                autoCompleteRejection.setThreshold(1);

                        }
                }
        }


}
