/*
 * Both setters look up TranslationManager at call time. A text reflects the translations loaded
 * when it is set and stays as set.
 */
package strings

import android.widget.TextView
import managers.TranslationManager

/** Sets the screens' texts from the translations. */
object TranslatedText {
    /** Sets the text to the translation of key. */
    fun set(key: String, textView: TextView) {
        textView.text = TranslationManager.getInstance().getTranslationText(key)
    }

    /** Sets the text to the translation of key, or to the default. */
    fun set(key: String, default: String, textView: TextView) {
        textView.text = TranslationManager.getInstance().getTranslation(key, default)
    }
}
