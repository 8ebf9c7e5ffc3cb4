/*
 * Base for screens whose setup runs in onViewCreated in a fixed order: views first, then
 * translations, then fonts, so the later steps act on views already set up.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** A screen: its views, texts and fonts are set up once the view exists. */
abstract class BaseFragment : Fragment() {
    abstract fun setupViews()
    abstract fun setupTranslations()
    abstract fun setupFonts()

    /** Redraws what depends on the app state. */
    open fun update() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTranslations()
        setupFonts()
    }
}
