/*
 * Keeps the cart's lines in TranslationManager's cartItems list and prices them with the backend's
 * unitPrice for the selected store. addItem merges a new item into a matching line or appends a
 * copy, and stores the latest add-to-cart analytics bundle.
 */
package managers

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import managers.TranslationManager
import state.AnalyticsState

/** Adds items to the cart lines and prices them. */
object CartManager {
    private val gson = Gson()

    /** Adds quantity of the item, as configured, to its line, or to a new line, and records it for analytics. */
    @JvmStatic
    fun addItem(context: Context?, menuItem: MenuItem, menuCategory: MenuCategory?, quantity: Double, cartId: Int) {
        val cart = TranslationManager.getInstance().cartItems
        // A JSON round trip gives the cart its own copy, so later changes to the caller's item
        // don't reach the line.
        val line = gson.fromJson(gson.toJson(menuItem), MenuItem::class.java)
        line.attributes.quantity = 1
        // Lines match by id and by equal JSON apart from quantity. Adding 1 of an item that is
        // already there as 2 with the same choices gives one line of 3.
        val same = cart.firstOrNull { it.id == line.id && sameChoice(it, line) }
        if (same != null) {
            // toInt truncates, so a quantity of 1.5 adds 1.
            same.attributes.quantity += quantity.toInt()
        } else {
            line.attributes.quantity = quantity.toInt()
            cart.add(line)
        }
        AnalyticsState.addToCartParams = Bundle().apply {
            putString("item_id", menuItem.id)
            putString("item_name", menuItem.attributes.name)
            putDouble("price", unitPrice(menuItem))
            putLong("quantity", quantity.toLong())
        }
    }

    private fun sameChoice(a: MenuItem, b: MenuItem): Boolean {
        // The quantity is swapped in only for the comparison and restored afterwards, so the cart
        // line is left unchanged.
        val quantity = a.attributes.quantity
        a.attributes.quantity = b.attributes.quantity
        val same = gson.toJson(a) == gson.toJson(b)
        a.attributes.quantity = quantity
        return same
    }

    /** The price of one of the item: its chosen size, or its own price, plus its chosen options. */
    @JvmStatic
    fun unitPrice(menuItem: MenuItem): Double = SoloBackend.unitPrice(menuItem, TranslationManager.getSelectedStoreId())

    @JvmStatic
    fun linePrice(menuItem: MenuItem): Double = unitPrice(menuItem) * menuItem.attributes.quantity

    @JvmStatic
    fun cartTotal(): Double = TranslationManager.getInstance().cartItems.sumOf { linePrice(it) }
}
