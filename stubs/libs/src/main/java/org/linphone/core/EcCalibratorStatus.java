// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): echo calibration result (listener signature only).
package org.linphone.core;

public enum EcCalibratorStatus {
    InProgress, Done, Failed, DoneNoEcho
}
