/*
 * Shows the presenter's order items as item_menu_row rows. Each row has the name in the current
 * language, a localized quantity such as "× 2", and the line price from CartManager, and its image
 * is hidden. Rows and count are read from presenter.orderItems on every call.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.breath.androidapp.R
import com.ixravel.newmenu.adapter.MenuItemsAdapter.Holder
import managers.LanguageManager
import managers.PriceFormatter
import managers.CartManager
import orders.OrdersPresenter

/** The order's items: name, quantity and price. */
class MenuItemsAdapter(val context: Context?, private val presenter: OrdersPresenter) : RecyclerView.Adapter<Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu_row, parent, false))

    override fun getItemCount() = presenter.orderItems.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = presenter.orderItems[position]
        holder.name.text = item.getName(LanguageManager.getInstance().language)
        holder.description.text = PriceFormatter.localizeNumber("× ${item.attributes.quantity}")
        holder.price.text = PriceFormatter.formatPrice(CartManager.linePrice(item))
        holder.image.visibility = android.view.View.GONE
    }
}
