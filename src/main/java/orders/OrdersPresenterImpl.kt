/*
 * Holds the one order last fetched from SoloBackend and pushes it to an OrdersView. start
 * re-fetches it every POLL_MS on the main looper, redrawing and alerting only when its status
 * sequence moves, and stop ends that loop. show is the one place that replaces the held order.
 * Getters, cancel, reorder and the map drawing all read that order and fall back to empty values
 * before the first successful load.
 */
package orders

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.ixravel.history.views.OrderSupportMapFragment
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.LoyaltyTransaction
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderStatus
import managers.TranslationManager
import managers.CartManager
import java.util.ArrayList

/** One order: loaded from the backend, refreshed while shown, cancelled, reordered, tracked. */
class OrdersPresenterImpl(private val view: OrdersView) : OrdersPresenter {
    private val backend get() = SoloBackend.getInstance()
    private val handler = Handler(Looper.getMainLooper())
    private var order: OrderDetails? = null
    /**
     * Checked after each poll, so stop also ends a run already in progress. removeCallbacks alone
     * only drops posts that are still queued.
     */
    private var polling = false

    override val orderItems: List<MenuItem> get() = order?.items ?: emptyList()
    override val orderStatuses: List<OrderStatus> get() = order?.statuses ?: emptyList()
    override val currentSequence: Int get() = order?.orderStatus?.sequence ?: 0

    private val poll = object : Runnable {
        override fun run() {
            // With no order yet, the runnable returns before rescheduling, so polling lapses until
            // start is called again.
            val shown = order ?: return
            val before = shown.orderStatus.sequence
            try {
                val fresh = backend.getOrder(shown.id)
                // Redraws only on a change: sequence 2 becoming 3 shows the order and an alert,
                // while 2 staying 2 does nothing.
                if (fresh.orderStatus.sequence != before) {
                    show(fresh)
                    view.showStatusAlert(fresh, fresh.orderStatus)
                }
            } catch (e: SoloBackend.SoloException) { }
            // Also reached after a backend failure, so a failed fetch keeps the current order and
            // tries again 30 s later.
            if (polling) handler.postDelayed(this, POLL_MS)
        }
    }

    override fun start() {
        polling = true
        handler.postDelayed(poll, POLL_MS)
    }

    override fun stop() {
        polling = false
        handler.removeCallbacks(poll)
    }

    override fun loadOrder(orderId: String?, index: Int, flagA: Boolean, flagB: Boolean) {
        try {
            // A null id is sent as the empty string. Any backend failure shows its message and
            // leaves the held order as it was.
            show(backend.getOrder(orderId ?: ""))
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    private fun show(fresh: OrderDetails) {
        // Stored before the view calls, so getters used while drawing, and track below, see the
        // new order.
        order = fresh
        view.showOrder(fresh, backend.getStore(fresh.storeId))
        view.showOrderItems(fresh, ArrayList(fresh.items))
        fresh.driverMobile?.let { view.showDriverNumber(it) }
        track()
    }

    override fun updateOrderStatus() {
        val shown = order ?: return
        // The comparison with "curbside" ignores case, so "Curbside" counts. A null delivery
        // option gives false.
        view.showOrderStatuses(ArrayList(shown.statuses), "curbside".equals(shown.deliveryOption, true))
    }

    override fun customerArrived(order: OrderDetails) {
        try {
            backend.customerArrived(order.id)
            view.showArrived()
        } catch (e: SoloBackend.SoloException) {
            view.showMessage(e.message ?: "")
        }
    }

    override fun getRewardsTransaction(): LoyaltyTransaction? = order?.rewardsTransaction

    /**
     * A missing transaction or amount counts as 0.0, so only a positive amount reports the rewards
     * as redeemed.
     */
    override fun isRewardsRedeemed(): Boolean = (order?.rewardsTransaction?.attributes?.amount ?: 0.0) > 0

    override fun getLoyaltyPointsTransaction(): LoyaltyTransaction? = order?.loyaltyTransaction

    override fun cancel() {
        val shown = order ?: return
        try {
            backend.cancelOrder(shown.id)
            // Both view calls run only after the backend accepts the cancel, with cancel before
            // onOrderCancelled.
            view.cancel()
            view.onOrderCancelled()
        } catch (e: SoloBackend.SoloException) {
            view.showError(e.message ?: "")
        }
    }

    /** The order's items go back into the cart, unless the app only shows the menu. */
    override fun reorder() {
        val translations = TranslationManager.getInstance()
        if (translations.activityLog.attributes.menuOnly) {
            view.showMessage(translations.getTranslation("menu_only", "Ordering is not available"))
            return
        }
        // Each item keeps its ordered quantity, widened to Double, so a line of 2 adds 2.0.
        for (item in orderItems) CartManager.addItem(null, item, null, item.attributes.quantity.toDouble(), 0)
        view.logAddToCart()
        view.showMessage(translations.getTranslation("items_added_to_cart", "The order's items are in your cart"))
    }

    /** The map is ready: draw what is known. */
    override fun setupMap(map: GoogleMap, mapFragment: OrderSupportMapFragment) = track()

    /** While a driver is out, the driver and the route are drawn. */
    private fun track() {
        val shown = order ?: return
        // Nothing is drawn until the order has a driver location. Index 0 is read as latitude and
        // index 1 as longitude.
        val driver = shown.driverLocation ?: return
        val store = backend.getStore(shown.storeId)
        view.showDriverLocation(LatLng(driver[0], driver[1]), shown.driverMobile ?: "")
        // Either end of the route is null when the order has no customer location or the store
        // lookup returns none.
        view.showRoute(shown.customerLocation?.let { LatLng(it[0], it[1]) },
            store?.let { LatLng(it.attributes.latitude, it.attributes.longitude) })
    }

    companion object {
        const val POLL_MS = 30_000L
    }
}
