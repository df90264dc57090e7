/*
 * Builds the full-screen view of a promo interstitial, whether it is shown in a dialog or in an
 * activity. After the base engine has set up the container, a text view holding the banner's title
 * and description fills it. A tap hands the banner to the shared ClickHandler, tells the ad's
 * listener and dismisses the ad. Each time the view is set up, the banner's "playbackStarted"
 * stats are sent.
 */
package com.my.target.core.engines;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.target.AdSettings;
import com.my.target.ClickHandler;
import com.my.target.InterstitialDialog;
import com.my.target.StatSender;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetActivity;
import com.my.target.core.models.banners.InterstitialPromoBanner;

// Shows a promo banner's title and description; a tap follows its link, the back key closes it.
public final class InterstitialAdPromoEngine extends InterstitialAdEngine {

    @NonNull
    private final InterstitialPromoBanner banner;

    /**
     * The only way to build the engine, since the constructor is private.
     */
    @NonNull
    static InterstitialAdPromoEngine createPromoEngine(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialPromoBanner banner, @NonNull AdSettings settings) {
        return new InterstitialAdPromoEngine(interstitialAd, banner);
    }

    private InterstitialAdPromoEngine(InterstitialAd interstitialAd, @NonNull InterstitialPromoBanner banner) {
        super(interstitialAd);
        this.banner = banner;
    }

    @Override
    public final void onDialogCreate(@NonNull InterstitialDialog dialog, @NonNull FrameLayout container) {
        // The base setup runs first, so the promo view is added on top of whatever that call
        // placed in the container.
        super.onDialogCreate(dialog, container);
        setupPromoView(container);
    }

    @Override
    public final void onActivityCreate(@NonNull MyTargetActivity activity, @NonNull Intent intent, @NonNull FrameLayout container) {
        super.onActivityCreate(activity, intent, container);
        setupPromoView(container);
    }

    private void setupPromoView(@NonNull ViewGroup container) {
        TextView promoView = new TextView(container.getContext());
        // Title and description go on two lines; for example "Sale" and "Ends today" show as Sale
        // with Ends today below it.
        promoView.setText(banner.getTitle() + "\n" + banner.getDescription());
        container.addView(promoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        promoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Follows the banner's link first, then notifies the listener, then dismisses, so
                // the listener hears of the click before the ad closes.
                ClickHandler.getInstance().handleClick(banner, view.getContext());
                InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
                if (listener != null) {
                    listener.onClick(interstitialAd);
                }
                dismiss();
            }
        });
        // Sent once per dialog or activity creation, because it runs on every setup.
        StatSender.send(banner.getStatHolder().getStats("playbackStarted"), container.getContext());
    }
}
