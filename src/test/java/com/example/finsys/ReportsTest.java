/*
 * Drives the report and task screens in Robolectric against a DEMO login made fresh for each test.
 * Each test seeds data first, either on the ERP side through sql() or in the device's SQLite
 * through fgen.exc_sqlite. It then opens the screen, works its checkboxes, buttons or dialogs, and
 * checks the alert text or the row the action wrote. rows() and lastAlert() read the list and the
 * newest dialog. Most screens come from open(class, btnid); screens that a menu screen starts are
 * built from that screen's next started Intent.
 */
package com.example.finsys;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The report and task screens other than the grid reports: approvals, tasks, inspection report, the pick list, logout. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * A new host is built and logged in before every test and stopped after it, so rows seeded by
     * one test do not reach the next.
     */
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        host.login("DEMO", "ADMIN", "ADMIN");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The first column of each row the list shows. */
    private static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listview1);
        // A ListView makes no child views until layout, so this step turns its adapter rows into
        // children first. Without it getChildCount would be zero and callers would find no
        // CheckBox at getChildAt(0).
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvcol1)).getText().toString());
        return texts;
    }

    private static String lastAlert() {
        // Reads only the newest dialog, so a test must call this right after the action that
        // raised the alert. It throws if that dialog is not an AlertDialog or if no dialog was
        // shown.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void salesOrderApproval() {
        sql("insert into famst (acode,aname) values ('160001','Blue Traders')");
        sql("insert into somas (branchcd,type,ordno,orddt,icode,ciname,acode,qtyord,irate) values ('00','40','000007',trunc(sysdate),'90010001','Steel Rod','160001',10,25)");
        rptlevel4 approvals = open(rptlevel4.class, "920053");
        // Approving with no box checked must only warn, so this runs before any row is checked.
        approvals.findViewById(R.id.btnappr).performClick();
        idle();
        assertEquals("Select Atleast One Row to Approve", lastAlert());

        assertEquals(1, rows(approvals).size());
        assertTrue(rows(approvals).get(0).startsWith("000007-"));
        ListView list = approvals.findViewById(R.id.listview1);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.chk1)).setChecked(true);
        approvals.findViewById(R.id.btnappr).performClick();
        idle();
        assertEquals("Approval Done Successfully", lastAlert());
        // app_by is read back from the ERP and must equal the logged-in user.
        assertEquals("ADMIN", wservice_json.seek_iname(fgen.mcd, "select app_by from somas where ordno='000007'", "app_by"));
    }

    @Test
    public void purchaseOrderApprovalWithinTheApproversLimits() {
        // The approver's branch is limited to 00 and the pomst row holds 1000 for types 50 and 51.
        // The two orders differ only in rate_cd: 500 and 5000.
        sql("update evas set allowbr='00' where username='ADMIN'");
        sql("insert into pomst (type,acode,prate,pdisc,potypes) values ('20','000001',0,1000,'50;51')");
        sql("insert into famst (acode,aname) values ('060001','Red Supplies')");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        sql("insert into pomas (branchcd,type,ordno,orddt,icode,acode,qtyord,prate,pdisc,pdiscamt,rate_cd) values ('00','50','000003',trunc(sysdate),'90010001','060001',4,100,10,0,500)");
        sql("insert into pomas (branchcd,type,ordno,orddt,icode,acode,qtyord,prate,pdisc,pdiscamt,rate_cd) values ('00','50','000004',trunc(sysdate),'90010001','060001',4,100,10,0,5000)");
        rptlevel4 approvals = open(rptlevel4.class, "920051");
        // Only order 000003 (rate_cd 500) is listed; 000004 (5000) is not, and it must still have
        // an empty app_by after the approval.
        assertEquals(1, rows(approvals).size());
        assertTrue(rows(approvals).get(0).startsWith("000003-"));
        ListView list = approvals.findViewById(R.id.listview1);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.chk1)).setChecked(true);
        approvals.findViewById(R.id.btnappr).performClick();
        idle();
        assertEquals("ADMIN", wservice_json.seek_iname(fgen.mcd, "select app_by from pomas where ordno='000003'", "app_by"));
        assertEquals("", wservice_json.seek_iname(fgen.mcd, "select nvl(app_by,'') as app_by from pomas where ordno='000004'", "app_by"));
    }

    @Test
    public void qcCheckingPassesTheEntriesOfTheUsersStage() throws Exception {
        // Stage 62 becomes the user's production stage, and the type row names it, which gives the
        // title "62 : Printing".
        sql("update evas set allowprod='62' where username='ADMIN'");
        sql("insert into type (id,type1,name) values ('1','62','Printing')");
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,store,stage,refnum,refdate,invno,invdate) values ('00','3A','000012',trunc(sysdate),'90010001',40,'W','62','000012',trunc(sysdate),'000045',trunc(sysdate))");
        rptlevel4 qc = ProductionTest.fromMenu("QC Checking");
        assertEquals("QC Checking (62 : Printing)", qc.getSupportActionBar().getTitle().toString());
        assertEquals(1, rows(qc).size());
        ListView list = qc.findViewById(R.id.listview1);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.chk1)).setChecked(true);
        qc.findViewById(R.id.btnappr).performClick();
        idle();
        assertEquals("Approval Done Successfully", lastAlert());
        // inspected and pname are joined with a space, so "Y ADMIN" proves both were set and that
        // qc_date was stamped with today.
        assertEquals("Y ADMIN", wservice_json.seek_iname(fgen.mcd, "select inspected||' '||pname as col1 from ivoucher where vchnum='000012' and qc_date=trunc(sysdate)", "col1"));
    }

    @Test
    public void aTaskIsWrittenOnTheDeviceAndListedAsUnposted() {
        // The task screen reads its customers (SC, with code AC01 in acref2) and users (US) from
        // the device's SQLite, not the ERP.
        fgen.exc_sqlite(fgen.Context, "insert into typegrp (id,name,type1,acref2) values ('SC','Acme Mills','-','AC01')");
        fgen.exc_sqlite(fgen.Context, "insert into typegrp (id,name,type1) values ('US','Ravi','000101')");
        frm_task task = open(frm_task.class, "900001");
        task.findViewById(R.id.btnsave).performClick();
        // Saving with every field empty must be refused before anything is written.
        assertEquals("Check All Values Again", lastAlert());

        ((AutoCompleteTextView) task.findViewById(R.id.ddcl)).setText("Acme Mills _ AC01");
        ((AutoCompleteTextView) task.findViewById(R.id.dddv)).setText("Ravi _ 000101");
        ((AutoCompleteTextView) task.findViewById(R.id.ddpr)).setText("High _ 1");
        ((EditText) task.findViewById(R.id.txttask)).setText("Fix the invoice print");
        task.findViewById(R.id.btnsave).performClick();
        assertEquals("Data Saved Fix the invoice print", lastAlert());

        rpt_r1 menu = open(rpt_r1.class, "900004");
        // rpt_r1 only starts Rptlevel2, so the list is built from the Intent it started.
        Rptlevel2 unposted = Robolectric.buildActivity(Rptlevel2.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(1, rows(unposted).size());
        // The unposted list's first column shows the customer code, not its name.
        assertEquals("AC01", rows(unposted).get(0));
    }

    @Test
    public void pendingTasksFromTheErpAreMarkedCompleted() {
        // col1 'N' marks the task as pending; completing it must turn that into 'Y'.
        sql("insert into scratch (branchcd,type,vchnum,vchdate,acode,col9,remarks,col1) values ('00','MT','000005',to_date('02/07/2026','dd/mm/yyyy'),'AC01','000101','Fix the print','N')");
        rpt_r1 menu = open(rpt_r1.class, "900002");
        Rptlevel2 pending = Robolectric.buildActivity(Rptlevel2.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(1, rows(pending).size());
        ListView list = pending.findViewById(R.id.listview1);
        list.getChildAt(0).findViewById(R.id.tvcol1).performClick();
        AlertDialog task = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the task dialog the negative button is the one that marks the task completed.
        task.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Y", wservice_json.seek_iname(fgen.mcd, "select col1 from scratch where vchnum='000005'", "col1"));
    }

    @Test
    public void inspectionReportOfAScannedMrr() {
        frm_showreport report = open(frm_showreport.class, "");
        report.findViewById(R.id.btnShow).performClick();
        // Pressing Show before any scan must only warn.
        assertEquals("Please Scan MRR First!!", lastAlert());

        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        sql("insert into ivoucher (branchcd,type,vchnum,vchdate,icode) values ('00','20','000012',to_date('03/05/2026','dd/mm/yyyy'),'90010001')");
        // Without a registered scanner app the scan Intent would not be started.
        ErpHost.scannerInstalled();
        report.findViewById(R.id.btnScan).performClick();
        Intent scan = shadowOf(report).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scan text joins the same branch, type, number, date and item code as the inserted
        // ivoucher row, so the screen finds that row.
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "0020000012" + "20260503" + "90010001"));
        assertEquals("000012 - 03/05/2026", ((TextView) report.findViewById(R.id.txtMRRNoDt)).getText().toString());
        assertEquals("Steel Rod", ((TextView) report.findViewById(R.id.txtIname)).getText().toString());

        // A scan that matches no row must raise the not-found alert.
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "nothing"));
        assertEquals("MRR Details Not Found!!", lastAlert());
    }

    @Test
    public void theItemPickListHandsBackTheChosenItem() {
        sql("insert into item (icode,iname) values ('90010001','Steel Rod')");
        // Rptlevel1 lists whatever fgen.squery returns in columns col1 to col5, so the query must
        // be set before the screen is built.
        fgen.squery = "select icode as col1,iname as col2,'-' as col3,'-' as col4,'-' as col5 from item";
        Rptlevel1 pick = Robolectric.buildActivity(Rptlevel1.class).setup().get();
        ListView list = pick.findViewById(R.id.listview1);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The chosen row comes back as "icode _ iname" in the icode extra.
        assertEquals("90010001 _ Steel Rod", shadowOf(pick).getResultIntent().getStringExtra("icode"));
    }

    @Test
    public void logoutClearsTheDeviceUserOfTheTaskCompanies() throws Exception {
        // Copies every DEMO company row as a FINS row with the same suffix, so the FINS login
        // below has a company to log into.
        sql("insert into co (code,name,fmdate,todate) select 'FINS'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        host.login("FINS", "ADMIN", "ADMIN");
        assertEquals("ADMIN", fgen.seek_iname_sqlite("select username from evas where cocd='FINS'"));
        rpt_r1 logout = open(rpt_r1.class, "100001");
        // Logging out of FINS writes "0" over the device's username.
        assertEquals("0", fgen.seek_iname_sqlite("select username from evas"));
        assertEquals(Login_pkg.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());

        fgen.mcd = "DEMO";
        while (shadowOf(logout).getNextStartedActivity() != null) ;
        logout = open(rpt_r1.class, "100001");
        // With DEMO as the company, logout just finishes the screen and starts nothing.
        assertTrue(logout.isFinishing());
        assertEquals(null, shadowOf(logout).getNextStartedActivity());
    }

    @Test
    public void theMenuTreeChecksAGroupsEntries() {
        // One level-1 group followed by two level-2 entries gives three nodes in that order.
        sql("insert into and_wsys (userid,id,btnid,mlevel,text) values ('000001','1','910000',1,'Daily MIS')");
        sql("insert into and_wsys (userid,id,btnid,mlevel,text) values ('000001','2','910001',2,'Sale')");
        sql("insert into and_wsys (userid,id,btnid,mlevel,text) values ('000001','3','910002',2,'Matl.Inward')");
        treeView tree = open(treeView.class, "100002");
        List<CheckBox> nodes = new ArrayList<>();
        collect(tree.findViewById(R.id.fragment), nodes);
        assertEquals(3, nodes.size());
        assertEquals("Daily MIS", nodes.get(0).getText().toString());
        nodes.get(0).setChecked(true);
        // Checking the group node must check both of its entries.
        assertTrue(nodes.get(1).isChecked() && nodes.get(2).isChecked());
    }

    /**
     * Walks the views depth first, parent before children, so the boxes come back in screen order.
     */
    private static void collect(android.view.View view, List<CheckBox> boxes) {
        if (view instanceof CheckBox) boxes.add((CheckBox) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), boxes);
    }
}
