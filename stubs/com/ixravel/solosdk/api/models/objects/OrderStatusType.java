// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

/** The steps an order goes through, in order. */
public enum OrderStatusType {
    PLACED(1), ACCEPTED(2), PREPARING(3), READY(4), OUT_FOR_DELIVERY(5), ARRIVED_AT_CUSTOMER(6), FINISHED(7), CANCELLED(8);

    public final int value;

    OrderStatusType(int value) { this.value = value; }

    public int getValue() { return value; }
}
