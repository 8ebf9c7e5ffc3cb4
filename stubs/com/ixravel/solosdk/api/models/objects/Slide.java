// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Slide {
    public String id;
    public Attributes attributes = new Attributes();

    public Attributes getAttributes() { return attributes; }

    public static class Attributes {
        /** "top" or "mid". */
        public String position;
        public String image;
        /** "url", "product", "item" or "category". */
        public String actionType;
        public String actionValue;
    }
}
