package com.example.finsys;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {
    CustomAdapter adapter;
    String bbqty;
    ArrayList<team> feedList;
    String jobDt;
    String jobNo;
    ListView lv3;
    ArrayList<String> qrarr;
    String squery;
    AutoCompleteTextView txtReel;
    AutoCompleteTextView txtReelQty;
    String vchdate;
    String vchnum;
    String vty;
    String xprdrange;
    String mq="";
    String mq1="";
    String mq2="";
    String mq3="";
    String mq4="";
    String acode="";
    String rsize="";
    String qricode="";
    String rgsm="";
    int srno=0;
    private String ordno = "";
    private String orddt = "";
    private String qrkclreel = "";

    private static String sqlText(String value){
        return value==null?null:value.replace("'","''");
    }

    String reelStkQuery(String corereel){
        mq="";
        mq1="";
        if(corereel.length()>1) mq=" and trim(a.kclreelno)='"+sqlText(qrkclreel)+"' ";

        feedList=fgen.getdata_fromsql(prodn_entry.this,squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,"+
        "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,"+
        "a.kclreelno as col4,0 as col5 from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"' " +
        " and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'");

        // reels already entered in the local voucher
        mq2="";
        for(int i=0;i<feedList.size();i++){
            team b=feedList.get(i);
            if(mq2.length()>0)
                mq2+=",'"+b.getcol4()+"'";
            else
                mq2="'"+b.getcol4()+"'";
        }
        if(mq2.length()>0) {
            mq2 = " and trim(a.kclreelno) not in ("+mq2+")";
        }
        mq2="";
        mq3=" and trim(job_no)||trim(job_dt)='"+sqlText(jobNo+this.jobDt.toString().split("-")[0])+"'";
       return mq1="SELECT * FROM (" +
               "select '-'||'"+fgen.textseprator+"'||'-'||'"+fgen.textseprator+"'||(sum(a.iqtyin)-sum(a.iqtyout))||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||'Y' as COL1," +
                    "trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4," +
                    "'-' AS COL5 from (SELECT " +
                    "trim(ICODE) as icode," +
                    "reelwout AS IQTYIN," +
                    "REELWIN AS IQTYOUT," +
                    "trim(kclreelno) as kclreelno," +
                    "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate "+xprdrange+" AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  "+mq3+
                    " UNION ALL SELECT " +
                    "trim(ICODE) as icode," +
                    "IQTYIN," +
                    "0 AS IQTYOUT," +
                    "wolink," +
                    "'-' as coreelno FROM wipstk WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('50') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate>=to_Date('31/12/2016','dd/mm/yyyy') " +
                    "UNION ALL select " +
                    "trim(ICODE) as icode," +
                    "SUM(IQTYIN) AS IQTYIN," +
                    "SUM(IQTYOUT) AS IQTYOUT," +
                    "trim(KCLREELNO) as kclreelno," +
                    "COREELNO " +
                    "FROM (SELECT " +
                    "trim(ICODE) as icode," +
                    "reelwout AS IQTYIN," +
                    "REELWIN AS IQTYOUT," +
                    "trim(kclreelno) as kclreelno," +
                    "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') and vchdate "+xprdrange+" AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1 "+
                    "union all SELECT " +
                    "trim(ICODE) as icode," +
                    "0 AS IQTYIN," +
                    "itate as IQTYOUT," +
                    "col6," +
                    "'-' as coreelno " +
                    "FROM " +
                    "costestimate WHERE branchcd='"+fgen.mbr+"' and type='25' and vchdate "+xprdrange+")" +
                    " GROUP BY trim(ICODE),trim(KCLREELNO),COREELNO HAVING SUM(IQTYIN)>0 AND SUM(IQTYOUT)>0 AND (SUM(IQTYIN)-SUM(IQTYOUT))>0) a," +
                    "item b where trim(a.icode)=trim(B.icode) " +
                    "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) " +
                    "having sum(a.iqtyin)-sum(a.iqtyout)>0 "+mq+" "+mq2+
                    " ) ";
    }

    void showIssuedAllReels(){
        String jobNo=this.jobNo;
        String[] ss=this.jobDt.toString().split("-");
        mq3=" and trim(job_no)||trim(job_dt)='"+sqlText(jobNo+ss[0])+"'";
        mq1="SELECT * FROM (" +
                "select '-'||'"+fgen.textseprator+"'||'-'||'"+fgen.textseprator+"'||(sum(a.iqtyin)-sum(a.iqtyout))||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||'Y' as COL1," +
                "trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4," +
                "trim(a.icode) AS COL5 from (SELECT " +
                "trim(ICODE) as icode," +
                "reelwout AS IQTYIN," +
                "REELWIN AS IQTYOUT," +
                "trim(kclreelno) as kclreelno," +
                "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  "+
                mq3+" ) a," +
                "item b where trim(a.icode)=trim(B.icode) " +
                "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) " +
                "having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";


        mq1="SELECT * FROM (" +
                "select '-'||'"+fgen.textseprator+"'||'-'||'"+fgen.textseprator+"'||(sum(a.iqtyin)-sum(a.iqtyout))||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||'Y' as COL1," +
                "trim(a.kclreelno) AS COL2,B.INAME AS COL3,(sum(a.iqtyin)-sum(a.iqtyout)) AS COL4," +
                "trim(a.icode) AS COL5 from (SELECT " +
                "ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,KCLREELNO,COREELNO FROM ( SELECT " +
                "trim(ICODE) as icode," +
                "reelwout AS IQTYIN," +
                "REELWIN AS IQTYOUT," +
                "trim(kclreelno) as kclreelno," +
                "'-' as coreelno FROM reelvch WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE in ('31','32','11') AND trim(SUBSTR(ICODE,1,2)) IN ('07','80','81') AND TRIM(NVL(RINSP_BY,'-'))!='REELOP*' AND 1=1  "+
                mq3+" UNION ALL SELECT trim(ICODE) as icode,0 AS IQTYIN,is_number(col4) as IQTYOUT,col6,'-' as coreelno " +
                "FROM costestimate WHERE BRANCHCD='"+fgen.mbr+"' and type='25' and trim(enqno)||to_char(enqdt,'dd/mm/yyyy')='"+sqlText(this.jobNo+this.jobDt.toString().split("-")[0])+"') GROUP BY ICODE,KCLREELNO,COREELNO HAVING SUM(IQTYIN)-SUM(IQTYOUT)>0) a," +
                "item b where trim(a.icode)=trim(B.icode) " +
                "group by b.iname,b.cpartno,b.ciname,b.unit,trim(a.icode),trim(a.kclreelno) " +
                "having sum(a.iqtyin)-sum(a.iqtyout)>0  ) ";


        squery="DELETE FROM REELVCHX ";
        fgen.exc_sqlite(prodn_entry.this,squery);

            feedList = wservice_json.getlistdata1(fgen.mcd,"",mq1,"");

            if (feedList.size() > 0) {
                for (int i = 0; i < feedList.size(); i++) {
                    team b = feedList.get(i);
                    qricode = b.getcol5();
                    String reelNo = b.getcol2();
                    qrkclreel = reelNo;
                    qrarr.add(reelNo);
                    acode = "-";

                    String cStr=b.getcol4();
                    bbqty = "0";

                    mq4="INAME";
                    if(fgen.mcd.equals("MEGH")) mq4="CINAME";
                    String iName=wservice_json.seek_iname(fgen.mcd,"SELECT "+mq4+" AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+sqlText(qricode)+"'","COL1");
                    srno = i + 1;
                    mq=  "INSERT INTO REELVCHX " +
                            "(BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO," +
                            "REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2," +
                            "PSIZE,GSM,ACODE,GRADE," +
                            "REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO," +
                            "CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) " +
                            "VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+sqlText(qricode)+"','"+srno+"','"+sqlText(reelNo)+"','"+sqlText(qrkclreel)+"','0','"+sqlText(cStr)+"','0','"+sqlText(ordno)+"',"+
                            "'-','"+sqlText(iName)+"','"+sqlText(rsize)+"','"+sqlText(rgsm)+"','-','A'," +
                            "'C','N','Y','"+sqlText(orddt)+"','"+fgen.mbr+"','-','-','-','-','-'," +
                            "'"+fgen.getIMEI()+"','0','0')";
                    fgen.exc_sqlite(prodn_entry.this,mq);

                }
                squery="select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,"+
                        "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,"+
                        "a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"' " +
                        " and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'";
                feedList=fgen.getdata_fromsql(prodn_entry.this,squery);
                lv3 = (ListView) findViewById(R.id.list3View);
                CustomAdapter adapter = new CustomAdapter(prodn_entry.this,R.layout.list_item_prod,feedList);
                lv3.setAdapter(adapter);
                txtReelQty.setText("");
                txtReel.setText("");
                txtReel.clearListSelection();
             }
        }

}
