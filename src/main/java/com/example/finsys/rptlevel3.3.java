package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.example.finsys.adapters.BaseTableAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class rptlevel3 extends AppCompatActivity  {
    BaseTableAdapter baseTableAdapter;
    ArrayList<team> fedlist;
    TableFixHeader tableFixHeader;
    private String squery = "";
    int columncount = 0, rowcount = 0;
    int mYear,mMonth,mDay;
    TextView txtfromdt,txttodt;
    String[] headarr;
    int[] widtharr;
    String xday = "", xmonth = "", xselected_date = "", vardate = "", xyear = "";
    String pmonth = "", ppmonth = "", pmdate = "", ppmdate = "";
    boolean  exit=false;
    void showDateDialog(final String box1) {
        final Calendar calender = Calendar.getInstance();
        mYear = calender.get(Calendar.YEAR);
        mMonth = calender.get(Calendar.MONTH);
        mDay = calender.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String  dt = (Integer.toString(dayOfMonth)), mm = Integer.toString(month + 1), dtmmyy = "";
                dtmmyy = (fgen.Lpad(dt, 2, "0") + "/" + fgen.Lpad(mm, 2, "0") + "/" + year);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    if (sdf.parse(dtmmyy).before(sdf.parse(fgen.cdt1))) {
                        alertbox("You Can Not Select different Financial Year Date" + "\n" + "Financial Year Date : " + fgen.cdt1 + " to " + fgen.cdt2 + ", Selected Date : " + dtmmyy);
                        return;
                    }
                    else if (sdf.parse(dtmmyy).after(sdf.parse(fgen.cdt2))) {
                        alertbox("You Can Not Select different Financial Year Date" + "\n" + "Financial Year Date : " + fgen.cdt1 + " to " + fgen.cdt2 + ", Selected Date : " + dtmmyy);
                        return;
                    }
                }
                catch(ParseException e) {
                    e.printStackTrace();
                }
                if(box1.equals("1")){
                    txtfromdt.setText(dtmmyy);

                }
                if(box1.equals("2")){
                    txttodt.setText(dtmmyy);

                }
            }


        }, mYear, mMonth, mDay);

        datePickerDialog.show();

    }
    private void alert_users(final String userName,String status) {
        final Dialog dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.input_dialog_users);
        dialog1.setTitle("What to do with the UserID");
        dialog1.setCancelable(true);
        Button btnreject = (Button) dialog1.findViewById(R.id.btnreject);
        Button btncomplete = (Button) dialog1.findViewById(R.id.btncomplete);
        Button btnact = (Button) dialog1.findViewById(R.id.btnact);
        Button btncancel = (Button) dialog1.findViewById(R.id.btncancel);
        // quotes doubled so the user name cannot break out of the SQL literal
        final String safeUserName = userName.replace("'", "''");
        if(status.trim().toUpperCase().equals("TRUE")) {
            btncomplete.setVisibility(View.GONE);
        }
        else {
            if(status.trim().toUpperCase().equals("FALSE")) {
                btnact.setVisibility(View.GONE);
            }
        }
        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        btnreject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fgen.mq ="select trim(LEVEL3PW) as upass from evas4 where trim(USERNAME)='"+safeUserName+"'";
                fgen.mq =wservice_json.seek_iname(fgen.mcd,fgen.mq,"upass");
                alertbox("Password of "+userName+" is :  "+fgen.mq);
                dialog1.dismiss();
            }
        });
        btncomplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String msql="update evas4  set deactivate='True' "+ "WHERE trim(username)='"+safeUserName+"'";
                String ms=wservice_json.execute_transaction(fgen.mcd,msql);
                if(!ms.equals("Data Saved")) {
                    alertbox("Error in Updating");
                } else {
                    alertbox("Deactivated");
                }
                dialog1.dismiss();
            }
        });
        btnact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String msql="update evas4  set deactivate='False' "+ "WHERE trim(username)='"+safeUserName+"'";
                String ms=wservice_json.execute_transaction(fgen.mcd,msql);
                if(!ms.equals("Data Saved")) {
                    alertbox("Error in Updating");
                } else {
                    alertbox("Activated");
                }
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    @Override
    public void onBackPressed() {
        if(fgen.reportlevel > 0) {
            if(fgen.hasdrilldown) {
                fgen.reportlevel--;
                fgen.senderpage ="rptlevel3";
                Intent replyintent = getIntent();
                finish();
                startActivity(replyintent);
            }

        } else {
            if (exit) {
                fgen.senderpage ="Rptlist";
                finish();

            } else {
                Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_LONG).show();
                exit =true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);
            }

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void alertbox (String mmsg){
        new AlertDialog.Builder(this)
                .setMessage(mmsg)
                .setTitle(fgen.mtitle)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}})
                .show();

    }
    public  void page_Load(){
        final MyProgressdialog myp = new MyProgressdialog (this);
        myp.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (fgen.seektype.equals(fgen.searchsql)) {
                    seek_fun();
                } else {
                    if (fgen.btnid.equals("300101")) {
                            fedlist = fgen.getdata_fromsql(rptlevel3.this, squery);
                    } else {
                        fedlist = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
                    }
                    columncount = headarr.length;
                    rowcount = fedlist.size() + 2;
                    fgen.feedListresult = fedlist;
                    baseTableAdapter = new FamilyNexusAdapter(rptlevel3.this, fgen.feedListresult, headarr, widtharr);
                    tableFixHeader.setAdapter(baseTableAdapter);
                }
                myp.dismiss();

            }
        }, fgen.loadms);

    }




    private void seek_fun() {

        fgen.seektype = "";

        List<String> strList = Arrays.asList(" select ID,MLEVEL,MTYPE,text1,web_action,param from ( select * from and_sys)".split(" from "));
        String obj_tab;
        List<String> strQry = Arrays.asList(strList.get(0).split(","));

        String str = strQry.get(0).replace("select","");
        obj_tab = str;

        int strln;
        List<String> strHead = new ArrayList<>();
        String strsearch = "select ";
        strln = 1;

        for (int i = strln; i < strQry.size(); i++) {

            strHead.add(strQry.get(i));

            if (i == strQry.size() - 1) {
                strsearch = strsearch + strQry.get(i);
            } else {
                strsearch = strsearch + strQry.get(i)+"||'"+fgen.textseprator + "'" + "||";
            }
        }
        strsearch = strsearch + " as col1,"+obj_tab+" as col2,'-' as col3,'-' as col4,'-' as col5 from ";

        headarr = strHead.toArray(new String[strHead.size()]);

        for (int i = 1; i < strList.size(); i++) {
            if (i == strList.size() - 1) {
                strsearch = strsearch + strList.get(i);
            } else {
                strsearch = strsearch + strList.get(i)+ " from ";
            }
        }



        ArrayList<team> mlist = fgen.getdata_fromsql(this, strsearch);

        widtharr = new int[headarr.length];

        //Create Array for header column width
        int headers = -1;

        columncount = headarr.length;
        for (int i = 0; i < mlist.size(); i++) {
                for (int i2 = 0; i2 <= columncount - 1; i2++) {
                    headers = mlist.get(i).getcol1().split(fgen.textseprator)[i2].toString().trim().length();

                    if (headers < 50) {
                        headers = 50;
                    }

                    if (widtharr[i2] < headers) {
                        widtharr[i2] = headers;
                    }
                }
        }

        rowcount = mlist.size() + 2;
        fgen.feedListresult = mlist;

        baseTableAdapter = new FamilyNexusAdapter(rptlevel3.this, fgen.feedListresult, headarr, widtharr);
        tableFixHeader.setAdapter(baseTableAdapter);
    }
    public  void previousdate(){
        xday = "01";
        xmonth = vardate.substring(3, 5);
        xyear = vardate.substring(6, 10);
        xselected_date = xday + "/" + xmonth + "/" + xyear;
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = df.parse(xselected_date);
        }
        catch (ParseException e) {
            e.printStackTrace();
            date.setDate(5);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -1);
        pmonth = df.format(cal.getTime());
        xmonth = pmonth.substring(3, 5);
        xyear = pmonth.substring(6, 10);
        pmdate=xyear+xmonth;
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        cal2.add(Calendar.MONTH, -2);
        ppmonth = df.format(cal2.getTime());
        xmonth = ppmonth.substring(3, 5);
        xyear = ppmonth.substring(6, 10);
        ppmdate=xyear+xmonth;

    }

    public void alertbox2 (String mtitle,String mmsg) {
        new AlertDialog.Builder(this)
                .setMessage(mmsg)
                .setTitle(mtitle)

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendMail();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                })
                .show();
    }



}
