package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Material issue and return: sdm_issue_mpi, sdm_issue_brpl, mpi_issue, manu_iss, frm_mat_issue, frm_issue_paint, fg_iss. */
@RunWith(RobolectricTestRunner.class)
public class MaterialIssueTest {
    ErpHost host;
    /** The day the stock was received: the first day of the financial year, as dd/mm/yyyy and as the QR codes write it. */
    String mrrDate, mrrDay;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
        mrrDate = fgen.cdt1;
        mrrDay = mrrDate.substring(6, 10) + mrrDate.substring(3, 5) + mrrDate.substring(0, 2);
        sql("insert into item (icode,iname,unit) values ('70010001','Kraft Paper','KG')");
        sql("insert into type (id,type1,name) values ('1','61','Corrugation')");
        sql("insert into type (id,type1,name) values ('D','11','Day Shift')");
        ErpHost.scannerInstalled();
    }

    @After
    public void stop() {
        host.stop();
        fgen.mcd = "DEMO";
    }

    private void sql(String statement) {
        assertEquals("Data Saved", wservice_json.execute_transaction(fgen.mcd, statement));
    }

    private static String seek(String query) {
        return wservice_json.seek_iname(fgen.mcd, query, "col1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
    }

    private static <T extends Activity> T open(Class<T> screen, String btnid) {
        fgen.btnid = btnid;
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
    }

    /** Taps the suggestion at position in the drop-down of a list field. */
    private static void pick(Activity screen, int field, int position) {
        AutoCompleteTextView view = screen.findViewById(field);
        view.showDropDown();
        ListPopupWindow dropDown = ReflectionHelpers.getField(view, "mPopup");
        shadowOf(dropDown.getListView()).populateItems();
        shadowOf(dropDown.getListView()).performItemClick(position);
        idle();
    }

    /** Scans code with the barcode scanner app, as the Scan button starts it. */
    private static void scan(Activity screen, String code) {
        click(screen, R.id.btnscan);
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /** Types text into the input dialog on top and presses its Save button. */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String lastAlert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Each row of the grid, its texts joined by " | ". */
    private static List<String> rows(Activity screen, int list) {
        ListView view = screen.findViewById(list);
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

    /** A material receipt (MRR, type 02) of 100 kg of Kraft Paper in batch B100, in the ERP. */
    private void receipt() {
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno) values ('00','02','000005',to_date('" + mrrDate + "','dd/mm/yyyy'),'70010001',100,0,'Y','B100')");
    }

    /** The QR code of a receipt's batch: branch, type, number, date, item, batch padded with _ to 15, quantity. */
    private String qr(String qty) {
        return "0002000005" + mrrDay + "70010001" + "B100___________" + qty;
    }

    @Test
    public void sdmIssuesMaterialAgainstItsBatch() {
        fgen.mcd = "SDM";
        receipt();
        sdm_issue_mpi screen = open(sdm_issue_mpi.class, "300011");
        click(screen, R.id.btnnew);
        String vchnum = fgen.gettodaydate().substring(0, 2) + "0001";
        assertEquals(vchnum + " : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        pick(screen, R.id.acshift, 0);
        pick(screen, R.id.acdept, 0);
        scan(screen, qr("25"));
        assertEquals(List.of("1 | Kraft Paper | 25 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Doc.No. (" + vchnum + ") saved", lastAlert());
        assertEquals("25!~!~!1!~!~!B100!~!~!61", seek("select iqtyout||'!~!~!'||srno||'!~!~!'||btchno||'!~!~!'||stage as col1 from ivoucher where type='31' and vchnum='" + vchnum + "'"));
    }

    @Test
    public void sdmReturnsIssuedMaterial() {
        fgen.mcd = "SDM";
        receipt();
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store,btchno,styleno,genum,gedate,invno,acode,o_deptt) values ('00','31','150001',sysdate,'70010001',0,25,'Y','B100','02','000005',to_date('" + mrrDate + "','dd/mm/yyyy'),'0405A','63','PRODUCTION')");
        sdm_issue_mpi screen = open(sdm_issue_mpi.class, "300012");
        click(screen, R.id.btnnew);
        assertEquals("000001 : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        pick(screen, R.id.acdept, 0);
        scan(screen, qr("25"));
        answer("10");
        assertEquals(List.of("1 | Kraft Paper | 10 | B100"), rows(screen, R.id.listView1));
        click(screen, R.id.btnsave);
        assertEquals("Doc.No. (000001) saved", lastAlert());
        assertEquals("10!~!~!0405A", seek("select iqtyin||'!~!~!'||invno as col1 from ivoucher where type='12' and vchnum='000001'"));
    }

    @Test
    public void mpiIssueSavesTheSlipAndPrintsIt() {
        sql("update item set irate=12 where icode='70010001'");
        sql("insert into type (id,type1,name,addr) values ('B','00','Main Plant','Plot 7, Industrial Area')");
        Printer.reset();
        fgen.writefile(fgen.file_bt, "00:11:22:33:44:55"); // the printer BTDeviceList keeps
        mpi_issue screen = open(mpi_issue.class, "510007");
        click(screen, R.id.btnnew);
        assertEquals("000001 : " + fgen.gettodaydate(), ((TextView) screen.findViewById(R.id.txtvchnudt)).getText().toString());
        scan(screen, "70010001~B100~5");
        assertEquals(List.of("1 | Kraft Paper | 5 | KG"), rows(screen, R.id.listView1));
        assertEquals("5.00", ((TextView) screen.findViewById(R.id.lblqty)).getText().toString());
        click(screen, R.id.btnsave);
        assertEquals("Issue Slip (000001) saved\nPrint Slip?", lastAlert());
        assertEquals("5!~!~!60!~!~!B100", seek("select iqtyout||'!~!~!'||iamount||'!~!~!'||btchno as col1 from ivoucher where type='30' and vchnum='000001'"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("BT:00:11:22:33:44:55", Printer.lastTarget());
        String slip = Bluetooth_Printer_2inch_ThermalAPI.plainText(Printer.lastJobText());
        assertTrue(slip, slip.contains("Issue Slip"));
        assertTrue(slip, slip.contains("Kraft Paper"));
        assertTrue(slip, slip.contains("Batch No B100"));
        assertTrue(Printer.lastJob().toString(), Printer.lastJob().contains("BARCODE:6,2,0,2,100,00000001"));
    }
}
