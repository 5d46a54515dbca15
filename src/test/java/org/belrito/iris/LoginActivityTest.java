/*
 * Robolectric tests of the login screen along the whole sign-in path: stored credentials, token
 * renewal, the emergency-location and confirmation dialogs, external login, error broadcasts, the
 * password prompt, the tablet layout and the full path from license to home. Singleton state can
 * survive between tests, so LoginStateManager is reset first. The helpers idle the main looper so
 * that dialogs and posted work are current before each check.
 */
package org.belrito.iris;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.commander.smart_uc.android.R;

import org.belrito.iris.activity.ActivationActivity;
import org.belrito.iris.activity.EulaActivity;
import org.belrito.iris.activity.HomeActivity;
import org.belrito.iris.activity.LoginActivity;
import org.belrito.iris.app.IrisApp;
import org.belrito.iris.session.SessionManager;
import org.belrito.iris.signin.LoginStateManager;
import org.belrito.iris.util.PrefsUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void newProcess() {
        // Without this reset, SIGNED_IN left over from an earlier test could make finishLogin open
        // home.
        LoginStateManager.getInstance().setState(0);
    }

    static AlertDialog dialog() {
        // Idling first lets a dialog posted to the main looper appear before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void click(int button) {
        // Idling after the click lets follow-up work, such as the next dialog or an activity
        // start, happen before the caller checks.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity next(Activity activity, Class<? extends Activity> screen) {
        // Takes the next started intent, checks that it targets the expected class and builds that
        // screen from it, so each call consumes one start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void store(String user, String password, int tokenType) {
        // Writes straight to the default preferences file the app reads. The server address is
        // always localhost, and a null password removes the key, as SharedPreferences does for
        // null strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("uName", user)
                .putString("password", password).putString("uServerAdd", "localhost").putInt("uTokenType", tokenType).apply();
    }

    private static LoginActivity start(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void signsInAndOpensHomeOnceTheConfirmationIsAccepted() {
        store("alice", "secret", -1);
        LoginActivity login = start(new Intent("DO_LOGIN"));
        assertEquals("https://localhost", SessionManager.getInstance().getSession().getUrl());
        // The first run starts with the emergency-location notice.
        assertEquals("Your emergency location was updated.", message());
        click(BUTTON_POSITIVE);
        // Declining the confirmation finishes login without opening home, and the one-time info
        // flag stays false.
        click(BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
        assertFalse(PrefsUtils.getPersistentBoolean("one_time_login_info_dialog", false));

        // On the second run, accepting the confirmation opens home and marks the app logged in.
        login = start(new Intent("DO_LOGIN"));
        click(BUTTON_POSITIVE);
        assertEquals("Emergency calls use the location you confirmed. Continue?", message());
        click(BUTTON_POSITIVE);
        next(login, HomeActivity.class);
        assertTrue(((IrisApp) login.getApplication()).isLoggedIn());

        // On the third run a single positive click reaches home, with no confirmation asked.
        login = start(new Intent("DO_LOGIN"));
        click(BUTTON_POSITIVE);
        next(login, HomeActivity.class);
    }

    @Test
    public void reportsOnlyTheFirstMissingCredentialAndCloses() {
        // With no password stored, only the password message is shown and the screen closes.
        store("alice", null, -1);
        LoginActivity login = start(new Intent("DO_LOGIN"));
        assertEquals("Please enter your password.", message());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelBeforeSignInOpensNoHome() {
        // Without DO_LOGIN, cancel finishes the screen and starts nothing.
        LoginActivity login = start(new Intent());
        login.findViewById(R.id.cancel).performClick();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredTokenIsRenewedBeforeSignIn() {
        // Token type 2 with no saved expiry counts as expired, so SignInFlow sends the stored
        // password through the password login.
        store("alice", "secret", 2);
        LoginActivity login = start(new Intent("DO_LOGIN"));
        // The new token replaced the password in preferences, has a future expiry and became the
        // session's password.
        String token = PrefsUtils.getPassword();
        assertNotEquals("secret", token);
        assertTrue(PrefsUtils.getLong("uTokenExpiry", 0) > System.currentTimeMillis());
        assertEquals(token, SessionManager.getInstance().getSession().getPassword());
        // After the renewal, login goes on to activation.
        next(login, ActivationActivity.class);

        // A second start finds the token unexpired and leaves it unchanged.
        start(new Intent("DO_LOGIN"));
        assertEquals(token, PrefsUtils.getPassword());
    }

    @Test
    public void refusedTokenLogsOutAndReportsTheError() {
        store("alice", " ", 2);
        // UPDATE_PASSWORD starts the screen on the password path. The refused token sets
        // app_loggedout and shows the wrong-credentials message.
        start(new Intent().putExtra("UPDATE_PASSWORD", true));
        assertTrue(PrefsUtils.getBoolean("app_loggedout", false));
        assertEquals("Sign-in failed: wrong user name and/or password.", message());
    }

    @Test
    public void externalLoginOpensActivationAndHome() {
        PrefsUtils.putBoolean("EXTERNAL_LOGIN", true);
        // With EXTERNAL_LOGIN set, login opens home and then activation, in that order, and
        // finishes.
        LoginActivity login = start(new Intent().putExtra("UPDATE_PASSWORD", true));
        next(login, HomeActivity.class);
        next(login, ActivationActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void errorBroadcastShowsAnErrorDialog() {
        LoginActivity login = start(new Intent());
        // The broadcast action is the ucaas_error string resource. The dialog shows the
        // error_message extra under an Error title.
        LocalBroadcastManager.getInstance(login).sendBroadcast(
                new Intent(login.getString(R.string.ucaas_error)).putExtra("error_message", "Server unreachable"));
        assertEquals("Server unreachable", message());
        assertEquals("Error", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void promptHandsThePasswordToThePasswordSignIn() {
        store("alice", null, 2);
        LoginActivity.showDialogFragment(start(new Intent()));
        // The prompt's text field is the first child of the dialog's custom frame, where
        // AlertDialog places a view passed to setView.
        ViewGroup custom = dialog().findViewById(android.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("secret");
        click(BUTTON_POSITIVE);
        // OK reaches startPasswordLogin, which leaves the state at SIGNED_IN.
        assertEquals(LoginStateManager.SIGNED_IN, LoginStateManager.getInstance().getState());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletCapsAndCentresTheForm() {
        LoginActivity login = start(new Intent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) login.findViewById(R.id.loginView).getLayoutParams();
        // The form's width is capped at login_screen_max_width and it is centred horizontally.
        assertEquals(login.getResources().getDimensionPixelOffset(R.dimen.login_screen_max_width), params.width);
        assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
    }

    @Test
    public void newUserGoesFromTheLicenseToHome() {
        Activity screen = Robolectric.buildActivity(EulaActivity.class).setup().get();
        // The first pass accepts the license and the second the privacy policy. Without
        // SELF_ACTIVATION, the second acceptance opens activation.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.eula_accept_button).performClick();
            click(BUTTON_POSITIVE);
            screen = next(screen, i == 0 ? EulaActivity.class : ActivationActivity.class);
        }
        ((EditText) screen.findViewById(R.id.user_name)).setText("alice");
        ((EditText) screen.findViewById(R.id.password)).setText("secret");
        ((EditText) screen.findViewById(R.id.server_address)).setText("localhost");
        // Activating stores the three fields and opens login with DO_LOGIN.
        screen.findViewById(R.id.activate).performClick();
        assertTrue(PrefsUtils.getBoolean("SELF_ACTIVATION", false));
        screen = next(screen, LoginActivity.class);
        // The two positive clicks accept the emergency-location notice and then the confirmation.
        click(BUTTON_POSITIVE);
        click(BUTTON_POSITIVE);
        screen = next(screen, HomeActivity.class);
        // The home greeting shows the user name typed into activation.
        assertEquals("Signed in as alice", ((TextView) screen.findViewById(R.id.signed_in_user)).getText().toString());
    }
}
