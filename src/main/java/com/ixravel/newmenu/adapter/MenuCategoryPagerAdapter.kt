/*
 * Drives a ViewPager2 of menu categories. Each page is a CategoryPageFragment that receives only
 * its category id and looks the items up in the parent home fragment's presenter. Page identity
 * comes from the category id, so replacing the list through setMenuCategories keeps fragments for
 * categories that remain and drops the rest. getTabView builds a tab label whose colours show
 * whether it is selected.
 */
package com.ixravel.newmenu.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.breath.androidapp.R
import databinding.required
import com.ixravel.newmenu.adapter.NewHomeMenuAdapter
import com.ixravel.solosdk.api.models.objects.MenuCategory
import newmenu.MenuPresenter
import java.util.ArrayList

/** One page per menu category, each listing the category's items, and the category tabs. */
class MenuCategoryPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val context: Context?,
    val listener: NewHomeMenuAdapter.Listener
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    class TabView(val view: View, val card: CardView)

    var menuPresenter: MenuPresenter? = null
    private var menuCategories: List<MenuCategory> = emptyList()

    fun setMenuCategories(list: List<MenuCategory>?) {
        // A null list empties the pager; every change rebuilds all pages.
        menuCategories = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = menuCategories.size

    /**
     * getItemId and containsItem must use the same hash of the category id, or
     * FragmentStateAdapter would keep or discard fragments for the wrong pages.
     */
    override fun getItemId(position: Int) = menuCategories[position].id.hashCode().toLong()

    override fun containsItem(itemId: Long) = menuCategories.any { it.id.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment =
        CategoryPageFragment().apply { arguments = Bundle().apply { putString("menu_category_id", menuCategories[position].id) } }

    fun getTabView(i: Int, selected: Boolean): TabView {
        // Inflated with no parent, so the root's layout params are ignored and the caller attaches
        // the view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_category_tab, null)
        val card: CardView = view.required(R.id.tab_card)
        val name: TextView = view.required(R.id.tab_name)
        name.text = menuCategories[i].attributes.name
        card.setCardBackgroundColor(ContextCompat.getColor(view.context, if (selected) R.color.tab_selected else R.color.tab_unselected))
        name.setTextColor(ContextCompat.getColor(view.context, if (selected) R.color.white else R.color.text_primary))
        return TabView(view, card)
    }

    /** A category's items; the home fragment's presenter holds the menu. */
    class CategoryPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The page must sit inside a NewMenuHomePageFragment; any other parent fails this
            // cast.
            val presenter = (parentFragment as com.ixravel.newmenu.views.NewMenuHomePageFragment).menuPresenter
            val id = requireArguments().getString("menu_category_id")
            // A missing category list, or an id no longer present, gives an empty page instead of
            // an error.
            val items = presenter.menuCategories?.firstOrNull { it.id == id }?.menuItems ?: emptyList()
            return RecyclerView(inflater.context).apply {
                layoutManager = LinearLayoutManager(context)
                // Scrolling is left to the enclosing pager and page rather than this list.
                isNestedScrollingEnabled = false
                adapter = MenuItemsAdapter(context, presenter, ArrayList(items))
            }
        }
    }
}
