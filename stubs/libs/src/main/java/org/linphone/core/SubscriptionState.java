// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): SUBSCRIBE dialog state (listener signature only).
package org.linphone.core;

public enum SubscriptionState {
    None, OutgoingProgress, IncomingReceived, Pending, Active, Terminated, Error, Expiring
}
