/*
 * Exposes the add-to-cart parameters held in AnalyticsState, read on every access.
 */
package analytics

import android.os.Bundle
import state.AnalyticsState

/** The analytics values, under the names the order screen reads. */
object AnalyticsEvents {
    val addToCartBundle: Bundle? get() = AnalyticsState.addToCartParams
}
