/*
 * Represents a signed duration as one long count of ticks, where the divisors used here fix
 * 10,000,000 ticks per second and 864,000,000,000 per day. tryCreate combines day, hour, minute
 * and second values into ticks and detects when the day term overflows a long. Both multi-part
 * constructors and the nested Parser build on it, and either throw or return false on overflow.
 * Addition, subtraction, negation and the conversions from hours, minutes or milliseconds check
 * the long range and throw OverflowException when a result would not fit. Parsing walks the text
 * once with a shared position, records only the first error, and lets validateTime turn it into an
 * exception or a false result.
 */
package com.belvovio.signature.internal.c.a.e.system;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.b.CharClassifier;
import com.belvovio.signature.internal.c.a.e.internal.b.DoubleParser;
import com.belvovio.signature.internal.c.a.e.internal.b.IntFormatter;
import com.belvovio.signature.internal.c.a.e.internal.b.LongFormatter;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.OverflowException;

import java.math.BigDecimal;
import java.math.BigInteger;

public class TimeSpan extends Struct implements Comparable {
    /**
     * MinValue is used by negate and by fromScaled's range test, and every parse result is set to
     * Zero's ticks before parsing starts.
     */
    public static TimeSpan MaxValue = new TimeSpan((long) Long.MAX_VALUE);
    public static TimeSpan MinValue = new TimeSpan((long) Long.MIN_VALUE);
    public static TimeSpan Zero = new TimeSpan((long) 0L);

    /**
     * This is the entire state: equality, hashing, ordering and every getter derive from this one
     * value.
     */
    private long ticks;

    public TimeSpan() {
    }

    public TimeSpan(long ticks) {
        this.ticks = ticks;
    }

    /**
     * The one-element array acts as an out parameter for tryCreate, and throwOnError is true, so
     * overflow throws ArgumentOutOfRangeException here.
     */
    public TimeSpan(int hours, int minutes, int seconds) {
        TimeSpan _tsRef = this;
        long[] _tsRef__tickRef = new long[]{_tsRef.ticks};
        tryCreate(0, hours, minutes, seconds, 0, true, _tsRef__tickRef);
        _tsRef.ticks = _tsRef__tickRef[0];
    }

    /**
     * For example, (1, 2, 0, 0) yields 864,000,000,000 + 72,000,000,000 = 936,000,000,000 ticks.
     */
    public TimeSpan(int days, int hours, int minutes, int seconds) {
        TimeSpan _tsRef2 = this;
        long[] _tsRef2__tickRef = new long[]{_tsRef2.ticks};
        tryCreate(days, hours, minutes, seconds, 0, true, _tsRef2__tickRef);
        _tsRef2.ticks = _tsRef2__tickRef[0];
    }

    /**
     * Writes the summed ticks to performanceCounterTicks[0] and returns true, or returns false or
     * throws when the day term overflows. The slot is zeroed first, so a false return leaves 0
     * there.
     */
    static boolean tryCreate(int days, int hours, int minutes, int seconds, int milliseconds, boolean throwOnError, long[] performanceCounterTicks) {
        // The time-of-day part comes first; for 1 h 2 m 3 s it is 3,723 s × 1,000 × 10,000 =
        // 37,230,000,000 ticks.
        long totalTicks = ((hours * 3600 + minutes * 60 + seconds) * 1000L + milliseconds) * 10000L;
        performanceCounterTicks[0] = (long) 0;
        int overflow = 0;
        if (days > 0) {
            // Dividing the product back by days detects a wrapped multiplication; a day count such
            // as Integer.MAX_VALUE fails this check.
            long ticks_per_days = 864000000000L * days;
            if (ticks_per_days / days != 864000000000L) {
                overflow = 1;
            } else if (totalTicks < (long) 0) {
                long oldValue = totalTicks;
                totalTicks += ticks_per_days;
                overflow = oldValue > totalTicks ? 1 : 0;
            } else {
                totalTicks += ticks_per_days;
                // Both terms are non-negative here, so a negative sum means it wrapped past
                // Long.MAX_VALUE.
                overflow = totalTicks < (long) 0 ? 1 : 0;
            }
        } else if (days < 0) {
            // Mirrors the positive branch for negative day counts: a wrapped product, or a sum
            // that ends up positive or above the old value, counts as overflow.
            long ticks_per_days = 864000000000L * days;
            if (ticks_per_days / days != 864000000000L) {
                overflow = 1;
            } else if (totalTicks <= (long) 0) {
                totalTicks += ticks_per_days;
                overflow = totalTicks > (long) 0 ? 1 : 0;
            } else {
                long oldValue = totalTicks;
                totalTicks += ticks_per_days;
                overflow = totalTicks > oldValue ? 1 : 0;
            }
        }
        if (overflow != 0) {
            if (throwOnError) {
                throw new ArgumentOutOfRangeException("The timespan is too big or too small.");
            }
            return false;
        }
        performanceCounterTicks[0] = totalTicks;
        return true;
    }

