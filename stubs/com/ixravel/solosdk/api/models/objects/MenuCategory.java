// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

public class MenuCategory {
    public String id;
    public Attributes attributes = new Attributes();
    public List<MenuItem> menuItems = new ArrayList<>();

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
    public List<MenuItem> getMenuItems() { return menuItems; }

    public static class Attributes {
        public String name;
        public String image;
        public Translated translatedName = new Translated();
        public String getName() { return name; }
        public String getImage() { return image; }
    }
}
