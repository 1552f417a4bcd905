package obtatia.cn.eyetest.utils;

public class ObjectUtils {

    /**
     * The number in a measurement field, such as "-1.25" or "+0.50". Empty, half-typed ("-", ".")
     * or other non-numeric text reads as 0, so a text watcher never throws.
     */
    public static double getDoubleValue(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
