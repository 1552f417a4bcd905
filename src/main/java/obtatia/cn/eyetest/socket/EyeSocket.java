/*
 * Opens a TCP connection with a 10-second connect and read timeout, resolving a non-numeric host
 * to an address first. It wraps the socket's streams in a SocketInputReader for reading and a
 * CountingOutputStream for writing. Callers write through getRequest and read through getResponse,
 * and check the connection with isValid and isReadable. close flushes and drops the stream
 * wrappers, and absoluteClose runs close and then closes the underlying socket.
 */
package obtatia.cn.eyetest.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import obtatia.cn.eyetest.utils.LogUtil;

/**
 * socket 类，用于socket连接
 */
public class EyeSocket {
    private final static String TAG = "EyeSocket";
    private static final String IpMatch = "^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$";
    private Socket httpSocket;
    private SocketInputReader socketResponseOut;
    private CountingOutputStream socketRequestIn;
    private String host;
    private int port;
    /**
     * Used both as the connect timeout and as the read timeout set after connecting, in
     * milliseconds (10 000 ms).
     */
    private static final int TIME_OUT = 10 * 1000;// 超时时间

    public Socket getRealSocket() {
        return httpSocket;
    }

    public EyeSocket(String host, int port) throws IOException {
        this.host = host;
        this.port = port;
        LogUtil.d(TAG, "Host: " + this.host);
        LogUtil.d(TAG, "Port: " + this.port);
        // 非IP形式的地址先解析成IP再连接
        InetSocketAddress isa;
        // A host that looks numeric skips the name lookup; any other name is resolved by
        // InetAddress.getByName, which throws UnknownHostException (an IOException) when it cannot
        // resolve, so the constructor fails before any Socket is created.
        if (this.host.matches(IpMatch)) {
            isa = new java.net.InetSocketAddress(this.host, port);
        } else {
            InetAddress inetAddress = InetAddress.getByName(this.host);
            String ip = inetAddress.getHostAddress();
            isa = new java.net.InetSocketAddress(ip, port);
        }
        httpSocket = new Socket();
        LogUtil.d(TAG, "do connect EyeSocket ===== begin------" + System.currentTimeMillis() + " thread = " + Thread.currentThread().getName());
        // Blocks the calling thread for up to TIME_OUT; a timeout surfaces as
        // SocketTimeoutException and is passed on to the constructor's caller.
        httpSocket.connect(isa, TIME_OUT);
        LogUtil.d(TAG, "do connect EyeSocket ===== end------" + System.currentTimeMillis() + " thread = " + Thread.currentThread().getName());
        // If the socket reports it is not connected or a side is shut down, an IOException is
        // thrown instead of wrapping unusable streams.
        if (!isValid()) {
            throw new IOException("HttpSocket:: socket is not connected or is closed.");
        }
        // From here on, reads on the socket's input stream throw SocketTimeoutException after 10 s
        // without data.
        httpSocket.setSoTimeout(TIME_OUT);
        socketResponseOut = new SocketInputReader(httpSocket.getInputStream());
        socketRequestIn = new CountingOutputStream(httpSocket.getOutputStream());
    }

    /**
     * Reads only local socket state, so it does not by itself detect the peer closing the
     * connection.
     */
    public boolean isValid() {
        return httpSocket != null && httpSocket.isConnected() && !httpSocket.isClosed() && !httpSocket.isInputShutdown() && !httpSocket.isOutputShutdown();
    }

    public SocketInputReader getResponse() {
        return socketResponseOut;
    }

    public CountingOutputStream getRequest() {
        return socketRequestIn;
    }

    /**
     * 关闭输入输出流
     */
    public void close() {
        // Only the writer is flushed before being dropped; the reader reference is just cleared.
        if (socketResponseOut != null) {
            socketResponseOut = null;
        }
        if (socketRequestIn != null) {
            try {
                socketRequestIn.flush();
            } catch (final IOException ex) {
                LogUtil.w(TAG, toString() + " flush to client error::", ex);
            }
            socketRequestIn = null;
        }
    }

    /**
     * 彻底关闭socket的输入输出流
     */
    public void absoluteClose() {
        // close runs first and sets both wrappers to null, so the stream checks below find null,
        // and closing the Socket is what releases the connection; closing a Socket also closes its
        // streams.
        close();
        try {
            if (socketResponseOut != null) {
                socketResponseOut.close();
                socketResponseOut = null;
            }
        } catch (Exception e) {
            socketResponseOut = null;
            LogUtil.w(TAG, toString() + " close http socket current in stream issue", e);
        }
        try {
            if (socketRequestIn != null) {
                socketRequestIn.close();
                socketRequestIn = null;
            }
        } catch (Exception e) {
            socketRequestIn = null;
            LogUtil.w(TAG, toString() + " close http socket current out stream issue", e);
        }
        try {
            // Each close sits in its own try, so a failure in one still lets the next run, and
            // each field ends up null whether or not close threw.
            if (httpSocket != null) {
                httpSocket.close();
                httpSocket = null;
            }
        } catch (Exception e) {
            LogUtil.w(TAG, toString() + " close http socket issue", e);
            httpSocket = null;
        }

    }

    /**
     * 判断socket是否可读状态
     *
     * @return boolean
     */
    public boolean isReadable() {
        if (!isValid()) {
            return false;
        }
        int oldTimeout = 0;
        // 以1毫秒超时试读一个字节，读到结束或数据都视为不可读
        try {
            oldTimeout = httpSocket.getSoTimeout();
            // The probe read waits at most 1 ms; the finally block restores oldTimeout, so normal
            // reads keep their 10 s timeout.
            httpSocket.setSoTimeout(1);
            // A byte returned here is consumed from the raw stream. End of stream (-1) and
            // received data both count as not idle, so either result returns false.
            if (httpSocket.getInputStream().read() == -1) {
                LogUtil.w(TAG, "socket meet end.");
                return false;
            } else {
                LogUtil.w(TAG, "httpSocket has content, error");
                return false;
            }
        } catch (IOException iox) {
            // 超时表示空闲可读，其他错误视为不可读
            if (!(iox instanceof SocketTimeoutException)) {
                LogUtil.w(TAG, "isReadable", iox);
                return false;
            }
        } finally {
            try {
                httpSocket.setSoTimeout(oldTimeout);
            } catch (SocketException e) {
                LogUtil.w(TAG, "isReadable", e);
            }
        }
        // Reached only when the 1 ms read timed out, which means the peer is still connected and
        // nothing is pending.
        return true;
    }
}
