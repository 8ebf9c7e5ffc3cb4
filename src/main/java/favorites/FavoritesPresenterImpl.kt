/*
 * Loads the signed-in customer's favourites into one list and filters them by name into a second.
 * shownFavorites picks between the two by searchMode, and results go to the view. start only
 * clears search mode, so loadFavorites must still be called to fill the list.
 */
package favorites

import android.widget.ImageView
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.Favorite
import managers.SessionManager
import managers.CartManager
import java.util.ArrayList
import java.util.Locale

/** The signed-in customer's favourites, searched by item name. */
class FavoritesPresenterImpl(private val view: FavoritesView) : FavoritesPresenter {
    override val favorites = ArrayList<Favorite>()
    private val searchResults = ArrayList<Favorite>()
    private var searchMode = false

    override val shownFavorites: List<Favorite> get() = if (searchMode) searchResults else favorites

    override fun start() = setSearchMode(false)

    override fun loadFavorites(page: Int) {
        try {
            // The backend call runs on the caller's thread. If it throws, the old list is kept,
            // because clearing happens only after the call returns.
            val list = SoloBackend.getInstance().getFavorites(SessionManager.getInstance().customer.id)
            favorites.clear()
            favorites.addAll(list)
            view.showFavorites(favorites)
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    override fun setSearchMode(enabled: Boolean) {
        searchMode = enabled
    }

    override fun searchFavorites(query: String) {
        // Case-insensitive substring match in the ROOT locale: an empty query matches every
        // favourite, and "piz" finds "Pizza". Results are built from favorites whatever searchMode
        // is.
        val needle = query.lowercase(Locale.ROOT)
        searchResults.clear()
        searchResults.addAll(favorites.filter { it.menuItem.attributes.name.lowercase(Locale.ROOT).contains(needle) })
        view.showSearchResults(searchResults)
    }

    override fun openFavorite(favorite: Favorite) =
        view.navigateToMenuItem(favorite.menuItem.categoryId, favorite.menuItem.id)

    override fun addToCart(favorite: Favorite, imageView: ImageView) {
        view.showLoadingDialog()
        // Adds one unit with no category and cart id 0. The view then logs the event, sets the
        // cart expiry and handles the added item, in that order.
        CartManager.addItem(imageView.context, favorite.menuItem, null, 1.0, 0)
        view.logAddToCartEvent()
        view.setCartExpiry()
        view.onAddedToCart(favorite.menuItem, imageView)
    }
}
