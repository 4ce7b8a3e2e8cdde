package com.example.finsys;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity
{
    LinearLayout llso,llissu,lltype;
    Button btnmanual,btnscan,btnsave,btnnewso;
    TextView lblheader,lbllist,lbl1;
    AutoCompleteTextView acsono,acdept,actype;
    ArrayList<team> feedoicode; ArrayList<String> icodeArr,qtyarr,ratearr,cpartnoarr,inamearr,srnoarr;
    ArrayAdapter<String> adapter,adaptertype,adapter2;
    String ordno,orddt,cscode,pordno,porddt,otype,acode,vty;
    String vchnum,vchdate,mq="",mq0="",mq1="",otypemain="",acodemain="",rollname="",B32="";
    Boolean newso; String st_type;

    private void fill_so(int pos) {
        try {
            String qtyExpr;
            if(fgen.mcd.equals("MLAB") && fgen.mbr.equals("00")) {
                qtyExpr = "(a.qtyord*1000) as ";
            } else {
                qtyExpr = "a.qtyord as ";
            }
            mq ="select distinct A.icode||'~'||A.qtyord||'~'||A.irate||'~'||nvl(A.pordno,'-')||'~'||nvl(to_char(A.porddt,'DD/MM/YYYY'),to_char(sysdate,'dd/mm/yyyy')) as col1,A.type||'~'||A.acode||'~'||A.st_type||'~'||A.srno||'~'||A.cdrgno as col2,A.cscode as col3,A.cpartno as col4,A.ciname as col5 from  (SELECT BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno,sum(qtyord) as qtyord1,(sum(qtyord)+round((sum(qtyord)*10)/100,3))-sum(iqtyout) as qtyord,max(irate) as irate,max(pordno) as pordno,max(porddt) as porddt,max(st_type) as st_type,max(srno) as srno,max(cscode) as cscode,max(cpartno) as cpartno,max(ciname) as ciname from (SELECT A.branchcd,trim(a.ordno) as ordno,trim(a.orddt) as orddt,trim(a.cdrgno) as cdrgno,trim(a.type) as type,trim(a.acode) as acode,trim(a.icode) as icode,"+qtyExpr+" qtyord,0 as iqtyout,a.irate,a.pordno,a.porddt,a.st_type,a.srno,A.CSCODE,A.CPARTNO,A.CINAME from Somas A where a.ordno='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(a.orddt,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"' union all sELECT BRANCHCD,trim(PONUM) as ponum,trim(PODATE) as podate,trim(PRNUM) as prnum,trim(TYPE) as type,trim(ACODE) as acode,trim(ICODE) as icode,0 AS QTYORD,iqtyout,0 AS IRATE,null AS PORDNO,NULL AS PORDT,NULL as st_type,null as srno,NULL AS CSCODE,NULL AS CPARTNO,NULL AS CINAME from ivoucher where branchcd='"+fgen.mbr+"' and type like '4%' and vchnum like'%' and vchdate like '%' and  trim(ponum)='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(podate,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"') group by BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno) a ";


            if(B32.equals("N")) {
                mq ="select distinct A.icode||'~'||A.qtyord||'~'||A.irate||'~'||nvl(A.pordno,'-')||'~'||nvl(to_char(A.porddt,'DD/MM/YYYY'),to_char(sysdate,'dd/mm/yyyy')) as col1,A.type||'~'||A.acode||'~'||A.st_type||'~'||A.srno||'~'||A.cdrgno as col2,A.cscode as col3,A.cpartno as col4,A.ciname as col5 from  (SELECT BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno,sum(qtyord) as qtyord1,(sum(qtyord)+round((sum(qtyord)*10)/100,3))-sum(iqtyout) as qtyord,max(irate) as irate,max(pordno) as pordno,max(porddt) as porddt,max(st_type) as st_type,max(srno) as srno,max(cscode) as cscode,max(cpartno) as cpartno,max(ciname) as ciname from (SELECT A.branchcd,trim(a.ordno) as ordno,trim(a.orddt) as orddt,'-' as cdrgno,trim(a.type) as type,trim(a.acode) as acode,trim(a.icode) as icode,"+qtyExpr+" qtyord,0 as iqtyout,a.irate,a.pordno,a.porddt,a.st_type,a.srno,A.CSCODE,A.CPARTNO,A.CINAME from Somas A where a.ordno='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(a.orddt,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"' union all sELECT BRANCHCD,trim(PONUM) as ponum,trim(PODATE) as podate,'-' as prnum,trim(TYPE) as type,trim(ACODE) as acode,trim(ICODE) as icode,0 AS QTYORD,iqtyout,0 AS IRATE,null AS PORDNO,NULL AS PORDT,NULL as st_type,null as srno,NULL AS CSCODE,NULL AS CPARTNO,NULL AS CINAME from ivoucher where branchcd='"+fgen.mbr+"' and type like '4%' and vchnum like'%' and vchdate like '%' and  trim(ponum)='"+adapter.getItem(pos).split("_")[0].trim()+"' and to_char(podate,'DD/MM/YYYY')='"+adapter.getItem(pos).split("_")[1].trim()+"') group by BRANCHCD,ACODE,ICODE,TYPE,ORDNO,orddt,cdrgno) a ";
            }

            feedoicode = wservice_json.getlistdata1(fgen.mcd, "-", mq,"");
            for (int i = 0; i < feedoicode.size(); i++) {
                team feedsr = feedoicode.get(i);
                mq=feedsr.getcol1();
                mq0=feedsr.getcol1().trim().split("~")[0].trim();
                icodeArr.add(feedsr.getcol1().trim().split("~")[0].trim());
                qtyarr .add(feedsr.getcol1().trim().split("~")[1].trim());
                ratearr.add(feedsr.getcol1().trim().split("~")[2].trim());
                srnoarr.add(feedsr.getcol2().trim().split("~")[4].trim());
                cpartnoarr.add(feedsr.getcol4().trim());
                inamearr.add(feedsr.getcol5().trim());
            }
            team feedsr=feedoicode.get(0);
            ordno=adapter.getItem(pos).split("_")[0].trim();
            orddt=adapter.getItem(pos).split("_")[1].trim();

            pordno=feedsr.getcol1().trim().split("~")[3].trim();
            porddt=feedsr.getcol1().trim().split("~")[4].trim();

            otype=feedsr.getcol2().trim().split("~")[0].trim();
            acode=feedsr.getcol2().trim().split("~")[1].trim();
            cscode=feedsr.getcol3().trim();
            st_type=feedsr.getcol2().trim().split("~")[2].trim();
            if(!newso) {
                acodemain=acode;
                otypemain=otype;

                mq =wservice_json.seek_iname(fgen.mcd, "SELECT TABLE_NAME FROM USER_TABLES WHERE TRIM(TABLE_NAME)='DESPATCHX'", "table_name");

                // create the scratch despatch table on first use
                if(!mq.trim().equals("DESPATCHX")){
                    wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE DESPATCHX AS(SELECT * FROM DESPATCH WHERE 1=0)");
                    mq1 =wservice_json.execute_transaction(fgen.mcd, mq);
                }

                mq="delete from DESPATCHX where  BRANCHCD='"+fgen.mbr+"'  and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";
                wservice_json.execute_transaction(fgen.mcd, mq);
                wservice_json.execute_transaction(fgen.mcd, "DELETE FROM DESPATCHX WHERE trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'");

                mq1 =wservice_json.execute_transaction(fgen.mcd, mq);


                mq="select max(PACKNO) as VCHNUM from DESPATCHX where  branchcd='"+fgen.mbr+"' and type='"+otype+"' and packdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(NARATION)='"+fgen.getmac(getApplicationContext())+"'";
                vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");
                vchdate= wservice_json.Server_date();

                lbllist.setText("");
                btnsave.setEnabled(true);
                btnscan.setEnabled(true);
                btnmanual.setEnabled(true);
            }
        } catch (Exception ex) {
            alertbox(fgen.mtitle, "Please Select Again");
        }
        View viewer = this.getCurrentFocus();
        if (viewer != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewer.getWindowToken(), 0);
        }
    }

    private void Start_iss_ret() {
        if (fgen.btnid.equals("300001")) {
            lblheader.setText("Scan " + rollname +" For Dispatch");
            if (fgen.mcd.equals("PRIN")) {
                lblheader.setText("Scan For Dispatch (auto save)");
            }

            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

            fillSoNo();

            acsono.setThreshold(1);
            acsono.setAdapter(adapter);

        } else if (fgen.btnid.equals("300002")) {
            lblheader.setText("Receive FG");
            btnscan.setText("Scan and Receive");
            btnsave.setVisibility(View.INVISIBLE);
            llso.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

        } else if (fgen.btnid.equals("300007")) {

            lblheader.setText("Issue Through Request");
            lbl1.setText("Search Req.");
            btnnewso.setVisibility(View.GONE);
            llissu.setVisibility(View.VISIBLE);
            lltype.setVisibility(View.VISIBLE);

            filldept();
            acdept.setAdapter(adapter2);
            acdept.setThreshold(1);

            filltypes();
            actype.setAdapter(adaptertype);
            actype.setThreshold(1);


        } else if (fgen.btnid.equals("300003")) {

            lblheader.setText("Issue Material");
            llso.setVisibility(View.GONE);
            llissu.setVisibility(View.VISIBLE);

            filldept();
            acdept.setAdapter(adapter2);
            acdept.setThreshold(1);
            btnscan.setEnabled(false);
            btnsave.setEnabled(false);
            btnmanual.setEnabled(true);
            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

            if(fgen.mcd.equals("ABOX"))
            {
                vty="38";
            }
            else if(fgen.mcd.equals("RIL"))
            {
                vty="37";
            }
            else if(fgen.mcd.equals("KLAS"))
            {
                vty="31";
            }
            else {
                vty = "30";
            }
            mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="delete from reelvchx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(RINSP_BY)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from ivoucherx where  branchcd='"+fgen.mbr+"' and  vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'  ";
            vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");


        }
        else if (fgen.btnid.equals("300004")) {

            if(fgen.mcd.equals("ABOX")||fgen.mcd.equals("RIL"))
            {
                vty="12";
            }
            else if(fgen.mcd.equals("KLAS"))
            {
                vty="11";
            }
            else {
                vty = "10";
            }

            lblheader.setText("Return  Material");
            llso.setVisibility(View.GONE);
            llissu.setVisibility(View.VISIBLE);

            filldept();
            acdept.setAdapter(adapter2);
            btnscan.setEnabled(false);
            btnsave.setEnabled(false);
            btnmanual.setEnabled(true);
            ViewGroup.LayoutParams prm = lbllist.getLayoutParams();
            prm.height = 600;
            lbllist.setLayoutParams(prm);

            acdept.setThreshold(1);


            mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"'  AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="delete from reelvchx where  BRANCHCD='"+fgen.mbr+"' AND  trim(RINSP_BY)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from ivoucherx where  branchcd='"+fgen.mbr+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'  ";
            vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");

        }
        else if (fgen.btnid.equals("300005"))  //physical Varification FG
        {
            vty = "FP";
            lblheader.setText("Physical Verification FG");
            llso.setVisibility(View.INVISIBLE);

            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "' AND TYPE='"+vty+"' AND   trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if (fgen.btnid.equals("300015"))
        {
            vty = "FP";
            lblheader.setText("Physical Verification FG");
            llso.setVisibility(View.INVISIBLE);

            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "' AND TYPE='"+vty+"' AND   trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if (fgen.btnid.equals("300006"))   //physical Varification RM
        {

            if(fgen.mcd.equals("KLAS"))
            {
                vty="SP";
            }
            lblheader.setText("Physical Verification RM");
            llso.setVisibility(View.INVISIBLE);
            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "'  AND TYPE='"+vty+"' AND  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if (fgen.btnid.equals("300016"))
        {

            if(fgen.mcd.equals("KLAS"))
            {
                vty="SP";
            }
            lblheader.setText("Physical Verification RM");
            llso.setVisibility(View.INVISIBLE);
            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "'  AND TYPE='"+vty+"' AND  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(pname)='" + fgen.getmac(getApplicationContext()) + "'  ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
        else if(fgen.btnid.trim().equals("300020"))
        {
            lbl1.setVisibility(View.GONE);
            btnnewso.setVisibility(View.GONE);
            mq = "delete from wipstkx where  BRANCHCD='" + fgen.mbr + "'  AND TYPE='"+vty+"' AND  trim(pname)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from wipstkx where  branchcd='" + fgen.mbr + "' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }
    }

    private void set_types(){
        if (fgen.btnid.equals("300003")) {
            mq="delete from ivoucherx where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' AND  trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="delete from reelvchx where  BRANCHCD='"+fgen.mbr+"' and type='"+vty+"' AND  trim(RINSP_BY)='"+fgen.getmac(getApplicationContext())+"'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq="select max(vchnum) as VCHNUM from ivoucherx where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('"+fgen.cdt1+"','DD/MM/YYYY') AND TO_DATE('"+fgen.cdt2+"','DD/MM/YYYY') and trim(tc_no)='"+fgen.getmac(getApplicationContext())+"'  ";

            vchnum=wservice_json.next_no(fgen.mcd,mq,"6","vchnum");

        }
        else if (fgen.btnid.equals("300004")) {
            mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "delete from reelvchx where  BRANCHCD='" + fgen.mbr + "' and type='" + vty + "' AND  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'  ";

            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
        }

    }

}
