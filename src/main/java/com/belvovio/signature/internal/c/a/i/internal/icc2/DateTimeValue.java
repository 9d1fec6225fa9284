/*
 * Holds a date and time as six plain int fields with value semantics: field-by-field equality,
 * text formatting, and independent copies through copy, clone, Clone and CloneTo. No field is
 * range-checked, so any int is stored as given.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/// <summary>
/// Structure with date and time definition
/// </summary>
class DateTimeValue extends CloneableBase {
    /**
     * Leaves all six fields at 0.
     */
    public DateTimeValue() {
    }

    //# region Fields

    /// <summary>
    /// Year
    /// </summary>
    public int year;

    /// <summary>
    /// Month
    /// </summary>
    public int month;

    /// <summary>
    /// Day of month
    /// </summary>
    public int day;

    /// <summary>
    /// Hours
    /// </summary>
    public int hours;

    /// <summary>
    /// Minutes
    /// </summary>
    public int minutes;

    /// <summary>
    /// Seconds
    /// </summary>
    public int seconds;

    //#endregion

    //#region Formatting

    @Override
    public String toString() {
        // Writes the six fields in declaration order, each through the {0} placeholder of
        // appendFormat.
        TextBuilder2 sb = new TextBuilder2();

        sb.appendFormat("[Year={0};", new Object[]{year});
        sb.appendFormat(" Month={0};", new Object[]{month});
        sb.appendFormat(" Day={0};", new Object[]{day});

        sb.appendFormat(" Hours={0};", new Object[]{hours});
        sb.appendFormat(" Minutes={0}", new Object[]{minutes});
        sb.appendFormat(" Seconds={0}]", new Object[]{seconds});

        return sb.toString();
    }

    //#endregion

    //#region Object copying

    public void copyTo(DateTimeValue dateTimeStruct) {
        // Overwrites every field of the argument, which must not be null.
        dateTimeStruct.year = year;
        dateTimeStruct.month = month;
        dateTimeStruct.day = day;
        dateTimeStruct.hours = hours;
        dateTimeStruct.minutes = minutes;
        dateTimeStruct.seconds = seconds;
    }

    /**
     * The copy is fully independent, since every field is a primitive int.
     */
    public DateTimeValue copy() {
        DateTimeValue clone = new DateTimeValue();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    //#endregion

    //#region Equals

    private boolean valuesEqual(DateTimeValue dateTimeStruct) {
        // Compares the six fields without normalising them, so 60 seconds and the next whole
        // minute are not equal.
        return (dateTimeStruct.year == year)
                && (dateTimeStruct.month == month) && (dateTimeStruct.day == day)
                && (dateTimeStruct.hours == hours)
                && (dateTimeStruct.minutes == minutes)
                && (dateTimeStruct.seconds == seconds);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false before any field is read.
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The instanceof test also accepts subclasses.
        if (!(obj instanceof DateTimeValue)) {
            return false;
        }

        return valuesEqual((DateTimeValue) obj);
    }

    /**
     * A null first argument throws NullPointerException; a null second argument gives false.
     */
    public static boolean areEqual(DateTimeValue a, DateTimeValue b) {
        return a.equals(b);
    }

    //#endregion

    //#region ICloneable Members

    @Override
    public Object Clone() {
        return copy();
    }

    //#endregion

    @Override
    public void CloneTo(Object target) {
        // A target of any other type throws ClassCastException.
        copyTo((DateTimeValue) target);

    }
}
