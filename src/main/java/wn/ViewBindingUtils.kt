package wn

import android.content.Context
import android.view.View

/** View lookups and the app's preferences. */
object ViewBindingUtils {
    private const val PREFERENCES = "app_preferences"

    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = root.findViewById(id)

    @JvmStatic
    fun getPreference(context: Context, key: String): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)

    @JvmStatic
    fun getStringForKey(context: Context, key: String): String? = getPreference(context, key)

    @JvmStatic
    fun savePreference(context: Context, key: String, value: String) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
