// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Customer {
    public String id;
    public Attributes attributes = new Attributes();
    public com.ixravel.solosdk.api.models.objects.curbside.CustomerCar car;

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }

    public static class Attributes {
        public String firstName;
        public String lastName;
        public String email;
        public String mobile;
        public String accountType;
        public int points;
        public double rewards;
        public String password;
    }
}
