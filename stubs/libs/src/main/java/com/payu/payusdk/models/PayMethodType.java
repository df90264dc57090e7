// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): how the buyer pays (travels as a Serializable intent extra).
package com.payu.payusdk.models;

public enum PayMethodType {
    CCVISAMC, QIWI, WEBMONEY, EUROSET_SVYAZNOI
}
