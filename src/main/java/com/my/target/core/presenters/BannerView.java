/*
 * Shows an HTML banner in a web view inside a relative layout, with a close button over it at the
 * top right, and passes the banner's JavaScript events on to a BannerListener. create builds the
 * views. load gives the JSON data and HTML to the web view and decides when the close button
 * appears. getView returns the container for the host to attach. Events from the web view drive a
 * small ready/started/paused state, which gates the pause, resume and fullscreen commands sent
 * back to the page. Ending events, failed loads and fatal errors all lead to onBannerClosed, while
 * a close-button tap goes to onCloseClick.
 */
package com.my.target.core.presenters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.my.target.AdStartEvent;
import com.my.target.BannerWebView;
import com.my.target.CloseButton;
import com.my.target.ClickEvent;
import com.my.target.ErrorEvent;
import com.my.target.ErrorReport;
import com.my.target.HtmlBannerData;
import com.my.target.JsCommand;
import com.my.target.JsEvent;
import com.my.target.JsFullscreenCommand;
import com.my.target.Logger;
import com.my.target.Settings2;
import com.my.target.StatEvent;
import com.my.target.StatSender;
import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.resources.BitmapResources;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerView implements BannerWebView.BannerWebViewListener {

    @NonNull
    private final BannerWebView webView;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final CloseButton closeButton;
    /**
     * Tracks what the page has reported, so that pause, resume and the fullscreen start command
     * are only sent when they fit the page's current stage.
     */
    @NonNull
    private final BannerState state = new BannerState();
    @Nullable
    private String bannerId;
    @Nullable
    private BannerListener listener;
    /**
     * Created anew on each load. scheduleClose posts it to the web view and also removes it from
     * the web view.
     */
    @Nullable
    private CloseTimer closeTimer;
    /**
     * Absolute wall-clock time in milliseconds at which the close button may appear. resume uses
     * it to re-arm the remaining delay.
     */
    private long closeAt;

    /**
     * Use this method to instantiate the BannerView object.
     *
     * @param context context
     *
     * @return BannerView instance
     */
    @NonNull public static BannerView create(@NonNull Context context) {
        return new BannerView(context);
    }

    private BannerView(@NonNull Context context) {
        webView = new BannerWebView(context);
        closeButton = new CloseButton(context);
        container = new RelativeLayout(context);

        // setup the components
        closeButton.setContentDescription("Close");
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Hidden until load or the close timer allows closing.
        closeButton.setVisibility(View.GONE);
        closeButton.setLayoutParams(layoutParams);

        final FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        webView.setLayoutParams(bannerLayoutParams);

        // The web view is added before the close button, so the button is drawn on top of the
        // banner.
        container.addView(webView);

        if (closeButton.getParent() == null) {
            container.addView(closeButton);
        }

        // setup default image
        final Settings2 settings = Settings2.getInstance(context);
        // Fallback close image at 28 dp. load replaces it when the banner data carries its own
        // close icon.
        final Bitmap bitmap = BitmapResources.loadBitmap(settings.dp(28));
        if (bitmap != null) {
            closeButton.setImage(bitmap, false);
        }

    }

    /**
     * Call this method to fill the container with html content and
     * set up the close button.
     *
     * @param htmlData    html data
     * @param bannerData  banner data
     */
    public void load(@NonNull HtmlBannerData htmlData, @NonNull BannerData bannerData) {
        // Made before the input checks, so it exists even when the load is abandoned below.
        closeTimer = new CloseTimer();
        final JSONObject rawData = htmlData.getRawData();
        final String html = htmlData.getHtml();
        // Without both the raw data and the HTML there is nothing to show, so the listener is told
        // the banner closed and nothing is loaded.
        if (rawData == null) {
            notifyClosed();
            return;
        }
        if (html == null) {
            notifyClosed();
            return;
        }

        bannerId = bannerData.getId();

        webView.setBannerWebViewListener(this);
        webView.load(rawData, html);

        // setup close button
        final ImageData closeIcon = bannerData.getCloseIcon();
        if (closeIcon != null) {
            closeButton.setImage(closeIcon.getBitmap(), false);
        }

        closeButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onCloseClick();
            }
        });

        // check close status
        if (bannerData.getAllowCloseDelay() > 0) {
            Logger.log("banner will be allowed to close in " + bannerData.getAllowCloseDelay() + " seconds");
            scheduleClose((long) (bannerData.getAllowCloseDelay() * 1000));
        } else {
            Logger.log("banner is allowed to close");
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call this method to set the BannerListener implementation to handle banner events.
     *
     * @param listener listener instance
     */
    public void setListener(@Nullable BannerListener listener) {
        this.listener = listener;
    }

    public void pause() {
        // The pause command is only meaningful after onReady has started the page.
        if (!state.isStarted()) {
            Logger.log("not started");
            return;
        }

        if (!state.isPaused()) {
            try {
                webView.send(new JsCommand("pause"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Set only after the command was sent, so a JSONException leaves the state unpaused
            // and a later call can retry.
            state.setPaused(true);
        } else {
            Logger.log("already paused");
        }
    }

    public void resume() {
        if (!state.isStarted()) {
            Logger.log("not started");
        } else if (state.isPaused()) {
            try {
                webView.send(new JsCommand("resume"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            state.setPaused(false);
        } else {
            Logger.log("already started");
        }

        // Re-arms the close timer on every resume, whatever branch ran above, unless sending the
        // resume command failed.
        final long currTime = System.currentTimeMillis();

        if (closeAt == -1) {
            return;
        }

        // closeAt starts at 0, so unless scheduleClose set it, the current time is already past it
        // and the button is shown. Otherwise the remaining time is posted again. For example,
        // closeAt 10000 and now 7000 reposts 3000 ms.
        if (currTime >= closeAt) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            scheduleClose(closeAt - currTime);
        }
    }

    /**
     * Call this method to destroy web view.
     */
    public void destroy() {
        // Detached from the container before being destroyed.
        container.removeView(webView);
        webView.destroy();
    }

    /**
     * Call this method to get parent view for the banner. This view can be added to any ViewGroup.
     * @return parent view
     */
    @NonNull
    public View getView() {
        return container;
    }

    @Override
    public void onJsEvent(@NonNull JsEvent jsEvent) {
        // The event type string decides which JsEvent subclass the casts below expect.
        switch (jsEvent.getType()) {
            case "onCollapse":
                return;

            case "onAdComplete":
                break;

            case "onExpand":
                return;

            case "onNoAd":
                // Either way the listener is told the banner closed. If the page was ready, only
                // started is cleared and ready stays set. Otherwise all three flags are reset.
                if (state.isReady()) {
                    state.setStarted(false);
                    notifyClosed();
                } else {
                    state.reset();
                    notifyClosed();
                }
                return;

            case "onAdPause":
                break;

            case "onAdResume":
                break;

            case "onAdStart":
                if (listener != null) {
                    listener.onAdStart(((AdStartEvent)jsEvent).getUrls(), container.getContext());
                }
                break;

            case "onAdStop":
                break;

            case "onAdClick":
                final ClickEvent clickEvent = (ClickEvent)jsEvent;
                if (listener != null) {
                    listener.onUrlClick(clickEvent.getUrl(), container.getContext());
                }
                break;

            case "onCloseClick":
                return;

            case "onRequestNewAds":
                return;

            case "onSizeChange":
                return;

            case "onStat":
                // Stat URLs go straight to StatSender and are not passed to the listener.
                StatSender.send(((StatEvent)jsEvent).getUrls(), container.getContext());
                return;

            case "onError":
            case "onAdError":
                final ErrorEvent errorEvent = (ErrorEvent) jsEvent;
                String message;

                if (errorEvent.getMessage() != null) {
                    message = "JS error: " + errorEvent.getMessage();
                } else {
                    message = "JS error";
                }

                // Both error types are reported with the page URL and the banner id from load. The
                // id is null if load returned early.
                final String url = webView.getUrl();
                final ErrorReport error = ErrorReport.create("JS error").setMessage(message).setUrl(url).setBannerId(bannerId);
                error.send(webView.getContext());

                // only a fatal error closes the banner, ad errors are just reported
                if (jsEvent.getType().equals("onError")) {
                    if (state.isReady()) {
                        notifyClosed();
                    } else {
                        notifyClosed();
                    }
                }

                break;

            case "onReady":
                // The first onReady sends the fullscreen command with the device's current
                // orientation. A later onReady while the page is still started only logs.
                state.setReady();

                if (state.isReady()) {
                    if (state.isStarted()) {
                        Logger.log("already started");
                    } else {
                        final Configuration configuration = container.getContext().getResources().getConfiguration();
                        final int orientation = configuration.orientation;
                        try {
                            webView.send(new JsFullscreenCommand("fullscreen", null, orientation));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Marked started only after the command was sent, so a JSONException
                        // leaves the page unstarted.
                        state.setStarted(true);
                    }
                } else {
                    Logger.log("not ready");
                }
                return;

            case "onComplete":
                // Both flags are cleared so that later pause or resume calls log instead of
                // sending commands.
                state.setStarted(false);
                state.setPaused(false);
                notifyClosed();
                return;

            default:
                break;
        }
    }

    @Override
    public void onError(@NonNull String message) {
        // A web view failure is handled like an ending: the listener is told the banner closed.
        notifyClosed();
    }

    @Override
    public void onUrlClick(@NonNull String url) {
        if (listener != null) {
            listener.onUrlClick(url, container.getContext());
        }
    }


    private void scheduleClose(long delayMs) {
        // Removing any pending timer first keeps at most one close timer queued when resume
        // reschedules.
        webView.removeCallbacks(closeTimer);
        closeAt = System.currentTimeMillis() + delayMs;
        // View.postDelayed runs the timer on the UI thread, so the visibility change in run is
        // made there.
        webView.postDelayed(closeTimer, delayMs);
    }

    /**
     * Every closing path goes through here, and it does nothing while no listener is set.
     */
    private void notifyClosed() {
        if (listener != null) {
            listener.onBannerClosed();
        }
    }

    /**
     * Interface for handling banner events.
     */
    public interface BannerListener {

        /**
         * Called when a url in the banner is clicked.
         */
        void onUrlClick(@Nullable String url, @NonNull Context context);

        /**
         * Called with the urls reported when the ad starts.
         */
        void onAdStart(@NonNull String[] urls, @NonNull Context context);

        /**
         * Called when the close button on the banner is clicked.
         */
        void onCloseClick();

        /**
         * Called when the banner has finished or failed and should be closed.
         */
        void onBannerClosed();

    }

    /**
     * ready is set only by setReady and cleared only by reset, while started and paused are set
     * directly by the event handling and the pause and resume calls.
     */
    private static final class BannerState {
        private boolean ready;
        private boolean started;
        private boolean paused;

        final boolean isPaused() {
            return paused;
        }

        final boolean isReady() {
            return ready;
        }

        final boolean isStarted() {
            return started;
        }

        final void setPaused(boolean paused) {
            this.paused = paused;
        }

        final void setReady() {
            ready = true;
        }

        final void setStarted(boolean started) {
            this.started = started;
        }

        final void reset() {
            ready = started = paused = false;
        }
    }

    /**
     * An inner class so that run can reach the enclosing view's close button and reveal it when
     * the delay ends.
     */
    private final class CloseTimer implements Runnable {

        @Override
        public final void run() {
            Logger.log("banner became just closeable");
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
