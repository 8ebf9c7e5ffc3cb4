/*
 * For which 0, stores each date the picker reports in the fragment's scheduledDate, which the
 * schedule confirm click later formats; the displayed text is ignored.
 */
package cartui;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.ixravel.cart.views.CartFragment;

import java.util.Date;

/** The time picked in the schedule panel. */
public final class ScheduleTimeChangedListener implements SingleDateAndTimePicker.OnDateChangedListener {
    private final CartFragment fragment;
    private final int which;

    public ScheduleTimeChangedListener(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onDateChanged(String displayed, Date date) {
        if (which == 0) fragment.scheduledDate = date;
    }
}
