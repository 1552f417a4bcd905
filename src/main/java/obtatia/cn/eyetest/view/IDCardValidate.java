package obtatia.cn.eyetest.view;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a Chinese resident ID number (18 characters): a known province code, a real birth date
 * that is not in the future, and the ISO 7064 MOD 11-2 check character.
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,"
            + "46,50,51,52,53,54,61,62,63,64,65,71,81,82,91";

    /**
     * Returns the number itself when it is valid, else the reason it is not.
     */
    public static String validate_effective(String idCard) {
        String id = idCard == null ? "" : idCard.trim();
        if (id.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(id.charAt(i))) {
                return "身份证号码前17位应都为数字";
            }
        }
        char last = Character.toUpperCase(id.charAt(17));
        if (!Character.isDigit(last) && last != 'X') {
            return "身份证号码最后一位应为数字或X";
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        GregorianCalendar birth = new GregorianCalendar();
        birth.setLenient(false);
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return "身份证出生日期无效";
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return "身份证出生日期不在有效范围";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CHARS[sum % 11] != last) {
            return "身份证校验码错误,不是合法的身份证号码";
        }
        return idCard;
    }
}
