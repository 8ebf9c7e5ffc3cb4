/*
 * For which 16, stores the picked size id on the fragment before telling it the size changed, so
 * onSizeChanged sees the new id; other values do nothing.
 */
package callbacks

import com.ixravel.menu.views.MenuItemFragment

/** Selection callbacks of the menu item screen; 16 is a size picked in the sizes list. */
class SelectionCallback(private val fragment: MenuItemFragment, private val which: Int) : (String) -> Unit {
    override fun invoke(sizeId: String) {
        if (which != 16) return
        fragment.selectedItemId = sizeId
        fragment.onSizeChanged()
    }
}
