/*
 * Drives the quality and stores screens under Robolectric against a fresh ErpHost for each test.
 * Rows are seeded with sql, and each screen is opened by its button id. Clicks, picks, typed text
 * and scanner results act for the user, and erp queries read back what the save stored. Alerts are
 * read and answered through the newest dialog only, so each alert assertion must come right after
 * the action that raised it, before anything else opens a dialog. Grid cells are read from
 * laid-out list rows, and every test depends on item 90010001 being inserted after the DEMO login.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.click;
import static com.example.finsys.ProductionTest.erp;
import static com.example.finsys.ProductionTest.idle;
import static com.example.finsys.ProductionTest.open;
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Quality and stores: VIN QA and FG acceptance, in-process inspection (and with a photo), reel and pallet stacking, the test save. */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {
    /**
     * Built anew in start and stopped in stop, so no screen, login or seeded row carries over from
     * one test to the next.
     */
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        // Every VIN, job card, plan and reel below uses this item code; screens that show the name
        // expect it as typed, except the reel stacking grid, which shows it upper-cased.
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Casts the newest dialog, so it throws if that dialog is a custom one rather than an
     * AlertDialog, and it never looks at older dialogs still on screen.
     */
    private static String lastAlert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * The idle after the click lets the work the button posts finish, such as a save and the
     * result alert it raises, before the caller asserts on it.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The text of one column of each grid row. */
    private static List<String> column(Activity screen, int list, int column) {
        // populateItems makes the ListView lay its adapter rows out as child views; only rows that
        // receive a child are read, so an empty grid gives an empty list and rows beyond the
        // laid-out area would be missed.
        ListView grid = screen.findViewById(list);
        shadowOf(grid).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            texts.add(((TextView) grid.getChildAt(i).findViewById(column)).getText().toString());
        return texts;
    }

    private static void scan(Activity screen, int button, String code) {
        // The scanner is registered before the click so the screen starts the scan intent;
        // asserting the intent's action makes a screen that starts some other activity fail here
        // rather than when the result is delivered.
        ErpHost.scannerInstalled();
        click(screen, button);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The code comes back as the SCAN_RESULT extra with RESULT_OK, and idle lets the screen
        // handle it and raise any alert before the test reads it.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /** A stock line of the VIN (batch) in the given store. */
    private static void vin(String vin, String store) {
        // A type 16 stock line of quantity 1 whose batch number is the VIN; the values are pasted
        // into the statement, so a VIN or store containing a quote would break the SQL.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,btchno,store,ent_by) values ('00','16','000001',trunc(sysdate),'90010001',1,'" + vin + "','" + store + "','ADMIN')");
    }

    @Test
    public void vinQaMovesTheScannedVinsToTheQcStore() {
        vin("VIN001", "W");
        vin("VIN002", "W");
        // Button id 500073 opens frm_qc as VIN QA; the same class opened with 500074 becomes FG
        // Acceptance.
        frm_qc qa = open(frm_qc.class, "500073");
        assertEquals("VIN No. QA", qa.getSupportActionBar().getTitle().toString());
        click(qa, R.id.btnNew);
        click(qa, R.id.btnSave);
        // A save with an empty grid is refused before any confirmation question is asked.
        assertEquals("Please Fill Atleast One VIN No.!!", lastAlert());
        scan(qa, R.id.btnScan, "VIN009");
        // VIN009 has no stock line, so the scan is refused and no row is added.
        assertEquals("VIN No. Not Found !! VIN No.# VIN009", lastAlert());
        scan(qa, R.id.btnScan, "VIN001");
        scan(qa, R.id.btnScan, "VIN001");
        // Scanning the same VIN again is refused, and the message names the grid row that already
        // holds it, here row 1.
        assertEquals("Can Not Repeat Same VIN No. : VIN001\n\nVIN No. already selected on Sr no : 1", lastAlert());
        scan(qa, R.id.btnScan, "VIN002");
        // Only the two accepted scans are in the grid, in scan order; the refused ones left no
        // rows.
        assertEquals(List.of("VIN001", "VIN002"), column(qa, R.id.sg1, R.id.tvcol3));
        assertEquals("Steel Rod", column(qa, R.id.sg1, R.id.tvcol2).get(0));

        click(qa, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data has been Saved Successfully!!", lastAlert());
        // The query joins store, store_no and the number of rows with qcdate set; Q ADMIN 1 means
        // the single VIN001 line moved to store Q, took the user as store_no and got its QC date.
        assertEquals("Q ADMIN 1", erp("select store||' '||store_no||' '||count(qcdate) as col1 from ivoucher where btchno='VIN001' group by store,store_no"));
        assertEquals("Q", erp("select store as col1 from ivoucher where btchno='VIN002'"));
    }

    @Test
    public void fgAcceptanceMovesTheScannedVinsFromQcToTheMainStore() {
        vin("VIN003", "Q");
        // The same frm_qc class as VIN QA, which here takes a VIN already in store Q instead of
        // one in store W.
        frm_qc fg = open(frm_qc.class, "500074");
        assertEquals("FG Acceptance", fg.getSupportActionBar().getTitle().toString());
        click(fg, R.id.btnNew);
        scan(fg, R.id.btnScan, "VIN003");
        click(fg, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data has been Saved Successfully!!", lastAlert());
        // Acceptance moves the Q line to store Y, writes the user to ccent and sets rgpdate, so
        // the one line reads Y ADMIN 1.
        assertEquals("Y ADMIN 1", erp("select store||' '||ccent||' '||count(rgpdate) as col1 from ivoucher where btchno='VIN003' group by store,ccent"));
    }

    /** Job card 000050 of today for Steel Rod, running on a machine sheet of the given type. */
    private static void runningJob(String sheetType, String stage) {
        // Job card 000050 of type 30 for 100 of the item, status N, dated today so a picker
        // limited to current job cards lists it.
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,icode,qty,srno,status) values ('00','30','000050',trunc(sysdate),'90010001',100,'1','N')");
        // The sheet row of the given type puts the job on the given stage; job_dt is stored as
        // dd/mm/yyyy text, the same form the job picker shows after the job number.
        sql("insert into prod_sheet (branchcd,type,vchdate,job_no,job_dt,icode,dcode,mcstart,iqtyin) values ('00','" + sheetType + "',trunc(sysdate),'000050',to_char(sysdate,'DD/MM/YYYY'),'90010001','" + stage + "','08:00',0)");
    }

    @Test
    public void inProcessInspectionSavesTheTickedObservations() {
        // The only stage offered, so pick index 0 selects Printing, the type1 61 the running job
        // is put on.
        sql("insert into type (id,type1,name) values ('1','61','Printing')");
        runningJob("88", "61");
        // Two QM observation groups in srno order; picking the job card loads them into the grid.
        sql("insert into typegrp (branchcd,id,name,srno) values ('00','QM','Colour shade',1)");
        sql("insert into typegrp (branchcd,id,name,srno) values ('00','QM','Registration',2)");
        String today = erp("select to_char(sysdate,'DD/MM/YYYY') as col1 from dual");
        frm_inqc qc = open(frm_inqc.class, "980305");
        click(qc, R.id.btnNew);
        // With no earlier inspection entry the new entry number is 000001, shown with today's
        // date.
        assertEquals("000001 : " + today, ((TextView) qc.findViewById(R.id.txtvchnudt)).getText().toString());
        click(qc, R.id.btnSave);
        // Validation runs in order: the stage is checked first, then the job card.
        assertEquals("Please Select Stage!!", lastAlert());
        pick(qc, R.id.txtStage, 0);
        click(qc, R.id.btnSave);
        assertEquals("Please Select Job Card!!", lastAlert());
        pick(qc, R.id.txtJobNo, 0);
        assertEquals("000050 - " + today, ((TextView) qc.findViewById(R.id.txtJobNo)).getText().toString());
        // The item is shown as name, tilde, code.
        assertEquals("Steel Rod~90010001", ((TextView) qc.findViewById(R.id.txtIname)).getText().toString());
        assertEquals(List.of("Colour shade", "Registration"), column(qc, R.id.sg1, R.id.tvcol2));
        pick(qc, R.id.txtReason, 0);
        // Index 0 of the reason list is Colour shade, already row 1 of the grid, so it is refused
        // and the grid keeps its two rows.
        assertEquals("Can Not Repeat Same Observation : Colour shade\n\nReason already selected on Sr no : 1", lastAlert());

        ((ListView) qc.findViewById(R.id.sg1)).getChildAt(0).findViewById(R.id.tvcol3).performClick();
        // The first row's third column has just been tapped, which ticks it; the second row is
        // left unticked, and the remark is saved as the title of each line.
        type(qc, R.id.txtRmk, "Shift A");
        click(qc, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data has been Saved Successfully!!\nEntry No. : 000001  Dated : " + today, lastAlert());
        // One inspvch line per grid row in srno order: the ticked row carries Y in both col3 and
        // obsv1, and the unticked one N N.
        assertEquals("Colour shade Y Y,Registration N N", erp("select listagg(col2||' '||col3||' '||obsv1,',') within group (order by srno) as col1 from inspvch where type='QM' and vchnum='000001'"));
        // Header values are copied onto each line: item code, job number as mrrnum, job date as
        // mrrdate, the remark as title and the user as ent_by.
        assertEquals("90010001 000050 " + today + " Shift A ADMIN", erp("select icode||' '||mrrnum||' '||mrrdate||' '||title||' '||ent_by as col1 from inspvch where srno=1"));
    }

    /** Types text into the observation dialog that tapping a grid cell opens, and saves it. */
    private static void observe(Activity screen, int row, int cell, String text) {
        // A cell can only be clicked once the row is laid out, hence populateItems; the tapped
        // cell opens a dialog whose edittext receives the text, and Yes writes it into the cell.
        ListView grid = screen.findViewById(R.id.sg1);
        shadowOf(grid).populateItems();
        grid.getChildAt(row).findViewById(cell).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(text);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void inProcessInspectionWithPhotoSavesTheObservationsOfTheItemsPlan() {
        // This screen takes its stage from a WI group whose acref 61 matches the job's stage,
        // rather than from the type table.
        sql("insert into typegrp (branchcd,id,name,acref) values ('00','WI','Printing','61')");
        runningJob("86", "61");
        // The grid rows come from the item's inspection plan for stage 61 (inspmst type 40), in
        // srno order.
        sql("insert into inspmst (branchcd,type,acode,icode,srno,col1) values ('00','40','61','90010001',1,'Ink density')");
        sql("insert into inspmst (branchcd,type,acode,icode,srno,col1) values ('00','40','61','90010001',2,'Gloss')");
        String today = erp("select to_char(sysdate,'DD/MM/YYYY') as col1 from dual");
        frm_inqcPRIN qc = open(frm_inqcPRIN.class, "980306");
        click(qc, R.id.btnNew);
        pick(qc, R.id.txtStage, 0);
        pick(qc, R.id.txtJobNo, 0);
        assertEquals(List.of("Ink density", "Gloss"), column(qc, R.id.sg1, R.id.tvcol2));
        observe(qc, 0, R.id.tvcol3, "1.4");
        observe(qc, 0, R.id.tvcol5, "OK");
        // Row 0 shows the typed 1.4, and the untouched row 1 shows 0; the OK typed into column 5
        // does not appear in column 3.
        assertEquals(List.of("1.4", "0"), column(qc, R.id.sg1, R.id.tvcol3));
        // The counter value is saved as sampqty on every line.
        type(qc, R.id.txtcounter, "5");

        ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // where the screen puts the photo on the device
        // Writes to this URI go to gallery, so the test can check the photo save; the screen's
        // image insert must resolve to item 1 of the external images URI for the bytes to land
        // here.
        shadowOf(qc.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        click(qc, R.id.btnImage);
        Intent camera = shadowOf(qc).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries a 4x4 bitmap in the data extra, the form in which a camera app
        // returns a thumbnail when no output URI is given.
        shadowOf(qc).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        click(qc, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data has been Saved Successfully!!\nEntry No. : 000001  Dated : " + today, lastAlert());
        // Any bytes in gallery show that the bitmap was written out when the entry was saved.
        assertEquals(true, gallery.size() > 0);
        // The photo name is DEMO_QM_000001_ followed by today with its slashes turned to
        // underscores, so dd/MM/yyyy becomes dd_MM_yyyy.
        String photo = "DEMO_QM_000001_" + today.replace("/", "_");
        // Each line holds its reading, its column 5 text, the counter 5 and the photo name; the
        // untouched Gloss row is saved with 0 for both readings.
        assertEquals("Ink density 1.4 OK 5 " + photo + ",Gloss 0 0 5 " + photo, erp("select listagg(col2||' '||obsv1||' '||obsv3||' '||cast(sampqty as integer)||' '||col6,',') within group (order by srno) as col1 from inspvch where vchnum='000001'"));
    }

    @Test
    public void reelStackingPutsTheReelsToTheChosenLocation() {
        // The only BN location, so pick index 0 on acdept selects RACK A1.
        sql("insert into typegrp (branchcd,id,name,type1) values ('00','BN','RACK A1','A1')");
        // Reel 000123 with vendor reel V-9 and 500 received on a type 02 entry, with no location
        // set.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,coreelno,reelwin) values ('00','02','000011',trunc(sysdate),'90010001','000123','V-9',500)");
        matl_stack stack = open(matl_stack.class, "300009");
        click(stack, R.id.btnnew);
        click(stack, R.id.btnsave);
        // The location is checked before the grid, so an empty save first asks for the location.
        assertEquals("Please Select Location Before Save!!", lastAlert());
        pick(stack, R.id.acdept, 0);
        click(stack, R.id.btnsave);
        assertEquals("No record to Save .Scan atleast one Barcode", lastAlert());
        type(stack, R.id.barcoderead, "000999");
        click(stack, R.id.btnsrch);
        // A reel number with no reel row gets the same refusal as one that already has a location.
        assertEquals("Binning Already Done!!", lastAlert());
        type(stack, R.id.barcoderead, "000123");
        click(stack, R.id.btnsrch);
        type(stack, R.id.barcoderead, "000123");
        click(stack, R.id.btnsrch);
        // A second search of 000123 is refused and the grid keeps one row.
        assertEquals("Repeated QR", lastAlert());
        assertEquals(List.of("STEEL ROD"), column(stack, R.id.listView1, R.id.tvcol2));
        assertEquals(List.of("V-9"), column(stack, R.id.listView1, R.id.tvcol5));

        click(stack, R.id.btnsave);
        assertEquals("Reel Location Code / Name = RACK A1  \nYou just allocated 1 Reel(s) to this location", lastAlert());
        // rlocn is saved with a trailing space, so RACK A1 joined to V-9 reads RACK A1 V-9; the
        // save message shows the same two spaces.
        assertEquals("RACK A1 V-9", erp("select rlocn||coreelno as col1 from reelvch where kclreelno='000123'"));
    }

    @Test
    public void reelStackingToAScannedLocation() throws Exception {
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,coreelno,reelwin) values ('00','02','000011',trunc(sysdate),'90010001','000123','V-9',500)");
        // The menu line for button 300010 opens matl_stack with the location taken from a scan.
        matl_stack stack = ProductionTest.fromMenu("Reel Location (Scan Location)");
        click(stack, R.id.btnnew);
        // The scanned text is taken as the location without a BN lookup, and rlocn holds BAY-7
        // with no trailing space.
        scan(stack, R.id.btnLocn, "BAY-7");
        type(stack, R.id.barcoderead, "000123");
        click(stack, R.id.btnsrch);
        click(stack, R.id.btnsave);
        assertEquals("Reel Location Code / Name = BAY-7 \nYou just allocated 1 Reel(s) to this location", lastAlert());
        assertEquals("BAY-7", erp("select rlocn as col1 from reelvch where kclreelno='000123'"));
    }

    @Test
    public void returnedReelsArePutToTheChosenLocation() throws Exception {
        sql("insert into typegrp (branchcd,id,name,type1) values ('00','BN','RACK A1','A1')");
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,coreelno,reelwin) values ('00','02','000011',trunc(sysdate),'90010001','000123','V-9',500)");
        matl_stack stack = ProductionTest.fromMenu("Reel Location (Return Entry)");
        click(stack, R.id.btnnew);
        pick(stack, R.id.acdept, 0);
        type(stack, R.id.barcoderead, "000123");
        click(stack, R.id.btnsrch);
        click(stack, R.id.btnsave);
        assertEquals("Reel Location Code / Name = RACK A1  \nYou just allocated 1 Reel(s) to this location", lastAlert());
        // trim is needed because the location chosen from the list is saved with a trailing space.
        assertEquals("RACK A1", erp("select trim(rlocn) as col1 from reelvch where kclreelno='000123'"));
    }

    @Test
    public void aScannedReturnedReelAsksForItsVendorReelNumber() throws Exception {
        sql("insert into typegrp (branchcd,id,name,type1) values ('00','BN','RACK A1','A1')");
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,coreelno,reelwin) values ('00','02','000011',trunc(sysdate),'90010001','000123','V-9',500)");
        matl_stack stack = ProductionTest.fromMenu("Reel Location (Return Entry)");
        click(stack, R.id.btnnew);
        pick(stack, R.id.acdept, 0);
        // In return entry a reel scanned with the camera button is looked up first; an unknown one
        // is refused as in the typed search.
        scan(stack, R.id.btnscan, "000999");
        assertEquals("Binning Already Done!!", lastAlert());
        scan(stack, R.id.btnscan, "000123");
        // A known reel opens a prompt for the vendor reel number before its row is added.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        String details = ((TextView) prompt.findViewById(R.id.textView)).getText().toString();
        // The prompt shows our reel number and the upper-cased item name.
        assertTrue(details, details.contains("Our Reel number : 000123\nDescription : STEEL ROD"));
        ((EditText) prompt.findViewById(R.id.edittext)).setText("V-77");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The typed V-77 replaces the V-9 stored with the reel in the grid's vendor reel column.
        assertEquals(List.of("V-77"), column(stack, R.id.listView1, R.id.tvcol5));
    }

    @Test
    public void palletLocationIsSavedForEachScannedPallet() {
        // Today as yyyyMMdd, built into both pallet barcodes.
        String ymd = erp("select to_char(sysdate,'YYYYMMDD') as col1 from dual");
        // Two pallets, P1 and P2, on one type 16 voucher 000123 with srno 1 and 2 and 5 each.
        for (int pallet = 1; pallet <= 2; pallet++)
            sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,invno,srno,iqtyin) values ('00','16','000123',trunc(sysdate),'90010001','P" + pallet + "'," + pallet + ",5)");
        matl_stack stack = open(matl_stack.class, "300093");
        // With button 300093 the sixth grid header reads ERP Code.
        assertEquals("ERP Code", ((TextView) stack.findViewById(R.id.tvcol6)).getText().toString());
        click(stack, R.id.btnnew);
        scan(stack, R.id.btnLocn, "BAY-3");
        // Each barcode starts with 0016000123, then today's yyyyMMdd, the item code and the
        // pallet's invno, matching one of the seeded stock lines.
        scan(stack, R.id.btnscan, "0016000123" + ymd + "90010001P1/0001__5");
        scan(stack, R.id.btnscan, "0016000123" + ymd + "90010001P2/0002__4");
        assertEquals(List.of("Steel Rod", "Steel Rod"), column(stack, R.id.listView1, R.id.tvcol2));

        click(stack, R.id.btnsave);
        assertEquals("Pallet / FG Location Code / Name = BAY-3 \nYou just allocated 2 Pallet(s) to this location", lastAlert());
        // Each pallet's stock line gets BAY-3 in binno and the user in ccent, in srno order.
        assertEquals("P1 BAY-3 ADMIN,P2 BAY-3 ADMIN", erp("select listagg(invno||' '||binno||' '||ccent,',') within group (order by srno) as col1 from ivoucher where vchnum='000123'"));
        // The second pallet's line in MS entry 000001 carries 0002 and 4 taken from its barcode,
        // while its stock line holds 5.
        assertEquals("000001 0002 4 BAY-3", erp("select vchnum||' '||col2||' '||cast(qty9 as integer)||' '||col3 as col1 from multivch where type='MS' and srno=2"));
    }

    @Test
    public void testSaveWritesEachGridRowToTheTestTable() {
        frm_testsave test = open(frm_testsave.class, "980307");
        click(test, R.id.btnnew);
        type(test, R.id.txtParty, "Acme Mills");
        type(test, R.id.txtName, "Ravi");
        click(test, R.id.btnaddtogrid);
        // Adding a row clears the name field for the next entry.
        assertEquals("", ((TextView) test.findViewById(R.id.txtName)).getText().toString());
        type(test, R.id.txtParty, "Blue Traders");
        type(test, R.id.txtName, "Mohan");
        click(test, R.id.btnaddtogrid);
        assertEquals(List.of("Ravi", "Mohan"), column(test, R.id.sg1, R.id.tvcol3));
        // Editing the party of row 1 leaves row 0's party as typed.
        observe(test, 1, R.id.tvcol2, "Blue Traders Ltd");
        assertEquals(List.of("Acme Mills", "Blue Traders Ltd"), column(test, R.id.sg1, R.id.tvcol2));
        observe(test, 0, R.id.tvcol3, "Ravi Kumar");
        assertEquals(List.of("Ravi Kumar", "Mohan"), column(test, R.id.sg1, R.id.tvcol3));
        // Editing a name cell leaves the party column unchanged.
        assertEquals(List.of("Acme Mills", "Blue Traders Ltd"), column(test, R.id.sg1, R.id.tvcol2));

        click(test, R.id.btnsave);
        // The save question is answered with its neutral button, and that answer writes the rows.
        answer(DialogInterface.BUTTON_NEUTRAL);
        // Each grid row becomes one test row with the name column as id and the party column as
        // name, so ordering by id sorts by the edited names.
        assertEquals("Mohan:Blue Traders Ltd,Ravi Kumar:Acme Mills", erp("select listagg(id||':'||name,',') within group (order by id) as col1 from test"));
    }

    @Test
    public void theMenuOpensEachScreenWithItsButtonId() {
        // Built directly, without a button id, so it shows the menu of the DEMO login.
        Rptlist menu = Robolectric.buildActivity(Rptlist.class).setup().get();
        idle();
        ExpandableListView list = menu.findViewById(R.id.explist1);
        ExpandableListAdapter lines = list.getExpandableListAdapter();
        List<String> found = new ArrayList<>();
        for (int g = 0; g < lines.getGroupCount(); g++) {
            // A child has a flat position only while its group is expanded, so each group is
            // expanded before its children are clicked.
            list.expandGroup(g);
            String group = ((TextView) lines.getGroupView(g, true, null, list).findViewById(R.id.lblListHeader)).getText().toString();
            for (int c = 0; c < lines.getChildrenCount(g); c++) {
                String text = ((TextView) lines.getChildView(g, c, false, null, list).findViewById(R.id.lblListItem)).getText().toString();
                // Every child must start an activity; otherwise getNextStartedActivity gives null
                // and the next line throws.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                String screen = shadowOf(menu).getNextStartedActivity().getComponent().getClassName().replace("com.example.finsys.", "");
                // fgen.btnid, read just after the click, is the id the menu set for that line;
                // only the screens this class tests are kept, in menu order.
                if (screen.matches("frm_qc|frm_inqc.*|frm_testsave|matl_stack")) found.add(group + "/" + fgen.btnid + " " + text + ": " + screen);
            }
        }
        // One class serves several lines with different ids, for example matl_stack for 300009,
        // 300010, 300022 and 300093.
        assertEquals(List.of(
                "Graphs:QC/980305 In Process Inspection: frm_inqc",
                "Graphs:QC/980306 In Process Inspection with Photo: frm_inqcPRIN",
                "Graphs:QC/500073 VIN No. QA: frm_qc",
                "Graphs:QC/500074 FG Acceptance: frm_qc",
                "Graphs:QC/980307 Test Save: frm_testsave",
                "Store Graphs/300009 Reel Location (Stacking): matl_stack",
                "Store Graphs/300010 Reel Location (Scan Location): matl_stack",
                "Store Graphs/300022 Reel Location (Return Entry): matl_stack",
                "Store Graphs/300093 Pallet / FG Location: matl_stack"), found);
    }

    @Test
    public void incomingQcShowsTheScannedReelsOfTheirReceipt() {
        sql("insert into item (icode,iname) values ('70010001','Kraft Paper')");
        sql("insert into famst (acode,aname) values ('060001','Red Supplies')");
        sql("insert into type (id,type1,name) values ('M','02','Purchase')");
        // Type 02 receipt 000015 from supplier 060001 for the paper item.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,acode,icode) values ('00','02','000015',to_date('06/05/2026','dd/mm/yyyy'),'060001','70010001')");
        // Reel R2001 of 310 on that receipt.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,reelwin) values ('00','02','000015',to_date('06/05/2026','dd/mm/yyyy'),'70010001','R2001',310)");
        matl_qcentry qc = open(matl_qcentry.class, "300004");
        click(qc, R.id.btnNew);
        // A code that matches no reel leaves the grid empty and the header unfilled.
        scan(qc, R.id.btnScan, "nothing");
        assertEquals(new ArrayList<String>(), column(qc, R.id.sg1, R.id.tvcol3));

        // The item code followed by the reel number finds the reel and fills the header from its
        // receipt.
        scan(qc, R.id.btnScan, "70010001R2001");
        // Receipt number, a dash, then the receipt date.
        assertEquals("000015-06/05/2026", ((TextView) qc.findViewById(R.id.txtDocNo)).getText().toString());
        assertEquals("Red Supplies", ((TextView) qc.findViewById(R.id.txtAname)).getText().toString());
        // The receipt type code, then the name of the type row with type1 02.
        assertEquals("02 : Purchase", ((TextView) qc.findViewById(R.id.txtMrrType)).getText().toString());
        // Column 3 shows the reel's received weight, 310.
        assertEquals(java.util.Arrays.asList("310"), column(qc, R.id.sg1, R.id.tvcol3));
        click(qc, R.id.btnSave);
        // After the save, the local sqlite ivoucherx table has no row with styleno QC.
        assertEquals("0", fgen.seek_iname_sqlite("select count(*) from ivoucherx where styleno='QC'"));
    }
}
