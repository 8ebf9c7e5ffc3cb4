// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

public class ModifierItem {
    public String id;
    public Attributes attributes = new Attributes();
    public List<String> locationIds = new ArrayList<>();

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
    public List<String> getLocationIds() { return locationIds; }

    public static class Attributes {
        public Translated translatedName = new Translated();
        public double price;
        public int quantity = 1;
        public boolean isSelected;
        /** For a size: the menu item that this size stands for. */
        public String itemId;
        public Translated getTranslatedName() { return translatedName; }
        public double getPrice() { return price; }
        public int getQuantity() { return quantity; }
        public boolean isSelected() { return isSelected; }
    }
}
