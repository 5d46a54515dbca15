/*
 * Shows either the license or the privacy policy from a raw HTML resource and asks the user to
 * accept or decline it. getUiControls reads the "isLicense" extra, loads the matching page into
 * the WebView and hides the accept/decline bar. After the page loads, and on every scroll,
 * checkScrollEnd compares the scroll position with the content height and reveals the bar near the
 * end. Accepting stores a preference flag and moves on to the privacy policy, activation, login or
 * the tour. Declining can only dismiss the dialog or close the screen.
 */
package org.belrito.iris.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrito.android.logging.Logger;
import com.commander.smart_uc.android.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.belrito.iris.util.AppUtils;
import org.belrito.iris.util.NavigationUtils;
import org.belrito.iris.util.PageFinishedWebViewClient;
import org.belrito.iris.util.PrefsUtils;
import org.belrito.iris.util.ThemeUtils;

public class EulaActivity extends BaseActivity implements View.OnClickListener {

    private static final  String TAG = "EulaActivity";

    private WebView webView;
    private Button acceptButton;
    private Button rejectButton;
    private RelativeLayout parentLayout;

    /**
     * True for the license and false for the privacy policy; it picks the page to load and the
     * dialog texts and preference key used in onClick and handleAccepted.
     */
    private boolean isLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentLayout(R.layout.activity_eula, savedInstanceState);
        Logger.info(TAG, "Launched the EULA activity");
        applyStatusBarColor(R.color.PrimaryBackground);
    }

    @Override
    public void getUiControls(final View view) {

        // A missing extra counts as the license, because readIsLicense defaults to true.
        isLicense = readIsLicense();

        webView = findViewById(R.id.eulaWebView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // When the page finishes loading, a delayed end-of-text check runs, so short text that
        // needs no scrolling still reveals the buttons.
        webView.setWebViewClient(new PageFinishedWebViewClient(this,
                this::scheduleScrollCheck));

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setUseWideViewPort(false);

        if(!isLicense) {
            // The raw resource folder is the base URL, so relative references inside the HTML
            // resolve against other raw resources.
            webView.loadDataWithBaseURL("file:///android_res/raw/", readRawResource(R.raw.privacy_policy), "text/html", null, null);
        } else {
            webView.loadDataWithBaseURL("file:///android_res/raw/", readRawResource(R.raw.license),"text/html", null, null);
        }

        acceptButton = findViewById(R.id.eula_accept_button);
        rejectButton = findViewById(R.id.eula_reject_button);

        rejectButton.setTextColor(ThemeUtils.getThemeColor(this, R.color.PrimaryButton));
        acceptButton.setTextColor(ThemeUtils.getThemeColor(this, R.color.PrimaryButton));
        ImageView emailLicense = findViewById(R.id.email_license_imgview);
        AppUtils.tintImage(emailLicense, R.color.PrimaryText);

        acceptButton.setOnClickListener(this);
        acceptButton.setTextColor(ThemeUtils.getThemeColor(this, R.color.PrimaryButton));

        rejectButton.setOnClickListener(this);
        rejectButton.setTextColor(ThemeUtils.getThemeColor(this, R.color.PrimaryButton));

        emailLicense.setOnClickListener(this);
        findViewById(R.id.header).setBackgroundColor(ThemeUtils.getThemeColor(getBaseContext(),
                R.color.PrimaryBackground));

        parentLayout = findViewById(R.id.parent_layout);
        // The bar holding the accept and decline buttons stays hidden until checkScrollEnd finds
        // the reader at the end of the text.
        parentLayout.setVisibility(View.GONE);

        // The accept/reject buttons are shown once the text has been scrolled to the end
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so older devices skip the
            // scroll gate and show the buttons at once.
            webView.setOnScrollChangeListener(this::onScrollChanged);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        checkScrollEnd();
    }

    /**
     * Reads the whole raw resource into a byte array and decodes it as UTF-8, so the HTML files
     * must be stored in that encoding.
     */
    public String readRawResource(int rscID) {
        InputStream inputStream = getResources().openRawResource(rscID);
        byte[] b = AppUtils.readBytes(inputStream);
        return new String(b, StandardCharsets.UTF_8);
    }

    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // The activity is rebuilt only when AppUtils says configuration changes need it; otherwise
        // the loaded page and scroll state are kept.
        if(AppUtils.shouldRecreateOnConfigChange()){
            this.recreate();

        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onDestroy(){
        // Clears the button listeners so they no longer refer to this activity once it is
        // destroyed.
        acceptButton.setOnClickListener(null);
        rejectButton.setOnClickListener(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.eula_accept_button:
                // The confirmation text depends on the document shown; the dialog's positive
                // choice goes to handleAccepted.
                int accept = isLicense ? R.string.accept_content : R.string.accept_privacy_content;
                String description = getString(accept);
                AppUtils.showDialog(this, "", description, getString(R.string.eula_accept), getString(R.string.cancel), this::handleAccepted);
                break;
            case R.id.eula_reject_button:
                // The decline text takes the app name as its format argument.
                description = String.format(getString(isLicense
                                ? R.string.decline_content
                                : R.string.decline_privacy_content),
                        getString(R.string.app_name));
                int review = isLicense ? R.string.review_eula : R.string.review_privacy;
                AppUtils.showDialog(this, "", description, getString(review), getString(R.string.decline_exit), this::handleDeclined);
                break;
            case R.id.email_license_imgview:
                String licenseAgreement = AppUtils.getLicenseText();
                String subject = "-" + getResources().getString(R.string.app_name) + "- " + getResources().getString(R.string.license_agreement);
                // The license text is HTML, so Html.fromHtml turns it into plain text for the mail
                // body. This happens whichever document is on screen.
                String bodyText = Html.fromHtml(licenseAgreement).toString();
                AppUtils.sendEmail(this, subject, bodyText, null, null);
                break;
            default:
        }
    }

    private void handleAccepted(DialogInterface dialog, int buttonId) {
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            // store EULA agreed value
            PrefsUtils.putBoolean(isLicense ? "EULA" : "PRIVACY_POLICY", false);

            // Accepting the license when the privacy policy is enabled and its flag is still at
            // the default true reopens this activity with isLicense false. After that is accepted
            // the flag is false and the branches below are taken.
            if (getResources().getBoolean(R.bool.showPrivacyPolicy) && PrefsUtils.getBoolean("PRIVACY_POLICY", true)) {
                Intent intent = new Intent(this, EulaActivity.class)
                        .putExtra("isLicense", false);
                startActivity(intent);
                finish();
            } else if (getResources().getBoolean(R.bool.disableWelcomeScreen)) {
                // With the welcome screen disabled, activation opens only when branding needs a
                // refresh, self activation is enabled and "SELF_ACTIVATION" is not yet set;
                // otherwise login opens.
                if(AppUtils.isBrandingRefreshRequired() && AppUtils.isSelfActivationEnabled()  && !PrefsUtils.getBoolean("SELF_ACTIVATION",false)){
                    NavigationUtils.launchActivation(this);
                } else {
                    NavigationUtils.launchLogin(this);
                }
                finish();
            } else {
                startTour();
            }
        } else {
            // Any other button just closes the dialog and leaves the user on the document.
            dialog.dismiss();
        }
    }

    private void handleDeclined(DialogInterface dialog, int buttonId) {
        // The positive button (review) returns to the text, and any other button (decline) closes
        // the activity without saving anything.
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
        } else {
            finish();
        }
    }

    private void startTour() {
        Intent intent = new Intent(this, IrisTourActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean readIsLicense() {
        return getIntent().getBooleanExtra("isLicense", true);
    }


    private void scheduleScrollCheck() {
        // The check waits 500 ms after the page finishes, giving the WebView time to report its
        // content height.
        webView.postDelayed(this::checkScrollEnd, 500);
    }

    private void checkScrollEnd() {
        // getContentHeight is in density-independent units, so it is scaled by density before
        // comparing with pixel scroll values. The bar shows within 15 dp of the end. Example:
        // density 2 and content height 1000 give 2000 px, and the 30 px margin sets the threshold
        // at 1970; scrollY 1200 plus a view height of 800 gives 2000, so the bar appears.
        float margin = 15 * getResources().getDisplayMetrics().density;
        if (webView.getScrollY() + webView.getHeight() >= Math.floor(
                webView.getContentHeight() * getResources().getDisplayMetrics().density
                        - margin)) {
            if (parentLayout.getVisibility() == View.GONE) {
                parentLayout.setVisibility(View.VISIBLE);
            }

        }
    }

}
