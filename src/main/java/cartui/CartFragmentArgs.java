/*
 * Holds two flags for the cart screen, read from a navigation Bundle. A missing key reads as
 * false, so an empty Bundle gives both flags off.
 */
package cartui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The cart's arguments: opened to check out, and with the order type fixed. */
public final class CartFragmentArgs implements NavArgs {
    public final boolean fromCheckout;
    public final boolean orderTypeLocked;

    public CartFragmentArgs(boolean fromCheckout, boolean orderTypeLocked) {
        this.fromCheckout = fromCheckout;
        this.orderTypeLocked = orderTypeLocked;
    }

    public static CartFragmentArgs fromBundle(Bundle bundle) {
        return new CartFragmentArgs(bundle.getBoolean("fromCheckout", false), bundle.getBoolean("orderTypeLocked", false));
    }
}
