// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): remote provisioning state (listener signature only).
package org.linphone.core;

public enum ConfiguringState {
    Successful, Failed, Skipped
}
