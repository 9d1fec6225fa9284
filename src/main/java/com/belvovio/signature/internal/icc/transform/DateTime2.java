/*
 * Plain holder of six integer date and time fields with copying, field-by-field equality and a
 * bracketed text form; copy, clone and Clone all build a new instance through copyTo.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.lib.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class DateTime2 extends CloneBase {
    public int year;

    public int month;

    public int day;

    public int hours;

    public int minutes;

    public int seconds;

    /**
     * Produces one line of the form [Year=..; Month=..; Day=..; Hours=..; Minutes=.. Seconds=..],
     * each value boxed and formatted in that order.
     */
    @Override
    public java.lang.String toString() {
        StringBuilderHelper sb = new StringBuilderHelper();
        sb.appendFormat("[Year={0};", new Object[]{TypeHelper.box(this.year)});
        sb.appendFormat(" Month={0};", new Object[]{TypeHelper.box(this.month)});
        sb.appendFormat(" Day={0};", new Object[]{TypeHelper.box(this.day)});
        sb.appendFormat(" Hours={0};", new Object[]{TypeHelper.box(this.hours)});
        sb.appendFormat(" Minutes={0}", new Object[]{TypeHelper.box(this.minutes)});
        sb.appendFormat(" Seconds={0}]", new Object[]{TypeHelper.box(this.seconds)});
        return sb.toString();
    }

    /**
     * Overwrites every field of target with this object's values, leaving this object unchanged.
     */
    public void copyTo(com.belvovio.signature.internal.icc.transform.DateTime2 target) {
        com.belvovio.signature.internal.icc.transform.DateTime2 dateTime = (target == null) ? new com.belvovio.signature.internal.icc.transform.DateTime2() : target;
        dateTime.year = this.year;
        dateTime.month = this.month;
        dateTime.day = this.day;
        dateTime.hours = this.hours;
        dateTime.minutes = this.minutes;
        dateTime.seconds = this.seconds;
    }

    public com.belvovio.signature.internal.icc.transform.DateTime2 copy() {
        com.belvovio.signature.internal.icc.transform.DateTime2 clone = new com.belvovio.signature.internal.icc.transform.DateTime2();
        this.copyTo(clone);
        return clone;
    }

    /**
     * Both clone and Clone return a fresh copy, so changing the result never affects this object.
     */
    @Override
    public java.lang.Object clone() {
        return this.copy();
    }

    /**
     * Requires other to be non-null; equals checks that before calling.
     */
    private boolean sameAs(com.belvovio.signature.internal.icc.transform.DateTime2 other) {
        return ((((((other.year == this.year) && (other.month == this.month)) && (other.day == this.day)) && (other.hours == this.hours)) && (other.minutes == this.minutes)) && (other.seconds == this.seconds));
    }

    /**
     * Null gives false and the same reference gives true; any other object must be a DateTime2,
     * subclasses included, and then all six fields must match.
     */
    @Override
    public boolean equals(java.lang.Object obj) {
        if (ObjectTypes.referenceEquals(null, obj))
            return false;

        if (ObjectTypes.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof com.belvovio.signature.internal.icc.transform.DateTime2))
            return false;

        return this.sameAs((com.belvovio.signature.internal.icc.transform.DateTime2) obj);
    }

    /**
     * A null left throws NullPointerException, while a null right simply yields false through
     * equals.
     */
    public static boolean areEqual(com.belvovio.signature.internal.icc.transform.DateTime2 left, com.belvovio.signature.internal.icc.transform.DateTime2 right) {
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * The cast throws ClassCastException when obj is not a DateTime2.
     */
    @Override
    public void CloneTo(Object obj) {
        this.copyTo((com.belvovio.signature.internal.icc.transform.DateTime2) obj);
    }
}
