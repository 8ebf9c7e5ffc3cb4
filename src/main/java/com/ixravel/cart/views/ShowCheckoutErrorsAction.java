/*
 * Invoked with a BaseActivity, it hides the loading dialog and shows every error in one message
 * joined by newlines. For example, ["Store closed", "Address missing"] becomes two lines, and an
 * empty list gives an empty message.
 */
package com.ixravel.cart.views;

import com.ixravel.base.BaseActivity;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Shows the checkout errors, one a line. */
public final class ShowCheckoutErrorsAction extends Lambda implements Function1 {
    private final List<String> errors;

    public ShowCheckoutErrorsAction(List<String> errors) {
        super(1);
        this.errors = errors;
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        activity.hideLoading();
        activity.showError(android.text.TextUtils.join("\n", errors));
        return Unit.INSTANCE;
    }
}