    public int getDays() {
        return (int) (this.ticks / (long) 864000000000l);
    }

    /**
     * Java division and remainder truncate toward zero, so each component keeps the sign of ticks;
     * −54,000,000,000 ticks gives hours −1 and minutes −30.
     */
    public int getHours() {
        return (int) ((ticks % (long) 864000000000l) / (long) 36000000000l);
    }

    public int getMinutes() {
        return (int) ((ticks % (long) 36000000000l) / (long) 600000000l);
    }

    public int getSeconds() {
        return (int) ((ticks % (long) 600000000l) / (long) 10000000l);
    }

    public long getTicks() {
        return ticks;
    }

    /**
     * These are plain double divisions, which lose precision once ticks exceed 2^53.
     */
    public double getTotalDays() {
        return ((double) ticks) / 864000000000d;
    }

    public double getTotalMinutes() {
        return ((double) ticks) / 600000000d;
    }

    public double getTotalSeconds() {
        return ((double) ticks) / 10000000d;
    }

    /**
     * Adds exactly in BigInteger, so a sum beyond either long bound throws OverflowException
     * instead of wrapping.
     */
    public TimeSpan add3(TimeSpan ts) {
        BigInteger value_ticks = BigInteger.valueOf(ts.getTicks());
        BigInteger this_ticks = BigInteger.valueOf(ticks);
        value_ticks = value_ticks.add(this_ticks);
        boolean overflow = value_ticks.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0 || value_ticks.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0;
        if (overflow) {
            throw new OverflowException("Resulting timespan is too big.");
        }
        return new TimeSpan(value_ticks.longValue());
    }

