/*
 * Drives the reel-handling screens of company PRIN under Robolectric against a seeded database,
 * checking the dialogs and lists each screen shows and the rows each save writes. start copies the
 * DEMO companies into PRIN, logs in, points printing at a saved Bluetooth printer and seeds a reel
 * item, a supplier, a department, stage and location groups, job card 000101 and reel R10001
 * received at 250 kg; stop shuts the host down. Each test opens a screen with the btnid that picks
 * its mode, works it through the helpers here and in ProductionTest, then reads back the latest
 * dialog, list counts and stored rows. Most saves are followed by a check that host.erp.errors
 * stayed empty, so a failing statement shows up even when the screen reports success.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.answer;
import static com.example.finsys.ProductionTest.click;
import static com.example.finsys.ProductionTest.erp;
import static com.example.finsys.ProductionTest.idle;
import static com.example.finsys.ProductionTest.pick;
import static com.example.finsys.ProductionTest.sql;
import static com.example.finsys.ProductionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.epson.epos2.printer.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The reel screens of company PRIN's Inventory Management menu: issue, return, issue by stage, job cards and size, binning, sale. */
@RunWith(RobolectricTestRunner.class)
public class ReelsTest {
    /**
     * Built fresh for every test in start and stopped in stop, so no test sees rows written by
     * another.
     */
    ErpHost host;
    /**
     * Server date as dd/mm/yyyy, the format every to_date in the seed SQL expects; job card and
     * slip barcodes append it after the document number.
     */
    String today;

