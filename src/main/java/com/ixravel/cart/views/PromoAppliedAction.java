package com.ixravel.cart.views;

/** The promo code was applied: the loading started for it ends, as in HideLoadingAction. */
public final class PromoAppliedAction extends HideLoadingAction {
}
