package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers: formatting epoch milliseconds and dates offset from today.
 */
public class DateUtil {

    /** Formats epoch milliseconds with the given pattern, e.g. "yyyy-MM-dd". */
    public static String format(String pattern, long millis) {
        // Uses the default locale and time zone. A fresh formatter is made each call, so no
        // instance is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Now moved by amount units of the Calendar field, e.g. (Calendar.DATE, -1) is yesterday. */
    public static Date getDateOffset(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Larger fields roll over, e.g. DATE -1 on a month's first day gives the previous month's
        // last day.
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
