/*
 * Function object run against a BaseActivity. It hides the loading, then shows an alert built from
 * an empty string and the given scheduleTime text. The callback passed to that alert opens the
 * schedule panel.
 */
package cartui;

import com.ixravel.base.BaseActivity;
import com.ixravel.cart.views.CartFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The store takes the order for later: say when, then let the customer pick a time. */
public final class ScheduleLaterAction extends Lambda implements Function1 {
    private final CartFragment fragment;
    private final String scheduleTime;

    public ScheduleLaterAction(CartFragment fragment, String scheduleTime) {
        super(1);
        this.fragment = fragment;
        this.scheduleTime = scheduleTime;
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be a BaseActivity, or the cast throws.
        BaseActivity activity = (BaseActivity) receiver;
        activity.hideLoading();
        activity.showAlertDialog("", scheduleTime, null, () -> {
            fragment.openSchedulePanel();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
