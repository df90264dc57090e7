// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): an audio codec of the Core with its state.
package org.linphone.core;

public class PayloadType {
    private final String mimeType;
    private final int clockRate;
    private final int normalBitrate;
    private boolean enabled = true;
    private String recvFmtp;

    PayloadType(String mimeType, int clockRate, int normalBitrate) {
        this.mimeType = mimeType;
        this.clockRate = clockRate;
        this.normalBitrate = normalBitrate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getClockRate() {
        return clockRate;
    }

    /** In kbit/s. */
    public int getNormalBitrate() {
        return normalBitrate;
    }

    public boolean enabled() {
        return enabled;
    }

    public int enable(boolean enable) {
        this.enabled = enable;
        return 0;
    }

    public String getRecvFmtp() {
        return recvFmtp;
    }

    public void setRecvFmtp(String recvFmtp) {
        this.recvFmtp = recvFmtp;
    }
}
