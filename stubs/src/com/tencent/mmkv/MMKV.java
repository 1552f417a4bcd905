package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's MMKV key-value store (its native library does not load on a desktop JVM).
 * Values live in memory and are written through to a SharedPreferences file of the context given
 * to {@link #initialize(Context)}, from which a new initialize reloads them; before any initialize
 * they live only in the map. {@link #defaultMMKV()} hands out one shared instance, so a value one
 * screen puts is what the next screen reads. Only the calls the app makes are here; a value read
 * with another type than it was stored with gives the default.
 */
public class MMKV {
    private static final String PREFS_NAME = "mmkv.default";
    private static MMKV sDefault;

    private final Map<String, Object> values = new HashMap<>();
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
        if (prefs != null) {
            values.putAll(prefs.getAll());
        }
    }

    /** Binds the default instance to the context's preferences and returns the store's folder. */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDefault = new MMKV(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        return new File(app.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (sDefault == null) {
            sDefault = new MMKV(null);
        }
        return sDefault;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public synchronized int getInt(String key, int defValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public synchronized void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        values.put(key, value);
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    public synchronized void remove(String key) {
        values.remove(key);
        if (prefs != null) prefs.edit().remove(key).apply();
    }
}