    /**
     * Orders by ticks alone; a null argument throws NullPointerException on field access.
     */
    public static int compare(TimeSpan t1, TimeSpan t2) {
        if (t1.ticks < t2.ticks) {
            return -1;
        } else if (t1.ticks > t2.ticks) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A null value ranks below this instance. The copies carry the same ticks, so the result
     * equals that of compare.
     */
    public int compareTicks(TimeSpan value) {
        if (value == null) {
            return 1;
        }

        TimeSpan valuets = (TimeSpan) value.copy();
        TimeSpan tst = this.copy();
        return compare(tst, valuets);
    }

    /**
     * Only ticks are compared, which matches hashCode, since that hashes ticks alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimeSpan)) {
            return false;
        }

        return (ticks == ((TimeSpan) obj).ticks);
    }

    /**
     * Unlike equals, this dereferences both arguments and so throws on null.
     */
    public static boolean isEqual(TimeSpan t1, TimeSpan t2) {
        return (t1.ticks == t2.ticks);
    }

    public static TimeSpan fromHours(double value) {
        return fromScaled(value, (long) 36000000000l);
    }

    public static TimeSpan fromMinutes(double value) {
        return fromScaled(value, (long) 600000000l);
    }

    public static TimeSpan fromMilliseconds(double value) {
        return fromScaled(value, (long) 10000);
    }

    /**
     * Converts value to whole milliseconds, rounding half up, then scales that to ticks, so
     * sub-millisecond parts are lost: fromMilliseconds(1.5) gives 2 ms = 20,000 ticks, and
     * fromHours(1) gives 3,600,000 ms = 36,000,000,000 ticks.
     */
    private static TimeSpan fromScaled(double value, long scale) {
        if (DoubleParser.isNaN(value)) {
            throw new ArgumentException("Value cannot be NaN.", "value");
        }

        // This test compares the unscaled value against the tick bounds, so it only rules out
        // infinities and enormous inputs; the BigDecimal check below catches scaled results that
        // exceed a long.
        if (DoubleParser.isPositiveInfinity(value) || DoubleParser.isNegativeInfinity(value) || value < (double) TimeSpan.MinValue.getTicks() || value > (double) TimeSpan.MaxValue.getTicks()) {
            throw new OverflowException("Outside range [MinValue,MaxValue]");
        }

        // scale / 10000 is the number of milliseconds in one unit, because one millisecond is
        // 10,000 ticks.
        double ticks = value * ((double) (scale / 10000l));
        BigDecimal val = BigDecimal.valueOf(ticks);
        // HALF_UP rounds halves away from zero, so -1.5 ms becomes -2 ms.
        val = val.setScale(0, BigDecimal.ROUND_HALF_UP);
        val = val.multiply(BigDecimal.valueOf(10000l));
        // corner case
        if (val.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 || val.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0) {
            throw new OverflowException("Resulting timespan is too big.");
        }
        return new TimeSpan(val.longValue());
    }

    public static TimeSpan fromTicks(long ticks) {
        TimeSpan ts = new TimeSpan(ticks);
        return ts;
    }

    @Override
    public int hashCode() {
        return LongFormatter.getHashCode(ticks);
    }

    /**
     * In two's complement, -Long.MIN_VALUE wraps back to Long.MIN_VALUE, so that one value is
     * rejected.
     */
    public TimeSpan negate() {
        if (ticks == TimeSpan.MinValue.ticks) {
            throw new OverflowException("This TimeSpan value is MinValue and cannot be negated.");
        }
        return new TimeSpan(-ticks);
    }

    /**
     * Parses in non-silent mode, so a bad string throws FormatException or OverflowException.
     * Accepted shapes include "5" (days), "1:30", "1.02:03:04" and an optional ".fraction" after
     * seconds.
     */
    public static TimeSpan parse(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }

        TimeSpan ts = new TimeSpan();
        TimeSpan.Parser p = new TimeSpan.Parser(s);
        TimeSpan[] tsRef = new TimeSpan[]{ts};

        // The boolean result is ignored because non-silent parsing never returns false.
        p.tryParse(false, tsRef);
        tsRef[0].copyTo(ts);

        return ts;
    }

    /**
     * The difference is computed exactly in BigInteger, and a result outside the long range throws.
     */
    public TimeSpan subtract3(TimeSpan ts) {
        BigInteger this_ticks = BigInteger.valueOf(ticks);
        this_ticks = this_ticks.subtract(BigInteger.valueOf(ts.getTicks()));
        boolean overflow = this_ticks.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0 || this_ticks.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0;
        if (overflow) {
            throw new OverflowException("Resulting timespan is too big.");
        }
        return new TimeSpan(this_ticks.longValue());
    }

    @Override
    public String toString() {
        final int length = 14;
        TextBuilder result = new TextBuilder(length);

        // The sign is written once up front, and each component below is printed as an absolute
        // value, because every getter carries the sign of ticks.
        if (ticks < 0) {
            result.appendChar('-');
        }

        // Days appear only when non-zero, followed by a "." separator.
        if (getDays() != 0) {
            result.appendInt(Math.abs(getDays()));
            result.appendChar('.');
        }

        result.append(IntFormatter.format(Math.abs(getHours()), "D2"));
        result.appendChar(':');
        result.append(IntFormatter.format(Math.abs(getMinutes()), "D2"));
        result.appendChar(':');
        result.append(IntFormatter.format(Math.abs(getSeconds()), "D2"));

        // The fraction is printed only when the sub-second part is non-zero
        int fraction = (int) Math.abs(ticks % 10000000);
        if (fraction != 0) {
            result.appendChar('.');
            result.append(IntFormatter.format(fraction, "D7"));
        }
        return result.toString();
    }

    /**
     * A null operand yields null rather than an exception; overflow from add3 still throws.
     */
    public static TimeSpan add2(TimeSpan t1, TimeSpan t2)
    {
        if (t1 == null || t2 == null)
        {
            return null;
        }

        TimeSpan t1ts = (TimeSpan) t1.copy();
        TimeSpan t2ts = (TimeSpan) t2.copy();
        return t1ts.add3(t2ts);

    }

