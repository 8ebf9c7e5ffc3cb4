/*
 * The contract that the favourites adapter and screen talk to. It holds the loaded favourites,
 * switches between them and the search results, and opens an item or adds it to the cart.
 */
package favorites

import android.widget.ImageView
import com.ixravel.solosdk.api.models.objects.Favorite
import java.util.ArrayList

interface FavoritesPresenter {
    val favorites: ArrayList<Favorite>
    /** The rows shown: the search results in search mode, else every favourite. */
    val shownFavorites: List<Favorite>

    fun start()
    fun loadFavorites(page: Int)
    fun setSearchMode(enabled: Boolean)
    fun searchFavorites(query: String)
    fun openFavorite(favorite: Favorite)
    fun addToCart(favorite: Favorite, imageView: ImageView)
}
