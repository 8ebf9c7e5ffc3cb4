/*
 * Shows the detail screen for one menu item: name, description, image, sizes, combo components,
 * options, quantity, notes and total, with add-to-cart and favorite actions. onCreate creates a
 * MenuPresenterImpl for this view, onCreateView binds the layout by hand, and onViewCreated starts
 * the presenter and loads the item either by id or by index into TranslationManager's menu items.
 * The presenter then calls back through the MenuView methods below, which set selectedItem and
 * selectedCategory and rebuild the size controls through setupSizeButtons and the combo list
 * through refreshComboView. Switching the meal-deal tabs swaps selectedItem between the parsed
 * item and a sandwich-only item through selectMealDealOption. Callbacks that touch views are
 * mostly run through BaseActivity.runOnUiThread.
 */
package com.ixravel.menu.views

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.addisonelliott.segmentedbutton.SegmentedButton
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.breath.androidapp.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.nex3z.flowlayout.FlowLayout
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.menu.adapters.ComboComponentsAdapter
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.Store
import com.ixravel.solosdk.api.models.objects.Translated
import com.ixravel.solosdk.api.models.objects.VisibilityConfig

import actions.ActionClickListener
import adapters.OptionsAdapter
import adapters.SelectionAdapter
import adapters.SizesAdapter
import base.BaseFragment
import callbacks.SelectionCallback
import clicks.ClickHandler
import databinding.FragmentMenuItemBinding
import databinding.MealDealsTabsBinding
import com.ixravel.newmenu.adapter.loadImage
import editor.EditorActionHandler
import executors.AppExecutors
import extensions.runIfNotNull
import json.GsonProvider
import managers.PriceFormatter as FormatUtils
import managers.LanguageManager
import managers.SessionManager
import managers.TranslationManager
import menu.MenuPresenter
import menu.MenuPresenterImpl
import menu.MenuView
import menuitem.LogoutAction
import menuitem.MenuItemFragmentArgs
import menuitem.SizePositionChangedListener
import navigation.MainNavigator
import session.SessionState
import strings.TranslatedText
import tasks.RunnableTask
import viewbinding.ViewBindingUtils as ViewUtils

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Acts as the MenuView for its presenter. The view state lives in the fields below, which the
 * companion helpers read and write directly through the fragment reference.
 */
class MenuItemFragment : BaseFragment(), MenuView {
    /**
     * Item currently on screen. It is replaced by showMenuItem, showMenuItemDetails,
     * onMenuItemUpdated, onMenuItemSelected and selectMealDealOption. Much of the code
     * dereferences it with !!, so that code must run only after one of these has set it.
     */
    private var selectedItem: MenuItem? = null
    /**
     * Assigned only in onCreateView, so any access before that throws for an uninitialized
     * lateinit.
     */
    lateinit var binding: FragmentMenuItemBinding
    /**
     * Supplies either menuItemId, optionally with categoryId, or menuItemIndex. onViewCreated
     * checks them in that order.
     */
    val args: MenuItemFragmentArgs by navArgs()
    /**
     * Created in onCreate with this fragment as its view. setPresenter can replace it.
     */
    internal lateinit var menuPresenter: MenuPresenter
    /**
     * Built only when an item has more than three sizes. Two or three sizes use the segmented
     * buttons instead.
     */
    private var sizesAdapter: SizesAdapter? = null
    private var selectionAdapter: SelectionAdapter? = null
    /**
     * Created in setupViews only when an activity is attached. showMenuItem notifies it if it
     * exists.
     */
    private var optionsAdapter: OptionsAdapter? = null
    /**
     * Set in onCreate only when the host activity is a MainActivity. Otherwise it stays null.
     */
    private var mainActivity: MainNavigator? = null
    private var isUpdating: Boolean = false
    private var count = 0
    private var isEnabled: Boolean = false
    /**
     * Last total passed to showTotal. It mirrors the text shown in binding.total.
     */
    private var total: Double = 0.00
    /**
     * First non-null item JSON handed over by the presenter. selectMealDealOption parses it when
     * parsedItem is missing.
     */
    private var menuItemJson: String? = null
    /**
     * Item position taken from args.menuItemIndex. It stays -1 when the item was opened by id.
     */
    private var selectedIndex: Int = -1
    /**
     * Size id chosen most recently, or the item id after onMenuItemSelected. onSizeChanged
     * compares it with the presenter's selected size.
     */
    internal var selectedItemId: String? = null
    private var isSandwichSelected: Boolean = false
    private var isEditable: Boolean = false
    /**
     * Recreated on every refreshComboView that reaches the combo list. Before that it is null, and
     * the component update callbacks then do nothing.
     */
    private var componentsAdapter: ComboComponentsAdapter? = null
    /**
     * Category of the item on screen. selectMealDealOption and onSizeChanged dereference it with
     * !!, so showMenuItem or onMenuItemSelected must have set it first.
     */
    private var selectedCategory: MenuCategory? = null
    /**
     * Item the presenter returns for the shown item's id in showMenuItemDetails. onMenuItemUpdated
     * restores it as selectedItem, and the meal-deal tab uses it as the non-sandwich choice.
     */
    private var parsedItem: MenuItem? = null
    /**
     * itemId of the first entry in the first combo component whose name contains "sandwich". It is
     * empty until refreshComboView finds one.
     */
    private var sandwichItemId: String = ""
    /**
     * Id of the first size whose labels were last written to the segmented buttons. It is cleared
     * in onViewCreated so the labels are rewritten after the view is recreated.
     */
    private var selectedModifierId: String = ""

