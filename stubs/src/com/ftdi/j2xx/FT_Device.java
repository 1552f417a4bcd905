package com.ftdi.j2xx;

/**
 * Stand-in for FTDI's D2XX opened-device handle. The app only declares a field of this type and
 * never opens a device, so it has no members.
 */
public class FT_Device {
}
