/*
 * The home screen writes the stored user name into the signed_in_as greeting when its layout is
 * set, using an empty name if none was saved.
 */
package org.belrito.iris.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.commander.smart_uc.android.R;

import org.belrito.iris.util.PrefsUtils;

/**
 * The home screen, reached after sign-in. It names the signed-in user.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentLayout(R.layout.activity_home, savedInstanceState);
    }

    @Override
    public void getUiControls(View view) {
        TextView user = findViewById(R.id.signed_in_user);
        // The name is read once at creation, not in refreshView, so a change made while this
        // screen is alive is not shown.
        user.setText(getString(R.string.signed_in_as, PrefsUtils.getString("uName", "")));
    }

    @Override
    public void refreshView() {}
}
