/*
 * Stand-in for the maker's base library: the app's key-value settings on SharedPreferences; objects
 * are kept as Gson JSON.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.skyunion.android.base.BaseApp;

import java.util.HashSet;
import java.util.Set;

public class SPHelper {
    private static final String FILE_NAME = "sp_base";
    private static SPHelper instance;
    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SPHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The helper of the running application (a new application gets a new helper). */
    public static synchronized SPHelper getInstance() {
        Context appContext = BaseApp.getInstance().getContext();
        if (instance == null || instance.context != appContext) {
            instance = new SPHelper(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
    }

    public void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    /** The object saved under key, or null when there is none or it cannot be read as type. */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putObject(String key, Object value) {
        preferences.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
