/*
 * Wraps an activity so that dialog fragments can be shown through its support fragment manager.
 */
package org.belrito.iris.activity;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows dialog fragments through the support fragment manager of the given activity.
 */
public class FragmentLauncher {
    private final FragmentActivity activity;

    private FragmentLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public static FragmentLauncher from(Activity activity) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        return new FragmentLauncher((FragmentActivity) activity);
    }

    public void show(DialogFragment fragment, String tag) {
        fragment.show(activity.getSupportFragmentManager(), tag);
    }
}
