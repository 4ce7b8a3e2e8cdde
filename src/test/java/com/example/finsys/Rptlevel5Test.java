/*
 * Exercises the rptlevel5 report screen under Robolectric. Each test seeds ERP rows, then sets
 * fgen.btnid and calls fgen.openRptLevel from a report-list screen. It takes the started report
 * with next and works it through its rows, search box, action dialogs and links. The job a tap
 * does depends on the button id and icon id given to open, so the same SALES query can print,
 * drill down or refuse. The fgen fields are static and shared by every screen, which is why start
 * resets them and the drill-down test reads fgen.reportlevel and the hf fields directly.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.lastAlert;
import static com.example.finsys.ProductionTest.next;
import static com.example.finsys.ProductionTest.reportRow;
import static com.example.finsys.ProductionTest.tapRow;
import static com.example.finsys.ProductionTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The report screen that fgen.openRptLevel opens (rptlevel5), with each of its jobs. */
@RunWith(RobolectricTestRunner.class)
public class Rptlevel5Test {
    /**
     * Runs the ERP server and session each test logs into; host.erp also gathers the server's
     * query errors, which the print test expects to stay empty.
     */
    ErpHost host;
    /**
     * Report-list screen that serves only as the starting context for every report opened;
     * next(menu) returns what it started.
     */
    Rptlist menu;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        // These fgen fields are static and outlive a test, so each is reset here: reportlevel
        // counts drill-down depth, and printerisok gates the print action.
        fgen.reportlevel = 0;
        fgen.printerisok = false;
        fgen.showRows = "31";
        fgen.expendpos = 0;
        menu = Robolectric.buildActivity(Rptlist.class).setup().get();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Opens the report as a screen of the app does: fgen.btnid set, then fgen.openRptLevel. */
    rptlevel5 open(String btnid, String iconId, String query, String... headers) throws Exception {
        // The report reads fgen.btnid to choose what a row tap does, so it must be set before
        // openRptLevel runs.
        fgen.btnid = btnid;
        fgen.openRptLevel(menu, iconId, query, "Report", headers);
        return next(menu);
    }

    /**
     * col1 joins the entry and the party with '!~!~!', which the report splits into the two header
     * columns; for example, sale 000002 shows as its number and date, then the party name. col2
     * carries the entry number that drill-down passes on.
     */
    static final String SALES = "select a.vchnum||' - '||to_char(a.vchdate,'dd/mm/yyyy')||'!~!~!'||b.aname as col1,a.vchnum as col2,'-' as col3,'-' as col4,'-' as col5 from sale a,famst b where a.acode=b.acode order by a.vchnum";

