// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): screen metrics and view styling helpers.
package com.my.target;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class Settings2 {
    private static Settings2 instance;

    private final float density;

    private Settings2(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized Settings2 getInstance(Context context) {
        if (instance == null) instance = new Settings2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /** dp to pixels. */
    public int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    /** A rounded background of color, touchColor while pressed. */
    public static void styleButton(View button, int color, int touchColor, int cornerRadius) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, rounded(touchColor, cornerRadius));
        background.addState(new int[0], rounded(color, cornerRadius));
        button.setBackground(background);
    }

    private static GradientDrawable rounded(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
