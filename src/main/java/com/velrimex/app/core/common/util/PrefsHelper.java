/*
 * Caches one helper per file name in a synchronized static map. Each helper reads and writes its
 * file by dispatching on the runtime type of the default or of the value.
 */
package com.velrimex.app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to one SharedPreferences file; the default's type picks the stored type. One helper
 * per file for the whole process, so every caller sees the same values.
 */
public class PrefsHelper {

    private static final Map<String, PrefsHelper> helpers = new HashMap<>();

    private final SharedPreferences prefs;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized PrefsHelper getInstance(Context context, String name) {
        PrefsHelper helper = helpers.get(name);
        if (helper == null) {
            // The first caller's context opens the file. Later calls with the same name reuse this
            // helper, whatever context they pass.
            helper = new PrefsHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            helpers.put(name, helper);
        }
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value;
        if (defValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defValue);
        } else {
            // Null and String defaults land here. Any other type, such as Double, fails this cast
            // with ClassCastException. Example: get("n", 0) goes through getInt and returns an
            // Integer.
            value = prefs.getString(key, (String) defValue);
        }
        return (T) value;
    }

    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value takes this branch, and putString with null removes the key.
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }
}
