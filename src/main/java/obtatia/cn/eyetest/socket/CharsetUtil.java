package obtatia.cn.eyetest.socket;

import java.io.UnsupportedEncodingException;

/**
 * 字符串工具类
 */
public class CharsetUtil {
    public final static String UTF_8 = "UTF-8";

    /**
     * 字符串转byte数组
     *
     * @param str     需要转换的字符串
     * @param charset utf-8 转换需要指定的字符集
     * @return
     */
    public static byte[] stringToData(String str, String charset) {
        // Returns null both for null input and for a charset name the JVM does not support, so
        // callers must check for null.
        if (null != str) {
            try {
                return str.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * byte数字转字符串
     *
     * @param data    需要转换的byte数组
     * @param charset utf-8 转换需要指定的字符集
     * @return
     */
    public static String dataToString(byte[] data, String charset) {
        // Same null contract as stringToData.
        if (null != data) {
            try {
                return new String(data, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
