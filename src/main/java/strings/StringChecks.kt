/*
 * Null-aware equality: two nulls match, a null and a string do not, and otherwise the contents are
 * compared.
 */
package strings

object StringChecks {
    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean = a == b
}
