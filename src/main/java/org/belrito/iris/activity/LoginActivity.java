/*
 * Signs in with the username, password, server address and token type stored in preferences.
 * onCreate applies branding, listens for local error broadcasts, and starts the flow for the
 * "DO_LOGIN" action or an "UPDATE_PASSWORD" extra. startSignIn hands off to SignInFlow, whose
 * ready callback validates the stored values and passes a LoginRequest to the app's login manager.
 * Emergency-location callbacks then call continueLogin, which may ask for a confirmation before
 * finishing the login and releasing the emergency call. continueLoginOnResume defers that step
 * until the next onResume.
 */
package org.belrito.iris.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrito.android.common.auth.AuthManager;
import com.belrito.android.common.auth.TokenCallback;
import com.belrito.android.common.connection.Call911Manager;
import com.belrito.android.common.connection.EmergencyCallListener;
import com.belrito.android.common.ui.ViewStyler;
import com.belrito.android.logging.Logger;
import com.belrito.android.umslibrary.model.ConfigDetailsBean;
import com.belrito.android.xsilibrary.XsiConfig;
import com.commander.smart_uc.android.R;

import org.belrito.iris.analytics.Analytics;
import org.belrito.iris.app.IrisApp;
import org.belrito.iris.fragments.PromptFragment;
import org.belrito.iris.http.ConfigManager;
import org.belrito.iris.session.SessionManager;
import org.belrito.iris.signin.LoginStateManager;
import org.belrito.iris.signin.SignInFlow;
import org.belrito.iris.util.AppUtils;
import org.belrito.iris.util.NavigationUtils;
import org.belrito.iris.util.PrefsUtils;
import org.belrito.iris.util.ThemeUtils;

