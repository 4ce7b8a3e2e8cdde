/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files call.
 */
package com.epson.epos2.printer;

/**
 * Told the result of each {@link Printer#sendData(int)}: code is {@link Printer#CODE_SUCCESS} or
 * one of the Printer.CODE_ERR_* codes, status is the printer's state after the job.
 * The stand-in calls it on the main looper, after the sendData call has returned.
 */
public interface ReceiveListener {
    void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId);
}
