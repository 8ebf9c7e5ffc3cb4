/*
 * Reads the menu item screen's navigation arguments from a bundle.
 */
package menuitem

import android.os.Bundle
import androidx.navigation.NavArgs

/** The menu item screen's arguments: an item by id, or a cart line by position (-1 for none). */
class MenuItemFragmentArgs(val menuItemId: String, val categoryId: String, val menuItemIndex: Int) : NavArgs {
    companion object {
        /**
         * Missing id keys read as empty strings; JvmStatic lets Java call fromBundle on the class.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MenuItemFragmentArgs(
            bundle.getString("menu_item_id") ?: "",
            bundle.getString("menu_category_id") ?: "",
            bundle.getInt("cart_menu_item_position", -1)
        )
    }
}
