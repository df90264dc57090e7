// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the colours and text styles of a native ad slot (defaults: dark text on white).
package com.my.target;

import android.graphics.Color;

public class NativeAdStyle {
    public int getTitleColor() {
        return Color.BLACK;
    }

    public boolean isTitleBold() {
        return true;
    }

    public int getDomainColor() {
        return Color.GRAY;
    }

    public boolean isDomainBold() {
        return false;
    }

    public int getRatingColor() {
        return Color.GRAY;
    }

    public boolean isRatingBold() {
        return false;
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getBackgroundTouchColor() {
        return Color.LTGRAY;
    }

    public int getAgeRestrictionsColor() {
        return Color.GRAY;
    }

    /** sp. */
    public float getAgeRestrictionsTextSize() {
        return 10f;
    }

    public int getAgeRestrictionsBackgroundColor() {
        return Color.TRANSPARENT;
    }

    public int getCtaButtonColor() {
        return 0xFF1A73E8;
    }

    public int getCtaButtonTouchColor() {
        return 0xFF1557B0;
    }

    public int getCtaButtonTextColor() {
        return Color.WHITE;
    }

    public boolean isCtaBold() {
        return true;
    }

    public int getDescriptionColor() {
        return Color.DKGRAY;
    }

    public boolean isDescriptionBold() {
        return false;
    }

    public int getDisclaimerColor() {
        return Color.GRAY;
    }

    public boolean isDisclaimerBold() {
        return false;
    }
}
