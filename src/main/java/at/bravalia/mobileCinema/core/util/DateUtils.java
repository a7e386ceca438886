package at.bravalia.mobileCinema.core.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * True when the calendar's date is today's date in its own time zone.
     */
    public static boolean isToday(Calendar cal) {
        // "Today" is taken in cal's own zone, not the device's.
        Calendar today = Calendar.getInstance(cal.getTimeZone());
        return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The Monday-first week of the given time, numbered on from the current year's weeks: the
     * current year's WEEK_OF_YEAR, one more for each week after the year's last one instead of 1
     * again, and 0 or less before its first. Setting DAY_OF_WEEK to Monday and WEEK_OF_YEAR to
     * this number in a calendar of the current year gives that week's Monday.
     */
    public static int weekNumber(long timeInMillis) {
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(timeInMillis);
        // Days back to Monday: Sunday (1) gives 6, Monday (2) gives 0, Saturday (7) gives 5.
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar firstMonday = Calendar.getInstance();
        firstMonday.setFirstDayOfWeek(Calendar.MONDAY);
        firstMonday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Which week counts as week 1 follows the default locale's minimal days in the first week.
        firstMonday.set(Calendar.WEEK_OF_YEAR, 1);
        // both are Mondays: rounding drops their times of day and a summer-time hour
        return (int) Math.round((monday.getTimeInMillis() - firstMonday.getTimeInMillis()) / (7 * 86400000d)) + 1;
    }
}
