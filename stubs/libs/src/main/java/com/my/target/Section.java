// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): one named section of an ad answer with its display settings.
package com.my.target;

public class Section<T> {
    private final String name;
    private int connectionTimeout = 10;
    private int maxBannersShow = -1;
    private float allowCloseDelay;
    private boolean allowClose = true;

    public Section(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getMaxBannersShow() {
        return maxBannersShow;
    }

    public void setMaxBannersShow(int maxBannersShow) {
        this.maxBannersShow = maxBannersShow;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }
}
