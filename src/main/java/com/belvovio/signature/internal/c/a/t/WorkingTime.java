/*
 * Holds one working-hours range within a day as start and end times of day, each rounded to the
 * nearest minute, with an end that rounds to midnight stored as a full day. The setters round the
 * value, throw if the start falls after the end, and reset the owning collection's cache when a
 * bound changes. Constructors set the end before the start. The other methods derive the duration,
 * the overlap with another range, and the range's bounds on a given date.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.embedded.project.tasks.private_.lang.Operators;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.Math;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.TimeSpan2;

import java.util.Date;

/**
 * Represents the working hours within a day.
 */
public class WorkingTime {
    private static final DateTime2 ticksPerDay = new DateTime2(864000000000L);
    
    private DateTime2 from = new DateTime2();
    private DateTime2 to = new DateTime2();
    /**
     * Owning collection or null; its cache is reset whenever a setter changes either bound.
     */
    private WorkingTimeCollection parent;

    /**
     * Constructor for WorkingTime object.
     */
    public WorkingTime(Date from, Date to) {
        this(DateTime2.fromDate(from), DateTime2.fromDate(to));
    }

    /**
     * Constructor for WorkingTime object.
     */
    @Deprecated
    public WorkingTime() {
        // Only to is set, to one full day, so a range built this way ends at the end of the day;
        // from keeps its initial value.
        ticksPerDay.copyTo(to);
    }

    public WorkingTime(double from, double to) {
        this(TimeSpan2.fromDouble(from), TimeSpan2.fromDouble(to));
    }

    /**
     * Constructor for WorkingTime object.
     */
    public WorkingTime(int from, int to) {
        this(TimeSpan2.fromInt(from).copy(), TimeSpan2.fromInt(to).copy());
    }

    WorkingTime(DateTime2 from, DateTime2 to) {
        // to is set first so that the check in validateAndNotify compares the new start with the
        // new end, not with the field's initial value.
        setTo(to.copy());
        setFrom(from.copy());
    }

