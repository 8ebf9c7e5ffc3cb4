package android.support.v4.media

import android.widget.TextView
import com.ixravel.solosdk.api.models.objects.MenuItem
import managers.TranslationManager

/** Helpers shared by the screens. */
object a_2 {
    /** Sets the text to the translation of key. */
    @JvmStatic
    fun h(key: String, textView: TextView) {
        textView.text = TranslationManager.getInstance().getTranslationText(key)
    }

    @JvmStatic
    fun a(menuItem: MenuItem, index: Int): Any? = menuItem.sizes.modifierItems[index]
}
