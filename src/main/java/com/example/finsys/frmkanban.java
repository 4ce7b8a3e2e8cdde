/*
 * Runs a kanban scanning screen. Each barcode is looked up by its first eight characters in the
 * branch's item balance, staged as one row in the local ivoucherx SQLite table tagged with the
 * device IMEI, and listed on screen. New clears the branch's staged rows and enables scanning. A
 * scan result comes back through onActivityResult to fill_job, which opens the scanner again, so
 * scanning repeats until the user leaves the scanner. Save copies the listed rows into BUDGMST
 * under a newly numbered voucher and mails each party an HTML list of its items.
 * Issue_Material_req and Return_Material_req are a separate reel and sheet path that stage into
 * REELVCHX and ivoucherx; all of this shares fields and the fgen values, so the order New, scan,
 * Save matters.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

/**
 * Single activity that owns the whole scan-to-save flow. Its fields carry state between the button
 * handlers, the scanner result callback and the dialogs, so nothing is passed between them as
 * arguments.
 */
public class frmkanban extends AppCompatActivity {

    /**
     * acdept is filled by filldept with "name _ type1" entries and sets deptname and depttype when
     * an entry is picked; acplan sets planno.
     */
    AutoCompleteTextView acdept, acplan;

    /**
     * Application context captured in onCreate; onActivityResult tests it before handling a scan,
     * and the radio toasts use the same context.
     */
    Context localcontext;
    ListView lv;
    String address = null;
    String rollname = "";
    String mq = "", mq0 = "", mq1 = "", mq2 = "", mq3 = "", mq4 = "";

    /**
     * qrarr keeps every accepted raw scan, so repeats are refused and save_fun refuses to run
     * while it is empty. reelarr keeps the reel numbers already staged in this session. fill_job
     * rebuilds icodeArr and qtyarr on every scan, and after each call they hold only the last
     * lookup string.
     */
    ArrayList<String> icodeArr, qtyarr, ratearr, srnoarr, cpartnoarr, inamearr, qtytotarr, qrarr, bbarr, reelarr;
    ArrayAdapter<String> adapterplan, adapterdeptt, adapter2, adaptertype;

    /**
     * frmtabName is the server table that save_fun writes to and that sendEmail reads. rqty is the
     * requested quantity: the quantity dialog sets it, and so does the quantity field of a sheet
     * barcode.
     */
    String frmtabName, rqty = "0";
    private static final String TAG = "login";

    /**
     * Scratch fields shared between methods. The qr* fields hold the fixed-width parts of the last
     * sheet barcode. imin, imax, iord, icode and acode hold the parts of the last fill_job lookup.
     * vchnum and vchdate identify the voucher that staged rows and save_fun use.
     */
    String vty, vchnum, vchdate, squery, qrbranch = "", qrtype = "", qrvchnum = "", qrvchdate = "", qricode = "", qrqty = "", rgsm = "", ent_by = "", ent_dt = "", edt_by = "",
            edt_dt = "", tmbr, tvchnum, typename, event = "", imin = "", imax = "", iord = "", acode = "";
    /**
     * Serial number written into staged rows; fill_job resets it to 1 on every scan.
     */
    int srno = 0;
    TextView txtvchnumdt, lbldept;
    /**
     * feedList is the row list currently bound to the ListView, and save_fun and alertbox_1 read
     * it. Any method that reloads it, filldept included, changes what Save will write.
     */
    ArrayList<team> feedList, feedlistsave, feemod;
    CustomAdapter adapter;
    String aname = "", icode = "", tlist, deptname, depttype, planno, batchno;
    Button btnnew, btnsave, btnexit, btnprint, btnscan, btnLocn;
    View mview = null;
    RadioButton rdok, rdrej;
    RadioGroup rdgrpstore;
    LinearLayout llplan, lldept, llstore;
    IntentIntegrator integrator;
    String rsize = "", taxrate = "", rate = "";
    String jumbocode;
    double qtytot = 0, amttot = 0, grosstot, surtot, taxtot = 0;
    /**
     * When true, the issue and return methods take the reel branch (REELVCH stock lookup and a
     * REELVCHX row); when false they parse a fixed-width sheet barcode.
     */
    private boolean reelvch;
    /**
     * Set by the first back press; a second press finishes the activity.
     */
    boolean exit = false;
    String xprdrange, xprdrange1, store = "Y";
    /**
     * Fixed values written into staged columns: st_type goes to MATTYPE and remarks to DESC_ in
     * sheet rows. ordno and orddt go to the order number and date columns.
     */
    private String ordno = "", orddt = "", qrkclreel = "", st_type = "-", ent_date = "-", remarks = "-", saveClick = "", stage = "-";

    /**
     * Request codes that onActivityResult sends to the scan handler; any other request code is
     * ignored there.
     */
    private static final int ZXINGVANDANA = 49374;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int BTREQUEST = 8960;
    private static final int BTRESULT = 0;

