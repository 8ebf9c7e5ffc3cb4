/*
 * Invoked with a BaseActivity, it dismisses the loading dialog through hideLoading, which does
 * nothing when none is open. PromoAppliedAction subclasses it for the same effect.
 */
package com.ixravel.cart.views;

import com.ixravel.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The sign-in prompt is not needed: the host loading ends. */
public class HideLoadingAction extends Lambda implements Function1 {
    public HideLoadingAction() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        activity.hideLoading();
        return Unit.INSTANCE;
    }
}
