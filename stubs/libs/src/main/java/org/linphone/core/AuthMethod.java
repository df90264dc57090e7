// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): authentication method asked for (listener signature only).
package org.linphone.core;

public enum AuthMethod {
    HttpDigest, Tls
}
