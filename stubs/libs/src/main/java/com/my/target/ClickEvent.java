// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): "onAdClick" with the clicked url.
package com.my.target;

public class ClickEvent extends JsEvent {
    private final String url;

    public ClickEvent(String url) {
        super("onAdClick");
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
