/*
 * Time helpers that read the system clock and use the device's default time zone.
 */
package weldadex.ninjapointapp.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Adds one hour, then zeroes the minutes, seconds and milliseconds: 14:37:12.500 becomes
     * 15:00:00.000, and 14:00:00.000 also becomes 15:00.
     */
    public static Date getNextHourInDate() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.add(Calendar.HOUR_OF_DAY, 1);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTime();
    }
}
