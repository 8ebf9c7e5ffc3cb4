// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

/** The brand's app settings. */
public class AppSettings {
    public Attributes attributes = new Attributes();

    public Attributes getAttributes() { return attributes; }

    public boolean isCartItemsNotesEnabled() { return attributes.itemNotes; }

    public static class Attributes {
        public int forceLocation;
        public String homeScreenDesign = "";
        public boolean menuOnly;
        public String currency = "SAR";
        public boolean itemNotes;
        public String primaryColor = "#1B5E20";
        /** The brand's identifier on the platform. */
        public String identifier;
        public Country country = new Country();
    }
}
