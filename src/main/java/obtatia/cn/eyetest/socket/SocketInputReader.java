package obtatia.cn.eyetest.socket;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Reads the pad link's messages: each one is the bytes up to a delimiter ("###").
 */
public class SocketInputReader extends BufferedInputStream {

    public SocketInputReader(InputStream in) {
        super(in);
    }

    /**
     * Blocks until the delimiter has been read (or the socket's read timeout throws).
     *
     * @param delimiter        the bytes that end a message
     * @param includeDelimiter whether the returned bytes end with the delimiter
     * @return the message; at end of stream what was read before it, or null when nothing was
     */
    public byte[] readToData(byte[] delimiter, boolean includeDelimiter) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while ((b = read()) != -1) {
            buffer.write(b);
            if (b == (delimiter[matched] & 0xFF)) {
                matched++;
            } else {
                matched = b == (delimiter[0] & 0xFF) ? 1 : 0;
            }
            if (matched == delimiter.length) {
                byte[] data = buffer.toByteArray();
                if (includeDelimiter) {
                    return data;
                }
                byte[] body = new byte[data.length - delimiter.length];
                System.arraycopy(data, 0, body, 0, body.length);
                return body;
            }
        }
        return buffer.size() == 0 ? null : buffer.toByteArray();
    }

    /** The socket is connected, open and can still be read. */
    public boolean isValid(Socket socket) {
        return socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown();
    }
}
