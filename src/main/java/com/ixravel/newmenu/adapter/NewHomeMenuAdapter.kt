/*
 * Holds only the callback for a tapped menu category, together with its index.
 */
package com.ixravel.newmenu.adapter

import com.ixravel.solosdk.api.models.objects.MenuCategory

/** The home menu's category list. */
class NewHomeMenuAdapter {
    interface Listener {
        fun onMenuCategoryClicked(index: Int, menuCategory: MenuCategory)
    }
}
