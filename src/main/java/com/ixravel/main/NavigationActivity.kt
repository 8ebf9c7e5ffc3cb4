/*
 * Second activity that shows a single destination of the navigation graph, chosen by the intent.
 * On a fresh start it inflates the graph, sets the start destination from the "navigation" extra
 * and passes all intent extras as the start arguments. After recreation the NavHostFragment keeps
 * its own restored state. It also keeps a header cart count up to date and can show a bottom sheet
 * with a cart summary.
 */
package com.ixravel.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.breath.androidapp.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixravel.base.BaseActivity
import databinding.required
import managers.PriceFormatter
import managers.TranslationManager
import managers.CartManager

/** Hosts one screen of the navigation graph: the extra "navigation" names it, the other extras are its arguments. */
class NavigationActivity : BaseActivity() {
    lateinit var binding: NavigationBinding
    /** One screen at a time here, so no pager. */
    val viewPager: ViewPager2? = null

    private val navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        binding = NavigationBinding(window.decorView)
        // Only on a fresh start; a recreated controller already has its graph and back stack.
        if (savedInstanceState == null) {
            val graph = navHost.navController.navInflater.inflate(R.xml.nav_graph)
            // Defaults to the home screen when the extra is missing.
            graph.startDestination = intent.getIntExtra("navigation", R.id.nav_home)
            navHost.navController.setGraph(graph, intent.extras)
        }
        // Runs on every creation, so the count is right after a restore as well.
        refreshCart()
    }

    /** The id of the screen the navigation graph shows. */
    fun getCurrentDestinationId(): Int? = navHost.navController.currentDestination?.id

    /** Shows the cart's item count in the header. */
    fun refreshCart() {
        val count = TranslationManager.getInstance().cartItemCount
        binding.header.cartCount.text = PriceFormatter.localizeNumber(count.toString())
        binding.header.cartCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** A sheet with the cart's count and total, and a button to the cart. */
    fun showCartBottomSheet() {
        val state = TranslationManager.getInstance()
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.cart_sheet)
        // The line reads: localized item count, a middle dot, the translated total label, and the
        // formatted cart total.
        sheet.findViewById<TextView>(R.id.cart_sheet_summary)!!.text =
            "${PriceFormatter.localizeNumber(state.cartItemCount.toString())} · ${state.getTranslation("total", "TOTAL")} ${PriceFormatter.formatPrice(CartManager.cartTotal())}"
        sheet.findViewById<Button>(R.id.cart_sheet_view_bag)!!.apply {
            text = state.getTranslation("view_bag_caps")
            setOnClickListener {
                // Dismissed before navigating, so the sheet does not stay over the cart screen.
                sheet.dismiss()
                navHost.navController.navigate(R.id.nav_cart)
            }
        }
        sheet.show()
    }

    class NavigationBinding(root: View) {
        val header = HeaderBinding(root)
        val toolbar = ToolbarBinding(root)
    }

    /** The bar's call button, for the driver of the order shown. */
    class ToolbarBinding(root: View) {
        val callButton: View = root.required(R.id.call_button)
    }

    class HeaderBinding(root: View) {
        val headerButton: View = root.required(R.id.header_button)
        val title: TextView = root.required(R.id.header_title)
        val cartCount: TextView = root.required(R.id.header_cart_count)
    }
}
