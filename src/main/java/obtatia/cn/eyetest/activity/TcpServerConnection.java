/*
 * Accepts one client at a time on a single thread, reads its whole stream through readJob, and
 * passes the text to the current listener before accepting the next client. disconnect closes the
 * listening socket so the blocked accept throws and run ends.
 */
package obtatia.cn.eyetest.activity;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Raw-print port (9100) on which the Welch Allyn screener "prints" its results to the app. As on a
 * network printer, one connection is one job: the bytes are gathered until the client closes and
 * then handed to the listener as one text, byte for byte (ISO-8859-1).
 */
public class TcpServerConnection extends Thread {

    private static final String TAG = "TcpServerConnection";
    private final int port;
    private volatile ServerSocket serverSocket;
    private volatile ConnectionReceivedListener listener;
    private volatile boolean running = true;

    public TcpServerConnection(int port) {
        this.port = port;
    }

    public void setConnectionReceivedListener(ConnectionReceivedListener l) {
        listener = l;
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(port);
            while (running) {
                // Jobs are handled strictly in turn: a second sender waits until the current one
                // has closed its side and its job has been delivered.
                Socket client = serverSocket.accept();
                try {
                    String job = readJob(client.getInputStream());
                    ConnectionReceivedListener l = listener;
                    // A connection that sent no bytes yields an empty string and is not reported.
                    if (l != null && job.length() > 0) {
                        l.onReceivedListener(job);
                    }
                } catch (IOException e) {
                    Log.d(TAG, "job lost: " + e.getMessage());
                } finally {
                    // The client is closed whether its job was delivered or lost; an IOException
                    // from close itself leaves the loop through the outer catch and stops the
                    // server.
                    client.close();
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "server on " + port + " stopped: " + e.getMessage());
        } finally {
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static String readJob(InputStream in) throws IOException {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            job.write(buf, 0, len);
        }
        // ISO-8859-1 maps every byte 0–255 to exactly one char, so the text has one char per
        // received byte; for example, 300 bytes give a 300-char string.
        return new String(job.toByteArray(), "ISO-8859-1");
    }

    public void disconnect() {
        // A job already being read is left alone; that read continues until its sender closes.
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
