// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): the entry point that makes Cores, Addresses and AuthInfos.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static Factory instance;

    private volatile LogCollectionState logCollectionState = LogCollectionState.Disabled;
    private volatile boolean debugMode;
    private volatile String debugTag;

    private Factory() {
    }

    public static synchronized Factory instance() {
        if (instance == null) instance = new Factory();
        return instance;
    }

    public void enableLogCollection(LogCollectionState state) {
        this.logCollectionState = state;
    }

    public void setDebugMode(boolean enable, String tag) {
        this.debugMode = enable;
        this.debugTag = tag;
    }

    /** The config paths may be null; the configuration is then empty. */
    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core();
    }

    /** Null when addr is not a SIP address. */
    public Address createAddress(String addr) {
        return Address.parse(addr);
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new AuthInfo(username, userid, passwd, ha1, realm, domain);
    }
}
