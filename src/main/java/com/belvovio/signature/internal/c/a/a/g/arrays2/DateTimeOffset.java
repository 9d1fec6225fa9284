package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.FormatException2;
import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.calendars.DateTimeFormatInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;

/**
 * A date and time together with its offset from Coordinated Universal Time (UTC).
 */
@Metadata()
public class DateTimeOffset extends TypedBase implements Comparable {
    /**
     * This property is used to hold the minimum allowed value for DateTimeOffset
     */
    public static DateTimeOffset MinValue = new DateTimeOffset(DateTime2.MinValue.copy(), TimeSpan.ZERO.copy());

    /**
     * This property is used to hold the maximum allowed value for DateTimeOffset
     */
    public static DateTimeOffset MaxValue = new DateTimeOffset(DateTime2.MaxValue.copy(), TimeSpan.ZERO.copy());

    /**
     * Identity-based, so only the exact shared MinValue and MaxValue objects are protected, not
     * other instances with equal values.
     */
    private static final Set<DateTimeOffset> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<DateTimeOffset, Boolean>());

    static {
        // Registers the shared bounds so that copyFrom refuses to write into them.
        readOnlyValues.addAll(Arrays.asList(new DateTimeOffset[]{MinValue, MaxValue}));
    }

    private DateTime2 dateTime = new DateTime2();

    private TimeSpan offset = new TimeSpan();

    /**
     * Initializes a new instance of the DateTimeOffset structure with default values
     */
    public DateTimeOffset() {
    }

    /**
     * Initializes a new instance of the DateTimeOffset structure using the specified date and time
     *
     * @param dateTime The date and time.
     */
    public DateTimeOffset(DateTime2 dateTime) {
        // The value is copied into this instance's own field; the caller's object is not kept.
        dateTime.copyTo(this.dateTime);

        // kind 1 is UTC
        if (dateTime.getKind() == 1L) {
            // Kind 1 is UTC, so the offset is zero. Any other kind takes the JVM default time
            // zone's offset for that date.
            TimeSpan.ZERO.copyTo(this.offset);
        } else {
            // Local time or Unspecified ... use the default time zone
            TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dateTime.copy()).copyTo(this.offset);
        }

        // Applying the offset can push the instant outside the DateTime2 range, so the check runs
        // after the offset is set.
        if (DateTime2.greaterThan(getUtcDateTime(), DateTime2.MaxValue) || DateTime2.lessThan(getUtcDateTime(), DateTime2.MinValue))
            throw new ArgumentOutOfRangeException2("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
    }

    /**
     * Initializes a new instance of the DateTimeOffset structure using the specified date and time,
     * and offset.
     *
     * @param dateTime The date and time.
     * @param offset   The time's offset from Coordinated Universal Time (UTC).
     */
    public DateTimeOffset(DateTime2 dateTime, TimeSpan offset) {
        // kind 1 is UTC, kind 2 is local
        if (dateTime.getKind() == 1L && !TimeSpan.isEqual(offset, TimeSpan.ZERO))
            throw new ArgumentException2("dateTime.Kind equals Utc and offset does not equal zero.");

        // A local-kind value must carry exactly the default zone's offset for that date.
        if (dateTime.getKind() == 2L && !TimeSpan.isEqual(offset, TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dateTime)))
            throw new ArgumentException2("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");

        // 600000000 ticks make one minute, so a +5:30 offset is 198000000000 ticks and passes.
        // Offsets with leftover seconds throw.
        if (offset.getTicks() % 600000000L != 0)
            throw new ArgumentException2("offset is not specified in whole minutes.");

        // The allowed range is -14 to +14 hours inclusive.
        if (TimeSpan.lessThan(offset, new TimeSpan(-14, 0, 0)) || TimeSpan.greaterThan(offset, new TimeSpan(14, 0, 0)))
            throw new ArgumentOutOfRangeException2("offset is less than -14 hours or greater than 14 hours.");

        // Fields are assigned only after every argument check has passed.
        dateTime.copyTo(this.dateTime);
        offset.copyTo(this.offset);

        // getUtcDateTime reads the fields, so this check has to follow the assignments.
        if (DateTime2.greaterThan(getUtcDateTime(), DateTime2.MaxValue) || DateTime2.lessThan(getUtcDateTime(), DateTime2.MinValue))
            throw new ArgumentOutOfRangeException2("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
    }

    /**
     * Initializes a new instance of the DateTimeOffset structure using the specified ticks and offset.
     *
     * @param ticks  The date and time as ticks.
     * @param offset The time's offset from Coordinated Universal Time (UTC).
     */
    public DateTimeOffset(long ticks, TimeSpan offset) {
        this(new DateTime2(ticks), offset);
    }

    /**
     * Compares the UTC date and time of this instance with the one of another instance.
     */
    public int compareInstant(DateTimeOffset other) {
        // Compares instants only: the same moment under different offsets compares as 0, while
        // equals also requires the same offset.
        return getUtcDateTime().compareTo(other.getUtcDateTime().copy());
    }

    @Override
    public int hashCode() {
        // Combines both parts, matching equals rather than compareTo.
        return dateTime.hashCode() ^ offset.hashCode();
    }

    /**
     * Converts the value of the current DateTimeOffset object to its equivalent string representation.
     *
     * @return A string representation of the current DateTimeOffset object.
     */
    @Override
    public String toString() {
        return format(null, null);
    }

    /**
     * Converts the value of the current DateTimeOffset object to its equivalent string representation using
     * the specified format and the specified formatting information.
     *
     * @param format   A standard or custom date and time format string.
     * @param provider An object that supplies culture-specific formatting information.
     * @return A string representation of value of the current DateTimeOffset object as specified by format and provider.
     */
    public String format(String format, FormatProvider provider) {
        DateTimeFormatInfo formatInfo = DateTimeFormatInfo.getInstance(provider);
        boolean useInvariantCulture = false;

        // With no provider the invariant flag is set, but an empty format clears it again below.
        if (provider == null) {
            useInvariantCulture = true;
        }

        // The default pattern is short date plus long time, and it is forced to show the offset as
        // "zzz".
        if (format == null || StringUtils.isEqual(format, "")) {
            useInvariantCulture = false;
            format = StringUtils.concat(new String[]{formatInfo.getShortDatePattern(), " ", formatInfo.getLongTimePattern()});

            // Make sure the default pattern shows the offset as "zzz".
            if (format.indexOf("zzz") < 0) {
                if (format.indexOf("zz") > 0)
                    format = format.replace("zz", "zzz");
                else if (format.indexOf("z") > 0)
                    format = format.replace("z", "zzz");
                else
                    format = format + " zzz";
            }
        }

        boolean displayUtcOffset = false;
        boolean isInvariantInUse = false;

        // A single character is a standard specifier and is expanded to a full pattern. Unknown
        // characters end in FormatException2.
        if (format.length() == 1) {
            useInvariantCulture = false;
            // This is a single character format
            char singleFormat = format.charAt(0);
            try {
                boolean[] isUtcVarOut = {false};
                boolean[] isInvariantVarOut = {false};
                format = DateTimeFormatter2.expandSpecifier(singleFormat, formatInfo, isUtcVarOut, isInvariantVarOut, true);
                displayUtcOffset = isUtcVarOut[0];
                isInvariantInUse = isInvariantVarOut[0];
            } catch (PclInvalidCharException e) {
                format = null;
            }
            if (format == null) {
                throw new FormatException2("format is not one of the format specifier characters defined for DateTimeFormatInfo");
            }
        }

        // When the expanded specifier asks for UTC, the UTC value is printed with a zero offset.
        String resultstr =
                displayUtcOffset
                        ? DateTimeFormatter2.formatDate(getUtcDateTime().copy(), TimeSpan.ZERO.copy(), format, formatInfo, useInvariantCulture)
                        : DateTimeFormatter2.formatDate(getDateTime().copy(), getOffset().copy(), format, formatInfo, useInvariantCulture);
        return resultstr;
    }

    /**
     * Returns a DateTime value that represents the local date and time value of the current DateTimeOffset object.
     *
     * @return A date and time value that represents the local date and time value of the current DateTimeOffset object.
     */
    public DateTime2 getDateTime() {
        // kind 0 is unspecified
        return DateTime2.withKind(dateTime.copy(), 0L);
    }

    /**
     * Gets the time's offset from Coordinated Universal Time (UTC).
     *
     * @return The time offset from UTC.
     */
    public TimeSpan getOffset() {
        // Returns the stored object, not a copy; changing it changes this value.
        return offset;
    }

    /**
     * Combines dateTime with offset and marks the result as kind 1 (UTC).
     */
    public DateTime2 getUtcDateTime() {
        // kind 1 is UTC
        return DateTime2.withKind(DateTime2.add(dateTime, new TimeSpan(0, 0, (int) -(offset.getTicks() / 10000000L))).copy(), 1L);
    }

    /**
     * Copies the value of this instance into the given one.
     */
    public void copyFrom(DateTimeOffset copyOf) {
        // Writes this instance's value into the argument. It refuses to write into the shared
        // MinValue or MaxValue.
        if (readOnlyValues.contains(copyOf))
            throw new InvalidOperationException2("Cannot clone into read-only value");

        dateTime.copyTo(copyOf.dateTime);
        offset.copyTo(copyOf.offset);
    }

    public DateTimeOffset copy() {
        // Fresh instance that copyFrom fills with this value.
        DateTimeOffset ret = new DateTimeOffset();
        copyFrom(ret);
        return ret;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsValue(DateTimeOffset valB) {
        return ObjectHelper.areEqual(valB.dateTime, dateTime) && ObjectHelper.areEqual(valB.offset, offset);
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;

        if (ObjectHelper.isSame(null, obj)) {
            return false;
        }

        if (ObjectHelper.isSame(this, obj)) {
            return true;
        }

        if (!(obj instanceof DateTimeOffset)) {
            return false;
        }

        return equalsValue((DateTimeOffset) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object copyOf) {
        // Writes this value into copyOf; the shared MinValue or MaxValue throw
        // InvalidOperationException2.
        copyFrom((DateTimeOffset) copyOf);
    }

    @Override
    public int compareTo(Object a) {
        // Orders by UTC instant; an argument that is not a DateTimeOffset throws
        // ClassCastException.
        return compareInstant((DateTimeOffset) a);
    }
}