    @Before
    public void start() throws Exception {
        // The host must exist before sql and login are called, since both run against it.
        host = new ErpHost();
        // Makes a PRIN company for every DEMO one, keeping whatever follows the first four
        // characters of the code and the same from and to dates, so the login below finds PRIN
        // with the same periods.
        sql("insert into co (code,name,fmdate,todate) select 'PRIN'||substr(code,5),'Prin Papers',fmdate,todate from co where code like 'DEMO%'");
        host.login("PRIN", "ADMIN", "ADMIN");
        // Clears any job or target left by an earlier test, so lastTarget and lastJobText in print
        // only reflect this test's slip.
        Printer.reset();
        // Writes the saved-printer file before any screen opens, so a print screen finds a printer
        // without the printer search; print checks the target it read from here.
        fgen.writefile(fgen.file_bt, "TM-P20/nBT:00:11:22:33:44:55");
        today = wservice_json.Server_date();
        // a reel item, its supplier, a department, a job card asking for the reel item and reel R10001 received (250 kg)
        sql("insert into item (branchcd,icode,iname,oprate1,oprate3) values ('00','07010001','Kraft Paper','40','120')");
        // The supplier; its name is expected on the issue slip, and its code is what a reel sale
        // stores as the party.
        sql("insert into famst (acode,aname) values ('060001','Red Supplies')");
        // The department behind every acdept pick at index 0; its type1 '61' is the acode that
        // issue rows are expected to carry.
        sql("insert into type (name,type1,id) values ('PRINTING','61','M')");
        // The WI group's acref '6C' is what stage issues are expected to store as the stage and
        // reel location.
        sql("insert into typegrp (branchcd,id,name,acref,type1) values ('00','WI','Corrugation','6C','6C'), ('00','BN','RACK-B','-','B01')");
        // Job card 000101 for item 90010001, with col9 naming the reel item and col7 giving 100;
        // the multi-job-card test's balance uses col7.
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,icode,qty,srno,col2,col9,col7,status,app_by) values ('00','30','000101',to_date('" + today + "','dd/mm/yyyy'),'90010001',1000,'1','TOP','07010001','100','N','ADMIN')");
        // Receipt of reel R10001: 250 kg in, nothing out, rate 45, location RACK-A; later tests
        // expect this weight, rate and location back.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout,psize,gsm,irate,rlocn) values ('00','02','000009',to_date('" + today + "','dd/mm/yyyy'),'060001','07010001','R10001','C77',250,0,'40','120',45,'RACK-A')");
        // Stock row matching the receipt, 250 in.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','02','000009',to_date('" + today + "','dd/mm/yyyy'),'07010001',250,0,'Y')");
    }

    @After
    public void stop() {
        // Runs even when a test fails, so the next test starts without this one's host.
        host.stop();
    }

    /**
     * Sets the static btnid before the activity is built, because the tests pair one screen class
     * with several btnids, for example 300021 for an issue and 300022 for a return.
     */
    private static <T extends Activity> T open(Class<T> screen, String btnid) {
        fgen.btnid = btnid;
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        // Runs work the screen posted while being set up, such as loading its pick lists.
        idle();
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the menu the login opened
        return activity;
    }

    /** Scans code with the barcode scanner app, which hands it back to the screen. */
    private static void scan(Activity screen, int button, String code) {
        // Makes the scanner app resolvable; without it the scan button would not start the request
        // read on the next line.
        ErpHost.scannerInstalled();
        click(screen, button);
        Intent request = shadowOf(screen).getNextStartedActivity();
        // Hands the code back as the SCAN_RESULT extra with RESULT_OK, the same path a real scan
        // takes into the screen's result handling.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /** Types text and presses Enter in the field, as a keyboard scanner does. */
    private static void enter(Activity screen, int id, String text) {
        // Sends only the ACTION_DOWN Enter event, no key-up, so screens must act on key-down to
        // see the text.
        type(screen, id, text);
        screen.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Types the quantity in Reel_Prin's weight dialog and presses its Yes button. */
    private static void weigh(String qty) {
        // Takes the most recent dialog, so the weight dialog has to be the last one opened when
        // this runs.
        android.app.Dialog weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.txtEditBox)).setText(qty);
        // No idle follows; any work the Yes button posts runs at the caller's next idle.
        weight.findViewById(R.id.btnyes).performClick();
    }

    /**
     * Searches every dialog shown so far, not only the latest, so a message still counts after
     * another dialog has opened over it.
     */
    private static boolean shownDialogsSay(String message) {
        // String.valueOf turns a missing message into "null", which matches no expected text
        // instead of throwing.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
            if (shown instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))) return true;
        return false;
    }

    /**
     * Throws ClassCastException when the latest dialog is not an AlertDialog, for example the
     * weight dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fails with NullPointerException when the latest dialog has no message, so tests call it only
     * after a step that shows one.
     */
    private static String shown() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Taps the remove button of the list's first row and answers Yes. */
    private static void removeTheFirstRow(Activity screen) {
        // A fresh row view is built from the adapter, because Robolectric lays out no visible rows
        // to click.
        ListView list = screen.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnok).performClick();
        // The remove button first asks for confirmation; the row only goes once Yes is pressed and
        // idle runs.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int rows(Activity screen, int list) {
        // Counts adapter entries, which also covers rows that were never laid out on screen.
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    /** Answers Yes to "print?" and runs the print screen it opens; gives the slip's text. */
    private static String print(Activity screen) {
        // The latest dialog must be the print question raised after a save, so this runs right
        // after the save message is read.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent print = shadowOf(screen).getNextStartedActivity();
        // Confirms the Yes button started the print screen and nothing else.
        assertEquals(printStk.class.getName(), print.getComponent().getClassName());
        // Builds printStk from the same intent, so it receives the extras the screen passed to it.
        Robolectric.buildActivity(printStk.class, print).setup();
        idle();
        // The target must match the printer written in start, proving the slip went to the saved
        // printer.
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        // The printer job is converted to plain text so tests can search for words such as "Issue
        // Slip".
        return Bluetooth_Printer_2inch_ThermalAPI.plainText(Printer.lastJobText());
    }

    /** The Inventory Management menu of company PRIN opens each reel screen with the btnid its code checks. */
    @Test
    public void theMenuOpensTheReelScreens() {
        // Empty btnid opens the menu itself; the login made PRIN the company, so the Inventory
        // Management entries are PRIN's.
        Rptlist menu = open(Rptlist.class, "");
        ExpandableListView list = menu.findViewById(R.id.explist1);
        // Each row holds the menu text (also used as the assertion message), the screen class
        // expected to start and the btnid expected in fgen.btnid afterwards.
        String[][] lines = {{"Reel Issue", "Reel_Prin", "300021"}, {"Reel Return", "Reel_Prin", "300022"}, {"Issue Entry", "Reel_Prin", "300058"},
                {"Reel Issue to Stage", "reel_issue_stage", "300021"}, {"Return Entry", "reel_issue_stage", "300022"},
                {"Reel Issue to Job Cards", "reel_issue_multijc", "300033"}, {"Forget Printer", "corr_info", "300090"},
                {"Reel Issue by Size", "reelissuesize", "300021"}, {"Return Entry", "reelissuesize", "300022"}, {"Issue Entry", "reelissuesize", "300058"},
                {"Reel Binning", "reelstockupload", "300009"}, {"Reel Sale / Return", "frm_reel_sale", "510061"}};
        for (int i = 0; i < lines.length; i++) {
            // Entries are clicked from flat position 1 in table order, so the table must follow
            // the menu's order with nothing in between.
            list.performItemClick(null, 1 + i, 0);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(lines[i][0], "com.example.finsys." + lines[i][1], started.getComponent().getClassName());
            // btnid is checked after the click, since the menu sets it while starting the screen.
            assertEquals(lines[i][0], lines[i][2], fgen.btnid);
        }
    }

    /** Reel_Prin's Reel Issue: New, reel paper, a department, the job card typed, the reel scanned, saved and its slip printed. */
    @Test
    public void reelIssueSavesAndPrintsItsSlip() {
        Reel_Prin screen = open(Reel_Prin.class, "300021");
        // New must come first; the later fields and buttons are used only after it.
        click(screen, R.id.btnnew);
        // rdok selects reel material; the sheet tests click rdrej instead.
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        // The job card barcode is the card number followed by its date, here "000101" plus today.
        type(screen, R.id.barcoderead, "000101" + today);
        click(screen, R.id.btnsrch);
        // A found job card is shown as its number and date with a space between.
        assertEquals("000101 " + today, ((TextView) screen.findViewById(R.id.acplan)).getText().toString());
        scan(screen, R.id.btnscan, "R10001");
        // One scan of a known reel gives exactly one row.
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        // Issue numbering starts at 000001 because no type 31 entry exists yet.
        assertTrue(shown(), shown().contains("Issue Entry has been Saved with Document No. 000001"));
        // The whole 250 kg goes out, and the job number and date come from the job card read
        // above.
        assertEquals("250/000101/" + today, erp("select reelwout||'/'||job_no||'/'||job_dt as col1 from reelvch where type='31' and vchnum='000001' and trim(kclreelno)='R10001'"));
        // The stock row carries the department's type1 '61' as acode, which ties the department
        // pick to the saved entry.
        assertEquals("250/61", erp("select iqtyout||'/'||acode as col1 from ivoucher where type='31' and vchnum='000001'"));
        String slip = print(screen);
        // Supplier and item names come from the famst and item rows seeded in start; "250 Kgs" is
        // the issued weight.
        assertTrue(slip, slip.contains("Issue Slip"));
        assertTrue(slip, slip.contains("Red Supplies"));
        assertTrue(slip, slip.contains("Kraft Paper"));
        assertTrue(slip, slip.contains("250 Kgs"));
    }

    /** Reel_Prin's Reel Return: the reel issued to the job card comes back in part (100 kg), is saved and its slip printed. */
    @Test
    public void reelReturnSavesAndPrintsItsSlip() {
        // An earlier issue of the whole reel to job card 000101, so there is something to return.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout,psize,gsm,job_no,job_dt,rinsp_by) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'060001','07010001','R10001','C77',0,250,'40','120','000101','" + today + "','-')");
        // Its stock row, 250 out.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,ent_dt) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'07010001',0,250,'Y',sysdate)");
        Reel_Prin screen = open(Reel_Prin.class, "300022");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        type(screen, R.id.barcoderead, "000101" + today);
        click(screen, R.id.btnsrch);
        // A reel typed and searched, rather than scanned, goes through the same lookup.
        type(screen, R.id.barcoderead, "R10001");
        click(screen, R.id.btnsrch);
        // In return mode the screen asks for a weight; 100 of the 250 issued comes back.
        weigh("100");
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        // The expected text is spelled the way this screen shows it.
        assertTrue(shown(), shown().contains("Reutrn Entry number = 000001"));
        // Returns are saved as type 11 with the weight in reelwin, the opposite column to an
        // issue's reelwout.
        assertEquals("100/000101", erp("select reelwin||'/'||job_no as col1 from reelvch where type='11' and vchnum='000001' and trim(kclreelno)='R10001'"));
        assertEquals("100", erp("select iqtyin as col1 from ivoucher where type='11' and vchnum='000001'"));
        String slip = print(screen);
        assertTrue(slip, slip.contains("Bit Reel (RETURN)"));
        assertTrue(slip, slip.contains("100 Kgs"));
    }

    /** Production slip 000201 of today (PROD type 10) for item 90010001, and sheets of Liner Paper in stock (batch B100 of receipt 000011); gives the sheets' label with 25 on it. */
    private String productionSlipAndSheets() {
        // Production slip 000201 of today, item 90010001, quantity 500; its number and date are
        // what the screens expect as btchno later.
        sql("insert into prod (branchcd,type,vchnum,vchdate,icode,iqty) values ('00','10','000201',to_date('" + today + "','dd/mm/yyyy'),'90010001',500)");
        sql("insert into item (branchcd,icode,iname) values ('00','70010001','Liner Paper')");
        // Stock of the sheets: 100 in under batch B100 on receipt 000011.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno) values ('00','02','000011',to_date('" + today + "','dd/mm/yyyy'),'70010001',100,0,'Y','B100')");
        // Builds the label from "0002000011", today turned from dd/mm/yyyy into yyyymmdd by the
        // three substrings, the item code, the batch, padding underscores and the quantity 25;
        // tests swap parts of it with replace, so those pieces must stay unique in the string.
        return "0002000011" + today.substring(6) + today.substring(3, 5) + today.substring(0, 2) + "70010001B100___________25_";
    }

    /** Reel_Prin's issue against a production slip: the slip typed, sheets scanned and their quantity typed; saved as a sheet issue (type 30). */
    @Test
    public void reelPrinIssuesSheetsAgainstAProductionSlip() throws Exception {
        String sheets = productionSlipAndSheets();
        // The menu path joins the menu text and sub-entry with fgen.textseprator, so the screen
        // opens in the mode that entry selects.
        Reel_Prin screen = ProductionTest.fromMenu("Issue Entry" + fgen.textseprator + "Production Slip");
        click(screen, R.id.btnnew);
        // rdrej selects sheets rather than reels.
        click(screen, R.id.rdrej);
        pick(screen, R.id.acdept, 0);
        // A production slip barcode is slip number, date and item code.
        type(screen, R.id.barcoderead, "000201" + today + "90010001");
        click(screen, R.id.btnsrch);
        scan(screen, R.id.btnscan, sheets);
        // The weight dialog replaces the 25 printed on the label with 20.
        weigh("20");
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Record Saved with Document No. 000001", shown());
        // A sheet issue is type 30; the slip number lands in btchno and the department's '61' in
        // acode.
        assertEquals("20/000201/61", erp("select iqtyout||'/'||btchno||'/'||acode as col1 from ivoucher where type='30' and vchnum='000001'"));
    }

    /** Reel_Prin's issue against a production slip with Reel: a reel of an item that is not on the slip goes whole against the slip's first line, as sheets do. */
    @Test
    public void reelPrinIssuesAReelOfAnotherItemAgainstAProductionSlip() throws Exception {
        // The label is not used; only the slip and sheet stock are needed.
        productionSlipAndSheets();
        Reel_Prin screen = ProductionTest.fromMenu("Issue Entry" + fgen.textseprator + "Production Slip");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        type(screen, R.id.barcoderead, "000201" + today + "90010001");
        click(screen, R.id.btnsrch);
        // R10001 is item 07010001, which the slip does not name.
        scan(screen, R.id.btnscan, "R10001");
        // The full 250 is entered, matching the reel's weight, and the whole reel is saved.
        weigh("250");
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertTrue(shown(), shown().contains("Saved with Document No. 000001"));
        // Still saved as a reel issue (type 31), with the same weight in reelvch and ivoucher.
        assertEquals("250", erp("select reelwout as col1 from reelvch where type='31' and vchnum='000001' and trim(kclreelno)='R10001'"));
        assertEquals("250", erp("select iqtyout as col1 from ivoucher where type='31' and vchnum='000001'"));
    }

    /** Reel_Prin refuses a job card or a reel it can't find, and a save with nothing scanned; its menu opens the printer search. */
    @Test
    public void reelPrinRefusesWhatItCantFind() {
        Reel_Prin screen = open(Reel_Prin.class, "300021");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        // No job card 999999 exists, so the lookup must fail and keep the screen open for another
        // try.
        type(screen, R.id.barcoderead, "999999" + today);
        click(screen, R.id.btnsrch);
        assertEquals("Job Card Not Found,Please Select Again", shown());
        type(screen, R.id.barcoderead, "000101" + today);
        click(screen, R.id.btnsrch);
        // A reel number absent from reelvch must be refused with its own message.
        scan(screen, R.id.btnscan, "R99999");
        assertEquals("Reel Not Found.Scan Again", shown());
        // The list is empty because the unknown reel added nothing.
        click(screen, R.id.btnsave);
        assertEquals("Please Select Material to Issue.", shown());
        // The menu entry must start the printer search screen.
        shadowOf(screen).clickMenuItem(R.id.btaddr);
        assertEquals(disc_bt.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** reel_issue_stage: the job card's reels by location, then the reel typed and issued to a stage; saved and printed. */
    @Test
    public void reelIssueToAStageSavesAndPrints() {
        reel_issue_stage screen = open(reel_issue_stage.class, "300021");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        // The stage pick that the saved stage and location come from.
        pick(screen, R.id.acstage, 0);
        // A job card typed with an apostrophe must be refused like an unknown card rather than end
        // the test with a database error, which the later errors check would catch.
        type(screen, R.id.barcoderead, "000101'" + today);
        click(screen, R.id.btnsrch);
        assertEquals("Job Card Not Found,Please Select Again", shown());
        type(screen, R.id.barcoderead, "000101" + today);
        click(screen, R.id.btnsrch);
        // Lists where the job card's reel item is held; R10001 was received at RACK-A.
        click(screen, R.id.btnReelLocn);
        assertTrue(shown(), shown().contains("Product Location") && shown().contains("RACK-A"));
        // A reel typed with an apostrophe adds nothing; the next search adds the real reel.
        type(screen, R.id.barcoderead, "R1'0001");
        click(screen, R.id.btnsrch);
        type(screen, R.id.barcoderead, "R10001");
        click(screen, R.id.btnsrch);
        assertEquals(1, rows(screen, R.id.listView1));
        // Removing and adding the same reel again must give one row, proving the removal really
        // clears it.
        removeTheFirstRow(screen);
        type(screen, R.id.barcoderead, "R10001");
        click(screen, R.id.btnsrch);
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertTrue(shown(), shown().contains("Issue Entry has been Saved with Document No. 000001"));
        // A stage issue stores '6C', the stage group's acref, both as the reel's location and as
        // the stock row's stage.
        assertEquals("250/6C", erp("select reelwout||'/'||rlocn as col1 from reelvch where type='31' and vchnum='000001'"));
        assertEquals("250/6C", erp("select iqtyout||'/'||stage as col1 from ivoucher where type='31' and vchnum='000001'"));
        // The stage screen prints the same kind of issue slip.
        assertTrue(print(screen).contains("Issue Slip"));
    }

    /** reel_issue_stage's return: the job card typed, the issued reels scanned or typed and their quantity typed; saved as a reel return (type 11). */
    @Test
    public void reelReturnFromAStageSaves() throws Exception {
        // Two reels issued to job card 000101 under one entry.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout,psize,gsm,job_no,job_dt) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'060001','07010001','R10001','C77',0,250,'40','120','000101','" + today + "')");
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout,psize,gsm,job_no,job_dt) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'060001','07010001','R10002','C78',0,250,'40','120','000101','" + today + "')");
        // A single stock row for the issue; the return writes its own rows.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'07010001',0,250,'Y')");
        reel_issue_stage screen = ProductionTest.fromMenu("Return Entry" + fgen.textseprator + "Stage");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        type(screen, R.id.barcoderead, "000101" + today);
        click(screen, R.id.btnsrch);
        scan(screen, R.id.btnscan, "R10001");
        // The return asks for the weight coming back; 100 for R10001 and 60 for R10002.
        answer("100");
        type(screen, R.id.barcoderead, "R10002");
        click(screen, R.id.btnsrch);
        answer("60");
        assertEquals(2, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Reutrn Entry has been Saved with Document No. 000001", shown());
        assertEquals("100/000101", erp("select reelwin||'/'||job_no as col1 from reelvch where type='11' and vchnum='000001' and trim(kclreelno)='R10001'"));
        assertEquals("60/000101", erp("select reelwin||'/'||job_no as col1 from reelvch where type='11' and vchnum='000001' and trim(kclreelno)='R10002'"));
        // Return stock rows add up to 100 + 60 = 160.
        assertEquals("160", erp("select sum(iqtyin) as col1 from ivoucher where type='11' and vchnum='000001'"));
    }

    /** reel_issue_stage refuses the location list before a job card, a job card or a reel it can't find. */
    @Test
    public void reelIssueToAStageRefusesWhatItCantFind() {
        reel_issue_stage screen = open(reel_issue_stage.class, "300021");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        // Before a job card is chosen, the location list has nothing to show and says so.
        click(screen, R.id.btnReelLocn);
        assertEquals("Please Select Job Card First to Check Item Requirment List", shown());
        type(screen, R.id.barcoderead, "999999" + today);
        click(screen, R.id.btnsrch);
        assertEquals("Job Card Not Found,Please Select Again", shown());
        type(screen, R.id.barcoderead, "000101" + today);
        click(screen, R.id.btnsrch);
        // After a valid job card, an unknown reel is still refused.
        type(screen, R.id.barcoderead, "R99999");
        click(screen, R.id.btnsrch);
        assertEquals("Reel Not Found.Scan Again", shown());
    }

    /** reel_issue_multijc: one reel scanned, then two job cards it is shared by; saved as one issue with a line per job card. */
    @Test
    public void reelIssueToSeveralJobCardsSaves() {
        // A second job card, 000102, needing the same reel item with col7 120.
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,icode,qty,srno,col2,col9,col7,status,app_by) values ('00','30','000102',to_date('" + today + "','dd/mm/yyyy'),'90010002',500,'1','FLUTE','07010001','120','N','ADMIN')");
        reel_issue_multijc screen = open(reel_issue_multijc.class, "300033");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        // No rdok here: this screen takes only reels, so only department and stage are picked.
        pick(screen, R.id.acstage, 0);
        // The reel comes first; the label then shows its item code and name.
        scan(screen, R.id.btnscan, "R10001");
        assertEquals("07010001:Kraft Paper", ((TextView) screen.findViewById(R.id.acplan)).getText().toString());
        // Job cards are scanned with the same button after the reel; each one found adds a row.
        scan(screen, R.id.btnscan, "000101" + today);
        scan(screen, R.id.btnscan, "000102" + today);
        assertEquals(2, rows(screen, R.id.listView1));
        // Balance is the reel weight less each card's col7: 250 - 100 - 120 = 30.0.
        assertEquals("30.0", ((TextView) screen.findViewById(R.id.reelWtBalance)).getText().toString());
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Record Saved with Document No. 000001", shown());
        // One stock row for the whole 250, at stage '6C' and department '61'.
        assertEquals("250/6C/61", erp("select iqtyout||'/'||stage||'/'||acode as col1 from ivoucher where type='31' and vchnum='000001'"));
        // The rate 45 is carried over from the reel's receipt.
        assertEquals("250/45", erp("select reelwout||'/'||irate as col1 from reelvch where type='31' and vchnum='000001'"));
        // reel_corr keeps one row per job card with its share of the reel, in srno order: 100.0
        // and 120.0.
        assertEquals("000101:100.0 000102:120.0", erp("select listagg(job_no||':'||reelwt,' ') within group (order by srno) as col1 from reel_corr where vchnum='000001' and our_reel='R10001'"));
    }

    /** reelissuesize: the job card and reel typed; a reel of the job's size and GSM is issued, one of another size refused. */
    @Test
    public void reelIssueBySizeSavesAndRefusesAnotherSize() {
        // A second reel of the same item and GSM 120 but size 60, against R10001's size 40.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout,psize,gsm) values ('00','02','000010',to_date('" + today + "','dd/mm/yyyy'),'060001','07010001','R20002','C78',300,0,'60','120')");
        reelissuesize screen = open(reelissuesize.class, "300021");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        // This screen reads the job card on Enter in acplan instead of a search button.
        enter(screen, R.id.acplan, "999999" + today);
        // startsWith, since only the start of the message is checked.
        assertTrue(shown(), shown().startsWith("Job Card Not Found,Please Select Again"));
        enter(screen, R.id.acplan, "000101'" + today);
        assertTrue(shown(), shown().startsWith("Job Card Not Found,Please Select Again"));
        enter(screen, R.id.acplan, "000101" + today);
        // The typed barcode is replaced by the card number and date.
        assertEquals("000101 " + today, ((TextView) screen.findViewById(R.id.acplan)).getText().toString());
        // Reels are typed into acreel; an apostrophe in the number finds nothing.
        enter(screen, R.id.acreel, "R1'0001");
        assertEquals("Reel Not Found.Scan Again", shown());
        enter(screen, R.id.acreel, "R20002");
        // R20002's size 60 differs from R10001's 40, which the same job card accepts; the mismatch
        // shows as the dialog's title.
        assertEquals("Size & GSM Not Matched!!", shadowOf(dialog()).getTitle().toString());
        enter(screen, R.id.acreel, "R10001");
        assertEquals(1, rows(screen, R.id.listView1));
        removeTheFirstRow(screen);
        // As on the stage screen, a removed reel can be added again as one row.
        enter(screen, R.id.acreel, "R10001");
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Record Saved with Document No. 000001", shown());
        assertEquals("250/000101", erp("select reelwout||'/'||job_no as col1 from reelvch where type='31' and vchnum='000001' and trim(kclreelno)='R10001'"));
    }

    /** reelissuesize's return: the job card and the issued reel typed, 100 kg typed; saved as a reel return (type 11). */
    @Test
    public void reelReturnBySizeSaves() throws Exception {
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout,psize,gsm,job_no,job_dt) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'060001','07010001','R10001','C77',0,250,'40','120','000101','" + today + "')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','31','000005',to_date('" + today + "','dd/mm/yyyy'),'07010001',0,250,'Y')");
        reelissuesize screen = ProductionTest.fromMenu("Return Entry" + fgen.textseprator + "Size");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        enter(screen, R.id.acplan, "000101" + today);
        enter(screen, R.id.acreel, "R10001");
        // Return mode asks for the weight; 100 of the 250 issued.
        answer("100");
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Record Saved with Document No. 000001", shown());
        // Saved as type 11 with the job number from the card.
        assertEquals("100/000101", erp("select reelwin||'/'||job_no as col1 from reelvch where type='11' and vchnum='000001' and trim(kclreelno)='R10001'"));
    }

    /** reelissuesize's issue against a production slip: the slip typed, sheets typed with their quantity; saved as a sheet issue (type 30). */
    @Test
    public void reelIssueBySizeIssuesSheetsAgainstAProductionSlip() throws Exception {
        String sheets = productionSlipAndSheets();
        reelissuesize screen = ProductionTest.fromMenu("Issue Entry" + fgen.textseprator + "Size, Production Slip");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdrej);
        pick(screen, R.id.acdept, 0);
        enter(screen, R.id.acplan, "000201" + today + "90010001");
        // The sheet label goes into the same reel field.
        enter(screen, R.id.acreel, sheets);
        // The quantity prompt replaces the 25 on the label with 20.
        answer("20");
        assertEquals(1, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Record Saved with Document No. 000001", shown());
        assertEquals("20/000201", erp("select iqtyout||'/'||btchno as col1 from ivoucher where type='30' and vchnum='000001'"));
    }

    /** The sheets' label (25 on it), and job card 000103 of today asking for those sheets. */
    private String sheetsAndAJobCardForThem() {
        // Reuses the slip, sheet item and batch stock, adding a job card for the sheets.
        String sheets = productionSlipAndSheets();
        // Job card 000103: col9 names the sheet item 70010001 instead of the reel item.
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,icode,qty,srno,col2,col9,col7,status,app_by) values ('00','30','000103',to_date('" + today + "','dd/mm/yyyy'),'90010001',1000,'1','TOP','70010001','100','N','ADMIN')");
        return sheets;
    }

    /** reelissuesize's sheet issue against a job card: each typed label issues its own quantity. */
    @Test
    public void reelIssueBySizeIssuesEachSheetLabelsQuantity() throws Exception {
        String sheets = sheetsAndAJobCardForThem();
        reelissuesize screen = open(reelissuesize.class, "300021");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdrej);
        pick(screen, R.id.acdept, 0);
        enter(screen, R.id.acplan, "000103" + today);
        // Sheets entered against a job card take the quantity printed on the label without a
        // prompt, unlike the slip cases.
        enter(screen, R.id.acreel, sheets);
        // Same batch, quantity 40 instead of 25.
        enter(screen, R.id.acreel, sheets.replace("B100___________25_", "B100___________40_"));
        // Two labels of the same batch stay two rows rather than being merged.
        assertEquals(2, rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        // The save numbers its entry 000001 on its own.
        assertEquals("Record Saved with Document No. 000001", shown());
        // The type 30 rows add up to 25 + 40 = 65.
        assertEquals("65", erp("select sum(iqtyout) as col1 from ivoucher where type='30' and vchnum='000001'"));
    }

    /** Reel_Prin's and reel_issue_stage's sheet issue against a job card: each scanned label issues its own quantity; with no request check (B30) an item that the job card does not list is issued too. */
    @Test
    public void scannedSheetLabelsIssueTheirOwnQuantity() throws Exception {
        String sheets = sheetsAndAJobCardForThem();
        // Both screens must behave alike; each is opened fresh, so fgen.btnid is reset each time.
        for (Class<? extends Activity> kind : List.of(Reel_Prin.class, reel_issue_stage.class)) {
            Activity screen = open(kind, "300021");
            click(screen, R.id.btnnew);
            click(screen, R.id.rdrej);
            pick(screen, R.id.acdept, 0);
            // Only the stage screen has a stage field.
            if (kind == reel_issue_stage.class) pick(screen, R.id.acstage, 0);
            type(screen, R.id.barcoderead, "000103" + today);
            click(screen, R.id.btnsrch);
            scan(screen, R.id.btnscan, sheets);
            // Same item and batch, quantity 40.
            scan(screen, R.id.btnscan, sheets.replace("B100___________25_", "B100___________40_"));
            // Item 70010002 is neither on job card 000103 nor in the item table, yet is still
            // expected to add a row.
            scan(screen, R.id.btnscan, sheets.replace("70010001", "70010002"));
            ListView list = screen.findViewById(R.id.listView1);
            // The latest dialog's text is the failure message, showing what a screen said if it
            // refused a label.
            assertEquals(shown(), 3, list.getAdapter().getCount());
            // getcol3 of each row holds the label's own quantity, in scan order.
            assertEquals("25 40", ((team) list.getAdapter().getItem(0)).getcol3() + " " + ((team) list.getAdapter().getItem(1)).getcol3());
        }
    }

    /** Reel_Prin's and reel_issue_stage's sheet return against a job card: with no request check (B30) an item that the job card does not list comes back too. */
    @Test
    public void sheetsOfAnItemThatTheJobCardDoesNotListAreTakenBack() throws Exception {
        // Every label here names item 70010002, which job card 000103 does not list.
        String sheets = sheetsAndAJobCardForThem().replace("70010001", "70010002");
        for (Class<? extends Activity> kind : List.of(Reel_Prin.class, reel_issue_stage.class)) {
            // 300022 opens both screens in return mode.
            Activity screen = open(kind, "300022");
            click(screen, R.id.btnnew);
            click(screen, R.id.rdrej);
            pick(screen, R.id.acdept, 0);
            type(screen, R.id.barcoderead, "000103" + today);
            click(screen, R.id.btnsrch);
            scan(screen, R.id.btnscan, sheets);
            // Reel_Prin asks for the weight in its own dialog, read by weigh; the stage screen
            // uses the dialog that answer fills.
            if (kind == Reel_Prin.class) weigh("10"); else answer("10");
            // The class name labels which screen failed.
            assertEquals(kind.getSimpleName(), 1, rows(screen, R.id.listView1));
        }
    }

    /** reelstockupload: a reel scanned, its core reel number typed, its location scanned; saving puts the reel there. */
    @Test
    public void reelBinningPutsTheReelAtItsLocation() {
        reelstockupload screen = open(reelstockupload.class, "300009");
        click(screen, R.id.btnnew);
        // Saving before a location is picked must be refused first.
        click(screen, R.id.btnsave);
        assertEquals("Please Select Location Before Save!!", shown());
        // Picking a location gets past the location check; the list is still empty.
        pick(screen, R.id.acdept, 0);
        click(screen, R.id.btnsave);
        assertEquals("No record to Save .Scan atleast one Barcode", shown());
        scan(screen, R.id.btnscan, "R99999");
        // An unknown reel is answered with the same message as one already binned.
        assertEquals("Binning Already Done!!", shown());
        scan(screen, R.id.btnscan, "R10001");
        assertEquals(1, rows(screen, R.id.listView1));
        ListView grid = screen.findViewById(R.id.listView1);
        // Tapping the second column of the row asks for the core reel number.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvcol2).performClick();
        // C99 replaces the C77 recorded at receipt.
        answer("C99");
        // The location scan sets where the reel goes; the saved row shows RACK-C, not the location
        // picked above.
        scan(screen, R.id.btnLocn, "RACK-C");
        click(screen, R.id.btnsave);
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertEquals("Material Binning Done!!", shown());
        // The receipt row (type 02) itself is updated: location and core number replace RACK-A and
        // C77.
        assertEquals("RACK-C/C99", erp("select rlocn||'/'||coreelno as col1 from reelvch where type='02' and trim(kclreelno)='R10001'"));
    }

    /** frm_reel_sale: a party and a reel typed, saved as a reel sale (type 32); nothing to save and a reel's quantity edit are refused. */
    @Test
    public void reelSaleSavesAndRefusesBadInput() {
        // This screen uses btnNew and btnSave, not the lower-case ids of the issue screens.
        frm_reel_sale screen = open(frm_reel_sale.class, "510061");
        click(screen, R.id.btnNew);
        click(screen, R.id.btnSave);
        // The message is looked for among all shown dialogs, not only the latest.
        assertTrue(shownDialogsSay("No material selected!!"));
        // The party at index 0 is expected to be the supplier 060001, seen later in reelspec2.
        pick(screen, R.id.txtParty, 0);
        type(screen, R.id.txtBarcode, "R10001");
        click(screen, R.id.btnsrch);
        // The sale screen lists rows in sg1, not listView1.
        assertEquals(1, rows(screen, R.id.sg1));
        ListView grid = screen.findViewById(R.id.sg1);
        View row = grid.getAdapter().getView(0, null, grid);
        // Tapping the quantity column of a reel row is refused; a reel sells at its full weight.
        row.findViewById(R.id.tvcol3).performClick();
        assertEquals("Qty editing is not allowed for Reel Type material!", shown());
        click(screen, R.id.btnSave);
        // Saving first asks for confirmation.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the Yes button
        idle(); // the save it posts
        assertEquals(new ArrayList<String>(), host.erp.errors);
        assertTrue(shown(), shown().contains("Entry No. : 000001"));
        // The sale writes type 32 with the reel's 250, the party code in reelspec2 and the
        // receipt's rate 45 as 45.0.
        assertEquals("250/060001/45.0", erp("select reelwout||'/'||reelspec2||'/'||irate as col1 from reelvch where type='32' and vchnum='000001' and trim(kclreelno)='R10001'"));
    }
}
