/*
 * Stores and reads single values in one private preferences file, choosing the typed put or get
 * call from the runtime class of the value or default passed in. Writes are committed
 * synchronously, and reads return the default when the key is missing.
 */
package obtatia.cn.eyetest.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPre存储的相关数据
 *
 */
public class SharedPreferencesUtils {

    /**
     * Both methods share this one file, so putting a key with one type replaces a value stored
     * under the same key with another type.
     */
    private static final String FILE_NAME = "share_date";

    /** * SP操作 保存Date（String,int ...）
     * @param context 上下文（Activity.this）
     * @param key 键（getString）
     * @param object 值（值.类型 如String）
     */
    public static void setParam(Context context, String key, Object object) {

        // The simple class name picks the branch. A null value throws here, and a type outside the
        // five listed, such as Double, puts nothing although the commit below still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    /**
     * SP操作 得到 date （String,int ...）
     * @param context 上下文（Activity.this）
     * @param key 键（getString）
     * @param defaultObject 值（值.类型 如String,Context.MODE_PRIVATE）
     */
    public static Object getParam(Context context, String key, Object defaultObject) {

        // The default's type decides which getter runs. A key stored as one type and read with
        // another type's default is a mismatch that the preferences API reports by throwing
        // ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

}
