/*
 * Prints reel issue and return slips on a Bluetooth receipt printer as soon as the screen opens.
 * It first makes sure Bluetooth is on, then runs a fixed sequence: create the printer object, fill
 * its command buffer from one database query, connect to the saved printer address, check status
 * and send. The printer reports completion through onPtrReceive, which ends the transaction,
 * disconnects and releases the object on a background thread. The mPrinter field is the shared
 * state: it is non-null only between initializeObject and finalizeObject, and every step checks
 * it. If no printer address is saved, the address-picker screen opens and the whole sequence
 * reruns when that screen returns.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class printStk extends AppCompatActivity implements ReceiveListener  {

    private Printer mPrinter = null;
    String msgprint;
    Button  btnPrint;
    TextView myLabel;
    EditText myTextbox;
    /**
     * Filled from COL2 and COL3 of the first row returned by the Find Reel lookup.
     */
    String reelno;
    String qty;
    Button btnFindReel;
    /**
     * Shared by the reel lookup and the slip builder. Each of them overwrites it with its own
     * query result.
     */
    ArrayList<team> feedList;
    TextView txtIname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_stk);

        btnPrint = (Button) findViewById(R.id.btnPrint);
        myLabel = (TextView) findViewById(R.id.label);
        myTextbox= (EditText) findViewById(R.id.lblReelNo);
        btnFindReel=(Button)findViewById(R.id.btnFindReel);
        txtIname=(TextView)findViewById(R.id.txtIname);
        // All controls start hidden, so the automatic print below and the retry in
        // onActivityResult are what normally drive printing.
        btnPrint.setVisibility(View.GONE);
        myLabel.setVisibility(View.GONE);
        btnFindReel.setVisibility(View.GONE);
        txtIname.setVisibility(View.GONE);
        // Bluetooth is switched on before the print sequence, because the connect step needs the
        // adapter enabled.
        enable_bt();
        runPrintReceiptSequence_Epson();

        btnFindReel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quotes in the typed reel number are doubled so they stay inside the SQL literal
                String reelInput = String.valueOf(myTextbox.getText()).replace("'", "''");
                feedList = wservice_json.getlistdata1(fgen.mcd, "", "SELECT B.INAME AS COL1,A.KCLREELNO AS COL2,A.REELWIN AS COL3,'-' AS COL4,'-' AS COL5 FROM REELVCH A ,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODe) AND A.BRANCHCD='" + fgen.mbr + "' AND A.TYPE LIKE '0%' AND A.KCLREELNO='" + reelInput + "' ", "");
                // Only the first matching row is used. An empty result leaves the label and fields
                // as they were.
                if (feedList.size() > 0) {
                    team obj = feedList.get(0);
                    txtIname.setText(obj.getcol1());
                    reelno=obj.getcol2();
                    qty=obj.getcol3();
                }
            }
        });
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable_bt();
                runPrintReceiptSequence_Epson();
            }
        });

    }
    /**
     * Turns the adapter on if it is off. A null adapter means the device has no Bluetooth; the
     * alert appears, but the caller still goes on to the print sequence.
     */
    private void enable_bt() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        if (mBluetoothAdapter == null) {
            alertbox("-", "No Device Connected");
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            Toast.makeText(this, "Bluetooth Enabled", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Creates a fresh printer object and registers this activity as its receive listener, so
     * onPtrReceive fires once sent data has been processed. A generic exception is shown to the
     * user and makes the sequence stop.
     */
    private boolean initializeObject() {
        try {
            mPrinter = new Printer(2, 0, this);
        } catch (Epos2Exception e) {
        } catch (Exception e) {
            ShowMsg.showException(e, "Printer", this);
            return false;
        }

        mPrinter.setReceiveEventListener(this);

        return true;
    }
    /**
     * Empties the command buffer and drops the listener and the reference, so the next print
     * starts from an empty buffer. The null check lets it be called more than once.
     */
    private void finalizeObject() {
        if (mPrinter == null) {
            return;
        }

        mPrinter.clearCommandBuffer();

        mPrinter.setReceiveEventListener(null);

        mPrinter = null;
    }

    /**
     * Every failure after initialisation releases the printer object, because a half-built buffer
     * must not carry over to a retry. Any exception is shown in an alert, and the method then
     * returns true; callers here ignore the result.
     */
    private boolean runPrintReceiptSequence_Epson() {
        try {
            if (!initializeObject()) {
                return false;
            }

            if (!createReceiptData()) {
                finalizeObject();
                return false;
            }

            if (!printData()) {
                finalizeObject();
                return false;
            }
        } catch (Exception ex) {
            alertbox(fgen.mtitle, ex.toString());
        }

        return true;
    }
    /**
     * create_invdata catches its own exceptions and shows a toast. So this wrapper returns true
     * even when the query failed, and printing goes ahead with whatever commands were already
     * buffered.
     */
    private boolean createReceiptData() {
        if (mPrinter == null) {
            return false;
        }

        try {


            create_invdata();

        }catch (Exception ex){
            ShowMsg.showException(ex, "", this);return false;}

        return true;
    }
    /**
     * Queues text and barcode commands on mPrinter for every row of the selected voucher.
     * fgen.btnid picks the slip type, and the return value is only the last text block that was
     * built.
     */
    public String create_invdata() {
        String printData = "";

        try {
            Bluetooth_Printer_2inch_ThermalAPI bta = new Bluetooth_Printer_2inch_ThermalAPI();
            msgprint = "";
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);

            // Each column joins several fields with fgen.textseprator so they can be split back
            // out. For example, COL4 "R1<sep>C1<sep>250" gives reel no R1, second reel no C1 and
            // weight 250. The row is matched by comparing branch, type, voucher number and date,
            // all joined, against fgen.fstr. Because String.split reads its argument as a regex,
            // the separator is treated as a pattern.
            if(fgen.btnid.equals("300021")){
                feedList = wservice_json.getlistdata1(fgen.mcd, "",
                        "SELECT TRIM(A.VCHNUM)||'"+fgen.textseprator+"'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS COL1,"+
                                "A.ACODE||'"+fgen.textseprator+"'||B.ANAME AS COL2,"+
                                "TRIM(A.ICODE)||'"+fgen.textseprator+"'||C.INAME AS COL3,"+
                                "a.KCLREELNO||'"+fgen.textseprator+"'||A.COREELNO||'"+fgen.textseprator+"'||A.REELWOUT AS COL4,"+
                                "A.PSIZE||'"+fgen.textseprator+"'||A.GSM AS COL5 FROM REELVCH A,FAMST B,ITEM C "+
                                "WHERE TRIM(A.ACODE)=TRIM(B.ACODE) AND "+
                                "TRIM(A.ICODE)=TRIM(c.ICODE) AND A.BRANCHCD||A.TYPE||tRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='"+fgen.fstr+"'  ", "");
                if(feedList.size() > 0){

                    for (int i=0;i<feedList.size();i++){
                        team obj = feedList.get(i);

                        //HEAD MANIPULATION
                        mPrinter.addTextSize(1, 2);
                        mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                        mPrinter.addText(fgen.get_firm(fgen.mcd));

                        // Padding one dash to widths 2, 20, 15 and 5 gives a rule 42 dashes wide;
                        // the first two dashes go through font_Courier_32. printData still holds
                        // the previous row's closing rule, so on later rows this appends a second
                        // rule.
                        printData = printData + bta.font_Courier_32(StringUtils.rightPad("-", 2, "-")) + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
                        mPrinter.addTextSize(1, 1);
                        mPrinter.addFeedLine(1);
                        mPrinter.addText(printData.toString());
                        mPrinter.addTextSize(1, 2);
                        mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                        mPrinter.addText("Issue Slip");
                        // A blank line of the same widths is appended. The next addText therefore
                        // prints the dash rule again, followed by the blank line.
                        printData = printData + bta.font_Courier_32(StringUtils.rightPad(" ", 2, " ")) + StringUtils.rightPad(" ", 20, " ") + StringUtils.leftPad(" ", 15, " ") + StringUtils.leftPad(" ", 5, " ") + "\n";
                        mPrinter.addTextSize(1, 1);
                        mPrinter.addFeedLine(1);
                        mPrinter.addText(printData.toString());
                        mPrinter.addTextAlign(Printer.ALIGN_LEFT);
                        //BODY D MANIPULATION

                        printData = bta.font_Courier_38(StringUtils.rightPad("Doc No",7, " ")) + StringUtils.rightPad(":",2, " ") +
                                StringUtils.rightPad(obj.getcol1().split(fgen.textseprator)[0],12, " ")+ StringUtils.rightPad("Date",8, " ") + StringUtils.rightPad(":",2, " ") +obj.getcol1().split(fgen.textseprator)[1]+"\r\n";
                        // The name part of COL2, which is B.ANAME, printed on its own line without
                        // a label.
                        printData = printData + obj.getcol2().split(fgen.textseprator)[1].trim() + "\n";

                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("Item",7, " ")) + StringUtils.rightPad(":",2, " ") +
                                obj.getcol3().split(fgen.textseprator)[1]+ "\n";
                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("Size",7, " ")) + StringUtils.rightPad(":",2, " ") + StringUtils.rightPad(obj.getcol5().split(fgen.textseprator)[0],12, " ") +
                                StringUtils.rightPad("GSM",8, " ") + StringUtils.rightPad(":",2, " ") + obj.getcol5().split(fgen.textseprator)[1] +"\r\n";

                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("R/No",7, " ")) + StringUtils.rightPad(":",2, " ") +
                                StringUtils.rightPad(obj.getcol4().split(fgen.textseprator)[0],12, " ")+StringUtils.rightPad("S.R/No.",8, " ") + StringUtils.rightPad(":",2, " ") + obj.getcol4().split(fgen.textseprator)[1]+"\r\n";
                        // Index 2 of COL4 is the outgoing weight, REELWOUT. For example, "250"
                        // becomes "250 Kgs" plus 11 spaces, and the "*Issue*" tag after it is
                        // padded to 10.
                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("Weight",7, " ")) + StringUtils.rightPad(":",2, " ") + StringUtils.rightPad(obj.getcol4().split(fgen.textseprator)[2]+" Kgs",18 , " ") + StringUtils.rightPad("*Issue*",10 , " ")+"\r\n";

                        mPrinter.addText(printData);


                        printData = bta.font_Courier_32(StringUtils.rightPad("-",2,"-")) +StringUtils.rightPad("-",20,"-")+ StringUtils.leftPad("-", 15, "-")+StringUtils.leftPad("-", 5, "-")+"\n";
                        // msgprint keeps only the last closing rule.
                        msgprint = bta.font_Courier_32(printData);

                        mPrinter.addText(printData);
                        mPrinter.addTextSize(1, 1);
                        mPrinter.addLineSpace(10);

                        // The barcode encodes the reel number, index 0 of COL4, so the slip can be
                        // scanned back to its reel. The numeric settings are passed through to the
                        // printer library unchanged.
                        mPrinter.addBarcode(obj.getcol4().split(fgen.textseprator)[0], 6, 2, 0, 2, 100);
                    }
                }

            }


            // This is a separate if, not an else. The query matches the issue branch except that
            // COL4 carries REELWIN, the incoming weight, and the slip is titled as a return.
            if(fgen.btnid.equals("300022")){
                feedList = wservice_json.getlistdata1(fgen.mcd, "",
                        "SELECT TRIM(A.VCHNUM)||'"+fgen.textseprator+"'||TO_CHAR(A.VCHDATE,'DD/MM/YYYY') AS COL1,"+
                                "A.ACODE||'"+fgen.textseprator+"'||B.ANAME AS COL2,"+
                                "TRIM(A.ICODE)||'"+fgen.textseprator+"'||C.INAME AS COL3,"+
                                "a.KCLREELNO||'"+fgen.textseprator+"'||A.COREELNO||'"+fgen.textseprator+"'||A.REELWIN AS COL4,"+
                                "A.PSIZE||'"+fgen.textseprator+"'||A.GSM AS COL5 FROM REELVCH A,FAMST B,ITEM C "+
                                "WHERE TRIM(A.ACODE)=TRIM(B.ACODE) AND "+
                                "TRIM(A.ICODE)=TRIM(c.ICODE) AND A.BRANCHCD||A.TYPE||tRIM(A.VCHNUM)||TO_CHAR(A.VCHDATE,'DD/MM/YYYY')='"+fgen.fstr+"'  ", "");
                if(feedList.size() > 0){

                    for (int i=0;i<feedList.size();i++){
                        team obj = feedList.get(i);

                        //HEAD MANIPULATION
                        mPrinter.addTextSize(1, 2);
                        mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                        mPrinter.addText(fgen.get_firm(fgen.mcd));

                        printData = printData + bta.font_Courier_32(StringUtils.rightPad("-", 2, "-")) + StringUtils.rightPad("-", 20, "-") + StringUtils.leftPad("-", 15, "-") + StringUtils.leftPad("-", 5, "-") + "\n";
                        mPrinter.addTextSize(1, 1);
                        mPrinter.addFeedLine(1);
                        mPrinter.addText(printData.toString());
                        mPrinter.addTextSize(1, 2);
                        mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                        mPrinter.addText("Bit Reel (RETURN)");
                        printData = printData + bta.font_Courier_32(StringUtils.rightPad(" ", 2, " ")) + StringUtils.rightPad(" ", 20, " ") + StringUtils.leftPad(" ", 15, " ") + StringUtils.leftPad(" ", 5, " ") + "\n";
                        mPrinter.addTextSize(1, 1);
                        mPrinter.addFeedLine(1);
                        mPrinter.addText(printData.toString());
                        mPrinter.addTextAlign(Printer.ALIGN_LEFT);
                        //BODY D MANIPULATION

                        printData = bta.font_Courier_38(StringUtils.rightPad("Doc No",7, " ")) + StringUtils.rightPad(":",2, " ") +
                                StringUtils.rightPad(obj.getcol1().split(fgen.textseprator)[0],12, " ")+ StringUtils.rightPad("Date",8, " ") + StringUtils.rightPad(":",2, " ") +obj.getcol1().split(fgen.textseprator)[1]+"\r\n";
                        printData = printData + obj.getcol2().split(fgen.textseprator)[1].trim() + "\n";

                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("Item",7, " ")) + StringUtils.rightPad(":",2, " ") +
                                obj.getcol3().split(fgen.textseprator)[1]+ "\n";
                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("Size",7, " ")) + StringUtils.rightPad(":",2, " ") + StringUtils.rightPad(obj.getcol5().split(fgen.textseprator)[0],12, " ") +
                                StringUtils.rightPad("GSM",8, " ") + StringUtils.rightPad(":",2, " ") + obj.getcol5().split(fgen.textseprator)[1] +"\r\n";

                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("R/No",7, " ")) + StringUtils.rightPad(":",2, " ") +
                                StringUtils.rightPad(obj.getcol4().split(fgen.textseprator)[0],12, " ")+StringUtils.rightPad("S.R/No.",8, " ") + StringUtils.rightPad(":",2, " ") + obj.getcol4().split(fgen.textseprator)[1]+"\r\n";
                        // Same layout as the issue slip; the tag here is "*RETURN*", padded to 10.
                        printData = printData + bta.font_Courier_38(StringUtils.rightPad("Weight",7, " ")) + StringUtils.rightPad(":",2, " ") + StringUtils.rightPad(obj.getcol4().split(fgen.textseprator)[2]+" Kgs",18 , " ") + StringUtils.rightPad("*RETURN*",10 , " ")+"\r\n";

                        mPrinter.addText(printData);


                        printData = bta.font_Courier_32(StringUtils.rightPad("-",2,"-")) +StringUtils.rightPad("-",20,"-")+ StringUtils.leftPad("-", 15, "-")+StringUtils.leftPad("-", 5, "-")+"\n";
                        msgprint = bta.font_Courier_32(printData);

                        mPrinter.addText(printData);
                        mPrinter.addTextSize(1, 1);
                        mPrinter.addLineSpace(10);

                        mPrinter.addBarcode(obj.getcol4().split(fgen.textseprator)[0], 6, 2, 0, 2, 100);
                    }
                }

            }

            // The footer, feed and cut are queued once after all rows. This happens even when
            // neither btnid matched, so a slip with only the footer and cut is printed.
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);
            mPrinter.addText("\n\n* Printed by Sample Ledger *");
            mPrinter.addTextSize(1, 1);
            mPrinter.addFeedLine(1);
            mPrinter.addCut(Printer.CUT_FEED);

        }catch (Exception ex){
            // Any failure, whether in the query, the split indexes or a printer command, ends up
            // here. Commands queued before the failure stay in the buffer.
            Toast.makeText(this, "Check Network Or Try Again", Toast.LENGTH_LONG).show();
        }
        return printData;
    }
    /**
     * Shows a simple dialog whose OK button only closes it.
     */
    public void alertbox(String title, String mymessage)
    {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)

                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}
                        })
                .show();
    }
    /**
     * Connects, reads status and sends the buffered commands. sendData returns before printing
     * finishes; the outcome arrives later in onPtrReceive. On a status or send failure the printer
     * is disconnected here, and the caller then releases the object.
     */
    private boolean printData() {
        if (mPrinter == null) {
            return false;
        }

        if (!connectPrinter()) {
            return false;
        }

        PrinterStatusInfo status = mPrinter.getStatus();

        dispPrinterWarnings(status);

        // Only connection and online state block sending here. Conditions such as cover open or
        // paper empty are reported through makeErrorMessage in the callback.
        if (!isPrintable(status)) {
            ShowMsg.showMsg(makeErrorMessage(status), this);
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
            }
            return false;
        }

        try {
            mPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            ShowMsg.showException(e, "sendData", this);
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
            }
            return false;
        }

        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8960 is the request code used in connectPrinter for the address picker. The sequence
        // reruns only if an address was actually saved when that screen returned.
        if (requestCode == 8960 && !fgen.readfile(fgen.file_bt).trim().equals("")) {
            enable_bt();
            runPrintReceiptSequence_Epson();
        }
    }

    private boolean connectPrinter() {
        boolean isBeginTransaction = false;

        if (mPrinter == null) {
            return false;
        }

        // With no saved address the picker opens and false is returned, so the caller releases the
        // object; printing resumes from onActivityResult.
        if (fgen.readfile(fgen.file_bt).trim().equals("")) {
            Intent intent = new Intent(getApplicationContext(), BTDeviceList.class);
            startActivityForResult(intent, 8960);
            return false;
        }

        try {

            String bt_variable = fgen.readfile(fgen.file_bt).trim();
            // If the saved text contains the two characters "/n" (a slash and n, not a newline),
            // the part after them is used as the full target, e.g. "name/nBT:X" gives "BT:X".
            // Otherwise "BT:" is put in front, e.g. "X" becomes "BT:X".
            String mbtaddr = (bt_variable.contains("/n") == true) ? bt_variable.split("/n")[1] : "BT:" + bt_variable;
            mPrinter.connect(mbtaddr, Printer.PARAM_DEFAULT);
        }
        catch (Exception e) {
            ShowMsg.showException(e, "connect", this); return false;
        }

        try {
            mPrinter.beginTransaction();
            isBeginTransaction = true;
        }
        catch (Exception e) {
            ShowMsg.showException(e, "beginTransaction", this);
        }

        // When beginTransaction fails the printer is disconnected. Only a failed disconnect
        // returns false, so a successful disconnect still returns true.
        if (isBeginTransaction == false) {
            try {
                mPrinter.disconnect();
            }
            catch (Epos2Exception e) {
                return false;
            }
        }

        return true;
    }
    /**
     * Builds the near-end paper and low-battery warnings. A null status means there is nothing to
     * check.
     */
    private void dispPrinterWarnings(PrinterStatusInfo status) {
        String warningsMsg = "";

        if (status == null) {
            return;
        }

        if (status.getPaper() == Printer.PAPER_NEAR_END) {
            warningsMsg += getString(R.string.handlingmsg_warn_receipt_near_end);
        }

        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_1) {
            warningsMsg += getString(R.string.handlingmsg_warn_battery_near_end);
        }


    }
    /**
     * A null status counts as not printable. Otherwise the printer must be both connected and
     * online.
     */
    private boolean isPrintable(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }

        if (status.getConnection() == Printer.FALSE) {
            return false;
        }
        else if (status.getOnline() == Printer.FALSE) {
            return false;
        }
        else {
            ;//print available
        }

        return true;
    }
    /**
     * Appends one message for every condition that holds, always in this order. It returns an
     * empty string when nothing is wrong. status must be non-null.
     */
    private String makeErrorMessage(PrinterStatusInfo status) {
        String msg = "";

        if (status.getOnline() == Printer.FALSE) {
            msg += getString(R.string.handlingmsg_err_offline);
        }
        if (status.getConnection() == Printer.FALSE) {
            msg += getString(R.string.handlingmsg_err_no_response);
        }
        if (status.getCoverOpen() == Printer.TRUE) {
            msg += getString(R.string.handlingmsg_err_cover_open);
        }
        if (status.getPaper() == Printer.PAPER_EMPTY) {
            msg += getString(R.string.handlingmsg_err_receipt_end);
        }
        if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == Printer.SWITCH_ON) {
            msg += getString(R.string.handlingmsg_err_paper_feed);
        }
        if (status.getErrorStatus() == Printer.MECHANICAL_ERR || status.getErrorStatus() == Printer.AUTOCUTTER_ERR) {
            msg += getString(R.string.handlingmsg_err_autocutter);
            msg += getString(R.string.handlingmsg_err_need_recover);
        }
        if (status.getErrorStatus() == Printer.UNRECOVER_ERR) {
            msg += getString(R.string.handlingmsg_err_unrecover);
        }
        // Overheat messages name the part that overheated: head, motor or battery. Wrong paper is
        // reported separately.
        if (status.getErrorStatus() == Printer.AUTORECOVER_ERR) {
            if (status.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {
                msg += getString(R.string.handlingmsg_err_overheat);
                msg += getString(R.string.handlingmsg_err_head);
            }
            if (status.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {
                msg += getString(R.string.handlingmsg_err_overheat);
                msg += getString(R.string.handlingmsg_err_motor);
            }
            if (status.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {
                msg += getString(R.string.handlingmsg_err_overheat);
                msg += getString(R.string.handlingmsg_err_battery);
            }
            if (status.getAutoRecoverError() == Printer.WRONG_PAPER) {
                msg += getString(R.string.handlingmsg_err_wrong_paper);
            }
        }
        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {
            msg += getString(R.string.handlingmsg_err_battery_real_end);
        }

        return msg;
    }
    @Override
    public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
        runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                ShowMsg.showResult(code, makeErrorMessage(status), printStk.this);

                dispPrinterWarnings(status);

                new Thread(new Runnable() {
                    public void run() {
                        disconnectPrinter();
                    }
                }).start();
            }
        });
    }
    /**
     * Ends the transaction, then disconnects; each step's failure is reported on the UI thread
     * without stopping the next step. finalizeObject always runs at the end, so the next print
     * creates a fresh object.
     */
    private void disconnectPrinter() {
        if (mPrinter == null) {
            return;
        }

        try {
            mPrinter.endTransaction();
        }
        catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    ShowMsg.showException(e, "endTransaction", printStk.this);
                }
            });
        }

        try {
            mPrinter.disconnect();
        }
        catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    ShowMsg.showException(e, "disconnect", printStk.this);
                }
            });
        }

        finalizeObject();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mpi_inv, menu);
        return true;
    }
    /**
     * btaddr opens the disc_bt screen. btclean empties the saved address file, so the next connect
     * attempt opens the picker again.
     */
    public  boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.btaddr:
                startActivity(new Intent(this, disc_bt.class));
                break;
            case R.id.btclean:
                fgen.writefile(fgen.file_bt, "");
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }
}
