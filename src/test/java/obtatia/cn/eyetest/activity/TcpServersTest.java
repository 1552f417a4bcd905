/*
 * Exercises two socket servers over loopback on free ports. TCPServerSocket hands each read to its
 * listener as a buffer plus a length, and can write back to a client chosen by index.
 * TcpServerConnection collects what one connection sends and hands it over once. Clients connect
 * with retries because start() returns before listening is certain. Listener callbacks pass
 * results to the test thread through bounded blocking queues, which are polled with timeouts.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The instrument servers' framing: the SuoWei server (8088) hands each read over with its length
 * and answers the client; the raw-print server (9100) hands over one job per connection.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpServersTest {

    /**
     * Binding port 0 lets the OS pick an unused port. It is closed at once so the server can bind
     * it, which leaves a short gap in which another process could take that port.
     */
    private static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /**
     * Makes up to 52 attempts (i from 0 to 51), 50 ms apart, which is roughly 2.5 s. The last
     * IOException is rethrown.
     */
    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (IOException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void suoWeiFrameArrivesWholeWithItsLengthAndTheReplyReachesTheInstrument() throws Exception {
        int port = freePort();
        TCPServerSocket server = new TCPServerSocket(port);
        server.start();
        // The queue holds at most 4 entries, and add throws once it is full, so more than four
        // unread frames would fail inside the listener.
        final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(4);
        server.SettingReceived_Listener(new ServerSocketReceivedListener() {
            @Override
            public void onServerSocketReceivedListener(byte[] buf, int len) {
                // Only len bytes are copied, because buf can be longer than what was just read.
                byte[] got = new byte[len];
                System.arraycopy(buf, 0, got, 0, len);
                frames.add(got);
            }
        });
        Socket instrument = connect(port);
        try {
            // A 92-byte frame with four bytes set and the rest zero. The assertion requires it to
            // arrive in a single callback of exactly 92 bytes.
            byte[] frame = new byte[92];
            frame[0] = (byte) 0xFE;
            frame[20] = 0x01;
            frame[35] = 0x01;
            frame[36] = 0x33;
            OutputStream out = instrument.getOutputStream();
            out.write(frame);
            out.flush();
            assertArrayEquals(frame, frames.poll(5, TimeUnit.SECONDS));

            // Index 0 is the only connected client, the instrument socket.
            server.WriteByte(0, new byte[]{(byte) 0xEE});
            // The timeout makes a missing reply fail after 5 s instead of blocking read() forever.
            instrument.setSoTimeout(5000);
            assertEquals(0xEE, instrument.getInputStream().read());
        } finally {
            instrument.close();
            server.ServerDisconnect();
        }
    }

    @Test
    public void printJobIsHandedOverOnceTheScreenerCloses() throws Exception {
        int port = freePort();
        TcpServerConnection server = new TcpServerConnection(port);
        server.start();
        final BlockingQueue<String> jobs = new ArrayBlockingQueue<>(4);
        server.setConnectionReceivedListener(new ConnectionReceivedListener() {
            @Override
            public void onReceivedListener(String dataStr) {
                jobs.add(dataStr);
            }
        });
        try {
            // Connecting inside try means disconnect still runs if the connection fails.
            Socket screener = connect(port);
            OutputStream out = screener.getOutputStream();
            out.write("Welch Allyn SureSight\r\nOD( -1.25 DS".getBytes("ISO-8859-1"));
            out.flush();
            // The pause splits the job into two separate writes. The single expected string then
            // proves the server joins them instead of handing over each read.
            Thread.sleep(100);
            out.write(" -0.50 DC @ 180 AX -1.50 SE)\r\n".getBytes("ISO-8859-1"));
            // Closing the client is what completes the job; the expected text is both writes
            // joined together.
            screener.close();
            assertEquals("Welch Allyn SureSight\r\nOD( -1.25 DS -0.50 DC @ 180 AX -1.50 SE)\r\n",
                    jobs.poll(5, TimeUnit.SECONDS));
            // Nothing more arrives within 200 ms, so one connection yields exactly one job.
            assertEquals(null, jobs.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            server.disconnect();
        }
    }
}
