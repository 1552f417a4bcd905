/*
 * Runs an accept loop on its own thread, starts one reader thread for each accepted socket, and
 * keeps the open sockets in a list that WriteByte and ServerDisconnect share under a lock on that
 * list. Readers call the listener on their own thread, not the UI thread, and remove their socket
 * when its stream ends or fails. Stopping works by closing the listening socket, which makes the
 * blocked accept throw and ends run().
 */
package obtatia.cn.eyetest.activity;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * TCP server for network refractors that connect to the app (SuoWei on 8088). Each read from a
 * client is handed to the listener as it came, with its length; WriteByte answers a client.
 */
public class TCPServerSocket extends Thread {

    private static final String TAG = "TCPServerSocket";
    private final int port;
    private volatile ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<>();
    private volatile ServerSocketReceivedListener listener;
    private volatile boolean running = true;

    public TCPServerSocket(int port) {
        this.port = port;
    }

    public void SettingReceived_Listener(ServerSocketReceivedListener l) {
        listener = l;
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(port);
            while (running) {
                // Blocks until a client connects; setting running alone would leave it waiting, so
                // ServerDisconnect also closes serverSocket to make this throw.
                final Socket client = serverSocket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readClient(client);
                    }
                }, "tcp-" + port + "-client").start();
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

    private void readClient(Socket client) {
        byte[] buf = new byte[1024];
        try {
            InputStream in = client.getInputStream();
            int len;
            while ((len = in.read(buf)) != -1) {
                ServerSocketReceivedListener l = listener;
                if (l != null && len > 0) {
                    // buf is refilled by the next read, so the listener gets its own copy of
                    // exactly len bytes, at most 1024 per call.
                    byte[] data = new byte[len];
                    System.arraycopy(buf, 0, data, 0, len);
                    l.onServerSocketReceivedListener(data, len);
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "client closed: " + e.getMessage());
        } finally {
            // Removal shifts the indices WriteByte uses: with clients A, B and C, once A closes,
            // index 0 means B and index 2 is refused.
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Sends data to the client at that index in connection order; a negative index sends it to
     * every connected client.
     */
    public void WriteByte(int client, byte[] data) throws IOException {
        // Targets are copied under the lock and written outside it, so a slow peer does not hold
        // the lock; an IOException from one target ends the loop before the later targets.
        List<Socket> targets = new ArrayList<>();
        synchronized (clients) {
            if (client < 0) {
                targets.addAll(clients);
            } else if (client < clients.size()) {
                targets.add(clients.get(client));
            } else {
                throw new IOException("no client " + client);
            }
        }
        for (Socket s : targets) {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
        }
    }

    public void ServerDisconnect() {
        // If this runs before run() has opened the port, serverSocket is still null here, but
        // run() then sees running false, skips the loop and closes the socket it opened.
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            // Closing a socket makes its reader's read fail, and that reader's later remove finds
            // the list already empty.
            clients.clear();
        }
    }
}
