/*
 * Decodes a whole GIF stream up front into a list of full-size ARGB bitmaps with their delays, so
 * playback only steps through the list. read parses the logical screen header. readContents then
 * loops over blocks. A graphic control extension sets the delay, disposal and transparency for the
 * next image. Each image descriptor is LZW-decoded, painted onto the shared canvas and captured as
 * a Bitmap. The previous image's disposal, kept in the last* fields, is applied just before the
 * next image is drawn. read must come before the frame accessors, which give null or 0 while no
 * frame exists.
 */
package obtatia.cn.eyetest.utils;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF (the chat's emoji) into whole frames: read the stream, then take frame 0 with
 * getImage and each further frame with nextBitmap; nextDelay is the current frame's delay in ms.
 */
public class GifOpenHelper {

    /**
     * Largest LZW table GIF allows (12-bit codes); it sizes the prefix, suffix and stack arrays.
     */
    private static final int MAX_CODES = 4096;

    /**
     * One decoded frame: the composited picture after this image was drawn, and its delay in ms.
     */
    private static class Frame {
        final Bitmap image;
        final int delay;

        Frame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    /**
     * getImage returns frame 0 whatever current is, and nextBitmap advances before returning, so
     * its first call gives frame 1, or frame 0 again with a single frame.
     */
    private final List<Frame> frames = new ArrayList<>();
    private int current;

    private InputStream in;
    private int width;
    private int height;
    /**
     * Global colour table as opaque ARGB ints; null when the header flags none, and then every
     * image must carry a local table.
     */
    private int[] gct;
    /**
     * Running picture, width*height ARGB in row-major order; every frame's bitmap is made from it
     * and it starts all zero, that is, transparent.
     */
    private int[] canvas;
    /**
     * Canvas as it was before an image with disposal 3 was drawn, restored before the following
     * image.
     */
    private int[] saved;
    /**
     * Holds one data sub-block; a one-byte length allows at most 255 bytes.
     */
    private final byte[] block = new byte[256];

    // graphic control of the next image
    private int delay;
    /**
     * Bits 2-4 of the packed byte: 2 clears the image's rectangle to transparent, 3 restores the
     * earlier canvas, and other values leave the canvas as drawn.
     */
    private int dispose;
    private boolean transparency;
    private int transIndex;
    // what the previous image asked to leave behind
    private int lastDispose;
    private int lastX, lastY, lastW, lastH;

    /**
     * Frames from an earlier call are dropped first. A read error is logged rather than thrown and
     * keeps the frames decoded before it, so a truncated GIF still plays its first frames. The
     * caller's stream is closed in every case.
     */
    public void read(InputStream is) {
        frames.clear();
        current = 0;
        in = new BufferedInputStream(is);
        try {
            if (readHeader()) {
                readContents();
            }
        } catch (IOException e) {
            LogUtil.e("GifOpenHelper", "read " + e);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getImage() {
        return frames.isEmpty() ? null : frames.get(0).image;
    }

    public Bitmap nextBitmap() {
        if (frames.isEmpty()) {
            return null;
        }
        // Wraps around: with 3 frames, current goes 1, 2, 0, 1, ...
        current = (current + 1) % frames.size();
        return frames.get(current).image;
    }

    /**
     * Delay of the frame last returned by nextBitmap (frame 0 before any call), so call it after
     * nextBitmap to time that frame.
     */
    public int nextDelay() {
        return frames.isEmpty() ? 0 : frames.get(current).delay;
    }

    private boolean readHeader() throws IOException {
        StringBuilder id = new StringBuilder();
        // Signature and version, six bytes; only the "GIF" prefix is checked.
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (!id.toString().startsWith("GIF")) {
            return false;
        }
        width = readShort();
        height = readShort();
        int packed = read();
        read(); // background colour index
        read(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // A table has 2^(n+1) entries for the low three bits n: n = 7 gives 2 << 7 = 256
            // colours of 3 bytes each.
            gct = readColorTable(2 << (packed & 7));
        }
        canvas = new int[width * height];
        return width > 0 && height > 0;
    }

    private void readContents() throws IOException {
        while (true) {
            // 0x2C starts an image and 0x21 an extension; zero bytes between blocks are passed
            // over.
            int code = read();
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                // 0xF9 is the graphic control extension; its values apply only to the next image,
                // which resets them after use.
                if (read() == 0xF9) {
                    read(); // block size
                    int packed = read();
                    dispose = (packed & 0x1C) >> 2;
                    transparency = (packed & 1) != 0;
                    // Stored in hundredths of a second: a stored 10 becomes 100 ms.
                    delay = readShort() * 10;
                    transIndex = read();
                    read(); // terminator
                } else {
                    skip();
                }
            } else if (code != 0) {
                return; // trailer 0x3B, end of stream or bad data
            }
        }
    }

    private void readImage() throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = read();
        boolean interlace = (packed & 0x40) != 0;
        // A local table replaces the global one for this image only.
        int[] act = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : gct;
        if (act == null) {
            throw new IOException("no colour table");
        }
        byte[] pixels = decodeImageData(iw * ih);
        // Consumes any sub-blocks left after decoding, up to the empty terminator, because
        // decoding can stop at the end code before the data runs out.
        skip();

        // The previous image's disposal runs now, not right after it was drawn, so that image's
        // bitmap was captured with it still in place.
        if (lastDispose == 2) {
            fill(lastX, lastY, lastW, lastH);
        } else if (lastDispose == 3 && saved != null) {
            System.arraycopy(saved, 0, canvas, 0, canvas.length);
        }
        // Taken before this image is drawn, so a later restore brings back the canvas without this
        // image.
        if (dispose == 3) {
            saved = canvas.clone();
        }
        // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1. With ih = 10 the order is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
        int pass = 1, inc = 8, iline = 0;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlace) {
                if (iline >= ih) {
                    pass++;
                    iline = pass == 2 ? 4 : pass == 3 ? 2 : 1;
                    inc = pass == 2 ? 8 : pass == 3 ? 4 : 2;
                }
                line = iline;
                iline += inc;
            }
            int y = iy + line;
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < iw && ix + x < width; x++) {
                // Pixel data is read in decode order i, while y uses the de-interlaced line.
                int index = pixels[i * iw + x] & 0xFF;
                // Transparent pixels and indexes outside the table leave the canvas pixel as it
                // was, so earlier frames show through.
                if (!(transparency && index == transIndex) && index < act.length) {
                    canvas[y * width + ix + x] = act[index];
                }
            }
        }
        frames.add(new Frame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay));

        // This image's rectangle and disposal are kept for the next image. The control values are
        // reset so that an image without its own control block gets no delay, no transparency and
        // no disposal.
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        dispose = 0;
        transparency = false;
        delay = 0;
    }

    /**
     * Zero is a fully transparent pixel; the rectangle is clipped at the right and bottom edges.
     */
    private void fill(int x0, int y0, int w, int h) {
        for (int y = y0; y < y0 + h && y < height; y++) {
            for (int x = x0; x < x0 + w && x < width; x++) {
                canvas[y * width + x] = 0;
            }
        }
    }

    /** LZW-decodes one image's colour indexes. */
    private byte[] decodeImageData(int npix) throws IOException {
        // The output has exactly npix entries; if the data ends or the end code comes early, the
        // rest stay at colour index 0.
        byte[] pixels = new byte[npix];
        // Code c stands for code prefix[c]'s string plus suffix[c]. stack gathers a string's bytes
        // in reverse so they pop out in order.
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        // Minimum code size: 8 gives clear = 256, end = 257, first free code 258, and codes start
        // at 9 bits.
        int dataSize = read();
        int clear = 1 << dataSize;
        int end = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        // datum is a bit buffer filled from its low end, bits its fill, count the bytes left in
        // the block, bi the read position, first the first byte of the last string, top the stack
        // depth, pi the pixels written.
        int datum = 0, bits = 0, count = 0, bi = 0, first = 0, top = 0, pi = 0;
        while (pi < npix) {
            // A new code is read only when the stack is empty; otherwise the loop keeps popping
            // stacked bytes.
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (block[bi++] & 0xFF) << bits;
                    bits += 8;
                    count--;
                    continue;
                }
                // GIF packs codes least significant bit first.
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code past the next free slot cannot be expanded, and the end code finishes the
                // image.
                if (code > available || code == end) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is a single root byte, emitted as it is.
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // Code not yet in the table: its string is oldCode's string plus that string's
                // first byte, so the first byte is pushed and oldCode is expanded.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                // Adds oldCode's string plus first as the next entry; at 4096 entries the table
                // stops growing.
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // Width grows when the next free code reaches 2^codeSize: at 9 bits the mask
                    // is 511, available reaches 512, and then codeSize = 10 and mask = 511 + 512 =
                    // 1023.
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                // inCode holds the code as received, since code was rewritten while expanding.
                oldCode = inCode;
            }
            pixels[pi++] = stack[--top];
        }
        return pixels;
    }

    private int[] readColorTable(int size) throws IOException {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Operands are evaluated left to right, so the bytes are read as red, green, blue;
            // alpha is always 0xFF.
            table[i] = 0xFF000000 | (read() << 16) | (read() << 8) | read();
        }
        return table;
    }

    /**
     * Reads a length byte, then loops until that many bytes arrive, because InputStream.read may
     * return fewer; returns 0 at a block terminator.
     */
    private int readBlock() throws IOException {
        int size = read();
        int n = 0;
        while (n < size) {
            int r = in.read(block, n, size - n);
            if (r < 0) {
                throw new IOException("truncated block");
            }
            n += r;
        }
        return size;
    }

    private void skip() throws IOException {
        while (readBlock() > 0) {
            // data sub-blocks up to the empty one
        }
    }

    private int readShort() throws IOException {
        // Little-endian: bytes 0x40 0x01 give 320.
        return read() | (read() << 8);
    }

    /**
     * End of stream throws, which unwinds every parser up to read's catch.
     */
    private int read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("end of GIF data");
        }
        return b;
    }
}
