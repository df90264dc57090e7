// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): "onError" / "onAdError" with its message.
package com.my.target;

public class ErrorEvent extends JsEvent {
    private final String message;

    public ErrorEvent(String type, String message) {
        super(type);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
