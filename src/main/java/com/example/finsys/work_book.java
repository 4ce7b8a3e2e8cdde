/*
 * Records a work-done voucher: the screen loads two pick lists of code_name pairs from typegrp,
 * lets the user choose one of each and enter a remark and amount, then inserts a row into
 * work_done with the next voucher number. page_Load shows a progress dialog, and after fgen.loadms
 * milliseconds load_data fills both spinners and wires their selection listeners. Those listeners
 * write the chosen codes and names into the shared fields ccode/cname and abcode/abname, which the
 * save handler reads later. The search box rebuilds the first spinner from a filtered form of
 * feedListcd, so it relies on fillcd having already run.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class work_book extends AppCompatActivity {
    /**
     * Selection state shared between the spinner listeners and the save handler; queryText is
     * reused as scratch space for SQL text, service replies and the selected spinner item.
     */
    String voucherNo = "",pendingValue="",queryText="",abcode="",abname = "",ccode="",cname="";
    /**
     * Full result of the first typegrp query, kept so the search watcher can filter it.
     */
    private ArrayList<team> feedListcd;
    private ArrayAdapter<String> adaptercd,adapterinfo;
    Button btnsave,btnsearch;
    Spinner spcd, spinfo;
    EditText txtcd, txtinfo, txtremark, txtamt, txtsearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_book);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spcd = (Spinner) findViewById(R.id.spcd);
        spinfo = (Spinner) findViewById(R.id.spinfo);
        txtcd = (EditText) findViewById(R.id.txtcd);
        txtinfo = (EditText) findViewById(R.id.txtinfo);
        txtremark = (EditText) findViewById(R.id.txtremark);
        txtamt = (EditText) findViewById(R.id.txtamt);
        btnsave = (Button) findViewById(R.id.btnsave);
        txtsearch = (EditText) findViewById(R.id.txtsearch);
        page_Load();
        txtsearch.addTextChangedListener(watcher);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the two chosen names and the remark must have at least two non-blank
                // characters. The "-" placeholder written after a save has only one, so the user
                // must pick again before saving another voucher.
                if (txtcd.getText().toString().trim().length() < 2 || txtinfo.getText().toString().trim().length() < 2 || txtremark.getText().toString().trim().length() < 2) {
                    alertbox(fgen.mtitle, "Please Fill all Values");
                }
                else {
                    // A blank amount is stored as 0 rather than as an empty string.
                    if(txtamt.getText().toString().trim().equals(""))
                    {
                        txtamt.setText("0");
                    }
                    // next voucher number: highest existing one plus one, padded to 6 digits
                    voucherNo = wservice_json.seek_iname(fgen.mcd, "select max(vchnum) as vchnum from work_done where type='WD'", "vchnum");
                    // For example, a stored maximum of 000041 becomes 41, then 42, then 000042.
                    voucherNo = fgen.Lpad(String.valueOf(fgen.make_Int(voucherNo) + 1), 6, "0");
                    String sysdate = wservice_json.Ent_date();
                    // Every text value has its single quotes doubled so it stays inside its SQL
                    // literal. The same timestamp fills both vchdate and ent_dt, abname goes into
                    // remark1, the typed remark goes into remark2, and status starts as N.
                    queryText = "insert into work_done (branchcd,type,vchnum,vchdate,ccode,cname,abcode,remark1,remark2,amount,status,ent_by,ent_dt)values('" + fgen.mbr + "','WD','" + voucherNo + "',to_date('" + sysdate + "','DD/MM/YYYY hh24:mi:ss'),'" +
                            ccode.replace("'", "''") + "','" + cname.replace("'", "''") + "','" +abcode.replace("'", "''") + "','"+abname.replace("'", "''") + "','"+txtremark.getText().toString().trim().replace("'", "''")+"','"+txtamt.getText().toString().trim().replace("'", "''")+"','N','" + fgen.muname + "',to_date('" + sysdate + "','DD/MM/YYYY hh24:mi:ss'))";
                    queryText = wservice_json.execute_transaction(fgen.mcd, queryText);
                    // Only the exact reply "Data Saved" counts as success; any other text,
                    // including an error message, leaves the form as it was.
                    if (!queryText.trim().equals("Data Saved")) {
                        alertbox(fgen.mtitle, "Error in Saving.Please Try Again");
                    } else {
                        txtcd.setText("-");
                        txtinfo.setText("-");
                        txtamt.setText("0");
                        txtremark.setText("-");
                        alertbox(fgen.mtitle, "Data Saved Successfully");
                    }
                }
            }
        });
    }
    private void load_data() {
        spcd.setAdapter(fillcd());
        spinfo.setAdapter(fillinfo());
        txtcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spcd.performClick();
            }
        });
        txtinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinfo.performClick();
            }
        });
        spcd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items have the form code_name, so S01_Sales gives ccode S01 and cname Sales.
                // Only the second piece is kept as the name, so A_B_C yields B, and items without
                // an underscore are ignored. Setting an adapter selects its first entry, so this
                // also runs after each load and after each search refresh.
                queryText = spcd.getSelectedItem().toString();
                if (!queryText.contains("_")) return;
                txtcd.setText(queryText.split("_", -1)[1]);
                ccode = queryText.split("_", -1)[0];
                cname = queryText.split("_", -1)[1];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                queryText = spinfo.getSelectedItem().toString();
                if (!queryText.contains("_")) return;
                txtinfo.setText(queryText.split("_", -1)[1]);
                abcode = queryText.split("_", -1)[0];
                abname = queryText.split("_", -1)[1];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    public ArrayAdapter<String> fillcd() {
        String stritem = "";
        queryText = "";
        // Columns 3 to 5 are fixed placeholders; only COL1 and COL2 are read below.
        queryText = "Select distinct trim(acref2) as COL1,trim(name) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from typegrp  where id='SC' order by col1";
        feedListcd = wservice_json.getlistdata1(fgen.mcd, "-", queryText, "");
        for (int i = 0; i < feedListcd.size(); i++) {
            team _item = feedListcd.get(i);
            // Entries are joined with <#>. The trailing separator leaves no blank item, because
            // String.split drops trailing empty strings.
            stritem += _item.getcol1() + "_" + _item.getcol2() + "<#>";
        }
        stritem = fgen.deDup(stritem);
        // If the string is empty at this point, the split yields a single empty entry, which the
        // selection listener skips because it has no underscore.
        String[] itemso = stritem.split("<#>");
        adaptercd = null;
        adaptercd = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom,itemso);
        return adaptercd;
    }
    /**
     * Builds items the same way as fillcd, but over a list the caller supplies and without running
     * a query.
     */
    public ArrayAdapter<String> fillcd_search(ArrayList<team> feeds) {
        String stritem = "";
        for (int i = 0; i < feeds.size(); i++) {
            team _item = feeds.get(i);
            stritem += _item.getcol1() + "_" + _item.getcol2() + "<#>";
        }
        stritem = fgen.deDup(stritem);
        String[] itemso = stritem.split("<#>");
        adaptercd = null;
        adaptercd = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom,itemso);
        return adaptercd;
    }
    public ArrayAdapter<String> fillinfo() {
        String stritem = "";
        queryText = "";
        // Second pick list, built the same way from typegrp rows with id AB; choosing from it sets
        // abcode and abname.
        queryText = "Select distinct trim(type1) as COL1,trim(name) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 from typegrp  where id='AB' order by col1";
        ArrayList<team> feedList = wservice_json.getlistdata1(fgen.mcd, "-", queryText, "");
        for (int i = 0; i < feedList.size(); i++) {
            team _item = feedList.get(i);
            stritem += _item.getcol1() + "_" + _item.getcol2() + "<#>";
        }
        stritem = fgen.deDup(stritem);
        String[] itemso = stritem.split("<#>");
        adaptercd = null;
        adaptercd = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom,itemso);
        return adaptercd;
    }
    public void alertbox(String mtitle, String mmessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mtitle);
        builder.setMessage(mmessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing a dialog for an activity that is finishing can fail for lack of a window, so the
        // alert is dropped in that case.
        if (!isFinishing()) {
            builder.show();
        }
    }
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The filter leaves its matches in fgen.feedListresult; when nothing matches, the full
            // list is shown instead of an empty spinner.
            filterteam filter = new filterteam(feedListcd, s.toString());
            filter.performFiltering(s);
            if(fgen.feedListresult.size()<1)
            {
                fgen.feedListresult = feedListcd;
            }
            spcd.setAdapter(fillcd_search(fgen.feedListresult));
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    public void page_Load() {
        final MyProgressdialog progressDialog = new MyProgressdialog(work_book.this);
        progressDialog.show();
        // The delay lets the progress dialog appear before the service calls in load_data run. The
        // text boxes only start opening their spinners after this has run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                load_data();
                progressDialog.dismiss();
            }
        }, fgen.loadms);
    }
}
