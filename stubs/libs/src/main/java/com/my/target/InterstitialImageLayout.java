// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the layout of a full-screen image banner: the image for the current orientation, a close button and an age label.
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.resources.BitmapResources;

public class InterstitialImageLayout extends FrameLayout {
    private final ImageView imageView;
    private final CloseButton closeButton;
    private final TextView ageRestrictionsView;

    public InterstitialImageLayout(Context context) {
        super(context);
        Settings2 settings = Settings2.getInstance(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeButton = new CloseButton(context);
        closeButton.setImage(BitmapResources.loadBitmap(settings.dp(28)), false);
        addView(closeButton, new LayoutParams(settings.dp(48), settings.dp(48), Gravity.TOP | Gravity.END));
        ageRestrictionsView = new TextView(context);
        ageRestrictionsView.setTextColor(Color.WHITE);
        ageRestrictionsView.setBackgroundColor(0x80000000);
        ageRestrictionsView.setVisibility(View.GONE);
        addView(ageRestrictionsView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setImages(ImageData landscape, ImageData portrait, ImageData closeIcon) {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ImageData image = isLandscape ? (landscape != null ? landscape : portrait) : (portrait != null ? portrait : landscape);
        if (image != null) imageView.setImageBitmap(image.getBitmap());
        if (closeIcon != null && closeIcon.getBitmap() != null) closeButton.setImage(closeIcon.getBitmap(), false);
    }

    public void setAgeRestrictions(String ageRestrictions) {
        ageRestrictionsView.setText(ageRestrictions);
        ageRestrictionsView.setVisibility(TextUtils.isEmpty(ageRestrictions) ? View.GONE : View.VISIBLE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public CloseButton getCloseButton() {
        return closeButton;
    }
}
