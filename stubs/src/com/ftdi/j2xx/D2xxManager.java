package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FTDI's D2XX USB-serial driver manager. No USB device is reached here: the app only
 * gets the manager and adds the VID/PID of its instrument, which this keeps.
 */
public class D2xxManager {
    private static D2xxManager instance;
    private final List<int[]> vidPids = new ArrayList<>();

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
}
