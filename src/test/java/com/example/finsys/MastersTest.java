/*
 * Drives each screen of the app under Robolectric against the ERP that ErpHost runs, one JUnit
 * test per screen or flow. Each test seeds rows with sql, opens the screen with open, then taps
 * and types through its views. It then checks the alert, toast or started screen, and reads the
 * saved rows back through seek. A screen that another one starts for its result is built from the
 * very intent that was started, and its result goes back through handBack, so pick lists behave as
 * on a device. Work done on other threads is waited for with await, which polls and idles the main
 * looper.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.click;
import static com.example.finsys.ProductionTest.idle;
import static com.example.finsys.ProductionTest.open;
import static com.example.finsys.ProductionTest.sql;
import static com.example.finsys.ProductionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/** The masters and the other screens, each through its own screen against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MastersTest {
    /**
     * The ERP of the current test, made in start and stopped in stop; tests read its imageDir and
     * outbox to check what a screen uploaded or mailed.
     */
    ErpHost host;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the folders of its authority in a static cache; each test has new ones
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets the reflective get below read the field whatever its declared access.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        host = new ErpHost();
        // Later assertions depend on these values: the MRR file name starts with DEMO and the
        // profile image name with ADMIN.
        host.login("DEMO", "ADMIN", "ADMIN");
    }

    @After
    public void stop() {
        // Runs after every test, failed ones included, so the next test's login meets a new host.
        host.stop();
    }

    private static String seek(String query) {
        // The single value of the query comes back as text, so numbers are compared as "5" and
        // lengths go through Integer.parseInt; fgen.mcd is read on each call, so it follows any
        // change a test makes to it.
        return wservice_json.seek_iname(fgen.mcd, query, "");
    }

    /** Idles the main looper until the work of another thread (an upload, a list filter) has come back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 20 ms so the other thread can run, then idles so whatever it posted
        // reaches the views; 250 passes give up after about 5 s of sleeping.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so a condition still false after the last pass fails the test instead
        // of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The screen another one started for its result, opened as the device opens it. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // peek leaves the request queued, so handBack can still take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails at once when the screen started some other class than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen shows with the extras its caller put
        // on the intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result a picked screen set back to the screen that started it. */
    private static void handBack(Activity from, Activity pick) {
        // get removes the request that started only peeked, so each pick answers exactly one
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // receiveResult calls the starter's onActivityResult with the pick's result code and data,
        // as if the picked screen had finished.
        shadowOf(from).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Answers Yes to the screen's question, and waits for what it then does. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A second pass lets work that the first pass posted also run before the test reads the
        // next dialog.
        idle();
    }

    private static String text(Activity screen, int id) {
        // Works for any TextView, EditText and AutoCompleteTextView fields included.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String lastAlert() {
        // The screens report refusals and saves through dialogs, and tests compare the message
        // exactly, so wording such as Vocuher must match the screen's.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Taps the entry at position in the drop-down of a field. */
    private static void pick(Activity screen, int id, int position) {
        AutoCompleteTextView field = screen.findViewById(id);
        // Parent and view are passed as null, so the drop-down never has to be shown; only the
        // position carries the choice.
        field.getOnItemClickListener().onItemClick(null, null, position, 0);
        idle();
    }

    /** Makes the device have a camera app, for the screens that check for one. */
    private static void cameraInstalled() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // With this entry, a package manager query for the capture action finds an app instead of
        // none.
        shadowOf(fgen.Context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** What a camera app writes: a small JPEG photo. */
    private static byte[] photo() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 bitmap at quality 90: the tests check only lengths or that more than 100
        // bytes arrived, never the pixels.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // The camera folders the tests write into may not exist yet; the mkdirs result is not
        // checked, and opening the stream fails if the folder is still missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static String today() {
        // Taken from the ERP's own clock in dd/mm/yyyy, the form the screens show, so expected
        // texts agree with rows stamped with trunc(sysdate).
        return seek("select to_char(sysdate,'DD/MM/YYYY') as d from dual");
    }

    /** The list, laid out, with its rows as the screen shows them. */
    private static ListView rows(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // populateItems makes the list build its child views from the adapter; a list that was
        // never laid out has no children for getChildAt.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void typeMasterSavesUnderTheNextCode() {
        // One type already exists under id AB with code 04, so the screen offers 05 and, after
        // saving, 06.
        sql("insert into typegrp (branchcd,id,type1,name) values ('00','AB','04','BOXES')");
        Typemst types = open(Typemst.class, "550001A");
        assertEquals("05", text(types, R.id.txtid));
        click(types, R.id.btnsubmit);
        // Saving with an empty name is refused before anything is written.
        assertEquals("Please Fill Correct Name", lastAlert());

        type(types, R.id.txtname, "Cartons");
        type(types, R.id.txtiso, "ISO-9");
        click(types, R.id.btnsubmit);
        assertEquals("Data Saved Successfully", lastAlert());
        // The name typed as Cartons is stored upper-cased, and the ISO reference is stored in
        // acref.
        assertEquals("CARTONS", seek("select name from typegrp where id='AB' and type1='05'"));
        assertEquals("ISO-9", seek("select acref from typegrp where id='AB' and type1='05'"));
        // After a save the screen offers the following code at once.
        assertEquals("06", text(types, R.id.txtid));
    }

    @Test
    public void productEntryTakesThePickedDepartmentAndSavesItsRows() {
        // This type TS row is what the department list shows; its cpartno, acode and custref fill
        // the three fields asserted after the pick.
        sql("insert into inspvch (branchcd,type,cpartno,acode,custref,sampqty) values ('00','TS','D01','060001','Line A',4)");
        Prod1 entry = open(Prod1.class, "550002");
        click(entry, R.id.btnnew);
        // No type 17 voucher exists yet, so numbering starts at 000001.
        assertEquals("000001", text(entry, R.id.txtvchnum));
        click(entry, R.id.btnsave);
        assertEquals("Please Select Department", lastAlert());

        click(entry, R.id.btnacode);
        Rptlevel2 departments = started(entry, Rptlevel2.class);
        // The click goes to the row's first column, not to the list item; it sets the result that
        // handBack passes on.
        rows(departments, R.id.listview1).getChildAt(0).findViewById(R.id.tvcol1).performClick();
        handBack(entry, departments);
        assertEquals("D01", text(entry, R.id.acacode));
        assertEquals("060001", text(entry, R.id.txtcid));
        assertEquals("Line A", text(entry, R.id.txtsubl));

        // Each grid row takes the item as code:~name plus a quantity; the query below shows only
        // the code before :~ saved as icode.
        ListView grid = rows(entry, R.id.lvfinal);
        ((EditText) grid.getChildAt(0).findViewById(R.id.edtcol1)).setText("90010001:~Steel Rod");
        ((EditText) grid.getChildAt(0).findViewById(R.id.edtcol2)).setText("5");
        click(entry, R.id.btnsave);
        assertEquals("Vocuher No. 000001  Saved", lastAlert());
        // The line is stored in ivoucherx as type 17 under the picked department D01, with the
        // quantity in iqtyin.
        assertEquals("5", seek("select iqtyin from ivoucherx where type='17' and vchnum='000001' and icode='90010001' and acode='D01'"));

        // the next voucher's grid taller than the screen: the rows on it are saved, and the voucher closes
        click(entry, R.id.btnnew);
        click(entry, R.id.btnacode);
        departments = started(entry, Rptlevel2.class);
        rows(departments, R.id.listview1).getChildAt(0).findViewById(R.id.tvcol1).performClick();
        handBack(entry, departments);
        grid = rows(entry, R.id.lvfinal);
        // The grid is resized to two rows tall, e.g. 96 px for 48 px rows, so later rows get no
        // child views; the save must still take the row that is shown.
        int row = grid.getChildAt(0).getHeight();
        // measure fixes the new height first, and layout then applies it to the list and its rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * row, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, grid.getWidth(), 2 * row);
        ((EditText) grid.getChildAt(0).findViewById(R.id.edtcol1)).setText("90010001:~Steel Rod");
        ((EditText) grid.getChildAt(0).findViewById(R.id.edtcol2)).setText("7");
        click(entry, R.id.btnsave);
        // The second voucher takes the next number, 000002.
        assertEquals("Vocuher No. 000002  Saved", lastAlert());
        assertEquals("7", seek("select iqtyin from ivoucherx where type='17' and vchnum='000002'"));
    }

    @Test
    public void aProductEntryRowTakesItsBatchFromTheBatchList() {
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        // An open production row of branch 03 for batch B1 under order 000010, with a prod_sheet
        // line of 10 for the same item and order.
        sql("insert into newprod (branchcd,type,vchnum,vchdate,icode,ordno,orddt,col1,batch_rel) values ('03','15','000020',trunc(sysdate),'90010001','000010',to_date('01/05/2026','dd/mm/yyyy'),'B1','N')");
        sql("insert into prod_sheet (branchcd,type,icode,job_no,job_dt,invno,iqtyin) values ('03','15','90010001','000010','01/05/2026','B1',10)");
        Prod1 entry = open(Prod1.class, "550002");
        click(entry, R.id.btnnew);
        // The row is selected before its batch button is pressed, so the pick is written back into
        // row 0.
        shadowOf(rows(entry, R.id.lvfinal)).performItemClick(0);
        rows(entry, R.id.lvfinal).getChildAt(0).findViewById(R.id.btnfl1).performClick();
        Rptlevel2 batches = started(entry, Rptlevel2.class);
        ListView list = rows(batches, R.id.listview1);
        // The batch list shows the item name from the seeded item row.
        assertEquals("Steel Rod", ((TextView) list.getChildAt(0).findViewById(R.id.tvcol1)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tvcol1).performClick();
        handBack(entry, batches);
        // The first cell of row 0 is compared exactly with the text it holds after the pick.
        assertEquals("9001000100", ((TextView) rows(entry, R.id.lvfinal).getChildAt(0).findViewById(R.id.edtcol1)).getText().toString());
    }

    @Test
    public void theSavedEntriesAreListedAndSearched() throws Exception {
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        sql("insert into item (icode,iname) values ('90010002','Bolt')");
        // Two type 17 entries of today, one per item, so the search list starts with two rows.
        sql("insert into ivoucherx (branchcd,type,vchnum,vchdate,icode,iqtyin) values ('00','17','000001',trunc(sysdate),'90010001',5)");
        sql("insert into ivoucherx (branchcd,type,vchnum,vchdate,icode,iqtyin) values ('00','17','000002',trunc(sysdate),'90010002',2)");
        Prod1 entry = open(Prod1.class, "550002");
        click(entry, R.id.btnlist);
        Sseek search = started(entry, Sseek.class);
        assertEquals(2, rows(search, R.id.listview1).getCount());

        type(search, R.id.txtsubl, "bolt");
        // The filter runs on another thread, so the count is polled until only one row is left;
        // lower-case bolt has matched the name Bolt.
        await(() -> rows(search, R.id.listview1).getCount() == 1);
        assertEquals("Bolt", ((TextView) rows(search, R.id.listview1).getChildAt(0).findViewById(R.id.tvcol3)).getText().toString());
        shadowOf(rows(search, R.id.listview1)).performItemClick(0);
        // Tapping a row finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void departmentIssueListsItsItemsAndSavesThem() {
        Pomas issue = open(Pomas.class, "550003");
        click(issue, R.id.btnnew);
        assertEquals("000001", text(issue, R.id.txtvchnum));
        click(issue, R.id.btnedit);
        // Adding a line (btnedit) is refused first with no item, then with no quantity, before any
        // line is added.
        assertEquals("Please select Item", lastAlert());
        type(issue, R.id.txtiname, "90010001:~Steel Rod");
        click(issue, R.id.btnedit);
        assertEquals("Please Fill Qty", lastAlert());

        type(issue, R.id.etqty, "5");
        click(issue, R.id.btnedit);
        // Each line is item text and quantity joined by :~ into one string of the list.
        assertEquals("90010001:~Steel Rod:~5", rows(issue, R.id.lvfinal).getItemAtPosition(0));
        // A bare code without :~ and a name is accepted too, and is saved as icode 90010002.
        type(issue, R.id.txtiname, "90010002");
        type(issue, R.id.etqty, "3");
        click(issue, R.id.btnedit);
        click(issue, R.id.btnsave);
        // Lines can be added without a department; it is asked for only when saving.
        assertEquals("Please Select Department", lastAlert());
        type(issue, R.id.acacode, "D01");
        click(issue, R.id.btnsave);
        assertEquals("Vocuher No. 000001  Saved", lastAlert());
        // Unlike Prod1, this screen writes to ivoucher; both lines share type 17 and voucher
        // 000001.
        assertEquals("5", seek("select iqtyin from ivoucher where type='17' and vchnum='000001' and icode='90010001' and acode='D01'"));
        assertEquals("3", seek("select iqtyin from ivoucher where type='17' and vchnum='000001' and icode='90010002' and acode='D01'"));
    }

    @Test
    public void purchaseRequestTakesItsItemFromTheItemList() {
        sql("insert into item (icode,iname,unit) values ('90010001','Steel Rod','NOS')");
        Pr_entry request = open(Pr_entry.class, "550004");
        click(request, R.id.btnnew);
        // Tapping the item field starts the item list for a result.
        click(request, R.id.txtiname);
        Rptlevel1 items = started(request, Rptlevel1.class);
        shadowOf(rows(items, R.id.listview1)).performItemClick(0);
        handBack(request, items);
        // The picked item is shown as code:~name _ unit, built from the seeded item row.
        assertEquals("90010001:~Steel Rod _ NOS", text(request, R.id.txtiname));

        type(request, R.id.etqty, "3");
        click(request, R.id.btnedit);
        // contains is used because the list text can hold more than this one line.
        assertTrue(text(request, R.id.txtlist).contains("90010001:~Steel Rod _ NOS:~3"));
        type(request, R.id.acacode, "D02");
        click(request, R.id.btnsave);
        assertEquals("Vocuher No. 000001  Saved", lastAlert());
        // The name and unit are dropped on save, so icode is just 90010001.
        assertEquals("3", seek("select iqtyin from ivoucher where type='17' and vchnum='000001' and icode='90010001' and acode='D02'"));
    }

    @Test
    public void poApprovalListsTheOrdersAwaitingApproval() {
        sql("insert into famst (acode,aname) values ('060001','Red Supplies')");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        // Order 000005 is unapproved (app_by '-') and 000006 is approved by ADMIN; only the first
        // is listed.
        sql("insert into pomas (branchcd,type,ordno,orddt,icode,acode,prate,app_by) values ('00','51','000005',trunc(sysdate),'90010001','060001',120,'-')");
        sql("insert into pomas (branchcd,type,ordno,orddt,icode,acode,prate,app_by) values ('00','51','000006',trunc(sysdate),'90010001','060001',90,'ADMIN')");
        Po_appr approvals = open(Po_appr.class, "920057");
        ListView list = rows(approvals, R.id.listView1);
        assertEquals(1, list.getCount());
        // The order number is shown eight digits wide, 000005 as 00000005, then a dash; the rest
        // of the label is not checked.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvcol1)).getText().toString().startsWith("00000005-"));
        // The third column is the supplier name and item name joined by a dash.
        assertEquals("Red Supplies-Steel Rod", ((TextView) list.getChildAt(0).findViewById(R.id.tvcol3)).getText().toString());
    }

    @Test
    public void aScannedPartNumberIsWrittenOnTheItem() {
        sql("insert into item (icode,iname) values ('10010001','Gear')");
        Barcode scanner = open(Barcode.class, "300045");
        // Without the camera feature the scan is refused with a toast, and no scanner is started:
        // the next started activity below is the SCAN intent.
        shadowOf(scanner.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        click(scanner, R.id.btnscan);
        assertEquals("Rear Facing Camera Unavailable", ShadowToast.getTextOfLatestToast());

        shadowOf(scanner.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ErpHost.scannerInstalled();
        click(scanner, R.id.btnscan);
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanner app returns its text under SCAN_RESULT; the screen writes it into cpartno of
        // item 10010001 and reports so.
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "PN-778"));
        assertEquals("PN-778 has been updated in part no of item 10010001", text(scanner, R.id.textView1));
        assertEquals("PN-778", seek("select cpartno from item where icode='10010001'"));
    }

    @Test
    public void aScannedCodeShowsTheHoursCounted() {
        scan_barcode1 scanner = open(scan_barcode1.class, "980017");
        ErpHost.scannerInstalled();
        click(scanner, R.id.scan_btn);
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        // The code is ROLL-0000000001, then the time of 48 hours ago as dd/MM/yyyy HH:mm, then :00
        // K.
        String code = "ROLL-0000000001" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(System.currentTimeMillis() - 48 * 3600_000L)) + ":00 K";
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        assertEquals(code, text(scanner, R.id.textView1));
        String hours = text(scanner, R.id.textView2);
        // The label must end in " Hrs left." and the number before it must equal 48; the message
        // argument prints the label when it fails.
        assertTrue(hours, hours.endsWith(" Hrs left.") && Double.parseDouble(hours.replace(" Hrs left.", "")) == 48);
    }

    /** Reads a tag in mainnfc, which nfcreaderapp opened, and hands its text back. */
    private static void readTag(nfcreaderapp curing, String text) {
        click(curing, R.id.btnscan);
        // Only peeked, so handBack can still take this request.
        Intent reader = shadowOf(curing).peekNextStartedActivityForResult().intent;
        // mainnfc is built from the intent nfcreaderapp started, so it sees the same extras.
        ActivityController<mainnfc> nfc = Robolectric.buildActivity(mainnfc.class, reader).setup();
        // A tag read arrives as a new intent with ACTION_NDEF_DISCOVERED and one NDEF text record
        // in language en holding the code.
        nfc.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", text))}));
        handBack(curing, nfc.get());
    }

    @Test
    public void anNfcTagShowsTheCuringTimeLeft() {
        nfcreaderapp curing = open(nfcreaderapp.class, "980018");
        SimpleDateFormat minutes = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Roll code, then the time two hours ago to the minute, then " A".
        String twoHoursAgo = "CURE-ROLL-00017" + minutes.format(new Date(System.currentTimeMillis() - 2 * 3600_000L)) + " A";
        readTag(curing, twoHoursAgo);
        assertEquals(twoHoursAgo, text(curing, R.id.bar_value));
        // The dropped seconds make the time passed a little over two hours, so the label may read
        // 9 hrs 59 mins instead of 10 hrs; both are accepted.
        assertTrue(text(curing, R.id.Time_left), text(curing, R.id.Time_left).matches("(9|10) hrs \\d+ mins  Under Curing"));

        readTag(curing, "CURE-ROLL-00018" + minutes.format(new Date(System.currentTimeMillis() - 13 * 3600_000L)) + " A");
        // Thirteen hours ago is past the curing time, so no time is left.
        assertEquals("Curing Done", text(curing, R.id.Time_left));
    }

    @Test
    public void aPhotoIsTakenAndUploadedAloneAndZipped() throws Exception {
        Main2Activity upload = open(Main2Activity.class, "560005");
        click(upload, R.id.btnUpload);
        // Uploading before any photo is taken is refused with a toast.
        assertEquals("Please take photo first", ShadowToast.getTextOfLatestToast());

        click(upload, R.id.btnPhoto);
        Intent camera = shadowOf(upload).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the camera was told to put it: the output URI's last segment
        // under instinctcoder/uploadFiles in external storage.
        File taken = new File(Environment.getExternalStorageDirectory(), "instinctcoder/uploadFiles/" + out.getLastPathSegment());
        write(taken, photo());
        // RESULT_OK with no data, as a camera given EXTRA_OUTPUT answers.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);

        click(upload, R.id.btnUpload);
        File sent = new File(host.erp.imageDir, taken.getName());
        await(() -> "Upload successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent.isFile());
        // The single upload arrives in the ERP image folder under the same name and length.
        assertEquals(taken.length(), sent.length());

        // The zip upload shows the same toast text as the single one, so the toast count, not the
        // text, tells when it has come back.
        int toasts = ShadowToast.shownToastCount();
        click(upload, R.id.btnUploadZip);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Upload successfully", ShadowToast.getTextOfLatestToast());
        try (ZipFile zip = new ZipFile(new File(host.erp.imageDir, "uploadFiles.zip"))) {
            // getSize is the uncompressed size, so the entry must hold the whole photo under its
            // file name.
            assertEquals(taken.length(), zip.getEntry(taken.getName()).getSize());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded from its file (ImageView.setImageURI)
    public void theProfilePhotoIsSentToTheErp() throws Exception {
        // User ADMIN's profile row under acode 000001, which receives the image bytes.
        sql("insert into tbprofiles (acode,propname) values ('000001','ADMIN')");
        Camera_capture profile = open(Camera_capture.class, "560004");
        // as on a device, the public picture folders lie in the external storage that the file provider shares
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        click(profile, R.id.imageView1);
        Intent camera = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI from the file provider, not a file path.
        assertEquals("content", output.getScheme());
        // The URI path starts with /external; dropping it and prefixing the storage directory
        // gives the file the camera would have written.
        write(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external", "")), photo());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        click(profile, R.id.btnsubmit);
        assertEquals("Uploaded Successfully !!", lastAlert());
        // The stored name is ADMIN, eight digits, an underscore, six digits and .jpg.
        assertTrue(seek("select imagepath from camera_img where type='10' and vchnum='000001'").matches("ADMIN\\d{8}_\\d{6}\\.jpg"));
        // More than 100 bytes shows that the image itself was stored, not an empty value.
        assertTrue(Integer.parseInt(seek("select length(image) as n from tbprofiles where acode='000001'")) > 100);
        // After the upload, the screen starts Chatservice.
        assertEquals(Chatservice.class.getName(), shadowOf(profile).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anMrrPhotoIsAttachedToItsDocument() throws Exception {
        sql("insert into type (id,type1,name) values ('M','02','MRR')");
        sql("insert into famst (acode,aname) values ('060001','Red Supplies')");
        sql("insert into item (icode,iname,cpartno) values ('90010001','Steel Rod','SR-1')");
        // MRR is type 02 under id M, and this one line of today with supplier 060001 and item
        // 90010001 is the entry the screen offers.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,acode,icode,iqtyin,morder) values ('00','02','000012',trunc(sysdate),'060001','90010001',40,1)");
        frmImageCapture capture = open(frmImageCapture.class, "300044");
        pick(capture, R.id.acdept, 0);
        // The type is shown as code and name joined by a colon.
        assertEquals("02:MRR", text(capture, R.id.acdept));
        pick(capture, R.id.acstage, 0);
        // The entry list shows each entry as its number, a dash and its date.
        assertEquals("000012 - " + today(), text(capture, R.id.acstage));
        assertEquals("Red Supplies", text(capture, R.id.acplan));
        assertEquals("Steel Rod", ((TextView) rows(capture, R.id.sg1).getChildAt(0).findViewById(R.id.tvcol2)).getText().toString());

        cameraInstalled();
        click(capture, R.id.btnImage);
        Intent camera = shadowOf(capture).peekNextStartedActivityForResult().intent;
        // Starting the camera has made exactly one file in the app's picture folder; the test
        // fills it as the camera would.
        File[] pictures = capture.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        write(pictures[0], photo());
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);

        click(capture, R.id.btnSaves);
        // Saving asks first; the save runs only after Yes.
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("MRR / GRR Image Capture has been saved.\nEntry No. : 000012"));
        // The attachment is named from DEMO, MR, the entry number and today's date with slashes
        // turned into underscores.
        String file = "DEMO_MR_000012_" + today().replace("/", "_") + ".jpg";
        assertEquals(file, seek("select file_name from wb_file_atch where type='02' and vchnum='000012'"));
        // The photo itself, not just its name, reaches the ERP image folder.
        assertTrue(new File(host.erp.imageDir, file).length() > 100);
    }

    @Test
    public void aGateEntryIsSavedWithoutAPhoto() {
        sql("insert into famst (acode,aname) values ('060001','Red Supplies')");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        // A gate entry of type 00 in ivoucherp, marked PO in prnum.
        sql("insert into ivoucherp (branchcd,type,vchnum,vchdate,acode,icode,iqtyin,morder,prnum) values ('00','00','000031',trunc(sysdate),'060001','90010001',8,1,'PO')");
        frmImageCapture capture = open(frmImageCapture.class, "300071");
        pick(capture, R.id.acdept, 0);
        // prnum PO is listed as PO:PO Based.
        assertEquals("PO:PO Based", text(capture, R.id.acdept));
        pick(capture, R.id.acstage, 0);
        assertEquals("000031 - " + today(), text(capture, R.id.acstage));

        click(capture, R.id.btnSaves);
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Gate Entry Image Capture has been saved."));
        // With no photo taken, the attachment row is still written, with '-' as its file name.
        assertEquals("-", seek("select file_name from wb_file_atch where type='00' and vchnum='000031'"));
    }

    @Test
    public void theFixedFileIsMailedThroughTheErp() throws Exception {
        // The screen mails the file at this fixed name in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "20180810041550.jpg");
        Send_attachments send = open(Send_attachments.class, "560002");
        click(send, R.id.btnsend);
        // Without the file, the send fails and says so with a toast.
        assertEquals("Email was not sent.", ShadowToast.getTextOfLatestToast());

        write(file, photo());
        click(send, R.id.btnsend);
        assertEquals("Email was sent successfully.", ShadowToast.getTextOfLatestToast());
        // The ERP records each mail as MAIL, the recipients, a colon and the body; the last one
        // must be this.
        assertEquals("MAIL recipient.one@mail.example,recipient.two@mail.example: This is an email sent using my Mail JavaMail wrapper from an Android device.",
                host.erp.outbox.get(host.erp.outbox.size() - 1));
        // The attachment reaches the image folder at full length.
        assertEquals(file.length(), new File(host.erp.imageDir, file.getName()).length());
    }

    @Test
    public void aMessageIsSavedAndMailedToTheChosenUser() throws Exception {
        // With control C10 and the two users seeded, the sender drop-down offers two entries.
        sql("insert into controls (id,params) values ('C10','000001,000002')");
        // User 000001 is given a mail address as well.
        sql("update evas set emailid='admin@acme.example' where userid='000001'");
        sql("insert into evas (userid,username,level3pw,deactivate,ulevel,branchcd,emailid) values ('000002','RAVI','PW','FALSE',1,'00','ravi@acme.example')");
        mail_send mail = open(mail_send.class, "560001");
        click(mail, R.id.btnnew);
        assertEquals("000001", text(mail, R.id.txtno));
        AutoCompleteTextView sender = mail.findViewById(R.id.drpsender);
        assertEquals(2, sender.getAdapter().getCount());
        click(mail, R.id.btnsave);
        // An empty sender is refused first.
        assertEquals("No Sender to Save. Select Sender Name.", lastAlert());
        type(mail, R.id.drpsender, "RAVI");
        click(mail, R.id.btnsave);
        // A typed name that was not picked from the list has no address yet, so the mail check
        // refuses it.
        assertEquals("Please select a Valid Email Id.", lastAlert());

        // Typing RAVI filters the drop-down on another thread down to one entry, shown as name _
        // address.
        await(() -> sender.getAdapter().getCount() == 1);
        assertEquals("RAVI _ ravi@acme.example", sender.getAdapter().getItem(0));
        pick(mail, R.id.drpsender, 0);
        // Picking the entry fills the address field from it.
        assertEquals("ravi@acme.example", text(mail, R.id.txtemailsend));
        // The apostrophe in O'Ring checks that the message is stored exactly as typed.
        type(mail, R.id.txtmessagesend, "Stock of O'Ring is low");
        click(mail, R.id.btnsave);
        assertEquals("Mail Sent to your Register Email Id Successfully", lastAlert());
        assertEquals("Stock of O'Ring is low", seek("select msg_text from wb_sa_mail where vchnum='000001' and msgto='RAVI' and emailid='ravi@acme.example'"));
        // The mailed text names the company (From : ACME), not the message typed.
        assertEquals("MAIL ravi@acme.example: (From : ACME) Details", host.erp.outbox.get(host.erp.outbox.size() - 1));
    }

    @Test
    public void theMailAddressesAreKept() {
        mail_send mail = open(mail_send.class, "560001");
        // The menu item opens a dialog with a text field for the addresses.
        shadowOf(mail).clickMenuItem(R.id.btemails);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("stores@acme.example");
        yes();
        // Yes writes the field into fgen.file_emails, which fgen.readfile reads back.
        assertEquals("stores@acme.example", fgen.readfile(fgen.file_emails));
    }

    /** Scans one roll into the receiving screen and saves it; the message names the CSV file written. */
    private static String receiveAndExport(mat_scan receive, String roll) {
        click(receive, R.id.btnnew);
        // The text typed in txtmob becomes the CSV file name, B77.csv here.
        type(receive, R.id.txtmob, "B77");
        // The scan result has twelve comma-separated fields; the eleventh is the roll, which the
        // CSV then holds.
        click(receive, R.id.btnscan);
        shadowOf(receive).receiveResult(shadowOf(receive).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "J1,R1,P1,I1,S1,L1,W1,B1,N1,Q1," + roll + ",D1"));
        click(receive, R.id.btnsave);
        // The file path is what is left of the message once its fixed prefix is removed.
        return lastAlert().replace("Record Saved and File Exported at ", "");
    }

    @Test
    public void theScannedRollsAreExportedFromTheDeviceToCsv() throws Exception {
        // The screen is opened with fgen.mcd set to KLPL.
        fgen.mcd = "KLPL";
        ErpHost.scannerInstalled();
        mat_scan receive = open(mat_scan.class, "300101");
        File first = new File(receiveAndExport(receive, "ROLL9"));
        // The first export lands in the root of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "B77.csv"), first);
        String csv = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8);
        // The header must open with the four quoted columns SrNo, InvNo, InvDate and Roll, and the
        // rows must hold the quoted roll.
        assertTrue(csv, csv.startsWith("\"SrNo\",\"InvNo\",\"InvDate\",\"Roll\"") && csv.contains("\"ROLL9\""));

        // a second export of that name goes to the cache, and its own path is given
        File second = new File(receiveAndExport(receive, "ROLL10"));
        // A file of that name exists already, so the second export is written to the app's cache
        // folder.
        assertEquals(new File(receive.getCacheDir(), "B77.csv"), second);
        assertTrue(new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8).contains("\"ROLL10\""));
    }

    @Test
    public void theMenuOpensEachScreen() {
        // Built without open, so the menu starts with its own default intent.
        Rptlist menu = Robolectric.buildActivity(Rptlist.class).setup().get();
        idle();
        ExpandableListView list = menu.findViewById(R.id.explist1);
        Map<String, String> opened = new HashMap<>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // A group is expanded before its children are clicked, because a collapsed group's
            // children have no flat position.
            list.expandGroup(g);
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                // Clicking a child sets fgen.btnid and starts that line's screen.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                // getNextStartedActivity removes each intent it returns, so the next click's
                // screen is read next.
                opened.put(fgen.btnid, shadowOf(menu).getNextStartedActivity().getComponent().getShortClassName());
            }
        }
        fgen.expendpos = 0; // the menu reopens the group last used: the first again, for the next test
        String[][] lines = {{"920057", ".Po_appr"}, {"980017", ".scan_barcode1"}, {"980018", ".nfcreaderapp"},
                {"300044", ".frmImageCapture"}, {"300071", ".frmImageCapture"}, {"300045", ".Barcode"},
                {"550001A", ".Typemst"}, {"550002", ".Prod1"}, {"550003", ".Pomas"}, {"550004", ".Pr_entry"},
                {"560001", ".mail_send"}, {"560002", ".Send_attachments"}, {"560003", ".inbox"},
                {"560004", ".Camera_capture"}, {"560005", ".Main2Activity"}};
        // Each menu id must open the listed screen, and the id is the message on failure; 300044
        // and 300071 both open frmImageCapture.
        for (String[] line : lines) assertEquals(line[0], line[1], opened.get(line[0]));
        // the inbox has no job of its own: it opens
        assertTrue(!Robolectric.buildActivity(inbox.class).setup().get().isFinishing());
    }
}
