// Stand-in for the maker's XSI client configuration, which no registry serves: a plain value class,
// keeping the values that the app reads.
package com.belrito.android.xsilibrary;

public class XsiConfig {
    private final String username;
    private final String password;
    private final String url;

    public XsiConfig(String username, String password, int tokenType, String url, String action, boolean externalLogin) {
        this.username = username;
        this.password = password;
        this.url = url;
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
