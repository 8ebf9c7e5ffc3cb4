/*
 * Invoked with a BaseActivity, it closes that activity's loading and alert dialogs through
 * dismissDialogs. Not final: CouponAppliedAction reuses it as a subclass.
 */
package com.ixravel.cart.views;

import com.ixravel.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Before the cart loads, the host closes what it had open. */
public class DismissDialogsAction extends Lambda implements Function1 {
    public DismissDialogsAction() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        activity.dismissDialogs();
        return Unit.INSTANCE;
    }
}
