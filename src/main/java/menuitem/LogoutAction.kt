/*
 * Clears the session state held in SessionManager and TranslationManager before relaunching, so
 * the new screen starts with no customer or cart.
 */
package menuitem

import android.content.Intent
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import managers.SessionManager
import managers.TranslationManager

/** Ends the session: the customer, the cart and the favourite ids go, and the app starts again. */
class LogoutAction {
    fun invoke(activity: BaseActivity) {
        SessionManager.getInstance().signOut()
        TranslationManager.getInstance().cartItems.clear()
        TranslationManager.getInstance().favoriteIds.clear()
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task and removes the
        // activities behind it.
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
