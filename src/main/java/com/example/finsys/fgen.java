/*
 * Keeps the app's process-wide state in public static fields that screens set and read in turn,
 * alongside the helpers they share: number and text formatting, dates, files on external storage,
 * device details, ERP lookups through wservice_json, the device's SQLite database through
 * DbHelper, and images. Several helpers use the static Context or currentview, which must be set
 * before they run. The ERP stock and firm queries build their SQL from myear, cdt1 and cdt2, so
 * these must hold the year and period first.
 */
package com.example.finsys;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.widget.Toast;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import au.com.bytecode.opencsv.CSVWriter;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Calendar;
import java.util.Date;

/**
 * The app's shared state (who is logged in, to which company and server, the period and the
 * screen last chosen) and the helpers that many screens call.
 */
public class fgen {
    public static String mtitle = "Acme ERP";
    /** Joins the parts of one value, as the menu texts and the chat rows do. */
    public static String textseprator = "!~!~!";
    /** Delay, in milliseconds, before a screen loads its data behind its progress dialog. */
    public static int loadms = 500;
    /** The file (on the device's storage) that keeps the ERP server address; the chat service reads it too. */
    public static String file_Serverinfo = "mytns";
    public static String mypreferencegroup = "MyPrefs";
    public static String customerlogin = "CUSTOMER";
    public static String logintype = "USER";

    /**
     * Used by getIMEI, check_wifi_signal, sqltocsv, exporttoexcel and the sqlite lookups that take
     * no context parameter; while it is null those calls throw NullPointerException.
     */
    public static android.content.Context Context;
    /**
     * The view whose context alertbox uses for its dialog.
     */
    public static View currentview;
    public static String Serverip = "", SOAP_ADDRESS = "", finalresult = "", u_num_ok = "N";
    public static String mcd = "", mbr = "", muid = "", mpass = "", mulevel = "", muname = "", myear = "";
    /**
     * Period bounds as dd/mm/yyyy text; seek_istock places cdt1 and cdt2 inside to_date with that
     * mask.
     */
    public static String cdt1 = "", cdt2 = "", cdt1current = "", cdt2current = "", cdt1last = "", cdt2last = "";
    public static String myearcurrent = "", myearlast = "";
    public static String btnid = "";
    public static int expendpos = 0;

    /** Where a report's rows come from: the ERP (oracle) or the device's database (sqllite). */
    public static final String oracle = "ORACLE", sqllite = "SQLITE";
    /**
     * Compared with sqllite in exporttoexcel; any other value, empty included, reads from the ERP.
     */
    public static String dbtype = "";
    /** Separator of the parts of one looked-up value: baby_scan's request lines are joined with "!~!~!" and split by it. */
    public static String sptxt = "!~!~!";
    public static String file_emails = "myemails", file_bt = "mybt";
    public static String ind_paper = "PAPER", industrytype = "", indType = "";
    /** The report screens' query, titles and column heads. */
    public static String squery = "", searchsql = "SEARCHSQL", seektype = "", senderpage = "", rptheader = "", actionbartext = "";
    public static String col1rpt = "", col2rpt = "", col3rpt = "", col4rpt = "", col5rpt = "";
    public static String iconId = "", rptLeveltitle = "", showRows = "", webReportLink = "", x41 = "";
    public static String[] rptLevelHeaders;
    public static int reportlevel = 0;
    public static boolean hasdrilldown = false;
    public static ArrayList<team> feedListmain, feedListresult;
    public static ArrayList<Doctors_Team> feedListmain_doc, feedListresult_doc;
    /** Values that one screen hands to the next. */
    public static String mq = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "", mq5 = "", fstr = "", vty = "";
    public static String hf1 = "", hf1col1 = "", hf1col2 = "", hf1col3 = "", hf2col1 = "", hf2col2 = "", hf2col3 = "";
    public static String lblvchnum = "", currentmsg = "", reel_012 = "", directOpen = "N", firstEntered = "N";
    public static String grpcode = "", bssch = "", mktExc = "", imgPath = "", prodStageCode = "", prodStageName = "";
    public static int pos1 = 0, vchnumlast = 0;
    public static boolean printerisok = false;
    /**
     * The database last opened by exc_sqlite; each call replaces it with a freshly opened writable
     * one.
     */
    public static SQLiteDatabase db;
    public static Typeface font_cambriai = Typeface.create(Typeface.SERIF, Typeface.ITALIC);

