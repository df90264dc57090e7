// Stand-in for the Tapjoy SDK (not served here; an ad/offer service, no network): told how Tapjoy.connect went.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
