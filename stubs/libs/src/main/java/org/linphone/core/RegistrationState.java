// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): registration state of a ProxyConfig.
package org.linphone.core;

public enum RegistrationState {
    None, Progress, Ok, Cleared, Failed
}
