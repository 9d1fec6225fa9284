/*
 * Holds a date and time as six public int fields with value semantics. copyTo writes all six
 * fields into another instance. copy, clone and Clone all build a new instance through copyTo.
 * equals compares the six fields one by one, and toString prints them in the form "[Year=..;
 * Month=..; Day=..; Hours=..; Minutes=..; Seconds=..]".
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class DateTimeParts extends BaseObject {

    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public DateTimeParts() {
    }

    @Override
    public String toString() {
        TextBuilder result = new TextBuilder();

        result.appendFormat("[Year={0};", new Object[]{TypeConverter.boxValue(Integer.valueOf(this.year))});
        result.appendFormat(" Month={0};", new Object[]{TypeConverter.boxValue(Integer.valueOf(this.month))});
        result.appendFormat(" Day={0};", new Object[]{TypeConverter.boxValue(Integer.valueOf(this.day))});
        result.appendFormat(" Hours={0};", new Object[]{TypeConverter.boxValue(Integer.valueOf(this.hours))});
        result.appendFormat(" Minutes={0};", new Object[]{TypeConverter.boxValue(Integer.valueOf(this.minutes))});
        result.appendFormat(" Seconds={0}]", new Object[]{TypeConverter.boxValue(Integer.valueOf(this.seconds))});

        return result.toString();
    }

    /**
     * Overwrites every field of the target, which must not be null. The receiver is left
     * unchanged.
     */
    public void copyTo(DateTimeParts dateTimeParts) {
        dateTimeParts.year = this.year;
        dateTimeParts.month = this.month;
        dateTimeParts.day = this.day;
        dateTimeParts.hours = this.hours;
        dateTimeParts.minutes = this.minutes;
        dateTimeParts.seconds = this.seconds;
    }

    public DateTimeParts copy() {
        DateTimeParts dateTimeParts = new DateTimeParts();
        copyTo(dateTimeParts);
        return dateTimeParts;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean fieldsEqual(DateTimeParts dateTimeParts) {
        return (dateTimeParts.year == this.year) && (dateTimeParts.month == this.month)
                && (dateTimeParts.day == this.day) && (dateTimeParts.hours == this.hours)
                && (dateTimeParts.minutes == this.minutes) && (dateTimeParts.seconds == this.seconds);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, equals(null) fails with an AssertionError. Without them it
        // reaches the null check and returns false.
        assert (obj != null);
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        // Subclasses pass this test, so equality with a subclass depends only on the six fields.
        if (!(obj instanceof DateTimeParts)) {
            return false;
        }

        return fieldsEqual((DateTimeParts) obj);
    }

    /**
     * Delegates to value1.equals, so value1 must not be null.
     */
    public static boolean areEqual(DateTimeParts value1, DateTimeParts value2) {
        return value1.equals(value2);
    }


    /**
     * Internal clone support
     *
     * @return DateTimeParts
     */
    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Internal clone support
     */
    @Override
    public void CloneTo(Object dateTimeParts) {
        // An argument that is not a DateTimeParts throws ClassCastException from the cast.
        copyTo((DateTimeParts) dateTimeParts);
    }
}
