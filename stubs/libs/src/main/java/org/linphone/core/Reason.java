// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): why a call was declined or failed.
package org.linphone.core;

public enum Reason {
    None, Declined, Busy, NotFound, UnsupportedContent, NotAnswered, IOError
}
