/*
 * Shows each combo component as a vertical row: its name, then one radio button per item, checked
 * from the item's selected flag. A tap passes the component index and the item index to the
 * presenter. The row's items are replaced through update, which rebinds only that row. Names are
 * shown in the language LanguageManager holds at bind time.
 */
package com.ixravel.menu.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.MenuItemComponents
import managers.LanguageManager
import menu.MenuPresenter
import java.util.ArrayList

/** A combo's components, one row each with its items to choose from. */
class ComboComponentsAdapter(val context: Context, private val components: ArrayList<MenuItemComponents>, private val presenter: MenuPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }) {}

    override fun getItemCount() = components.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val component = components[position]
        val language = LanguageManager.getInstance().getLanguage()
        val row = holder.itemView as LinearLayout
        // Rows are reused by the RecyclerView, so old views are cleared first; otherwise the label
        // and buttons would stack up on every bind.
        row.removeAllViews()
        row.addView(TextView(row.context).apply { text = component.name.getValue(language) })
        val choices = RadioGroup(row.context)
        component.items.forEachIndexed { i, item ->
            choices.addView(RadioButton(row.context).apply {
                text = item.name.getValue(language)
                isChecked = item.selected
                // Both indexes are captured at bind time; notifyItemChanged in update rebinds the
                // row, so they stay current.
                setOnClickListener { presenter.selectComponentItem(position, i) }
            })
        }
        row.addView(choices)
    }

    /** Component index now holds these items, with the one at position chosen. */
    fun update(index: Int, componentModifierItems: List<ComponentModifierItem>, position: Int) {
        components[index].items = componentModifierItems
        notifyItemChanged(index)
    }

    /**
     * Hands off to update, which replaces the component's items and rebinds its row.
     */
    fun updateSelection(index: Int, componentModifierItems: List<ComponentModifierItem>, position: Int, option: Int) =
        update(index, componentModifierItems, position)
}
