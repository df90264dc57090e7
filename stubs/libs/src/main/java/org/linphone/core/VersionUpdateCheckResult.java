// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): result of a version check (listener signature only).
package org.linphone.core;

public enum VersionUpdateCheckResult {
    UpToDate, NewVersionAvailable, Error
}
