/*
 * Robolectric tests that launch printStk against an ErpHost logged into company DEMO and check the
 * print job it sends for one seeded reel voucher. Setup stores a saved printer in fgen.file_bt,
 * inserts a supplier, an item and a reel voucher through wservice_json, and points fgen.btnid and
 * fgen.fstr at that voucher, so each test only builds the screen and idles. Printer.reset runs
 * first so that lastTarget and lastJob reflect only the current test.
 */
package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.epson.epos2.printer.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        Printer.reset();
        // The saved line holds a device name, the literal "/n" and the address. The second test
        // stores the address alone and expects the same "BT:" target, so both forms must keep
        // working.
        fgen.writefile(fgen.file_bt, "TM-P20/nBT:00:11:22:33:44:55");
        for (String sql : new String[]{
                "insert into famst (acode,aname) values ('060001','Red Supplies')",
                "insert into item (icode,iname) values ('70010001','Kraft Paper')",
                "insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwout,psize,gsm) values ('00','31','000009',to_date('04/05/2026','dd/mm/yyyy'),'060001','70010001','R1001','C77',250,'40','120')"})
            assertEquals("Data Saved", wservice_json.execute_transaction(fgen.mcd, sql));
        fgen.btnid = "300021";
        // Branch "00", type "31" and number "000009" followed by the date are the fields of the
        // reel voucher inserted above, which is how the screen finds that row.
        fgen.fstr = "0031000009" + "04/05/2026";
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Advances the main looper by 100 ms so the work the screen posts while building and sending
     * the job has run before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void reelIssueSlipReachesThePrinter() {
        Robolectric.buildActivity(printStk.class).setup();
        idle();
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        String slip = Bluetooth_Printer_2inch_ThermalAPI.plainText(Printer.lastJobText());
        assertTrue(slip, slip.contains("Issue Slip"));
        assertTrue(slip, slip.contains("Demo Company"));
        assertTrue(slip, slip.contains("Red Supplies"));
        assertTrue(slip, slip.contains("Kraft Paper"));
        assertTrue(slip, slip.contains("250 Kgs"));
        // The barcode command carries the voucher's kclreelno R1001, and it is read from the raw
        // job rather than from the plain text.
        assertTrue(Printer.lastJob().toString(), Printer.lastJob().contains("BARCODE:6,2,0,2,100,R1001"));
    }

    @Test
    public void theSlipReachesThePrinterBTDeviceListKept() {
        fgen.writefile(fgen.file_bt, "00:11:22:33:44:55");
        Robolectric.buildActivity(printStk.class).setup();
        idle();
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        assertTrue(Printer.lastJob().toString(), Printer.lastJob().contains("BARCODE:6,2,0,2,100,R1001"));
    }

    @Test
    public void forgetPrinterClearsTheSavedPrinter() throws Exception {
        // Copies the DEMO company rows under codes that begin with PRIN, keeping everything from
        // the fifth character on, so that the next login can use company PRIN.
        assertEquals("Data Saved", wservice_json.execute_transaction(fgen.mcd, "insert into co (code,name,fmdate,todate) select 'PRIN'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'"));
        host.login("PRIN", "ADMIN", "ADMIN");
        corr_info screen = ProductionTest.fromMenu("Forget Printer");
        // A PopupMenu supplies an empty Menu that the screen fills through onCreateOptionsMenu, so
        // btnInfo can be selected without a real action bar.
        android.view.Menu options = new android.widget.PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(options);
        assertTrue(screen.onOptionsItemSelected(options.findItem(R.id.btnInfo)));
        assertEquals("", fgen.readfile(fgen.file_bt));
    }

    @Test
    public void aPrinterErrorShowsItsMessage() {
        // Makes the next send fail with the cover-open code; the screen must then show an alert
        // whose message contains its matching R.string text.
        Printer.failNextSendWith(Printer.CODE_ERR_COVER_OPEN);
        printStk screen = Robolectric.buildActivity(printStk.class).setup().get();
        idle();
        String shown = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(shown, shown.contains(screen.getString(R.string.handlingmsg_err_cover_open)));
    }
}
