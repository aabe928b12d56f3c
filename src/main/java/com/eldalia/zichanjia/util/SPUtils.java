/*
 * Wraps the app's private preferences file. put chooses the typed editor call from the runtime
 * type of the value and commits at once. get chooses the typed reader from the type of the
 * default. remove deletes a key.
 */
package com.eldalia.zichanjia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.priravel.library.base.SuperApplication;

/**
 * Key-value settings of the app (SharedPreferences of the application context). get returns a
 * value of the default's type (String, Integer, Boolean, Float, Long), so callers cast to it.
 */
public class SPUtils {
    private static final String FILE_NAME = "zichanjia";

    /**
     * The file is looked up from the application context on each call, so any class can use it
     * without a Context of its own.
     */
    private static SharedPreferences sp() {
        return SuperApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Double included, is stored as its toString text. A double 3.5 stored
            // here comes back from get only as the String "3.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default falls through to here and reads as a String. If the key holds another
        // type, getString throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
