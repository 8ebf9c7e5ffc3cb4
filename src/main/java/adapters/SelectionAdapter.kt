/*
 * Shows one checkbox for each label, checked or unchecked from checkedStates by position.
 */
package adapters

import android.util.SparseBooleanArray
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/** Rows that are checked or not, by position. */
class SelectionAdapter(private val labels: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by row position. SparseBooleanArray returns false for a position never put, so an
     * unset row shows unchecked.
     */
    val checkedStates = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}

    override fun getItemCount() = labels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as CheckBox).apply {
            text = labels[position]
            isChecked = checkedStates[position]
        }
    }
}
