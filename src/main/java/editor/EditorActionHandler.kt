/*
 * Handles the keyboard action of the notes field (which 1). On Done or Enter it saves the text as
 * the item's note through the fragment's presenter, hides the keyboard and drops focus.
 */
package editor

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.ixravel.menu.views.MenuItemFragment

/** Editor actions of the menu item screen; 1 is the notes field: Done keeps the note on the item. */
class EditorActionHandler(private val fragment: MenuItemFragment, private val which: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false hands any other field or action back to default handling. event is null
        // for plain IME actions, so the Enter check is null-safe.
        if (which != 1 || (actionId != EditorInfo.IME_ACTION_DONE && event?.keyCode != KeyEvent.KEYCODE_ENTER)) return false
        fragment.menuPresenter.setNotes(view.text.toString())
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
        return true
    }
}
