/*
 * Process-wide static fields that screens set and read instead of passing values along. Nothing in
 * this class resets them.
 */
package state;

import android.os.Bundle;

/** Analytics values handed between screens. */
public class AnalyticsState {
    /** The pending deep link's kind ("categories", "items"), or "". */
    public static String sDeepLink = "";
    /** The parameters of the last add to cart, logged as add_to_cart_event. */
    public static Bundle addToCartParams;
    /** Set where the cart or the order type changed, so that the cart redraws when it shows again. */
    public static boolean refreshCart;
    public static boolean refreshOrderType;
}
