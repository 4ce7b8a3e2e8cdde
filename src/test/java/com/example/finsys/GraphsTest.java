/*
 * Tests the chart screens graph_bar and graph_gauge. Each test logs in to its own ErpHost, inserts
 * rows through ProductionTest.sql, and opens a screen with a menu id through ProductionTest.open.
 * It then reads the chart data the screen built from the server's answer. The menu id alone
 * decides which chart graph_bar draws and which of its views (pie, bar or line) carries the data.
 * A fresh server per test keeps one test's rows out of the next.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.open;
import static com.example.finsys.ProductionTest.sql;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphsTest {
    ErpHost host;

    @Before
    public void start() throws Exception {
        // Logging in sets fgen.cdt1 and the other session fields that the inserts and the screens'
        // queries use.
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** An inward (MRR) on the first day of the period and the given months after it. */
    private void inward(String type, String vchnum, int monthsAfter) {
        // add_months is applied to the period start by the server, so each voucher falls the given
        // number of months after the first day of the period.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate) values ('00','" + type + "','" + vchnum
                + "',add_months(to_date('" + fgen.cdt1 + "','dd/mm/yyyy')," + monthsAfter + "))");
    }

    @Test
    public void barGraphOfInwardsByMonth() {
        inward("02", "000001", 0);
        inward("02", "000002", 0);
        inward("05", "000003", 1);
        // Types 02 and 05 both count as inwards. APR gets the two type-02 rows and MAY the one
        // type-05 row, with one data set per month.
        graph_bar graph = open(graph_bar.class, "980013");
        BarChart bars = graph.findViewById(R.id.barchart);
        assertEquals(View.VISIBLE, ((View) bars.getParent()).getVisibility());
        assertEquals(2, bars.getData().getDataSetCount());
        assertEquals("APR", bars.getData().getDataSetByIndex(0).getLabel());
        assertEquals(2, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals("MAY", bars.getData().getDataSetByIndex(1).getLabel());
        assertEquals(1, bars.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0);
    }

    @Test
    public void lineGraphOfInvoicesByMonth() {
        // Three type-40 rows and one type-47 row: the last data set holds 1 for the first month
        // and 2 for the second, so the type-47 row is not counted in it.
        inward("40", "000001", 0);
        inward("40", "000002", 1);
        inward("40", "000003", 1);
        inward("47", "000004", 1);
        graph_bar graph = open(graph_bar.class, "980014");
        LineChart line = graph.findViewById(R.id.linechart);
        assertEquals(View.VISIBLE, ((View) line.getParent()).getVisibility());
        // The index of the last set is taken from the count, so the checks hold however many sets
        // come before it.
        int last = line.getData().getDataSetCount() - 1;
        assertEquals(2, line.getData().getDataSetByIndex(last).getEntryCount());
        assertEquals(1, line.getData().getDataSetByIndex(last).getEntryForIndex(0).getY(), 0);
        assertEquals(2, line.getData().getDataSetByIndex(last).getEntryForIndex(1).getY(), 0);
    }

    @Test
    public void pieGraphOfTheTopCustomers() {
        sql("insert into famst (acode,aname) values ('160001','Blue Traders')");
        sql("insert into famst (acode,aname) values ('160002','Green Stores')");
        // Sales of 300000 and 100000 come out as pie values in lakhs, so the top slice is 3,
        // labelled with the party name from famst.
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'160001',300000)");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000002',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'160002',100000)");
        graph_bar graph = open(graph_bar.class, "980001");
        PieChart pie = graph.findViewById(R.id.piechart);
        assertEquals("Pie Chart: Sales breakup(Top 10 Parties)", ((TextView) graph.findViewById(R.id.txt0)).getText().toString());
        assertEquals(2, pie.getData().getEntryCount());
        PieEntry top = pie.getData().getDataSetByIndex(0).getEntryForIndex(0);
        assertEquals("Blue Traders", top.getLabel());
        assertEquals(3, top.getY(), 0);
    }

    @Test
    public void downtimeGraphsCountEveryStoppage() {
        // The row has 12000 in num1 and 60 in one later column. The hours chart shows 201, which
        // equals (12000 + 60) / 60, so both non-zero values are counted.
        sql("insert into prod_sheet (branchcd,type,vchdate,num1,num2,num3,num4,num5,num6,num7,num8,num9,num10,num11,num12) values ('00','61',to_date('"
                + fgen.cdt1 + "','dd/mm/yyyy'),12000,0,0,0,0,0,0,0,0,0,60,0)");
        BarChart hours = open(graph_bar.class, "980009").findViewById(R.id.barchart);
        assertEquals(201, hours.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        BarChart lakhs = open(graph_bar.class, "980016").findViewById(R.id.barchart);
        assertEquals(1, lakhs.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
    }

    @Test
    public void aGraphWithoutRowsHasNothingToDraw() {
        // With no sale rows the pie still has data, holding zero entries, and not null.
        graph_bar graph = open(graph_bar.class, "980001");
        assertEquals(0, ((PieChart) graph.findViewById(R.id.piechart)).getData().getEntryCount());
    }

    @Test
    public void yearlyTargetGaugeShowsTheShareOfTheTargetSold() {
        // Control X14 holds a target of 10000 against sales of 900000. The gauge value is compared
        // to 25 exactly, and the label shows the sales with make_Inr grouping.
        sql("insert into controls (id,params) values ('X14','10000')");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'160001',900000)");
        graph_gauge gauge = open(graph_gauge.class, "980004");
        assertEquals(25, ((GaugeView) gauge.findViewById(R.id.gauge_view)).getValue(), 0);
        assertEquals("YTD Sales =9,00,000.00", ((TextView) gauge.findViewById(R.id.txt1)).getText().toString());
    }
}
