// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): SIP credentials kept by the Core.
package org.linphone.core;

public class AuthInfo {
    private final String username;
    private final String userid;
    private final String password;
    private final String ha1;
    private final String realm;
    private final String domain;

    AuthInfo(String username, String userid, String password, String ha1, String realm, String domain) {
        this.username = username;
        this.userid = userid;
        this.password = password;
        this.ha1 = ha1;
        this.realm = realm;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }
}
