/*
 * Robolectric tests that drive the production screens through the same path a user takes: the main
 * menu list, pick lists, scan results, confirmation dialogs and report rows. Each test seeds rows
 * with sql(), works the screens through the static helpers, and then checks the saved rows with
 * erp() and the errors the ERP logged with erpErrors(). Every helper that causes UI work idles the
 * main looper afterwards, so the next step sees the finished screen. Many tests chain screens: a
 * menu option opens a rptlevel5 list, a tapped row followed by yes() starts the next screen, and
 * next() opens it with the intent that was started.
 */
package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The production screens, each opened from the main menu as a user reaches it, on the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        // These static flags outlive a single test, so they are reset before each one to keep a
        // value set by an earlier test from changing how the screens start.
        fgen.firstEntered = "N";
        fgen.directOpen = "N";
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The statement itself is the failure message, so a refused insert shows exactly which one
     * failed.
     */
    static void sql(String statement) {
        assertEquals(statement, "Data Saved", wservice_json.execute_transaction(fgen.mcd, statement));
    }

    /**
     * Reads the column named col1, so every query passed in must alias its single result as col1.
     */
    static String erp(String query) {
        return wservice_json.seek_iname(fgen.mcd, query, "col1");
    }

    /**
     * Idles for fgen.loadms, the same delay the screens use for their loads, so that posted
     * loading work has finished.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
    }

    /**
     * btnid is set before setup, which runs the activity through onCreate to onResume, so it is
     * already in place while the screen is created.
     */
    static <T extends Activity> T open(Class<T> screen, String btnid) {
        fgen.btnid = btnid;
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        idle();
        return activity;
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps the main menu's line with this text and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T fromMenu(String text) throws Exception {
        // Resets the group the menu starts on, so the expansion left by an earlier test does not
        // carry over.
        fgen.expendpos = 0;
        Rptlist menu = Robolectric.buildActivity(Rptlist.class).setup().get();
        idle();
        ExpandableListView list = menu.findViewById(R.id.explist1);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++)
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                Object child = groups.getChild(g, c);
                // The child's label is read from its private "text" field by reflection, because
                // the adapter's children expose no accessor the test can use.
                java.lang.reflect.Field field = child.getClass().getDeclaredField("text");
                field.setAccessible(true);
                if (!field.get(child).equals(text)) continue;
                // A child has a valid flat list position only while its group is expanded, so the
                // group is expanded before the position is computed and clicked.
                list.expandGroup(g);
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                Intent screen = shadowOf(menu).getNextStartedActivity();
                Class<T> type = (Class<T>) Class.forName(screen.getComponent().getClassName());
                // The started intent is passed to the new activity so that its extras reach the
                // screen, just as on a real launch.
                T activity = Robolectric.buildActivity(type, screen).setup().get();
                idle();
                return activity;
            }
        // Reached only when no child of any group carries exactly this text.
        throw new AssertionError("no menu line " + text);
    }

    /** Picks the first entry of the field's drop-down list that contains text, as a tap on it does. */
    static void pick(AutoCompleteTextView field, String text) {
        ListAdapter items = field.getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItem(i).toString().contains(text)) {
                // Passing false keeps the field from filtering its drop-down, so the adapter
                // positions stay as they were for the listener call. The first entry that contains
                // the text wins, and, unlike the other pick, no idle follows.
                field.setText(items.getItem(i).toString(), false);
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        throw new AssertionError(text + " not in " + field.getAdapter().getCount() + " entries");
    }

    /** Picks the entry at position from the field's drop-down, as a tap on it does. */
    static void pick(Activity screen, int id, int position) {
        AutoCompleteTextView field = screen.findViewById(id);
        field.setText(field.getAdapter().getItem(position).toString());
        field.getOnItemClickListener().onItemClick(null, null, position, position);
        idle();
    }

    /** Types text into the input dialog on top and presses its Save button. */
    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses the scan button and hands the code back as the scanner app does. */
    static void scan(Activity screen, int button, String code) {
        // The scanner must be registered before the click so the screen's scan intent resolves;
        // the intent is then checked for the SCAN action and answered with SCAN_RESULT, which
        // reaches the screen's onActivityResult.
        ErpHost.scannerInstalled();
        screen.findViewById(button).performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The message of the last alert shown (progress spinners aside). */
    static String lastAlert() {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly. The newest match wins,
        // and an empty string means no alert has been shown yet.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof android.app.ProgressDialog))
                return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
        return "";
    }

    /** The ERP's errors, but for the blank statements that screens send when they have no query. */
    List<String> erpErrors() {
        List<String> errors = new ArrayList<>();
        // host.erp.errors collects every statement the ERP refused during the test, so tests
        // assert an empty result at their end.
        for (String error : host.erp.errors)
            if (!error.contains("SQL statement:\n [")) errors.add(error);
        return errors;
    }

    /** Answers Yes to the last question asked. */
    static void yes() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only the newest alert that is not a ProgressDialog is answered; when none exists,
        // nothing is clicked and the looper is still idled.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof android.app.ProgressDialog)) {
                ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
        // Idled twice so that work posted by tasks that ran in the first round also runs before
        // the caller goes on.
        idle();
        idle();
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> rows(ListView list, int column) {
        // Robolectric does not lay out the ListView, so populateItems builds its child rows; only
        // the rows built this way are read.
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(column)).getText().toString());
        return texts;
    }


    /** Opens the screen that this one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the activity started most recently and opens it with that same intent. If nothing
        // was started, the intent is null and the call fails.
        Intent screen = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(screen.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, screen).setup().get();
        idle();
        return activity;
    }

    /** Taps the first cell of a row of the report's table (row 1 is the first row of data). */
    static void tapRow(rptlevel5 report, int row) {
        android.view.ViewGroup table = report.findViewById(R.id.table);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each cell carries an int array {row, column} under the tag key R.id.table; column -1
            // marks the cell that answers a tap on the row.
            int[] cell = (int[]) table.getChildAt(i).getTag(R.id.table);
            if (cell[0] == row && cell[1] == -1) {
                table.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** The texts of a row of the report's table, from its first column. */
    static List<String> reportRow(rptlevel5 report, int row) {
        android.view.ViewGroup table = report.findViewById(R.id.table);
        // The TreeMap sorts the cells by column, so column -1 comes first and the texts follow in
        // column order whatever the order of the views.
        java.util.TreeMap<Integer, String> cells = new java.util.TreeMap<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            int[] cell = (int[]) table.getChildAt(i).getTag(R.id.table);
            if (cell[0] == row) cells.put(cell[1], ((TextView) table.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        }
        return new ArrayList<>(cells.values());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    @Test
    public void workBookSavesTheWorkDoneForAClient() throws Exception {
        // Copies the DEMO company rows under codes beginning with FINS and logs into that company,
        // since this screen is reached from its menu.
        sql("insert into co (code,name,fmdate,todate) select 'FINS'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        host.login("FINS", "ADMIN", "ADMIN");
        sql("insert into typegrp (id,acref2,name) values ('SC','AC01','Acme Mills')");
        sql("insert into typegrp (id,type1,name) values ('AB','B1','Billing')");
        work_book book = fromMenu("Work Book");
        book.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Fill all Values", lastAlert());

        ((Spinner) book.findViewById(R.id.spcd)).setSelection(0);
        ((Spinner) book.findViewById(R.id.spinfo)).setSelection(0);
        // Selecting the first entry of each spinner fills txtcd and txtinfo from the single
        // typegrp rows seeded for SC and AB.
        idle();
        assertEquals("Acme Mills", text(book, R.id.txtcd));
        assertEquals("Billing", text(book, R.id.txtinfo));
        type(book, R.id.txtremark, "Posted the invoices");
        book.findViewById(R.id.btnsave).performClick();
        assertEquals("Data Saved Successfully", lastAlert());
        // The first work_done record is numbered 000001 and keeps the AC01 code and name, the B1
        // code and name and the remark, with amount 0 and status N.
        assertEquals("000001 AC01 Acme Mills B1 Billing Posted the invoices 0 N", erp("select vchnum||' '||ccode||' '||cname||' '||abcode||' '||remark1||' '||remark2||' '||amount||' '||status as col1 from work_done where type='WD'"));
    }

    @Test
    public void curingStatusOfAScannedLot() throws Exception {
        curing_status_dljm curing = fromMenu("Curing Status");
        // The scan value is the lot number, a "dd/MM/yyyy HH:mm" time and a trailing space; a time
        // from 2020 is long past any cure time, so the screen reports that curing is done.
        scan(curing, R.id.btnscan, "LOT000123456789" + "01/01/2020 10:00" + " ");
        assertEquals("Curing Done", text(curing, R.id.Time_left));

        curing = fromMenu("Fan Blade Curing");
        // The time is formatted to the minute, which drops up to 59 seconds. Elapsed time
        // therefore ranges from 24 h 0 min to just under 24 h 1 min, and the left time shows
        // either 48 hrs 0 mins or 47 hrs 59 mins.
        String dayAgo = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(System.currentTimeMillis() - 24 * 3600_000L));
        scan(curing, R.id.btnscan, "LOT000123456789" + dayAgo + " ");
        assertTrue(text(curing, R.id.Time_left), text(curing, R.id.Time_left).matches("(48 hrs 0|47 hrs 59) mins  Under Curing"));
    }

    @Test
    public void jobCardTrackingShowsTheScannedJobRoll() throws Exception {
        sql("insert into vu_jr_track (process,item_name,part_no,jr_no,prodn_dt,erp_code,jr_qty,insp_qty,bal,bal_perc,stg_cd,tmp_cd) values ('Moulding','Fan Blade','FB-1','JR0007',to_date('03/05/2026','dd/mm/yyyy'),'90010001',100,40,60,60,'63','-')");
        sql("insert into inspmst (branchcd,type,icode,srno,amddt,col1) values ('00','69','90010001',1,'61','Cutting')");
        sql("insert into inspmst (branchcd,type,icode,srno,amddt,col1) values ('00','69','90010001',2,'63','Moulding')");
        sql("insert into famst (acode,aname) values ('160001','Blue Traders')");
        sql("insert into prod_sheet (branchcd,type,cell_refn,remarks2) values ('00','86','160001','JR0007')");
        jrtrack track = fromMenu("Job Card Tracking");
        // The scan value is the production date, the erp_code 90010001 and the job roll JR0007,
        // which together match the seeded vu_jr_track row.
        scan(track, R.id.btnscan, "03/05/2026" + "90010001" + "JR0007");
        assertEquals("JR0007", text(track, R.id.txt1));
        assertEquals("Fan Blade", text(track, R.id.txt2));
        assertEquals("Moulding", text(track, R.id.txt3));
        // The row's stg_cd '63' is the inspmst entry with srno 2 (Moulding), and txt4 is expected
        // to show Cutting, the srno 1 entry.
        assertEquals("Cutting", text(track, R.id.txt4));
        assertEquals("60", text(track, R.id.txt5));
        // txt7 comes from the prod_sheet row that links JR0007 through cell_refn 160001 to the
        // famst name.
        assertEquals("Blue Traders", text(track, R.id.txt7));
        assertEquals("90010001", text(track, R.id.txt8));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void stageTransferMovesAScannedBatchToTheNextStage() throws Exception {
        sql("insert into type (id,type1,name) values ('1','61','Corrugation')");
        sql("insert into type (id,type1,name) values ('1','62','Printing')");
        sql("insert into item (icode,iname) values ('90010001','Carton')");
        // The stock of 100 of batch B0001 sits at stage 61, which is the Corrugation entry of the
        // stage list.
        sql("insert into ivouchertest (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,stage,store,btchno,purpose,binno) values ('00','15','000001',trunc(sysdate),'90010001',100,0,'61','W','B0001','Carton','-')");
        stg_tfr_test transfer = fromMenu("Stage Transfer");
        transfer.findViewById(R.id.btnnew).performClick();
        idle();
        transfer.findViewById(R.id.btnsave).performClick();
        assertEquals("No record to Save .Scan Atleat one Barcode", lastAlert());
        pick(transfer.findViewById(R.id.stgFrom), "Corrugation");
        pick(transfer.findViewById(R.id.stgTo), "Corrugation");
        // The same stage is picked for both ends first, so this scan must be refused with the
        // same-stage alert before any lookup.
        scan(transfer, R.id.btnscan, "90010001B0001");
        assertEquals("From Stage and To Stage Can Not be Same!!", lastAlert());
        pick(transfer.findViewById(R.id.stgTo), "Printing");
        // An icode and batch pair with no ivouchertest row, so the lookup finds no stock.
        scan(transfer, R.id.btnscan, "90010009B0009");
        assertEquals("Material Not Found!!", lastAlert());

        // The scan value is the icode 90010001 followed by the batch B0001.
        scan(transfer, R.id.btnscan, "90010001B0001");
        ListView list = transfer.findViewById(R.id.listView1);
        assertEquals("[Carton]", rows(list, R.id.tvcol2).toString());
        assertEquals("[100]", rows(list, R.id.tvcol3).toString());
        transfer.findViewById(R.id.btnsave).performClick();
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        // rec_iss C sorts before D: the C row takes 100 out at stage 61 with acpt_ud 0, and the D
        // row puts 100 in at stage 62 with acpt_ud 100.
        assertEquals("C 61 0 100 0 D 62 100 0 100", erp("select listagg(rec_iss||' '||stage||' '||iqtyin||' '||iqtyout||' '||acpt_ud,' ') within group (order by rec_iss) as col1 from ivouchertest where type='3A' and btchno='B0001'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void kanbanOrdersTheScannedItemsFromTheirSupplier() throws Exception {
        sql("insert into item (icode,iname,cpartno,unit) values ('90010001','Carton','CP-1','NOS')");
        sql("insert into itembal (branchcd,icode,imin,imax,iord) values ('00','90010001',10,50,40)");
        sql("insert into famst (acode,aname,email,addr1,addr2,addr3) values ('160001','Blue Traders','sales@blue.example','Plot 4','Sector 2','Delhi')");
        frmkanban kanban = fromMenu("Kanban");
        kanban.findViewById(R.id.btnnew).performClick();
        idle();
        kanban.findViewById(R.id.btnsave).performClick();
        assertEquals("No record to Save .Scan atleast one Barcode", lastAlert());
        // The scan value is an icode followed by the supplier acode. Item 90010009 has no item or
        // itembal row, and the screen answers with this alert.
        scan(kanban, R.id.btnscan, "90010009160001");
        assertEquals("Binning Already Done!!", lastAlert());

        scan(kanban, R.id.btnscan, "90010001160001");
        ListView list = kanban.findViewById(R.id.listView1);
        // The item name is shown in upper case, and the quantity column holds 40, as in the seeded
        // itembal row.
        assertEquals("[CARTON]", rows(list, R.id.tvcol2).toString());
        assertEquals("[40]", rows(list, R.id.tvcol4).toString());
        kanban.findViewById(R.id.btnsave).performClick();
        // The save writes a type '76' budgmst record numbered 000001 for the supplier, the item
        // and 40.
        assertEquals("160001 90010001 40", erp("select acode||' '||icode||' '||jobcardqty as col1 from budgmst where type='76' and vchnum='000001'"));
        // The mail goes to the email of the scanned supplier's famst row, and the outbox records
        // it with the KANBAN System subject.
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.contains("MAIL sales@blue.example: KANBAN System"));
        assertEquals("Mail has been sent to sales@blue.example", lastAlert());
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void fgProductionEntryThenItsReceivingOnQcApprovalAndTheTagPrint() throws Exception {
        sql("insert into typegrp (branchcd,id,acref,name) values ('00','WI','61','Corrugation')");
        // The item's mat9 '61' matches the acref of the WI stage row, which is what ties Carton to
        // the Corrugation stage.
        sql("insert into item (icode,iname,cpartno,mat9) values ('90010001','Carton','CP-1','61')");
        frm_stg_prod entry = fromMenu("FG Production Entry");
        entry.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Selected Product for Production Entry!!", lastAlert());
        entry.findViewById(R.id.btnNew).performClick();
        // Pressing New numbers the entry 000001 and dates it today.
        assertEquals("000001 : " + fgen.gettodaydate(), text(entry, R.id.txtvchnudt));
        pick(entry.findViewById(R.id.txtStg), "Corrugation");
        pick(entry.findViewById(R.id.txtiname), "Carton");
        assertEquals("CP-1", text(entry, R.id.txtcpartno));
        type(entry, R.id.txtProdQty, "100");
        entry.findViewById(R.id.btnAddNewRow).performClick();
        assertEquals("[100]", rows(entry.findViewById(R.id.sg1), R.id.tvcol4).toString());
        entry.findViewById(R.id.btnSave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Production Entry has been saved.\nEntry No. : 000001"));
        // The type '15' row holds stage 61 in acode and 100 in iqty_chl with iqtyin 0, store W and
        // batch B0001.
        assertEquals("61 90010001 0 100 W B0001", erp("select acode||' '||icode||' '||iqtyin||' '||iqty_chl||' '||store||' '||btchno as col1 from ivoucher where type='15'"));

        frm_stg_prod receiving = fromMenu("FG Rcv / QC Approval");
        receiving.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnInfo));
        rptlevel5 pending = next(receiving);
        // The first cell of a pending row joins the entry number and date with two spaces on each
        // side of the dash.
        assertEquals("000001  -  " + fgen.gettodaydate(), reportRow(pending, 1).get(0));
        tapRow(pending, 1);
        yes();
        frm_stg_prod approval = next(pending);
        assertEquals("[100]", rows(approval.findViewById(R.id.sg1), R.id.tvcol4).toString());
        approval.findViewById(R.id.btnSave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("FG Receiving Entry has been saved.\nEntry No. : 000001"));
        // The receipt books the 100 into iqtyin with store Y and keeps the production entry number
        // 000001 in invno.
        assertEquals("90010001 100 Y 000001", erp("select icode||' '||iqtyin||' '||store||' '||invno as col1 from ivoucher where type='17'"));

        receiving.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnPrintJC));
        rptlevel5 printed = next(receiving);
        tapRow(printed, 1);
        yes();
        Intent print = shadowOf(printed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        // The view URL ends in a fixed marker followed by branch 00, type 17, entry 000001 and
        // today's date.
        assertTrue(print.getDataString(), print.getDataString().endsWith("@F25245A@0017000001" + fgen.gettodaydate()));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    /** A new complaint by Ravi on the machine Press 1 of Production, in shift A. */
    static frm_maint_complnt newComplaint() throws Exception {
        // Seeds the shift, department and machine rows that the three pick lists offer; the helper
        // fills the form but leaves saving to the caller.
        sql("insert into type (id,type1,name) values ('D','11','Shift A')");
        sql("insert into type (id,type1,name) values ('M','61','Production')");
        sql("insert into pmaint (branchcd,type,mchcode,mchname,acode) values ('00','10','M01','Press 1','61')");
        frm_maint_complnt complaint = fromMenu("Maint. Request/Complaint Entry");
        complaint.findViewById(R.id.btnNew).performClick();
        pick(complaint.findViewById(R.id.txtShift), "Shift A");
        pick(complaint.findViewById(R.id.txtdept), "Production");
        pick(complaint.findViewById(R.id.txtMCno), "Press 1");
        type(complaint, R.id.txtComplaintBy, "Ravi");
        return complaint;
    }

    @Test
    public void maintenanceComplaintThenTheActionThatClosesIt() throws Exception {
        // The ML row for 404 names user 000001 with YES, and that user is given a contact number,
        // so saving sends an SMS to it.
        sql("insert into typegrp (id,type1,acref,acref2) values ('ML','404','000001','YES')");
        sql("update evas set contactno='9800000001' where userid='000001'");
        frm_maint_complnt complaint = newComplaint();
        assertEquals("000001 : " + fgen.gettodaydate(), text(complaint, R.id.txtvchnudt));
        type(complaint, R.id.txtComplaintDesc, "Oil leak");
        complaint.findViewById(R.id.btnSave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Maint. Request/Complaint Entry has been saved.\nEntry No. : 000001"));
        // The scratch row keeps the shift code in acode, the machine code and name, the department
        // code and name, the complainant, the description, and '-' in col22.
        assertEquals("11 M01 Press 1 61 Production Ravi Oil leak -", erp("select acode||' '||col2||' '||col3||' '||col4||' '||col18||' '||col19||' '||col1||' '||col22 as col1 from scratch where type='MN'"));
        // The first outbox entry is an SMS to the contact number of the linked user, naming the
        // complaint number and ADMIN.
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.get(0).startsWith("SMS 9800000001: New Maintenance complaint no. 000001 by ADMIN"));

        frm_maint_complnt action = fromMenu("Maint. Action on Request/Complaint");
        action.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnInfo));
        rptlevel5 requests = next(action);
        assertEquals("[000001  -  " + fgen.gettodaydate() + ", Oil leak, ADMIN]", reportRow(requests, 1).subList(0, 3).toString());
        tapRow(requests, 1);
        yes();
        frm_maint_complnt closing = next(requests);
        // The machine field shows the name and code joined by " ~ ".
        assertEquals("Press 1 ~ M01", text(closing, R.id.txtMCno));
        assertEquals("Oil leak", text(closing, R.id.txtComplaintDesc));
        type(closing, R.id.txtCorrAction, "Seal replaced");
        closing.findViewById(R.id.btnSave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Maint. Action on Request/Complaint has been saved.\nEntry No. : 000001"));
        // listagg here has no separator, and a single string is expected, so the action must
        // update the one MN row: branch 00, remarks, Closed in col22, ADMIN in col23 and the
        // description in col1.
        assertEquals("00 Seal replaced Closed ADMIN Oil leak", erp("select listagg(branchcd||' '||remarks||' '||col22||' '||col23||' '||col1) as col1 from scratch where type='MN'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void aComplaintTheErpRefusesIsNotSavedAndOneWithNoLinkedUserSaysSo() throws Exception {
        frm_maint_complnt complaint = newComplaint();
        type(complaint, R.id.txtComplaintDesc, "Operator's oil leak"); // DataSet does not double the quote: the ERP refuses it
        complaint.findViewById(R.id.btnSave).performClick();
        yes();
        assertEquals("Not Saved!!Please Try by Re-Save!!", lastAlert());
        // The refused statement leaves no MN row, so the failed save wrote nothing.
        assertEquals("0", erp("select count(*) as col1 from scratch where type='MN'"));

        type(complaint, R.id.txtComplaintDesc, "Oil leak");
        complaint.findViewById(R.id.btnSave).performClick();
        yes();
        assertEquals("1", erp("select count(*) as col1 from scratch where type='MN'"));
        // No ML 404 row is seeded in this test, so the complaint is saved and the screen asks for
        // a linked user instead of sending anything.
        assertEquals("Please Link User ID to SMS/Mail ID No. 404", lastAlert());
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.isEmpty());
    }

    /** A job card (type 30) for the Carton whose stages are Printing Op (section 62) then Cutting Op (section 63). */
    static void jobCard() {
        sql("insert into item (icode,iname) values ('90010001','Carton')");
        // Both costestimate rows belong to job 000010, with srno 0 and 1; every test that uses
        // this job expects 100 as its quantity.
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,srno,icode,qty,col13,col14) values ('00','30','000010',trunc(sysdate),'0','90010001',100,'2','50')");
        sql("insert into costestimate (branchcd,type,vchnum,vchdate,srno,icode,qty,col13,col14) values ('00','30','000010',trunc(sysdate),'1','90010001',100,'2','50')");
        sql("insert into type (id,type1,name,addr1) values ('K','P1','Printing Op','62')");
        sql("insert into type (id,type1,name,addr1) values ('K','C1','Cutting Op','63')");
        sql("insert into type (id,type1,name) values ('1','62','Printing')");
        sql("insert into type (id,type1,name) values ('1','63','Cutting')");
        // The itwstage order puts P1 before C1, and the K type rows map P1 to section 62 and C1 to
        // section 63, so finishing P1 hands the quantity on from 62 to 63.
        sql("insert into itwstage (branchcd,type,icode,srno,stagec,mtime1) values ('00','10','90010001',1,'P1',5)");
        sql("insert into itwstage (branchcd,type,icode,srno,stagec,mtime1) values ('00','10','90010001',2,'C1',0)");
        sql("insert into type (id,type1,name,acode,stform,addr1,addr2) values ('D','11','Shift A','00','00','23','59')");
        // This ':' row ties machine group PR, under which Printer 1 is filed, to section 62.
        sql("insert into type (id,type1,addr1) values (':','PR','62')");
        sql("insert into pmaint (branchcd,type,mchcode,mchname,acode) values ('00','10','PR/01','Printer 1','PR')");
        // These typewip rows are the section 62 reasons that the tests pick: Power Cut for
        // downtime and Smudged for rejection.
        sql("insert into typewip (branchcd,id,type1,name) values ('00','DTC62','95','Power Cut')");
        sql("insert into typewip (branchcd,id,type1,name) values ('00','RJC62','101','Smudged')");
    }

    @Test
    public void jobWiseProductionStartsStopsAndSavesAJob() throws Exception {
        jobCard();
        prodn_entry entry = fromMenu("Job Wise Production");
        entry.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnInfo));
        rptlevel5 jobs = next(entry);
        // Before anything is started, the row shows the job number and date, the item, the ordered
        // quantity 100, 0 done, 100 left and Waiting.
        assertEquals("[000010  -  " + fgen.gettodaydate() + ", Carton, 100, 0, 100, Waiting]", reportRow(jobs, 1).toString());
        tapRow(jobs, 1);
        yes();
        prodn_entry started = next(jobs);
        assertEquals("000010_" + fgen.gettodaydate() + "-Carton", text(started, R.id.txtjobno));
        assertEquals("100.0", text(started, R.id.txtProdQty));
        // Starting is refused first for the missing machine and then for the missing stage, and
        // succeeds only once both are picked.
        started.findViewById(R.id.lblTimein).performClick();
        assertEquals("Please Select Machine !!", lastAlert());
        pick(started.findViewById(R.id.txtMachine), "Printer 1");
        started.findViewById(R.id.lblTimein).performClick();
        assertEquals("Please Select Stage !!", lastAlert());
        pick(started.findViewById(R.id.txtStage), "Printing Op");
        started.findViewById(R.id.lblTimein).performClick();
        assertTrue(lastAlert(), lastAlert().startsWith("Machine Entry No. 000001"));
        // A started job is a type '86' row whose mcstart holds an HH:mm time and whose mcstop is
        // still empty.
        assertEquals("000010 62 P1 PR/01", erp("select job_no||' '||dcode||' '||stage||' '||mchcode as col1 from prod_sheet where type='86' and length(mcstart)=5 and mcstop is null"));

        jobs = next(started);
        assertEquals("In-Process", reportRow(jobs, 1).get(5));
        tapRow(jobs, 1);
        yes();
        prodn_entry running = next(jobs);
        assertEquals("000001 : " + fgen.gettodaydate(), text(running, R.id.txtvchnudt));
        pick(running.findViewById(R.id.txtdwn), "Power Cut");
        type(running, R.id.txtdwnmin, "0");
        // A zero-minute downtime line is added before stopping, as the stage-wise test shows that
        // a save needs a downtime line even at zero.
        running.findViewById(R.id.btnAddMin).performClick();
        running.findViewById(R.id.lblTimeOut).performClick();
        jobs = next(running);
        tapRow(jobs, 1);
        yes();
        prodn_entry stopped = next(jobs);
        assertTrue(text(stopped, R.id.txtTimeOut).matches("\\d\\d:\\d\\d"));
        pick(stopped.findViewById(R.id.txtrej), "Smudged");
        // 500 rejects exceed the 100 produced, so the save is refused; the rejection row is then
        // removed through its own btnok button and re-added as 5.
        type(stopped, R.id.txtrejqty, "500");
        stopped.findViewById(R.id.btnAddRej).performClick();
        stopped.findViewById(R.id.btnsave).performClick();
        assertTrue(lastAlert(), lastAlert().startsWith("Rejection Qty Can not be more then Production Qty!!"));
        ListView rejections = stopped.findViewById(R.id.list1View1);
        // The list row is built straight from the adapter because the button belongs to each row's
        // view.
        rejections.getAdapter().getView(0, null, rejections).findViewById(R.id.btnok).performClick();
        yes();
        pick(stopped.findViewById(R.id.txtrej), "Smudged");
        type(stopped, R.id.txtrejqty, "5");
        stopped.findViewById(R.id.btnAddRej).performClick();
        stopped.findViewById(R.id.btnsave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Machine Entry No. 000001 Saved"));
        // The entry records 100.0 produced at stage P1 with 5 rejected in num2.
        assertEquals("100.0 P1 5", erp("select iqtyin||' '||stage||' '||num2 as col1 from prod_sheet where type='86' and branchcd='00'"));
        // The C row issues 100.0 from section 62 and the D row receives it at section 63, the
        // section of the next stage C1.
        assertEquals("C 62 0 100.0 D 63 100.0 0", erp("select listagg(rec_iss||' '||stage||' '||iqtyin||' '||iqtyout,' ') within group (order by rec_iss) as col1 from ivoucher where type='3A'"));
        // Sorted by type, 45 holds rejection reason 101 with 5 and 55 holds downtime reason 95
        // with 0 minutes.
        assertEquals("45 101 5 55 95 0", erp("select listagg(type||' '||col2||' '||col3,' ') within group (order by type) as col1 from inspvch where branchcd='00'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    /** Opens the job list of the production screen from its menu and the job in its first row. */
    static <T extends Activity> T openJob(Activity screen) throws Exception {
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnInfo));
        return jobOf(next(screen));
    }

    /** Taps the first job of the job list and answers Yes to what it offers. */
    static <T extends Activity> T jobOf(rptlevel5 jobs) throws Exception {
        tapRow(jobs, 1);
        yes();
        return next(jobs);
    }

    @Test
    public void aRunningJobIsHeldRestartedAndItsQtyTransferred() throws Exception {
        jobCard();
        // Seeds job 000010 as already running on PR/01 at stage P1 since 10:00, with nothing
        // produced yet.
        sql("insert into prod_sheet (branchcd,type,vchnum,vchdate,job_no,job_dt,icode,mchcode,shftcode,stage,mcstart,dcode,iqtyin) values ('00','86','000001',trunc(sysdate),'000010',to_char(sysdate,'dd/mm/yyyy'),'90010001','PR/01','11','P1','10:00','62',0)");
        prodn_entry running = openJob(fromMenu("Job Wise Production"));
        assertEquals("Printer 1_PR/01", text(running, R.id.txtMachine));
        running.findViewById(R.id.btnHold).performClick();
        yes();
        // Hold writes a type '55' extrusion row whose actvalue1 starts with today's date and whose
        // actvalue2 is still '-'.
        assertTrue(erp("select actvalue1 as col1 from extrusion where type='55' and vchnum='000001' and btchno='62' and actvalue2='-'").startsWith(fgen.gettodaydate() + " "));

        prodn_entry held = openJob(running);
        assertTrue(held.findViewById(R.id.btnReStart).isEnabled());
        held.findViewById(R.id.btnReStart).performClick();
        yes();
        // Restart stores the held minutes in qty; the test expects at least 1 and the same value
        // in the downtime field.
        double minutes = fgen.make_double(erp("select qty as col1 from extrusion where type='55' and vchnum='000001'"));
        assertTrue(minutes >= 1);
        assertEquals(minutes, fgen.make_double(text(held, R.id.txtdwnmin)), 0);
        ((TextView) held.findViewById(R.id.txtProdQty)).setText("150");
        // 150 exceeds the job card quantity of 100, so the transfer is refused; 100 is then
        // accepted.
        held.findViewById(R.id.btntfr).performClick();
        assertTrue(lastAlert(), lastAlert().startsWith("Production Qty Can not be more then Job Card Qty!!"));
        ((TextView) held.findViewById(R.id.txtProdQty)).setText("100");
        held.findViewById(R.id.btntfr).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Machine Entry No. 000001 Saved"));
        assertEquals("C 62 0 100.0 D 63 100.0 0", erp("select listagg(rec_iss||' '||stage||' '||iqtyin||' '||iqtyout,' ') within group (order by rec_iss) as col1 from ivoucher where type='3A'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void corrugationReconcilesTheReelsWithTheOutput() throws Exception {
        jobCard();
        // Sets irate to 5 on both job card rows before the corrugation screen reads them.
        sql("update costestimate set irate=5 where type='30'");
        sql("insert into type (id,type1,name) values ('K','02','Corrugator')");
        sql("insert into pmaint (branchcd,type,mchcode,mchname,acode,spec2) values ('00','10','CR/01','Corrugator 1','18','5 ply')");
        sql("insert into item (icode,iname) values ('07000001','Kraft Paper')");
        sql("insert into reelvch (branchcd,type,vchnum,vchdate,icode,kclreelno,reelwin,reelwout,job_no,job_dt) values ('00','31','000001',trunc(sysdate),'07000001','R001',0,520,'000010',to_char(sysdate,'dd/mm/yyyy'))");
        sql("insert into typewip (branchcd,id,type1,name) values ('00','DTC61','95','Power Cut')");
        prodn_entry started = openJob(fromMenu("Corrugation Production"));
        // The stage field shows the K row named Corrugator with its code 02.
        assertEquals("Corrugator _ 02", text(started, R.id.txtStage));
        pick(started.findViewById(R.id.txtMachine), "Corrugator 1");
        started.findViewById(R.id.lblTimein).performClick();
        // The corrugation entry is a type '88' prod_sheet row, and its mchcode is expected as
        // CR/1.
        assertEquals("000010 02 CR/1", erp("select job_no||' '||stage||' '||mchcode as col1 from prod_sheet where type='88' and length(mcstart)=5"));

        prodn_entry running = jobOf(next(started));
        pick(running.findViewById(R.id.txtdwn), "Power Cut");
        type(running, R.id.txtdwnmin, "0");
        running.findViewById(R.id.btnAddMin).performClick();
        running.findViewById(R.id.lblTimeOut).performClick();
        prodn_entry stopped = jobOf(next(running));
        pick(stopped.findViewById(R.id.txtReel), "R001");
        // Picking reel R001 fills its weight out, 520, from the seeded reelvch row.
        assertEquals("520", text(stopped, R.id.txtReelQty));
        stopped.findViewById(R.id.btnAddQty).performClick();
        assertEquals("[520]", rows(stopped.findViewById(R.id.list3View), R.id.tvcol3).toString());
        stopped.findViewById(R.id.btnsave).performClick();
        // The first save stops on a difference of -20.0. After a GSM of 20 is typed, the second
        // save goes through to the confirmation.
        assertTrue(lastAlert(), lastAlert().contains("Diff") && lastAlert().contains("-20.0"));
        type(stopped, R.id.txtGSM, "20");
        stopped.findViewById(R.id.btnsave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Machine Entry No. 000001 Saved"));
        // The reel consumption is kept as a type '25' costestimate row holding the reel number,
        // its 520 and the job number in enqno.
        assertEquals("R001 520 000010", erp("select col6||' '||col4||' '||enqno as col1 from costestimate where type='25' and branchcd='00'"));
        assertEquals("100.0", erp("select iqtyin as col1 from prod_sheet where type='88' and branchcd='00'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void jobCompletionSavesTheFinishedAndTheRejectedQty() throws Exception {
        jobCard();
        // A QC-passed type '3A' row of 100 at stage 69, issued against job 000010, is what gives
        // the completion screen a job to list.
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,invno,invdate,icode,iqtyin,stage,pname,inspected,store) values ('00','3A','000005',trunc(sysdate),'000010',trunc(sysdate),'90010001',100,'69','QC','Y','W')");
        sql("insert into type (id,type1,name) values ('8','05','Torn')");
        prodn_entry completion = openJob(fromMenu("Job Completion"));
        completion.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Fill Production Qty to Save!!", lastAlert());
        type(completion, R.id.txtProdQty, "90");
        pick(completion.findViewById(R.id.txtrej), "Torn");
        type(completion, R.id.txtrejqty, "10");
        completion.findViewById(R.id.btnAddRej).performClick();
        completion.findViewById(R.id.btnsave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Machine Entry No. 000001"));
        // The completion row keeps the job number in enqno, the 90.0 finished in col4 and the 10
        // rejected in col10.
        assertEquals("000010 90.0 10", erp("select enqno||' '||col4||' '||col10 as col1 from costestimate where type='60'"));
        // The finished 90 is received at stage 69 with inspected 'Q'.
        assertEquals("90 69 Q", erp("select iqtyin||' '||stage||' '||inspected as col1 from ivoucher where type='16'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void stageWiseProductionIsEnteredForTheSection() throws Exception {
        jobCard();
        // app_by is set on the job card, and the WI row for 62 lets Printing be picked as the
        // section.
        sql("update costestimate set app_by='ADMIN' where type='30'");
        sql("insert into typegrp (branchcd,id,acref,name) values ('00','WI','62','Printing')");
        prodn_entry_stg_wise entry = fromMenu("Stage Wise Production");
        // Picking the section opens the job list directly, so next() reads it from this screen.
        pick(entry.findViewById(R.id.txtProdStage), "Printing");
        rptlevel5 jobs = next(entry);
        // This list joins the number and date with single spaces and ends with the item code,
        // unlike the job-wise list.
        assertEquals("[000010 - " + fgen.gettodaydate() + ", Carton, 100, 0, 100, 90010001]", reportRow(jobs, 1).toString());
        tapRow(jobs, 1);
        yes();
        prodn_entry_stg_wise job = next(jobs);
        assertEquals("000001 : " + fgen.gettodaydate(), text(job, R.id.txtvchnudt));
        pick(job.findViewById(R.id.txtMachine), "Printer 1");
        pick(job.findViewById(R.id.txtStage), "Printing Op");
        job.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Start the Job Start Time!!", lastAlert());
        // Each time field opens a TimePickerDialog, which setTime answers with 10:00 and then
        // 10:05.
        job.findViewById(R.id.txtTimeIn).performClick();
        setTime(10, 0);
        job.findViewById(R.id.txtTimeOut).performClick();
        setTime(10, 5);
        job.findViewById(R.id.btnsave).performClick();
        // A downtime line is required even when there was none; a zero-minute line then satisfies
        // it.
        assertEquals("You have to Enter Downtime!!\n If Downtime doesn't exist enter Zero", lastAlert());
        pick(job.findViewById(R.id.txtdwn), "Power Cut");
        type(job, R.id.txtdwnmin, "0");
        job.findViewById(R.id.btnAddMin).performClick();
        job.findViewById(R.id.btnsave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("Production Entry No. has been Saved 000001"));
        // The saved row keeps section 62 in acode, 100.0 produced, the two picked times and stage
        // P1.
        assertEquals("62 100.0 10:00 10:05 P1", erp("select acode||' '||iqtyin||' '||mcstart||' '||mcstop||' '||stage as col1 from prod_sheet where type='88'"));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    static void setTime(int hour, int minute) {
        // The newest dialog must be the TimePickerDialog that the last click opened, or the cast
        // fails.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
