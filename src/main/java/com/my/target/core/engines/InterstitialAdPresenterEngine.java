/*
 * Shows an interstitial whose content is rendered by a BannerView loaded from banner data and ad
 * settings. Each create callback adds a new presenter to the container and keeps only a weak
 * reference to it. The host's lifecycle is then forwarded to that presenter: dialog focus changes
 * and activity pause/resume map to pause and resume, and dialog dismissal or activity destruction
 * map to destroy. The inner PresenterListener turns the presenter's events back into click
 * handling, ad listener calls, closing and playback stats.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.AdSettings;
import com.my.target.ClickHandler;
import com.my.target.InterstitialDialog;
import com.my.target.StatSender;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetActivity;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.presenters.BannerView;

import java.lang.ref.WeakReference;

public final class InterstitialAdPresenterEngine extends InterstitialAdEngine {

    @NonNull
    private final BannerData banner;
    @NonNull
    private final AdSettings settings;

    /**
     * Null before setup and after teardown; every forwarding method checks both the reference and
     * its target, so calls arriving in either state do nothing.
     */
    @Nullable
    private WeakReference<BannerView> presenterRef;

    @NonNull
    static InterstitialAdPresenterEngine createPresenterEngine(@NonNull InterstitialAd interstitialAd, @NonNull BannerData bannerData, @NonNull AdSettings settings) {
        return new InterstitialAdPresenterEngine(interstitialAd, bannerData, settings);
    }

    private InterstitialAdPresenterEngine(InterstitialAd interstitialAd, @NonNull BannerData banner, @NonNull AdSettings settings) {
        super(interstitialAd);
        this.banner = banner;
        this.settings = settings;
    }

    @Override
    public final void onDialogCreate(@NonNull InterstitialDialog dialog, @NonNull FrameLayout container) {
        super.onDialogCreate(dialog, container);
        setupPresenter(container);
    }

    @Override
    public final void onDialogWindowFocusChanged(boolean hasFocus) {
        super.onDialogWindowFocusChanged(hasFocus);
        // Dialogs have no pause/resume callbacks, so window focus stands in: gaining focus resumes
        // the presenter and losing it pauses it.
        BannerView presenter = presenterRef == null ? null : presenterRef.get();
        if (presenter != null) {
            if (hasFocus) {
                presenter.resume();
            } else {
                presenter.pause();
            }
        }
    }

    @Override
    public final void onDialogDismiss() {
        // super runs first, so onDismiss reaches the ad listener before the presenter is
        // destroyed; the reference is then cleared so no later focus change reaches a destroyed
        // presenter.
        super.onDialogDismiss();
        BannerView presenter = presenterRef == null ? null : presenterRef.get();
        if (presenter != null) {
            presenter.destroy();
        }
        presenterRef = null;
    }

    @Override
    public final void onActivityCreate(@NonNull MyTargetActivity activity, @NonNull Intent intent, @NonNull FrameLayout container) {
        super.onActivityCreate(activity, intent, container);
        setupPresenter(container);
    }

    @Override
    public final void onActivityPause() {
        super.onActivityPause();
        BannerView presenter = presenterRef == null ? null : presenterRef.get();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public final void onActivityResume() {
        super.onActivityResume();
        BannerView presenter = presenterRef == null ? null : presenterRef.get();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public final void onActivityDestroy() {
        super.onActivityDestroy();
        // Same teardown order as onDialogDismiss, for the activity route.
        BannerView presenter = presenterRef == null ? null : presenterRef.get();
        if (presenter != null) {
            presenter.destroy();
        }
        presenterRef = null;
    }

    private void setupPresenter(@NonNull ViewGroup container) {
        BannerView presenter = BannerView.create(container.getContext());
        // The listener is attached before load, so events raised while loading are not missed.
        presenter.setListener(new PresenterListener());
        presenter.load(settings, banner);
        // Stored before the view is attached, so pause and resume can reach the presenter as soon
        // as this method returns.
        presenterRef = new WeakReference<>(presenter);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(presenter.getView(), lp);
    }

    /**
     * Non-static, so each callback reaches the outer engine's banner, ad and dismiss.
     */
    public final class PresenterListener implements BannerView.BannerListener {

        @Override
        public final void onUrlClick(@Nullable String url, @NonNull Context context) {
            // The url may be null and is passed on unchanged; unlike the image engine, a click
            // here does not dismiss the ad.
            ClickHandler.getInstance().handleUrlClick(banner, url, context);
            InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
            if (listener != null) {
                listener.onClick(interstitialAd);
            }
        }

        @Override
        public final void onBannerClosed() {
            // Both close events end in dismiss, which finishes the activity or closes the dialog,
            // whichever is alive.
            dismiss();
        }

        @Override
        public final void onCloseClick() {
            dismiss();
        }

        @Override
        public final void onAdStart(@NonNull String[] urls, @NonNull Context context) {
            // playback start is tracked only when the first entry is this banner's id
            if (urls.length > 0) {
                // An empty array sends nothing; only the first entry is checked and any later ones
                // are ignored.
                String mainUrl = urls[0];
                if (banner.getId().equals(mainUrl)) {
                    StatSender.send(banner.getStatHolder().getStats("playbackStarted"), context);
                }
            }
        }
    }
}
