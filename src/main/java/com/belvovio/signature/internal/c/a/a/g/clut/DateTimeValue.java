/*
 * Holds a date and time as six public integer fields, with text display, field-by-field copying
 * and value equality. copy, clone and Clone all return a new instance filled by copyTo, while
 * CloneTo fills an existing one.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class DateTimeValue extends TypedBase {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public DateTimeValue() {
    }

    public String toString() {
        CharBuffer strBuf = new CharBuffer();
        strBuf.appendFormat("[Year={0};", new Object[]{Integer.valueOf(this.year)});
        strBuf.appendFormat(" Month={0};", new Object[]{Integer.valueOf(this.month)});
        strBuf.appendFormat(" Day={0};", new Object[]{Integer.valueOf(this.day)});
        strBuf.appendFormat(" Hours={0};", new Object[]{Integer.valueOf(this.hours)});
        strBuf.appendFormat(" Minutes={0}", new Object[]{Integer.valueOf(this.minutes)});
        strBuf.appendFormat(" Seconds={0}]", new Object[]{Integer.valueOf(this.seconds)});
        return strBuf.toString();
    }

    /**
     * Overwrites all six fields of obj, which must not be null.
     */
    public void copyTo(DateTimeValue obj) {
        obj.year = this.year;
        obj.month = this.month;
        obj.day = this.day;
        obj.hours = this.hours;
        obj.minutes = this.minutes;
        obj.seconds = this.seconds;
    }

    public DateTimeValue copy() {
        DateTimeValue obj = new DateTimeValue();
        copyTo(obj);
        return obj;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Values are equal only when all six fields match; no range or calendar check is made, so
     * month 13 compares like any other number.
     */
    private boolean valuesEqual(DateTimeValue other) {
        return (other.year == this.year) && (other.month == this.month) && (other.day == this.day)
               && (other.hours == this.hours) && (other.minutes == this.minutes)
               && (other.seconds == this.seconds);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof DateTimeValue)) {
            return false;
        }
        return valuesEqual((DateTimeValue) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // The cast throws ClassCastException when obj is not a DateTimeValue.
        copyTo((DateTimeValue) obj);
    }
}
