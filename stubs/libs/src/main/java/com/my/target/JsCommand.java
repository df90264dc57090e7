// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a command sent to a banner's JavaScript, as JSON {"method": ...}.
package com.my.target;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCommand {
    private final String method;

    public JsCommand(String method) {
        this.method = method;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", method);
        return json;
    }
}
