/*
 * Binds menu items into rows showing image, name, description and unit price; tapping a row opens
 * the item through the presenter. Rows read the list passed in, so the caller must notify after
 * changing it.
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
import java.util.ArrayList

/** Menu item rows: a category's page, or search results. */
class MenuItemsAdapter(val context: Context?, val presenter: MenuPresenter, val items: ArrayList<MenuItem>) :
    RecyclerView.Adapter<MenuItemsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.required(R.id.item_image)
        val name: TextView = view.required(R.id.item_name)
        val description: TextView = view.required(R.id.item_description)
        val price: TextView = view.required(R.id.item_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu_row, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.attributes.name
        holder.description.text = item.attributes.description
        // The price shown is CartManager's unit price for the item, formatted by PriceFormatter,
        // so the row follows CartManager's pricing rather than the raw attribute.
        holder.price.text = PriceFormatter.formatPrice(CartManager.unitPrice(item))
        holder.image.loadImage(item.attributes.image)
        holder.itemView.setOnClickListener { presenter.onMenuItemClicked(item) }
    }
}
