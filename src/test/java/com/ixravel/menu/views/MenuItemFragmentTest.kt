/*
 * Robolectric tests for MenuItemFragment, which each reach the screen through NavigationActivity
 * and check it against the menu, cart, favourites and sessions held by SoloBackend. Every test
 * calls open, which first launches MainActivity through startApp and then builds a
 * NavigationActivity whose intent names the menu item destination. The fragment and binding
 * getters look the current fragment up again on each read, so after a second open in one test they
 * read the newest activity. AppTest nulls the singletons before each test, so a cart, language or
 * sign-in set in one test never carries into the next.
 */
package com.ixravel.menu.views

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.breath.androidapp.R
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.SoloBackend
import managers.LanguageManager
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
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class MenuItemFragmentTest : AppTest() {
    private lateinit var activity: NavigationActivity
    /**
     * The NavHostFragment's child manager holds the current destination as its primary navigation
     * fragment. Because this is a getter, it always reads the activity assigned by the latest
     * open.
     */
    private val fragment get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as MenuItemFragment
    private val binding get() = fragment.binding
    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden. The visibility of the
     * parents is not checked.
     */
    private fun shown(view: View) = view.visibility == View.VISIBLE

    /** Opens the item as the home page does: NavigationActivity on the menu item screen. */
    private fun open(itemId: String, categoryId: String = "") {
        // The returned MainActivity is not kept; launching it first lets the app's own startup run
        // against the freshly reset singletons before the item screen is built.
        startApp()
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("navigation", R.id.nav_menu_item).putExtra("menu_category_id", categoryId)
            .putExtra("menu_item_id", itemId).putExtra("cart_menu_item_position", -1)
        activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        // Runs the work the new activity and fragment posted, so the views are filled before the
        // assertions read them.
        idle()
    }

    @Test
    fun openingAnItemShowsItsDetails() {
        open("classic-burger", "cat-burgers")
        assertEquals("Classic Burger", binding.name.text.toString())
        assertEquals("540 cal", binding.calories.text.toString())
        assertEquals("SAR 18.00", binding.total.text.toString())
        assertFalse(shown(binding.soldout))
        // A second open replaces activity, so binding now reads the brownie's screen, which must
        // show sold out and disable add.
        open("brownie")
        assertTrue(shown(binding.soldout) && !binding.add.isEnabled)
    }

    @Test
    fun sizesUseTheSegmentedControlTheListOrNothing() {
        open("classic-burger")
        // classic-burger uses the segmented card with two sizes, so the third segment stays
        // hidden; choosing the second raises the total to SAR 25.00.
        assertTrue(shown(binding.sizesCard) && !shown(binding.sizeThird))
        binding.sizeSecond.performClick()
        assertEquals("SAR 25.00", binding.total.text.toString())
        open("chicken-burger")
        assertTrue(shown(binding.sizeThird))
        open("cola")
        // cola has five sizes, so they are shown as a list and the segmented card is hidden.
        assertTrue(!shown(binding.sizesCard) && shown(binding.sizesRecyclerView))
        assertEquals(5, binding.sizesRecyclerView.adapter!!.itemCount)
        // Position 4 is the fifth and last row; tapping it must price the item at that size, SAR
        // 11.00.
        binding.sizesRecyclerView.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("SAR 11.00", binding.total.text.toString())
        // sundae and veggie-burger show no size card at all, while orange-juice shows it.
        open("sundae")
        assertFalse(shown(binding.sizesCard))
        open("veggie-burger")
        assertFalse(shown(binding.sizesCard))
        open("orange-juice")
        assertTrue(shown(binding.sizesCard))
    }

    @Test
    fun rightToLeftMirrorsTheSizes() {
        // The language is set before open, so the screen is built right to left. The first segment
        // then reads Double and the selected index is 1.
        LanguageManager.getInstance().language = "ar"
        open("classic-burger")
        assertEquals("Double", binding.sizeFirst.text.toString())
        assertEquals(1, binding.sizesSegmented.position)
    }

    @Test
    fun comboShowsComponentsAndTheMealDealTabsSwitchToTheSandwich() {
        open("burger-meal")
        assertEquals(3, binding.combosList.adapter!!.itemCount)
        // Row 1 of the combo list is the second component. Its child 1 is a RadioGroup, and
        // tapping that group's second button must mark items[1] of components[1] selected in
        // combo[0].
        val side = binding.combosList.findViewHolderForAdapterPosition(1)!!.itemView
        ((side as android.view.ViewGroup).getChildAt(1) as RadioGroup).getChildAt(1).performClick()
        assertTrue(fragment.menuPresenter.menuItem.combo[0].components[1].items[1].selected)
        // The sandwich-only tab swaps the presenter's item to classic-burger, so the total drops
        // to the burger alone and the combo list hides. The meal-deal tab then restores SAR 32.00.
        binding.mealDealsTabs.sandwichOnlyButton.performClick()
        assertEquals("classic-burger", fragment.menuPresenter.menuItem.id)
        assertEquals("SAR 18.00", binding.total.text.toString())
        assertFalse(shown(binding.combosList))
        binding.mealDealsTabs.mealDealButton.performClick()
        assertEquals("SAR 32.00", binding.total.text.toString())
    }

    @Test
    fun quantityStopsAtOneAndMultipliesTheTotal() {
        open("fries")
        // fries cost SAR 7.00 each, so one plus makes quantity 2 and a total of 2 × 7 = 14.00.
        binding.plus.performClick()
        assertEquals("2", binding.quantity.text.toString())
        assertEquals("SAR 14.00", binding.total.text.toString())
        // Two minus taps from 2 must stop at 1 rather than 0, and minus then stops taking clicks.
        binding.minus.performClick()
        binding.minus.performClick()
        assertEquals("1", binding.quantity.text.toString())
        assertFalse(binding.minus.isClickable)
    }

    @Test
    fun notesDoneKeepsTheNoteOnTheItem() {
        open("fries")
        binding.etItemNotes.setText("extra salt")
        // Sending IME_ACTION_DONE acts as the keyboard's done key. The note is read back from the
        // presenter's item, not from the text field.
        binding.etItemNotes.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("extra salt", fragment.menuPresenter.menuItem.attributes.notes)
    }

    @Test
    fun addPutsTheConfiguredItemInTheCartAndCloses() {
        open("chicken-burger")
        // Third size, then quantity 2, then add. The cart must hold one line with quantity 2 and
        // chicken-large as its one selected size. The header badge counts the quantity (2), and
        // the activity finishes.
        binding.sizeThird.performClick()
        binding.plus.performClick()
        binding.add.performClick()
        val line = TranslationManager.getInstance().cartItems.single()
        assertEquals(2, line.attributes.quantity)
        assertEquals("chicken-large", line.sizes.modifierItems.single { it.attributes.isSelected }.id)
        assertEquals("2", activity.binding.header.cartCount.text.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingRequiredOptionShowsTheErrorAndAddsNothing() {
        // garden-salad is opened with a required option left unchosen. Add must leave the cart
        // empty and show an AlertDialog whose message view holds the error text.
        open("garden-salad")
        binding.add.performClick()
        assertTrue(TranslationManager.getInstance().cartItems.isEmpty())
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!
        assertEquals("Please select all the required options to order this item.", message.text.toString())
    }

    @Test
    fun editingACartLineShowsItAndReplacesIt() {
        // This test skips open and stays in MainActivity's own nav host. The cart already holds a
        // fries line with a note, which the test expects to show quantity 3.
        val main = startApp()
        val backend = SoloBackend.getInstance()
        managers.CartManager.addItem(main, backend.getMenuItem("fries").apply { attributes.notes = "no salt" }, null, 3.0, 0)
        val navController = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Position 0 loads the first cart line into the screen. After plus and add, the cart must
        // still hold a single line, now with quantity 4, so the line is replaced rather than a new
        // one added.
        navController.navigate(R.id.nav_menu_item, Bundle().apply { putInt("cart_menu_item_position", 0) })
        idle()
        val edit = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as MenuItemFragment
        assertEquals("3", edit.binding.quantity.text.toString())
        assertEquals("no salt", edit.binding.etItemNotes.text.toString())
        edit.binding.plus.performClick()
        edit.binding.add.performClick()
        assertEquals(4, TranslationManager.getInstance().cartItems.single().attributes.quantity)
    }

    @Test
    fun heartShowsAndTogglesTheCustomersFavorite() {
        // The customer is signed in before open, so classic-burger is drawn as a favourite with
        // the filter named red.
        SessionManager.getInstance().signIn("sara@example.com", "secret1")
        open("classic-burger")
        val red = PorterDuffColorFilter(Color.parseColor("#F22424"), PorterDuff.Mode.SRC_ATOP)
        assertEquals(red, binding.favoriteIcon.colorFilter)
        binding.favoriteCard.performClick()
        // cust-sara is the signed-in customer's id in the backend. After the tap the favourites
        // are cola and sundae, so classic-burger was removed and the icon takes the other filter.
        assertEquals(listOf("cola", "sundae"), SoloBackend.getInstance().getFavorites("cust-sara").map { it.menuItem.id })
        assertEquals(PorterDuffColorFilter(Color.parseColor("#DEDEDE"), PorterDuff.Mode.SRC_ATOP), binding.favoriteIcon.colorFilter)
    }

    @Test
    fun expiredSessionLogsOut() {
        SessionManager.getInstance().signIn("sara@example.com", "secret1")
        open("cola")
        // expireSessions clears the backend's sessions, so the favourite tap fails with
        // SessionExpiredException. The screen must then sign the customer out and start
        // MainActivity.
        SoloBackend.getInstance().expireSessions()
        binding.favoriteCard.performClick()
        assertFalse(SessionManager.getInstance().isLoggedIn)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
