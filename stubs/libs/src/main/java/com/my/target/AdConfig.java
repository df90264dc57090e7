// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the ad slot a request is for.
package com.my.target;

public class AdConfig {
    private final int slotId;

    public AdConfig(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }
}
