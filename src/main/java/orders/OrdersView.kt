/*
 * Declares the calls that order presenters make on the order screens. OrdersPresenterImpl uses the
 * single-order part: the order, its items, statuses, driver and route, alerts on status changes,
 * and errors. It never calls the list calls such as showOrders and onOrderClicked.
 */
package orders

import com.google.android.gms.maps.model.LatLng
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store
import java.util.ArrayList

/** The order screens, as their presenter drives them. */
interface OrdersView {
    fun showOrder(order: OrderDetails?, store: Store?)
    fun showDriverNumber(mobileNumber: String)
    fun setCartExpiry()
    fun showError(error: String)
    fun showOrderItems(order: OrderDetails, menuItems: ArrayList<MenuItem>)
    fun cancel()
    fun onOrderCancelled()
    fun logAddToCart()
    fun showOrderStatuses(statuses: ArrayList<OrderStatus>, curbside: Boolean)
    fun setPresenter(presenter: OrdersPresenter)
    fun onStateChanged(state: Int)
    fun onOrderClicked(order: OrderHistory)
    /**
     * Nullable here, although OrdersPresenterImpl.track always passes a position built from the
     * driver location.
     */
    fun showDriverLocation(location: LatLng?, mobileNumber: String)
    fun showRoute(customerLatLng: LatLng?, storeLatLng: LatLng?)
    fun showStatusAlert(order: OrderDetails, status: OrderStatus)
    fun showMessage(message: String)
    fun showRatings(order: OrderStatus, ratings: List<Rating>)
    fun showOrders(completed: Boolean, orders: ArrayList<OrderHistory>)
    fun showArrived()
    fun onBack()
    fun getSavedValue(key: String): String?
}
