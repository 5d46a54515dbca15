/*
 * Theme helpers that take colours and images from the app's resources. loadBrandedImage sets the
 * given drawable resource directly on the view.
 */
package org.belrito.iris.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * The app's theme: colours and images from its resources.
 */
public final class ThemeUtils {
    private ThemeUtils() {}

    /** The theme ships with the app's resources: nothing to load. */
    public static void loadTheme(Context context) {}

    public static void loadBrandedImage(Activity activity, ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public static int getThemeColor(Context context, int colorRes) {
        // Context.getColor resolves the colour against the context's current theme.
        return context.getColor(colorRes);
    }
}
