/*
 * Function object that casts its receiver to BaseActivity and shows its loading. It holds no
 * state, so one instance can be reused.
 */
package cartui;

import com.ixravel.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** A promo code is being checked: the host shows its loading. */
public final class ShowLoadingAction extends Lambda implements Function1 {
    public ShowLoadingAction() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        activity.showLoading();
        return Unit.INSTANCE;
    }
}
