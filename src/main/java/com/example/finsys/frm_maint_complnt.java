/*
 * Runs a two-mode maintenance complaint screen, with the mode taken from fgen.btnid: "600001"
 * records a new request, and "600002" loads a pending request and records the action taken on it.
 * In both modes saveFun writes the form as a single DataSet row of the SCRATCH table with type MN,
 * putting machine, department and occurrence time into slots such as col2, col4 and num3, and
 * openOldEntry reads those same slots back. The fill methods load the dropdowns from lookup
 * queries, setPic shrinks a camera photo into imageInByte for upload during the save, and
 * disableCtrl and enableCtrl switch the form between idle and editing. Everything depends on fgen
 * globals (company, branch, user, date window, selected entry), so these must be set before the
 * activity starts.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the current entry's keys (vchnum, vchdate), the picked lookup codes and the photo bytes in
 * fields, because the picker listeners, openOldEntry and saveFun each read and write them from
 * separate UI callbacks.
 */
public class frm_maint_complnt extends AppCompatActivity {
    /**
     * msgHeader is shown together with fgen.currentmsg when validate fails. squery is a scratch
     * query string reused by almost every method, so its value only means something right after it
     * is set.
     */
    String msgHeader="",squery,macAddress="",lblheader="";
    int srno = 0;
    /**
     * Holds the last result set from wservice_json.getlistdata1; each fill method and openOldEntry
     * overwrite it.
     */
    ArrayList<team> feedList;
    Button btnNew, btnSave, btnPrint, btncapture, btnExit, btnAddNewRow;
    TextView txtvchnudt;
    AutoCompleteTextView txtShift, txtDept,txtMC,txtOccrTime,txtComplaintBy,txtExpDt,txtComplaintDesc,txtIncharge,txtDeptSupr,txtProbObser,txtCorrectAction,txtSpareUsed,txtContainment,txtPrevAction,txtNature,txtDOC,txtClearedTimeHrs,txtDownTime,txtComplaintType,txtCost;
    EditText txtRmk;
    ArrayAdapter<String> adpDept, adpMC,adpShift,adpInch,adpNature,adpCompType;
    /**
     * JPEG bytes of the captured photo at quality 30, set by setPic; saveFun uploads the photo
     * only when this is non-null.
     */
    byte[] imageInByte;
    ImageView img1;
    ListView sg1;
    /**
     * frmTabName is the table every read and write here uses, and frmVty is the TYPE value that
     * marks these rows. dateRange is an Oracle BETWEEN clause over the session's date window; it
     * is built in onCreate and appended right after "vchdate" in the list and numbering queries.
     */
    String vchnum,vchdate,selectedDateTime,frmTabName="SCRATCH",frmTabName2="MULTIVCH",dateRange,frmVty="MN";
    RadioGroup rdgrpstore;
    /**
     * Code and name pairs picked from the dropdowns or restored by openOldEntry; saveFun writes
     * the stored codes, not the field text.
     */
    String icode="",iname,shiftCode,shiftName,deptCode,deptName,mcCode,mcName,inchargeCode,inchargeName,natureCode,natureName;
    /**
     * Absolute path of the temp file the camera writes into; createImageFile sets it, and
     * galleryAddPic and setPic read it back.
     */
    String currentPhotoPath;
    /**
     * Production loss flag saved as col11; it stays "YES" unless the second radio button is
     * chosen.
     */
    String prodLoss="YES";
    /**
     * mhd is a scratch result reused for the down-time lookup, the duplicate-number check and the
     * SMS user list. entBy and entDt are the creator and creation stamp, and they are kept when an
     * existing entry is re-saved.
     */
    String mhd,fstr,entBy,entDt;
    String vardate;
/**
 * Set to "O" by the row adapter's remove button before it asks for confirmation.
 */
String deleteFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_maint_complnt);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.side_nav_bar));

        fgen.currentview= this.getWindow().getDecorView().findViewById(android.R.id.content);

        btnNew = (Button) findViewById(R.id.btnNew);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnPrint = (Button) findViewById(R.id.btnPrint);
        btncapture = (Button) findViewById(R.id.btncapture);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnAddNewRow = (Button) findViewById(R.id.btnAddNewRow);
        txtShift = (AutoCompleteTextView) findViewById(R.id.txtShift);
        txtDept = (AutoCompleteTextView) findViewById(R.id.txtdept);
        txtMC = (AutoCompleteTextView) findViewById(R.id.txtMCno);
        txtOccrTime = (AutoCompleteTextView) findViewById(R.id.txtOccTime);
        txtComplaintBy = (AutoCompleteTextView) findViewById(R.id.txtComplaintBy);
        txtComplaintDesc = (AutoCompleteTextView) findViewById(R.id.txtComplaintDesc);
        txtExpDt = (AutoCompleteTextView) findViewById(R.id.txtExpDate);
        txtIncharge = (AutoCompleteTextView) findViewById(R.id.txtincharge);
        txtDeptSupr = (AutoCompleteTextView) findViewById(R.id.txtDeptSupr);
        txtProbObser = (AutoCompleteTextView) findViewById(R.id.txtProbObserv);
        txtCorrectAction = (AutoCompleteTextView) findViewById(R.id.txtCorrAction);
        txtSpareUsed = (AutoCompleteTextView) findViewById(R.id.txtSpareUsed);
        txtContainment = (AutoCompleteTextView) findViewById(R.id.txtContmntAction);
        txtPrevAction = (AutoCompleteTextView) findViewById(R.id.txtPrevAction);
        txtNature = (AutoCompleteTextView) findViewById(R.id.txtNature);
        txtDOC = (AutoCompleteTextView) findViewById(R.id.txtDOC);
        txtClearedTimeHrs = (AutoCompleteTextView) findViewById(R.id.txtClearedTimeHrs);
        txtDownTime = (AutoCompleteTextView) findViewById(R.id.txtDownTimeHrs);
        txtComplaintType = (AutoCompleteTextView) findViewById(R.id.txtComplaintType);
        txtCost = (AutoCompleteTextView) findViewById(R.id.txtCost);

        txtvchnudt = (TextView) findViewById(R.id.txtvchnudt);
        txtRmk = (EditText) findViewById(R.id.txtRmk);

        rdgrpstore = findViewById(R.id.rdgrp1);

        img1 = (ImageView)findViewById(R.id.imageView1);

        LinearLayout LLActionTaken = (LinearLayout) findViewById(R.id.LLActionTaken);
        LinearLayout LLDept = (LinearLayout) findViewById(R.id.LLDept);
        LinearLayout LLProbl = (LinearLayout) findViewById(R.id.LLProbl);
        LinearLayout LLCorr = (LinearLayout) findViewById(R.id.LLCorr);
        LinearLayout LLSpUsed = (LinearLayout) findViewById(R.id.LLSpUsed);
        LinearLayout LLCont = (LinearLayout) findViewById(R.id.LLCont);
        LinearLayout LLPrevAc = (LinearLayout) findViewById(R.id.LLPrevAc);
        LinearLayout LLNature = (LinearLayout) findViewById(R.id.LLNature);
        LinearLayout LLDOC = (LinearLayout) findViewById(R.id.LLDOC);
        LinearLayout LLCost = (LinearLayout) findViewById(R.id.LLCost);
        LinearLayout LLClearedTime = (LinearLayout) findViewById(R.id.LLClearedTime);
        LinearLayout LLDownTime = (LinearLayout) findViewById(R.id.LLDownTime);
        LinearLayout lLComplaintType = (LinearLayout) findViewById(R.id.lLComplaintType);
        LinearLayout LLDiv = (LinearLayout) findViewById(R.id.LLDiv);
        LinearLayout LLBtnAdd = (LinearLayout)findViewById(R.id.LLBtnAdd);
        LinearLayout LLConsumption = (LinearLayout)findViewById(R.id.linearLayoutConsumption);
        LinearLayout LLCam = (LinearLayout)findViewById(R.id.LLCam);

        HorizontalScrollView horizontalScrollViewMainPage = (HorizontalScrollView)findViewById(R.id.horizontalScrollViewMainPage) ;

        // Printing stays off until the Print menu item sets fgen.printerisok.
        fgen.printerisok=false;

        // fgen.btnid decides the mode; a value not listed here leaves lblheader empty and every
        // section visible.
        switch(fgen.btnid)
        {
            case "600001":
                lblheader="Maint. Request/Complaint Entry";

                // the request entry only shows the complaint fields
                LLActionTaken.setVisibility(View.GONE);
                LLDept.setVisibility(View.GONE);
                LLProbl.setVisibility(View.GONE);
                LLCorr.setVisibility(View.GONE);
                LLSpUsed.setVisibility(View.GONE);
                LLCont.setVisibility(View.GONE);
                LLPrevAc.setVisibility(View.GONE);
                LLNature.setVisibility(View.GONE);
                LLDOC.setVisibility(View.GONE);
                LLCost.setVisibility(View.GONE);
                LLClearedTime.setVisibility(View.GONE);
                LLDownTime.setVisibility(View.GONE);
                lLComplaintType.setVisibility(View.GONE);
                LLDiv.setVisibility(View.GONE);
                LLBtnAdd.setVisibility(View.GONE);
                LLConsumption.setVisibility(View.GONE);
                LLCam.setVisibility(View.GONE);

                horizontalScrollViewMainPage.setVisibility(View.GONE);

                break;
            // Action mode keeps every section visible, so the request fields and the action fields
            // show together.
            case "600002":
                lblheader="Maint. Action on Request/Complaint";

                break;
        }

        bar.setTitle(lblheader);
        // With cdt1 and cdt2 as the session's start and end dates, this gives "between
        // to_Date('<cdt1>','dd/mm/yyyy') and to_date('<cdt2>','dd/mm/yyyy')", which callers append
        // directly after "vchdate".
        dateRange="between to_Date('"+fgen.cdt1+"','dd/mm/yyyy') and to_date('"+fgen.cdt2+"','dd/mm/yyyy')";

        // disableCtrl must run before clickEvents and before any entry is loaded, because it
        // clears every field and sets the Exit label that btnExit later tests.
        disableCtrl();
        clickEvents();
        btnNew.setFocusable(true);
        // Default creator for a new entry; openOldEntry replaces it with the stored ENT_BY.
        entBy=fgen.muname;

        if(fgen.btnid.equals("600002"))
        {

            // directOpen "Y" means fgen.fstr already holds a chosen entry, so that entry is loaded
            // straight away.
            if(fgen.directOpen.equals("Y"))
            {
                openOldEntry();
            }

            // On first arrival the pending list is shown instead. directOpen is reset so that a
            // later start does not reload an old selection.
            if(fgen.firstEntered.equals("Y"))
            {
                fgen.directOpen="N";
                showEntryforAction();
            }
        }
    }

    /**
     * Lists pending entries for action mode. Setting firstEntered to "N" stops onCreate from
     * showing the list again when the activity is recreated with a selection; 31 is handed on
     * through fgen.showRows.
     */
    void showEntryforAction()
    {
        fgen.firstEntered = "N";
        fgen.showRows = "31";
        String[] colHead= new String[]{"Entry No. - Dt","Complaint_Desc","Ent_By","Ent_Dt"};
        if(fgen.btnid.equals("600002"))
        {
            squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.col1||'" + fgen.textseprator + "'||a.ent_by||'" + fgen.textseprator + "'||to_char(a.ent_dt) AS COL1,"
                    + "A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.ent_by AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd "
                    + "FROM SCRATCH A "
                    + "WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + frmVty + "' AND A.VCHDATE " + dateRange + "  "
                    + "AND NVL(A.col10,'-')='-' ORDER BY VDD DESC,A.VCHNUM DESC ";

            // The query actually sent lists only entries whose REMARKS is still blank, newest date
            // first and then highest number; REMARKS is where saveFun stores the corrective
            // action. The leading "VCHNUM  -  DD/MM/YYYY" segment of COL1 is the same text
            // openOldEntry matches against the first part of fgen.fstr, so the two formats must
            // stay in step.
            fgen.openRptLevel(frm_maint_complnt.this,"SSEEK",squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||a.col1||'" + fgen.textseprator + "'||a.ent_by||'" + fgen.textseprator + "'||to_char(a.ent_dt) AS COL1,"
                    + "A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.ent_by AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd "
                    + "FROM SCRATCH A "
                    + "WHERE A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + frmVty + "' AND A.VCHDATE " + dateRange + "  "
                    + "AND TRIM(NVL(A.REMARKS,'-'))='-' ORDER BY VDD DESC,A.VCHNUM DESC ",
                    "Request/Complaint Card", colHead);
        }
    }

    /**
     * Lists IVOUCHER entries of this type joined to ITEM for printing. The item name is cut to 40
     * characters with "..." added: a 45-character name shows its first 40 characters plus "...",
     * while a shorter name shows in full followed by a space.
     */
    void showProdEntryToPrint()
    {
        fgen.firstEntered = "N";
        fgen.showRows = "31";
        String[] colHead= new String[]{"Entry No. - Dt","Product","Part_No","ERP_Code","Prod_Qty","Ent_By"};

        fgen.openRptLevel(frm_maint_complnt.this,"SSEEK",squery = "SELECT TRIM(A.VCHNUM)||'  -  '||to_char(A.VCHDATE,'dd/MM/yyyy')||'" + fgen.textseprator + "'||substr(trim(B.INAME),1,40)||(case when length(trim(B.INAME))>40 then '...' else ' ' end)||'" + fgen.textseprator + "'||b.cpartno||'" + fgen.textseprator + "'||A.icode||'" + fgen.textseprator + "'||A.iqty_chl||'" + fgen.textseprator + "'||a.ent_by AS COL1,"
                + "A.VCHNUM AS COL2,'-' AS COL3,'-' AS COL4,A.store AS COL5,to_char(a.vchdate,'yyyymmdd') as vdd "
                + "FROM IVOUCHER A,ITEM B "
                + "WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE='" + frmVty + "' AND A.VCHDATE " + dateRange + " "
                + "ORDER BY VDD DESC,A.VCHNUM DESC ",
                "FG Receiving Entry (QC Approval)", colHead);
    }

    /**
     * Loads the entry named by fgen.fstr into the form so an action can be recorded. btnNew is
     * hidden because this screen edits the loaded entry and does not start a new one.
     */
    void openOldEntry()
    {
        btnNew.setVisibility(View.GONE);

        // Only the text before the first separator is used; it has the form "VCHNUM  -
        // DD/MM/YYYY".
        fstr = fgen.fstr.split(fgen.textseprator)[0];

        fgen.exc_sqlite(frm_maint_complnt.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='FG'");
        // Packs the stored columns into five strings split by fgen.textseprator. col2 carries
        // acode, col1, col2, col3, col4, col18 and col20 at indexes 0 to 6; col3 carries col24,
        // remarks, col19 and docdate; col4 is "num3:num4"; col5 is ENT_BY then ENT_DT. These slots
        // mirror what saveFun writes.
        squery="select  TRIM(A.VCHNUM)||' : '||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') as col1,trim(a.acode)||'"+fgen.textseprator+"'||a.col1||'"+fgen.textseprator+"'||a.col2||'"+fgen.textseprator+"'||a.col3||'"+fgen.textseprator+"'||a.col4||'"+fgen.textseprator+"'||a.col18||'"+fgen.textseprator+"'||a.col20 as col2,a.col24||'"+fgen.textseprator+"'||a.remarks||'"+fgen.textseprator+"'||a.col19||'"+fgen.textseprator+"'||to_char(a.docdate,'dd/mm/yyyy') as col3,a.num3||':'||a.num4 AS col4,a.ent_by||'"+fgen.textseprator+"'||to_char(a.ent_dt,'dd/mm/yyyy hh24:mi:ss') AS col5 FROM SCRATCH A WHERE A.BRANCHCD ='" + fgen.mbr + "' AND a.TYPE='" + frmVty + "' and TRIM(A.VCHNUM)||'  -  '||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='"+fstr+"' ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        // When no row matches, the form stays cleared and disabled, as disableCtrl left it.
        if(feedList.size()>0)
        {
            team t=feedList.get(0);

            txtvchnudt.setText(t.getcol1());
            // col1 is "VCHNUM : DD/MM/YYYY", so splitting on ":" gives the number and the date.
            // These become the keys saveFun uses to park and replace the row.
            vchnum= feedList.get(0).getcol1().split(":")[0].trim();
            vchdate= feedList.get(0).getcol1().split(":")[1].trim();
            // Keeping the original creator and creation time means the re-save in saveFun writes
            // them back instead of the current user and time.
            entBy= t.getcol5().split(fgen.textseprator)[0];
            entDt= t.getcol5().split(fgen.textseprator)[1];

            shiftCode= t.getcol2().split(fgen.textseprator)[0].trim();
            // The shift name comes from TYPE id D, matched by a TYPE1 prefix on the stored code.
            shiftName= wservice_json.seek_iname(fgen.mcd,"SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '"+shiftCode+"%' ORDER BY TYPE1)","COL2");
            txtShift.setText(shiftName+" ~ "+shiftCode);

            // Index 4 is col4, where saveFun stores deptCode. Indexes 2 and 3 below are col2 and
            // col3, the machine code and name, so the machine needs no lookup.
            deptCode= t.getcol2().split(fgen.textseprator)[4].trim();
            deptName= wservice_json.seek_iname(fgen.mcd,"SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '"+deptCode+"%' ORDER BY TYPE1 )","COL2");
            txtDept.setText(deptName+" ~ "+deptCode);

            mcCode= t.getcol2().split(fgen.textseprator)[2].trim();
            mcName= t.getcol2().split(fgen.textseprator)[3].trim();
            txtMC.setText(mcName+" ~ "+mcCode);

            // No incharge is restored, so the incharge codes start empty for the action.
            inchargeCode= "";
            inchargeName= "" ;

            // num3 and num4 come back unpadded, so for example "9:5" is shown as "09:05".
            txtOccrTime.setText(fgen.padLeft(t.getcol4().split(":")[0],2,"0")+":"+fgen.padLeft(t.getcol4().split(":")[1],2,"0"));

            // Indexes 2 and 3 of col3 are col19 (complaint by) and docdate (expected date); index
            // 6 of col2 is col20, the complaint text.
            txtComplaintBy.setText(t.getcol3().split(fgen.textseprator)[2]);
            txtExpDt.setText(t.getcol3().split(fgen.textseprator)[3]);
            txtComplaintDesc.setText(t.getcol2().split(fgen.textseprator)[6]);

            // The nature and complaint-type lists are used only in action mode, so they are filled
            // here and not by btnNew.
            fillNature();
            fillComplaintType();

            // Everything is enabled first and then the request's own fields are locked, which
            // leaves only the action fields editable.
            enableCtrl();
            txtShift.setEnabled(false);
            txtDept.setEnabled(false);
            txtMC.setEnabled(false);
            txtComplaintBy.setEnabled(false);
            txtComplaintDesc.setEnabled(false);
            txtIncharge.setEnabled(false);
            txtExpDt.setEnabled(false);
            rdgrpstore.setEnabled(false);

            // The completion date and cleared time default to the server's current date and time,
            // not the device's.
            vardate = wservice_json.Server_date();
            txtDOC.setText(vardate);

            String nowTime = wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL","COL1");
            txtClearedTimeHrs.setText(nowTime);

            // down time in hours:minutes since the complaint occurred
            mhd = wservice_json.seek_iname(fgen.mcd,"SELECT TRUNC(M/60)||':'||LPAD(MOD(M,60),2,'0') AS COL1 FROM (SELECT ROUND((TO_DATE(TO_CHAR(SYSDATe,'DD/MM/YYYY hh24:mi'),'DD/MM/YYYY hh24:mi')-TO_DATE('" + vchdate + " " + txtOccrTime.getText() + "','DD/MM/YYYY hh24:mi'))*60*24) AS M FROM DUAL)","COL1");
            // Worked example: an occurrence at 09:15 on the entry date and a server time of 11:40
            // on the same day give 145 minutes, TRUNC(145/60)=2 and MOD 25, so "2:25". A value
            // without ":" gets ":00" added so that saveFun's split still finds hours and minutes.
            if (!mhd.contains(":")) { mhd = mhd + ":00"; }

            // Any "." becomes ":" so the field always uses the hours:minutes form that saveFun
            // splits into col8 and col9.
            txtDownTime.setText(mhd.replace(".",":"));
        }
    }

    /**
     * Wires every listener once. Each dropdown field opens its full list on touch, and on
     * selection stores the picked code and name and shows "name ~ code".
     */
    void clickEvents() {

        rdgrpstore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radiobutton = radioGroup.findViewById(i);
                // Uses the child's position rather than its view id, so the first button means YES
                // and the second NO whatever their ids are.
                int index = radioGroup.indexOfChild(radiobutton);
                switch (index) {
                    case 0: // This corresponds to the first item
                        prodLoss = "YES";

                        Toast.makeText(getApplicationContext(), "Production Loss marked as YES",500).show();
                        break;
                    case 1: // This corresponds to the second item
                        prodLoss = "NO";
                        Toast.makeText(getApplicationContext(), "Production Loss marked as NO",500).show();
                        break;
                }
            }
        });

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // newFun enables and clears the form before the lookups run, so the new adapters
                // attach to empty fields.
                newFun();

                // These four lists are reloaded from the server on every New press.
                fillShift();
                fillDept();
                fillMC();
                fillInch();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validate always returns true, so Save always goes to the confirmation dialog,
                // which runs saveFun on Yes.
                if (validate()) {
                    alertbox_1("Save Entry ?","You want to Save (" +lblheader+") ?","SAVE");
                } else {
                    alertbox(msgHeader, fgen.currentmsg);
                }
            }
        });

        txtShift.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                txtShift.showDropDown();
                return false;
            }
        });
        // Adapter items are "code ~ name": index 0 is the code and index 1 the name. If an item
        // has no "~", index 1 throws after shiftCode is already set, and the swallowed exception
        // leaves the field text unchanged.
        txtShift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    shiftCode=adpShift.getItem(position).split("~")[0].trim();
                    txtShift.setText(adpShift.getItem(position).split("~")[1] + " ~ " + adpShift.getItem(position).split("~")[0]);
                } catch (Exception ex) {

                }
            }
        });

        txtDept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                txtDept.showDropDown();
                return false;
            }
        });
        // deptName is kept as well, because saveFun writes it into col18 and into the SMS text.
        txtDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    deptCode=adpDept.getItem(position).split("~")[0].trim();
                    deptName=adpDept.getItem(position).split("~")[1].trim();
                    txtDept.setText(deptName + " ~ " + adpDept.getItem(position).split("~")[0]);
                } catch (Exception ex) {

                }
            }
        });

        txtMC.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                txtMC.showDropDown();
                return false;
            }
        });
        // mcName feeds col3 and the SMS text; saveFun also uses mcCode to find the machine's acode
        // in PMAINT.
        txtMC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    mcCode=adpMC.getItem(position).split("~")[0].trim();
                    mcName=adpMC.getItem(position).split("~")[1].trim();
                    txtMC.setText(adpMC.getItem(position).split("~")[1] + " ~ " + adpMC.getItem(position).split("~")[0]);
                } catch (Exception ex) {

                }
            }
        });

        txtIncharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                txtIncharge.showDropDown();
                return false;
            }
        });
        txtIncharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    inchargeCode=adpInch.getItem(position).split("~")[0].trim();
                    inchargeName=adpInch.getItem(position).split("~")[1].trim();
                    txtIncharge.setText(adpInch.getItem(position).split("~")[1] + " ~ " + adpInch.getItem(position).split("~")[0]);
                } catch (Exception ex) {

                }
            }
        });

        txtNature.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                txtNature.showDropDown();
                return false;
            }
        });
        // Nature items are "name ~ code" with the two values equal, so the field shows the name
        // part; saveFun later keeps only the text before any "~".
        txtNature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    txtNature.setText(adpNature.getItem(position).split("~")[0]);
                } catch (Exception ex) {

                }
            }
        });

        txtComplaintType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                txtComplaintType.showDropDown();
                return false;
            }
        });
        // Complaint-type items are "code ~ name", and the field shows them reversed as "name ~
        // code", so the part before "~" that saveFun stores as col12 is the name.
        txtComplaintType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    txtComplaintType.setText(adpCompType.getItem(position).split("~")[1]
                             + " ~ " + adpCompType.getItem(position).split("~")[0]
                    );
                } catch (Exception ex) {

                }
            }
        });

        btncapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        // The button's text decides what it does: disableCtrl labels it "Exit" and enableCtrl
        // labels it "Cancel", so the same button either closes the screen or abandons the current
        // edit. Resetting the fgen flags makes the next visit to action mode start from the
        // pending list.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fgen.firstEntered="Y";
                fgen.directOpen="N";

                if(btnExit.getText().toString().toUpperCase().equals("EXIT"))
                {
                    finish();
                }
                else
                {
                disableCtrl();
                }

            }
        });


        // The key passed to showDateDialog picks the target field: "1" writes the expected date
        // and "2" the completion date.
        txtExpDt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                showDateDialog("1");

                return false;
            }
        });

        txtDOC.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                showDateDialog("2");

                return false;
            }
        });

        // showTimePicker handles only key "1", which fills the occurrence time.
        txtOccrTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                showTimePicker("1");

                return false;
            }
        });



    }

    /**
     * Opens a 24-hour picker preset to the device's current time and writes the choice as
     * zero-padded HH:mm, so hour 7 and minute 5 become "07:05".
     */
    private void showTimePicker(final String xx) {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                switch (xx)
                {
                    case "1":
                        txtOccrTime.setText(fgen.padLeft(String.valueOf(hourOfDay),2,"0") + ":" + fgen.padLeft(String.valueOf(minute),2,"0"));
                        break;
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    /**
     * Opens a date picker preset to today. DatePicker months are zero-based, so the month is
     * incremented before padding: day 5 with month index 2 gives "05/03/" followed by the year,
     * the dd/mm/yyyy form that saveFun wraps in to_date.
     */
    void showDateDialog(String rowIndex) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog datePickerDialogBox = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int select_year, int selectedMonth,
                                          int selected_day) {

                        Integer padlen = 2;
                        selectedDateTime = fgen.Lpad(Integer.toString(selected_day), padlen, "0") + "/"
                                + fgen.Lpad(Integer.toString((selectedMonth + 1)), padlen, "0") + "/"
                                + select_year ;

                        if(rowIndex.equals("1")) {
                            txtExpDt.setText(selectedDateTime);
                        }

                        if(rowIndex.equals("2")) {
                            txtDOC.setText(selectedDateTime);
                        }


                    }

                }, mYear, mMonth, mDay);
        datePickerDialogBox.show();
    }

    /**
     * Starts a blank request. The number shown is only a preview: for mode 600001, saveFun takes
     * its number from next_no_pk at save time and stores the entry under that number.
     */
    void newFun() {
        enableCtrl();
        // Removes this branch's TYPEGRP rows with ID 'FG' from the local SQLite store before each
        // new entry.
        fgen.exc_sqlite(frm_maint_complnt.this,"DELETE FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"' AND ID='FG'");
        clearCtrl();
        squery="select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange + "";
        // Takes the number after the highest VCHNUM of this type within the date window, with 6
        // passed to next_no.
        vchnum = wservice_json.next_no(fgen.mcd, squery, "6", "VCHNUM");
        vchdate = wservice_json.Server_date();
        txtvchnudt.setText(vchnum + " : " + vchdate  );
        txtExpDt.setText(vchdate);

        // The occurrence time defaults to the server's HH24:MI.
        txtOccrTime.setText(wservice_json.seek_iname(fgen.mcd,"SELECT TO_CHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL ","COL1"));

    }

    /**
     * Every fill method builds its items as "COL1 ~ COL2" joined by "<#>", passes the string
     * through fgen.deDup and splits it back into the adapter array. For shifts, only TYPE id D
     * rows whose code starts with 1 are offered.
     */
    void fillShift() {
        squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='D' AND TYPE1 LIKE '1%' ORDER BY TYPE1 ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String t="";
        for(int i=0;i<feedList.size();i++)
        {
            team t1=feedList.get(i);
            t+=t1.getcol1()+" ~ "+t1.getcol2()+"<#>";
        }

        String[] ss = fgen.deDup(t).split("<#>");
        adpShift = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, ss);
        txtShift.setAdapter(adpShift);
        // Threshold 1 starts filtering after one typed character; the touch listener still shows
        // the full list without any typing.
        txtShift.setThreshold(1);
    }
    /**
     * Machines come from this branch's PMAINT rows of type 10, ordered by machine code.
     */
    void fillMC()
    {
        squery="SELECT * FROM (SELECT trim(mchname) AS COL2,trim(mchcode) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM PMAINT WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='10' ORDER BY mchcode ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String t="";
        for(int i=0;i<feedList.size();i++)
        {
            team t1=feedList.get(i);
            t+=t1.getcol1()+" ~ "+t1.getcol2()+"<#>";
        }

        String[] ss = fgen.deDup(t).split("<#>");
        adpMC = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, ss);
        txtMC.setAdapter(adpMC);
        txtMC.setThreshold(1);
    }
    /**
     * Departments are TYPE id M rows whose code starts with 6, 7 or 8.
     */
    void fillDept()
    {
        squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='M' AND SUBSTR(TYPE1,1,1) IN ('6','7','8') ORDER BY TYPE1 ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String t="";
        for(int i=0;i<feedList.size();i++)
        {
            team t1=feedList.get(i);
            t+=t1.getcol1()+" ~ "+t1.getcol2()+"<#>";
        }
        String[] ss = fgen.deDup(t).split("<#>");
        adpDept = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, ss);
        txtDept.setAdapter(adpDept);
        txtDept.setThreshold(1);
    }

    /**
     * Incharge choices are this branch's EMPMAS employees, ordered by employee code.
     */
    void fillInch()
    {
        squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(EMPCODE) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM EMPMAS WHERE BRANCHCD='"+fgen.mbr+"' ORDER BY EMPCODE) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String t="";
        for(int i=0;i<feedList.size();i++)
        {
            team t1=feedList.get(i);
            t+=t1.getcol1()+" ~ "+t1.getcol2()+"<#>";
        }
        String[] ss = fgen.deDup(t).split("<#>");
        adpInch = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, ss);
        txtIncharge.setAdapter(adpInch);
        txtIncharge.setThreshold(1);
    }

    /**
     * The four nature values are built inside the query from DUAL, so name and code are the same
     * for each one.
     */
    void fillNature()
    {
        squery="SELECT name as col1,code as col2,'-' as col3,'-' as col4,'-' as col5 FROM (select 'AMC' as name,'AMC' as Code from dual union all select 'P/Maint' as name,'P/Maint' as Code from dual union all select 'Repair' as name,'Repair' as Code from dual union all select 'Consumables' as name,'Consumables' as Code from dual) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String t="";
        for(int i=0;i<feedList.size();i++)
        {
            team t1=feedList.get(i);
            t+=t1.getcol1()+" ~ "+t1.getcol2()+"<#>";
        }
        String[] ss = fgen.deDup(t).split("<#>");
        adpNature = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, ss);
        txtNature.setAdapter(adpNature);
        txtNature.setThreshold(1);
    }

    /**
     * Complaint types come from TYPEGRP rows with ID MN.
     */
    void fillComplaintType()
    {
        squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPEGRP WHERE ID='MN' ORDER BY TYPE1 ) ";
        feedList = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
        String t="";
        for(int i=0;i<feedList.size();i++)
        {
            team t1=feedList.get(i);
            t+=t1.getcol1()+" ~ "+t1.getcol2()+"<#>";
        }
        String[] ss = fgen.deDup(t).split("<#>");
        adpCompType = new ArrayAdapter<>(getApplicationContext(), R.layout.list_single_custom, ss);
        txtComplaintType.setAdapter(adpCompType);
        txtComplaintType.setThreshold(1);
    }

    /**
     * Idle state: only New and Exit work, the entry label shows a placeholder, and every field is
     * cleared and read-only. Because this sets the Exit button's text, calling it also changes
     * what btnExit does next.
     */
    void disableCtrl() {
        btnNew.setEnabled(true);
        btnSave.setEnabled(false);
        btnExit.setEnabled(true);
        btnExit.setText("Exit");
        btnPrint.setEnabled(false);
        btnAddNewRow.setEnabled(false);
        txtvchnudt.setText("000000 : DD/MM/YYYY");
        txtRmk.setEnabled(false);
        clearCtrl();


        txtShift.setEnabled(false);
        txtDept.setEnabled(false);
        txtMC.setEnabled(false);
        txtOccrTime.setEnabled(false);
        txtComplaintBy.setEnabled(false);
        txtComplaintDesc.setEnabled(false);
        txtExpDt.setEnabled(false);
        txtIncharge.setEnabled(false);
        txtDeptSupr.setEnabled(false);
        txtProbObser.setEnabled(false);
        txtCorrectAction.setEnabled(false);
        txtSpareUsed.setEnabled(false);
        txtContainment.setEnabled(false);
        txtPrevAction.setEnabled(false);
        txtNature.setEnabled(false);
        txtDOC.setEnabled(false);
        txtClearedTimeHrs.setEnabled(false);
        txtDownTime.setEnabled(false);
        txtComplaintType.setEnabled(false);
        txtCost.setEnabled(false);
    }

    /**
     * Editing state: New is locked so a second entry cannot be started mid-edit, and Exit becomes
     * Cancel.
     */
    void enableCtrl() {
        btnNew.setEnabled(false);
        btnSave.setEnabled(true);
        btnExit.setEnabled(true);
        btnExit.setText("Cancel");
        btnPrint.setEnabled(true);
        btnAddNewRow.setEnabled(true);
        txtRmk.setEnabled(true);

        txtShift.setEnabled(true);
        txtDept.setEnabled(true);
        txtMC.setEnabled(true);
        txtOccrTime.setEnabled(true);
        txtComplaintBy.setEnabled(true);
        txtComplaintDesc.setEnabled(true);
        txtExpDt.setEnabled(true);
        txtIncharge.setEnabled(true);
        txtDeptSupr.setEnabled(true);
        txtProbObser.setEnabled(true);
        txtCorrectAction.setEnabled(true);
        txtSpareUsed.setEnabled(true);
        txtContainment.setEnabled(true);
        txtPrevAction.setEnabled(true);
        txtNature.setEnabled(true);
        txtDOC.setEnabled(true);
        txtClearedTimeHrs.setEnabled(true);
        txtDownTime.setEnabled(true);
        txtComplaintType.setEnabled(true);
        txtCost.setEnabled(true);

    }

    /**
     * Empties the visible fields only; vchnum, vchdate and the picked code fields keep their
     * values.
     */
    void clearCtrl() {
        txtRmk.setText("");

        txtShift.setText("");
        txtDept.setText("");
        txtMC.setText("");
        txtOccrTime.setText("");
        txtComplaintBy.setText("");
        txtComplaintDesc.setText("");
        txtExpDt.setText("");
        txtIncharge.setText("");
        txtDeptSupr.setText("");
        txtProbObser.setText("");
        txtCorrectAction.setText("");
        txtSpareUsed.setText("");
        txtContainment.setText("");
        txtPrevAction.setText("");
        txtNature.setText("");
        txtDOC.setText("");
        txtClearedTimeHrs.setText("");
        txtDownTime.setText("");
        txtComplaintType.setText("");
        txtCost.setText("");


        clear_grid();

    }

    /**
     * Refreshes feedList through getlistdata1 and looks up the sg1 list view; clearCtrl runs this
     * on every clear.
     */
    private void clear_grid() {
        squery="select 'alpha' as col1,'beta' as col2,'gamma' as col3,'region' as col4,'nation' as col5 from dual union all select 'alpha' as col1,'beta' as col2,'gamma' as col3,'region' as col4,'nation' as col5 from dual union all select 'alpha' as col1,'beta' as col2,'gamma' as col3,'region' as col4,'nation' as col5 from dual ";
        squery="";
        feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
        sg1 =  (ListView)findViewById(R.id.sg1);
    }

    /**
     * Shows a prompt from R.layout.input_value with the row number and the second
     * separator-delimited part of detail. setCancelable(false) means only its buttons can close
     * it.
     */
    protected void showInputDialog(final String rowNo, final String detail) {

        LayoutInflater layoutInflater = LayoutInflater.from(frm_maint_complnt.this);
        View promptView = layoutInflater.inflate(R.layout.input_value, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(frm_maint_complnt.this);
        builder.setView(promptView);
        final EditText ed = (EditText) promptView.findViewById(R.id.edittext);
        final TextView txt = (TextView) promptView.findViewById(R.id.textView);

        ed.setFocusable(true);
        txt.setText("Enter Qty for\nRow Number : " + rowNo + "\nDetail : " + detail.split(fgen.textseprator)[1]);
        builder.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Back closes the screen directly, without the fgen flag resets that the Exit button performs.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Saves the form as one SCRATCH row. Mode 600001 takes a fresh number and the server date.
     * Mode 600002 first moves the existing row to branch DD, rewrites the full row under the
     * original number and date, and deletes the parked copy only after saveData succeeds. The
     * image-failure and save-failure paths call restoreParked to put the original row back.
     */
    void saveFun()
    {
        macAddress=fgen.getmac(this);
        String edtDt=wservice_json.Ent_date();
        // Action mode keeps the creation stamp read by openOldEntry; a new entry, or one loaded
        // with no stamp, uses the current entry time. edtDt always records this save.
        if(!fgen.btnid.equals("600002") || entDt==null) {
            entDt=edtDt;
        }

        switch(fgen.btnid)
        {
            case "600001":

                vchdate="";
                vchdate = wservice_json.Server_date();

                squery="select max(vchnum) as VCHNUM from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange + "";
                // The saved entry takes the number returned here, not the preview that newFun
                // displayed.
                vchnum = wservice_json.next_no_pk(fgen.mcd,frmTabName.toUpperCase(),"VCHNUM","VCHDATE",frmVty,vchdate,"6");
                break;

            case "600002":

                // park the existing record under branch 'DD'; it is deleted once the new row is saved
                wservice_json.execute_transaction(fgen.mcd,"UPDATE " + frmTabName + " SET BRANCHCD='DD' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='" + frmVty + "' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='"+vchdate+"' ");

                break;
        }

        // Column names and values are queued into a single DataSet row; date columns are given as
        // to_date expression text.
        DataSet d =new DataSet();

        d.newRow();
        d.add("BRANCHCD",fgen.mbr);
        d.add("TYPE",frmVty);
        d.add("VCHNUM",vchnum);
        d.add("VCHDATE","to_date('"+vchdate+"','dd/mm/yyyy')");
        d.add("Srno",1);
        // acode holds the shift code, which openOldEntry reads back as the first part of its col2.
        d.add("acode",shiftCode);

        // icode is the machine's acode from PMAINT; t is reused below to look up col17.
        String t= wservice_json.seek_iname(fgen.mcd,"SELECT TRIM(aCODE) AS ACODE FROM PMAINT WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='10' AND TRIM(MCHCODE)='"+mcCode+"' ","acode");
        d.add("icode",t);

        // An expected date of two characters or fewer counts as empty and defaults to the entry
        // date.
        if (txtExpDt.getText().length() <= 2) {
            txtExpDt.setText(vchdate);
        }
        d.add("docdate","to_date('"+txtExpDt.getText()+"','dd/mm/yyyy')");
        d.add("col2",mcCode);
        d.add("col3",mcName);
        d.add("col4",deptCode);
        d.add("num5",fgen.make_double(txtCost.getText().toString()));
        d.add("col6",txtDeptSupr.getText());
        // The complaint text goes to both col1, which the pending list shows, and col20, which
        // openOldEntry reads back.
        d.add("col1",txtComplaintDesc.getText());
        d.add("col20",txtComplaintDesc.getText());
        d.add("col5",txtProbObser.getText());
        // REMARKS takes the corrective action, so a filled value removes the entry from the
        // pending list in showEntryforAction.
        d.add("remarks",txtCorrectAction.getText());
        d.add("col7",txtSpareUsed.getText());
        d.add("col18",deptName);
        d.add("col19",txtComplaintBy.getText());

        d.add("col13",txtRmk.getText());

        if (txtDOC.getText().length() <= 2) {
            txtDOC.setText(vchdate);
        }
        // col10 holds the completion date as plain dd/mm/yyyy text, not as a date.
        d.add("col10",txtDOC.getText());

        // Time fields are split on ":", so "14:30" stores 14 in num1 and 30 in num2; text without
        // ":" leaves both columns unset.
        if(txtClearedTimeHrs.getText().toString().contains(":")) {
            d.add("num1",txtClearedTimeHrs.getText().toString().split(":")[0]);
            d.add("num2",txtClearedTimeHrs.getText().toString().split(":")[1]);
        }

        if(txtOccrTime.getText().toString().contains(":")) {
            d.add("num3",txtOccrTime.getText().toString().split(":")[0]);
            d.add("num4",txtOccrTime.getText().toString().split(":")[1]);
        }

        // A down time of "2:25" is stored as text, "2" in col8 and "25" in col9.
        if(txtDownTime.getText().toString().contains(":")) {
            d.add("col8",txtDownTime.getText().toString().split(":")[0]);
            d.add("col9",txtDownTime.getText().toString().split(":")[1]);
        }

        d.add("col11",prodLoss);

        // Values of two characters or fewer count as empty and store "-"; otherwise the part
        // before "~" is kept.
        if(txtComplaintType.getText().length()>2) {
            d.add("col12", txtComplaintType.getText().toString().split("~")[0]);
        }else{
            d.add("col12", "-");
        }

        d.add("col30",txtContainment.getText());
        d.add("col31",txtPrevAction.getText());

        if(txtNature.getText().length()>2) {
            d.add("col25", txtNature.getText().toString().split("~")[0]);
        }else{
            d.add("col25", "-");
        }

        // Only action mode marks the entry "Closed" and records who closed it.
        if(fgen.btnid.equals("600002")) {
            d.add("col22", "Closed");
            d.add("col23", fgen.muname);
        }else{
            d.add("col22", "-");
            d.add("col23", "-");
        }

        d.add("col24",entDt);

        // col17 is the first 25 characters of the TYPE id ':' name whose TYPE1 equals the
        // machine's acode.
        t= wservice_json.seek_iname(fgen.mcd,"select SUBSTR(name,1,25) AS NAME from type where id=':' and type1='"+t+"'","NAME");
        d.add("col17",t);

        d.add("ENT_BY", entBy);
        d.add("ENT_DT", "TO_dATe('"+ entDt +"','DD/MM/YYYY hh24:mi:ss')");

        if(fgen.btnid.equals("600002")) {
            d.add("EDT_BY", fgen.muname);
        }
        else
        {
            d.add("EDT_BY", "-");
        }
        d.add("EDT_DT", "TO_dATe('"+ edtDt +"','DD/MM/YYYY hh24:mi:ss')");


        String p=fgen.imgPath;

        if(imageInByte!=null)
        {
            // Example: with vchnum 000123, the stored path is fgen.imgPath followed by the company
            // code, "_MAINT_000123_", the entry date with "/" replaced by "_", and ".jpg".
            d.add("COL14",p + fgen.mcd + "_MAINT_" + vchnum + "_" + vchdate.replace("/","_") + ".jpg");

            String iname=fgen.mcd+"_MAINT_"+vchnum+"_"+vchdate.replace("/","_")+".jpg";

            // upload the photo; the save stops if the server does not confirm it
            String result=wservice_json.sendImageToServer(fgen.mcd,imageInByte,iname,p,"jpg",frmTabName,fgen.mbr + frmVty + vchnum + vchdate);

            // Anything other than the exact text "SAVED" counts as failure: the parked row is
            // restored and nothing is written.
            if(!"SAVED".equals(result))
            {
                restoreParked();
                alertbox(fgen.mtitle, "Image Not Saved!!Please Try by Re-Save!!");
                return;
            }

        }
        // The row is attached to frmTabName only after the photo upload is confirmed.
        d.addRows(frmTabName);
        // Cleared so that a stale value from an earlier lookup cannot match the comparison below.
        mhd="";

        // a new entry must not reuse a number that already exists
        if(fgen.btnid.equals("600001")) {
            squery = "select VCHNUM AS COL1 from " + frmTabName + " where branchcd='" + fgen.mbr + "' and type='" + frmVty + "' and vchdate " + dateRange + " AND TRIM(VCHNUM)='"+vchnum+"'";
            mhd = wservice_json.seek_iname(fgen.mcd, squery, "COL1");
        }

        if(mhd.trim().toUpperCase().equals(vchnum.trim().toUpperCase()))
        {
            alertbox(fgen.mtitle, "Not Saved!!Please Try again Re-Save!!");
            return;
        }

        // saveData writes the queued row, and its result decides whether the parked copy is
        // restored or deleted.
        boolean b = d.saveData();

        if (!b) {
            restoreParked();
            alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
        }
        else {

            // The parked DD copy is removed only now, so the old row still exists until its
            // replacement is stored.
            wservice_json.execute_transaction(fgen.mcd,"DELETE FROM " + frmTabName + " WHERE BRANCHCD='DD' AND TYPE='" + frmVty + "' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='"+vchdate+"' ");

            alertbox("Saved Successfully", lblheader+" has been saved.\nEntry No. : " + vchnum+"\nDated : "+vchdate + "\n\nEntered By : "+fgen.muname + "\nEntered Date : "+entDt + "\n\nDevice ID : "+macAddress );

            if (fgen.btnid.equals("600001")) {
                // Reads TYPEGRP id ML, TYPE1 404 rows flagged YES and turns the ';'-separated
                // ACREF list into quoted IN items: "U1;U2" becomes "U1','U2", which the next query
                // wraps as IN ('U1','U2').
                mhd = wservice_json.seek_iname(fgen.mcd, "select type1,name,replace(nvl(acref,'-'),';',''',''') as COL1,nvl(lineno,1) as lineno from typegrp where id='ML' and trim(upper(ACREF2))='YES' and TYPE1= '404'", "COL1");

                // A result of "0" is treated as no linked users and is shown as a prompt to link
                // them.
                if (!"0".equals(mhd)) {

                    ArrayList<team> list = wservice_json.getlistdata1(fgen.mcd, "", "SELECT CONTACTNO AS COL1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 FROM EVAS WHERE userid in ('" + mhd + "')", "COL1");

                    // Each EVAS contact number of the listed users gets one SMS. One company code
                    // gets a longer wording; all others get a short message carrying the same
                    // number, user, date, machine and department.
                    for (int i = 0; i < list.size(); i++) {
                        team t1 = list.get(i);

                        if(fgen.mcd.equals("KLAS"))
                        {
                            wservice_json.SendSMS(fgen.mcd, "New Maintenance complaint no. " + vchnum + ".by " + fgen.muname + "." + "," + vchdate + ". at " + mcName + " dept " + deptName + ". pls attend. Rgrds :" + fgen.mcd + ". Acme Fabrics Co. ", t1.getcol1());
                        }
                        else
                        {
                            wservice_json.SendSMS(fgen.mcd, "New Maintenance complaint no. " + vchnum + " by " + fgen.muname + ", " + vchdate + ", at " + mcName + " dept " + deptName + ".Attend", t1.getcol1());
                        }

                    }
                } else {
                    alertbox("Users Not Linked.", "Please Link User ID to SMS/Mail ID No. 404");
                }
            }

            // Returns the form to the idle, cleared state so the next entry starts from New.
            disableCtrl();
            clearCtrl();

        }


    }

    /**
     * Moves the row parked under branch DD back to the session branch. Only action mode parks a
     * row, so a new entry needs nothing here.
     */
    private void restoreParked()
    {
        if(fgen.btnid.equals("600002")) {
            wservice_json.execute_transaction(fgen.mcd,"UPDATE " + frmTabName + " SET BRANCHCD='" + fgen.mbr + "' WHERE BRANCHCD='DD' AND TYPE='" + frmVty + "' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='"+vchdate+"' ");
        }
    }

    /**
     * Single-button message; it is not shown while the activity is finishing, so no dialog opens
     * over a closing window.
     */
    public void alertbox( String title , String message )
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if ( !isFinishing() ){
            alertDialog.show();
        }
    }

    /**
     * Confirmation dialog whose action string picks the work done on Yes. For "SAVE" a progress
     * dialog is shown and saveFun is posted on the main thread after fgen.loadms milliseconds,
     * which lets the progress dialog draw before the save's server calls run. The dialog is
     * dismissed when saveFun returns, including after its early returns.
     */
    public void alertbox_1( String title , String message , final String action)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                switch (action) {

                                    case "SAVE":
                                        MyProgressdialog progressdialog = new MyProgressdialog(frm_maint_complnt.this);
                                        progressdialog.show();

                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                saveFun();


                                                progressdialog.dismiss();
                                            }
                                        }, fgen.loadms);
                                        break;
                                }
                            }})

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    /**
     * HTML message with OK and NOT OK, which cannot be dismissed without a choice. NOT OK
     * refreshes entDt from Ent_date and returns the form to the idle, cleared state.
     */
    public void alertboxH( String title , String message )
    {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setTitle(title)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("NOT OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                entDt=wservice_json.Ent_date();

                                disableCtrl();

                                clearCtrl();
                            }
                        }).setCancelable(false).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.corr_info, menu);
        return true;
    }

    /**
     * The Request List item appears only in action mode; the print item is relabelled and the
     * second print item is hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (fgen.btnid.equals("600002"))
            {
                menu.findItem(R.id.btnInfo).setTitle("Request List");
            }else{
                menu.findItem(R.id.btnInfo).setVisible(false);
            }

            menu.findItem(R.id.btnPrintJC).setTitle("Print");
            menu.findItem(R.id.btnPrintAV).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Request List reopens the pending list, and Print only sets fgen.printerisok to true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btnInfo:
                fgen.printerisok=false;
                showEntryforAction();
                break;
            case R.id.btnPrintJC:
                fgen.printerisok=true;
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates an empty JPEG file in the app's own pictures directory, named from the device time
     * to the second plus the unique suffix createTempFile adds, and records its path for the
     * result handler.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only if some app can handle the capture intent and the output file was
     * created. The camera writes the full photo to that file through a FileProvider URI, whose
     * authority string must match the provider declared for the app.
     */
    private void openCamera() {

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
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.example.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Any RESULT_OK is treated as a finished capture, since openCamera is the only caller of
     * startActivityForResult here; a cancelled capture leaves the previous photo bytes in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            galleryAddPic();
            setPic();
        }
    }

    /**
     * Asks the media scanner to index the photo file so other apps can see it.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes the photo in two passes: the first reads only its size, the second decodes at a
     * reduced sample size. Example: a 4000x3000 photo for a 400x300 view gives min(10, 10) = 10.
     * The decoded bitmap is shown and then recompressed to JPEG at quality 30 into imageInByte for
     * upload.
     */
    private void setPic() {
        // Get the dimensions of the View
        int targetW = img1.getWidth();
        int targetH = img1.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        img1.setImageBitmap(bitmap);

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bs);
        imageInByte= bs.toByteArray();
    }

    /**
     * Accepts any form; msgHeader and fgen.currentmsg are shown only when this returns false.
     */
    boolean validate() {
        return true;
    }

    /**
     * Row adapter over its own copy of the list, so later changes to the caller's list do not
     * appear until a new adapter is made. Each team's col2 holds three separator-delimited parts:
     * the row number, detail text whose "~" is shown as line breaks, and a label used in the
     * remove prompt; col3 is the value.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
         int resid;
        ViewHolder viewHolder;
        RoundImage roundimage;
        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            resid=resource;
        }

        /**
         * Caches a row's child views so a recycled row skips repeated findViewById calls.
         */
        public class ViewHolder {

            LinearLayout grLayOut;
            TextView col1;
            TextView col2;
            ImageView img1;
            EditText col3;
            EditText col4;
            EditText col5;
            EditText col6;
            ImageButton btnok;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when no recycled view is given and stores the holder in the view's
            // tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(resid, null);
                viewHolder = new ViewHolder();

                viewHolder.grLayOut=convertView.findViewById(R.id.grLayOut);
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (EditText) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (EditText) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (EditText) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = feedList.get(position);

            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[1].replace("~","\n"));
            viewHolder.col3.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col4.setText(teamobj.getcol3());

            viewHolder.col5.setVisibility(View.GONE);
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Removal is offered only for rows whose col5 is "O". deleteFrom records that
                    // origin, and the row's col1 is passed to alertbox_1 as the action string.
                    if(teamobj.getcol5().equals("O"))
                    {
                        deleteFrom="O";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: "+ teamobj.getcol3(), teamobj.getcol1());
                    }

                }
            });

            // Tapping the detail or the value opens the quantity prompt for that row number.
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0],teamobj.getcol2());

                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showInputDialog(teamobj.getcol2().split(fgen.textseprator)[0],teamobj.getcol2());
                }
            });

            return convertView;

        }

    }



}
