// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): error thrown by Core operations that cannot be done (unchecked, as the Kotlin callers catch it).
package org.linphone.core;

public class CoreException extends RuntimeException {
    public CoreException(String message) {
        super(message);
    }
}
