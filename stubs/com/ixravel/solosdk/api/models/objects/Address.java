// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Address {
    public String id;
    public Attributes attributes = new Attributes();

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }

    public static class Attributes {
        public String line1;
        public String getLine1() { return line1; }
    }
}
