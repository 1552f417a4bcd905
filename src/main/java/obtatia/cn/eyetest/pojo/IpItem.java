/*
 * Holds one host's addresses and labels as six Strings set once by the constructor; there are no
 * setters, so values only change by building a new instance, and nulls pass through unchecked.
 */
package obtatia.cn.eyetest.pojo;

import java.io.Serializable;

public class IpItem implements Serializable {
    private String ip;
    private String hostName;
    private String canonicalHostName;
    private String localhost;
    private String mark;
    private String ipv6;

    /**
     * All six parameters are Strings, so a swapped pair still compiles and lands in the wrong
     * getter.
     */
    public IpItem(String ip, String hostName, String canonicalHostName, String localhost, String mark, String ipv6) {
        this.ip = ip;
        this.hostName = hostName;
        this.canonicalHostName = canonicalHostName;
        this.localhost = localhost;
        this.mark = mark;
        this.ipv6 = ipv6;
    }

    public String getIp() {
        return ip;
    }

    public String getHostName() {
        return hostName;
    }

    public String getCanonicalHostName() {
        return canonicalHostName;
    }

    public String getLocalhost() {
        return localhost;
    }

    public String getMark() {
        return mark;
    }

    public String getIpv6() {
        return ipv6;
    }
}
