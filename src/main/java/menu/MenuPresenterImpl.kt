/*
 * Drives one menu item screen. The item arrives through loadMenuItem or setMenuItem, the view's
 * taps change its size, options, combo components, quantity and notes, and every change pushes a
 * new total back to the view. When a cart line is being edited, setOriginalMenuItem records that
 * line and setMenuItem works on a Gson copy. The cart keeps the old line until addToCart swaps the
 * copy in at the same position. Favourites live in TranslationManager's shared id set, which start
 * and toggleFavorite keep in step with the backend.
 */
package menu

import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.MenuItemComponents
import json.GsonProvider
import managers.SessionManager
import managers.TranslationManager
import managers.CartManager
import java.util.ArrayList
import java.util.HashMap

/** One menu item being configured: size, options, combo components, quantity and notes; then the cart. */
class MenuPresenterImpl(private val view: MenuView) : MenuPresenter {
    private val backend get() = SoloBackend.getInstance()
    private val gson get() = GsonProvider.getGson()
    /**
     * Must be set before menuItem, total, refresh, the option and quantity methods or addToCart
     * run, as menuItem throws while it is null.
     */
    private var item: MenuItem? = null
    /**
     * The cart line being edited; addToCart finds it in the cart by identity, not equality.
     */
    private var original: MenuItem? = null
    private var fromMenuList = false
    private var categoryId: String? = null
    private var category: MenuCategory? = null
    /**
     * Reset to 1 on load, taken from the cart line when editing, and kept at 1 or more by
     * decreaseQuantity.
     */
    private var quantity = 1
    /**
     * Which of the item's combos the component methods and the required-choice check use.
     */
    private var comboIndex = 0
    private var selectedSizeId: String? = null

    override val menuItem: MenuItem get() = item!!
    /**
     * Uses the stored category if there is one. Otherwise it loads the whole menu and looks for
     * categoryId, or the item's category id when none was set, and as a last resort builds an
     * empty category with that id. A failed menu load counts as an empty menu. Until loadMenuItem
     * stores the result, each read repeats this lookup.
     */
    override val menuCategory: MenuCategory
        get() = category ?: (try { backend.getMenu(null) } catch (e: SoloBackend.SoloException) { emptyList() })
            .firstOrNull { it.id == (categoryId ?: item?.categoryId) }
            ?: MenuCategory().apply { id = categoryId ?: item?.categoryId }

    /**
     * Unit price times quantity, e.g. 4.50 with quantity 3 gives 13.50.
     */
    private val total get() = CartManager.unitPrice(menuItem) * quantity

    /** The signed-in customer's favourites, for the heart. */
    override fun start() {
        // When signed out, the id set is left as it was.
        val customer = SessionManager.getInstance().customer ?: return
        try {
            TranslationManager.getInstance().favoriteIds.apply {
                // The set is cleared before the fetch, so a failed fetch leaves it empty.
                clear()
                addAll(backend.getFavorites(customer.id).map { it.menuItem.id })
            }
        } catch (e: SoloBackend.SoloException) { }
    }

    override fun setFromMenuList(fromMenuList: Boolean) {
        this.fromMenuList = fromMenuList
    }

    override fun setCategoryId(categoryId: String) {
        this.categoryId = categoryId
    }

