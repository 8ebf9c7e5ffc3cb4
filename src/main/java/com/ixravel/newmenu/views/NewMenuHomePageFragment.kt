/*
 * Builds and refreshes the menu home screen, acting as the view for a MenuPresenter and a
 * SliderPresenter that are created in onCreate and report back through the MenuView and SliderView
 * callbacks. onViewCreated chooses between fetching menu, offers, best sellers and sliders or
 * redrawing what the presenters already hold, based on isFirstLoad and reloadPending. onResume
 * then runs update(), which refreshes the order-type banner, the cart badge and the cart total,
 * and redraws the signed-in user's favorites and recent orders. A search mode swaps the home
 * content for a results list and is driven by the search field's text and a close card. Category
 * tabs are redrawn by updateTabs, and two Handler loops auto-advance the top and middle sliders
 * until the view is destroyed.
 */
package com.ixravel.newmenu.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import state.AnalyticsState
import com.breath.androidapp.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.newmenu.adapter.NewHomeMenuAdapter
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Slide
import com.ixravel.solosdk.api.models.objects.Store
import slider.SliderItemListener
import slider.SliderPresenter
import slider.SliderView
import com.ixravel.newmenu.adapter.FavoritesAdapter
import com.ixravel.newmenu.adapter.HomeSliderPagerAdapter
import com.ixravel.newmenu.adapter.LatestOffersAdapter
import com.ixravel.newmenu.adapter.MenuCategoryPagerAdapter
import com.ixravel.newmenu.adapter.MenuItemsAdapter
import com.ixravel.newmenu.adapter.OrderAgainAdapter
import com.ixravel.newmenu.adapter.PopularNowAdapter
import com.ixravel.newmenu.adapter.CategoryViewHolder
import databinding.MenuHomeBinding
import analytics.AnalyticsManager
import managers.CartManager
import managers.TranslationManager
import managers.PriceFormatter as FormatUtils
import managers.LanguageManager
import managers.TransitionAnimations
import managers.SessionManager
import navigation.FragmentResults
import base.BaseFragment
import viewbinding.ViewBindingUtils
import newmenu.MenuPresenter
import newmenu.MenuPresenterImpl
import newmenu.MenuView
import newmenu.RecentlyViewedRepository
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Implements the presenter view interfaces and the category-list listener, so the presenters,
 * slider pages and category adapter all call back into this one fragment and its shared binding.
 */
