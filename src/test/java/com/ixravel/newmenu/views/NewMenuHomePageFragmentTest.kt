/*
 * Robolectric tests for the home page fragment hosted in MainActivity. They check what its first
 * load draws from SoloBackend, how its sliders, search, order type chooser, quick add and
 * shortcuts behave, and how it handles offline and signed-in states. start signs in before
 * launching, so the first load already sees a customer. It then dismisses whatever AlertDialog the
 * launch left up, so later getLatestDialog calls find the dialog under test. Failures are set with
 * setOffline before or after start. The solo.homeScreenDesign property is read when SoloBackend is
 * built and picks the home design.
 */
package com.ixravel.newmenu.views

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.breath.androidapp.R
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.OrderType
import managers.LanguageManager
import managers.SessionManager
import managers.TranslationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import state.AnalyticsState
import testutil.AppTest
import newmenu.RecentlyViewedRepository

@RunWith(RobolectricTestRunner::class)
class NewMenuHomePageFragmentTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * A getter, so it always finds the fragment currently shown in the nav host. After navigating
     * away and back it gives the new instance.
     */
    private val home get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as NewMenuHomePageFragment
    private val binding get() = home.binding
    private val navController get() =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun start(signedIn: Boolean = false) {
        // Signing in through SessionManager happens before startApp, so the favourites and
        // order-again sections can load on the first visit.
        if (signedIn) SessionManager.getInstance().signIn("sara@example.com", "secret1")
        activity = startApp()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.dismiss()
        idle()
    }

    private fun shown(view: View) = view.visibility == View.VISIBLE

    @After
    fun resetDesign() { System.clearProperty("solo.homeScreenDesign") }

    @Test
    fun firstLoadFillsEverySectionFromTheBackend() {
        start()
        assertFalse(shown(binding.blocker))
        assertEquals(4, binding.tabsLayout.tabCount)
        // The expected counts follow the backend's data: three top slides, two mid slides, three
        // unexpired campaigns, and best sellers ranked by quantity sold across kept orders.
        assertEquals(3, binding.sliderViewPager.adapter!!.itemCount)
        assertEquals(2, binding.midSliderViewPager.adapter!!.itemCount)
        assertEquals(3, binding.couponsItemList.adapter!!.itemCount)
        assertEquals(listOf("cola", "classic-burger", "fries"), home.menuPresenter.bestSellers.take(3).map { it.id })
        assertTrue(shown(binding.popularNowItemList))
        assertFalse(shown(binding.favoritesItemList) || shown(binding.orderAgainItemList))
        val page = binding.sliderViewPager.currentItem
        // Three seconds of looper time must move the top slider one page on. The modulo wraps the
        // last page, 2, back to 0.
        idle(3000)
        assertEquals((page + 1) % 3, binding.sliderViewPager.currentItem)
    }

    @Test
    fun slidersStopWhileHomeIsLeftAndRunAgainOnReturn() {
        start()
        // Keeps the binding of the home view being left, so the sliders are read through this old
        // reference while the cart is shown.
        val left = binding
        val pages = listOf(left.sliderViewPager.currentItem, left.midSliderViewPager.currentItem)
        activity.openCart()
        idle(4000)
        // Four seconds is longer than one advance period, yet neither slider may have moved while
        // home was left.
        assertEquals(pages, listOf(left.sliderViewPager.currentItem, left.midSliderViewPager.currentItem))
        activity.onBackPressed()
        idle()
        // After back, binding reads the home view shown now, whose top slider must advance again
        // within three seconds.
        val page = binding.sliderViewPager.currentItem
        idle(3000)
        assertEquals((page + 1) % 3, binding.sliderViewPager.currentItem)
    }

    @Test
    fun signedInFirstLoadShowsFavoritesAndOrderAgain() {
        start(signedIn = true)
        assertEquals(3, binding.favoritesItemList.adapter!!.itemCount)
        assertEquals(listOf("chicken-burger", "cola", "classic-burger", "fries"), home.menuPresenter.recentOrders.map { it.id })
        assertTrue(shown(binding.orderAgainItemList) && shown(binding.favoritesLabel))
    }

    @Test
    fun backendErrorHidesTheLoadersAndShowsTheMessage() {
        // Offline before start, so every first-load call throws SoloException with this message.
        // The test expects it as a toast, with the shimmer and blocker hidden and the lists left
        // hidden.
        SoloBackend.getInstance().setOffline("No connection")
        start()
        assertFalse(shown(binding.blocker) || shown(binding.newMenuItemShimmer))
        assertEquals("No connection", ShadowToast.getTextOfLatestToast())
        assertFalse(shown(binding.couponsItemList) || shown(binding.popularNowItemList))
    }

    @Test
    fun laterVisitDrawsTheCacheAndAChangedStoreReloadsTheMenu() {
        start(signedIn = true)
        // The backend goes offline after a signed-in first load. Going to sign-in and back must
        // redraw the tabs and favourites from what home already holds, with no toast.
        SoloBackend.getInstance().setOffline("No connection")
        navController.navigate(R.id.nav_sign_in)
        idle()
        activity.onBackPressed()
        idle()
        assertEquals(4, binding.tabsLayout.tabCount)
        assertEquals(3, binding.favoritesItemList.adapter!!.itemCount)
        assertNull(ShadowToast.getTextOfLatestToast())

        // A different store is chosen while still offline. onOrderTypeSelected must then try to
        // reload the menu, and the failed reload's message is shown.
        TranslationManager.getInstance().selectedStore = com.ixravel.solosdk.api.models.objects.Store().apply { id = "store-olaya" }
        activity.onOrderTypeSelected(null)
        idle()
        assertEquals("No connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchOpensFindsShowsEmptyAndCloses() {
        start()
        binding.cardSearch.performClick()
        // Setting the text runs the search. burger matches four items by name, pizza matches none
        // and shows the empty layout, and clearing the text closes the results and the close card.
        binding.searchText.setText("burger")
        idle()
        assertTrue(shown(binding.withSearchLayout))
        assertEquals(4, binding.menuItemsSearchList.adapter!!.itemCount)
        binding.searchText.setText("pizza")
        assertTrue(shown(binding.searchEmptyLayout))
        binding.searchText.setText("")
        assertFalse(shown(binding.withSearchLayout) || shown(binding.cardClose))
    }

    @Test
    fun orderTypeRowShowsTheChoiceMadeInTheChooser() {
        start()
        assertEquals("SELECT ORDER TYPE", binding.orderType.text.toString())
        binding.cardOrderType.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The test taps the radio buttons with ids 1 and 100 in the chooser and confirms. The
        // order type must then be pickup and the row must name the chosen branch.
        dialog.findViewById<android.widget.RadioButton>(1)!!.performClick()
        dialog.findViewById<android.widget.RadioButton>(100)!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(OrderType.PICKUP, TranslationManager.getInstance().orderType)
        assertEquals("PICK UP FROM:", binding.orderType.text.toString())
        assertEquals("Olaya Street", binding.branchName.text.toString())
        assertTrue(binding.cardOrderType.isEnabled)
    }

    @Test
    fun openingAnItemStartsTheMenuItemScreenAndRecordsIt() {
        start()
        // The first CategoryPageFragment is the open category page; its root view is the item
        // list, and row 1 there is chicken-burger in cat-burgers.
        val page = home.childFragmentManager.fragments.first { it is com.ixravel.newmenu.adapter.MenuCategoryPagerAdapter.CategoryPageFragment }
        val list = page.requireView() as androidx.recyclerview.widget.RecyclerView
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, intent.component!!.className)
        assertEquals(R.id.nav_menu_item, intent.getIntExtra("navigation", 0))
        assertEquals("cat-burgers", intent.getStringExtra("menu_category_id"))
        assertEquals("chicken-burger", intent.getStringExtra("menu_item_id"))
        // The 300 ms sleep lets the recently-viewed entry be written before load reads it back.
        Thread.sleep(300)
        assertEquals(listOf("chicken-burger"), RecentlyViewedRepository.getInstance().load(activity))
    }

    @Test
    fun quickAddPutsTheItemInTheCartAndUpdatesBadgeAndTotal() {
        start()
        val first = binding.popularNowItemList.findViewHolderForAdapterPosition(0)!!.itemView
        // Quick add on the first popular item, cola, puts it in the cart at its Small size. The
        // test then expects a toast, badge 1, a total of SAR 6.00, analytics naming cola, and a
        // 500 ms vibration.
        first.findViewById<View>(R.id.item_add)!!.performClick()
        idle()
        val line = TranslationManager.getInstance().cartItems.single()
        assertEquals("Small", line.sizes.modifierItems.single { it.attributes.isSelected }.attributes.translatedName.english)
        assertEquals("Item added to cart", ShadowToast.getTextOfLatestToast())
        assertEquals("1", activity.findViewById<TextView>(R.id.cart_badge)!!.text.toString())
        assertEquals("TOTAL SAR 6.00", binding.totalPrice.text.toString())
        assertEquals("cola", AnalyticsState.addToCartParams!!.getString("item_id"))
        assertEquals(500L, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator::class.java)).milliseconds)

        // After switching to Arabic, a second add doubles the total to 12.00. The total must now
        // be written in Arabic-Indic digits with the words reordered.
        LanguageManager.getInstance().language = "ar"
        first.findViewById<View>(R.id.item_add)!!.performClick()
        idle()
        assertEquals("١٢.٠٠ SAR TOTAL", binding.totalPrice.text.toString())
    }

    @Test
    fun pendingItemIsAddedOnceOnTheNextUpdate() {
        start()
        val backend = SoloBackend.getInstance()
        // Category 2 of the menu is set as the pending category and fries as the pending item. Two
        // update calls in a row must still add the item only once and clear pendingMenuItem.
        TranslationManager.getInstance().setPendingMenuCategory(backend.getMenu(null)[2])
        TranslationManager.getInstance().setPendingMenuItem(backend.getMenuItem("fries"))
        home.update()
        home.update()
        idle()
        assertEquals(1, TranslationManager.getInstance().cartItemCount)
        assertNull(TranslationManager.getInstance().pendingMenuItem)
    }

    @Test
    fun homePopupOpensOnceAndItsButtonOpensTheItem() {
        // Unlike start, this launch leaves the home popup up. Its positive button must open
        // burger-meal and clear homePopup so it does not show again.
        activity = startApp()
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(popup.isShowing)
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("burger-meal", shadowOf(activity).nextStartedActivity.getStringExtra("menu_item_id"))
        assertNull(TranslationManager.getInstance().homePopup)
    }

    @Test
    fun couponTapOpensTheCouponDialog() {
        start()
        binding.couponsItemList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("WELCOME10"))
    }

    @Test
    fun shortcutsOpenTheirScreens() {
        start(signedIn = true)
        // Favourites opens NavigationActivity with a navigation extra, and feedback opens its own
        // activity. History, account and cart navigate inside MainActivity, with back pressed
        // between them so each tap starts from home.
        binding.tvViewAllFavorites.performClick()
        assertEquals(R.id.nav_favorites, shadowOf(activity).nextStartedActivity.getIntExtra("navigation", 0))
        binding.feedback.performClick()
        assertEquals("com.ixravel.feedback.FeedbackActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        binding.history.performClick()
        idle()
        assertEquals(R.id.nav_order, navController.currentDestination!!.id)
        // For the signed-in customer, history opens order 1002 and passes its id as the order_id
        // argument.
        assertEquals("1002", navController.currentBackStackEntry!!.arguments!!.getString("order_id"))
        activity.onBackPressed()
        idle()
        binding.account.performClick()
        idle()
        assertEquals(R.id.nav_sign_in, navController.currentDestination!!.id)
        activity.onBackPressed()
        idle()
        binding.cart.performClick()
        idle()
        assertEquals(R.id.nav_cart, navController.currentDestination!!.id)
    }

    @Test
    fun optionFourDesignShowsItsTilesInsteadOfTheAppBar() {
        // Set before start, so the SoloBackend built during launch swaps this design into its
        // settings. option-4 hides the app bar and shows its own tiles, and the find-branches tile
        // goes to the order-type screen.
        System.setProperty("solo.homeScreenDesign", "option-4")
        start()
        assertFalse(shown(binding.appBarLayout))
        assertTrue(shown(binding.homeOption4.root))
        binding.homeOption4.findBranches.performClick()
        idle()
        assertEquals(R.id.nav_order_type, navController.currentDestination!!.id)
    }
}
