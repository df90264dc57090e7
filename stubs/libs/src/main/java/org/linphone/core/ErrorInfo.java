// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): why a call ended in error (Call.getErrorInfo()).
package org.linphone.core;

public class ErrorInfo {
    private final Reason reason;

    ErrorInfo(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
