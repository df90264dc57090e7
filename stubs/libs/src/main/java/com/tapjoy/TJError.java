// Stand-in for the Tapjoy SDK (not served here; an ad/offer service, no network): why a placement request failed.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
