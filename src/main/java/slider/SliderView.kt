/*
 * Extends the tap targets with the three results of SliderPresenter's fetches.
 */
package slider

import com.ixravel.solosdk.api.models.objects.Slide
import java.util.ArrayList

interface SliderView : SliderItemListener {
    fun showSliders(slides: ArrayList<Slide>)
    fun onSlidersError()
    fun showMidSliders(list: ArrayList<Slide>)
}
