/*
 * Runs the onboarding tutorial and finishes when the user closes it. getUiControls adds a
 * TutorialFragment with this activity as its dismiss listener. onDismiss then ends the activity.
 */
package org.belrito.iris.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belrito.android.logging.Logger;
import com.commander.smart_uc.android.R;

import org.belrito.iris.fragments.TutorialFragment;
import org.belrito.iris.util.AppUtils;


public class IrisTourActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    public static final String TAG = IrisTourActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentLayout(R.layout.webview, savedInstanceState);
    }

    @Override
    public void getUiControls(final View view) {
        showTutorial();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void refreshView() {

    }

    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        if(AppUtils.shouldRecreateOnConfigChange()){
            this.recreate();

        }
    }


    private void showTutorial() {
        Logger.info(TAG, "Launching the Tutorial Fragments");
        TutorialFragment tutorialFragment = new TutorialFragment();
        tutorialFragment.setDismissListener(this);
        // The fragment is added with no container view and uses the commit that allows state loss,
        // so the add still goes through if state was already saved.
        getSupportFragmentManager().beginTransaction().add(tutorialFragment, TutorialFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the tutorial also ends this host activity.
        finish();
    }
}
