// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): "onAdStart" with the banner's start urls.
package com.my.target;

public class AdStartEvent extends JsEvent {
    private final String[] urls;

    public AdStartEvent(String[] urls) {
        super("onAdStart");
        this.urls = urls;
    }

    public String[] getUrls() {
        return urls;
    }
}
