package com.example.finsys;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

// Production entry per stage: opening an entry from a job lookup, loading the job's shift,
// machine and time details, and toggling the controls for the selected stage.
public class prodn_entry_stg_wise extends AppCompatActivity {
    CustomAdapter adapter;
    AutoCompleteTextView autoCompleteDownTime;
    AutoCompleteTextView autoCompleteJobNo;
    AutoCompleteTextView autoCompleteRejection;
    AutoCompleteTextView autoCompleteShift;
    Button btnHold;
    Button btnReStart;
    Button btntfr;
    String dwnTimeCode;
    String dwnTimeReason;
    ArrayList<team> feedList;
    ArrayList<team> feedListxx;
    ArrayList<team> feedlistsave;
    ArrayList<team> feemod;
    String jobDt;
    String jobNo;
    Button lblTimeOut;
    Button lblTimein;
    ListView lv;
    ListView lv4;
    String mchtCode;
    String prodStageName;
    String shiftCode;
    String shiftName;
    String squery;
    String tvchnum;
    AutoCompleteTextView txtCORE;
    AutoCompleteTextView txtFALA;
    AutoCompleteTextView txtGSMVAR;
    AutoCompleteTextView txtMachine;
    AutoCompleteTextView txtProdQty;
    AutoCompleteTextView txtProdStage;
    EditText txtQty;
    AutoCompleteTextView txtReel;
    TextView txtReelDe;
    TextView txtShowReel;
    AutoCompleteTextView txtStage;
    AutoCompleteTextView txtTORE;
    AutoCompleteTextView txtTimeIn;
    AutoCompleteTextView txtTimeOut;
    EditText txtUPS;
    TextView txtVCore;
    TextView txtVFALA;
    TextView txtVTore;
    AutoCompleteTextView txtdwnmin;
    TextView txtvGSM;
    TextView txtvchnumdt;
    String vchdate;
    String vchnum;
    String vty;
    String xprdrange;
    String mq = "";
    String mq0 = "";
    String mq1 = "";
    String icode = "";
    String UPS = "1";
    double totDwn = 0.0;
    String stgFromCode = "";
    String mhd = "";
    String prodStageCode = "";
    private String stage = "-";

