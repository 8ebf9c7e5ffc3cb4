/*
 * Shows the signed-in customer's favorites in a swipeable list, with a search field that filters
 * them and an empty state when nothing matches. onCreate builds the presenter, onCreateView binds
 * the layout into a FavoritesBinding, and onViewCreated starts the presenter, logs a screen event,
 * shows a loading shimmer and requests favorites. The FavoritesView methods then switch between
 * the loading overlay, the list and the empty state. Search mode lives on the presenter:
 * showFavorites clears it, and showSearchResults sets it only when results exist. Most callbacks
 * act on the host activity only while the fragment is attached, and they cast that host to
 * BaseActivity.
 */
package com.ixravel.favorites

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.breath.androidapp.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.tubb.smrv.SwipeMenuRecyclerView

import databinding.FavoritesBinding

import androidx.navigation.NavGraph

import java.util.ArrayList
import java.util.HashMap

import androidx.navigation.fragment.NavHostFragment

import extensions.AndroidExtensions as ActivityExtensions

import favorites.FavoritesPresenter
import favorites.FavoritesPresenterImpl
import favorites.FavoritesView
import favorites.FavoritesAdapter

import base.BaseFragment

import viewbinding.ViewBindingUtils

import managers.SessionManager
import managers.TranslationManager
import state.AnalyticsState

@Suppress("UNCHECKED_CAST", "DEPRECATION", "NAME_SHADOWING")
class FavoritesFragment : BaseFragment(), FavoritesView {
    /**
     * Assigned only in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FavoritesBinding
    /**
     * Created in onCreate with this fragment as its view. setPresenter can replace it later, and
     * the adapter built in setupViews keeps whichever instance was current at that moment.
     */
    lateinit var favoritesPresenter: FavoritesPresenter
    /**
     * Stays null until setupViews runs. showFavorites and showSearchResults dereference it with
     * !!, so setupViews must run before either of them.
     */
    var favoritesAdapter: FavoritesAdapter? = null

