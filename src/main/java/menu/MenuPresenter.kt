/*
 * Declares what a menu item screen asks of its presenter: load or receive an item, and configure
 * its size, options, combo components, quantity and notes. It can then add the item to the cart or
 * toggle it as a favourite.
 */
package menu

import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.MenuItemComponents
import java.util.ArrayList

interface MenuPresenter {
    val menuItem: MenuItem
    val menuCategory: MenuCategory

    fun start()
    fun setFromMenuList(fromMenuList: Boolean)
    fun setCategoryId(categoryId: String)
    /**
     * Fetches the item by id and hands it to the view; a failed fetch becomes an error message.
     */
    fun loadMenuItem(flag: Boolean, menuItemId: String)
    fun setOriginalMenuItem(menuItem: MenuItem)
    fun setMenuItem(menuItem: MenuItem?)
    fun refresh()
    fun setComboIndex(index: Int)
    fun updateMenuItem(menuItem: MenuItem?)
    fun prepareComponents(components: ArrayList<MenuItemComponents>): ArrayList<MenuItemComponents>
    /**
     * Null when the backend fetch fails.
     */
    fun getMenuItemById(id: String): MenuItem?
    fun getMenuItemForSize(id: String?): MenuItem
    fun selectSize(sizeId: String)
    fun getSelectedSizeId(): String?

    fun increaseQuantity()
    fun decreaseQuantity()
    fun setNotes(notes: String)
    /** Picks option itemIndex of modifier group groupIndex (one option only where the group allows one). */
    fun toggleOption(groupIndex: Int, itemIndex: Int)
    /** Picks item position of combo component index. */
    fun selectComponentItem(index: Int, position: Int)
    fun addToCart(notes: String)
    fun toggleFavorite()
}
