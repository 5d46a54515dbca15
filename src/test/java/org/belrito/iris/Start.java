/*
 * Starts the app's launcher activity under Robolectric and prints the text its window shows. run
 * finds the launcher through the package manager, brings the activity up, then hands the window's
 * decor view to print, which walks the view tree depth-first.
 */
package org.belrito.iris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the manifest's launcher activity under Robolectric and prints what it shows:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // view tree is complete before printing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        String hidden = view.isShown() ? "" : " (hidden)";
        // WebView is tested first because it is itself a ViewGroup. Its text comes from the last
        // loadDataWithBaseURL page recorded by the shadow, with the tags stripped. Only text views
        // carry the hidden mark.
        if (view instanceof WebView) {
            String page = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            System.out.println("[web page]\n" + Html.fromHtml(page).toString().trim());
        } else if (view instanceof TextView) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText() + hidden);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