    /**
     * Parses as a double and truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3; null
     * or non-numeric text gives 0. Unlike make_double, commas are not removed, so "1,200" gives 0.
     */
    public static Integer make_Int(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Goes through make_double, so commas are dropped and bad text gives 0.
     */
    public static float make_Float(String value) {
        return make_double(value).floatValue();
    }

    /** value rounded half up to places decimals. */
    public static Double round_off(double value, int places) {
        // String.valueOf keeps the decimal as printed, so 2.675 rounds to 2.68; building from the
        // double itself would see the binary value just below and give 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** The text of a number without its decimals: "12,34,567.50" gives "12,34,567". */
    public static String remove_decimal(String value) {
        // Cuts at the first dot without rounding, so "9.99" gives "9".
        int dot = value.indexOf('.');
        return dot < 0 ? value : value.substring(0, dot);
    }

    /** An amount in the Indian grouping, with two decimals: 1234567.5 gives "12,34,567.50". */
    public static String make_Inr(double amount) {
        // The sign is set aside and added back at the end; String.format does the rounding to two
        // decimals before any grouping.
        String[] parts = String.format(Locale.US, "%.2f", Math.abs(amount)).split("\\.");
        String digits = parts[0];
        StringBuilder out = new StringBuilder();
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            int left = len - i;
            out.append(digits.charAt(i));
            // left counts the digits still to come, including this one. A comma follows when
            // exactly three remain (left 4), and then after every second digit further left. For
            // 1234567 (len 7), commas come after left 6 and left 4: 12,34,567.
            if (left > 1 && (left == 4 || (left > 4 && left % 2 == 0))) out.append(',');
        }
        return (amount < 0 ? "-" : "") + out + "." + parts[1];
    }

    public static Double make_double(String value) {
        try {
            // Commas are removed first, so make_Inr's output reads back: "12,34,567.50" gives
            // 1234567.5; null or bad text gives 0.0.
            return Double.parseDouble(value.trim().replace(",", ""));
        } catch (Exception e) {
            return 0.0;
        }
    }

    /** Pads value on the left with pad up to len characters. */
    public static String Lpad(String value, int len, String pad) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < len) sb.insert(0, pad);
        return sb.toString();
    }

    public static String padLeft(String value, int len, String pad) {
        return Lpad(value, len, pad);
    }

    /** Pads value on the right with pad up to len characters. */
    public static String padRight(String value, int len, String pad) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < len) sb.append(pad);
        return sb.toString();
    }

    /** "-" for the "0" that a lookup gives when it finds nothing, and for empty text. */
    public static String zerotodash(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals("0") ? "-" : value;
    }

    /** "-" for blank text, as the ERP stores it. */
    public static String isBlank(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value;
    }

    /** The values of a list joined by "<#>", each once, in their first order; a closing "<#>" stays, so more can be added (mail_send). */
    public static String deDup(String values) {
        // Example: "a<#>b<#>a<#>" splits to a, b, a (split drops the trailing empty part), is
        // joined to "a<#>b" and gets its closing separator back as "a<#>b<#>".
        return String.join("<#>", new LinkedHashSet<>(Arrays.asList(values.split("<#>")))) + (values.endsWith("<#>") ? "<#>" : "");
    }

    /** The letter series of a batch number: 1 gives A, 26 gives Z, 27 gives AA. */
    public static String seriesABC(String number) {
        // Bijective base 26: the decrement before each digit makes 26 map to Z rather than to two
        // letters. For 28: 27 % 26 gives B and n becomes 1; then 0 gives A, so AB. Zero, negative
        // or bad text gives an empty string.
        int n = make_Int(number);
        StringBuilder out = new StringBuilder();
        while (n > 0) {
            n--;
            out.insert(0, (char) ('A' + n % 26));
            n /= 26;
        }
        return out.toString();
    }

    /** True for a real date written dd/MM/yyyy. */
    public static boolean isLegalDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setLenient(false);
        // The pattern check is needed because a non-lenient parse still accepts a one-digit day
        // such as 1/2/2024 and ignores trailing text; setLenient(false) rejects impossible dates
        // such as 31/02/2024.
        return date.matches("\\d{2}/\\d{2}/\\d{4}") && sdf.parse(date, new ParsePosition(0)) != null;
    }

    /** Days from one dd/MM/yyyy date to another, as text ("0" when either is not a date). */
    public static String get_count_of_days(String from, String to) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            long ms = sdf.parse(to.trim()).getTime() - sdf.parse(from.trim()).getTime();
            // Rounding rather than truncating absorbs a daylight-saving hour, so a 23-hour day
            // still counts as 1; a to date before from gives a negative count.
            return String.valueOf(Math.round(ms / 86400000.0));
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getcurrentTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    public static String gettodaydate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    public static String gettodaydate_time() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /** The financial year (April to March) that today falls in, by the year it starts in. */
    public static String myyear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0; January to March belong to the financial year that began the
        // year before, so February gives year - 1 and April gives year.
        return String.valueOf(calendar.get(Calendar.MONTH) >= Calendar.APRIL ? year : year - 1);
    }

    private static File storedfile(String filename) {
        // Every stored file is the name plus .txt, directly in the external storage root, so
        // writefile and readfile given the same name meet at the same file.
        return new File(Environment.getExternalStorageDirectory(), filename + ".txt");
    }

    public static boolean writefile(String filename, String toWrite) {
        // The parent is the storage root, so mkdirs normally has nothing to create; a failed write
        // returns false rather than throwing.
        storedfile(filename).getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(storedfile(filename))) {
            out.write(toWrite);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What writefile last stored under filename; an empty string when nothing was. */
    public static String readfile(String filename) {
        File file = storedfile(filename);
        if (!file.exists()) return "";
        StringBuilder data = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) data.append(line);
        } catch (IOException e) {
            return "";
        }
        return data.toString();
    }

    /** Shows title centred in the action bar. */
    public static void ActionBarTitleGravity(Activity activity, ActionBar actionBar, String title) {
        // actionbartext is recorded even when there is no action bar.
        actionbartext = title;
        if (actionBar == null) return;
        TextView tv = new TextView(activity);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setTextColor(0xFFFFFFFF);
        // The built-in title is hidden so that only the centred TextView shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(tv, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Shows a message over the screen that set fgen.currentview. */
    public static void alertbox(String title, String message) {
        // Throws NullPointerException while currentview is null.
        new AlertDialog.Builder(currentview.getContext()).setTitle(title).setMessage(message).setCancelable(true)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    // ---- the device: its name, its id, its network

    /** The device's id, which the scanning screens store with each entry. */
    public static String getIMEI() {
        return Settings.Secure.getString(Context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's Wi-Fi MAC address. */
    public static String getmac(android.content.Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getPhoneName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The name of the device's first account (before the @), or the logged-in user's. */
    public static String getUsername(android.content.Context context) {
        for (Account account : AccountManager.get(context).getAccounts()) {
            // The first account, in AccountManager's order, whose name contains an @ is used;
            // muname is the fallback when none does.
            if (account.name.contains("@")) return account.name.split("@")[0];
        }
        return muname;
    }

    /** The Wi-Fi signal, from 0 to 5. */
    public static int check_wifi_signal() {
        WifiManager wifi = (WifiManager) Context.getSystemService(android.content.Context.WIFI_SERVICE);
        // With 6 levels, calculateSignalLevel maps the RSSI in dBm onto 0 through 5.
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 6);
    }

    // ---- the ERP

    /** The company's name, from its CO row for the year in use. */
    public static String get_firm(String cocd) {
        // CO rows are keyed by the company code followed by the year, so myear must be set first.
        return wservice_json.seek_iname(cocd, "select name from co where trim(code)='" + sqlText(cocd + myear) + "'", "name");
    }

    /**
     * The closing stock of an item in branch mbr (all branches when allBranches): its opening
     * balance for the year plus the receipts less the issues of the period, from ITEMBAL and
     * IVOUCHER. Only "Closing_Stk" is asked for; store is not used.
     */
    public static String seek_istock(String cocd, String mbr, String icode, boolean allBranches, String figure, String store) {
        // The branch and item conditions go into both halves of the union, so the opening balance
        // and the movements cover the same rows.
        String branch = allBranches ? "" : " and branchcd='" + sqlText(mbr) + "'";
        String item = " and trim(icode)='" + sqlText(icode.trim()) + "'";
        String period = " between to_date('" + cdt1 + "','dd/mm/yyyy') and to_date('" + cdt2 + "','dd/mm/yyyy')";
        // The ITEMBAL column is chosen by name as yr_ plus myear, so myear must match a column
        // there; only IVOUCHER rows with store='Y' dated inside cdt1..cdt2 count.
        String query = "select sum(opening)+sum(qtyin)-sum(qtyout) as closing_stk from ("
                + "select nvl(yr_" + myear + ",0) as opening,0 as qtyin,0 as qtyout from itembal where 1=1" + branch + item
                + " union all select 0,nvl(iqtyin,0),nvl(iqtyout,0) from ivoucher where store='Y' and vchdate" + period + branch + item + ")";
        String stock = wservice_json.seek_iname(cocd, query, figure);
        // A "-" or empty answer becomes "0", so callers can always parse the result as a number.
        return stock.equals("-") || stock.equals("") ? "0" : stock;
    }

    /** A text value for SQL: single quotes doubled. */
    private static String sqlText(String value) {
        // Used on the values placed inside quotes in get_firm and seek_istock.
        return value.replace("'", "''");
    }

    /** Opens the report screen (rptlevel5) on query, as iconId tells it to show it. */
    public static void openRptLevel(android.content.Context context, String iconId, String query, String title, String[] headers) {
        fgen.iconId = iconId;
        fgen.squery = query;
        fgen.rptLeveltitle = title;
        fgen.rptLevelHeaders = headers;
        // The target class is named by text within this package; the static fields set above are
        // how that screen receives its query, title and headers.
        context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".rptlevel5"));
    }

    /** Opens the printable report at fgen.webReportLink in the browser. */
    public static void printReport(android.content.Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webReportLink)));
    }

    /** Sends a mail through the ERP; its answer ("Mail Sent Successfully" when sent). */
    public static String sendEmail(String to, String cc, String bcc, String subject, String message) {
        return wservice_json.SendEmail1(to, cc, bcc, subject, message, "-", "-", muname, 0, false, mcd, "-");
    }

    /** Hands a mail with the file at attachment to the device's mail app; the file's path. */
    public static String sendMail_mobile(android.content.Context context, String attachment, String subject, String emails, String from, String body) {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("text/html");
        // EXTRA_EMAIL takes an array, so the list is split on commas; any spaces after the commas
        // stay in the addresses.
        mail.putExtra(Intent.EXTRA_EMAIL, emails.split(","));
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        // The file is shared as a content URI from FILE_PROVIDER, with read permission granted to
        // the receiving app; a path outside the provider's configured roots makes getUriForFile
        // throw IllegalArgumentException.
        mail.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FILE_PROVIDER, new File(attachment)));
        mail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(mail, "Send mail from " + from));
        return attachment;
    }

    /** The app's FileProvider (manifest), through which files are handed to other apps. */
    public static final String FILE_PROVIDER = "com.example.android.fileprovider";

    /** Writes the rows of a query on the device's database to name.csv; the file's path. */
    public static String sqltocsv(String query, String name) {
        return new ExportDatabaseToCSV(Context).exportDataBaseIntoCSV(query, name);
    }

    /** Writes the report's rows (from fgen.dbtype's database) under its column heads to a CSV file named after header. */
    public static String exporttoexcel(String header, String query) {
        // Rows come from the device when dbtype is sqllite, and otherwise from the ERP for company
        // mcd.
        ArrayList<team> rows = dbtype.equals(sqllite) ? getdata_fromsql(Context, query) : wservice_json.getlistdata1(mcd, "-", query, "");
        // Each run of non-alphanumeric characters in the header becomes one underscore: "Sales
        // Report 2" gives Sales_Report_2.csv.
        File file = new File(Environment.getExternalStorageDirectory(), header.replaceAll("[^A-Za-z0-9]+", "_") + ".csv");
        file.getParentFile().mkdirs();
        try (CSVWriter csv = new CSVWriter(new FileWriter(file))) {
            // Only five columns are written, headed by col1rpt to col5rpt, which must be set
            // before export.
            csv.writeNext(new String[]{col1rpt, col2rpt, col3rpt, col4rpt, col5rpt});
            for (team t : rows) csv.writeNext(new String[]{t.getcol1(), t.getcol2(), t.getcol3(), t.getcol4(), t.getcol5()});
        } catch (IOException e) {
            Toast.makeText(Context, e.toString(), Toast.LENGTH_LONG).show();
            return "";
        }
        Toast.makeText(Context, "Data Exported at " + file.getPath(), Toast.LENGTH_LONG).show();
        return file.getPath();
    }

    // ---- the device's own database (DbHelper)

    public static void exc_sqlite(android.content.Context context, String query, Object... args) {
        // A new DbHelper is opened on each call and kept in db; args bind the ? placeholders in
        // query.
        db = new DbHelper(context).getWritableDatabase();
        db.execSQL(query, args);
    }

    /** The first column of the last row the query gives; "0" when it gives none. */
    public static String seek_iname_sqlite(String query) {
        String value = "0";
        try (Cursor cursor = new DbHelper(Context).getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext()) value = cursor.getString(0);
        } catch (SQLiteException e) {
            // A query SQLite rejects also gives "0", so callers cannot tell it from no row.
            return "0";
        }
        return value == null ? "0" : value;
    }

    /** The image (first column) of the last row the query gives; null when it gives none. */
    public static byte[] seek_iname_sqlite_image(String query) {
        byte[] value = null;
        try (Cursor cursor = new DbHelper(Context).getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext()) value = cursor.getBlob(0);
        }
        return value;
    }

    /** The next document number after the largest that query gives, padded with zeros to len digits. */
    public static String NextNumber(android.content.Context context, String query, int len) {
        String max = "0";
        try (Cursor cursor = new DbHelper(context).getReadableDatabase().rawQuery(query, null)) {
            // Only the first row is read, so query should return the maximum as a single row. With
            // a maximum of "0041" and len 4: make_Int gives 41, plus 1 is 42, padded to "0042".
            if (cursor.moveToFirst() && cursor.getString(0) != null) max = cursor.getString(0);
        }
        return Lpad(String.valueOf(make_Int(max) + 1), len, "0");
    }

    /** The five columns of each row; a first column saved as "dd/MM/yyyy HH:mm:ss" is given as its date. */
    public static ArrayList<team> getdata_fromsql(android.content.Context context, String query) {
        ArrayList<team> rows = new ArrayList<>();
        try (Cursor cursor = new DbHelper(context).getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext())
                rows.add(new team(dateOf(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), false));
        } catch (SQLiteException e) {
            // a query the database can't run (screens pass "" when they have none) gives no rows
        }
        return rows;
    }

    /** As getdata_fromsql, with the image of the sixth column. */
    public static ArrayList<Doctors_Team> getdata_fromsql_doctors(android.content.Context context, String query) {
        ArrayList<Doctors_Team> rows = new ArrayList<>();
        try (Cursor cursor = new DbHelper(context).getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext())
                rows.add(new Doctors_Team(dateOf(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getColumnCount() > 5 ? cursor.getBlob(5) : null));
        } catch (SQLiteException e) {
            // as getdata_fromsql: no rows
        }
        return rows;
    }

    /**
     * Text that does not parse as date and time, null included, is returned as it was; a plain
     * dd/MM/yyyy value without a time therefore comes back unchanged.
     */
    private static String dateOf(String value) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    // ---- images

    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null for bytes that are not an image; a null array throws
        // NullPointerException.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /** The bitmap scaled to width x height; 0 for both keeps its shape within 800 pixels. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            // Example: 1600 x 1200 gives scale 0.5 and 800 x 600; an image already within 800
            // keeps its size because scale is capped at 1. Either dimension at 0 or below triggers
            // this path.
            float scale = Math.min(1f, 800f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
