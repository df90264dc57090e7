// Stand-in for roughike BottomBar (not served here): one tab: icon, title and a badge with a count.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab stacks a 24dp icon over a 12sp title, centred, with a red badge 18dp high pinned
 * top-centre and hidden until a positive count. BottomBar builds each tab and sets its selected
 * state, and unselected tabs are dimmed to 60% alpha.
 */
public class BottomBarTab extends FrameLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;

    BottomBarTab(Context context, int id, CharSequence title, int iconResId) {
        super(context);
        setId(id);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        if (iconResId != 0) iconView.setImageResource(iconResId);
        content.addView(iconView, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(12);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(10);
        badgeView.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(10 * density);
        badgeView.setBackground(dot);
        badgeView.setMinWidth((int) (18 * density));
        badgeView.setVisibility(View.GONE);
        addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (18 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows the count on the tab; 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(View.VISIBLE);
    }

    public void removeBadge() {
        badgeView.setText("");
        badgeView.setVisibility(View.GONE);
    }

    void setSelectedState(boolean selected) {
        setSelected(selected);
        iconView.setAlpha(selected ? 1f : 0.6f);
        titleView.setAlpha(selected ? 1f : 0.6f);
    }
}
