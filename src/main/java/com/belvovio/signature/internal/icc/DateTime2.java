/*
 * Holds a profile date-time as six plain integer fields that ProfileReader fills in, and gives it
 * value equality, hashing, copying and a bracketed text form. copy, Clone and CloneTo all go
 * through copyTo, and equals hands off to matches after its null, identity and type checks. Adding
 * a field therefore means updating copyTo, matches, hashCode and toString together.
 */
package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class DateTime2 extends TypedBase {
    public int year;
    public int month;
    public int day;

    public int hours;
    public int minutes;
    public int seconds;

    public DateTime2() {

    }

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer();
        sb.appendFormat("[Year={0};", new Object[]{year});
        sb.appendFormat(" Month={0};", new Object[]{month});
        sb.appendFormat(" Day={0};", new Object[]{day});

        sb.appendFormat(" Hours={0};", new Object[]{hours});
        sb.appendFormat(" Minutes={0}", new Object[]{minutes});
        sb.appendFormat(" Seconds={0}]", new Object[]{seconds});
        return sb.toString();
    }

    /**
     * Copies the current instance to a specified instance.
     */
    public void copyTo(DateTime2 dateTime) {
        dateTime.year = year;
        dateTime.month = month;
        dateTime.day = day;

        dateTime.hours = hours;
        dateTime.minutes = minutes;
        dateTime.seconds = seconds;
    }

    /**
     * Creates a new instance that is the copy of the current instance.
     */
    public DateTime2 copy() {
        DateTime2 result = new DateTime2();
        copyTo(result);
        return result;
    }

    /**
     * Compares the current instance with another object of the same type.
     */
    private boolean matches(DateTime2 dateTime) {
        // Compares all six fields one by one; the argument must be non-null, which equals ensures
        // before calling.
        return dateTime.year == year &&
                dateTime.month == month &&
                dateTime.day == day &&
                dateTime.hours == hours &&
                dateTime.minutes == minutes &&
                dateTime.seconds == seconds;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof DateTime2)) {
            return false;
        }

        return matches(((DateTime2) obj));
    }

    @Override
    public int hashCode() {
        // Scales each field by a unit factor and merges the terms with bitwise OR, not addition,
        // so hours 1 and minutes 1 give 360 | 60 = 380. Only fields that matches compares are
        // used, so equal instances hash alike.
        return year * 366 * 24 * 360 |
                month * 31 * 24 * 360 |
                day * 24 * 360 |
                hours * 360 |
                minutes * 60 |
                seconds;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException when target is not a DateTime2.
        copyTo(((DateTime2) target));
    }
}
