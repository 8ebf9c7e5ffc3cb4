/*
 * What the favourites presenter asks the screen to do: show lists, errors and the loading dialog,
 * log add-to-cart events, set the cart expiry and open an item.
 */
package favorites

import android.widget.ImageView
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuItem
import java.util.ArrayList
import java.util.HashMap

interface FavoritesView {
    fun logEvent(eventName: String?, params: HashMap<String, String>?, editText: String?, itemPrice: Double)
    fun showLoadingDialog()
    fun setPresenter(presenter: FavoritesPresenter)
    fun onAddedToCart(menuItem: MenuItem?, view: ImageView)
    fun showError(error: String)
    /**
     * Receives the presenter's own list rather than a copy, so it changes with later loads.
     */
    fun showFavorites(favorites: ArrayList<Favorite>)
    fun showSearchResults(favorites: ArrayList<Favorite>)
    fun logAddToCartEvent()
    fun getValueForKey(key: String): String?
    fun navigateToMenuItem(categoryId: String, menuItemId: String)
    fun showMessage(message: String)
    fun setCartExpiry()
}
