// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): media parameters of a call (video, low bandwidth, sent video size).
package org.linphone.core;

public class CallParams {
    private boolean videoEnabled;
    private boolean lowBandwidthEnabled;
    private VideoDefinition sentVideoDefinition = new VideoDefinition(0, 0);

    CallParams(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    CallParams copy() {
        CallParams copy = new CallParams(videoEnabled);
        copy.lowBandwidthEnabled = lowBandwidthEnabled;
        copy.sentVideoDefinition = sentVideoDefinition;
        return copy;
    }

    public boolean videoEnabled() {
        return videoEnabled;
    }

    public void enableVideo(boolean enable) {
        this.videoEnabled = enable;
    }

    public boolean lowBandwidthEnabled() {
        return lowBandwidthEnabled;
    }

    public void enableLowBandwidth(boolean enable) {
        this.lowBandwidthEnabled = enable;
    }

    public VideoDefinition getSentVideoDefinition() {
        return sentVideoDefinition;
    }

    void setSentVideoDefinition(VideoDefinition definition) {
        this.sentVideoDefinition = definition;
    }
}
