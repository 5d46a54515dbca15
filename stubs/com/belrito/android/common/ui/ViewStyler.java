// Stand-in for the maker's UI styling library, which no registry serves: colours views with the
// theme's accent colour.
package com.belrito.android.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Tints button text and indeterminate progress bars with the theme's colorAccent, or blue if the
 * theme has none.
 */
public final class ViewStyler {
    private ViewStyler() {}

    public static void styleButton(Context context, Button button) {
        button.setTextColor(accentColor(context));
    }

    public static void styleProgressBar(Context context, ProgressBar progressBar) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor(context)));
    }

    private static int accentColor(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int color = attributes.getColor(0, Color.BLUE);
        attributes.recycle();
        return color;
    }
}
