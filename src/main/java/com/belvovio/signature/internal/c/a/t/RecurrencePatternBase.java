/*
 * Holds a start calendar and a duration and turns them into a schedule or occurrence times through
 * abstract hooks that subclasses implement. configure must run first: it stores a clone of the
 * duration and the calendar returned by adjustCalendar. computeSchedule and computeOccurrenceTimes
 * then read those fields, and before configure the calendar is null.
 */
package com.belvovio.signature.internal.c.a.t;

public abstract class RecurrencePatternBase {

    /**
     * Null until configure runs, and handed to subclasses as it is.
     */
    private Calendar calendar;
    private Duration duration = new Duration();
    private RecurrenceRangeBase recurrenceRange;

    protected RecurrencePatternBase() {
    }

    final void configure(Calendar start, Duration duration) {
        // The duration is cloned here, again in the setter and on every read, so callers and
        // subclasses each get their own copy.
        setDuration(duration.Clone());
        // Subclasses normalize the start before it is stored.
        setCalendar(adjustCalendar(start));
    }

    final CalendarCursor computeSchedule() {
        return buildSchedule(getCalendar(), getDuration().Clone());
    }

    abstract CalendarCursor buildSchedule(Calendar calendar, Duration duration);

    private Calendar getCalendar() {
        return calendar;
    }

    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    abstract Calendar adjustCalendar(Calendar calendar);

    private Duration getDuration() {
        return duration.Clone();
    }

    private void setDuration(Duration value) {
        duration = value.Clone();
    }

    public final RecurrenceRangeBase getRecurrenceRange() {
        return recurrenceRange;
    }

    /**
     * Only the reference is stored; setPattern is not called on the range, so linking both ways is
     * up to the caller.
     */
    public final void setRecurrenceRange(RecurrenceRangeBase value) {
        recurrenceRange = value;
    }

    final OccurrenceTimes computeOccurrenceTimes() {
        return computeOccurrenceTimesFrom(getCalendar());
    }

    abstract OccurrenceTimes computeOccurrenceTimesFrom(Calendar calendar);

}
