// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Store {
    public String id;
    public Attributes attributes = new Attributes();

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }

    public static class Attributes {
        public String name;
        public String address;
        public double latitude;
        public double longitude;
        public String phone;
        public String getName() { return name; }
        public String getAddress() { return address; }
    }
}