    private boolean scanjobcard = true;
    String msgprint, iname, iamount, mobileno, bbqty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frmkanban);

        getSupportActionBar();
        localcontext = getApplicationContext();

        // Locked to portrait so that rotation does not recreate the activity, which would lose the
        // scan state held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Publishes this screen's content view through fgen.currentview for code that needs the
        // current root view.
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnprint = (Button) findViewById(R.id.btnprint);
        btnnew = (Button) findViewById(R.id.btnnew);
        btnscan = (Button) findViewById(R.id.btnscan);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnexit = (Button) findViewById(R.id.btnexit);
        acdept = (AutoCompleteTextView) findViewById(R.id.acdept);
        acplan = (AutoCompleteTextView) findViewById(R.id.acplan);
        llplan = (LinearLayout) findViewById(R.id.llplan);
        lldept = (LinearLayout) findViewById(R.id.lldept);
        llstore = (LinearLayout) findViewById(R.id.llstore);
        rdok = (RadioButton) findViewById(R.id.rdok);
        rdrej = (RadioButton) findViewById(R.id.rdrej);
        rdgrpstore = (RadioGroup) findViewById(R.id.rdgrp1);
        btnLocn = (Button) findViewById(R.id.btnLocn);

        // Keeps the soft keyboard closed when the screen opens, because input comes from the
        // scanner.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run after the button and field lookups above because it disables those views; it
        // also binds the list for the first time.
        disable_ctrl();

        txtvchnumdt = (TextView) findViewById(R.id.txtvchnudt);
        lbldept = (TextView) findViewById(R.id.lbldept);

        // Entry timestamp from the web service; the issue and return rows write it to both ENT_DT
        // and EDT_DT.
        ent_dt = wservice_json.Ent_date();
        store = "Y";
        // These lists must exist before the first scan, because fill_job and the issue and return
        // methods read and change them without null checks.
        icodeArr = new ArrayList<String>();
        qtyarr = new ArrayList<String>();
        srnoarr = new ArrayList<String>();
        ratearr = new ArrayList<String>();
        cpartnoarr = new ArrayList<String>();
        inamearr = new ArrayList<String>();
        qtytotarr = new ArrayList<String>();

        qrarr = new ArrayList<String>();
        reelarr = new ArrayList<String>();
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        // Binds an initial list; button_clicks must follow so the handlers find lv and the
        // adapters in place.
        clear_grid();
        button_clicks();
        // The location button, the department label and the department field are hidden, so
        // depttype stays as New leaves it unless filldept and a pick from acdept are used.
        btnLocn.setVisibility(View.GONE);
        lbldept.setVisibility(View.GONE);
        acdept.setVisibility(View.GONE);
        // Defaults for this screen: type 76 in table BUDGMST is used for the staged rows, for
        // voucher numbering at save and for the mail lookup. Only the radio group or the issue
        // path change vty later.
        vty = "76";
        frmtabName = "BUDGMST";
    }

    /**
     * Rebinds lv to a fresh CustomAdapter over whatever wservice_json.getlistdata1 returns for the
     * company code and the query held in squery.
     */
    private void clear_grid() {
        squery = "select 'alex' as col1,'rivers' as col2,'stone' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'rivers' as col2,'stone' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'rivers' as col2,'stone' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = (wservice_json.getlistdata1(fgen.mcd, "-", squery, ""));
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Idle state: only New, Print and Exit work. The exit button is labelled "Exit" so that its
     * handler finishes without asking onDestroy to reopen this screen.
     */
    private void disable_ctrl() {
        btnsave.setEnabled(false);
        btnprint.setEnabled(true);
        btnscan.setEnabled(false);
        acdept.setEnabled(false);
        acplan.setEnabled(false);
        btnnew.setEnabled(true);
        btnexit.setText("Exit");
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        squery = "";
        feedList = (wservice_json.getlistdata1(fgen.mcd, "-", squery, ""));
        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, feedList);
        lv.setAdapter(adapter);
    }

    /**
     * Editing state, entered from New. The exit button is relabelled "Cancel", and the exit
     * handler compares that text to decide whether to restart this screen.
     */
    private void enable_ctrl() {
        btnsave.setEnabled(true);
        btnprint.setEnabled(true);
        btnscan.setEnabled(true);
        btnnew.setEnabled(false);
        acdept.setEnabled(true);
        acplan.setEnabled(true);
        btnexit.setText("Cancel");
        rdok.setEnabled(true);
        rdrej.setEnabled(true);
    }

    /**
     * Wires every control handler; onCreate calls it once after the views exist.
     */
    private void button_clicks() {
        rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb = rdgrpstore.findViewById(checkedId);
                int idx = rdgrpstore.indexOfChild(rb);
                // Defaults applied before the switch; they stay in force only when the checked
                // child is neither index 0 nor index 1.
                store = "Y";
                vty = " like '0%'";
                reelvch = false;
                switch (idx) {
                    case 0:
                        store = "Y";
                        vty = "31";
                        // When fgen.btnid is "300022", the return types 11 and 12 are used in
                        // place of 31 and 30.
                        if (fgen.btnid.trim().equals("300022")) {
                            vty = "11";
                        }

                        reelvch = true;
                        Toast.makeText(getApplicationContext(), "Reel Type Paper Selected", 500).show();
                        break;

                    case 1:
                        store = "Y";
                        vty = "30";
                        if (fgen.btnid.trim().equals("300022")) {
                            vty = "12";
                        }

                        reelvch = false;
                        Toast.makeText(getApplicationContext(), "Sheet Type Paper Selected", 500).show();
                        break;


                }
            }
        });

        acdept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the full suggestion list on any touch, so the user can pick without
                // typing. Returning false lets the field still take focus and place the cursor.
                acdept.showDropDown();
                return false;
            }
        });
        acplan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                acplan.showDropDown();
                return false;
            }
        });

        acdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                try {
                    adapterdeptt.getItem(position).toString().trim();
                    // Splits the picked entry on "_". For example "STORE A _ 61" gives deptname
                    // "STORE A" and depttype "61", which meets the two-character department check
                    // in the issue and return methods.
                    deptname = adapterdeptt.getItem(position).toString().trim().split("_")[0].toString().trim();
                    depttype = adapterdeptt.getItem(position).toString().trim().split("_")[1].toString().trim();

                } catch (Exception ex) {
                    // Reached when the entry has no "_" part, since index 1 of the split is then
                    // missing; deptname and depttype keep their earlier values.
                    alertbox(fgen.mtitle, "Please Select Proper Location");
                }
            }
        });

        acplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                try {
                    adapterplan.getItem(position).toString().trim();

                    // Picking an empty entry stores "-" so that later code never sees an empty
                    // plan number.
                    planno = adapterplan.getItem(position).toString().trim();
                    if (planno.equals("")) {
                        planno = "-";
                    }

                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Please Select Proper Plan");
                }
            }
        });


        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a camera scan through IntentIntegrator; the result comes back through
                // onActivityResult, which passes SCAN_RESULT to fill_job. manual is cleared so the
                // issue and return methods treat the value as a full code.
                mview = v;
                manual = false;
                event = "SC";
                integrator = new IntentIntegrator(frmkanban.this);
                integrator.initiateScan();
            }
        });


        btnLocn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scanner launch tagged "LOCN". onActivityResult does not read event, so this
                // result also reaches fill_job.
                mview = v;
                manual = false;
                event = "LOCN";
                integrator = new IntentIntegrator(frmkanban.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_fun();
            }
        });


        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets senderpage to this class, so onDestroy starts a new copy of this
                // screen with empty state. Exit leaves senderpage alone, so onDestroy opens the
                // page it names, or Rptlist when it is empty.
                if (btnexit.getText().toString().trim().equals("Cancel")) {
                    fgen.senderpage = "frmkanban";
                    frmkanban.this.finish();


                } else {
                    frmkanban.this.finish();

                }
            }
        });


        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Totals and depttype are reset, so a department must be picked again before the
                // issue and return checks pass.
                amttot = 0;
                qtytot = 0;

                depttype = "";
                // save_fun wraps vchdate in TO_DATE(...,'DD/MM/YYYY'), so the server date must
                // arrive in that format.
                vchdate = wservice_json.Server_date();
                ent_date = wservice_json.Ent_date();
                btnscan.setText("SCAN");
                // Clearing reel_012 lets the next issue scan be either a reel or a sheet item;
                // that scan then locks the voucher to its kind.
                fgen.reel_012 = "";

                try {

                    // Staged rows are cleared here, for the whole branch whatever their type, and
                    // not after a save. A new voucher therefore starts with an empty list.
                    mq = "delete from ivoucherx where BRANCHCD='" + fgen.mbr + "'";
                    fgen.exc_sqlite(frmkanban.this, mq);


                    mq = "select max(vchnum) as VCHNUM from " + frmtabName + " where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";

                    // The header shows 000000 until save_fun takes the real number with next_no;
                    // the query built just above is not run here.
                    vchnum = "000000";
                } catch (Exception ex) {
                    // On failure the screen stays idle, so pressing New again repeats the reset.
                    alertbox(fgen.mtitle, "Please Press New Again  Or Check Network");
                    return;
                }
                btnnew.setEnabled(false);
                txtvchnumdt.setText(vchnum + " : " + vchdate);
                enable_ctrl();
                // Shows the progress dialog. The deferred save runs only when event is "save",
                // which the handlers here never set.
                page_Load();
            }
        });
    }

    /**
     * Every close of this screen opens another activity: the class named by fgen.senderpage in
     * this package, or Rptlist when senderpage is empty.
     */
    public void onDestroy() {
        super.onDestroy();
        if (fgen.senderpage.equals("")) {
            fgen.senderpage = "Rptlist";
        }

        String page_name = getPackageName().toString().trim();
        // senderpage must be a plain class name in this app's package, because it is appended to
        // the package name to form the component.
        page_name = page_name + "." + fgen.senderpage;
        Intent rp = new Intent();
        rp.setComponent(new ComponentName(getPackageName(), page_name));
        startActivity(rp);
        // Cleared so the next screen does not inherit this target.
        fgen.senderpage = "";
        finish();

    }

    public void onBackPressed() {
        // The first press only warns and sets exit; the second press finishes, which runs
        // onDestroy and its navigation.
        if (exit) {
            finish(); // finish activity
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

    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // All three scan request codes share one handler; resultCode other than RESULT_OK, such as
        // a cancelled scan, just ends the repeat loop.
        switch (requestCode) {
            case ZXINGVANDANA:
            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:
                try {
                    if (localcontext.equals(null)) {
                        alertbox(fgen.mtitle, "Activity Closed");
                    } else {
                        if (resultCode == RESULT_OK) {
                            // SCAN_RESULT is the extra in which the ZXing scanner returns the
                            // decoded text.
                            String fstr = i.getStringExtra("SCAN_RESULT");
                            fill_job(fstr);
                        }
                        break;
                    }
                } catch (Exception ex) {
                    // "Unable to add window" arises when a dialog is shown for a window that is
                    // already gone, so a toast is used there in place of another dialog.
                    if (ex.toString().trim().contains("Unable to add window")) {
                        Toast.makeText(this, ex.toString(), 1).show();
                    } else {
                        alertbox(fgen.mtitle, ex.toString());
                    }
                }
                break;
        }

    }

    /**
     * Confirms and removes a listed row. name, qty and fstr are the row's item name, col3 and col4
     * as shown by CustomAdapter.
     */
    public void alertbox_1(final String name, final String qty, final String fstr) {
        new AlertDialog.Builder(this).setMessage("Want to Remove (" + name + " ,Qty:" + qty + ")").setTitle(fgen.mtitle).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dia, int whichButton) {
                        String rowicode = "";
                        // Takes the item code of the last row whose name, col3 and col4 all match;
                        // if no row matches, rowicode stays empty and nothing matches below.
                        for (team row : feedList) {
                            String[] parts = row.getcol2().split(fgen.textseprator);
                            if (parts.length > 2 && name.equals(parts[2]) && qty.equals(row.getcol3()) && fstr.equals(row.getcol4())) {
                                rowicode = parts[1].trim();
                            }
                        }
                        // Walks backwards so that removing an entry does not shift the entries
                        // still to be visited. Every scan whose first eight characters, after any
                        // "=" prefix, equal the item code is dropped, so that item can be scanned
                        // again.
                        for (int q = qrarr.size() - 1; q >= 0; q--) {
                            String code = qrarr.get(q).contains("=") ? qrarr.get(q).split("=")[1] : qrarr.get(q);
                            if (code.length() >= 8 && code.substring(0, 8).trim().equalsIgnoreCase(rowicode)) {
                                qrarr.remove(q);
                            }
                        }
                        // fill_job stores the six-character code from the scan in IQTYIN, so qty
                        // here is that code and not a quantity. The match is on device, branch,
                        // type, item and that value.
                        mq = "delete from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(tc_no)='" + fgen.getIMEI() + "' and trim(icode)='" + sqlText(rowicode) + "' and trim(iqtyin)='" + sqlText(qty) + "'";
                        fgen.exc_sqlite(frmkanban.this, mq);

                        if (fgen.btnid.equals("300011")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";
                        }

                        if (fgen.btnid.equals("300012")) {
                            squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getmac(getApplicationContext()) + "'";

                        }

                        // Same listing query as fill_job, so after the delete the list shows
                        // exactly what is left staged for this device.
                        squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,'' as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                        feedList = fgen.getdata_fromsql(frmkanban.this, squery);
                        ArrayList<team> listdata = feedList;
                        CustomAdapter adapter = new CustomAdapter(frmkanban.this, R.layout.list_item_mpi_inv, listdata);
                        lv.setAdapter(adapter);
                        return;

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int whichButton) {
            }
        }).show();
    }


    public void alertbox_save(String mtitle, String mdgmsg) {
        new AlertDialog.Builder(this).setMessage(mdgmsg).setTitle(fgen.mtitle).setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Returns the screen to the idle state once the message is acknowledged.
                    public void onClick(DialogInterface dia, int whichButton) {
                        disable_ctrl();
                        return;

                    }
                }).show();
    }

    public void alertbox(String title, String mymessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // A dialog shown while the activity is finishing fails, so the message is skipped then.
        if (!isFinishing()) {
            builder.show();

        }
    }


    /**
     * Writes the staged list into frmtabName as one voucher, then clears the session and mails the
     * parties. It reads feedList, so the rows saved are exactly the rows on screen.
     */
    private void save_fun() {
        wservice_json.Ent_date();


        // qrarr is empty after New or after every scan was removed, and then nothing is saved.
        if (qrarr.isEmpty()) {
            alertbox(fgen.mtitle, "No record to Save ." + "Scan atleast one Barcode");
            return;
        }
        mq = "select max(vchnum) as VCHNUM from " + frmtabName + " where  branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
        // The voucher number comes from wservice_json.next_no, given the query for the highest
        // VCHNUM of this branch and type within fgen.cdt1 to fgen.cdt2 and a width of "6".
        vchnum = wservice_json.next_no(fgen.mcd, mq, "6", "vchnum");

        mq = "";
        // With an empty list the method ends silently, even though qrarr is not empty.
        if (feedList.size() > 0) {
            DataSet data = new DataSet();

            for (int i = 0; i < feedList.size(); i++) {
                team current = feedList.get(i);
                mq = mq + ((mq.length() > 0) ? "!~!~!" : "");
                data.newRow();
                data.add("BRANCHCD", fgen.mbr);
                data.add("TYPE", vty);
                data.add("VCHNUM", vchnum);
                // Date columns are passed as TO_DATE expressions rather than quoted values, so
                // vchdate must be in DD/MM/YYYY form.
                data.add("VCHDATE", "TO_DATE('" + vchdate + "','DD/MM/YYYY')");
                // In rows staged by fill_job, col3 (IQTYIN) holds characters 9 to 14 of the scan
                // and col4 (BTCHNO) holds ITEMBAL.IORD. They become ACODE and JOBCARDQTY, and
                // ICODE is the second separator field of col2.
                data.add("ACODE", current.getcol3());
                data.add("ICODE", current.getcol2().split(fgen.textseprator)[1]);
                data.add("JOBCARDQTY", current.getcol4());
                data.add("ent_by", fgen.muname);
                data.add("ent_dt", "TO_DATE('" + vchdate + "','DD/MM/YYYY')");
                data.addRows(frmtabName);
                srno++;
            }
            // On failure nothing is cleared, so Save can be pressed again; a new voucher number is
            // taken each time.
            if (!data.saveData()) {
                alertbox(fgen.mtitle, "Not Saved!!" + "Please Try by Re-Save!!");
                return;
            } else {
                alertbox(fgen.mtitle, "Data has been Saved Successfully!!" + "\n\nEntry No. : " + vchnum);
                // Scan and Save are switched off while the exit button still reads Cancel, so
                // pressing it restarts the screen for the next voucher.
                btnsave.setEnabled(false);
                btnscan.setEnabled(false);
                icodeArr.clear();
                qtyarr.clear();
                srnoarr.clear();
                ratearr.clear();
                cpartnoarr.clear();
                inamearr.clear();

                qrarr.clear();
                acdept.setText("");
                acplan.setText("-");
                clear_grid();
                // Must run while vchnum and vchdate still name the voucher just saved, because
                // sendEmail selects its rows by them.
                sendEmail();
            }

        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mpi_inv, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.btclean) {
            return true;
        }

        if (id == R.id.btaddr) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog for fgen.loadms milliseconds on the main thread, then runs save_fun
     * only if event was set to "save", clearing it afterwards.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final MyProgressdialog prog = new MyProgressdialog(frmkanban.this);
        prog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.trim().equals("save")) {
                    save_fun();
                    event = "";
                }
                prog.dismiss();

            }
        }, fgen.loadms);
    }

    /**
     * Builds the department adapter from TYPEGRP rows as "name _ type1" strings, which the acdept
     * click handler splits again. It overwrites feedList as a side effect.
     */
    public ArrayAdapter<String> filldept() {
        String list = "";

        mq1 = "";


        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '6%' ORDER BY TYPE1";

        mq4 = "BN";
        // The TYPEGRP id is "LS" when fgen.mcd contains "PANO", and "BN" otherwise.
        if (fgen.mcd.contains("PANO")) {
            mq4 = "LS";
        }
        mq1 = "select DISTINCT name AS COL1,type1 AS COL2 ,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TYPEGRP WHERE ID='" + mq4 + "' ORDER BY TYPE1";

        feedList = wservice_json.getlistdata1(fgen.mcd, "-", mq1, "");

        for (int i = 0; i < feedList.size(); i++) {
            team current = feedList.get(i);
            // Entries are joined with "<#>" so that fgen.deDup can work on one string before it is
            // split into the adapter's array.
            list = list + current.getcol1() + " _ " + current.getcol2() + "<#>";
        }
        list = fgen.deDup(list);
        String[] items = list.split("<#>");
        adapterdeptt = null;
        adapterdeptt = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_single_custom, items);
        return (adapterdeptt);
    }

    /**
     * True means the scanned value is a bare reel number that must be expanded into the full key;
     * both scan buttons set it to false.
     */
    boolean manual;

    /**
     * Validates one issue scan and stages it. A reel scan checks the reel's balance and inspection
     * state and writes REELVCHX and ivoucherx rows; a sheet scan parses a fixed-width barcode and
     * writes one ivoucherx row. Every rejection removes the scan from qrarr, so it can be retried.
     */
    private void Issue_Material_req(String scanned) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String qr = "";

        if (manual == true) {
            // Rebuilds the key branch+type+vchnum+YYYYMMDD+icode+reel number from the reel's
            // type-0 REELVCH entry, so manual input and scanned input compare equal in qrarr.
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(scanned) + "'";
            qr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");

        } else {
            qr = scanned;
        }

        if (qrarr.contains(qr)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }


        // Added before validation so that the repeat check holds; each failing check below removes
        // it again.
        qrarr.add(qr);
        String vcode;
        String icate;
        String irate;
        String reelqty;
        String coreel;
        String prod_cd;
        if (reelvch == true) {
            if (qr.trim().contains("=")) {
                // A reel code may carry a prefix ending in "=", and only the part after the first
                // "=" is the reel number.
                qrkclreel = qr.trim().split("=")[1];
            } else {
                qrkclreel = qr.trim();
            }
            // Balance is total REELWIN minus total REELWOUT for the reel. STORE comes from
            // matching IVOUCHER rows and otherwise "-"; MAX picks the highest, so store values
            // "-","N" give "N", while "-","N","Y" give "Y".
            mq1 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'" + fgen.textseprator + "'||trim(ICODE)||'" + fgen.textseprator + "'||MAX(trim(STORE))  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,STORE  FROM  (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE,'-' AS STORE FROM  REELVCH  WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' UNION ALL SELECT A.BRANCHCD,A.TYPE,A.ACODE,A.COREELNO, 0 as REELWIN, 0 AS REELWOUT,A.ICODE,B.STORE FROM REELVCH A ,IVOUCHER B WHERE A.BRANCHCD='" + fgen.mbr + "' and A.type LIKE '0%' and TRIM(A.VCHNUM)LIKE '%' and A.VCHDATE LIKE '%' AND TRIM(A.KCLREELNO)='" + sqlText(qrkclreel) + "'  AND TRIM(A.BRANCHCD)=TRIM(B.BRANCHCD) AND TRIM(A.TYPE)=TRIM(B.TYPE) AND TRIM(A.VCHNUM)=TRIM(B.VCHNUM) AND TRIM(A.VCHDATE)=TRIM(B.VCHDATE) AND TRIM(A.ICODE)=TRIM(B.ICODE))) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr"); // ACODE~COREEL~QTY~ICODE~STORE

            try {

                // Result fields in order: ACODE, COREELNO, balance, ICODE, STORE. A missing or
                // short result throws, and the catch reports that the reel was not found.
                qricode = mq0.split(fgen.textseprator)[3];
                vcode = mq0.split(fgen.textseprator)[0].trim();
                coreel = mq0.split(fgen.textseprator)[1].trim();
                reelqty = mq0.split(fgen.textseprator)[2].trim();
                String strec = mq0.split(fgen.textseprator)[4].trim();
                if (strec.equals("N")) {
                    alertbox(fgen.mtitle, "Reel Under Inspection Please Pass from QC.");
                    qrarr.remove(qr);
                    return;
                }
                rqty = reelqty;
                // The item category is the first two characters of the item code; "07" marks a
                // reel item below.
                icate = qricode.trim().substring(0, 2).trim();
                irate = "0";
                prod_cd = "0";

            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Reel Not Found.Scan Again");
                qrarr.remove(qr);
                return;
            }
        } else {
            try {

                // Sheet barcode layout: characters 0-2 branch, 2-4 type, 4-10 voucher number,
                // 10-18 date as YYYYMMDD, 18-26 item code, and from 41 up to the last character
                // (which is dropped) the quantity. A code shorter than that throws and is
                // rejected.
                qrbranch = qr.trim().substring(0, 2).trim();
                qrtype = qr.trim().substring(2, 4).trim();
                qrvchnum = qr.trim().substring(4, 10).trim();
                qrvchdate = qr.trim().substring(10, 18).trim();
                // Reorders YYYYMMDD into DD/MM/YYYY for the GEDATE column.
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qr.trim().substring(18, 26).trim();
                prod_cd = qr.trim().substring(41, qr.length() - 1).trim();
                qrqty = prod_cd;
                rqty = prod_cd;
                icate = qricode.trim().substring(0, 2).trim();
                vcode = "";
                coreel = "";
                reelqty = "";
                irate = "";
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr);
                return;
            }
        }


        if (icodeArr.contains(qricode) == false) {
            alertbox(fgen.mtitle, "This item is not in the Request Items");
            qrarr.remove(qr);
            return;
        }

        ArrayList<String> item_cate = new ArrayList<String>();

        item_cate.add("07");
        // fgen.reel_012 keeps a voucher to one kind: "1" accepts only category 07, "0" refuses it,
        // and the empty value set by New accepts either.
        if (fgen.reel_012.trim().equals("1") && !item_cate.contains(icate)) {
            alertbox(fgen.mtitle, "Only Reel Items are Allowed");
            qrarr.remove(qr);
            return;
        }

        if (fgen.reel_012.trim().equals("0") && item_cate.contains(icate)) {
            alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
            qrarr.remove(qr);
            return;
        }

        // The type follows the item kind, 31 for reels and 30 otherwise, overriding the radio
        // choice.
        if (icate.trim().equals("07")) {
            reelvch = true;
            fgen.reel_012 = "1";
            vty = "31";
        } else {
            reelvch = false;
            fgen.reel_012 = "0";
            vty = "30";
        }


        try {
            if (reelvch == true) {
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qr);
                    return;
                }

                try {
                    if (icodeArr.contains(qricode) == false) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(qr);
                        return;
                    }

                    // depttype must be exactly two characters, as picked from acdept; the empty
                    // value left by New fails this.
                    if (depttype.trim().length() != 2) {
                        alertbox(fgen.mtitle, "Please Select Proper Department");
                        qrarr.remove(qr);
                        return;
                    }

                    // The department, plan and radio choices are locked once a reel is accepted,
                    // so every row of the voucher shares them.
                    acdept.setEnabled(false);
                    acplan.setEnabled(false);
                    rdrej.setEnabled(false);
                    rdok.setEnabled(false);

                    // Caps the issue at the reel balance. With a balance of 120 and rqty of 150,
                    // prod_cd becomes "120" and the limit is shown; with a balance of 200, prod_cd
                    // is "150".
                    String fstr = reelqty;
                    if (fgen.make_double(fstr) < Double.valueOf(rqty)) {
                        fstr = String.valueOf(fstr);
                        if (fgen.make_double(fstr) < 0) {
                            fstr = "0";
                        }
                        prod_cd = fstr;
                        alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + reelqty);
                        qrarr.remove(qr);
                    } else {
                        prod_cd = String.valueOf(rqty);
                    }

                    // A balance of zero or less means nothing can be issued, and the scan is
                    // rejected.
                    if (fgen.make_double(prod_cd) <= 0) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + prod_cd + ")");
                        qrarr.remove(qr);
                        return;
                    }

                    // Returns iname, oprate1 and oprate3 joined by the separator; missing rates
                    // become "0". They fill iname, rsize and rgsm, which DESC_ writes as size x
                    // gsm.
                    String itemdet = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                    try {
                        iname = itemdet.split(fgen.textseprator)[0];
                        rsize = itemdet.split(fgen.textseprator)[1];
                        rgsm = itemdet.split(fgen.textseprator)[2];
                    } catch (Exception ex) {
                        alertbox(fgen.mtitle, "Could not get Item name "
                                + "Please try again");
                        qrarr.remove(qr);
                        return;
                    }


                    // The reel number check is separate from the qrarr check, so the same reel
                    // scanned under a different raw code is still refused.
                    if (reelarr.contains(qrkclreel)) {
                        alertbox(fgen.mtitle, "Reel Already Scanned");
                        qrarr.remove(qr);
                        return;
                    }
                    reelarr.add(qrkclreel);

                    // The item's position in icodeArr selects the matching qtyarr entry written to
                    // IQTY_CHL and REJ_SDV.
                    int i = icodeArr.indexOf(qricode);
                    mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES(";
                    // Issue row: REELWIN 0, REELWOUT the issued quantity, REC_ISS 'C', and the
                    // device IMEI in RINSP_BY.
                    mq = mq + "'" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + sqlText(qricode) + "','" + srno + "','" + sqlText(coreel) + "','" + sqlText(qrkclreel) + "','0','" + sqlText(prod_cd) + "','" + irate + "','" + ordno + "','-','-','" + sqlText(rsize) + "','" + sqlText(rgsm) + "','" + sqlText(vcode) + "','A','C','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                    fgen.exc_sqlite(this, mq);

                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES (";

                    // ACODE and T_DEPTT carry the department type, O_DEPTT the department name,
                    // and IQTYOUT the issued quantity. TC_NO is the device IMEI, which the listing
                    // queries filter on.
                    mq = mq + "'" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + sqlText(depttype) + "','" + sqlText(qricode) + "','0','" + sqlText(prod_cd) + "','" + sqlText(qtyarr.get(i)) + "','" + sqlText(qtyarr.get(i)) + "','-','" + sqlText(rsize) + "x" + sqlText(rgsm) + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + sqlText(deptname) + "','" + sqlText(depttype) + "','-','" + irate + "','0','-','0','" + fgen.getIMEI() + "','0','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','" + sqlText(vcode) + "','" + st_type + "','" + sqlText(iname) + "')";
                    fgen.exc_sqlite(this, mq);


                    // Lists reel rows by joining the staged ivoucherx and reelvchx rows on the
                    // concatenated branch, type, voucher, date and item key; col3 is the reel's
                    // issued quantity and col4 its reel number.
                    squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwout as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                    feedList = fgen.getdata_fromsql(frmkanban.this, squery);
                    ArrayList<team> listdata = feedList;
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, listdata);
                    lv.setAdapter(adapter);
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, ex.toString());
                    return;
                }

            } else {

                try {

                    if (icodeArr.contains(qricode) == false) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(qr);
                        return;
                    }


                    if (depttype.trim().length() != 2) {
                        alertbox(fgen.mtitle, "Please Select Proper Department");
                        qrarr.remove(qr);
                        return;
                    }

                    iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                    int i = icodeArr.indexOf(qricode);

                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ";

                    // Sheet issue row: GENUM and GEDATE record the source voucher from the
                    // barcode, STYLENO its type, and IQTYOUT the quantity read from the barcode.
                    mq = mq + "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','C','" + sqlText(depttype) + "','" + sqlText(qricode) + "','0','" + sqlText(prod_cd) + "','" + sqlText(qtyarr.get(i)) + "','" + sqlText(qtyarr.get(i)) + "','-','" + remarks + "','Issued from Android App','" + sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + sqlText(deptname) + "','" + sqlText(depttype) + "','-','" + irate + "','0','-','0','" + fgen.getIMEI() + "','0','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','" + sqlText(vcode) + "','" + st_type + "','" + sqlText(iname) + "')";

                    fgen.exc_sqlite(this, mq);


                    // Sheet rows are listed with IQTYOUT as col3 and BTCHNO as col4.
                    squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyout as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                    feedList = fgen.getdata_fromsql(frmkanban.this, squery);
                    ArrayList<team> listdata = feedList;
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, listdata);
                    lv.setAdapter(adapter);
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, ex.toString());
                    return;
                }
            }

            // The scanner or a dialog may leave the keyboard open on the focused view, so it is
            // hidden after staging.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }

        } catch (Exception ex) {
            alertbox(fgen.mtitle, ex.toString());

        }
    }


    /**
     * Mirrors Issue_Material_req for returns: REC_ISS is 'D' and the quantity goes to the inward
     * columns. Unlike the issue path, a reel scan skips the category lock and the type is never
     * changed.
     */
    private void Return_Material_req(String scanned) {
        rdok.setEnabled(false);
        rdrej.setEnabled(false);
        String qr = "";

        if (manual == true) {
            mq1 = " SELECT DISTINCT BRANCHCD||TYPE||vchnum||to_char(vchdate,'YYYYMMDD')||TRIM(ICODE)||TRIM(KCLREELNO) as fstr FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '0%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%'  AND TRIM(KCLREELNO)='" + sqlText(scanned) + "'";
            qr = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");

        } else {
            qr = scanned;
        }

        if (qrarr.contains(qr)) {
            alertbox(fgen.mtitle, "Repeated QR");
            return;
        }


        qrarr.add(qr);
        String vcode;
        String reelqty;
        String iqtywt;
        String coreel;
        String prod_cd;
        if (reelvch == true) {
            if (qr.trim().contains("=") == true) {
                qrkclreel = qr.trim().split("=")[1];
            } else {
                qrkclreel = qr.trim();
            }

            // The returnable amount is outward minus net balance. For example, 500 in and 300 out
            // give 300 - (500 - 300) = 100.
            mq0 = "SELECT  TRIM(A.ACODE)||'" + fgen.textseprator + "'||TRIM(A.COREELNO)||'" + fgen.textseprator + "'||(SUM(A.REELWOUT)-(SUM(A.REELWIN)-SUM(A.REELWOUT)))||'" + fgen.textseprator + "'||trim(A.ICODE)  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='" + fgen.mbr + "' and type LIKE '%' and TRIM(VCHNUM)LIKE '%' and VCHDATE LIKE '%' AND TRIM(KCLREELNO)='" + sqlText(qrkclreel) + "' ) A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,TRIM(A.ICODE)";
            mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "fstr"); // ACODE~COREEL~QTY~ICODE

            try {

                // Result fields: ACODE, COREELNO, returnable quantity, ICODE; a missing reel
                // throws and asks for a rescan.
                qricode = mq0.split(fgen.textseprator)[3];
                vcode = mq0.split(fgen.textseprator)[0].trim();
                coreel = mq0.split(fgen.textseprator)[1].trim();
                reelqty = mq0.split(fgen.textseprator)[2].trim();
                qricode.trim().substring(0, 2).trim();
                iqtywt = "";
                prod_cd = "";

            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr);
                return;
            }
        } else {
            String icate;
            try {

                qrbranch = qr.trim().substring(0, 2).trim();
                qrtype = qr.trim().substring(2, 4).trim();
                qrvchnum = qr.trim().substring(4, 10).trim();
                qrvchdate = qr.trim().substring(10, 18).trim();
                qrvchdate = qrvchdate.substring(6, 8) + "/" + qrvchdate.substring(4, 6) + "/" + qrvchdate.substring(0, 4);
                qricode = qr.trim().substring(18, 26).trim();
                qrqty = qr.trim().substring(41, qr.length() - 1).trim();
                // The returned quantity is the one typed in the dialog, not the barcode quantity.
                prod_cd = rqty;
                icate = qricode.trim().substring(0, 2).trim();
            } catch (Exception ex) {
                alertbox(fgen.mtitle, "Scan Again");
                qrarr.remove(qr);
                return;
            }


            // Only for company code "PRIN" is the typed quantity capped at the barcode quantity;
            // for example, a typed 50 against a barcode 30 gives 30.
            if (fgen.mcd.equals("PRIN")) {
                if (fgen.make_double(qrqty) < Double.valueOf(rqty)) {
                    prod_cd = String.valueOf(qrqty);
                    if (fgen.make_double(prod_cd) < 0) {
                        prod_cd = "0";
                    }
                    alertbox(fgen.mtitle, "Max. allowed Against this Batch is " + prod_cd);
                } else {
                    prod_cd = String.valueOf(rqty);
                }
            }


            if (icodeArr.contains(qricode) == false) {
                alertbox(fgen.mtitle, "This item is not in the Request Items");
                qrarr.remove(qr);
                return;
            }

            ArrayList<String> item_cate = new ArrayList<String>();

            item_cate.add("07");
            if (fgen.reel_012.trim().equals("1") && !item_cate.contains(icate)) {
                alertbox(fgen.mtitle, "Only Reel Items are Allowed");
                qrarr.remove(qr);
                return;
            }

            if (fgen.reel_012.trim().equals("0") && item_cate.contains(icate)) {
                alertbox(fgen.mtitle, "Reel Item Can Not be Selected Now");
                qrarr.remove(qr);
                return;
            }

            // The category sets reelvch and the lock flag, but vty stays as chosen before.
            if (icate.trim().equals("07")) {
                reelvch = true;
                fgen.reel_012 = "1";
            } else {
                reelvch = false;
                fgen.reel_012 = "0";
            }


            iqtywt = "0";
            vcode = "";
            coreel = "";
            reelqty = "";


        }


        try {
            if (reelvch == true) {
                try {
                    qrbranch = fgen.mbr;
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, "Wrong Reel Number");
                    qrarr.remove(qr);
                    return;
                }

                try {
                    if (icodeArr.contains(qricode) == false) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(qr);
                        return;
                    }

                    if (depttype.trim().length() != 2) {
                        alertbox(fgen.mtitle, "Please Select Proper Department");
                        qrarr.remove(qr);
                        return;
                    }


                    acdept.setEnabled(false);
                    acplan.setEnabled(false);
                    rdrej.setEnabled(false);
                    rdok.setEnabled(false);

                    // Same cap as the issue path, but against the returnable quantity; a shortfall
                    // lowers prod_cd and only shows the limit.
                    String fstr = reelqty;
                    if (fgen.make_double(fstr) < Double.valueOf(rqty)) {
                        fstr = String.valueOf(fstr);
                        if (fgen.make_double(fstr) < 0) {
                            fstr = "0";
                        }
                        alertbox(fgen.mtitle, "Max. allowed Against Reel No. " + qrkclreel + " is " + reelqty);

                        prod_cd = fstr;
                    } else {
                        prod_cd = String.valueOf(rqty);
                    }

                    if (fgen.make_double(prod_cd) <= 0) {
                        alertbox(fgen.mtitle, "No Stock Available in this Reel Current Stock (" + prod_cd + ")");
                        qrarr.remove(qr);
                        return;
                    }

                    String itemdet = wservice_json.seek_iname(fgen.mcd, "Select iname||'" + fgen.textseprator + "'||nvl(oprate1,'0')||'" + fgen.textseprator + "'||nvl(oprate3,'0') as  iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                    try {
                        iname = itemdet.split(fgen.textseprator)[0];
                        rsize = itemdet.split(fgen.textseprator)[1];
                        rgsm = itemdet.split(fgen.textseprator)[2];
                    } catch (Exception ex) {
                        alertbox(fgen.mtitle, "Could not get Item name "
                                + "Please try again");
                        qrarr.remove(qr);
                        return;
                    }

                    if (reelarr.contains(qrkclreel)) {
                        alertbox(fgen.mtitle, "Reel Already Scanned");
                        qrarr.remove(qr);
                        return;
                    }
                    reelarr.add(qrkclreel);

                    int i = icodeArr.indexOf(qricode);
                    mq = "INSERT INTO REELVCHX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,SRNO,COREELNO,KCLREELNO,REELWIN,REELWOUT,IRATE,JOB_NO,REELSPEC1,REELSPEC2,PSIZE,GSM,ACODE,GRADE,REC_ISS,UNLINK,POSTED,JOB_DT,STORE_NO,CLOSE_BY,CLOSE_DT,CLOSE_QTY,ORIGREEL,ORIGCOREEL,RINSP_BY,UINSP,REELMTR) VALUES(";
                    // Return row: REELWIN is the returned quantity, REELWOUT 0 and REC_ISS 'D'.
                    mq = mq + "'" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + sqlText(qricode) + "','" + srno + "','" + sqlText(coreel) + "','" + sqlText(qrkclreel) + "','" + sqlText(prod_cd) + "','0','','" + ordno + "','-','-','" + sqlText(rsize) + "','" + sqlText(rgsm) + "','" + sqlText(vcode) + "','A','D','N','Y','" + orddt + "','" + fgen.mbr + "','-','-','-','-','-','" + fgen.getIMEI() + "','0','0')";
                    fgen.exc_sqlite(this, mq);


                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES (";
                    // Return voucher row: IQTYIN holds the returned quantity and IQTYOUT 0, the
                    // reverse of the issue row.
                    mq = mq + "'" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + sqlText(depttype) + "','" + sqlText(qricode) + "','" + sqlText(prod_cd) + "','0','" + sqlText(qtyarr.get(i)) + "','" + sqlText(qtyarr.get(i)) + "','-','" + sqlText(rsize) + "x" + sqlText(rgsm) + "','Issued from Android App','-','" + vchdate + "','Y','" + ordno + "','" + orddt + "','-','0','" + sqlText(deptname) + "','" + sqlText(depttype) + "','-','','0','-','0','" + fgen.getIMEI() + "','" + iqtywt + "','-','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','" + sqlText(vcode) + "','" + st_type + "','" + sqlText(iname) + "')";
                    fgen.exc_sqlite(this, mq);


                    // Reel returns are listed with the reel's inward quantity as col3.
                    squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.tc_no)||a.srno||trim(a.icode) as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.purpose) as col2,b.reelwin as col3,b.kclreelno as col4,iamount as col5 from (select distinct branchcd,type,vchnum,vchdate,icode,srno,iamount,purpose,tc_no from ivoucherx ) a,reelvchx b where trim(a.branchcd)||trim(A.type)||trim(a.vchnum)||trim(a.vchdate)||trim(a.icode)=trim(b.branchcd)||trim(b.type)||trim(b.vchnum)||trim(b.vchdate)||trim(b.icode) and a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.tc_no)='" + fgen.getIMEI() + "'";
                    feedList = fgen.getdata_fromsql(frmkanban.this, squery);
                    ArrayList<team> listdata = feedList;
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, listdata);
                    lv.setAdapter(adapter);
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, ex.toString());
                    return;
                }

            } else {

                try {

                    if (icodeArr.contains(qricode) == false) {
                        alertbox(fgen.mtitle, "This item is not in the Request Items");
                        qrarr.remove(qr);
                        return;
                    }


                    if (depttype.trim().length() != 2) {
                        alertbox(fgen.mtitle, "Please Select Proper Department");
                        qrarr.remove(qr);
                        return;
                    }

                    iname = wservice_json.seek_iname(fgen.mcd, "Select iname from item where trim(icode)='" + sqlText(qricode) + "'", "iname");
                    int i = icodeArr.indexOf(qricode);

                    mq = "INSERT INTO ivoucherx (BRANCHCD,TYPE,VCHNUM,VCHDATE,REC_ISS,ACODE,ICODE,IQTYIN,IQTYOUT,IQTY_CHL,REJ_SDV,STAGE,DESC_,NARATION,GENUM,GEDATE,STORE,INVNO,INVDATE,RCODE,IAMOUNT,O_DEPTT,T_DEPTT,ISIZE,IRATE,SRNO,FREIGHT,EXC_57F4,TC_NO,IQTY_WT,STYLENO,LOCATION,STORE_NO,ENT_BY,ENT_DT,EDT_BY,EDT_DT,MORDER,INSPECTED,CAVITY,BTCHNO,VCODE,MATTYPE,PURPOSE) VALUES ";

                    mq = mq + "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','D','" + sqlText(depttype) + "','" + sqlText(qricode) + "','" + sqlText(prod_cd) + "','0','" + sqlText(qtyarr.get(i)) + "','" + sqlText(qtyarr.get(i)) + "','-','" + remarks + "','Issued from Android App','" + sqlText(qrvchnum) + "','" + sqlText(qrvchdate) + "','Y','" + ordno + "','" + orddt + "','-','0','" + sqlText(deptname) + "','" + sqlText(depttype) + "','-','','0','-','0','" + fgen.getIMEI() + "','" + iqtywt + "','" + sqlText(qrtype) + "','-','" + fgen.mbr + "','" + fgen.muname + "','" + ent_dt + "','" + fgen.muname + "','" + ent_dt + "','0','Y','1','-','" + sqlText(vcode) + "','" + st_type + "','" + sqlText(iname) + "')";

                    fgen.exc_sqlite(this, mq);


                    // Sheet returns are listed with IQTYIN as col3.
                    squery = "select branchcd||type||vchnum||vchdate||trim(tc_no)||srno||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,iamount as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and vchdate='" + vchdate + "'  and vchnum='" + vchnum + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
                    feedList = fgen.getdata_fromsql(frmkanban.this, squery);
                    ArrayList<team> listdata = feedList;
                    CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, listdata);
                    lv.setAdapter(adapter);
                } catch (Exception ex) {
                    alertbox(fgen.mtitle, ex.toString());
                    return;
                }
            }

            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }

        } catch (Exception ex) {
            alertbox(fgen.mtitle, ex.toString());

        }
    }


    private void fill_locn(String locn) {
        acdept.setText(locn.trim());
    }

    /**
     * Doubles single quotes so a value can sit inside a SQL string literal; "it's" becomes
     * "it''s". A null stays null and prints as "null" when concatenated.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Handles every scan result: it refuses repeats, looks the item up in ITEMBAL for this branch,
     * stages one row, refreshes the list and then starts the next scan.
     */
    private void fill_job(String qr) {
        try {

            // A raw code already in qrarr is refused before any lookup, so scanning the same label
            // twice stages nothing.
            if (qrarr.contains(qr)) {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }

            qrarr.add(qr);
            String qr1 = "";

            if (qr.trim().contains("=") == true) {
                // Only the text after the first "=" is used; for "P=ITEM0001SUP001" that is
                // "ITEM0001SUP001".
                qr1 = qr.split("=")[1];
            } else {
                qr1 = qr;
            }
            icodeArr = new ArrayList<String>();
            qtyarr = new ArrayList<String>();
            // The first eight characters are the item code, matched exactly against ITEMBAL.ICODE.
            // The result is INAME~IMIN~IMAX~IORD~ICODE.
            mq = "SELECT B.INAME||'~'||A.IMIN||'~'||A.IMAX||'~'||A.IORD||'~'||TRIM(A.ICODE) AS FSTR FROM ITEMBAL A, ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.ICODE='" + sqlText(qr1.substring(0, 8)) + "'";

            mq1 = "";
            mq1 = wservice_json.seek_iname(fgen.mcd, mq, "fstr");

            // An empty or one-character result means no balance row for this item in the branch;
            // the scan is released so it can be rescanned.
            if (mq1.length() <= 1) {
                qrarr.remove(qr);
                alertbox(fgen.mtitle, "Binning Already Done!!");
                return;
            }

            // The whole string is uppercased before splitting, so the stored item name is
            // uppercase too.
            iname = mq1.toUpperCase().split("~")[0];
            imin = mq1.toUpperCase().split("~")[1];
            imax = mq1.toUpperCase().split("~")[2];
            iord = mq1.toUpperCase().split("~")[3];
            icode = mq1.toUpperCase().split("~")[4];
            // Characters 9 to 14 are kept as acode; for "ITEM0001SUP001" that is "SUP001". A code
            // shorter than 14 characters throws and ends in the catch.
            acode = qr1.substring(8, 14);


            // Every staged row gets serial 1, so rows differ only by item, acode and IORD.
            srno = 1;

            icodeArr.add(mq1);
            qtyarr.add(mq1);
            mq = "";

            txtvchnumdt.setText(vchnum + " : " + vchdate);

            // Columns are reused: STYLENO holds IMIN, IQTYIN holds acode, PURPOSE the item name,
            // BTCHNO IORD, and TC_NO the device IMEI. save_fun and alertbox_1 rely on this layout.
            mq = "INSERT INTO IVOUCHERX (BRANCHCD,TYPE,VCHNUM,VCHDATE,ICODE,STYLENO,SRNO,IQTYIN,purpose,btchno,tc_no) VALUES ";
            mq = mq + "('" + fgen.mbr + "','" + vty + "','" + vchnum + "','" + vchdate + "','" + sqlText(icode) + "','" + sqlText(imin) + "','" + srno + "','" + sqlText(acode) + "','" + sqlText(iname) + "','" + sqlText(iord) + "','" + fgen.getIMEI() + "')";

            fgen.exc_sqlite(this, mq);

            // Lists every staged row of this branch and type for this device, not just the current
            // voucher; col2 packs srno, item code and name with fgen.textseprator.
            squery = "select branchcd||type||vchnum||vchdate||trim(icode) as col1,srno||'" + fgen.textseprator + "'||trim(icode)||'" + fgen.textseprator + "'||TRIM(purpose) as col2,iqtyin as col3,btchno as col4,'' as col5 from ivoucherx where branchcd='" + fgen.mbr + "' and type='" + vty + "' and trim(tc_no)='" + fgen.getIMEI() + "'";
            feedList = fgen.getdata_fromsql(frmkanban.this, squery);
            ArrayList<team> listdata = feedList;
            CustomAdapter adapter = new CustomAdapter(this, R.layout.list_item_mpi_inv, listdata);
            lv.setAdapter(adapter);

        } catch (Exception ex) {
            // Any failure, such as a short code or a missing field, releases the scan and reports
            // that the material was not found.
            qrarr.remove(qr);
            alertbox(fgen.mtitle, "Material Not Found!!");
            return;

        }

        View thisview = this.getCurrentFocus();
        if (thisview != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(thisview.getWindowToken(), 0);

        }

        // Opens the scanner again at once, so scanning repeats until the user cancels the scanner
        // or a scan is rejected.
        integrator = new IntentIntegrator(frmkanban.this);
        integrator.initiateScan();
    }


    /**
     * Asks for the quantity with a dialog that cannot be dismissed by tapping outside; on Save it
     * stores rqty and, only when fgen.btnid is "300022", stages the return for qr.
     */
    protected void showInput_IssQty(final String qr) {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(
                R.layout.input_dialog_job_no, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setView(promptsView);

        final EditText editip = (EditText) promptsView
                .findViewById(R.id.edittext);


        final TextView pname = (TextView) promptsView
                .findViewById(R.id.textView);

        pname.setText("Enter Qty");

        // set dialog message
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // rqty is kept as typed; the return path converts it with Double.valueOf,
                        // so text that is not a number throws there and is reported by its catch.
                        rqty = editip.getText().toString().trim();
                        if (fgen.btnid.equals("300022")) {
                            Return_Material_req(qr);
                        }

                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Row adapter for list_item_mpi_inv. It keeps its own copy of the rows, so later changes to
     * the activity's feedList do not affect a bound adapter until a new one is set.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        private Context context;
        private ArrayList<team> feedList;
        int resid;
        ViewHolder viewHolder;
        RoundImage roundimage;

        public CustomAdapter(Context context, int resource,
                             ArrayList<team> listCity) {
            super(context, resource, listCity);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(listCity);
            this.resid = resource;

        }

        /**
         * Caches a row's child views so a recycled row view skips the findViewById calls.
         */
        public class ViewHolder {
            TextView col1, col2, col3, col4, col5, col6;
            ImageButton btnok;
            CheckBox checkBox;
            ImageView img1;

        }

        /**
         * Reuses convertView when Android passes one back and fills it from the row at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(resid, null);

                viewHolder = new ViewHolder();

                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = feedList.get(position);
            // col2 is split on fgen.textseprator: field 0 (srno) goes to the first column and
            // field 2 (item name) to the second. A col2 with fewer than three fields throws here.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            // The fifth column is always left blank.
            viewHolder.col5.setText("");


            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the shown name, col3 and col4, which alertbox_1 matches against
                    // feedList to find the row to delete.
                    alertbox_1(teamobj.getcol2().split(fgen.textseprator)[2], teamobj.getcol3(), teamobj.getcol4());
                }
            });

            return convertView;

        }
    }

    /**
     * Mails each party (ACODE) in the voucher just saved an HTML table of its items, with
     * ITEMBAL.IORD as the quantity. It reloads feedList and uses frmtabName, vty, vchnum and
     * vchdate as they are when called.
     */
    void sendEmail() {
        String fstr = "";
        // fstr is set to "1", so the test on the next line is always true.
        fstr = "1";
        if (fstr.equals("0") != true) {
            feemod = wservice_json.getlistdata1(fgen.mcd, "", "SELECT emailid AS COL1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM EVAS WHERE trim(emailid)<>'-' and userid in ('" + fstr + "')", "");
            // Replaces the first query's result with the distinct ACODE values of the saved
            // voucher, and one mail is built per code.
            feemod = wservice_json.getlistdata1(fgen.mcd, "", "Select distinct a.acode as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from " + frmtabName + " a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchnum='" + vchnum + "' and a.vchdate=to_date('" + vchdate + "','dd/mm/yyyy') order by a.acode", "");
            String sub = "", message = "", emailadd = "", mailid = "";
            for (int v_det = 0; v_det < feemod.size(); v_det++) {
                team todays = feemod.get(v_det);
                // col1 packs acode~name~email~addr1~addr2~addr3~person from famst; col2 packs
                // icode~iname~cpartno~unit from item; col3 is IORD for the branch.
                feedList = wservice_json.getlistdata1(fgen.mcd, "", "Select trim(a.acode)||'~'||trim(b.aname)||'~'||trim(b.email)||'~'||trim(b.addr1)||'~'||trim(b.addr2)||'~'||trim(b.addr3)||'~'||trim(b.person) as col1,TRIM(A.ICODE)||'~'||trim(c.iname)||'~'||c.cpartno||'~'||c.unit as col2,D.IORD as col3,'-' as col4,'-' as col5 from " + frmtabName + " a,famst b,item c,ITEMBAL D where trim(a.acode)=trim(b.acode) AND TRIM(A.ICODE)=TRIM(D.ICODe) and trim(a.icode)=trim(c.icode) and a.branchcd='" + fgen.mbr + "' AND D.BRANCHCD='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchnum='" + vchnum + "' and a.vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and trim(A.acode)='" + todays.getcol1().trim() + "'" + " order by a.acode", "");
                if (feedList.size() > 0) {
                    team current = feedList.get(0);
                    // Every row of one party shares the same famst data, so the address comes from
                    // the first row.
                    emailadd = current.getcol1().split("~")[2];
                    sub = "KANBAN System";
                    //data for the Table
                    String header = "";
                    header = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>M/s " + current.getcol1().split("~")[1] + " <br/>";
                    header = header + current.getcol1().split("~")[3] + ", <br/>";
                    header = header + current.getcol1().split("~")[4] + ", <br/>";
                    header = header + current.getcol1().split("~")[5] + ", <br/>";
                    header = header + "Dear Sir/Mam, <br/><br/>";
                    header = header + "Delivery of following materials to be done as per our KANBAN agreement within 3 Days of getting this mail. <br/>";
                    header = header + "<table border=1><tr><td>Srno</td><td>Erp Code</td><td>Item Name</td><td>Part No</td><td>Qty</td></tr>";

                    // One table row per item, numbered from 1.
                    for (int rowCount = 0; rowCount < feedList.size(); rowCount++) {
                        team teamobj = feedList.get(rowCount);

                        header = header + "<tr>";
                        header = header + "<td>" + (rowCount + 1) + "</td>";
                        header = header + "<td>" + teamobj.getcol2().split("~")[0] + "</td>";
                        header = header + "<td>" + teamobj.getcol2().split("~")[1] + "</td>";
                        header = header + "<td>" + teamobj.getcol2().split("~")[2] + "</td>";
                        // The quantity cell shows IORD followed by the item's unit, for example
                        // "100 NOS".
                        header = header + "<td>" + teamobj.getcol3() + " " + teamobj.getcol2().split("~")[3] + "</td>";
                        header = header + "</tr>";
                    }
                    header = header + "</table>";
                    //END Data for the table

                    header = header + "<br/><br/>";
                    header = header + "Your prompt supply shall make our association stronger.<br/>";

                    message = header;

                    message = message + "Thanks & Regards,<br>";

                    // The sign-off uses the firm name for the company code, then the branch name
                    // and address from the TYPE record with ID 'B'.
                    message = message + "For " + fgen.get_firm(fgen.mcd) + "<br>";
                    feedlistsave = wservice_json.getlistdata1(fgen.mcd, "", "SELECT NAME AS COL1,ADDR AS COL2,ADDR AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='B' AND TYPE1='" + fgen.mbr + "'", "");
                    if (feedlistsave.size() > 0) {
                        team current1 = feedlistsave.get(0);
                        message = message + "M/s " + current1.getcol1() + " <br/>";
                        message = message + current1.getcol2() + ", <br/>";
                        message = message + current1.getcol3() + ", <br/>";
                    }
                    message = message + "<br><br><br>";
                    message = message + "<br>===========================================================<br/>";
                    message = message + "<br>This Report is Auto generated from the Acmesoft ERP. Please do not reply to this email / sender.";
                    message = message + "<br>The above details are to be best of information and data available to the ERP system.";
                    message = message + "<br>Errors or Omissions if any are regretted.<br/>";


                    message = message + "</body></html>";
                    mailid = "";
                    mailid = "";
                    if (feedList.size() > 0) {
                        // fgen.sendEmail returns a status string, and success is detected only by
                        // it containing "MAIL SENT", in any case.
                        mailid = fgen.sendEmail(emailadd, "", "", sub, message);
                    }
                    if (mailid.toUpperCase().contains("MAIL SENT") == true) {
                        alertbox(mailid, "Mail has been sent to " + emailadd);
                    }


                } else {
                    // Shown when the joined query returns no rows for a party, for example when
                    // the item has no ITEMBAL row in this branch.
                    alertbox("Mail ID Not Linked.", "Please Link Email ID to ID No. 387");
                }
            }
        } else {
            alertbox("Mail ID Not Linked.", "Please Link Email ID to ID No. 387");
        }
    }

}