    override fun loadMenuItem(flag: Boolean, menuItemId: String) {
        try {
            val loaded = backend.getMenuItem(menuItemId)
            item = loaded
            // Runs after item is set so the lookup can fall back to the new item's category id; a
            // category already stored is kept.
            category = menuCategory
            quantity = 1
            view.setMenuItemJson(gson.toJson(loaded))
            view.saveMenuItem(loaded)
            view.onMenuItemSelected(loaded)
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    /** The cart line being edited: add replaces it. */
    override fun setOriginalMenuItem(menuItem: MenuItem) {
        original = menuItem
        // Quantity starts from the line's own count, so editing a line of 3 shows 3.
        quantity = menuItem.attributes.quantity
        view.setMenuItemJson(gson.toJson(menuItem))
    }

    override fun setMenuItem(menuItem: MenuItem?) {
        if (menuItem == null) return
        // Identity check: the cart line itself is copied, so edits stay off the cart until
        // addToCart.
        item = if (menuItem === original) copy(menuItem) else menuItem
        view.showTotal(total)
    }

    override fun refresh() {
        view.showQuantity(quantity)
        view.showTotal(total)
        view.updateFavoriteIcon(menuItem)
    }

    override fun setComboIndex(index: Int) {
        comboIndex = index
    }

    override fun updateMenuItem(menuItem: MenuItem?) = setMenuItem(menuItem)

    /** Each component starts with its first item chosen, unless one is chosen already. */
    override fun prepareComponents(components: ArrayList<MenuItemComponents>): ArrayList<MenuItemComponents> {
        for (component in components) {
            if (component.items.isNotEmpty() && component.items.none { it.selected }) component.items[0].selected = true
        }
        return components
    }

    override fun getMenuItemById(id: String): MenuItem? =
        try { backend.getMenuItem(id) } catch (e: SoloBackend.SoloException) { null }

    /** A copy of the shown item, with the size of that id chosen when id is a size's. */
    override fun getMenuItemForSize(id: String?): MenuItem {
        val copy = copy(menuItem)
        if (copy.sizes.modifierItems.any { it.id == id }) {
            // Applies only when id names one of the sizes; any other id, or null, returns the copy
            // with its sizes as they were.
            copy.sizes.modifierItems.forEach { it.attributes.isSelected = it.id == id }
        }
        return copy
    }

    override fun selectSize(sizeId: String) {
        selectedSizeId = sizeId
        // Exactly one size ends up selected; an id matching no size leaves none selected.
        menuItem.sizes.modifierItems.forEach { it.attributes.isSelected = it.id == sizeId }
        view.showTotal(total)
    }

    override fun getSelectedSizeId(): String? = selectedSizeId

    override fun increaseQuantity() = showQuantity(quantity + 1)

    /**
     * Floors at 1, so decreasing from 1 stays at 1.
     */
    override fun decreaseQuantity() = showQuantity(maxOf(1, quantity - 1))

    private fun showQuantity(value: Int) {
        quantity = value
        view.showQuantity(quantity)
        view.showTotal(total)
    }

    override fun setNotes(notes: String) {
        menuItem.attributes.notes = notes
    }

    override fun toggleOption(groupIndex: Int, itemIndex: Int) {
        val group = menuItem.modifierGroups[groupIndex]
        val option = group.modifierItems[itemIndex]
        // A group allowing one option behaves like radio buttons: the tapped option is selected
        // and all others cleared, even when it was selected already.
        if (group.attributes.max == 1) {
            group.modifierItems.forEach { it.attributes.isSelected = it === option }
        } else if (option.attributes.isSelected || group.modifierItems.count { it.attributes.isSelected } < group.attributes.max) {
            option.attributes.isSelected = !option.attributes.isSelected
        }
        view.showTotal(total)
    }

    override fun selectComponentItem(index: Int, position: Int) {
        val items = menuItem.combo[comboIndex].components[index].items
        // Only the item at position stays selected in that component.
        items.forEachIndexed { i, it -> it.selected = i == position }
        view.updateComponentModifiers(index, items, position)
        view.showTotal(total)
    }

    /** Adds the item as configured, or replaces the cart line being edited; a required choice left open stops it. */
    override fun addToCart(notes: String) {
        val line = menuItem
        // A group is short when fewer options are selected than its min, e.g. min 2 with one
        // chosen.
        val missingOption = line.modifierGroups.any { group -> group.modifierItems.count { it.attributes.isSelected } < group.attributes.min }
        // Checked only for combos that aren't sandwich-only. A comboIndex past the last combo
        // gives null, which counts as nothing missing.
        val missingComponent = line.isCombo && !line.isSandwichOnly &&
            line.combo.getOrNull(comboIndex)?.components?.any { c -> c.items.none { it.selected } } == true
        if (missingOption || missingComponent) {
            view.showRequiredOptionsError()
            return
        }
        line.attributes.notes = notes
        val cart = TranslationManager.getInstance().cartItems
        // Found by identity, so only the very line passed to setOriginalMenuItem matches. The
        // result is -1 when that line is gone or none was given.
        val position = cart.indexOfFirst { it === original }
        // Replacement sets the quantity on the line itself; the other path passes quantity to
        // CartManager.addItem.
        if (fromMenuList && position >= 0) {
            line.attributes.quantity = quantity
            cart[position] = line
        } else {
            CartManager.addItem(null, line, menuCategory, quantity.toDouble(), 0)
        }
        view.logEvent("add_to_cart", HashMap(mapOf("item_id" to line.id, "item_name" to line.attributes.name)), line.attributes.name, total)
        view.setCartExpiry()
        view.onItemAddedToCart(line, menuCategory, total, quantity)
    }

    override fun toggleFavorite() {
        val customer = SessionManager.getInstance().customer
        if (customer == null) {
            view.onFavoriteUpdated(false, TranslationManager.getInstance().getTranslation("sign_in_to_save_favorites", "Sign in to save favorites"))
            return
        }
        try {
            // The backend returns the new state: true when the item is now a favourite.
            val favorite = backend.toggleFavorite(customer.id, menuItem.id)
            TranslationManager.getInstance().favoriteIds.apply { if (favorite) add(menuItem.id) else remove(menuItem.id) }
            view.updateFavoriteIcon(menuItem)
            view.onFavoriteUpdated(true, TranslationManager.getInstance().getTranslation(
                if (favorite) "added_to_favorites" else "removed_from_favorites", if (favorite) "Added to favorites" else "Removed from favorites"))
        } catch (e: SoloBackend.SessionExpiredException) {
            // An expired session goes to the view's own handler instead of a message.
            view.onSessionExpired()
        } catch (e: SoloBackend.SoloException) {
            view.onFavoriteUpdated(false, e.message ?: "")
        }
    }

    /**
     * Deep copy by a Gson round trip, so the copy shares no nested objects with the original.
     */
    private fun copy(menuItem: MenuItem) = gson.fromJson(gson.toJson(menuItem), MenuItem::class.java)
}
