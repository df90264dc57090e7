// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): the billing country of an order.
package com.payu.payusdk.models;

public enum CountryCode {
    RU, DE
}
