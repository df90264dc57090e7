// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): which parts of a banner take clicks, as a bit mask.
package com.my.target;

public final class ClickAreas {
    public static final ClickAreas STANDARD = new ClickAreas(0x0F);
    public static final ClickAreas EXTENDED = new ClickAreas(0xFFFF);

    private final int mask;

    private ClickAreas(int mask) {
        this.mask = mask;
    }

    public static ClickAreas fromMask(int mask) {
        return new ClickAreas(mask);
    }

    public int getMask() {
        return mask;
    }
}
