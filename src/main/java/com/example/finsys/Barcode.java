/*
 * Scans a barcode with the ZXing IntentIntegrator and writes the scanned text into the part number
 * of one fixed item. launchScanner checks for a camera and starts the scan. The result comes back
 * in onActivityResult, which beeps, shows the text in txtscan and sends an update for company
 * fgen.mcd through wservice_json.
 */
package com.example.finsys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

public class Barcode extends Activity  {

    /**
     * Request codes that onActivityResult accepts along with IntentIntegrator.REQUEST_CODE, which
     * is the code initiateScan starts the scanner with.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    TextView txtscan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        txtscan=(TextView) findViewById(R.id.textView1);
    }


    /**
     * Without the camera feature this only shows a toast, and no scan is started.
     */
    public void launchScanner(View v) {
        if (!isCameraAvailable()) {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        } else {
            new IntentIntegrator(this).initiateScan();
        }
    }


    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST || requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Beeps on the alarm stream at volume 100, the top of ToneGenerator's 0 to 100
                // range, using tone type 93 for 200 ms.
                ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
                toneGen1.startTone(93,200);

                String partno = data.getStringExtra("SCAN_RESULT");
                txtscan.setText(partno + " has been updated in part no of item 10010001");
                // Escape quotes so the scanned text stays inside the SQL literal
                String safePartno = partno == null ? null : partno.replace("'", "''");
                String upquery = "update item set cpartno='" + safePartno + "' where trim(icode)='10010001'";
                wservice_json.execute_transaction(fgen.mcd, upquery);

            } else if (resultCode == RESULT_CANCELED && data != null) {
                String error = data.getStringExtra("ERROR_INFO");
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
