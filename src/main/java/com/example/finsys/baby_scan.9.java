package com.example.finsys;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// Takes a scanned reel or item code, checks it against stock and network state,
// and records the issue.
// Members used here but declared elsewhere in the class:
//   public void alertbox(String title, String message)
//   public void alertbox_1(String message, String oldReel)
public class baby_scan extends AppCompatActivity
{
    String iname;
    TextView lbllist;
    boolean manual;
    ArrayList<String> qrarr;
    ArrayList<String> reelarr;
    boolean reelvch;
    String table_name;
    String tlist;
    EditText txtremarks;
    String vchdate;
    String vchnum;
    String vty;
    String xprdrange;
    String xprdrange1;
    int srno = 0;
    String fSave="Y";
    String mq="",mq0="",mq1="",mq2="",mq3="",rqty="0",deptname="",depttype="";
    String qrbranch="",qrtype="",qrvchnum="",qrvchdate="",qricode="",qrkclreel="";
    String msgResult="N";

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void Issue_Material(String qr)  {
        if(manual)  {
            mq1=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='"+sqlText(qr)+"'";
            qr=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
        }
        if(qrarr.contains(qr))    {
            alertbox(fgen.mtitle,"Repeated QR");return;
        }
        qrarr.add(qr);

        if(fgen.mcd.equals("KLAS"))
        {
            // first two characters of the item code tell whether it is a reel item
            String itemGroup;
            try {
                qricode = qr.trim().substring(18, 26);
                itemGroup = qricode.trim().substring(0,2).trim();
            }
            catch (Exception e)
            {
                alertbox(fgen.mtitle,"Scan Again");qrarr.remove(qr);return;
            }

            ArrayList<String> arr = new ArrayList<String>();
            arr.add("01");arr.add("02");arr.add("07");arr.add("08");

            if(fgen.reel_012.trim().equals("1") && !arr.contains(itemGroup)) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");qrarr.remove(qr);return;
            }
            if(fgen.reel_012.trim().equals("0") && arr.contains(itemGroup)) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");qrarr.remove(qr);return;
            }

