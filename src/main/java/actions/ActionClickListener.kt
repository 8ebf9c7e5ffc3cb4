/*
 * Sends a click to the menu item screen's presenter to raise the quantity when which is 13; any
 * other which value does nothing.
 */
package actions

import android.view.View
import com.ixravel.menu.views.MenuItemFragment

/** Click listeners of the menu item screen; 13 is the plus button. */
class ActionClickListener(private val fragment: MenuItemFragment, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (which == 13) fragment.menuPresenter.increaseQuantity()
    }
}
