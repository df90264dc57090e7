// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): state of the whole Core, told to CoreListener.onGlobalStateChanged.
package org.linphone.core;

public enum GlobalState {
    Off, Startup, On, Shutdown, Configuring
}
