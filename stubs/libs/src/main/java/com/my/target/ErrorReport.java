// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): an error report; send() writes it to the log (nothing leaves the device).
package com.my.target;

import android.content.Context;

public class ErrorReport {
    private final String name;
    private String message;
    private int slotId;
    private String url;
    private String bannerId;

    private ErrorReport(String name) {
        this.name = name;
    }

    public static ErrorReport newReport(String name) {
        return new ErrorReport(name);
    }

    public static ErrorReport create(String name) {
        return new ErrorReport(name);
    }

    public ErrorReport withMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorReport withSlotId(int slotId) {
        this.slotId = slotId;
        return this;
    }

    public ErrorReport withUrl(String url) {
        this.url = url;
        return this;
    }

    public ErrorReport setMessage(String message) {
        return withMessage(message);
    }

    public ErrorReport setUrl(String url) {
        return withUrl(url);
    }

    public ErrorReport setBannerId(String bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public void send(Context context) {
        Logger.log("error report: " + name + ", message=" + message + ", slot=" + slotId + ", url=" + url + ", banner=" + bannerId);
    }
}
