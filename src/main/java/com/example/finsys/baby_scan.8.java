package com.example.finsys;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {
    // scanner
    IntentIntegrator integrator;
    EditText txtbarcodescan;

    TextView lblheader, lbllist;
    Button btnnewso;
    String ordno, orddt, acode, cscode, pordno, porddt, jumbocode, vchdate, vchnum, st_type, otype;
    int srno = 0;
    AutoCompleteTextView acsono;
    TextView txttot_qty;
    ArrayList<team> feedList;
    ArrayList<String> icodeArr, inamearr, qtyarr, ratearr, qrarr, cpartnoarr, srnoarr;
    boolean manual;
    String myvchnum = "";
    String rollname = "";

    String tarrifmain = "";
    Double tot_so;
    Double tot_overall = tot_so = 0.0;
    String B29 = "";
    String wo_no = "-", prevstage = "-";

    String mq = "", todno;
    String mq0 = "", mq1 = "";
    String bbroll = "", xprdrange;
    String bbcode, bbqty, icode;
    String fullbtchqty;

    private void Make_dispatch(String snpack) {
        if (manual) {
            String barcode1 = snpack.toString().trim().toUpperCase().replace(";",",");
            qrarr.add(barcode1);
    
            String ar_barcode[] = barcode1.split(",");
            for(int i=0;i<ar_barcode.length;i++) {
                int one_length=0;
               
                bbcode = ar_barcode[i].toString().trim();
                if (fgen.mcd.equals("KLAS")) {
                    one_length=8;
                }
                else if (fgen.mcd.equals("PCJS")) {
                    one_length=9;
                }
                if (ar_barcode[i].toString().trim().length() != one_length) {
                    alertbox(fgen.mtitle, "Invalid "+rollname+" No. "+ar_barcode[i].toString().trim());
                    return;
                }
                String cpartno;
                String htrep;
                mq0 = "select TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||iqtyin||'"+fgen.textseprator+"'||store  as ICODE  FROM ivoucher WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='16' AND VCHNUM LIKE'%' and vchdate "+xprdrange+" AND TRIM(invno)='"+bbcode+"'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                try {
                    icode = mq0.trim().split(fgen.textseprator)[0].toString();
                    cpartno = mq0.trim().split(fgen.textseprator)[1].toString();
                    jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                    bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                    htrep = mq0.trim().split(fgen.textseprator)[4].toString();
                    bbcode=ar_barcode[i].toString().trim();

                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Check "+rollname+" ("+bbcode+") is Exist? Or Network is Slow.");
                    return;
                }

                if (htrep.equals("N")) {
                    qrarr.remove(barcode1);
                    alertbox(fgen.mtitle, rollname+" ("+bbcode+") Not Passed through Quality.Please Recive It First");
                    return;
                }
                mq0 = "select TRIM(NSP_FLAG) as ICODE  FROM ITEM WHERE TRIM(ICODE)='"+icode+"'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                if (tarrifmain.equals("") || tarrifmain.equals(mq0)) {
                    tarrifmain = mq0.trim();
                } else {
                    alertbox(fgen.mtitle, "Only  " + tarrifmain + " Tarrif No. is Allowed");
                    acsono.setText("");
                    return;
                }
                srno = srno + 1;

                if (!icodeArr.contains(icode.trim())) {
                    alertbox(fgen.mtitle, rollname+" is Not Matching with Order");
                    qrarr.remove(barcode1);
                    return;
                }
           
                int indexofitem = icodeArr.indexOf(icode.trim());
                
                if (!fgen.mcd.equals("SACL") && !fgen.mcd.equals("YTEC")) {
                    mq = "select ordno  from despatchX where trim(remark) ='" + barcode1.trim() + "'";
                    todno = wservice_json.seek_iname(fgen.mcd, mq, "ordno");
                    if (!todno.trim().equals("0") && todno.trim().length() > 2) {
                        alertbox(fgen.mtitle, rollname+" Already Scanned for Order No. " + todno);
                        return;
                    }
                }
                mq = "select sum(nvl(qtysupp,0)) as ordqty from despatchX where branchcd='" + fgen.mbr + "'  AND TRIM(ICODE)='" + icode.trim() + "' and trim(no_bdls) like '%' and type='" + otype + "' and packno='" + vchnum + "' and to_char(packdate,'dd/MM/YYYY')='" + vchdate + "' and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";

                String ordpacked = wservice_json.seek_iname(fgen.mcd, mq, "ordqty");
                if (ordpacked.equals("~") || ordpacked.equals("-"))
                    ordpacked = "0";

                String iqtyord = qtyarr.get(indexofitem);// to check the balance qty
                if (!iqtyord.equals("0")) {
                    if (fgen.make_double(ordpacked) + fgen.make_double(bbqty) >= fgen.make_double(iqtyord)) {
                        alertbox(fgen.mtitle, "Balance Order qty (" + fgen.make_double(iqtyord) + ") is Completed Already Scanned Out of Order Qty with this Roll is " + (fgen.make_double(ordpacked) + fgen.make_double(bbqty)));
                        qrarr.remove(barcode1);
                        return;
                    }
                }
                // quantity already dispatched from this roll
                mq = "SELECT NVL(SUM(IQTYOUT),0) AS  BAL FROM (SELECT QTYSUPP AS IQTYOUT " +
                        " FROM DESPATCH WHERE BRANCHCD='" + fgen.mbr + "'   AND  TRIM(NO_BDLS)='" + bbcode + "')";
                mq = wservice_json.seek_iname(fgen.mcd, mq, "bal");
                if (fgen.make_double(bbqty) - fgen.make_double(mq) > 0) {
                } else {
                    qrarr.remove(barcode1);
                    alertbox(fgen.mtitle, "No Stock in this Roll");
                    return;
                }
                bbqty = (fgen.make_double(bbqty) - fgen.make_double(mq)) + "";
                bbroll = srno + "_" + bbcode +"_" +  bbqty + "_" + icode + "_" + ordno ;

                mq = "insert into despatchx(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                        "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                        "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                        "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                        "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                        "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                        "VALUES('" + fgen.mbr + "','" + otype + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                        + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                        + "'0','0','0',0,0,"
                        + "0,0,0,0,0,"
                        + "'-','-','-','" + barcode1.trim() + "','0','" + orddt + srnoarr.get(indexofitem).trim() + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                        + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-',"
                        + "'-','-','-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',to_date('" + vchdate + "','DD/MM/YYYY'),"
                        + "to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                        + "0,0,'0','-','"+fgen.muname+"','" + bbcode + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";

                wservice_json.execute_transaction(fgen.mcd, mq);
               lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+bbroll);
                tot_overall = tot_overall + fgen.make_double(bbqty);
                tot_so = tot_so + fgen.make_double(bbqty);
                txttot_qty.setText("Total Qty = " + tot_overall.toString() + "\r\nCurrent Order = " + tot_so.toString());
            }//end of For Loop
        }
        else if (!manual) {
            if (!qrarr.contains(snpack.trim().toUpperCase()))
                qrarr.add(snpack.toUpperCase().trim());
            try {
                String scanDate;
                try {
                    if (fgen.mcd.equals("KLAS")) {
                        bbroll = snpack.split(",")[10].toString().trim();//invno
                        mq1 = snpack.split(",")[8].toString().trim();
                        scanDate = snpack.split(",")[11].toString().trim();//vchdate
                    }
                    else if (fgen.mcd.equals("PCJS")) {
                        bbroll = snpack.trim().substring(20,29);//invno
                        scanDate = snpack.trim().substring(10,20);//vchdate
                    }
                    else {
                        scanDate = "";
                    }
                } catch (Exception ex) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle, "Not Scanned Properly ,Please Scan Again");
                    return;
                }
                if (bbroll.equals(""))
                    bbroll = snpack;

                if (!fgen.mcd.equals("SACL") && !fgen.mcd.equals("YTEC")) {
                    mq = "select ordno  from despatchX where trim(remark) ='" + snpack.trim() + "'";
                    todno = wservice_json.seek_iname(fgen.mcd, mq, "ordno");
                    if (!todno.trim().equals("0") && todno.trim().length() > 2) {
                        alertbox(fgen.mtitle, rollname+" Already Scanned for Order No. " + todno);
                        qrarr.remove(snpack);
                        return;
                    }
                }
                mq = "select TRIM(ICODE)||'"+fgen.textseprator+"'||TRIM(DESC_)||'"+fgen.textseprator+"'||TRIM(BTCHNO)||'"+fgen.textseprator+"'||iqtyin||'"+fgen.textseprator+"'||store as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM ivoucher WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='16' AND VCHNUM LIKE'%' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + scanDate + "' AND TRIM(invno)='" + bbroll + "'";

                if (scanDate.equals("")) {
                    mq = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(BTCHNO)||'!~!~!'||iqtyin||'!~!~!'||store||'!~!~!'||TRIM(BTCHNO) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM ivoucher WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and trim(btchno)='" + snpack + "' and stage='69' and iqtyin>0 and store='W' ";
                }
                if (snpack.contains("__")) {
                    String reelOrID = snpack.split("_")[0];
                    mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||iqtyin||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(vchnum) AS COL1,VCHNUM AS COL2,VCHDATE COL3,A1 AS COL4,ACODE||'"+fgen.textseprator+"'||WO_NO||'"+fgen.textseprator+"'||PREVSTAGE AS COL5 FROM PROD_STKR WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(ACODE)='" + reelOrID + "' ";
                    if (!B29.equals("Y")){
                        mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                "BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='" + reelOrID + "' ";
                        if (reelOrID.contains("/")) {
                            reelOrID = reelOrID.split("/")[0];

                            mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                    "BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(INVNO)='" + reelOrID + "' ";

                            if (fgen.mcd.equals("YTEC")) {
                                mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                        "BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(VCHNUM)='" + reelOrID + "' ";
                            }
                            if (fgen.mcd.equals("NATP")) {
                                mq = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE " +
                                        "BRANCHCD||'40'||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(FINVNO)='" + reelOrID + "' AND IQTYIN>0 AND TYPE='15' ";
                            }
                        }
                    }

                }
                
                if( (fgen.mcd.equals("HPPI")|| fgen.mcd.equals("SPPI")|| fgen.mcd.equals("SACL")) && snpack.contains("___")){
                    String reelOrID1 = snpack.split("_")[0];
                    mq = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(COL2)||trim(col6)||'!~!~!'||COL4||'!~!~!'||'Y'||'!~!~!'||TRIM(COL2)||trim(col6) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM MULTIVCH WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL6)='" + reelOrID1 + "' ";
                }
                if(fgen.mcd.equals("MLAB")){
                    mq = "select TRIM(ICODE)||'!~!~!'||'Y'||'!~!~!'||TRIM(COL6)||'!~!~!'||QTY||'!~!~!'||'Y'||'!~!~!'||TRIM(COL6) as col1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5  FROM COSTESTIMATEK WHERE BRANCHCD='" + fgen.mbr + "' AND VCHNUM LIKE'%' and BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)||TRIM(COL18)='" + snpack + "' and COL21='69' and QTY>0 ORDER BY SRNO ";
                }

                // "CK" marks a scanned SACL code whose rows are all saved one by one below
                String ckFlag;
                if( fgen.mcd.equals("SACL")){
                    ckFlag = "CK";
                    if (!snpack.contains("CK")) {
                        String plainQuery = "SELECT TRIM(ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(VCHNUM)||'" + fgen.textseprator + "'||IQTYIN||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(INVNO) AS COL1,VCHNUM AS COL2,VCHDATE COL3,IQTYIN AS COL4,ACODE AS COL5 FROM IVOUCHER WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'YYYYMMDD')||TRIM(ICODE)='" + snpack+"' ";
                        mq = "SELECT TRIM(a.ICODE)||'" + fgen.textseprator + "'||'Y'||'" + fgen.textseprator + "'||TRIM(a.VCHNUM)||'" + fgen.textseprator + "'||B.PACKsize||'" + fgen.textseprator + "'||'W'||'" + fgen.textseprator + "'||trim(a.INVNO) AS COL1,a.VCHNUM AS COL2,a.VCHDATE COL3,B.PACKsize AS COL4,a.ACODE AS COL5 FROM IVOUCHER a,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND a.BRANCHCD||a.TYPE||TRIM(a.VCHNUM)||TO_CHAR(a.VCHDATE,'YYYYMMDD')||TRIM(a.ICODE)='" + snpack+"' ";
                        ckFlag = "";
                    }
                }
                else {
                    ckFlag = "";
                }
                
                feedList = wservice_json.getlistdata1(fgen.mcd, "", mq, "");
                if (feedList.size() <= 0)
                    feedList = wservice_json.getlistdata1(fgen.mcd, "", mq, "");

                if (feedList.size() <= 0){
                    alertbox("Please Scan Again", "");
                    return;
                }
                String htrep = "N";
                String cpartno;
                try {
                    if (feedList.size() > 0) {
                        team fdata = (team) feedList.get(0);
                        mq0 = fdata.getcol1();
                        icode = mq0.trim().split(fgen.textseprator)[0].toString();
                        cpartno = mq0.trim().split(fgen.textseprator)[1].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        bbcode = bbroll;
                        try {
                            bbcode = mq0.trim().split(fgen.textseprator)[5].toString();
                        } catch (Exception x) {
                        }
                        bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                        fullbtchqty =bbqty;
                        htrep = mq0.trim().split(fgen.textseprator)[4].toString();
                        if (snpack.contains("__")) {
                            try {
                                bbqty = snpack.split("_")[snpack.split("_").length-1];
                            } catch (Exception x) {
                            }}

                        mq1 = fdata.getcol5();
                        if(mq1.contains(fgen.textseprator)) {
                            wo_no = mq1.split(fgen.textseprator)[1];
                            prevstage = mq1.split(fgen.textseprator)[2];
                        }
                    } else {
                        cpartno = "";
                    }
                } catch (Exception ex) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle, "Check "+rollname+" ("+bbcode+") is Exist? Or Network is Slow.Scan Again");
                    return;
                }

                if (htrep.equals("N")) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle,  rollname+" ("+bbcode+") Not Passed through Quality.Please Recive It First");
                    return;
                }
                if (!fgen.mcd.equals("SACL") && !fgen.mcd.equals("YTEC")) {
                    mq = "select ordno  from despatchX where trim(remark) ='" + snpack.trim() + "'";
                    todno = wservice_json.seek_iname(fgen.mcd, mq, "ordno");
                    if (!todno.trim().equals("0") && todno.trim().length() > 2) {
                        alertbox(fgen.mtitle, rollname+" Already Scanned for Order No. " + todno);
                        qrarr.remove(snpack);
                        
                        return;
                    }
                }
                mq0 = "select TRIM(HSCODE) as ICODE  FROM ITEM WHERE TRIM(ICODE)='"+icode+"'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ICODE");
                srno = srno + 1;

                if(!icodeArr.contains(icode.trim())) {
                    qrarr.remove(snpack);
                    alertbox(fgen.mtitle,  icode.trim() + " is Not Matching with Order");
                    return;
                }
                int indexofitem = icodeArr.indexOf(icode.trim());
                mq = "select sum(nvl(qtysupp,0)) as ordqty from despatchX where branchcd='" + fgen.mbr + "'  AND TRIM(ICODE)='" + icode.trim() + "' and trim(no_bdls) like '%' and type='" + otype + "' and packno='" + vchnum + "' and to_char(packdate,'dd/MM/YYYY')='" + vchdate + "' and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";

                String ordpacked = wservice_json.seek_iname(fgen.mcd, mq, "ordqty");
                if (ordpacked.equals("~") || ordpacked.equals("-"))
                    ordpacked = "0";

                String iqtyord = qtyarr.get(indexofitem);// to check the balance qty
                if (!iqtyord.equals("0")) {
                    if (fgen.make_double(ordpacked) + fgen.make_double(bbqty) > fgen.make_double(iqtyord)) {
                        alertbox(fgen.mtitle, "Balance Order qty (" + fgen.make_double(iqtyord) + ") is Completed Already Scanned Out of Order Qty with this Roll is " + (fgen.make_double(ordpacked) + fgen.make_double(bbqty)));
                        qrarr.remove(snpack);
                        return;
                    }
                }
                // quantity already dispatched from this batch
                mq = "SELECT NVL(SUM(IQTYOUT),0) AS  BAL FROM (SELECT QTYSUPP AS IQTYOUT" +
                        " FROM DESPATCH WHERE BRANCHCD='" + fgen.mbr + "'   AND  TRIM(NO_BDLS)='" + bbcode + "')";
                mq = wservice_json.seek_iname(fgen.mcd, mq, "bal");
                if (fgen.make_double(mq) > 0) {
                    if (fgen.make_double(fullbtchqty) - fgen.make_double(mq) > 0) {
                    } else {
                        qrarr.remove(snpack);
                        
                        alertbox(fgen.mtitle,  "No Stock in this Roll"+"\nTotal Batch Qty : "+fullbtchqty+"\nTotal Issued Qty : "+mq);
                        return;
                    }
                    bbqty = fgen.make_double(bbqty) + "";
                }
                bbroll = srno + "_" + bbcode +"_" +  bbqty + "_" + icode + "_" + ordno ;
                if(tarrifmain.equals(null) || tarrifmain.length()<=0){
                    tarrifmain = "-";
                }

                mq = "";
                mq = "insert into despatchx(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                        "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                        "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                        "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                        "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                        "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                        "VALUES('" + fgen.mbr + "','" + otype + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                        + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                        + "'0','0','0',0,0,"
                        + "0,0,0,0,0,"
                        + "'-','-','-','" + snpack.trim() + "','"+wo_no+"','" + orddt + srnoarr.get(indexofitem) + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                        + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-','-','" + prevstage + "'," +
                        "'-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',"
                        + "to_date('" + vchdate + "','DD/MM/YYYY'),to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                        + "0,0,'0','-','"+fgen.muname+"','" + bbcode + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";

                if(fgen.mcd.equals("PRIN")) {//saving data in despatch table
                    if(myvchnum.equals("")) {
                        mq = "select max(PACKNO) as VCHNUM from DESPATCH where  branchcd='" + fgen.mbr + "' and type='" + otype + "' and packdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
                        myvchnum = wservice_json.next_no_pk(fgen.mcd, "DESPATCH", "PACKNO", "PACKDATE", otype, vchdate, "6");
                        lblheader.setText("Dispatch List (auto save) #"+myvchnum) ;
                    }
                    mq = "insert into despatch(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                            "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                            "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                            "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                            "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                            "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                            "VALUES('" + fgen.mbr + "','" + otype + "','" + myvchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                            + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                            + "'0','0','0',0,0,"
                            + "0,0,0,0,0,"
                            + "'-','-','-','-','0','" + orddt + srnoarr.get(indexofitem) + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                            + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-',"
                            + "'-','-','-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',to_date('" + vchdate + "','DD/MM/YYYY')," +
                            "to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                            + "0,0,'0','-','"+fgen.muname+"','" + bbcode + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";
                }
                // every returned row is saved as its own line
                if(fgen.mcd.equals("MLAB") ||fgen.mcd.equals("HPPI") || fgen.mcd.equals("SPPI")  ||fgen.mcd.equals("SACL") && ckFlag.equals("CK")) {
                    for(int k =0; k<feedList.size(); k++) {

                        mq0 = feedList.get(k).getcol1();
                        icode = mq0.trim().split(fgen.textseprator)[0].toString();
                        cpartno = mq0.trim().split(fgen.textseprator)[1].toString();
                        jumbocode = mq0.trim().split(fgen.textseprator)[2].toString();
                        bbcode = bbroll;
                        try {
                            bbcode = mq0.trim().split(fgen.textseprator)[5].toString();
                        } catch (Exception x) {
                        }
                        bbqty = mq0.trim().split(fgen.textseprator)[3].toString();
                        htrep = mq0.trim().split(fgen.textseprator)[4].toString();
                        if (snpack.contains("__")) {
                            try {
                                if (fgen.make_double(bbqty)<=0) {
                                    try {
                                        bbqty = snpack.split("_")[snpack.split("_").length-1];
                                    } catch (Exception x) {
                                    }
                                }
                            } catch (Exception x) {
                            }}
                        bbroll = srno + "_" + bbcode +"_" +  bbqty + "_" + icode + "_" + ordno ;

                        mq = "insert into despatchx(branchcd,type,PACKNO,PACKDATE,INVNO,INVDATE,ORDNO,ORDDT,ACODE,CSCODE,BILLCODE,ST_TYPE," +
                                "CPARTNO,CINAME,ICAT,QTYORD,QTYSUPP,QTYBAL,DELIVERY,QD,SD,FOC,CLASS,ZONE,QDAVAILED,SDAVAILED," +
                                "SDBQTY,AMDT1,AMDT2,AMDT3,REMARK,WEIGHT,MS_CONT,PORDNO,PORDDT,GRNO,GRDATE,FDUE,INVTIME,REMVDATE,REMVTIME," +
                                "MODE_TPT,MO_VEHI,THRU,DESP_TO,PVT_MARK,FREIGHT,ORG_INVNO,ORG_INVDT," +
                                "CU_CHLNO,CU_CHLDT,REFDATE,POST,PACK,AMT_SALE,AMT_FRT,AMT_SD,AMT_EXC," +
                                "CDISC,FRGHT,EXC_57F4,ENT_BY,NO_BDLS,IRATE,ICODE,SRNO,APP_BY,APP_DT,NARATION)  " +
                                "VALUES('" + fgen.mbr + "','" + otype + "','" + vchnum + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + tarrifmain.trim() + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + ordno + "',to_date('" + orddt + "','DD/MM/YYYY'),'" + acode + "','" + cscode + "','" + cscode + "','" + st_type + "',"
                                + "'" + cpartnoarr.get(indexofitem) + "','" + inamearr.get(indexofitem) + "','-','" + qtyarr.get(indexofitem) + "','" + bbqty + "',"
                                + "'0','0','0',0,0,"
                                + "0,0,0,0,0,"
                                + "'-','-','-','" + snpack.trim() + "','0','" + orddt + srnoarr.get(indexofitem) + "','" + pordno + "',to_date('" + porddt + "','DD/MM/YYYY') ,'" + jumbocode + "',to_date('" + vchdate + "','DD/MM/YYYY'),'" + cpartno + "',"
                                + "'N',to_date('" + vchdate + "','DD/MM/YYYY'),'-','-','-','-',"
                                + "'-','-','-','-',to_date('" + vchdate + "','DD/MM/YYYY'),'-',"
                                + "to_date('" + vchdate + "','DD/MM/YYYY'),to_date('" + vchdate + "','DD/MM/YYYY'),'-',0,0,0,0,"
                                + "0,0,'0','-','"+fgen.muname+"','" + bbcode + "','" + ratearr.get(indexofitem) + "','" + icodeArr.get(indexofitem) + "'," + srno + ",'-',to_date('" + vchdate + "','DD/MM/YYYY'),'"+fgen.getmac(getApplicationContext())+"')";

                        wservice_json.execute_transaction(fgen.mcd, mq);
                        mq = "";
                        lbllist.setText(lbllist.getText().toString().trim()+"\r\n"+bbroll);
                        tot_overall = tot_overall + fgen.make_double(bbqty);
                        tot_so = tot_so + fgen.make_double(bbqty);
                        srno++;
                    }
                }
                if(mq != "" ) {
                    if (fgen.mcd.equals("MLAB") || fgen.mcd.equals("HPPI") || fgen.mcd.equals("SPPI")
                            || ckFlag.equals("CK")) {

                    }
                    else {
                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                        if (mq1.trim().toUpperCase().equals("DATA SAVED")) {
                            lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll);
                            tot_overall = tot_overall + fgen.make_double(bbqty);
                            tot_so = tot_so + fgen.make_double(bbqty);
                        } else {
                            qrarr.remove(snpack);
                            alertbox("Not Saved", "Please Scan this Barcode again!!");
                            return;
                        }
                    }
                }
                txttot_qty.setText("Total Qty = " + tot_overall.toString() + "\r\nCurrent Order = " + tot_so.toString());
                acsono.setEnabled(false);

            } catch (Exception ext) {
                qrarr.remove(snpack);
                alertbox(fgen.mtitle,  "Wrong Barcode Scanned,Please Scan Again .Error:"+ext.toString());
                return;
            }

            String quart = txtbarcodescan.getText().toString().trim() ;
            if (quart.length()<=1) {
                integrator = new IntentIntegrator(baby_scan.this);
                integrator.initiateScan();
            }

        }

        btnnewso.setEnabled(true);
        View view = baby_scan.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
