// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a SIP chat room (listener signature and its State).
package org.linphone.core;

public class ChatRoom {
    public enum State {
        None, Instantiated, CreationPending, Created, CreationFailed, TerminationPending, Terminated, TerminationFailed, Deleted
    }
}
