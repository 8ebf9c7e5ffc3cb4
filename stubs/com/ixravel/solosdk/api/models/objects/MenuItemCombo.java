// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;

/** One combo entry per size of a combo item. */
public class MenuItemCombo {
    public ArrayList<MenuItemComponents> components = new ArrayList<>();
}