    void twoSales() {
        ProductionTest.sql("insert into famst (acode,aname) values ('160001','Blue Traders')");
        ProductionTest.sql("insert into famst (acode,aname) values ('160002','Green Stores')");
        ProductionTest.sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000001',to_date('03/05/2026','dd/mm/yyyy'),'160001',100)");
        ProductionTest.sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale) values ('00','40','000002',to_date('04/05/2026','dd/mm/yyyy'),'160002',100)");
    }

    @Test
    public void theUserListShowsAPasswordAndDeactivatesAUser() throws Exception {
        ProductionTest.sql("insert into evas (userid,username,groupname,deactivate) values ('000002','CLERK','Stores','FALSE')");
        ProductionTest.sql("insert into evas4 (userid,username,level3pw,deactivate) values ('000002','CLERK','PW','False')");
        rptlevel5 users = open("110007", "*****", "");
        // Row 2 is the clerk seeded above, with groupname from evas and '-' in the last column.
        assertEquals("[000002, CLERK, Stores, -]", reportRow(users, 2).toString());
        tapRow(users, 2);
        Dialog actions = ShadowDialog.getLatestDialog();
        // btnreject, despite its name, shows the level3pw password kept in evas4.
        actions.findViewById(R.id.btnreject).performClick();
        assertEquals("Password of CLERK is :  PW", lastAlert());
        tapRow(users, 2);
        // btncomplete sets evas4.deactivate to True, as the query after it checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btncomplete).performClick();
        assertEquals("Deactivated", lastAlert());
        assertEquals("True", ProductionTest.erp("select deactivate as col1 from evas4 where username='CLERK'"));
    }

    @Test
    public void aRowPrintsItsEntryAndTheSearchNarrowsTheRows() throws Exception {
        twoSales();
        fgen.printerisok = true;
        // X41 holds the host that the print link is built from; the login after it starts the
        // session with this row in place.
        ProductionTest.sql("insert into controls (id,params) values ('X41','erp.example')");
        host.login("DEMO", "ADMIN", "ADMIN");
        fgen.vty = "40";
        rptlevel5 sales = open("300062", "SSEEK", SALES, "Entry", "Party");
        assertEquals("Total Rows : 2", ((TextView) sales.findViewById(R.id.txtRowsCount)).getText().toString());
        ((EditText) sales.findViewById(R.id.txtsearch)).setText("Green");
        assertEquals("[000002 - 04/05/2026, Green Stores]", reportRow(sales, 1).toString());
        assertEquals("[]", reportRow(sales, 2).toString());

        tapRow(sales, 1);
        yes();
        Intent print = shadowOf(sales).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        // The link joins the X41 host, the company, fgen.myear with 00, and the button id 300062
        // given to open. It ends with the tapped row's key, branch 00 plus fgen.vty 40 plus entry
        // 000002, followed by that entry's date.
        assertEquals("http://erp.example/dprint.aspx?STR=ERP@AND@DEMO@" + fgen.myear + "00@000001@BVAL@300062@0040000002" + "04/05/2026", print.getDataString());

        // Show-all starts a fresh report that lists both rows again, ignoring the search text.
        sales.findViewById(R.id.link_showAll).performClick();
        rptlevel5 all = next(sales);
        assertEquals("Total Rows : 2", ((TextView) all.findViewById(R.id.txtRowsCount)).getText().toString());
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void aReportDrillsDownTwoLevelsAndBack() throws Exception {
        twoSales();
        rptlevel5 sales = open("990001", "SSEEK", SALES, "Entry", "Party");
        // Under the SSEEK icon a tap drills down: reportlevel goes from 0 to 1, and hf1col1 takes
        // the tapped row's entry number (col2), here 000002.
        tapRow(sales, 2);
        assertEquals(1, fgen.reportlevel);
        assertEquals("000002", fgen.hf1col1);
        rptlevel5 level1 = next(sales);
        tapRow(level1, 1);
        assertEquals(2, fgen.reportlevel);
        assertEquals("000001", fgen.hf2col1);
        rptlevel5 level2 = next(level1);
        // Level 2 is the deepest allowed, so a further tap only shows an alert. Back then steps
        // reportlevel down to 1 and finishes the screen.
        tapRow(level2, 1);
        assertEquals("No Further Drill Down", lastAlert());
        level2.onBackPressed();
        assertEquals(1, fgen.reportlevel);
        assertTrue(level2.isFinishing());

        // The RPT icon turns drill-down off for the same query.
        rptlevel5 plain = open("990001", "RPT", SALES, "Entry", "Party");
        tapRow(plain, 1);
        assertEquals("No Drill Down", lastAlert());
    }

    @Test
    public void theScannedMaterialIsExportedAndMailed() throws Exception {
        // The row goes to the local SQLite scratch table rather than the ERP server; file_emails
        // holds the address the export is mailed to.
        fgen.exc_sqlite(fgen.Context, "insert into scratch (branchcd,type,vchnum,vchdate,icode,col1,col2,col4,col5,col7,col10,col13,col14,col15,ent_dt) values ('00','MR','000001','03/05/2026','R001','1','Kraft','Liner','120','1000','500','Phone 1','INV7','03/05/2026','03/05/2026 10:00:00')");
        fgen.writefile(fgen.file_emails, "stores@acme.example");
        rptlevel5 scans = open("300101", "SSEEK", "select distinct col14||' - '||col15||'!~!~!'||col13 as col1,trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt) as col2,'-' as col3,'INV7_scan' as col4,'-' as col5 from scratch", "Invoice", "Mobile");
        assertEquals("[INV7 - 03/05/2026, Phone 1]", reportRow(scans, 1).toString());
        tapRow(scans, 1);
        // The CSV is named after col4 of the tapped row (INV7_scan), and the alert reports where
        // it was written.
        assertTrue(lastAlert(), lastAlert().startsWith("Data Exported at ") && lastAlert().endsWith("INV7_scan.csv"));
        Intent chooser = shadowOf(scans).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("INV7_scan", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("stores@acme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is built from the scratch columns as col2/col5/col7(col4) received col1 Rolls
        // of Total Length col10, giving Kraft/120/1000(Liner), 1 roll and 500.
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Kraft/120/1000(Liner) received 1 Rolls of Total Length 500Mtrs"));
    }

    @Test
    public void aReportWithoutRowsSaysSoAndCloses() throws Exception {
        // No sale rows exist, so the report alerts and closes itself rather than showing an empty
        // list.
        rptlevel5 none = open("990001", "SSEEK", SALES, "Entry", "Party");
        assertEquals("No Data Found!!", lastAlert());
        assertTrue(none.isFinishing());
    }
}
