// Stand-in for the Tapjoy SDK (not served here; an ad/offer service, no network): connects (success for any non-empty SDK key, reported on the main Looper) and hands out placements.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public final class Tapjoy {
    private static volatile boolean connected;
    private static volatile boolean debugEnabled;

    private Tapjoy() {
    }

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = sdkKey != null && !sdkKey.isEmpty();
                if (debugEnabled) Log.d("Tapjoy", "connect: " + (connected ? "success" : "failure"));
                if (listener == null) return;
                if (connected) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
