package com.ixravel.cart.views;

/** A coupon was applied: the host closes what it had open, as in CartFragment$m. */
public final class CartFragment$x$a extends CartFragment$m {
}
