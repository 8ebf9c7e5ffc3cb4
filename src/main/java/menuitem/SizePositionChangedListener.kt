/*
 * Maps a segmented-control position to a size id and tells the fragment only when the size really
 * changes.
 */
package menuitem

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.ixravel.menu.views.MenuItemFragment
import com.ixravel.solosdk.api.models.objects.MenuItem
import managers.LanguageManager

/** A size picked on the segmented control, mirrored in right-to-left layouts, swaps in that size. */
class SizePositionChangedListener(private val fragment: MenuItemFragment, private val menuItem: MenuItem) :
    SegmentedButtonGroup.OnPositionChangedListener {
    override fun onPositionChanged(position: Int) {
        val sizes = menuItem.sizes.modifierItems
        // The order is mirrored, so with three sizes, position 0 in a right-to-left layout maps to
        // index 2.
        val index = if (LanguageManager.getInstance().isRtl()) sizes.size - 1 - position else position
        val id = sizes[index].id
        // Re-tapping the current size returns early, so onSizeChanged runs only on a real change.
        if (id == fragment.selectedItemId) return
        fragment.selectedItemId = id
        fragment.onSizeChanged()
    }
}
