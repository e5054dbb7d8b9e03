/*
 * Exercises Util's static checks under Robolectric: the email and non-blank text checks, and the
 * date checks that decide whether a from/to window covers today. day() builds each date relative
 * to the current time in the server's text format, so the cases hold on whatever day the tests
 * run.
 */
package com.obrelix.comman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form checks and the sale/new badge date rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * 86,400,000 milliseconds; declared long so the multiply in day() is done in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A server date ("yyyy-MM-dd HH:mm:ss") the given number of days from now. */
    private static String day(int fromToday) {
        // For example, day(-3) is 259,200,000 ms before now; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    @Test
    public void formChecks() {
        assertTrue(Util.isEmailValid("test@example.com"));
        assertFalse(Util.isEmailValid("test@example"));
        assertFalse(Util.isEmailValid(""));
        assertTrue(Util.isNotEmpaty(" a "));
        // Text that is blank after trimming counts as empty, and null gives false rather than
        // throwing.
        assertFalse(Util.isNotEmpaty("   "));
        assertFalse(Util.isNotEmpaty(null));
    }

    @Test
    public void badgeDatesIncludeBothEndDays() {
        // Today as both ends passes, so both ends of the window are inclusive.
        assertTrue(Util.isVelideDateBoth(day(0), day(0)));
        assertTrue(Util.isVelideDateBoth(day(-3), day(3)));
        assertFalse(Util.isVelideDateBoth(day(1), day(3)));
        assertFalse(Util.isVelideDateBoth(day(-3), day(-1)));
        assertTrue(Util.isVelideForToDateBoth(day(0)));
        assertFalse(Util.isVelideForToDateBoth(day(-1)));
        assertTrue(Util.isVelideForFromDateBoth(day(0)));
        assertFalse(Util.isVelideForFromDateBoth(day(1)));
        // Text that does not parse as a date gives false rather than throwing.
        assertFalse(Util.isVelideForFromDateBoth("soon"));
    }
}
