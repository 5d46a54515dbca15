/*
 * Process-wide singleton holding the XsiConfig of the current session. LoginManager sets it when a
 * token arrives, and reset puts it back to null so that getSession reports no session.
 */
package org.belrito.iris.session;

import com.belrito.android.xsilibrary.XsiConfig;

/**
 * Holds the current session's configuration; reset clears it.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private XsiConfig session;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public XsiConfig getSession() {
        return session;
    }

    public void setSession(XsiConfig session) {
        this.session = session;
    }

    public void reset() {
        session = null;
    }
}
