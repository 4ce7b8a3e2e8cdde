/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files call.
 */
package com.epson.epos2.discovery;

/** A printer found by {@link Discovery}: its name and the target that Printer.connect takes. */
public class DeviceInfo {
    private final String deviceName;
    private final String target;

    DeviceInfo(String deviceName, String target) {
        this.deviceName = deviceName;
        this.target = target;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** For example "BT:00:01:90:AA:BB:CC". */
    public String getTarget() {
        return target;
    }
}
