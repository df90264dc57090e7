// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a view that shows one native banner.
package com.my.target;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.target.core.models.banners.Banner;

public interface BannerItem {
    View getView();

    TextView getTitleTextView();

    TextView getDomainTextView();

    TextView getRatingTextView();

    TextView getAgeRestrictionsView();

    /** null when the view has none. */
    TextView getDescriptionTextView();

    /** null when the view has none. */
    TextView getDisclaimerTextView();

    Button getCtaButton();

    NativeImageView getBannerImage();

    NativeImageView getIconImage();

    NativeImageView getMainImage();

    RatingBar getStarsRatingView();

    void setBackgroundColors(int color, int touchColor);

    void setBanner(Banner banner);

    /** Click handling over the parts of clickArea (the image alone for an image banner, or the whole view). */
    void setClickHandlers(ClickAreas clickArea, boolean imageBanner, View.OnClickListener listener);

    void start();

    void stop();

    void reset();

    boolean isSlideFinished();
}
