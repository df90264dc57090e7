// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): an event a banner's JavaScript posts, known by its type ("onReady", "onAdClick", ...).
package com.my.target;

public class JsEvent {
    private final String type;

    public JsEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
