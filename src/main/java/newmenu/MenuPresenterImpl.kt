/*
 * Backs the main menu screen. It fetches the menu, offers, best sellers, favourites and recent
 * orders from the backend and hands each list to the view, keeping the lists as its own
 * properties. Order type, selected store and delivery address live in TranslationManager and are
 * restored from the view's saved strings only when nothing is set yet. Cart adds go through the
 * view with a quantity of one.
 */
package newmenu

import android.widget.ImageView
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Store
import managers.SessionManager
import managers.TranslationManager
import managers.CartManager
import java.util.ArrayList

class MenuPresenterImpl(private val view: MenuView) : MenuPresenter {
    private val backend get() = SoloBackend.getInstance()
    /**
     * Read afresh on each use, so it always names the one shared TranslationManager instance.
     */
    private val state get() = TranslationManager.getInstance()
    /**
     * Empty until start loads them; loadSelectedStore looks the saved store id up here.
     */
    private var stores: List<Store> = emptyList()

    override var latestOffersList: List<Campaign> = ArrayList()
    override val bestSellers = ArrayList<MenuItem>()
    override var menuCategories: List<MenuCategory>? = null
    override val favorites = ArrayList<Favorite>()
    override val recentOrders = ArrayList<MenuItem>()
    private var chosenCategory: MenuCategory? = null
    private var chosenItem: MenuItem? = null
    override val menuCategory: MenuCategory get() = chosenCategory!!
    override val menuItem: MenuItem get() = chosenItem!!

    override val cartTotal: Double get() = CartManager.cartTotal()
    /**
     * Sums item counts per category, e.g. categories of 3 and 5 items give 8; 0 before a menu
     * loads.
     */
    override val menuItemCount: Int get() = menuCategories?.sumOf { it.menuItems.size } ?: 0

    /**
     * Needs to run before loadSelectedStore, or no saved store can be matched.
     */
    override fun start() {
        // the stores last loaded serve while the backend can't be reached
        try { stores = backend.stores } catch (e: SoloBackend.SoloException) { }
    }

    override fun loadMenu(deepLinkPending: Boolean, fromCache: Boolean, showLoader: Boolean) {
        val cached = menuCategories
        // With fromCache set but no menu loaded yet, it falls through to the backend.
        if (fromCache && cached != null) {
            view.showMenuCategories(deepLinkPending, cached)
            return
        }
        try {
            // The store id is null when no store is chosen.
            val menu = backend.getMenu(TranslationManager.getSelectedStoreId())
            menuCategories = menu
            view.showMenuCategories(deepLinkPending, menu)
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    override fun fetchLatestOffers() {
        // A failed fetch shows an empty list of offers.
        latestOffersList = try { backend.campaigns } catch (e: SoloBackend.SoloException) { ArrayList() }
        view.showLatestOffers(latestOffersList)
    }

    override fun fetchBestSellers() {
        // Cleared before fetching, so a failed fetch shows an empty list; favourites and recent
        // orders instead keep their previous contents.
        bestSellers.clear()
        try { bestSellers.addAll(backend.bestSellers) } catch (e: SoloBackend.SoloException) { }
        view.showBestSellers(bestSellers)
    }

    /** With no store chosen, the customer is asked to choose one. */
    override fun checkLocation() {
        state.setShowLocationPrompt(state.selectedStore == null)
        view.onStoresLoaded()
    }

    override fun updateOrderType() {
        // The saved text goes through valueOf, so it must be an exact OrderType name. It is
        // applied only while the type is still NONE.
        val saved = view.getSavedString(KEY_ORDER_TYPE) ?: return
        if (state.orderType == OrderType.NONE) state.orderType = OrderType.valueOf(saved)
    }

    override fun loadSelectedStore() {
        if (state.selectedStore != null) return
        val id = view.getSavedString(KEY_STORE_ID) ?: return
        // A saved id matching no loaded store leaves the store null.
        state.selectedStore = stores.firstOrNull { it.id == id }
    }

    override fun loadDeliveryAddress() {
        if (state.deliveryAddressName == null) state.deliveryAddressName = view.getSavedString(KEY_ADDRESS)
    }

    override fun setMenuCategory(menuCategory: MenuCategory?) {
        // A null argument keeps the earlier choice.
        if (menuCategory != null) chosenCategory = menuCategory
    }

    override fun setMenuItem(menuItem: MenuItem?) {
        if (menuItem != null) chosenItem = menuItem
    }

    override fun addToCart(fromPending: Boolean) {
        add(menuItem, menuCategory)
        view.onItemAddedToCart(menuItem)
    }

    override fun quickAddToCart(menuItem: MenuItem, imageView: ImageView) {
        add(menuItem, categoryOf(menuItem))
        view.animateAddToCart(menuItem, imageView)
    }

    /**
     * Every add here is one unit; the view does the adding, the logging and the cart expiry.
     */
    private fun add(item: MenuItem, category: MenuCategory?) {
        view.addToCart(item, category, 1.0, 0)
        view.logAddToCart()
        view.setCartExpiry()
    }

    override fun searchMenuItems(query: String) {
        try {
            view.showSearchResults(ArrayList(backend.searchMenu(query)))
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    override fun selectMenuCategory(menuCategoryId: String) {
        // Does nothing when the menu isn't loaded or the id matches no category.
        menuCategories?.firstOrNull { it.id == menuCategoryId }?.let { view.onMenuCategoryLoaded(it) }
    }

    override fun fetchMenuItem(menuItemId: String) {
        try {
            onMenuItemClicked(backend.getMenuItem(menuItemId))
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    override fun onMenuItemClicked(menuItem: MenuItem) {
        view.onMenuItemSelected(categoryOf(menuItem), menuItem)
        view.addToRecentlyViewed(menuItem)
    }

    override fun fetchFavorites(refreshOtherLists: Boolean, page: Int) {
        // When signed out, nothing is fetched or shown.
        val customer = SessionManager.getInstance().customer ?: return
        try {
            val list = backend.getFavorites(customer.id)
            // Cleared only after a successful fetch, so on failure the previous favourites are
            // shown again.
            favorites.clear()
            favorites.addAll(list)
        } catch (e: SoloBackend.SoloException) { }
        view.showFavorites(refreshOtherLists, favorites)
    }

    override fun fetchRecentOrders() {
        val customer = SessionManager.getInstance().customer ?: return
        try {
            val list = backend.getRecentOrderItems(customer.id)
            recentOrders.clear()
            recentOrders.addAll(list)
        } catch (e: SoloBackend.SoloException) { }
        view.showRecentOrders(recentOrders)
    }

    override fun onCouponClicked(campaign: Campaign) = view.showDigitalCoupon(campaign)

    /**
     * Falls back to an empty category carrying the item's category id when the menu isn't loaded
     * or lacks that category.
     */
    private fun categoryOf(item: MenuItem): MenuCategory =
        menuCategories?.firstOrNull { it.id == item.categoryId }
            ?: MenuCategory().apply { id = item.categoryId }

    companion object {
        const val KEY_ORDER_TYPE = "order_type"
        const val KEY_STORE_ID = "store_id"
        const val KEY_ADDRESS = "delivery_address"
    }
}
