package com.example.finsys;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.finsys.adapters.BaseTableAdapter;
import java.util.ArrayList;

public class rptlevel3 extends AppCompatActivity {
    EditText txt1;
    TextView txthint;
    Button btnshow,btnsendmail;
    ActionBar bar;
    BaseTableAdapter baseTableAdapter;
    TableFixHeader tableFixHeader;

    int columncount = 0;
    int rowcount = 0;

    TextWatcher watcher;
    ArrayList<team> fedlist;
    private String squery = "";
    String m0;
    String m1;
    String m10;
    String m11;
    String m12;
    String m2;
    String m3;
    String m4;
    String m5;
    String m6;
    String m7;
    String m8;
    String m9;
    int mDay;
    int mMonth;
    int mYear;
    String scode;
    String xprdrange;
    String xprdrange1;
    String xday = "";
    String xmonth = "";
    String xselected_date = "";
    String vardate = "";
    String xyear = "";
    String pmonth = "";
    String ppmonth = "";
    String pmdate = "";
    String ppmdate = "";
    boolean exit = false;
    String sysdt;
    TextView txtfromdt, txttodt;
    LinearLayout lldate;
    String tbivch = "", tbvch = "", tbsale = "", tbfamst = "", cond = "";
    String excludeType = "";
    String allowedBr = "";
    String selectedBR = "";
    String[] headarr;
    int[] widtharr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rptlevel3);

        bar = getSupportActionBar();
        bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        fgen.ActionBarTitleGravity(this, bar, "Finsys Reports");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        txt1 = (EditText) findViewById(R.id.txtsearch);
        txt1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);


        txthint = (TextView) findViewById(R.id.txthint);
        btnsendmail = (Button)findViewById(R.id.btnsendmail);
        tableFixHeader = (TableFixHeader) findViewById(R.id.table);
        btnshow=(Button)findViewById(R.id.btnshow);
        lldate=(LinearLayout)findViewById(R.id.lldate);
        txtfromdt = (TextView)findViewById(R.id.txtfromdt);
        txttodt=(TextView)findViewById(R.id.txttodt);
        fedlist = new ArrayList<>();
        txthint.setVisibility(View.GONE);


        watcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                new filterteam(fedlist, s.toString()).performFiltering(s);

                columncount = headarr.length;
                // fall back to the full list when the filter matched nothing
                if (fgen.feedListresult.size() < 1) {
                    fgen.feedListresult = fedlist;
                }
                rowcount = fgen.feedListresult.size() + 2;
                BaseTableAdapter baseTableAdapter
                        = new FamilyNexusAdapter
                        (rptlevel3.this,fgen.feedListresult, headarr, widtharr);
                tableFixHeader.setAdapter(baseTableAdapter);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        };
        txt1.addTextChangedListener(watcher);


        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        vardate = sysdt = fgen.gettodaydate();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (fgen.mcd.equals("KIBA")) {
            tbfamst = "FAMST" + "S";
            tbivch = "IVOUCHER" + "S";
            tbvch = "VOUCHER" + "S";
            tbsale = "SALE" + "S";
        }
        if (fgen.logintype.equals(fgen.customerlogin)) {
            cond = " and trim(a.acode)='" + fgen.muname + "'";
        }

        previousdate();



        btnsendmail.setVisibility(View.GONE);
        lldate.setVisibility(View.GONE);

        btnsendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertbox2("Do You Want to send E-Mail ?","E-Mail to Party : "+fgen.hf1col2);

            }
        });



        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fillgrid();
                page_Load();
            }
        });

        txtfromdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog("1");

            }
        });

        txttodt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog("2");
            }
        });

        fillgrid();
        page_Load();
    }
}
