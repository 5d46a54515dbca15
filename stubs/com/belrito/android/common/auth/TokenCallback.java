// Part of the AuthManager stand-in (see AuthManager): the answers to a token request.
package com.belrito.android.common.auth;

public interface TokenCallback {
    void onTokenReceived(String token, long tokenExpDate);

    void onAuthFailed();

    void onAccountDisabled();
}
