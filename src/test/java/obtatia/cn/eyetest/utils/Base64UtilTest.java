package obtatia.cn.eyetest.utils;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log-in password goes out as Base64 of its UTF-8 bytes, on one line. */
@RunWith(RobolectricTestRunner.class)
public class Base64UtilTest {

    @Test
    public void encodesUtf8OnOneLine() {
        assertEquals("YWJjMTIz", Base64Util.encode("abc123"));
        assertEquals("5a+G56CB", Base64Util.encode("密码"));
        String longText = "0123456789012345678901234567890123456789012345678901234567890123456789";
        assertEquals(-1, Base64Util.encode(longText).indexOf('\n'));
    }
}