/**
 * Activity that drives the user sign-in flow with the stored credentials.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, EmergencyCallListener {
    Button cancelButton;
    /**
     * Set by continueLoginOnResume and cleared in onResume, so a deferred continuation runs
     * exactly once.
     */
    private boolean continueOnResume;
    private boolean refreshBranding;
    /**
     * Created in connectWithStoredCredentials only after the credentials pass validation; it stays
     * null before that, and the emergency methods check for null.
     */
    private Call911Manager emergencyManager;


    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An error broadcast shows its "error_message" extra in a dialog. The other branch
            // tests this activity's launch intent action, not the broadcast's.
            if (getString(R.string.ucaas_error).equals(intent.getAction())) {
                final String errorMessage = intent.getStringExtra("error_message");
                AppUtils.showDialog(LoginActivity.this, getString(R.string.error), errorMessage, getString(R.string.ok), null, null);
            } else if (ACTION_CANCEL_LOGIN.equalsIgnoreCase(getIntent().getAction())) {
                IrisApp app = (IrisApp) getApplicationContext();
                app.getLoginManager().finishLogin(LoginActivity.this);
            }
        }
    };

    public static void showDialogFragment(final Activity context) {
        PromptFragment promptFragment = new PromptFragment();
        FragmentLauncher.from(context).show(promptFragment, PromptFragment.TAG);
    }

    private static final String TAG = "LoginActivity";
    private static final String ACTION_CANCEL_LOGIN = "org.belrito.iris.activity.LoginActivity.ACTION_CANCEL_LOGIN";

    /**
     * Loads the activity layout, applies the branding and starts the sign-in when requested by the intent.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Turns off the transition animation for opening this screen.
        overridePendingTransition(0, 0);
        Logger.info(TAG, "LoginActivity onCreate");
        Logger.info(TAG, "LoginActivity auto login" + getIntent().getBooleanExtra("AUTO_LOGIN", PrefsUtils.getBoolean("autoLogin", false)));
        // Without a "REFRESH_BRANDING" extra, the value comes from
        // AppUtils.isBrandingRefreshRequired. It is passed on in the LoginRequest.
        refreshBranding  = getIntent().getBooleanExtra("REFRESH_BRANDING", AppUtils.isBrandingRefreshRequired());

        // Branding and theme errors are logged and swallowed, so the layout still loads with
        // whatever theme is in place.
        try {
            AppUtils.initBranding();
            ThemeUtils.loadTheme(this.getApplicationContext());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        super.setContentLayout(R.layout.activity_login, savedInstanceState);

        ImageView logo = findViewById(R.id.logo);
        try {
            ThemeUtils.loadBrandedImage(this, logo, R.drawable.logo_top);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        applyStatusBarColor(R.color.PrimaryBackground);


        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.ucaas_error));
        // Registered with the local broadcast manager and unregistered in onDestroy; only the
        // error action is in the filter.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);

        IrisApp app = (IrisApp) getApplication();
        // Marks the app as logged out while this screen drives a new sign-in.
        app.setLoggedIn(false);
        Analytics.getInstance().trackScreen("Login");
        if ("DO_LOGIN".equals(getIntent().getAction())) {
            startSignIn();
        }else if(getIntent()!=null && getIntent().getBooleanExtra("UPDATE_PASSWORD", false) ) {
            // The stored password is used as the old password for a password-update login.
            startPasswordLogin(PrefsUtils.getPassword());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (continueOnResume) {
            continueOnResume = false;
            Logger.debug(TAG, "continue login on resume");
            continueLogin();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void getUiControls(View view) {
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        ViewStyler.styleButton(this, cancelButton);
        ProgressBar progressBar = findViewById(R.id.loadingIndicator);
        ViewStyler.styleProgressBar(this, progressBar);

        // On tablets the login view is capped at a fixed width and centred horizontally.
        if (getResources().getBoolean(R.bool.isTablet)) {
            RelativeLayout parentLayoutView = findViewById(R.id.loginView);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.login_screen_max_width), FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.CENTER_HORIZONTAL;
            parentLayoutView.setLayoutParams(lParams);
        }
    }

    public void startPasswordLogin(String oldPassword) {
        // With external login there is no token request here; activation and home open and this
        // activity closes.
        if(AppUtils.isExternalLogin()) {
            NavigationUtils.launchActivation(this);
            NavigationUtils.launchHome(this, true);
            finish();
       } else {
            // Token type 2 first gets a token for the stored username and password; the sign-in
            // starts only when the token arrives. Other token types start it at once.
            if(PrefsUtils.getInt("uTokenType", -1) == 2) {
                String username = PrefsUtils.getString("uName", "");
                AuthManager.getInstance()
                        .requestToken(username, oldPassword,
                                new TokenCallback() {
                                    @Override
                                    public void onTokenReceived(final String token, long tokenExpDate) {
                                        PrefsUtils.getInstance().saveToken(token, tokenExpDate);
                                        NavigationUtils.launchActivation(LoginActivity.this);
                                        startSignIn();
                                    }

                                    @Override
                                    public void onAuthFailed() {
                                        // Both failure callbacks set "app_loggedout" and report
                                        // the message through AuthManager instead of starting the
                                        // sign-in.
                                        PrefsUtils.putBoolean("app_loggedout", true);
                                        AuthManager.getInstance().reportError(getString(R.string.login_failed_wrong_username_and_or_password));
                                    }

                                    @Override
                                    public void onAccountDisabled() {
                                        PrefsUtils.putBoolean("app_loggedout", true);
                                        AuthManager.getInstance().reportError(getString(R.string.xsi_forced_signout_dialog_onaccountdisabled));
                                    }
                                });
            } else {
                NavigationUtils.launchActivation(this);
                startSignIn();
            }
        }

   }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            ((IrisApp) getApplicationContext()).getLoginManager().finishLogin(this);
        }
    }

    /**
     * Initiates the login sequence.
     */
    private void startSignIn() {
        // The shared login state is set to 0 before each attempt.
        LoginStateManager.getInstance().setState(0);

        Logger.debug(TAG, "LoginActivity doing normal SignIn");
        // SignInFlow calls onSignInReady when it can go ahead, or startPasswordLogin when it falls
        // back to a password login.
        SignInFlow.prepareSignIn(this, this::onSignInReady, this::startPasswordLogin);
    }

    private void onSignInReady() {
        // The session is reset before the stored credentials are used, so this attempt starts with
        // a fresh session.
        SessionManager.getInstance().reset();
        connectWithStoredCredentials();
    }

    private void connectWithStoredCredentials() {
        String username = PrefsUtils.getString("uName", null);
        String password = PrefsUtils.getPassword();
        int tokenType = PrefsUtils.getInt("uTokenType", -1);
        String serverAddress = PrefsUtils.getString("uServerAdd", null);
        String fragment = PrefsUtils.getString("uAction", null);

        // The stored XSI root and action path are cleared before a new login request is built.
        PrefsUtils.putString("KEY_CONFIG_XSI_ROOT", null);
        PrefsUtils.putString("KEY_CONFIG_XSI_ACTION_PATH", null);

        if (validateCredentials(username, password, serverAddress)) {
            // A new emergency manager is made for each validated attempt with the same username
            // and password as the login request.
            emergencyManager = new Call911Manager(this, this, username, password);
            LoginRequest loginRequest = new LoginRequest(username, password, fragment, serverAddress, tokenType, refreshBranding);

            IrisApp app = (IrisApp) getApplicationContext();
            app.getLoginManager().startLogin(this, loginRequest);
        }
    }

    /**
     * Checks the fields in order and reports only the first missing one: a stored username with an
     * empty password reports password_missing even if the server address is also empty. Any
     * failure reports the error and closes the activity.
     */
    private boolean validateCredentials(String username, String password, String serverAddress) {
        String errorMessage = null;
        if (TextUtils.isEmpty(username)) {
            errorMessage = getString(R.string.user_name_missing);
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = getString(R.string.password_missing);
        } else if (TextUtils.isEmpty(serverAddress)) {
            errorMessage = getString(R.string.host_name_missing);
        }

        if (errorMessage != null) {
            Logger.debug(TAG, "Validation Error , Error Message:\t" + errorMessage);

            AuthManager.getInstance().reportError(errorMessage);

            finish();
            return false;
        }

        return true;
    }

    @Override
    public void cancelLogin() {
        Logger.debug(TAG, "cancel login");
        ((IrisApp) getApplicationContext()).getLoginManager().finishLogin(this);
    }

    @Override
    public void onVerificationSuccessful() {
        Logger.debug(TAG, "onVerificationSuccessful");
        // Continues the login from the dialog callback, whichever button is pressed.
        AppUtils.showDialog(this, null, getString(R.string.location_updated_successfully), getString(R.string.ok),
                null, this::onLocationUpdateAcknowledged);
    }

    private void onLocationUpdateAcknowledged(DialogInterface dialog, int buttonId) {
        continueLogin();
    }

    @Override
    public void continueLogin() {
        Logger.debug(TAG, "continue login");
        // Either path ends the login through cancelEmergencyLogin, possibly after a confirmation
        // dialog.
        if (needsConfirmationDialog()) {
            showConfirmationDialog();
        } else {
            cancelEmergencyLogin();
        }
    }

    @Override
    public void continueLoginOnResume() {
        Logger.debug(TAG, "continueLoginOnResume");
        continueOnResume = true;
    }

    /**
     * Needs config details with the dialog enabled. Recurring shows it on every login; otherwise
     * it shows until accepted once. Example: enabled, not recurring, already shown gives false;
     * not yet shown gives true.
     */
    private boolean needsConfirmationDialog() {
        ConfigDetailsBean bean = ConfigManager.getInstance().getConfigDetails();
        if (bean != null && bean.isConfirmationDialogEnabled()) {
            boolean recurring = bean.isConfirmationDialogRecurring();
            boolean shownOnce = PrefsUtils.getPersistentBoolean("one_time_login_info_dialog", false);
            return recurring || !shownOnce;
        }

        return false;
    }

    private void showConfirmationDialog() {
        AppUtils.showDialog(
                this,
                getString(R.string.confirmation_title),
                getString(R.string.confirmation_text),
                getString(R.string.accept),
                getString(R.string.decline),
                this::handleConfirmationResult
        );
    }

    private void handleConfirmationResult(DialogInterface dialog, int buttonId) {
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            // The acceptance is stored with the persistent boolean helper so the one-time check
            // sees it on later logins.
            PrefsUtils.putPersistentBoolean("one_time_login_info_dialog", true);
            cancelEmergencyLogin();
        } else {
            // Declining finishes the login through cancelLogin, which does not release the
            // emergency call.
            cancelLogin();
        }
    }

    public void updateEmergencyLocation() {
        if (emergencyManager != null) {
            // The screen orientation is locked while the emergency location is updated.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            Analytics.getInstance().trackScreen("Update 911 Location");

            emergencyManager.updateEmergencyLocation();
        }
    }

    /**
     * Finishes the login through the app's login manager and then releases the emergency call if a
     * manager exists.
     */
    private void cancelEmergencyLogin() {

        ((IrisApp) getApplicationContext()).getLoginManager().finishLogin(this);

        if (emergencyManager != null) {
            emergencyManager.releaseEmergencyCall();
        }
    }

    /**
     * Holds the values for one login attempt. Its constructor is private, so instances come only
     * from LoginActivity.
     */
    public static class LoginRequest {
        private String username;
        private String password;
        private String action;
        private String serverAddress;
        private boolean refreshBranding;

        private int tokenType;

        private LoginRequest(String username, String password, String action, String serverAddress, int tokenType, boolean refreshBranding) {
            this.username = username;
            this.password = password;
            this.serverAddress = serverAddress;
            this.refreshBranding = refreshBranding;
            this.action = action;
            this.tokenType = tokenType;
        }

        public XsiConfig toXsiConfig() {
            String url = serverAddress.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }

            return new XsiConfig(username, password, tokenType, url, action, false);
        }

        public String getServerAddress() {
            return serverAddress;
        }

        public void setServerAddress(String serverAddress) {
            this.serverAddress = serverAddress;
        }

        public boolean isRefreshBranding() {
            return refreshBranding;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    @Override
    public void refreshView() {}
}