    companion object {
        val DEFAULT_INDEX = 0
        /**
         * Rebuilds the combo components list for the fragment's selectedItem. Non-combo items, or
         * combos with no entries, hide both combo lists. Otherwise the combo index is the position
         * of the first selected size, used only while the size label or card is visible; in every
         * other case it is 0. Example: sizes [S, M, L] with M selected and the sizes card visible
         * give index 1, so combo[1] is shown.
         */
        fun refreshComboView(menuItem: MenuItemFragment) {
            if (!menuItem.selectedItem!!.isCombo) {
                menuItem.binding.combosList.visibility = View.GONE
                menuItem.binding.yourWayList.visibility = View.GONE
            } else if (menuItem.selectedItem!!.combo.isNotEmpty()) {
                var defaultIndex = 0
                if (menuItem.binding.sizesLabel.visibility == View.VISIBLE || menuItem.binding.sizesCard.visibility == View.VISIBLE) {
                    // The labelled run lets return@schedule stop the forEach at the first selected
                    // size instead of taking the last one.
                    run schedule@{
                        menuItem.selectedItem!!.sizes.modifierItems.forEachIndexed { index, modifierItem ->
                            if (modifierItem.attributes.isSelected) {
                                defaultIndex = index
                                return@schedule
                            }
                        }
                    }
                }
                // The presenter gets the combo index and the item, then the chosen combo's
                // components are replaced by the prepared ones and the item is pushed again. The
                // adapter built below therefore sees the prepared list.
                menuItem.menuPresenter.setComboIndex(defaultIndex)
                menuItem.menuPresenter.updateMenuItem(menuItem.selectedItem)
                menuItem.selectedItem!!.combo[defaultIndex].components = menuItem.menuPresenter.prepareComponents(menuItem.selectedItem!!.combo[defaultIndex].components)
                menuItem.menuPresenter.updateMenuItem(menuItem.selectedItem)
                try {
                    for (i in 0 until menuItem.selectedItem!!.combo[defaultIndex].components.size) {
                        // Matches on the lower-cased english or french name. Only the first
                        // matching component sets the tab label and sandwichItemId, because of the
                        // break.
                        if (menuItem.selectedItem!!.combo[defaultIndex].components[i].name.english.lowercase(Locale.getDefault()).contains("sandwich") || menuItem.selectedItem!!.combo[defaultIndex].components[i].name.french.lowercase(Locale.getDefault()).contains("sandwich")) {
                            // Replaces "(x)" in the translated template with the component name
                            // for the current language: "en-us" uses english, "fr" uses french,
                            // and any other language uses arabic. Example: template "(x) only"
                            // with english name "Sandwich" gives "Sandwich only".
                            val label = TranslationManager.getInstance().getTranslation("ala_carte_only", "(x) only")
                            val language = LanguageManager.getInstance().getLanguage()
                            val name: Translated = menuItem.selectedItem!!.combo[defaultIndex].components[i].name
                            menuItem.binding.mealDealsTabs.sandwichOnlyButton.text = label
                                .replace("(x)", if (language.equals("en-us", true)) {
                                    name.english
                                } else if (language.equals("fr", true)) {
                                    name.french
                                } else {
                                    name.arabic
                                }
                                )
                            // A component without items leaves sandwichItemId at its previous
                            // value.
                            if (menuItem.selectedItem!!.combo[defaultIndex].components[i].items.isNotEmpty()) {
                                menuItem.sandwichItemId = menuItem.selectedItem!!.combo[defaultIndex].components[i].items[0].itemId.toString()
                            }
                            break
                        }
                    }

                    val data = menuItem.selectedItem!!.combo[defaultIndex].components
                    // Turns off change animations so notifyDataSetChanged rebinds rows without a
                    // crossfade.
                    if (menuItem.binding.combosList.itemAnimator != null) {
                        (menuItem.binding.combosList.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
                    }
                    // Without an attached activity the adapter is not rebuilt and the list
                    // visibility is not changed.
                    menuItem.activity?.apply {
                        menuItem.componentsAdapter = ComboComponentsAdapter(this, data, menuItem.menuPresenter)
                        menuItem.binding.combosList.adapter = menuItem.componentsAdapter
                        ViewCompat.setNestedScrollingEnabled(menuItem.binding.combosList, false)
                        // A sandwich-only item keeps its components hidden even though it is a
                        // combo.
                        if (menuItem.selectedItem!!.isSandwichOnly) {
                            menuItem.binding.combosList.visibility = View.GONE
                        } else {
                            menuItem.binding.combosList.visibility = View.VISIBLE
                        }
                        try {
                            // Keep the list's scroll position across the data refresh
                            val index: Parcelable? = menuItem.binding.combosList.layoutManager!!.onSaveInstanceState()
                            menuItem.componentsAdapter!!.notifyDataSetChanged()
                            menuItem.binding.combosList.layoutManager!!.onRestoreInstanceState(index)
                        } catch (e: Exception) {
                            menuItem.componentsAdapter!!.notifyDataSetChanged()
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The combo flag is set but there are no combo entries, so neither list is shown.
                menuItem.binding.yourWayList.visibility = View.GONE
                menuItem.binding.combosList.visibility = View.GONE
            }
        }

        /**
         * Switches between the meal deal and the sandwich-only item when a tab is pressed.
         * Sandwich-only is used only when isSandwichOnly is true and an item with sandwichItemId
         * can be found; in every other case the original parsed item is restored. The result goes
         * to the presenter and is then redrawn through showMenuItem, so selectedCategory must
         * already be set.
         */
        fun selectMealDealOption(fragment: MenuItemFragment, isSandwichOnly: Boolean) {
            var originalItem = fragment.parsedItem
            if (originalItem == null) {
                // Falls back to the saved JSON, so the meal-deal choice still works when
                // showMenuItemDetails has not stored a parsed item.
                originalItem = GsonProvider.getGson().fromJson(fragment.menuItemJson, MenuItem::class.java)
            }
            // The lookup result is cached in sandwichOnlyItem only when the sandwich tab is
            // chosen. Later switches to that tab reuse the same object.
            var sandwichItem = fragment.sandwichOnlyItem
            if (sandwichItem == null) {
                sandwichItem = fragment.menuPresenter.getMenuItemById(fragment.sandwichItemId)
            }
            if (sandwichItem != null && isSandwichOnly) {
                sandwichItem.isSandwichOnly = true
                fragment.sandwichOnlyItem = sandwichItem
                fragment.selectedItem = sandwichItem
            } else {
                if (originalItem != null) {
                    // Clearing the flag makes showMenuItem and refreshComboView show the combo
                    // components again.
                    originalItem.isSandwichOnly = false
                }
                fragment.selectedItem = originalItem
            }
            fragment.menuPresenter.setMenuItem(fragment.selectedItem)
            fragment.showMenuItem(fragment.selectedCategory!!, fragment.selectedItem!!)
        }
    }

    /**
     * Sandwich-only item cached by selectMealDealOption. It keeps isSandwichOnly set to true.
     */
    private var sandwichOnlyItem: MenuItem? = null
    /**
     * Binds every required view by id into FragmentMenuItemBinding. Before each lookup, missingId
     * is set to the id about to be read, so an absent view leaves the block with that id and the
     * exception below names it. A view of the wrong type fails in the cast itself rather than
     * reaching that message.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_menu_item, container, false)
        // Binds the layout's views, failing on the first required one that is missing
        var missingId = R.id.add
        run bind@{
            val add = ViewUtils.findChildViewById(view, missingId) as MaterialButton? ?: return@bind
            missingId = R.id.allergens_container
            val allergensContainer = ViewUtils.findChildViewById(view, missingId) as FlowLayout? ?: return@bind
            missingId = R.id.appbar
            val appbar = ViewUtils.findChildViewById(view, missingId) as AppBarLayout? ?: return@bind
            missingId = R.id.calories
            val calories = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.combosList
            val combosList = ViewUtils.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            missingId = R.id.components_shimmer
            val componentsShimmer = ViewUtils.findChildViewById(view, missingId) as ShimmerFrameLayout? ?: return@bind
            missingId = R.id.container
            // The container, toolbar and nested content are checked for presence but not kept in
            // the binding.
            ViewUtils.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.content_main
            val contentMain = ViewUtils.findChildViewById(view, missingId) as NestedScrollView? ?: return@bind
            missingId = R.id.coordinator_layout
            val coordinatorLayout = ViewUtils.findChildViewById(view, missingId) as CoordinatorLayout? ?: return@bind
            missingId = R.id.description
            val description = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.details_shimmer
            val detailsShimmer = ViewUtils.findChildViewById(view, missingId) as ShimmerFrameLayout? ?: return@bind
            missingId = R.id.discount_indicator
            val discountIndicator = ViewUtils.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.et_item_notes
            val etItemNotes = ViewUtils.findChildViewById(view, missingId) as EditText? ?: return@bind
            missingId = R.id.favorite_card
            val favoriteCard = ViewUtils.findChildViewById(view, missingId) as FrameLayout? ?: return@bind
            missingId = R.id.favorite_container
            val favoriteContainer = ViewUtils.findChildViewById(view, missingId) as RelativeLayout? ?: return@bind
            missingId = R.id.favorite_icon
            val favoriteIcon = ViewUtils.findChildViewById(view, missingId) as AppCompatImageView? ?: return@bind
            missingId = R.id.footer
            val footer = ViewUtils.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.image
            val image = ViewUtils.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.image_shimmer
            val imageShimmer = ViewUtils.findChildViewById(view, missingId) as ShimmerFrameLayout? ?: return@bind
            missingId = R.id.ingredients_label
            val ingredientsLabel = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.ingredients_recycler_view
            val ingredientsRecyclerView = ViewUtils.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            missingId = R.id.main_toolbar
            ViewUtils.findChildViewById(view, missingId) as CollapsingToolbarLayout? ?: return@bind
            missingId = R.id.mealDealsContainer
            val mealDealsContainer = ViewUtils.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.meal_deals_tabs
            // The meal-deal tabs are an included layout with their own id tracker. A missing tab
            // view throws at once with the tab's id instead of falling through to the outer
            // message.
            val mealDealsTabsView = ViewUtils.findChildViewById(view, missingId) ?: return@bind
            var missingTabId = R.id.bottom
            val mealDealsTabs = run tabs@{
                if (ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) == null) return@tabs null
                missingTabId = R.id.buttonType
                val buttonType = ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) as SegmentedButtonGroup? ?: return@tabs null
                missingTabId = R.id.end
                if (ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) == null) return@tabs null
                missingTabId = R.id.mealDealButton
                val mealDealButton = ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) as SegmentedButton? ?: return@tabs null
                missingTabId = R.id.sandwichOnlyButton
                val sandwichOnlyButton = ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) as SegmentedButton? ?: return@tabs null
                missingTabId = R.id.start
                if (ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) == null) return@tabs null
                missingTabId = R.id.tab_layout
                if ((ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) as ConstraintLayout?) == null) return@tabs null
                missingTabId = R.id.tabsSection
                if ((ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) as MaterialCardView?) == null) return@tabs null
                missingTabId = R.id.top
                if (ViewUtils.findChildViewById(mealDealsTabsView, missingTabId) == null) return@tabs null
                // Asserts that the included root is a ConstraintLayout. Any other type throws a
                // ClassCastException here.
                mealDealsTabsView as ConstraintLayout
                MealDealsTabsBinding(buttonType, mealDealButton, sandwichOnlyButton)
            } ?: throw NullPointerException("Missing required view with ID: " + mealDealsTabsView.resources.getResourceName(missingTabId))
            missingId = R.id.minus
            val minus = ViewUtils.findChildViewById(view, missingId) as AppCompatImageButton? ?: return@bind
            missingId = R.id.modifier_groups_recycler_view
            val modifierGroupsRecyclerView = ViewUtils.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            missingId = R.id.name
            val name = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.nested_content
            ViewUtils.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            missingId = R.id.notes_container
            val notesContainer = ViewUtils.findChildViewById(view, missingId) as MaterialCardView? ?: return@bind
            missingId = R.id.notes_label
            val notesLabel = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.plus
            val plus = ViewUtils.findChildViewById(view, missingId) as AppCompatImageButton? ?: return@bind
            missingId = R.id.quantity
            val quantity = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.size_first
            val sizeFirst = ViewUtils.findChildViewById(view, missingId) as SegmentedButton? ?: return@bind
            missingId = R.id.size_second
            val sizeSecond = ViewUtils.findChildViewById(view, missingId) as SegmentedButton? ?: return@bind
            missingId = R.id.size_third
            val sizeThird = ViewUtils.findChildViewById(view, missingId) as SegmentedButton? ?: return@bind
            missingId = R.id.sizes_card
            val sizesCard = ViewUtils.findChildViewById(view, missingId) as MaterialCardView? ?: return@bind
            missingId = R.id.sizes_label
            val sizesLabel = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.sizes_recycler_view
            val sizesRecyclerView = ViewUtils.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            missingId = R.id.sizes_segmented
            val sizesSegmented = ViewUtils.findChildViewById(view, missingId) as SegmentedButtonGroup? ?: return@bind
            missingId = R.id.soldout
            val soldout = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.total
            val total = ViewUtils.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = R.id.yourWayList
            val yourWayList = ViewUtils.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            // The inflated root must be a RelativeLayout for the binding.
            val root = view as RelativeLayout
            binding = FragmentMenuItemBinding(root, add, allergensContainer, appbar, calories, combosList,
                componentsShimmer, contentMain, coordinatorLayout, description, detailsShimmer,
                discountIndicator, etItemNotes, favoriteCard, favoriteContainer, favoriteIcon, footer, image,
                imageShimmer, ingredientsLabel, ingredientsRecyclerView, mealDealsContainer, mealDealsTabs, minus,
                modifierGroupsRecyclerView, name, notesContainer, notesLabel, plus, quantity, sizeFirst,
                sizeSecond, sizeThird, sizesCard, sizesLabel, sizesRecyclerView, sizesSegmented, soldout, total,
                yourWayList)
            // Normal exit. The throw below is reached only after a return@bind.
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Starts the presenter and then loads the item. A non-empty menuItemId wins: the presenter is
     * told the item does not come from the menu list and loads it itself. Otherwise a
     * menuItemIndex other than -1 selects an item that is already loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentMain.setBackgroundResource(R.color.page_background_color)
        menuPresenter.start()
        // Forces setupSizeButtons to rewrite the size labels for the first item shown in this
        // view.
        selectedModifierId = ""
        activity?.also {
            (it as? BaseActivity).runIfNotNull { }
        }
        if (args.menuItemId.isNotEmpty()) {
            menuPresenter.setFromMenuList(false)
            if (args.categoryId.isNotEmpty()) {
                menuPresenter.setCategoryId(args.categoryId)
            }
            menuPresenter.loadMenuItem(false, args.menuItemId)
        } else if (args.menuItemIndex != -1) {
            selectedIndex = args.menuItemIndex
            val menuItems = TranslationManager.getInstance().getMenuItems()
            // An index at or past the end of the list, or a null list, leaves the screen empty.
            if (menuItems != null && selectedIndex < menuItems.size) {
                val menuItem = menuItems[selectedIndex] as MenuItem
                menuPresenter.setFromMenuList(true)
                // The original item and the current item are given to the presenter before the
                // show calls, because those calls read menuPresenter.menuItem and menuCategory.
                // refresh runs last, once the views are filled.
                menuPresenter.setOriginalMenuItem(menuItem)
                menuPresenter.setMenuItem(menuItem)
                this.showMenuItemDetails(menuPresenter.menuItem)
                this.showMenuItem(menuPresenter.menuCategory, menuPresenter.menuItem)
                menuPresenter.refresh()
            }
        }
    }

    /**
     * Sets up layout managers, the notes field and click listeners. An exception in the first
     * block skips the remaining steps in that block but not the rest of the method.
     */
    override fun setupViews() {
        try {
            activity?.let { act ->
                binding.appbar.stateListAnimator = AnimatorInflater.loadStateListAnimator(act, R.animator.appbar_elevation)
                binding.sizesRecyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
                binding.modifierGroupsRecyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
                (binding.modifierGroupsRecyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
                binding.ingredientsRecyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The notes card and its editor action exist only when the app config enables cart item
        // notes.
        if (TranslationManager.getInstance().getAppConfig().isCartItemsNotesEnabled) {
            binding.notesLabel.visibility = View.VISIBLE
            binding.notesContainer.visibility = View.VISIBLE
            TranslatedText.set("notes_caps", "NOTES", binding.notesLabel)
            binding.etItemNotes.hint = TranslationManager.getInstance().getTranslationText("type_your_notes_here")
            binding.etItemNotes.setOnEditorActionListener(EditorActionHandler(this, 1))
        } else {
            binding.notesLabel.visibility = View.GONE
            binding.notesContainer.visibility = View.GONE
        }
        binding.minus.setOnClickListener(ClickHandler(this, 15))
        binding.plus.setOnClickListener(ActionClickListener(this, 13))
        // Passes the current notes text to the presenter when adding to the cart.
        binding.add.setOnClickListener { menuPresenter.addToCart(binding.etItemNotes.text.toString()) }
        binding.favoriteCard.setOnClickListener { menuPresenter.toggleFavorite() }
        // A position change passes true only when the pressed button is the sandwich-only button.
        binding.mealDealsTabs.buttonType.setOnPositionChangedListener { p -> selectMealDealOption(this, binding.mealDealsTabs.buttonType.getButton(p) == binding.mealDealsTabs.sandwichOnlyButton) }
        // Without an attached activity the options list is given a null adapter.
        activity?.let { optionsAdapter = OptionsAdapter(it, menuPresenter) }
        binding.modifierGroupsRecyclerView.adapter = optionsAdapter
    }

    override fun setupTranslations() {
        // Each translation lookup supplies fallback text for when no translation is found.
        binding.mealDealsTabs.mealDealButton.text = TranslationManager.getInstance().getTranslation("meal_deal", "Meal Deal")
        TranslatedText.set("pick_meal_size_caps", "PICK MEAL SIZE", binding.sizesLabel)
        TranslatedText.set("ingredients", binding.ingredientsLabel)
    }

    override fun setupFonts() {}

    /**
     * Replaces the presenter that onCreate created, so later calls go to the new one.
     */
    override fun setPresenter(presenter: MenuPresenter) {
        this.menuPresenter = presenter
    }

    /**
     * Does nothing when the host is not a BaseActivity.
     */
    override fun setCartExpiry() {
        activity?.also {
            (it as? BaseActivity)?.let { act -> act.setCartExpiry() }
        }
    }

    /**
     * A sizes config with initial value "hidden" (any case) hides the card unless the type is
     * "drinks". Nothing else then runs, so selectSize is not called for that item. Otherwise
     * a size count from 2 to 3 uses the segmented control, above 3 the sizes list, and 1 or
     * less hides the card.
     */
    fun setupSizeButtons(menuItem: MenuItem) {
        val visibilityConfig: VisibilityConfig? = menuItem.sizes.attributes.visibilityConfig
        if (visibilityConfig != null && visibilityConfig.initialValue != null && visibilityConfig.initialValue.equals("hidden", true) && !menuItem.sizes.attributes.type.equals("drinks", true)) {
            binding.sizesCard.visibility = View.GONE
        } else {
            if (menuItem.sizes.modifierItems.size > 1) {
                if (menuItem.sizes.modifierItems.size <= 3) {
                    // Inside this branch the count is 2 or 3, so the second button is always
                    // visible and the third only for 3.
                    binding.sizeSecond.visibility = if (menuItem.sizes.modifierItems.size >= 2) View.VISIBLE else View.GONE
                    binding.sizeThird.visibility = if (menuItem.sizes.modifierItems.size == 3) View.VISIBLE else View.GONE
                    // The stored id survives only while it equals the first size's id.
                    // Labels are rewritten only when it is empty, so they are not redone on every
                    // refresh of the same item.
                    if (selectedModifierId != menuItem.sizes.modifierItems[0].id) {
                        selectedModifierId = ""
                    }
                    if (selectedModifierId.isEmpty()) {
                        when (menuItem.sizes.modifierItems.size) {
                            2 -> {
                                // Right-to-left layouts reverse the button order. With 2 sizes the
                                // first button gets index 1 and the second gets 0. With 3 sizes
                                // the first gets 2, the middle 1 and the third 0, so [S, M, L]
                                // reads L, M, S from left to right.
                                binding.sizeSecond.text = menuItem.sizes.modifierItems[if (LanguageManager.getInstance().isRtl()) 0 else 1].attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())
                                binding.sizeFirst.text = menuItem.sizes.modifierItems[if (LanguageManager.getInstance().isRtl()) 1 else 0].attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())
                                selectedModifierId = menuItem.sizes.modifierItems[0].id
                            }
                            3 -> {
                                binding.sizeThird.text = menuItem.sizes.modifierItems[if (LanguageManager.getInstance().isRtl()) 0 else 2].attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())
                                binding.sizeSecond.text = menuItem.sizes.modifierItems[1].attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())
                                binding.sizeFirst.text = menuItem.sizes.modifierItems[if (LanguageManager.getInstance().isRtl()) 2 else 0].attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())
                                selectedModifierId = menuItem.sizes.modifierItems[0].id
                            }
                        }
                    }

                    // Selects the button of the first selected size without animation. In
                    // right-to-left layouts the position is mirrored: with 3 sizes, index 0 maps
                    // to position 2 and index 1 stays 1.
                    val iterator = menuItem.sizes.modifierItems.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val modifierItem = iterator.next()
                        if (modifierItem.attributes.isSelected) {
                            if (LanguageManager.getInstance().isRtl()) binding.sizesSegmented.setPosition(menuItem.sizes.modifierItems.size - 1 - index, false) else binding.sizesSegmented.setPosition(menuItem.sizes.modifierItems.indexOf(modifierItem), false)
                            break
                        }
                        index++
                    }
                    // The listener is replaced on each call, so it always refers to the item
                    // passed most recently.
                    binding.sizesSegmented.setOnPositionChangedListener(SizePositionChangedListener(this, menuItem))
                    binding.sizesCard.visibility = View.VISIBLE
                } else {
                    // More than three sizes use the vertical list. The segmented card is hidden,
                    // and the label and list are shown. Nothing changes if no activity is
                    // attached.
                    try {
                        activity?.apply {
                            sizesAdapter = SizesAdapter(this, menuPresenter)
                            sizesAdapter!!.onSizeSelected = SelectionCallback(this@MenuItemFragment, 16)
                            binding.sizesRecyclerView.adapter = sizesAdapter
                            ViewCompat.setNestedScrollingEnabled(binding.sizesRecyclerView, false)
                            binding.sizesCard.visibility = View.GONE
                            binding.sizesLabel.visibility = View.VISIBLE
                            binding.sizesRecyclerView.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                binding.sizesCard.visibility = View.GONE
            }
            // Runs for every non-hidden case, including 0 or 1 size. selectSize is called once for
            // each selected size in order, so selectedItemId ends as the last selected id.
            val selectedIterator = menuItem.sizes.modifierItems.iterator()
            while (selectedIterator.hasNext()) {
                val modifierItem = selectedIterator.next()
                if (modifierItem.attributes.isSelected) {
                    val id = modifierItem.id
                    selectedItemId = id
                    menuPresenter.selectSize(id)
                }
            }
        }
    }

    /**
     * Formats the price for display and stores the raw value in the total field.
     */
    override fun showTotal(totalPrice: Double) {
        binding.total.text = FormatUtils.formatPrice(totalPrice)
        this.total = totalPrice
    }

    /**
     * Does nothing unless the host is a BaseActivity.
     */
    override fun showMessage(message: String) {
        activity?.also {
            (it as? BaseActivity)?.let { act ->
                act.showMessage(message)
            }
        }
    }

    override fun showError(error: String) {
        activity?.also {
            (it as? BaseActivity)?.let { act ->
                act.showError(error)
            }
        }
    }

    /**
     * Keeps the first non-null JSON for the fragment's lifetime. Later calls are ignored once a
     * value is stored.
     */
    override fun setMenuItemJson(jsonString: String?) {
        if (menuItemJson == null) {
            menuItemJson = jsonString
        }
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    override fun savePreference(key: String, value: String) {
        ViewUtils.savePreference(requireContext(), key, value)
    }

    /**
     * A null entity is passed on as an empty string.
     */
    override fun logEvent(key: String?, params: HashMap<String, String>?, entity: String?, value: Double) {
        activity?.also {
            (it as? BaseActivity)?.let { act ->
                act.logEventMoEngage(key, params, entity ?: "", value)
            }
        }
    }

    /**
     * The presenter is created here so that it exists before onViewCreated calls start on it.
     * mainActivity is set only when the host is a MainActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.also {
            (it as? MainActivity).runIfNotNull { main ->
                this.mainActivity = main
            }
        }
        this.menuPresenter = MenuPresenterImpl(this)
    }

    /**
     * Moves the host's view pager to page 2 for either host type, then on the UI thread shows the
     * item. showMenuItemDetails is called from inside that UI-thread block, so its own
     * runOnUiThread runs inline and its fields are set before showMenuItem runs.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) {
        try {
            activity?.also {
                (it as? MainActivity)?.let { main ->
                    main.viewPager?.currentItem = 2
                }
            }
            activity?.also {
                (it as? NavigationActivity)?.let { navigation ->
                    navigation.viewPager?.currentItem = 2
                }
            }
            activity?.also {
                (it as? BaseActivity)?.let { act ->
                    act.runOnUiThread {
                        selectedItem = menuItem
                        selectedItemId = selectedItem!!.id
                        showMenuItemDetails(selectedItem!!)
                        // selectedCategory comes from the presenter and is dereferenced with !! on
                        // the next line, so the presenter must hold a category.
                        selectedCategory = menuPresenter.menuCategory
                        showMenuItem(selectedCategory!!, this.selectedItem!!)
                        menuPresenter.refresh()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the item to a RunnableTask on the background executor, so this call returns without
     * waiting for the work to finish.
     */
    override fun saveMenuItem(menuItem: MenuItem) {
        val context: Context = requireContext()
        val executors = AppExecutors.getInstance()
        executors.backgroundExecutor().execute(RunnableTask(executors, menuItem, context, 5))
    }

    override fun onListLoaded(success: Boolean, list: List<*>?) {

    }

    /**
     * Refreshes the cart on whichever host type is present, then leaves the screen. If there is
     * nothing on the navigation back stack, the activity is finished instead.
     */
    override fun onItemAddedToCart(item: MenuItem?, category: MenuCategory?, price: Double, quantity: Int) {
        (activity as? MainActivity)?.refreshCart()
        (activity as? NavigationActivity)?.refreshCart()
        if (!NavHostFragment.findNavController(this).popBackStack()) activity?.finish()
    }

    /**
     * Uses the highlight tint only when a user is logged in and the item id is among the favorite
     * ids. In every other case the neutral tint is used.
     */
    override fun updateFavoriteIcon(menuItem: MenuItem) {
        binding.favoriteIcon.setColorFilter(if (SessionManager.getInstance().isLoggedIn() && TranslationManager.getInstance().getFavoriteIds().contains(menuItem.id)) Color.parseColor("#F22424") else Color.parseColor("#DEDEDE"))
    }

    override fun showMenuItems(menuItems: ArrayList<MenuItem>) {

    }

    /**
     * Redraws sizes and combos for the given item. setupSizeButtons must run before
     * refreshComboView, because refreshComboView reads the size views' visibility and the selected
     * size to choose the combo index. The meal-deal tabs stay visible for sandwich-only items as
     * well as combos.
     */
    override fun showMenuItem(menuCategory: MenuCategory, menuItem: MenuItem) {
        activity?.also {
            (it as? BaseActivity).runIfNotNull {
                selectedCategory = menuCategory
                selectedItem = menuItem
                setupSizeButtons(menuItem)
                refreshComboView(this)
                binding.mealDealsContainer.visibility = if (menuItem.isCombo || menuItem.isSandwichOnly) View.VISIBLE else View.GONE
                optionsAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun openMenuItemById(categoryId: String, menuItemId: String) {

    }

    /**
     * Fills the static item details on the UI thread and stores the presenter's item for this id
     * as parsedItem. A sold-out item shows the sold-out label and disables the add button.
     */
    override fun showMenuItemDetails(menuItem: MenuItem) {
        activity?.also {
            (it as? BaseActivity).runIfNotNull { act ->
                act.runOnUiThread {
                    this@MenuItemFragment.parsedItem = menuPresenter.getMenuItemForSize(menuItem.id)
                    this@MenuItemFragment.selectedItem = menuItem
                    isSandwichSelected = false
                    binding.name.text = menuItem.attributes.name
                    binding.description.text = menuItem.attributes.description
                    binding.calories.text = FormatUtils.formatNumber("${menuItem.attributes.calories}") + " " + TranslationManager.getInstance().getTranslation("calories", "cal")
                    binding.image.loadImage(menuItem.attributes.image)
                    binding.soldout.visibility = if (menuItem.attributes.isSoldOut) View.VISIBLE else View.GONE
                    binding.add.isEnabled = !menuItem.attributes.isSoldOut
                    binding.etItemNotes.setText(menuItem.attributes.notes)
                    // The sizes card is first made visible, and setupSizeButtons may then hide it
                    // again for hidden configs or single sizes.
                    if (selectedItem!!.sizes.modifierItems.isNotEmpty()) {
                        binding.sizesCard.visibility = View.VISIBLE
                        setupSizeButtons(selectedItem!!)
                    } else {
                        binding.sizesCard.visibility = View.GONE
                    }
                    if (selectedItem!!.isCombo) {
                        if (selectedItem!!.combo.isNotEmpty()) {
                            binding.combosList.visibility = View.VISIBLE
                        } else {
                            binding.combosList.visibility = View.GONE
                        }
                    } else {
                        binding.combosList.visibility = View.GONE
                    }
                    binding.minus.isEnabled = true
                }
            }
        }
    }

    override fun openMenuItem(menuCategory: MenuCategory, menuItem: MenuItem) {}

    override fun showAddress(address: String) {
    }

    /**
     * Restores parsedItem as the current item, pushes it to the presenter and rebuilds the combo
     * list. parsedItem must be non-null here, because refreshComboView dereferences selectedItem
     * with !!.
     */
    override fun onMenuItemUpdated() {
        activity?.also {
            (it as? BaseActivity)?.let { act ->
                act.runOnUiThread {
                    this@MenuItemFragment.selectedItem = parsedItem
                    isUpdating = true
                    menuPresenter.updateMenuItem(selectedItem)
                    refreshComboView(this)
                }
            }
        }
    }

    /**
     * Acts only when the presenter's selected size differs from the one stored here. In that case
     * the item for the stored size id is fetched, pushed to the presenter and redrawn, which needs
     * selectedCategory to be set.
     */
    override fun onSizeChanged() {
        if (menuPresenter.getSelectedSizeId() != selectedItemId) {
            val selectedMenu = menuPresenter.getMenuItemForSize(selectedItemId)
            menuPresenter.updateMenuItem(selectedMenu)
            showMenuItem(selectedCategory!!, selectedMenu)
        }
    }

    override fun onFavoritesLoaded(success: Boolean, favorites: ArrayList<Favorite>) {}

    override fun updateSelectionState(successful: Boolean, index: Int) {
        selectionAdapter!!.checkedStates.put(index, successful)
        selectionAdapter!!.notifyItemChanged(index)
    }

    override fun onFavoriteUpdated(successful: Boolean, message: String) {}

    override fun onCategorySelected(count: Int, menuCategory: MenuCategory) {}

    /**
     * At quantity 1 the minus button cannot be focused or clicked and gets a fixed grey tint. Any
     * other quantity re-enables it with the configured primary color.
     */
    override fun showQuantity(quantity: Int) {
        binding.minus.isFocusable = quantity != 1
        binding.minus.isClickable = quantity != 1
        binding.minus.setColorFilter(Color.parseColor(if (quantity == 1) "#BEBEBE" else TranslationManager.getInstance().getPrimaryColor()), PorterDuff.Mode.SRC_IN)
        binding.quantity.text = FormatUtils.formatNumber("$quantity")
    }

    /**
     * Posts to the UI thread. This is a no-op until refreshComboView has created
     * componentsAdapter.
     */
    override fun updateComponentModifierSelection(index: Int, componentModifierItems: List<ComponentModifierItem>, position: Int, option: Int) {
        activity?.also { (it as? BaseActivity)?.let { act -> act.runOnUiThread { componentsAdapter?.updateSelection(index, componentModifierItems, position, option) } } }
    }

    /**
     * Same as above: there is no effect while componentsAdapter is null.
     */
    override fun updateComponentModifiers(index: Int, componentModifierItems: List<ComponentModifierItem>, position: Int) {
        activity?.also { (it as? BaseActivity)?.let { act -> act.runOnUiThread { componentsAdapter?.update(index, componentModifierItems, position) } } }
    }

    /**
     * Returns null when the fragment has no activity.
     */
    override fun getPreference(key: String): String? {
        activity?.let {
            return ViewUtils.getPreference(it, key)
        }
        return null
    }

    /**
     * Shows the translated error, or the English fallback text, through the host activity.
     */
    override fun showRequiredOptionsError() {
        activity?.also { (it as? BaseActivity)?.let { act -> act.showError(TranslationManager.getInstance().getTranslation("select_all_required_options", "Please select all the required options to order this item.")) } }
    }

    override fun showSearchResults(searchedMenuItems: ArrayList<MenuItem>) {

    }

    /**
     * Runs the logout only while a session is present and the host is a BaseActivity.
     */
    override fun onSessionExpired() {
        if (SessionState.current != null) {
            activity?.also {
                (it as? BaseActivity)?.let { act -> LogoutAction().invoke(act) }
            }
        }
    }

    override fun showStore(store: Store) {

    }

    override fun showLatestOffers(latestOffers: List<Campaign>) {
    }

    override fun showMenuItemImage(menuItem: MenuItem, view: ImageView) {
    }

    override fun showDigitalCoupon(digitalCoupon: Campaign) {
    }

    override fun showCategory(menuCategory: MenuCategory) {
    }

    override fun showMenuCategories(menuCategories: ArrayList<MenuItem>) {

    }

    override fun onMenuLoaded() {

    }
}
