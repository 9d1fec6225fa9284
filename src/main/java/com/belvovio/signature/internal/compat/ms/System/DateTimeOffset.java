package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.compat.internal.calendars.DeviceContext;
import com.belvovio.signature.internal.util2.CloneableBase;

import java.util.TimeZone;

/**
 * Holds a date-time and an offset. getDateTime reports the date-time minus the offset with kind 1, and getUtcDateTime
 * reports the stored date-time with kind 0.
 */
@Serializable2
public class DateTimeOffset extends CloneableBase implements Comparable
{
    /// <summary>
    /// Represents the smallest possible DateTimeOffset value.
    /// </summary>
    public static DateTimeOffset MinValue = new DateTimeOffset(DateTime2.MinValue.duplicate(), FileTime.Zero.duplicate());
    /// <summary>
    /// Represents the greatest possible DateTimeOffset value.
    /// </summary>
    public static DateTimeOffset MaxValue = new DateTimeOffset(DateTime2.MaxValue.duplicate(), FileTime.Zero.duplicate());

    private DateTime2 dateTime = new DateTime2();
    private FileTime offset = new FileTime();

    public DateTimeOffset()
    {
    }

    /**
     * Kind 1 gets a zero offset. Any other kind takes the default time zone's offset at that
     * date-time. The range check runs on the stored value minus that offset.
     */
    public DateTimeOffset(final DateTime2 dateTimeValue)
    {
        dateTimeValue.copyTo(this.dateTime);

        if (dateTimeValue.getKind() == 1L)
        {
            FileTime.Zero.copyTo(this.offset);
        }
        else
        {
            StartTagToken.getUtcOffset(TimeZone.getDefault(), dateTimeValue.duplicate()).copyTo(this.offset);
        }

        // Validate that the UTC and local DateTime are in the valid range
        if (DateTime2.greaterThan(getDateTime(), DateTime2.MaxValue) || DateTime2.lessThan(getDateTime(), DateTime2.MinValue))
            throw new ArgumentOutOfRangeException("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
    }

    /**
     * Checks run in this order: kind against offset, whole minutes, the 14 hour limit, then the
     * range of date-time minus offset. Kind 1 needs a zero offset, and kind 2 needs the default
     * zone's offset.
     */
    public DateTimeOffset(final DateTime2 dateTimeValue, final FileTime offsetValue)
    {
        if (dateTimeValue.getKind() == 1L && !FileTime.areEqual(offsetValue, FileTime.Zero))
            throw new ArgumentException("dateTime.Kind equals Utc and offset does not equal zero.");

        if (dateTimeValue.getKind() == 2L
                && !FileTime.areEqual(offsetValue, StartTagToken.getUtcOffset(TimeZone.getDefault(), dateTimeValue.duplicate())))
            throw new ArgumentException("dateTime.Kind equals Local and offset does not equal the offset of the system\'s local time zone.");

        // TICKS_PER_MINUTE is 10,000,000 × 60 = 600,000,000. An offset of 90 seconds, 900,000,000
        // ticks, leaves 300,000,000 and is rejected.
        if (offsetValue.getTicks()%TICKS_PER_MINUTE != 0)
            throw new ArgumentException("offset is not specified in whole minutes.");

        // Both limits are inclusive, so exactly -14:00 and +14:00 are accepted.
        if (FileTime.lessThan(offsetValue, new FileTime(-MAX_OFFSET_HOURS,0, 0)) || FileTime.greaterThan(offsetValue, new FileTime(MAX_OFFSET_HOURS,0,0)))
            throw new ArgumentOutOfRangeException("offset is less than -14 hours or greater than 14 hours.");

        dateTimeValue.copyTo(this.dateTime);
        offsetValue.copyTo(this.offset);

        // Validate that the UTC date is in the valid range
        if (DateTime2.greaterThan(getDateTime(), DateTime2.MaxValue) || DateTime2.lessThan(getDateTime(), DateTime2.MinValue))
            throw new ArgumentOutOfRangeException("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
    }

    public DateTimeOffset(final long ticks, final FileTime offsetValue)
    {
        // The ticks go into a new DateTime2 and then through the same checks as the constructor
        // above.
        this(new DateTime2(ticks), offsetValue.duplicate());
    }

    /**
     * Compares date-time minus offset. equals instead compares the stored date-time and the offset
     * field by field.
     */
    public int compareDateTime(final DateTimeOffset other)
    {
        return getDateTime().compare(other.getDateTime().duplicate());
    }


    /**
     * 600,000,000 still fits in an int.
     */
    private final static int TICKS_PER_MINUTE = 10000000 * 60;
    private final static int MAX_OFFSET_HOURS = 14;


    @Override
    public int hashCode()
    {
        // Mixes the same two fields that equalsValue compares, so equal instances hash alike.
        return dateTime.hashCode() ^ offset.hashCode();
    }

    public static DateTimeOffset fromDateTime(final DateTime2 dateTimeValue)
    {
        return new DateTimeOffset(dateTimeValue.duplicate());
    }

    @Override
    public String toString()
    {
        return format(null, null);
    }

    /**
     * A null or empty format builds "date pattern, space, time pattern" and makes sure it shows
     * the offset as zzz. Example: "d h:mm z" becomes "d h:mm zzz", and a pattern with no z gets "
     * zzz" appended.
     */
    public String format(final String format, final FormatProvider provider)
    {
        String pattern = format;
        DeviceContext dtfi = DeviceContext.getInstance(provider);
        boolean defaultProvider = provider == null;

        if (pattern == null || StringHelper.areEqual(pattern, ""))
        {
            defaultProvider = false;
            pattern = StringHelper.concat(new String[]{dtfi.getDatePattern(), " ", dtfi.getTimePattern()});
            // Only matches after index 0 are upgraded. A pattern starting with "z" or "zz" falls
            // through and gets " zzz" appended. replace changes every occurrence.
            if (pattern.indexOf("zzz") < 0)
            {
                if (pattern.indexOf("zz") > 0)
                {
                    pattern = pattern.replace("zz", "zzz");
                }
                else
                {
                    if (pattern.indexOf("z") > 0)
                    {
                        pattern = pattern.replace("z", "zzz");
                    }
                    else
                    {
                        pattern = pattern + " zzz";
                    }
                }
            }
        }

        boolean zeroOffset = false;
        // A one-character pattern is a predefined specifier and is expanded here. An exception or
        // a null result from the expansion becomes FormatException.
        if(pattern.length() == 1)
        {
            defaultProvider = false;
            char fmt = pattern.charAt(0);
            try
            {
                boolean[] zeroOffsetResult = {false};
                boolean[] checkSpecial = {false};
                pattern = DateTimeFormatHelper.expandPredefinedFormat(fmt, dtfi, zeroOffsetResult, checkSpecial, true);
                zeroOffset = zeroOffsetResult[0];
            }
            catch (com.belvovio.signature.internal.compat.exceptions.Exception e)
            {
                pattern = null;
            }
            if (pattern == null)
            {
                throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
            }
        }

        // If the expansion asks for a zero offset, the value minus offset is formatted with offset
        // zero. Otherwise the stored date-time is formatted with its offset.
        if (!zeroOffset)
        {
            return DateTimeFormatHelper.format(getUtcDateTime().duplicate(), getOffset().duplicate(), pattern, dtfi, defaultProvider);
        }
        else
        {
            return DateTimeFormatHelper.format(getDateTime().duplicate(), FileTime.Zero.duplicate(), pattern, dtfi, defaultProvider);
        }

    }

    public DateTime2 getUtcDateTime()
    {
        return DateTime2.specifyKind(this.dateTime.duplicate(), 0L);
    }

    public DateTime2 getLocalDateTime()
    {
        return getDateTime().toLocalTime();
    }

    public FileTime getOffset()
    {
        // Returns the live field, not a copy as the other getters do. FileTime is written in place
        // by copyTo, so changes through this reference alter this instance.
        return offset;
    }

    public DateTime2 getDateTime()
    {
        DateTime2 d = DateTime2.add(this.dateTime, new FileTime(0, 0, -(int) (this.offset.getTicks() / 10000000L)));
        return DateTime2.specifyKind(d.duplicate(), 1L);
    }

    /**
     * Writes into the existing fields of other, which the field initializers make non-null.
     */
    public void copyTo(final DateTimeOffset other)
    {
        dateTime.copyTo(other.dateTime);
        offset.copyTo(other.offset);
    }

    /**
     * The no-arg constructor runs none of the checks. The fields are copied as they are.
     */
    public DateTimeOffset duplicate()
    {
        DateTimeOffset clone = new DateTimeOffset();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object clone()
    {
        return duplicate();
    }

    private boolean equalsValue(final DateTimeOffset other)
    {
        return ObjectUtils.safeEquals(other.dateTime, this.dateTime) && ObjectUtils.safeEquals(other.offset, this.offset);
    }

    /**
     * Determines whether the specified object is equal to this instance.
     *
     * @param obj  An object.
     * @return true, if the object is a DateTimeOffset with the same value; otherwise false.
     */
    @Override
    public boolean equals(Object obj)
    {
        // With assertions enabled, a null argument fails here with AssertionError. Otherwise the
        // next check returns false.
        assert (obj != null);

        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof DateTimeOffset))
            return false;
        return equalsValue((DateTimeOffset) obj);
    }

    @Override
    public Object Clone()
    {
        return duplicate();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // obj must be a DateTimeOffset, or the cast throws ClassCastException.
        copyTo((DateTimeOffset) obj);
    }

    @Override
    public int compareTo(Object obj)
    {
        // Same cast rule applies. Ordering is by compareDateTime.
        return compareDateTime((DateTimeOffset) obj);
    }
}
