/*
 * Runs a four-stage truck workflow (gate-in, loading start, loading complete and gate-out),
 * picking the stage from fgen.btnid in onCreate. Each truck visit is one row of table SCRATCH2
 * with type TC. Gate-in inserts the row with COL2 stamped and COL3 to COL5 set to '-'. Each later
 * stage finds the row whose previous stamps are set and whose own stamp is still '-', keeps its
 * key in fstr, and fills its own column with an UPDATE. Loading start also writes one TU row per
 * assigned order line, staged first in the local SQLite table TYPEGRP under ID 'S'. A camera
 * photo, compressed into imageInByte, is uploaded before each database write.
 */
package com.example.finsys;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.finsys_Classes.CancelableCallback;
import com.example.finsys_Classes.RestClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The activity keeps all form state in instance fields that the listeners, the fill methods and
 * saveFun read and write. The selected vendor (acode, aname), the selected truck (truckName,
 * truckCode) and the loaded row key (fstr, vchnum, vchdate) must be set before saveFun runs, and
 * only some of them are cleared between entries.
 */
public class frm_truck extends AppCompatActivity {
    Button btnNew, btnSave, btnExit, btnAddNewRow, btnImage, btnAddItem, btnShowAttachment;
    AutoCompleteTextView txtAcode, txtTruckNum, txtTruckIn, txtTruckLoad, txtTruckOut,
            txtTruckLoadF;
    AutoCompleteTextView txtAname, txtSO, txtAddr, txtIname, txtSupName;
    TextView txtRmk, txtvchnudt;
    LinearLayout LinearLayoutLoadingFinish;
    LinearLayout linearLayoutCustomerDetail, LinearGridView;
    ListView sg1;
    ProgressDialog mProgress;
    ArrayAdapter<String> adpAcode, adpAname, adpSO, adpItem, adpSupervisior, adpTruckDetail;
    ArrayList<team> feedList;
    /**
     * squery and feedList are reused scratch space for every query. frmTabName and frmVty fix the
     * table and record type of the main truck row. loadingPercent and loadingBy start at "100" and
     * "COMPANY" and change only through the radio-button handlers. mhd holds short lookup results
     * and, during a save, the optional image-column fragment of an UPDATE.
     */
    String squery, msgHeader = "", macAddress = "", vchdate, vchnum, dateRange, entDt, lblheader = "", aname,
            acode = "", itemName, icode, fstr, frmTabName = "SCRATCH2", frmVty = "TC", truckName, truckCode, mhd = "",
            loadingPercent = "100", loadingBy = "COMPANY", vresult = "", deleteFrom;
    /**
     * Serial number given to each staged assignment line; fillAssignedDetails resets it to 0
     * before it numbers a fresh batch.
     */
    int srno = 0;
    ImageView img1;
    private RestClient restClient;
    private File savedFileDestination;
    /**
     * PICK_CAMERA_IMAGE and REQUEST_IMAGE_CAPTURE both equal 1, and onActivityResult checks only
     * the result code, so any successful activity result is treated as a new photo.
     */
    private static final int PICK_CAMERA_IMAGE = 1;
    private static final int CONTENT_REQUEST = 1337;

    /**
     * JPEG bytes of the latest photo. Null means no photo, and then saveFun skips both the upload
     * and the image-name column. setPic fills it, and a completed save sets it back to null.
     */
    byte[] imageInByte = null;

    private String imagePath = "";
    String picturePath = "";
    /**
     * Absolute path of the file the camera writes into. createImageFile sets it, and galleryAddPic
     * and setPic read it after the camera returns.
     */
    String currentPhotoPath;
    static final int REQUEST_IMAGE_CAPTURE = 1;

