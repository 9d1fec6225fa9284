/*
 * Holds a point in time as a clock date-time paired with a UTC offset, and supplies arithmetic,
 * comparison, formatting and custom-pattern parsing for it. Most constructors delegate to the
 * (DateTimeValue, TimeSpan) constructor, which validates the offset and the derived UTC value; the
 * add methods build a new instance from shifted ticks and so pass through it again. Ordering and
 * the static comparison helpers use the UTC instant from getUtcDateTime, while equals and hashCode
 * use the stored fields. Parsing passes one-element arrays as out parameters, and results move
 * between instances through assignFrom, which copies the receiver into its argument and refuses to
 * write into MinValue or MaxValue.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CalendarInfo;
import com.belvovio.signature.internal.c.a.b.internal.calendar.DateTimeFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;

/**
 * Instances are mutable holders: assignFrom and CloneTo overwrite both fields in place, so every
 * holder of a shared instance sees the change. The pair (dateTime, offset) is the identity for
 * equals and hashCode, while the UTC instant is the identity for compare, compareTo and the static
 * comparison helpers.
 */
@FormatInfoMarker
public class DateTimeOffset extends com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase implements Comparable {
    /**
     * This and MaxValue are built with a zero offset from the DateTimeValue extremes, and MaxValue
     * is the failure value the parse helpers copy into out parameters.
     */
    public static DateTimeOffset MinValue;
    public static DateTimeOffset MaxValue;
    // shared instances that must never be overwritten by assignFrom
    private static final Set<DateTimeOffset> readOnlyValues;
    /**
     * Clock date-time as seen at the offset; the UTC instant is derived from this and the offset
     * on each call to getUtcDateTime.
     */
    private DateTimeValue dateTime;
    /**
     * UTC offset; the two-argument constructor keeps it in whole minutes within plus or minus 14
     * hours.
     */
    private TimeSpan offset;

