/*
 * Wraps registering and clearing fragment-result listeners under one fixed request key.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener

/** The app's fragment-result helpers: every screen that answers uses the one request key. */
object FragmentResults {
    /**
     * Because the key is shared, a new listener set through the same fragment manager replaces the
     * one before it.
     */
    const val RESULT_KEY = "app_result"

    @JvmStatic
    fun setListener(fragment: Fragment, listener: (String, Bundle) -> Unit) =
        fragment.setFragmentResultListener(RESULT_KEY, listener)

    @JvmStatic
    fun clearListener(fragment: Fragment) = fragment.clearFragmentResultListener(RESULT_KEY)
}
