/*
 * Runs one EyeSocket connection on its own HandlerThread and drives it with four message types, so
 * connecting, sending and reading all happen on that thread in queue order. connect posts
 * MSG_CONNECT. sendData posts MSG_SEND_DATA, whose handler writes the string, reads the reply up
 * to the "###" terminator, and hands the decoded text to the delegate. A connect or send failure
 * reports onDisconnected and posts MSG_DISCONNECT, which schedules MSG_RECONNECT after 2 s and so
 * loops back to MSG_CONNECT. Delegate callbacks run on the socket thread.
 */
package obtatia.cn.eyetest.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import obtatia.cn.eyetest.utils.LogUtil;

public class EyeSocketClient {

    private static final int MSG_CONNECT = 0x01;
    private static final int MSG_DISCONNECT = 0x02;
    private static final int MSG_RECONNECT = 0x03;
    private static final int MSG_SEND_DATA = 0x04;

    private static final String TAG = "EyeSocketClient";
    /**
     * Response terminator passed to readToData; EyeSocketManager appends the same "###" to each
     * request it sends.
     */
    private static final String suffix = "###";

    private String host = "";// IP地址
    private int port;// 端口号
    private EyeSocket eyeSocket;//socket连接
    private HandlerThread mCheckMsgThread;
    /**
     * Bound to mCheckMsgThread's looper, so every socket operation is serialized on that thread.
     */
    Handler mCheckMsgHandler;
    private EyeSocketCDelegate eyeSocketCDelegate;

    public EyeSocketClient(String host, int port) {
        this.host = host;
        this.port = port;
        // Always true in a fresh instance, so each client starts its own thread, which clean later
        // quits.
        if (mCheckMsgThread == null) {
            mCheckMsgThread = new HandlerThread("bee-socket-thread");
            mCheckMsgThread.start();
            mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    LogUtil.d(TAG, "handleMessage = " + msg);
                    switch (msg.what) {
                        case MSG_CONNECT:
                            try {
                                LogUtil.d(TAG, "connect EyeSocket ===== begin------" + System.currentTimeMillis());
                                // The previous socket is fully closed before a new one is opened,
                                // so a reconnect leaves only one connection.
                                if (eyeSocket != null) {
                                    eyeSocket.absoluteClose();
                                }
                                // Can block for up to 10 s on connect; this stalls only the socket
                                // thread, and later queued messages wait behind it.
                                eyeSocket = new EyeSocket(host, port);
                                LogUtil.d(TAG, "connect EyeSocket ===== end------" + System.currentTimeMillis());
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onConnected(EyeSocketClient.this);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // eyeSocket still refers to the earlier socket, or is null on a
                                // first attempt, because the failed constructor never assigned it.
                                if (eyeSocket != null) {
                                    eyeSocket.absoluteClose();
                                }
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onDisconnected(EyeSocketClient.this);
                                }
                                // Starts the retry cycle, since MSG_DISCONNECT schedules a
                                // reconnect 2 s later.
                                mCheckMsgHandler.sendEmptyMessage(MSG_DISCONNECT);
                            }
                            break;
                        case MSG_SEND_DATA:
                            // If no connection has been made, eyeSocket is null here, and the
                            // resulting exception takes the same catch path as an I/O failure.
                            String data = (String) msg.obj;
                            try {
                                eyeSocket.getRequest().write(CharsetUtil.stringToData(data, CharsetUtil.UTF_8));
                                Log.e("TAG", "requst finish " + data);
                                // 读取返回结果
                                byte[] responseData = eyeSocket.getResponse().readToData(suffix.getBytes(), true);
                                Log.e("TAG", "responseData = " + CharsetUtil.dataToString(responseData, CharsetUtil.UTF_8));
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onResponse(EyeSocketClient.this, CharsetUtil.dataToString(responseData, CharsetUtil.UTF_8));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onDisconnected(EyeSocketClient.this);
                                }
                                mCheckMsgHandler.sendEmptyMessage(MSG_DISCONNECT);
                            }
                            break;
                        case MSG_DISCONNECT:
                            // The hasMessages check stops repeated failures from stacking
                            // reconnects, so at most one MSG_RECONNECT waits at a time.
                            if (!mCheckMsgHandler.hasMessages(MSG_RECONNECT)) {
                                mCheckMsgHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                            }
                            break;
                        case MSG_RECONNECT:
                            mCheckMsgHandler.sendEmptyMessage(MSG_CONNECT);
                            break;
                    }
                }
            };
        }
    }

    /**
     * Reads eyeSocket from the caller's thread while the socket thread may replace it, and
     * reflects only EyeSocket.isValid's local state.
     */
    protected boolean isConnect() {
        return eyeSocket != null && eyeSocket.isValid();
    }

    public void setEyeSocketCDelegate(EyeSocketCDelegate eyeSocketCDelegate) {
        this.eyeSocketCDelegate = eyeSocketCDelegate;
    }

    /**
     * 做一次长连接socket
     */
    public void connect() {
        mCheckMsgHandler.sendEmptyMessage(MSG_CONNECT);
    }

    /**
     * 发送消息到socket
     */
    public void sendData(String data) {
        // The string is written as UTF-8 exactly as given; no terminator is added here.
        mCheckMsgHandler.obtainMessage(MSG_SEND_DATA, data).sendToTarget();
    }

    public void dispose() {
        if (eyeSocket != null) {
            eyeSocket.absoluteClose();
        }
        // Pending work is dropped, and MSG_DISCONNECT is then queued so the client reconnects on
        // its own thread 2 s later.
        mCheckMsgHandler.removeCallbacksAndMessages(null);
        mCheckMsgHandler.sendEmptyMessage(MSG_DISCONNECT);
    }

    public void clean() {
        if (eyeSocket != null) {
            eyeSocket.absoluteClose();
            eyeSocket = null;
        }
        mCheckMsgHandler.removeCallbacksAndMessages(null);
        // Quitting the looper ends the socket thread, so later connect or sendData messages are
        // not delivered; EyeSocketManager replaces a cleaned client rather than reusing it.
        mCheckMsgThread.quit();
    }

    /**
     * Callbacks run on the socket thread, and onDisconnected fires on every failed connect
     * attempt.
     */
    public interface EyeSocketCDelegate {

        void onConnected(EyeSocketClient eyeSocketClient);

        void onDisconnected(EyeSocketClient eyeSocketClient);

        void onResponse(EyeSocketClient eyeSocketClient, String response);

    }

}
