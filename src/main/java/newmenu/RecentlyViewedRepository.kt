/*
 * Keeps a capped, duplicate-free list of menu item ids in a private preferences file, behind one
 * shared instance. save reads the current list through load, moves the item to the front and
 * writes the list back. A single-thread executor is exposed for callers.
 */
package newmenu

import android.content.Context
import com.ixravel.solosdk.api.models.objects.MenuItem
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The ids of the items the customer opened last, newest first, kept in the preferences. */
class RecentlyViewedRepository private constructor() {
    private val executor = Executors.newSingleThreadExecutor()

    fun executor(): Executor = executor

    fun save(menuItem: MenuItem, context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // For stored "a,b,c", saving b gives "b,a,c". With 20 ids already stored, saving a new one
        // drops the oldest. commit writes synchronously.
        val ids = listOf(menuItem.id) + load(context).filter { it != menuItem.id }
        preferences.edit().putString(KEY, ids.take(MAX_ITEMS).joinToString(",")).commit()
    }

    /**
     * An empty or missing value splits into one empty string, which the filter removes, so the
     * result is an empty list.
     */
    fun load(context: Context): List<String> =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, "")!!
            .split(",").filter { it.isNotEmpty() }

    companion object {
        private const val PREFERENCES = "recently_viewed"
        private const val KEY = "menu_item_ids"
        private const val MAX_ITEMS = 20
        private val instance = RecentlyViewedRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
