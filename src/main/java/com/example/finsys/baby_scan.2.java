package com.example.finsys;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class baby_scan extends AppCompatActivity {
    String acode, orddt, ordno, vchnum;
    String otype, tmbr;
    String mq="", mq0="";
    ArrayAdapter<String> adapter;
    TextView lbllist;
    ArrayList<team> feedoicode;
    ArrayList<String> icodeArr , qtyarr , qtytotarr,ratearr,qrarr;
    String deptname="", st_type, depttype="", xprdrange,vty,stage="";

    private void fill_Iss_req(final int i) {
        try {
            if (vty.equals("30")) {
                mq = "SELECT BRANCHCD||'!~!~!'||TYPE||'!~!~!'||VCHNUM||'!~!~!'||VCHDATE||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'RM' as col1,TRIM(ICODE) AS col2,IQTY as col3,'-' as col4,TRIM(EXC_RATE) as col5 "+
                        " FROM (SELECT BRANCHCD,'30' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,SUM(IQTY)-SUM(IQTYOUT) AS IQTY,'-' AS ENT_BY ,'-' AS EXC_RATE " +
                        "FROM  (SELECT BRANCHCD,TRIM(VCHNUM) AS VCHNUM,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE, IQTY AS IQTY,0 AS IQTYOUT FROM PROD WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='RM' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND VCHNUM='" + adapter.getItem(i).split("_")[0].trim() + "' and substr(trim(icode),1,1)!='7' " +
                        " UNION ALL SELECT BRANCHCD,TRIM(INVNO),TO_CHAR(INVDATE,'DD/MM/YYYY'),TRIM(ICODE),0 AS IQTY,IQTYOUT AS IQTYOUT FROM IVOUCHER WHERE BRANCHCD='00' AND TYPE='30' AND TO_CHAR(INVDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND TRIM(INVNO)='" + adapter.getItem(i).split("_")[0].trim() + "' and substr(trim(icode),1,1)!='7'" +
                        ") GROUP BY BRANCHCD,ICODE,VCHDATE,VCHNUM  HAVING SUM(IQTY)-SUM(IQTYOUT)>0)";
            } else if (vty.equals("31")) {
                mq = "Select branchcd, PREVSTAGE AS ICODE ,a1 as iqty_chl,0 AS MOUT,vchnum,vchdate from prod_sheet where branchcd='" + fgen.mbr + "' and type='12' and vchdate " + xprdrange + " and length(Trim(PREVSTAGE))>=8 UNION ALL Select branchcd, icode ,0 AS IQTYCHL,IQTYOUT AS MOUT,invno,invdate from IVOUCHER where Branchcd='" + fgen.mbr + "' and type='31' and vchdate " + xprdrange;
                mq0 = "Select a.branchcd, a.icode as ibcode,b.unit,b.iname,sum(a.iqty_chl)-sum(a.MOUT) as tot,trim(a.vchnum) as vchnum,a.vchdate as vchdate from (" + mq + ") a , item b where substr(a.icode,1,1)!='7' and trim(a.icode)=trim(b.icode) group by A.Branchcd, a.icode,b.iname,b.unit,trim(a.vchnum),a.vchdate HAVING sum(a.iqty_chl)-sum(a.MOUT)>0 order by b.iname";

                mq = " select a.BRANCHCD||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||a.VCHNUM||'" + fgen.sptxt + "'||TO_CHAR(a.VCHDATE,'DD/MM/YYYY')||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||a.VCHDATE||'" + fgen.sptxt + "'||'RM' as col1," +
                        "TRIM(a.IbCODE) AS col2,a.tot as col3,'-' as col4,'-' as col5 " +
                        "from (" + mq0 + ") A WHERE TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND VCHNUM='" + adapter.getItem(i).split("_")[0].trim() + "' ";
            } else if (vty.equals("34") || vty.equals("35")) {
                String types = vty.equals("34") ? "GB" : "TB";

                mq = "SELECT BRANCHCD||'" + fgen.sptxt + "'||'" + vty + "'||'" + fgen.sptxt + "'||VCHNUM||'" + fgen.sptxt + "'||TO_CHAR(VCHDATE,'DD/MM/YYYY')||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||'-'||'" + fgen.sptxt + "'||VCHDATE||'" + fgen.sptxt + "'||'RM' as col1," +
                        "TRIM(IbCODE) AS col2,tot as col3,'-' as col4,'-' as col5 FROM(Select a.branchcd,a.vchnum,a.vchdate,a.obsv6 as ibcode,b.unit,b.iname,sum(NVL(A.QTY8,0)) as tot from inspvch a , item b where " +
                        " A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='"+types+"'  AND A.VCHNUM='" + adapter.getItem(i).split("_")[0].trim() + "' AND  TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND trim(a.obsv6)=trim(b.icode) " +
                        " and (a.vchnum||to_Char(a.vchdate,'dd/mm/yyyy')||trim(a.obsv6)) not in (Select (trim(substr(invno,3,6))||to_Char(invdate,'dd/mm/yyyy')||trim(icode)) from ivoucher where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate " + xprdrange + " and vchnum like '%' AND (IQTYOUT)>0 ) " +
                        " group by a.branchcd,a.vchnum,a.vchdate, a.obsv6,b.iname,b.unit)";

            } else {
                mq = "SELECT BRANCHCD||'!~!~!'||TYPE||'!~!~!'||VCHNUM||'!~!~!'||VCHDATE||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'-'||'!~!~!'||'RM' as col1,TRIM(ICODE) AS col2,IQTY as col3,'-' as col4,TRIM(EXC_RATE) as col5 " +
                        "FROM (SELECT BRANCHCD,'" + vty + "' AS TYPE,TRIM(VCHNUM) AS VCHNUM,VCHDATE,ICODE,IQTY,'-' AS ENT_BY ,'-' AS EXC_RATE FROM  " +
                        "(SELECT BRANCHCD,TRIM(vchnum) AS VCHNUM,TO_CHAR(vchdate,'DD/MM/YYYY') AS VCHDATE,TRIM(ICODE) AS ICODE,IQTY_CHL AS IQTY,0 AS IQTYOUT  FROM " +
                        "IVOUCHER WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + vty + "' AND TO_CHAR(vchdate,'DD/MM/YYYY')='" + adapter.getItem(i).split("_")[1].trim() + "' AND TRIM(VCHNUM)='" + adapter.getItem(i).split("_")[0].trim() + "' )) ";
            }
            mq = "select * from (" + mq+ ") where rownum<100" ;


            feedoicode = wservice_json.getlistdata1(fgen.mcd, "-",mq,"");

            String pfx = "TP";
            if (vty.equals("34")) {
                pfx = "GP";
            }


            for (int i1 = 0; i1 < feedoicode.size(); i1++) {
                final team string1 = feedoicode.get(i1);
                mq = string1.getcol1();

                mq0 = string1.getcol1().trim().split("~")[0].trim();
                icodeArr.add(string1.getcol2().trim());
                qtyarr.add(string1.getcol3().trim());
                ratearr.add(string1.getcol5().trim());
                qtytotarr.add("0");
            }

            // col1 of the first row carries the header fields joined by fgen.sptxt
            final team string1 = feedoicode.get(0);
            tmbr = string1.getcol1().trim().split(fgen.sptxt)[0].trim();
            otype = string1.getcol1().trim().split(fgen.sptxt)[1].trim();
            ordno = pfx + string1.getcol1().trim().split(fgen.sptxt)[2].trim();
            orddt = string1.getcol1().trim().split(fgen.sptxt)[3].trim();
            acode = string1.getcol1().trim().split(fgen.sptxt)[4].trim();
            stage = string1.getcol1().trim().split(fgen.sptxt)[5].trim();
            deptname = string1.getcol1().trim().split(fgen.sptxt)[6].trim();
            depttype = string1.getcol1().trim().split(fgen.sptxt)[7].trim();
            st_type = string1.getcol1().trim().split(fgen.sptxt)[10].trim();


            mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'  AND  trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'" ;
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "delete from reelvchx where  BRANCHCD='" + fgen.mbr + "' AND  trim(RINSP_BY)='" + fgen.getmac(getApplicationContext()) + "'";
            wservice_json.execute_transaction(fgen.mcd, mq);
            mq = "select max(vchnum) as VCHNUM from ivoucherx where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') and vchnum like '%' and  trim(tc_no)='" +fgen.getmac(getApplicationContext()) + "'";
            vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");
            vchnum = string1.getcol1().trim().split(fgen.sptxt)[2].trim();
            lbllist.setText("");
            qrarr = new ArrayList<>();

        } catch (Exception e) {
            alertbox(fgen.mtitle, "Please Select Again");
        }
        View vw = this.getCurrentFocus();
        if (vw != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
        }
    }


    
}
