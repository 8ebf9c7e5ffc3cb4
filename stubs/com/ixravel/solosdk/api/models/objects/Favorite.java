// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Favorite {
    public String id;
    public MenuItem menuItem;

    public String getId() { return id; }
    public MenuItem getMenuItem() { return menuItem; }
}
