package androidx.recyclerview.widget

import com.ixravel.solosdk.api.models.objects.MenuItem

/** Helpers shared by the screens. */
object m_2 {
    /** The number of sizes of the item. */
    @JvmStatic
    fun c(menuItem: MenuItem): Int = menuItem.sizes.modifierItems.size
}
