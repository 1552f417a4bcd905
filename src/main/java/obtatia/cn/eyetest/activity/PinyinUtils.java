package obtatia.cn.eyetest.activity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese names into toneless lowercase pinyin, from which the list screens take their sort
 * letters. Characters that are not Chinese are kept as they are.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * "张三" gives "zhangsan", "2班" gives "2ban". A character with several readings takes the first.
     */
    public static String getPingYin(String input) {
        StringBuilder out = new StringBuilder();
        for (char c : input.trim().toCharArray()) {
            String[] readings = null;
            if (c >= '\u4e00' && c <= '\u9fa5') {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (readings != null && readings.length > 0) {
                out.append(readings[0]);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
