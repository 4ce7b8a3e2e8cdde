/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files (printStk, mpi_issue, mpi_inv) call, plus a few
 * static hooks that only tests call. A printer is a device: this one takes the job and
 * reports back, it prints nothing.
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A receipt printer, reached by a target "BT:&lt;address&gt;" or "TCP:&lt;address&gt;".
 *
 * <p>Each add* call appends one item to the command buffer, as a string
 * {@code KIND:arg,arg,...}; where an item carries text or barcode data, that is its last
 * argument, taken verbatim (so it may itself hold commas, newlines and escape bytes):
 * <pre>
 *   TEXT:&lt;text&gt;                 TEXT_SIZE:w,h          TEXT_ALIGN:align     TEXT_LANG:lang
 *   TEXT_STYLE:reverse,ul,em,color  TEXT_SMOOTH:smooth     FEED_LINE:n          LINE_SPACE:n
 *   BARCODE:type,hri,font,width,height,&lt;data&gt;
 *   IMAGE:x,y,width,height,color,mode,halftone,brightness,compress
 *   CUT:type   PAGE_BEGIN   PAGE_AREA:x,y,w,h   PAGE_DIRECTION:dir   PAGE_POSITION:x,y   PAGE_END
 * </pre>
 * {@link #sendData(int)} (after {@link #connect(String, int)}) hands the buffer to the device:
 * it is kept as a printed job (read it with {@link #lastJob()}, {@link #lastJobText()},
 * {@link #printedJobs()}; {@link #lastSentJob()} also shows a job that failed) and the
 * {@link ReceiveListener} is told {@link #CODE_SUCCESS} on the
 * main looper (a Robolectric test idles the main looper to see it). A test makes the next
 * send fail with {@link #failNextSendWith(int)}, the next sendData throw with
 * {@link #rejectNextSendWith(int)}, the next status read show a fault with
 * {@link #failNextStatusWith(int)}, and clears all of it with {@link #reset()}.
 * The buffer stays until {@link #clearCommandBuffer()}, as the callers expect.
 */
public class Printer {

    // ---- printer series and language model (constructor) ----
    public static final int TM_P20 = 2;
    public static final int MODEL_ANK = 0;

    // ---- common values ----
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    /** "Use the printer's default" for any int parameter (timeouts, styles, ...). */
    public static final int PARAM_DEFAULT = -2;
    /** A status field that does not apply (e.g. the auto-recover error when there is none). */
    public static final int UNKNOWN = -3;

    // ---- addTextAlign: 0 left, 1 center, 2 right ----
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    // ---- addBarcode types, numbered 0 UPC-A, 1 UPC-E, 2 EAN13, 3 JAN13, 4 EAN8, 5 JAN8,
    //      6 CODE39, 7 ITF, 8 CODABAR, 9 CODE93, 10 CODE128 (mpi_inv passes 6 for CODE39) ----
    public static final int BARCODE_UPC_A = 0;
    public static final int BARCODE_CODE39 = 6;
    private static final int BARCODE_TYPE_MAX = 10;

    // ---- barcode human-readable text: 0 none, 1 above, 2 below, 3 both ----
    public static final int HRI_BELOW = 2;
    // ---- fonts: 0 A, 1 B, 2 C, 3 D, 4 E ----
    public static final int FONT_A = 0;

    // ---- addCut: 0 cut without feed, 1 feed then cut (mpi_inv passes 1) ----
    public static final int CUT_FEED = 1;

    // ---- addImage ----
    public static final int COLOR_1 = 1;
    public static final int MODE_MONO = 0;
    public static final int HALFTONE_DITHER = 0;

    // ---- page mode ----
    public static final int DIRECTION_TOP_TO_BOTTOM = 1;

    // ---- PrinterStatusInfo values ----
    public static final int PAPER_OK = 0;
    public static final int PAPER_NEAR_END = 1;
    public static final int PAPER_EMPTY = 2;
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    public static final int NO_ERR = 0;
    public static final int MECHANICAL_ERR = 1;
    public static final int AUTOCUTTER_ERR = 2;
    public static final int UNRECOVER_ERR = 3;
    public static final int AUTORECOVER_ERR = 4;
    public static final int HEAD_OVERHEAT = 1;
    public static final int MOTOR_OVERHEAT = 2;
    public static final int BATTERY_OVERHEAT = 3;
    public static final int WRONG_PAPER = 4;
    public static final int BATTERY_LEVEL_0 = 0;
    public static final int BATTERY_LEVEL_1 = 1;
    public static final int BATTERY_LEVEL_6 = 6;

    // ---- result codes handed to ReceiveListener.onPtrReceive ----
    public static final int CODE_SUCCESS = 0;
    /** No answer from the printer: status says not connected. */
    public static final int CODE_ERR_TIMEOUT = 1;
    /** The printer is gone: status says not connected. */
    public static final int CODE_ERR_NOT_FOUND = 2;
    /** The link dropped: status says not connected. */
    public static final int CODE_ERR_DISCONNECT = 3;
    /** Offline with no other cause: status says online FALSE. */
    public static final int CODE_ERR_OFFLINE = 4;
    /** Cover open: coverOpen TRUE, offline. */
    public static final int CODE_ERR_COVER_OPEN = 5;
    /** Paper out: paper PAPER_EMPTY, offline. */
    public static final int CODE_ERR_EMPTY = 6;
    /** Feed button held: paperFeed TRUE, panelSwitch SWITCH_ON, offline. */
    public static final int CODE_ERR_PAPER_FEED = 7;
    /** Cutter jammed: errorStatus AUTOCUTTER_ERR, offline. */
    public static final int CODE_ERR_CUTTER = 8;
    /** Mechanical fault: errorStatus MECHANICAL_ERR, offline. */
    public static final int CODE_ERR_MECHANICAL = 9;
    /** Fault that needs service: errorStatus UNRECOVER_ERR, offline. */
    public static final int CODE_ERR_UNRECOVERABLE = 10;
    /** Print head too hot: errorStatus AUTORECOVER_ERR, autoRecoverError HEAD_OVERHEAT. */
    public static final int CODE_ERR_AUTORECOVER = 11;
    /** Wrong paper loaded: errorStatus AUTORECOVER_ERR, autoRecoverError WRONG_PAPER. */
    public static final int CODE_ERR_WRONG_PAPER = 12;
    /** Battery flat: batteryLevel BATTERY_LEVEL_0, offline. */
    public static final int CODE_ERR_BATTERY_LOW = 13;
    /** Any other failure: offline. */
    public static final int CODE_ERR_FAILURE = 14;

    // ====================================================================================
    // What the device has done, for tests. Shared by all Printer objects (one device).
    // ====================================================================================

    private static final Object LOCK = new Object();
    private static final List<List<String>> printed = new ArrayList<>();
    private static List<String> lastSent = Collections.emptyList();
    private static String lastTarget;
    private static Integer lastResultCode;
    private static Integer nextSendCode;
    private static Integer nextSendRejection;
    private static Integer nextStatusCode;
    private static int jobCounter;

    /** Items of the last job that printed (reported CODE_SUCCESS); empty if none has. */
    public static List<String> lastJob() {
        synchronized (LOCK) {
            return printed.isEmpty() ? Collections.<String>emptyList() : printed.get(printed.size() - 1);
        }
    }

    /**
     * The last printed job's text as it comes out of the printer: TEXT items in order, each
     * FEED_LINE:n as n line breaks, BARCODE data on a line of its own; "" if nothing printed.
     * Escape bytes inside the text are kept.
     */
    public static String lastJobText() {
        StringBuilder sb = new StringBuilder();
        for (String item : lastJob()) {
            if (item.startsWith("TEXT:")) {
                sb.append(item.substring(5));
            } else if (item.startsWith("FEED_LINE:")) {
                int n = Integer.parseInt(item.substring(10));
                for (int i = 0; i < n; i++) {
                    sb.append('\n');
                }
            } else if (item.startsWith("BARCODE:")) {
                String[] parts = item.substring(8).split(",", 6);
                sb.append('\n').append(parts.length == 6 ? parts[5] : "").append('\n');
            }
        }
        return sb.toString();
    }

    /** Items of the last job handed to sendData, printed or failed; empty if none. */
    public static List<String> lastSentJob() {
        synchronized (LOCK) {
            return lastSent;
        }
    }

    /** Every job that printed since the last {@link #reset()}, oldest first. */
    public static List<List<String>> printedJobs() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(printed));
        }
    }

    /** The target of the last sendData (printed or not), or null. */
    public static String lastTarget() {
        synchronized (LOCK) {
            return lastTarget;
        }
    }

    /** The code reported for the last sendData, or null if none was sent. */
    public static Integer lastResultCode() {
        synchronized (LOCK) {
            return lastResultCode;
        }
    }

    /**
     * Tests only: the next sendData takes the job but does not print it; the listener is told
     * {@code code} (a CODE_ERR_* value) with a status showing the matching fault.
     */
    public static void failNextSendWith(int code) {
        synchronized (LOCK) {
            nextSendCode = code;
        }
    }

    /** Tests only: the next sendData throws an Epos2Exception with this ERR_* status. */
    public static void rejectNextSendWith(int errorStatus) {
        synchronized (LOCK) {
            nextSendRejection = errorStatus;
        }
    }

    /**
     * Tests only: the next getStatus() shows the fault of this CODE_ERR_* code (CODE_ERR_OFFLINE
     * or CODE_ERR_DISCONNECT make the app's isPrintable check fail).
     */
    public static void failNextStatusWith(int code) {
        synchronized (LOCK) {
            nextStatusCode = code;
        }
    }

    /** Tests only: forget printed jobs and pending failures. */
    public static void reset() {
        synchronized (LOCK) {
            printed.clear();
            lastSent = Collections.emptyList();
            lastTarget = null;
            lastResultCode = null;
            nextSendCode = null;
            nextSendRejection = null;
            nextStatusCode = null;
            jobCounter = 0;
        }
    }

    // ====================================================================================
    // One printer object
    // ====================================================================================

    private final List<String> buffer = new ArrayList<>();
    private ReceiveListener listener;
    private String target;
    private boolean inTransaction;
    private boolean inPage;
    private boolean sending;

    /**
     * The context is never used and the series and language are only checked for being negative,
     * whereas the real SDK needs the context to reach the device over Bluetooth or the network.
     */
    public Printer(int series, int lang, Context context) throws Epos2Exception {
        if (series < 0 || lang < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    public synchronized void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    private synchronized ReceiveListener listener() {
        return listener;
    }

    // ---- building the job ----

    public synchronized void addText(String data) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        buffer.add("TEXT:" + data);
    }

    public synchronized void addTextSize(int width, int height) throws Epos2Exception {
        checkRange(width, 1, 8);
        checkRange(height, 1, 8);
        buffer.add("TEXT_SIZE:" + width + "," + height);
    }

    public synchronized void addTextAlign(int align) throws Epos2Exception {
        checkRange(align, ALIGN_LEFT, ALIGN_RIGHT);
        buffer.add("TEXT_ALIGN:" + align);
    }

    public synchronized void addTextLang(int lang) throws Epos2Exception {
        checkRange(lang, 0, 10);
        buffer.add("TEXT_LANG:" + lang);
    }

    public synchronized void addTextStyle(int reverse, int ul, int em, int color) throws Epos2Exception {
        checkRange(reverse, FALSE, TRUE);
        checkRange(ul, FALSE, TRUE);
        checkRange(em, FALSE, TRUE);
        checkRange(color, 0, 4);
        buffer.add("TEXT_STYLE:" + reverse + "," + ul + "," + em + "," + color);
    }

    public synchronized void addTextSmooth(int smooth) throws Epos2Exception {
        checkRange(smooth, FALSE, TRUE);
        buffer.add("TEXT_SMOOTH:" + smooth);
    }

    public synchronized void addFeedLine(int line) throws Epos2Exception {
        checkRange(line, 0, 255);
        buffer.add("FEED_LINE:" + line);
    }

    public synchronized void addLineSpace(int linespc) throws Epos2Exception {
        checkRange(linespc, 0, 255);
        buffer.add("LINE_SPACE:" + linespc);
    }

    public synchronized void addBarcode(String data, int type, int hri, int font, int width, int height)
            throws Epos2Exception {
        if (data == null || data.isEmpty()) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        if (type < 0 || type > BARCODE_TYPE_MAX) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        checkRange(hri, 0, 3);
        checkRange(font, 0, 4);
        checkRange(width, 2, 6);
        checkRange(height, 1, 255);
        buffer.add("BARCODE:" + type + "," + hri + "," + font + "," + width + "," + height + "," + data);
    }

    /**
     * Only the arguments are recorded: the bitmap's pixels are never read, and color, mode,
     * halftone, brightness and compress go unchecked, whereas the real SDK turns the image into
     * print data.
     */
    public synchronized void addImage(Bitmap data, int x, int y, int width, int height, int color,
                                      int mode, int halftone, double brightness, int compress)
            throws Epos2Exception {
        if (data == null || x < 0 || y < 0 || width < 1 || height < 1) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        buffer.add("IMAGE:" + x + "," + y + "," + width + "," + height + "," + color + "," + mode
                + "," + halftone + "," + brightness + "," + compress);
    }

    public synchronized void addCut(int type) throws Epos2Exception {
        checkRange(type, 0, CUT_FEED);
        buffer.add("CUT:" + type);
    }

    public synchronized void addPageBegin() throws Epos2Exception {
        if (inPage) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        inPage = true;
        buffer.add("PAGE_BEGIN");
    }

    public synchronized void addPageArea(int x, int y, int width, int height) throws Epos2Exception {
        requirePage();
        if (x < 0 || y < 0 || width < 1 || height < 1) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        buffer.add("PAGE_AREA:" + x + "," + y + "," + width + "," + height);
    }

    public synchronized void addPageDirection(int direction) throws Epos2Exception {
        requirePage();
        checkRange(direction, 0, 3);
        buffer.add("PAGE_DIRECTION:" + direction);
    }

    public synchronized void addPagePosition(int x, int y) throws Epos2Exception {
        requirePage();
        if (x < 0 || y < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        buffer.add("PAGE_POSITION:" + x + "," + y);
    }

    public synchronized void addPageEnd() throws Epos2Exception {
        requirePage();
        inPage = false;
        buffer.add("PAGE_END");
    }

    /** Empties the command buffer (the job being built). */
    public synchronized void clearCommandBuffer() {
        buffer.clear();
        inPage = false;
    }

    // ---- talking to the device ----

    /** target: "BT:&lt;address&gt;" or "TCP:&lt;address&gt;"; anything else fails with ERR_CONNECT. */
    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        // The timeout is ignored and no Bluetooth or TCP link is opened, so only the form of the
        // target decides success; the real SDK tries to reach the printer and fails when none
        // answers.
        if (this.target != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        if (!isTarget(target)) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        this.target = target.trim();
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        target = null;
        inTransaction = false;
    }

    public synchronized void beginTransaction() throws Epos2Exception {
        if (target == null || inTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        inTransaction = true;
    }

    public synchronized void endTransaction() throws Epos2Exception {
        if (target == null || !inTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        inTransaction = false;
    }

    /** Connected and online with paper, unless a test asked for a fault. */
    public PrinterStatusInfo getStatus() {
        Integer code;
        synchronized (LOCK) {
            code = nextStatusCode;
            nextStatusCode = null;
        }
        if (code != null) {
            return statusFor(code);
        }
        synchronized (this) {
            return target == null ? statusFor(CODE_ERR_DISCONNECT) : statusFor(CODE_SUCCESS);
        }
    }

    /**
     * Hands the buffer to the device. It is kept as a printed job, and the listener is told the
     * result on the main looper once this call has returned.
     */
    public void sendData(int timeout) throws Epos2Exception {
        // The timeout is ignored: nothing travels to a device, and the result is posted for the
        // next turn of the main looper instead of arriving after a real print.
        final List<String> job;
        final String jobTarget;
        synchronized (this) {
            if (target == null) {
                throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
            }
            if (sending) {
                throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
            }
            job = Collections.unmodifiableList(new ArrayList<>(buffer));
            jobTarget = target;
        }
        final int code;
        final String jobId;
        synchronized (LOCK) {
            if (nextSendRejection != null) {
                int status = nextSendRejection;
                nextSendRejection = null;
                throw new Epos2Exception(status);
            }
            code = nextSendCode == null ? CODE_SUCCESS : nextSendCode;
            nextSendCode = null;
            lastSent = job;
            lastTarget = jobTarget;
            lastResultCode = code;
            if (code == CODE_SUCCESS) {
                printed.add(job);
            }
            jobId = String.valueOf(++jobCounter);
        }
        synchronized (this) {
            sending = true;
        }
        final PrinterStatusInfo status = statusFor(code);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                synchronized (Printer.this) {
                    sending = false;
                }
                ReceiveListener l = listener();
                if (l != null) {
                    l.onPtrReceive(Printer.this, code, status, jobId);
                }
            }
        };
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException noAndroid) {
            // plain JVM without a main looper: report at once
        }
        if (main != null) {
            new Handler(main).post(report);
        } else {
            report.run();
        }
    }

    // ---- helpers ----

    private static boolean isTarget(String target) {
        if (target == null) {
            return false;
        }
        String t = target.trim();
        String address;
        if (t.startsWith("BT:")) {
            address = t.substring(3);
        } else if (t.startsWith("TCP:")) {
            address = t.substring(4);
        } else {
            return false;
        }
        return !address.trim().isEmpty();
    }

    private static void checkRange(int value, int min, int max) throws Epos2Exception {
        if (value != PARAM_DEFAULT && (value < min || value > max)) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    private void requirePage() throws Epos2Exception {
        if (!inPage) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }

    /** The printer's state that goes with a result code. */
    static PrinterStatusInfo statusFor(int code) {
        int connection = TRUE, online = TRUE, coverOpen = FALSE, paper = PAPER_OK, paperFeed = FALSE;
        int panelSwitch = SWITCH_OFF, errorStatus = NO_ERR, autoRecover = UNKNOWN, battery = BATTERY_LEVEL_6;
        switch (code) {
            case CODE_SUCCESS:
                break;
            case CODE_ERR_TIMEOUT:
            case CODE_ERR_NOT_FOUND:
            case CODE_ERR_DISCONNECT:
                connection = FALSE;
                online = FALSE;
                break;
            case CODE_ERR_COVER_OPEN:
                online = FALSE;
                coverOpen = TRUE;
                break;
            case CODE_ERR_EMPTY:
                online = FALSE;
                paper = PAPER_EMPTY;
                break;
            case CODE_ERR_PAPER_FEED:
                online = FALSE;
                paperFeed = TRUE;
                panelSwitch = SWITCH_ON;
                break;
            case CODE_ERR_CUTTER:
                online = FALSE;
                errorStatus = AUTOCUTTER_ERR;
                break;
            case CODE_ERR_MECHANICAL:
                online = FALSE;
                errorStatus = MECHANICAL_ERR;
                break;
            case CODE_ERR_UNRECOVERABLE:
                online = FALSE;
                errorStatus = UNRECOVER_ERR;
                break;
            case CODE_ERR_AUTORECOVER:
                online = FALSE;
                errorStatus = AUTORECOVER_ERR;
                autoRecover = HEAD_OVERHEAT;
                break;
            case CODE_ERR_WRONG_PAPER:
                online = FALSE;
                errorStatus = AUTORECOVER_ERR;
                autoRecover = WRONG_PAPER;
                break;
            case CODE_ERR_BATTERY_LOW:
                online = FALSE;
                battery = BATTERY_LEVEL_0;
                break;
            case CODE_ERR_OFFLINE:
            case CODE_ERR_FAILURE:
            default:
                online = FALSE;
                break;
        }
        return new PrinterStatusInfo(connection, online, coverOpen, paper, paperFeed, panelSwitch,
                errorStatus, autoRecover, battery);
    }
}
