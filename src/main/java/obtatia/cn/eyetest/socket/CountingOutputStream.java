package obtatia.cn.eyetest.socket;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The pad link's request stream: each message goes to the socket in one write, not byte by byte.
 */
public class CountingOutputStream extends FilterOutputStream {

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