class NewMenuHomePageFragment : BaseFragment(), MenuView, SliderView, SliderItemListener,
    NewHomeMenuAdapter.Listener {

    //presenter
    lateinit var menuPresenter: MenuPresenter
    /**
     * Holds the sliders and midSliders lists. They live as long as this fragment instance does, so
     * a recreated view can redraw them without fetching again.
     */
    lateinit var sliderPresenter: SliderPresenter

    /**
     * Set in onCreate by a cast that throws if the host activity is not a MainActivity; every
     * mainActivity?. call below does nothing while it is null.
     */
    var mainActivity: MainActivity? = null
    /**
     * Drives the top slider's auto-advance loop. showSliders replaces it each time, after removing
     * the old one's callbacks, and onDestroyView stops it.
     */
    var handler: Handler? = null
    /**
     * Drives the middle slider's auto-advance loop. It follows the same replace-then-stop rules as
     * handler, but uses a different delay after the first move.
     */
    var midSliderHandler: Handler? = null
    /**
     * When true, onViewCreated takes the cached-data branches instead of fetching, and onResume
     * clears it and may reload the menu for a changed store.
     */
    var reloadPending = false
    /**
     * Compared with the selected store id in onResume; the menu reloads only when the two differ.
     */
    var lastStoreId: String? = null

    //adapter
    var homePagerAdapter: MenuCategoryPagerAdapter? = null
    var menuItemAdapter: MenuItemsAdapter? = null
    var menuCategoryAdapter: NewHomeMenuAdapter? = null
    var favoritesAdapter: FavoritesAdapter? = null
    var popularNowAdapter: PopularNowAdapter? = null
    var latestOffersAdapter: LatestOffersAdapter? = null
    var orderAgainAdapter: OrderAgainAdapter? = null
    /**
     * When true, the close card's listener leaves the search text as it is. It is set before an
     * empty-text close and reset to false only in onPageSelected.
     */
    var suppressTabClick = false

    /**
     * True until the first onResume with a signed-in user. onViewCreated runs before onResume, so
     * only the first view creation takes the full-fetch branch.
     */
    var isFirstLoad = true

    /**
     * One CardView per tab, indexed by tab position. The list is rebuilt whenever selectedTab is
     * -1 and patched in place otherwise.
     */
    val tabCardViews: ArrayList<CardView> = ArrayList()
    /**
     * -1 means no tab has been drawn yet, or a full rebuild is wanted; updateTabs stores the
     * newest position here.
     */
    var selectedTab = -1
    val unselectedAlpha = 1f  // full opacity for all tabs

    /**
     * Half the screen width in pixels, computed in setupViews and used for both slider heights; it
     * stays 0 if reading the metrics fails.
     */
    var sliderHeight = 0

    //view binding
    lateinit var binding: MenuHomeBinding

    /**
     * Presenters are created here, before any view exists, so onViewCreated and setupViews can use
     * them, and they survive later view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity?
        menuPresenter = MenuPresenterImpl(this)
        sliderPresenter = SliderPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val view: View = inflater.inflate(R.layout.fragment_menu_new_home_page, container, false)
        binding = MenuHomeBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nestedScrollView.setBackgroundResource(R.color.page_background_color)
        // start() runs before loadMenu and the fetches, on every view creation.
        menuPresenter.start()

        // First view of this fragment instance: the shimmer blocker covers the page until
        // hideLoaders runs.
        if (isFirstLoad) {
            binding.blocker.visibility = View.VISIBLE
            // True only when the deep link is exactly "categories" or "items"; for example "items"
            // gives true and "offers" gives false.
            val hasSearchContext = AnalyticsState.sDeepLink.isNotEmpty() &&
                    (AnalyticsState.sDeepLink == "categories" || AnalyticsState.sDeepLink == "items")
            menuPresenter.loadMenu(hasSearchContext, reloadPending, true)
            // Fetches everything fresh, unless a reload is pending, in which case the lists the
            // presenters already hold are redrawn.
            if (!reloadPending) {
                menuPresenter.fetchLatestOffers()
                menuPresenter.fetchBestSellers()
                sliderPresenter.fetchSliders()
                sliderPresenter.fetchMidSliders()
            } else {
                val couponList = menuPresenter.latestOffersList
                showLatestOffers(couponList)
                val offerCategories = menuPresenter.bestSellers
                showBestSellers(offerCategories)
                showSliders(sliderPresenter.sliders)
                showMidSliders(sliderPresenter.midSliders)
            }
        } else {
            // The view was recreated, for example on return from the back stack, so the cached
            // presenter lists are drawn. Each slider strip is fetched only if its cached list is
            // empty.
            if (!reloadPending) {
                val couponList = menuPresenter.latestOffersList
                showLatestOffers(couponList)
                val offerCategories = menuPresenter.bestSellers
                showBestSellers(offerCategories)
                showMenuCategories(false, menuPresenter.menuCategories)
                if (sliderPresenter.sliders.isNotEmpty()) {
                    showSliders(sliderPresenter.sliders)
                } else {
                    sliderPresenter.fetchSliders()
                }
                if (sliderPresenter.midSliders.isNotEmpty()) {
                    showMidSliders(sliderPresenter.midSliders)
                } else {
                    sliderPresenter.fetchMidSliders()
                }
            } else {
                // Clearing the flag here means the following onResume takes its normal branch. The
                // store-change reload in onResume therefore runs only when the flag survives to
                // onResume.
                reloadPending = false
            }
        }

        // Precedence makes this (no store AND forceLocation != 0) OR forceLocation == 0. With
        // forceLocation 0 the location is always checked; with forceLocation 1 and a store already
        // chosen, the prompt is turned off instead.
        if (TranslationManager.getInstance().selectedStore == null && TranslationManager.getInstance().appConfig.attributes.forceLocation != 0 || TranslationManager.getInstance().appConfig.attributes.forceLocation == 0) menuPresenter.checkLocation() else TranslationManager.getInstance().setShowLocationPrompt(false)

        if (TranslationManager.getInstance().homePopup != null) {
            // The listener is registered before navigating, so the popup's result reaches this
            // fragment.
            FragmentResults.setListener(this) { _, bundle ->
                FragmentResults.clearListener(this)
                // "url" opens a browser, "product" or "item" fetches the item, and "category"
                // selects the category; any other action_type is ignored. A missing action_value
                // becomes "" for item and category.
                when (bundle.getString("action_type")) {
                    "url" -> {
                        openUrl(Uri.parse(bundle.getString("action_value")))
                    }
                    "product", "item" -> openMenuItem(
                        bundle.getString("action_value") ?: ""
                    )
                    "category" -> openMenuCategory(bundle.getString("action_value") ?: "")
                }
            }
            // The popup action is looked up on the current destination, so this only works while
            // home is the current destination.
            val navController = NavHostFragment.findNavController(this)
            val bundle = Bundle()
            val destination = navController.currentDestination
            // Get the action, if it doesn't exist, the id will be 0.
            val actionId: Int = destination?.getAction(R.id.action_home_to_dialog_popup)?.destinationId ?: 0
            // A NavGraph destination searches itself; any other destination searches its parent
            // graph for the popup's target node.
            val currentNode = when (destination) {
                is NavGraph -> destination
                else -> destination?.parent
            }
            // Only navigate if the current destination has this action.
            if (actionId != 0 && currentNode?.findNode(actionId) != null) {
                // Navigates with an empty Bundle, so the popup gets no arguments from this screen.
                navController.navigate(
                    R.id.action_home_to_dialog_popup,
                    bundle, null
                )
            }
        }
    }

    /**
     * Some calls pass an English text as a second argument and others pass the key alone.
     * categoriesLabel and browseMenuLabel share the same key.
     */
    override fun setupTranslations() {
        binding.homeOption4.checkOut.text = TranslationManager.getInstance().getTranslation("check_out_caps")
        binding.homeOption4.ourMenu.text = TranslationManager.getInstance().getTranslation("our_menu_caps")
        binding.homeOption4.findA.text = TranslationManager.getInstance().getTranslation("find_a_caps")
        binding.homeOption4.promo.text = TranslationManager.getInstance().getTranslation("promo_caps")
        binding.homeOption4.findOur.text = TranslationManager.getInstance().getTranslation("find_our_caps")
        binding.homeOption4.branches.text = TranslationManager.getInstance().getTranslation("branches")
        binding.homeOption4.leaveUs.text = TranslationManager.getInstance().getTranslation("leave_us_caps")
        binding.homeOption4.aReview.text = TranslationManager.getInstance().getTranslation("a_review_caps")
        binding.searchEmptyText.text = TranslationManager.getInstance().getTranslation("no_item_found", "No item found")
        binding.searchEmptyTextDesc.text = TranslationManager.getInstance().getTranslation(
            "no_item_found_description",
            "Sorry, we were unable to find something that matches your search."
        )
        binding.browseMenuLabel.text = TranslationManager.getInstance().getTranslation("browse_menu_caps")
        binding.categoriesLabel.text = TranslationManager.getInstance().getTranslation("browse_menu_caps")
        binding.favoritesLabel.text = TranslationManager.getInstance().getTranslation("favorites_caps")
        binding.tvViewAllFavorites.text = TranslationManager.getInstance().getTranslation("view_all_caps")
        binding.couponLabel.text = TranslationManager.getInstance().getTranslation("coupons_caps")
        binding.recentOrderLabel.text = TranslationManager.getInstance().getTranslation("order_again_caps", "ORDER AGAIN")
        binding.recentOrderLabelViewAll.text = TranslationManager.getInstance().getTranslation("view_all_caps")
        binding.popularNowLabel.text = TranslationManager.getInstance().getTranslation("popular_now_caps", "POPULAR NOW")
        binding.popularNowViewAll.text = TranslationManager.getInstance().getTranslation("view_all_caps")
        binding.historyLabel.text = TranslationManager.getInstance().getTranslation("history_caps")
        binding.feedbackLabel.text = TranslationManager.getInstance().getTranslation("feedback_caps")
        binding.accountLabel.text = TranslationManager.getInstance().getTranslation("account_caps")
        binding.btnViewBag.text = TranslationManager.getInstance().getTranslation("view_bag_caps")
    }

    /**
     * Wires clicks, picks the home layout, sizes the sliders, and sets up the category pager and
     * the search field.
     */
    override fun setupViews() {
        binding.cardOrderType.setOnClickListener { mainActivity?.showOrderTypeDialog() }
        // Closing search is the reverse of cardSearch's click: hide the results and shimmer, show
        // the home content, and fade the pickup container back in.
        binding.cardClose.setOnClickListener {
            // leave search mode and show the home content again
            binding.cardClose.visibility = View.GONE
            binding.withSearchLayout.visibility = View.GONE
            binding.newMenuItemSearchShimmer.visibility = View.GONE
            binding.noSearchLayout.visibility = View.VISIBLE
            // After the field empties itself the text is already empty, so the flag skips clearing
            // it again.
            if (!suppressTabClick) binding.searchText.text?.clear()
            binding.searchText.clearFocus()
            fadePickupContainer(false)
        }
        binding.cardSearch.setOnClickListener {
            binding.cardClose.visibility = View.VISIBLE
            fadePickupContainer(true)
            // Widens the search card from its current width to the full root width.
            animateSearchCard(binding.root.width, true)
        }
        // Empty listeners consume taps so they do not reach the views underneath the blocker or
        // the search results.
        binding.blocker.setOnClickListener { }
        binding.withSearchLayout.setOnClickListener { }

        // The "option-4" design, matched case-insensitively, hides the app bar and cart total bar
        // and shows the homeOption4 layout instead.
        if (TranslationManager.getInstance().appConfig.attributes.homeScreenDesign.equals("option-4", ignoreCase = true)) {
            binding.appBarLayout.visibility = View.GONE
            binding.totalContainer.visibility = View.GONE
            binding.homeOption4.root.visibility = View.VISIBLE
        } else {
            binding.appBarLayout.visibility = View.VISIBLE
            // The total bar shows only when ordering is allowed (not menuOnly) and the cart has at
            // least one item.
            binding.totalContainer.visibility =
                if (TranslationManager.getInstance().appConfig.attributes.menuOnly || TranslationManager.getInstance().cartItems.isEmpty()) View.GONE else View.VISIBLE

        }

        // Starts with an empty list; showSearchResults later replaces it with an adapter over the
        // results.
        menuItemAdapter = MenuItemsAdapter(activity, menuPresenter, ArrayList())
        binding.menuItemsSearchList.layoutManager = LinearLayoutManager(activity)
        try {
            val activity = activity
            if (activity != null) {
                val displaymetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                // For example, a 1080-pixel-wide screen gives a 540-pixel slider height. Only the
                // middle slider is sized here; showSliders sizes the top one.
                sliderHeight = displaymetrics.widthPixels / 2
                binding.midSliderContainer.layoutParams.height = sliderHeight
                binding.midSliderViewPager.layoutParams.height = sliderHeight
            }
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        // The presenter is set on the adapter before the adapter is attached, and this is its only
        // assignment in this class.
        homePagerAdapter = MenuCategoryPagerAdapter(childFragmentManager, lifecycle, context, this)
        homePagerAdapter!!.menuPresenter = menuPresenter
        binding.viewPager.adapter = homePagerAdapter
        // The mediator's tab setup is empty because updateTabs supplies each tab's custom view.
        TabLayoutMediator(binding.tabsLayout, binding.viewPager) { _, _ -> }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Close the search when the user switches tabs.
                if (binding.cardClose.visibility == View.VISIBLE) {
                    // Resetting the flag makes the programmatic close also clear the search text.
                    suppressTabClick = false
                    binding.cardClose.performClick()
                }
                // Redraws the previously selected tab and the new one.
                updateTabs(position)
            }
        })

        /////////////////////////// search edit text setup ///////////////////////
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            // Non-empty text searches only while search mode is open. Text emptied while in search
            // mode closes search.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    if (binding.cardClose.visibility == View.VISIBLE) {
                        binding.noSearchLayout.visibility = View.GONE
                        binding.withSearchLayout.visibility = View.VISIBLE
                        // The shimmer shows only while the presenter has no menu items to search
                        // yet.
                        if (menuPresenter.menuItemCount == 0) {
                            binding.searchEmptyLayout.visibility = View.GONE
                            binding.newMenuItemSearchShimmer.visibility = View.VISIBLE
                        }
                        menuPresenter.searchMenuItems(editable.toString())
                    }
                } else {
                    if (binding.cardClose.visibility == View.VISIBLE) {
                        // The flag is set so the close handler does not clear text that is already
                        // empty.
                        suppressTabClick = true
                        binding.cardClose.performClick()
                    }
                }
            }
        })
        binding.searchText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && binding.cardClose.visibility != View.VISIBLE) {
                // Focusing the field outside search mode enters search mode, just as a tap on the
                // search card does.
                binding.cardSearch.performClick()
            }
        }
        // Navigation buttons delegate to MainActivity and do nothing while mainActivity is null.
        binding.tvViewAllFavorites.setOnClickListener { mainActivity?.openFavorites() }
        binding.history.setOnClickListener { mainActivity?.openOrderHistory() }
        binding.feedback.setOnClickListener { mainActivity?.openFeedback() }
        binding.homeOption4.leaveReview.setOnClickListener { mainActivity?.openFeedback() }
        binding.account.setOnClickListener { mainActivity?.openAccount() }
        binding.cart.setOnClickListener { mainActivity?.openCart() }
        binding.homeOption4.checkOutMenu.setOnClickListener { mainActivity?.openCart() }
        binding.homeOption4.findBranches.setOnClickListener { mainActivity?.openStores() }
        binding.browseMenu.setOnClickListener { mainActivity?.openMenu() }
        binding.totalContainer.setOnClickListener { mainActivity?.openCart() }
        binding.popularNowViewAll.setOnClickListener { mainActivity?.openBestSellers() }
        binding.recentOrderLabelViewAll.setOnClickListener { mainActivity?.openOrderHistory() }
        binding.homeOption4.findPromo.setOnClickListener { mainActivity?.openPromotions() }
    }

    //useful to change the tab background when selected
    fun updateTabs(position: Int) {
        //first time init
        if (selectedTab == -1) {
            // A full rebuild starts from an empty card list, so add() below indexes cards by tab
            // position.
            tabCardViews.clear()
        }
        // getTabAt uses !!, so tabCount and the tabs must agree; the position must match tab
        // indexes.
        for (i in 0 until binding.tabsLayout.tabCount) {
            val tab = binding.tabsLayout.getTabAt(i)!!
            if (selectedTab != -1) {
                // An incremental update rebuilds only the old and new selected tabs. For example,
                // moving from tab 0 to tab 2 of 4 redraws tabs 0 and 2 and leaves 1 and 3 alone.
                if (i == selectedTab || i == position) {
                    tab.setCustomView(null)
                    val tabModel = homePagerAdapter!!.getTabView(i, (position == i))
                    // The card is replaced only if the list already holds that index, so a list
                    // shorter than the tab count is never grown here.
                    if (tabCardViews.size > i) {
                        tabCardViews[i] = tabModel.card as CardView
                    }
                    tab.setCustomView(tabModel.view as View)
                }
            } else {
                tab.setCustomView(null)
                val tabModel = homePagerAdapter!!.getTabView(i, (position == i))
                // getTabView receives true only for the tab at position, which lets the adapter
                // draw it as selected.
                tabCardViews.add(tabModel.card as CardView)
                tab.setCustomView(tabModel.view as View)
            }
        }
        // Apply same alpha to all tabs regardless of selection
        for (cardView in tabCardViews) {
            cardView.alpha = unselectedAlpha
            cardView.invalidate()
        }
        // Stored last, so the next call knows which tab to redraw as deselected.
        selectedTab = position
    }

    /**
     * Runs from onResume. It refreshes the order-type banner, any pending add-to-cart, the cart
     * badge and total, and the home lists' adapters.
     */
    override fun update() {
        super.update()
        // Each case returns from this labelled block once its label is filled. Reaching the end of
        // the block means no store or address was available.
        run orderTypeLabel@{
            if (binding.orderType != null) {
                menuPresenter.updateOrderType()
                when (TranslationManager.getInstance().orderType) {
                    OrderType.PICKUP -> {
                        // Without an activity the banner is left unchanged instead of being reset.
                        if (activity == null) return@orderTypeLabel
                        menuPresenter.loadSelectedStore()
                        if (TranslationManager.getInstance().selectedStore != null) {
                            binding.orderType.text = TranslationManager.getInstance().getTranslation("pick_up_from", "PICK UP FROM")
                                .uppercase(Locale.getDefault()) + ":"
                            binding.branchName.text = TranslationManager.getInstance().selectedStore!!.attributes.name
                            binding.orderType.visibility = View.VISIBLE
                            return@orderTypeLabel
                        }
                    }
                    OrderType.DINE_IN -> {
                        if (activity == null) return@orderTypeLabel
                        menuPresenter.loadSelectedStore()
                        if (TranslationManager.getInstance().selectedStore != null) {
                            binding.orderType.text = TranslationManager.getInstance().getTranslation("dine_in_at_caps", "DINE-IN AT")
                                .uppercase(Locale.getDefault()) + ":"
                            binding.branchName.text = TranslationManager.getInstance().selectedStore!!.attributes.name
                            binding.orderType.visibility = View.VISIBLE
                            return@orderTypeLabel
                        }
                    }
                    OrderType.DELIVERY -> {
                        if (activity == null) return@orderTypeLabel
                        menuPresenter.loadDeliveryAddress()
                        // Delivery shows the saved address's line1 first and falls back to
                        // deliveryAddressName; with neither, it shows the select-order-type
                        // prompt.
                        if (TranslationManager.getInstance().deliveryAddress != null) {
                            binding.orderType.text = TranslationManager.getInstance().getTranslation("deliver_to_caps", "DELIVER TO")
                                .uppercase(Locale.getDefault()) + ":"
                            binding.branchName.text = TranslationManager.getInstance().deliveryAddress!!.attributes.line1
                            binding.orderType.visibility = View.VISIBLE
                            return@orderTypeLabel
                        }
                        if (TranslationManager.getInstance().deliveryAddressName != null) {
                            binding.orderType.text = TranslationManager.getInstance().getTranslation("deliver_to_caps", "DELIVER TO")
                                .uppercase(Locale.getDefault()) + ":"
                            binding.branchName.text = TranslationManager.getInstance().deliveryAddressName
                            binding.orderType.visibility = View.VISIBLE
                            return@orderTypeLabel
                        }
                    }
                    OrderType.CURBSIDE -> {
                        if (activity == null) return@orderTypeLabel
                        menuPresenter.loadSelectedStore()
                        if (TranslationManager.getInstance().selectedStore != null) {
                            binding.orderType.text = TranslationManager.getInstance().getTranslation("curbside_pickup_from_caps", "CURBSIDE PICKUP FROM")
                                .uppercase(Locale.getDefault()) + ":"
                            binding.branchName.text = TranslationManager.getInstance().selectedStore!!.attributes.name
                            binding.orderType.visibility = View.VISIBLE
                            return@orderTypeLabel
                        }
                    }
                    // NONE falls through to the prompt; any other order type leaves the banner
                    // unchanged.
                    OrderType.NONE -> {}
                    else -> return@orderTypeLabel
                }
                // no order type details available
                binding.orderType.visibility = View.GONE
                // With the orderType label hidden, the branch name text shows the prompt to pick
                // an order type.
                binding.branchName.text = TranslationManager.getInstance().getTranslation(
                    "please_tap_here_to_pick_an_order_type",
                    "Please tap here to pick an order type"
                )
                binding.orderType.text = TranslationManager.getInstance().getTranslation("select_order_type", "SELECT ORDER TYPE")
                    .uppercase(Locale.getDefault())
            }
        }

        // Both pending values must be set. They are cleared right after use, so the add-to-cart
        // below runs once per pending pair.
        if (TranslationManager.getInstance().pendingMenuCategory != null && TranslationManager.getInstance().pendingMenuItem != null) {
            menuPresenter.setMenuCategory(TranslationManager.getInstance().pendingMenuCategory)
            menuPresenter.setMenuItem(TranslationManager.getInstance().pendingMenuItem)
            onMenuItemLoaded(menuPresenter.menuCategory, menuPresenter.menuItem)
            TranslationManager.getInstance().setPendingMenuCategory(null)
            TranslationManager.getInstance().setPendingMenuItem(null)
            try {
                val activity = activity
                if (activity != null && activity is BaseActivity) {
                    // The loading dialog shows only when the host is a BaseActivity;
                    // addToCart(true) still runs either way.
                    activity.showLoadingDialog()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            menuPresenter.addToCart(true)
        }

        // The badge and total bar hide for menuOnly, an empty cart or the option-4 design.
        // Otherwise they show only while the cart icon is visible; if it is not, they are left as
        // they were.
        if (TranslationManager.getInstance().appConfig.attributes.menuOnly || TranslationManager.getInstance().cartItemCount == 0 || TranslationManager.getInstance().appConfig.attributes.homeScreenDesign.equals("option-4", ignoreCase = true)) {
            binding.cartQuantity.visibility = View.GONE
            binding.totalContainer.visibility = View.GONE
        } else if (binding.cartIcon.visibility == View.VISIBLE) {
            binding.cartQuantity.text = FormatUtils.localizeNumber(TranslationManager.getInstance().cartItemCount.toString())
            binding.cartQuantity.visibility = View.VISIBLE
            binding.totalContainer.visibility = View.VISIBLE
        }

        // In right-to-left languages the formatted price comes before the "total" label, otherwise
        // after it. An empty cart shows the label with a formatted 0.0.
        binding.totalPrice.text =
            if (TranslationManager.getInstance().cartItems.size > 0) {
                if (LanguageManager.getInstance().isRtl) "${FormatUtils.formatPrice(menuPresenter.cartTotal)} ${TranslationManager.getInstance().getTranslation("total", "TOTAL")}" else "${TranslationManager.getInstance().getTranslation("total", "TOTAL")} ${FormatUtils.formatPrice(menuPresenter.cartTotal)}"
            } else {
                if (LanguageManager.getInstance().isRtl) "${FormatUtils.formatPrice(0.0)} ${TranslationManager.getInstance().getTranslation("total", "TOTAL")}" else "${TranslationManager.getInstance().getTranslation("total", "TOTAL")} ${FormatUtils.formatPrice(0.0)}"
            }

        if (favoritesAdapter != null) {
            // Clearing the pool before notifying forces every favorite row to get a freshly
            // created view.
            binding.favoritesItemList.recycledViewPool.clear()
            favoritesAdapter!!.notifyDataSetChanged()
        }
        if (orderAgainAdapter != null) {
            // The order-again section's visibility follows the adapter's current item count.
            if (orderAgainAdapter!!.itemCount == 0) {
                binding.recentOrderLabelViewAll.visibility = View.GONE
                binding.recentOrderLabel.visibility = View.GONE
                binding.orderAgainItemList.visibility = View.GONE
            } else {
                binding.recentOrderLabelViewAll.visibility = View.VISIBLE
                binding.recentOrderLabel.visibility = View.VISIBLE
                binding.orderAgainItemList.visibility = View.VISIBLE
            }
            orderAgainAdapter!!.notifyDataSetChanged()
        }
        if (popularNowAdapter != null) popularNowAdapter!!.notifyDataSetChanged()
    }

    /**
     * Opens the item screen in a NavigationActivity. The -1 passed as cart_menu_item_position is
     * the same value openSuggestedItem uses.
     */
    override fun onMenuItemSelected(menuCategory: MenuCategory, menuItem: MenuItem) {
        val activity: Context? = activity
        if (activity != null) {
            if (!"getEnvironmentUrl()".contains("staging")) {
                val tracker = AnalyticsManager.tracker
                if (tracker != null && !tracker.isDisabled()) {
                    tracker.track("view_item", null)
                }
            }
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("navigation", R.id.nav_menu_item)
            intent.putExtra("menu_category_id", menuCategory.id)
            intent.putExtra("menu_item_id", menuItem.id)
            intent.putExtra("cart_menu_item_position", -1)
            activity.startActivity(intent)
        }
    }

    /**
     * An empty list collapses the slider to zero height. Otherwise it sizes the slider, builds its
     * adapter, shows dots only for two or more slides, and restarts the auto-advance loop.
     */
    override fun showSliders(slides: ArrayList<Slide>) {
        if (slides.size > 0) {
            binding.sliderViewPager.layoutParams.height = sliderHeight
            binding.homeOption4.sliderPlaceholder.layoutParams.height = sliderHeight
            try {
                val activity = activity
                if (activity != null) {
                    // The option-4 placeholder turns transparent once real slides exist.
                    binding.homeOption4.sliderPlaceholder.setBackgroundColor(
                        ContextCompat.getColor(activity, R.color.transparent)
                    )
                    binding.sliderViewPager.adapter = HomeSliderPagerAdapter(activity, sliderPresenter, slides)
                }
                binding.sliderViewPager.visibility = View.VISIBLE
                if (slides.size > 1) {
                    binding.dotsIndicator.setViewPager2(binding.sliderViewPager)
                    binding.dotsIndicator.visibility = View.VISIBLE
                    // The option-4 dots copy the option-4 layout's visibility, so they stay hidden
                    // under the other designs.
                    binding.homeOption4.dotsIndicatorOption4.visibility = binding.homeOption4.root.visibility
                    binding.homeOption4.dotsIndicatorOption4.setViewPager2(binding.sliderViewPager)
                } else {
                    binding.dotsIndicator.visibility = View.GONE
                    binding.homeOption4.dotsIndicatorOption4.visibility = View.GONE
                }
                // Callbacks from any earlier handler are removed first so that only one advance
                // loop runs.
                handler?.removeCallbacksAndMessages(null)
                handler = Handler(Looper.getMainLooper())
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        // The loop moves one page every 3000 ms and wraps. With 3 slides and page
                        // 2 showing, next is 3, which is not below 3, so it scrolls back to page
                        // 0.
                        val next = binding.sliderViewPager.currentItem + 1
                        if (next >= slides.size) {
                            binding.sliderViewPager.setCurrentItem(0, true)
                        } else {
                            binding.sliderViewPager.currentItem = next
                        }
                        handler!!.postDelayed(this, 3000)
                    }
                }, 3000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Zero height keeps the hidden slider from taking space in the layout.
            binding.sliderViewPager.layoutParams.height = 0
            binding.sliderViewPager.visibility = View.GONE
            binding.dotsIndicator.visibility = View.GONE
            binding.homeOption4.dotsIndicatorOption4.visibility = View.GONE
            binding.homeOption4.sliderPlaceholder.visibility = View.GONE
        }
    }

    /**
     * Hides the slider only when the presenter has no cached slides, so a failed refresh keeps
     * earlier slides on screen.
     */
    override fun onSlidersError() {
        if (sliderPresenter.sliders.size <= 0) {
            binding.sliderViewPager.visibility = View.GONE
            binding.sliderViewPager.layoutParams.height = 0
            binding.homeOption4.sliderPlaceholder.visibility = View.GONE
        }
    }

    /**
     * Runs onResume directly to rerun update() and the list refresh, with the order-type card
     * disabled during that pass.
     */
    override fun onOrderTypeUpdated() {
        binding.cardOrderType.isEnabled = false
        onResume()
        binding.cardOrderType.isEnabled = true
    }

    override fun openMenuCategory(menuCategoryId: String) {
        menuPresenter.selectMenuCategory(menuCategoryId)
    }

    /**
     * The save runs on the repository's own executor. requireContext throws if the fragment is
     * detached.
     */
    override fun addToRecentlyViewed(menuItem: MenuItem) {
        val context = requireContext()
        if (context != null) {
            val repository = RecentlyViewedRepository.getInstance()
            repository.executor().execute { repository.save(menuItem, context) }
        }
    }

    override fun onMenuCategoryClicked(index: Int, menuCategory: MenuCategory) {
        showMenuCategory(menuCategory)
    }

    /**
     * Every resume refreshes the banner and cart through update(). A signed-in user's favorites
     * and recent orders are fetched, or first redrawn from cache and then fetched.
     */
    override fun onResume() {
        super.onResume()
        update()
        if (!reloadPending) {
            if (SessionManager.getInstance().isLoggedIn) {
                // The first signed-in resume only fetches. isFirstLoad turns false here, which
                // changes the branch that onViewCreated takes next time.
                if (isFirstLoad) {
                    menuPresenter.fetchFavorites(false, 1)
                    menuPresenter.fetchRecentOrders()
                    isFirstLoad = false
                } else {
                    showFavorites(false, menuPresenter.favorites)
                    menuPresenter.fetchFavorites(false, 1)
                    showRecentOrders(menuPresenter.recentOrders)
                    menuPresenter.fetchRecentOrders()
                }
            } else {
                // Signed-out users never see the favorites or order-again sections.
                binding.favoritesItemList.visibility = View.GONE
                binding.tvViewAllFavorites.visibility = View.GONE
                binding.favoritesLabel.visibility = View.GONE
                binding.recentOrderLabelViewAll.visibility = View.GONE
                binding.recentOrderLabel.visibility = View.GONE
                binding.orderAgainItemList.visibility = View.GONE
            }
        } else {
            reloadPending = false
            // Reloads the menu only when a store is selected and its id differs from lastStoreId.
            if (TranslationManager.getSelectedStoreId() != null && lastStoreId != TranslationManager.getSelectedStoreId()) {
                activity?.runOnUiThread {
                    menuPresenter.loadMenu(false, false, true)
                }
            }
        }
    }

    /**
     * Stops both slider loops so their runnables stop moving the old view's pagers after the view
     * is gone.
     */
    override fun onDestroyView() {
        handler?.removeCallbacksAndMessages(null)
        midSliderHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun setupFonts() {}

    override fun toggleLoading(z: Boolean) {}

    override fun onMenuRefreshed() {}

    /**
     * Hides the shimmer and then shows either the empty-state layout or a new adapter built over
     * these results.
     */
    override fun showSearchResults(arrayList: ArrayList<MenuItem>) {
        binding.newMenuItemSearchShimmer.visibility = View.GONE
        if (arrayList.isEmpty()) {
            binding.menuItemsSearchList.visibility = View.GONE
            binding.searchEmptyLayout.visibility = View.VISIBLE
        } else {
            binding.menuItemsSearchList.visibility = View.VISIBLE
            binding.searchEmptyLayout.visibility = View.GONE
            menuItemAdapter = MenuItemsAdapter(activity, menuPresenter, arrayList)
            binding.menuItemsSearchList.adapter = menuItemAdapter
            menuItemAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onOrderTypeChanged() {}

    override fun onStoresLoaded() {}

    override fun onMenuCategoryLoaded(category: MenuCategory) {}

    /**
     * Switches to the UI thread because presenter callbacks may arrive from another thread, then
     * clears all loaders before showing the toast.
     */
    override fun showError(string: String) {
        try {
            val currentActivity = activity as MainActivity?
            currentActivity?.runOnUiThread {
                hideLoaders()
                Toast.makeText(currentActivity, string, Toast.LENGTH_SHORT).show()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onModifiersUpdated(index: Int, modifierItems: List<ComponentModifierItem>, quantity: Int, total: Int) {}

    override fun onSuccess(string: String) {
        try {
            val currentActivity = activity as MainActivity?
            currentActivity?.runOnUiThread {
                Toast.makeText(currentActivity, string, Toast.LENGTH_SHORT).show()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onMenuItemLoaded(category: MenuCategory, item: MenuItem) {}

    override fun showMenuItemDetails(menuItem: MenuItem) {}

    override fun setCategoriesAdapter(adapter: RecyclerView.Adapter<CategoryViewHolder>) {}

    /**
     * Same extras as onMenuItemSelected, but built from ids and posted to the UI thread.
     */
    override fun openSuggestedItem(categoryId: String, menuItemId: String) {
        //for suggestion link
        activity?.runOnUiThread {
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("navigation", R.id.nav_menu_item)
            intent.putExtra("menu_category_id", categoryId)
            intent.putExtra("menu_item_id", menuItemId)
            intent.putExtra("cart_menu_item_position", -1)
            activity?.startActivity(intent)
        }
    }

    /**
     * Returns null when the fragment has no activity instead of throwing.
     */
    override fun getSavedString(key: String): String? {
        val activity = activity
        return if (activity != null) {
            ViewBindingUtils.getPreference(activity, key)
        } else null
    }

    /**
     * Unlike getSavedString, this throws if the fragment is detached, because requireContext
     * throws.
     */
    override fun saveString(key: String, value: String) {
        ViewBindingUtils.savePreference(requireContext(), key, value)
    }

    override fun onCartLoaded(load: Boolean, cartId: Int) {}

    /**
     * A null menuItem throws here because of !!; menuCategory may be null.
     */
    override fun addToCart(menuItem: MenuItem?, menuCategory: MenuCategory?, quantity: Double, cartId: Int) {
        CartManager.addItem(context, menuItem!!, menuCategory, quantity, cartId)
    }

    /**
     * Logs only when addToCartParams is set and an activity exists.
     */
    override fun logAddToCart() {
        if (AnalyticsState.addToCartParams != null) {
            try {
                val activity = activity
                if (activity != null) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                    firebaseAnalytics.logEvent("add_to_cart_event", AnalyticsState.addToCartParams)
                }
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun openMenuItem(menuItemId: String) {
        menuPresenter.fetchMenuItem(menuItemId)
    }

    override fun onStoreIdChanged(string: String?) {}

    /**
     * Selection runs on the UI thread; nothing happens when the fragment has no activity.
     */
    override fun showMenuCategory(menuCategory: MenuCategory) {
        activity?.runOnUiThread {
            menuPresenter.selectMenuCategory(menuCategory.id)
        }
    }

    override fun onComponentModifiersLoaded(index: Int, modifierItems: List<ComponentModifierItem>, quantity: Int) {}

    /**
     * The cart state and toast update first, then MainActivity animates the item's image toward
     * the cart.
     */
    override fun animateAddToCart(menuItem: MenuItem, imageView: ImageView) {
        onItemAddedToCart(menuItem)
        mainActivity?.animateToCart(imageView, menuItem.attributes.image)
    }

    /**
     * Runs on the UI thread. It vibrates, dismisses open dialogs, shows a toast, and refreshes the
     * badge and total from the cart manager.
     */
    override fun onItemAddedToCart(menuItem: MenuItem) {
        try {
            val currentActivity = activity as MainActivity?
            currentActivity?.runOnUiThread {
                // "vibrator" is the system service name for the Vibrator.
                val vibrator = currentActivity.getSystemService("vibrator") as Vibrator
                if (Build.VERSION.SDK_INT >= 26) {
                    // API 26 and later use a 500 ms one-shot effect, where -1 is the default
                    // amplitude; older devices fall back to a 100 ms vibration.
                    vibrator.vibrate(VibrationEffect.createOneShot(500L, -1))
                } else {
                    vibrator.vibrate(100L)
                }
                currentActivity.dismissDialogs()
                Toast.makeText(
                    currentActivity,
                    TranslationManager.getInstance().getTranslation("item_added_to_cart"),
                    Toast.LENGTH_SHORT
                ).show()
                currentActivity.updateCartBadge(TranslationManager.getInstance().cartItemCount)
                // Like update(), except that option-4 here only keeps the total bar hidden, while
                // the quantity badge may still show.
                if (!TranslationManager.getInstance().appConfig.attributes.menuOnly && TranslationManager.getInstance().cartItemCount != 0) {
                    if (binding.cartIcon.visibility == View.VISIBLE) {
                        binding.cartQuantity.text = FormatUtils.localizeNumber(TranslationManager.getInstance().cartItemCount.toString())
                        binding.cartQuantity.visibility = View.VISIBLE
                        if (!TranslationManager.getInstance().appConfig.attributes.homeScreenDesign.equals("option-4", ignoreCase = true)) {
                            binding.totalContainer.visibility = View.VISIBLE
                        }
                    }
                } else {
                    binding.cartQuantity.visibility = View.GONE
                    binding.totalContainer.visibility = View.GONE
                }
                binding.totalPrice.text =
                    if (TranslationManager.getInstance().cartItems.size > 0) {
                        if (LanguageManager.getInstance().isRtl) "${FormatUtils.formatPrice(menuPresenter.cartTotal)} ${TranslationManager.getInstance().getTranslation("total", "TOTAL")}" else "${TranslationManager.getInstance().getTranslation("total", "TOTAL")} ${FormatUtils.formatPrice(menuPresenter.cartTotal)}"
                    } else {
                        if (LanguageManager.getInstance().isRtl) "${FormatUtils.formatPrice(0.0)} ${TranslationManager.getInstance().getTranslation("total", "TOTAL")}" else "${TranslationManager.getInstance().getTranslation("total", "TOTAL")} ${FormatUtils.formatPrice(0.0)}"
                    }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun updateCartTotal(idleTime: Double) {}

    /**
     * Animates the search card's width from its current width to targetWidth over 600 ms, setting
     * the width on every frame. ToggleAnimationListener gets the expand flag.
     */
    fun animateSearchCard(targetWidth: Int, expand: Boolean) {
        val valueAnimator = ValueAnimator.ofInt(binding.cardSearchContainer.width, targetWidth)
        valueAnimator.duration = 600
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener { animation ->
            binding.cardSearchContainer.layoutParams.width = animation.animatedValue as Int
            binding.cardSearchContainer.requestLayout()
        }
        valueAnimator.addListener(ToggleAnimationListener(expand, this))
        valueAnimator.start()
    }

    /**
     * An empty list hides the middle slider strip and returns. Otherwise it builds the adapter,
     * shows dots only for two or more slides, and restarts the loop.
     */
    override fun showMidSliders(list: ArrayList<Slide>) {
        try {
            if (list.size <= 0) {
                binding.midSliderContainer.visibility = View.GONE
                binding.midSliderViewPager.visibility = View.GONE
                binding.midDotsIndicator.visibility = View.GONE
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            val activity = activity
            if (activity != null) {
                val sliderAdapter =
                    HomeSliderPagerAdapter(
                        activity,
                        sliderPresenter,
                        list
                    )
                binding.midSliderViewPager.adapter = sliderAdapter
                binding.midSliderContainer.visibility = View.VISIBLE
                binding.midSliderViewPager.visibility = View.VISIBLE
                if (list.size > 1) {
                    binding.midDotsIndicator.setViewPager2(binding.midSliderViewPager)
                    binding.midDotsIndicator.visibility = View.VISIBLE
                } else {
                    binding.midDotsIndicator.visibility = View.GONE
                }
                // Callbacks from the previous handler are removed before the new handler starts,
                // so only one middle loop runs.
                val handler2 = midSliderHandler
                handler2?.removeCallbacksAndMessages(null)
                midSliderHandler = Handler(Looper.getMainLooper())
                midSliderHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        var i = binding.midSliderViewPager.currentItem
                        i++
                        if (i >= list.size) {
                            binding.midSliderViewPager.setCurrentItem(0, true)
                        } else {
                            binding.midSliderViewPager.setCurrentItem(i)
                        }
                        // The first move comes 3000 ms after showing and each later move 5000 ms
                        // apart. With 2 slides the pages go 0, 1, 0, 1, and so on.
                        midSliderHandler!!.postDelayed(this, 5000)
                    }
                }, 3000)
            }
        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
    }

    override fun onAddressLoaded(string: String) {}

    override fun showMessage(q2: Boolean, string: String) {}

    /**
     * Delegates to MainActivity when an activity exists.
     */
    override fun setCartExpiry() {
        if (activity != null) {
            (activity as MainActivity?)!!.setCartExpiry()
        }
    }

    /**
     * Replaces the presenter used by this fragment; homePagerAdapter keeps the reference it was
     * given in setupViews.
     */
    override fun setPresenter(presenter: MenuPresenter) {
        menuPresenter = presenter
    }

    override fun logEvent(string: String, map: HashMap<String, String>, string1: String?, double: Double) {

    }

    /**
     * Shows the coupon dialog through MainActivity on the UI thread.
     */
    override fun showDigitalCoupon(digitalCoupon: Campaign) {
        activity?.runOnUiThread { mainActivity?.showCouponDialog(digitalCoupon) }
    }

    override fun onCartCountChanged(position: Int) {}

    /**
     * Opens the URI with ACTION_VIEW and then applies the shared enter and exit transitions.
     */
    override fun openUrl(url: Uri) {
        try {
            val activity = activity as MainActivity?
            if (activity != null) {
                val browserIntent = Intent(Intent.ACTION_VIEW, url)
                activity.startActivity(browserIntent)
                activity.overridePendingTransition(TransitionAnimations.enter(), TransitionAnimations.exit())
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Resetting selectedTab to -1 makes updateTabs rebuild every tab for the new category list at
     * the pager's current page.
     */
    override fun showMenuCategories(z: Boolean, list: List<MenuCategory>?) {
        try {
            val baseActivity = activity as BaseActivity?
            baseActivity?.runOnUiThread {
                hideLoaders()
                homePagerAdapter?.setMenuCategories(list)
                selectedTab = -1
                updateTabs(binding.viewPager.currentItem)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onStoreSelected(store: Store) {}

    /**
     * An empty list hides the whole favorites section. Otherwise a new adapter is built from the
     * presenter; the list itself is only checked for emptiness.
     */
    override fun showFavorites(z: Boolean, arrayList: ArrayList<Favorite>) {
        if (arrayList.isEmpty()) {
            binding.favoritesItemList.visibility = View.GONE
            binding.tvViewAllFavorites.visibility = View.GONE
            binding.favoritesLabel.visibility = View.GONE
        } else {
            binding.favoritesItemList.visibility = View.VISIBLE
            binding.tvViewAllFavorites.visibility = View.VISIBLE
            binding.favoritesLabel.visibility = View.VISIBLE
            favoritesAdapter = FavoritesAdapter(activity, menuPresenter)
            binding.favoritesItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.favoritesItemList.adapter = favoritesAdapter
            favoritesAdapter!!.notifyDataSetChanged()
        }
        // When the flag is true, the popular-now and order-again adapters are also notified, if
        // they exist.
        if (z) {
            if (popularNowAdapter != null) popularNowAdapter!!.notifyDataSetChanged()
            if (orderAgainAdapter != null) orderAgainAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Forces a full tab rebuild at the current tab, and refreshes the search results while search
     * mode is open.
     */
    override fun onMenuItemUpdated(menuItem: MenuItem) {
        if (homePagerAdapter != null) {
            val tempPosition = selectedTab
            selectedTab = -1
            updateTabs(tempPosition)
            if (binding.cardClose.visibility == View.VISIBLE) {
                menuItemAdapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * An empty list hides the popular-now section; otherwise a new horizontal adapter is built
     * from the presenter.
     */
    override fun showBestSellers(arrayList: ArrayList<MenuItem>) {
        if (arrayList.isEmpty()) {
            binding.popularNowLabel.visibility = View.GONE
            binding.popularNowViewAll.visibility = View.GONE
            binding.popularNowItemList.visibility = View.GONE
        } else {
            binding.popularNowLabel.visibility = View.VISIBLE
            binding.popularNowViewAll.visibility = View.VISIBLE
            binding.popularNowItemList.visibility = View.VISIBLE
            popularNowAdapter = PopularNowAdapter(activity, menuPresenter)
            binding.popularNowItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.popularNowItemList.adapter = popularNowAdapter
            popularNowAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * An empty list hides the coupon section; otherwise a new horizontal adapter is built from the
     * presenter.
     */
    override fun showLatestOffers(coupons: List<Campaign>) {
        if (coupons.isNotEmpty()) {
            binding.couponLabel.visibility = View.VISIBLE
            binding.couponsItemList.visibility = View.VISIBLE
            latestOffersAdapter = LatestOffersAdapter(activity, menuPresenter)
            binding.couponsItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.couponsItemList.adapter = latestOffersAdapter
            latestOffersAdapter!!.notifyDataSetChanged()
        } else {
            binding.couponLabel.visibility = View.GONE
            binding.couponsItemList.visibility = View.GONE
        }
    }

    /**
     * An empty list hides the order-again section; otherwise a new horizontal adapter is built
     * from the presenter.
     */
    override fun showRecentOrders(arrayList: ArrayList<MenuItem>) {
        if (arrayList.isNotEmpty()) {
            binding.recentOrderLabel.visibility = View.VISIBLE
            binding.recentOrderLabelViewAll.visibility = View.VISIBLE
            binding.orderAgainItemList.visibility = View.VISIBLE
            orderAgainAdapter = OrderAgainAdapter(activity, menuPresenter)
            binding.orderAgainItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.orderAgainItemList.adapter = orderAgainAdapter
            orderAgainAdapter!!.notifyDataSetChanged()
        } else {
            binding.recentOrderLabelViewAll.visibility = View.GONE
            binding.recentOrderLabel.visibility = View.GONE
            binding.orderAgainItemList.visibility = View.GONE
        }
    }

    /**
     * Hides both shimmers and the blocker, which is what reveals the page after the first load.
     */
    fun hideLoaders() {
        binding.newMenuItemSearchShimmer.visibility = View.GONE
        binding.newMenuItemShimmer.visibility = View.GONE
        binding.blocker.visibility = View.GONE
    }

    /**
     * Only the drawn alpha changes. The container's visibility is untouched, and fillAfter keeps
     * the final alpha after the 600 ms animation.
     */
    fun fadePickupContainer(toRemove: Boolean) {
        val fadeAnimation: Animation = if (toRemove) {
            // Create a fade-out animation
            AlphaAnimation(1f, 0f) // Start fully visible (1f) to fully invisible (0f)
        } else {
            // Create a fade-in animation
            AlphaAnimation(0f, 1f) // Start fully invisible (0f) to fully visible (1f)
        }

        // Set animation duration
        fadeAnimation.duration = 600

        // Ensure the view stays at the end state after animation
        fadeAnimation.fillAfter = true
        binding.cardPickupContainer.startAnimation(fadeAnimation)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
