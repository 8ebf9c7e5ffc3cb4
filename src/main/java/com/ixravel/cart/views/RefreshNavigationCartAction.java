/*
 * Invoked with a NavigationActivity, it calls refreshCart, which rewrites the header's cart count
 * from the current cart and hides it when the count is zero.
 */
package com.ixravel.cart.views;

import com.ixravel.main.NavigationActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Back on the cart, the navigation host redraws its cart count. */
public final class RefreshNavigationCartAction extends Lambda implements Function1 {
    public RefreshNavigationCartAction() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        NavigationActivity activity = (NavigationActivity) receiver;
        activity.refreshCart();
        return Unit.INSTANCE;
    }
}
