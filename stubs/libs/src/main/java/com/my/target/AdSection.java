// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the address an ad section was loaded from.
package com.my.target;

public class AdSection {
    private final String url;

    public AdSection(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
