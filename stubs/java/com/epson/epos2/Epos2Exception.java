/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files (printStk, mpi_issue, mpi_inv, disc_bt) call, plus the
 * few statuses the stand-in itself throws.
 */
package com.epson.epos2;

/**
 * What a printer or discovery call throws when it cannot do what was asked.
 * {@link #getErrorStatus()} tells why, as one of the ERR_* constants.
 */
public class Epos2Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /** An argument is out of range (null text, bad size, missing image, ...). */
    public static final int ERR_PARAM = 1;
    /** connect(): the target is not "BT:&lt;address&gt;" or "TCP:&lt;address&gt;". */
    public static final int ERR_CONNECT = 2;
    /** The call does not fit the object's state (send before connect, double connect, ...). */
    public static final int ERR_ILLEGAL = 3;
    /** The object is still busy with an earlier call (a send whose result is not yet reported). */
    public static final int ERR_PROCESSING = 4;
    /** Anything else. */
    public static final int ERR_FAILURE = 5;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super(nameOf(errorStatus));
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    private static String nameOf(int status) {
        switch (status) {
            case ERR_PARAM: return "ERR_PARAM";
            case ERR_CONNECT: return "ERR_CONNECT";
            case ERR_ILLEGAL: return "ERR_ILLEGAL";
            case ERR_PROCESSING: return "ERR_PROCESSING";
            case ERR_FAILURE: return "ERR_FAILURE";
            default: return "ERR_" + status;
        }
    }
}
