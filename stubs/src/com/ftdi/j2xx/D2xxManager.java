package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FTDI's D2XX USB-serial driver manager. No USB device is reached here: the manager
 * keeps the VID/PID pairs the app adds, and the one instrument a run plugs in (plugIn) is the
 * device it lists and opens.
 */
public class D2xxManager {
    private static D2xxManager instance;
    private final List<int[]> vidPids = new ArrayList<>();
    private static InputStream plugged;
    private static FT_Device opened;

    /** Thrown by the driver when the manager cannot be had. */
    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("no context");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /** Adds a VID/PID pair to those the driver accepts; false when either is not a 16-bit id. */
    public synchronized boolean setVIDPID(int vendorId, int productId) {
        if (vendorId <= 0 || vendorId > 0xFFFF || productId <= 0 || productId > 0xFFFF) {
            return false;
        }
        vidPids.add(new int[]{vendorId, productId});
        return true;
    }

    /** Plugs in a serial instrument whose output is the given stream; null unplugs it, closing its open handle. */
    public static synchronized void plugIn(InputStream instrument) {
        if (instrument == null && opened != null) {
            opened.close();
        }
        plugged = instrument;
    }

    /** The number of FTDI devices attached: the plugged-in instrument, if any. */
    public int createDeviceInfoList(Context context) {
        synchronized (D2xxManager.class) {
            return plugged == null ? 0 : 1;
        }
    }

    /** Opens the attached device at index, or returns null when there is none. */
    public FT_Device openByIndex(Context context, int index) {
        synchronized (D2xxManager.class) {
            opened = index == 0 && plugged != null ? new FT_Device(plugged) : null;
            return opened;
        }
    }
}
