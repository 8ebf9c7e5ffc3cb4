// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public enum PaymentType {
    CASH("cash"), CARD("card"), CARD_ON_DELIVERY("card-on-delivery"), CARD_ON_PICKUP("card-on-pickup"),
    APPLE_PAY("apple-pay"), LOYALTY("loyalty");

    public final String value;

    PaymentType(String value) { this.value = value; }

    public String getValue() { return value; }
}
