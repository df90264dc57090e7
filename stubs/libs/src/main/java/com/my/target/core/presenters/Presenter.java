// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): what shows a native ad slot in a NativeContainer.
package com.my.target.core.presenters;

import com.my.target.NativeAd;
import com.my.target.NativeContainer;
import com.my.target.NativeSlotData;
import com.my.target.core.models.banners.Banner;

public interface Presenter {
    interface Listener {
        void onBannerChanged(Banner banner);

        void onBannerClick(NativeAd ad, String url);

        void onFinish();
    }

    void display(NativeSlotData data);

    void updateBanners(NativeSlotData data);

    void start();

    void stop();

    void pause();

    void resume();

    void destroy();

    NativeContainer getContainer();

    void setListener(Listener listener);
}
