// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): one order line.
package com.payu.payusdk.models.lu;

public class LUProduct {
    private final String name;
    private final String code;
    private final double price;
    private final int quantity;
    private final String vat;

    public LUProduct(String name, String code, double price, int quantity, String vat) {
        this.name = name;
        this.code = code;
        this.price = price;
        this.quantity = quantity;
        this.vat = vat;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getVat() {
        return vat;
    }
}
