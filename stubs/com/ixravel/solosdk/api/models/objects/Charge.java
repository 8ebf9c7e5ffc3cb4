// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

/** A charge on an order, such as the delivery fee. */
public class Charge {
    public String name;
    public double amount;

    public String getName() { return name; }
    public double getAmount() { return amount; }
}
