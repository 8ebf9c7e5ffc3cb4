package android.support.v4.media

import android.widget.TextView
import com.ixravel.solosdk.api.models.objects.MenuItem
import managers.TranslationManager

/** Helpers shared by the screens. */
object e {
    /** Sets the text to the translation of key, or to the default. */
    @JvmStatic
    fun j(key: String, default: String, textView: TextView) {
        textView.text = TranslationManager.getInstance().getTranslation(key, default)
    }

    @JvmStatic
    fun i(menuItem: MenuItem): Iterator<*> = menuItem.sizes.modifierItems.iterator()
}
