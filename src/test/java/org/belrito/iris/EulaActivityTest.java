/*
 * Robolectric tests of the license and privacy policy screens and of the tour. They check which
 * document is loaded, when the button bar appears, the accept and reject dialogs and the
 * preferences they set, the e-mail intent, and that the tour closes with its dialog. The dialog
 * helpers come from LoginActivityTest and idle the main looper, so posted work runs before each
 * check.
 */
package org.belrito.iris;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.belrito.iris.LoginActivityTest.click;
import static org.belrito.iris.LoginActivityTest.message;
import static org.belrito.iris.LoginActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.commander.smart_uc.android.R;

import org.belrito.iris.activity.EulaActivity;
import org.belrito.iris.activity.IrisTourActivity;
import org.belrito.iris.activity.LoginActivity;
import org.belrito.iris.util.PrefsUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EulaActivityTest {

    private static EulaActivity start(Intent intent) {
        // setup drives the activity through create, start and resume before returning it; a null
        // intent gives a plain launch.
        return Robolectric.buildActivity(EulaActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsLicenseAndRevealsBarOnceThePageFits() {
        EulaActivity eula = start(null);
        WebView webView = eula.findViewById(R.id.eulaWebView);
        View bar = eula.findViewById(R.id.parent_layout);
        // The shadow records the data the page was loaded from, so its text can be checked without
        // rendering.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("End User License Agreement"));
        // The bar starts hidden.
        assertEquals(View.GONE, bar.getVisibility());
        // The test fires onPageFinished itself, then advances the main looper by 500 ms so that
        // delayed work posted in response has run.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_res/raw/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void privacyPolicyBarShowsOnScroll() {
        // With isLicense false, the screen loads the privacy policy instead of the license.
        EulaActivity eula = start(new Intent().putExtra("isLicense", false));
        WebView webView = eula.findViewById(R.id.eulaWebView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Privacy Policy"));
        // For this document, a 10-pixel scroll reveals the bar without any page-finished call.
        webView.scrollTo(0, 10);
        assertEquals(View.VISIBLE, eula.findViewById(R.id.parent_layout).getVisibility());
    }

    @Test
    public void acceptAfterSelfActivationGoesToLogin() {
        // With SELF_ACTIVATION set, accepting both documents ends at login; LoginActivityTest's
        // newUserGoesFromTheLicenseToHome covers the other case, which ends at activation.
        PrefsUtils.putBoolean("SELF_ACTIVATION", true);
        EulaActivity eula = start(null);
        eula.findViewById(R.id.eula_accept_button).performClick();
        assertEquals("Do you accept the license agreement?", message());
        // Declining the confirmation leaves the screen open.
        click(BUTTON_NEGATIVE);
        assertFalse(eula.isFinishing());

        eula.findViewById(R.id.eula_accept_button).performClick();
        click(BUTTON_POSITIVE);
        // Accepting stores EULA as false; checking against the default true shows that the key was
        // actually written.
        assertFalse(PrefsUtils.getBoolean("EULA", true));
        // The license screen starts a second EulaActivity for the privacy policy.
        EulaActivity policy = (EulaActivity) next(eula, EulaActivity.class);
        policy.findViewById(R.id.eula_accept_button).performClick();
        click(BUTTON_POSITIVE);
        assertFalse(PrefsUtils.getBoolean("PRIVACY_POLICY", true));
        // After the policy is accepted, login starts with the DO_LOGIN action.
        assertEquals("DO_LOGIN", next(policy, LoginActivity.class).getIntent().getAction());
    }

    @Test
    public void rejectReviewKeepsTheScreenAndDeclineClosesIt() {
        EulaActivity eula = start(null);
        eula.findViewById(R.id.eula_reject_button).performClick();
        assertEquals("You must accept the license agreement to use Iris.", message());
        // The reject dialog's positive button keeps the screen. Only its negative button finishes
        // it, and that starts no other screen.
        click(BUTTON_POSITIVE);
        assertFalse(eula.isFinishing());
        eula.findViewById(R.id.eula_reject_button).performClick();
        click(BUTTON_NEGATIVE);
        assertTrue(eula.isFinishing());
        assertNull(shadowOf(eula).getNextStartedActivity());
    }

    @Test
    public void emailIconSendsTheLicenseAsText() {
        EulaActivity eula = start(null);
        eula.findViewById(R.id.email_license_imgview).performClick();
        // The started intent is the chooser; the send intent is unpacked from its EXTRA_INTENT.
        Intent email = shadowOf(eula).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("-Iris- License Agreement", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the raw license text, which begins with the same heading as the loaded page.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("End User License Agreement"));
    }

    @Test
    public void tourEndsWhenItsDialogIsDone() {
        // The tour shows its dialog on start, and pressing Done is enough to finish the tour
        // screen.
        IrisTourActivity tour = Robolectric.buildActivity(IrisTourActivity.class).setup().get();
        assertEquals("Welcome! Sign in to call, chat and meet from one app.", message());
        click(BUTTON_POSITIVE);
        assertTrue(tour.isFinishing());
    }
}
