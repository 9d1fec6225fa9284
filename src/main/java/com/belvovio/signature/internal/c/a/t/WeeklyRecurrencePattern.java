/*
 * Weekly recurrence pattern that hands its work to a replaceable weekly repetition, a
 * WeeklyRepetition with interval 1 unless replaced. Schedules come from that repetition's
 * calculator and occurrence checks from its validator.
 */
package com.belvovio.signature.internal.c.a.t;

public class WeeklyRecurrencePattern extends RecurrencePatternBase {
    private WeeklyRepetitionBase repetition;

    public WeeklyRecurrencePattern() {
        setRepetition(new WeeklyRepetition());
        getRepetition().setRepetitionInterval(1);
    }

    @Override
    CalendarCursor buildSchedule(Calendar calendar, Duration duration) {
        return getRepetition().getCalculator(calendar, duration.Clone());
    }

    @Override
    Calendar adjustCalendar(Calendar calendar) {
        Calendar actualCalendar = calendar;
        // When no calendar is given, the repetition's default, a new all-days-working calendar, is
        // used instead.
        if (actualCalendar == null) {
            actualCalendar = getRepetition().getDefaultCalendar();
        }
        return actualCalendar;
    }

    public final WeeklyRepetitionBase getRepetition() {
        return repetition;
    }

    public final void setRepetition(WeeklyRepetitionBase value) {
        repetition = value;
    }

    @Override
    OccurrenceTimes computeOccurrenceTimesFrom(Calendar calendar) {
        return getRepetition().getValidator(calendar);
    }
}
