// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): NAT traversal settings of a Core (kept, not used: no network).
package org.linphone.core;

public class NatPolicy {
    private String stunServer;
    private boolean stunEnabled;

    NatPolicy() {
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public void enableStun(boolean enable) {
        this.stunEnabled = enable;
    }
}
