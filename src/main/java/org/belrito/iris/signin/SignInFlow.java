/*
 * Chooses the next step of sign-in from two saved preferences and the current clock, calling
 * exactly one of the two callbacks.
 */
package org.belrito.iris.signin;

import android.app.Activity;

import org.belrito.iris.util.PrefsUtils;

import java.util.function.Consumer;

/**
 * Decides how sign-in goes on: token type 2 with an expired saved token needs a new token through
 * the password login, with the stored password; anything else is ready.
 */
public final class SignInFlow {
    private SignInFlow() {}

    public static void prepareSignIn(Activity activity, Runnable onReady, Consumer<String> passwordLogin) {
        // A missing expiry reads as 0, so token type 2 with no saved expiry counts as expired. Any
        // other type, including the default -1 when none is saved, goes straight to onReady.
        if (PrefsUtils.getInt("uTokenType", -1) == 2 && PrefsUtils.getLong("uTokenExpiry", 0) <= System.currentTimeMillis()) {
            passwordLogin.accept(PrefsUtils.getPassword());
        } else {
            onReady.run();
        }
    }
}
