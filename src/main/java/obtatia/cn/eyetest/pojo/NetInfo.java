/*
 * Captures the device's current Wi-Fi connection once, in the constructor, and nothing in this
 * class updates the values afterwards. Fields are filled only when Wi-Fi is enabled and the
 * supplicant state maps to CONNECTED or OBTAINING_IPADDR; otherwise, or if a call throws partway,
 * the rest keep their defaults of null and 0.
 */
package obtatia.cn.eyetest.pojo;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.nio.ByteBuffer;

public class NetInfo {

    WifiManager manager;
    WifiInfo wifiInfo;
    String ipLocalhost;
    String ssid;
    long ipLong;
    String[] ipArray;
    String macHost;
    int rssi;
    byte[] ipByte;
    boolean isConnected;

    public NetInfo(Context context) {
        try {
            manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager.isWifiEnabled()) {
                wifiInfo = manager.getConnectionInfo();
                if (wifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED || wifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()) == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    ipLocalhost = longToIp(wifiInfo.getIpAddress());
                    // The int widens with sign extension, so when its top byte is 0x80 or more,
                    // ipLong comes out negative.
                    ipLong = wifiInfo.getIpAddress();
                    ssid = wifiInfo.getSSID();
                    ipArray = ipToArray(wifiInfo.getIpAddress());
                    macHost = wifiInfo.getMacAddress();
                    rssi = wifiInfo.getRssi();
                    // The widened value is written big-endian into 8 bytes, so 0x0501A8C0 gives
                    // 0,0,0,0,5,1,0xA8,0xC0, with the octets reversed in the last four bytes.
                    ipByte = longToBytes(wifiInfo.getIpAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(x);
        return buffer.array();
    }

    private String longToIp(long i) {
        return Long.toString(i & 0xffL) + "."
                + Long.toString((i >> 8) & 0xffL) + "."
                + Long.toString((i >> 16) & 0xffL) + "."
                + Long.toString((i >> 24) & 0xffL);
    }

    private String[] ipToArray(long i) {
        return new String[]{
                Long.toString(i & 0xffL),
                Long.toString((i >> 8) & 0xffL),
                Long.toString((i >> 16) & 0xffL),
                Long.toString((i >> 24) & 0xffL)
        };
    }

    public String getSsid() {
        return ssid;
    }

    public long getIpLong() {
        return ipLong;
    }

    public String getIpLocalhost() {
        return ipLocalhost;
    }

    public String[] getIpArray() {
        return ipArray;
    }

    public String getMacAddress() {
        return macHost;
    }

    public byte[] getIpByte() {
        return ipByte;
    }

    public int getRssi() {
        return rssi;
    }
}
