// Stand-in for skydoves PowerMenu (only AndroidX-era releases are served, and their AndroidX widgets
// cannot run beside the support library this app uses): a PopupWindow holding a list of the items in
// the builder's colours; a tapped line goes to the OnMenuItemClickListener with its position.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {
    private final PopupWindow popup;
    private final ListView list;

    private PowerMenu(final Builder b) {
        list = new ListView(b.context);
        list.setAdapter(new ArrayAdapter<PowerMenuItem>(b.context, android.R.layout.simple_list_item_1, b.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView line = (TextView) super.getView(position, convertView, parent);
                PowerMenuItem item = getItem(position);
                line.setText(item.title);
                line.setTextColor(item.isSelected ? b.selectedTextColor : b.textColor);
                line.setBackgroundColor(item.isSelected ? b.selectedMenuColor : b.menuColor);
                return line;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (b.listener != null) b.listener.onItemClick(position, b.items.get(position));
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(b.menuColor);
        background.setCornerRadius(b.menuRadius);
        list.setBackground(background);
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setElevation(b.menuShadow);
    }

    public int getContentViewWidth() {
        return list.getMeasuredWidth();
    }

    public int getContentViewHeight() {
        return list.getMeasuredHeight();
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    public void showAsAnchorRightTop(View anchor) {
        popup.showAsDropDown(anchor, anchor.getMeasuredWidth() - getContentViewWidth(), -anchor.getMeasuredHeight() - getContentViewHeight());
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private float menuRadius;
        private float menuShadow;
        private int textColor = 0xff000000;
        private int selectedTextColor = 0xffffffff;
        private int menuColor = 0xffffffff;
        private int selectedMenuColor = 0xff888888;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        // the popup opens with the system's default animation
        public Builder setAnimation(MenuAnimation animation) {
            return this;
        }

        public Builder setMenuRadius(float radius) {
            menuRadius = radius;
            return this;
        }

        public Builder setMenuShadow(float shadow) {
            menuShadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setMenuColor(int color) {
            menuColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            selectedMenuColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
