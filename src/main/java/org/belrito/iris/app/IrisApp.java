/*
 * Application subclass that stores itself in a static field on creation, so that helpers such as
 * PrefsUtils and AppUtils can reach a context. It initialises AuthManager and holds one
 * LoginManager plus an in-memory logged-in flag.
 */
package org.belrito.iris.app;

import android.app.Application;

import com.belrito.android.common.auth.AuthManager;

import org.belrito.iris.signin.LoginManager;

/**
 * The application: holds the LoginManager and the logged-in flag, and gives the helpers their
 * context.
 */
public class IrisApp extends Application {
    private static IrisApp instance;
    private final LoginManager loginManager = new LoginManager();
    /**
     * Kept only in memory: it is false again whenever the process restarts.
     */
    private boolean loggedIn;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AuthManager.init(this);
    }

    public static IrisApp getInstance() {
        return instance;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
