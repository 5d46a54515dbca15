/*
 * Runs a sign-in. startLogin turns the request into an XsiConfig and asks AuthManager for a token
 * using its user name and password. On success the callback records the session, state, config and
 * branding flag and then calls back into the activity's updateEmergencyLocation. On failure it
 * reports an error through AuthManager. finishLogin closes the flow and opens home only when the
 * shared LoginStateManager reads SIGNED_IN.
 */
package org.belrito.iris.signin;

import android.app.Activity;

import com.belrito.android.common.auth.AuthManager;
import com.belrito.android.common.auth.TokenCallback;
import com.belrito.android.xsilibrary.XsiConfig;
import com.commander.smart_uc.android.R;

import org.belrito.iris.activity.LoginActivity;
import org.belrito.iris.app.IrisApp;
import org.belrito.iris.http.ConfigManager;
import org.belrito.iris.session.SessionManager;
import org.belrito.iris.util.NavigationUtils;
import org.belrito.iris.util.PrefsUtils;

/**
 * Signs in with a LoginRequest and ends the login.
 */
public class LoginManager {

    /** On success the session, state, config and branding are set before the 911 location step. */
    public void startLogin(final LoginActivity activity, final LoginActivity.LoginRequest request) {
        final XsiConfig config = request.toXsiConfig();
        // The received token and its expiry are not stored here; only the config built from the
        // request becomes the session.
        AuthManager.getInstance().requestToken(config.getUsername(), config.getPassword(), new TokenCallback() {
            @Override
            public void onTokenReceived(String token, long tokenExpDate) {
                SessionManager.getInstance().setSession(config);
                LoginStateManager.getInstance().setState(LoginStateManager.SIGNED_IN);
                // Loaded from the activity's resources, after the state already reads SIGNED_IN.
                ConfigManager.getInstance().loadConfig(activity);
                if (request.isRefreshBranding()) {
                    // Clearing the flag makes AppUtils.isBrandingRefreshRequired return false on
                    // later sign-ins.
                    PrefsUtils.putBoolean("BRANDING_REFRESH", false);
                }
                activity.updateEmergencyLocation();
            }

            @Override
            public void onAuthFailed() {
                // The failure paths set neither the session nor the state.
                AuthManager.getInstance().reportError(activity.getString(R.string.login_failed_wrong_username_and_or_password));
            }

            @Override
            public void onAccountDisabled() {
                AuthManager.getInstance().reportError(activity.getString(R.string.xsi_forced_signout_dialog_onaccountdisabled));
            }
        });
    }

    /** When signed in, the app is marked logged in and home is launched; the activity always finishes. */
    public void finishLogin(Activity activity) {
        if (LoginStateManager.getInstance().getState() == LoginStateManager.SIGNED_IN) {
            ((IrisApp) activity.getApplication()).setLoggedIn(true);
            // clearTask makes home the only screen in a new task, so pressing back does not return
            // to login.
            NavigationUtils.launchHome(activity, true);
        }
        activity.finish();
    }
}
