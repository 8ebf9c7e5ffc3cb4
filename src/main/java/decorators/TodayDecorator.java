/*
 * Marks the one day held in date with the given selection drawable.
 */
package decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/** The picked day, today at first, wears the selection background. */
public class TodayDecorator implements DayViewDecorator {
    /**
     * Callers reassign this to move the mark. shouldDecorate compares with equals, so only the
     * same year, month and day match.
     */
    public CalendarDay date = CalendarDay.today();
    private final Drawable background;

    public TodayDecorator(Drawable background) { this.background = background; }

    @Override
    public boolean shouldDecorate(CalendarDay day) { return day.equals(date); }

    @Override
    public void decorate(DayViewFacade view) {
        // With a null background the day still counts as decorated, but nothing is drawn.
        if (background != null) view.setSelectionDrawable(background);
    }
}
