/*
 * A Runnable that acts only when which is 5, saving menuItem through RecentlyViewedRepository.
 * That save commits on whichever thread runs this task. Any other value of which does nothing.
 */
package tasks

import android.content.Context
import com.ixravel.solosdk.api.models.objects.MenuItem
import executors.AppExecutors
import newmenu.RecentlyViewedRepository

/** Background work of the menu item screen; 5 records the item as recently viewed. */
class RunnableTask(
    private val executors: AppExecutors,
    private val menuItem: MenuItem,
    private val context: Context,
    private val which: Int
) : Runnable {
    override fun run() {
        if (which == 5) RecentlyViewedRepository.getInstance().save(menuItem, context)
    }
}
