/*
 * Calls the block only when the activity is non-null; null is skipped without error.
 */
package extensions

/** Runs the block with the activity when there is one. */
object AndroidExtensions {
    @JvmStatic
    fun <T> withActivity(activity: T?, block: (T) -> Unit) {
        if (activity != null) block(activity)
    }
}
