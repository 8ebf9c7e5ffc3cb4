/*
 * Shows each size of the presenter's current menu item as a radio button with its translated name
 * and price, checked from the model's isSelected. A tap does not change the selection here. It
 * passes the size id to onSizeSelected, and does nothing while that is null.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import managers.LanguageManager
import managers.PriceFormatter
import menu.MenuPresenter

/** The sizes of an item with more than three, one row each; a tap hands the size's id on. */
class SizesAdapter(val context: Context, private val presenter: MenuPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onSizeSelected: ((String) -> Unit)? = null

    /**
     * Read from the presenter on each access, so a changed menuItem shows at the next bind.
     */
    private val sizes get() = presenter.menuItem.sizes.modifierItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(RadioButton(parent.context)) {}

    override fun getItemCount() = sizes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val size = sizes[position]
        (holder.itemView as RadioButton).apply {
            text = "${size.attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())}  ${PriceFormatter.formatPrice(size.attributes.price)}"
            isChecked = size.attributes.isSelected
            setOnClickListener { onSizeSelected?.invoke(size.id) }
        }
    }
}
