// Stand-in for skydoves PowerMenu's PowerMenuItem: a menu line's title and whether it shows selected.
package com.skydoves.powermenu;

public class PowerMenuItem {
    public final CharSequence title;
    public final boolean isSelected;

    public PowerMenuItem(CharSequence title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }
}
