/*
 * Collects the sign-in credentials from three text fields. On the activate button it writes them
 * to the default preferences under the keys sign-in reads, sets the self-activation flag and opens
 * the login screen. BaseActivity calls getUiControls from setContentLayout, so the fields are
 * bound before any click can arrive.
 */
package org.belrito.iris.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.commander.smart_uc.android.R;

import org.belrito.iris.util.NavigationUtils;
import org.belrito.iris.util.PrefsUtils;

/**
 * Self-activation: stores the user name, password and server address that sign-in reads, then
 * starts the login.
 */
public class ActivationActivity extends BaseActivity implements View.OnClickListener {
    private EditText userName;
    private EditText password;
    private EditText serverAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentLayout(R.layout.activity_activation, savedInstanceState);
    }

    @Override
    public void getUiControls(View view) {
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        serverAddress = findViewById(R.id.server_address);
        findViewById(R.id.activate).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // putString uses apply, so each value is visible to in-process reads at once while the
        // disk write happens in the background.
        PrefsUtils.putString("uName", userName.getText().toString());
        PrefsUtils.putString("password", password.getText().toString());
        PrefsUtils.putString("uServerAdd", serverAddress.getText().toString());
        PrefsUtils.putBoolean("SELF_ACTIVATION", true);
        NavigationUtils.launchLogin(this);
        // Finishing removes the form from the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }

    @Override
    public void refreshView() {}
}
