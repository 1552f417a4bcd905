/*
 * Pings an address once while being constructed: ping starts a ping -c 1 process, waits for it and
 * sets isReachable only on exit code 0, which getIsReachable reads back.
 */
package obtatia.cn.eyetest.pojo;

import java.io.IOException;

public class IpPing {

    private boolean isReachable;
    private String ip;

    public IpPing(String ip) throws IOException {
        this.ip = ip;
        try {
            ping();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; isReachable then stays false.
            Thread.currentThread().interrupt();
        }
    }

    private void ping() throws IOException, InterruptedException {
        final ProcessBuilder processBuilder = new ProcessBuilder("ping", "-c", "1", ip);
        final Process process = processBuilder.start();
        try {
            final int value = process.waitFor();
            if (value == 0) {
                isReachable = true;
            }
        } finally {
            process.destroy();
        }
    }

    public boolean getIsReachable() {
        return isReachable;
    }
}
