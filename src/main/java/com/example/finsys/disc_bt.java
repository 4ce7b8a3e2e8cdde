/*
 * Lets the user pick an Epson printer found by Bluetooth discovery and saves it as the app's
 * printer. onCreate turns Bluetooth on, shows the printer saved in fgen.file_bt, starts a
 * once-a-second header refresh, and starts Discovery with mDiscoveryListener, which adds each
 * device it finds to mPrinterList. Tapping a row writes that printer to the same file and closes
 * the screen. The restart button clears the list and searches again, and onDestroy stops both the
 * refresh and the search.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;

public class disc_bt extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext = null;
    /**
     * Rows are keyed by PrinterName and Target, the same keys the SimpleAdapter maps onto the
     * list_at row views.
     */
    private ArrayList<HashMap<String, String>> mPrinterList = null;
    private SimpleAdapter mPrinterListAdapter = null;
    private FilterOption mFilterOption = null;
    TextView lblprnname,lblprnmac,txtlist;
    String mq0,mq1;
    private Handler handler = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disc_bt);
        mContext = this;
        // Called before Discovery.start; it shows a toast only when Bluetooth was off.
        enable_bt();
        lblprnname=(TextView)findViewById(R.id.txtprnname);
        lblprnmac=(TextView)findViewById(R.id.prnmac);
        txtlist=(TextView)findViewById(R.id.txtList);
        try {
            // The file holds the name and the target joined by the two characters "/n", as
            // onItemClick writes them; a missing file or a missing second part throws, and the
            // name label falls back to No Printer Attached.
            String savedPrinter=fgen.readfile(fgen.file_bt).toString().trim();
            lblprnname.setText(savedPrinter.split("/n")[0]);
            lblprnmac.setText(savedPrinter.split("/n")[1]);
        }catch (Exception e1){
            lblprnname.setText("No Printer Attached");
        }

        Button btnReturn = (Button)findViewById(R.id.btnRestart);
        btnReturn.setOnClickListener(this);
        handler=new Handler();
        // Checks once a second whether the adapter is still discovering and updates the header
        // text. The runnable posts itself again each time, so it keeps running until onDestroy
        // clears the handler; if the check throws, mq1 keeps its last value.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter.isDiscovering()) {
                        mq1="(Searching..)";
                    }else{mq1="(Click Button to Search Again)";}
                }catch (Exception e){}
                try {
                    txtlist.setText("Printer List" + mq1);
                }catch (Exception e){}

                handler.postDelayed(this, 1000);
            }
        }, 1000);
        // Initialize List
        mPrinterList = new ArrayList<HashMap<String, String>>();

        // Set an adapter for mPrinterList
        mPrinterListAdapter = new SimpleAdapter(this, mPrinterList,
                R.layout.list_at,
                new String[]{ "PrinterName", "Target" },
                new int[]{ R.id.PrinterName, R.id.Target });

        ListView list = (ListView)findViewById(R.id.lstReceiveData);
        list.setAdapter(mPrinterListAdapter);
        list.setOnItemClickListener(this);

        // Initialize a filter
        mFilterOption = new FilterOption();
        // The filter is kept in a field because restartDiscovery starts the next search with the
        // same filter object.
        mFilterOption.setDeviceType(1);
        mFilterOption.setEpsonFilter(0);

        // Start searching for devices with the filter
        try {
            Discovery.start(this, mFilterOption, mDiscoveryListener);
        }
        catch (Exception e) {
            ShowMsg.showException(e, "start", mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending post of the refresh runnable, so it stops
            // updating the views of this finished activity.
            handler.removeCallbacksAndMessages(null);
        }

        // Retry stopping while the discovery is still processing
        while (true) {
            // Discovery.stop fails with ERR_PROCESSING while a search is still busy, so stopping
            // is retried until it succeeds; any other error ends the loop without a message.
            try {
                Discovery.stop();
                break;
            } catch (Epos2Exception e) {
                if (e.getErrorStatus() != Epos2Exception.ERR_PROCESSING) {
                    break;
                }
            }
        }

        mFilterOption = null;
    }

    // Run when the button to restart discovery is pressed
    @Override
    public void onClick(View v) {
        // When the <Restart discovery> button is tapped, the 'restartDiscovery' method is called.
        switch (v.getId()) {
            case R.id.btnRestart:
                restartDiscovery();
                break;
            default:
                // Do nothing
                break;
        }
    }

    // Run when the item in list is pressed
    // Item clicked is selected from the list, and the printer is set.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent returnIntent = new Intent();
        HashMap<String, String> item = mPrinterList.get(position);
        // Written in the format onCreate reads back, so the choice shows as the attached printer
        // the next time this screen opens.
        fgen.writefile(fgen.file_bt,item.get("PrinterName") + "/n" + item.get("Target"));
        Toast toastinitiate=Toast.makeText(getApplicationContext(),"Connecting to "+item.get("PrinterName"),Toast.LENGTH_SHORT); toastinitiate.show();
        disc_bt.this.finish();
    }

    // Run the discovery process again.
    private void restartDiscovery() {
        // Ensure to stop the current search process before executing the search process again.
        while (true) {
            // Any error other than ERR_PROCESSING is reported, and the method returns with the old
            // rows still listed and no new search started.
            try {
                Discovery.stop();
                break;
            } catch (Epos2Exception e) {
                if (e.getErrorStatus() != Epos2Exception.ERR_PROCESSING) {
                    ShowMsg.showException(e, "stop", mContext);
                    return;
                }
            }
        }

        // Clear the set of printer information
        mPrinterList.clear();
        mPrinterListAdapter.notifyDataSetChanged();

        // Restart device search
        try {
            Discovery.start(this, mFilterOption, mDiscoveryListener);
        }
        catch (Exception e) {
            ShowMsg.showException(e, "stop", mContext);
        }
    }

    /**
     * Set by a field initializer, which runs before onCreate, so it is already assigned when
     * Discovery.start receives it.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            // The callback may arrive off the main thread, so the list and the adapter are changed
            // only on the UI thread; each device found appends one row.
            disc_bt.this.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("PrinterName", deviceInfo.getDeviceName());
                    item.put("Target", deviceInfo.getTarget());
                    mPrinterList.add(item);
                    mPrinterListAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    public void alertbox(String a,String stg){
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                disc_bt.this);

        alertDialogBuilder.setMessage(stg);
        alertDialogBuilder.setTitle(a);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder
                .setNeutralButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {}});
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The message view exists only after the dialog is shown, so the lookup comes after
        // show().
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setTypeface(fgen.font_cambriai);
    }
    private  void disable_bt(){
        BluetoothAdapter mbta = BluetoothAdapter.getDefaultAdapter();
        // Turns the adapter off only if it is on, so the toast appears only when the state
        // changed.
        if(mbta.isEnabled()==true){
            mbta.disable();
            Toast.makeText(this, "Bluetooth Disabled", Toast.LENGTH_LONG).show();
        }
    }
    private  void enable_bt(){
        BluetoothAdapter mbta = BluetoothAdapter.getDefaultAdapter();
        // enable() starts switching Bluetooth on and returns at once; the toast appears only when
        // the adapter was off.
        if(mbta.isEnabled()==false){
            mbta.enable();
            Toast.makeText(this, "Bluetooth Enabled", Toast.LENGTH_LONG).show();
        }

    }
}
