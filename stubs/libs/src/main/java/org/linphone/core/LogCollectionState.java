// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): log collection switch of the Factory.
package org.linphone.core;

public enum LogCollectionState {
    Disabled, Enabled
}
