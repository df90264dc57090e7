// Stand-in for roughike BottomBar (not served here): told which tab became selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
