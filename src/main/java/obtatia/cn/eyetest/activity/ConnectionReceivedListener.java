package obtatia.cn.eyetest.activity;

public interface ConnectionReceivedListener {

    /**
     * One print job as text: everything a client sent before it closed the connection.
     */
    void onReceivedListener(String dataStr);
}
