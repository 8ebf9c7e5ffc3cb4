/*
 * Tests the order details screen, reached through MainActivity's navigation graph, against the
 * shared test backend. start signs the same customer in, starts MainActivity and can place a new
 * order of a given type, returning its id; open then navigates to nav_order with that id. Some
 * tests use orders the backend already holds, 1001 and 1002. Several tests move an order's status
 * on the backend before or after opening it to see how the screen reacts. Timed behaviour such as
 * the cancel window is driven by passing a duration to idle.
 */
package com.ixravel.history.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.breath.androidapp.R
import com.ixravel.main.MainActivity
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.OrderStatusType
import managers.SessionManager
import managers.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest : AppTest() {
    private lateinit var activity: MainActivity
    private val navController get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    private fun view(id: Int) = activity.findViewById<View>(id)!!
    private fun text(id: Int) = (view(id) as android.widget.TextView).text.toString()
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    /**
     * A single shared instance, so orders placed here are the ones the screen later loads.
     */
    private val backend get() = SoloBackend.getInstance()

    private fun open(orderId: String) {
        navController.navigate(R.id.nav_order, Bundle().apply { putString("order_id", orderId) })
        idle()
    }

    /** Signs Sara in and starts the app; with items, she places an order of that type first. */
    private fun start(orderType: String? = null, vararg items: String): String {
        SessionManager.getInstance().signIn("sara@example.com", "secret1")
        activity = startApp()
        // Without an order type no order is placed and the returned id is empty; callers then open
        // existing orders.
        if (orderType == null) return ""
        val lines = items.map { backend.getMenuItem(it) }
        // Every placed order uses the same store and cash payment; the remaining arguments are
        // fixed, so tests differ only in type and items.
        return backend.placeOrder("cust-sara", lines, orderType, "store-olaya", "cash", null, null, 0, 0.0, "", null).id
    }

    @Test
    fun historyShowsTheLatestOrderWithItsDetails() {
        start()
        activity.openOrderHistory()
        idle()
        assertEquals("#1002", activity.title.toString())
        assertEquals("Olaya Street", text(R.id.branch))
        assertEquals("Dine-in", text(R.id.type))
        assertEquals("12", text(R.id.table_number))
        assertEquals(5, (view(R.id.order_statuses_recycler_view) as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount)
        assertEquals("SAR 22", text(R.id.total))
        assertEquals("Cash", text(R.id.payment_method))
        assertFalse(shown(R.id.payment_status_container) || shown(R.id.promised_time_container))
        view(R.id.maps).performClick()
        // The maps button starts a geo intent whose query is the branch name URL-encoded, with the
        // space becoming %20.
        assertEquals("geo:0,0?q=Olaya%20Street", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun discountsLoyaltyAndCardPaymentShow() {
        start()
        open("1001")
        assertEquals("SAR -5", text(R.id.discount))
        assertEquals("-SAR 3.00", text(R.id.mukafaa_sar))
        assertTrue(shown(R.id.redeemed_points_layout))
        assertTrue(text(R.id.redeemed_points_label).startsWith("50 pts"))
        assertEquals("Paid", text(R.id.payment_status))
        assertTrue(shown(R.id.payment_status_container) && shown(R.id.v_earn_points_card))
    }

    @Test
    fun negativeTotalShowsZero() {
        start()
        // This order differs from the others only by the 100 passed where they pass 0, and its
        // total must show as SAR 0.00 rather than a negative amount.
        val id = backend.placeOrder("cust-sara", listOf(backend.getMenuItem("water")), "pickup", "store-olaya", "cash", null, null, 100, 0.0, "", null).id
        open(id)
        assertEquals("SAR 0.00", text(R.id.total))
    }

    @Test
    fun promisedTimeCountsDownAndHidesForCurbside() {
        val id = start("pickup", "fries")
        open(id)
        assertTrue(shown(R.id.promised_time_container) && shown(R.id.promised_time))
        // Only the shape of the promised time is checked: an hour of 19 or 20 followed by two
        // minute digits.
        assertTrue(text(R.id.promised_time).matches(Regex("(19|20):\\d\\d")))
        val curbside = backend.placeOrder("cust-sara", listOf(backend.getMenuItem("fries")), "curbside", "store-olaya", "cash", null, null, 0, 0.0, "", null).id
        // Back pops the first order so the curbside one is opened fresh.
        activity.onBackPressed()
        open(curbside)
        assertFalse(shown(R.id.promised_time_container))
    }

    @Test
    fun pullToRefreshReloadsTheOrder() {
        val id = start("pickup", "fries")
        open(id)
        // The status moves on the backend after the screen loaded, so only a refresh can pick it
        // up.
        backend.advanceOrder(id, OrderStatusType.READY)
        val refresh = view(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as OrderFragment
        // After reloading, the spinner must be off, the cancel button hidden for a READY order,
        // and the fragment still attached.
        assertFalse(refresh.isRefreshing)
        assertEquals(OrderStatusType.READY.value, backend.getOrder(id).orderStatus.sequence)
        assertFalse(shown(R.id.cancel))
        assertTrue(fragment.isAdded)
    }

    @Test
    fun cancelAsksThenCancelsAndGoesBack() {
        val id = start("pickup", "fries")
        open(id)
        assertTrue(shown(R.id.cancel))
        view(R.id.cancel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(R.id.nav_order, navController.currentDestination!!.id)
        view(R.id.cancel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(OrderStatusType.CANCELLED.value, backend.getOrder(id).orderStatus.sequence)
        assertEquals(R.id.nav_home, navController.currentDestination!!.id)
        // No dialog other than an AlertDialog may still be showing once the cancel has finished.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it !is AlertDialog })
        open(id)
        val statuses = view(R.id.order_statuses_recycler_view) as androidx.recyclerview.widget.RecyclerView
        // Each row of the reopened status list is read as a TextView; the cancelled order lists
        // only PLACED and then CANCELLED.
        assertEquals(listOf("● PLACED", "● CANCELLED"), (0 until statuses.childCount).map { (statuses.getChildAt(it) as android.widget.TextView).text.toString() })
    }

    @Test
    fun cancelHidesWhenItsWindowPasses() {
        val id = start("pickup", "fries")
        open(id)
        assertTrue(shown(R.id.cancel))
        // 5 × 60 × 1000 + 1000 = 301000 ms, one second past five minutes after opening, so the
        // cancel window must have closed.
        idle(5 * 60 * 1000L + 1000)
        assertFalse(shown(R.id.cancel))
    }

    @Test
    fun leavingTheOrderDropsItsCancelTimer() {
        val id = start("pickup", "fries")
        open(id)
        val cancel = view(R.id.cancel)
        // Leaving removes the order screen, and the view held from before must still be visible
        // after the window passes, which shows its timer no longer ran.
        activity.onBackPressed()
        idle(5 * 60 * 1000L + 1000)
        assertTrue(cancel.visibility == View.VISIBLE)
    }

    @Test
    fun unreadableOrderTimeKeepsTheCancelButton() {
        val id = start("pickup", "fries")
        open(id)
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as OrderFragment
        // Replaces createdAt with a slash-separated value and shows the order again directly; the
        // cancel button must stay visible.
        fragment.showOrder(backend.getOrder(id).apply { createdAt = "16/12/2026 10:00" }, backend.getStore("store-olaya"))
        assertTrue(shown(R.id.cancel))
    }

    @Test
    fun refusedCancelShowsTheBackendMessage() {
        val id = start("pickup", "fries")
        open(id)
        // PREPARING is set on the backend only after the screen loaded, so the button is still
        // there but the backend refuses the cancel.
        backend.advanceOrder(id, OrderStatusType.PREPARING)
        view(R.id.cancel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("This order can no longer be cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(OrderStatusType.PREPARING.value, backend.getOrder(id).orderStatus.sequence)
    }

    @Test
    fun reorderPutsTheItemsBackInTheCart() {
        start()
        open("1002")
        assertTrue(shown(R.id.reorder))
        view(R.id.reorder).performClick()
        // Reorder puts order 1002's two items into the cart in their order, and the badge counts
        // 2.
        assertEquals(listOf("chicken-burger", "cola"), TranslationManager.getInstance().cartItems.map { it.id })
        assertEquals("2", text(R.id.cart_badge))
        assertEquals("The order's items are in your cart", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun assignedDriverShowsTheCallButtonWhichDials() {
        val id = start("delivery", "fries")
        // The test sets selectedStore itself before opening; moving the order to OUT_FOR_DELIVERY
        // is what gives it a driver.
        TranslationManager.getInstance().selectedStore = backend.getStore("store-olaya")
        backend.advanceOrder(id, OrderStatusType.OUT_FOR_DELIVERY)
        open(id)
        val call = activity.binding.toolbar.callButton
        assertTrue(call.visibility == View.VISIBLE)
        // CALL_PHONE is granted first, so the click dials straight away, and the started intent's
        // tel URI carries the driver's number.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        call.performClick()
        assertEquals("tel:+966500000007", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun openLoyaltyShowsTheCustomersPoints() {
        start()
        activity.openLoyalty()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You have 129 points", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun curbsideArrivalTellsTheStore() {
        val id = start("curbside", "fries")
        open(id)
        view(R.id.ive_arrived).performClick()
        assertTrue(shown(R.id.arrived_message_layout) && !shown(R.id.ive_arrived))
        // The arrival reaches the backend, which records the curbside status code
        // customer-arrived.
        assertEquals("customer-arrived", backend.getOrder(id).curbsideStatus.code)
    }
}
