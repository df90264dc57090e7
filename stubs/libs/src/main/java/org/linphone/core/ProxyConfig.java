// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a SIP account (identity, server, register flag) and its registration state; changes between edit() and done() take effect at done().
package org.linphone.core;

public class ProxyConfig {
    private Address identityAddress;
    private String serverAddr;
    private boolean registerEnabled;
    private String realm;
    private volatile RegistrationState state = RegistrationState.None;
    volatile Core core;
    volatile boolean registrationQueued;

    ProxyConfig() {
    }

    public int edit() {
        return 0;
    }

    public int done() {
        Core owner = core;
        if (owner != null) owner.proxyConfigChanged(this);
        return 0;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public void setIdentityAddress(Address identityAddress) {
        this.identityAddress = identityAddress;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public void enableRegister(boolean enable) {
        this.registerEnabled = enable;
    }

    public boolean registerEnabled() {
        return registerEnabled;
    }

    public String getRealm() {
        return realm;
    }

    /** The identity's domain. */
    public String getDomain() {
        return identityAddress != null ? identityAddress.getDomain() : null;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState state) {
        this.state = state;
    }
}
