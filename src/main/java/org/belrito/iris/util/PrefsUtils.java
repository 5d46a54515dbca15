/*
 * Static access to two SharedPreferences files: the default one holds credentials, token data and
 * flags, and a file named persistent holds flags kept apart from it. Both are reached through the
 * IrisApp instance, so they cannot be used before the application is created. Writes use apply,
 * which updates memory at once and disk in the background.
 */
package org.belrito.iris.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.belrito.iris.app.IrisApp;

/**
 * The app's preferences: the default file, and a persistent one for flags that outlive a login.
 */
public class PrefsUtils {
    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        // Looked up on each call; the platform caches each preferences file per process, so
        // repeated lookups share one instance.
        return PreferenceManager.getDefaultSharedPreferences(IrisApp.getInstance());
    }

    private static SharedPreferences persistentPrefs() {
        return IrisApp.getInstance().getSharedPreferences("persistent", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getPassword() {
        // Returns null, not an empty string, when no password is stored. After saveToken it
        // returns the token.
        return getString("password", null);
    }

    public static boolean getPersistentBoolean(String key, boolean defValue) {
        return persistentPrefs().getBoolean(key, defValue);
    }

    public static void putPersistentBoolean(String key, boolean value) {
        persistentPrefs().edit().putBoolean(key, value).apply();
    }

    /** The token is saved as the password, with its expiry. */
    public void saveToken(String token, long tokenExpDate) {
        // Both values are written in one edit and applied together. SignInFlow compares
        // uTokenExpiry with System.currentTimeMillis.
        prefs().edit().putString("password", token).putLong("uTokenExpiry", tokenExpDate).apply();
    }
}
