// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): "onStat" with the statistics urls to report.
package com.my.target;

import java.util.List;

public class StatEvent extends JsEvent {
    private final List<String> urls;

    public StatEvent(List<String> urls) {
        super("onStat");
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
