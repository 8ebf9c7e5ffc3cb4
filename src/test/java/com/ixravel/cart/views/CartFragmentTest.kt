/*
 * Robolectric tests of the cart screen, using startApp and idle from AppTest. Each test starts the
 * app, fills the cart through CartManager and opens the cart from home. It then clicks views in
 * the cart binding and checks texts, visibility, navigation destinations, and the cart and
 * campaign state held in TranslationManager. Dialogs that open with the cart are closed, so each
 * test begins with a bare cart screen.
 */
package com.ixravel.cart.views

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.breath.androidapp.R
import com.ixravel.main.MainActivity
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.OrderType
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import managers.SessionManager
import managers.TranslationManager
import managers.CartManager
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
class CartFragmentTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Looked up on each use, because the host fragment's destination changes as tests navigate.
     */
    private val navController get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    /**
     * The cart is the host's primary navigation fragment, so this cast holds only while the cart
     * is the current destination.
     */
    private val cart get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as CartFragment
    private val main get() = cart.binding.main
    private val state get() = TranslationManager.getInstance()
    private fun shown(view: View) = view.visibility == View.VISIBLE
    /**
     * getShownDialogs also returns dialogs already dismissed, so only those still showing count.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    private fun closeDialogs() = dialogs().forEach { it.dismiss() }.also { idle() }

    /** Puts the items in the cart, as the menu screens do, and opens the cart from home. */
    private fun open(vararg items: String, signedIn: Boolean = false) {
        // Sign-in happens before startApp, so the app starts with a customer.
        if (signedIn) SessionManager.getInstance().signIn("sara@example.com", "secret1")
        activity = startApp()
        // Each id goes into the cart once, with quantity 1.0.
        items.forEach { CartManager.addItem(activity, SoloBackend.getInstance().getMenuItem(it), null, 1.0, 0) }
        activity.openCart()
        idle()
        // Dismisses whatever opening the cart pops up, such as the upsell list, so assertions see
        // only the cart.
        closeDialogs()
    }

    private fun pickUpAtOlaya() {
        // Sets pickup and the store directly in TranslationManager, without going through the
        // chooser dialog.
        state.orderType = OrderType.PICKUP
        state.selectedStore = SoloBackend.getInstance().getStore("store-olaya")
    }

    @Test
    fun linesAndTotalsShow() {
        open("cola", "fries")
        // Two lines, cola and fries, come to 13.00 with no discount, so the subtotal and total
        // match.
        assertEquals(2, main.cartsList.adapter!!.itemCount)
        assertEquals("SAR 13.00", main.subtotalPrice.text.toString())
        assertEquals("SAR 13.00", main.totalPrice.text.toString())
        assertEquals(1, main.rvServiceCharge.adapter!!.itemCount)
        assertTrue(shown(main.totalVatLabel))
    }

    @Test
    fun aNegativeTotalShowsZero() {
        open("water", signedIn = true)
        // The signed-in water cart shows SAR 0.00 rather than a negative amount.
        assertEquals("SAR 0.00", main.totalPrice.text.toString())
    }

    @Test
    fun aFreeItemPromotionLeavesTheOtherItemsPaid() {
        open("cola")
        cart.cartPresenter.applyCampaign(SoloBackend.getInstance().campaigns.single { it.attributes.code == "FREEFRIES" })
        // Cola alone costs 6.00, and the total stays 6.00 after the free-item campaign: the free
        // item adds nothing, and the cola is still charged.
        assertEquals("SAR 6.00", main.totalPrice.text.toString())
    }

    @Test
    fun emptyCartShowsTheEmptyStateWhoseButtonLeaves() {
        open()
        // With no items, the empty state replaces the details, and its button leads to nav_home.
        assertTrue(shown(main.empty) && !shown(main.containerDetails))
        main.goToMenu.performClick()
        idle()
        assertEquals(R.id.nav_home, navController.currentDestination!!.id)
    }

    @Test
    fun quantityChangesAndRemovalAskFirst() {
        open("cola")
        val line = main.cartsList.findViewHolderForAdapterPosition(0)!!.itemView
        line.findViewById<View>(R.id.line_plus)!!.performClick()
        // One plus click doubles the 6.00 cola to 12.00.
        assertEquals(2, state.cartItems[0].attributes.quantity)
        assertEquals("SAR 12.00", main.totalPrice.text.toString())
        // Removal asks first: the negative button keeps the line, and the positive one removes it
        // and shows a toast.
        line.findViewById<View>(R.id.line_remove)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1, state.cartItems.size)
        line.findViewById<View>(R.id.line_remove)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(state.cartItems.isEmpty())
        assertEquals("Item removed from cart", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingALineOpensItForEditing() {
        open("cola")
        main.cartsList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.nav_menu_item, navController.currentDestination!!.id)
        // The line's adapter position travels as cart_menu_item_position, here 0.
        assertEquals(0, navController.currentBackStackEntry!!.arguments!!.getInt("cart_menu_item_position"))
    }

    @Test
    fun promoCodeAppliesRefusesAndRemoves() {
        open("classic-burger")
        main.applyCode.performClick()
        // An empty code may be reported by toast or by dialog, and either text is accepted.
        assertEquals("Please enter a promo code", ShadowToast.getTextOfLatestToast() ?: errorText())
        main.promoCode.setText("OLD20")
        main.applyCode.performClick()
        assertEquals("This promo code has expired", errorText())
        assertTrue(main.promoCode.isEnabled)
        main.promoCode.setText("WELCOME10")
        main.applyCode.performClick()
        assertEquals("Remove", main.applyCode.text.toString())
        assertTrue(shown(main.couponLayout) && shown(main.discountLayout))
        // WELCOME10 takes 10% off the 18.00 burger, since 18.00 × 0.9 = 16.20, and the button
        // turns into Remove.
        assertEquals("SAR 16.20", main.totalPrice.text.toString())
        // The second click removes the code, re-enables the field and restores 18.00.
        main.applyCode.performClick()
        assertTrue(main.promoCode.isEnabled && !shown(main.discountLayout))
        assertEquals("SAR 18.00", main.totalPrice.text.toString())
    }

    private fun errorText(): String {
        idle()
        // Reads the message of the newest AlertDialog after idling, so it throws if no dialog has
        // opened.
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun promotionsDialogAppliesAnItemPromotionAndRemovesIt() {
        open("classic-burger", signedIn = true)
        main.campaignLayout.performClick()
        idle()
        val coupons = dialogs().single() as AlertDialog
        // Picks the third entry, which the next assertions expect to be the Free Fries campaign.
        coupons.listView.performItemClick(null, 2, 0)
        coupons.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(500)
        assertEquals("Free Fries", main.campaignName.text.toString())
        assertTrue(shown(main.promotionalItemLayout))
        assertEquals("Fries", main.promoItem.namePromotion.text.toString())
        // Deleting the promotional item also clears the campaign.
        main.promoItem.promotionDelete.performClick()
        assertFalse(shown(main.promotionalItemLayout))
        assertEquals(null, state.campaign)
    }

    /** Picks the order type and store in the chooser, and a table number, then OK. */
    private fun choose(type: String, table: String = "") {
        main.containerOrderTypeMain.performClick()
        idle()
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        // Walks the dialog's whole view tree depth-first, because the wanted views may be nested
        // at any depth.
        fun all(view: View): List<View> = listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val views = all(chooser.window!!.decorView)
        // first throws if no radio button carries the text, so a renamed option fails here.
        listOf(type, "Olaya Street").forEach { name -> views.first { it is android.widget.RadioButton && it.text == name }.performClick() }
        (views.first { it is android.widget.EditText && it.hint == "Table number" } as android.widget.EditText).setText(table)
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun orderTypeRowShowsTheChoiceAndTheTableOrCar() {
        open("cola")
        // Before any choice the row shows a prompt. After dine-in it shows the store and table 7,
        // and the title stays Cart.
        assertEquals("Please tap here to pick an order type", main.orderTypeLocation.text.toString())
        choose("Dine-in", table = "7")
        assertEquals("Olaya Street", main.orderTypeLocation.text.toString())
        assertEquals("7", main.tableNumber.text.toString())
        assertEquals("Cart", activity.title.toString())
        choose("Curbside pickup")
        // Curbside hides the car row until a customer car is set and update redraws it.
        assertFalse(shown(main.curbsideLayout))
        state.customerCar = SoloBackend.getInstance().getCustomerCar("cust-sara")
        cart.update()
        assertTrue(shown(main.curbsideLayout))
        assertEquals("ABC 123", main.plateNumber.text.toString())
        main.changeVehicle.performClick()
        // Changing the vehicle starts VehiclePickerActivity.
        assertEquals("com.ixravel.main.VehiclePickerActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The panel slides as frames are drawn. */
    private fun settlePanel() = repeat(40) {
        idle(20)
        // computeScroll normally runs while drawing. Calling it here after each idle steps the
        // panel's slide, forty times.
        cart.binding.slidingPanel.computeScroll()
    }

    @Test
    fun scheduleIsPickedShownAndCleared() {
        open("cola")
        main.withSchedLayout.performClick()
        settlePanel()
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, cart.binding.slidingPanel.panelState)
        cart.binding.paymentSlidingPanel.cancelButton.performClick()
        settlePanel()
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, cart.binding.slidingPanel.panelState)
        main.withSchedLayout.performClick()
        // Confirm is clicked without settling the panel first.
        cart.binding.paymentSlidingPanel.confirmButton.performClick()
        assertTrue(main.schedTime.text.toString().startsWith("Order scheduled for:"))
        main.removeSched.performClick()
        assertFalse(shown(main.withSchedLayout))
    }

    @Test
    fun signedOutCheckoutSignsInThenPicksAnOrderTypeThenPlacesTheOrder() {
        open("cola")
        main.orderNotes.setText("no ice")
        main.placeOrder.performClick()
        idle()
        // Placing an order while signed out goes to sign-in first.
        assertEquals(R.id.nav_sign_in, navController.currentDestination!!.id)
        SessionManager.getInstance().signIn("sara@example.com", "secret1")
        // Posts checkout=true under RESULT_KEY on the host's child fragment manager, then pops
        // back. The cart then moves on to the order type screen.
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .setFragmentResult(navigation.FragmentResults.RESULT_KEY, android.os.Bundle().apply { putBoolean("checkout", true) })
        navController.popBackStack()
        idle()
        assertEquals(R.id.nav_order_type, navController.currentDestination!!.id)
        pickUpAtOlaya()
        // The same result after picking pickup leads to the order screen.
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .setFragmentResult(navigation.FragmentResults.RESULT_KEY, android.os.Bundle().apply { putBoolean("checkout", true) })
        idle()
        assertEquals(R.id.nav_order, navController.currentDestination!!.id)
        // The new order's id comes from the order screen's arguments, and the order is fetched
        // back to check its notes and items.
        val orderId = navController.currentBackStackEntry!!.arguments!!.getString("order_id")!!
        val order = SoloBackend.getInstance().getOrder(orderId)
        assertEquals("no ice", order.notes)
        assertEquals(listOf("cola"), order.items.map { it.id })
        assertTrue(state.cartItems.isEmpty())
        // A placed order empties the cart and hides the badge.
        assertFalse(shown(activity.findViewById(R.id.cart_badge)))
    }

    @Test
    fun backendErrorShowsAndPlaceOrderComesBack() {
        open("cola", signedIn = true)
        pickUpAtOlaya()
        // After setOffline, placing the order shows "No connection" in a dialog, and place order
        // is enabled again.
        SoloBackend.getInstance().setOffline("No connection")
        main.placeOrder.performClick()
        assertEquals("No connection", errorText())
        assertTrue(main.placeOrder.isEnabled)
    }

    @Test
    fun mukafaaShowsAsAMinusRowAndRemoveDropsIt() {
        open("classic-burger", signedIn = true)
        assertTrue(shown(main.mukafaaLayout))
        // A 3.00 reduction on the 18.00 burger gives 15.00, and removing it restores 18.00.
        assertEquals("-SAR 3.00", main.mukafaaSar.text.toString())
        assertEquals("SAR 15.00", main.totalPrice.text.toString())
        main.mukafaaRemove.performClick()
        assertFalse(shown(main.mukafaaLayout))
        assertEquals("SAR 18.00", main.totalPrice.text.toString())
    }

    @Test
    fun upsellOffersItemsNotInTheCartAndAddsThePick() {
        SessionManager.getInstance().signIn("sara@example.com", "secret1")
        activity = startApp()
        CartManager.addItem(activity, SoloBackend.getInstance().getMenuItem("cola"), null, 1.0, 0)
        activity.openCart()
        idle()
        // The upsell dialog is found as the AlertDialog whose list holds three entries.
        val upsell = dialogs().first { (it as AlertDialog).listView?.adapter?.count == 3 } as AlertDialog
        upsell.listView.performItemClick(null, 0, 0)
        idle()
        // The first offered item is added after the cola.
        assertEquals(listOf("cola", "classic-burger"), state.cartItems.map { it.id })
    }
}
