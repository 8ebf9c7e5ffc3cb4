/*
 * Because the function is inline, a return inside the block returns from the caller.
 */
package extensions

/** Runs the block with the value when there is one. */
inline fun <T> T?.runIfNotNull(block: (T) -> Unit) {
    if (this != null) block(this)
}
