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
        fgen.firstEntered = "N";
        fgen.directOpen = "N";
    }

    @After
    public void stop() {
        host.stop();
    }

    static void sql(String statement) {
        assertEquals(statement, "Data Saved", wservice_json.execute_transaction(fgen.mcd, statement));
    }

    static String erp(String query) {
        return wservice_json.seek_iname(fgen.mcd, query, "col1");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
    }

    /** Taps the main menu's line with this text and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T fromMenu(String text) throws Exception {
        fgen.expendpos = 0;
        Rptlist menu = Robolectric.buildActivity(Rptlist.class).setup().get();
        idle();
        ExpandableListView list = menu.findViewById(R.id.explist1);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++)
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                Object child = groups.getChild(g, c);
                java.lang.reflect.Field field = child.getClass().getDeclaredField("text");
                field.setAccessible(true);
                if (!field.get(child).equals(text)) continue;
                list.expandGroup(g);
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                Intent screen = shadowOf(menu).getNextStartedActivity();
                Class<T> type = (Class<T>) Class.forName(screen.getComponent().getClassName());
                T activity = Robolectric.buildActivity(type, screen).setup().get();
                idle();
                return activity;
            }
        throw new AssertionError("no menu line " + text);
    }

    /** Picks the first entry of the field's drop-down list that contains text, as a tap on it does. */
    static void pick(AutoCompleteTextView field, String text) {
        ListAdapter items = field.getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItem(i).toString().contains(text)) {
                field.setText(items.getItem(i).toString(), false);
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        throw new AssertionError(text + " not in " + field.getAdapter().getCount() + " entries");
    }

    /** Presses the scan button and hands the code back as the scanner app does. */
    static void scan(Activity screen, int button, String code) {
        ErpHost.scannerInstalled();
        screen.findViewById(button).performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The message of the last alert shown (progress spinners aside). */
    static String lastAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof android.app.ProgressDialog))
                return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
        return "";
    }

    /** The ERP's errors, but for the blank statements that screens send when they have no query. */
    List<String> erpErrors() {
        List<String> errors = new ArrayList<>();
        for (String error : host.erp.errors)
            if (!error.contains("SQL statement:\n [")) errors.add(error);
        return errors;
    }

    /** Answers Yes to the last question asked. */
    static void yes() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof android.app.ProgressDialog)) {
                ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
        idle();
        idle();
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> rows(ListView list, int column) {
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(column)).getText().toString());
        return texts;
    }


    /** Opens the screen that this one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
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
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void workBookSavesTheWorkDoneForAClient() throws Exception {
        sql("insert into co (code,name,fmdate,todate) select 'FINS'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        host.login("FINS", "ADMIN", "ADMIN");
        sql("insert into typegrp (id,acref2,name) values ('SC','AC01','Acme Mills')");
        sql("insert into typegrp (id,type1,name) values ('AB','B1','Billing')");
        work_book book = fromMenu("Work Book");
        book.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Fill all Values", lastAlert());

        ((Spinner) book.findViewById(R.id.spcd)).setSelection(0);
        ((Spinner) book.findViewById(R.id.spinfo)).setSelection(0);
        idle();
        assertEquals("Acme Mills", text(book, R.id.txtcd));
        assertEquals("Billing", text(book, R.id.txtinfo));
        type(book, R.id.txtremark, "Posted the invoices");
        book.findViewById(R.id.btnsave).performClick();
        assertEquals("Data Saved Successfully", lastAlert());
        assertEquals("000001 AC01 Acme Mills B1 Billing Posted the invoices 0 N", erp("select vchnum||' '||ccode||' '||cname||' '||abcode||' '||remark1||' '||remark2||' '||amount||' '||status as col1 from work_done where type='WD'"));
    }

    @Test
    public void curingStatusOfAScannedLot() throws Exception {
        curing_status_dljm curing = fromMenu("Curing Status");
        scan(curing, R.id.btnscan, "LOT000123456789" + "01/01/2020 10:00" + " ");
        assertEquals("Curing Done", text(curing, R.id.Time_left));

        curing = fromMenu("Fan Blade Curing");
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
        scan(track, R.id.btnscan, "03/05/2026" + "90010001" + "JR0007");
        assertEquals("JR0007", text(track, R.id.txt1));
        assertEquals("Fan Blade", text(track, R.id.txt2));
        assertEquals("Moulding", text(track, R.id.txt3));
        assertEquals("Cutting", text(track, R.id.txt4));
        assertEquals("60", text(track, R.id.txt5));
        assertEquals("Blue Traders", text(track, R.id.txt7));
        assertEquals("90010001", text(track, R.id.txt8));
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void stageTransferMovesAScannedBatchToTheNextStage() throws Exception {
        sql("insert into type (id,type1,name) values ('1','61','Corrugation')");
        sql("insert into type (id,type1,name) values ('1','62','Printing')");
        sql("insert into item (icode,iname) values ('90010001','Carton')");
        sql("insert into ivouchertest (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,stage,store,btchno,purpose,binno) values ('00','15','000001',trunc(sysdate),'90010001',100,0,'61','W','B0001','Carton','-')");
        stg_tfr_test transfer = fromMenu("Stage Transfer");
        transfer.findViewById(R.id.btnnew).performClick();
        idle();
        transfer.findViewById(R.id.btnsave).performClick();
        assertEquals("No record to Save .Scan Atleat one Barcode", lastAlert());
        pick(transfer.findViewById(R.id.stgFrom), "Corrugation");
        pick(transfer.findViewById(R.id.stgTo), "Corrugation");
        scan(transfer, R.id.btnscan, "90010001B0001");
        assertEquals("From Stage and To Stage Can Not be Same!!", lastAlert());
        pick(transfer.findViewById(R.id.stgTo), "Printing");
        scan(transfer, R.id.btnscan, "90010009B0009");
        assertEquals("Material Not Found!!", lastAlert());

        scan(transfer, R.id.btnscan, "90010001B0001");
        ListView list = transfer.findViewById(R.id.listView1);
        assertEquals("[Carton]", rows(list, R.id.tvcol2).toString());
        assertEquals("[100]", rows(list, R.id.tvcol3).toString());
        transfer.findViewById(R.id.btnsave).performClick();
        assertEquals("Record Saved with Document No. 000001", lastAlert());
        assertEquals("C 61 0 100 D 62 100 0", erp("select listagg(rec_iss||' '||stage||' '||iqtyin||' '||iqtyout,' ') within group (order by rec_iss) as col1 from ivouchertest where type='3A' and btchno='B0001'"));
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
        scan(kanban, R.id.btnscan, "90010009160001");
        assertEquals("Binning Already Done!!", lastAlert());

        scan(kanban, R.id.btnscan, "90010001160001");
        ListView list = kanban.findViewById(R.id.listView1);
        assertEquals("[CARTON]", rows(list, R.id.tvcol2).toString());
        assertEquals("[40]", rows(list, R.id.tvcol4).toString());
        kanban.findViewById(R.id.btnsave).performClick();
        assertEquals("160001 90010001 40", erp("select acode||' '||icode||' '||jobcardqty as col1 from budgmst where type='76' and vchnum='000001'"));
        assertTrue(host.erp.outbox.toString(), host.erp.outbox.contains("MAIL sales@blue.example: KANBAN System"));
        assertEquals("Mail has been sent to sales@blue.example", lastAlert());
        assertEquals(new ArrayList<String>(), erpErrors());
    }

    @Test
    public void fgProductionEntryThenItsReceivingOnQcApprovalAndTheTagPrint() throws Exception {
        sql("insert into typegrp (branchcd,id,acref,name) values ('00','WI','61','Corrugation')");
        sql("insert into item (icode,iname,cpartno,mat9) values ('90010001','Carton','CP-1','61')");
        frm_stg_prod entry = fromMenu("FG Production Entry");
        entry.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Selected Product for Production Entry!!", lastAlert());
        entry.findViewById(R.id.btnNew).performClick();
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
        assertEquals("61 90010001 0 100 W B0001", erp("select acode||' '||icode||' '||iqtyin||' '||iqty_chl||' '||store||' '||btchno as col1 from ivoucher where type='15'"));

        frm_stg_prod receiving = fromMenu("FG Rcv / QC Approval");
        receiving.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnInfo));
        rptlevel5 pending = next(receiving);
        assertEquals("000001  -  " + fgen.gettodaydate(), reportRow(pending, 1).get(0));
        tapRow(pending, 1);
        yes();
        frm_stg_prod approval = next(pending);
        assertEquals("[100]", rows(approval.findViewById(R.id.sg1), R.id.tvcol4).toString());
        approval.findViewById(R.id.btnSave).performClick();
        yes();
        assertTrue(lastAlert(), lastAlert().startsWith("FG Receiving Entry has been saved.\nEntry No. : 000001"));
        assertEquals("90010001 100 Y 000001", erp("select icode||' '||iqtyin||' '||store||' '||invno as col1 from ivoucher where type='17'"));

        receiving.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.btnPrintJC));
        rptlevel5 printed = next(receiving);
        tapRow(printed, 1);
        yes();
        Intent print = shadowOf(printed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        assertTrue(print.getDataString(), print.getDataString().endsWith("@F25245A@0017000001" + fgen.gettodaydate()));
        assertEquals(new ArrayList<String>(), erpErrors());
    }
}
