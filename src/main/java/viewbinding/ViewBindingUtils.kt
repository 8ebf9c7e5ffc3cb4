/*
 * Shared helpers: a view lookup, the primary colour parsed from TranslationManager's string, and
 * string preferences in the app_preferences file. Color.parseColor throws IllegalArgumentException
 * for a colour string it cannot parse.
 */
package viewbinding

import android.content.Context
import android.graphics.Color
import android.view.View
import managers.TranslationManager

/** View lookups and the app's preferences. */
object ViewBindingUtils {
    private const val PREFERENCES = "app_preferences"

    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = root.findViewById(id)

    /** The brand's primary colour. */
    @JvmStatic
    fun getPrimaryColor(context: Context): Int = Color.parseColor(TranslationManager.getInstance().primaryColor)

    /**
     * Returns null when the key was never saved.
     */
    @JvmStatic
    fun getPreference(context: Context, key: String): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)

    /**
     * apply writes in the background, unlike the commit in RecentlyViewedRepository.
     */
    @JvmStatic
    fun savePreference(context: Context, key: String, value: String) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
