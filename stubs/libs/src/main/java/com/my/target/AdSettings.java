// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): settings of a loaded ad, with the banner's HTML and raw JSON.
package com.my.target;

import org.json.JSONObject;

public class AdSettings implements HtmlBannerData {
    private final JSONObject rawData;
    private final String html;

    public AdSettings(JSONObject rawData, String html) {
        this.rawData = rawData;
        this.html = html;
    }

    @Override
    public JSONObject getRawData() {
        return rawData;
    }

    @Override
    public String getHtml() {
        return html;
    }
}
