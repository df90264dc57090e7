/*
 * Shows an interstitial ad either in a dialog or in a MyTargetActivity, choosing the concrete
 * engine from the banner's runtime type. showDialog opens the dialog route, and the activity route
 * starts in onActivityCreate. Each create callback stores a weak reference to its host and fires
 * the ad listener's onDisplay. Each teardown callback clears that reference and fires onDismiss,
 * and dismiss uses the references to close whichever host is still alive.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.my.target.AdSettings;
import com.my.target.InterstitialDialog;
import com.my.target.Logger;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetActivity;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.banners.InterstitialBanner;
import com.my.target.core.models.banners.InterstitialImageBanner;
import com.my.target.core.models.banners.InterstitialPromoBanner;

import java.lang.ref.WeakReference;

public abstract class InterstitialAdEngine implements InterstitialDialog.Listener, MyTargetActivity.ActivityEngine {

    /**
     * Held weakly so the engine never keeps a finished activity alive; set in onActivityCreate and
     * nulled in onActivityDestroy.
     */
    @Nullable
    private WeakReference<MyTargetActivity> activityRef;

    @Nullable
    private WeakReference<InterstitialDialog> dialogRef;

    @NonNull
    protected final InterstitialAd interstitialAd;

    /**
     * The checks run in this order, so a banner matching several types takes the first matching
     * branch; a banner of none of the three types yields null, which callers must handle.
     */
    @Nullable
    public static InterstitialAdEngine create(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialBanner banner, @NonNull AdSettings settings) {
        if (banner instanceof InterstitialPromoBanner) {
            return InterstitialAdPromoEngine.createPromoEngine(interstitialAd, (InterstitialPromoBanner) banner, settings);
        } else if (banner instanceof BannerData) {
            return InterstitialAdPresenterEngine.createPresenterEngine(interstitialAd, (BannerData) banner, settings);
        } else if (banner instanceof InterstitialImageBanner) {
            return InterstitialAdImageEngine.createImageEngine(interstitialAd, (InterstitialImageBanner) banner);
        }
        return null;
    }

    InterstitialAdEngine(@NonNull InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public final void showDialog(@NonNull Context context) {
        // The reference exists only after onDialogCreate has run and is nulled by onDialogDismiss,
        // so a call made while a dialog is already up is logged and ignored.
        InterstitialDialog dialog = dialogRef == null ? null : dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            Logger.log("InterstitialAdEngine.showDialog: dialog already showing");
        } else {
            InterstitialDialog.newInstance(this, context).show();
        }
    }

    public final void dismiss() {
        // The activity is checked first: when both hosts are alive, only the activity is finished.
        // If neither is alive, or the dialog is no longer showing, nothing happens.
        MyTargetActivity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.finish();
        } else {
            InterstitialDialog dialog = dialogRef == null ? null : dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityCreate(@NonNull MyTargetActivity activity, @NonNull Intent intent, @NonNull FrameLayout container) {
        activityRef = new WeakReference<>(activity);
        activity.setTheme(android.R.style.Theme_NoTitleBar);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
        if (listener != null) {
            listener.onDisplay(interstitialAd);
        }
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    /**
     * This pairs with the onDisplay in onActivityCreate, so the activity route reports onDismiss
     * here whatever closed the activity.
     */
    @Override
    public void onActivityDestroy() {
        activityRef = null;
        InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
        if (listener != null) {
            listener.onDismiss(interstitialAd);
        }
    }

    @Override
    public boolean onActivityOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onActivityBackPressed() {
        return true;
    }

    @Override
    public void onDialogCreate(@NonNull InterstitialDialog dialog, @NonNull FrameLayout container) {
        dialogRef = new WeakReference<>(dialog);
        // The dialog hides the status bar only when the ad asks for it, while the activity route
        // always sets the fullscreen flag.
        if (interstitialAd.isHideStatusBarInDialog()) {
            dialog.hideStatusBar();
        }
        InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
        if (listener != null) {
            listener.onDisplay(interstitialAd);
        }
    }

    @Override
    public void onDialogWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDialogDismiss() {
        // Clearing the reference lets a later showDialog open a fresh dialog instead of logging
        // "already showing".
        dialogRef = null;
        InterstitialAd.InterstitialAdListener listener = interstitialAd.getListener();
        if (listener != null) {
            listener.onDismiss(interstitialAd);
        }
    }
}
