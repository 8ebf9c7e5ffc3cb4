/*
 * Lists what a menu screen offers its presenter: showing totals, quantities, errors and lists,
 * reporting cart and favourite changes, logging events, and reading or saving preferences. The
 * menu item presenter drives it with totals it computes and the JSON of the item it holds.
 */
package menu

import android.widget.ImageView
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.Store
import java.util.ArrayList
import java.util.HashMap

/** A menu item screen, as its presenter drives it. */
interface MenuView {
    fun setPresenter(presenter: MenuPresenter)
    fun setCartExpiry()
    /**
     * Gets unit price times quantity from the presenter after every change.
     */
    fun showTotal(totalPrice: Double)
    fun showMessage(message: String)
    fun showError(error: String)
    /**
     * Gets the Gson JSON of the loaded item or of the cart line being edited.
     */
    fun setMenuItemJson(jsonString: String?)
    fun savePreference(key: String, value: String)
    /**
     * The item presenter sends the "add_to_cart" key with the item's id and name, the name again,
     * and the total.
     */
    fun logEvent(key: String?, params: HashMap<String, String>?, entity: String?, value: Double)
    fun onMenuItemSelected(menuItem: MenuItem)
    fun saveMenuItem(menuItem: MenuItem)
    fun onListLoaded(success: Boolean, list: List<*>?)
    /**
     * Called after the cart has changed, with the line's total and quantity.
     */
    fun onItemAddedToCart(item: MenuItem?, category: MenuCategory?, price: Double, quantity: Int)
    fun updateFavoriteIcon(menuItem: MenuItem)
    fun showMenuItems(menuItems: ArrayList<MenuItem>)
    fun showMenuItem(menuCategory: MenuCategory, menuItem: MenuItem)
    fun openMenuItemById(categoryId: String, menuItemId: String)
    fun showMenuItemDetails(menuItem: MenuItem)
    fun openMenuItem(menuCategory: MenuCategory, menuItem: MenuItem)
    fun showAddress(address: String)
    fun onMenuItemUpdated()
    fun onSizeChanged()
    fun onFavoritesLoaded(success: Boolean, favorites: ArrayList<Favorite>)
    fun updateSelectionState(successful: Boolean, index: Int)
    /**
     * successful is false both for a backend failure and when nobody is signed in; message is
     * ready to show.
     */
    fun onFavoriteUpdated(successful: Boolean, message: String)
    fun onCategorySelected(count: Int, menuCategory: MenuCategory)
    fun showQuantity(quantity: Int)
    fun updateComponentModifierSelection(index: Int, componentModifierItems: List<ComponentModifierItem>, position: Int, option: Int)
    /**
     * Gets the component's items and the position now selected.
     */
    fun updateComponentModifiers(index: Int, componentModifierItems: List<ComponentModifierItem>, position: Int)
    fun getPreference(key: String): String?
    fun showRequiredOptionsError()
    fun showSearchResults(searchedMenuItems: ArrayList<MenuItem>)
    /**
     * Called when toggling a favourite finds the session expired.
     */
    fun onSessionExpired()
    fun showStore(store: Store)
    fun showLatestOffers(latestOffers: List<Campaign>)
    fun showMenuItemImage(menuItem: MenuItem, view: ImageView)
    fun showDigitalCoupon(digitalCoupon: Campaign)
    fun showCategory(menuCategory: MenuCategory)
    fun showMenuCategories(menuCategories: ArrayList<MenuItem>)
    fun onMenuLoaded()
}
