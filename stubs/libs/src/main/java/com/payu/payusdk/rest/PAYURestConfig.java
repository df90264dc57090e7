// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): the address an order is posted to. It is about:blank, a page that never confirms a payment, so a payment through it never succeeds.
package com.payu.payusdk.rest;

public final class PAYURestConfig {
    public static final String SUBMIT_ORDER_LU_URL = "about:blank";

    private PAYURestConfig() {
    }
}
