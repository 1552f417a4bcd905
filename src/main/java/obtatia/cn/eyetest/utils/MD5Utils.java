/*
 * Gives two ways to turn a string into the 32-character lowercase hexadecimal MD5 digest. MD5
 * encodes the text as UTF-8 and returns an empty string on failure. doMD5 uses the platform
 * default charset, so the two can differ for non-ASCII text. doMD5 returns null on any exception,
 * including null input, while MD5 lets null input through as a NullPointerException.
 */
package obtatia.cn.eyetest.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String MD5(String data) {
        try{
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data.getBytes("UTF-8"));
            byte[] messageDigestMD5 = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < messageDigestMD5.length; i++) {
                // 0xFF & turns a negative byte into the range 0 to 255. Single-digit results get a
                // leading zero: byte 0x0A gives "a", which is padded to "0a".
                if(Integer.toHexString(0xFF & messageDigestMD5[i]).length() == 1){
                    stringBuffer.append("0").append(Integer.toHexString(0xFF & messageDigestMD5[i]));
                }else {
                    stringBuffer.append(Integer.toHexString(0xFF & messageDigestMD5[i]));
                }
            }
            return stringBuffer.toString();
        }catch (NoSuchAlgorithmException | UnsupportedEncodingException e){
            return "";
        }

    }

    public static final String doMD5(String toEncryption) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            byte[] btInput = toEncryption.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, so this yields the high nibble after sign extension.
                // For example, byte 0xAB becomes int 0xFFFFFFAB, and shifting and masking gives
                // 0xA, so the pair of characters is "a" then "b".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
