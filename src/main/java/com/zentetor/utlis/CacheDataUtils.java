/*
 * Stores and reads small values in the private "app_data" preferences, choosing the typed put or
 * get from the value's runtime type. Boolean, Integer, Long and Float keep their type; any other
 * value, Double included, is stored as its toString text. getFromApp picks the getter from the
 * default's type, so the default must match how the key was stored or SharedPreferences throws
 * ClassCastException.
 */
package com.zentetor.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept in the app's preferences; the default's type picks the stored type. */
public class CacheDataUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static void saveToApp(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : value.toString());
        // apply makes the value visible to reads at once and writes it to disk in the background.
        e.apply();
    }

    public static Object getFromApp(Context context, String key, Object def) {
        SharedPreferences p = prefs(context);
        if (def instanceof Boolean) return p.getBoolean(key, (Boolean) def);
        if (def instanceof Integer) return p.getInt(key, (Integer) def);
        if (def instanceof Long) return p.getLong(key, (Long) def);
        if (def instanceof Float) return p.getFloat(key, (Float) def);
        // A null default gives null when the key is absent.
        return p.getString(key, def == null ? null : def.toString());
    }
}
