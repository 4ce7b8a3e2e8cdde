/*
 * Drives the sales, billing, dispatch, truck, visitor and vessel screens under Robolectric against
 * the ERP reached through ProductionTest's shared helpers, then checks both what the screens show
 * and the rows the ERP holds afterwards. Each test seeds master and transaction rows with sql,
 * opens a screen by its menu id, works it through the click, type, pick, scan and takePhoto
 * helpers, and reads results through text, column, lastAlert, shown and erp queries. The ErpHost
 * built before each test is logged in as ADMIN and stopped after it, so rows a test seeds serve
 * that test only. Scanner and camera results reach a screen as result intents handed back to the
 * activity that started them.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.erp;
import static com.example.finsys.ProductionTest.idle;
import static com.example.finsys.ProductionTest.open;
import static com.example.finsys.ProductionTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

/** Sales, billing and dispatch: bills, purchases, orders, schedules, dispatch, pick lists, trucks, tracking, routes, visitors, guests, vessels. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    /**
     * One host per test: start builds it and logs in, stop releases it, and loginTo switches it to
     * another company partway through a test.
     */
    ErpHost host;

    /**
     * Runs before every test, so each one starts logged in as the ADMIN user on the DEMO company
     * before it seeds any rows.
     */
    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Parses the single col1 value that erp returns, so amounts compare as numbers with a delta
     * whatever their text form; for example "400" and "400.0" both give 400.
     */
    private double num(String query) {
        return Double.parseDouble(erp(query));
    }

    /** Logs in to another company, which has the same periods as DEMO. */
    private void loginTo(String company) throws InterruptedException {
        // Copies every company row whose code starts with DEMO, keeping the part after the fourth
        // character; a code DEMO01 becomes the given code followed by 01, with the same from and
        // to dates. The name is the given code plus " Retail".
        sql("insert into co (code,name,fmdate,todate) select '" + company + "'||substr(code,5),'" + company + " Retail',fmdate,todate from co where code like 'DEMO%'");
        host.login(company, "ADMIN", "ADMIN");
    }

    /** Taps a button, which must be enabled for the user to tap it. */
    private static void click(Activity screen, int id) {
        // Names the view by its resource entry, so a failure says which button was disabled;
        // performClick on its own would fire even on a disabled view, which a user could never
        // tap.
        assertTrue(screen.getResources().getResourceEntryName(id) + " is disabled", screen.findViewById(id).isEnabled());
        screen.findViewById(id).performClick();
        // Runs what the click posted to the main looper, such as dialogs and finished background
        // work, before the caller asserts.
        idle();
    }

    /**
     * Unlike click, this does not idle: work that text listeners post waits for the caller's next
     * idle or click.
     */
    private static void type(Activity screen, int id, String text) {
        assertTrue(screen.getResources().getResourceEntryName(id) + " is disabled", screen.findViewById(id).isEnabled());
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Works for any TextView subclass, including EditText and AutoCompleteTextView fields.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the drop-down entry that contains text, as a tap on it does. */
    private static void pick(Activity screen, int id, String text) {
        AutoCompleteTextView field = screen.findViewById(id);
        assertTrue(screen.getResources().getResourceEntryName(id) + " is disabled", field.isEnabled());
        // Searches the entries the field's adapter already holds; the match is by substring, so
        // the first entry that contains the text wins, and a short text such as "00" can match
        // several entries.
        ListAdapter entries = field.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItem(i).toString().contains(text)) {
                // Passing false stops the field from filtering on the new text and dropping down
                // again, as a real tap on an entry leaves it.
                field.setText(entries.getItem(i).toString(), false);
                AdapterView.OnItemClickListener tap = field.getOnItemClickListener();
                // Calls the screen's listener directly with the matched index as both position and
                // id; no parent or view is passed, so the listener is reached the same way a tap
                // would reach it but without views.
                tap.onItemClick(null, null, i, i);
                idle();
                return;
            }
        }
        // Reports how many entries were searched, so an empty adapter can be told apart from a
        // text that is simply not there.
        throw new AssertionError(text + " is not offered in " + entries.getCount() + " entries");
    }

    private static AlertDialog dialog() {
        // Casts the most recent dialog, so a non-alert dialog on top makes this throw
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String lastAlert() {
        // A top dialog without a message makes this throw NullPointerException; shown skips such
        // dialogs instead.
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Whether a message box with this message was shown (a later one may cover it). */
    private static boolean shown(String message) {
        // Walks every dialog shown so far in the test, not only the latest, and ignores dialogs
        // that are not alerts or have no message.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null
                    && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) return true;
        return false;
    }

    /** Presses a button of the message box on top; what it starts after fgen.loadms runs too. */
    private static void answer(int button) {
        // Always acts on the latest dialog, so the message box the caller means has to be on top
        // when this is called.
        dialog().getButton(button).performClick();
        idle();
        idle();
    }

    /** Scans code with the scanner app, as IntentIntegrator hands it back. */
    private static void scan(Activity screen, int button, String code) {
        // Called before the tap, so the scanner set-up is already in place when the button starts
        // its intent.
        ErpHost.scannerInstalled();
        click(screen, button);
        // Takes the exact intent the button started, so receiveResult can match it to the request
        // code the screen used.
        Intent scanning = shadowOf(screen).getNextStartedActivity();
        // The code goes under the SCAN_RESULT extra with RESULT_OK; bills restart the scanner
        // after each result, which is why callers sometimes answer or drain another started
        // activity.
        shadowOf(screen).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /** Takes a photo with the camera app: it writes the picture where the screen asked for it. */
    private static void takePhoto(Activity screen, int button) throws Exception {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE with the package manager, so the
        // screen's capture intent resolves to something; the package and class names only have to
        // be present there.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps its path roots in a static field, reached here through reflection and
        // cleared before the click.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear(); // the provider keeps an earlier test's folders
        click(screen, button);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        // The screen hands the file location under EXTRA_OUTPUT; only its last path segment is
        // used, to place the file in the app's external Pictures folder.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.io.File file = new java.io.File(screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream picture = new java.io.FileOutputStream(file)) {
            // Writes a 64 by 48 bitmap as JPEG at quality 90, so the screen finds a real,
            // non-empty image; try-with-resources closes the stream before the result is
            // delivered.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        // The data intent is null because a camera given EXTRA_OUTPUT returns the picture in that
        // file, not in the intent.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /** Whether the ERP stand-in keeps a picture of this name (sendImageToServer's upload). */
    private boolean photoOnServer(String name) throws Exception {
        // Reads the private imageDir of the ERP object the host holds through reflection, as the
        // shown code has no other way to reach the upload folder.
        java.lang.reflect.Field images = erp.standin.ErpStandIn.class.getDeclaredField("imageDir");
        images.setAccessible(true);
        java.io.File picture = new java.io.File((java.io.File) images.get(host.erp), name);
        // A zero-length file fails as well, so an upload that created the file but wrote nothing
        // does not count.
        return picture.isFile() && picture.length() > 0;
    }

    /** The texts of a column of the grid's rows. */
    private static java.util.List<String> column(Activity screen, int list, int id) {
        // populateItems lays out the adapter's rows as children; every row must hold a TextView
        // with the given id. For example, after one quantity of 10 is entered, column(order,
        // R.id.sg1, R.id.tvcol3) gives [10].
        ListView grid = screen.findViewById(list);
        shadowOf(grid).populateItems();
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            texts.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    // ---- sales and collection tracking (track_sale 610001, 610002)

    @Test
    public void salesTracking() {
        // Only the two type 40 bills dated today should count: 1000 + 500 = 1500 for sales, and
        // 1180 + 590 = 1770 for the gross figure.
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale,bill_tot) values ('00','40','000001',trunc(sysdate),'160001',1000,1180)");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale,bill_tot) values ('00','40','000002',trunc(sysdate),'160001',500,590)");
        // The type 47 bill of 9000 and the type 40 bill dated twelve months back stay out of every
        // total asserted below.
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale,bill_tot) values ('00','47','000003',trunc(sysdate),'160001',9000,9000)");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,amt_sale,bill_tot) values ('00','40','000009',add_months(trunc(sysdate),-12),'160001',7000,7000)");
        // A credit of 200 on the same customer under voucher type 53 is the deduction: 1500 - 200
        // = 1300 at txt7_0.
        sql("insert into voucher (branchcd,type,vchnum,vchdate,acode,cramt) values ('00','53','000004',trunc(sysdate),'160001',200)");
        track_sale screen = open(track_sale.class, "610001");
        assertEquals("1,500", text(screen, R.id.txt1).trim());
        assertEquals("1,500", text(screen, R.id.txt2).trim());
        assertEquals("1,500", text(screen, R.id.txt5).trim());
        // Runs of spaces are collapsed before comparing, so only the words and digits of the gross
        // label matter, not its padding.
        assertEquals("Gross 1,770", text(screen, R.id.txt5_0).replaceAll(" +", " "));
        assertEquals("200", text(screen, R.id.txt6).trim());
        assertEquals("1,300", text(screen, R.id.txt7_0).trim());
    }

    @Test
    public void collectionTracking() {
        // Type 10 receipts from two customers add up: 2500 + 700 = 3200; the type 20 voucher of
        // 9000 is not counted.
        sql("insert into voucher (branchcd,type,vchnum,vchdate,acode,rcode,dramt) values ('00','10','000001',trunc(sysdate),'030001','160001',2500)");
        sql("insert into voucher (branchcd,type,vchnum,vchdate,acode,rcode,dramt) values ('00','10','000002',trunc(sysdate),'120001','160002',700)");
        sql("insert into voucher (branchcd,type,vchnum,vchdate,acode,rcode,dramt) values ('00','20','000003',trunc(sysdate),'030001','160001',9000)");
        // The type 30 credit of 100 is the deduction, leaving 3200 - 100 = 3100.
        sql("insert into voucher (branchcd,type,vchnum,vchdate,acode,cramt) values ('00','30','000004',trunc(sysdate),'060001',100)");
        track_sale screen = open(track_sale.class, "610002");
        assertEquals("Net Collection Trends", text(screen, R.id.lblheader1));
        assertEquals("3,200", text(screen, R.id.txt1).trim());
        assertEquals("3,200", text(screen, R.id.txt5).trim());
        assertEquals("100", text(screen, R.id.txt6).trim());
        assertEquals("3,100", text(screen, R.id.txt7_0).trim());
    }

    // ---- KIBA's bills (mpi_inv 510001) and purchase entry (mpi_pur 510002)

    private void kibaMasters() throws InterruptedException {
        // Switches the session to a copied company, then seeds the branch, a 5% sales tax type,
        // the item at rate 200, the user's name and mobile that the print shows, and two control
        // accounts.
        loginTo("KIBA");
        sql("insert into type (id,type1,name,addr,balop) values ('B','00','Kiba Store','Main Road','5')");
        sql("insert into type (id,type1,name,acode,addr,rate) values ('S','05','Sales 5%','300001','400001',5)");
        sql("insert into item (icode,iname,irate) values ('90010001','Blue Shirt',200)");
        sql("update evas set full_name='Ravi Kumar',contactno='9811100000' where username='ADMIN'");
        // generateBillAndPrintIt expects the A41 account 500005 to take the round-off and the A43
        // account 500006 to take the discount.
        sql("insert into controls (id,params) values ('A41','500005')");
        sql("insert into controls (id,params) values ('A43','500006')");
    }

    /** A bill's QR: branch, type, number, date (yyyymmdd), item, batch. */
    private static final String SHIRT = "0040000123" + "20260504" + "90010001" + "B1";

    @Test
    public void generateBillAndPrintIt() throws Exception {
        kibaMasters();
        // The stock column is named from the working year in fgen.myear; 10 is enough for two
        // shirts, while billChecks seeds 1 to bring on the stock refusal.
        sql("insert into itembal (branchcd,icode,yr_" + fgen.myear + ") values ('00','90010001',10)");
        mpi_inv bill = open(mpi_inv.class, "510001");
        // The new bill takes number 000001 because the copied company has no bills yet.
        click(bill, R.id.btnnew);
        assertTrue(text(bill, R.id.txtvchnudt), text(bill, R.id.txtvchnudt).startsWith("000001 : "));
        type(bill, R.id.txtmob, "9876543210");
        // An unknown mobile number brings this alert, after which the name and address are typed
        // by hand.
        assertEquals("Customer Not Exist.", lastAlert());
        type(bill, R.id.txtname, "Asha Traders");
        type(bill, R.id.txtaddr, "Lake Road");
        // scan delivers the first shirt; the bill starts the scanner again after each item, so the
        // next receiveResult answers that new request with the same code, making the quantity 2.
        scan(bill, R.id.btnscan, SHIRT);
        shadowOf(bill).receiveResult(shadowOf(bill).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", SHIRT));
        idle();
        // Two shirts at 200 give 400; the 5% tax adds 20, making 420.
        assertEquals("2.00", text(bill, R.id.lblqty));
        assertEquals("20.00", text(bill, R.id.lbltax));
        assertEquals("420.00", text(bill, R.id.lblamt));
        assertEquals(new NumberToWord().convertNumberToWords(420), text(bill, R.id.lblwords));
        // The new customer is saved with the mobile number prefixed by 0.
        assertEquals("Asha Traders", erp("select aname as col1 from famsts where mobile='09876543210'"));

        // A discount of 20.5 takes 420 down to 399.5, which the recalculated total shows rounded
        // to 400.00.
        type(bill, R.id.txtdisc, "20.5");
        click(bill, R.id.btncalc);
        assertEquals("400.00", text(bill, R.id.lblamt));
        assertEquals(new NumberToWord().convertNumberToWords(400), text(bill, R.id.lblwords));
        click(bill, R.id.btnsave);
        assertEquals("Invoice (000001) saved\nPrint Invoice?", lastAlert());
        // Negative declines printing, so nothing prints before the print button is tested below.
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Each scan gives its own item row, so two scans of the shirt give two rows.
        assertEquals("2", erp("select count(*) as col1 from ivouchers where type='40' and vchnum='000001' and trim(icode)='90010001'"));
        assertEquals(400, num("select bill_tot as col1 from sales where vchnum='000001'"), 0);
        assertEquals(20.5, num("select totdisc_amt as col1 from sales where vchnum='000001'"), 0);
        // The postings: 400 debited to 16A001, the 20.5 discount debited to 500006, and the 0.5
        // round-off (400 - 399.5) credited to 500005.
        assertEquals(400, num("select sum(dramt) as col1 from vouchers where vchnum='000001' and trim(acode)='16A001'"), 0);
        assertEquals(20.5, num("select dramt as col1 from vouchers where vchnum='000001' and trim(acode)='500006'"), 0);
        assertEquals(0.5, num("select cramt as col1 from vouchers where vchnum='000001' and trim(acode)='500005'"), 0);

        // Clears what the Printer class recorded, so lastTarget and lastJob refer to this print
        // only.
        Printer.reset();
        // The printer setting goes into fgen.file_bt; the asserted target shows that the BT
        // address part is what the print connects to.
        fgen.writefile(fgen.file_bt, "TM-P20/nBT:00:11:22:33:44:55");
        click(bill, R.id.btnprint);
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        String printed = Printer.lastJobText();
        // Each expected piece may appear anywhere in the job's text and in any order.
        for (String line : new String[]{"Cash/Retail Invoice", "Kiba Store", "Name :Ravi Kumar", "Asha Traders", "09876543210", "Blue Shirt", "400.00", "20.50", "20.00"})
            assertTrue(line + " in\n" + printed, printed.contains(line));
        // lastJob, unlike lastJobText, includes the barcode command with its parameters and data.
        assertTrue(Printer.lastJob().toString(), Printer.lastJob().contains("BARCODE:6,2,0,2,100,00000001"));
    }

    /** New bill: the shirt scanned twice for the customer of mobile 9876543210, saved; answers whether to print it. */
    private void billOfTwoShirts(mpi_inv bill, int printIt) {
        // Expects the bill screen to be open already; each call saves one more bill, so the second
        // call in a test gets number 000002.
        click(bill, R.id.btnnew);
        type(bill, R.id.txtmob, "9876543210");
        type(bill, R.id.txtname, "Asha Traders");
        type(bill, R.id.txtaddr, "Lake Road");
        scan(bill, R.id.btnscan, SHIRT);
        shadowOf(bill).receiveResult(shadowOf(bill).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", SHIRT));
        idle();
        shadowOf(bill).getNextStartedActivity(); // the scanner, opened again for the next item
        click(bill, R.id.btncalc);
        click(bill, R.id.btnsave);
        // printIt is a dialog button constant: BUTTON_POSITIVE goes on to printing,
        // BUTTON_NEGATIVE saves without printing.
        answer(printIt);
    }

    @Test
    public void billPrintsOnTheBluetoothPrinter() throws Exception {
        kibaMasters();
        sql("insert into itembal (branchcd,icode,yr_" + fgen.myear + ") values ('00','90010001',10)");
        // Pairs a device at this address with the default adapter, so the device list offers it as
        // its first entry.
        android.bluetooth.BluetoothAdapter bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT Printer");
        shadowOf(bluetooth).setBondedDevices(java.util.Collections.singleton(printer));
        mpi_inv bill = open(mpi_inv.class, "510001");
        billOfTwoShirts(bill, DialogInterface.BUTTON_POSITIVE);
        // The intent that printing starts is used both to build the device list activity and later
        // to hand its result back to the bill.
        Intent choose = shadowOf(bill).getNextStartedActivity();
        BTDeviceList devices = Robolectric.buildActivity(BTDeviceList.class, choose).setup().get();
        shadowOf(devices.getListView()).performItemClick(0);
        // The result is RESULT_CANCELED with no data, yet the assertion below still expects the
        // address-updated alert after the list item was tapped.
        shadowOf(bill).receiveResult(choose, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Bluetooth Address Updated", lastAlert());

        // The pipe buffers 1 << 16 = 65536 bytes; the second bill's job is written in full before
        // anything reads it, so it must fit or the writing thread would block.
        java.io.PipedInputStream paper = new java.io.PipedInputStream(1 << 16);
        // The socket that BTDeviceList holds is given the pipe as its output stream, so bytes
        // written for the print land in paper.
        shadowOf(BTDeviceList.getSocket()).setOutputStream(new java.io.PipedOutputStream(paper));
        billOfTwoShirts(bill, DialogInterface.BUTTON_POSITIVE);
        // available() counts every byte written so far, all read in one call.
        byte[] written = new byte[paper.available()];
        paper.read(written);
        String printed = com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI.plainText(new String(written));
        // Number 000002 is expected because the first bill in this test took 000001.
        for (String line : new String[]{"Retail Invoice", "Kiba Store", "000002", "Asha Traders", "Blue Shirt", "Total Qty", "420.00"})
            assertTrue(line + " in\n" + printed, printed.contains(line));
    }

    @Test
    public void billPrintsOnTheEpsonPrinterBTDeviceListKept() throws Exception {
        kibaMasters();
        sql("insert into itembal (branchcd,icode,yr_" + fgen.myear + ") values ('00','90010001',10)");
        mpi_inv bill = open(mpi_inv.class, "510001");
        billOfTwoShirts(bill, DialogInterface.BUTTON_NEGATIVE);
        Printer.reset();
        // Here the file holds only the address, and the target still comes out with the BT:
        // prefix.
        fgen.writefile(fgen.file_bt, "00:11:22:33:44:55");
        click(bill, R.id.btnprint);
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        assertTrue(Printer.lastJobText(), Printer.lastJobText().contains("Blue Shirt"));
    }

    @Test
    public void billChecks() throws Exception {
        kibaMasters();
        // Stock of only 1 against two scans of the shirt, which the save refuses.
        sql("insert into itembal (branchcd,icode,yr_" + fgen.myear + ") values ('00','90010001',1)");
        mpi_inv bill = open(mpi_inv.class, "510001");
        click(bill, R.id.btnnew);
        type(bill, R.id.txtmob, "9876543210");
        // Scanning before a name is typed shows this alert; shown is used because later dialogs
        // may cover it.
        scan(bill, R.id.btnscan, SHIRT);
        assertTrue(shown("Please Fill Proper Customer Name"));
        type(bill, R.id.txtname, "Asha Traders");
        type(bill, R.id.txtaddr, "Lake Road");
        scan(bill, R.id.btnscan, SHIRT);
        shadowOf(bill).receiveResult(shadowOf(bill).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", SHIRT));
        idle();
        // Same branch, type, number and date, but item 90019999, which no item row has.
        scan(bill, R.id.btnscan, "0040000123" + "20260504" + "90019999" + "B1");
        assertTrue(shown("Item Could not Scanned Please Try Again"));
        click(bill, R.id.btncalc);
        assertEquals("2.00", text(bill, R.id.lblqty));
        click(bill, R.id.btnsave);
        // Both scans were accepted and the quantity reads 2, so the stock check happens at save,
        // against the seeded stock of 1.
        assertEquals("Scanned Qty (2) of Item  (90010001) is more than Stock ( 1 )", lastAlert());
    }

    /** The sale invoice 000321 of branch 00 to KIBA: 3 shirts at 200 with 5% tax. */
    private static final String INVOICE = "0040000321" + "20260504";

    private static void invoice000321() {
        // Seeds the selling side: the customer, one item line of 3 at 200 = 600, and the sale
        // header with 5% tax of 30 and a total of 630; INVOICE names branch 00, type 40 and number
        // 000321 of these rows.
        sql("insert into famst (acode,aname,mobile,addr1) values ('160001','Kiba Retail','9999000011','Mall Road')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,acode,icode,iqtyout,irate,iamount,srno,tc_no,store_no,invno,invdate,store) "
                + "values ('00','40','000321',to_date('04/05/2026','dd/mm/yyyy'),'160001','90010001',3,200,600,1,'-','00','000321',to_date('04/05/2026','dd/mm/yyyy'),'Y')");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,st_rate,st_amt,bill_tot,amt_sale,bill_qty,invtime) "
                + "values ('00','40','000321',to_date('04/05/2026','dd/mm/yyyy'),'160001',5,30,630,600,3,'10:30')");
    }

    @Test
    public void purchaseEntryReceivesAnInvoice() throws Exception {
        kibaMasters();
        invoice000321();
        mpi_pur purchase = open(mpi_pur.class, "510002");
        click(purchase, R.id.btnnew);
        scan(purchase, R.id.btnscan, INVOICE);
        // The name shown is the branch name from the receiving company's type B row.
        assertEquals("Kiba Store", text(purchase, R.id.txtname));
        assertEquals("3.00", text(purchase, R.id.lblqty));
        assertEquals("30.00", text(purchase, R.id.lbltax));
        assertEquals("630.00", text(purchase, R.id.lblamt));
        assertEquals(new NumberToWord().convertNumberToWords(630), text(purchase, R.id.lblwords));
        assertEquals("[Blue Shirt]", column(purchase, R.id.listView1, R.id.tvcol2).toString());

        click(purchase, R.id.btnsave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Material Received on Document number 000001", lastAlert());
        // The receipt is stored as type 02 with 3 received and rec_iss 'D'.
        assertEquals(3, num("select iqtyin as col1 from ivouchers where type='02' and vchnum='000001' and rec_iss='D'"), 0);

        click(purchase, R.id.btnnew);
        scan(purchase, R.id.btnscan, INVOICE);
        // A second scan of the same invoice is refused, and the message names the earlier document
        // 000001.
        assertTrue(lastAlert(), lastAlert().startsWith("This Invoice is Already Received in Branch (00) againt Document Number (000001)"));
        click(purchase, R.id.btnnew);
        // An invoice number with no rows brings the retry alert.
        scan(purchase, R.id.btnscan, "0040000999" + "20260504");
        assertEquals("Please Scan Again", lastAlert());
    }

    @Test
    public void purchaseEntryReadsTheInvoiceInACompanyOtherThanKiba() throws Exception {
        // Without kibaMasters the session stays on the default company; only a branch and the item
        // are seeded, and the scan still finds the invoice and its item.
        sql("insert into type (id,type1,name,addr) values ('B','00','Main Store','Main Road')");
        sql("insert into item (icode,iname) values ('90010001','Blue Shirt')");
        invoice000321();
        mpi_pur purchase = open(mpi_pur.class, "510002");
        click(purchase, R.id.btnnew);
        scan(purchase, R.id.btnscan, INVOICE);
        assertEquals("Main Store", text(purchase, R.id.txtname));
        assertEquals("[Blue Shirt]", column(purchase, R.id.listView1, R.id.tvcol2).toString());
    }

    // ---- sales orders (frm_soent) and delivery schedules (frm_schent)

    /** Customer 160001 with its earlier order 000001 for steel rods at 25, and the mail list 388. */
    private void orderMasters() {
        // allowbr limits the user to branch 00; emailid is where the mails below are addressed, as
        // the outbox checks show.
        sql("update evas set allowbr='00',emailid='admin@demo.example' where username='ADMIN'");
        sql("insert into type (id,type1,name,statenm) values ('B','00','Head Office','Haryana')");
        sql("insert into type (id,type1,name) values ('V','40','Domestic Sales')");
        sql("insert into famst (acode,aname,grp,mobile,pay_num) values ('160001','Blue Traders','16','9810000001',30)");
        sql("insert into item (icode,iname,cpartno) values ('90010001','Steel Rod','SR-1')");
        // The earlier order supplies the rate 25 that a new order takes, and makes the next order
        // number 000002.
        sql("insert into somas (branchcd,type,ordno,orddt,acode,icode,ciname,cpartno,qtyord,irate,pordno,porddt,icat,work_ordno) "
                + "values ('00','40','000001',trunc(sysdate),'160001','90010001','Steel Rod','SR-1',100,25,'PO-7',trunc(sysdate),'N','FIRST TIME ORDER')");
        // The mail list row of type 388; salesOrderEntry expects one mail after its SMS.
        sql("insert into typegrp (id,type1,acref,acref2) values ('ML','388','000001','YES')");
    }

    /** Types value into the box that a tap on the grid's cell opens, and saves it. */
    private static void enterInCell(Activity screen, int cell, String value) {
        // Only the last row of sg1 is tapped, so callers add a row and fill it before adding
        // another.
        ListView grid = screen.findViewById(R.id.sg1);
        shadowOf(grid).populateItems();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(cell).performClick();
        ((EditText) dialog().findViewById(R.id.edittext)).setText(value);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void salesOrderEntry() {
        orderMasters();
        // An unpaid bill of 5000 dated 40 days back, which the SMS reports as the current
        // outstanding.
        sql("insert into voucher (branchcd,type,vchnum,vchdate,acode,invno,invdate,dramt) values ('00','40','000009',trunc(sysdate)-40,'160001','000009',trunc(sysdate)-40,5000)");
        frm_soent order = open(frm_soent.class, "520011");
        click(order, R.id.btnNew);
        assertTrue(text(order, R.id.txtvchnudt), text(order, R.id.txtvchnudt).startsWith("000002 : "));
        pick(order, R.id.txtPlant, "00");
        pick(order, R.id.txtType, "40");
        pick(order, R.id.txtAcode, "Blue Traders");
        // The PO date is typed as fgen formats today's date.
        type(order, R.id.txtPODt, fgen.gettodaydate());
        pick(order, R.id.txtIname, "Steel Rod");
        click(order, R.id.btnAddNewRow);
        // A quantity of 10 at the order's rate of 25 gives the total 10 x 25 = 250.0.
        enterInCell(order, R.id.tvcol3, "10");
        assertEquals("[10]", column(order, R.id.sg1, R.id.tvcol3).toString());
        assertEquals("250.0", text(order, R.id.txtTotValue));
        click(order, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        // entDt and macAddress are read from the screen after save, so the message is matched in
        // full.
        assertTrue(shown("Sales Order has been Saved in the ERP Server.\nOrder No. : 000002\nDated : " + fgen.gettodaydate()
                + "\n\nEntered By : ADMIN\nEntered Date :" + order.entDt + "\n\nDevice ID : " + order.macAddress));
        assertEquals("Steel Rod", erp("select ciname as col1 from somas where ordno='000002'"));
        assertEquals(10, num("select qtyord as col1 from somas where ordno='000002'"), 0);
        assertEquals(25, num("select irate as col1 from somas where ordno='000002'"), 0);
        // outbox index 0 holds the SMS to the customer's famst mobile, index 1 the mail to the
        // user.
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.get(0).startsWith("SMS 9810000001: Sales Order No. 000002 Dt : "));
        assertTrue(host.erp.outbox.get(0), host.erp.outbox.get(0).endsWith("Your Current Out standing is : 5000"));
        assertEquals("MAIL admin@demo.example: Delivery Schedule has been Entered", host.erp.outbox.get(1));
    }

    /** A company whose customers are filtered by the user's schedule setting: a user with none sees them all. */
    @Test
    public void salesOrderListsTheCustomersOfAUserWithNoScheduleSetting() throws Exception {
        orderMasters();
        // Copies the company rows keeping their names, so a company other than the default lists
        // the customers for a user with no schedule setting.
        sql("insert into co (code,name,fmdate,todate) select 'ACME'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        host.login("ACME", "ADMIN", "ADMIN");
        frm_soent order = open(frm_soent.class, "520011");
        click(order, R.id.btnNew);
        pick(order, R.id.txtPlant, "00");
        pick(order, R.id.txtType, "40");
        pick(order, R.id.txtAcode, "Blue Traders");
        // The ERP's error list must stay empty, showing that the customer query ran without
        // failing.
        assertTrue(host.erp.errors.toString(), host.erp.errors.isEmpty());
    }

    @Test
    public void salesOrderChecks() {
        orderMasters();
        frm_soent order = open(frm_soent.class, "520011");
        click(order, R.id.btnNew);
        // Saving with nothing chosen stops at the customer check first.
        click(order, R.id.btnSave);
        assertEquals("Please Selected Customer Name!!", lastAlert());
        pick(order, R.id.txtPlant, "00");
        pick(order, R.id.txtType, "40");
        pick(order, R.id.txtAcode, "Blue Traders");
        click(order, R.id.btnSave);
        // With a customer chosen, the next check is for products.
        assertEquals("Products not Selected!!", lastAlert());
        sql("insert into item (icode,iname) values ('90010002','Steel Bar')");
        // rdMaster switches the item list to the item master, which now holds the item inserted
        // just before; entry 1 is expected to be that item.
        click(order, R.id.rdMaster);
        assertEquals(" ~ Steel Bar ~ 90010002-(0)", ((AutoCompleteTextView) order.findViewById(R.id.txtIname)).getAdapter().getItem(1));
        // rdSO switches the list back to the order's items before a row is added.
        click(order, R.id.rdSO);
        click(order, R.id.btnAddNewRow);
        assertEquals("Please Select Product", lastAlert());
        pick(order, R.id.txtIname, "Steel Rod");
        click(order, R.id.btnAddNewRow);
        click(order, R.id.btnSave);
        // The row was added but no quantity was entered in it, so save points at that row.
        assertEquals("Please See Row No. 00S1", lastAlert());
    }

    @Test
    public void scheduleEntry() {
        orderMasters();
        frm_schent schedule = open(frm_schent.class, "520012");
        click(schedule, R.id.btnNew);
        // Customer, item, then the order 000001 for that item, in the order the screen needs them.
        pick(schedule, R.id.txtAcode, "Blue Traders");
        pick(schedule, R.id.txtIname, "Steel Rod");
        pick(schedule, R.id.txtSONO, "000001");
        click(schedule, R.id.btnAddNewRow);
        enterInCell(schedule, R.id.tvcol3, "40");
        click(schedule, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown("Schedule has been Saved in the ERP Server.\nEntry No. : 000001\nDated : " + fgen.gettodaydate()
                + "\n\nEntered By : ADMIN\nEntered Date :" + schedule.entDt + "\n\nDevice ID : " + schedule.macAddress));
        // budgetcost holds the scheduled quantity 40 under type 46.
        assertEquals(40, num("select budgetcost as col1 from budgmst where type='46' and vchnum='000001'"), 0);
        // solink is branch 00, type 40, order 000001 and today's date as gettodaydate formats it.
        assertEquals("0040000001" + fgen.gettodaydate(), erp("select solink as col1 from budgmst where type='46' and vchnum='000001'"));
        // Only the mail goes out; a schedule sends no SMS.
        assertEquals("[MAIL admin@demo.example: Delivery Schedule has been Entered]", host.erp.outbox.toString());
    }

    @Test
    public void scheduleChecks() {
        orderMasters();
        // An earlier schedule of 70 against the order of 100; adding 40 would make 110, more than
        // 100, so save refuses and shows all three figures.
        sql("insert into budgmst (branchcd,type,vchnum,vchdate,icode,budgetcost,solink) values ('00','46','000001',trunc(sysdate),'90010001',70,'0040000001'||to_char(sysdate,'dd/mm/yyyy'))");
        frm_schent schedule = open(frm_schent.class, "520012");
        click(schedule, R.id.btnNew);
        click(schedule, R.id.btnSave);
        assertEquals("Please Selected Customer Name!!", lastAlert());
        pick(schedule, R.id.txtAcode, "Blue Traders");
        pick(schedule, R.id.txtIname, "Steel Rod");
        pick(schedule, R.id.txtSONO, "000001");
        click(schedule, R.id.btnSave);
        assertEquals("Delivery Schedule not filled!!", lastAlert());
        click(schedule, R.id.btnAddNewRow);
        enterInCell(schedule, R.id.tvcol3, "40");
        click(schedule, R.id.btnSave);
        assertTrue(lastAlert(), lastAlert().startsWith("Sales Order Qty : 100.0\nScheduled Qty : 70.0\nThis Schedule Qty : 40.0"));
    }

    // ---- dispatch advice (frm_dispatch_advice 300001)

    /** A batch in the finished-goods store, ready to dispatch. */
    private void batch(String btchno, String icode, int qty) {
        // Type 15 at stage 69 in store W, with invno and btchno both set to the batch code; vchnum
        // is fixed, so several batches share 000050 and differ only by batch.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,btchno,invno,stage,iqtyin,store) values ('00','15','000050',trunc(sysdate),'"
                + icode + "','" + btchno + "','" + btchno + "','69'," + qty + ",'W')");
    }

    private static void seekBatch(Activity screen, String code) {
        // Types the code into the barcode field and presses seek, the way a scanner filling the
        // field would.
        type(screen, R.id.barcoderead, code);
        click(screen, R.id.btnseek);
    }

    @Test
    public void dispatchAdvice() {
        orderMasters();
        // Sets extra fields on the order line for this test only; dispatchAdviceChecks leaves them
        // unset.
        sql("update somas set cscode='C01',st_type='CG',srno=1 where ordno='000001'");
        batch("B500", "90010001", 20);
        frm_dispatch_advice advice = open(frm_dispatch_advice.class, "300001");
        click(advice, R.id.btnnew);
        pick(advice, R.id.acSOTYPE, "40");
        pick(advice, R.id.acSONO, "000001");
        // The party is filled from the chosen order's customer.
        assertEquals("Blue Traders", text(advice, R.id.acPARTY));
        seekBatch(advice, "B500");
        assertEquals("[Steel Rod-90010001]", column(advice, R.id.sg1, R.id.tvcol2).toString());
        assertEquals("[20]", column(advice, R.id.sg1, R.id.tvcol3).toString());
        click(advice, R.id.btnsave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastAlert(), lastAlert().startsWith("Dispatch Advice / Packing Entry has been saved.\nEntry No. : 000001"));
        // The whole batch of 20 is supplied against order 000001.
        assertEquals(20, num("select qtysupp as col1 from despatch where packno='000001' and type='40' and trim(icode)='90010001' and ordno='000001'"), 0);
        // The despatch row keeps the customer, the order's PO number and the batch code in
        // no_bdls.
        assertEquals("160001 PO-7 B500", erp("select acode||' '||pordno||' '||no_bdls as col1 from despatch where packno='000001'"));
        // 20 at the order rate of 25 gives 500.
        assertEquals(500, num("select amt_sale as col1 from despatch where packno='000001'"), 0);
    }

    @Test
    public void dispatchAdviceChecks() {
        orderMasters();
        batch("B500", "90010001", 20);
        batch("B600", "90010001", 100);
        batch("X700", "90010002", 5);
        batch("B800", "90010001", 150);
        sql("insert into item (icode,iname) values ('90010002','Steel Bar')");
        frm_dispatch_advice advice = open(frm_dispatch_advice.class, "300001");
        click(advice, R.id.btnnew);
        // SOINFO before an order is chosen brings this alert.
        click(advice, R.id.btnSOINFO);
        assertEquals("Please Select Sales Order Card First to Check Item Requirement List", lastAlert());
        pick(advice, R.id.acSOTYPE, "40");
        pick(advice, R.id.acSONO, "000001");
        // A batch code with no rows.
        seekBatch(advice, "B999");
        assertEquals("Data Not Found!!\nScanned Value : B999", lastAlert());
        // A batch of another item is refused by name against the current order.
        seekBatch(advice, "X700");
        assertEquals("Product : Steel Bar is not matched with current Order : 000001 - " + fgen.gettodaydate() + "\nPlease Scan Correct Product!!", lastAlert());
        // B800 holds 150, more than the order's 100, and is refused.
        seekBatch(advice, "B800");
        assertTrue(lastAlert(), lastAlert().startsWith("Product : Steel Rod\nQty : 110"));
        // B500's 20 is added; B600's 100 on top of it is refused with the same message start, and
        // the grid keeps one row.
        seekBatch(advice, "B500");
        seekBatch(advice, "B600");
        assertTrue(lastAlert(), lastAlert().startsWith("Product : Steel Rod\nQty : 110"));
        assertEquals(1, column(advice, R.id.sg1, R.id.tvcol3).size());
        // B500's row removed: B600 then fits the order
        ListView grid = advice.findViewById(R.id.sg1);
        // getView builds row 0 straight from the adapter and taps its btnok, which asks for
        // confirmation that answer accepts.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnok).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        seekBatch(advice, "B600");
        // Only B600's 100 remains in the grid.
        assertEquals("[100]", column(advice, R.id.sg1, R.id.tvcol3).toString());
    }

    // ---- pick lists and material gate outward (frm_picklist 500078, 500079, 300080)

    @Test
    public void pickList() throws Exception {
        sql("insert into item (icode,iname) values ('90010001','Tractor')");
        // Vehicle VIN001 received into store Y with quantity 1, so a scan can find it.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,btchno,iqtyin,store) values ('00','10','000007',trunc(sysdate),'90010001','VIN001',1,'Y')");
        frm_picklist pick = open(frm_picklist.class, "500078");
        click(pick, R.id.btnNew);
        scan(pick, R.id.btnScan, "VIN001");
        assertEquals("[Tractor]", column(pick, R.id.sg1, R.id.tvcol2).toString());
        // Dialogs are compared by identity before and after the photo to prove no new alert was
        // raised.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        takePhoto(pick, R.id.btnTruckImage); // a photo, not read as a scan: no error shown
        assertEquals(shown, ShadowDialog.getLatestDialog());
        click(pick, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data has been Saved Successfully!!\n\nEntry No. : 000001", lastAlert());
        // The pick list is stored in ivoucherw as type PL, one unit out for the scanned vehicle.
        assertEquals(1, num("select iqtyout as col1 from ivoucherw where type='PL' and vchnum='000001' and btchno='VIN001' and trim(icode)='90010001'"), 0);
    }

    @Test
    public void pickListGateOut() {
        sql("insert into item (icode,iname) values ('90010001','Tractor')");
        // A pick list row already exists, which the gate-out screen reads.
        sql("insert into ivoucherw (branchcd,type,vchnum,vchdate,icode,btchno,iqtyout) values ('00','PL','000001',trunc(sysdate),'90010001','VIN001',1)");
        frm_picklist pick = open(frm_picklist.class, "500079");
        click(pick, R.id.btnNew);
        scan(pick, R.id.btnScan, "VIN001");
        click(pick, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Gate out is stored as type GO.
        assertEquals(1, num("select iqtyout as col1 from ivoucherw where type='GO' and vchnum='000001' and btchno='VIN001'"), 0);
        click(pick, R.id.btnNew);
        scan(pick, R.id.btnScan, "VIN001");
        // A vehicle already gated out is refused with the same not-found alert as an unknown code.
        assertEquals("VIN No. Not Found !! VIN No.# VIN001", lastAlert());
    }

    @Test
    public void pickListChecks() {
        sql("insert into item (icode,iname) values ('90010001','Tractor')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,btchno,iqtyin,store) values ('00','10','000007',trunc(sysdate),'90010001','VIN001',1,'Y')");
        frm_picklist pick = open(frm_picklist.class, "500078");
        click(pick, R.id.btnNew);
        click(pick, R.id.btnSave);
        // Save with an empty grid is refused before any scan.
        assertEquals("Please Fill Atleast One VIN No.!!", lastAlert());
        scan(pick, R.id.btnScan, "VIN999");
        assertEquals("VIN No. Not Found !! VIN No.# VIN999", lastAlert());
        scan(pick, R.id.btnScan, "VIN001");
        scan(pick, R.id.btnScan, "VIN001");
        // The second scan of the same code is refused, and the message names the serial number of
        // the first.
        assertEquals("Can Not Repeat Same VIN No. : VIN001\n\nVIN No. already selected on Sr no : 1", lastAlert());
    }

    @Test
    public void materialGateOutward() {
        // Today in yyyyMMdd form, matching the date part of the barcode.
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        sql("insert into famst (acode,aname,email) values ('160001','Blue Traders','buyer@blue.example')");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,acode,icode,iqtyout,morder,ent_by,ent_dt) values ('00','40','000555',trunc(sysdate),'160001','90010001',5,1,'ADMIN',sysdate)");
        sql("insert into sale (branchcd,type,vchnum,vchdate,acode,cscode,drv_name,drv_mobile,mo_vehi) values ('00','40','000555',trunc(sysdate),'160001','C01','Mohan','9800000002','HR55A1234')");
        frm_picklist outward = open(frm_picklist.class, "300080");
        click(outward, R.id.btnNew);
        // The barcode is branch 00, type 40, invoice 000555 and today's date.
        type(outward, R.id.txtStage, "0040000555" + day);
        click(outward, R.id.btnsrch);
        // One grid cell holds the party and the item on two lines.
        assertEquals("[160001-Blue Traders\n90010001-Steel Rod]", column(outward, R.id.sg1, R.id.tvcol2).toString());
        click(outward, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown("Data has been Saved Successfully!!\n\nEntry No. : 000001"));
        // Stored as type ZG, with stage holding branch 00, iopr type 40 and invno the invoice
        // number.
        assertEquals("160001 90010001 000555", erp("select trim(acode)||' '||trim(icode)||' '||invno as col1 from ivoucherp where type='ZG' and vchnum='000001' and stage='00' and iopr='40'"));
        // The mail goes to the customer's famst email.
        assertEquals("[MAIL buyer@blue.example: Material Gate Outward by Scan]", host.erp.outbox.toString());

        click(outward, R.id.btnNew);
        type(outward, R.id.txtStage, "0040000555" + day);
        click(outward, R.id.btnsrch);
        // A second outward of the same invoice names document 000001; the message ends with a
        // space.
        assertEquals("Material has already Despatched on Document No# 000001 Dated " + fgen.gettodaydate() + " ", lastAlert());
        type(outward, R.id.txtStage, "0040000999" + day);
        click(outward, R.id.btnsrch);
        // An invoice with no rows is refused and the barcode is echoed.
        assertEquals("Material Not Found !! Barcode# 0040000999" + day, lastAlert());
    }

    // ---- trucks (frm_truck 560001 gate in, 560003 loading start, 560004 loading complete, 560006 gate out)

    /** PRIN's transporter T00001 with its truck T01, and customer 160001's order line assigned to the truck. */
    private void truckMasters() throws InterruptedException {
        // Switches to a copied company, then seeds the transporter with ccode T, its truck in type
        // T whose addr1 holds the transporter code, and the truck's assignment row of type TA.
        loginTo("PRIN");
        sql("insert into famst (acode,aname,ccode) values ('T00001','Fast Movers','T')");
        sql("insert into famst (acode,aname) values ('160001','Blue Traders')");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        sql("insert into type (id,type1,name,addr1) values ('T','T01','HR55A1234','T00001')");
        sql("insert into scratch (branchcd,type,vchnum,vchdate,acode,icode,col2,col3,col5,col9,col10,col12) "
                + "values ('00','TA','000001',trunc(sysdate),'160001','90010001','T01','HR55A1234','50','000001',to_char(sysdate,'dd/mm/yyyy'),'N')");
        // col8 holds the attachment name that the loading screen's attachment link ends with.
        sql("update scratch set col8='PHOTO7' where type='TA'");
    }

    /** The truck's visit 000001, entered at the gate and (by the given columns) further on. */
    private void truckIn(String col3, String col4) {
        // col2 holds the gate-in time, col3 the loading start and col4 the loading complete; "-"
        // is used where a step is not yet done, as the tests pass it.
        sql("insert into scratch2 (branchcd,type,vchnum,vchdate,acode,icode,col1,col2,col3,col4,col5) values ('00','TC','000001',trunc(sysdate),'T00001','T01','HR55A1234','01/01/2026 09:00:00','"
                + col3 + "','" + col4 + "','-')");
    }

    private String visit(String column) {
        // Reads any column expression of visit 000001, type TC.
        return erp("select " + column + " as col1 from scratch2 where type='TC' and vchnum='000001'");
    }

    @Test
    public void truckGateIn() throws Exception {
        truckMasters();
        // Gives the user a mail address and seeds mail list 389, so the gate-in save sends mail.
        sql("update evas set emailid='admin@demo.example' where username='ADMIN'");
        sql("insert into typegrp (id,type1,acref,acref2) values ('ML','389','000001','YES')");
        frm_truck truck = open(frm_truck.class, "560001");
        assertTrue(text(truck, R.id.txtvchnudt), text(truck, R.id.txtvchnudt).startsWith("000001 : "));
        pick(truck, R.id.txtAcode, "Fast Movers");
        pick(truck, R.id.txtTruckNum, "HR55A1234");
        takePhoto(truck, R.id.btnImage);
        click(truck, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown("Truck Entry has been entered to our Company .\nEntry No. : 000001\nDated : " + fgen.gettodaydate()
                + "\n\nEntered By : ADMIN\nEntered Date : " + truck.entDt + "\n\nDevice ID : " + truck.macAddress));
        // col1 keeps the truck number, icode the truck code and acode the transporter.
        assertEquals("HR55A1234 T01 T00001", visit("trim(col1)||' '||icode||' '||acode"));
        assertEquals(truck.entDt, visit("col2"));
        // The photo name is the company code, TIN, the entry number and today's date with slashes
        // turned into underscores.
        String photo = "PRIN_TIN_000001_" + fgen.gettodaydate().replace("/", "_");
        assertEquals(photo, visit("col41"));
        assertTrue(photoOnServer(photo));
        // The mail's text is the same one the schedule save sends.
        assertEquals("[MAIL admin@demo.example: Delivery Schedule has been Entered]", host.erp.outbox.toString());
    }

    @Test
    public void truckLoadingStart() throws Exception {
        truckMasters();
        truckIn("-", "-");
        frm_truck truck = open(frm_truck.class, "560003");
        pick(truck, R.id.txtTruckNum, "HR55A1234");
        // The transporter is filled from the truck's type T row.
        assertEquals("Fast Movers - T00001", text(truck, R.id.txtAcode));
        // The grid shows the customer and item of the TA assignment.
        assertEquals("[160001-Blue Traders]", column(truck, R.id.sg1, R.id.tvcol2).toString());
        assertEquals("[90010001-Steel Rod]", column(truck, R.id.sg1, R.id.tvcol3).toString());
        // Picking the truck leaves a dialog open, which is accepted before going on.
        answer(DialogInterface.BUTTON_POSITIVE);
        // Control X41 gives the base that the attachment address is built from, with col8's name
        // appended as viewfile.
        sql("insert into controls (id,params) values ('X41','erp.example/')");
        click(truck, R.id.btnShowAttachment);
        assertEquals("http://erp.example/imgView.aspx?viewfile=PHOTO7", shadowOf(truck).getNextStartedActivity().getDataString());
        type(truck, R.id.txtSupName, "Mohan");
        click(truck, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown("Truck Loading has been Started .\nEntry No. : 000001\nDated : " + fgen.gettodaydate()
                + "\n\nEntered By : ADMIN\nEntered Date :" + truck.entDt + "\n\nDevice ID : " + truck.macAddress));
        // col3 gets the entry time and col25 the supervisor's name upper-cased.
        assertEquals(truck.entDt + " MOHAN", visit("col3||' '||col25"));
        // The TU row joins the transporter, the item, TA's col5 and col12 with a tilde, and the
        // truck number.
        assertEquals("T00001 90010001 50~N HR55A1234", erp("select acode||' '||col11||' '||col13||' '||col1 as col1 from scratch2 where type='TU' and vchnum='000001'"));
    }

    @Test
    public void truckLoadingComplete() throws Exception {
        truckMasters();
        truckIn("01/01/2026 10:00:00", "-");
        frm_truck truck = open(frm_truck.class, "560004");
        pick(truck, R.id.txtTruckNum, "HR55A1234");
        // The loading start time is read back from col3.
        assertEquals("01/01/2026 10:00:00", text(truck, R.id.txtTruckLoad));
        click(truck, R.id.rd75);
        click(truck, R.id.rdbyCustomer);
        click(truck, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The 75 option is stored as 75 in col21, and col22 is expected to read CONTRACTOR.
        assertEquals(truck.entDt + " 75 CONTRACTOR", visit("col4||' '||col21||' '||col22"));
    }

    @Test
    public void truckGateOut() throws Exception {
        truckMasters();
        truckIn("01/01/2026 10:00:00", "01/01/2026 11:00:00");
        frm_truck truck = open(frm_truck.class, "560006");
        pick(truck, R.id.txtTruckNum, "HR55A1234");
        click(truck, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown("Truck has been Out .\nEntry No. : 000001\nDated : " + fgen.gettodaydate()
                + "\n\nEntered By : ADMIN\nEntered Date : " + truck.entDt + "\n\nDevice ID : " + truck.macAddress));
        // col5 gets the exit time.
        assertEquals(truck.entDt, visit("col5"));
    }

    @Test
    public void truckChecks() throws Exception {
        truckMasters();
        frm_truck gate = open(frm_truck.class, "560001");
        // Saving with no transporter chosen shows the customer alert text.
        click(gate, R.id.btnSave);
        assertEquals("Please Selected Customer Name!!", lastAlert());
        truckIn("-", "-");
        // Removing the assignment leaves the truck inside but not assigned to any order.
        sql("delete from scratch where type='TA'");
        frm_truck loading = open(frm_truck.class, "560003");
        pick(loading, R.id.txtTruckNum, "HR55A1234");
        assertTrue(shown("Please Assign Truck for Sales Order to Start Loading"));
        // Putting the same assignment back lets loading start.
        truckAssignedToTheOrder();
        frm_truck again = open(frm_truck.class, "560003");
        pick(again, R.id.txtTruckNum, "HR55A1234");
        // Accepts the dialog that picking the truck opens, as in truckLoadingStart.
        answer(DialogInterface.BUTTON_POSITIVE);
        click(again, R.id.btnSave);
        // With no supervisor name the save is refused.
        assertEquals("Please Enter Supervisor Name.", lastAlert());
    }

    @Test
    public void truckGateInOffersTheTransportersTrucksInEveryCompany() throws Exception {
        truckMasters();
        // fgen.mcd is changed directly, with no new login, and the transporter's truck must still
        // be offered.
        fgen.mcd = "ACME";
        frm_truck truck = open(frm_truck.class, "560001");
        pick(truck, R.id.txtAcode, "Fast Movers");
        pick(truck, R.id.txtTruckNum, "HR55A1234");
        // The field shows the truck number, two spaces, a dash and the truck code.
        assertEquals("HR55A1234  - T01", text(truck, R.id.txtTruckNum));
    }

    private void truckAssignedToTheOrder() {
        sql("insert into scratch (branchcd,type,vchnum,vchdate,acode,icode,col2,col3,col5,col9,col10,col12) "
                + "values ('00','TA','000001',trunc(sysdate),'160001','90010001','T01','HR55A1234','50','000001',to_char(sysdate,'dd/mm/yyyy'),'N')");
    }

    // ---- guard routes (route_create 300059)

    @Test
    public void routeCreation() {
        // CH10 is inserted before CH2, yet CH2's card is expected to be the first entry.
        sql("insert into wb_sa_card (branchcd,type,location,card_no) values ('00','10','CH10','C0010')");
        sql("insert into wb_sa_card (branchcd,type,location,card_no) values ('00','10','CH2','C0002')");
        route_create route = open(route_create.class, "300059");
        click(route, R.id.btnnew);
        AutoCompleteTextView cards = route.findViewById(R.id.drpcard);
        assertEquals("CH2 _ C0002", cards.getAdapter().getItem(0));
        type(route, R.id.txtroute, "Night Round");
        // setHour and setMinute set the time that the next add takes for its stop.
        android.widget.TimePicker clock = route.findViewById(R.id.timePicker1);
        pick(route, R.id.drpcard, "CH2");
        clock.setHour(22);
        clock.setMinute(30);
        // btnadd adds the first stop with 22:30.
        click(route, R.id.btnadd);
        click(route, R.id.btnadd_mre); // opens the card list again
        pick(route, R.id.drpcard, "CH10");
        clock.setHour(23);
        clock.setMinute(15);
        // The second stop is added with 23:15.
        click(route, R.id.btnadd_mre);
        assertEquals("[C0002, C0010]", column(route, R.id.listView1, R.id.tvcol2).toString());
        click(route, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // The route name is stored upper-cased, and the rows are read in srno order.
        assertEquals("NIGHT ROUND C0002 CH2 22:30, NIGHT ROUND C0010 CH10 23:15",
                erp("select listagg(route_name||' '||card_no||' '||location||' '||time,', ') within group (order by srno) as col1 from wb_sa_route where vchnum='000001'"));
    }

    @Test
    public void routeNeedsAName() {
        sql("insert into wb_sa_card (branchcd,type,location,card_no) values ('00','10','CH2','C0002')");
        route_create route = open(route_create.class, "300059");
        click(route, R.id.btnnew);
        pick(route, R.id.drpcard, "CH2");
        click(route, R.id.btnadd);
        // A stop added with no route name is refused.
        assertEquals("Please Enter Route name.", lastAlert());
    }

    // ---- visitors (Visit_in) and guests (guest_entry)

    @Test
    public void visitorEntryWithPhoto() throws Exception {
        Visit_in visit = open(Visit_in.class, "610003");
        type(visit, R.id.txtname, "Asha Rao");
        type(visit, R.id.txtConame, "Blue Traders");
        type(visit, R.id.txttomeet, "Ravi");
        type(visit, R.id.txtpurpose, "Rate talks");
        type(visit, R.id.txtteleno, "9810000001");
        takePhoto(visit, R.id.btncapture);
        click(visit, R.id.btnsave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Entry No. 000001", lastAlert());
        // Text fields are stored upper-cased in the type VM row, and the phone number unchanged.
        assertEquals("ASHA RAO|BLUE TRADERS|RAVI|RATE TALKS|9810000001",
                erp("select col16||'|'||col15||'|'||col1||'|'||col12||'|'||col23 as col1 from scratch2 where type='VM' and vchnum='000001'"));
        // The photo name is the company code, VISIN, the entry number and today's date with
        // slashes turned into underscores.
        String photo = "DEMO_VISIN_000001_" + fgen.gettodaydate().replace("/", "_");
        // col14 stores fgen.imgPath, the name and .jpg, while the uploaded file is looked up by
        // the bare name.
        assertEquals(fgen.imgPath + photo + ".jpg", erp("select col14 as col1 from scratch2 where type='VM' and vchnum='000001'"));
        assertTrue(photoOnServer(photo));
    }

    @Test
    public void visitorChecks() {
        Visit_in visit = open(Visit_in.class, "610003");
        click(visit, R.id.btnsave);
        // The name is checked first.
        assertEquals("Please Enter Visitor Name", lastAlert());
        type(visit, R.id.txtname, "Asha Rao");
        type(visit, R.id.txtConame, "Blue Traders");
        type(visit, R.id.txttomeet, "Ravi");
        click(visit, R.id.btnsave);
        // The purpose is checked once the name, company and person to meet are filled.
        assertEquals("Please Enter purpose of visit.", lastAlert());
    }

    /** Guest 1 of seminar 000004 of 01/06/2026, as the invitation's code names him. */
    private static final String GUEST = "00SM000004" + "20260601" + "1";

    @Test
    public void guestCheckIn() {
        sql("insert into seminar (branchcd,type,vchnum,vchdate,srno,vname,desg,cocode,coname,mobile) values ('00','SM','000004',to_date('01/06/2026','dd/mm/yyyy'),1,'Ravi Kumar','Manager','C01','Blue Traders','9810000001')");
        guest_entry guests = open(guest_entry.class, "610004");
        // Save before any scan is refused.
        click(guests, R.id.btnsave);
        assertEquals("No Checked-In Done!!", lastAlert());
        scan(guests, R.id.btnscan, GUEST);
        // The scan fills the guest's name, designation, mobile and company from the seminar row.
        assertTrue(text(guests, R.id.txtName), text(guests, R.id.txtName).startsWith("Guest Name : Ravi Kumar(Manager)\nMobile No. : 9810000001\nCompany : Blue Traders"));
        // Renaming the check-in table makes the save fail; the assertions after it expect the
        // seminar row unmarked and no SMS, so a failed save leaves nothing behind.
        sql("alter table guest_checkin rename to guest_checkin_away");
        click(guests, R.id.btnsave);
        assertEquals("", erp("select nvl(gent_by,'') as col1 from seminar where vchnum='000004'"));
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.isEmpty());
        // The table is renamed back, so the next save succeeds.
        sql("alter table guest_checkin_away rename to guest_checkin");
        click(guests, R.id.btnsave);
        // The first check-in takes number 000001.
        assertEquals("Checked IN Successfully, Last number : 000001", lastAlert());
        // acref2 joins the company code and name with a tilde, and acref4 keeps the scanned code.
        assertEquals("Ravi Kumar|Manager|C01~Blue Traders|" + GUEST, erp("select name||'|'||acref||'|'||acref2||'|'||acref4 as col1 from guest_checkin where type1='000001'"));
        assertEquals("ADMIN", erp("select gent_by as col1 from seminar where vchnum='000004'"));
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.get(0).startsWith("SMS 9810000001: Dear Mr./Ms. Ravi Kumar, We welcome you"));

        type(guests, R.id.acName, GUEST);
        // Typing the code and pressing Enter on acName runs the same lookup as a scan, which finds
        // the guest already checked in.
        guests.findViewById(R.id.acName).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("Person : Ravi Kumar, Has already checked-IN!!", lastAlert());

        // a guest with no designation and no company name: shown, and refused when scanned again
        sql("insert into seminar (branchcd,type,vchnum,vchdate,srno,vname,mobile) values ('00','SM','000004',to_date('01/06/2026','dd/mm/yyyy'),2,'Asha Rao','9810000002')");
        // replaceAll("1$", "2") changes only the last character, the guest's serial, giving guest
        // 2 of the same seminar.
        scan(guests, R.id.btnscan, GUEST.replaceAll("1$", "2"));
        // A guest with no designation or company is still shown, with an empty bracket.
        assertTrue(text(guests, R.id.txtName), text(guests, R.id.txtName).startsWith("Guest Name : Asha Rao("));
        scan(guests, R.id.btnscan, GUEST.replaceAll("1$", "2"));
        // A second scan of guest 2 is refused as already checked in.
        assertEquals("Person : Asha Rao, Has already checked-IN!!", lastAlert());
    }

    // ---- vessel transfer of a mixing ticket (frm_vtfr)

    /** Mixing ticket 000011: 300 of item 90010001 mixed in mixer M1. */
    private static String ticket() {
        // Built with today's date from gettodaydate, so it matches the rows seeded with
        // trunc(sysdate).
        return "00MR000011" + fgen.gettodaydate() + "90010001" + "1";
    }

    @Test
    public void vesselTransfer() {
        sql("insert into item (icode,iname) values ('90010001','Resin Mix')");
        // Vessel V01 named Tank A, with 500 in acref2.
        sql("insert into typegrp (id,type1,name,acref2) values ('VS','V01','Tank A','500')");
        // The mixing ticket row: 300 of the item in mixer M1, job J001, thru Mixer 1.
        sql("insert into ivoucherw (branchcd,type,vchnum,vchdate,icode,srno,iopr,iqtyin,naration,invno,invdate,refnum,refdate,thru,ent_by) "
                + "values ('00','MR','000011',trunc(sysdate),'90010001',1,'M1',300,'Batch 7','J001',trunc(sysdate),'R1',trunc(sysdate),'Mixer 1','ADMIN')");
        frm_vtfr transfer = open(frm_vtfr.class, "500087");
        click(transfer, R.id.btnNew);
        scan(transfer, R.id.btnScan, ticket());
        // The mixing number and date joined by a tilde.
        assertEquals("000011~" + fgen.gettodaydate(), text(transfer, R.id.txtMixingNo));
        // ".000" is removed, so the test does not depend on how many decimals the quantity shows.
        assertEquals("Product Name : Resin Mix\nVessel Info : Mixer 1\nQty : 300", text(transfer, R.id.txtMixInfo).replace(".000", ""));
        pick(transfer, R.id.txtVslNo, "Tank A");
        click(transfer, R.id.btnAddNewRow);
        enterInCell(transfer, R.id.tvcol3, "300");
        click(transfer, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastAlert(), lastAlert().startsWith("Vessel Tfr Entry has been Saved in the ERP Server.\nOrder No. : 000001"));
        // The MJ rows add up to 300 both in and out, the quantity entered in the cell.
        assertEquals(300, num("select sum(iqtyin) as col1 from ivoucherw where type='MJ' and vchnum='000001'"), 0);
        assertEquals(300, num("select sum(iqtyout) as col1 from ivoucherw where type='MJ' and vchnum='000001'"), 0);
        // thru holds the vessel code and name, invno the ticket's job J001 and iopr its mixer M1.
        assertEquals("V01 _ Tank A|J001|M1", erp("select trim(thru)||'|'||invno||'|'||iopr as col1 from ivoucherw where type='MJ' and vchnum='000001' and srno=1"));
    }

    @Test
    public void vesselTransferChecks() {
        frm_vtfr transfer = open(frm_vtfr.class, "500087");
        click(transfer, R.id.btnNew);
        // A short code with no matching rows.
        scan(transfer, R.id.btnScan, "00MR999999");
        assertEquals("Please Check Mixing Ticket and try Again!!", lastAlert());
        click(transfer, R.id.btnAddNewRow);
        // Adding a row before any vessel is chosen is refused.
        assertEquals("Please Select Vessel", lastAlert());
    }
}
