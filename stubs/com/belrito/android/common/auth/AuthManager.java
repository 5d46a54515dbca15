// Stand-in for the maker's sign-in service client, which no registry serves and which needs the
// maker's servers. It grants a random token, valid for one hour, to any non-blank user and
// secret, and refuses a blank one. reportError sends the ucaas_error local broadcast.
package com.belrito.android.common.auth;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.commander.smart_uc.android.R;

import java.util.UUID;

public final class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000;
    private Context context;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /** Called once by the application, so that errors can be broadcast. */
    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public void requestToken(String user, String secret, TokenCallback callback) {
        if (user == null || secret == null || user.trim().isEmpty() || secret.trim().isEmpty()) {
            callback.onAuthFailed();
        } else {
            callback.onTokenReceived(UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        }
    }

    public void reportError(String errorMessage) {
        Intent intent = new Intent(context.getString(R.string.ucaas_error)).putExtra("error_message", errorMessage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
