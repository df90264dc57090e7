// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a native banner shown as one static card (image, icon, title, domain, description, disclaimer, rating, age label, call-to-action button).
package com.my.target;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.target.core.models.banners.Banner;

public class StaticBannerView extends LinearLayout implements BannerItem {
    private final NativeImageView bannerImage;
    private final NativeImageView iconImage;
    private final NativeImageView mainImage;
    private final TextView titleView;
    private final TextView domainView;
    private final TextView descriptionView;
    private final TextView disclaimerView;
    private final TextView ratingView;
    private final RatingBar starsView;
    private final TextView ageRestrictionsView;
    private final Button ctaButton;
    private Banner banner;

    public StaticBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Settings2 settings = Settings2.getInstance(context);
        int pad = settings.dp(8);
        setPadding(pad, pad, pad, pad);
        bannerImage = new NativeImageView(context);
        addView(bannerImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, settings.dp(160)));
        LinearLayout header = new LinearLayout(context);
        iconImage = new NativeImageView(context);
        header.addView(iconImage, new LayoutParams(settings.dp(48), settings.dp(48)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        domainView = new TextView(context);
        texts.addView(titleView);
        texts.addView(domainView);
        header.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ageRestrictionsView = new TextView(context);
        header.addView(ageRestrictionsView);
        addView(header);
        mainImage = new NativeImageView(context);
        addView(mainImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, settings.dp(160)));
        descriptionView = new TextView(context);
        addView(descriptionView);
        LinearLayout ratingRow = new LinearLayout(context);
        starsView = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        starsView.setNumStars(5);
        starsView.setIsIndicator(true);
        ratingRow.addView(starsView);
        ratingView = new TextView(context);
        ratingRow.addView(ratingView);
        addView(ratingRow);
        disclaimerView = new TextView(context);
        addView(disclaimerView);
        ctaButton = new Button(context);
        addView(ctaButton);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public TextView getTitleTextView() {
        return titleView;
    }

    @Override
    public TextView getDomainTextView() {
        return domainView;
    }

    @Override
    public TextView getRatingTextView() {
        return ratingView;
    }

    @Override
    public TextView getAgeRestrictionsView() {
        return ageRestrictionsView;
    }

    @Override
    public TextView getDescriptionTextView() {
        return descriptionView;
    }

    @Override
    public TextView getDisclaimerTextView() {
        return disclaimerView;
    }

    @Override
    public Button getCtaButton() {
        return ctaButton;
    }

    @Override
    public NativeImageView getBannerImage() {
        return bannerImage;
    }

    @Override
    public NativeImageView getIconImage() {
        return iconImage;
    }

    @Override
    public NativeImageView getMainImage() {
        return mainImage;
    }

    @Override
    public RatingBar getStarsRatingView() {
        return starsView;
    }

    @Override
    public void setBackgroundColors(int color, int touchColor) {
        Settings2.styleButton(this, color, touchColor, 0);
    }

    /** Shows the parts that fit the banner's type: the big image for "banner", icon and texts otherwise. */
    @Override
    public void setBanner(Banner banner) {
        this.banner = banner;
        boolean imageBanner = "banner".equals(banner.getType());
        bannerImage.setVisibility(imageBanner ? View.VISIBLE : View.GONE);
        iconImage.setVisibility(imageBanner ? View.GONE : View.VISIBLE);
        mainImage.setVisibility(imageBanner ? View.GONE : View.VISIBLE);
    }

    /** STANDARD: the images and the button take clicks; any wider area: the whole card. */
    @Override
    public void setClickHandlers(ClickAreas clickArea, boolean imageBanner, View.OnClickListener listener) {
        boolean whole = clickArea != null && (clickArea.getMask() & ~ClickAreas.STANDARD.getMask()) != 0;
        setOnClickListener(whole ? listener : null);
        ctaButton.setOnClickListener(listener);
        bannerImage.setOnClickListener(listener);
        mainImage.setOnClickListener(imageBanner ? null : listener);
        iconImage.setOnClickListener(imageBanner ? null : listener);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }

    /** A static card has nothing left to show. */
    @Override
    public boolean isSlideFinished() {
        return true;
    }

    Banner getBanner() {
        return banner;
    }
}
