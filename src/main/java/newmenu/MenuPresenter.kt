/*
 * Declares what the main menu screen asks of its presenter. That covers loading the menu, offers,
 * best sellers, favourites and recent orders, restoring order type, store and address, and adding
 * items to the cart.
 */
package newmenu

import android.widget.ImageView
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import java.util.ArrayList

interface MenuPresenter {
    val latestOffersList: List<Campaign>
    val bestSellers: ArrayList<MenuItem>
    val menuCategories: List<MenuCategory>?
    val favorites: ArrayList<Favorite>
    val recentOrders: ArrayList<MenuItem>
    /**
     * menuCategory and menuItem need a non-null setMenuCategory and setMenuItem call first.
     */
    val menuCategory: MenuCategory
    val menuItem: MenuItem
    val cartTotal: Double
    /**
     * Items summed over the loaded categories; 0 before the menu loads.
     */
    val menuItemCount: Int

    fun start()
    /**
     * fromCache reuses the menu already loaded, when there is one, instead of fetching again.
     */
    fun loadMenu(deepLinkPending: Boolean, fromCache: Boolean, showLoader: Boolean)
    fun fetchLatestOffers()
    fun fetchBestSellers()
    fun checkLocation()
    fun updateOrderType()
    fun loadSelectedStore()
    fun loadDeliveryAddress()
    fun setMenuCategory(menuCategory: MenuCategory?)
    fun setMenuItem(menuItem: MenuItem?)
    fun addToCart(fromPending: Boolean)
    fun searchMenuItems(query: String)
    fun selectMenuCategory(menuCategoryId: String)
    fun fetchMenuItem(menuItemId: String)
    fun fetchFavorites(refreshOtherLists: Boolean, page: Int)
    fun fetchRecentOrders()

    /** An item tapped in a list or page. */
    fun onMenuItemClicked(menuItem: MenuItem)
    /** Quick add from popular now, order again or favorites. */
    fun quickAddToCart(menuItem: MenuItem, imageView: ImageView)
    fun onCouponClicked(campaign: Campaign)
}
