package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry_stg_wise extends AppCompatActivity {
    AutoCompleteTextView txtMachine,txtStage,txtTimeIn,txtTimeOut;
    AutoCompleteTextView autoCompleteDownTime,autoCompleteRejection,autoCompleteShift;
    EditText txtOperator,txtHelper,txtUPS;
    AutoCompleteTextView autoCompleteJobNo,txtProdQty,txtGSMVAR,txtTORE,txtCORE,txtFALA;
    EditText txtRMK;

    ArrayList<team> feedList;

    ArrayList<String> icodeArr,qtyarr,srnoarr,ratearr,cpartnoarr,inamearr,qrarr;

    String mq="",mq1="",mq3="",mq4="";
    String squery;
    String prodStageCode="";

    String vchnum,vchdate,jobNo,jobDt,tvchnum,corrStg,mchtCode;
    String shiftName,shiftCode,prodStageName,mchName,stgToCode,stgToName;
    String vty;

    String icode="";
    String qricode="";
    String edmode="N";
    int srno=0;
    double prodQty=0.0;
    String stgFromName="",stgFromCode="",mhd="";
    public void alertbox(String header, String msg ){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(header);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if(!isFinishing()) {
            builder.show();
        }
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // Builds the production entry statements, runs them as one transaction and resets the entry screen.
    private void save_fun( )
    {
        txtTimeOut.setText(txtTimeOut.getText().toString().trim());

        String rmk = sqlText(txtRMK.getText().toString());
        String timeIn = sqlText(txtTimeIn.getText().toString());
        String timeOut = sqlText(txtTimeOut.getText().toString());
        String ups = sqlText(txtUPS.getText().toString());
        String jobNo = sqlText(this.jobNo);
        String jobDt = sqlText(this.jobDt);
        String vchnum = sqlText(this.vchnum);
        String vchdate = sqlText(this.vchdate);
        String shiftName = sqlText(this.shiftName);
        String shiftCode = sqlText(this.shiftCode);
        String mchName = sqlText(this.mchName);
        String mchtCode = sqlText(this.mchtCode);
        String corrStg = sqlText(this.corrStg);

        prodQty=0;

        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
        feedList = fgen.getdata_fromsql(this,mq1);
        if(feedList.size()>0)
        {
            for (int i=0;i<feedList.size();i++)
            {
                team itm =feedList.get(i);
                prodQty += fgen.make_double(itm.getcol3());
            }
        }

        mq = "select max(vchnum) as VCHNUM from PROD_SHEET where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and acode='"+prodStageCode+"' ";
        tvchnum = wservice_json.next_no(fgen.mcd,mq, "6","vchnum");

        icode=wservice_json.seek_iname(fgen.mcd,"SELECT DISTINCT TRIM(ICODE) AS col1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND VCHNUM='"+jobNo+"' AND VCHDATE=TO_DATE('"+jobDt.split("-")[0].toString()+"','DD/MM/YYYY') ","col1");

        qricode="-";

        mq=""; mq1="SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"'";
        mq3="";mq4="";mhd="";
        feedList = fgen.getdata_fromsql(this,mq1);
        double bundleNosProd=0;
        int ty=0;

        for(int i=0;i<feedList.size();i++) {
            team itm=feedList.get(i);
            if (itm.getcol4().contains("R")){
                if (mq3.length()==0)
                    mq3="NUM"+(fgen.make_Int(itm.getcol1())-99);
                else
                    mq3+=", NUM"+(fgen.make_Int(itm.getcol1())-99);

                if (mq4.length()==0)
                    mq4=itm.getcol3();
                else
                    mq4+=", "+itm.getcol3();

            }
            if (itm.getcol4().contains("D")){
                if (mq3.length()==0)
                    mq3="A"+((fgen.make_Int(itm.getcol1())-90));
                else
                    mq3+=", A"+((fgen.make_Int(itm.getcol1())-90));

                if (mq4.length()==0)
                    mq4=itm.getcol3();
                else
                    mq4+=", "+itm.getcol3();

            }

            if (itm.getcol4().contains("R")){
                if (itm.getcol3().length()>0){
                    // statements are joined with !~!~! and run as one transaction
                    if (!mq.equals(""))
                        mq+="!~!~!";

                    if (mhd.length()>2){
                        mq+="INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,MODE_TPT,ICODE,RCODE,SRNO,MORDER,IQTYOUT,IQTYIN,REJ_RW,STORE,REC_ISS,ORDLINENO,STAGE," +
                                "O_DEPTT,ENT_BY,ENT_DT,EDT_BY,EDT_DT,BTCHNO,INVNO,INVDATE,REFNUM,REFDATE)" +
                                "VALUES ('"+fgen.mbr+"','15','"+tvchnum+"',TO_dATE('"+vchdate+"','DD/MM/YYYY'),'"+itm.getcol2()+"','" +
                                ""+mhd+"','"+icode+"',50,50,0,"+itm.getcol3()+","+itm.getcol3()+",'R','C','"+shiftCode+"'," +
                                "'"+stgFromCode+"','"+shiftName+"','"+fgen.muname+"',sysdate,'-',sysdate,'"+tvchnum+"'," +
                                "'"+jobNo+"',TO_dATE('"+jobDt.split("-")[0]+"','DD/MM/YYYY'),'"+vchnum+"',to_date('"+vchdate+"','dd/mm/yyyy') )";
                        if (!mq.equals(""))
                            mq+="!~!~!";
                    }

                    ty++;
                    mq+="INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1," +
                            "COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16,SRNO,COL4)" +
                            "VALUES " +
                            "('"+fgen.mbr+"','45','"+tvchnum+"',TO_dATE('"+vchdate+"','DD/MM/YYYY'),'"+itm.getcol2()+"'," +
                            "'"+itm.getcol1()+"','"+itm.getcol3()+"','"+fgen.muname+"',sysdate,'" +
                            ""+tvchnum+"','"+icode+"','"+stgFromCode+"','"+mchName+"','"+vty+"','"+vchdate+"','"+vchdate+"','"+shiftName+"','"+prodQty+"','"+itm.getcol3()+"','"+fgen.muname+"','"+ty+"','NOS' )";

                    bundleNosProd += fgen.make_double(itm.getcol3());
                }
            }
            if (itm.getcol4().contains("D")) {
                if (itm.getcol3().length() > 0) {
                    if (!mq.equals(""))
                        mq += "!~!~!";

                    mq+="INSERT INTO INSPVCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,COL1," +
                            "COL2,COL3,ENT_BY,ENT_DT,btchno,ICODE,ACODE,TITLE,MRRNUM,MRRDATE,BTCHDT,OBSV15,SAMPQTY,QTY8,OBSV16,SRNO)" +
                            "VALUES " +
                            "('"+fgen.mbr+"','55','"+tvchnum+"',TO_dATE('"+vchdate+"','DD/MM/YYYY'),'"+itm.getcol2()+"'," +
                            "'"+itm.getcol1()+"','"+itm.getcol3()+"','"+fgen.muname+"',sysdate,'" +
                            ""+tvchnum+"','"+icode+"','"+stgFromCode+"','"+mchName+"','"+vty+"','"+vchdate+"','"+vchdate+"','"+shiftName+"','"+prodQty+"','"+itm.getcol3()+"','"+fgen.muname+"','"+(i+1)+"' )";
                }
            }
        }

        if (!mq.equals(""))
            mq += "!~!~!";

        fgen.btnid.equals("500069");

        String machineCode=mchtCode;
        if (machineCode !=null)
        if (machineCode.contains("/")) {
            machineCode=mchtCode.split("/")[0]+"/"+fgen.make_Int(mchtCode.split("/")[1]).toString();
        }

        mq1="SELECT icode AS COL1,REELSPEC2 AS COL2,KCLREELNO AS COL3,REELWOUT AS COL4,REELSPEC2 AS COL5 FROM REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
        feedList = fgen.getdata_fromsql(this,mq1);String any = "Y";
        double reelwt1=0;
        for(int i=0;i<feedList.size();i++) {
            team itm1 = feedList.get(i);
            mq += "INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6" +
                    ",REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE" +
                    ",JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT,manpwr,chgovers)" +
                    "  VALUES ('" + fgen.mbr + "','25','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),"+(i+1)+",'"+icode+"','" + itm1.getcol1() + "'," +
                    "'0','" + itm1.getcol1() + "','" + itm1.getcol2() + "','1','" + itm1.getcol4() + "','-','" + itm1.getcol3() + "'," +
                    "'" + rmk + "','" + fgen.muname + "',sysdate,'Y','SF','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'KGS'," +
                    "'" + stgFromCode + "','-','" + shiftName + "','" + timeIn + "','" + timeOut + "','"+itm1.getcol4()+"','0','N','" + jobDt.split("-")[1] + "'," +
                    "'prc1','prc2','prc3','prc4',"+reelwt1+",'"+fgen.make_double(txtGSMVAR.getText().toString())+"','"+fgen.make_double(txtTORE.getText().toString())+"','"+fgen.make_double(txtCORE.getText().toString())+"','"+fgen.make_double(txtFALA.getText().toString())+"','-',sysdate," +
                    "'"+fgen.make_double(txtOperator.getText().toString())+"','"+fgen.make_double(txtHelper.getText().toString())+"' )";
            reelwt1+=fgen.make_double(itm1.getcol4());
        if (!mq.equals(""))
            mq += "!~!~!";
            mq+="INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_WT,INVNO,INVDATE,BTCHNO,BTCHDT,STAGE,STORE,ENT_BY,ENT_DT,EDT_BY,EDT_DT)" +
                    "  VALUES ('" + fgen.mbr + "','39','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),"+(i+1)+",'69','"+icode+"','0'," +
                    "'"+itm1.getcol4()+"','"+itm1.getcol4()+"','"+jobNo+"',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'"+jobNo+"',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy')," +
                    "'"+stgFromCode+"','W','"+fgen.muname+"',SYSDATE,'-',SYSDATE  )";
            reelwt1+=fgen.make_double(itm1.getcol4());

            if (!mq.equals(""))
                mq += "!~!~!";

            any = "N";
        }

        prodQty=0;
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='P'";
        feedList = fgen.getdata_fromsql(this,mq1);
        for (int i=0;i<feedList.size();i++)
        {
            team itm =feedList.get(i);
            double mfg= fgen.make_double(itm.getcol3())/fgen.make_double(txtUPS.getText().toString());
            mq+="INSERT INTO COSTESTIMATE (BRANCHCD,TYPE,VCHNUM,VCHDATE,SRNO,ACODE,ICODE,QTY,COL1,COL2,COL3,COL4,COL5,COL6" +
                    ",REMARKS,ENT_bY,ENT_DT,PRINTYN,COL11,COL12,ENQNO,ENQDT,COL13,COL21,COL22,COL23,COL24,COL25,ITATE,IRATE" +
                    ",JSTATUS,SUPCL_BY,PRC1,PRC2,PRC3,PRC4,NUM1,SCRP1,SCRP2,TIME1,TIME2,EDT_BY,EDT_DT,COMMENTS5,OPR_CODE,MANPWR,CHGOVERS)" +
                    "  VALUES ('" + fgen.mbr + "','40','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),"+(i+1)+",'"+icode+"','" + icode + "'," +
                    "'"+itm.getcol3()+"','"+icode+"','" + jobDt.split("-")[1]+ "','"+mfg+"','"+ups+"','"+itm.getcol3()+"','"+tvchnum+"/"+stgFromCode+"/"+mchtCode+"/001'," +
                    "'" + rmk + "','" + fgen.muname + "',to_date(sysdate,'dd/mm/yyyy'),'Y','FG','ABC','" + jobNo + "',to_date('" + jobDt.split("-")[0] + "','dd/mm/yyyy'),'NOS'," +
                    "'" + stgFromCode + "','CORRUGATION','" + shiftName + "','" + fgen.muname + "','" + jobDt.split("-")[1] + "','0','0','N','" + jobDt.split("-")[1] + "'," +
                    "'prc1','prc2','prc3','prc4','"+reelwt1+"','"+fgen.make_double(txtGSMVAR.getText().toString())+"','"+fgen.make_double(txtCORE.getText().toString())+"','"+fgen.make_double(txtTORE.getText().toString())+"','"+fgen.make_double(txtFALA.getText().toString())+"','-',sysdate," +
                    "'"+itm.getcol2()+"','"+corrStg+"','"+fgen.make_double(txtOperator.getText().toString())+"','"+fgen.make_double(txtHelper.getText().toString())+"')";

            if (!mq.equals(""))
                mq+="!~!~!";

                prodQty+=fgen.make_double(itm.getcol3());
        }

        prodQty= fgen.round_off(prodQty,3);

        mq+="INSERT INTO PROD_SHEET (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,TOTAL,MLT_LOSS,REMARKS,IQTYIN,MCHCODE,SHFTCODE,ENAME,VAR_CODE,A1,A2,A3,A4" +
                ",ENT_bY,ENT_DT,STAGE,JOB_NO,JOB_DT,WO_NO,WO_DT,OPR_DTL,GLUE_CODE,MCSTART,MCSTOP,NOUPS,DCODE,PREVCODE,REMARKS2,EMPCODE) " +
                " VALUES ('" + fgen.mbr + "','88','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'"+prodStageCode+"'," +
                "'"+icode+"','0','"+bundleNosProd+"','"+rmk+"','"+fgen.round_off(prodQty,3)+"','"+machineCode+"','"+shiftCode+"','"+mchName+"','"+shiftName+"',"+fgen.round_off(prodQty,3)+"," +
                ""+fgen.round_off(prodQty,3)+",0,'"+bundleNosProd+"','"+fgen.muname+"',sysdate,'"+corrStg+"','"+jobNo+"'," +
                "'"+jobDt.split("-")[0]+"','"+jobNo+"',TO_DATE('"+jobDt.split("-")[0]+"','DD/MM/YYYY'),'"+fgen.muname+"','"+jobNo+"'," +
                "'"+timeIn+"','"+timeOut+"','1','"+stgFromCode+"','"+shiftName+"','"+tvchnum+"/"+stgFromCode+"','"+fgen.muid+"')";

        if (!mq.equals(""))
            mq += "!~!~!";

        mq+="INSERT INTO IVOUCHER (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL" +
                ",ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT,EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO" +
                ",INVNO,INVDATE,exc_time,mtime,RTN_ABLE,REFNUM,REFDATE) " +
                " VALUES ('" + fgen.mbr + "','15','" + tvchnum + "',TO_dATE('" + vchdate + "','DD/MM/YYYY'),'D'," +
                "'69','" + icode + "','-','" + prodQty  + "',0,0,0,'" + bundleNosProd  + "','" + stgFromCode + "','-','-','W','"+qricode+"',1,'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','B" + vchnum + "','" + tvchnum + "',TO_DATE('" + vchdate + "','DD/MM/YYYY'),'" + timeIn + "','" + timeOut + "','"+any+"','"+jobNo+"',to_date('"+jobDt.split("-")[0]+"','dd/mm/yyyy') )";

        if (edmode.equals("Y")){
            if (!fgen.btnid.equals("500062x")) {
                squery = "UPDATE PROD_SHEET SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                squery+="!~!~!";
                squery += "UPDATE IVOUCHER SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
                squery+="!~!~!";
                squery += "UPDATE COSTESTIMATE SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                squery+="!~!~!";
                squery += "UPDATE INSPVCH SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";

                mq1 = wservice_json.execute_transaction(fgen.mcd, squery);
                squery = "";
            }

        }

        if (fgen.btnid.equals("500069XXXX")){
            prodQty=fgen.make_double(txtProdQty.getText().toString());
            if (prodQty>0) {
                String tvch="";
                mhd = "SELECT SRNO AS COL1 FROM ITWSTAGE WHERE BRANCHCD!='DD' AND TYPE='10' AND TRIM(ICODe)='"+icode+"' AND TRIM(STAGEC)='"+corrStg+"' ORDER BY SRNO";
                mhd = wservice_json.seek_iname(fgen.mcd,mhd, "COL1");

                srno = fgen.make_Int(mhd);

                String stageQuery= "SELECT A.ADDR1 AS COL1,B.SRNO FROM TYPE A,ITWSTAGE B WHERE TRIM(A.TYPE1)=TRIM(B.STAGEC) AND A.ID='K' AND A.BRANCHCD='"+fgen.mbr+"' AND B.TYPE='10' AND TRIM(B.ICODE)='"+icode+"' AND B.SRNO>"+srno+" ORDER BY B.SRNO";

                stgToCode=wservice_json.seek_iname(fgen.mcd,stageQuery, "col1");

                if (stgToCode.length()>1){
                    squery="SELECT TRIM(VCHNUM)||'-'||TO_cHAR(VCHDATE,'DD/MM/YYYY') AS COL1 FROM IVOUCHER WHERE branchcd='"+fgen.mbr+"' and type='3A' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') AND TRIM(REFNUM)||TO_CHAR(REFDATE,'DD/MM/YYYY')='"+tvchnum+vchdate+"' ";
                    mhd=wservice_json.seek_iname(fgen.mcd,squery, "COL1");

                    if (mhd.contains("-")){
                        if (mhd.split("-")[0].length()>2){
                            tvch=mhd.split("-")[0];
                        }
                    }
                    else{
                        mq1 = "select max(vchnum) as VCHNUM from ivoucher where  branchcd='"+fgen.mbr+"' and type='3A' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') ";
                        tvch = wservice_json.next_no(fgen.mcd,mq1, "6", "vchnum");
                    }


                    mq3="";mq4="";
                    mq3=",INVNO,INVDATE";
                    mq4=",'"+jobNo+"' , to_date('"+jobDt.split("-")[0]+"','dd/mm/yyyy')";

                    stgFromName=wservice_json.seek_iname(fgen.mcd,"SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgFromCode+"'", "col1");
                    stgToName=wservice_json.seek_iname(fgen.mcd,"SELECT NAME AS COL1 FROM TYPE WHERE ID='1' AND TYPE1='"+stgToCode+"'", "col1");

                    mq+="!~!~!";
                    mq+="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT" +
                            ",EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE)  VALUES ('"+fgen.mbr+"','3A'," +
                            "'"+tvch+"',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'C','"+stgFromCode+"','"+icode+"','" +
                            ""+stgToCode+"',0,'"+prodQty+"',0,0,0,'"+stgFromCode+"','-','Tfr to "+stgToName+" from "+stgFromName+"','W','"+icode+"',1," +
                            "'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','B"+tvch+"' "+mq4+",'"+vchnum+"',to_date('"+vchdate+"','dd/mm/yyyy'))";

                    mq+="!~!~!";
                    mq+="INSERT INTO ivoucher (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IOPR,IQTYIN,IQTYOUT,IQTY_CHL,ACPT_UD,rej_rw,STAGE,PURPOSE,DESC_,STORE,RCODE,SRNO,ENT_bY,ENT_DT" +
                            ",EDT_BY,EDT_dT,MORDER,INSPECTED,BTCHNO " + mq3 + ",REFNUM,REFDATE)  VALUES ('"+fgen.mbr+"','3A'," +
                            "'"+tvch+"',TO_dATE(TO_CHAR(SYSDATE,'DD/MM/YYYY'),'DD/MM/YYYY'),'D','"+stgToCode+"','"+icode+"','-'," +
                            "'"+prodQty+"',0,0,'"+prodQty+"',0,'"+stgToCode+"','"+jobDt.split("-")[1]+"','" +
                            "Tfr from "+stgFromName+" to "+stgToName+"','W','"+icode+"',1,'"+fgen.muname+"',sysdate,'-',sysdate,1,'N','B"+tvch+"' "+mq4+",'"+vchnum+"',to_date('"+vchdate+"','dd/mm/yyyy'))";

                }
            }

        }


        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

        if (!mq1.trim().equals("Data Saved")) {
            alertbox(fgen.mtitle, mq);
            any="N";
        } else {

            if (edmode.equals("N")){
                alertbox("Job Started", "Production Entry No. has been Saved " + tvchnum + "\n"+stgFromName+"");
            }
            else{
                alertbox("Job Saved", "Production Entry No. has been Saved " + tvchnum + " Saved \n"+stgFromName+"");
            }

            any="Y";

            if (edmode.equals("Y")){
                if (!fgen.btnid.equals("500062x")) {
                    squery = "DELETE FROM PROD_SHEET WHERE BRANCHCD='DD' AND TYPE IN ('88','86') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                    squery += "!~!~!";
                    squery += "DELETE FROM IVOUCHER WHERE BRANCHCD='DD' AND TYPE='15' AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND STORE='W'";
                    squery += "!~!~!";
                    squery += "DELETE FROM COSTESTIMATE WHERE BRANCHCD='DD' AND TYPE IN ('25','40') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";
                    squery += "!~!~!";
                    squery += "DELETE FROM INSPVCH WHERE BRANCHCD='DD' AND TYPE IN ('45','55') AND TRIM(VCHNUM)='" + tvchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "' ";

                    mq1 = wservice_json.execute_transaction(fgen.mcd, squery);
                }
            }


        }


        if (any.equals("Y")){
            icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear();
            txtMachine.setText("");
            txtStage.setText("");
            autoCompleteJobNo.setText("");
            autoCompleteDownTime.setText("");
            autoCompleteRejection.setText("");
            txtProdQty.setText("");
            autoCompleteShift.setText("");
            clear_grid();
            disable_ctrl();
            fgen.directOpen="N";
            showJobWiseStatusReport(prodStageCode,prodStageName);
        }


        squery="DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID IN ('P','R','D')";
        fgen.exc_sqlite(this,squery);

        mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'";
        fgen.exc_sqlite(this,mq);

        mq="delete from REELVCHX where  BRANCHCD='"+fgen.mbr+"'";
        fgen.exc_sqlite(this,mq);



    }

}
