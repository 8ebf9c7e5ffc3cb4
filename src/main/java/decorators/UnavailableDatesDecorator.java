/*
 * Disables every day outside the window from today to today plus maxDays, both ends included, and
 * paints it with the given background.
 */
package decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/** Days outside today and the next maxDays cannot be picked, and look it. */
public class UnavailableDatesDecorator implements DayViewDecorator {
    private final Drawable background;
    private final CalendarDay first = CalendarDay.today();
    private final CalendarDay last;

    public UnavailableDatesDecorator(Drawable background, int maxDays) {
        this.background = background;
        Calendar end = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls into later months: with maxDays 7 on the 28th of a 30-day
        // month, last is the 5th of the next month. A negative maxDays puts last before first, so
        // every day is disabled.
        end.add(Calendar.DAY_OF_MONTH, maxDays);
        last = CalendarDay.from(end);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) { return day.isBefore(first) || day.isAfter(last); }

    @Override
    public void decorate(DayViewFacade view) {
        if (background != null) view.setBackgroundDrawable(background);
        view.setDaysDisabled(true);
    }
}
