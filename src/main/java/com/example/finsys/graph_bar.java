/*
 * Shows one management chart (bar, pie or line), chosen by the code in fgen.btnid and filled from
 * an SQL query run through wservice_json.getlistdata1. onCreate builds the date-range clauses from
 * fgen.cdt1, fgen.cdt2 and the prior financial year. page_Load then waits fgen.loadms milliseconds
 * behind a progress dialog before show_data picks the query, headings and unit and calls
 * draw_bar1, draw_pie or draw_linechart. Each drawer fetches rows into fedlist, where col1 of each
 * row is the label and col2 the plotted number. Taps on bars or slices go to onValueSelected,
 * which uses charttype to read the tapped entry and shows it in a dialog.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.finsys.listviewitems.MyAxisValueFormatter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Activity that is also the tap listener for the bar and pie charts; the line chart never
 * registers it, so line taps do not reach onValueSelected.
 */
public class graph_bar extends AppCompatActivity implements OnChartValueSelectedListener {
    /**
     * Rows from the most recent query. Each fetch replaces the list, and onDestroy clears it only
     * on the report-list path.
     */
    ArrayList<team> fedlist;
    /**
     * uom_unit is appended after the value in the bar tap dialog. excludeType is spliced into the
     * 980005 sales query and stays empty unless the company code matches. bottomtext becomes the
     * pie data set label shown in its legend.
     */
    String tco_cd, yr_op, uname, uom_unit = "", excludeType = "", bottomtext = "";
    /**
     * Set by the first back press; onBackPressed finishes the activity on the next press.
     */
    boolean exit = false;
    String todate, lmdt, query1, cyear, sysdt;
    /**
     * The drawer in use sets charttype to one of these names. onValueSelected compares against
     * them to decide whether the tapped entry is a PieEntry or a BarEntry.
     */
    String mymsg, barchartname = "Bar", linechartname = "Line", Piechartname = "Pie";
    /**
     * xprd1 holds the previous April-to-March range built by lastyear and is used only by the
     * 980205 query. PrdRange and PrdRange1 are copies of xprdrange and xprdrange1 taken in
     * show_data.
     */
    String xprd1 = "", xprd2 = "", PrdRange, PrdRange1, mid, mode, modehead;
    private PieChart mChartpie;
    private BarChart mChartbar;
    private LineChart mChartline;
    LinearLayout llpie, llbar, llline;
    TextView txt0,txt1,txt2;
    private SeekBar mSeekBarX, mSeekBarY;
    /**
     * Extra WHERE condition that limits queries to the logged-in customer's account code. It is
     * empty for other login types, so queries that append it are unchanged.
     */
    private String cond = "";
    String vty;
    /**
     * Voucher-type filter for the PROD_SHEET queries, chosen per case in show_data.
     */
    private String vtycond = "", TAG = "graph_bar";
    private TextView tvX, tvY;
    /**
     * draw_pie turns this on before setData_pie runs, which makes setData_pie merge the rows after
     * the tenth into one slice.
     */
    boolean ispie = false;
    /**
     * xprdrange is the main "between ... and ..." clause from fgen.cdt1 to fgen.cdt2. xprdremarks
     * is the year caption shown in txt2.
     */
    String constr,xtable,xselected_date,xprdrange,xprdrange1,xmonth,xyear,xstr,xday,xprdremarks;
    String ccode, cons, cons1, ACUST, MCUST, mq, ClientCat;
    double NMTH, AVG_CUST, CUST, run_Tot;
    String squery,charttype,chartname,mq0,mq1,mq2,mq3,kyrstr,header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_bar);
        // The three header views are filled later: txt0 gets the chart title and txt1 the unit
        // caption, both in show_data, and txt2 gets the year caption below.
        txt0=(TextView)findViewById(R.id.txt0);
        txt1=(TextView)findViewById(R.id.txt1);
        txt2=(TextView)findViewById(R.id.txt2);
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";

        // Oracle parses both dates with 'dd/mm/yyyy', so fgen.cdt1 and fgen.cdt2 must be in that
        // format. The clause is appended after a date column, giving "a.vchdate between ...".
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // In the dd/mm/yyyy form, characters 6 to 9 are the year, so the caption reads "(Year :"
        // start year "-" end year ")". A string shorter than ten characters makes substring throw.
        xprdremarks = "(Year :" + fgen.cdt1.substring(6, 10) + "-"+fgen.cdt2.substring(6, 10) + ")";
        txt2.setText(xprdremarks);
        // lastyear must run before page_Load so that xprd1 is set when the 980205 query is built.
        lastyear();
        page_Load();
    }

    /**
     * Chooses the query and captions for the chart code in fgen.btnid and hands off to a drawer.
     * Every query returns columns col1 to col5; the drawers read col1 as the label, col2 as the
     * value and, for pies, col3 as entry data. An unknown code falls to default and leaves all
     * three chart containers hidden.
     */
    private void show_data() {
        // cons and cons1 are bare conditions with no leading "and", so each query writes "and"
        // before them.
        cons = " a.branchcd <> 'DD' ";
        cons1 = " a.branchcd <> '88' ";
        // The customer code goes through sqlLiteral, which doubles any single quote before the
        // code is placed between quotes.
        if (fgen.logintype.equals(fgen.customerlogin)) cond = " and trim(a.acode)='" + sqlLiteral(fgen.muname) + "'";
        PrdRange = xprdrange;
        PrdRange1 = xprdrange1;
        // The charts and containers are looked up here rather than in onCreate, so a drawer can
        // only be called after this point.
        mChartpie =(PieChart)findViewById(R.id.piechart);
        mChartbar =(BarChart)findViewById(R.id.barchart);
        mChartline =(LineChart)findViewById(R.id.linechart);

        llpie =(LinearLayout) findViewById(R.id.llpie);
        llbar =(LinearLayout)findViewById(R.id.llbar);
        llline =(LinearLayout)findViewById(R.id.llline);
        // All three containers start hidden, and the chosen drawer shows only its own.
        llline.setVisibility(View.GONE);
        llbar.setVisibility(View.GONE);
        llpie.setVisibility(View.GONE);

        // draw_pie serves 980001, 980101 and 980201 to 980203. draw_linechart serves only 980014.
        // Every other listed code uses draw_bar1.
        switch (fgen.btnid) {
            case "980001":
                // Rows come out largest first, so the pie's first ten slices are the ten biggest
                // parties and the rest fall into Others. col2 is in lakhs, so a total of 2500000
                // becomes 25.00.
                squery = "select b.aname as col1,round(sum(a.amt_sale)/100000,2) as col2,'-' as col3,'-' as col4,sum(a.amt_sale) as col5 from sale a,famst b where trim(a.acode)=trim(b.acode) and a.vchdate " + PrdRange + " and " + cons + " and a.type not in ('47','4A') and substr(a.acode,1,2)!='02'  group by b.aname,a.acode order by col2 desc ";
                txt0.setText("Pie Chart: Sales breakup(Top 10 Parties)");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                bottomtext = "Top 10 Customers";
                draw_pie();
                break;
            case "980005":
                // Type 4A is dropped from the sales half of the query only for this company code.
                if (fgen.mcd.equals("SAGM")) excludeType = " and type!='4A'";
                txt0.setText("Sales Month Wise");
                if (fgen.logintype.equals(fgen.customerlogin)) {
                    txt0.setText("Sales Month Wise");
                }
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // The union has a collection branch (type 1 vouchers) and a sales branch (type 4
                // vouchers except 47). col2 sums only the sales column, so the collection branch
                // adds zero to the bars but can add a row for a month that has collections and no
                // sales. Ordering by mth (YYYYMM) keeps months in calendar order across a year
                // boundary.
                squery = "select Month_Name as col1,round(sum(sales)/100000,2) as col2,'-' as col3, mth as col4,sum(sales) as col5  from (select substr(to_Char(a.vchdate,'MONTH'),1,3) as Month_Name,0 as sales,sum(cramt)-sum(Dramt) as collection,to_Char(a.vchdate,'YYYYMM') as mth from voucher a where a.vchdate "
                        + PrdRange + " and " + cons1 + " and substr(type,1,1)='1' and substr(acode,1,2) IN('16') "
                        + cond
                        + " group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) union all select substr(to_Char(a.vchdate,'MONTH'),1,3) as Month_Name,sum(dramt)-sum(cramt) as sales,0 as tot_qty,to_Char(a.vchdate,'YYYYMM') as mth from voucher a where a.vchdate "
                        + PrdRange + " and " + cons1 + " " + cond
                        + " and substr(type,1,1)='4' and substr(acode,1,2) IN('16') and type!='47' " + excludeType
                        + " group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) ) group by Month_Name,mth order by mth";

                draw_bar1();
                break;
            case "980006":
                txt0.setText("Collection Month Wise");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Same union as 980005, but col2 sums the collection column. ROUND without a scale
                // gives whole lakhs, so 1449999 becomes 14.
                squery = "select Month_Name as col1,ROUND(sum(collection)/100000) as col2,'-' as col3, mth as col4,sum(collection) as col5  from (select substr(to_Char(a.vchdate,'MONTH'),1,3) as Month_Name,0 as sales,sum(cramt)-sum(Dramt) as collection,to_Char(a.vchdate,'YYYYMM') as mth from voucher a where a.vchdate "
                        + PrdRange + " and " + cons1 + " and substr(type,1,1)='1' and substr(acode,1,2) IN('16') "
                        + cond
                        + " group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) union all select substr(to_Char(a.vchdate,'MONTH'),1,3) as Month_Name,sum(dramt)-sum(cramt) as sales,0 as tot_qty,to_Char(a.vchdate,'YYYYMM') as mth from voucher a where a.vchdate "
                        + PrdRange + " and " + cons1 + " " + cond
                        + "  and substr(type,1,1)='4' and substr(acode,1,2) IN('16') and type!='47' group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) ) group by Month_Name,mth order by mth";
                draw_bar1();
                break;
            case "980007":
                txt0.setText("New SO Received Trend");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // The mths table is unioned in with zero values so every month appears even
                // without orders, and rows are ordered by max(mthsno) from that table. Order value
                // is qtyord times irate. The past-year branch uses PrdRange1, but only curr_yr
                // reaches col2 and col5.
                squery = "select month_name as col1,round(curr_yr/100000) as col2,'-' as col3,'-' as col4,curr_yr as col5 from (select upper(month_name) as month_name,sum(past_yr) as past_yr,sum(curr_yr) as curr_yr,mthnum,max(mthsno) as mthsno  from (select substr(mthname,1,3) as month_name,0 as past_yr,0 as curr_yr,mthnum,mthsno from mths union all select substr(to_Char(a.ORDDT,'MONTH'),1,3) as Month_Name,0 as past_yr,sum(a.qtyord*a.irate) as curr_yr,to_Char(a.ORDDT,'MM') as mth,0 from sOMAS a where a.ORDDT  "
                        + PrdRange + " and  " + cons + "  " + cond
                        + "  group by to_Char(a.ORDDT,'MM') ,substr(to_Char(a.ORDDT,'MONTH'),1,3) union all select substr(to_Char(a.ORDDT,'MONTH'),1,3) as Month_Name,sum(a.qtyord*a.irate) as past_yr,0 as curr_yr,to_Char(a.ORDDT,'MM') as mth,0 from sOMAS a where a.ORDDT  "
                        + PrdRange1 + " and  " + cons + "  " + cond
                        + "  group by to_Char(a.ORDDT,'MM') ,substr(to_Char(a.ORDDT,'MONTH'),1,3) ) group by upper(month_name),mthnum ) order by mthsno";
                draw_bar1();
                break;
            case "980008":
                // The production voucher type depends on the company code: 90 for this code, 61
                // otherwise. The paper-industry check runs afterwards and overrides both with 86
                // or 88.
                if (fgen.mcd.equals("BRPL"))
                    vtycond = "a.type='90'";
                else vtycond = "a.type='61'";
                if (fgen.industrytype.equals(fgen.ind_paper)) vtycond = "a.type in('86','88')";
                txt0.setText("Month Wise Rejection (PCs)");
                txt1.setText("Value in Pcs(Thousands)");
                uom_unit = "Thousands";
                // Rejection per row is the sum of the twenty columns A1 to A20, and monthly totals
                // are shown in thousands, so 4500 pieces become 4.50. Ordering on col3 (yyyymm)
                // keeps calendar order.
                squery = "SELECT mnth as col1,round(sum(tot_rej)/1000,2) as col2,orddt as col3,'-'as col4,sum(tot_rej) as col5  from  (SELECT  TO_CHAR(a.VCHDATE,'MON') as mnth,to_char(a.vchdate,'yyyymm') as orddt,A.A1+A.A2+A.A3+A.A4+A.A5+A.A6+A.A7+A.A8+A.A9+A.A10+A.A11+A.A12+A.A13+A.A14+A.A15+A.A16+A.A17+A.A18+A.A19+A.A20  AS TOT_REJ FROM PROD_SHEET a WHERE "
                        + cons1 + " AND  " + vtycond + " and a.vchdate " + PrdRange
                        + " ) group by mnth,orddt order by col3";
                draw_bar1();
                break;
            case "980009":
                // Same voucher-type selection as the rejection chart.
                if (fgen.mcd.equals("BRPL"))
                    vtycond = "a.type='90'";
                else vtycond = "a.type='61'";
                if (fgen.industrytype.equals(fgen.ind_paper)) vtycond = "a.type in('86','88')";
                txt0.setText("Month Wise DownTime");
                txt1.setText("Value in Hrs.");
                uom_unit = "HRs";
                // NUM1 to NUM12 are summed per row, and the monthly total is divided by 60 to give
                // the hours named in the caption, so 150 becomes 2.50.
                squery = "SELECT mnth as col1,round(sum(tot_rej)/60,2) as col2,orddt as col3,'-'as col4,sum(tot_rej) as col5  from  (SELECT  TO_CHAR(a.VCHDATE,'MON') as mnth,to_char(a.vchdate,'yyyymm') as orddt,A.NUM1+A.NUM2+A.NUM3+A.NUM4+A.NUM5+A.NUM6+A.NUM7+A.NUM8+A.NUM9+A.NUM10+A.NUM11+A.NUM12 AS TOT_REJ FROM PROD_SHEET a WHERE "
                        + cons1 + " AND  " + vtycond + " and a.vchdate " + PrdRange
                        + " ) group by mnth,orddt order by col3";
                draw_bar1();
                break;
            case "980010":
                // Same voucher-type selection as the rejection chart.
                if (fgen.mcd.equals("BRPL"))
                    vtycond = "a.type='90'";
                else vtycond = "a.type='61'";
                if (fgen.industrytype.equals(fgen.ind_paper)) vtycond = "a.type in('86','88')";
                txt0.setText("Month Wise Production");
                txt1.setText("Value in NOs(Thousands).");
                uom_unit = "Thousands";
                // Production uses the single IQTYIN column per row rather than a sum of columns.
                // Totals are shown in thousands.
                squery = "SELECT mnth as col1,round(sum(tot_rej)/1000,2) as col2,orddt as col3,'-'as col4,sum(tot_rej) as col5  from  (SELECT  TO_CHAR(a.VCHDATE,'MON') as mnth,to_char(a.vchdate,'yyyymm') as orddt,a.IQTYIN AS TOT_REJ FROM PROD_SHEET a WHERE "
                        + cons1 + " AND  " + vtycond + " and a.vchdate " + PrdRange
                        + " ) group by mnth,orddt order by col3";
                draw_bar1();
                break;
            case "980011":
                txt0.setText("Month Wise Customer Return");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Return value per row is quantity in times rate, for type 04 vouchers in store R.
                // col2 is rounded to whole lakhs.
                squery = "SELECT mnth as col1,round(sum(tot_rej)/100000) as col2 ,orddt as col3,'-' as col4,sum(tot_rej) as col5  from  (SELECT  TO_CHAR(a.VCHDATE,'MON') as mnth,to_char(a.vchdate,'yyyymm') as orddt,iqtyin*irate AS TOT_REJ FROM ivoucher a WHERE " + cons1 + " " + cond + " AND  A.TYPE='04' and a.vchdate " + PrdRange + " and store='R') group by mnth,orddt order by col3";
                draw_bar1();
                break;
            case "980012":
                txt0.setText("Monthly BOM Created");
                txt1.setText("Value in Nos.");
                uom_unit = "NOs";
                // DISTINCT on (VCHNUM, VCHDATE) counts each document once even when it has several
                // lines, so col2 is the number of documents per month.
                squery = "SELECT TO_CHAR(VCHDATE,'MON') AS col1,COUNT(VCHNUM) as col2 ,TO_CHAR(VCHDATE,'YYYYMM') AS col3,'-' as col4,COUNT(VCHNUM) as col5 FROM (SELECT DISTINCT  VCHNUM ,VCHDATE  FROM ITEMOSP a where " + cons1 + " " + cond + " and vchdate " + PrdRange + ")GROUP BY TO_CHAR(VCHDATE,'MON') ,TO_CHAR(VCHDATE,'YYYYMM') order by col3";
                draw_bar1();
                break;
            case "980013":
                txt0.setText("Monthly Shipments Received");
                txt1.setText("Value in Nos.");
                uom_unit = "NOs";
                // Same document count over receipt types 02, 05 and 07. No customer filter is
                // applied here.
                squery = "SELECT TO_CHAR(VCHDATE,'MON') AS col1,COUNT(VCHNUM) as col2 ,TO_CHAR(VCHDATE,'YYYYMM') AS col3,'-' as col4,COUNT(VCHNUM) as col5 FROM (SELECT DISTINCT  VCHNUM ,VCHDATE  FROM IVOUCHER a where " + cons1 + " and TYPE IN ('02','05','07') AND vchdate " + PrdRange + ")GROUP BY TO_CHAR(VCHDATE,'MON') ,TO_CHAR(VCHDATE,'YYYYMM') order by col3";
                draw_bar1();
                break;
            case "980014":
                txt0.setText("Monthly Dispatches Made");
                txt1.setText("Number of Invoices");
                uom_unit = "NOs";
                // Counts invoices of any type starting with 4 except 47. This is the only case
                // drawn as a line chart.
                squery = "SELECT TO_CHAR(VCHDATE,'MON') AS col1,COUNT(VCHNUM) as col2 ,TO_CHAR(VCHDATE,'YYYYMM') AS col3,'-' as col4,COUNT(VCHNUM) as col5 FROM " +
                        "(SELECT DISTINCT  VCHNUM ,VCHDATE  FROM IVOUCHER a where " + cons1 + "  " + cond + " and TYPE NOT IN ('47') AND TYPE LIKE '4%' AND vchdate " + PrdRange + ")" +
                        "GROUP BY TO_CHAR(VCHDATE,'MON') ,TO_CHAR(VCHDATE,'YYYYMM') order by col3";
                draw_linechart();
                break;
            case "980015":
                // Same voucher-type selection as the rejection chart.
                if (fgen.mcd.equals("BRPL"))
                    vtycond = "a.type='90'";
                else vtycond = "a.type='61'";
                if (fgen.industrytype.equals(fgen.ind_paper)) vtycond = "a.type in('86','88')";
                txt0.setText("COPQ(Cost of Poor Quality)");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Each row's rejection count is multiplied by its own rate before summing, so col2
                // is rejection value in lakhs to two decimals.
                squery = "SELECT mnth as col1,round(sum(tot_rej*irate)/100000,2) as col2,orddt as col3,'-'as col4,sum(tot_rej*irate) as col5  from  (SELECT  TO_CHAR(a.VCHDATE,'MON') as mnth,to_char(a.vchdate,'yyyymm') as orddt,A.A1+A.A2+A.A3+A.A4+A.A5+A.A6+A.A7+A.A8+A.A9+A.A10+A.A11+A.A12+A.A13+A.A14+A.A15+A.A16+A.A17+A.A18+A.A19+A.A20  AS TOT_REJ,a.irate FROM PROD_SHEET a WHERE " + cons1 + " AND  " + vtycond + " and a.vchdate " + PrdRange + " ) group by mnth,orddt order by col3";
                draw_bar1();
                break;
            case "980016":
                // Same voucher-type selection as the rejection chart.
                if (fgen.mcd.equals("BRPL"))
                    vtycond = "a.type='90'";
                else vtycond = "a.type='61'";
                if (fgen.industrytype.equals(fgen.ind_paper)) vtycond = "a.type in('86','88')";
                txt0.setText("Month Wise DownTime Value");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // downtime hours valued at a fixed rate of 500 per hour
                squery = "SELECT mnth as col1,round((round(sum(tot_rej)/60,2)*500)/100000) as col2,orddt as col3,'-'as col4,round(sum(tot_rej)/60,2)*500 as col5  from  (SELECT  TO_CHAR(a.VCHDATE,'MON') as mnth,to_char(a.vchdate,'yyyymm') as orddt,A.NUM1+A.NUM2+A.NUM3+A.NUM4+A.NUM5+A.NUM6+A.NUM7+A.NUM8+A.NUM9+A.NUM10+A.NUM11+A.NUM12 AS TOT_REJ FROM PROD_SHEET a WHERE "
                        + cons1 + " AND  " + vtycond + " and a.vchdate " + PrdRange
                        + " ) group by mnth,orddt order by col3";
                // Hours are rounded to two decimals before pricing. For example, a summed 12000
                // gives 200.00 hours, which prices to 100000 and a col2 of 1.
                draw_bar1();
                break;
            case "980101":
                txt0.setText("Pie Chart: Purchase breakup(Top 10 Vendors)");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Purchase rows come from ivchctrl for types 00 to 07 except 04. They are ordered
                // by the unrounded col5, largest first, so the pie's ten named slices are the
                // largest vendors.
                squery = "select b.aname as col1,round(sum(a.amt_sale)/100000,2) as  col2,'-' as col3,'-' as col4,sum(a.amt_sale) as col5 from ivchctrl a,famst b where trim(a.acode)=trim(b.acode) and a.vchdate " + PrdRange + " and " + cons + " and a.type like '0%' and a.type<'08'  and  a.type not in ('04') and substr(A.acode,1,2)!='02' group by b.aname,a.acode order by col5 desc ";
                bottomtext = "Top 10 Vendors";
                draw_pie();
                break;
            case "980102":
                txt0.setText("Month Wise Debtor Closing Balance");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Net debit minus credit per month for account codes starting with 16. The
                // condition type like '%' matches any non-null type. col5 carries YYYYMM only for
                // ordering.
                squery = "select substr(to_Char(a.vchdate,'MONTH'),1,3) as col1,round((sum(Dramt)-sum(Cramt))/100000,2) as col2,'-'  as col3,'-' as col4,to_Char(a.vchdate,'YYYYMM') as col5 from voucher a where a.vchdate " + PrdRange + " and " + cons1 + " and type like '%' and substr(acode,1,2) IN('16') group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) order by col5";
                draw_bar1();
                break;
            case "980103":
                txt0.setText("Collection Trend:YTD");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Credit minus debit on type 1 vouchers for the same accounts gives monthly
                // collections in lakhs.
                squery = "select substr(to_Char(a.vchdate,'MONTH'),1,3) as col1,round((sum(cramt)-sum(Dramt))/100000,2) as col2,'-' as col3,'-' as col4,to_Char(a.vchdate,'YYYYMM') as col5 from voucher a where a.vchdate " + PrdRange + " and " + cons1 + " and substr(type,1,1)='1' and substr(acode,1,2) IN('16') group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) order by col5";
                draw_bar1();
                break;
            case "980104":
                txt0.setText("Expense Trend:YTD");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Expense is debit minus credit on account codes starting with 3.
                squery = "select substr(to_Char(a.vchdate,'MONTH'),1,3) as col1,round((sum(a.dramt)-sum(A.cramt))/100000,2) as col2,'-' as col3,'-' as col4,to_Char(a.vchdate,'YYYYMM') as col5 from voucher a where a.vchdate " + PrdRange + " and " + cons1 + " and substr(A.acode,1,1)='3' group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) order by col5";
                draw_bar1();
                break;
            case "980105":
                txt0.setText("Sales Trend");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Uses the sale table with the branch filter cons and excludes type 47.
                squery = "select substr(to_Char(a.vchdate,'MONTH'),1,3) as col1,round(sum(a.amt_sale)/100000,2) as col2,'-' as col3,'-' as col4,to_Char(a.vchdate,'YYYYMM') as col5 from sale a where a.vchdate " + PrdRange + " and " + cons + " and a.type!='47' group by to_Char(a.vchdate,'YYYYMM') ,substr(to_Char(a.vchdate,'MONTH'),1,3) order by col5";
                draw_bar1();
                break;
            case "980201":
                txt0.setText("Pie Chart: Salary Breakup Dept wise");
                txt1.setText("Value in INR");
                uom_unit = "INR";
                // Pay and employee master rows are joined on branch, grade and employee code
                // concatenated. The sum stays in rupees, and col5 is a dash.
                squery = "Select b.deptt_text as col1,sum(a.totern) as col2,'-' as col3,'-' as col4,'-' as col5  from pay a,empmas b where " + cons + " and a.date_ " + PrdRange + " and a.branchcd||a.grade||a.empcode=b.branchcd||b.grade||b.empcode group by b.deptt_text order by col2 desc ";
                bottomtext = "Departments";
                draw_pie();
                break;
            case "980202":
                txt0.setText("Pie Chart: Salary Breakup Desg wise");
                txt1.setText("Value in INR");
                uom_unit = "INR";
                squery = "Select b.desg_text as col1,sum(a.totern) as col2,'-' as col3,'-' as col4,'-' as col5 from pay a,empmas b where " +cons + " and a.date_ " + PrdRange + " and a.branchcd||a.grade||a.empcode=b.branchcd||b.grade||b.empcode group by b.desg_text order by col2 desc ";
                bottomtext = "Designations";
                draw_pie();
                break;
            case "980203":
                txt0.setText("Pie Chart: Salary Breakup Grade wise");
                txt1.setText("Value in INR");
                uom_unit = "INR";
                squery = "Select c.name as col1,sum(a.totern) as col2,'-' as col3,'-' as col4,'-' as col5 from pay a,empmas b,type c  WHERE a.grade=c.type1 and c.id='I' and type1 like '0%' and " + cons + " and a.date_ " + PrdRange + " and a.branchcd||a.grade||a.empcode=b.branchcd||b.grade||b.empcode  group by B.GRADE,c.name order by col2 desc ";
                bottomtext = "Grades";
                draw_pie();
                break;
            case "980204":
                txt0.setText("Salary Trend Current Year");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Same month-filling pattern as 980007: zero rows from mths make every month
                // present, sorted by mthsno through col5.
                squery = "select * from (select upper(month_name) as col1,round(sum(curr_yr)/100000,2) as col2,'-' as col3,'-' as col4,max(mthsno) as col5  from (select substr(mthname,1,3) as month_name,0 as past_yr,0 as curr_yr,mthnum,mthsno from mths union all select substr(to_Char(a.date_,'MONTH'),1,3) as Month_Name,0 as past_yr,sum(a.totern) as curr_yr,to_Char(a.date_,'MM') as mth,0 from pay a where a.date_  " + PrdRange + " and  " + cons + "   group by to_Char(a.date_,'MM') ,substr(to_Char(a.date_,'MONTH'),1,3) ) group by upper(month_name)) order by col5";
                draw_bar1();
                break;
            case "980205":
                txt0.setText("Salary Trend Last Year");
                txt1.setText("Value in Lakhs");
                uom_unit = "Lakhs";
                // Uses xprd1 from lastyear, so the range is the April-to-March year ending in
                // fgen.myear, whatever dates were selected.
                squery = "select * from (select upper(month_name) as col1,round(sum(past_yr)/100000,2) as col2,'-' as col3,'-' as col4,max(mthsno) as col5  from (select substr(mthname,1,3) as month_name,0 as past_yr,0 as curr_yr,mthnum,mthsno from mths union all select substr(to_Char(a.date_,'MONTH'),1,3) as Month_Name,sum(a.totern) as past_yr,0 as curr_yr,to_Char(a.date_,'MM') as mth,0 from pay a where a.date_  " + xprd1 + " and  " + cons + "   group by to_Char(a.date_,'MM') ,substr(to_Char(a.date_,'MONTH'),1,3) ) group by upper(month_name)) order by col5";
                draw_bar1();
                break;
            case "980301":
                txt0.setText("Customer Wise Rejection PPM");
                txt1.setText("Figure in Nos");
                uom_unit = "";
                // mq lists per customer the quantity sold (type 4 except 45 and 47) and, in
                // separate rows, the quantity returned (type 04). The outer query sums both.
                mq = "select upper(trim(b.aname)) as Customer_Name,sum(a.iqtyout) as Sale,0 as Rejn,a.acode from ivoucher a, famst b  WHERE TRIM(A.ACODE)=TRIM(B.ACODE) and a.branchcd!='DD' and a.vchdate " + PrdRange + " and substr(a.type,1,1)='4' and a.type not in ('47','45') group by upper(trim(b.aname)),a.acode union all select upper(trim(b.aname)) as Customer_Name,0 as Sale,sum(a.iqtyin) as Rejn,a.acode from ivoucher a, famst b  WHERE TRIM(A.ACODE)=TRIM(B.ACODE)  and a.branchcd!='DD' and a.vchdate " + PrdRange + " and substr(a.type,1,2)='04' group by upper(trim(b.aname)),a.acode ";
                // PPM is rejection over sales times one million, with the ratio rounded to five
                // places first. For example, 50 rejected on 100000 sold gives 0.0005 and so 500.
                // The having clause sum(sale)>0 drops customers without sales, and rownum<11 keeps
                // the ten worst.
                squery = "Select * from(select Customer_Name as col1,decode(sum(sale),0,'N/a',round((sum(rejn)/sum(sale)),5)*1000000) as col2,'-' as col3,'-' as col4,'-' as col5 from (" + mq + ") group by Customer_Name,acode having sum(sale)>0 Order by round((sum(rejn)/sum(sale)),5)*1000000 desc) where rownum<11 ";
                draw_bar1();
                break;
            case "980302":
                txt0.setText("Customer wise Rejections Percent These are the customers with Worst Rejection-to-Sales Ratio");
                txt1.setText("Figure in Nos");
                uom_unit = "";
                mq = "select upper(trim(b.aname)) as Customer_Name,sum(a.iqtyout) as Sale,0 as Rejn,a.acode from ivoucher a, famst b  WHERE TRIM(A.ACODE)=TRIM(B.ACODE) and a.branchcd!='DD' and a.vchdate " + PrdRange + " and substr(a.type,1,1)='4' and a.type not in ('47','45') group by upper(trim(b.aname)),a.acode union all select upper(trim(b.aname)) as Customer_Name,0 as Sale,sum(a.iqtyin) as Rejn,a.acode from ivoucher a, famst b  WHERE TRIM(A.ACODE)=TRIM(B.ACODE)  and a.branchcd!='DD' and a.vchdate " + PrdRange + " and substr(a.type,1,2)='04' group by upper(trim(b.aname)),a.acode ";
                // Same ranking as the PPM chart, but col2 is the ratio as a percentage to two
                // decimals, so 50 on 100000 gives 0.05.
                squery = "Select * from(select Customer_Name as col1,decode(sum(sale),0,'N/a',round(((sum(rejn)/sum(sale)))*100,2)) as col2,'-' as col3,'-' as col4,'-' as col5 from (" + mq + ") group by Customer_Name,acode having sum(sale)>0 Order by round((sum(rejn)/sum(sale)),5)*1000000 desc) where rownum<11 ";
                draw_bar1();
                break;
            case "980303":
                txt0.setText("Rejection Customer Wise");
                txt1.setText("Figure in Nos");
                uom_unit = "";
                mq = "select upper(trim(b.aname)) as Customer_Name,sum(a.iqtyout) as Sale,0 as Rejn,a.acode from ivoucher a, famst b  WHERE TRIM(A.ACODE)=TRIM(B.ACODE) and a.branchcd!='DD' and a.vchdate " + PrdRange + " and substr(a.type,1,1)='4' and a.type not in ('47','45') group by upper(trim(b.aname)),a.acode union all select upper(trim(b.aname)) as Customer_Name,0 as Sale,sum(a.iqtyin) as Rejn,a.acode from ivoucher a, famst b  WHERE TRIM(A.ACODE)=TRIM(B.ACODE)  and a.branchcd!='DD' and a.vchdate " + PrdRange + " and substr(a.type,1,2)='04' group by upper(trim(b.aname)),a.acode ";
                // Bars show the raw rejected quantity, but rows are still chosen and ordered by
                // the PPM ratio, so the tallest bar need not come first.
                squery = "Select * from(select Customer_Name as col1,sum(rejn) as col2,'-' as col3,'-' as col4,'-' as col5 from (" + mq + ") group by Customer_Name,acode having sum(sale)>0 Order by round((sum(rejn)/sum(sale)),5)*1000000 desc) where rownum<11 ";
                draw_bar1();
                break;
            default:
                break;

        }
    }
    /**
     * Sets up the bar chart, fills it through set_BarData and animates it. charttype is set here
     * so that onValueSelected reads taps as bar entries.
     */
    private void draw_bar1() {
        llbar.setVisibility(View.VISIBLE);
        charttype=  barchartname;
        mChartbar.setDrawBarShadow(false);
        mChartbar.setDrawValueAboveBar(true);
        mChartbar.setPinchZoom(false);

        mChartbar.getXAxis();

        YAxis leftAxis = mChartbar.getAxisLeft();
        // Left-axis labels are cast to int, which truncates, so 12.7 shows as 12.
        leftAxis.setValueFormatter(new MyAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });
        leftAxis.setDrawGridLines(false);
       // Leaves 30 percent headroom above the tallest bar, giving room for the value drawn above
       // it.
       leftAxis.setSpaceTop(30f);

        leftAxis.setDrawLabels(true);
        // The axis floor is fixed at zero.
        leftAxis.setAxisMinValue(0f);
        mChartbar.getAxisRight().setEnabled(false);
        // Data must be set before the legend is styled, because the legend entries come from the
        // per-row data set labels.
        set_BarData();

        Legend l = mChartbar.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setFormSize(9f); // set the size of the legend forms/shapes
        l.setTextSize(11f); // set the text size
        l.setXEntrySpace(4f); // set the space between the legend entries on the x-axis
        l.setYOffset(10f); // set the vertical offset of the legend
        l.setStackSpace(30f); // set the space between stacked legend entries

        // Taps on a bar call onValueSelected on this activity.
        mChartbar.setOnChartValueSelectedListener(this);
        mChartbar.setDrawBarShadow(false);
        mChartbar.getDescription().setEnabled(false);
        mChartbar.setPinchZoom(false);

        mChartbar.animateXY(700, 700);
        mChartbar.invalidate();
    }


    /**
     * Runs squery and turns each row into its own one-bar data set at x equal to the row index.
     * The legend therefore lists one entry per row, and a tap's data set index identifies the row.
     */
    private void set_BarData() {
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();

        // Fetches the rows for squery under fgen.mcd; the result replaces fedlist.
        fedlist = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");


        // Chart data is null on the first draw in this activity, so the else branch builds the
        // sets.
        if (mChartbar.getData() != null && mChartbar.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChartbar.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) mChartbar.getData().getDataSetByIndex(1);
            set1.setValues(values1);
            set2.setValues(values2);

            mChartbar.getData().notifyDataChanged();
            mChartbar.notifyDataSetChanged();
        } else {
            List<IBarDataSet> dataSets = new ArrayList<>();
            // one data set per row so that each bar gets its own legend label and colour
            for (int i = 0; i < fedlist.size(); i++) {
                team t = fedlist.get(i);
                List<BarEntry> entries = new ArrayList<>();
                // fgen.make_Float turns the col2 text into the bar height.
                entries.add(new BarEntry(i, fgen.make_Float(t.getcol2())));
                // A label longer than ten characters after trimming is cut to the first eight
                // characters of the untrimmed text, so "ABCDEFGHIJKL" becomes "ABCDEFGH".
                if (t.getcol1().trim().length() > 10) {
                    mq = t.getcol1().substring(0, 8);
                } else {
                    mq = t.getcol1();
                }
                BarDataSet dataSet = new BarDataSet(entries, mq);
                // Each row gets a fresh random colour, so colours differ every time the chart is
                // built.
                Random rnd = new Random();
                dataSet.setColor(Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
                dataSets.add(dataSet);
            }

            BarData data = new BarData(dataSets);
            mChartbar.setData(data);
        }
    }


    /**
     * Configures the donut chart, fills it through setData_pie and styles its legend. ispie must
     * be set before setData_pie for the top-ten grouping to apply.
     */
    private void draw_pie() {
        ispie = true;
        llpie.setVisibility(View.VISIBLE);
        // With percent values on, each slice's value text shows its share of the total, while the
        // entry keeps the raw col2 value used by the tap dialog.
        mChartpie.setUsePercentValues(true);
        charttype=  Piechartname;

        mChartpie.setExtraTopOffset(-190);

        mChartpie.setDragDecelerationFrictionCoef(0.95f);

        // The hole shows the two-line text built by generateCenterSpannableText.
        mChartpie.setCenterText(generateCenterSpannableText());
        mChartpie.setDrawHoleEnabled(true);
        mChartpie.setHoleColor(Color.WHITE);
        mChartpie.setEntryLabelColor(Color.BLACK);
        mChartpie.setTransparentCircleColor(Color.WHITE);
        mChartpie.setTransparentCircleAlpha(110);
        // A hole radius of 58 and a translucent ring of 61, both in percent of the pie radius,
        // leave a thin ring around the hole.
        mChartpie.setHoleRadius(58f);
        mChartpie.setTransparentCircleRadius(61f);
        mChartpie.setDrawCenterText(true);
        mChartpie.setRotationAngle(0);

        // Rotation is off, so slices stay fixed at angle 0 and a tap selects instead of spinning.
        mChartpie.setRotationEnabled(false);
        mChartpie.setHighlightPerTapEnabled(true);

        mChartpie.setOnChartValueSelectedListener(this);

        setData_pie();

        mChartpie.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChartpie.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        // The legend is drawn inside the chart area and word-wrapped so long names stay on screen.
        l.setDrawInside(true);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(180);
        l.setWordWrapEnabled(true);

        // entry label styling
        mChartpie.setEntryLabelColor(Color.WHITE);
        mChartpie.setEntryLabelTextSize(12f);
        // Slice labels are not drawn, so names appear only in the legend and the tap dialog.
        mChartpie.setDrawEntryLabels(false);
        mChartpie.invalidate();
    }

    /**
     * Runs squery and builds one PieDataSet labelled with bottomtext. With ispie true, it produces
     * at most eleven slices.
     */
    private void setData_pie() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        cons = " and  a.branchcd <> 'DD' ";
        cons1 = " and  a.branchcd <> '88' ";


        // Fetches the rows for squery; the result replaces fedlist.
        fedlist = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");

        if (ispie) {
            // the first ten rows get their own slice, the rest are summed into "Others"
            double d = 0;
            for (int i = 0; i < fedlist.size(); i++) {
                team t = fedlist.get(i);
                // Rows 0 to 9 become slices, and from index 10 on the col2 values are summed into
                // d. For example, 13 rows give ten slices plus Others made of rows 10, 11 and 12.
                if (i > 9) {
                    d = d + fgen.make_double(t.getcol2());
                } else {
                    // col3 is attached as the entry's data object; every pie query here returns a
                    // dash for it.
                    entries.add(new PieEntry(fgen.make_Float(t.getcol2()), t.getcol1(), ("" + t.getcol3())));
                }

            }
            // Others is added only when there are more than ten rows, so exactly ten rows never
            // produce an empty slice.
            if (fedlist.size() > 10) entries.add(new PieEntry(fgen.make_Float(String.valueOf(d)), "Others", ""));
        } else {
            for (int i = 0; i < fedlist.size(); i++) {
                team t = fedlist.get(i);
                entries.add(new PieEntry(fgen.make_Float(t.getcol2()), t.getcol1(), ("" + t.getcol3())));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, bottomtext);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // Colours come from five library palettes plus holo blue, in that order. Slice i takes the
        // i-th colour of this combined list.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        // Selection shift is 0, so a tapped slice does not move out; this replaces the 5 set
        // above.
        dataSet.setSelectionShift(0f);
        PieData data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to each value text.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);

        data.setValueTextColor(Color.BLACK);
        mChartpie.setData(data);

        // undo all highlights
        mChartpie.highlightValues(null);
        mChartpie.invalidate();
    }

    /**
     * Builds the two-line hole text. The first line takes indices 0 to 5, so the first span
     * enlarges exactly that word 1.7 times. The later spans start at index 6, the line break.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("Finsys\nERP");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 6, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 6, s.length() - 3, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 6, s.length() - 3, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 6, s.length() - 3, 0);

        return s;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Taps that carry no entry are ignored. Otherwise the value, x index and data set index
        // are logged.
        if (e == null) return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

        // charttype decides the cast: pie taps carry a PieEntry, bar taps a BarEntry.
        if (charttype.equals(Piechartname))
        {

            // Shows the slice label and its raw value. getY is converted to long, which drops
            // fractions, then formatted by fgen.make_Inr, so 25.75 is shown as 25.
            alertbox(fgen.mtitle,((PieEntry) e).getLabel() + " : " +
                            fgen.make_Inr(Double.valueOf(((PieEntry) e).getY()).longValue()));
        }
        else if (charttype.equals(barchartname))
            {
                // Each row has its own data set, so the data set index picks that row's label,
                // truncated as in set_BarData.
                String s1=mChartbar.getBarData().getDataSetLabels()[h.getDataSetIndex()].toString();
                // The unit follows the value, giving for example "12 Lakhs".
                s1=s1+"\n"+fgen.make_Inr(Double.valueOf(((BarEntry) e).getY()).longValue())+" "+uom_unit;
                alertbox(fgen.mtitle,s1);

}

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "Nothing selected");
    }
    /**
     * Shows a cancellable message dialog whose OK button only closes it.
     */
    public void alertbox(String title,String mymsg)
    {
        new AlertDialog.Builder(this).setMessage(mymsg).setTitle(title).setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                    }
                }       
        ).show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fgen.senderpage.equals("") || fgen.senderpage.equals("Rptlist")) {
            fgen.senderpage = "Rptlist";
            if (fedlist != null) fedlist.clear();
            System.gc();
        } else {
            // return to the page that opened this chart
            String pkg=this.getPackageName().toString().trim();
            String localClassName=pkg +"."+fgen.senderpage;
            Intent itinv=new Intent();
            itinv.setComponent(new ComponentName(pkg, localClassName));
            startActivity(itinv);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3 * 1000);

        }
    }
    /**
     * Shows a progress dialog, then after fgen.loadms milliseconds runs show_data on the main
     * thread, where the handler was created, and dismisses the dialog. The dialog therefore covers
     * the query and the drawing.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog mpd = new MyProgressdialog(this);
        mpd.show();
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        show_data();
                        mpd.dismiss();
                    }
                }, fgen.loadms);
    }

    /**
     * Configures the line chart for touch, drag and pinch zoom, fills it through setData_line and
     * animates along x over 2.5 seconds.
     */
    public void draw_linechart() {

        llline.setVisibility(View.VISIBLE);

        mChartline.setDrawGridBackground(false);
        // no description text
        mChartline.getDescription().setEnabled(false);

        // enable touch gestures
        mChartline.setTouchEnabled(true);

        // enable scaling and dragging
        mChartline.setDragEnabled(true);
        mChartline.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChartline.setPinchZoom(true);


        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        XAxis xAxis = mChartline.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // Twelve x labels, one per month for a full year of rows.
        xAxis.setLabelCount(12);


        setData_line();

        mChartline.animateX(2500);

        Legend l = mChartline.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Fetches the rows and builds one single-point data set per row, so each month gets its own
     * legend entry and colour. It then adds a dashed black "DataSet 1" that joins all the points
     * in row order.
     */
    private void setData_line() {
        ArrayList<Entry> values = new ArrayList<Entry>();
        fedlist = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        Random rnd = new Random();

        if (mChartline.getData() != null && mChartline.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChartline.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChartline.getData().notifyDataChanged();
            mChartline.notifyDataSetChanged();
        } else {
            for (int i = 0; i < fedlist.size(); i++) {
                team t = fedlist.get(i);
                // values collects every point for the joining line, while each entries list holds
                // just one point.
                values.add(new Entry(i, fgen.make_Float(t.getcol2())));
                ArrayList<Entry> entries = new ArrayList<Entry>();
                entries.add(new Entry(i, fgen.make_Float(t.getcol2())));
                LineDataSet dataSet = new LineDataSet(entries, t.getcol1());
                dataSet.setColor(Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
                dataSets.add(dataSet);
            }

            // This first LineData is replaced below by data2. data2 holds the same per-row sets
            // plus set1, because both use the same dataSets list.
            LineData data = new LineData(dataSets);
            mChartline.setData(data);

            LineDataSet set1;
            //  create a dataset and give it a type
            set1 = new LineDataSet(values, "DataSet 1");
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // Utils.getSDKInt gives the device API level. Below 18, a solid black fill colour is
            // set instead of the drawable.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            // Linear mode draws straight segments between successive points.
            set1.setMode(LineDataSet.Mode.LINEAR);

            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data2 = new LineData(dataSets);

            // set data
            mChartline.setData(data2);

        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, so a'b becomes
     * a''b. String.valueOf turns null into the text "null".
     */
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds xprd1 for the financial year ending in fgen.myear: from 1 April of the year before to
     * 31 March of that year. If myear is Y, the range is 01/04/(Y-1) to 31/03/Y, with Y parsed by
     * fgen.make_Int.
     */
    private void lastyear() {
        String bdt1, bdt2;
        bdt1 = "01/04/" + String.valueOf(fgen.make_Int(fgen.myear) - 1);
        bdt2 = "31/03/" + fgen.myear;
        xprd1 = "between to_Date('" + bdt1 + "','dd/mm/yyyy') and to_date('" + bdt2 + "','dd/mm/yyyy')";
    }


}
