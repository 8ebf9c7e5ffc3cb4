/*
 * Declares what the home menu's presenter can ask of its screen. It can show loaded categories,
 * items, stores, favourites, offers and search results, react to cart and order-type changes,
 * report errors and successes, log analytics, and read or write saved strings. The presenter
 * reaches the screen through setPresenter, and every other call runs from presenter to screen. The
 * interface keeps no state and sets no call order of its own; each call is one request to redraw
 * or react.
 */
package newmenu

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.Store
import com.ixravel.newmenu.adapter.CategoryViewHolder
import java.util.ArrayList
import java.util.HashMap

/** The home menu screen, as its presenter drives it. */
interface MenuView {
    fun setPresenter(presenter: MenuPresenter)
    fun onMenuItemSelected(menuCategory: MenuCategory, menuItem: MenuItem)
    fun onOrderTypeUpdated()
    fun addToRecentlyViewed(menuItem: MenuItem)
    fun toggleLoading(z: Boolean)
    fun onMenuRefreshed()
    /**
     * Several of these calls take ArrayList rather than List. A caller holding a read-only list
     * must copy it first, as OrdersPresenterImpl does with ArrayList(...).
     */
    fun showSearchResults(arrayList: ArrayList<MenuItem>)
    fun onOrderTypeChanged()
    fun onStoresLoaded()
    fun onMenuCategoryLoaded(category: MenuCategory)
    fun showError(string: String)
    /**
     * Takes the same arguments as onComponentModifiersLoaded, with an added total.
     */
    fun onModifiersUpdated(index: Int, modifierItems: List<ComponentModifierItem>, quantity: Int, total: Int)
    fun onSuccess(string: String)
    fun onMenuItemLoaded(category: MenuCategory, item: MenuItem)
    fun showMenuItemDetails(menuItem: MenuItem)
    fun setCategoriesAdapter(adapter: RecyclerView.Adapter<CategoryViewHolder>)
    fun openSuggestedItem(categoryId: String, menuItemId: String)
    fun getSavedString(key: String): String?
    fun saveString(key: String, value: String)
    fun onCartLoaded(load: Boolean, cartId: Int)
    /**
     * Item and category are nullable here, unlike in onMenuItemSelected, and quantity is a Double
     * rather than an Int.
     */
    fun addToCart(menuItem: MenuItem?, menuCategory: MenuCategory?, quantity: Double, cartId: Int)
    fun logAddToCart()
    fun onStoreIdChanged(string: String?)
    fun showMenuCategory(menuCategory: MenuCategory)
    fun onComponentModifiersLoaded(index: Int, modifierItems: List<ComponentModifierItem>, quantity: Int)
    fun animateAddToCart(menuItem: MenuItem, imageView: ImageView)
    fun onItemAddedToCart(menuItem: MenuItem)
    fun updateCartTotal(idleTime: Double)
    fun onAddressLoaded(string: String)
    fun showMessage(q2: Boolean, string: String)
    fun setCartExpiry()
    fun logEvent(string: String, map: HashMap<String, String>, string1: String?, double: Double)
    fun showDigitalCoupon(digitalCoupon: Campaign)
    fun onCartCountChanged(position: Int)
    fun showMenuCategories(z: Boolean, list: List<MenuCategory>?)
    fun onStoreSelected(store: Store)
    fun showFavorites(z: Boolean, arrayList: ArrayList<Favorite>)
    fun onMenuItemUpdated(menuItem: MenuItem)
    fun showBestSellers(arrayList: ArrayList<MenuItem>)
    fun showLatestOffers(coupons: List<Campaign>)
    fun showRecentOrders(arrayList: ArrayList<MenuItem>)
}
