/*
 * Base class for the home item cards. Items come from a lambda, the presenter's best sellers by
 * default, and the subclasses pass in their own list source. A tap on a card opens the item, and
 * its add button quick-adds the item, passing the card image along.
 */
package com.ixravel.newmenu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.breath.androidapp.R
import databinding.required
import com.ixravel.solosdk.api.models.objects.MenuItem
import managers.CartManager
import managers.PriceFormatter
import newmenu.MenuPresenter

/** Item cards with a quick add button: the best sellers here, other lists in the subclasses. */
open class PopularNowAdapter(
    val context: Context?,
    val presenter: MenuPresenter,
    private val items: () -> List<MenuItem> = { presenter.bestSellers }
) : RecyclerView.Adapter<PopularNowAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.required(R.id.item_image)
        val name: TextView = view.required(R.id.item_name)
        val price: TextView = view.required(R.id.item_price)
        val add: View = view.required(R.id.item_add)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_card, parent, false))

    // Count and bind both call items(); the list must not shrink between them without a notify
    // call, or a bind can index past its end.
    override fun getItemCount() = items().size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items()[position]
        holder.name.text = item.attributes.name
        holder.price.text = PriceFormatter.formatPrice(CartManager.unitPrice(item))
        holder.image.loadImage(item.attributes.image)
        holder.itemView.setOnClickListener { presenter.onMenuItemClicked(item) }
        // The card's image view goes along with the item to quickAddToCart.
        holder.add.setOnClickListener { presenter.quickAddToCart(item, holder.image) }
    }
}
