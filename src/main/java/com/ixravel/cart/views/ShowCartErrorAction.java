/*
 * Invoked with a BaseActivity, it first dismisses the loading dialog and then shows the error text
 * in an OK dialog, so the spinner does not stay up over the message.
 */
package com.ixravel.cart.views;

import com.ixravel.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Shows a cart error on the host. */
public final class ShowCartErrorAction extends Lambda implements Function1 {
    private final String error;
    private final CartFragment fragment;

    public ShowCartErrorAction(String error, CartFragment fragment) {
        super(1);
        this.error = error;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        activity.hideLoading();
        activity.showError(error);
        return Unit.INSTANCE;
    }
}
