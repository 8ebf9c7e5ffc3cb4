// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuItem {
    public String id;
    public String categoryId;
    public Attributes attributes = new Attributes();
    public ModifierGroup sizes = new ModifierGroup();
    public ModifierGroup drinks = new ModifierGroup();
    public ModifierGroup fries = new ModifierGroup();
    public List<ModifierGroup> modifierGroups = new ArrayList<>();
    public boolean isCombo;
    public List<MenuItemCombo> combo = new ArrayList<>();
    public boolean isSandwichOnly;

    public String getId() { return id; }
    public String getName(String language) { return attributes.translatedName.getValue(language); }
    public Attributes getAttributes() { return attributes; }
    public ModifierGroup getSizes() { return sizes; }
    public ModifierGroup getDrinks() { return drinks; }
    public ModifierGroup getFries() { return fries; }
    public List<ModifierGroup> getModifierGroups() { return modifierGroups; }

    /** The chosen items of every modifier group. */
    public List<ModifierItem> getModifierItems() {
        List<ModifierItem> chosen = new ArrayList<>();
        for (ModifierGroup group : modifierGroups) {
            for (ModifierItem item : group.modifierItems) if (item.attributes.isSelected) chosen.add(item);
        }
        return chosen;
    }

    public static class Attributes {
        public String name;
        public String description;
        public String image;
        public double price;
        /** Prices that differ from {@link #price} at some stores, by store id. */
        public Map<String, Double> storePrices;
        public int calories;
        public int quantity = 1;
        public String notes = "";
        public boolean soldOut;
        public Translated translatedName = new Translated();

        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getImage() { return image; }
        public double getPrice() { return price; }
        public int getCalories() { return calories; }
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        public String getNotes() { return notes; }
        public void setNotes(String notes) { this.notes = notes; }
        public boolean isSoldOut() { return soldOut; }
        public Translated getTranslatedName() { return translatedName; }

        public double getPrice(String storeId) {
            if (storeId != null && storePrices != null && storePrices.containsKey(storeId)) return storePrices.get(storeId);
            return price;
        }
    }
}
