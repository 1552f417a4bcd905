/*
 * Feeds SocketInputReader from an in-memory UTF-8 stream and checks readToData: its boolean
 * decides whether the "###" stays in the result, a "##" inside a message does not end it, and end
 * of stream yields the remainder once and then null.
 */
package obtatia.cn.eyetest.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.junit.Test;

/** The pad link's framing: one message per "###". */
public class SocketInputReaderTest {

    private static final byte[] END = "###".getBytes();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SocketInputReader reader(String stream) {
        return new SocketInputReader(new ByteArrayInputStream(stream.getBytes(UTF8)));
    }

    @Test
    public void splitsBackToBackMessagesAtTheDelimiter() throws Exception {
        SocketInputReader in = reader("{\"m\":\"heart\",\"code\":1}###{\"m\":\"change\",\"msg\":\"视力##\"}###");
        // With true the delimiter is kept; the next call with false returns the message without
        // it.
        assertEquals("{\"m\":\"heart\",\"code\":1}###", new String(in.readToData(END, true), UTF8));
        assertEquals("{\"m\":\"change\",\"msg\":\"视力##\"}", new String(in.readToData(END, false), UTF8));
    }

    @Test
    public void endOfStreamGivesTheRestThenNull() throws Exception {
        SocketInputReader in = reader("{\"m\":\"he");
        assertEquals("{\"m\":\"he", new String(in.readToData(END, true), UTF8));
        // Once the remainder has been returned, a further read gives null.
        assertNull(in.readToData(END, true));
    }
}
