// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

public class ComponentModifierItem {
    public String itemId;
    public Translated name = new Translated();
    public boolean selected;
    public List<ModifierGroup> modifierGroups = new ArrayList<>();
}
