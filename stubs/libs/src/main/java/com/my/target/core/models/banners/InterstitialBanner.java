// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a full-screen banner, with its close icon.
package com.my.target.core.models.banners;

import com.my.target.common.models.ImageData;

public abstract class InterstitialBanner extends Banner {
    private ImageData closeIcon;

    protected InterstitialBanner(String id, String type) {
        super(id, type);
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }
}
