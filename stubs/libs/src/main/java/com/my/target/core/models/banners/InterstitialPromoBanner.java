// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a full-screen promo banner (texts and images of Banner).
package com.my.target.core.models.banners;

public class InterstitialPromoBanner extends InterstitialBanner {
    public InterstitialPromoBanner(String id) {
        super(id, "promo");
    }
}
