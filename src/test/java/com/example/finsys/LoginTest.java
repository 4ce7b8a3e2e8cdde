/*
 * Tests the login screen and the report menu it leads to, each against a fresh ErpHost that
 * already points the app at the server but has not logged in. A good login fills the fgen session
 * statics and starts Rptlist. The menu then reads its groups from the server, and its options
 * switch the period by rewriting fgen.cdt1. Refused logins are told apart by the message of the
 * newest alert. The last test calls wservice_json directly, with no screen, to check the server's
 * save and lookup replies.
 */
package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    private static String alert() {
        // The newest dialog must be an AlertDialog, or the cast fails.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void goodLoginReachesTheMenuOfTheCompany() throws Exception {
        // Lower-case company and user names are accepted and stored upper-case: mcd becomes DEMO
        // and muname becomes ADMIN.
        Login_frm login = host.login("demo", "admin", "admin");
        Intent menu = shadowOf(login).getNextStartedActivity();
        assertEquals(Rptlist.class.getName(), menu.getComponent().getClassName());
        assertEquals("DEMO", fgen.mcd);
        assertEquals("000001", fgen.muid);
        assertEquals("0", fgen.mulevel);
        assertEquals("ADMIN", fgen.muname);
        assertEquals("00", fgen.mbr);
        // The period runs from the April of myear to the end of March of the following year.
        assertEquals("01/04/" + fgen.myear, fgen.cdt1);
        assertEquals("31/03/" + (Integer.parseInt(fgen.myear) + 1), fgen.cdt2);

        Rptlist rptlist = Robolectric.buildActivity(Rptlist.class, menu).setup().get();
        // Rptlist loads after fgen.loadms, so the looper's clock is moved forward by that much
        // instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fgen.loadms));
        ExpandableListView list = rptlist.findViewById(R.id.explist1);
        assertEquals("Live Tracking", ((TextView) rptlist.findViewById(R.id.lblListHeader)).getText().toString());
        assertEquals(16, list.getExpandableListAdapter().getGroupCount());
        // checktable found no menu rows for this level-0 user and created AND_SYS
        assertEquals("AND_SYS", wservice_json.seek_iname(fgen.mcd, "select tname from tab where tname='AND_SYS'", "tname"));

        // The last-year and current-year options rewrite cdt1 to the April start of myearlast and
        // myearcurrent.
        rptlist.onOptionsItemSelected(new RoboMenuItem(R.id.action_lyear));
        assertEquals("01/04/" + fgen.myearlast, fgen.cdt1);
        rptlist.onOptionsItemSelected(new RoboMenuItem(R.id.action_cyear));
        assertEquals("01/04/" + fgen.myearcurrent, fgen.cdt1);
    }

    @Test
    public void badLoginsAreRefusedWithTheirReason() throws Exception {
        host.login("DEMO", "ADMIN", "WRONG");
        assertEquals("Invalid Password", alert());
        host.login("DEMO", "NOBODY", "ADMIN");
        assertEquals("Invalid Username", alert());

        // The row is flagged deactivate TRUE. Correct credentials, typed in lower case, still end
        // at the alert, and no activity is started.
        wservice_json.execute_transaction("DEMO", "insert into evas (userid,username,level3pw,deactivate,ulevel,branchcd) values ('000002','GONE','PW','TRUE',1,'00')");
        Login_frm login = host.login("DEMO", "gone", "pw");
        assertEquals("User is Deactivated", alert());
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void aNewLoginOpensTheMenuAtItsFirstGroupWithItsOwnPeriods() throws Exception {
        Login_frm login = host.login("DEMO", "ADMIN", "ADMIN");
        Rptlist demo = Robolectric.buildActivity(Rptlist.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ExpandableListView list = demo.findViewById(R.id.explist1);
        // Opening a child of group 15 records 15 in fgen.expendpos. The FINS menu below must still
        // open at group 0, so a new login does not reuse that position.
        list.expandGroup(15);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(15, 0)), 0);
        assertEquals(15, fgen.expendpos);

        // FINS has only the current period
        wservice_json.execute_transaction("DEMO", "insert into co (code,name,fmdate,todate) select 'FINS'||substr(code,5),name,fmdate,todate from co where code='DEMO" + fgen.myearcurrent + "'");
        login = host.login("FINS", "ADMIN", "ADMIN");
        Rptlist fins = Robolectric.buildActivity(Rptlist.class, shadowOf(login).getNextStartedActivity()).setup().get();
        list = fins.findViewById(R.id.explist1);
        // A different company gets its own menu, here 4 groups, with group 0 expanded.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // With no earlier period for FINS, the last-year option leaves cdt1 empty.
        fins.onOptionsItemSelected(new RoboMenuItem(R.id.action_lyear));
        assertEquals("", fgen.cdt1);
    }

    @Test
    public void savedRowsAreReadBackThroughTheWebService() {
        fgen.mcd = "DEMO";
        // execute_transaction reports success with the text "Data Saved". seek_iname reads the
        // named column and gives "0" when no row matches.
        assertEquals("Data Saved", wservice_json.execute_transaction(fgen.mcd,
                "insert into co (code,fmdate,todate) values ('TEST2001',to_date('01/04/2001','dd/mm/yyyy'),sysdate)"));
        assertEquals("01/04/2001", wservice_json.seek_iname(fgen.mcd,
                "select to_char(fmdate,'DD/MM/YYYY') as fm from co where code='TEST2001'", "fm"));
        assertEquals("0", wservice_json.seek_iname(fgen.mcd, "select code from co where code='NONE'", "code"));
    }
}
