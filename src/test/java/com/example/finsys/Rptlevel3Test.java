/*
 * Opens rptlevel3 grid reports the way the menu does and reads their table back for assertions.
 * The report reads fgen.btnid and fgen.reportlevel, which are static, so tests set them before
 * building the screen. open() then idles the main looper for fgen.loadms so the rows can load.
 * cells() rebuilds row-major order from each cell's tag. A drill-down click raises
 * fgen.reportlevel and starts a new rptlevel3, which the test builds from that Intent.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class Rptlevel3Test {
    /**
     * Built and logged in as DEMO before every test; the tests also read host.erp.errors to catch
     * failed ERP queries.
     */
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        // Drill-downs raise this static field, so it is reset here, so each test opens the top
        // level.
        fgen.reportlevel = 0;
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Opens the report the way the menu does (fgen.btnid, then the screen) and waits for its rows. */
    static rptlevel3 open(String btnid) {
        fgen.btnid = btnid;
        rptlevel3 report = Robolectric.buildActivity(rptlevel3.class, new Intent()).setup().get();
        // The rows load on the main looper, so open() waits fgen.loadms before the table is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
        return report;
    }

    /** The texts of the table's cells, row by row (the header row first), each row from its first column. */
    static List<String> cells(Activity report) {
        ViewGroup table = report.findViewById(R.id.table);
        TreeMap<Integer, String> byCell = new TreeMap<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            int[] cell = (int[]) table.getChildAt(i).getTag(R.id.table);
            // Each cell's tag holds its {row, column}; the key (row+1)*1000+column+1 keeps the
            // TreeMap in row-major order. For example, {0,2} maps to 1003 and {1,0} maps to 2001.
            // This holds only while a row has fewer than 999 columns.
            byCell.put((cell[0] + 1) * 1000 + cell[1] + 1, ((TextView) table.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        }
        return new ArrayList<>(byCell.values());
    }

    static String title(rptlevel3 report) {
        return ((TextView) report.getSupportActionBar().getCustomView()).getText().toString();
    }

    /** The message of each alert the screen showed, in order. */
    static List<String> alerts() {
        List<String> messages = new ArrayList<>();
        // Lists dialogs in the order they were shown and skips any that are not AlertDialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog) messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        return messages;
    }

    @Test
    public void everyReportOfTheMenuRunsOnTheErp() {
        String[] menu = {"910001", "910002", "910003", "910004", "910005", "910006", "910007", "910008",
                "520001", "520002", "520003", "520004", "520005", "520006", "520007",
                "530001", "530002", "530003", "530004", "530006",
                "980401", "980402", "980403", "980404", "980405", "980406", "980407"};
        for (String btnid : menu) {
            open(btnid);
            // Any ERP error fails the test, and the btnid is the message, so the failing report is
            // named.
            assertEquals(btnid, new ArrayList<String>(), host.erp.errors);
        }
    }

    @Test
    public void dailySaleByBranchDrillsDownToTheParties() {
        sql("insert into type (id,type1,name) values ('B','00','Head Office')");
        sql("insert into famst (acode,aname) values ('160001','Blue Traders')");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000001',trunc(sysdate),'160001',150000)");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000002',trunc(sysdate),'160001',50000)");
        rptlevel3 report = open("910001");
        assertEquals("Daily Sales(figures in Lakhs)    (2 Level Drill Down Exists)", title(report));
        List<String> cells = cells(report);
        assertTrue(cells.toString(), cells.contains("Head Office"));
        // The two sales add up to 150000 + 50000 = 200000, which the report shows as 2.00 lakhs.
        assertTrue(cells.toString(), cells.contains("2.00"));

        ViewGroup table = report.findViewById(R.id.table);
        View headOffice = null;
        for (int i = 0; i < table.getChildCount(); i++)
            if (((TextView) table.getChildAt(i).findViewById(R.id.text1)).getText().toString().equals("Head Office"))
                headOffice = table.getChildAt(i);
        headOffice.performClick();
        // A click on a branch moves to level 1 and passes its branch and today's date to the next
        // level through static fields.
        assertEquals(1, fgen.reportlevel);
        assertEquals("00", fgen.hf1col1);
        assertEquals(fgen.gettodaydate(), fgen.hf1col2);
        Intent again = shadowOf(report).getNextStartedActivity();
        rptlevel3 parties = Robolectric.buildActivity(rptlevel3.class, again).setup().get();
        // The drilled report loads on the looper like the first, so it gets the same wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
        assertTrue(cells(parties).toString(), cells(parties).contains("Blue Traders"));
        assertEquals("Daily Sales(figures in Lakhs) Branch:00    (1 Level Drill Down Exists)", title(parties));
    }

    @Test
    public void itemStockSummaryOfTheStockCompany() throws Exception {
        // Copies the DEMO company rows as a KIBA company, so the stock summary can run under that
        // login.
        wservice_json.execute_transaction("DEMO", "insert into co (code,name,fmdate,todate) select 'KIBA'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        host.login("KIBA", "ADMIN", "ADMIN");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        // The opening balance column is chosen by name from fgen.myear.
        sql("insert into itembal (branchcd,icode,yr_" + fgen.myear + ") values ('00','90010001',10)");
        sql("insert into ivouchers (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','02','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'90010001',5,0,'Y')");
        sql("insert into ivouchers (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','30','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'90010001',0,3,'Y')");
        List<String> cells = cells(open("510003"));
        // The summary row is found by item code, and its values are read from the cells to its
        // right.
        int at = cells.indexOf("90010001");
        assertEquals(cells.toString(), "Steel Rod", cells.get(at + 1));
        assertEquals("10", cells.get(at + 2));
        assertEquals("5", cells.get(at + 3));
        assertEquals("3", cells.get(at + 4));
        // The closing stock is 10 opening + 5 in - 3 out = 12.
        assertEquals("12", cells.get(at + 5));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void aReportLevelWithoutAQuerySaysSo() {
        // Level 2 of this btnid has no query, so the screen must say it has no data.
        fgen.reportlevel = 2;
        open("300099");
        assertTrue(alerts().toString(), alerts().contains("No Data to Show"));
    }
}
