/*
 * Template for the app's screens. A subclass's onCreate calls setContentLayout, which runs the
 * platform onCreate, inflates the layout and then passes the content root to getUiControls. Each
 * later onResume calls refreshData before refreshView.
 */
package org.belrito.iris.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: sets the layout, hands its root view to getUiControls and refreshes
 * the screen on each resume.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Used by subclasses in place of super.onCreate. */
    protected void setContentLayout(int layout, Bundle savedInstanceState) {
        // Because this takes the place of super.onCreate, a subclass must call it from onCreate,
        // or the platform throws SuperNotCalledException.
        super.onCreate(savedInstanceState);
        setContentView(layout);
        getUiControls(findViewById(android.R.id.content));
    }

    public abstract void getUiControls(View view);

    public abstract void refreshView();

    public void refreshData() {}

    @Override
    protected void onResume() {
        super.onResume();
        // Data is refreshed first so that refreshView draws from current values.
        refreshData();
        refreshView();
    }

    protected void applyStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getColor(colorRes));
    }
}
