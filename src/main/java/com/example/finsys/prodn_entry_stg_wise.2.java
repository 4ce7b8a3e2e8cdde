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

public class prodn_entry_stg_wise extends AppCompatActivity {
    String mq = "", mq1 = "", event = "", icode = "", edmode = "N", jobNo, jobDt, mchtCode, corrStg, corrStgName, prodStageCode = "", mchName, prodStageName, dwnTimeReason, dwnTimeCode, batchno, rejReason, rejCode, vchdate, vchnum, bbqty, shiftName, shiftCode, squery, stgFromCode = "", mhd = "";
    Button btnscan, btnsave, btnexit, btnnew, btnAddMin, lblTimein, lblTimeOut, btnAddRej, btnAddQty, btnReStart, btntfr, btnHold;
    ListView lv4;
    ArrayList<String> icodeArr, qtyarr, srnoarr, ratearr, cpartnoarr, inamearr, qrarr;
    int srno = 0; View mview = null;
    IntentIntegrator integrator;
    ArrayAdapter<String> adapterdeptt, adptCorrStg, adpReel, adpJob, adpProdStage, adpDownTime, adpRejReason, adpShift;
    AutoCompleteTextView txtMachine, txtProdStage, autoCompleteDownTime, autoCompleteRejection, txtStage, txtdwnmin, txtrejqty, autoCompleteJobNo, txtGSMVAR, txtFALA, txtCORE, txtTORE, txtProdQty, txtTimeIn, autoCompleteShift, txtReel, txtReelQty, txtTimeOut;
    CustomAdapter adapter;
    TextView txtShowReel;
    EditText txtRMK;
    ArrayList<team> feedList;
    double qtytot = 0, totDwn=0, totProd = 0; boolean manual;

