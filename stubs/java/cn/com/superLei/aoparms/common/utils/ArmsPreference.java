/* Stand-in for the aop-arms library (not served by any registry): only the members this app calls. */
package cn.com.superLei.aoparms.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Objects kept in SharedPreferences as their class name and Gson JSON, read back as that class.
 */
public class ArmsPreference {
    private static final String PREFS_NAME = "ArmsPreference";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value under key (used by PrefsAspect). */
    public static void put(Context context, String key, Object value) {
        String stored = value.getClass().getName() + "|" + GSON.toJson(value);
        prefs(context).edit().putString(key, stored).commit();
    }

    /** The object stored under key, or defaultValue when there is none or it cannot be read. */
    @SuppressWarnings("unchecked")
    public static <T> T a(Context context, String key, T defaultValue) {
        String stored = prefs(context).getString(key, null);
        int split = stored == null ? -1 : stored.indexOf('|');
        if (split < 0) {
            return defaultValue;
        }
        try {
            Class<?> type = Class.forName(stored.substring(0, split));
            Object value = GSON.fromJson(stored.substring(split + 1), type);
            return value == null ? defaultValue : (T) value;
        } catch (ClassNotFoundException | JsonParseException e) {
            return defaultValue;
        }
    }

    /** Same as a(context, key, defaultValue); the app calls it under both names. */
    public static <T> T do_(Context context, String key, T defaultValue) {
        return a(context, key, defaultValue);
    }
}
