/*
 * Checks that DateUtils.getDate treats month 1 as January and yields midnight, and that getDateStr
 * writes yyyy-MM-dd whatever the time of day.
 */
package obtatia.cn.eyetest.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** Birth dates built from year/month/day, and the day text used in per-day keys. */
public class DateUtilsTest {

    @Test
    public void monthCountsFromOneAndTimeIsMidnight() {
        // Month 1 must land on Calendar.JANUARY, which is 0, so getDate's month is one-based.
        Date date = DateUtils.getDate(2010, 1, 1);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        assertEquals(2010, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MINUTE));
        assertEquals("2010-01-01", DateUtils.getDateStr(date));
    }

    @Test
    public void dayTextIgnoresTimeOfDay() {
        Calendar c = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so only 23:59 is set.
        c.clear();
        c.set(2024, Calendar.DECEMBER, 9, 23, 59);
        // 23:59 on the 9th still formats as the 9th; nothing rounds up to the next day.
        assertEquals("2024-12-09", DateUtils.getDateStr(c.getTime()));
    }
}
