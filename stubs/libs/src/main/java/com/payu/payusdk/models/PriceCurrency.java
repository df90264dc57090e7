// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): the currency of an order.
package com.payu.payusdk.models;

public enum PriceCurrency {
    RUB, EUR
}
