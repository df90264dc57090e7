// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a SIP INFO message (listener signature only).
package org.linphone.core;

public class InfoMessage {
}
