/*
 * Stores and reads strings in one private SharedPreferences file; every instance works on the same
 * file.
 */
package obtatia.cn.eyetest.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved log-in name and password.
 */
public class PreferensesUtil {

    private static final String FILE_NAME = "eye_user";

    private final SharedPreferences sp;

    public PreferensesUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, and getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    /** "" when nothing was saved. */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
