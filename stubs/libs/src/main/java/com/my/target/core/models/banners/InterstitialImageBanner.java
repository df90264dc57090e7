// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a full-screen image banner, with an image per orientation.
package com.my.target.core.models.banners;

import com.my.target.common.models.ImageData;

public class InterstitialImageBanner extends InterstitialBanner {
    private ImageData optimalLandscapeImage;
    private ImageData optimalPortraitImage;

    public InterstitialImageBanner(String id) {
        super(id, "banner");
    }

    public ImageData getOptimalLandscapeImage() {
        return optimalLandscapeImage;
    }

    public void setOptimalLandscapeImage(ImageData image) {
        this.optimalLandscapeImage = image;
    }

    public ImageData getOptimalPortraitImage() {
        return optimalPortraitImage;
    }

    public void setOptimalPortraitImage(ImageData image) {
        this.optimalPortraitImage = image;
    }
}
