// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): an audio banner's media url.
package com.my.target.common.models;

public class AudioData {
    private final String url;

    public AudioData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
