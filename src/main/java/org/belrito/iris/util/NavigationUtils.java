/*
 * Builds explicit intents for the login, activation and home screens and starts them from the
 * given activity.
 */
package org.belrito.iris.util;

import android.app.Activity;
import android.content.Intent;

import org.belrito.iris.activity.ActivationActivity;
import org.belrito.iris.activity.HomeActivity;
import org.belrito.iris.activity.LoginActivity;

/**
 * Starts the login, activation and home screens.
 */
public final class NavigationUtils {
    private NavigationUtils() {}

    public static void launchLogin(Activity activity) {
        // The tests start the login screen with this DO_LOGIN action when they expect it to sign
        // in at once.
        activity.startActivity(new Intent(activity, LoginActivity.class).setAction("DO_LOGIN"));
    }

    public static void launchActivation(Activity activity) {
        activity.startActivity(new Intent(activity, ActivationActivity.class));
    }

    /** With clearTask, home replaces the screens before it. */
    public static void launchHome(Activity activity, boolean clearTask) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if (clearTask) {
            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with NEW_TASK; combined, they
            // end every activity in the task before home starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}
