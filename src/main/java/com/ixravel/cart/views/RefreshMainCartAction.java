/*
 * Invoked with a MainActivity, it calls refreshCart, so the toolbar badge and the home page redraw
 * from the current cart count.
 */
package com.ixravel.cart.views;

import com.ixravel.main.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Back on the cart, the main host redraws its cart badge. */
public final class RefreshMainCartAction extends Lambda implements Function1 {
    public RefreshMainCartAction() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        MainActivity activity = (MainActivity) receiver;
        activity.refreshCart();
        return Unit.INSTANCE;
    }
}
