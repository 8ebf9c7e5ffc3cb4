// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Tax {
    public String name;
    public double rate;
    public double amount;

    public String getName() { return name; }
    public double getAmount() { return amount; }
}
