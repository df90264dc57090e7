// Stand-in for the Tapjoy SDK (not served here; an ad/offer service, no network): one ad placement. requestContent() (once Tapjoy is connected) reports onRequestSuccess then onContentReady; showContent() on ready content reports onContentShow then onContentDismiss (the ad was "watched"). Every callback is posted to the main Looper, in that order.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final TJPlacementListener listener;
    private volatile boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRequestFailure(TJPlacement.this, new TJError(-1, "Tapjoy is not connected"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRequestSuccess(TJPlacement.this);
                contentReady = true;
                if (listener != null) listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) return;
        contentReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onContentShow(TJPlacement.this);
                if (listener != null) listener.onContentDismiss(TJPlacement.this);
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
