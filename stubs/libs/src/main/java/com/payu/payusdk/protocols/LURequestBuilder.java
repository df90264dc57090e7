// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): builds an order as url-encoded form fields. It holds no key of its own: ORDER_HASH is an HMAC-MD5, keyed with the secret the app passes, over each field value prefixed by its UTF-8 byte length. Building an order never pays it.
package com.payu.payusdk.protocols;

import com.payu.payusdk.models.CountryCode;
import com.payu.payusdk.models.PayMethodType;
import com.payu.payusdk.models.PriceCurrency;
import com.payu.payusdk.models.lu.LUProduct;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Order fields collect in two groups. The header and product fields held in members are laid out
 * by build in a fixed order, with each product field repeated once per product in list order. The
 * fields added through put follow in the order their setters were called, and a repeated setter
 * adds a second entry. A null value in either group becomes an empty string before hashing and
 * encoding, and build can be called again after more setters.
 */
public class LURequestBuilder {
    private final String secretKey;
    private final List<Map.Entry<String, String>> fields = new ArrayList<>();
    private final List<LUProduct> products = new ArrayList<>();
    private String merchantId;
    private String orderRef;
    private String orderDate;
    private Integer orderShipping;
    private PriceCurrency priceCurrency;

    public LURequestBuilder(String secretKey) {
        this.secretKey = secretKey;
    }

    public LURequestBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public LURequestBuilder setOrderExternalNumber(String orderRef) {
        this.orderRef = orderRef;
        return this;
    }

    public LURequestBuilder setOrderDate(String orderDate) {
        this.orderDate = orderDate;
        return this;
    }

    public LURequestBuilder addProducts(List<LUProduct> products) {
        this.products.addAll(products);
        return this;
    }

    public LURequestBuilder setOrderShipping(int orderShipping) {
        this.orderShipping = orderShipping;
        return this;
    }

    public LURequestBuilder setPriceCurrency(PriceCurrency priceCurrency) {
        this.priceCurrency = priceCurrency;
        return this;
    }

    public LURequestBuilder setOrderTimeout(int timeout) {
        return put("ORDER_TIMEOUT", String.valueOf(timeout));
    }

    public LURequestBuilder setBillFirstName(String firstName) {
        return put("BILL_FNAME", firstName);
    }

    public LURequestBuilder setBillLastName(String lastName) {
        return put("BILL_LNAME", lastName);
    }

    public LURequestBuilder setBillEmail(String email) {
        return put("BILL_EMAIL", email);
    }

    public LURequestBuilder setBillPhoneNumber(String phone) {
        return put("BILL_PHONE", phone);
    }

    public LURequestBuilder setBillCountryCode(CountryCode countryCode) {
        return put("BILL_COUNTRYCODE", countryCode != null ? countryCode.name() : null);
    }

    public LURequestBuilder setPaymentMethod(PayMethodType payMethod) {
        return put("PAY_METHOD", payMethod != null ? payMethod.name() : null);
    }

    private LURequestBuilder put(String name, String value) {
        fields.add(new AbstractMap.SimpleEntry<>(name, value != null ? value : ""));
        return this;
    }

    /** The order as "NAME=value&..." (url-encoded), ORDER_HASH last. */
    public String build() {
        List<Map.Entry<String, String>> order = new ArrayList<>();
        add(order, "MERCHANT", merchantId);
        add(order, "ORDER_REF", orderRef);
        add(order, "ORDER_DATE", orderDate);
        for (LUProduct p : products) add(order, "ORDER_PNAME[]", p.getName());
        for (LUProduct p : products) add(order, "ORDER_PCODE[]", p.getCode());
        for (LUProduct p : products) add(order, "ORDER_PRICE[]", formatPrice(p.getPrice()));
        for (LUProduct p : products) add(order, "ORDER_QTY[]", String.valueOf(p.getQuantity()));
        for (LUProduct p : products) add(order, "ORDER_VAT[]", p.getVat());
        if (orderShipping != null) add(order, "ORDER_SHIPPING", String.valueOf(orderShipping));
        if (priceCurrency != null) add(order, "PRICES_CURRENCY", priceCurrency.name());
        order.addAll(fields);

        StringBuilder hashSource = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : order) {
            String value = field.getValue();
            // The prefix counts UTF-8 bytes, not chars: "Иван" adds "8Иван", and a price of 10.5,
            // formatted as "10.50", adds "510.50".
            hashSource.append(value.getBytes(StandardCharsets.UTF_8).length).append(value);
            append(body, field.getKey(), value);
        }
        append(body, "ORDER_HASH", hmacMd5(secretKey, hashSource.toString()));
        return body.toString();
    }

    private static void add(List<Map.Entry<String, String>> order, String name, String value) {
        order.add(new AbstractMap.SimpleEntry<>(name, value != null ? value : ""));
    }

    private static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    private static void append(StringBuilder body, String name, String value) {
        if (body.length() > 0) body.append('&');
        try {
            body.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empty when no secret was given. */
    private static String hmacMd5(String key, String data) {
        if (key == null || key.isEmpty()) return "";
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
