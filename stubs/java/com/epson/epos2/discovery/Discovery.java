/*
 * Stand-in for the Epson ePOS2 printer SDK (com.epson.epos2), a device SDK that is not served
 * here. It holds only what the app's files (disc_bt) call, plus static hooks that only tests
 * call. Printers are devices: nothing is searched for; the stand-in finds the printers a test
 * has registered with addDevice, and none otherwise.
 */
package com.epson.epos2.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for printers. {@link #start} reports each registered device to the listener on the
 * main looper (a Robolectric test idles the main looper to see them); a device registered
 * while a search runs is reported to it too. {@link #stop} ends the search; stopping a search
 * that is not running does nothing. Starting while a search runs replaces it.
 */
public class Discovery {

    private static final Object LOCK = new Object();
    private static final List<DeviceInfo> devices = new ArrayList<>();
    private static DiscoveryListener running;
    /** Bumped on every start and stop, so reports of an ended search are dropped. */
    private static int generation;

    private Discovery() {
    }

    public static void start(Context context, FilterOption filterOption, DiscoveryListener listener)
            throws Epos2Exception {
        if (context == null || filterOption == null || listener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        List<DeviceInfo> found;
        int gen;
        synchronized (LOCK) {
            running = listener;
            gen = ++generation;
            found = new ArrayList<>(devices);
        }
        for (DeviceInfo d : found) {
            report(gen, listener, d);
        }
    }

    public static void stop() throws Epos2Exception {
        synchronized (LOCK) {
            running = null;
            generation++;
        }
    }

    /** Tests only: a printer that the next searches (and a running one) find. */
    public static void addDevice(String deviceName, String target) {
        DeviceInfo d = new DeviceInfo(deviceName, target);
        DiscoveryListener l;
        int gen;
        synchronized (LOCK) {
            devices.add(d);
            l = running;
            gen = generation;
        }
        if (l != null) {
            report(gen, l, d);
        }
    }

    /** Tests only: whether a search is running (started and not stopped). */
    public static boolean isRunning() {
        synchronized (LOCK) {
            return running != null;
        }
    }

    /** Tests only: forget registered printers and stop any search. */
    public static void reset() {
        synchronized (LOCK) {
            devices.clear();
            running = null;
            generation++;
        }
    }

    private static void report(final int gen, final DiscoveryListener listener, final DeviceInfo d) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (gen != generation) {
                        return;
                    }
                }
                listener.onDiscovery(d);
            }
        };
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException noAndroid) {
            // plain JVM without a main looper: report at once
        }
        if (main != null) {
            new Handler(main).post(r);
        } else {
            r.run();
        }
    }
}
