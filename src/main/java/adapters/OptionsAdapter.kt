/*
 * Builds one vertical row for each modifier group of the presenter's current menu item: a heading,
 * then a checkbox for each option. Each bind rebuilds the row from nothing. A tap asks the
 * presenter to toggle the option and then redraws only that group's row, so the checked states
 * come from the model and not from the widget.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import managers.LanguageManager
import managers.PriceFormatter
import managers.TranslationManager
import menu.MenuPresenter

/** The item's modifier groups, one row each with its options; a tap picks an option. */
class OptionsAdapter(val context: Context, private val presenter: MenuPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a getter, so the groups are read from the presenter on each access and follow a
     * change of menuItem.
     */
    private val groups get() = presenter.menuItem.modifierGroups

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }) {}

    override fun getItemCount() = groups.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = groups[position]
        val row = holder.itemView as LinearLayout
        // Clears views left from the group this recycled row showed before.
        row.removeAllViews()
        // A group with min above zero gets a translated "required" suffix, as in "Sauce
        // (required)"; a min of zero adds nothing.
        val required = if (group.attributes.min > 0) " (" + TranslationManager.getInstance().getTranslation("required", "required") + ")" else ""
        row.addView(TextView(row.context).apply { text = group.attributes.name + required })
        group.modifierItems.forEachIndexed { i, option ->
            row.addView(CheckBox(row.context).apply {
                text = "${option.attributes.translatedName.getValue(LanguageManager.getInstance().getLanguage())}  +${PriceFormatter.formatPrice(option.attributes.price)}"
                isChecked = option.attributes.isSelected
                setOnClickListener {
                    presenter.toggleOption(position, i)
                    notifyItemChanged(position)
                }
            })
        }
    }
}
