/*
 * Static helpers that turn second counts into elapsed or remaining-time text, turn money amounts
 * into grouped text with K, M or billion scale suffixes, and convert between char arrays and
 * base64 where each char carries one byte. The duration methods share maturityStrings for spans of
 * a day or more and use the public string fields as unit labels or as String.format patterns. The
 * cash methods all end in stringWithAmount or stringWithFractionalAmount. The two String wrappers
 * at the end size their buffers to match what the array routines compute, so those routines fill
 * the caller's array. State shared between calls is limited to the static fields: the
 * DecimalFormat and the base64 lookup tables.
 */
package com.belratix.base.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StringUtil
{
    /**
     * Scale thresholds for the cash formatters, which compare amounts against them and divide by
     * them to get the K, M and billion parts.
     */
    public final static long ONE_THOUSAND = 1000;
    public final static long TEN_MILLION = 10000000;
    public final static long ONE_MILLION = 1000000;
    public final static long ONE_HUNDRED_MILLION = 100000000;
    public final static long ONE_BILLION = 1000000000;

    /**
     * Built with no pattern, so it formats using the default locale's number pattern. Every long
     * amount passes through this one shared instance.
     */
    static final DecimalFormat decimal = new DecimalFormat();

    /**
     * Whole amounts go through the shared DecimalFormat, so grouping follows the default locale.
     * The double overload below groups with English commas instead.
     */
    public static String stringWithAmount( long cost )
    {
        return decimal.format(cost);
    }

    /**
     * These fields are public and not final, so other code can replace them. The time methods pass
     * many of them to String.format as patterns with the counts as arguments, in the order shown
     * at each call. With the values shown they contain no format specifiers, so String.format
     * returns them unchanged and ignores the extra arguments. Other methods append them directly
     * after a number.
     */
    public static String S_STR="S_BASE_S";
    public static String SEC_STR="S_BASE_SEC";
    public static String SECS_STR="S_BASE_SECS";
    public static String M_STR="S_BASE_M";
    public static String MIN_STR="S_BASE_MIN";
    public static String MINS_STR="S_BASE_MINS";
    public static String H_STR="S_BASE_H";
    public static String HOUR_STR="S_BASE_HOUR";
    public static String HOURS_STR="S_BASE_HOURS";
    public static String D_STR="S_BASE_D";
    public static String DAY_STR="S_BASE_DAY";
    public static String DAYS_STR="S_BASE_DAYS";
    public static String HOURS_MINS_SECS_STR="S_BASE_HOURS_MINS_SECS";
    public static String A_SECOND_AGO_STR = "S_BASE_A_SECOND_AGO";
    public static String ONE_SECOND_AGO_STR = "S_BASE_ONE_SECOND_AGO";
    public static String ONE_MINUTE_AGO_STR = "S_BASE_ONE_MINUTE_AGO";
    public static String ONE_HOUR_AGO_STR = "S_BASE_ONE_HOUR_AGO";
    public static String ONE_DAY_AGO_STR = "S_BASE_ONE_DAY_AGO";
    public static String SOME_SECONDS_AGO_STR = "S_BASE_SOME_SECONDS_AGO";
    public static String SOME_MINUTES_AGO_STR = "S_BASE_SOME_MINUTES_AGO";   
    public static String SOME_HOURS_AGO_STR = "S_BASE_SOME_HOURS_AGO";
    public static String SOME_DAYS_AGO_STR = "S_BASE_SOME_DAYS_AGO";

    public static String DAYS_LEFT_STR = "S_BASE_DAYS_LEFT";
    public static String DAY_LEFT_STR = "S_BASE_DAY_LEFT";
    public static String HOURS_LEFT_STR = "S_BASE_HOURS_LEFT";
    public static String HOURS_AND_MIN_LEFT_STR = "S_BASE_HOURS_AND_MIN_LEFT";
    public static String HOURS_AND_MINS_LEFT_STR = "S_BASE_HOURS_AND_MINS_LEFT";
    public static String HOUR_LEFT_STR = "S_BASE_HOUR_LEFT";
    public static String HOUR_AND_MIN_LEFT_STR = "S_BASE_HOUR_AND_MIN_LEFT";
    public static String HOUR_AND_MINS_LEFT_STR = "S_BASE_HOUR_AND_MINS_LEFT";
    public static String MINS_LEFT_STR = "S_BASE_MINS_LEFT";
    public static String MINS_AND_SEC_LEFT_STR = "S_BASE_MINS_AND_SEC_LEFT";
    public static String MINS_AND_SECS_LEFT_STR = "S_BASE_MINS_AND_SECS_LEFT";    
    public static String MIN_LEFT_STR = "S_BASE_MIN_LEFT";
    public static String MIN_AND_SEC_LEFT_STR = "S_BASE_MIN_AND_SEC_LEFT";
    public static String MIN_AND_SECS_LEFT_STR = "S_BASE_MIN_AND_SECS_LEFT";
    public static String SECS_LEFT_STR = "S_BASE_SECS_LEFT";
    public static String SEC_LEFT_STR = "S_BASE_SEC_LEFT";
    public static String DAYS_AND_HOURS_STR = "S_BASE_DAYS_AND_HOURS";
    public static String HOURS_AND_MINUTES_STR = "S_BASE_HOURS_AND_MINUTES";
    public static String MINUTES_AND_SECONDS_STR = "S_BASE_MINUTES_AND_SECONDS";
    public static String BIL_STR="S_BASE_BIL_STR";
    public static String MIL_STR="S_BASE_MIL_STR";
    public static String MIL_SHORT_STR="S_BASE_MIL_SHORT_STR";
    public static String KILO_SHORT_STR="S_BASE_KILO_SHORT_STR";

    /**
     * Durations in seconds. Every time method here takes its interval in seconds and compares it
     * against these values.
     */
    public final static int WEEK = 86400 * 7;
    public final static int DAY = 86400;
    public final static int HOUR = 3600;
    public final static int MINUTE = 60;
    
    /**
     * Returns "" for a negative time. Spans under a day come out as zero-padded HH:MM:SS. Longer
     * spans come out as a single rounded-up count and unit.
     */
    public static String stringWithTimeFormat(int time)
    {
        String s = "";
        if( time < 0 )
        {
            s = "";
        }
        else
        {
            int days = time / DAY;
            
            if( days > 0 )
            {
                // just show the biggest maturity like 3 days.
                ArrayList<String> maturityStrings = maturityStrings(time);
                // maturityStrings rounds up, so 90000 seconds (1 day 1 hour) becomes "2" followed
                // by DAYS_STR.
                s = maturityStrings.get(0) + " " + maturityStrings.get(1);
            }
            else
            {
                // time is under DAY here, so hours never reaches 24. For 3725 the split is 1 h, 2
                // m, 5 s, which prints as "01:02:05".
                int seconds = time % MINUTE;
                int minutes = (time / MINUTE) % 60;
                int hours = (time / HOUR) % 24;
                
                String secondString = "";
                if (seconds < 10) {
                    secondString = "0" + Integer.toString(seconds);
                } else {
                    secondString = Integer.toString(seconds);
                }
                
                String minuteString = "";
                if (minutes < 10) {
                    minuteString = "0" + Integer.toString(minutes);
                } else {
                    minuteString = Integer.toString(minutes);
                }
                
                String hourString = "";
                if (hours < 10) {
                    hourString = "0" + Integer.toString(hours);
                } else {
                    hourString = Integer.toString(hours);
                }
                
                // Each part is padded to two digits, so the string always has the 8-character
                // HH:MM:SS shape.
                s = hourString + ":" + minuteString + ":" + secondString;
            }
        }
        return s;
    }
    
    /**
     * Same split as stringWithTimeFormat, but it shows only the two largest nonzero units with no
     * padding. For example, 3725 gives "1" H_STR " 2" M_STR, 65 gives "1" M_STR " 5" S_STR, and 42
     * gives "42" S_STR.
     */
    public static String shortFriendlyStringForTimeInterval( int time )
    {
        String s = "";
        if( time < 0 )
        {
            s="";
        }
        else
        {
            int days = time / DAY;

            if( days > 0 )
            {
                ArrayList<String> maturityStrings = maturityStrings(time);
                s = maturityStrings.get(0) + " " + maturityStrings.get(1);
            }
            else
            {
                int seconds = time % MINUTE;
                int minutes = (time / MINUTE) % 60;
                int hours = (time / HOUR) % 24;
                
                if (hours > 0) {
                    // A zero minute count is still shown, so 7200 gives "2" H_STR " 0" M_STR.
                    s = hours + H_STR + " " + minutes + M_STR;
                } else if (minutes > 0) {
                    s = minutes + M_STR + " " + seconds + S_STR;
                } else {
                    s = seconds + S_STR;
                }
            }
        }
        return s;
    }

    /**
     * Returns a two-element list: the count as text, then the unit label chosen for singular or
     * plural. Apart from seconds, each count is rounded up to the next whole unit.
     */
    public static ArrayList<String> maturityStrings( int maturity )
    {

         String timeString = "";
         String timeUnits = "";

         // seconds
         if( maturity < MINUTE )
         {
             // Negative input also lands here and is shown as is, with the plural seconds label.
             timeString=String.valueOf(maturity);
             if(maturity == 1)
                 timeUnits = SEC_STR;
             else
                 timeUnits = SECS_STR;
         }

         // minutes
         else if( maturity < HOUR )
         {
            // The count rounds up. For example, 61 seconds gives ceil(1.017) = 2 minutes, while
            // exactly 60 gives 1 minute and MIN_STR.
            int mins = (int)Math.ceil( (float)maturity / MINUTE );
            timeString=String.valueOf(mins);
            if (mins ==1)
                timeUnits = MIN_STR;
            else
                timeUnits = MINS_STR;
         }
         // hours
         else if( maturity < DAY )
         {
             int hrs = (int)Math.ceil( (float) maturity / HOUR );
             timeString=String.valueOf(hrs);
             if (hrs ==1)
                 timeUnits = HOUR_STR;
             else
                 timeUnits = HOURS_STR;
         }
         // days
         else
         {
             // 86400 gives 1 and DAY_STR, but 86401 already gives 2 days.
             int days = (int)Math.ceil( (float) maturity / DAY );
             timeString= String.valueOf(days);
             if (days ==1)
                 timeUnits = DAY_STR;
             else
                 timeUnits = DAYS_STR;
         }

        // Index 0 is the number and index 1 is the unit. Callers join them with a space.
        ArrayList<String> maturityStrings = new ArrayList<String>();
        maturityStrings.add(timeString);
        maturityStrings.add(timeUnits);
         return maturityStrings;
    }


    /**
     * Builds an "ago" phrase for an elapsed interval in seconds. Counts round up per unit, as in
     * maturityStrings. Intervals of a week or more become a calendar date.
     */
    public static String friendlyStringForTimeInterval( int interval )
    {
        String friendlyString = "";
        if( interval < MINUTE )
        {
            if( interval == 0 )
            {
                // Zero gets the label with no count argument. Negative intervals also fall in this
                // branch and reach the "some seconds" pattern.
                friendlyString = A_SECOND_AGO_STR;
            }
            else if( interval == 1 )
            {
                friendlyString = String.format(Locale.ENGLISH, ONE_SECOND_AGO_STR,interval);
            }
            else
            {
                friendlyString = String.format(Locale.ENGLISH,  SOME_SECONDS_AGO_STR, interval);
            }
        }
        else if( interval < HOUR )
        {
            // Rounded up, so 90 seconds gives ceil(1.5) = 2 and uses SOME_MINUTES_AGO_STR.
            int numMinutes = (int) Math.ceil( (float) interval / MINUTE );
            if( numMinutes == 1 )
            {
                friendlyString = String.format(Locale.ENGLISH,  ONE_MINUTE_AGO_STR, numMinutes );
            }
            else
            {
                friendlyString = String.format(Locale.ENGLISH, SOME_MINUTES_AGO_STR, numMinutes);
            }
        }
        else if( interval < DAY )
        {
            int numHours = (int) Math.ceil( (float) interval / HOUR );
            if( numHours == 1 )
            {
                friendlyString = String.format(Locale.ENGLISH,  ONE_HOUR_AGO_STR, numHours);
            }
            else
            {
                friendlyString = String.format(Locale.ENGLISH,  SOME_HOURS_AGO_STR, numHours);
            }
        }
        else if ( interval < WEEK )
        {
            int numDays = (int) Math.ceil( (float) interval / DAY );
            if( numDays == 1 )
            {
                friendlyString = String.format(Locale.ENGLISH,  ONE_DAY_AGO_STR, numDays);
            }
            else
            {
                friendlyString = String.format(Locale.ENGLISH,  SOME_DAYS_AGO_STR, numDays);
            }
        }
        else
        {
            // show date
            Date date = new Date(System.currentTimeMillis() - (long)interval * 1000);
            // The date is computed back from the current clock. The long cast before multiplying
            // keeps interval * 1000 from overflowing int for large intervals. The date is printed
            // in the default locale's default date style.
            friendlyString = DateFormat.getDateInstance().format(date);
        }
        
        return friendlyString;
    }

    /**
     * Builds a "left" phrase for a remaining interval in seconds. Each unit picks a singular or
     * plural pattern, and two-unit patterns receive (larger count, smaller count). Days round to
     * the nearest whole day, hours and minutes truncate, and seconds round up.
     */
    public static String shortTimeRemainingString( double interval )
    {
        String timeString = "";

        if( interval >= DAY )
        {
            // Rounded, not truncated. 129600 seconds (1.5 days) gives 2 and DAYS_LEFT_STR, while
            // 1.4 days gives 1 and DAY_LEFT_STR.
            int days = (int) Math.round( interval / DAY );

            if( days > 1 )
                timeString = String.format(Locale.ENGLISH,  DAYS_LEFT_STR, days);
            else
                timeString = String.format(Locale.ENGLISH,  DAY_LEFT_STR, 1);
        }
        else if( interval >= HOUR )
        {
            // Both casts truncate. For 5430.7 the steps are numHours = 1, remainingSeconds =
            // (int)1830.7 = 1830, and minutes = 30. The result is HOUR_AND_MINS_LEFT_STR with (1,
            // 30).
            int numHours = (int) ( interval / HOUR );
            // A remainder of exactly 0 minutes selects the hours-only pattern. A remainder of 1
            // minute selects the *_AND_MIN_ pattern.
            int remainingSeconds = (int) ( interval - ( numHours * HOUR ) );
            int minutes = (int) Math.floor( (double) remainingSeconds / MINUTE );

            // hours [minutes]
            if( numHours > 1 )
            {
                if( minutes > 1 )
                {
                    timeString = String.format(Locale.ENGLISH,  HOURS_AND_MINS_LEFT_STR, numHours, minutes);
                }
                else
                {
                    if( minutes == 0 )
                    {
                        timeString = String.format(Locale.ENGLISH,  HOURS_LEFT_STR, numHours);
                    }
                    else
                    {
                        timeString = String.format(Locale.ENGLISH,  HOURS_AND_MIN_LEFT_STR, numHours, minutes);
                    }
                }
            }
            else
            {
                if( minutes > 1 )
                {
                    timeString = String.format(Locale.ENGLISH,  HOUR_AND_MINS_LEFT_STR, numHours, minutes);
                }
                else
                {
                    if( minutes == 0 )
                    {
                        timeString = String.format(Locale.ENGLISH,  HOUR_LEFT_STR, numHours);
                    }
                    else
                    {
                        timeString = String.format(Locale.ENGLISH,  HOUR_AND_MIN_LEFT_STR, numHours, minutes);
                    }
                }
            }
        }
        else if( interval >= MINUTE )
        {
            // For 125.9 this gives 2 minutes and (int)5.9 = 5 seconds, which selects
            // MINS_AND_SECS_LEFT_STR.
            int numMinutes = (int) ( interval / MINUTE );
            int seconds = (int) ( interval - ( numMinutes * MINUTE ) );

            // minutes [seconds]
            if( numMinutes > 1 )
            {
                if( seconds > 1 )
                {
                    timeString = String.format(Locale.ENGLISH,  MINS_AND_SECS_LEFT_STR, numMinutes, seconds);
                }
                else
                {
                    if( seconds == 0 )
                    {
                        timeString = String.format(Locale.ENGLISH,  MINS_LEFT_STR, numMinutes);
                    }
                    else
                    {
                        timeString = String.format(Locale.ENGLISH,  MINS_AND_SEC_LEFT_STR, numMinutes, seconds);
                    }
                }
            }
            else
            {
                if( seconds > 1 )
                {
                    timeString = String.format(Locale.ENGLISH,  MIN_AND_SECS_LEFT_STR, numMinutes, seconds);
                }
                else
                {
                    if( seconds == 0 )
                    {
                        timeString = String.format(Locale.ENGLISH,  MIN_LEFT_STR, numMinutes);
                    }
                    else
                    {
                        timeString = String.format(Locale.ENGLISH,  MIN_AND_SEC_LEFT_STR, numMinutes, seconds);
                    }
                }
            }
        }
        else
        {
            // Fractions round up, so 0.2 shows as 1 second. Zero or negative intervals also reach
            // SEC_LEFT_STR with that count.
            int numSeconds = (int) Math.ceil( interval );

            if( numSeconds > 1 )
            {
                timeString = String.format(Locale.ENGLISH,  SECS_LEFT_STR, numSeconds);
            }
            else
            {
                timeString = String.format(Locale.ENGLISH,  SEC_LEFT_STR, numSeconds);
            }
        }
        return timeString;
    }

    /**
     * Below a million the amount keeps two truncated decimals. Below a hundred million it shows
     * whole units with English grouping. Above that it shows the truncated thousands as plain
     * digits with no grouping or suffix, so 250,000,000 gives "250000". Negative amounts always
     * take the first branch.
     */
    public static String friendlyStringForFractionalCashHighAmount(double amt) {
        if( amt < ONE_MILLION ) {
            return stringWithFractionalAmount(amt, 2);
        } else if( amt < ONE_HUNDRED_MILLION ) {
            // amt is a double, so this calls the double overload: English comma grouping with the
            // fraction dropped.
            return stringWithAmount(amt);
        }
        // in thousands
        return Long.toString((long)(amt / ONE_THOUSAND));
    }

    /**
     * Compresses an amount by size using fractionalCap = 10^fractionalPlaces. With 2 places (cap
     * 100): 0.04 prints as "0.04", 42.75 as "42", 742.9 as "742", 3,500 as "3" plus
     * KILO_SHORT_STR, 250,000 as "250" plus KILO_SHORT_STR, and 1,250,000 as "1" plus
     * MIL_SHORT_STR.
     */
    public static String friendlyStringForFractionalCashHighAmount(double amt, int fractionalPlaces) {
        String friendly = "";
        long amtLong = (long)amt;
        
        // generate the fractional cent amount
        long fractionalCap = (long)Math.pow(10, fractionalPlaces);
        // The cast truncates toward zero. This value only decides which branch runs and is not
        // printed.
        long cents = (long)(amt * 100);

        // cents overflowed: millions
        if( cents < 0 ) {
            friendly = Long.toString((long)(amt/ ONE_MILLION)) + MIL_SHORT_STR;
        }
        else  if( cents >= fractionalCap && fractionalCap >= 0) {
            // With a cap of 100, reaching here means the amount is at least 1.00. Amounts under
            // the cap print their whole part only.
            if( amtLong < fractionalCap ) {
                // whole amount below the cap
                friendly = stringWithAmount(amt);
            } else {
                // thousands
                if( amtLong < ONE_THOUSAND ) {
                    // whole amount under a thousand
                    friendly = stringWithAmount(amt);
                }
                else {
                    // Thousands and millions are truncated, not rounded, so 1,999,999 still shows
                    // as "1" plus MIL_SHORT_STR. Both use the long overload, with default-locale
                    // grouping.
                    long thousands = amtLong / ONE_THOUSAND;
                    // With a cap of 100 this covers 1 to 9 thousand. Its output is the same as the
                    // next branch's.
                    if( thousands * 10 < fractionalCap ) {
                        // whole thousands, e.g. "3K"
                        friendly = stringWithAmount(thousands)+KILO_SHORT_STR;
                    } else if( thousands < ONE_THOUSAND ) {
                        // up to "999K"
                        friendly = stringWithAmount(thousands)+KILO_SHORT_STR;
                    } else {
                        // whole millions, e.g. "1M"
                        long millions = thousands/ONE_THOUSAND;
                        friendly = stringWithAmount(millions)+MIL_SHORT_STR;
                    }               
                }
            }
        } else {
            // fractional dollar amount (ie 0.04)
            friendly = stringWithFractionalAmount(amt, 2);
        }
        
        return friendly;
    }

    /**
     * Amounts of a million or more become integer part, then a decimal part, then a space and a
     * scale label. For example, 1,500,000 gives "1.5 " plus MIL_STR, 2,345,678,901 gives "2.345 "
     * plus BIL_STR, and 2,045,000,000 gives "2.045 " plus BIL_STR. Smaller or negative amounts are
     * grouped with no scale.
     */
    public static String friendlyStringForCash( long amt )
    {
        long integerPart = amt;
        String decimalPart = "";
        String scalePart = "";

        if( amt >= ONE_BILLION ) {
            // Keeps only the millions digits below the billion. For 2,345,678,901 that is
            // 345,678,901 - 678,901 = 345,000,000. Lower digits are truncated.
            long fractional = amt % ONE_BILLION - amt % ONE_MILLION;
            integerPart = amt / ONE_BILLION;
            decimalPart = makeDecimalPart(fractional, ONE_BILLION);
            scalePart = " "+BIL_STR;
        } else if( amt >= ONE_MILLION ) {
            long fractional = amt % ONE_MILLION - amt % ONE_THOUSAND;
            integerPart = amt / ONE_MILLION;
            decimalPart = makeDecimalPart(fractional, ONE_MILLION);
            scalePart = " "+MIL_STR;           
        }
        
        String result;

        // An exact multiple, such as 3,000,000, makes the decimal part empty, so no point is
        // printed: "3 " plus MIL_STR.
        if (decimalPart.length() > 0) {
            result = stringWithAmount(integerPart) + "." + decimalPart + scalePart;
        } else {
            result = stringWithAmount(integerPart) + scalePart;
        }
        
        return result;
    }

    /**
     * Writes frac / scaleFactor as the digits after the point, with trailing zeroes dropped. For
     * example, (45,000,000, 1,000,000,000) gives "045" and (500,000, 1,000,000) gives "5". A zero
     * fraction gives "".
     */
    public static String makeDecimalPart(long frac, long scaleFactor) {
        if( 0 == frac ) {
            return "";
        }
        
        int fractionalLength = String.valueOf(frac).length();
        int scaleFactorLength = String.valueOf(scaleFactor).length();
        // The number of leading zeroes is the scale's digit count minus one, minus frac's digit
        // count. A 9-place scale with an 8-digit frac needs 1 leading zero.
        int pad = scaleFactorLength - fractionalLength  - 1;
        if (pad < 0) {
            pad = 0;
        }
        String leadingZeroes = "";
        while (pad > 0) {
            leadingZeroes = leadingZeroes.concat("0");
            --pad;
        }
        return leadingZeroes.concat(Long.toString(stripTrailingZeroes(frac)));
    }

    /**
     * Only positive values change. Zero and negative values come back as given, so zero does not
     * loop forever.
     */
    public static long stripTrailingZeroes(long value) {
        while( value > 0 && value % 10 == 0) {
            value = value / 10;
        }
        return value;
    }

    /**
     * The double overload drops the fraction entirely and uses English commas. The long overload
     * above uses the default locale's format.
     */
    public static String stringWithAmount( double amt ) {
        return stringWithFractionalAmount(amt, 0);
    }

    /**
     * Prints the truncated whole part with English comma grouping, then exactly fractionalPlaces
     * digits of the fraction, truncated rather than rounded. A value of 0 prints no point. For
     * example, (1234.567, 2) gives "1,234.56" and (1234.5, 2) gives "1,234.50".
     */
    public static String stringWithFractionalAmount( double amt, int fractionalPlaces) {
        long wholePart = (long)amt;
        // Narrowing to float gives String.valueOf a short digit string, such as 0.567 for
        // 1234.567. Large whole parts can shift those digits.
        float fractionalPart = (float)(amt - wholePart); 
        String result = String.format(Locale.ENGLISH, "%,d", wholePart);
        if( 0 != fractionalPlaces ) {
            // This drops the leading "0" of the fraction's digits, written out without its sign or
            // an exponent, leaving the point and digits.
            String fString = new BigDecimal(String.valueOf(Math.abs(fractionalPart))).toPlainString().substring(1);
            // A tiny fraction such as 1.0E-4 reads as ".00010" here because of BigDecimal. The
            // next step truncates it to the requested width or pads it with zeroes.
            int fSLen = fString.length();
            int len = fractionalPlaces+1;
            if( fSLen>len ) {
                fString = fString.substring(0, len);
            } else if( fSLen < len ) {
                StringBuilder sb = new StringBuilder(fString);
                while(fSLen < len) {
                    sb.append('0');
                    ++fSLen;
                }
                fString = sb.toString();
            }
            // When the whole part is nonzero, %,d already printed the minus sign, as in "-1" for
            // -1.5.
            if( fractionalPart < 0 && 0 == wholePart ) {
                // the whole part "0" carries no sign, e.g. -0.5
                result = "-".concat(result);
            }
            result = result.concat(fString);
        }
        return result;
    }

    // base 64
    
    static char[] base64EncodeLookup = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Marks characters outside the base64 alphabet in the decode table. Every real entry is 0 to
     * 63, so the filler's value of 65 never collides with data.
     */
    static char base64Filler = 'A';
    /**
     * Indexed directly by the input char, so decoding expects every char to be below 256. '=',
     * whitespace and CR/LF all map to the filler and are skipped.
     */
    static char[] base64DecodeLookup = {
    // NUL SOH STX ETX  EOT ENQ ACK BEL   BS HT  LF VT  FF CR  SO SI  DLE DC1 DC2 DC3  DC4 NAK SYN ETB  CAN EM  SUB ESC FS  GS RS  US
         base64Filler, base64Filler,  base64Filler,     base64Filler,    base64Filler, base64Filler, base64Filler, base64Filler,    base64Filler,       base64Filler, base64Filler, base64Filler,  base64Filler,  base64Filler,  base64Filler, base64Filler,
        base64Filler, base64Filler,  base64Filler,     base64Filler,    base64Filler, base64Filler, base64Filler, base64Filler,    base64Filler,       base64Filler, base64Filler, base64Filler,  base64Filler,  base64Filler,  base64Filler, base64Filler,
     /*   SP    !  "  #    $  %  &    '  (  )  *    + ,  -    .  /  */
        base64Filler, base64Filler,  base64Filler,     base64Filler,    base64Filler, base64Filler, base64Filler, base64Filler,    base64Filler,       base64Filler, base64Filler, 62, base64Filler,  base64Filler,  base64Filler, 63,
     /* 0 1  2  3  4  5  6    7  8  9  :    ; <  =    >  ? */ 
        52,53, 54,55, 56, 57, 58, 59,              60,61, base64Filler, base64Filler,  base64Filler, base64Filler, base64Filler, base64Filler,
    /* @   A B  C   D E  F    G H  I  J    K L  M    N  O */
        base64Filler,'\000','\001','\002','\003','\004','\005','\006', '\007','\010','\011','\012','\013','\014',  '\015', '\016', 
    /* P     Q    R   S      T   U  V    W   X   Y    Z  [   \ ] ^ _*/
        '\017','\020','\021','\022','\023','\024','\025','\026','\027',  '\030','\031',base64Filler, base64Filler, base64Filler,base64Filler, base64Filler,
    /* `   a    b   c   d     e  f   g   h    i   j   k   l   m    n  o*/
        base64Filler, 26,27,  28, 29, 30,31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
    /* p   q    r   s  t     u  v  w   x    y  z   {  |  }  ~  DEL */
        41,  42, 43, 44, 45,  46,47,48, 49,  50,51,  base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
    /* 128 - 255 */
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler,
        base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler, base64Filler
    };

    /**
     * Three bytes encode to four base64 characters. Both routines size buffers and step through
     * input in these units.
     */
    static final int BINARY_UNIT_SIZE = 3;
    static final int BASE64_UNIT_SIZE = BINARY_UNIT_SIZE + 1;
    
    /**
     * Decodes base64 chars into one byte per output char and returns the count written. The
     * significant characters are collected four at a time, with filler characters skipped as they
     * are read. Because fillers are dropped, outputSize, taken from the raw input length, is an
     * upper bound.
     */
    public static int NewBase64Decode( char[] in, char[] out ) {
        char iLookup[];
        
        int inLen = in.length;
        // Rounds up, so 5 input characters reserve 2 groups, or 6 output slots.
        int groupCount = (inLen + BASE64_UNIT_SIZE - 1)/BASE64_UNIT_SIZE;
        int outputSize = groupCount * BINARY_UNIT_SIZE;

        // the given buffer is filled only if it is large enough
        if (out == null || out.length < outputSize) {
            out = new char[outputSize];
        }
    
        int iOut = 0;
        int	 iIn = 0;
        while(iIn < inLen) {
            // A fresh array per group leaves unused slots at 0, so a short final group shifts in
            // zero bits.
            iLookup = new char[BASE64_UNIT_SIZE];
            int iLookupUse = 0;
            while( iIn < inLen && iLookupUse < BASE64_UNIT_SIZE) {
                // A group can span more than four input chars when CR/LF or '=' sit between the
                // significant ones.
                char ch = base64DecodeLookup[in[iIn++]];
                if( ch != base64Filler ) {
                    iLookup[iLookupUse++] = ch;
                }
            }
            
            // The first byte needs no mask because 63 << 2 | 63 >> 4 is at most 255. The next two
            // carry high bits from the shift and are masked.
            out[iOut++] = (char)(iLookup[0] << 2 | iLookup[1] >> 4);
            out[iOut++] = (char)((iLookup[1] << 4 | iLookup[2] >> 2) & 0xFF);
            out[iOut++] = (char)((iLookup[2] << 6 | iLookup[3]) & 0xFF);
    
            /* fix the length, if the original data was not a multiple of 3
             * bytes long and there were padding bytes:
             */
            if ( iLookupUse < BINARY_UNIT_SIZE + 1 ) {
                // A short final group keeps one byte fewer than its significant characters: 3
                // characters leave 2 bytes, 2 leave 1, and 1 or 0 leave none.
                iOut -= BINARY_UNIT_SIZE - Math.max( iLookupUse - 1, 0 );
            }
         }
        // "TWE=" gives three significant chars, so iOut steps back 1 and 2 bytes remain. A
        // trailing "\r\n" alone forms an empty group that writes 3 slots and steps back all 3.
        return iOut;
    }
    
    /**
     * Converts an array of bytes to a null-terminated array of characters in base-64 encoding. If addNLs is set,
     * adds a line break (carriage return followed by linefeed) every 64 characters of output.
     * @param outBuf buffer to fill; used only if it is large enough
     * @return the number of characters written, without the null terminator
     */
    public static int NewBase64Encode( char inBuf[], boolean addNLs, char outBuf[] )
    {
        // Only the low 8 bits of each input char are read by the masks below, so each char stands
        // for one byte.
        int inSize = inBuf.length;
        int groupCount = inSize / BINARY_UNIT_SIZE;
        int unitCount = (inSize % BINARY_UNIT_SIZE) != 0 ? 1 : 0;
        // Rounds up to whole 4-char groups, so 4 input chars need 8 output chars before line
        // breaks and the terminator.
        int outSize = (groupCount + unitCount) * BASE64_UNIT_SIZE;
        if(addNLs) {
            // room for a CR LF pair per 64 characters of output
            outSize += outSize / 64 * 2;
        }
        // room for the null terminator
        outSize++;
        
        if (outBuf == null || outBuf.length < outSize) {
            outBuf = new char[outSize];
        }
        
        int iIn = 0;
        int iOut =  0;
        int lineLength;
        
        if(addNLs) {
            // 48 input characters give 64 output characters
            lineLength = 16 * BINARY_UNIT_SIZE;
        } else {
            // Without line breaks the first pass already reaches the end of the input, so the loop
            // runs once. An empty input returns 0 with only the terminator written.
            lineLength = inSize;
        }
        
        // endIter marks where the current line stops. It advances 48 input chars at a time, and
        // because 48 is a multiple of 3, full groups never cross a line.
        int endIter = lineLength;
        while( true ) {
            if( endIter > inSize ) {
                endIter = inSize;
            }

            // Stops before a partial group. Any 1 or 2 leftover chars are handled only on the
            // final pass.
            for( ; iIn + 2 < endIter; iIn += BINARY_UNIT_SIZE ) {
                outBuf[iOut++] = base64EncodeLookup[(inBuf[iIn] & 0xFC) >> 2];
                outBuf[iOut++] = base64EncodeLookup[((inBuf[iIn] & 0x03) << 4) | ((inBuf[iIn + 1] & 0xF0) >> 4)];
                outBuf[iOut++] = base64EncodeLookup[((inBuf[iIn + 1] & 0x0F) << 2) | ((inBuf[iIn + 2] & 0xC0) >> 6)];
                outBuf[iOut++] = base64EncodeLookup[inBuf[iIn + 2] & 0x3f];
            }
            
            // A line break is written only between lines, so an input of exactly 48 chars produces
            // 64 chars and no CR/LF.
            if( endIter == inSize ) {
                // Handle left-over data
                if( iIn + 1 < inSize ) {
                    // Two left-over characters
                    outBuf[iOut++] = base64EncodeLookup[(inBuf[iIn] & 0xFC) >> 2];
                    outBuf[iOut++] = base64EncodeLookup[((inBuf[iIn] & 0x03) << 4) | ((inBuf[iIn + 1] & 0xF0) >> 4)];
                    outBuf[iOut++] = base64EncodeLookup[((inBuf[iIn + 1] & 0x0F) << 2)];
                    outBuf[iOut++] = '=';
                } else if( iIn < inSize ) {
                    // One left-over character
                    outBuf[iOut++] = base64EncodeLookup[(inBuf[iIn] & 0xFC) >> 2];
                    outBuf[iOut++] = base64EncodeLookup[((inBuf[iIn] & 0x03) << 4)];
                    outBuf[iOut++] = '=';
                    outBuf[iOut++] = '=';
                }

                // Null-terminate
                outBuf[iOut] = 0;
                
                // The terminator sits at outBuf[iOut] and is not counted in the return value.
                return iOut;
            }

            // CR/LF map to the filler in base64DecodeLookup, so NewBase64Decode skips them.
            outBuf[iOut++] = '\r';
            outBuf[iOut++] = '\n';
    
            endIter += lineLength;
        }
    }
    
    
    public static String base64Encode(String str)
    {
        // Same size as NewBase64Encode computes: ceil(length / 3) * 4 before line breaks.
        int encodedSize = (str.length() + BINARY_UNIT_SIZE - 1) / BINARY_UNIT_SIZE * BASE64_UNIT_SIZE;
        // The room for CR/LF pairs and the terminator matches NewBase64Encode's own sizing, so it
        // fills this array in place.
        char [] resultStrArray = new char[encodedSize + encodedSize / 64 * 2 + 1];
        // Line breaks are on, so output longer than 64 chars contains CR/LF pairs. Each char
        // contributes only its low 8 bits.
        int resultStrUsed =  NewBase64Encode( str.toCharArray(), true, resultStrArray) ;
        return new String(resultStrArray,0, resultStrUsed);
    }

    /**
     * Takes a string and decodes it using base-64 decoding 
     */
    public static String base64Decode(String inputString)
    {
        // Matches NewBase64Decode's outputSize, so the decoder writes into this array. The String
        // keeps only the chars actually decoded, each in the 0 to 255 range.
        char [] resultStrArray = new char[(inputString.length() + BASE64_UNIT_SIZE - 1) / BASE64_UNIT_SIZE * BINARY_UNIT_SIZE];
        int resultStrUsed =  NewBase64Decode( inputString.toCharArray(), resultStrArray) ;
        return new String(resultStrArray,0, resultStrUsed);
    }
}
