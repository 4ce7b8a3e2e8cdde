package com.example.finsys;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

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

    public static android.content.Context Context;
    public static View currentview;
    public static String Serverip = "", SOAP_ADDRESS = "", finalresult = "", u_num_ok = "N";
    public static String mcd = "", mbr = "", muid = "", mpass = "", mulevel = "", muname = "", myear = "";
    public static String cdt1 = "", cdt2 = "", cdt1current = "", cdt2current = "", cdt1last = "", cdt2last = "";
    public static String myearcurrent = "", myearlast = "";
    public static String btnid = "";
    public static int expendpos = 0;

    /** Where a report's rows come from: the ERP (oracle) or the device's database (sqllite). */
    public static final String oracle = "ORACLE", sqllite = "SQLITE";
    public static String dbtype = "";
    /** Separator of the parts of one looked-up value. */
    public static String sptxt = "~";
    public static String file_emails = "myemails", file_bt = "mybt";
    public static String ind_paper = "PAPER", industrytype = "", indType = "";
    /** The report screens' query, titles and column heads. */
    public static String squery = "", searchsql = "", seektype = "", senderpage = "", rptheader = "", actionbartext = "";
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
    public static String vchnumlast = "", lblvchnum = "", currentmsg = "", reel_012 = "", directOpen = "N", firstEntered = "N";
    public static String grpcode = "", bssch = "", mktExc = "", imgPath = "", prodStageCode = "", prodStageName = "";
    public static int pos1 = 0;
    public static boolean printerisok = false;
    public static SQLiteDatabase db;
    public static Typeface font_cambriai = Typeface.create(Typeface.SERIF, Typeface.ITALIC);

    public static int make_Int(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float make_Float(String value) {
        return (float) make_double(value);
    }

    /** value rounded half up to places decimals. */
    public static double round_off(double value, int places) {
        return new BigDecimal(String.valueOf(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number as text, rounded to a whole number ("1234.56" gives "1235"); other text is kept. */
    public static String remove_decimal(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    /** An amount in the Indian grouping: 1234567 gives "12,34,567". */
    public static String make_Inr(long amount) {
        String digits = String.valueOf(Math.abs(amount));
        StringBuilder out = new StringBuilder();
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            int left = len - i;
            out.append(digits.charAt(i));
            if (left > 1 && (left == 4 || (left > 4 && left % 2 == 0))) out.append(',');
        }
        return (amount < 0 ? "-" : "") + out;
    }

    public static double make_double(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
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

    /** The values of a list joined by "<#>", each once, in their first order. */
    public static String deDup(String values) {
        return String.join("<#>", new LinkedHashSet<>(Arrays.asList(values.split("<#>"))));
    }

    /** The letter series of a batch number: 1 gives A, 26 gives Z, 27 gives AA. */
    public static String seriesABC(String number) {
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
        return date.matches("\\d{2}/\\d{2}/\\d{4}") && sdf.parse(date, new ParsePosition(0)) != null;
    }

    /** Days from one dd/MM/yyyy date to another, as text ("0" when either is not a date). */
    public static String get_count_of_days(String from, String to) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            long ms = sdf.parse(to.trim()).getTime() - sdf.parse(from.trim()).getTime();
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
        return String.valueOf(calendar.get(Calendar.MONTH) >= Calendar.APRIL ? year : year - 1);
    }

    private static File storedfile(String filename) {
        return new File(Environment.getExternalStorageDirectory(), filename + ".txt");
    }

    public static boolean writefile(String filename, String toWrite) {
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
        if (actionBar == null) return;
        TextView tv = new TextView(activity);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setTextColor(0xFFFFFFFF);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(tv, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
