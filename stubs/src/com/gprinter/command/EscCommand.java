package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Stand-in for Gprinter's ESC/POS receipt command builder: each add... appends the standard
 * ESC/POS bytes of that command (text in GB18030 unless a charset is named), and getCommand()
 * returns everything built so far, to be sent to the printer as is.
 */
public class EscCommand {
    public enum ENABLE {
        OFF(0), ON(1);
        final int value;

        ENABLE(int value) {
            this.value = value;
        }
    }

    public enum FONT {
        FONTA(0);
        final int value;

        FONT(int value) {
            this.value = value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1);
        final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    public enum HRI_POSITION {
        BELOW(2);
        final int value;

        HRI_POSITION(int value) {
            this.value = value;
        }
    }

    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;
    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(ESC, '@');
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, 'd', n);
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    /** ESC ! n: font, emphasized, double height, double width, underline. */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth,
                                    ENABLE underline) {
        int n = font.value | emphasized.value << 3 | doubleHeight.value << 4 | doubleWidth.value << 5
                | underline.value << 7;
        add(ESC, '!', n);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, 'a', justification.value);
    }

    public void addText(String text) {
        addText(text, "GB18030");
    }

    public void addText(String text, String charsetName) {
        if (text != null) {
            add(text.getBytes(Charset.forName(charsetName)));
        }
    }

    /** GS P x y */
    public void addSetHorAndVerMotionUnits(byte x, byte y) {
        add(GS, 'P', x, y);
    }

    /** ESC $ nL nH */
    public void addSetAbsolutePrintPosition(short n) {
        add(ESC, '$', n & 0xFF, (n >> 8) & 0xFF);
    }

    /** GS H n */
    public void addSelectPrintingPositionForHRICharacters(HRI_POSITION position) {
        add(GS, 'H', position.value);
    }

    /** GS h n */
    public void addSetBarcodeHeight(byte height) {
        add(GS, 'h', height);
    }

    /** GS w n */
    public void addSetBarcodeWidth(byte width) {
        add(GS, 'w', width);
    }

    /** Prefixes CODE128 data with the code-set-B selector "{B". */
    public String genCodeB(String content) {
        return "{B" + content;
    }

    /** GS k 73 n data: a CODE128 barcode. */
    public void addCODE128(String content) {
        byte[] data = content.getBytes(Charset.forName("US-ASCII"));
        add(GS, 'k', 73, data.length);
        add(data);
    }

    /** GS ( k, function 169: QR error correction level (0x30..0x33). */
    public void addSelectErrorCorrectionLevelForQRCode(byte level) {
        add(GS, '(', 'k', 3, 0, 0x31, 0x45, level);
    }

    /** GS ( k, function 167: QR module size in dots. */
    public void addSelectSizeOfModuleForQRCode(byte size) {
        add(GS, '(', 'k', 3, 0, 0x31, 0x43, size);
    }

    /** GS ( k, function 180: stores the QR code's data. */
    public void addStoreQRCodeData(String content) {
        byte[] data = content.getBytes(Charset.forName("UTF-8"));
        int len = data.length + 3;
        add(GS, '(', 'k', len & 0xFF, (len >> 8) & 0xFF, 0x31, 0x50, 0x30);
        add(data);
    }

    /** GS ( k, function 181: prints the stored QR code. */
    public void addPrintQRCode() {
        add(GS, '(', 'k', 3, 0, 0x31, 0x51, 0x30);
    }

    /** ESC p m t1 t2: a pulse on the drawer-kick pin m. */
    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
        add(ESC, 'p', foot.value, t1, t2);
    }

    /** GS r 1: asks the printer for its status. */
    public void addQueryPrinterStatus() {
        add(GS, 'r', 1);
    }

    /**
     * GS v 0 m xL xH yL yH data: the bitmap scaled to the given width (rounded up to whole bytes),
     * as a raster of one bit a dot, 1 = black, a dot being black where the pixel is dark.
     */
    public void addOriginRastBitImage(Bitmap bitmap, int width, int mode) {
        if (bitmap == null) {
            return;
        }
        int widthBytes = (width + 7) / 8;
        int w = widthBytes * 8;
        int h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        add(GS, 'v', '0', mode, widthBytes & 0xFF, (widthBytes >> 8) & 0xFF, h & 0xFF, (h >> 8) & 0xFF);
        add(rasterBits(scaled, widthBytes, true));
    }

    /** One bit a pixel, MSB first, rows of widthBytes bytes; a dark pixel gets the bit darkBit. */
    static byte[] rasterBits(Bitmap bitmap, int widthBytes, boolean darkBit) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] out = new byte[widthBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                boolean dark = false;
                if (x < w) {
                    int p = bitmap.getPixel(x, y);
                    int gray = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                    dark = Color.alpha(p) > 127 && gray < 128;
                }
                if (dark == darkBit) {
                    out[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
