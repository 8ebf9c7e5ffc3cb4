/*
 * Drives the favorites screen under Robolectric. Each test signs a customer in, starts the app,
 * opens favorites from the home activity, then inspects the hosted FavoritesFragment through its
 * binding. open() installs a recording analytics tracker, so the events list holds every event
 * logged after that point. The fragment and binding getters look the fragment up again on every
 * read, so they follow the nav host after a destination change.
 */
package com.ixravel.favorites

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsManager
import com.breath.androidapp.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.SoloBackend
import managers.SessionManager
import managers.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import state.AnalyticsState
import testutil.AppTest
import tracking.EventTracker

@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest : AppTest() {
    private lateinit var activity: NavigationActivity
    private val events = ArrayList<Pair<String, Bundle>>()
    /**
     * The nav host's primary fragment is cast here, so reading this while another destination is
     * current throws ClassCastException; the navigation test reads the NavController instead.
     */
    private val fragment get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as FavoritesFragment
    private val binding get() = fragment.binding
    private fun shown(view: View) = view.visibility == View.VISIBLE

    /** Signs in, then opens favorites from home's "view all", as the app does. */
    private fun open(email: String = "sara@example.com", password: String = "secret1", offline: Boolean = false) {
        // Signing in before startApp means the app starts with this customer's session already
        // set.
        SessionManager.getInstance().signIn(email, password)
        val main = startApp()
        // Going offline only after startApp lets the start itself load; only what loads after this
        // point meets the offline backend.
        if (offline) SoloBackend.getInstance().setOffline("No connection")
        // The tracker is swapped in after startApp, so events logged during the start itself are
        // not recorded.
        AnalyticsManager.tracker = object : EventTracker(main) {
            override fun logEvent(eventName: String, params: Bundle) { events += eventName to params }
        }
        main.openFavorites()
        // Robolectric records the intent that main started instead of launching it, so
        // NavigationActivity is built from that exact intent and set up here.
        activity = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
    }

    @Test
    fun listShowsTheCustomersFavoritesAndLogsTheView() {
        open()
        assertEquals(3, binding.recyclerView.adapter!!.itemCount)
        assertTrue(shown(binding.recyclerView) && !shown(binding.loadingOverlay) && !shown(binding.emptyStateView))
        // single fails unless exactly one MyFavoritesView event was logged, so a duplicate view
        // log also breaks the test.
        assertEquals("cust-sara", events.single { it.first == "MyFavoritesView" }.second.getString("User ID"))
    }

    @Test
    fun customerWithNoneSeesTheEmptyState() {
        open("omar@example.com", "secret2")
        assertTrue(shown(binding.emptyStateView) && !shown(binding.recyclerView))
        assertEquals("No favorites available", binding.emptyTitleText.text.toString())
    }

    @Test
    fun searchFiltersByNameAndClearingShowsAll() {
        open()
        binding.searchField.setText("burger")
        assertEquals(1, binding.recyclerView.adapter!!.itemCount)
        binding.searchField.setText("pizza")
        // "pizza" matches none of the three favorites, so the list hides and the no-results
        // description shows.
        assertTrue(shown(binding.emptyDescriptionText) && !shown(binding.recyclerView))
        binding.searchField.setText("")
        assertEquals(3, binding.recyclerView.adapter!!.itemCount)
        val keyboard = activity.getSystemService(InputMethodManager::class.java)!!
        // The keyboard is shown first so the search action can be seen to hide it.
        keyboard.showSoftInput(binding.searchField, 0)
        binding.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun tappingAFavoriteOpensItsItem() {
        open()
        // Position 2 is the third favorite, which the arguments below identify as the sundae in
        // the desserts category.
        binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.nav_menu_item, navController.currentDestination!!.id)
        val args = navController.currentBackStackEntry!!.arguments!!
        assertEquals("sundae", args.getString("menu_item_id"))
        assertEquals("cat-desserts", args.getString("menu_category_id"))
        assertEquals(-1, args.getInt("cart_menu_item_position"))
        // Back must pop the item screen and land on favorites again, not close the activity.
        activity.onBackPressed()
        idle()
        assertEquals(R.id.nav_favorites, navController.currentDestination!!.id)
    }

    @Test
    fun addButtonPutsTheFavoriteInTheCartAndOpensTheCartSheet() {
        open()
        // Clicks the row's item_add button rather than the row itself; position 1 is the cola.
        binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_add)!!.performClick()
        idle()
        assertEquals("cola", TranslationManager.getInstance().cartItems.single().id)
        assertEquals("Added to your cart", ShadowToast.getTextOfLatestToast())
        assertEquals("1", activity.binding.header.cartCount.text.toString())
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
        assertEquals("cola", AnalyticsState.addToCartParams!!.getString("item_id"))
        // The add also vibrates the device, and the Vibrator shadow reports the last vibration's
        // length, 500 ms.
        assertEquals(500L, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator::class.java)).milliseconds)
    }

    @Test
    fun backendErrorShowsADialogWhoseOkClosesTheScreen() {
        open(offline = true)
        // With the backend offline, loading favorites ends in an AlertDialog whose positive button
        // finishes the activity.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun headerButtonGoesBack() {
        open()
        activity.binding.header.headerButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
