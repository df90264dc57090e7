// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): layout settings of a parsed ad answer (advertising label, click area), kept for the ad views.
package com.my.target;

public abstract class AdLayout {
    private String advertisingLabel = "";
    private ClickAreas clickArea = ClickAreas.STANDARD;

    public String getAdvertisingLabel() {
        return advertisingLabel;
    }

    public void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }

    public ClickAreas getClickArea() {
        return clickArea;
    }

    public void setClickArea(ClickAreas clickArea) {
        this.clickArea = clickArea;
    }
}
