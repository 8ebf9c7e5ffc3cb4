/*
 * Reads order_id from the navigation Bundle, so a bundle without it still yields an
 * OrderFragmentArgs.
 */
package orderdetails

import android.os.Bundle
import androidx.navigation.NavArgs

/** The order screen's argument: the order's id, "" for none. */
class OrderFragmentArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OrderFragmentArgs(bundle.getString("order_id") ?: "")
    }
}
