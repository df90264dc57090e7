// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): presence publish state (listener signature only).
package org.linphone.core;

public enum PublishState {
    None, Progress, Ok, Error, Expiring, Cleared
}
