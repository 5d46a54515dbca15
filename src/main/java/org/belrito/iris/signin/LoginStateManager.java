/*
 * Process-wide holder of an int login state. The field starts at 0, LoginManager sets SIGNED_IN
 * when a token arrives, and finishLogin reads it. Tests set it back to 0 before each run.
 */
package org.belrito.iris.signin;

/**
 * Holds the state of the current login attempt: 0 before sign-in, SIGNED_IN after it.
 */
public class LoginStateManager {
    public static final int SIGNED_IN = 1;
    private static final LoginStateManager INSTANCE = new LoginStateManager();
    private int state;

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
