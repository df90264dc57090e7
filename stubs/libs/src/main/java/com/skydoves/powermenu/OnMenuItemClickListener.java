// Stand-in for skydoves PowerMenu's OnMenuItemClickListener: told the position and item tapped.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
