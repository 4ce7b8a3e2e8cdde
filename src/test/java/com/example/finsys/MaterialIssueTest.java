/*
 * Robolectric tests that drive the material issue and return screens as a user would and check
 * what they show and save. Each test seeds ERP tables through sql and opens a screen, either
 * directly by its menu id or by tapping a line of the SDM menu. It then works the screen through
 * pick, scan, answer, click and typeCode. Finally it checks the grid through rows, the top alert
 * through lastAlert, and the saved voucher lines through erp queries whose columns are joined with
 * '!~!~!'. Tests share the static company code fgen.mcd: many switch it before opening a screen,
 * and stop resets it.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.answer;
import static com.example.finsys.ProductionTest.click;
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Material issue and return: sdm_issue_mpi, sdm_issue_brpl, mpi_issue, manu_iss, frm_mat_issue, frm_issue_paint, fg_iss. */
@RunWith(RobolectricTestRunner.class)
public class MaterialIssueTest {
    /**
     * The ERP session for the current test; start creates it and stop shuts it down.
     */
    ErpHost host;
    /** The day the stock was received: the first day of the financial year, as dd/mm/yyyy and as the QR codes write it. */
    String mrrDate, mrrDay;

    /**
     * Runs before each test. The item 70010001 and the department types seeded here are what
     * receipt, qr, label and the department drop-downs depend on.
     */
    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        mrrDate = fgen.cdt1;
        // Reorders dd/mm/yyyy into yyyymmdd by taking characters 6 to 9, then 3 to 4, then 0 to 1,
        // which is the date form the QR codes carry.
        mrrDay = mrrDate.substring(6, 10) + mrrDate.substring(3, 5) + mrrDate.substring(0, 2);
        sql("insert into item (icode,iname,unit) values ('70010001','Kraft Paper','KG')");
        // Department type1 61 is the stage and acode that the saved issue lines are expected to
        // carry.
        sql("insert into type (id,type1,name) values ('1','61','Corrugation')");
        sql("insert into type (id,type1,name) values ('D','11','Day Shift')");
        ErpHost.scannerInstalled();
    }

    /**
     * Runs after each test, so a company code that a test set cannot leak into the next one.
     */
    @After
    public void stop() {
        host.stop();
        // Tests switch this static field to SDM, BRPL, PRUB, KIBA or PRIN, so it is put back to
        // DEMO here.
        fgen.mcd = "DEMO";
    }

    /** Taps the suggestion at position in the drop-down of a list field. */
    private static void pick(Activity screen, int field, int position) {
        AutoCompleteTextView view = screen.findViewById(field);
        // Shows the drop-down first, so that its list view exists before it is read.
        view.showDropDown();
        // AutoCompleteTextView has no public getter for its ListPopupWindow, so the private mPopup
        // field is read by reflection.
        ListPopupWindow dropDown = ReflectionHelpers.getField(view, "mPopup");
        // populateItems makes the shadow build the adapter's rows, so that performItemClick finds
        // a child at the position.
        shadowOf(dropDown.getListView()).populateItems();
        shadowOf(dropDown.getListView()).performItemClick(position);
        // Lets the screen's item-click handling finish before the caller goes on.
        idle();
    }

    /** Scans code with the barcode scanner app, as the Scan button starts it. */
    private static void scan(Activity screen, String code) {
        click(screen, R.id.btnscan);
        // Takes the intent the Scan button started, then returns it to the screen as a successful
        // result carrying the code under SCAN_RESULT, the way a scanner app answers.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /**
     * Reads the message of the most recently shown dialog. The cast fails unless that dialog is an
     * AlertDialog, so callers use it only after an action that raises one.
     */
    private static String lastAlert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Each row of the grid, its texts joined by " | ". */
    /** Taps the remove button of the list's first row and answers Yes. */
    private static void removeTheFirstRow(Activity screen) {
        // A fresh view for row 0 is built from the adapter, and its btnok button is clicked; yes
        // then confirms the question this raises.
        ListView list = screen.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnok).performClick();
        yes();
    }

    /**
     * Each row's columns are appended with " | " only once the row holds text. So an empty last
     * column leaves a trailing separator ("0 | Kraft Paper | 25 | "), while an empty first column
     * would drop one separator.
     */
    private static List<String> rows(Activity screen, int list) {
        ListView view = screen.findViewById(list);
        // Without populateItems the list would have no laid-out children to count.
        shadowOf(view).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int col : new int[]{R.id.tvcol1, R.id.tvcol2, R.id.tvcol3, R.id.tvcol4})
                row.append(row.length() > 0 ? " | " : "").append(((TextView) view.getChildAt(i).findViewById(col)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    /** Logs in as SDM, whose menu holds the issue screens, and taps its menu line with this text. */
    private <T extends Activity> T fromSdmMenu(String text) throws Exception {
        // Copies each DEMO company row to an SDM row, keeping the code from its fifth character
        // on. The SDM login then finds the same name and financial-year dates.
        sql("insert into co (code,name,fmdate,todate) select 'SDM'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        // Logging in again switches the session to SDM, whose menu lists these screens.
        host.login("SDM", "ADMIN", "ADMIN");
        return ProductionTest.fromMenu(text);
    }

    /** A material receipt (MRR, type 02) of 100 kg of Kraft Paper in batch B100, in the ERP. */
    private void receipt() {
        // Store 'Y' with 100 in and nothing out gives batch B100 a balance of 100. This is the
        // figure the over-issue messages report.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno) values ('00','02','000005',to_date('" + mrrDate + "','dd/mm/yyyy'),'70010001',100,0,'Y','B100')");
    }

    /** The QR code of a receipt's batch: branch, type, number, date, item, batch padded with _ to 15, quantity. */
    private String qr(String qty) {
        // Pieces are branch 00, type 02, number 000005, then mrrDay, the item code, B100 padded
        // with eleven underscores, and the quantity. For example, qr("25") ends in
        // "B100___________25".
        return "0002000005" + mrrDay + "70010001" + "B100___________" + qty;
    }

    /** The same batch's label as manu_iss and frm_issue_paint read it: the quantity, then one more character that they drop. */
    private String label(String qty) {
        return qr(qty) + "_";
    }

    @Test
    public void theInventoryMenuOpensEachIssueScreenWithItsButton() {
        // The company is set directly, without a login, before Rptlist is built; its first group
        // header is then checked.
        fgen.mcd = "SDM";
        Rptlist menu = Robolectric.buildActivity(Rptlist.class).setup().get();
        idle();
        ExpandableListView list = menu.findViewById(R.id.explist1);
        assertEquals("Inventory Management", ((TextView) menu.findViewById(R.id.lblListHeader)).getText().toString());
        // The expected menu id and screen class for each child line, in order. One class can sit
        // under several ids, and id 300011 opens both sdm_issue_mpi and sdm_issue_brpl.
        String[][] lines = {{"300011", "sdm_issue_mpi"}, {"300012", "sdm_issue_mpi"}, {"300013", "sdm_issue_mpi"}, {"300011", "sdm_issue_brpl"},
                {"300014", "sdm_issue_brpl"}, {"510007", "mpi_issue"}, {"300023", "manu_iss"}, {"300024", "manu_iss"},
                {"300036", "frm_mat_issue"}, {"300037", "frm_mat_issue"}, {"300021", "frm_issue_paint"}, {"300022", "frm_issue_paint"},
                {"300058", "frm_issue_paint"}, {"300038", "fg_iss"}};
        Intent started = null;
        for (int i = 0; i < lines.length; i++) {
            // Flat position i + 1 skips the group header at position 0. The started intent is
            // taken off the queue each turn, so the next turn reads the next click's intent.
            list.performItemClick(null, i + 1, i);
            started = shadowOf(menu).getNextStartedActivity();
            // Joining the id and the class into one string puts both into a failure message.
            assertEquals(lines[i][0] + " " + BuildConfig.APPLICATION_ID + "." + lines[i][1], fgen.btnid + " " + started.getComponent().getClassName());
        }
        // The last intent, for fg_iss, is used to show that this screen actually starts and is
        // displayed.
        fg_iss issue = Robolectric.buildActivity(fg_iss.class, started).setup().get();
        assertTrue(issue.getWindow().getDecorView().isShown());
    }

    @Test
    public void sdmIssuesMaterialAgainstItsBatch() {
        fgen.mcd = "SDM";
        receipt();
        sdm_issue_mpi screen = open(sdm_issue_mpi.class, "300011");
        click(screen, R.id.btnnew);
        // The expected number is the first two characters of today's date followed by 0001, the
        // form the SDM issue screen numbers its vouchers in.
        String vchnum = fgen.gettodaydate().substring(0, 2) + "0001";
        assertEquals(vchnum + " : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        // Shift and department are picked before the scan; sdmRefusesWrongScans shows that a scan
        // without a department is refused.
        pick(screen, R.id.acshift, 0);
        pick(screen, R.id.acdept, 0);
        scan(screen, qr("25"));
        assertEquals(List.of("1 | Kraft Paper | 25 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Doc.No. (" + vchnum + ") saved", lastAlert());
        // The type 31 line holds the scanned 25, serial 1, batch B100 and stage 61, which is the
        // type1 of the Corrugation department.
        assertEquals("25!~!~!1!~!~!B100!~!~!61", erp("select iqtyout||'!~!~!'||srno||'!~!~!'||btchno||'!~!~!'||stage as col1 from ivoucher where type='31' and vchnum='" + vchnum + "'"));
    }

    @Test
    public void sdmReturnsIssuedMaterial() {
        fgen.mcd = "SDM";
        receipt();
        // An earlier type 31 issue of 25 from B100 that points back to receipt 000005 through
        // styleno, genum and gedate. Its invno 0405A is expected again on the saved return.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno,styleno,genum,gedate,invno,acode,o_deptt) values ('00','31','150001',sysdate,'70010001',0,25,'Y','B100','02','000005',to_date('" + mrrDate + "','dd/mm/yyyy'),'0405A','63','PRODUCTION')");
        sdm_issue_mpi screen = open(sdm_issue_mpi.class, "300012");
        click(screen, R.id.btnnew);
        // Returns are numbered 000001, unlike the day-prefixed numbers of issues.
        assertEquals("000001 : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        pick(screen, R.id.acdept, 0);
        scan(screen, qr("25"));
        // A return scan opens a quantity prompt, so 10 is typed instead of the label's 25.
        answer("10");
        assertEquals(List.of("1 | Kraft Paper | 10 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Doc.No. (000001) saved", lastAlert());
        // The return is saved as type 12, with 10 in and invno 0405A, a value that only the
        // earlier issue row holds.
        assertEquals("10!~!~!0405A", erp("select iqtyin||'!~!~!'||invno as col1 from ivoucher where type='12' and vchnum='000001'"));
    }

    @Test
    public void mpiIssueSavesTheSlipAndPrintsIt() {
        // A rate of 12 makes the saved amount 5 × 12 = 60.
        sql("update item set irate=12 where icode='70010001'");
        sql("insert into type (id,type1,name,addr) values ('B','00','Main Plant','Plot 7, Industrial Area')");
        // Clears what lastTarget and lastJob report, so that the checks below see only this test's
        // print.
        Printer.reset();
        fgen.writefile(fgen.file_bt, "00:11:22:33:44:55"); // the printer BTDeviceList keeps
        mpi_issue screen = open(mpi_issue.class, "510007");
        click(screen, R.id.btnnew);
        assertEquals("000001 : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        // mpi_issue reads codes written as item~batch~quantity.
        scan(screen, "70010001~B100~5");
        assertEquals(List.of("1 | Kraft Paper | 5 | KG"), rows(screen, R.id.listView1));
        // The quantity label shows the grid's quantity with two decimals.
        assertEquals("5.00", ((TextView) screen.findViewById(R.id.lblqty)).getText().toString());
        click(screen, R.id.btnsave);
        assertEquals("Issue Slip (000001) saved\nPrint Slip?", lastAlert());
        // The type 30 line holds quantity 5, amount 60 from the rate, and batch B100.
        assertEquals("5!~!~!60!~!~!B100", erp("select iqtyout||'!~!~!'||iamount||'!~!~!'||btchno as col1 from ivoucher where type='30' and vchnum='000001'"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering Yes to "Print Slip?" sends the slip to the device address written into
        // fgen.file_bt above.
        idle();
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        // The job is turned into plain text, so the slip's words can be searched with contains.
        String slip = Bluetooth_Printer_2inch_ThermalAPI.plainText(Printer.lastJobText());
        assertTrue(slip, slip.contains("Issue Slip"));
        assertTrue(slip, slip.contains("Kraft Paper"));
        assertTrue(slip, slip.contains("Batch No B100"));
        assertTrue(Printer.lastJob().toString(), Printer.lastJob().contains("BARCODE:6,2,0,2,100,00000001"));
    }

    /** Presses the Yes (positive) button of the question on top. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles twice, so that work posted during the first pass also finishes before the caller
        // reads the next alert.
        idle();
        idle();
    }

    @Test
    public void materialIssueEntrySavesTheGridThroughDataSet() {
        receipt();
        // A second department row with type1 61; the saved acode 61 comes from the department
        // picked.
        sql("insert into type (id,type1,name) values ('M','61','Corrugation')");
        frm_mat_issue screen = open(frm_mat_issue.class, "300036");
        click(screen, R.id.btnNew);
        assertEquals("000001 : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        pick(screen, R.id.txtDept, 0);
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText(qr("25"));
        // On frm_mat_issue, btnsrch reads the code typed into txtBarcode instead of using the
        // scanner.
        click(screen, R.id.btnsrch);
        // The row shows item name and code, the label's 25, and the batch's stock of 100.0.
        assertEquals(List.of("1 | Kraft Paper-70010001 | 25 | 100.0"), rows(screen, R.id.sg1));
        click(screen, R.id.btnSave);
        // Save first asks a question, and yes confirms it before the result alert appears.
        yes();
        // Only the first line of the saved message is compared.
        assertEquals("Material Issue Entry has been saved.", lastAlert().split("\n")[0]);
        assertEquals("25!~!~!61!~!~!B100", erp("select iqtyout||'!~!~!'||acode||'!~!~!'||btchno as col1 from ivoucher where type='31' and vchnum='000001'"));
    }

    /** The label of a reel item: the reel number that the reel receipt gives it. */
    private void reelReceipt() {
        sql("insert into item (icode,iname,unit,oprate1,oprate3) values ('07010001','Kraft Reel','KG','120','150')");
        // Reel R1001 on receipt 000006, with core reel C77 and 250 kg in. The issued reel row is
        // expected to keep C77.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout) values ('00','02','000006',to_date('" + mrrDate + "','dd/mm/yyyy'),'060001','07010001','R1001','C77',250,0)");
        // The stock line of the same receipt, 250 kg of the reel item.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','02','000006',to_date('" + mrrDate + "','dd/mm/yyyy'),'07010001',250,0,'Y')");
    }

    @Test
    public void manuIssuesAReelToADepartment() {
        reelReceipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        manu_iss screen = open(manu_iss.class, "300023");
        click(screen, R.id.btnnew);
        // With rdok the code field is read as a reel number; the sheet tests use rdrej and batch
        // labels instead.
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        pick(screen, R.id.acwipsection, 0);
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText("R1001");
        click(screen, R.id.btnsrch);
        // A typed reel asks no quantity, so the row takes the reel's whole 250 kg, with serial 0.
        assertEquals(List.of("0 | Kraft Reel | 250 | R1001"), rows(screen, R.id.listView1));
        // After the reel is removed, the same reel is searched again and is accepted, not refused
        // as a repeat.
        removeTheFirstRow(screen);
        assertEquals(List.of(), rows(screen, R.id.listView1));
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText("R1001");
        click(screen, R.id.btnsrch);
        assertEquals(List.of("0 | Kraft Reel | 250 | R1001"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // Besides the type 31 stock line, the reel table gets its own type 31 row with the full
        // 250 out and the receipt's core number C77.
        assertEquals("250!~!~!62", erp("select iqtyout||'!~!~!'||acode as col1 from ivoucher where type='31' and vchnum='000001'"));
        assertEquals("250!~!~!C77", erp("select reelwout||'!~!~!'||coreelno as col1 from reelvch where type='31' and kclreelno='R1001'"));
    }

    @Test
    public void manuTakesBackSheetsFromADepartment() throws Exception {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        // A type 30 issue of 25 from B100, linked to receipt 000005, so there is an issue to take
        // sheets back from.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno,styleno,genum,gedate) values ('00','30','000003',sysdate,'70010001',0,25,'Y','B100','02','000005',to_date('" + mrrDate + "','dd/mm/yyyy'))");
        manu_iss screen = fromSdmMenu("Return Entry" + fgen.textseprator + "Reel / Sheet");
        click(screen, R.id.btnnew);
        // rdrej makes the code field read a batch label.
        click(screen, R.id.rdrej);
        pick(screen, R.id.acdept, 0);
        pick(screen, R.id.acwipsection, 0);
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText(label("25"));
        click(screen, R.id.btnsrch);
        // 10 of the issued 25 is typed into the quantity prompt.
        answer("10");
        assertEquals(List.of("0 | Kraft Paper | 10 | B100"), rows(screen, R.id.listView1));
        ListView list = screen.findViewById(R.id.listView1);
        // Tapping the row's quantity column reopens the prompt, and 6 then replaces 10.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvcol3).performClick(); // the quantity corrected
        answer("6");
        assertEquals(List.of("0 | Kraft Paper | 6 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // The return saves as type 12, with 6 in and 0 out.
        assertEquals("6!~!~!0!~!~!B100", erp("select iqtyin||'!~!~!'||iqtyout||'!~!~!'||btchno as col1 from ivoucher where type='12' and vchnum='000001'"));
    }

    /** Job card 000045 of today (COSTESTIMATE type 30) asks for 40 kg of Kraft Paper; its label is its number and date. */
    private String jobCard() {
        // col9 is the item the job card needs and col7 its required quantity of 40, the figure
        // issues are checked against.
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,icode,qty,col9,col7) values ('00','30','000045',trunc(sysdate),'90010001',500,'70010001','40')");
        String today = fgen.gettodaydate();
        // The number followed by today's date reordered to yyyymmdd, the same reordering that
        // gives mrrDay.
        return "000045" + today.substring(6, 10) + today.substring(3, 5) + today.substring(0, 2);
    }

    @Test
    public void paintIssuesAgainstAJobCard() {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        frm_issue_paint screen = open(frm_issue_paint.class, "300021");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        // The first scan on this screen reads the job card. It fills acplan and changes the scan
        // button's caption to Material, and later scans read batch labels.
        scan(screen, jobCard());
        assertEquals("000045 " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.acplan)).getText().toString());
        assertEquals("Material", ((TextView) screen.findViewById(R.id.btnscan)).getText().toString());
        scan(screen, label("25"));
        scan(screen, label("8")); // each label issues its own quantity
        // On this screen the batch column of an issue row stays empty.
        assertEquals(List.of("0 | Kraft Paper | 25 | ", "0 | Kraft Paper | 8 | "), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // One saved row holds 25 + 8 = 33 out, the job card's required 40 in iqty_chl, and the job
        // card number in invno.
        assertEquals("33!~!~!40!~!~!000045", erp("select iqtyout||'!~!~!'||iqty_chl||'!~!~!'||invno as col1 from ivoucher where type='30' and vchnum='000001'"));
    }

    /** SDM's sheet return against the job card from Printing, with the batch's label scanned: its quantity is asked next. */
    private frm_issue_paint sheetLabelReturnedAgainstTheJobCard(String company) throws Exception {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        frm_issue_paint screen = fromSdmMenu("Return Entry" + fgen.textseprator + "Job Card");
        // The company is switched only after the SDM login and menu tap, so the entry itself runs
        // under the caller's company code.
        fgen.mcd = company;
        click(screen, R.id.btnnew);
        click(screen, R.id.rdrej);
        pick(screen, R.id.acdept, 0);
        scan(screen, jobCard());
        // The screen now waits on the quantity prompt, which the caller answers.
        scan(screen, label("25"));
        return screen;
    }

    @Test
    public void paintTakesBackMaterialOfAJobCard() throws Exception {
        frm_issue_paint screen = sheetLabelReturnedAgainstTheJobCard("SDM");
        // 10 of the label's 25 is taken back.
        answer("10");
        // On a return the batch column shows "-".
        assertEquals(List.of("0 | Kraft Paper | 10 | -"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // The return saves as type 12, with 10 in and the job card number in invno.
        assertEquals("10!~!~!000045", erp("select iqtyin||'!~!~!'||invno as col1 from ivoucher where type='12' and vchnum='000001'"));
    }

    /** Request slip 000007 of today (type 31, not yet issued): Corrugation asks for 40 kg of Kraft Paper. */
    private void requestSlip() {
        // Store 'N', inspected 'N' and nothing out mark the slip as open. iqty_chl 40 is the
        // amount asked for, and ent_by is the person shown in the plan list.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,iqty_chl,store,inspected,stage,acode,o_deptt,ent_by) values ('00','31','000007',trunc(sysdate),'70010001',0,0,40,'N','N','61','61','Corrugation','CLERK')");
    }

    @Test
    public void brplIssuesAgainstARequestSlip() {
        fgen.mcd = "BRPL";
        receipt();
        requestSlip();
        sql("update item set default_us=400 where icode='70010001'"); // shelf life: longer than the label's age
        sdm_issue_brpl screen = open(sdm_issue_brpl.class, "300011");
        click(screen, R.id.btnnew);
        // Picking the first slip fills acplan as number-date and sets the department from the
        // slip, written as name_type1.
        pick(screen, R.id.acplan, 0);
        String slip = "000007-" + fgen.gettodaydate();
        assertEquals(slip, ((TextView) screen.findViewById(R.id.acplan)).getText().toString());
        assertEquals("Corrugation_61", ((TextView) screen.findViewById(R.id.acdept)).getText().toString());
        // btnplanlist shows the slip's requested lines in an alert.
        click(screen, R.id.btnplanlist);
        String requested = lastAlert();
        assertTrue(requested, requested.contains("Kraft Paper(70010001)") && requested.contains("40") && requested.contains("CLERK"));
        scan(screen, qr("25"));
        assertEquals(List.of("1 | Kraft Paper | 25 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        // The entry is saved under the slip's own number, 000007, rather than a new one.
        assertEquals("Entry has been Saved with Doc.No. (000007)", lastAlert());
        // The request line, which still has 0 out, now has store Y. A separate line with 25 out of
        // B100 refers back to the slip through invno.
        assertEquals("Y", erp("select store as col1 from ivoucher where type='31' and vchnum='000007' and iqtyout=0"));
        assertEquals("25!~!~!B100!~!~!000007", erp("select iqtyout||'!~!~!'||btchno||'!~!~!'||invno as col1 from ivoucher where type='31' and vchnum='000007' and iqtyout>0"));
    }

    @Test
    public void brplTakesBackIssuedMaterial() {
        fgen.mcd = "PRUB";
        receipt();
        // An earlier issue of 25 from B100 against slip 000007 to Corrugation.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno,styleno,genum,gedate,invno,acode,o_deptt) values ('00','31','150001',sysdate,'70010001',0,25,'Y','B100','02','000005',to_date('" + mrrDate + "','dd/mm/yyyy'),'000007','61','Corrugation')");
        sdm_issue_brpl screen = open(sdm_issue_brpl.class, "300012");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        // This return takes the label's own quantity of 10, and no prompt is answered.
        scan(screen, qr("10"));
        assertEquals(List.of("1 | Kraft Paper | 10 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Entry has been Saved with Doc.No. (000001)", lastAlert());
        // The return saves as type 11, with 10 in from B100.
        assertEquals("10!~!~!B100", erp("select iqtyin||'!~!~!'||btchno as col1 from ivoucher where type='11' and vchnum='000001'"));
    }

    @Test
    public void sdmIssuesAChallan() throws Exception {
        receipt();
        // SDM's Challan Issuance line opens sdm_issue_mpi as well.
        sdm_issue_mpi screen = fromSdmMenu("Challan Issuance");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        scan(screen, qr("30"));
        click(screen, R.id.btnsave);
        String vchnum = fgen.gettodaydate().substring(0, 2) + "0001";
        assertEquals("Doc.No. (" + vchnum + ") saved", lastAlert());
        // The challan saves as type 35 in the day-prefixed series, with stage 61.
        assertEquals("30!~!~!61", erp("select iqtyout||'!~!~!'||stage as col1 from ivoucher where type='35' and vchnum='" + vchnum + "'"));
    }

    @Test
    public void sdmRefusesWrongScans() {
        fgen.mcd = "SDM";
        receipt();
        sdm_issue_mpi screen = open(sdm_issue_mpi.class, "300011");
        click(screen, R.id.btnnew);
        // No department has been picked yet, so the scan is refused.
        scan(screen, qr("25"));
        assertEquals("Please Select Proper Shop", lastAlert());
        pick(screen, R.id.acdept, 0);
        // Only branch, type and number are given, with no date, item, batch or quantity, so the
        // screen asks for a rescan.
        scan(screen, "0002000005");
        assertEquals("Scan Again", lastAlert());
        // 150 is more than the 100 in stock. The scan is accepted, and the balance check comes
        // when saving.
        scan(screen, qr("150"));
        click(screen, R.id.btnsave);
        assertEquals("Scanned Qty (150) for  Batch (B100) of Item  (70010001) is more than Batch Balance Qty ( 100 )", lastAlert());
        // 01/04 of the year before fgen.myear, so this receipt is older than 000005.
        String older = "01/04/" + (Integer.parseInt(fgen.myear) - 1);
        // An older receipt of 50 in batch B099 that has not been issued. A scan from the newer
        // B100 is then refused until the older stock goes first.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno) values ('00','02','000004',to_date('" + older + "','dd/mm/yyyy'),'70010001',50,0,'Y','B099')");
        scan(screen, qr("20"));
        assertEquals("Material in Old Mrr (000004) dated (" + older + ") of the Item (70010001) is Still Not Issued .Please issue it First ", lastAlert());

        // Nothing has been issued from B100, so the return finds a balance of 0. This message
        // names the item by name, not by code.
        sdm_issue_mpi returns = open(sdm_issue_mpi.class, "300012");
        click(returns, R.id.btnnew);
        pick(returns, R.id.acdept, 0);
        scan(returns, qr("25"));
        answer("10");
        click(returns, R.id.btnsave);
        assertEquals("Scanned Qty (10) for  Batch (B100) of Item  (Kraft Paper) is more than Batch Balance Qty ( 0 )", lastAlert());
    }

    @Test
    public void mpiIssueTakesAKibaLabelAsOnePiece() {
        mpi_issue screen = open(mpi_issue.class, "510007");
        click(screen, R.id.btnnew);
        // This first scan uses the default company and the item~batch~quantity form.
        scan(screen, "70010001~B100~5");
        fgen.mcd = "KIBA"; // its labels hold fixed positions and no quantity
        // The KIBA label holds receipt, date, item and batch, then one underscore. It becomes row
        // 2 with quantity 1.
        scan(screen, "0002000005" + mrrDay + "70010001" + "B100_");
        assertEquals(List.of("1 | Kraft Paper | 5 | KG", "2 | Kraft Paper | 1 | KG"), rows(screen, R.id.listView1));
    }

    @Test
    public void mpiIssueRefusesWrongCodes() {
        mpi_issue screen = open(mpi_issue.class, "510007");
        click(screen, R.id.btnnew);
        // A code without ~ separators is refused.
        scan(screen, "70010001");
        assertEquals("Not Scanned Properly ,Please Scan Again", lastAlert());
        scan(screen, "70010001~B100~5");
        // The same code scanned a second time is refused as a repeat.
        scan(screen, "70010001~B100~5");
        assertEquals("Repeated QR", lastAlert());
    }

    @Test
    public void materialReturnEntrySavesTypeEleven() throws Exception {
        receipt();
        sql("insert into type (id,type1,name) values ('M','61','Corrugation')");
        // The Material Return Entry line opens frm_mat_issue, which saves these entries as type
        // 11.
        frm_mat_issue screen = fromSdmMenu("Material Return Entry");
        click(screen, R.id.btnNew);
        pick(screen, R.id.txtDept, 0);
        // This time the Scan button is used instead of the typed field.
        scan(screen, qr("5"));
        click(screen, R.id.btnSave);
        yes();
        assertEquals("Material Return Entry has been saved.", lastAlert().split("\\n")[0]);
        // The return line records the 5 in iqtyout, with the department's type1 61 as acode.
        assertEquals("5!~!~!61", erp("select iqtyout||'!~!~!'||acode as col1 from ivoucher where type='11' and vchnum='000001'"));
    }

    @Test
    public void materialIssueEntryRefusesWhatIsNotInStock() {
        receipt();
        frm_mat_issue screen = open(frm_mat_issue.class, "300036");
        click(screen, R.id.btnNew);
        // Saving an empty grid is refused. The check searches every dialog shown, not only the
        // latest one.
        click(screen, R.id.btnSave);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && "No material selected!!".equals(shadowOf((AlertDialog) d).getMessage().toString())));
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText(qr("150"));
        click(screen, R.id.btnsrch);
        // The over-issue is caught on save, and the message reports the batch stock of 100.0.
        click(screen, R.id.btnSave);
        assertEquals("Please Check Material Kraft Paper\nStock Qty : 100.0\nIssue Qty : 150 ", lastAlert());
        // A receipt dated the day before mrrDate in batch B099 makes B100 no longer the oldest
        // stock.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno) values ('00','02','000004',to_date('" + mrrDate + "','dd/mm/yyyy')-1,'70010001',50,0,'Y','B099')");
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText(qr("20"));
        click(screen, R.id.btnsrch);
        assertTrue(lastAlert(), lastAlert().startsWith("Material in Old Mrr (000004)"));
    }

    @Test
    public void manuIssueRefusesUnknownReelsAndNoDepartment() {
        reelReceipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        manu_iss screen = open(manu_iss.class, "300023");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText("R1001");
        // No department has been picked, so even a known reel is refused.
        click(screen, R.id.btnsrch);
        assertEquals("Please Select Proper Department", lastAlert());
        ((EditText) screen.findViewById(R.id.txtBarcode)).setText("R9999");
        // R9999 has no reelvch row.
        click(screen, R.id.btnsrch);
        assertEquals("Reel Not Found.Scan Again", lastAlert());
    }

    @Test
    public void paintIssuesByTheQuantityTyped() throws Exception {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        // The returned label is not used. This menu line's job card code is built below from
        // today's date as gettodaydate writes it, followed by the job's item code.
        jobCard();
        sql("update costestimate set col5='40' where vchnum='000045'");
        frm_issue_paint screen = fromSdmMenu("Issue Entry" + fgen.textseprator + "Job Card Item");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        // Job card number, today's date as written, then item 90010001.
        scan(screen, "000045" + fgen.gettodaydate() + "90010001");
        scan(screen, label("25"));
        // After a label scan this screen asks for a quantity, and 20 of the label's 25 is issued.
        answer("20");
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // Here the batch column of the saved type 30 row holds the job card number.
        assertEquals("20!~!~!000045", erp("select iqtyout||'!~!~!'||btchno as col1 from ivoucher where type='30' and vchnum='000001'"));
    }

    /** Reels R1001 and R1002 of Kraft Reel (group 07, 500 kg each) received on MRR 000006; job card 000045 asks for 300 kg of it. */
    private String reelJobCard() {
        sql("insert into item (icode,iname,unit) values ('07010001','Kraft Reel','KG')");
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        // The stock line of 1000 kg covers both 500 kg reels.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','02','000006',to_date('" + mrrDate + "','dd/mm/yyyy'),'07010001',1000,0,'Y')");
        // Each reel's core number is "V-" followed by the reel number.
        for (String reel : new String[]{"R1001", "R1002"})
            sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,coreelno,reelwin,reelwout) values ('00','02','000006',to_date('" + mrrDate + "','dd/mm/yyyy'),'07010001','" + reel + "','V-" + reel + "',500,0)");
        String job = jobCard();
        // Points the job card at the reel item, with 300 kg required.
        sql("update costestimate set col9='07010001',col7='300' where vchnum='000045'");
        return job;
    }

    /** Types a code (a reel number or a label) in the code field and its quantity in the Enter Qty prompt. */
    private static void typeCode(Activity screen, String code, String qty) {
        ((EditText) screen.findViewById(R.id.barcoderead)).setText(code);
        // btnsrch reads barcoderead, and answer fills the quantity prompt that the search opens.
        click(screen, R.id.btnsrch);
        answer(qty);
    }

    /** SDM's Issue Against Job Card for reels: a new entry to Printing against the reel job card. */
    private frm_issue_paint reelIssueAgainstTheJobCard() throws Exception {
        String job = reelJobCard();
        frm_issue_paint screen = fromSdmMenu("Issue Against Job Card");
        // rdok selects reel numbers on this screen and is clicked before btnnew.
        click(screen, R.id.rdok);
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        // The job card is scanned first; the reels are typed after it.
        scan(screen, job);
        return screen;
    }

    @Test
    public void paintIssuesTypedReelsEachByItsQuantity() throws Exception {
        frm_issue_paint screen = reelIssueAgainstTheJobCard();
        typeCode(screen, "R1001", "60");
        // The 60 kg row is removed, so only the later 120 counts for R1001.
        removeTheFirstRow(screen);
        assertEquals(List.of(), rows(screen, R.id.listView1));
        typeCode(screen, "R1001", "120");
        typeCode(screen, "R1002", "95");
        assertEquals(List.of("0 | Kraft Reel | 120 | R1001", "0 | Kraft Reel | 95 | R1002"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // Each reel gets its own type 31 reelvch row with its typed weight, listed in reel order.
        assertEquals("R1001 120,R1002 95", erp("select listagg(trim(kclreelno)||' '||reelwout,',') within group (order by kclreelno) as col1 from reelvch where type='31' and vchnum='000001'"));
        // The stock lines total 120 + 95 = 215, below the 300 the job card requires.
        assertEquals("215", erp("select sum(iqtyout) as col1 from ivoucher where type='31' and vchnum='000001'"));
    }

    @Test
    public void paintIssuesAScannedReelsWholeBalance() throws Exception {
        frm_issue_paint screen = reelIssueAgainstTheJobCard();
        scan(screen, "R1001"); // the camera asks no quantity
        // The reel's whole 500 kg balance becomes the row quantity.
        assertEquals(List.of("0 | Kraft Reel | 500 | R1001"), rows(screen, R.id.listView1));
    }

    @Test
    public void paintTakesBackALabelWhoseQuantityIsLeftEmptyForPrin() throws Exception {
        frm_issue_paint screen = sheetLabelReturnedAgainstTheJobCard("PRIN");
        // For PRIN an empty answer is accepted and leaves the quantity column blank.
        answer("");
        assertEquals(List.of("0 | Kraft Paper |  | -"), rows(screen, R.id.listView1));
    }

    @Test
    public void paintTakesBackATypedReel() throws Exception {
        String job = reelJobCard();
        // Marks all 500 kg of R1001 as issued, so there is reel weight to take back.
        sql("update reelvch set reelwout=500 where kclreelno='R1001'"); // the whole reel went out
        frm_issue_paint screen = fromSdmMenu("Return Entry" + fgen.textseprator + "Job Card");
        click(screen, R.id.rdok);
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        scan(screen, job);
        // 80 kg of R1001 is taken back.
        typeCode(screen, "R1001", "80");
        // the same reel written twice on the device for this entry
        fgen.exc_sqlite(screen, "insert into reelvchx (branchcd,type,vchnum,vchdate,kclreelno,rinsp_by) select branchcd,type,vchnum,vchdate,kclreelno,rinsp_by from reelvchx where kclreelno='R1001'");
        // Saving is refused while reelvchx holds R1001 twice.
        click(screen, R.id.btnsave);
        assertEquals("Duplicate Reel found in the Entry!!!!!", lastAlert());
        // Deleting the row with the highest rowid removes the copy just inserted, leaving one
        // R1001.
        fgen.exc_sqlite(screen, "delete from reelvchx where rowid=(select max(rowid) from reelvchx)");
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // The return saves as type 11, with 80 in on both the reel row and the stock line.
        assertEquals("R1001 80", erp("select trim(kclreelno)||' '||reelwin as col1 from reelvch where type='11' and vchnum='000001'"));
        assertEquals("80", erp("select sum(iqtyin) as col1 from ivoucher where type='11' and vchnum='000001'"));
    }

    @Test
    public void paintIssuesAScannedLabelByItsOwnQuantityAfterATypedOne() {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        frm_issue_paint screen = open(frm_issue_paint.class, "300021");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        scan(screen, jobCard());
        // The typed label takes the typed 20 instead of its own 25.
        typeCode(screen, label("25"), "20");
        // A label scanned afterwards uses its own 7, not the quantity typed before.
        scan(screen, label("7"));
        assertEquals(List.of("0 | Kraft Paper | 20 | ", "0 | Kraft Paper | 7 | "), rows(screen, R.id.listView1));
    }

    @Test
    public void paintRefusesWhatTheJobCardDoesNotNeed() {
        receipt();
        sql("insert into item (icode,iname,unit) values ('70010002','Liner Paper','KG')");
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        frm_issue_paint screen = open(frm_issue_paint.class, "300021");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acdept, 0);
        // No costestimate row matches this code.
        scan(screen, "00009920260101");
        assertEquals("Job Card Not Found,Please Select Again", lastAlert());
        scan(screen, jobCard());
        // 45 is more than the job card's 40. The scan is accepted, and saving refuses it.
        scan(screen, label("45"));
        // The same label with its item changed to Liner Paper, which the job card does not ask
        // for.
        scan(screen, label("25").replace("70010001", "70010002"));
        assertEquals("This item is not in the Request Items", lastAlert());
        click(screen, R.id.btnsave);
        assertEquals("Can not issue more then Requirment\n\nRequired Qty : 40\nQty Issue : 45 \n\nCheck Row No. 1", lastAlert());
    }

    @Test
    public void brplIssuesAgainstAStoreRequest() throws Exception {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        // A type 38 store request from Printing for 40, still open.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,iqty_chl,store,inspected,stage,acode,o_deptt,ent_by) values ('00','38','000008',trunc(sysdate),'70010001',0,0,40,'N','N','62','62','Printing','CLERK')");
        sdm_issue_brpl screen = fromSdmMenu("Issue Entry" + fgen.textseprator + "Store Request");
        click(screen, R.id.btnnew);
        // Picking the request sets the department to Printing_62.
        pick(screen, R.id.acplan, 0);
        assertEquals("Printing_62", ((TextView) screen.findViewById(R.id.acdept)).getText().toString());
        scan(screen, qr("15"));
        click(screen, R.id.btnsave);
        // The issue is saved under the request's number 000008, with acode 62.
        assertEquals("Entry has been Saved with Doc.No. (000008)", lastAlert());
        assertEquals("15!~!~!62", erp("select iqtyout||'!~!~!'||acode as col1 from ivoucher where type='38' and vchnum='000008' and iqtyout>0"));
    }

    @Test
    public void brplRefusesIssuesWithoutARequest() {
        fgen.mcd = "BRPL";
        receipt();
        sdm_issue_brpl screen = open(sdm_issue_brpl.class, "300011");
        click(screen, R.id.btnnew);
        // With no open slip, starting a new entry is refused at once.
        assertEquals("Please Enter Plan / Request Slip to Issue Material!!", lastAlert());
        requestSlip();
        sql("insert into item (icode,iname,unit) values ('70010002','Liner Paper','KG')");
        // Receipt 000009 of 60 kg of Liner Paper in batch L200.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno) values ('00','02','000009',to_date('" + mrrDate + "','dd/mm/yyyy'),'70010002',60,0,'Y','L200')");
        // The screen is opened again so that the new slip can be picked.
        screen = open(sdm_issue_brpl.class, "300011");
        click(screen, R.id.btnnew);
        pick(screen, R.id.acplan, 0);
        // A Liner Paper label, in the same layout as qr.
        scan(screen, "0002000009" + mrrDay + "70010002" + "L200___________" + "5");
        assertEquals("This item is not in the Request Items", lastAlert());
    }

    @Test
    public void manuIssuesSheetsOfABatch() {
        receipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        manu_iss screen = open(manu_iss.class, "300023");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdrej);
        pick(screen, R.id.acdept, 0);
        scan(screen, label("25"));
        // A batch containing a single quote is stored unchanged, as the saved rows show.
        scan(screen, label("15").replace("B100", "B'10"));
        // Scanning the first label again is refused, and the grid keeps its two rows.
        scan(screen, label("25"));
        assertEquals("Repeated QR", lastAlert());
        assertEquals(List.of("0 | Kraft Paper | 25 | B100", "0 | Kraft Paper | 15 | B'10"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // Two type 30 lines in batch order, B'10 before B100, each linked to receipt 000005
        // through genum.
        assertEquals("15!~!~!000005!~!~!B'10 25!~!~!000005!~!~!B100", erp("select listagg(iqtyout||'!~!~!'||genum||'!~!~!'||btchno,' ') within group (order by btchno) as col1 from ivoucher where type='30' and vchnum='000001'"));
    }

    @Test
    public void manuTakesBackPartOfAReel() {
        reelReceipt();
        sql("insert into type (id,type1,name) values ('M','62','Printing')");
        // A type 31 reel row with all 250 kg of R1001 issued, so part of it can come back.
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,acode,icode,kclreelno,coreelno,reelwin,reelwout) values ('00','31','000002',trunc(sysdate),'060001','07010001','R1001','C77',0,250)");
        // The matching type 31 stock line of 250 out.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,styleno,genum,gedate) values ('00','31','000002',trunc(sysdate),'07010001',0,250,'Y','-','-',trunc(sysdate))");
        manu_iss screen = open(manu_iss.class, "300024");
        click(screen, R.id.btnnew);
        click(screen, R.id.rdok);
        pick(screen, R.id.acdept, 0);
        // On this return screen a scanned reel asks for a quantity, unlike the whole-balance reel
        // scan on frm_issue_paint.
        scan(screen, "R1001");
        answer("50");
        assertEquals(List.of("0 | Kraft Reel | 50 | R1001"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // The reel row and the stock line are both saved as type 11, with 50 in.
        assertEquals("50", erp("select reelwin as col1 from reelvch where type='11' and kclreelno='R1001'"));
        assertEquals("50", erp("select iqtyin as col1 from ivoucher where type='11' and vchnum='000001'"));
    }
}
