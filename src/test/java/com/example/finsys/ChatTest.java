/*
 * Robolectric tests that drive the team chat and goals module the way a user would: they open its
 * home, choose drawer items, type into fields and press buttons, then check the alert shown, the
 * rows in the device's SQLite store and the rows in the ERP database. Each test gets a fresh
 * ErpHost from start(), which logs in as the admin and seeds one group with two users (the admin
 * and a member), and stop() shuts that host down afterwards. Saved records stay on the device
 * marked sent='N' until Chatservice posts them. chatservice() runs the service that a screen or an
 * alarm started, synchronously and to its end, so the following assertions see the posted rows.
 * Because every screen waits on delayed main-looper work, each step is followed by idle() before
 * anything is checked.
 */
package com.example.finsys;

import static com.example.finsys.ProductionTest.erp;
import static com.example.finsys.ProductionTest.sql;
import static com.example.finsys.ProductionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The team chat and goals module: its home (skc_mainpage), its screens and Chatservice, on the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Holds the ERP and the app session for one test. Tests also read host.erp.outbox (mails sent)
     * and host.erp.errors (failed statements) from it.
     */
    ErpHost host;

    @Before
    public void start() throws Exception {
        host = new ErpHost();
        // Logging in fills fgen with the company, branch and user that every screen reads, so it
        // must run before any screen is built. Tests that need the member call loginAsMember()
        // afterwards, which replaces this session.
        host.login("DEMO", "ADMIN", "ADMIN");
        // The one group, code 0001. aGroupIsAddedOnceByName relies on it: a new name that matches
        // this one is refused, and the next group gets code 0002.
        sql("insert into grpmaster (branchcd,type,grpcode,groupname) values ('00','GR','0001','TEAM A')");
        // The admin's team row, at ulevel '0'. The drawer test shows that this level gets no Ask
        // item.
        sql("insert into evas4 (branchcd,userid,username,level3pw,emailid,groupname,grpcode,ulevel) values ('00','000001','ADMIN','ADMIN','admin@acme.example','TEAM A','0001','0')");
        // The member's login row. deactivate is 'FALSE', so the team login accepts this user.
        sql("insert into evas (userid,username,level3pw,deactivate,ulevel,branchcd) values ('000002','RAVI','PW','FALSE',1,'00')");
        // The member's team row, in the same group at ulevel '1'. It is the addressee of
        // broadcasts and the asker in the forum tests.
        sql("insert into evas4 (branchcd,userid,username,level3pw,emailid,groupname,grpcode,ulevel) values ('00','000002','RAVI','PW','ravi@acme.example','TEAM A','0001','1')");
    }

    @After
    public void stop() {
        // Runs after every test, including failed ones, so no ERP or session state leaks into the
        // next test.
        host.stop();
    }

    private static void idle() {
        // Runs every main-looper task that falls due within 1000 ms plus fgen.loadms. Screens post
        // their loading and alerts with that delay, so without this step the views would still be
        // empty when asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 + fgen.loadms));
    }

    private static String lastAlert() {
        // Reads the message of the most recently shown dialog. If the action under test showed no
        // new alert, this returns whatever an earlier alert said. If the latest dialog is not an
        // AlertDialog, the cast fails.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void click(Activity screen, int id) {
        // The click runs synchronously, and idle() then lets any work the handler posted finish
        // before the caller asserts.
        screen.findViewById(id).performClick();
        idle();
    }

    /** Logs in as the member RAVI, whose device is his: the login writes the device's evas row. */
    private void loginAsMember() throws Exception {
        // Replaces the admin session with the member's. Home screens built after this call take
        // the member's level and group.
        host.login("DEMO", "RAVI", "PW");
    }

    /** Logs out of the module's home and types a user and password in the team login that it opens. */
    private static Login_pkg logoutAndLogin(skc_mainpage home, String user, String password) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(home.menu_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the logout confirmation finish its posted work. Only after that has home started
        // the team login.
        idle();
        // Builds the login screen from the exact intent home started, so it receives the same
        // extras.
        Login_pkg login = Robolectric.buildActivity(Login_pkg.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(login, R.id.txtuser, user);
        type(login, R.id.txtpass, password);
        // The login's result is left to the caller: an alert for a refused user, or a started
        // skc_mainpage for an accepted one.
        click(login, R.id.btnlogin);
        return login;
    }

    /** The module's home, as the main menu's line opens it (theMainMenuOpensTheHome... takes that path). */
    private static skc_mainpage home() {
        // An empty intent opens the home without the extras the main menu sends.
        // theMainMenuOpensTheHomeWhichScoresTheGroup checks the menu path separately.
        skc_mainpage home = Robolectric.buildActivity(skc_mainpage.class, new Intent()).setup().get();
        idle();
        return home;
    }

    /** Picks a drawer item of the home page and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T drawer(skc_mainpage home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Takes the next activity that home started. If the drawer item started nothing, next is
        // null and the following line throws.
        Intent next = shadowOf(home).getNextStartedActivity();
        try {
            // The screen class comes from the started intent, so the type the caller asks for must
            // match it, or the unchecked cast fails where the result is assigned.
            T screen = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            // Turns a class that cannot be loaded into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Runs the chat service that its alarm or a screen started, to its end. */
    private static Chatservice chatservice() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Only the first queued start is used. A screen and the alarm may each have asked for the
        // service.
        Intent started = shadowOf(app).getNextStartedService();
        // Fails the test when the last action did not start Chatservice at all.
        assertEquals(Chatservice.class.getName(), started.getComponent().getClassName());
        while (shadowOf(app).getNextStartedService() != null) ;
        // Building the service with the intent that was really started and calling startCommand
        // runs the same path as the system would.
        Chatservice service = Robolectric.buildService(Chatservice.class, started).create().startCommand(0, 1).get();
        // The posting happens on backgroundThread. The test waits at most 60 s for it and then
        // goes on, so a run that hangs shows up as failed assertions on the ERP rows.
        service.backgroundThread.join(60000);
        return service;
    }

    @Test
    public void aGoalAndAGiveAreSavedPostedAndListed() throws Exception {
        // The goals and gives screens act for the logged-in member, so this must come before
        // home() is built.
        loginAsMember();
        skc_mainpage home = home();
        skc_goal goal = drawer(home, home.menu_goals);
        type(goal, R.id.txt1, "Ten new clients");
        type(goal, R.id.txt2, "Eight signed");
        type(goal, R.id.txt3, "Twelve new clients");
        click(goal, R.id.btnsubmit);
        assertEquals("Goals Saved Successfully !!", lastAlert());
        // The goal exists only on the device so far. Its sent flag is still 'N'.
        assertEquals("Eight signed", fgen.seek_iname_sqlite("select achievements from tbgoals where sent='N'"));

        skc_gives give = drawer(home, home.menu_gives);
        type(give, R.id.txt3, "Introductions to exporters");
        click(give, R.id.btnsubmit);
        assertEquals("Record Saved Successfully !!", lastAlert());
        // The home label counts unposted records of each kind. It is refreshed when the goals and
        // gives screens save.
        assertTrue(((TextView) home.findViewById(R.id.lblmsg)).getText().toString().contains("Goals - 1,Gives - 1"));

        // the unposted line on the home page starts the chat service, which posts both
        click(home, R.id.lblmsg);
        // Clicking the label starts Chatservice, and this call runs it, so both records must be in
        // the ERP afterwards.
        chatservice();
        // 000001 is the first goal number for this member, since the ERP had no goals before.
        assertEquals("Ten new clients", erp("select goals_last as col1 from tbgoals where ent_by='RAVI' and vchnum='000001'"));
        assertEquals("Introductions to exporters", erp("select business as col1 from tbgives where ent_by='RAVI' and grpcode='0001'"));
        // After a successful post, the local row is marked 'Y'. The next service run will not post
        // it again.
        assertEquals("Y", fgen.seek_iname_sqlite("select sent from tbgives"));

        goal = drawer(home, home.menu_goals);
        // btnprev loads the last saved record back into the fields. This proves the posted goal is
        // read back.
        click(goal, R.id.btnprev);
        assertEquals("Eight signed", ((EditText) goal.findViewById(R.id.txt2)).getText().toString());
        give = drawer(home, home.menu_gives);
        click(give, R.id.btnprev);
        assertEquals("Introductions to exporters", ((EditText) give.findViewById(R.id.txt3)).getText().toString());
        // The record label starts with a space before the word Record, and the assertion keeps it.
        assertEquals(" Record. : 000001", ((TextView) give.findViewById(R.id.lblmsg)).getText().toString());
    }

    @Test
    public void goalsAsksAndGivesRefuseWhatIsMissing() throws Exception {
        loginAsMember();
        skc_mainpage home = home();
        skc_goal goal = drawer(home, home.menu_goals);
        // The checks run in field order: goals for the last month, then achievements, then goals
        // for the coming month. Each refusal names the first empty field.
        click(goal, R.id.btnsubmit);
        assertEquals("Please Add Goals for the last month", lastAlert());
        type(goal, R.id.txt1, "Ten new clients");
        click(goal, R.id.btnsubmit);
        assertEquals("Please Add Achievements", lastAlert());
        type(goal, R.id.txt2, "Eight signed");
        click(goal, R.id.btnsubmit);
        assertEquals("Please Add Goals for the coming month", lastAlert());

        skc_gives give = drawer(home, home.menu_gives);
        click(give, R.id.btnsubmit);
        assertEquals("Please Enter Atleast One Give", lastAlert());

        skc_ask ask = drawer(home, home.menu_ask);
        // The field is cleared first because the ask screen may open with the last goal already
        // filled in (see anAskIsSavedPosted...).
        type(ask, R.id.txt1, "");
        click(ask, R.id.btnsubmit);
        assertEquals("Please Fill Goal First", lastAlert());
        type(ask, R.id.txt1, "Grow exports");
        click(ask, R.id.btnsubmit);
        assertEquals("Please Enter Atleast One Ask", lastAlert());
        // None of the refused submits wrote a goal row.
        assertEquals("0", fgen.seek_iname_sqlite("select count(*) from tbgoals"));
    }

    @Test
    public void anAskIsSavedPostedAndShownAgainWithTheLastGoal() throws Exception {
        loginAsMember();
        skc_mainpage home = home();
        skc_ask ask = drawer(home, home.menu_ask);
        type(ask, R.id.txt1, "Grow exports");
        type(ask, R.id.txt2, "A working capital loan");
        click(ask, R.id.btnsubmit);
        assertEquals("Record Saved Successfully !!", lastAlert());
        // The ask is counted as unposted on home until the service runs.
        assertTrue(((TextView) home.findViewById(R.id.lblmsg)).getText().toString().contains("Asks - 1"));

        click(home, R.id.lblmsg);
        chatservice();
        // The ask is stored under the member's user id 000002 and group 0001, with its text in the
        // finance column.
        assertEquals("A working capital loan", erp("select finance as col1 from tbasks where ent_by='RAVI' and grpcode='0001' and acode='000002'"));
        // Clicking again once nothing is left unposted clears the label, which is why it reads
        // empty.
        click(home, R.id.lblmsg);
        assertEquals("", ((TextView) home.findViewById(R.id.lblmsg)).getText().toString());

        ask = drawer(home, home.menu_ask);
        // A new ask screen opens with the goal of the last ask already filled in.
        assertEquals("Grow exports", ((EditText) ask.findViewById(R.id.txt1)).getText().toString());
        click(ask, R.id.btnprev);
        assertEquals("A working capital loan", ((EditText) ask.findViewById(R.id.txt2)).getText().toString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewOneLogsIn() {
        // This test runs as the admin, whose stored password is ADMIN.
        skc_mainpage home = home();
        skc_pass pass = drawer(home, home.menu_pass);
        type(pass, R.id.txt1, "guess");
        type(pass, R.id.txt2, "NEW1");
        type(pass, R.id.txt3, "NEW1");
        click(pass, R.id.btnsubmit);
        assertEquals("Old PassWord is Wrong", lastAlert());

        // The lower-case old password is accepted against the stored ADMIN, so the comparison does
        // not depend on case.
        type(pass, R.id.txt1, "admin");
        type(pass, R.id.txt3, "NEW2");
        click(pass, R.id.btnsubmit);
        // Both checks come before any write: the stored password is still ADMIN after this
        // refusal.
        assertEquals("New PassWord Does not Match", lastAlert());
        assertEquals("ADMIN", erp("select level3pw as col1 from evas4 where username='ADMIN'"));

        // new1 and NEW1 count as a match, and the password is stored in upper case as NEW1.
        type(pass, R.id.txt3, "new1");
        click(pass, R.id.btnsubmit);
        assertEquals("Password Updated Successfully !!", lastAlert());
        assertEquals("NEW1", erp("select level3pw as col1 from evas4 where username='ADMIN'"));

        // The old password no longer logs in once it has been changed.
        Login_pkg login = logoutAndLogin(home, "admin", "admin");
        assertEquals("Invalid Password", lastAlert());
        // The new password typed in lower case is accepted, and the login then starts the module's
        // home.
        type(login, R.id.txtpass, "new1");
        click(login, R.id.btnlogin);
        assertEquals(skc_mainpage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turning the home recreates it, and logging out of it leaves the team login running. */
    @Test
    public void theHomeOutlivesARotationAndALogout() {
        // The controller is kept so that the same home can be recreated and later destroyed.
        ActivityController<skc_mainpage> home = Robolectric.buildActivity(skc_mainpage.class, new Intent()).setup();
        idle();
        // Recreating simulates a rotation. The logout that follows works on the recreated
        // instance.
        home.recreate();
        Login_pkg login = logoutAndLogin(home.get(), "admin", "admin");
        // Destroying home after the logout must not stop the login that home started from working.
        home.pause().stop().destroy();
        assertEquals(skc_mainpage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTeamLoginRefusesAnUnknownOrDeactivatedUser() {
        // deactivate holds the text 'true'. The login treats this as deactivated.
        sql("insert into evas4 (branchcd,userid,username,level3pw,grpcode,deactivate,ulevel) values ('00','000003','GONE','PW','0001','true','1')");
        Login_pkg login = logoutAndLogin(home(), "nobody", "pw");
        // A name that has no row is refused before any password check.
        assertEquals("Invalid Username", lastAlert());
        // The lower-case name finds the upper-case user GONE, and the refusal then reports the
        // deactivation.
        type(login, R.id.txtuser, "gone");
        click(login, R.id.btnlogin);
        assertEquals("User is Deactivated", lastAlert());
        // On a refused login the screen stays open.
        assertTrue(!login.isFinishing());
    }

    private static String rowText(ListView list, int row, int id) {
        // populateItems lays out the adapter's rows as children, so getChildAt(row) is only valid
        // after this call.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aThoughtSharedIsPostedByChatserviceAndReadBack() throws Exception {
        // The shared list shows the author by the profile's propname rather than the user name, so
        // the admin needs a profile row.
        sql("insert into tbprofiles (branchcd,type,acode,aname,propname) values ('00','PF','000001','ADMIN','Asha Admin')");
        skc_mainpage home = home();
        skc_sharing sharing = drawer(home, home.menu_sharing);
        click(sharing, R.id.btnshare);
        // Sharing with empty text is refused before anything is saved.
        assertEquals("Please Fill Some Text", lastAlert());

        type(sharing, R.id.txtshare, "Keep learning every day");
        click(sharing, R.id.btnshare);
        assertEquals("N", fgen.seek_iname_sqlite("select sent from tbshare where mtext='Keep learning every day'"));
        // The share screen starts Chatservice itself, without the home label being clicked.
        chatservice();
        assertEquals("Keep learning every day", erp("select mtext as col1 from tbshare where ent_by='ADMIN' and type='SH' and grpcode='0001'"));
        assertEquals("Y", fgen.seek_iname_sqlite("select sent from tbshare"));

        sharing = drawer(home, home.menu_sharing);
        ListView list = sharing.findViewById(R.id.listView1);
        // A new sharing screen reads the posted text back from the ERP.
        assertEquals("Asha Admin", rowText(list, 0, R.id.txtvchnum));
        assertEquals("Keep learning every day", rowText(list, 0, R.id.textView2));
        type(sharing, R.id.txtsearch, "nothing like it");
        // The search filters the adapter as the text is typed. A phrase that matches nothing
        // leaves no rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aBroadcastIsPostedAndReadInTheMembersMentorSpeak() throws Exception {
        sql("insert into tbprofiles (branchcd,type,acode,aname,propname) values ('00','PF','000001','ADMIN','Asha Admin')");
        skc_mainpage home = home();
        skc_broadcast broadcast = drawer(home, home.menu_broadcast);
        click(broadcast, R.id.btnsubmit);
        // The subject is checked first, then the message text.
        assertEquals("Please Add Subject", lastAlert());
        type(broadcast, R.id.txt3, "Meeting");
        click(broadcast, R.id.btnsubmit);
        assertEquals("Please Add Msg", lastAlert());

        AutoCompleteTextView group = broadcast.findViewById(R.id.ddgrp);
        group.setText("TEAM A");
        // Choosing a group fires the item listener that loads that group's members. Position 1 is
        // passed because that is where the group stands in the choices.
        group.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((AutoCompleteTextView) broadcast.findViewById(R.id.ddmem)).setText("All");
        type(broadcast, R.id.txt4, "monday at ten");
        click(broadcast, R.id.btnsubmit);
        assertEquals("Record Saved Successfully !!", lastAlert());
        // The broadcast is saved as one mailbox row per addressee of type BM. The member 000002 is
        // an addressee.
        assertEquals("000002", fgen.seek_iname_sqlite("select msgto from mailbox where type='BM' and sent='N'"));
        assertTrue(((TextView) home.findViewById(R.id.lblmsg)).getText().toString().contains("Broadcast Msg - 1"));

        click(home, R.id.lblmsg);
        chatservice();
        // The ERP row's lsubj joins the group name and the member choice with three underscores.
        assertEquals("monday at ten", erp("select msgtxt as col1 from mailbox where type='BM' and msgto='000002' and lsubj='TEAM A___All'"));

        loginAsMember();
        home = home();
        skc_sharing mentor = drawer(home, home.menu_mentor);
        ListView list = mentor.findViewById(R.id.listView1);
        assertEquals("Asha Admin", rowText(list, 0, R.id.txtvchnum));
        // The member's mentor speak shows the text in title case: "monday at ten" becomes "Monday
        // At Ten".
        assertEquals("Monday At Ten", rowText(list, 0, R.id.textView2));
    }

    @Test
    public void atBootTheAlarmRunsChatserviceWhichPostsATaskAndNotifiesItsAddressee() throws Exception {
        // Copies the demo company rows under codes that start with FINS and keep the rest of the
        // code. This lets the login below find a FINS company.
        sql("insert into co (code,name,fmdate,todate) select 'FINS'||substr(code,5),name,fmdate,todate from co where code like 'DEMO%'");
        host.login("FINS", "ADMIN", "ADMIN");
        // Device lookups that the task screen offers in its client and user lists.
        fgen.exc_sqlite(fgen.Context, "insert into typegrp (id,name,type1,acref2) values ('SC','Acme Mills','-','AC01')");
        fgen.exc_sqlite(fgen.Context, "insert into typegrp (id,name,type1) values ('US','ADMIN','000001')");
        // frm_task reads btnid when it is built, so it has to be set first.
        fgen.btnid = "900001";
        frm_task task = Robolectric.buildActivity(frm_task.class, new Intent()).setup().get();
        ((AutoCompleteTextView) task.findViewById(R.id.ddcl)).setText("Acme Mills _ AC01");
        ((AutoCompleteTextView) task.findViewById(R.id.dddv)).setText("ADMIN _ 000001");
        ((AutoCompleteTextView) task.findViewById(R.id.ddpr)).setText("High _ 1");
        type(task, R.id.txttask, "Call the mill about the order");
        // The task is saved on the device, where Chatservice will find it.
        click(task, R.id.btnsave);

        Application app = RuntimeEnvironment.getApplication();
        // The boot receiver schedules the repeating alarm. The scheduled PendingIntent's saved
        // intent tells which receiver it fires.
        new BootReciverchat().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiverchat.class.getName(), alarm.getComponent().getClassName());

        new AlarmReceiverchat().onReceive(app, alarm);
        // The alarm starts Chatservice, which works for the session's company, FINS here.
        assertEquals("FINS", chatservice().mcd);
        // The task reaches the ERP as an MT row for the admin with col40 'N', meaning it has not
        // yet been notified.
        assertEquals("Call the mill about the order", erp("select remarks as col1 from scratch where type='MT' and trim(col9)='ADMIN' and col40='N' and vchnum='000001'"));
        assertEquals("Y", fgen.seek_iname_sqlite("select sent from scratch where type='MT'"));

        // A second run must neither post the task again (still one row) nor miss notifying its
        // addressee.
        new AlarmReceiverchat().onReceive(app, alarm);
        chatservice();
        assertEquals("1", erp("select count(*) as col1 from scratch where type='MT'"));
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // Exactly one notification is raised, carrying the task text, and col40 becomes 'Y'. A
        // later run therefore has nothing left to notify.
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        assertEquals("Call the mill about the order", shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText().toString());
        assertEquals("Y", erp("select col40 as col1 from scratch where type='MT'"));
    }

    @Test
    public void aGroupIsAddedOnceByName() {
        skc_mainpage home = home();
        skc_grp group = drawer(home, home.menu_grp);
        click(group, R.id.btnsubmit);
        assertEquals("Please Enter Group Name", lastAlert());
        // The existing TEAM A is matched without regard to case.
        type(group, R.id.txt2, "team a");
        click(group, R.id.btnsubmit);
        assertEquals("Group Name Already Exists!", lastAlert());

        type(group, R.id.txt2, "Team B");
        click(group, R.id.btnsubmit);
        assertEquals("Record Saved Successfully !!", lastAlert());
        // The new name is stored in upper case under the next code, 0002, with the admin as
        // ent_by.
        assertEquals("TEAM B", erp("select groupname as col1 from grpmaster where grpcode='0002' and type='GR' and ent_by='ADMIN'"));
    }

    @Test
    public void aUserIsAddedToAGroupAsAMemberAndLogsIn() {
        skc_mainpage home = home();
        skc_user user = drawer(home, home.menu_user);
        click(user, R.id.btnsubmit);
        assertEquals("Please Add Username!!", lastAlert());
        type(user, R.id.txt1, "sita");
        type(user, R.id.txt4, "sita at acme");
        click(user, R.id.btnsubmit);
        // The address is checked for its shape before the member type.
        assertEquals("Please Fill Valid Email Address", lastAlert());
        type(user, R.id.txt4, "sita@acme.example");
        click(user, R.id.btnsubmit);
        assertEquals("Please Select Member Type!!", lastAlert());

        ((Spinner) user.findViewById(R.id.txt5spnr)).setSelection(1);
        // Lets the spinner's selection listener run before the remaining fields are typed.
        idle();
        type(user, R.id.txt2, "pw");
        type(user, R.id.txt3, "98100 00003");
        click(user, R.id.btnsubmit);
        assertEquals("Data Saved", lastAlert());
        // The new user gets id 000003, the next after 000002. The password is stored in upper
        // case, and the user takes the admin's group and ulevel 1.
        assertEquals("000003 PW TEAM A 0001 1", erp("select userid||' '||level3pw||' '||groupname||' '||grpcode||' '||ulevel as col1 from evas4 where username='SITA'"));

        type(user, R.id.txt1, "ravi");
        type(user, R.id.txt4, "ravi@acme.example");
        click(user, R.id.btnsubmit);
        // The duplicate check is by user name, in any case.
        assertEquals("User : RAVI is already Exist!!", lastAlert());

        Login_pkg login = logoutAndLogin(home, "sita", "pw");
        assertEquals(skc_mainpage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After the new user logs in, fgen holds that user's name, id, group and level.
        assertEquals("SITA 000003 0001 1", fgen.muname + " " + fgen.muid + " " + fgen.grpcode + " " + fgen.mulevel);
        // The device's evas table holds a single row for the logged-in user, stamped with
        // fgen.cdt1.
        assertEquals("DEMO 00 000003 SITA " + fgen.cdt1, fgen.seek_iname_sqlite("select cocd||' '||branchcd||' '||userid||' '||username||' '||cdt1 from evas"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo is decoded from its file
    public void theProfileIsSavedOnTheDeviceAndPostedWithItsPicture() throws Exception {
        loginAsMember();
        skc_mainpage home = home();
        // The member has no profile row, so home asks for one as soon as it opens.
        assertEquals("Profile Not Updated Please Update", lastAlert());
        skc_profile profile = drawer(home, home.menu_profile);
        // The profile screen fills the name field with the user name.
        assertEquals("RAVI", ((EditText) profile.findViewById(R.id.txt1)).getText().toString());
        // a 2000 x 1500 photo picked from the gallery is shown at most 816 x 612
        File photo = new File(profile.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000 x 1500 JPEG: 816/2000 and 612/1500 are both 0.408, so the largest picture
            // that fits is 816 x 612, with the shape kept.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        // The gallery result is a cursor whose DATA column holds the file path. The screen reads
        // the picture from that path.
        gallery.setResults(new Object[][]{{photo.getPath()}});
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(profile.getContentResolver()).setCursor(picked, gallery);
        profile.findViewById(R.id.imageView1).performClick();
        // Hands the picker's result back to the screen, as if the user had picked the picture at
        // that URI.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals("816 x 612", shown.getWidth() + " x " + shown.getHeight());
        type(profile, R.id.txt2, "Ravi Kumar");
        type(profile, R.id.txt4, "ravi at acme");
        click(profile, R.id.btnsubmit);
        assertEquals("Please Fill Proper Email Address", lastAlert());
        type(profile, R.id.txt4, "ravi@acme.example");
        type(profile, R.id.txt5, "31/02/1990");
        click(profile, R.id.btnsubmit);
        // 31/02 is not a real date, so the date of birth is refused even though its format is
        // right.
        assertEquals("Invalid Date in DOB", lastAlert());
        type(profile, R.id.txt5, "15/08/1990");
        click(profile, R.id.btnsubmit);
        assertEquals("Please Select Gender", lastAlert());

        ((RadioButton) profile.findViewById(R.id.chkmale)).setChecked(true);
        click(profile, R.id.btnsubmit);
        assertEquals("Updated Successfully !!", lastAlert());
        // Choosing male gives the greeting "Mr." followed by the profile name, and home updates
        // its welcome at once.
        assertEquals("Welcome Mr. Ravi Kumar!! Happy to see you!!", ((TextView) home.findViewById(R.id.lblwelcome)).getText().toString());
        assertEquals("15/08/1990", fgen.seek_iname_sqlite("select dob from tbprofiles where sent='N'"));

        chatservice();
        // The posted profile carries the picture. The query reports "yes" when the image column is
        // not null.
        assertEquals("Ravi Kumar M yes", erp("select propname||' '||gender||' '||case when image is null then 'no' else 'yes' end as col1 from tbprofiles where branchcd='00' and acode='000002'"));
        assertEquals("Y", fgen.seek_iname_sqlite("select sent from tbprofiles"));

        // a profile with no picture is posted too
        fgen.exc_sqlite(profile, "update tbprofiles set image=null, propname='Ravi K', sent='N'");
        // The local update alone does not start the service, so it is started by hand.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), Chatservice.class));
        chatservice();
        // A profile with no picture is posted too, and its new name reaches the ERP.
        assertEquals("Ravi K", erp("select propname as col1 from tbprofiles where branchcd='00' and acode='000002'"));
        assertEquals("Y", fgen.seek_iname_sqlite("select sent from tbprofiles"));
    }

    @Test
    public void myGroupListsTheOtherMembersWithTheirDetails() throws Exception {
        // A third member of the group, with a full profile but no clients.
        sql("insert into evas4 (branchcd,userid,username,groupname,grpcode,ulevel) values ('00','000003','SITA','TEAM A','0001','1')");
        sql("insert into tbprofiles (branchcd,type,acode,aname,propname,contact,email,company,business,products) values ('00','PF','000003','SITA','Sita Rao','98100 00003','sita@acme.example','Rao Exports','Textiles','Yarn')"); // no clients listed
        // The logged-in member's own profile. The group list leaves this one out.
        sql("insert into tbprofiles (branchcd,type,acode,aname,propname) values ('00','PF','000002','RAVI','Ravi Kumar')");
        loginAsMember();
        skc_mainpage home = home();
        Skc_mygrp group = drawer(home, home.menu_mygrp);
        ListView list = group.findViewById(R.id.listView1);
        // Only one row: the list shows the other members who have profiles, and here that is the
        // third member.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("My Group :TEAM A", rowText(list, 0, R.id.txtvchnum));
        assertEquals("Sita Rao", rowText(list, 0, R.id.textView2));
        // The row's picture opens a dialog with the member's details, one per line, joined by
        // CRLF.
        list.getChildAt(0).findViewById(R.id.imageView1).performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) details.findViewById(R.id.txt1)).getText().toString().startsWith("Name: Sita Rao\r\nGroup Name: TEAM A\r\nContact No: 98100 00003"));

        type(group, R.id.txtsearch, "nobody");
        // As with sharing, searching filters the rows as the text is typed.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aReplyInTheForumIsPostedAndMailedToTheAsker() throws Exception {
        sql("insert into tbasks (branchcd,type,acode,vchnum,vchdate,goal,finance,ent_by,ent_dt,post,msgseen,grpcode) values ('00','AS','000002','000001',trunc(sysdate),'Grow exports','A working capital loan','RAVI',sysdate,'Y','N','0001')");
        sql("insert into tbprofiles (branchcd,type,acode,aname,propname,email) values ('00','PF','000002','RAVI','Ravi Kumar','ravi@acme.example')");
        sql("insert into tbprofiles (branchcd,type,acode,aname,propname) values ('00','PF','000001','ADMIN','Asha Admin')");
        skc_mainpage home = home();
        skc_form_ask forum = drawer(home, home.menu_forumask);
        ListView list = forum.findViewById(R.id.listView1);
        // The one ask yields two rows, its goal and its finance. Their order is not fixed, so the
        // next line finds the finance row.
        assertEquals(2, list.getAdapter().getCount());
        int loan = rowText(list, 0, R.id.textView2).startsWith("Finance") ? 0 : 1;
        assertEquals("Ravi Kumar", rowText(list, loan, R.id.txtvchnum));
        assertEquals("Finance: A working capital loan", rowText(list, loan, R.id.textView2));

        list.getChildAt(loan).findViewById(R.id.btnsubmit).performClick();
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming an empty reply is refused, and the dialog must be opened again.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please Add Msg", lastAlert());
        list.getChildAt(loan).findViewById(R.id.btnsubmit).performClick();
        reply = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.edittext)).setText("Loan");
        ((EditText) reply.findViewById(R.id.edittext1)).setText("Try the state bank's scheme");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Reply Saved Successfully !!", lastAlert());

        chatservice();
        // The apostrophe in the reply is stored as a backtick, and the mail row names the asker,
        // the admin and the finance topic.
        assertEquals("Try the state bank`s scheme", erp("select msgtxt as col1 from mailbox where type='AS' and msgto='000002' and msgfrom='ADMIN' and tname='TBASKS' and lsubj='FINANCE'"));
        assertEquals("Y", fgen.seek_iname_sqlite("select sent from mailbox where type='AS'"));
        // One mail goes out to the asker, whose profile has an email.
        assertEquals(1, host.erp.outbox.size());

        forum = drawer(home, home.menu_formgivs);
        // No gives were seeded, so the gives forum is empty.
        assertEquals(0, ((ListView) forum.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void theMainMenuOpensTheHomeWhichScoresTheGroup() {
        sql("insert into tbasks (branchcd,type,acode,vchnum,vchdate,goal,ent_by,grpcode) values ('00','AS','000002','000001',trunc(sysdate),'Grow','RAVI','0001')");
        sql("insert into tbasks (branchcd,type,acode,vchnum,vchdate,goal,ent_by,grpcode) values ('00','AS','000002','000002',trunc(sysdate),'Hire','RAVI','0001')");
        sql("insert into tbgives (branchcd,type,vchnum,vchdate,acode,sales,ent_by,grpcode) values ('00','GI','000001',trunc(sysdate),'000002','Leads','RAVI','0001')");
        sql("insert into mailbox (branchcd,type,vchnum,vchdate,msgto,msgfrom,msgtxt,ent_by,grpcode) values ('00','AS','000001',to_date('01/03/2026 14:05:09','dd/mm/yyyy hh24:mi:ss'),'000002','ADMIN','Try it','ADMIN','0001')");
        // The main menu's groups depend on the company. Under FINS, group 2 is the module's.
        fgen.mcd = "FINS";
        Rptlist menu = Robolectric.buildActivity(Rptlist.class).setup().get();
        idle();
        ExpandableListView groups = menu.findViewById(R.id.explist1);
        // Builds the header view directly, to read the group's title without laying out the list.
        TextView title = groups.getExpandableListAdapter().getGroupView(2, false, null, groups).findViewById(R.id.lblListHeader);
        assertEquals("SKC Consultants", title.getText().toString());
        groups.expandGroup(2);
        // Clicking the group's first child opens the module's home, with the menu's extras in the
        // intent.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(skc_mainpage.class.getName(), opened.getComponent().getClassName());

        skc_mainpage home = Robolectric.buildActivity(skc_mainpage.class, opened).setup().get();
        idle();
        // cells flattens the home's score table in reading order: six headings, then six cells per
        // row.
        List<String> cells = Rptlevel3Test.cells(home);
        assertEquals(Arrays.asList("Member", "Asks", "Gives", "Reply", "Last_Entry", "Score"), cells.subList(0, 6));
        assertEquals(Arrays.asList("RAVI", "2", "1", "0"), cells.subList(12, 16));
        // The member's row has two asks, one give and no reply, and scores 30.
        assertEquals("30", cells.get(17));
        assertEquals(Arrays.asList("ADMIN", "0", "0", "1", "01/03/2026 14:05:09"), cells.subList(18, 23));
        // The admin's row has a single reply, with its date and time as the last entry, and scores
        // 20.
        assertEquals("20", cells.get(23));
    }

    /** Picks a drawer item and checks the screen it starts and the btnid it sets for it. */
    private static void opens(skc_mainpage home, int item, Class<?> screen, String btnid) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Each drawer item must start the expected screen class.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Items that share a screen class are told apart by btnid. Items that need none leave it
        // empty.
        assertEquals(btnid, fgen.btnid);
        // Each screen is built to check that it opens without failing in its setup.
        Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup();
        idle();
    }

    @Test
    public void theDrawerOpensTheScreensOfEachLevelAndLogsOut() throws Exception {
        skc_mainpage home = home();
        // The admin's drawer has no Ask item. The member's does.
        assertEquals(null, ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(home.menu_ask));
        opens(home, home.menu_forumask, skc_form_ask.class, "110005");
        opens(home, home.menu_formgivs, skc_form_ask.class, "110006");
        opens(home, home.menu_myreplyes, rptlevel3.class, "110009");
        opens(home, home.menu_broadcast, skc_broadcast.class, "");
        opens(home, home.menu_grp, skc_grp.class, "");
        opens(home, home.menu_user, skc_user.class, "");
        opens(home, home.menu_ulist, rptlevel3.class, "110007");
        opens(home, home.menu_pass, skc_pass.class, "");

        loginAsMember();
        home = home();
        opens(home, home.menu_ask, skc_ask.class, "");
        opens(home, home.menu_mygrp, Skc_mygrp.class, "");
        opens(home, home.menu_mentor, skc_sharing.class, "110004");
        opens(home, home.menu_direc, rptlevel3.class, "110008");
        // None of the screens opened above made a failing ERP statement.
        assertEquals(new ArrayList<String>(), host.erp.errors);

        fgen.exc_sqlite(fgen.Context, "insert into tbgoals (type,vchnum,sent) values ('GO','000001','N')");
        // Refreshes the label so that home knows about the unposted goal.
        click(home, R.id.lblmsg);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(home.menu_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Logout is refused while anything is unposted, and the session rows stay.
        assertEquals("Some Msgs are Still Unposted ,Please Exit Application using App Manager.", lastAlert());

        fgen.exc_sqlite(fgen.Context, "delete from tbgoals");
        // The label is refreshed after the delete, so that logout sees nothing unposted.
        click(home, R.id.lblmsg);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(home.menu_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Logout empties the device's evas table, starts the team login and finishes home.
        assertEquals("0", fgen.seek_iname_sqlite("select count(*) from evas"));
        assertEquals(Login_pkg.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void wservice1ReadsAndWritesTheErpOverSoap() {
        // The calls take the company and branch from the session that start() set up.
        assertTrue(wservice1.ping_cocd(fgen.mcd));
        // A successful transaction answers "Data Saved".
        assertEquals("Data Saved", wservice1.execute_transaction(fgen.mcd, "insert into grpmaster (branchcd,type,grpcode,groupname) values ('00','GR','0002','TEAM B')"));
        assertEquals("TEAM B", wservice1.seek_iname(fgen.mcd, fgen.mbr, "-", "select groupname from grpmaster where grpcode='0002'", "groupname"));
        // next_no gives the query's maximum plus one, padded to the given width of 4: with 0002
        // the highest, it returns 0003.
        assertEquals("0003", wservice1.next_no(fgen.mcd, fgen.mbr, "-", "select max(grpcode) from grpmaster", "4", "-"));
        // Each row's col1 and col2 aliases fill one team object, in the query's order.
        ArrayList<team> groups = wservice1.getlistdata1(fgen.mcd, fgen.mbr, "-", "select grpcode as col1,groupname as col2 from grpmaster order by grpcode", "");
        assertEquals("0001 TEAM A, 0002 TEAM B", groups.get(0).getcol1() + " " + groups.get(0).getcol2() + ", " + groups.get(1).getcol1() + " " + groups.get(1).getcol2());
    }
}