    WorkingTime(TimeSpan2 from, TimeSpan2 to) {
        // Rejects an end before the start, and then a length greater than
        // WorkingTimeLimits.MAX_SPAN, before any field is written.
        if (TimeSpan2.lessThan(to, from)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        if (TimeSpan2.greaterThan(TimeSpan2.subtract(to, from), WorkingTimeLimits.MAX_SPAN)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        setTo(DateTime2.add(DateTime2.MIN_VALUE, to).copy());
        setFrom(DateTime2.add(DateTime2.MIN_VALUE, from).copy());
    }

    private DateTime2 roundToMinute(DateTime2 time) {
        // 600000000 ticks is one minute (864000000000 per day divided by 1440). A remainder of
        // half a minute or more is made negative so subtracting it rounds up: 9:30:40 leaves
        // 400000000, which becomes -200000000 and gives 9:31:00. The final modulo keeps only the
        // time of day, so 23:59:45 wraps to 0.
        long off = time.getTicks() % 600000000L;
        if (off >= 300000000L) {
            off -= 600000000L;
        }
        return new DateTime2((time.getTicks() - off) % 864000000000L); // ticks per day
    }

    /**
     * Writes both fields directly instead of through the setters, so no rounding, no
     * start-after-end check, no end-of-day mapping and no cache reset take place.
     */
    static WorkingTime createFromTimes(TimeSpan2 from, TimeSpan2 to) {
        WorkingTime time = new WorkingTime();
        DateTime2.add(DateTime2.MIN_VALUE, from).copyTo(time.from);
        DateTime2.add(DateTime2.MIN_VALUE, to).copyTo(time.to);
        return time;
    }

    @Override
    public boolean equals(Object obj) {
        WorkingTime other = Operators.asType(obj, WorkingTime.class);
        if (other == null)
            return false;
        return other.getFromSpan().getTicks() == getFromSpan().getTicks() && other.getToSpan().getTicks() == getToSpan().getTicks();
    }

    /**
     * Gets the start time of the working time.
     */
    public final Date getFrom() {
        return DateTime2.toDate(getFromSpan());
    }
    
    final DateTime2 combineWithFromTime(DateTime2 dt) {
        // Drops the time of day from dt and adds the start's ticks: dt on some day at 15:20 with a
        // start of 8:00 gives that same day at 8:00.
        return new DateTime2(dt.getTicks() - dt.getTicks() % 864000000000L /*TicksPerDay*/ + getFromSpan().getTicks());
    }

    DateTime2 getFromSpan() {
        return from;
    }

    /**
     * Gets the start time of the working time.
     */
    @Deprecated
    public final Date getFromTime() {
        return DateTime2.toDate(getFromRawSpan());
    }

    /**
     * Sets the start time of the working time.
     */
    @Deprecated
    public final void setFromTime(Date value) {
        setFrom(DateTime2.fromDate(value));
    }

    DateTime2 getFromRawSpan() {
        return from;
    }

    void setFrom(DateTime2 value) {
        // Keeps the old start so that, after rounding, validation and the parent's cache reset run
        // only when the value actually changed.
        DateTime2 oldFrom = from.copy();
        roundToMinute(value.copy()).copyTo(from);
        if (DateTime2.notEquals(from, oldFrom)) {
            validateAndNotify();
        }
    }

    final TimeSpan2 overlapWith(WorkingTime another) {
        return computeOverlap(another.getFromSpan().copy(), another.getToSpan().copy());
    }

    final TimeSpan2 computeOverlap(DateTime2 from, DateTime2 to) {
        // Overlap runs from the later start to the earlier end, clamped at zero: 8:00–12:00
        // against 10:00–14:00 gives 2 hours, while 8:00–10:00 against 12:00–14:00 gives zero.
        long newFrom = Math.max(getFromSpan().getTicks(), from.getTicks());
        long newTo = Math.min(getToSpan().getTicks(), to.getTicks());
        return new TimeSpan2(Math.max(newTo - newFrom, 0L));
    }

    final boolean isAllDay() {
        return getDuration().getTicks() == 864000000000L /*TicksPerDay*/;
    }

    final WorkingTimeCollection getParent() {
        return parent;
    }

    final void setParent(WorkingTimeCollection value) {
        parent = value;
    }

    /**
     * Gets the end time of the working time.
     */
    public final Date getTo() {
        return DateTime2.toDate(getToSpan());
    }

    final DateTime2 combineWithToTime(DateTime2 dt) {
        return new DateTime2(dt.getTicks() - dt.getTicks() % 864000000000L /*TicksPerDay*/ + getToSpan().getTicks());
    }

    DateTime2 getToSpan() {
        return to;
    }

    /**
     * Gets the end time of the working time.
     */
    @Deprecated
    public final Date getToTime() {
        return DateTime2.toDate(getToRawSpan());
    }

    /**
     * Sets the end time of the working time.
     */
    @Deprecated
    public final void setToTime(Date value) {
        setTo(DateTime2.fromDate(value));
    }

    DateTime2 getToRawSpan() {
        return to;
    }

    void setTo(DateTime2 value) {
        DateTime2 oldTo = to.copy();
        roundToMinute(value.copy()).copyTo(to);
        // An end that rounds to zero, such as midnight or 23:59:45, is stored as one full day so
        // the range still ends after its start.
        if (to.getTicks() == 0L) {
            ticksPerDay.copyTo(to);
        }
        if (DateTime2.notEquals(to, oldTo)) {
            validateAndNotify();
        }
    }

    final TimeSpan2 getDuration() {
        return DateTime2.subtract(getToSpan(), getFromSpan());
    }
    
    @Override
    public int hashCode() {
        int hash = 17;

        hash = hash * 31 + getFromSpan().hashCode();
        hash = hash * 31 + getToSpan().hashCode();

        return hash;
    }

    private void validateAndNotify() {
        // Equal bounds pass, so a zero-length range is allowed.
        if (DateTime2.greaterThan(from, to)) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }
        if (getParent() != null) {
            getParent().resetCache();
        }
    }
}
