/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files call.
 */
package com.epson.epos2.discovery;

/** Told of each printer found, on the main looper. */
public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
