/*
 * Reads the current time from a new default Calendar on each call.
 */
package app.util;

import java.util.Calendar;

/**
 * Today's weekday and time, as the timers use them: Monday is 1 and Sunday 7.
 */
public class DateUtils {
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    public static int currentWeekdayNumber() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7, so Sunday becomes 7 and the rest shift down:
        // Monday's 2 gives 1, and Saturday's 7 gives 6.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** Two digits, 00 to 23. */
    public static String currentHour() {
        return String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** Two digits, 00 to 59. */
    public static String currentMinute() {
        return String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE));
    }

    public static String chineseWeekdayToday() {
        // Monday's name sits at index 0, so Sunday's 7 reads index 6.
        return WEEKDAYS[currentWeekdayNumber() - 1];
    }
}
