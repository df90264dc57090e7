// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): opens a clicked banner's link in a browser (ACTION_VIEW).
package com.my.target;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.my.target.core.models.banners.Banner;

public final class ClickHandler {
    private static final ClickHandler INSTANCE = new ClickHandler();

    private ClickHandler() {
    }

    public static ClickHandler getInstance() {
        return INSTANCE;
    }

    public void handleClick(Banner banner, Context context) {
        handleUrlClick(banner, null, context);
    }

    /** url, or the banner's tracking link when url is null. */
    public void handleUrlClick(Banner banner, String url, Context context) {
        String link = url != null ? url : banner.getTrackingLink();
        StatSender.send(banner.getStatHolder().getStats("click"), context);
        if (TextUtils.isEmpty(link)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("no activity to open " + link);
        }
    }
}
