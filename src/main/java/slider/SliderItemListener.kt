/*
 * SliderPresenter.onSlideClicked calls one of these, chosen by the slide's action type, and passes
 * the slide's action value.
 */
package slider

import android.net.Uri

/** Where a tapped slide or popup leads. */
interface SliderItemListener {
    fun openUrl(url: Uri)
    fun openMenuItem(menuItemId: String)
    fun openMenuCategory(menuCategoryId: String)
}
