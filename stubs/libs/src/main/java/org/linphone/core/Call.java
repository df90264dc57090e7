// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): one call of the Core: its state, direction, remote address, params, camera and the DTMF sent on it.
package org.linphone.core;

public class Call {
    public enum State {
        Idle, IncomingReceived, IncomingEarlyMedia, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
        Connected, StreamsRunning, Updating, UpdatedByRemote, Error, End, Released
    }

    public enum Dir {
        Outgoing, Incoming
    }

    private final Dir dir;
    private final Address remoteAddress;
    private volatile State state = State.Idle;
    private volatile CallParams params;
    private volatile CallParams currentParams;
    private volatile CallParams remoteParams;
    private volatile Reason reason = Reason.None;
    private volatile ErrorInfo errorInfo = new ErrorInfo(Reason.None);
    private volatile boolean cameraEnabled = true;
    private final StringBuilder sentDtmfs = new StringBuilder();

    Call(Dir dir, Address remoteAddress, CallParams params, CallParams remoteParams) {
        this.dir = dir;
        this.remoteAddress = remoteAddress;
        this.params = params;
        this.currentParams = params.copy();
        this.remoteParams = remoteParams;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public Dir getDir() {
        return dir;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    /** The remote contact as a URI, e.g. "sip:1234@203.0.113.10:8001". */
    public String getRemoteContact() {
        return remoteAddress.asStringUriOnly();
    }

    /** The local params (as offered or accepted). */
    public CallParams getParams() {
        return params;
    }

    void setParams(CallParams params) {
        this.params = params;
    }

    /** The params in use, as negotiated with the remote side. */
    public CallParams getCurrentParams() {
        return currentParams;
    }

    void setCurrentParams(CallParams currentParams) {
        this.currentParams = currentParams;
    }

    /** The remote side's params; null until the remote side has answered an outgoing call. */
    public CallParams getRemoteParams() {
        return remoteParams;
    }

    void setRemoteParams(CallParams remoteParams) {
        this.remoteParams = remoteParams;
    }

    public Reason getReason() {
        return reason;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    void setReason(Reason reason) {
        this.reason = reason;
        this.errorInfo = new ErrorInfo(reason);
    }

    /** The call this one replaces in an attended transfer; transfers are not made here, so always null. */
    public Call getReplacedCall() {
        return null;
    }

    public void enableCamera(boolean enable) {
        this.cameraEnabled = enable;
    }

    public boolean cameraEnabled() {
        return cameraEnabled;
    }

    public void sendDtmf(char dtmf) {
        synchronized (sentDtmfs) {
            sentDtmfs.append(dtmf);
        }
    }

    /** Stand-in test hook: every DTMF digit sent on this call, in order. */
    public String getSentDtmfs() {
        synchronized (sentDtmfs) {
            return sentDtmfs.toString();
        }
    }

    @Override
    public String toString() {
        return "Call[" + dir + " " + remoteAddress.asStringUriOnly() + " " + state + "]";
    }
}
