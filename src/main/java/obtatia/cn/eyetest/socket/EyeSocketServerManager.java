/*
 * Runs a TCP server on port 1989 that accepts clients on one background thread and serves each
 * connected socket on its own pooled reader thread. Each client sends UTF-8 JSON requests ended by
 * the "###" delimiter. A reader parses each request into a RequestBean. It answers "heart" with a
 * fixed reply, and answers "change" by handing the parameters to the registered ChangeCallback,
 * pausing, then replying with the serialized ServiceActivity3.eyeInfoList. startWork must run
 * before accepting can use the server socket, and stopWork closes the socket and shuts down both
 * pools.
 */
package obtatia.cn.eyetest.socket;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obtatia.cn.eyetest.activity.ServiceActivity3;
import obtatia.cn.eyetest.pojo.ParamBean;
import obtatia.cn.eyetest.pojo.RequestBean;
import obtatia.cn.eyetest.pojo.ResponseBean;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

public class EyeSocketServerManager {
    protected String TAG = getClass().getSimpleName();

    private ServerSocket mServerSocket;
    private ExecutorService readThreadPool;
    private ExecutorService acceptThreadPool;
    //数据分隔标识
    private final static String suffix = "###";

    /**
     * Volatile so that the double-checked locking in getEyeSocketServerManager never hands out a
     * partly constructed instance to another thread.
     */
    private static volatile EyeSocketServerManager mEyeSocketServerManager;

    /**
     * Read by reader threads on each "change" request; when still null the change is skipped but a
     * reply is still sent.
     */
    private ChangeCallback changeCallback;

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    /**
     * Shared static flag written by every reader thread: true after a non-empty message, false
     * when a read yields null. With several clients the last write wins.
     */
    public static boolean WIFI_ConnectBit = false;

    /**
     * Pools are built here so the instance works right away; startWork rebuilds them only if
     * stopWork has nulled them.
     */
    private EyeSocketServerManager() {
        acceptThreadPool = Executors.newSingleThreadExecutor();
        readThreadPool = Executors.newCachedThreadPool();
    }

    public static EyeSocketServerManager getEyeSocketServerManager() {
        if (mEyeSocketServerManager == null) {
            synchronized (EyeSocketServerManager.class) {
                if (mEyeSocketServerManager == null) {
                    mEyeSocketServerManager = new EyeSocketServerManager();
                }
            }
        }
        return mEyeSocketServerManager;
    }

    /**
     * The executor has a single thread, so a second call queues behind a running accept loop
     * instead of running beside it.
     */
    public void startAcceptSocket() {
        acceptThreadPool.submit(new SocketAcceptRunable());
    }

    public void readData(Socket mSocket) {
        readThreadPool.submit(new SocketReadRunable(mSocket));
    }

    /**
     * If binding the port fails, the exception is only printed and no accept loop is started.
     */
    public void startWork() {
        try {
            if (acceptThreadPool == null) {
                acceptThreadPool = Executors.newSingleThreadExecutor();
            }
            if (readThreadPool == null) {
                readThreadPool = Executors.newCachedThreadPool();
            }
            mServerSocket = new ServerSocket(1989);
            //开启服务端接收连接线程
            startAcceptSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closing the server socket first makes a blocked accept throw, which ends the accept loop.
     * shutdown lets running readers finish but refuses new tasks, and nulling the pools lets
     * startWork create fresh ones.
     */
    public void stopWork() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            mServerSocket = null;
        }
        if (acceptThreadPool != null) {
            if (!acceptThreadPool.isShutdown()) {
                acceptThreadPool.shutdown();
                acceptThreadPool = null;
            }
        }
        if (readThreadPool != null) {
            if (!readThreadPool.isShutdown()) {
                readThreadPool.shutdown();
                readThreadPool = null;
            }
        }
    }

    /**
     * The socket field only holds the most recently accepted client; each one is passed to
     * readData, giving one reader task per connection.
     */
    class SocketAcceptRunable implements Runnable {
        //存储accept方法返回的服务端的socket
        Socket socket = null;

