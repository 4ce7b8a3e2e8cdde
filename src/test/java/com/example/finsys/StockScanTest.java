/*
 * Runs the stock-scanning screens under Robolectric against a per-test ErpHost. Each test logs in
 * as a company, seeds rows with sql, and opens a screen with a btnid. It then feeds the screen
 * scanned or typed codes, saves, and checks the alerts shown and the rows written. Helpers build
 * inputs (roll QRs, orders, receipts, reels) and read results back (count, alerts, rolls, text).
 * State passes through static fgen fields such as btnid, mcd and mtitle, and through Robolectric's
 * record of shown dialogs and started activities, so the order of opening screens, picking choices
 * and pressing buttons matters. Fixed looper delays let each screen's delayed work finish before
 * anything is asserted.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.erp;
import static com.example.finsys.ProductionTest.scan;
import static com.example.finsys.ProductionTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The stock scanning screens: baby_scan's jobs, trading purchase and sale (Scan_trading), material receipt (mat_scan). */
@RunWith(RobolectricTestRunner.class)
public class StockScanTest {
    /** These screens do their work 3 seconds after their progress dialog shows. */
    static final int LOAD_MS = 3000;

    /**
     * The host the tests log in through; tests read its erp.errors list (expected empty after a
     * clean run) and its erp.outbox.
     */
    ErpHost host;

    @Before
    public void start() throws Exception {
        // A new host for every test, so seeded rows and recorded errors start fresh each time.
        host = new ErpHost();
    }

    @After
    public void stop() {
        // Pairs with start: each host built before a test is stopped after it, whether the test
        // passed or failed.
        host.stop();
    }

