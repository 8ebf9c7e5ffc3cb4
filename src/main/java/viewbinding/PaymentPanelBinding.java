/*
 * Holds direct references to the schedule panel's views so that code reaches them without lookups.
 * root and paymentSlidingPanel are both NestedScrollViews. The panel offers a calendar card and a
 * date-and-time picker. In CartFragmentTest, cancelButton collapses the sliding panel and
 * confirmButton writes the chosen time into the cart's schedule label.
 */
package viewbinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.material.button.MaterialButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/** The views of the schedule panel. */
public final class PaymentPanelBinding {
    public final NestedScrollView root;
    public final LinearLayout bottomSlidingLayout;
    public final CardView calendarCard;
    public final MaterialCalendarView calendarView;
    /**
     * The cart test clicks this to collapse the expanded panel.
     */
    public final AppCompatTextView cancelButton;
    /**
     * After this click, the cart's schedule label starts with "Order scheduled for:".
     */
    public final MaterialButton confirmButton;
    public final SingleDateAndTimePicker datePicker;
    public final FrameLayout drag;
    public final NestedScrollView paymentSlidingPanel;
    public final AppCompatTextView pickADayLabel;
    public final AppCompatTextView pickATimeLabel;
    public final AppCompatTextView slidingTitle;

    /**
     * Every view is passed in and stored in a final field, so one binding stays tied to one
     * inflated panel.
     */
    public PaymentPanelBinding(NestedScrollView root, LinearLayout bottomSlidingLayout, CardView calendarCard, MaterialCalendarView calendarView, AppCompatTextView cancelButton, MaterialButton confirmButton, SingleDateAndTimePicker datePicker, FrameLayout drag, NestedScrollView paymentSlidingPanel, AppCompatTextView pickADayLabel, AppCompatTextView pickATimeLabel, AppCompatTextView slidingTitle) {
        this.root = root;
        this.bottomSlidingLayout = bottomSlidingLayout;
        this.calendarCard = calendarCard;
        this.calendarView = calendarView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.datePicker = datePicker;
        this.drag = drag;
        this.paymentSlidingPanel = paymentSlidingPanel;
        this.pickADayLabel = pickADayLabel;
        this.pickATimeLabel = pickATimeLabel;
        this.slidingTitle = slidingTitle;
    }
}