    private void button_clicks() {
        txtMachine.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtMachine.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtProdStage.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtProdStage.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtStage.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtStage.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteDownTime.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteDownTime.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteRejection.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteRejection.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteJobNo.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteJobNo.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtReel.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              txtReel.showDropDown();
                                              return false;
                                          }
                                      }
        );
        autoCompleteShift.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              autoCompleteShift.showDropDown();
                                              return false;
                                          }
                                      }
        );
        txtProdStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    prodStageCode = adpProdStage.getItem(i).toString().trim().split("_")[0].trim();
                    prodStageName = adpProdStage.getItem(i).toString().trim().split("_")[1].trim();
                    fgen.prodStageCode = prodStageCode;
                    fgen.prodStageName = prodStageName;
                    txtProdStage.setText(prodStageCode + ":" +prodStageName);
                    showJobWiseStatusReport(prodStageCode,prodStageName);
                }
                catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Section");
                }
            }
        });
        txtMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adapterdeptt.getItem(i).toString().trim();
                    mchName = adapterdeptt.getItem(i).toString().trim().split("_")[0].toString().trim();
                    mchtCode = adapterdeptt.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage From");
                }
            }
        });
        txtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adptCorrStg.getItem(i).toString().trim();
                    corrStgName = adptCorrStg.getItem(i).toString().trim().split("_")[0].toString().trim();
                    corrStg = adptCorrStg.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Stage Code");
                }
            }
        });
        autoCompleteRejection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpRejReason.getItem(i).toString().trim();
                    rejReason = adpRejReason.getItem(i).toString().trim().split("_")[0].toString().trim();
                    rejCode = adpRejReason.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Rejection Reason");
                }
            }
        });
        autoCompleteDownTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpDownTime.getItem(i).trim();
                    dwnTimeReason = adpDownTime.getItem(i).toString().trim().split("_")[0].toString().trim();
                    dwnTimeCode = adpDownTime.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Downtime Reason");
                }
            }
        });
        autoCompleteJobNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpJob.getItem(i).trim();
                    jobNo = adpJob.getItem(i).toString().trim().split("_")[0].toString().trim();
                    jobDt = adpJob.getItem(i).toString().trim().split("_")[1].toString().trim();
                    icode =  wservice_json.seek_iname(fgen.mcd, "SELECT TRIM(ICODE) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='"+fgen.mbr+"' AND TYPE='30' AND TRIM(vCHNUM)='"+jobNo+"' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='"+jobDt.split("-")[1]+"' ", "COL1");
                    txtStage.setAdapter(fillCorrStg());
                    txtStage.setThreshold(1);
                    txtReel.setAdapter(fillReel());
                    txtReel.setThreshold(1);

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Job No.");
                }
            }
        });
        txtReel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpReel.getItem(i).trim();
                    batchno = adpReel.getItem(i).toString().trim().split("_")[0].toString().trim();
                    bbqty = adpReel.getItem(i).toString().trim().split("_")[2].toString().trim();
                    txtReelQty.setText(bbqty);

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Reel No");
                }
            }
        });
        autoCompleteShift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String vstr = adpShift.getItem(i).trim();
                    shiftName = adpShift.getItem(i).toString().trim().split("_")[0].toString().trim();
                    shiftCode = adpShift.getItem(i).toString().trim().split("_")[1].toString().trim();

                } catch (Exception e) {
                    alertbox(fgen.mtitle, "Please Select Shift");
                }
            }
        });
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mview = view;
                manual = false;
                integrator = new IntentIntegrator(prodn_entry_stg_wise.this);
                integrator.initiateScan();
            }
        });
        txtShowReel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIssuedAllReels();
            }
        });
        lblTimein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "TIMEIN";
                if(autoCompleteJobNo.getText().toString().length()>5) {
                    String timeNow = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
                    txtTimeIn.setText(timeNow);
                    if (autoCompleteJobNo.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                        return;
                    }
                    if (autoCompleteShift.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Shift !!");
                        return;
                    }
                    if (txtMachine.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Machine !!");
                        return;
                    }
                    if (txtStage.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Stage !!");
                        return;
                    }
                    save_fun();
                    Toast.makeText(prodn_entry_stg_wise.this, "Job Started Successfully on "+ timeNow, 2).show();
                    fgen.directOpen = "N";
                    showJobWiseStatusReport(prodStageCode,prodStageName);
                } else {
                    alertbox(fgen.mtitle, "Please Select Job First!!");
                }
            }
        });
        lblTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "TIMEOUT";
                String timeNow = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
                txtTimeOut.setText(timeNow);
                if(autoCompleteJobNo.getText().toString().length()>5) {
                    if (autoCompleteJobNo.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Job No / Date !!");
                        return;
                    }
                    if (autoCompleteShift.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Shift !!");
                        return;
                    }
                    if (txtMachine.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Machine !!");
                        return;
                    }
                    if (txtStage.getText().length() <= 3) {
                        alertbox(fgen.mtitle, "Please Select Stage !!");
                        return;
                    }
                    squery = "UPDATE IVOUCHER SET MTIME = '" + txtTimeOut.getText() + "' WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='15' AND TRIM(VCHNUM)='" + vchnum + "' AND TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + vchdate + "'";
                    mq = wservice_json.execute_transaction(fgen.mcd, squery);
                    if (mq.toUpperCase().contains("DATA SAVED")) {
                        Toast.makeText(prodn_entry_stg_wise.this, "Job Stoped Successfully on " + timeNow, Toast.LENGTH_LONG).show();
                    }
                    icodeArr.clear();
                    qtyarr.clear();
                    srnoarr.clear();
                    ratearr.clear();
                    cpartnoarr.clear();
                    inamearr.clear();
                    qrarr.clear();
                    txtMachine.setText("");
                    txtStage.setText("");
                    autoCompleteJobNo.setText("");
                    autoCompleteDownTime.setText("");
                    autoCompleteRejection.setText("");
                    txtProdQty.setText("");
                    autoCompleteShift.setText("");
                    clear_grid();
                    disable_ctrl();
                    fgen.directOpen = "N";
                    showJobWiseStatusReport(prodStageCode,prodStageName);
                } else {
                    alertbox(fgen.mtitle, "Please Select Job First!!");
                }
            }
        });
        
        btnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "HOLD";
                alertbox_1("Hold ?","Are You Sure!! You Want to Hold!!",event);
                speakWord("Are You Sure. You Want to Hold this Job.");
            }
        });
        btnReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event = "RESTART";
                alertbox_1("Restart ?","Are You Sure!! You Want to Restart!!",event);
                speakWord("Are You Sure. You Want to Restart this Job.");
            }
        });
        btnAddMin.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if(autoCompleteDownTime.getText().toString().length()==0) {
                                                      alertbox(fgen.mtitle, "Please Select Downtime Reason to ADD!!");
                                                      return;
                                                  }
                                                  if(txtdwnmin.getText().toString().trim().length()==0) {
                                                      txtdwnmin.setText("0");
                                                  }
                                                  if(totDwn>0){
                                                      if(fgen.make_double(txtdwnmin.getText().toString())!=totDwn){
                                                          alertbox(fgen.mtitle, "Machine was on HOLD for "+totDwn+ " mintues!!\nYou are Entering "+txtdwnmin.getText().toString()+" minutes\n\nNot Allowed to Save");
                                                          return;
                                                      }
                                                  }
                                                  addMinutsToGrid();
                                              }
                                          }
        );
        btnAddRej.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     if(autoCompleteRejection.getText().toString().length()==0) {
                                                         alertbox(fgen.mtitle, "Please Select Rejection Reason to ADD!!");
                                                         return;
                                                     }
                                                     if(txtrejqty.getText().toString().trim().length()==0) {
                                                         txtrejqty.setText("0");
                                                     }
                                                     addRejToGrid();
                                                 }
                                             }
        );
        btnAddQty.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(txtReel.getText().toString().length()==0) {
                                                    alertbox(fgen.mtitle, "Please Select Reel to ADD!!");
                                                    return;
                                                }
                                                if(txtReelQty.getText().toString().trim().length()==0) {
                                                    alertbox(fgen.mtitle, "Please Enter Qty ADD!!");
                                                    return;
                                                }
                                                if(fgen.make_double(txtReelQty.getText().toString())>fgen.make_double(bbqty)) {
                                                    mq = "";
                                                    mq += "Reel Issued Quantity : <b>" + fgen.make_double(txtReelQty.getText().toString()) + "</b><br>";
                                                    mq += "Stock Quantity : <b> " + fgen.make_double(bbqty) + "</b><br>";
                                                    mq += "Issue Quantity Can Not be more the Stock Quantity </b><br>";
                                                    mq += "<br>Sorry! Not Possible";
                                                    alertboxH("Reel No. "+batchno, mq);
                                                    return;
                                                }
                                                scanReel(batchno.toString());
                                            }
                                        }
        );
        btntfr.setOnClickListener(new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v) {
                                              if (fgen.make_double(txtProdQty.getText().toString()) <= 0) {
                                                  alertbox(fgen.mtitle, "Please Fill Production Qty to Save!!");
                                                  return;
                                              }
                                              if (autoCompleteJobNo.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                                                  return;
                                              }
                                              if (autoCompleteShift.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Shift !!");
                                                  return;
                                              }
                                              if (txtMachine.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Machine !!");
                                                  return;
                                              }
                                              if (txtStage.getText().length() <= 3) {
                                                  alertbox(fgen.mtitle, "Please Select Operation !!");
                                                  return;
                                              }
                                              if (txtTimeIn.getText().length() < 3) {
                                                  alertbox(fgen.mtitle, "Please Start the Job Before Transfer !!");
                                                  return;
                                              }

                                              squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ";
                                              mhd = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                              qtytot = 0;
                                              squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                              feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                              if (feedList.size() > 0) {
                                                  for (int i = 0; i < feedList.size(); i++) {
                                                      team dataitem = feedList.get(i);
                                                      qtytot += fgen.make_double(dataitem.getcol3());
                                                  }
                                              }
                                              qtytot += fgen.make_double(txtProdQty.getText().toString());
                                              String xTollrnce = wservice_json.seek_iname(fgen.mcd, "SELECT PARAMS AS COL1 FROM STOCK WHERE ID='M315' AND NVL(ENABLE_YN,'N')='Y' ", "COL1");
                                              if(fgen.make_double(xTollrnce)>0){
                                                  double tolMaxQty = fgen.make_double(mhd)*((fgen.make_double(xTollrnce)+100)/100);
                                                  if (qtytot > tolMaxQty) {
                                                      alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd + "\nAllowed Tolerance : " + xTollrnce + " %\nTotal Production Allowed (JC Qty + Tolerance %) : " + tolMaxQty );
                                                      return;
                                                  }
                                              } else{
                                                  if (qtytot > fgen.make_double(mhd)) {
                                                      alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nTfr Qty : " + qtytot + "\nJob Qty : " + mhd );
                                                      return;
                                                  }
                                              }
                                              event = "TFR";
                                              alertbox_1("Transfer ?", "Are You Sure!! You Want To Transfer Qty to Next stage!!", event);
                                          }

                                      }
        );
        btnsave.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        event = "SAVE";
                                        if (fgen.make_double(txtProdQty.getText().toString()) <= 0) {
                                            alertbox(fgen.mtitle, "Please Fill Production Qty to Save!!");
                                            return;
                                        }
                                        if (autoCompleteJobNo.getText().length() <= 3) {
                                            alertbox(fgen.mtitle, "Please Select Job No / Dt !!");
                                            return;
                                        }
                                        if (autoCompleteShift.getText().length() <= 3) {
                                            alertbox(fgen.mtitle, "Please Select Shift !!");
                                            return;
                                        }
                                        if(!fgen.btnid.equals("500069")) {
                                            if (txtMachine.getText().length() <= 3) {
                                                alertbox(fgen.mtitle, "Please Select Machine !!");
                                                return;
                                            }
                                        if (txtStage.getText().length() <= 3) {
                                            alertbox(fgen.mtitle, "Please Select Operation !!");
                                            return;
                                        }
                                        if (txtTimeIn.getText().length() < 3) {
                                            alertbox(fgen.mtitle, "Please Start the Job Start Time!!");
                                            return;
                                        }
                                        if (txtTimeOut.getText().length() < 3) {
                                            alertbox(fgen.mtitle, "Please Stop the Job Finish Time !!");
                                            return;
                                        }
                                        if (txtTimeOut.getText().length() > 1) {
                                            qtytot = 0;
                                            squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                            if (feedList.size() > 0) {
                                                for (int i = 0; i < feedList.size(); i++) {
                                                    team dataitem = feedList.get(i);
                                                    qtytot += fgen.make_double(dataitem.getcol3());
                                                }
                                            } else {
                                                String timeNow = wservice_json.seek_iname(fgen.mcd, "SELECT TO_cHAR(SYSDATE,'HH24:MI') AS COL1 FROM DUAL", "COL1");
                                                mq = "INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO) VALUES ('" + fgen.mbr + "','P','TFR','Qty Tfr " + txtProdQty.getText() + " on " + timeNow + "','" + txtProdQty.getText() + "','" + srno + "')";
                                                fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                                squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);
                                                if (feedList.size() > 0) {
                                                    lv4 = (ListView) findViewById(R.id.list4View);
                                                    CustomAdapter adapter = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList);
                                                    lv4.setAdapter(adapter);
                                                }
                                                qtytot = fgen.make_double(txtProdQty.getText().toString());
                                            }
                                            mq1 = "select mtime1 as col1 from itwstage where branchcd!='DD' and type='10' and trim(icodE)='" + icode + "' and stagec='" + corrStg + "' ";
                                            mhd = wservice_json.seek_iname(fgen.mcd, mq1, "col1");
                                            double stgStdQty = fgen.make_double(mhd);
                                            edmode = "Y";
                                            mq1 = "SELECT TYPE1 AS COL1,NAME AS COL2,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "'";
                                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, mq1);
                                            double ldwn = 0, lrej = 0;
                                            String chkDwn = "N";
                                            for (int i = 0; i < feedList.size(); i++) {
                                                team dataitem = feedList.get(i);
                                                if (dataitem.getcol4().equals("D")) {
                                                    ldwn += fgen.make_double(dataitem.getcol3().toString());
                                                    chkDwn = "Y";
                                                }
                                                if (dataitem.getcol4().toString().equals("R")) {
                                                    lrej += fgen.make_double(dataitem.getcol3().toString());
                                                }
                                            }
                                            if (chkDwn.equals("N")) {
                                                alertbox(fgen.mtitle, "You have to Enter Downtime!!\n If Downtime doesn't exist enter Zero");
                                                return;
                                            }
                                            double sttTime = (fgen.make_double(txtTimeIn.getText().toString().split(":")[0]) * 60) + fgen.make_double(txtTimeIn.getText().toString().split(":")[1]);
                                            double sttimDT = (fgen.make_double(txtTimeOut.getText().toString().split(":")[0]) * 60) + fgen.make_double(txtTimeOut.getText().toString().split(":")[1]);
                                            double tottime = (sttimDT - sttTime);
                                            if (qtytot > 1000) {
                                                stgStdQty = stgStdQty * fgen.round_off(qtytot / 1000, 0);
                                            }
                                            double allowedDwn = 0;
                                            double diffX = (tottime - ldwn) - (stgStdQty + allowedDwn);
                                            if (fgen.round_off(diffX, 0) > 1) {
                                                alertbox(fgen.mtitle, "Allowed Downtime for Operation : " + stgStdQty + " min + Tollrance of " + Double.toString(allowedDwn) + " min\n\nTime Taken : " + tottime + "\nDown Time Entered : " + ldwn + "\n\nPlease Enter the Downtime Reason for Diff : " + (diffX));
                                                return;
                                            }
                                            if (fgen.round_off(qtytot, 3) < fgen.round_off(lrej, 3)) {
                                                alertbox(fgen.mtitle, "Rejection Qty Can not be more then Production Qty!! Prod Qty : " + qtytot + " Rej. Qty : " + lrej);
                                                return;
                                            }
                                            if(stgFromCode.equals("61")){
                                                double totalInput = 0;
                                                mq1 = "SELECT reelwout AS COL1,'-' AS COL2,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM REELVCHX WHERE BRANCHCD='" + fgen.mbr + "' ";
                                                feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, mq1);
                                                for (int i = 0; i < feedList.size(); i++) {
                                                    team dataitem = feedList.get(i);
                                                    totalInput += fgen.make_double(dataitem.getcol1().toString());
                                                }
                                            squery = "SELECT round(QTY) as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ";
                                            String jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                            if(fgen.make_double(jobQty)<=0){
                                                jobQty = wservice_json.seek_iname(fgen.mcd, squery, "col1");
                                            }
                                            double baseLevel = fgen.round_off(fgen.make_double(jobQty)+(fgen.make_double(jobQty)*20)/100,3);
                                                if(fgen.round_off(qtytot,3)>baseLevel){
                                                    alertbox(fgen.mtitle, "Production Qty Can not be more then Job Card Qty!!\n\nProd Qty : " + qtytot + "\nJob Qty : "+fgen.round_off(fgen.make_double(jobQty),3)+ "\n\nAllowed Tolerance "+20.0+"% Only\nMax Allowed : "+baseLevel);
                                                    return;
                                                }

                                                String jcwgt = wservice_json.seek_iname(fgen.mcd, "SELECT IRATE as col1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='30' AND TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')='" + jobNo + jobDt.split("-")[0] + "' AND SRNO=0 ", "col1");
                                                double gsmvar = fgen.make_double(txtGSMVAR.getText().toString());
                                                double tore = fgen.make_double(txtTORE.getText().toString());
                                                double core = fgen.make_double(txtCORE.getText().toString());
                                                double fala = fgen.make_double(txtFALA.getText().toString());
                                                double totScrpWt = (gsmvar+tore+core+fala);
                                                totProd = ((qtytot+lrej) * fgen.make_double(jcwgt)) + totScrpWt;
                                                double totDiffWt = fgen.round_off(fgen.round_off(totProd,3)-fgen.round_off(totalInput,3),3);
                                                if(fgen.round_off(totDiffWt,0)>1 || fgen.round_off(totDiffWt,0)<-1){
                                                    mq="";
                                                    mq = "Please See Total Input : "+fgen.round_off(totalInput,2)+ " Kgs\nOutput Weight + Rej Qty : "+(qtytot+lrej)+"\n\nWt/Pc (as per Job Card Paper Wt) : "
                                                            +jcwgt + "\nOutput Kgs : "+fgen.round_off(totProd-totScrpWt,3)+"\nScrap Weight : "+totScrpWt+"\n\nDiff : "+totDiffWt+" Kgs\nIt Should be Nil\nPlease check Output Weight Less\n";
                                                    mq="";
                                                    mq = "Total Input "+space(72)+" = <b>"+fgen.round_off(totalInput,2) +"</b><br>";
                                                    mq += "_________________________________________________________________<br>";
                                                    mq += "<u>Output</u><br>";
                                                    mq += " "+space(4)+" a) Ok "+space(77)+" = <b>"+fgen.round_off(qtytot,3) +"</b><br>";
                                                    mq += " "+space(4)+" b) Rejected "+space(66)+" = <b>"+ fgen.round_off(lrej,3) +"</b><br>";
                                                    mq += " "+space(85)+" __________________<br>";
                                                    mq += " "+space(96)+" <b>"+ fgen.round_off(lrej+qtytot,3) +"</b><br>";
                                                    mq += " "+space(85)+" __________________<br>";
                                                    mq += "<br>Std Wt/pc "+space(75)+" <b> "+ jcwgt +"</b> <br>";
                                                    mq += "(as per Job Card Paper Wt)<br>";
                                                    mq += "Scrap Weight "+space(67)+" = <b>"+ fgen.round_off(totScrpWt,3) +"</b> <br>";
                                                    mq += "Output "+space(79)+" = <b>"+ fgen.round_off(totProd-totScrpWt,3) +"</b> <br>";
                                                    mq += "_________________________________________________________________<br>";
                                                    mq += "Diff "+space(85)+" = <b>"+ fgen.round_off(totDiffWt,3) +"</b> <br>";
                                                    mq += "Diff Allowed within Tolerance of <b>1 kg</b><br><br>";
                                                    mq += "Please Fill Data & Reconcile.<br><br>";
                                                    mq += "Correct Data will help you in CAPA - Corrective Action & Preventive Action Plan.";
                                                    alertboxH("Material Reconciliation ?",mq);
                                                    return;
                                                }

                                                mq = wservice_json.seek_iname(fgen.mcd, "SELECT is_number(trim(SRNO))*1 AS COL1 FROM PROD_SHEET WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='90' AND TO_CHAR(vCHDATE,'DD/MM/YYYY')='" + vchdate + "' AND TRIM(ICODE)='" + icode + "' AND JOB_NO||JOB_DT='" + jobNo + jobDt.split("-")[0] + "'  ", "col1");
                                                if (fgen.make_Int(mq) > 0) {
                                                    mq1 = wservice_json.seek_iname(fgen.mcd, "SELECT COUNT(DISTINCT VCHNUM) AS COL1 FROM COSTESTIMATE WHERE BRANCHCD='" + fgen.mbr + "' AND TYPE='40' AND VCHDATE=TO_dATE('" + vchdate + "','dd/mm/yyyy') ", "col1");
                                                    if (fgen.make_Int(mq) != fgen.make_Int(mq1)) {
                                                        if (txtRMK.getText().toString().length() < 2) {
                                                            alertbox(fgen.mtitle, "Production is not happening according to Planning sequence!!\n\nPlease Enter the Reason of sequence Changes");
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        }
                                        alertbox_1("Save ?", "Are You Sure!! You Want to Save!!", "SAVE");

                                    }
                                }
        );
        btnexit.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               squery = "DELETE FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID IN ('P','R','D')";
                                               fgen.exc_sqlite(prodn_entry_stg_wise.this, squery);

                                               mq = "delete from ivoucherx where  BRANCHCD='" + fgen.mbr + "'";
                                               fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                                               mq = "delete from REELVCHX where  BRANCHCD='" + fgen.mbr + "'";
                                               fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);
                                               fgen.senderpage = "prodn_entry_stg_wise";
                                               if (btnexit.getText().toString().trim().equals("Cancel")) {
                                                   btnexit.setText("Exit");
                                                   finish();
                                               } else {
                                                   startActivity(new Intent(prodn_entry_stg_wise.this, Rptlist.class));
                                               }
                                           }
                                       }
        );

        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txtTimeIn.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             showTimePicker(1);
                                         }
                                     }
        );
        txtTimeIn.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             return false;
                                         }

                                     }
        );

        txtTimeOut.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              showTimePicker(2);
                                          }
                                      }
        );
        txtTimeOut.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              return false;
                                          }

                                      }
        );

    }
}
