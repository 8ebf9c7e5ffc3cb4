/*
 * Looks up every view of the menu home layout by id as soon as the binding is built, so a layout
 * that lacks one fails at once rather than at first use. Each lookup goes through required, which
 * runs findViewById on the given view and its descendants. When an id is missing it throws a
 * NullPointerException naming the resource. The option-4 block gets its own HomeOption4Binding,
 * whose lookups search only below the home_option4 view. Outside code can only build
 * MenuHomeBinding through bind, because its constructor is private.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.breath.androidapp.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/** The views of fragment_menu_new_home_page. */
class MenuHomeBinding private constructor(val root: View) {
    /**
     * Properties initialise in declaration order, so the first missing id stops the constructor
     * and no half-filled binding is ever returned. The declared type only sets what required casts
     * to, so a view of another class fails with a ClassCastException on assignment.
     */
    val nestedScrollView: View = root.required(R.id.nested_scroll_view)
    val blocker: View = root.required(R.id.blocker)
    val appBarLayout: View = root.required(R.id.appBarLayout)
    val cardPickupContainer: View = root.required(R.id.card_pickup_container)
    val cardOrderType: View = root.required(R.id.card_order_type)
    val orderType: TextView = root.required(R.id.order_type)
    val branchName: TextView = root.required(R.id.branch_name)
    val cardSearchContainer: View = root.required(R.id.card_search_container)
    val cardSearch: View = root.required(R.id.card_search)
    val searchText: EditText = root.required(R.id.search_text)
    val cardClose: View = root.required(R.id.card_close)
    val cart: View = root.required(R.id.cart)
    val cartIcon: View = root.required(R.id.cart_icon)
    val cartQuantity: TextView = root.required(R.id.cart_quantity)
    /**
     * Both the no-search and with-search layouts are bound here; this class does not set which of
     * them is visible.
     */
    val noSearchLayout: View = root.required(R.id.no_search_layout)
    val withSearchLayout: View = root.required(R.id.with_search_layout)
    val menuItemsSearchList: RecyclerView = root.required(R.id.menu_items_search_list)
    val newMenuItemSearchShimmer: ShimmerFrameLayout = root.required(R.id.new_menu_item_search_shimmer)
    val searchEmptyLayout: View = root.required(R.id.search_empty_layout)
    val searchEmptyText: TextView = root.required(R.id.search_empty_text)
    val searchEmptyTextDesc: TextView = root.required(R.id.search_empty_text_desc)
    val newMenuItemShimmer: ShimmerFrameLayout = root.required(R.id.new_menu_item_shimmer)
    val sliderViewPager: ViewPager2 = root.required(R.id.slider_view_pager)
    val dotsIndicator: DotsIndicator = root.required(R.id.dots_indicator)
    /**
     * The home_option4 view is found first, and its child views are then looked up inside it, so
     * those ids must lie within that view.
     */
    val homeOption4: HomeOption4Binding = HomeOption4Binding(root.required(R.id.home_option4))
    val history: View = root.required(R.id.history)
    val historyLabel: TextView = root.required(R.id.history_label)
    val feedback: View = root.required(R.id.feedback)
    val feedbackLabel: TextView = root.required(R.id.feedback_label)
    val account: View = root.required(R.id.account)
    val accountLabel: TextView = root.required(R.id.account_label)
    val browseMenu: View = root.required(R.id.browse_menu)
    val browseMenuLabel: TextView = root.required(R.id.browse_menu_label)
    val couponLabel: TextView = root.required(R.id.coupon_label)
    val couponsItemList: RecyclerView = root.required(R.id.coupons_item_list)
    val favoritesLabel: TextView = root.required(R.id.favorites_label)
    val tvViewAllFavorites: TextView = root.required(R.id.tv_view_all_favorites)
    val favoritesItemList: RecyclerView = root.required(R.id.favorites_item_list)
    val recentOrderLabel: TextView = root.required(R.id.recent_order_label)
    val recentOrderLabelViewAll: TextView = root.required(R.id.recent_order_label_view_all)
    val orderAgainItemList: RecyclerView = root.required(R.id.order_again_item_list)
    val popularNowLabel: TextView = root.required(R.id.popular_now_label)
    val popularNowViewAll: TextView = root.required(R.id.popular_now_view_all)
    val popularNowItemList: RecyclerView = root.required(R.id.popular_now_item_list)
    val midSliderContainer: View = root.required(R.id.mid_slider_container)
    val midSliderViewPager: ViewPager2 = root.required(R.id.mid_slider_view_pager)
    val midDotsIndicator: DotsIndicator = root.required(R.id.mid_dots_indicator)
    val categoriesLabel: TextView = root.required(R.id.categories_label)
    val tabsLayout: TabLayout = root.required(R.id.tabs_layout)
    val viewPager: ViewPager2 = root.required(R.id.view_pager)
    val totalContainer: View = root.required(R.id.total_container)
    val btnViewBag: TextView = root.required(R.id.btn_view_bag)
    val totalPrice: TextView = root.required(R.id.total_price)

    companion object {
        // JvmStatic lets Java callers write MenuHomeBinding.bind(view) without going through
        // Companion.
        @JvmStatic
        fun bind(view: View) = MenuHomeBinding(view)
    }
}

/** The views of the option-4 home design. */
class HomeOption4Binding(val root: View) {
    /**
     * Each lookup searches only under root, which is the home_option4 view passed in, and throws
     * like the others when an id is missing.
     */
    val checkOut: TextView = root.required(R.id.check_out)
    val ourMenu: TextView = root.required(R.id.our_menu)
    val findA: TextView = root.required(R.id.find_a)
    val promo: TextView = root.required(R.id.promo)
    val findOur: TextView = root.required(R.id.find_our)
    val branches: TextView = root.required(R.id.branches)
    val leaveUs: TextView = root.required(R.id.leave_us)
    val aReview: TextView = root.required(R.id.a_review)
    val leaveReview: View = root.required(R.id.leave_review)
    val checkOutMenu: View = root.required(R.id.check_out_menu)
    val findBranches: View = root.required(R.id.find_branches)
    val findPromo: View = root.required(R.id.find_promo)
    val sliderPlaceholder: View = root.required(R.id.slider_placeholder)
    /**
     * The option-4 design has its own dots indicator, separate from the top slider's and the
     * middle slider's.
     */
    val dotsIndicatorOption4: DotsIndicator = root.required(R.id.dots_indicator_option4)
}

/** The view with the id, or the error a binding gives when the layout lacks it. */
fun <T : View> View.required(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
