// Stand-in for the maker's XSI client configuration, which no registry serves: a plain value class.
package com.belrito.android.xsilibrary;

public class XsiConfig {
    private final String username;
    private final String password;
    private final int tokenType;
    private final String url;
    private final String action;
    private final boolean externalLogin;

    public XsiConfig(String username, String password, int tokenType, String url, String action, boolean externalLogin) {
        this.username = username;
        this.password = password;
        this.tokenType = tokenType;
        this.url = url;
        this.action = action;
        this.externalLogin = externalLogin;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }
}
