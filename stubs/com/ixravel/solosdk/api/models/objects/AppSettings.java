// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

/** The brand's app settings. */
public class AppSettings {
    public Attributes attributes = new Attributes();

    public Attributes getAttributes() { return attributes; }

    public int getOrderCancellationMaxStatus() { return attributes.orderCancellationMaxStatus; }
    public int getOrderCancellationTime() { return attributes.orderCancellationTime; }
    public String getCurrencyCode() { return attributes.currency; }

    public int getMaxDaysAllowedInAdvanceOrder() { return attributes.maxDaysAllowedInAdvanceOrder; }
    public boolean isCartNotesEnabled() { return attributes.cartNotes; }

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
        /** Orders may be cancelled below this status, and for this many minutes after being placed. */
        public int orderCancellationMaxStatus;
        public int orderCancellationTime;
        public java.util.List<PaymentType> deliverPaymentTypes = new java.util.ArrayList<>();
        public java.util.List<PaymentType> pickupPaymentTypes = new java.util.ArrayList<>();
        public String client;
        public int maxDaysAllowedInAdvanceOrder;
        public boolean cartNotes;
        public boolean getMenuOnly() { return menuOnly; }
    }
}
