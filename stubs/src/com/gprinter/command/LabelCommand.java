/*
 * Builds TSPL jobs as GB18030 text lines that getCommand hands over whole; each enum here offers
 * only the values the app passes, where Gprinter's library also offers further rotations, font
 * multipliers, fonts and barcode types.
 */
package com.gprinter.command;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Stand-in for Gprinter's TSPL label command builder: each add... appends one TSPL command line
 * ("SIZE 80 mm,60 mm\r\n", "TEXT x,y,\"TSS24.BF2\",0,1,1,\"...\"\r\n", "BITMAP ..." with its raster,
 * "PRINT 1,1\r\n" ...), in GB18030, and getCommand() returns everything built so far, to be sent
 * to the printer as is.
 */
public class LabelCommand {
    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);
        final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);
        final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum RESPONSE_MODE {
        OFF("OFF");
        final String value;

        RESPONSE_MODE(String value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");
        final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    /**
     * Only 0 degrees is offered here; TSPL and the library also take 90, 180 and 270.
     */
    public enum ROTATION {
        ROTATION_0(0);
        final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        MUL_1(1);
        final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128");
        final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }
    }

    public enum READABEL {
        DISABLE(0);
        final int value;

        READABEL(int value) {
            this.value = value;
        }
    }

    /** Drawer-kick pins of ESC/POS's pulse command (EscCommand.addGeneratePlus). */
    public enum FOOT {
        F5(1);
        final int value;

        FOOT(int value) {
            this.value = value;
        }
    }

    private static final Charset CHARSET = Charset.forName("GB18030");
    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    private void line(String text) {
        add((text + "\r\n").getBytes(CHARSET));
    }

    public void addSize(int width, int height) {
        line("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        line("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        line("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        line("SET RESPONSE " + mode.value);
    }

    public void addTear(EscCommand.ENABLE enable) {
        line("SET TEAR " + (enable == EscCommand.ENABLE.ON ? "ON" : "OFF"));
    }

    public void addCls() {
        line("CLS");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        line("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xMul.value + ","
                + yMul.value + ",\"" + text + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             String content) {
        line("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + ",2,2,\"" + content + "\"");
    }

    /**
     * BITMAP x,y,widthBytes,height,0,raster: the bitmap scaled to the given width in dots (rounded
     * up to whole bytes), one bit a dot, 0 = black. A null bitmap adds nothing.
     */
    public void addBitmap(int x, int y, int width, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int widthBytes = (width + 7) / 8;
        int w = widthBytes * 8;
        int h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        add(("BITMAP " + x + "," + y + "," + widthBytes + "," + h + ",0,").getBytes(CHARSET));
        add(EscCommand.rasterBits(scaled, widthBytes, false));
        add("\r\n".getBytes(CHARSET));
    }

    public void addPrint(int sets, int copies) {
        line("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        line("SOUND " + level + "," + interval);
    }
}
