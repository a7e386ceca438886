package at.bravalia.mobileCinema.core.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * True when the calendar's date is today's date in its own time zone.
     */
    public static boolean isToday(Calendar cal) {
        Calendar today = Calendar.getInstance(cal.getTimeZone());
        return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
