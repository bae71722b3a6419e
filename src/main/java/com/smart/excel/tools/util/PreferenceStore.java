/*
 * Wraps one private SharedPreferences file named at construction, looking it up again through the
 * Context on every call. Getters return the caller's default when the key is absent. Each put
 * writes one key and calls apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.smart.excel.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final Context context;
    private final String prefName;

    public PreferenceStore(Context context, String fileName) {
        this.context = context;
        this.prefName = fileName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key stored with a different type throws ClassCastException from SharedPreferences.
     */
    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        getEditor()
                .putString(key, value)
                .apply();
    }

    public void putBoolean(String key, boolean value) {
        getEditor()
                .putBoolean(key, value)
                .apply();
    }

}