            if((!itemGroup.trim().equals("01") && !itemGroup.trim().equals("02") && !itemGroup.trim().equals("07")) && !itemGroup.trim().equals("08"))   {
                reelvch=false;fgen.reel_012="0";
            }
            else    {
                reelvch=true;fgen.reel_012="1"; vty="31";
            }
        }

        String availQty="0";
        try {
          if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
          if(!reelvch) {
              try {
                  qrbranch = qr.trim().substring(0, 2);
                  qrtype = qr.trim().substring(2, 4);
                  qrvchnum = qr.trim().substring(4, 10);
                  qrvchdate = qr.trim().substring(10, 18);
                  qricode = qr.trim().substring(18, 26);
              }
              catch (Exception e)
              {
                  alertbox(fgen.mtitle,"Scan Again"); qrarr.remove(qr);return;
              }

              if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
              if(fgen.mcd.equals("RIL"))  {
                vty="37";
              }
              table_name="IVOUCHERX";
              String ostk,tiss;
              ostk = tiss = rqty;

              if (fgen.mcd.equals("KLAS")) {
                  mq = "SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and type like '0%' and vchdate >= to_date('01042017','DDMMYYYY') AND TRIM(ICODE)='" + sqlText(qricode) + "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and vchdate >= to_date('01042017','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='" + sqlText(qricode) + "' and store='Y'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";
                  mq0 = wservice_json.seek_iname(fgen.mcd, "select min(vchdate) as vchdate from (" + mq + ")", "vchdate");

                  Date d1 = new Date();
                  String vdt;
                  Date d2 = new Date();
                  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                  try {
                      d1 = sdf.parse(mq0);
                  } catch (ParseException e) {
                  }
                  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                  try {
                      d2 = sdf1.parse(qrvchdate);
                  } catch (ParseException e) {
                  }
                  if (d1.compareTo(d2) < 0) {
                      mq1 = "select min(vchnum) as vchnum from (" + mq + ") where trim(vchdate)='" + mq0 + "'";
                      mq2 = wservice_json.seek_iname(fgen.mcd, mq1, "vchnum");
                      String vdt1 = "";
                      vdt = new SimpleDateFormat("dd/MM/yyyy").format(d1).toString();
                      vdt1 = vdt.trim();
                      alertbox(fgen.mtitle, "Material in Old Mrr (" + mq2 + ") dated (" + vdt1 + ") of the Item (" + qricode + ") is Still Not Issued .Please issue it First ");
                  }
              }

              String acode="";
              if(!fgen.mcd.equals("RIL") || fgen.mcd.equals("KLAS"))      {
                  mq0 = "SELECT  TRIM(ACODE)||'" + fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator + "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and type='" + sqlText(qrtype) + "' and TRIM(VCHNUM)='" + sqlText(qrvchnum) + "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + sqlText(qrvchdate) + "' and  TRIM(ICODE)='" + sqlText(qricode) + "' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='" + sqlText(qrbranch) + "' and TRIM(STYLENO)='" + sqlText(qrtype) + "' and TRIM(GENUM)='" + sqlText(qrvchnum) + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + sqlText(qrvchdate) + "' and  TRIM(ICODE)='" + sqlText(qricode) + "'  )  GROUP BY BRANCHCD,ICODE,ACODE ";
                  mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
                  try {
                      acode = mq0.split(fgen.textseprator)[0].trim();
                      availQty = mq0.split(fgen.textseprator)[2].trim();
                  } catch (Exception e) {
                      alertbox(fgen.mtitle, "Network Connectivity is Poor\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return;
                  }

                  if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
                  if (fgen.make_double(availQty) < fgen.make_double(tiss)) {
                      ostk = tiss = availQty;
                      if (fgen.make_double(ostk) < 0)  tiss = "0"; else  tiss = String.valueOf(ostk);
                      alertbox(fgen.mtitle, "Max.Alowed Qty is " + availQty);

                  }
              }

              mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr +"'  and trim(a.icode)='"+sqlText(qricode)+"'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr +"'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr +"' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
              availQty=wservice_json.seek_iname(fgen.mcd,mq,"cl");

              if ((fgen.make_double(availQty) < fgen.make_double(tiss))) {
                  alertbox(fgen.mtitle, "Closing Stock ( " + availQty + " ) of Item is Below then Request Qty " + rqty);
                  qrarr.remove(qr); return;
              }

              if (fgen.make_double(tiss) <= 0) {
                  alertbox(fgen.mtitle, "Stock Available in the Bin is :" + tiss + ". This Can not be Issued");
                  qrarr.remove(qr); return;
              }

              if(depttype.trim().length()!=2) {
                  alertbox(fgen.mtitle,"Please Select Proper Department");return;
              }

              mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) VALUES" +
                    "('" + fgen.mbr + "','" + vty + "','" + vchnum + "'," +
                    "to_date('" + vchdate + "','DD/MM/YYYY')," +
                    "'C','" + depttype + "','" + sqlText(qricode) + "','0','" + tiss + "'," +
                    "'" + tiss + "','0','" + sqlText(txtremarks.getText().toString().trim()) + "','Issued from Android App'," +
                    "'" + sqlText(qrvchnum) + "',to_date('" + sqlText(qrvchdate) + "','YYYYMMDD')," +
                    "'Y','-',TO_DATE('" + vchdate + "','DD/MM/YYYY')," +
                    "'-','0','" + deptname + "','Stores','-','0','" + srno + "','-'," +
                    "'" + fgen.getmac(getApplicationContext()) + "','0','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "',to_date('" + vchdate + "','DD/MM/YYYY'),'-',to_date('" + vchdate + "','DD/MM/YYYY'),'" + srno + "','Y','1','" + sqlText(acode) + "')";

              mq1=wservice_json.execute_transaction(fgen.mcd,mq);
              if(!mq1.trim().equals("Data Saved")) {
                  // recreate the scratch table and try once more
                  wservice_json.execute_transaction(fgen.mcd,"drop table IVOUCHERX");
                  wservice_json.execute_transaction(fgen.mcd,"CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                  mq1=wservice_json.execute_transaction(fgen.mcd,mq);
              }
              iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+sqlText(qricode)+"'","iname");
              tlist="Icode = " + qricode + "\r\n" +
                      "Isue Qty = " + tiss + "\r\n" +
                      "QR Qty = "+availQty+"\r\n" + "Iname = " + iname + "\r\n" +
                      "==================\r\n";
          }
          else  {
              try {
                  qrbranch = qr.trim().substring(0, 2);
                  qrtype = qr.trim().substring(2, 4);
                  qrvchnum = qr.trim().substring(4, 10);
                  qrvchdate = qr.trim().substring(10, 18);
                  qricode = qr.trim().substring(18, 26);
                  qrkclreel = qr.trim().substring(26, 32);
              }
              catch (Exception e)
              {
                   alertbox(fgen.mtitle,"Wrong Reel Number");qrarr.remove(qr);return;
              }

              if((fgen.mcd.equals("KLAS")))  {
                  // oldest reel of this item that still has stock
                  mq="select"+" "+
                          "vchnum||'"+fgen.textseprator+"'||to_char(vchdate,'YYYYMMDD')||'"+fgen.textseprator+"'||TRIM(KCLREELNO) AS FSTR from "+
                          "(select b.* from "+
                          "(select  kclreelno  from "+
                          "(SELECT TRIM(A.ACODE),TRIM(A.kclreelno) as kclreelno,(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr FROM  REELVCH A  "+
                          "WHERE a.BRANCHCD='" + sqlText(qrbranch) + "' and a.type like '%' and  TRIM(A.ICODE)='" + sqlText(qricode) + "'   "+
                          "GROUP BY  A.BRANCHCD,A.ACODE,A.kclreelno having (SUM(A.REELWIN)-SUM(A.REELWOUT)) >0 order by a.kclreelno) where rownum=1) a ,Reelvch b"+ " "+
                          "where trim(a.kclreelno)=trim(b.kclreelno) "+ " and type not "+
                          " like '3%' "+
                          " order by vchdate desc) where rownum=1";

                  mq0=wservice_json.seek_iname(fgen.mcd,mq,"fstr");

                  String oldVchnum="";
                  String lastvch_dt="";
                  String oldReel="";
                  try {
                      if (mq0.equals("-")) {
                          oldVchnum = "";lastvch_dt = "";oldReel = "";
                      }
                      else {
                          oldVchnum = mq0.split(fgen.textseprator)[0].toString();lastvch_dt=mq0.split(fgen.textseprator)[1].toString();oldReel = mq0.split(fgen.textseprator)[2].toString();
                      }
                  } catch (Exception e) {
                      qrarr.remove(qr);
                      oldReel = "";
                  }

                  String vdt1, vdt;
                  Date d2 = new Date();
                  Date d1 = new Date();
                  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                  try
                  {
                      d1 = sdf.parse(lastvch_dt);
                  } catch (ParseException e)
                  {

                  }
                  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                  try
                  {
                      d2 = sdf1.parse(qrvchdate);
                  } catch (ParseException e)
                  {

                  }


                  if (d1.compareTo(d2) < 0)
                  {
                      fSave="N";vdt1 = "";vdt = "";

                      vdt = new SimpleDateFormat("dd/MM/yyyy").format(d1).toString();
                      vdt1 = vdt.trim();

                      if((fgen.mcd.equals("KLAS"))) {
                          alertbox_1("Material in Old Mrr (" + oldVchnum + ") dated (" + vdt1 + ") of the Item (" + qricode + ") and Reel No. ("+oldReel+") is Still Not Issued .Please issue it First ",oldReel);
                          if(msgResult.equals("N"))   {
                              return;
                          }
                      }
                      else   {
                        alertbox(fgen.mtitle,"Material in Old Mrr (" + oldVchnum + ") dated (" + vdt1 + ") of the Item (" + qricode + ") and Reel No. ("+oldReel+") is Still Not Issued .Please issue it First ");
                      }
                  }
              }

              {
                      mq1 =
                        "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr "+
                        "FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%'" +
                        " and VCHDATE LIKE '%' and  TRIM(ICODE)='" + sqlText(qricode) + "' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A "+
                        "GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO";

                      mq0=wservice_json.seek_iname(fgen.mcd,mq1,"fstr");
                      if(depttype.trim().length()!=2) {
                          alertbox(fgen.mtitle,"Please Select Proper Department");return;
                      }
                      String acode = mq0.split(fgen.textseprator)[0].trim();
                      String coreel = mq0.split(fgen.textseprator)[1].trim();
                      availQty = mq0.split(fgen.textseprator)[2].trim();
                      rqty = availQty;

                      String ostk;String tiss;
                      if (fgen.make_double(availQty) < Double.valueOf(rqty)) {
                          ostk = tiss = availQty;
                          if (fgen.make_double(ostk) <0)  tiss = "0"; else  tiss = String.valueOf(ostk);
                          alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + availQty);

                      }
                      else     {
                          tiss = String.valueOf(rqty);
                      }

                      if (fgen.make_double(tiss) <= 0)  {
                          alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+tiss+")");
                          qrarr.remove(qr);return;
                      }
                      if(fgen.myear.toString().trim().length()<=1)  {
                          fgen.myear=fgen.cdt1.substring(6,10);
                      }
                      mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) and a.branchcd='" + fgen.mbr +"'  and trim(a.icode)='"+sqlText(qricode)+"'  union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='" + fgen.mbr +"'  and type like '%' and vchdate " + xprdrange1 + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where branchcd='" + fgen.mbr +"' and type like '%'  and vchdate " + xprdrange + "  and  trim(icode)='"+sqlText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";
                      String closingStock=wservice_json.seek_iname(fgen.mcd,mq,"cl");

                      if ((fgen.make_double(closingStock) < fgen.make_double(tiss))) {
                          alertbox(fgen.mtitle, "Closing Stock ( " + closingStock + " ) of Item is Below then Request Qty " + tiss);
                          qrarr.remove(qr); return;
                      }


                      if(reelarr.contains(qrkclreel))  {
                          alertbox(fgen.mtitle, "Reel Already Scanned");return;
                      }
                      reelarr.add(qrkclreel);


                      mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) "+
                              "VALUES('" + fgen.mbr + "','" + vty + "','" + vchnum + "'," +
                              "to_date('" + vchdate + "','DD/MM/YYYY'),'" + sqlText(qricode) + "','" + srno + "','" + sqlText(coreel) + "','" + sqlText(qrkclreel) + "','0','" + tiss + "',"+
                              "'0','-','-','-','0','0','" + sqlText(acode) + "','A','C','N','Y','-',"+
                              "'" + fgen.mbr + "','-','-','-','-','-','" + fgen.getmac(getApplicationContext()) + "','0','0')";


                      mq = mq+"!~!~!INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) VALUES" +
                          "('" + fgen.mbr + "','" + vty + "','" + vchnum + "'," +
                          "to_date('" + vchdate + "','DD/MM/YYYY'),'C','" + depttype + "','" + sqlText(qricode) + "'," +
                          "'0','" + tiss + "','" + tiss + "','0'," +
                          "'0','Issued from Android App','" + sqlText(qrvchnum) + "',"+
                          "to_date('" + sqlText(qrvchdate) + "','YYYYMMDD'),'Y','-',"+
                          "TO_DATE('" + vchdate + "','DD/MM/YYYY')," +
                          "'-','0','" + deptname + "','Stores'," +
                          "'-','0','0','-','" + fgen.getmac(getApplicationContext()) + "','0','" + sqlText(qrtype) + "'," +
                          "'-','" + fgen.mbr + "','" + fgen.muname + "',"+
                          "to_date('" + vchdate + "','DD/MM/YYYY'),'-'," +
                          "to_date('" + vchdate + "','DD/MM/YYYY'),'0','Y','1','-')";

                          mq1=wservice_json.execute_transaction(fgen.mcd,mq);
                          if(!mq1.trim().equals("Data Saved")) {
                              if(!wservice_json.ping_cocd(fgen.mcd) ) { alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");return; }
                              // recreate the scratch tables and try once more
                              mq3="drop table IVOUCHERX";
                              mq3=mq3+"!~!~!CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)";
                              mq3=mq3+"!~!~!drop table REELVCHX";
                              mq3=mq3+"!~!~!CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)";
                              wservice_json.execute_transaction(fgen.mcd,mq3);
                              mq1=wservice_json.execute_transaction(fgen.mcd,mq);
                          }

                          iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+sqlText(qricode)+"'","iname");
                          if(mq1.trim().equals("Data Saved"))  {
                              tlist="Icode = "+qricode+"\r\n"+"ReelNo :"+qrkclreel+"\r\n"+ "Req.Qty = "+rqty+"\r\n" + "Issue Qty = "+tiss+"\r\n" + "Max.Allowed = "+availQty+"\r\n"+"Iname = "+iname+"\r\n" + "==================\r\n";
                          }
                  }
          }

            lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+ tlist);Toast.makeText(baby_scan.this, qr+" Scanned",Toast.LENGTH_SHORT).show();
        } catch (Exception e) { alertbox(fgen.mtitle, e.toString());}

      InputMethodManager inputManager =
      (InputMethodManager) getSystemService(
      Context.INPUT_METHOD_SERVICE);

      View v = getCurrentFocus();
      if (v == null)
        return;

      inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
