package com.ftdi.j2xx;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for FTDI's D2XX opened-device handle: reads what the plugged-in instrument sends
 * (see D2xxManager.plugIn). The baud rate is kept; there is no line to set it on.
 */
public class FT_Device {
    private final InputStream in;
    private boolean open = true;
    private int baudRate;

    FT_Device(InputStream in) {
        this.in = in;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public boolean setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return baudRate > 0;
    }

    /** Bytes waiting to be read; a closed or ended line reads as closed. */
    public int getQueueStatus() {
        try {
            return in.available();
        } catch (IOException e) {
            close();
            return 0;
        }
    }

    /** Reads up to length waiting bytes into data; the count read, or -1 once the line is gone. */
    public int read(byte[] data, int length) {
        try {
            int n = in.read(data, 0, length);
            if (n < 0) {
                close();
            }
            return n;
        } catch (IOException e) {
            close();
            return -1;
        }
    }

    public synchronized void close() {
        open = false;
    }
}
