/*
 * Callback that receives a byte buffer and the count of valid bytes in it.
 */
package obtatia.cn.eyetest.activity;

public interface ServerSocketReceivedListener {

    void onServerSocketReceivedListener(byte[] buf, int len);
}
