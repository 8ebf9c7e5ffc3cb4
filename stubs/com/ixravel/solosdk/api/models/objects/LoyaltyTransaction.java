// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

/** Points or reward money spent on an order. */
public class LoyaltyTransaction {
    public Attributes attributes = new Attributes();

    public Attributes getAttributes() { return attributes; }

    public static class Attributes {
        public double amount;
        public int points;
        public double getAmount() { return amount; }
        public int getPoints() { return points; }
    }
}
