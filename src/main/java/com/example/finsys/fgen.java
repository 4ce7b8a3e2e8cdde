package com.example.finsys;

import android.app.Activity;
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
import java.text.SimpleDateFormat;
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

    public static int make_Int(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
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
