// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a native banner card shown as one slide of a slot: started, it stays for the banner's timeout and then reports the slide's end to its SlideEndListener.
package com.my.target;

import android.content.Context;

import com.my.target.core.models.banners.Banner;

public class SlideBanner extends StaticBannerView {
    public interface SlideEndListener {
        /** true when the end led to the next banner. */
        boolean onSlideEnd();
    }

    private SlideEndListener afterLastSlideListener;
    private boolean slideFinished;
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            slideFinished = true;
            if (afterLastSlideListener != null) afterLastSlideListener.onSlideEnd();
        }
    };

    public SlideBanner(String adType, Context context) {
        super(context);
    }

    public void setAfterLastSlideListener(SlideEndListener listener) {
        this.afterLastSlideListener = listener;
    }

    @Override
    public void start() {
        removeCallbacks(endTask);
        slideFinished = false;
        Banner banner = getBanner();
        postDelayed(endTask, (banner != null ? banner.getTimeout() : 5) * 1000L);
    }

    @Override
    public void stop() {
        removeCallbacks(endTask);
    }

    @Override
    public void reset() {
        removeCallbacks(endTask);
        slideFinished = false;
    }

    @Override
    public boolean isSlideFinished() {
        return slideFinished;
    }
}
