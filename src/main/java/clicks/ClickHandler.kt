/*
 * Sends a click to the presenter's decreaseQuantity when which is 15; any other value does
 * nothing.
 */
package clicks

import android.view.View
import com.ixravel.menu.views.MenuItemFragment

/** Click listeners of the menu item screen; 15 is the minus button. */
class ClickHandler(private val fragment: MenuItemFragment, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (which == 15) fragment.menuPresenter.decreaseQuantity()
    }
}
