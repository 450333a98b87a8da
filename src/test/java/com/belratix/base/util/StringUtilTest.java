/*
 * JUnit 5 tests pin the exact strings that StringUtil's formatters return for the patterns set
 * once in the @BeforeAll hook. These patterns use shorter unit words than the example program and
 * "just now" for zero seconds, so changing any of them changes the expected results below. The
 * first group checks one typical case per feature. The second group walks the branch edges:
 * partial units rounded up, singular or plural choice, the week cut-off after which a locale date
 * replaces the time-ago text, trailing zeroes dropped from abbreviated cash, and base-64 line
 * breaks.
 */
package com.belratix.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs with the en_US locale and UTC, as set in pom.xml. The patterns below stand in for the
 * calling game's own.
 */
class StringUtilTest
{
    /**
     * Runs once before any test. Because the fields are static, these values stay in place for
     * every test in this class and for any later class in the same JVM.
     */
    @BeforeAll
    static void setPatterns()
    {
        StringUtil.S_STR = "s";
        StringUtil.M_STR = "m";
        StringUtil.H_STR = "h";
        StringUtil.SEC_STR = "sec";
        StringUtil.SECS_STR = "secs";
        StringUtil.MIN_STR = "min";
        StringUtil.MINS_STR = "mins";
        StringUtil.HOUR_STR = "hour";
        StringUtil.HOURS_STR = "hours";
        StringUtil.DAY_STR = "day";
        StringUtil.DAYS_STR = "days";
        // This is the text that the test at 232 expects for an interval of zero seconds.
        StringUtil.A_SECOND_AGO_STR = "just now";
        StringUtil.ONE_SECOND_AGO_STR = "%d second ago";
        StringUtil.SOME_MINUTES_AGO_STR = "%d minutes ago";
        StringUtil.ONE_HOUR_AGO_STR = "%d hour ago";
        StringUtil.SOME_HOURS_AGO_STR = "%d hours ago";
        StringUtil.SOME_DAYS_AGO_STR = "%d days ago";
        StringUtil.DAYS_LEFT_STR = "%d days left";
        StringUtil.DAY_LEFT_STR = "%d day left";
        StringUtil.HOURS_LEFT_STR = "%d hours left";
        StringUtil.HOURS_AND_MIN_LEFT_STR = "%d hours %d min left";
        StringUtil.HOUR_LEFT_STR = "%d hour left";
        StringUtil.HOUR_AND_MINS_LEFT_STR = "%d hour %d mins left";
        StringUtil.MINS_AND_SECS_LEFT_STR = "%d mins %d secs left";
        StringUtil.MIN_LEFT_STR = "%d min left";
        StringUtil.MIN_AND_SEC_LEFT_STR = "%d min %d sec left";
        StringUtil.SECS_LEFT_STR = "%d secs left";
        StringUtil.SEC_LEFT_STR = "%d sec left";
        StringUtil.BIL_STR = "billion";
        StringUtil.MIL_STR = "million";
        StringUtil.MIL_SHORT_STR = "M";
        StringUtil.KILO_SHORT_STR = "K";
    }

    // one test for each feature

    @Test
    void groupedAmounts()
    {
        assertEquals("1,234,567", StringUtil.stringWithAmount(1234567L));
        // The double overload is expected to drop the fraction rather than round it, so 1234.9
        // gives "1,234".
        assertEquals("1,234", StringUtil.stringWithAmount(1234.9));
        // Truncation rather than rounding is expected here: 1234.567 gives ".56", where half-up
        // rounding would give ".57".
        assertEquals("1,234.56", StringUtil.stringWithFractionalAmount(1234.567, 2));
        assertEquals("1,234.50", StringUtil.stringWithFractionalAmount(1234.5, 2));
        assertEquals("12.00", StringUtil.stringWithFractionalAmount(12.0001, 2));
        // The sign is kept even when the integer part is zero, so -0.5 gives "-0.50".
        assertEquals("-1.50", StringUtil.stringWithFractionalAmount(-1.5, 2));
        assertEquals("-0.50", StringUtil.stringWithFractionalAmount(-0.5, 2));
    }

    @Test
    void clockDuration()
    {
        // 3725 s is 1 h (3600) plus 2 min (120) plus 5 s, and each part is padded to two digits.
        assertEquals("01:02:05", StringUtil.stringWithTimeFormat(3725));
    }

    @Test
    void shortDuration()
    {
        // The same 3725 s shows only the two largest units, so the 5 s is dropped.
        assertEquals("1h 2m", StringUtil.shortFriendlyStringForTimeInterval(3725));
    }

    @Test
    void countAndUnit()
    {
        // 61 s is just over one minute, and the result is expected to round up to a plural "2
        // mins".
        assertEquals(Arrays.asList("2", "mins"), StringUtil.maturityStrings(61));
    }

    @Test
    void timeAgo()
    {
        assertEquals("3 hours ago", StringUtil.friendlyStringForTimeInterval(3 * StringUtil.HOUR));
    }

