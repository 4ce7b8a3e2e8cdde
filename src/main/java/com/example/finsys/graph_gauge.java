/*
 * Shows one dashboard gauge chosen by fgen.btnid. page_Load shows a progress dialog and, after
 * fgen.loadms, runs showdata on the main thread. showdata builds SQL date ranges from today's
 * date, queries sale data through wservice_json, then sets the gauge needle and two caption texts.
 * Results pass through activity fields (CUST, NMTH, AVG_CUST, mq, mq3), which each case resets and
 * reuses with its own meaning. Closing the activity may reopen the page named in fgen.senderpage,
 * and Back must be pressed twice to leave.
 */
package com.example.finsys;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class graph_gauge extends AppCompatActivity {
    String modehead, vty, mode , constr, mid ,tco_cd, chartname ,header ,ccode ,yr_op;
    String sysdt, mq , mq1 , mq2 , mq3 , xday ,xmonth , xyear, xstr , mq0;
    String cons, cons1, kyrstr, xselected_date, todate, query1 , PrdRange,uname , lmdt, PrdRange1, cyear;
    double run_Tot=0; String MCUST , ACUST;
    /**
     * CUST, NMTH and AVG_CUST are reused by every case: a running total (customer-months, sale
     * amount or yearly target), the count of months summed, and the rounded average or percentage
     * that is displayed.
     */
    double CUST;
    double NMTH;
    double AVG_CUST;
    String mymsg;
    String ClientCat;


    GaugeView gaugeView;
    TextView txt0,txt1,txt2;

    boolean exit = false;
    private String cond = "";
    private String TAG = "gauge";
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_gauge);

        // instantiate the gauge
        gaugeView = (GaugeView) findViewById(R.id.gauge_view);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt0 = findViewById(R.id.txt0);

        // The views above must be bound before this call, because showdata writes to them once the
        // delay ends.
        page_Load();

        new CountDownTimer(10*1000, 2) {
            @Override
            public void onTick(long millisUntilFinished) {
                gaugeView.setTargetValue(random.nextInt(100));
            }
            @Override
            public void onFinish() {
                gaugeView.setTargetValue(0);
            }
        };
    }


    /**
     * Every case builds its where clause from cons plus cond, so cond must be set before the
     * switch runs.
     */
    private void showdata() {
        cons = " a.branchcd <> 'DD' ";
        cons1 = " a.branchcd <> '88' ";

        // start of the financial year (1st April)
        String kyrstr;
        // The date string is read by fixed positions, so it must be dd/MM/yyyy: day at 0-2, month
        // at 3-5, year at 6-10.
        sysdt = fgen.gettodaydate();
        // April to December belong to the financial year that starts this calendar year, and
        // January to March to the one that started the year before. For example, month 05 of year
        // Y gives 01/04/Y, and month 02 gives 01/04/(Y-1).
        if (fgen.make_Int(sysdt.substring(3, 5)) > 3 && fgen.make_Int(sysdt.substring(3, 5)) <= 12) {
            kyrstr = "01/04/" + sysdt.substring(6, 10);
        } else {
            kyrstr = "01/04/" + String.valueOf(fgen.make_Int(sysdt.substring(6, 10)) - 1);
        }
        // Customer logins see only their own account: cond adds an acode filter for fgen.muname,
        // and every case appends it.
        if (fgen.logintype.equals(fgen.customerlogin)) {
            cond = " and trim(acode)='" + fgen.muname + "'";

        }
        // The first day of the current month is parsed and moved back one day to get the previous
        // month end. For example, 01/03 becomes the last day of February, and 01/01 rolls back to
        // 31/12 of the prior year.
        xday = "01"; xmonth = sysdt.substring(3, 5);
        xyear = sysdt.substring(6, 10);
        xselected_date = xday + "/" + xmonth + "/" + xyear;
        Date xDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // If parsing fails, xDate keeps the current time, so the computed end date becomes
        // yesterday.
        try {
            xDate = dateFormat.parse(xselected_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(xDate);
        c.add(Calendar.DATE, -1);

        xselected_date = dateFormat.format(c.getTime()).toString();
        xselected_date = xselected_date.trim();
        todate = xselected_date;
        todate = todate.substring(0, 10);
        String xmonth = sysdt.substring(3,5);
        String xyear = sysdt.substring(6, 10);
        // xmnty is the current month as YYYYMM, matched against TO_CHAR(vchdate,'YYYYMM') for the
        // current-month figures.
        String xmnty = xyear + xmonth;

        // After the 15th the range runs to today; on or before the 15th it stops at last month
        // end. For example, day 20 uses today, and day 10 uses the previous month's last day.
        if (fgen.make_Int(sysdt.substring(0, 2)) > 15) {
            lmdt = sysdt;  // current date
        } else {
            lmdt = todate; // last month end date
        }
        // PrdRange is a BETWEEN suffix from the financial-year start to lmdt, both ends inclusive.
        PrdRange = " between to_date('" + kyrstr + "','dd/mm/yyyy') and to_Date('" + lmdt + "','dd/mm/yyyy')";
        // An id that matches no case leaves the views as loaded from the layout.
        switch (fgen.btnid) {
            case "980002":
                txt0.setText("Speedometer: Average Number of active Customers in a month");
                CUST = 0; NMTH = 0; AVG_CUST = 0;
                // The a. alias is stripped because these sale queries use no table alias; cond is
                // then appended.
                cons = cons.replace("a.", "").trim() + cond;
                // The inner select gives one row per month and account, so count(*) per month is
                // the number of distinct customers billed in that month. Columns are named col1 to
                // col5 and read back through getcol2.
                query1 = "Select mth as col1,count(*) as col2,'-' as col3,'-' as col4,'-' as col5 from (Select distinct to_Char(vchdate,'YYYYMM') as mth,acode from sale where " + cons + " and vchdate " + PrdRange + ") group by mth";
                mq = wservice_json.seek_iname(fgen.mcd, query1, "val");
                ArrayList<team> dt3 = wservice_json.getlistdata1(fgen.mcd, "-", query1,"");
                for (int i = 0; i < dt3.size(); i++) {
                    team pp = (team) dt3.get(i);
                    // CUST sums the monthly customer counts and NMTH counts the months. For
                    // example, 40, 50 and 45 give 135/3 = 45.
                    CUST = CUST + (double) fgen.make_double(pp.getcol2());
                    NMTH = NMTH + 1;
                }
                AVG_CUST = Math.round(CUST / NMTH);
                query1 = String.format("");
                // Counts distinct customers in the current month as a percentage of AVG_CUST.
                // NULLIF turns a zero average into null instead of a division error.
                query1 = "Select ROUND((count(*) / NULLIF("+AVG_CUST+",0))*100,0) as val from (Select distinct to_Char(vchdate,'YYYYMM') as mth,acode from sale where " + cons + " and TO_CHAr(vchdate,'YYYYMM')= '" + xmnty + "')" ;
                mq = wservice_json.seek_iname(fgen.mcd, query1,"val");

                gaugeView.setShowRangeValues(true);
                // The needle is set to the average itself, not to the percentage held in mq.
                gaugeView.setTargetValue(fgen.make_Float(String.valueOf(AVG_CUST)));
                txt1.setText("Current Month customers served: ="+fgen.make_Int(mq));
                txt2.setText("Average number of customers served ="+AVG_CUST);
                break;

            case "980003": // Sales by value percent of monthly average
                txt0.setText("Speedometer: Sales by value percent of monthly average");
                CUST = 0; NMTH = 0; AVG_CUST = 0;
                cons = cons.replace("a.", "").trim() + cond;
                // Monthly sale totals from year start to lmdt, excluding voucher types 47 and 4A.
                query1 = "Select to_Char(vchdate,'YYYYMM') as col1,sum(amt_sale) as col2,'-' as col3,'-' as col4,'-' as col5 from sale where " + cons + " and type not in ('47','4A') and vchdate " + PrdRange + " group by to_Char(vchdate,'YYYYMM')";
                mq = wservice_json.seek_iname(fgen.mcd, query1, "val");
                ArrayList<team> dt4 = wservice_json.getlistdata1(fgen.mcd, "-", query1,"");
                for (int i = 0; i < dt4.size(); i++) {
                    team pp = (team) dt4.get(i);
                    CUST = CUST + fgen.make_double(pp.getcol2());
                    NMTH = NMTH + 1;
                }
                AVG_CUST = Math.round(CUST / NMTH);
                query1 = "";
                // Returns the current month total as a percent of the monthly average, to two
                // decimals; only the val column is read into mq.
                query1 = "Select ROUND((tot / NULLIF(" + AVG_CUST + ",0))*100,2) as val , tot from (Select to_Char(vchdate,'YYYYMM') as mth,sum(amt_sale) as tot from sale where " + cons + " and type not in ('47','4A') and TO_CHAr(vchdate,'YYYYMM')= '" + xmnty + "' group by to_Char(vchdate,'YYYYMM'))";
                mq = wservice_json.seek_iname(fgen.mcd, query1,"val");
                // Above 10,000,000 the average is shown in crores (divided by 10^7), otherwise in
                // lacs (divided by 10^5). For example, 25,000,000 becomes 2.5 and rounds to 3
                // crores; 750,000 becomes 7.5 and rounds to 8 lacs.
                if (AVG_CUST > 10000000) {
                    AVG_CUST = AVG_CUST/10000000;
                    mq3 = "Crores";
                }else{
                    AVG_CUST = (AVG_CUST/100000);
                    mq3 = "Lacs";
                }
                AVG_CUST = Math.round(AVG_CUST);
                gaugeView.setShowRangeValues(true);
                gaugeView.setTargetValue(fgen.make_Float(String.valueOf(AVG_CUST)));
                txt1.setText("Current Month Sale ="+fgen.make_Int(mq));
                txt2.setText("Average Sale Value in " + mq3 + " ="+AVG_CUST);

                break;
            case "980004":
                // The params value of the CONTROLS row X14 is multiplied by 360 below to form the
                // yearly target.
                query1 = "SELECT id as col1, params as col2,enable_yn as col3,'-' as col4,'-' as col5  FROM CONTROLS WHERE ID='X14'";
                ArrayList<team> dt2 = wservice_json.getlistdata1(fgen.mcd, "-", query1,"");
                CUST = 0; NMTH = 0; AVG_CUST = 0;
                // If the row is missing or params fails to convert, CUST stays 0.
                if (!dt2.isEmpty()) {
                    try {
                        CUST = fgen.make_double(dt2.get(0).getcol2()) * 360;
                    } catch (Exception ex) {
                        ;
                    }
                }
                query1 = String.format("");
                // Year-to-date sale total over PrdRange, with the same branch and voucher-type
                // exclusions plus cond.
                MCUST = wservice_json.seek_iname(fgen.mcd, "Select sum(amt_sale) as tot from sale where branchcd<>'DD' and type not in ('47','4A') and vchdate " + PrdRange + cond + " ","tot");
                double ytd = fgen.make_double(MCUST);
                double peryr = (double) CUST;
                double percent = 0;
                // percent is YTD sales as a share of the target. For example, 4,500,000 against
                // 12,000,000 gives 37.5, which rounds to 38.
                AVG_CUST = Math.round( (ytd/peryr) * 100);
                try {
                    AVG_CUST = Math.round( (ytd/peryr) * 100);
                    percent = AVG_CUST;
                } catch (Exception ex) {
                    ;
                    percent = 0;
                }
                peryr = (double) CUST;
                // peryr is scaled here only to choose the unit word shown in the title.
                if (peryr > 10000000) {
                    peryr = peryr/10000000;
                    mq3 = "Crores";
                }else{
                    peryr = (peryr/100000);
                    mq3 = "Lakhs";
                }
                txt0.setText("Speedometer: Yearly Target in " + mq3);
                peryr = Math.round(peryr);
                gaugeView.setShowRangeValues(true);
                // The needle shows the percentage, while the captions show the raw amounts
                // formatted by fgen.make_Inr.
                gaugeView.setTargetValue((float) percent);
                txt1.setText("YTD Sales ="+fgen.make_Inr(ytd));
                txt2.setText("Target = (X14 * 360)  ="+fgen.make_Inr(CUST));
                break;
        }
    }

    /**
     * When another page opened this one, closing it starts that page by class name: the package
     * name, a dot, then fgen.senderpage, which must name an activity in that package. Otherwise
     * senderpage is reset to Rptlist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!fgen.senderpage.equals("") && !fgen.senderpage.equals("Rptlist")) {
            String get2_classname = getPackageName().toString().trim() + "." + fgen.senderpage ;
            Intent intent2 = new Intent();
            intent2.setComponent(new ComponentName(getPackageName().toString().trim(), get2_classname));
            startActivity(intent2);
            finish();
        }else{
            fgen.senderpage = "Rptlist";
        }
    }

    /**
     * The first press only shows a toast and sets exit; a later press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        }
        else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 3 * 1000);
        }
    }

    /**
     * The dialog is shown first, and showdata runs after fgen.loadms on a Handler bound to the
     * calling thread. The dialog is dismissed once showdata returns.
     */
    public void page_Load(){
        Log.d(TAG, "Login");
        MyProgressdialog myProgressdialog = new MyProgressdialog(graph_gauge.this);
        myProgressdialog.show();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run()
                    {
                        showdata();
                        myProgressdialog.dismiss();
                    }
                }, fgen.loadms);
    }
}
