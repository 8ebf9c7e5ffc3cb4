package com.ixravel.cart.views;

import com.ixravel.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The promo code was applied: the loading started for it ends. */
public final class CartFragment$w extends Lambda implements Function1 {
    public CartFragment$w() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        activity.hideLoading();
        return Unit.INSTANCE;
    }
}