    @Test
    void timeLeft()
    {
        assertEquals("3 days left", StringUtil.shortTimeRemainingString(3 * StringUtil.DAY));
        assertEquals("1 day left", StringUtil.shortTimeRemainingString(StringUtil.DAY));
    }

    @Test
    void abbreviatedCash()
    {
        // 2,345,678,901 keeps three decimals, truncated: 2.345, not 2.346.
        assertEquals("2.345 billion", StringUtil.friendlyStringForCash(2345678901L));
    }

    @Test
    void highCashAmounts()
    {
        assertEquals("250000", StringUtil.friendlyStringForFractionalCashHighAmount(250000000.0));
        // 150,000 with two allowed decimals is expected to collapse to a whole count of thousands.
        assertEquals("150K", StringUtil.friendlyStringForFractionalCashHighAmount(150000.0, 2));
    }

    @Test
    void base64Encoding()
    {
        // Three input bytes fill exactly one four-character group, so no padding is expected.
        assertEquals("TWFu", StringUtil.base64Encode("Man"));
    }

    @Test
    void base64Decoding()
    {
        assertEquals("Man", StringUtil.base64Decode("TWFu"));
        // A trailing CRLF, as the encoder writes between lines, must be ignored when decoding.
        assertEquals("Man", StringUtil.base64Decode("TWFu\r\n"));
    }

    // the rules those features rest on

    @Test
    void durationBranches()
    {
        // Negative intervals are expected to give an empty string in both duration formats.
        assertEquals("", StringUtil.stringWithTimeFormat(-1));
        assertEquals("", StringUtil.shortFriendlyStringForTimeInterval(-1));
        // 45296 = 12 × 3600 + 34 × 60 + 56.
        assertEquals("12:34:56", StringUtil.stringWithTimeFormat(45296));
        // One second past a day is expected to round up to "2 days" in both formats.
        assertEquals("2 days", StringUtil.stringWithTimeFormat(StringUtil.DAY + 1));
        assertEquals("2 days", StringUtil.shortFriendlyStringForTimeInterval(StringUtil.DAY + 1));
        // 125 s is 2 m 5 s. Below a minute, as with 45, only seconds are shown.
        assertEquals("2m 5s", StringUtil.shortFriendlyStringForTimeInterval(125));
        assertEquals("45s", StringUtil.shortFriendlyStringForTimeInterval(45));
    }

    @Test
    void maturityRoundsUpAndPicksSingularOrPlural()
    {
        // Each unit boundary is walked in turn. Exactly 60, 3600 or 86400 switches to the next
        // unit with a count of 1, while one second less stays in the smaller unit, rounded up:
        // 3599 s is 59.98 min, giving 60 mins.
        assertEquals(Arrays.asList("1", "sec"), StringUtil.maturityStrings(1));
        assertEquals(Arrays.asList("59", "secs"), StringUtil.maturityStrings(59));
        assertEquals(Arrays.asList("1", "min"), StringUtil.maturityStrings(60));
        assertEquals(Arrays.asList("60", "mins"), StringUtil.maturityStrings(3599));
        assertEquals(Arrays.asList("1", "hour"), StringUtil.maturityStrings(3600));
        assertEquals(Arrays.asList("2", "hours"), StringUtil.maturityStrings(3601));
        assertEquals(Arrays.asList("24", "hours"), StringUtil.maturityStrings(86399));
        assertEquals(Arrays.asList("1", "day"), StringUtil.maturityStrings(86400));
    }

    @Test
    void timeAgoBranchesAndWeekCutOff()
    {
        assertEquals("just now", StringUtil.friendlyStringForTimeInterval(0));
        assertEquals("1 second ago", StringUtil.friendlyStringForTimeInterval(1));
        assertEquals("2 minutes ago", StringUtil.friendlyStringForTimeInterval(61));
        assertEquals("1 hour ago", StringUtil.friendlyStringForTimeInterval(3600));
        // One second short of a week still gives a day count, 7 after rounding up. From WEEK on, a
        // formatted date is expected instead.
        assertEquals("7 days ago", StringUtil.friendlyStringForTimeInterval(StringUtil.WEEK - 1));
        assertDateBack(StringUtil.WEEK);
        // 30 days in milliseconds is past Integer.MAX_VALUE
        assertDateBack(30 * StringUtil.DAY);
    }

    private static void assertDateBack( int seconds )
    {
        DateFormat format = DateFormat.getDateInstance();
        // Multiplying by 1000L makes the product a long. The date is formatted both before and
        // after the call, and either is accepted, so a run that crosses midnight between the clock
        // reads still passes.
        String before = format.format(new Date(System.currentTimeMillis() - seconds * 1000L));
        String result = StringUtil.friendlyStringForTimeInterval(seconds);
        String after = format.format(new Date(System.currentTimeMillis() - seconds * 1000L));
        assertTrue(result.equals(before) || result.equals(after), result);
    }

