// Stand-in for skydoves PowerMenu's MenuAnimation: the corner a menu grows from.
package com.skydoves.powermenu;

public enum MenuAnimation {
    SHOWUP_TOP_LEFT, SHOWUP_TOP_RIGHT
}
