// Stand-in for the Tapjoy SDK (not served here; an ad/offer service, no network): a purchase/reward request from shown content (no content here asks for one).
package com.tapjoy;

public interface TJActionRequest {
}
