// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a full-screen HTML banner, with the delay before it may be closed.
package com.my.target.core.models.banners;

public class BannerData extends InterstitialBanner {
    private float allowCloseDelay;

    public BannerData(String id) {
        super(id, "html");
    }

    /** Seconds. */
    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }
}
