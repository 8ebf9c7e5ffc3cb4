// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

public class ModifierGroup {
    public String id;
    public Attributes attributes = new Attributes();
    public List<ModifierItem> modifierItems = new ArrayList<>();
    public List<String> locationIds = new ArrayList<>();

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
    public List<ModifierItem> getModifierItems() { return modifierItems; }
    public List<String> getLocationIds() { return locationIds; }

    public static class Attributes {
        public String name;
        public String type;
        public int min;
        public int max;
        public VisibilityConfig visibilityConfig;
        public String getName() { return name; }
        public String getType() { return type; }
        public VisibilityConfig getVisibilityConfig() { return visibilityConfig; }
    }
}
