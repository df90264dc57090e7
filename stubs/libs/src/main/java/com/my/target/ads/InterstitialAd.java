// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a full-screen ad of a slot and the listener told when it is shown, clicked and dismissed.
package com.my.target.ads;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onDisplay(InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);
    }

    private final int slotId;
    private InterstitialAdListener listener;
    private boolean hideStatusBarInDialog;

    public InterstitialAd(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }

    public InterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isHideStatusBarInDialog() {
        return hideStatusBarInDialog;
    }

    public void setHideStatusBarInDialog(boolean hide) {
        this.hideStatusBarInDialog = hide;
    }
}
