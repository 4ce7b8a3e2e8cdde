/*
 * Shows a sales or a collection summary, chosen by fgen.btnid: day, month and year totals, the
 * same stretch of the previous month, the gap between the two, and a year total less returns or
 * reversal vouchers. onCreate works out the year start and the filters, then page_Load posts
 * showdata. showdata calls previousdate first, because the previous-month query needs the xday,
 * tday and xselected_date it sets. Each query is sent as SQL text through
 * wservice_json.seek_iname, and the single string that comes back is split on fgen.sptxt and read
 * by position. Static fields of fgen carry the login, company code, button id and query strings
 * shared with other screens.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class track_sale extends AppCompatActivity {

    /**
     * Date strings in dd/mm/yyyy form and their day, month and year pieces; vardate is today, mydt
     * the year start, and xday, tday, cday and xselected_date are filled by previousdate.
     */
    private String mydt,lmdt,vardate,cond,cday,tday,xday,xmonth,xyear,sysdt,xselected_date,todate,xprdrange1;
    /**
     * SQL fragments assembled by showdata; prdrange is the year-to-date between clause reused by
     * the year query and the return or reversal query.
     */
    private String mpopsql,mpopsql1,mpopsql2,mpopsql3,prdrange,event,MORE_fld,xprdrange;

    /**
     * Set by the first back press at report level zero so that the next press finishes the
     * activity.
     */
    private boolean exit;
    private static final String TAG = "sale_track";
    /**
     * MORE_CON is an extra where clause: it is the neutral "1=1" for sales and is replaced by
     * account filters for collections. excl_type is the list of type codes left out of every
     * total.
     */
    private String MORE_CON = "", excl_type;
    /**
     * mtdsale and mtdlast feed the short/above comparison; grosssale and returntot give the net
     * figure shown in txt7_0.
     */
    double mtdsale = 0, mtdlast = 0,grosssale=0,returntot=0;
    TextView txt1, lblheader1,txt2, txt3, txt4, txt5, txt6;
    TextView txt1_0, txt2_0, txt3_0, txt4_0, txt5_0, txt6_0,txt7_0;
    TextView lbl1, lbl2, lbl3, lbl4, lbl5, lbl6;
    TextView lbl1_0, lbl2_0, lbl3_0, lbl4_0, lbl5_0, lbl6_0,lbl7_0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_sale);

        txt1= (TextView) findViewById(R.id.txt1);
        txt2= (TextView) findViewById(R.id.txt2);
        txt3= (TextView) findViewById(R.id.txt3);
        txt4= (TextView) findViewById(R.id.txt4);
        txt5= (TextView) findViewById(R.id.txt5);
        txt6= (TextView) findViewById(R.id.txt6);
        lblheader1= (TextView) findViewById(R.id.lblheader1);

        txt1_0= (TextView) findViewById(R.id.txt1_0);
        txt2_0= (TextView) findViewById(R.id.txt2_0);
        txt3_0= (TextView) findViewById(R.id.txt3_0);
        txt4_0= (TextView) findViewById(R.id.txt4_0);
        txt5_0= (TextView) findViewById(R.id.txt5_0);
        txt6_0= (TextView) findViewById(R.id.txt6_0);
        txt7_0= (TextView) findViewById(R.id.txt7_0);

        lbl1= (TextView) findViewById(R.id.lbl1);
        lbl2= (TextView) findViewById(R.id.lbl2);
        lbl3= (TextView) findViewById(R.id.lbl3);
        lbl4= (TextView) findViewById(R.id.lbl4);
        lbl5= (TextView) findViewById(R.id.lbl5);
        lbl6= (TextView) findViewById(R.id.lbl6);

        lbl1_0= (TextView) findViewById(R.id.lbl1_0);
        lbl2_0= (TextView) findViewById(R.id.lbl2_0);
        lbl3_0= (TextView) findViewById(R.id.lbl3_0);
        lbl4_0= (TextView) findViewById(R.id.lbl4_0);
        lbl5_0= (TextView) findViewById(R.id.lbl5_0);
        lbl6_0= (TextView) findViewById(R.id.lbl6_0);
        lbl7_0= (TextView) findViewById(R.id.lbl7_0);


        vardate=fgen.gettodaydate();
        // Characters 3 to 5 of a dd/mm/yyyy date are the month and 6 to 10 are the year. A month
        // from 04 to 12 keeps the current year, so the year runs from 01/04; for a date in month
        // 02 of year Y, mydt becomes 01/04 of Y-1.
        if (fgen.make_Int(vardate.substring(3,5))>3 && fgen.make_Int(vardate.substring(3,5))<=12) {
            mydt="01/04/" + vardate.substring(6,10);
        } else {
            mydt= "01/04/" + String.valueOf(fgen.make_Int(vardate.substring(6,10))-1);
        }
        lmdt=vardate;
        // Oracle to_date clause running from the year start to today.
        prdrange=" between to_date('"+mydt+"','dd/mm/yyyy') and to_Date('"+lmdt+"','dd/mm/yyyy')" ;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cond ="";
        // A customer login restricts every query to its own account code through this extra
        // condition.
        if (fgen.logintype.equals(fgen.customerlogin)) {
            cond =" and trim(acode)='"+fgen.muname+"'";
        }
        MORE_CON="1=1";
        // Which type codes are excluded depends on the company code in fgen.mcd; any other code
        // excludes only '47'.
        if ("FIND".equals(fgen.mcd)) {
            excl_type=" '47','4A' ";
        } else if ("PMPL".equals(fgen.mcd)) {
            excl_type=" '4A','4B','47','45' ";
        } else {
            excl_type=" '47' ";
        }
        String modname="Finsys Sales Tracking";
        ActionBar actionBar = getSupportActionBar();
        // The default title is set before the check, so a button id other than these two still
        // gets the sales title.
        fgen.ActionBarTitleGravity(track_sale.this,actionBar ,modname);
        if (fgen.btnid.equals("610001")) {
           modname="Finsys Sales Tracking";
           actionBar = getSupportActionBar();
           fgen.ActionBarTitleGravity(track_sale.this,actionBar ,modname);
        } else if (fgen.btnid.equals("610002")) {
            modname="Finsys Collection Tracking";
            actionBar = getSupportActionBar();
            fgen.ActionBarTitleGravity(track_sale.this,actionBar ,modname);
        }
        // Loading starts only after all views are bound, since showdata writes into them.
        page_Load();

    }


    public void page_Load() {
        Log.d(TAG,"Login");
        // The dialog is shown first and showdata is posted with a delay of fgen.loadms on a
        // Handler made on the UI thread, so the dialog can appear before the network calls block.
        // showdata then runs on the UI thread, and the dialog is dismissed when it returns.
        final MyProgressdialog progressdialog = new MyProgressdialog(track_sale.this);
        progressdialog.show();
        new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    showdata();
                    progressdialog.dismiss();
                    }
            }, fgen.loadms);
    }

    private void showdata() {

        // Must run first: the previous-month query below reads xday, tday and xselected_date, and
        // the labels read cday.
        previousdate();

        // 610001 builds sales totals from the sale table; 610002 below builds collection totals
        // from voucher with the same query shape.
        if (fgen.btnid.equals("610001")) {
            MORE_fld="0";
            // Year total per first character of branchcd. MORE_fld is "0", so amt_Sale+0 just sums
            // amt_Sale, while bill_tot gives the gross column.
            mpopsql="Select substr(branchcd,1,1) as branchcd,sum(amt_Sale+"+MORE_fld+") as YTD,sum(bill_tot) as YTDg " +
                        "from sale where branchcd!='DD' and "+MORE_CON+" AND type not in ("+excl_type+") and vchdate "+prdrange+"  "+cond+" group by substr(branchcd,1,1) " ;
            // Month total from the first of the current month to today, built from the month and
            // year parts of vardate.
            mpopsql1="Select substr(branchcd,1,1) as branchcd,sum(amt_Sale +"+MORE_fld+") as MTD,sum(bill_tot) as MTDg " +
            "from sale where branchcd!='DD' and "+MORE_CON+" AND type not in ("+excl_type+") and vchdate between to_date('01/"+vardate.substring(3,5)+"/"+vardate.substring(6,10)+"','dd/mm/yyyy') and to_date('"+vardate+"','dd/mm/yyyy') "+cond+" group by substr(branchcd,1,1)";
            // Left outer join from the year totals, so a branch group with no entries this month
            // keeps its row with a null month value.
            mpopsql3="select a.branchcd,a.ytd,b.mtd,a.ytdg,b.mtdg from ("+mpopsql+") a left outer join ("+mpopsql1+") b on a.branchcd=b.branchcd ";
            mpopsql2="Select substr(branchcd,1,1) as branchcd,sum(amt_Sale +"+MORE_fld+") as DTD,sum(bill_tot) as DTDg " +
            "from sale where branchcd!='DD' and "+MORE_CON+" AND type not in ("+excl_type+") and vchdate =to_date('"+vardate+"','dd/mm/yyyy') "+cond+" group by substr(branchcd,1,1)" ;

            // Formats every amount with to_char and adds today's totals by a second left outer
            // join, ordered by branch group.
            mpopsql="Select x.branchcd,to_chaR(x.ytd,'999,99,99,999.99') as ytd,to_chaR(x.mtd,'999,99,99,999.99') as mtd,to_chaR(y.dtd,'999,99,99,999.99') as dtd,"+
            "to_chaR(x.ytdg,'999,99,99,999.99') as ytdg,to_chaR(x.mtdg,'999,99,99,999.99') as mtdg,to_chaR(y.dtdg,'999,99,99,999.99') as dtdg "+
            "from (" +mpopsql3+")x "+
            "left outer join ("+mpopsql2+") y on x.branchcd=y.branchcd "+
            "order by x.branchcd";
            // Joins the seven columns with fgen.sptxt into one col1 string; in Oracle a null
            // operand of || counts as empty, so a missing day or month value leaves an empty piece
            // and the other pieces keep their positions.
            fgen.mq="select branchcd||'"+fgen.sptxt+"'||dtd||'"+fgen.sptxt+"'||mtd||'"+fgen.sptxt+"'||ytd||'"+fgen.sptxt+"'||dtdg||'"+fgen.sptxt+"'||mtdg||'"+fgen.sptxt+"'||yTDg as col1 from ("+ mpopsql + ")";

            fgen.mq1 = wservice_json.seek_iname(fgen.mcd,fgen.mq,"col1");
            // Positions in the split: 0 is the branch group, 1 the day, 2 the month, 3 the year,
            // and 4 to 6 the gross day, month and year. A missing or short result throws and lands
            // in the catch.
            try {
                txt1.setText(fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[1].toString()));
                txt2.setText(fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[2].toString()));
                txt5.setText(fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[3].toString()));
                // grosssale takes the year figure at position 3, from which the return total is
                // later subtracted.
                grosssale=fgen.make_double(fgen.mq1.split(fgen.sptxt)[3].toString());

                txt1_0.setText("Gross "+fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[4].toString()));
                txt2_0.setText("Gross "+fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[5].toString()));
                txt5_0.setText("Gross "+fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[6].toString()));
                mtdsale=fgen.make_double(fgen.mq1.split(fgen.sptxt)[2].toString());

                lbl1_0.setText("Today Upto "+fgen.gettodaydate_time());
                lbl2_0.setText("This Month Upto "+cday+"/"+vardate.trim().substring(3,10));
                lbl5_0.setText("This Year Upto "+cday+"/"+vardate.trim().substring(3,10));
                lbl7_0.setText("Net Sales");
                lbl6_0.setText("[YTD Sales-Sale Return]");
            } catch (Exception e) {
                alertbox(fgen.mtitle,"Data Could not Be retived Please Try Again");
                // On failure this branch stops here, so the previous-month and return queries are
                // skipped; the collection branch has no such early return.
                return;
            }

            // Previous month from day 01 to tday. xselected_date now holds the previous month's
            // last day, so substring(3,10) gives that month and year.
            fgen.mq3="Select sum(amt_Sale+"+MORE_fld+")||'"+fgen.sptxt+"'||sum(bill_tot) as col1 from sale where branchcd!='DD' and "+MORE_CON+" AND type not in ("+excl_type+") and vchdate between to_date('"+xday+"/"+xselected_date.trim().substring(3,10)+"','dd/MM/YYYY') and to_date('"+tday+"/"+xselected_date.trim().substring(3,10)+"','dd/MM/YYYY')  "+cond;

            fgen.mq1 = wservice_json.seek_iname(fgen.mcd,fgen.mq3,"col1");
            try {
                txt3.setText(fgen.remove_decimal(fgen.make_Inr(fgen.make_double(fgen.mq1.split(fgen.sptxt)[0].toString()))));
                txt3_0.setText("Gross "+fgen.remove_decimal(fgen.make_Inr(fgen.make_double(fgen.mq1.split(fgen.sptxt)[1].toString()))));
                lbl3_0.setText("Prev.Month Upto "+tday+"/"+xselected_date.trim().substring(3,10));
                mtdlast=fgen.make_double(fgen.mq1.split(fgen.sptxt)[0].toString());
                // Example: a month-to-date figure of 1,000 against 1,200 for the previous month
                // gives -200, shown as 200 in red with the short label; zero or more is shown in
                // green.
                double diffrance=mtdsale-mtdlast;
                txt4.setText(fgen.remove_decimal(fgen.make_Inr(diffrance)));
                if (diffrance < 0) {
                    txt4.setText(fgen.remove_decimal(fgen.make_Inr(diffrance*-1)));
                    lbl4.setText("My Sales is Short by ");
                    txt4.setTextColor(getResources().getColor(R.color.red));
                    lbl4.setTextColor(getResources().getColor(R.color.red));
                } else {
                    lbl4.setText("My Sale is Above by . ");
                    txt4.setTextColor(getResources().getColor(R.color.cadmium_green));
                    lbl4.setTextColor(getResources().getColor(R.color.cadmium_green));
                }
            }
            catch (Exception e) {
                alertbox(fgen.mtitle,"Could not get Previos Month Data");
            }
            // Year-to-date credit total of type '53' vouchers for the listed account prefixes,
            // shown as the return figure.
            fgen.mq4="Select to_chaR(sum(cramt),'999,99,99,999.99') as col1 from voucher where branchcd!='88' and type='53' and vchdate "+prdrange+" and substr(Acode,1,2) in ('16','02','05','06') "+cond+" ";

            fgen.mq1 = wservice_json.seek_iname(fgen.mcd,fgen.mq4,"col1");
            try {
                txt6.setText(fgen.remove_decimal(fgen.mq1));
                returntot=fgen.make_double(fgen.mq1);
            } catch (Exception e) {
                alertbox(fgen.mtitle,"Could not get Sales Return");
            }
            // Net figure is the year total less the returns. If either query failed, its field
            // keeps its earlier value, which is zero on the first load.
            txt7_0.setText(fgen.remove_decimal(fgen.make_Inr(grosssale-returntot)));
        } else if (fgen.btnid.equals("610002")) {
            lbl6.setText("Reversal JV`s");
            lblheader1.setText("Net Collection Trends");
            // Collections replace the neutral condition with account filters and read debit
            // amounts from voucher types starting with 1, so the net and gross columns carry the
            // same sum.
            MORE_CON ="SUBSTR(rCODE,1,2)='16' and substr(Acode,1,2) in ('03','12') " ;
            mpopsql="Select substr(branchcd,1,1) as branchcd,sum(dramt) as YTD,sum(dramt) as YTDg " +
            "from voucher where branchcd!='88' and "+MORE_CON+" AND type like '1%' and type not in ("+excl_type+") and vchdate "+prdrange+" "+cond+" group by substr(branchcd,1,1) " ;
            mpopsql1="Select substr(branchcd,1,1) as branchcd,sum(dramt) as MTD,sum(dramt) as MTDg " +
            "from voucher where branchcd!='88' and "+MORE_CON+" AND type like '1%' AND type not in ("+excl_type+") and vchdate between to_date('01/"+vardate.substring(3,5)+"/"+vardate.substring(6,10)+"','dd/mm/yyyy') and to_date('"+vardate+"','dd/mm/yyyy') "+cond+" group by substr(branchcd,1,1)";
            mpopsql3="select a.branchcd,a.ytd,b.mtd,a.ytdg,b.mtdg from ("+mpopsql+") a left outer join ("+mpopsql1+") b on a.branchcd=b.branchcd ";
            mpopsql2="Select substr(branchcd,1,1) as branchcd,sum(dramt) as DTD,sum(dramt) as DTDg " +
            "from voucher where branchcd!='88' and "+MORE_CON+" AND type like '1%' AND type not in ("+excl_type+") and vchdate =to_date('"+vardate+"','dd/mm/yyyy') "+cond+" group by substr(branchcd,1,1)" ;
            mpopsql="Select x.branchcd,to_chaR(x.ytd,'999,99,99,999.99') as ytd,to_chaR(x.mtd,'999,99,99,999.99') as mtd,to_chaR(y.dtd,'999,99,99,999.99') as dtd,"+
            "to_chaR(x.ytdg,'999,99,99,999.99') as ytdg,to_chaR(x.mtdg,'999,99,99,999.99') as mtdg,to_chaR(y.dtdg,'999,99,99,999.99') as dtdg "+
            "from (" +mpopsql3+")x "+
            "left outer join ("+mpopsql2+") y on x.branchcd=y.branchcd "+
            "order by x.branchcd";
            // Same concatenation as in the sales branch, so the split positions below match.
            fgen.mq="select branchcd||'"+fgen.sptxt+"'||dtd||'"+fgen.sptxt+"'||mtd||'"+fgen.sptxt+"'||yTD||'"+fgen.sptxt+"'||dtdg||'"+fgen.sptxt+"'||mtdg||'"+fgen.sptxt+"'||yTDg as col1 from ("+ mpopsql + ")";
            fgen.mq1 = wservice_json.seek_iname(fgen.mcd,fgen.mq,"col1");
            // Unlike the sales branch, a failure here shows the alert and still runs the next two
            // queries.
            try {
                txt1.setText(fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[1].toString()));
                txt2.setText(fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[2].toString()));
                txt5.setText(fgen.remove_decimal(fgen.mq1.split(fgen.sptxt)[3].toString()));
                txt1_0.setText(fgen.remove_decimal("Gross "+fgen.mq1.split(fgen.sptxt)[4].toString()));
                txt2_0.setText(fgen.remove_decimal("Gross "+fgen.mq1.split(fgen.sptxt)[5].toString()));
                txt5_0.setText(fgen.remove_decimal("Gross "+fgen.mq1.split(fgen.sptxt)[6].toString()));
                mtdsale=fgen.make_double(fgen.mq1.split(fgen.sptxt)[2].toString());
                grosssale=fgen.make_double(fgen.mq1.split(fgen.sptxt)[3].toString());
                lbl1_0.setText("Today Upto "+fgen.gettodaydate_time());
                lbl2_0.setText("This Month Upto "+cday+"/"+vardate.trim().substring(3,10));
                lbl5_0.setText("This Year Upto "+cday+"/"+vardate.trim().substring(3,10));
                lbl6_0.setText("Net Collection");
                lbl6_0.setText("[YTD Colln-Rev.Vch]");
                lbl7_0.setText("Net Collection");
            } catch (Exception e) {
                alertbox(fgen.mtitle,"Could not Connect to your Database Server Please Try Again");
            }

            // Previous-month collection from day 01 to tday, using the dates previousdate set.
            fgen.mq3="Select sum(dramt) ||'"+fgen.sptxt+"'||sum(dramt) as col1 from voucher where branchcd!='88' and "+MORE_CON+" AND type like '1%' and type not in ("+excl_type+") and vchdate between to_date('"+xday+"/"+xselected_date.trim().substring(3,10)+"','dd/MM/YYYY') and to_date('"+tday+"/"+xselected_date.trim().substring(3,10)+"','dd/MM/YYYY') "+cond+" ";

            fgen.mq1 = wservice_json.seek_iname(fgen.mcd,fgen.mq3,"col1");
            try {
                txt3.setText(fgen.remove_decimal(fgen.make_Inr(fgen.make_double(fgen.mq1.split(fgen.sptxt)[0].toString()))));
                txt3_0.setText("Gross "+fgen.remove_decimal(fgen.make_Inr(fgen.make_double(fgen.mq1.split(fgen.sptxt)[1].toString()))));
                lbl3_0.setText("Prev.Month Upto "+tday+"/"+xselected_date.trim().substring(3,10));
                mtdlast=fgen.make_double(fgen.mq1.split(fgen.sptxt)[0].toString());
                double diffrance=mtdsale-mtdlast;
                txt4.setText(fgen.remove_decimal(fgen.make_Inr(diffrance)));
                if (diffrance < 0) {
                    txt4.setText(fgen.remove_decimal(fgen.make_Inr(diffrance*-1)));
                    lbl4.setText("Colln.is Short by. ");
                    txt4.setTextColor(getResources().getColor(R.color.red));
                    lbl4.setTextColor(getResources().getColor(R.color.red));
                } else {
                    lbl4.setText("Colln.is Above by Rs. ");
                    txt4.setTextColor(getResources().getColor(R.color.cadmium_green));
                    lbl4.setTextColor(getResources().getColor(R.color.cadmium_green));
                }
            }  catch (Exception e) {
                alertbox(fgen.mtitle,"Could not get Previos Month Data");
            }
            // Reversal total: credits on type '30' vouchers for account prefix '06' over the year
            // to date.
            fgen.mq4="Select to_chaR(sum(cramt),'999,99,99,999.99') as col1 from voucher where branchcd!='88' and type='30' and vchdate "+prdrange+" and substr(Acode,1,2) in ('06') "+cond+" ";

            fgen.mq1 = wservice_json.seek_iname(fgen.mcd,fgen.mq4,"col1");
            try {
                txt6.setText(fgen.remove_decimal(fgen.mq1));
                returntot=fgen.make_double(fgen.mq1);
            } catch (Exception e) {
                alertbox(fgen.mtitle,"Could Not get Reversal Vouchers");
            }
            txt7_0.setText(fgen.remove_decimal(fgen.make_Inr(grosssale-returntot)));
        }
    }

    /**
     * Works out the previous month's span for comparison: from 01 up to today's day number, capped
     * at that month's length.
     */
    public void previousdate() {
        xday= ""; xmonth="";xselected_date="";todate="";
        // tday and cday both start as today's day; cday keeps that value for the labels.
        xday=vardate.substring(0,2) ; tday=vardate.substring(0,2) ;cday=vardate.substring(0,2) ;

        xday="01" ;
        xmonth=vardate.substring(3,5) ;
        xyear=vardate.substring(6,10) ;
        // First day of the current month, built as 01/MM/yyyy from vardate.
        xselected_date=xday+"/"+xmonth+"/"+xyear;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = sdf.parse(xselected_date);
        } catch (ParseException e) {
            e.printStackTrace();
            date.setDate(5);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // last day of the previous month
        calendar.add(Calendar.DATE, -1);
        Date dateBefOneDay = calendar.getTime();
        // xselected_date now becomes the last day of the previous month.
        xselected_date= sdf.format(dateBefOneDay).toString();
        todate=xselected_date.substring(0,10);
        // The calendar now sits in the previous month, so this is that month's day count.
        int lastDay = calendar.getActualMaximum(calendar.DAY_OF_MONTH);
        // Example: if today is the 31st and the previous month has 30 days, tday becomes "30"; if
        // today is the 10th, tday stays "10".
        if (lastDay < fgen.make_Int(tday)) {
            tday=fgen.Lpad(String.valueOf(lastDay),2,"0");
        }
    }

    /**
     * Cancelable dialog with one cancel button that only closes it; every query failure above
     * reports through it.
     */
    public void alertbox(String title,String mymsg) {
        new AlertDialog.Builder(this)
                .setMessage(mymsg)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .show();

    }


    @Override
    public void onBackPressed() {
        // Above report level zero, back moves one level up to rptlevel3 only for the listed button
        // ids; for any other id, back does nothing at that level.
        if (fgen.reportlevel>0) {
            if (fgen.btnid.equals("910001") || fgen.btnid.equals("910002") || fgen.btnid.equals("910003") || fgen.btnid.equals("910004") ||
                    fgen.btnid.equals("910005") || fgen.btnid.equals("910006") || fgen.btnid.equals("910007") || fgen.btnid.equals("910008") ||
                    fgen.btnid.equals("520001") || fgen.btnid.equals("520002") || fgen.btnid.equals("520003")) {
                fgen.reportlevel = fgen.reportlevel-1;
                startActivity(new Intent(this, rptlevel3.class));
            }
        } else {
            // At level zero the first press shows a toast and sets exit; the next press finishes
            // the activity.
            if (exit) {
                finish();
            } else {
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
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Reopens the screen whose class name is in fgen.senderpage, within the app package. An
        // empty value or "Rptlist" opens nothing and resets the value to "Rptlist".
        if (!fgen.senderpage.equals("") && !fgen.senderpage.equals("Rptlist")) {
            String parent_package_name = getPackageName().toString().trim();
            String parent_full_name = parent_package_name + "." + fgen.senderpage;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(parent_package_name, parent_full_name));
            startActivity(intent);
        } else {
            fgen.senderpage = "Rptlist";
            System.gc();
        }
    }

}