    void openEntry()
    {

        prodStageCode = fgen.prodStageCode;
        prodStageName = fgen.prodStageName;

        this.stage = this.prodStageCode;
        this.stgFromCode = this.stage;

        this.txtProdStage.setText(this.prodStageCode+":"+this.prodStageName);


        this.squery = "SELECT JOB_NO||' - '||JOB_DT||'" + fgen.textseprator + "'||ITEM_NAME||'" + fgen.textseprator + "'||PLANNED||'" + fgen.textseprator + "'||PROD||'" + fgen.textseprator + "'||ROUND(PLANNED-PROD)||'" + fgen.textseprator + "'||'-' AS COL1,JOB_NO AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM (SELECT A.VCHNUM||A.VCHDATE AS FSTR,B.INAME AS ITEM_NAME,A.ICODE AS ITEM_CODE,SUM(A.PLAN) AS PLANNED,SUM(A.PROD) AS PROD,B.CPARTNO,A.VCHDATE AS JOB_Dt,A.VCHNUM AS JOB_NO FROM (SELECT TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,QTY AS PLAN,0 AS PROD FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND VCHDATE " + this.xprdrange + " AND SRNO=0 UNION ALL SELECT TRIM(JOB_NO),TRIM(JOB_DT),TRIM(ICODE) AS ICODE,0 AS PLAN,IQTYIN AS PROD FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='88' AND VCHDATE " + this.xprdrange + " AND trim(ACODE)='" + this.prodStageCode + "' ) A, ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) GROUP BY A.VCHNUM||A.VCHDATE,B.INAME,A.ICODE,B.CPARTNO,A.VCHDATE,A.VCHNUM HAVING (SUM(A.PLAN)-SUM(A.PROD))>0 ORDER BY A.VCHNUM DESC) ";
        double oprun = fgen.make_double(this.mhd = wservice_json.seek_iname(fgen.mcd, "SELECT COUNT(*) AS COL1 FROM (" + this.squery + ") WHERE UPPER(COL3)='IN-PROCESS' ", "col1"));
        if (oprun > 5.0) {
            alertbox("You are having more then 5 Running Job(s)", "Please Stop and complete old Job to proceed for new one.");
            return;
        }
        this.mq1 = fgen.fstr.split(fgen.textseprator)[0];
        String bracVan = this.mq1.split("-")[0].toString().trim() + this.mq1.split("-")[1].toString().trim();
        fgen.exc_sqlite(this, this.squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R')");

        this.mq1 = "select DISTINCT TRIM(A.VCHNUM) as COL1,TO_CHAR(A.VCHDATE,'DD/MM/YYYY')||'-'||substr(b.iname,1,20) AS COL2 ,a.COL14 AS COL3,trim(a.icode) AS COL4,IS_NUMBER(COL13) as col5 FROM COSTESTIMATE A,ITEM B WHERE TRIM(A.ICODE)=TRIM(b.ICODE) AND A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + bracVan + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' ";
        if ((this.feemod = wservice_json.getlistdata1(fgen.mcd, "-", this.mq1, "")).size() > 0) {
            newBtnFn();
            team tj = this.feemod.get(0);
            this.jobNo = tj.getcol1();
            this.jobDt = tj.getcol2();
            this.autoCompleteJobNo.setText(this.jobNo + "_" + this.jobDt);
            this.txtQty.setText(tj.getcol3());
            this.icode = tj.getcol4();
            this.mq0 = shiftQuery();
            this.feedList = wservice_json.getlistdata1(fgen.mcd, "-", this.mq0, "");
            if (this.feedList.size() > 0) {
                TextView textView2 = this.autoCompleteShift;
                StringBuilder sb2 = new StringBuilder();

                team td2 = this.feedList.get(0);
                sb2.append(td2.getcol1());
                sb2.append(" _ ");
                td2 = this.feedList.get(0);
                sb2.append(td2.getcol2());
                textView2.setText(sb2.toString());
                td2 = this.feedList.get(0);
                this.shiftCode = td2.getcol2();
                td2 = this.feedList.get(0);
                this.shiftName = td2.getcol1();
            }
            if (this.autoCompleteShift.getText().length() > 2) {
                this.autoCompleteShift.setEnabled(false);
            } else {
                this.autoCompleteShift.setAdapter(fillShift());
                this.autoCompleteShift.setThreshold(1);
            }
            if (fgen.make_double(this.mhd = tj.getcol5()) <= 0.0) {
                this.mhd = "1";
            }
            this.UPS = this.mhd;
            this.txtUPS.setText(this.UPS);
            this.squery = "select sum(qty) as col1 from (" + ("select is_number(a.col14) as qty FROM COSTESTIMATE A WHERE A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='30' AND TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + bracVan + "' AND A.SRNO=1 AND NVL(A.status,'N')='N' UNION ALL SELECT SUM(-1*IQTYIN)/" + this.UPS + " AS QTY FROM PROD_SHEET WHERE BRANCHCD ='" + fgen.mbr + "' AND TYPE='88' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + bracVan + "' ") + ") ";
            String totalQty = wservice_json.seek_iname(fgen.mcd, this.squery, "col1");
            if (fgen.make_double(totalQty) > 0.0) {
                if (fgen.btnid.equals("500062")) {
                    fgen.round_off(fgen.make_double(totalQty) / fgen.make_double(this.UPS), 0).toString();
                }
            }
            this.btnHold.setEnabled(false);
            this.btnReStart.setEnabled(false);
            fgen.exc_sqlite(this, this.mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'");
            fgen.exc_sqlite(this, this.mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'");
            this.lblTimein.setEnabled(false);
            this.vty = "88";
            this.mq0 = "SELECT TRIM(VCHNUM)||'" + fgen.textseprator + "'||to_char(vchdate,'dd/mm/yyyy')||'" + fgen.textseprator + "'||TRIM(MCHCODE)||'" + fgen.textseprator + "'||TRIM(SHFTCODE)||'" + fgen.textseprator + "'||trim(STAGE)||'" + fgen.textseprator + "'||trim(MCSTART) AS COL1,VCHNUM AS COL2,'-' AS COL3,IQTYIN AS COL4,'-' AS COL5 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + this.vty + "' AND TRIM(JOB_NO)||TRIM(JOB_DT)='" + (this.jobNo + this.jobDt.split("-")[0]) + "' AND TRIM(ICODE)='" + this.icode + "' AND TRIM(NVL(MCSTOP,'-'))='-'  ORDER BY VCHNUM DESC ";
            ArrayList<team> tdl2 = wservice_json.getlistdata1(fgen.mcd, "-", this.mq0, "");
            for (int i = 0; i < tdl2.size(); i++) {
                team td2 = tdl2.get(i);
                this.tvchnum = td2.getcol1().split(fgen.textseprator)[0].toString().trim();
                this.vchnum = this.tvchnum;
                if (this.tvchnum.contains("null")) {
                    return;
                }
                this.vchdate = td2.getcol1().split(fgen.textseprator)[1].toString().trim();
                this.txtvchnumdt.setText(this.tvchnum + " : " + this.vchdate);
                this.mq0 = "SELECT VCHNUM AS COL1,SRNO AS COL2,'-' AS COL3,QTY AS COL4,COMMENTS5 AS COL5 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND TRIM(ENQNO)||TO_CHAR(ENQDT,'DD/MM/YYYY')='" + (this.jobNo + this.jobDt.split("-")[0]) + "' AND TRIM(ICODE)='" + this.icode + "' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + this.vchnum + this.vchdate + "' ORDER BY SRNO ";
                this.feemod = wservice_json.getlistdata1(fgen.mcd, "-", this.mq0, "");
                if (this.feemod.size() > 0) {
                    this.mq = "DELETE FROM TYPEGRP WHERE ID='P'";
                    fgen.exc_sqlite(this, "DELETE FROM TYPEGRP WHERE ID='P'");
                }
                for (int t2 = 0; t2 < this.feemod.size(); t2++) {
                    team td22 = this.feemod.get(t2);
                    if (td22.getcol5().length() > 2) {
                        fgen.exc_sqlite(this, this.mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','" + td22.getcol5() + "','" + td22.getcol4() + "','" + (t2 + 1) + "')");
                    }
                }
                this.feemod = null;
                if (i == 0) {
                    this.mchtCode = td2.getcol1().split(fgen.textseprator)[2].toString().trim();
                    if (this.mchtCode.contains("/")) {
                        if (this.mchtCode.split("/")[1].toString().length() > 1) {
                            String head = this.mchtCode.split("/")[0];
                            this.mchtCode.split("/")[1].toString();
                        } else {
                            String head2 = this.mchtCode.split("/")[0];
                            this.mchtCode.split("/")[1].toString();
                        }
                    }
                    this.shiftCode = td2.getcol1().split(fgen.textseprator)[3].toString().trim();
                    this.shiftName = wservice_json.seek_iname(fgen.mcd, "SELECT NAME AS COL1 FROM TYPE WHERE ID='D' AND TRIM(TYPE1)='" + this.shiftCode + "'  ", "col1");
                    this.autoCompleteShift.setText(this.shiftName + "_" + this.shiftCode);
                    this.txtTimeIn.setText(td2.getcol1().split(fgen.textseprator)[5].toString().trim());
                    // "Y" once the stage already has a time-out recorded
                    String bk = "N";
                    if ((this.mhd = wservice_json.seek_iname(fgen.mcd, "SELECT MTIME AS COL1 FROM IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + this.vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + this.vchdate + "' AND STAGE='" + this.stgFromCode + "' AND TRIM(INVNO)='" + this.jobNo + "' AND TO_CHAR(INVDATE,'DD/MM/YYYY')='" + this.jobDt.split("-")[0] + "' AND NVL(MTIME,'-')!='-'", "COL1")).length() > 2) {
                        this.txtTimeOut.setText(this.mhd);
                        if (this.txtTimeOut.getText().toString().trim().length() > 2) {
                            bk = "Y";
                            this.lblTimeOut.setEnabled(false);
                            this.btntfr.setEnabled(false);
                            this.btnHold.setEnabled(false);
                            this.btnReStart.setEnabled(false);
                        }
                    }
                    double valq = fgen.make_double(this.UPS) * fgen.make_double(this.txtQty.getText().toString());
                    this.txtProdQty.setText(fgen.round_off(valq, 0).toString());
                    this.autoCompleteJobNo.setEnabled(false);
                    this.autoCompleteShift.setEnabled(false);
                    this.feemod = fgen.getdata_fromsql(this, this.squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + this.stgFromCode + "'");
                    if (this.feemod.size() > 0) {
                        this.lv = (ListView) findViewById(R.id.listView1);
                        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, this.feemod);
                        this.lv.setAdapter(adapter);
                        this.btnReStart.setEnabled(false);
                        this.totDwn = 0.0;
                    }
                    this.squery = "SELECT col1,col2,col3,col4,col5 FROM INSPVCH WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND TRIM(VCHNUM)='" + this.vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + this.vchdate + "'";
                    this.feedlistsave = wservice_json.getlistdata1(fgen.mcd, "", this.squery, "");
                    this.mq = "";
                    if (this.feedlistsave.size() > 0) {
                        for (int i5 = 0; i5 < this.feedlistsave.size() - 1; i5++) {
                            team tq1 = this.feedlistsave.get(i5);
                            this.dwnTimeCode = tq1.getcol2();
                            this.dwnTimeReason = tq1.getcol1();
                            this.txtdwnmin.setText(tq1.getcol3());
                            addMinutsToGrid();
                        }
                    }
                    this.mhd = wservice_json.seek_iname(fgen.mcd, "SELECT NVL(ACTVALUE1,'-')||'~'||NVL(ACTVALUE2,'-') AS COL1 FROM EXTRUSION WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='55' AND VCHNUM='" + this.tvchnum + "' AND VCHDATE=TO_DATE('" + this.vchdate + "','dd/mm/yyyy') AND ICODE='" + this.icode + "' AND BTCHNO='" + this.stgFromCode + "' AND NVL(QTY,0)=0 ", "col1");
                    if (this.mhd.length() > 1) {
                        if (this.mhd.split("~")[0].length() > 1) {
                            this.btnHold.setEnabled(false);
                            this.btnReStart.setEnabled(true);
                        }
                        if (this.mhd.split("~")[1].length() > 1) {
                            this.btnHold.setEnabled(true);
                            this.btnReStart.setEnabled(false);
                        }
                    } else {
                        this.btnHold.setEnabled(true);
                        this.btnReStart.setEnabled(false);
                    }
                    if (bk.equals("Y")) {
                        this.btnHold.setEnabled(false);
                        this.btnReStart.setEnabled(false);
                    }
                }
            }
            this.feedListxx = fgen.getdata_fromsql(this, this.squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'");
            if (this.feedListxx.size() > 0) {
                this.lv4 = (ListView) findViewById(R.id.list4View);
                CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_prod, this.feedListxx);
                this.lv4.setAdapter(adapter);
            }
            this.autoCompleteDownTime.setAdapter(fillDownTimeReason(this.stgFromCode));
            this.autoCompleteDownTime.setThreshold(1);
            this.autoCompleteRejection.setAdapter(fillRejectionReason(this.stgFromCode));
            this.autoCompleteRejection.setThreshold(1);
            this.txtReel.setAdapter(fillReel());
            this.txtReel.setThreshold(1);
            this.txtStage.setAdapter(fillCorrStg());
            this.txtStage.setThreshold(1);
            this.txtMachine.setAdapter(filldept());
            this.txtMachine.setThreshold(1);
            if (!fgen.btnid.equals("500069")) {
                this.txtProdQty.setEnabled(false);
                totQtyOnUps();
            } else {
                this.autoCompleteRejection.setAdapter(fillRejectionReason(this.stgFromCode));
                this.autoCompleteRejection.setThreshold(1);
            }
        }
        if (!this.prodStageCode.equals("61")) {
            this.txtShowReel.setVisibility(8);
            this.txtFALA.setVisibility(8);
            this.txtCORE.setVisibility(8);
            this.txtTORE.setVisibility(8);
            this.txtGSMVAR.setVisibility(8);
            this.txtReelDe.setVisibility(8);
            this.txtvGSM.setVisibility(8);
            this.txtVFALA.setVisibility(8);
            this.txtVTore.setVisibility(8);
            this.txtVCore.setVisibility(8);
        } else {
            this.txtShowReel.setVisibility(0);
            this.txtFALA.setVisibility(0);
            this.txtCORE.setVisibility(0);
            this.txtTORE.setVisibility(0);
            this.txtGSMVAR.setVisibility(0);
            this.txtReelDe.setVisibility(0);
            this.txtvGSM.setVisibility(0);
            this.txtVFALA.setVisibility(0);
            this.txtVTore.setVisibility(0);
            this.txtVCore.setVisibility(0);
        }
    }
}
