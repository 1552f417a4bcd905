/*
 * Finds the hardware address that the kernel's ARP table lists for one IP address. The constructor
 * reads /proc/net/arp at once and stores any match. The getters only return the stored values,
 * which stay null when no row matches or reading fails.
 */
package obtatia.cn.eyetest.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class GetMacAddress {
    private String macAddress;
    private String ip;
    private String macPrefix;
    public GetMacAddress(String ip){
        this.ip = ip;
        try {
            getArpTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void getArpTable() throws IOException{
        BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
        String line;
        while((line=br.readLine())!=null){
            String[] splitted = line.split(" +");
            if(splitted!=null && splitted.length>=4) {
                String mac = splitted[3];
                String ip_address = splitted[0];
                // The dots match any character. The header row's fourth column is the word "type",
                // so the header is skipped. When several rows share the IP, the last one wins.
                if(mac.matches("..:..:..:..:..:..")){
                    if (ip_address.equals(ip)) {
                        macAddress = mac;
                        // Takes the first eight characters: for example, 3c:5a:b4:01:02:03 gives
                        // 3C:5A:B4.
                        macPrefix = mac.substring(0,8).toUpperCase();
                    }
                }
            }
        }
        br.close();
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMacPrefix() {
        return macPrefix;
    }

}
