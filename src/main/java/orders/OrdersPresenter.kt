/*
 * Sets the contract between the order screen and its presenter. The screen calls start and stop to
 * begin and end status polling and asks for an order with loadOrder. It then reads items, statuses
 * and loyalty data from whichever order was loaded last.
 */
package orders

import com.google.android.gms.maps.GoogleMap
import com.ixravel.history.views.OrderSupportMapFragment
import com.ixravel.solosdk.api.models.objects.LoyaltyTransaction
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderStatus

interface OrdersPresenter {
    val orderItems: List<MenuItem>
    val orderStatuses: List<OrderStatus>
    /** The status the order has reached. */
    val currentSequence: Int

    fun start()
    fun stop()
    fun loadOrder(orderId: String?, index: Int, flagA: Boolean, flagB: Boolean)
    fun updateOrderStatus()
    fun customerArrived(order: OrderDetails)
    fun getRewardsTransaction(): LoyaltyTransaction?
    fun isRewardsRedeemed(): Boolean
    fun getLoyaltyPointsTransaction(): LoyaltyTransaction?
    fun cancel()
    fun reorder()
    fun setupMap(map: GoogleMap, mapFragment: OrderSupportMapFragment)
}
