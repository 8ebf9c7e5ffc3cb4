/*
 * Shows the presenter's order statuses as text rows. A status with a reachedAt time gets a filled
 * dot and dark green text; the others get a hollow dot and gray. The row whose sequence equals the
 * presenter's currentSequence is bold.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import orders.OrdersPresenter

/** The order's statuses; those reached are marked, the current one in bold. */
class OrderStatusesAdapter(val context: Context?, private val presenter: OrdersPresenter, var orderId: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 12, 24, 12) }) {}

    override fun getItemCount() = presenter.orderStatuses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val status = presenter.orderStatuses[position]
        (holder.itemView as TextView).apply {
            text = (if (status.reachedAt != null) "● " else "○ ") + status.name
            setTextColor(if (status.reachedAt != null) Color.parseColor("#1B5E20") else Color.GRAY)
            // Sets the typeface both ways on every bind, so a recycled row does not stay bold.
            setTypeface(null, if (status.sequence == presenter.currentSequence) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
    }
}
