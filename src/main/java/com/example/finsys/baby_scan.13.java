package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.finsys_Classes.DroidLED;
import java.util.ArrayList;
import java.util.List;

public class baby_scan extends AppCompatActivity {

    IntentIntegrator integrator;
    ArrayList<String> qrarr;


    boolean  manual;
    EditText txtbarcodescan;
    TextView lbllist;

    Camera mCamera;
    int count = 0;
    String manuName = Build.MANUFACTURER.toLowerCase();

    String rollname="";
    String vty,vchnum,vchdate;
    String mq="";
    String mq0="";
    String mq1="";
    String rqty = "0";
    String bbroll = "";
    String event="";
    int val1;

    String qricode="",qrkclreel="";

    boolean exit = false;

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

        private void scan_ast(String qr)  {
        if (manual) {
        } else {
            if (!(qrarr.contains(qr))) {
                qrarr.add(qr);
            } else {
                alertbox(fgen.mtitle, "Repeated QR");
                return;
            }
            try {
                vty = "RV";

                if (fgen.mcd.contains("MEGH")) {
                    qrkclreel = qr.trim().split("VTR=")[1];
                }

                mq1="SELECT  TRIM(A.ACODE)||'"+fgen.textseprator+"'||TRIM(A.COREELNO)||'"+fgen.textseprator+"'||(SUM(A.REELWIN)-SUM(A.REELWOUT))||'"+fgen.textseprator+"'||A.ICODE  AS fstr FROM (SELECT BRANCHCD,TYPE,ACODE,COREELNO,REELWIN,REELWOUT,ICODE  FROM REELVCH WHERE BRANCHCD='"+fgen.mbr+"'  AND TRIM(KCLREELNO)='"+sqlText(qrkclreel)+"') A GROUP BY  A.BRANCHCD,A.ACODE,A.COREELNO,A.ICODE";
                mq1="SELECT TRIM(ACODE)||'"+fgen.textseprator+"'||TRIM(ASSETNAME)||'"+fgen.textseprator+"'||TRIM(ASSETSUPP) AS fstr FROM wb_fa_pur WHERE 1=1 and (trim(NVL(ACODE,'-'))='"+sqlText(qr)+"' OR TRIM(NVL(COL1,'-'))='"+sqlText(qr)+"')  ";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq1, "fstr");
                if (mq0.trim().length() <= 0) {

                    qrarr.remove(qr);

                    alertbox(fgen.mtitle, "Asset " + qr + " Not Found!!");
                    return;
                }

                qricode=mq0.split(fgen.textseprator)[0].trim();
                qrkclreel =mq0.split(fgen.textseprator)[1].trim();

                mq0 = "select ASSET_ID from AST_RECO where branchcd='" + fgen.mbr + "' and type='"+vty+"' and trim(ASSET_ID)='" + sqlText(qricode) + "'";
                mq0 = wservice_json.seek_iname(fgen.mcd, mq0, "ASSET_ID");
                if (mq0.trim().length() > 2) {
                    qrarr.remove(qr);
                    alertbox(fgen.mtitle, "Asset " + qr + " Already Scanned!!");
                    return;
                }

                mq="insert into AST_RECOX (branchcd,type,VCHNUM,VCHDATE,ASSET_ID,ENT_BY ,ENT_dt)  VALUES('"+fgen.mbr +"','"+vty+"','"+vchnum+"',to_date('"+vchdate+"','DD/MM/YYYY'),'"+sqlText(qricode)+"','"+fgen.muname+"',to_date('"+vchdate+"','DD/MM/YYYY'))";
                mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                if (!mq1.trim().equals("Data Saved")) {
                    if (!wservice_json.ping_cocd(fgen.mcd)) {
                        alertbox(fgen.mtitle, "Check Network Connectivity\r\nWifi Signal " + fgen.check_wifi_signal() + " out of 5");
                        return;
                    } else {
                        // recreate the scratch table and retry the insert
                        wservice_json.execute_transaction(fgen.mcd, "drop table AST_RECOX");
                        wservice_json.execute_transaction(fgen.mcd, "CREATE TABLE AST_RECOX AS (SELECT * FROM AST_RECO WHERE 1=0)");
                        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);
                    }
                }


                bbroll=qrkclreel;

                lbllist.setText(lbllist.getText().toString().trim() + "\r\n" + bbroll);

                if (mq1.trim().equals("0")) {
                    alertbox(fgen.mtitle, "No Such Sticker found in the Record");
                    return;
                }
            } catch (Exception e) {
                alertbox(fgen.mtitle, "Wrong Asset Code Scanned");
                return;
            }

        }

        if (!manual && txtbarcodescan.getText().toString().length() < 2) {
            integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void processOnClick() {
        if (manuName.contains("motorola")) {
            try {
                DroidLED light = new DroidLED();
                light.enable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCamera == null) {
                try {
                    mCamera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes == null) {
                    return;
                }
                if (count == 0) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters
                        .getFlashMode())) {
                    if (flashModes
                            .contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        mCamera.setParameters(parameters);
                        try {
                            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                                public void onAutoFocus(boolean success,
                                                        Camera camera) {
                                    count = 1;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            if (mCamera == null) {
            }
        }
    }

    private void processOffClick() {
        if (manuName.contains("motorola")) {
            try {
                DroidLED light = new DroidLED();
                light.enable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCamera != null) {
                count = 0;
                mCamera.stopPreview();
            }
        }
    }

    protected  void showInput_IssQtyN(final String qr) {
        View v= LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no,null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(v);


        final EditText editip=(EditText)v.findViewById(R.id.edittext);
        TextView msg=(TextView)v.findViewById(R.id.textView);
        msg.setText("Enter Qty");
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // get user input and set it to result
                        rqty=editip.getText().toString().trim();
                        Issue_Material2(qr);
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    protected void showInput_IssQty(final String qr) {
        View v= LayoutInflater.from(this).inflate(R.layout.input_dialog_job_no,null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(v);
        final EditText editip=(EditText)v.findViewById(R.id.edittext);
        TextView msg=(TextView)v.findViewById(R.id.textView);
        msg.setText("Enter Qty");
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // get user input and set it to result
                        rqty=editip.getText().toString().trim();
                        if (fgen.btnid.equals("300003")) {
                            Issue_Material(qr);
                        } else if (fgen.btnid.equals("300004")) {
                            Return_Material(qr);
                        }
                        else if (fgen.btnid.equals("300007")) {
                            Issue_Material_req(qr);
                        }
                        else if (fgen.btnid.equals("300016")) {
                            physical_rm(qr);
                        }
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    protected void show_Manual(String params) {
        View v= LayoutInflater.from(this).inflate(R.layout.input_dialog_reelno,null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setView(v);
        final EditText editip=(EditText)v.findViewById(R.id.edittext);
        TextView msg=(TextView)v.findViewById(R.id.textView);

        if (fgen.mcd.equals("KLAS")) {
            msg.setText("Enter " + rollname + " No.Seprated by Comma(,)");
        }

        if (fgen.mcd.equals("PCJS")) {
            msg.setText("Enter " + rollname + " Seprated by Comma(,)");
        }

        if (fgen.btnid.equals("300003") || fgen.btnid.equals("300004") || fgen.btnid.equals("300007")) {
            msg.setText("Enter Reel No.Seprated by Comma(,)");
        }


        alertDialogBuilder.setCancelable(false).setPositiveButton("Submit",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // get user input and dispatch it by the current button id
                        mq=editip.getText().toString().trim();

                        if (fgen.btnid.equals("300001")){
                            Make_dispatch(mq);
                        }
                        if (fgen.btnid.equals("300002")){
                            receice_fg(mq);
                        }
                        if (fgen.btnid.equals("300003")){
                            Issue_Material(mq);
                        }


                        if (fgen.btnid.equals("300004")){
                            Return_Material(mq);
                        }

                        if (fgen.btnid.equals("300005")){
                            physical_fg(mq);
                        }

                        if (fgen.btnid.equals("300006")){
                            physical_rm(mq);
                        }

                        if (fgen.btnid.equals("3000016")){
                            showInput_IssQty(mq);
                        }


                        if (fgen.btnid.equals("300007")){
                            Issue_Material_req(mq);
                        }
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    private void scan_zxing() {
        try {
            //start the scanning activity from the com.google.zxing.client.android.SCAN intent
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
            intent.putExtra("FLASH_MODE_TORCH", 1);

            startActivityForResult(intent, 0);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR:" + e, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fgen.senderpage.equals("")) {
            fgen.senderpage = "Rptlist";
        }

        String myPackageName = getPackageName().toString().trim();
        String actClassName = myPackageName + "." + fgen.senderpage;

        Intent startIntent = new Intent();
        startIntent.setComponent(new ComponentName(myPackageName, actClassName));
        startActivity(startIntent);

        finish();

    }

    public void onBackPressed() {
        if (exit == true) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_LONG).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 3 * 1000);
        }
    }

    public void page_Load() {
        Log.d("baby_scan", "Login");
        final MyProgressdialog m = new MyProgressdialog(this);
        m.show();
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (event.equals("")) {
                            Start_iss_ret();
                        }else if (event.trim().equals("save")) {
                            savefun();
                            event="";
                        }else if (event.trim().equals("fillreqno")) {
                            fillReq_no();
                            event="";
                        }else if (event.trim().equals("acsoclick")) {
                            if (fgen.btnid.equals("300007"))
                                fill_Iss_req(val1);
                            else
                                fill_so(val1);
                            event="";val1=0;
                        }
                        m.dismiss();
                    }
                }, 3000);
    }

    public void onLoginSuccess() {


    }

    public void onLoginFailed(String msg) {
    }

}
