/*
 * Forwards to PriceFormatter. The flags arrive as decimals then currency and are passed on
 * swapped, in PriceFormatter's order.
 */
package managers

/** Money text, as the cart asks for it; PriceFormatter does the work. */
class MoneyFormatter {
    companion object {
        fun format(amount: Double, withDecimals: Boolean, withCurrency: Boolean, asDeduction: Boolean): CharSequence =
            PriceFormatter.formatPrice(amount, withCurrency, withDecimals, asDeduction)
    }
}
