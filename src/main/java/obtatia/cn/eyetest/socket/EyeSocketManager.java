/*
 * Holds one process-wide EyeSocketClient, connected to the IP stored under "IP_KEY" in MMKV on
 * port 1989, and turns its callbacks into UICallback calls posted to SocketHandler's looper. On
 * connect it sends a heartbeat. Each reply is parsed as JSON: a "heart" reply with code 1
 * schedules the next heartbeat 28 s later, and a "change" reply with code 1 passes its "msg" to
 * the UI. Any other code in either reply tears the client down and runs startWork again 2 s later
 * through MSG_RECONNET. Sends do nothing until startWork has run, and stopWork cleans the client
 * and clears pending messages.
 */
package obtatia.cn.eyetest.socket;

import android.os.Handler;
import android.os.Message;

import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeSocketManager {

    private final String TAG = EyeSocketManager.class.getSimpleName();

    /**
     * volatile lets the double-checked lazy creation in getEyeSocketManager publish a fully built
     * instance.
     */
    private static volatile EyeSocketManager mEyeSocketManager;

    private EyeSocketManager() {
    }

    private EyeSocketClient mClient;

    private UICallback callback;

    public void setCallback(UICallback callback) {
        this.callback = callback;
    }

    private static final int MSG_HEARTBEAT = 0x01;
    private static final int MSG_RECONNET = 0x02;
    private static final int MSG_CHANGE = 0x03;
    /**
     * The no-argument Handler constructor binds to the looper of whichever thread first builds the
     * manager, so getEyeSocketManager must first be called on a thread with a Looper. UI
     * callbacks, heartbeats and reconnects all run on that looper.
     */
    private SocketHandler mHandler = new SocketHandler();

    class SocketHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HEARTBEAT:
                    sendHeartBeat();
                    break;
                case MSG_RECONNET:
                    startWork();
                    break;
            }
        }

    }

    public static EyeSocketManager getEyeSocketManager() {
        if (mEyeSocketManager == null) {
            synchronized (EyeSocketManager.class) {
                if (mEyeSocketManager == null) {
                    mEyeSocketManager = new EyeSocketManager();
                }
            }
        }
        return mEyeSocketManager;
    }

    public synchronized void stopWork() {
        if (mClient != null) {
            mClient.clean();
            mClient = null;

        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public synchronized void startWork() {
        // While any client exists, even one still retrying, this returns early, so a second call
        // never starts a parallel connection.
        if (mClient != null || isConnected()) {
            return;
        }
        String ip = MMKV.defaultMMKV().getString("IP_KEY", "");
        mClient = new EyeSocketClient(ip, 1989);
        mClient.setEyeSocketCDelegate(new EyeSocketClient.EyeSocketCDelegate() {
            @Override
            public void onConnected(EyeSocketClient eyeSocketClient) {
                // Runs on the socket thread; the heartbeat's send message is queued behind this
                // callback on that same thread.
                sendHeartBeat();
                if (callback != null) {
                    if (mHandler != null) {
                        // Posting moves the UI call off the socket thread. callback is read again
                        // inside run because setCallback may have changed it in the meantime.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onConnected();
                            }
                        });
                    } else {
                        callback.onConnected();
                    }
                }
            }

            @Override
            public void onResponse(EyeSocketClient eyeSocketClient, String response) {
                try {
                    // handle catches its own parsing errors, so dispose runs here only if
                    // something escapes, for example a null response failing at replace before
                    // handle's try.
                    handle(response, callback);
                } catch (Exception e) {
                    dispose();
                }
            }

            @Override
            public void onDisconnected(EyeSocketClient eyeSocketClient) {
                if (callback != null) {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onDisconnected();
                            }
                        });
                    } else {
                        callback.onDisconnected();
                    }
                }
            }
        });
        mClient.connect();
    }

    private void handle(final String response, final UICallback callback) {
        // Strips every "###", so a reply such as {"m":"heart","code":1}### parses as JSON.
        String handler = response.replace("###", "");
        LogUtil.e(TAG, "handle = " + handler);
        try {
            JSONObject jsonObject = new JSONObject(handler);
            if (jsonObject.has("m")) {
                String m = jsonObject.getString("m");
                // getString returns the text "null" for a JSON null, so that case is skipped as
                // well.
                if (m != null && !m.equals("null")) {
                    //心跳条件
                    if ("heart".equals(m)) {
                        LogUtil.e(TAG, "method = heart");
                        if (jsonObject.has("code")) {
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                LogUtil.e(TAG, "method = heart code == 1");
                                // Keeps one heartbeat pending at a time. For example, a reply at
                                // t=0 schedules the next send at t=28 s, whose reply schedules
                                // t=56 s, and so on.
                                if (mHandler != null && !mHandler.hasMessages(MSG_HEARTBEAT)) {
                                    //发送下一个心跳包
                                    LogUtil.e(TAG, "method = heart code == 1 no MSG_HEARTBEAT send one heartBeat");
                                    mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 28000);
                                }
                            } else {
                                // A heart reply with any other code, say 0, drops the client and
                                // queues a reconnect.
                                dispose();
                            }
                        }
                    } else if ("change".equals(m)) {
                        LogUtil.e(TAG, "method = change");
                        // Unlike the heart branch, there is no has check here: a missing "code"
                        // throws JSONException, which the outer catch swallows, so nothing
                        // happens.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            final String msg = jsonObject.getString("msg");
                            LogUtil.e(TAG, "method = change code == 1");
                            if (callback != null) {
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onChange(msg);
                                        }
                                    });
                                } else {
                                    callback.onChange(msg);
                                }
                            }
                        } else {
                            dispose();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断当前是否已经连接上
    public synchronized boolean isConnected() {
        return mClient != null && mClient.isConnect();
    }

    //发送心跳包
    public void sendHeartBeat() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("m", "heart");
            JSONObject jsonPObject = new JSONObject();
            jsonPObject.put("t", System.currentTimeMillis() + "");
            jsonObject.put("p", jsonPObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appends the packet terminator; the client reads the reply back up to the same "###".
        sendPacket(jsonObject.toString() + "###");
    }

    //点击一个变更事件
    public synchronized void sendChange(int vt, int sm, int d, int s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("m", "change");
            JSONObject jsonPObject = new JSONObject();
            jsonPObject.put("SM", sm);
            jsonPObject.put("VT", vt);
            jsonPObject.put("d", d);
            jsonPObject.put("s", s);
            jsonObject.put("p", jsonPObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPacket(jsonObject.toString() + "###");
    }

    //发送心跳包&&点击一个变更事件 都通过此发送到后台
    private synchronized void sendPacket(String content) {
        LogUtil.e(TAG, "sendPacket = " + content);
        // With no client, before startWork or after stopWork or dispose, the packet is dropped
        // without notice.
        if (mClient != null) {
            mClient.sendData(content);
        }
    }

    //socket连接断开时调用
    private synchronized void dispose() {
        // clean quits the old client's thread, so a fresh client is built when MSG_RECONNET fires
        // startWork 2 s later.
        if (mClient != null) {
            mClient.clean();
            mClient = null;
        }
        if (mHandler != null) {
            // Clearing also removes any pending heartbeat, so the check below always finds no
            // MSG_RECONNET queued.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null && !mHandler.hasMessages(MSG_RECONNET)) {
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, 2000);
        }
    }

    /**
     * Each callback is delivered through mHandler.post, so it runs on the looper the manager's
     * handler was bound to.
     */
    public interface UICallback {

        void onConnected();

        void onChange(String msg);

        void onDisconnected();
    }
}
