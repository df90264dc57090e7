/*
 * Drives a native ad view by building one view per banner of a NativeSlotData, styling and binding
 * it, and placing it in a NativeFlipper inside a NativeContainer. The "standard_300x250" type
 * shows a single static view with no timers. Other types get one SlideBanner per banner and a
 * Handler-posted SwitchTask that advances after each banner's timeout in seconds, then loops or
 * reports finish once the slot duration is used up. updateBanners builds a pending set in the
 * flipper's background flipper, and switchToNext swaps it to the front. Slide timing state is
 * shared by the timer task, the flipper's animation-end callback and pause/resume. The handler
 * exists only after a non-standard display, so display must come before timed switching.
 */
package com.my.target.core.presenters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.my.target.BannerItem;
import com.my.target.NativeAd;
import com.my.target.NativeAdStyle;
import com.my.target.NativeContainer;
import com.my.target.NativeFlipper;
import com.my.target.NativeImageView;
import com.my.target.NativeSlotData;
import com.my.target.SlideBanner;
import com.my.target.Settings2;
import com.my.target.StaticBannerView;
import com.my.target.Logger;
import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdPresenter implements Presenter {
    /**
     * Compared with adType throughout. Only this type uses a StaticBannerView and skips every
     * slide timer.
     */
    private static final String STANDARD_AD_TYPE = "standard_300x250";

    /**
     * Package-visible and non-final so tests can change it. Within this class only
     * getAnimationDuration reads it.
     */
    @VisibleForTesting
    static long animationDuration = 400L;
    /**
     * Static, so every presenter shares one Handler, and each non-standard display replaces it.
     * While it is null, posting and cancelling the switch are skipped.
     */
    @Nullable
    private static Handler handler;
    @NonNull
    private final String adType;
    /**
     * Views of the banners now shown, kept index-aligned with currentBanners and with the
     * flipper's displayed banner number.
     */
    @NonNull
    private final ArrayList<BannerItem> currentViews;
    /**
     * Views of the next ad, built by updateBanners and moved into currentViews by switchToNext.
     */
    @NonNull
    private final ArrayList<BannerItem> pendingViews;
    @NonNull
    private final List<Banner> currentBanners;
    @NonNull
    private final List<Banner> pendingBanners;
    @NonNull
    private final Context context;
    @NonNull
    private final NativeContainer container;
    @NonNull
    private final NativeFlipper flipper;
    @NonNull
    private final Settings2 styler;
    @NonNull
    private final SwitchTask switchTask;
    @Nullable
    private NativeSlotData currentData;
    /**
     * Slot set by updateBanners and cleared by switchToNext when it becomes currentData.
     */
    @Nullable
    private NativeSlotData pendingData;
    @Nullable
    private Presenter.Listener listener;
    @Nullable
    private View.OnClickListener clickListener;
    /**
     * True while a pending ad waits to be swapped in. switchToNext swaps whenever it sees the
     * flag, and the animation callback keeps the background views while it is set.
     */
    private boolean waitingForSwitch;
    /**
     * Set when a switch is due but the displayed slide reports it has finished.
     * AfterLastSlideListener then calls switchToNext.
     */
    private boolean switchRequested;
    /**
     * Milliseconds left in the slot, recomputed from adStartTime. For example, slotDuration 30
     * with 12 s elapsed gives 18000, and zero or less means the slot has run out.
     */
    private long remainingTime;
    private long adStartTime;
    /**
     * Reset by scheduleSwitch and by each slide change, and subtracted from now to find how much
     * of a banner's timeout has passed.
     */
    private long slideStartTime;
    /**
     * Milliseconds that resume waits before switching. pause sets it to the time left on the
     * slide, and each slide change resets it to the full timeout.
     */
    private long pausedTimeout;
    /**
     * Seconds, taken from the slot data.
     */
    private int slotDuration;
    /**
     * Seconds, the timeout of the banner now shown.
     */
    private int currentTimeout;

    private NativeAdPresenter(@NonNull String adType, @NonNull Context context) {
        this.currentViews = new ArrayList<>();
        this.pendingViews = new ArrayList<>();
        this.currentBanners = new ArrayList<>();
        this.pendingBanners = new ArrayList<>();
        this.context = context;
        container = new NativeContainer(context);
        flipper = new NativeFlipper(context);
        // Every finished slide change reaches BannerChangeListener, which restarts slide timing,
        // notifies the listener and starts the new view.
        flipper.setAnimationEndListener(new BannerChangeListener());
        container.addView(flipper);
        this.adType = adType;
        styler = Settings2.getInstance(context);
        switchTask = new SwitchTask();
    }

    @NonNull
    public static NativeAdPresenter create(@NonNull String adType, @NonNull Context context) {
        return new NativeAdPresenter(adType, context);
    }

    public static long getAnimationDuration() {
        return animationDuration;
    }

    /**
     * Copies colours, bold flags and sizes from the style onto every item. The typeface is set in
     * both branches so a reused view drops an earlier bold. Items without a description or
     * disclaimer view skip those parts.
     */
    private static void applyStyle(@NonNull NativeAdStyle nativeAdStyle, @NonNull List<BannerItem> bannerItems, @NonNull Settings2 styler) {
        for (BannerItem bannerItem : bannerItems) {
            bannerItem.getTitleTextView().setTextColor(nativeAdStyle.getTitleColor());
            if (nativeAdStyle.isTitleBold()) {
                bannerItem.getTitleTextView().setTypeface(null, Typeface.BOLD);
            } else {
                bannerItem.getTitleTextView().setTypeface(null, Typeface.NORMAL);
            }

            bannerItem.getDomainTextView().setTextColor(nativeAdStyle.getDomainColor());
            if (nativeAdStyle.isDomainBold()) {
                bannerItem.getDomainTextView().setTypeface(null, Typeface.BOLD);
            } else {
                bannerItem.getDomainTextView().setTypeface(null, Typeface.NORMAL);
            }

            bannerItem.getRatingTextView().setTextColor(nativeAdStyle.getRatingColor());
            if (nativeAdStyle.isRatingBold()) {
                bannerItem.getRatingTextView().setTypeface(null, Typeface.BOLD);
            } else {
                bannerItem.getRatingTextView().setTypeface(null, Typeface.NORMAL);
            }

            bannerItem.setBackgroundColors(nativeAdStyle.getBackgroundColor(), nativeAdStyle.getBackgroundTouchColor());

            bannerItem.getAgeRestrictionsView().setTextColor(nativeAdStyle.getAgeRestrictionsColor());
            // The unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in density-independent
            // pixels.
            bannerItem.getAgeRestrictionsView().setTextSize(1, nativeAdStyle.getAgeRestrictionsTextSize());
            bannerItem.getAgeRestrictionsView().setBackgroundColor(nativeAdStyle.getAgeRestrictionsBackgroundColor());

            Settings2.styleButton(bannerItem.getCtaButton(),
                    nativeAdStyle.getCtaButtonColor(),
                    nativeAdStyle.getCtaButtonTouchColor(),
                    styler.dp(2));
            bannerItem.getCtaButton().setTextColor(nativeAdStyle.getCtaButtonTextColor());
            if (nativeAdStyle.isCtaBold()) {
                bannerItem.getCtaButton().setTypeface(null, Typeface.BOLD);
            } else {
                bannerItem.getCtaButton().setTypeface(null, Typeface.NORMAL);
            }

            TextView descriptionTextView = bannerItem.getDescriptionTextView();
            if (descriptionTextView != null) {
                descriptionTextView.setTextColor(nativeAdStyle.getDescriptionColor());
                if (nativeAdStyle.isDescriptionBold()) {
                    descriptionTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    descriptionTextView.setTypeface(null, Typeface.NORMAL);
                }
            }

            TextView disclaimerTextView = bannerItem.getDisclaimerTextView();
            if (disclaimerTextView != null) {
                disclaimerTextView.setTextColor(nativeAdStyle.getDisclaimerColor());
                if (nativeAdStyle.isDisclaimerBold()) {
                    disclaimerTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    disclaimerTextView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    public final void display(@NonNull NativeSlotData nativeSlotData) {
        // Stays hidden until start makes it visible.
        flipper.setVisibility(View.GONE);
        // The banners are appended. An empty list returns here with the flipper hidden and
        // currentData unset.
        currentBanners.addAll(nativeSlotData.getBanners());
        if (currentBanners.isEmpty()) {
            return;
        }

        currentData = nativeSlotData;
        applyStyle(nativeSlotData.getStyle(), currentViews, styler);
        Banner currentBannerData = currentBanners.get(0);

        // The standard type binds only the first banner to one static view and creates no handler,
        // timers or slide views.
        if (adType.equals(STANDARD_AD_TYPE)) {
            StaticBannerView bannerView = new StaticBannerView(context);
            currentViews.add(bannerView);
            applyStyle(nativeSlotData.getStyle(), currentViews, styler);
            bindBanner(currentBanners.get(0), bannerView);
            flipper.setViews(currentViews);
            applyAnimationType(nativeSlotData);
            return;
        }

        handler = new Handler();
        adStartTime = System.currentTimeMillis();
        slotDuration = nativeSlotData.getSlotDuration();
        // Seconds to milliseconds, for example 30 becomes 30000.
        remainingTime = slotDuration * 1000;

        // One SlideBanner per banner, in order, so view index equals banner index.
        for (Banner banner : currentBanners) {
            SlideBanner bannerView = new SlideBanner(adType, context);
            bannerView.setAfterLastSlideListener(new AfterLastSlideListener());
            bindBanner(banner, bannerView);
            currentViews.add(bannerView);
        }

        applyAnimationType(nativeSlotData);
        applyStyle(nativeSlotData.getStyle(), currentViews, styler);
        flipper.setViews(currentViews);

        currentTimeout = currentBannerData.getTimeout();
        // The first switch waits out the first banner's timeout. A timeout of 5 posts SwitchTask
        // after 5000 ms.
        scheduleSwitch(currentTimeout * 1000);

        startCurrent();
    }

    @Override
    public final void updateBanners(@NonNull NativeSlotData nativeSlotData) {
        // An empty banner list returns after clearing, without touching the current ad or setting
        // waitingForSwitch.
        pendingViews.clear();
        pendingBanners.clear();
        pendingBanners.addAll(nativeSlotData.getBanners());
        if (pendingBanners.isEmpty()) {
            return;
        }

        pendingData = nativeSlotData;
        for (Banner banner : pendingBanners) {
            SlideBanner bannerView = new SlideBanner(adType, context);
            bannerView.setAfterLastSlideListener(new AfterLastSlideListener());
            bindBanner(banner, bannerView);
            pendingViews.add(bannerView);
        }

        // The pending views go into the background flipper so that swapFlippers can later bring
        // them to the front.
        ViewFlipper backgroundFlipper = flipper.getBackgroundFlipper();
        backgroundFlipper.removeAllViews();
        for (BannerItem bannerItem : pendingViews) {
            backgroundFlipper.addView(bannerItem.getView());
        }
        applyAnimationType(pendingData);
        applyStyle(pendingData.getStyle(), pendingViews, styler);

        waitingForSwitch = true;
        int displayedBanner = flipper.getDisplayedBannerNumber();
        // If the displayed slide has already finished, the swap is left to AfterLastSlideListener
        // through switchRequested.
        if ((displayedBanner < currentViews.size()) && currentViews.get(displayedBanner).isSlideFinished()) {
            switchRequested = true;
            return;
        }

        // Otherwise waits out the rest of the displayed banner's timeout. With a timeout of 10 and
        // 4000 ms elapsed, SwitchTask runs after 6000 ms. An elapsed time that already covers it,
        // or an index past the banners, leaves waitTime at 0 and swaps at once.
        long waitTime = 0;
        if (displayedBanner < currentBanners.size()) {
            waitTime = currentBanners.get(displayedBanner).getTimeout() * 1000 - (System.currentTimeMillis() - slideStartTime);
        }

        if (waitTime <= 0) {
            switchToNext();
        } else {
            if (handler != null) {
                handler.postDelayed(switchTask, waitTime);
            }
        }
    }

    @Override
    public final void start() {
        // Only shows the flipper and reports the displayed banner. The timers were started by
        // display.
        flipper.setVisibility(View.VISIBLE);
        int bannerNumber = flipper.getDisplayedBannerNumber();

        if ((bannerNumber >= 0) && (bannerNumber < currentBanners.size())) {
            if (listener != null) {
                listener.onBannerChanged(currentBanners.get(bannerNumber));
            }
        }
    }

    @Override
    public final void stop() {
        // Empties both flippers and clears both switch flags, but keeps the banner lists and
        // views. destroy only calls this.
        flipper.setVisibility(View.GONE);
        Logger.log("Stop native banner");
        stopCurrent();
        cancelSwitch();
        flipper.getCurrentFlipper().removeAllViews();
        flipper.getBackgroundFlipper().removeAllViews();
        switchRequested = false;
        waitingForSwitch = false;
    }

    @Override
    public final void pause() {
        Logger.log("Pause native banner");
        // The standard type has no timer, so only its view is stopped.
        if (!adType.equals(STANDARD_AD_TYPE)) {
            if (!flipper.isAnimating()) {
                // For example, a timeout of 5 with 2000 ms elapsed saves 3000. During an animation
                // the full timeout set by the slide-change callback is kept.
                pausedTimeout = currentTimeout * 1000 - (System.currentTimeMillis() - slideStartTime);
            }

            cancelSwitch();
        }
        stopCurrent();
    }

    @Override
    public final void resume() {
        Logger.log("Resume native banner");
        if (!adType.equals(STANDARD_AD_TYPE)) {
            // Cancelling first means the task is never posted twice, even after two resumes in a
            // row.
            cancelSwitch();
            scheduleSwitch(pausedTimeout);
        }
        startCurrent();
    }

    @Override
    public final void destroy() {
        stop();
    }

    @Override
    @NonNull
    public final NativeContainer getContainer() {
        return container;
    }

    @Override
    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Copies the banner's texts, age badge, images and click areas into the item. A "banner" type
     * fills the banner image, and other types fill the icon and main image. A missing image or
     * image view leaves that view unchanged.
     */
    private void bindBanner(@NonNull Banner banner, @NonNull BannerItem bannerItem) {
        String title = banner.getTitle();
        TextView disclaimerTextView = bannerItem.getDisclaimerTextView();
        if (disclaimerTextView != null) {
            disclaimerTextView.setText(banner.getDisclaimer());
        }

        TextView descriptionTextView = bannerItem.getDescriptionTextView();
        if (descriptionTextView != null) {
            descriptionTextView.setText(banner.getDescription());
        }

        bannerItem.getTitleTextView().setText(title);
        bannerItem.getCtaButton().setText(banner.getCtaText());

        // TextUtils.isEmpty is true for null as well as "", and either one hides the badge.
        if (TextUtils.isEmpty(banner.getAgeRestrictions())) {
            bannerItem.getAgeRestrictionsView().setVisibility(View.GONE);
        } else {
            bannerItem.getAgeRestrictionsView().setVisibility(View.VISIBLE);
            bannerItem.getAgeRestrictionsView().setText(banner.getAgeRestrictions());
        }

        bannerItem.getDomainTextView().setText(banner.getDomain());
        ImageData image = banner.getImage();

        if ("banner".equals(banner.getType())) {
            NativeImageView mainImage = bannerItem.getBannerImage();
            if ((image != null) && (mainImage != null)) {
                mainImage.setImageData(image);
            }
        } else {
            ImageData icon = banner.getIcon();
            if (icon != null) {
                bannerItem.getIconImage().setImageData(icon);
            }

            NativeImageView mainImage = bannerItem.getMainImage();
            if ((image != null) && (mainImage != null)) {
                mainImage.setImageData(image);
            }
        }

        bannerItem.getRatingTextView().setText(String.valueOf(banner.getVotes()));
        bannerItem.getStarsRatingView().setRating(banner.getRating());
        bannerItem.setBanner(banner);

        // A new listener replaces clickListener on every bind. It looks up the banner displayed at
        // click time, not the one bound here.
        clickListener = new BannerClickListener();
        bannerItem.setClickHandlers(banner.getClickArea(), banner.getType().equals("banner"), clickListener);
    }

    private void stopCurrent() {
        // The index comes from the flipper, and only its upper bound is checked.
        int bannerNumber = flipper.getDisplayedBannerNumber();
        if (bannerNumber < currentViews.size()) {
            currentViews.get(bannerNumber).stop();
        }
    }

    private void startCurrent() {
        int bannerNumber = flipper.getDisplayedBannerNumber();
        if (bannerNumber < currentViews.size()) {
            currentViews.get(bannerNumber).start();
        }
    }

    /**
     * Does nothing for the standard type. Otherwise it also restarts slideStartTime, so elapsed
     * time is measured from the scheduling.
     */
    private void scheduleSwitch(long timeout) {
        if (!adType.equals(STANDARD_AD_TYPE)) {
            slideStartTime = System.currentTimeMillis();
            if (handler != null) {
                handler.postDelayed(switchTask, timeout);
            }
        }
    }

    private void cancelSwitch() {
        if (!adType.equals(STANDARD_AD_TYPE)) {
            if (handler != null) {
                handler.removeCallbacks(switchTask);
            }
        }
    }

    /**
     * Null data leaves the flipper's animation type unchanged.
     */
    private void applyAnimationType(@Nullable NativeSlotData nativeSlotData) {
        if (nativeSlotData == null) {
            return;
        }

        int animationType = nativeSlotData.getAnimationType();
        flipper.setAnimationType(animationType);
    }

    /**
     * Returns true after swapping in the pending ad, looping or advancing, and false on the last
     * slide of a non-looping ad. The loop repeats only when a broken pending state clears
     * waitingForSwitch, so the second pass is an ordinary advance.
     */
    private boolean switchToNext() {
        while (true) {
            // Once the slot time reaches zero it is not recomputed, and stays expired until a new
            // ad resets it.
            if (remainingTime > 0L) {
                remainingTime = slotDuration * 1000 - (System.currentTimeMillis() - adStartTime);
            }

            if (waitingForSwitch) {
                if (pendingBanners.isEmpty() || pendingData == null || pendingViews.isEmpty() || (flipper.getBackgroundFlipper().getChildCount() == 0)) {
                    Logger.log("something gone wrong on the new ad switching");
                    waitingForSwitch = false;
                    continue;
                }

                // The displayed view is stopped and the timer cancelled before the lists change.
                // swapFlippers then brings the background views to the front.
                stopCurrent();
                cancelSwitch();

                currentData = pendingData;
                currentBanners.clear();
                currentBanners.addAll(pendingBanners);

                for (BannerItem bannerItem : currentViews) {
                    bannerItem.stop();
                }

                currentViews.clear();
                currentViews.addAll(pendingViews);
                pendingData = null;
                pendingViews.clear();
                flipper.swapFlippers();
                currentTimeout = currentBanners.get(0).getTimeout();

                if (currentData != null) {
                    adStartTime = System.currentTimeMillis();
                    slotDuration = currentData.getSlotDuration();
                    // The new ad gets a fresh slot clock from the moment of the swap.
                    remainingTime = slotDuration * 1000;
                }

                scheduleSwitch(currentTimeout * 1000);
                waitingForSwitch = false;
                switchRequested = false;
                return true;
            }

            // On the last slide, an expired slot reports onFinish. Otherwise, if the slide has not
            // finished, SwitchTask is retried after the remaining slot time. A looped slot then
            // restarts from the first slide either way.
            if (flipper.isLastSlide()) {
                if (remainingTime <= 0L) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else if (!isCurrentReady() && (handler != null)) {
                    handler.postDelayed(switchTask, remainingTime);
                }

                NativeSlotData bannerSlot = currentData;
                if ((bannerSlot != null) && bannerSlot.isLooped()) {
                    cancelSwitch();
                    currentViews.get(0).reset();
                    flipper.showFirstSlide();
                    switchRequested = false;
                    if (currentBanners.size() > 0) {
                        currentTimeout = currentBanners.get(0).getTimeout();
                        scheduleSwitch(currentTimeout * 1000);
                    }
                    return true;
                }

                return false;
            }

            // For an ordinary advance, the next view is reset so it plays from its start, then
            // shown and timed by its own banner's timeout.
            int next = flipper.getDisplayedBannerNumber() + 1;
            switchRequested = false;
            stopCurrent();
            if (next < currentViews.size()) {
                currentViews.get(next).reset();
            }

            flipper.showNextSlide();
            if (next < currentBanners.size()) {
                cancelSwitch();
                currentTimeout = currentBanners.get(next).getTimeout();
                scheduleSwitch(currentTimeout * 1000);
            }
            return true;
        }
    }

    /**
     * Reads the current flipper's displayed child and reports whether that view's slide has
     * finished.
     */
    private boolean isCurrentReady() {
        int currentBanner = flipper.getCurrentFlipper().getDisplayedChild();
        return (currentBanner >= 0) && (currentBanner < currentViews.size()) && currentViews.get(currentBanner).isSlideFinished();
    }

    /**
     * SlideBanner calls this when a slide ends. It acts only if a switch was requested and passes
     * back switchToNext's result.
     */
    private final class AfterLastSlideListener implements SlideBanner.SlideEndListener {
        @Override
        public final boolean onSlideEnd() {
            return switchRequested ? switchToNext() : false;
        }
    }

    private final class BannerChangeListener implements NativeFlipper.AnimationEndListener {
        @Override
        public final void onSlideChanged(int bannerNumber) {
            // The background views are dropped unless a pending ad is still waiting in them.
            if (!waitingForSwitch && (flipper.getBackgroundFlipper().getChildCount() > 0)) {
                flipper.getBackgroundFlipper().removeAllViews();
            }
            slideStartTime = System.currentTimeMillis();

            if (bannerNumber < 0) {
                return;
            }
            if (bannerNumber < currentBanners.size()) {
                Banner banner = currentBanners.get(bannerNumber);
                if (banner != null) {
                    int timeout = banner.getTimeout();
                    // Resets the pause budget to this banner's full timeout, for example 7 becomes
                    // 7000 ms.
                    pausedTimeout = timeout * 1000;

                    if (listener != null) {
                        listener.onBannerChanged(banner);
                    }
                }
            }

            if (bannerNumber < currentViews.size()) {
                BannerItem bannerItem = currentViews.get(bannerNumber);
                bannerItem.start();
            }
        }
    }

    private final class BannerClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            int bannerNumber = flipper.getDisplayedBannerNumber();
            if ((bannerNumber >= 0) && (bannerNumber < currentBanners.size())) {
                if (listener != null) {
                    // The cast requires each stored Banner to be a NativeAd, or it throws
                    // ClassCastException.
                    listener.onBannerClick((NativeAd) currentBanners.get(bannerNumber), null);
                }
            }
        }
    }

    /**
     * Posted by scheduleSwitch, updateBanners and switchToNext. When the displayed slide has
     * finished it only sets switchRequested, leaving the switch to the slide's end callback.
     * Otherwise it switches now.
     */
    private final class SwitchTask implements Runnable {
        @Override
        public final void run() {
            if (isCurrentReady()) {
                switchRequested = true;
            } else {
                switchToNext();
            }
        }
    }
}
