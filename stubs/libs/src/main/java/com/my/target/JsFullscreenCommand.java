// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the command that starts a banner full screen, with format and screen orientation.
package com.my.target;

import org.json.JSONException;
import org.json.JSONObject;

public class JsFullscreenCommand extends JsCommand {
    private final String format;
    private final int orientation;

    public JsFullscreenCommand(String method, String format, int orientation) {
        super(method);
        this.format = format;
        this.orientation = orientation;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (format != null) json.put("format", format);
        json.put("orientation", orientation);
        return json;
    }
}