        @Override
        public void run() {
            try {
                // The loop is left only through an IOException, for example when stopWork closes
                // mServerSocket.
                while (true) {
                    //接收到一个客户端Socket的接入，accept方法为阻塞方法，只有接收到客户端的请求之后，此方法才返回执行下面的代码
                    socket = mServerSocket.accept();
                    LogUtil.e(TAG, "accept----");
                    LogUtil.e(TAG, socket.getInetAddress().getHostAddress());
                    //启动读线程
                    readData(socket);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class SocketReadRunable implements Runnable {
        private Socket mSocket;

        public SocketReadRunable(Socket mSocket) {
            this.mSocket = mSocket;
        }

        @Override
        public void run() {
            try {
                DataOutputStream dos;
                //网络输入流
                SocketInputReader socketInputReader = new SocketInputReader(mSocket.getInputStream());//获取网络输入流
                byte[] data;
                //当前Socket处于可用状态，一直循环获取网络数据
                while (socketInputReader.isValid(mSocket)) {
                    //开始监听数据请求
                    Log.e(TAG, "*等待客户端输入*");
                    //读取网络发送来的数据，直到分隔标识
                    data = socketInputReader.readToData(suffix.getBytes(), true);
                    Log.e(TAG, "获取到客户端的信息长度：= " + (data == null ? "null" : data.length));
                    //使用CharsetUtil工具将server读取到的客户端数据转化为字符串
                    String msg = CharsetUtil.dataToString(data, "UTF-8");
                    Log.e(TAG, "获取到客户端的信息：zzz = " + msg);
                    Log.d("TOUCH", "收到的Msg is " + msg + " 状态为空: " + StringUtils.isNotEmpty(msg));

                    if (msg == null) {
                        WIFI_ConnectBit = false;
                        Log.d("TOUCH", "msg == null");
                    } else {
                        Log.d("TOUCH", "msg != null");

                        if (StringUtils.isNotEmpty(msg)) {
                            WIFI_ConnectBit = true;
                            Log.d("TOUCH", "SocketReadRunable WIFI_ConnectBit is " + WIFI_ConnectBit);
                        }
                    }
                    // When StringUtils.isNotEmpty rejects the message, the connection is closed
                    // and the task ends, so nothing more is read from this client.
                    if (!StringUtils.isNotEmpty(msg)) {
                        mSocket.close();
                        return;
                    }
                    // For example, text of the form {...}### becomes {...} before Gson parses it.
                    msg = msg.replace(suffix, "");
                    //将用户给的信息转化为对象
                    RequestBean requestBean = new Gson().fromJson(msg.toString(), RequestBean.class);
                    if (requestBean == null) {
                        mSocket.close();
                        return;
                    }
                    //网络输出流，响应请求发送的消息
                    dos = new DataOutputStream(mSocket.getOutputStream());//获取网络输出流
                    String cmd = requestBean.getM();
                    // Commands other than "heart" and "change" get no reply, and the loop goes
                    // back to wait for the next request.
                    switch (cmd) {
                        case "heart":
                            ResponseBean hResBean = new ResponseBean();
                            hResBean.setM("heart");
                            hResBean.setCode(1);
                            hResBean.setMsg("");
                            // The reply is JSON plus the delimiter. writeBytes sends only the low
                            // byte of each char, so each char goes out as one byte.
                            String hres = new Gson().toJson(hResBean) + suffix;
                            LogUtil.e(TAG, "hres = " + hres);
                            dos.writeBytes(hres);
                            break;
                        case "change":
                            ParamBean paramBean = requestBean.getP();
                            // The values reach the callback in the order VT, SM, D, S, matching
                            // change(vt, md, d, s).
                            int d = paramBean.getD();
                            int s = paramBean.getS();
                            int screenModel = paramBean.getSM();
                            int ml = paramBean.getVT();
                            if (changeCallback != null) {
                                Log.e("EVIEW", "SreanModel: " + screenModel);
                                changeCallback.change(ml, screenModel, d, s);
                            }
                            //休息0.7秒
                            SystemClock.sleep(700);
                            ResponseBean resBean = new ResponseBean();
                            resBean.setM("change");
                            resBean.setCode(1);
                            // The list is serialized into the msg string, so the reply carries
                            // JSON nested inside a string field.
                            resBean.setMsg(new Gson().toJson(ServiceActivity3.eyeInfoList));
                            String cres = new Gson().toJson(resBean) + suffix;
                            LogUtil.e(TAG, "cres = " + cres);

                            dos.writeBytes(cres);

                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                // On a read or write failure the connection is closed and this reader task ends;
                // other clients' readers keep running.
                e.printStackTrace();
                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    mSocket = null;
                }
            }
        }
    }

    /**
     * Implementations are called on a reader pool thread, not the Android main thread.
     */
    public  interface ChangeCallback {
        void change(int vt, int md, int d, int s);
    }
}
