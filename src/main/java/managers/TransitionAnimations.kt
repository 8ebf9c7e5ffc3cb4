/*
 * Supplies the platform's fade-in and fade-out animation resources for screen transitions.
 */
package managers

/** The activity transitions. */
object TransitionAnimations {
    fun enter(): Int = android.R.anim.fade_in
    fun exit(): Int = android.R.anim.fade_out
}
