/*
 * Reads a number of seconds, an amount and a text from the command line, then fills the static
 * pattern fields of StringUtil with English words and format strings. It then prints each
 * formatter's result on its own labelled line, ending with a base-64 round trip of the text. The
 * pattern assignments come before the first call so that every call after them sees these values.
 */
import com.belratix.base.util.StringUtil;

/**
 * An example caller: sets the patterns that the methods below can print, then prints what each one
 * gives for a number of seconds, an amount and a text.
 * Run after the build: java -cp target/classes examples/StringUtilExample.java SECONDS AMOUNT TEXT
 */
public class StringUtilExample
{
    public static void main( String[] args )
    {
        // At least three arguments are needed: fewer throw ArrayIndexOutOfBoundsException, and a
        // first argument that is not an integer throws NumberFormatException.
        int seconds = Integer.parseInt(args[0]);
        double amount = Double.parseDouble(args[1]);
        String text = args[2];

        // These fields are static, so the assignments hold for the whole JVM, not just this
        // method. The patterns with one %d take a single count, and those with two take a pair
        // such as hours then minutes.
        StringUtil.S_STR = "s";
        StringUtil.M_STR = "m";
        StringUtil.H_STR = "h";
        StringUtil.SEC_STR = "second";
        StringUtil.SECS_STR = "seconds";
        StringUtil.MIN_STR = "minute";
        StringUtil.MINS_STR = "minutes";
        StringUtil.HOUR_STR = "hour";
        StringUtil.HOURS_STR = "hours";
        StringUtil.DAY_STR = "day";
        StringUtil.DAYS_STR = "days";
        StringUtil.A_SECOND_AGO_STR = "a second ago";
        StringUtil.ONE_SECOND_AGO_STR = "%d second ago";
        StringUtil.SOME_SECONDS_AGO_STR = "%d seconds ago";
        StringUtil.ONE_MINUTE_AGO_STR = "%d minute ago";
        StringUtil.SOME_MINUTES_AGO_STR = "%d minutes ago";
        StringUtil.ONE_HOUR_AGO_STR = "%d hour ago";
        StringUtil.SOME_HOURS_AGO_STR = "%d hours ago";
        StringUtil.ONE_DAY_AGO_STR = "%d day ago";
        StringUtil.SOME_DAYS_AGO_STR = "%d days ago";
        StringUtil.DAYS_LEFT_STR = "%d days left";
        StringUtil.DAY_LEFT_STR = "%d day left";
        StringUtil.HOURS_LEFT_STR = "%d hours left";
        StringUtil.HOURS_AND_MIN_LEFT_STR = "%d hours %d min left";
        StringUtil.HOURS_AND_MINS_LEFT_STR = "%d hours %d mins left";
        StringUtil.HOUR_LEFT_STR = "%d hour left";
        StringUtil.HOUR_AND_MIN_LEFT_STR = "%d hour %d min left";
        StringUtil.HOUR_AND_MINS_LEFT_STR = "%d hour %d mins left";
        StringUtil.MINS_LEFT_STR = "%d mins left";
        StringUtil.MINS_AND_SEC_LEFT_STR = "%d mins %d sec left";
        StringUtil.MINS_AND_SECS_LEFT_STR = "%d mins %d secs left";
        StringUtil.MIN_LEFT_STR = "%d min left";
        StringUtil.MIN_AND_SEC_LEFT_STR = "%d min %d sec left";
        StringUtil.MIN_AND_SECS_LEFT_STR = "%d min %d secs left";
        StringUtil.SECS_LEFT_STR = "%d secs left";
        StringUtil.SEC_LEFT_STR = "%d sec left";
        StringUtil.BIL_STR = "billion";
        StringUtil.MIL_STR = "million";
        StringUtil.MIL_SHORT_STR = "M";
        StringUtil.KILO_SHORT_STR = "K";

        // The cast to long truncates toward zero before grouping, so 1234.9 becomes 1234. The
        // double overload is printed next to it so the two can be compared.
        System.out.println("grouped amounts:     " + StringUtil.stringWithAmount((long) amount) + " | "
                + StringUtil.stringWithAmount(amount) + " | " + StringUtil.stringWithFractionalAmount(amount, 2));
        System.out.println("clock duration:      " + StringUtil.stringWithTimeFormat(seconds));
        System.out.println("short duration:      " + StringUtil.shortFriendlyStringForTimeInterval(seconds));
        System.out.println("count and unit:      " + StringUtil.maturityStrings(seconds));
        System.out.println("time ago:            " + StringUtil.friendlyStringForTimeInterval(seconds));
        System.out.println("time left:           " + StringUtil.shortTimeRemainingString(seconds));
        // Narrowing a double to long saturates, so amounts past the long range become
        // Long.MAX_VALUE, and NaN becomes 0.
        System.out.println("abbreviated cash:    " + StringUtil.friendlyStringForCash((long) amount));
        System.out.println("high cash amounts:   " + StringUtil.friendlyStringForFractionalCashHighAmount(amount) + " | "
                + StringUtil.friendlyStringForFractionalCashHighAmount(amount, 2));
        // The encoded form is kept so it can be passed straight back to the decoder, and the last
        // line should echo the text argument.
        String encoded = StringUtil.base64Encode(text);
        System.out.println("base-64 encoded:     " + encoded);
        System.out.println("base-64 decoded:     " + StringUtil.base64Decode(encoded));
    }
}