    /**
     * Returns false when either side is null, so !greaterThan does not imply lessThan or equality.
     */
    public static boolean greaterThan(TimeSpan t1, TimeSpan t2)
    {
        return (t1 != null && t2 != null) ? t1.ticks > t2.ticks : false;
    }

    /**
     * Unlike greaterThan and lessThan, this throws NullPointerException for a null operand.
     */
    public static boolean notEquals(TimeSpan t1, TimeSpan t2)
    {
        return (t1.ticks != t2.ticks);
    }

    public static boolean lessThan(TimeSpan t1, TimeSpan t2)
    {
        return (t1 != null && t2 != null) ? t1.ticks < t2.ticks : false;
    }

    /**
     * Returns null like add2 when an operand is null; otherwise the difference goes through
     * subtract3's range check.
     */
    public static TimeSpan subtract2(TimeSpan t1, TimeSpan t2)
    {
        if (t1 == null || t2 == null)
        {
            return null;
        }

        TimeSpan t1ts = (TimeSpan) t1.copy();
        TimeSpan t2ts = (TimeSpan) t2.copy();
        return t1ts.subtract3(t2ts);
    }

    public static TimeSpan negateOperator(TimeSpan t)
    {
        return t.negate();
    }

    /**
     * Overwrites the target's ticks in place, and copy relies on this to fill a new instance.
     */
    public void copyTo(TimeSpan memberwiseClone)
    {
        ((TimeSpan) memberwiseClone).ticks = this.ticks;
    }

    public TimeSpan copy() {
        final TimeSpan varCopy = new TimeSpan();
        this.copyTo(varCopy);
        return varCopy;
    }

    /**
     * Both clone spellings return a new TimeSpan built by copy.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * A non-TimeSpan argument throws ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object obj) {
        return compareTicks((TimeSpan) obj);
    }

    /**
     * A single-use cursor over one string: each read method advances position past what it
     * consumes, and errorCode stays zero until the first problem is recorded.
     */
    private static class Parser {
        public Parser(String text) {
            this.text = text;
            this.length = this.text.length();
        }

        public boolean isAtEnd() {
            return position >= length;
        }

        private void skipWhitespace() {
            while (!isAtEnd() && CharClassifier.isWhiteSpace(text, position)) {
                position++;
            }
        }

        /**
         * Only "-" is recognized; a leading "+" stays in place and then fails readInt's digit
         * check as a format error.
         */
        private boolean readSign() {
            boolean negative = false;
            if (!isAtEnd() && text.charAt(position) == '-') {
                position++;
                negative = true;
            }
            return negative;
        }

        /**
         * Accumulates in a long so that a value above Integer.MAX_VALUE is caught before the int
         * cast. On that error, position stops at the offending digit. A required read that finds
         * no digits sets the format error.
         */
        private int readInt(boolean optional) {
            if (optional && isAtEnd()) {
                return 0;
            }

            int digitCount = 0;
            long result = (long) 0;

            while (! isAtEnd()
                    && CharClassifier.isDigit(text, position)) {
                result = result * (long) 10 + text.charAt(position) - (long) '0';
                if (result > (long) Integer.MAX_VALUE) {
                    setError(2);
                    break;
                }
                ++position;
                digitCount++;
            }

            if (!optional && digitCount == 0) {
                setError(1);
            }

            return (int) result;
        }

        private boolean readDecimalPoint() {
            if (isAtEnd()) {
                return false;
            }
            if (text.charAt(position) == '.') {
                position++;
                return true;
            } else {
                return false;
            }
        }

        /**
         * At end of text nothing happens even when the colon is required, which lets a bare number
         * like "5" parse.
         */
        private void readColon(boolean optional) {
            if (!isAtEnd()) {
                if (text.charAt(position) == ':') {
                    position++;
                } else if (!optional) {
                    setError(1);
                }
            }
        }

