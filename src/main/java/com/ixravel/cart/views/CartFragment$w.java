package com.ixravel.cart.views;

/** The promo code was applied: the loading started for it ends, as in CartFragment$j. */
public final class CartFragment$w extends CartFragment$j {
}