    companion object {
        const val INITIAL_POSITION = 0

        // Vibrates and confirms with a toast once a favorite was added to the cart
        fun showAddedToCartFeedback(fragment: FavoritesFragment, baseActivity: BaseActivity) {
            // The host is read and cast twice. A MainActivity host only refreshes its cart, a
            // NavigationActivity host also opens the cart bottom sheet, and for any other host
            // both safe casts yield null.
            var activity = fragment.activity
            if (activity != null)
                ActivityExtensions.withActivity(activity as? MainActivity) {
                    it.refreshCart()
                }

            activity = fragment.activity
            if (activity != null)
                ActivityExtensions.withActivity(activity as? NavigationActivity) {
                    it.refreshCart()
                    it.showCartBottomSheet()
                }

            // The cast assumes the vibrator service is available on this device.
            val v = baseActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

            // On API 26 and later the one-shot effect lasts 500 ms at default amplitude. The older
            // path calls the deprecated vibrate(long) with 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(100)

            }
            // The toast text comes from the translation key and has no fallback default.
            Toast.makeText(
                baseActivity,
                TranslationManager.getInstance().getString("favorite_added_to_cart"),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    @OnClick
    fun blocker() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view, so it can call the FavoritesView methods
        // below.
        favoritesPresenter = FavoritesPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the container only supplies layout params. The fragment
        // framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_favorites, container, false)

        // Binds the layout's views; the first required view that is missing is reported
        var missingId = R.id.blocker
        // missingId is updated before each lookup, so the exception reports the first absent view
        // in lookup order. For example, if recycler_view is absent, missingId is
        // R.id.recycler_view when the chain falls through.
        val blocker = ViewBindingUtils.findChildViewById(view, R.id.blocker)
        if (blocker != null) {
            missingId = R.id.dummy_image
            val dummyImage = ViewBindingUtils.findChildViewById(view, R.id.dummy_image) as ImageView?
            if (dummyImage != null) {
                // The layout root must be a ConstraintLayout, otherwise this cast throws
                // ClassCastException.
                val root = view as ConstraintLayout
                missingId = R.id.new_menu_item_search_shimmer
                val shimmer = ViewBindingUtils.findChildViewById(
                    view,
                    R.id.new_menu_item_search_shimmer
                ) as ShimmerFrameLayout?
                if (shimmer != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = ViewBindingUtils.findChildViewById(
                        view,
                        R.id.recycler_view
                    ) as SwipeMenuRecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.search
                        val search = ViewBindingUtils.findChildViewById(view, R.id.search) as EditText?
                        if (search != null) {
                            missingId = R.id.search_container
                            val searchContainer = ViewBindingUtils.findChildViewById(
                                view,
                                R.id.search_container
                            ) as MaterialCardView?
                            if (searchContainer != null) {
                                missingId = R.id.search_empty_layout
                                val searchEmptyLayout = ViewBindingUtils.findChildViewById(
                                    view,
                                    R.id.search_empty_layout
                                ) as LinearLayout?
                                if (searchEmptyLayout != null) {
                                    missingId = R.id.search_empty_text
                                    val searchEmptyText = ViewBindingUtils.findChildViewById(
                                        view,
                                        R.id.search_empty_text
                                    ) as AppCompatTextView?
                                    if (searchEmptyText != null) {
                                        missingId = R.id.search_empty_text_desc
                                        val searchEmptyTextDesc = ViewBindingUtils.findChildViewById(
                                            view,
                                            R.id.search_empty_text_desc
                                        ) as AppCompatTextView?
                                        if (searchEmptyTextDesc != null) {
                                            missingId = R.id.search_icon
                                            // search_icon is only checked for presence and is not
                                            // kept in the binding.
                                            if (ViewBindingUtils.findChildViewById(
                                                    view,
                                                    R.id.search_icon
                                                ) as AppCompatImageButton? != null
                                            ) {
                                                // root is passed in two argument positions of the
                                                // binding constructor.
                                                binding = FavoritesBinding(
                                                    root, blocker, dummyImage, root, shimmer, recyclerView,
                                                    search, searchContainer, searchEmptyLayout, searchEmptyText,
                                                    searchEmptyTextDesc
                                                )
                                                // Returning here skips the exception below. That
                                                // code is reached only when some lookup returned
                                                // null.
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" form, which names the view in the
        // error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is started before the first load request is sent.
        favoritesPresenter.start()

        val params = HashMap<String, String>()
        // This assumes the session already holds a customer, since customer is dereferenced
        // directly.
        val id: String = SessionManager.getInstance().customer.id
        params["User ID"] = id
        // The screen-view event carries only the user id, with an empty text and a zero price.
        logEvent("MyFavoritesView", params, "", 0.0)

        // The overlay and shimmer stay visible until showFavorites hides them. showSearchResults
        // does not touch them.
        binding.loadingOverlay.visibility = View.VISIBLE
        (binding.loadingShimmer as ShimmerFrameLayout).visibility = View.VISIBLE
        favoritesPresenter.loadFavorites(1)
    }


    override fun logEvent(
        eventName: String?,
        params: HashMap<String, String>?,
        editText: String?,
        itemPrice: Double
    ) {
        // When the fragment is detached the event is silently dropped.
        if (activity != null)
            (activity as BaseActivity).logEventAttributesMetric(
                eventName,
                params,
                editText,
                itemPrice
            )
    }

    /**
     * This delegates to the host's dialog and does nothing when the fragment is detached.
     */
    override fun showLoadingDialog() {
        if (activity != null) {
            (activity as BaseActivity).showLoadingDialog()
        }
    }

    override fun setupFonts() {
    }

    override fun setPresenter(presenter: FavoritesPresenter) {
        favoritesPresenter = presenter
    }

    override fun onAddedToCart(menuItem: MenuItem?, view: ImageView) {
        if (activity != null) {
            // Any dialogs on the host are dismissed before the feedback shows.
            val baseActivity = activity as BaseActivity
            baseActivity.dismissDialogs()
            // runOnUiThread runs the block at once when already on the main thread, otherwise it
            // posts it. This lets the feedback run from whatever thread calls this method.
            baseActivity.runOnUiThread {
                showAddedToCartFeedback(this, baseActivity)
            }
        }
    }

    override fun showError(error: String) {
        if (activity != null)
            (activity as BaseActivity).runOnUiThread {
                // Confirming the dialog closes the whole host activity through
                // closeActivity(true), not just the dialog.
                androidx.appcompat.app.AlertDialog.Builder(activity as BaseActivity)
                    .setTitle(error)
                    .setPositiveButton(TranslationManager.getInstance().getString("ok")) { _, _ ->
                        (activity as BaseActivity).closeActivity(true)
                    }
                    .show()
            }
    }

    override fun setupViews() {
        (activity as? MainActivity)?.setCartListener {
            (activity as MainActivity).refreshCart()
        }


        (activity as? NavigationActivity)?.let { navigationActivity ->
            navigationActivity.binding.header.headerButton.setOnClickListener {
                // The header button behaves like the system back action for the host.
                activity?.onBackPressed()
            }
        }


        // The adapter receives the presenter rather than a list. Data changes reach it only
        // through the notifyDataSetChanged calls in the show methods.
        favoritesAdapter = FavoritesAdapter(favoritesPresenter)

        (binding.recyclerView as SwipeMenuRecyclerView).layoutManager = LinearLayoutManager(context)

        (binding.recyclerView as SwipeMenuRecyclerView).adapter = favoritesAdapter



        (binding.searchField as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Clearing the field leaves search mode and redraws the presenter's full list
                // through showFavorites. Any other text sends a new search for every edit.
                if (editable.toString().isEmpty()) {
                    favoritesPresenter.setSearchMode(false)
                    val favorites = favoritesPresenter.favorites
                    this@FavoritesFragment.showFavorites(favorites)
                } else
                    favoritesPresenter.searchFavorites(editable.toString())
            }

        })

        (binding.searchField as EditText).setOnEditorActionListener { textView, _, _ ->
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding the keyboard is the only response to any editor action on the search field.
            inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)
            // Returning true marks the action as handled, so the field's default editor-action
            // behaviour does not run.
            true
        }
    }

    override fun showFavorites(favorites: ArrayList<Favorite>) {
        // Dialogs are dismissed only while the fragment is attached. The view updates below run
        // either way.
        if (activity != null)
            (activity as BaseActivity).dismissDialogs()
        // Search mode is forced off here too, so any path that shows the full list leaves search
        // mode.
        favoritesPresenter.setSearchMode(false)
        binding.loadingOverlay.visibility = View.GONE
        (binding.loadingShimmer as ShimmerFrameLayout).visibility = View.GONE
        // The adapter is refreshed before visibility changes, whether or not the list is empty.
        favoritesAdapter!!.notifyDataSetChanged()
        // With no favorites, the description line is hidden and only the empty title remains. With
        // one or more, the empty state is hidden and the list is shown.
        if (favorites.size > 0) {
            binding.emptyStateView.visibility = View.GONE
            (binding.recyclerView as SwipeMenuRecyclerView).visibility = View.VISIBLE
        } else {
            (binding.emptyDescriptionText as AppCompatTextView).visibility = View.GONE
            binding.emptyStateView.visibility = View.VISIBLE
            (binding.recyclerView as SwipeMenuRecyclerView).visibility = View.GONE
        }
    }

    override fun showSearchResults(favorites: ArrayList<Favorite>) {
        // An empty result keeps the current search mode and skips the adapter refresh. The list is
        // hidden and the "nothing found" description is shown instead.
        if (favorites.size == 0) {
            (binding.emptyDescriptionText as AppCompatTextView).visibility = View.VISIBLE
            binding.emptyStateView.visibility = View.VISIBLE
            (binding.recyclerView as SwipeMenuRecyclerView).visibility = View.GONE
        } else {
            // Search mode is turned on before the refresh, so the adapter redraws while the
            // presenter is in search mode.
            favoritesPresenter.setSearchMode(true)
            favoritesAdapter!!.notifyDataSetChanged()
            binding.emptyStateView.visibility = View.GONE
            (binding.recyclerView as SwipeMenuRecyclerView).visibility = View.VISIBLE
        }
    }

    override fun logAddToCartEvent() {
        val fragmentActivity = activity
        // The event is logged only when the shared AnalyticsState already holds add-to-cart
        // parameters and the fragment is attached.
        if (fragmentActivity != null && AnalyticsState.addToCartParams != null) {
            val instance = FirebaseAnalytics.getInstance(fragmentActivity)
            instance.logEvent("add_to_cart_event", AnalyticsState.addToCartParams)
        }
    }

    override fun getValueForKey(key: String): String? {
        // The null check before activity!! keeps the assertion from throwing. Null is returned
        // when detached.
        return if (activity != null) ViewBindingUtils.getPreference(activity!!, key) else null
    }


    override fun navigateToMenuItem(categoryId: String, menuItemId: String) {
        if (activity != null) {
            (activity as BaseActivity).dismissDialogs()
        }
        // findNavController throws if this fragment is not inside a navigation host.
        val navController = NavHostFragment.findNavController(this)
        val currentDestinationId = navController.currentDestination
        if (currentDestinationId != null) {
            // The action is looked up on the current destination. If that destination does not
            // define it, nothing happens.
            val fromDestId = currentDestinationId.getAction(R.id.action_favorites_to_menu_item)
            if (fromDestId != null) {
                val action: Int = fromDestId.destinationId ?: 0
                // Navigate only when the action's target exists in the current graph
                val graph = (currentDestinationId as? NavGraph) ?: currentDestinationId.parent
                // A target id of 0 or one missing from the graph skips navigation instead of
                // letting navigate throw.
                if (action != 0 && graph != null && graph.findNode(action) != null) {
                    val bundle = Bundle()
                    bundle.putString("menu_category_id", categoryId)
                    bundle.putString("menu_item_id", menuItemId)
                    // The position is passed as -1 alongside the category and item ids.
                    bundle.putInt("cart_menu_item_position", -1)
                    // The action id is used again rather than the resolved target id, so the
                    // action's own navigation settings apply.
                    navController.navigate(R.id.action_favorites_to_menu_item, bundle, null)
                }
            }
        }
    }

    override fun setupTranslations() {
        (binding.emptyTitleText as AppCompatTextView).text =
            TranslationManager.getInstance().getString("no_favorites_available")
        (binding.searchField as EditText).hint =
            TranslationManager.getInstance()
                .getStringOrDefault("search_through_your_favorites", "Search through your favorites")
        (binding.emptyDescriptionText as AppCompatTextView).text = TranslationManager.getInstance().getStringOrDefault(
            "no_item_found_description",
            "Sorry, we were unable to find something that matches your search."
        )
    }

    override fun showMessage(message: String) {
        if (activity != null)
            (activity as BaseActivity).runOnUiThread {
                // This builds the same dialog as showError. Its OK button also closes the host
                // activity.
                androidx.appcompat.app.AlertDialog.Builder(activity as BaseActivity)
                    .setTitle(message)
                    .setPositiveButton(TranslationManager.getInstance().getString("ok")) { _, _ ->
                        (activity as BaseActivity).closeActivity(true)
                    }
                    .show()
            }
    }

    /**
     * This hook is left empty in this fragment.
     */
    override fun setCartExpiry() {
    }
}
