package com.example.finsys;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry_stg_wise extends AppCompatActivity {

    ArrayList<team> feedList;

    String mq = "";
    String mq1 = "";
    String squery;
    String mq2 = "";
    String vchnum;
    String vchdate;
    String xprdrange;
    String vty;
    String mq3 = "";
    String mq4 = "";

    String acode = "";
    String rsize = "";
    String qricode = "";
    String rgsm = "";
    String bbqty;
    String jobNo;
    String jobDt;
    int srno = 0;
    String prodStageCode = "";
    ListView lv1, lv3;
    ArrayList<String> qrarr;
    AutoCompleteTextView txtReelQty, txtReel, autoCompleteDownTime;
    CustomAdapter adapter;
    private String ordno="";
    private String orddt="";
    private String qrkclreel="";
    String rejCode, rejReason;
    AutoCompleteTextView txtrejqty;


    void addRejToGrid() {
        squery = "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" +
                fgen.mbr + "' and ID='R'";
        feedList = fgen.getdata_fromsql(this, squery);
        for (int i = 0; i < feedList.size(); i++) {
            team t1 = feedList.get(i);
            if (t1.getcol4().equals(rejCode)) {
                alertbox(fgen.mtitle, "Can Not Repeat Same Rejection Reason : " + t1.getcol2() + "\n\nReason already selected on Sr no : " + (i + 1));
                return;
            }
        }
        srno = feedList.size();
        srno = srno + 1;
        mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES('" + fgen.mbr + "','R','" + rejCode + "','" + rejReason + "','" + txtrejqty.getText() + "','" + srno + "')";
        fgen.exc_sqlite(this, mq);
        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from TYPEGRP where branchcd='" +
                fgen.mbr + "' and ID='R'";
        feedList = fgen.getdata_fromsql(this, squery);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        lv1.setAdapter(adapter);
        View vw = this.getCurrentFocus();
        if (vw != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
        }
        txtrejqty.setText("");
        autoCompleteDownTime.setText("");
        autoCompleteDownTime.clearListSelection();
    }

    // Returns the lookup sql for the reel details page.
    // A flag longer than one character filters on the scanned reel number only;
    // otherwise the entire query with all filters is returned.
    String reelStkQuery(String sFlag) {

        mq1 = "";
        mq = "";

        if (sFlag.length() > 1) {
            mq = " and trim(a.kclreelno)='" + qrkclreel + "' ";
        }

        // Collect the reels already added so they can be excluded
        squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" +
                fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
        feedList = fgen.getdata_fromsql(this, squery);
        mq2 = "";
        for (int i = 0; i < feedList.size(); i++) {
            team t1 = feedList.get(i);
            if (mq2.length() > 0) {
                mq2 = mq2 + "," + "'" + t1.getcol4() + "'";
            } else {
                mq2 = "'" + t1.getcol4() + "'";
            }
        }
        if (mq2.equals("")) {
            mq2 = "'X'";
        }

        if(prodStageCode.equals("61")){

            mq2 = "";
        }
        //Generate the main query

        mq3 = " and trim(job_no)||trim(job_dt)='" + jobNo + jobDt.toString().split("-")[0] + "'";
        mq1 = "SELECT * FROM ";
        mq1 = mq1 + "(select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||(sum(a.iqtyin)-sum(a.iqtyout))||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||'Y' as COL1,trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4,'-' AS COL5 from (SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate " + xprdrange + " AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  " + mq3 + " UNION ALL SELECT trim(ICODE) as icode,IQTYIN,0 AS IQTYOUT,wolink,'-' as coreelno FROM wipstk WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('50') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate>=to_Date('31/12/2016','dd/mm/yyyy') UNION ALL ";
        mq1 = mq1 + "select trim(ICODE) as icode,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,trim(KCLREELNO) as kclreelno,COREELNO FROM (SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate " + xprdrange + " AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1 union all SELECT trim(ICODE) as icode,0 AS IQTYIN,itate as IQTYOUT,col6,'-' as coreelno FROM costestimate WHERE branchcd='" + fgen.mbr + "' and type='25' and vchdate " + xprdrange + ") GROUP BY trim(ICODE),trim(KCLREELNO),COREELNO HAVING SUM(IQTYIN)>0 AND SUM(IQTYOUT)>0 AND (SUM(IQTYIN)-SUM(IQTYOUT))>0) a,item b where trim(a.icode)=trim(B.icode) group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) having sum(a.iqtyin)-sum(a.iqtyout)>0 " + mq + " " + mq2 + " ) ";

        if(!prodStageCode.equals("61")){

            mq1 = "select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||bal||'" + fgen.textseprator + "'||erp_code||'" + fgen.textseprator + "'||'Y' as COL1,trim(batch_no) AS COL2,Item_name AS COL3,bal AS COL4,'-' AS COL5 ";
            mq1 = mq1 + "from (select TRIM(A.ICODE)||TRIM(A.kclreelno) as fstr, B.iname as Item_name,trim(a.icode) as ERP_Code,sum(a.iqtyin)-sum(a.iqtyout) as bal,b.Unit,trim(a.kclreelno) as batch_no,b.Cpartno as Part_no,sum(a.iqtyin) as Rcvd,sum(a.iqtyout) as Used,";
            mq1 = mq1 + "max(store_no) as st_no,trim(a.icode) as IT_Code from (SELECT type,'reelv' as file1,ICODE,reelwout AS IQTYIN,0 AS IQTYOUT,trim(kclreelno) as kclreelno,null as store_no FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '3%' and vchdate  " + xprdrange + " and 1=2 union all SELECT type,'ivch' as file1,ICODE,IQTYOUT,iqtyin,( case when substr(icode,1,1)='7' then genum else vchnum end) as vch,null as st_no FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '%' and vchdate " + xprdrange + " AND trim(SUBSTR(ICODE,1,2)) not in ('07','08','09') and store='Y' and trim(stage)='" + prodStageCode + "' union all SELECT type,'ops' as file1,ICODE,iqtyin,0 as IQTYOUT,vchnum,null as store_no FROM wipstk ";
            mq1 = mq1 + "WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='50' and vchdate " + xprdrange + " and trim(stage)='" + prodStageCode + "' UNION ALL SELECT type,'colst25' as file1,ICODE,0 AS IQTYIN,itate as IQTYOUT,col6,null as store_no FROM costestimate WHERE branchcd='" + fgen.mbr + "' and type='25'  and vchdate " + xprdrange + " and col21='" + prodStageCode + "' union all SELECT type,'ivch3a' as file1,ICODE,iqtyin,IQTYOUT,(CASE ";
            mq1 = mq1 + "WHEN TYPE='15' THEN INVNO ELSE btchno END),store_no FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE like '%' and vchdate " + xprdrange + " and store='W' and trim(stage)='" + prodStageCode + "' and 1=1 and (type='15' or type='3A' or type='3M' or icode='-')) a,item b where trim(a.icode)=trim(B.icode) and trim(a.icode)||'-'||trim(a.kclreelno) not in (" + mq2 + ") " + mq + " group by  b.iname,b.cpartno,b.unit,trim(a.icode),trim(a.kclreelno),trim(a.icode)||'-'||trim(a.kclreelno) having sum(a.iqtyin)-sum(a.iqtyout)>0  order by B.iname)";
        }
        return mq1;
    }


    void showIssuedAllReels() {
        // Fetch all reels issued for the job, regardless of which reels are already added,
        // and display them in the reel list.
        mq3 = " and trim(job_no)||trim(job_dt)='" + jobNo + jobDt.toString().split("-")[0] + "'";
        mq1 = "SELECT * FROM ";
        mq1 = mq1 + "(select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||(sum(a.iqtyin)-sum(a.iqtyout))||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||'Y' as COL1,trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4,trim(a.icode) AS COL5 from (SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  " + mq3 + " ) a,item b where trim(a.icode)=trim(B.icode) ";
        mq1 = mq1 + "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";

        // Same query, also subtracting the quantities consumed in costestimate

        mq1 = "SELECT * FROM ";
        mq1 = mq1 + "(select '-'||'" + fgen.textseprator + "'||'-'||'" + fgen.textseprator + "'||(sum(a.iqtyin)-sum(a.iqtyout))||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||'Y' as COL1,trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4,trim(a.icode) AS COL5 from (SELECT ";
        mq1 = mq1 + "ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,KCLREELNO,COREELNO FROM ( SELECT trim(ICODE) as icode,reelwout AS IQTYIN,REELWIN AS IQTYOUT,";
        mq1 = mq1 + "trim(kclreelno) as kclreelno,'-' as coreelno FROM reelvch WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) ";
        mq1 = mq1 + "IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  " + mq3 + " UNION ALL SELECT trim(ICODE) as icode,0 AS IQTYIN,";
        mq1 = mq1 + "is_number(col4) as IQTYOUT,col6,'-' as coreelno FROM costestimate WHERE BRANCHCD='" + fgen.mbr + "' and type='25' and trim(enqno)||to_char(enqdt,'dd/mm/yyyy')='" + jobNo + jobDt.toString().split("-")[0] + "') ";
        mq1 = mq1 + "GROUP BY ICODE,KCLREELNO,COREELNO HAVING SUM(IQTYIN)-SUM(IQTYOUT)>0) a,item b where trim(a.icode)=trim(B.icode) ";
        mq1 = mq1 + "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) ";
        mq1 = mq1 + "having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";


        // Clear all reelvchx and populate it with the current job reels

        squery = "DELETE FROM REELVCHX ";
        fgen.exc_sqlite(this, squery);
        feedList = wservice_json.getlistdata1(fgen.mcd, "", mq1, "");

        if (feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                team t1 = feedList.get(i);
                qricode = t1.getcol5();
                qrkclreel = t1.getcol2();
                qrarr.add(qrkclreel);
                acode = "-";
                String issuedQty = t1.getcol4();
                bbqty = "0";
                mq4 = "INAME";
                if (fgen.mcd.equals("MEGH")) {
                    mq4 = "CINAME";
                }
                String custDocDt = wservice_json.seek_iname(fgen.mcd, "SELECT " + mq4 + " AS COL1 FROM ITEM WHERE TRIM(ICODE)='" + qricode + "'", "COL1");
                srno = i + 1;
                mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + qricode + "','" + srno + "','" + qrkclreel + "','" + qrkclreel + "','0','" + issuedQty + "','0','" + ordno + "','-','" + custDocDt + "','" + rsize + "','" + rgsm + "','-','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                fgen.exc_sqlite(this, mq);
            }


            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" +
                    fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(this, squery);
            lv3 = findViewById(R.id.list3View);
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, feedList);
            lv3.setAdapter(adapter);

            txtReelQty.setText("");
            txtReel.setText("");
            txtReel.clearListSelection();
        }

    }

}