    private File output = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_truck);
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        // Publishes the root content view through the shared fgen holder so that code outside this
        // activity can reach the current screen.
        fgen.currentview=getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = findViewById(R.id.btnNew);
        btnSave = findViewById(R.id.btnSave);
        btnExit = findViewById(R.id.btnExit);
        btnAddNewRow = findViewById(R.id.btnAddNewRow);
        btnImage = findViewById(R.id.btnImage);
        btnAddItem = findViewById(R.id.btnAddItem);
        btnShowAttachment = findViewById(R.id.btnShowAttachment);

        img1 = findViewById(R.id.imageView1);
        txtAcode = findViewById(R.id.txtAcode);
        txtTruckNum = findViewById(R.id.txtTruckNum);
        txtTruckIn = findViewById(R.id.txtTruckIn);
        txtTruckLoad = findViewById(R.id.txtTruckLoad);
        txtTruckOut = findViewById(R.id.txtTruckOut);
        txtTruckLoadF = findViewById(R.id.txtTruckLoadF);
        txtAname = findViewById(R.id.txtAname);
        txtSO = findViewById(R.id.txtSO);
        txtAddr = findViewById(R.id.txtAddr);
        txtIname = findViewById(R.id.txtIname);
        txtSupName = findViewById(R.id.txtSupName);
        txtRmk = findViewById(R.id.txtRmk);
        txtvchnudt = findViewById(R.id.txtvchnudt);
        linearLayoutCustomerDetail = findViewById(R.id.linearLayoutCustomer);
        LinearGridView = findViewById(R.id.LinearGridView);
        LinearLayoutLoadingFinish = findViewById(R.id.LinearLayoutLoadingFinish);
        sg1 = findViewById(R.id.sg1);
        // All three optional panels start hidden. The stage switch below shows only what that
        // stage needs: customer details and the grid for loading start, and the loading-finish
        // options for loading complete.
        linearLayoutCustomerDetail.setVisibility(View.GONE);
        LinearGridView.setVisibility(View.GONE);
        LinearLayoutLoadingFinish.setVisibility(View.GONE);
        // The device identifier is written into every saved row, success message and notification
        // mail.
        macAddress = fgen.getmac(this);
        // An fgen.btnid that matches none of the four cases leaves lblheader empty and every
        // optional panel hidden. The later switches in validate, newFun and saveFun then do
        // nothing for it either.
        switch (fgen.btnid) {
            case "560001":
                lblheader = "Truck Gate-In Entry";
                ab.setTitle(lblheader);
                txtRmk.setEnabled(false);
                btnImage.setText("Selfie with Truck (At Main Gate)");
                break;
            case "560003":
                lblheader = "Truck Loading Start Entry";
                linearLayoutCustomerDetail.setVisibility(View.VISIBLE);
                LinearGridView.setVisibility(View.VISIBLE);
                ab.setTitle(lblheader);
                btnImage.setText("Selfie with Empty Truck");
                txtRmk.setEnabled(false);
                break;
            case "560004":
                lblheader = "Truck Loading Complete";
                ab.setTitle(lblheader);
                txtRmk.setEnabled(false);
                LinearLayoutLoadingFinish.setVisibility(View.VISIBLE);
                btnImage.setText("Selfie with After Loading");
                break;
            case "560006":
                lblheader = "Truck Gate-Out Entry";
                ab.setTitle(lblheader);
                txtRmk.setEnabled(false);
                btnImage.setText("Photo at Gate out");
                break;
        }
        // disableCtrl runs first so that clearCtrl empties the fields before newFun enables them
        // again.
        disableCtrl();
        clickEvents();
        pageLoad();
        btnNew.setFocusable(true);
        newFun();
    }

    void pageLoad() {
        // Builds an inclusive Oracle BETWEEN fragment from the session range fgen.cdt1 to
        // fgen.cdt2, both dd/mm/yyyy. With cdt1 as A and cdt2 as B it yields "between
        // to_Date('A','dd/mm/yyyy') and to_date('B','dd/mm/yyyy')", which is appended after a date
        // column in the voucher-number and truck-list queries.
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
        vchdate = wservice_json.Server_date();
    }

    ArrayAdapter<String> fillTruckVend() {
        // Lists FAMST accounts whose trimmed ccode is 'T'. Each entry becomes "ACODE ~ ANAME", and
        // the txtAcode listener later splits it on '~'. For example, "T01 ~ ABC" gives acode "T01"
        // after trimming and aname " ABC" with its leading space kept.
        squery = "SELECT * FROM (SELECT trim(ANAME) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE UPPER(trim(ccode))='T' ORDER BY ACODE) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String schlItem = "";
        for (int i = 0; i < feedList.size(); i++) {
            team vm = feedList.get(i);
            schlItem = schlItem + vm.getcol1() + " ~ " + vm.getcol2() + "<#>";
        }
        // Entries are joined with "<#>" and passed through fgen.deDup before being split back into
        // an array, so repeated rows appear once in the dropdown.
        String[] items = (fgen.deDup(schlItem)).split("<#>");
        adpAcode = null;
        adpAcode = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpAcode;
    }

    ArrayAdapter<String> fillInTruck() {
        String conditwise = "";
        // Each stage asks for rows whose earlier stamps are filled and whose own stamp is still
        // '-'. For loading start, COL2 (gate-in) must be set and COL3 to COL5 must be '-'. Loading
        // complete also needs COL3, and gate-out also needs COL4. A row with COL5 filled never
        // appears again.
        switch (fgen.btnid) {
            case "560003":
                conditwise = "AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))='-' AND TRIM(NVL(COL4,'-'))='-' AND TRIM(NVL(COL5,'-'))='-' ";
                break;
            case "560004":
                conditwise = "AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))!='-' AND TRIM(NVL(COL4,'-'))='-' AND TRIM(NVL(COL5,'-'))='-' ";
                break;
            case "560006":
                conditwise = "AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))!='-' AND TRIM(NVL(COL4,'-'))!='-' AND TRIM(NVL(COL5,'-'))='-' ";
                break;
        }
        // Each entry reads "COL1 ~ ICODE~ACODE", which is truck name, truck code and vendor code.
        // The truck listener relies on exactly three '~' parts. For example, "AB12 ~ TR01~T01"
        // splits into "AB12 ", " TR01" and "T01".
        squery = "SELECT * FROM (SELECT trim(COL1) AS COL1,trim(ICODE)||'~'||TRIM(ACODE) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM " + frmTabName + " WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + frmVty + "' AND VCHDATE " + dateRange + " " + conditwise + " ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String schlItem = "";
        for (int i = 0; i < feedList.size(); i++) {
            team vm = feedList.get(i);
            schlItem = schlItem + vm.getcol1() + " ~ " + vm.getcol2() + "<#>";
        }
        String[] items = (fgen.deDup(schlItem)).split("<#>");
        adpTruckDetail = null;
        adpTruckDetail = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpTruckDetail;
    }

    ArrayAdapter<String> fillTruckDetail() {
        String  addcon = "";
        // When a vendor is already chosen, only trucks whose ADDR1 equals acode are offered. With
        // acode empty, every truck of type ID 'T' is listed.
        if(!acode.equals("")){
            addcon = "AND TRIM(ADDR1)='" + acode + "'";
        }
            // Leaves out any truck name that still has a TC row with COL16 at '-'. COL16 is
            // written only at gate-out, or by the NOT OK choice in alertboxH, so a truck cannot be
            // gated in again while a visit is open. The entry format "NAME ~ TYPE1~ADDR1" keeps
            // the vendor code in the third '~' part, as fillInTruck does.
            squery = "SELECT NAME AS COL1,TYPE1||'~'||trim(ADDR1) as col2,'HR001' AS COL3,'HR001' AS COL4,'HR001' AS COL5 FROM TYPE WHERE ID='T' " + addcon +
                    "  AND TRIM(NAME) NOT IN ( SELECT DISTINCT TRIM(COL1) AS COL1 FROM " + frmTabName + " WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + frmVty + "' AND TRIM(NVL(COL16,'-'))='-' ) ORDER BY NAME ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String schlItem = "";
        for (int i = 0; i < feedList.size(); i++) {
            team vm = feedList.get(i);
            schlItem = schlItem + vm.getcol1() + " ~ " + vm.getcol2() + "<#>";
        }
        String[] items = (fgen.deDup(schlItem)).split("<#>");
        adpTruckDetail = null;
        adpTruckDetail = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpTruckDetail;
    }

    ArrayAdapter<String> fillSupervisior() {
        // Supervisor names come from typegrp rows with ID 'SE' for the branch. Entries hold only
        // the name, with no '~', so the txtSupName listener copies the item unchanged.
        squery = "select distinct name as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from typegrp where branchcd='" + fgen.mbr + "' and id='SE' order by type1 desc";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String schlItem = "";
        for (int i = 0; i < feedList.size(); i++) {
            team vm = feedList.get(i);
            schlItem = schlItem + vm.getcol1() + "<#>";
        }
        String[] items = (fgen.deDup(schlItem)).split("<#>");
        adpSupervisior = null;
        adpSupervisior = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpSupervisior;
    }

    void disableCtrl() {
        // View mode: only New and Exit work, and the Exit caption "Exit" is what the Exit listener
        // tests to close the screen rather than cancel.
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);
        btnExit.setText("Exit");
        txtAcode.setEnabled(false);
        txtRmk.setEnabled(false);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        clearCtrl();
        txtTruckIn.setEnabled(false);
        txtTruckLoad.setEnabled(false);
        txtTruckOut.setEnabled(false);
        txtTruckLoadF.setEnabled(false);
    }

    void enableCtrl() {
        // Entry mode. The four stage timestamp fields stay disabled because validate and
        // openSavedDetails fill them from code, never from typing.
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);
        btnExit.setText("Cancel");
        txtAcode.setEnabled(true);
        txtRmk.setEnabled(true);
        txtTruckIn.setEnabled(false);
        txtTruckLoad.setEnabled(false);
        txtTruckOut.setEnabled(false);
        txtTruckLoadF.setEnabled(false);
    }

    void clearCtrl() {
        // Clears only these seven widgets. Fields such as acode, aname, truckName, fstr and the
        // supervisor, order and item boxes keep their values, so a non-empty acode still narrows
        // fillTruckDetail on the next gate-in.
        txtAcode.setText("");
        txtRmk.setText("");
        txtTruckIn.setText("");
        txtTruckLoad.setText("");
        txtTruckOut.setText("");
        txtTruckNum.setText("");
        txtTruckLoadF.setText("");
    }

    boolean validate() {
        // A vendor text shorter than three characters after trimming fails every stage. The
        // failing message goes into msgHeader and fgen.currentmsg, which the Save listener shows.
        if (txtAcode.getText().toString().trim().length() < 3) {
            msgHeader = "Customer Not Selected ?";
            fgen.currentmsg = "Please Selected Customer Name!!";
            return false;
        }
        switch (fgen.btnid) {
            case "560001":
                // Stamps the current stage's timestamp field with the server entry time as part of
                // validation. For loading start the stamp is written before the supervisor check,
                // so it stays in the field even when that check fails.
                txtTruckIn.setText(wservice_json.Ent_date());
                break;
            case "560003":
                txtTruckLoad.setText(wservice_json.Ent_date());
                if (txtSupName.getText().toString().trim().length() < 2) {
                    msgHeader = "Supervisor ?";
                    fgen.currentmsg = "Please Enter Supervisor Name.";
                    return false;
                }
                break;
            case "560004":
                txtTruckLoadF.setText(wservice_json.Ent_date());
                break;
            case "560006":
                txtTruckOut.setText(wservice_json.Ent_date());
                break;
        }
        return true;
    }

    void newFun() {
        enableCtrl();
        // Empties the local staging rows (TYPEGRP, ID 'S') for this branch so that loading lines
        // from an earlier truck cannot reach the grid or the TU rows of the next save.
        fgen.exc_sqlite(this,"DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='S'");
        clearCtrl();
        switch (fgen.btnid) {
            case "560001":
                // Gate-in starts from a vendor choice, and the truck list is built only after a
                // vendor is picked. The voucher number shown here is a preview; saveFun takes the
                // number again with next_no_pk at save time.
                txtAcode.setAdapter(fillTruckVend());
                txtAcode.setThreshold(1);
                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "VCHNUM");
                txtvchnudt.setText(vchnum + " : " + vchdate);
                break;
            case "560003":
            case "560004":
            case "560006":
                // Later stages never choose a vendor by hand. It is filled from the chosen truck's
                // open record, so the vendor box is locked and the truck list comes from
                // fillInTruck.
                txtAcode.setEnabled(false);
                txtTruckNum.setAdapter(fillInTruck());
                txtTruckNum.setThreshold(1);
                break;
        }
    }

    private void clickEvents() {
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFun();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the confirmation dialog, so the stage timestamp is
                // already stamped when the user is asked to confirm. The save itself runs only
                // after "Yes".
                if (validate()) {
                    alertbox_1("Save Truck Entry?", "You want to Save (" + lblheader + ") ?", "SAVE");
                } else {
                    alertbox(msgHeader, fgen.currentmsg);
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption decides the action. "Exit" closes the activity; "Cancel", set by
                // enableCtrl, drops back to view mode and clears the form.
                if (btnExit.getText().toString().toUpperCase().equals("EXIT")) {
                    finish();
                } else {
                    disableCtrl();
                }
            }
        });
        // take photo
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
        // Auto complete click events
        // customer
        txtAcode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field shows the whole list without typing. Returning false lets the
                // normal touch handling, such as focus and cursor placement, continue.
                txtAcode.showDropDown();
                return false;
            }
        });
        txtAcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saving a vendor locks the box and rebuilds the truck list filtered by that
                // vendor. Any exception from an unexpected entry format is caught and ignored, so
                // nothing is shown to the user.
                try {
                    aname = adpAcode.getItem(position).split("~")[1];
                    acode = adpAcode.getItem(position).split("~")[0].trim();
                    txtAcode.setText(aname + " - " + acode);
                    txtAcode.setEnabled(false);
                    txtTruckNum.setAdapter(fillTruckDetail());
                    txtTruckNum.setThreshold(1);
                } catch (Exception ex) {
                }
            }
        });
        txtSO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtSO.showDropDown();
                return false;
            }
        });
        txtTruckNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtTruckNum.showDropDown();
                return false;
            }
        });
        txtSupName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtSupName.showDropDown();
                return false;
            }
        });
        txtSupName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The chosen item is the plain supervisor name, and saveFun reads it from this
                    // text box.
                    txtSupName.setText(adpSupervisior.getItem(position));
                } catch (Exception ex) {
                }
            }
        });
        txtSO.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Items come from fillPendingSO as "COL9-COL10 ~ ANAME-ACODE". The part before
                    // '~' is split on '-' and shown again as "first - second", which is the form
                    // fillItem later splits on '-'.
                    txtSO.setText(adpSO.getItem(position).split("~")[0].trim().split("-")[0].trim() + " - " + adpSO.getItem(position).split("~")[0].trim().split("-")[1].trim());
                    txtSO.setEnabled(false);
                    txtAname.setText(adpSO.getItem(position).split("~")[1].trim());
                    // Looks up the address by the text after the first '-' of the second part. The
                    // list is then rebuilt for items of the chosen order.
                    txtAddr.setText(wservice_json.seek_iname(fgen.mcd, "SELECT ADDR1||',||ADDR2||','||ADDR3 AS COL1 FROM FAMST WHERE TRIM(ACODE)='" + adpSO.getItem(position).split("~")[1].trim().split("-")[1].trim() + "'", "COL1"));
                    txtIname.setAdapter(fillItem());
                    txtIname.setThreshold(1);
                } catch (Exception ex) {
                }
            }
        });
        txtIname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtIname.showDropDown();
                return false;
            }
        });
        txtIname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // fillItem builds entries as "INAME ~ ICODE-QTYORD", so icode receives
                    // everything after the '~', which is the item code and the ordered quantity
                    // joined by '-'.
                    txtIname.setText(adpItem.getItem(position).split("~")[0].trim() + " - " + adpItem.getItem(position).split("~")[1].trim());
                    itemName = adpItem.getItem(position).split("~")[0].trim();
                    icode = adpItem.getItem(position).split("~")[1].trim();
                    txtIname.setEnabled(false);
                } catch (Exception ex) {
                }
            }
        });
        txtTruckNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Splits the chosen truck entry on '~'. Part 0 is the truck name, with any
                    // trailing space left in place (saveFun and the queries trim it). Part 1 is
                    // the truck code. Part 2, used below, is the vendor code.
                    truckName = adpTruckDetail.getItem(position).split("~")[0];
                    truckCode = adpTruckDetail.getItem(position).split("~")[1].trim();
                    // When no vendor has been picked, the vendor is taken from the third part of
                    // the truck entry. This always happens for the later stages, and also happens
                    // at gate-in when a truck is picked first.
                    if (acode.equals("")) {
                        squery = "SELECT * FROM (SELECT trim(ANAME)||'~'||TRIM(aCODe) AS COL2,trim(ACODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM FAMST WHERE UPPER(trim(ccode))='T' AND TRIM(ACODE)='" + adpTruckDetail.getItem(position).split("~")[2].trim() + "' ORDER BY ACODE) ";
                        mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL2");
                        // seek_iname results of "", "-" or "0" are all treated as not found. In
                        // that case the vendor fields stay as they were.
                        if (!mhd.equals("") && !mhd.equals("-") && !mhd.equals("0")) {
                            aname = mhd.split("~")[0];
                            acode = mhd.split("~")[1].trim();
                            txtAcode.setText(aname + " - " + acode);
                            txtAcode.setEnabled(false);
                        }
                    }
                    txtTruckNum.setText(truckName + " - " + truckCode);
                    // Each later stage loads the open TC row for this truck, so that fstr, vchnum
                    // and vchdate point at the row its UPDATE will change. Gate-in has no case
                    // here because it inserts a new row.
                    switch (fgen.btnid) {
                        case "560003":
                            // Loading start first stages the truck's assignment lines and fills
                            // the grid, then asks about truck quality. The quality dialog's
                            // buttons load the saved row, so fstr is set only after the user
                            // answers.
                            fillAssignedDetails();
                            fillSupervisior();
                            alertboxH("Truck Quality ?", "Is Truck Ok in Quality or Not ?<br/>If Not then You have to Select <b>  Not OK  </b> and Proceed and then re-allocate some other Truck against Despatch Advice.");
                            break;
                        case "560004":
                            // The filter matches the fillInTruck condition for this stage. Only a
                            // row that has started but not finished loading is loaded here.
                            openSavedDetails("AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))!='-' AND TRIM(NVL(COL4,'-'))='-' AND TRIM(NVL(COL5,'-'))='-'");
                            break;
                        case "560006":
                            openSavedDetails("AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))!='-' AND TRIM(NVL(COL4,'-'))!='-' AND TRIM(NVL(COL5,'-'))='-'");
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        });
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRowToGrid();
            }
        });

        btnShowAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PARAMS value of CONTROLS row 'X41' is used as a host prefix for the image
                // viewer. Values of two characters or fewer, and a missing TA voucher number, open
                // nothing. The lookup uses truckName and truckCode, so a truck must have been
                // selected first.
                mhd=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS AS COL1 FROM CONTROLS WHERE ID='X41'","COL1");
                if (mhd.length() > 2) {
                    // Looks up the distinct COL8 of the truck's TA assignment rows and passes it
                    // to the viewer page, which is opened outside the app through ACTION_VIEW.
                    String vch = wservice_json.seek_iname(fgen.mcd, "SELECT DISTINCT A.COL8 AS VCH FROM SCRATCH A WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='TA' AND A.COL3='" + truckName.trim() + "' AND A.COL2='" + truckCode.trim() + "'","vch");
                    if (vch.length() > 2) {
                        Uri uri = Uri.parse("http://" + mhd + "imgView.aspx?viewfile=" + vch);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    void fillAssignedDetails(){
        // The serial restarts at 0 for every call, so staged rows are numbered 1..n in query
        // order.
        srno = 0;
        // Reads the TA assignment lines for this truck and leaves out lines already loaded. The
        // key compared is COL9-COL10, then ICODE, then truck name. On the TU side the matching
        // parts are COL14, which saveFun copies from the staged COL9-COL10, COL11, which holds the
        // item code, and COL1, which holds the truck name.
        squery = "SELECT trim(A.ACODE)||'-'||B.ANAME AS COL1,trim(A.ICODE)||'-'||C.INAME AS COL2,A.COL5 AS COL3,trim(a.col9)||'-'||trim(a.col10) AS COL4,a.col12 AS COL5 " +
                "FROM SCRATCH A ,FAMST B ,ITEM C WHERE TRIM(A.ACODE)=TRIM(b.ACODE) AND TRIM(A.ICODE)=TRIM(C.ICODE) " +
                "AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='TA' AND A.COL3='" + truckName.trim() + "' AND A.COL2='" + truckCode.trim() + "' " +
                "AND A.VCHDATE >= TO_dATE('10/01/2020','DD/MM/YYYY') " +
                "AND trim(a.col9)||'-'||trim(a.col10)||TRIM(A.ICODE)||TRIM(A.COL3) NOT IN " +
                "(SELECT TRIM(COL14)||TRIM(COL11)||TRIM(COL1) AS FSTR FROM SCRATCH2 WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='TU' ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        // With no open assignment the form goes back to view mode. Loading cannot start without an
        // assignment.
        if (feedList.size()>0){
            for (int i = 0; i < feedList.size(); i++) {
                team vm = feedList.get(i);
                srno++;
                // Each line becomes a local TYPEGRP row. TYPE1 holds "acode-aname", NAME holds
                // "icode-iname", ACREF holds "COL5~COL12" (quantity and flag), and ACREF2 holds
                // "COL9-COL10". The grid adapter and the TU save in saveFun split these same
                // separators, so the formats must stay as they are.
                squery = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','S','" + vm.getcol1().trim() + "','" + vm.getcol2().trim() + "','" + vm.getcol3().trim() + "~" + vm.getcol5() + "','" + srno + "','" + vm.getcol4().trim() + "')";
                fgen.exc_sqlite(this,squery);
            }
            // Staged rows are shown at once; addRowToGrid reads them back from SQLite rather than
            // from feedList.
            addRowToGrid();
        } else{
            // Showing the alert before disableCtrl keeps the message visible while the form is
            // reset behind it.
            alertbox("Assignment is Not Done!!","Please Assign Truck for Sales Order to Start Loading");
            disableCtrl();
        }
    }

    void openSavedDetails(String conwise) {
        // Returns at most one row of interest for this truck. COL1 joins the four stage stamps
        // with '~', COL2 is "acode~aname", COL3 is the key BRANCHCD||TYPE||VCHNUM||dd/mm/yyyy that
        // the UPDATEs compare with, and COL5 is "vchnum-dd/mm/yyyy".
        feedList = wservice_json.getlistdata1(fgen.mcd, "", "SELECT A.COL2||'~'||A.COL3||'~'||A.COL4||'~'||A.COL5 AS COL1,trim(A.ACODE)||'~'||B.ANAME AS COL2,A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS COL3,A.REMARKS AS COL4,trim(a.vchnum)||'-'||to_char(a.vchdate,'dd/mm/yyyy') AS COL5 FROM " + frmTabName + " A,FAMST B WHERE TRIM(A.ACODE)=TRIM(B.ACODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + frmVty + "' " + conwise + " AND trim(A.COL1)='" + truckName.trim() + "' AND trim(A.ICODE)='" + truckCode.trim() + "'", "");
        if (feedList.size() > 0) {
            team vm = feedList.get(0);
            // Only the first matching row is used. With no match, acode, fstr, vchnum and the
            // other fields keep whatever they held before.
            acode = vm.getcol2().trim().split("~")[0];
            aname = vm.getcol2().trim().split("~")[1];
            txtAcode.setText(aname + " - " + acode);
            fstr = vm.getcol3();
            txtRmk.setText(vm.getcol4());
            // Splitting "vchnum-dd/mm/yyyy" on '-' works because the date part uses only '/'.
            // vchnum and vchdate then feed the image names and success messages in saveFun.
            vchnum = vm.getcol5().split("-")[0];
            vchdate = vm.getcol5().split("-")[1];
            // The four stamps fill the timestamp fields in stage order: gate-in, loading start,
            // loading finish and gate-out. A stage not yet reached shows '-'.
            txtTruckIn.setText(vm.getcol1().split("~")[0]);
            txtTruckLoad.setText(vm.getcol1().split("~")[1]);
            txtTruckLoadF.setText(vm.getcol1().split("~")[2]);
            txtTruckOut.setText(vm.getcol1().split("~")[3]);
            txtvchnudt.setText(vchnum + " : " + vchdate);
        }
    }

    void saveFun() {
        // fgen.imgPath is passed unchanged to every image upload call below, and entDt is taken
        // once so the row, the success message and the mail all carry the same time.
        String seltabimg = fgen.imgPath;
        entDt = wservice_json.Ent_date();
        switch (fgen.btnid) {
            case "560001":
                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange;
                // The voucher number is taken again at save time, so the preview shown by newFun
                // can differ if another entry was saved in between.
                vchnum = wservice_json.next_no_pk(fgen.mcd, frmTabName.toUpperCase(), "VCHNUM", "VCHDATE", frmVty, vchdate, "6");
                DataSet ds = new DataSet();
                ds.newRow();
                ds.add("BRANCHCD", fgen.mbr);
                ds.add("TYPE", frmVty);
                ds.add("VCHNUM", vchnum);
                // VCHDATE and the entry and edit dates are given as to_date expressions built from
                // vchdate, not as plain values.
                ds.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                ds.add("ACODE", acode);
                ds.add("ICODE", truckCode);
                ds.add("COL1", truckName);
                // COL2 holds the gate-in stamp, and COL3 to COL5 are set to '-'. fillInTruck,
                // openSavedDetails and fillTruckDetail read those '-' values to decide which stage
                // a truck is in.
                ds.add("COL2", entDt);
                ds.add("COL3", "-");
                ds.add("COL4", "-");
                ds.add("COL5", "-"); //Gate Out Date
                ds.add("COL7", fgen.muname);
                ds.add("COL8", macAddress);
                ds.add("REMARKS", txtRmk.getText().toString().replace("'", ""));
                ds.add("ENT_BY", fgen.muname);
                ds.add("ENT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                ds.add("EDT_BY", "-");
                ds.add("EDT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                if (imageInByte != null) {
                    // Image names follow the pattern company_TIN_vchnum_date, with slashes turned
                    // into underscores. For example, vchnum 000012 and date dd/mm/yyyy give
                    // "…_TIN_000012_dd_mm_yyyy". The later stages use TLS, TLF and TOU in the same
                    // way and store the name in COL42, COL43 and COL44.
                    String template = fgen.mcd + "_TIN_" + vchnum + "_" + vchdate.replace("/", "_");
                    ds.add("COL41",template);
                    vresult = wservice_json.sendImageToServer(fgen.mcd, imageInByte, template, seltabimg, "jpg", frmTabName , fgen.mbr+frmVty+vchnum+vchdate);
                    if(!"SAVED".equals(vresult)){
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                }
                ds.addRows(frmTabName);
                // If a row with this voucher number already exists in the date range, the save
                // stops before inserting, and the user is asked to save again.
                squery = "select VCHNUM AS COL1 from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange + " AND TRIM(VCHNUM)='" + vchnum + "'";
                mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL1");
                if (mhd.trim().toUpperCase().equals(vchnum.trim().toUpperCase())) {
                    alertbox(fgen.mtitle, "Not Saved!!Please Try again Re-Save!!");
                    return;
                } else if (!ds.saveData()) {
                    alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                    return;
                }
                alertbox("Saved Successfully", "Truck Entry has been entered to our Company .\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date : " + entDt + "\n\nDevice ID : " + macAddress);
                break;
            case "560003":
                mhd = "";
                // Any upload result other than "SAVED" stops before the UPDATE, so no stage stamp
                // is written without its photo when one was taken.
                if (imageInByte != null) {
                    String template = fgen.mcd + "_TLS_" + vchnum + "_" + vchdate.replace("/", "_");
                    mhd = ", COL42='" + template + "'";
                    vresult = wservice_json.sendImageToServer(fgen.mcd, imageInByte, template, seltabimg, "jpg", frmTabName, fgen.mbr+frmVty+vchnum+vchdate);
                    if(!"SAVED".equals(vresult)){
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                }
                // Stamps loading start into COL3, records the user, device and supervisor (with
                // single quotes doubled for SQL), and adds COL42 only when mhd holds an image
                // name. The WHERE clause matches fstr, the key loaded by openSavedDetails.
                squery = "UPDATE " + frmTabName + " SET COL3='" + entDt + "',COL12='" + fgen.muname + "',COL13='" + macAddress + "' " + mhd + " , COL25='"+txtSupName.getText().toString().trim().toUpperCase().replace("'", "''")+"' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fstr + "' ";
                wservice_json.execute_transaction(fgen.mcd, squery);
                // The TU lines get their own voucher number from the TU series, and all lines of
                // one save share it.
                squery = "select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='TU' and vchdate " + dateRange;
                vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "VCHNUM");
                // Reads the staged lines back in SRNO order. TYPE1 "acode-aname" splits into COL9
                // and COL10, NAME "icode-iname" splits into COL11 and COL12, ACREF goes to COL13
                // and ACREF2 to COL14. These are the columns fillAssignedDetails checks to hide
                // loaded lines.
                squery = "SELECT ID AS COL1,TYPE1 AS COL2, NAME AS COL3, ACREF AS COL4, ACREF2 AS COL5,SRNO FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='S' ORDER BY SRNO ";
                feedList = fgen.getdata_fromsql(this,squery);
                if (feedList.size() > 0) {
                    ds = new DataSet();
                    for (int i = 0; i < feedList.size(); i++) {
                        team vm = feedList.get(i);
                        ds.newRow();
                        ds.add("BRANCHCD", fgen.mbr);
                        ds.add("TYPE", "TU");
                        ds.add("VCHNUM", vchnum);
                        ds.add("VCHDATE", "to_date('" + vchdate + "','dd/mm/yyyy')");
                        ds.add("ACODE", acode);
                        ds.add("ICODE", truckCode.trim());
                        ds.add("COL1", truckName.trim());
                        ds.add("COL2", entDt);
                        // COL3 stores fstr, which ties every TU line to the TC truck row it was
                        // loaded against.
                        ds.add("COL3", fstr);
                        ds.add("COL9", vm.getcol2().split("-")[0].trim());
                        ds.add("COL10", vm.getcol2().split("-")[1].trim());
                        ds.add("COL11", vm.getcol3().split("-")[0].trim());
                        ds.add("COL12", vm.getcol3().split("-")[1].trim());
                        ds.add("COL13", vm.getcol4().trim());
                        ds.add("COL14", vm.getcol5().trim());
                        ds.add("COL25", txtSupName.getText().toString().trim().toUpperCase());
                        ds.add("COL7", fgen.muname);
                        ds.add("COL8", macAddress);
                        ds.add("REMARKS", txtRmk.getText().toString().replace("'", ""));
                        ds.add("ENT_BY", fgen.muname);
                        ds.add("ENT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                        ds.add("EDT_BY", "-");
                        ds.add("EDT_DT", "TO_dATe('" + vchdate + "','DD/MM/YYYY')");
                        ds.addRows(frmTabName);
                    }
                    // All TU rows are saved through one DataSet call after the loop. With no
                    // staged lines, nothing is inserted and the success message is still shown.
                    if (!ds.saveData()) {
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                }
                alertbox("Saved Successfully", "Truck Loading has been Started .\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date :" + entDt + "\n\nDevice ID : " + macAddress);
                break;
            case "560004":
                mhd = "";
                if (imageInByte != null) {
                    String template = fgen.mcd + "_TLF_" + vchnum + "_" + vchdate.replace("/", "_");
                    mhd = ", COL43='" + template + "'";
                    vresult = wservice_json.sendImageToServer(fgen.mcd, imageInByte, template, seltabimg, "jpg", frmTabName, fgen.mbr+frmVty+vchnum+vchdate);
                    if(!"SAVED".equals(vresult)){
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                }
                // Stamps loading finish into COL4 with user and device, and writes the
                // radio-button choices to COL21 (percent loaded) and COL22 (loaded by).
                squery = "UPDATE " + frmTabName + " SET COL4='" + entDt + "',COL14='" + fgen.muname + "',COL15='" + macAddress + "',COL21='" + loadingPercent + "',COL22='" + loadingBy + "' " + mhd + " WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fstr + "' ";
                wservice_json.execute_transaction(fgen.mcd, squery);
                alertbox("Saved Successfully", "Truck Loading has been Finished .\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date : " + entDt + "\n\nDevice ID : " + macAddress);
                break;
            case "560006":
                mhd = "";
                if (imageInByte != null) {
                    String template = fgen.mcd + "_TOU_" + vchnum + "_" + vchdate.replace("/", "_");
                    mhd = ", COL44='" + template + "'";
                    vresult = wservice_json.sendImageToServer(fgen.mcd, imageInByte, template, seltabimg, "jpg", frmTabName, fgen.mbr+frmVty+vchnum+vchdate);
                    if(!"SAVED".equals(vresult)){
                        alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                        return;
                    }
                }
                // Stamps gate-out into COL5 and the user into COL16. Once COL16 is set,
                // fillTruckDetail offers the truck for a new gate-in again.
                squery = "UPDATE " + frmTabName + " SET COL5='" + entDt + "',COL16='" + fgen.muname + "',COL17='" + macAddress + "' " + mhd + " WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fstr + "' ";
                wservice_json.execute_transaction(fgen.mcd, squery);
                alertbox("Saved Successfully", "Truck has been Out .\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date : " + entDt + "\n\nDevice ID : " + macAddress);
                break;
        }
        //Mail
        sendMail();
        // This point is reached only after a successful stage; every failure returns earlier with
        // the form, row key and photo kept for another try. Clearing imageInByte makes the next
        // entry take its own photo.
        disableCtrl();
        clearCtrl();
        imageInByte = null;
    }

    void sendMail(){
        //for Mail ID
        String approval_codes = wservice_json.seek_iname(fgen.mcd,"select type1,name,replace(nvl(acref,'-'),';',''',''') as COL1,nvl(lineno,1) as lineno from typegrp where id='ML' and trim(upper(ACREF2))='YES' and TYPE1= '389'", "COL1");
        // ACREF of the typegrp 'ML' row for code 389 is a ';'-separated user list, rewritten into
        // an SQL IN list. For example, "U1;U2" becomes U1','U2, and inside ('…') that gives
        // ('U1','U2').
        if (approval_codes !="0") {
            // Users whose email is '-' are skipped. The addresses found are joined with a leading
            // comma, which substring(1) removes before sending, so ",A,B" is sent as "A,B".
            String mailQuery = "SELECT emailid AS COL1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM EVAS WHERE trim(emailid)<>'-' and userid in ('" + approval_codes + "')";
            String formatedCont = "", formatedMail = "Delivery Schedule has been Entered", result = "";
            ArrayList<team> mailList = wservice_json.getlistdata1(fgen.mcd, "", mailQuery, "");
            if (mailList.size() > 0) {
                String emlDtl = "";
                for (int i = 0; i < mailList.size(); i++) {
                    emlDtl=emlDtl+","+mailList.get(i).getcol1();
                }
                // The HTML body names the truck, the vendor name held in aname and the stage, and
                // then the user, time and device. A stage without a case gets only the greeting
                // and footer.
                formatedCont = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>";
                formatedCont += "Dear Sir/Mam, <br/><br/>";

                switch (fgen.btnid) {
                    case "560001":
                        formatedCont += "Truck No : " + truckName + " has been entered on " + entDt + "<br/>";
                        formatedCont += "Vendor : " + aname + " <br/>";
                        break;
                    case "560003":
                        formatedCont += "Truck No : " + truckName + " has been started for loading on " + entDt + "<br/>";
                        formatedCont += "Vendor : " + aname + " <br/>";
                        break;
                    case "560004":
                        formatedCont += "Truck No : " + truckName + " has been finished after loading on " + entDt + "<br/>";
                        formatedCont += "Vendor : " + aname + " <br/>";
                        break;
                    case "560006":
                        formatedCont += "Truck No : " + truckName + " has been gate out on " + entDt + "<br/>";
                        formatedCont += "Vendor : " + aname + " <br/>";
                        break;
                }
                formatedCont += "<br/><br/>";
                formatedCont += "Entered By : " + fgen.muname + "<br/>";
                formatedCont += "Entered Dt : " + entDt + "<br/>";
                formatedCont += "Device ID : " + macAddress + "<br/><br/>";
                formatedCont += "Thanks & Regards,<br>";
                formatedCont += fgen.get_firm(fgen.mcd) + "<br>";
                formatedCont += "<br>===========================================================";
                formatedCont += "</body></html>";
                if (feedList.size() > 0) {
                    result = fgen.sendEmail(emlDtl.substring(1), "", "", formatedMail, formatedCont); //Send Report
                }
                // A sendEmail result containing "MAIL SENT", in any letter case, is reported with
                // the address list; any other result is not shown.
                if (result.toUpperCase().contains("MAIL SENT")){
                    alertbox(result,"Mail has been sent to "+emlDtl); }
            } else {
                alertbox("Mail ID Not Linked.","Please Link Email ID to ID No. 389");
            }
        } else{
            alertbox("Mail ID Not Linked.","Please Link Email ID to ID No. 389");
        }
    }

    public void alertbox(String title, String mymessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(mymessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // No dialog is shown once the activity is finishing, for example after Exit.
        if (!isFinishing()) {
            builder.show();
        }
    }

    // Confirmation dialog; "SAVE" runs the save logic
    public void alertbox_1(String title, String mymessage, final String funname) {
        // The Yes handler acts only when funname is "SAVE"; for any other value it just closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (funname.equals("SAVE")) {
                            final MyProgressdialog pd = new MyProgressdialog(frm_truck.this);
                            pd.show();
                            // saveFun is posted through a Handler on the main thread and delayed
                            // by fgen.loadms, so the progress dialog can appear first. The dialog
                            // is dismissed only after saveFun returns, including on its
                            // early-return failures.
                            final Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {
                                    saveFun();
                                    pd.dismiss();
                                }
                            };
                            handler.postDelayed(r, fgen.loadms);
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    public void alertboxH(String title, String mymessage) {
        // Asked after loading start picks a truck. The dialog cannot be cancelled, so the user
        // must choose OK or NOT OK before going on.
        new AlertDialog
                .Builder(this)
                .setMessage(Html.fromHtml(mymessage))
                .setTitle(title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK loads the open row that has been gated in but not yet loaded, setting
                        // fstr, vchnum and vchdate for the loading-start UPDATE in saveFun.
                        openSavedDetails("AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))='-' AND TRIM(NVL(COL4,'-'))='-' AND TRIM(NVL(COL5,'-'))='-'");
                    }
                }).setNegativeButton("NOT OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // fstr is emptied first so that, if openSavedDetails finds no row, the UPDATE
                // below matches nothing instead of an older key.
                fstr = "";
                openSavedDetails("AND TRIM(NVL(COL2,'-'))!='-' AND TRIM(NVL(COL3,'-'))='-' AND TRIM(NVL(COL4,'-'))='-' AND TRIM(NVL(COL5,'-'))='-'");
                entDt = wservice_json.Ent_date();
                // NOT OK closes the visit at once. The loading start, loading finish and gate-out
                // stamps all get the same time, COL21 is set to '0', and COL16 is filled. The
                // truck then leaves every stage list and can be gated in again.
                squery = "UPDATE " + frmTabName + " SET COL3='" + entDt + "',COL12='" + fgen.muname + "',COL13='" + macAddress + "', COL4='" + entDt + "',COL14='" + fgen.muname + "',COL15='" + macAddress + "',COL21='0',COL22='" + fgen.muname + "',COL5='" + entDt + "',COL16='" + fgen.muname + "',COL17='" + macAddress + "' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + fstr + "' ";
                wservice_json.execute_transaction(fgen.mcd, squery);
                disableCtrl();
                clearCtrl();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, even in entry mode, without the Cancel step of the Exit
        // button.
        finish();
    }

    private void checkRunTimePermission() {
        // Camera and external-storage permission are requested together on API 23 and above,
        // without checking first whether they are already granted.
        String[] permissionArrays = new String[]{Manifest.permission.CAMERA, Manifest.
                permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissionArrays, 11111);
        }
    }

    private void openCamera() {
        checkRunTimePermission();
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, PICK_CAMERA_IMAGE);
    }

    static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file is created in the app-specific Pictures directory with a unique suffix added by
        // createTempFile. For example, the prefix JPEG_yyyyMMdd_HHmmss_ is followed by random
        // digits and ".jpg".
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        // The camera app writes the full-size image straight into the file handed over through
        // EXTRA_OUTPUT, and onActivityResult reads it back from currentPhotoPath.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is shared through a FileProvider content URI, so the camera app can
                // write to it without direct file access. The authority string must match the
                // provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.example.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private void galleryAddPic() {
        // Asks the media scanner to index the new photo file so it shows up in media listings.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private void setPic() {
        // Get the dimensions of the View
        int targetW = img1.getWidth();
        // A view that has not been laid out reports 0, and the expression below then falls back to
        // a scale of 1.
        int targetH = img1.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the photo's size and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = (targetW > 0 && targetH > 0) ? Math.min(photoW / targetW, photoH / targetH) : 1;

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // For example, a 4000x3000 photo in a 400x300 view gives min(10, 10) = 10. The decoder
        // uses a power of two at or below the requested value, so it decodes at 1/8, which is
        // 500x375. A photo smaller than the view gives 0, which the decoder treats as 1.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        img1.setImageBitmap(bitmap);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The upload bytes are JPEG at quality 20, taken from the scaled bitmap rather than the
        // full-size file, so they match what is shown in img1.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
        imageInByte = stream.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves imageInByte unchanged, so the previous photo, if any, is
        // still used.
        if (resultCode == RESULT_OK) {
            galleryAddPic();
            setPic();
        }
    }

    private static String base64Encode(byte[] bytes) {
        return new BASE64Encoder().encode(bytes);
    }

    // convert from bitmap to byte array
    public static byte[] convertBitmapToByteArrayUncompressed(Bitmap bitmap) {
        // The result is raw pixel data in the bitmap's own format, with no width, height or
        // header. For example, a 100x50 ARGB_8888 bitmap gives 100 × 50 × 4 = 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array(); //Get the underlying array containing the data.
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Saves the bitmap into the shared image store under the title "Title" and returns the
        // content URI that insertImage reported.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getContentResolver() != null) {
            // Reads the DATA column of the first result row and copies it into picturePath as
            // well. With no resolver or a null cursor, an empty string is returned.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                picturePath = cursor.getString(idx);
                path = picturePath;
                cursor.close();
            }
        }
        return path;
    }
    // picture capture link complete

    ArrayAdapter<String> fillPendingSO() {
        squery = "SELECT * FROM (SELECT DISTINCT trim(A.ORDNO)||'-'||TO_CHAR(A.ORDDT,'DD/MM/YYYY') as COL1,trim(B.ANAME)||'-'||trim(a.acode) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM SOMAS A,FAMST B WHERE TRIM(A.ACODE)=TRIM(B.ACODe) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE LIKE '4%' AND ORDDT " + dateRange + " ) ";
        // The effective list holds the TA assignment rows for the chosen truck, matched by name
        // (upper-cased, trimmed) and code. Each entry is "COL9-COL10 ~ ANAME-ACODE", the shape the
        // txtSO listener splits.
        squery = "SELECT * FROM (SELECT DISTINCT trim(A.COL9)||'-'||TRIM(A.COL10) as COL1,trim(B.ANAME)||'-'||trim(a.acode) AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM SCRATCH A,FAMST B WHERE TRIM(A.col1)=TRIM(B.ACODe) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE LIKE 'TA%' AND UPPER(TRIM(A.col3))='"+truckName.trim()+"' AND TRIM(A.COL2)='"+truckCode+"' ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String schlItem = "";
        for (int i = 0; i < feedList.size(); i++) {
            team vm = feedList.get(i);
            schlItem = schlItem + vm.getcol1() + " ~ " + vm.getcol2() + "<#>";
        }
        String[] items = (fgen.deDup(schlItem)).split("<#>");
        adpSO = null;
        adpSO = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpSO;
    }

    ArrayAdapter<String> fillItem() {
        String dt1 = dateRange;
        // The order box holds "number - dd/mm/yyyy" as written by the txtSO listener. Splitting on
        // '-' gives the order number in part 0 and the date in part 1.
        String[] sono = txtSO.getText().toString().trim().split("-");
        squery = "SELECT * FROM (SELECT DISTINCT trim(b.iname) as COL1,trim(a.icode)||'-'||a.qtyord AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM SOMAS A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODe) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE LIKE '4%' AND ORDDT " + dt1 + " AND TRIM(A.ORDNO)='" + sono[0].trim() + "' AND TO_CHAR(A.ORDDT,'DD/MM/YYYY')='" + txtSO.getText().toString().trim().split("-")[1].trim() + "' ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd, "", squery, "");
        String schlItem = "";
        for (int i = 0; i < feedList.size(); i++) {
            team vm = feedList.get(i);
            schlItem = schlItem + vm.getcol1() + " ~ " + vm.getcol2() + "<#>";
        }
        String[] items = (fgen.deDup(schlItem)).split("<#>");
        adpItem = null;
        adpItem = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, items);
        return adpItem;
    }

    void addRowToGrid() {
        // Builds col2 as srno, TYPE1 and NAME joined by fgen.textseprator, which CustomAdapter
        // splits into its first three columns. col3 carries ACREF ("qty~flag") and col5 marks each
        // row as staged with 'S'.
        squery = "select branchcd||ID||SRNO as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,ACREF2 as col4,'S' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='S'";
        feedList = fgen.getdata_fromsql(frm_truck.this, squery);
        if (feedList.size() > 0) {
            // With no staged rows the grid keeps its previous adapter. Otherwise it is rebuilt
            // from scratch, and the soft keyboard is hidden.
            sg1 = findViewById(R.id.sg1);
            CustomAdapter adpsg1 = new CustomAdapter(this, R.layout.list_item_big_fields, feedList);
            sg1.setAdapter(adpsg1);
            View view = this.getCurrentFocus();
            if (view != null) {  // to hide key board by manually
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void clear_grid() {
        squery = "select 'jane' as col1,'q' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'jane' as col1,'q' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'jane' as col1,'q' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";
        squery = "";
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", squery, "");
        sg1 = findViewById(R.id.sg1);
        CustomAdapter adpsg1 = new CustomAdapter(this, R.layout.list_item_prod, feedList);
        sg1.setAdapter(adpsg1);
    }

    public class CustomAdapter extends ArrayAdapter<team> {
        /**
         * The adapter keeps its own copy of the rows, filled in the constructor, and getView reads
         * from that copy.
         */
        private ArrayList<team> feedList;
        int resid;
        ViewHolder viewHolder;
        RoundImage roundimage;
        private Context context;

        /**
         * The list passed in is copied element by element, so later changes to the activity's
         * feedList do not change what this grid shows.
         */
        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);
            this.context = context;
            feedList = new ArrayList<>();
            feedList.addAll(objects);
            resid = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int resid = this.resid;
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            // Recycled rows reuse their cached ViewHolder, so findViewById runs only when a row
            // view is first inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = convertView.findViewById(R.id.btnok);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final team produc1 = (team) feedList.get(position);
            // col2 text "srno<sep>TYPE1<sep>NAME" fills the first three cells, col4 holds the
            // COL9-COL10 pair, and the part of ACREF before '~' shows the quantity.
            viewHolder.col1.setText(produc1.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(produc1.getcol2().split(fgen.textseprator)[1].trim());
            viewHolder.col3.setText(produc1.getcol2().split(fgen.textseprator)[2].trim());
            viewHolder.col4.setText(produc1.getcol4());
            viewHolder.col5.setText(produc1.getcol3().split("~")[0]);
            viewHolder.btnok.setVisibility(View.GONE); // set default
            // ACREF must hold a '~' with a flag after it, as fillAssignedDetails writes
            // "COL5~COL12". A flag of "Y" paints the four data cells yellow.
            if(produc1.getcol3().split("~")[1].equals("Y")){ // Flag Y
                viewHolder.col2.setBackgroundColor(Color.YELLOW);
                viewHolder.col3.setBackgroundColor(Color.YELLOW);
                viewHolder.col4.setBackgroundColor(Color.YELLOW);
                viewHolder.col5.setBackgroundColor(Color.YELLOW);
            }
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (produc1.getcol5().equals("S")) {
                        deleteFrom = "S";
                        alertbox_1("Remove ?", "Want to Remove (" + produc1.getcol2().split(fgen.textseprator)[2] + " Qty: " + produc1.getcol4(), produc1.getcol1());
                    }
                }
            });
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        /**
         * Caches the row's cell views so they are looked up only once per inflated row.
         */
        public class ViewHolder {
            TextView col1, col2, col3, col4, col5, col6;
            ImageButton btnok;
            ImageView img1;
        }
    }

    //Radio Button Click Methods
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            // The chosen percent is written to COL21 by the loading-complete save. It starts at
            // "100" and keeps the last checked value until the activity ends, since disableCtrl
            // does not reset it.
            case R.id.rd25:
                if (checked)
                    loadingPercent = "25";
                break;
            case R.id.rd50:
                if (checked)
                    loadingPercent = "50";
                break;
            case R.id.rd75:
                if (checked)
                    loadingPercent = "75";
                break;
            case R.id.rd100:
                if (checked)
                    loadingPercent = "100";
                break;
        }
    }

    /**
     * Sets loadingBy, which the loading-complete save writes to COL22. rdbyCustomer stores
     * "CONTRACTOR", and the default is "COMPANY".
     */
    public void onRadioButtonClicked2(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.rdCompany:
                if (checked)
                    loadingBy = "COMPANY";
                break;
            case R.id.rdbyCustomer:
                if (checked)
                    loadingBy = "CONTRACTOR";
                break;
        }
    }

    public void uploadtoaspx(ByteArrayOutputStream stream){
        HttpURLConnection currentLoginReq;
        try{
            URL showURL = new URL("http://localhost:51944/Login.aspx");
            currentLoginReq = (HttpURLConnection) showURL.openConnection();
            currentLoginReq.setRequestProperty("Authorization", "");
            String boundary = UUID.randomUUID().toString();

            currentLoginReq.setRequestMethod("POST");
            currentLoginReq.setDoOutput(true);
            currentLoginReq.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(stream);
            outputStream.writeBytes("--" + boundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"description\"\r\n\r\n");
            outputStream.writeBytes("dp" + "\r\n");
            outputStream.writeBytes("--" + boundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"img.jpg\"\r\n\r\n");

            outputStream.write(imageInByte);

            outputStream.writeBytes("\r\n"); //terminates the content-disposition
            outputStream.writeBytes("--" + boundary + "--\r\n");
            outputStream.flush();

            currentLoginReq.getResponseCode();

        } catch(Exception ex){
            alertbox("-",ex.getMessage());
        }

    }

    private void uploadImage() {
        // Without savedFileDestination only a toast is shown and nothing is sent.
        if (savedFileDestination == null) {
            Toast.makeText(this, "Please take photo first", Toast.LENGTH_LONG).show();
            return;
        }
        TypedFile typedFile = new TypedFile("multipart/form-data", savedFileDestination);
        // Sends savedFileDestination as a multipart file through the REST service. Both callbacks
        // dismiss mProgress before showing their toast and logging the outcome.
        restClient.getService().upload(typedFile, new CancelableCallback<Response>() {
            @Override
            public void onSuccess(Response response, Response response2) {
                mProgress.dismiss();
                Toast.makeText(frm_truck.this, "Upload successfully", Toast.LENGTH_LONG).show();
                Log.e("Upload", "success");
            }

            @Override
            public void onFailure(RetrofitError error) {
                mProgress.dismiss();
                Toast.makeText(frm_truck.this, "Upload failed", Toast.LENGTH_LONG).show();
                Log.e("Upload", String.valueOf(error.getMessage()));
            }
        });
    }



}
