package androidx.fragment.app

import android.os.Bundle

/** The app's fragment-result helpers: every screen that answers uses the one request key. */
object w_2 {
    const val RESULT_KEY = "app_result"

    @JvmStatic
    fun c(fragment: Fragment, listener: (String, Bundle) -> Unit) =
        fragment.setFragmentResultListener(RESULT_KEY, listener)

    @JvmStatic
    fun a(fragment: Fragment) = fragment.clearFragmentResultListener(RESULT_KEY)
}
