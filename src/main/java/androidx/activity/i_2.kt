package androidx.activity

/** Helpers shared by the screens. */
object i_2 {
    @JvmStatic
    fun j(text: String, part: String): Boolean = text.contains(part)
}
