/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files call.
 */
package com.epson.epos2.discovery;

/**
 * What {@link Discovery#start} looks for. disc_bt sets a device type and the Epson filter;
 * the stand-in keeps them but reports every device a test has registered.
 */
public class FilterOption {
    private int deviceType;
    private int epsonFilter;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }
}
