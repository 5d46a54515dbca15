/*
 * Static helpers used by the screens: alert dialogs, an e-mail chooser, the raw license text,
 * image tinting, and app switches read from boolean resources or from default preferences.
 * Resource lookups go through the IrisApp instance, so they need IrisApp.onCreate to have run.
 */
package org.belrito.iris.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;

import com.commander.smart_uc.android.R;

import org.belrito.iris.app.IrisApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Dialogs, e-mail, raw text and the app's switches.
 */
public final class AppUtils {
    private AppUtils() {}

    /** The negative button is added only when given; one listener serves both. */
    public static void showDialog(Activity activity, String title, String message, String positive,
                                  String negative, DialogInterface.OnClickListener listener) {
        // A null negative label skips the second button. The shared listener tells the buttons
        // apart by its which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener);
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        builder.show();
    }

    public static void sendEmail(Activity activity, String subject, String body, String[] to, String[] cc) {
        // The message/rfc822 type asks for apps that handle mail. The to and cc values are arrays,
        // as EXTRA_EMAIL and EXTRA_CC expect.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body)
                .putExtra(Intent.EXTRA_EMAIL, to).putExtra(Intent.EXTRA_CC, cc);
        // The chooser is titled with the subject and wraps the send intent in its EXTRA_INTENT
        // extra.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static String getLicenseText() {
        // The whole raw resource is read into memory and decoded as UTF-8.
        return new String(readBytes(resources().openRawResource(R.raw.license)), StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream to its end and closes it through try-with-resources, even when reading
     * fails.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = inputStream) {
            // read returns -1 at the end of the stream, which ends the loop. For example, a
            // 10000-byte stream is read in chunks of 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // An I/O error is rethrown as an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static void tintImage(ImageView imageView, int colorRes) {
        imageView.setColorFilter(imageView.getContext().getColor(colorRes));
    }

    /** The branding ships with the app's resources: nothing to load. */
    public static void initBranding() {}

    /** True until a sign-in has refreshed the branding. */
    public static boolean isBrandingRefreshRequired() {
        // Defaults to true, so a fresh install with no key stored reports that a refresh is
        // needed.
        return PrefsUtils.getBoolean("BRANDING_REFRESH", true);
    }

    public static boolean isSelfActivationEnabled() {
        return resources().getBoolean(R.bool.selfActivationEnabled);
    }

    public static boolean isExternalLogin() {
        // Defaults to false, so external login is off until the key is stored.
        return PrefsUtils.getBoolean("EXTERNAL_LOGIN", false);
    }

    public static boolean shouldRecreateOnConfigChange() {
        return resources().getBoolean(R.bool.recreateOnConfigChange);
    }

    private static Resources resources() {
        return IrisApp.getInstance().getResources();
    }
}
