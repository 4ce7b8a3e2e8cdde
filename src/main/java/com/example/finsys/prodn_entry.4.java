package com.example.finsys;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {

    // ---- WIDGETS / DATA FEEDS ----
    ArrayList<team> feedList;
    ArrayList<String> icodeArr, qtyarr, srnoarr,ratearr,cpartnoarr,inamearr,qrarr;
    String mq="",mq1="",mq3="",mq4="",event="";
    String tvchnum , vchdate, vchnum, squery,icode="",qricode="",corrStg;
    AutoCompleteTextView txtMachine,txtProdQty,autoCompleteJobNo,autoCompleteShift,txtStage;
    AutoCompleteTextView autoCompleteDownTime,txtGSMVAR,txtCORE,autoCompleteRejection,txtTORE,txtFALA,txtTimeIn,txtTimeOut;
    EditText txtRMK,txtUPS;
    String edmode="N",vty,mchtCode,shiftName,shiftCode,mchName,stgToName,totTime="0",jobDt,jobNo,jobQty="0";
    int srno = 0;
    double prodQty=0;
    String stgFromName="",stgToCode,stgFromCode,mhd="";

    // Builds the whole production entry as one server transaction (statements joined by "!~!~!"):
    //  1) inspection vouchers (INSPVCH) for the 'R' and 'D' group lines,
    //  2) consumption and production lines (COSTESTIMATE),
    //  3) the production sheet (PROD_SHEET) and the stage entry in IVOUCHER,
    //  4) a stage-transfer voucher (3A) when production moves on to the next stage.
    // Everything is sent via wservice_json.execute_transaction(...).
    private void save_fun() {
        txtTimeOut.setText(txtTimeOut.getText().toString().trim());
        if(fgen.btnid.contains("500061")) {
            stgFromCode="61";
        }
        if(fgen.btnid.contains("500062")) {
            mhd= wservice_json.seek_iname(fgen.mcd,"SELECT ALLOWPROD AS COL1 FROM EVAS WHERE BRANCHCD='"+fgen.mbr+"' AND USERNAME='"+fgen.muname+"'","COL1");
            stgFromCode="62";
            if(mhd.length()>1) {
                stgFromCode = mhd;
                stgFromName= wservice_json.seek_iname(fgen.mcd,"SELECT SUBSTR(NAME,1,40) AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'","COL1");
            }
        }
        if(fgen.btnid.equals("500069")) {
            stgFromCode = "69";
            stgFromName= wservice_json.seek_iname(fgen.mcd,"SELECT SUBSTR(NAME,1,40) AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'","COL1");
        }

        prodQty=0;
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
        feedList = fgen.getdata_fromsql(this, mq1);
        if (feedList.size() > 0) {
            for(int i=0;i<feedList.size();i++) {
                team t = feedList.get(i);
                prodQty=prodQty+fgen.make_double(t.getcol3());
            }
        }

        if(edmode.equals("N")) {
            if(stgFromCode.equals("61")) {
                mq = "select max(vchnum) as VCHNUM from COSTESTIMATE where  branchcd='" + fgen.mbr + "' and type='40' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }
            else if(fgen.btnid.equals("500069")) {
                mq = "select max(vchnum) as VCHNUM from IVOUCHER where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }
            else {
                mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            }
            tvchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        icode = wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT TRIM(ICODE) AS col1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND VCHNUM='"+jobNo+"' AND VCHDATE=TO_DATE('"+jobDt.split("-")[0].toString()+"','DD/MM/YYYY') ","col1");
        qricode="-";
        mq="";
        if(fgen.btnid.equals("500069")) {
            mq1="select DISTINCT TYPE1 AS COL1,NAME AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='8' AND IS_NUMBER(TYPE1)<21 ORDER BY TYPE1";
        }
        else {
            mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'";
        }
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'";
        mq3 = "";
        mq4 = "";
        mhd = "";
        double dbParam=0,tempqty=0;
        feedList = fgen.getdata_fromsql(this, mq1);
        for (int i = 0; i < feedList.size(); i++) {
            team t = feedList.get(i);
            if(t.getcol4().contains("R")) {
                if (fgen.btnid.equals("500069")) {
                    if (mq3.length() == 0) {
                        mq3 = "COL" + (fgen.make_Int(t.getcol1())+5);
                    } else {
                        mq3 = mq3 + ", COL" + (fgen.make_Int(t.getcol1())+5);
                    }
                }
                else {
                    if (mq3.length() == 0) {
                        mq3 = "NUM" + (fgen.make_Int(t.getcol1())-99);
                    } else {
                        mq3 = mq3 + ", NUM" + (fgen.make_Int(t.getcol1())-99);
                    }
                }
                if (mq4.length() == 0) {
                    mq4 = t.getcol3();
                } else {
                    mq4 = mq4 + ", " + t.getcol3();
                }
            }
            if(t.getcol4().contains("D")) {
                if (mq3.length() == 0) {
                    mq3 = "A" + (fgen.make_Int(t.getcol1())-90);
                } else {
                    mq3 = mq3 + ", A" + (fgen.make_Int(t.getcol1())-90);
                }
                if (mq4.length() == 0) {
                    mq4 = t.getcol3();
                } else {
                    mq4 = mq4 + ", " + t.getcol3();
                }
            }
            if(t.getcol4().contains("R") && t.getcol3().length()>0) {
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                if(!fgen.btnid.equals("500069")) {
                    if (mhd.length() > 2) {
                        mq = mq + "INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,MODE_TPT,ICODE,RCODE,SRNO,MORDER,IQTYOUT,IQTYIN,REJ_RW,STORE,REC_ISS,ORDLINENO,STAGE,O_DEPTT,ENT_BY,ENT_DT,EDT_BY,EDT_DT,BTCHNO,INVNO,INVDATE,REFNUM,REFDATE)" +
                                "VALUES ('" + fgen.mbr + "','15','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + t.getcol2() + "','" + mhd + "','" + icode + "',50,50,0," + t.getcol3() + "," + t.getcol3() + ",'R','C','" + shiftCode + "','" + stgFromCode + "','" + shiftName + "','" + fgen.muname + "',sysdate,'-',sysdate,'" + tvchnum + "','" + jobNo + "',TO_dATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + vchnum + "',to_date('" + vchdate + "','dd/mm/yyyy') )";
                        if(!mq.equals("")) {
                            mq = mq +"!~!~!";
                        }
                    }
                    if(!fgen.btnid.equals("500069")) {
                        mq = mq + "INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1,COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16)" +
                                "VALUES ('" + fgen.mbr + "','45','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + t.getcol2() + "','" + t.getcol1() + "','" + t.getcol3() + "','" + fgen.muname + "',sysdate,'" + tvchnum + "','" + icode + "','" + stgFromCode + "','" + mchName + "','" + vty + "','" + vchdate + "','" + vchdate + "','" + shiftName + "','" + prodQty + "','" + t.getcol3() + "','" + fgen.muname + "' )";
                    }
                }
                tempqty=fgen.make_double(t.getcol3());
                dbParam=dbParam+tempqty;
            }
            if(t.getcol4().contains("D") && t.getcol3().length()>0) {
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                mq = mq + "INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1,COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16)" +
                        "VALUES ('" + fgen.mbr + "','55','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'" + t.getcol2() + "','" + t.getcol1() + "','" + t.getcol3() + "','" + fgen.muname + "',sysdate,'" + tvchnum + "','" + icode + "','" + stgFromCode + "','" + mchName + "','" + vty + "','" + vchdate + "','" + vchdate + "','" + shiftName + "','" + prodQty + "','" + t.getcol3() + "','" + fgen.muname + "' )";
            }
        }
        if(!mq.equals("")) {
            mq = mq +"!~!~!";
        }

        if(!fgen.btnid.equals("500069")) {
            if (event.equals("TIMEIN") || event.equals("TIMEOUT")) {
                txtProdQty.setText("0");
            }
        }
        // local copy: only the corrugation sheet gets the normalised machine code
        String mchtCode=this.mchtCode;
        if(mchtCode!=null) {
            mchtCode=mchtCode.contains("/")?this.mchtCode.split("/")[0]+"/"+fgen.make_Int(this.mchtCode.split("/")[1]).toString():mchtCode;
        }
        String wu_issued;
        if(stgFromCode.equals("61")) {
            mq1="SELECT icode AS COL1,REELSPEC2 AS COL2,KCLREELNO AS COL3,REELWOUT AS COL4,REELSPEC2 AS COL5 FROM REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
            feedList = fgen.getdata_fromsql(this,mq1);

            wu_issued="Y";
            double ipqty=0;
            int ss=1;
            for (int ws1 = 0; ws1 <feedList.size();ws1++) {
                team ssm = feedList.get(ws1);
                mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                        "  VALUES ('" + fgen.mbr + "','25','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (ss)+ ",'" + icode + "','" + ssm.getcol1() + "','0','" + ssm.getcol1()+ "','" + ssm.getcol2()+"','-','" + ssm.getcol4()+  "','-','" + ssm.getcol3()+ "','" +sqlText(txtRMK.getText())+"','" +fgen.muname+ "',sysdate,'Y','SF','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'KGS','" +stgFromCode+ "','-','" +shiftName+ "','" + (sqlText(txtTimeIn.getText()))+ "','" + (sqlText(txtTimeOut.getText()))+ "','" + (ssm.getcol4())+ "','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4',"+ipqty+",'"+ fgen.make_double(txtGSMVAR.getText().toString()) +"','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
                ipqty=ipqty+fgen.make_double(ssm.getcol4());
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                ss=ss+1;
                wu_issued="N";
            }

            prodQty=0;
            mq1="SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
            feedList = fgen.getdata_fromsql(this, mq1);
            if (feedList.size() > 0) {
                for(int i=0;i<feedList.size();i++) {
                    team t = feedList.get(i);
                    double rqty=fgen.make_double(t.getcol3())/fgen.make_double(txtUPS.getText().toString());
                    mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT,COMMENTS4)"+
                            "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (i+1)+ ",'" + icode + "','" + icode+ "','" + t.getcol3()+ "','" + icode+ "','" + jobDt.split("-")[1]+"','"+rqty+"','"+sqlText(txtUPS.getText())+"','" + t.getcol3()+ "','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS','" +stgFromCode+ "','CORRUGATION','" +shiftName+ "','" + fgen.muname+ "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4','" + ipqty + "','" + fgen.make_double(txtGSMVAR.getText().toString()) + "','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate,'"+t.getcol2()+"')";
                    if(!mq.equals("")) {
                        mq = mq +"!~!~!";
                    }
                    prodQty=prodQty+fgen.make_double(t.getcol3());
                }
            }
            else {
                mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                        "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (1)+ ",'" + icode + "','" + icode+ "','" + sqlText(txtProdQty.getText()) +"','" + icode+ "','" + jobDt.split("-")[1]+ "','" + sqlText(txtProdQty.getText()) +"','1','" + sqlText(txtProdQty.getText())+ "','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS','" +stgFromCode+ "','CORRUGATION','" +shiftName+ "','" + fgen.muname+ "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4','" + ipqty + "','" + fgen.make_double(txtGSMVAR.getText().toString()) + "','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
                prodQty=prodQty+fgen.make_double(txtProdQty.getText().toString());
            }

        }
        else {
            mq = mq + "INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                    "  VALUES ('" + fgen.mbr + "','25','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (1)+ ",'" + icode + "','" + icode+ "','0','" + icode+ "','-','-','" + sqlText(txtProdQty.getText()) +"','-','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',sysdate,'Y','SF','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'KGS','" +stgFromCode+ "','-','" +shiftName+ "','" + (sqlText(txtTimeIn.getText()))+ "','" + (sqlText(txtTimeOut.getText()))+ "','" + (sqlText(txtProdQty.getText()))+ "','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4',"+0.0+",'"+ fgen.make_double(txtGSMVAR.getText().toString()) +"','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
            double tprc=fgen.make_double(txtProdQty.getText().toString())+0;
            if(!mq.equals("")) {
                mq = mq +"!~!~!";
            }
            prodQty=0;

            mq = mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6,REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE,JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT)"+
                    "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY')," + (1)+ ",'" + icode + "','" + icode+ "','" + sqlText(txtProdQty.getText()) +"','" + icode+ "','" + jobDt.split("-")[1]+"','"+ sqlText(txtProdQty.getText()) +"','1','" + sqlText(txtProdQty.getText())+ "','-','" + sqlText(txtRMK.getText())+  "','" +fgen.muname+ "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS','" +stgFromCode+ "','" +stgFromName+ "','" +shiftName+ "','" + fgen.muname+ "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "','prc1','prc2','prc3','prc4','" + tprc + "','" + fgen.make_double(txtGSMVAR.getText().toString()) + "','" + fgen.make_double(txtCORE.getText().toString()) + "','" + fgen.make_double(txtTORE.getText().toString()) + "','" + fgen.make_double(txtFALA.getText().toString()) + "','-',sysdate)";
            if(!mq.equals("")) {
                mq = mq +"!~!~!";
                prodQty=prodQty+fgen.make_double(txtProdQty.getText().toString());
            }
            wu_issued="N";
        }
        prodQty=fgen.round_off(prodQty,3);
        squery="SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+jobNo+jobDt.split("-")[0]+"' AND SRNO=0 ";
        jobQty=wservice_json.seek_iname(fgen.mcd,squery,"col1");

        if(txtTimeIn.getText().length()>2) {
            if(txtTimeOut.getText().length()>2) {
                totTime = wservice_json.seek_iname(fgen.mcd, "SELECT ROUND(TO_DATE('" + vchdate + " " + sqlText(txtTimeOut.getText()) + "','DD/MM/YYYY hh24:mi')-TO_DATE('" + vchdate + " " + sqlText(txtTimeIn.getText()) + "','DD/MM/YYYY hh24:mi'),2)*60*24 AS COL1 FROM DUAL", "COL1");
            }
        }

        if(stgFromCode.equals("61")) {
            mq = mq + "INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE,A1,A2,A3,A4,ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,NOUPS,DCODE,PREVCODE,REMARKS2,EMPCODE,TSLOT,IQTYOUT) " +
                    " VALUES ('" + fgen.mbr + "','88','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'61','" + icode + "','0','" + dbParam + "','" + sqlText(txtRMK.getText()) + "','" + fgen.round_off(prodQty,3) + "','" + mchtCode + "','" + shiftCode + "','" + mchName + "','" + shiftName + "'," + fgen.round_off(prodQty,3)  + "," + fgen.round_off(prodQty,3) + ",0,'" + dbParam + "','" + fgen.muname + "',sysdate,'" + corrStg + "','" + jobNo + "','" + jobDt.split("-")[0] + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + fgen.muname + "','" + jobNo + "','" + sqlText(txtTimeIn.getText()) + "','" + sqlText(txtTimeOut.getText()) + "','1','" + stgFromCode + "','" + shiftName + "','" + tvchnum + "/" + stgFromCode + "','" + fgen.muid + "','" + totTime + "','" + jobQty + "')";
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
        }
        else {
            if(mq3.length()>0) {
                mq3=mq3+",";
            }
            if(mq4.length()>0) {
                mq4=mq4+",";
            }
            prodQty=0;

            mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
            feedList = fgen.getdata_fromsql(this, mq1);
            if (feedList.size() > 0) {
                for(int i=0;i<feedList.size();i++) {
                    team t = feedList.get(i);
                    prodQty=prodQty+fgen.make_double(t.getcol3());
                    mq = mq + "INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE," + mq3 + " A1,A2,A3,A4,ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,DCODE,PREVCODE,REMARKS2,FLAG,EMPCODE,TLOST,IQTYOUT) " +
                            " VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'-','" + icode + "','0','" + dbParam + "','" + icode + "','" + fgen.round_off(prodQty,3) + "','" + this.mchtCode + "','" + shiftCode + "','" + mchName + "','" + shiftName + "'," + mq4 +"  " + fgen.round_off(prodQty,3)  + "," + fgen.round_off(prodQty,3) + ",0,'" + dbParam + "','" + fgen.muname + "',sysdate,'" + corrStg + "','" + jobNo + "','" + jobDt.split("-")[0] + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + fgen.muname + "','" + jobNo + "','" + sqlText(txtTimeIn.getText()) + "','" + sqlText(txtTimeOut.getText()) + "','" + stgFromCode + "','" + shiftName + "','" + tvchnum + "/" + stgFromCode + "','" + wu_issued + "','" + fgen.muid + "','" + totTime + "','" + jobQty + "')";
                    if(!mq.equals("")) {
                        mq = mq +"!~!~!";
                    }
                }
            }
            else {
                if(!fgen.btnid.equals("500069")) {
                    mq = mq + "INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE," + mq3 + " A1,A2,A3,A4,ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,DCODE,PREVCODE,REMARKS2,FLAG,EMPCODE,TSLOT,IQTYOUT) " +
                            " VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'-','" + icode + "','0','" + dbParam + "','" + icode + "','" + fgen.round_off(prodQty,3) + "','" + this.mchtCode + "','" + shiftCode + "','" + mchName + "','" + shiftName + "'," + mq4 +"  " + fgen.round_off(prodQty,3)  + "," + fgen.round_off(prodQty,3) + ",0,'" + dbParam + "','" + fgen.muname + "',sysdate,'" + corrStg + "','" + jobNo + "','" + jobDt.split("-")[0] + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + fgen.muname + "','" + jobNo + "','" + sqlText(txtTimeIn.getText()) + "','" + sqlText(txtTimeOut.getText()) + "','" + stgFromCode + "','" + shiftName + "','" + tvchnum + "/" + stgFromCode + "','" + wu_issued + "','" + fgen.muid + "','" + totTime + "','" + jobQty + "')";
                }
                if(!mq.equals("")) {
                    mq = mq +"!~!~!";
                }
            }
        }
        if(!fgen.btnid.equals("500069")) {
            mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO,INVNO,INVDATE,exc_time,mtime,RTN_ABLE,REFNUM,REFDATE) " +
                    " VALUES ('" + fgen.mbr + "','15','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'D','" + stgFromCode + "','" + icode + "','-','" + prodQty + "',0,0,0,'" + dbParam + "','" + stgFromCode + "','-','-','W','" + qricode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'N','B" + vchnum + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + (sqlText(txtTimeIn.getText())) + "','" + (sqlText(txtTimeOut.getText())) + "','" + wu_issued + "','" + vchnum + "',to_date('" + vchdate + "','dd/mm/yyyy') )";
        }
        if(fgen.btnid.equals("500069")) {
            prodQty=fgen.make_double(txtProdQty.getText().toString());
            String mCode=wservice_json.seek_iname(fgen.mcd,"SELECT ACODE AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(VCHNUM)||TO_cHAR(VCHDATE,'DD/MM/YYYY')='"+jobNo+jobDt.split("-")[0]+"' AND SRNO=1  ","COL1");
            mq=mq+"INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,STATUS,CONVDATE,DROPDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,ENT_BY,ENT_DT,PRINTYN,ENQNO,ENQDT,"+mq3+" REMARKS  ) " +
                    " VALUES ('" + fgen.mbr + "','60','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'-','SNP','64',1,'" + mCode + "','" + icode + "','0','" + icode + "','" + jobDt.split("-")[1] + "','-','" + prodQty+"','" + dbParam + "','" + fgen.muname + "',sysdate,'Y','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy')," + mq4 +"  '" + sqlText(txtRMK.getText()) +"' )";

            if(!mq.equals("")) {
                mq = mq+"!~!~!";
            }

            mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO,INVNO,INVDATE,exc_time,mtime,RTN_ABLE,REFNUM,REFDATE, O_DEPTT) " +
                    " VALUES ('" + fgen.mbr + "','" + vty + "','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'D','" + shiftCode + "','" + icode + "','16','" + sqlText(txtProdQty.getText()) +"',0,'"+ sqlText(txtProdQty.getText()) +"',0,'" + dbParam + "','" + stgFromCode + "','-','-','N','" + qricode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'Q','B" + vchnum + "','" + jobNo + "',TO_DATE('" + jobDt.split("-")[0] + "','DD/MM/YYYY'),'" + (sqlText(txtTimeIn.getText())) + "','" + (sqlText(txtTimeOut.getText())) + "','" + wu_issued + "','" + vchnum + "',to_date('" + vchdate + "','dd/mm/yyyy'), '"+shiftName +"'  )";
        }
        if(edmode.equals("Y") && !fgen.btnid.equals("500062x")) {
            squery = "UPDATE PROD_SHEET SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
            if (!squery.equals("")) {
                squery = squery + "!~!~!";
            }

            squery = squery + "UPDATE IVOUCHER SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
            if (!squery.equals("")) {
                squery = squery + "!~!~!";
            }

            squery = squery + "UPDATE COSTESTIMATE SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
            if (!squery.equals("")) {
                squery = squery + "!~!~!";
            }

            squery = squery + "UPDATE INSPVCH SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";

            mq1 = wservice_json.execute_transaction(fgen.mcd, squery);
            squery = "";
        }
        boolean isSaved=false;
        if(!fgen.btnid.equals("500069")) {
            prodQty = fgen.make_double(txtProdQty.getText().toString());
            if (prodQty > 0) {

                mhd = wservice_json.seek_iname(fgen.mcd, "SELECT SRNO AS COL1 FROM ITWSTAGE WHERE BRANCHCD!='DD' AND TYPE='10' AND TRIM(ICODe)='" + icode + "' AND TRIM(STAGEC)='" + corrStg + "' ORDER BY SRNO", "COL1");
                srno = fgen.make_Int(mhd);
                stgToCode = wservice_json.seek_iname(fgen.mcd, "SELECT A.ADDR1 AS COL1,B.SRNO FROM TYPE A,ITWSTAGE B WHERE TRIM(A.TYPE1)=TRIM(B.STAGEC) AND A.ID='K' AND B.TYPE='10' AND TRIM(B.ICODE)='" + icode + "' AND B.SRNO>" + srno + " ORDER BY B.SRNO", "col1");

                if(stgToCode.length()>1)  {
                    String order_Vch = "";
                    squery = "SELECT TRIM(VCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1 FROM IVOUCHER WHERE branchcd='" + fgen.mbr + "' and type='3A' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') AND TRIM(REFNUM)||TO_CHAR(REFDATE,'DD/MM/YYYY')='" + tvchnum + vchdate + "' ";
                    mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL1");
                    if (mhd.contains("-")) {
                        if (mhd.split("-")[0].length() > 2) {
                            order_Vch = mhd.split("-")[0];
                        }
                    } else {
                        mq1 = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='" + fgen.mbr + "' and type='3A' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";

                        order_Vch = wservice_json.next_no(fgen.mcd, mq1, "6", "vchnum");
                    }
                    mq3 = "";
                    mq4 = "";
                    String rModeFg = "N";

                    mq3 = ",INVNO,INVDATE";
                    mq4 = ",'" + jobNo + "' , to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy')";

                    stgFromName = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='" + stgFromCode + "'", "col1");
                    stgToName = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='" + stgToCode + "'", "col1");

                    mq = mq + "!~!~!";

                    mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE) " +
                            " VALUES ('" + fgen.mbr + "','3A','" + order_Vch + "',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'C','" + stgFromCode + "','" + icode + "','" + stgToCode + "',0,'" + prodQty + "',0,0,0,'" + stgFromCode + "','-','Tfr to " + stgToName + " from " + stgFromName + "','W','" + icode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'" + rModeFg + "','B" + order_Vch + "' " + mq4 + ",'" + vchnum  + "',to_date('" + vchdate +"','dd/mm/yyyy'))";

                    mq = mq + "!~!~!";

                    mq = mq + "INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE) " +
                            " VALUES ('" + fgen.mbr + "','3A','" + order_Vch + "',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'D','" + stgToCode + "','" + icode + "','-','" + prodQty + "',0,0,'" + prodQty + "',0,'" + stgToCode + "','" + jobDt.split("-")[1] + "','Tfr from " + stgFromName + " to " + stgToName + "','W','" + icode + "',1,'" + fgen.muname + "',sysdate,'-',sysdate,1,'" + rModeFg + "','B" + order_Vch + "' " + mq4 + ",'"+vchnum +"',to_date('" + vchdate +"','dd/mm/yyyy'))";

                }
            }
        }
        mq1=wservice_json.execute_transaction(fgen.mcd,mq);
        if(!mq1.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle , mq);
            isSaved=false;
        }
        else {
            isSaved=true;
            if(edmode.equals("N")) {
                alertbox("Job Started","Machine Entry No. " + tvchnum +"\n"+stgFromName);
            }
            else {
                alertbox("Job Saved","Machine Entry No. " + tvchnum +" Saved \n"+stgFromName);
            }

            if(edmode.equals("Y") && !fgen.btnid.equals("500062x")) {
                squery = "DELETE FROM PROD_SHEET WHERE BRANCHCD='DD' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                if (!squery.equals("")) {
                    squery = squery + "!~!~!";
                }
                squery = squery + "DELETE FROM IVOUCHER WHERE BRANCHCD='DD' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
                if (!squery.equals("")) {
                    squery = squery + "!~!~!";
                }
                squery = squery + "DELETE FROM COSTESTIMATE WHERE BRANCHCD='DD' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                if (!squery.equals("")) {
                    squery = squery + "!~!~!";
                }
                squery = squery + "DELETE FROM INSPVCH WHERE BRANCHCD='DD' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                mq1 = wservice_json.execute_transaction(fgen.mcd, squery);
            }
        }

        if(isSaved) {
            icodeArr.clear();
            qtyarr.clear();srnoarr.clear();
            ratearr.clear();
            cpartnoarr.clear();
            inamearr.clear();
            qrarr.clear();
            txtMachine.setText("");
            txtStage.setText("");
            autoCompleteJobNo.setText("");
            autoCompleteDownTime.setText("");autoCompleteRejection.setText("");
            txtProdQty.setText("");autoCompleteShift.setText("");
            clear_grid();
            disable_ctrl();
            fgen.directOpen="N";
            showJobWiseStatusReport();
        }
    }

    // text typed into a field, as the body of a quoted SQL string literal
    private static String sqlText(CharSequence value) {
        return value.toString().replace("'", "''");
    }

}
