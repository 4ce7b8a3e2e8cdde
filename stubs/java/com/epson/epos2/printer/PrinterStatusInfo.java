/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files call.
 */
package com.epson.epos2.printer;

/**
 * A snapshot of the printer's state, as {@link Printer#getStatus()} and the
 * {@link ReceiveListener} hand it over. Values are Printer constants: TRUE/FALSE, PAPER_*,
 * SWITCH_*, the *_ERR error statuses, the auto-recover errors (HEAD_OVERHEAT, ...) and
 * BATTERY_LEVEL_*. Only the stand-in builds one.
 */
public class PrinterStatusInfo {
    /**
     * Only nine fields are kept; the real class reports further printer state, such as the drawer
     * and buzzer.
     */
    private final int connection;
    private final int online;
    private final int coverOpen;
    private final int paper;
    private final int paperFeed;
    private final int panelSwitch;
    private final int errorStatus;
    private final int autoRecoverError;
    private final int batteryLevel;

    PrinterStatusInfo(int connection, int online, int coverOpen, int paper, int paperFeed,
                      int panelSwitch, int errorStatus, int autoRecoverError, int batteryLevel) {
        this.connection = connection;
        this.online = online;
        this.coverOpen = coverOpen;
        this.paper = paper;
        this.paperFeed = paperFeed;
        this.panelSwitch = panelSwitch;
        this.errorStatus = errorStatus;
        this.autoRecoverError = autoRecoverError;
        this.batteryLevel = batteryLevel;
    }

    public int getConnection() { return connection; }
    public int getOnline() { return online; }
    public int getCoverOpen() { return coverOpen; }
    public int getPaper() { return paper; }
    public int getPaperFeed() { return paperFeed; }
    public int getPanelSwitch() { return panelSwitch; }
    public int getErrorStatus() { return errorStatus; }
    public int getAutoRecoverError() { return autoRecoverError; }
    public int getBatteryLevel() { return batteryLevel; }

    @Override
    public String toString() {
        return "PrinterStatusInfo{connection=" + connection + ", online=" + online
                + ", coverOpen=" + coverOpen + ", paper=" + paper + ", paperFeed=" + paperFeed
                + ", panelSwitch=" + panelSwitch + ", errorStatus=" + errorStatus
                + ", autoRecoverError=" + autoRecoverError + ", batteryLevel=" + batteryLevel + "}";
    }
}
