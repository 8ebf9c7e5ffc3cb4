/*
 * Turns ISO dates and times into short text in the device locale.
 */
package formatting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the schedule row shows them. */
public class DateFormatter {
    /** 2026-12-16 becomes "Wed, 16 Dec". */
    public static String formatDate(String isoDate) throws ParseException {
        // Parsing with ROOT reads the input the same way on every device; an unparsable string
        // throws ParseException.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(isoDate);
        return new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(date);
    }

    public static String formatTime(Date time) {
        // 12-hour clock with an AM/PM marker, so 14:05 shows as 2:05 PM in English.
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(time);
    }
}
