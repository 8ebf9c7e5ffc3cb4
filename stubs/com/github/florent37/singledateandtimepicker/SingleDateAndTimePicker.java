// Stand-in for SingleDateAndTimePicker (florent37, not served here): an hour and a minute wheel that tell the
// listener the time picked on the default date.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final Calendar date = Calendar.getInstance();
    private Locale locale = Locale.getDefault();
    private boolean amPm;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        hours = new NumberPicker(context);
        minutes = new NumberPicker(context);
        hours.setMinValue(0);
        hours.setMaxValue(23);
        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        addView(hours);
        addView(minutes);
        NumberPicker.OnValueChangeListener changed = (picker, oldValue, newValue) -> {
            date.set(Calendar.HOUR_OF_DAY, hours.getValue());
            date.set(Calendar.MINUTE, minutes.getValue());
            String displayed = new SimpleDateFormat(amPm ? "h:mm a" : "HH:mm", locale).format(date.getTime());
            for (OnDateChangedListener listener : listeners) listener.onDateChanged(displayed, date.getTime());
        };
        hours.setOnValueChangedListener(changed);
        minutes.setOnValueChangedListener(changed);
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) { listeners.add(listener); }

    public void setDefaultDate(Date defaultDate) {
        date.setTime(defaultDate);
        hours.setValue(date.get(Calendar.HOUR_OF_DAY));
        minutes.setValue(date.get(Calendar.MINUTE));
    }

    public Date getDate() { return date.getTime(); }

    public void setCustomLocale(Locale locale) { this.locale = locale; }
    public void setIsAmPm(boolean amPm) { this.amPm = amPm; }
    /**
     * These do nothing in this stub, which only has hour and minute wheels; the library shows or
     * hides its day, year and month wheels.
     */
    public void setDisplayDays(boolean display) { }
    public void setDisplayYears(boolean display) { }
    public void setDisplayMonths(boolean display) { }
    public void setSelectorColor(int color) { setBackgroundColor(color); }
    /**
     * Text size, colours and typeface are ignored here, unlike the library, which styles its
     * wheels with them.
     */
    public void setTextSize(int px) { }
    public void setTextColor(int color) { }
    public void setSelectedTextColor(int color) { }
    public void setTypeface(Typeface typeface) { }
}
