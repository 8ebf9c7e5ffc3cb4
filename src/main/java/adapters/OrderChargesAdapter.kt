/*
 * Lists a mixed list of charges and taxes. Each row shows a name that takes the free width and an
 * amount formatted as a price. The rows are LinearLayouts built in code holding two TextViews, and
 * the bind step relies on their order.
 */
package adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.Charge
import com.ixravel.solosdk.api.models.objects.Tax
import managers.PriceFormatter

/** Charges and taxes, each a name and an amount. */
class OrderChargesAdapter(private val chargesAndTaxes: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Width 0 with weight 1 lets the name fill the spare width and pushes the amount to the
        // end.
        row.addView(TextView(parent.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(TextView(parent.context))
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun getItemCount() = chargesAndTaxes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // Charge and Tax each give their name and amount. Any other entry shows its toString with
        // an amount of 0.0; for example, a String "Tip" shows as "Tip" with a zero price.
        val (name, amount) = when (val entry = chargesAndTaxes[position]) {
            is Charge -> entry.name to entry.amount
            is Tax -> entry.name to entry.amount
            else -> entry.toString() to 0.0
        }
        (row.getChildAt(0) as TextView).text = name
        (row.getChildAt(1) as TextView).text = PriceFormatter.formatPrice(amount)
    }
}
