/*
 * Shows the presenter's shownFavorites as rows, reusing PopularNowAdapter's holder with the
 * item_favorite layout. Taps go back to the presenter, which opens the item or adds it to the
 * cart.
 */
package favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.breath.androidapp.R
import com.ixravel.newmenu.adapter.PopularNowAdapter
import com.ixravel.newmenu.adapter.loadImage
import managers.PriceFormatter
import managers.CartManager

/** The favourites list: a row opens its item, its add button puts it in the cart. */
class FavoritesAdapter(private val presenter: FavoritesPresenter) : RecyclerView.Adapter<PopularNowAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PopularNowAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false))

    /**
     * Counts whatever list shownFavorites returns now, so after a search-mode change or a new
     * search the adapter must be told its data changed.
     */
    override fun getItemCount() = presenter.shownFavorites.size

    override fun onBindViewHolder(holder: PopularNowAdapter.Holder, position: Int) {
        val favorite = presenter.shownFavorites[position]
        val item = favorite.menuItem
        holder.name.text = item.attributes.name
        holder.price.text = PriceFormatter.formatPrice(CartManager.unitPrice(item))
        holder.image.loadImage(item.attributes.image)
        // Listeners are set on every bind because holders are reused for other positions; each
        // closure keeps this row's favorite.
        holder.itemView.setOnClickListener { presenter.openFavorite(favorite) }
        holder.add.setOnClickListener { presenter.addToCart(favorite, holder.image) }
    }
}
