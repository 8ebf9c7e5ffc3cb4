package com.ixravel.cart.views;

/** A coupon was applied: the host closes what it had open, as in DismissDialogsAction. */
public final class CouponAppliedAction extends DismissDialogsAction {
}
