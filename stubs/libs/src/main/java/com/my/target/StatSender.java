// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): reports statistics urls; here they are only logged (nothing leaves the device).
package com.my.target;

import android.content.Context;

import java.util.List;

public final class StatSender {
    private StatSender() {
    }

    public static void send(List<String> urls, Context context) {
        if (urls == null) return;
        for (String url : urls) Logger.log("stat: " + url);
    }
}
