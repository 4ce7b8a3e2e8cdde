/*
 * TABLES pairs each table name with its column list, and onCreate turns every pair into one CREATE
 * TABLE statement. SQLiteOpenHelper opens finsys.db on the first getReadableDatabase or
 * getWritableDatabase call. It runs onCreate when the file is new and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. onUpgrade drops every listed table and calls onCreate,
 * so both paths build the same schema from the one array.
 */
package com.example.finsys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's own SQLite database (finsys.db). fgen.exc_sqlite, seek_iname_sqlite(_image),
 * NextNumber, getdata_fromsql(_doctors) and sqltocsv (ExportDatabaseToCSV) run their SQL on it, and
 * so does Chatservice, which sends the rows still marked SENT='N' to the ERP service.
 * Each table has the columns that the app's device-side SQL names (the files that use them):
 *
 *   EVAS        the signed-in user: Chatservice.java, skc_profile.java, rpt_r1.java
 *   SCRATCH     scanned rolls and tasks: mat_scan.java, mail_send.java, frm_task.java,
 *               rpt_r1.java (via Rptlevel2), rptlevel5.java (CSV), Chatservice.java
 *   TBPROFILES  the user's profile and picture: skc_profile.java, Camera_capture.java,
 *               skc_mainpage.java, Chatservice.java
 *   TBSHARE     shared posts: skc_sharing.java, Chatservice.java
 *   TBGOALS     goals, inserted by position: skc_goal.java, Chatservice.java
 *   TBASKS      asks, inserted by position: skc_ask.java, Chatservice.java
 *   TBGIVES     gives, inserted by position: skc_gives.java, Chatservice.java
 *   MAILBOX     messages: skc_broadcast.java, skc_sharing.java (tabname MAILBOX),
 *               Chatservice.java
 *   GRPMASTER   groups waiting to be sent: Chatservice.java
 *   EVAS4       users waiting to be sent: Chatservice.java, skc_user.java (NextNumber)
 *   TYPEGRP     the entry screens' grids: frm_soent.java, frm_qc.java, frm_picklist.java,
 *               frm_dispatch_advice.java, guest_entry.java, prodn_entry*.java
 *   IVOUCHERX   stock lines before saving: sdm_issue_brpl.java, matl_stack.java, mpi_inv.java,
 *               manu_iss.java, Reel_Prin.java, matl_qcentry.java (IOPR)
 *   REELVCHX    reel lines before saving: matl_stack.java, Reel_Prin.java, manu_iss.java
 *   WB_SA_ROUTE route cards: route_create.java
 *
 * SQLite is loosely typed: dates and codes are kept as TEXT, exactly as the screens write them
 * (dd/MM/yyyy text), pictures as BLOB. The quantities and amounts that the screens add up
 * (SUM, MAX) are NUMERIC, so that "12.5" is kept as 12.5 and "5" as 5 and both read back as typed.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Every DbHelper opens this same file in the app's private database directory, so all screens
     * and Chatservice share one set of tables.
     */
    private static final String DATABASE_NAME = "finsys.db";
    /**
     * A change to TABLES reaches an installed device only if this number is raised, because
     * onCreate runs only for a new file and IF NOT EXISTS leaves an existing table untouched.
     * Raising it runs onUpgrade, which empties every table, rows still marked SENT='N' included.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is {table name, column definitions}, and the second string is pasted into CREATE
     * TABLE as written, so it must be valid SQLite column syntax. No column is declared a key or
     * UNIQUE. Inserting the same values twice keeps two rows, and rows are told apart only by
     * SQLite's own rowid.
     */
    private static final String[][] TABLES = {
            {"EVAS", "COCD TEXT, BRANCHCD TEXT, USERID TEXT, USERNAME TEXT, CDT1 TEXT, CDT2 TEXT"},

            {"SCRATCH", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, ACODE TEXT, ICODE TEXT, "
                    + "COL1 TEXT, COL2 TEXT, COL3 TEXT, COL4 TEXT, COL5 TEXT, COL6 TEXT, COL7 TEXT, COL8 TEXT, "
                    + "COL9 TEXT, COL10 TEXT, COL11 TEXT, COL12 TEXT, COL13 TEXT, COL14 TEXT, COL15 TEXT, COL16 TEXT, "
                    + "ENT_BY TEXT, ENT_DT TEXT, SENT TEXT, RECEIVED TEXT, READ TEXT"},

            {"TBPROFILES", "BRANCHCD TEXT, TYPE TEXT, ACODE TEXT, ANAME TEXT, ANAME1 TEXT, EMAIL TEXT, COMPANY TEXT, "
                    + "BUSINESS TEXT, PRODUCTS TEXT, CLIENTS TEXT, TESTIMONIALS TEXT, ENT_BY TEXT, ENT_DT TEXT, "
                    + "CONTACT TEXT, DOB TEXT, ANNIVERSARY TEXT, PROPNAME TEXT, GENDER TEXT, "
                    + "SENT TEXT, RECEIVED TEXT, READ TEXT, IMAGE BLOB"},

            {"TBSHARE", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, MTEXT TEXT, GRPCODE TEXT, "
                    + "ENT_BY TEXT, ENT_DT TEXT, MSGSEEN TEXT, POST TEXT, SENT TEXT, RECEIVED TEXT, READ TEXT"},

            // skc_goal, skc_ask and skc_gives insert without a column list: the order here is theirs.
            {"TBGOALS", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, ACODE TEXT, GOALS_LAST TEXT, "
                    + "ACHIEVEMENTS TEXT, GOALS_COMING TEXT, POA TEXT, ENT_BY TEXT, ENT_DT TEXT, "
                    + "SENT TEXT, RECEIVED TEXT, READ TEXT"},

            {"TBASKS", "BRANCHCD TEXT, TYPE TEXT, ACODE TEXT, VCHNUM TEXT, VCHDATE TEXT, GOAL TEXT, FINANCE TEXT, "
                    + "BUSINESS TEXT, SALES TEXT, PEOPLE TEXT, PROCESS TEXT, VENDORS TEXT, EXPERTKNOW TEXT, "
                    + "ENT_BY TEXT, ENT_DT TEXT, POST TEXT, MSGSEEN TEXT, GRPCODE TEXT, SENT TEXT, RECEIVED TEXT, READ TEXT"},

            {"TBGIVES", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, ACODE TEXT, FINANCE TEXT, "
                    + "BUSINESS TEXT, SALES TEXT, PEOPLE TEXT, PROCESS TEXT, VENDORS TEXT, EXPERTKNOW TEXT, "
                    + "ENT_BY TEXT, ENT_DT TEXT, POST TEXT, MSGSEEN TEXT, GRPCODE TEXT, SENT TEXT, RECEIVED TEXT, READ TEXT"},

            {"MAILBOX", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, MSGTO TEXT, MSGFROM TEXT, MSGDT TEXT, "
                    + "SUBJECT TEXT, MSGTXT TEXT, MSGSEEN TEXT, ENT_BY TEXT, ENT_DT TEXT, FSTR TEXT, TNAME TEXT, "
                    + "LSUBJ TEXT, GRPCODE TEXT, MTEXT TEXT, POST TEXT, SENT TEXT, RECEIVED TEXT, READ TEXT, MAILED TEXT"},

            {"GRPMASTER", "BRANCHCD TEXT, TYPE TEXT, GRPCODE TEXT, GROUPNAME TEXT, ENT_BY TEXT, ENT_DT TEXT, SENT TEXT"},

            {"EVAS4", "BRANCHCD TEXT, USERID TEXT, USERNAME TEXT, LEVEL3PW TEXT, CONTACTNO TEXT, EMAILID TEXT, "
                    + "GROUPNAME TEXT, GRPCODE TEXT, DEACTIVATE TEXT, ULEVEL TEXT, SENT TEXT, RECEIVED TEXT, READ TEXT"},

            // ACREF holds quantities, rates and codes alike (summed once, in frm_dispatch_advice), so TEXT.
            {"TYPEGRP", "BRANCHCD TEXT, ID TEXT, TYPE1 TEXT, NAME TEXT, ACREF TEXT, SRNO TEXT, "
                    + "ACREF2 TEXT, ACREF3 TEXT, ACREF4 TEXT, NUM4 TEXT"},

            {"IVOUCHERX", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, REC_ISS TEXT, ACODE TEXT, ICODE TEXT, "
                    + "IQTYIN NUMERIC, IQTYOUT NUMERIC, IQTY_CHL NUMERIC, REJ_SDV TEXT, STAGE TEXT, DESC_ TEXT, "
                    + "NARATION TEXT, GENUM TEXT, GEDATE TEXT, STORE TEXT, INVNO TEXT, INVDATE TEXT, RCODE TEXT, "
                    + "IAMOUNT NUMERIC, O_DEPTT TEXT, T_DEPTT TEXT, ISIZE TEXT, IRATE TEXT, SRNO TEXT, FREIGHT TEXT, "
                    + "EXC_57F4 TEXT, TC_NO TEXT, IQTY_WT NUMERIC, STYLENO TEXT, LOCATION TEXT, STORE_NO TEXT, "
                    + "ENT_BY TEXT, ENT_DT TEXT, EDT_BY TEXT, EDT_DT TEXT, MORDER TEXT, INSPECTED TEXT, CAVITY TEXT, "
                    + "BTCHNO TEXT, VCODE TEXT, MATTYPE TEXT, PURPOSE TEXT, ORDLINENO TEXT, BILLRATE TEXT, UNIT TEXT, "
                    + "ST_ENTFORM TEXT, REFNUM TEXT, REFDATE TEXT, KCLREELNO TEXT, IOPR TEXT"},

            {"REELVCHX", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, ICODE TEXT, SRNO TEXT, COREELNO TEXT, "
                    + "KCLREELNO TEXT, REELWIN NUMERIC, REELWOUT NUMERIC, IRATE TEXT, JOB_NO TEXT, REELSPEC1 TEXT, "
                    + "REELSPEC2 TEXT, PSIZE TEXT, GSM TEXT, ACODE TEXT, GRADE TEXT, REC_ISS TEXT, UNLINK TEXT, "
                    + "POSTED TEXT, JOB_DT TEXT, STORE_NO TEXT, CLOSE_BY TEXT, CLOSE_DT TEXT, CLOSE_QTY TEXT, "
                    + "ORIGREEL TEXT, ORIGCOREEL TEXT, RINSP_BY TEXT, UINSP TEXT, REELMTR TEXT"},

            {"WB_SA_ROUTE", "BRANCHCD TEXT, TYPE TEXT, VCHNUM TEXT, VCHDATE TEXT, ROUTE_NAME TEXT, CARD_NO TEXT, "
                    + "LOCATION TEXT, TIME TEXT, ENT_BY TEXT, ENT_DT TEXT"},
    };

    public DbHelper(Context context) {
        // The null factory gives ordinary cursors; on first open the helper compares the file's
        // stored version with DATABASE_VERSION to choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate and onUpgrade inside one transaction, so if any statement
        // fails the whole schema is rolled back and the new version is not recorded.
        for (String[] table : TABLES) {
            // IF NOT EXISTS lets this loop run on a file where some tables already exist without
            // throwing. The EVAS entry, for example, becomes CREATE TABLE IF NOT EXISTS EVAS (COCD
            // TEXT, BRANCHCD TEXT, …).
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table[0] + " (" + table[1] + ")");
        }
    }

    /** The tables hold only rows not yet sent and working grids: a new version starts them afresh. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables named in TABLES are dropped; a table that was created and later taken out of
        // the array stays in older files.
        for (String[] table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table[0]);
        }
        // Recreates every table empty, with the column lists as they now stand in TABLES.
        onCreate(db);
    }
}
