package com.example.finsys;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry extends AppCompatActivity {

    IntentIntegrator integrator; boolean manual;
    AutoCompleteTextView txtReel,txtMachine,txtStage,txtProdQty,autoCompleteDownTime,
            autoCompleteRejection,txtrejqty,txtdwnmin,autoCompleteJobNo,txtCORE,txtTORE,txtFALA,txtGSMVAR,autoCompleteShift, txtTimeIn,txtTimeOut,txtReelQty;
    TextView txtShowReel;  EditText txtRMK;
    ArrayAdapter<String> adapterdeptt, adpDownTime,adpRejReason,adptCorrStg,adpJob,adpReel,adpShift;
    ListView lv4;  ArrayList<team> feedList;
    Button btnnew,btnsave,btnexit, btnAddMin,btnAddRej,btntfr,btnAddQty,btnReStart,lblTimein,lblTimeOut,btnHold,btnscan;
    String mchtCode,mchName,corrStgName,corrStg,dwnTimeReason,dwnTimeCode,rejReason,rejCode;
    String mq="",mq1="";
    String squery;
    String stgFromCode,event="";
    String jobNo,jobDt,icode="",edmode="N",shiftCode,shiftName,bbqty;
    CustomAdapter adapter;
    int srno=0;
    View mview=null;
    double qtytot=0,totDwn=0,totProd=0;
    String batchno,mhd="";
    ArrayList <String> icodeArr,qtyarr,ratearr,srnoarr,cpartnoarr,qrarr,inamearr;
    String vchnum, vchdate;

    private static String sqlText(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

    private void button_clicks()
    {
        txtMachine.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                txtMachine.showDropDown();
                return false;
            }
        });

        txtStage.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                txtStage.showDropDown();
                return false;
            }
        });
        autoCompleteDownTime.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteDownTime.showDropDown();
                return false;
            }
        });
        autoCompleteRejection.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteRejection.showDropDown();
                return false;
            }
        });
        autoCompleteJobNo.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteJobNo.showDropDown();
                return false;
            }
        });
        txtReel.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                txtReel.showDropDown();
                return false;
            }
        });
        autoCompleteShift.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                autoCompleteShift.showDropDown();
                return false;
            }
        });

        txtMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adapterdeptt.getItem(arg2).toString().trim();
                    mchName = (adapterdeptt.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    mchtCode= (adapterdeptt.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage From");
                }
            }
        });

        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adptCorrStg.getItem(arg2).toString().trim();
                    corrStgName = (adptCorrStg.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    corrStg= (adptCorrStg.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage Code");
                }
            }
        });

        autoCompleteRejection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpRejReason.getItem(arg2).toString().trim();
                    rejReason = (adpRejReason.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    rejCode= (adpRejReason.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Rejection Reason");
                }
            }
        });

        autoCompleteDownTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpDownTime.getItem(arg2).trim();
                    dwnTimeReason = (adpDownTime.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    dwnTimeCode= (adpDownTime.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Downtime Reason");
                }
            }
        });

        autoCompleteJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {

                    adpJob.getItem(arg2).trim();
                    jobNo = (adpJob.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    jobDt= (adpJob.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                    icode=wservice_json.seek_iname(fgen.mcd,"SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(vCHNUM)='"+sqlText(jobNo)+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+sqlText(jobDt.split("-")[1])+"' ","COL1");
                    txtStage.setAdapter(fillCorrStg());txtStage.setThreshold(1);
                    txtReel.setAdapter(fillReel());txtReel.setThreshold(1);
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Job No.");
                }
            }
        });
        txtReel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpReel.getItem(arg2).trim();
                    batchno = (adpReel.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    bbqty= (adpReel.getItem(arg2).toString().trim().split("_")[2]).toString().trim();
                    txtReelQty.setText(bbqty);
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Reel No");
                }
            }
        });
        autoCompleteShift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                try {
                    adpShift.getItem(arg2).trim();
                    shiftName = (adpShift.getItem(arg2).toString().trim().split("_")[0]).toString().trim();
                    shiftCode= (adpShift.getItem(arg2).toString().trim().split("_")[1]).toString().trim();
                }
                catch(Exception e) {
                    alertbox(fgen.mtitle, "Please Select Shift");
                }
            }
        });

        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mview=v;
                manual = false;
                integrator= new IntentIntegrator(prodn_entry.this);
                integrator.initiateScan();
            }
        });

        txtShowReel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIssuedAllReels();
            }
        });

        lblTimein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="TIMEIN";
                if(autoCompleteJobNo.getText().toString().length()>5) {
                    String squery="SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL"; String servertime=wservice_json.seek_iname(fgen.mcd,squery,"COL1"); txtTimeIn.setText(servertime);
                    if (autoCompleteJobNo.getText().length() > 3) {
                        if (autoCompleteShift.getText().length() > 3) {
                            if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    save_fun();
                                    Toast.makeText(prodn_entry.this, "Job Started Successfully on " + servertime, 2).show();
                                    fgen.directOpen = "N";showJobWiseStatusReport();
                                } else {
                                    alertbox(fgen.mtitle, "Please Select Stage !!");
                                }
                            } else {
                                alertbox(fgen.mtitle, "Please Select Machine !!");
                            }
                        } else {
                            alertbox(fgen.mtitle, "Please Select Shift !!");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                    }
                }
                else
                {
                    alertbox(fgen.mtitle,"Please Select Job First!!");
                }
            }
        });

        lblTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="TIMEOUT";
                String squery="SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL"; String servertime=wservice_json.seek_iname(fgen.mcd,squery,"COL1"); txtTimeOut.setText(servertime);
                if( autoCompleteJobNo.getText().toString().length()>5) {
                    if (autoCompleteJobNo.getText().length() > 3) {
                        if (autoCompleteShift.getText().length() > 3) {
                            if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    prodn_entry.this.squery="UPDATE IVOUCHER SET MTIME = '"+sqlText(txtTimeOut.getText())+"' WHERE BRANCHCD='"+ fgen.mbr+"' AND TYPE='15' AND TRIM(VCHNUM)='"+sqlText(vchnum)+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+sqlText(vchdate)+"'";
                                    mq=wservice_json.execute_transaction(fgen.mcd,prodn_entry.this.squery);
                                    if(mq.toUpperCase().contains("DATA SAVED"))
                                    {
                                        Toast.makeText(prodn_entry.this,"Job Stoped Successfully on "+servertime,Toast.LENGTH_LONG).show();
                                    }
                                    icodeArr.clear();qtyarr.clear();srnoarr.clear();ratearr.clear();cpartnoarr.clear();inamearr.clear();qrarr.clear();
                                    txtMachine.setText("");txtStage.setText("");autoCompleteJobNo.setText("");autoCompleteDownTime.setText("");autoCompleteRejection.setText("");txtProdQty.setText("");autoCompleteShift.setText("");
                                    clear_grid();
                                    disable_ctrl();fgen.directOpen="N"; showJobWiseStatusReport();
                                } else {
                                    alertbox(fgen.mtitle, "Please Select Stage !!");
                                }
                            } else {
                                alertbox(fgen.mtitle, "Please Select Machine !!");
                            }
                        } else {
                            alertbox(fgen.mtitle, "Please Select Shift !!");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Please Select Job No / Date !!");
                    }
                }
                else
                {
                    alertbox(fgen.mtitle,"Please Select Job First!!");
                }
            }
        });

        btnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="HOLD";
                alertbox_1("Hold ?", "Are You Sure!! You Want to Hold!!",event);
                speakWord("Are You Sure. You Want to Hold this Job.");
            }
        });
        btnReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="RESTART";
                alertbox_1("Restart ?", "Are You Sure!! You Want to Restart!!",event);
                speakWord("Are You Sure. You Want to Restart this Job.");
            }
        });

        btnAddMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(autoCompleteDownTime.getText().toString().length()==0)
                {
                    alertbox(fgen.mtitle,"Please Select Downtime Reason to ADD!!");
                }
                else
                {
                    if (txtdwnmin.getText().toString().trim().length() == 0) {
                        txtdwnmin.setText("0");
                    }
                    if (totDwn > 0) {
                        if (fgen.make_double(txtdwnmin.getText().toString()) != totDwn) {
                            alertbox(fgen.mtitle, "Machine was on HOLD for " + totDwn + " mintues!!\nYou are Entering " + txtdwnmin.getText().toString() + " minutes\n\nNot Allowed to Save");
                        } else {
                            addMinutsToGrid();
                        }
                    } else {
                        addMinutsToGrid();
                    }
                }
            }
        });
        btnAddRej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(autoCompleteRejection.getText().toString().length()==0)
                {
                    alertbox(fgen.mtitle,"Please Select Rejection Reason to ADD!!");
                }
                else
                {
                    if (txtrejqty.getText().toString().trim().length() == 0) {
                        txtrejqty.setText("0");
                    }
                    addRejToGrid();
                }
            }
        });

        btnAddQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtReel.getText().toString().length()==0)
                {
                    alertbox(fgen.mtitle,"Please Select Reel to ADD!!");
                }
                else
                {
                    if(txtReelQty.getText().toString().trim().length()==0) {
                        alertbox(fgen.mtitle,"Please Enter Qty ADD!!");
                    }
                    else
                    {
                        if(fgen.make_double(txtReelQty.getText().toString())>fgen.make_double(bbqty)) {
                            mq = "";
                            mq += "Reel Issued Quantity : <b>" +fgen.make_double(txtReelQty.getText().toString())+"</b><br>" ;
                            mq += "Stock Quantity : <b> " +fgen.make_double(bbqty)+"</b><br>" ;
                            mq += "Issue Quantity Can Not be more the Stock Quantity </b><br>" ;
                            mq += "<br>Sorry! Not Possible";
                            alertboxH("Reel No. " + batchno, mq);
                        }
                        else {
                            scanReel(batchno.toString());
                        }
                    }
                }
            }
        });

        btntfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fgen.make_double(txtProdQty.getText().toString())<=0)
                {
                    alertbox(fgen.mtitle,"Please Fill Production Qty to Save!!");
                }
                else {
                    if (autoCompleteJobNo.getText().length() > 3) {
                        if (autoCompleteShift.getText().length() > 3) {
                            if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    if (txtTimeIn.getText().length() < 3) {
                                        alertbox(fgen.mtitle, "Please Start the Job Before Transfer !!");
                                        return;
                                    }
                                    squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(jobNo + jobDt.split("-")[0]) + "' AND SRNO=0 ";
                                    mhd = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                    qtytot = 0;
                                    squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                    feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                    if (feedList.size() > 0) {
                                        for (int i = 0; i < feedList.size(); i++) {
                                            team feed = feedList.get(i);
                                            qtytot += fgen.make_double(feed.getcol3());
                                        }
                                    }
                                    qtytot += fgen.make_double(txtProdQty.getText().toString());
                                    String qt=wservice_json.seek_iname(fgen.mcd,"SELECT PARAMS AS COL1 FROM STOCK WHERE ID='M315' AND NVL(ENABLE_YN,'N')='Y' ","COL1");
                                    if(fgen.make_double(qt)>0) {
                                        double qtm = fgen.make_double(mhd) * (((fgen.make_double(qt)+100)/100));
                                        if (qtytot > qtm) {
                                            alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd+"\nAllowed Tolerance : "+qt+" %\nTotal Production Allowed (JC Qty + Tolerance %) : "+qtm);
                                            return;
                                        }
                                    }else if (qtytot > fgen.make_double(mhd)) {
                                        alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd);
                                        return;
                                    }
                                    event = "TFR";
                                    alertbox_1("Transfer ?", "Are You Sure!! You Want To Transfer Qty to Next stage!!", event);
                                } else {
                                    alertbox(fgen.mtitle, "Please Select Operation !!");
                                }
                            } else {
                                alertbox(fgen.mtitle, "Please Select Machine !!");
                            }
                        } else {
                            alertbox(fgen.mtitle, "Please Select Shift !!");
                        }
                    } else {
                        alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                    }
                }
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event="SAVE";
                if(fgen.make_double(txtProdQty.getText().toString())<=0)
                {
                    alertbox(fgen.mtitle,"Please Fill Production Qty to Save!!");
                }
                else
                {
                    if(autoCompleteJobNo.getText().length()>3)
                    {
                        if(autoCompleteShift.getText().length()>3)
                        {
                            double totDwnTime=0,totRejTime=0,startTime=0,endTime=0,stdprodtime=0,diffmin=0,totalTime = 0,downTime=0,setupmin=0,wtnweightW=0;
                            String downTimeEntered = "N";
                            // this menu saves without the machine, stage, time and quantity checks
                            if (fgen.btnid.equals("500069")) {
                                alertbox_1("Save ?","Are You Sure!! You Want to Save!!","SAVE");
                            }
                            else if (txtMachine.getText().length() > 3) {
                                if (txtStage.getText().length() > 3) {
                                    if (txtTimeIn.getText().length() < 3) {
                                        alertbox(fgen.mtitle,"Please Start the Job Before Save !!");
                                    }
                                    else
                                    {
                                        if (txtTimeOut.getText().length() < 3) {
                                            alertbox(fgen.mtitle,"Please Stop the Job Before Save !!");
                                        }
                                        else {
                                            if (txtTimeOut.getText().length() > 1) {
                                                qtytot = 0;
                                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                                feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                                if (feedList.size() > 0) {
                                                    for (int i = 0; i < feedList.size(); i++) {
                                                        team feed = feedList.get(i);
                                                        qtytot += fgen.make_double(feed.getcol3());
                                                    }
                                                } else {
                                                    String servertime=wservice_json.seek_iname(fgen.mcd,"SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL","COL1");
                                                    mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','Qty Tfr " + sqlText(txtProdQty.getText()) +" on "+sqlText(servertime)+ "','" + sqlText(txtProdQty.getText()) + "','" + srno + "')";
                                                    fgen.exc_sqlite(prodn_entry.this, mq);
                                                    squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                                    feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                                    if (feedList.size() > 0) {
                                                        lv4 = (ListView) findViewById(R.id.list4View);
                                                        CustomAdapter adapter = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                                        (lv4).setAdapter(adapter);
                                                    }
                                                    qtytot = fgen.make_double(txtProdQty.getText().toString());
                                                }
                                                mq1 = "select mtime1 as col1 from itwstage where branchcd!='DD' and type='10' and trim(icodE)='" + sqlText(icode) + "' and stagec='" + sqlText(corrStg) + "' ";
                                                mhd = wservice_json.seek_iname(fgen.mcd, mq1, "col1");
                                                stdprodtime = fgen.make_double(mhd);
                                                edmode="Y";
                                                mq1="SELECT TYPE1 AS COL1,NAME AS COL2,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='"+fgen.mbr+"'";
                                                feedList = fgen.getdata_fromsql(prodn_entry.this, mq1);
                                                totDwnTime=0; totRejTime=0;
                                                for(int i=0;i<feedList.size();i++)
                                                {
                                                    team feed= feedList.get(i);
                                                    if(feed.getcol4().equals("D"))
                                                    {
                                                        totDwnTime+=fgen.make_double(feed.getcol3().toString()); downTimeEntered="Y";
                                                    }
                                                    if(feed.getcol4().toString().equals("R"))
                                                    {
                                                        totRejTime+=fgen.make_double(feed.getcol3().toString());
                                                    }
                                                }
                                                if(downTimeEntered.equals("N"))
                                                {
                                                    alertbox(fgen.mtitle,"You have to Enter Downtime!!\n If Downtime doesn't exist enter Zero");
                                                }
                                                else {
                                                    startTime=( fgen.make_double(txtTimeIn.getText().toString().split(":")[0])*60)+fgen.make_double(txtTimeIn.getText().toString().split(":")[1]);
                                                    endTime=( fgen.make_double(txtTimeOut.getText().toString().split(":")[0])*60)+fgen.make_double(txtTimeOut.getText().toString().split(":")[1]);
                                                    totalTime = endTime-startTime; downTime = totDwnTime;
                                                    if(qtytot>1000) {
                                                        stdprodtime = stdprodtime * fgen.round_off(qtytot / 1000, 0);
                                                    }
                                                    double mamin=0;
                                                    setupmin=stdprodtime+mamin;
                                                    diffmin=totalTime-downTime - setupmin;
                                                    if(!fgen.mcd.equals("LNG"))
                                                    {
                                                        if(fgen.round_off(diffmin,0)>1) {
                                                            alertbox(fgen.mtitle, "Allowed Downtime for Operation : " + stdprodtime + " min + Tollrance of "+mamin+" min" + "\n\nTime Taken : " + totalTime + "\nDown Time Entered : " + downTime +"\n\nPlease Enter the Reason for Diff : " +diffmin);
                                                            return;
                                                        }
                                                    }
                                                    if(fgen.round_off(qtytot, 3)<fgen.round_off(totRejTime, 3)) {
                                                        alertbox(fgen.mtitle,"Rejection Qty Can not be more then Production Qty!! Prod Qty : "+qtytot+" Rej. Qty : "+totRejTime  );
                                                    }
                                                    else
                                                    {
                                                        if (stgFromCode.equals("61")) {
                                                            mq1 = "SELECT reelwout AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM REELVCHX WHERE BRANCHCD='" + fgen.mbr + "' ";
                                                            feedList = fgen.getdata_fromsql(prodn_entry.this, mq1);
                                                            double inputwt =0,qtyH=0;
                                                            for (int i = 0; i < feedList.size(); i++) {
                                                                team feed = feedList.get(i);
                                                                inputwt+=fgen.make_double(feed.getcol1().toString());
                                                            }
                                                            squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(jobNo + jobDt.split("-")[0]) + "' AND SRNO=0 ";
                                                            String jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                                            qtyH=fgen.make_double(jobQty);
                                                            if(!(qtyH>0))
                                                            {
                                                                jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                                                qtyH=fgen.make_double(jobQty);
                                                            }
                                                            double tolPer=20;
                                                            double maxQty=fgen.round_off(qtyH+((qtyH*tolPer)/100),3);
                                                            if(fgen.round_off(qtytot,3)>maxQty) {
                                                                alertbox(fgen.mtitle,"Production Qty Can not be more then Job Card Qty!!\n\nProd Qty : "+qtytot+"\nJob Qty : "+fgen.round_off(qtyH,3)+"\n\nAllowed Tolerance "+tolPer+"% Only\nMax Allowed : "+maxQty);
                                                                return;
                                                            }
                                                            String wtPerPc = wservice_json.seek_iname(fgen.mcd,"SELECT IRATE as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + sqlText(jobNo + jobDt.split("-")[0]) + "' AND SRNO=0 ","col1");
                                                            wtnweightW = fgen.make_double(txtGSMVAR.getText().toString()) + fgen.make_double(txtTORE.getText().toString()) + fgen.make_double(txtCORE.getText().toString()) + fgen.make_double(txtFALA.getText().toString());
                                                            totProd = ((qtytot + totRejTime) * fgen.make_double(wtPerPc)) + wtnweightW;
                                                            double diffTol = fgen.round_off(fgen.round_off(totProd, 3) - fgen.round_off(inputwt, 3), 3);
                                                            if (fgen.round_off(diffTol, 0) > 1.0 || fgen.round_off(diffTol, 0) < -1.0) {
                                                                mq = "";
                                                                mq = "Please See Total Input : " + fgen.round_off(inputwt, 2) + " Kgs" +
                                                                        "\nOutput Weight + Rej Qty : " + (qtytot + totRejTime) +
                                                                        "\n\nWt/Pc (as per Job Card Paper Wt) : " + wtPerPc +
                                                                        "\nOutput Kgs : " + fgen.round_off(totProd - wtnweightW, 3) + "\nScrap Weight : " + wtnweightW +
                                                                        "\n\nDiff : " + diffTol + " Kgs\nIt Should be Nil\nPlease check Output Weight Less\n";

                                                                mq = "";
                                                                mq = "Total Input " + space(72) + " = <b>" + fgen.round_off(inputwt, 2) + "</b><br>";
                                                                mq += "_________________________________________________________________<br>";
                                                                mq += "<u>Output</u><br>";
                                                                mq += " " + space(4) + " a) Ok " + space(77) + " = <b>" + fgen.round_off(qtytot, 3) + "</b><br>";
                                                                mq += " " + space(4) + " b) Rejected " + space(66) + " = <b>" + fgen.round_off(totRejTime, 3) + "</b><br>";
                                                                mq += " " + space(85) + " __________________<br>";
                                                                mq += " " + space(96) + " <b>" + fgen.round_off(totRejTime + qtytot, 3) + "</b><br>";
                                                                mq += " " + space(85) + " __________________<br>";
                                                                mq += "<br>Std Wt/pc " + space(75) + " <b> " + wtPerPc + "</b> <br>";
                                                                mq += "(as per Job Card Paper Wt)<br>";
                                                                mq += "Scrap Weight " + space(67) + " = <b>" + fgen.round_off(wtnweightW, 3) + "</b> <br>";
                                                                mq += "Output " + space(79) + " = <b>" + fgen.round_off(totProd - wtnweightW, 3) + "</b> <br>";
                                                                mq += "_________________________________________________________________<br>";
                                                                mq += "Diff " + space(85) + " = <b>" + fgen.round_off(diffTol, 3) + "</b> <br>";
                                                                mq += "Diff Allowed within Tolerance of <b>1 kg</b><br><br>";
                                                                mq += "Please Fill Data & Reconcile.<br><br>";
                                                                mq += "Correct Data will help you in CAPA - Corrective Action & Preventive Action Plan.";

                                                                alertboxH("Material Reconciliation ?", mq);
                                                                return;
                                                            } else {
                                                                String sheetQuery = "SELECT is_number(trim(SRNO))*1 AS COL1 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='90' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='" + sqlText(vchdate) + "' AND TRIM(ICODE)='" + sqlText(icode) + "' AND JOB_NO||JOB_DT='" + sqlText(jobNo + jobDt.split("-")[0]) + "'  ";
                                                                mq = wservice_json.seek_iname(fgen.mcd, sheetQuery, "col1");
                                                                if (fgen.make_Int(mq)> 0) {
                                                                    mq1 = "SELECT COUNT(DISTINCT VCHNUM) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE=TO_dATE('" + sqlText(vchdate) + "','dd/mm/yyyy') ";
                                                                    mq1 = wservice_json.seek_iname(fgen.mcd, mq1, "col1");
                                                                    if (fgen.make_Int(mq) != fgen.make_Int(mq1)) {
                                                                        if (txtRMK.getText().toString().length() < 2) {
                                                                            alertbox(fgen.mtitle, "Production is not happening according to Planning sequence!!\n\nPlease Enter the Reason of sequence Changes");
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        alertbox_1("Save ?","Are You Sure!! You Want to Save!!","SAVE");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    alertbox(fgen.mtitle,"Please Select Operation !!");
                                }
                            }
                            else
                            {
                                alertbox(fgen.mtitle,"Please Select Machine !!");
                            }
                        }
                        else
                        {
                            alertbox(fgen.mtitle,"Please Select Shift !!");
                        }
                    }
                    else
                    {
                        alertbox(fgen.mtitle,"Please Select Job No / Dt !!");
                    }
                }
            }
        });


        btnexit.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View v) {
                                           fgen.senderpage = "prodn_entry";

                                           if (btnexit.getText().toString().trim().equals("Cancel")) {
                                               btnexit.setText("Exit");
                                               finish();
                                           } else {
                                               startActivity(new Intent(prodn_entry.this, Rptlist.class));
                                           }
                                       }
                                   }
        );

        btnnew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }
}
