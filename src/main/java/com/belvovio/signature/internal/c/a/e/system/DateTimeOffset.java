/*
 * Represents a date and time together with a UTC offset, stored as a DateTime plus a TimeSpan; the
 * UTC instant is computed as dateTime minus offset. Constructors check kind, offset and range.
 * format expands a default or one-character pattern and hands it to StringEncodings. Ordering
 * compares UTC instants, while equality and hashing compare the two stored fields.
 */
package com.belvovio.signature.internal.c.a.e.system;

import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.ObjectEquality;
import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.StringEncodings;
import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.StringHelper;
import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.TimeZoneHelper;
import com.belvovio.signature.internal.lib.shared.platform.internal.globalization.DateFormatInfo;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FormatException;

import java.util.TimeZone;

public class DateTimeOffset extends Struct implements
        Comparable {

    public static DateTimeOffset MinValue = new DateTimeOffset(
            DateTime.MinValue.copy(),
            TimeSpan.Zero.copy());

    public static DateTimeOffset MaxValue = new DateTimeOffset(
            DateTime.MaxValue.copy(),
            TimeSpan.Zero.copy());

    private DateTime dateTime = new DateTime();
    private TimeSpan offset = new TimeSpan();

    public DateTimeOffset() {
    }

    public DateTimeOffset(DateTime dateTime) {
        dateTime.copyTo(this.dateTime);
        // kind 1 is UTC
        if (dateTime.getKind() == 1L) {
            TimeSpan.Zero.copyTo(offset);
        } else {
            // Any kind other than 1 takes the default JVM time zone's offset at this date, so the
            // stored offset depends on the machine's zone.
            TimeZoneHelper.getUtcOffset(
                    TimeZone.getDefault(),
                    dateTime.copy()).copyTo(offset);
        }
        if (DateTime.greaterThan(getUtcDateTime(), DateTime.MaxValue)
                || DateTime.lessThan(getUtcDateTime(), DateTime.MinValue)) {
            throw new ArgumentOutOfRangeException(
                    "The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
        }
    }

    /**
     * Checks run in this order: kind 1 needs a zero offset, kind 2 needs the default zone's
     * offset, then whole minutes, then the ±14 hour range. The UTC range check comes last because
     * getUtcDateTime reads the stored fields.
     */
    public DateTimeOffset(DateTime dateTime, TimeSpan offset) {
        // kind 1 is UTC, kind 2 is local time
        if ((dateTime.getKind() == 1L)
                && !TimeSpan.isEqual(offset, TimeSpan.Zero)) {
            throw new ArgumentException(
                    "dateTime.Kind equals Utc and offset does not equal zero.");
        }
        if ((dateTime.getKind() == 2L)
                && !TimeSpan.isEqual(offset, TimeZoneHelper.getUtcOffset(TimeZone
                .getDefault(), dateTime.copy()))) {
            throw new ArgumentException(
                    "dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
        }
        // 600000000 ticks make one minute
        if (offset.getTicks() % 600000000L != 0) {
            // Example: 90 seconds is 900000000 ticks, and 900000000 % 600000000 = 300000000, so
            // that offset is rejected.
            throw new ArgumentException(
                    "offset is not specified in whole minutes.");
        }
        // The bounds are inclusive: exactly -14:00 or +14:00 passes, since only strictly smaller
        // or larger values throw.
        if (TimeSpan.lessThan(offset, new TimeSpan(-14, 0, 0))
                || TimeSpan.greaterThan(offset, new TimeSpan(14, 0, 0))) {
            throw new ArgumentOutOfRangeException(
                    "offset is less than -14 hours or greater than 14 hours.");
        }
        dateTime.copyTo(this.dateTime);
        offset.copyTo(this.offset);
        if (DateTime.greaterThan(getUtcDateTime(), DateTime.MaxValue)
                || DateTime.lessThan(getUtcDateTime(), DateTime.MinValue)) {
            throw new ArgumentOutOfRangeException(
                    "The UtcDateTime property is earlier than MinValue or later than MaxValue.");
        }
    }

    /**
     * The ticks go through the two-argument constructor, so all of its offset checks apply against
     * the new DateTime's kind.
     */
    public DateTimeOffset(long ticks, TimeSpan offset) {
        this(new DateTime(ticks), offset.copy());
    }

    /**
     * Compares UTC instants, so 10:00 at +01:00 and 09:00 at +00:00 compare as 0, even though
     * equals reports them different.
     */
    public int compareUtcTo(DateTimeOffset other) {
        return getUtcDateTime().compareWith(other.getUtcDateTime().copy());
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal values hash alike.
        return dateTime.hashCode() ^ offset.hashCode();
    }

    @Override
    public String toString() {
        return format(null, null);
    }

    public String toString(String format) {
        return format(format, null);
    }

    public String format(String format, IFormatProvider provider) {
        DateFormatInfo dtfi = DateFormatInfo.getInstance(provider);
        // POSIX-style output is used only with a null provider and an explicit pattern of more
        // than one character; the default and single-character paths both reset it.
        boolean isPosixformat = provider == null;
        // If the format is null or empty, use the default format.
        if (format == null || StringHelper.isEqual(format, "")) {
            isPosixformat = false;
            format = StringHelper.concat(new String[]{dtfi.getDatePattern(), " ",
                    dtfi.getTimePattern()});
            // If it does not contain an offset specifier ("zzz") then
            // attempt to fix the format.
            if (format.indexOf("zzz") < 0) {
                // Example: a default pattern ending in "HH:mm z" becomes "HH:mm zzz". replace
                // rewrites every occurrence, and a match only at index 0 falls through to
                // appending " zzz".
                if (format.indexOf("zz") > 0) {
                    format = format.replace("zz", "zzz");
                } else if (format.indexOf("z") > 0) {
                    format = format.replace("z", "zzz");
                } else {
                    format = format + " " + "zzz";
                }
            }
        }
        boolean useUtc = false;
        boolean useInvariant = false;
        // A single character is a standard specifier and is expanded to a full pattern;
        // expandStandardFormat can turn on UTC output through the array it receives.
        if (format.length() == 1) {
            isPosixformat = false;
            char c = format.charAt(0);
            try {
                boolean[] useUtcRef = {useUtc};
                boolean[] useInvariantRef = {useInvariant};
                format = StringEncodings.expandStandardFormat(c, dtfi, useUtcRef, useInvariantRef,
                        true);
                useUtc = useUtcRef[0];
                boolean invariantResult = useInvariantRef[0];
            } catch (com.belvovio.signature.internal.lib.shared.platform.system.exceptions.Exception ex) {
                // Any library exception is folded into the null check below, so the caller sees a
                // FormatException.
                format = null;
            }
            if (format == null) {
                throw new FormatException(
                        "format is not one of the format specifier characters defined for DateTimeFormatInfo");
            }
        }

        // UTC output formats the UTC instant with a zero offset; otherwise the stored value and
        // its own offset are formatted.
        return useUtc
                ? StringEncodings.formatDateTime(getUtcDateTime().copy(),
                TimeSpan.Zero.copy(), format, dtfi, isPosixformat)
                : StringEncodings.formatDateTime(getLocalDateTime()
                .copy(),
                getOffset().copy(), format, dtfi, isPosixformat);
    }

    public DateTime getLocalDateTime() {
        // Returns a copy marked kind 0 and leaves the stored value's kind unchanged.
        return DateTime.specifyKind(dateTime.copy(),
                0L);
    }

    public TimeSpan getOffset() {
        // Returns the stored TimeSpan itself, not a copy, so changing it changes this instance;
        // callers in this class copy it first.
        return offset;
    }

    public DateTime getUtcDateTime() {
        // Example: 10:00 with offset +02:00 yields 08:00, marked kind 1.
        return DateTime.specifyKind(DateTime.subtract(
                dateTime,
                offset).copy(),
                1L);
    }

    /**
     * The copy goes outward: this instance's fields are written into other, and copy relies on
     * that direction.
     */
    public void copyFrom(DateTimeOffset other) {
        dateTime.copyTo(other.dateTime);
        offset.copyTo(other.offset);
    }

    public DateTimeOffset copy() {
        DateTimeOffset copy = new DateTimeOffset();
        copyFrom(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valuesEqual(DateTimeOffset other) {
        return ObjectEquality.areEqual(other.dateTime,
                dateTime)
                && ObjectEquality.areEqual(other.offset,
                offset);
    }

    @Override
    public boolean equals(Object obj) {

        // With assertions enabled a null argument fails here; with them disabled, the next check
        // returns false.
        assert obj != null;
        if (ObjectEquality.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectEquality.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof DateTimeOffset)) {
            return false;
        }
        return valuesEqual((DateTimeOffset) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareUtcTo((DateTimeOffset) o);
    }

}
