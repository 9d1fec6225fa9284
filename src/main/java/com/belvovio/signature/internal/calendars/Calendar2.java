/*
 * Serves as the base for calendars: subclasses supply eras, the parts of a given DateTime2 and
 * date construction, while the base keeps a settable year guarded by a read-only flag and turns a
 * time of day into ticks. Mutators call checkReadOnly before writing, and clone builds on the
 * subclass deepClone before making the copy writable.
 */
package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.InvalidOperationException2;

@Metadata
public abstract class Calendar2 implements DeepCopyable, Cloneable {
    public static int cacheVersion = 0;

    /**
     * Starts at -1 as an unset marker; subclasses such as ThaiBuddhistCalendar swap in their own
     * default on the first getYear call.
     */
    int year = -1;
    /**
     * When true, setYear and every other caller of checkReadOnly throws
     * InvalidOperationException2.
     */
    private boolean readOnly;

    protected Calendar2() {
    }

    /// <summary>
    // Gets a value representing a list of eras.
    /// </summary>
    public abstract int[] getEras();


    /// <summary>
    // Gets DateTime2 object for the maximum supported date.
    /// </summary>
    public DateTime2 getMaxSupportedDate() {
        return DateTime2.maxValue.copy();
    }


    /// <summary>
    // Gets DateTime2 object for the minimum supported date.
    /// </summary>
    public DateTime2 getMinSupportedDate() {
        return DateTime2.minValue.copy();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int value) {
        checkReadOnly();
        this.year = value;
    }

    /// <summary>
    // Gets a value representing the count of eras
    /// </summary>
    public abstract int getEraCount();

    public abstract int getDayOfMonth(DateTime2 date);

    public abstract int getDayOfWeek(DateTime2 date);

    public abstract int getEra(DateTime2 date);

    public abstract int getMonth(DateTime2 date);


    public abstract int getYear(DateTime2 date);


    /// <summary>
    /// Creates a deep copy of this calendar that is not read-only.
    /// </summary>
    /// <returns>A writable deep copy of this calendar.</returns>
    @Override
    public Object clone() {
        Calendar2 obj = (Calendar2) deepClone();
        // The flag is forced off on the copy whatever the source had, so a clone of a read-only
        // calendar can be changed.
        obj.setReadOnly(false);
        return obj;
    }


    public DateTime2 createDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        // Era 0 is passed when the caller gives none; how 0 is read is up to the subclass.
        return createDateTime(year, month, day, hour, minute, second, millisecond, 0);
    }


    public abstract DateTime2 createDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era);

    void setReadOnly(boolean value) {
        this.readOnly = value;
    }

    static long timeToTicks(int hour, int minute, int second, int millisecond) {
        // A bad hour, minute or second throws with a null parameter name; only a bad millisecond
        // names its argument.
        if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
            // A tick is 100 ns, so 1:02:03.004 gives 3723 s * 10,000,000 + 4 * 10,000 =
            // 37,230,040,000.
            if (millisecond >= 0 && millisecond < 1000)
                return hmsToTicks(hour, minute, second) + millisecond * 10000L;
            throw new ArgumentOutOfRangeException2("millisecond");
        }
        throw new ArgumentOutOfRangeException2((String) null);
    }

    static long hmsToTicks(int hour, int minute, int second) {
        long n = hour * 3600L + minute * 60L + second;
        // The bound is Long.MAX_VALUE / 10,000,000, so the multiplication below cannot overflow
        // long.
        if (n > 922337203685L || n < -922337203685L)
            throw new ArgumentOutOfRangeException2("Overflow_TimeSpanTooLong");
        return n * 10000000L;
    }

    void checkReadOnly() {
        if (readOnly)
            throw new InvalidOperationException2("InvalidOperation_ReadOnly");
    }
}