    static {
        DateTimeOffset.MinValue = new DateTimeOffset(DateTimeValue.minValue.asUnspecified(), TimeSpan.ZERO.copy());
        DateTimeOffset.MaxValue = new DateTimeOffset(DateTimeValue.maxValue.asUnspecified(), TimeSpan.ZERO.copy());
        // An identity set, so only these two exact objects are protected; another instance holding
        // the same value can still be overwritten.
        readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<DateTimeOffset, Boolean>());
        DateTimeOffset.readOnlyValues.addAll(Arrays.asList(DateTimeOffset.MinValue, DateTimeOffset.MaxValue));
    }

    /**
     * Leaves both fields at their default values without any range check; the parse code uses such
     * instances as scratch targets for assignFrom.
     */
    public DateTimeOffset() {
        this.dateTime = new DateTimeValue();
        this.offset = new TimeSpan();
    }

    /**
     * Takes the offset from the value's kind: kind 1, which the other constructor's messages treat
     * as UTC, gets a zero offset, and every other kind gets the default time zone's offset for
     * that clock time.
     */
    public DateTimeOffset(final DateTimeValue dateTime) {
        this.dateTime = new DateTimeValue();
        this.offset = new TimeSpan();
        dateTime.copyTo(this.dateTime);
        if (dateTime.getKind() == 1L) {
            TimeSpan.ZERO.assignTo(this.offset);
        } else {
            TimeZoneHelper.getOffset(TimeZone.getDefault(), dateTime.asUnspecified()).assignTo(this.offset);
        }
        // The UTC value derived from the copied clock time and the chosen offset is tested against
        // the DateTimeValue bounds, and the constructor throws ArgumentOutOfRangeException2 when
        // the test fails.
        if (!DateTimeValue.equal(this.getUtcDateTime(), DateTimeValue.maxValue) && !DateTimeValue.lessThan(this.getUtcDateTime(), DateTimeValue.minValue)) {
            return;
        }
        throw new ArgumentOutOfRangeException2("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
    }

    /**
     * All argument checks run before any field is written. Kind 1 requires a zero offset, kind 2
     * requires exactly the default zone's offset for that time, and other kinds accept any offset
     * that passes the minute and range checks.
     */
    public DateTimeOffset(final DateTimeValue dateTime, final TimeSpan timeSpan) {
        this.dateTime = new DateTimeValue();
        this.offset = new TimeSpan();
        if (dateTime.getKind() == 1L && !TimeSpan.equalTo(timeSpan, TimeSpan.ZERO)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("dateTime.Kind equals Utc and offset does not equal zero.");
        }
        if (dateTime.getKind() == 2L && !TimeSpan.equalTo(timeSpan, TimeZoneHelper.getOffset(TimeZone.getDefault(), dateTime))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
        }
        // One minute is 600000000 ticks, per the message below, so an offset of 90 seconds,
        // 900000000 ticks, leaves a remainder of 300000000 and is rejected.
        if (timeSpan.getTicks() % 600000000L != 0L) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("offset is not specified in whole minutes.");
        }
        // The bounds are inclusive: exactly +14:00 or -14:00 passes, while -14:01 fails.
        if (TimeSpan.lessThan(timeSpan, new TimeSpan(-14, 0, 0)) || TimeSpan.greaterThan(timeSpan, new TimeSpan(14, 0, 0))) {
            throw new ArgumentOutOfRangeException2("offset is less than -14 hours or greater than 14 hours.");
        }
        dateTime.copyTo(this.dateTime);
        timeSpan.assignTo(this.offset);
        // A valid offset can still push the UTC value past the bounds, for example MaxValue's
        // clock time with a negative offset, which lands after the maximum.
        if (!DateTimeValue.greaterThan(this.getUtcDateTime(), DateTimeValue.maxValue) && !DateTimeValue.lessThan(this.getUtcDateTime(), DateTimeValue.minValue)) {
            return;
        }
        throw new ArgumentOutOfRangeException2("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
    }

    /**
     * Wraps raw ticks in a DateTimeValue; every add method rebuilds its result through this
     * constructor, so the result's kind is whatever DateTimeValue(long) gives.
     */
    public DateTimeOffset(final long n, final TimeSpan timeSpan) {
        this(new DateTimeValue(n), timeSpan);
    }

    public DateTimeOffset(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final TimeSpan timeSpan) {
        this(new DateTimeValue(n, n2, n3, n4, n5, n6), timeSpan.copy());
    }

    public DateTimeOffset(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final TimeSpan timeSpan) {
        this(new DateTimeValue(n, n2, n3, n4, n5, n6, n7), timeSpan.copy());
    }

    public DateTimeOffset(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final CalendarInfo calendarInfo, final TimeSpan timeSpan) {
        this(new DateTimeValue(n, n2, n3, n4, n5, n6, n7, calendarInfo), timeSpan.copy());
    }

    /**
     * Shifts the clock time and keeps the offset, then revalidates through the constructor, so a
     * result that fails its checks throws; the other add methods follow the same pattern.
     */
    public DateTimeOffset add(final TimeSpan timeSpan) {
        return new DateTimeOffset(this.dateTime.add(timeSpan.copy()).ticks(), this.offset.copy());
    }

    public DateTimeOffset addMilliseconds(final double n) {
        return new DateTimeOffset(this.dateTime.addMilliseconds(n).ticks(), this.offset.copy());
    }

    public DateTimeOffset addSeconds(final double n) {
        return new DateTimeOffset(this.dateTime.addSeconds(n).ticks(), this.offset.copy());
    }

    public static DateTimeOffset add(final DateTimeOffset dateTimeOffset, final TimeSpan timeSpan) {
        return dateTimeOffset.add(timeSpan.copy());
    }

    public DateTimeOffset addMinutes(final double n) {
        return new DateTimeOffset(this.dateTime.addMinutes(n).ticks(), this.offset.copy());
    }

    public DateTimeOffset addHours(final double n) {
        return new DateTimeOffset(this.dateTime.addHours(n).ticks(), this.offset.copy());
    }

    public DateTimeOffset addMonths(final int n) {
        return new DateTimeOffset(this.dateTime.addMonths(n).ticks(), this.offset.copy());
    }

    public DateTimeOffset addDays(final double n) {
        return new DateTimeOffset(this.dateTime.addDays(n).ticks(), this.offset.copy());
    }

    public DateTimeOffset addTicks(final long n) {
        return new DateTimeOffset(this.dateTime.addTicks(n).ticks(), this.offset.copy());
    }

    public DateTimeOffset addYears(final int n) {
        return new DateTimeOffset(this.dateTime.addYears(n).ticks(), this.offset.copy());
    }

    /**
     * Both overloads order by UTC instant, so 10:00 at +01:00 and 09:00 at +00:00 compare as 0
     * even though equals reports them different.
     */
    public static int compare(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return dateTimeOffset.compare(dateTimeOffset2.copy());
    }

    public int compare(final DateTimeOffset dateTimeOffset) {
        return this.getUtcDateTime().compareTo(dateTimeOffset.getUtcDateTime().asUnspecified());
    }

    public static boolean equalsValue(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return dateTimeOffset.equalsValue(dateTimeOffset2.copy());
    }

    /**
     * Null gives false and the same reference gives true without computing UTC values; otherwise
     * the UTC instants decide, unlike isIdentical, which also requires equal offsets.
     */
    public boolean equalsValue(final DateTimeOffset dateTimeOffset) {
        return !TypeResolver.referenceEquals(null, dateTimeOffset) && (TypeResolver.referenceEquals(this, dateTimeOffset) || DateTimeValue.equalTo(this.getUtcDateTime(), dateTimeOffset.getUtcDateTime()));
    }

    /**
     * Field-by-field comparison: 10:00 at +01:00 and 09:00 at +00:00 are equal under equalsValue
     * but not identical.
     */
    public boolean isIdentical(final DateTimeOffset dateTimeOffset) {
        return DateTimeValue.equalTo(this.dateTime, dateTimeOffset.dateTime) && TimeSpan.equalTo(this.offset, dateTimeOffset.offset);
    }

    /**
     * The upper bound is MaxValue's total ticks as returned by getTicksOfDay, and the offset is
     * the default zone's offset at the converted time.
     */
    public static DateTimeOffset fromFileTime(final long n) {
        if (n >= 0L && n <= DateTimeOffset.MaxValue.getTicksOfDay()) {
            return new DateTimeOffset(DateTimeValue.fromFileTime(n), TimeZoneHelper.getOffset(TimeZone.getDefault(), DateTimeValue.fromFileTime(n)));
        }
        throw new ArgumentOutOfRangeException2("fileTime is less than zero or greater than DateTimeOffset.MaxValue.Ticks.");
    }

    /**
     * XOR of the field hashes matches equals, which also compares fields; values with equal UTC
     * instants but different offsets usually hash differently.
     */
    public int hashCode() {
        return this.dateTime.hashCode() ^ this.offset.hashCode();
    }

    public static boolean isLessThan(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return DateTimeValue.lessThan(dateTimeOffset.getUtcDateTime(), dateTimeOffset2.getUtcDateTime());
    }

    public static boolean isGreaterThan(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return DateTimeValue.greaterThan(dateTimeOffset.getUtcDateTime(), dateTimeOffset2.getUtcDateTime());
    }

    /**
     * Kind 1 values get a zero offset; other kinds get the default zone's offset for their clock
     * time.
     */
    public static DateTimeOffset fromDateTime(final DateTimeValue dateTimeValue) {
        return new DateTimeOffset(dateTimeValue.asUnspecified(), dateTimeValue.getKind() == 1L ? TimeSpan.ZERO.copy() : TimeZoneHelper.getOffset(TimeZone.getDefault(), dateTimeValue.asUnspecified()));
    }

    public static boolean notEqual(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return !DateTimeValue.equalTo(dateTimeOffset.getUtcDateTime(), dateTimeOffset2.getUtcDateTime());
    }

    public static boolean isEqual(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return DateTimeValue.equal(dateTimeOffset.getUtcDateTime(), dateTimeOffset2.getUtcDateTime());
    }

    public static boolean isGreaterThanOrEqual(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return DateTimeValue.greaterThanOrEqual(dateTimeOffset.getUtcDateTime(), dateTimeOffset2.getUtcDateTime());
    }

    /**
     * Style 7 sets the low three flag bits, 0x1, 0x2 and 0x4.
     */
    public static DateTimeOffset parse(final String s) {
        return parse(s, null);
    }

    public static DateTimeOffset parse(final String s, final Converter converter) {
        return parse(s, converter, 7);
    }

    /**
     * Delegates to DateTimeValue.parseInternal, passing one-element arrays as out parameters for
     * the UTC value, the result and the error; after the call each slot is copied back so the
     * locals stay current even if a slot was replaced.
     */
    public static DateTimeOffset parse(final String value, final Converter converter, final int value2) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("input");
        }
        final DateTimeValue utcValue = new DateTimeValue();
        final DateTimeOffset dateTimeOffset = new DateTimeOffset();
        RuntimeException localException = null;
        try {
            final DateTimeValue[] array = {utcValue};
            final DateTimeOffset[] array2 = {dateTimeOffset};
            final RuntimeException[] array3 = {localException};
            // A false return means failure, and the error parseInternal reported is then rethrown.
            final boolean b = !DateTimeValue.parseInternal(value, converter, value2, array, array2, true, array3);
            array[0].copyTo(utcValue);
            array2[0].assignFrom(dateTimeOffset);
            localException = array3[0];
            if (b) {
                throw localException;
            }
        } catch (ArgumentOutOfRangeException2 argumentOutOfRangeException2) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("The UTC representation falls outside the 1-9999 year range", argumentOutOfRangeException2);
        }
        // A nonzero UTC result paired with a result whose ticks are zero is treated as the same
        // range failure.
        if (utcValue.ticks() != 0L && dateTimeOffset.getTicksOfDay() == 0L) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("The UTC representation falls outside the 1-9999 year range");
        }
        return dateTimeOffset;
    }

    /**
     * Default style 32 is 0x20, which makes an input without an offset take the local offset.
     */
    public static DateTimeOffset parseExact(final String s, final String s2, final Converter converter) {
        return parseExact(s, s2, converter, 32);
    }

    public static DateTimeOffset parseExact(final String s, final String s2, final Converter converter, final int n) {
        if (s2 == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("format");
        }
        if (ErrorText.isEqual(s2, "")) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("format is an empty string");
        }
        return parseExact(s, new String[]{s2}, converter, n);
    }

    public static DateTimeOffset parseExact(final String s, final String[] array, final Converter converter, final int n) {
        if (s == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("input");
        }
        if (ErrorText.isEqual(s, "")) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("input is an empty string");
        }
        if (array == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("formats");
        }
        if (array.length == 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("Invalid format specifier");
        }
        // 0x20 and 0x40 pick opposite defaults for a missing offset in parseFormat, so both
        // together are rejected before any parsing starts.
        if ((n & 0x20) != 0x0 && (n & 0x40) != 0x0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("styles parameter contains incompatible flags");
        }
        final DateTimeOffset dateTimeOffset = new DateTimeOffset();
        final DateTimeOffset[] array2 = {dateTimeOffset};
        // tryParseFormats writes into array2[0], and copying it back keeps the local in step even
        // if the slot were replaced.
        final boolean b = !tryParseFormats(s, array, converter, n, array2);
        array2[0].assignFrom(dateTimeOffset);
        if (b) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("Invalid format string");
        }
        return dateTimeOffset;
    }

    /**
     * Formats are tried in order and the first one that matches wins. A null or empty entry throws
     * as soon as it is reached, but entries after a successful match are never looked at.
     */
    private static boolean tryParseFormats(final String s, final String[] array, final Converter converter, final int n, final DateTimeOffset[] array2) {
        for (final String s2 : array) {
            if (s2 == null || ErrorText.isEqual(s2, "")) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("Invalid format string");
            }
            final DateTimeOffset dateTimeOffset = new DateTimeOffset();
            final DateTimeOffset[] array3 = {dateTimeOffset};
            final boolean format = parseFormat(s, s2, false, array3, converter, n);
            array3[0].assignFrom(dateTimeOffset);
            if (format) {
                dateTimeOffset.assignFrom(array2[0]);
                return true;
            }
        }
        // Nothing matched: the caller's out instance receives MaxValue's value, and that copy
        // throws if the out instance is MinValue or MaxValue itself.
        DateTimeOffset.MaxValue.assignFrom(array2[0]);
        return false;
    }

    /**
     * Matches the input against one custom pattern left to right, with a format index i and an
     * input position pos. Each field writes into a local that starts at -1 meaning unseen, and a
     * second occurrence of most fields fails the match. Any mismatch returns false, and array[0]
     * then holds MaxValue's value from the copy made before matching.
     */
    private static boolean parseFormat(final String s, final String s2, final boolean b, final DateTimeOffset[] array, final Converter converter, final int n) {
        final DateTimeFormatInfo instance = DateTimeFormatInfo.getInstance(converter);
        String s3 = s2;
        String s4 = s;
        // style flags: 0x1 trims leading and 0x2 trailing white space, 0x4 allows spaces before fields
        if ((n & 0x1) != 0x0) {
            // Trimming applies to the format as well as to the input.
            s3 = ErrorText.trimStart(s3, (char[]) null);
            s4 = ErrorText.trimStart(s4, (char[]) null);
        }
        if ((n & 0x2) != 0x0) {
            s3 = ErrorText.trimEnd(s3, (char[]) null);
            s4 = ErrorText.trimEnd(s4, (char[]) null);
        }
        final boolean b2 = (n & 0x4) != 0x0;
        DateTimeOffset.MaxValue.assignFrom(array[0]);
        boolean b3 = false;
        boolean b4 = false;
        // A one-character format is a standard specifier: DateFormatter expands it into a full
        // pattern and reports two flags, one letting a quoted GMT literal set a zero offset and
        // one choosing a zero offset under 0x20. An unknown specifier yields null and fails.
        if (s3.length() == 1) {
            final boolean[] array2 = {false};
            final boolean[] array3 = {false};
            s3 = DateFormatter.formatTimeField(s3.charAt(0), instance, array2, array3, true);
            b3 = array2[0];
            b4 = array3[0];
            if (s3 == null) {
                return false;
            }
        }
        // In order: year, month, day, 24-hour hour, hour part from h or t, minute, second,
        // fraction of a second, and a scratch result.
        int n2 = -1;
        int n3 = -1;
        int n4 = -1;
        int n5 = -1;
        int n6 = -1;
        int n7 = -1;
        int n8 = -1;
        double n9 = -1.0;
        int n10 = -1;
        // UNSET marks that no offset field has been read; z refuses a second offset by testing for
        // it.
        TimeSpan timeSpan = TimeSpan.UNSET.copy();
        // current position in the input; i is the position in the format
        int pos = 0;
        int i = 0;
        // n11 is how many format characters the current step consumed, and i advances by it after
        // the switch.
        while (i < s3.length()) {
            final char char1 = s3.charAt(i);
            int n11 = 0;
            Label_1062:
            switch (char1) {
                // Accepted only as the first format character and consumes no input.
                case '%': {
                    n11 = 1;
                    if (i != 0) {
                        return false;
                    }
                    break;
                }
                case '/': {
                    n11 = 1;
                    final int[] array4 = {n10};
                    pos += parseName(s4, pos, new String[]{instance.getDateSeparator()}, false, array4);
                    n10 = array4[0];
                    if (n10 == -1) {
                        return false;
                    }
                    break;
                }
                case ':': {
                    n11 = 1;
                    final int[] array34 = {n10};
                    pos += parseName(s4, pos, new String[]{instance.getTimeSeparator()}, false, array34);
                    n10 = array34[0];
                    if (n10 == -1) {
                        return false;
                    }
                    break;
                }
                // Escapes the next format character, which must then match the input literally, so
                // two format characters are consumed.
                case '\\': {
                    n11 = 2;
                    final int[] array5 = {n10};
                    pos += parseChar(s4, pos, s3.charAt(i + 1), b2, array5);
                    n10 = array5[0];
                    if (n10 == -1) {
                        return false;
                    }
                    break;
                }
                // d and dd read one or two digits, dd requiring two. ddd and dddd match a day name
                // whose index is discarded, so it neither sets the day nor is cross-checked. A
                // failed digit read leaves -1, which the final year, month and day check rejects.
                case 'd': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n4 == -1 && n11 <= 4) {
                        if (n11 <= 2) {
                            final int[] array6 = {n4};
                            pos += parseDigits(s4, pos, 2, n11 == 2, b2, array6);
                            n4 = array6[0];
                            break;
                        }
                        final int[] array7 = {n10};
                        pos += parseName(s4, pos, (n11 == 3) ? instance.getAbbreviatedDayNames() : instance.getDayNames(), b2, array7);
                        n10 = array7[0];
                        break;
                    } else {
                        return false;
                    }
                }
                // Reads up to the run length in digits. Example: FFF on input 5 first fails
                // because three are required, reports one digit found, reparses one digit and
                // gives 5 / 10^1 = 0.5 seconds; on 125 it gives 0.125. A second fraction field or
                // a run over seven fails.
                case 'F': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    final int[] array8 = {n10};
                    final int[] array35 = {0};
                    final int n14 = parseDigits(s4, pos, n11, true, b2, array8, array35);
                    n10 = array8[0];
                    final int n15 = array35[0];
                    // on a short match, parse again with only the digits that were found
                    if (n10 == -1) {
                        final int[] array9 = {n10};
                        pos += parseDigits(s4, pos, n15, true, b2, array9);
                        n10 = array9[0];
                    } else {
                        pos += n14;
                    }
                    if (n9 >= 0.0 || n11 > 7 || n10 == -1) {
                        return false;
                    }
                    n9 = n10 / Math.pow(10.0, n15);
                    break;
                }
                // With no t yet, the 12-hour value waits in n6; after t, n6 holds 0 or 12 and the
                // hour becomes n6 + value % 12. Example: tt hh on PM 03 gives 12 + 3 = 15, and AM
                // 12 gives 0 + 0 = 0.
                case 'h': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n5 == -1 && n11 <= 2) {
                        final int[] array10 = {n10};
                        pos += parseDigits(s4, pos, 2, n11 == 2, b2, array10);
                        n10 = array10[0];
                        if (n10 == -1) {
                            return false;
                        }
                        if (n6 == -1) {
                            n6 = n10;
                            break;
                        }
                        n5 = n6 + n10 % 12;
                        break;
                    } else {
                        return false;
                    }
                }
                // H writes the 24-hour value straight into the hour, so a later h or t fails
                // because the hour is already set.
                case 'H': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n5 == -1 && n11 <= 2) {
                        final int[] array11 = {n5};
                        pos += parseDigits(s4, pos, 2, n11 == 2, b2, array11);
                        n5 = array11[0];
                        break;
                    } else {
                        return false;
                    }
                }
                case 'm': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n7 == -1 && n11 <= 2) {
                        final int[] array12 = {n7};
                        pos += parseDigits(s4, pos, 2, n11 == 2, b2, array12);
                        n7 = array12[0];
                        break;
                    } else {
                        return false;
                    }
                }
                // Month names come from zero-based arrays, so the index is raised by one and the
                // first name gives month 1. An unmatched name gives -1 + 1 = 0, which the final
                // month check rejects.
                case 'M': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n3 == -1 && n11 <= 4) {
                        if (n11 <= 2) {
                            final int[] array13 = {n3};
                            pos += parseDigits(s4, pos, 2, n11 == 2, b2, array13);
                            n3 = array13[0];
                            break;
                        }
                        final int[] array14 = {n3};
                        pos += parseName(s4, pos, (n11 == 3) ? instance.getAbbreviatedMonthNames() : instance.getMonthNames(), b2, array14);
                        n3 = array14[0];
                        ++n3;
                        break;
                    } else {
                        return false;
                    }
                }
                case 's': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n8 == -1 && n11 <= 2) {
                        final int[] array15 = {n8};
                        pos += parseDigits(s4, pos, 2, n11 == 2, b2, array15);
                        n8 = array15[0];
                        break;
                    } else {
                        return false;
                    }
                }
                // y and yy read up to two digits and widen them with the calendar's
                // toFourDigitYear. yyy and yyyy read up to five digits and fail on fewer than the
                // run length or on extra digits behind a leading zero: yyyy on 01234 reads five
                // digits, 1234 / 10^4 is below 1, so it fails, while 11234 passes. Longer runs
                // need exactly that many digits.
                case 'y': {
                    if (n2 != -1) {
                        return false;
                    }
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n11 <= 2) {
                        final int[] array16 = {n2};
                        pos += parseDigits(s4, pos, 2, n11 == 2, b2, array16);
                        n2 = array16[0];
                        if (n2 != -1) {
                            n2 = instance.getCalendar().toFourDigitYear(n2);
                            break;
                        }
                        break;
                    } else {
                        if (n11 <= 4) {
                            final int[] array17 = {n2};
                            final int[] array18 = {0};
                            pos += parseDigits(s4, pos, 5, false, b2, array17, array18);
                            n2 = array17[0];
                            final int n16 = array18[0];
                            if (n16 < n11 || (n16 > n11 && n2 / Math.pow(10.0, n16 - 1) < 1.0)) {
                                return false;
                            }
                            break;
                        }
                        final int[] array19 = {n2};
                        pos += parseDigits(s4, pos, n11, true, b2, array19);
                        n2 = array19[0];
                        break;
                    }
                }
                // f needs exactly the run length in digits and divides by ten to that power: ff on
                // 07 gives 7 / 100 = 0.07 seconds.
                case 'f': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    final int[] array24 = {n10};
                    pos += parseDigits(s4, pos, n11, true, b2, array24);
                    n10 = array24[0];
                    if (n9 >= 0.0 || n11 > 7 || n10 == -1) {
                        return false;
                    }
                    n9 = n10 / Math.pow(10.0, n11);
                    break;
                }
                // Reads a sign, then up to four digits. One or two digits are hours, and three or
                // four are hours followed by two minute digits. A missing sign fails.
                case 'K': {
                    // The sign index is 0 for minus and 1 for plus and becomes a multiplier of -1
                    // or +1. Example: +0530 has four digits, giving 5 hours 30 minutes, while -7
                    // has one, giving -7 hours. n23 stays 0, so the short form never carries
                    // minutes.
                    n11 = 1;
                    final int n23 = 0;
                    n10 = 0;
                    final int[] array25 = {0};
                    pos += parseName(s4, pos, new String[]{"-", "+"}, b2, array25);
                    final int n27 = array25[0];
                    final int[] array26 = {0};
                    final int[] array36 = {0};
                    pos += parseDigits(s4, pos, 4, false, false, array26, array36);
                    final int n26 = array26[0];
                    if (n26 == -1 || n23 == -1 || n27 == -1) {
                        return false;
                    }
                    int n28 = n27;
                    if (n27 == 0) {
                        n28 = -1;
                    }
                    timeSpan = (array36[0] > 2) ? new TimeSpan(n28 * (n26 / 100), n28 * (n26 % 100), 0) : new TimeSpan(n28 * n26, n28 * n23, 0);
                    break;
                }
                case 't': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (n5 == -1 && n11 <= 2) {
                        final int[] array27 = {n10};
                        pos += parseName(s4, pos, (n11 == 1) ? new String[] { ErrorText.repeat(instance.getAMDesignator().charAt(0), 1), ErrorText.repeat(instance.getPMDesignator().charAt(0), 1) } : new String[] { instance.getAMDesignator(), instance.getPMDesignator() }, b2, array27);
                        n10 = array27[0];
                        if (n10 == -1) {
                            return false;
                        }
                        if (n6 == -1) {
                            n6 = 12 * n10;
                            break;
                        }
                        n5 = n6 % 12 + 12 * n10;
                        break;
                    } else {
                        return false;
                    }
                }
                // z and zz read a sign and hours, zz requiring two hour digits; zzz also reads the
                // time separator and exactly two minute digits. A run over three or an offset
                // already set fails. Example: zzz on -05:30 with a colon separator gives sign
                // index 0, multiplier -1, and an offset of -5 hours -30 minutes.
                case 'z': {
                    n11 = DateFormatter.countRun(s3, i, char1);
                    if (!TimeSpan.equalTo(timeSpan, TimeSpan.UNSET) || n11 > 3) {
                        return false;
                    }
                    int n29 = 0;
                    n10 = 0;
                    final int[] array28 = {0};
                    pos += parseName(s4, pos, new String[]{"-", "+"}, b2, array28);
                    final int n31 = array28[0];
                    final int[] array29 = {0};
                    pos += parseDigits(s4, pos, 2, n11 != 1, false, array29);
                    final int n32 = array29[0];
                    if (n11 == 3) {
                        final int[] array30 = {0};
                        pos += parseName(s4, pos, new String[]{instance.getTimeSeparator()}, false, array30);
                        n10 = array30[0];
                        final int[] array31 = {0};
                        pos += parseDigits(s4, pos, 2, true, false, array31);
                        n29 = array31[0];
                    }
                    if (n32 == -1 || n29 == -1 || n31 == -1) {
                        return false;
                    }
                    int n34 = n31;
                    if (n31 == 0) {
                        n34 = -1;
                    }
                    timeSpan = new TimeSpan(n34 * n32, n34 * n29, 0);
                    break;
                }
                // A literal space must be present at pos; unlike the default case, leading spaces
                // are never skipped here.
                case ' ': {
                    n11 = 1;
                    final int[] array32 = {n10};
                    pos += parseChar(s4, pos, ' ', false, array32);
                    n10 = array32[0];
                    if (n10 == -1) {
                        return false;
                    }
                    break;
                }
                case '\"':
                case '\'': {
                    // quoted literal: input must match it up to the closing quote
                    n11 = 1;
                    char char2;
                    // Each format character after the opening quote is compared with the next
                    // input character until the matching closing quote, so n11 ends up covering
                    // both quotes. If the input ends inside the literal the loop stops without
                    // failing, and the remaining format characters are then matched on their own.
                    do {
                        if (pos >= s4.length()) {
                            break Label_1062;
                        }
                        char2 = s3.charAt(i + n11);
                        ++n11;
                        if (char2 == s3.charAt(i)) {
                            // With the GMT flag from the specifier expansion, a three-character
                            // literal (n11 reaches 5 counting both quotes) whose consumed input
                            // was GMT sets a zero offset.
                            if (b3 && n11 == 5 && s4.charAt(pos - 3) == 'G' && s4.charAt(pos - 2) == 'M' && s4.charAt(pos - 1) == 'T') {
                                TimeSpan.ZERO.assignTo(timeSpan);
                            }
                            break Label_1062;
                        }
                    } while (char2 == s4.charAt(pos++));
                    return false;
                }
                // Any other character must match the input literally, after optional leading
                // spaces under 0x4.
                default: {
                    n11 = 1;
                    final int[] array33 = {n10};
                    pos += parseChar(s4, pos, s3.charAt(i), b2, array33);
                    n10 = array33[0];
                    if (n10 == -1) {
                        return false;
                    }
                    break;
                }
            }
            i += n11;
        }
        if (TimeSpan.equalTo(timeSpan, TimeSpan.UNSET)) {
            // no offset in the input: 0x40 assumes universal time, 0x20 local time
            if ((n & 0x40) != 0x0) {
                TimeSpan.ZERO.assignTo(timeSpan);
            } else if ((n & 0x20) != 0x0) {
                // Under 0x20 the expansion flag forces a zero offset; otherwise the default zone's
                // offset at the current moment is used, not the offset at the parsed time.
                timeSpan = (b4 ? TimeSpan.ZERO.copy() : TimeZoneHelper.getOffset(TimeZone.getDefault(), DateTimeValue.now()));
            }
        }
        // Missing time-of-day fields default to zero, and a lone h or t field gives the hour.
        // Year, month and day have no default.
        if (n5 < 0) {
            // Example: tt alone on PM leaves n6 = 12, so the hour becomes 12.
            n5 = (n6 < 0) ? 0 : n6;
        }
        if (n7 < 0) {
            n7 = 0;
        }
        if (n8 < 0) {
            n8 = 0;
        }
        if (n9 < 0.0) {
            n9 = 0.0;
        }
        // These are the only required fields, so a format lacking year, month or day never
        // matches.
        if (n2 <= 0 || n3 <= 0 || n4 <= 0) {
            return false;
        }
        // Arguments are year, month, day, hour, minute, second and 0, and the fraction is added
        // next as seconds, so n9 = 0.125 adds 125 milliseconds. The constructor's offset and range
        // checks can throw here instead of returning false.
        array[0] = new DateTimeOffset(n2, n3, n4, n5, n7, n8, 0, timeSpan.copy());
        // addSeconds returns a new instance, whose value is copied back into array[0].
        array[0].addSeconds(n9).assignFrom(array[0]);
        // 0x10 converts the result to UTC with a zero offset.
        if ((n & 0x10) != 0x0) {
            array[0].toUtc().assignFrom(array[0]);
        }
        return true;
    }

    /**
     * Wrapper that drops the digit count.
     */
    private static int parseDigits(final String s, int index, int n, final boolean b, final boolean b2, final int[] array) {
        final int n2 = 0;
        return parseDigits(s, index, n, b, b2, array, new int[] { n2 });
    }

    // Reads up to n digits into array[0] (-1 on failure) and their count into array2[0]; returns the characters consumed.
    private static int parseDigits(final String s, int index, int n, final boolean b, final boolean b2, final int[] array, final int[] array2) {
        int n2 = 0;
        array2[0] = 0;
        // With b2, leading spaces are skipped and counted as consumed, and b requires all n
        // digits. Example: "  42x" with n 2 and b2 skips two spaces, reads 42 and returns 4 with
        // count 2; with n 3 and b set the value becomes -1 but 4 characters are still reported.
        for (array[0] = 0; b2 && index < s.length() && s.charAt(index) == ' '; ++index, ++n2) {}
        while (index < s.length() && Character.isDigit(s.charAt(index)) && n > 0) {
            array[0] = 10 * array[0] + ((byte)(s.charAt(index) - '0') & 0xFF);
            ++index;
            ++n2;
            --n;
            ++array2[0];
        }
        if (b && n > 0) {
            array[0] = -1;
        }
        if (array2[0] == 0) {
            array[0] = -1;
        }
        return n2;
    }

    /**
     * Stores the index of the first entry, in array order, that prefixes the input at n after
     * optional spaces, or -1. The returned count covers the skipped spaces plus the matched entry,
     * so an earlier entry that is a prefix of a later one shadows it.
     */
    private static int parseName(final String s, int n, final String[] array, final boolean b, final int[] array2) {
        int n2 = 0;
        array2[0] = -1;
        for (; b && n < s.length() && s.charAt(n) == ' '; ++n, ++n2) {}
        for (int i = 0; i < array.length; ++i) {
            if (s.substring(n).startsWith(array[i])) {
                array2[0] = i;
                break;
            }
        }
        if (array2[0] >= 0) {
            n2 += array[array2[0]].length();
        }
        return n2;
    }

    /**
     * Stores the character itself as a non-negative success marker, or -1; callers only test for
     * -1. Skipped spaces count as consumed even when the character does not match.
     */
    private static int parseChar(final String s, int n, final char c, final boolean b, final int[] array) {
        int n2 = 0;
        array[0] = -1;
        while (b && n < s.length() && s.charAt(n) == ' ') {
            ++n;
            ++n2;
        }
        if (n < s.length() && s.charAt(n) == c) {
            array[0] = c;
            ++n2;
        }
        return n2;
    }

    /**
     * Difference of UTC instants, so offsets cancel out: 10:00 at +01:00 minus 09:00 at +00:00 is
     * zero.
     */
    public TimeSpan subtract(final DateTimeOffset dateTimeOffset) {
        return DateTimeValue.subtract(this.getUtcDateTime(), dateTimeOffset.getUtcDateTime());
    }

    /**
     * Negates the ticks and reuses add, so the clock time moves and the offset stays.
     */
    public DateTimeOffset subtract(final TimeSpan timeSpan) {
        return this.add(new TimeSpan(-timeSpan.getTicks()).copy());
    }

    public static TimeSpan subtract(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return dateTimeOffset.subtract(dateTimeOffset2.copy());
    }

    public static DateTimeOffset subtract(final DateTimeOffset dateTimeOffset, final TimeSpan timeSpan) {
        return dateTimeOffset.subtract(timeSpan.copy());
    }

    public long getUtcTicks() {
        return this.getUtcDateTime().utcTicks();
    }

    /**
     * The new offset is the default zone's offset at the converted local time.
     */
    public DateTimeOffset toLocalTime() {
        return new DateTimeOffset(this.getUtcDateTime().toLocal(), TimeZoneHelper.getOffset(TimeZone.getDefault(), this.getUtcDateTime().toLocal()));
    }

    /**
     * The clock time becomes the UTC value plus the target offset, so 10:00 at +01:00 moved to
     * +03:00 reads 12:00 at +03:00; the constructor validates the new offset.
     */
    public DateTimeOffset toOffset(final TimeSpan timeSpan) {
        return new DateTimeOffset(DateTimeValue.add(DateTimeValue.toUtcValue(this.dateTime, this.offset), timeSpan), timeSpan);
    }

    public String toString() {
        return this.format(null, null);
    }

    public String format(final Converter converter) {
        return this.format(null, converter);
    }

    public String format(final String s) {
        return this.format(s, null);
    }

    /**
     * With no pattern, short date plus long time is used and a zzz offset is forced in: an
     * existing zz or z is widened, otherwise " zzz" is appended. The last argument to
     * DateFormatter.format is true only when no converter is given and the caller supplied a
     * pattern longer than one character.
     */
    public String format(final String s, final Converter converter) {
        final DateTimeFormatInfo instance = DateTimeFormatInfo.getInstance(converter);
        boolean b = converter == null;
        String s2 = s;
        if (s == null || ErrorText.isEqual(s, "")) {
            b = false;
            s2 = ErrorText.concat4(new String[] { instance.getShortDatePattern(), " ", instance.getLongTimePattern() });
            if (s2.indexOf("zzz") < 0) {
                if (s2.indexOf("zz") > 0) {
                    s2 = s2.replace("zz", "zzz");
                } else if (s2.indexOf("z") > 0) {
                    s2 = s2.replace("z", "zzz");
                } else {
                    s2 += " zzz";
                }
            }
        }
        boolean b2 = false;
        // A one-character pattern is a standard specifier; the expansion's first flag switches
        // output to the UTC instant with a zero offset instead of the clock time with its own
        // offset.
        if (s2.length() == 1) {
            b = false;
            final char char1 = s2.charAt(0);
            try {
                final boolean[] array = { false };
                final boolean[] array2 = { false };
                s2 = DateFormatter.formatTimeFieldAlt(char1, instance, array, array2, true);
                b2 = array[0];
            }
            catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 ex) {
                s2 = null;
            }
            if (s2 == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
            }
        }
        return b2 ? DateFormatter.format(this.getUtcDateTime().asUnspecified(), TimeSpan.ZERO.copy(), s2, instance, b) : DateFormatter.format(this.getDateTime().asUnspecified(), this.getOffset().copy(), s2, instance, b);
    }

    public DateTimeOffset toUtc() {
        return new DateTimeOffset(this.getUtcDateTime().asUnspecified(), TimeSpan.ZERO.copy());
    }

    /**
     * array[0] must already hold a writable instance, since the result is copied into it. On a
     * SystemException3 it receives MaxValue's value and false is returned; other exceptions
     * propagate.
     */
    public static boolean tryParse(final String s, final DateTimeOffset[] array) {
        try {
            parse(s).assignFrom(array[0]);
            return true;
        }
        catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 ex) {
            DateTimeOffset.MaxValue.assignFrom(array[0]);
            return false;
        }
    }

    /**
     * Same out-parameter contract as the single-argument tryParse.
     */
    public static boolean tryParse(final String s, final Converter converter, final int n, final DateTimeOffset[] array) {
        try {
            parse(s, converter, n).assignFrom(array[0]);
            return true;
        }
        catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 ex) {
            DateTimeOffset.MaxValue.assignFrom(array[0]);
            return false;
        }
    }

    /**
     * Same out-parameter contract as tryParse, built on parseExact.
     */
    public static boolean tryParseExact(final String s, final String s2, final Converter converter, final int n, final DateTimeOffset[] array) {
        try {
            parseExact(s, s2, converter, n).assignFrom(array[0]);
            return true;
        }
        catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 ex) {
            DateTimeOffset.MaxValue.assignFrom(array[0]);
            return false;
        }
    }

    public static boolean tryParseExact(final String s, final String[] array, final Converter converter, final int n, final DateTimeOffset[] array2) {
        try {
            parseExact(s, array, converter, n).assignFrom(array2[0]);
            return true;
        }
        catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 ex) {
            DateTimeOffset.MaxValue.assignFrom(array2[0]);
            return false;
        }
    }

    public DateTimeValue getLocalDateTime() {
        return DateTimeValue.withKind(this.dateTime.localDate().asUnspecified(), 0L);
    }

    /**
     * Both DateTimeValue getters return their result with kind 0.
     */
    public DateTimeValue getDateTime() {
        return DateTimeValue.withKind(this.dateTime.asUnspecified(), 0L);
    }

    public int getYear() {
        return this.dateTime.getYear();
    }

    public int getMonth() {
        return this.dateTime.getMonth();
    }

    public int getDay() {
        return this.dateTime.getDay();
    }

    public int getHour() {
        return this.dateTime.getHour();
    }

    public int getMinute() {
        return this.dateTime.getMinute();
    }

    public int getSecond() {
        return this.dateTime.getSecond();
    }

    public int getMillisecond() {
        return this.dateTime.getMillisecond();
    }

    public static DateTimeOffset now() {
        return new DateTimeOffset(DateTimeValue.now().asUnspecified());
    }

    /**
     * Converts the derived UTC instant to local time through toLocal.
     */
    public DateTimeValue getUtcDateTimeRaw() {
        return this.getUtcDateTime().toLocal();
    }

    /**
     * Returns the field itself, so mutating the result changes this instance; format copies it
     * before use.
     */
    public TimeSpan getOffset() {
        return this.offset;
    }

    public int getDayOfYear() {
        return this.dateTime.dayOfYear();
    }

    /**
     * Ticks of the stored clock date-time, not of the UTC instant; fromFileTime and parse compare
     * against this value.
     */
    public long getTicksOfDay() {
        return this.dateTime.ticks();
    }

    /**
     * Time of day of the stored clock date-time.
     */
    public TimeSpan getOffsetPart() {
        return this.dateTime.timeOfDay();
    }

    /**
     * Derives the UTC instant from the clock time and offset on every call and marks it with kind
     * 1; comparisons, subtraction and the constructors' range checks all go through here.
     */
    public DateTimeValue getUtcDateTime() {
        return DateTimeValue.withKind(DateTimeValue.toUtcValue(this.dateTime, this.offset).asUnspecified(), 1L);
    }

    public static DateTimeOffset utcNow() {
        return new DateTimeOffset(DateTimeValue.utcNow().asUnspecified(), TimeSpan.ZERO.copy());
    }

    /**
     * Ticks of the derived UTC value, unlike getUtcTicks, which uses utcTicks().
     */
    public long getUtcTicksRaw() {
        return this.getUtcDateTime().ticks();
    }

    public int getDayOfWeek() {
        return this.dateTime.dayOfWeek();
    }

    // Copies this value into the given instance.
    public void assignFrom(final DateTimeOffset dateTimeOffset) {
        // Identity lookup: writing into MinValue or MaxValue throws InvalidOperationException2,
        // which is also what the parse helpers' failure path hits when handed one of them.
        if (DateTimeOffset.readOnlyValues.contains(dateTimeOffset)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Cannot clone into read-only value");
        }
        this.dateTime.copyTo(dateTimeOffset.dateTime);
        this.offset.assignTo(dateTimeOffset.offset);
    }

    /**
     * A new default instance, then this value copied into it; the target is never MinValue or
     * MaxValue, so the guard cannot trip.
     */
    public DateTimeOffset copy() {
        final DateTimeOffset dateTimeOffset = new DateTimeOffset();
        this.assignFrom(dateTimeOffset);
        return dateTimeOffset;
    }

    public Object clone() {
        return this.copy();
    }

    private boolean equalsFields(final DateTimeOffset dateTimeOffset) {
        return TypeResolver.areEqual(dateTimeOffset.dateTime, this.dateTime) && TypeResolver.areEqual(dateTimeOffset.offset, this.offset);
    }

    /**
     * Field equality through equalsFields, consistent with hashCode; unlike compareTo, values with
     * equal UTC instants but different offsets are not equal.
     */
    @Override
    public boolean equals(final Object o) {
        assert o != null;
        return !TypeResolver.referenceEquals(null, o) && (TypeResolver.referenceEquals(this, o) || (o instanceof DateTimeOffset && this.equalsFields((DateTimeOffset)o)));
    }

    /**
     * Unlike the static equalsValue, passes the second argument on without copying it.
     */
    public static boolean equalsValue2(final DateTimeOffset dateTimeOffset, final DateTimeOffset dateTimeOffset2) {
        return dateTimeOffset.equalsValue(dateTimeOffset2);
    }

    public Object Clone() {
        return this.copy();
    }

    /**
     * Copies this value into o; an argument that is not a DateTimeOffset fails the cast with
     * ClassCastException.
     */
    @Override
    public void CloneTo(final Object o) {
        this.assignFrom((DateTimeOffset)o);
    }

    /**
     * Orders by UTC instant, so compareTo returning 0 does not imply equals.
     */
    public int compareTo(final Object o) {
        return this.compare((DateTimeOffset)o);
    }
}