    @Test
    void timeLeftPicksSingularOrPluralKeys()
    {
        // 1.5 days rounds up to 2, which selects the plural pattern.
        assertEquals("2 days left", StringUtil.shortTimeRemainingString(1.5 * StringUtil.DAY));
        assertEquals("2 hours left", StringUtil.shortTimeRemainingString(7200));
        // 7260 s is 2 h 1 min, which selects the plural-hours, singular-minute pattern.
        assertEquals("2 hours 1 min left", StringUtil.shortTimeRemainingString(7260));
        assertEquals("1 hour left", StringUtil.shortTimeRemainingString(3600));
        // 3725 s is 1 h 2 min 5 s. Seconds are dropped once hours are shown.
        assertEquals("1 hour 2 mins left", StringUtil.shortTimeRemainingString(3725));
        // 125.7 s gives 2 min 5 s, and the fraction is discarded.
        assertEquals("2 mins 5 secs left", StringUtil.shortTimeRemainingString(125.7));
        assertEquals("1 min left", StringUtil.shortTimeRemainingString(60));
        assertEquals("1 min 1 sec left", StringUtil.shortTimeRemainingString(61));
        assertEquals("30 secs left", StringUtil.shortTimeRemainingString(30));
        // A fraction of a second is expected to round up to "1 sec".
        assertEquals("1 sec left", StringUtil.shortTimeRemainingString(0.3));
    }

    @Test
    void cashDropsTrailingZeroesAndKeepsLeadingOnes()
    {
        // Amounts below a million stay in full with grouping.
        assertEquals("999,999", StringUtil.friendlyStringForCash(999999));
        assertEquals("1.5 million", StringUtil.friendlyStringForCash(1500000));
        // Zeroes inside the decimals are kept: 1,050,000 gives 1.05. In 272, 1,000,999 truncates
        // to 1.000, and all trailing zeroes, along with the point, are dropped.
        assertEquals("1.05 million", StringUtil.friendlyStringForCash(1050000));
        assertEquals("1 million", StringUtil.friendlyStringForCash(1000999));
        assertEquals("2.05 billion", StringUtil.friendlyStringForCash(2050000000L));
        // Negative amounts are expected in full with grouping, not abbreviated.
        assertEquals("-1,500,000", StringUtil.friendlyStringForCash(-1500000));
    }

    @Test
    void highAmountSteps()
    {
        // 999,999.999 truncates to .99 rather than rounding up to a million. From five million on
        // (281), the fraction is dropped.
        assertEquals("999,999.99", StringUtil.friendlyStringForFractionalCashHighAmount(999999.999));
        assertEquals("5,000,000", StringUtil.friendlyStringForFractionalCashHighAmount(5000000.5));
        // With two decimals allowed, small amounts keep their fraction (0.04), but 5.5 gives "5".
        // From a thousand up, whole thousands or millions are shown with K or M, truncated.
        assertEquals("0.04", StringUtil.friendlyStringForFractionalCashHighAmount(0.04, 2));
        assertEquals("5", StringUtil.friendlyStringForFractionalCashHighAmount(5.5, 2));
        assertEquals("999", StringUtil.friendlyStringForFractionalCashHighAmount(999.0, 2));
        assertEquals("2K", StringUtil.friendlyStringForFractionalCashHighAmount(2500.0, 2));
        assertEquals("999K", StringUtil.friendlyStringForFractionalCashHighAmount(999999.0, 2));
        assertEquals("2M", StringUtil.friendlyStringForFractionalCashHighAmount(2500000.0, 2));
    }

    @Test
    void base64BreaksLinesEvery64Characters()
    {
        // 48 bytes are 16 three-byte groups, which make exactly 64 characters, one full line. The
        // 49th character starts a new line after CRLF.
        char[] chars = new char[49];
        Arrays.fill(chars, 'x');
        String full = StringUtil.base64Encode(new String(chars, 0, 48));
        assertEquals(64, full.length());
        String broken = StringUtil.base64Encode(new String(chars));
        assertEquals(full + "\r\neA==", broken);
        assertEquals(new String(chars), StringUtil.base64Decode(broken));
    }

    @Test
    void base64RoundTripsWithNoneOneOrTwoBytesOver()
    {
        // All 256 char values are used, and ISO-8859-1 maps each one to a single byte.
        char[] all = new char[256];
        for( int i = 0; i < all.length; i++ )
        {
            all[i] = (char) i;
        }
        // This is the reference encoder: MIME base-64 with 64-character lines and CRLF separators.
        Base64.Encoder mime = Base64.getMimeEncoder(64, new byte[] { '\r', '\n' });
        // Lengths 254, 255 and 256 leave 2, 0 and 1 bytes over a multiple of three (84 × 3 + 2, 85
        // × 3, 85 × 3 + 1), which covers each padding case.
        for( int length = 254; length <= 256; length++ )
        {
            String text = new String(all, 0, length);
            String encoded = StringUtil.base64Encode(text);
            assertEquals(mime.encodeToString(text.getBytes(StandardCharsets.ISO_8859_1)), encoded);
            assertEquals(text, StringUtil.base64Decode(encoded));
        }
    }
}
