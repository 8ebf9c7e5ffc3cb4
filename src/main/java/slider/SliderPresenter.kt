/*
 * Keeps the two slide lists the view renders and refills each from SoloBackend by placement. It
 * also turns a tapped slide's action into one SliderItemListener call.
 */
package slider

import android.net.Uri
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.Slide
import java.util.ArrayList

/** Loads the home page's top and mid sliders and routes a tapped slide. */
class SliderPresenter(private val view: SliderView) {
    val sliders = ArrayList<Slide>()
    val midSliders = ArrayList<Slide>()

    fun fetchSliders() {
        try {
            // Cleared inside the try, so a failed fetch leaves the list empty and the view gets
            // onSlidersError instead of showSliders.
            sliders.clear()
            sliders.addAll(SoloBackend.getInstance().getSliders("top"))
            view.showSliders(sliders)
        } catch (e: SoloBackend.SoloException) {
            view.onSlidersError()
        }
    }

    fun fetchMidSliders() {
        midSliders.clear()
        try {
            midSliders.addAll(SoloBackend.getInstance().getSliders("mid"))
        } catch (e: SoloBackend.SoloException) {
            // an empty list hides the block
        }
        view.showMidSliders(midSliders)
    }

    fun onSlideClicked(slide: Slide) {
        // A slide with no action value, or with any type other than these four, does nothing.
        // "product" and "item" both open a menu item.
        val value = slide.attributes.actionValue ?: return
        when (slide.attributes.actionType) {
            "url" -> view.openUrl(Uri.parse(value))
            "product", "item" -> view.openMenuItem(value)
            "category" -> view.openMenuCategory(value)
        }
    }
}
