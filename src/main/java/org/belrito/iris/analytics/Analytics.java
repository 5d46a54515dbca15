/*
 * Process-wide singleton that records each tracked screen name as an info log line under the
 * Analytics tag.
 */
package org.belrito.iris.analytics;

import com.belrito.android.logging.Logger;

/**
 * Screen tracking. No analytics service is used: each screen is logged.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void trackScreen(String screen) {
        Logger.info("Analytics", "screen: " + screen);
    }
}
