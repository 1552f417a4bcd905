package obtatia.cn.eyetest.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Reading a measurement field as a number: the range checks and S.E. rest on it. */
public class ObjectUtilsTest {

    @Test
    public void readsSignedDecimals() {
        assertEquals(-1.25, ObjectUtils.getDoubleValue("-1.25"), 0);
        assertEquals(0.5, ObjectUtils.getDoubleValue("+0.50"), 0);
    }

    @Test
    public void blankOrHalfTypedTextReadsAsZero() {
        assertEquals(0, ObjectUtils.getDoubleValue(""), 0);
        assertEquals(0, ObjectUtils.getDoubleValue("-"), 0);
        assertEquals(0, ObjectUtils.getDoubleValue(null), 0);
    }
}
