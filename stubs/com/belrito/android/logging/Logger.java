// Stand-in for the maker's logging library, which no registry serves: writes to android.util.Log.
package com.belrito.android.logging;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
