/*
 * Plays the pad side of the link: a ServerSocket on loopback port 1989 whose accept thread queues
 * every connection, with MMKV IP_KEY pointing EyeSocketManager at 127.0.0.1. The test starts the
 * manager, reads its first "###"-framed heartbeat and answers code 1, then advances the main
 * looper one simulated second at a time until a second beat arrives, no sooner than 27 s. It then
 * answers code 0, expects the phone to close that socket and waits for a new connection carrying a
 * heartbeat. Setup and teardown both stop the manager so no earlier connection carries over.
 */
package obtatia.cn.eyetest.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone's side of the pad link (TCP 1989 at MMKV IP_KEY) against a pad on loopback that speaks its frames: the
 * heartbeat that keeps it, and the reconnect after the pad refuses a beat.
 */
@RunWith(RobolectricTestRunner.class)
public class PadLinkTest {
    private ServerSocket pad;
    /**
     * Filled by the accept thread and polled by the test thread, hence a blocking queue.
     */
    private final BlockingQueue<Socket> connections = new LinkedBlockingQueue<>();
    /**
     * Every socket the test took, closed in stop.
     */
    private final List<Socket> accepted = new ArrayList<>();

    @Before
    public void startPad() throws IOException {
        // The manager is a shared instance, so any work left from another test is stopped before
        // the pad opens.
        EyeSocketManager.getEyeSocketManager().stopWork();
        pad = new ServerSocket(1989, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs until pad.close makes accept throw, which ends the thread.
                    while (true) {
                        connections.add(pad.accept());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }
        }).start();
        MMKV.defaultMMKV().putString("IP_KEY", "127.0.0.1");
        EyeSocketManager.getEyeSocketManager().setCallback(null);
    }

    @After
    public void stop() throws IOException {
        EyeSocketManager.getEyeSocketManager().stopWork();
        // Closing the pad first ends the accept thread; then the taken sockets are closed.
        pad.close();
        for (Socket s : accepted) {
            s.close();
        }
    }

    @Test
    public void theHeartbeatRepeatsAfter28sAndARefusedBeatMakesThePhoneConnectAgain() throws Exception {
        EyeSocketManager.getEyeSocketManager().startWork();
        Socket first = next(10000);
        assertTrue(frame(first, 10000).startsWith("{\"m\":\"heart\",\"p\":{\"t\":\""));
        reply(first, "{\"m\":\"heart\",\"code\":1,\"msg\":\"\"}");

        String beat = null;
        int seconds = 0;
        // Up to 60 rounds; each moves the looper clock one second and waits 20 ms of real time for
        // a frame.
        while (beat == null && seconds < 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seconds++;
            beat = frame(first, 20);
        }
        assertNotNull("no second heartbeat", beat);
        // A beat found at, say, 28 rounds passes; one before 27 means the interval is too short.
        assertTrue("beat after " + seconds + " s", seconds >= 27);

        reply(first, "{\"m\":\"heart\",\"code\":0,\"msg\":\"\"}");
        // -1 shows the phone closed its end after the code-0 reply.
        assertEquals(-1, first.getInputStream().read());
        String again = null;
        // Up to 40 rounds of 500 ms simulated time; every queued connection is drained and each is
        // given 500 ms to send a frame.
        for (int i = 0; i < 40 && again == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Socket s;
            while (again == null && (s = connections.poll(100, TimeUnit.MILLISECONDS)) != null) {
                accepted.add(s);
                again = frame(s, 500);
            }
        }
        assertNotNull("no new connection with a heartbeat", again);
        assertTrue(again.startsWith("{\"m\":\"heart\""));
    }

    /**
     * Fails the test when no connection arrives within millis; the socket is recorded for closing.
     */
    private Socket next(long millis) throws InterruptedException {
        Socket s = connections.poll(millis, TimeUnit.MILLISECONDS);
        assertNotNull("the phone did not connect", s);
        accepted.add(s);
        return s;
    }

    /** The next "###"-framed message, or null if none comes within the time. */
    private static String frame(Socket s, int millis) throws IOException {
        // The timeout makes read throw SocketTimeoutException instead of blocking.
        s.setSoTimeout(millis);
        InputStream in = s.getInputStream();
        StringBuilder text = new StringBuilder();
        try {
            int b;
            // Reads one byte at a time until the text ends with "###" or the stream ends.
            while (!text.toString().endsWith("###") && (b = in.read()) != -1) {
                text.append((char) b);
            }
        } catch (SocketTimeoutException none) {
            // A timeout after some bytes fails as a partial frame; with no bytes it returns null.
            assertNull(text.length() == 0 ? null : "partial frame " + text);
            return null;
        }
        // At end of stream without a delimiter, whatever was read is returned.
        return text.toString().replace("###", "");
    }

    private static void reply(Socket s, String json) throws IOException {
        s.getOutputStream().write((json + "###").getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
    }
}
