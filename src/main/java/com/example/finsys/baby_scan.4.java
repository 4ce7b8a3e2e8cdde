package com.example.finsys;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {
    EditText txtremarks;
    AutoCompleteTextView acdept, acsono;
    TextView lbllist, lblheader, txttot_qty;
    Button btnscan, btnmanual, btnsave;


    ArrayList<String> reelarr;

    ArrayList<String> srnoarr;
    ArrayList<String> icodeArr;
    ArrayList<String> qtyarr;
    ArrayList<String> ratearr;
    ArrayList<String> cpartnoarr;
    ArrayList<String> inamearr;

    boolean reelvch;
    ArrayList<String> qrarr;


    String vty, vchnum, vchdate, otype;
    String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";


    private void savefun() {
        if (qrarr.isEmpty()) {
            alertbox(fgen.mtitle, "No record to Save .Scan Atleat one Barcode");
            return;
        }
        btnsave.setEnabled(false);
        btnscan.setEnabled(false);
        btnmanual.setEnabled(false);
        lbllist.getText().toString().trim().split("\r\n");
        try {
            // new entry number assigned on save
            String s;

            if (fgen.btnid.equals("300001")) {//despatch
                mq = "select max(PACKNO) as VCHNUM from DESPATCH where  branchcd='" + fgen.mbr + "'";
                mq += " and type='" + otype + "' and packdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
                s = wservice_json.next_no_pk(fgen.mcd, "DESPATCH", "PACKNO", "PACKDATE", otype, vchdate, "6");
                mq = "update despatchX set branchcd='" + fgen.mbr + "' ,packno='" + s + "' where branchcd='" + fgen.mbr + "' and type='" + otype + "' and packno='" + vchnum + "'";
                mq += " and to_char(packdate,'DD/MM/YYYY')='" + vchdate + "' and trim(NARATION)='" + fgen.getmac(getApplicationContext()) + "' ";
                wservice_json.execute_transaction(fgen.mcd, mq);
                mq = "insert into despatch (select * from despatchx where  branchcd='" + fgen.mbr + "' and type='" + otype + "' and packno='" + s + "'";
                mq += " and to_char(packdate,'DD/MM/YYYY')='" + vchdate + "' and trim(NARATION)='" + fgen.getmac(getApplicationContext()) + "')";
                wservice_json.execute_transaction(fgen.mcd, mq);
                mq = "DELETE from despatchx where  branchcd='" + fgen.mbr + "' and type='" + otype + "' and packno='" + s + "'";
                mq += " and to_char(packdate,'DD/MM/YYYY')='" + vchdate + "' and trim(NARATION)='" + fgen.getmac(getApplicationContext()) + "'";
                wservice_json.execute_transaction(fgen.mcd, mq);

            }
          else if (fgen.btnid.equals("300005") || fgen.btnid.equals("300006")  || fgen.btnid.equals("300015") || fgen.btnid.equals("300016")) {//wipstk


                mq = "select max(vchnum) as VCHNUM from wipstk where  branchcd='" + fgen.mbr + "'";
                mq += " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

                mq = "update wipstkX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                mq = "insert into  wipstk (select * from wipstkx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(pname)='" + fgen.getmac(getApplicationContext()) + "')";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                // rebuild the temp table and retry once if the insert failed
                if(!mq1.trim().equals("Data Saved")) {
                    wservice_json.execute_transaction(fgen.mcd, "drop table wipstkX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE wipstkX AS(SELECT * FROM wipstk WHERE 1=0)");
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                }

                mq = "delete from wipstkx where type='" + vty + "' and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                qrarr.clear();
            }
            else if (fgen.btnid.equals("300020")) {//ast_reco

                mq = "select max(vchnum) as VCHNUM from AST_RECO where  branchcd='" + fgen.mbr + "'";
                mq += " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

                mq = "update AST_RECOX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

                mq = "insert into AST_RECO (select * from AST_RECOx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' )";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if(!mq1.trim().equals("Data Saved")) {
                    wservice_json.execute_transaction(fgen.mcd, "drop table AST_RECOX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE AST_RECOX AS(SELECT * FROM AST_RECO WHERE 1=0)");
                    mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                }

                mq = "delete from AST_RECOx where type='" + vty + "' ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                qrarr.clear();
            }
            else if (fgen.btnid.equals("300007")) {
                if (reelvch) {
                    ArrayList<String> scannedReelList = new ArrayList<>();
                    ArrayList<team> listdata = wservice_json.getlistdata1(fgen.mcd, "-", "select kclreelno as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from ivoucherx where " +
                            " branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'" +
                            "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ", "");
                    for (int i = 0; i < listdata.size(); i++) {
                        team currentItem = listdata.get(i);

                        // Check if this reel number is already in our list
                        if (scannedReelList.contains(currentItem.getcol1().trim())) {
                            alertbox(fgen.mtitle, "Dulicate Reel found in the Entry!!!!!");
                            return;
                        } else {
                            scannedReelList.add(currentItem.getcol1().trim());
                        }
                    }
                }
                s = vchnum;
                if (vty.equals("30") || vty.equals("31")) {
                    mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "'";
                    mq = mq + " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                    s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
                }



                mq0 = "update ivoucherX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq0 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                mq1 = "update REELVCHX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq1 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";

                mq4 = wservice_json.execute_transaction(fgen.mcd, mq0 + "!~!~!" + mq1);

                if (reelvch) {
                    mq2 = "insert into ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,";
                    mq2 += "NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO, ";
                    mq2 += "IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE) ";
                    mq2 += "(select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,sum(IQTY_CHL) AS IQTY_CHL,";
                    mq2 += "MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,";
                    mq2 += "ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,";
                    mq2 += "MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                    mq2 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ";
                    mq2 += "GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,";
                    mq2 += "O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,";
                    mq2 += "INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)";
                } else {//If Not reel vch
                    wservice_json.execute_transaction(fgen.mcd,
                            "DELETE FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'"
                            + "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' "
                            + "AND TRIM(ICODE) IN (select DISTINCT TRIM(ICODE) AS ICODE "
                            + "from ivoucherx where BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'"
                            + "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' )");
                    mq2 = "insert into ivoucher (select * from ivoucherx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                    mq2 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "')";
                }

                mq3 = "insert into  REELVCH (select * from REELVCHx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq3 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "')";
                mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                if(!mq4.trim().equals("Data Saved")) {
                    wservice_json.execute_transaction(fgen.mcd, "drop table IVOUCHERX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                    wservice_json.execute_transaction(fgen.mcd, "drop table reelvchX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)");
                    mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                }

                mq = "delete from ivoucherx where type='" + vty + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                mq = mq + "!~!~!delete from REELVCHX where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq = mq + "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                qrarr.clear();
            }
            else {
                mq = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "'";
                mq = mq + " and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
                s = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");


                mq0 = "update ivoucherX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq0 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                mq1 = "update REELVCHX set  vchnum='" + s + "' where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + vchnum + "'";
                mq1 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";

                mq4 = wservice_json.execute_transaction(fgen.mcd, mq0 + "!~!~!" + mq1);
                if (reelvch) {
                    mq2 = "insert into ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,";
                    mq2 = mq2 + "NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO, ";
                    mq2 = mq2 + "IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE) ";
                    mq2 = mq2 + "(select BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,SUM(IQTYIN) AS IQTYIN,SUM(IQTYOUT) AS IQTYOUT,";
                    mq2 = mq2 + "SUM(IQTY_CHL) AS IQTY_CHL,MIN(REJ_SDV) AS REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,";
                    mq2 = mq2 + "SUM(IAMOUNT) AS IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,SUM(IQTY_WT) AS IQTY_WT,STYLENO,LOCATION,";
                    mq2 = mq2 + "STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE FROM IVOUCHERX   where  BRANCHCD='" + fgen.mbr + "'";
                    mq2 = mq2 + " and type='" + vty + "' and vchnum='" + s + "'  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "'";
                    mq2 = mq2 + " and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "' ";
                    mq2 = mq2 + "GROUP BY BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,";
                    mq2 = mq2 + "O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,";
                    mq2 = mq2 + "INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE)";
                } else {//If Not reel vch
                    mq2 = "insert into ivoucher (select * from ivoucherx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                    mq2 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "')";
                }

                mq3 = "insert into  REELVCH (select * from REELVCHx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' and vchnum='" + s + "'";
                mq3 += "  and to_char(vchdate,'DD/MM/YYYY')='" + vchdate + "' and  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "')";
                mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                if(!mq4.trim().equals("Data Saved")) {
                    wservice_json.execute_transaction(fgen.mcd, "drop table IVOUCHERX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE IVOUCHERX AS(SELECT * FROM IVOUCHER WHERE 1=0)");
                    wservice_json.execute_transaction(fgen.mcd, "drop table reelvchX");
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE REELVCHX AS(SELECT * FROM REELVCH WHERE 1=0)");
                    mq4 = wservice_json.execute_transaction(fgen.mcd, mq2 + "!~!~!" + mq3);
                }

                mq = "delete from ivoucherx";
                mq = mq + "!~!~!delete from REELVCHX ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                this.qrarr.clear();
            }


            lbllist.setText("");
            acsono.setText("");
            if (fgen.btnid.equals("300001")) {//despatch
                alertbox("Packing List Saved. " + s, "Ready to make invoice.");
            } else {
                alertbox(lblheader.getText() + " Saved ok.", "Entry No. " + s);
            }
            icodeArr.clear();
            qtyarr.clear();
            reelarr.clear();
            srnoarr.clear();
            ratearr.clear();
            cpartnoarr.clear();
            inamearr.clear();
            qrarr.clear();

            txttot_qty.setText("");
            acdept.setText("");
            txtremarks.setText("-");
        } catch (Exception e) {
            alertbox(fgen.mtitle, "Error in Saving.Please try Again");
        }
    }
}
