package com.example.finsys;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {

    boolean reelvch, manual;
    String vty, table_name, tlist;
    String iname;
    String qrbatchno = "", ordno, orddt, deptname = "", depttype = "", stage = "", ent_dt = "";
    int srno = 0;
    String xprdrange1, xprdrange;
    String vchnum;
    String vchdate;
    String qrbranch = "", qrtype = "", qrvchnum = "", qrvchdate = "", qricode = "", qrkclreel = "", qrqty = "";

    ArrayList<String> qrarr;
    ArrayList<String> reelarr;
    ArrayList<String> qtytotarr;
    ArrayList<String> ratearr;
    ArrayList<String> qtyarr;
    ArrayList<String> icodeArr;
    String mq="", mq0="", mq1="", mq3="", rqty="0";
    String st_type;

    EditText txtremarks;
    TextView lbllist;

    private void Issue_Material_req(String barCodeData){
        String barCodeData_new = "" ;
        if(manual)
        {
        	mq1="" +
                        " SELECT DISTINCT " +
                        " BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH " +
                        " WHERE BRANCHCD='"+fgen.mbr+"' " +
                        " and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  " +
                        " AND TRIM(KCLREELNO)='"+barCodeData.replace("'", "''") +"'";
                barCodeData_new = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
        }else{
        	barCodeData_new = barCodeData ;
        }

        if (!qrarr.contains(barCodeData_new)) {
            qrarr.add(barCodeData_new);
        } else {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }

        if(fgen.mcd.equals("KLAS")){
            String fstri;
            try{
                qricode = barCodeData_new.trim().substring(18,26) ;
                fstri = qricode.trim().substring(0,2).trim() ;
            }catch (Exception e) {
                alertbox(fgen.mtitle,"Scan Again") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            if(!icodeArr.contains(qricode)){
                alertbox(fgen.mtitle,"This item is not in the Request Items") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            ArrayList arr_reels = new ArrayList();
            arr_reels.add("01") ;
            arr_reels.add("02") ;
            arr_reels.add("07") ;
            arr_reels.add("08") ;
            if( fgen.reel_012.trim().equals("1") && !arr_reels.contains(fstri) ){
                alertbox(fgen.mtitle,"Only Reel Items are Allowed") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            if( fgen.reel_012.trim().equals("0") && arr_reels.contains(fstri) ){
                alertbox(fgen.mtitle,"Reel Item Can Not be Selected Now") ;
                qrarr.remove(barCodeData_new);
                return ;
            }
            if ((fstri.trim().equals("01") || fstri.trim().equals("02") || fstri.trim().equals("07") || fstri.trim().equals("08") ) ) {
                this.reelvch = true ;
                fgen.reel_012 = "1" ;
            } else {
                this.reelvch = false ;
                fgen.reel_012 = "0" ;
            }
        }

        try {
            qrbranch = barCodeData_new.trim().substring(0, 2);
            qrtype = barCodeData_new.trim().substring(2, 4);
            qrvchnum = barCodeData_new.trim().substring(4, 10);
            qrvchdate = barCodeData_new.trim().substring(10, 18);
            qricode = barCodeData_new.trim().substring(18, 26);
            qrkclreel = barCodeData_new.trim().substring(26, 32);
        } catch (Exception ex) {
            try {
                alertbox(fgen.mtitle, "Wrong Reel Number");
                qrarr.remove(barCodeData_new);
                return;
            } catch (Exception e3) {
                alertbox(fgen.mtitle, e3.toString());
                qrarr.remove(barCodeData_new);
                return;
            }
        }

        // reel check
        try {
            mq1="SELECT " +
                    " TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr " +
                    " FROM  " +
                    " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH " +
                    " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='"+quoteText(qricode)+"' AND TRIM(KCLREELNO)='"+quoteText(qrkclreel) +"' ) A" +
                    " GROUP BY " +
                    " A.BRANCHCD,A.ACODE,A.COREELNO" +
                    "";
            if (wservice_json.seek_iname(fgen.mcd, mq1, "fstr").equals("0") && fgen.make_double(rqty) <= 0) {
                reelvch = false ;
                qrarr.remove(barCodeData_new);
                showInput_IssQtyN(barCodeData_new);
                return;
            }

            if(!reelvch) {
                try {
                    qrbranch = barCodeData_new.trim().substring(0, 2);
                    qrtype = barCodeData_new.trim().substring(2, 4);
                    qrvchnum = barCodeData_new.trim().substring(4, 10);
                    qrvchdate = barCodeData_new.trim().substring(10, 18);
                    qricode = barCodeData_new.trim().substring(18, 26);
                    try {
                        qrqty = barCodeData_new.trim().split(fgen.textseprator)[0].substring(41, barCodeData_new.trim().split(fgen.textseprator)[0].length());
                        if(fgen.make_double(rqty) <= 0){
                            rqty=qrqty;
                        }
                    } catch (Exception e4) {
                    }

                    if(vty.equals("38")){
                        qrbranch = barCodeData_new.trim().split(fgen.textseprator)[0].substring(0, 2);
                        qrtype = barCodeData_new.trim().split(fgen.textseprator)[0].substring(2, 4);
                        qrvchnum = barCodeData_new.trim().split(fgen.textseprator)[0].substring(4, 10);
                        qrvchdate = barCodeData_new.trim().split(fgen.textseprator)[0].substring(10, 18);
                        qricode = barCodeData_new.trim().split(fgen.textseprator)[0].substring(18, 26);
                        qrbatchno = barCodeData_new.trim().split(fgen.textseprator)[0].substring(26, 41);
                        qrqty = barCodeData_new.trim().split(fgen.textseprator)[0].substring(41, barCodeData_new.trim().split(fgen.textseprator)[0].length());
                        qrbatchno=qrbatchno.replace("_","");
                    }


                } catch (Exception ex3) {
                    alertbox(fgen.mtitle, "Scan Again");
                    qrarr.remove(barCodeData_new);
                    return;
                }
                int indexOfIcode = icodeArr.indexOf(qricode);
                if(indexOfIcode < 0){
                    indexOfIcode = 0 ;
                }
                table_name="IVOUCHERX";
                rqty=String.valueOf(rqty);
                String sessionQty = qtytotarr.get(indexOfIcode);
                String locacode="";

                if(!fgen.mcd.equals("RIL")) {

                    this.mq0 = "SELECT  TRIM(ACODE)||'" +
                            fgen.textseprator + "'||TRIM(ICODE)||'" + fgen.textseprator +
                            "'||(SUM(IQTYIN)-SUM(IQTYOUT))  AS fstr  from (SELECT BRANCHCD,TRIM(TYPE) AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,TRIM(ACODE) AS ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT" +
                            " FROM IVOUCHER WHERE BRANCHCD='" + quoteText(qrbranch) + "' and type='" + quoteText(qrtype) + "' and TRIM(VCHNUM)='" + quoteText(qrvchnum) + "' and to_CHAR(VCHDATE,'YYYYMMDD')='" + quoteText(qrvchdate) + "' and  TRIM(ICODE)='" + quoteText(qricode) + "'" +
                            " UNION ALL SELECT BRANCHCD,TRIM(STYLENO),TRIM(GENUM),GEDATE,TRIM(VCODE) as ACODE,TRIM(ICODE) AS ICODE,IQTYIN,IQTYOUT" +
                            " FROM  IVOUCHER WHERE BRANCHCD='" + quoteText(qrbranch) + "' and TRIM(STYLENO)='" + quoteText(qrtype) + "' and TRIM(GENUM)='" + quoteText(qrvchnum) + "' and to_CHAR(GEDATE,'YYYYMMDD')='" + quoteText(qrvchdate) + "' and  TRIM(ICODE)='" + quoteText(qricode) + "'" +
                            " )" +
                            "  GROUP BY BRANCHCD,ICODE,ACODE ";

                    mq0 = wservice_json.seek_iname(fgen.mcd, this.mq0, "fstr");
                    String maxstr;
                    try {
                        locacode = mq0.split(fgen.textseprator)[0].trim();
                        maxstr = mq0.split(fgen.textseprator)[2].trim();
                    } catch (Exception ex2) {
                        alertbox(fgen.mtitle, "Network Connectivity is Poor\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                    if (!wservice_json.ping_cocd(fgen.mcd)) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                    if(fgen.make_double(maxstr) < fgen.make_double(rqty)){
                        alertbox(fgen.mtitle,"Max.Alowed Qty is "+maxstr);
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                    rqty=String.valueOf(rqty);
                }
                mq = "select branchcd,trim(icode) as icode,"
                +" nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from "
                +" (Select A.branchcd,A.icode, a."+"yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b"
                +" where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+quoteText(qricode)+"'"
                +" union all"
                +" select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from"
                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where "
                +" branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd"
                +" union all"
                +" select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from"
                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where"
                +" branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where "
                +" LENGTH(tRIM(ICODE))>=8"
                +" group by branchcd,trim(icode)"
                +"";
                String currentstock =wservice_json.seek_iname(fgen.mcd, mq, "cl");
                if(fgen.make_double(currentstock) < fgen.make_double(rqty)){
                    alertbox(fgen.mtitle,"Closing Stock ( "+currentstock+" ) of Item is Below then Request Qty " + rqty);
                    qrarr.remove(barCodeData_new);
                    return;
                }
                rqty=String.valueOf(rqty);

               if(fgen.make_double(rqty) <= 0){
                    alertbox(fgen.mtitle,"Stock Available in the Bin is :"+rqty+". This Can not be Issued");
                    qrarr.remove(barCodeData_new);
                    return ;
               }
                if(this.depttype.trim().length()!=2){
                    alertbox(fgen.mtitle,"Please Select Proper Department");
                    return;
                }

                // Issue
                mq="INSERT INTO ivoucherx" +
                        " (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE," +
                        " IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,purpose,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT," +
                        " T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)" +
                        " VALUES('" +
                        fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+this.depttype+"','"+quoteText(qricode)+"','0','"+quoteText(rqty)+"','"+qtyarr.get(indexOfIcode)+"','"+qtyarr.get(indexOfIcode)+"','"+stage+"','-','"+this.txtremarks.getText().toString().trim().replace("'", "''")
                        +"', " +
                        "'Issued from Android App','"+quoteText(qrvchnum)+"',to_date('"+quoteText(qrvchdate)+"','YYYYMMDD'),'Y','"+ordno+"',TO_DATE('"+orddt+"','DD/MM/YYYY'),'-','0','"+deptname+"','"+depttype+"'," +
                        "'-','0','"+srno+"','-','"+ratearr.get(indexOfIcode)+"','"+fgen.getmac(this.getApplicationContext())+"','0','"+quoteText(qrtype)+"','-','"+fgen.mbr+"','"+fgen.muname+"'," +
                        "to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'"+fgen.muname+"',to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'"+srno+"','Y','1','"+quoteText(qrvchnum)+"','"+quoteText(locacode)+"','"+st_type+"')";

                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if(!mq1.trim().equals("Data Saved")) {

                    String ttable= "IVOUCHERX";
                    wservice_json.execute_transaction(fgen.mcd, "drop table "+ttable);
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE "+ttable+" AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                    mq1=wservice_json.execute_transaction(fgen.mcd, mq);
                }
                iname=wservice_json.seek_iname(fgen.mcd, "Select iname from item"
                        +" where trim(icode)='" + quoteText(qricode) + "'", "iname");
                tlist="" +
                        "Iname = "+iname+"\r\n" +
                        "Icode = "+qricode+"\r\n" +
                        "Entered Qty = "+rqty+"\r\n" +
                        "Session Qty = "+sessionQty+"\r\n" +
                        "Stock Qty = "+currentstock+"\r\n" +
                        "\r\n" +
                        "==================\r\n";
            }else{
                try {
                    qrbranch = barCodeData_new.trim().substring(0, 2);
                    qrtype = barCodeData_new.trim().substring(2, 4);
                    qrvchnum = barCodeData_new.trim().substring(4, 10);
                    qrvchdate = barCodeData_new.trim().substring(10, 18);
                    qricode = barCodeData_new.trim().substring(18, 26);
                    qrkclreel = barCodeData_new.trim().substring(26, 32);
                } catch (Exception ex) {
                    try {
                        alertbox(fgen.mtitle, "Wrong Reel Number");
                        qrarr.remove(barCodeData_new);
                        return;
                    } catch (Exception e3) {
                        alertbox(fgen.mtitle, e3.toString());
                        qrarr.remove(barCodeData_new);
                        return;
                    }
                }
                    try{
                        if(!icodeArr.contains(qricode)){
                            alertbox(fgen.mtitle,"This item is not in the Request Items") ;
                            qrarr.remove(barCodeData_new);
                            return ;
                        }
                        this.mq1="SELECT " +
                                " TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))  AS fstr " +
                                " FROM  " +
                                " (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT  FROM REELVCH " +
                                " WHERE BRANCHCD='"+fgen.mbr+"' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' and  TRIM(ICODE)='"+quoteText(qricode)+"' AND TRIM(KCLREELNO)='"+quoteText(qrkclreel) +"' ) A" +
                                " GROUP BY " +
                                " A.BRANCHCD,A.ACODE,A.COREELNO" ;
                        this.mq0 = wservice_json.seek_iname(fgen.mcd, this.mq1, "fstr") ;
                        if(this.depttype.trim().length()!=2){
                            alertbox(fgen.mtitle,"Please Select Proper Department");
                            return;
                        }
                        String fstr = this.mq0 ;
                        String acode = fstr.split(fgen.textseprator)[0].trim();
                        String corenl = fstr.split(fgen.textseprator)[1].trim();
                        String maxqty = fstr.split(fgen.textseprator)[2].trim();
                        rqty=maxqty;
                        String currstkrl=maxqty;
                        if(fgen.make_double(maxqty) < Double.valueOf(rqty)){
                            currstkrl=String.valueOf(currstkrl);
                            currstkrl=fgen.make_double(currstkrl)< 0?"0":currstkrl;
                            alertbox(fgen.mtitle,"Max. allowed Against Reel No. "+qrkclreel+" is "+maxqty);
                        }else{
                            currstkrl=String.valueOf(rqty);
                        }
                        if(fgen.make_double(currstkrl) <= 0) {
                            alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock ("+currstkrl+")");
                            qrarr.remove(barCodeData_new);
                            return;
                        }
                        mq = "select branchcd,trim(icode) as icode,"
                                +" nvl(sum(opening),0) as opening,nvl(sum(cdr),0) as qtyin,nvl(sum(ccr),0) as qtyout,sum(opening)+sum(cdr)-sum(ccr) as cl from "
                                +" (Select A.branchcd,A.icode, a."+"yr_"+fgen.myear+" as opening,0 as cdr,0 as ccr,0 as clos from itembal a,item b"
                                +" where trim(a.icode)=trim(b.icode) and a.branchcd='"+fgen.mbr+"'  and trim(a.icode)='"+quoteText(qricode)+"'"
                                +" union all"
                                +" select branchcd,icode,sum(iqtyin)-sum(iqtyout) as op,0 as cdr,0 as ccr,0 as clos from"
                                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where "
                                +" branchcd='"+fgen.mbr+"'  and type like '%' and vchdate "+xprdrange1+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd"
                                +" union all"
                                +" select branchcd,icode,0 as op,sum(iqtyin) as cdr,sum(iqtyout) as ccr,0 as clos from"
                                +" (select type,store,branchcd,vchnum,vchdate,icode,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') THEN 0 ELSE IQTYIN END ) AS IQTYIN,(CASE WHEN (TYPE='36' or TYPE LIKE'1%') and iqtyin!=0 THEN -(IQTYIN) ELSE IQTYOUT END ) AS IQTYOUT FROM IVOUCHER) where"
                                +" branchcd='"+fgen.mbr+"' and type like '%'  and vchdate "+xprdrange+"  and  trim(icode)='"+quoteText(qricode)+"' and store='Y' GROUP BY ICODE,branchcd ) where "
                                +" LENGTH(tRIM(ICODE))>=8"
                                +" group by branchcd,trim(icode)"
                                +"" ;
                        String currentstock =wservice_json.seek_iname(fgen.mcd, mq, "cl");
                        if(fgen.make_double(currentstock) < fgen.make_double(currstkrl)){
                            alertbox(fgen.mtitle,"Closing Stock ( "+currentstock+" ) of Item is Below then Request Qty " + currstkrl);
                            qrarr.remove(barCodeData_new);
                            return;
                        }
                        if(reelarr.contains(qrkclreel)){
                            alertbox(fgen.mtitle,"Reel Already Scanned") ;
                            return ;
                        }
                        reelarr.add(qrkclreel);
                        int indexOfIcode =  icodeArr.indexOf(qricode) ;
                        this.mq="INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE," +
                                " SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE" +
                                ",GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR)" +
                                " VALUES('"+ fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'" +
                                quoteText(qricode)+"','"+srno+"','"+quoteText(corenl)+"','"+quoteText(qrkclreel)+"','0','"+quoteText(currstkrl)+"','0','-','-','-','0','0','"+quoteText(acode)+"'," +
                                "'A','C','N','Y','-','" +
                                fgen.mbr+"','-','-','-','-','-','"+fgen.getmac(this.getApplicationContext())+"','0','0')";

                        this.mq=this.mq+"!~!~!"+"INSERT INTO ivoucherx" +
                                " (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE," +
                                " IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT," +
                                " ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)" +
                                " VALUES('"
                                +fgen.mbr+"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'C','"+this.depttype+"','"+quoteText(qricode)+"','0','"+quoteText(currstkrl)+"','"+quoteText(currstkrl)+"','"+qtyarr.get(indexOfIcode)+"','"+stage+"','"+this.txtremarks.getText().toString().trim().replace("'", "''")+"','Issued from Android App','-',to_date('"+vchdate+"','DD/MM/YYYY'),'Y','"+ordno+"'," +
                                "TO_DATE('"+orddt+"','DD/MM/YYYY'),'-','0','"+deptname+"','"+depttype+"','-','0','0','-','0','"+fgen.getmac(this.getApplicationContext())+"'," +
                                "'0','-','-','"+fgen.mbr+"','"+fgen.muname+"',to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'"+fgen.muname+"',to_date('"+ent_dt+"','DD/MM/YYYY hh24:mi:ss'),'0'," +
                                "'Y','1','-','-','"+st_type+"')";

                        this.mq1= wservice_json.execute_transaction(fgen.mcd, this.mq);
                        if(!this.mq1.trim().equals("Data Saved")) {
                            if (!wservice_json.ping_cocd(fgen.mcd)) {
                                alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                                return;
                            }

                            String ttable= "IVOUCHERX";
                            String ttable1= "REELVCHX";
                            this.mq3="";
                            this.mq3=mq3+"drop table "+ttable;
                            this.mq3=mq3+"!~!~!CREATE TABLE "+ttable+" AS(SELECT * FROM IVOUCHER WHERE 1=0)";
                            this.mq3=mq3+"!~!~!drop table "+ttable1;
                            this.mq3=mq3+"!~!~!CREATE TABLE "+ttable1+" AS(SELECT * FROM REELVCH WHERE 1=0)";

                            wservice_json.execute_transaction(fgen.mcd,this.mq3);
                            this.mq1 = wservice_json.execute_transaction(fgen.mcd, this.mq);
                        }
                        iname=wservice_json.seek_iname(fgen.mcd, "Select iname from item"
                                +" where trim(icode)='" + quoteText(qricode) + "'", "iname");
                        if(this.mq1.trim().equals("Data Saved")){
                            tlist="" +
                                    "Icode = "+qricode+"\r\n" +
                                    "ReelNo :"+qrkclreel+"\r\n" +
                                    "Req.Qty = "+rqty+"\r\n" +
                                    "Issue Qty = "+currstkrl+"\r\n" +
                                    "Max.Allowed = "+maxqty+"\r\n" +
                                    "Iname = "+iname+"\r\n" +
                                    "==================\r\n";
                       }
                    }catch (Exception e5){
                        alertbox(fgen.mtitle,e5.toString()) ;
                        qrarr.remove(barCodeData_new);
                        return;
                    }

            }
        }catch(Exception ex2){
            alertbox(fgen.mtitle,ex2.toString()) ;
            qrarr.remove(barCodeData_new);
            return ;
        }

        try {
            lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + tlist);
            Toast.makeText(baby_scan.this, barCodeData_new + " Scanned", Toast.LENGTH_SHORT).show();
        }catch (Exception ex4){
            alertbox(fgen.mtitle,ex4.toString());
            qrarr.remove(barCodeData_new);
            return;
        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
