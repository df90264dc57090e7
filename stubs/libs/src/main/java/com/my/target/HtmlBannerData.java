// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the HTML of a banner and the raw JSON it came with.
package com.my.target;

import org.json.JSONObject;

public interface HtmlBannerData {
    JSONObject getRawData();

    String getHtml();
}