    /** Logs in as a company whose menu shows the job (its CO rows copied from DEMO's). */
    private Login_frm loginAs(String company) throws Exception {
        // Copies every CO row whose code starts with DEMO under the new company: substr(code,5)
        // keeps what follows the four letters, so for company KLAS a code DEMO25 becomes KLAS25.
        sql("insert into co (code,name,fmdate,todate) select '" + company + "'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        Login_frm login = host.login(company, "ADMIN", "ADMIN");
        // The screens read the current company from fgen.mcd, so this fails the test early if the
        // login did not switch to it.
        assertEquals(company, fgen.mcd);
        return login;
    }

    /** Logs in as company and taps each line of its menu's first group: the screen and btnid each opens. */
    private List<String> firstMenuGroup(String company) throws Exception {
        // The menu is built from the intent the login screen started, so it receives whatever the
        // login put in that intent.
        Rptlist menu = Robolectric.buildActivity(Rptlist.class, shadowOf(loginAs(company)).getNextStartedActivity()).setup().get();
        // Waits fgen.loadms so the menu has filled its groups before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
        ExpandableListView groups = menu.findViewById(R.id.explist1);
        // Expanding group 0 gives its children flat positions; without it getFlatListPosition has
        // no row for them.
        groups.expandGroup(0);
        List<String> opened = new ArrayList<>();
        for (int line = 0; line < groups.getExpandableListAdapter().getChildrenCount(0); line++) {
            // The packed child position is turned into the list's flat index, which is what
            // performItemClick expects; line is passed as the id.
            groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, line)), line);
            // getNextStartedActivity removes the intent it returns, so each pass reads the screen
            // opened by that tap, recorded with the btnid the tap set, for example ".baby_scan
            // 300001".
            opened.add(shadowOf(menu).getNextStartedActivity().getComponent().getShortClassName() + " " + fgen.btnid);
        }
        return opened;
    }

    @Test
    public void theMenusOpenTheScanningJobs() throws Exception {
        // Each company logs in within the same test and host, and its first menu group lists
        // exactly these screens and btnids in this order.
        assertEquals("[.baby_scan 300001, .baby_scan 300002, .baby_scan 300003, .baby_scan 300004, .baby_scan 300005, .baby_scan 300006, .baby_scan 300007, "
                + ".baby_scan 300015, .baby_scan 300016, .baby_scan 300020]", firstMenuGroup("KLAS").toString());
        assertEquals("[.baby_scan 300001]", firstMenuGroup("PCJS").toString());
        assertEquals("[.baby_scan 300003, .baby_scan 300004]", firstMenuGroup("RIL").toString());
        assertEquals("[.Scan_trading 500001, .Scan_trading 500002]", firstMenuGroup("FINS").toString());
        assertEquals("[.mat_scan 300101]", firstMenuGroup("KLPL").toString());
    }

    /** How many rows match, given as "table where condition". */
    private static String count(String rows) {
        // Wraps the argument in a count query: count("ivoucherx") runs "select count(*) as col1
        // from ivoucherx", and the result comes back as text such as "0" or "1".
        return erp("select count(*) as col1 from " + rows);
    }

    private static void idle() {
        // Runs everything the screens posted within the next LOAD_MS, which covers work started
        // behind their progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOAD_MS));
    }

    private static <T extends Activity> T open(Class<T> screen, String btnid) {
        // Set before the activity is built because the screen picks its job from it; the header
        // assertions ("Purchase", "Sale", "Receive FG") depend on this order.
        fgen.btnid = btnid;
        // setup() runs the activity through create, start and resume, so its views and adapters
        // exist on return.
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        // Lets the screen's delayed load finish before the caller taps or scans anything.
        idle();
        return activity;
    }

    /** Types a code in baby_scan's barcode field and presses its search button. */
    private static void type(baby_scan screen, String code) {
        ((EditText) screen.findViewById(R.id.txtbarcodescan)).setText(code);
        // The search button makes the screen look up the typed code, the typed counterpart of
        // scanning it.
        screen.findViewById(R.id.btnsrch).performClick();
    }

    /** Taps the suggestion of a drop-down list that starts with text. */
    private static void pick(Activity screen, int list, String text) {
        AutoCompleteTextView view = screen.findViewById(list);
        ListAdapter choices = view.getAdapter();
        for (int i = 0; i < choices.getCount(); i++)
            if (choices.getItem(i).toString().startsWith(text)) {
                // Calls the list's item listener directly with position and id both set to i and
                // no parent or view, the same as a user tapping that suggestion.
                view.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        // No matching choice fails the test here instead of leaving the screen unselected and
        // failing later with a less clear message.
        throw new AssertionError(text + " not among the choices");
    }

    /** Types into the edit field of the dialog on top and presses its positive button. */
    private static void answer(String text) {
        // Assumes the dialog on top is an AlertDialog whose layout has R.id.edittext; any other
        // dialog on top makes the cast or lookup fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses a dialog's button; its listener runs from the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button listeners post their work, so the looper is idled before the caller asserts on
        // what the listener did.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each alert the screens showed, as "title: message", in order (not the dialogs that only ask for input). */
    private static List<String> alerts() {
        // getShownDialogs lists every dialog shown during the current test in order, including
        // ones already dismissed, so indexes into the result follow the order of the test's steps.
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                String alert = shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
                // A dialog with neither title nor message joins to ": " and is dropped, which
                // keeps out the input prompts answered through answer(); a title with an empty
                // message stays, as in "Please Scan Again: ".
                if (!alert.equals(": ")) shown.add(alert);
            }
        return shown;
    }

    private static String text(Activity screen, int id) {
        // Reads a view's current text as a String; the caller must pass the id of a TextView or a
        // subclass such as EditText.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // ---- Scan_trading: trading purchase (500001) and sale (500002), company FINS

    @Test
    public void tradingPurchaseAndSaleSaveStockMovements() throws Exception {
        loginAs("FINS");
        // The barcode sits in cpartno; the scan below is matched on it and fills the code, name
        // and rate from this row.
        sql("insert into item (icode,iname,cpartno,irate) values ('70010001','Tea 250g','8901234567890',95)");

        Scan_trading purchase = open(Scan_trading.class, "500001");
        assertEquals("Purchase", text(purchase, R.id.lblheader));
        // Feeds the barcode to the screen through its scan button, R.id.btnscan.
        scan(purchase, R.id.btnscan, "8901234567890");
        assertEquals("70010001", text(purchase, R.id.txticode));
        assertEquals("Tea 250g", text(purchase, R.id.txtiname));
        // The rate may show as "95.0"; the pattern strips a trailing dot and zeros, so "95.0" and
        // "95" both compare as "95".
        assertEquals("95", text(purchase, R.id.txtrate).replaceAll("\\.0+$", ""));
        ((EditText) purchase.findViewById(R.id.txtqty)).setText("12");
        purchase.findViewById(R.id.btnsave).performClick();
        // Saving runs behind a progress dialog, so the confirmation only appears after idle().
        idle();
        assertEquals(fgen.mtitle + ": Data Saved", alerts().get(alerts().size() - 1));
        // After a save the item code field is reset to "-", ready for the next scan.
        assertEquals("-", text(purchase, R.id.txticode));

        Scan_trading sale = open(Scan_trading.class, "500002");
        assertEquals("Sale", text(sale, R.id.lblheader));
        scan(sale, R.id.btnscan, "8901234567890");
        ((EditText) sale.findViewById(R.id.txtqty)).setText("5");
        sale.findViewById(R.id.btnsave).performClick();
        idle();
        // Purchase and sale are numbered separately by type, so each is voucher 000001: the
        // purchase (type 02) brings 12 in on the debit side, and the sale (type 40) takes 5 out on
        // the credit side at the same rate.
        assertEquals("1", count("ivoucher where type='02' and vchnum='000001' and trim(icode)='70010001' and iqtyin=12 and iqtyout=0 and irate=95 and store='Y' and rec_iss='D'"));
        assertEquals("1", count("ivoucher where type='40' and vchnum='000001' and trim(icode)='70010001' and iqtyin=0 and iqtyout=5 and irate=95 and rec_iss='C'"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void tradingRefusesASaveWithoutAKnownItem() throws Exception {
        loginAs("FINS");
        Scan_trading screen = open(Scan_trading.class, "500001");
        // The first save is pressed with nothing scanned, giving the first of the two alerts
        // checked below.
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        scan(screen, R.id.btnscan, "0000000000000");
        // An unknown barcode leaves "0" as the item code rather than "-", and saving with it is
        // still refused.
        assertEquals("0", text(screen, R.id.txticode));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        // Both refused saves show the same alert, and no ivoucher row is written.
        assertEquals("[" + fgen.mtitle + ": Please select Proper ITem, " + fgen.mtitle + ": Please select Proper ITem]", alerts().toString());
        assertEquals("0", count("ivoucher"));
    }

    // ---- mat_scan: Material Receive (300101), company KLPL, rolls staged on the device, and its report

    /** The rows mat_scan's list shows, each as its columns joined by "|". */
    private static List<String> rolls(mat_scan screen) {
        ListView list = screen.findViewById(R.id.listView1);
        // populateItems makes the ListView create its row views so getChildAt and findViewById
        // work without a real layout pass.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        int[] cols = {R.id.tvcol1, R.id.tvcol2, R.id.tvcol3, R.id.tvcol4, R.id.tvcol5, R.id.tvcol6, R.id.tvcol7, R.id.tvcol8};
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Each row joins its eight columns with "|", separators only between columns, for
            // example "1|BOPP|R0001|1200|G1|20MIC|PN-45|4".
            for (int col : cols) row.append(row.length() > 0 ? "|" : "").append(((TextView) list.getChildAt(i).findViewById(col)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void materialReceiveStagesScannedRollsSavesAndReportsThem() throws Exception {
        loginAs("KLPL");
        mat_scan screen = open(mat_scan.class, "300101");
        // Pressing new gives the document its number, read back from fgen.lblvchnum.
        screen.findViewById(R.id.btnnew).performClick();
        assertEquals("000001", fgen.lblvchnum);
        ((EditText) screen.findViewById(R.id.txtmob)).setText("INV-77");
        screen.findViewById(R.id.txtname).performClick();
        // Tapping the field posts the date picker, so the looper is idled before it is fetched as
        // the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 comes back in the field as "03".
        picker.updateDate(2026, 2, 5);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("05/03/2026", text(screen, R.id.txtname));

        // grade, part, item, ..., thickness, width, length, pcs, roll, jumbo roll date
        scan(screen, R.id.btnscan, "BOPP,G1,PN-45,20MIC,X,CLEAR,20,500,1200,4,R0001,01/03/2026");
        // Columns follow a different order from the QR: row number, field 0 (BOPP), field 10
        // (R0001), field 8 (1200), field 1 (G1), field 3 (20MIC), field 2 (PN-45), field 9 (4).
        assertEquals("[1|BOPP|R0001|1200|G1|20MIC|PN-45|4]", rolls(screen).toString());
        // the row's button stages another roll of the same QR, with its number, length and pcs typed
        ((ListView) screen.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.btnok).performClick();
        // The row's button opens this dialog, with txt1, txt2 and txt3 taking the roll number,
        // length and pieces.
        AlertDialog roll = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) roll.findViewById(R.id.txt1)).setText("R0002");
        ((EditText) roll.findViewById(R.id.txt2)).setText("800");
        ((EditText) roll.findViewById(R.id.txt3)).setText("3");
        press(roll, DialogInterface.BUTTON_POSITIVE);
        // The new row is numbered 2 and takes its roll, length and pieces from the dialog, copying
        // the other columns from row 1.
        assertEquals("[1|BOPP|R0001|1200|G1|20MIC|PN-45|4, 2|BOPP|R0002|800|G1|20MIC|PN-45|3]", rolls(screen).toString());

        // This save shows its alert at once; no idle() is needed before reading the last alert.
        screen.findViewById(R.id.btnsave).performClick();
        String saved = alerts().get(alerts().size() - 1);
        assertTrue(saved, saved.startsWith(fgen.mtitle + ": Record Saved and File Exported at "));
        // The exported file's path is whatever follows " at " in the saved alert.
        File csv = new File(saved.substring(saved.indexOf(" at ") + 4));
        String exported = new String(java.nio.file.Files.readAllBytes(csv.toPath()));
        // The CSV writes values in double quotes, so both roll numbers and the bill number are
        // searched with their quotes.
        assertTrue(exported, exported.contains("\"R0001\"") && exported.contains("\"R0002\"") && exported.contains("\"INV-77\""));
        // seek_iname_sqlite queries the device's local scratch table: one row per staged roll,
        // with the bill number in col14 and the picked date in col15.
        assertEquals("2", fgen.seek_iname_sqlite("select count(*) from scratch where branchcd='00' and type='40' and vchnum='000001' and col14='INV-77' and col15='05/03/2026'"));
        assertEquals(1, host.erp.outbox.size());
        // A successful save also empties the staged list.
        assertEquals("[]", rolls(screen).toString());

        screen.findViewById(R.id.btnprint).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(rptlevel3.class.getName(), report.getComponent().getClassName());
        rptlevel3 invoices = Robolectric.buildActivity(rptlevel3.class, report).setup().get();
        // The report loads after fgen.loadms, like the menu, before its cells are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
        List<String> cells = Rptlevel3Test.cells(invoices);
        assertTrue(cells.toString(), cells.contains("INV-77") && cells.contains("05/03/2026") && cells.contains("000001"));
    }

    @Test
    public void materialReceiveRefusesRollsWithoutBillOrFields() throws Exception {
        loginAs("KLPL");
        mat_scan screen = open(mat_scan.class, "300101");
        screen.findViewById(R.id.btnnew).performClick();
        // Scanned before any bill number is typed, this roll is refused with "Please Enter Bill
        // No." and not staged.
        scan(screen, R.id.btnscan, "BOPP,G1,PN-45,20MIC,X,CLEAR,20,500,1200,4,R0001,01/03/2026");
        ((EditText) screen.findViewById(R.id.txtmob)).setText("INV-78");
        // A QR with only three fields is refused as not scanned properly.
        scan(screen, R.id.btnscan, "BOPP,G1,PN-45");
        scan(screen, R.id.btnscan, "BOPP,G1,PN-45,20MIC,X,CLEAR,20,500,1200,4,R0001,01/03/2026");
        // The same QR a second time gives "Repeated QR", so only the scan just before it stays
        // staged; that scan shows no alert.
        scan(screen, R.id.btnscan, "BOPP,G1,PN-45,20MIC,X,CLEAR,20,500,1200,4,R0001,01/03/2026");
        assertEquals("[" + fgen.mtitle + ": Please Enter Bill No., " + fgen.mtitle + ": Not Scanned Properly ,Please Scan Again, " + fgen.mtitle + ": Repeated QR]", alerts().toString());
        assertEquals(1, rolls(screen).size());
    }

    // ---- baby_scan: the stock jobs by btnid, company KLAS (its menu opens 300001-300007)

    static final String TODAY = "to_date('" + fgen.gettodaydate() + "','dd/mm/yyyy')";

    /** A baby roll's QR: twelve comma separated fields, [8] its quantity, [10] the roll, [11] its date. */
    private static String babyRollQr(String roll, String qty) {
        // babyRollQr("BR000001","40") puts 40 at field 8 and BR000001 at field 10; the other
        // fields are fixed, and field 11 is today's date.
        return "KL,90010001,BF20,20MIC,1000,500,JR01,-," + qty + ",-," + roll + "," + fgen.gettodaydate();
    }

    /** Sale order 000010 (type 4F, today) of party 160001: 100 of item 90010001 at 12.5. */
    private void saleOrder() {
        // Orders store TODAY, so the screen's order choice reads "000010 _ <today> _ 4F _ 160001".
        sql("insert into somas (branchcd,type,ordno,orddt,icode,ciname,qtyord,irate,acode,st_type,srno,cscode,cpartno,cdrgno,pordno,porddt) values ('00','4F','000010'," + TODAY + ",'90010001','Blue Film',100,12.5,'160001','GS',1,'160001','P-1','D-1','PO-7'," + TODAY + ")");
    }

    /** A finished-goods roll made today (type 16: INVNO is the roll) of item 90010001, stored ('Y') or waiting for quality ('N'). */
    private void fgRoll(String roll, String qty, String store) {
        // Inserts the item only when it is not there yet, so fgRoll can be called more than once
        // in a test, as the refusal test does.
        sql("insert into item (icode,iname,hscode) select '90010001','Blue Film 20mic','39206' from dual where not exists (select 1 from item where icode='90010001')");
        // Every roll goes in as voucher 000001 of type 16; desc_ 'BF20' later shows up as the
        // roll's wolink in physical verification.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,invno,iqtyin,iqtyout,store,desc_,btchno) values ('00','16','000001'," + TODAY + ",'90010001','" + roll + "'," + qty + ",0,'" + store + "','BF20','JR01')");
    }

    @Test
    public void receiveFgStoresTheScannedRoll() throws Exception {
        loginAs("KLAS");
        // Stored 'N' is the state this job expects; a roll already stored 'Y' gets "Roll Already
        // Received" instead.
        fgRoll("BR000001", "40", "N");
        baby_scan screen = open(baby_scan.class, "300002");
        assertEquals("Receive FG", text(screen, R.id.lblheader));
        // The torch is switched on only when the device reports a camera flash, so the feature is
        // declared first.
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        screen.findViewById(R.id.btntorchon).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, baby_scan.cam.getParameters().getFlashMode());
        screen.findViewById(R.id.btntorchoff).performClick();
        // Turning the torch off leaves baby_scan.cam null.
        assertEquals(null, baby_scan.cam);

        scan(screen, R.id.btnscan, babyRollQr("BR000001", "40"));
        // Receiving flips store to 'Y' and fills the inspection fields, with today's date as
        // qcdate and the logged-in user as pname.
        assertEquals("1", count("ivoucher where type='16' and trim(invno)='BR000001' and store='Y' and inspected='Y' and actual_insp='Y' and qcdate='" + fgen.gettodaydate() + "' and pname='ADMIN'"));
        assertTrue(text(screen, R.id.lblListItem).contains("BR000001"));
        // the scanner opens again for the next roll
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void packingListPacksScannedRollsAgainstTheOrder() throws Exception {
        loginAs("KLAS");
        fgRoll("BR000001", "40", "Y");
        saleOrder();
        baby_scan screen = open(baby_scan.class, "300001");
        assertEquals("Scan Baby Roll For Dispatch", text(screen, R.id.lblheader));
        // Order choices read "number _ date _ type _ party".
        pick(screen, R.id.acsono, "000010 _ " + fgen.gettodaydate() + " _ 4F _ 160001");
        // Picking an order starts delayed work, so the looper is idled before scanning against it.
        idle();

        scan(screen, R.id.btnscan, babyRollQr("BR000001", "40"));
        // Packed rolls are listed as "line_roll_qty", and the total sums their quantities, here
        // the single 40.
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("1_BR000001_40"));
        assertTrue(text(screen, R.id.txttot_qty), text(screen, R.id.txttot_qty).startsWith("Total Qty = 40.0"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Packing List Saved. 000001: Ready to make invoice.", alerts().get(alerts().size() - 1));
        // The packing list takes its number (000001) from its own series and copies party, item
        // and rate from the order; the roll number goes in no_bdls.
        assertEquals("1", count("despatch where packno='000001' and type='4F' and ordno='000010' and trim(icode)='90010001' and qtysupp=40 and no_bdls='BR000001' and acode='160001' and irate=12.5"));
        assertEquals("0", count("despatchx"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    /** A material receipt (MRR type 02, no. 000005, today) of item 03010001 from supplier 160002, and its QR. */
    private String inkReceipt(String qty) {
        sql("insert into item (icode,iname,unit) values ('03010001','Ink Red','KG')");
        // Type row ('M','61') is the department the screens offer as "Printing _ 61"; any test
        // that picks that department must call inkReceipt first.
        sql("insert into type (id,type1,name) values ('M','61','Printing')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,acode,iqtyin,iqtyout,store) values ('00','02','000005'," + TODAY + ",'03010001','160002'," + qty + ",0,'Y')");
        // The QR is the seeded row's branch 00, type 02 and number 000005, then today as yyyyMMdd,
        // then the item code, the same layout the lot sticker test spells out.
        return "0002000005" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "03010001";
    }

    @Test
    public void issueMaterialIssuesTheScannedReceiptToTheDepartment() throws Exception {
        loginAs("KLAS");
        String qr = inkReceipt("50");
        baby_scan screen = open(baby_scan.class, "300003");
        assertEquals("Issue Material", text(screen, R.id.lblheader));
        pick(screen, R.id.acdept, "Printing _ 61");
        scan(screen, R.id.btnscan, qr);
        // After a good scan the screen asks for the quantity in a dialog; 20 of the 50 received is
        // issued.
        answer("20");
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("Icode = 03010001\r\nIsue Qty = 20"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Issue Material Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        // The issue (type 31) is credited to department 61 and keeps its source receipt: its type
        // in styleno, number in genum, date in gedate and supplier in vcode.
        assertEquals("1", count("ivoucher where type='31' and vchnum='000001' and trim(icode)='03010001' and iqtyout=20 and rec_iss='C' and acode='61' and o_deptt='Printing'"
                + " and styleno='02' and genum='000005' and gedate=" + TODAY + " and vcode='160002' and store='Y'"));
        assertEquals("0", count("ivoucherx"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void returnMaterialTakesBackPartOfAnIssue() throws Exception {
        loginAs("KLAS");
        String qr = inkReceipt("50");
        // A prior issue of 20 against the same receipt, so the return below has something to take
        // back.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,styleno,genum,gedate,vcode) values ('00','31','000001'," + TODAY + ",'03010001',0,20,'Y','02','000005'," + TODAY + ",'160002')");
        baby_scan screen = open(baby_scan.class, "300004");
        assertEquals("Return  Material", text(screen, R.id.lblheader));
        pick(screen, R.id.acdept, "Printing _ 61");
        scan(screen, R.id.btnscan, qr);
        answer("5");
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("Icode = 03010001\r\nRet. Qty = 5"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Return  Material Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        // The return is type 12, coming back in on the debit side, and keeps the receipt number
        // and supplier like the issue it reverses.
        assertEquals("1", count("ivoucher where type='12' and vchnum='000001' and trim(icode)='03010001' and iqtyin=5 and iqtyout=0 and rec_iss='D' and acode='61' and genum='000005' and vcode='160002'"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void physicalVerificationFgCountsRollsAndLots() throws Exception {
        loginAs("KLAS");
        fgRoll("BR000001", "40", "Y");
        baby_scan screen = open(baby_scan.class, "300005");
        assertEquals("Physical Verification FG", text(screen, R.id.lblheader));
        // For this job the remark field is labelled "Location", and its text is saved as the
        // entry's remarks.
        assertEquals("Location", text(screen, R.id.txtRmk));
        ((EditText) screen.findViewById(R.id.txtremarks)).setText("RACK-4");
        scan(screen, R.id.btnscan, babyRollQr("BR000001", "40"));
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("BR000001_40_90010001 Total Qty = 40"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Physical Verification FG Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        // Physical verification FG saves type FP with the roll as maincode and its desc_ (BF20) as
        // wolink.
        assertEquals("1", count("wipstk where type='FP' and vchnum='000001' and vchdate=" + TODAY + " and trim(icode)='90010001' and maincode='BR000001' and iqtyin=40 and wolink='BF20' and remarks='RACK-4' and ent_by='ADMIN'"));

        // 300015: a lot sticker (branch, type, no., date, item, then "__" and the count)
        screen = open(baby_scan.class, "300015");
        // The sticker's count follows "__": 25 here, saved as iqtyin with the item as maincode.
        scan(screen, R.id.btnscan, "0016000001" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "90010001__25");
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        // 300015 writes to the same FP series, so its entry is 000002 after the roll's 000001.
        assertEquals("Physical Verification FG Saved ok.: Entry No. 000002", alerts().get(alerts().size() - 1));
        assertEquals("1", count("wipstk where type='FP' and vchnum='000002' and trim(icode)='90010001' and maincode='90010001' and iqtyin=25 and wolink='1'"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    /** Reel R10001 of item 02010001, 500 received on MRR 000005 today. */
    private void paperReel() {
        sql("insert into item (icode,iname) values ('02010001','Kraft Paper')");
        // With 500 in and 0 out on the reel, its stock is 500, which 300006 saves as the counted
        // quantity.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,coreelno,reelwin,reelwout,acode) values ('00','02','000005'," + TODAY + ",'02010001','R10001','C1',500,0,'160002')");
    }

    @Test
    public void physicalVerificationRmCountsTheReelsStock() throws Exception {
        loginAs("KLAS");
        paperReel();
        baby_scan screen = open(baby_scan.class, "300006");
        assertEquals("Physical Verification RM", text(screen, R.id.lblheader));
        type(screen, "R10001");
        // The reel is listed as "reel_stock", here "R10001_500".
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("R10001_500"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Physical Verification RM Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        assertEquals("1", count("wipstk where type='RV' and vchnum='000001' and trim(icode)='02010001' and maincode='R10001' and iqtyin=500"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void physicalVerificationFgStopsAtAnUnknownRoll() throws Exception {
        loginAs("KLAS");
        fgRoll("BR000001", "40", "Y");
        baby_scan screen = open(baby_scan.class, "300005");
        scan(screen, R.id.btnscan, babyRollQr("BR000001", "40"));
        scan(screen, R.id.btnscan, babyRollQr("BR000009", "40"));
        // A roll with no seeded row is refused with its number in the alert and left out of the
        // list.
        assertEquals(fgen.mtitle + ": Wrong Baby Roll (BR000009) Entered  ", alerts().get(alerts().size() - 1));
        assertTrue(text(screen, R.id.lblListItem), !text(screen, R.id.lblListItem).contains("BR000009"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        // Only the known roll reaches wipstk when the list is saved.
        assertEquals("1", count("wipstk where maincode='BR000001'"));
    }

    @Test
    public void physicalVerificationRmByCountTakesTheTypedQuantity() throws Exception {
        loginAs("KLAS");
        paperReel();
        baby_scan screen = open(baby_scan.class, "300016");
        type(screen, "R10001");
        // 300016 asks for the counted quantity after the reel is found, and saves 480 in place of
        // the 500 in stock.
        answer("480");
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Physical Verification RM Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        assertEquals("1", count("wipstk where type='RV' and vchnum='000001' and trim(icode)='02010001' and maincode='R10001' and iqtyin=480"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void physicalVerificationRmByCountTakesTypedReelsByHand() throws Exception {
        loginAs("KLAS");
        paperReel();
        baby_scan screen = open(baby_scan.class, "300016");
        // The manual button asks for the reel number first and then its count, so the two answers
        // must come in this order.
        screen.findViewById(R.id.btnmanual).performClick();
        answer("R10001");
        answer("480");
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("R10001_480"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Physical Verification RM Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        assertEquals("1", count("wipstk where type='RV' and vchnum='000001' and maincode='R10001' and iqtyin=480"));
    }

    /** Issue Through Request (300007) with request 000003 of today, which asks 15 of item, picked for Printing. */
    private baby_scan issueAgainstTheRequestFor(String item) throws Exception {
        // Makes 'Issue to Job Work _ 32' appear among the request types; requests of that type are
        // then offered by number and date.
        sql("insert into type (id,type1,name) values ('M','32','Issue to Job Work')");
        // The request asks 15 (iqty_chl) of the given item and is not yet stored (store 'N').
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqty_chl,iqtyin,iqtyout,store) values ('00','32','000003'," + TODAY + ",'" + item + "',15,0,0,'N')");
        baby_scan screen = open(baby_scan.class, "300007");
        assertEquals("Issue Through Request", text(screen, R.id.lblheader));
        pick(screen, R.id.actype, "Issue to Job Work _ 32");
        // Choosing the type loads that type's requests in delayed work, so the looper runs before
        // a request is picked.
        idle();
        pick(screen, R.id.acsono, "000003 _ " + fgen.gettodaydate());
        idle();
        pick(screen, R.id.acdept, "Printing _ 61");
        return screen;
    }

    @Test
    public void issueAgainstRequestIssuesTheRequestedItem() throws Exception {
        loginAs("KLAS");
        String qr = inkReceipt("50") + "LOT5___________50";
        baby_scan screen = issueAgainstTheRequestFor("03010001");
        scan(screen, R.id.btnscan, qr);
        answer("12");
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("Icode = 03010001\r\nEntered Qty = 12"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        // The issue takes the request's number, 000003, instead of starting a new one.
        assertEquals("Issue Through Request Saved ok.: Entry No. 000003", alerts().get(alerts().size() - 1));
        // the request's line becomes the issue
        assertEquals("1", count("ivoucher where type='32' and vchnum='000003'"));
        // The line keeps its asked 15, issues 12, gets invno 'TP' plus the request number, and
        // takes receipt, supplier and department from the scan and picks.
        assertEquals("1", count("ivoucher where type='32' and vchnum='000003' and trim(icode)='03010001' and iqtyout=12 and iqty_chl=15 and invno='TP000003' and invdate=" + TODAY
                + " and acode='61' and genum='000005' and vcode='160002' and mattype='RM' and store='Y'"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void issueAgainstRequestRefusesAnItemThatTheRequestDoesNotAsk() throws Exception {
        loginAs("PCJS"); // a company with no item check of its own before the issue
        String qr = inkReceipt("50") + "LOT5___________50";
        // The request asks for 03010002 while the scanned receipt is for 03010001, so the item
        // check refuses it.
        baby_scan screen = issueAgainstTheRequestFor("03010002");
        scan(screen, R.id.btnscan, qr);
        answer("12");
        assertEquals(fgen.mtitle + ": This item is not in the Request Items", alerts().get(alerts().size() - 1));
        assertEquals("0", count("ivoucherx"));
    }

    @Test
    public void assetAuditRecordsTheScannedAsset() throws Exception {
        loginAs("KLAS");
        // The asset is found by its tag in col1, and the saved audit row records its acode as
        // asset_id.
        sql("insert into wb_fa_pur (acode,assetname,assetsupp,col1) values ('FA0001','Forklift','Lift Co','TAG-0001')");
        baby_scan screen = open(baby_scan.class, "300020");
        assertEquals("Asset Physical", text(screen, R.id.lblheader));
        scan(screen, R.id.btnscan, "TAG-0001");
        assertTrue(text(screen, R.id.lblListItem), text(screen, R.id.lblListItem).contains("Forklift"));
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        assertEquals("Asset Physical Saved ok.: Entry No. 000001", alerts().get(alerts().size() - 1));
        assertEquals("1", count("ast_reco where type='RV' and vchnum='000001' and vchdate=" + TODAY + " and asset_id='FA0001' and ent_by='ADMIN'"));
        assertEquals(new ArrayList<String>(), host.erp.errors);
    }

    @Test
    public void badCodesAreRefusedWithTheirReason() throws Exception {
        loginAs("KLAS");
        String receipt = inkReceipt("50");
        fgRoll("BR000001", "40", "N");
        fgRoll("BR000002", "40", "Y");
        saleOrder();

        baby_scan screen = open(baby_scan.class, "300005");
        // A save with nothing scanned gives alert 0.
        screen.findViewById(R.id.btnsave).performClick();
        idle();
        screen = open(baby_scan.class, "300002");
        // On Receive FG an unknown roll gives alert 1, and BR000002, already stored 'Y', gives
        // alert 2.
        scan(screen, R.id.btnscan, babyRollQr("BR000009", "40"));
        scan(screen, R.id.btnscan, babyRollQr("BR000002", "40"));
        screen = open(baby_scan.class, "300001");
        pick(screen, R.id.acsono, "000010");
        idle();
        // Against the order an unknown roll gives alert 3 (title only), and BR000001, still stored
        // 'N', gives alert 4.
        scan(screen, R.id.btnscan, babyRollQr("BR000009", "40"));
        scan(screen, R.id.btnscan, babyRollQr("BR000001", "40"));
        screen = open(baby_scan.class, "300003");
        // Scanning a receipt before choosing a department gives alert 5; after the department is
        // picked, a receipt number with no seeded row gives alert 6.
        type(screen, receipt);
        answer("5");
        pick(screen, R.id.acdept, "Printing _ 61");
        type(screen, receipt.replace("000005", "000009"));
        answer("5");
        screen = open(baby_scan.class, "300006");
        // An unknown reel gives alert 7 with stock 0, and an unknown asset tag gives alert 8.
        type(screen, "R99999");
        screen = open(baby_scan.class, "300020");
        scan(screen, R.id.btnscan, "TAG-0009");

        List<String> alerts = alerts();
        assertEquals(fgen.mtitle + ": No record to Save .Scan Atleat one Barcode", alerts.get(0));
        assertEquals(fgen.mtitle + ": No Such Sticker found in the Record", alerts.get(1));
        assertEquals(fgen.mtitle + ": Roll Already Received", alerts.get(2));
        assertEquals("Please Scan Again: ", alerts.get(3));
        assertEquals(fgen.mtitle + ": Baby Roll (BR000001) Not Passed through Quality.Please Recive It First", alerts.get(4));
        assertEquals(fgen.mtitle + ": Please Select Proper Department", alerts.get(5));
        assertTrue(alerts.get(6), alerts.get(6).startsWith(fgen.mtitle + ": Network Connectivity is Poor"));
        assertEquals("Scanned Code : R99999: No Stock Available in this Reel Current Stock(0)", alerts.get(7));
        assertEquals(fgen.mtitle + ": Wrong Asset Code Scanned", alerts.get(8));
        // Exactly nine alerts, so no step raised an extra alert and none of these checks was
        // skipped.
        assertEquals(9, alerts.size());
        // None of the refused steps left rows in ivoucherx, despatchx or wipstkx.
        assertEquals("0", count("ivoucherx"));
        assertEquals("0", count("despatchx"));
        assertEquals("0", count("wipstkx"));
    }
}
