package androidx.activity

import android.widget.TextView
import managers.TranslationManager

/** Helpers shared by the screens. */
object i_2 {
    /** Sets the button's text to the translation of key, or to the default. */
    @JvmStatic
    fun h(key: String, default: String, button: TextView) {
        button.text = TranslationManager.getInstance().getTranslation(key, default)
    }

    @JvmStatic
    fun j(text: String, part: String): Boolean = text.contains(part)
}