        /**
         * Reads at most seven digits and weights the first by 1,000,000 ticks, so ".5" gives
         * 5,000,000 ticks and ".0000001" gives 1. An eighth digit stays unread and later fails the
         * end-of-text check.
         */
        private long readFraction() {
            long leftMax = 1000000;
            boolean empty = true;
            long ticks = (long) 0;
            while (leftMax > 0 && !isAtEnd()
                    && CharClassifier.isDigit(text, position)) {
                ticks += (int) (text.charAt(position) - '0') * leftMax;
                ++position;
                leftMax /= 10;
                empty = false;
            }

            if (empty) {
                setError(1);
            }

            return ticks;
        }

        /**
         * Keeps only the first error, so a later failure cannot replace it.
         */
        private void setError(int error) {
            if (this.errorCode != 0) {
                return;
            }
            errorCode = error;
        }

        /**
         * Out-of-range hours, minutes or seconds and int overflow report OverflowException ahead
         * of any format error. Days are not range-checked here and are left to tryCreate.
         */
        private boolean validateTime(int hours, int minutes, int seconds, boolean silent)
        {
            if (errorCode == /*ERROR_INTOVERFLOW*/2 ||
                    hours > 23 || minutes > 59 || seconds > 59) {
                if (silent) {
                    return false;
                } else {
                    throw new OverflowException("Invalid time data.");
                }
            }

            if (errorCode == /*ERROR_BADFORMAT*/1) {
                if (silent) {
                    return false;
                } else {
                    throw new FormatException("Invalid format for TimeSpan.Parse.");
                }
            }

            return true;
        }

        /**
         * On success, stores a new TimeSpan in result[0] and returns true. On failure, silent mode
         * returns false with result[0] left at zero ticks, and non-silent mode throws.
         */
        public boolean tryParse(boolean silent, TimeSpan[] result) {
            Parser parser = this;
            int hours = 0;
            TimeSpan.Zero.copyTo(result[0]);

            parser.skipWhitespace();
            boolean sign = parser.readSign();

            // The first number's role depends on what follows it: before "." it is days ("1.5"
            // means 1 day 5 hours), before other text it is hours ("1:30"), and on its own it is
            // days ("5" means 5 days).
            int firstValue = parser.readInt(false);
            int days = firstValue;
            if (parser.readDecimalPoint()) {
                days = firstValue;
                hours = parser.readInt(true);
            } else if (!parser.isAtEnd()) {
                hours = firstValue;
                days = 0;
            }

            parser.readColon(false);
            // Comparing positions tells whether the optional minutes consumed any digits; a
            // seconds field is looked for only then.
            int min_start = parser.position;
            int minutes = parser.readInt(true);
            int seconds = 0;
            if (min_start < parser.position) {
                parser.readColon(true);
                seconds = parser.readInt(true);
            }

            long fraction = 0;
            if (parser.readDecimalPoint())
            {
                fraction = parser.readFraction();
            }

            // Trailing whitespace is allowed, but any other leftover text is a format error.
            parser.skipWhitespace();
            if (!parser.isAtEnd())
            {
                parser.setError(/*ERROR_BADFORMAT*/1);
            }

            if (!parser.validateTime(hours, minutes, seconds, silent))
            {
                return false;
            }

            long [] ticks = new long [] {(long)0};
            // The components are combined without the sign, and the sign is applied to the total
            // afterwards, so "-1:30" means minus ninety minutes.
            boolean overflow = !tryCreate(days, hours, minutes, seconds, 0, false, ticks);
            long internalTicks = ticks[0];
            if (overflow)
            {
                if (silent)
                {
                    return false;
                }

                throw new OverflowException();
            }

            BigInteger val_fraction = BigInteger.valueOf(fraction);
            BigInteger val_ticks = BigInteger.valueOf(internalTicks);
            // The sign covers the time and the fraction together: "-0:00:01.5" gives -10,000,000 -
            // 5,000,000 = -15,000,000 ticks.
            val_fraction = sign ? val_ticks.negate().subtract(val_fraction) : val_ticks.add(val_fraction);

            // The exact BigInteger total is range-checked before narrowing to long.
            overflow = val_fraction.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0 || val_fraction.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0;
            if (overflow)
            {
                if (silent)
                {
                    return false;
                }

                throw new OverflowException();
            }

            long resultTicks = val_fraction.longValue();
            result[0] = new TimeSpan(resultTicks);

            return true;
        }

        private String text;
        private int position = 0;
        private int length;
        private int errorCode;
    }
}
