package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {
    String squery;
    String mq="",mq0="",mq1="",mq2="",mq3="",mq4="";
    String vty,vchnum,vchdate;
    String stgFromCode,stgToCode;
    AutoCompleteTextView txtReel;
    AutoCompleteTextView txtReelQty;
    AutoCompleteTextView autoCompleteDownTime;
    AutoCompleteTextView txtdwnmin;
    AutoCompleteTextView txtrejqty;
    RadioButton rdok;RadioButton rdrej;
    boolean manual;
    ArrayList<team> feedList;
    ListView lv;
    CustomAdapter adapter;
    ArrayList<String> qrarr;
    ListView lv1;
    ListView lv3;
    String bbqty;
    String rqty="0";
    String acode="";
    String rsize="";
    String qricode="";
    String rgsm="";
    int srno=0;
    String dwnTimeCode,dwnTimeReason,rejCode,rejReason;
    private String ordno="";
    private String orddt="";
    private String qrkclreel="";
    private static String sqlText(String v)
    {
        return v==null?null:v.replace("'","''");
    }
    void scanReel(String sval)
    {
        String iname="";
        if(sval.contains("VTR")){sval=sval.split("VTR=")[1].toString().trim();
        }
        if(qrarr.contains(sval))
        {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(sval);
        qrkclreel=sval;

        mq1="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||trim(ICODE)||'"+fgen.textseprator+"'||MAX(trim(STORE))  AS fstr FROM " +
                " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  " +
                " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  " +
                " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"'  " +
                "UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ," +
                " IVOUCHER B WHERE A.BRANCHCD='"+fgen.mbr+"' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' " +
                "AND TRIM(A.KCLREELNO)='"+sqlText(qrkclreel)+"'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) " +
                "AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A" +
                " GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";

        mq1="";
        mq1=reelStkQuery(qrkclreel);
        mq0=wservice_json.seek_iname(fgen.mcd, mq1,"COL1");

        try
        {
            // stock row: party code, coreel no, balance, item code, QC status
            qricode=mq0.split(fgen.textseprator)[3];
            String ac=mq0.split(fgen.textseprator)[0].trim();
            String ishtNo=mq0.split(fgen.textseprator)[1].trim();
            acode=mq0.split(fgen.textseprator)[0].trim();
            String oitem=txtReelQty.getText().toString();
            bbqty="0";
            String koreelsts =mq0.split(fgen.textseprator)[4].trim();

            mq4="INAME";
            if(fgen.mcd.equals("MEGH"))
            {
                mq4="CINAME";
            }
            iname=wservice_json.seek_iname(fgen.mcd, "SELECT "+mq4+" AS COL1 FROM ITEM WHERE TRIM(ICODE)='"+sqlText(qricode)+"'","COL1");

            if(koreelsts.equals("N"))
            {
                alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                qrarr.remove(sval);
                return;
            }

            feedList = fgen.getdata_fromsql(this, squery="" +
                    "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1," +
                    "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 " +
                    "from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"'  " +
                    "and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'");
            srno=feedList.size()+1;
            fgen.exc_sqlite(this,mq="" +
                    "INSERT INTO REELVCHX " +
                    "(BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE," +
                    "JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM," +
                    "ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY," +
                    "CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR)" +
                    " VALUES " +
                    "('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"','"+sqlText(qricode)+"','"+srno+"','"+sqlText(ishtNo)+"','"+sqlText(qrkclreel)+"'," +
                    "'0','"+sqlText(oitem)+"','0','"+ordno+"'," +
                    "'-','"+sqlText(iname)+"','"+rsize+"','"+rgsm+"'," +
                    "'"+sqlText(ac)+"','A','C','N','Y','"+orddt+"','"+fgen.mbr+"','-','-'," +
                    "'-','-','-','"+fgen.getIMEI()+"','0','0')");

            feedList = fgen.getdata_fromsql(this, squery="" +
                    "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1," +
                    "a.srno||'"+fgen.textseprator+"'||trim(a.icode)||'"+fgen.textseprator+"'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 " +
                    "from reelvchx a where a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and a.vchdate='"+vchdate+"'  " +
                    "and a.vchnum='"+vchnum+"' and trim(a.rinsp_by)='"+fgen.getIMEI()+"'");
            lv3 = (ListView) findViewById(R.id.list3View);
            CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
            lv3.setAdapter(adapter);txtReelQty.setText("");txtReel.setText("");txtReel.clearListSelection();
        }
        catch (Exception ex)
        {
            alertbox(fgen.mtitle,"Reel Not Found.Scan Again");
            qrarr.remove(sval);
            txtReelQty.setText("");txtReel.setText("");txtReel.clearListSelection();
        }
    }
    private void showMaterialToTfr(String sval1) {
        rdok.setEnabled(false);        rdrej.setEnabled(false);
        String sval="";
        if(manual)
        {
            mq1=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH " +
                    "WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(sval1)+"'";
            sval=wservice_json.seek_iname(fgen.mcd, mq1,"fstr");
        }
        else
        {
            sval=sval1;
        }
        if(qrarr.contains(sval))
        {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }
        qrarr.add(sval);
        try {
            if(sval.trim().contains("=")){qrkclreel=sval.trim().split("=")[1];}
            else {qrkclreel=sval.trim();}
            mq1="select * from " +
                    "(select a.icode as col1,c.iname as col2,c.cpartno,c.unit,a.btchno as col3," +
                    "a.purpose ,sum(a.iqtyin)-sum(a.iqtyout) as col4,a.binno," +
                    "'-' as col5 from (select trim(icode) as icode,btchno,iqtyin,0 as iqtyout,binno,purpose " +
                    "from ivoucher where branchcd='"+fgen.mbr+"' and type like '%' and stage='"+stgFromCode+"'  " +
                    "and store='W' and trim(icode)||trim(btchno)='"+sqlText(sval)+"'  " +
                    "union all select trim(icode) as icode,btchno,0 as iqtyin,iqtyin " +
                    "as iqtyout,binno,purpose from ivoucher where branchcd='"+fgen.mbr+"' " +
                    "and type='3A' and stage='"+stgToCode+"'  and store='W' " +
                    "and trim(icode)||trim(btchno)='"+sqlText(sval)+"' )" +
                    " a,item c where trim(a.icode)=trim(c.icode) group by c.iname,a.icode,c.cpartno,c.unit,a.btchno,a.binno,a.purpose,c.maker" +
                    " having sum(a.iqtyin)-sum(a.iqtyout)>0 ) where trim(COL1)||trim(COL3) " +
                    "='" + sqlText(sval) + "'";
            feedList = wservice_json.getlistdata1(fgen.mcd, "", mq1, "");

            if(feedList.size()==0){qrarr.remove(sval);alertbox(fgen.mtitle,"Material Not Found!!");return;}


            for (int ctr = 0; ctr < feedList.size(); ctr++) {
                team tco1 = feedList.get(ctr);

                // material must cure for the item's lead time (hours) before it can be moved on
                if(fgen.mcd.contains("SRPF"))
                {
                    if(stgFromCode.contains("62"))
                    {
                        squery="SELECT LEAD_TIME FROM item where trim(icode)='"+sqlText(tco1.getcol1())+"'";
                        mq2=wservice_json.seek_iname(fgen.mcd,squery,"LEAD_TIME");
                        if(fgen.make_double(mq2)>0)
                        {
                            squery="select round((round(to_date(to_char(sysdate,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi')-to_date(to_char(edt_dt,'dd/MM/yyyy hh24:mi'),'dd/MM/yyyy hh24:mi'),4)*24*60)) as ltm from ivoucher where branchcd='"+fgen.mbr+"' and type='"+vty+"' " +
                                    "and stage='"+stgFromCode+"' and trim(btchno)='"+sqlText(tco1.getcol3())+"' and trim(icode)='"+sqlText(tco1.getcol1())+"'";
                            mq3=wservice_json.seek_iname(fgen.mcd,squery,"ltm");

                            double mmins=(fgen.make_double(mq2)*60)-fgen.make_double(mq3);
                            double rmins=mmins%60;
                            double mhrs=(mmins-rmins)/60;
                            if(mhrs>0)
                            {
                                qrarr.remove(sval);alertbox(fgen.mtitle,"Batch No. "+tco1.getcol3()+" is Under Curing For " + Math.round(mhrs)+" hrs "+Math.round(rmins)+" mins!!");return;
                            }
                        }
                    }
                }

                fgen.exc_sqlite(this, mq="" +
                        "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,PURPOSE,BTCHNO,iqtyout,tc_no,srno)" +
                        " VALUES " +
                        "('"+fgen.mbr+"','"+vty+"','"+vchnum+"','"+vchdate+"'," +
                        "'"+sqlText(tco1.getcol1())+"','"+sqlText(tco1.getcol2())+"','"+sqlText(tco1.getcol3())+"'," +
                        "'"+sqlText(tco1.getcol4())+"','"+fgen.getIMEI()+"','"+srno+"')");
            }
            feedList = fgen.getdata_fromsql(this, squery="" +
                    "select branchcd||type||vchnum||vchdate||trim(btchno)||trim(icode) as col1," +
                    "srno||'"+fgen.textseprator+"'||trim(icode)||'"+fgen.textseprator+"'||TRIM(purpose) as col2," +
                    "iqtyout as col3," +
                    "btchno as col4,0 as col5 from ivoucherx where branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate='"+vchdate+"'  " +
                    "and vchnum='"+vchnum+"' and trim(tc_no)='"+fgen.getIMEI()+"'");
            CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
            lv.setAdapter(adapter);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception ex)
        {
            alertbox(fgen.mtitle,ex.toString());
        }
    }
    protected void showInput_IssQty(String ojno) {

        View viewInflated = LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no, null);
        final EditText editip =  viewInflated.findViewById(R.id.edittext);
        TextView ttl =  viewInflated.findViewById(R.id.textView);
        ttl.setText("Enter Qty");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(viewInflated);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rqty = editip.getText().toString().trim();
                        if(fgen.btnid.equals("300022"))
                        {
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    double totDwn=0;
    void addMinutsToGrid()
    {
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='D' AND ACREF2='"+stgFromCode+"'");

        for (int ctr = 0; ctr < feedList.size(); ctr++) {
            team tco1 = feedList.get(ctr);
            if(tco1.getcol4().equals(dwnTimeCode))
            {
                alertbox(fgen.mtitle,"Can Not Repeat Same   Reason : "+tco1.getcol2()+"\n\nReason already selected on Sr no : "+(ctr+1));return;
            }
        }

        srno=feedList.size();srno+=1;
        if(dwnTimeCode==null){alertbox(fgen.mtitle,"Can Not Manualy Edit Downtime Remarks!!");return;}

        fgen.exc_sqlite(this, mq="" +
                "INSERT INTO TYPEGRP " +
                "(BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2)" +
                " VALUES " +
                "('"+fgen.mbr+"','D','"+sqlText(dwnTimeCode)+"','"+sqlText(dwnTimeReason)+"'," +
                "'"+sqlText(txtdwnmin.getText().toString())+"','"+srno+"','"+stgFromCode+"')");
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='D' AND ACREF2='"+stgFromCode+"'");
        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
        lv.setAdapter(adapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        txtdwnmin.setText("");autoCompleteDownTime.setText("");autoCompleteDownTime.clearListSelection();
        totDwn=0;
    }
    void addRejToGrid()
    {
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='R'");

        for (int ctr = 0; ctr < feedList.size(); ctr++) {
            team tco1 = feedList.get(ctr);
            if(tco1.getcol4().equals(rejCode))
            {
                alertbox(fgen.mtitle,"Can Not Repeat Same Rejection Reason : "+tco1.getcol2()+"\n\nReason already selected on Sr no : "+(ctr+1));return;
            }
        }

        srno=feedList.size();srno+=1;
        fgen.exc_sqlite(this, mq="" +
                "INSERT INTO TYPEGRP " +
                "(BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO)" +
                " VALUES " +
                "('"+fgen.mbr+"','R','"+sqlText(rejCode)+"','"+sqlText(rejReason)+"'," +
                "'"+sqlText(txtrejqty.getText().toString())+"','"+srno+"')");
        feedList = fgen.getdata_fromsql(this, squery="" +
                "select branchcd||ID||TYPE1||ACREF as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'Q' as col5 from " +
                "TYPEGRP where branchcd='"+fgen.mbr+"' and ID='R'");
        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
        lv1.setAdapter(adapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        txtrejqty.setText("");autoCompleteDownTime.setText("");autoCompleteDownTime.clearListSelection();
    }
}
