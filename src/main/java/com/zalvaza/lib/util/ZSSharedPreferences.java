/*
 * Wraps one private preferences file. saveParam picks the typed putter from the value's runtime
 * class and writes with apply, while getParam picks the typed getter from the default's class. A
 * value must therefore be read with a default of the type it was saved as.
 */
package com.zalvaza.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the SDK; values are read back by the type of the default.
 */
public class ZSSharedPreferences {

    private final SharedPreferences sp;

    private ZSSharedPreferences(Context context) {
        // The application context ties the file to the app rather than to the context passed in.
        sp = context.getApplicationContext().getSharedPreferences("zs_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; each wrapper opens the same file.
     */
    public static ZSSharedPreferences getInstance(Context context) {
        return new ZSSharedPreferences(context);
    }

    public void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value is stored as its String.valueOf text; for example, the Double 1.5
            // becomes "1.5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public Object getParam(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any default that is not one of the four boxed types is treated as a String.
        return sp.getString(key, (String) defaultValue);
    }

    public boolean containKey(String key) {
        return sp.contains(key);
    }
}
