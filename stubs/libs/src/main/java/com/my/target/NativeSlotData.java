// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a native ad slot: its banners, style, duration, slide animation and looping.
package com.my.target;

import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;
import java.util.List;

public class NativeSlotData {
    private final List<Banner> banners;
    private final NativeAdStyle style;
    private int slotDuration = 60;
    private int animationType;
    private boolean looped;

    public NativeSlotData(List<Banner> banners, NativeAdStyle style) {
        this.banners = new ArrayList<>(banners);
        this.style = style;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public NativeAdStyle getStyle() {
        return style;
    }

    /** Seconds. */
    public int getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(int slotDuration) {
        this.slotDuration = slotDuration;
    }

    /** NativeFlipper.ANIMATION_NONE, ANIMATION_SLIDE or ANIMATION_FADE. */
    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public boolean isLooped() {
        return looped;
    }

    public void setLooped(boolean looped) {
        this.looped = looped;
    }
}
