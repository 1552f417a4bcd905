/*
 * Checks GifOpenHelper on two GIFs: one ImageIO writes from a 37x23 four-colour indexed image,
 * whose every decoded pixel must match the colour the same formula picked, and a hand-built
 * two-frame array where the second frame keeps the first frame's pixel where it is transparent and
 * reports its own delay.
 */
package obtatia.cn.eyetest.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Decoding the chat's animated emoji. */
@RunWith(RobolectricTestRunner.class)
public class GifOpenHelperTest {

    /**
     * Index by index the same colours as the palette arrays below; decoded pixels are opaque, so
     * 0xFF000000 is ORed in, e.g. index 1 gives 0xFFFF0000.
     */
    private static final int[] RGB = {0x000000, 0xFF0000, 0x00FF00, 0x0000FF};

    @Test
    public void decodesTheCompressedPixels() throws Exception {
        IndexColorModel palette = new IndexColorModel(2, 4,
                new byte[]{0, (byte) 255, 0, 0}, new byte[]{0, 0, (byte) 255, 0}, new byte[]{0, 0, 0, (byte) 255});
        BufferedImage image = new BufferedImage(37, 23, BufferedImage.TYPE_BYTE_INDEXED, palette);
        for (int y = 0; y < 23; y++) {
            for (int x = 0; x < 37; x++) {
                // Palette index per pixel, e.g. x=1, y=1 gives 11 % 4 = 3, blue.
                image.getRaster().setSample(x, y, 0, (x * 7 + y * 3 + x * y) % 4);
            }
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);

        GifOpenHelper helper = new GifOpenHelper();
        helper.read(new ByteArrayInputStream(gif.toByteArray()));

        // ImageIO writes one frame for this image.
        assertEquals(1, helper.getFrameCount());
        Bitmap frame = helper.getImage();
        for (int y = 0; y < 23; y++) {
            for (int x = 0; x < 37; x++) {
                assertEquals("pixel " + x + "," + y, 0xFF000000 | RGB[(x * 7 + y * 3 + x * y) % 4], frame.getPixel(x, y));
            }
        }
    }

    @Test
    public void laterFramesDrawOverEarlierOnesWithTheirDelay() {
        // 2x1 screen; frame 1 red|green for 100 ms; frame 2 (index 0 transparent) ?|blue for 200 ms.
        byte[] gif = {
                'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, (byte) 0x81, 0, 0,
                0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255,
                0x21, (byte) 0xF9, 4, 0x04, 10, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, (byte) 0x8C, 0x0A, 0,
                0x21, (byte) 0xF9, 4, 0x05, 20, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, (byte) 0xC4, 0x0A, 0,
                0x3B};
        GifOpenHelper helper = new GifOpenHelper();
        helper.read(new ByteArrayInputStream(gif));

        assertEquals(2, helper.getFrameCount());
        // getImage is the first frame, before any advance.
        assertEquals(0xFFFF0000, helper.getImage().getPixel(0, 0));
        assertEquals(0xFF00FF00, helper.getImage().getPixel(1, 0));
        // nextBitmap moves to frame 2; pixel 0 stays red because that frame leaves it transparent.
        Bitmap second = helper.nextBitmap();
        assertEquals(0xFFFF0000, second.getPixel(0, 0));
        assertEquals(0xFF0000FF, second.getPixel(1, 0));
        // After advancing, nextDelay reports the second frame's 200 ms.
        assertEquals(200, helper.nextDelay());
    }
}
