/*
 * Launcher activity that hosts the app's navigation graph and the home page. It loads
 * TranslationManager before the base setup, then resets the window title to the app name on screen
 * changes, except when a dialog opens or closes. On each resume it clears an expired cart, redraws
 * the badge and runs the registered cart listener. The open* methods navigate within the graph,
 * start NavigationActivity at a destination, or scroll the home page to a section;
 * onOrderTypeSelected is the path back from OrderTypeDialog.
 */
package com.ixravel.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavDestination
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.breath.androidapp.R
import com.ixravel.base.BaseActivity
import com.ixravel.cart.views.CartFragment
import com.ixravel.newmenu.views.NewMenuHomePageFragment
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.Campaign
import managers.PriceFormatter
import managers.SessionManager
import managers.TranslationManager
import navigation.MainNavigator
import androidx.viewpager2.widget.ViewPager2

/** The launcher: the home page and the screens it opens, in the app's navigation graph. */
class MainActivity : BaseActivity(), MainNavigator {
    /** The home page has no pager of its own; screens that ask for one find none. */
    val viewPager: ViewPager2? = null

    /**
     * Looked up on each access, so it always uses the current host fragment; the cast requires
     * nav_host_fragment to be a NavHostFragment.
     */
    private val navController get() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * The nav host's primary navigation fragment is the screen in front; this is null before the
     * host is attached.
     */
    private val shownFragment get() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Null whenever the screen in front is not the home page, which turns the home-only calls
     * below into no-ops.
     */
    private val homeFragment get() = shownFragment as? NewMenuHomePageFragment

    lateinit var binding: MainBinding

    class MainBinding(root: View) {
        val toolbar = NavigationActivity.ToolbarBinding(root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            TranslationManager.getInstance().load()
        } catch (e: SoloBackend.SoloException) {
            e.printStackTrace()
        }
        // Loaded before super.onCreate, so the base setup and everything after it see the loaded
        // data even when loading failed partway.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The decorView root lets the bindings find views anywhere in the window.
        binding = MainBinding(window.decorView)
        // screens that show a title set it once they are shown; a dialog opening or closing over one keeps it
        var last: NavDestination? = null
        // last starts as null, so the first screen shown always gets the app name.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination !is DialogFragmentNavigator.Destination && last !is DialogFragmentNavigator.Destination) title = getString(R.string.app_name)
            last = destination
        }
    }

    /**
     * Set by setCartListener; only one is kept, and a new one replaces the old.
     */
    private var cartListener: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        // Cleared first, so the badge below counts the cart as it is after expiry.
        TranslationManager.getInstance().clearExpiredCart(System.currentTimeMillis())
        updateCartBadge(TranslationManager.getInstance().cartItemCount)
        // Runs on every resume, including the first one after onCreate.
        cartListener?.invoke()
    }

    /** Called back when the app comes back to this screen, where the cart may have changed. */
    fun setCartListener(listener: () -> Unit) {
        cartListener = listener
    }

    /** Redraws the cart badge and the home page's cart state. */
    fun refreshCart() {
        updateCartBadge(TranslationManager.getInstance().cartItemCount)
        homeFragment?.update()
    }

    /** The id of the screen the navigation graph shows. */
    fun getCurrentDestinationId(): Int? = navController.currentDestination?.id

    fun updateCartBadge(count: Int) {
        // Throws if the layout has no cart_badge. A count of 3 shows the localized "3", and 0
        // hides the badge.
        val badge = findViewById<TextView>(R.id.cart_badge)!!
        badge.text = PriceFormatter.localizeNumber(count.toString())
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun showOrderTypeDialog() = navController.navigate(R.id.nav_order_type)

    /** After the order type chooser: a new store reloads the home menu, and the order type row is redrawn. */
    fun onOrderTypeSelected(previousStoreId: String?) {
        (shownFragment as? CartFragment)?.update()
        // Without the home page in front there is nothing more to update; a store change flags it
        // to reload and records the old store id, and onOrderTypeUpdated runs either way.
        val home = homeFragment ?: return
        if (previousStoreId != TranslationManager.getSelectedStoreId()) {
            home.reloadPending = true
            home.lastStoreId = previousStoreId
        }
        home.onOrderTypeUpdated()
    }

    /**
     * The destination id travels as the "navigation" extra, which NavigationActivity reads as its
     * start destination; the other extras become that screen's arguments.
     */
    private fun openInNavigation(destination: Int, extras: Bundle = Bundle()) =
        startActivity(Intent(this, NavigationActivity::class.java).putExtras(extras).putExtra("navigation", destination))

    fun openFavorites() = openInNavigation(R.id.nav_favorites)

    /** The customer's latest order, or a word that there is none. */
    fun openOrderHistory() {
        val orderId = SoloBackend.getInstance().getLatestOrderId(SessionManager.getInstance().customer?.id)
        // With no latest order id a message is shown; otherwise the order screen opens with the id
        // under "order_id".
        if (orderId == null) showMessage(TranslationManager.getInstance().getTranslation("no_orders_yet", "You have no orders yet"))
        else navController.navigate(R.id.nav_order, Bundle().apply { putString("order_id", orderId) })
    }

    /** The signed-in customer's loyalty points. */
    fun openLoyalty() {
        // When no one is signed in, the sign-in screen opens instead.
        val customer = SessionManager.getInstance().customer ?: return openAccount()
        val points = SoloBackend.getInstance().getLoyaltyPoints(customer.id)
        // For example, 120 points replace "(x)" in "You have (x) points" with the localized 120.
        showMessage(TranslationManager.getInstance().getTranslation("your_points", "You have (x) points")
            .replace("(x)", PriceFormatter.localizeNumber(points.toString())))
    }

    fun openFeedback() = navController.navigate(R.id.nav_feedback)

    fun openAccount() = navController.navigate(R.id.nav_sign_in)

    fun openCart() = navController.navigate(R.id.nav_cart)

    fun openStores() = showOrderTypeDialog()

    fun openMenu() = scrollHomeTo { it.binding.categoriesLabel }

    fun openBestSellers() = scrollHomeTo { it.binding.popularNowLabel }

    fun openPromotions() = scrollHomeTo { it.binding.couponLabel }

    private fun scrollHomeTo(section: (NewMenuHomePageFragment) -> View) {
        // Does nothing unless the home page is in front; otherwise it smooth-scrolls to the chosen
        // label's top position.
        val home = homeFragment ?: return
        (home.binding.nestedScrollView as NestedScrollView).smoothScrollTo(0, section(home).top)
    }

    /** The item's picture shrinks toward the cart and comes back. */
    fun animateToCart(imageView: ImageView, imageUrl: String?) {
        // Over 300 ms the view shrinks to 30% scale and opacity, then snaps back to full, so the
        // same view can be animated again.
        imageView.animate().scaleX(0.3f).scaleY(0.3f).alpha(0.3f).setDuration(300).withEndAction {
            imageView.scaleX = 1f
            imageView.scaleY = 1f
            imageView.alpha = 1f
        }.start()
    }

    fun showCouponDialog(campaign: Campaign) {
        // The code is added after a blank line below the description.
        AlertDialog.Builder(this)
            .setTitle(campaign.attributes.name)
            .setMessage(campaign.attributes.description + "\n\n" + campaign.attributes.code)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
