/*
 * Shows an interstitial made of one image plus a close button, in either the dialog or the
 * activity host. Each create callback first lets the base class record the host and fire
 * onDisplay, then builds the same layout into the supplied container. A tap on the image handles
 * the click, notifies the listener and closes the ad, while the close button only closes it.
 */
package com.my.target.core.engines;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.ClickHandler;
import com.my.target.InterstitialDialog;
import com.my.target.InterstitialImageLayout;
import com.my.target.StatSender;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetActivity;
import com.my.target.core.models.banners.InterstitialImageBanner;

public final class InterstitialAdImageEngine extends InterstitialAdEngine {

    @NonNull
    private final InterstitialImageBanner banner;

    @NonNull
    static InterstitialAdImageEngine createImageEngine(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialImageBanner banner) {
        return new InterstitialAdImageEngine(interstitialAd, banner);
    }

    private InterstitialAdImageEngine(InterstitialAd interstitialAd, @NonNull InterstitialImageBanner banner) {
        super(interstitialAd);
        this.banner = banner;
    }

    @Override
    public final void onDialogCreate(@NonNull InterstitialDialog dialog, @NonNull FrameLayout container) {
        super.onDialogCreate(dialog, container);
        setupImageView(container);
    }

    @Override
    public final void onActivityCreate(@NonNull MyTargetActivity activity, @NonNull Intent intent, @NonNull FrameLayout container) {
        super.onActivityCreate(activity, intent, container);
        setupImageView(container);
    }

    /**
     * Builds a new layout on every call and sends the playbackStarted stats each time, so every
     * dialog or activity showing is counted once.
     */
    private void setupImageView(@NonNull ViewGroup container) {
        InterstitialImageLayout imageView = new InterstitialImageLayout(container.getContext());
        imageView.setImages(banner.getOptimalLandscapeImage(), banner.getOptimalPortraitImage(), banner.getCloseIcon());
        imageView.setAgeRestrictions(banner.getAgeRestrictions());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(imageView, lp);
        imageView.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The click is handled first, then the listener hears onClick, and only then is
                // the ad dismissed.
                ClickHandler.getInstance().handleClick(banner, view.getContext());
                InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
                if (listener != null) {
                    listener.onClick(interstitialAd);
                }
                dismiss();
            }
        });
        imageView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closing reports no onClick; only dismiss runs.
                dismiss();
            }
        });
        // Sent after the views are attached, using the container's context.
        StatSender.send(banner.getStatHolder().getStats("playbackStarted"), container.getContext());
    }
}
