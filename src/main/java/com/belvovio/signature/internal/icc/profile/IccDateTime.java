/*
 * Holds the six date and time fields of a profile timestamp and gives them value behavior: a
 * bracketed text form, field-by-field copy and clone, and equality over all six fields.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.internal.buffer.TextBuilder;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * ICC date and time
 */
class IccDateTime extends CloneableBase {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public IccDateTime() {
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        // Each field is formatted with TypeHelper.formatInt into one bracketed line of Name=value
        // pairs.
        builder.append("[Year={0};", new Object[]{TypeHelper.formatInt(this.year)});
        builder.append(" Month={0};", new Object[]{TypeHelper.formatInt(this.month)});
        builder.append(" Day={0};", new Object[]{TypeHelper.formatInt(this.day)});
        builder.append(" Hours={0};", new Object[]{TypeHelper.formatInt(this.hours)});
        builder.append(" Minutes={0}", new Object[]{TypeHelper.formatInt(this.minutes)});
        builder.append(" Seconds={0}]", new Object[]{TypeHelper.formatInt(this.seconds)});
        return builder.toString();
    }

    /**
     * Writes every field into target; copy, clone and Clone all reach this with a fresh instance,
     * and CloneTo with the caller's object.
     */
    public void copyTo(IccDateTime target) {
        if (target == null) {
            target = new IccDateTime();
        }
        target.year = this.year;
        target.month = this.month;
        target.day = this.day;
        target.hours = this.hours;
        target.minutes = this.minutes;
        target.seconds = this.seconds;
    }

    public IccDateTime copy() {
        IccDateTime target = new IccDateTime();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean isEqualTo(IccDateTime other) {
        // Compares all six fields; other must be non-null, which equals checks before calling
        // this.
        return other.year == this.year && other.month == this.month && other.day == this.day && other.hours == this.hours && other.minutes == this.minutes && other.seconds == this.seconds;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types give false and the same reference gives true before any
        // field is compared.
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IccDateTime)) {
            return false;
        }

        return this.isEqualTo((IccDateTime) obj);
    }

    @Override
    public Object Clone() {
         return copy();
    }

    @Override
    public void CloneTo(Object target) {
         copyTo((IccDateTime) target);
    }

}
