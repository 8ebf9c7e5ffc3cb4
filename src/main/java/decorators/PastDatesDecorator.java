/*
 * Disables every calendar day strictly before today; today itself stays pickable.
 */
package decorators;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/** Days before today cannot be picked. */
public class PastDatesDecorator implements DayViewDecorator {
    /**
     * Read once at construction, so a decorator kept past midnight still compares against the day
     * it was made.
     */
    private final CalendarDay today = CalendarDay.today();

    public PastDatesDecorator(Context context) { }

    @Override
    public boolean shouldDecorate(CalendarDay day) { return day.isBefore(today); }

    @Override
    public void decorate(DayViewFacade view) { view.setDaysDisabled(true); }
}
