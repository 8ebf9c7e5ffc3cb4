// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Campaign {
    public String id;
    public Attributes attributes = new Attributes();
    public Promotion promotion;

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
    public Promotion getPromotion() { return promotion; }

    public static class Attributes {
        public String name;
        public String description;
        public String image;
        public String code;
        public String expiresAt;
        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getImage() { return image; }
        public String getCode() { return code; }
    }

    public static class Promotion {
        public Attributes attributes = new Attributes();
        public Attributes getAttributes() { return attributes; }

        public static class Attributes {
            /** "percent", "amount" or "item". */
            public String type;
            public double value;
            public String itemId;
            public String getType() { return type; }
            public double getValue() { return value; }
            public String getItemId() { return itemId; }
        }
    }
}
