// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): shows a slot's banner views one at a time (a current and a background ViewFlipper that can be swapped) and tells an AnimationEndListener which banner is shown once a change has finished animating.
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import java.util.List;

public class NativeFlipper extends FrameLayout {
    public interface AnimationEndListener {
        void onSlideChanged(int bannerNumber);
    }

    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_SLIDE = 1;
    public static final int ANIMATION_FADE = 2;
    private static final long ANIMATION_DURATION = 400L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewFlipper currentFlipper;
    private ViewFlipper backgroundFlipper;
    private AnimationEndListener listener;
    private int animationType = ANIMATION_NONE;
    private boolean animating;

    public NativeFlipper(Context context) {
        super(context);
        currentFlipper = new ViewFlipper(context);
        backgroundFlipper = new ViewFlipper(context);
        backgroundFlipper.setVisibility(View.GONE);
        addView(currentFlipper);
        addView(backgroundFlipper);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void setViews(List<? extends BannerItem> items) {
        currentFlipper.removeAllViews();
        for (BannerItem item : items) currentFlipper.addView(item.getView());
        currentFlipper.setDisplayedChild(0);
        changed(false);
    }

    public ViewFlipper getCurrentFlipper() {
        return currentFlipper;
    }

    public ViewFlipper getBackgroundFlipper() {
        return backgroundFlipper;
    }

    public int getDisplayedBannerNumber() {
        return currentFlipper.getDisplayedChild();
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isLastSlide() {
        return currentFlipper.getDisplayedChild() >= currentFlipper.getChildCount() - 1;
    }

    public void showNextSlide() {
        currentFlipper.showNext();
        changed(true);
    }

    public void showFirstSlide() {
        currentFlipper.setDisplayedChild(0);
        changed(true);
    }

    /** The background flipper (filled with the next banners) becomes the current one. */
    public void swapFlippers() {
        ViewFlipper old = currentFlipper;
        currentFlipper = backgroundFlipper;
        backgroundFlipper = old;
        currentFlipper.setDisplayedChild(0);
        currentFlipper.setVisibility(View.VISIBLE);
        backgroundFlipper.setVisibility(View.GONE);
        changed(true);
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
        apply(currentFlipper);
        apply(backgroundFlipper);
    }

    private void apply(ViewFlipper flipper) {
        switch (animationType) {
            case ANIMATION_SLIDE:
                flipper.setInAnimation(timed(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)));
                flipper.setOutAnimation(timed(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)));
                break;
            case ANIMATION_FADE:
                flipper.setInAnimation(timed(new AlphaAnimation(0f, 1f)));
                flipper.setOutAnimation(timed(new AlphaAnimation(1f, 0f)));
                break;
            default:
                flipper.setInAnimation(null);
                flipper.setOutAnimation(null);
                break;
        }
    }

    private static Animation timed(Animation animation) {
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /** The listener hears of the shown banner once the change has animated. */
    private void changed(boolean animated) {
        final boolean animate = animated && animationType != ANIMATION_NONE;
        animating = animate;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                if (listener != null) listener.onSlideChanged(currentFlipper.getDisplayedChild());
            }
        }, animate ? ANIMATION_DURATION : 0L);
    }
}
