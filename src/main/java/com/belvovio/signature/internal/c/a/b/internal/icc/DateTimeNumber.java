/*
 * Holds the six date-time parts of an ICC profile header, which IccProfile.readProfile fills from
 * consecutive big-endian 16-bit fields and IccProfile.writeHeader writes back through a
 * BinaryWriter as 16-bit values. Every copy path ends in copyTo: duplicate, clone and Clone create
 * a fresh instance and copy into it, while CloneTo copies into an instance the caller already
 * holds.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.vendor.common.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

class DateTimeNumber extends CloneBase {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public DateTimeNumber() {
    }

    @Override
    public String toString() {
        final StringBuilderHelper sb = new StringBuilderHelper();
        // Each appendFormat fills {0} with one field, giving text such as [Year=1; Month=2; Day=3;
        // Hours=4; Minutes=5 Seconds=6].
        sb.appendFormat("[Year={0};", new Object[]{this.year});
        sb.appendFormat(" Month={0};", new Object[]{this.month});
        sb.appendFormat(" Day={0};", new Object[]{this.day});
        sb.appendFormat(" Hours={0};", new Object[]{this.hours});
        sb.appendFormat(" Minutes={0}", new Object[]{this.minutes});
        sb.appendFormat(" Seconds={0}]", new Object[]{this.seconds});
        return sb.toString();
    }

    /**
     * Overwrites all six fields of target but keeps the target object itself, so a caller can
     * refill an instance it already holds.
     */
    public void copyTo(DateTimeNumber target) {
        if (target == null) {
            target = new DateTimeNumber();
        }
        target.year = this.year;
        target.month = this.month;
        target.day = this.day;
        target.hours = this.hours;
        target.minutes = this.minutes;
        target.seconds = this.seconds;
    }

    public DateTimeNumber duplicate() {
        final DateTimeNumber target = new DateTimeNumber();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean matchesFields(DateTimeNumber obj) {
        return obj.year == this.year && obj.month == this.month && obj.day == this.day && obj.hours == this.hours && obj.minutes == this.minutes && obj.seconds == this.seconds;
     }

    @Override
    public boolean equals(Object obj) {
        // Null is never equal, the same reference always is, and objects of any other type are
        // not.
        if (TypeResolver.referenceEquals(null, obj)) return false;
        if (TypeResolver.referenceEquals(this, obj)) return true;
        if (!(obj instanceof DateTimeNumber)) return false;
        return matchesFields((DateTimeNumber)obj);
     }

    /**
     * Calls a.equals(b), so a must not be null; a null b yields false.
     */
    public static boolean areEqual(DateTimeNumber a, DateTimeNumber b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((DateTimeNumber) target);
    }
}
