package com.example.finsys;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class baby_scan extends AppCompatActivity {

		String iname;
		TextView lbllist;
		boolean manual;
		ArrayList<String> qrarr;
		ArrayList<String> reelarr;
		boolean reelvch;
		String table_name;
		String tlist;
		String vchdate;
		String vchnum;
		String vty;
		String xprdrange;
		String xprdrange1;
		int srno=0;
		String fSave="Y";
		String BTCHNO="";
		String mq="";
		String mq0="";
		String mq1="";
		String mq2="";
		String mq3="";
		String rqty="0";
		String deptname="";
		String depttype="";
		String qrbranch="";
		String qrtype="";
		String qrvchnum="";
		String qrvchdate="";
		String qricode="";
		String qrkclreel="";

		private static String sqlText(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		private void Issue_Material2(String qrcode) {
			// In manual mode the reel number is turned into the full QR string
			if (manual==true) {
				mq1=" SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='"
						+ fgen.mbr
						+ "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(qrcode)
						+ "'";
				qrcode=wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
			}

			if (qrarr.contains(qrcode)) {alertbox(fgen.mtitle,"Repeated QR");return;}
			qrarr.add(qrcode);
	    	reelvch=false;
			try {

                if (!wservice_json.ping_cocd(fgen.mcd)) {
                    alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
                    return;
                }

                if (!reelvch) {
					try {
						qrbranch=sqlText(qrcode.trim().substring(0,2));
						qrtype=sqlText(qrcode.trim().substring(2,4));
						qrvchnum=sqlText(qrcode.trim().substring(4,10));
						qrvchdate=sqlText(qrcode.trim().substring(10,18));
						qricode=sqlText(qrcode.trim().substring(18,26));
						BTCHNO="";
						BTCHNO=wservice_json.seek_iname(fgen.mcd,"SELECT BTCHNO FROM IVOUCHER WHERE BRANCHCD='"+qrbranch+"' AND TYPE='"+qrtype+"' AND trim(VCHNUM)='"+qrvchnum+"' and to_char(vchdate,'yyyymmdd')='"+qrvchdate+"' and trim(icodE)='"+qricode+"' ", "BTCHNO");
					}
					catch(Exception e)
					{
						alertbox(fgen.mtitle, "Scan Again");
						qrarr.remove(qrcode);
						return;
					}

					if (!wservice_json.ping_cocd(fgen.mcd)) {
						alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
						return;
					}

					if(fgen.mcd.equals("RIL"))
					{
						vty="37";
					}

					table_name="IVOUCHERX";
					String issueQty=String.valueOf(rqty);

					// Warn when an older receipt of this item is still not issued
					if (fgen.mcd.equals("KLAS") ) {
						mq="SELECT  BRANCHCD,TYPE, vchnum,TO_CHAR(VCHDATE,'YYYYMMDD') AS VCHDATE,ICODE,(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"
								+ qrbranch
								+ "' and type like '0%' and vchdate >= to_date('01042017','DDMMYYYY') AND TRIM(ICODE)='"
								+ qricode
								+ "' and store='Y' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='"
								+ qrbranch
								+ "' and vchdate >= to_date('01042017','DDMMYYYY') and TRIM(STYLENO) LIKE '0%' and  TRIM(ICODE)='"
								+ qricode
								+ "' and store='Y'  ) GROUP BY BRANCHCD,TYPE,VCHNUM,TO_CHAR(VCHDATE,'YYYYMMDD'),ICODE HAVING (SUM(IQTYIN)-SUM(IQTYOUT))>0 ";

						mq0=wservice_json.seek_iname(fgen.mcd,"select min(vchdate) as vchdate from ("+mq+")", "vchdate");
						Date date1 = new Date();Date date2 = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						try{date1 = df.parse(mq0);} catch (ParseException e) {}
						df = new SimpleDateFormat("yyyyMMdd");
						try{date2 = df.parse(qrvchdate);} catch (ParseException e) {}
						if (date1.compareTo(date2)<0) {
							mq1 = "select min(vchnum) as vchnum from ("+mq+") where trim(vchdate)='"+mq0+"'";
							mq2 = wservice_json.seek_iname(fgen.mcd,mq1, "vchnum");
							String oldDate = new SimpleDateFormat("dd/MM/yyyy").format(date1).toString().trim();
							alertbox(fgen.mtitle, "Material in Old Mrr ("+mq2+") dated ("+oldDate+") of the Item ("+qricode+") is Still Not Issued .Please issue it First ");
						}
					}

					String acode;
					if(fgen.mcd.equals("RIL") && !fgen.mcd.equals("KLAS")) {
						acode="";
					}
					else {
						mq0="SELECT  TRIM(ACODE)||'"+fgen.textseprator+"'||TRIM(ICODE)||'"
								+ fgen.textseprator
								+ "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM IVOUCHER WHERE BRANCHCD='"
								+ qrbranch + "' and type='" + qrtype + "' and TRIM(VCHNUM)='" + qrvchnum
								+ "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + qrvchdate + "' and  TRIM(ICODE)='"
								+ qricode
								+ "' UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT FROM  IVOUCHER WHERE BRANCHCD='"
								+ qrbranch + "' and TRIM(STYLENO)='" + qrtype + "' and TRIM(GENUM)='" + qrvchnum
								+ "' and to_CHAR(GEDATE,'YYYYMMDD')='" + qrvchdate + "' and  TRIM(ICODE)='"
								+ qricode + "'  )  GROUP BY BRANCHCD,ICODE,ACODE ";
						mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr");
						String binQty;
						try {
							acode = mq0.split(fgen.textseprator)[0].trim();
							binQty = mq0.split(fgen.textseprator)[2].trim();
						}
						catch (Exception e) {
							alertbox(fgen.mtitle, "Network Connectivity is Poor\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");return;
						}
						if (!wservice_json.ping_cocd(fgen.mcd)) {
							alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
							return;
						}
						if (fgen.make_double(binQty)< fgen.make_double(rqty)) {
							issueQty = String.valueOf(binQty);
							if (fgen.make_double(issueQty)<0) {issueQty="0";}
							alertbox(fgen.mtitle, "Max.Alowed Qty is "+binQty);
						}
						else {
							issueQty=String.valueOf(rqty);
						}
					}

					// Closing stock of the item
					mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (" +
							"Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) " +
							"and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+qricode+"'  " +
							"union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd " +
							"union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) " +
							"where branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";

					String closingStock=wservice_json.seek_iname(fgen.mcd,mq, "cl");

					if (fgen.make_double(closingStock) < fgen.make_double(issueQty)) {
						double hday12 = fgen.make_double(String.valueOf(closingStock));
						boolean compare12Result12 = false;
						if (hday12<0) compare12Result12 = false; else if(hday12==0) compare12Result12 = false;
						alertbox(fgen.mtitle,"Closing Stock ( "+closingStock+" ) of Item is Below then Request Qty "+rqty);
						qrarr.remove(qrcode);
						return;
					}

					String outQty=String.valueOf(issueQty);

					if (fgen.make_double(outQty)<=0) {
						alertbox(fgen.mtitle,"Stock Available in the Bin is :"+outQty+". This Can not be Issued");
						qrarr.remove(qrcode);
						return;
					}

					if (depttype.trim().length()!=2) {
						alertbox(fgen.mtitle,"Please Select Proper Department");
						return;
					}

					mq="INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE,BTCHNO,MATTYPE,BUYER) " +
							"VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+depttype+"','"+qricode+"','0','"+outQty+"','"+outQty+"','0','"+BTCHNO+"','Issued from Android App','"+qrvchnum+"',to_date('"+qrvchdate+"','YYYYMMDD'),'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"'," +
							"'Stores','-','0','"+srno+"','-','"+fgen.getmac(getApplicationContext())+"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),'"+srno+"','Y','1','"+acode+"','"+BTCHNO+"','"+BTCHNO+"','"+qrtype+"')";

					mq1=wservice_json.execute_transaction(fgen.mcd,mq);

					// Recreate the work table when the insert fails, then retry
					if (!mq1.trim().equals("Data Saved")) {
						wservice_json.execute_transaction(fgen.mcd, "drop table IVOUCHERX");
						wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
						mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
					}

					iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+qricode+"'","iname");
					tlist="Icode = "+qricode+"\r\nIsue Qty = "+outQty+"\r\nQR Qty = "+closingStock+"\r\nIname = "+iname+"\r\n"+"==================\r\n";
				}
				else {
					try {
						qrbranch = sqlText(qrcode.trim().substring(0,2));
						qrtype = sqlText(qrcode.trim().substring(2,4));
						qrvchnum = sqlText(qrcode.trim().substring(4,10));
						qrvchdate = sqlText(qrcode.trim().substring(10,18));
						qricode = sqlText(qrcode.trim().substring(18,26));
						qrkclreel = sqlText(qrcode.trim().substring(26,32));
					}catch(Exception e){
						alertbox(fgen.mtitle, "Wrong Reel Number");
						qrarr.remove(qrcode);
						return;
					}

					// Warn when an older reel of this item is still in stock
					if(fgen.mcd.equals("KLAS"))
					{
						mq = "select vchnum||'" + fgen.textseprator + "'||to_char(vchdate,'YYYYMMDD')||'"
								+ fgen.textseprator
								+ "'||TRIM(KCLREELNO) AS FSTR from (select b.* from (select  kclreelno  from (SELECT TRIM(A.ACODE),TRIM(A.kclreelno) as kclreelno,(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr FROM  REELVCH A  WHERE a.BRANCHCD='"
								+ qrbranch + "' and a.type like '%' and  TRIM(A.ICODE)='" + qricode
								+ "'   GROUP BY  A.BRANCHCD,A.ACODE,A.kclreelno having (SUM(A.REELWIN)-SUM(A.REELWOUT)) >0 order by a.kclreelno) where rownum=1) a ,Reelvch b where trim(a.kclreelno)=trim(b.kclreelno)  and type not  like '3%'  order by vchdate desc) where rownum=1";

						mq0 = wservice_json.seek_iname(fgen.mcd, mq, "fstr");

						String xs="",xd="",xr="";

						try {
							if (mq0.equals("-")) {
								xs = "";xd = "";xr = "";
							} else {
								xs = mq0.split(fgen.textseprator)[0].toString();
								xd = mq0.split(fgen.textseprator)[1].toString();
								xr = mq0.split(fgen.textseprator)[2].toString();
							}
						}catch(Exception e) {xr="";qrarr.remove(qrcode);}

						Date date1 = new Date();Date date2 = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");try{date1 = df.parse(xd);} catch (ParseException e) {}
						df = new SimpleDateFormat("yyyyMMdd");try{date2 = df.parse(qrvchdate);} catch (ParseException e) {}
						if (date1.compareTo(date2)<0) {
							fSave="N";
							String oldDate = new SimpleDateFormat("dd/MM/yyyy").format(date1).toString().trim();
							alertbox(fgen.mtitle, "Material in Old Mrr ("+xs+") dated ("+oldDate+") of the Item ("+qricode+") and Reel No. ("+xr+")is Still Not Issued .Please issue it First ");
						}
					}

					mq1="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr"+
								  " FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"'"+
								  " and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='"+qricode+"'" +
							      " AND TRIM(KCLREELNO)='"+qrkclreel+"' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO";

					mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
					if (depttype.trim().length()!=2) {
						alertbox(fgen.mtitle,"Please Select Proper Department");
						return;
					}

					String acode = mq0.split(fgen.textseprator)[0].trim();
					String coreelno = mq0.split(fgen.textseprator)[1].trim();
					String oqty = mq0.split(fgen.textseprator)[2].trim();
					rqty=oqty;

					String issueQty;
					if (fgen.make_double(oqty)< Double.valueOf(rqty)) {
						issueQty=String.valueOf(oqty);
						if (fgen.make_double(issueQty)<0) {issueQty="0";}
						alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+qrkclreel+" is "+oqty);
					}
					else {
						issueQty=String.valueOf(rqty);
					}

					if (fgen.make_double(issueQty)<=0)
					{
						alertbox(fgen.mtitle,"No Stock Available in this Reel Current Stock ("+issueQty+")");
						qrarr.remove(qrcode);
						return;
					}

					if(fgen.myear.toString().trim().length()<=1){
			        	fgen.myear=fgen.cdt1.substring(6,10);
			        }

					// Closing stock of the item
					mq="select branchcd,trim(icode) as icode,nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from (" +
							"Select A.branchcd,A.icode, a.yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b  where trim(a.icode)=trim(b.icode) " +
							"and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+qricode+"'  " +
							"union all select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where  branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd " +
							"union all select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from " +
							"(select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) " +
							"where branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+qricode+"' and store='Y' GROUP BY ICODE,branchcd ) where LENGTH(tRIM(ICODE))>=8 group by branchcd,trim(icode)";

					String closingStock=wservice_json.seek_iname(fgen.mcd,mq, "cl");

					if (fgen.make_double(closingStock) < fgen.make_double(issueQty)) {
						alertbox(fgen.mtitle,"Closing Stock ( "+closingStock+" ) of Item is Below then Request Qty "+issueQty);
						qrarr.remove(qrcode);
						return;
					}

					if(reelarr.contains(qrkclreel)){alertbox(fgen.mtitle,"Reel Already Scanned");return;}
					reelarr.add(qrkclreel);

					// Reel issue and stock issue are saved in one transaction
					mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES('"
							+ fgen.mbr + "','" + vty + "','" + vchnum + "',to_date('" + vchdate
							+ "','DD/MM/YYYY'),'" + qricode + "','" + srno + "','" + coreelno + "','" + qrkclreel
							+ "','0','" + issueQty + "','0','-','-','-','0','0','" + acode + "','A','C','N','Y','-','"
							+ fgen.mbr + "','-','-','-','-','-','" + fgen.getmac(getApplicationContext())
							+ "','0','0')";

					mq = mq+"!~!~!INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,VCODE) " +
							"VALUES('"+fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+depttype+"','"+qricode+"','0','"+issueQty+"','"+issueQty+"','0','0','Issued from Android App','"+qrvchnum+"',to_date('"+qrvchdate+"','YYYYMMDD'),'Y','-',TO_DATE('"+vchdate+"','DD/MM/YYYY'),'-','0','"+deptname+"'," +
							"'Stores','-','0','0','-','"+fgen.getmac(getApplicationContext())+"','0','"+qrtype+"','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'),'-',to_date('"+vchdate+"','DD/MM/YYYY'),'0','Y','1','-')";

	                mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
	                if (!mq1.trim().equals("Data Saved")) {

	                    if (!wservice_json.ping_cocd(fgen.mcd)) {
	                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal "+ fgen.check_wifi_signal() +" out of 5");
	                        return;
	                    }

	                    // Recreate the work tables, then retry
	                    mq3="drop table IVOUCHERX";
	                    mq3 =   mq3 +"!~!~!CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)";
						mq3 =   mq3 +"!~!~!drop table REELVCHX";
						mq3 =   mq3 +"!~!~!CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)";

					   wservice_json.execute_transaction(fgen.mcd,mq3);
					   mq1 = wservice_json.execute_transaction(fgen.mcd,mq);
	                }
					iname=wservice_json.seek_iname(fgen.mcd,"Select iname from item where trim(icode)='"+qricode+"'","iname");
					if(mq1.trim().equals("Data Saved")){
	                    tlist="Icode = "+qricode+"\r\nReelNo :"+qrkclreel+"\r\nReq.Qty = "+rqty+"\r\nIssue Qty = "+issueQty+"\r\nMax.Allowed = "+oqty+"\r\nIname = "+iname+"\r\n==================\r\n";
	                }
	    		}

				lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+tlist);
        		Toast.makeText(this, qrcode + " Scanned", Toast.LENGTH_SHORT).show();
        	}
        	catch(Exception c){
        		alertbox(fgen.mtitle,c.toString());
        	}

		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

	}

}
