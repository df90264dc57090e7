// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a video banner's media url.
package com.my.target.common.models;

public class VideoData {
    private final String url;

    public VideoData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
